/*
 * Wraps a label so a combo box item displays exactly that text through toString, or null if none
 * was given.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer;

public class ComboBoxString
{
    private String label = null;
    
    public ComboBoxString( String label )
    {
        this.label = label;
    }
    
    public String toString()
    {
        return label;
    }
}
