/*
 * Read-only identifier column: the header is fixed text, cells show the comment's ID, and setValue
 * ignores every edit.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.column;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;

/**
 * 指摘の状況を示す列です。値は指摘の ID で、期限切れなどの状況はレンダラがアイコンで示します。
 */
public class ColumnInfo implements CommentTableColumn {

	public String getColumnName() {
		return "ID";
	}

	public Class getColumnClass() {
		return String.class;
	}

	public Object getValue(Comment comment) {
		return comment.getId();
	}

	/**
	 * ID は変更しないため、何もしません。
	 */
	public void setValue(Object value, Comment comment) {
	}
}
