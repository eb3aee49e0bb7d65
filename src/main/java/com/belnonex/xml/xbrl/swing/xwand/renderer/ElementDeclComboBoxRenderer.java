/*
 * Turns element declarations, QNames and other values into combo box text. With an editor view
 * attached it uses the view's label and prefixed-name formats, and without one it uses plain names
 * and toString. Subclasses change the text by overriding getString, which
 * getListCellRendererComponent calls for every cell.
 */
package com.belnonex.xml.xbrl.swing.xwand.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 要素宣言({@link ElementDecl})と名前({@link QName})を{@link EditorView}の表示形式で表示する
 * コンボボックスのレンダラです。ビューが無い場合は要素の名前、QNameの文字列を表示します。
 * 名前空間の無い空のQNameは空欄です。
 */
public class ElementDeclComboBoxRenderer extends DefaultListCellRenderer
		implements EditorViewHolder {

	private EditorView m_editorView;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// The parent call sets colors, font and a default text from value.toString(). setText then
		// replaces only the text, so selection colors still come from the list.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setText(getString(value));
		return this;
	}

	/**
	 * 値を表示する文字列を返却します。
	 */
	protected String getString(Object value) {
		if (value instanceof ElementDecl) {
			ElementDecl decl = (ElementDecl) value;
			return (m_editorView != null) ? m_editorView.getLabelString(decl) : decl.getName();
		}
		if (value instanceof QName) {
			QName qname = (QName) value;
			// Only a QName with both parts null is blank. One with just a namespace, or just a
			// local name, still goes to the view or to toString.
			if (qname.getNamespaceURI() == null && qname.getLocalName() == null) {
				return "";
			}
			return (m_editorView != null) ? m_editorView.getQName(qname) : qname.toString();
		}
		return (value == null) ? "" : value.toString();
	}

	public void setEditorView(EditorView view) {
		m_editorView = view;
	}

	public EditorView getEditorView() {
		return m_editorView;
	}
}
