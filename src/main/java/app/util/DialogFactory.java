/*
 * Builds ActionDialog instances that differ only in view type. Each factory creates the dialog
 * with the caller's tag, sets the layout variant and the message, and returns it without showing
 * it. Callers then set button texts and listeners and call show themselves, as the permission
 * helpers do.
 */
package app.util;

import android.content.Context;

import com.dalterex.base.ui.customview.ActionDialog;

public class DialogFactory {

    /**
     * Plain confirm/cancel layout, used by every permission prompt in PermissionUtils.
     */
    public static ActionDialog createTwoButtonDialog(Context context, String message, String tag) {
        ActionDialog dialog = new ActionDialog(context, tag);
        dialog.setViewType(ActionDialog.ViewType.TWO_BUTTON_VIEW);
        dialog.setMessage(message);
        return dialog;
    }

    public static ActionDialog createOneButtonDialog(Context context, String message, String tag) {
        ActionDialog dialog = new ActionDialog(context, tag);
        dialog.setViewType(ActionDialog.ViewType.ONE_BUTTON_VIEW);
        dialog.setMessage(message);
        return dialog;
    }

    public static ActionDialog createTwoButtonInputDialog(Context context, String message, String tag) {
        ActionDialog dialog = new ActionDialog(context, tag);
        // The input view type also shows the dialog's input field.
        dialog.setViewType(ActionDialog.ViewType.TWO_BUTTON_INPUT_VIEW);
        dialog.setMessage(message);
        return dialog;
    }

    public static ActionDialog createTwoButtonNoRemindDialog(Context context, String message, String tag) {
        ActionDialog dialog = new ActionDialog(context, tag);
        dialog.setViewType(ActionDialog.ViewType.TWO_BUTTON_NO_REMIND_VIEW);
        dialog.setMessage(message);
        return dialog;
    }
}
