/*
 * Forwards each action event from the "from" element-view menu item, registered in
 * DiffTool.jbInit, to the frame's handler that opens the node view dialog.
 */
package com.belnonex.xml.xbrl.tool.diff.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffTool_jMenuItemFromElementView_actionAdapter implements java.awt.event.ActionListener {
    DiffTool adaptee;

    DiffTool_jMenuItemFromElementView_actionAdapter(DiffTool adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItemFromElementView_actionPerformed(e);
    }
}
