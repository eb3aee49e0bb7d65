/*
 * Binds QNameColumn to a comment's status item. Display uses the label of the QName read here, and
 * an edited label is matched against the document's allowed status values before it is written
 * back.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.column;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * 指摘の状態の列です。
 */
public class ColumnStatus extends QNameColumn {

	public ColumnStatus(CommentDocument document) {
		super(document, CommentComponent.ITEM_STATUS);
	}

	protected QName getQName(Comment comment) {
		return comment.getStatus();
	}

	protected void setQName(QName value, Comment comment) {
		comment.setStatus(value);
	}
}
