/*
 * Forwards action events from the definition Detail button to btnDefDetail_actionPerformed on the
 * given CustomRepLinkbaseDlg.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRepLinkbaseDlg_btnDefDetail_actionAdapter implements ActionListener {
  CustomRepLinkbaseDlg adaptee;

  CustomRepLinkbaseDlg_btnDefDetail_actionAdapter(CustomRepLinkbaseDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnDefDetail_actionPerformed(e);
  }
}
