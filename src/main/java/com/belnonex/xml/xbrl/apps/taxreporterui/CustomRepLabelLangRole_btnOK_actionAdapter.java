package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button's action events to CustomRepLabelLangRole.btnOK_actionPerformed, which
 * validates and records the chosen pair.
 */
class CustomRepLabelLangRole_btnOK_actionAdapter implements ActionListener
{
    /**
     * Dialog that receives every forwarded event; set once by the constructor.
     */
    CustomRepLabelLangRole adaptee;

    CustomRepLabelLangRole_btnOK_actionAdapter(CustomRepLabelLangRole adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnOK_actionPerformed(e);
    }
}
