/*
 * Evaluates an XBRL consistency assertion by checking the output of each formula linked to it
 * against that formula's computed value, within an optional absolute or proportional acceptance
 * radius. initialize parses the radius expressions and the message, orders the parameters, and
 * decides whether the radius must be evaluated by each check. It stores everything in an
 * eight-slot array on the ParsedResourceInfo. staticAnalysis and evaluate first call
 * staticContext.initializeWhereNeeded and then read that array by fixed index, so the slot layout
 * written in initialize must stay in step with both readers. evaluate binds the parameters,
 * computes the radius once when allowed, runs a ConsistencyChecker per accepted formula and folds
 * the check counts into NOT_EVALUATED, SATISFIED or NOT_SATISFIED. checkValidationTargetFormulae
 * walks the same linkrole-filtered formula list so a recorder filter is shown each formula.
 */
package com.belnonex.xml.xbrl.validation.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.EVFLFormula;
import com.belnonex.xml.xbrl.formula.evaluate.EVFLFormulaLink;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FilterChecker;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaResourceInformationImpl;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.ResourceInformationImpl;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.TempOutputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ValidationFilterReader;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ValidationFilterRecorder;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Consistency Assertion の評価.
 */

public class EVFLConsistencyAssertion {
	
	/**
	 * 評価していない.
	 */
	
	protected static final int NOT_EVALUATED = 0;

	/**
	 * 評価済みで成立.
	 */
	
	protected static final int SATISFIED = 1;

	/**
	 * 評価済みで成立しない.
	 */
	
	protected static final int NOT_SATISFIED = 2;
	
	/**
	 * absolute-acceptance-radius も proportional-acceptance-radius も指定していない場合の値
	 */
	
	protected static final double RADIUS_EXPRESSION_NOT_SPECIFIED = -1.0;
	
	/**
	 * 式の評価結果が空シーケンスの場合の値
	 */

	protected static final double RADIUS_EMPTY_SEQUENCE = -2.0;
	
	/**
	 * Static 検査.
	 * 
	 * <p>
	 * 以下の検査を行う.
	 * </p>
	 * <ul>
	 * <li>パラメータ arc の参照先がパラメータであること</li>
	 * <li>依存関係が解決していること</li>
	 * <li>変数名が重複していないこと</li>
	 * <li>呼び出される関数のシグネチャが定義されていること</li>
	 * <li>severity の対象が複数でないこと</li>
	 * </ul>
	 * 
	 * @param staticContext
	 *            共通静的情報
	 * @param reporter
	 *            エラー報告
	 * @param taxonomySet
	 *            スキーマ付きタクソノミー
	 * @param res
	 *            Consistency Assertion
	 * @return 問題ないか
	 * @throws FormulaLinkLoadException
	 *             問題が検出された.
	 */
	
	public static boolean staticAnalysis(
			FormulaStaticContext staticContext,
			ErrorReporter reporter,
			TaxonomySet taxonomySet,
			FLConsistencyAssertion res)
			throws FormulaLinkLoadException {
		// Each failed check throws FormulaLinkEvaluateException, which is caught below. The first
		// problem found is reported once through reporter.errorLD, the remaining checks are not
		// run, and the method returns false.
		try {
			staticContext.initializeWhereNeeded(res);
			ParsedResourceInfo pris = staticContext.getParsedResourceInfo(res);
			// Slot 2 holds the parameters in the evaluation order produced by sortVariableOrder in
			// initialize. Slot 6 holds the AssertionMessage, which is null when the assertion has
			// no message.
			EVVariableResource[] parameters = (EVVariableResource[]) pris.infos[2];
			AssertionMessage message = (AssertionMessage) pris.infos[6];
			//最初に global-name を集める
			Set globalVarNameSet = new HashSet();
			// The set is registered with the static context before the dependency and function
			// checks below receive it. evaluate reads the registered set back through
			// getUsedGlobalVarNameSet.
			staticContext.setUsedGlobalVarNameSet(res, globalVarNameSet);
			//次に変数参照を検査する。
			GNLLinkModelList parameterModels = res.getChildLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING,null,"http://xbrl.org/arcrole/2008/consistency-assertion-parameter", false);
			int entries = parameterModels.size();
			for(int i = 0; i < entries; i++){
				FLVariableSetLinkModel varsetArc = (FLVariableSetLinkModel)parameterModels.get(i); 
				if(! (varsetArc.getDestinationLinkObject() instanceof FLParameter)){
					String msg = MessageCreator.getMessage("variableReferenceNotAllowed", new Object[]{varsetArc.getName().toString(), FormulaUtils.getResourceLocLabel(res)});
					ResourceInformationImpl info = staticContext.makeAssertionResourceInfo(res);
					throw new FormulaLinkEvaluateException(402, new Object[]{msg}, new Object[]{varsetArc.getName().getNamespaceURI(), varsetArc.getName().getLocalName(), info});
				}
			}
			//変数の依存関係を検査する
			QName unknown = null;
			QName[] definedParamNames = staticContext.getDefinedParameterAndInstanceNames();
			// Each parameter's referenced names are resolved against the parameter list at
			// position i, the defined parameter and instance names, and the global-name set. The
			// first unresolved name stops with error 208, located at the resource that includes
			// that parameter.
			for (int i = 0, j = parameters.length; i < j; i++) {
				QName[] referredNames = parameters[i].getRefVarQNames();
				unknown = FormulaUtils.getUnresolveDependencyVarName(referredNames, parameters, i, definedParamNames, globalVarNameSet, null);
				if (unknown != null) {
					FLResource flr = parameters[i].getIncludedVariable();
					String msg = MessageCreator.getMessage("unresolvedDependency", new Object[] { unknown.toString(),
							FormulaUtils.getResourceLocLabel(flr)});
					throw new FormulaLinkEvaluateException(208, 
							new Object[] { msg }, new Object[]{unknown.getNamespaceURI(), unknown.getLocalName(), flr.getDefinitionLocatorId(), flr.getOwnerLinkbase().getSystemId(), flr});
				}
			}
			//検査対象には Assertion の Parameter と Formula の変数が含まれる。
			for (FLFormula formula : FormulaUtils.getFormulae(res, null)) {
				// Formulas that fail isValidStatically are skipped. For the rest, assertion
				// parameters come first and formula variables follow in one list, so a parameter
				// and a formula variable sharing a name are caught as a duplicate.
				if (staticContext.isValidStatically(formula)) {
					EVVariableResource[] formulaVars = staticContext.getVariableSetResource(formula).getVariableOrderedList();
					List tmp = new ArrayList();
					for (int cnt = 0; cnt < parameters.length; cnt++) {
						tmp.add(parameters[cnt]);
					}
					for (int i = 0; i < formulaVars.length; i++) {
						tmp.add(formulaVars[i]);
					}
					EVVariableResource[] allVars = (EVVariableResource[]) tmp.toArray(new EVVariableResource[0]);
					// 	 変数名の重複を検査する。
					QName duplicated = FormulaUtils.getDuplicatedName(allVars);
					if(duplicated != null){
						String msg = MessageCreator.getMessage("CA_duplicatedVarQName", new Object[]{duplicated.toString(), FormulaUtils.getResourceLocLabel(res)});
						InvalidFormulaException schemaErr = new InvalidFormulaException(InvalidFormulaException.FJE_CONSISTENCY_ASSERTION_DUPLICATE_VARIABLE_NAMES_ERROR, new Object[]{msg}, 
								new Object[]{duplicated.getNamespaceURI(), duplicated.getLocalName(), staticContext.makeAssertionResourceInfo(res)});
						throw new FormulaLinkEvaluateException(1005, new Object[]{schemaErr.getDescription()},
								new Object[] {schemaErr});	
					}
					// Dependencies are resolved here over the combined list, so a formula variable
					// may refer to an assertion parameter and the reverse.
					unknown = FormulaUtils.getUnresolveDependencyVarName(res, allVars, globalVarNameSet, null, staticContext);
					if (unknown != null) {
						String msg = MessageCreator.getMessage("unresolvedDependency", new Object[] { unknown.toString(),
								FormulaUtils.getResourceLocLabel(res)});
						throw new FormulaLinkEvaluateException(208, 
								new Object[] { msg }, new Object[]{unknown.getNamespaceURI(), unknown.getLocalName(), res.getDefinitionLocatorId(), res.getOwnerLinkbase().getSystemId(),res});
					}
					if(message != null){
						// The message expressions are checked against the same combined variables,
						// so a message may only use names visible to the check.
						message.staticCheckUnresolvedVariable(allVars, globalVarNameSet, null, staticContext);
					}
				}
			}
			// Any function called without a known custom function signature stops with error 204
			// at the assertion's locator.
			QName unknownFuncName = FormulaUtils.getUnknownFuncName(res, staticContext);
			if (unknownFuncName != null) {
				String msg = MessageCreator.getMessage("noCustomFunctionSignature", new Object[] { unknownFuncName.toString(),
						FormulaUtils.getResourceLocLabel(res)});
				throw new FormulaLinkEvaluateException(204, 
						new Object[] { msg }, new Object[]{unknownFuncName.getNamespaceURI(), unknownFuncName.getLocalName(), res.getDefinitionLocatorId(), res.getOwnerLinkbase().getSystemId(),res});
			}
			// Global parameter names reached through custom function implementations are added to
			// the set before the message is checked for unknown functions and for those
			// references.
			FormulaUtils.setGlobalParamNameFromCFI(res, globalVarNameSet, staticContext);
			if(message != null){
				message.staticCheckUnknownFuncs(staticContext);
				message.staticCheckRefGlobalParaFromCFI(globalVarNameSet, staticContext);
			}
			boolean isTargetError = false;
			// An assertion attached to more than one severity target is rejected with error 2013.
			if(FormulaUtils.getAssertionSeverityTargetNum(res) > 1)
			{
				isTargetError = true;
			}
			if(isTargetError){
				throw new FormulaLinkEvaluateException(2013, new Object[] { FormulaUtils.getResourceLocLabel(res)},
						new Object[]{res.getDefinitionLocatorId(), res.getOwnerLinkbase().getSystemId()});
			}
		} catch (FormulaLinkEvaluateException e) {
			reporter.errorLD(new FormulaLinkLoadException(e));
			return false;
		}
		return true;
	}

	/**
	 * 初期化.
	 * 
	 * @param res
	 *            Consistency Assertion
	 * @param pris
	 *            初期化された情報の格納先
	 * @param staticContext
	 *            共通静的情報
	 * @throws FormulaLinkEvaluateException
	 *             問題があった.
	 */
	
	public static void initialize(
			FLConsistencyAssertion res, ParsedResourceInfo pris,
			FormulaStaticContext staticContext)
			throws FormulaLinkEvaluateException {
		// Each radius attribute is parsed only when present. A parse error is rethrown as an XPath
		// error that carries the attribute's text.
		String absRadiusExpr = res.getAbsoluteAcceptanceRadius();
		ItemIteratorExpr absRadiusXPath = null;
		if (absRadiusExpr != null) {
			try {
				absRadiusXPath = FLResourceBase.parseExpr(res, absRadiusExpr, staticContext);
			} catch (XPathParseException e) {
				throw
						FormulaUtils.createXPathErrorInFLResource(e, res, absRadiusExpr, null, null);
			}
		}
		String proRadiusExpr = res.getProportionalAcceptanceRadius();
		ItemIteratorExpr proRadiusXPath = null;
		if (proRadiusExpr != null) {
			try {
				proRadiusXPath = FLResourceBase.parseExpr(res, proRadiusExpr, staticContext);
			} catch (XPathParseException e) {
				throw FormulaUtils.createXPathErrorInFLResource(e, res, proRadiusExpr, null, null);
			}
		}
		// Setting both radius attributes is error 401. Both are parsed first, so a syntax error in
		// either one is reported ahead of this conflict.
		if(absRadiusExpr != null && proRadiusExpr != null){
			ResourceInformationImpl info = staticContext.makeAssertionResourceInfo(res);		
			throw new FormulaLinkEvaluateException(401, 
					new Object[]{FormulaUtils.getResourceLocLabel(res)}, new Object[]{info});
		}
		// Parameters are initialized in arc order and then sorted into evaluation order. The
		// sorted array is what slot 2 holds.
		EVVariableResource[] orderedParams = FormulaUtils.getOrderedParameters(res, null);
		for (int i = 0; i < orderedParams.length; i++) {
			orderedParams[i].initialize(false, staticContext);
		}
		EVVariableResource[] params = FormulaUtils.sortVariableOrder(orderedParams);
		
		ItemIteratorExpr aspectParameterizedExpr = null;
		ItemIteratorExpr coveringExpr = null;
		BooleanValue references = null;
		//小数点や関数、この Assertion で定義されていない変数を含む式は、チェックごとに評価する
		boolean needHandling = absRadiusExpr != null && absRadiusExpr.indexOf(".") > 0
				|| proRadiusExpr != null && proRadiusExpr.indexOf(".") > 0;
		// Without a dot, a function call or any variable name that is not one of this assertion's
		// parameters also forces per-check evaluation. A null sinker leaves the flag false.
		if (!needHandling) {
			ExprQNameSinker sinker = staticContext.getExprQNameSinker(res);
			if (sinker != null) {
				needHandling = sinker.useFunction();
				if (!needHandling) {
					QName[] exprVarQNames = sinker.getGlobalVariableQNames();
					if (exprVarQNames != null) {
						Set definedGvNames = new HashSet();
						for(int i = 0; i < params.length; i++){
							definedGvNames.add(params[i].getName());
						}
						for (int i = 0; i < exprVarQNames.length; i++) {
							if (! definedGvNames.contains(exprVarQNames[i])) {
								needHandling = true;
								break;
							}
						}
					}
				}
			}
		}
		// In per-check mode the parsed expressions are copied into slots 3 and 4, and slot 5
		// becomes TRUE. Otherwise slots 3 to 5 stay null, and evaluate computes the radius once
		// from slots 0 and 1.
		if(needHandling){
			coveringExpr = absRadiusXPath;
			aspectParameterizedExpr = proRadiusXPath;
			references = BooleanValue.TRUE;
		}
		// When a message exists, its expressions are parsed and a fixed map exposes the raw radius
		// attribute strings under the consistency namespace. The map lets the message refer to the
		// expression text.
		AssertionMessage assertMsg = AssertionMessage.create(res);
		VariableMapImpl nonVarSet = null;
		if(assertMsg != null){
			assertMsg.parseExpr(staticContext);
			nonVarSet = new VariableMapImpl();
			String ns = "http://xbrl.org/2008/assertion/consistency";
			nonVarSet.setNonVariableSetValue(ns, "absolute-acceptance-radius-expression", XBRLFunctionUtils.createStringVariant(res.getAbsoluteAcceptanceRadius()));
			nonVarSet.setNonVariableSetValue(ns, "proportional-acceptance-radius-expression", XBRLFunctionUtils.createStringVariant(res.getProportionalAcceptanceRadius()));
		}
		// The slot order is 0 absolute expression, 1 proportional expression, 2 sorted parameters,
		// 3 and 4 per-check expressions, 5 per-check flag, 6 message and 7 fixed map.
		pris.infos = new Object[] { absRadiusXPath, proRadiusXPath, params, coveringExpr, aspectParameterizedExpr, references, assertMsg, nonVarSet};
	}

	/**
	 * Consistency Assertion の評価.
	 * 
	 * <p>
	 * Formula の出力が評価されていなければ、それを評価する。
	 * </p>
	 * 
	 * @param parent
	 *            Assertion Set
	 * @param res
	 *            Consistency Assertion
	 * @param instance
	 *            対象インスタンス
	 * @param context
	 *            評価のためのコンテキスト
	 * @param filter
	 *            Formula の絞り込み条件
	 * @return 評価状態
	 * @throws FormulaLinkEvaluateException
	 *             評価中に問題があった。 Error により評価の実行を中断すべき問題の場合.
	 */
	
	public static int evaluate(
			FLAssertionSet parent, FLConsistencyAssertion res, Instance instance,
			FormulaEvalContext context, ValidationFilterReader filter)
			throws FormulaLinkEvaluateException {
		FormulaStaticContext staticContext = context.getStaticContext();
		staticContext.initializeWhereNeeded(res);
		ParsedResourceInfo pris = staticContext.getParsedResourceInfo(res);
		ItemIteratorExpr absSetExpr = (ItemIteratorExpr) pris.infos[0];
		ItemIteratorExpr proSetExpr = (ItemIteratorExpr) pris.infos[1];
		EVVariableResource[] params = (EVVariableResource[]) 
			pris.infos[2];

		ItemIteratorExpr checkxPathExpr = (ItemIteratorExpr) pris.infos[3];
		ItemIteratorExpr messageXPathExpr = (ItemIteratorExpr) pris.infos[4];
		BooleanValue ac = (BooleanValue) pris.infos[5];
		AssertionMessage assertMsg = (AssertionMessage) pris.infos[6];
		VariableMap fixedVarSet = (VariableMap) pris.infos[7];
		// The radius is computed up front here unless initialize set slot 5 to TRUE. In that case
		// the checker handles it, and both radii below stay at -1.0.
		boolean isStaticCtx = ac == null || ! ac.booleanValue();
		
		Set globalVarNames = staticContext.getUsedGlobalVarNameSet(res);
		// Global variables used by this assertion are refreshed in the context before parameters
		// are bound.
		EVFLFormulaLink.updateGlobalVar(globalVarNames, context);
		
		Set skippedLinkrole = context.getSkippedLinkroles();
		// Formulas reached through arcs whose owning link's role is in the skipped-linkrole set
		// are dropped. The remaining order follows the resolved arc order.
		GNLLinkModelList FormulaList = res.getFormulaLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
		List tmp = new ArrayList();
		for(int i = 0; i < FormulaList.size(); i++){
			GNLLinkModel flm = FormulaList.get(i);
			FLFormula srcFormula = (FLFormula)flm.getDestinationLinkObject();
			String linkrole = flm.getOwnerXLinkDecl().getRole();
			if(skippedLinkrole != null &&  skippedLinkrole.contains(linkrole)){
				continue;
			}
			tmp.add(srcFormula);
		}
		FLFormula[] formulae = (FLFormula[])tmp.toArray(new FLFormula[tmp.size()]);
		VariableMap varSet = null;
		
		// Only the first variable set from the binder is used. A null result means binding failed,
		// and the binder's error is rethrown: evaluate errors as they are, XPath errors tied to
		// the assertion, and anything else as an internal error. With no parameters, varSet stays
		// null.
		if (params.length > 0) {
			VariableBinder binder = new VariableBinder(params);
			varSet = binder.nextBoundVariableSet(context);
			if (varSet == null) {
				Throwable anErr = binder.getError();
				if (anErr instanceof FormulaLinkEvaluateException) {
					throw (FormulaLinkEvaluateException) anErr;
				} else if (anErr instanceof XPathException) {
					throw FormulaUtils.createXPathErrorInFLResource(anErr, res, null, null, context);
				} else {
					throw FormulaUtils.createInternalError(anErr);
				}
			}
		}
		
		double absoluteAcceptanceRadius = RADIUS_EXPRESSION_NOT_SPECIFIED;
		double propotionalAcceptanceRadius = RADIUS_EXPRESSION_NOT_SPECIFIED;
		// The bound parameters temporarily override the context's variables while the radius is
		// evaluated against the input instance root. The finally block restores the previous set
		// even when the radius is invalid and throws.
		if(isStaticCtx){
			VariableMap originSet = context.getCurrentOverrideVariableSet();
			
			try{
				context.overrideVariableSet(varSet);
				Item ci = context.getStdInputInstance().getTargetInstanceRoot();
				
				// The proportional radius is computed only when no absolute expression exists.
				// Because initialize rejects both, at most one radius ends up at or above 0. For
				// example, an absolute expression "$tol" with $tol bound to 2 gives 2.0, while the
				// proportional radius stays at -1.0.
				absoluteAcceptanceRadius = calcAbsRadius(res, absSetExpr, ci, context);
				if(absoluteAcceptanceRadius == RADIUS_EXPRESSION_NOT_SPECIFIED){
					propotionalAcceptanceRadius = calcProRadius(res, proSetExpr, ci, context);
				}
			}finally{
				context.overrideVariableSet(originSet);
			}
		}

		int overallAssertionResult = SATISFIED;
		BooleanValue strictBool = res.getStrict();
		// A missing strict attribute falls to the else branch and raises the CA_noStrict schema
		// error. The SATISFIED default above is always overwritten or never returned.
		if (strictBool != null) {
			boolean isStrict = strictBool.booleanValue();
			// The input and output arrays are parallel, so index i pairs one input instance with
			// one output instance.
			InputInstance[] inputInstances = new InputInstance[] { 
					context.getStdInputInstance() };
			OutputInstance stdOutput = context.getStdOutputInstance();
			//対象インスタンスが一時出力先の場合はそちらを出力先とする
			if (instance == context.getStdTempOutputInstance().getTargetInstance()) {
				stdOutput = context.getStdTempOutputInstance();
			}
			OutputInstance[] outputInstances = new OutputInstance[]{
					stdOutput};
			boolean assertionResult = true;
			int hitAssertionCount = 0;
			
			FilterChecker filterChecker = context.getFormulaLinkFilterChecker();
			// A filter passed in by the caller replaces the context's formula-link filter checker
			// for this assertion.
			if(filter != null)
				filterChecker = filter;
			AssertionSetResourceInformation aii = 
				staticContext.getAssertionSetResourceInformation(parent);
			ResourceInformationImpl resInfo = staticContext.makeAssertionResourceInfo(res);
			
			for(int idx = 0; idx < formulae.length; idx++){
				FLFormula srcFormula = formulae[idx];
				FormulaResourceInformationImpl fInfo = staticContext.makeFormulaResourceInfo(srcFormula);
				boolean acceptFormula = filterChecker.acceptFormula(aii, (ConsistencyAssertionResourceInformation) resInfo, fInfo);
				if(!acceptFormula)
					continue;
	
				// The aspect model and the global-name set are taken per formula and passed to
				// each checker.
				int aspectModelType = AspectInfo.getAspectModelType(srcFormula.getAspectModel());
				Set globalVarNameSet = staticContext.getUsedGlobalVarNameSet(res);
				for (int i = 0, j = outputInstances.length; i < j;
						i++) {
					OutputInstance oi = outputInstances[i];
					InputInstance ii = inputInstances[i];
					// Formula output is reused when already computed for this formula and output
					// instance. Otherwise the formula is evaluated now into a new
					// ConsistencyFormulaOutput.
					ConsistencyFormulaOutput formulaValue = context.getConsistencyFormulaOutput(srcFormula, oi);
					if (formulaValue == null) {
						//Formula の出力先でない場合は一時出力先で評価する
						if(! (oi instanceof TempOutputInstance) && (!context.singleInstanceMode())){ 
							FLInstance instanceResource = oi.getInstanceResources()[0].getInstanceResource();
							if(!staticContext.getChainig().hasFormulaOutputInstance(srcFormula, instanceResource)){
								oi = context.getTempOutputInstance(ii.getInstanceResources()[0].getInstanceResource());
							}
						}
						
						formulaValue = new ConsistencyFormulaOutput(oi);
						EVFLFormula.evaluate(srcFormula, oi, context,
							formulaValue);
					}
					// Global variables are refreshed again for each check, and the resulting map
					// is handed to the checker.
					VariableMap globalVarSet = EVFLFormulaLink.updateGlobalVar(globalVarNameSet, context);
					ConsistencyChecker checker = new ConsistencyChecker(srcFormula,
							res, parent, aspectModelType, isStrict, isStaticCtx,
							absoluteAcceptanceRadius, propotionalAcceptanceRadius, checkxPathExpr, messageXPathExpr, oi, ii, varSet,
							globalVarSet, assertMsg, fixedVarSet, formulaValue, context);
					try {
						// The output's XPath data model is refreshed before checking so
						// expressions see the formula's facts. A checker error is reported and the
						// loop continues, and that checker's counts are still read below.
						oi.updateXPath2DataModel();
						checker.doCheck();
					} catch (FormulaLinkEvaluateException e) {
						context.getErrorReporter().error(e);
					}
					int checkCount = checker.getAssertionCheckCount();
					// Only checkers that performed at least one check affect the result.
					if(checkCount > 0){
						if (!checker.assertionResult()) {
							assertionResult = false;
						}
						hitAssertionCount += checkCount;
					}
				}
			}
	
			// For example, if two formulas yield 3 passing checks and 0 checks, hitAssertionCount
			// is 3 and the result is SATISFIED. With no checks at all the result is NOT_EVALUATED,
			// and any failing checker makes it NOT_SATISFIED.
			overallAssertionResult = NOT_EVALUATED;
			if (hitAssertionCount > 0){
				overallAssertionResult = hitAssertionCount > 0 && assertionResult ? SATISFIED
					: NOT_SATISFIED;
			}
		} else {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(res, "CA_noStrict");
		}

		return overallAssertionResult;
	}
	
	/**
	 * absolute-acceptanceRadius を計算する。
	 * @param res	Consistency Assertion
	 * @param setExpr	absoluteAcceptanceRadius の Expr
	 * @param ci	コンテキストアイテム
	 * @param context	動的コンテクスト
	 * @return	absoluteAcceptanceRadius
	 * @throws FormulaLinkEvaluateException	このメソッドにより投げ出される FormulaLinkEvaluateException
	 */
	public static double calcAbsRadius(FLConsistencyAssertion res, ItemIteratorExpr setExpr, Item ci, FormulaEvalContext context) throws FormulaLinkEvaluateException{
		// Delegates with absRadius true, so errors cite the absolute attribute and use code 1500.
		return calcRadius(res, setExpr, context, true, ci);
	}
	
	/**
	 * ProportionalAcceptanceRadius を計算する。
	 * @param res	Consistency Assertion
	 * @param setExpr	proportionalAcceptanceRadius の Expr
	 * @param ci	コンテキストアイテム
	 * @param context	動的コンテクスト
	 * @return	proportionalAcceptanceRadius
	 * @throws FormulaLinkEvaluateException	このメソッドにより投げ出される FormulaLinkEvaluateException
	 */
	public static double calcProRadius(FLConsistencyAssertion res, ItemIteratorExpr setExpr, Item ci, FormulaEvalContext context) throws FormulaLinkEvaluateException{
		// Delegates with absRadius false, so errors cite the proportional attribute and use code
		// 1501.
		return calcRadius(res, setExpr, context, false, ci);
	}

	/**
	 * Returns RADIUS_EXPRESSION_NOT_SPECIFIED (-1.0) when there is no expression. Otherwise it
	 * evaluates the expression and accepts the first result only if it parses as a non-negative
	 * double. Anything else throws error 1005 wrapping code 1500 (absolute) or 1501
	 * (proportional).
	 */
	private static double calcRadius(FLConsistencyAssertion res, ItemIteratorExpr radiusExpr, FormulaEvalContext context, boolean absRadius, Item ci) throws FormulaLinkEvaluateException{
		if(radiusExpr == null){
			return RADIUS_EXPRESSION_NOT_SPECIFIED;
		}
		String resultValue = null;
		try {
			//ルート要素以外のノードは型付き値をコンテキストアイテムとする
			if(ci.isNode() && ci != (((Node) ci).getRoot().getRootElem())){
				ci = ((Node)ci).getTypedValue().next();
			}
			// Only the first item is used. An empty sequence leaves resultValue null, which is
			// then treated as invalid.
			Item item = FLResourceBase.evalExpr(res, radiusExpr, ci, context).next();
			if(item != null){
				resultValue = item.getStringValue();
			}
		} catch (XPathException e) {
			// The XPath error carries the text of whichever attribute was being evaluated.
			String radiusStr = res.getProportionalAcceptanceRadius();
			if(absRadius){
				radiusStr = res.getAbsoluteAcceptanceRadius();
			}
			throw FormulaUtils.createXPathErrorInFLResource(e, res, radiusStr, null, context);
		}
		
		if(resultValue != null){
			//負でない数値のみ有効とする。
			try{
				// For example, "0.05" returns 0.05. "-1", "abc" and "NaN" all reach the error
				// below, because NaN >= 0.0 is false.
				double resultRadius = Double.parseDouble(resultValue);
				if(resultRadius >= 0.0){
					return resultRadius;
				}
			} catch (NumberFormatException e){
			}
		}
		//以下、不正な acceptace-radius の処理
		String errorResult = resultValue;
		String contextAttrValue = res.getProportionalAcceptanceRadius();
		String msgId = "CA_InvalidProportional";
		int errCode = 1501;
		if(absRadius){
			contextAttrValue = res.getAbsoluteAcceptanceRadius();
			msgId = "CA_InvalidAbsolute";	
			errCode = 1500;	
		}
		// A null result is shown as "empty" in the message, while the raw null is still passed as
		// the error argument.
		if(errorResult == null){
			errorResult = "empty";
		} 
		InvalidFormulaException e = new InvalidFormulaException(
				errCode,
				new Object[] { MessageCreator.getMessage(msgId, new Object[] { errorResult, contextAttrValue ,FormulaUtils.getResourceLocLabel(res)})},
				new Object[] {resultValue, context.getStaticContext().makeAssertionResourceInfo(res)});
		throw new FormulaLinkEvaluateException(
				1005, new Object[]{e.getDescription()}, new Object[] { e });	
	}
	
	/**
	 * Builds the same linkrole-filtered formula list as evaluate without evaluating anything, so a
	 * recorder filter can be shown every formula this assertion would consider.
	 */
	public static void checkValidationTargetFormulae(FLAssertionSet parent, FLConsistencyAssertion res, ValidationFilterRecorder filter, FormulaEvalContext context) 
	throws FormulaLinkEvaluateException {
		FormulaStaticContext staticContext = context.getStaticContext();
		Set skippedLinkrole = context.getSkippedLinkroles();
		GNLLinkModelList FormulaList = res.getFormulaLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
		List tmp = new ArrayList();
		for(int i = 0; i < FormulaList.size(); i++){
			GNLLinkModel flm = FormulaList.get(i);
			FLFormula srcFormula = (FLFormula)flm.getDestinationLinkObject();
			String linkrole = flm.getOwnerXLinkDecl().getRole();
			if(skippedLinkrole != null &&  skippedLinkrole.contains(linkrole)){
				continue;
			}
			tmp.add(srcFormula);
		}
		// The list order matches evaluate's, so the recorder sees formulas in evaluation order.
		FLFormula[] formulae = (FLFormula[])tmp.toArray(new FLFormula[0]);

		AssertionSetResourceInformation aii = 
			staticContext.getAssertionSetResourceInformation(parent);
		ConsistencyAssertionResourceInformation resInfo = 
			(ConsistencyAssertionResourceInformation) staticContext.makeAssertionResourceInfo(res);
		
		//各 Formula をフィルタに記録させる
		for(int idx = 0; idx < formulae.length; idx++){
			FLFormula srcFormula = formulae[idx];
			FormulaResourceInformationImpl fInfo = staticContext.makeFormulaResourceInfo(srcFormula);
			// acceptFormula is called for each formula, letting the recorder record it. Nothing
			// else follows in the loop body, so the returned value changes no outcome here.
			if(! filter.acceptFormula(aii, resInfo, fInfo))
				continue;
		}
	}
}
