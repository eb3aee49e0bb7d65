package com.belnonex.xml.xbrl.swing.xwand.comment.column;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;

/**
 * 指摘表の列です。1行が1つの指摘({@link Comment})に対応し、列は指摘から表示する値を取り出します。
 */
public interface CommentTableColumn {

	/**
	 * 列の名前を返却します。
	 * @return 列の名前
	 */
	String getColumnName();

	/**
	 * 列の値のクラスを返却します。
	 * @return 値のクラス
	 */
	Class getColumnClass();

	/**
	 * 指摘のこの列の値を返却します。
	 * @param comment 指摘
	 * @return 値
	 */
	Object getValue(Comment comment);

	/**
	 * 指摘にこの列の値を設定します。
	 * @param value 値
	 * @param comment 指摘
	 */
	void setValue(Object value, Comment comment);
}
