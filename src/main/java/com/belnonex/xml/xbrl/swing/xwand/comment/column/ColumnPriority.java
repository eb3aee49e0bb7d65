/*
 * Binds QNameColumn to a comment's priority item. The base class turns the QName read here into a
 * label for display, and maps an edited label back to a QName before calling setQName.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.column;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * 指摘の優先度の列です。
 */
public class ColumnPriority extends QNameColumn {

	public ColumnPriority(CommentDocument document) {
		super(document, CommentComponent.ITEM_PRIORITY);
	}

	protected QName getQName(Comment comment) {
		return comment.getPriority();
	}

	protected void setQName(QName value, Comment comment) {
		comment.setPriority(value);
	}
}
