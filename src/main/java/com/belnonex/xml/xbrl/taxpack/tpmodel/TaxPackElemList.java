/*
 * Read-only indexed element collection with a size and a membership test.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface TaxPackElemList {
	TaxPackElem get(int index);

	int size();

	boolean contains(TaxPackElem elem);
}
