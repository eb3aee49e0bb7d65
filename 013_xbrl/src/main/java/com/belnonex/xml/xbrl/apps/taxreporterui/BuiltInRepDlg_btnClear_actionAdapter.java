/*
 * Passes each Clear button action event straight to btnClear_actionPerformed on the BuiltInRepDlg
 * given when the listener was built.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuiltInRepDlg_btnClear_actionAdapter implements ActionListener {
    BuiltInRepDlg adaptee;

    BuiltInRepDlg_btnClear_actionAdapter(BuiltInRepDlg adaptee) {
       this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
       adaptee.btnClear_actionPerformed(e);
    }
}
