/*
 * Checks a formula link statically and then evaluates it. staticAnalysis runs before either
 * evaluation path because it stores in the FormulaStaticContext what they later read: a pass or
 * fail per formula and assertion, the sorted global parameter and instance resources, the
 * resources shared between variable sets, and the global variable names that must always be bound.
 * evaluate covers the single-output case. evaluateMultiInstances walks the chained instances stage
 * by stage. Both finish by running assertions through validate. updateGlobalVar binds the global
 * instance and parameter variables that a formula needs into the FormulaEvalContext.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.InstanceResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.instance.Chaining;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.TempOutputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ObjectMarker;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ValidationFilterReader;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ValidationFilterRecorder;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.evaluate.ConsistencyFormulaOutput;
import com.belnonex.xml.xbrl.validation.evaluate.EVFLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.evaluate.EVFLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.evaluate.EVFLValueAssertion;
import com.belnonex.xml.xbrl.validation.evaluate.Validator;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLInstance;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLParameter;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLCustomTypedDimensionAspectTest;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds only static methods and keeps no state of its own; everything shared lives in the
 * FormulaStaticContext and FormulaEvalContext passed in.
 */
public class EVFLFormulaLink {

    /**
     * Runs every check even after one fails and collects the failures in staticAnalysisError, so
     * the ErrorReporter receives all errors in one run. A FormulaLinkLoadException thrown by the
     * formula, assertion or equality-definition analysis is rethrown at once, which skips the
     * checks that follow it and the final step that marks everything failed. The custom-function
     * namespace errors below are only reported; they do not set the flag.
     */
    public static void staticAnalysis(
	    DimensionalTaxonomy dtxy, FLFormulaLink flFormulaLink,
	    ErrorReporter er, FormulaEvalContext fec)
	    throws FormulaLinkLoadException {
	TaxonomySet txset = dtxy.getTaxonomySet();

	FormulaStaticContext fsc = fec.getStaticContext();
	
	// Once true, this flag makes the last block record every formula and assertion as failed,
	// whatever their individual results were.
	boolean staticAnalysisError = false;

	// parameter
	FLParameter[] flParams = fsc.getParameters();
	for(FLParameter flParam : flParams) {
	    if(!EVFLParameter.staticAnalysis(flParam, fsc, er)) {
		staticAnalysisError = true;
	    }
	}
	
	// Each parameter is wrapped and initialized so that cycle detection and sorting can follow its
	// references to other parameters.
	EVVariableResource[] evParams = new EVVariableResource[flParams.length];
	for(int i = 0, len = flParams.length; i < len; i++) {
	    evParams[i] = new EVFLParameter(flParams[i], flParams[i].getName());
	    evParams[i].initialize(false, fsc);	    
	}
	// Returns the name of one parameter that lies on a dependency cycle, or null when there is
	// none. The error carries that name's namespace and local part.
	QName name = FormulaUtils.getCyclicVarName(evParams);
	if(name != null) {
	    String detail = MessageCreator.getMessage("cyclicDependencies",new Object[]{name.toString(),""});
	    er.errorLD(new FormulaLinkLoadException(
                216,
                    new Object[]{detail},
                    new Object[]{name.getNamespaceURI(), name.getLocalName()}));
	    staticAnalysisError = true;
	}
	// The sorted order is stored even when a cycle was found. bindGlobalParameters relies on this
	// order, because it only looks for a parameter's dependencies among the entries placed before
	// it.
	EVVariableResource[] orderedFlParams = FormulaUtils.sortVariableOrder(evParams);
	fsc.setInitializedGlobalParameterResources(orderedFlParams);
	
	// instance
	FLInstance[] fInstances = fsc.getAllInstanceResources();
	for(FLInstance flInstance : fInstances) {
	    if(!EVFLParameter.staticAnalysis(flInstance, fsc, er)) {
		staticAnalysisError = true;
	    }
	}
	// Instance resources are wrapped and initialized the same way but are stored unsorted; no
	// cycle check is made for them.
	EVVariableResource[] iParams = new EVVariableResource[fInstances.length];
	for( int i = 0, len = fInstances.length; i < len; i++) {
	    iParams[i] = new EVFLInstance(fInstances[i], fInstances[i].getName());
	    iParams[i].initialize(false, fsc);
	}
	fsc.setInitializedGlobalInstanceResources(iParams);

	// custom function
	FLFunction[] functions = fsc.getFunctionsDefined(null);
	for ( int i = 0, len = functions.length; i < len; i++) {
	    QName fName = functions[i].getName();
	    // A custom function may not be declared in either of these two reserved function
	    // namespaces. Each offending function is reported with its local name and the role of the
	    // link that defines it.
	    if("http://www.xbrl.org/2008/function/instance".equals(fName.getNamespaceURI())
		    || "http://www.xbrl.org/2010/function/formula".equals(fName.getNamespaceURI())) {
		String extRole = functions[i].getDefinitionLocatorOwnerLinkDecl().getRole();
		String detail = MessageCreator.getMessage(
			"noProhibitedNamespaceForCustomFunction",new Object[]{ fName.getLocalName(),extRole});
		er.errorLD(new FormulaLinkLoadException(
                    215,
                        new Object[]{detail},
                        new Object[]{fName.getLocalName(), extRole}));	
	    }
	}
	// custom function定義チェック(結果は使用しない)
	if(!CustomFunctions.staticAnalysis(flFormulaLink,er,fec)) {
	} 
	
	FLFormula[] flFormulas = FormulaUtils.getFormulae(flFormulaLink, true);
	FLResource[] flAssertions = FormulaUtils.getAssertions(flFormulaLink);

	// formula
	for(int i = 0, len =flFormulas.length; i< len ; i++) {
	    // Formula results are stored per formula. The candidate collection below and validate both
	    // read them back through getStaticAnalysisResult.
	    try {
		FormulaResourceInformationImpl fri = fsc.makeFormulaResourceInfo(flFormulas[i]);
		boolean result = EVFLFormula.staticAnalysis(fsc,er,dtxy,flFormulas[i],fri,
			fec.isCheckFormulaWithInputTaxonomyWhenLoad());
		fsc.setStaticAnalysisResult(flFormulas[i], result);
	    } catch(FormulaLinkLoadException ex) {
		throw ex;
	    }
	}
	
	// assertion
	for(int i = 0,len = flAssertions.length; i <len; i++) {
	    try {
		// Defaults to false, so an assertion that is none of the three handled kinds is recorded
		// as failed.
		boolean result = false;
		FLResource resource = flAssertions[i];
		if(resource instanceof FLConsistencyAssertion) {
		    result =
		    	EVFLConsistencyAssertion.staticAnalysis(txset, (FLConsistencyAssertion)resource,fec);
		} else if(resource instanceof FLExistenceAssertion) {
		    result =
		    	EVFLExistenceAssertion.staticAnalysis(txset,(FLExistenceAssertion)resource,fec);
		} else if(resource instanceof FLValueAssertion) {
		    result =
		    	EVFLValueAssertion.staticAnalysis(txset,(FLValueAssertion)resource, fec);
		}
		fsc.setStaticAnalysisResult(resource, result);
	    } catch(FormulaLinkLoadException ex) {
		throw ex;
	    }
	}
	
	// staticAnalysis合格のvariable setを集める
	List<VariableSetResourceInformation> multiSet = new ArrayList<VariableSetResourceInformation>();
	// Formulas and assertions are scanned in one loop through a two-element array. A null result,
	// meaning nothing was recorded, counts as failed, as does anything that is not an
	// FLVariableSet.
	for(FLResource[] flResources : new FLResource[][]{ flFormulas,flAssertions }) {
	    int len = flResources.length;
	    for ( int i = 0; i < len ; i++) {
		BooleanValue staticResult = fsc.getStaticAnalysisResult(flResources[i]);
		if(staticResult != null && staticResult.booleanValue() && flResources[i] instanceof FLVariableSet) {
		    multiSet.add((VariableSetResourceInformation)fsc.getVariableSetResource((FLVariableSet)flResources[i]));
		}
	    }
	}

	// pre condition等の重複チェック
	Set<FLResource> preConditionSet = new HashSet<FLResource>();
	// preConditionSet is the set of resources seen so far. toBeMultiResources receives each
	// resource met a second time. Example: precondition P is used by formula F and by assertion A.
	// At F it is only added as seen; at A it is already present, so P goes into
	// toBeMultiResources.
	Set<FLResource> toBeMultiResources = new HashSet<FLResource>();
	for(int i = 0, len = multiSet.size(); i < len; i++) {
	    VariableSetResourceInformation evvs  = multiSet.get(i);
	    // preconditionについて
	    for(FLPrecondition p : evvs.getPreconditions()) {
		if(preConditionSet.contains(p)) {
		    // 重複注意
		    toBeMultiResources.add(p);
		}
		preConditionSet.add(p);
	    }
	    // variableについて
	    EVVariableResource[] vars = evvs.getVariableOrderedList();
	    for(int j = 0,plen = vars.length; j < plen; j++) {
		if(vars[j].getVariableType() == 1 
			|| vars[j].getVariableType() == 0 ) {
		    // Only variables whose type code is 1 or 0 reach here. Of those, a variable whose
		    // canCacheForMulti is false is neither recorded nor marked as shared.
		    FLResource resource = vars[j].getIncludedVariable();
		    if(!vars[j].canCacheForMulti()) {
			// skip
		    } else {
			// 重複注意
			if(preConditionSet.contains(resource)) {
			    toBeMultiResources.add(resource);
			}
			preConditionSet.add(resource);
		    }		    
		}
	    }
	    // aspect cover filterについて
	    Set<FLResource> aspectFilterSet =  new HashSet<FLResource>();
	    for(int j = 0,plen = vars.length; j < plen; j++) {
		if(vars[j].getVariableType() == 0 ) {
		    AspectInfo ai = vars[j].getAspectInfo();
		    FLAspectCoverFilter[][] coverFiltersList = {
			    ai.getUncoveringAspectCoverFilters(),
			    ai.getCoveringAspectCoverFilters()
		    };
		    for(FLAspectCoverFilter[] coverFilters : coverFiltersList) {
			// Either of the two filter arrays may be null, so each is checked before iterating.
			if(coverFilters == null) {
			    continue;
			}
			for(FLAspectCoverFilter fligf :  coverFilters) {
			    aspectFilterSet.add(fligf);
			}
		    }
		}
	    }
	    Iterator<FLResource> itAueg = aspectFilterSet.iterator();
	    while(itAueg.hasNext()) {
		FLResource resource = itAueg.next();
		if(preConditionSet.contains(resource)) {
		    toBeMultiResources.add(resource);
		}
		preConditionSet.add(resource);
	    }
	}
	// Stores the resources found in more than one variable set into the static context.
	fsc.setResourcesInMultiVarSets(toBeMultiResources);
	
	// formula linkに定義されたparameter名が重複しないか
	QName[] names = FormulaUtils.getParameterClashNames(flFormulaLink);
	// Every clashing name gets its own error 205, but the flag is set only once.
	if(names != null && names.length > 0) {
	    for(int i = 0; i <names.length; i++) {
		String detail = MessageCreator.getMessage(
			"parameterNameClash",new Object[]{names[i].toString() });
		er.errorLD(new FormulaLinkLoadException(
                    205,
                        new Object[]{detail},
                        new Object[]{names[i].getNamespaceURI(),names[i].getLocalName()}));
	    }
	    staticAnalysisError = true;
	}
	
	// custom typed dimension について、 equalityDefinitionは単一か
	GNLLinkObjectList gnlCtds = flFormulaLink.getCustomTypedDimensionAspectTests();
	for(int i = 0, len = gnlCtds.size(); i <len; i++) {
	    FLCustomTypedDimensionAspectTest flCtd = 
		(FLCustomTypedDimensionAspectTest)gnlCtds.get(i);
	    QName ctdQName = flCtd.getQName();
	    
	    GNLLinkModelList gnlEdLinkModels =
		flCtd.getEqualityDefinitionLinkModels(
			GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
	    // Only the filter-resolved, ordered equality-definition links are counted. None means
	    // there is nothing to check for this test. More than one is error 214, and the break stops
	    // checking all remaining typed-dimension tests.
	    int size = gnlEdLinkModels.size();
	    // 存在しないのであれば何もしない
	    if(size ==  0) {
		continue;
	    } else if (size > 1) {
		String detail = MessageCreator.getMessage(
			"multipleTypedDimensionEqualityDefinitions",new Object[]{ ctdQName.toString() });
		er.errorLD(new FormulaLinkLoadException(
                    214,
                        new Object[]{detail},
                        new Object[]{ctdQName.getNamespaceURI(), ctdQName.getLocalName()}));
		staticAnalysisError = true;
		break;
	    }
	    // The destination of the single link is registered only when no equality definition is
	    // already stored under this QName, so an earlier registration takes precedence.
	    FLEqualityDefinition flEqualityDefintion =
		fsc.getEqualityDefinition( ctdQName );
	    if(flEqualityDefintion == null) {
		flEqualityDefintion = (FLEqualityDefinition)gnlEdLinkModels.get(0).getDestinationLinkObject();
		fsc.setEqualityDefinition(ctdQName, flEqualityDefintion);
	    }
	    
	    // equalityDefinitionのstaticAnalysis
	    try {
		// A failed analysis of the equality definition also ends the loop with break, leaving
		// later tests unchecked.
		if(!EVFLEqualityDefinition.staticAnalysis(flEqualityDefintion, fec)) {
		    staticAnalysisError = true;
		    break;
		}
	    } catch(FormulaLinkLoadException ex) {
		throw ex;
	    }
	    // The global variables used by the equality definition are added to the must-bind set.
	    // updateGlobalVar and the bind methods consult that set, so these variables are bound even
	    // when no formula depends on them.
	    Set<QName> necesssaryInstanceName = 
		fsc.getUsedGlobalVarNameSet(flEqualityDefintion);
	    fsc.addAllMustGlobalVarNameSet(necesssaryInstanceName);
	}

	// Chaining staticAnalysis
	if(!fsc.getChainig().staticAnalysis(er)) {
	    staticAnalysisError = true;
	}
	
	// エラーがあれば全formula, assertionを不合格とする
	if(staticAnalysisError) {
	    for(FLFormula formula : flFormulas) {
		fsc.setStaticAnalysisResult(formula, false);
	    }
	    for(FLResource assertion : flAssertions) {
		fsc.setStaticAnalysisResult(assertion, false);
	    }
	}
    }
    

    /**
     * Single-instance path. Formulas not under an assertion are first filtered by skipped link
     * role and then by the link filter checker. Each remaining formula is evaluated into the
     * context's standard output, and its return value replaces stdOutputInstance; if no formula
     * runs, the caller's instance is returned unchanged. Assertions then run through validate, and
     * the final output is reported last.
     */
    public static Instance evaluate(
	    FLFormulaLink flFormulaLink, Instance stdOutputInstance, FormulaEvalContext fec)
                            throws FormulaLinkEvaluateException {
	
	FormulaStaticContext fsc = fec.getStaticContext();
	
	FLFormula[] formulas = fsc.getFormulaeNotUnderAssertion();
	FilterChecker checker = fec.getFormulaLinkFilterChecker();
	Set<String> skippedLinkRole = fec.getSkippedLinkroles();
	ArrayList<FLFormula> canExecutedFormulalist = 
	    	new ArrayList<FLFormula>(formulas.length);
	// skippedLinkroleによる制御
	for(FLFormula formula : formulas) {
	    String roleUri =
		formula.getDefinitionLocatorOwnerLinkDecl().getRole();
	    if(skippedLinkRole != null && skippedLinkRole.contains(roleUri)) {
		continue;
	    }
	    canExecutedFormulalist.add(formula);
	}
	// Keeps only the formulas whose link role is not in the skipped set; a null skipped set keeps
	// every formula.
	formulas = (FLFormula[])canExecutedFormulalist.toArray(new FLFormula[0]);
	for(FLFormula flf : formulas) {
	    if(!checker.acceptFormula(null,null,
		    fsc.makeFormulaResourceInfo(flf))) {
		continue;
	    }
	    stdOutputInstance = EVFLFormula.evaluate(flf,fec.getStdOutputInstance(),fec, null);
	}

	// Formula facts produced under assertions are validated against the output instance only when
	// the context asks for them to be output. Otherwise validationInstance is null, and validate
	// falls back to a temporary output instance.
	Instance validationInstance =
	    (fec.isOutputFormulaFactsUnderAssertion())? stdOutputInstance:null;

	if(validationInstance != null) {
	    // The two taxonomy sets are compared by reference, so a distinct TaxonomySet object also
	    // drops the output instance as the validation target.
	    if(fec.getStdInputInstance().getTargetInstance().getTaxonomySet() 
		       != validationInstance.getTaxonomySet()) {
		validationInstance = null;
	    }
	}
	
	// A null filter checker here means validate uses the context's default formula link filter
	// checker.
	validate(flFormulaLink,validationInstance,fec);
		
	// 最終結果の通知
	FLInstance stdOutput = fsc.getChainig().getStdOutputResource();
	reportFinalResult(stdOutputInstance,stdOutput,fec);
	
	return stdOutputInstance;
    }
    
    
    /**
     * Chained path in four steps. First it selects the runnable formulas not under an assertion.
     * Next it runs validate with a ValidationFilterRecorder, which only records the runnable
     * formulas under assertions and validates nothing. Then it walks the chained list stage by
     * stage: it fixes the inputs, evaluates each formula into its output instances, and fixes and
     * reports every instance that becomes readable. Finally it reports the standard output and
     * runs validate again with the recorded data, so the assertions actually run.
     */
    public static Instance evaluateMultiInstances(
	    FLFormulaLink flFormulaLink, FormulaEvalContext fec)
                            throws FormulaLinkEvaluateException {
	FormulaStaticContext fsc = fec.getStaticContext();
	Chaining chaining = fec.getStaticContext().getChainig();
	Instance stdOutputInstance = fec.getStdOutputInstance().getTargetInstance();
	Instance validationInstance =
	    (fec.isOutputFormulaFactsUnderAssertion())? stdOutputInstance:null;

	if(validationInstance != null) {
	    if(fec.getStdInputInstance().getTargetInstance().getTaxonomySet() 
		       != validationInstance.getTaxonomySet()) {
		validationInstance = null;
	    }
	}
	FilterChecker checker = fec.getFormulaLinkFilterChecker();
	Set<String> skippedLinkRole = fec.getSkippedLinkroles();

	// under assertionではないformulaの抽出
	HashSet<FLFormula> canExecutedFormulas = new HashSet<FLFormula>();
	FLFormula[] formulasNotUnderAssertion = fsc.getFormulaeNotUnderAssertion();
	for(FLFormula flf : formulasNotUnderAssertion ) {
	    String roleUri =
		    flf.getDefinitionLocatorOwnerLinkDecl().getRole();
	    if(skippedLinkRole != null && skippedLinkRole.contains(roleUri)) {
		continue;
	    }
	    if(!checker.acceptFormula(null,null,fsc.makeFormulaResourceInfo(flf))) {
		continue;
	    } 
	    canExecutedFormulas.add(flf);
	}	
	// 先にassertionをvalidateさせ、実行可能なunder assertionのformulaを記録させる
	ValidationFilterRecorder vfr = new ValidationFilterRecorder(checker);
	validate(flFormulaLink,validationInstance,fec,vfr);
	ValidationFilterReader vfrData = new ValidationFilterReader(vfr);
	Set<FLFormula> canExecutedFormulasAssertion = vfrData.getAcceptableFormulaeUnderAssertion();

	Chaining.ChainedList chainedList = chaining.getChainedList();
	chainedList.getRefereableInstancesAsInputFromBeginning();

	int size = chainedList.size();
	// Stage i lists the formulas that can run once the earlier stages have fixed their outputs.
	for( int i = 0; i < size; i++ ) {
	    List<FLFormula> executableFormulas = chainedList.getExecutableFormulas(i);
	    
	    List<FLFormula> executableFormulas_Filtered = new ArrayList<FLFormula>(executableFormulas.size());
	    for(int j = 0, jlen = executableFormulas.size(); j < jlen; j++) {
		FLFormula formula = executableFormulas.get(j);
		if(canExecutedFormulas.contains(formula) || canExecutedFormulasAssertion.contains(formula) ) {
		    executableFormulas_Filtered.add(formula);
		} else {
		    continue;
		}
	    }
	    executableFormulas = executableFormulas_Filtered;
	    
	    // fix input instances
	    {
		// A set gathers the input resources of every formula in the stage, so an input shared by
		// several formulas is fixed only once per stage.
		HashSet<Object> instances = new HashSet<Object>();
		int ct = executableFormulas.size();
		for(int j = 0; j < ct; j++) {
		    Object[] inputObjects = 
		        chaining.getFormulaInputInstances(executableFormulas.get(j));
		    for(Object inputObj : inputObjects) {
		        instances.add(inputObj);
		    }
		}
		Object[] inputResources = instances.toArray(new Object[0]);
		for(int j = 0, jlen =  inputResources.length; j < jlen; j++) {
		    try {
			InputInstance[] inputInstances = 
		            Chaining.getInputInstances(inputResources[j],fec);
			for(InputInstance inputInstance : inputInstances) {
			    inputInstance.fixedAsInput(fec.getErrorReporter());
			}
		    } catch(FormulaLinkEvaluateException ex) {
			fec.getErrorReporter().error(ex);
			// Any failure to resolve input instances reports the error and returns at once. The
			// remaining stages, the final report and the assertion run are all skipped.
			return stdOutputInstance;
		    }
		}
	    }

	    // under assertionのformulaはvalidationInstanceがあるときだけ実行する
	    for(int j = 0, ecount = executableFormulas.size(); j < ecount; j++) {
		FLFormula formula = executableFormulas.get(j);
		Object[] outputObjects = 
		    chaining.getFormulaOutputInstances(formula);
		for(Object outputObject: outputObjects) {
		    InputInstance[] inputInstances = null; 
		    try {
			inputInstances = Chaining.getInputInstances(outputObject,fec);
		    } catch (FormulaLinkEvaluateException ex) {
			fec.getErrorReporter().error(ex);
			return stdOutputInstance;
		    }
		    // Each output resource must resolve to exactly one OutputInstance. Zero, several, or
		    // an instance of another kind is error 1006, which returns at once.
		    if(inputInstances.length > 1 || inputInstances.length == 0 || !(inputInstances[0] instanceof OutputInstance)) {
			FLInstance inputOutputInstance = 
			   fsc.getChainig().getFLInstance(outputObject);
			String detail = MessageCreator.getMessage(
				"noRequiredOutputXBRLDocInfo", new Object[]{
				        inputOutputInstance.getName().toString(),FormulaUtils.getResourceLocLabel(inputOutputInstance)});
			ResourceInformation ri = fsc.makeVariableResourceInfo(inputOutputInstance);
			FormulaLinkEvaluateException fe = 
			    new FormulaLinkEvaluateException(
				1006,
				    new Object[]{ detail }, new Object[]{ ri });
			fec.getErrorReporter().error(fe);
			return stdOutputInstance;
		    }

		    OutputInstance errorInstance = (OutputInstance)inputInstances[0];
		    // The target decides how the formula runs. If the target is the standard input,
		    // nothing runs. Any other non-standard output gets a plain evaluation. For the
		    // standard output, a formula under an assertion runs only when validationInstance
		    // exists, and its results are captured in a ConsistencyFormulaOutput kept per formula
		    // in the context; every other formula runs plainly.
		    if(errorInstance != fec.getStdInputInstance()) {
			if(errorInstance != fec.getStdOutputInstance()) {
			    EVFLFormula.evaluate(formula,(OutputInstance)errorInstance,fec, null);
			} else {
			    if(canExecutedFormulasAssertion.contains(formula)) {
				if(validationInstance != null) {
				    ConsistencyFormulaOutput cfo = new ConsistencyFormulaOutput((OutputInstance)errorInstance);
				    EVFLFormula.evaluate(formula,(OutputInstance)errorInstance,fec,cfo);
				    fec.setConsistencyFormulaOutput(formula,cfo);
				} 
			    } else {
				EVFLFormula.evaluate(formula,(OutputInstance)errorInstance,fec, null);
			    }
			}
		    }
		}
	    }
		    
	    // 入力として参照可能になったinstanceをfixする
	    List<?> fixedInstances = chainedList.getRefereableInstancesAsInput(i);
	    for(int j = 0, jlen = fixedInstances.size(); j < jlen; j++) {
		Object canbeFixedInstance = fixedInstances.get(j);
		InputInstance[] inputInstances = null;
		try {
                    inputInstances = Chaining.getInputInstances(canbeFixedInstance,fec);
		}  catch (FormulaLinkEvaluateException ex) {
		    fec.getErrorReporter().error(ex);
		    return stdOutputInstance;
		}

		for(InputInstance inputInstance : inputInstances) {
		    inputInstance.fixedAsInput(fec.getErrorReporter());
		    if(inputInstance instanceof OutputInstance) {
			Instance outputEachInstance = inputInstance.getTargetInstance();
			// stdOutputInstanceの結果は最後に通知する
			if(outputEachInstance != stdOutputInstance) {
			    // The first instance resource of the input instance is the one reported as the
			    // FLInstance.
			    reportFinalResult(outputEachInstance,inputInstance.getInstanceResources()[0].getInstanceResource(),fec);
			}
		    }
		}
	    }
	}
	
	// The standard output is reported after all stages, so it includes every formula that wrote to
	// it.
	reportFinalResult(stdOutputInstance,fsc.getChainig().getStdOutputResource(),fec);

	// assertions
	validate(flFormulaLink,validationInstance,fec,vfrData);
	return stdOutputInstance;
    }

    /**
     * Adds the dimension schema location to the instance when its namespace is declared, and
     * reports the instance unless the context is validation-only. The resource information is null
     * when no FLInstance is given. Returns the same instance it received.
     */
    private static Instance reportFinalResult(Instance outputInstance, 
	    FLInstance outputFLInstance, FormulaEvalContext fec) throws FormulaLinkEvaluateException {
        FLXWandUtils.addSchemaLocationIfNsDeclared(outputInstance,
		"http://xbrl.org/2006/xbrldi","http://www.xbrl.org/2006/xbrldi-2006.xsd");

	if(!fec.isValidationOnly()) {
	    InstanceResourceInformation ri = null;
	    if(outputFLInstance != null) {
		ri = (InstanceResourceInformation)fec.getStaticContext().
			makeVariableResourceInfo(outputFLInstance);
	    }

	    fec.getResultReporter().formulaFinalResult(
		    outputInstance,ri);
	}
	
	return outputInstance;
    }
    
    /**
     * Runs validation with the context's default filter checker.
     */
    public static boolean validate(FLFormulaLink flFormulaLink,Instance validationInstance,FormulaEvalContext fec) 
    throws FormulaLinkEvaluateException {
	return validate(flFormulaLink,validationInstance,fec,null);
    }

    /**
     * Validates in two passes. The first pass walks the assertion sets. The second walks the
     * link's consistency, existence and value assertions, plus the value assertions deferred from
     * sets. A shared ObjectMarker lets an assertion reached both ways run only once. Each run of
     * Validator.validate returns 0 when the assertion was not evaluated (a message is logged), 2
     * when it failed, and any other value when it passed. The method returns true when nothing was
     * executed; otherwise it reports and returns the combined result. The finally block always
     * clears the under-validation flag and the temporary instance.
     */
    public static boolean validate(FLFormulaLink flFormulaLink,Instance validationInstance,FormulaEvalContext fec,
	    FilterChecker filterChecker) throws FormulaLinkEvaluateException {
	FormulaStaticContext fsc = fec.getStaticContext();

	boolean validationExecuted = false;
	boolean validationResult = true;
 

	TempOutputInstance tempOi = null;
	Set<String> skippedLinkRole = fec.getSkippedLinkroles();

	// default
	FilterChecker multiThreadFilterChecker = fec.getFormulaLinkFilterChecker();
	// パラメータで指定された場合はそちらを使う
	if( filterChecker != null) {
	    multiThreadFilterChecker = filterChecker;
	}
	
	ObjectMarker objectMarker = new ObjectMarker();
	
	try {
	    fec.setUnderValidation(true);
	
	    // validationInstanceがない場合は一時出力instanceを使う
	    if(validationInstance == null) {
		tempOi = fec.getStdTempOutputInstance();
		validationInstance = tempOi.getTargetInstance();
	    }

	    GNLLinkObjectList assellist = flFormulaLink.getAssertionSets();
	    // multiっぽいやつを抽出
	    List<FLAssertionSet> multiSets = new ArrayList<FLAssertionSet>();
	    ArrayList<FLResource> multiableAssertions = new ArrayList<FLResource>();

	    boolean multiableAssertionAvailable = false;
	    // Value assertions are deferred for multi-threaded running only in single-instance mode
	    // with more than one thread allowed.
	    if(fec.singleInstanceMode() && fec.getMaxThreadCount() > 1) {
		multiableAssertionAvailable = true;
	    }
	    
	    for(int i = 0, len = assellist.size(); i < len; i++) {
		FLAssertionSet assertionSet = (FLAssertionSet)assellist.get(i);
		GNLLinkModelList assLinks = assertionSet.getAssertionLinkModels(
			GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);

		if(assLinks.size() == 0) {
		    continue;
		}
		
		// skip対象のrole上のものだけか
		boolean skip = true;
		String roleUri = null;
		for(int j = 0,jlen = assLinks.size(); j < jlen ;j++) {
		    roleUri = ((GNLLinkModel)assLinks.get(j)).getOwnerXLinkDecl().getRole();
		    if(skippedLinkRole == null || !skippedLinkRole.contains(roleUri)) {
			skip = false;
			break;
		    }
		}
		if(skip) {
		    continue;
		}
		
		// フィルタを掛けさせる
		AssertionSetResourceInformation assertionSetResourceInformation =
			fsc.getAssertionSetResourceInformation(assertionSet);
		if(!multiThreadFilterChecker.acceptAssertionSet(assertionSetResourceInformation)) {
		    continue;
		}

		for(int k =0, klen = assLinks.size(); k < klen; k++) {
		    GNLLinkModel assLink = (GNLLinkModel)assLinks.get(k);
		    
		    FLResource flAssertion = (FLResource)assLink.getDestinationLinkObject();
		    
		    // Deferred value assertions go into multiableAssertions, and their set goes into
		    // multiSets at the same index. The second pass relies on these parallel indexes
		    // through multiSets.get(l). The deferral happens before the per-link role check below.
		    if(multiableAssertionAvailable && (flAssertion instanceof FLValueAssertion ) ) {
			multiSets.add(assertionSet);
			multiableAssertions.add(flAssertion);
			continue;
		    }
		    
		    roleUri = assLink.getOwnerXLinkDecl().getRole();
		    if(skippedLinkRole != null && skippedLinkRole.contains(roleUri)) {
			continue;
		    }
		    
		    if(multiThreadFilterChecker.acceptAssertion(assertionSetResourceInformation,
			fsc.makeAssertionResourceInfo(flAssertion))) {
			// In recording mode nothing is validated, so validationExecuted stays false. That pass
			// therefore returns true without calling assetFinalResult.
			if(multiThreadFilterChecker != null && multiThreadFilterChecker instanceof ValidationFilterRecorder) {
			    BooleanValue staticAnalysisResult = fsc.getStaticAnalysisResult(flAssertion);
			    if(staticAnalysisResult != null && staticAnalysisResult.booleanValue()) {
			        Validator.checkValidateTargetFormula(assertionSet,flAssertion,fec,
				    (ValidationFilterRecorder)multiThreadFilterChecker);
			    }
			} else {
			    BooleanValue staticAnalysisResultKey = fsc.getStaticAnalysisResult(flAssertion);
			    boolean staticAnalysisResult = staticAnalysisResultKey != null && staticAnalysisResultKey.booleanValue();
			    if(staticAnalysisResult) {
				// Validation goes ahead only when objectMarker.register accepts the assertion. The
				// same marker also decides for the second pass and for ValueAssertionMultiRunner.
				if(objectMarker.register(flAssertion)) {
				    ValidationFilterReader vfr = null;
				    // Recorded data is handed to the Validator only when the active checker is a
				    // ValidationFilterReader; otherwise null is passed.
				    if(multiThreadFilterChecker != null && multiThreadFilterChecker instanceof ValidationFilterReader) {
					vfr = (ValidationFilterReader)multiThreadFilterChecker;
				    }
				    String message = null;
				    int result = Validator.validate(assertionSet,flAssertion,validationInstance,fec,vfr);
				    if(0 != result) {
					validationExecuted = true;
					if(2 == result) {
					    validationResult = false;
					}
				    } else {
					// 評価されなかった
					message = MessageCreator.getMessage(
						"assertionNotEvaluated", 
						new Object[]{ FormulaUtils.getResourceLocLabel(flAssertion) });
					fec.getErrorReporter().message(message);
				    }
				}
			    } else {
				// static errorのためskip
				String message = MessageCreator.getMessage(
					"skipAssertionByStaticError", 
					new Object[]{ FormulaUtils.getResourceLocLabel(flAssertion) });
				fec.getErrorReporter().message(message);
			    }
			}
		    }
		}
	    }
	    List<FLResource> consistencyAssertions = new ArrayList<FLResource>();
	    {
		GNLLinkObjectList consistencyAssertionsGnl = flFormulaLink.getConsistencyAssertions();
	        for(int i = 0, len = consistencyAssertionsGnl.size(); i < len; i++) {
		    consistencyAssertions.add((FLResource)consistencyAssertionsGnl.get(i));
	        }
	    }
	    List<FLResource> existenceAssertions = new ArrayList<FLResource>();
	    {
	    	GNLLinkObjectList existenceAssertionsGnl = flFormulaLink.getExistenceAssertions();
	        for(int i = 0, len = existenceAssertionsGnl.size(); i < len; i++) {
		    existenceAssertions.add((FLResource)existenceAssertionsGnl.get(i));
	        }
	    }
	    List<FLResource> valueAssertions = new ArrayList<FLResource>();
	    {
	    	GNLLinkObjectList valueAssertionGnl = flFormulaLink.getValueAssertions();
	        for(int i = 0, len = valueAssertionGnl.size(); i < len; i++) {
		    valueAssertions.add((FLResource)valueAssertionGnl.get(i));
	        }
	    }

	    // Index 3 holds the value assertions deferred from sets. It is the only list whose entries
	    // have an assertion set attached.
	    List[] assertions = new ArrayList[] {
		consistencyAssertions,
		existenceAssertions,
		valueAssertions,
		multiableAssertions // multiable assertion
	    };
 
	    // The multi-threaded runner is used only when both conditions hold and there are at least
	    // two value assertions counting both lists. Example: one value assertion and no deferred
	    // ones runs sequentially. When the runner is used, indexes 2 and 3 become empty lists, so
	    // the loop below skips them.
	    if(!fec.singleInstanceMode() || fec.getMaxThreadCount() <= 1 || valueAssertions.size()+multiableAssertions.size() <= 1) {
		// skip
	    } else {
		// value assertionはmulti runnerで処理する
		assertions[2] = new ArrayList<FLResource>();
		assertions[3] = new ArrayList<FLResource>();
		ValueAssertionMultiRunner vamr = new ValueAssertionMultiRunner(fec.getMaxThreadCount(), fec,objectMarker);
		vamr.validate(multiSets,multiableAssertions,valueAssertions);
		boolean vamrResult = vamr.finalResult();
		if(!vamrResult) {
		    validationResult = false;
		}
		if(vamr.evaluated()) {
		    validationExecuted = true;
		}
	    }
	    for(int m = 0, mlen = assertions.length; m < mlen; m++) {
		List flResources = assertions[m];
		
		int flLen = flResources.size();
		for(int l = 0; l < flLen; l++ ) {
		    FLResource flResource = (FLResource)flResources.get(l);
		    boolean skip = false;
		    // A consistency assertion is skipped when it has no formula links at all, or when
		    // every one of its formula links lies on a skipped role.
		    if(flResource instanceof FLConsistencyAssertion ) {
			GNLLinkModelList flFormulaLinks = 
			    ((FLConsistencyAssertion)flResource).getFormulaLinkModels(
				    GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
			skip = true;
			if(flFormulaLinks.size() != 0) {
			    String roleUri = null;

			    for(int j = 0, jlen = flFormulaLinks.size(); j < jlen ;j++) {
				roleUri = flFormulaLinks.get(j).getOwnerXLinkDecl().getRole();
				if(skippedLinkRole == null || !skippedLinkRole.contains(roleUri)) {
				    skip = false;
				    break;
				}
			    }
			}
		    } else {
			String roleUri = flResource.getDefinitionLocatorOwnerLinkDecl().getRole();
			if(skippedLinkRole != null && skippedLinkRole.contains(roleUri)) {
			    skip = true;
			}
		    }
		    if(skip) {
			continue;
		    }

		    FLAssertionSet assertionSet = null;
		    AssertionSetResourceInformation assertionSetResourceInformation = null;
		    // For the three plain lists the assertion set and its information stay null. Those
		    // assertions are therefore passed to the checker and the Validator without a set.
		    if(m == 3) {
			// multiable assertion
			assertionSet = (FLAssertionSet)multiSets.get(l);
			assertionSetResourceInformation = fsc.getAssertionSetResourceInformation(assertionSet);
		    }

		    if(multiThreadFilterChecker.acceptAssertion(assertionSetResourceInformation,
			fsc.makeAssertionResourceInfo(flResource))) {
		        if(multiThreadFilterChecker != null && multiThreadFilterChecker instanceof ValidationFilterRecorder) {
		    	    BooleanValue staticAnalysisResult = fsc.getStaticAnalysisResult(flResource);
			    if(staticAnalysisResult != null && staticAnalysisResult.booleanValue()) {
			        Validator.checkValidateTargetFormula(assertionSet,flResource,fec,
				    (ValidationFilterRecorder)multiThreadFilterChecker);
			    }
		        } else {
			    BooleanValue staticAnalysisResultKey = fsc.getStaticAnalysisResult(flResource);
			    boolean staticAnalysisResult = staticAnalysisResultKey != null && staticAnalysisResultKey.booleanValue();
			    if(staticAnalysisResult) {
				if(objectMarker.register(flResource)) {
				    ValidationFilterReader vfr = null;
				    if(multiThreadFilterChecker != null && multiThreadFilterChecker instanceof ValidationFilterReader) {
					vfr = (ValidationFilterReader)multiThreadFilterChecker;
				    }
				    String message = null;
				    int result = Validator.validate(assertionSet,flResource,validationInstance,fec,vfr);
				    if(0 != result) {
					validationExecuted = true;
					if(2 == result) {
					    validationResult = false;
					}
				    } else {
					// 評価されなかった
					message = MessageCreator.getMessage(
						"assertionNotEvaluated", new Object[]{ FormulaUtils.getResourceLocLabel(flResource) });
					fec.getErrorReporter().message(message);
				    }
				}
			    } else {
				// static errorのためskip
				String message = MessageCreator.getMessage(
					"skipAssertionByStaticError", new Object[]{ FormulaUtils.getResourceLocLabel(flResource) });
				fec.getErrorReporter().message(message);
			    }
			} 
		    }
		}
	    }
	    
	    // When no assertion was evaluated, no final result is reported and the method returns
	    // success.
	    if(!validationExecuted) {
		return true;
	    }  else {
		fec.getResultReporter().assetFinalResult(validationResult);
		return validationResult;
	    }
	} finally {
	    fec.setUnderValidation(false);
	    if(tempOi != null) {
		tempOi.clearInstanceInfo();
	    }
	}
    }

    /**
     * When no formula depends on a missing global and no must-bind globals exist, both stored maps
     * are cleared and an empty map is returned. Otherwise instance variables are bound first and
     * then parameters, each map is stored in the context, and the returned map is a copy of the
     * parameter map with the instance map added.
     */
    public static VariableMap updateGlobalVar(
	    Set<QName> missingFormulaDependVars,FormulaEvalContext fmlEvcon) throws FormulaLinkEvaluateException {
	
	VariableMap result = null;
	if(missingFormulaDependVars.size() == 0 && !fmlEvcon.getStaticContext().hasMustGlobalVars()) {
	    fmlEvcon.setGlobalInstanceVariableMap(null);
	    fmlEvcon.setGlobalParameterMap(null);
	    return EmptyVariableMap.getInstance();
	}
	
	VariableMap gInstanceResultMap = null;
	VariableMap gParameterResultMap = null;
	
	gInstanceResultMap = bindGlobalInstanceVars(missingFormulaDependVars,fmlEvcon);
	// save
	fmlEvcon.setGlobalInstanceVariableMap(gInstanceResultMap);
	
	gParameterResultMap = bindGlobalParameters(missingFormulaDependVars,fmlEvcon);
	// save
	fmlEvcon.setGlobalParameterMap(gParameterResultMap);
	
	// merge.
	if(gParameterResultMap == null && gInstanceResultMap == null) {
	    result = EmptyVariableMap.getInstance();
	} else {
	    result = new VariableMapImpl((VariableMapImpl)gParameterResultMap);
	    ((VariableMapImpl)result).add((VariableMapImpl)gInstanceResultMap);
	}
	return result;
    }
    
    /**
     * Picks the initialized global instance resources that are either missing for the formula or
     * in the must-bind set. When the standard input instance is requested and the chaining defines
     * no standard input resource, it is bound directly to the root node of the standard input
     * target. An XPathException during that step leaves it unbound.
     */
    private static VariableMap bindGlobalInstanceVars(
	    Set<QName> missingFormulaDependVars,FormulaEvalContext fmlEvcon) throws FormulaLinkEvaluateException {
	FormulaStaticContext fsc = fmlEvcon.getStaticContext();
	
	EVVariableResource[] iParams = fsc.getInitializedGlobalInstanceResources();
	ArrayList<EVVariableResource> globalInstanceArray = 
	    new ArrayList<EVVariableResource>(iParams.length);
	
	// instance
	// 必要なもののみを抜き出す
	for(int i =0, len = iParams.length; i < len; i++) {
	    QName iPName = iParams[i].getName();
	    if(!(missingFormulaDependVars.contains(iPName) || fsc.containsMustGlobalVarName(iPName))) {
		continue;
	    }
	    globalInstanceArray.add(iParams[i]);
	}
	VariableMapImpl boundInstanceVars = (VariableMapImpl)bindVariables(
		globalInstanceArray.toArray(new EVVariableResource[0]),fmlEvcon);
	if (missingFormulaDependVars.contains(InputInstanceResource.STANDARD_INPUT_INSTANCE_QNAME) 
		|| fsc.containsMustGlobalVarName(InputInstanceResource.STANDARD_INPUT_INSTANCE_QNAME)) {
	    if(fmlEvcon.getStaticContext().getChainig().getStdInputResource() == null) {
		try {
		    // bindVariables returns null when no instance resource was selected, so a new map is
		    // created to hold the standard input binding.
		    if(boundInstanceVars == null) {
			boundInstanceVars = new VariableMapImpl();
		    }
		    Node rootNode = fmlEvcon.getStdInputInstance().getTargetInstanceRoot();
		    Item item = rootNode;
		    boundInstanceVars.setValue(
			    "http://xbrl.org/2010/variable/instance"
			    , "standard-input-instance" ,
			    null, XPath2Utils.items2Variant(new Item[]{ item }));
		} catch (XPathException e) {
		    // ignore
		}
	    }
	}
	return boundInstanceVars;
    }

    /**
     * Walks the dependency-sorted parameters from last to first. Each needed parameter flags
     * itself and every earlier parameter to which hasRefferencedPath finds a path from it. A
     * parameter flagged only as a dependency does not search further itself. Example: sorted [A,
     * B, C], only C is needed, and C refers to B. At i=2, C is flagged and B is flagged through
     * the path. At i=1, B is not needed and is skipped. The result is [B, C], bound in sorted
     * order.
     */
    private static VariableMap bindGlobalParameters(
	    Set<QName> missingFormulaDependVars,
	    FormulaEvalContext fmlEvcon) throws FormulaLinkEvaluateException {
	FormulaStaticContext fsc = fmlEvcon.getStaticContext();
	
	EVVariableResource[] iParams = fsc.getInitializedGlobalParameterResources();
	boolean[] shouldFlag = new boolean[iParams.length];
	// 依存しているパラメータを調べる
	for(int i =iParams.length - 1; i >= 0; i--) {
	    QName iPName = iParams[i].getName();
	    if(!(missingFormulaDependVars.contains(iPName) || fsc.containsMustGlobalVarName(iPName))) {
		continue;
	    }
	    shouldFlag[i] = true;
	    for(int j = 0; j < i; j++) {
		if(shouldFlag[j]) {
		    continue;
		}
		if(FormulaUtils.hasRefferencedPath(
			iParams[j].getName(),
			iParams[i],
			iParams)) {
		    shouldFlag[j] = true;
		}
	    }
	}
	ArrayList<EVVariableResource> globalInstanceArray = 
	    	new ArrayList<EVVariableResource>(iParams.length);
	for(int i = 0, len = iParams.length; i < len; i++) {
	    if(shouldFlag[i]) {
		globalInstanceArray.add(iParams[i]);
	    }
	}
	
	VariableMap paramResultMap = bindVariables(
		globalInstanceArray.toArray(new EVVariableResource[0]),fmlEvcon);
	return paramResultMap;
    }

    
    /**
     * Returns null for an empty list without creating a binder. Otherwise only the first bound set
     * from VariableBinder is used. A null set is turned into an exception from the binder's error:
     * a FormulaLinkEvaluateException is rethrown as is, an XPathException is wrapped as an XPath
     * error, and anything else becomes an internal error.
     */
    private static VariableMap bindVariables(EVVariableResource[] globalVars, FormulaEvalContext fmlEvcon) 
		throws FormulaLinkEvaluateException {
	VariableMap vm = null;
	
	if(globalVars.length > 0) {
	    VariableBinder binder = new VariableBinder(globalVars);
	    
	    vm = binder.nextBoundVariableSet(fmlEvcon);
	    if(vm == null) {
		Throwable t = binder.getError();
		if(t instanceof FormulaLinkEvaluateException) {
		    throw (FormulaLinkEvaluateException)t;
		} else if (t instanceof XPathException) {
		    throw FormulaUtils.createXPathErrorInFLResource( t, null, null, null,fmlEvcon);
		} else {
		    throw FormulaUtils.createInternalError(t);
		}
	    }
	}
	return vm;
    }

}
