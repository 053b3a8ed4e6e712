/*
 * Groups the optional icon and line styling attached to a placemark. It is built through the
 * nested Builder, and either part may stay null, in which case KmlWriter leaves that child element
 * out.
 */
package com.dalterex.app.core.modules.album.handler.kml.domain;

import com.dalterex.app.core.modules.album.handler.kml.domain.style.IconStyle;
import com.dalterex.app.core.modules.album.handler.kml.domain.style.LineStyle;

public class Style {
    private IconStyle iconStyle;
    private LineStyle lineStyle;

    private Style(Builder builder) {
        iconStyle = builder.iconStyle;
        lineStyle = builder.lineStyle;
    }

    public IconStyle getIconStyle() {
        return iconStyle;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    /**
     * Unset parts stay null. Building with neither part gives a Style that the writer still emits
     * as an empty element.
     */
    public static final class Builder {
        private IconStyle iconStyle;
        private LineStyle lineStyle;

        public Builder() {
        }

        public Style build() {
            return new Style(this);
        }

        public Builder iconStyle(IconStyle iconStyle) {
            this.iconStyle = iconStyle;
            return this;
        }

        public Builder lineStyle(LineStyle lineStyle) {
            this.lineStyle = lineStyle;
            return this;
        }
    }
}
