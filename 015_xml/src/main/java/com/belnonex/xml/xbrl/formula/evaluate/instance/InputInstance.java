/*
 * Wraps one XBRL instance for formula evaluation and gathers the facts and context data that the
 * filters and matchers read through it. A constructor first builds an XPath2 data model over the
 * instance, finds its root element and creates the two context-matching filters, which are handed
 * this object. fixedAsInput or initFixedInstanceAccessor then collects the usable facts and valid
 * contexts. It also builds per-context info, the period, identifier and unit equivalence maps and
 * the dimension axes, and creates an InstanceAccessor. The grouping methods read that accessor and
 * those maps to return lists of contexts that agree on every aspect checked. They cache their
 * results under their own locks.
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

/** 評価対象Instanceを表現するクラスです。
*  <p>対象Instance内のノード及び事前取得された情報について
*   本クラスを介して取得します。</p>
*/    
public class InputInstance {
    /**
     * The instance that collectFacts walks; its contexts feed buildContextInfos and its units feed
     * buildUnitMap.
     */
    private final Instance instance;
    private final InstanceResource[] instanceResources;
    /**
     * Set by initContextFilters; when true, collectFacts also gathers the dimension axes used in
     * the instance.
     */
    private boolean dimensionalTargetInstance = false;

    /**
     * Both initialisation paths store an XPath2DimensionDataModelManager here, which the casts in
     * initDataModel and getDimensionalInstance rely on.
     */
    private XPath2DataModelManager xpath2DataModelManager;
    /**
     * Recomputed by locateRootElement each time a new data model manager is created.
     */
    private Node targetInstanceRoot;
    /**
     * Built on the first call to getTargetInstancePrefixMap and returned unchanged on every later
     * call.
     */
    private ExprNamespacePrefixMap targetInstancePrefixMap = null;

    /**
     * Stays null until collectFacts runs; a non-null value is what isFixedAsInput tests.
     */
    private UserElement[] allFacts = null;
    /**
     * Holds the same array object as allFacts when no collected fact is nil.
     */
    private UserElement[] nonNilFacts = null;
    /**
     * Set to true by collectFacts when it meets a fact of element type 4; nothing shown resets it
     * to false.
     */
    private boolean hasTuples = false;

    /**
     * Kept as passed to the data model manager; getSchemaCorpus reads the corpus back from the
     * manager, not from this field.
     */
    private final SchemaCorpus schemaCorpus;
    /**
     * Non-null only when built through a DimensionalInstance constructor;
     * updateAssosiatedXPath2DataModel uses it to choose which data model to rebuild.
     */
    private final DimensionalInstance dimensionalInstance;

    /**
     * Filled for every context of the instance by buildContextInfos; getEachContextInfo adds
     * missing entries later, and clearContextInfoMap replaces the map object.
     */
    protected Map<Context, ContextInfo> inputContextInfoMap = new HashMap<Context, ContextInfo>();

    // Contextのマッチングに用いるフィルタ
    private AspectMatchedContextFilter nonXDTContextFilter = null;
    /**
     * Returned by getAspectMatchedContextFilter for aspect kind 0; the non-XDT filter is returned
     * for any other kind.
     */
    private AspectMatchedContextFilter xdtContextFilter = null;

    // 入力Instanceに出現するDimension軸
    private ElementDecl[] dimAxesInInstance = new ElementDecl[0];

    // 入力Instanceに出現するマルチメンバーの可能性があるDimension軸
    private ElementDecl[] dimAxesInInstanceMulti = new ElementDecl[0];

    /**
     * Starts as an empty array; collectFacts fills it with the instance axes that have a typed
     * domain, and initFixedInstanceAccessor then replaces it with the accessor's typed dimensions.
     */
    private ElementDecl[] typedDimAxesInInstance = new ElementDecl[0];

    /**
     * Supplies the DTS dimension axes, the explicit defaults and the typed domain names that many
     * getters here delegate to.
     */
    private DimensionalTaxonomyInfo dimensionalTaxonomyInfo = null;

    // 評価対象Instanceのdimension taxonomy
    protected DimensionalTaxonomy dimTax = null;

    /* head DTSに向けで正規化された現行DTSに対応するambient dimensional情報（defaultのみ） */
    // デフォルトメンバ参照用
    private Map<ElementDecl, ElementDecl> normalizedDimDefaultMap = null;

    /**
     * Stays null until setHeadDimensionInfo is called; that call also rebuilds
     * normalizedDimDefaultMap.
     */
    private HeadDimMapper headDimMapper = null;

    /**
     * Valid contexts used by kept items, in the order items first referred to them; the period and
     * identifier maps and the XDT grouping read this list.
     */
    private List<Context> contextList = new ArrayList<Context>();

    /**
     * Replaced by a new accessor on each initFixedInstanceAccessor call; the XDT grouping methods
     * dereference it.
     */
    private InstanceAccessor fixedInstanceAccessor = null;

    private static final Object classLock = new Object();

    /**
     * Separate monitors let the non-XDT and XDT context set lists each be computed once, even when
     * several threads request them at the same time.
     */
    private Object nonXDTSetLock = new Object();
    private Object xdtSetLock = new Object();

    /**
     * Both stay null until first requested; after that the cached list is returned without
     * recomputation.
     */
    private List<List<Context>> nonXDTContextSetList = null;
    private List<List<Context>> xdtContextSetList = null;
    
    /**
     * A null Boolean means not computed yet; each map stays null while every context or unit
     * shares the same aspect.
     */
    private Boolean allUnitSame = null;
    private Map<Unit, Set<Unit>> unitMap = null;
    private Boolean allIdentifierSame = null;
    private Map<Context, Set<Context>> identifierMap = null;
    private Boolean allPeriodSame = null;
    private Map<Context, Set<Context>> periodMap = null;

    /**
     * Left null until buildContextInfos runs; while null, the matching needCheck method answers
     * true so that no comparison is skipped.
     */
    private Boolean hasNonXDTSegmentNodes = null;
    private Boolean hasNonXDTScenarioNodes = null;
    private Boolean hasCompleteSegmentNodes = null;
    private Boolean hasCompleteScenarioNodes = null;
    
    /**
     * Set by collectFacts when at least one fact was dropped for a missing context, identifier,
     * period or unit.
     */
    private boolean invalidFacts = false;
    
    /** コンストラクタです。<p>
    *  @param instance 評価対象Instance(Taxonomy DOMインターフェース)
    *  @param dimTax 評価対象Instance参照のdimension taxonomy info
    *  @param schemaCorpus 評価に用いるSchemaCorpus
    *  @param instanceResources 評価対象のInstanceResources群
    */
    public InputInstance(Instance instance, DimensionalTaxonomy dimTax, SchemaCorpus schemaCorpus,
    InstanceResource[] instanceResources)
    throws XBRLDimensionException {
        // Passes a null taxonomy info, so the info is built later from dimTax, or from the
        // taxonomy that initDataModel derives.
        this(instance, dimTax, schemaCorpus, instanceResources, null);
    }
    
    /** コンストラクタです。<p>
    *  既存DimensionalInstanceがある場合は、こちらを利用してインスタンスを生成します。
    *  @param dimositionalInstance 評価対象Instance(XBRL Dimension DOMインターフェース)
    *  @param schemaCorpus 評価に用いるSchemaCorpus
    *  @param instanceResources 評価対象のInstanceResources群
    */
    public InputInstance(DimensionalInstance dimositionalInstance,
    SchemaCorpus schemaCorpus, InstanceResource[] instanceResources) {
        // Passes a null taxonomy info; the private constructor builds one from the dimensional
        // instance's taxonomy when that taxonomy is present.
        this(dimositionalInstance, schemaCorpus, instanceResources, null);
    }
    
    /** コンストラクタです。
    *  @param instance Instance
    *  @param schemaCorpus SchemaCorpus
    *  @param resources InstanceResources
    *  @param dimensionalTaxonomyInfo DimensionalTaxonomyInfo
    */
    public InputInstance(Instance instance, DimensionalTaxonomy dimTax, SchemaCorpus schemaCorpus,
    InstanceResource[] resources, DimensionalTaxonomyInfo dimensionalTaxonomyInfo)
    throws XBRLDimensionException {
        // The private constructor only assigns fields, so the data model, any derived taxonomy
        // info and the filters must be set up here, in that order.
        this(instance, null, dimTax, schemaCorpus, resources, dimensionalTaxonomyInfo);

        // Must run before the info check: with a null dimTax, only initDataModel derives one, so
        // the info cannot be built any earlier.
        initDataModel();
        if (this.dimensionalTaxonomyInfo == null) {
            this.dimensionalTaxonomyInfo = new DimensionalTaxonomyInfo(this.dimTax);
        }
        // Runs last, because the filters are given this object and read the instance's taxonomy
        // set.
        initContextFilters();
    }
    
    /** コンストラクタです。
    *  @param dimositionalInstance DimensionalInstance
    *  @param schemaCorpus SchemaCorpus
    *  @param resources InstanceResources
    *  @param dimensionalTaxonomyInfo DimensionalTaxonomyInfo
    */
    public InputInstance(DimensionalInstance dimositionalInstance,
    SchemaCorpus schemaCorpus, InstanceResource[] resources,
    DimensionalTaxonomyInfo dimensionalTaxonomyInfo) {
        // The instance and the dimension taxonomy are both taken from the given dimensional
        // instance, so they always belong together.
        this(dimositionalInstance.getInstance(), dimositionalInstance, dimositionalInstance.getDimensionalTaxonomy(),
        schemaCorpus, resources, dimensionalTaxonomyInfo);

        // Reuses the existing dimensional instance for the data model instead of building a new
        // one from the instance and dimTax.
        createDimensionalDataModel();
        initContextFilters();
    }
    
    /** プライベートコンストラクタです。
    *  @param instance Instance
    *  @param dimositionalInstance DimensionalInstance
    *  @param dimTax 評価対象Instance参照のdimension taxonomy info
    *  @param schemaCorpus SchemaCorpus
    *  @param resources InstanceResources
    *  @param dimensionalTaxonomyInfo DimensionalTaxonomyInfo
    */
    private InputInstance(Instance instance, DimensionalInstance dimositionalInstance,
    DimensionalTaxonomy dimTax, SchemaCorpus schemaCorpus, InstanceResource[] resources,
    DimensionalTaxonomyInfo dimensionalTaxonomyInfo) {
    
        // Assigns fields only; the public constructors build the data model and the filters
        // afterwards.
        this.instance = instance;
        this.dimTax = dimTax;
        this.instanceResources = resources;
        this.schemaCorpus = schemaCorpus;
        this.dimensionalInstance = dimositionalInstance;

        // A missing info is built from dimTax; with no dimTax either, the public constructor
        // builds it once initDataModel has derived one.
        if (dimensionalTaxonomyInfo == null && dimTax != null) {
            dimensionalTaxonomyInfo = new DimensionalTaxonomyInfo(dimTax);
        }

        this.dimensionalTaxonomyInfo = dimensionalTaxonomyInfo;
    }
    
    /**
     * Builds the manager over the already existing dimensional instance, then finds the root
     * element in the new model.
     */
    private void createDimensionalDataModel() {
        xpath2DataModelManager = new XPath2DimensionDataModelManager(dimensionalInstance, this.schemaCorpus);
        locateRootElement();
    }

    /**
     * With a dimTax, the manager is built from the instance and that taxonomy; without one, the
     * manager is built from the instance alone and dimTax is read back from it.
     */
    private void initDataModel() throws XBRLDimensionException {
        
        if (dimTax != null) {
            xpath2DataModelManager = new XPath2DimensionDataModelManager(instance, dimTax, this.schemaCorpus);
        }
        else {
            xpath2DataModelManager = new XPath2DimensionDataModelManager(instance, this.schemaCorpus);
            // The cast holds because the manager was created as an XPath2DimensionDataModelManager
            // just above.
            dimTax = ((XPath2DimensionDataModelManager)xpath2DataModelManager).getDimensionalInstance().getDimensionalTaxonomy();
        }
        
        // The root node must be looked up again after each rebuild, because it belongs to the data
        // model that was just created.
        locateRootElement();
    }

    private void locateRootElement() {
        // ルートデータモデルの最初の子要素をroot elementとして扱う
        targetInstanceRoot = XPath2Utils.getFirstChildElement(xpath2DataModelManager.getRootXPath2DataModel());
    }
    
    /** XPath2DataModelManagerを設定します。<p>
    *  @throws XBRLDimensionException
    */
    protected void updateAssosiatedXPath2DataModel() throws XBRLDimensionException {
        // Rebuilds whichever kind of data model the object was constructed with; collected facts,
        // context infos and cached groupings are left as they are.
        if (dimensionalInstance != null) createDimensionalDataModel();
        else initDataModel();
    }

    /** XPath2DataModelを固定状態かどうか返します。
    *  @return xpathDataModelが固定状態ならtrue
    */
    public boolean isFixedXPath2DataModel() {
        // Being fixed here means only that the facts have been collected, which isFixedAsInput
        // checks.
        return isFixedAsInput();
    }

    private void initContextFilters() {
        // The instance counts as dimensional when its taxonomy set includes the XBRL Dimensions
        // schema namespace.
        dimensionalTargetInstance = this.instance.getTaxonomySet().getXMLSchema("http://xbrl.org/2005/xbrldt") != null;
        nonXDTContextFilter = new AspectMatchedNonXDTContextFilter(this);
        xdtContextFilter = new AspectMatchedXDTContextFilter(this);
    }

    /** Instanceを固定化する。<p>
    *  @param err エラー出力処理
    */
    public void fixedAsInput(ErrorReporter err) throws FormulaLinkEvaluateException {
        // Collects the facts if that has not happened yet, and always builds a new
        // InstanceAccessor that ignores segments but not scenarios.
        fixInstance(false, err);
    }

    /**
     * collectFacts runs first; initFixedInstanceAccessor calls it again, but that second call
     * returns at once because allFacts is now set.
     */
    private void fixInstance(boolean labelRequired, ErrorReporter err) throws FormulaLinkEvaluateException {
        collectFacts(labelRequired, err);
        this.initFixedInstanceAccessor(false, err);
    }
    
    // 8.2.3 Filter Variable Sets
    // The complete set of facts in an instance is called the fact variable set
    // .

    private void collectFacts(boolean labelRequired, ErrorReporter err) throws FormulaLinkEvaluateException {
        // Fact collection is skipped once facts exist, unless labelRequired asks for a new pass.
        if (labelRequired == false && isFixedAsInput()) return;

        // A null filter returns every descendant of the instance together with the instance
        // element itself.
        InstanceElementList list = instance.getDescendantsAndSelf((InstanceElementFilter)null); // get
                                                                         // all
                                                                         // descendants
                                                                         // of
                                                                         // the
                                                                         // instance.
        List<InstanceElement> factList = new ArrayList<InstanceElement>(list.size());

        List<InstanceElement> nonNilFactList = new ArrayList<InstanceElement>(list.size());
        Set<Context> candidateContexts = new LinkedHashSet<Context>();
        Set<Context> invalidContexts = new HashSet<Context>();
        
        // Counts every fact, kept or dropped, so that after the loop a difference from the kept
        // count marks invalidFacts.
        int factCount = 0;

        for (int i = 0, n = list.size(); i < n; i++) {
            InstanceElement elem = (InstanceElement)list.get(i);
            if (elem.getElementType() == 1)
                continue; // ファクトでない要素は対象外
            UserElement fact = (UserElement)elem;

            factCount++;
            // Tuples are kept without any context or unit check; only items go through the checks
            // below.
            if (fact.getElementType() == 4) {
                hasTuples = true;
            }
            else {
                Item item = (Item)fact;
                // An item whose context cannot be resolved is dropped and never reaches factList.
                Context context = FormulaUtils.getContext(item, err);
                if (null == context) continue;
                // Each distinct context is validated once: an invalid one is remembered here, and
                // a valid one is remembered in candidateContexts.
                if (invalidContexts.contains(context)) continue;
                
                if (candidateContexts.contains(context) == false) {
                    // identifier(scheme/value)とperiodが揃っていないContextは無効とする
                    boolean valid = true;
                    
                    if (valid) {
                        // A context needs an identifier with both a scheme and a value; the first
                        // missing part makes it invalid.
                        Identifier identifierNode = FormulaUtils.getIdentifier(null, context, err);
                        if (identifierNode == null) valid = false;
                        else if (FormulaUtils.getIdentifierScheme(context, identifierNode, err) == null) valid = false;
                        else if (FormulaUtils.getIdentifierValue(context, identifierNode, err) == null) valid = false;
                    }
                    
                    if (valid) {
                        // A context that has a valid identifier must also have a period to be
                        // accepted.
                        Period period = FormulaUtils.getPeriod(null, context, err);
                        
                        if (period == null) valid = false;
                    }
                    
                    // Recording the invalid context lets later items that use it be dropped
                    // without checking it again.
                    if (valid == false) {
                        invalidContexts.add(context);
                        continue;
                    }
                    // The LinkedHashSet keeps contexts in the order items first refer to them, and
                    // that order becomes contextList.
                    candidateContexts.add(context);
                }

                // unitを取得できない数値ファクトは除外
                if (item.getElementType() == 2) {
                    // A numeric item without a resolvable unit is dropped, although its context
                    // has already been accepted into candidateContexts.
                    NumericItem t = (NumericItem)item;
                    Unit to = FormulaUtils.getUnit(t, err);
                    if (to == null) continue;
                }
            }
            // Reached by tuples and by items that passed every check.
            factList.add(fact);
            if (fact.isNil() == false) nonNilFactList.add(fact);
        }

        // Example: ten facts found and two dropped leaves eight in factList; 8 != 10, so
        // invalidFacts becomes true.
        invalidFacts = factList.size() != factCount;
        
        // Only contexts accepted above go in, including those whose only items were later dropped
        // for a missing unit.
        contextList = new ArrayList<Context>(candidateContexts);

        allFacts = (UserElement[])factList.toArray(FormulaUtils.EMPTY_USERELEMENTS);

        // When no kept fact is nil, both arrays are the same object, so callers see the same array
        // from either getter.
        if (allFacts.length == nonNilFactList.size()) nonNilFacts = allFacts;
        else nonNilFacts = (UserElement[])nonNilFactList.toArray(FormulaUtils.EMPTY_USERELEMENTS);

        // buildContextInfos covers every context of the instance. The period and identifier maps
        // read contextList, so they must follow its assignment above. The unit map reads the
        // instance's units.
        buildContextInfos();
        buildPeriodMap();
        buildIdentifierMap();
        buildUnitMap();
        if (dimensionalTargetInstance) {
            DimensionalInstance dimInstance = this.getDimensionalInstance();
            // The collector receives the explicit dimensions that have a default, which it uses
            // when collecting the axes.
            DimensionAxisCollector collector = new DimensionAxisCollector(dimInstance, getExplicitDimensionsHaveDefault());
    
            dimAxesInInstance = collector.collectDimAxes();
            dimAxesInInstanceMulti = collector.collectDimAxesMulti();
    
            List<ElementDecl> list1 = new ArrayList<ElementDecl>();
    
            for (int i = 0, n = dimAxesInInstance.length; i < n; i++) {
                // An axis counts as typed when the taxonomy info gives it a typed domain name;
                // explicit axes give null and are skipped.
                if (null != this.dimensionalTaxonomyInfo.getTypedDomainQName(dimAxesInInstance[i])) {
                    list1.add(dimAxesInInstance[i]);
                }
            }
    
            // When no typed axis is found, the field keeps its earlier value instead of being set
            // to an empty array.
            if (list1.size() > 0) {
                typedDimAxesInInstance = list1.toArray(new ElementDecl[0]);
            }
        }
    }
    
    /**
     * True once collectFacts has filled allFacts; nothing shown sets it back to null.
     */
    public boolean isFixedAsInput() {
        return allFacts != null;
    }

    /** InstanceResourcesを返します。
    *  @return InstanceResourcesのインスタンス
    */
    public InstanceResource[] getInstanceResources() {
        return instanceResources;
    }

    /** SchemaCorpusを返します。
    *  @return SchemaCorpusのインスタンス
    */
    public SchemaCorpus getSchemaCorpus() {
        // Reads the corpus from the data model manager rather than from the schemaCorpus field.
        return this.xpath2DataModelManager.getSchemaCorpus();
    }

    /** Instanceを返します。
    *  @return Instanceのインスタンス
    */
    public Instance getTargetInstance() {
        return instance;
    }

    public boolean isDimensionalTargetInstance() {
        return this.dimensionalTargetInstance;
    }

    /** XPath2 Instance DataModelのroot elementを返します。
    *  @return root nodeのインスタンス
    */
    public Node getTargetInstanceRoot() {
        return targetInstanceRoot;
    }

    /**
     * The FormulaEvalContext is used only on the first call; later calls return the cached map
     * whatever context they pass.
     */
    public ExprNamespacePrefixMap getTargetInstancePrefixMap(FormulaEvalContext context) {
        if (targetInstancePrefixMap != null) return targetInstancePrefixMap;

        ExprNamespacePrefixMap ret = context.getExprNameTable().getEmptyExprNamespacePrefixMap();

        Instance target = getTargetInstance();

        for (Enumeration<String> en = target.getNamespaceURIs(); en.hasMoreElements();) {
            String key = en.nextElement();

            // bind's result is assigned back, so each namespace of the instance is bound to its
            // prefix on top of the earlier bindings.
            ret = ret.bind(target.getNamespacePrefix(key), key);
        }

        return targetInstancePrefixMap = ret;
    }

    /** 処理対象Instance内に出現する全ファクトの配列を返します。
    *  @return 処理対象Instance内に出現する全ファクトが格納されている配列
    */
    public UserElement[] getTargetAllFacts() {
        // Null until facts are collected; after that it holds only the tuples and the items that
        // passed the checks.
        return allFacts;
    }

    /** 処理対象Instance内に出現するnilでない全ファクトの配列を返します。
    *  @return 処理対象Instance内に出現するnilでない全ファクトが格納されている配列
    */
    public UserElement[] getTargetAllNonNilFacts() {
        // Null until facts are collected; it may be the very same array as getTargetAllFacts.
        return nonNilFacts;
    }

    /** 処理対象Instance内にタプルファクトがあるかどうかを返します。
    *  @return タプルファクトがあればtrue
    */
    public boolean hasTuples() {
        return hasTuples;
    }

    /**
     * Comes from the taxonomy info, so it lists the DTS axes whether or not the instance uses
     * them.
     */
    public ElementDecl[] getDimAxesInDTS() {
        return dimensionalTaxonomyInfo.getDTSDimEds();
    }

    /**
     * Stays an empty array until collectFacts runs on a dimensional instance.
     */
    public ElementDecl[] getDimAxesInInstance() {
        return dimAxesInInstance;
    }

    /**
     * Filled together with the axes in the instance, by the same collector.
     */
    public ElementDecl[] getDimAxesInInstanceMulti() {
        return dimAxesInInstanceMulti;
    }

    public ElementDecl[] getTypedDimAxesInInstance() {
        return typedDimAxesInInstance;
    }

    /**
     * The value set here is overwritten by a later collectFacts pass that finds typed axes and by
     * each initFixedInstanceAccessor call.
     */
    public void setTypedDimAxesInInstance(ElementDecl[] typedDimAxesInInstance) {
        this.typedDimAxesInInstance = typedDimAxesInInstance;
    }

    public XPath2DataModelManager getXPath2DataModelManager() {
        return xpath2DataModelManager;
    }

    /**
     * Only looks the context up and returns null for an unregistered one; getEachContextInfo is
     * the variant that creates missing entries.
     */
    public ContextInfo getContextInfo(Context context) {
        return inputContextInfoMap.get(context);
    }

    // 未登録のContextはその場でContextInfoを生成して登録する
    protected ContextInfo getEachContextInfo(Context context) {
        ContextInfo ret = null;

        // Lookup and insertion run under one lock on the map, so concurrent callers get a single
        // ContextInfo for a given context.
        synchronized (inputContextInfoMap) {
            ret = inputContextInfoMap.get(context);

            if (ret == null) {
                inputContextInfoMap.put(context, ret = new ContextInfo(context, this));
            }
        }

        return ret;
    }

    /**
    *  @param headDimMapper
    */
    public void setHeadDimensionInfo(HeadDimMapper headDimMapper) {
        // A null mapper uses the DTS default map directly; a non-null mapper rebuilds the map with
        // each key translated to the head DTS axis.
        this.headDimMapper = headDimMapper;

        if (headDimMapper == null) {
            Map<ElementDecl, ElementDecl> dtsDimDefMap = dimensionalTaxonomyInfo.getDTSDimDefaultMap();

            // Falls back to an empty map, so the normalized map is never null after this call.
            normalizedDimDefaultMap = (dtsDimDefMap != null) ? dtsDimDefMap : new HashMap<ElementDecl, ElementDecl>();
        } else {
            this.normalizedDimDefaultMap = new HashMap<ElementDecl, ElementDecl>();

            ElementDecl[] expDimsHaveDefault = dimensionalTaxonomyInfo.getDTSExpDimsHaveDefault();
            // Only explicit dimensions that declare a default take part; a null or empty array
            // leaves the map empty.
            if (expDimsHaveDefault != null && expDimsHaveDefault.length > 0) {
                for (ElementDecl dtsDimEd : expDimsHaveDefault) {
                    ElementDecl currentDftEd = dimensionalTaxonomyInfo.getExplicitDimensionsDefault(dtsDimEd);
                    if (currentDftEd != null) {
                        // Key is the head DTS axis and value is the current DTS default member;
                        // when two axes map to the same head axis, the later one wins.
                        ElementDecl headDimEd = headDimMapper.getHeadAxisElementDecl(dtsDimEd);
                        this.normalizedDimDefaultMap.put(headDimEd, currentDftEd);
                    }
                }
            }
        }
    }

    public HeadDimMapper getHeadDimMapper() {
        return headDimMapper;
    }

    /** 軸に対するデフォルト値里マップを返します。<p>
    *  @return 軸に対するデフォルト値里マップ
    */
    public Map<ElementDecl, ElementDecl> getNormalizedDimDefaultMap() {
        // Null until setHeadDimensionInfo has been called.
        return this.normalizedDimDefaultMap;
    }

    /** Contextマップをクリアします。
    */
    protected void clearContextInfoMap() {
        // Replaces the map object instead of emptying it, so a reference to the old map keeps its
        // entries.
        inputContextInfoMap = new HashMap<Context, ContextInfo>();
    }

    /**
     * Makes one ContextInfo for every context in the instance, not only the valid ones, and
     * records whether any context has each kind of segment or scenario node.
     */
    private void buildContextInfos() {

        boolean hasNonXDTSegmentNodes = false;
        boolean hasNonXDTScenarioNodes = false;
        boolean hasCompleteSegmentNodes = false;
        boolean hasCompleteScenarioNodes = false;

        // Drops earlier entries, including those added on demand by getEachContextInfo.
        clearContextInfoMap();

        // These two maps are shared by all ContextInfo objects made in this pass.
        Map segmentQNames = new HashMap();
        Map scenarioQNames = new HashMap();

        ContextList list = instance.getContexts(); // get all contexts of the
                                                   // input instance

        for (int i = 0, n = list.size(); i < n; ++i) {
            Context context = list.get(i);
            ContextInfo info = new ContextInfo(context, this, segmentQNames, scenarioQNames);
            inputContextInfoMap.put(context, info);

            if (null != info.getNonXDTSegmentNodes()) {
                hasNonXDTSegmentNodes = true;
            }
            if (null != info.getNonXDTScenarioNodes()) {
                hasNonXDTScenarioNodes = true;
            }
            if (info.hasSegment()) {
                hasCompleteSegmentNodes = true;
            }
            if (info.hasScenario()) {
                hasCompleteScenarioNodes = true;
            }
        }

        // Stored as Boolean objects so that the needCheck methods can tell false apart from not
        // computed yet.
        this.hasNonXDTSegmentNodes = hasNonXDTSegmentNodes ? Boolean.TRUE : Boolean.FALSE;
        this.hasNonXDTScenarioNodes = hasNonXDTScenarioNodes ? Boolean.TRUE : Boolean.FALSE;
        this.hasCompleteSegmentNodes = hasCompleteSegmentNodes ? Boolean.TRUE : Boolean.FALSE;
        this.hasCompleteScenarioNodes = hasCompleteScenarioNodes ? Boolean.TRUE : Boolean.FALSE;
    }
    
    /** Contextのマッチング操作に用いるフィルタを返します。<p>
    *  @param aspectKind 0ならXDT用、それ以外はnon-XDT用のフィルタ
    *  @param formulaEvalContext FormulaEvalContext
    *  @return フィルタ（利用できない場合はnull）
    */
    public AspectMatchedContextFilter getAspectMatchedContextFilter(int aspectKind, FormulaEvalContext formulaEvalContext) {
        // Kind 0 selects the XDT filter and any other value the non-XDT one; a filter that reports
        // itself unusable for this evaluation context yields null.
        AspectMatchedContextFilter filter = (aspectKind == 0) ? xdtContextFilter : nonXDTContextFilter;

        return filter.isUsable(formulaEvalContext) ? filter : null;
    }

    public DimensionalInstance getDimensionalInstance() {
        // The cast holds because every initialisation path stores an
        // XPath2DimensionDataModelManager.
        return ((XPath2DimensionDataModelManager)xpath2DataModelManager).getDimensionalInstance();
    }

    public DimensionalTaxonomy getDimensionalTaxonomy() {
        return dimTax;
    }
    
    public DimensionalTaxonomyInfo getDimensionalTaxonomyInfo() {
        return dimensionalTaxonomyInfo;
    }

    public QName getTypedDomainQName(ElementDecl dimEd) {
        return dimensionalTaxonomyInfo.getTypedDomainQName(dimEd);
    }

    public ElementDecl getExplicitDimensionsDefault(ElementDecl dimEd) {
        return dimensionalTaxonomyInfo.getExplicitDimensionsDefault(dimEd);
    }

    protected ElementDecl[] getExplicitDimensionsHaveDefault() {
        return dimensionalTaxonomyInfo.getDTSExpDimsHaveDefault();
    }

    /**
     * Uses no error reporter and does not ignore scenarios.
     */
    public InstanceAccessor initFixedInstanceAccessor(boolean ignoreContexts, boolean ignoreSegment)
    throws FormulaLinkEvaluateException {
        return initFixedInstanceAccessor(ignoreContexts, ignoreSegment, false, null);
    }

    /**
     * Always ignores segments and never scenarios; this is the overload that fixInstance uses.
     */
    public InstanceAccessor initFixedInstanceAccessor(boolean ignoreContexts,
    ErrorReporter err) throws FormulaLinkEvaluateException {
        return initFixedInstanceAccessor(ignoreContexts, true, false, err);
    }

    public InstanceAccessor initFixedInstanceAccessor(boolean ignoreContexts,
    boolean ignoreSegment,
    boolean ignoreScenario,
    ErrorReporter err) throws FormulaLinkEvaluateException {
        // Does nothing if facts were already collected, so the accessor is built from the facts
        // and contexts already gathered.
        collectFacts(false, err);

        fixedInstanceAccessor = new InstanceAccessor(this);
        // The first two flags are passed negated and ignoreScenario is passed as given.
        fixedInstanceAccessor.parse(!ignoreContexts, !ignoreSegment, ignoreScenario);
        // The accessor's list overrides the typed axes that collectFacts computed.
        typedDimAxesInInstance = fixedInstanceAccessor.getTypedDimensions();

        return fixedInstanceAccessor;
    }

    /**
     * Null until initFixedInstanceAccessor has been called.
     */
    public InstanceAccessor getFixedInstanceAccessor() {
        return fixedInstanceAccessor;
    }

    /** non-XDTでPeriod、Identifierが等しいContextの集合可能な限り抽出して返します。
    *  @return Context集合のList
    */
    public List<List<Context>> getAspectMatchedNonXDTContextSetList(FormulaEvalContext formulaEvalContext)
    throws FormulaLinkEvaluateException {
        
        // Computed once from contextList as it stands at the first call; concurrent callers wait
        // on the lock and then get the cached list.
        synchronized (nonXDTSetLock) {
            if (nonXDTContextSetList != null) return nonXDTContextSetList;
    
            // forXDT false compares complete segments and scenarios after period and identifier
            // grouping.
            nonXDTContextSetList = getAspectMatchedContextExceptDimension(this.contextList, false, formulaEvalContext);
        }

        return nonXDTContextSetList;
    }

    /** XDTでPeriod、Identifierが等しくかつ共通Dimension軸のContext集合を抽出して返します。
    *  @return Context集合のList
    */
    public List<List<Context>> getAspectMatchedXDTContextSetList(FormulaEvalContext formulaEvalContext)
    throws FormulaLinkEvaluateException {
        
        // Groups contexts by typed dimension values, then by explicit members, then by period,
        // identifier and non-XDT segment or scenario parts. The fixed accessor must exist first,
        // since it is dereferenced below.
        synchronized (xdtSetLock) {
            if (xdtContextSetList != null) return xdtContextSetList;
    
            ElementDecl[] typedDimEds = this.getTypedDimAxesInInstance();
    
            ElementDecl[] dimEds = this.getDimAxesInInstance();
    
            List<ElementDecl> others = null;
    
            {
                // A set lookup separates the typed axes from all axes. Example: axes {A, B, C}
                // with typed {B} give nonTypedDimEds {A, C}.
                Set<ElementDecl> typedDimEdsSet = new HashSet<ElementDecl>();
    
                for (ElementDecl dimEd : typedDimEds) {
                    typedDimEdsSet.add(dimEd);
                }
    
                others = new ArrayList<ElementDecl>();
    
                for (int i = 0, n = dimEds.length; i < n; i++) {
                    if (typedDimEdsSet.contains(dimEds[i]) == false) others.add(dimEds[i]);
                }
            }
    
            ElementDecl[] nonTypedDimEds = (ElementDecl[])others.toArray(new ElementDecl[others.size()]);
    
            List<List<Context>> overlapCandidateGroups = null;
    
            InstanceAccessor instanceAccessor = getFixedInstanceAccessor();
            // Takes the accessor's pre-grouped candidates and clears them there, so a second
            // computation would not see them; null means no pre-grouping.
            overlapCandidateGroups = instanceAccessor.getAndClearPossibleXDTMatchedContextList();
    
            if (typedDimEds != null && typedDimEds.length > 0) {
                if (overlapCandidateGroups == null) {
                    // With no pre-grouping, the whole contextList is grouped by shared typed
                    // values.
                    overlapCandidateGroups = this.collectTypedDimensionGroups(this.contextList, typedDimEds, null);
                } else {
                    // Otherwise each pre-grouped list is split further by its typed values.
                    overlapCandidateGroups = this.groupByTypedDimensions(overlapCandidateGroups, typedDimEds);
                }
            }
    
            if (nonTypedDimEds != null && nonTypedDimEds.length > 0) {
                List<List<Context>> currentPossibleGroups = null;
    
                if (overlapCandidateGroups != null) {
                    currentPossibleGroups = overlapCandidateGroups;
                } else {
                    // Without earlier groups, all valid contexts start as one group.
                    currentPossibleGroups = new ArrayList<List<Context>>(1);
                    currentPossibleGroups.add(this.contextList);
                }
    
                // An empty result from the typed step skips the explicit step, so no XDT sets are
                // produced.
                if (currentPossibleGroups.size() > 0) {
                    overlapCandidateGroups = this.groupByExplicitMembers(currentPossibleGroups, nonTypedDimEds);
                }
            }
    
            // Null here means that no grouping step ran and the accessor gave none, so all valid
            // contexts form one group.
            if (overlapCandidateGroups == null) {
                overlapCandidateGroups = new ArrayList<List<Context>>(1);
                overlapCandidateGroups.add(this.contextList);
            }
    
            List<List<Context>> outList = new ArrayList<List<Context>>();
    
            for (int i = 0, n = overlapCandidateGroups.size(); i < n; i++) {
                List<Context> candidates = overlapCandidateGroups.get(i);
    
                // A single-context group cannot match another context and is skipped; larger
                // groups are split by period, identifier and non-XDT parts.
                if (candidates.size() != 1)
                outList.addAll(getAspectMatchedContextExceptDimension(candidates, true, formulaEvalContext));
            }
    
            xdtContextSetList = outList;
        }
        
        return xdtContextSetList;
    }

    /**
     * For each context not yet grouped, intersects across all typed axes the sets of contexts
     * sharing its typed value, and keeps the result if more than one context remains. When a cache
     * map is given it replaces the accessor, and an axis missing from it ends the search for that
     * context.
     */
    private List<List<Context>> collectTypedDimensionGroups(List<Context> contextList,
    ElementDecl[] typedDimEds, Map<ElementDecl, Map<Context, Set<Context>>> typedDimDuplicateCashMap) {
        
        List<List<Context>> outList = new ArrayList<List<Context>>();
        // Restricts output to the contexts passed in, because the accessor's sets may include
        // others.
        Set<Context> filterContextSet = new HashSet<Context>(contextList);
        Set<Context> blockedContextSet = new HashSet<Context>();
        InstanceAccessor instanceAccessor = getFixedInstanceAccessor();
        Context curContext;
        List<Context> currentList = null;
        Set<Context> intSet = null;

        for (int i = 0, n = contextList.size(); i < n; i++) {
            curContext = contextList.get(i);
            if (blockedContextSet.contains(curContext)) continue;
            intSet = null;

            for (int j = 0, m = typedDimEds.length; j < m; j++) {
                ElementDecl dimEd = typedDimEds[j];
                Set<Context> matchedContextSet = null;

                if (typedDimDuplicateCashMap != null) {
                    Map<Context, Set<Context>> currentCashMap = typedDimDuplicateCashMap.get(dimEd);
                    if (currentCashMap != null) matchedContextSet = currentCashMap.get(curContext);
                } else {
                    matchedContextSet = instanceAccessor.getContextsByTypedDimension(dimEd, curContext);
                }

                if (matchedContextSet == null) {
                    intSet = null;
                    break;
                }

                // A set of size one offers no other context, so this context starts no group.
                if (matchedContextSet.size() == 1) { // no match
                    intSet = null;
                    break;
                }

                if (intSet == null) {
                    intSet = matchedContextSet;
                    continue;
                }

                Set<Context> bigger = null;
                Set<Context> smaller = null;

                // Loops over the smaller set and tests membership in the larger one. Example: {c1,
                // c2, c3} and {c1, c3, c4} give {c1, c3}.
                if (matchedContextSet.size() > intSet.size()) {
                    bigger = matchedContextSet;
                    smaller = intSet;
                } else {
                    bigger = intSet;
                    smaller = matchedContextSet;
                }

                Set<Context> tempSet = new HashSet<Context>();

                for (Context cn : smaller)
                if (bigger.contains(cn)) tempSet.add(cn);

                intSet = tempSet;

                // Stops early once the intersection holds at most the context itself, since later
                // axes can only shrink it.
                if (intSet.size() <= 1) {
                    intSet = null;
                    break;
                }
            }

            if (intSet == null) continue;

            currentList = new ArrayList<Context>();
            Context currentContext;

            // Group order follows the set's iteration order, not contextList order.
            for (Iterator<Context> k = intSet.iterator(); k.hasNext();) {
                currentContext = k.next();
                if (filterContextSet.contains(currentContext) == false) continue;

                currentList.add(currentContext);
                // Blocked contexts never start a group of their own later.
                blockedContextSet.add(currentContext);
            }

            if (currentList.size() > 1) {
                outList.add(currentList);
            }
        }

        return outList;
    }

    /**
     * Within each given group, a context joins the current one only if it appears in the current
     * context's matched set for every typed axis. Only contexts after it in the group are scanned,
     * and a context without a match on any axis starts no group.
     */
    private List<List<Context>> groupByTypedDimensions(List<List<Context>> contextSetList, ElementDecl[] typedDimEds) {
        List<List<Context>> outList = new ArrayList<List<Context>>();

        List<Context> currentList;
        Set<Context> blockedItemSet;

        // The array is reused for every context; each slot is assigned before it is read, because
        // the join loop runs only when all axes matched.
        Set<Context>[] matchedItemSetList = new Set[typedDimEds.length];
        InstanceAccessor instanceAccessor = getFixedInstanceAccessor();

        // For each group, for each typed dimension (all must have a match)
        Context curContext;

        for (int i = 0, n = contextSetList.size(); i < n; i++) {
            List<Context> curGroup = contextSetList.get(i);
            blockedItemSet = new HashSet<Context>();

            for (int j = 0, m = curGroup.size(); j < m; j++) {
                curContext = curGroup.get(j);

                if (blockedItemSet.contains(curContext)) continue;

                // Becomes false when some axis has no matched set or only a single entry, so that
                // context is passed over.
                boolean nuSetInt = true;
                int k;
                int p;

                for (k = 0, p = typedDimEds.length; k < p; k++) {
                    ElementDecl dimEd = typedDimEds[k];
                    Set<Context> matchedItemSet = instanceAccessor.getContextsByTypedDimension(dimEd,
                    curContext);

                    if (matchedItemSet == null) {
                        nuSetInt = false;
                        break;
                    }

                    int curneCount = matchedItemSet.size();

                    if (curneCount == 1) {
                        nuSetInt = false;
                        break;
                    }

                    matchedItemSetList[k] = matchedItemSet;
                }

                if (nuSetInt == false) continue;

                currentList = new ArrayList<Context>();
                currentList.add(curContext);

                // Only later contexts are scanned; those added are blocked so they start no group
                // of their own.
                for (int t = j + 1, s = curGroup.size(); t < s; t++) {
                    Context nextContext = curGroup.get(t);

                    boolean found = true;

                    for (k = 0, p = typedDimEds.length; k < p; k++) {
                        Set<Context> curMatchSet = matchedItemSetList[k];

                        if (curMatchSet.contains(nextContext) == false) {
                            found = false;
                            break;
                        }
                    } // k.

                    if (found == false) continue;
                    currentList.add(nextContext);
                    blockedItemSet.add(nextContext);
                }

                if (currentList.size() > 1) {
                    outList.add(currentList);
                }
            }
        }

        return outList;
    }

    /**
     * Splits each group into sublists whose contexts have the same explicit member on every
     * non-typed axis. A context with no equal partner forms no group.
     */
    private List<List<Context>> groupByExplicitMembers(List<List<Context>> contextSetList,
    ElementDecl[] nonTypedDimEds) {
        List<List<Context>> outList = new ArrayList<List<Context>>();

        ElementDecl[] matchedDimEdList = new ElementDecl[nonTypedDimEds.length];

        for (int i = 0, n = contextSetList.size(); i < n; i++) {
            List<Context> curGroup = contextSetList.get(i);
            Set<Context> blockedItemSet = new HashSet<Context>();

            for (int j = 0, m = curGroup.size(); j < m; j++) {
                Context curContext = curGroup.get(j);

                if (blockedItemSet.contains(curContext)) continue;

                ContextInfo curData = this.getContextInfo(curContext);

                for (int k = 0, p = nonTypedDimEds.length; k < p; k++) {
                    // Holds the current context's member for each axis, compared against each
                    // later context in the group.
                    matchedDimEdList[k] = curData.getExplicitMember(nonTypedDimEds[k]);
                }

                List<Context> currentList = new ArrayList<Context>();
                currentList.add(curContext);

                for (int t = j + 1; t < m; t++) {
                    Context nextContext = curGroup.get(t);

                    ContextInfo nextData = this.getContextInfo(nextContext);

                    boolean found = true;

                    for (int k = 0, p = nonTypedDimEds.length; k < p; k++) {
                        Object o = nextData.getExplicitMember(nonTypedDimEds[k]);

                        // Compares by reference, so two contexts match on an axis only when both
                        // return the same object, or both return null.
                        if (matchedDimEdList[k] != o) {
                            found = false;
                            break;
                        }
                    } // k.

                    if (found == false) continue;
                    currentList.add(nextContext);
                    blockedItemSet.add(nextContext);
                }

                if (currentList.size() > 1) {
                    outList.add(currentList);
                }
            }
        }

        return outList;
    }

    /** non-XDTでPeriod、Identifierが等しいContextの集合可能な限り抽出して返します。
    *  @param formulaEvalContext FormulaEvalContext
    *  @return Context集合のList
    */
    public List<List<Context>> getAspectMatchedContextExceptDimension(List<Context> contextSetList, boolean forXDT,
    FormulaEvalContext formulaEvalContext) throws FormulaLinkEvaluateException {
        
        List<List<Context>> currentGroups = groupByPeriod(contextSetList);

        // An empty period grouping means no two contexts share a period, so nothing can match.
        if (currentGroups.size() == 0) return currentGroups;

        // Group by Identifier
        List<List<Context>> resultGroups;
        {
            List<List<Context>> outGroupList1 = new ArrayList<List<Context>>();
            for (int i = 0, n = currentGroups.size(); i < n; i++) {
                outGroupList1.addAll(groupByIdentifier((List<Context>)currentGroups.get(i)));
            }

            // No identifier group within any period group means no context pairs remain.
            if (outGroupList1.size() == 0) return outGroupList1;

            resultGroups = outGroupList1;
        }

        // The XDT path compares only non-XDT segment and scenario content, because the dimensions
        // were grouped earlier; the other path compares complete segments and scenarios.
        boolean checkCoreSegmentNodes = !forXDT;
        boolean checkCoreScenarioNodes = !forXDT;
        boolean checkNonXDTSegnentNodes = forXDT;
        boolean checkNonXDTScenarioNodes = forXDT;

        if (checkCoreSegmentNodes) {
            // The flags from buildContextInfos turn a check off when no context in the instance
            // has that kind of node.
            checkCoreSegmentNodes = this.needCheckCompleteSegmentNodes();
        }
        if (checkCoreScenarioNodes) {
            checkCoreScenarioNodes = this.needCheckCompleteScenarioNodes();
        }
        if (checkNonXDTSegnentNodes) {
            checkNonXDTSegnentNodes = this.needCheckNonXDTSegmentNodes();
        }
        if (checkNonXDTScenarioNodes) {
            checkNonXDTScenarioNodes = this.needCheckNonXDTScenarioNodes();
        }

        // When every check is off, the identifier groups are returned as they are and no pairwise
        // tests run.
        if (checkCoreSegmentNodes || checkCoreScenarioNodes || checkNonXDTSegnentNodes || checkNonXDTScenarioNodes) {
            {
                List<List<Context>> outList = new ArrayList<List<Context>>();

                for (int i = 0, n = resultGroups.size(); i < n; i++) {
                    List<Context> currentGroup = resultGroups.get(i);
                    Map<Context, List<Context>> blockMap = new HashMap<Context, List<Context>>();

                    for (int j = 0, m = currentGroup.size(); j < m; j++) {
                        Context currentContext = currentGroup.get(j);
                        // A context already placed in a group is not used to start another.
                        if (blockMap.containsKey(currentContext)) continue;
                        List<Context> matchedSet = null;

                        for (int k = j + 1, l = currentGroup.size(); k < l; k++) {
                            Context nextContext = currentGroup.get(k);

                            if (blockMap.containsKey(nextContext)) continue;

                            // Tests currentContext against the next context's info with only the
                            // selected segment and scenario checks on.
                            if (EVFLMatchFilter.aspectTestContext(null, null, currentContext,
                            this.getContextInfo(nextContext), false, false,
                            checkCoreSegmentNodes,
                            checkCoreScenarioNodes, checkNonXDTSegnentNodes,
                            checkNonXDTScenarioNodes, false,
                            null, null,
                            true, formulaEvalContext))
                            {
                                if (matchedSet == null) matchedSet = new ArrayList<Context>();

                                matchedSet.add(nextContext);
                            }
                        }

                        // A context with no partner is dropped, not returned alone.
                        if (matchedSet == null) continue;

                        // The starting context is added last, so each group lists its matches
                        // first and the starting context at the end.
                        matchedSet.add(currentContext);

                        for (int k = 0, l = matchedSet.size(); k < l; k++) {
                            blockMap.put(matchedSet.get(k), matchedSet);
                        }

                        outList.add(matchedSet);
                    } // for j.
                } // for i.

                resultGroups = outList;
            }
        }

        return resultGroups;
    }

    private List<List<Context>> groupByPeriod(List<Context> contextSetList) {
        return groupByAspect(contextSetList, getAspectMatchedPeriodMap());
    }

    private List<List<Context>> groupByIdentifier(List<Context> contextSetList) {
        return groupByAspect(contextSetList, getAspectMatchedIdentifierMap());
    }

    /**
     * A null map means every context shares the aspect, so the whole list is one group if it has
     * at least two entries. An empty map means no two contexts share it. Example: list [c1, c2,
     * c3] with c1 and c3 mapped to {c1, c3} gives [[c1, c3]].
     */
    private List<List<Context>> groupByAspect(List<Context> contextSetList, Map<Context, Set<Context>> sameAspectMap) {
        List<List<Context>> outList;

        if (sameAspectMap == null) {
            outList = new ArrayList<List<Context>>(1);

            if (contextSetList.size() > 1) outList.add(contextSetList);

            return outList;
        }

        if (sameAspectMap.size() == 0) return new ArrayList<List<Context>>();

        outList = new ArrayList<List<Context>>();

        Set<Context> currentAllowSet = new HashSet<Context>(contextSetList);
        Set<Context> currentBlockSet = new HashSet<Context>();

        List<Context> currentList = null;

        for (int i = 0, n = contextSetList.size(); i < n; i++) {
            Context curContext = contextSetList.get(i);
            if (currentBlockSet.contains(curContext)) continue;
            Set<Context> nuSet = sameAspectMap.get(curContext);
            // A context missing from the map shares the aspect with no other context.
            if (nuSet == null) continue;

            currentList = new ArrayList<Context>();

            for (Iterator<Context> iter = nuSet.iterator(); iter.hasNext();) {
                Context nextContext = iter.next();
                // Partners outside the input list are left out, so a group never mixes in contexts
                // from another group.
                if (currentAllowSet.contains(nextContext) == false) continue;

                currentList.add(nextContext);
                currentBlockSet.add(nextContext);
            }

            // A group of one is left out, for example when the context's only partner is not in
            // the input list.
            if (currentList.size() > 1) outList.add(currentList);
        }

        return outList;
    }

    /**
     * Builds the unit map on first use when fact collection has not done so yet.
     */
    public boolean allUnitSame() {
        if (allUnitSame == null) buildUnitMap();

        return allUnitSame;
    }

    /**
     * Null stands for all units being equivalent, not for no units; an empty map means no two
     * units share a signature.
     */
    public Map<Unit, Set<Unit>> getAspectMatchedUnitMap() {
        if (allUnitSame()) return null;

        return unitMap;
    }

    /**
     * Groups units by formula signature. Exactly one signature sets allUnitSame; otherwise the map
     * holds only units that share a signature with another unit. With no units, allUnitSame is
     * false and the map is empty.
     */
    private void buildUnitMap() {
        UnitList unitList = instance.getUnits();

        Map<String, Set<Unit>> unitSigMap = new HashMap<String, Set<Unit>>();

        for (int i = 0, n = unitList.size(); i < n; i++) {
            Unit unit = unitList.get(i);

            String sig = null;
            sig = ((SignatureHolderFormula)unit).getSignatureFormula();

            Set<Unit> unitSigSet = unitSigMap.get(sig);

            if (unitSigSet == null) {
                unitSigMap.put(sig, unitSigSet = new HashSet<Unit>());
            }

            unitSigSet.add(unit);
        }

        allUnitSame = (unitSigMap.size() == 1) ? Boolean.TRUE : Boolean.FALSE;

        if (allUnitSame == false) {
            Map<Unit, Set<Unit>> outMap = new HashMap<Unit, Set<Unit>>();

            for (Set<Unit> curUnitSet : unitSigMap.values()) {
                // Units with a unique signature are left out of the map, so a missing entry means
                // no equivalent unit.
                if (curUnitSet.size() <= 1) continue;

                for (Iterator<Unit> iter = curUnitSet.iterator(); iter.hasNext();) {
                    // Every unit in a shared signature group maps to the same set object.
                    outMap.put(iter.next(), curUnitSet);
                }
            }

            unitMap = outMap;
        }
    }

    /**
     * Builds the identifier map on first use; contextList is empty before collectFacts, which
     * gives false and an empty map.
     */
    public boolean allIdentifierSame() {
        if (allIdentifierSame == null) buildIdentifierMap();

        return allIdentifierSame;
    }

    public Map<Context, Set<Context>> getAspectMatchedIdentifierMap() {
        if (allIdentifierSame()) return null;

        return identifierMap;
    }

    /**
     * Groups the valid contexts by identifier signature; a single signature means every context
     * shares one identifier.
     */
    private void buildIdentifierMap() {
        List<Context> contextSetList = contextList;

        Map<String, Set<Context>> sigMap = new HashMap<String, Set<Context>>();

        for (int i = 0, n = contextSetList.size(); i < n; i++) {
            Context curContext = contextSetList.get(i);
            Identifier currentIdentifier = curContext.getEntity().getIdentifier();

            // Uses the plain signature here, while periods and units use the formula signature.
            String sig = ((SignatureHolder)currentIdentifier).getSignature();

            Set<Context> sigSet = sigMap.get(sig);

            if (sigSet == null) {
                sigMap.put(sig, sigSet = new HashSet<Context>());
            }

            sigSet.add(curContext);
        }

        this.allIdentifierSame = (sigMap.size() == 1) ? Boolean.TRUE : Boolean.FALSE;

        if (this.allIdentifierSame == false) {
            identifierMap = toContextSetMap(sigMap);
        }
    }

    /**
     * Keeps only signatures shared by two or more contexts; each such context maps to its shared
     * set. Example: {s1: {c1, c2}, s2: {c3}} gives c1 and c2 mapped to {c1, c2}, and no entry for
     * c3.
     */
    private Map<Context, Set<Context>> toContextSetMap(Map<String, Set<Context>> aspectMap) {
        Map<Context, Set<Context>> outMap = new HashMap<Context, Set<Context>>();

        for (Set<Context> curAspectSet : aspectMap.values()) {
            if (curAspectSet.size() <= 1) continue;

            for (Iterator<Context> iter = curAspectSet.iterator(); iter.hasNext();) {
                Context currentContext = iter.next();

                outMap.put(currentContext, curAspectSet);
            }
        }

        return outMap;
    }

    /**
     * Built on first use; collectFacts rebuilds it after filling contextList.
     */
    public boolean allPeriodSame() {
        if (this.allPeriodSame == null) {
            buildPeriodMap();
        }

        return this.allPeriodSame;
    }

    public Map<Context, Set<Context>> getAspectMatchedPeriodMap() {
        if (allPeriodSame()) return null;

        return periodMap;
    }

    /**
     * Groups the valid contexts by the formula signature of their period; one signature makes the
     * map unnecessary and it stays as it was.
     */
    private void buildPeriodMap() {
        List<Context> contextSetList = contextList;

        Map<String, Set<Context>> sigMap = new HashMap<String, Set<Context>>();

        for (int i = 0, n = contextSetList.size(); i < n; i++) {
            Context curContext = contextSetList.get(i);
            Period currentPeriod = curContext.getPeriod();

            String sig = null;
            sig = ((SignatureHolderFormula)currentPeriod).getSignatureFormula();

            Set<Context> sigSet = sigMap.get(sig);

            if (sigSet == null) {
                sigMap.put(sig, sigSet = new HashSet<Context>());
            }

            sigSet.add(curContext);
        }

        this.allPeriodSame = (sigMap.size() == 1) ? Boolean.TRUE : Boolean.FALSE;

        if (this.allPeriodSame == false) {
            this.periodMap = toContextSetMap(sigMap);
        }
    }

    /**
     * Answers true until buildContextInfos has run, so the comparison is not skipped while nothing
     * is known.
     */
    public boolean needCheckNonXDTSegmentNodes() {
        if (this.hasNonXDTSegmentNodes != null) return this.hasNonXDTSegmentNodes.booleanValue();

        return true;
    }

    public boolean needCheckNonXDTScenarioNodes() {
        if (this.hasNonXDTScenarioNodes != null) return this.hasNonXDTScenarioNodes.booleanValue();

        return true;
    }

    /**
     * Answers true until buildContextInfos has run; after that, true only if some context has a
     * segment.
     */
    public boolean needCheckCompleteSegmentNodes() {
        if (this.hasCompleteSegmentNodes != null) return this.hasCompleteSegmentNodes.booleanValue();

        return true;
    }

    public boolean needCheckCompleteScenarioNodes() {
        if (this.hasCompleteScenarioNodes != null) return this.hasCompleteScenarioNodes.booleanValue();

        return true;
    }

    /**
     * True after collectFacts when at least one fact was dropped; false before collection.
     */
    public boolean hasInvalidFacts() {
        return invalidFacts;
    }

}
