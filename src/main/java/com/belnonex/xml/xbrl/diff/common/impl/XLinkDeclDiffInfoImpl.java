package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.List;

/**
 * This class represents the difference between the two {@link XLinkDecl}s or
 * an added or a removed {@link XLinkDecl}.
 */
public final class XLinkDeclDiffInfoImpl extends XBRLDiffInfoImpl implements XLinkDeclDiffInfo {

    private Boolean modified;
    private Boolean idModified;
    private Boolean languageModified;
    private Boolean roleModified;
    private Boolean titleModified;
    private DiffInfoList titleDiffInfoList;
    private DiffInfoList documentationDiffInfoList;
    private DiffInfoList linkModelDiffInfoList;
    private DiffInfoList isolatedLinkInformationDiffInfoList;

    /**
     * Constructs a <code>XLinkDeclDiffInfoImpl</code> object.
     *
     * @param parent the {@link XBRLRootDiffInfo} of which this object is a descendant.
     * @param first the first XLinkDecl.
     * @param second the second XLinkDecl.
     * @param in the <code>InnerInformation</code> object for XLinkRoleDiffInfo compairing.
     * @param option the <code>DiffOption</code> object for diff operation.
     */
    public XLinkDeclDiffInfoImpl(XBRLRootDiffInfo parent,
                                 XLinkDecl first,
                                 XLinkDecl second,
                                 InnerInformation in,
                                 DiffOption option) {
        // Without an explicit parent, null is passed as the parent diff info.
        this(parent, null, first, second, in, option);
    }

    /**
     * Constructs a <code>XLinkDeclDiffInfoImpl</code> object.
     *
     * @param root the {@link XBRLRootDiffInfo} of which this object is a descendatnt.
     * @param parent the parent <code>DiffInfo</code> object.
     * @param first the first XLinkDecl.
     * @param second the second XLinkDecl.
     * @param in the <code>InnerInformation</code> object for XLinkRoleDiffInfo compairing.
     * @param option the <code>DiffOption</code> object for diff operation.
     */
    public XLinkDeclDiffInfoImpl(XBRLRootDiffInfo root,
                                 DiffInfo parent,
                                 XLinkDecl first,
                                 XLinkDecl second,
                                 InnerInformation in,
                                 DiffOption option) {
        // The superclass must run first, because every check below reads the first and second
        // objects and the options it stores.
        super(root, parent, first, second, in, option);

        // Evaluate all differences eagerly.
        isIdModified();
        isLanguageModified();
        isRoleModified();
        isTitleModified();
        getTitleDiffInfoList();
        getDocumentationDiffInfoList();
        getLinkModelDiffInfoList();
        getIsolatedLinkInformationDiffInfoList();
    }

    //----------------------------------------------------------------------
    // Methods of XLinkDeclDiffInfo
    //----------------------------------------------------------------------

    /**
     * Returns the first {@link XLinkDecl} object represented by this object.
     *
     * @return the first {@link XLinkDecl}.
     */
    public XLinkDecl getFirstXLinkDecl() {
        return (XLinkDecl) getFirstObject();
    }

    /**
     * Returns the second {@link XLinkDecl} object represented by this object.
     *
     * @return the second {@link XLinkDecl}.
     */
    public XLinkDecl getSecondXLinkDecl() {
        return (XLinkDecl) getSecondObject();
    }

    /**
     * Returns whether the component objects are modified.
     *
     * @return <code>true</code> if the component objects are modified,
     * <code>false</code> otherwise.
     */
    protected boolean isModified() {
        // Computed once and cached. The evaluation short-circuits at the first difference found,
        // and the getters it calls are themselves cached.
        if (modified == null) {
            modified =
                isIdModified() ||
                isLanguageModified() ||
                isRoleModified() ||
                isTitleModified() ||
                getTitleDiffInfoList().size() > 0 ||
                getDocumentationDiffInfoList().size() > 0 ||
                getLinkModelDiffInfoList().size() > 0 ||
                getIsolatedLinkInformationDiffInfoList().size() > 0;
        }
        // The cached Boolean is unboxed, so later calls never re-evaluate the children.
        return modified.booleanValue();
    }

    /**
     * Returns whether the value of id attribute is modified.
     *
     * @return <code>true</code> if the value of id attribute is modified,
     * <code>false</code> otherwise.
     */
    public boolean isIdModified() {
        if (idModified == null) {
            XLinkDecl xLinkDecl0 = getFirstXLinkDecl();
            XLinkDecl xLinkDecl1 = getSecondXLinkDecl();
            // Id changes are reported only when id processing is enabled; otherwise this is always
            // false.
            if (m_option.isProcIdAttrsOfLinkEnabled() &&
                isTargetClass(xLinkDecl0, xLinkDecl1)) {
                idModified = Boolean.valueOf(! DiffUtils.equals(xLinkDecl0.getId(), xLinkDecl1.getId()));
            }
            else {
                idModified = Boolean.FALSE;
            }
        }
        return idModified.booleanValue();
    }

    /**
     * Returns whether the value of language attribute is modified.
     *
     * @return <code>true</code> if the value of language attribute is modified,
     * <code>false</code> otherwise.
     */
    public boolean isLanguageModified() {
        if (languageModified == null) {
            XLinkDecl xLinkDecl0 = getFirstXLinkDecl();
            XLinkDecl xLinkDecl1 = getSecondXLinkDecl();
            // Unlike id and title, the language check does not depend on any option.
            if (isTargetClass(xLinkDecl0, xLinkDecl1)) {
                languageModified = Boolean.valueOf(! DiffUtils.equals(xLinkDecl0.getLanguage(), xLinkDecl1.getLanguage()));
            }
            else {
                languageModified = Boolean.FALSE;
            }
        }
        return languageModified.booleanValue();
    }

    /**
     * Returns whether the value of role attribute is modified.
     *
     * @return <code>true</code> if the value of role attribute is modified,
     * <code>false</code> otherwise.
     */
    public boolean isRoleModified() {
        if (roleModified == null) {
            XLinkDecl xLinkDecl0 = getFirstXLinkDecl();
            XLinkDecl xLinkDecl1 = getSecondXLinkDecl();
            if (isTargetClass(xLinkDecl0, xLinkDecl1)) {
                String role0 = xLinkDecl0.getRole();
                String role1 = xLinkDecl1.getRole();
                // The first role is mapped into the second side's URI space before comparing, so a
                // role URI that differs only through the role mapping is not reported as a change.
                roleModified = Boolean.valueOf(! DiffUtils.equals(m_inInfo.getXLinkRoleMap().getSecondURI(role0), role1));
            }
            else {
                roleModified = Boolean.FALSE;
            }
        }
        return roleModified.booleanValue();
    }

    /**
     * Returns whether the value of title attribute is modified.
     *
     * @return <code>true</code> if the value of title attribute is modified,
     * <code>false</code> otherwise.
     */
    public boolean isTitleModified() {
        if (titleModified == null) {
            XLinkDecl xLinkDecl0 = getFirstXLinkDecl();
            XLinkDecl xLinkDecl1 = getSecondXLinkDecl();
            // Title attribute changes are reported only when title processing is enabled.
            if (m_option.isProcTitleAttrsOfLinkEnabled() &&
                isTargetClass(xLinkDecl0, xLinkDecl1)) {
                titleModified = Boolean.valueOf(! DiffUtils.equals(xLinkDecl0.getTitle(), xLinkDecl1.getTitle()));
            }
            else {
                titleModified = Boolean.FALSE;
            }
        }
        return titleModified.booleanValue();
    }

    /**
     * Returns a <code>DiffInfoList</code> that represents differences of title element(s) of the
     * XLinkDecl that are represented by this object.
     *
     * @return a <code>DiffInfoList</code> that represents differences of title element(s).
     */
    public DiffInfoList getTitleDiffInfoList() {
        if (titleDiffInfoList == null) {
            // The empty list is cached before the work starts, so the field is never null from
            // here on. When the condition below fails, the empty list stays as the result.
            titleDiffInfoList = EMPTY_DIFF_INFO_LIST;

            XLinkDecl xLinkDecl0 = getFirstXLinkDecl();
            XLinkDecl xLinkDecl1 = getSecondXLinkDecl();
            // Either both declarations are present, or added and removed components are being
            // registered. In the second case one side is null, which is why every access below is
            // null-guarded.
            if (isTargetClass(xLinkDecl0, xLinkDecl1) ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())) {
                // A missing side contributes an empty list, so every title on the other side shows
                // up as a difference.
                TitleList list0 = xLinkDecl0 != null ? xLinkDecl0.getTitles() : DiffUtils.EMPTY_TITLE_LIST;
                TitleList list1 = xLinkDecl1 != null ? xLinkDecl1.getTitles() : DiffUtils.EMPTY_TITLE_LIST;

                XBRLDocument document0 = xLinkDecl0 != null ? xLinkDecl0.getOwnerDocument() : null;
                XBRLDocument document1 = xLinkDecl1 != null ? xLinkDecl1.getOwnerDocument() : null;

                titleDiffInfoList = DiffUtils.getTitleDiffInfoList(getXBRLRootDiffInfo(), this, list0, list1, document0, document1,
                                                                   m_inInfo, m_option);
            }
        }
        return titleDiffInfoList;
    }

    /**
     * Returns a <code>DiffInfoList</code> that represents differences of documentation element(s) of the
     * XLinkDecl that are represented by this object.
     *
     * @return a <code>DiffInfoList</code> that represents differences of documentation element(s).
     */
    public DiffInfoList getDocumentationDiffInfoList() {
        if (documentationDiffInfoList == null) {
            // The empty list is cached before the work starts; a missing side contributes an empty
            // documentation list and a null owner document.
            documentationDiffInfoList = EMPTY_DIFF_INFO_LIST;

            XLinkDecl xLinkDecl0 = getFirstXLinkDecl();
            XLinkDecl xLinkDecl1 = getSecondXLinkDecl();
            if (isTargetClass(xLinkDecl0, xLinkDecl1) ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())) {
                documentationDiffInfoList = createDocumentationDiffInfoList(
                    xLinkDecl0 != null ? xLinkDecl0.getDocumentations() : DiffUtils.EMPTY_DOCUMENTATION_LIST,
                    xLinkDecl1 != null ? xLinkDecl1.getDocumentations() : DiffUtils.EMPTY_DOCUMENTATION_LIST,
                    xLinkDecl0 != null ? xLinkDecl0.getOwnerDocument() : null,
                    xLinkDecl1 != null ? xLinkDecl1.getOwnerDocument() : null);
            }
        }
        return documentationDiffInfoList;
    }

    private DiffInfoList createDocumentationDiffInfoList(DocumentationList list0,
                                                         DocumentationList list1,
                                                         XBRLDocument xbrl0,
                                                         XBRLDocument xbrl1) {

        return DiffUtils.getDocumentationDiffInfoList(getTaxonomySetDiffInfo(), this, list0, list1, xbrl0, xbrl1, m_inInfo, m_option);
    }

    /**
     * Returns the differences of the LinkModel(s) referenced by the XLinkDecl
     * that are represented by this object.
     *
     * @return a <code>DiffInfoList</code> that represents differences of link model(s).
     */
    public DiffInfoList getLinkModelDiffInfoList() {
        if (linkModelDiffInfoList == null) {
            // The empty list is cached first, so repeat calls never recompute, even when nothing
            // applies.
            linkModelDiffInfoList = EMPTY_DIFF_INFO_LIST;

            XLinkDecl xLinkDecl0 = getFirstXLinkDecl();
            XLinkDecl xLinkDecl1 = getSecondXLinkDecl();
            if (isTargetClass(xLinkDecl0, xLinkDecl1) ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())) {
                LinkInformationList list0 = xLinkDecl0 != null ? xLinkDecl0.getLinkInformationList() : DiffUtils.EMPTY_LINK_INFORMATION_LIST;
                LinkInformationList list1 = xLinkDecl1 != null ? xLinkDecl1.getLinkInformationList() : DiffUtils.EMPTY_LINK_INFORMATION_LIST;

                // Link models from both sides go into one list. When neither side has link
                // information, the shared empty list is kept.
                if (list0.size() > 0 || list1.size() > 0) {
                    DiffInfoListImpl lst = new DiffInfoListImpl();
                    addLinkModelDiffInfos(list0, lst);
                    addLinkModelDiffInfos(list1, lst);
                    linkModelDiffInfoList = lst;
                }
            }
        }
        return linkModelDiffInfoList;
    }

    /**
     * Returns the differences of the IsolatedLinkInformation(s) referenced by the XLinkDecl
     * that are represented by this object.
     *
     * @return a <code>DiffInfoList</code> that represents differences of isolated link information(s).
     */
    public DiffInfoList getIsolatedLinkInformationDiffInfoList() {
        if (isolatedLinkInformationDiffInfoList == null) {
            // The empty list is cached before the work starts. A missing side contributes an empty
            // list, so its counterpart's entries all appear as differences.
            isolatedLinkInformationDiffInfoList = EMPTY_DIFF_INFO_LIST;

            XLinkDecl xLinkDecl0 = getFirstXLinkDecl();
            XLinkDecl xLinkDecl1 = getSecondXLinkDecl();
            if (isTargetClass(xLinkDecl0, xLinkDecl1) ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())) {
                IsolatedLinkInformationList list0 = xLinkDecl0 != null ? xLinkDecl0.getIsolatedLinkInformationList() : DiffUtils.EMPTY_ISOLATED_LINK_INFORMATION_LIST;
                IsolatedLinkInformationList list1 = xLinkDecl1 != null ? xLinkDecl1.getIsolatedLinkInformationList() : DiffUtils.EMPTY_ISOLATED_LINK_INFORMATION_LIST;

                isolatedLinkInformationDiffInfoList = createIsolatedLinkInformationDiffInfoList(list0, list1);
            }
        }
        // Sorting is applied to the cached list on every call, not once when it is built.
        return sort(isolatedLinkInformationDiffInfoList);
    }

    //----------------------------------------------------------------------
    // Helper methods
    //----------------------------------------------------------------------

    /**
     * Adds differences of the LinkModel(s) owning the LinkInformation(s) in the given list.
     */
    private void addLinkModelDiffInfos(LinkInformationList list, DiffInfoListImpl lst) {
        XBRLRootDiffInfo root = getXBRLRootDiffInfo();

        for (int i=0, I=list.size(); i<I; i++) {
            // Several link informations, including ones from both sides, can share an owning link
            // model, hence the duplicate check below. Owners with no diff info (null) are skipped.
            LinkModelDiffInfo diff = DiffUtils.getLinkModelDiffInfo(root, list.get(i).getOwnerLinkModel());
            // (Suppress duplication)
            if (diff != null && ! lst.contains(diff)) {
                lst.add(diff);
            }
        }
    }

    /**
     * Returns a <code>DifInfoList</code> object that represent the differences between the two
     * <code>IsolatedLinkInformationList</code> objects.
     *
     * @param list0 the first list.
     * @param list1 the second list.
     * @return a <code>DiffInfoList</code> object.
     */
    private DiffInfoList createIsolatedLinkInformationDiffInfoList(IsolatedLinkInformationList list0, IsolatedLinkInformationList list1) {
        // When both sides are empty, the shared empty list is returned without running the diff.
        if (list0.size() == 0 && list1.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl lst = new DiffInfoListImpl();
        // Pairing uses DiffUtils.isEquivalent with the current role map and options, so entries
        // judged equivalent are matched as one pair even if not equal.
        DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(list0), DiffUtils.asList(list1), new DiffComparator() {
            public boolean isEquivalent(Object obj0, Object obj1) {
                return DiffUtils.isEquivalent((IsolatedLinkInformation) obj0, (IsolatedLinkInformation) obj1, m_inInfo, m_option);
            }
        }, m_inInfo, m_option);

        for (int i=0, I=diffList.size(); i<I; i++) {
            IsolatedLinkInformation first = (IsolatedLinkInformation) diffList.getFirst(i);
            IsolatedLinkInformation second = (IsolatedLinkInformation) diffList.getSecond(i);
            IsolatedLinkInformationDiffInfoImpl diff = new IsolatedLinkInformationDiffInfoImpl(getXBRLRootDiffInfo(), this, first, second, m_inInfo, m_option);
            // Pairs without differences are dropped, so the list holds only changed, added or
            // removed entries.
            if (diff.isDifferent()) {
                lst.add(diff);
            }
        }
        return lst;
    }

    //----------------------------------------------------------------------
    // Methods of abstract classes
    //----------------------------------------------------------------------

    /**
     * Returns whether implementation of updateAddedRemoved is supported in this class.
     *
     * @return a <code>boolean</code> value:
     * <code>true</code> if implementation of updateAddedRemoved is supported in this,
     * class, <code>false</code> otherwise.
     */
    protected boolean canUpdateAddedRemoved() {
        return true;
    }

    /**
     * Updates the difference of an added or removed element into the two Taxonomys.
     * <p>
     * If this method support this operation, <code>canUpdateAddedRemoved()</code>
     * must return <code>true</code>.
     */
    protected boolean updateAddedRemoved(boolean leftToRight) throws XBRLProcessorException {
        // The declarations may be null on one side, which the type checks below account for.
        XLinkDecl xLinkDecl0 = getFirstXLinkDecl();
        XLinkDecl xLinkDecl1 = getSecondXLinkDecl();
        Object xbrlObject0 = DiffUtils.getFirstXBRLObject(this);
        Object xbrlObject1 = DiffUtils.getSecondXBRLObject(this);

        // The document pair is taken from the parent's subtree. If none is found, both documents
        // are null and the method falls through to false.
        XBRLDocumentDiffInfo xbrlDocDiffInfo = (XBRLDocumentDiffInfo)
            DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), XBRLDocumentDiffInfo.class);

        XBRLDocument xbrlDoc0 = xbrlDocDiffInfo != null ? xbrlDocDiffInfo.getFirstXBRLDocument() : null;
        XBRLDocument xbrlDoc1 = xbrlDocDiffInfo != null ? xbrlDocDiffInfo.getSecondXBRLDocument() : null;

        // Type 1 needs the second declaration. Left to right, it is copied into the first
        // document; right to left, it is deleted from the second document.
        if (getType() == 1 && xLinkDecl1 != null) {
            if (leftToRight && xbrlObject0 != null && xbrlDoc0 != null) {
                // Both steps run even if the first fails, and the result is true only when both
                // succeed.
                boolean result1 = addXLinkDecl (xbrlDoc0, xbrlDoc1, xLinkDecl1, leftToRight);
                boolean result2 = addLinks(xbrlObject0, xbrlObject1, xLinkDecl1, leftToRight);

                return result1 && result2;
            }
            else if (! leftToRight && xbrlObject1 != null && xbrlDoc1 != null) {
                // Links are removed before the declaration itself. The return value reflects only
                // the link removal.
                boolean result = removeLinks(xbrlObject1, xLinkDecl1, leftToRight);
                xbrlDoc1.removeXLinkDecl(xLinkDecl1);

                return result;
            }
        }
        else if (getType() == 2 &&  xLinkDecl0 != null) {
            if (leftToRight && xbrlObject0 != null && xbrlDoc0 != null) {
                boolean result = removeLinks(xbrlObject0, xLinkDecl0, leftToRight);
                xbrlDoc0.removeXLinkDecl(xLinkDecl0);

                return result;
            }
            else if (! leftToRight && xbrlObject1 != null && xbrlDoc1 != null) {
                boolean result1 = addXLinkDecl(xbrlDoc1, xbrlDoc0, xLinkDecl0, leftToRight);
                boolean result2 = addLinks(xbrlObject1, xbrlObject0, xLinkDecl0, leftToRight);

                return result1 && result2;
            }
        }
        // Any other combination, such as a missing XBRL object or document diff, changes nothing
        // and reports false.
        return false;
    }

    public boolean canUpdate(ModifiedInfo modifiedInfo) {
        String label = modifiedInfo.getRawLabel();
        // Only the "Role" label is handled here; every other label falls back to the superclass.
        if ("Role".equals(label)) {
            return true;
        } else {
            return super.canUpdate(modifiedInfo);
        }
    }

    protected boolean update_sub(ModifiedInfo modifiedInfo, boolean leftToRight) {
        String label = modifiedInfo.getRawLabel();
        XLinkDecl xLinkDecl0 = getFirstXLinkDecl();
        XLinkDecl xLinkDecl1 = getSecondXLinkDecl();
        // Role updates need both declarations. For any other case, the superclass decides.
        if ("Role".equals(label) && xLinkDecl0 != null && xLinkDecl1 != null) {
            String role0 = xLinkDecl0.getRole();
            String role1 = xLinkDecl1.getRole();

            // Same mapped comparison as isRoleModified; when the roles already match, nothing is
            // written but the call still returns true.
            if (! equals(m_inInfo.getXLinkRoleMap().getSecondURI(role0), role1)) {
                if (leftToRight) {
                    // Copying left to right maps the second role back into the first side's URI
                    // space, and copying right to left maps it forward, so each declaration keeps
                    // a URI valid on its own side.
                    xLinkDecl0.setRole(m_inInfo.getXLinkRoleMap().getFirstURI(role1));
                    // The specified flag is copied with the role so the target matches whether the
                    // source declared the role explicitly.
                    xLinkDecl0.setRoleSpecified(xLinkDecl1.isRoleSpecified());
                }
                else {
                    xLinkDecl1.setRole(m_inInfo.getXLinkRoleMap().getSecondURI(role0));
                    xLinkDecl1.setRoleSpecified(xLinkDecl0.isRoleSpecified());
                }
            }
            return true;
        }
        return super.update_sub(modifiedInfo, leftToRight);
    }

    /**
     * For anything other than an XBRLDocument this returns null, not an empty list.
     */
    protected final List getChildren(Object obj) {
        List lst = null;
        if (obj instanceof XBRLDocument) {
            lst = DiffUtils.asList(((XBRLDocument) obj).getXLinkDecls());
        }
        return lst;
    }
}
