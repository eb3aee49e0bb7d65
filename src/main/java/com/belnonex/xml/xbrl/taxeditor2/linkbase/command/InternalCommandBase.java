/*
 * Base that holds a source object. Subclasses assign source themselves; otherwise getSource
 * returns null.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

public abstract class InternalCommandBase implements InternalCommand {


    public Object getSource() {
        return source;
    }
    
    
    protected InternalCommandBase() {
    }

    
    protected Object source;
}
