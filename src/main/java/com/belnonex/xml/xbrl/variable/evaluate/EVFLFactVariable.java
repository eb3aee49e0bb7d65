package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLMatchFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.FilterBase;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Evaluates a fact variable: it selects input facts, applies the variable's filters in fixed
 * stages, and caches the intermediate fact sets and results per aspect model.
 */
public class EVFLFactVariable extends EVFLVariable
{

    /**
     * Fact Variable resource in the linkbase.
     */
    private final FLFactVariable flFactVariable;

    /**
     * Fallback string value.
     */
    private String fallback = null;

    /**
     * Aspect Model.
     */
    private String aspectModel = null;

    /**
     * Aspect Information.
     */
    private AspectInfo aspectInfo = null;

    /**
     * Filters(and aspects) that doesn't reffered outer variable and concept filter.
     */
    private EVFilterResource[] filtersRefNoVar = null;

    /**
     * Filters(and aspects) that reffered outer variable and reffered unit filter.
     */
    private EVFilterResource[] filtersRefVar = null;

    /**
     * Filter(and aspects) that MatchDimension Filter and referred first and reffer outer variable.
     */
    private EVFilterResource filterRefVarFirstMatchDimensionFilter = null;

    /**
     * Constructor.
     * @param flFactVariable Fact Variable resource in the linkbase.
     * @param resourceQName QName of Fact Variable.
     * @param aspectModel Aspect Model.
     */
    public EVFLFactVariable(FLFactVariable flFactVariable, QName resourceQName, String aspectModel)
    {
        super(flFactVariable, resourceQName);

        this.flFactVariable = flFactVariable;

        this.aspectModel = aspectModel;

        this.fallback = this.flFactVariable.getFallbackValue();
    }

    /**
     * Returns the variable type of this variable.
     * @return Variable type for fact variable, this method returns always 0.
     */
    public short getVariableType()
    {
        return EVVariableResource.VARIABLE_TYPE_FACT;
    }

    /**
     * Returns the included FLResource(i.e. fact variable).
     * @return fact variable.
     */
    public FLResource getIncludedVariable()
    {
        return this.flFactVariable;
    }

    /**
     * Returns the fact variable.
     * @return fact variable.
     */
    public FLFactVariable getFLFactVariable()
    {
        return this.flFactVariable;
    }

    /**
     * Make and set the names of the variables and functions referred by the filters.
     * @param staticContext Static context.
     */
    protected void setVariableRefQname(FormulaStaticContext staticContext)
    {
        // Both targets stay null, not empty arrays, when nothing is referenced.
        QName[] target0 = null;
        QName[] target1 = null;

        // Sets remove names that appear both in the filters and in the resource's own expressions.
        Set variables = new HashSet();
        Set functions = new HashSet();

        QName[] vars = null;
        QName[] funcs = null;

        FormulaUtils.checkFilterRefQName(
            staticContext.getFilterResources(this.flFactVariable), 
            variables, 
            functions, 
            staticContext);

        /*
         * Adds the qnames of global variables and custom functions referred inside the fact variable resource.
         */
        ExprQNameSinker exprQNameSinker = staticContext.getExprQNameSinker(this.flFactVariable);

        if (exprQNameSinker != null)
        {
            vars = exprQNameSinker.getGlobalVariableQNames();

            funcs = exprQNameSinker.getCustomFunctionQNames();
        }

        if (vars != null)
        {
            int size = vars.length;

            for (int i = 0; i < size; i++)
            {
                variables.add(vars[i]);
            }
        }

        if (variables.size() > 0)
        {
            target0 = (QName[])variables.toArray(new QName[variables.size()]);
        }

        if (funcs != null)
        {
            int size = funcs.length;

            for (int i = 0; i < size; i++)
            {
                functions.add(funcs[i]);
            }
        }

        if (functions.size() > 0)
        {
            target1 = (QName[])functions.toArray(new QName[functions.size()]);
        }

        this.refVarQNames = target0;
        this.refFuncQNames = target1;
    }

    /**
     * Updates the cache setting for evaluation of of resource.
     * @param bMultiInstance true to lower the cache policy 1 or 3 to 2.
     * @param staticContext Static Context.
     */
    protected void initCacheResultSettingImpl(boolean bMultiInstance, FormulaStaticContext staticContext)
    {
        // Only policies 1 and 3 are lowered to 2. Policies 0 and 2 are left as they are.
        if (bMultiInstance && (this.canCacheResultForResource == 3
            || this.canCacheResultForResource == 1))
        {
            this.canCacheResultForResource = 2;
        }

        // Any non-zero policy shares the AspectInfo kept in the static context for this aspect
        // model. Policy 0 gets a fresh instance of its own.
        if (this.canCacheResultForResource != 0)
        {
            // infos[0] is the FactVariableStaticContext that initialize stored.
            Object factVarStaticContext = staticContext.getParsedResourceInfo(this.flFactVariable).infos[0];

            this.aspectInfo = ((FactVariableStaticContext)factVarStaticContext).getAspectInfo(this.aspectModel);
        }
        else
        {
            this.aspectInfo = new AspectInfo(this.aspectModel);
        }
    }

    /**
     * Returns the aspect information of this fact variable.
     * @return aspect information of the fact variable.
     */
    public AspectInfo getAspectInfo()
    {
        return this.aspectInfo;
    }

    /**
     * Returns the fallback string value.
     * @return fallback value.
     */
    public String getFallback()
    {
        return this.fallback;
    }

    /**
     * Evaluates the given fact variable.
     * @param evalContext Formula Evaluation Context.
     * @return Evaluation result of the fact variable.
     * @exception FormulaLinkEvaluateException
     * @exception XPathException
     */
    protected EvaluationResult evaluateImpl(FormulaEvalContext evalContext) throws FormulaLinkEvaluateException, XPathException
    {
        FactEvaluationResult factEvalResult = new FactEvaluationResult(this.canCacheResultForResource == 0);

        // aspectInfo is still null when initCacheResultSettingImpl has not run for this instance.
        if (this.aspectInfo == null)
        {
            this.aspectInfo = new AspectInfo(this.aspectModel);
        }
        
        evaluateImpl(evalContext, factEvalResult);
        
        return factEvalResult;
    }
    
    /**
     * Make cache info to speed up.
     * @param bMultithread true if in thread environment .
     * @param evalContext Formula Evaluation Context.
     * @return Evaluation result for aspect model.
     * @exception XPathException
     * @exception FormulaLinkEvaluateException
     */
    protected Object makeEvaluateCacheInfo(boolean bMultithread, FormulaEvalContext evalContext) throws XPathException, FormulaLinkEvaluateException
    {
        FactEvaluationResults factEvalResults = new FactEvaluationResults();
        
        evaluateFactImpl(factEvalResults, bMultithread, evalContext);
        
        return factEvalResults;
    }

    /**
     * Evaluates the given fact variable.
     * @param factEvalResults Evaluation result storage object of the fact variable.
     * @param bMultithread true if in thread environment.
     * @param evalContext Formula Evaluation Context.
     * @return Evaluation result for aspect model.
     * @exception XPathException
     * @exception FormulaLinkEvaluateException
     */
    private FactEvaluationResults evaluateFactImpl(
        FactEvaluationResults factEvalResults,
        boolean bMultithread,
        FormulaEvalContext evalContext) throws XPathException, FormulaLinkEvaluateException
    {
        if (factEvalResults == null)
        {
            factEvalResults = new FactEvaluationResults();
        }

        Object newAspectInfoObj = null;
        
        // The local name reads the opposite way: it is true only when the cache policy is 0, and
        // that is the value the result constructor receives.
        boolean canCacheResultForResource = (this.canCacheResultForResource == 0);

        FactEvaluationResult factEvalResult;
        
        if (bMultithread)
        {
            // The cached result may be read from several threads, so the synchronized variant is
            // used when bMultithread is set.
            factEvalResult = new SyncronizedFactEvaluationResult(canCacheResultForResource);
        }
        else
        {
            factEvalResult = new FactEvaluationResult(canCacheResultForResource);
        }

        factEvalResults.setResult(this.aspectModel, factEvalResult);

        // The AspectInfo taken from the static context is shared. A copy is made before evaluation
        // writes dynamic information into it, and that copy is stored with the cached result.
        this.aspectInfo = this.aspectInfo.copy();

        factEvalResult.setAspectInfo(this.aspectInfo);

        evaluateImpl(evalContext, factEvalResult);
        
        return factEvalResults;
    }

    /**
     * Get cache information for the evaluation of this formula and return it.
     * @param cache Cached infomation object.
     * @param bMultithread true if multhread environment.
     * @param evalContext Formula Evaluation Context.
     * @return Evaluation result for aspect model.
     * @exception FormulaLinkEvaluateException
     * @exception XPathException
     */
    protected EvaluationResult getEvaluationResultFromCache(Object cache, boolean bMultithread, FormulaEvalContext evalContext) throws XPathException, FormulaLinkEvaluateException
    {
        FactEvaluationResults factEvalResults;

        if ((factEvalResults = (FactEvaluationResults)cache) != null)
        {
            FactEvaluationResult factEvalResult = factEvalResults.getResult(this.aspectModel);

            if (factEvalResult != null)
            {
                // Restores the AspectInfo that belongs to the cached result, so getAspectInfo
                // matches the result being returned.
                this.aspectInfo = factEvalResult.getAspectInfo();

                return factEvalResult;
            }
        }

        // Passing the existing container, which may be null, keeps the result already stored for
        // the other aspect model.
        factEvalResults = evaluateFactImpl(factEvalResults, bMultithread, evalContext);

        return factEvalResults.getResult(this.aspectModel);
    }

    /**
     * evaluate.
     * @param evalContext Formula Evaluation Context.
     * @param factEvalResult Fact Evalulation Result.
     * @exception FormulaLinkEvaluateException
     * @exception XPathException
     */
    protected void evaluateImpl(FormulaEvalContext evalContext, FactEvaluationResult factEvalResult) throws XPathException, FormulaLinkEvaluateException
    {
        // aspectInfo is reused across evaluations, so dynamic information from the previous
        // binding must be cleared before filtering writes new information.
        this.aspectInfo.clearDynamicInfo();

        Variant value = null;

        long start = 0L;

        value = evaluate(this.flFactVariable, evalContext);

        //Fill empty aspects by using filter information.
        this.aspectInfo.renewAndCheckAspectCoverFilterInfos(evalContext);

        factEvalResult.setResult(value);
        factEvalResult.setFactVarResource(this);
    }

    /**
     * Set filters that doesn't reffered outer variable and concept filter.
     * @param filtersRefNoVar Filters(and aspects) that doesn't reffered outer variable and concept filter.
     */
    public void setFiltersRefNoVar(EVFilterResource[] filtersRefNoVar)
    {
        this.filtersRefNoVar = filtersRefNoVar;
    }

    /**
     * Set filters that reffered outer variable and reffered unit filter.
     * @param filtersRefVar Filters(and aspects) that reffered outer variable and reffered unit filter.
     */
    public void setFiltersRefVar(EVFilterResource[] filtersRefVar)
    {
        this.filtersRefVar = filtersRefVar;
    }
    
    /**
     * Set Filter(and aspects) that MatchDimension Filter and referred first and referred outer variable.
     * @param filterRefVarFirstMatchDimensionFilter Filter(and aspects) that MatchDimension Filter and referred first and referred outer variable.
     */
    public void setFilterRefVarFirstMatchDimensionFilter(EVFilterResource filterRefVarFirstMatchDimensionFilter)
    {
        this.filterRefVarFirstMatchDimensionFilter = filterRefVarFirstMatchDimensionFilter;
    }

    /**
     * Return the filters that doesn't reffered outer variable and concept filter.
     * @return Filters(and aspects) that doesn't reffered outer variable and concept filter.
     */
    public EVFilterResource[] getFiltersRefNoVar()
    {
        return this.filtersRefNoVar;
    }

    /**
     * Return the filters that reffered outer variable and reffered unit filter.
     * @return Filters(and aspects) that reffered outer variable and reffered unit filter.
     */
    public EVFilterResource[] getFiltersRefVar()
    {
        return this.filtersRefVar;
    }

    /**
     * Return Filter(and aspects) that MatchDimension Filter and referred first and referred outer variable.
     * @return Filter(and aspects) that MatchDimension Filter and referred first and referred outer variable.
     */
    public EVFilterResource getFilterRefVarFirstMatchDimensionFilter()
    {
        return this.filterRefVarFirstMatchDimensionFilter;
    }

    /**
     * Static analysis of the fact variable.
     * @param flFactVar Fact variable.
     * @param instanceNum Instance number.
     * @param staticContext Static context.
     * @param errorReporter Error Reporter.
     * @return true if this fact variable is valid.
     * @exception FormulaLinkLoadException
     */
    public static boolean staticAnalysis(FLFactVariable flFactVar, int instanceNum, FormulaStaticContext staticContext,
        ErrorReporter errorReporter) throws FormulaLinkLoadException
    {
        try
        {
            // Both checks must pass before the filters are statically initialized. Any failure is
            // reported through errorReporter and ends in false, not an exception.
            staticContext.initializeWhereNeeded(flFactVar);

            EVFilterResource[] filterRes = staticContext.getFilterResources(flFactVar);

            /*
             * Check a boolean filter has a cycle.
             */
            FLFilter invalidGroupFilter = FormulaUtils.getCyclicBooleanFilter(filterRes, staticContext);

            if (invalidGroupFilter != null)
            {
                String msg = MessageCreator.getMessage("BF_CyclicBooleanFilter", new Object[]{
                        FormulaUtils.getResourceLocLabel(invalidGroupFilter),
                        FormulaUtils.getResourceLocLabel(flFactVar)});

                InvalidFormulaException ife = new InvalidFormulaException(
                    InvalidFormulaException.FJE_CYCLIC_BOOLEAN_FILTER_ERROR,
                    new Object[]{msg},
                    new Object[]{invalidGroupFilter.getDefinitionLocatorId(),
                    invalidGroupFilter.getOwnerLinkbase().getSystemId()});

                // The cycle error is wrapped so the catch below reports it the same way as the
                // mismatch error.
                throw new FormulaLinkEvaluateException(1005,
                    new Object[]{ife.getDescription()}, new Object[]{ife});
            }

            /*
             * Check that the filters inside this fact variable match the aspect model.
             */
            FLFilter invalidFilter = FormulaUtils.getMismatchedFilter(instanceNum, filterRes, staticContext);

            if (invalidFilter != null)
            {
                ResourceInformation info = staticContext.makeVariableResourceInfo(flFactVar);

                String msg = MessageCreator.getMessage("filterAspectModelMismatch", new Object[]{
                        FormulaUtils.getResourceLocLabel(invalidFilter), FormulaUtils.getResourceLocLabel(flFactVar)});

                throw new FormulaLinkEvaluateException(203,
                    new Object[]{msg}, new Object[]{info});
            }

            FormulaUtils.staticIinitializeFilters(filterRes, staticContext);

            return true;
        }
        catch (FormulaLinkEvaluateException ex)
        {
            errorReporter.errorLD(new FormulaLinkLoadException(ex));

            return false;
        }
    }
    
    /**
     * Initialize
     * @param flFactVar fact variable.
     * @param lsi Parsed Resource Information.
     * @param staticContext Formula Static Context.
     * @exception FormulaLinkEvaluateException
     */
    public static void initialize(FLFactVariable flFactVar, ParsedResourceInfo lsi, FormulaStaticContext staticContext) throws FormulaLinkEvaluateException
    {
        ItemIteratorExpr fallbackXPathExpr = null;
        
        String fallback = flFactVar.getFallbackValue();
        
        try
        {
            if (fallback != null)
            {
                // The fallback is parsed once here, and evaluateFallback reuses the parsed
                // expression. A fallback that is absent leaves it null.
                fallbackXPathExpr = FLResourceBase.parseExpr(flFactVar, fallback, staticContext);
            }
        }
        catch (XPathParseException ex)
        {
            throw FormulaUtils.createXPathErrorInFLResource(ex, flFactVar, fallback, null, null);
        }

        BooleanValue nils = flFactVar.getNils();

        // A nils attribute that is absent counts as false, so nil facts are kept.
        boolean removeNil = (nils != null) && nils.booleanValue();

        FactVariableStaticContext factStaticContext = new FactVariableStaticContext(removeNil, fallbackXPathExpr);
        
        EVFilterResource[] filterRes = staticContext.getFilterResources(flFactVar);
        
        Object[] refinementInfos = FormulaUtils.getRefinementConceptFilterInfo(filterRes, staticContext);

        // Concept-filter refinement info takes priority. Only when it is null is the or-filter
        // form tried. If both are null, no refinement concepts are set.
        if(refinementInfos != null)
        {
            factStaticContext.setRefinementConcept((FLFilter)refinementInfos[0], (QName[])refinementInfos[1]);
        }
        else
        {
            refinementInfos = FormulaUtils.getRefinementOrConceptFilterInfo(filterRes, staticContext);
            
            if(refinementInfos != null)
            {
                factStaticContext.setRefinementConcept((FLFilter)refinementInfos[0], (QName[])refinementInfos[1]);
            }
        }

        // The static context is always stored at index 0. Every reader uses infos[0].
        lsi.infos = new Object[]{factStaticContext};
    }

    /**
     * evaluate fact variable.
     * @param flFactVar Fact Variable.
     * @param evalContext Formula Evaluation Context.
     * @return Evaluation result of fact variable.
     * @exception FormulaLinkEvaluateException
     * @exception XPathException
     */
    private static Variant evaluate(FLFactVariable flFactVar, FormulaEvalContext evalContext) throws FormulaLinkEvaluateException, XPathException
    {
        FormulaStaticContext staticContext = evalContext.getStaticContext();
        
        // initializeWhereNeeded ensures infos[0] exists before it is read below.
        staticContext.initializeWhereNeeded(flFactVar);
        
        VariableSetEvaluator currentVSEvaluator = evalContext.getCurrentVariableSetEvaluator();
        
        VariableSetResourceInformation variableSetResourceInfo = currentVSEvaluator.getVariableSetResource();

        EVFLFactVariable evFactVariable = (EVFLFactVariable)variableSetResourceInfo.getEVVariableResource(flFactVar);

        FLInstance[] flInstances = evFactVariable.getInstances();
        
        AspectInfo aspectInfo = evFactVariable.getAspectInfo();

        evalContext.setEvaluatingFactVariable(flFactVar);

        FactVariableStaticContext factStaticContext = (FactVariableStaticContext)staticContext.getParsedResourceInfo(flFactVar).infos[0];

        boolean removeNil = factStaticContext.removeNil();
        
        EVFilterResource filterResConceptOrUnit = null;
        QName[] refinementConcepts = null;
        
        EVFilterResource[] mcoreResources = variableSetResourceInfo.getGroupFilterResources();
        
        //Refinement concepts are used only when there are no group filters.
        if((mcoreResources == null || mcoreResources.length == 0) && (refinementConcepts = factStaticContext.getRefinementConcepts()) != null)
        {
            filterResConceptOrUnit = FormulaUtils.getEVFilterResource(flFactVar, factStaticContext.getRefinementConceptFilter(), staticContext);
        }

        EVFilterResource[] filtersRefNoVar = evFactVariable.getFiltersRefNoVar();
        
        EVFilterResource firstMatchDimensionFilter = evFactVariable.getFilterRefVarFirstMatchDimensionFilter();
        
        EVFilterResource[] filtersRefVar = evFactVariable.getFiltersRefVar();
        
        if (flInstances != null)
        {
            //Avoid duplicated input instances.
            Set set = new LinkedHashSet();

            for (FLInstance element : flInstances)
            {
                InputInstance[] inputInstances = evalContext.getInputInstances(element);

                for (InputInstance inputInstance : inputInstances)
                {
                    set.add(inputInstance);
                }
            }

            InputInstance[] inputInstances = (InputInstance[])set.toArray(new InputInstance[0]);

            // Facts that survive filtersRefNoVar depend on no other variable, so they are cached
            // per input instance in a map held by the current variable set evaluator. Only the
            // filters that reference variables run again on each evaluation.
            Map mapInTherad = (Map)currentVSEvaluator.getCachedObject(evFactVariable);
            
            if(mapInTherad == null)
            {
                mapInTherad = new HashMap();
                
                currentVSEvaluator.setCachedObject(evFactVariable, mapInTherad);
            }
            
            List<Item> workList = new ArrayList<Item>();

            for (InputInstance inputInstance : inputInstances)
            {
                UserElement[] input = (UserElement[])mapInTherad.get(inputInstance);;

                if(input == null)
                {                 
                    EVFilterResource filterResConceptOrUnitInst = null;
                    QName[] refinementConceptsInst = null;
                    // The refinement concepts narrow the input, and the refinement filter is
                    // skipped, only when the instance has no invalid facts. Otherwise both stay
                    // null, so the full group-filtered facts are read and the filter runs normally
                    // in the filtersRefNoVar pass.
                    if(!inputInstance.hasInvalidFacts())
                    {
                        filterResConceptOrUnitInst = filterResConceptOrUnit;
                        refinementConceptsInst = refinementConcepts;
                    }
                                        
                    UserElement[] targetFacts = getInputFacts(inputInstance, removeNil, currentVSEvaluator, refinementConceptsInst, evalContext);
                    
                    targetFacts = evaluate(aspectInfo, filtersRefNoVar, targetFacts, filterResConceptOrUnitInst, evalContext);
                    
                    input = targetFacts;
                    
                    mapInTherad.put(inputInstance, targetFacts);
                }

                UserElement[] targetFacts = null;

                if(firstMatchDimensionFilter != null)
                {   
                    // The first match-dimension filter runs by itself on the cached facts, with
                    // nothing excluded. The multi-instance branch never uses the typed-dimension
                    // fact map.
                    targetFacts = evaluate(aspectInfo, new EVFilterResource[]{firstMatchDimensionFilter}, input, null, evalContext);
                }
                else
                {
                    targetFacts = input;
                }

                //Treatment of other filters(except MatchDimensionFilter) with variable referencing.
                targetFacts = evaluate(aspectInfo, filtersRefVar, targetFacts, filterResConceptOrUnit, evalContext);
                
                XPath2DataModelManager manager = inputInstance.getXPath2DataModelManager();

                for (UserElement userElement : targetFacts)
                {
                    workList.add(manager.getXPath2DataModel(userElement));
                }
            }

            // Items from all input instances are joined in instance order into one sequence. No
            // instances yield an empty sequence.
            return XPath2Utils.items2Variant(workList.toArray(new Item[0]));
        }
        else
        {
            InputInstance inputInstance = evalContext.getStdInputInstance();

            UserElement[] tgtFacts = (UserElement[])currentVSEvaluator.getCachedObject(evFactVariable);
            
            if (tgtFacts == null)
            {
                EVFilterResource filterResConceptOrUnitInst = null;
                QName[] refinementConceptsInst = null;
                // Same rule as in the multi-instance branch: an instance with invalid facts gets
                // no refinement narrowing, and the refinement filter is not excluded from the
                // filtersRefNoVar pass.
                if(!inputInstance.hasInvalidFacts())
                {
                    filterResConceptOrUnitInst = filterResConceptOrUnit;
                    refinementConceptsInst = refinementConcepts;
                }
                
                UserElement[] targetFacts = getInputFacts(inputInstance, removeNil, currentVSEvaluator, refinementConceptsInst, evalContext);

                targetFacts = evaluate(aspectInfo, filtersRefNoVar, targetFacts, filterResConceptOrUnitInst, evalContext);
                
                tgtFacts = targetFacts;
                
                currentVSEvaluator.setCachedObject(evFactVariable, tgtFacts);
            }
  
            if(firstMatchDimensionFilter != null)
            {
                // The decision whether the typed-dimension fact map can be used is made once per
                // evaluator and cached under the filter resource itself. Both the decision and the
                // dimension declaration are then reused on later evaluations of this variable.
                MatchDimensionFilterCacheInfo dimCacheInfo = (MatchDimensionFilterCacheInfo)currentVSEvaluator.getCachedObject(firstMatchDimensionFilter);
            
                if(dimCacheInfo == null)
                {
                    FLMatchDimensionFilter matchDimFilter = (FLMatchDimensionFilter)firstMatchDimensionFilter.getIncludedFilter();
               
                    //Can't use facts map(MatchDimensionFilter::Map(Object dimValue, UserElement[]), if
                    //referencing variable is missing, bound as sequence or has fallback, or the filter is complement.
                    QName varName = matchDimFilter.getVariable();               

                    EVVariableResource referencingVar = evalContext.getCurrentOverrideVariableSet().getVariable(varName);
                    
                    boolean canUseCacheFactMap = false;
                    ElementDecl dimensionQName = null;
                    
                    // The fact map holds a single value per dimension, so it only works when the
                    // referenced variable yields exactly one fact per evaluation: present, not
                    // bound as a sequence, no fallback, and a filter that is not a complement. In
                    // every other case canUseCacheFactMap stays false.
                    if(referencingVar != null && !referencingVar.isBindAsSequence() && referencingVar.getFallback() == null && !firstMatchDimensionFilter.isComplement())
                    {
                        QName qName = matchDimFilter.getDimension();
                        String dimNames = qName.getNamespaceURI();

                        if(dimNames != null)
                        {
                            dimensionQName = inputInstance.getDimensionalTaxonomy().getTaxonomySet()
                                .getElementDecl(dimNames, qName.getLocalName());
                        }
                               
                        //Only typed dimensions are used as cache target.
                        if(dimensionQName != null)
                        {
                            QName typedDimDomainQName = evalContext.getTypedDomainQName(dimensionQName);
                            
                            if(typedDimDomainQName != null)
                            {
                                //Check equality definition
                                if(evalContext.getStaticContext().getEqualityDefinition(typedDimDomainQName) == null)
                                {
                                    canUseCacheFactMap = true;
                                }
                            }
                        }
                    }

                    dimCacheInfo = new MatchDimensionFilterCacheInfo(canUseCacheFactMap, dimensionQName);
                    
                    currentVSEvaluator.setCachedObject(firstMatchDimensionFilter, dimCacheInfo);
                }
                
                if(dimCacheInfo.canUseCacheFactMap())
                {
                    FLMatchDimensionFilter matchDimFilter = (FLMatchDimensionFilter)firstMatchDimensionFilter.getIncludedFilter();
                    
                    QName varName = matchDimFilter.getVariable();

                    Variant variantValue = FormulaUtils.getVariableValue(varName, matchDimFilter, evalContext);

                    //Must return Facts.
                    UserElement[] valueFacts = XPath2Utils.variant2facts(variantValue);

                    // The referenced variable is not bound as a sequence here, so it holds a
                    // single fact; index 0 is that fact.
                    UserElement matchValueFact = valueFacts[0];
                
                    ElementDecl dimensionQName = dimCacheInfo.getDimensionQName();
                    
                    Map factMap = dimCacheInfo.getFactMap();
                    
                    // The map groups the cached tgtFacts by typed dimension value and is built on
                    // first use only. It stays valid because tgtFacts comes from the same
                    // evaluator cache and is never rebuilt while that cache entry exists.
                    if(factMap == null)
                    {
                        factMap = FormulaUtils.getArrayMapByTypedDimAspect(tgtFacts, dimensionQName, evalContext);
                
                        dimCacheInfo.setFactMap(factMap);
                    }
                    
                    tgtFacts = EVFLMatchFilter.acceptTypedDim(factMap, matchValueFact, dimensionQName, evalContext);
                }
                else
                {                
                    tgtFacts = evaluate(aspectInfo, new EVFilterResource[]{firstMatchDimensionFilter}, tgtFacts, null, evalContext);
                }
            }
            
            //Treatment of other filters(except MatchDimensionFilter) with variable referencing.
            tgtFacts = evaluate(aspectInfo, filtersRefVar, tgtFacts, filterResConceptOrUnit, evalContext);

            XPath2DataModelManager manager = inputInstance.getXPath2DataModelManager();
        
            Item[] items = new Item[tgtFacts.length];

            for (int i = 0, size = tgtFacts.length; i < size; i++)
            {
                items[i] = manager.getXPath2DataModel(tgtFacts[i]);
            }

            return XPath2Utils.items2Variant(items);
        }
    }

    /**
     * Get the input facts that used as fact variable target originally.
     * @param input Input fact instance.
     * @param removeNil true if Nil remove.
     * @param currentVSEvaluator Current Variable Set evaluator.
     * @param refinementConcepts Refinement concept QName array(check element name).
     * @param evalContext Formula evalulation context.
     * @return input facts.
     */
    private static UserElement[] getInputFacts(InputInstance input, boolean removeNil, VariableSetEvaluator currentVSEvaluator, QName[] refinementConcepts, FormulaEvalContext evalContext)
    {
        UserElement[] targetFacts;
        
        /*
         * Without refinement concepts, targetFacts are the facts filtered by the group filters
         * of the current variable set.
         */
        if(refinementConcepts == null)
        {
            targetFacts = currentVSEvaluator.getGroupFilteredTargetFacts(removeNil, input);
        }
        else
        {
            targetFacts = FormulaUtils.getInputFacts(input, removeNil, refinementConcepts, evalContext.getNewWorkArrayList());
        }
        
        return targetFacts;
    }

    /**
     * Filtering targetFacts.
     * @param aspectInfo Aspect Information.
     * @param evFilters EVFilter resources.
     * @param targetFacts target facts array.
     * @param excludeFilter Filter that must be excluded.
     * @param evalContext Formula Evaluation Context.
     * @return targetFacts array that has been filtered by the given filters.
     * @exception FormulaLinkEvaluateException
     * @exception XPathException
     */
    private static UserElement[] evaluate(AspectInfo aspectInfo, EVFilterResource[] evFilters, UserElement[] targetFacts, EVFilterResource excludeFilter, FormulaEvalContext evalContext) throws FormulaLinkEvaluateException, XPathException
    {
        if (evFilters != null)
        {
            for (EVFilterResource evFilterRes : evFilters)
            {
                // The comparison is by reference. A null excludeFilter skips nothing, and a null
                // filter array returns targetFacts unchanged.
                if (excludeFilter != evFilterRes)
                {
                    // Each filter receives the output of the previous one, so the filter order is
                    // preserved.
                    targetFacts = FilterBase.filtering(evFilterRes, targetFacts, aspectInfo, evalContext);
                }
            }
        }

        return targetFacts;
    }

    /**
     * Evaluate fallback format string.
     * @param flFactVar Fact Variable.
     * @param evalContext Formula Evaluation Context.
     * @return Evaluation result of fallback string. If fallback is not specified, this method returns null.
     * @exception FormulaLinkEvaluateException
     */
    public static Variant evaluateFallback(FLFactVariable flFactVar, FormulaEvalContext evalContext) throws FormulaLinkEvaluateException
    {
        // No fallback attribute gives null, which is different from a fallback that evaluates to
        // an empty sequence.
        if (flFactVar.getFallbackValue() == null)
        {
            return null;
        }

        FormulaStaticContext staticContext = evalContext.getStaticContext();
        
        staticContext.initializeWhereNeeded(flFactVar);

        Object factStaticContext = staticContext.getParsedResourceInfo(flFactVar).infos[0];

        ItemIteratorExpr xPathExpr = ((FactVariableStaticContext)factStaticContext).getFallbackXPathExpr();

        Variant result = null;

        try
        {
            if (xPathExpr != null)
            {
                // The fallback is always evaluated against the root of the standard input
                // instance, even when the variable names other instances.
                InputInstance inputInstance = evalContext.getStdInputInstance();

                ItemIterator itemIter = FLResourceBase.evalExpr(flFactVar, xPathExpr, inputInstance.getTargetInstanceRoot(), evalContext);

                ItemIteratorVariant itv = new ItemIteratorVariant(itemIter);
                
                // makePermanent materializes the iterator, so the result can be read more than
                // once.
                result = itv.makePermanent();
            }
        }
        catch (XPathException ex)
        {
            throw FormulaUtils.createXPathErrorInFLResource(ex, flFactVar, flFactVar.getFallbackValue(), null, evalContext);
        }

        return result;
    }
    
    /**
     * Per-evaluator cache for the first match-dimension filter. factMap is null until first needed
     * and only filled when canUseCacheFactMap is true.
     */
    protected static class MatchDimensionFilterCacheInfo
    {
        final boolean canUseCacheFactMap;
        final ElementDecl dimDecl;
        
        Map<Object, UserElement[]> factMap;
        
        public MatchDimensionFilterCacheInfo(boolean canUseCacheFactMap, ElementDecl dimDecl)
        {
            this.canUseCacheFactMap = canUseCacheFactMap;
            this.dimDecl = dimDecl;
        }
        
        protected boolean canUseCacheFactMap()
        {
            return this.canUseCacheFactMap;
        }
        
        protected ElementDecl getDimensionQName()
        {
            return dimDecl;
        }
        
        protected void setFactMap(Map<Object, UserElement[]> factMap)
        {
            this.factMap = factMap;
        }
        
        protected Map<Object, UserElement[]> getFactMap()
        {
            return this.factMap;
        }
    }
    
    public static class FactVariableStaticContext
    {
        /**
         * Non Dimensional Aspect information of one fact variable.
         */
        private AspectInfo aspectInfoNonDim = null;

        /**
         * Dimensional Aspect information of one fact variable.
         */
        private AspectInfo aspectInfoDim = null;

        /**
         * Whether nil values are removed.
         */
        private final boolean removeNil;
        
        /**
         * Fallback string XPath Expr.
         */
        private final ItemIteratorExpr fallbackXPathExpr;
        
        private static final QName NO_REFINEMENT_CONCETPT_NAME = new QName(null, null);
        
        /**
         * QName of refinement concepts.
         */
        private QName[] refinementConcepts = null;
                
        /**
         * Refinement Concept Filter.
         */
        private FLFilter refinementFilter = null;
        
        /**
         * Constructor.
         * @param removeNil true returns values without NIL only.
         * @param fallbackXPathExpr Fallback string XPath Expr.
         */
        protected FactVariableStaticContext(boolean removeNil, ItemIteratorExpr fallbackXPathExpr)
        {
            this.removeNil = removeNil;
            
            this.fallbackXPathExpr = fallbackXPathExpr;
        }

        /**
         * Get the infomation as to aspects specified in the fact variable.
         * @param aspectModel Aspect model.
         * @return Aspect information of thid fact variable.
         */
        protected final AspectInfo getAspectInfo(String aspectModel)
        {
            // Any other model name, including null, maps to non-dimensional. Each AspectInfo is
            // created lazily once and then shared by callers.
            if ("dimensional".equals(aspectModel))
            {
                if (this.aspectInfoDim == null)
                {
                    this.aspectInfoDim = new AspectInfo("dimensional");
                }

                return this.aspectInfoDim;
            }

            if (this.aspectInfoNonDim == null)
            {
                this.aspectInfoNonDim = new AspectInfo("non-dimensional");
            }

            return this.aspectInfoNonDim;
        }

        /**
         * Get the Fallback Value XPath Expr.
         * @return fallbackXPathExpr Fallback Value XPath Expr.
         */
        public final ItemIteratorExpr getFallbackXPathExpr()
        {
            return this.fallbackXPathExpr;
        }
        
        /**
         * Get whether NIL-values are removed.
         * @return true Nil-value are removed.
         */
        protected final boolean removeNil()
        {
            return this.removeNil;
        }
        
        /**
         * Get the refinement concept filter.
         * @return Refinement concept filter.
         */
        protected final FLFilter getRefinementConceptFilter()
        {
            return this.refinementFilter;
        }
        
        /**
         * Set refinement concepts.
         * @param filter Refinement filters.
         * @param conceptQNames Refinement concept QNames.
         */
        protected final void setRefinementConcept(FLFilter filter, QName[] conceptQNames)
        {
            this.refinementConcepts = conceptQNames;
            this.refinementFilter = filter;
        }
        
        /**
         * Get array of refinement concept QNames.
         * @return array of refinement concpet QName.
         */
        public final QName[] getRefinementConcepts()
        {
            return this.refinementConcepts;
        }
    }

    /**
     * Fact Evaluation Results.
     */
    private static class FactEvaluationResults
    {
        /**
         * Non dimensional Evaluation Result.
         */
        private FactEvaluationResult resultNonDim = null;

        /**
         * Dimensional Evaluation Result.
         */
        private FactEvaluationResult resultDim = null;

        /**
         * Retrieves Stored results of fact evaluation.
         * @param aspectModel Aspect model.
         * @return Stored evaluation result for the aspect model.
         */
        public FactEvaluationResult getResult(String aspectModel)
        {
            // The same mapping as the static context: anything other than "dimensional" uses the
            // non-dimensional slot.
            if ("dimensional".equals(aspectModel))
            {
                return this.resultDim;
            }
            else
            {
                return this.resultNonDim;
            }
        }

        /**
         * Stores the result of fact evaluation.
         * @param aspectModel Aspect model.
         * @param factEvalResult Evaluation result.
         */
        public void setResult(String aspectModel, FactEvaluationResult factEvalResult)
        {
            if ("dimensional".equals(aspectModel))
            {
                this.resultDim = factEvalResult;
            }
            else
            {
                this.resultNonDim = factEvalResult;
            }
        }
    }

}
