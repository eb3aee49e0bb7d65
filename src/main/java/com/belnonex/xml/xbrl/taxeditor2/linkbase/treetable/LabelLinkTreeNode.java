/*
 * Tree node for one label resource linked to an element declaration through the label link. The
 * three lookup methods share one path: element declaration to its owner schema, then that schema's
 * taxonomy set label link, which is asked for link information keyed by declaration, label, this
 * node's link role and arcrole; each returns null when the schema or label link is missing.
 * rebuild only prunes empty siblings through the parent role node.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.tree.TreeNode;

/**
 * <p>
 * ラベルリンクを表すツリーノードの実装クラス。
 */
public final class LabelLinkTreeNode extends ResourceLinkTreeNode {

	/**
	 * <code>LabelLinkTreeNode</code>
	 * オブジェクトを構築します。
	 * 
	 * @param labelLink ラベルリンクを表す<code>LabelLink</code>オブジェクト。<code>null</code>不可。
	 * @param elemDecl リンクを処理対象とする要素宣言。<code>null</code>不可。
	 * @param label ラベルリンクの終点となるラベルリソース。<code>null</code>不可。
	 * @param linkOperator リンクを処理対象とする<code>LinkOperator</code>オブジェクト。
	 * @param linkTreeView リンクを表示するための<code>LinkTreeView</code>オブジェクト。<code>null</code>不可。
	 */
	public LabelLinkTreeNode(LabelLink labelLink, ElementDecl elemDecl, Label label,
		LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(labelLink, elemDecl, label, linkOperator, linkTreeView);
	}

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode#getResourceLink()
	 */
	public LabelLink getLabelLink() {
		// Narrows the inherited resource link to LabelLink, the type this constructor takes.
		return (LabelLink)getResourceLink();
	}

	/**
	 * ラベルリンクの終点となるラベルリソースを返します。
	 * 
	 * @return ラベルリソースを表す<code>Label</code>。
	 */
	public Label getLabel() {
		return (Label)getResource();
	}

	/**
	 * ラベルリンクノードを再構築します。
	 * 
	 * @param xLinkRole このラベルリンクのリンクロール。
	 * @param arcrole このラベルリンクのアークロール。
	 * @param recursive 再帰的に再構築を行うかどうか。未使用。
	 */
	public void rebuild(String xLinkRole, String arcrole, boolean recursive) {
		// Acts only with a non-null arcrole and a LinkRoleTreeNode parent; that parent then
		// removes every leaf child, which can include this node, and passes the pruning further
		// up.
		if (arcrole != null) {
			TreeNode parent = getParent();
			if (parent instanceof LinkRoleTreeNode) {
				((LinkRoleTreeNode)parent).removeEmptyChildren();
			}
		}
	}

	/**
	 * このラベルリンクノードの解決済みリンク情報を返します。
	 * 
	 * @return 解決済みリンク情報。
	 */
	public LinkInformation getResolvedLinkInformation() {
		// The element declaration must be non-null, or the next line throws NullPointerException.
		ElementDecl elemDecl = getElementDecl();
		XMLSchema xs = elemDecl.getOwnerXMLSchema();
		if (xs != null) {
			LabelLink linkObj = xs.getOwnerTaxonomySet().getLabelLink();
			if (linkObj != null) {
				return linkObj.getResolvedLinkInformation(elemDecl, getLabel(),
						getXLinkRole(), getArcrole());
			}
		}
		return null;
	}

	/**
	 * Same lookup as getResolvedLinkInformation, but returns the whole resolved list instead of
	 * one entry.
	 */
	public LinkInformationList getResolvedLinkInformationList() {
		ElementDecl elemDecl = getElementDecl();
		XMLSchema xs = elemDecl.getOwnerXMLSchema();
		if (xs != null) {
			LabelLink linkObj = xs.getOwnerTaxonomySet().getLabelLink();
			if (linkObj != null) {
				return linkObj.getResolvedLinkInformationList(elemDecl, getLabel(),
						getXLinkRole(), getArcrole());
			}
		}
		return null;
	}

	/**
	 * Same lookup again, asking the label link for its link information list rather than the
	 * resolved one.
	 */
	public LinkInformationList getLinkInformationList() {
		ElementDecl elemDecl = getElementDecl();
		XMLSchema xs = elemDecl.getOwnerXMLSchema();
		if (xs != null) {
			LabelLink linkObj = xs.getOwnerTaxonomySet().getLabelLink();
			if (linkObj != null) {
				return linkObj.getLinkInformationList(elemDecl, getLabel(),
						getXLinkRole(), getArcrole());
			}
		}
		return null;
	}
}
