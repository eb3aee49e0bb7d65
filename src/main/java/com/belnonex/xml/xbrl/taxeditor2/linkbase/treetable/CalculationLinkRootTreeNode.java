package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

/**
 * <p>
 * 計算リンクを表すツリーノードの実装クラス。
 */
public final class CalculationLinkRootTreeNode extends RelationLinkRootTreeNode {

	/**
	 * <code>CalculationLinkRootTreeNode</code>
	 * オブジェクトを構築します。
	 * 
	 * @param xLinkRole リンクロール。<code>null</code>可。
	 * @param linkOperator リンクロールを処理対象とする<code>LinkOperator</code>オブジェクト。
	 * @param linkTreeView 当ツリーノードを表示するための<code>LinkTreeView</code>オブジェクト。
	 * <code>null</code>不可。
	 */
	public CalculationLinkRootTreeNode(String xLinkRole, LinkOperator linkOperator,
		LinkTreeView linkTreeView) {
		super(xLinkRole, linkOperator, linkTreeView);
	}

	/**
	 * リンク種別を返します。
	 */
	public short getLinkDataType() {
		// Must equal CalculationLinkRoleTreeNode.getLinkDataType(), because that is the node type
		// created below.
		return 2;
	}

	/**
	 * 計算リンクロールを表すツリーノードを作成します。
	 * 
	 * @param xLinkRole リンクロール。<code>null</code>可。
	 * @param linkOperator リンクロールを処理対象とする<code>LinkOperator</code>オブジェクト。
	 * @param linkTreeView リンクを表示するための<code>LinkTreeView</code>オブジェクト。<code>null</code>不可。
	 * @return
	 * 計算リンクロールを表す<code>com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.CalculationLinkRoleTreeNode</code>
	 * オブジェクト。
	 */
	public LinkRoleTreeNode createLinkRoleTreeNode(String xLinkRole,
		LinkOperator linkOperator, LinkTreeView linkTreeView) {
		// Each call builds a new role node from the given arguments. Nothing is pooled here, and
		// the node type always pairs with this root's link data type.
		return new CalculationLinkRoleTreeNode(xLinkRole, linkOperator, linkTreeView);
	}
}
