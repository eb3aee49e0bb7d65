package com.belnonex.xml.xbrl.taxpack.tpmodel;

/**
 * Document reference to a versioning report.
 */
public interface VersioningReport extends DocRefElem {

}
