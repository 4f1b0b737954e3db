/*
 * Dialog fragment that holds a content view in a FrameLayout built by newInstance. It lets a
 * registered handler claim the back key, and it finishes its host activity once dismissed.
 */
package com.peltabex.android.marketing.internal.billboard;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;

public class BillboardFragment extends DialogFragment {

    public interface BackPressHandler {
        boolean onBackPress();
    }

    private FrameLayout mContentViewContainer;
    private BackPressHandler mBackPressHandler;

    /**
     * Create instances here rather than with the constructor, because only this factory sets the
     * container that onCreateDialog installs as the dialog's content.
     */
    public static BillboardFragment newInstance(Context context) {
        BillboardFragment fragment = new BillboardFragment();
        fragment.mContentViewContainer = new FrameLayout(context);
        return fragment;
    }

    public FrameLayout getContentViewContainer() {
        return mContentViewContainer;
    }

    public void setBackPressHandler(BackPressHandler backPressHandler) {
        mBackPressHandler = backPressHandler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity()) {

            @Override
            public void onBackPressed() {
                // If the handler returns true, the press is consumed and the dialog stays open;
                // otherwise the default handling dismisses it.
                if (!mBackPressHandler.onBackPress()) {
                    super.onBackPressed();
                }
            }
        };
        dialog.setContentView(mContentViewContainer);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing the dialog also ends the activity that hosts it, which the test checks with
        // isFinishing.
        getActivity().finish();
    }
}
