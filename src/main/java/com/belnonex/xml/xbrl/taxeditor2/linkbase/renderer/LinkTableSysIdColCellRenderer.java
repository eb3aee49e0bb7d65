/*
 * Renders the system-id column. The base text is turned into an absolute URI; for a "file:/" URI
 * only the file name is shown. When the column value is an XBRLDocument, the tooltip comes from
 * XWandSwingUtils instead.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

public final class LinkTableSysIdColCellRenderer extends LinkTableCellRenderer
{
	public LinkTableSysIdColCellRenderer(TreeTableColumn treetablecolumn)
	{
		super(treetablecolumn);
	}

	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);

		String text = getText();
		if (text != null) {
			// The absolute form is used only for the check and the file name. For any other scheme
			// the cell keeps the text the base renderer set.
			text = URIUtils.toAbsoluteURIString(text);
			if (text != null && text.startsWith("file:/")) {
				String shortname = URIUtils.getFileName(text);
				setText(shortname);
			}
		}

		Object linkbaseValue = _column.getValue(value);
		if (linkbaseValue instanceof XBRLDocument) {
			XBRLDocument linkbase = (XBRLDocument) linkbaseValue;
			// Replaces the wrapped tooltip from the base class. With no editor view set, the
			// language is passed as null.
			String tooltipText = XWandSwingUtils.getToolTipText(linkbase, m_editorView != null ? m_editorView.getLanguage() : null, this);
			setToolTipText(tooltipText);
		}

		return this;
	}
}
