/*
 * Hands each Cancel button action event to btnCancel_actionPerformed on the CustomRepDetailDlg
 * given at construction, which disposes the dialog.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRepDetailDlg_btnCancel_actionAdapter implements ActionListener {
  CustomRepDetailDlg adaptee;

  CustomRepDetailDlg_btnCancel_actionAdapter(CustomRepDetailDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
