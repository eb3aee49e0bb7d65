/*
 * Evaluates an XBRL formula fact variable: it picks facts from the input instances, narrows them
 * through the variable's filters and returns them as an XPath sequence. The static phase comes
 * first: staticAnalysis checks each filter against the linkbase type, and initialize stores a
 * FactVariableStaticContext in ParsedResourceInfo.infos[0]. evaluate and
 * initCacheResultSettingImpl later read that context back. Filters that use no variables are
 * applied once per input instance, and their output is cached in the VariableSetEvaluator. Filters
 * that use variables are applied on every evaluation. Finished results are kept per aspect model
 * in a FactEvaluationResults holder.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLMatchFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.FilterBase;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchDimensionFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * フォーミュラモデルの FactVariable の評価クラス。
 */
public class EVFLFactVariable extends EVFLVariable{
	
	/**
	 * The model resource for this variable; it is also the key for every static context lookup.
	 */
	private final FLFactVariable flFactVariable;

	/**
	 * Fallback expression text copied from the model; null when the variable has none.
	 */
	private String fallback = null;
	/**
	 * Only the exact value "dimensional" selects the dimensional aspect info and result slot; any
	 * other value, null included, selects the non-dimensional ones.
	 */
	private String aspectModel = null;
	/**
	 * Set by initCacheResultSettingImpl, or lazily by evaluateImpl, and replaced by a copy for
	 * each cached result.
	 */
	private AspectInfo aspectInfo = null;

	/**
	 * Filters whose output is cached per input instance in evaluate.
	 */
	private EVFilterResource[] filtersRefNoVar = null;
	/**
	 * Filters applied again on every evaluation, after the cached ones.
	 */
	private EVFilterResource[] filtersRefVar = null;
	/**
	 * A match dimension filter that is applied before filtersRefVar and may be answered from a
	 * typed dimension fact map.
	 */
	private EVFilterResource filterRefVarFirstMatchDimensionFilter = null;

	public EVFLFactVariable(FLFactVariable componentElement, QName qName, String aspectModel) {
		super(componentElement, qName);
		this.flFactVariable = componentElement;
		this.aspectModel = aspectModel;
		fallback = flFactVariable.getFallbackValue();
	}
	
	public short getVariableType() {
		return 0;
	}

	public FLResource getIncludedVariable(){
		return flFactVariable;
	}
	public FLFactVariable getFLFactVariable(){
		return flFactVariable;
	}

	/**
	 * Gathers the global variable and custom function QNames used by the filters and by the
	 * variable's own expressions, with duplicates removed through the sets.
	 */
	protected void setVariableRefQname(FormulaStaticContext staticContext){
		QName[] vrnames = null;
		QName[] frnames = null;
		HashSet vrSet = new HashSet();
		HashSet frSet = new HashSet();
		// The sets are filled from the filters before the sinker's names are added.
		FormulaUtils.checkFilterRefQName(staticContext.getFilterResources(flFactVariable), vrSet, frSet, staticContext);
		
		ExprQNameSinker sinker = staticContext.getExprQNameSinker(flFactVariable);
		if(sinker != null){
			vrnames = sinker.getGlobalVariableQNames();
			frnames = sinker.getCustomFunctionQNames();
		}
		if(vrnames != null){
			int len = vrnames.length;
			for(int i=0; i<len; i++){
				vrSet.add(vrnames[i]);
			}
		}
		// When the set is empty, vrnames keeps the sinker's array, or null when there is no
		// sinker.
		if(vrSet.size() > 0){
			vrnames = (QName[])vrSet.toArray(new QName[0]);
		}
		if(frnames != null){
			int len = frnames.length;
			for(int i=0; i<len; i++){
				frSet.add(frnames[i]);
			}
		}
		if(frSet.size() > 0){
			frnames = (QName[])frSet.toArray(new QName[0]);
		}
		refVarQNames = vrnames;
		refFuncQNames = frnames;
	}

	/**
	 * When input-instance caching is allowed, a setting of 1 or 3 becomes 2. Any nonzero setting
	 * shares the AspectInfo held in the static context for this aspect model, while 0 gets a
	 * private AspectInfo.
	 */
	protected void initCacheResultSettingImpl(boolean canCacheForInInstance, FormulaStaticContext staticContext){
		if(canCacheForInInstance){
			if(canCacheResultForResource == 3 || canCacheResultForResource == 1){
				canCacheResultForResource = 2;
			}
		}
		if(canCacheResultForResource != 0){
			// infos[0] is only set by initialize, so initialize must have run for this variable
			// first.
			FactVariableStaticContext cintext = (FactVariableStaticContext)staticContext.getParsedResourceInfo(flFactVariable).infos[0];
			aspectInfo = cintext.getAspectInfo(aspectModel);
		}else{
			aspectInfo = new AspectInfo(aspectModel);
		}
	}

	public AspectInfo getAspectInfo(){
		return aspectInfo;
	}

	public String getFallback(){
		return fallback;
	}

	protected EvaluationResult evaluateImpl(FormulaEvalContext evalContext)
	throws FormulaLinkException, XPathException{
		// Reached without going through initCacheResultSettingImpl, aspectInfo may still be null,
		// so it is created here.
		FactEvaluationResult result = new FactEvaluationResult(canCacheResultForResource == 0);
		if(aspectInfo == null){
			aspectInfo = new AspectInfo(aspectModel);
		}
		evaluateImpl(evalContext, result);
		return result;
		
	}
	@Override
	protected Object makeEvaluateCacheInfo(FormulaEvalContext evalContext) throws XPathException, FormulaLinkException{
		FactEvaluationResults results = new FactEvaluationResults();
		evaluateFactImpl(results, evalContext);
		return results;
	}
	/**
	 * Adds a fresh result to the given holder, creating one if it is null, so a single holder can
	 * carry both the dimensional and the non-dimensional result.
	 */
	private FactEvaluationResults evaluateFactImpl(FactEvaluationResults results, FormulaEvalContext evalContext)
	throws XPathException, FormulaLinkException{
		if(results == null){
			results = new FactEvaluationResults();
		}
		FactEvaluationResult result = new FactEvaluationResult(canCacheResultForResource == 0);
		results.setResult(aspectModel, result);

		//結果ごとに AspectInfo の複製を持たせる。
		aspectInfo = aspectInfo.copy();
		
		// The copy also becomes this object's current aspectInfo, so the evaluateImpl call below
		// fills the same copy that is stored with the result.
		result.setAspectInfo(aspectInfo);
		evaluateImpl(evalContext, result);
		return results;
	}

	@Override
	protected EvaluationResult getEvaluationResultFromCache(FormulaEvalContext evalContext, Object cacheInfo) 
	throws XPathException, FormulaLinkException{
		// On a hit, aspectInfo is restored from the cached result so getAspectInfo matches the
		// returned result. On a miss, the result is computed into the same holder.
		FactEvaluationResults results = (FactEvaluationResults)cacheInfo;
		if(results != null){
			FactEvaluationResult result = results.getResult(aspectModel);
			if(result != null){
				aspectInfo = result.getAspectInfo();
				return result;
			}
		}
		results = evaluateFactImpl(results, evalContext);
		return	results.getResult(aspectModel);
	}

	protected void evaluateImpl(FormulaEvalContext evalContext, EvaluationResult result)
	throws XPathException, FormulaLinkException{

		// Dynamic info is cleared before the facts are chosen and renewed after, so it reflects
		// this evaluation only.
		aspectInfo.clearDynamicInfo();

		Variant var = evaluate(flFactVariable, evalContext);

		aspectInfo.renewAndCheckAspectCoverFilterInfos(evalContext);
		result.setResult(var);
	}

	/**
	 * 変数に使われているFilterで変数を参照しないものを設定する。
	 * @param filtersNoVar
	 */
	public void setFiltersRefNoVar(EVFilterResource[] filtersNoVar){
		this.filtersRefNoVar = filtersNoVar;
	}
	public void setFiltersRefVar(EVFilterResource[] filtersVar){
		this.filtersRefVar = filtersVar;
	}
	public void setFilterRefVarFirstMatchDimensionFilter(EVFilterResource filtersVar){
		this.filterRefVarFirstMatchDimensionFilter = filtersVar;
	}
	public EVFilterResource[] getFiltersRefNoVar(){
		return filtersRefNoVar;
	}
	public EVFilterResource[] getFiltersRefVar(){
		return filtersRefVar;
	}
	public EVFilterResource getFilterRefVarFirstMatchDimensionFilter(){
		return filterRefVarFirstMatchDimensionFilter;
	}

    /**
     * Returns false and reports through errorReporter, instead of throwing, when a filter's aspect
     * model does not fit linkbaseType. Other load exceptions propagate.
     */
    public static boolean staticAnalysis(FLFactVariable fvr, int linkbaseType, FormulaStaticContext staticContext,
                                         ErrorReporter errorReporter)
            throws FormulaLinkLoadException {
        try {
            staticContext.initializeWhereNeeded(fvr);
            EVFilterResource[] filters = staticContext.getFilterResources(fvr);

            FLFilter mismatchedFilter = FormulaUtils.getMismatchedFilter(linkbaseType, filters, staticContext);
            if (mismatchedFilter != null) {
                ResourceInformation info = staticContext.makeVariableResourceInfo(fvr);
                String errorMessage = MessageCreator.getMessage("filterAspectModelMismatch",
                                                                new Object[]{FormulaUtils.getResourceLocLabel
                                                                    (mismatchedFilter),
                                                                             FormulaUtils.getResourceLocLabel
                                                                    (fvr)});
                throw new FormulaLinkEvaluateException(203, new Object[]{errorMessage},
                                                       new Object[]{info});
            }

            // Filters are statically initialized only once the mismatch check has passed.
            FormulaUtils.staticIinitializeFilters(filters, staticContext);

            return true;
        } catch (FormulaLinkEvaluateException e) {
            errorReporter.errorLD(new FormulaLinkLoadException(e));
            return false;
        }
    }


	/**
	 * Parses the fallback once, reads the nils flag and finds refinement concepts. It then stores
	 * the context as the only element of rsinfo.infos.
	 */
	public static void initialize(FLFactVariable fvr, ParsedResourceInfo rsinfo, FormulaStaticContext staticContext)
	throws FormulaLinkEvaluateException{
		String fallback = fvr.getFallbackValue();
		ItemIteratorExpr fallbackXPathExpr = null;
		if(fallback != null){
			try{
				fallbackXPathExpr = FLResourceBase.parseExpr(fvr, fallback, staticContext);
			}catch(XPathParseException e){
				throw FormulaUtils.createXPathErrorInFLResource(e, fvr, fallback, null, null);
			}
		}

		BooleanValue ret = fvr.getNils();
		// An absent nils attribute counts as false, so nil facts stay in.
		boolean removeNil = ret != null && ret.booleanValue();

		FactVariableStaticContext context = new FactVariableStaticContext(removeNil, fallbackXPathExpr);

		EVFilterResource[] filters = staticContext.getFilterResources(fvr);
		// The result array holds the filter at index 0 and its concept QNames at index 1. The
		// second lookup runs only when the first finds nothing.
		Object[] conceptFilterAndQNames = FormulaUtils.getRefinementConceptFilterInfo(filters, staticContext);
		if(conceptFilterAndQNames != null){
			context.setRefinementConcept((FLFilter)conceptFilterAndQNames[0], (QName[])conceptFilterAndQNames[1]);
		}else{
				conceptFilterAndQNames 
					= FormulaUtils.getRefinementOrConceptFilterInfo(filters, staticContext);
				if(conceptFilterAndQNames != null){
					context.setRefinementConcept((FLFilter)conceptFilterAndQNames[0], (QName[])conceptFilterAndQNames[1]);
				}
		}
		rsinfo.infos = new Object[]{context};
	}

	private static Variant evaluate(FLFactVariable fvr, FormulaEvalContext evalContext)
	throws FormulaLinkException, XPathException{

		evalContext.getStaticContext().initializeWhereNeeded(fvr);

		VariableSetEvaluator vse = evalContext.getCurrentVariableSetEvaluator();
		VariableSetResourceInformation vsrInfo = vse.getVariableSetResource();
		// The evaluator object for fvr in the current variable set supplies the instances and the
		// filter split, because this static method has no receiver.
		EVFLFactVariable evpr = (EVFLFactVariable)vsrInfo.getEVVariableResource(fvr);
		FLInstance[] targetInstances = evpr.getInstances();

		evalContext.setEvaluatingFactVariable(fvr);
		ParsedResourceInfo rsinfo = evalContext.getStaticContext().getParsedResourceInfo(fvr);
		FactVariableStaticContext vlContext = (FactVariableStaticContext)rsinfo.infos[0];
		boolean removeNil = vlContext.removeNil();
		
		EVFilterResource refinementConceptFilter = null;
		QName[] refinementConcepts = null;

		// Concept refinement is used only when the variable set has no group filters. Otherwise
		// refinementConcepts stays null and getInputFacts returns the group-filtered facts.
		EVFilterResource[] groupFilters = vsrInfo.getGroupFilterResources();
		if(groupFilters == null || groupFilters.length == 0){
			refinementConcepts =  vlContext.getRefinementConcepts();
			if(refinementConcepts != null){
				// This filter is later passed as exceptFilter, so it is skipped in the filter
				// passes because its concepts already chose the input facts.
				refinementConceptFilter =
						FormulaUtils.getEVFilterResource(fvr, vlContext.getRefinementConceptFilter(),
			                                         evalContext.getStaticContext());
			}
		}
		
		EVFilterResource[] noVarFilters = evpr.getFiltersRefNoVar();
		EVFilterResource varfirstMatchDimensionFilter = evpr.getFilterRefVarFirstMatchDimensionFilter();
		EVFilterResource[] varFilters = evpr.getFiltersRefVar();
		UserElement[] facts;
		
		if(targetInstances != null){
			// The set merges input instances reached through more than one FLInstance. Iteration
			// order of a HashSet is unspecified, so the order of the returned items across
			// instances is too.
			Set inputInstanceSet = new HashSet();
				for(FLInstance flInstance : targetInstances){
					InputInstance[] iis = evalContext.getInputInstances(flInstance);
					for(InputInstance ii : iis){
						inputInstanceSet.add(ii);
					}
				}
			InputInstance[] inputInstances = (InputInstance[])inputInstanceSet.toArray(new InputInstance[0]);
			// The map is keyed by input instance and holds facts after the filters that use no
			// variables. It lives in the evaluator under evpr.
			Map cacheMap = (Map) vse.getCachedObject(evpr);
			if(cacheMap == null){
				cacheMap = new HashMap();
				vse.setCachedObject(evpr, cacheMap);
			}
			List itemList = new ArrayList();
			for(InputInstance ii : inputInstances){
				facts = (UserElement[])cacheMap.get(ii);
				if(facts == null){
					UserElement[] targetFacts = 
						getInputFacts(ii, removeNil, vse, refinementConcepts, evalContext);
					facts = evaluate(noVarFilters, targetFacts, refinementConceptFilter, evalContext);
					cacheMap.put(ii, facts);
				}
				// On this path the match dimension filter is always applied directly, with no fact
				// map shortcut.
				if(varfirstMatchDimensionFilter != null){
					facts = evaluate(new EVFilterResource[]{varfirstMatchDimensionFilter}, facts, null, evalContext);
				}
				facts = evaluate(varFilters, facts, refinementConceptFilter, evalContext);
				XPath2DataModelManager xpfact = ii.getXPath2DataModelManager();
				for(UserElement item : facts){
					itemList.add(xpfact.getXPath2DataModel(item));
				}
			}
			return XPath2Utils.items2Variant
			((Item[])itemList.toArray(new Item[0]));
		}else{
            // With no explicit instances, the standard input instance is used, and the evaluator
            // caches the filtered fact array directly under evpr.
            InputInstance ii = evalContext.getStdInputInstance();
            facts = (UserElement[])vse.getCachedObject(evpr);
            if(facts == null){
				UserElement[] targetFacts = 
					getInputFacts(ii, removeNil, vse, refinementConcepts, evalContext);
				facts = evaluate(noVarFilters, targetFacts, refinementConceptFilter, evalContext);
				vse.setCachedObject(evpr, facts);
            }
			if(varfirstMatchDimensionFilter != null){
				// Computed once per evaluator and keyed by the filter resource itself, so the
				// decision and the fact map are reused across evaluations.
				MatchDimensionFilterCacheInfo mdfinfo = 
					(MatchDimensionFilterCacheInfo) vse.getCachedObject(varfirstMatchDimensionFilter);

				if(mdfinfo == null){
					FLMatchDimensionFilter mdf = (FLMatchDimensionFilter)varfirstMatchDimensionFilter.getIncludedFilter();
					QName qn = mdf.getVariable();
					EVVariableResource evvr = evalContext.getCurrentOverrideVariableSet().getVariable(qn);

					boolean flg = false;
					ElementDecl dimQName = null;
					// The shortcut stays off when the matched variable binds as a sequence, has a
					// fallback, or the filter is a complement. The empty branch leaves flg false
					// and dimQName null.
					if(evvr.isBindAsSequence() || evvr.getFallback() != null 
							|| varfirstMatchDimensionFilter.isComplement()){
					}else{
						// The shortcut is on only when the dimension resolves in the taxonomy, has
						// a typed domain, and that domain has no custom equality definition.
						QName tmpDimQName = mdf.getDimension();
						String ns = tmpDimQName.getNamespaceURI();
						if(ns != null){
							dimQName = ii.getDimensionalTaxonomy().getTaxonomySet().getElementDecl(ns, tmpDimQName.getLocalName());
						}
						if(dimQName != null){
							QName domainQName = evalContext.getTypedDomainQName(dimQName);
							if(domainQName != null){
								if(evalContext.getStaticContext().getEqualityDefinition(domainQName) == null){
									flg = true;
								}
							}
						}
					}
					mdfinfo = new MatchDimensionFilterCacheInfo(flg, dimQName);
					vse.setCachedObject(varfirstMatchDimensionFilter, mdfinfo);
				}

				// Index 0 takes the first fact bound to the matched variable. The map groups the
				// cached facts by typed dimension value and is built once; acceptTypedDim then
				// looks up the facts matching that value.
				if(mdfinfo.canUseCacheFactMap()){

					FLMatchDimensionFilter mdf = (FLMatchDimensionFilter)varfirstMatchDimensionFilter.getIncludedFilter();
					QName qn = mdf.getVariable();
					UserElement mfact = XPath2Utils.variant2facts(FormulaUtils.getVariableValue(qn, mdf, evalContext))[0];
					ElementDecl dimQName = mdfinfo.getDimensionQName();
					Map factMap = mdfinfo.getFactMap();
					if(factMap == null){
						factMap = FormulaUtils.getArrayMapByTypedDimAspect(facts, dimQName, evalContext);
						mdfinfo.setFactMap(factMap);
					}
					facts = EVFLMatchFilter.acceptTypedDim(factMap, mfact, dimQName, evalContext);
				}else{
					facts = evaluate(new EVFilterResource[]{varfirstMatchDimensionFilter}, facts, null, evalContext);
				}
			}
			// Variable-dependent filters run last, on the already narrowed facts.
			facts = evaluate(varFilters, facts, refinementConceptFilter, evalContext);
            XPath2DataModelManager xpfact = ii.getXPath2DataModelManager();
            // The items keep the order and count of facts.
            Item[] items = new Item[facts.length];
            int len = facts.length;
            for(int i=0; i<len; i++){
            	items[i] = xpfact.getXPath2DataModel(facts[i]);
            }
            return XPath2Utils.items2Variant(items);
		}
	}

	/**
	 * Without refinement concepts, the evaluator's group-filtered facts are returned. With them,
	 * facts are selected by concept name into a fresh work list.
	 */
	private static UserElement[] getInputFacts(InputInstance ii, boolean removeNil,
			VariableSetEvaluator vse,  QName[] refinementConcepts, FormulaEvalContext evalContext){
		UserElement[] facts;
		if(refinementConcepts == null){
			facts = vse.getGroupFilteredTargetFacts(removeNil, ii);
		}else{
			facts = FormulaUtils.getInputFacts(ii, removeNil, refinementConcepts,
				evalContext.getNewWorkArrayList());
		}
		return facts;
	}

	/**
	 * Applies the filters in array order, each one narrowing the previous output, and skips the
	 * filter that is the same object as exceptFilter. For [A, B, C] with exceptFilter B, the
	 * result is C(A(facts)). A null filters array returns facts unchanged.
	 */
	private static UserElement[] evaluate(EVFilterResource[] filters, 
	UserElement[] facts,	EVFilterResource exceptFilter, FormulaEvalContext evalContext)
	throws FormulaLinkException, XPathException{
		if(filters != null){
			int fsize = filters.length;
			for(int i=0; i<fsize; i++){
				if(exceptFilter != filters[i]){
					facts = FilterBase.filtering(filters[i], facts, evalContext);
				}
			}
		}
		return facts;
	}

	/**
	 * Returns null when there is no fallback text or no parsed expression. Otherwise it evaluates
	 * against the root of the standard input instance, and makePermanent lets the result outlive
	 * the iterator.
	 */
	public static Variant evaluateFallback(FLFactVariable fvr, FormulaEvalContext evalContext)
	throws FormulaLinkEvaluateException{

		if(fvr.getFallbackValue() == null){
			return null;
		}
		evalContext.getStaticContext().initializeWhereNeeded(fvr);
		FactVariableStaticContext vlContext = (FactVariableStaticContext)evalContext.getStaticContext().getParsedResourceInfo(fvr).infos[0];
		ItemIteratorExpr expr = vlContext.getFallbackXPathExpr();
		if(expr == null){
			return null;
		}
		try{
			ItemIterator itr = FLResourceBase.evalExpr(fvr, expr, evalContext.getStdInputInstance().getTargetInstanceRoot(),
			evalContext);
			return new ItemIteratorVariant(itr).makePermanent();
		}catch(XPathException e){
			throw FormulaUtils.createXPathErrorInFLResource(e, fvr, fvr.getFallbackValue(), null, evalContext);
		}
	}

	/**
	 * One per evaluator and match dimension filter; factMap is filled on first use.
	 */
	protected static class MatchDimensionFilterCacheInfo{
		final boolean canUseCacheFactMap;
		final ElementDecl dimQName;
		Map factMap;
		public MatchDimensionFilterCacheInfo(boolean canUseCacheFactMap, ElementDecl dimQName){
			this.canUseCacheFactMap = canUseCacheFactMap;
			this.dimQName = dimQName;
		}
		protected boolean canUseCacheFactMap(){
			return canUseCacheFactMap;
		}
		protected ElementDecl getDimensionQName(){
			return dimQName;
		}
		protected void setFactMap(Map factMap){
			this.factMap = factMap;
		}
		protected Map getFactMap(){
			return factMap;
		}
	}

	/**
	 * FormulaStaticContext に一緒に保存される値。
	 * AspectInfo は必要になった時点で作成し、必要ない場合は初期値nullのまま。
	 */
	public static class FactVariableStaticContext{
		/**
		 * One AspectInfo per aspect model, returned to every evaluation object with a nonzero
		 * cache setting.
		 */
		private AspectInfo aspectInfoNonDim = null;
		private AspectInfo aspectInfoDim = null;
		private final boolean removeNil;
		private final ItemIteratorExpr fallbackXPathExpr;

		private static final QName NO_REFINEMENT_CONCETPT_NAME = new QName(null, null);

		private QName[] refinementConcepts = null;
		private FLFilter refinementFilter = null;

		protected FactVariableStaticContext(boolean removeNil, ItemIteratorExpr fallbackXPathExpr){
			
			this.removeNil = removeNil;
			this.fallbackXPathExpr = fallbackXPathExpr;
		}

		/**
		 * The same object is returned on every call for a given model, so callers share and mutate
		 * it.
		 */
		protected final AspectInfo getAspectInfo(String aspectModel){
			if("dimensional".equals(aspectModel)){
				if(aspectInfoDim == null){
					aspectInfoDim = new AspectInfo("dimensional");
				}
				return aspectInfoDim;
			}
			if(aspectInfoNonDim == null){
				aspectInfoNonDim = new AspectInfo("non-dimensional");
			}
			return aspectInfoNonDim;
		}
		protected final ItemIteratorExpr getFallbackXPathExpr(){
			return fallbackXPathExpr;
		}
		protected final boolean removeNil(){
			return removeNil;
		}
		protected final FLFilter getRefinementConceptFilter(){
			return refinementFilter;
		}
		/**
		 * 絞り込みに使う concept フィルタと concept の QName を設定する
		 * @param filter 絞り込みに使う concept フィルタ
		 * @param qnames 絞り込む concept の QName
		 */
		protected final void setRefinementConcept(FLFilter filter, QName[] qnames){
			refinementConcepts = qnames;
			refinementFilter = filter;
		}
		public final QName[] getRefinementConcepts(){
			return refinementConcepts;
		}
	}

	/**
	 * One result slot per aspect model, chosen by the same exact "dimensional" test; setResult
	 * overwrites the slot.
	 */
	private static class FactEvaluationResults{

		private FactEvaluationResult resultNonDim = null;
		private FactEvaluationResult resultDim = null;

		public FactEvaluationResult getResult(String aspectModel){
			if("dimensional".equals(aspectModel)){
				return resultDim;
			}
			return resultNonDim;
		}
		public void setResult(String aspectModel, FactEvaluationResult result){
			if("dimensional".equals(aspectModel)){
				resultDim = result;
			}else{
				resultNonDim = result;
			}
		}
	}
}
