package com.belnonex.xml.xbrl.taxpack.tpmodel;

/**
 * <p>
 * Document reference to an entry point document of an entry point.
 * </p>
 */
public interface EntryPointDocument extends DocRefElem {
}
