package com.belnonex.xml.xbrl.formula;

/**
 * Represents resource information of {@code gen:reference}.
 */
public interface GenericReference extends ResourceInformation{
    /**
     * Returns the parts of this reference.
     */
    public GenericReferencePart[] getParts();
}
