package com.belnonex.xml.xmlschema.component;

/**
 * XSCFacet interface represents of XML Representation of Constraining Facets.
 */
public interface XSCFacet extends XMLSchemaComponent {

    /** This returns the facet type in <CODE>int</CODE>.
     * @return int, which represents the facet type.
     */
    public int getFacetType();
}
