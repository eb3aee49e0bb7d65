/*
 * Forwards each Down button action event to btnDown_actionPerformed on the CustomRepDetailDlg it
 * was built with, unchanged.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRepDetailDlg_btnDown_actionAdapter implements ActionListener {
  CustomRepDetailDlg adaptee;

  CustomRepDetailDlg_btnDown_actionAdapter(CustomRepDetailDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnDown_actionPerformed(e);
  }
}
