/*
 * Shows an alert dialog for one link. The dialog always has a cancel button, and it gets a confirm
 * button only when the link's url is non-empty; tapping confirm opens that url with an ACTION_VIEW
 * intent.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.base.ui.activity.BaseActivity;

/** The promotion dialog of a dialog link: shows it and opens the link's page on confirm. */
public class CommonActivityDialog {
    private final RspLinks.Link link;

    private CommonActivityDialog(RspLinks.Link link) {
        this.link = link;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static CommonActivityDialog create(RspLinks.Link link) {
        return new CommonActivityDialog(link);
    }

    public void show(BaseActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setNegativeButton(R.string.comm_btn_cancel, null);
        // With a null or empty url there is nothing to open, so the dialog offers cancel alone.
        if (link.url != null && !link.url.isEmpty()) {
            builder.setPositiveButton(R.string.comm_btn_iknown, (d, w) ->
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.url))));
        }
        builder.show();
    }
}
