/*
 * Forwards the label-option button's action events to the owning CustomRepDetailDlg by calling its
 * btnLabelOption_actionPerformed handler with the same event.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRepDetailDlg_btnLabelOption_actionAdapter implements
                ActionListener {
    /**
     * Dialog that receives every forwarded event; set once by the constructor.
     */
    CustomRepDetailDlg adaptee;

    CustomRepDetailDlg_btnLabelOption_actionAdapter(CustomRepDetailDlg adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnLabelOption_actionPerformed(e);
    }
}
