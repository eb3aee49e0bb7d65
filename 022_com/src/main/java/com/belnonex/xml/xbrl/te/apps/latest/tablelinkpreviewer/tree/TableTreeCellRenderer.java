/*
 * Paints the table tree's cells. After the default renderer sets the text and colours, the icon is
 * replaced according to the node's TreeNodeType. Cells are painted non-opaque with a transparent
 * unselected background, so the tree's own background shows through.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.icon.Icons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * テーブルツリーの CellRenderer です。
 */
public class TableTreeCellRenderer extends DefaultTreeCellRenderer {
	/** 背景色(透明) */
	private final Color ALPHA_OF_ZERO = new Color(0, true);
	/**
	 * ツリーを描画するコンポーネントを取得します。
	 * @param tree ツリー
	 * @param value ツリーノードに設定されたオブジェクト
	 * @param selected 選択かどうか
	 * @param expanded 展開済みかどうか
	 * @param leaf 葉かどうか
	 * @param row 行
	 * @param hasFocus フォーカスが設定されているかどうか
	 * @return ツリーを描画するコンポーネント
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// The superclass call must come first because it sets the default icon, which the branches
		// below then replace.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// Values that are not ExtendedMutableTreeNode keep the default icon.
		if (value instanceof ExtendedMutableTreeNode) {
			ExtendedMutableTreeNode node = (ExtendedMutableTreeNode)value;
			if (node.getTreeNodeType().equals(TreeNodeType.TABLE)) {
				setIcon(Icons.TABLE_ICON);
			} else if (node.getTreeNodeType().equals(TreeNodeType.BREAKDOWN)) {
				setIcon(Icons.BREAKDOWN_ICON);
			} else if (node.getTreeNodeType().equals(TreeNodeType.NODE)) {
				setIcon(Icons.NODE_ICON);
			} else if (node.getTreeNodeType().equals(TreeNodeType.ASPECTRULE)) {
				setIcon(Icons.ASPECTRULE_ICON);
			} else if (node.getTreeNodeType().equals(TreeNodeType.ASPECTVALUE)) {
				// ASPECTVALUE and FILTERVALUE share the same value icon.
				setIcon(Icons.VALUE_ICON);
			} else if (node.getTreeNodeType().equals(TreeNodeType.FILTER)) {
				setIcon(Icons.FILTER_ICON);
			} else if (node.getTreeNodeType().equals(TreeNodeType.FILTERVALUE)) {
				setIcon(Icons.VALUE_ICON);
			}
		}
		// Marking the cell non-opaque stops the label from filling its background.
		setOpaque(false);
		return this;
	}
	/**
	 * 非選択時の背景色として透明色を返します。
	 * @return 背景色(透明)
	 */
	@Override
	public Color getBackgroundNonSelectionColor() {
		// new Color(0, true) reads 0 as ARGB, so every channel, alpha included, is zero and the
		// colour is fully transparent.
		return (ALPHA_OF_ZERO);
	}
}
