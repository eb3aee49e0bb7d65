package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.LinkInformationInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;

/**
 * An implementation of protocol class {@link LinkInformation}.
 */
public final class LinkInformationImpl
                implements LinkInformationInt, Serializable {

    private static final long serialVersionUID = -3157780832906480374L;

    private final Arc     arc;

    private final Locator srcLoc;

    private final Locator destLoc;

    private LinkModel m_linkModel;

    /**
     * A cache representing that a link information (which is {@link XLinkDecl}'s
     * member) is registered.
     */
    private boolean m_registered;

	/**
	 * Creates a new instance.
	 * @param srcLoc
	 *     the 'from' locator.
	 * @param destLoc
	 *     the 'to' locator.
	 * @param arc
	 *     the arc.
	 * @exception NullPointerException
     *     when the specified argument is <code>null</code>.
     * @exception XBRLDataException
     *     <UL>
     *     <LI>when parent of specified locators and arc are not identical,</LI>
     *     <LI>or link type of any of specified locators and arc is not
     *         <CODE>xlink:extended</CODE>.</LI>
     *     </UL>
     *
	 */
	public LinkInformationImpl(final Locator srcLoc,
            				   final Locator destLoc,
            				   final Arc arc) {
		// All three parts are required. Nulls are rejected before any of them is dereferenced.
		if (srcLoc == null || destLoc == null || arc == null) {
		    throw new NullPointerException();
		}
        // check consistency of parent elements and link types
		final XLinkDecl pXLink = srcLoc.getOwnerXLinkDecl();
        // This is an identity comparison: both locators and the arc must belong to the very same
        // XLinkDecl instance.
        if (destLoc.getOwnerXLinkDecl() != pXLink
        	|| arc.getOwnerXLinkDecl() != pXLink) {
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_XLINK_DECLS_ARE_NOT_IDENTICAL, null, null);
        }
        final short linkType; // cache common link type
        // The source locator's type is read once. The destination locator type and the arc type
        // must both equal it.
        if ((linkType = srcLoc.getLocatorType()) != destLoc.getLocatorType()
        	|| arc.getArcType() != linkType) {
            throw new XBRLDataException(XBRLDataException.ERROR_ARC_OR_LOCATOR_TYPES_ARE_NOT_IDENTICAL, null, null);
        }

		// Fields are assigned only after both checks pass. Every instance therefore has a single
		// owner declaration and a single link type.
		this.srcLoc  = srcLoc;
		this.destLoc = destLoc;
		this.arc     = arc;
		// A new instance always starts unregistered. Only setRegisteredToXLinkDecl changes this.
		m_registered = false;
	}


	// from LinkInformationInt

	/**
	 * {@inheritDoc}
	 */
	public Arc getArc() {
		return arc;
	}

	public Locator getSrcLocator() {
		return srcLoc;
	}

	public Locator getDestLocator() {
		return destLoc;
	}

	public boolean isEquivalent(final LinkInformation comparisonLink) {
	    if (comparisonLink == null) {
	        return false;
	    }
		final Arc thisArc = getArc();
		final Arc compArc = comparisonLink.getArc();
		// The same arc instance is equivalent without computing signatures. Otherwise two distinct
		// arcs count as equivalent when their signatures are equal. Both arcs must implement
		// ArcInt for the casts.
		if (thisArc == compArc) {
			return true;
		} else {
			return Utils.getSignature((ArcInt)thisArc).equals(
			                 Utils.getSignature((ArcInt)compArc));
		}
	}


	// from XBRLObjectInt

	/**
	 * {@inheritDoc}
	 */
	public LinkInformation clone(final XLinkDecl targetXLinkDecl) {
		// Each part is cloned into the target declaration, and that declaration assembles the
		// result. The copy belongs to targetXLinkDecl, not to this instance's owner.
		return targetXLinkDecl.createLinkInformation(
				getSrcLocator().clone(targetXLinkDecl),
				getDestLocator().clone(targetXLinkDecl),
				getArc().clone(targetXLinkDecl));
	}

	/**
	 * {@inheritDoc}
	 */
	public XBRLDocument getOwnerDocument() {
	    return getOwnerXLinkDecl().getOwnerDocument();
	}

	/**
	 * {@inheritDoc}
	 */
	public XLinkDecl getOwnerXLinkDecl() {
	    // Taken from the arc. The constructor guarantees that both locators share this owner.
	    return arc.getOwnerXLinkDecl();
	}

    /**
     * {@inheritDoc}
     */
	public Link getOwnerLink() {
	    // Returns null until setOwnerLinkModel has been given a non-null model.
	    return (m_linkModel != null)? m_linkModel.getLink(): null;
	}

    /**
     * {@inheritDoc}
     */
	public LinkModel getOwnerLinkModel() {
	    return m_linkModel;
	}

    /**
     * {@inheritDoc}
     */
	public void setOwnerLinkModel(LinkModel linkModel) {
	    m_linkModel = linkModel;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isRegisteredToXLinkDecl() {
	    return m_registered;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setRegisteredToXLinkDecl(boolean registered) {
	    m_registered = registered;
	}

	/**
	 * {@inheritDoc}
	 */
	public short getLinkType() {
	    // Uses the arc type, which the constructor checked against both locator types.
	    return arc.getArcType();
	}

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return new StringBuffer().append(srcLoc.toString())
            .append(" -> ").append(arc.toString())
            .append(" -> ").append(destLoc.toString()).toString();
    }

}
