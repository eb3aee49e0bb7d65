/*
 * Holds the mutable state that SAX sub-processors share while one instance is parsed: the
 * processor's handlers, the current taxonomy set and instance, the SAX document locator, and
 * per-extended-link tables. Locators, arcs, anchor info and resources are registered while a link
 * is read, keyed by the owning XLinkDecl. Locators that resolve are then reported through
 * registOkLocator, and getIsolatedLocators returns the ones never reported. removedLinkInfo and
 * removeAllLinkInfo clear the locator, arc, anchor and resource tables. The class also pools equal
 * strings, maps ids to element names, and forwards the current parse position to the location
 * handler; it is not synchronized.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LocationHandler;
import com.belnonex.xml.xbrl.xwand.processor.STComponentHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax.XBRLDocumentAndFid;
import com.belnonex.xml.xbrl.xwand.processor.instance.streaming.StreamingInfo;
import com.belnonex.xml.xbrl.xwand.processor.util.PrefixMap;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.processor.util.XBaseMap;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.QName;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;

/**
 * SAX Processorの解析情報
 * スレッド非セーフ
 */
public final class ProcessInformationSax {
    /**
     * Returned whenever nothing is registered; the same list object is handed to every caller of
     * every instance, so callers must only read it.
     */
    private static final List<Locator> EMPTY_LOCATOR_LIST
            = new ArrayList<>();
    /**
     * Same shared read-only role as the empty locator list, for getArcs.
     */
    private static final List<ArcInfo> EMPTY_ARC_INFO_LIST
            = new ArrayList<>();

    private XBRLProcessor m_xbrlProc;

    private XBRLErrorHandler                     m_errHandler;
    private LocationHandler                      m_locHandler;

    private TaxonomySet                          m_taxonomySet;
    private Instance                             m_instance;
    private String                               m_insSysId;
    private Document                             m_doc;
    private org.xml.sax.Locator                  m_loc;
    private STComponentHandler                   m_compHandler;
    private StreamingInfo                        m_strmInfo;
    /**
     * getXMLComments returns this list itself, so callers add to and read from the same object.
     */
    private final List<String>                   m_commentList;
    // 同じ文字列を可能な限り同じString Objectにするためのテーブル
    private final Map<String, String>            m_strToNrmStrMap
            = new HashMap<String, String>();
    /**
     * Pool used by intern(): its values are JVM-interned strings, whereas m_strToNrmStrMap only
     * deduplicates within this object.
     */
    private final Map<String, String>            m_strToIntStrMap
            = new HashMap<String, String>();
    // example) [linkdecl] -> ([label1 -> [locator, ...]], ...)
    private final Map<XLinkDecl, Map<String, List<Locator>>> m_labelToLocMap
            = new HashMap<XLinkDecl, Map<String, List<Locator>>>();
    // 解析不能ロケータを求める以外に使用しない (m_labelToLocMapの保持場所と共通化しない)
    private final Map<XLinkDecl, Set<Locator>>   m_okLocSet
            = new HashMap<XLinkDecl, Set<Locator>>();
    /**
     * Arcs of each link, kept in registration order, with their from/to labels already normalized.
     */
    private final Map<XLinkDecl, List<ArcInfo>>  m_arcInfoList
            = new HashMap<XLinkDecl, List<ArcInfo>>();
    /**
     * For each link, maps a locator to the document and fragment id it was resolved to; a later
     * registration for the same locator replaces the earlier one.
     */
    private final Map<XLinkDecl, Map<Locator, XBRLDocumentAndFid>> m_locToAncInfoMap
            = new HashMap<XLinkDecl, Map<Locator, XBRLDocumentAndFid>>();
    /**
     * For each link, maps a locator to its resource; getLocatorOfResource searches this in reverse
     * by scanning.
     */
    private final Map<XLinkDecl, Map<Locator, Resource>> m_locToResMap
            = new HashMap<XLinkDecl, Map<Locator, Resource>>();
    // id -> 要素名
    private final Map<String, QName> m_idToElemNameMap
            = new HashMap<String, QName>();
    /**
     * Raw map exposed through getCompCache; this class only creates it and never reads or writes
     * entries.
     */
    private final Map m_compCache;
    private final PrefixMap                      m_prefixMap;
    private final XBaseMap                       m_xbaseMap;

    /**
     * The order matters: m_xbrlProc must be assigned before newDocument() is called, because
     * newDocument uses the processor's parser.
     */
    public ProcessInformationSax(XBRLProcessor xbrlProc) {
        if (xbrlProc == null) {
            throw new NullPointerException();
        }
        m_xbrlProc = xbrlProc;
        m_errHandler = xbrlProc.getErrorHandler();
        m_locHandler = xbrlProc.getLocationHandler();
        // One empty DOM document is created per object and reused through getEmptyDocument,
        // whereas newDocument() builds a fresh one on each call.
        m_doc = newDocument();
        m_commentList = new ArrayList<String>();
        m_compCache = new HashMap();
        m_prefixMap = new PrefixMap();
        m_xbaseMap = new XBaseMap();
    }

    public XBRLProcessor getXBRLProcessor() {
        return m_xbrlProc;
    }

    public XBRLErrorHandler getErrorHandler() {
        return m_errHandler;
    }

    public LocationHandler getLocationHandler() {
        return m_locHandler;
    }

    public TaxonomySet getTaxonomySet() {
        return m_taxonomySet;
    }

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        m_taxonomySet = taxonomySet;
    }

    public XBRLValidator getValidator() {
        // Null when no taxonomy set is assigned; otherwise the set is assumed to be a
        // TaxonomySetImpl, and any other implementation throws ClassCastException.
        return (m_taxonomySet != null) ?
                ((TaxonomySetImpl) m_taxonomySet).getValidator() : null;
    }

    public Instance getInstance() {
        return m_instance;
    }

    public void setInstance(Instance instance) {
        m_instance = instance;
    }

    public String getInstanceSystemId() {
        return m_insSysId;
    }

    public void setInstanceSystemId(String instanceSystemId) {
        m_insSysId = instanceSystemId;
    }

    public org.xml.sax.Locator getDocumentLocator() {
        return m_loc;
    }

    public void setDocumentLocator(org.xml.sax.Locator loc) {
        m_loc = loc;
    }

    public STComponentHandler getComponentHandler() {
        return m_compHandler;
    }

    public void setComponentHandler(STComponentHandler compHandler) {
        m_compHandler = compHandler;
    }

    public StreamingInfo getStreamingInfo() {
        return m_strmInfo;
    }

    public void setStreamingInfo(StreamingInfo streamingInfo) {
        m_strmInfo = streamingInfo;
    }

    public DocumentBuilder getParser() {
        return m_xbrlProc.getParser();
    }

    public Document newDocument() {
        return m_xbrlProc.getParser().newDocument();
    }

    public Document getEmptyDocument() {
        return m_doc;
    }

    public List<String> getXMLComments() {
        return m_commentList;
    }

    /**
     * Returns the pooled JVM-interned form, so equal inputs yield the same object and may be
     * compared with ==.
     */
    public String intern(String str) {
        return intern_sub(str, m_strToIntStrMap, true);
    }

    /**
     * Deduplicates only through this object's own table, without String.intern(); the result is
     * identity-stable only within this object.
     */
    public String intern_local(String str) {
        return intern_sub(str, m_strToNrmStrMap, false);
    }

    /**
     * For example, "  abc " with doTrim true and doIntern false is trimmed to "abc" and then
     * pooled locally. A null input returns null under every flag.
     */
    public String trimIntern(String str, boolean doTrim, boolean doIntern) {
        String valStr = null;
        if (str != null) {
            valStr = doTrim ? str.trim() : str;
            valStr = (doIntern) ? intern(valStr) : intern_local(valStr);
        }
        return valStr;
    }

    /**
     * On the first call for an equal string, the input (or its interned form) is stored as both
     * key and value, and later equal inputs get that stored object back. When a component handler
     * is set, the table is skipped, so it does not grow, and only the JVM intern applies.
     */
    private String intern_sub(String str, Map<String, String> strMap,
                              boolean specialIntern) {
        if (str != null) {
            // コンポーネントハンドラ設定時はテーブルを使用しない
            if (m_compHandler != null) {
                return (specialIntern) ? str.intern() : str;
            }
            String normalStr = strMap.get(str);
            if (normalStr == null) {
                normalStr = (specialIntern) ? str.intern() : str;
                strMap.put(str, normalStr);
            }
            return normalStr;
        }
        return null;
    }

    public Map getCompCache() {
        return m_compCache;
    }

    public PrefixMap getPrefixMap() {
        return m_prefixMap;
    }

    public XBaseMap getXBaseMap() {
        return m_xbaseMap;
    }

    public List<Locator> getLocators(XLinkDecl extDecl, String label) {
        // Returns the live list registered for the label, so later registLocator calls show up in
        // it; a missing link or label yields the shared empty list.
        Map<String, List<Locator>> locLocMap = m_labelToLocMap.get(extDecl);
        List<Locator> locList =
                (locLocMap != null) ? (List<Locator>) locLocMap.get(label) : null;
        return (locList != null) ? locList : EMPTY_LOCATOR_LIST;
    }

    // ロケータ解析成功を通知するメソッド
    public void registOkLocator(XLinkDecl extDecl, Locator loc) {
        // Marks a locator of the link as resolved, which excludes it from getIsolatedLocators; a
        // repeated call leaves the set unchanged.
        Set<Locator> locSet = m_okLocSet.get(extDecl);
        if (locSet == null) {
            locSet = new HashSet<Locator>();
            m_okLocSet.put(extDecl, locSet);
        }
        if (!locSet.contains(loc)) {
            locSet.add(loc);
        }
    }

    // 孤立ロケータの取得
    public List<Locator> getIsolatedLocators(XLinkDecl extDecl) {
        // Collects every registered locator of the link that is not in the resolved set. For
        // example, labels a->[L1, L2] and b->[L3] with resolved {L1} give L2 and L3. If no locator
        // was ever marked resolved, every locator is returned. The order across labels follows
        // HashMap iteration.
        List<Locator> isoLocs = null;
        int i, locSize;
        Map<String, List<Locator>> locLocMap = m_labelToLocMap.get(extDecl);
        Set<Locator> okLocSet = m_okLocSet.get(extDecl);
        if (locLocMap != null) {
            for (List<Locator> locList : locLocMap.values()) {
                locSize = locList.size();
                for (i = 0; i < locSize; i++) {
                    Locator loc = locList.get(i);
                    if ((okLocSet == null) || !okLocSet.contains(loc)) {
                        if (isoLocs == null) {
                            isoLocs = new ArrayList<Locator>();
                        }
                        isoLocs.add(loc);
                    }
                }
            }
        }
        return (isoLocs != null) ? isoLocs : EMPTY_LOCATOR_LIST;
    }

    /**
     * The returned list is the live registration list, or the shared empty list when the link has
     * no arcs.
     */
    public List<ArcInfo> getArcs(XLinkDecl extDecl) {
        List<ArcInfo> arcList = m_arcInfoList.get(extDecl);
        return (arcList != null) ? arcList : EMPTY_ARC_INFO_LIST;
    }

    public XBRLDocumentAndFid getAnchorInfo(XLinkDecl extDecl, Locator loc) {
        Map<Locator, XBRLDocumentAndFid> ancMap = m_locToAncInfoMap.get(extDecl);
        return (ancMap != null) ? ancMap.get(loc) : null;
    }

    public Resource getResource(XLinkDecl extDecl, Locator loc) {
        Map<Locator, Resource> resMap = m_locToResMap.get(extDecl);
        return (resMap != null) ? resMap.get(loc) : null;
    }

    /**
     * Linear scan with equals over the link's locator-to-resource entries. If several locators
     * hold equal resources, which one is returned depends on HashMap order; null is returned for a
     * null resource or an unknown link.
     */
    public Locator getLocatorOfResource(XLinkDecl extDecl, Resource res) {
        Map<Locator, Resource> resMap = m_locToResMap.get(extDecl);
        if ((resMap != null) && (res != null)) {
            for (Map.Entry<Locator, Resource> loc : resMap.entrySet()) {
                if (res.equals(loc.getValue())) {
                    return loc.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Locators sharing a label are appended to one list in document order, and duplicates are
     * kept. The label is passed through Utils.getNonNullString, so lookups through getLocators
     * must use the same normalized form.
     */
    public void registLocator(Locator loc) {
        // ExtDecl
        XLinkDecl extDecl = loc.getOwnerXLinkDecl();
        // locator label
        String locLabel = Utils.getNonNullString(loc.getLabel());
        // labelLocList
        Map<String, List<Locator>> labelLocList = m_labelToLocMap.get(extDecl);
        if (labelLocList == null) {
            labelLocList = new HashMap<String, List<Locator>>();
            m_labelToLocMap.put(extDecl, labelLocList);
        }
        // locatorList
        List<Locator> locatorList = labelLocList.get(locLabel);
        if (locatorList == null) {
            locatorList = new ArrayList<Locator>();
            labelLocList.put(locLabel, locatorList);
        }
        locatorList.add(loc);
    }

    /**
     * Both labels are normalized the same way as in registLocator, so ArcInfo.m_from and m_to can
     * be used directly as getLocators keys.
     */
    public void registArc(Arc arc, String startLocLabel, String endLocLabel) {
        XLinkDecl extDecl = arc.getOwnerXLinkDecl();
        String startLabel = Utils.getNonNullString(startLocLabel);
        String endLabel = Utils.getNonNullString(endLocLabel);
        List<ArcInfo> arcList = m_arcInfoList.get(extDecl);
        if (arcList == null) {
            arcList = new ArrayList<ArcInfo>();
            m_arcInfoList.put(extDecl, arcList);
        }
        arcList.add(new ArcInfo(arc, startLabel, endLabel));
    }

    public void registAnchorInfo(Locator loc, XBRLDocumentAndFid anchorInfo) {
        XLinkDecl extDecl = loc.getOwnerXLinkDecl();
        Map<Locator, XBRLDocumentAndFid> ancMap = m_locToAncInfoMap.get(extDecl);
        if (ancMap == null) {
            ancMap = new HashMap<Locator, XBRLDocumentAndFid>();
            m_locToAncInfoMap.put(extDecl, ancMap);
        }
        // A locator resolved twice keeps only the latest anchor info.
        ancMap.put(loc, anchorInfo);
    }

    public void registResource(Locator loc, Resource res) {
        XLinkDecl extDecl = loc.getOwnerXLinkDecl();
        Map<Locator, Resource> resMap = m_locToResMap.get(extDecl);
        if (resMap == null) {
            resMap = new HashMap<Locator, Resource>();
            m_locToResMap.put(extDecl, resMap);
        }
        resMap.put(loc, res);
    }

    // 指定extlinkの解析結果(ロケータ、アーク、アンカー情報、リソース)を破棄する
    public void removedLinkInfo(XLinkDecl extDecl) {
        // Drops only the locator, arc, anchor and resource tables of this link; other links and
        // the id-to-name table are untouched.
        m_labelToLocMap.remove(extDecl);
        m_arcInfoList.remove(extDecl);
        m_locToAncInfoMap.remove(extDecl);
        m_locToResMap.remove(extDecl);
    }

    public void removeAllLinkInfo() {
        m_labelToLocMap.clear();
        m_arcInfoList.clear();
        m_locToAncInfoMap.clear();
        m_locToResMap.clear();
    }

    public void registElementName(String id, QName elemName) {
        // Empty ids and null names are silently ignored; registering the same id again overwrites
        // the earlier name.
        if (SAXProcUtils.isEmpty(id) || (elemName == null)) {
            return;
        }
        m_idToElemNameMap.put(id, elemName);
    }

    public QName getElementName(String id) {
        return SAXProcUtils.isEmpty(id) ? null : m_idToElemNameMap.get(id);
    }

    public void fireSetLocation(Object ancInfo) {
        // Does nothing unless both a location handler and a SAX document locator are present. It
        // reports the parser's current position, so it must be called while the parser is at the
        // node that ancInfo describes.
        if ((m_locHandler != null) && (m_loc != null)) {
            m_locHandler.setLocation(
                    ancInfo, m_loc.getPublicId(), m_loc.getSystemId(),
                    m_loc.getLineNumber(), m_loc.getColumnNumber());
        }
    }

    /**
     * Same as the overload above, but it also passes the owning document's system and public ids
     * ahead of the parser's public and system ids.
     */
    public void fireSetLocation(Object ancInfo, String ownerSysId, String ownerPubId) {
        if ((m_locHandler != null) && (m_loc != null)) {
            m_locHandler.setLocation(ancInfo, ownerSysId, ownerPubId,
                                     m_loc.getPublicId(), m_loc.getSystemId(),
                                     m_loc.getLineNumber(), m_loc.getColumnNumber());
        }
    }

    /**
     * Immutable record that pairs an arc with its normalized start and end locator labels, as
     * built by registArc.
     */
    public static final class ArcInfo {
        public final Arc    m_arc;
        public final String m_from; // start
        public final String m_to;   // end

        public ArcInfo(Arc arc, String start, String end) {
            m_arc = arc;
            m_from = start;
            m_to = end;
        }
    } // end of ArcInfo

    /**
     * Mutable record of the element currently being processed: the sub-processor, the component
     * built for it, the element's namespace URI and local name, and whether text was seen.
     */
    public static final class CurrentInfo {
        public SubProcessorSax m_curSubProc;
        public Object          m_curComp;
        public String          m_curElemNsURI;
        public String          m_curElemLName;
        public boolean         m_hasText;

        public CurrentInfo(SubProcessorSax curSubProc, Object curComp,
                           String curElemNsURI, String curElemLName) {
            // A new record always starts with m_hasText false.
            setCurrentInfo(curSubProc, curComp, curElemNsURI, curElemLName, false);
        }

        public void setCurrentInfo(CurrentInfo curInfo) {
            // Copies all five fields by reference from another record, including its m_hasText
            // flag.
            setCurrentInfo(curInfo.m_curSubProc, curInfo.m_curComp, curInfo.m_curElemNsURI, curInfo.m_curElemLName, curInfo.m_hasText);
        }

        private void setCurrentInfo(SubProcessorSax curSubProc, Object curComp,
                           String curElemNsURI, String curElemLName, boolean hasText) {
            m_curSubProc = curSubProc;
            m_curComp = curComp;
            m_curElemNsURI = curElemNsURI;
            m_curElemLName = curElemLName;
            m_hasText = hasText;
        }
    } // end of CurrentInfo
}
