/*
 * Renders tree nodes: after the default rendering, the user object of a DefaultMutableTreeNode, or
 * the value itself for other nodes, gets the short text for the held EditorView and an icon chosen
 * with the held editability, both from XWandSwingUtils. String user objects keep the default
 * rendering.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 要素宣言などのX-WANDのオブジェクトをユーザオブジェクトに持つノードを、{@link EditorView}の
 * 表示形式の文字列とオブジェクトのアイコンで描画するツリーのセルレンダラです。アイコンは
 * 編集可否({@link TaxonomyEditability})に従います。
 */
public class ElementDeclTreeCellRenderer extends DefaultTreeCellRenderer
		implements EditorViewHolder, TaxonomyEditabilityHolder {

	private EditorView m_editorView;

	/** 編集可否。無い場合は全て編集可能とする */
	private TaxonomyEditability m_editability;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// The renderer is reused for every row, so the previous row's tooltip is cleared before
		// this one is set.
		setToolTipText(null);
		Object userObject = (value instanceof DefaultMutableTreeNode)
				? ((DefaultMutableTreeNode) value).getUserObject() : value;
		if (userObject != null && !(userObject instanceof String)) {
			String text = XWandSwingUtils.getShortText(userObject, m_editorView);
			if (text != null) {
				// When no short text is found, the text from the default rendering stays.
				setText(text);
			}
			setIcon(XWandSwingUtils.getIcon(userObject, m_editability, false));
			// Unlike the list renderer, this sets the long-text tooltip only when a view is held;
			// without one the row has no tooltip.
			if (m_editorView != null) setToolTipText(XWandSwingUtils.getLongText(userObject, m_editorView));
		}
		return this;
	}

	public void setEditorView(EditorView view) {
		m_editorView = view;
	}

	public EditorView getEditorView() {
		return m_editorView;
	}

	public void setTaxonomyEditability(TaxonomyEditability editability) {
		m_editability = editability;
	}

	public TaxonomyEditability getTaxonomyEditability() {
		return m_editability;
	}
}
