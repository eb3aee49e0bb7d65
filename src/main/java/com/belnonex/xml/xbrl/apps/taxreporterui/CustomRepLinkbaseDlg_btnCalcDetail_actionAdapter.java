/*
 * Forwards action events from the calculation Detail button to btnCalcDetail_actionPerformed on
 * the CustomRepLinkbaseDlg it was given.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRepLinkbaseDlg_btnCalcDetail_actionAdapter implements ActionListener {
  CustomRepLinkbaseDlg adaptee;

  CustomRepLinkbaseDlg_btnCalcDetail_actionAdapter(CustomRepLinkbaseDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCalcDetail_actionPerformed(e);
  }
}
