/*
 * Finds the column under the mouse, reaches the element-declaration list model behind the table,
 * and asks that model's column object for its tooltip text. A missing table, no column at the
 * point, or any other model type yields null, which Swing treats as showing no tooltip.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.xwand.model.ElementDeclListTableModel;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 要素宣言の一覧のテーブルの見出しです。マウスの下の列のツールチップとして、
 * 列({@link com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn})の
 * 見出しのツールチップを表示します。
 */
public class ElementDeclListTableHeader extends JTableHeader {

	public ElementDeclListTableHeader(TableColumnModel model) {
		super(model);
		// ツールチップを表示させるため登録する
		setToolTipText("");
	}

	public String getToolTipText(MouseEvent event) {
		JTable table = getTable();
		int viewColumn = columnAtPoint(event.getPoint());
		if (table == null || viewColumn < 0) {
			return null;
		}
		TableModel tm = table.getModel();
		// The table's model may be a sorter that wraps the list model, so the wrapped model is
		// taken out first.
		if (tm instanceof TableSorter) {
			tm = ((TableSorter) tm).getTableModel();
		}
		if (!(tm instanceof ElementDeclListTableModel)) {
			return null;
		}
		ElementDeclListTableModel model = (ElementDeclListTableModel) tm;
		// Columns can be reordered by dragging, so the view index is mapped to the model index.
		// For example, view column 0 may be model column 2.
		int column = table.convertColumnIndexToModel(viewColumn);
		if (column < 0 || column >= model.getColumnCount()) {
			return null;
		}
		return StringUtils.getNonEmptyString(model.getColumn(column).getColumnToolTipText());
	}
}
