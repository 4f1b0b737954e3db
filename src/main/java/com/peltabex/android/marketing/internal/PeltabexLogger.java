/*
 * Forwards error messages and their throwable to the Android system log.
 */
package com.peltabex.android.marketing.internal;

import android.util.Log;

public class PeltabexLogger {

    public void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
