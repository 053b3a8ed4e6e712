package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalterex.base.R;

/** Small ready-made dialogs. */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** A message with a single button that closes it. */
    public static AlertDialog showMessage(Activity activity, int messageRes) {
        return new AlertDialog.Builder(activity).setMessage(messageRes).setPositiveButton(R.string.comm_btn_iknown, null).show();
    }
}
