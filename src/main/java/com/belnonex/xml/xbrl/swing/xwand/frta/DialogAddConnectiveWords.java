/*
 * Modal dialog for entering one or more connective words in a single field. OK and cancel set the
 * ok flag and hide the dialog, which returns control to the caller's modal setVisible(true). The
 * caller then checks isOK and splits the field with getConnectiveWords. OK is the default button,
 * so pressing Enter confirms.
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
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 接続語を入力するモーダルダイアログです。複数の語は空白またはカンマで区切って入力します。
 */
public class DialogAddConnectiveWords extends JDialog {

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	private JTextField wordsField = new JTextField(30);
	/**
	 * Stays false until OK is pressed; closing the window leaves it false.
	 */
	private boolean ok = false;

	public DialogAddConnectiveWords(Frame owner) {
		super(owner, MessageCreator.createMessage("xwand.swing.frta.201"), true);
		JPanel fields = new JPanel(new BorderLayout(5, 5));
		fields.add(new JLabel(MessageCreator.createMessage("xwand.swing.frta.202")), BorderLayout.WEST);
		fields.add(wordsField, BorderLayout.CENTER);
		JButton okButton = new JButton(MessageCreator.createMessage("xwand.swing.frta.203"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = true;
				setVisible(false);
			}
		});
		JButton cancelButton = new JButton(MessageCreator.createMessage("xwand.swing.frta.204"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Resetting here lets a reused dialog report a cancel after an earlier OK.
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
	 * 入力した接続語を、空白とカンマで区切って返却します。
	 */
	public String[] getConnectiveWords() {
		// Space, tab and comma are all delimiters, and runs of them collapse. "and, or  but" gives
		// {"and", "or", "but"}, while an empty or delimiter-only field gives an empty array, never
		// null.
		StringTokenizer st = new StringTokenizer(wordsField.getText(), " \t,");
		// countTokens sizes the array before any token is consumed, so the loop reads exactly that
		// many tokens.
		String[] words = new String[st.countTokens()];
		for (int i = 0; i < words.length; i++) {
			words[i] = st.nextToken();
		}
		return words;
	}
}
