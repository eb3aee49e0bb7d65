/*
 * A single named part of a reference, holding a string value.
 */
package com.belnonex.xml.xbrl.ver.gnl;

public interface GenericPart extends GenericComponent {

    String getValue();
    
    void setValue(String strVal);
}
