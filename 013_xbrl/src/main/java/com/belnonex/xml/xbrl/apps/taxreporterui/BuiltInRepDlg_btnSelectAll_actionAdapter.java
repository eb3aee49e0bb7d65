/*
 * Forwards each Select All button action event to btnSelectAll_actionPerformed on the
 * BuiltInRepDlg it was constructed with, which does the actual work.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuiltInRepDlg_btnSelectAll_actionAdapter implements ActionListener {
    BuiltInRepDlg adaptee;

    BuiltInRepDlg_btnSelectAll_actionAdapter(BuiltInRepDlg adaptee) {
       this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
       adaptee.btnSelectAll_actionPerformed(e);
    }
}
