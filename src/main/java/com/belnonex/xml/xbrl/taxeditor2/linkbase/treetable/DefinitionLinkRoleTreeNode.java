/*
 * Tree node for a definition link role; it keeps everything from RelationLinkRoleTreeNode and only
 * supplies its link data type, and DefinitionLinkRootTreeNode creates it in
 * createLinkRoleTreeNode.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

/**
 * <p>
 * 定義リンクロールを表すツリーノードの実装クラス。
 * </p>
 */
public final class DefinitionLinkRoleTreeNode extends RelationLinkRoleTreeNode {

	/**
	 * <code>DefinitionLinkRoleTreeNode</code>
	 * オブジェクトを構築します。
	 * 
	 * @param xLinkRole リンクロール。<code>null</code>可。
	 * @param linkOperator リンクロールを処理対象とする<code>LinkOperator</code>オブジェクト。
	 * @param linkTreeView リンクを表示するための<code>LinkTreeView</code>オブジェクト。<code>null</code>不可。
	 */
	public DefinitionLinkRoleTreeNode(String xLinkRole, LinkOperator linkOperator,
		LinkTreeView linkTreeView) {
		super(xLinkRole, linkOperator, linkTreeView);
	}

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode#getLinkDataType()
	 */
	public short getLinkDataType() {
		// Same value as DefinitionLinkRootTreeNode returns, so this role node and the root that
		// creates it report the same link kind.
		return 3;
	}
}
