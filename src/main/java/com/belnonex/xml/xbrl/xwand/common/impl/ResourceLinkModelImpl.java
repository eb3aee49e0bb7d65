package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * Default implementation of {@code ResourceLinkModel}.
 *
 * @see ResourceLinkModel
 */
public final class ResourceLinkModelImpl extends LinkModelImpl
    implements ResourceLinkModel {

    private static final long serialVersionUID = -3998881026098225721L;

    /**
     * These are set only by the constructor, which rejects null, so they are never null
     * afterwards.
     */
    private ResourceLink m_resLink = null;
    private Anchor m_anchor = null;
    private Resource m_resource = null;
    private LinkInformation m_linkInfo = null;

    /**
     * Class initializer.
     *
     * @param resLink The {@code ResourceLink} with which this model is to be
     *                associated
     * @param anchor  The {@code Anchor} which is being modeled.
     * @param res     The {@code Resource} which is being modeled
     * @param linkInfo Detailed link information including a representation
     *                of the {@code Arc} with which this model is to be
     *                associated
     * @exception NullPointerException If {@code resLink}, {@code anchor},
     *     {@code res}, or {@code linkInfo} are {@code null}.
     */
    public ResourceLinkModelImpl(ResourceLink resLink, Anchor anchor, Resource res, LinkInformation linkInfo) {
        if (resLink == null || anchor == null || res == null || linkInfo == null) throw new NullPointerException();
        this.m_resLink = resLink;
        this.m_anchor = anchor;
        this.m_resource = res;
        this.m_linkInfo = linkInfo;
    }

    /**
     * {@inheritDoc}
     */
    public Link getLink() {
        return m_resLink;
    }

    /**
     * {@inheritDoc}
     */
    public ResourceLink getResourceLink() {
        return m_resLink;
    }

    /**
     * {@inheritDoc}
     */
    public Anchor getAnchor() {
        return m_anchor;
    }

    /**
     * {@inheritDoc}
     */
    public Resource getResource() {
        return m_resource;
    }

    /**
     * {@inheritDoc}
     */
    public LinkInformation getLinkInformation() {
        return m_linkInfo;
    }

    /**
     * {@inheritDoc}
     */
    public LinkInformationList getEquivalentAndSelfLinkInformationList () {
        // This asks the link for its list, which may register an empty placeholder for this anchor
        // and resource.
        return m_resLink.getLinkInformationList(m_anchor, m_resource).getEquivalentLinkInformationList(m_linkInfo);
    }

    /**
     * {@inheritDoc}
     */
    public LinkModel overrideLink(XLinkDecl xlinkDecl) {
        if (xlinkDecl == null) throw new NullPointerException();
        ResourceLink resLink = getResourceLink();
        Anchor anchor = getAnchor();
        Resource res = getResource();
        LinkInformation newLinkInfo = getOverridingLinkInformation(xlinkDecl, anchor);
        // This must precede addLinkInformation; ResourceLinkImpl.addLinkInformation throws 4190
        // for a link info not registered to an XLinkDecl.
        xlinkDecl.addLinkInformation(newLinkInfo);
        resLink.addLinkInformation(anchor, res, newLinkInfo);
        // The owner model was set by addLinkInformation.
        return newLinkInfo.getOwnerLinkModel();
    }

    /**
     * Compares a {@code ResourceLinkModel} to an
     * {@code ResourceLinkModelImpl} for equality.
     * If the specified object is a {@code ResourceLinkModel}, returns
     * {@code true} if the {@code Anchor}s, {@code Resource}s, and
     * {@code LinkInformation}s of both models are identical.
     *
     * @param obj An {@code Object} to compare. If this object is not a
     *            {@code ResourceLinkModel}, the comparison is delegated to
     *            the superclass.
     * @return A {@code boolean} value indicating whether or not the two
     *         models are equal.
     */
    public boolean equals(Object obj) {
        // Parts are compared by identity, and the owning ResourceLink is ignored. Two models on
        // different links with the same anchor, resource and link info are equal.
        if (obj instanceof ResourceLinkModel) {
            ResourceLinkModel rlm = (ResourceLinkModel)obj;
            return (
                rlm.getAnchor() == getAnchor() &&
                rlm.getResource() == getResource() &&
                rlm.getLinkInformation() == getLinkInformation()
            );
        }
        return super.equals(obj);
    }

    /**
     * Returns a hash code for this {@code ResourceLinkModelImpl}.
     *
     * @return A hash code for this {@code ResourceLinkModelImpl}.
     */
    public int hashCode() {
        // The hash is the class hash plus the part hashes, so identical parts give equal hashes,
        // consistent with equals.
        int hashcode = ResourceLinkModelImpl.class.hashCode();
        if (getAnchor() != null) hashcode += getAnchor().hashCode();
        if (getResource() != null) hashcode += getResource().hashCode();
        if (getLinkInformation() != null) hashcode += getLinkInformation().hashCode();
        return hashcode;
    }
}
