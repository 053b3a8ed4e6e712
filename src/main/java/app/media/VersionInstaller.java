/*
 * Wraps the downloaded package path in a content Uri from the app's FileProvider and starts an
 * ACTION_VIEW intent with the Android package MIME type, granting the receiving installer read
 * access to that Uri.
 */
package app.media;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.ui.fw.provider.MyContentProvider;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import java.io.File;

import toast.ToastUtils;

/** Installs a new app version: hands its downloaded package to the system's package installer. */
public class VersionInstaller {
    private final BaseActivity activity;

    public VersionInstaller(BaseActivity activity) {
        this.activity = activity;
    }

    public void install(Version version) {
        // With no local file, the user gets the network-error toast and no intent is started.
        if (version.localPath == null) {
            ToastUtils.show(R.string.devnet_msg_internet_error);
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, MyContentProvider.CONTENT_AUTHORITY, new File(version.localPath));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
