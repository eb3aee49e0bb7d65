/*
 * Forwards the up button's action events to the owning CustomRepDetailDlg by calling its
 * btnUp_actionPerformed handler.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRepDetailDlg_btnUp_actionAdapter implements ActionListener
{
    /**
     * Dialog that receives every forwarded event; set once by the constructor.
     */
    CustomRepDetailDlg adaptee;

    CustomRepDetailDlg_btnUp_actionAdapter(CustomRepDetailDlg adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnUp_actionPerformed(e);
    }
}
