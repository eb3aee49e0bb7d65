/*
 * Models one reference of an element in the reference link as a tree node, with one part node as a
 * child for each part of that reference. Rebuild reads the taxonomy set, current element and
 * current resource from the shared ReferenceLinkOperator, so the caller must set the resource on
 * the operator first. Existing part children are pooled by element, reference and part and then
 * reused. The link-information getters reach the reference link through the element's owning
 * schema and taxonomy set. They use the role and arcrole of the nearest LinkRoleTreeNode ancestor.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * The tree node for ReferenceLink.
 */
public class ReferenceLinkTreeNode extends ResourceLinkTreeNode {
    /** The tree node pool */
    protected transient ReferenceLinkPartTreeNodePool m_treeNodePool;

    /**
     * Creates a ReferenceLinkTreeNode.
     *
     * @param referenceLink
     *            The ReferenceLink.
     * @param element
     *            The basic Element.
     * @param ref
     *            The Reference of Element.
     * @param linkOperator
     *            The LinkOperator.
     * @param linkTreeView
     *            The LinkTreeView.
     */
    public ReferenceLinkTreeNode(ReferenceLink referenceLink,
            ElementDecl element, Reference ref, LinkOperator linkOperator,
            LinkTreeView linkTreeView) {
        super(referenceLink, element, ref, linkOperator, linkTreeView);

        // The pool only holds entries during a rebuild and is cleared at its end.
        m_treeNodePool = new ReferenceLinkPartTreeNodePool();
    }

    /**
     * Gets the ReferenceLink of this tree node.
     *
     * @return The ReferenceLink of this tree node.
     */
    public ReferenceLink getReferenceLink() {
        return (ReferenceLink) getResourceLink();
    }

    /**
     * Gets the reference of element.
     *
     * @return The reference of element.
     */
    public Reference getReference() {
        return (Reference) getResource();
    }

    /**
     * Rebuilds the tree nodes recursively.
     *
     * @param xLinkRole
     *            The XLink role string.
     */
    public void rebuild(String xLinkRole, String arcrole, boolean expensive) {
        ReferenceLinkOperator refLinkOpe = (ReferenceLinkOperator) getLinkOperator();
        if (refLinkOpe == null) {
            return;
        }
        // Existing children are moved into the pool before removal so the loop below can reuse
        // them.
        m_treeNodePool.addAllChildTreeNodes(this);
        this.removeAllChildren();

        TaxonomySet taxonomySet = refLinkOpe.getTaxonomySet();
        ReferenceLink refLink = taxonomySet != null ? taxonomySet.getReferenceLink() : null;
        ElementDecl element = refLinkOpe.getCurrentElementDecl();
        // Updates the element this node reports, which the link-information getters below then
        // use.
        setElementDecl(element);
        // The reference comes from the operator's current resource, so it reflects whatever the
        // caller set just before this rebuild.
        Reference ref = (Reference) refLinkOpe.getResource();

        // If any of the three is missing, the node keeps no children, and the pool is still
        // cleared below.
        if (taxonomySet != null && element != null && ref != null) {
            PartList partList = ref.getParts();
            // Each part gives exactly one child, in the order of the reference's part list; a
            // reference with no parts leaves this node a leaf.
            for (int i = 0; i < partList.size(); i++) {
                Part part = partList.get(i);

                ReferenceLinkPartTreeNode currentNode = null;
                // The pool matches on element, reference and part. Rebuilding a reused part node
                // does nothing, because part nodes have no children.
                if (m_treeNodePool.containsKey(refLink, element, ref, part)) {
                    currentNode = m_treeNodePool.getTreeNode(refLink, element, ref,
                            part);
                    if (expensive) {
                        currentNode.rebuild(xLinkRole, arcrole, expensive);
                    }
                } else {
                    currentNode = new ReferenceLinkPartTreeNode(taxonomySet
                            .getReferenceLink(), element, ref, part, refLinkOpe,
                            this.getLinkTreeView());
                    currentNode.rebuild(xLinkRole, arcrole, expensive);
                }

                add(currentNode);
            }
        }

        // Pooled part nodes that were not reused are dropped here, so they cannot come back in a
        // later rebuild.
        m_treeNodePool.clear();

        // With an arcrole filter set, leaf children are pruned from the parent role node. The
        // instanceof check skips this when the node is detached, for example after
        // ReferenceLinkRoleTreeNode has removed it before rebuilding it.
        if (arcrole != null) {
            if (this.getParent() instanceof LinkRoleTreeNode)
                ((LinkRoleTreeNode)this.getParent()).removeEmptyChildren();
        }
    }

    /**
     * {@inheritDoc}
     */
    public LinkInformation getResolvedLinkInformation() {
        // Requires an element to have been set; returns null when the element has no owning schema
        // or the taxonomy set has no reference link.
        XMLSchema xmlSchema = getElementDecl().getOwnerXMLSchema();
        if (xmlSchema != null) {
            ReferenceLink referenceLink = xmlSchema.getOwnerTaxonomySet().getReferenceLink();
            if (referenceLink != null) {
                return referenceLink.getResolvedLinkInformation(
                        getElementDecl(), getReference(), getXLinkRole(),
                        getArcrole());
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public LinkInformationList getResolvedLinkInformationList() {
        // Uses the same lookup chain as getResolvedLinkInformation; the role and arcrole are null
        // when no LinkRoleTreeNode ancestor exists.
        XMLSchema xmlSchema = getElementDecl().getOwnerXMLSchema();
        if (xmlSchema != null) {
            ReferenceLink referenceLink = xmlSchema.getOwnerTaxonomySet().getReferenceLink();
            if (referenceLink != null) {
                return referenceLink.getResolvedLinkInformationList(
                        getElementDecl(), getReference(), getXLinkRole(),
                        getArcrole());
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public LinkInformationList getLinkInformationList() {
        // Returns all link information for the element and reference, not only the resolved
        // entries; getEquivalentLinkInformationList filters this list against the resolved entry.
        XMLSchema xmlSchema = getElementDecl().getOwnerXMLSchema();
        if (xmlSchema != null) {
            ReferenceLink refLink = xmlSchema.getOwnerTaxonomySet().getReferenceLink();
            if (refLink != null) {
                return refLink.getLinkInformationList(getElementDecl(),
                        getReference(), getXLinkRole(), getArcrole());
            }
        }
        return null;
    }
}
