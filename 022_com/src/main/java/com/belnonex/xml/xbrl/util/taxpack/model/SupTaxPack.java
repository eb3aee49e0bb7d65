package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface represents
 * <code>supersededTaxonomyPackage</code> element in <code>supersededTaxonomyPackages</code>
 * element in <code>taxonomyPackage</code>.
 */
public interface SupTaxPack extends SimConElem {}
