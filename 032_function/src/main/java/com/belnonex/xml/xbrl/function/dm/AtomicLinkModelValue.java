/*
 * Wraps a LinkModel as an XPath string value whose text is the model's link information, read once
 * when the value is built; getLinkModelValue hands back the model itself, and linkModelValueOf
 * yields null for a null model instead of building a value.
 */
package com.belnonex.xml.xbrl.function.dm;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;

public class AtomicLinkModelValue extends AtomicStringValue {
	private LinkModel m_linkModel;
	private final String m_str;

	protected AtomicLinkModelValue(LinkModel linkModel) {
		super(2, "");
		m_linkModel = linkModel;
		m_str = linkModel.getLinkInformation().toString();
	}

	/**
	 * Reports the text captured at construction, so the value's string does not follow later
	 * changes to the link information.
	 */
	protected Object getValue() {
		return m_str;
	}

	public LinkModel getLinkModelValue() {
		return m_linkModel;
	}

	public static AtomicStringValue linkModelValueOf(LinkModel linkModel) {
		if (linkModel != null) {
			return new AtomicLinkModelValue(linkModel);
		} else {
			return null;
		}
	}
}
