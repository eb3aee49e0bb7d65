/*
 * An attribute node that exposes its text value and the element that owns it.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface TaxPackAttr extends TaxPackNode {
	String getValue();

	TaxPackElem getElement();
}
