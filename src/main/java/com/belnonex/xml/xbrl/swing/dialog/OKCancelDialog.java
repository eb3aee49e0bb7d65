/*
 * Shows a component in a modal dialog above right-aligned OK and Cancel buttons. OK goes through
 * the overridable okClicked, which by default calls accept(). Cancel, Escape and closing the
 * window call cancel(). Both record accepted, hide the dialog and then notify the optional result
 * handler.
 */
package com.belnonex.xml.xbrl.swing.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * コンポーネントを OK・キャンセルボタンと共に表示するモーダルダイアログです。
 */
public class OKCancelDialog extends JDialog {

	private JComponent dialogComponent;

	private JButton okButton = new JButton("OK");

	private JButton cancelButton = new JButton("Cancel");

	private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	private boolean accepted = false;

	private OkCancelDialogResultHandler resultHandler;

	/**
	 * コンストラクタ
	 * @param owner 親フレーム
	 * @param title タイトル
	 * @param component 表示するコンポーネント
	 */
	public OKCancelDialog(Frame owner, String title, JComponent component) {
		super(owner, title, true);
		this.dialogComponent = component;
		getContentPane().setLayout(new BorderLayout());
		if (component != null)
			getContentPane().add(BorderLayout.CENTER, component);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okClicked();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		// Pressing Enter in the dialog presses OK, so it also goes through okClicked.
		getRootPane().setDefaultButton(okButton);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus.
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Closing the window is routed through cancel(), so the result handler is told.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		pack();
	}

	/**
	 * OK ボタンが押された時の処理です。
	 */
	protected void okClicked() {
		// A subclass can refuse OK by overriding this and not calling super, as
		// FormValidationOKCancelDialog does. accept() itself is public and skips this step.
		accept();
	}

	/**
	 * 入力を受け付けてダイアログを閉じます。
	 */
	public void accept() {
		accepted = true;
		setVisible(false);
		// The handler runs after accepted is set and after the dialog is hidden.
		if (resultHandler != null)
			resultHandler.accepted(this);
	}

	/**
	 * 入力を取り消してダイアログを閉じます。
	 */
	public void cancel() {
		// accepted is reset, so a dialog that is shown again reports its latest outcome.
		accepted = false;
		setVisible(false);
		if (resultHandler != null)
			resultHandler.canceled(this);
	}

	/**
	 * OK で閉じられたかどうかを返します。
	 */
	public boolean isAccepted() {
		return accepted;
	}

	public JComponent getDialogComponent() {
		return dialogComponent;
	}

	public void setResultHandler(OkCancelDialogResultHandler handler) {
		this.resultHandler = handler;
	}

	protected JButton getOKButton() {
		return okButton;
	}

	protected JPanel getButtonPanel() {
		return buttonPanel;
	}
}
