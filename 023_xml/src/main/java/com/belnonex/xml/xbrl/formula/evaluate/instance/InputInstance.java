/*
 * Wraps one XBRL instance as the input to formula evaluation. The constructors bind an XPath2 data
 * model manager and root node, then read typed-dimension domains and explicit-dimension defaults
 * from the dimensional taxonomy. fixedAsInput must run before the fact, context-info and
 * used-dimension getters return data: it scans the instance's elements, keeps the facts and the
 * contexts that have an identifier, scheme, value and period, and builds a ContextInfo for each
 * instance context. Later calls group those valid contexts, and the instance's units, into sets
 * that match on aspects, and cache each result so it is built once per object.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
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
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State is filled in stages: the constructor and data model setup, then fixedAsInput, then
 * optionally setHeadDimensionInfo and initFixedInstanceAccessor, then the lazily built
 * aspect-matching caches; getters for a stage not yet run return null or an empty array.
 */
public class InputInstance {

    private final Instance targetInstance;

    private final InstanceResource[] instanceResources;

    /**
     * Set in initDataModel to true only when the instance declares a prefix for the
     * dimension-instance namespace; when false, fixedAsInput returns before computing dimension
     * axes, so the used-dimension arrays keep their earlier values.
     */
    private boolean isDimensional = false;

    private XPath2DataModelManager manager;

    private Node rootNode;

    private ExprNamespacePrefixMap instancePrefixMap = null;

    /**
     * Null until fixedAsInput runs; isFixedAsInput and isFixedXPath2DataModel test exactly this
     * field.
     */
    private UserElement[] targetAllFacts = null;

    /**
     * When no fact is nil this is the same array object as targetAllFacts, not a copy.
     */
    private UserElement[] targetAllNonNilFacts = null;

    private boolean hasTuples = false;

    // United Corpus dedicated to this instance
    private final SchemaCorpus unitedCorpus;

    private final DimensionalInstance dimIns;

    /**
     * Context to ContextInfo; null until fixedAsInput calls setContextInfo, so getContextInfo and
     * getEachContextInfo need fixedAsInput to have run.
     */
    protected HashMap inputContextInfoMap = null;

    private AspectMatchedContextFilter aspectMatchedNonXDTContextFilter = null;

    private AspectMatchedContextFilter aspectMatchedXDTContextFilter = null;

    /**
     * Dimension axes found in the instance, sorted by DimensionAxies; filled only for dimensional
     * instances.
     */
    private ElementDecl[] usedDimEds = new ElementDecl[0];

    private ElementDecl[] usedDimEdsMulti = new ElementDecl[0];

    /**
     * Starts as the used axes that are typed dimensions, and is replaced by
     * setTypedDimAxesInInstance or by initFixedInstanceAccessor, whichever runs last.
     */
    private ElementDecl[] usedTypedDimEds = new ElementDecl[0];

    protected DimensionalTaxonomy dimTax = null;

    /**
     * Typed and explicit dimension declarations from the taxonomy, collected through a HashSet, so
     * their order is not defined.
     */
    private ElementDecl[] dtsDimEds = null;

    /**
     * Typed dimension declaration to the QName of its domain element; stays null when the taxonomy
     * has no typed dimensions.
     */
    private HashMap dtsDimToTypedDomainQNameMap = null;

    private ElementDecl[] dtsExpDims = null;

    /**
     * Starts empty rather than null so callers can iterate it even when the taxonomy has no
     * explicit dimensions.
     */
    private ElementDecl[] dtsExpDimsHaveDefault = new ElementDecl[0];

    /**
     * Explicit dimension declaration to its default member declaration; null when the taxonomy has
     * no explicit dimensions.
     */
    private HashMap dtsDimDefaultMap = null;

    /**
     * Default members keyed by head dimension; set only by setHeadDimensionInfo.
     */
    private HashMap normalizedDimDefaultMap = null;

    private HeadDimMapper headDimMapper = null;

    /**
     * Contexts that passed the checks in fixedAsInput, in the order they were first seen; this
     * order decides which context starts each group in the grouping methods.
     */
    private List<Context> validContextsList = new ArrayList<Context>();

    private InstanceAccessor instanceAccessor = null;

    /**
     * Marker stored in the grouping map for a context that forms no group, so it is skipped when
     * met again; it is shared by all instances and is never added to.
     */
    private static final Set<Context> NO_ASPECT_MATCHED_CONTEXT = new HashSet<Context>();

    /**
     * Grouping key for contexts that have no explicit member for a dimension, so all such contexts
     * land in one group.
     */
    private static final Object NO_EXPLICIT_MEMBER = new Object();

    /**
     * Separate locks let the non-XDT and XDT context groupings be computed at the same time on
     * different threads.
     */
    private Object lockObjAspectMatchedNonXDTContextSetList = new Object();

    private Object lockObjAspectMatchedXDTContextSetList = new Object();

    private List<Set<Context>> aspectMatchedNonXDTContextSetList = null;

    private List<Set<Context>> aspectMatchedXDTContextSetList = null;

    /**
     * Unit to the set of units it matches; guarded by the synchronized getAspectMatchedUnitMap.
     */
    private Map<Unit, Set<Unit>> aspectMatchedUnitSetMap = null;

    /**
     * The delegate only stores fields; the manager is built next, and initDataModel runs last
     * because it reads dimTax, which the manager step supplies when null is passed.
     */
    public InputInstance(final Instance ins, final DimensionalTaxonomy dimTax,
            final SchemaCorpus unitedSchemaCorpus, final InstanceResource[] instanceResources)
                    throws XBRLDimensionException {
        this(ins, null, dimTax, unitedSchemaCorpus, instanceResources);
        this.updateAssosiatedXPath2DataModelWithIns();
        this.initDataModel();
    }

    /**
     * The dimensional instance already carries its taxonomy, so the manager is built from it
     * directly before initDataModel.
     */
    public InputInstance(final DimensionalInstance dimIns, final SchemaCorpus unitedSchemaCorpus,
            final InstanceResource[] instanceResources) {
        this(dimIns.getInstance(), dimIns, dimIns.getDimensionalTaxonomy(), unitedSchemaCorpus, instanceResources);
        this.updateAssosiatedXPath2DataModelWithDimIns();
        this.initDataModel();
    }

    /**
     * Only stores its arguments; manager and rootNode stay null until the calling constructor's
     * next steps set them.
     */
    private InputInstance(final Instance ins, final DimensionalInstance dimIns,
            final DimensionalTaxonomy dimTax, final SchemaCorpus unitedSchemaCorpus,
            final InstanceResource[] instanceResources) {

        this.targetInstance = ins;
        this.dimTax = dimTax;
        this.instanceResources = instanceResources;
        this.unitedCorpus = unitedSchemaCorpus;
        this.dimIns = dimIns;
    }

    private void updateAssosiatedXPath2DataModelWithDimIns() {
        // Replaces the manager and then refreshes rootNode from it, so both always come from the
        // same data model.
        this.manager = new XPath2DimensionDataModelManager(this.dimIns, this.unitedCorpus);
        this.updateAssosiatedXPath2DataModelRoot();
    }

    private void updateAssosiatedXPath2DataModelWithIns() throws XBRLDimensionException {
        // When a taxonomy is given it is shared with the new manager; otherwise the manager builds
        // its own dimensional instance and the taxonomy is taken from it.
        if (this.dimTax != null) {
            // DataModelManager can reuse common dimTax
            this.manager = new XPath2DimensionDataModelManager(this.targetInstance, this.dimTax, this.unitedCorpus);
        } else {
            this.manager = new XPath2DimensionDataModelManager(this.targetInstance, this.unitedCorpus);
            // This assignment must happen before initDataModel, since initDataModelFromDTS
            // dereferences dimTax.
            this.dimTax = ((XPath2DimensionDataModelManager) this.manager).getDimensionalInstance().getDimensionalTaxonomy();
        }
        this.updateAssosiatedXPath2DataModelRoot();
    }

    private void updateAssosiatedXPath2DataModelRoot() {
        // rootNode is the first child element of the manager's root data model node.
        this.rootNode = XPath2Utils.getFirstChildElement(this.manager.getRootXPath2DataModel());
    }

    /**
     * Rebuilds the manager and rootNode on the same path the constructor used, keyed by whether a
     * dimensional instance was given; the fact arrays and caches are left as they are.
     */
    protected void updateAssosiatedXPath2DataModel() throws XBRLDimensionException {
        if (this.dimIns != null) {
            this.updateAssosiatedXPath2DataModelWithDimIns();
        } else {
            this.updateAssosiatedXPath2DataModelWithIns();
        }
    }

    /**
     * Reports the same state as isFixedAsInput, whether fixedAsInput has filled the fact arrays.
     */
    public boolean isFixedXPath2DataModel() {
        return this.isFixedAsInput();
    }

    private void initDataModel() {
        // isDimensional must be set before any fixedAsInput call, which uses it to decide whether
        // to compute dimension axes.
        this.isDimensional = this.targetInstance.getNamespacePrefix("http://xbrl.org/2006/xbrldi") != null;
        this.initDataModelFromDTS();

        // The filters are built last and receive this object, so they see the DTS data read just
        // before.
        this.aspectMatchedNonXDTContextFilter = new AspectMatchedNonXDTContextFilter(this);
        this.aspectMatchedXDTContextFilter = new AspectMatchedXDTContextFilter(this);
    }

    /**
     * Example: a taxonomy with two typed and three explicit dimensions, one of which has a default
     * member, gives dtsDimEds five entries, two typed-domain entries, dtsExpDims three,
     * dtsExpDimsHaveDefault one and a default map of one entry; with no explicit dimensions,
     * dtsExpDims and dtsDimDefaultMap stay null.
     */
    private void initDataModelFromDTS() {
        // non-typed, typed dimension concepts
        final Set<ElementDecl> dtsDimEdsSet = new HashSet<ElementDecl>();

        // typed dimensions
        final DimensionItemSet dimSet = this.dimTax.getDimensionItemSet();
        final DimensionItemList typedDims = dimSet.getTypedDimensionItems();
        if (typedDims.size() > 0) {
            this.dtsDimToTypedDomainQNameMap = new HashMap();
            for (int i = 0, l = typedDims.size(); i < l; ++i) {
                final TypedDimensionItem typedDim = (TypedDimensionItem) typedDims.get(i);
                final ElementDecl typedDimElementDecl = typedDim.getElementDecl();
                dtsDimEdsSet.add(typedDimElementDecl);
                final ElementDecl typedDomainElement = typedDim.getDomainElementDecl();
                // The domain is keyed by namespace and local name so typed members can be compared
                // by QName.
                final QName typedDomainQName = new QName(typedDomainElement.getNamespace(), typedDomainElement
                        .getName());
                this.dtsDimToTypedDomainQNameMap.put(typedDimElementDecl, typedDomainQName);
            }
        }

        // explicit dimensions
        final DimensionItemList explicitDims = dimSet.getExplicitDimensionItems();
        if (explicitDims.size() > 0) {
            final HashMap expDimDefaultMap = new HashMap();
            final Set<ElementDecl> expDimsDecl = new HashSet<ElementDecl>();
            final Set<ElementDecl> expDimsHaveDefaultDecl = new HashSet<ElementDecl>();
            for (int i = 0, l = explicitDims.size(); i < l; ++i) {
                final ExplicitDimensionItem expDim = (ExplicitDimensionItem) explicitDims.get(i);
                final ElementDecl explicitDimElementDecl = expDim.getElementDecl();
                expDimsDecl.add(explicitDimElementDecl);
                dtsDimEdsSet.add(explicitDimElementDecl);
                final ElementDecl expDimDefaultDecl = expDim.getDefaultDomainMemberDecl();
                // Only dimensions with a default member enter the default set and map; the rest
                // are still listed as explicit dimensions.
                if (expDimDefaultDecl != null) {
                    final ElementDecl expDimElementDecl = expDim.getElementDecl();
                    expDimsHaveDefaultDecl.add(expDimElementDecl);
                    expDimDefaultMap.put(expDimElementDecl, expDimDefaultDecl);
                }
            }
            this.dtsExpDims = expDimsDecl.toArray(new ElementDecl[0]);
            this.dtsExpDimsHaveDefault = expDimsHaveDefaultDecl.toArray(new ElementDecl[0]);
            this.dtsDimDefaultMap = expDimDefaultMap;
        }

        // Built after both loops so it holds typed and explicit dimensions together.
        this.dtsDimEds = dtsDimEdsSet.toArray(new ElementDecl[0]);
    }

    /**
     * Does nothing once the facts have been fixed; use the private form with forceCommand to
     * rescan.
     */
    public void fixedAsInput(final ErrorReporter errorReporter) throws FormulaLinkEvaluateException {
        this.fixedAsInput(false, errorReporter);
    }

    private void fixedAsInput(boolean forceCommand, final ErrorReporter errorReporter)
            throws FormulaLinkEvaluateException {
        if (!forceCommand && this.isFixedAsInput()) {
            return;
        }
        // A null filter is passed so the whole element list is scanned in one pass.
        final InstanceElementList allInsEles = this.targetInstance.getDescendantsAndSelf((InstanceElementFilter) null);
        final List<UserElement> facts = new ArrayList<UserElement>(allInsEles.size());
        final List<UserElement> nonNilFacts = new ArrayList<UserElement>(allInsEles.size());
        // Insertion order is kept so validContextsList follows the order in which facts first
        // reference each context.
        final Set<Context> contexts = new LinkedHashSet<Context>();
        // Failed contexts are remembered so each context is checked once, however many items use
        // it.
        final Set<Context> badContexts = new HashSet<Context>();
        for (int i = 0, l = allInsEles.size(); i < l; ++i) {
            final InstanceElement ele = allInsEles.get(i);
            // Type 1 elements are skipped entirely; type 4 elements set hasTuples and become facts
            // without any context or unit check; all other elements are treated as items and
            // checked.
            if (ele.getElementType() == 1) {
                continue;
            } else if (ele.getElementType() == 4) {
                // tuple
                this.hasTuples = true;
            } else {
                final Item itemEle = (Item) ele;
                {
                    // An item whose context cannot be resolved is not counted as a fact, and its
                    // context is not recorded.
                    final Context c = FormulaUtils.getContext(itemEle, errorReporter);
                    if (null == c) {
                        continue;
                    }
                    // bad context has already been detected
                    if (badContexts.contains(c)) {
                        continue;
                    } else if (!contexts.contains(c)) {
                        // check context
                        boolean goodContext = true;
                        if (goodContext) {
                            // Identifier, scheme, value and period are checked in turn; the first
                            // null marks the context bad, which drops this item and every later
                            // item using that context.
                            final Identifier id = FormulaUtils.getIdentifier(null, c, errorReporter);
                            if (id == null) {
                                goodContext = false;
                            } else {
                                final String idScheme = FormulaUtils.getIdentifierScheme(c, id, errorReporter);
                                if (idScheme == null) {
                                    goodContext = false;
                                } else {
                                    final String idValue = FormulaUtils.getIdentifierValue(c, id, errorReporter);
                                    if (idValue == null) {
                                        goodContext = false;
                                    }
                                }
                            }
                        }
                        if (goodContext) {
                            if (FormulaUtils.getPeriod(null, c, errorReporter) == null) {
                                goodContext = false;
                            }
                        }
                        // Only contexts that pass every check are added, so validContextsList
                        // never holds a context with a missing identifier or period.
                        if (!goodContext) {
                            badContexts.add(c);
                            continue;
                        } else {
                            contexts.add(c);
                        }
                    }
                    // check units of numeric items
                    if (ele.getElementType() == 2) {
                        // A numeric item (type 2) without a resolvable unit is dropped, but its
                        // context stays valid because it was already added.
                        if (FormulaUtils.getUnit((NumericItem) itemEle, errorReporter) == null) {
                            continue;
                        }
                    }
                }
            }
            // this ele is a fact
            facts.add((UserElement) ele);
            // Nil facts are kept in the full list but left out of the non-nil list.
            if (!((UserElement) ele).isNil()) {
                nonNilFacts.add((UserElement) ele);
            }
        }
        // set valid contexts
        {
            // A fresh list is built on each run so a forced rescan does not keep contexts from an
            // earlier scan.
            this.validContextsList = new ArrayList<Context>();
            for (final Context context : contexts) {
                this.validContextsList.add(context);
            }
        }
        this.targetAllFacts = facts.toArray(new UserElement[0]);
        // Equal counts mean no fact was nil, so the same array serves both getters.
        if (this.targetAllFacts.length == nonNilFacts.size()) {
            this.targetAllNonNilFacts = this.targetAllFacts;
        } else {
            this.targetAllNonNilFacts = nonNilFacts.toArray(new UserElement[0]);
        }

        // ContextInfo is built for all contexts of the instance, including ones that failed the
        // checks above.
        this.setContextInfo();

        if (!this.isDimensional) {
            return;
        }
        // set dimension info
        final DimensionalInstance dimInst = this.getDimensionalInstance();
        final ElementDecl[] expDimsHaveDefault = this.getExplicitDimensionsHaveDefault();

        // DimensionAxies receives the defaulted explicit dimensions along with the instance and
        // produces both sorted axis arrays.
        final DimensionAxies dim = new DimensionAxies(dimInst, expDimsHaveDefault);
        this.usedDimEds = dim.sortedAxiesForImplicitFiltering();
        this.usedDimEdsMulti = dim.sortedAxiesForImplicitFilteringMulti();

        // update usedTypedDimEds
        if (this.dtsDimToTypedDomainQNameMap != null) {
            // Keeps the used axes that are typed dimensions in the taxonomy; for example, used
            // axes [E1, T1, E2] with T1 typed give [T1], in the same order.
            final List<ElementDecl> useds = new ArrayList<ElementDecl>();
            for (int i = 0, l = this.usedDimEds.length; i < l; ++i) {
                if (this.dtsDimToTypedDomainQNameMap.containsKey(this.usedDimEds[i])) {
                    useds.add(this.usedDimEds[i]);
                }
            }
            this.usedTypedDimEds = useds.toArray(new ElementDecl[0]);
        }
    }

    public boolean isFixedAsInput() {
        return this.targetAllFacts != null;
    }

    public InstanceResource[] getInstanceResources() {
        return this.instanceResources;
    }

    public SchemaCorpus getSchemaCorpus() {
        return this.manager.getSchemaCorpus();
    }

    public Instance getTargetInstance() {
        return this.targetInstance;
    }

    public boolean isDimensionalTargetInstance() {
        return this.isDimensional;
    }

    public Node getTargetInstanceRoot() {
        return this.rootNode;
    }

    /**
     * Built once from the first caller's name table and cached; later calls return the cached map
     * whatever context they pass.
     */
    public ExprNamespacePrefixMap getTargetInstancePrefixMap(final FormulaEvalContext context) {
        if (this.instancePrefixMap != null) {
            return this.instancePrefixMap;
        }

        ExprNamespacePrefixMap prefixMap = context.getExprNameTable().getEmptyExprNamespacePrefixMap();
        final Instance instance = this.getTargetInstance();
        for (final Enumeration e = instance.getNamespaceURIs(); e.hasMoreElements();) {
            final String nsURI = (String) e.nextElement();
            // Each namespace URI declared in the instance is bound to its instance prefix,
            // building the map up one binding at a time.
            prefixMap = prefixMap.bind(instance.getNamespacePrefix(nsURI), nsURI);
        }
        this.instancePrefixMap = prefixMap;
        return this.instancePrefixMap;
    }

    public UserElement[] getTargetAllFacts() {
        return this.targetAllFacts;
    }

    public UserElement[] getTargetAllNonNilFacts() {
        return this.targetAllNonNilFacts;
    }

    public boolean hasTuples() {
        return this.hasTuples;
    }

    public ElementDecl[] getDimAxesInDTS() {
        return this.dtsDimEds;
    }

    public ElementDecl[] getDimAxesInInstance() {
        return this.usedDimEds;
    }

    public ElementDecl[] getDimAxesInInstanceMulti() {
        return this.usedDimEdsMulti;
    }

    public ElementDecl[] getTypedDimAxesInInstance() {
        return this.usedTypedDimEds;
    }

    /**
     * Overwrites whatever fixedAsInput or initFixedInstanceAccessor stored; the last writer wins.
     */
    public void setTypedDimAxesInInstance(final ElementDecl[] typedDimECsOfAllVarSets) {
        this.usedTypedDimEds = typedDimECsOfAllVarSets;
    }

    public XPath2DataModelManager getXPath2DataModelManager() {
        return this.manager;
    }

    /**
     * Returns null for a context that was not in the instance when setContextInfo ran.
     */
    public ContextInfo getContextInfo(final Context context) {
        return (ContextInfo) this.inputContextInfoMap.get(context);
    }

    /**
     * Unlike getContextInfo, creates and stores a ContextInfo for an unknown context; the lock on
     * the map keeps two threads from creating two infos for one context.
     */
    protected ContextInfo getEachContextInfo(final Context context) {
        ContextInfo info = null;
        synchronized(this.inputContextInfoMap) {
            info = (ContextInfo) this.inputContextInfoMap.get(context);
            if (info == null) {
                info = new ContextInfo(context, this);
                this.inputContextInfoMap.put(context, info);
            }
        }
        return info;
    }

    /**
     * Example: with defaults A to a1 and B to b1, and a mapper sending both A and B to head H, the
     * normalized map holds only H, mapped to the member of whichever of A or B came later in
     * dtsExpDimsHaveDefault.
     */
    public void setHeadDimensionInfo(final HeadDimMapper headDimMapper) {
        this.headDimMapper = headDimMapper;
        final ElementDecl[] expDimsHasDefault = this.dtsExpDimsHaveDefault;
        if (headDimMapper == null) {
            // normalized = original
            this.normalizedDimDefaultMap = (this.dtsDimDefaultMap != null) ? this.dtsDimDefaultMap : new HashMap();
        } else {
            this.normalizedDimDefaultMap = new HashMap();
            if (expDimsHasDefault != null && expDimsHasDefault.length > 0) {
                for (final ElementDecl ec : expDimsHasDefault) {
                    // dtsDimDefaultMap is non-null here because the defaulted array is only
                    // non-empty when initDataModelFromDTS also set the map.
                    final ElementDecl defaultMember = (ElementDecl) this.dtsDimDefaultMap.get(ec);
                    if (defaultMember != null) {
                        final ElementDecl headDimEC = headDimMapper.getHeadAxisElementDecl(ec);
                        this.normalizedDimDefaultMap.put(headDimEC, defaultMember);
                    }
                }
            }
        }
    }

    public HeadDimMapper getHeadDimMapper() {
        return this.headDimMapper;
    }

    public HashMap getNormalizedDimDefaultMap() {
        return this.normalizedDimDefaultMap;
    }

    private void setContextInfo() {
        // initialize ContextInfo for all contexts of the instance
        this.inputContextInfoMap = new HashMap<Context, ContextInfo>();
        // Every context declared in the instance gets a fresh ContextInfo, replacing any map from
        // an earlier run.
        final ContextList ctxList = this.targetInstance.getContexts();
        for (int i = 0, l = ctxList.size(); i < l; ++i) {
            final Context context = ctxList.get(i);
            final ContextInfo info = new ContextInfo(context, this);
            this.inputContextInfoMap.put(context, info);
        }
    }

    public AspectMatchedContextFilter getAspectMatchedContextFilter(final int patternType,
            final FormulaEvalContext context) {

        // A pattern type of 0 selects the XDT filter and any other value the non-XDT one; the
        // result is null when the chosen filter reports it cannot be used in this evaluation
        // context.
        final AspectMatchedContextFilter matchedContextFilter = (patternType == 0) ?
                this.aspectMatchedXDTContextFilter : this.aspectMatchedNonXDTContextFilter;
        if (matchedContextFilter.isUsable(context)) {
            return matchedContextFilter;
        } else {
            return null;
        }
    }

    public DimensionalInstance getDimensionalInstance() {
        // The cast holds because both constructor paths create an XPath2DimensionDataModelManager.
        return ((XPath2DimensionDataModelManager) this.manager).getDimensionalInstance();
    }

    public DimensionalTaxonomy getDimensionalTaxonomy() {
        return this.dimTax;
    }

    /**
     * Returns null when the taxonomy has no typed dimensions or the declaration is not one of
     * them.
     */
    public QName getTypedDomainQName(final ElementDecl typedDimEd) {
        if (this.dtsDimToTypedDomainQNameMap == null) {
            return null;
        }
        return (QName) this.dtsDimToTypedDomainQNameMap.get(typedDimEd);
    }

    /**
     * Returns null when there is no default-member map or the dimension has no default member.
     */
    public ElementDecl getExplicitDimensionsDefault(final ElementDecl ed) {
        if (this.dtsDimDefaultMap == null) {
            return null;
        }
        return (ElementDecl) this.dtsDimDefaultMap.get(ed);
    }

    @SuppressWarnings("unused")
    private boolean isExplicitDimimensions(final ElementDecl ed) {
        if (this.dtsExpDims == null) {
            return false;
        }
        for (int i = 0, l = this.dtsExpDims.length; i < l; ++i) {
            if (this.dtsExpDims[i] == ed) {
                return true;
            }
        }
        return false;
    }

    protected ElementDecl[] getExplicitDimensionsHaveDefault() {
        return this.dtsExpDimsHaveDefault;
    }

    public InstanceAccessor initFixedInstanceAccessor() throws FormulaLinkEvaluateException {
        // Sorts and uses a null reporter.
        return this.initFixedInstanceAccessor(true, null);
    }

    public InstanceAccessor initFixedInstanceAccessor(boolean needSort)
            throws FormulaLinkEvaluateException {
        return this.initFixedInstanceAccessor(needSort, null);
    }

    /**
     * Forwards with a null error reporter.
     */
    public InstanceAccessor initFixedInstanceAccessor(boolean needSort, boolean fixedAsInput)
            throws FormulaLinkEvaluateException {
        return initFixedInstanceAccessor(needSort, fixedAsInput, null);
    }

    /**
     * Always passes true for fixedAsInput.
     */
    public InstanceAccessor initFixedInstanceAccessor(final boolean needSort,
            final ErrorReporter errorReporter)
                    throws FormulaLinkEvaluateException {
        return initFixedInstanceAccessor(needSort, true, errorReporter);
    }

    public InstanceAccessor initFixedInstanceAccessor(boolean needSort, boolean fixedAsInput,
            final ErrorReporter errorReporter)
            throws FormulaLinkEvaluateException {
        // fixedAsInput does nothing after its first run; the boolean parameter of the same name
        // only reaches parse, negated.
        this.fixedAsInput(errorReporter);

        // A new accessor replaces any earlier one on each call.
        this.instanceAccessor = new InstanceAccessor(this.getDimensionalInstance());
        this.instanceAccessor.parse(!needSort,  ! fixedAsInput);
        // The accessor's typed dimensions replace those found by fixedAsInput and any set through
        // setTypedDimAxesInInstance.
        this.usedTypedDimEds = this.instanceAccessor.getTypedDimensions();
        return this.instanceAccessor;
    }

    /**
     * Null until initFixedInstanceAccessor has run; getCandidateAspectMatchedContextSetList
     * depends on it when no map is given.
     */
    public InstanceAccessor getFixedInstanceAccessor() {
        return this.instanceAccessor;
    }

    public List<Set<Context>> getAspectMatchedNonXDTContextSetList(final FormulaEvalContext context)
            throws FormulaLinkEvaluateException {

        // The check and the computation share one lock, so the grouping runs at most once and
        // concurrent callers wait for it.
        synchronized(this.lockObjAspectMatchedNonXDTContextSetList) {
            if (this.aspectMatchedNonXDTContextSetList != null) {
                return this.aspectMatchedNonXDTContextSetList;
            }

            // Groups all valid contexts with the explicit-dimension flag set to false.
            this.aspectMatchedNonXDTContextSetList =
                    this.getAspectMatchedContextExceptDimension(this.validContextsList, false, context);
        }
        return this.aspectMatchedNonXDTContextSetList;
    }

    /**
     * Groups valid contexts in stages: split by matching typed-dimension values, then split each
     * set by its member for every explicit dimension, then drop single-context sets, then split
     * the rest by the remaining aspects with the explicit-dimension flag set to true; the result
     * is cached under its own lock.
     */
    public List<Set<Context>> getAspectMatchedXDTContextSetList(final FormulaEvalContext context)
            throws FormulaLinkEvaluateException {
        synchronized(this.lockObjAspectMatchedXDTContextSetList) {
            if (this.aspectMatchedXDTContextSetList != null) {
                return this.aspectMatchedXDTContextSetList;
            }

            final ElementDecl[] typedDimEds = this.getTypedDimAxesInInstance();
            final ElementDecl[] explicitDimEds = this.getDimAxesInInstance();
            List<Set<Context>> candidateMatchSetList = null;

            // Axes that are typed are removed from the used-axis list, so each axis is split on
            // only once, by its typed values.
            final Set<ElementDecl> typedDimSet = new HashSet<ElementDecl>();
            for (final ElementDecl elementDecl : typedDimEds) {
                typedDimSet.add(elementDecl);
            }
            // remove typedDim from explicitDims.
            final List<ElementDecl> explicitDimList = new ArrayList<ElementDecl>();
            for (int i = 0, l = explicitDimEds.length; i < l; ++i) {
                if (!typedDimSet.contains(explicitDimEds[i])) {
                    explicitDimList.add(explicitDimEds[i]);
                }
            }
            final ElementDecl[] explicitDims =
                    explicitDimList.toArray(new ElementDecl[explicitDimList.size()]);

            // Passing a null map makes the candidate method query the fixed instance accessor, so
            // initFixedInstanceAccessor must have run before an instance with typed dimensions
            // reaches this point.
            if (typedDimEds != null && typedDimEds.length > 0) {
                candidateMatchSetList =
                        this.getCandidateAspectMatchedContextSetList(
                                this.validContextsList, typedDimEds, null);
            }
            // if no candidate typed dim values combin, only use expDim to find set.

            if (explicitDims != null && explicitDims.length > 0) {
                List<Set<Context>> matchedContextSetList = candidateMatchSetList;
                // With no typed dimensions, splitting starts from a single set holding every valid
                // context.
                if (matchedContextSetList == null) {
                    final LinkedHashSet<Context> validContexts =
                            new LinkedHashSet<Context>(this.validContextsList);
                    matchedContextSetList = new ArrayList<Set<Context>>(1);
                    matchedContextSetList.add(validContexts);
                }
                // An empty candidate list means typed dimensions grouped nothing, and it stays
                // empty, so the final result is empty too.
                if (matchedContextSetList.size() > 0) {
                    List<Set<Context>> workSets = matchedContextSetList;
                    // Each explicit dimension splits every working set again; for example {c1, c2,
                    // c3} with members m, m, n for one dimension becomes {c1, c2}, and c3 is
                    // dropped because the helper discards single-context groups.
                    for (final ElementDecl expDimEc : explicitDims) {
                        final List<Set<Context>> newSets = new ArrayList<Set<Context>>();
                        for (final Set<Context> workSet : workSets) {
                            final List<Set<Context>> divSets = this.getAspectMatchedExpDimContextSet(expDimEc, workSet);
                            newSets.addAll(divSets);
                        }
                        workSets = newSets;
                    }
                    candidateMatchSetList = workSets;
                }
                // else candidateMatchSetList has been empty
            }

            List<Set<Context>> matchedContextSetList = candidateMatchSetList;
            // When neither typed nor explicit dimensions were used, all valid contexts form the
            // one starting set.
            if (matchedContextSetList == null) {
                // get full validContexts
                final LinkedHashSet<Context> validContexts =
                        new LinkedHashSet<Context>(this.validContextsList);
                matchedContextSetList = new ArrayList<Set<Context>>(1);
                matchedContextSetList.add(validContexts);
            }
            // specified typedDim and expDim
            final List<Set<Context>> resultSetList = new ArrayList<Set<Context>>();
            for (final Set<Context> workSet : matchedContextSetList) {
                final List<Context> workList = new ArrayList<Context>(workSet);
                // A single context cannot match another, so its set yields no group.
                if (workList.size() == 1) {
                    continue; // skip by 1 context
                }
                // The final check runs on each set separately, so contexts from different
                // dimension groups never end up together.
                final List<Set<Context>> divSets = this.getAspectMatchedContextExceptDimension(
                        workList, true, context);
                resultSetList.addAll(divSets);
            }
            this.aspectMatchedXDTContextSetList = resultSetList;
        }
        return this.aspectMatchedXDTContextSetList;
    }

    private List<Set<Context>> getAspectMatchedExpDimContextSet(final ElementDecl expDimEc,
            final Set<Context> contexts) {

        // Contexts are bucketed by the member they give for this dimension; hash grouping means
        // the order of the output sets is not defined.
        final Map<Object, Set<Context>> resultGroupsMap = new HashMap<Object, Set<Context>>();
        for (final Context context : contexts) {
            final ContextInfo contextInfo = this.getContextInfo(context);
            final ElementDecl explicitMember = contextInfo.getExplicitMember(expDimEc);
            final Object key = (explicitMember != null ? (Object) explicitMember : NO_EXPLICIT_MEMBER);
            Set<Context> groups = resultGroupsMap.get(key);
            if (groups == null) {
                groups = new HashSet<Context>();
                resultGroupsMap.put(key, groups);
            }
            groups.add(context);
        }

        final List<Set<Context>> resultSetList = new ArrayList<Set<Context>>();

        final Iterator<?> authSetKeys = resultGroupsMap.keySet().iterator();
        while (authSetKeys.hasNext()) {
            final Object key = authSetKeys.next();
            final Set<Context> setNameSet = (Set<Context>) resultGroupsMap.get(key);
            // Only buckets with at least two contexts are returned; a context alone in its bucket
            // drops out of further grouping.
            if (setNameSet.size() > 1) {
                resultSetList.add(setNameSet);
            }
        }
        return resultSetList;
    }

    /**
     * For each ungrouped context, intersects, across all typed dimensions, the sets of contexts
     * sharing its value; example: c1 shares T1 with {c1, c2, c3} and T2 with {c1, c3}, giving {c1,
     * c3}, after which c3 is skipped. If typedDimEds is empty no group forms; with a map given, it
     * needs an entry for every typed dimension passed.
     */
    public List<Set<Context>> getCandidateAspectMatchedContextSetList(final List<Context> srcContextList,
            final ElementDecl[] typedDimEds,
            final Map<ElementDecl, Map<Context, Set<Context>>> typedDimToContextMap) {

        final List<Set<Context>> resultSetList = new ArrayList<Set<Context>>();
        final Map<Context, Set<Context>> resultSetMap = new HashMap<Context, Set<Context>>();
        for (int index = 0, size = srcContextList.size(); index < size; ++index) {
            final Context context = srcContextList.get(index);
            if (resultSetMap.containsKey(context)) {
                // skip
                continue;
            }
            Set<Context> tmpSet = null;
            for (int i = 0, l = typedDimEds.length; i < l; i++) {
                final ElementDecl typedDim = typedDimEds[i];
                final Set<Context> typedDimContextSet =
                        (typedDimToContextMap != null) ?
                                ((Map<Context, Set<Context>>) typedDimToContextMap.get(typedDim)).get(context) :
                                this.getFixedInstanceAccessor().getContextsByTypedDimension(typedDim, context);
                                // A missing set, or one holding only this context, means no
                                // partner on this dimension, so the context gets no group.
                                if (typedDimContextSet == null || typedDimContextSet.size() == 1) {
                                    tmpSet = null;
                                    break;
                                }
                                if (tmpSet == null) {
                                    tmpSet = new HashSet<Context>(typedDimContextSet);
                                } else {
                                    tmpSet.retainAll(typedDimContextSet);
                                    // Stops as soon as the intersection shrinks to one context or
                                    // none, since no later dimension can add members back.
                                    if (tmpSet.size() <= 1) {
                                        tmpSet = null;
                                        break;
                                    }
                                }
            }
            if (tmpSet == null) {
                // The marker records that this context was examined, so it is not examined again.
                resultSetMap.put(context, NO_ASPECT_MATCHED_CONTEXT);
                continue;
            }
            final Set<Context> resultSet = tmpSet;
            // Every member is mapped to the group, so each context appears in at most one returned
            // set.
            for (final Context innerContext : resultSet) {
                resultSetMap.put(innerContext, resultSet);
            }
            resultSetList.add(resultSet);
        }

        return resultSetList;
    }

    /**
     * Builds groups greedily in list order: each ungrouped context collects every later ungrouped
     * context that passes the aspect test against it, which is O(n squared) tests; example: if c2
     * and c3 each match c1, the group is {c1, c2, c3} even when c2 and c3 would not match each
     * other. Contexts that match nothing are left out of the result.
     */
    public List<Set<Context>> getAspectMatchedContextExceptDimension(final List<Context> srcContextList,
            final boolean exceptExplicitDimension,
            final FormulaEvalContext context)
                    throws FormulaLinkEvaluateException {

        final List<Set<Context>> resultSetList = new ArrayList<Set<Context>>();
        final Map<Context, Set<Context>> resultSetMap = new HashMap();
        for (int outerIndex = 0, outerSize = srcContextList.size(); outerIndex < outerSize; ++outerIndex) {
            final Context outerContext = srcContextList.get(outerIndex);

            if (resultSetMap.containsKey(outerContext)) {
                // skip
                continue;
            }
            Set<Context> tmpSet = null;
            for (int innerIndex = outerIndex + 1, innerSize = srcContextList.size(); innerIndex < innerSize; ++innerIndex) {
                final Context innerContext = srcContextList.get(innerIndex);
                if (resultSetMap.containsKey(innerContext)) {
                    continue;
                }
                // The flag is passed unchanged to two of the test's arguments and negated to two
                // others, so one method serves both the non-XDT and XDT groupings.
                if (EVFLMatchFilter.aspectTestContext(null, null,
                        outerContext, this.getContextInfo(innerContext), true, true,
                                !exceptExplicitDimension, !exceptExplicitDimension, exceptExplicitDimension,
                                exceptExplicitDimension, false, null, null, true, context)) {
                    if (tmpSet == null) {
                        tmpSet = new HashSet<Context>();
                    }
                    tmpSet.add(innerContext);
                }
            }
            if (tmpSet == null) {
                continue;
            }
            // The starting context is added only once a partner is found, so every returned set
            // has at least two contexts.
            tmpSet.add(outerContext);
            for (final Context innerSetContext : tmpSet) {
                resultSetMap.put(innerSetContext, tmpSet);
            }
            resultSetList.add(tmpSet);
        }
        return resultSetList;
    }

    /**
     * Groups units greedily the same way: each unit not yet grouped collects every later ungrouped
     * unit that acceptUnit accepts; each grouped unit maps to its shared set, and units that match
     * nothing are absent from the map. The method lock makes the build happen once.
     */
    public synchronized Map<Unit, Set<Unit>> getAspectMatchedUnitMap(final FormulaEvalContext context)
            throws FormulaLinkEvaluateException {
        if (this.aspectMatchedUnitSetMap != null) {
            return this.aspectMatchedUnitSetMap;
        }

        this.aspectMatchedUnitSetMap = new HashMap();
        final UnitList unitList = this.targetInstance.getUnits();
        LOOP1: for (int fiIndex = 0, fiSize = unitList.size(); fiIndex < fiSize; ++fiIndex) {
            final Unit fiUnit = unitList.get(fiIndex);
            if (this.aspectMatchedUnitSetMap.containsKey(fiUnit)) {
                // skip
                continue LOOP1;
            }

            LOOP2: for (int i = fiIndex + 1, l = unitList.size(); i < l; ++i) {
                final Unit checkUnit = unitList.get(i);
                if (this.aspectMatchedUnitSetMap.containsKey(checkUnit)) {
                    // skip
                    continue LOOP2;
                }
                if (EVFLMatchFilter.acceptUnit(fiUnit, checkUnit, context)) {
                    // The group set is created at the first match and includes the starting unit,
                    // so a map entry always names a set of at least two units.
                    Set<Unit> groupSet = this.aspectMatchedUnitSetMap.get(fiUnit);
                    if (groupSet == null) {
                        groupSet = new HashSet<Unit>();
                        groupSet.add(fiUnit);
                        this.aspectMatchedUnitSetMap.put(fiUnit, groupSet);
                    }
                    groupSet.add(checkUnit);
                    this.aspectMatchedUnitSetMap.put(checkUnit, groupSet);
                }
            }
        }

        return this.aspectMatchedUnitSetMap;
    }
}
