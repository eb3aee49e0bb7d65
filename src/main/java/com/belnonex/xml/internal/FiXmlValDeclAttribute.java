/*
 * Holds one attribute's declaration: its name, an integer type code, a list of type names, an
 * integer default code, an optional default value and the hash value that the attribute table
 * stores. Each setter overwrites its field, appendTypeName adds to the list and hasTypeName
 * searches it.
 */
package com.belnonex.xml.internal;

import java.util.Vector;

/*
 * A class for holding declaration information of each attribute
 */
public class FiXmlValDeclAttribute {

	///////////////////////////////////////////////////////////////////////
	// Constructors / Finalize
	///////////////////////////////////////////////////////////////////////

	public FiXmlValDeclAttribute() {
		// The type-name list starts empty and the default value null, so getDefaultValue returns
		// null until setDefaultValue is called; the integer codes start at 0.
		m_arrayustrAttrType = new Vector();
		m_ustrDefaultValue = null;
	}

	///////////////////////////////////////////////////////////////////////
	// Public methods
	///////////////////////////////////////////////////////////////////////
	/* Fulfill each data resource information */
	public void setAttrType(int a_attrType) {
		m_enumAttrType = a_attrType;
		return;
	}

	public void appendTypeName(String a_Name) {
		m_arrayustrAttrType.addElement(a_Name);
	}

	public void setAttrDefault(int a_attrDefault) {
		m_enumAttrDefault = a_attrDefault;
	}

	public void setDefaultValue(String a_strDefaultValue) {
		m_ustrDefaultValue = a_strDefaultValue;
	}

	public void setName(String a_strName) {
		m_ustrName = a_strName;
	}

	/* reference to each data source information */
	public int getAttrType() {
		return m_enumAttrType;
	}

	/**
	 * Linear, case-sensitive search using equals; once the list is non-empty, a null argument
	 * throws NullPointerException.
	 */
	public boolean hasTypeName(String a_strName) {
		for (int i = 0; i < m_arrayustrAttrType.size(); i++) {
			if (a_strName.equals((String) m_arrayustrAttrType.elementAt(i))) {
				return true;
			}
        }

		return false;
	}

	public int getAttrDefault() {
		return m_enumAttrDefault;
	}

	public String getDefaultValue() {
		return m_ustrDefaultValue;
	}

	/**
	 * getName
	 *
	 * @return String
	 */
	public String getName() {
		return m_ustrName;
	}

	///////////////////////////////////////////////////////////////////////
	// Public methods(END)
	///////////////////////////////////////////////////////////////////////

	/**
	 * setHashValue
	 *
	 * @param iHashValue
	 *            int
	 */
	public void setHashValue(int iHashValue) {
		// The attribute table sets this to the name's String hash code when it stores the
		// declaration.
		m_iHashValue = iHashValue;
	}

	/**
	 * getHashValue
	 *
	 * @return int
	 */
	public int getHashValue() {
		return m_iHashValue;
	}

	///////////////////////////////////////////////////////////////////////
	// Private properties
	///////////////////////////////////////////////////////////////////////

	private String m_ustrName;
	private int m_enumAttrType;
	private Vector m_arrayustrAttrType;
	private int m_enumAttrDefault;
	private String m_ustrDefaultValue;
	private int m_iHashValue;

	///////////////////////////////////////////////////////////////////////
	// Private properties(END)
	///////////////////////////////////////////////////////////////////////
}
