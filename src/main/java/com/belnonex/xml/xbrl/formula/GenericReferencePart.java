package com.belnonex.xml.xbrl.formula;

/**
 * Represents reference part of {@code gen:reference}.
 */
public interface GenericReferencePart{
    /**
     * Returns namespace of this reference part.
     */
    public String getNamespaceURI();

    /**
     * Returns local name of this reference part.
     */
    public String getLocalName();

    /**
     * Returns string value of this reference part.
     */
    public String getValue();
}
