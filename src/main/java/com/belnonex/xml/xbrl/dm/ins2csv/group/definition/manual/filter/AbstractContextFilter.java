/*
 * Base for filters that decide whether an XBRL context passes a rule given as a type name, a
 * value, an optional range and an XML fragment. The constructor turns the type name into one mode
 * flag and, for Regex, precompiles the value. accept then routes each context to the matching
 * accept_* method. Subclasses pick the compared context field through getValue and
 * getDocumentFragment and supply the date and XML modes. initialize and dispose do nothing here,
 * so subclasses that need per-instance setup override them.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.ContextFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.w3c.dom.DocumentFragment;

public abstract class AbstractContextFilter implements ContextFilter {

	protected final String m_type;
	protected final String m_value;
	protected final String m_range;
	protected final DocumentFragment m_docFrag;

	protected boolean m_isTypeString = false;
	protected boolean m_isTypeRegex = false;
	protected boolean m_isTypeAbsolute = false;
	protected boolean m_isTypeRelative = false;
	protected boolean m_isTypeXML = false;
	protected Pattern m_pattern;

	public AbstractContextFilter(String type, String value, String range, DocumentFragment docFrag) {
		m_type = type;
		m_value = value;
		m_range = range;
		m_docFrag = docFrag;
		// The else-if chain sets at most one flag; a null or unrecognised type sets none, and
		// accept then rejects every context.
		if (type != null) {
			if ("String".equals(type)) {
				m_isTypeString = true;
			}
			else if ("Regex".equals(type)) {
				m_isTypeRegex = true;
				if (value != null && value.length() > 0) {
					try {
						// A pattern that fails to compile leaves m_pattern null, so accept_regex
						// rejects every context.
						m_pattern = Pattern.compile(value);
					}
					catch (PatternSyntaxException e) {
						// TODO: エラー処理
					}
				}
			}
			else if ("Absolute".equals(type)) {
				m_isTypeAbsolute = true;
			}
			else if ("Relative".equals(type)) {
				m_isTypeRelative = true;
			}
			else if ("XML".equals(type)) {
				m_isTypeXML = true;
			}
		}
	}

	public void initialize(Instance instance) {
	}

	public void dispose() {
	}

	public boolean accept(Context context) {
		if (m_isTypeString) {
			return accept_string(context);
		}
		if (m_isTypeRegex) {
			return accept_regex(context);
		}
		if (m_isTypeAbsolute) {
			return accept_absolute(context);
		}
		if (m_isTypeRelative) {
			return accept_relative(context);
		}
		if (m_isTypeXML) {
			return accept_xml(context);
		}
		return false;
	}

	protected boolean accept_string(final Context context) {
		String value = getValue(context);
		// An empty filter value, or a context lacking the compared field, never matches; otherwise
		// the comparison is exact and case-sensitive.
		if (m_value == null || m_value.length() <= 0 || value == null || value.length() <= 0) {
			return false;
		}
		return m_value.equals(value);
	}

	protected boolean accept_regex(final Context context) {
		String value = getValue(context);
		if (m_pattern == null || value == null || value.length() <= 0) {
			return false;
		}
		// find matches anywhere in the value, so pattern A1 accepts XA1Y unless it is anchored
		// with ^ and $.
		return m_pattern.matcher(value).find();
	}

	protected abstract boolean accept_absolute(final Context context);

	protected abstract boolean accept_relative(final Context context);

	protected abstract boolean accept_xml(final Context context);

	protected abstract String getValue(final Context context);

	protected abstract DocumentFragment getDocumentFragment(final Context context);

}
