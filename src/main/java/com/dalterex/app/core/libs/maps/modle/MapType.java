package com.dalterex.app.core.libs.maps.modle;

/** The map provider behind a map view. */
public enum MapType {
    GOOGLE,
    BAIDU,
    EMPTY_MAP
}
