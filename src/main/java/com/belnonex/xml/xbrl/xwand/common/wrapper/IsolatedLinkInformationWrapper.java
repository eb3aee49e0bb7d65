/*
 * Wraps an isolated link information, meaning one locator plus one anchor with no arc, so that
 * both are served as wrappers from the wrapped taxonomy set. The constructor does all the work. It
 * reuses or creates the locator wrapper through a map shared by the caller and keyed by the
 * original locator. It resolves the anchor first from the taxonomy set's anchor cache, and on a
 * miss builds a wrapper by anchor kind and caches it back. After construction the object only
 * reads; its one setter throws.
 */
package com.belnonex.xml.xbrl.xwand.common.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.IsolatedLinkInformationInt;
import com.belnonex.xml.xbrl.xwand.common.internal.LinkInformationInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.ElementDeclWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.wrapper.UnresolvedAnchorWrapper;
import com.belnonex.xml.xbrl.xwand.user.wrapper.UserNodeWrapper;

import java.io.Serializable;
import java.util.Map;

/**
 * A proxy class of the <code>IsolatedLinkInformation</code> interface.
 *
 * @see com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation
 */
public final class IsolatedLinkInformationWrapper implements IsolatedLinkInformationInt, Serializable {

    private static final long serialVersionUID = 5350830482504450582L;

    private final XLinkDeclWrapper m_wrpXlDecl;
    private final IsolatedLinkInformation m_orgLinkInfo;
    /**
     * Locator wrapper shared through the caller's table; it is null when the factory does not know
     * the link type.
     */
    private Locator m_wrpIsoLoc;
    /**
     * Wrapped anchor, or the original anchor when its schema could not be wrapped, or null when no
     * branch below applies.
     */
    private Anchor m_wrpIsoAnchor;

    /**
     * A constructor method.
     */
    public IsolatedLinkInformationWrapper(
            final XLinkDeclWrapper wrpXlDecl,
            final IsolatedLinkInformation orgLinkInfo,
            final Map locWrapperTbl) {
        super();
        m_wrpXlDecl = wrpXlDecl;
        m_orgLinkInfo = orgLinkInfo;

        // getTaxonomySet reads m_wrpXlDecl, so that field must be assigned first, as done above.
        final TaxonomySetWrapper wrpTS = this.getTaxonomySet();
        // Wrap the locator
        final Locator locator = m_orgLinkInfo.getLocator();
        // The table is keyed by original locator, so several link informations that share one
        // locator also share one wrapper.
        m_wrpIsoLoc = (Locator)locWrapperTbl.get(locator);
        if (m_wrpIsoLoc == null) {
            m_wrpIsoLoc = IsolatedLocatorWrapper.createLocatorWrapper(this);
            locWrapperTbl.put(locator, m_wrpIsoLoc);
            // A ResourceAnchorWrapper may already be cached under this original locator with a
            // null definition locator (see the resource branch below); it is linked to the new
            // wrapper here.
            final Anchor rawAnchor = wrpTS.getWrpAnchor(locator);
            if ((rawAnchor != null) && (rawAnchor instanceof ResourceAnchorWrapper)) {
                ((ResourceAnchorWrapper)rawAnchor).setDefinitionLocator(m_wrpIsoLoc);
            }
        }

        // Wrap the anchor
        final Anchor lifAnchor = m_orgLinkInfo.getAnchor();
        // First try the taxonomy set's cache of wrapped anchors, keyed by the original anchor.
        m_wrpIsoAnchor = wrpTS.getWrpAnchor(lifAnchor);
        if ((m_wrpIsoAnchor == null) && (lifAnchor != null)) {
            final int anchorType = lifAnchor.getAnchorType();
            // Element declarations resolve through their wrapped schema, which is added to the set
            // if needed. The existing wrapper for that name is reused; otherwise a new one is
            // built.
            if (anchorType == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                final ElementDecl orgElem = (ElementDecl)lifAnchor;
                final XMLSchemaWrapper wrpSchema = (XMLSchemaWrapper)wrpTS.getWrpSchemaPutIfNeeded(orgElem.getOwnerXMLSchema());
                if (wrpSchema != null) {
                        m_wrpIsoAnchor = wrpSchema.getElementDeclByName(orgElem.getName());
                        if (m_wrpIsoAnchor == null) {
                            m_wrpIsoAnchor = new ElementDeclWrapper(wrpSchema, null, orgElem);
                        }
                }  else {
                    // Falls back to the unwrapped anchor and reports it on standard error.
                    m_wrpIsoAnchor = lifAnchor;
                    System.err.println("[INTERNAL ERROR] IsolatedLinkInformation#()");
                }
            } else if (lifAnchor instanceof ResourceAnchor) {
                final ResourceAnchor orgResAnchor = (ResourceAnchor)lifAnchor;
                // The definition locator's wrapper is sought first in the shared table, then in
                // the taxonomy set. If both miss, the anchor wrapper gets null and is cached under
                // the original locator, so that a locator wrapper created later can attach itself
                // to it.
                final Locator deployLoc = orgResAnchor.getDefinitionLocator();
                final Locator wrpDeployLoc = (Locator)locWrapperTbl.get(deployLoc);
                final Locator wrpRefLoc = wrpDeployLoc == null ?
                    wrpTS.getWrpLocator(deployLoc) : wrpDeployLoc;
                m_wrpIsoAnchor = new ResourceAnchorWrapper(wrpRefLoc, orgResAnchor);
                if (wrpRefLoc == null) wrpTS.putWrpAnchor(deployLoc, m_wrpIsoAnchor);
            }else if(lifAnchor instanceof UserNode) {
                final UserNode orgUhb = (UserNode)lifAnchor;
                m_wrpIsoAnchor = new UserNodeWrapper(this.getOwnerDocument(), orgUhb);
            } else if(lifAnchor instanceof UnresolvedAnchor) {
                final UnresolvedAnchor orgAnchor = (UnresolvedAnchor)lifAnchor;
                m_wrpIsoAnchor = new UnresolvedAnchorWrapper(wrpTS, orgAnchor);
            }
            // Caching under the original anchor lets later constructors hit the lookup above. If
            // no branch matched, the anchor stays null and only an error line is printed.
            if (m_wrpIsoAnchor != null) {
                wrpTS.putWrpAnchor(lifAnchor, m_wrpIsoAnchor);
            } else {
                System.err.println("[INTERNAL ERROR] anchor not found (isoliw): " + lifAnchor);
            }
        }
    }

    public IsolatedLinkInformation getOrgIsolatedLinkInformation() {
        return m_orgLinkInfo;
    }

    // Implement IsolatedLinkInformation
    public boolean isRegisteredToXLinkDecl() { return ((LinkInformationInt)m_orgLinkInfo).isRegisteredToXLinkDecl(); }
    public void setRegisteredToXLinkDecl(boolean isRegistered) { throw new UnsupportedOperationException(); }
    public Locator getLocator() { return m_wrpIsoLoc; }
    public Anchor getAnchor() { return m_wrpIsoAnchor; }

    public XBRLDocument getOwnerDocument() { return this.getOwnerXLinkDecl().getOwnerDocument(); }
    public XLinkDecl getOwnerXLinkDecl() { return m_wrpXlDecl; }
    public short getLinkType() { return m_orgLinkInfo.getLinkType(); }

    // Override Object Methods
    public String toString() {
        return m_orgLinkInfo.toString();
    }

    public TaxonomySetWrapper getTaxonomySet() {
        return this.m_wrpXlDecl.getTaxonomySet();
    }
}
