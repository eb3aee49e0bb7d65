/*
 * Forwards each action event from the search option menu item, registered in DiffTool.jbInit, to
 * the frame's handler that opens the search option dialog.
 */
package com.belnonex.xml.xbrl.tool.diff.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffTool_jMenuItemSearchOption_actionAdapter implements ActionListener {
    DiffTool adaptee;

    DiffTool_jMenuItemSearchOption_actionAdapter(DiffTool adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItemSearchOption_actionPerformed(e);
    }
}
