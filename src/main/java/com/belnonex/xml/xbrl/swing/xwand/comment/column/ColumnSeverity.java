/*
 * Binds QNameColumn to a comment's severity item. The base class shows the QName read here as a
 * label, and turns an edited label back into one of the document's allowed QNames before calling
 * setQName.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.column;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * 指摘の重要度の列です。
 */
public class ColumnSeverity extends QNameColumn {

	public ColumnSeverity(CommentDocument document) {
		super(document, CommentComponent.ITEM_SEVERITY);
	}

	protected QName getQName(Comment comment) {
		return comment.getSeverity();
	}

	protected void setQName(QName value, Comment comment) {
		comment.setSeverity(value);
	}
}
