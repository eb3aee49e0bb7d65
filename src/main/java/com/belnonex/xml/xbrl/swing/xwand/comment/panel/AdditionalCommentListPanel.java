/*
 * Shows a comment's additional comments in a read-only table and takes one new entry from a text
 * area below it. updateAdditionalCommentsToUI fills the table from a comment.
 * updateUIToAdditionalComments turns non-blank input into a new additional comment, attaches it to
 * that comment and refills the view. Column labels come from the comment document through the base
 * class, with the item's local name as fallback.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.panel;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalComment;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalCommentList;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/**
 * 指摘の追加コメントの一覧と、新しい追加コメントの入力欄のパネルです。
 * 既存の追加コメントは表示のみで、入力欄に書いた内容が新しい追加コメントとして指摘に加わります。
 */
public class AdditionalCommentListPanel extends EditPanelBase {

	private static final long serialVersionUID = -2785067720466316329L;

	static {
		// Registers the message bundle before the constructor looks up the tooltip text.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/** 既存の追加コメントの表(発行者、発行日、内容) */
	private DefaultTableModel m_tableModel;

	/** 新しい追加コメントの入力欄 */
	private JTextArea m_newContentTa;

	public AdditionalCommentListPanel(CommentDocument document) {
		super(document);

		// Three columns, for issuer, issue date and content, whose labels come from the document
		// passed to the base class.
		m_tableModel = new DefaultTableModel(new Object[] {
				getItemLabel(CommentComponent.ITEM_ISSUER),
				getItemLabel(CommentComponent.ITEM_ISSUE_DATE),
				getItemLabel(CommentComponent.ITEM_CONTENT) }, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		JTable table = new JTable(m_tableModel);
		table.getTableHeader().setReorderingAllowed(false);
		JScrollPane tableSc = new JScrollPane(table);
		tableSc.setPreferredSize(new java.awt.Dimension(400, 100));

		m_newContentTa = new JTextArea(3, 40);
		m_newContentTa.setLineWrap(true);
		m_newContentTa.setToolTipText(MessageCreator.createMessage("hint.comment.inputContentHere"));

		setLayout(new BorderLayout());
		add(tableSc, BorderLayout.CENTER);
		add(new JScrollPane(m_newContentTa), BorderLayout.SOUTH);
	}

	/**
	 * 指摘の追加コメントを一覧に表示し、入力欄を空にします。
	 */
	public void updateAdditionalCommentsToUI(Comment comment) {
		// Clears all rows before refilling, so repeated calls don't stack entries.
		m_tableModel.setRowCount(0);
		AdditionalCommentList list = comment.getAdditionalComments();
		for (int i = 0; i < list.size(); i++) {
			AdditionalComment ac = list.get(i);
			m_tableModel.addRow(new Object[] { ac.getIssuer(), ac.getIssueDate(), ac.getContent() });
		}
		// Clearing the input here also means that text just added is not added again by a second
		// call to updateUIToAdditionalComments.
		m_newContentTa.setText("");
	}

	/**
	 * 入力欄に内容がある場合、今日の日付の追加コメントとして指摘に加えます。
	 * 発行者は指摘の担当者、担当者がない場合は指摘の発行者です。
	 */
	public void updateUIToAdditionalComments(Comment comment) {
		String content = StringUtils.getNonEmptyString(m_newContentTa.getText());
		// Blank or whitespace-only input adds nothing. Otherwise the text is stored as typed,
		// without trimming.
		if (content == null || content.trim().length() == 0) {
			return;
		}
		AdditionalComment ac = comment.getCommentDocument().createAddiftionalComment();
		ac.setContent(content);
		String issuer = comment.getAssignedTo();
		// The assignee is preferred as issuer; the comment's own issuer is used only when there is
		// no assignee.
		ac.setIssuer(issuer != null ? issuer : comment.getIssuer());
		// Year-month-day text with a four-digit year, taken from the local clock.
		ac.setIssueDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		comment.addAdditionalComment(ac);
		// Refreshes the table with the new entry and empties the input area.
		updateAdditionalCommentsToUI(comment);
	}

	/**
	 * 入力は任意のため、常に正しいとします。
	 */
	public void validateForms() {
		notifyValid();
	}
}
