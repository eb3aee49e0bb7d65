package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;

/**
 * Facet interface for REAL class/object.
 *
 * @see   Facet
 *
 */
public interface FacetInt extends Facet {

    /**
     * Returns facet name.
     *
     * @return the facet name.
     */
    public String getFacetName();

    /**
     * Returns the derived type which contains this facet.
     *
     * @return the derived type which contains this facet.
     */
    public DerivedType getDerivedType();

    /**
     * Links this facet to the derived type that contains it. This is the value getDerivedType is
     * expected to return.
     */
    public void setDerivedType(DerivedTypeInt parent);

    /**
     * Validates contents based on contents of this facet.
     *
     * @param parent the parent derived type.
     * @return null if validated, otherwise error information in String.
     */
    public Object validate(DerivedTypeInt parent);

    /**
     * Returns the XMLSchema which owns this facet.
     *
     * @return owner XMLSchema
     */
    public XMLSchema getOwnerXMLSchema();

}
