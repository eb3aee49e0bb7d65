/*
 * Base for tree nodes at the XLink role level. The role string is the node's user object and the
 * arcrole is kept beside it. Subclasses define the link data type and how children are rebuilt.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ロール層を表すツリーノードの抽象クラス。
 *
 */
public abstract class LinkRoleTreeNode
	extends DefaultMutableTreeNode {

	private String m_arcrole;
	private transient LinkOperator linkOperator;	// TreeNodeの生成元となるLinkOperator
	private transient LinkTreeView linkTreeView;


	public LinkRoleTreeNode(String xLinkRole, LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(xLinkRole);
		this.linkOperator = linkOperator;
		this.linkTreeView = linkTreeView;
	}

	public abstract short getLinkDataType();

	/**
	 * このノードに関するリンクが属するロールを取得する。
	 *
	 * @return XLinkロール
	 */
	public String getXLinkRole() {
		return (String)getUserObject();
	}

	public void setXLinkRole(String xLinkRole) {
		setUserObject(xLinkRole);
	}

	/**
	 * このノードに関するアークロールを取得する。
	 *
	 * @return アークロール
	 */
	public String getArcrole() {
		return m_arcrole;
	}

	public void setArcrole(String arcrole) {
		m_arcrole = arcrole;
	}

	public LinkOperator getLinkOperator() {
		return linkOperator;
	}

	public LinkTreeView getLinkTreeView() {
		return linkTreeView;
	}

	/**
	 * 空ノードの削除
	 */
	public void removeEmptyChildren() {
		// Pruning only happens when an arcrole is set. Children are visited from the last index
		// down so removals do not shift unvisited ones. A root parent then prunes this node too if
		// it became a leaf. For example, children [A leaf, B with children] leave only B.
		if (getArcrole() != null) {
			for (int i = getChildCount() - 1 ; i >= 0; i--) {
				if (getChildAt(i).isLeaf()) {
					remove(i);
				}
			}
			if (getParent() instanceof LinkRootTreeNode) {
				((LinkRootTreeNode)getParent()).removeEmptyChildren();
			}
		}
	}

	/**
	 * このノードをリビルドする。
	 *
	 * @param isToLeaf trueの場合は子孫葉ノードまで全てリビルドする。
	 *                 falseの場合は直接の子ノードのみリビルドする。
	 */
	public abstract void rebuild(boolean isToLeaf);
}
