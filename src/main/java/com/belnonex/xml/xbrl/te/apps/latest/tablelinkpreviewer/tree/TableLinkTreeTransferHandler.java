/*
 * Turns the current tree selection into plain text for copying. Each selected node becomes one
 * line, indented by its depth, with text built through TLUtils.toString from the node's table,
 * object, axis type and sub-id. Only copying is offered as a source action.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.te.utils.TLUtils;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeNode;

/**
 * TableLinkPreviewerのツリービューで選択したノードのクリップボードへの転送を補助するクラス．<br>
 * <p>
 */
public class TableLinkTreeTransferHandler extends TransferHandler {
	private static final long serialVersionUID = -4816317250942925236L;

	/**
	 * {@link EditorView}のインスタンス．<br>
	 * {@link EditorView}を含まない場合はnull．
	 */
	private EditorView m_editorView;

	/**
	 * {@link EditorView}を設定する．<br>
	 *
	 * @param editorView {@link EditorView}のインスタンス
	 */
	public void setEditorView(final EditorView editorView) {
		// Until this is called the field stays null, and null is what TLUtils.toString then
		// receives.
		m_editorView = editorView;
	}

	/**
	 * TableLinkPreviewerのツリービューで選択したノードのテキストを改行でつなげた文字列を作成する．<br>
	 * 各行はノードの階層に応じてインデントされる．<br>
	 *
	 * @param component TableLinkPreviewerのツリービュー
	 * @return 選択したノードのテキストが改行でつながった{@link Transferable}
	 */
	@Override
	protected Transferable createTransferable(final JComponent component) {
		JTree tree = (JTree) component;

		TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
		StringBuffer buf = new StringBuffer();
		for (int i = 0, i2 = nodes.length; i < i2; i++) {
			String str = null;
			TreeNode treeNode = nodes[i];
			if (treeNode instanceof ExtendedMutableTreeNode) {
				ExtendedMutableTreeNode node = (ExtendedMutableTreeNode) treeNode;

				TLTable table = node.getTable();
				Object object = node.getTableLinkObject();
				TLAxisType axisType = node.getAxisType();
				String subId = node.getTableLinkObjectSubId();

				// Two spaces per level: a node at level 3 gets six spaces before its text.
				str = indentation(node.getLevel()) + TLUtils.toString(table, object, axisType, subId, m_editorView);
			}

			else {
				// Nodes of other types fall back to toString and get no indentation.
				str = treeNode.toString();
			}

			buf.append(str);
			// Every line, the last included, ends with a newline, so a selection with no nodes
			// yields an empty string.
			buf.append('\n');
		}

		return new StringTransferable(buf.toString());
	}

	/**
	 * インデントの生成．<br>
	 *
	 * @param level 生成するインデントの階層
	 * @return インデント
	 */
	private String indentation(final int level) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < level; i++) {
			buf.append("  ");
		}

		return buf.toString();
	}

	/**
	 * どの操作行うかを返す．<br>
	 * クリップボードへのコピー ({@code #COPY})を返す．<br>
	 *
	 * @param component TableLinkPreviewerのツリービュー
	 * @return {@code #COPY}
	 */
	@Override
	public int getSourceActions(final JComponent component) {
		// Only COPY is returned, so the tree offers no move or link action for export.
		return COPY;
	}

}
