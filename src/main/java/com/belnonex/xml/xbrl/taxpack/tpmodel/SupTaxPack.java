package com.belnonex.xml.xbrl.taxpack.tpmodel;

/**
 * <p>
 * The supersededTaxonomyPackage element, a simple content element naming a
 * taxonomy package superseded by this one.
 * </p>
 */
public interface SupTaxPack extends SimConElem {
}
