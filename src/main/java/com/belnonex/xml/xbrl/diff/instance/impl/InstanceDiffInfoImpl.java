/*
 * Compares two XBRL instances and exposes their differences as lists of diff infos for contexts,
 * units, DTS part models and link models, plus document-level flags. The constructor runs
 * initDiffInfos. It first builds a taxonomy-set diff when the option allows, then fills the lazily
 * cached lists, so the taxonomy-set diff has to exist before the DTS part model list is cached.
 * Schema, linkbase and link type 0 to 5 queries go to the taxonomy-set diff. Document attributes
 * go to a private XBRLDocument wrapper and child elements to a private InstanceElement wrapper.
 * The delegating getters fall back to an empty list, false or null when their wrapper is absent.
 * isModified and getTypeOfSelf compute once and cache their answer.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DTSPartModelImpl;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDocumentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.TaxonomySetDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;

public final class InstanceDiffInfoImpl extends XBRLRootDiffInfoImpl implements InstanceDiffInfo {

    /**
     * Taxonomy-set diff for the two instances' taxonomy sets; its only override declares
     * isModified public so that computeModified in the enclosing class can call it.
     */
    private static final class TaxonomySetDiffInfoEx extends TaxonomySetDiffInfoImpl {

        public TaxonomySetDiffInfoEx(TaxonomySet taxonomySet1, TaxonomySet taxonomySet2, InnerInformation inInfo, DiffOption option) {
            super(taxonomySet1, taxonomySet2, inInfo, option);
        }

        /**
         * @inheritDoc
         */
         public boolean isModified() {
             return super.isModified();
         }
    }

    /**
     * Document-level diff (base URI, id, language, schema location, system id, namespace, XLink,
     * role and arcrole references) over the same instance pair; the enclosing class forwards those
     * queries here.
     */
    private static final class InstanceDiffInfoOfXBRLDocument extends XBRLDocumentDiffInfoImpl {

        public InstanceDiffInfoOfXBRLDocument(InstanceDiffInfo parentDiffInfo, DiffInfo parent, Instance instance1, Instance instance2, InnerInformation inInfo, DiffOption option) {
            super(parentDiffInfo, parent, instance1, instance2, inInfo, option);
        }

        /**
         * @inheritDoc
         */
        protected boolean isRegistedToDiffInfoMap() {
            // Answers false to the base class's registration check, keeping this second diff over
            // the same instance pair out of the diff info map.
            return false;
        }

        /**
         * @inheritDoc
         */
        public boolean isModified() {
            return super.isModified();
        }
    }

    /**
     * Element-level diff over the same instance pair; the enclosing getChildDiffInfoList forwards
     * to it.
     */
    private static final class InstanceDiffInfoOfInstanceElement extends InstanceElementDiffInfoImpl {

        public InstanceDiffInfoOfInstanceElement(InstanceDiffInfo parentDiffInfo, DiffInfo parent, Instance instance1, Instance instance2, InnerInformation inInfo, DiffOption option) {
            super(parentDiffInfo, parent, instance1, instance2, inInfo, option);
        }

        /**
         * @inheritDoc
         */
        protected boolean isRegistedToDiffInfoMap() {
            // False here too, for the same reason as the document wrapper: it wraps the pair
            // already held by the enclosing diff.
            return false;
        }

        /**
         * @inheritDoc
         */
        public boolean isModified() {
            return super.isModified();
        }
    }

    /**
     * Cached result of computeModified; null means isModified has not been called yet.
     */
    private Boolean modified;

    /**
     * Built by getContextDiffInfoList; null means not yet computed, and EMPTY_DIFF_INFO_LIST means
     * either no differing contexts or a pair that failed the target checks.
     */
    private DiffInfoList contextDiffInfoList;

    /**
     * Built by getUnitDiffInfoList under the same null and empty conventions as the context list.
     */
    private DiffInfoList unitDiffInfoList;

    /**
     * Null when the pair fails isTargetDocument or isTargetClass; the document-level getters then
     * answer false or the empty list.
     */
    private InstanceDiffInfoOfXBRLDocument xbrlDocumentDiffInfo;

    private InstanceDiffInfoOfInstanceElement instanceElementDiffInfo;

    /**
     * Null unless the taxonomy-set option is on and isTargetClass() holds when initDiffInfos runs;
     * schema, linkbase and link type 0 to 5 queries all read from it.
     */
    private TaxonomySetDiffInfoEx taxonomySetDiffInfo;

    /**
     * Instance and taxonomy-set DTS part model diffs merged into one list, cached unsorted and
     * sorted on each read.
     */
    private DiffInfoList dtsPartModelDiffInfoList;

    /**
     * The subset of the merged DTS part model list that DiffReporterUtils matches to this
     * document.
     */
    private DiffInfoList dtsPartModelDiffInfoListOfSelf;

    /**
     * -1 marks not yet computed; getTypeOfSelf replaces it once and never resets it.
     */
    private short typeOfSelf = -1;

    /**
     * Passes null for both parent slots, then builds the child diffs at construction so later
     * getters read cached state.
     */
    public InstanceDiffInfoImpl(Instance instance1, Instance instance2, InnerInformation inInfo, DiffOption option) {
        super(null,
              null,
              instance1,
              instance2,
              inInfo,
              option);
        initDiffInfos();
    }

    private void initDiffInfos() {
        // The null check stops a second call, from computeModified, from rebuilding the
        // taxonomy-set diff. This must run before getDTSPartModelDiffInfoList below, because that
        // getter merges in the taxonomy-set list only when this field is set, and then caches the
        // result.
        if (m_option.isProcTaxonomySetOfInstanceEnabled() && (this.taxonomySetDiffInfo == null) && isTargetClass()) {
            Instance firstInstance = getFirstInstance();
            Instance secondInstance = getSecondInstance();
            // Either instance may be null; a null taxonomy set is then handed to the taxonomy-set
            // diff for that side.
            TaxonomySet firstTaxonomySet =
                firstInstance != null?firstInstance.getTaxonomySet():null;
            TaxonomySet secondTaxonomySet =
                secondInstance != null?secondInstance.getTaxonomySet():null;
            this.taxonomySetDiffInfo =
                new TaxonomySetDiffInfoEx(firstTaxonomySet,
                                          secondTaxonomySet,
                                          m_inInfo,
                                          m_option);
        }
        // The loop covers only link type 6, the one link type this class compares itself; types 0
        // to 5 come from the taxonomy-set diff.
        for (short linkType = 6;
                 linkType <= 6;
                 linkType++) {
            getLinkModelDiffInfoList(linkType);
        }
        // Warms the DTS part model, context and unit caches so that computeModified and later
        // getters see the same lists.
        getDTSPartModelDiffInfoList();
        getContextDiffInfoList();
        getUnitDiffInfoList();
        // Both wrappers are created only for a pair passing both target checks; otherwise they
        // stay null and the getters that forward to them fall back.
        if (this.xbrlDocumentDiffInfo == null) {
            Instance firstInstance = getFirstInstance();
            Instance secondInstance = getSecondInstance();
            if (isTargetDocument(firstInstance, secondInstance) && isTargetClass(firstInstance, secondInstance)) {
                this.xbrlDocumentDiffInfo =
                    new InstanceDiffInfoOfXBRLDocument(this,
                                                       null,
                                                       firstInstance,
                                                       secondInstance,
                                                       m_inInfo,
                                                       m_option);
            }
        }
        if (this.instanceElementDiffInfo == null) {
            Instance firstInstance = getFirstInstance();
            Instance secondInstance = getSecondInstance();
            if (isTargetDocument(firstInstance, secondInstance) && isTargetClass(firstInstance, secondInstance)) {
                this.instanceElementDiffInfo =
                    new InstanceDiffInfoOfInstanceElement(this,
                                                          null,
                                                          firstInstance,
                                                          secondInstance,
                                                          m_inInfo,
                                                          m_option);
            }
        }
    }

    /**
     * @inheritDoc
     */
    protected boolean isModified() {
        // Computed once, so changes made after the first call to the options or to the wrapped
        // objects are not reflected.
        if (this.modified == null) {
            this.modified = Boolean.valueOf(computeModified());
        }
        return this.modified.booleanValue();
    }

    private boolean computeModified() {
        // Ensures the wrappers and the taxonomy-set diff exist before they are inspected; the
        // guarded steps in initDiffInfos leave fields that are already built as they are.
        initDiffInfos();
        for (short linkType = 6;
                 linkType <= 6;
                 linkType++) {
            DiffInfoList diffInfoList = getLinkModelDiffInfoList(linkType);
            // Any link type 6 difference is enough to report the pair as modified.
            if (diffInfoList.size() > 0) {
                return true;
            }
        }
        // Any non-empty list or any modified wrapper makes the pair modified, and a null wrapper
        // counts as unmodified. The checks short-circuit, so one differing context returns true
        // without asking any wrapper.
        if (getDTSPartModelDiffInfoList().size() > 0 ||
            getContextDiffInfoList().size() > 0 ||
            getUnitDiffInfoList().size() > 0 ||
            (this.xbrlDocumentDiffInfo != null && this.xbrlDocumentDiffInfo.isModified()) ||
            (this.instanceElementDiffInfo != null && this.instanceElementDiffInfo.isModified()) ||
            (this.taxonomySetDiffInfo != null && this.taxonomySetDiffInfo.isModified())) {
            return true;
        }
        return false;
    }

    /**
     * @inheritDoc
     */
    public Instance getFirstInstance() {
        return (Instance)getFirstObject();
    }

    /**
     * @inheritDoc
     */
    public Instance getSecondInstance() {
        return (Instance)getSecondObject();
    }

    /**
     * @inheritDoc
     */
    protected TaxonomySet getFirstTaxonomySet() {
        Instance firstInstance = getFirstInstance();
        TaxonomySet firstTaxonomySet = null;
        if (firstInstance != null) {
            firstTaxonomySet = firstInstance.getTaxonomySet();
        }
        return firstTaxonomySet;
    }

    /**
     * @inheritDoc
     */
    protected TaxonomySet getSecondTaxonomySet() {
        Instance secondInstance = getSecondInstance();
        TaxonomySet secondTaxonomySet = null;
        if (secondInstance != null) {
            secondTaxonomySet = secondInstance.getTaxonomySet();
        }
        return secondTaxonomySet;
    }

    /**
     * @inheritDoc
     */
    public DiffInfoList getXMLSchemaDiffInfoList() {
        // Schema differences exist only inside the taxonomy-set diff; without it the shared empty
        // list is returned.
        DiffInfoList result = EMPTY_DIFF_INFO_LIST;
        if (this.taxonomySetDiffInfo != null) {
            result = this.taxonomySetDiffInfo.getXMLSchemaDiffInfoList();
        }
        return result;
    }

    /**
     * @inheritDoc
     */
    public DiffInfoList getLinkbaseDiffInfoList(short linkType) {
        DiffInfoList result = EMPTY_DIFF_INFO_LIST;
        if (this.taxonomySetDiffInfo != null) {
            result = this.taxonomySetDiffInfo.getLinkbaseDiffInfoList(linkType);
        }
        return result;
    }

    /**
     * @inheritDoc
     */
    public DiffInfoList getDTSPartModelDiffInfoList() {
        // Built once: the base class's DTS part model diffs for the instance itself, followed by
        // the taxonomy set's. For example, 2 instance entries and 3 taxonomy-set entries give a
        // 5-entry list.
        if (this.dtsPartModelDiffInfoList == null) {
            DiffInfoList dtsPartModelDiffInfoListOfInstance = super.getDTSPartModelDiffInfoList();
            if (this.taxonomySetDiffInfo != null) {
                DiffInfoList dtsPartModelDiffInfoListOfTaxonomySet = this.taxonomySetDiffInfo.getDTSPartModelDiffInfoList();
                DiffInfoListImpl result = new DiffInfoListImpl();
                result.addAll(dtsPartModelDiffInfoListOfInstance);
                result.addAll(dtsPartModelDiffInfoListOfTaxonomySet);
                this.dtsPartModelDiffInfoList = result;
            } else {
                // Without a taxonomy-set diff the base class list is cached directly, with no new
                // list built.
                this.dtsPartModelDiffInfoList = dtsPartModelDiffInfoListOfInstance;
            }
        }
        // The cache holds the unsorted list, and sort is applied on every call.
        return sort(this.dtsPartModelDiffInfoList);
    }

    /**
     * @inheritDoc
     */
    protected List getAllDTSPartModels(Object xbrlDocument, boolean isFirst) {
        // Cast and used without a null check, so a null document throws NullPointerException at
        // getSchemas.
        Instance instance = (Instance)xbrlDocument;
        List result = new ArrayList();
        // Schemas come first and are tagged with type 0, then linkbases of types 0 to 5 with their
        // own type. With 2 schemas and 3 linkbases in all, a target instance yields 5 models.
        XBRLDocumentList schemas = instance.getSchemas();
        int schemaCount = schemas.size();
        for (int i = 0; i < schemaCount; i++) {
            XMLSchema schema =
                (XMLSchema)schemas.get(i);
            SimpleLinkProps simpleLink =
                instance.getSchemaRefProps(schema);
            // The target test depends only on the instance and isFirst, not on the schema, so
            // either every entry is added or none is.
            if (isTargetDocument(instance, isFirst)) {
                result.add(new DTSPartModelImpl(instance,
                                                schema,
                                                simpleLink,
                                                (short) 0));
            }
        }
        // Covers linkbase types 0 to 5, the same range embedDiffInfoLists uses for linkbase lists.
        for (short linkType = 0;
                 linkType <= 5;
                 linkType++) {
            XBRLDocumentList linkbases =
                instance.getLinkbases(linkType);
            int lbCount = linkbases.size();
            for (int i = 0; i < lbCount; i++) {
                Linkbase linkbase = (Linkbase)linkbases.get(i);
                SimpleLinkProps simpleLink =
                    instance.getLinkbaseRefProps(linkType, linkbase);
                if (isTargetDocument(instance, isFirst)) {
                    result.add(new DTSPartModelImpl(instance,
                           linkbase,
                           simpleLink,
                           linkType));
                }
            }
        }
        return result;
    }


    /**
     * @inheritDoc
     */
    public DiffInfoList getLinkModelDiffInfoList(short linkType) {
        // Valid types are 0 to 6; for example, -1 or 7 throws IllegalArgumentException.
        if (linkType < 0 ||
            linkType > 6) {
            throw new IllegalArgumentException();
        }
        // Type 6 is compared by the base class on the instances themselves, and only for a
        // target-document pair; otherwise the empty list comes back.
        if (linkType == 6) {
            Instance instance1 = getFirstInstance();
            Instance instance2 = getSecondInstance();
            if (isTargetDocument(instance1, instance2)) {
                return super.getLinkModelDiffInfoList(linkType);
            }
            return EMPTY_DIFF_INFO_LIST;
        }
        // Types 0 to 5 are read from the taxonomy-set diff, or are empty when it was not built.
        DiffInfoList result = EMPTY_DIFF_INFO_LIST;
        if (this.taxonomySetDiffInfo != null) {
            result = this.taxonomySetDiffInfo.getLinkModelDiffInfoList(linkType);
        }
        return result;
    }


    /**
     * @inheritDoc
     */
    public DimensionalTaxonomyDiffInfo getDimensionalTaxonomyDiffInfo() {
        // Null, rather than an empty diff, when no taxonomy-set diff exists.
        DimensionalTaxonomyDiffInfo result = null;
        if (this.taxonomySetDiffInfo != null) {
            result = this.taxonomySetDiffInfo.getDimensionalTaxonomyDiffInfo();
        }
        return result;

    }

    /**
     * @inheritDoc
     */
    protected LinkList getRootRelationLinks(Object xbrlDocument, short linkType) {
        // Base class callback that reads root relation links straight from the instance; the
        // document must be an Instance or the cast fails.
        Instance instanceDocument = (Instance)xbrlDocument;
        return instanceDocument.getRootRelationLinks(linkType);
    }

    /**
     * @inheritDoc
     */
    protected ResourceLink getResourceLink(Object xbrlDocument, short linkType) {
        // Same cast-and-read pattern as getRootRelationLinks, for the resource link of the given
        // type.
        Instance instanceDocument = (Instance)xbrlDocument;
        return instanceDocument.getResourceLink(linkType);
    }

    /**
     * @inheritDoc
     */
    public DiffInfoList getContextDiffInfoList() {
        // Storing the empty list first caches the answer for a pair that fails the target checks,
        // so those checks run only once.
        if (this.contextDiffInfoList == null) {
            this.contextDiffInfoList = EMPTY_DIFF_INFO_LIST;
            Instance instance1 = getFirstInstance();
            Instance instance2 = getSecondInstance();
            // The context lists are read and compared only when the pair passes both target
            // checks.
            if (isTargetDocument(instance1, instance2) && isTargetClass(instance1, instance2)) {
                ContextList contextList1 = instance1.getContexts();
                ContextList contextList2 = instance2.getContexts();
                this.contextDiffInfoList = createContextDiffInfoList(contextList1, contextList2);
            }
        }
        return sort(this.contextDiffInfoList);
    }

    /**
     * @inheritDoc
     */
    public DiffInfoList getUnitDiffInfoList() {
        // Same caching scheme as getContextDiffInfoList, applied to units.
        if (this.unitDiffInfoList == null) {
            this.unitDiffInfoList = EMPTY_DIFF_INFO_LIST;
            Instance instance1 = getFirstInstance();
            Instance instance2 = getSecondInstance();
            if (isTargetDocument(instance1, instance2) && isTargetClass(instance1, instance2)) {
                UnitList unitList1 = instance1.getUnits();
                UnitList unitList2 = instance2.getUnits();
                this.unitDiffInfoList = createUnitDiffInfoList(unitList1, unitList2);
            }
        }
        return sort(this.unitDiffInfoList);
    }

    /**
     * @inheritDoc
     */
    protected boolean canUpdateAddedRemoved() {
        return false;
    }

    /**
     * @inheritDoc
     */
    public TaxonomySetDiffInfo getTaxonomySetDiffInfo() {
        // May return null when the option was off or isTargetClass() failed during initDiffInfos.
        return this.taxonomySetDiffInfo;
    }

    /**
     * @inheritDoc
     */
    public DiffInfoList getDTSPartModelDiffInfoListOfSelf() {
        // Empty for a non-target pair; otherwise keeps only the merged entries that
        // DiffReporterUtils.isDTSPartModelOfThisDocument accepts for this object.
        if (this.dtsPartModelDiffInfoListOfSelf == null) {
            this.dtsPartModelDiffInfoListOfSelf = EMPTY_DIFF_INFO_LIST;
            if (isTargetDocument(getFirstInstance(), getSecondInstance())) {
                DiffInfoListImpl result = new DiffInfoListImpl();
                DiffInfoList dtsPartModelDiffInfoList = getDTSPartModelDiffInfoList();
                int dtsPartModelDiffCount = dtsPartModelDiffInfoList.size();
                for (int i = 0; i < dtsPartModelDiffCount; i++) {
                    DTSPartModelDiffInfo dtsPartModelDiffInfo =
                        (DTSPartModelDiffInfo)dtsPartModelDiffInfoList.get(i);
                    if (DiffReporterUtils.isDTSPartModelOfThisDocument(this,
                                                                      dtsPartModelDiffInfo)) {
                        result.add(dtsPartModelDiffInfo);
                    }
                }
                this.dtsPartModelDiffInfoListOfSelf = result;
            }
        }
        return sort(this.dtsPartModelDiffInfoListOfSelf);
    }

    /**
     * @inheritDoc
     */
    public short getTypeOfSelf() {
        // Computed once. Any base type other than 3 is taken as is, and only type 3 is examined
        // further below; a result still at -1 afterwards becomes 0.
        if (this.typeOfSelf == -1) {
            if (getType() != 3) {
                this.typeOfSelf = getType();
            } else {
                // Modified infos or diff infos of its own settle the result at 3 without scanning
                // the child lists.
                if (getModifiedInfos().length > 0 ||
                    getDiffInfos().length > 0) {
                    this.typeOfSelf = 3;
                } else {
                    Instance instance1 = getFirstInstance();
                    Instance instance2 = getSecondInstance();
                    // For a target-document pair, child lists are scanned in order. A list of none
                    // of the four kinds tested below sets 3 at once, and so does a DTS part model
                    // list with an entry belonging to this document, or a link model list whose
                    // first entry has link type 6. Schema and linkbase lists never set it.
                    if (isTargetDocument(instance1, instance2)) {
                        // The label lets a match found in the inner loop end the outer scan as
                        // well.
                        EXIT_LOOP:{
                            for (DiffInfoList diffInfos : getDiffInfoLists()) {
                                if (DiffReporterUtils.isDTSPartModelDiffInfoList(diffInfos) ||
                                    DiffReporterUtils.isXMLSchemaDiffInfoList(diffInfos) ||
                                    DiffReporterUtils.isLinkbaseDiffInfoList(diffInfos) ||
                                    DiffReporterUtils.isLinkModelDiffInfoList(diffInfos)) {
                                    if (DiffReporterUtils.isDTSPartModelDiffInfoList(diffInfos)) {
                                        int diffInfoCount = diffInfos.size();
                                        for (int i = 0; i < diffInfoCount; i++) {
                                            DTSPartModelDiffInfo diffInfo =
                                                (DTSPartModelDiffInfo)diffInfos.get(i);
                                            if (DiffReporterUtils.isDTSPartModelOfThisDocument(this,
                                                                                               diffInfo)) {
                                                this.typeOfSelf = 3;
                                                break EXIT_LOOP;
                                            }
                                        }
                                    } else if (DiffReporterUtils.isLinkModelDiffInfoList(diffInfos)) {
                                        // only the first entry of the link model list is inspected
                                        if (diffInfos.size() > 0 &&
                                            DiffUtils.getLinkType((LinkModelDiffInfo)diffInfos.get(0)) == 6) {
                                            this.typeOfSelf = 3;
                                            break EXIT_LOOP;
                                        }
                                    }
                                } else {
                                    this.typeOfSelf = 3;
                                    break EXIT_LOOP;
                                }
                            }
                        }
                    } else if (instance1 != null &&
                               isTargetDocument(instance1, true)) {
                        this.typeOfSelf = 2;
                    } else if (instance2 != null && isTargetDocument(instance2,
                                                                     false)) {
                        this.typeOfSelf = 1;
                    }
                }
                // Also reached when a scan found nothing, giving 0, the one value for which
                // isDifferentOfSelf is false.
                if (this.typeOfSelf == -1) {
                    this.typeOfSelf = 0;
                }
            }
        }
        return this.typeOfSelf;
    }

    /**
     * @inheritDoc
     */
    public final boolean isDifferentOfSelf() {
        // getTypeOfSelf caches its answer, so the repeated calls cost only one computation.
        return getTypeOfSelf() == 1 ||
        getTypeOfSelf() == 2 ||
        getTypeOfSelf() == 3;
    }

    /**
     * @inheritDoc
     */
    public XBRLDocument getFirstXBRLDocument() {
        return (XBRLDocument)getFirstObject();
    }

    /**
     * @inheritDoc
     */
    public XBRLDocument getSecondXBRLDocument() {
        return (XBRLDocument)getSecondObject();
    }

    /**
     * @inheritDoc
     */
    public boolean isBaseURIModified() {
        // Document-level flags are false whenever the document wrapper was not built.
        return this.xbrlDocumentDiffInfo != null && this.xbrlDocumentDiffInfo.isBaseURIModified();
    }

    /**
     * @inheritDoc
     */
    public boolean isIdModified() {
        return this.xbrlDocumentDiffInfo != null && this.xbrlDocumentDiffInfo.isIdModified();
    }

    /**
     * @inheritDoc
     */
     public boolean isLanguageModified() {
         return this.xbrlDocumentDiffInfo != null && this.xbrlDocumentDiffInfo.isLanguageModified();
    }

    /**
     * @inheritDoc
     */
    public DiffInfoList getArcroleRefDiffInfoList() {
        // Reference and declaration lists fall back to the shared empty list when the document
        // wrapper is absent.
        DiffInfoList result = EMPTY_DIFF_INFO_LIST;
        if (this.xbrlDocumentDiffInfo != null) {
            result = this.xbrlDocumentDiffInfo.getArcroleRefDiffInfoList();
        }
        return result;
    }

    /**
     * @inheritDoc
     */
    public DiffInfoList getRoleRefDiffInfoList() {
        DiffInfoList result = EMPTY_DIFF_INFO_LIST;
        if (this.xbrlDocumentDiffInfo != null) {
            result = this.xbrlDocumentDiffInfo.getRoleRefDiffInfoList();
        }
        return result;
    }

    /**
     * @inheritDoc
     */
    public boolean isSchemaLocationModified() {
        return this.xbrlDocumentDiffInfo != null && this.xbrlDocumentDiffInfo.isSchemaLocationModified();
    }

    /**
     * @inheritDoc
     */
    public boolean isSystemIdModified() {
        return this.xbrlDocumentDiffInfo != null && this.xbrlDocumentDiffInfo.isSystemIdModified();
    }

    /**
     * @inheritDoc
     */
    public DiffInfoList getNamespaceDeclarationDiffInfoList() {
        DiffInfoList result = EMPTY_DIFF_INFO_LIST;
        if (this.xbrlDocumentDiffInfo != null) {
            result = this.xbrlDocumentDiffInfo.getNamespaceDeclarationDiffInfoList();
        }
        return result;
    }


    /**
     * @inheritDoc
     */
    public DiffInfoList getXLinkDeclDiffInfoList() {
        DiffInfoList result = EMPTY_DIFF_INFO_LIST;
        if (this.xbrlDocumentDiffInfo != null) {
            result = this.xbrlDocumentDiffInfo.getXLinkDeclDiffInfoList();
        }
        return result;
    }

    /**
     * @inheritDoc
     */
    public DiffInfoList getChildDiffInfoList() {
        // Child element differences come only from the element wrapper, and are empty without it.
        DiffInfoList result = EMPTY_DIFF_INFO_LIST;
        if (this.instanceElementDiffInfo != null) {
            result = this.instanceElementDiffInfo.getChildDiffInfoList();
        }
        return result;
    }

    /**
     * @inheritDoc
     */
    public InstanceElement getFirstInstanceElement() {
        return (InstanceElement)getFirstObject();
    }

    /**
     * @inheritDoc
     */
    public InstanceElement getSecondInstanceElement() {
        return (InstanceElement)getSecondObject();
    }

    /**
     * @inheritDoc
     */
    protected void embedDiffInfoLists(List childDiffInfoLists) {
        // Base class lists come first, then non-empty linkbase lists for types 0 to 5, then
        // non-empty link model lists for types 0 to 6, so empty lists never reach the caller's
        // collection. Type 6 link models appear only for a target-document pair, because
        // getLinkModelDiffInfoList returns empty otherwise.
        super.embedDiffInfoLists(childDiffInfoLists);
        for (short linkType = 0;
                linkType <= 5;
                linkType++) {
            DiffInfoList linkbaseDiffInfoList = getLinkbaseDiffInfoList(linkType);
            if (linkbaseDiffInfoList.size() > 0) {
                childDiffInfoLists.add(linkbaseDiffInfoList);
            }
        }
        for (short linkType = 0;
                linkType <= 6;
                linkType++) {
            DiffInfoList linkModelDiffInfoList = getLinkModelDiffInfoList(linkType);
            if (linkModelDiffInfoList.size() > 0) {
                childDiffInfoLists.add(linkModelDiffInfoList);
            }
        }
    }

    private DiffInfoList createContextDiffInfoList(ContextList firstContextList, ContextList secondContextList) {
        // Two empty context lists skip the pairing and return the shared empty list.
        if (firstContextList.size() == 0 && secondContextList.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl result = new DiffInfoListImpl();
        // DiffUtils pairs the two context lists using the comparator below; each resulting pair
        // becomes one ContextDiffInfoImpl.
        DiffList diffList =
            DiffUtils.getDiffList(DiffUtils.asList(firstContextList),
                                  DiffUtils.asList(secondContextList),
                                  new DiffComparator() {
           // Keeps the enclosing diff so isEquivalent can pass it, with its inner information and
           // option read through the static accessors at the end of the class.
           private final InstanceDiffInfoImpl instanceDiffInfo =
                InstanceDiffInfoImpl.this;
        
           @Override
           public boolean isEquivalent(Object obj1, Object obj2) {
               Context instanceContext1 = (Context)obj1;
               Context instanceContext2 =  (Context)obj2;
               return DiffUtils.isEquivalent(instanceDiffInfo,
                                               instanceContext1,
                                               instanceContext2,
                                               getContextInnerInfo(instanceDiffInfo),
                                               getContextOption(instanceDiffInfo));
           }

       },
                                  this.m_inInfo,
                                  this.m_option);
        int diffCount = diffList.size();
        for (int i = 0; i < diffCount; i++) {
            Context context1 = (Context)diffList.getFirst(i);
            Context context2 = (Context)diffList.getSecond(i);
            ContextDiffInfoImpl contextDiffInfo =
                new ContextDiffInfoImpl(getInstanceDiffInfo(),
                                        this,
                                        context1,
                                        context2,
                                        this.m_inInfo,
                                        this.m_option);
            // Pairs that are not different are dropped, so the result holds only real differences;
            // for example, 4 pairs with 1 differing give a 1-entry list.
            if (contextDiffInfo.isDifferent()) {
                result.add(contextDiffInfo);
            }
        }
        return result;
    }

    private DiffInfoList createUnitDiffInfoList(UnitList firstUnitList, UnitList secondUnitList) {
        // Mirrors createContextDiffInfoList for units: empty on both sides short-circuits,
        // otherwise pairs are wrapped and kept only when different.
        if (firstUnitList.size() == 0 && secondUnitList.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl result = new DiffInfoListImpl();
        DiffList diffList =
            DiffUtils.getDiffList(DiffUtils.asList(firstUnitList),
                                  DiffUtils.asList(secondUnitList),
                                                   new DiffComparator() {
           // Keeps the enclosing diff for isEquivalent, as in the context comparator, with the
           // unit accessors supplying its inner information and option.
           private final InstanceDiffInfoImpl instanceDiffInfo =
                InstanceDiffInfoImpl.this;
        
           @Override
           public boolean isEquivalent(Object obj1, Object obj2) {
               Unit unit1 = (Unit)obj1;
               Unit unit2 =  (Unit)obj2;
               return DiffUtils.isEquivalent(instanceDiffInfo,
                                               unit1,
                                               unit2,
                                               getUnitInnerInfo(instanceDiffInfo),
                                               getUnitOption(instanceDiffInfo));
           }

       },
                                  this.m_inInfo,
                                  this.m_option);
        int diffCount = diffList.size();
        for (int i = 0; i < diffCount; i++) {
            Unit unit1 = (Unit)diffList.getFirst(i);
            Unit unit2 = (Unit)diffList.getSecond(i);
            UnitDiffInfoImpl unitDiffInfo =
                new UnitDiffInfoImpl(getInstanceDiffInfo(),
                                     this,
                                     unit1,
                                     unit2,
                                     this.m_inInfo,
                                     this.m_option);
            if (unitDiffInfo.isDifferent()) {
                result.add(unitDiffInfo);
            }
        }
        return result;
    }

    /**
     * Static accessors that give the anonymous comparators the enclosing diff's inner information
     * and option; the context and unit variants return the same two fields.
     */
    static InnerInformation getContextInnerInfo(InstanceDiffInfoImpl instance) {
        return instance.m_inInfo;
    }

    static DiffOption getContextOption(InstanceDiffInfoImpl instance) {
        return instance.m_option;
    }

    static InnerInformation getUnitInnerInfo(InstanceDiffInfoImpl instance) {
        return instance.m_inInfo;
    }

    static DiffOption getUnitOption(InstanceDiffInfoImpl instance) {
        return instance.m_option;
    }
}
