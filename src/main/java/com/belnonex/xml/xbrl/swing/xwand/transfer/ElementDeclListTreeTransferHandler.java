/*
 * Copies the selected nodes of a tree in up to three forms, all wrapped in one UnionTransferable.
 * The forms are a one-column object sheet of node values, the text the tree displays (one line per
 * node) and, when any node holds an ElementDecl, an ElementDecl array. A node's value is its user
 * object for a DefaultMutableTreeNode and the node itself otherwise. Only the export side is
 * defined here, and only as a copy.
 */
package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 要素宣言の一覧のツリーの{@link TransferHandler}です。選択したノードを、
 * ノードの値の表(1列)、表示の文字列(1行に1ノード)、要素宣言の配列でコピーします。
 * 貼り付けは受け付けません(サブクラスで扱います)。
 */
public class ElementDeclListTreeTransferHandler extends TransferHandler {

	public int getSourceActions(JComponent c) {
		return COPY;
	}

	protected Transferable createTransferable(JComponent c) {
		if (!(c instanceof JTree)) {
			return null;
		}
		JTree tree = (JTree) c;
		TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
		// With nothing selected no transfer is created, so the helper methods below also handle a
		// null selection.
		if (nodes == null || nodes.length == 0) {
			return null;
		}
		List list = new ArrayList();
		list.add(new ObjectSheetTransferable(getObjectSheet(tree)));
		list.add(new StringTransferable(getNodeStrings(tree)));

		List decls = new ArrayList();
		for (int i = 0; i < nodes.length; i++) {
			Object userObject = getUserObject(nodes[i]);
			if (userObject instanceof ElementDecl) {
				decls.add(userObject);
			}
		}
		// The declaration flavor is added only when at least one selected node holds an
		// ElementDecl; other node values are skipped.
		if (!decls.isEmpty()) {
			list.add(new ElementDeclTransferable((ElementDecl[]) decls.toArray(new ElementDecl[decls.size()])));
		}
		return new UnionTransferable(list);
	}

	/**
	 * 選択したノードの値を、1ノード1行の1列の表にして返却します。
	 * {@link DefaultMutableTreeNode}の値はユーザーオブジェクト、その他はノード自身です。
	 *
	 * @param tree ツリー
	 * @return 表。選択がない場合は0行の表
	 */
	protected ObjectSheet getObjectSheet(JTree tree) {
		TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
		// A null result from the selection helper counts as no selection and yields a sheet with
		// zero rows.
		int count = (nodes != null) ? nodes.length : 0;
		DefaultObjectSheet sheet = new DefaultObjectSheet(count, 1);
		for (int i = 0; i < count; i++) {
			sheet.setValue(i, 0, getUserObject(nodes[i]));
		}
		return sheet;
	}

	/**
	 * 選択したノードを、ツリーに表示される文字列で1ノード1行にして返却します。
	 * 行は改行で区切り、最後の行には改行を付けません。
	 *
	 * @param tree ツリー
	 * @return 文字列。選択がない場合は空文字列
	 */
	protected String getNodeStrings(JTree tree) {
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null) {
			return "";
		}
		StringBuffer text = new StringBuffer();
		TreeCellRenderer renderer = tree.getCellRenderer();
		for (int i = 0; i < paths.length; i++) {
			Object node = paths[i].getLastPathComponent();
			// getRowForPath may return -1 for a path that is not shown on screen; that value is
			// passed on as it is.
			int row = tree.getRowForPath(paths[i]);
			boolean leaf = tree.getModel().isLeaf(node);
			boolean expanded = tree.isExpanded(paths[i]);
			String str = null;
			// The renderer's label text is used so the copied text matches what the tree shows,
			// rendered as unselected and without focus; convertValueToText is the fallback when
			// there is no renderer, the component is not a JLabel, or its text is null.
			if (renderer != null) {
				Component comp = renderer.getTreeCellRendererComponent(tree, node, false, expanded, leaf, row, false);
				if (comp instanceof JLabel) {
					str = ((JLabel) comp).getText();
				}
			}
			if (str == null) {
				str = tree.convertValueToText(node, false, expanded, leaf, row, false);
			}
			if (i > 0) {
				text.append('\n');
			}
			text.append(str);
		}
		return text.toString();
	}

	private static Object getUserObject(TreeNode node) {
		return (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : node;
	}
}
