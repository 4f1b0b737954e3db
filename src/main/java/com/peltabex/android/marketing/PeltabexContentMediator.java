/*
 * Contract each content type implements so MarketingContent stays generic over its model type T.
 * An implementation turns raw JSON into a model and then a view, launches the screen that hosts
 * the content, and puts the content into and takes it out of a billboard fragment. It also reports
 * the presentation style, sizes and a provider name.
 */
package com.peltabex.android.marketing;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.peltabex.android.marketing.internal.billboard.BillboardFragment;
import com.peltabex.android.marketing.internal.content.MarketingContent;
import com.peltabex.android.marketing.internal.content.MarketingContentActions.MarketingContentActionContext;

import java.util.Set;

public abstract class PeltabexContentMediator<T> {

    /**
     * Called from the MarketingContent constructor before any view exists; returning null makes
     * MarketingContent skip buildContentView, so its view stays null.
     */
    public abstract T buildContentModel(MarketingContent<T> content, MarketingContentActionContext actionContext, JsonObject model);
    public abstract View buildContentView(MarketingContent<T> content, MarketingContentActionContext actionContext);
    public abstract void startManagement(PeltabexBillboard.AttachParameters attachParameters, MarketingContent<T> content, Context context);
    public abstract void displayContent(MarketingContent<T> content, FragmentManager fragmentManager, BillboardFragment billboardFragment);
    public abstract void hideContent(MarketingContent<T> content, FragmentManager fragmentManager, BillboardFragment billboardFragment);
    public abstract PeltabexBillboard.PresentationStyle getPresentationStyle(MarketingContent<T> content);
    public abstract Set<PeltabexBillboard.Dimensions> getDimensions(MarketingContent<T> content);
    public abstract String getContentProvider();
}
