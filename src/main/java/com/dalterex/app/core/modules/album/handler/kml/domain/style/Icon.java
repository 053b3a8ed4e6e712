package com.dalterex.app.core.modules.album.handler.kml.domain.style;

/**
 * Holds the href of a KML icon. The no-argument constructor leaves href null.
 */
public class Icon {
	private String href;

	public Icon(String href) {
		super();
		this.href = href;
	}

	public Icon() {
		super();
	}

	/**
	 * @return the href
	 */
	public String getHref() {
		return href;
	}

	/**
	 * @param href
	 *            the href to set
	 */
	public void setHref(String href) {
		this.href = href;
	}
}
