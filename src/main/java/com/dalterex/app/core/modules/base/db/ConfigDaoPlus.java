/*
 * Stores one ConfigInfo as a JSON string under a single settings key. findAll returns zero or one
 * record, and save overwrites what was there.
 */
package com.dalterex.app.core.modules.base.db;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.base.model.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

import utils.JsonUtil;

/** Keeps the one ConfigInfo record, as JSON in the app's settings. */
public class ConfigDaoPlus {

    private static final String KEY = "app_config_info_tagstring";

    public List<ConfigInfo> findAll() {
        List<ConfigInfo> list = new ArrayList<>();
        String json = ParamStore.get(KEY, "");
        // An unset key (read as "") or JSON that parses to null gives an empty list.
        if (!json.isEmpty()) {
            ConfigInfo info = JsonUtil.fromJson(ConfigInfo.class, json);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    public void save(ConfigInfo info) {
        ParamStore.put(KEY, JsonUtil.toJson(info));
    }
}
