/*
 * Draws tree nodes whose user object is an instance element, using a label from the editor view
 * and an icon for the element's declaration. Any other node keeps the default text and icon from
 * DefaultTreeCellRenderer. The view is stored here and read on every paint, so a new view shows on
 * the next repaint.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * インスタンスの要素({@link UserElement})をユーザオブジェクトに持つノードを、要素宣言の
 * {@link EditorView}の表示形式の文字列と要素宣言のアイコンで描画するツリーのセルレンダラです。
 */
public class UserElementTreeCellRenderer extends DefaultTreeCellRenderer implements EditorViewHolder {

	private EditorView m_editorView;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Object userObject = (value instanceof DefaultMutableTreeNode)
				? ((DefaultMutableTreeNode) value).getUserObject() : value;
		if (userObject instanceof UserElement) {
			ElementDecl decl = ((UserElement) userObject).getElementDecl();
			if (decl != null) {
				// With no view, the declaration's name is shown. An element with no declaration
				// keeps the text and icon that super set from the node.
				setText((m_editorView != null) ? m_editorView.getLabelString(decl) : decl.getName());
				setIcon(XWandSwingUtils.getIcon(decl, true, false));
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
