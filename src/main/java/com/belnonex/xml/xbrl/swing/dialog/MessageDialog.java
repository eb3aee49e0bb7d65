/*
 * Provides static helpers that show a message in a JOptionPane. The message sits in a transparent,
 * read-only text area, so long text scrolls instead of growing the dialog.
 */
package com.belnonex.xml.xbrl.swing.dialog;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * メッセージダイアログです。長いメッセージはスクロールして表示します。
 */
public class MessageDialog {

	private MessageDialog() {
	}

	/**
	 * メッセージを表示するコンポーネントを作ります。
	 * @param message メッセージ
	 * @return コンポーネント
	 */
	public static JComponent getMessageComponent(String message) {
		JTextArea area = new JTextArea(message);
		area.setEditable(false);
		area.setOpaque(false);
		// With no wrapping, long lines scroll sideways instead of breaking.
		area.setLineWrap(false);
		JScrollPane scroll = new JScrollPane(area);
		scroll.setBorder(null);
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		Dimension size = area.getPreferredSize();
		// Caps the view at 600 by 300 pixels; a text area that prefers 800 by 100 becomes 600 by
		// 110.
		scroll.setPreferredSize(new Dimension(Math.min(size.width + 20, 600), Math.min(size.height + 10, 300)));
		return scroll;
	}

	/**
	 * メッセージダイアログを表示します。
	 * @param parent 親コンポーネント
	 * @param message メッセージ
	 * @param messageType JOptionPane のメッセージ種類
	 */
	public static void showMessageDialog(Component parent, String message, int messageType) {
		JOptionPane.showMessageDialog(parent, getMessageComponent(message), titleOf(messageType), messageType);
	}

	/**
	 * 親を持たないメッセージダイアログを表示します。
	 */
	public static void showMessageDialog(String message, int messageType) {
		showMessageDialog(null, message, messageType);
	}

	/**
	 * The titles are fixed English text, and any type other than error or warning gets "Message".
	 */
	private static String titleOf(int messageType) {
		switch (messageType) {
		case JOptionPane.ERROR_MESSAGE:
			return "Error";
		case JOptionPane.WARNING_MESSAGE:
			return "Warning";
		default:
			return "Message";
		}
	}
}
