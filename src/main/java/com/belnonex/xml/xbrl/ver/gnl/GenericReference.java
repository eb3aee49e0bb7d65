/*
 * A reference resource built from parts, each given by namespace URI, local name and value.
 */
package com.belnonex.xml.xbrl.ver.gnl;

public interface GenericReference extends GenericResource {

    GenericPartList getParts();
    
    
    GenericPart addPart(String strNamespaceURI, String strLocalName, String strValue);
    
    boolean removePart(GenericPart part);

}
