/*
 * Compares two XBRL documents and records, for each side, which document-level properties differ:
 * system id, schema location, base URI, id and language, plus lists of differing role references,
 * arcrole references, namespace declarations, XLink declarations and DTS part models. Every flag
 * and list is computed lazily on first access and cached in a field, and the constructor forces
 * each one once in a fixed order. The second half serves subclasses that bring the two sides into
 * line when an update is applied. It walks schemas, their base schemas and their linkbases
 * recursively to add or remove links and to rewrite system ids relative to owner schemas, with a
 * visited set guarding against cycles.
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
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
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
 * Base diff information for XBRL documents.
 */
public abstract class XBRLDocumentDiffInfoImpl
    extends XBRLDiffInfoImpl implements XBRLDocumentDiffInfo {

    /**
     * Cached flags: null means not yet computed; each is filled once by its is...Modified method
     * and then reused, so later changes to the documents are not seen.
     */
    private Boolean modified;
    private Boolean systemIdModified;
    private Boolean schemaLocationModified;
    private Boolean idModified;
    private Boolean languageModified;
    private Boolean baseURIModified;
    /**
     * Cached diff lists: null means not yet computed; each getter sets the shared empty list first
     * so a failing or skipped comparison still leaves a non-null value.
     */
    private DiffInfoList roleRefDiffInfoList;
    private DiffInfoList arcroleRefDiffInfoList;
    private DiffInfoList namespaceDeclarationDiffInfoList;
    private DiffInfoList xLinkDeclDiffInfoList;
    private DiffInfoList dtsPartModelDiffInfoList;

    public XBRLDocumentDiffInfoImpl(
            XBRLRootDiffInfo rootInfo,
            DiffInfo targetDiffInfo,
            XBRLDocument doc1,
            XBRLDocument doc2,
            InnerInformation inInfo,
            DiffOption option) {
        super(rootInfo, targetDiffInfo, doc1, doc2, inInfo, option);
        // Each flag and list is evaluated once here, after the superclass has received both
        // documents, the inner information and the options that every getter below reads; the
        // order matches the getters' independence, so any order would give the same cached
        // results.
        isSystemIdModified();
        isSchemaLocationModified();
        isBaseURIModified();
        isIdModified();
        isLanguageModified();
        getArcroleRefDiffInfoList();
        getRoleRefDiffInfoList();
        getNamespaceDeclarationDiffInfoList();
        getXLinkDeclDiffInfoList();
        getDTSPartModelDiffInfoList();
    }

    public XBRLDocument getFirstXBRLDocument() {
        return (XBRLDocument) getFirstObject();
    }
    public XBRLDocument getSecondXBRLDocument() {
        return (XBRLDocument) getSecondObject();
    }

    @Override
    protected boolean isModified() {
        // Short-circuit evaluation stops at the first true term, but the constructor has already
        // filled every cache, so no term is left uncomputed; any non-empty diff list counts as a
        // modification.
        if (modified == null) {
            modified = isSystemIdModified() ||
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
        return modified.booleanValue();
    }

    /**
     * Only computed when both documents are of the comparable class; otherwise the flag is false.
     * With the map option the first side's id is translated through the system id map before
     * comparison; without it, absolute ids are compared first and a mismatch is rechecked relative
     * to owner schemas.
     */
    public boolean isSystemIdModified() {
        if (systemIdModified == null) {
            XBRLDocument linkbappast = getFirstXBRLDocument();
            XBRLDocument linkbappnew = getSecondXBRLDocument();
            if ((isTargetClass(linkbappast, linkbappnew))) {
                // In map mode the first id is looked up as its mapped second-side id and compared
                // with the second document's escaped absolute URI, so a recorded rename counts as
                // unchanged.
                if (m_option.isUseMapForSystemIdEnabled()) {
                    SystemIdMap imap = m_inInfo.getSystemIdMap();
                    systemIdModified = !DiffUtils.equals(imap.getSecondSystemId(
                        linkbappast.getSystemId()),
                        imap.getEscapedAbsoluteURI(linkbappnew.getSystemId()));
                } else {
                    SystemIdMap imap = m_inInfo.getSystemIdMap();
                    systemIdModified = !DiffUtils.equals(imap.getEscapedAbsoluteURI(
                        linkbappast.getSystemId()),
                        imap.getEscapedAbsoluteURI(linkbappnew.getSystemId()));
                    // A mismatch in absolute ids is not final. For example, if the two schemas and
                    // their linkbases were both moved to another folder, the absolute ids differ
                    // but the ids relative to each owner schema can match, which resets the flag
                    // to false.
                    if (systemIdModified) {
                        XBRLDocumentList owners = getParentSchemaDocuments(linkbappast);
                        XBRLDocumentList ownerdocs = getParentSchemaDocuments(linkbappnew);
                        // Owner schemas are used only when both sides have at least one parent
                        // schema; if either side has none, both owners become null so both sides
                        // fall back to the same file-name-only form and stay comparable.
                        XMLSchema owner = (owners.size() > 0 && ownerdocs.size() > 0) ? (XMLSchema) owners.get(0) : null;
                        XMLSchema ownerdoc = (owners.size() > 0 && ownerdocs.size() > 0) ? (XMLSchema) ownerdocs.get(0) : null;
                        // Compare the system ids relative to their owner schemas.
                        systemIdModified = !DiffUtils.equals(getRelativeSystemId(owner, linkbappast),
                                                   getRelativeSystemId(ownerdoc, linkbappnew));
                    }
                }
            } else {
                // Documents outside the comparable class never report a change of this property;
                // the same rule applies to the other flags below.
                systemIdModified = Boolean.FALSE;
            }
        }
        return systemIdModified.booleanValue();
    }

    public boolean isSchemaLocationModified() {
        if (schemaLocationModified == null) {
            XBRLDocument linkbappast = getFirstXBRLDocument();
            XBRLDocument linkbappnew = getSecondXBRLDocument();
            if ((isTargetClass(linkbappast, linkbappnew))) {
                schemaLocationModified = !isSameSchemaLocation(linkbappast,linkbappnew);
            }  else {
                schemaLocationModified = Boolean.FALSE;
            }
        }
        return schemaLocationModified.booleanValue();
    }

    /**
     * Delegates to the shared helper with the namespace URI map and system id map, so locations
     * that differ only by a mapped namespace or system id can still count as the same.
     */
    private boolean isSameSchemaLocation(XBRLDocument linkbappast, XBRLDocument linkbappnew) {
        return DiffUtils.hasSameSchemaLocation(
                linkbappast,
                linkbappnew,
                m_inInfo.getNamespaceURIMap(),
                m_inInfo.getSystemIdMap());
    }

    /**
     * Base URIs are compared directly, without passing through the system id map.
     */
    public boolean isBaseURIModified() {
        if (baseURIModified == null) {
            XBRLDocument linkbappast = getFirstXBRLDocument();
            XBRLDocument linkbappnew = getSecondXBRLDocument();
            if ( (isTargetClass(linkbappast, linkbappnew))) {
                baseURIModified = !DiffUtils.equals(
                        linkbappast.getBaseURI(), linkbappnew.getBaseURI());
            }  else {
                baseURIModified = Boolean.FALSE;
            }
        }
        return baseURIModified.booleanValue();
    }
    /**
     * Compares the document id attribute values directly; two null ids compare equal only if
     * DiffUtils.equals treats them so.
     */
    public boolean isIdModified() {
        if (idModified == null) {
            XBRLDocument linkbappast = getFirstXBRLDocument();
            XBRLDocument linkbappnew = getSecondXBRLDocument();
            if ( (isTargetClass(linkbappast, linkbappnew))) {
                idModified = !DiffUtils.equals(
                    linkbappast.getId(), linkbappnew.getId());
            }  else {
                idModified = Boolean.FALSE;
            }
        }
        return idModified.booleanValue();
    }
    /**
     * Compares the declared language of both documents directly, with no mapping applied.
     */
    public boolean isLanguageModified() {
        if (languageModified == null) {
            XBRLDocument linkbappast = getFirstXBRLDocument();
            XBRLDocument linkbappnew = getSecondXBRLDocument();
            if ( (isTargetClass(linkbappast, linkbappnew))) {
                languageModified = !DiffUtils.equals(
                    linkbappast.getLanguage(), linkbappnew.getLanguage());
            }  else {
                languageModified = Boolean.FALSE;
            }
        }
        return languageModified.booleanValue();
    }

    /**
     * Computed when both documents are comparable, or when added and removed document comparison
     * is enabled and this diff entry is itself a target; in the second case one side may be null,
     * so a null document is replaced by an empty arcrole list and every entry on the other side
     * shows as added or removed.
     */
    public DiffInfoList getArcroleRefDiffInfoList() {
        if (arcroleRefDiffInfoList == null) {
            arcroleRefDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XBRLDocument linkbasenew = getFirstXBRLDocument();
            XBRLDocument linkbaseast = getSecondXBRLDocument();
            if ((isTargetClass(linkbasenew, linkbaseast)) ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())) {
                arcroleRefDiffInfoList = diffArcroleRefs((linkbasenew != null) ? linkbasenew.getReferencedArcroleTypes() : DiffUtils.EMPTY_ARCROLE_TYPE_LIST,
                                                         (linkbaseast != null) ? linkbaseast.getReferencedArcroleTypes() : DiffUtils.EMPTY_ARCROLE_TYPE_LIST);
            }
        }
        // The sorted view of the cached list is returned on every call, so callers always see the
        // entries in the order defined by sort.
        return sort(arcroleRefDiffInfoList);
    }
    public DiffInfoList getRoleRefDiffInfoList() {
        if (roleRefDiffInfoList == null) {
            roleRefDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XBRLDocument linkbasenew = getFirstXBRLDocument();
            XBRLDocument linkbaseast = getSecondXBRLDocument();
            if ((isTargetClass(linkbasenew, linkbaseast)) ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())) {
                // Same null handling as for arcroles: a missing document contributes an empty role
                // type list.
                roleRefDiffInfoList = diffRoleRefs((linkbasenew != null) ? linkbasenew.getReferencedRoleTypes() : DiffUtils.EMPTY_ROLE_TYPE_LIST,
                                                   (linkbaseast != null) ? linkbaseast.getReferencedRoleTypes() : DiffUtils.EMPTY_ROLE_TYPE_LIST);
            }
        }
        return sort(roleRefDiffInfoList);
    }
    /**
     * Unlike the reference lists, namespace declarations are compared only when both documents are
     * comparable, because diffNamespaceDeclarations reads both documents without null checks.
     */
    public DiffInfoList getNamespaceDeclarationDiffInfoList() {
        if (namespaceDeclarationDiffInfoList == null) {
            namespaceDeclarationDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XBRLDocument linkbasenew = getFirstXBRLDocument();
            XBRLDocument linkbaseast = getSecondXBRLDocument();
            if ((isTargetClass(linkbasenew, linkbaseast))) {
                namespaceDeclarationDiffInfoList = diffNamespaceDeclarations(linkbasenew, linkbaseast);
            }
        }
        return sort(namespaceDeclarationDiffInfoList);
    }
    public DiffInfoList getXLinkDeclDiffInfoList() {
        if (xLinkDeclDiffInfoList == null) {
            xLinkDeclDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XBRLDocument linkbasenew = getFirstXBRLDocument();
            XBRLDocument linkbaseast = getSecondXBRLDocument();
            if ((isTargetClass(linkbasenew, linkbaseast)) ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())) {
                // A missing side contributes an empty XLink declaration list, so all declarations
                // of the present side are reported.
                xLinkDeclDiffInfoList = diffXLinkDecls((linkbasenew != null) ? linkbasenew.getXLinkDecls() : DiffUtils.EMPTY_XLINK_DECL_LIST,
                                                   (linkbaseast != null) ? linkbaseast.getXLinkDecls() : DiffUtils.EMPTY_XLINK_DECL_LIST);
            }
        }
        return sort(xLinkDeclDiffInfoList);
    }

    /**
     * DTS part model diffs are not computed here but gathered from entries the root diff info has
     * already registered for each document; nothing is added for a null side.
     */
    public DiffInfoList getDTSPartModelDiffInfoList() {
        if (dtsPartModelDiffInfoList == null) {
            dtsPartModelDiffInfoList = EMPTY_DIFF_INFO_LIST;
            XBRLDocument doc1 = getFirstXBRLDocument();
            XBRLDocument doc2 = getSecondXBRLDocument();
            if ((isTargetClass(doc1, doc2)) ||
                    (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())) {
                DiffInfoListImpl diffInfos = new DiffInfoListImpl();

                // The first document is scanned before the second; entries found for both are kept
                // once because addDTSPartModelDiffInfos skips ones already collected.
                if (doc1 != null) {
                    addDTSPartModelDiffInfos(doc1, diffInfos);
                }
                if (doc2 != null) {
                    addDTSPartModelDiffInfos(doc2, diffInfos);
                }
                dtsPartModelDiffInfoList = diffInfos;
            }
        }
        return sort(dtsPartModelDiffInfoList);
    }

    /**
     * Keeps only DTS part model diff entries whose first or second part has exactly this document,
     * compared by identity, as its parent; other entry kinds and duplicates already in the target
     * list are skipped.
     */
    private void addDTSPartModelDiffInfos (XBRLDocument doc, DiffInfoListImpl diffInfos) {
        DiffInfoList diffInfoList;
        DiffInfo diffInfo;
        DTSPartModel part1;
        DTSPartModel part2;

        diffInfoList = getXBRLRootDiffInfo().getDiffInfoList(doc);
        for (int i = 0, end = diffInfoList.size(); i  < end; i++) {
            diffInfo = diffInfoList.get(i);
            if (!(diffInfo instanceof DTSPartModelDiffInfo)) {
                continue;
            }
            if (diffInfos.contains(diffInfo)) {
                continue;
            }
            part1 = ((DTSPartModelDiffInfo)diffInfo).getFirstDTSPartModel();
            part2 = ((DTSPartModelDiffInfo)diffInfo).getSecondDTSPartModel();
            // Either side's part may be null for added or removed parts, so each side is checked
            // separately and one match is enough.
            if ((part1 != null && part1.getParentDocument() == doc) ||
                    (part2 != null && part2.getParentDocument() == doc)) {
                diffInfos.add(diffInfo);
            }
        }
    }

    /**
     * Pairs role types of both lists with the diff algorithm, wraps each side as a role reference
     * of its own document and keeps only pairs that differ. Both lists empty returns the shared
     * empty list without running the diff.
     */
    private DiffInfoList diffRoleRefs(
            RoleTypeList rolesf,
            RoleTypeList rolesnf) {
        if ( (rolesf.size() == 0) &&
             (rolesnf.size() == 0) ){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        DiffList diffList = DiffUtils.getDiffList(
                    DiffUtils.asList(rolesf),
                    DiffUtils.asList(rolesnf),
                    new DiffComparator() {
                        public boolean isEquivalent(
                            Object roleRefast, Object roleRefnew ) {
                            RoleType left  = (RoleType)roleRefast;
                            RoleType right = (RoleType)roleRefnew;
                            // Two role types are treated as the same when the first URI,
                            // translated through either the XLink role map or the resource role
                            // map, equals the second URI, so a role renamed in either map still
                            // pairs up.
                            return DiffUtils.equals(
                                m_inInfo.getXLinkRoleMap().getSecondURI(
                                    left.getRoleURI()),
                                right.getRoleURI()) ||
                                DiffUtils.equals(
                                m_inInfo.getResourceRoleMap().getSecondURI(
                                    left.getRoleURI()),
                                right.getRoleURI());
                        }
                    }, m_inInfo, m_option);
        // Each pair from the diff list may have a null side for an added or removed entry; a null
        // side produces a null reference, which the diff entry receives as-is.
        for (int i = 0, end = diffList.size(); i < end; i++) {
            RoleType roleRefast = (RoleType)diffList.getFirst(i);
            RoleType roleRefnew = (RoleType)diffList.getSecond(i);
            RoleRefImpl linkbappast =
                roleRefast != null ?
                    new RoleRefImpl(
                            getFirstXBRLDocument(), roleRefast) : null;
            RoleRefImpl linkbappnew =
                roleRefnew != null ?
                    new RoleRefImpl(
                            getSecondXBRLDocument(), roleRefnew) : null;
            RoleRefDiffInfoImpl diffInfo =
                new RoleRefDiffInfoImpl(
                        getXBRLRootDiffInfo(), this, linkbappast, linkbappnew, m_inInfo, m_option);
            // Pairs that turn out identical are dropped, so the returned list holds only real
            // differences and may be empty.
            if (diffInfo.isDifferent()) {
                diffInfos.add(diffInfo);
            }
        }
        return diffInfos;
    }

    /**
     * Same procedure as diffRoleRefs for arcrole types, with equivalence decided only through the
     * arcrole map.
     */
    private DiffInfoList diffArcroleRefs(
            ArcroleTypeList roles1,
            ArcroleTypeList roles2) {
        if ( (roles1.size() == 0) &&
             (roles2.size() == 0) ){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        DiffList diffList = DiffUtils.getDiffList(
                    DiffUtils.asList(roles1),
                    DiffUtils.asList(roles2),
                    new DiffComparator() {
                        public boolean isEquivalent(
                            Object roleRefast, Object roleRefnew ) {
                            ArcroleType left  = (ArcroleType)roleRefast;
                            ArcroleType right = (ArcroleType)roleRefnew;
                            // The first arcrole URI is translated to its second-side form before
                            // comparison; an unmapped URI is compared as the map returns it.
                            return DiffUtils.equals(
                                m_inInfo.getArcroleMap().getSecondURI(
                                    left.getArcroleURI()),
                                right.getArcroleURI());
                        }
                    }, m_inInfo, m_option);
        for (int i = 0, end = diffList.size(); i < end; i++) {
            ArcroleType roleRefast = (ArcroleType)diffList.getFirst(i);
            ArcroleType roleRefnew = (ArcroleType)diffList.getSecond(i);
            ArcroleRefImpl linkbappast =
                roleRefast != null ?
                    new ArcroleRefImpl(
                            getFirstXBRLDocument(), roleRefast) : null;
            ArcroleRefImpl linkbappnew =
                roleRefnew != null ?
                    new ArcroleRefImpl(
                            getSecondXBRLDocument(), roleRefnew) : null;
            ArcroleRefDiffInfoImpl diffInfo =
                new ArcroleRefDiffInfoImpl(
                        getXBRLRootDiffInfo(), this, linkbappast, linkbappnew, m_inInfo, m_option);
            if (diffInfo.isDifferent()) {
                diffInfos.add(diffInfo);
            }
        }
        return diffInfos;
    }

    /**
     * Pairs XLink declarations by role and keeps only differing pairs; the raw declarations are
     * passed to each diff entry without wrapping.
     */
    private DiffInfoList diffXLinkDecls(
            XLinkDeclList xlinkDecls1,
            XLinkDeclList xlinkDecls2) {
        if ( (xlinkDecls1.size() == 0) &&
             (xlinkDecls2.size() == 0) ){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        DiffList diffList = DiffUtils.getDiffList(
                    DiffUtils.asList(xlinkDecls1),
                    DiffUtils.asList(xlinkDecls2),
                    new DiffComparator() {
                        public boolean isEquivalent(
                            Object roleRefast, Object roleRefnew ) {
                            XLinkDecl left  = (XLinkDecl)roleRefast;
                            XLinkDecl right = (XLinkDecl)roleRefnew;
                            // Declarations pair when the first role, translated through the XLink
                            // role map, equals the second role.
                            return DiffUtils.equals(
                                m_inInfo.getXLinkRoleMap().getSecondURI(
                                    left.getRole()),
                                right.getRole());
                        }
                    }, m_inInfo, m_option);
        for (int i = 0, end = diffList.size(); i < end; i++) {
            XLinkDecl roleRefast = (XLinkDecl)diffList.getFirst(i);
            XLinkDecl roleRefnew = (XLinkDecl)diffList.getSecond(i);
            XLinkDeclDiffInfoImpl diffInfo =
                new XLinkDeclDiffInfoImpl(
                        getXBRLRootDiffInfo(), this, roleRefast, roleRefnew, m_inInfo, m_option);
            if (diffInfo.isDifferent()) {
                diffInfos.add(diffInfo);
            }
        }
        return diffInfos;
    }

    /**
     * Builds prefix and URI pairs for both documents and diffs them. Both documents must be
     * non-null, which getNamespaceDeclarationDiffInfoList guarantees.
     */
    private DiffInfoList diffNamespaceDeclarations(
            XBRLDocument linkbappast, XBRLDocument linkbappnew) {
        List nsListf = getNamespaceDeclarations(linkbappast);
        List nsListnf = getNamespaceDeclarations(linkbappnew);
        if ( (nsListf.size() == 0) &&
             (nsListnf.size() == 0) ){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        DiffList diffList = DiffUtils.getDiffList(
                    nsListf, nsListnf,
                    new DiffComparator() {
                        public boolean isEquivalent(Object ast, Object now) {
                            NamespaceDeclaration left = (NamespaceDeclaration)ast;
                            NamespaceDeclaration right = (NamespaceDeclaration)now;
                            // Declarations pair when they share a prefix or when the mapped
                            // namespace URI matches, so a prefix rebound to a new URI and a URI
                            // given a new prefix both pair up and are reported as modified rather
                            // than as one removal plus one addition.
                            return DiffUtils.equals(left.getPrefix(), right.getPrefix()) ||
                                DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(
                                    left.getNamespaceURI()),
                                    right.getNamespaceURI());
                        }
                    }, m_inInfo, m_option, false);
        for (int i = 0, end = diffList.size(); i < end; i++) {
            NamespaceDeclaration linkbasenew = (NamespaceDeclaration)
                                               diffList.getFirst(i);
            NamespaceDeclaration linkbaseast = (NamespaceDeclaration)
                                               diffList.getSecond(i);
            NamespaceDeclarationDiffInfoImpl diffInfo =
                new NamespaceDeclarationDiffInfoImpl(
                        getXBRLRootDiffInfo(), this,
                        linkbasenew, linkbaseast, m_inInfo, m_option);
            if (diffInfo.isDifferent()) {
                diffInfos.add(diffInfo);
            }
        }
        return diffInfos;
    }
    /**
     * Produces one declaration per namespace URI the document enumerates, taking the prefix the
     * document reports for that URI.
     */
    private List getNamespaceDeclarations(XBRLDocument linkapp) {
        List nsList = new ArrayList();
        for (Enumeration nsURIs = linkapp.getNamespaceURIs(); nsURIs.hasMoreElements();) {
            String nsURI = (String)nsURIs.nextElement();
            String nsPrefix = linkapp.getNamespacePrefix(nsURI);
            nsList.add(new NamespaceDeclarationImpl(linkapp, nsPrefix, nsURI));
        }
        return nsList;
    }

    /**
     * System id changes are always updatable here; any other label is decided by the superclass.
     */
    public boolean canUpdate(ModifiedInfo mi) {
        if ("SystemId".equals(mi.getRawLabel())) {
            return true;
        }
        return super.canUpdate(mi);
    }

    /**
     * A system id update is accepted only when both documents exist, since it aligns one side's id
     * with the other's; otherwise the superclass handles the label.
     */
    protected boolean init_sub(ModifiedInfo mi, boolean isNew) {
        String rawLabel = mi.getRawLabel();
        XBRLDocument linkbappast = getFirstXBRLDocument();
        XBRLDocument linkbappnew = getSecondXBRLDocument();
        if ("SystemId".equals(rawLabel) &&
            linkbappast != null && linkbappnew != null) {
            return true;
        }
        return super.init_sub(mi, isNew);
    }

    /**
     * Applies a system id update by copying one side's id onto the other and recording the new
     * pair in the system id map. isNew selects the direction: true changes the first document to
     * match the second, false changes the second to match the first.
     */
    protected boolean update_sub(ModifiedInfo mi, boolean isNew) {
        String rawLabel = mi.getRawLabel();
        XBRLDocument linkbappast = getFirstXBRLDocument();
        XBRLDocument linkbappnew = getSecondXBRLDocument();
        if ("SystemId".equals(rawLabel) &&
            linkbappast != null && linkbappnew != null) {
            // Map mode copies the absolute id as it stands, so after the copy both documents carry
            // the identical string.
            if (m_option.isUseMapForSystemIdEnabled()) {
                // linkbappast.systemId and linkbappnew.systemId
                // are made the same.
                String systemIdf = linkbappast.getSystemId();
                String systemIdnf = linkbappnew.getSystemId();
                if (!equals(systemIdf, systemIdnf)) {
                    if (isNew) {
                        linkbappast.setSystemId(systemIdnf);
                    } else {
                        linkbappnew.setSystemId(systemIdf);
                    }
                    putSystemIdIMP(
                        linkbappast.getSystemId(),
                        linkbappnew.getSystemId());
                }
            } else {
                // Without the map, ids are compared relative to owner schemas, using the same
                // both-or-neither owner rule as isSystemIdModified, so only a change in relative
                // position triggers an update.
                XBRLDocumentList ownersf = getParentSchemaDocuments(linkbappast);
                XBRLDocumentList ownersnf = getParentSchemaDocuments(linkbappnew);
                XMLSchema ownerf = (ownersf.size() > 0 && ownersnf.size() > 0) ? (XMLSchema) ownersf.get(0) : null;
                XMLSchema ownernf = (ownersf.size() > 0 && ownersnf.size() > 0) ? (XMLSchema) ownersnf.get(0) : null;
                // Compare the system ids relative to their owner schemas.
                if (!equals(getRelativeSystemId(ownerf, linkbappast),
                           getRelativeSystemId(ownernf, linkbappnew))) {
                    // The replacement id is the other side's relative id resolved against this
                    // side's owner, or against this document's own id when owners are null, which
                    // keeps the document inside its own folder tree.
                    if (isNew) {
                        linkbappast.setSystemId(computeSystemId(ownerf, linkbappast, ownernf, linkbappnew));
                    } else {
                        linkbappnew.setSystemId(computeSystemId(ownernf, linkbappnew, ownerf, linkbappast));
                    }
                    // The pair is recorded after the change, so the map holds the ids as they now
                    // stand.
                    putSystemIdIMP(
                        linkbappast.getSystemId(),
                        linkbappnew.getSystemId());
                }
            }
            return true;
        }
        return super.update_sub(mi, isNew);
    }

    /**
     * Entry point that starts a fresh visited set, so each call walks the whole document graph
     * once.
     */
    protected final boolean addLinks(
        Object rootast, Object rootnew, XBRLDocument linkbase, boolean isNew) throws XBRLProcessorException {
        return addLinksRecursive(rootast, rootnew, linkbase, isNew, new HashSet());
    }
    /**
     * Adds links for every XLink declaration of this document, then recurses into base schemas and
     * the six linkbase lists of a schema. Results are combined with &=, so one failure does not
     * stop the walk but makes the overall result false.
     */
    private boolean addLinksRecursive(
        Object rootast, Object rootnew, XBRLDocument linkbase, boolean isNew,
        Set processedLinkbases) throws XBRLProcessorException {
        if (processedLinkbases.contains(linkbase)) {
            // Each document is processed only once.
            return true;
        }
        processedLinkbases.add(linkbase);
        boolean result = true;
        // Each declaration is handed to the single-declaration overload of addLinks; nothing here
        // checks whether it was added before.
        XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
        for (int i = 0, end = xlinkDecls.size(); i < end; i++) {
            result &= addLinks(rootast, rootnew, xlinkDecls.get(i), isNew);
        }
        if (linkbase.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            XMLSchema schema = (XMLSchema)linkbase;
            XBRLDocumentList imports = schema.getBaseSchemas();
            for (int i = 0, end = imports.size(); i < end; i++) {
                result &= addLinksRecursive(
                    rootast, rootnew, imports.get(i), isNew, processedLinkbases);
            }
            // Linkbase list indexes 0 through 5 are visited in ascending order, the same range
            // used by the other walks in this class.
            for (short lbt = 0; lbt <= 5; lbt++) {
                XBRLDocumentList childLinkbases = schema.getLinkbases(lbt);
                for (int i = 0, end = childLinkbases.size(); i < end; i++) {
                    result &= addLinksRecursive(
                        rootast, rootnew, childLinkbases.get(i), isNew, processedLinkbases);
                }
            }
        }
        return result;
    }

    /**
     * Entry point that starts a fresh visited set for one removal pass.
     */
    protected final boolean removeLinks(Object root, XBRLDocument linkbase, boolean isNew) {
        return removeLinksRecursive(root, linkbase, isNew, new HashSet());
    }
    /**
     * Mirrors addLinksRecursive for removal; any document still reachable from the root is marked
     * visited but otherwise skipped, and its children are not walked through it.
     */
    private boolean removeLinksRecursive(
            Object root, XBRLDocument linkbase, boolean isNew, Set processedLinkbases) {
        if (processedLinkbases.contains(linkbase)) {
            return true;
        }
        processedLinkbases.add(linkbase);
        boolean result = true;

        // Documents still contained in the root are left untouched.
        if (!XWandUtils.getAllDocuments(root).contains(linkbase)) {
            XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
            // Declarations are removed from last to first, the reverse of the order in which
            // addLinksRecursive adds them.
            for (int i = xlinkDecls.size() - 1; i >= 0; i--) {
                result &= removeLinks(root, xlinkDecls.get(i), isNew);
            }
            if (linkbase.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                XMLSchema schema = (XMLSchema)linkbase;
                XBRLDocumentList imports = schema.getBaseSchemas();
                for (int i = 0, end = imports.size(); i < end; i++) {
                    result &= removeLinksRecursive(
                        root, imports.get(i), isNew, processedLinkbases);
                }
                for (short lbt = 0; lbt <= 5; lbt++) {
                    XBRLDocumentList childLinkbases = schema.getLinkbases(lbt);
                    for (int i = 0, end = childLinkbases.size(); i < end; i++) {
                        result &= removeLinksRecursive(
                            root, childLinkbases.get(i), isNew, processedLinkbases);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Lists every schema that refers to the document with the kind of reference, plus an entry
     * without a schema when the document is a primary schema or linkbase of its related taxonomy
     * set. Parents whose link type is -2, meaning no recognised reference, are dropped.
     */
    private List getParentSchemas2(XBRLDocument linkbase) {
        List result = new ArrayList();

        XBRLDocumentList parents = getParentSchemaDocuments(linkbase);
        for (int i = 0, end = parents.size(); i < end; i++) {
            XMLSchema parent = (XMLSchema)parents.get(i);
            // A type of 0 through 5 means an import or a linkbase slot, -1 means an include, and
            // -2 means no reference, which adds nothing.
            short linkType = getSchemaLinkType(parent, linkbase);
            if (linkType >= 0) {
                // The parent schema refers to the document as an import
                // or a linkbase.
                result.add(new ParentSchema(parent, linkType, true));
            } else if (linkType == -1) {
                // The parent schema includes the document.
                result.add(new ParentSchema(parent, linkType, true, true));
            }
        }

        TaxonomySetImpl taxo = XBRLUtils.getRelatedTaxonomySet(linkbase);
        if (taxo != null) {
            // A primary document of the taxonomy set has no parent schema.
            XMLSchema topParentSchema = null;
            // For a primary document only non-negative link types are recorded; a primary that
            // matches nothing yields -2 and no entry.
            short linkType = getTaxonomySetLinkType(taxo, linkbase);
            if (linkType >= 0) {
                result.add(new ParentSchema(topParentSchema, linkType, true));
            }
        }

        return result;
    }

    /**
     * Only schema and linkbase implementations expose parent schemas.
     */
    private XBRLDocumentList getParentSchemaDocuments(XBRLDocument linkbase) {
        if (linkbase instanceof XMLSchemaInt) {
            return ((XMLSchemaInt)linkbase).getParentSchemas();
        } else if (linkbase instanceof LinkbaseInt) {
            return ((LinkbaseInt)linkbase).getParentSchemas();
        } else {
            // Any other document type gets a new empty list, so callers can test size without a
            // null check.
            return new XBRLDocumentListImpl();
        }
    }

    /**
     * Returns 0 if the document is an imported base schema, -1 if it is included, the linkbase
     * slot index if it is a linkbase of the schema, and -2 otherwise.
     */
    private short getSchemaLinkType(
        XMLSchema schema, XBRLDocument linkbase) {
        if (linkbase.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            if (schema.getBaseSchemas().contains(linkbase)) {
                return 0;
            } else if (schema.getIncludedSchemas().contains(linkbase)) {
                return -1;
            }
        } else if (linkbase.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
            // Slots are searched from 5 down to 0, so a linkbase listed in several slots reports
            // the highest one; for example a linkbase in slots 1 and 3 returns 3.
            for (short lbt = 5; lbt >= 0; lbt--) {
                XBRLDocumentList childs = schema.getLinkbases(lbt);
                if (childs.contains(linkbase)) {
                    return lbt;
                }
            }
        }
        return -2;
    }

    /**
     * Same coding as getSchemaLinkType but against the taxonomy set's primary schemas and
     * linkbases; there is no include case, so -1 never appears.
     */
    private short getTaxonomySetLinkType(
        TaxonomySet taxonomySet, XBRLDocument linkbase) {
        if (linkbase.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            if (taxonomySet.getPrimarySchemas().contains(linkbase)) {
                return 0;
            }
        } else if (linkbase.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
            for (short lbt = 5; lbt >= 0; lbt--) {
                XBRLDocumentList childs = taxonomySet.getPrimaryLinkbases(lbt);
                if (childs.contains(linkbase)) {
                    return lbt;
                }
            }
        }
        return -2;
    }

    /**
     * Returns the parent schema entries of the document translated to the other side's equivalent
     * schemas, in the same order.
     */
    protected List getEquivalentParentSchemas(
        XBRLDocument linkbase, boolean isNew) {
        return toEquivalentParentSchemas(
            getParentSchemas2(linkbase), isNew);
    }

    /**
     * Each entry keeps its link type and include flag but swaps its schema for the equivalent on
     * the side chosen by isNew.
     */
    private List toEquivalentParentSchemas(List parentSchemas, boolean isNew) {
        List newParentSchemas = new ArrayList(parentSchemas.size());
        for (int i = 0, end = parentSchemas.size(); i < end; i++) {
            ParentSchema ps = (ParentSchema)parentSchemas.get(i);
            XMLSchema parent = ps.m_schema;
            short linkType = ps.m_linkType;
            XMLSchema equivalentSchema = (XMLSchema)
                getEquivalentIMP(parent, isNew);
            // Valid when both schemas exist or neither does.
            boolean valid = (equivalentSchema != null && parent != null) ||
                            (equivalentSchema == null && parent == null);
            boolean included = ps.m_included;
            newParentSchemas.add(
                new ParentSchema(equivalentSchema, linkType, valid, included));
        }
        return newParentSchemas;
    }

    /**
     * Entry point that starts a fresh visited set and rewrites the system id of a document and,
     * recursively, of everything beneath it.
     */
    protected boolean fixSystemId(
        XMLSchema ownerast, XBRLDocument linkbasefixast,
        XMLSchema ownernf,
        XBRLDocument linkbasenf,
        boolean isNew) {
        return fixSystemIdRecursive(ownerast, linkbasefixast, ownernf,
                                    linkbasenf, isNew, new HashSet());
    }
    /**
     * Sets the document's id to the counterpart's relative id resolved against this side's owner,
     * records the mapping, then recurses into base schemas and linkbases. The document is marked
     * visited before any check, so a failed document is not retried within the same pass.
     */
    private boolean fixSystemIdRecursive(
        XMLSchema ownerf,
        XBRLDocument linkbasef,
        XMLSchema ownernf, XBRLDocument linkbasenf,
        boolean isNew, Set processedLinkbases) {
        if (processedLinkbases.contains(linkbasef)) {
            // Each document is processed only once.
            return true;
        }
        processedLinkbases.add(linkbasef);
        // On recursive calls the counterparts are passed as null and looked up here on the
        // opposite side, hence !isNew.
        if (ownernf == null) {
            ownernf = (XMLSchema)getEquivalentIMP(ownerf, !isNew);
        }
        if (linkbasenf == null) {
            linkbasenf = (XBRLDocument)getEquivalentIMP(linkbasef, !isNew);
        }
        boolean result = true;
        // Without both counterparts there is nothing to align with, and the document is left
        // unchanged with a true result.
        if (ownernf != null && linkbasenf != null) {
            SystemIdMap imap = m_inInfo.getSystemIdMap();
            // The counterpart's current absolute id is captured before any change; it is the key
            // recorded in the system id map.
            String systemIdast =
                imap.getEscapedAbsoluteURI(linkbasenf.getSystemId());
            String systemId = computeSystemId(ownerf, linkbasef,
                                              ownernf, linkbasenf);
            // The id is rewritten only when the computed value differs from the document's current
            // escaped absolute id; when they already match, children are not revisited through
            // this document.
            if (!equals(systemId,
                imap.getEscapedAbsoluteURI(linkbasef.getSystemId()))) {
                // The mapping is recorded before the collision check, so it is present even when
                // the rename is refused below.
                putSystemIdIMP(systemIdast, systemId, isNew);

                // A computed id already used by another document in the owner's taxonomy set makes
                // the result false and leaves this document and its children untouched.
                if (XBRLUtils.getDocumentBySystemId(
                        ownerf.getOwnerTaxonomySet(), systemId) != null) {
                    // Another document already has this system id.
                    result = false;
                } else {
                    linkbasef.setSystemId(systemId);
                    // Children are walked only when both sides are schemas; this schema becomes
                    // the owner for the next level, and its counterpart becomes the other side's
                    // owner.
                    if ((linkbasenf instanceof XMLSchema) &&
                        linkbasef instanceof XMLSchema) {
                        XMLSchema schema2nf = (XMLSchema)linkbasenf;
                        XMLSchema schema1f  = (XMLSchema)linkbasef;
                        XBRLDocumentList schemas =
                            schema1f.getBaseSchemas();
                        for (int i = 0, end = schemas.size(); i < end; i++) {
                            result &= fixSystemIdRecursive(
                                schema1f, schemas.get(i),
                                schema2nf, null, isNew, processedLinkbases);
                        }
                        for (short lbt = 0; lbt <= 5; lbt++) {
                            XBRLDocumentList linkbases =
                                schema1f.getLinkbases(lbt);
                            for (int i = 0, end = linkbases.size(); i < end; i++) {
                                result &= fixSystemIdRecursive(
                                    schema1f, linkbases.get(i),
                                    schema2nf, null, isNew, processedLinkbases);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Takes the relative id of the second-side document and resolves it against this side's base,
     * returning an escaped absolute URI. The base is this side's owner schema, or, with no owner
     * pair, this document's own id.
     */
    private String computeSystemId(
        XMLSchema ownerf, XBRLDocument linkbasef,
        XMLSchema ownernf, XBRLDocument linkbasenf) {

        // Owners are used only as a pair; if either is missing both are dropped, so the relative
        // id becomes a bare file name and it is resolved against the document itself, keeping the
        // file in that document's folder.
        if (ownerf == null || ownernf == null) {
            ownerf = null;
            ownernf = null;
        }
        // A base and a counterpart are required; with neither an owner nor a document on this
        // side, or no counterpart, an explicit NullPointerException is thrown.
        if ((ownerf == null && linkbasef == null) ||
            linkbasenf == null) {
            throw new NullPointerException();
        }

        // Resolve the other side's relative system id against this side's base.
        String relative = getRelativeSystemId(ownernf, linkbasenf);

        SystemIdMap imap = m_inInfo.getSystemIdMap();
        String systemId = ownerf != null ?
            imap.getEscapedAbsoluteURI(
                StringUtils.toAbsoluteURIString(ownerf.getSystemId(), relative)) :
            imap.getEscapedAbsoluteURI(
                StringUtils.toAbsoluteURIString(linkbasef.getSystemId(), relative));
        return systemId;
    }
    /**
     * With an owner, returns the escaped id of the document relative to the owner's id; callers
     * pass null owners in pairs so both sides use the same form.
     */
    private String getRelativeSystemId(XMLSchema owner, XBRLDocument linkbase) {
        if (owner != null) {
            return StringUtils.toEscapedRelativeURIString(owner.getSystemId(), linkbase.getSystemId());
        }
        // Without an owner schema only the file name is used.
        return StringUtils.toEscapedURIString(StringUtils.getFileName(linkbase.getSystemId()));
    }

    /**
     * Records one parent reference of a document: the referring schema (null for a taxonomy-set
     * primary), the link type coded as in getSchemaLinkType, whether an equivalent was found, and
     * whether the reference is an include.
     */
    protected class ParentSchema {
        public final XMLSchema m_schema;
        public final short m_linkType;
        public final boolean m_valid;
        public final boolean m_included;

        /**
         * The three-argument form records a non-include reference.
         */
        public ParentSchema(XMLSchema schema, short linkType, boolean valid) {
            this(schema, linkType, valid, false);
        }

        public ParentSchema(
            XMLSchema schema, short linkType, boolean valid, boolean included) {
            m_schema = schema;
            m_linkType = linkType;
            m_valid = valid;
            m_included = included;
        }
    }
}
