/*
 * Builds the dialog's views once, from dialog_action in the constructor, and keeps button texts,
 * listeners and the view type in fields. Each setter changes that state, and refreshButtons works
 * out the button labels again after each change. Every show wraps the same content view in a new
 * AlertDialog, first taking it out of any earlier one. Clicks pass through onConfirmClick or
 * onCancelClick to click, which runs the chosen listener or dismisses.
 */
package com.dalterex.base.ui.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterex.base.R;

/**
 * A message dialog with an optional title, an optional input field and one or two buttons. Its
 * views exist from construction, so callers may fill them before or after show. A button without a
 * listener dismisses the dialog; with one, the listener decides. In the one-button view the single
 * button takes the confirm text and listener, or the cancel ones when only those are set.
 */
public class ActionDialog {

    public enum ViewType {
        TWO_BUTTON_VIEW, ONE_BUTTON_VIEW, TWO_BUTTON_INPUT_VIEW, TWO_BUTTON_NO_REMIND_VIEW
    }

    public final Context context;
    public final String tag;

    private final View contentView;
    private final TextView titleView;
    private final TextView messageView;
    private final EditText editText;
    private final TextView cancelButton;
    private final TextView confirmButton;

    private ViewType viewType = ViewType.TWO_BUTTON_VIEW;
    private CharSequence confirmText;
    private CharSequence cancelText;
    private View.OnClickListener onConfirm;
    private View.OnClickListener onCancel;
    private AlertDialog dialog;

    public ActionDialog(Context context, String tag) {
        this.context = context;
        this.tag = tag;
        // Inflated with a null root, so the view has no parent until an AlertDialog window takes
        // it.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_action, null);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        messageView = contentView.findViewById(R.id.tv_dialog_message);
        editText = contentView.findViewById(R.id.et_dialog_input);
        cancelButton = contentView.findViewById(R.id.btn_dialog_cancel);
        confirmButton = contentView.findViewById(R.id.btn_dialog_confirm);
        // The buttons are wired once, to private handlers that read the listener fields at click
        // time, so listeners set later still take effect.
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // Gives both buttons their platform default labels, Cancel and OK, before any setter runs.
        refreshButtons();
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
        // Only the input view shows the field; every other type uses GONE, so the field takes no
        // space.
        editText.setVisibility(viewType == ViewType.TWO_BUTTON_INPUT_VIEW ? View.VISIBLE : View.GONE);
        refreshButtons();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // A null or empty title hides the view, so no blank line is left above the message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setConfirmText(String text) {
        confirmText = text;
        refreshButtons();
    }

    public void setCancelText(String text) {
        cancelText = text;
        refreshButtons();
    }

    /** colorRes is a colour resource id. */
    public void setConfirmTextColor(int colorRes) {
        confirmButton.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        // No refresh is needed here because onConfirmClick reads this field at click time.
        onConfirm = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        onCancel = listener;
    }

    /** The input field of the input view. */
    public EditText getEditText() {
        return editText;
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    /** Shows the dialog on the context it was made with, which must be an activity. */
    public void show() {
        showWith(context);
    }

    public void show(Activity activity) {
        showWith(activity);
    }

    public boolean isShowing() {
        // Returns false before the first show.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showWith(Context host) {
        // Closes the window from an earlier show, so only one dialog holds the content view at a
        // time.
        dismiss();
        // A view can have only one parent, so adding it to the new dialog would fail while the old
        // window still holds it.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog = new AlertDialog.Builder(host).setView(contentView).create();
        dialog.show();
    }

    private void refreshButtons() {
        boolean oneButton = viewType == ViewType.ONE_BUTTON_VIEW;
        cancelButton.setVisibility(oneButton ? View.GONE : View.VISIBLE);
        cancelButton.setText(cancelText != null ? cancelText : context.getString(android.R.string.cancel));
        // Example: in ONE_BUTTON_VIEW with confirmText null and cancelText "Close", the text is
        // "Close". In the two-button views the text stays confirmText even when it is null, and
        // the next line then falls back to OK.
        CharSequence text = confirmText != null || !oneButton ? confirmText : cancelText;
        confirmButton.setText(text != null ? text : context.getString(android.R.string.ok));
    }

    private void onConfirmClick(View v) {
        View.OnClickListener listener = onConfirm;
        // Matches the label rule in refreshButtons: the lone button runs the cancel listener only
        // when no confirm listener is set.
        if (listener == null && viewType == ViewType.ONE_BUTTON_VIEW) {
            listener = onCancel;
        }
        click(listener, v);
    }

    private void onCancelClick(View v) {
        click(onCancel, v);
    }

    private void click(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        } else {
            // With no listener, any button simply closes the dialog.
            dismiss();
        }
    }
}
