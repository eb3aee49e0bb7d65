/*
 * Holds one parsed path step: namespace URI, local name and position. Setters are package-private,
 * so only classes in this package can fill it; until set, fields are null and 0.
 */
package com.belnonex.xml.xbrl.util;

public final class LocationStep {
    
    private String namespaceURI;
    private String localName;
    private int position;
    
    void setNamespaceURI(String namespaceURI) {
    	this.namespaceURI = namespaceURI;
    }
    
    public String getNamespaceURI() {
    	return namespaceURI;
    }
    
    void setLocalName(String localName) {
    	this.localName = localName;
    }
    
    public String getLocalName() {
    	return localName;
    }
    
    void setPosition(int position) {
    	this.position = position;
    }
    
    public int getPosition() {
    	return position;
    }
    
}
