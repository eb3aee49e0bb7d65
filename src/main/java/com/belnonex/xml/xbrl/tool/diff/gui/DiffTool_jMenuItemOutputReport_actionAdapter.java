/*
 * Forwards each action event from the report output menu item, registered in DiffTool.jbInit, to
 * the frame's handler that opens a directory chooser.
 */
package com.belnonex.xml.xbrl.tool.diff.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffTool_jMenuItemOutputReport_actionAdapter implements ActionListener {
    DiffTool adaptee;

    DiffTool_jMenuItemOutputReport_actionAdapter(DiffTool adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuItemOutputReport_actionPerformed(e);
    }
}
