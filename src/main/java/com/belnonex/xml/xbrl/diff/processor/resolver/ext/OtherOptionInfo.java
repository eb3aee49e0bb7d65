/*
 * Describes a named extra option with titled item and value lists, their raw counterparts and one
 * indent per item.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ext;

public interface OtherOptionInfo {

    String getName();
    String getDescription();
    
    String getItemTitle();
    String getItemDescription();
    
    String getValueTitle();
    String getValueDescription();
    
    String[] getItems();
    String[] getRawItems();
    String[] getValues();
    String[] getRawValues();
    int[] getIndents();
    
}
