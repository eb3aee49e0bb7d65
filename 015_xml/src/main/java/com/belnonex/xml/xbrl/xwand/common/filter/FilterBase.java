/*
 * Provides the consistency checks that relation and resource filters share. Before a filter uses a
 * link pair or a link model, these methods confirm that the pair is really connected and carries
 * link information, and throw XBRLDataException otherwise. The pair checks test structure first
 * and link information second. The model check runs only for a model that is not recorded as the
 * owner on its own LinkInformation; it dispatches by model type and then also requires that
 * LinkInformation to be one the pair actually holds. Subclasses call these from their filter
 * methods, and the class keeps no per-instance state.
 */
package com.belnonex.xml.xbrl.xwand.common.filter;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.EmptyResourceListImpl;

import java.io.Serializable;

/**
 * Base class of Filters
 * 
 */
public abstract class FilterBase implements RelationLinkFilter, ResourceLinkFilter, Serializable {
	private static final long serialVersionUID = 3502937633225685744L;
	/**
	 * Shared empty list used when a ResourceLink has no resources for an anchor, so the membership
	 * test below fails with error 4131 without calling getResources. Being static, it is not part
	 * of any filter's serialized state.
	 */
	private static final ResourceList emptyResourceList = new EmptyResourceListImpl();

    /**
     * Requires that child lists parent among its parents (else 4130, with both links as message
     * arguments) and that at least one LinkInformation joins them (else 4113). The structural test
     * runs first, so an unrelated pair always reports 4130.
     */
    protected final void check(RelationLink parent, RelationLink child) {
        //親子関係の存在を確認
        if (!child.getParents().contains(parent)) {
            Object[] msgArgs = {parent, child};
            throw new XBRLDataException(4130, null, msgArgs);
        }
        //linkInformation の存在を確認
        if (parent.getLinkInformationList(child).size() == 0) {
            throw new XBRLDataException(4113, null, null);
        }
    }

    /**
     * The same two-stage test for a resource arc: anchor must lead to resource in resourceLink
     * (else 4131), then link information must exist for that anchor and resource (else 4113).
     */
    protected final void check(ResourceLink resourceLink, Anchor anchor, Resource resource) {
        //関連情報の存在を確認
        ResourceList list = resourceLink.hasResources(anchor) ? resourceLink.getResources(anchor) : emptyResourceList;
        if (!list.contains(resource)) {
            Object[] msgArgs = {resourceLink, anchor, resource};
            throw new XBRLDataException(4131, null, msgArgs);
        }
        //linkInformation の存在を確認
        if (resourceLink.getLinkInformationList(anchor, resource).size() == 0) {
            throw new XBRLDataException(4113, null, null);
        }
    }

    /**
     * A model that its LinkInformation names as owner is accepted without further checks. A
     * LinkModel that is neither a RelationLinkModel nor a ResourceLinkModel passes silently.
     */
    protected final void check(LinkModel linkModel) {
        //LinkInformation に関連付けられたlinkModel と、このLinkModel が同一かを確認
        if (linkModel.getLinkInformation().getOwnerLinkModel() != linkModel) {
            if (linkModel instanceof RelationLinkModel) {
                checkRelationModel((RelationLinkModel) linkModel);
            } else if (linkModel instanceof ResourceLinkModel) {
                checkResourceModel((ResourceLinkModel) linkModel);
            }
        }
    }

    private final void checkRelationModel(RelationLinkModel linkModel) {
        RelationLink parent = linkModel.getParentRelationLink();
        RelationLink child = linkModel.getChildRelationLink();
        LinkInformation linkInformation = linkModel.getLinkInformation();

        check(parent, child);
        // Once the pair is confirmed, the model's own LinkInformation must be one of those
        // recorded between parent and child. A model carrying other link information fails with
        // 4113 even though the pair is valid.
        if (!parent.getLinkInformationList(child).contains(linkInformation)) {
            throw new XBRLDataException(4113, null, null);
        }
    }

    private final void checkResourceModel(ResourceLinkModel linkModel) {
        ResourceLink resourceLink = linkModel.getResourceLink();
        Anchor anchor = linkModel.getAnchor();
        Resource resource = linkModel.getResource();
        LinkInformation linkInformation = linkModel.getLinkInformation();

        check(resourceLink, anchor, resource);
        // Likewise the model's LinkInformation must belong to this anchor and resource, not merely
        // exist for them.
        if (!resourceLink.getLinkInformationList(anchor, resource).contains(linkInformation)) {
            throw new XBRLDataException(4113, null, null);
        }
    }
}
