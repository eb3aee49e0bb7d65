package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on the detail button to the dialog's handler method.
 */
class CustomRepLinkbaseDlg_btnSchemaDetail_actionAdapter implements ActionListener {
  CustomRepLinkbaseDlg adaptee;

  CustomRepLinkbaseDlg_btnSchemaDetail_actionAdapter(CustomRepLinkbaseDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSchemaDetail_actionPerformed(e);
  }
}
