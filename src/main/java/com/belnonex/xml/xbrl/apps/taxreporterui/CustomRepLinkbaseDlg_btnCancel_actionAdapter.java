/*
 * Forwards Cancel button events to btnCancel_actionPerformed, the handler the window-closing
 * listener also calls with a null event.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRepLinkbaseDlg_btnCancel_actionAdapter implements ActionListener {
  CustomRepLinkbaseDlg adaptee;

  CustomRepLinkbaseDlg_btnCancel_actionAdapter(CustomRepLinkbaseDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
