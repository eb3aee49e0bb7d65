package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface represents the elements which supports 'xml:lang' attribute.
 * @see TaxPackConstants#W_LANG
 * <br>The interface is implemented by name, description,
 * publisher, etc.
 */
public interface MultiLingElem extends SimConElem {

    /**
     * Returns the xml:lang attribute value.
     * @return the xml:lang attribute value.
     */
    abstract String getLang();
}
