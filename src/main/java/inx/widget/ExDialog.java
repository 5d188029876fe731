/*
 * A Dialog base that inflates its layout in the constructor, runs onShow after every show call,
 * and can make the back key do nothing through dismissWithBackKey, which starts as true.
 * Subclasses hook into onShow and onClick, both empty here.
 */
package inx.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import inx.analytics.UiPage;

/**
 * A dialog with its layout set at construction. Written in Java so that Kotlin callers can use
 * both setDismissWithBackKey(..) and the dismissWithBackKey property.
 */
public abstract class ExDialog extends Dialog implements UiPage {
    private boolean dismissWithBackKey = true;

    public ExDialog(Activity activity, @LayoutRes int layoutResId, @StyleRes int theme) {
        super(activity, theme);
        // Inflated in the constructor, so findViewById works from the subclass constructor onward.
        setContentView(layoutResId);
    }

    public boolean getDismissWithBackKey() {
        return dismissWithBackKey;
    }

    /**
     * With false, the back key does not dismiss the dialog.
     */
    public void setDismissWithBackKey(boolean dismissWithBackKey) {
        this.dismissWithBackKey = dismissWithBackKey;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the window is already up when onShow runs.
        onShow();
    }

    /**
     * Called each time the dialog has been shown.
     */
    public void onShow() {
    }

    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels only when the dialog is cancelable, so the dialog is
        // dismissed by the back key only when both this flag and cancelability allow it.
        if (dismissWithBackKey) {
            super.onBackPressed();
        }
    }

    /**
     * Dismisses whatever the back-key setting says; errors from a window already gone are
     * swallowed.
     */
    public void forceDismiss() {
        try {
            dismiss();
        } catch (Exception ignored) {
        }
    }
}
