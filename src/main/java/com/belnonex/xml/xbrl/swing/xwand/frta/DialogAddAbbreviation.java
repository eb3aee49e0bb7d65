/*
 * Modal dialog that asks for a word and its abbreviation. The OK and cancel buttons set the ok
 * flag and hide the dialog. Because the dialog is modal, the caller's setVisible(true) returns
 * only at that point, after which the caller reads isOK and the two trimmed field values. OK is
 * the default button, so pressing Enter in either field confirms.
 */
package com.belnonex.xml.xbrl.swing.xwand.frta;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 略語(変換する語と略語)を入力するモーダルダイアログです。
 */
public class DialogAddAbbreviation extends JDialog {

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	private JTextField originalField = new JTextField(20);
	private JTextField abbreviationField = new JTextField(20);
	/**
	 * Stays false unless OK is pressed, so closing the window from its title bar leaves isOK
	 * false.
	 */
	private boolean ok = false;

	public DialogAddAbbreviation(Frame owner) {
		super(owner, MessageCreator.createMessage("xwand.swing.frta.101"), true);
		// Two rows by two columns, each row a label followed by its field, with 5-pixel gaps.
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel(MessageCreator.createMessage("xwand.swing.frta.103")));
		fields.add(originalField);
		fields.add(new JLabel(MessageCreator.createMessage("xwand.swing.frta.102")));
		fields.add(abbreviationField);
		JButton okButton = new JButton(MessageCreator.createMessage("xwand.swing.frta.104"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = true;
				setVisible(false);
			}
		});
		JButton cancelButton = new JButton(MessageCreator.createMessage("xwand.swing.frta.105"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Resetting here lets a dialog that is reused after an earlier OK report a cancel
				// correctly.
				ok = false;
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	/**
	 * 了解で閉じた場合<code>true</code>を返却します。
	 */
	public boolean isOK() {
		return ok;
	}

	/**
	 * 入力した変換する語(前後の空白を除く)を返却します。
	 */
	public String getOriginal() {
		// Trimmed, so input of only spaces comes back as an empty string; emptiness is not checked
		// here.
		return originalField.getText().trim();
	}

	/**
	 * 入力した略語(前後の空白を除く)を返却します。
	 */
	public String getAbbreviation() {
		return abbreviationField.getText().trim();
	}
}
