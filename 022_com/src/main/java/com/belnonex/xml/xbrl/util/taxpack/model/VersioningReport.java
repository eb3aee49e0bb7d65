package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface represents
 * <code>versioningReport</code> element in <code>versioningReports</code>
 * element in <code>taxonomyPackage</code>.
 * This element has 'href' attribute.
 */
public interface VersioningReport extends DocRefElem {}
