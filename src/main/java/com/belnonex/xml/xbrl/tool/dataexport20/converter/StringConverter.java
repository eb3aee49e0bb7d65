/*
 * Contract for converting an object to text, with an ID and display name.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

public interface StringConverter {
    
    public String getName();
    
    public String getId();

    public String convertToString(Object obj);
}
