/*
 * Adds a caller-supplied view to the activity's content frame, full width and at the bottom, and
 * removes it again. Whether the menu is showing is read from whether the view has a parent, so
 * there is no separate flag to fall out of step. When cancelable, the view takes focus on show so
 * that its key listener receives back.
 */
package popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu bar pinned to the bottom of an activity's content. show() adds the view, dismiss()
 * takes it away; a cancelable menu also goes away on back.
 */
public class BottomMenuController {

    private final Activity activity;
    private final View menuView;
    private boolean cancelable = true;

    public BottomMenuController(Activity activity, View menuView) {
        this.activity = activity;
        this.menuView = menuView;
        // Applies the default, so a new menu already listens for back before setCancelable is ever
        // called.
        setCancelable(cancelable);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        menuView.setFocusableInTouchMode(cancelable);
        // Back is consumed only while the view is attached; a non-cancelable menu has no listener,
        // so back goes on to the activity.
        menuView.setOnKeyListener(cancelable ? (v, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        } : null);
    }

    public boolean isShowing() {
        return menuView.getParent() != null;
    }

    public void show() {
        // Adding a view that already has a parent throws, so a second show is ignored.
        if (isShowing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(menuView, params);
        if (cancelable) {
            menuView.requestFocus();
        }
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) menuView.getParent();
        if (parent != null) {
            parent.removeView(menuView);
        }
    }
}
