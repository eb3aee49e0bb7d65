/*
 * Renders each node of the duplicate-element result tree by taking its text and icon from
 * ResultTreeUtils and, for element declaration nodes, a background color from the editor view. The
 * superclass hands back one shared component for every cell, so each call first resets the
 * tooltip, icon, background and foreground to UI defaults and then applies only the values found
 * for this node. The editor view and the use flag are plain fields read on every call, so changes
 * to them show on the next repaint.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.renderer;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree.ResultElemDeclTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.ResultTreeUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 検出重複タクソノミのツリービューに表示されるセルのレンダラです。
 * 
 */
public final class ResultTreeCellRenderer extends DefaultTreeCellRenderer
		implements EditorViewHolder {
	private static final long serialVersionUID = -9120384294443150300L;
	private EditorView m_editorView;
	private boolean m_useEditorView;

	public Component getTreeCellRendererComponent(final JTree tree,
			final Object value, final boolean selected, final boolean expanded,
			final boolean leaf, final int row, final boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
		// Clear what the previous cell left on the shared component; without this a node with no
		// icon or tooltip would show the last painted one.
		this.setToolTipText(null);
		this.setIcon(null);
		this.setBackgroundNonSelectionColor(UIManager
				.getColor("Tree.textBackground"));
		if (selected) {
			this.setForeground(UIManager.getColor("Tree.selectionForeground"));
		} else {
			this.setForeground(UIManager.getColor("Tree.textForeground"));
		}

		if (value != null) {
			final String text = ResultTreeUtils.getText(value, m_editorView,
					m_useEditorView, true);
			// The tooltip repeats the full text shown in the cell.
			final String tip = text;
			final Icon icon = ResultTreeUtils.getIcon(value);
			// Null for nodes that are not element declarations or when no editor view is set, in
			// which case the Tree.textBackground default set above stays.
			final Color bgColor = getBGColor(value, m_editorView);

			if (text != null) {
				this.setText(text);
			}

			if (tip != null) {
				this.setToolTipText(tip);
			}

			if (icon != null) {
				this.setIcon(icon);
			}

			if (bgColor != null) {
				this.setBackgroundNonSelectionColor(bgColor);
			}
		}
		return this;
	}

	public EditorView getEditorView() {
		return m_editorView;
	}

	public void setEditorView(final EditorView editorView) {
		m_editorView = editorView;
	}

	public void setUseEditorView(final boolean useEditorView) {
		m_useEditorView = useEditorView;
	}

	/**
	 * Looks up the editor view's color for the schema that owns the node's element declaration;
	 * returns null whenever either check fails.
	 */
	private Color getBGColor(final Object obj, final EditorView editorView) {
		if (obj instanceof ResultElemDeclTreeNode) {
			final ElementDecl elementDecl = ((ResultElemDeclTreeNode) obj)
					.getElementDecl();
			if (editorView != null) {
				return editorView.getColor(elementDecl.getOwnerXMLSchema());
			}
		}
		return null;
	}
}
