/*
 * Routes each action event from the chkLabelYN check box to chkLabelYN_actionPerformed on the
 * BuiltInRepDlg held since construction, unchanged.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuiltInRepDlg_chkLabelYN_actionAdapter implements ActionListener {
    BuiltInRepDlg adaptee;

    BuiltInRepDlg_chkLabelYN_actionAdapter(BuiltInRepDlg adaptee) {
       this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
       adaptee.chkLabelYN_actionPerformed(e);
    }
}
