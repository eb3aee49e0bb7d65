/*
 * Holds the working state for one SAX-driven instance build. At construction it takes the error
 * handler, location handler and parser from the XBRLProcessor and creates one empty DOM document.
 * String intern caches let repeated names and IDs share one object. For each XLinkDecl it keeps
 * registries of locators by label, arcs with their from/to labels, anchor info, resolved
 * resources, and locators confirmed as linked; these let links be resolved after elements are read
 * and unlinked locators be found. It also maps element IDs to QNames and forwards the SAX document
 * position to the LocationHandler.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LocationHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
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

import org.w3c.dom.Document;

/**
 * インスタンスの構築情報を管理する。
 */
public final class ProcessInformationSax {

    /**
     * These shared lists are returned as the "nothing registered" answer by getLocators,
     * getIsolatedLocators and getArcs. A caller that adds to one would change the result of every
     * later empty lookup in every instance of this class.
     */
    private static final List<Locator> emptyLocators = new ArrayList();
    private static final List<ArcInfo> emptyArcs = new ArrayList();

    private XBRLProcessor processor;
    private XBRLErrorHandler errorHandler;
    private LocationHandler locationHandler;

    private TaxonomySet taxonomySet;
    private Instance instance;
    private String instanceSystemId;
    private Document emptyDocument;
    private org.xml.sax.Locator documentLocator;

    private final List<String> xmlComments;
    /**
     * The local cache keeps the first String seen for each value. The global cache below stores
     * the String.intern() result instead.
     */
    private final Map<String, String> localInternMap = new HashMap();
    private final Map<String, String> internMap = new HashMap();
    /**
     * Keyed first by link declaration, then by label. Several locators can share a label, so each
     * label maps to a list kept in registration order.
     */
    private final Map<XLinkDecl, Map<String, List<Locator>>> locatorsByDecl = new HashMap();
    private final Map<XLinkDecl, List<ArcInfo>> arcsByDecl = new HashMap();
    private final Map<XLinkDecl, Map<Locator, SubProcessorBaseSax.XBRLDocumentAndFid>> anchorInfoByDecl = new HashMap();
    private final Map<XLinkDecl, Map<Locator, Resource>> resourcesByDecl = new HashMap();
    /**
     * Locators confirmed through registOkLocator. getIsolatedLocators reports every registered
     * locator that is not in this set.
     */
    private final Map<XLinkDecl, Set<Locator>> okLocatorsByDecl = new HashMap();
    private final Map<String, QName> elementNames = new HashMap();
    private final Map compCache;
    private final PrefixMap prefixMap;
    private final XBaseMap xBaseMap;

    public ProcessInformationSax(XBRLProcessor processor) {
        // The processor is rejected up front because every following line dereferences it.
        if (processor == null) {
            throw new NullPointerException();
        } else {
            this.processor = processor;
            this.errorHandler = processor.getErrorHandler();
            this.locationHandler = processor.getLocationHandler();
            // Must run after this.processor is assigned, because newDocument reads the parser from
            // it.
            this.emptyDocument = this.newDocument();
            this.xmlComments = new ArrayList();
            this.compCache = new HashMap();
            this.prefixMap = new PrefixMap();
            this.xBaseMap = new XBaseMap();
        }
    }

    public XBRLProcessor getXBRLProcessor() {
        return this.processor;
    }

    public XBRLErrorHandler getErrorHandler() {
        return this.errorHandler;
    }

    public LocationHandler getLocationHandler() {
        return this.locationHandler;
    }

    public TaxonomySet getTaxonomySet() {
        return this.taxonomySet;
    }

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }

    public XBRLValidator getValidator() {
        // Returns null until setTaxonomySet has been called. Otherwise it assumes the set is a
        // TaxonomySetImpl.
        return this.taxonomySet != null ? ((TaxonomySetImpl)this.taxonomySet).getValidator() : null;
    }

    public Instance getInstance() {
        return this.instance;
    }

    public void setInstance(Instance instance) {
        this.instance = instance;
    }

    public String getInstanceSystemId() {
        return this.instanceSystemId;
    }

    public void setInstanceSystemId(String systemId) {
        this.instanceSystemId = systemId;
    }

    public void setDocumentLocator(org.xml.sax.Locator locator) {
        this.documentLocator = locator;
    }

    public org.xml.sax.Locator getDocumentLocator() {
        return this.documentLocator;
    }

    public Document newDocument() {
        return this.processor.getParser().newDocument();
    }

    public Document getEmptyDocument() {
        return this.emptyDocument;
    }

    public List<String> getXMLComments() {
        return this.xmlComments;
    }

    public String intern(String id) {
        return this.internUsing(id, this.internMap, true);
    }

    public String intern_local(String id) {
        return this.internUsing(id, this.localInternMap, false);
    }

    public String trimIntern(String id, boolean doTrim, boolean isGlobal) {
        if (id == null) {
            return null;
        } else {
            // Example: "  a " with doTrim true and isGlobal false is stored as "a" in the local
            // cache. With doTrim false the spaces are kept and form a separate key.
            String s = doTrim ? id.trim() : id;
            return isGlobal ? this.intern(s) : this.intern_local(s);
        }
    }

    // 文字列をマップでキャッシュし、doIntern が true の場合は String.intern() した値を使う
    private String internUsing(String id, Map<String, String> internMap, boolean doIntern) {
        if (id != null) {
            String interned = internMap.get(id);
            if (interned == null) {
                // The first string seen for a value becomes the cached one. Later equal strings
                // return that same reference, so intern("x") called twice yields one object.
                interned = doIntern ? id.intern() : id;
                internMap.put(id, interned);
            }

            return interned;
        } else {
            return null;
        }
    }

    public Map getCompCache() {
        return this.compCache;
    }

    public PrefixMap getPrefixMap() {
        return this.prefixMap;
    }

    public XBaseMap getXBaseMap() {
        return this.xBaseMap;
    }

    public List<Locator> getLocators(XLinkDecl decl, String dixLabel) {
        Map<String, List<Locator>> map = this.locatorsByDecl.get(decl);
        // A missing declaration or a missing label both end up at the shared empty list, never
        // null. The label is looked up exactly as given.
        List<Locator> locs = map != null ? map.get(dixLabel) : null;
        if (locs == null) {
            locs = emptyLocators;
        }

        return locs;
    }

    public void registOkLocator(XLinkDecl decl, Locator loc) {
        Set<Locator> okLocs = this.okLocatorsByDecl.get(decl);
        if (okLocs == null) {
            okLocs = new HashSet();
            this.okLocatorsByDecl.put(decl, okLocs);
        }

        // Membership uses Locator equality, so a locator confirmed twice is stored once.
        if (!okLocs.contains(loc)) {
            okLocs.add(loc);
        }

    }

    // 登録済みのロケータのうち registOkLocator で登録されていないものを返す
    public List<Locator> getIsolatedLocators(XLinkDecl decl) {
        // The result list is created only when the first unconfirmed locator appears. Example:
        // labels a→[L1,L2] and b→[L3] with {L2} confirmed give [L1,L3]. Order within a label
        // follows registration, but label order follows HashMap iteration.
        List<Locator> result = null;
        Map<String, List<Locator>> map = this.locatorsByDecl.get(decl);
        Set<Locator> okLocs = this.okLocatorsByDecl.get(decl);
        if (map != null) {
            for (List<Locator> locs : map.values()) {
                int size = locs.size();
                for (int i = 0; i < size; ++i) {
                    Locator loc = locs.get(i);
                    if (okLocs == null || !okLocs.contains(loc)) {
                        if (result == null) {
                            result = new ArrayList();
                        }

                        result.add(loc);
                    }
                }
            }
        }

        return result != null ? result : emptyLocators;
    }

    public List<ArcInfo> getArcs(XLinkDecl decl) {
        List<ArcInfo> arcs = this.arcsByDecl.get(decl);
        if (arcs == null) {
            arcs = emptyArcs;
        }

        return arcs;
    }

    public SubProcessorBaseSax.XBRLDocumentAndFid getAnchorInfo(XLinkDecl decl, Locator loc) {
        Map<Locator, SubProcessorBaseSax.XBRLDocumentAndFid> map = this.anchorInfoByDecl.get(decl);
        SubProcessorBaseSax.XBRLDocumentAndFid info = map != null ? map.get(loc) : null;
        return info;
    }

    public Resource getResource(XLinkDecl decl, Locator loc) {
        Map<Locator, Resource> map = this.resourcesByDecl.get(decl);
        Resource res = map != null ? map.get(loc) : null;
        return res;
    }

    public void registLocator(Locator loc) {
        XLinkDecl decl = loc.getOwnerXLinkDecl();
        // The label goes through Utils.getNonNullString before becoming a key. getLocators does
        // not normalize its argument, so callers must pass labels in the same normalized form.
        String label = Utils.getNonNullString(loc.getLabel());
        Map<String, List<Locator>> map = this.locatorsByDecl.get(decl);
        if (map == null) {
            map = new HashMap();
            this.locatorsByDecl.put(decl, map);
        }

        List<Locator> locs = map.get(label);
        if (locs == null) {
            locs = new ArrayList();
            map.put(label, locs);
        }

        locs.add(loc);
    }

    public void registArc(Arc arc, String from, String to) {
        XLinkDecl decl = arc.getOwnerXLinkDecl();
        // The from and to labels are normalized the same way as locator labels, so they can be
        // matched against getLocators keys.
        from = Utils.getNonNullString(from);
        to = Utils.getNonNullString(to);
        List<ArcInfo> arcs = this.arcsByDecl.get(decl);
        if (arcs == null) {
            arcs = new ArrayList();
            this.arcsByDecl.put(decl, arcs);
        }

        arcs.add(new ArcInfo(arc, from, to));
    }

    public void registAnchorInfo(Locator loc, SubProcessorBaseSax.XBRLDocumentAndFid info) {
        XLinkDecl decl = loc.getOwnerXLinkDecl();
        Map<Locator, SubProcessorBaseSax.XBRLDocumentAndFid> map = this.anchorInfoByDecl.get(decl);
        if (map == null) {
            map = new HashMap();
            this.anchorInfoByDecl.put(decl, map);
        }

        // A second registration for the same locator replaces the earlier anchor info.
        map.put(loc, info);
    }

    public void registResource(Locator loc, Resource res) {
        XLinkDecl decl = loc.getOwnerXLinkDecl();
        Map<Locator, Resource> map = this.resourcesByDecl.get(decl);
        if (map == null) {
            map = new HashMap();
            this.resourcesByDecl.put(decl, map);
        }

        // As with anchor info, re-registering a locator overwrites its previous resource.
        map.put(loc, res);
    }

    public void removedLinkInfo(XLinkDecl decl) {
        // Clears four of the five per-declaration maps; the confirmed-locator set is kept. After
        // this call, getIsolatedLocators for the declaration returns the shared empty list,
        // because its locator map is gone.
        this.locatorsByDecl.remove(decl);
        this.arcsByDecl.remove(decl);
        this.anchorInfoByDecl.remove(decl);
        this.resourcesByDecl.remove(decl);
    }

    public void registElementName(String elemID, QName elemName) {
        // IDs that SAXProcUtils.isEmpty rejects, and null names, are ignored. Re-registering an ID
        // replaces the previous name.
        if (SAXProcUtils.isEmpty(elemID) || elemName == null) {
            return;
        }

        this.elementNames.put(elemID, elemName);
    }

    public QName getElementName(String elemID) {
        return SAXProcUtils.isEmpty(elemID) ? null : this.elementNames.get(elemID);
    }

    public void fireSetLocation(Object componentId) {
        // Does nothing unless a LocationHandler exists and setDocumentLocator has supplied the SAX
        // locator. The position reported is wherever the parser currently is.
        if (this.locationHandler != null && this.documentLocator != null) {
            this.locationHandler.setLocation(componentId, this.documentLocator.getPublicId(), this.documentLocator.getSystemId(), this.documentLocator.getLineNumber(), this.documentLocator.getColumnNumber());
        }

    }

    public void fireSetLocation(Object componentId, String publicId, String systemId) {
        if (this.locationHandler != null && this.documentLocator != null) {
            // Passes the caller's public and system IDs along with the parser's own IDs and
            // current line and column.
            this.locationHandler.setLocation(componentId, publicId, systemId, this.documentLocator.getPublicId(), this.documentLocator.getSystemId(), this.documentLocator.getLineNumber(), this.documentLocator.getColumnNumber());
        }

    }

    /**
     * A mutable snapshot of the sub-processor, component and element currently being parsed. It is
     * copied as a whole through setCurrentInfo.
     */
    public static final class CurrentInfo {
        public SubProcessorSax m_curSubProc;
        public Object m_curComp;
        public String m_curElemNsURI;
        public String m_curElemLName;
        public boolean m_hasText;

        public CurrentInfo(SubProcessorSax curSubProc, Object curComp, String curElemNsURI, String curElemLName) {
            // A new snapshot always starts with m_hasText false. Only setCurrentInfo carries over
            // another snapshot's text flag.
            this.assign(curSubProc, curComp, curElemNsURI, curElemLName, false);
        }

        public void setCurrentInfo(CurrentInfo curInfo) {
            this.assign(curInfo.m_curSubProc, curInfo.m_curComp, curInfo.m_curElemNsURI, curInfo.m_curElemLName, curInfo.m_hasText);
        }

        private void assign(SubProcessorSax curSubProc, Object curComp, String curElemNsURI, String curElemLName, boolean hasText) {
            this.m_curSubProc = curSubProc;
            this.m_curComp = curComp;
            this.m_curElemNsURI = curElemNsURI;
            this.m_curElemLName = curElemLName;
            this.m_hasText = hasText;
        }
    }

    /**
     * An immutable record of one arc and the normalized from/to labels that registArc stored for
     * it.
     */
    public static final class ArcInfo {
        public final Arc m_arc;
        public final String m_from;
        public final String m_to;

        public ArcInfo(Arc arc, String from, String to) {
            this.m_arc = arc;
            this.m_from = from;
            this.m_to = to;
        }
    }
}
