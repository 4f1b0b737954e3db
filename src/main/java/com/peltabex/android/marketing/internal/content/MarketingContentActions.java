/*
 * Names the actions content can run and the services those actions share. The action context
 * bundles a Context, Gson, a logger and a cache, and execute maps an action name to its effect on
 * the content.
 */
package com.peltabex.android.marketing.internal.content;

import android.content.Context;

import com.google.gson.Gson;
import com.peltabex.android.marketing.internal.PeltabexLogger;
import com.peltabex.android.marketing.internal.cache.CacheManager;

public class MarketingContentActions {

    static final String ACTION_DESTROY = "action_destroy";

    public static class MarketingContentActionContext {

        public final Context mPeltabex;
        public final Gson mGson;
        public final PeltabexLogger mLogger;
        public final CacheManager mCacheManager;

        public MarketingContentActionContext(Context peltabex, Gson gson, PeltabexLogger logger, CacheManager cacheManager) {
            mPeltabex = peltabex;
            mGson = gson;
            mLogger = logger;
            mCacheManager = cacheManager;
        }
    }

    static void execute(String action, MarketingContent<?> content) {
        // action_destroy is the only name recognised; every other string does nothing.
        if (ACTION_DESTROY.equals(action)) {
            content.destroy();
        }
    }
}
