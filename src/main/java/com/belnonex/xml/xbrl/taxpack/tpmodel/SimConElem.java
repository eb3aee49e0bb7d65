/*
 * An element whose content is a single text value, read through getValue.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel;

public interface SimConElem extends TaxPackElem {
    String getValue();
}
