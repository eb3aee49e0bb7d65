/*
 * A derived simple type with an ordered facet list and an optional child simple type.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface SimpleType extends DerivedType
{
    // Methods
    public FacetList getFacets();
    public void addFacet(Facet facet);
    public void insertFacet(Facet facet, Facet insertPoint);
    public boolean removeFacet(Facet facet);
    /**
     * The enumeration values come as plain strings, one entry per value.
     */
    public void setEnumerations(String[] enumerations);
    public SimpleType getChildSimpleType();
    public void setChildSimpleType(SimpleType childSimpleType);
}
