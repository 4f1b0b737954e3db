/*
 * Stores user attributes as string pairs in a private shared-preferences file named
 * peltabex_user_attributes, opened through the context carried by the action context.
 */
package com.peltabex.android.marketing.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltabex.android.marketing.internal.content.MarketingContentActions;

public class UserAttributeConnector {

    private final SharedPreferences mPreferences;

    public UserAttributeConnector(MarketingContentActions.MarketingContentActionContext actionContext) {
        mPreferences = actionContext.mPeltabex.getSharedPreferences("peltabex_user_attributes", Context.MODE_PRIVATE);
    }

    public void set(String name, String value) {
        // apply writes in the background, and a repeated name overwrites the earlier value.
        mPreferences.edit().putString(name, value).apply();
    }
}
