package app.media;

import android.content.Intent;
import android.net.Uri;

import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.base.ui.activity.BaseActivity;

/** Installs a new app version: hands its download address to the system, which fetches and installs the package. */
public class VersionInstaller {
    private final BaseActivity activity;

    public VersionInstaller(BaseActivity activity) {
        this.activity = activity;
    }

    public void install(Version version) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.downloadUrl)));
    }
}
