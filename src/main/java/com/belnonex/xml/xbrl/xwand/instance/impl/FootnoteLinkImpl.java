/*
 * Footnote extended link bound to one non-null owner instance. addFootnote forwards a user element
 * and footnote pair to ResourceLinkImpl.addResource. The three check hooks narrow what the link
 * accepts, each throwing XBRLDataException on rejection: link information must have type 6, an
 * anchor must be a user element of this same instance whose root is that instance, and a resource
 * must be a footnote.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceLinkImpl;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * Implementation class for {@link FootnoteLink}.
 */
public final class FootnoteLinkImpl extends ResourceLinkImpl implements FootnoteLink {
    
    private static final long serialVersionUID = 8319458540949590073L;
    
    /**
     * owner instance.
     */
    private Instance instance;
    
    /**
     * constructor.
     * @param instance owner instance.
     */
    public FootnoteLinkImpl(final Instance instance) {
        super();
        // Rejecting null here means getOwnerInstance never returns null, which the identity
        // comparisons in checkAnchor rely on.
        if (instance == null) {
            throw new NullPointerException();
        }
        this.instance = instance;
    }
    
    /**
     * {@inheritDoc}
     * @see FootnoteLink#addFootnote(UserElement, Footnote)
     */
    public void addFootnote(final UserElement from, final Footnote to) {
        // No checks of its own; any validation belongs to the superclass and the hooks below.
        super.addResource(from, to);
    }

    /**
     * {@inheritDoc}
     * @see ResourceLinkImpl#checkLinkInformation(LinkInformation)
     */
    protected void checkLinkInformation(final LinkInformation information) {
        // Any link type other than 6 is refused; the exception carries no tokens.
        if (information.getLinkType() != 6) {
            //footnoteLink allows only "footnoteLink".
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_INFORMATION, null, null);
        }
    }

    /**
     * {@inheritDoc}
     * @see ResourceLinkImpl#checkAnchor(Anchor)
     */
    protected void checkAnchor(final Anchor anchor) {
        // The anchor type is tested first, so the UserElement cast below only happens for anchors
        // that report the user-element type.
        if (anchor.getAnchorType() != Anchor.ANCHOR_TYPE_USER_ELEMENT) {
            //footnoteLink allows only "UserElement".
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_ANCHOR, null, null);
        }
        
        //check owner instance
        UserElement element = (UserElement) anchor;
        // This is reference identity: an element from any other instance object is refused even if
        // its content matches.
        if (element.getOwnerInstance() != getOwnerInstance()) {
            //can not add another instance
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL,
                    null, null);
        }
        //check root element
        Instance rightNode = getOwnerInstance();
        // Belonging to this instance is not enough on its own. If InstanceUtils reports any other
        // root for the element, including null, the element is refused.
        if (InstanceUtils.getRootElement(element) != rightNode) {
            throw new XBRLDataException(XBRLDataException.ERROR_USER_ELEMENT_NOT_REGISTERED_TO_INSTANCE, null, null);
        }
    }

    /**
     * {@inheritDoc}
     * @see ResourceLinkImpl#checkResource(Resource)
     */
    protected void checkResource(final Resource resource) {
        // Only resources reporting the footnote type pass, for example a FootnoteImpl.
        if (resource.getResourceType() != Resource.RESOURCE_TYPE_FOOTNOTE) {
            //footnoteLink allows only Footnote.
            throw new XBRLDataException(XBRLDataException.ERROR_INVALID_RESOURCE, null, null);
        }
    }

    /**
     * {@inheritDoc}
     * @see Instance#getOwnerInstance()
     */
    public final Instance getOwnerInstance() {
        return instance;
    }
    
    /**
     * {@inheritDoc}
     * @see LinkInformationImpl#getLinkType()
     */
    public final short getLinkType() {
        return Link.LINK_TYPE_FOOTNOTE;
    }
}
