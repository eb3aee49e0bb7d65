/*
 * Unit-side counterpart of the context filter base, limited to the String and Regex modes. The
 * constructor maps the type name to a flag and precompiles a Regex value, accept dispatches on
 * that flag, and subclasses only supply getValue to pick the unit text being compared.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.UnitFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class AbstractUnitFilter implements UnitFilter {

	protected final String m_type;
	protected final String m_value;

	protected boolean m_isTypeString = false;
	protected boolean m_isTypeRegex = false;
	protected Pattern m_pattern;


	public AbstractUnitFilter(String type, String value) {
		m_type = type;
		m_value = value;
		// Any type other than String or Regex leaves both flags false, so accept returns false for
		// every unit; a pattern that fails to compile leaves m_pattern null, with the same result
		// for Regex.
		if (type != null) {
			if ("String".equals(type)) {
				m_isTypeString = true;
			}
			else if ("Regex".equals(type)) {
				m_isTypeRegex = true;
				if (value != null && value.length() > 0) {
					try {
						m_pattern = Pattern.compile(value);
					}
					catch (PatternSyntaxException e) {
						// TODO: エラー処理
					}
				}
			}
		}
	}

	public void initialize(Instance instance) {
	}

	public void dispose() {
	}

	public boolean accept(Unit unit) {
		if (m_isTypeString) {
			return accept_string(unit);
		}
		if (m_isTypeRegex) {
			return accept_regex(unit);
		}
		return false;
	}

	protected boolean accept_string(final Unit unit) {
		String value = getValue(unit);
		if (m_value == null || m_value.length() <= 0 || value == null || value.length() <= 0) {
			return false;
		}
		return m_value.equals(value);
	}

	protected boolean accept_regex(final Unit unit) {
		String value = getValue(unit);
		if (m_pattern == null || value == null || value.length() <= 0) {
			return false;
		}
		return m_pattern.matcher(value).find();
	}

	protected abstract String getValue(final Unit unit);

}
