package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

/**
 * <p>
 * ラベルリンクを表すツリーノードの実装クラス。
 */
public final class LabelLinkRootTreeNode extends ResourceLinkRootTreeNode {

	/**
	 * <code>LabelLinkRootTreeNode</code>
	 * オブジェクトを構築します。
	 * 
	 * @param xLinkRole リンクロール。<code>null</code>可。
	 * @param linkOperator リンクロールを処理対象とする<code>LinkOperator</code>オブジェクト。
	 * @param linkTreeView 当ツリーノードを表示するための<code>LinkTreeView</code>オブジェクト。
	 * <code>null</code>不可。
	 */
	public LabelLinkRootTreeNode(String xLinkRole, LinkOperator linkOperator,
			LinkTreeView linkTreeView) {
		super(xLinkRole, linkOperator, linkTreeView);
	}

	/**
	 * リンク種別を返します。
	 */
	public short getLinkDataType() {
		// Must equal LabelLinkRoleTreeNode.getLinkDataType(), because that is the node type
		// created below.
		return 4;
	}

	/**
	 * ラベルリンクロールを表すツリーノードを作成します。
	 * 
	 * @param xLinkRole リンクロール。<code>null</code>可。
	 * @param linkOperator リンクロールを処理対象とする<code>LinkOperator</code>オブジェクト。
	 * @param linkTreeView リンクを表示するための<code>LinkTreeView</code>オブジェクト。<code>null</code>不可。
	 * @return
	 * ラベルリンクロールを表す<code>com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkRoleTreeNode</code>
	 * オブジェクト。
	 */
	public LinkRoleTreeNode createLinkRoleTreeNode(String xLinkRole, LinkOperator linkOperator,
			LinkTreeView linkTreeView) {
		// Each call builds a new role node from the given arguments. Nothing is pooled here, and
		// the node type always pairs with this root's link data type.
		return new LabelLinkRoleTreeNode(xLinkRole, linkOperator, linkTreeView);
	}
}
