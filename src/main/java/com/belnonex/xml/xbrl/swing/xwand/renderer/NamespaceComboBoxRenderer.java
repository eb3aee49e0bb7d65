/*
 * Shows namespace URI strings in a combo box. When the editor view has a prefix registered for a
 * URI, the text is the prefix followed by the URI in parentheses. The bare URI always goes into
 * the tooltip for string values.
 */
package com.belnonex.xml.xbrl.swing.xwand.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 名前空間URIを表示するコンボボックスのレンダラです。{@link EditorView}に接頭辞が登録されて
 * いれば「接頭辞 (URI)」と表示します。ツールチップはURIです。
 */
public class NamespaceComboBoxRenderer extends DefaultListCellRenderer implements EditorViewHolder {

	private EditorView m_editorView;
	private TaxonomySet m_taxonomySet;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof String) {
			String namespace = (String) value;
			String prefix = (m_editorView != null) ? m_editorView.getNamespacePrefix(namespace) : null;
			// A null or empty prefix shows the URI alone. Prefix xbrli with URI U shows xbrli (U).
			setText((prefix != null && prefix.length() > 0) ? prefix + " (" + namespace + ")" : namespace);
			setToolTipText(namespace);
		} else {
			// Non-string values keep the parent's toString text and get no tooltip, so a tooltip
			// from an earlier row is not left on this shared component.
			setToolTipText(null);
		}
		return this;
	}

	/**
	 * 名前空間を定義するタクソノミセットを設定します。
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		m_taxonomySet = taxonomySet;
	}

	public void setEditorView(EditorView view) {
		m_editorView = view;
	}

	public EditorView getEditorView() {
		return m_editorView;
	}
}
