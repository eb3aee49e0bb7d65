/*
 * Routes each action event from the label check box to chkLabel_actionPerformed on the
 * BuiltInRepDlg it was built with.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuiltInRepDlg_chkLabel_actionAdapter implements ActionListener {
    BuiltInRepDlg adaptee;

    BuiltInRepDlg_chkLabel_actionAdapter(BuiltInRepDlg adaptee) {
       this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
       adaptee.chkLabel_actionPerformed(e);
    }
}
