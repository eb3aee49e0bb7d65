package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Cancel button's action events to CustomRepLabelLangRole.btnCancel_actionPerformed.
 */
class CustomRepLabelLangRole_btnCancel_actionAdapter implements ActionListener
{
    /**
     * Dialog that receives every forwarded event; set once by the constructor.
     */
    CustomRepLabelLangRole adaptee;

    CustomRepLabelLangRole_btnCancel_actionAdapter(CustomRepLabelLangRole adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnCancel_actionPerformed(e);
    }
}
