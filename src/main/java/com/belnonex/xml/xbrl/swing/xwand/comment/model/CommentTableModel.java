/*
 * Adapts a list of Comment objects to a Swing table: each row is one comment, and each cell is
 * read by asking that column's CommentTableColumn for its value from the row's comment. Columns
 * and rows are kept in two separate lists, so the columns can be replaced while the rows stay.
 * Every change goes through the methods here, and each fires the matching table event so that
 * views and sorters stay in step with the list.
 */
package com.belnonex.xml.xbrl.swing.xwand.comment.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.comment.column.CommentTableColumn;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 指摘表のテーブルモデルです。1行が1つの指摘、1列が1つの{@link CommentTableColumn}に対応します。
 * セルは表では編集せず、指摘の編集パネルで編集します。
 */
public class CommentTableModel extends ScalableTableModel {

	private static final long serialVersionUID = 2473810917233652491L;

	/** 列のリスト */
	private List m_columnList = new ArrayList();

	/** 行の指摘のリスト */
	private List m_commentList = new ArrayList();

	/**
	 * @param columns 列
	 */
	public CommentTableModel(CommentTableColumn[] columns) {
		for (int i = 0; i < columns.length; i++) {
			m_columnList.add(columns[i]);
		}
	}

	/**
	 * 列を置き換えます。行はそのまま残ります。
	 */
	public void setColumns(CommentTableColumn[] columns) {
		m_columnList.clear();
		for (int i = 0; i < columns.length; i++) {
			m_columnList.add(columns[i]);
		}
		// This fires a structure change rather than a data change, because the column count and
		// the column classes may differ after the replacement.
		fireTableStructureChanged();
	}

	public int getColumnCount() {
		return m_columnList.size();
	}

	public CommentTableColumn getColumn(int column) {
		return (CommentTableColumn) m_columnList.get(column);
	}

	public String getColumnName(int column) {
		return getColumn(column).getColumnName();
	}

	public Class getColumnClass(int column) {
		return getColumn(column).getColumnClass();
	}

	public int getRowCount() {
		return m_commentList.size();
	}

	public Object getValueAt(int row, int column) {
		// The row picks the comment and the column picks which of that comment's values to show.
		return getColumn(column).getValue(getComment(row));
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Comment getComment(int row) {
		return (Comment) m_commentList.get(row);
	}

	/**
	 * 指摘の行の番号を返却します。含まれない場合は-1を返却します。
	 */
	public int indexOf(Comment comment) {
		// Matches by equals and returns -1 when the comment is not in the list.
		return m_commentList.indexOf(comment);
	}

	/**
	 * 指摘を最後の行に追加します。
	 */
	public void addComment(Comment comment) {
		// The new row's index is the old size, taken before the add; with three rows it is 3.
		int row = m_commentList.size();
		m_commentList.add(comment);
		fireTableRowsInserted(row, row);
	}

	public void removeComment(int row) {
		m_commentList.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void removeAllComments() {
		m_commentList.clear();
		// One data-changed event covers all the removed rows.
		fireTableDataChanged();
	}

	/**
	 * 行の指摘の値が変わったことを通知し、その行を再表示させます。
	 */
	public void updateComment(int row) {
		// This only fires the event. The comment was changed in place, so the list itself needs no
		// update.
		fireTableRowsUpdated(row, row);
	}
}
