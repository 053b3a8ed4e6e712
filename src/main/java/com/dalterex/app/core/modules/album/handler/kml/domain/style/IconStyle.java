package com.dalterex.app.core.modules.album.handler.kml.domain.style;

/**
 * KML icon style made of a color string, a scale and an Icon. The no-argument constructor leaves
 * scale at 0 and color and icon null.
 */
public class IconStyle {
	private String color;
	private double scale;
	private Icon icon;

	public IconStyle(String color, double scale, Icon icon) {
		super();
		this.color = color;
		this.scale = scale;
		this.icon = icon;
	}
	public IconStyle() {
		super();
	}
	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}
	/**
	 * @return the icon
	 */
	public Icon getIcon() {
		return icon;
	}
	/**
	 * @return the scale
	 */
	public double getScale() {
		return scale;
	}
	/**
	 * @param color the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	/**
	 * @param scale the scale to set
	 */
	public void setScale(double scale) {
		this.scale = scale;
	}
}
