/*
 * Read-only view of a named mapping exposing paired first and second string arrays.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ext;

public interface MapInfo {

    String getName();
    String getDescription();
    
    String[] getFirsts();
    String[] getSeconds();
    
}
