/*
 * Reorders the links or resources a query returns so they follow ascending arc order. Each filter
 * method validates every input pair through the FilterBase checks and resolves its LinkInformation
 * for the requested role and arcrole. It drops pairs with none, wraps the rest as link models and
 * sorts them with a shared comparator on the arc's order. It then unwraps the link or resource
 * that was being listed. The LinkModelList variant filters on role and arcrole itself instead of
 * resolving. Because Collections.sort is stable, entries with equal order keep their input
 * sequence.
 */
package com.belnonex.xml.xbrl.xwand.common.filter;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.RelationLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Relation filter which changes the order of relation links.
 * The relation links will be arranged in ascending order of arc(order).
 * 
 */
public final class OrderingFilter extends FilterBase {
	private static final long serialVersionUID = 2732537757734733923L;
	/**
	 * One comparator per filter; it holds no state and is serializable, so it is saved with the
	 * filter.
	 */
	private final OrderComparator m_orderComparator = new OrderComparator();

    public LinkList filter(RelationLink parent, LinkList children, String role,
            String arcrole) {
        // Null inputs are rejected before any work, rather than failing part-way through the loop.
        if (parent == null || children == null) {
            throw new NullPointerException();
        }

        List linkModels = new ArrayList(children.size());
        LinkListImpl filtered = new LinkListImpl(children.size());

        for (int i = 0, n = children.size(); i < n; i++) {
            RelationLink child = (RelationLink) children.get(i);
            // Throws XBRLDataException if child is not really linked under parent, so an
            // inconsistent list aborts the whole call instead of being partly returned.
            check(parent, child);
            LinkInformation linkInformation =
                parent.getResolvedLinkInformation(child, role, arcrole);
            // A null result means no arc with this role and arcrole joins the pair; that child is
            // left out, so the result can be shorter than the input.
            if (linkInformation != null) {
                linkModels.add(new RelationLinkModelImpl(parent, child, linkInformation));
            }
        }

        // Example: children A, B, C with arc orders 2, 1, 2 sort to B, A, C; A stays before C
        // because the sort is stable.
        Collections.sort(linkModels, m_orderComparator);

        for (int i = 0, n = linkModels.size(); i < n; i++) {
            RelationLinkModel relModel = (RelationLinkModel) linkModels.get(i);
            // Only the child side of each sorted model goes into the result.
            filtered.add(relModel.getChildRelationLink());
        }

        return filtered;
    }

    public LinkList filter(LinkList parents, RelationLink child, String role,
            String arcrole) {
        if (parents == null || child == null) {
            throw new NullPointerException();
        }

        List linkModels = new ArrayList(parents.size());
        LinkListImpl filtered = new LinkListImpl(parents.size());

        for (int i = 0, n = parents.size(); i < n; i++) {
            RelationLink parent = (RelationLink) parents.get(i);
            // Mirror of the children variant: each parent is checked against the single child, and
            // the parent side is returned.
            check(parent, child);
            LinkInformation linkInformation =
                parent.getResolvedLinkInformation(child, role, arcrole);
            if (linkInformation != null) {
                linkModels.add(new RelationLinkModelImpl(parent, child, linkInformation));
            }
        }

        Collections.sort(linkModels, m_orderComparator);

        for (int i = 0, n = linkModels.size(); i < n; i++) {
            RelationLinkModel relModel = (RelationLinkModel) linkModels.get(i);
            filtered.add(relModel.getParentRelationLink());
        }

        return filtered;
    }

    public ResourceList filter(
        ResourceLink resourceLink,
        Anchor anchor,
        ResourceList resources,
        String role,
        String arcrole) {
        if (resourceLink == null || anchor == null || resources == null)
            throw new NullPointerException();

        List linkModels = new ArrayList(resources.size());
        ResourceListImpl filtered = new ResourceListImpl(resources.size());

        for (int i = 0, n = resources.size(); i < n; i++) {
            Resource resource = resources.get(i);
            // Fails with 4131 if anchor does not lead to this resource in resourceLink.
            check(resourceLink, anchor, resource);
            LinkInformation linkInformation =
                resourceLink.getResolvedLinkInformation(anchor, resource, role, arcrole);
            if (linkInformation != null) {
                linkModels.add(
                    new ResourceLinkModelImpl(
                        resourceLink,
                        anchor,
                        resource,
                        linkInformation));
            }
        }

        // Ranked by the order on the arc from anchor to each resource.
        Collections.sort(linkModels, m_orderComparator);

        for (int i = 0, n = linkModels.size(); i < n; i++) {
            ResourceLinkModel linkModel = (ResourceLinkModel) linkModels.get(i);
            filtered.add(linkModel.getResource());
        }

        return filtered;
    }

    public LinkModelList filter(LinkModelList linkModels, String role, String arcrole) {
        if (linkModels == null) {
            throw new NullPointerException();
        }
        // An empty input is handed back as the same object; every non-empty input yields a new
        // LinkModelListImpl.
        if (linkModels.size() == 0) {
            return linkModels;
        }

        int listSize = linkModels.size();
        List tmpList = new ArrayList(listSize);
        LinkModelListImpl filtered = new LinkModelListImpl(listSize);

        for (int i = 0; i < listSize; i++) {
            LinkModel linkModel = linkModels.get(i);
            // Only models that are not owners of their LinkInformation are validated again against
            // their links; see FilterBase.
            check(linkModel);
            Arc arc = linkModel.getLinkInformation().getArc();
            XLinkDecl xlinkDecl = arc.getOwnerXLinkDecl();
            // A null role or arcrole turns that test off. Role is matched against the declaration
            // that owns the arc, and arcrole against the arc itself. A model failing either test
            // is dropped before sorting.
            if (role == null || XBRLUtils.equals(role, xlinkDecl.getRole())) {
                if (arcrole == null || XBRLUtils.equals(arcrole, arc.getArcrole())) {
                    tmpList.add(linkModel);
                }
            }
        }

        Collections.sort(tmpList, m_orderComparator);

        for (int i = 0, n = tmpList.size(); i < n; i++) {
            filtered.add((LinkModel) tmpList.get(i));
        }

        return filtered;
    }

    private static class OrderComparator implements Comparator, Serializable {
		private static final long serialVersionUID = -1628845762637132584L;

		private OrderComparator() {
        }

        /**
         * Ranks by the order of each model's arc using greater-than and less-than rather than a
         * difference, so fractional or large orders still rank correctly. A model without
         * LinkInformation cannot be ranked and stops the sort with 4113.
         */
        public int compare(Object o1, Object o2) {
            LinkModel linkModel1 = (LinkModel) o1;
            LinkModel linkModel2 = (LinkModel) o2;
            LinkInformation linkInfo1 = linkModel1.getLinkInformation();
            LinkInformation linkInfo2 = linkModel2.getLinkInformation();

            if (linkInfo1 != null && linkInfo2 != null) {
                Arc arc1 = linkInfo1.getArc();
                Arc arc2 = linkInfo2.getArc();

                if (arc1.getOrder() > arc2.getOrder()) {
                    return 1;
                } else if (arc1.getOrder() < arc2.getOrder()) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                throw new XBRLDataException(4113, null, null);
            }
        }
    }
}
