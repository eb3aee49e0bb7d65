/*
 * Renders link-table cells from a tree-table column, and is the base for the column-specific
 * renderers. The default renderer sets up the component first. This class then resets the colours
 * from the table, takes alignment and text from the column, and builds a tooltip from the same
 * text. Subclasses call this method first and then replace the text or tooltip. They read the
 * editor view stored through setEditorView.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.awt.Color;

public class LinkTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer implements EditorViewHolder
{
	protected TreeTableColumn _column;
	protected EditorView m_editorView;

	public LinkTableCellRenderer(TreeTableColumn column)
	{
		_column = column;
	}

	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// This must run first: the colour, text and tooltip calls below overwrite what the default
		// renderer set, and calling it later would undo them.
		super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);

		if (isSelected) {
			setForeground(jtable.getSelectionForeground());
			setBackground(jtable.getSelectionBackground());
		} else {
			setForeground(jtable.getForeground());
			setBackground(jtable.getBackground());
			boolean cellEditable = jtable.isCellEditable(row, column);
			// read-only cells are shown with a gray background
			if (!cellEditable) {
				// Applied after the table background, so this grey replaces it, but only for
				// unselected cells; selected cells keep the selection colours.
				setBackground(new Color(224, 224, 224));
			}
		}

		setHorizontalAlignment(_column.getHorizontalAlignment());
		// The column turns the row value into the display string. This one string supplies both
		// the cell text and the tooltip.
		String s = _column.getValueAsString(value);
		setToolTipText(StringUtils.getNonEmptyString(getToolTipText(s)));
		setText(s);
		return this;
	}

	@Override
	public void setEditorView(EditorView editorView)
	{
		m_editorView = editorView;
	}

	public EditorView getEditorView()
	{
		return m_editorView;
	}

	// wraps long text into multiple HTML lines for the tooltip
	private String getToolTipText(String str)
	{
		if (str != null && str.length() > 0) {
			String[] lines = SwingUtils.getSplitedStrings(str, this, 600);
			// Only text split into two or more lines becomes HTML. A single line is returned
			// unchanged as plain tooltip text.
			if (lines.length >= 2) {
				return "<html><body>" + StringUtils.join(lines, "<br>") + "</body></html>";
			}
		}
		// Null and empty strings also come back unchanged.
		return str;
	}
}
