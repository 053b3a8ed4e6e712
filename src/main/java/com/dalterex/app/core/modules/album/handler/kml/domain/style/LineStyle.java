package com.dalterex.app.core.modules.album.handler.kml.domain.style;

/** KML line style: an aabbggrr colour and a width in pixels. */
public class LineStyle {
    private final String color;
    private final double width;

    public LineStyle(String color, double width) {
        this.color = color;
        this.width = width;
    }

    public String getColor() {
        return color;
    }

    public double getWidth() {
        return width;
    }
}
