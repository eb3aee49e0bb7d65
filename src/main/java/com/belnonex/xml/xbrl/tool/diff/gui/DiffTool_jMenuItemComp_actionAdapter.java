/*
 * Forwards each action event from the compare menu item, registered in DiffTool.jbInit, to the
 * frame's handler that picks files and runs the diff.
 */
package com.belnonex.xml.xbrl.tool.diff.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffTool_jMenuItemComp_actionAdapter implements ActionListener {
    DiffTool adaptee;

    DiffTool_jMenuItemComp_actionAdapter(DiffTool adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItemComp_actionPerformed(e);
    }
}
