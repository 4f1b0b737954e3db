/*
 * Abstract base for billboard mediators that show marketing content in a WebView. A JSON model is
 * parsed into a MarketingContentModel. buildContentView inflates a layout found by asset name,
 * wires the close button to the "content_dismissed" actions, installs the subclass's WebViewClient
 * and loads the model's template URL. displayContent adds that view to the fragment's container
 * and shows the fragment, and hideContent empties the container and destroys the WebView. It finds
 * the WebView by the same identifier used in buildContentView, so the content view must hold that
 * layout. Presentation style and dialog dimensions are read from the content model.
 */
package com.peltabex.android.marketing.internal.content;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.peltabex.android.marketing.PeltabexBillboard;
import com.peltabex.android.marketing.PeltabexContentMediator;
import com.peltabex.android.marketing.internal.UserAttributeConnector;
import com.peltabex.android.marketing.internal.billboard.BillboardFragment;
import com.peltabex.android.marketing.internal.billboard.BillboardManagementActivity;
import com.peltabex.android.marketing.internal.cache.CacheManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Base implementation, for mediators that use a WebView content display,
 * for the {@link com.peltabex.android.marketing.PeltabexContentMediator} interface
 * for marketing billboards.
 */
public abstract class WebViewContentMediator extends PeltabexContentMediator<MarketingContentModel> {

    /**
     * Public provider name; getContentProvider is abstract here, so this class never returns it
     * itself and subclasses decide what they report.
     */
    public static final String CONTENT_PROVIDER = "peltabex";

    /**
     * Layout asset name for the base content view container.
     */
    static final String LAYOUT_CONTENT_VIEW = "peltabex_marketing_content_view";

    /**
     * Identifier asset name for the close button on base content view container.
     */
    static final String IDENTIFIER_CLOSE_BUTTON = "peltabex_marketing_content_view_close_button";

    /**
     * Identifier asset name for the web view on the base content view container.
     */
    static final String IDENTIFIER_WEB_VIEW = "peltabex_marketing_content_view_web_view";

    /**
     * Package-private, so only classes in this package can subclass the mediator.
     */
    WebViewContentMediator() {
    }

    @Override
    public MarketingContentModel buildContentModel(MarketingContent<MarketingContentModel> content,
                                                   MarketingContentActions.MarketingContentActionContext actionContext,
                                                   JsonObject model) {
        // Stays null when parsing throws IOException, so callers get null rather than an exception
        // for a malformed model; other exceptions still propagate.
        MarketingContentModel contentModel = null;
        try {
            contentModel = MarketingContentModel.from(model, actionContext.mGson);
        } catch (IOException exception) {
            actionContext.mLogger.e("Peltabex", "Failed to parse content model", exception);
        }
        return contentModel;
    }

    /**
     * Template method that will return the {@link android.webkit.WebViewClient} derived object
     * used by the given {@link com.peltabex.android.marketing.PeltabexContentMediator} implementation
     * for the incoming content and context.
     *
     * @param content            The content for the billboard.
     * @param actionContext      The action context of the content.
     * @param userAttributeConnector The user attributes connector for the content.
     * @param cacheManager       The cache manager for the content.
     * @return the {@link BaseWebViewClient} implementation for this display form of content.
     */
    abstract BaseWebViewClient createWebViewClient(final MarketingContent<MarketingContentModel> content,
                                                   final MarketingContentActions.MarketingContentActionContext actionContext,
                                                   final UserAttributeConnector userAttributeConnector,
                                                   final CacheManager cacheManager);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View buildContentView(final MarketingContent<MarketingContentModel> content,
                                 final MarketingContentActions.MarketingContentActionContext actionContext) {
        // Resources are looked up by name in the host application's package at runtime, not
        // through a compiled R constant, so the layout and ids must exist under these exact names
        // in that package.
        int identifier = actionContext.mPeltabex.getResources().getIdentifier(LAYOUT_CONTENT_VIEW, "layout", actionContext.mPeltabex.getPackageName());

        // Inflated with a null root, so the root's layout params are not applied here;
        // displayContent supplies MATCH_PARENT params when it attaches the view.
        View contentView = LayoutInflater.from(actionContext.mPeltabex).inflate(identifier, null);

        identifier = actionContext.mPeltabex.getResources().getIdentifier(IDENTIFIER_CLOSE_BUTTON, "id", actionContext.mPeltabex.getPackageName());
        ImageView closeButton = contentView.findViewById(identifier);
        // Unlike the back-press handler, this listener has no once-only guard, so every tap runs
        // the "content_dismissed" actions again.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                content.executeActions("content_dismissed");
            }
        });

        // Create the billboard user attributes connector
        final UserAttributeConnector userAttributeConnector = new UserAttributeConnector(actionContext);

        identifier = actionContext.mPeltabex.getResources().getIdentifier(IDENTIFIER_WEB_VIEW, "id", actionContext.mPeltabex.getPackageName());
        WebView webView = contentView.findViewById(identifier);
        // Allow the WebView content to require and run JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);

        // Make the background transparent
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The connector created for this build and the action context's cache manager go to the
        // subclass, so each mediator type decides how pages load and talk back.
        webView.setWebViewClient(createWebViewClient(content, actionContext, userAttributeConnector, actionContext.mCacheManager));

        // Load the template the content represents
        webView.loadUrl(content.getContentModel().getTemplateUrl());

        return contentView;
    }

    @Override
    public void startManagement(PeltabexBillboard.AttachParameters attachParameters,
                                final MarketingContent<MarketingContentModel> content,
                                Context context) {
        BillboardManagementActivity.start(attachParameters, content, context);
    }

    @Override
    public void displayContent(final MarketingContent<MarketingContentModel> content,
                               final FragmentManager fragmentManager,
                               BillboardFragment billboardFragment) {
        // MATCH_PARENT on both axes makes the content fill the fragment's container, which the
        // null-root inflate left without params.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View contentView = content.getContentView();
        billboardFragment.getContentViewContainer().addView(contentView, lp);

        // A new handler is set on each display, so the dismissed flag starts false for every
        // display of the content.
        billboardFragment.setBackPressHandler(new BillboardFragment.BackPressHandler() {

            private boolean mIsDismissed = false;

            @Override
            public boolean onBackPress() {
                // The flag makes the back key run "content_dismissed" at most once per handler, so
                // repeated presses while dismissal is under way do not fire the actions again.
                if (!mIsDismissed) {
                    content.executeActions("content_dismissed");
                    mIsDismissed = true;
                }
                // Always true, so the back press is consumed even after dismissal and never
                // reaches the default handling.
                return true;
            }
        });

        // The fragment may already be showing, for example when it is reused for new content, and
        // showing an added fragment again would be an error.
        if(!billboardFragment.isAdded()){
            billboardFragment.show(fragmentManager, null);
        }

        // Runs after the view is attached and the show has been requested.
        content.executeActions("content_displayed");
    }

    @Override
    public void hideContent(MarketingContent<MarketingContentModel> content,
                            FragmentManager fragmentManager,
                            BillboardFragment billboardFragment) {
        // Remove everything from the content view container.
        billboardFragment.getContentViewContainer().removeAllViews();

        // Force destroy the web content
        View contentView = content.getContentView();
        // Uses the fragment's activity for the package name, so the fragment must still be
        // attached when this runs.
        int identifier = billboardFragment.getResources().getIdentifier(WebViewContentMediator.IDENTIFIER_WEB_VIEW,
                                                                        "id",
                                                                        billboardFragment.getActivity().getPackageName());
        // Searches the content view itself, which was removed from the container above, so the
        // WebView is destroyed only after it is detached.
        WebView webView = contentView.findViewById(identifier);
        webView.destroy();
    }

    @Override
    public PeltabexBillboard.PresentationStyle getPresentationStyle(MarketingContent<MarketingContentModel> content) {
        String presentationStyleString = content.getContentModel().getPresentationStyle();
        PeltabexBillboard.PresentationStyle presentationStyle;

        // Matching is exact and case-sensitive, and calling equals on the literal tolerates a null
        // style. For example, "fullscreen" gives Fullscreen, while "Dialog", "" or null all give
        // None.
        if ("dialog".equals(presentationStyleString)) {
            presentationStyle = PeltabexBillboard.PresentationStyle.Dialog;
        } else if ("fullscreen".equals(presentationStyleString)) {
            presentationStyle = PeltabexBillboard.PresentationStyle.Fullscreen;
        } else {
            presentationStyle = PeltabexBillboard.PresentationStyle.None;
        }

        return presentationStyle;
    }

    @Override
    public Set<PeltabexBillboard.Dimensions> getDimensions(MarketingContent<MarketingContentModel> content) {
        // An absent dialog layout yields an empty set, not null.
        Set<PeltabexBillboard.Dimensions> dimensions = new HashSet<PeltabexBillboard.Dimensions>();
        MarketingContentModel.Presentation.DialogLayout dialogLayout = content.getContentModel().getDialogLayouts();
        if (dialogLayout != null) {
            // An orientation is added only when its size is present and both sides are positive.
            // For example, portrait 320 by 480 with landscape 0 by 0 gives a set holding only the
            // Portrait entry.
            if (dialogLayout.portrait != null && dialogLayout.portrait.w > 0 && dialogLayout.portrait.h > 0) {
                dimensions.add(new PeltabexBillboard.Dimensions(PeltabexBillboard.Dimensions.LayoutOrientation.Portrait,
                                                               dialogLayout.portrait.w,
                                                               dialogLayout.portrait.h));
            }

            if (dialogLayout.landscape != null && dialogLayout.landscape.w > 0 && dialogLayout.landscape.h > 0) {
                dimensions.add(new PeltabexBillboard.Dimensions(PeltabexBillboard.Dimensions.LayoutOrientation.Landscape,
                                                               dialogLayout.landscape.w,
                                                               dialogLayout.landscape.h));
            }
        }
        return dimensions;
    }

    /**
     * Re-declared abstract so each concrete WebView mediator must name its own provider.
     */
    @Override
    public abstract String getContentProvider();
}
