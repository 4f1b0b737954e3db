/*
 * WebView client for content templates. Links using the content's own scheme are consumed: their
 * query parameters become stored user attributes and their host names an action trigger. Every
 * other resource request is answered from a file that CacheManager fetches on first use.
 */
package com.peltabex.android.marketing.internal.content;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltabex.android.marketing.internal.UserAttributeConnector;
import com.peltabex.android.marketing.internal.cache.CacheManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

class BaseWebViewClient extends WebViewClient {

    private final MarketingContent<MarketingContentModel> mContent;
    private final UserAttributeConnector mUserAttributeConnector;
    private final CacheManager mCacheManager;

    BaseWebViewClient(MarketingContent<MarketingContentModel> content, UserAttributeConnector userAttributeConnector, CacheManager cacheManager) {
        mContent = content;
        mUserAttributeConnector = userAttributeConnector;
        mCacheManager = cacheManager;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Any other scheme returns false, so the WebView loads it normally.
        if (!WebViewContentMediator.CONTENT_PROVIDER.equals(uri.getScheme())) {
            return false;
        }
        for (String name : uri.getQueryParameterNames()) {
            mUserAttributeConnector.set(name, uri.getQueryParameter(name));
        }
        mContent.executeActions(uri.getHost());
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        try {
            // The MIME type is guessed from the URL's extension, so a .html URL gives text/html;
            // the encoding is left null.
            return new WebResourceResponse(URLConnection.guessContentTypeFromName(url), null, new FileInputStream(mCacheManager.fetch(url)));
        } catch (IOException exception) {
            // Returning null tells the WebView to load the resource itself.
            return null;
        }
    }
}
