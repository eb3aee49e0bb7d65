package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticHyperlink;

/**
 * Inline anchor. Its text is the anchor text; any of the three parts may be null.
 */
public class StaticHyperlinkImpl extends StaticInlineBase implements StaticHyperlink {

	private String description;
	private String href;
	private String name;

	public StaticHyperlinkImpl(String description, String href, String name) {
		this.description = description;
		this.href = href;
		this.name = name;
	}

	public String getHref() {
		return href;
	}

	public String getName() {
		return name;
	}

	/**
	 * The anchor text; "" when there is none.
	 */
	public String getText() {
		return description == null ? "" : description;
	}
}
