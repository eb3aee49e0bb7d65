/*
 * Modal dialog for a merge: a fixed status label, a message label and a 0 to 100 progress bar. The
 * merge reports through process, which replaces the message and moves the bar.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.merge.ProgressEventHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modal window showing the progress of a merge process.
 */
public class DialogProgressWindow extends JDialog implements ProgressEventHandler {

	JLabel jlStatus = new JLabel("Status:");
	JLabel jlMessage = new JLabel("Ready.");
	JProgressBar progressBar = new JProgressBar(0, 100);

	public DialogProgressWindow(Frame owner) {
		// Modal, so whoever shows it waits in setVisible until it is hidden.
		super(owner, "Progress", true);
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel jpBottom = new JPanel();
		progressBar.setPreferredSize(new Dimension(300, 16));
		jpBottom.setPreferredSize(new Dimension(400, 40));
		jpBottom.add(progressBar);
		mainPanel.add(jlStatus, BorderLayout.NORTH);
		mainPanel.add(jlMessage, BorderLayout.CENTER);
		mainPanel.add(jpBottom, BorderLayout.SOUTH);
		this.getContentPane().add(mainPanel);
		pack();
	}

	/**
	 * callback method of ProgressEventHandler class.
	 */
	public void process(int rate, String message) {
		jlMessage.setText(message);
		// The rate is read against the 0 to 100 range, so 50 fills half the bar. The default model
		// clamps values outside that range.
		progressBar.setValue(rate);
	}
}
