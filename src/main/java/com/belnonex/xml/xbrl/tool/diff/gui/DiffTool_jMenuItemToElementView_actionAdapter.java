/*
 * Forwards each action event from the "to" element-view menu item, registered in DiffTool.jbInit,
 * to the frame's handler that opens the node view dialog.
 */
package com.belnonex.xml.xbrl.tool.diff.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffTool_jMenuItemToElementView_actionAdapter implements ActionListener {
    DiffTool adaptee;

    DiffTool_jMenuItemToElementView_actionAdapter(DiffTool adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItemToElementView_actionPerformed(e);
    }
}
