/*
 * Text column for a comment's due date. The header uses the document's label for the due-date item
 * and falls back to the item's local name when there is no document or no label.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.column;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;

/**
 * 指摘の期限の列です。値は期限の文字列です。
 */
public class ColumnDueDate implements CommentTableColumn {

	private CommentDocument m_document;

	public ColumnDueDate(CommentDocument document) {
		m_document = document;
	}

	public String getColumnName() {
		String label = (m_document != null) ? m_document.getItemLabel(CommentComponent.ITEM_DUE_DATE) : null;
		return (label != null) ? label : CommentComponent.ITEM_DUE_DATE.getLocalName();
	}

	public Class getColumnClass() {
		return String.class;
	}

	public Object getValue(Comment comment) {
		return comment.getDueDate();
	}

	public void setValue(Object value, Comment comment) {
		// Any edited value is stored through toString, so non-string editor values still work. A
		// null value passes null to the comment.
		comment.setDueDate((value != null) ? value.toString() : null);
	}
}
