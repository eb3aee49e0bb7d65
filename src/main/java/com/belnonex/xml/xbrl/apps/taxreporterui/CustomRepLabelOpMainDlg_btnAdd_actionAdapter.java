package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Add button's action events to CustomRepLabelOpMainDlg.btnAdd_actionPerformed, which
 * opens the language and role dialog.
 */
class CustomRepLabelOpMainDlg_btnAdd_actionAdapter implements ActionListener
{
    /**
     * Dialog that receives every forwarded event; set once by the constructor.
     */
    CustomRepLabelOpMainDlg adaptee;

    CustomRepLabelOpMainDlg_btnAdd_actionAdapter(CustomRepLabelOpMainDlg adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnAdd_actionPerformed(e);
    }
}
