package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticImage;

/**
 * Image whose source is the text of the included element. An image has no text of its own.
 */
public class StaticImageImpl extends StaticElementBase implements StaticImage {

	private StaticElement includingElement;
	private String alt;
	private String width;
	private String height;
	private String baseSystemId;

	/**
	 * @param includingElement element whose text is the image source
	 * @param alt alt text, may be null
	 * @param width width, may be null
	 * @param height height, may be null
	 * @param baseSystemId base for a relative source, may be null
	 */
	public StaticImageImpl(StaticElement includingElement, String alt, String width, String height, String baseSystemId) {
		this.includingElement = includingElement;
		this.alt = alt;
		this.width = width;
		this.height = height;
		this.baseSystemId = baseSystemId;
	}

	/**
	 * The included element's text, trimmed.
	 */
	public String getSource() {
		return includingElement.getText().trim();
	}

	public String getBaseSystemId() {
		return baseSystemId;
	}

	public String getAlt() {
		return alt;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public StaticElement getIncludingElement() {
		return includingElement;
	}

	public String getText() {
		return "";
	}
}
