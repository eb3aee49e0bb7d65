/*
 * Base for context filters whose value comes from an XML fragment of the context. getValue turns
 * the subclass's fragment into a string and trims it. The string and regex checks compare that
 * text with the configured value or pattern. Absolute and relative checks always reject. The XML
 * check uses the subclass's equals against the stored fragment.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import org.w3c.dom.DocumentFragment;

public abstract class SSContextFilterBase extends AbstractContextFilter {

	public SSContextFilterBase(String v, String mc, String queryNodeName, DocumentFragment queryNodeValue) {
		super(v, mc, queryNodeName, queryNodeValue);
	}

	/**
	 * Two non-empty strings must be equal. If both the configured value and the context text are
	 * null or empty, the check accepts: for example, value "" and a missing fragment give true. If
	 * only one side is empty, it rejects.
	 */
	protected boolean accept_string(Context ctx) {
		String xmlStr = getValue(ctx);
		if (
			(null != m_value) &&
			m_value.length() > 0 &&
			(null != xmlStr) &&
			xmlStr.length() > 0
		) return m_value.equals(xmlStr);
		else if (
			(null == m_value || m_value.length() == 0) &&
			(null == xmlStr || xmlStr.length() == 0)
		) return true;
		else return false;
	}

	/**
	 * find() accepts a match anywhere in the text. With empty context text the pattern is not
	 * consulted, and acceptance then depends on the configured value also being null or empty.
	 */
	protected final boolean accept_regex(Context ctx) {
		String xmlStr = getValue(ctx);
		if (
			(null != m_pattern) &&
			(null != xmlStr) &&
			xmlStr.length() > 0
		) return m_pattern.matcher(xmlStr).find();
		else if (
			(null == m_value || m_value.length() == 0) &&
			(null == xmlStr || xmlStr.length() == 0)
		) return true;
		else return false;
	}

	protected final boolean accept_absolute(Context ctx) {
		return false;
	}

	protected final boolean accept_relative(Context ctx) {
		return false;
	}

	protected boolean accept_xml(Context ctx) {
		return equals(ctx, m_docFrag);
	}

	/**
	 * コンテキストから得られる値がdocFragに一致する場合はtrue、一致しない場合はfalseを戻す。
	 */
	protected abstract boolean equals(Context context, DocumentFragment docFrag);

	/**
	 * Final, so both string checks always see the same trimmed text from the subclass's fragment.
	 */
	protected final String getValue(Context ctx) {
		return DMUtils.trim(DMUtils.documentFragmentToString(getDocumentFragment(ctx), true));
	}

}
