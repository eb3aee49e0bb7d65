package com.belnonex.xml.xbrl.swing.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * {@link TreeTableModel}の基本実装です。
 * ルートノードとリスナーの管理、ノードの子の検索を行います。
 * 子の数と子の取得、カラムの定義と値の取得はサブクラスで実装します。
 */
public abstract class AbstractTreeTableModel extends DefaultTreeModel implements TreeTableModel {

	/** ルートノード */
	protected Object m_root;

	/** TreeModelListenerのリスト */
	protected EventListenerList m_listenerList = listenerList; // DefaultTreeModel の通知(reload など)と共有

	/**
	 * @param root ルートノード。<code>null</code>も可
	 */
	public AbstractTreeTableModel(Object root) {
		// 呼出し側(JTreeUtils.reload など)はツリーのモデルを DefaultTreeModel として扱う
		super(root instanceof TreeNode ? (TreeNode) root : null);
		m_root = root;
	}

	/**
	 * @see javax.swing.tree.TreeModel#getRoot()
	 */
	public Object getRoot() {
		return m_root;
	}

	/**
	 * setRoot(TreeNode) の呼出しは DefaultTreeModel に解決されるので、m_root もあわせて設定します。
	 */
	public void setRoot(TreeNode root) {
		m_root = root;
		super.setRoot(root);
	}

	/**
	 * 子を持たないノードを葉とします。
	 * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
	 */
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	/**
	 * 値の変更はカラム単位で{@link #setValueAt(Object, Object, int)}により行うため、何もしません。
	 * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * {@link #getChild(Object, int)}で子を順に比較して位置を求めます。
	 * 親か子が<code>null</code>の場合、子でない場合は-1を返却します。
	 * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
	 */
	public int getIndexOfChild(Object parent, Object child) {
		if (parent == null || child == null) {
			return -1;
		}
		int count = getChildCount(parent);
		for (int i = 0; i < count; i++) {
			if (child.equals(getChild(parent, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see javax.swing.tree.TreeModel#addTreeModelListener(javax.swing.event.TreeModelListener)
	 */
	public void addTreeModelListener(TreeModelListener l) {
		m_listenerList.add(TreeModelListener.class, l);
	}

	/**
	 * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
	 */
	public void removeTreeModelListener(TreeModelListener l) {
		m_listenerList.remove(TreeModelListener.class, l);
	}

	/**
	 * ツリーのカラムは、ツリーの展開や選択をエディタで受け付けるため編集可能とします。
	 * それ以外のカラムは編集不可です。
	 * @see com.belnonex.xml.xbrl.swing.treetable.TreeTableModel#isCellEditable(java.lang.Object, int)
	 */
	public boolean isCellEditable(Object node, int column) {
		return getColumnClass(column) == TreeTableModel.class;
	}

	/**
	 * 何もしません。
	 * @see com.belnonex.xml.xbrl.swing.treetable.TreeTableModel#setValueAt(java.lang.Object, java.lang.Object, int)
	 */
	public void setValueAt(Object aValue, Object node, int column) {
	}
}
