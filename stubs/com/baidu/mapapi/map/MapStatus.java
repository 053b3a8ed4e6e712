/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** The camera of a BaiduMap: target, zoom, rotation and overlook (tilt). */
public final class MapStatus {
    public final float rotate;
    public final LatLng target;
    public final float overlook;
    public final float zoom;

    /** The builder's fields when built from one (null fields were not set), else null. */
    final Builder source;

    MapStatus(float rotate, LatLng target, float overlook, float zoom) {
        this(rotate, target, overlook, zoom, null);
    }

    MapStatus(float rotate, LatLng target, float overlook, float zoom, Builder source) {
        this.source = source;
        this.rotate = rotate;
        this.target = target;
        this.overlook = overlook;
        this.zoom = zoom;
    }

    public static final class Builder {
        Float rotate;
        LatLng target;
        Float overlook;
        Float zoom;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            Builder copy = new Builder();
            copy.rotate = rotate;
            copy.target = target;
            copy.overlook = overlook;
            copy.zoom = zoom;
            return new MapStatus(rotate != null ? rotate : 0, target, overlook != null ? overlook : 0, zoom != null ? zoom : 12, copy);
        }
    }
}
