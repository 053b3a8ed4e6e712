package com.dalterex.app.core.modules.skin.model;

import com.dalterex.app.core.fw.db.ParamStore;

import java.util.List;

import utils.JsonUtil;

/**
 * The app's resource links from the skin server, kept as JSON in ParamStore under KEY. A link has a
 * type (3 help, 4 storage help, 6 praise, 9 activity dialog, 102 e-dog guide), a url and content, and
 * may be limited to one device brand and model.
 */
public class RspLinks {

    public static final String KEY = "app_res_links_tagstring";
    public static final int TYPE_SDCARD = 4;

    public List<Link> links;

    public static class Link {
        public int type;
        public String url;
        public String content;
        public String brand;
        public String model;
    }

    /** The stored link of the given type, or null. */
    public static Link getLinkByType(int type) {
        return findByType(JsonUtil.fromJson(RspLinks.class, ParamStore.get(KEY, "")), type);
    }

    /** The link of the given type for the device brand and model (ignoring case), or null. */
    public static Link getLinkByDeviceModel(RspLinks rspLinks, int type, String brand, String model) {
        if (rspLinks == null || rspLinks.links == null) {
            return null;
        }
        for (Link link : rspLinks.links) {
            if (link.type == type && link.brand != null && link.brand.equalsIgnoreCase(brand)
                    && link.model != null && link.model.equalsIgnoreCase(model)) {
                return link;
            }
        }
        return null;
    }

    /** The storage (SD card) help link, or null. */
    public static Link getSDCardLink(RspLinks rspLinks) {
        return findByType(rspLinks, TYPE_SDCARD);
    }

    private static Link findByType(RspLinks rspLinks, int type) {
        if (rspLinks == null || rspLinks.links == null) {
            return null;
        }
        for (Link link : rspLinks.links) {
            if (link.type == type) {
                return link;
            }
        }
        return null;
    }
}
