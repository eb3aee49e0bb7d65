/*
 * Rebuilds a label link role node's children from the operator's current element declaration: it
 * lists the label resources linked to it under this node's link role and arcrole, filtered by the
 * view's settings, and adds one LabelLinkTreeNode per result. Previous children go into a pool
 * first, so matching entries reuse their existing node objects, and the pool is emptied when the
 * rebuild ends.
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
 * <p>
 * ラベルリンクロールを表すツリーノードの実装クラス。
 */
public final class LabelLinkRoleTreeNode extends ResourceLinkRoleTreeNode {

	private ElementDecl m_elemDecl;

	/**
	 * Holds the previous children only during rebuild, keyed by label link, element declaration,
	 * label and link information.
	 */
	protected transient ResourceLinkTreeNodePool m_treeNodePool =
		new ResourceLinkTreeNodePool();

	/**
	 * Reused across rebuilds; its system IDs are set again from the view on each rebuild that has
	 * them.
	 */
	private transient LinkbaseFilter m_lbFilter
		= new LinkbaseFilter();

	/**
	 * <code>LabelLinkRoleTreeNode</code>オブジェクトを構築します。
	 * 
	 * @param xLinkRole リンクロール。<code>null</code>可。
	 * @param linkOperator リンクロールを処理対象とする<code>LinkOperator</code>オブジェクト。
	 * @param linkTreeView リンクを表示するための<code>LinkTreeView</code>オブジェクト。<code>null</code>不可。
	 */
	public LabelLinkRoleTreeNode(String xLinkRole, LinkOperator linkOperator,
			LinkTreeView linkTreeView) {
		super(xLinkRole, linkOperator, linkTreeView);
	}

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode#getLinkDataType()
	 */
	public short getLinkDataType() {
		return 4;
	}

	/**
	 * ラベルリンクロールを処理対象とする要素宣言を返します。
	 * 
	 * @return 要素宣言。
	 */
	public ElementDecl getElementDecl() {
		return m_elemDecl;
	}

	/**
	 * ラベルリンクロールを再構築します。
	 * 
	 * @param recursive 配下にある要素も再構築するかどうか。<code>true</code>で
	 * 再帰的に再構築する。
	 */
	public void rebuild(boolean recursive) {
		// The operator must be a LabelLinkOperator or the cast throws ClassCastException; a null
		// operator leaves the children as they are.
		LabelLinkOperator linkOperator = (LabelLinkOperator)getLinkOperator();
		if (linkOperator == null)
			return;

		// Pooling has to come before removeAllChildren, otherwise the old nodes could not be found
		// for reuse.
		m_treeNodePool.addAllChildTreeNodes(this);
		removeAllChildren();

		// ラベルリンク
		TaxonomySet ts = linkOperator.getTaxonomySet();
		LabelLink labelLink = ts != null ? ts.getLabelLink() : null;

		// 処理対象の要素宣言
		m_elemDecl = linkOperator.getCurrentElementDecl();
		if (ts != null && m_elemDecl != null) {
			String xLinkRole = this.getXLinkRole();
			String arcrole = this.getArcrole();

			Object linkFilter;
			// Hiding prohibited links picks the filter that resolves as well as orders; otherwise
			// links are only ordered.
			if (getLinkTreeView().isHideProhibitedLinks()) {
				linkFilter = ResourceLink.FILTER_RESOLVING_AND_ORDERING;
			} else {
				linkFilter = ResourceLink.FILTER_ORDERING;
			}
			Set systemIds = getLinkTreeView().getSystemIds();
			// When the view gives system IDs, the base filter is combined with the linkbase filter
			// in a UnionFilter.
			if (systemIds != null) {
				m_lbFilter.setSysIds(systemIds);
				linkFilter = new UnionFilter((ResourceLinkFilter)linkFilter, m_lbFilter);
			}

			LinkModelList lmList = linkOperator.getResourceModels(labelLink,
				m_elemDecl, (ResourceLinkFilter)linkFilter, xLinkRole, arcrole);
			for (int i = 0; i < lmList.size(); i++) {
				ResourceLinkModel resourceModel = (ResourceLinkModel)lmList.get(i);
				Label label = (Label)resourceModel.getResource();
				LinkInformation linkObj = resourceModel.getLinkInformation();
				LabelLinkTreeNode treeNode;
				// A pooled node is rebuilt only when recursive is true, while a new node is always
				// rebuilt once; setResource runs first so the operator points at this label during
				// that rebuild.
				if (m_treeNodePool.containsKey(labelLink, m_elemDecl, label, linkObj)) {
					treeNode = (LabelLinkTreeNode)m_treeNodePool.getTreeNode(
						labelLink, m_elemDecl, label, linkObj);
					if (recursive) {
						linkOperator.setResource(label);
						treeNode.rebuild(xLinkRole, arcrole, recursive);
					}
				} else {
					treeNode = new LabelLinkTreeNode(ts.getLabelLink(),
						m_elemDecl, label, linkOperator, getLinkTreeView());
					linkOperator.setResource(label);
					treeNode.rebuild(xLinkRole, arcrole, recursive);
				}
				add(treeNode);
			}
		}
		// Emptied so the pool keeps no node references between rebuilds.
		m_treeNodePool.clear();
	}
}
