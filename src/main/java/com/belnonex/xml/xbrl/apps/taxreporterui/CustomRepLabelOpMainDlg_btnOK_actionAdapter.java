package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button's action events to CustomRepLabelOpMainDlg.btnOK_actionPerformed, which
 * closes the dialog.
 */
class CustomRepLabelOpMainDlg_btnOK_actionAdapter implements ActionListener
{
    /**
     * Dialog that receives every forwarded event; set once by the constructor.
     */
    CustomRepLabelOpMainDlg adaptee;

    CustomRepLabelOpMainDlg_btnOK_actionAdapter(CustomRepLabelOpMainDlg adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnOK_actionPerformed(e);
    }
}
