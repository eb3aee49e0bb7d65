package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Address;

/**
 * Address information implementation class.
 */
public final class AddressImpl implements Address {
    
    /**
     * The values are stored as given when the address is built. No setter exists, so an address
     * never changes afterwards.
     */
    private String xBase;
    private String uri;
    /**
     * Null when the href has no '#', and empty when it ends in '#' alone. Callers rely on telling
     * these two cases apart.
     */
    private String fragmentIdentifier;
    private String encodedAbsoluteURI;
    
    /**
     * Reject constructing class without parameters.
     */
    private AddressImpl(){}
    
    /**
     * Package-private, so only classes in this package create addresses.
     */
    AddressImpl(String xBase, String uri, String fragmentIdentifier, String encodedAbsoluteURI){
        this.xBase = xBase;
        this.uri = uri;
        this.fragmentIdentifier = fragmentIdentifier;
        this.encodedAbsoluteURI = encodedAbsoluteURI;
    }
    
    /**
     * Obtains <code>xml:base</code> attribute.
     * @return The <code>xml:base</code> attribute.
     */
    public String getXBase() {
        return xBase;
    }
    
    /**
     * Obtains URI.
     * @return The URI.
     */
    public String getURI() {
        return uri;
    }
    
    /**
     * An anchor identifier to locate the linked resource.
     * Obtains the state "This <code>href</code> attribute does not have "#".".
     * @return <code>null</code> for no anchor, and an empty string for '#' character only.
     */
    public String getFragmentIdentifier() {
        return fragmentIdentifier;
    }
    
    /**
     * Obtains an encoded absolute URI.
     * @return The absolute URI.
     */
    public String getEncodedAbsoluteURI() {
        return encodedAbsoluteURI;
    }
}
