package com.belnonex.xml.xbrl.xlink.dataset;

/**
 *
 * Address information interface.
 */
public interface Address {
    /**
     * Obtains <code>xml:base</code> attribute
     * that specifies the base (URI) to resolve URI references.
     * 
     * @return The <code>xml:base</code> attribute.
     */
    public String getXBase();

    /**
     * Obtains the URI.
     * 
     * @return The URI.
     */
    public String getURI();
    
    /**
     * An anchor identifier to locate the linked resource.
     * Obtains the state "This <code>href</code> attribute does not have "#".".
     * 
     * @return <code>null</code> for no anchor, and an empty string for '#' character only.
     */
    public String getFragmentIdentifier();
    
    /**
     * Obtains an encoded absolute URI.
     *
     * @return The absolute URI.
     */
    public String getEncodedAbsoluteURI();
}
