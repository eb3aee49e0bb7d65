/*
 * Shows a dialog with a status label, a message line and a progress bar, and acts as the
 * ProgressEventHandler that receives progress updates. Every constructor goes through the
 * three-argument one, which builds the layout, sets the bar to run from 0 to 100 starting at 0,
 * and packs the window. The shorter forms use the title "Progress" and make the dialog modal.
 */
package com.belnonex.xml.xbrl.fragmentation.swing;

import com.belnonex.xml.xbrl.fragmentation.ProgressEventHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * implementation class for the taxonomy fragmentation status process
 *
 */

public class DialogProgressWindow extends JDialog implements ProgressEventHandler  {

  JPanel mainPanel = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpTop = new JPanel();
  JPanel jpCenter = new JPanel();
  JPanel jpBottom = new JPanel();
  JLabel jlMessage = new JLabel();
  JProgressBar progressBar = new JProgressBar();
  JLabel jlStatus = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  JLabel jlSpace = new JLabel();

  public DialogProgressWindow(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      jbInit();
      // With a maximum of 100, progress values act as percentages; JProgressBar's model clamps
      // values outside 0 to 100.
      progressBar.setMaximum(100);
      progressBar.setValue(0);
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public DialogProgressWindow() {
    // A null owner gives a modal dialog with no parent frame.
    this(null, "Progress", true);
  }

  public DialogProgressWindow(Frame owner) {
	  this(owner, "Progress", true);
  }

  private void jbInit() throws Exception {

    mainPanel.setLayout(borderLayout1);
    jlMessage.setText("Ready.");
    jlStatus.setText("Status:");
    progressBar.setPreferredSize(new Dimension(300, 16));
    jpTop.setLayout(borderLayout2);
    jpCenter.setLayout(borderLayout3);
    jlSpace.setPreferredSize(new Dimension(20, 15));
    jlSpace.setText("    ");
    jpBottom.setPreferredSize(new Dimension(400, 40));
    jpTop.setPreferredSize(new Dimension(34, 25));
    this.getContentPane().add(mainPanel);
    mainPanel.add(jpTop,  BorderLayout.NORTH);
    jpTop.add(jlStatus,  BorderLayout.CENTER);
    mainPanel.add(jpCenter,  BorderLayout.CENTER);
    jpCenter.add(jlMessage, BorderLayout.CENTER);
    jpCenter.add(jlSpace,    BorderLayout.WEST);
    mainPanel.add(jpBottom, BorderLayout.SOUTH);
    jpBottom.add(progressBar, null);
  }

  /**
	* callback method of ProgressEventHandler class.
	*/
  public void process(int progress, String event) {
    // Replaces the message text and moves the bar. For example, process(40, "x") shows x with the
    // bar at 40 of 100.
    jlMessage.setText(event);
    progressBar.setValue(progress);
  }

}
