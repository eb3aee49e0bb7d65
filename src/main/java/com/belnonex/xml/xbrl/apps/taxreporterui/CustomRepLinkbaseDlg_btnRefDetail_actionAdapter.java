package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards clicks on the detail button to the dialog's handler method.
 */
class CustomRepLinkbaseDlg_btnRefDetail_actionAdapter implements ActionListener {
  CustomRepLinkbaseDlg adaptee;

  CustomRepLinkbaseDlg_btnRefDetail_actionAdapter(CustomRepLinkbaseDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnRefDetail_actionPerformed(e);
  }
}
