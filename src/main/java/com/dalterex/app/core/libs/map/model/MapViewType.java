package com.dalterex.app.core.libs.map.model;

/** How the map is drawn. */
public enum MapViewType {
    NORMAL,
    SATELLITE
}
