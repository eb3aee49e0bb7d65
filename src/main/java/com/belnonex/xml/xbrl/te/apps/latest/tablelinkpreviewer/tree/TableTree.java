/*
 * Root of a table's tree view: it is itself the table node, keeps the editor view, and builds its
 * whole child tree once in the constructor.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Stack;

/**
 * テーブルのツリービューのクラス．<br>
 * <p>
 */
public class TableTree extends TableNodeTreeNode {

	private static final long serialVersionUID = 8364853820772300026L;

	private EditorView m_editorView;

	/**
	 * コンストラクタ．<br>
	 * 生成時に子ノードを構築する．
	 *
	 * @param table テーブルノード
	 * @param taxonomySet タクソノミセット
	 * @param option テーブルのオプション
	 * @param editorView {@link EditorView}のインスタンス
	 */
	public TableTree(final TLTable table, final TaxonomySet taxonomySet, final TableOption option, final EditorView editorView) {
		super(table);
		m_editorView = editorView;
		// Children are built right away with a fresh empty stack, so a new TableTree is complete
		// without a separate rebuild call.
		rebuild(new Stack<Object>());
	}

	public ExtendedMutableTreeNode getTreeNode() {
		return this;
	}

	/**
	 * EditorViewを取得．
	 *
	 * @return EditorView
	 */
	public EditorView getEditorView() {
		// TableTreeCellRenderer reads this when it has no editor view of its own.
		return m_editorView;
	}

}
