package com.dalterex.app.core.modules.skin.service;

import android.content.Context;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.net.ServerApi;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.app.core.modules.skin.model.RspBanner;

import org.json.JSONArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import container.AppContainer;
import download.FileDownloader;
import util.FileNameUtil;
import util.Logger;
import utils.JsonUtil;

/** The app's look served by the server: home banners and the boot-screen ad. */
public class SkinService extends AbsService {

    /** The boot screen fetched on an earlier start, its image on the phone (JSON; "" for none). */
    private static final String KEY_BOOT_SCREEN = "app_boot_screen_tagstring";

    public SkinService(Context context) {
        super(context);
    }

    /** Hands the boot screen kept on an earlier start to the splash. */
    @Override
    public void init() {
        AppContainer.getInstance().splashManager.bootScreen =
                JsonUtil.fromJson(AppBootScreen.class, ParamStore.get(KEY_BOOT_SCREEN, ""));
    }

    /** Fetches the boot screen on offer and keeps it, with its image, for the next start; none on offer drops the kept one. */
    @Override
    public void initDelay() {
        ServerApi.Reply reply = ServerApi.post("/skin/bootscreen", null, null);
        if (!reply.isOk()) {
            return;
        }
        AppBootScreen screen = reply.object() == null ? null : JsonUtil.fromJson(AppBootScreen.class, reply.object().toString());
        if (screen != null) {
            File image = new File(StorageMgr.APP_SKIN_RES_PATH + FileNameUtil.getFileName(screen.adResUrl));
            try {
                if (!image.isFile()) {
                    new FileDownloader().download(screen.adResUrl, image);
                }
            } catch (IOException e) {
                Logger.warn(TAG, "boot screen image " + e);
                image.delete();
                return;
            }
            screen.adResLocalPath = image.getPath();
        }
        ParamStore.put(KEY_BOOT_SCREEN, screen == null ? "" : JsonUtil.toJson(screen));
    }

    /** The banners of the camera home ("on guard" mode); empty when there are none or no network. */
    public List<RspBanner> queryOnGuardAppBanner() {
        ServerApi.Reply reply = ServerApi.post("/skin/banner", ServerApi.json("position", "on_guard"), null);
        List<RspBanner> banners = new ArrayList<>();
        JSONArray array = reply.array();
        for (int i = 0; array != null && i < array.length(); i++) {
            banners.add(JsonUtil.fromJson(RspBanner.class, array.optString(i)));
        }
        return banners;
    }
}
