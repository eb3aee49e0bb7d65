/*
 * Holds the shared state of a SAX-based instance parse: the processor with its error and location
 * handlers, the taxonomy set and instance being built, the current SAX locator, two
 * string-interning caches and a set of per-link tables keyed by the owning XLinkDecl. As link
 * elements are read, sub-processors register locators, arcs, anchor info and resources here, then
 * look them up again by label or locator to resolve the link. removedLinkInfo discards a link's
 * label, arc, anchor and resource tables. Location events only reach the handler after
 * setDocumentLocator has supplied a SAX locator.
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
 * This class holds all informations to process SAX interface but
 * not has action functions.<br>
 * 
 * 
 */
public final class ProcessInformationSax {

    /**
     * Mutable snapshot of the parse context for one element: the sub-processor handling it, the
     * component it produced, the element's namespace and local name, and whether text was seen.
     */
    public static final class CurrentInfo {

        public SubProcessorSax  m_curSubProc;

        public Object           m_curComp;

        public String           m_curElemNsURI;

        public String           m_curElemLName;

        /**
         * Starts false from the constructor; only the copying setter or a direct field write gives
         * it another value.
         */
        public boolean          m_hasText;

        /*----------------- instance methods -----------------*/

        public CurrentInfo(SubProcessorSax curSubProc_in,
                           Object          curComp_in,
                           String          curElemNsURI_in,
                           String          curElemLName_in    ) {
            // A new context always begins with the text flag cleared.
            setCurrentInfo(curSubProc_in,
                           curComp_in,
                           curElemNsURI_in,
                           curElemLName_in,
                           false);
        }

        /**
         * Copies all five fields from another context, so both then refer to the same
         * sub-processor and component objects.
         */
        public void setCurrentInfo(CurrentInfo src_in) {
            setCurrentInfo(src_in.m_curSubProc,
                           src_in.m_curComp,
                           src_in.m_curElemNsURI,
                           src_in.m_curElemLName,
                           src_in.m_hasText);
        }

        private void setCurrentInfo(SubProcessorSax curSubProc_in,
                                    Object          curComp_in,
                                    String          curElemNsURI_in,
                                    String          curElemLName_in,
                                    boolean         hasText_in       ) {
            m_curSubProc     = curSubProc_in;
            m_curComp        = curComp_in;
            m_curElemNsURI   = curElemNsURI_in;
            m_curElemLName   = curElemLName_in;
            m_hasText        = hasText_in;
        }
    }

    /**
     * Immutable record of an arc together with its from and to labels, as passed through
     * Utils.getNonNullString in registArc.
     */
    public static final class ArcInfo {

        public final Arc    m_arc;

        public final String m_from;

        public final String m_to;

        public ArcInfo(Arc arc_in, String from_in, String to_in) {
            m_arc  = arc_in;
            m_from = from_in;
            m_to   = to_in;
        }

    }  /* end of ArcInfo */

    /**
     * Shared default returned by getLocators and getIsolatedLocators when nothing matches, so
     * callers never receive null.
     */
    private static final List<Locator>      EMPTY_LOCATOR_LIST   =
        new ArrayList<Locator>();

    /**
     * Shared default returned by getArcs for a link with no registered arcs.
     */
    private static final List<ArcInfo>      EMPTY_ARC_INFO_LIST  =
        new ArrayList<ArcInfo>();

    /*---------- instance fields ----------*/

    private XBRLProcessor               m_xbrlProc;

    private XBRLErrorHandler            m_errHandler;

    private LocationHandler             m_locHandler;

    /**
     * Null until setTaxonomySet is called; getValidator returns null in that state.
     */
    private TaxonomySet                 m_taxonomySet;

    private Instance                    m_instance;

    private String                      m_insSysId;

    /**
     * Empty DOM document created once in the constructor and handed out by getEmptyDocument.
     */
    private Document                    m_doc;

    /**
     * Null until setDocumentLocator; both fireSetLocation methods do nothing while it is null.
     */
    private org.xml.sax.Locator         m_loc;

    private final List<String>          m_commentList;

    /**
     * Cache for intern_local: values are the first-seen string instances, not Java-interned.
     */
    private final Map<String, String>   m_strToNrmStrMap =
        new HashMap<String, String>();

    /**
     * Cache for intern: values are results of String.intern().
     */
    private final Map<String, String>   m_strToIntStrMap =
        new HashMap<String, String>();

    /**
     * Per link, maps each label to the locators carrying it, in registration order; one label may
     * have several locators.
     */
    private final
    Map<XLinkDecl, Map<String, List<Locator>>>
                                        m_labelToLocMap  =
        new HashMap<XLinkDecl, Map<String, List<Locator>>>();

    /**
     * Per link, arcs in the order they were registered.
     */
    private final
    Map<XLinkDecl, List<ArcInfo>>       m_arcInfoList    =
        new HashMap<XLinkDecl, List<ArcInfo>>();

    private final
    Map<XLinkDecl, Map<Locator, SubProcessorBaseSax.XBRLDocumentAndFid>>
                                        m_locToAncInfoMap=
        new HashMap<XLinkDecl, Map<Locator, SubProcessorBaseSax.XBRLDocumentAndFid>>();

    private final
    Map<XLinkDecl, Map<Locator, Resource>>
                                        m_locToResMap    =
        new HashMap<XLinkDecl, Map<Locator, Resource>>();

    /**
     * Per link, locators marked acceptable by registOkLocator; getIsolatedLocators reports every
     * locator not in this set.
     */
    private final
    Map<XLinkDecl, Set<Locator>>        m_okLocSet       =
        new HashMap<XLinkDecl, Set<Locator>>();

    /**
     * Maps an element id to its qualified name, filled by registElementName.
     */
    private final
    Map<String, QName>                  m_idToElemNameMap=
        new HashMap<String, QName>();

    private final Map                   m_compCache;

    private final PrefixMap             m_prefixMap;

    private final XBaseMap              m_xbaseMap;


    /*------- constructors -------*/

    public ProcessInformationSax(XBRLProcessor xbrlProc_in) {
        // Fails at once, because the handlers and the empty document below are all obtained from
        // the processor.
        if (xbrlProc_in == null) {
            throw new NullPointerException();
        }
        m_xbrlProc = xbrlProc_in;
        m_errHandler = xbrlProc_in.getErrorHandler();
        m_locHandler = xbrlProc_in.getLocationHandler();
        // Must follow the assignment of m_xbrlProc, since newDocument uses its parser.
        m_doc = newDocument();
        m_commentList = new ArrayList<String>();
        m_compCache                 = new HashMap();
        m_prefixMap                 = new PrefixMap();
        m_xbaseMap                  = new XBaseMap();
    }


    /*----------- instance methods -----------*/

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

    public void setTaxonomySet(TaxonomySet taxSet_in) {
        m_taxonomySet = taxSet_in;
    }

    /**
     * The validator is read through TaxonomySetImpl, so a taxonomy set of another class causes a
     * ClassCastException here.
     */
    public XBRLValidator getValidator() {

        XBRLValidator   validator;

        validator = null;

        if (m_taxonomySet != null) {
            validator = ((TaxonomySetImpl) m_taxonomySet).getValidator();
        }

        return validator;

    }  // getValidator()


    public Instance getInstance() {
        return m_instance;
    }

    public void setInstance(Instance instance_in) {
        m_instance = instance_in;
    }

    public String getInstanceSystemId() {
        return m_insSysId;
    }

    public void setInstanceSystemId(String sysId_in) {
        m_insSysId = sysId_in;
    }

    public void setDocumentLocator(org.xml.sax.Locator loc_in) {
        m_loc = loc_in;
    }

    public org.xml.sax.Locator getDocumentLocator() {
        return m_loc;
    }

    /**
     * Builds a fresh document on each call, unlike getEmptyDocument which returns the same one.
     */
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
     * Equal strings from different parse events come back as the same Java-interned reference.
     */
    public String intern(String str_in) {
        return intern_sub(str_in, m_strToIntStrMap, true);
    }

    /**
     * Equal strings come back as whichever instance was cached first, without Java interning.
     */
    public String intern_local(String str_in) {
        return intern_sub(str_in, m_strToNrmStrMap, false);
    }

    /**
     * For example, " abc " with doTrim_in true and useGlbMap_in false yields the locally cached
     * "abc"; a null input returns null before any trimming.
     */
    public String trimIntern(String str_in,
                             boolean doTrim_in,
                             boolean useGlbMap_in) {
        if (str_in == null) {
            return null;
        }
        String str = doTrim_in ? str_in.trim() : str_in;

        return useGlbMap_in ? intern(str) : intern_local(str);
    }

    // Returns the cached string for str_in, caching it (Java-interned if requested) on first use.
    private String intern_sub(String        str_in,
                              Map<String, String> intMap_in,
                              boolean       isJavaIntern_in) {
        if (str_in == null) {
            return null;
        }
        // The first string stored for a key wins; later equal strings are replaced by it.
        String intStr = intMap_in.get(str_in);

        if (intStr == null) {
            intStr = isJavaIntern_in ? str_in.intern() : str_in;
            intMap_in.put(str_in, intStr);
        }
        return intStr;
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

    /**
     * Two-level lookup: an unknown link or an unknown label both give the shared empty list.
     */
    public List<Locator> getLocators(XLinkDecl decl_in, String label_in) {
        Map         labelToLocMap = m_labelToLocMap.get(decl_in);
        List<Locator> locList = labelToLocMap != null ? (List<Locator>) labelToLocMap.get(label_in) : null;

        return locList != null ? locList : EMPTY_LOCATOR_LIST;
    }

    /**
     * The set for a link is created on first use; registering the same locator twice leaves one
     * entry.
     */
    public void registOkLocator(XLinkDecl owner_in, Locator loc_in) {
        Set<Locator>    locSet = m_okLocSet.get(owner_in);

        if (locSet == null) {
            locSet = new HashSet<Locator>();
            m_okLocSet.put(owner_in, locSet);
        }
        if (!locSet.contains(loc_in)) {
            locSet.add(loc_in);
        }
    }

    // Returns the locators of a link that were never registered as OK locators.
    public List<Locator> getIsolatedLocators(XLinkDecl owner_in) {
        // The result list is only created when an isolated locator is found, so an all-OK link
        // returns the shared empty list.
        List<Locator>   locs     = null;
        Map         locMap     = m_labelToLocMap.get(owner_in);
        Set         okLocSet   = m_okLocSet.get(owner_in);

        if (locMap != null) {

            int locCount;
            List<Locator> locList;

            // Iterates the label map's values, so the result is grouped by label in hash order
            // rather than overall registration order.
            for (Object obj : locMap.values()) {

                locList = (List<Locator>) obj;
                locCount = locList.size();

                Locator loc;

                for ( int i = 0; i < locCount; ++i ) {

                    loc = locList.get(i);

                    // With no OK set for this link, every registered locator counts as isolated.
                    if ( okLocSet == null || !okLocSet.contains( loc ) ) {

                        if ( locs == null ) {

                            locs = new ArrayList<Locator>();

                        }

                        locs.add(loc);

                    }


                }  /* end of for loop */


            }  /* end of for loop */


        }

        return locs != null ? locs : EMPTY_LOCATOR_LIST;

    }


    public List<ArcInfo> getArcs(XLinkDecl owner_in) {
        List<ArcInfo> arcList = m_arcInfoList.get(owner_in);

        return arcList != null ? arcList : EMPTY_ARC_INFO_LIST;
    }

    /**
     * Returns null when either the link or the locator has no anchor info registered.
     */
    public SubProcessorBaseSax.XBRLDocumentAndFid getAnchorInfo(XLinkDecl owner_in, Locator loc_in) {
        Map anchorInfoMap = m_locToAncInfoMap.get(owner_in);

        return anchorInfoMap != null ? (SubProcessorBaseSax.XBRLDocumentAndFid) anchorInfoMap.get(loc_in) : null;
    }

    /**
     * Returns null when either the link or the locator has no resource registered.
     */
    public Resource getResource(XLinkDecl owner_in, Locator loc_in) {
        Map resMap = m_locToResMap.get(owner_in);

        return resMap != null ? (Resource) resMap.get(loc_in) : null;
    }

    /**
     * Keys the locator under its owning link and its label after Utils.getNonNullString, so
     * lookups by label must use the same form.
     */
    public void registLocator(Locator loc_in) {
        XLinkDecl ownerDecl = loc_in.getOwnerXLinkDecl();
        String loc_label = Utils.getNonNullString(loc_in.getLabel());

        Map         labelToLocMap = m_labelToLocMap.get(ownerDecl);

        if (labelToLocMap == null) {
            labelToLocMap = new HashMap();
            m_labelToLocMap.put(ownerDecl, labelToLocMap);
        }

        List<Locator> locs = (List<Locator>) labelToLocMap.get(loc_label);

        if (locs == null) {
            locs = new ArrayList<Locator>();
            labelToLocMap.put(loc_label, locs);
        }

        // Appended without a duplicate check; registering one locator twice lists it twice.
        locs.add(loc_in);
    }

    /**
     * From and to labels go through Utils.getNonNullString like locator labels, so they can be
     * matched against keys in m_labelToLocMap.
     */
    public void registArc(Arc arc_in, String from_in, String to_in) {
        XLinkDecl ownerDecl = arc_in.getOwnerXLinkDecl();
        String arc_from = Utils.getNonNullString(from_in);
        String arc_to   = Utils.getNonNullString(to_in);

        List<ArcInfo> arcList = m_arcInfoList.get(ownerDecl);

        if (arcList == null) {
            arcList = new ArrayList<ArcInfo>();
            m_arcInfoList.put(ownerDecl, arcList);
        }

        arcList.add(new ArcInfo(arc_in, arc_from, arc_to));
    }

    public void registAnchorInfo(Locator loc_in, SubProcessorBaseSax.XBRLDocumentAndFid ancInfo_in) {
        XLinkDecl ownerDecl = loc_in.getOwnerXLinkDecl();

        Map anchorInfoMap = m_locToAncInfoMap.get(ownerDecl);

        if (anchorInfoMap == null) {
            anchorInfoMap = new HashMap();
            m_locToAncInfoMap.put(ownerDecl, anchorInfoMap);
        }

        // A later registration for the same locator replaces the earlier anchor info.
        anchorInfoMap.put(loc_in, ancInfo_in);
    }

    public void registResource(Locator loc_in, Resource res_in) {
        XLinkDecl ownerDecl = loc_in.getOwnerXLinkDecl();
        Map resMap = m_locToResMap.get(ownerDecl);

        if (resMap == null) {
            resMap = new HashMap();
            m_locToResMap.put(ownerDecl, resMap);
        }

        // A later registration for the same locator replaces the earlier resource.
        resMap.put(loc_in, res_in);
    }

    /**
     * Clears four per-link tables; the OK-locator set and the id-to-name map are left as they are.
     */
    public void removedLinkInfo(XLinkDecl key_in) {
        m_labelToLocMap.remove(key_in);
        m_arcInfoList.remove(key_in);
        m_locToAncInfoMap.remove(key_in);
        m_locToResMap.remove(key_in);
    }

    /**
     * Empty ids and null names are ignored; a later name for the same id overwrites the earlier
     * one.
     */
    public void registElementName(String id_in, QName name_in) {
        if (SAXProcUtils.isEmpty(id_in)) { return; }
        if (name_in == null) { return; }
        m_idToElemNameMap.put(id_in, name_in);
    }

    /**
     * An empty id returns null without consulting the map.
     */
    public QName getElementName(String id_in) {
        return SAXProcUtils.isEmpty(id_in) ?
            null : m_idToElemNameMap.get(id_in);
    }

    /**
     * Reports the current SAX position (public id, system id, line, column) for the component,
     * only when both a location handler and a locator exist.
     */
    public void fireSetLocation(Object       component_in) {
        if (m_locHandler != null && m_loc != null) {
            m_locHandler.setLocation(
                                   component_in,
                                   m_loc.getPublicId(),
                                   m_loc.getSystemId(),
                                   m_loc.getLineNumber(),
                                   m_loc.getColumnNumber() );
        }
    }

    /**
     * Same as above, but also passes the public and system ids of the referenced resource ahead of
     * the current position.
     */
    public void fireSetLocation(Object       component_in,
                                String       refPublicId_in,
                                String       refSystemId_in) {
        if (m_locHandler != null && m_loc != null) {
            m_locHandler.setLocation(
                                   component_in,
                                   refPublicId_in,
                                   refSystemId_in,
                                   m_loc.getPublicId(),
                                   m_loc.getSystemId(),
                                   m_loc.getLineNumber(),
                                   m_loc.getColumnNumber() );
        }
    }


}  /* end of class ProcessInformationSax */

// end of ProcessInformationSax.java
