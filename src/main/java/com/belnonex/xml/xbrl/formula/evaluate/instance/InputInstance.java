/*
 * Wraps one XBRL instance for formula evaluation: it builds a dimension-aware XPath2 data model
 * over the instance, then parses it once into the facts, contexts and item count that evaluation
 * reads. parseInstance drops items whose context lacks an identifier, scheme, value or period, and
 * numeric items without a unit. It also builds a ContextInfo for every context and caches which
 * contexts share a period, an entity identifier or a unit. On top of these caches it groups
 * contexts that agree on every aspect except dimensions, or on dimensions as well, computing each
 * grouping lazily under its own lock. Callers construct the object, then call fixedAsInput or
 * initFixedInstanceAccessor before the XDT grouping methods, which read the accessor those calls
 * create.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.filter.evaluate.EVFLMatchFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.AspectMatchedContextFilter;
import com.belnonex.xml.xbrl.formula.evaluate.AspectMatchedNonXDTContextFilter;
import com.belnonex.xml.xbrl.formula.evaluate.AspectMatchedXDTContextFilter;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.function.XPath2DimensionDataModelManager;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InputInstance {

    /**instance resources */
    private final InstanceResource[] instanceResources;

    /**instance object*/
    private final Instance targetInstance;

    /**
     * Set by initDataModel from whether the instance's taxonomy set loads the XBRL Dimensions
     * schema; parseInstance computes dimension axes only when it is true.
     */
    private boolean isDimensional = false;
    /**
     * Always an XPath2DimensionDataModelManager, created by one of the two update methods;
     * getDimensionalInstance relies on that cast.
     */
    private XPath2DataModelManager manager;

    /**
     * The first child element of the data model's root node, which getTargetInstanceRoot hands
     * out.
     */
    private Node rootNode;

    /**
     * Null until parseInstance runs, which is what isFixedAsInput tests; once filled it holds
     * tuples and every kept item, nil or not.
     */
    private UserElement[] targetAllFacts = null;
    /**
     * When no kept fact is nil, parseInstance makes this the same array object as targetAllFacts
     * instead of a copy.
     */
    private UserElement[] targetAllNonNilFacts = null;

    /**
     * Set to true when any tuple is seen; a later reparse does not set it back to false.
     */
    private boolean hasTuples = false;
    /**
     * Counts only items that survived the context and unit checks; tuples are not counted.
     */
    private int itemNum = 0;
    private final SchemaCorpus unitedCorpus;
    private final DimensionalInstance dimIns;
    /**
     * Keyed by context; setContextInfo fills it for every context in the instance, valid or not,
     * and getEachContextInfo adds entries on demand.
     */
    protected Map<Context, ContextInfo> inputContextInfoMap = new HashMap<Context, ContextInfo>();

    private AspectMatchedContextFilter aspectMatchedNonXDTContextFilter = null;
    private AspectMatchedContextFilter aspectMatchedXDTContextFilter = null;

    /**
     * Each of these three axis arrays stays empty for a non-dimensional instance; usedTypedDimEds
     * is later replaced by the accessor's typed dimensions in initFixedInstanceAccessor.
     */
    private ElementDecl[] usedDimEds = new ElementDecl[0];
    private ElementDecl[] usedDimEdsMulti = new ElementDecl[0];
    private ElementDecl[] usedTypedDimEds = new ElementDecl[0];

    private DimensionalTaxonomyInfo dimTaxInfo = null;
    protected DimensionalTaxonomy dimTax = null;

    /**
     * Null until setHeadDimensionInfo is called.
     */
    private Map<ElementDecl, ElementDecl> normalizedDimDefaultMap = null;

    private HeadDimMapper headDimMapper = null;

    /**
     * Contexts used by at least one kept item, in order of first use; empty until parseInstance
     * runs.
     */
    private List<Context> validContextsList = new ArrayList<Context>();

    private InstanceAccessor instanceAccessor = null;

    private static final Object NO_EXPLICIT_MEMBER = new Object();

    /**
     * Each lock guards one lazily built grouping cache below; once a cache is non-null it is
     * returned without rebuilding.
     */
    private Object lockObjAspectMatchedNonXDTContextSetList = new Object();
    private Object lockObjAspectMatchedXDTContextSetList = new Object();
    private List<List<Context>> aspectMatchedNonXDTContextSetList = null;
    private AspectMatchedXDTContextInfo aspectMatchedXDTContextInfo = null;

    /**
     * For the Boolean fields below, null means not yet computed; the matching map stays null when
     * every element shares one signature.
     */
    private Boolean allUnitSame = null;
    private Map<Unit, Set<Unit>> aspectMatchedUnitSetMap = null;

    private Boolean allPeriodSame = null;
    private Map<Context, Set<Context>> aspectMatchedPeriodSetMap = null;

    private Boolean allIdentifierSame = null;

    private Map<Context, Set<Context>> aspectMatchedIdentiferSetMap = null;

    /**
     * These four flags are null until setContextInfo runs, and the needCheck methods treat null as
     * true.
     */
    private Boolean hasAnyNonXDTSegmentNodes = null;
    private Boolean hasAnyNonXDTScenarioNodes = null;
    private Boolean hasAnyCompleteSegmentNodes = null;
    private Boolean hasAnyCompleteScenarioNodes = null;

    private boolean hasInvalidFacts = false;

    /**
     * Built only by initFixedInstanceAccessor; the getItemNum and getFactNum methods near the end
     * read it.
     */
    private FactVariationMap factVariationMap = null;

    private boolean formulaMode = false;

    /**
     * Chooses ContextInfoThreadSafe over ContextInfo when ContextInfo objects are created, and
     * turns off duplicate-context collection in the accessor parse.
     */
    private boolean multiThreading = true;

    /**
     * constructor for initial instance
     *
     * @param instance
     *            instance
     * @param taxonomy
     *            InputDTS
     * @param corpus
     *            schemaCorpus
     * @param instanceResources
     *            standard instance if has
     * @throws XBRLDimensionException
     *             dimension error
     */
    public InputInstance(Instance instance, DimensionalTaxonomy taxonomy, SchemaCorpus corpus,
            InstanceResource[] instanceResources) throws XBRLDimensionException {
        this(instance, taxonomy, corpus, instanceResources, null);
    }

    /**
     * constructor for initial instance
     *
     * @param instance
     *            dimensionalInstance
     * @param corpus
     *            schemaCorpus
     * @param instanceResources
     *            standard instance if has
     */
    public InputInstance(DimensionalInstance instance, SchemaCorpus corpus, InstanceResource[] instanceResources) {
        this(instance, corpus, instanceResources, null);
    }

    /**
     * constructor for initial instance
     *
     * @param instance
     *            instance
     * @param taxonomy
     *            InputDTS
     * @param corpus
     *            schemaCorpus
     * @param instanceResources
     *            standard instance if has
     * @param dimTaxInfo
     *            dimTaxInfo
     * @throws XBRLDimensionException
     *             dimension error
     */
    public InputInstance(Instance instance, DimensionalTaxonomy taxonomy, SchemaCorpus corpus,
            InstanceResource[] instanceResources, DimensionalTaxonomyInfo dimTaxInfo) throws XBRLDimensionException {
        this(instance, taxonomy, corpus, instanceResources, dimTaxInfo, false);
    }

    /**
     * constructor for initial instance
     *
     * @param instance
     *            dimensionalInstance
     * @param corpus
     *            schemaCorpus
     * @param instanceResources
     *            standard instance if has
     * @param dimTaxInfo
     *            dimTaxInfo
     */
    public InputInstance(DimensionalInstance instance, SchemaCorpus corpus, InstanceResource[] instanceResources,
            DimensionalTaxonomyInfo dimTaxInfo) {
        this(instance, corpus, instanceResources, dimTaxInfo, false);
    }

    /**
     * constructor for initial instance
     *
     * @param instance
     *            instance
     * @param taxonomy
     *            InputDTS
     * @param corpus
     *            schemaCorpus
     * @param instanceResources
     *            standard instance if has
     * @param dimTaxInfo
     *            dimTaxInfo
     * @param formulaMode
     *            formulaMode
     * @throws XBRLDimensionException
     *             dimension error
     */
    public InputInstance(Instance instance, DimensionalTaxonomy taxonomy, SchemaCorpus corpus,
            InstanceResource[] instanceResources, DimensionalTaxonomyInfo dimTaxInfo, boolean formulaMode)
            throws XBRLDimensionException {

        this(instance, null, taxonomy, corpus, instanceResources, dimTaxInfo, formulaMode);
        // The manager must be built before dimTaxInfo, because when no taxonomy is passed the
        // dimensional taxonomy is only known from the manager's dimensional instance.
        updateAssosiatedXPath2DataModelWithIns();
        if (this.dimTaxInfo == null) {
            this.dimTaxInfo = new DimensionalTaxonomyInfo(this.dimTax);
        }
        // Runs last: it reads the taxonomy set to set isDimensional and builds both aspect-matched
        // filters around this object.
        initDataModel();
    }

    /**
     * constructor for initial instance
     *
     * @param instance
     *            dimensionalInstance
     * @param corpus
     *            schemaCorpus
     * @param instanceResources
     *            standard instance if has
     * @param dimTaxInfo
     *            dimTaxInfo
     * @param formulaMode
     *            formulaMode
     */
    public InputInstance(DimensionalInstance instance, SchemaCorpus corpus, InstanceResource[] instanceResources,
            DimensionalTaxonomyInfo dimTaxInfo, boolean formulaMode) {
        // Instance and taxonomy both come from the DimensionalInstance, so when it supplies a
        // taxonomy the private constructor already builds dimTaxInfo if none was passed.
        this(instance.getInstance(), instance, instance.getDimensionalTaxonomy(), corpus, instanceResources, dimTaxInfo,
                formulaMode);
        updateAssosiatedXPath2DataModelWithDimIns();
        initDataModel();
    }

    /**
     * constructor for initial instance
     *
     * @param targetInstance
     *            instance
     * @param dimIns
     *            dimensionalInstance
     * @param dimTax
     *            InputDTS
     * @param unitedCorpus
     *            schemaCorpus
     * @param instanceResources
     *            standard instance if has
     * @param dimTaxInfo
     *            dimTaxInfo
     * @param formulaMode
     *            formulaMode
     */
    private InputInstance(Instance targetInstance, DimensionalInstance dimIns, DimensionalTaxonomy dimTax,
            SchemaCorpus unitedCorpus, InstanceResource[] instanceResources, DimensionalTaxonomyInfo dimTaxInfo,
            boolean formulaMode) {
        super();
        this.targetInstance = targetInstance;
        this.dimTax = dimTax;
        this.instanceResources = instanceResources;
        this.unitedCorpus = unitedCorpus;
        this.dimIns = dimIns;
        this.formulaMode = formulaMode;
        // When no DimensionalTaxonomyInfo is given, one is built from dimTax as passed to this
        // constructor; a null dimTax leaves it to the caller, which derives dimTax first.
        this.dimTaxInfo = (dimTaxInfo == null && dimTax != null) ? new DimensionalTaxonomyInfo(dimTax) : dimTaxInfo;
    }

    /**
     * Only ContextInfo objects created after this call follow the new setting; existing ones in
     * inputContextInfoMap are not rebuilt.
     */
    public void setMultiThreadingEnabled(boolean multiThreading) {
        this.multiThreading = multiThreading;
    }

    public boolean isMultiThreadingEnabled() {
        return this.multiThreading;
    }

    private void updateAssosiatedXPath2DataModelWithDimIns() {

        // The manager wraps the already built DimensionalInstance, so no XBRLDimensionException
        // can arise on this path.
        manager = new XPath2DimensionDataModelManager(dimIns, unitedCorpus);
        updateAssosiatedXPath2DataModelRoot();
    }

    private void updateAssosiatedXPath2DataModelWithIns() throws XBRLDimensionException {

        // With a taxonomy at hand the manager is built against it; otherwise the manager derives a
        // dimensional instance itself, and dimTax is then taken from that instance.
        if (dimTax != null) {

            manager = new XPath2DimensionDataModelManager(targetInstance, dimTax, unitedCorpus);
        } else {

            manager = new XPath2DimensionDataModelManager(targetInstance, unitedCorpus);
            dimTax = ((XPath2DimensionDataModelManager) manager).getDimensionalInstance().getDimensionalTaxonomy();
        }

        updateAssosiatedXPath2DataModelRoot();
    }

    /**
     * The local rootNode is the data model's root; the field keeps its first child element
     * instead.
     */
    private void updateAssosiatedXPath2DataModelRoot() {

        Node rootNode = manager.getRootXPath2DataModel();
        this.rootNode = XPath2Utils.getFirstChildElement(rootNode);
    }

    /**
     * Rebuilds the manager and root from whichever source this object was constructed with: the
     * dimensional instance when one was given, else the plain instance.
     */
    protected void updateAssosiatedXPath2DataModel() throws XBRLDimensionException {

        if (dimIns != null) {

            updateAssosiatedXPath2DataModelWithDimIns();
        } else {

            updateAssosiatedXPath2DataModelWithIns();
        }
    }

    public boolean isFixedXPath2DataModel() {

        return isFixedAsInput();
    }

    private void initDataModel() {
        // Detection is by presence of the XBRL Dimensions schema namespace in the taxonomy set,
        // not by whether any context actually uses dimensions.
        isDimensional = targetInstance.getTaxonomySet().getXMLSchema("http://xbrl.org/2005/xbrldt") != null;

        this.aspectMatchedNonXDTContextFilter = new AspectMatchedNonXDTContextFilter(this);
        this.aspectMatchedXDTContextFilter = new AspectMatchedXDTContextFilter(this);
    }

    /**
     * Parsing happens only on the first call, but in formula mode every call builds a fresh
     * InstanceAccessor.
     */
    public void fixedAsInput(ErrorReporter errorReporter) throws FormulaLinkEvaluateException {

        fixedAsInput(false, errorReporter);
    }

    private void fixedAsInput(boolean reset, ErrorReporter errorReporter) throws FormulaLinkEvaluateException {

        parseInstance(reset, errorReporter);

        if (formulaMode) {

            // Parses with isParseNonXDT false and isParseXDT true, by way of the two-argument
            // overload.
            this.initFixedInstanceAccessor(false, errorReporter);
        }
    }

    /**
     * Fills the fact arrays, valid context list, item count, ContextInfo map, signature caches
     * and, for dimensional instances, the used dimension axes, in that order.
     */
    private void parseInstance(boolean reset, ErrorReporter errorReporter) throws FormulaLinkEvaluateException {

        // Returns early once facts are fixed, unless a reset is asked for.
        if (!reset && isFixedAsInput()) {
            return;
        }

        // A null filter yields every element, the root included, so the root is skipped inside the
        // loop.
        InstanceElementList iterendants = targetInstance.getDescendantsAndSelf((InstanceElementFilter) null);

        List targetAllFacts = new ArrayList(iterendants.size()); // include nil
        List targetAllNonNilFacts = new ArrayList(iterendants.size());
        Set validContexts = new LinkedHashSet(); // keep the Context order
        Set invalidContexts = new HashSet();
        int orgFactNum = 0;

        this.itemNum = 0;

        int size = iterendants.size();
        for (int i = 0; i < size; i++) {
            InstanceElement ie = iterendants.get(i);
            if (ie.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                continue;
            }

            UserElement ue = (UserElement) ie;

            // Counts every non-root element, tuples included, so the comparison after the loop can
            // tell whether anything was dropped.
            orgFactNum++;

            // Tuples are kept without any context or unit check.
            if (ue.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
                hasTuples = true;
            } else {
                Item item = (Item) ue;

                // An item whose context cannot be resolved is dropped from both fact lists and not
                // counted in itemNum.
                Context context = FormulaUtils.getContext(item, errorReporter);
                if (null == context) {
                    continue;
                }

                // Caching rejected contexts means each context is validated at most once, however
                // many items point to it.
                if (invalidContexts.contains(context)) {
                    continue;
                }

                // A context is valid only when identifier, identifier scheme, identifier value and
                // period all resolve to non-null; for example a context whose identifier has no
                // scheme goes to invalidContexts, and every item using it is skipped.
                if (!validContexts.contains(context)) {
                    boolean contextIsValid = true;
                    if (contextIsValid) {
                        Identifier identInfo = FormulaUtils.getIdentifier(null, context, errorReporter);
                        contextIsValid = identInfo != null;
                        if (contextIsValid) {
                            contextIsValid = FormulaUtils.getIdentifierScheme(null, context, identInfo,
                                    errorReporter) != null;
                            if (contextIsValid) {
                                contextIsValid = FormulaUtils.getIdentifierValue(null, context, identInfo,
                                        errorReporter) != null;
                            }
                        }
                    }
                    if (contextIsValid) {
                        Period p = FormulaUtils.getPeriod(null, context, errorReporter);
                        contextIsValid = p != null;
                    }
                    if (contextIsValid) {
                        validContexts.add(context);
                    } else {
                        invalidContexts.add(context);
                        continue;
                    }
                }

                // numeric items need a unit
                if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                    Unit u = FormulaUtils.getUnit((NumericItem) item, errorReporter);
                    if (u == null) {
                        continue;
                    }
                }
                this.itemNum++;

            }

            targetAllFacts.add(ue);

            if (!ue.isNil()) {
                targetAllNonNilFacts.add(ue);
            }
        }

        // For example, 10 non-root elements with 2 items dropped leaves 8 facts, and 8 != 10 sets
        // the flag.
        this.hasInvalidFacts = targetAllFacts.size() != orgFactNum;

        // The LinkedHashSet keeps contexts in order of first use by a kept item.
        this.validContextsList = new ArrayList(validContexts);

        this.targetAllFacts = (UserElement[]) targetAllFacts.toArray(FormulaUtils.EMPTY_USERELEMENTS);
        // Sharing the array when nothing is nil avoids a second copy; callers should not assume
        // the two arrays are distinct.
        if (this.targetAllFacts.length == targetAllNonNilFacts.size()) {
            this.targetAllNonNilFacts = this.targetAllFacts;
        } else {
            this.targetAllNonNilFacts = (UserElement[]) targetAllNonNilFacts.toArray(FormulaUtils.EMPTY_USERELEMENTS);
        }

        // ContextInfo is built for all contexts of the instance, not only the valid ones.
        setContextInfo();

        // These must follow the assignment of validContextsList, because the period and identifier
        // groupings read it; the unit grouping reads all units of the instance.
        setAspectMatchedPeriodMap(); // init. allPeriodSame
        setAspectMatchedIdentifierMap(); // init. allIdentifierSame
        setAspectMatchedUnitMap(); // init. allUnitSame

        if (this.isDimensional) {
            DimensionalInstance dimIns = getDimensionalInstance();

            // Explicit dimensions that have a default in the DTS are passed so DimensionAxies can
            // include them in its sorted axis lists.
            ElementDecl[] expDims2 = getExplicitDimensionsHaveDefault();

            DimensionAxies axies = new DimensionAxies(dimIns, expDims2);

            this.usedDimEds = axies.sortedAxiesForImplicitFiltering();
            this.usedDimEdsMulti = axies.sortedAxiesForImplicitFilteringMulti();

            List typedDims = new ArrayList();
            int len = this.usedDimEds.length;
            for (int i = 0; i < len; i++) {
                // A dimension counts as typed when the taxonomy info has a typed domain QName for
                // it; explicit dimensions return null here.
                if (null != this.dimTaxInfo.getTypedDomainQName(this.usedDimEds[i])) {
                    typedDims.add(this.usedDimEds[i]);
                }
            }

            // When no typed dimension is found, usedTypedDimEds keeps its previous value, which
            // starts as an empty array.
            if (typedDims.size() > 0) {
                this.usedTypedDimEds = (ElementDecl[]) typedDims.toArray(new ElementDecl[0]);
            }
        }
    }

    public boolean isFixedAsInput() {
        return targetAllFacts != null;
    }

    /**
     * @return the instance resources
     */
    public InstanceResource[] getInstanceResources() {
        return this.instanceResources;
    }

    /**
     * True only when there is exactly one resource and it is a StandardInputInstanceResource;
     * null, empty or several resources give false.
     */
    public boolean isStandardInputInstance() {

        if (instanceResources == null || instanceResources.length == 0) {
            return false;
        }

        if (instanceResources.length == 1 && instanceResources[0] instanceof StandardInputInstanceResource) {
            return true;
        }

        return false;
    }

    /**
     * Read from the manager, so it reflects the manager's corpus rather than the constructor
     * argument.
     */
    public SchemaCorpus getSchemaCorpus() {

        return manager.getSchemaCorpus();
    }

    public Instance getTargetInstance() {
        return targetInstance;
    }

    public boolean isDimensionalTargetInstance() {
        return this.isDimensional;
    }

    public Node getTargetInstanceRoot() {

        return rootNode;
    }

    /**
     * return targetAllFacts
     */
    public UserElement[] getTargetAllFacts() {
        return targetAllFacts;
    }

    /**
     * return targetAllNonNilFacts
     */
    public UserElement[] getTargetAllNonNilFacts() {
        return targetAllNonNilFacts;
    }

    /**
     * @return the hasTuples
     */
    public boolean hasTuples() {
        return hasTuples;
    }

    public int getItemNum() {
        return itemNum;
    }

    /**
     * Returns the live list, not a copy; it is empty before parsing and replaced, not modified, on
     * a reparse.
     */
    public List<Context> getContexts() {
        return this.validContextsList;
    }

    /**
     * @return the dimension axes
     */
    public ElementDecl[] getDimAxesInDTS() {

        return this.dimTaxInfo.getDTSDimEds();
    }

    /**
     * @return the dimension axes
     */
    public ElementDecl[] getDimAxesInInstance() {

        return this.usedDimEds;
    }

    /**
     * @return the dimension axes
     */
    public ElementDecl[] getDimAxesInInstanceWithDefault() {

        return this.usedDimEdsMulti;
    }

    /**
     * @return the typed dimension axes
     */
    public ElementDecl[] getTypedDimAxesInInstance() {

        return this.usedTypedDimEds;
    }

    public XPath2DataModelManager getXPath2DataModelManager() {
        return this.manager;
    }

    /**
     * Returns null for a context that has no entry yet; getEachContextInfo creates the entry
     * instead.
     */
    public ContextInfo getContextInfo(Context context) {
        return inputContextInfoMap.get(context);
    }

    /**
     * Creates and caches a ContextInfo when missing, checking and inserting under the map's
     * monitor; unlike setContextInfo it passes no shared axis map.
     */
    protected ContextInfo getEachContextInfo(Context context) {
        ContextInfo contextInfo = null;

        synchronized (inputContextInfoMap) {
            contextInfo = inputContextInfoMap.get(context);
            if (contextInfo == null) {
                if (!multiThreading) {
                    contextInfo = new ContextInfo(context, this, null);
                } else {
                    contextInfo = new ContextInfoThreadSafe(context, this, null);
                }
                inputContextInfoMap.put(context, contextInfo);
            }
        }
        return contextInfo;
    }

    /**
     * set headDimMapper if exist
     *
     * @param headDimMapper
     *            headDimMapper
     */
    public void setHeadDimensionInfo(HeadDimMapper headDimMapper) {

        // Without a mapper the DTS default map is used as is, or an empty map when the DTS has
        // none. With a mapper every defaulted explicit dimension is keyed by its head axis
        // instead: for example, if D1 and D2 both map to head H with defaults M1 and M2, the entry
        // put last wins, so H maps to M2 when D2 comes after D1 in the array.
        this.headDimMapper = headDimMapper;

        if (headDimMapper == null) {

            Map dtsDimDefaultMap = this.dimTaxInfo.getDTSDimDefaultMap();

            this.normalizedDimDefaultMap = (dtsDimDefaultMap != null) ? dtsDimDefaultMap
                    : new HashMap<ElementDecl, ElementDecl>();
        } else {
            this.normalizedDimDefaultMap = new HashMap<ElementDecl, ElementDecl>();

            ElementDecl[] expDims = this.dimTaxInfo.getDTSExpDimsHaveDefault();
            if (expDims != null && expDims.length > 0) {
                for (ElementDecl expDim : expDims) {

                    ElementDecl dimMember = this.dimTaxInfo.getExplicitDimensionsDefault(expDim);

                    if (dimMember != null) {

                        ElementDecl headAxis = headDimMapper.getHeadAxisElementDecl(expDim);

                        this.normalizedDimDefaultMap.put(headAxis, dimMember);
                    }
                }
            }
        }
    }

    public HeadDimMapper getHeadDimMapper() {
        return this.headDimMapper;
    }

    public Map<ElementDecl, ElementDecl> getNormalizedDimDefaultMap() {
        return this.normalizedDimDefaultMap;
    }

    /**
     * Replaces the map instead of clearing it, so a map object already handed out keeps its old
     * entries.
     */
    protected void clearContextInfoMap() {
        this.inputContextInfoMap = new HashMap<Context, ContextInfo>();
    }

    /**
     * One AxisArrayMap is shared by all ContextInfo objects built in this pass. The four flags
     * record whether any context has non-XDT segment or scenario nodes, or a segment or scenario
     * at all, so later grouping can skip checks no context could fail.
     */
    private void setContextInfo() {
        boolean hasNonXDTSegment = false;
        boolean hasNonXDTScenario = false;
        boolean hasCompleteSegment = false;
        boolean hasCompleteScenario = false;

        clearContextInfoMap();

        ContextInfo.AxisArrayMap dimStackStrMap = new ContextInfo.AxisArrayMap();
        ContextList cxtList = targetInstance.getContexts();
        int size = cxtList.size();
        for (int i = 0; i < size; i++) {
            Context ctx = cxtList.get(i);
            ContextInfo cxtInfo = null;
            if (!multiThreading) {
                cxtInfo = new ContextInfo(ctx, this, dimStackStrMap);
            } else {
                cxtInfo = new ContextInfoThreadSafe(ctx, this, dimStackStrMap);
            }
            inputContextInfoMap.put(ctx, cxtInfo);

            if (null != cxtInfo.getNonXDTSegmentNodes()) {
                hasNonXDTSegment = true;
            }

            if (null != cxtInfo.getNonXDTScenarioNodes()) {
                hasNonXDTScenario = true;
            }

            if (cxtInfo.hasSegment()) {
                hasCompleteSegment = true;
            }

            if (cxtInfo.hasScenario()) {
                hasCompleteScenario = true;
            }
        }

        this.hasAnyNonXDTSegmentNodes = hasNonXDTSegment ? Boolean.TRUE : Boolean.FALSE;
        this.hasAnyNonXDTScenarioNodes = hasNonXDTScenario ? Boolean.TRUE : Boolean.FALSE;
        this.hasAnyCompleteSegmentNodes = hasCompleteSegment ? Boolean.TRUE : Boolean.FALSE;
        this.hasAnyCompleteScenarioNodes = hasCompleteScenario ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Mode 0 selects the XDT filter and any other value the non-XDT filter; null is returned when
     * the chosen filter reports it is not usable for the given evaluation context.
     */
    public AspectMatchedContextFilter getAspectMatchedContextFilter(int searchMode, FormulaEvalContext ec) {

        AspectMatchedContextFilter filter = (searchMode == 0) ? this.aspectMatchedXDTContextFilter
                : this.aspectMatchedNonXDTContextFilter;

        return filter.isUsable(ec) ? filter : null;
    }

    /**
     * The cast holds because both update methods create an XPath2DimensionDataModelManager.
     */
    public DimensionalInstance getDimensionalInstance() {
        return ((XPath2DimensionDataModelManager) manager).getDimensionalInstance();
    }

    public DimensionalTaxonomy getDimensionalTaxonomy() {
        return this.dimTax;
    }

    public DimensionalTaxonomyInfo getDimensionalTaxonomyInfo() {
        return this.dimTaxInfo;
    }

    public QName getTypedDomainQName(ElementDecl typedDimEd) {
        return this.dimTaxInfo.getTypedDomainQName(typedDimEd);
    }

    public ElementDecl getExplicitDimensionsDefault(ElementDecl dimAxisEd) {
        return this.dimTaxInfo.getExplicitDimensionsDefault(dimAxisEd);
    }

    protected ElementDecl[] getExplicitDimensionsHaveDefault() {
        return this.dimTaxInfo.getDTSExpDimsHaveDefault();
    }

    /**
     * Parses the instance first if needed, then builds a new accessor, replacing any earlier one.
     * The accessor receives the negation of both parse flags and fills result; typed dimension
     * axes and the fact variation map are then taken from that parse.
     */
    public InstanceAccessor initFixedInstanceAccessor(boolean isParseNonXDT, boolean isParseXDT)
            throws FormulaLinkEvaluateException {
        return initFixedInstanceAccessor(isParseNonXDT, isParseXDT, false, null);
    }

    public InstanceAccessor initFixedInstanceAccessor(boolean isParseNonXDT, ErrorReporter errorReporter)
            throws FormulaLinkEvaluateException {
        return initFixedInstanceAccessor(isParseNonXDT, true, false, errorReporter);
    }

    public InstanceAccessor initFixedInstanceAccessor(boolean isParseNonXDT, boolean isParseXDT, boolean reset,
            ErrorReporter errorReporter) throws FormulaLinkEvaluateException {

        parseInstance(false, errorReporter);

        instanceAccessor = new InstanceAccessor(this, formulaMode);

        Object tmpObj = null;
        Map result = new HashMap();

        // Duplicate-context collection is asked for only in single-threaded mode.
        boolean dupCxtRequired = !multiThreading;
        instanceAccessor.parse(!isParseNonXDT, !isParseXDT, reset, result, dupCxtRequired);

        this.usedTypedDimEds = instanceAccessor.getTypedDimensions();

        if (result != null) {
            long t1 = 0;
            this.factVariationMap = new FactVariationMap(this, result);
        }

        return this.instanceAccessor;
    }

    public InstanceAccessor getFixedInstanceAccessor() {
        return this.instanceAccessor;
    }

    /**
     * Computed once from all valid contexts, with searchXDT false; the evaluation context of the
     * first call decides the cached result, and later calls ignore their argument.
     */
    public List<List<Context>> getAspectMatchedNonXDTContextSetList(FormulaEvalContext fec)
            throws FormulaLinkEvaluateException {

        synchronized (lockObjAspectMatchedNonXDTContextSetList) {
            if (aspectMatchedNonXDTContextSetList != null) {
                return aspectMatchedNonXDTContextSetList;
            }

            aspectMatchedNonXDTContextSetList = getAspectMatchedContextExceptDimension(validContextsList, false, // searchXDT
                    fec);
            return aspectMatchedNonXDTContextSetList;
        }
    }

    /**
     * Builds a new outer list on each call; each inner list is an Arrays.asList view of the cached
     * array, so writes through it change the cached info.
     */
    public List<List<Context>> getAspectMatchedXDTContextSetList(FormulaEvalContext fec)
            throws FormulaLinkEvaluateException {

        AspectMatchedXDTContextInfo aspectMatchedXDTContextInfo = this.getAspectMatchedXDTContextInfo(fec);
        List results = new ArrayList();

        for (int i = 0, len = aspectMatchedXDTContextInfo.getContextListSize(); i < len; i++) {

            results.add(Arrays.asList(aspectMatchedXDTContextInfo.getContextList(i)));
        }

        return results;
    }

    /**
     * Needs a prior initFixedInstanceAccessor, since it reads the fixed accessor. Groups start
     * from the accessor's candidate list, which is cleared as it is read, so only the first
     * computation sees it. They are then narrowed by typed dimensions and then by explicit ones,
     * and each group is finally split by period, entity and non-XDT segment and scenario. The
     * result is cached regardless of the evaluation context.
     */
    public AspectMatchedXDTContextInfo getAspectMatchedXDTContextInfo(FormulaEvalContext fec)
            throws FormulaLinkEvaluateException {

        synchronized (lockObjAspectMatchedXDTContextSetList) {
            if (aspectMatchedXDTContextInfo != null) {
                return aspectMatchedXDTContextInfo;
            }

            ElementDecl[] typedDims = getTypedDimAxesInInstance();
            ElementDecl[] expDims1 = getDimAxesInInstance();
            ElementDecl[] expDims = null;
            {
                // Explicit axes are the used axes minus the typed ones; for example used {A, B, T}
                // with typed {T} leaves {A, B}.
                Set set1 = new HashSet();
                for (ElementDecl dim : typedDims) {
                    set1.add(dim);
                }

                List list = new ArrayList();
                for (int i = 0, len = expDims1.length; i < len; i++) {
                    if (!set1.contains(expDims1[i])) {
                        list.add(expDims1[i]);
                    }
                }

                expDims = (ElementDecl[]) list.toArray(new ElementDecl[list.size()]);
            }

            Object tmpObj = null;
            List<List<Context>> retContextSetList = this.getFixedInstanceAccessor()
                    .getAndClearPossibleXDTMatchedContextList();
            // Without accessor candidates the groups are built from all valid contexts, with
            // typed-dimension lookups done through the accessor.
            if (typedDims != null && typedDims.length > 0) {
                if (retContextSetList == null) {
                    retContextSetList = getCandidateAspectMatchedContextSetList(this.validContextsList, typedDims,
                            null);
                } else {
                    retContextSetList = getCandidateAspectMatchedTypedDimContextSetList(retContextSetList, typedDims);
                }
            }

            if (expDims != null && expDims.length > 0) {
                List<List<Context>> inputList = retContextSetList;

                // A null list means no narrowing has happened yet, so all valid contexts form one
                // input group.
                if (inputList == null) {
                    inputList = new ArrayList<List<Context>>(1);
                    inputList.add(this.validContextsList);
                }

                // An empty list from the typed step means no group survived, and it stays empty.
                if (inputList.size() > 0) {
                    retContextSetList = getCandidateAspectMatchedExpDimContextSetList(inputList, expDims);
                }
            }

            List<List<Context>> inputList = retContextSetList;
            if (inputList == null) {
                inputList = new ArrayList<List<Context>>(1);
                inputList.add(this.validContextsList);
            }

            retContextSetList = new ArrayList<List<Context>>();

            for (int i = 0, len = inputList.size(); i < len; i++) {

                List<Context> contextList = inputList.get(i);
                // A one-context group cannot pair with anything, so it is skipped.
                if (contextList.size() == 1) {
                    continue;
                }

                List<List<Context>> list = getAspectMatchedContextExceptDimension(contextList, true, // searchXDT
                        fec);

                retContextSetList.addAll(list);
            }

            aspectMatchedXDTContextInfo = new AspectMatchedXDTContextInfo(retContextSetList);
            return aspectMatchedXDTContextInfo;
        }
    }

    /**
     * For each context not yet grouped, intersects across all axes the sets of contexts that share
     * its value on that axis, looking the sets up in reverseDimMap when given, else in the
     * accessor. For example, if C1 shares axis T1 with {C1, C2, C3} and T2 with {C1, C3}, the
     * group is {C1, C3}. Groups are limited to contextList, and grouped contexts are not used as
     * targets again.
     */
    private List<List<Context>> getCandidateAspectMatchedContextSetList(
            List<Context> contextList,
            ElementDecl[] xdtDimAxes,
            Map<ElementDecl, Map<Context, Set<Context>>> reverseDimMap) {
        List possibleXdtMatchedContextSetList = new ArrayList();
        Set contextSet = new HashSet(contextList);
        Set ignoreContextSet = new HashSet();
        InstanceAccessor ia = this.getFixedInstanceAccessor();

        for (int i = 0, len = contextList.size(); i < len; i++) {

            Context targetContext = contextList.get(i);
            if (ignoreContextSet.contains(targetContext)) {
                continue;
            }

            // intersection of the contexts sharing every typed dimension value
            Set matchedSet = null;

            for (int j = 0, len1 = xdtDimAxes.length; j < len1; j++) {

                Set contextSet0 = null;
                if (reverseDimMap != null) {
                    Map contextToContextSetMap1 = reverseDimMap.get(xdtDimAxes[j]);
                    if (contextToContextSetMap1 != null) {
                        contextSet0 = (Set) contextToContextSetMap1.get(targetContext);
                    }
                } else {
                    contextSet0 = ia.getContextsByTypedDimension(xdtDimAxes[j], targetContext);
                }

                // A set of size one holds only the target itself, so no other context can match on
                // every axis.
                if (contextSet0 == null || contextSet0.size() == 1) {
                    matchedSet = null;
                    break;
                }

                if (matchedSet == null) {
                    matchedSet = contextSet0;
                    continue;
                }

                // Looping over the smaller set keeps each intersection step bounded by the smaller
                // size.
                Set minSet = null;
                Set maxSet = null;
                if (contextSet0.size() > matchedSet.size()) {
                    minSet = matchedSet;
                    maxSet = contextSet0;
                } else {
                    minSet = contextSet0;
                    maxSet = matchedSet;
                }

                Set tempSet = new HashSet();
                for (Iterator iter = minSet.iterator(); iter.hasNext();) {
                    Context context = (Context) iter.next();
                    if (maxSet.contains(context)) {
                        tempSet.add(context);
                    }
                }

                matchedSet = tempSet;
                // An intersection left with one context or fewer ends the search for this target.
                if (matchedSet.size() <= 1) {
                    matchedSet = null;
                    break;
                }
            }

            if (matchedSet == null) {
                continue;
            }

            List valuableContextList = new ArrayList();

            // Group order follows HashSet iteration, not document order.
            for (Iterator iter = matchedSet.iterator(); iter.hasNext();) {
                Context context = (Context) iter.next();
                if (contextSet.contains(context)) {
                    valuableContextList.add(context);
                    ignoreContextSet.add(context);
                }
            }

            if (valuableContextList.size() > 1) {
                possibleXdtMatchedContextSetList.add(valuableContextList);
            }
        }

        return possibleXdtMatchedContextSetList;
    }

    /**
     * Splits each input group further: a target matches a later context in the same group when
     * that context appears in the target's set for every typed axis. Only later contexts are
     * compared, and matched ones are not used as targets again.
     */
    private List<List<Context>> getCandidateAspectMatchedTypedDimContextSetList(
            List<List<Context>> inputContextSetList, ElementDecl[] typedDimensions) {

        List retContextSetList = new ArrayList();

        // Reused across targets; every slot is overwritten before being read, because reading
        // happens only when the loop over all axes completes.
        Set[] contextSets1 = new Set[typedDimensions.length];
        InstanceAccessor ia = this.getFixedInstanceAccessor();

        for (int i = 0, len0 = inputContextSetList.size(); i < len0; i++) {

            List<Context> contextList = inputContextSetList.get(i);

            Set ignoreContextSet = new HashSet();
            for (int j = 0, len1 = contextList.size(); j < len1; j++) {

                Context targetContext = contextList.get(j);
                if (ignoreContextSet.contains(targetContext)) {
                    continue;
                }

                boolean oneDimOnly = false;
                for (int k = 0, len2 = typedDimensions.length; k < len2; k++) {

                    Set contextSets0 = ia.getContextsByTypedDimension(typedDimensions[k], targetContext);
                    if (contextSets0 == null || contextSets0.size() == 1) {
                        oneDimOnly = true;
                        break;
                    }

                    contextSets1[k] = contextSets0;
                }

                if (oneDimOnly) {
                    continue;
                }

                List valuableContextList = new ArrayList();
                valuableContextList.add(targetContext);

                for (int l = j + 1, len3 = contextList.size(); l < len3; l++) {

                    Context context2 = contextList.get(l);

                    boolean matched = true;

                    for (int k = 0, len2 = typedDimensions.length; k < len2; k++) {
                        Set contextSet = contextSets1[k];

                        if (!contextSet.contains(context2)) {
                            matched = false;
                            break;
                        }
                    }

                    if (matched) {
                        ignoreContextSet.add(context2);
                        valuableContextList.add(context2);
                    }
                }

                if (valuableContextList.size() > 1) {
                    retContextSetList.add(valuableContextList);
                }
            }
        }

        return retContextSetList;
    }

    /**
     * Splits each input group so that contexts in a result group have the same explicit member on
     * every given axis. For each target the members are read once into the array, then each later
     * context is compared axis by axis.
     */
    private List<List<Context>> getCandidateAspectMatchedExpDimContextSetList(
            List<List<Context>> inputInputContextSetList, ElementDecl[] usedExpDims) {

        List retContextSetList = new ArrayList();
        Object[] explicitMemberOCEArray = new Object[usedExpDims.length];

        for (int i = 0, len0 = inputInputContextSetList.size(); i < len0; i++) {

            List<Context> contextList = inputInputContextSetList.get(i);
            Set ignoreContextSet = new HashSet();
            for (int j = 0, len1 = contextList.size(); j < len1; j++) {

                Context targetContext = contextList.get(j);
                if (ignoreContextSet.contains(targetContext)) {
                    continue;
                }

                ContextInfo targetCxtInfo = getContextInfo(targetContext);
                for (int k = 0, len2 = usedExpDims.length; k < len2; k++) {
                    explicitMemberOCEArray[k] = targetCxtInfo.getExplicitMember(usedExpDims[k]);
                }

                List valuableContextList = new ArrayList();
                valuableContextList.add(targetContext);

                for (int l = j + 1, len = contextList.size(); l < len; l++) {
                    Context context2 = contextList.get(l);

                    boolean match = true;
                    ContextInfo cxtInfo2 = getContextInfo(context2);

                    for (int k = 0, len2 = usedExpDims.length; k < len2; k++) {

                        Object oce2 = cxtInfo2.getExplicitMember(usedExpDims[k]);

                        // Members are compared by reference, so two contexts match only when
                        // getExplicitMember returns the very same object for both, including two
                        // nulls.
                        if (explicitMemberOCEArray[k] != oce2) {
                            match = false;
                            break;
                        }
                    }

                    if (match) {
                        ignoreContextSet.add(context2);
                        valuableContextList.add(context2);
                    }
                }

                if (valuableContextList.size() > 1) {
                    retContextSetList.add(valuableContextList);
                }
            }
        }

        return retContextSetList;
    }

    /**
     * Narrows contexts in three stages: groups sharing a period, then within those groups sharing
     * an entity identifier, then pairs that pass EVFLMatchFilter.aspectTestContext on segment and
     * scenario. With searchXDT true only the non-XDT parts of segment and scenario are compared;
     * otherwise the complete segment and scenario are. Any stage that yields no group ends the
     * search.
     */
    public List<List<Context>> getAspectMatchedContextExceptDimension(
            List<Context> myValidContextsList,
            boolean searchXDT,
            FormulaEvalContext evalContext) throws FormulaLinkEvaluateException {

        List aspectMatchedPeriodContextSetList = getAspectMatchedPeriodContextSetList(myValidContextsList);

        if (aspectMatchedPeriodContextSetList.size() == 0) {
            return aspectMatchedPeriodContextSetList;
        }

        List aspectMatchedEntityContextSetList = new ArrayList();

        for (int i = 0, len0 = aspectMatchedPeriodContextSetList.size(); i < len0; i++) {
            List contextList1 = (List) aspectMatchedPeriodContextSetList.get(i);
            List rtnList1 = getAspectMatchedEntityContextSetList(contextList1);
            aspectMatchedEntityContextSetList.addAll(rtnList1);
        }

        if (aspectMatchedEntityContextSetList.size() == 0) {
            return aspectMatchedEntityContextSetList;
        }

        boolean checkCompleteSegment = !searchXDT;
        boolean checkCompleteScenario = !searchXDT;
        boolean checkNonXDTSegment = searchXDT;
        boolean checkNonXDTScenario = searchXDT;

        // A check is dropped when no context in the instance has such nodes, since it could not
        // tell contexts apart.
        if (checkCompleteSegment) {
            checkCompleteSegment = needCheckCompleteSegmentNodes();
        }

        if (checkCompleteScenario) {
            checkCompleteScenario = needCheckCompleteScenarioNodes();
        }

        if (checkNonXDTSegment) {
            checkNonXDTSegment = needCheckNonXDTSegmentNodes();
        }

        if (checkNonXDTScenario) {
            checkNonXDTScenario = needCheckNonXDTScenarioNodes();
        }

        // skip filtering when no segment or scenario check is needed
        if (!checkCompleteSegment && !checkCompleteScenario && !checkNonXDTSegment && !checkNonXDTScenario) {
            return aspectMatchedEntityContextSetList;
        }

        List aspectMatchedContextSetList = new ArrayList();

        for (int i0 = 0, len0 = aspectMatchedEntityContextSetList.size(); i0 < len0; i0++) {

            List contextList = (List) aspectMatchedEntityContextSetList.get(i0);
            Map matchedContextList2List = new HashMap();

            // Each ungrouped context is compared with every later ungrouped one; partners are
            // collected, the context itself is appended last, and all members are marked so they
            // are not compared again. Matching is tested against that first context only, not
            // between partners.
            for (int j = 0, len1 = contextList.size(); j < len1; j++) {
                Context context2 = (Context) contextList.get(j);
                if (matchedContextList2List.containsKey(context2)) {
                    continue;
                }

                List valuableContextList = null;

                for (int k = j + 1, len = contextList.size(); k < len; k++) {
                    Context context2_1 = (Context) contextList.get(k);
                    if (matchedContextList2List.containsKey(context2_1)) {
                        continue;
                    }

                    boolean matched = EVFLMatchFilter.aspectTestContext(null,
                            null, context2, getContextInfo(context2_1), false,
                            false,
                            checkCompleteSegment, checkCompleteScenario, checkNonXDTSegment, checkNonXDTScenario, false,
                            null, null,
                            true,
                            evalContext);

                    if (matched) {
                        if (valuableContextList == null) {
                            valuableContextList = new ArrayList();
                        }

                        valuableContextList.add(context2_1);
                    }
                }

                if (valuableContextList != null) {
                    valuableContextList.add(context2);
                    for (int z = 0, len = valuableContextList.size(); z < len; z++) {
                        matchedContextList2List
                                .put((Context) valuableContextList.get(z), valuableContextList);
                    }
                    aspectMatchedContextSetList.add(valuableContextList);
                }
            }
        }

        return aspectMatchedContextSetList;
    }

    private List<List<Context>> getAspectMatchedPeriodContextSetList(List<Context> contextList) {

        Map<Context, Set<Context>> matchedPeriodContextMap = getAspectMatchedPeriodMap();

        return getAspectMatchedContextSetList(contextList, matchedPeriodContextMap);
    }

    private List<List<Context>> getAspectMatchedEntityContextSetList(List<Context> contextList) {

        Map<Context, Set<Context>> matchedIdentifierContextMap = getAspectMatchedIdentifierMap();

        return getAspectMatchedContextSetList(contextList, matchedIdentifierContextMap);
    }

    /**
     * A null map means every context shares the aspect, so the whole input becomes one group when
     * it has at least two contexts. An empty map means every signature is unique, so no group
     * exists. Otherwise each context's set is cut down to the input.
     */
    private List<List<Context>> getAspectMatchedContextSetList(List<Context> inputList,
            Map<Context, Set<Context>> aspectMatchedContextMap) {
        if (aspectMatchedContextMap == null) {
            List returnList = new ArrayList(1);
            if (inputList.size() > 1) {
                returnList.add(inputList);
            }
            return returnList;
        }

        if (aspectMatchedContextMap.size() == 0) {
            return new ArrayList();
        }

        List aspectMatchedContextSetList = new ArrayList();

        Set inputListSet = new HashSet(inputList);
        Set ignoreSet = new HashSet();

        for (int j = 0, len1 = inputList.size(); j < len1; j++) {
            Context context = inputList.get(j);
            if (ignoreSet.contains(context)) {
                continue;
            }

            Set matchedSet = aspectMatchedContextMap.get(context);
            // Contexts with a unique signature have no map entry, because only sets with two or
            // more members are stored.
            if (matchedSet == null) {
                continue;
            }

            List valuableContextList = new ArrayList();

            for (Iterator iter = matchedSet.iterator(); iter.hasNext();) {
                Context matchedContext = (Context) iter.next();
                if (inputListSet.contains(matchedContext)) {
                    valuableContextList.add(matchedContext);
                    ignoreSet.add(matchedContext);
                }
            }

            if (valuableContextList.size() > 1) {
                aspectMatchedContextSetList.add(valuableContextList);
            }
        }

        return aspectMatchedContextSetList;
    }

    /**
     * Computed lazily on first call if parsing has not done it; with no units at all the signature
     * map is empty, so this returns false.
     */
    public boolean allUnitSame() {
        if (this.allUnitSame == null) {
            this.setAspectMatchedUnitMap();
        }
        return this.allUnitSame.booleanValue();
    }

    /**
     * Null when all units share one signature; otherwise a map from each unit to the set of units
     * sharing its signature, holding only sets of two or more.
     */
    public Map<Unit, Set<Unit>> getAspectMatchedUnitMap() {

        return this.allUnitSame() ? null : this.aspectMatchedUnitSetMap;
    }

    /**
     * Units are grouped by signature string, using the formula-specific signature in formula mode;
     * every unit in a group maps to the same set object.
     */
    private void setAspectMatchedUnitMap() {

        UnitList ulist = targetInstance.getUnits();
        Map<String, Set<Unit>> sigs2Upsmap = new HashMap<String, Set<Unit>>();

        for (int j = 0, len = ulist.size(); j < len; j++) {
            Unit unit = ulist.get(j);
            String sig = null;
            if (formulaMode) {
                sig = ((SignatureHolderFormula) unit).getSignatureFormula();
            } else {
                sig = ((SignatureHolder) unit).getSignature();
            }

            Set sigs2UpsmapSet = sigs2Upsmap.get(sig);
            if (sigs2UpsmapSet == null) {
                sigs2UpsmapSet = new HashSet();
                sigs2Upsmap.put(sig, sigs2UpsmapSet);
            }
            sigs2UpsmapSet.add(unit);
        }

        allUnitSame = sigs2Upsmap.size() == 1 ? Boolean.TRUE : Boolean.FALSE;
        if (!allUnitSame.booleanValue()) {
            Map matchedUnitList2List = new HashMap();
            for (Iterator iter = sigs2Upsmap.values().iterator(); iter.hasNext();) {
                Set matchedUnitSet = (Set) iter.next();
                if (matchedUnitSet.size() > 1) {
                    for (Iterator iter1 = matchedUnitSet.iterator(); iter1.hasNext();) {
                        Unit unit = (Unit) iter1.next();
                        matchedUnitList2List.put(unit, matchedUnitSet);
                    }
                }
            }
            aspectMatchedUnitSetMap = matchedUnitList2List;
        }
    }

    public boolean allIdentifierSame() {
        if (this.allIdentifierSame == null) {
            this.setAspectMatchedIdentifierMap();
        }
        return this.allIdentifierSame.booleanValue();
    }

    /**
     * Null when every valid context has the same identifier signature; an empty valid list yields
     * an empty map, so no entity groups are formed.
     */
    public Map<Context, Set<Context>> getAspectMatchedIdentifierMap() {
        return this.allIdentifierSame() ? null : this.aspectMatchedIdentiferSetMap;
    }

    private void setAspectMatchedIdentifierMap() {

        List targetCLst = this.validContextsList;
        Map<String, Set<Context>> sigs2Cxtmap = new HashMap<String, Set<Context>>();

        for (int j = 0, len = targetCLst.size(); j < len; j++) {

            Context context = (Context) targetCLst.get(j);
            // The identifier always uses the plain signature, even in formula mode, unlike periods
            // and units.
            String sig = ((SignatureHolder) context.getEntity().getIdentifier()).getSignature();

            Set sigs2UpsmapSet = sigs2Cxtmap.get(sig);
            if (sigs2UpsmapSet == null) {
                sigs2UpsmapSet = new HashSet();
                sigs2Cxtmap.put(sig, sigs2UpsmapSet);
            }
            sigs2UpsmapSet.add(context);
        }

        this.allIdentifierSame = sigs2Cxtmap.size() == 1 ? Boolean.TRUE : Boolean.FALSE;
        if (!allIdentifierSame.booleanValue()) {
            this.aspectMatchedIdentiferSetMap = getContext2ContextSetMap(sigs2Cxtmap);
        }
    }

    /**
     * Drops signatures held by a single context and maps each remaining context to the set it
     * shares with its peers, so members of one group share one set object.
     */
    private Map<Context, Set<Context>> getContext2ContextSetMap(Map<String, Set<Context>> sigs2Cxtmap) {

        Map<Context, Set<Context>> cxt2CxtSetMap = new HashMap<Context, Set<Context>>();
        for (Iterator iter = sigs2Cxtmap.values().iterator(); iter.hasNext();) {
            Set contextSet = (Set) iter.next();
            if (contextSet.size() > 1) {
                for (Iterator iter1 = contextSet.iterator(); iter1.hasNext();) {
                    Context context = (Context) iter1.next();
                    cxt2CxtSetMap.put(context, contextSet);
                }
            }
        }
        return cxt2CxtSetMap;
    }

    public boolean allPeriodSame() {
        if (this.allPeriodSame == null) {
            this.setAspectMatchedPeriodMap();
        }
        return this.allPeriodSame.booleanValue();
    }

    public Map<Context, Set<Context>> getAspectMatchedPeriodMap() {
        return this.allPeriodSame() ? null : this.aspectMatchedPeriodSetMap;
    }

    /**
     * Same grouping as for identifiers, but keyed by the period signature, which switches to the
     * formula variant in formula mode.
     */
    private void setAspectMatchedPeriodMap() {

        List targetCLst = this.validContextsList;
        Map<String, Set<Context>> sigs2Cxtmap = new HashMap<String, Set<Context>>();

        for (int j = 0, len = targetCLst.size(); j < len; j++) {

            Context context = (Context) targetCLst.get(j);
            Period period = context.getPeriod();
            String sig = null;
            if (formulaMode) {
                sig = ((SignatureHolderFormula) period).getSignatureFormula();
            } else {
                sig = ((SignatureHolder) period).getSignature();
            }

            Set sigs2PcsmapSet = sigs2Cxtmap.get(sig);
            if (sigs2PcsmapSet == null) {
                sigs2PcsmapSet = new HashSet();
                sigs2Cxtmap.put(sig, sigs2PcsmapSet);
            }
            sigs2PcsmapSet.add(context);
        }

        this.allPeriodSame = sigs2Cxtmap.size() == 1 ? Boolean.TRUE : Boolean.FALSE;
        if (!allPeriodSame.booleanValue()) {
            this.aspectMatchedPeriodSetMap = getContext2ContextSetMap(sigs2Cxtmap);
        }
    }

    /**
     * The four needCheck methods return true before setContextInfo has run, so checks are not
     * skipped when nothing is known yet.
     */
    public boolean needCheckNonXDTSegmentNodes() {
        if (hasAnyNonXDTSegmentNodes != null) {
            return hasAnyNonXDTSegmentNodes.booleanValue();
        }

        return true;
    }

    public boolean needCheckNonXDTScenarioNodes() {
        if (hasAnyNonXDTScenarioNodes != null) {
            return hasAnyNonXDTScenarioNodes.booleanValue();
        }

        return true;
    }

    public boolean needCheckCompleteSegmentNodes() {
        if (hasAnyCompleteSegmentNodes != null) {
            return hasAnyCompleteSegmentNodes.booleanValue();
        }

        return true;
    }

    public boolean needCheckCompleteScenarioNodes() {
        if (hasAnyCompleteScenarioNodes != null) {
            return hasAnyCompleteScenarioNodes.booleanValue();
        }

        return true;
    }

    public boolean hasInvalidFacts() {
        return hasInvalidFacts;
    }

    /**
     * These four counts read factVariationMap, which exists only after initFixedInstanceAccessor
     * has run.
     */
    public int getItemNumWithExplicitMember(String ns1, String ln1, String ns2, String ln2) {
        return factVariationMap.getItemNumWithExplicitMember(ns1, ln1, ns2, ln2);
    }

    public int getItemNumWithTypedDim(String ns1, String ln1) {
        return factVariationMap.getItemNumWithTypedDim(ns1, ln1);
    }

    public int getItemNumWithExpdDim(String ns1, String ln1) {
        return factVariationMap.getItemNumWithExpDim(ns1, ln1);
    }

    public int getFactNumWithConcept(String ns1, String ln1) {
        return factVariationMap.getFactNumWithConcept(ns1, ln1);
    }

    /**
     * Stores the final XDT-matched context groups as arrays indexed by position, with a map from
     * each context to the index of its group. The LinkedHashMap keeps the order in which contexts
     * were added; if a context occurs in more than one group, the later index wins.
     */
    public class AspectMatchedXDTContextInfo {

        private final Map<Context, Integer> dupCxt2IdxMap = //
        new LinkedHashMap<Context, Integer>();
        private final Context[][] dupCxtList;

        /**
         * Each list is copied into an array, so later changes to the input lists do not affect
         * this object.
         */
        public AspectMatchedXDTContextInfo(List<List<Context>> dupCxtSetList) {

            this.dupCxtList = new Context[dupCxtSetList.size()][];
            for (int i = 0, size = dupCxtSetList.size(); i < size; i++) {

                List<Context> list = dupCxtSetList.get(i);
                Integer index = new Integer(i);
                Context[] array = list.toArray(new Context[list.size()]);
                for (Context context:array) {
                    this.dupCxt2IdxMap.put(context, index);
                }
                this.dupCxtList[i] = array;
            }
        }

        public Map<Context, Integer> getContextMap() {
            return this.dupCxt2IdxMap;
        }

        public int getContextListSize() {
            return this.dupCxtList.length;
        }

        public Context[] getContextList(int index) {
            return this.dupCxtList[index];
        }
    }
}
