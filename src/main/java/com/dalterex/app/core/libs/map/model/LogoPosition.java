package com.dalterex.app.core.libs.map.model;

/** Where the map provider's logo sits. */
public enum LogoPosition {
    logoPositionLeftBottom,
    logoPositionLeftTop,
    logoPositionCenterBottom,
    logoPositionCenterTop,
    logoPositionRightBottom,
    logoPositionRightTop
}
