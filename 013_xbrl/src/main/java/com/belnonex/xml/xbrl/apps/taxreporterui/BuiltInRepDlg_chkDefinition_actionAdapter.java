/*
 * Sends each action event from the definition check box to chkDefinition_actionPerformed on the
 * BuiltInRepDlg passed in at construction, unchanged.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuiltInRepDlg_chkDefinition_actionAdapter implements ActionListener {
    BuiltInRepDlg adaptee;

    BuiltInRepDlg_chkDefinition_actionAdapter(BuiltInRepDlg adaptee) {
       this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
       adaptee.chkDefinition_actionPerformed(e);
    }
}
