/*
 * Binds QNameColumn to a comment's type item. Display uses the label of the QName read here, and
 * an edited label is matched against the document's allowed type values before it is written back.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.column;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * 指摘の種類の列です。
 */
public class ColumnType extends QNameColumn {

	public ColumnType(CommentDocument document) {
		super(document, CommentComponent.ITEM_TYPE);
	}

	protected QName getQName(Comment comment) {
		return comment.getType();
	}

	protected void setQName(QName value, Comment comment) {
		comment.setType(value);
	}
}
