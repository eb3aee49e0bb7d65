/*
 * Shows a component in a modal dialog with one cancel button, and records whether the last showing
 * ended by cancelling. The flag is reset in setVisible(true) and set in cancel().
 */
package com.belnonex.xml.xbrl.swing.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * コンポーネントをキャンセルボタンと共に表示するモーダルダイアログです。
 * キャンセルボタンかウィンドウを閉じる操作で閉じられたかどうかを {@link #isCanceled()} で返します。
 */
public class CancelDialog extends JDialog {

	/**
	 * The button label is fixed text and is not taken from the resources.
	 */
	private JButton cancelButton = new JButton("Cancel");

	private boolean canceled = false;

	/**
	 * コンストラクタ
	 * @param owner 親フレーム
	 * @param title タイトル
	 * @param component 表示するコンポーネント
	 */
	public CancelDialog(Frame owner, String title, JComponent component) {
		super(owner, title, true);
		getContentPane().setLayout(new BorderLayout());
		if (component != null)
			getContentPane().add(BorderLayout.CENTER, component);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(cancelButton);
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		// Closing the window is routed through cancel(), so it sets the flag just as the button
		// does.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
	}

	/**
	 * 取り消してダイアログを閉じます。
	 */
	public void cancel() {
		// The flag is set before hiding, so it already holds its value when the modal show call
		// returns.
		canceled = true;
		setVisible(false);
	}

	/**
	 * 表示し直すたびに取り消しの状態を戻します。
	 */
	public void setVisible(boolean visible) {
		// Resetting the flag on show lets the dialog be reused. Hiding it by any route other than
		// cancel() leaves isCanceled false.
		if (visible)
			canceled = false;
		super.setVisible(visible);
	}

	/**
	 * キャンセルで閉じられたかどうかを返します。
	 */
	public boolean isCanceled() {
		return canceled;
	}
}
