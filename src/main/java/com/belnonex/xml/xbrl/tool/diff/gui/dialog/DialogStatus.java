/*
 * Modal status window showing one line of text, which setStatus replaces, under a title taken from
 * the resource bundle. The user cannot close it from the frame, so whatever shows it must also
 * hide or dispose it.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.dialog;

import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogStatus extends JDialog {
	private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();
	JPanel jpMain = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jlStatus = new JLabel();
	JLabel jlEmpty = new JLabel();



	/**
	 * jbInit replaces the title with the bundle string and forces the dialog modal, so
	 * setVisible(true) blocks the calling thread until the dialog is hidden.
	 */
	public DialogStatus(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			this.pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public DialogStatus() {
		this(null, "", false);
	}

	private void jbInit() throws Exception {
		jpMain.setLayout(borderLayout1);
		// The fixed 300 by 30 preferred size decides the dialog's size through pack, whatever text
		// is set later.
		jlStatus.setPreferredSize(new Dimension(300, 30));
		jlStatus.setToolTipText("");
		jlStatus.setText("");
		// Blank text in the WEST slot gives the status line a left margin.
		jlEmpty.setText("              ");
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.setModal(true);
		this.setTitle(m_res.getString("KEY006001"));
		this.getContentPane().add(jpMain);
		jpMain.add(jlStatus, BorderLayout.CENTER);
		jpMain.add(jlEmpty, BorderLayout.WEST);
	}

	public void setStatus(String status) {
		jlStatus.setText(status);
	}
}
