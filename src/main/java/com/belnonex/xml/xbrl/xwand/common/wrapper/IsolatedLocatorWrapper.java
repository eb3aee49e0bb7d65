/*
 * A read-only proxy for the locator of an isolated link information. Getters fetch the original
 * locator on each call through the IsolatedLinkInformationWrapper; setters and title mutators
 * throw UnsupportedOperationException. The owner declaration, owner document and taxonomy set come
 * from that wrapper, so they resolve in the wrapped model. The role type is looked up from the
 * role URI in the owner document, and anchor and resource resolution go through LinkbaseUtils with
 * this wrapper as the argument. The static factory picks a subclass by link type; the
 * IsolatedLinkInformationWrapper constructor calls it when its shared table has no wrapper for the
 * locator.
 */
package com.belnonex.xml.xbrl.xwand.common.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.IsolatedCalculationLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.IsolatedDefinitionLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.IsolatedLabelLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.IsolatedPresentationLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.IsolatedReferenceLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.user.wrapper.IsolatedUserLocatorWrapper;

import java.io.Serializable;

/**
 * A proxy class of the <code>Locator</code> interface for the locator
 * of an isolated link information.
 */
public abstract class IsolatedLocatorWrapper implements LocatorInt, Serializable {
    private static final long serialVersionUID = -8698387795329811144L;

    /**
     * Set once; it is the only path both to the original locator and to the wrapped declaration.
     */
    private final IsolatedLinkInformationWrapper m_wrpLinkInfo;

    /**
     * A constructor method.
     */
    public IsolatedLocatorWrapper(final IsolatedLinkInformationWrapper wrpLinkInfo) {
        super();
        m_wrpLinkInfo = wrpLinkInfo;
    }

    /**
     * Reads the original link information, because the wrapper's getLocator returns this object
     * and delegating to it would call back into this class without end.
     */
    public final Locator getOrgLocator() {
        return m_wrpLinkInfo.getOrgIsolatedLinkInformation().getLocator();
    }

    // Implement Locator
    public final  String getId() { return getOrgLocator().getId(); }
    public final  void setId(String id) { throw new UnsupportedOperationException(); }

    /**
     * The original locator must implement LocatorInt for this cast and the one for the name
     * methods to succeed.
     */
    public final  String getChildSequence() { return ((LocatorInt)getOrgLocator()).getChildSequence(); }
    public final  void setChildSequence(String childSequence) { throw new UnsupportedOperationException(); }

    public final  String getNamespaceURI() { return ((LocatorInt)getOrgLocator()).getNamespaceURI(); }
    public final  String getLocalName() { return ((LocatorInt)getOrgLocator()).getLocalName(); }
    public final  void setName(String namespaceURI, String localName) { throw new UnsupportedOperationException(); }

    public final  String getTitle() { return getOrgLocator().getTitle(); }
    public final  void setTitle(String title) { throw new UnsupportedOperationException(); }

    public final  String getRole() { return getOrgLocator().getRole(); }
    public final  void setRole(String role) { throw new UnsupportedOperationException(); }

    public final  String getLabel() { return getOrgLocator().getLabel(); }
    public final  void setLabel(String label) { throw new UnsupportedOperationException(); }

    /**
     * Goes through the wrapped XLink declaration, so the document is the one seen by the wrapped
     * model.
     */
    public final  XBRLDocument getOwnerDocument() { return this.getOwnerXLinkDecl().getOwnerDocument(); }
    public final XLinkDecl getOwnerXLinkDecl() { return m_wrpLinkInfo.getOwnerXLinkDecl(); }
    public final  short getLocatorType() { return getOrgLocator().getLocatorType(); }

    public final  TitleList getTitles() { return getOrgLocator().getTitles(); }
    public final  void addTitle(Title title) { throw new UnsupportedOperationException(); }
    public final  void insertTitle(Title title, Title refTitle) { throw new UnsupportedOperationException(); }
    public final  boolean removeTitle(Title title) { throw new UnsupportedOperationException(); }
    public final  boolean hasTitles() { return getOrgLocator().hasTitles(); }

    /**
     * Returns null when the locator has no role; otherwise the role URI is looked up in the owner
     * document and the result is cast to RoleTypeInt.
     */
    public final RoleTypeInt getRoleType() {
        RoleTypeInt roleType = null;
        XBRLDocument ownerDocument = this.getOwnerDocument();
        final String uri = this.getRole();
        if (uri != null) {
            roleType = (RoleTypeInt)XBRLUtils.getRoleTypeByRoleURI(ownerDocument, uri);
        }
        return roleType;
    }

    /**
     * Returns the model of the anchored object of this locator.
     * <p>This method will call <code>LinkbaseUtils#getReferencedAnchor</code>
     * operation.</p>
     * @return the model of the anchored object of this locator.
     * @see com.belnonex.xml.xbrl.xwand.common.Anchor
     */
    public final  Anchor getReferencedAnchor() {
        // The wrapper itself is passed here, not the original locator.
        return LinkbaseUtils.getReferencedAnchor(this);
    }

    /**
     * Returns the model of the anchored resource of this locator.
     * <p>This method will call <code>LinkbaseUtils#getReferencedResource</code>
     * operation.</p>
     * @return the model of the anchored resource of this locator.
     * @see com.belnonex.xml.xbrl.xwand.common.Resource
     */
    public final  Resource getReferencedResource() {
        // As above, the resolution receives this wrapper, not the original locator.
        return LinkbaseUtils.getReferencedResource(this);
    }

    public final  Locator clone(final XLinkDecl ownerDecl) {
        // The clone is made from the original locator and attached to ownerDecl.
        return getOrgLocator().clone(ownerDecl);
    }

    public final TaxonomySetWrapper getTaxonomySet() {
        return m_wrpLinkInfo.getTaxonomySet();
    }

    // Override java.lang.Object#toString
    public final String toString() {
        return getOrgLocator().toString();
    }

    // Creates the locator wrapper matching the link type; null for an unknown type
    public static IsolatedLocatorWrapper createLocatorWrapper(
            final IsolatedLinkInformationWrapper wrpLinkInfo) {
        // Uses the same link type codes as the arc factory: 0 user, 1 presentation, 2 calculation,
        // 3 definition, 4 label, 5 reference. For example, type 4 yields an
        // IsolatedLabelLocatorWrapper. Any other code returns null, which the caller stores as its
        // locator and as the table entry.
        switch (wrpLinkInfo.getLinkType()) {
            case 0: {
                return new IsolatedUserLocatorWrapper(wrpLinkInfo);
            }

            case 1: {
                return new IsolatedPresentationLocatorWrapper(wrpLinkInfo);
            }

            case 2: {
                return new IsolatedCalculationLocatorWrapper(wrpLinkInfo);
            }

            case 3: {
                return new IsolatedDefinitionLocatorWrapper(wrpLinkInfo);
            }

            case 4: {
                return new IsolatedLabelLocatorWrapper(wrpLinkInfo);
            }

            case 5: {
                return new IsolatedReferenceLocatorWrapper(wrpLinkInfo);
            }

            default: {
                return null;
            }
        }
    }
}
