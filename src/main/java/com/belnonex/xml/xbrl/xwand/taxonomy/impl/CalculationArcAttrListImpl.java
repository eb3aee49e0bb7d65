/*
 * Attribute list for calculation arcs that adds rules for the no-namespace attribute weight on top
 * of ArcAttrListImpl. That attribute is refused as a settable generic attribute but is always
 * accepted as valid. Every other name, and weight in a non-empty namespace, is left to the
 * superclass.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.ArcAttrListImpl;

import java.util.HashSet;

public final class CalculationArcAttrListImpl extends ArcAttrListImpl {
	private static final long serialVersionUID = 2892873068763957003L;

	//---------------------------------------------------------------------------------------------
	// local names of no-namespace attributes
	//
	private static final HashSet phLNSet = new HashSet(); // not settable as generic attributes
	private static final HashSet okLNSet = new HashSet(); // always valid

	static {
		phLNSet.add("weight");

		okLNSet.add("weight");
	}
	//---------------------------------------------------------------------------------------------

	public CalculationArcAttrListImpl(CalculationArcImpl calculationArc) {
		super(calculationArc);
	}

	// overriding the ArcAttrListImpl methods
	//
	public boolean isSettableAttribute(String namespaceURI, String localName) {
		// For example, an empty namespace with weight returns false without consulting the
		// superclass, while an empty namespace with any other local name is decided by
		// ArcAttrListImpl.
		if (isEmpty(namespaceURI) && localName != null && phLNSet.contains(localName)) return false;
		return super.isSettableAttribute(namespaceURI, localName);
	}

	public boolean isValidAttribute(String namespaceURI, String localName) {
		// For example, an empty namespace with weight returns true immediately; other combinations
		// are decided by the superclass.
		if (isEmpty(namespaceURI) && localName != null && okLNSet.contains(localName)) return true;
		return super.isValidAttribute(namespaceURI, localName);
	}
}

// end of CalculationArcAttrListImpl.java
