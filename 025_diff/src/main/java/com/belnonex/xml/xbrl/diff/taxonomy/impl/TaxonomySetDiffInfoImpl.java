/*
 * Compares two taxonomy sets and builds cached lists of differences: XML schema diffs, linkbase
 * diffs and link model diffs for each link-property index from 0 to 5, DTS-part models, and a
 * dimensional taxonomy diff. The constructor calls init. Init can first register pairs of
 * equivalent element declarations in the shared diff-info map, and only then calls every lazy
 * getter, so the getters run with those pairs already in place. Schemas and linkbases are filtered
 * per side with isTargetDocument and paired with DiffUtils.getDiffList using an equivalence
 * comparator. Each pair becomes a per-document diff object, which is kept only if it reports a
 * difference. isModified caches whether any of these results is non-empty.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.DTSPartModelImpl;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl.DimensionalTaxonomyDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.processor.DimensionalTaxonomyResolver;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffConstants;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.DimensionDiffUtils;
import com.belnonex.xml.xbrl.diff.util.EmptyErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Taxonomy Set Difference Information Implementation
 */
public class TaxonomySetDiffInfoImpl extends XBRLRootDiffInfoImpl
    implements TaxonomySetDiffInfo {

    /**
     * Three-state cache for isModified: null until the first call, then the computed answer, which
     * is never recomputed.
     */
    private Boolean m_modified;

    /**
     * Cached schema diff list; null means not yet built, and a skipped or empty comparison is
     * cached as EMPTY_DIFF_INFO_LIST.
     */
    private DiffInfoList m_schemaDiffInfoList;

    /**
     * One cached list per link-property index 0 to 5; the array is created on first use and each
     * slot is filled lazily.
     */
    private DiffInfoList[] m_linkbaseDiffInfoList;

    /**
     * Stays null when dimension processing is off, not targeted, or neither set is dimensional, so
     * in those cases the getter re-runs its cheap checks on each call.
     */
    private DimensionalTaxonomyDiffInfo m_dimTaxDiffInfo;

    /**
     * Ensures equivalences are registered at most once, because init runs again from
     * isModified_sub.
     */
    private boolean m_elemMapCreated;


    /**
     * Builds every difference list eagerly, since the constructor ends by calling init.
     */
    public TaxonomySetDiffInfoImpl(TaxonomySet ts1, TaxonomySet ts2,
                                   InnerInformation inInfo,
                                   DiffOption diffOption) {

        // The first two superclass arguments are null; the two taxonomy sets are passed as the
        // compared pair.
        super(null, null, ts1, ts2, inInfo, diffOption);
        init();
    }


    /**
     * Order matters: the element-declaration equivalence map is built before any list, then come
     * link models, DTS-part models, schemas, linkbases and the dimensional diff. Because each
     * getter caches its result, a second call mostly returns cached values.
     */
    private void init() {

        // The map is built only when an object comparator is supplied or element-name-change
        // inference is enabled, and only on the first pass.
        if (
            (m_inInfo.getObjectComparator() != null ||
             m_option.isInferElemNameChangeEnabled()) && !m_elemMapCreated) {

            // infer element change
            if (DiffConstants.MOVE_ELEM) {
                // With MOVE_ELEM, declarations from all schemas are pooled so that an element can
                // pair with one in a different schema; otherwise pairing happens only inside
                // matched schema pairs.
                makeElementDeclMap_moveElem();

            } else {
                makeElementDeclMap();
            }
            m_elemMapCreated = true;
        }

        // process all link models
        for (short i = 0; i <= 5; i++) {
            // Called for its side effect of filling the cache for indices 0 through 5; the
            // returned list is discarded.
            getLinkModelDiffInfoList(i);
        }

        // process DTS-part models
        getDTSPartModelDiffInfoList();

        getXMLSchemaDiffInfoList();

        for (short i = 0; i <= 5; i++) {
            getLinkbaseDiffInfoList(i);
        }

        // process dimension taxonomy
        getDimensionalTaxonomyDiffInfo();
    }


    /**
     * Evaluated once; later changes to the underlying lists are not reflected in the cached
     * answer.
     */
    protected boolean isModified() {

        if (m_modified == null) {
            m_modified = isModified_sub();
        }
        return (m_modified).booleanValue();
    }


    /**
     * Runs init, then returns true at the first non-empty category, checking them in the same
     * order init builds them. The dimensional check works because its getter returns null unless
     * that diff is different.
     */
    private boolean isModified_sub() {

        init();

        // check link models
        for (short i = 0; i <= 5; i++) {
            DiffInfoList diffInfoList = getLinkModelDiffInfoList(i);
            if (diffInfoList.size() > 0) {
                return true;
            }
        }

        // check DTS-part models
        if (getDTSPartModelDiffInfoList().size() > 0) {
            return true;
        }
        if (getXMLSchemaDiffInfoList().size() > 0) {
            return true;
        }
        for (short i = 0; i <= 5; i++) {
            DiffInfoList diffInfoList = getLinkbaseDiffInfoList(i);
            if (diffInfoList.size() > 0) {
                return true;
            }
        }

        // check dimension taxonomy
        if (getDimensionalTaxonomyDiffInfo() != null) {
            return true;
        }
        return false;
    }


    /**
     * get first taxonomy set
     */
    public final TaxonomySet getFirstTaxonomySet() {

        return (TaxonomySet) getFirstObject();
    }


    /**
     * get second taxonomy set
     */
    public final TaxonomySet getSecondTaxonomySet() {

        return (TaxonomySet) getSecondObject();
    }


    /**
     * Create element/declaration map
     */
    private void makeElementDeclMap() {

        // Pairs the target schemas of both sets, then inside each pair matches element
        // declarations by name and registers each fully matched pair as equivalent in the
        // diff-info map. Example: a schema pair whose first side declares x and y and whose second
        // side declares x and z registers x with x, while y and z stay one-sided and are not
        // registered unless inference pairs them.
        TaxonomySet ts1 = getFirstTaxonomySet();
        TaxonomySet ts2 = getSecondTaxonomySet();

        // schemas
        if (m_option.isProcXmlSchemasEnabled() &&
            isTargetClass(ts1, ts2, "getXMLSchemaDiffInfoList")) {

            XBRLDocumentList list1 = getAllSchemas(ts1, true);
            XBRLDocumentList list2 = getAllSchemas(ts2, false);

            DiffList diffList = DiffUtils.getDiffList(
                DiffUtils.asList(list1),
                DiffUtils.asList(list2),
                new DiffComparator() {
                    public boolean isEquivalent(Object object1,
                                                Object object2) {

                        return DiffUtils.isEquivalent(
                            (XMLSchema) object1, (XMLSchema) object2,
                            m_inInfo, m_option);
                    }
                },
                m_inInfo, m_option);

            // compare schemas
            int diffCount = diffList.size();
            for (int index = 0; index < diffCount; index++) {
                XMLSchema schema1 = (XMLSchema) diffList.getFirst(index);
                XMLSchema schema2 = (XMLSchema) diffList.getSecond(index);

                // Declarations are compared when the schema pair itself is a target or, with
                // added/removed document component registration enabled, whenever
                // element-declaration lists are a target at all; a null schema contributes
                // EMPTY_ELEMENT_DECL_LIST, so every declaration on the other side comes out
                // unpaired.
                if (
                    isTargetClass(schema1, schema2, "getElementDeclDiffInfoList") ||
                    (
                        m_option.isRegistAddedRemovedDocCompEnabled() &&
                        isTargetClass("getElementDeclDiffInfoList"))
                ) {

                    // compare element declarations
                    ElementDeclList elemList1 =
                        (schema1 != null) ?
                            schema1.getElementDecls() :
                            DiffUtils.EMPTY_ELEMENT_DECL_LIST;
                    ElementDeclList elemList2 =
                        (schema2 != null) ?
                            schema2.getElementDecls() :
                            DiffUtils.EMPTY_ELEMENT_DECL_LIST;

                    List<ElementDecl> elemDeclList1 = DiffUtils.asList(elemList1);
                    List<ElementDecl> elemDeclList2 = DiffUtils.asList(elemList2);
                    // Equality of names alone decides equivalence, since both declarations already
                    // come from one matched schema pair.
                    DiffComparator declComp =
                        new DiffComparator() {
                            public boolean isEquivalent(Object object1,
                                                        Object object2) {

                                final ElementDecl elem1 = (ElementDecl) object1;
                                final ElementDecl elem2 = (ElementDecl) object2;

                                return DiffUtils.equals(
                                    elem1.getName(), elem2.getName());
                            }
                        };
                    DiffList elemDiffList = DiffUtils.getDiffList(
                        elemDeclList1, elemDeclList2,
                        declComp, m_inInfo, m_option);

                    // for inferring...
                    if (m_option.isInferElemNameChangeEnabled()) {
                        // When name-change inference is on, fixDiffListForElementDeclaration
                        // reworks the list with the same comparator, and its result replaces the
                        // original list for registration.
                        elemDiffList = DiffUtils.fixDiffListForElementDeclaration(
                            getXBRLRootDiffInfo(), elemDiffList,
                            declComp, m_inInfo, m_option);
                    }

                    int elemDiffCount = elemDiffList.size();
                    for (int index2 = 0; index2 < elemDiffCount; index2++) {
                        ElementDecl elemDecl1 =
                            (ElementDecl) elemDiffList.getFirst(index2);
                        ElementDecl elemDecl2 =
                            (ElementDecl) elemDiffList.getSecond(index2);

                        // Only entries with both sides present are registered; entries with one
                        // null side are additions or removals.
                        if (
                            elemDecl1 != null && elemDecl2 != null) {

                            // for equivalent element declarations
                            m_inInfo.getDiffInfoMap().registEquivalent(
                                elemDecl1, elemDecl2);
                        }
                    }
                }
            }
        }
    }


    // move element declarations!
    private void makeElementDeclMap_moveElem() {

        // Flattens the declarations of all target schemas on each side into a single list, so
        // pairing is not limited to one schema pair. Two declarations match only when their names
        // are equal and DiffUtils.isEquivalent accepts their owner schemas.
        TaxonomySet ts1 = getFirstTaxonomySet();
        TaxonomySet ts2 = getSecondTaxonomySet();

        if (m_option.isProcXmlSchemasEnabled() &&
            isTargetClass(ts1, ts2, "getXMLSchemaDiffInfoList")) {

            XBRLDocumentList list1 = getAllSchemas(ts1, true);
            XBRLDocumentList list2 = getAllSchemas(ts2, false);

            // Unlike makeElementDeclMap, there is no per-schema-pair check and no added/removed
            // option here; only the class-level target check applies.
            if (isTargetClass("getElementDeclDiffInfoList")) {

                // compare element declarations
                List<ElementDecl> elemDeclList1 = getElementDeclList(list1);
                List<ElementDecl> elemDeclList2 = getElementDeclList(list2);

                DiffComparator declComp =
                    new DiffComparator() {
                        public boolean isEquivalent(Object object1,
                                                    Object object2) {

                            final ElementDecl elem1 = (ElementDecl) object1;
                            final ElementDecl elem2 = (ElementDecl) object2;

                            XMLSchema xs1 = elem1.getOwnerXMLSchema();
                            XMLSchema xs2 = elem2.getOwnerXMLSchema();

                            return DiffUtils.equals(
                                elem1.getName(), elem2.getName()) &&
                                DiffUtils.isEquivalent(xs1, xs2,
                                                       m_inInfo, m_option);
                        }
                    };
                DiffList elemDiffList = DiffUtils.getDiffList(
                    elemDeclList1, elemDeclList2,
                    declComp, m_inInfo, m_option);

                // for inferring...
                if (m_option.isInferElemNameChangeEnabled()) {
                    elemDiffList = DiffUtils.fixDiffListForElementDeclaration(
                        getXBRLRootDiffInfo(), elemDiffList,
                        declComp, m_inInfo, m_option);
                }

                int elemDiffCount = elemDiffList.size();
                for (int index2 = 0; index2 < elemDiffCount; index2++) {
                    ElementDecl elemDecl1 =
                        (ElementDecl) elemDiffList.getFirst(index2);
                    ElementDecl elemDecl2 =
                        (ElementDecl) elemDiffList.getSecond(index2);

                    if (elemDecl1 != null && elemDecl2 != null) {

                        // for equivalent element declarations
                        m_inInfo.getDiffInfoMap().registEquivalent(
                            elemDecl1, elemDecl2);
                    }
                }
            }
        }
    }


    /**
     * Concatenates declarations in schema order and then in declaration order, keeping any
     * duplicates; every entry of schemaList is cast to XMLSchema.
     */
    private List getElementDeclList(XBRLDocumentList schemaList) {

        List<ElementDecl> elements = new ArrayList<ElementDecl>();

        int sct = schemaList.size();
        for (int i = 0; i < sct; i++) {

            XMLSchema schema = (XMLSchema) schemaList.get(i);
            ElementDeclList elemList = schema.getElementDecls();

            int ect = elemList.size();
            for (int j = 0; j < ect; j++) {
                elements.add(elemList.get(j));
            }
        }
        return elements;
    }


    /**
     * Get schema difference info list
     */
    public final DiffInfoList getXMLSchemaDiffInfoList() {

        // Assigning the empty list before the checks means a disabled or untargeted comparison is
        // cached as empty and not retried.
        if (m_schemaDiffInfoList == null) {
            m_schemaDiffInfoList = EMPTY_DIFF_INFO_LIST;

            TaxonomySet ts1 = getFirstTaxonomySet();
            TaxonomySet ts2 = getSecondTaxonomySet();

            if (m_option.isProcXmlSchemasEnabled() &&
                isTargetClass(ts1, ts2, "getXMLSchemaDiffInfoList")) {

                XBRLDocumentList list1 = getAllSchemas(ts1, true);
                XBRLDocumentList list2 = getAllSchemas(ts2, false);

                m_schemaDiffInfoList = getXMLSchemaDiffInfoList(list1, list2);
            }
        }
        // sort is applied on every call, not only when the list is first built.
        return sort(m_schemaDiffInfoList);
    }


    /**
     * Copies into a new list only the schemas that isTargetDocument accepts for the given side;
     * inFirst selects the first or the second set, and the list returned by m_inInfo is left
     * unchanged.
     */
    private XBRLDocumentList getAllSchemas(TaxonomySet ts, boolean inFirst) {

        XBRLDocumentList list = m_inInfo.getAllSchemas(ts);

        XBRLDocumentListImpl list1 = new XBRLDocumentListImpl();

        int ct1 = list.size();
        for (int i = 0; i < ct1; i++) {

            XMLSchema schema = (XMLSchema) list.get(i);
            if (isTargetDocument(schema, inFirst)) {
                list1.add(schema);
            }
        }
        return list1;
    }


    /**
     * Get linkbase difference info list
     */
    public final DiffInfoList getLinkbaseDiffInfoList(short linkProps) {

        // Rejects indices outside 0 to 5 before the six-slot array is touched, which also keeps
        // the array access in range.
        if ((linkProps < 0) || (linkProps > 5)) {
            throw new IllegalArgumentException();
        }

        if (m_linkbaseDiffInfoList == null) {
            m_linkbaseDiffInfoList = new DiffInfoList[6];
        }

        if (m_linkbaseDiffInfoList[linkProps] == null) {
            // The slot gets an empty list first, so an index that is disabled or not targeted is
            // cached as empty rather than rebuilt.
            m_linkbaseDiffInfoList[linkProps] = new DiffInfoListImpl();

            TaxonomySet ts1 = getFirstTaxonomySet();
            TaxonomySet ts2 = getSecondTaxonomySet();

            // The target key includes the index; for linkProps 3 the checked name is
            // "getLinkbaseDiffInfoList(3)".
            if (m_option.isProcLinkbasesEnabled() &&
                isTargetClass(ts1, ts2, "getLinkbaseDiffInfoList(" +
                                         linkProps + ")")) {

                XBRLDocumentList list1 = getAllLinkbases(ts1, linkProps, true);
                XBRLDocumentList list2 = getAllLinkbases(ts2, linkProps, false);

                m_linkbaseDiffInfoList[linkProps] =
                    getLinkbaseDiffInfoList(list1, list2);
            }
        }
        return sort(m_linkbaseDiffInfoList[linkProps]);
    }


    /**
     * Same side filtering as getAllSchemas, applied to the linkbases m_inInfo returns for one
     * link-property index.
     */
    private XBRLDocumentList getAllLinkbases(TaxonomySet ts, short linkProps,
                                             boolean inFirst) {

        XBRLDocumentList list = m_inInfo.getAllLinkbases(ts, linkProps);

        XBRLDocumentListImpl list1 = new XBRLDocumentListImpl();

        int ct1 = list.size();
        for (int i = 0; i < ct1; i++) {

            Linkbase linkbase = (Linkbase) list.get(i);
            if (isTargetDocument(linkbase, inFirst)) {
                list1.add(linkbase);
            }
        }
        return list1;
    }


    /**
     * get all DTS-part models
     */
    protected final List getAllDTSPartModels(Object object, boolean inFirst) {

        // Walks each primary schema and everything reachable from it, then adds the primary
        // linkbases for indices 0 to 5. Top-level entries have a null parent and are added only
        // outside instance diffs and when isTargetDocument(null, inFirst) accepts. schemaSet is
        // shared by all primaries, so a schema reachable from several primaries is expanded once.
        TaxonomySet ts = (TaxonomySet) object;

        Set<XMLSchema> schemaSet = new HashSet<XMLSchema>();
        List<DTSPartModelImpl> list = new ArrayList<DTSPartModelImpl>();

        XBRLDocumentList schemas = ts.getPrimarySchemas();
        int ct1 = schemas.size();
        for (int i = 0; i < ct1; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);

            if (!m_inInfo.isInstanceDiffInfo() &&
                isTargetDocument(null, inFirst)) {
                list.add(new DTSPartModelImpl(null, schema, null,
                                              (short) 0));
            }
            // Recursion happens even when the primary schema's own entry was not added.
            embedDTSPartModels(schema, list, schemaSet, inFirst);
        }

        for (short i = 0; i <= 5; i++) {
            XBRLDocumentList primaries = ts.getPrimaryLinkbases(i);
            int ct2 = primaries.size();
            for (int j = 0; j < ct2; j++) {

                Linkbase linkbase = (Linkbase) primaries.get(j);
                if (!m_inInfo.isInstanceDiffInfo() &&
                    isTargetDocument(null, inFirst)) {
                    list.add(new DTSPartModelImpl(null, linkbase, null, i));
                }
            }
        }
        return list;
    }


    /**
     * Depth-first walk in which each base, included or linkbase-reference edge becomes a
     * DTSPartModelImpl with this schema as parent. The target test uses the parent schema, not the
     * child. Example: if A has base B and B has base A, visiting A adds A to B and recurses into
     * B, which adds B to A, and the recursion into A returns at once.
     */
    private void embedDTSPartModels(XMLSchema schema,
                                    List<DTSPartModelImpl> list,
                                    Set<XMLSchema> schemas, boolean inFirst) {

        if (schemas.contains(schema)) {
            return;
        }
        // Marked before recursing, so a cycle back to this schema stops at the contains check.
        schemas.add(schema);

        // schema-base schemas
        XBRLDocumentList baseSchemas = schema.getBaseSchemas();
        int ct1 = baseSchemas.size();
        for (int i = 0; i < ct1; i++) {

            XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i);
            if (isTargetDocument(schema, inFirst)) {
                list.add(new DTSPartModelImpl(schema, baseSchema, null,
                                              (short) 0));
            }
            embedDTSPartModels(baseSchema, list, schemas, inFirst);
        }

        // schema-included schemas
        XBRLDocumentList includedSchemas = schema.getIncludedSchemas();
        int ct2 = includedSchemas.size();
        for (int i = 0; i < ct2; i++) {

            XMLSchema includedSchema = (XMLSchema) includedSchemas.get(i);
            // Included schemas use the constructor with the extra true flag, which distinguishes
            // them from base-schema entries.
            if (isTargetDocument(schema, inFirst)) {
                list.add(new DTSPartModelImpl(schema, includedSchema, null,
                                              (short) 0,
                                              true));
            }
            embedDTSPartModels(includedSchema, list, schemas, inFirst);
        }

        for (short i = 0; i <= 5; i++) {

            // linkbase-refs
            XBRLDocumentList linkbases = schema.getLinkbases(i);
            int ct3 = linkbases.size();
            for (int j = 0; j < ct3; j++) {

                Linkbase linkbase = (Linkbase) linkbases.get(j);
                // Linkbase references carry their SimpleLinkProps and the link-property index i.
                SimpleLinkProps simpleLinkProps =
                    schema.getLinkbaseRefProps(i, linkbase);
                if (isTargetDocument(schema, inFirst)) {
                    list.add(new DTSPartModelImpl(schema, linkbase,
                                                  simpleLinkProps, i));
                }
            }
        }
    }


    /**
     * get infomation for diffenrence of link models
     */
    public final DiffInfoList getLinkModelDiffInfoList(short linkProps) {

        // Applies the same 0 to 5 range as the linkbase lists before delegating to the superclass.
        if ((linkProps >= 0) && (linkProps <= 5)) {
            return super.getLinkModelDiffInfoList(linkProps);
        }
        throw new IllegalArgumentException();
    }


    /**
     * get dimensional taxonomy difference information
     */
    public final DimensionalTaxonomyDiffInfo getDimensionalTaxonomyDiffInfo() {

        // Built only when dimension processing is enabled, the call is targeted, and at least one
        // set is dimensional. A resolver from m_inInfo is tried first, and any side it leaves null
        // is built by a local dimension processor. Either side can still be null if creation
        // throws.
        if (m_dimTaxDiffInfo == null) {
            TaxonomySet ts1 = getFirstTaxonomySet();
            TaxonomySet ts2 = getSecondTaxonomySet();

            if (m_option.isProcDimensionEnabled() &&
                isTargetClass(ts1, ts2, "getDimensionalTaxonomyDiffInfo")) {

                if (
                    DimensionDiffUtils.isDimensionalTaxonomy(ts1) ||
                    DimensionDiffUtils.isDimensionalTaxonomy(ts2)) {

                    DimensionalTaxonomy dTax1 = null;
                    DimensionalTaxonomy dTax2 = null;

                    DimensionalTaxonomyResolver dTaxResolver =
                        m_inInfo.getDimensionalTaxonomyResolver();
                    if (dTaxResolver != null) {
                        dTax1 = dTaxResolver.createDimensionalTaxonomy(ts1);
                        dTax2 = dTaxResolver.createDimensionalTaxonomy(ts2);
                    }

                    // A single processor is created and shared for both sides when either one is
                    // missing.
                    if (dTax1 == null || dTax2 == null) {

                        // create dimensional taxonomy
                        XBRLDimensionProcessor dimProc =
                            createDimensionProcessor();

                        if (dTax1 == null) {
                            dTax1 = createDimensionalTaxonomy(dimProc, ts1);
                        }
                        if (dTax2 == null) {
                            dTax2 = createDimensionalTaxonomy(dimProc, ts2);
                        }
                    }

                    m_dimTaxDiffInfo = new DimensionalTaxonomyDiffInfoImpl(
                        this, dTax1, dTax2, m_inInfo, m_option);
                }
            }
        }

        // The cached object is returned only when it reports a difference; otherwise the result is
        // null, which isModified_sub treats as unmodified.
        return (m_dimTaxDiffInfo != null) && m_dimTaxDiffInfo.isDifferent() ?
            m_dimTaxDiffInfo : null;
    }


    private XBRLDimensionProcessor createDimensionProcessor() {

        XBRLDimensionProcessor dimProc = new XBRLDimensionProcessor();

        // An EmptyErrorHandler is installed before the processor is used.
        dimProc.setErrorHandler(new EmptyErrorHandler());
        return dimProc;
    }


    /**
     * An XBRLDimensionException is caught and turned into a null return, which the caller passes
     * on to DimensionalTaxonomyDiffInfoImpl.
     */
    private DimensionalTaxonomy createDimensionalTaxonomy(
        XBRLDimensionProcessor dimProc, TaxonomySet ts) {

        DimensionalTaxonomy dTax = null;
        try {
            dTax = dimProc.createDimensionalTaxonomy(ts);

        } catch (XBRLDimensionException ex) {
        }
        return dTax;
    }


    // retrieve root relation links
    protected final LinkList getRootRelationLinks(Object object,
                                                  short linkRole) {

        // The object must be a TaxonomySet, because it is cast without a check.
        return ((TaxonomySet) object).getRootRelationLinks(linkRole);
    }


    // get resource link for link role
    protected final ResourceLink getResourceLink(Object object,
                                                 short linkRole) {

        return ((TaxonomySet) object).getResourceLink(linkRole);
    }


    // embed diff info lists
    protected final void embedDiffInfoLists(List list) {

        // After the superclass entries, adds the non-empty linkbase lists for indices 0 to 5 and
        // then the non-empty link model lists, so linkbase lists always come first and empty lists
        // are skipped.
        super.embedDiffInfoLists(list);

        // embed standard and custom linkbase diff infos
        for (short i = 0; i <= 5; i++) {
            DiffInfoList diffInfoList = getLinkbaseDiffInfoList(i);
            if (diffInfoList.size() > 0) {
                list.add(diffInfoList);
            }
        }

        // embed XBRL link model diff infos
        for (short i = 0; i <= 5; i++) {
            DiffInfoList diffInfoList = getLinkModelDiffInfoList(i);
            if (diffInfoList.size() > 0) {
                list.add(diffInfoList);
            }
        }
    }


    /**
     * Returns the shared empty list when both sides are empty. Otherwise it pairs schemas with
     * DiffUtils.isEquivalent, wraps each pair in XMLSchemaDiffInfoImpl (either side can be null
     * for an added or removed schema), and keeps only the pairs that report a difference.
     */
    private DiffInfoList getXMLSchemaDiffInfoList(XBRLDocumentList list1,
                                                  XBRLDocumentList list2) {

        if ((list1.size() == 0) && (list2.size() == 0)) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(list1), DiffUtils.asList(list2),
            new DiffComparator() {
                public boolean isEquivalent(Object object1, Object object2) {

                    return DiffUtils.isEquivalent(
                        (XMLSchema) object1, (XMLSchema) object2,
                        m_inInfo, m_option);
                }
            },
            m_inInfo, m_option);

        int count = diffList.size();
        for (int i = 0; i < count; i++) {

            XMLSchema schema1 = (XMLSchema) diffList.getFirst(i);
            XMLSchema schema2 = (XMLSchema) diffList.getSecond(i);

            XMLSchemaDiffInfoImpl schemaDiffInfo =
                new XMLSchemaDiffInfoImpl(
                    getTaxonomySetDiffInfo(), this, schema1, schema2,
                    m_inInfo, m_option);
            if (schemaDiffInfo.isDifferent()) {
                diffInfoList.add(schemaDiffInfo);
            }
        }
        return diffInfoList;
    }


    /**
     * Same pairing and filtering as the schema version, applied to linkbases with
     * LinkbaseDiffInfoImpl.
     */
    private DiffInfoList getLinkbaseDiffInfoList(XBRLDocumentList list1,
                                                 XBRLDocumentList list2) {

        if ((list1.size() == 0) && (list2.size() == 0)) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(list1),
            DiffUtils.asList(list2),
            new DiffComparator() {
                public boolean isEquivalent(Object object1,
                                            Object object2) {

                    return DiffUtils.isEquivalent(
                        (Linkbase) object1, (Linkbase) object2,
                        m_inInfo, m_option);
                }
            },
            m_inInfo, m_option);

        int count = diffList.size();
        for (int i = 0; i < count; i++) {

            Linkbase lb1 = (Linkbase) diffList.getFirst(i);
            Linkbase lb2 = (Linkbase) diffList.getSecond(i);

            LinkbaseDiffInfoImpl diffInfo = new LinkbaseDiffInfoImpl(
                getTaxonomySetDiffInfo(), this, lb1, lb2,
                m_inInfo, m_option);

            if (diffInfo.isDifferent()) {
                diffInfoList.add(diffInfo);
            }
        }
        return diffInfoList;
    }


    // can update added/removed?
    protected boolean canUpdateAddedRemoved() {

        // Fixed to false for taxonomy set diffs.
        return false;
    }
}
