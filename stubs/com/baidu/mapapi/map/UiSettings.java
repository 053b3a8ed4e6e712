/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

import standin.map.GestureSettings;

/** The map's gesture switches and compass; overlooking is the tilt gesture. */
public final class UiSettings extends GestureSettings {
    public void setOverlookingGesturesEnabled(boolean enabled) {
        tilt = enabled;
    }
}
