/*
 * Turns the tree's current selection into text for copying. A document node contributes its
 * absolute system ID and any other node its display text. With several nodes selected, each name
 * goes on its own line, indented by getWhiteSpace according to the node's depth.
 */
package com.belnonex.xml.xbrl.swing.xwand.transfer;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * XBRL文書のツリーの{@link TransferHandler}です。選択されたノードを文字列としてコピーします。
 * 文書のノードは絶対システムID、その他のノードは表示の文字列です。複数のノードを選択した場合は、
 * 各行を深さに応じて字下げし、改行で区切ります。
 */
public class XBRLTreeTransferHandler extends TransferHandler {

	/**
	 * コピーのみを許します。
	 */
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	protected Transferable createTransferable(JComponent comp) {
		if (!(comp instanceof JTree)) {
			return null;
		}
		TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes((JTree) comp);
		if (nodes == null || nodes.length == 0) {
			return null;
		}
		// A single node gives just its name, with no indentation and no trailing newline.
		boolean isMultiSelection = (nodes.length > 1);
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < nodes.length; i++) {
			String name;
			if (nodes[i] instanceof XBRLDocumentNode) {
				name = ((XBRLDocumentNode) nodes[i]).getAbsoluteSysid();
			} else {
				name = nodes[i].toString();
			}
			if (isMultiSelection) {
				// Only DefaultMutableTreeNode nodes are indented, because their depth is read
				// through getLevel; the root is level 0, so a level-2 node gets four spaces before
				// its name.
				if (nodes[i] instanceof DefaultMutableTreeNode) {
					text.append(getWhiteSpace(((DefaultMutableTreeNode) nodes[i]).getLevel()));
				}
				text.append(name).append("\n");
			} else {
				text.append(name);
			}
		}
		return new StringTransferable(text.toString());
	}

	/**
	 * 深さに応じた字下げ(1段につき空白2文字)を返却します。
	 * @param level 深さ
	 * @return 空白
	 */
	protected String getWhiteSpace(int level) {
		StringBuffer whiteSpace = new StringBuffer();
		// A level of zero or less gives an empty string.
		for (int i = 0; i < level; i++) {
			whiteSpace.append("  ");
		}
		return whiteSpace.toString();
	}
}
