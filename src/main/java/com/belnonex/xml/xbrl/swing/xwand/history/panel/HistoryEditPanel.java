/*
 * Panel with a label and a wrapping multi-line text area for a history comment. Callers load text
 * with setComment and read the edited text back with getComment.
 */
package com.belnonex.xml.xbrl.swing.xwand.history.panel;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 編集履歴のコメントを編集するパネルです。
 */
public class HistoryEditPanel extends JPanel {

	private static final long serialVersionUID = -6650870305651914770L;

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	private JTextArea m_commentTa = new JTextArea(6, 40);

	public HistoryEditPanel() {
		super(new BorderLayout(0, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		m_commentTa.setLineWrap(true);
		add(new JLabel(MessageCreator.createMessage("xwand.swing.word.comment")), BorderLayout.NORTH);
		add(new JScrollPane(m_commentTa), BorderLayout.CENTER);
	}

	/**
	 * 入力したコメントを返却します。
	 */
	public String getComment() {
		// Returns the text exactly as typed, without trimming.
		return m_commentTa.getText();
	}

	/**
	 * コメントを表示します。<code>null</code>は空欄です。
	 */
	public void setComment(String comment) {
		m_commentTa.setText(comment);
		// Moving the caret to the start after setText makes a long comment show from its first
		// line.
		m_commentTa.setCaretPosition(0);
	}
}
