/*
 * Hands each Generate Report button action event to btnGenerateReport_actionPerformed on the
 * BuiltInRepDlg supplied at construction, keeping the handling inside the dialog.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuiltInRepDlg_btnGenerateReport_actionAdapter implements ActionListener {
    BuiltInRepDlg adaptee;

    BuiltInRepDlg_btnGenerateReport_actionAdapter(BuiltInRepDlg adaptee) {
       this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
       adaptee.btnGenerateReport_actionPerformed(e);
    }
}
