package com.dalterex.app.core.modules.skin.service;

import android.content.Context;

import com.dalterex.app.core.fw.net.ServerApi;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.skin.model.RspBanner;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import utils.JsonUtil;

/** The app's look served by the server: home banners. */
public class SkinService extends AbsService {

    public SkinService(Context context) {
        super(context);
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
