/*
 * Read-only access to the parts of an XML qualified name: its namespace, local part, prefix and
 * full qualified form.
 */
package com.belnonex.xml.xsc;

public interface QName {

    public String getNamespace();
    
    public String getLocalPart();
    
    public String getQualifiedName();

    public String getPrefix();
}
