/*
 * Sets up and drives the evaluation of one variable set, and evalInitialize must run before any
 * other evaluation call. evalInitialize statically initializes the resource and binds the
 * variables whose type code is 2 once. It then tests the preconditions that use no fact variable,
 * and when all pass it group-filters the facts of every input instance referred to by a type-0
 * variable. The filtered facts, head dimension axes and group-filtered explicit dimensions it
 * stores are later read through the getters. Callers then alternate hasMoreBoundVariableSets and
 * nextVariableMap; each binding is tested against the fact-dependent preconditions, with results
 * cached either in the shared ResultCacher or in this evaluator's own map.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.FilterBase;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.instance.HeadDimMapper;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * VariableSetオブジェクトの評価に必要となる評価情報
 */
public class VariableSetEvaluator {
	/**
	 * 束縛変数セットが一つも得られず、評価されなかったとみなされるか否か
	 */
	private boolean notDeemedEvaluated = true;

	/**
	 * Fact変数を参照しない存在制限式が満たされなかったか否か
	 */
	private boolean noFactPreconditionFailed = false;

	/**
	 * 束縛変数セット(VariableMap)を発生するオブジェクト
	 */
	private VariableBinder variableBinder ;

	/**
	 * 対象インスタンス上でグループフィルタリング処理を実行した後の全てのFactを入れるHashMap
	 */
	private HashMap filteredFactsByInstance = null ;

	/**
	 * 対象インスタンス上でグループフィルタリング処理を実行した後の全ての非nil Factを入れるHashMap
	 */
	private HashMap filteredNonNilFactsByInstance = null ;

	/**
	 * 対象インスタンスのグループフィルタリング後のFactに対してTupleが存在したか否かを表現する。
	 */
	private boolean tupleInGroupFilteredTargetFacts = false ;

	/**
	 * グループフィルタで使用される明示的Dimensionの要素宣言の集合
	 */
	private Set<ElementDecl> groupFilteredExplicitDimensionNames = null;

	/**
	 * 本Evaluatorで必要となるCacheリソース
	 */
	private HashMap cachedObjects = null;

	/**
	 * VariableSetオブジェクト及びその評価情報を格納する。
	 */
	private final VariableSetResourceInformation variableSetResource;

	/**
	 * Fact変数が標準入力インスタンス以外のインスタンスを参照するか否かを示す
	 */
	private boolean referNonStdInputInstances = false ;

	/**
	 * Fact変数が参照するインスタンスを配列として保持する。
	 */
	private InputInstance[] referredInputInstancesFromFactVars = null ;

	/**
	 * Fact変数が参照するインスタンス中のDimensionのヘッド軸を保持する。
	 */
	private ElementDecl[] dimHeadAxesInReferredInstances = null ;


	/**
	 * 指定されたVariableSetResourceInformationからVariableSetEvaluatorを生成する.
	 * @param variableSetResource VariableSetリソース情報
	 */
	public VariableSetEvaluator(VariableSetResourceInformation variableSetResource){
		// Only the resource is set here; the binder, the filtered fact maps, the instance arrays
		// and the dimension data stay null until evalInitialize fills them.
		this.variableSetResource = variableSetResource;
	}

	/**
	 * 本VariableSetオブジェクトが変数スコープ制限による暗黙的フィルタを持つか否かを示す.
	 * 変数スコープ制限による暗黙的フィルタを持つならtrue,そうでないならfalse.
	 * @return 本VariableSetオブジェクトが変数スコープ制限による暗黙的フィルタを持つか否か
	 */
	public boolean isImplicitFiltering()
	{
		return this.variableSetResource.isImplicitFiltering();
	}

	/**
	 * 変数解決順序で整列された変数の配列を返す.
	 * @return 変数解決順序で整列された変数の配列を返す
	 */
	public EVVariableResource[] getVariableOrderedList()
	{
		return this.variableSetResource.getVariableOrderedList();
	}

	/**
	 * 本VariableSetオブジェクトに指定されている変数組のモデル種別を返す.
	 * @return 変数組のモデル種別
	 */
	public int getAspectModelType()
	{
		return this.variableSetResource.getAspectModelType();
	}

	/**
	 * 本VariableSetオブジェクトに指定されている変数組のモデル名を返す.
	 * @return 変数組のモデル名
	 */
	public String getAspectModel()
	{
		return this.variableSetResource.getAspectModel();
	}

	/**
	 * 本VariableSetオブジェクトをFLVariableSetオブジェクトとして返す.
	 * @return 本VariableSetオブジェクトをFLVariableSetオブジェクトとして返す.
	 */
	public FLVariableSet getVariableSet()
	{
		return this.variableSetResource.getVariableSet();
	}

	/**
	 * 本VariableSetオブジェクトが参照するグローバルパラメータ名の集合を返す.
	 * @return 本VariableSetオブジェクトが参照するグローバルパラメータ名の集合
	 */
	public Set<QName> getReferedGlobalParaNames()
	{
		return this.variableSetResource.getReferedGlobalParaNames();
	}

	public QName[] getLocalParaNames()
	{
		return this.variableSetResource.getLocalParaNames();
	}

	/**
	 * 変数セットに定義されるグループフィルタ配列を返す.
	 * @return 変数セットに定義されるグループフィルタ配列
	 */
	public EVFilterResource[] getGroupFilterResources()
	{
		return this.variableSetResource.getGroupFilterResources();
	}

	/**
	 * 変数情報のFLVariableに対応するEVVariableを返す.
	 * @param variable FLVaraibleデータ
	 * @return 変数情報のFLVariableに対応するEVVariableデータ
	 */
	public EVVariableResource getEVVariableResource(FLVariable variable)
	{
		return this.variableSetResource.getEVVariableResource(variable);
	}

	/**
	 * グループフィルタ処理済みのインスタンス上のターゲットとなる全Factリストを配列として返す.
	 * 本VariableSetEvaluatorが初期化された時に処理済みのFactリストを返す。
	 * @param allFacts Factの種別. true:全てのFact | false:nilではないFact
	 * @param instance 対象インスタンス
	 * @return グループフィルタ処理済みのインスタンス上のターゲットとなるFactリスト
	 */
	public UserElement[] getGroupFilteredTargetFacts(boolean allFacts, InputInstance instance)
	{
		// Returns null for an instance that no type-0 variable refers to, and throws if the maps
		// were never created, which happens when evalInitialize returned early.
		if ( allFacts )
			return (UserElement[])filteredFactsByInstance.get(instance) ;
		else
			return (UserElement[])filteredNonNilFactsByInstance.get(instance) ;
	}

	/**
	 * グループフィルタで使用される明示的Dimensionの要素宣言の集合を返す。
	 * @return グループフィルタで使用される明示的Dimensionの要素宣言の集合
	 */
	public Set<ElementDecl> getGroupFilteredExplicitDimensionNames()
	{
		// Null rather than an empty set when no explicit dimension from a group filter could be
		// resolved to an element declaration.
		return (this.groupFilteredExplicitDimensionNames);
	}


	/**
	 * True when the type-0 variables refer to at least one input instance besides the standard
	 * one.
	 */
	public boolean referNonStdInputInstancesFromFactVars(){
		return this.referNonStdInputInstances ;
	}

	/**
	 * Holds the instances in first-seen order over the variables' resolution order, with
	 * duplicates removed.
	 */
	public InputInstance[] getReferredInputInstancesFromFactVars(){
		return this.referredInputInstancesFromFactVars ;
	}

	/**
	 * Holds head axes merged across several instances when non-standard instances are referred to;
	 * otherwise it holds the standard instance's own dimension axes.
	 */
	public ElementDecl[] getDimHeadAxesInReferredInputInstancesFromFactVars(){
		return this.dimHeadAxesInReferredInstances ;
	}

	/**
	 * Becomes true once the group-filtered facts of any referred instance contain a tuple.
	 */
	public boolean hasTupleInGroupFilteredTargetFacts(){
		return tupleInGroupFilteredTargetFacts ;
	}


	/**
	 * Per-evaluator cache, created lazily; it returns null for any key until the first
	 * setCachedObject call.
	 */
	public Object getCachedObject(Object key) {
		if(cachedObjects == null)
			return null;
		return cachedObjects.get(key);
	}

	/**
	 * evaluatePrecondition uses this to store precondition results that are not shared with other
	 * variable sets.
	 */
	public void setCachedObject(Object key, Object obj) {
		if(cachedObjects == null)
			cachedObjects = new HashMap();
		cachedObjects.put(key, obj);
	}

	/**
	 * 本VariableSetEvaluatorを対象とするVariableSetリソース情報を返す.
	 * @return 本VariableSetEvaluatorを対象とするVariableSetリソース情報
	 */
	public VariableSetResourceInformation getVariableSetResource()
	{
		return variableSetResource;
	}

	/**
	 * VariableSetオブジェクトの評価に関する初期化処理をおこなう.
	 * @param context 評価コンテキスト
	 * @return 正常に完了した場合はtrue、それ以外の場合はfalse
	 * @throws FormulaLinkEvaluateException FormulaLink評価で問題が発見された場合
	 */
	public boolean evalInitialize(FormulaEvalContext context) throws FormulaLinkEvaluateException{
		try{
			// A failed static initialization returns false at once, leaving the binder and the
			// fact maps unset.
			if(!variableSetResource.staticInitialize(context.getStaticContext(), context.getErrorReporter())){
				return false;
			}
			final EVVariableResource[] evVars = variableSetResource.getVariableOrderedList();
			boolean isImplicitFiltering = variableSetResource.isImplicitFiltering();
			// The main binder iterates over every variable in resolution order, and
			// nextVariableMap draws from it.
			variableBinder = new VariableBinder(evVars, isImplicitFiltering);
			notDeemedEvaluated = true;
			final FLPrecondition[] flPres = variableSetResource.getPreconditions();
			FLPrecondition flPre;
			// Every precondition is initialized before any test runs, so evaluatePrecondition can
			// find its parsed expression.
			for(int i=0;i<flPres.length;i++)
			{
				flPre = flPres[i];
				context.getStaticContext().initializeWhereNeeded(flPre);
			}
			//variableSetのevaluate
			FLVariableSet flVarSet = variableSetResource.getVariableSet();
			// Only variables with type code 2 are bound here, ahead of any fact filtering.
			List tvarList = new ArrayList(evVars.length);
			for(int i=0;i<evVars.length;i++) {
				if(evVars[i].getVariableType()==2)
					tvarList.add(evVars[i]);
			}
			EVVariableResource[] evTvars = (EVVariableResource[])tvarList.toArray(new EVVariableResource[0]);
			VariableMap varMap = null;
			// Takes only the first binding of these variables; a null result is an error, rethrown
			// unchanged or wrapped according to its type.
			if(evTvars.length>0) {
				VariableBinder tvarBinder = new VariableBinder(evTvars);
				varMap = tvarBinder.nextBoundVariableSet(context);
				if(varMap==null) {
					Throwable e = tvarBinder.getError();
					if(e instanceof FormulaLinkEvaluateException)
						throw (FormulaLinkEvaluateException) e;
					else if(e instanceof XPathException)
						throw FormulaUtils.createXPathErrorInFLResource(e, flVarSet, null, null, context);
					else
						throw FormulaUtils.createInternalError(e);
				}
			}
			// Installs these bindings, or null when there are none, so the no-fact precondition
			// tests can refer to them.
			context.overrideVariableSet(varMap);
			final FLPrecondition[] fpres_NoFactVar = variableSetResource.getPreconditionsWithNoFactGeneralVar();
			// checkPreconditions returns true on failure; on failure initialization still counts
			// as successful, but no facts are filtered and no binding is produced.
			noFactPreconditionFailed = fpres_NoFactVar!=null && checkPreconditions(fpres_NoFactVar,context);
			if(noFactPreconditionFailed)
				return true;
			filteredFactsByInstance = new HashMap () ;
			filteredNonNilFactsByInstance = new HashMap () ;
			// LinkedHashSet drops an instance referred to by several variables while keeping the
			// order in which instances were first found.
			Set< InputInstance > instances = new LinkedHashSet();
			for(int i=0; i < evVars.length; i++) {
				// Only type-0 variables contribute instances.
				if(evVars[i].getVariableType() == 0){
					if(evVars[i].refOnlyStandardInputInstance())
						instances.add(context.getStdInputInstance());
					else
					{
						FLInstance[] insts = evVars[i].getInstances();
						if (insts != null)
						{
							for (FLInstance inst : insts)
							{
								// One declared instance can resolve to several input instances,
								// and each is added.
								for(InputInstance ins : context.getInputInstances(inst))
									instances.add(ins);
							}
						}
					}
				}
			}
			// Removes the standard instance from a copy: for {std, A} the copy is {A} and the flag
			// is true; for {std} it is empty and false.
			Set set = new HashSet<InputInstance>(instances) ;
			set.remove( context.getStdInputInstance() ) ;
			this.referNonStdInputInstances =  set.size() > 0 ;

			this.referredInputInstancesFromFactVars = instances.toArray(new InputInstance[instances.size()]) ;

			if(this.referNonStdInputInstances)
				this.dimHeadAxesInReferredInstances = FormulaUtils.getDimHeadAxesInInstancesForMulti(
							this.referredInputInstancesFromFactVars,context.getHeadDimMapper()) ;
			else
			{
				InputInstance stdInputXMLInstance = context.getStdInputInstance();
				this.dimHeadAxesInReferredInstances = stdInputXMLInstance.getDimAxesInInstance();
			}

			// Group filtering then runs with no fact variable marked as being evaluated.
			context.setEvaluatingFactVariable(null);
			EVFilterResource[] flgFilters = variableSetResource.getGroupFilterResources();


			// Each instance gets its own filtered and non-nil arrays, keyed by the instance.
			for(InputInstance instance : instances ) {
				filterInstanceFacts( instance , flgFilters, context);
			}

			// Collects names from group explicit-dimension filters with a single member.
			QName[] explicitDimensionUsedByGroupFilters = FormulaUtils.getExplicitDimensionByGroupExplicitDimensionFilterWithOneMember(flgFilters,context.getStaticContext());

			HeadDimMapper headDimMapper = context.getHeadDimMapper() ;
			List<ElementDecl> explicitDimensionElementsUsedByGroupFilters = new ArrayList ();
			// A name without a namespace or local name is skipped. Otherwise it resolves against
			// the first instance whose taxonomy declares it, is replaced by its head axis when a
			// mapper exists, and is dropped if no declaration is found.
			for(int i=0;i<explicitDimensionUsedByGroupFilters.length;i++) {
				if(explicitDimensionUsedByGroupFilters[i].getNamespaceURI()!=null &&
					explicitDimensionUsedByGroupFilters[i].getLocalName()!=null) {
					ElementDecl dimel = null ;
					for(InputInstance instance : instances ) {
						dimel = instance.getDimensionalTaxonomy().getTaxonomySet().getElementDecl(
							explicitDimensionUsedByGroupFilters[i].getNamespaceURI(),explicitDimensionUsedByGroupFilters[i].getLocalName());
						if(dimel != null )
							break;
					}
					if(dimel!=null && headDimMapper!=null) {
						dimel = headDimMapper.getHeadAxisElementDecl(dimel);
					}
					if(dimel!=null) {
						explicitDimensionElementsUsedByGroupFilters.add(dimel);
					}
				}
			}

			// Reset on each initialization, so a set from an earlier run never carries over.
			this.groupFilteredExplicitDimensionNames = null ;
			if ( explicitDimensionElementsUsedByGroupFilters.size() > 0 )
				this.groupFilteredExplicitDimensionNames = new HashSet<ElementDecl>(explicitDimensionElementsUsedByGroupFilters);

			return true;
		}
		catch(FormulaLinkLoadException e){
			FormulaLinkEvaluateException fle = new FormulaLinkEvaluateException(e);
			context.getErrorReporter().error(fle);
			return false;
		}
		catch(FormulaLinkEvaluateException e){
			context.getErrorReporter().error(e);
			return false;
		}
	}

	private void filterInstanceFacts(InputInstance instance, EVFilterResource[] flgFilters, FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		// With no group filters, both unfiltered arrays are stored as they are.
		UserElement[] facts = instance.getTargetAllFacts() ;
		UserElement[] nonnilfacts = instance.getTargetAllNonNilFacts();
		if(flgFilters!=null && flgFilters.length>0) {
			// Equal lengths are taken to mean both arrays hold the same facts, so after filtering
			// the non-nil array can reuse the filtered one.
			boolean sameNumberOfBothArray = facts.length == nonnilfacts.length ;
			int before = facts.length;
			for(int i=0;i<flgFilters.length;i++) {
				// Each filter receives the output of the previous one, so the filters narrow the
				// facts in turn.
				facts = FilterBase.filtering(flgFilters[i], facts,context);
			}
			// If filtering removed nothing, the original non-nil array is kept. Otherwise, for 10
			// facts with 8 non-nil filtered down to 6, the non-nil facts are recomputed from those
			// 6.
			if(before != facts.length) {
				if ( sameNumberOfBothArray )	//factsとnonnilfactsが同じデータを持っている場合
					nonnilfacts = facts ;
				else//nonnilfactsがFilteringされていない場合
					nonnilfacts = FLXWandUtils.getNonNilFacts(facts);
			}
		}
		this.filteredFactsByInstance.put(instance,facts) ;
		this.filteredNonNilFactsByInstance.put(instance,nonnilfacts);

		//グループフィルタ後のFactの中にタプルが存在するかを設定
		if ( instance.hasTuples() && FormulaUtils.hasTuples(facts) )
			this.tupleInGroupFilteredTargetFacts = true ;
	}

	/**
	 * 指定されたprecondition(存在制限式)要素を静的初期化する.
	 * @param precondition FormulaLinkリソースのprecondition要素
	 * @param summaryInfo ソースから取得された要約情報
	 * @throws FormulaLinkEvaluateException FormulaLink評価で問題が発見された場合
	 */
	public static void preconditionInitialize(FLPrecondition precondition, ParsedResourceInfo summaryInfo, FormulaStaticContext staticContext) throws FormulaLinkEvaluateException
	{
		//存在制限式のtestをパースして保持する
		ItemIteratorExpr test = null;
		String exprBeauty = null;
		try{
			// A precondition without a test stores null, and evaluatePrecondition treats that as
			// satisfied.
			test=(precondition.getTest()!=null)? FLResourceBase.parseExpr(precondition,precondition.getTest(),staticContext): null;
		}
		catch(XPathParseException e){
			// Parse errors become FormulaLink errors that name the precondition and its test text.
			throw FormulaUtils.createXPathErrorInFLResource(e,precondition,precondition.getTest(),null,null);
		}
		// Slot 0 holds the parsed test, which evaluatePrecondition reads back.
		summaryInfo.infos = new Object[]{test};
	}

	/**
	 * 次の束縛変数セットが存在するか否かを示す.
	 * @return 次の束縛変数セットが存在するか否か
	 */
	public boolean hasMoreBoundVariableSets(){
		// After a failed no-fact precondition there is nothing to bind.
		if (noFactPreconditionFailed)
			return false;
		return variableBinder.hasMoreBoundVariableSets();
	}

	/**
	 * 本オブジェクトが評価されなかったとみなされるか否かを返す.
	 * @return 本オブジェクトが評価されなかったとみなされるか否か
	 */
	public boolean isNotDeemedToHaveBeenEvaluated(){
		// A failed no-fact precondition counts as evaluated, so this returns false in that case.
		if (noFactPreconditionFailed)
			return false;
		return notDeemedEvaluated;
	}

	/**
	 * 次の変数を束縛した結果を返す。
	 * 束縛した変数で存在制限式を評価し、満たされない束縛結果は読み飛ばす。
	 * @param context 評価コンテキスト
	 * @return VariableMap 束縛結果
	 * @throws FormulaLinkEvaluateException FormulaLink評価で問題が発見された場合
	 * @throws XPathException XPath評価で問題が発見された場合
	 */
	public VariableMap nextVariableMap(FormulaEvalContext context) throws FormulaLinkEvaluateException, XPathException{
		context.getXFFContext().disable();
		// Keeps drawing bindings until one passes the fact-dependent preconditions or the binder
		// is exhausted.
		while(variableBinder.hasMoreBoundVariableSets()){
			VariableMap varMap = variableBinder.nextBoundVariableSet(context);
			// A null binding with no error is skipped; notDeemedEvaluated clears only if the
			// binder itself reports that evaluation took place.
			if(varMap==null){
				Throwable e = variableBinder.getError();
				if(e!=null){
					if(e instanceof FormulaLinkEvaluateException)
						throw (FormulaLinkEvaluateException) e;
					else if(e instanceof XPathException)
						throw (XPathException) e;
					else
						throw FormulaUtils.createInternalError(e);
				}
				if(!variableBinder.isNotDeemedToHaveBeenEvaluated())
					notDeemedEvaluated = false;
				continue;
			}
			// Any produced binding marks the set as evaluated, even if a precondition then rejects
			// it.
			notDeemedEvaluated = false;
			// The binding is installed before the precondition test so the test can refer to these
			// variables.
			context.overrideVariableSet(varMap);
			final FLPrecondition[] fpres_FactVar = variableSetResource.getPreconditionsWithFactGeneralVar();
			// A true result means some precondition failed, so this binding is dropped.
			if(fpres_FactVar!=null && checkPreconditions(fpres_FactVar,context))
				continue;
			// The returned context wraps the binding and its aspect data, and it serves as the
			// VariableMap result.
			VariableSetContextImpl varContext = new VariableSetContextImpl((VariableMapImpl)varMap,variableSetResource);
			//Aspect情報をセットする。
			varContext.snapAspectInfo(context);
			return varContext;
		}
		// Null once the binder has no more bindings.
		return null;
	}

	/**
	 * Returns true as soon as any precondition fails, and false for an empty array or when all
	 * pass.
	 */
	private boolean checkPreconditions(FLPrecondition[] preconditions, FormulaEvalContext context) throws FormulaLinkEvaluateException {
		FLPrecondition fpres;
		for(int i=0;i<preconditions.length;i++) {
			fpres = (FLPrecondition) preconditions[i];
			if(!evaluatePrecondition(fpres,context)) {
				return true;
			}
		}
		return false;
	}

	private boolean evaluatePrecondition(FLPrecondition precondition, FormulaEvalContext context) throws FormulaLinkEvaluateException{
		// The parsed test is the one preconditionInitialize stored in slot 0.
		ParsedResourceInfo summaryInfo = context.getStaticContext().getParsedResourceInfo(precondition);
		ItemIteratorExpr test = null;
		test = (ItemIteratorExpr)summaryInfo.infos[0];
		if(test==null){
			return true;
		}
		try{
			BooleanValue value = null;
			// Preconditions used by several variable sets are cached in the shared ResultCacher
			// under its lock, so a result is computed once. Other cachable preconditions use the
			// cache of the context's current evaluator, or are evaluated without caching when
			// there is none.
			if (this.variableSetResource.canCachePreconditon(precondition))
			{
				if (context.getStaticContext().isResourcesUsedInMultiVarSets(precondition))
				{
					ResultCacher cacher = context.getResultCacher();
					synchronized(cacher)
					{
						value = (BooleanValue) cacher.getCachedObject(precondition);
						if(value ==null)
						{
							value = BooleanValue.valueOf(evaluatePreconditionExpr(precondition, test, context));
							cacher.setCachedObject(precondition,value);
						}
					}
				}
				else
				{
					VariableSetEvaluator varset = context.getCurrentVariableSetEvaluator();
					if (varset != null)
					{
						value = (BooleanValue) varset.getCachedObject(precondition);
					}
					if( value == null)
					{
						value = BooleanValue.valueOf(evaluatePreconditionExpr(precondition, test, context));
						if (varset != null)
						{
							varset.setCachedObject(precondition,value);
						}
					}
				}
				return value.booleanValue();
			}
			else
			{
				// A precondition that cannot be cached is evaluated again for every binding.
				return evaluatePreconditionExpr(precondition, test, context);
			}
		}
		catch(XPathException e){
			// XPath failures are wrapped with the precondition and its test text.
			throw FormulaUtils.createXPathErrorInFLResource(e, precondition, precondition.getTest(), null, context);
		}
	}

	private boolean evaluatePreconditionExpr(FLPrecondition precondition,
											 ItemIteratorExpr test, FormulaEvalContext context)
											 throws FormulaLinkEvaluateException, XPathException
	{
		//このタイミングのコンテキストノードは標準の対象インスタンスルート
		ItemIterator result = FLResourceBase.evalExpr(
				        precondition,test,context.getStdInputInstance().getTargetInstanceRoot(),context);
		return new ItemIteratorVariant(result).convertToBoolean(context).booleanValue();
	}
}
