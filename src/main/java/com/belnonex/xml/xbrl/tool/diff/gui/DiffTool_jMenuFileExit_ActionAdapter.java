/*
 * Forwards each action event from the Exit menu item, registered in DiffTool.jbInit, to the
 * frame's exit handler, which ends the process.
 */
package com.belnonex.xml.xbrl.tool.diff.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffTool_jMenuFileExit_ActionAdapter implements ActionListener {
    DiffTool adaptee;

    DiffTool_jMenuFileExit_ActionAdapter(DiffTool adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuFileExit_actionPerformed(e);
    }
}
