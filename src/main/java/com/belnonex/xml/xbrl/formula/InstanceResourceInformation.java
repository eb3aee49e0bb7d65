package com.belnonex.xml.xbrl.formula;

/**
 * Represents resource information of XBRL instance.
 */
public interface InstanceResourceInformation extends ResourceInformation{
    /**
     * Name, local part, of the requested instance.
     */
    public String getInstanceLocalName();

    /**
     * Namespace URI of the requested instance.
     */
    public String getInstanceNamespaceURI();
}
