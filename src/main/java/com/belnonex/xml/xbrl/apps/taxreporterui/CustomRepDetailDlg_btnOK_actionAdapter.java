/*
 * Forwards the OK button's action events to the owning CustomRepDetailDlg by calling its
 * btnOK_actionPerformed handler.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRepDetailDlg_btnOK_actionAdapter implements ActionListener {
    /**
     * Dialog that receives every forwarded event; set once by the constructor.
     */
    CustomRepDetailDlg adaptee;

    CustomRepDetailDlg_btnOK_actionAdapter(CustomRepDetailDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnOK_actionPerformed(e);
    }
}
