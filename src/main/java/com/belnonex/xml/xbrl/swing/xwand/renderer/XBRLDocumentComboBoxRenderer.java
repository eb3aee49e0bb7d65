/*
 * Shows XBRL documents in a combo box by file name, optionally followed by the full system ID in
 * small HTML text. Each document entry gets a document tooltip. When an editor view is set,
 * unselected entries are tinted with the document's color. Non-document values keep the parent's
 * toString text.
 */
package com.belnonex.xml.xbrl.swing.xwand.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * XBRL文書を表示するコンボボックスのレンダラです。文書のファイル名を表示し、ツールチップに
 * 文書の情報を表示します。{@link EditorView}があれば、選択していない項目の背景を文書の色に
 * します。HTMLの文字列で表示する場合は、ファイル名に続けてシステムIDを小さく表示します。
 */
public class XBRLDocumentComboBoxRenderer extends DefaultListCellRenderer
		implements EditorViewHolder {

	private EditorView m_editorView;

	/** HTMLの文字列で表示するかどうか */
	private boolean m_htmlString;

	public XBRLDocumentComboBoxRenderer() {
		this(false);
	}

	/**
	 * @param htmlString ファイル名とシステムIDをHTMLの文字列で表示する場合<code>true</code>
	 */
	public XBRLDocumentComboBoxRenderer(boolean htmlString) {
		m_htmlString = htmlString;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Cleared first because this component is reused for every item and only document values
		// set a new tooltip.
		setToolTipText(null);
		if (value instanceof XBRLDocument) {
			XBRLDocument document = (XBRLDocument) value;
			String systemId = document.getSystemId();
			String name = URIUtils.getFileName(systemId);
			if (m_htmlString) {
				// With file name N and system ID S, the text is N, a space, then S in a font two
				// sizes smaller, all wrapped in an html element so Swing renders it as HTML.
				setText("<html>" + name + " <font size=\"-2\">" + systemId + "</font></html>");
			} else {
				setText(name);
			}
			setToolTipText(XWandSwingUtils.getToolTipText(document,
					(m_editorView != null) ? m_editorView.getLanguage() : null, this));
			// Selected entries keep the list's selection background set by the parent call.
			if (!isSelected && m_editorView != null) {
				setBackground(m_editorView.getColor(document));
			}
		}
		return this;
	}

	public void setEditorView(EditorView view) {
		m_editorView = view;
	}

	public EditorView getEditorView() {
		return m_editorView;
	}
}
