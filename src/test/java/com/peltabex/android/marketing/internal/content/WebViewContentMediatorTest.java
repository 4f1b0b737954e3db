/*
 * Robolectric tests that drive the default web mediator through MarketingContent. They cover model
 * parsing, the built WebView, showing and dismissing the billboard via
 * BillboardManagementActivity, style and size reporting, and link and resource handling in
 * BaseWebViewClient. Every test builds its content from one JSON template whose style and portrait
 * width are spliced in as raw text.
 */
package com.peltabex.android.marketing.internal.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.*;
import com.peltabex.android.marketing.PeltabexBillboard;
import com.peltabex.android.marketing.internal.PeltabexLogger;
import com.peltabex.android.marketing.internal.billboard.*;
import com.peltabex.android.marketing.internal.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebViewContentMediatorTest {

    private final android.app.Application mApplication = RuntimeEnvironment.getApplication();
    private final DefaultContentMediator mMediator = new DefaultContentMediator();

    private MarketingContent<MarketingContentModel> content(String style, String w) {
        // Keys and values are unquoted, which relies on lenient parsing; landscape height is fixed
        // at 0, and both triggers run action_destroy.
        String json = "{templateUrl: 'a.html', presentation: {style: " + style + ", layout: {portrait: {w: " + w + ", h: 4},"
                + " landscape: {w: 5, h: 0}}}, actions: {content_dismissed: [action_destroy], content_clicked: [action_destroy]}}";
        var actionContext = new MarketingContentActions.MarketingContentActionContext(mApplication, new Gson(), new PeltabexLogger(), new CacheManager(mApplication));
        return new MarketingContent<>(mMediator, actionContext, JsonParser.parseString(json).getAsJsonObject());
    }

    private static WebView webView(MarketingContent<MarketingContentModel> content) {
        // Child 0 of the content view is the WebView; the close-button case clicks child 1.
        return (WebView) ((ViewGroup) content.getContentView()).getChildAt(0);
    }

    private BillboardFragment display(MarketingContent<MarketingContentModel> content) {
        mMediator.startManagement(new PeltabexBillboard.AttachParameters(), content, mApplication);
        // startManagement launches the activity by intent; Robolectric records that intent, and
        // setup runs onCreate, which adds the fragment.
        var activity = Robolectric.buildActivity(BillboardManagementActivity.class, shadowOf(mApplication).getNextStartedActivity()).setup().get();
        return (BillboardFragment) activity.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void parsesTheModelAndLogsMalformedJson() {
        assertEquals("a.html", content("dialog", "3").getContentModel().getTemplateUrl());
        var malformed = content("dialog", "wide");
        assertNull(malformed.getContentModel());
        assertNull(malformed.getContentView());
        // The value wide parses leniently as text but cannot bind to the int width, so the model
        // and view are null and one error is logged.
        assertEquals(1, ShadowLog.getLogsForTag("Peltabex").size());
    }

    @Test
    public void buildsTheWebViewForTheTemplate() {
        var webView = webView(content("dialog", "3"));
        assertEquals("a.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof BaseWebViewClient);
    }

    @Test
    public void startManagementShowsTheBillboardAndCloseOrFirstBackDismissesIt() {
        // Runs once clicking the close button and once pressing back; both paths must dismiss
        // through action_destroy.
        for (boolean closeButton : new boolean[] {true, false}) {
            var content = content("dialog", "3");
            var fragment = display(content);
            var activity = fragment.getActivity();
            var dialog = fragment.getDialog();
            assertTrue(dialog.isShowing());
            assertSame(fragment.getContentViewContainer(), content.getContentView().getParent());
            if (closeButton) {
                ((ViewGroup) content.getContentView()).getChildAt(1).performClick();
            } else {
                dialog.onBackPressed();
            }
            // Drains the main looper so queued fragment and dialog work finishes before the
            // checks.
            ShadowLooper.idleMainLooper();
            assertEquals(0, fragment.getContentViewContainer().getChildCount());
            assertTrue(shadowOf(webView(content)).wasDestroyCalled());
            assertFalse(dialog.isShowing());
            assertTrue(activity.isFinishing());
            // Presses back again after dismissal to check that the already cleared content does
            // not fail.
            dialog.onBackPressed();
        }
    }

    @Test
    public void presentationStyleAndDimensionsFollowTheModel() {
        for (String style : new String[] {"Dialog", "Fullscreen", "None"}) {
            assertEquals(style, mMediator.getPresentationStyle(content(style.toLowerCase(), "3")).name());
        }
        var dimensions = mMediator.getDimensions(content("dialog", "3"));
        var portrait = dimensions.iterator().next();
        // Only the 3 by 4 portrait size is reported, because landscape has height 0.
        assertEquals("1 Portrait 3 4", dimensions.size() + " " + portrait.orientation + " " + portrait.w + " " + portrait.h);
        // With width 0, portrait is dropped too, leaving no sizes.
        assertTrue(mMediator.getDimensions(content("dialog", "0")).isEmpty());
    }

    @Test
    public void pageLinksRunTriggersAndResourcesComeFromTheCache() throws Exception {
        var content = content("dialog", "3");
        var client = (BaseWebViewClient) shadowOf(webView(content)).getWebViewClient();
        var activity = display(content).getActivity();
        // https links go to the WebView; the peltabex link is consumed, stores level=5 and,
        // through action_destroy, finishes the activity.
        assertFalse(client.shouldOverrideUrlLoading(null, "https://a"));
        assertTrue(client.shouldOverrideUrlLoading(null, "peltabex://content_clicked?level=5"));
        ShadowLooper.idleMainLooper();
        assertEquals("5", mApplication.getSharedPreferences("peltabex_user_attributes", 0).getString("level", null));
        assertTrue(activity.isFinishing());
        var page = Files.writeString(Files.createTempFile("page", ".html"), "hi");
        String url = page.toUri().toString();
        assertEquals("text/html", client.shouldInterceptRequest(null, url).getMimeType());
        // The first request copied the page into the cache, so after the original is deleted the
        // second request still returns hi.
        Files.delete(page);
        assertEquals("hi", new String(client.shouldInterceptRequest(null, url).getData().readAllBytes()));
        // A missing file makes the fetch throw, and the client answers null.
        assertNull(client.shouldInterceptRequest(null, url + ".missing"));
    }
}
