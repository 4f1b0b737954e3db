/*
 * Activity that shows one piece of content: start keeps the content in a static field and launches
 * the activity, and onCreate hands that content a fresh BillboardFragment to display in.
 */
package com.peltabex.android.marketing.internal.billboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltabex.android.marketing.PeltabexBillboard;
import com.peltabex.android.marketing.internal.content.MarketingContent;

public class BillboardManagementActivity extends Activity {

    /**
     * Carries the content from start to onCreate; each call to start replaces it.
     */
    private static MarketingContent<?> sContent;

    public static void start(PeltabexBillboard.AttachParameters attachParameters, MarketingContent<?> content, Context context) {
        sContent = content;
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, launch this
        // activity.
        context.startActivity(new Intent(context, BillboardManagementActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContent.display(getFragmentManager(), BillboardFragment.newInstance(this));
    }
}
