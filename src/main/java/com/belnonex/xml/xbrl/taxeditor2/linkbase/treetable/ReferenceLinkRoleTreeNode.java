/*
 * Builds the children of one reference-link role node. On each rebuild it asks the reference link
 * operator for the resource models attached to the operator's current element under this node's
 * role and arcrole, and turns each model into a ReferenceLinkTreeNode. Existing children are first
 * parked in a pool keyed by reference link, element, reference and link information, so matching
 * nodes are reused instead of recreated. Before a child is rebuilt, its reference is pushed into
 * the shared operator with setResource, because the child reads its reference back from the
 * operator.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkbaseFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.filter.UnionFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Set;

/**
 * The link role tree node for Reference link.
 */
public final class ReferenceLinkRoleTreeNode extends ResourceLinkRoleTreeNode {
	/**
	 * The map for reference tree nodes, which maps ReferenceLink, Element,
	 * Reference and LinkInformation to ReferenceLinkTreeNode.
	 */
	protected transient ResourceLinkTreeNodePool m_treeNodePool;

	/**
	 * The current Element object.
	 */
	private ElementDecl elem;

	/**
	 * The linkbase filter for the selected system IDs.
	 */
	transient private LinkbaseFilter m_lbFilter;

	/**
	 * Creates an ReferenceLinkRoleTreeNode object
	 *
	 * @param xLinkRole
	 *            The XLink role string.
	 * @param linkOperator
	 *            The {@link LinkOperator LinkOperator}
	 * @param linkTreeView
	 *            The {@link LinkTreeView LinkTreeView}.
	 */
	public ReferenceLinkRoleTreeNode(String xLinkRole,
                                   LinkOperator linkOperator, LinkTreeView linkTreeView) {
		super(xLinkRole, linkOperator, linkTreeView);

		// Each role node owns its own pool and its own filter; both are transient, so they are not
		// serialized.
		m_treeNodePool = new ResourceLinkTreeNodePool();
		m_lbFilter = new LinkbaseFilter();
	}

	/**
	 * {@inheritDoc}
	 */
	public short getLinkDataType() {
		// Returns the same value as ReferenceLinkRootTreeNode, which creates these nodes.
		return 5;
	}

	/**
	 * Gets the current ElementDecl.
	 *
	 * @return The current ElementDecl object.
	 */
	public ElementDecl getElementDecl() {
		return elem;
	}

	/**
	 * Rebuilds the tree nodes recursively.
	 */
	public void rebuild(boolean expensive) {
		// Assumes the operator is a ReferenceLinkOperator; any other operator type makes this cast
		// throw ClassCastException.
		ReferenceLinkOperator refLinkOpe = (ReferenceLinkOperator) getLinkOperator();

		if (refLinkOpe == null) {
			return;
		}
		// The current children are pooled before they are detached, so the loop below can pick
		// them up again by key.
		this.m_treeNodePool.addAllChildTreeNodes(this);
		this.removeAllChildren();

		TaxonomySet taxonomySet = refLinkOpe.getTaxonomySet();
		// Stored in the field so getElementDecl reports the element the children were last built
		// for, even when it is null.
		elem = refLinkOpe.getCurrentElementDecl();
		ReferenceLink referenceLink = taxonomySet != null ? taxonomySet.getReferenceLink() : null;

		// The children have already been removed, so with no taxonomy set or no current element
		// this node is left empty.
		if (taxonomySet == null || elem == null) {
			return;
		}

		String xLinkRole = getXLinkRole();
		String arcrole = getArcrole();

		// Hiding prohibited links selects the resolving-and-ordering filter; otherwise only the
		// ordering filter is used.
		Object resLnkFilter = this.getLinkTreeView()
		.isHideProhibitedLinks() ? ResourceLink.FILTER_RESOLVING_AND_ORDERING
				: ResourceLink.FILTER_ORDERING;
		Set sysIds = this.getLinkTreeView().getSystemIds();
		// With system IDs selected, the same linkbase filter instance is reset to those IDs and
		// joined with the base filter through a UnionFilter.
		if (sysIds != null) {
			m_lbFilter.setSysIds(sysIds);
			resLnkFilter = new UnionFilter((ResourceLinkFilter) resLnkFilter, m_lbFilter);
		}
		LinkModelList resModels = refLinkOpe.getResourceModels(referenceLink,
				elem, (ResourceLinkFilter) resLnkFilter, xLinkRole, arcrole);
		for (int i = 0; i < resModels.size(); i++) {
			ResourceLinkModel resModel = (ResourceLinkModel) resModels.get(i);
			Reference res = (Reference) resModel.getResource();
			LinkInformation linkInfo = resModel.getLinkInformation();
			ReferenceLinkTreeNode currentNode = null;
			// A pooled node is rebuilt only on an expensive rebuild; a cheap rebuild keeps its
			// part children unchanged.
			if (m_treeNodePool.containsKey(referenceLink, elem, res, linkInfo)) {
				currentNode = (ReferenceLinkTreeNode) this.m_treeNodePool
				.getTreeNode(referenceLink, elem, res, linkInfo);
				if (expensive) {
					// This must come before the child's rebuild, which reads the reference from
					// the operator rather than from itself.
					refLinkOpe.setResource(res);
					currentNode.rebuild(xLinkRole, arcrole, expensive);
				}
			}
			else {
				// A new node is always rebuilt, whether or not the rebuild is expensive, so that
				// its part children exist.
				currentNode = new ReferenceLinkTreeNode(taxonomySet
						.getReferenceLink(), elem, res, refLinkOpe,
						this.getLinkTreeView());

				refLinkOpe.setResource(res);
				currentNode.rebuild(xLinkRole, arcrole, expensive);
			}

			// Children are added in the order of the operator's model list.
			add(currentNode);
		}
		return;
	}
}
