package com.belnonex.xml.xbrl.util.taxpack.model;

/**
 * The interface is implemented by elements whose content
 * consist of just text.
 * The interface is implemented by name, description, publisher,
 * supersededTaxonomyPackage, etc.
 */
public interface SimConElem extends TaxPackElem {

    /**
     * Returns the text content of this element.
     * @return the text content.
     */
    abstract String getValue();
}
