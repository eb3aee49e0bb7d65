/*
 * Holds one definition's text as a settable string, which stays null after the no-argument
 * constructor; s_equals compares two definitions by that text alone through XBRLUtils.equals.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;

import java.io.Serializable;

/**
 * roleType/arcroleTypeのdefinition要素の実装.
 */
public final class DefinitionImpl implements Definition, Serializable {
	private static final long serialVersionUID = -4620584143209427170L;

	private String m_value;

	public DefinitionImpl() {
		m_value = null;
	}

	public DefinitionImpl(String value) {
		m_value = value;
	}

	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}

	/**
	 * 値が等しいかどうか.
	 */
	public boolean s_equals(Definition definition) {
		// A null argument counts as unequal, even when this value is also null.
		if (definition == null)
			return false;
		return XBRLUtils.equals(definition.getValue(), getValue());
	}
}
