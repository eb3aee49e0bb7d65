/*
 * Forwards each action event from the presentation check box to chkPresentation_actionPerformed on
 * the BuiltInRepDlg supplied when it was created.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuiltInRepDlg_chkPresentation_actionAdapter implements ActionListener {
    BuiltInRepDlg adaptee;

    BuiltInRepDlg_chkPresentation_actionAdapter(BuiltInRepDlg adaptee) {
       this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
       adaptee.chkPresentation_actionPerformed(e);
    }
}
