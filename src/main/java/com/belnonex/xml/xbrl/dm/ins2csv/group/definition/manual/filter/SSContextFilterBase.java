/*
 * Decides whether a context passes a filter by serializing the context's selected content to
 * trimmed text and comparing it with the configured value, either by exact equality or by a
 * regular-expression search. XML comparison is left to subclasses through the abstract equals
 * method. The absolute and relative checks always reject. The value, pattern and fragment fields
 * come from the superclass.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.regex.Matcher;

import org.w3c.dom.DocumentFragment;

public abstract class SSContextFilterBase extends AbstractContextFilter {
	/**
	 * Constructs a <code>SSContextFilterBase</code> object.
	 * 
	 * @param path
	 * @param filterType
	 * @param filterValue
	 * @param frag
	 */
	public SSContextFilterBase(String path, String filterType, String filterValue, DocumentFragment frag) {
		super(path, filterType, filterValue, frag);
	}

	/**
	 * Null and empty count as the same. "A" against "A" passes, and both empty passes, but "A"
	 * against "" fails.
	 */
	protected boolean accept_string(Context context) {
		String value = getValue(context);
		if (m_value != null && m_value.length() > 0 && value != null && value.length() > 0) {
			return m_value.equals(value);
		} else if ((m_value == null || m_value.length() == 0) && (value == null || value.length() == 0)) {
			return true;
		} else {
			return false;
		}
	}

	protected final boolean accept_regex(Context context) {
		String value = getValue(context);
		if (m_pattern != null && value != null && value.length() > 0) {
			Matcher matcher = m_pattern.matcher(value);
			// find accepts a match anywhere in the text, so the pattern "03" passes "2020-03-31".
			return matcher.find();
		} else if ((m_value == null || m_value.length() == 0) && (value == null || value.length() == 0)) {
			return true;
		} else {
			return false;
		}
	}

	protected final boolean accept_absolute(Context context) {
		return false;
	}

	protected final boolean accept_relative(Context context) {
		return false;
	}

	protected boolean accept_xml(Context context) {
		return equals(context, m_docFrag);
	}

	protected abstract boolean equals(Context context, DocumentFragment frag);

	/**
	 * Both accept_string and accept_regex compare against this serialized, DMUtils-trimmed text
	 * rather than against the DOM nodes.
	 */
	protected final String getValue(Context context) {
		String content = DMUtils.documentFragmentToString(getDocumentFragment(context), true);
		return DMUtils.trim(content);
	}
}
