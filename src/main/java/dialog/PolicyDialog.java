package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.dalterex.app.R;

/**
 * The privacy-policy dialog of the first start: "agree" runs the agree listener, "disagree"
 * closes the screen that showed it (the app cannot be used without agreeing).
 */
public class PolicyDialog {

    private final Dialog dialog;
    private View.OnClickListener onAgreeListener;

    public PolicyDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_policy);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_policy_agree).setOnClickListener(v -> {
            if (onAgreeListener != null) {
                onAgreeListener.onClick(v);
            }
        });
        dialog.findViewById(R.id.btn_policy_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
    }

    public void setOnAgreeListener(View.OnClickListener listener) {
        this.onAgreeListener = listener;
    }

    public void show(Activity activity) {
        if (!activity.isFinishing()) {
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
