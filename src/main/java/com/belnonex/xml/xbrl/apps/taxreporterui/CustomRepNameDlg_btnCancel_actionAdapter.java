/*
 * Action listener that routes Cancel button clicks to CustomRepNameDlg.btnCancel_actionPerformed,
 * which closes that dialog without adding a report.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * アクションアダプター
 */
class CustomRepNameDlg_btnCancel_actionAdapter implements ActionListener {
  CustomRepNameDlg adaptee;

  CustomRepNameDlg_btnCancel_actionAdapter(CustomRepNameDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
