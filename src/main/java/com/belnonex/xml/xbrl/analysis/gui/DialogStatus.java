/*
 * Modal progress dialog with an indeterminate bar, a status label and a Cancel button. As a
 * ReportAnalysisButlerFieldMessageHandler, it receives progress text and shows it after the
 * Status: prefix. DialogOpenRepository shows it while field.walk runs on a worker thread and
 * disposes it when the walk ends.
 */
package com.belnonex.xml.xbrl.analysis.gui;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisButlerFieldMessageHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * <p>Title: xbrl analysis framework</p>
 * <p>Description:  it shows status. </p>
 */
public class DialogStatus
    extends JDialog implements ReportAnalysisButlerFieldMessageHandler {

  JPanel panel = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel panelTop = new JPanel();
  JPanel jPanelProgressBar = new JPanel();
  JProgressBar jProgressBar = new JProgressBar();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel labelTitle = new JLabel();
  JPanel panelBottom = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel panelCancel = new JPanel();
  JButton jbCancel = new JButton();

  /**
   * 親Frame を指定してフレームを生成します.
   * @param frame JFrame
   * @param title フレームのタイトル
   * @param modal ダイアログオプション
   */
  public DialogStatus(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 既定のフレームを生成します.
   * ダイアログオプションはmodalです.
   */
  public DialogStatus() {
    // It has no owner and an empty title; being modal, setVisible(true) blocks its caller until
    // dispose.
    this(null, "", true);
  }

  private void jbInit() throws Exception {
    panel.setLayout(borderLayout1);
    panelTop.setLayout(borderLayout2);
    labelTitle.setText("Status: loading");
    jProgressBar.setPreferredSize(new Dimension(350, 16));
    panelBottom.setLayout(borderLayout3);
    jbCancel.setText("Cancel");
    getContentPane().add(panel);
    panel.add(panelTop, BorderLayout.NORTH);
    panel.add(jPanelProgressBar, BorderLayout.CENTER);
    jPanelProgressBar.add(jProgressBar, null);
    panelTop.add(jPanel1, BorderLayout.WEST);
    jPanel1.add(labelTitle, null);
    panel.add(panelBottom, BorderLayout.SOUTH);
    panelBottom.add(panelCancel, BorderLayout.EAST);
    panelCancel.add(jbCancel, null);
    // Indeterminate mode animates without a percentage, since no progress amount is ever set.
    jProgressBar.setIndeterminate(true);
  }

  /**
   * 経過メッセージを表示します.
   * @param message String
   */
  public void message(String message) {
    // Replaces the initial loading text; each call overwrites the previous message rather than
    // appending to it.
    labelTitle.setText("Status: " + message);
  }
}
