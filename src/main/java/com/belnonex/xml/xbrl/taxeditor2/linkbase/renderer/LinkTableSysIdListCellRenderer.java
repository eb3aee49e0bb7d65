/*
 * List renderer for linkbase entries, which arrive either as XBRLDocument objects or as system-id
 * strings. Both kinds show only the file name when their absolute URI starts with "file:/".
 * Otherwise they show the raw id. Documents get a tooltip from XWandSwingUtils in the editor
 * view's language. Strings use themselves as the tooltip. Any other item keeps the default
 * rendering.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class LinkTableSysIdListCellRenderer extends DefaultListCellRenderer implements EditorViewHolder
{
	/**
	 * Stays null until setEditorView is called; while null, document tooltips are built with a
	 * null language.
	 */
	private EditorView m_editorView;

	public Component getListCellRendererComponent(JList list, Object o, int index, boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, o, index, isSelected, cellHasFocus);

		if (o instanceof XBRLDocument) {
			XBRLDocument doc = (XBRLDocument) o;
			String tooltipText = XWandSwingUtils.getToolTipText(doc,
							m_editorView != null ? m_editorView.getLanguage() : null, this);
			setToolTipText(tooltipText);

			// Starts from the raw system id, not its absolute form, so a non-file URI is shown
			// exactly as the document stores it.
			String text = doc.getSystemId();
			String absUri = URIUtils.toAbsoluteURIString(text);
			if (absUri != null && absUri.startsWith("file:/")) {
				String shortname = URIUtils.getFileName(absUri);
				text = shortname;
			}
			setText(text);
		} else if (o instanceof String) {
			String str = (String) o;
			// Set before shortening, so the tooltip keeps the full string while the list shows
			// only the file name.
			setToolTipText(StringUtils.getNonEmptyString(str));
			String absUri = URIUtils.toAbsoluteURIString(str);
			if (absUri != null && absUri.startsWith("file:/")) {
				String shortname = URIUtils.getFileName(absUri);
				str = shortname;
			}
			setText(str);
		}

		return this;
	}

	@Override
	public EditorView getEditorView()
	{
		return m_editorView;
	}

	@Override
	public void setEditorView(EditorView editorView)
	{
		m_editorView = editorView;
	}
}
