/*
 * Wraps a link information, meaning a source locator, a destination locator and an arc, so that
 * all three are exposed as wrappers tied to the wrapped XLink declaration. The constructor
 * resolves each one through a map shared by the caller and keyed by the original object. It
 * creates wrappers through the LocatorWrapper and ArcWrapper factories only on a miss, so link
 * informations that share a locator or an arc also share its wrapper. The owning link model is not
 * set at construction; it arrives later through setOwnerLinkModel.
 */
package com.belnonex.xml.xbrl.xwand.common.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.LinkInformationInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;

import java.io.Serializable;
import java.util.Map;

/**
 * A proxy class of the <code>LinkInformation</code> interface.
 *
 * @see com.belnonex.xml.xbrl.xwand.common.LinkInformation
 */
public final class LinkInformationWrapper implements LinkInformationInt, Serializable {
    private static final long serialVersionUID = -1357672846844951664L;

    private final XLinkDeclWrapper m_wrpXlDecl;
    private final LinkInformation m_orgLinkInfo;
    private Locator m_wrpSrcLoc;
    private Locator m_wrpDestLoc;
    private Arc m_wrpArc;
    /**
     * The only field changed after construction, and only through setOwnerLinkModel.
     */
    private LinkModel m_linkModel;

    /**
     * A constructor method.
     */
    public LinkInformationWrapper(
            final XLinkDeclWrapper wrpXlDecl,
            final LinkInformation orgLinkInfo,
            final Map locWrapperTbl) {
        super();
        m_wrpXlDecl = wrpXlDecl;
        m_orgLinkInfo = orgLinkInfo;

        // getTaxonomySet depends on m_wrpXlDecl, which is why that field is assigned before this
        // call.
        final TaxonomySetWrapper wrpTS = getTaxonomySet();
        // Wrap a source locator
        final Locator lifSrcLoc = m_orgLinkInfo.getSrcLocator();
        // One table holds both locator and arc wrappers, each keyed by its original object.
        m_wrpSrcLoc = (Locator)locWrapperTbl.get(lifSrcLoc);
        if (m_wrpSrcLoc == null) {
            // The factory is given only this wrapper, not the locator, and it is called with the
            // same argument for the source and for the destination.
            m_wrpSrcLoc = LocatorWrapper.createLocatorWrapper(this);
            locWrapperTbl.put(lifSrcLoc, m_wrpSrcLoc);
            // Links a ResourceAnchorWrapper that was cached under this original locator, before
            // any wrapper for it existed, to the new wrapper.
            final Anchor rawAnchor = wrpTS.getWrpAnchor(lifSrcLoc);
            if ((rawAnchor != null) && (rawAnchor instanceof ResourceAnchorWrapper)) {
                ((ResourceAnchorWrapper)rawAnchor).setDefinitionLocator(m_wrpSrcLoc);
            }
        }

        // Wrap a destination locator
        final Locator lifDestLoc = m_orgLinkInfo.getDestLocator();
        m_wrpDestLoc = (Locator)locWrapperTbl.get(lifDestLoc);
        if (m_wrpDestLoc == null) {
            m_wrpDestLoc = LocatorWrapper.createLocatorWrapper(this);
            locWrapperTbl.put(lifDestLoc, m_wrpDestLoc);
            // The same linking as for the source locator.
            final Anchor rawAnchor = wrpTS.getWrpAnchor(lifDestLoc);
            if ((rawAnchor != null) && (rawAnchor instanceof ResourceAnchorWrapper)) {
                ((ResourceAnchorWrapper)rawAnchor).setDefinitionLocator(m_wrpDestLoc);
            }
        }

        // Wrap an arc
        final Arc lifArc = m_orgLinkInfo.getArc();
        // The arc wrapper is shared through the same table, so the arc factory runs once per
        // distinct original arc unless it returned null.
        m_wrpArc = (Arc)locWrapperTbl.get(lifArc);
        if (m_wrpArc == null) {
            m_wrpArc = ArcWrapper.createArcWrapper(this);
            locWrapperTbl.put(lifArc, m_wrpArc);
        }
    }

    public LinkInformation getOrgLinkInformation() {
        return m_orgLinkInfo;
    }

    // Implement LinkInformation
    public void setOwnerLinkModel(final LinkModel linkModel) {
        // The model is stored as given, with no check; getOwnerLink relies on it.
        m_linkModel = linkModel;
    }
    public boolean isRegisteredToXLinkDecl() { return ((LinkInformationInt)m_orgLinkInfo).isRegisteredToXLinkDecl(); }
    public void setRegisteredToXLinkDecl(boolean isRegistered) { throw new UnsupportedOperationException(); }
    public Locator getSrcLocator() { return m_wrpSrcLoc; }
    public Locator getDestLocator() { return m_wrpDestLoc; }
    public Arc getArc() { return m_wrpArc; }
    public boolean isEquivalent(LinkInformation linkInfo) {
        // The comparison is made by the original link information against the argument as given.
        return m_orgLinkInfo.isEquivalent(linkInfo);
    }
    public LinkInformation clone(final XLinkDecl ownerDecl) {
        // The copy is made from the original link information, attached to ownerDecl.
        return m_orgLinkInfo.clone(ownerDecl);
    }

    public XBRLDocument getOwnerDocument() { return this.getOwnerXLinkDecl().getOwnerDocument(); }
    public XLinkDecl getOwnerXLinkDecl() { return m_wrpXlDecl; }
    /**
     * Returns null until setOwnerLinkModel has been called with a model.
     */
    public Link getOwnerLink() { return m_linkModel != null ? m_linkModel.getLink() : null; }
    public LinkModel getOwnerLinkModel() { return m_linkModel; }
    public short getLinkType() { return m_orgLinkInfo.getLinkType(); }

    // Override Object Methods
    public String toString() {
        return m_orgLinkInfo.toString();
    }

    public TaxonomySetWrapper getTaxonomySet() {
        return m_wrpXlDecl.getTaxonomySet();
    }
}
