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
 * The class that describes the differences of XLinkDecl objects.
 *
 *
 * @see XLinkDeclDiffInfo
 */
public final class XLinkDeclDiffInfoImpl extends XBRLDiffInfoImpl
                                         implements XLinkDeclDiffInfo {

    ////////////////////////////////////////////////
    //
    //    Member Variables
    //
    ////////////////////////////////////////////////
    /** informations for modified states */
    private Boolean             m_modified;
    private Boolean             m_idModified;
    private Boolean             m_langModified;
    private Boolean             m_roleModified;
    private Boolean             m_titleModified;

    /** DiffInfoList objects */
    private DiffInfoList        m_titleDiffInfoList;
    private DiffInfoList        m_docDiffInfoList;
    private DiffInfoList        m_linkModelDiffInfoList;
    private DiffInfoList        m_isoLinkInfoDiffInfoList;

    /** others */
    static Class                documentDiffInfoClass;

    ////////////////////////////////////////////////
    //
    //    Constructor
    //
    ////////////////////////////////////////////////
    /**
     * Construct a XLinkDeclDiffInfoImpl object.
     *
     * @param root  the XBRLRootDiffInfo object
     * @param first the first XLinkDecl object
     * @param second  the second XLinkDecl object
     * @param inInfo  the InnerInformation object
     * @param option  the DiffOption object
     */
    public XLinkDeclDiffInfoImpl(XBRLRootDiffInfo root,
                                 XLinkDecl first,
                                 XLinkDecl second,
                                 InnerInformation inInfo,
                                 DiffOption option) {
        // A declaration built this way has no parent diff info.
        this(root, null, first, second, inInfo, option);
    }

    /**
     * Construct a XLinkDeclDiffInfoImpl object.
     *
     * @param root  the XBRLRootDiffInfo object
     * @param parent  the parent DiffInfo object
     * @param first the first XLinkDecl object
     * @param second  the second XLinkDecl object
     * @param inInfo  the InnerInformation object
     * @param option  the DiffOption object
     */
    public XLinkDeclDiffInfoImpl(XBRLRootDiffInfo root,
                                 DiffInfo parent,
                                 XLinkDecl first,
                                 XLinkDecl second,
                                 InnerInformation inInfo,
                                 DiffOption option) {
        // All eight checks run here so every flag and list is cached while the two declarations
        // are still as they were compared. Later updates through update_sub or updateAddedRemoved
        // change the declarations, but they do not change these cached results.
        super(root, parent, first, second, inInfo, option);
        isIdModified();
        isLanguageModified();
        isRoleModified();
        isTitleModified();
        getTitleDiffInfoList();
        getDocumentationDiffInfoList();
        getLinkModelDiffInfoList();
        getIsolatedLinkInformationDiffInfoList();
    }

    ////////////////////////////////////////////////
    //
    //    DiffInfo
    //
    ////////////////////////////////////////////////
    /**
     * Get the first XLinkDecl object.
     *
     * @return  the XLinkDecl object
     */
    public XLinkDecl getFirstXLinkDecl() {
        return (XLinkDecl) getFirstObject();
    }

    /**
     * Get the second XLinkDecl object.
     *
     * @return  the XLinkDecl object
     */
    public XLinkDecl getSecondXLinkDecl() {
        return (XLinkDecl) getSecondObject();
    }

    /**
     * Check if the corresponding XBRLObjects are modified. If child DiffInfo objects are
     * modified, it returns true.
     *
     * @return  <CODE>true</CODE> if the corresponding XBRLObjects are modified
     */
    protected boolean isModified() {
        // This combined flag is computed on first use, not in the constructor. The || operator
        // stops at the first check that is true.
        if (m_modified == null) {
            m_modified = isIdModified()
                         || isLanguageModified()
                         || isRoleModified()
                         || isTitleModified()
                         || (getTitleDiffInfoList().size() > 0)
                         || (getDocumentationDiffInfoList().size() > 0)
                         || (getLinkModelDiffInfoList().size() > 0)
                         || (getIsolatedLinkInformationDiffInfoList().size() > 0);
        }
        return m_modified.booleanValue();
    }

    /**
     * Check if the <CODE>id</CODE> attribute of the underlying link element is modified.
     *
     * @return  <CODE>true</CODE> if the <CODE>id</CODE> attribute of the underlying link element is modified.
     */
    public boolean isIdModified() {
        if (m_idModified == null) {
            XLinkDecl first = getFirstXLinkDecl();
            XLinkDecl second = getSecondXLinkDecl();
            // The id is compared only when the option enables id attributes of links; otherwise it
            // is never reported as modified.
            if (m_option.isProcIdAttrsOfLinkEnabled() && isTargetClass(first, second, "isIdModified")) {
                m_idModified = Boolean.valueOf(!DiffUtils.equals(first.getId(), second.getId()));
            } else {
                m_idModified = Boolean.FALSE;
            }
        }
        return m_idModified.booleanValue();
    }

    /**
     * Check if the <CODE>lang</CODE> attribute of the underlying link element is modified.
     *
     * @return  <CODE>true</CODE> if the <CODE>lang</CODE> attribute of the underlying link element is modified.
     */
    public boolean isLanguageModified() {
        if (m_langModified == null) {
            XLinkDecl first = getFirstXLinkDecl();
            XLinkDecl second = getSecondXLinkDecl();
            if (isTargetClass(first, second, "isLanguageModified")) {
                m_langModified = Boolean.valueOf(!DiffUtils.equals(first.getLanguage(), second.getLanguage()));
            } else {
                m_langModified = Boolean.FALSE;
            }
        }
        return m_langModified.booleanValue();
    }

    /**
     * Check if the <CODE>role</CODE> attribute of the underlying link element is modified.
     *
     * @return  <CODE>true</CODE> if the <CODE>role</CODE> attribute of the underlying link element is modified.
     */
    public boolean isRoleModified() {
        if (m_roleModified == null) {
            XLinkDecl first = getFirstXLinkDecl();
            XLinkDecl second = getSecondXLinkDecl();
            if (isTargetClass(first, second, "isRoleModified")) {
                String firstRole = first.getRole();
                String secondRole = second.getRole();
                // The first role is translated through the role map into the second side's URI
                // before it is compared. A role that differs only by that mapping therefore does
                // not count as modified.
                m_roleModified = Boolean.valueOf(!DiffUtils.equals(m_inInfo.getXLinkRoleMap().getSecondURI(firstRole), secondRole));
            } else {
                m_roleModified = Boolean.FALSE;
            }
        }
        return m_roleModified.booleanValue();
    }

    /**
     * Check if the <CODE>title</CODE> attribute of the underlying link element is modified.
     *
     * @return  <CODE>true</CODE> if the <CODE>title</CODE> attribute of the underlying link element is modified.
     */
    public boolean isTitleModified() {
        if (m_titleModified == null) {
            XLinkDecl first = getFirstXLinkDecl();
            XLinkDecl second = getSecondXLinkDecl();
            // The title attribute is compared only when the option enables title attributes of
            // links.
            if (m_option.isProcTitleAttrsOfLinkEnabled() && isTargetClass(first, second, "isTitleModified")) {
                m_titleModified = Boolean.valueOf(!DiffUtils.equals(first.getTitle(), second.getTitle()));
            } else {
                m_titleModified = Boolean.FALSE;
            }
        }
        return m_titleModified.booleanValue();
    }

    /**
     * Get the list of Title element diff information.
     *
     * @return the list of TitleDiffInfo objects
     */
    public DiffInfoList getTitleDiffInfoList() {
        if (m_titleDiffInfoList == null) {
            // Storing the empty list first marks this list as computed. If the condition fails, or
            // a call arrives while the list is still being built, the empty list is returned and
            // nothing is recomputed.
            m_titleDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XLinkDecl first = getFirstXLinkDecl();
            XLinkDecl second = getSecondXLinkDecl();
            // Either side may be null here, as for an added or removed declaration. A null side
            // contributes an empty title list and a null owner document.
            if (isTargetClass(first, second, "getTitleDiffInfoList") || (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass("getTitleDiffInfoList"))) {
                TitleList firstList = (first != null) ? first.getTitles() : DiffUtils.EMPTY_TITLE_LIST;
                TitleList secondList = (second != null) ? second.getTitles() : DiffUtils.EMPTY_TITLE_LIST;
                XBRLDocument firstDoc = (first != null) ? first.getOwnerDocument() : null;
                XBRLDocument secondDoc = (second != null) ? second.getOwnerDocument() : null;
                m_titleDiffInfoList = DiffUtils.getTitleDiffInfoList(getXBRLRootDiffInfo(), this, firstList, secondList, firstDoc, secondDoc, m_inInfo, m_option);
            }
        }
        return m_titleDiffInfoList;
    }

    /**
     * Get the list of Documentation element diff information.
     *
     * @return the list of DocumentationDiffInfo objects
     */
    public DiffInfoList getDocumentationDiffInfoList() {
        if (m_docDiffInfoList == null) {
            // This has the same caching rule as the title list: the empty list is stored before
            // any work is done.
            m_docDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XLinkDecl first = getFirstXLinkDecl();
            XLinkDecl second = getSecondXLinkDecl();
            if (isTargetClass(first, second, "getDocumentationDiffInfoList") || (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass("getDocumentationDiffInfoList"))) {
                m_docDiffInfoList = getDocumentationDiffInfoList(
                                        (first != null) ? first.getDocumentations() : DiffUtils.EMPTY_DOCUMENTATION_LIST,
                                        (second != null) ? second.getDocumentations() : DiffUtils.EMPTY_DOCUMENTATION_LIST,
                                        (first != null) ? first.getOwnerDocument() : null,
                                        (second != null) ? second.getOwnerDocument() : null);
            }
        }
        return m_docDiffInfoList;
    }

    /**
     * Get the list of Documentation element diff information.
     * @param firstDoc the first Documentation list
     * @param secondDoc the second Documentation list
     * @param firstBaseDoc the first XBRLDocument
     * @param secondBaseDoc the second XBRLDocument
     * @return the DiffInfoList object
     */
    private DiffInfoList getDocumentationDiffInfoList(DocumentationList firstDoc,
                                                      DocumentationList secondDoc,
                                                      XBRLDocument firstBaseDoc,
                                                      XBRLDocument secondBaseDoc) {
        return DiffUtils.getDocumentationDiffInfoList(getTaxonomySetDiffInfo(),
                                                     this,
                                                     firstDoc,
                                                     secondDoc,
                                                     firstBaseDoc,
                                                     secondBaseDoc,
                                                     m_inInfo,
                                                     m_option);
    }

    /**
     * Get the list of LinkModel diff information.
     *
     * @return the list of LinkModelDiffInfo objects
     */
    public DiffInfoList getLinkModelDiffInfoList() {
        if (m_linkModelDiffInfoList == null) {
            // This has the same caching rule as the title list.
            m_linkModelDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XLinkDecl first = getFirstXLinkDecl();
            XLinkDecl second = getSecondXLinkDecl();
            if (isTargetClass(first, second, "getLinkModelDiffInfoList") || (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass("getLinkModelDiffInfoList"))) {
                LinkInformationList firstList = (first != null) ? first.getLinkInformationList() : DiffUtils.EMPTY_LINK_INFORMATION_LIST;
                LinkInformationList secondList = (second != null) ? second.getLinkInformationList() : DiffUtils.EMPTY_LINK_INFORMATION_LIST;
                // When neither side has link information, the shared empty list is kept instead of
                // creating a new one.
                if ((firstList.size() > 0) || (secondList.size() > 0)) {
                    // This list holds the diff info of each owning link model from both sides.
                    // Entries are not filtered by whether they differ.
                    DiffInfoListImpl list = new DiffInfoListImpl();
                    embedDiffInfos(firstList, list);
                    embedDiffInfos(secondList, list);
                    m_linkModelDiffInfoList = list;
                }
            }
        }
        return m_linkModelDiffInfoList;
    }

    /**
     * Get the list of IsolatedLinkInformation diff information.
     *
     * @return the list of IsolatedLinkInformationDiffInfo objects
     */
    public DiffInfoList getIsolatedLinkInformationDiffInfoList() {
        if (m_isoLinkInfoDiffInfoList == null) {
            // This has the same caching rule as the title list.
            m_isoLinkInfoDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XLinkDecl first = getFirstXLinkDecl();
            XLinkDecl second = getSecondXLinkDecl();
            if (isTargetClass(first, second, "getIsolatedLinkInformationDiffInfoList") || (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass("getIsolatedLinkInformationDiffInfoList"))) {
                m_isoLinkInfoDiffInfoList = getIsolatedLinkInformationDiffInfoList(
                                                (first != null) ? first.getIsolatedLinkInformationList() : DiffUtils.EMPTY_ISOLATED_LINK_INFORMATION_LIST,
                                                (second != null) ? second.getIsolatedLinkInformationList() : DiffUtils.EMPTY_ISOLATED_LINK_INFORMATION_LIST);
            }
        }
        // The cached list is stored unsorted, and sort is applied on every call.
        return sort(m_isoLinkInfoDiffInfoList);
    }

    /**
     * Embed given LinkInformationList object to the given DiffInfoListImpl object.
     *
     * @param linkInfoList  the linkInfoList object
     * @param linkModelDiffInfos  the linkModelDiffInfos object
     */
    private void embedDiffInfos(LinkInformationList linkInfoList, DiffInfoListImpl linkModelDiffInfos) {
        XBRLRootDiffInfo root = getXBRLRootDiffInfo();
        for (int i = 0, size = linkInfoList.size(); i < size; i++) {
            LinkModelDiffInfo diffInfo = DiffUtils.getLinkModelDiffInfo(root, linkInfoList.get(i).getOwnerLinkModel());
            // A link model is added only once, even if several link informations share it. Models
            // from the first side come first, and those with no diff info under the root are
            // skipped.
            if (diffInfo != null && !linkModelDiffInfos.contains(diffInfo)) {
                linkModelDiffInfos.add(diffInfo);
            }
        }
    }

    /**
     * Get the list of IsolatedLinkInformation diff information.
     *
     * @param firstIsolatedLinkInfos first isolated link information list
     * @param secondIsolatedLinkInfos second isolated link information list
     * @return the list of IsolatedLinkInformationDiffInfo objects
     */
    private DiffInfoList getIsolatedLinkInformationDiffInfoList(
                             IsolatedLinkInformationList firstIsolatedLinkInfos,
                             IsolatedLinkInformationList secondIsolatedLinkInfos) {
        // When both sides are empty, the shared empty list is returned and no pairing is computed.
        if (firstIsolatedLinkInfos.size() == 0 && secondIsolatedLinkInfos.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl list = new DiffInfoListImpl();
        // Items are paired using equivalence that honours the inner information and options. Only
        // pairs whose diff info reports a difference are kept.
        DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(firstIsolatedLinkInfos),
                                                  DiffUtils.asList(secondIsolatedLinkInfos),
                                                   new DiffComparator() {
                                                       public boolean isEquivalent(Object obj1, Object obj2) {
                                                           return DiffUtils.isEquivalent((IsolatedLinkInformation) obj1, (IsolatedLinkInformation) obj2, m_inInfo, m_option);
                                                       }
                                                   }, m_inInfo, m_option);
        for (int i = 0, size = diffList.size(); i < size; i++) {
            IsolatedLinkInformation firstIsoLinkInfo = (IsolatedLinkInformation) diffList.getFirst(i);
            IsolatedLinkInformation secondIsoLinkInfo = (IsolatedLinkInformation) diffList.getSecond(i);
            IsolatedLinkInformationDiffInfoImpl diffInfo = new IsolatedLinkInformationDiffInfoImpl(getXBRLRootDiffInfo(), this, firstIsoLinkInfo, secondIsoLinkInfo, m_inInfo, m_option);
            if (diffInfo.isDifferent()) {
                list.add(diffInfo);
            }
        }
        return list;
    }

    ////////////////////////////////////////////////
    //
    //    Update process
    //
    ////////////////////////////////////////////////
    /**
     * Check if the <CODE>addRemove</CODE> operation can be performed.
     *
     * @return <CODE>true</CODE> if the <CODE>addRemove</CODE> operation can be performed.
     */
    protected boolean canUpdateAddedRemoved() {
        return true;
    }

    /**
     * Copy or remove the XLinkDecl and its links between the two XBRLDocument objects.
     *
     * @param direct  <CODE>true</CODE> to update the first side, <CODE>false</CODE> to update the second side
     * @return  <CODE>true</CODE> if the update succeeded
     * @throws XBRLProcessorException if the update fails
     */
    protected boolean updateAddedRemoved(boolean direct) throws XBRLProcessorException {
        XLinkDecl first = getFirstXLinkDecl();
        XLinkDecl second = getSecondXLinkDecl();
        Object firstLink = DiffUtils.getFirstXBRLObject(this);
        Object secondLink = DiffUtils.getSecondXBRLObject(this);
        // The Class object is resolved by name once and kept in the static field. Concurrent first
        // calls may each resolve it, and each gets the same Class.
        XBRLDocumentDiffInfo diffInfo = (XBRLDocumentDiffInfo) DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(),
                                                                                                          (documentDiffInfoClass != null) ? documentDiffInfoClass : (documentDiffInfoClass = classForName("com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo")));
        // Without an enclosing document diff both documents are null, so no branch below applies
        // and the method returns false.
        XBRLDocument firstDoc = (diffInfo != null) ? diffInfo.getFirstXBRLDocument() : null;
        XBRLDocument secondDoc = (diffInfo != null) ? diffInfo.getSecondXBRLDocument() : null;
        // When the type is 1, the second declaration is the one acted on. The direct case copies
        // it and its links into the first document; otherwise its links and then the declaration
        // are removed from the second document. Type 2 mirrors this using the first declaration.
        if (getType() == 1 && second != null) {
            if (direct && (firstLink != null) && (firstDoc != null)) {
                // Both steps always run, even if the first one returns false. The result is true
                // only when both succeed.
                boolean result1 = addXLinkDecl(firstDoc, secondDoc, second, direct);
                boolean result2 = addLinks(firstLink, secondLink, second, direct);
                return result1 && result2;
            } else if (!direct && (secondLink != null) && (secondDoc != null)) {
                // Links are removed before the declaration leaves the document. The returned value
                // reflects only the link removal.
                boolean result = removeLinks(secondLink, second, direct);
                secondDoc.removeXLinkDecl(second);
                return result;
            }
        } else if (getType() == 2 && first != null) {
            if (direct && (firstLink != null) && (firstDoc != null)) {
                boolean result = removeLinks(firstLink, first, direct);
                firstDoc.removeXLinkDecl(first);
                return result;
            } else if (!direct && (secondLink != null) && (secondDoc != null)) {
                boolean result1 = addXLinkDecl(secondDoc, firstDoc, first, direct);
                boolean result2 = addLinks(secondLink, firstLink, first, direct);
                return result1 && result2;
            }
        }
        // This is reached when the acted-on declaration is null, when the link object or document
        // on the updated side is null, or when the type is neither 1 nor 2.
        return false;
    }

    /**
     * Check whether the <CODE>update</CODE> operation can be done in each sub class.
     * If true, sub class can update XBRLObjects.
     *
     * @param info  the ModifiedInfo object describing a modified attribute
     * @return  <CODE>true</CODE> if the <CODE>update</CODE> operation can be done for the given ModifiedInfo
     */
    public boolean canUpdate(ModifiedInfo info) {
        // Role is always updatable here, whatever the superclass rule says. Every other attribute
        // follows the superclass rule.
        if ("Role".equals(info.getRawLabel())) {
            return true;
        } else {
            return super.canUpdate(info);
        }
    }

    /**
     * Update the attribute described by the given ModifiedInfo object.
     *
     * @param info  the ModifiedInfo object describing a modified attribute
     * @param direct  <CODE>true</CODE> to update the first side, <CODE>false</CODE> to update the second side
     * @return  <CODE>true</CODE> if the attribute was handled
     */
    protected boolean update_sub(ModifiedInfo info, boolean direct) {
        String attrName = info.getRawLabel();
        XLinkDecl first = getFirstXLinkDecl();
        XLinkDecl second = getSecondXLinkDecl();
        // A Role update needs both declarations. When either side is null, even a Role request
        // falls through to the superclass.
        if ("Role".equals(attrName) && first != null && second != null) {
            String firstRole = first.getRole();
            String secondRole = second.getRole();
            // This uses the same mapped comparison as isRoleModified, so nothing is written when
            // the roles already correspond.
            if (!equals(m_inInfo.getXLinkRoleMap().getSecondURI(firstRole), secondRole)) {
                if (direct) {
                    // For the first side, the second role is mapped back into the first side's URI
                    // space. The specified flag is copied as well, so the attribute is written
                    // explicitly only if it was explicit in the source.
                    first.setRole(m_inInfo.getXLinkRoleMap().getFirstURI(secondRole));
                    first.setRoleSpecified(second.isRoleSpecified());
                } else {
                    // This mirrors the direct case: the first role is mapped into the second
                    // side's URI space.
                    second.setRole(m_inInfo.getXLinkRoleMap().getSecondURI(firstRole));
                    second.setRoleSpecified(first.isRoleSpecified());
                }
            }
            // This reports the Role attribute as handled even when the roles already matched and
            // nothing was written.
            return true;
        } else {
            return super.update_sub(info, direct);
        }
    }

    ////////////////////////////////////////////////
    //
    //    List
    //
    ////////////////////////////////////////////////
    /**
     * Return the list of child objects.
     *
     * @param obj the XBRLObject
     * @return  the child Object list
     */
    protected final List getChildren(Object obj) {
        List list = null;
        // Only an XBRLDocument has XLinkDecl children. Any other object yields null, not an empty
        // list.
        if (obj instanceof XBRLDocument) {
            list = DiffUtils.asList(((XBRLDocument) obj).getXLinkDecls());
        }
        return list;
    }

    ////////////////////////////////////////////////
    //
    //    Utility
    //
    ////////////////////////////////////////////////
    /**
     * Get the class corresponding to the given name.
     *
     * @param name  the class name
     * @return the class corresponding to the given name.
     * @throws NoClassDefFoundError if no corresponding class is found
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // The checked exception becomes an Error, so callers need not declare it. Only the
            // message is carried over; the original exception is not attached as the cause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
