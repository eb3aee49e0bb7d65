package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Remove button's action events to CustomRepLabelOpMainDlg.btnRemove_actionPerformed,
 * which confirms and then deletes the selected label entry.
 */
class CustomRepLabelOpMainDlg_btnRemove_actionAdapter implements ActionListener
{
    /**
     * Dialog that receives every forwarded event; set once by the constructor.
     */
    CustomRepLabelOpMainDlg adaptee;

    CustomRepLabelOpMainDlg_btnRemove_actionAdapter(CustomRepLabelOpMainDlg
                                                adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnRemove_actionPerformed(e);
    }
}
