/*
 * Holds the results of static analysis for one formula variable set: its ordered variable
 * resources, local parameter names, group filters, classified preconditions and implicit-filtering
 * delegation tables. The constructor records only the variable set, its aspect model type and its
 * preconditions. Everything else is filled by staticInitialize, which checks preconditions, group
 * filters and variables in a fixed order, throws FormulaLinkEvaluateException at the first error,
 * then re-sorts the variables and regroups each fact variable's filters. Before a successful
 * staticInitialize, the getters return the field defaults: null, an empty array or an empty set.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilterResource;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.formula.FactVariableResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VariableSetResourceInformation 
{
	/**
	 * Shared empty array, so variableOrderedList is never null before initialization and
	 * getEVVariableResource simply finds nothing.
	 */
	private static final EVVariableResource[] NO_VARIABLE_RESOURCE = new EVVariableResource[0];
	private final FLVariableSet flVarSet;
	/**
	 * Set to true only on the last step of a staticInitialize run that reaches its end.
	 */
	private boolean initialized = false;
	private EVVariableResource[] variableOrderedList = NO_VARIABLE_RESOURCE;
	private boolean implicitFiltering = false;
	private final int aspectModelType;
	private final FLPrecondition[] preconditions;
	/**
	 * Stays null, not an empty array, when no precondition refers to a name outside the global and
	 * local parameter names.
	 */
	private FLPrecondition[] preconditionsWithFactGeneralVar = null;
	/**
	 * Stays null when every precondition refers to at least one name outside the global and local
	 * parameter names.
	 */
	private FLPrecondition[] preconditionsWithNoFactGeneralVar = null;
	/**
	 * Holds the same preconditions that go into preconditionsWithNoFactGeneralVar, so
	 * canCachePreconditon answers from this set.
	 */
	private Set<FLPrecondition> canCachePreconditons = new HashSet<FLPrecondition>();
	/**
	 * Passed into the FormulaUtils resolution calls during staticInitialize and later read to
	 * classify preconditions; the getter returns this same instance.
	 */
	private Set<QName> referedGlobalParamNameStaticSet = new HashSet<QName>();
	private EVFilterResource[] groupFilterResources = null;
	/**
	 * Indexed by the aspect id that AspectInfo.getAspectIdOfAspectType gives. A slot stays null
	 * unless implicit filtering fills it in staticInitialize.
	 */
	private FLFactVariable[][] delegateMatchFilterToImplicitFilterVarSet = new FLFactVariable[AspectInfo.ASPECT_TYPE_NUM][];
	/**
	 * Null when the sorted list holds no parameter-type variable, so readers must check for null
	 * before using it.
	 */
	private QName[] localParams = null;
	private PseudoCompositeFilterResource pseudoGroupFilterResource = null;
	
	public VariableSetResourceInformation( FLVariableSet varSet ) 
	{
		flVarSet = varSet;
		aspectModelType = AspectInfo.getAspectModelType(varSet.getAspectModel());
		preconditions = FormulaUtils.getPreconditions(varSet);
		final int numberOfAspectType = delegateMatchFilterToImplicitFilterVarSet.length;
		for ( int i = 0; i < numberOfAspectType; i++ ) {
			delegateMatchFilterToImplicitFilterVarSet[i] = null;
		}
	}
	
	public boolean isImplicitFiltering()
	{
		return implicitFiltering;
	}
	
	public EVVariableResource[] getVariableOrderedList()
	{
		return variableOrderedList;
	}
	
	public int getAspectModelType()
	{
		return aspectModelType;
	}
	
	public String getAspectModel()
	{
		return flVarSet.getAspectModel();
	}

	public FLVariableSet getVariableSet()
	{
		return flVarSet;
	}
	
	public Set<QName> getReferedGlobalParaNames()
	{
		return referedGlobalParamNameStaticSet;
	}

	public FLPrecondition[] getPreconditionsWithNoFactGeneralVar() 
	{
		return preconditionsWithNoFactGeneralVar;
	}
	
	public FLPrecondition[] getPreconditionsWithFactGeneralVar() 
	{
		return preconditionsWithFactGeneralVar;
	}

	public boolean canCachePreconditon(FLPrecondition preconditionQ)
	{
		return canCachePreconditons.contains(preconditionQ);
	}
	
	public EVFilterResource[] getGroupFilterResources()
	{
		return groupFilterResources;
	}

	/**
	 * Linear scan that compares by identity (==), not equals. It returns null when no entry wraps
	 * the given variable, and always returns null before initialization, because the list is then
	 * empty.
	 */
	public EVVariableResource getEVVariableResource(FLVariable variable)
	{
		final int numberOfVars = variableOrderedList.length;
		for ( int i = 0; i < numberOfVars; ++i ) {
			if ( variableOrderedList[i].getIncludedVariable() == variable ) {
				return variableOrderedList[i];
			}
		}
		return null;
	}

	/**
	 * Null when no parameter-type variables exist or before initialization.
	 */
	public QName[] getLocalParaNames() 
	{
		return localParams;
	}
	
	public PseudoCompositeFilterResource getPseudoGroupFilterResource()
	{
		return pseudoGroupFilterResource;
	}
	
	/**
	 * Same as the three-argument form with no outer variable names.
	 */
	public boolean staticInitialize(
			FormulaStaticContext formulaStaticContext, 
			final ErrorReporter errorReporter) throws FormulaLinkEvaluateException, FormulaLinkLoadException 
	{
		return staticInitialize(formulaStaticContext, errorReporter, null);
	}
	
	/**
	 * Returns true once the analysis is complete, or at once if an earlier run already completed
	 * it. Returns false when a variable's own static analysis fails. Every other problem throws,
	 * with a numeric code and a message: 208 for an unresolved dependency, 204 for an unknown
	 * custom function, 1005 for a cyclic boolean filter, 203 for an aspect model mismatch, 202 for
	 * a variable referenced from a group filter, 207 for the unknown aspect model case, 201 for a
	 * variable cycle, 210 for duplicate names and 217 for a variable referenced in a fallback
	 * value.
	 */
	public boolean staticInitialize(
			FormulaStaticContext formulaStaticContext, 
			final ErrorReporter errorReporter,
			VariablesScopeNameSet namesOfOuterVars) throws FormulaLinkEvaluateException, FormulaLinkLoadException 
	{
		// The flag is set only when the analysis has completed, so after a first call that threw
		// or returned false, a later call repeats the analysis.
		if ( initialized ) {
			return true;
		}

		// Initial ordering only; the list is replaced again after the cycle check, and every check
		// from then on works on the re-sorted order.
		variableOrderedList = FormulaUtils.getOrderedVariables(flVarSet, null);
		
		// check refered variables (preconditions)
		final int numberOfPreconditions = preconditions.length;
		for ( int i = 0; i < numberOfPreconditions; i++ ) {
			// Prepares the precondition in the static context before its references and functions
			// are examined below.
			formulaStaticContext.initializeWhereNeeded(preconditions[i]);
			// Resolves the names the precondition refers to against the set's variables, the
			// collected global parameter names and any outer-scope names; a non-null result is the
			// first name that none of these supply.
			QName refedUndefVar = FormulaUtils.getUnresolveDependencyVarName(preconditions[i], variableOrderedList, referedGlobalParamNameStaticSet, namesOfOuterVars, formulaStaticContext);
			if (refedUndefVar != null) {
				String message = MessageCreator.getMessage("unresolvedDependency",  new Object[]{refedUndefVar.toString(), FormulaUtils.getResourceLocLabel(flVarSet)});
		    	throw new FormulaLinkEvaluateException(208, 
		    			new Object[]{message}, new Object[]{
		    			refedUndefVar.getNamespaceURI(),
		    			refedUndefVar.getLocalName(),
		    			preconditions[i]. getDefinitionLocatorId(),
		    			preconditions[i].getOwnerLinkbase().getSystemId(),
		    			preconditions[i]});
			}
			// check unknown custom function
	    	QName unknownFunc = FormulaUtils.getUnknownFuncName(preconditions[i], formulaStaticContext);
	    	if ( unknownFunc != null ) {
	    		String message = MessageCreator.getMessage("noCustomFunctionSignature",  new Object[]{unknownFunc.toString(), FormulaUtils.getResourceLocLabel(preconditions[i])});
	        	throw new FormulaLinkEvaluateException(204, new Object[]{message}, 
    	    			new Object[]{
	        			unknownFunc.getNamespaceURI(),
	        			unknownFunc.getLocalName(),
	        			preconditions[i]. getDefinitionLocatorId(),
	        			preconditions[i].getOwnerLinkbase().getSystemId(),
	        			preconditions[i]});
	    	}
	    	// Adds the global parameter names this call finds for the precondition to
	    	// referedGlobalParamNameStaticSet, so later resolution and precondition classification
	    	// see them.
	    	FormulaUtils.setGlobalParamNameFromCFI(preconditions[i], referedGlobalParamNameStaticSet, formulaStaticContext); 
		}
		
		int numberOfGroupFilters = 0;
		// Kept in the field; its length also decides hasGroupFilter, which is passed to every
		// variable's initialize further down.
		groupFilterResources = formulaStaticContext.getFilterResources(flVarSet);
		numberOfGroupFilters = groupFilterResources.length;
		boolean hasGroupFilter = numberOfGroupFilters > 0;
		// A cyclic boolean filter is wrapped in an InvalidFormulaException, and that exception's
		// description becomes the message of the thrown error.
		FLFilter cyclicFilter = FormulaUtils.getCyclicBooleanFilter(groupFilterResources, formulaStaticContext);
		if ( cyclicFilter != null ) {
			String message = MessageCreator.getMessage("BF_CyclicBooleanFilter", 
					new Object[]{FormulaUtils.getResourceLocLabel(cyclicFilter), FormulaUtils.getResourceLocLabel(flVarSet)});
			InvalidFormulaException invalidFormulaException = new InvalidFormulaException(InvalidFormulaException.FJE_CYCLIC_BOOLEAN_FILTER_ERROR, new Object[]{message}, 
					new Object[]{
					cyclicFilter.getDefinitionLocatorId(),
					cyclicFilter.getOwnerLinkbase().getSystemId()});
			throw new FormulaLinkEvaluateException(1005, new Object[]{invalidFormulaException.getDescription()}, new Object[]{
					invalidFormulaException});
		}

		// Error 203 reports the set as a whole, through makeVariableSetResourceInfo, rather than
		// the mismatched filter's own locator.
		FLFilter mismatched = FormulaUtils.getMismatchedFilter(aspectModelType, groupFilterResources, formulaStaticContext);
		if (mismatched != null) {
			ResourceInformation info = formulaStaticContext.makeVariableSetResourceInfo(flVarSet);
			String message = MessageCreator.getMessage("filterAspectModelMismatch", 
					new Object[]{FormulaUtils.getResourceLocLabel(mismatched), FormulaUtils.getResourceLocLabel(flVarSet)});
	        throw new FormulaLinkEvaluateException(203, new Object[]{message}, new Object[]{
	        		info});
		}
		// Filters are statically initialized only after the cycle and mismatch checks have passed.
		FormulaUtils.staticIinitializeFilters(groupFilterResources, formulaStaticContext);
		
		// check unresolved dependency and Unknown custome function
		{	
			Set refQNameSet = new HashSet();
			Set funcNameSet = new HashSet();
			// Fills the two raw sets with the names the group filters refer to and the function
			// names they call; converting them to arrays below drops any duplicates.
			FormulaUtils.checkFilterRefQName(groupFilterResources, refQNameSet, funcNameSet, formulaStaticContext);
			QName[] refQNameArray = (QName[])refQNameSet.toArray(new QName[0]);
			QName[] filterFuncNameArray = (QName[])funcNameSet.toArray(new QName[0]);
			QName unresolveVar = null;
			QName unknownFunc = null;
	
			QName[] definedParaNames = formulaStaticContext.getDefinedParameterAndInstanceNames();
			// Passes the full list length, so the resolution itself may use every variable of the
			// set. The next check then rejects any variable other than a parameter, leaving group
			// filters only parameters, global names and outer names.
			unresolveVar = FormulaUtils.getUnresolveDependencyVarName(refQNameArray, variableOrderedList, variableOrderedList.length, definedParaNames, referedGlobalParamNameStaticSet, namesOfOuterVars);
			if (unresolveVar != null) {
				String message = MessageCreator.getMessage("unresolvedDependency",  new Object[]{unresolveVar.toString(), FormulaUtils.getResourceLocLabel(flVarSet)});
		    	throw new FormulaLinkEvaluateException(208, new Object[]{message}, 
		    			new Object[]{
		    			unresolveVar.getNamespaceURI(),
		    			unresolveVar.getLocalName(),
		    			flVarSet. getDefinitionLocatorId(),
		        		flVarSet.getOwnerLinkbase().getSystemId(),
		        		flVarSet
		        		});
			}
			// check unknown custom function
			unknownFunc = FormulaUtils.getUnknownFuncName(flVarSet, filterFuncNameArray, formulaStaticContext);
			if ( unknownFunc != null ) {
				String message = MessageCreator.getMessage("noCustomFunctionSignature",  new Object[]{unknownFunc.toString(), FormulaUtils.getResourceLocLabel(flVarSet)});
				throw new FormulaLinkEvaluateException(204, new Object[]{message}, 
		    			new Object[]{
	        			unknownFunc.getNamespaceURI(),
	        			unknownFunc.getLocalName(),
	        			flVarSet. getDefinitionLocatorId(),
	        			flVarSet.getOwnerLinkbase().getSystemId(),
	        			flVarSet});
			}
			// named variables must not be referenced from group filters
			EVVariableResource referencedVar = FormulaUtils.getReferencedVarExceptParameter(refQNameArray, variableOrderedList);
			if (referencedVar != null) {
				String message = MessageCreator.getMessage("variableReferenceNotAllowed", 
						new Object[]{referencedVar.getName().toString(), FormulaUtils.getResourceLocLabel(flVarSet)});
				ResourceInformation info = formulaStaticContext.makeVariableSetResourceInfo(flVarSet);
				throw new FormulaLinkEvaluateException(202, new Object[]{message}, 
						new Object[]{
						referencedVar.getName().getNamespaceURI(),
						referencedVar.getName().getLocalName(),
						info});
			}
			// Adds the global parameter names this call finds for the group filters' functions to
			// the shared set.
			FormulaUtils.setGlobalParamNameFromCFI(filterFuncNameArray, referedGlobalParamNameStaticSet, formulaStaticContext);
		}
		
		// implicit filtering
		implicitFiltering = false;
		// An absent implicit-filtering attribute leaves the flag false.
		BooleanValue imfiFlag = flVarSet.getImplicitFiltering();
		if (imfiFlag != null) {
			implicitFiltering = imfiFlag.booleanValue();
		}
		// check unknown aspect-model
		if (aspectModelType == 2) {
			// This check comes after the precondition and group filter checks, so a set with an
			// unknown aspect model can report one of those errors first.
			String message = MessageCreator.getMessage("unknownAspectModel", 
					new Object[]{flVarSet.getAspectModel(), FormulaUtils.getResourceLocLabel(flVarSet)});
			ResourceInformation info = formulaStaticContext.makeVariableSetResourceInfo(flVarSet);
	        throw new FormulaLinkEvaluateException(207, new Object[]{message}, new Object[]{
	        		info});
		}
		
		// initialize variables 
		int numberOfVariables = variableOrderedList.length;
		// Type 0 entries are fact variables and type 1 are general variables, as the casts
		// require. Other types are skipped. The first failure returns false at once, leaving the
		// remaining variables and all later steps undone.
		for ( int i = 0; i < numberOfVariables; i++ ) {
			FLResource variableQ = variableOrderedList[i].getIncludedVariable();
			boolean status = true;
			
			switch ( variableOrderedList[i].getVariableType() ) {
			case EVVariableResource.VARIABLE_TYPE_FACT :
				status = EVFLFactVariable.staticAnalysis((FLFactVariable)variableQ, aspectModelType, formulaStaticContext, errorReporter);
				break;
			case EVVariableResource.VARIABLE_TYPE_GENERAL:
				status = EVFLGeneralVariable.staticAnalysis((FLGeneralVariable)variableQ, formulaStaticContext, errorReporter);
				break;
			default:
				break;
			}
			// Returning false leaves initialized false, but fields already set above, such as
			// groupFilterResources, keep their new values.
			if ( status == false ) {
				return false;
			}
		}
		
		// setup implicit model delegate
		if (implicitFiltering) {
			// Each of the three lookups passes a fixed pair of codes. When a lookup returns a
			// non-null set of match filters, the fact variables that
			// changeModelDeltegateToImplicitFiliter returns fill one slot of the delegation table.
			// Slots whose lookup returns null keep their earlier value.
			Set matchFilterSet = FormulaUtils.getMatchFilterSetForDelegateImplicitFilter((short) 1, variableOrderedList, formulaStaticContext);
			if (matchFilterSet != null) {
				delegateMatchFilterToImplicitFilterVarSet[AspectInfo.getAspectIdOfAspectType(0)] = 
							FormulaUtils.changeModelDeltegateToImplicitFiliter(variableOrderedList,
									(short) 9, matchFilterSet, formulaStaticContext);
			}
			matchFilterSet = FormulaUtils.getMatchFilterSetForDelegateImplicitFilter((short) 2, variableOrderedList, formulaStaticContext);
			if (matchFilterSet != null) {
				delegateMatchFilterToImplicitFilterVarSet[AspectInfo.getAspectIdOfAspectType(9)] = 
							FormulaUtils.changeModelDeltegateToImplicitFiliter(variableOrderedList,
									(short) 10, matchFilterSet, formulaStaticContext);
			}
			matchFilterSet = FormulaUtils.getMatchFilterSetForDelegateImplicitFilter((short) 4, variableOrderedList, formulaStaticContext);
			if (matchFilterSet != null) {
				delegateMatchFilterToImplicitFilterVarSet[AspectInfo.getAspectIdOfAspectType(3)] = 
							FormulaUtils.changeModelDeltegateToImplicitFiliter(variableOrderedList,
									(short) 6, matchFilterSet, formulaStaticContext);
			}
		}

		final int nVars = variableOrderedList.length;
		for ( int i = 0; i < nVars; ++i ) {
			// Every variable, of any type, is initialized with the same hasGroupFilter flag before
			// the cycle check reads the list.
			variableOrderedList[i].initialize(hasGroupFilter, formulaStaticContext);
		}
		
		// cyclic dependency check
		QName cyclicVarName1 = FormulaUtils.getCyclicVarName(variableOrderedList);
		// Error 201 names one variable found on a cycle.
		if ( cyclicVarName1 != null ) {
			ResourceInformation info = formulaStaticContext.makeVariableSetResourceInfo(flVarSet);
			String message = MessageCreator.getMessage("cyclicDependencies", new Object[]{cyclicVarName1.toString(), FormulaUtils.getResourceLocLabel(flVarSet)});
	        throw new FormulaLinkEvaluateException(201, new Object[]{message},
	        		new Object[]{
	        			cyclicVarName1.getNamespaceURI(),
	        			cyclicVarName1.getLocalName(),
	        			info 
	        			});
		}
		
		// From here on, the stored list and every loop below use this new order, including the
		// per-position dependency check.
		variableOrderedList = FormulaUtils.sortVariableOrderEx(variableOrderedList);
		
		// check duplicated names of variables
		{
			// Duplicate names are looked for only after sorting; error 210 reports the first one
			// found.
			QName duplicatedNameQ = FormulaUtils.getDuplicatedName(variableOrderedList);
			if ( duplicatedNameQ != null ) {
				String message = MessageCreator.getMessage("duplicateVariableNames", 
						new Object[]{duplicatedNameQ.toString(), FormulaUtils.getResourceLocLabel(flVarSet)});
				ResourceInformation info = formulaStaticContext.makeVariableSetResourceInfo(flVarSet);
				throw new FormulaLinkEvaluateException(210, new Object[]{message},
						new Object[]{
						duplicatedNameQ.getNamespaceURI(),
						duplicatedNameQ.getLocalName(),
						info 
				});
			}
		}
		
		// For each fact variable, covered aspects are set first, then the aspect-cover filter
		// infos, and then the AspectInfo renews those infos, so that step sees both earlier
		// results.
		for (int i = 0, end = variableOrderedList.length; i < end; i++) {
			if (variableOrderedList[i].getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
				FLFactVariable fvQ = (FLFactVariable)variableOrderedList[i].getIncludedVariable();
				AspectInfo aspectInfo = variableOrderedList[i].getAspectInfo();
				FormulaUtils.setStaticCoveredAspects(fvQ, aspectInfo, formulaStaticContext);
				FormulaUtils.setAspectCoverFilterInfos(fvQ, aspectInfo, formulaStaticContext);
				aspectInfo.renewAspectCoverFilterInfos(formulaStaticContext);
			}
		}
		
		{
			int numberOfVars = variableOrderedList.length;
			for ( int i = 0; i < numberOfVars; i++ ){
				if ( variableOrderedList[i].getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT){
					FLResource variableQ = variableOrderedList[i].getIncludedVariable();
					ExprQNameSinker exprQNameSinker = formulaStaticContext.getExprQNameSinker(variableQ);
					// A fact variable with no expression name sink, or with no global names in it,
					// is skipped.
					if (exprQNameSinker != null) {
						QName[] varNames = exprQNameSinker.getGlobalVariableQNames();
						if (varNames != null) {
							// check named variables reference in fallback-value
							EVVariableResource referecedVar = FormulaUtils.getReferencedVarExceptParameter(varNames, variableOrderedList);
							if (referecedVar != null) {
								FLFactVariable fvQ = (FLFactVariable)variableOrderedList[i].getIncludedVariable();
								// The variable's resource info is cast to
								// FactVariableResourceInformation and travels in error 217 with
								// the referenced name.
								FactVariableResourceInformation vrInfo = (FactVariableResourceInformation)formulaStaticContext.makeVariableResourceInfo(fvQ);
								String message = MessageCreator.getMessage("variableReferenceNotAllowedInFallback", 
										new Object[]{referecedVar.getName().toString(), FormulaUtils.getResourceLocLabel(fvQ)});
								throw new FormulaLinkEvaluateException(217, 
										new Object[]{message}, new Object[]{referecedVar.getName().getNamespaceURI(),
										referecedVar.getName().getLocalName(),vrInfo});
							}
						}
					}
				}
			}
		}
		
		{
			// for static validation
			Object fvVRI = null;
			QName[] definedParaNames = formulaStaticContext.getDefinedParameterAndInstanceNames();
			for(int i =0, end = variableOrderedList.length; i < end; i++){
				// Passes i as the count of list entries where the group-filter check passed the
				// full length. For the third variable (i = 2) the count is 2, and for the first
				// variable it is 0.
				QName unresolveVar = FormulaUtils.getUnresolveDependencyVarName(variableOrderedList[i].getRefVarQNames(), 
						variableOrderedList, i, definedParaNames, referedGlobalParamNameStaticSet, namesOfOuterVars);
				if (unresolveVar != null){
					FLResource varQ = variableOrderedList[i].getIncludedVariable();
					String message = MessageCreator.getMessage("unresolvedDependency",  new Object[]{unresolveVar.toString(), FormulaUtils.getResourceLocLabel(varQ)});
			    	throw new FormulaLinkEvaluateException(208, new Object[]{message}, 
			    			new Object[]{
			    			unresolveVar.getNamespaceURI(),
			    			unresolveVar.getLocalName(),
			    			varQ.getDefinitionLocatorId(),
			        		varQ.getOwnerLinkbase().getSystemId(),
			        		varQ
			        		});
				}
			}
			for(int i =0, end = variableOrderedList.length; i < end; i++){
				// Unknown custom functions are checked only after all dependency checks above
				// pass, so an unresolved name is reported before an unknown function.
				QName unknownFunc = FormulaUtils.getUnknownFuncName(variableOrderedList[i], formulaStaticContext);
				if (unknownFunc != null) {
					FLResource varQ = variableOrderedList[i].getIncludedVariable();
		    		String message = MessageCreator.getMessage("noCustomFunctionSignature",  new Object[]{unknownFunc.toString(), FormulaUtils.getResourceLocLabel(varQ)});
		        	throw new FormulaLinkEvaluateException(204, new Object[]{message}, 
	    	    			new Object[]{
		        			unknownFunc.getNamespaceURI(),
		        			unknownFunc.getLocalName(),
		        			varQ. getDefinitionLocatorId(),
		        			varQ.getOwnerLinkbase().getSystemId(),
		        			varQ});
		    	}
			}
		}
		
		{
			// Collects the names of parameter-type variables in sorted order. This block must run
			// before the precondition classification, which reads localParams.
			List localParaList = new ArrayList();
			for (int i = 0, end = variableOrderedList.length; i < end; ++i) {
				if (variableOrderedList[i].getVariableType() == EVVariableResource.VARIABLE_TYPE_PARAMETER) {
					localParaList.add(variableOrderedList[i].getName());
				}
			}
			if (localParaList.size() > 0) {
				this.localParams = (QName[])localParaList.toArray(new QName[localParaList.size()]);
			}
		}
		
		{
			// A precondition counts as using variables when any global name it refers to is
			// neither a collected global parameter nor a local parameter. Example: names $p (a
			// global parameter) and $x (neither): $p is skipped, $x sets hasFactVar, and the
			// precondition goes to the first list. A precondition with no name sink, or with no
			// names, goes to the second list and into the cacheable set.
			List preconFactVars = new ArrayList();
			List preconNoFactVars = new ArrayList();
			int nPrecons = preconditions.length;
			for (int i = 0; i < nPrecons; ++i) {
				final FLPrecondition precon = preconditions[i];
				formulaStaticContext.initializeWhereNeeded(precon);
				boolean hasFactVar = false;
				ExprQNameSinker exprNameSinker = formulaStaticContext.getExprQNameSinker(precon);
				QName[] varNames = null;
				if (exprNameSinker != null) {
					varNames = exprNameSinker.getGlobalVariableQNames();
					if (varNames != null) {
						Set referedGlobalParaNames = getReferedGlobalParaNames();
						for ( int k = 0, end =varNames.length; k < end; ++k ) {
							if (!referedGlobalParaNames.contains(varNames[k])) {
								// refer to local parameter case
								if (localParams != null && FLXWandUtils.isIncluded(varNames[k], localParams)) {
									continue;
								}
								hasFactVar = true;
								break;
							}
						}
					}
				}
				if (hasFactVar) {
					preconFactVars.add(precon);
				} else {
					canCachePreconditons.add(precon);
					preconNoFactVars.add(precon);
				}
			}
			// Either array stays null when its list is empty.
			if (preconNoFactVars.size() > 0){
				this.preconditionsWithNoFactGeneralVar = (FLPrecondition[])preconNoFactVars.toArray(new FLPrecondition[0]);
			}
			if (preconFactVars.size() > 0) {
				this.preconditionsWithFactGeneralVar = (FLPrecondition[])preconFactVars.toArray(new FLPrecondition[0]);
			}
		}

		// reconstruct association of filters and names for procedural evaluator.
		numberOfVariables = variableOrderedList.length;
		// For each fact variable, filters that refer to a variable other than a parameter (as
		// filterRefNonParaVar decides) are split into tuple-location filters, the first
		// dimension-matching match filter, other match filters and all remaining filters. Filters
		// without such references form their own group.
		for ( int i = 0; i < numberOfVariables; ++i ) {
			EVVariableResource vr = variableOrderedList[i];
			if (vr.getVariableType() != EVVariableResource.VARIABLE_TYPE_FACT) {
				continue;
			}
			EVFLFactVariable fv = (EVFLFactVariable)vr;
			FLFactVariable fvQ = (FLFactVariable)fv.getIncludedVariable();
			EVFilterResource[] eFilters = formulaStaticContext.getFilterResources(fvQ);
			List filtersNoVar = new ArrayList();
			List filtersOthers = new ArrayList();
			List filtersTuple = new ArrayList();
			EVFilterResource matchDimensionQ = null;
			List filtersMatch = new ArrayList();
			int nFilters = eFilters.length;
			for (int k = 0; k < nFilters; ++k) {
				if (FormulaUtils.filterRefNonParaVar(eFilters[k], localParams, formulaStaticContext)) {
					FLFilter filterQ = eFilters[k].getIncludedFilter();
					if (filterQ instanceof FLTupleLocationFilter) {
						filtersTuple.add(eFilters[k]);
						continue;
					}
					if (filterQ.getFilterType() == FLFilter.FILTER_TYPE_MATCH_FILTER) {
						FLMatchFilter matchFilterQ = (FLMatchFilter)filterQ;
						if (matchDimensionQ == null && matchFilterQ.getMatchFilterType() == FLMatchFilter.MATCH_FILTER_TYPE_DIMENSION_MATCHING_FILTER) {
							matchDimensionQ = eFilters[k];
						} else {
							filtersMatch.add(eFilters[k]);
						}
					} else {
						filtersOthers.add(eFilters[k]);
					}
				} else {
					filtersNoVar.add(eFilters[k]);
				}
			}
			// reordering filter set
			{
				// New order: no-variable filters, tuple filters, the first dimension match, other
				// match filters, then the rest. Example: [A (dimension match), B (no variable), C
				// (tuple)] becomes [B, C, A].
				List orderedFilterList = new ArrayList(eFilters.length);
				orderedFilterList.addAll(filtersNoVar);
				orderedFilterList.addAll(filtersTuple);
				if (matchDimensionQ != null) {
					orderedFilterList.add(matchDimensionQ);
				}
				orderedFilterList.addAll(filtersMatch);
				orderedFilterList.addAll(filtersOthers);
				// Every filter lands in exactly one group, so the reordered list has the same
				// length as eFilters. The two are compared by identity, and the static context is
				// updated only when the order changed.
				boolean disturb = false;
				for (int k = 0, end = eFilters.length; k < end; ++k) {
					if (eFilters[k] != (EVFilterResource)orderedFilterList.get(k)) {
						disturb = true;
						break;
					}
				}
				if (disturb) {
					formulaStaticContext.setFilterResources(fvQ, 
							(EVFilterResource[])orderedFilterList.toArray(new EVFilterResource[orderedFilterList.size()]));
				}
			}
				
			// Both arrays are reset first, because each is assigned again below only when its
			// group is non-empty.
			fv.setFiltersRefNoVar(null);
			fv.setFiltersRefVar(null);
			if (filtersNoVar.size() > 0) {
				fv.setFiltersRefNoVar(
						(EVFilterResource[])filtersNoVar.toArray(new EVFilterResource[filtersNoVar.size()]));
			}
			// May be null. This filter is stored apart and left out of filtersRefVar, while later
			// dimension-matching filters stay among the match filters.
			fv.setFilterRefVarFirstMatchDimensionFilter(matchDimensionQ);
			// reconstruct filter association
			// filtersRefVar = tupleFilters* + matchFilters* + otherFilters*
			List filtersWithVar = new ArrayList();
			filtersWithVar.addAll(filtersTuple);
			filtersWithVar.addAll(filtersMatch);
			filtersWithVar.addAll(filtersOthers);
			if (filtersWithVar.size() > 0) {
				fv.setFiltersRefVar((EVFilterResource[])filtersWithVar.toArray(new EVFilterResource[filtersWithVar.size()]));
			}
		}
		// Built last, from this object and the group filters; initialized becomes true only after
		// it is built.
		pseudoGroupFilterResource = PseudoCompositeFilterResource.create(this, groupFilterResources, formulaStaticContext);
		initialized = true;
		return true;
	}
	
	public FLPrecondition[] getPreconditions()
	{
		return preconditions;
	}
	
	/**
	 * Only aspectType is used; factVariables is ignored. The result is null when implicit
	 * filtering filled no delegation for that aspect.
	 */
	public FLFactVariable[] getDelegateMatchFilterToImplicitFilterVarSet(int aspectType, Object factVariables)
	{
		return delegateMatchFilterToImplicitFilterVarSet[AspectInfo.getAspectIdOfAspectType(aspectType)];
	}
}
