package com.dalterex.base.widget.dialogs;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

import callback.Action;

/**
 * A bottom sheet listing items (their toString) with an optional title and a cancel button. A tap
 * on an item calls the listener with the dialog, the items and the index; the listener dismisses
 * the dialog. The item at the current index is checked (none when it is -1). Cancel, back and a
 * tap outside run the cancel action.
 */
public class BottomSelectDialog {

    public interface OnItemSelectListener<T> {
        void onSelect(BottomSelectDialog dialog, List<T> datas, int index);
    }

    private final BottomSheetDialog sheet;
    private final TextView titleView;
    private final TextView cancelButton;
    private Action onCancelAction;

    public <T> BottomSelectDialog(BaseActivity activity, OnItemSelectListener<T> listener, int current, T[] datas) {
        this(activity, listener, current, Arrays.asList(datas));
    }

    public <T> BottomSelectDialog(BaseActivity activity, OnItemSelectListener<T> listener, int current, List<T> datas) {
        sheet = new BottomSheetDialog(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_select, null);
        titleView = content.findViewById(R.id.tv_select_title);
        cancelButton = content.findViewById(R.id.tv_select_cancel);
        LinearLayout itemsLayout = content.findViewById(R.id.ll_select_items);
        IntConsumer onSelect = index -> listener.onSelect(this, datas, index);
        int itemLayout = current < 0 ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_single_choice;
        for (int i = 0; i < datas.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(itemLayout, itemsLayout, false);
            item.setText(String.valueOf(datas.get(i)));
            if (item instanceof CheckedTextView) {
                ((CheckedTextView) item).setChecked(i == current);
            }
            final int index = i;
            item.setOnClickListener(v -> onSelect.accept(index));
            itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        cancelButton.setOnClickListener(v -> sheet.cancel());
        sheet.setOnCancelListener(d -> {
            if (onCancelAction != null) {
                onCancelAction.invoke();
            }
        });
        sheet.setContentView(content);
    }

    public void setHeaderTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setShowCancel(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Whether the back key closes the dialog. */
    public void setBackCancelable(boolean cancelable) {
        sheet.setCancelable(cancelable);
    }

    /** Whether a tap outside the sheet closes the dialog. */
    public void setOutsideCancelable(boolean cancelable) {
        sheet.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnCancelAction(Action action) {
        onCancelAction = action;
    }

    public void showDialog() {
        sheet.show();
    }

    public void dismiss() {
        sheet.dismiss();
    }
}
