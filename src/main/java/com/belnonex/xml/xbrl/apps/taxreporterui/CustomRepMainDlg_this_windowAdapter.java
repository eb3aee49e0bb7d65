/*
 * Forwards window-closed events from the window it listens to into
 * CustomRepMainDlg.this_windowClosed, keeping that dialog in a field.
 */
package com.belnonex.xml.xbrl.apps.taxreporterui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * ウィンドウアダプター
 */
class CustomRepMainDlg_this_windowAdapter extends WindowAdapter {
  CustomRepMainDlg adaptee;

  CustomRepMainDlg_this_windowAdapter(CustomRepMainDlg adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosed(WindowEvent e) {
    adaptee.this_windowClosed(e);
  }
}
