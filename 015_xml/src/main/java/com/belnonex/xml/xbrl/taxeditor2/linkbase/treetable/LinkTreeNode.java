/*
 * Base for tree nodes below a role node, each wrapping one Link as its user object. Subclasses
 * supply resolved and unresolved link information, the element declaration and the anchor. The
 * concrete methods build on these to derive equivalent link information and editability. They find
 * the XLink role and arcrole by climbing to the nearest LinkRoleTreeNode ancestor.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Link情報をツリーで表すツリーノードクラス。
 *
 */
public abstract class LinkTreeNode
	extends DefaultMutableTreeNode {

	private Link m_link;
	/**
	 * The operator and view are transient, so they are not serialized with the node and are null
	 * after deserialization.
	 */
	private transient LinkOperator linkOperator;	// TreeNodeの生成元となるLinkOperator
	private transient LinkTreeView linkTreeView;


	/**
	 * コンストラクタ
	 */
	public LinkTreeNode(Link link, LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(link);
		m_link = link;
		this.linkOperator = linkOperator;
		this.linkTreeView = linkTreeView;
	}

	/**
	 * リンクを返す。
	 *
	 * @return リンク
	 */
	public final Link getLink() {
		return m_link;
	}

	public LinkOperator getLinkOperator() {
		return linkOperator;
	}

	public LinkTreeView getLinkTreeView() {
		return linkTreeView;
	}

	/**
	 * リンク情報（解決済）を返す。
	 *
	 * @return リンク情報
	 */
	public abstract LinkInformation getResolvedLinkInformation();

	/**
	 * リンク情報リスト（解決済）を返す。
	 *
	 * @return リンク情報リスト
	 */
	public abstract LinkInformationList getResolvedLinkInformationList();

	/**
	 * リンク情報リスト（未解決）を返す。
	 *
	 * @return リンク情報リスト
	 */
	public abstract LinkInformationList getLinkInformationList();

	/**
	 * このノードが示すリンク情報と等価のリンク情報のリストを返す。
	 *
	 * @return リンク情報リスト
	 */
	public LinkInformationList getEquivalentLinkInformationList() {
		LinkInformation info = getResolvedLinkInformation();
		LinkInformationList infoList = getLinkInformationList();

		// Falls back to a new empty list when either the resolved information or the unresolved
		// list is missing, so this method never returns null.
		return (info != null && infoList != null) ?
			infoList.getEquivalentLinkInformationList(info) :
			new LinkInformationListImpl();
	}

	/**
	 * リンクの編集可否を判定する。
	 *
	 * @return 編集可能ならtrue
	 */
	public boolean isEditable(LinkOperator linkOperator) {
		// Uses the operator passed in, not the one stored on the node. The resolved information
		// may be null and is passed on as it is.
		LinkInformation info = getResolvedLinkInformation();
		return linkOperator.isEditable(info);
	}

	/**
	 * このノードが示すリンクに対応する要素宣言を返す。
	 *
	 * @return 要素宣言
	 */
	public abstract ElementDecl getElementDecl();

	/**
	 * このノードが示すリンクのアンカーを返す。
	 *
	 * @return アンカー
	 */
	public abstract Anchor getAnchor();

	/**
	 * このノードに関するリンクが属するロールを取得する。
	 *
	 * @return XLinkロール
	 */
	public String getXLinkRole() {
		return resolveXLinkRole(getParent());
	}

	/**
	 * このノードに関するリンクのアークロールを取得する。
	 *
	 * @return アークロール
	 */
	public String getArcrole() {
		return resolveArcrole(getParent());
	}

	/**
	 * LinkRoleTreeNodeから、リンクが属するXLinkロールを取得する。
	 *
	 * @return XLinkロール
	 */
	private String resolveXLinkRole(TreeNode node) {
		// The recursion climbs one parent per call. It yields null if no role node lies above, as
		// for a node not yet attached to a tree.
		if (node != null) {
			if (node instanceof LinkRoleTreeNode) {
				return ((LinkRoleTreeNode)node).getXLinkRole();
			} else {
				return resolveXLinkRole(node.getParent());
			}
		} else {
			return null;
		}
	}

	/**
	 * LinkRoleTreeNodeからアークロールを取得する。
	 *
	 * @return アークロール
	 */
	private String resolveArcrole(TreeNode node) {
		// Same climb as for the XLink role. The arcrole comes from the first role node found,
		// which may itself hold null when none was set.
		if (node != null) {
			if (node instanceof LinkRoleTreeNode) {
				return ((LinkRoleTreeNode)node).getArcrole();
			} else {
				return resolveArcrole(node.getParent());
			}
		} else {
			return null;
		}
	}

}
