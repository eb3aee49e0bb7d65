/*
 * Provides a modal, non-resizable dialog with a Close button in the south region and an optional
 * component in the center. Closing only hides the dialog, whether the user clicks the button or
 * the window control. The same instance can therefore be shown again and its component read back.
 */
package com.belnonex.xml.xbrl.tool.dimension.dialog;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ClosableDialog extends JDialog {

	protected JButton jbClose = new JButton();
	private Component component;

	public ClosableDialog(Frame frame, String title) {
		this(frame, title, null);
	}

	public ClosableDialog(Frame frame, String title, Component component) {
		super(frame, title, true);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// With a null component the center stays empty until setDialogComponent is called.
		if (component != null) {
			setDialogComponent(component);
		}
		JPanel jpSouth = new JPanel();
		jbClose.setText(MessageCreator.createMessage("common.buttonClose"));
		jbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeClicked();
			}
		});
		jpSouth.add(jbClose);
		getContentPane().add(jpSouth, BorderLayout.SOUTH);
		this.setResizable(false);
	}

	public void setDialogComponent(Component component) {
		this.component = component;
		getContentPane().add(component, BorderLayout.CENTER);
	}

	/**
	 * Only the Close button calls this; closing from the window frame hides the dialog without
	 * going through this method.
	 */
	protected void closeClicked() {
		this.setVisible(false);
	}

	public Component getDialogComponent() {
		return component;
	}

	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			closeClicked();
		}
	};
}
