/*
 * Forwards each action event from the About menu item, registered in DiffTool.jbInit, to the
 * frame's handler that opens the About dialog.
 */
package com.belnonex.xml.xbrl.tool.diff.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffTool_jMenuHelpAbout_ActionAdapter implements ActionListener {
    DiffTool adaptee;

    DiffTool_jMenuHelpAbout_ActionAdapter(DiffTool adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuHelpAbout_actionPerformed(e);
    }
}
