/*
 * Abstract JTable base whose subclasses return the link model behind a given row index.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;

import javax.swing.JTable;

public abstract class TableUnmappedLink extends JTable{
    public TableUnmappedLink(){
        super();
    }
    public abstract LinkModel getLinkModelAt(int row);
}
