/*
 * Role-level tree node for footnote relation links. It differs from the base role node only by
 * reporting link data type 6, and its constructor passes role, operator and view to the base class
 * unchanged.
 */
package com.belnonex.xml.xbrl.inscrt2.footnote.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRoleTreeNode;

/**
 * 脚注関係リンクのロールを表すツリーノードです。
 */
public final class FootnoteRelationLinkRoleTreeNode extends RelationLinkRoleTreeNode {

	public FootnoteRelationLinkRoleTreeNode(String xLinkRole, LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(xLinkRole, linkOperator, linkTreeView);
	}

	/**
	 * FootnoteRelationLinkRootTreeNode と同じ値 (6: 脚注リンク) を返します。
	 */
	public short getLinkDataType() {
		return 6;
	}
}
