/*
 * Presents one end of an original link information as a read-only locator belonging to a link
 * information wrapper. Each call resolves the original locator anew through getOrgLocator and
 * reads its id, name, role, label and titles from it. Ownership (XLinkDecl, document, taxonomy
 * set) comes from the wrapper instead. Every setter and title mutator throws
 * UnsupportedOperationException, and the static factory picks the concrete subclass from the link
 * type code.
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
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.CalculationLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.DefinitionLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.LabelLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.PresentationLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.ReferenceLocatorWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.user.wrapper.UserLocatorWrapper;

import java.io.Serializable;

/**
 * そのLinkInformationWrapperが保持する元となるLinkInformationにより、実体を委譲するLocator
 */
public abstract class LocatorWrapper implements LocatorInt, java.io.Serializable {
    
    /**
     * シリアルバージョンID
     */
    private static final long serialVersionUID = 3753784659143809688L;
    
    /**
     * ラップするLinkInformationWrapper
     */
    private final LinkInformationWrapper m_wrpLinkInfo;
    
    /**
     * コンストラクタ
     * @param wrpLinkInfo ラップするLinkInformationWrapper
     */
    public LocatorWrapper(LinkInformationWrapper wrpLinkInfo) {
        // Every later call reads through this wrapper, so a null argument is not rejected here and
        // only fails with a NullPointerException on first use.
        m_wrpLinkInfo = wrpLinkInfo;
    }
    
    /**
     * そのLinkInformationWrapperが保持する元となるLinkInformationのLocatorを取得する
     * @return そのLinkInformationWrapperが保持する元となるLinkInformationのLocator
     */
    public final Locator getOrgLocator() {
        // Uses identity, not equals, to tell which end this wrapper is. Only the wrapper's own
        // source locator maps to the original source; any other instance, including one not
        // registered at all, falls through to the original destination locator.
        if(m_wrpLinkInfo.getSrcLocator() == this) {
            return m_wrpLinkInfo.getOrgLinkInformation().getSrcLocator();
        }
        return m_wrpLinkInfo.getOrgLinkInformation().getDestLocator();
    }
    
    public final String getId() {        
        // Nothing is cached: the original locator is looked up on every call, so changes to the
        // original link information show through at once.
        return getOrgLocator().getId();
    }
    
    public final void setId(String strId) {
        // All mutators refuse changes, keeping the wrapper a read-only view; edits have to be made
        // on the original locator itself.
        throw new UnsupportedOperationException();
    }
    
    public final String getChildSequence() {
        // The cast assumes the original locator also implements LocatorInt; any other Locator
        // implementation makes this throw ClassCastException.
        return ((LocatorInt)getOrgLocator()).getChildSequence();
    }
    
    public final void setChildSequence(String strChildSequence) {
        throw new UnsupportedOperationException();
    }
    
    public final String getNamespaceURI() {
        return ((LocatorInt)getOrgLocator()).getNamespaceURI();
    }
    
    public final String getLocalName() {
        return ((LocatorInt)getOrgLocator()).getLocalName();
    }
    
    public final void setName(String namespaceURI, String localName) {
        throw new UnsupportedOperationException();
    }
    
    public final String getTitle() {        
        return getOrgLocator().getTitle();
    }
    
    public final void setTitle(String strTitle) {
        throw new UnsupportedOperationException();
    }
    
    public final String getRole() {
        return getOrgLocator().getRole();
    }
    
    public final void setRole(String strRole) {
        throw new UnsupportedOperationException();
    }
    
    public final String getLabel() {
        return getOrgLocator().getLabel();
    }
    
    public final void setLabel(String strLabel) {
        throw new UnsupportedOperationException();
    }
    
    public final XBRLDocument getOwnerDocument() {
        // The document is derived from the wrapper's XLinkDecl, not from the original locator, so
        // it can differ from what the original reports.
        return getOwnerXLinkDecl().getOwnerDocument();
    }
    
    public final XLinkDecl getOwnerXLinkDecl() {
        return m_wrpLinkInfo.getOwnerXLinkDecl();
    }
    
    public final short getLocatorType() {        
        return getOrgLocator().getLocatorType();
    }
    
    public final TitleList getTitles() {        
        return getOrgLocator().getTitles();
    }
    
    public final void addTitle(Title title) {
        throw new UnsupportedOperationException();
    }
    
    public final void insertTitle(Title title, Title targetTitle) {
        throw new UnsupportedOperationException();
    }
    
    public final boolean removeTitle(Title title) {
        throw new UnsupportedOperationException();
    }
    
    public final boolean hasTitles() {
        return getOrgLocator().hasTitles();
    }
    
    public final RoleTypeInt getRoleType() {
        XBRLDocument ownerDoc = getOwnerDocument();
        String strRole = getRole();
        // A null role returns null without any lookup. Otherwise the role URI is resolved against
        // the wrapper's owner document and cast to RoleTypeInt.
        return (strRole != null) ? ((RoleTypeInt)XBRLUtils.getRoleTypeByRoleURI(ownerDoc, strRole)) : null;
    }
    
    public final Anchor getReferencedAnchor() {
        // Passes the wrapper itself rather than the original locator, so the lookup sees the
        // wrapper's owner XLinkDecl and document.
        return LinkbaseUtils.getReferencedAnchor(this);
    }
    
    public final Resource getReferencedResource() {
        return LinkbaseUtils.getReferencedResource(this);
    }
    
    public final Locator clone(XLinkDecl ownerXLinkDecl) {
        // The copy is made by the original locator, so the result is whatever it clones, attached
        // to the given XLinkDecl, not a new wrapper.
        return getOrgLocator().clone(ownerXLinkDecl);
    }
    
    public final TaxonomySetWrapper getTaxonomySet() {
        return m_wrpLinkInfo.getTaxonomySet();
    }
    
    public final String toString() {
        return getOrgLocator().toString();
    }
    
    /**
     * 指定したLinkInformationWrapperが保持する元となるLinkInformationの種類に応じた、LocatorWrapperのインスタンスを作成する
     * @param wrpLinkInfo LocatorWrapperを作成する対象となるLinkInformationWrapper
     * @return 指定したLinkInformationWrapperが保持する元となるLinkInformationの種類に応じたLocatorWrapperのインスタンス
     */
    public static LocatorWrapper createLocatorWrapper(LinkInformationWrapper wrpLinkInfo) {
        // リンク種別: 0=ユーザ定義, 1=表示, 2=計算, 3=定義, 4=名称, 5=参照
        switch(wrpLinkInfo.getLinkType()) {
            // Each known code yields a fresh subclass instance bound to the same wrapper; for
            // example, code 2 builds a CalculationLocatorWrapper.
            case 0:
                return (new UserLocatorWrapper(wrpLinkInfo));
            case 2:
                return (new CalculationLocatorWrapper(wrpLinkInfo));
            case 3:
                return (new DefinitionLocatorWrapper(wrpLinkInfo));
            case 4:
                return (new LabelLocatorWrapper(wrpLinkInfo));
            case 1:
                return (new PresentationLocatorWrapper(wrpLinkInfo));
            case 5:
                return (new ReferenceLocatorWrapper(wrpLinkInfo));
            default:
                break;
        }

        // Any code outside 0 to 5 yields null, so callers must check the result before use.
        return null;
    }
    
}
