/*
 * Hashtable of attribute declarations keyed by name; storing one records the name's hash code in
 * it and replaces any earlier entry with that name.
 */
package com.belnonex.xml.internal;

import java.util.Hashtable;

public class FiXmlValAttrHashTable extends Hashtable {
	public void createTable(int a_iTableSize) {
	}

	public FiXmlValAttrHashTable() {
	}

	public FiXmlValAttrHashTable(int a_iTableSize) {
		super(a_iTableSize);
	}

	public void setDeclAttr(FiXmlValDeclAttribute a_declAttr) {
		a_declAttr.setHashValue(a_declAttr.getName().hashCode());
		put(a_declAttr.getName(), a_declAttr);
	}

	public FiXmlValDeclAttribute getDeclAttr(String a_ustrAttrName) {
		return (FiXmlValDeclAttribute) get(a_ustrAttrName);
	}
}
