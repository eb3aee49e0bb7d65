package com.belnonex.xml.xbrl.mapping.model.xbrl;

/**
 * Interface for XBRL element holders.
 *
 */
public interface XBRLElementHolder {

    /** Condition for normal. */
    public static final String CONDITION_NORMAL = "normal";

    /** Condition for beginning. */
    public static final String CONDITION_BEGINNING = "beginning";

    /**
     * Obtains the namespace URI of the element managed
     */
    String getElementNamespaceURI();
    
    /**
     * Obtains the name of the element managed
     */
    String getElementName();
    
    /**
     * Returns the condition of the element managed.
     *
     * @return the condition
     */
    String getCondition();
}
