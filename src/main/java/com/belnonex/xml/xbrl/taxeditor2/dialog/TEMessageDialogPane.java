/*
 * Shows text in a scrollable text area in the center panel, read-only unless constructed as
 * editable. The south panel has a single OK button driven by DefaultOKAction. That action is also
 * the close action, so the window close button and Escape behave like OK.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog;

import com.belnonex.xml.xbrl.taxeditor2.dialog.action.DefaultOKAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * メッセージを表示するダイアログです。
 * 
 */
public class TEMessageDialogPane extends TEDialogPane {

	private JTextArea _tarMessage = new JTextArea();
	private Action _actOK;
	private JButton _btnOK;

	public TEMessageDialogPane() {
		this(false);
	}

	public TEMessageDialogPane(boolean _editable) {
		_tarMessage.setEditable(_editable);
		JScrollPane _spnMessage = new JScrollPane();
		_spnMessage.setBorder(BorderFactory.createEtchedBorder());
		_spnMessage.getViewport().add(_tarMessage, null);
		
		getCenterPanel().setLayout(new BorderLayout());
		getCenterPanel().add(_spnMessage, BorderLayout.CENTER);
		
		_actOK = new DefaultOKAction(this);
		_btnOK = new JButton(_actOK);
		getSouthPanel().add(_btnOK);

		// initJDialog packs to this size, giving a 600 by 400 dialog unless changed before the
		// dialog is created.
		setPreferredSize(new Dimension(600, 400));
	}

	/**
	 * OKアクションを返します。
	 * 
	 * @return OKアクション。非null。
	 */
	protected Action getOKAction() {
		return _actOK;
	}
	
	/**
	 * OKボタンを返します。
	 * 
	 * @return OKボタン。非null。
	 */
	protected JButton getOKButton() {
		return _btnOK;
	}

	protected Action getCloseAction() {
		return getOKAction();
	}

	public void setTextEditable(boolean _editable) {
		_tarMessage.setEditable(_editable);
	}

	public void clearText() {
		_tarMessage.setText("");
	}

	public void setText(String _message) {
		_tarMessage.setText(_message);
		// Moving the caret to 0 scrolls back to the top after the text is replaced.
		_tarMessage.setCaretPosition(0);
	}

	public void addText(String _message) {
		_tarMessage.append(_message);
		// Moving the caret to the end keeps newly appended output in view.
		_tarMessage.setCaretPosition(_tarMessage.getText().length());
	}

	/**
	 * Returns the throwable's full printed stack trace as text, for example to pass to setText.
	 */
	protected String toString(Throwable _throwable) {
		StringWriter _stringWriter = new StringWriter();
		PrintWriter _printWriter = new PrintWriter(_stringWriter);
		_throwable.printStackTrace(_printWriter);
		_printWriter.flush();
		_printWriter.close();
		return _stringWriter.toString();
	}
}
