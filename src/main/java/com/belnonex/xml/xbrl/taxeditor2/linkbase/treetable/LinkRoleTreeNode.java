/*
 * Base tree node for one link role: the role string is the Swing user object, so getXLinkRole and
 * setXLinkRole read and write it, while the arcrole, operator and view are kept alongside.
 * Subclasses supply the link data type and the rebuild of their children; removeEmptyChildren
 * prunes leaf children and passes the pruning up to a parent LinkRootTreeNode.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <p>
 * リンクロールの基底ツリーノードクラス。
 * </p>
 */
public abstract class LinkRoleTreeNode extends DefaultMutableTreeNode {
	private String m_arcrole;

	private transient LinkOperator m_linkOperator;

	/**
	 * The operator and view are transient and are not written when the node is serialized.
	 */
	private transient LinkTreeView m_linkTreeView;

	/**
	 * <code>LinkRoleTreeNode</code>
	 * オブジェクトを構築します。
	 * 
	 * @param xLinkRole リンクロール。<code>xLinkRole</code>は<code>userObject</code>に格納されます。
	 * <code>null</code>可。
	 * @param linkOperator リンクロールを処理対象とする<code>LinkOperator</code>オブジェクト。
	 * @param linkTreeView 当ツリーノードを表示するための<code>LinkTreeView</code>オブジェクト。<code>null</code>不可。
	 */
	public LinkRoleTreeNode(String xLinkRole,
			LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(xLinkRole);
		m_linkOperator = linkOperator;
		m_linkTreeView = linkTreeView;
	}

	/**
	 * リンク種別を返します。
	 * 
	 * @return リンク種別。
	 */
	public abstract short getLinkDataType();

	/**
	 * 当ツリーノードのリンクロールを取得します。
	 * 
	 * @return リンクロール。<code>null</code>の場合、取得できません。
	 */
	public String getXLinkRole()
	{
		return (String)getUserObject();
	}

	/**
	 * 当ツリーノードのリンクロールを設定します。
	 * 
	 * @param xLinkRole リンクロールを設定します。
	 */
	public void setXLinkRole(String xLinkRole)
	{
		setUserObject(xLinkRole);
	}

	/**
	 * 当ツリーノードのアークロールを取得します。
	 * 
	 * @return アークロールを表す文字列。<code>null</code>の場合、取得できません。
	 */
	public String getArcrole()
	{
		return m_arcrole;
	}

	/**
	 * 当ツリーノードのアークロールを設定します。
	 * 
	 * @param arcrole アークロール。
	 */
	public void setArcrole(String arcrole)
	{
		m_arcrole = arcrole;
	}

	/**
	 * ツリーノードを処理対象とする<code>LinkOperator</code>オブジェクトを返します。
	 * 
	 * @return ツリーノードを処理対象とする<code>LinkOperator</code>オブジェクト。
	 */
	public LinkOperator getLinkOperator()
	{
		return m_linkOperator;
	}

	/**
	 * 当ツリーノードを表示するための条件を設定した<code>LinkTreeView</code>オブジェクトを返します。
	 * 
	 * @return 条件を設定した<code>LinkTreeView</code>オブジェクト。
	 */
	public LinkTreeView getLinkTreeView()
	{
		return m_linkTreeView;
	}

	/**
	 * 空の子供ノードを削除します。
	 */
	public void removeEmptyChildren() {
		// Pruning happens only when an arcrole is set; without one, leaf children stay.
		if (this.getArcrole() != null) {
			// Runs from the end so removing index i does not shift children not yet checked; for
			// children A (leaf), B (with children), C (leaf) it removes C, keeps B, removes A,
			// leaving only B.
			for (int i = this.getChildCount() - 1; i >= 0; i--) {
				if (this.getChildAt(i).isLeaf())
					this.remove(i);
			}
			// The parent root is asked to prune as well, since this node may itself have become a
			// leaf.
			TreeNode parent = this.getParent();
			if (parent instanceof LinkRootTreeNode) {
				((LinkRootTreeNode)parent).removeEmptyChildren();
			}
		}
	}

	/**
	 * リンクのツリーノードを再構築します。
	 * 
	 * @param recursive 再帰的に再構築を行う場合<code>true</code>。
	 */
	public abstract void rebuild(boolean recursive);
}
