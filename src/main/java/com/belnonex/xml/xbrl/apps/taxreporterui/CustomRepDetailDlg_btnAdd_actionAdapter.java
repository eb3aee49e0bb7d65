/*
 * Forwards each action event from the Add button to btnAdd_actionPerformed on the
 * CustomRepDetailDlg supplied at construction.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomRepDetailDlg_btnAdd_actionAdapter implements ActionListener {
  CustomRepDetailDlg adaptee;

  CustomRepDetailDlg_btnAdd_actionAdapter(CustomRepDetailDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnAdd_actionPerformed(e);
  }
}
