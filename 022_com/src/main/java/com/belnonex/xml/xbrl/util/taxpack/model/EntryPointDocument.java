package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface represents the 'entryPointDocument' elements in
 * <code>entryPoint</code> element in <code>taxonomyPackage</code>.
 * This element has 'href' attribute.
 * @see TaxPackConstants#W_HREF
 */
public interface EntryPointDocument extends DocRefElem {}
