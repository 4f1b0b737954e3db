/*
 * Concrete web mediator that pairs content with the plain BaseWebViewClient and reports, as its
 * provider name, the scheme constant that client matches links against.
 */
package com.peltabex.android.marketing.internal.content;

import com.peltabex.android.marketing.internal.UserAttributeConnector;
import com.peltabex.android.marketing.internal.cache.CacheManager;

public class DefaultContentMediator extends WebViewContentMediator {

    @Override
    BaseWebViewClient createWebViewClient(MarketingContent<MarketingContentModel> content,
                                          MarketingContentActions.MarketingContentActionContext actionContext,
                                          UserAttributeConnector userAttributeConnector,
                                          CacheManager cacheManager) {
        // The action context is accepted but not passed on; the client needs only the content, the
        // attribute connector and the cache.
        return new BaseWebViewClient(content, userAttributeConnector, cacheManager);
    }

    @Override
    public String getContentProvider() {
        return CONTENT_PROVIDER;
    }
}
