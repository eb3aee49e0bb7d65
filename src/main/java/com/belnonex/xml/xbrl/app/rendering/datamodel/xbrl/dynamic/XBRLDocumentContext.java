/*
 * Keeps the XBRL data a rendering pass reads, namely a taxonomy set, an instance, and optionally a
 * dimensional instance and taxonomy, and answers queries that come in as a CategorizedFilter. Each
 * query pulls holder filters out of the CategorizedFilter by class (element declaration, element
 * path, parent, unit) and resolves them against the taxonomy and the instance. ContextCache works
 * out the contexts that match a filter: it evaluates each value filter once, caches that filter's
 * context set per condition, and combines the sets of all filters in the CategorizedFilter.
 * InstanceElementCache indexes user elements by declaration, and MyXPath2DataModelManager maps
 * instance objects to their XPath 2 nodes. The setters rebuild these caches, and notifyDataUpdated
 * must be called after the instance changes so that cached contexts and elements match it again.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DefaultDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilterFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dimension.XBRLDimensionalTaxonomyDimensionComponentCreator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ConceptInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextFilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.DimensionMemberHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementDeclHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementDeclPathHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ExcludeUnrelatedDimensionFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ParentHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.UnitHolder;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.XBRLFunctionFormulaExprContextImpl;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.function.XPath2DimensionDataModelManager;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.EmptyVariableSet;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The protected fields are shared state for subclasses. Any of the setters below can reset the
 * others, so calling setTaxonomySet after setInstance discards the instance.
 */
public class XBRLDocumentContext extends DefaultDocumentContext {
    /**
     * The levels are separate bits so that they can be combined with OR, and a caller tests one
     * with AND.
     */
    public static final int RESOLVE_LEVEL_TAXONOMY = 1;
    public static final int RESOLVE_LEVEL_CONTEXT  = 1 << 1;
    public static final int RESOLVE_LEVEL_TUPLE    = 1 << 2;
    public static final int RESOLVE_LEVEL_FACT     = 1 << 3;
    /**
     * Worked values: RESOLVE_LEVEL_EXCEPT_FACT is 1 | 2 | 4 = 7, and RESOLVE_LEVEL_ALL is 7 | 8 =
     * 15.
     */
    public static final int RESOLVE_LEVEL_EXCEPT_FACT = 
        RESOLVE_LEVEL_TAXONOMY | RESOLVE_LEVEL_CONTEXT | RESOLVE_LEVEL_TUPLE;
    public static final int RESOLVE_LEVEL_ALL =
        RESOLVE_LEVEL_EXCEPT_FACT | RESOLVE_LEVEL_FACT;

    /**
     * Only setDimensionalInstance sets this field, and setDimensionalTaxonomy resets it to null.
     * While it is null, isDimensionAllowedCombination allows every combination.
     */
    protected DimensionalInstance dimensionalInstance;
    protected DimensionalTaxonomy dimensionalTaxonomy;
    protected TaxonomySet taxonomySet;
    protected Instance instance;
    /**
     * This is the root of the tree that InstanceElementCache indexes and that getCurrentParent
     * falls back to. setRootElement derives instance from its owner.
     */
    protected InstanceElement rootElement;

    protected String labelXLinkRole;
    protected String labelRole;
    protected String labelArcrole;
    protected String labelLanguage;
    /**
     * Produces every label string. The label setters forward their values here, so the label
     * fields and the view agree only while the setters are used to change them.
     */
    protected RenderingEditorView editorView = new RenderingEditorView();

    protected InstanceElementCache instanceElementCache;
    protected ContextCache contextCache;
    /**
     * Holds the contexts matched per filter under the NORMAL condition, and the next field holds
     * them under BEGINNING. Both are filled lazily by isContextMatched and emptied by clear and
     * notifyDataUpdated.
     */
    protected Map contextFilterMapForNormalCondition;
    protected Map contextFilterMapForBeginningCondition;

    protected XPath2Evaluator xpath2Evaluator;
    protected XPath2DataModelManager xpath2DataModelManager;
    /**
     * A bit mask of RESOLVE_LEVEL_* flags. setTaxonomySet lowers it to TAXONOMY, and setting an
     * instance or a root raises it to ALL, which overwrites any value given to setResolveLevel.
     */
    protected int resolveLevel;
    /**
     * Stays null or keeps its previous value when building the formula context fails, because
     * those failures are ignored.
     */
    protected FormulaEvalContext formuleEvalContext;
    protected FLFormulaLink formulaLink;
    /**
     * Built only by setDimensionalInstance and reset to null by setTaxonomySet.
     */
    protected NotAllowdDimensionComponentManager notAllowdDimensionComponentManager;
    /**
     * A scratch map from dimension declaration to member declaration, reused by every call to
     * isDimensionAllowedCombination. It is guarded by its own lock so that calls running at the
     * same time don't mix their entries.
     */
    protected Map tmpDimensionMemberMap = new HashMap();

    /**
     * A single shared list that getInstanceElementList returns whenever a declaration has no
     * elements. Adding to it would change the result of every later empty lookup.
     */
    private static final InstanceElementList EMPTY_LIST =
        new InstanceElementListImpl();

    /**
     * Accepts every value under any condition. Because isConditionEffective is false, ContextCache
     * would keep a single condition-free entry for it.
     */
    private static final class AllContextFilter implements ValueFilter {
        public boolean accept(
            DocumentContext context, Object value, FilterCondition condition) {

            return true;
        }

        public String getName() {
            return "all";
        }

        public boolean isConditionEffective() {
            return false;
        }
    }

    /**
     * Sets up label display to use default labels and creates empty caches, so clear can run
     * before any data is set. The XPath evaluator is created here so that evalXPath2 needs no
     * instance; if its construction throws XPathParseException, the exception is ignored and
     * xpath2Evaluator stays null.
     */
    public XBRLDocumentContext() {
        editorView.setElementDeclView((short) 4);
        editorView.setUseDefaultLabel(true);
        instanceElementCache = new InstanceElementCache();
        contextCache = new ContextCache();
        contextFilterMapForBeginningCondition = new HashMap();
        contextFilterMapForNormalCondition = new HashMap();

        try {
            xpath2Evaluator = new XPath2Evaluator();
            // Evaluation errors go through this handler, which prints the error's QName and
            // message to standard error.
            xpath2Evaluator.setErrorHandler(new ExprErrorHandler() {
                public void error(XPathExprException exception) {
                    System.err.println("[XPath2 Error] " +
                        exception.getQNameValue().getStringValue() +
                        " : " + exception.getMessage());
                }
            });
        } catch (XPathParseException e) {
        }
    }

    public Instance getInstance() {
        return instance;
    }

    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    /**
     * Drops the instance and the dimension component manager and lowers resolveLevel. The other
     * setters call this first and then restore the fields they need, so their order of statements
     * matters. dimensionalInstance and dimensionalTaxonomy are not touched here.
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        instance = null;
        this.taxonomySet = taxonomySet;
        resolveLevel = RESOLVE_LEVEL_TAXONOMY;
        this.notAllowdDimensionComponentManager = null;
    }
    /**
     * setTaxonomySet first clears instance, then setRootElement sets it again from the instance's
     * owner and rebuilds the element cache. The dimensional fields are left as they were, and
     * createFormulaEvalContext uses whatever dimensionalTaxonomy is currently set.
     */
    public void setInstance(Instance instance) {
        setTaxonomySet(instance.getTaxonomySet());
        setRootElement(instance);
        // The dimension-aware manager is tried first. If building it throws
        // XBRLDimensionException, the plain manager is used for this instance instead.
        try {
            xpath2DataModelManager = new MyXPath2DataModelManager(instance);
        } catch (XBRLDimensionException e) {
            xpath2DataModelManager = new XPath2DataModelManager(instance);
        }
        resolveLevel = RESOLVE_LEVEL_ALL;
        // Any exception while building the formula link or evaluation context is ignored.
        // formulaLink and formuleEvalContext then keep the values they had before this call.
        try {
            formulaLink = new FLFormulaLinkImpl(
                instance.getTaxonomySet(), new GNLDataModelContext());
            formuleEvalContext = createFormulaEvalContext(
                new FormulaStaticContext(formulaLink));
        } catch (Exception e) {}
    }

    /**
     * Wraps the current instance as the single input instance, using its system ID for both
     * resource identifiers, and builds an evaluation context with an empty variable set and no
     * extra input or output instances. It needs instance and xpath2DataModelManager to be set
     * already. It returns null when building the input instance throws XBRLDimensionException.
     */
    private FormulaEvalContext createFormulaEvalContext(
        FormulaStaticContext formulaStaticContext) throws XPathParseException {

        try {
            InputInstance inputInstance = new InputInstance(
                this.instance, dimensionalTaxonomy, 
                xpath2DataModelManager.getSchemaCorpus(),
                new InputInstanceResource[]{
                    new InputInstanceResource(
                        this.instance.getSystemId(), this.instance.getSystemId(), 
                        this.instance)});
            return new FormulaEvalContext(
                new EmptyVariableSet(), inputInstance,
                new InputInstance[0], null, new OutputInstance[0], null, null,
                new XBRLFunctionFormulaExprContextImpl(),
                xpath2DataModelManager.getSchemaCorpus(),
                formulaStaticContext,
                new ErrorReporter(null),
                null, null);
        } catch (XBRLDimensionException e) {
            return null;
        }
    }

    public DimensionalInstance getDimensionalInstance() {
        return dimensionalInstance;
    }
    /**
     * setTaxonomySet runs first because it nulls instance and the dimension component manager. The
     * statements after it set both again, this time from the dimensional instance.
     */
    public void setDimensionalInstance(DimensionalInstance dimensionalInstance) {
        setTaxonomySet(dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet());
        this.dimensionalInstance = dimensionalInstance;
        this.dimensionalTaxonomy = dimensionalInstance.getDimensionalTaxonomy();
        this.instance = dimensionalInstance.getInstance();
        setRootElement(this.instance);
        // Always uses the dimension-aware manager here, built directly from the dimensional
        // instance, so no fallback is needed.
        xpath2DataModelManager = new MyXPath2DataModelManager(dimensionalInstance);
        resolveLevel = RESOLVE_LEVEL_ALL;
        try {
            formulaLink = new FLFormulaLinkImpl(
                instance.getTaxonomySet(), new GNLDataModelContext());
            formuleEvalContext = createFormulaEvalContext(
                new FormulaStaticContext(formulaLink));
        } catch (Exception e) {}
        // Built last, after setTaxonomySet has reset it. Once it is set,
        // isDimensionAllowedCombination checks dimension members for real.
        notAllowdDimensionComponentManager =
            XBRLDimensionalTaxonomyDimensionComponentCreator.createNotAllowDimensionComponentManager(
                dimensionalTaxonomy); 
    }
    public DimensionalTaxonomy getDimensionalTaxonomy() {
        return dimensionalTaxonomy;
    }
    
    /**
     * Keeps only taxonomy data. Because setTaxonomySet also nulls instance, the methods that need
     * an instance throw IllegalStateException until another instance is set.
     */
    public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
        this.dimensionalInstance = null;
        this.dimensionalTaxonomy = dimensionalTaxonomy;
        setTaxonomySet(dimensionalTaxonomy.getTaxonomySet());
    }
    
    public FormulaEvalContext getFormulaEvalContext() {
        return formuleEvalContext;
    }
    

    /**
     * clear() runs first so that caches built for a previous root don't survive. instance comes
     * from the root's owner: if a subelement is passed, the element index covers only that
     * subtree, while context lookups still read every context of the owner instance.
     */
    protected void setRootElement(InstanceElement rootElement) {
        clear();
        this.instance = rootElement.getOwnerInstance();
        this.rootElement = rootElement;
        instanceElementCache.setRoot(this.rootElement);
        resolveLevel = RESOLVE_LEVEL_ALL;
    }
   
    /**
     * xbrlのリソースをどの階層まで読み込むかの設定を返します。
     * 
     * @return リソースの読み込み階層
     */
    public int getResolveLevel() {
        return resolveLevel;
    }
    
    /**
     * xbrlのリソースをどの階層まで読み込むかを設定します。
     * @param resolveLevel
     */
    public void setResolveLevel(int resolveLevel) {
        // The value is stored without any check. A later call to setTaxonomySet, setInstance,
        // setDimensionalInstance or setRootElement overwrites it.
        this.resolveLevel = resolveLevel;
    }
    
    /**
     * Besides the inherited state, this empties every cache. instanceElementCache also loses its
     * root, which comes back only through setRootElement or notifyDataUpdated.
     */
    public void clear() {
        super.clear();
        instanceElementCache.clear();
        contextFilterMapForBeginningCondition.clear();
        contextFilterMapForNormalCondition.clear();
        contextCache.clear();
    }

    public String getLabelRole() {
        return labelRole;
    }

    public String getLabelXLinkRole() {
        return labelXLinkRole;
    }

    public String getLabelArcrole() {
        return labelArcrole;
    }

    /**
     * The view takes a list of roles. This replaces that list with a one-element list holding only
     * the given role, even when the role is null.
     */
    public void setLabelRole(String roleURI) {
        labelRole = roleURI;
        
        List list = new ArrayList(1);
        list.add(labelRole);
        editorView.setLabelRoleList(list);
    }
    
    public void setLabelXLinkRole(String roleURI) {
        labelXLinkRole = roleURI;
        editorView.setXLinkRole(labelXLinkRole);
    }
    
    public void setLabelArcrole(String roleURI) {
        labelArcrole = roleURI;
        editorView.setArcrole(labelArcrole);
    }

    public String getLabelLanguage() {
        return labelLanguage;
    }

    public void setLabelLanguage(String labelLanguage) {
        this.labelLanguage = labelLanguage;
        editorView.setLanguage(labelLanguage);
    }
    
    /**
     * Delegates to editorView, so the result depends on the role, link role, arcrole and language
     * last forwarded by the setters.
     */
    public String getLabelString(ElementDecl elementDecl) {
        return editorView.getLabelString(elementDecl);
    }
    
    /**
     * フィルタに対応したラベルを取得します。
     * フィルタに{@link ElementDeclHolder}が含まれていない場合は"(Concept not found)"を返します。
     * 
     * @param filter
     * @return エレメントのラベル、取得できない場合は"(Concept not found)"を返します。
     */
    public String getLabelString(CategorizedFilter filter) {
        ElementDecl elementDecl = getCurrentElementDecl(filter);
        if (elementDecl == null) {
            return "(Concept not found)";
        }
        ElementDeclPathHolder holder = (ElementDeclPathHolder)
            filter.getFilterForClass(ElementDeclPathHolder.class);
        // When the element path carries a preferred label, that label role is used in place of the
        // role configured on the view.
        if (holder != null) {
            ConceptInfo conceptInfo = holder.getConceptInfo();
            if (conceptInfo.getPreferredLabel() != null) {
                return editorView.getLabelString(
                    elementDecl, conceptInfo.getPreferredLabel());
            }
        }
        return editorView.getLabelString(elementDecl);
    }

    /**
     * Returns null when the filter holds no element path.
     */
    public ElementDeclPathHolder getElementDeclPathHolder(CategorizedFilter filter) {
        return (ElementDeclPathHolder)
            filter.getFilterForClass(ElementDeclPathHolder.class);
    }
    
    public XPath2Evaluator getXPath2Evaluator() {
        return xpath2Evaluator;
    }

    /**
     * Delegates to the evaluator made in the constructor. Errors sent to its handler are printed,
     * while XPathParseException and XPathException reach the caller.
     */
    public Variant evalXPath2(Item context, ExprNamespacePrefixMap namespacePrefixMap, String pathExpression)
        throws XPathParseException, XPathException {

        return xpath2Evaluator.eval(context, namespacePrefixMap, pathExpression);
    }

    /**
     * Rebuilds everything derived from the instance after its data changes: the data model
     * manager, the element index, the context caches and the formula context. It does nothing
     * while no instance is set.
     */
    public void notifyDataUpdated() {
        if (instance != null) {
            // Always installs the plain XPath2DataModelManager, even if setInstance or
            // setDimensionalInstance had installed the dimension-aware one.
            xpath2DataModelManager = new XPath2DataModelManager(instance);
            // The index is rebuilt from the whole instance, so a narrower root passed earlier to
            // setRootElement no longer limits it.
            instanceElementCache.setRoot(instance);
            contextFilterMapForBeginningCondition.clear();
            contextFilterMapForNormalCondition.clear();
            contextCache.clear();
            // Reuses formulaLink from the last setInstance or setDimensionalInstance.
            FormulaStaticContext formulaStaticContext = new FormulaStaticContext(formulaLink);
            try {
                formuleEvalContext = createFormulaEvalContext(formulaStaticContext);
            } catch (XPathParseException e) {
            }
        }
    }
    public XPath2DataModelManager getXPath2DataModelManager() {
        return xpath2DataModelManager;
    }

    /**
     * Requires an instance. A ParentHolder resolves its parent relative to rootElement, and a null
     * result from it makes getFirstInstanceElement find nothing.
     */
    public InstanceElement getCurrentParent(CategorizedFilter filter) {
        if (instance == null) {
            throw new IllegalStateException("Instance is not set");
        }
        ParentHolder parentHolder = (ParentHolder)
            filter.getFilterForClass(ParentHolder.class);
        if (parentHolder != null) {
            return parentHolder.getParent(rootElement);
        } else {
            // parentHolderがない場合はrootを返す。
            // rootがinstanceのときはinstanceが返る。
            return rootElement;
        }
    }
    
    public Node getCurrentParentNode(CategorizedFilter filter) {
        InstanceElement currentParent = getCurrentParent(filter);
        if (currentParent != null) {
            // 1: インスタンス要素
            if (currentParent.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                return (Node) (
                    (getXPath2DataModelManager().getXPath2DataModel(
                        (Instance) currentParent).getChildren().next()));
            } else {
                return getXPath2DataModelManager().getXPath2DataModel(
                    (UserElement)currentParent);
            }
        } else {
            return null;
        }
    }

    
    /**
     * Passes no ValueFilterFilter, so every value filter in the CategorizedFilter takes part.
     */
    public RenderingContextSet getMatchedContexts(CategorizedFilter filter, FilterCondition condition,
        boolean excludeUnrelatedDimensions) {

        return getMatchedContexts(filter, condition, null, excludeUnrelatedDimensions);
    }

    /**
     * Requires an instance. Results come from ContextCache, which keeps each filter's context set
     * until clear or notifyDataUpdated.
     */
    public RenderingContextSet getMatchedContexts(
        CategorizedFilter filter, FilterCondition condition,
        ValueFilterFilter valueFilterFilter, boolean excludeUnrelatedDimensions) {

        if (instance == null) {
            throw new IllegalStateException("Instance is not set");
        }
        return contextCache.getContextSet(
            filter, condition, valueFilterFilter, excludeUnrelatedDimensions);
    }
    
    /**
     * Returns the first matched context, in iterator order, whose period kind fits the
     * declaration. A non-duration concept takes an instant context, and a duration concept takes
     * any context whose period is not instant. Contexts are gathered through
     * ExceptElementDeclFilterFilter.INSTANCE.
     */
    public Context getMatchedContext(ElementDecl elementDecl, CategorizedFilter filter,
        FilterCondition condition, boolean excludeUnrelatedDimensions) {

        if (instance == null) {
            throw new IllegalStateException("Instance is not set");
        }
        
        if (elementDecl.isAbstract()) {
            // エレメントが抽象的な場合はコンテキストがないのでnullを返す
            return null;
        }
        
        // インスタンスに含まれる一致するコンテキストは常に一つだと仮定する
        // XBRLとして複数あるかどうかは分からないが、コンテキストがperiodの先頭条件の場合のみ
        // 問題がおきるので、その条件を一致する数を考慮する。
        
        // TODO ディメンションのフィルタもある、今は先頭条件の場合しか考えていない
        ContextIterator iterator = getMatchedContexts(filter,
            condition, ExceptElementDeclFilterFilter.INSTANCE, excludeUnrelatedDimensions).getIterator();
        // Example: for a duration concept with matched contexts instant I1 then duration D1, I1 is
        // skipped and D1 is returned. If only I1 matched, the method returns null.
        boolean isDuration = "duration".equals(elementDecl.getPeriodType());
        while (iterator.hasNext()) {
            Context context = iterator.next();
            Period period = context.getPeriod();
            if (period == null) {
                // periodがない場合
                // ディメンションだけのフィルタが存在する可能性あり
                continue;
            }
            if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                if (!isDuration) {
                    return context;
                }
            } else {
                if (isDuration) {
                    return context;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the filter carries no UnitHolder.
     */
    public Unit getCurrentUnit(CategorizedFilter filter) {
        UnitHolder unitHolder = (UnitHolder) 
            filter.getFilterForClass(
                UnitHolder.class);
                
        if (unitHolder != null) {
            return unitHolder.getUnit();
        } else {
            // TODO 警告ログ
            return null;
        }
    }
    /**
     * Needs only a taxonomy set, not an instance, so it works at the taxonomy-only resolve level.
     * The declaration is looked up by the holder's namespace URI and local name, and the method
     * returns null without a holder.
     */
    public ElementDecl getCurrentElementDecl(CategorizedFilter filter) {
        if (taxonomySet == null) {
            throw new IllegalStateException("TaxonomySet is not set");
        }
        ElementDeclHolder elementDeclHolder = (ElementDeclHolder) 
            filter.getFilterForClass(
                ElementDeclHolder.class);
                
        if (elementDeclHolder != null) {
            return XWandUtils.getElementDecl(
                taxonomySet,
                elementDeclHolder.getElementNamespaceURI(),
                elementDeclHolder.getElementName());
        } else {
            // TODO 警告ログ
            return null;
        }
    }
    
    /**
     * BEGINNING is chosen only when the element path's preferred label counts as a period-start
     * role for SpecialLabelRoleManagerDefault. Every other case, including a filter with no path
     * holder, yields NORMAL.
     */
    public FilterCondition getCurrentContextCondition(CategorizedFilter filter) {
        ElementDeclPathHolder elementDeclPathHolder = (ElementDeclPathHolder)
            filter.getFilterForClass(ElementDeclPathHolder.class);
        if (elementDeclPathHolder != null) {
            ConceptInfo conceptInfo = elementDeclPathHolder.getConceptInfo();
            if (SpecialLabelRoleManagerDefault.getDefault().isPeriodStart(conceptInfo.getPreferredLabel())) {
                return ContextFilterCondition.BEGINNING;
            } else {
                return ContextFilterCondition.NORMAL;
            }
        } else {
            return ContextFilterCondition.NORMAL;
        }
    }
    
    /**
     * The preferred label is checked for null before it is handed to the role manager. With no
     * path holder or no preferred label, the result is false.
     */
    public boolean isNegated(CategorizedFilter filter) {
        ElementDeclPathHolder elementDeclPathHolder = (ElementDeclPathHolder)
            filter.getFilterForClass(ElementDeclPathHolder.class);
        if (elementDeclPathHolder != null) {
            ConceptInfo conceptInfo = elementDeclPathHolder.getConceptInfo();
            if (conceptInfo.getPreferredLabel() != null
                && SpecialLabelRoleManagerDefault.getDefault().isNegated(conceptInfo.getPreferredLabel())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the declaration from the filter first and returns null when the filter names none.
     */
    public InstanceElement getFirstInstanceElement(
        CategorizedFilter filter, FilterCondition filterCondition) {

        ElementDecl elementDecl = getCurrentElementDecl(filter);
        if (elementDecl == null) {
            return null;
        }
        return getFirstInstanceElement(elementDecl, filter, filterCondition);
    }
    
    /**
     * Walks the cached elements of the declaration in index order and keeps only direct children
     * of the current parent. An item matches when its context is in the matched set. Any other
     * element, such as a tuple, must pass the whole filter instead.
     */
    public InstanceElement getFirstInstanceElement(
        ElementDecl elementDecl, CategorizedFilter filter, FilterCondition condition) {
        if (instance == null) {
            throw new IllegalStateException("Instance is not set");
        }
        
        InstanceElement currentParent = getCurrentParent(filter);
        if (currentParent == null) {
            return null;
        }
        
        InstanceElementList instanceElementList = instanceElementCache.getInstanceElementList(elementDecl);
        if (instanceElementList == null || instanceElementList.size() == 0) {
            return null;
        }
        // Computed once before the loop, always with unrelated dimensions excluded.
        RenderingContextSet rcontextSet = getMatchedContexts(filter, condition, true);
        int size = instanceElementList.size();
        for (int i = 0; i < size; i++) {
            InstanceElement element = instanceElementList.get(i);
            // Compared by identity, so only an element whose parent is that same object counts as
            // a child.
            if (element.getParent() == currentParent) {
                if (element instanceof com.belnonex.xml.xbrl.xwand.instance.Item) {
                    if (rcontextSet.contains(((com.belnonex.xml.xbrl.xwand.instance.Item) element).getContext())) {
                        return element;
                    }
                } else {
                    if (filter.accept(this, element, condition)) {
                        return element;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Unlike getFirstInstanceElement, this applies no parent check: every cached element of the
     * declaration is tested against the whole filter. It returns a new list, or the shared
     * EMPTY_LIST when the declaration has no elements at all.
     */
    public InstanceElementList getInstanceElementList(
        ElementDecl elementDecl, CategorizedFilter filter, FilterCondition condition) {
        if (instance == null) {
            throw new IllegalStateException("Instance is not set");
        }
        
        InstanceElementList instanceElementList = instanceElementCache.getInstanceElementList(elementDecl);
        if (instanceElementList == null) {
            return EMPTY_LIST;
        } else {
            InstanceElementListImpl list = new InstanceElementListImpl();
            int size = instanceElementList.size();
            for (int i = 0; i < size; i++) {
                InstanceElement element = instanceElementList.get(i);
                if (filter.accept(this, element, condition)) {
                    list.add(element);                   
                }
            }
            return list;
        }
    }
    
    public NotAllowdDimensionComponentManager getNotAllowdDimensionComponentManager() {
        return notAllowdDimensionComponentManager;
    }
    
    /**
     * 指定したelementとcontextはディメンションに関して許可されている組み合わせかどうかを返します。
     * 
     * @param elementDecl
     * @param context
     * @return 許可されている場合true
     */
    public boolean isDimensionAllowedCombination(
        ElementDecl elementDecl, Context context) {
        // Without a dimensional instance or a dimension component manager, every combination is
        // treated as allowed.
        if (
            notAllowdDimensionComponentManager == null || dimensionalInstance == null) {
            return true;
        } else {
            synchronized (tmpDimensionMemberMap) {
                tmpDimensionMemberMap.clear();
                DimensionalContext dcontext = dimensionalInstance.getDimensionalContext(context);
                if (dcontext == null) {
                    // TODO よく見直さないと
                    return true;
                }
                // Only explicit members are collected, and other subelement kinds are ignored. The
                // scenario is read before the segment, so when one dimension appears in both, the
                // segment's member overwrites the scenario's in the map.
                ContextSubElementList scenarioElements = dcontext.getScenarioElements();
                int size = scenarioElements.size();
                for (int i = 0; i < size; i++) {
                    ContextSubElement element = scenarioElements.get(i);
                    if (element.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                        ExplicitMemberElement explicitElement = (ExplicitMemberElement) element;
                        tmpDimensionMemberMap.put(
                            explicitElement.getDimensionItemDecl(), explicitElement.getDomainMemberDecl());
                    }
                }
                ContextSubElementList segmentElements = dcontext.getSegmentElements();
                size = segmentElements.size();
                for (int i = 0; i < size; i++) {
                    ContextSubElement element = segmentElements.get(i);
                    if (element.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                        ExplicitMemberElement explicitElement = (ExplicitMemberElement) element;
                        tmpDimensionMemberMap.put(
                            explicitElement.getDimensionItemDecl(), explicitElement.getDomainMemberDecl());
                    }
                }
                boolean result = notAllowdDimensionComponentManager.isAllowedCombination(
                    elementDecl, tmpDimensionMemberMap);
                // Emptied again after the check so that the shared map keeps no references between
                // calls.
                tmpDimensionMemberMap.clear();
                return result;
            }
        }
    }

    /**
     * フィルタに一致するコンテキストの集合を条件ごとのマップに登録します。
     */
    private void updateContextFilterMap(ContextValueFilter filter, FilterCondition condition) {
        Map contextFilterMap;
        if (ContextFilterCondition.BEGINNING.equals(condition)) {
            contextFilterMap = contextFilterMapForBeginningCondition;
        } else {
            contextFilterMap = contextFilterMapForNormalCondition;
        }
        Set contextSet = new HashSet(3);
        ContextList contextList = instance.getContexts();
        int size = contextList.size();
        for (int i = 0; i < size; i++) {
            Context context = contextList.get(i);
            if (filter.accept(this, context, condition)) {
                contextSet.add(context);
            }
        }
        contextFilterMap.put(filter, contextSet);
    }

    /**
     * コンテキストがフィルタに一致するかどうかを返します。未登録のフィルタはその場で登録します。
     */
    private boolean isContextMatched(ContextValueFilter filter, Context context, FilterCondition condition) {
        Map contextFilterMap;
        if (ContextFilterCondition.BEGINNING.equals(condition)) {
            contextFilterMap = contextFilterMapForBeginningCondition;
        } else {
            contextFilterMap = contextFilterMapForNormalCondition;
        }
        Set contextSet = (Set) contextFilterMap.get(filter);
        if (contextSet == null) {
            updateContextFilterMap(filter, condition);
            contextSet = (Set) contextFilterMap.get(filter);
        }
        return contextSet != null && contextSet.contains(context);
    }

    /**
     * Caches, for each ValueFilter, the set of contexts it selects. A condition-free filter gets
     * one entry in filterContextSetMap. A filter that depends on the condition gets three entries
     * filled at once: the union in filterContextSetMap, plus separate NORMAL and BEGINNING sets.
     */
    private class ContextCache {
        private Map filterContextSetMap;
        private Map normalFilterContextSetMap;
        private Map beginningFilterContextSetMap;
        /**
         * A single empty result, returned whenever any filter in a request matches nothing.
         */
        private RenderingContextSet emptySet;
        /**
         * Reused across requests: it is cleared at the start of each request and cloned before a
         * result holds it, so a later request cannot change an earlier result.
         */
        private ExcludeUnrelatedDimensionFilter excludeUnrelatedDimensionFilter;
        
        public ContextCache() {
            filterContextSetMap = new HashMap();
            normalFilterContextSetMap = new HashMap();
            beginningFilterContextSetMap = new HashMap();
            emptySet = new SingleSetRenderingContextSet(new HashSet(0));
            excludeUnrelatedDimensionFilter = new ExcludeUnrelatedDimensionFilter();
        }
        
        public void clear() {
            filterContextSetMap.clear();
            normalFilterContextSetMap.clear();
            beginningFilterContextSetMap.clear();
        }
        
        /**
         * For a condition-dependent filter, a null condition selects the union map, BEGINNING
         * selects its own map, and any other condition selects the NORMAL map.
         */
        private RenderingContextSet getContextSet(final ValueFilter filter, Object condition) {
            Map cacheMap;
            if (filter.isConditionEffective()) {
                // 条件に依存するフィルタの場合
                if (condition == null) {
                    cacheMap = filterContextSetMap;
                } else if (ContextFilterCondition.BEGINNING.equals(condition)) {
                    cacheMap = beginningFilterContextSetMap;
                } else {
                    cacheMap = normalFilterContextSetMap;
                }
            } else {
                // 条件に依存しないフィルタの場合
                cacheMap = filterContextSetMap;
            }

            RenderingContextSet contexts = (RenderingContextSet) cacheMap.get(filter);
            if (contexts == null) {
                // A condition-free filter is evaluated with a null condition. How it is evaluated
                // depends on its kind: a context filter, a declaration holder, or any other
                // filter.
                if (!filter.isConditionEffective()) {
//                  インスタンスから直接該当コンテキストを取得できるようにしたい
//                  removeされたものは削除したり、追加されたものを追加する
                    // 作成中の場合はキャッシュにそのまま入れるとコンテキストリストが上書きされる可能性がある
                    
                    final Set addedContextSet = new HashSet();
                    // Context filters are tested directly against each context of the instance.
                    if (filter instanceof ContextValueFilter) {
                        ContextList contextList = instance.getContexts();
                        int size = contextList.size();
                        for (int i = 0; i < size; i++) {
                            Context context = contextList.get(i);
                            if (filter.accept(XBRLDocumentContext.this, context, null)) {
                                addedContextSet.add(context);
                            }
                        }
                    } else if (filter instanceof ElementDeclHolder) {
                        // instance.getDescendantsAndSelf()はコストを抑えるために
                        // 簡易だけどコンテキストは「たぶんそうだろう」というものにする
                        ElementDeclHolder declHolder = (ElementDeclHolder) filter;
                        // A declaration holder is not asked to accept anything. Contexts are
                        // picked only by period kind: instant contexts for a non-duration
                        // declaration, and non-instant contexts for a duration declaration.
                        ElementDecl declToCommpare = instance.getOwnerInstance()
                            .getTaxonomySet().getElementDecl(
                                declHolder.getElementNamespaceURI(),
                                declHolder.getElementName());

                        boolean isDurationToCommpare = declToCommpare != null && "duration".equals(declToCommpare.getPeriodType());
                        ContextList contextList = instance.getContexts();
                        // When the declaration is not found, size is 0 and the set stays empty, so
                        // the request that asked returns emptySet.
                        int size = declToCommpare == null ? 0 : contextList.size();
                        for (int i = 0; i < size; i++) {
                            Context context = contextList.get(i);
                            Period period = context.getPeriod();
                            if (period == null) {
                                // period無しのコンテキストは無視
                                continue;
                            }
                            if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                                if (!isDurationToCommpare) {
                                    addedContextSet.add(context);
                                }
                            } else {
                                if (isDurationToCommpare) {
                                    addedContextSet.add(context);
                                }
                            }
                        }
                    } else {
                        // Any other filter is tested against numeric and non-numeric items, and
                        // each accepted item adds its context. The visitor returns false for every
                        // element, so it is used only to fill addedContextSet.
                        XBRLDocumentContext.this.instance.getDescendantsAndSelf(new InstanceElementFilter() {
                            public boolean accept(InstanceElement element) {
                                if (element.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM && element.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                                    // itemとtupleのみを対象にする
                                    
                                    // TODO itemとtupleのみを対象にしていいのか
                                    return false;
                                }
                                if (!filter.accept(XBRLDocumentContext.this, element, null)) {
                                    return false;
                                }
                                Context context = ((com.belnonex.xml.xbrl.xwand.instance.Item) element).getContext();
                                if (!addedContextSet.contains(context)) {
                                    addedContextSet.add(context);
                                }
                                return false;
                            }
                        });
                    }
                    contexts = new SingleSetRenderingContextSet(addedContextSet);
                    // For a condition-free filter, filterContextSetMap is also the map looked up
                    // above, so the next request finds this entry.
                    filterContextSetMap.put(filter, contexts);
                    return  contexts;
                } else {
                    // Each element or context is tested once under NORMAL and once under
                    // BEGINNING, and all three maps are filled together. A later request with the
                    // other condition is then a cache hit. For example, a context accepted only
                    // under BEGINNING goes into the union and the beginning set but not the normal
                    // set.
                    final Set unionContextSet = new HashSet(5);
                    final Set normalContextSet = new HashSet(5);
                    final Set beginningContextSet = new HashSet(5);
                    // 条件に依存するので、和集合とnormal, beginningの
                    // それぞれのコンテキストセットを用意しておく
                    
                    if (filter instanceof ContextValueFilter) {
                        ContextList contextList = instance.getContexts();
                        int size = contextList.size();
                        for (int i = 0; i < size; i++) {
                            Context context = contextList.get(i);
                            if (filter.accept(
                                XBRLDocumentContext.this, context, ContextFilterCondition.NORMAL)) {
        
                                unionContextSet.add(context);
                                normalContextSet.add(context);
                            }
                            if (filter.accept(
                                XBRLDocumentContext.this, context, ContextFilterCondition.BEGINNING)) {
        
                                unionContextSet.add(context);
                                beginningContextSet.add(context);
                            }
                        }
                    } else if (filter instanceof ElementDeclHolder) {
                        // instance.getDescendantsAndSelf()はコストを抑えるために
                        // 簡易だけどコンテキストは「たぶんそうだろう」というものにする
                        ElementDeclHolder declHolder = (ElementDeclHolder) filter;
                        ElementDecl declToCommpare = instance.getOwnerInstance()
                            .getTaxonomySet().getElementDecl(
                                declHolder.getElementNamespaceURI(),
                                declHolder.getElementName());

                        boolean isDurationToCommpare = declToCommpare != null && "duration".equals(declToCommpare.getPeriodType());
                        ContextList contextList = instance.getContexts();
                        int size = declToCommpare == null ? 0 : contextList.size();
                        for (int i = 0; i < size; i++) {
                            Context context = contextList.get(i);
                            Period period = context.getPeriod();
                            if (period == null) {
                                // period無しのコンテキストは無視
                                // TODO そもそもperiodないcontextってどういうことなんだい
                                continue;
                            }
                            // The condition plays no part for a declaration holder, so all three
                            // sets receive the same contexts.
                            if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                                if (!isDurationToCommpare) {
                                    unionContextSet.add(context);
                                    normalContextSet.add(context);
                                    beginningContextSet.add(context);
                                }
                            } else {
                                if (isDurationToCommpare) {
                                    unionContextSet.add(context);
                                    normalContextSet.add(context);
                                    beginningContextSet.add(context);
                                }
                            }
                        }
                    } else {
                        XBRLDocumentContext.this.instance.getDescendantsAndSelf(new InstanceElementFilter() {
                            public boolean accept(InstanceElement element) {
                                // itemとtupleのみを対象にする
                                if (element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || element.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                                    Context context = ((com.belnonex.xml.xbrl.xwand.instance.Item) element).getContext();
                                    if (filter.accept(
                                        XBRLDocumentContext.this, element, ContextFilterCondition.NORMAL)) {
        
                                        unionContextSet.add(context);
                                        normalContextSet.add(context);
                                    }
                                    if (filter.accept(
                                        XBRLDocumentContext.this, element, ContextFilterCondition.BEGINNING)) {
        
                                        unionContextSet.add(context);
                                        beginningContextSet.add(context);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                    filterContextSetMap.put(filter,
                        new SingleSetRenderingContextSet(unionContextSet));
                    normalFilterContextSetMap.put(filter,
                        new SingleSetRenderingContextSet(normalContextSet));
                    beginningFilterContextSetMap.put(filter,
                        new SingleSetRenderingContextSet(beginningContextSet));
                    // Read back from the map chosen earlier. A null condition therefore gets the
                    // union, and NORMAL or BEGINNING gets its own set.
                    contexts = (RenderingContextSet) cacheMap.get(filter);
                }
            }
            return contexts;
        }
        
        /**
         * Combines the sets of the CategorizedFilter's value filters, after skipping those
         * rejected by valueFilterFilter. It returns emptySet as soon as any one filter matches
         * nothing. Each new set is wrapped together with the sets accumulated so far.
         */
        public RenderingContextSet getContextSet(
            CategorizedFilter filter, FilterCondition condition, ValueFilterFilter valueFilterFilter, boolean excludeUnrelatedDimensions) {

            excludeUnrelatedDimensionFilter.clear();
            RenderingContextSet contexts = null;
            
            for (Iterator itor = filter.getFilters(); itor.hasNext();) {
                ValueFilter contextValueFilter = (ValueFilter) itor.next();
                if (valueFilterFilter != null && !valueFilterFilter.accept(contextValueFilter)) {
                    continue;
                }
                
                RenderingContextSet newContextSet = getContextSet(
                    contextValueFilter, condition);
                if (newContextSet.isEmpty()) {
                    return emptySet;
                }
                if (contexts == null) {
                    contexts = newContextSet;
                } else {
                    contexts = new CompositeRenderingContextSet(
                        newContextSet, contexts);
                }
                
                // Records the QName of each dimension a filter names. The exclusion wrapper below
                // is given these dimensions as the related ones.
                if (excludeUnrelatedDimensions && contextValueFilter instanceof DimensionMemberHolder) {
                    ElementDecl decl = ((DimensionMemberHolder) contextValueFilter).getDimensionItem().getElementDecl();
                    excludeUnrelatedDimensionFilter.add(
                        new QName(decl.getNamespace(), decl.getName()));
                }
            }
            if (contexts != null && excludeUnrelatedDimensions) {
                contexts = new FilteredRenderingContextSet(contexts,
                    excludeUnrelatedDimensionFilter.cloneThis(), XBRLDocumentContext.this, condition);
            }
            // Reached when no filter contributed, either because the filter had none or because
            // all were skipped. The result is every context of the instance, built fresh on each
            // call and not cached.
            if (contexts == null) {
                // TODO 警告ログ
                // 対象となるフィルタがない場合はユニバーサルコンテキストセットを返す
                return new ContextListRenderingContextSet(instance.getContexts());
            } else {
                return contexts;
            }
        }
    }
    
    /**
     * An index from element declaration to the user elements found under the root, in the order
     * the descendant list gives them. It reflects the tree only as of the last setRoot or update.
     */
    private final static class InstanceElementCache {
        private InstanceElement root;
        private Map elementMap;
        
        public InstanceElementCache() {
            elementMap = new HashMap();
        }
        
        public void setRoot(InstanceElement root) {
            this.root = root;
            update();
        }
        
        /**
         * Nulls the root as well, so update cannot run again until setRoot provides a new root.
         */
        public void clear() {
            elementMap.clear();
            root = null;
        }
        
        /**
         * エレメントキャッシュを最新の状態に更新します。
         */
        public void update() {
            elementMap.clear();
            InstanceElementList elementList = 
                root.getDescendantsAndSelf((InstanceElementFilter)null);
            int size = elementList.size();
            for (int i = 0; i < size; i++) {
                InstanceElement element = elementList.get(i);
                if (element instanceof UserElement) {
                    UserElement userElement = (UserElement) element;
                    ElementDecl elementDecl = userElement.getElementDecl();
                    InstanceElementListImpl list = (InstanceElementListImpl) 
                        elementMap.get(elementDecl);
                    if (list == null) {
                        list = new InstanceElementListImpl();
                        elementMap.put(elementDecl, list);
                    }
                    list.add(userElement);
                }
            }
        }
        
        /**
         * Returns null, not an empty list, for a declaration with no elements, so callers check
         * for both cases.
         */
        public InstanceElementList getInstanceElementList(ElementDecl elementDecl) {
            return (InstanceElementList) elementMap.get(elementDecl);
        }
        
    }
    
    /**
     * Adds a map from instance objects (contexts, units, user elements) to their XPath 2 nodes,
     * built by walking the element tree of the root model. Each lookup tries this map before
     * falling back to the superclass.
     */
    private static class MyXPath2DataModelManager extends XPath2DimensionDataModelManager {
        private Map xwandModelNodeMap = new HashMap();
        
        public MyXPath2DataModelManager(DimensionalInstance instance) {
            super(instance);
            updateMap();
        }
        public MyXPath2DataModelManager(Instance instance) throws XBRLDimensionException {
            super(instance);
            updateMap();
        }

        public Node getXPath2DataModel(Context context) {
            Node node = (Node) xwandModelNodeMap.get(context);
            if (node != null) {
                return node;
            }
            return super.getXPath2DataModel(context);
        }
        
        public Node getXPath2DataModel(Unit unit) {
            Node node = (Node) xwandModelNodeMap.get(unit);
            if (node != null) {
                return node;
            }
            return super.getXPath2DataModel(unit);
        }

        public Node getXPath2DataModel(UserElement element) {
            Node node = (Node) xwandModelNodeMap.get(element);
            if (node != null) {
                return node;
            }
            return super.getXPath2DataModel(element);
        }
        
        /**
         * The map is rebuilt after the superclass update so that it points at the new nodes. It is
         * synchronized so that the rebuild and the update finish together.
         */
        public synchronized void updateXPath2DataModel() {
            super.updateXPath2DataModel();
            updateMap();
        }

        private void updateMap() {
            xwandModelNodeMap.clear();
            updateMap(getRootXPath2DataModel());
        }
        
        /**
         * Recurses only into element children, so the depth of recursion equals the element
         * nesting depth. When two nodes hold the same model object, the one visited first stays in
         * the map.
         */
        private void updateMap(Node node) {
            if (node instanceof XWandDataModelHolder) {
                XWandDataModelHolder holder = (XWandDataModelHolder) node;
                if (!xwandModelNodeMap.containsKey(holder.getXWandDataModel())) {
                    xwandModelNodeMap.put(holder.getXWandDataModel(), node);
                }
            }
            SafeItemIterator nodeItor = node.getChildren();
            Item item;
            while (null != (item = nodeItor.next())) {
                if (item.isNode()) {
                    Node childNode = (Node) item;
                    // 要素ノードのみ再帰的にたどる
                    if (childNode.getType() == Node.ELEMENT) {
                        updateMap(childNode);
                    }
                }
            }
        }
    }
    
}
