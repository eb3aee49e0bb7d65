package com.belnonex.xml.xbrl.swing.general;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * 긴 문자열을 다루기 위한 TextArea.
 */
public class LongTextSafeTextArea extends JTextArea
{

public LongTextSafeTextArea() { init(); }

public LongTextSafeTextArea(int rows, int columns) {
	super(rows, columns);
	init();
}

/**
 * The common initialization.
 */
private void init()
{
	// The new caret would otherwise keep its default blink rate and drop the one already set.
	Caret oldCaret = getCaret();
	setCaret(new LongTextSafeCaret());
	if (oldCaret != null)
		getCaret().setBlinkRate(oldCaret.getBlinkRate());
	// 내부적으로 마지막에 '\n'을 붙여서 관리한다.
	setText("");
	
	// 마지막 '\n'이 삭제되지 않도록 Delete 키에 설정된 액션을 감싼다.
	Object key = getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
												0));
	// The Delete action is wrapped only if the input map binds the key.
	if (key != null) {
		Action action = getActionMap().get(key);
		ActionDelegate actionDelegate = new ActionDelegate(action);
		getActionMap().put(key, actionDelegate);
	}
}

/**
 * 문자열을 취득한다. 내부적으로 붙인 마지막 '\n'은 제외한다.
 */
public String getText()
{
	String ret = super.getText();
	if (ret == null)
		return ret;
	int len = ret.length();
	// Only one trailing '\n' is removed. Stored text "ab\n\n" is returned as "ab\n".
	if (len > 0 && ret.charAt(len - 1) == '\n')
		ret = ret.substring(0, len-1);
	return ret;
}

/**
 * 문자열을 설정한다. 내부적으로 마지막에 '\n'을 붙인다.
 */
public void setText(String s) {
	if (s == null) {
		s = "";
	}
	// setText("ab") stores "ab\n" with length 3. Both dot and mark go to 2, which leaves no
	// selection.
	super.setText(s + "\n");
	setCaretPosition(s.length());
	moveCaretPosition(s.length());
}

/**
 * Clip board paste.
 */
public void paste()
{
	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	if (clipboard == null)
		return;

	Transferable content = clipboard.getContents(null);
	if (content == null || !content.isDataFlavorSupported(DataFlavor.stringFlavor))
		return;
	try {
		String newString = (String) content.getTransferData(
								DataFlavor.stringFlavor);
		
		// If the last line of the string is longer than the threshold,
		// rebuild the text in a new document.
		int length = newString.length();
		// A paste whose last line is 10000 or more characters long is rebuilt here. With no '\n',
		// lastIndexOf gives -1, so -1 + 10000 < length holds from length 10000 on.
		if (newString.lastIndexOf('\n') + 10000 < length) {
			int insertPosition = getSelectionStart();
			int endPosition = getSelectionEnd();
			Document document = getDocument();
			// The old document is kept only to read from. The rebuilt text goes into a fresh
			// document.
			setDocument(new PlainDocument());
			StringBuffer buffer = new StringBuffer(document.getText(
										0, insertPosition));
			buffer.append(newString);
			// The -1 leaves out the trailing '\n', which setText adds back. For "abc\n" with the
			// selection end at 1, this appends "bc".
			if (document.getLength() > 0)
				buffer.append(document.getText(endPosition, 
										document.getLength() - endPosition - 1));
			setText(buffer.toString());
			setCaretPosition(insertPosition + newString.length());
		}
		else
			super.paste();
	} catch (Exception e) {
		// Do nothing.
	}
}

// class ActionDelegate ################################################################

/**
 * 편집 액션을 위한 델리게이트 클래스이다.
 */
private final class ActionDelegate extends AbstractAction
{
private Action delegate;
private final LongTextSafeTextArea textArea = LongTextSafeTextArea.this;

public ActionDelegate(Action action)
{
    super();
    this.delegate = action;
}

public boolean isEnabled()
{
	return delegate.isEnabled();
}

public void setEnabled(boolean b)
{
	delegate.setEnabled(b);
}

public void actionPerformed(ActionEvent e)
{
	Caret caret = textArea.getCaret();
	int dot = caret.getDot();
	// Delete with no selection at or past the last real character is dropped, so the trailing '\n'
	// is never removed. In "ab\n", a dot of 2 is ignored.
	if (dot == caret.getMark() &&
			dot >= textArea.getDocument().getLength()-1)
		return; // 버린다.
	delegate.actionPerformed(e);
}
}

// class LongTextSafeCaret ##############################################################

/**
 * 커스터마이즈된 캐럿. 최종 문자 위치에 위치하는 것을 막는다.
 */
public static class LongTextSafeCaret extends DefaultCaret
					implements ChangeListener
{

private boolean changedBySelf = false;

/**
 * Constructor.
 */
public LongTextSafeCaret() {
	// 캐럿이 바뀔 때마다 위치를 보정한다.
	addChangeListener(this);
}

/**
 * State changed event.
 */
public void stateChanged(ChangeEvent e)
{
	// setDot and moveDot fire this listener again, and the flag stops that loop.
	if (changedBySelf)
		return; // 재귀를 피한다.
	int dot = getDot();
	int ndot = clampDot(dot);
	if (ndot != dot) {
		changedBySelf = true;
		// With no selection the mark moves along with the dot. Otherwise the mark stays and the
		// selection is kept.
		if (getMark() == dot)
			setDot(ndot);
		else
			moveDot(ndot);
		changedBySelf = false;
	}
}

/**
 * 문자 위치를 최종 문자로부터 어긋나게 한다.
 */
private int clampDot(int dot)
{
	if (getComponent() == null)
		return dot;
	Document doc = getComponent().getDocument();
	if (doc == null)
		return dot;
	int len = doc.getLength();
	// In "ab\n" (length 3), dot 3 becomes 2. An empty document is left as is.
	if (dot == len && len > 0)	
		return len-1;
	return dot;
}

}

}
