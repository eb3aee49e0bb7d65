/*
 * Merges another TaxonomySet into this one. The incoming set's primary schemas and linkbases are
 * matched to documents already here (by target namespace or system id, or through an optional
 * ProcessInformation) or wrapped in new XMLSchemaWrapper or LinkbaseWrapper objects. Relation,
 * label and reference links are then rebuilt against this set's objects. Inside the merge,
 * variables prefixed org hold objects of the incoming set (passed as wrpTaxonomySet), and those
 * prefixed wrp hold their counterparts in this set. The two object maps and the anchor map persist
 * across appends; the link-information map, skip-document set, per-type anchor index and locator
 * map exist only while appendTaxonomySet runs.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.wrapper;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.wrapper.LinkInformationWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.ResourceAnchorWrapper;
import com.belnonex.xml.xbrl.xwand.common.wrapper.XLinkDeclWrapper;
import com.belnonex.xml.xbrl.xwand.helper.EmptyResourceListImpl;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.wrapper.UnresolvedAnchorWrapper;
import com.belnonex.xml.xbrl.xwand.user.wrapper.UserNodeWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * appendTaxonomySet処理用 Class.<br>
 */
public final class TaxonomySetWrapper
    extends TaxonomySetImpl
{
    private static final long
    serialVersionUID = 3755183652736254744L;
    
    /**
     * 空要素部品リスト
     */
    private static final ResourceList
    EMPTY_RESOURCE_LIST = new EmptyResourceListImpl();

    /**
     * 現在の<CODE>XWAND</CODE>上の部品 -&gt; appendTaxonomyで取り込むオブジェクトのマップ
     */
    private Map
    m_orgObjToWrpObjMap = new HashMap();
    /**
     * appendTaxonomyで取り込むオブジェクト -&gt; 現在の<CODE>XWAND</CODE>上の部品のマップ
     */
    private Map
    m_wrpObjToOrgObjMap = new HashMap();
    /**
     * 現在の<CODE>TaxonomySet</CODE>の <CODE>Anchor</CODE>のマップ -&gt; 取り込み対象の<CODE>Anchor</CODE><br>
     */
    private Map
    m_orgAnchorToWrpAnchorMap = new HashMap();
    /**
     * 取り込み対象の <CODE>LinkInformation</CODE> -&gt; 現在の<CODE>TaxonomySet</CODE>の<CODE>LinkInformation</CODE>
     */
    private Map
    m_orgLinkInfoToWrpLinkInfoMap;
    /**
     * スキップ対象ドキュメントのセット
     */
    private Set
    m_skipDocSet;
    /**
     * アンカー -&gt; <CODE>RelationLink</CODE>のマップ（リンク種別ごと）
     */
    private Map []
    m_anchorToRelLinkMaps;
    /**
     * Maps a locator of the incoming set to an anchor in this set. It is filled only through the
     * putWrpAnchor(Locator, Anchor) overload and read by getWrpAnchor(Locator). Like the other
     * per-append state, it is created when appendTaxonomySet starts and set to null when that call
     * ends.
     */
    private Map
    m_orgDefLocToWrpAncMap;

    /**
     * コンストラクタ
     */
    public TaxonomySetWrapper(XBRLValidator validator, XBRLDataProperties dataProperties)
    {
        super(validator, dataProperties);
    }

    public TaxonomySetWrapper(TaxonomySet wrpTaxonomySet, XBRLValidator validator, XBRLDataProperties dataProperties)
    {
        super(validator, dataProperties);
        try {
            // The loading flag is raised before the merge and reset in finally, so it is cleared
            // even if appendTaxonomySet throws. No ProcessInformation is passed, so each primary
            // document is matched against this set's own documents or wrapped anew.
            setLoading(true);
            appendTaxonomySet(wrpTaxonomySet, null);
        } finally {
            setLoading(false);
        }
    }

    /**
     * スキーマ とその子孫スキーマをオブジェクトマップに入れる。<br>
     * <OL>
     * <LI>現在の<CODE>XWAND</CODE>上の部品 -&gt; appendTaxonomyで取り込むオブジェクトのマップ
     * <LI>appendTaxonomyで取り込むオブジェクト -&gt; 現在の<CODE>XWAND</CODE>上の部品のマップ
     * </OL>
     */
    public void putOrgObjDescendantAndSelf(XMLSchema wrpSchema, XMLSchema orgSchema)
    {
        // The root pair is put first so it is mapped even when it has no target namespace, which
        // the loop cannot match. The loop visits the root again through
        // getDescendantAndSelfSchemas, and putOrgObj's keep-first rule makes that repeat a no-op.
        putOrgObj(wrpSchema, orgSchema);

        // 子孫XMLSchema
        XBRLDocumentList descList = wrpSchema.getDescendantAndSelfSchemas();
        for (int ii = 0, count = descList.size(); ii < count; ii++) {
            XMLSchema wrpSc = (XMLSchema)descList.get(ii);
            XMLSchema orgSc = null;
            // Descendants are paired only by target namespace. A descendant without one, or with
            // no same-namespace schema under orgSchema, stays unmapped together with its
            // linkbases.
            if (wrpSc.getTargetNamespace() != null) {
                orgSc = orgSchema.getDescendantOrSelfSchema(wrpSc.getTargetNamespace());
            }
            if (orgSc != null) {
                putOrgObj(wrpSc, orgSc);
                // wrpSc の各種Linkbase
                for (short type = 0; type <= 5; type++) {
                    XBRLDocumentList wrpLbs = wrpSc.getLinkbases(type);
                    XBRLDocumentList orgLbs = orgSc.getLinkbases(type);
                    for (int jj = 0, count2 = wrpLbs.size(); jj < count2; jj++) {
                        Linkbase wrpLb = (Linkbase)wrpLbs.get(jj);
                        Linkbase orgLb = getLinkbaseBySystemId(orgLbs, wrpLb.getSystemId());
                        if (orgLb != null) {
                            putOrgObj(wrpLb, orgLb);
                        }
                    }
                }
            }
        }
    }

    /**
     * スキーマ とその子孫スキーマをオブジェクトマップに入れる。<br>
     * <OL>
     * <LI>appendTaxonomyで取り込むオブジェクト -&gt; 現在の<CODE>XWAND</CODE>上の部品のマップ
     * <LI>現在の<CODE>XWAND</CODE>上の部品 -&gt; appendTaxonomyで取り込むオブジェクトのマップ
     * </OL>
     */
    public void putWrpObjDescendantAndSelf(XMLSchema orgSchema, XMLSchema wrpSchema)
    {
        // Works like putOrgObjDescendantAndSelf in the opposite direction. It walks the incoming
        // schema's descendants, finds the same-namespace schema under wrpSchema, and puts
        // incoming-to-this-set pairs for the schemas and their linkbases of types 0 to 5.
        putWrpObj(orgSchema, wrpSchema);

        // 子孫XMLSchema
        XBRLDocumentList descList = orgSchema.getDescendantAndSelfSchemas();
        for (int ii = 0, count = descList.size(); ii < count; ii++) {
            XMLSchema orgSc = (XMLSchema)descList.get(ii);
            XMLSchema wrpSc = null;
            if (orgSc.getTargetNamespace() != null) {
                wrpSc = wrpSchema.getDescendantOrSelfSchema(orgSc.getTargetNamespace());
            }
            if (wrpSc != null) {
                putWrpObj(orgSc, wrpSc);
                // orgSc の各種Linkbase
                for (short type = 0; type <= 5; type++) {
                    XBRLDocumentList orgLbs = orgSc.getLinkbases(type);
                    XBRLDocumentList wrpLbs = wrpSc.getLinkbases(type);
                    for (int jj = 0, count2 = orgLbs.size(); jj < count2; jj++) {
                        Linkbase orgLb = (Linkbase)orgLbs.get(jj);
                        Linkbase wrpLb = getLinkbaseBySystemId(wrpLbs, orgLb.getSystemId());
                        if (wrpLb != null) {
                            putWrpObj(orgLb, wrpLb);
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the first linkbase in lbList whose system id is the same URI as
     * systemId, or null. If duplicates are present, only the earliest entry is ever returned.
     */
    public final Linkbase getLinkbaseBySystemId(XBRLDocumentList lbList, String systemId)
    {
        Linkbase lb;
        for (int ii = 0, count = lbList.size(); ii < count; ii++) {
            lb = (Linkbase)lbList.get(ii);
            if (Utils.isSameURI(systemId, lb.getSystemId()))
                return lb;
        }
        return null;
    }

    /**
     * 現在の<CODE>XWAND</CODE>上の部品 -&gt; appendTaxonomyで取り込むオブジェクトのマップ setter method
     */
    public void putWrpObj(Object orgObj, Object wrpObj)
    {
        // Keep-first rule: a second put for the same incoming object is ignored, so the first
        // counterpart recorded stays in effect. The key is the incoming set's object and the value
        // is its counterpart in this set.
        if (!m_orgObjToWrpObjMap.containsKey(orgObj)) {
            m_orgObjToWrpObjMap.put(orgObj, wrpObj);
        }
    }

    public void putWrpAnchor(Anchor orgAnchor, Anchor wrpAnchor)
    {
        // Same keep-first rule for anchors. This map survives between appends, and
        // appendTaxonomySet_sub replaces it with a presized one only while it is still empty.
        if (!m_orgAnchorToWrpAnchorMap.containsKey(orgAnchor)) {
            m_orgAnchorToWrpAnchorMap.put(orgAnchor, wrpAnchor);
        }
    }

    public void putWrpLinkInfo(LinkInformation orgLinkInfo, LinkInformation wrpLinkInfo)
    {
        // This map exists only while appendTaxonomySet runs, so the method must be called from
        // within that call. The first counterpart recorded for a link information wins.
        if (!m_orgLinkInfoToWrpLinkInfoMap.containsKey(orgLinkInfo)) {
            m_orgLinkInfoToWrpLinkInfoMap.put(orgLinkInfo, wrpLinkInfo);
        }
    }

    /**
     * appendTaxonomyで取り込むオブジェクト -&gt; 現在の<CODE>XWAND</CODE>上のオブジェクトのマップ setter method
     */
    public void putOrgObj(Object wrpObj, Object orgObj)
    {
        // Reverse direction of putWrpObj, with the same keep-first rule: the key is this set's
        // object and the value is the incoming object.
        if (!m_wrpObjToOrgObjMap.containsKey(wrpObj)) {
            m_wrpObjToOrgObjMap.put(wrpObj, orgObj);
        }
    }

    public void putWrpAnchor(Locator orgLocator, Anchor wrpAnchord)
    {
        // Unlike the other put methods, this overload overwrites an existing entry. It needs an
        // active appendTaxonomySet call because the map is null otherwise.
        m_orgDefLocToWrpAncMap.put(orgLocator, wrpAnchord);
    }

    /**
     * 現在の<CODE>XWAND</CODE>上の部品 -&gt; appendTaxonomyで取り込むオブジェクト<br>
     * 現在の<CODE>TaxonomySet</CODE>上のオブジェクトから、取り込み対象のオブジェクトを逆引きするために実装。
     */
    public Object getWrpObj(Object orgObj)
    {
        // Returns null for an object never mapped. getWrpSchemaPutIfNeeded adds a namespace
        // fallback on top of this lookup.
        return m_orgObjToWrpObjMap.get(orgObj);
    }

    public Anchor getWrpAnchor(Anchor orgAnchor)
    {
        return (Anchor)m_orgAnchorToWrpAnchorMap.get(orgAnchor);
    }

    public LinkInformation getWrpLinkInfo(LinkInformation orgLinkInfo)
    {
        // Returns null for an unmapped link information, and every caller here treats null as no
        // counterpart and skips that entry. It is usable only during appendTaxonomySet.
        return (LinkInformation)m_orgLinkInfoToWrpLinkInfoMap.get(orgLinkInfo);
    }

    /**
     * マップを使わずに、取り込み先の<CODE>XLinkDecl</CODE>から対応する<CODE>LinkInformation</CODE>を探す。
     */
    public LinkInformation getWrpLinkInfo_noMap(LinkInformation orgLinkInfo)
    {
        // Resolves without the link-information map in two steps. First it finds the counterpart
        // of the owning XLinkDecl, then, within that declaration, the LinkInformationWrapper whose
        // original is orgLinkInfo by identity.
        XLinkDecl ownerXLinkDecl = orgLinkInfo.getOwnerXLinkDecl();

        XLinkDecl wrpXLinkDecl = (XLinkDecl)getWrpObj(ownerXLinkDecl);
        if (wrpXLinkDecl != null)
            ; // nothing
        else {
            // schemaRef/linkbaseRef -> wrpXBRLDoc ->wrpXLinkDecl
            XBRLDocument wrpXBRLDoc = (XBRLDocument)getWrpObj(ownerXLinkDecl.getOwnerDocument());
            // When the declaration itself is unmapped, the counterpart of its document is searched
            // for the wrapper whose original declaration is ownerXLinkDecl. The cast requires
            // every declaration in that document to be an XLinkDeclWrapper.
            if (wrpXBRLDoc != null) {
                XLinkDeclList xLinkDecls = wrpXBRLDoc.getXLinkDecls();
                for (int ii = 0, count1 = xLinkDecls.size(); ii < count1; ii++) {
                    XLinkDeclWrapper wrapper = (XLinkDeclWrapper)xLinkDecls.get(ii);
                    if (wrapper.getOrgXLinkDecl() == ownerXLinkDecl) {
                        wrpXLinkDecl = wrapper;
                        break;
                    }
                }
            }
        }

        if (wrpXLinkDecl != null) {
            LinkInformationList wrpLinkInfos = wrpXLinkDecl.getLinkInformationList();
            for (int ii = 0, count2 = wrpLinkInfos.size(); ii < count2; ii++) {
                // The cast likewise requires the counterpart declaration's link informations to be
                // LinkInformationWrapper instances. The first one wrapping orgLinkInfo is
                // returned; otherwise the method returns null.
                LinkInformationWrapper wrpInfo = (LinkInformationWrapper)wrpLinkInfos.get(ii);
                if (wrpInfo.getOrgLinkInformation() == orgLinkInfo)
                    return wrpInfo;
            }
        }
    
        return null;
    }

    public Locator getWrpLocator(Locator orgLocator)
    {
        // Resolves through the link-information map. getWrpLocator_noMap instead goes through
        // getWrpLinkInfo_noMap, which works from the document and declaration wrappers.
        return getWrpLocator(orgLocator, false);
    }

    public Locator getWrpLocator_noMap(Locator orgLocator)
    {
        return getWrpLocator(orgLocator, true);
    }

    private Locator getWrpLocator(Locator orgLocator, boolean isNoMap)
    {
        LinkInformation orgLinkInfo, wrpLinkInfo;
        // A locator is mapped through a link information that uses it. The counterpart's source or
        // destination locator is returned, according to which end orgLocator occupies. Isolated
        // link informations are the fallback, and the result is null if nothing matches.
        XLinkDecl ownerXLinkDecl = orgLocator.getOwnerXLinkDecl();

        // LinkInformation
        LinkInformationList orgLinkInfoList = ownerXLinkDecl.getLinkInformationList();
        for (int ii = 0, count1 = orgLinkInfoList.size(); ii < count1; ii++) {
            orgLinkInfo = orgLinkInfoList.get(ii);
            // Source is tested before destination, so when both ends are the same locator the
            // counterpart's source end is returned. A link information without a counterpart does
            // not end the search; the loop moves on.
            if (orgLinkInfo.getSrcLocator() == orgLocator) {
                wrpLinkInfo = isNoMap ? getWrpLinkInfo_noMap(orgLinkInfo) : getWrpLinkInfo(orgLinkInfo);
                if (wrpLinkInfo != null)
                    return wrpLinkInfo.getSrcLocator();
            }
            else if (orgLinkInfo.getDestLocator() == orgLocator) {
                wrpLinkInfo = isNoMap ? getWrpLinkInfo_noMap(orgLinkInfo) : getWrpLinkInfo(orgLinkInfo);
                if (wrpLinkInfo != null)
                    return wrpLinkInfo.getDestLocator();
            }
        }

        // IsolatedLinkInformation
        IsolatedLinkInformationList orgIsoLinkInfoList = ownerXLinkDecl.getIsolatedLinkInformationList();
        for (int ii = 0, count2 = orgIsoLinkInfoList.size(); ii < count2; ii++) {
            IsolatedLinkInformation orgIsoLinkInfo = orgIsoLinkInfoList.get(ii);
            if (orgIsoLinkInfo.getLocator() == orgLocator) {
                // Isolated link informations are always resolved through the object map, whatever
                // isNoMap says.
                IsolatedLinkInformation wrpIsoLinkInfo = (IsolatedLinkInformation)getWrpObj(orgIsoLinkInfo);
                if (wrpIsoLinkInfo != null)
                    return wrpIsoLinkInfo.getLocator();
            }
        }
        return null;
    }

    public ResourceAnchor getWrpResourceAnchor(ResourceAnchor orgResourceAnchor)
    {
        ResourceAnchor wrpResourceAnchor = null;
        Locator orgLocator = orgResourceAnchor.getDefinitionLocator();
        // The definition locator's id is preferred. The label, searched within the owning
        // declaration's role, is tried only when the id is null. Both searches run in the
        // counterpart of the locator's document; null comes back if that document is unmapped or
        // nothing matches.
        if (orgLocator.getId() != null) {
            // id -> wrpXBRLDoc -> wrpResourceAnchor
            XBRLDocument wrpXBRLDoc = (XBRLDocument)getWrpObj(orgLocator.getOwnerDocument());
            if (wrpXBRLDoc != null)
                wrpResourceAnchor =
                    LinkbaseUtils.getResourceAnchorById(wrpXBRLDoc, orgLocator.getId());
        }
        else if (orgLocator.getLabel() != null) {
            // label -> wrpXBRLDoc -> wrpResourceAnchor
            XBRLDocument wrpXBRLDoc = (XBRLDocument)getWrpObj(orgLocator.getOwnerDocument());
            if (wrpXBRLDoc != null)
                wrpResourceAnchor =
                    LinkbaseUtils.getResourceAnchorByLabel(
                        wrpXBRLDoc, orgLocator.getOwnerXLinkDecl().getRole(), orgLocator.getLabel());
        }
        return wrpResourceAnchor;
    }

    public XMLSchema getWrpSchemaPutIfNeeded(XMLSchema orgSchema)
    {
        // Returns the cached counterpart, or else this set's schema with the same target
        // namespace, caching that pair for later calls. A schema with no mapping and no namespace
        // yields null.
        XMLSchema wrpSchema = (XMLSchema)getWrpObj(orgSchema);
        if (wrpSchema == null) {
            if (orgSchema.getTargetNamespace() != null) {
                // namespace -> wrpXMLSchema
                wrpSchema = getXMLSchema(orgSchema.getTargetNamespace());
                if (wrpSchema != null)
                    putWrpObj(orgSchema, wrpSchema);
            }
        }
        return wrpSchema;
    }

    public Object getOrgObj(Object wrpObj)
    {
        return m_wrpObjToOrgObjMap.get(wrpObj);
    }

    public XMLSchema getOrgSchema(XMLSchema wrpSchema, TaxonomySet orgTaxonomySet)
    {
        // ownerTaxonomySetが異なる場合はnamespaceで検索
        XMLSchema orgSchema = (XMLSchema)getOrgObj(wrpSchema);
        // The reverse map may hold a schema owned by a different taxonomy set than orgTaxonomySet;
        // in that case the schema is looked up there by namespace. If wrpSchema has no namespace,
        // whatever the reverse map holds is returned, even from another set.
        if ((orgSchema == null || orgSchema.getOwnerTaxonomySet() != orgTaxonomySet) &&
            wrpSchema.getTargetNamespace() != null) {
            orgSchema = orgTaxonomySet.getXMLSchema(wrpSchema.getTargetNamespace());
        }
        return orgSchema;
    }

    public Linkbase getOrgLinkbase(Linkbase wrpLinkbase, TaxonomySet orgTaxonomySet)
    {
        // ownerTaxonomySetが異なる場合はsystemIdで検索
        Linkbase orgLinkbase = (Linkbase)getOrgObj(wrpLinkbase);
        // Same rule as getOrgSchema, with the system id as the fallback key. The cast requires
        // orgTaxonomySet to be a TaxonomySetImpl.
        if ((orgLinkbase == null || orgLinkbase.getOwnerTaxonomySet() != orgTaxonomySet) &&
            wrpLinkbase.getSystemId() != null) {
            orgLinkbase = ((TaxonomySetImpl)orgTaxonomySet).getLinkbaseBySystemId(wrpLinkbase.getSystemId());
        }
        return orgLinkbase;
    }

    public Anchor getWrpAnchor(Locator orgLocator)
    {
        return (Anchor)m_orgDefLocToWrpAncMap.get(orgLocator);
    }

    /**
     * 取り込み対象の<CODE>XBRLDocument</CODE>を現行の<CODE>XWAND</CODE>上のソースオブジェクトに追加する。
     */
    public void appendTaxonomySet(TaxonomySet wrpTaxonomySet, ProcessInformation processInfo)
    {
        // Per-append state is created fresh on every call and released in finally, so none of it
        // carries into the next call, even when a step throws. The two object maps and the anchor
        // map are not reset and keep accumulating across appends.
        m_orgLinkInfoToWrpLinkInfoMap = new HashMap();
        m_skipDocSet = new HashSet();
        m_anchorToRelLinkMaps = new Map[] { new HashMap(), new HashMap(), new HashMap(), new HashMap() };
        m_orgDefLocToWrpAncMap = new HashMap();
        try {
            appendTaxonomySet_sub(wrpTaxonomySet, processInfo);
        } finally {
            m_orgLinkInfoToWrpLinkInfoMap = null;
            m_skipDocSet = null;
            m_anchorToRelLinkMaps = null;
            m_orgDefLocToWrpAncMap = null;
        }
    }

    private void appendTaxonomySet_sub(TaxonomySet wrpTaxonomySet, ProcessInformation processInfo)
    {
        // 空のmapは取り込み元の件数をinitial capacityにして作り直す
        if (m_orgAnchorToWrpAnchorMap.size() == 0) {
            int size = XBRLUtils.getTotalElementDeclCount(wrpTaxonomySet);
            m_orgAnchorToWrpAnchorMap = new HashMap(size);
        }
        if (m_orgLinkInfoToWrpLinkInfoMap.size() == 0) {
            int size = XBRLUtils.getTotalLinkInformationCount(wrpTaxonomySet);
            m_orgLinkInfoToWrpLinkInfoMap = new HashMap(size);
        }

        // 各リンク種別のrootRelationLinksからアンカーとRelationLinkのマップを作っておく
        registAnchorToRelLinkMaps();

        // schemaRef
        clonePrimarySchemas(wrpTaxonomySet, processInfo);

        // linkbaseRef
        clonePrimaryLinkbases(wrpTaxonomySet, processInfo);

        // Links are rebuilt only after schemas and linkbases are in place, because
        // cloneRelationLink and the label and reference steps depend on getWrpLinkInfo, getWrpObj
        // and getElementDecl finding counterparts registered by those steps. A counterpart missing
        // at this point silently drops that link information. Relation type 0 is rebuilt last,
        // after labels and references.
        cloneRelationLinks(wrpTaxonomySet, (short)1);
        cloneRelationLinks(wrpTaxonomySet, (short)2);
        cloneRelationLinks(wrpTaxonomySet, (short)3);

        // label
        cloneLabelLinks(wrpTaxonomySet);

        // reference
        cloneReferenceLinks(wrpTaxonomySet);

        cloneRelationLinks(wrpTaxonomySet, (short)0);

        // schemaの子孫Linkbase、子孫Schemaリスト更新
        updateAllSchemaList();
    }

    private void registAnchorToRelLinkMaps()
    {
        // Indexes this set's existing relation trees for types 0 to 3 by anchor, so
        // getWrpRelationLink reuses a node already here instead of creating a second one for the
        // same anchor. Each root gets its own visited set, so a node reachable from two roots is
        // indexed twice; with equal anchors, the later visit overwrites the earlier entry.
        for (short type = 0; type <= 3; type++) {
            RelationLink wrpRelLink;
            LinkList wrpList = getRootRelationLinks(type);
            for (int ii = 0, count = wrpList.size(); ii < count; ii++) {
                wrpRelLink = (RelationLink)wrpList.get(ii);
                registAnchorToRelLinkMaps_int(type, wrpRelLink, new HashSet());
            }
        }
    }

    private void clonePrimaryLinkbases(TaxonomySet wrpTaxonomySet, ProcessInformation processInfo)
    {
        // For each of the six linkbase types, each incoming primary linkbase is resolved in this
        // order: an existing mapping, the ProcessInformation system-id map, a linkbase of this set
        // with the same system id, and finally a new LinkbaseWrapper.
        for (short type = 0; type <= 5; type++) {
            XBRLDocumentList orgList = wrpTaxonomySet.getPrimaryLinkbases(type);
            for (int ii = 0, count = orgList.size(); ii < count; ii++) {
                Linkbase orgLinkbase = (Linkbase)orgList.get(ii);
                Linkbase wrpLinkbase = (Linkbase)getWrpObj(orgLinkbase);
                boolean isOwned = false;
                if (wrpLinkbase == null) { // 取り込み先に未登録の場合
                    if (processInfo != null) {
                        try {
                            // The key is the escaped absolute form of the system id. Any exception
                            // from that conversion or lookup is swallowed, and the next strategy
                            // is tried. A hit marks the linkbase as owned: addPrimaryLinkbase_int
                            // then leaves the primary list alone, and no mapping is recorded here.
                            wrpLinkbase =
                                (Linkbase)processInfo.sysIdToLbMap.get(Utils.toEscapedAbsoluteURIString(orgLinkbase.getSystemId()));
                            if (wrpLinkbase != null)
                                isOwned = true;
                        } catch (Exception ex) {
                            // nothing
                        }
                    }
                    if (wrpLinkbase == null) {
                        // 取り込み先のTaxonomySetから取り込み元のSystemIdと同一のLinkbaseを取得
                        wrpLinkbase = getLinkbaseBySystemId(orgLinkbase.getSystemId());
                    }
                    // When a same system-id linkbase already exists here, the incoming one is
                    // marked as a skip document so its link informations are not merged a second
                    // time, and it is only mapped to the existing linkbase.
                    if (wrpLinkbase == null) {
                        // create wrapper
                        wrpLinkbase = new LinkbaseWrapper(this, orgLinkbase);
                        // register to cloned map
                        putWrpObj(orgLinkbase, wrpLinkbase);
                        // Both mappings are put before init, so any getWrpObj or getOrgObj lookup
                        // made while init runs already finds this pair.
                        putOrgObj(wrpLinkbase, orgLinkbase);
                        ((LinkbaseWrapper)wrpLinkbase).init(processInfo);
                    }
                    else { // 同SystemIdの同じLinkbaseが既に取り込み先にある場合
                        // register to skip document set
                        registSkipDocument(orgLinkbase);
                        // putWrpObj
                        putWrpObj(orgLinkbase, wrpLinkbase);
                        putOrgObj(wrpLinkbase, orgLinkbase);
                    }
                }
                // Runs for every incoming linkbase, including ones already mapped by an earlier
                // append, so the primary list is updated whichever branch resolved it.
                addPrimaryLinkbase_int(type, wrpLinkbase, wrpTaxonomySet, orgLinkbase, isOwned);
            }
        }
    }

    /**
     * primaryとして追加するLinkbaseの追加共通メソッド。
     */
    private void addPrimaryLinkbase_int(short type, Linkbase wrpLinkbase,
                                        TaxonomySet orgTaxonomySet, Linkbase orgLinkbase, boolean isOwned)
    {
        // Example: a linkbase that the incoming set holds as primary without a linkbaseRef is
        // appended here as primary and flagged as not referenced by linkbaseRef. If the linkbase
        // is already in this type's primary list, nothing changes, not even the flag.
        if (!isOwned && !getPrimaryLinkbases(type).contains(wrpLinkbase)) { // processInfo由来でない かつ primaryリストに無い
            addPrimaryLinkbase(type, wrpLinkbase);
            if (!orgTaxonomySet.isReferencedByLinkbaseRef(type, orgLinkbase)) { // 元のTaxonomySetでlinkbaseRefから参照されていない
                setReferencedByLinkbaseRef(type, wrpLinkbase, false);
            }
        }
    }

    private void clonePrimarySchemas(TaxonomySet wrpTaxonomySet, ProcessInformation processInfo)
    {
        XMLSchema wrpSchema, orgSchema;
        // Resolves each incoming primary schema the way clonePrimaryLinkbases resolves linkbases,
        // but keyed by target namespace: an existing mapping, ProcessInformation's namespace map,
        // a schema of this set with that namespace, then a new XMLSchemaWrapper.
        XBRLDocumentList orgList = wrpTaxonomySet.getPrimarySchemas();
        for (int ii = 0, count = orgList.size(); ii < count; ii++) {
            orgSchema = (XMLSchema)orgList.get(ii);
            wrpSchema = (XMLSchema)getWrpObj(orgSchema);
            boolean isOwned = false;
            if (wrpSchema == null) { // 取り込み先に未登録の場合
                if (processInfo != null) {
                    wrpSchema = (XMLSchema)processInfo.nsURIToSchemaMap.get(orgSchema.getTargetNamespace());
                    if (wrpSchema != null)
                        isOwned = true;
                }
                if (wrpSchema == null) {
                    // 取り込み先のTaxonomySetから取り込み元のnamespaceと同一のスキーマを取得
                    if (orgSchema.getTargetNamespace() != null) {
                        // The lookup in this set is skipped when the namespace is null. Such a
                        // schema gets a new wrapper unless an earlier step already supplied one.
                        wrpSchema = getXMLSchema( orgSchema.getTargetNamespace());
                    }
                }
                
                // A new wrapper is mapped both ways before init. If a same-namespace schema
                // already exists, the incoming schema, its descendant schemas and all their
                // linkbases become skip documents. Its descendants and their linkbases are then
                // paired with this set's ones by namespace and system id, in both directions.
                if (wrpSchema == null) {
                    // create wrapper
                    wrpSchema = new XMLSchemaWrapper(this, orgSchema);
                    // putWrpObj
                    putWrpObj(orgSchema, wrpSchema);
                    putOrgObj(wrpSchema, orgSchema);
                    ((XMLSchemaWrapper)wrpSchema).init(processInfo);
                }
                else { // 同一namespaceが既に取り込み先にある場合
                    // register to skip document set
                    registSkipDocument(orgSchema);
                    // putWrpObj    descendantSchemaもmapに登録
                    putWrpObjDescendantAndSelf(orgSchema, wrpSchema);
                    putOrgObjDescendantAndSelf(wrpSchema, orgSchema);
                }
            }
            // Like the linkbase path, this runs for every incoming primary schema, whichever
            // branch resolved it.
            addPrimarySchema_int(wrpSchema, wrpTaxonomySet, orgSchema, isOwned);
        }
    }

    /**
     * primaryとして追加するSchemaの追加共通メソッド。
     */
    private void addPrimarySchema_int(XMLSchema wrpSchema, TaxonomySet orgTaxonomySet, XMLSchema orgSchema, boolean isOwned)
    {
        // Mirrors addPrimaryLinkbase_int. Schemas from ProcessInformation, or ones already
        // primary, are left alone. Otherwise the schema is added and flagged as not referenced by
        // schemaRef when its own set did not reference it that way.
        if (!isOwned && !getPrimarySchemas().contains(wrpSchema)) { // processInfo由来でない かつ primaryリストに無い
            addPrimarySchema(wrpSchema);
            if (!orgTaxonomySet.isReferencedBySchemaRef(orgSchema)) { // 元のTaxonomySetでschemaRefから参照されていない
                setReferencedBySchemaRef(wrpSchema, false);
            }
        }
    }

    private void cloneRelationLinks(TaxonomySet wrpTaxonomySet, short relationLinkType)
    {
        RelationLink wrpRoot, orgRoot;
        // wrpRootMap maps incoming relation links to their nodes here for the whole pass over one
        // type, so a node shared by several incoming trees is built only once. The map is
        // discarded when the pass ends.
        Map wrpRootMap = new HashMap();
        LinkList orgList = wrpTaxonomySet.getRootRelationLinks(relationLinkType);
        for (int ii = 0, count = orgList.size(); ii < count; ii++) {
            orgRoot = (RelationLink)orgList.get(ii);
            // wrpRootはgetOrCreate
            wrpRoot = (RelationLink)wrpRootMap.get(orgRoot);
            if (wrpRoot == null)
                wrpRoot = getWrpRelationLink(orgRoot, wrpRootMap);
            
            // A root already present, for example one found through the anchor index, is not added
            // a second time.
            if (!getRootRelationLinks(relationLinkType).contains(wrpRoot)) {
                addRootRelationLink(relationLinkType, wrpRoot);
            }
            
            // processChildren
            cloneRelationLink(wrpRoot, orgRoot, relationLinkType, wrpRootMap, new HashSet());
        }
    }

    private void cloneRelationLink(RelationLink wrpRoot, RelationLink orgRoot,
        short relationLinkType, Map wrpRootMap, Set uniQLinkInfoLists)
    {
        // Rebuilds the edges below orgRoot depth first. uniQLinkInfoLists is fresh for each
        // incoming root and records each parent-child link-information list already handled. A
        // list seen again is neither re-added nor descended into, which also stops cycles in the
        // incoming graph.
        for (int ii = 0, count = orgRoot.getChildren().size(); ii < count; ii++) {
            RelationLink orgChild = (RelationLink)orgRoot.getChildren().get(ii);
            // wrpChildはgetOrCreate
            RelationLink wrpChild = (RelationLink)wrpRootMap.get(orgChild);
            if (wrpChild == null)
                wrpChild = getWrpRelationLink(orgChild, wrpRootMap);

            LinkInformationList orgLinkInfoList = orgRoot.getLinkInformationList(orgChild);
            if (!uniQLinkInfoLists.contains(orgLinkInfoList)) {
                uniQLinkInfoLists.add(orgLinkInfoList);    // 処理済みのLinkInformationListを記録

                boolean isAdded = false;
                for (int jj = 0, count2 = orgLinkInfoList.size(); jj < count2; jj++) {
                    LinkInformation wrpLinkInfo;
                    LinkInformation orgLinkInfo = orgLinkInfoList.get(jj);
                    // Link informations owned by skip documents are left out, because the matching
                    // document already exists here with its own links.
                    if (isSkipDocument(orgLinkInfo.getOwnerDocument())) {
                        continue;
                    }
                    wrpLinkInfo = getWrpLinkInfo(orgLinkInfo);
                    if (wrpLinkInfo != null) {
                        // The child is attached under wrpRoot only at the first link information
                        // that has a counterpart, and only if it is not already a child of
                        // wrpRoot. Each mapped link information is then added to the edge. If none
                        // of them maps, the child stays detached, but its subtree is still walked.
                        if (!isAdded && !wrpChild.getParents().contains(wrpRoot)) {
                            wrpRoot.addChild(wrpChild);
                            isAdded = true;
                        }
                        wrpRoot.addLinkInformation(wrpChild, wrpLinkInfo);
                    }
                }
                cloneRelationLink(wrpChild, orgChild, relationLinkType, wrpRootMap, uniQLinkInfoLists);
            }
        }
    }

    private RelationLink getWrpRelationLink(RelationLink orgRelLink, Map wrpRootMap)
    {
        // Finds or creates the node in this set that stands for orgRelLink. The anchor is first
        // translated to this set, then the per-type anchor index is consulted, and a new relation
        // link of the same type is created only when the index has nothing.
        short type = orgRelLink.getLinkType();
        Anchor orgAnchor = orgRelLink.getAnchor();

        Anchor wrpAnchor = null;
        if (orgAnchor != null)
            wrpAnchor = getWrpAnchor(orgAnchor);
        if (wrpAnchor == null && orgAnchor != null) {
            short orgAnchorType = orgAnchor.getAnchorType();
            // Element declarations are matched by namespace and local name among this set's
            // schemas.
            if (orgAnchorType == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                ElementDecl orgElem = (ElementDecl)orgAnchor;
                wrpAnchor = getElementDecl(orgElem.getNamespace(), orgElem.getName());
            }
            else if (orgAnchor instanceof ResourceAnchor) { // ResourceAnchor|labelAnchor|referenceAnchor
                ResourceAnchor orgResAnchor = (ResourceAnchor)orgAnchor;
                Locator orgLocator = orgResAnchor.getDefinitionLocator();
                // For resource anchors, the definition locator is mapped first. Without a mapped
                // locator, the resource anchor is searched by id or label in the counterpart
                // document; if that fails, the locator is resolved without the map and wrapped in
                // a new ResourceAnchorWrapper. A locator found through the map goes straight to
                // the wrapper.
                Locator wrpLocator = getWrpLocator(orgLocator);
                if (wrpLocator == null)
                    wrpAnchor = getWrpResourceAnchor(orgResAnchor); // label|id -> wrpXBRLDoc ->wrpResAnc( xlink:label|xlink:id)
                if (wrpAnchor == null) {
                    if (wrpLocator == null)
                        wrpLocator = getWrpLocator_noMap(orgLocator);
                    if (wrpLocator == null) {
                        System.err.println("[INTERNAL ERROR] locator not found: " + orgLocator);
                    }
                    else {
                        wrpAnchor = new ResourceAnchorWrapper(wrpLocator, orgResAnchor);
                    }
                }
            }
            else if (orgAnchor instanceof UserNode) {
                // User nodes are wrapped against the counterpart of their owning document.
                // Unresolved anchors are always wrapped, with this set passed in.
                UserNode orgUserNode = (UserNode)orgAnchor;
                XBRLDocument orgXBRLDoc = orgUserNode.getOwnerDocument();
                XBRLDocument wrpXBRLDoc = (XBRLDocument)getWrpObj(orgXBRLDoc);
                if (wrpXBRLDoc == null) {
                    System.err.println("[INTERNAL ERROR] xbrlDoc not found: " + orgXBRLDoc);
                }
                else {
                    wrpAnchor = new UserNodeWrapper(wrpXBRLDoc, orgUserNode);
                }
            }
            else if (orgAnchor instanceof UnresolvedAnchor) {
                UnresolvedAnchor orgUnresAnchor = (UnresolvedAnchor)orgAnchor;
                wrpAnchor = new UnresolvedAnchorWrapper(this, orgUnresAnchor);
            }

            // A resolved anchor is cached, so later relation links and the label and reference
            // steps reuse it. An unresolved one is only reported on System.err, and the relation
            // link below is created with a null anchor.
            if (wrpAnchor != null)
                putWrpAnchor(orgAnchor, wrpAnchor);
            else
                System.err.println("[INTERNAL ERROR] anchor not found: " + orgAnchor);
        }

        RelationLink wrpRelLink = null;
        if (wrpAnchor != null)
            wrpRelLink = getRelationLinkByAnchor_int(type, wrpAnchor);
        // New nodes are not added to the anchor index. Within the pass, a later occurrence of the
        // same incoming node is found through wrpRootMap, but a different incoming node with the
        // same anchor gets another new node.
        if (wrpRelLink == null) {
            wrpRelLink = createRelationLink(type);
            // set anchor
            wrpRelLink.setAnchor(wrpAnchor);
        }
        wrpRootMap.put(orgRelLink, wrpRelLink);
        return wrpRelLink;
    }

    private void cloneLabelLinks(TaxonomySet wrpTaxonomySet)
    {
        // Merges the incoming label link into this set's label link. Each incoming anchor is
        // mapped to this set's element declaration through the anchor map or, failing that, by
        // namespace and name. Anchors with no declaration here are skipped together with all their
        // labels.
        LabelLink labelLink = wrpTaxonomySet.getLabelLink();
        LabelLink wrpLabelLink = getLabelLink();
        // label anchors
        ElementDecl wrpAnchor, orgAnchor;
        AnchorList anchors = labelLink.getAnchors();
        for (int ii = 0, count1 = anchors.size(); ii < count1; ii++) {
            orgAnchor = (ElementDecl)anchors.get(ii);
            wrpAnchor = (ElementDecl)getWrpAnchor(orgAnchor);
            if (wrpAnchor == null) {
                wrpAnchor = getElementDecl(orgAnchor.getNamespace(), orgAnchor.getName());
                if (wrpAnchor != null) {
                    putWrpAnchor(orgAnchor, wrpAnchor);
                }
            }
            if (wrpAnchor != null) {
                ResourceList wrpRes;
                // Anchors without labels get the shared empty list, so the inner loop runs zero
                // times.
                if (labelLink.hasResources(orgAnchor))
                    wrpRes = labelLink.getResources(orgAnchor);
                else
                    wrpRes = EMPTY_RESOURCE_LIST;

                for (int jj = 0, count2 = wrpRes.size(); jj < count2; jj++) {
                    Label _label = (Label)wrpRes.get(jj);
                    LinkInformationList orgLinkInfoList = labelLink.getLinkInformationList(orgAnchor, _label);
                    Label label = null;
                    boolean isAdded = false;
                    // The target label comes from the first link information, before the skip
                    // check, and getWrpResource falls back to the incoming label. Example: with
                    // three link informations, where the first lies in a skip document and the
                    // other two are mapped, the label is chosen from the first, added once at the
                    // second, and both mapped link informations are attached.
                    for (int kk = 0, count3 = orgLinkInfoList.size(); kk < count3; kk++) {
                        LinkInformation wrpLinkInfo;
                        LinkInformation orgLinkInfo = orgLinkInfoList.get(kk);
                        // 取り込み先のlabelは最初のLinkInfoで決める
                        if (kk == 0)
                            label = (Label)getWrpResource(orgLinkInfo, _label);
                        if (isSkipDocument(orgLinkInfo.getOwnerDocument())) {
                            continue;
                        }
                        wrpLinkInfo = getWrpLinkInfo(orgLinkInfo);
                        if (wrpLinkInfo != null) {
                            if (!isAdded) {
                                if (!wrpLabelLink.getResources(wrpAnchor).contains(label)) {
                                    wrpLabelLink.addLabel(wrpAnchor, label);
                                }
                                isAdded = true;
                            }
                            wrpLabelLink.addLinkInformation(wrpAnchor, label, wrpLinkInfo);
                        }
                    }
                }
            }
        }
    }

    private void cloneReferenceLinks(TaxonomySet wrpTaxonomySet)
    {
        // Same procedure as cloneLabelLinks, applied to the reference link and its Reference
        // resources.
        ReferenceLink referenceLink = wrpTaxonomySet.getReferenceLink();
        ReferenceLink wrpReferenceLink = getReferenceLink();
        // reference anchors
        ElementDecl wrpAnchor, orgAnchor;
        AnchorList anchors = referenceLink.getAnchors();
        for (int ii = 0, count1 = anchors.size(); ii < count1; ii++) {
            orgAnchor = (ElementDecl)anchors.get(ii);
            wrpAnchor = (ElementDecl)getWrpAnchor(orgAnchor);
            if (wrpAnchor == null) {
                wrpAnchor = getElementDecl(orgAnchor.getNamespace(), orgAnchor.getName());
                if (wrpAnchor != null) {
                    putWrpAnchor(orgAnchor, wrpAnchor);
                }
            }
            if (wrpAnchor != null) {
                ResourceList wrpRes;
                if (referenceLink.hasResources(orgAnchor))
                    wrpRes = referenceLink.getResources(orgAnchor);
                else
                    wrpRes = EMPTY_RESOURCE_LIST;

                for (int jj = 0, count2 = wrpRes.size(); jj < count2; jj++) {
                    Reference _reference = (Reference)wrpRes.get(jj);
                    LinkInformationList orgLinkInfoList = referenceLink.getLinkInformationList(orgAnchor, _reference);
                    Reference reference = null;
                    boolean isAdded = false;
                    // As with labels, the target reference is fixed by the first link information
                    // even when that one is skipped, and it is added to the anchor at most once.
                    for (int kk = 0, count3 = orgLinkInfoList.size(); kk < count3; kk++) {
                        LinkInformation wrpLinkInfo;
                        LinkInformation orgLinkInfo = orgLinkInfoList.get(kk);
                        // 取り込み先のreferenceは最初のLinkInfoで決める
                        if (kk == 0)
                            reference = (Reference)getWrpResource(orgLinkInfo, _reference);
                        if (isSkipDocument(orgLinkInfo.getOwnerDocument())) {
                            continue;
                        }
                        wrpLinkInfo = getWrpLinkInfo(orgLinkInfo);
                        if (wrpLinkInfo != null) {
                            if (!isAdded) {
                                if (!wrpReferenceLink.getResources(wrpAnchor).contains(reference)) {
                                    wrpReferenceLink.addReference(wrpAnchor, reference);
                                }
                                isAdded = true;
                            }
                            wrpReferenceLink.addLinkInformation(wrpAnchor, reference, wrpLinkInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * 取り込み先の対応する<CODE>Resource</CODE>を返す。見つからなければ元の<CODE>Resource</CODE>を返す。
     */
    private Resource getWrpResource(LinkInformation orgLinkInfo, Resource orgRes)
    {
        // With a mapped link information, the resource comes from the counterpart's owning link
        // model, which the cast requires to be a ResourceLinkModel. Otherwise the destination
        // locator's id, or else its label within the owning declaration's role, is searched in the
        // counterpart document. If every step fails, the incoming resource itself is returned.
        Resource wrpRes = null;
        LinkInformation wrpLinkInfo = getWrpLinkInfo(orgLinkInfo);
        if (wrpLinkInfo != null) {
            ResourceLinkModel wrpLinkModel = (ResourceLinkModel)wrpLinkInfo.getOwnerLinkModel();
            if (wrpLinkModel != null)
                wrpRes = wrpLinkModel.getResource();
        }
        else if (orgLinkInfo.getDestLocator().getId() != null) {
            // id -> wrpXBRLDoc -> wrpResource
            XBRLDocument wrpXBRLDoc = (XBRLDocument)getWrpObj(orgLinkInfo.getOwnerDocument());
            if (wrpXBRLDoc != null) {
                ResourceAnchor wrpResAnc =
                    LinkbaseUtils.getResourceAnchorById(wrpXBRLDoc, orgLinkInfo.getDestLocator().getId());
                if (wrpResAnc != null)
                    wrpRes = wrpResAnc.getResource();
            }
        }
        else if (orgLinkInfo.getDestLocator().getLabel() != null) {
            // label -> wrpXBRLDoc -> wrpResource
            XBRLDocument wrpXBRLDoc = (XBRLDocument)getWrpObj(orgLinkInfo.getOwnerDocument());
            if (wrpXBRLDoc != null) {
                ResourceAnchor wrpResAnc =
                    LinkbaseUtils.getResourceAnchorByLabel(wrpXBRLDoc, 
                                                           orgLinkInfo.getOwnerXLinkDecl().getRole(),
                                                           orgLinkInfo.getDestLocator().getLabel());
                if (wrpResAnc != null)
                    wrpRes = wrpResAnc.getResource();
            }
        }

        return (wrpRes != null) ? wrpRes : orgRes;
    }

    private void registAnchorToRelLinkMaps_int(short type, RelationLink relLink, Set registedAnchor)
    {
        // Depth-first walk that records an anchor-to-node entry for this type. The set of visited
        // relation links stops revisits, so shared subtrees and cycles are indexed once per root.
        if (registedAnchor.contains(relLink))
            return;
        registedAnchor.add(relLink);
        m_anchorToRelLinkMaps[type].put(relLink.getAnchor(), relLink);
        for (int ii = 0, count = relLink.getChildren().size(); ii < count; ii++) {
            registAnchorToRelLinkMaps_int(type, (RelationLink)relLink.getChildren().get(ii), registedAnchor);
        }
    }

    private RelationLink getRelationLinkByAnchor_int(short type, Anchor anchor)
    {
        return (RelationLink)m_anchorToRelLinkMaps[type].get(anchor);
    }

    /**
     * スキーマとその子孫スキーマ、各スキーマのLinkbaseをスキップ対象ドキュメントとして登録する。<br>
     */
    public void registSkipDocument(XMLSchema schema)
    {
        // Marks the schema, each of its descendant schemas, and the linkbases of types 0 to 5 of
        // any of them. The marked objects are incoming documents, later compared with each link
        // information's owner document. This needs an active appendTaxonomySet call, because the
        // set is null otherwise.
        XMLSchema wrpSchema;
        XBRLDocumentList list = schema.getDescendantAndSelfSchemas();
        for (int ii = 0, count = list.size(); ii < count; ii++) {
            wrpSchema = (XMLSchema)list.get(ii);
            registSkipDocument_int(wrpSchema);

            // 各種Linkbase
            Linkbase wrpLinkbase;
            for (short type = 0; type <= 5; type++) {
                XBRLDocumentList list2 = wrpSchema.getLinkbases(type);
                for (int jj = 0, count2 = list2.size(); jj < count2; jj++) {
                    wrpLinkbase = (Linkbase)list2.get(jj);
                    registSkipDocument_int(wrpLinkbase);
                }
            }
        }
    }

    /**
     * Linkbaseをスキップ対象ドキュメントとして登録する。<br>
     */
    public void registSkipDocument(Linkbase linkbase)
    {
        // Only the linkbase itself is marked; unlike the schema overload, there are no descendants
        // to follow.
        registSkipDocument_int(linkbase);

    }

    private void registSkipDocument_int(XBRLDocument wrpDoc)
    {
        m_skipDocSet.add(wrpDoc);
    }

    private boolean isSkipDocument(XBRLDocument wrpDoc)
    {
        return m_skipDocSet.contains(wrpDoc);
    }
}
