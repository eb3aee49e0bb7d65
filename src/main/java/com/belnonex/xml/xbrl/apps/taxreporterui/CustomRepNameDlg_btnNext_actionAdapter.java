/*
 * Action listener that routes Next button clicks to CustomRepNameDlg.btnNext_actionPerformed,
 * which validates the entered name and opens the linkbase dialog.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * アクションアダプター
 */
class CustomRepNameDlg_btnNext_actionAdapter implements ActionListener {
  CustomRepNameDlg adaptee;

  CustomRepNameDlg_btnNext_actionAdapter(CustomRepNameDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnNext_actionPerformed(e);
  }
}
