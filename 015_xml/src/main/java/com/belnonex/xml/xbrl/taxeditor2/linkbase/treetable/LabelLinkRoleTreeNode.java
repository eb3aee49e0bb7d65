/*
 * Rebuilds the label-link subtree under one XLink role node for the element declaration the
 * operator currently points at. Each rebuild moves the old children into a pool. It then asks the
 * operator for the resource models that match the role, the arcrole and the view's filters. Each
 * model becomes a LabelLinkTreeNode, reusing a pooled node whenever link, element, label and link
 * information all match.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkbaseFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.filter.UnionFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Set;

/**
 * LabelLink関係のノード(role層)を表すツリーノードクラス。
 *
 */
public final class LabelLinkRoleTreeNode
	extends ResourceLinkRoleTreeNode {

	/**
	 * Holds the children from the previous rebuild only for the length of one rebuild. It is
	 * emptied on every exit path that follows the pooling step.
	 */
	protected transient ResourceLinkTreeNodePool m_treeNodePool = new ResourceLinkTreeNodePool();

	private ElementDecl m_elemDecl;
	/**
	 * Kept across rebuilds. Its system IDs are overwritten each time the view supplies a set.
	 */
	private transient LinkbaseFilter systemIdFilter = new LinkbaseFilter();	// SystemIdFilter


	public LabelLinkRoleTreeNode(String xLinkRole, LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(xLinkRole, linkOperator, linkTreeView);
	}

	public short getLinkDataType() {
		return 4;
	}

	/**
	 * このノードに対応する要素宣言を取得する。
	 *
	 * @return 要素宣言
	 */
	public ElementDecl getElementDecl() {
		return m_elemDecl;
	}

	/**
	 * このノードをリビルドする。
	 *
	 * @param isToLeaf trueの場合は子孫葉ノードまで全てリビルドする。
	 *                 falseの場合は直接の子ノードのみリビルドする。
	 */
	public void rebuild(boolean isToLeaf) {
		LabelLinkOperator linkOperator = (LabelLinkOperator)getLinkOperator();
		if (linkOperator == null) return;

		// 既存の配下の木構造をノードプールに登録し、現在の木構造は解体
		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();

		// 新しい木構造を構築する
		TaxonomySet taxonomySet = linkOperator.getTaxonomySet();
		LabelLink srcLink = taxonomySet != null ? taxonomySet.getLabelLink() : null;

		// 要素宣言を取得
		m_elemDecl = linkOperator.getCurrentElementDecl();
		// Without a taxonomy or a current element, the node is left with no children and the
		// pooled nodes are dropped.
		if (taxonomySet == null || m_elemDecl == null) {
			m_treeNodePool.clear();
			return;
		}

		// ロールとアークロールを指定して配下のリソースモデルのリストを取得
		String xLinkRole = getXLinkRole();
		String arcrole = getArcrole();
		// When prohibited links are hidden, the resolving-and-ordering filter is used; otherwise
		// only ordering applies. A system-ID filter is combined in whenever the view restricts
		// IDs.
		ResourceLinkFilter filter = getLinkTreeView().isHideProhibitedLinks() ?
			ResourceLink.FILTER_RESOLVING_AND_ORDERING : ResourceLink.FILTER_ORDERING;

		Set systemIds = getLinkTreeView().getSystemIds();
		if (systemIds != null) {
			systemIdFilter.setSysIds(systemIds);
			filter = new UnionFilter(filter, systemIdFilter);
		}

		LinkModelList srcModelList = linkOperator.getResourceModels(srcLink, m_elemDecl, filter, xLinkRole, arcrole);

		// 取得した各ModelからTreeNodeを生成し追加していく
		for (int i = 0; i < srcModelList.size(); i++) {
			ResourceLinkModel destModel = (ResourceLinkModel)srcModelList.get(i);
			Label srcResource = (Label)destModel.getResource();
			LinkInformation srcInfo = destModel.getLinkInformation();

			LabelLinkTreeNode node;
			// A node found in the pool keeps its subtree unless isToLeaf is set, whereas a new
			// node is always rebuilt. setResource comes first so the operator holds this label
			// while the child rebuilds.
			if (m_treeNodePool.containsKey(srcLink, m_elemDecl, srcResource, srcInfo)) {
				node = (LabelLinkTreeNode)m_treeNodePool.getTreeNode(srcLink, m_elemDecl, srcResource, srcInfo);
				if (isToLeaf) {
					linkOperator.setResource(srcResource);
					node.rebuild(xLinkRole, arcrole, isToLeaf);	// 配下のノードをリビルド
				}
			} else {
				node = new LabelLinkTreeNode(taxonomySet.getLabelLink(), m_elemDecl, srcResource, linkOperator, getLinkTreeView());
				linkOperator.setResource(srcResource);
				node.rebuild(xLinkRole, arcrole, isToLeaf);	// 配下のノードをリビルド
			}
			add(node);
		}

		m_treeNodePool.clear();
	}
}
