/*
 * Renders the name column. After the base rendering, a QName column value is replaced by the
 * editor view's text for that QName; any other value keeps the base text.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

public final class LinkTableNameColCellRenderer extends LinkTableCellRenderer
{
	public LinkTableNameColCellRenderer(TreeTableColumn treetablecolumn)
	{
		super(treetablecolumn);
	}

	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);

		Object nameValue = _column.getValue(value);
		// If no editor view has been set through setEditorView, the base text stays even for a
		// QName.
		if (nameValue instanceof QName && m_editorView != null) {
			QName qn = (QName) nameValue;
			setText(m_editorView.getQName(qn));
		}

		return this;
	}
}
