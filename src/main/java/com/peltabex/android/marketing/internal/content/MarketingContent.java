/*
 * Wraps one piece of content. The constructor reads the actions table and asks the mediator for a
 * model and then a view. executeActions runs the action names listed under a trigger. display and
 * destroy attach the content to a billboard fragment and later hide it and dismiss that fragment.
 */
package com.peltabex.android.marketing.internal.content;

import android.app.FragmentManager;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltabex.android.marketing.PeltabexContentMediator;
import com.peltabex.android.marketing.internal.billboard.BillboardFragment;

public class MarketingContent<T> {

    private final PeltabexContentMediator<T> mMediator;
    private final JsonObject mActions;
    private final T mContentModel;
    private final View mContentView;
    private BillboardFragment mBillboardFragment;

    public MarketingContent(PeltabexContentMediator<T> mediator, MarketingContentActions.MarketingContentActionContext actionContext, JsonObject model) {
        mMediator = mediator;
        // Maps each trigger name to an array of action names; when the table is absent, no trigger
        // does anything.
        mActions = model.getAsJsonObject("actions");
        // The mediator gets this object before construction ends: mMediator and mActions are set,
        // but the model and view are not.
        mContentModel = mediator.buildContentModel(this, actionContext, model);
        mContentView = mContentModel == null ? null : mediator.buildContentView(this, actionContext);
    }

    public T getContentModel() {
        return mContentModel;
    }

    public View getContentView() {
        return mContentView;
    }

    public void executeActions(String trigger) {
        // Unknown triggers are ignored; for content_clicked: [action_destroy], exactly one destroy
        // runs.
        if (mActions != null && mActions.has(trigger)) {
            for (JsonElement action : mActions.getAsJsonArray(trigger)) {
                MarketingContentActions.execute(action.getAsString(), this);
            }
        }
    }

    public void display(FragmentManager fragmentManager, BillboardFragment billboardFragment) {
        mBillboardFragment = billboardFragment;
        mMediator.displayContent(this, fragmentManager, billboardFragment);
    }

    void destroy() {
        // Clearing the field makes later destroy calls do nothing, so a second trigger after
        // dismissal is harmless.
        if (mBillboardFragment != null) {
            mMediator.hideContent(this, mBillboardFragment.getFragmentManager(), mBillboardFragment);
            mBillboardFragment.dismiss();
            mBillboardFragment = null;
        }
    }
}
