/*
 * Renders table cells with the default Swing look, then lets an optional ColorResolver recolor
 * each cell through SwingUtils.setColor. It also holds an editor view, which subclasses read
 * through getEditorView.
 */
package com.belnonex.xml.xbrl.swing.xwand.renderer;

import com.belnonex.xml.xbrl.swing.table.ColorResolver;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * XBRLの編集パネルのテーブルで使う基本のセルレンダラです。{@link EditorView}を保持し、
 * {@link ColorResolver}が設定されている場合はその色でセルを描画します。
 */
public class XBRLBasicTableCellRenderer extends DefaultTableCellRenderer
		implements EditorViewHolder {

	/** エディタビュー。無い場合は<code>null</code> */
	private EditorView m_editorView;

	/** セルの色を決める ColorResolver。無い場合は<code>null</code> */
	private ColorResolver m_colorResolver;

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// 前のセルで設定した色を残さず、テーブルの色から描画する
		setForeground(null);
		// DefaultTableCellRenderer keeps colors passed to setForeground and setBackground as its
		// unselected colors. Without this reset, a background that a subclass set for one row
		// would carry over to later rows.
		setBackground(null);
		Component c = super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		// Runs after the parent so the resolver's colors override the defaults. It receives the
		// selection state, row and column of the cell.
		if (m_colorResolver != null) {
			SwingUtils.setColor(c, isSelected, row, column, m_colorResolver);
		}
		return c;
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#setEditorView(com.belnonex.xml.xbrl.swing.xwand.EditorView)
	 */
	public void setEditorView(EditorView view) {
		m_editorView = view;
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#getEditorView()
	 */
	public EditorView getEditorView() {
		return m_editorView;
	}

	public ColorResolver getColorResolver() {
		return m_colorResolver;
	}

	public void setColorResolver(ColorResolver colorResolver) {
		m_colorResolver = colorResolver;
	}
}
