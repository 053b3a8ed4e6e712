package weblink;

import android.content.Context;
import android.content.Intent;

import com.dalterex.web.ui.WebActivity;

import app.timer.StringUtils;

/** Opens a link of the app's menus in the app's web screen under a title; an empty link opens nothing. */
public final class LinkOpener {

    private LinkOpener() {
    }

    public static void open(Context context, String url, String title) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
