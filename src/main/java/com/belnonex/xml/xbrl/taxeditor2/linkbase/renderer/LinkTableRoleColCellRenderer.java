package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

public final class LinkTableRoleColCellRenderer extends LinkTableCellRenderer
{
	public LinkTableRoleColCellRenderer(TreeTableColumn treetablecolumn)
	{
		super(treetablecolumn);
	}

	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);

		String text = getText();
		// The tooltip was built by the base class before this change, so it still holds the full
		// role string.
		if (text != null) {
			if (text.startsWith("http://")) {
				setText(XWandUtils.getShortName(text));
			}
		}

		return this;
	}
}
