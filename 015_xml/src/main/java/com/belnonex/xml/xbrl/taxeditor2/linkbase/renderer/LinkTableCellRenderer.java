/*
 * Renders a table cell from a tree-table column. It applies selection or table colours, and
 * unselected cells the table reports as non-editable get a light grey background. The column
 * supplies the alignment and the display string. That string becomes the cell text, and its
 * HTML-wrapped form becomes the tooltip. The editor view is only stored and returned here.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LinkTableCellRenderer extends DefaultTableCellRenderer
	implements EditorViewHolder {

	///////////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////////

	// Column
	protected TreeTableColumn _column;

	// EditorView
	protected EditorView m_editorView;

	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	/**
	 * コンストラクタ
	 *
	 * @param column TreeTable のカラム
	 */
	public LinkTableCellRenderer(TreeTableColumn column) {
          super();

          // カラムの保持
          _column = column;
	}

	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////

	/**
	 * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The base call sets up the label's default state first. Colours and text set below then
		// override it.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());

		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());

			if (!table.isCellEditable(row, column)) {
				// Grey marks read-only cells only when unselected, so a selected read-only cell
				// keeps the selection background.
				setBackground(new Color(224, 224, 224));
			}
		}

		setHorizontalAlignment(_column.getHorizontalAlignment());

		// One column-formatted string feeds both the tooltip and the cell text, so they always
		// match.
		String stringValue = this._column.getValueAsString(value);
		setToolTipText(StringUtils.getNonEmptyString(wrapAsHtml(stringValue)));
		setText(stringValue);

		return (this);
	}

	/**
	 * @see EditorViewHolder#setEditorView(EditorView)
	 */
	public void setEditorView(EditorView editorView) {
		m_editorView = editorView;
	}

	/**
	 * @see EditorViewHolder#getEditorView()
	 */
	public EditorView getEditorView() {
		return (m_editorView);
	}

	/**
	 * 文字列を折り返してHTMLで表す。
	 */
	private String wrapAsHtml(String str)
	{
	  if (str != null && str.length() > 0) {
		// The split is passed this label and the limit 600.
		String[] replacedStr = SwingUtils.getSplitedStrings(str, this, 600);
		// A single piece stays plain text. Two or more are joined with line breaks, e.g. pieces
		// "a","b" give "<html><body>a<br>b</body></html>".
		if (replacedStr.length >= 2)
		  return "<html><body>" +
			StringUtils.join(replacedStr, "<br>") + "</body></html>";
	  }

	  // A null or empty input is returned unchanged.
	  return str;
	}
}
