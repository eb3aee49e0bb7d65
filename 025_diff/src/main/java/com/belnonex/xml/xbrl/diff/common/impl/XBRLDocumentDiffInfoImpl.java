/*
 * Compares one pair of XBRL documents, the first and second side of a diff, and reports whether
 * their system id, schema location, base URI, id, language, role and arcrole references, namespace
 * declarations, XLink declarations or DTS part models differ. Each check is computed once into a
 * nullable cache field, and the constructor forces all of them, so later calls return the cached
 * answers. The shared maps from the inherited inner information (system id, namespace, role and
 * arcrole maps) translate first-side values into second-side terms before comparing. The second
 * half rewrites system ids when a "SystemId" change is applied in either direction, and walks
 * schema and linkbase trees with a visited set to add or remove links and to propagate fixed
 * system ids to child documents.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract base for document-level diff entries; either document may be null when one side was
 * added or removed, which is why the list getters substitute empty lists for a missing side.
 */
public abstract class XBRLDocumentDiffInfoImpl extends XBRLDiffInfoImpl implements XBRLDocumentDiffInfo {

    /**
     * Cached overall result of isModified; null means not computed yet.
     */
    private Boolean               m_modified;
    /**
     * Each of these Boolean caches is null until its is...Modified method first runs, then holds
     * that answer for the life of this object.
     */
    private Boolean               m_sysIdModified;
    private Boolean               m_sLocModified;
    private Boolean               m_idModified;
    private Boolean               m_langModified;
    private Boolean               m_baseURIModified;

    /**
     * Each list cache is null until its getter first runs; the getter stores the shared empty list
     * before computing, so a skipped comparison leaves it empty rather than null.
     */
    private DiffInfoList          m_roleRefDiffInfoList;
    private DiffInfoList          m_arcroleRefDiffInfoList;
    private DiffInfoList          m_namespaceDeclDiffInfoList;
    private DiffInfoList          m_xlDeclDiffInfoList;
    private DiffInfoList          m_dtsPartModelDiffInfoList;

    public XBRLDocumentDiffInfoImpl(XBRLRootDiffInfo dInfo, DiffInfo pInfo, XBRLDocument doc1, XBRLDocument doc2,
                                    InnerInformation ii, DiffOption opt) {

        // The superclass must store both documents, the inner information and the option before
        // the calls below, since every check reads them through getFirstObject, getSecondObject,
        // m_inInfo and m_option.
        super(dInfo, pInfo, doc1, doc2, ii, opt);

        // Forces every lazy check now, so each cache is filled from the documents as they are at
        // construction; update_sub can later change system ids without these cached answers
        // changing.
        this.isSystemIdModified();
        this.isSchemaLocationModified();
        this.isBaseURIModified();
        this.isIdModified();
        this.isLanguageModified();
        this.getArcroleRefDiffInfoList();
        this.getRoleRefDiffInfoList();
        this.getNamespaceDeclarationDiffInfoList();
        this.getXLinkDeclDiffInfoList();
        this.getDTSPartModelDiffInfoList();
    }

    @Override
    public XBRLDocument getFirstXBRLDocument() {
        return (XBRLDocument)getFirstObject();
    }

    @Override
    public XBRLDocument getSecondXBRLDocument() {
        return (XBRLDocument)getSecondObject();
    }

    @Override
    protected boolean isModified() {
        // The document counts as modified if any attribute flag is set or any child diff list is
        // non-empty; the result is cached, and because the constructor already filled each part,
        // this only combines stored values.
        if (m_modified == null) {
            m_modified = isSystemIdModified() ||
                         isSchemaLocationModified() ||
                         isBaseURIModified() ||
                         isIdModified() ||
                         isLanguageModified() ||
                         getArcroleRefDiffInfoList().size() > 0 ||
                         getRoleRefDiffInfoList().size() > 0 ||
                         getNamespaceDeclarationDiffInfoList().size() > 0 ||
                         getXLinkDeclDiffInfoList().size() > 0 ||
                         getDTSPartModelDiffInfoList().size() > 0;
        }
        return m_modified;
    }

    @Override
    public boolean isSystemIdModified() {
        if (m_sysIdModified == null) {
            XBRLDocument firstDoc = getFirstXBRLDocument();
            XBRLDocument secondDoc = getSecondXBRLDocument();

            // When isTargetClass rejects this pair for this check, the flag is false rather than
            // computed.
            if (isTargetClass(firstDoc, secondDoc, "isSystemIdModified")) {
                // With the system id map enabled, the first document's id is translated to its
                // mapped second-side id and compared with the second document's escaped absolute
                // URI.
                if (m_option.isUseMapForSystemIdEnabled()) {
                    SystemIdMap sysIdMap = m_inInfo.getSystemIdMap();
                    m_sysIdModified = !(DiffUtils.equals(sysIdMap.getSecondSystemId(firstDoc.getSystemId()),
                                                         sysIdMap.getEscapedAbsoluteURI(secondDoc.getSystemId())));
                }
                else {
                    // Without the map, an exact match of the escaped absolute URIs means
                    // unmodified; otherwise the ids are compared again as paths relative to each
                    // side's first parent schema.
                    SystemIdMap sysIdMap = m_inInfo.getSystemIdMap();
                    m_sysIdModified = !(DiffUtils.equals(sysIdMap.getEscapedAbsoluteURI(firstDoc.getSystemId()),
                                                          sysIdMap.getEscapedAbsoluteURI(secondDoc.getSystemId())));

                    if (m_sysIdModified == true) {
                        XBRLDocumentList parentSchemas1 = getParentSchemas_int(firstDoc);
                        XBRLDocumentList parentSchemas2 = getParentSchemas_int(secondDoc);

                        XMLSchema parentSchema1 = (parentSchemas1.size() > 0 && parentSchemas2.size() > 0)? (XMLSchema)parentSchemas1.get(0) : null;
                        XMLSchema parentSchema2 = (parentSchemas1.size() > 0 && parentSchemas2.size() > 0)? (XMLSchema)parentSchemas2.get(0) : null;

                        m_sysIdModified = !(DiffUtils.equals(getRelativePath(parentSchema1, firstDoc), getRelativePath(parentSchema2, secondDoc)));
                    }
                }
            }
            else {
                m_sysIdModified = false;
            }
        }
        return m_sysIdModified;
    }

    public boolean isSchemaLocationModified() {
        if (m_sLocModified == null) {
            XBRLDocument firstDoc = getFirstXBRLDocument();
            XBRLDocument secondDoc = getSecondXBRLDocument();

            if (isTargetClass(firstDoc, secondDoc, "isSchemaLocationModified")) {
                // The schema location comparison is delegated to DiffUtils together with the
                // namespace URI map and system id map, so mapped namespaces and ids count as
                // equal.
                m_sLocModified = !(hasSameSchemaLocation(firstDoc, secondDoc));
            }
            else {
                m_sLocModified = false;
            }
        }
        return m_sLocModified;
    }

    private boolean hasSameSchemaLocation(XBRLDocument firstDoc, XBRLDocument secondDoc) {
        return DiffUtils.hasSameSchemaLocation(firstDoc, secondDoc,
                                               m_inInfo.getNamespaceURIMap(),
                                               m_inInfo.getSystemIdMap());
    }

    @Override
    public boolean isBaseURIModified() {
        if (m_baseURIModified == null) {
            XBRLDocument firstDoc = getFirstXBRLDocument();
            XBRLDocument secondDoc = getSecondXBRLDocument();

            if (isTargetClass(firstDoc, secondDoc, "isBaseURIModified")) {
                // Base URI, id and language are compared as raw values through DiffUtils.equals,
                // with no mapping applied.
                m_baseURIModified = !(DiffUtils.equals(firstDoc.getBaseURI(), secondDoc.getBaseURI()));
            }
            else {
                m_baseURIModified = false;
            }
        }
        return m_baseURIModified;
    }

    @Override
    public boolean isIdModified() {
        if (m_idModified == null) {
            XBRLDocument firstDoc = getFirstXBRLDocument();
            XBRLDocument secondDoc = getSecondXBRLDocument();

            if (isTargetClass(firstDoc, secondDoc, "isIdModified")) {
                m_idModified = !(DiffUtils.equals(firstDoc.getId(), secondDoc.getId()));
            }
            else {
                m_idModified = false;
            }
        }
        return m_idModified;
    }

    @Override
    public boolean isLanguageModified() {
        if (m_langModified == null) {
            XBRLDocument firstDoc = getFirstXBRLDocument();
            XBRLDocument secondDoc = getSecondXBRLDocument();

            if (isTargetClass(firstDoc, secondDoc, "isLanguageModified")) {
                m_langModified = !(DiffUtils.equals(firstDoc.getLanguage(), secondDoc.getLanguage()));
            }
            else {
                m_langModified = false;
            }
        }
        return m_langModified;
    }

    @Override
    public DiffInfoList getArcroleRefDiffInfoList() {
        if (m_arcroleRefDiffInfoList == null) {
            m_arcroleRefDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XBRLDocument firstDoc = getFirstXBRLDocument();
            XBRLDocument secondDoc = getSecondXBRLDocument();

            // Runs for a pair accepted by isTargetClass, or, when comparing added or removed
            // documents is enabled, whenever the check itself is accepted; a missing side then
            // contributes an empty arcrole list so every entry on the other side shows up
            // unmatched.
            if (isTargetClass(firstDoc, secondDoc, "getArcroleRefDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass("getArcroleRefDiffInfoList"))) {
                m_arcroleRefDiffInfoList = getArcroleRefDiffInfoList(
                    (firstDoc != null)?  firstDoc.getReferencedArcroleTypes() : DiffUtils.EMPTY_ARCROLE_TYPE_LIST,
                    (secondDoc != null)? secondDoc.getReferencedArcroleTypes() : DiffUtils.EMPTY_ARCROLE_TYPE_LIST
                );
            }
        }
        // The cached list is passed through sort on every call, not only when it is first built.
        return sort(m_arcroleRefDiffInfoList);
    }

    @Override
    public DiffInfoList getRoleRefDiffInfoList() {
        if (m_roleRefDiffInfoList == null) {
            m_roleRefDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XBRLDocument firstDoc = getFirstXBRLDocument();
            XBRLDocument secondDoc = getSecondXBRLDocument();

            // Same gating as the arcrole list, with empty role type lists standing in for a
            // missing document.
            if (isTargetClass(firstDoc, secondDoc, "getRoleRefDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass("getRoleRefDiffInfoList"))) {
                m_roleRefDiffInfoList = getRoleRefDiffInfoList(
                    (firstDoc != null)?  firstDoc.getReferencedRoleTypes() : DiffUtils.EMPTY_ROLE_TYPE_LIST,
                    (secondDoc != null)? secondDoc.getReferencedRoleTypes() : DiffUtils.EMPTY_ROLE_TYPE_LIST
                );
            }
        }
        return sort(m_roleRefDiffInfoList);
    }

    @Override
    public DiffInfoList getNamespaceDeclarationDiffInfoList() {
        if (m_namespaceDeclDiffInfoList == null) {
            m_namespaceDeclDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XBRLDocument firstDoc = getFirstXBRLDocument();
            XBRLDocument secondDoc = getSecondXBRLDocument();

            // Unlike the other lists, namespace declarations are compared only for a pair accepted
            // by isTargetClass, since building them reads declarations from both documents.
            if (isTargetClass(firstDoc, secondDoc, "getNamespaceDeclarationDiffInfoList")) {
                m_namespaceDeclDiffInfoList = getNamespaceDeclarationDiffInfoList(firstDoc, secondDoc);
            }
        }
        return sort(m_namespaceDeclDiffInfoList);
    }

    @Override
    public DiffInfoList getXLinkDeclDiffInfoList() {
        if (m_xlDeclDiffInfoList == null) {
            m_xlDeclDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XBRLDocument firstDoc = getFirstXBRLDocument();
            XBRLDocument secondDoc = getSecondXBRLDocument();

            // XLink declarations follow the same added-or-removed gating, with empty declaration
            // lists for a missing side.
            if (isTargetClass(firstDoc, secondDoc, "getXLinkDeclDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass("getXLinkDeclDiffInfoList"))) {
                m_xlDeclDiffInfoList = getXLinkDeclDiffInfoList(
                    (firstDoc != null)?  firstDoc.getXLinkDecls() : DiffUtils.EMPTY_XLINK_DECL_LIST,
                    (secondDoc != null)? secondDoc.getXLinkDecls() : DiffUtils.EMPTY_XLINK_DECL_LIST
                );
            }
        }
        return sort(m_xlDeclDiffInfoList);
    }

    @Override
    public DiffInfoList getDTSPartModelDiffInfoList() {
        if (m_dtsPartModelDiffInfoList == null) {
            m_dtsPartModelDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XBRLDocument firstDoc = getFirstXBRLDocument();
            XBRLDocument secondDoc = getSecondXBRLDocument();

            // DTS part model diffs are not computed here; they are collected from the root diff
            // info's existing entries for each document, first side then second.
            if (isTargetClass(firstDoc, secondDoc, "getDTSPartModelDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass("getDTSPartModelDiffInfoList"))) {
                DiffInfoListImpl diffInfos = new DiffInfoListImpl();
                if (firstDoc != null) {
                    embedDiffInfos(firstDoc, diffInfos);
                }
                if (secondDoc != null) {
                    embedDiffInfos(secondDoc, diffInfos);
                }
                m_dtsPartModelDiffInfoList = diffInfos;
            }
        }
        return sort(m_dtsPartModelDiffInfoList);
    }

    /**
     * Adds every DTS part model diff recorded for doc1 under the root whose first or second model
     * has doc1 as its parent document, compared by identity.
     */
    private void embedDiffInfos(XBRLDocument doc1, DiffInfoListImpl diffInfos) {
        DiffInfoList diffInfos2 = getXBRLRootDiffInfo().getDiffInfoList(doc1);
        int size = diffInfos2.size();
        for (int i = 0; i < size; i++) {
            DiffInfo diffInfo = diffInfos2.get(i);
            if (!(diffInfo instanceof DTSPartModelDiffInfo)) {
                continue;
            }
            // Skips entries already collected, so a diff listed under both the first and the
            // second document appears only once in the combined list.
            if (diffInfos.contains(diffInfo)) {
                continue;
            }
            DTSPartModel pm1 = ((DTSPartModelDiffInfo)diffInfo).getFirstDTSPartModel();
            DTSPartModel pm2 = ((DTSPartModelDiffInfo)diffInfo).getSecondDTSPartModel();
            if ((pm1 != null && pm1.getParentDocument() == doc1) ||
                (pm2 != null && pm2.getParentDocument() == doc1)) {
                diffInfos.add(diffInfo);
            }
        }
    }

    private DiffInfoList getRoleRefDiffInfoList(RoleTypeList roleRefs1, RoleTypeList roleRefs2) {
        // Two empty inputs give the shared empty list without running the diff algorithm.
        if (roleRefs1.size() == 0 && roleRefs2.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl diffInfos = new DiffInfoListImpl();

        // DiffUtils pairs the two lists using the comparator; each pair position has a first-side
        // element, a second-side element, or both, with null marking an unmatched side.
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(roleRefs1), DiffUtils.asList(roleRefs2),
            new DiffComparator() {
                public boolean isEquivalent(Object o1, Object o2) {
                    RoleType rt1 = (RoleType)o1;
                    RoleType rt2 = (RoleType)o2;
                    // Two role types match when the first role URI, mapped through either the
                    // XLink role map or the resource role map, equals the second role URI.
                    return DiffUtils.equals(m_inInfo.getXLinkRoleMap().getSecondURI(rt1.getRoleURI()), rt2.getRoleURI()) ||
                           DiffUtils.equals(m_inInfo.getResourceRoleMap().getSecondURI(rt1.getRoleURI()), rt2.getRoleURI());
                }
            }, m_inInfo, m_option
        );
        for (int i = 0, size = diffList.size(); i < size; i++) {
            RoleType rt1 = (RoleType)diffList.getFirst(i);
            RoleType rt2 = (RoleType)diffList.getSecond(i);

            // Unmatched sides become null references, so the resulting diff info represents an
            // added or removed roleRef.
            RoleRefImpl rref1 = (rt1 != null)? new RoleRefImpl(getFirstXBRLDocument(), rt1) : null;
            RoleRefImpl rref2 = (rt2 != null)? new RoleRefImpl(getSecondXBRLDocument(), rt2) : null;
            RoleRefDiffInfoImpl diffInfo = new RoleRefDiffInfoImpl(
                getXBRLRootDiffInfo(), this, rref1, rref2, m_inInfo, m_option
            );
            // Pairs that compare equal are dropped, so the list holds only real differences.
            if (diffInfo.isDifferent()) { diffInfos.add(diffInfo); }
        }
        return diffInfos;
    }

    private DiffInfoList getArcroleRefDiffInfoList(ArcroleTypeList arcroleRefs1, ArcroleTypeList arcroleRefs2) {
        if (arcroleRefs1.size() == 0 && arcroleRefs2.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl diffInfos = new DiffInfoListImpl();

        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(arcroleRefs1), DiffUtils.asList(arcroleRefs2),
            new DiffComparator() {
                public boolean isEquivalent(Object o1, Object o2) {
                    ArcroleType at1 = (ArcroleType)o1;
                    ArcroleType at2 = (ArcroleType)o2;
                    // Arcrole types match only through the arcrole map; there is no second map as
                    // there is for roles.
                    return DiffUtils.equals(m_inInfo.getArcroleMap().getSecondURI(at1.getArcroleURI()), at2.getArcroleURI());
                }
            }, m_inInfo, m_option
        );
        for (int i = 0, size = diffList.size(); i < size; i++) {
            ArcroleType at1 = (ArcroleType)diffList.getFirst(i);
            ArcroleType at2 = (ArcroleType)diffList.getSecond(i);

            ArcroleRefImpl aref1 = (at1 != null)? new ArcroleRefImpl(getFirstXBRLDocument(), at1) : null;
            ArcroleRefImpl aref2 = (at2 != null)? new ArcroleRefImpl(getSecondXBRLDocument(), at2) : null;
            ArcroleRefDiffInfoImpl diffInfo = new ArcroleRefDiffInfoImpl(
                getXBRLRootDiffInfo(), this, aref1, aref2, m_inInfo, m_option
            );
            if (diffInfo.isDifferent()) { diffInfos.add(diffInfo); }
        }
        return diffInfos;
    }

    private DiffInfoList getXLinkDeclDiffInfoList(XLinkDeclList list1, XLinkDeclList list2) {
        if (list1.size() == 0 && list2.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl diffInfos = new DiffInfoListImpl();

        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(list1), DiffUtils.asList(list2),
            new DiffComparator() {
                public boolean isEquivalent(Object o1, Object o2) {
                    XLinkDecl xd1 = (XLinkDecl)o1;
                    XLinkDecl xd2 = (XLinkDecl)o2;
                    // XLink declarations are paired by their role, after mapping the first role
                    // through the XLink role map.
                    return DiffUtils.equals(m_inInfo.getXLinkRoleMap().getSecondURI(xd1.getRole()), xd2.getRole());
                }
            }, m_inInfo, m_option
        );
        for (int i = 0, size = diffList.size(); i < size; i++) {
            XLinkDecl xd1 = (XLinkDecl)diffList.getFirst(i);
            XLinkDecl xd2 = (XLinkDecl)diffList.getSecond(i);

            XLinkDeclDiffInfoImpl diffInfo = new XLinkDeclDiffInfoImpl(
                getXBRLRootDiffInfo(), this, xd1, xd2, m_inInfo, m_option
            );
            if (diffInfo.isDifferent()) { diffInfos.add(diffInfo); }
        }
        return diffInfos;
    }

    private DiffInfoList getNamespaceDeclarationDiffInfoList(XBRLDocument doc1, XBRLDocument doc2) {
        // The namespace declaration list dereferences each document, so this path needs both
        // documents present, which the getter's isTargetClass gating arranges.
        List list1 = getNamespaceDeclarationList(doc1);
        List list2 = getNamespaceDeclarationList(doc2);

        if (list1.size() == 0 && list2.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl diffInfos = new DiffInfoListImpl();

        DiffList diffList = DiffUtils.getDiffList(
            list1, list2,
            new DiffComparator() {
                public boolean isEquivalent(Object o1, Object o2) {
                    NamespaceDeclaration decl1 = (NamespaceDeclaration)o1;
                    NamespaceDeclaration decl2 = (NamespaceDeclaration)o2;
                    // Declarations pair up if they share a prefix, or if the first namespace URI
                    // maps to the second; so a prefix bound to a renamed namespace still pairs and
                    // is reported as a modification.
                    return DiffUtils.equals(decl1.getPrefix(), decl2.getPrefix()) ||
                           DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(decl1.getNamespaceURI()),
                                            decl2.getNamespaceURI());
                }
            }, m_inInfo, m_option, false
        );
        for (int i = 0, size = diffList.size(); i < size; i++) {
            NamespaceDeclaration decl1 = (NamespaceDeclaration)diffList.getFirst(i);
            NamespaceDeclaration decl2 = (NamespaceDeclaration)diffList.getSecond(i);

            NamespaceDeclarationDiffInfoImpl diffInfo = new NamespaceDeclarationDiffInfoImpl(
                getXBRLRootDiffInfo(), this, decl1, decl2, m_inInfo, m_option
            );
            if (diffInfo.isDifferent()) { diffInfos.add(diffInfo); }
        }
        return diffInfos;
    }

    private List getNamespaceDeclarationList(XBRLDocument doc) {
        List list = new ArrayList();

        // Builds one declaration per namespace URI reported by the document, looking up that URI's
        // prefix each time.
        Enumeration enumeration = doc.getNamespaceURIs();
        while (enumeration.hasMoreElements()) {
            String nsURI = (String)enumeration.nextElement();
            String prefix = doc.getNamespacePrefix(nsURI);
            list.add(new NamespaceDeclarationImpl(doc, prefix, nsURI));
        }
        return list;
    }

    @Override
    public boolean canUpdate(ModifiedInfo modI) {
        // A "SystemId" modification can always be applied at this level; any other label is left
        // to the superclass.
        if ("SystemId".equals(modI.getRawLabel())) {
            return true;
        }
        else {
            return super.canUpdate(modI);
        }
    }

    @Override
    protected boolean init_sub(ModifiedInfo modI, boolean fromFirstToSecond) {
        String label = modI.getRawLabel();

        XBRLDocument doc1 = getFirstXBRLDocument();
        XBRLDocument doc2 = getSecondXBRLDocument();

        // System id updates need both documents, since the new id for one side is derived from the
        // other.
        if ("SystemId".equals(label) && doc1 != null && doc2 != null) {
            return true;
        }
        return super.init_sub(modI, fromFirstToSecond);
    }

    @Override
    protected boolean update_sub(ModifiedInfo modI, boolean fromFirstToSecond) {
        String label = modI.getRawLabel();

        XBRLDocument doc1 = getFirstXBRLDocument();
        XBRLDocument doc2 = getSecondXBRLDocument();

        if ("SystemId".equals(label) && doc1 != null && doc2 != null) {
            // In map mode the id is copied verbatim: fromFirstToSecond overwrites the first
            // document with the second's id, otherwise the reverse, and the resulting pair is
            // recorded in the system id map.
            if (m_option.isUseMapForSystemIdEnabled()) {
                String systemId1 = doc1.getSystemId();
                String systemId2 = doc2.getSystemId();

                if (!(equals(systemId1, systemId2))) {
                    if (fromFirstToSecond) { doc1.setSystemId(systemId2); }
                    else { doc2.setSystemId(systemId1); }
                    // The pair is recorded after the change, so it holds the two ids as they now
                    // stand.
                    putSystemIdIMP(doc1.getSystemId(), doc2.getSystemId());
                }
            }
            else {
                XBRLDocumentList parentSchemas1 = getParentSchemas_int(doc1);
                XBRLDocumentList parentSchemas2 = getParentSchemas_int(doc2);

                XMLSchema parentSchema1 = (parentSchemas1.size() > 0 && parentSchemas2.size() > 0)? (XMLSchema)parentSchemas1.get(0) : null;
                XMLSchema parentSchema2 = (parentSchemas1.size() > 0 && parentSchemas2.size() > 0)? (XMLSchema)parentSchemas2.get(0) : null;

                if (!(equals(getRelativePath(parentSchema1, doc1), getRelativePath(parentSchema2, doc2)))) {
                    if (fromFirstToSecond) { doc1.setSystemId(getFixedSystemIdNoMap(parentSchema1, doc1, parentSchema2, doc2)); }
                    else { doc2.setSystemId(getFixedSystemIdNoMap(parentSchema2, doc2, parentSchema1, doc1)); }
                    putSystemIdIMP(doc1.getSystemId(), doc2.getSystemId());
                }
            }
            // Reports success for a SystemId label even when the ids already matched and nothing
            // was changed.
            return true;
        }
        return super.update_sub(modI, fromFirstToSecond);
    }

    /**
     * Starts a traversal with a fresh visited set; callers get true only if every reached document
     * and declaration was handled successfully.
     */
    protected final boolean addLinks(Object ns1, Object ns2, XBRLDocument doc, boolean includeLoc) throws XBRLProcessorException {
        return addLinks(ns1, ns2, doc, includeLoc, new HashSet());
    }

    private boolean addLinks(Object ns1, Object ns2, XBRLDocument doc, boolean includeLoc, Set set) throws XBRLProcessorException {
        // The visited set stops cycles between schemas and repeated visits to a document reachable
        // along several paths.
        if (set.contains(doc)) { return true; }
        set.add(doc);

        boolean result = true;

        XLinkDeclList xld_list = doc.getXLinkDecls();
        for (int i = 0, size = xld_list.size(); i < size; i++) {
            // Each XLink declaration of this document goes to the addLinks overload that takes a
            // declaration; &= still evaluates every call after a false result, so the walk never
            // stops early.
            result &= addLinks(ns1, ns2, xld_list.get(i), includeLoc);
        }

        // document type 2: XML schema
        if (doc.getDocumentType() == 2) {
            // Only schemas have children to walk: their base schemas and their linkbases of each
            // type from 0 to 5.
            XMLSchema schema = (XMLSchema)doc;

            XBRLDocumentList schemas = schema.getBaseSchemas();
            for (int i = 0, size = schemas.size(); i < size; i++) {
                result &= addLinks(ns1, ns2, schemas.get(i), includeLoc, set);
            }

            for (short i = 0; i <= 5; i++) {
                XBRLDocumentList linkbases = schema.getLinkbases(i);
                for (int j = 0, size = linkbases.size(); j < size; j++) {
                    result &= addLinks(ns1, ns2, linkbases.get(j), includeLoc, set);
                }
            }
        }

        return result;
    }

    protected final boolean removeLinks(Object ns, XBRLDocument doc, boolean includeLoc) {
        return removeLinks(ns, doc, includeLoc, new HashSet());
    }

    private boolean removeLinks(Object ns, XBRLDocument doc, boolean includeLoc, Set set) {
        // Same visited-set guard as addLinks.
        if (set.contains(doc)) { return true; }
        set.add(doc);

        boolean result = true;

        // Documents already among the documents returned for ns are left alone, and their children
        // are not walked from here.
        if (!XWandUtils.getAllDocuments(ns).contains(doc)) {
            XLinkDeclList xld_list = doc.getXLinkDecls();
            // Walks declarations from the last index down, so indexes of those not yet visited
            // stay valid if a removal shrinks this list.
            for (int i = xld_list.size() - 1; i >= 0; i--) {
                result &= removeLinks(ns, xld_list.get(i), includeLoc);
            }

            if (doc.getDocumentType() == 2) {
                XMLSchema schema = (XMLSchema)doc;
                XBRLDocumentList schemas = schema.getBaseSchemas();
                for (int i = 0, size = schemas.size(); i < size; i++) {
                    result &= removeLinks(ns, schemas.get(i), includeLoc, set);
                }
                for (short i = 0; i <= 5; i++) {
                    XBRLDocumentList linkbases = schema.getLinkbases(i);
                    for (int j = 0, size = linkbases.size(); j < size; j++) {
                        result &= removeLinks(ns, linkbases.get(j), includeLoc, set);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Describes how doc hangs under its parents: base schema or linkbase links (type 0 or higher)
     * and included schemas (type -1, flagged as included); a parent for which getLinkType returns
     * -2 is left out.
     */
    private List getParentSchemas(XBRLDocument doc) {
        List result = new ArrayList();
        XBRLDocumentList ps_list = getParentSchemas_int(doc);
        for (int i = 0, size = ps_list.size(); i < size; i++) {
            XMLSchema ps = (XMLSchema)ps_list.get(i);
            short linkType = getLinkType(ps, doc);
            if (linkType >= 0) {
                result.add(new ParentSchema(ps, linkType, true));
            }
            else if (linkType == -1) {
                result.add(new ParentSchema(ps, linkType, true, true));
            }
        }

        // A primary schema or linkbase of the related taxonomy set also gets an entry, with a null
        // schema standing for the taxonomy set itself.
        TaxonomySetImpl tset = XWandUtils.getRelatedTaxonomySet(doc);
        if (tset != null) {
            XMLSchema ps = null;
            short linkType = getLinkType(tset, doc);
            if (linkType >= 0) {
                result.add(new ParentSchema(ps, linkType, true));
            }
        }

        return result;
    }

    /**
     * Only the internal schema and linkbase types record parents; any other document gets an empty
     * list and is treated as having no parent.
     */
    private XBRLDocumentList getParentSchemas_int(XBRLDocument doc) {
        if (doc instanceof XMLSchemaInt) {
            return ((XMLSchemaInt)doc).getParentSchemas();
        }
        else if (doc instanceof LinkbaseInt) {
            return ((LinkbaseInt)doc).getParentSchemas();
        }
        else {
            return new XBRLDocumentListImpl();
        }
    }

    // returns 0 for a base schema, -1 for an included schema, the linkbase type for a linkbase, -2 otherwise
    private short getLinkType(XMLSchema pschema, XBRLDocument doc) {
        short result = -2;

        if (doc.getDocumentType() == 2) {
            if (pschema.getBaseSchemas().contains(doc)) {
                return 0;
            }
            if (pschema.getIncludedSchemas().contains(doc)) {
                return -1;
            }
        }
        else if (doc.getDocumentType() == 3) {
            // Linkbase types are checked from 5 down to 0 and the first hit is returned, so a
            // linkbase listed under several types reports the highest: one under types 1 and 4
            // gives 4.
            for (short i = 5; i >= 0; i--) {
                if (pschema.getLinkbases(i).contains(doc)) {
                    return i;
                }
            }
        }

        return result;
    }

    /**
     * Taxonomy-set version of the link type: 0 for a primary schema, the primary linkbase type for
     * a linkbase, -2 otherwise; included schemas have no counterpart here.
     */
    private short getLinkType(TaxonomySet tset, XBRLDocument doc) {
        short result = -2;

        if (doc.getDocumentType() == 2) {
            if (tset.getPrimarySchemas().contains(doc)) {
                return 0;
            }
        }
        else if (doc.getDocumentType() == 3) {
            for (short i = 5; i >= 0; i--) {
                if (tset.getPrimaryLinkbases(i).contains(doc)) {
                    return i;
                }
            }
        }

        return result;
    }

    /**
     * Maps each parent of doc to its counterpart on the other side, keeping link type and included
     * flag, so a caller can find where doc's equivalent should be attached.
     */
    protected List getEquivalentParentSchemas(XBRLDocument doc, boolean fromFirstToSecond) {
        return getEquivalentSchemas(getParentSchemas(doc), fromFirstToSecond);
    }

    private List getEquivalentSchemas(List parentSchemas, boolean fromFirstToSecond) {
        List result = new ArrayList(parentSchemas.size());
        for (int i = 0, size = parentSchemas.size(); i < size; i++) {
            ParentSchema ps = (ParentSchema)parentSchemas.get(i);
            XMLSchema schema = ps.m_schema;
            short linkType = ps.m_linkType;

            // Each parent schema is looked up on the other side; a taxonomy-set entry passes a
            // null schema.
            XMLSchema eqSchema = (XMLSchema)getEquivalentIMP(schema, fromFirstToSecond);

            // An entry is valid when the parent and its counterpart are both present or both
            // absent; a real parent whose counterpart is missing, or the reverse, is marked
            // invalid but still kept in the result.
            boolean valid = ((eqSchema != null && schema != null) || (eqSchema == null && schema == null));
            boolean included = ps.m_included;

            result.add(new ParentSchema(eqSchema, linkType, valid, included));
        }

        return result;
    }

    protected boolean fixSystemId(XMLSchema pSchema, XBRLDocument doc, XMLSchema eq_pSchema,
                                  XBRLDocument eq_doc, boolean fromFirstToSecond) {
        // Starts the recursive system id fix with a fresh visited set.
        return fixSystemId(pSchema, doc, eq_pSchema, eq_doc, fromFirstToSecond, new HashSet());
    }

    private boolean fixSystemId(XMLSchema pSchema, XBRLDocument doc, XMLSchema eq_pSchema,
                                XBRLDocument eq_doc, boolean fromFirstToSecond, Set set) {
        // Each document is fixed at most once per call, which also ends cycles among schemas.
        if (set.contains(doc)) { return true; }
        set.add(doc);

        if (eq_pSchema == null) {
            // Counterparts not supplied by the caller are looked up with the direction reversed;
            // the recursion passes null for each child's counterpart so it is found here.
            eq_pSchema = (XMLSchema)getEquivalentIMP(pSchema, !fromFirstToSecond);
        }
        if (eq_doc == null) {
            eq_doc = (XBRLDocument)getEquivalentIMP(doc, !fromFirstToSecond);
        }

        boolean result = true;
        // Nothing changes, and the result stays true, when either counterpart cannot be found.
        if (eq_pSchema != null && eq_doc != null) {
            SystemIdMap sysIdMap = m_inInfo.getSystemIdMap();
            String eq_systemId = sysIdMap.getEscapedAbsoluteURI(eq_doc.getSystemId());
            String fixedSystemId = getFixedSystemIdNoMap(pSchema, doc, eq_pSchema, eq_doc);

            // Work is done only when the recomputed id differs from the document's current escaped
            // id; the other-side id and the new id are recorded in the system id map first.
            if (!equals(fixedSystemId, sysIdMap.getEscapedAbsoluteURI(doc.getSystemId()))) {
                putSystemIdIMP(eq_systemId, fixedSystemId, fromFirstToSecond);
                // If the owning taxonomy set already holds a document at the new id, the document
                // is not renamed and false is returned; the mapping recorded just above stays in
                // place.
                if (XWandUtils.getDocumentBySystemId(pSchema.getOwnerTaxonomySet(), fixedSystemId) != null) {
                    return false;
                }
                doc.setSystemId(fixedSystemId);

                // After renaming a schema whose counterpart is also a schema, its base schemas and
                // linkbases are fixed against the renamed schema, so child paths follow the
                // parent's new location.
                if (eq_doc instanceof XMLSchema && doc instanceof XMLSchema) {
                    XMLSchema eq_schema = (XMLSchema)eq_doc;
                    XMLSchema schema = (XMLSchema)doc;

                    XBRLDocumentList baseSchemas = schema.getBaseSchemas();
                    for (int k = 0, kSize = baseSchemas.size(); k < kSize; k++) {
                        result &= fixSystemId(schema, baseSchemas.get(k), eq_schema, null, fromFirstToSecond, set);
                    }

                    for (short k = 0; k <= 5; k++) {
                        XBRLDocumentList linkbases = schema.getLinkbases(k);
                        for (int l = 0, lSize = linkbases.size(); l < lSize; l++) {
                            result &= fixSystemId(schema, linkbases.get(l), eq_schema, null, fromFirstToSecond, set);
                        }
                    }
                }
            }
        }

        return result;
    }

    private String getFixedSystemIdNoMap(XMLSchema pSchema, XBRLDocument doc, XMLSchema eq_pSchema, XBRLDocument eq_doc) {
        // If either parent is missing both are dropped, so ids are never mixed between
        // parent-relative mode and file-name mode.
        if (pSchema == null || eq_pSchema == null) { pSchema = eq_pSchema = null; }
        // The counterpart document is required, and so is doc when there is no parent schema,
        // since its id is then the base for resolution.
        if ((pSchema == null && doc == null) || eq_doc == null) {
            throw new NullPointerException();
        }
        SystemIdMap sysIdMap = m_inInfo.getSystemIdMap();
        String relPath = getRelativePath(eq_pSchema, eq_doc);
        return (pSchema != null)? sysIdMap.getEscapedAbsoluteURI(StringUtils.toAbsoluteURIString(pSchema.getSystemId(), relPath)) :
                                  sysIdMap.getEscapedAbsoluteURI(StringUtils.toAbsoluteURIString(doc.getSystemId(),    relPath));
    }

    /**
     * Gives doc's location as an escaped URI relative to its parent schema's id, or its escaped
     * file name alone when no parent is given; isSystemIdModified, update_sub and
     * getFixedSystemIdNoMap all rely on this.
     */
    private String getRelativePath(XMLSchema pSchema, XBRLDocument doc) {
        if (pSchema != null) {
            return StringUtils.toEscapedRelativeURIString(pSchema.getSystemId(), doc.getSystemId());
        }
        else {
            return StringUtils.toEscapedURIString(StringUtils.getFileName(doc.getSystemId()));
        }
    }



    /**
     * Immutable record of one parent link: the schema (null for a taxonomy-set entry), the link
     * type as returned by getLinkType, whether a counterpart lookup was consistent, and whether
     * the link is an include.
     */
    protected class ParentSchema {
        public final XMLSchema m_schema;
        public final short m_linkType;
        public final boolean m_valid;
        public final boolean m_included;

        /**
         * The three-argument form marks the link as not included.
         */
        public ParentSchema(XMLSchema schema, short linkType, boolean valid) {
            this(schema, linkType, valid, false);
        }

        public ParentSchema(XMLSchema schema, short linkType, boolean valid, boolean included) {
            m_schema = schema;
            m_linkType = linkType;
            m_valid = valid;
            m_included = included;
        }
    }

}
