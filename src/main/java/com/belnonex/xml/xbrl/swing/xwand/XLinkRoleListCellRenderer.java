/*
 * Sets each cell's text from getXLinkRoleText and its tooltip to the raw role URI. Values that are
 * not strings keep the default text from super and get no tooltip.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * XLinkロール(roleURIの文字列)を表示するリストのセルレンダラです。定義を表示する場合は、
 * タクソノミセットのroleTypeの定義を{@link EditorView}のXLinkロールの表示形式
 * (表示形式が無い場合は「定義 (URI)」)で表示します。ツールチップはroleURIです。
 */
public class XLinkRoleListCellRenderer extends DefaultListCellRenderer {

	/** roleTypeを探すタクソノミセット */
	private TaxonomySet m_taxonomySet;

	/** エディタビュー。無い場合は<code>null</code> */
	private EditorView m_editorView;

	/** 定義を表示するかどうか */
	private boolean m_showDefinition = true;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof String) {
			String role = (String) value;
			setText(getXLinkRoleText(role));
			setToolTipText(role);
		} else {
			// The tooltip is cleared because the same component is reused for every cell and would
			// otherwise keep the previous role.
			setToolTipText(null);
		}
		return this;
	}

	/**
	 * 表示するXLinkロールの文字列を返却します。
	 */
	protected String getXLinkRoleText(String role) {
		// The raw URI is shown when definitions are off or when there is no taxonomy set to look
		// roleType definitions up in.
		if (!m_showDefinition || m_taxonomySet == null) {
			return role;
		}
		// A view with a style other than the plain role style formats the text. A null view, or
		// one set to the role style, falls back to the shared helper.
		if (m_editorView != null && m_editorView.getXLinkRoleViewType() != EditorView.XLINK_ROLE_VIEW_ROLE) {
			return m_editorView.getXLinkRoleString(m_taxonomySet, role);
		}
		return XWandSwingUtils.getXLinkRoleString(m_taxonomySet, role, 3);
	}

	public void setTaxonomySet(TaxonomySet taxonomySet) {
		m_taxonomySet = taxonomySet;
	}

	public TaxonomySet getTaxonomySet() {
		return m_taxonomySet;
	}

	public void setEditorView(EditorView editorView) {
		m_editorView = editorView;
	}

	public EditorView getEditorView() {
		return m_editorView;
	}

	public void setShowDefinition(boolean showDefinition) {
		m_showDefinition = showDefinition;
	}

	public boolean isShowDefinition() {
		return m_showDefinition;
	}
}
