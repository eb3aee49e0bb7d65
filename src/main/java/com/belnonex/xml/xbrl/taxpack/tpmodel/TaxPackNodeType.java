/*
 * Marker type with no members; its instances label node kinds.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface TaxPackNodeType {
}
