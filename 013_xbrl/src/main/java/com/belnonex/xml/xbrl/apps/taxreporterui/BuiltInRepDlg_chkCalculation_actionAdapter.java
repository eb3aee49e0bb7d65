/*
 * Sends each action event from the calculation check box to chkCalculation_actionPerformed on the
 * BuiltInRepDlg given at construction, unchanged.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuiltInRepDlg_chkCalculation_actionAdapter implements ActionListener {
    BuiltInRepDlg adaptee;

    BuiltInRepDlg_chkCalculation_actionAdapter(BuiltInRepDlg adaptee) {
       this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
       adaptee.chkCalculation_actionPerformed(e);
    }
}
