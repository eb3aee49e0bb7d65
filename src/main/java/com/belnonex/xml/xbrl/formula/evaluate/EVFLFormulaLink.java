package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilterResource.PartFilter;
import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilterResource.SubsetFilterResource;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.InstanceResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.instance.Chaining;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.TempOutputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ObjectMarker;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ValidationFilterReader;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ValidationFilterRecorder;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.FLTuple;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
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
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLInstance;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLParameter;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLCustomTypedDimensionAspectTest;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariablesScopeLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * The class representing "Formula Link".
 *
 */
public class EVFLFormulaLink {

	/**
	 * Performs the static analysis of an instance of the FLFormulaLink class.
	 *
	 * @param dimensionalTaxonomy  the dimensional taxonomy relevant to formula link
	 * @param flFormulaLink  the instance of FLFormulaLink
	 * @param errorReporter  to report an error occurring during static analysis
	 * @param formulaEvalContext  the formula evaluation context
	 * @throws FormulaLinkLoadException  if an error for loading occurs
	 */
	public static void staticAnalysis(DimensionalTaxonomy dimensionalTaxonomy, FLFormulaLink flFormulaLink, ErrorReporter errorReporter, FormulaEvalContext formulaEvalContext) throws FormulaLinkLoadException
	{
		// The taxonomy set is fetched once and shared by every assertion analysis below. Most
		// failures only set errorExists, so the analysis continues and every problem is reported
		// in one pass. A FormulaLinkLoadException from a formula, an assertion or an equality
		// definition is rethrown and stops it at once.
		TaxonomySet taxonomySetForXPath2 = dimensionalTaxonomy.getTaxonomySet();

		FormulaStaticContext staticContext = formulaEvalContext.getStaticContext();
		boolean errorExists = false;

		// -----------------------------------------------------------------------------------------------
		// Initializing and checking the "variable:parameter" resources and the "variable:instance" resources
		// ------------------------------------------------------------------------------------------------

		// Performing the static analysis of each parameter and verifying the cyclic reference.
		FLParameter[] parameters = staticContext.getParameters();
		// Every parameter is analysed even after one fails, so all parameter errors are reported.
		for (FLParameter param : parameters) {
			if (!EVFLParameter.staticAnalysis(param, staticContext, errorReporter)) {
				errorExists = true;
			}
		}
		// Wrappers are built and initialized for all parameters, including those that failed
		// analysis. The cycle check and the sort below work on the full array.
		EVVariableResource[] evParameters = new EVVariableResource[parameters.length];
		for (int i = 0, len = parameters.length; i < len; i++) {
			evParameters[i] = new EVFLParameter(parameters[i], parameters[i].getName());
			evParameters[i].initialize(false, staticContext);
		}
		// The cycle check runs before sorting. A cycle is reported with code 216, but the array is
		// still sorted and stored.
		QName varQName = FormulaUtils.getCyclicVarName(evParameters);
		if (varQName != null) {
			String qnameStr = varQName.toString();
			String message = MessageCreator.getMessage("cyclicDependencies",
					new Object[] { qnameStr, "" });
			FormulaLinkLoadException ex = new FormulaLinkLoadException(
					216,
					new Object[] { message },
					new Object[] { varQName.getNamespaceURI(), varQName.getLocalName() }
			);
			errorExists = true;
			errorReporter.errorLD(ex);
		}
		evParameters = FormulaUtils.sortVariableOrder(evParameters);
		// The stored array keeps this sorted order. getEvaluatedGlobalParameters only looks for
		// referenced parameters at lower indices, so it depends on this order.
		staticContext.setInitializedGlobalParameterResources(evParameters);
		// -------------------------------------------------------------------------------------------------------------------
		// Performing the static analysis of each instance resources and setting them to the initialized "EVVariableResource"
		// -------------------------------------------------------------------------------------------------------------------
		FLInstance[] allInstanceResource = staticContext.getAllInstanceResources();
		// Instance resources go through the same parameter analysis. Their wrappers are stored
		// unsorted and without a cycle check.
		for (FLInstance instance : allInstanceResource) {
			if (!EVFLParameter.staticAnalysis(instance, staticContext, errorReporter)) {
				errorExists = true;
			}
		}
		EVVariableResource[] evAllInstance = new EVVariableResource[allInstanceResource.length];
		for (int i = 0, len = allInstanceResource.length; i < len; i++) {
			evAllInstance[i] = new EVFLInstance(allInstanceResource[i], allInstanceResource[i].getName());
			evAllInstance[i].initialize(false, staticContext);
		}
		staticContext.setInitializedGlobalInstanceResources(evAllInstance);

		// -------------------------------------------------------------------------------------------------------------------
		// Reporting the fact that the name of a custom function belongs to the prohibited namespace (as error)
		// -------------------------------------------------------------------------------------------------------------------
		FLFunction[] allFunction = staticContext.getFunctionsDefined(null);
		QName fnQName;
		// A custom function in either reserved namespace is reported with code 215. errorExists is
		// left unchanged, so formulas and assertions keep their own static results.
		for (int i = 0, len = allFunction.length; i < len; i++) {
			fnQName = allFunction[i].getName();
			if ("http://www.xbrl.org/2008/function/instance".equals(fnQName.getNamespaceURI()) ||
			    "http://www.xbrl.org/2010/function/formula".equals(fnQName.getNamespaceURI())) {
			String role = allFunction[i].getDefinitionLocatorOwnerLinkDecl().getRole();
			String message = MessageCreator.getMessage("noProhibitedNamespaceForCustomFunction",
					new Object[] { fnQName.getLocalName(), role });
			FormulaLinkLoadException ex = new FormulaLinkLoadException(
					215,
					new Object[] { message },
					new Object[] { fnQName.getLocalName(), role });
			errorReporter.errorLD(ex);
			}
		}

		// -------------------------------------------------------------------------------------------------------------------
		// Initializing all custom functions and checking the possibility of cyclic reference of custom functions
		// -------------------------------------------------------------------------------------------------------------
		if (!CustomFunctions.staticAnalysis(flFormulaLink, errorReporter, formulaEvalContext)) {
			// The result is not treated as a static error here.
		}

		// ------------------------------------------------------------------------------------------------------------------------------------------
        // Performing a static analysis of all top-level formulas
		// ----------------------------------------------------------------------------------------------------------------------------------------
        FLFormula[] flFormulas = staticContext.getAllTopFormulae();
		// The collection of variable sets further down reads the results stored by the two loops
		// below through isValidStatically.
		FLResource[] allAssertions = staticContext.getAllAssertions();

		boolean checkFormula =
			formulaEvalContext.getProperties().isCheckFormulaWithInputTaxonomyWhenLoad();
		List<QName> xpathFuncs = new ArrayList<QName>();

		try {
			for (int formulaIdx = 0, fml = flFormulas.length; formulaIdx < fml; formulaIdx++) {
				 // The result is stored for every formula, even when it is false, so
				 // isValidStatically can answer for each top-level formula later.
				 staticContext.setStaticAnalysisResult(
						  flFormulas[formulaIdx],
						  EVFLFormula.staticAnalysis(staticContext, errorReporter, dimensionalTaxonomy, flFormulas[formulaIdx],
							  							checkFormula, null));
			}

		} catch (FormulaLinkLoadException ex) {
			throw ex;
		}

		// Static analysis of Assertion
		try {
			for (int assertionIdx = 0, aln = allAssertions.length; assertionIdx < aln; assertionIdx++) {
				boolean isValid = false;
				// A resource that is none of the three assertion kinds is stored as not valid.
				FLResource flAssertion = allAssertions[assertionIdx];
				if (flAssertion instanceof FLConsistencyAssertion) {
					isValid =  EVFLConsistencyAssertion.staticAnalysis(staticContext, errorReporter, taxonomySetForXPath2, (FLConsistencyAssertion)flAssertion);
				} else if (flAssertion instanceof FLExistenceAssertion) {
					isValid = EVFLExistenceAssertion.staticAnalysis(staticContext, errorReporter, taxonomySetForXPath2, (FLExistenceAssertion)flAssertion, null);
				} else if (flAssertion instanceof FLValueAssertion) {
					isValid =  EVFLValueAssertion.staticAnalysis(staticContext, errorReporter, taxonomySetForXPath2, (FLValueAssertion)flAssertion, null);
				}
				staticContext.setStaticAnalysisResult(flAssertion, isValid);
				}
		} catch (FormulaLinkLoadException ex) {
			throw ex;
		}

		// Collecting the variable set resources of all statically valid formulas and assertions
		EVVariableResource[] allResource;
		List<VariableSetResourceInformation> allValidVariableSets= new ArrayList<VariableSetResourceInformation>();
		// Only statically valid resources that are variable sets contribute. This runs before the
		// errorExists override further down, so it sees the per-resource results.
		FLResource[][] allTopLevelFormulaAndAssertions = {flFormulas, allAssertions};
		for (FLResource[] flResourceList : allTopLevelFormulaAndAssertions) {
			for (int i = 0, l = flResourceList.length; i < l; i++) {
				if (staticContext.isValidStatically(flResourceList[i])) {
					if (flResourceList[i] instanceof FLVariableSet) {
						allValidVariableSets.add( staticContext.getVariableSetResource((FLVariableSet)flResourceList[i]) );
					}
				}
			}
		}

		// Resources used in more than one variable set are collected into preconditionMultiSet
		Set<FLResource> preconditionSet = new HashSet<FLResource>();
		Set<FLResource> preconditionMultiSet = new HashSet<FLResource>();
		Set<FLResource> variableResourcesCouldBeCachedInVariableSet;
		VariableSetResourceInformation vsresource;

		// A resource goes into preconditionMultiSet the second time preconditionSet meets it.
		// Example: a precondition used by sets A and B is added while B is processed; one used
		// only by A stays out.
		for (int varsetidx = 0, vsl = allValidVariableSets.size(); varsetidx < vsl; varsetidx++) {
			vsresource = allValidVariableSets.get(varsetidx);

			for (FLPrecondition precondition : vsresource.getPreconditions()) {
				if (preconditionSet.contains(precondition)) {
					preconditionMultiSet.add(precondition);
				}
				preconditionSet.add(precondition);
			}
			allResource = vsresource.getVariableOrderedList();
			for (int varidx = 0, vl = allResource.length; varidx < vl; varidx++) {
				// Only variables of type 0 or 1 whose canCacheForMulti is true are counted.
				if (allResource[varidx].getVariableType() == EVVariableResource.VARIABLE_TYPE_GENERAL ||
						allResource[varidx].getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
					FLResource flResource = allResource[varidx].getIncludedVariable();
					if (allResource[varidx].canCacheForMulti()) {
						if (preconditionSet.contains(flResource)) {
							preconditionMultiSet.add(flResource);
						}
						preconditionSet.add(flResource);
					}
				}
			}

			// Aspect cover filters are first gathered per variable set. A filter referenced by
			// several variables of the same set therefore counts once, and it becomes multi only
			// when a second variable set also uses it.
			variableResourcesCouldBeCachedInVariableSet = new HashSet<FLResource>();
			for (int varidx = 0, vl = allResource.length; varidx < vl; varidx++) {
				if (allResource[varidx].getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
					AspectInfo aspectInfo = allResource[varidx].getAspectInfo();
					FLAspectCoverFilter[][] uncoveringAndCoveringSet = {aspectInfo.getUncoveringAspectCoverFilters(), aspectInfo.getCoveringAspectCoverFilters()};
					for (FLAspectCoverFilter[] variableResourcesCoveredOrUncovered : uncoveringAndCoveringSet) {
						// Either cover filter array may be null and is then skipped.
						if (variableResourcesCoveredOrUncovered != null) {
							for (FLAspectCoverFilter flResource : variableResourcesCoveredOrUncovered) {
								variableResourcesCouldBeCachedInVariableSet.add(flResource);
							}
						}
					}
				}
			}

			for (FLResource flResource : variableResourcesCouldBeCachedInVariableSet) {
				if (preconditionSet.contains(flResource)) {
					preconditionMultiSet.add(flResource);
				}
				preconditionSet.add(flResource);
			}

		}
		// The set is stored even when it is empty.
		staticContext.setResourcesInMultiVarSets(preconditionMultiSet);
		// ----------------------------------------------------------------------
		// Reporting the fact that the qname which overlaps with the parameter name exists (as error)
		// ----------------------------------------------------------------------
		QName[] qnames = FormulaUtils.getParameterClashNames(flFormulaLink);
		// Every clashing name is reported with code 205, and errorExists is set once after the
		// loop.
		if (qnames != null && qnames.length > 0) {
			for (int i = 0, l = qnames.length; i < l ; i++) {
				String qnameStr = qnames[i].toString();
				String message = MessageCreator.getMessage("parameterNameClash",
						new Object[] { qnameStr });
				FormulaLinkLoadException ex = new FormulaLinkLoadException(
						205,
						new Object[] { message },
						new Object[] { qnames[i].getNamespaceURI(), qnames[i].getLocalName() }
				);
				errorReporter.errorLD(ex);
			}
			errorExists = true;
		}

		// ---------------------------------------------------------------------------------------------------
		// Performing static analysis of the equality definition of each custom typed dimension aspect test
		// ---------------------------------------------------------------------------------------------------
		GNLLinkObjectList definitionLinkObjects = flFormulaLink.getCustomTypedDimensionAspectTests();
		FLCustomTypedDimensionAspectTest dimensionSet;
		FLEqualityDefinition definition;
		// Tests with no equality definition relation are skipped.
		for (int i = 0, l = definitionLinkObjects.size(); i < l; i++) {

			dimensionSet = (FLCustomTypedDimensionAspectTest)definitionLinkObjects.get(i);
			QName definitionSetQName = dimensionSet.getQName();

			GNLLinkModelList flEqualityDefinitionLinkModels = dimensionSet.getEqualityDefinitionLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
			int definitoinLength = flEqualityDefinitionLinkModels.size();
			if (definitoinLength == 0) {
				continue;
			} else if (definitoinLength > 1) {
				String qnameStr = definitionSetQName.toString();
				String message = MessageCreator.getMessage("multipleTypedDimensionEqualityDefinitions",
															new Object[] { qnameStr });
				FormulaLinkLoadException ex = new FormulaLinkLoadException(
						214,
						new Object[] { message },
						new Object[] { definitionSetQName.getNamespaceURI(), definitionSetQName.getLocalName() }
				);
				errorReporter.errorLD(ex);
				errorExists = true;
				break;
			}
			// A definition already registered for this name is kept. Only when none is registered
			// is the target of the first relation stored.
			definition = staticContext.getEqualityDefinition(definitionSetQName);

			if (definition == null) {
				definition = (FLEqualityDefinition)flEqualityDefinitionLinkModels.get(0).getDestinationLinkObject();
				staticContext.setEqualityDefinition(definitionSetQName, definition);
			}

			try {
				// A failed analysis sets errorExists and also stops checking the remaining tests.
				if (!EVFLEqualityDefinition.staticAnalysis(definition, formulaEvalContext)) {
					errorExists = true;
					break;
				}
			} catch (FormulaLinkLoadException ex) {
				throw ex;
			}

			// Global variables used by the definition become must-evaluate names, so
			// updateGlobalVar binds them even when no formula asks for them.
			staticContext.addAllMustGlobalVarNameSet( staticContext.getUsedGlobalVarNameSet(definition) );
		}

		// ------------------------------------------------------------------
		// Analyzing the chain of formulas
		// ------------------------------------------------------------------
		Chaining chaining = staticContext.getChainig();
		// Chaining failures count as static errors like the others.
		if (!chaining.staticAnalysis(errorReporter)) {
			errorExists = true;
		}

		// ------------------------------------------------------------------------------
		// If there occurred a static error, the static analysis result of ProcessingResource will be set to 'false'.
		// ---------------------------------------------------------------------------------
		if (errorExists) {
			// Any static error above marks every top-level formula and assertion invalid. This
			// overrides the results stored earlier, including those that passed.
			for (FLFormula flFormula : flFormulas) {
				staticContext.setStaticAnalysisResult(flFormula, false);
			}
			for (FLResource flAssertion : allAssertions) {
				staticContext.setStaticAnalysisResult(flAssertion, false);
			}
		}

		FLVariableSet[] varSets = staticContext.getAvailableVariableSets();

		VariableSetResourceInformation varset;

		// Grouping the PseudoCompositeFilterResources with the same composite filters key.
		// The first resource found for a key represents the group.
		Map<Set<PartFilter>, PseudoCompositeFilterResource> resMap = new LinkedHashMap<Set<PartFilter>, PseudoCompositeFilterResource>();
		// Adding the variable sets with the same filter part to the list
		Map<PseudoCompositeFilterResource, List<VariableSetResourceInformation>> varsetMap = new LinkedHashMap<PseudoCompositeFilterResource, List<VariableSetResourceInformation>>();

		// resMap and varsetMap are LinkedHashMaps, so groups keep the order of
		// getAvailableVariableSets and the steps below are repeatable. Variable sets without a
		// pseudo group filter resource join no group.
		for (FLVariableSet flVariableSet: varSets) {
			varset = staticContext.getVariableSetResource(flVariableSet);
			PseudoCompositeFilterResource pfr = varset.getPseudoGroupFilterResource();
			if (pfr != null) {
				Set<PartFilter> set = pfr.getCompositeFiltersKey();
				// Keys are compared with equals, so variable sets with equal composite filter keys
				// share the first resource seen as their representative.
				PseudoCompositeFilterResource pfrT =  resMap.get(set);
				if (pfrT == null) {
					resMap.put(set, pfr);
					pfrT = pfr;
				}
				List<VariableSetResourceInformation> varsetRes = varsetMap.get(pfrT);
				if (varsetRes == null) {
					varsetRes = new ArrayList<VariableSetResourceInformation>();
					varsetMap.put(pfrT, varsetRes);
				}
				varsetRes.add(varset);
			}
		}
		// Collecting the subset relations between the groups of PseudoCompositeFilterResource
		Map<Set<PartFilter>, List<SubsetFilter>> comparedMap = new LinkedHashMap<Set<PartFilter>, List<SubsetFilter>>();
		Set<PartFilter> entry1Key;
		for (Entry<Set<PartFilter>, PseudoCompositeFilterResource> entry1 : resMap.entrySet()) {
			entry1Key = entry1.getKey();
			for (Entry<Set<PartFilter>, PseudoCompositeFilterResource> entry2 : resMap.entrySet()) {
				Set<PartFilter> entry2Key = entry2.getKey();
				// Both loops walk the same map, so the reference comparison only skips pairing an
				// entry with itself.
				if (entry1Key == entry2Key) {
					continue;
				}
				List<PartFilter> spList =
					PseudoCompositeFilterResource.PartFilter.getCompCommonFiltersWhenSubset(entry1Key, entry2Key);
				// A null or empty common-filter list means the two keys are in no subset relation,
				// and nothing is recorded.
				if (spList == null || spList.size() == 0) {
					continue;
				}
				List<EVFilterResource> fList = new ArrayList<EVFilterResource>(spList.size());
				for (int i = 0, s = spList.size(); i < s; i++) {
					PartFilter sp = spList.get(i);
					fList.add( sp.getEVFilterResource() );
				       }
				EVFilterResource[] efils = fList.toArray(new EVFilterResource[fList.size()]);
				PseudoCompositeFilterResource rep1R = entry1.getValue();
				PseudoCompositeFilterResource rep2R = entry2.getValue();
				// The relation is filed under entry2Key and remembers entry1Key, so
				// comparedMap.get(K) lists the groups compared against K.
				SubsetFilter spfr = new SubsetFilter(rep1R, entry1Key, rep2R, efils);
				List<SubsetFilter> comparedRes = comparedMap.get(entry2Key);
				if (comparedRes == null) {
					comparedRes = new ArrayList<SubsetFilter>();
					comparedMap.put(entry2Key, comparedRes);
				}
				comparedRes.add(spfr);
			}
		}

		List<VariableSetResourceInformation> varsetResList;
		SubsetFilter subsetFilter;
		List<SubsetFilter> subsetFilterList;
		List<SubsetFilter> filterList;
		List<SubsetFilterResource> rFilterList;
		PseudoCompositeFilterResource rFilter;
		for (Entry<Set<PartFilter>, PseudoCompositeFilterResource> entry : resMap.entrySet()) {
			entry1Key = entry.getKey();
			rFilter =  entry.getValue();
			varsetResList = varsetMap.get(rFilter);
			// The representative is set only on groups with two or more variable sets. A lone
			// variable set gets none.
			if (varsetResList.size() > 1) {
				for (int i = 0, l = varsetResList.size(); i < l; i++) {
					vsresource = varsetResList.get(i);
					vsresource.getPseudoGroupFilterResource().setSimilarFilterRepresentativeResource(rFilter);
				}
			}
			subsetFilterList = comparedMap.get(entry1Key);

			// Groups with no recorded subset relation get no subset filters.
			if (subsetFilterList == null || subsetFilterList.size() <= 0) {
				continue;
			}

			filterList = subsetFilterList;
				// With several candidates, getTopFilters drops those listed as compared against
				// another candidate.
				if (filterList.size() > 1) {
					filterList = SubsetFilter.getTopFilters(filterList, comparedMap);
			}

			rFilterList = new ArrayList<SubsetFilterResource>(filterList.size());
			for (int j = 0 , l = filterList.size(); j < l; j++) {
				subsetFilter = filterList.get(j);
				rFilterList.add(subsetFilter.getResource());
			}
			rFilter.setSubsetFilters(
					rFilterList.toArray(new SubsetFilterResource[rFilterList.size()] ));
		}

		// The input aspect condition table is built only when group filtering optimization is
		// enabled.
		if (formulaEvalContext.getProperties().optimizeGroupFiltering()) {
			long startTim = 0L;
			// Initializing the input aspect condition table
			staticContext.initInputAspectConditionTable();
		}
	}

	private static void staticAnalysisVariableScope(FormulaStaticContext staticContext, FLVariableSet varSet,
			VariablesScopeNameSet variablesScopeNameSet, ErrorReporter errorReporter, DimensionalTaxonomy dimensionalTaxonomy,
			boolean checkFormula, List<FLVariableSet> all) throws FormulaLinkLoadException {

		if (all != null) {
			all.add(varSet);
		}

		GNLLinkModelList targetLinkModels =
									varSet.getVariableSetLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
		if (targetLinkModels.size() <= 0) {
			return;
		}
		List<FLVariablesScopeLinkModel> flVariableScopeLinkModelList = new ArrayList<FLVariablesScopeLinkModel>();
		GNLLinkModel linkModel;
		for (int i = 0, l = targetLinkModels.size(); i < l; i++) {
			linkModel = targetLinkModels.get(i);
			if (linkModel instanceof FLVariablesScopeLinkModel) {
				flVariableScopeLinkModelList.add((FLVariablesScopeLinkModel)linkModel);
			}
		}
		if (flVariableScopeLinkModelList.size() <= 0) {
			return;
		}
		VariablesScopeNameSet variablesScopeNameSet2 = new VariablesScopeNameSet(variablesScopeNameSet);

		boolean isExistenceAssertion = (varSet instanceof FLExistenceAssertion);
		EVVariableResource[] evArray = staticContext.getVariableSetResource(varSet).getVariableOrderedList();
		List<EVVariableResource> inscopeVariablesList = new ArrayList<EVVariableResource>(evArray.length);
		for (EVVariableResource evvrs : evArray) {
			if (!isExistenceAssertion || (EVVariableResource.VARIABLE_TYPE_PARAMETER == evvrs.getVariableType())) {
				inscopeVariablesList.add(evvrs);
			}
		}
		variablesScopeNameSet2.setInScopeVariableList(
				inscopeVariablesList.toArray(new EVVariableResource[inscopeVariablesList.size()]));

		try {
			FLVariablesScopeLinkModel flVariablesScopeLinkModel;
			FLVariableSet varSetTarget;
			QName outputVariableName;
			boolean ret = false;
			for (int i = 0, l = flVariableScopeLinkModelList.size(); i < l; i++) {
				flVariablesScopeLinkModel = flVariableScopeLinkModelList.get(i);
				varSetTarget = (FLVariableSet)flVariablesScopeLinkModel.getDestinationLinkObject();
				outputVariableName = flVariablesScopeLinkModel.getName();
				if (outputVariableName != null) {
					variablesScopeNameSet2.setOutputVariableName(outputVariableName);
				}
				ret = false;
				switch (varSetTarget.getVariableSetType()) {
					case FLVariableSet.VARIABLESET_TYPE_FORMULA: // formula
						ret = EVFLFormula.staticAnalysis(staticContext, errorReporter, dimensionalTaxonomy,
								(FLFormula)varSetTarget, checkFormula, variablesScopeNameSet2);
								 break;
						case FLVariableSet.VARIABLESET_TYPE_VARIABLESET_ASSERTION: // assertion
							int ast = ((FLVariableSetAssertion)varSetTarget).getVariableSetAssertionType();
							switch (ast) {
							case 0: // existence assertion
									ret = EVFLExistenceAssertion.staticAnalysis(staticContext, errorReporter,
											dimensionalTaxonomy.getTaxonomySet(), (FLExistenceAssertion)varSetTarget, variablesScopeNameSet2);
									break;
							case 1: // value assertion
									ret = EVFLValueAssertion.staticAnalysis(staticContext, errorReporter,
											dimensionalTaxonomy.getTaxonomySet(), (FLValueAssertion)varSetTarget, variablesScopeNameSet2);
									break;
							}
							break;
						case FLVariableSet.VARIABLESET_TYPE_TUPLE: // tuple
									ret = EVFLTuple.staticAnalysis(staticContext, errorReporter, dimensionalTaxonomy,
											(FLTuple)varSetTarget, variablesScopeNameSet2);
									break;
					}
					staticContext.setStaticAnalysisResult(varSetTarget, ret);
					if (ret) {
						staticAnalysisVariableScope(staticContext, varSetTarget, variablesScopeNameSet2,
								errorReporter, dimensionalTaxonomy, checkFormula, all);
					}
				}
		} catch (FormulaLinkLoadException ex) {
			throw ex;
		}
	}

	/**
	 * Performing "Formula Linkbase" processing
	 *
	 * @param formulaLink The instance of "Formula Link"
	 * @param storedResult  the infoset which is the target of the verification
	 * @param formulaEvalContext  the formula evaluation context
	 * @return  the infoset which added the formula result to storedResult
	 * @throws FormulaLinkEvaluateException  if an error in runtime occurs during the load processing
	 */
	public static Instance evaluate(FLFormulaLink formulaLink, Instance storedResult, FormulaEvalContext formulaEvalContext) throws FormulaLinkEvaluateException {
		// Formulas on skipped link roles are removed first. The filter checker then decides which
		// of the rest run.
		FormulaStaticContext context = formulaEvalContext.getStaticContext();
		FLFormula[] flFormulas = context.getFormulaeNotUnderAssertion();
		FLTuple[] actualFTuple = null;
		FilterChecker formulalinkModelFilterChecker = formulaEvalContext.getFormulaLinkFilterChecker();
		Set<String> errorSkippedRoles = formulaEvalContext.getSkippedLinkroles();
		List<FLFormula> eFormulaLinkList = new ArrayList<FLFormula>(flFormulas.length);
		for (FLFormula formula : flFormulas) {
			String roleURI = formula.getDefinitionLocatorOwnerLinkDecl().getRole();
			// Skipping the relation in which error occurs during obtaining the effective point linkbase
			if (errorSkippedRoles != null && errorSkippedRoles.contains(roleURI)) {
				continue;
			}
			eFormulaLinkList.add(formula);
		}
		flFormulas = eFormulaLinkList.toArray(new FLFormula[eFormulaLinkList.size()]);

		for (FLFormula formula : flFormulas) {
			if (formulalinkModelFilterChecker.acceptFormula(null, null, context.makeFormulaResourceInfo(formula))) {
				// Each accepted formula writes into the standard output instance. storedResult
				// takes the value returned by the last formula evaluated, and it stays as passed
				// in if none is accepted.
				storedResult = EVFLFormula.evaluate(formula, formulaEvalContext.getStdOutputInstance(), formulaEvalContext, null);
			}
		}

		// Loading the fact constructed from a tuple
		if (actualFTuple != null) {
			List<FLTuple> filterTupleList = new ArrayList<FLTuple>(actualFTuple.length);
			for (FLTuple formula : actualFTuple) {
				String roleURI = formula.getDefinitionLocatorOwnerLinkDecl().getRole();
				if (errorSkippedRoles != null && errorSkippedRoles.contains(roleURI)) {
					continue;
				}
				filterTupleList.add(formula);
			}
			actualFTuple = filterTupleList.toArray(new FLTuple[filterTupleList.size()]);

		for (int i = 0, l = actualFTuple.length; i < l; i++) {
			OutputInstance stdTempOutInst = formulaEvalContext.getStdOutputInstance();
			storedResult = EVFLTuple.evaluate(actualFTuple[i], stdTempOutInst, formulaEvalContext, null);
		}
		}

		// The formula result is reused as input of the assertions if so configured.
		Instance androidInstance = formulaEvalContext.getProperties().isOutputFormulaFactsUnderAssertion() ? storedResult : null;

		// The result is not reused when the taxonomy set differs from the one of the standard input instance.
		if (androidInstance != null) {
			// This is an identity comparison. Results reach the assertions only when they share
			// the exact TaxonomySet object of the standard input instance. Otherwise validate
			// receives null and uses the temporary output instance.
			if (formulaEvalContext.getStdInputInstance().getTargetInstance().getTaxonomySet() != androidInstance.getTaxonomySet()) {
				androidInstance = null;
			}
		}

		// Analyzing assertions
		validate(formulaLink, androidInstance, formulaEvalContext);

		// Creating a message at the final result
		storedResult = finalizeFormulaResult(storedResult, context.getChainig().getStdOutputResource(), formulaEvalContext);

		return storedResult;
	}

	/**
	 * Performs loading of FormulaLink the result has to be stored in multiple Instances.
	 *
	 * @param formulaLink the instance of FLFormulaLink
	 * @param formulaEvalContext the formula evaluation context
	 * @return the infoset the formula is evaluated
	 * @throws FormulaLinkEvaluateException if an error occurs during the evaluation
	 */
	public static Instance evaluateMultiInstances(FLFormulaLink formulaLink, FormulaEvalContext  formulaEvalContext) throws FormulaLinkEvaluateException
	{
		// Unlike evaluate, formulas here run rank by rank through the chaining. Each output
		// instance is fixed before the next rank reads it.
		FormulaStaticContext staticContext = formulaEvalContext.getStaticContext();

		Chaining chaining = staticContext.getChainig();
		OutputInstance stdOutputInstance = formulaEvalContext.getStdOutputInstance();
		Instance targetInstance = stdOutputInstance.getTargetInstance();
		// androidInstance is the target of the standard output, chosen before any formula runs.
		// Assertions later read whatever the formulas add to it.
		Instance androidInstance = formulaEvalContext.getProperties().isOutputFormulaFactsUnderAssertion() ? targetInstance : null;
		// The result is not reused when the taxonomy set differs from the one of the standard input instance.
		if (androidInstance != null) {
				if (formulaEvalContext.getStdInputInstance().getTargetInstance().getTaxonomySet() != androidInstance.getTaxonomySet()) {
					androidInstance = null;
				}
		}
		FLFormula[] formulas;

		FilterChecker formulalinkModelFilterChecker = formulaEvalContext.getFormulaLinkFilterChecker();
		Set<String> errorSkippedRoles = formulaEvalContext.getSkippedLinkroles();
		formulas = staticContext.getFormulaeNotUnderAssertion();

		Set<FLFormula> acceptFormulas = new HashSet<FLFormula>();

		// A formula is accepted only if its role is not skipped and the filter checker accepts it.
		// Formulas required by assertions are added per rank below.
		for (FLFormula formula : formulas) {
			String roleURI = formula.getDefinitionLocatorOwnerLinkDecl().getRole();
			if (errorSkippedRoles != null && errorSkippedRoles.contains(roleURI)) {
				continue;
			}
			if (formulalinkModelFilterChecker.acceptFormula(null, null, staticContext.makeFormulaResourceInfo(formula))) {
				acceptFormulas.add(formula);
			}
		}
		FormulaLinkEvaluateException evaluateException = null;

		// Recording which formulas the assertions need
		ValidationFilterRecorder recorder = new ValidationFilterRecorder(formulalinkModelFilterChecker);
		// First pass. With a ValidationFilterRecorder as checker, validate only calls
		// checkValidateTargetFormula for statically valid assertions and evaluates none; it
		// records which formulas those assertions need.
		validate(formulaLink, androidInstance, formulaEvalContext, recorder, null, null, null, null);
		ValidationFilterReader recorderReader = new ValidationFilterReader(recorder);

		Set<FLFormula> recordedAssertionFormulas = null;// (null at anytime)
		Set<FLResource> recordedResourcesInAssertion = null;
		AssertionResultContext assertionResultContext = null;

		// Obtaining the formulas required by the accepted assertions
		Set<FLFormula>  acceptFormulasInRank;
		Set<FLFormula> recordedAssertionFormulasInAssertion = recorderReader.getAcceptableFormulaeUnderAssertion();

		// Get the executable FormulaList for each rank
		Chaining.ChainedList chainedList = chaining.getChainedList();
		chainedList.getRefereableInstancesAsInputFromBeginning();

		// Performing calculation from the lowest rank
		for (int rank = 0, maxRank = chainedList.size(); rank < maxRank; rank++) {
			// Extracting only the executable formula (GlobalVariable and input XBRLDoc have been evaluated / loaded)
			List<FLFormula> formulaListInRank = chainedList.getExecutableFormulas(rank);
			List<FLFormula> acceptFormulaListInRank = new ArrayList<FLFormula>(formulaListInRank.size());
			for (int i = 0, l = formulaListInRank.size(); i < l; i++) {
				FLFormula flFormula = formulaListInRank.get(i);
				// A formula runs if it was accepted directly or if a recorded assertion needs it.
				if (acceptFormulas.contains(flFormula) || recordedAssertionFormulasInAssertion.contains(flFormula)) {
					acceptFormulaListInRank.add(flFormula);
				}
			}
			formulaListInRank = acceptFormulaListInRank;
			{
				// Fixing the input instance in advance
				Set<Object> resourceSet = new HashSet<Object>();
				// Input resources are collected in a set, so an instance shared by several
				// formulas of the rank is fixed once.
				for (int i = 0, l = formulaListInRank.size(); i < l; i++) {
					FLFormula formula = formulaListInRank.get(i);
					Object[] inputResources =  staticContext.getChainig().getFormulaInputInstances(formula);
					for (Object inputResource : inputResources) {
						resourceSet.add(inputResource);
					}
				}
				Object[] inputResources = resourceSet.toArray(new Object[resourceSet.size()]);

				for (int i = 0, l = inputResources.length; i < l; i++) {
					try {
						InputInstance[] insts = Chaining.getInputInstances(inputResources[i], formulaEvalContext);
						for (InputInstance inst : insts) {
							inst.fixedAsInput(formulaEvalContext.getErrorReporter());
						}
					} catch (FormulaLinkEvaluateException e) {
						// On failure the error is reported and the standard target instance is
						// returned as is. Later ranks, the assertions and the final report are all
						// skipped.
						formulaEvalContext.getErrorReporter().error(e);
						return targetInstance;
					}
				}
			}

			// Evaluating the formulas in each rank
			for (int i = 0, l = formulaListInRank.size(); i < l; i++) {
				// A false result has already been reported by evaluateFormulaWithMultiInstances,
				// and the same early return applies.
				if (!evaluateFormulaWithMultiInstances(formulaListInRank.get(i), androidInstance, recordedAssertionFormulasInAssertion, formulaEvalContext, null)) {
					return targetInstance;
			}
			}

			// Fixing the input to make it impossible to change with the built InfoSet
			List<Object> outputInstsInRank = chainedList.getRefereableInstancesAsInput(rank);
			// Instances that this rank can produce are fixed, so later ranks read them unchanged.
			for (int i = 0, l = outputInstsInRank.size(); i < l; i++) {
			Object instKey = outputInstsInRank.get(i);
			InputInstance[] inputInstances = null;
			try {
					inputInstances = Chaining.getInputInstances(instKey, formulaEvalContext);
				} catch (FormulaLinkEvaluateException ex) {
					formulaEvalContext.getErrorReporter().error(ex);
					return targetInstance;
				}

				for (InputInstance inputInstance : inputInstances) {
					inputInstance.fixedAsInput(formulaEvalContext.getErrorReporter());
					if (inputInstance instanceof OutputInstance) {
						Instance instance = inputInstance.getTargetInstance();
						// Output instances other than the standard target are finalized and
						// reported here, right after their rank. The standard target is finalized
						// once, after the assertions.
						if (instance != targetInstance) {
							FLInstance flin = inputInstance.getInstanceResources()[0].getInstanceResource();
							instance = finalizeFormulaResult(instance,
									flin, formulaEvalContext);
						}
					}
				}
			}
		}

		// Second pass. The reader replays the recorded filter decisions, and the assertions are
		// evaluated against androidInstance, or against the temporary output instance when it is
		// null.
		validate(formulaLink, androidInstance, formulaEvalContext, recorderReader,
				null, recordedResourcesInAssertion, null, assertionResultContext);

		// Creating a message at the final result
		FLInstance flStandardOutputReource = staticContext.getChainig().getStdOutputResource();
		targetInstance = finalizeFormulaResult(targetInstance, flStandardOutputReource, formulaEvalContext);

		return targetInstance;
	}

	/**
	 * Evaluating 1 formula.
	 *
	 * @param flFormula  the formula to evaluate
	 * @param androidInstance  the instance for which the evaluation result is reused
	 * @param set  the formulas required by assertions
	 * @param formulaEvalContext  the formula evaluation context
	 * @param scopeContext  the variables scope context
	 * @throws FormulaLinkEvaluateException  if an error occurs during the evaluation
	 * @return  the result of the evaluation
	 */
	public static boolean evaluateFormulaWithMultiInstances(FLFormula flFormula,
			Instance androidInstance, Set<FLFormula> set, FormulaEvalContext formulaEvalContext,
			VariablesScopeContext scopeContext)
		throws FormulaLinkEvaluateException {

		// Returns false after reporting an error and true when every output target was handled.
		// Each target must resolve to exactly one OutputInstance.
		FormulaStaticContext staticContext = formulaEvalContext.getStaticContext();
		Chaining chaining = staticContext.getChainig();

		// Obtaining the output instances of the formula
		Object[] results = chaining.getFormulaOutputInstances(flFormula);
		for (Object resultInstance : results) {
			InputInstance[] inputInstances = null;
			try {
				inputInstances = Chaining.getInputInstances(resultInstance, formulaEvalContext);
			} catch (FormulaLinkEvaluateException ex) {
				formulaEvalContext.getErrorReporter().error(ex);
				return false;
			}

			// Only a single output instance is supported
			if (inputInstances.length == 1 && (inputInstances[0] instanceof OutputInstance) ) {
				InputInstance instance = inputInstances[0];
				// A formula whose target is the standard input instance is not evaluated here.
				if (instance == formulaEvalContext.getStdInputInstance()) {
					continue;
				} else if (instance == formulaEvalContext.getStdOutputInstance()) {
					// A formula needed by an assertion runs only when androidInstance is non-null.
					// Its facts are collected in a ConsistencyFormulaOutput registered for that
					// formula, and scopeContext is not passed. With androidInstance null, such a
					// formula is not evaluated here at all.
					if (set != null && set.contains(flFormula)) {
						if (androidInstance != null) {
							ConsistencyFormulaOutput consistencyFormulaOutput = new ConsistencyFormulaOutput((OutputInstance)instance);
							EVFLFormula.evaluate(flFormula, (OutputInstance)instance, formulaEvalContext, consistencyFormulaOutput);
							formulaEvalContext.setConsistencyFormulaOutput(flFormula, consistencyFormulaOutput);
						}
					} else{
						EVFLFormula.evaluate(flFormula, (OutputInstance)instance, formulaEvalContext, null, scopeContext);
					}
				} else {
					EVFLFormula.evaluate(flFormula, (OutputInstance)instance, formulaEvalContext, null, scopeContext);
				}
			} else{
				// Without an FLInstance, the message names the target by the standard output
				// instance name.
				FLInstance instanceResource = staticContext.getChainig().getFLInstance(resultInstance);
				String instanceStr = "";
				if (instanceResource == null) {
					instanceStr = InstanceResource.STANDARD_OUTPUT_INSTANCE_QNAME.toString();
				} else {
					instanceStr = instanceResource.getName().toString();
				}
				String message = MessageCreator.getMessage("noRequiredOutputXBRLDocInfo",
						new Object[] { instanceStr, FormulaUtils.getResourceLocLabel(instanceResource) });

				ResourceInformation resourceInfo =staticContext.makeVariableResourceInfo(instanceResource);
				// Code 1006 is reported through the error reporter rather than thrown, and false
				// makes the caller stop.
				FormulaLinkEvaluateException ex = new FormulaLinkEvaluateException(
						1006,
						new Object[] { message },
						new Object[] { resourceInfo }
				);
				formulaEvalContext.getErrorReporter().error(ex);
				return false;
			}
		}
		return true;
	}

	/**
	 * Performs an infoset output based on the FormulaLink / messaging.
	 *
	 * @param result  the infoset
	 * @param stdOutputResource  the output instance resource, or null
	 * @param formulaEvalContext  the formula evaluation context
	 * @return the infoset with completed FormulaLink
	 * @throws FormulaLinkEvaluateException  if an error occurs
	 */
	private static  Instance finalizeFormulaResult(Instance result, FLInstance stdOutputResource, FormulaEvalContext formulaEvalContext) throws FormulaLinkEvaluateException {
		// Adding the "schemaLocation" if the namespace "http://xbrl.org/2006/xbrldi" is declared.
		FLXWandUtils.addSchemaLocationIfNsDeclared(result, "http://xbrl.org/2006/xbrldi", "http://www.xbrl.org/2006/xbrldi-2006.xsd");

		// Reporting the final result unless only validation is performed
		if (formulaEvalContext.isValidationOnly() == false) {
			// stdOutputInfo stays null when no output resource is given, and that null is passed
			// on to the reporter.
			InstanceResourceInformation stdOutputInfo = null;
			if (stdOutputResource != null) {
				stdOutputInfo = (InstanceResourceInformation)formulaEvalContext.getStaticContext().makeVariableResourceInfo(stdOutputResource); 
			}
			formulaEvalContext.getResultReporter().formulaFinalResult(result, stdOutputInfo);
		}

		// The instance is returned in both modes, with the schemaLocation step already applied.
		return result;
	}

	/**
	 * This is the processing which executes an assertion in the case of evaluating data only.
	 *
	 * @param flFormulaLink  the instance of FLFormulaLink
	 * @param inst       The infoset
	 * @param formulaEvalContext  the formula evaluation context
	 * @return  the final result of the assertions
	 * @throws FormulaLinkEvaluateException  if an error occurs during the evaluation
	 */
	public static boolean validate(FLFormulaLink flFormulaLink, Instance inst, FormulaEvalContext formulaEvalContext)
		 throws FormulaLinkEvaluateException {
		// All optional arguments are null. The filter checker of the context is used, and every
		// assertion not yet seen in this call is processed.
		return validate(flFormulaLink, inst, formulaEvalContext, null, null, null, null, null);
	}
	
	/**
	 * Processing to execute an assertion.
	 *
	 * @param flFormulaLink  the instance of FLFormulaLink
	 * @param inst  the infoset
	 * @param formulaEvalContext  the formula evaluation context
	 * @param formulalinkModelFilterChecker  the filter checker, or null for the one of the context
	 * @param recordedResourcesInAssertion  if not null, only these assertions are processed
	 * @param processedResource  if not null, these assertions are skipped
	 * @param _assertionResultContext  if not null, the result is accumulated into it
	 * @param assertionResultContext  if not null, its result is merged into the final result
	 * @return  the final result of the assertions
	 * @throws FormulaLinkEvaluateException  if an error occurs during the evaluation
	 */
	private static  boolean validate(FLFormulaLink flFormulaLink, Instance inst,
				FormulaEvalContext formulaEvalContext, FilterChecker formulalinkModelFilterChecker,
				Set<FLResource> recordedResourcesInAssertion,
				Set<FLResource> processedResource,
				AssertionResultContext _assertionResultContext,
				AssertionResultContext assertionResultContext)
		 throws FormulaLinkEvaluateException {

		// totalResult starts true and becomes false only on a result of 2. requiredRunAssertion
		// records whether any assertion was evaluated at all.
		FormulaStaticContext staticContext = formulaEvalContext.getStaticContext();
		boolean requiredRunAssertion = false;
		boolean totalResult = true;
		TempOutputInstance tempOutputInstance = null;

		Set<String> errorSkippedRoles = formulaEvalContext.getSkippedLinkroles();

		if (formulalinkModelFilterChecker == null) {
			formulalinkModelFilterChecker = formulaEvalContext.getFormulaLinkFilterChecker();
		}
		// Tracing of repetitive elements
		ObjectMarker flResourceMarker = new ObjectMarker();
		// The under-validation flag and the temporary instance are reset in finally, even when an
		// exception leaves early.
		try {

			formulaEvalContext.setUnderValidation(true);

			// With no instance given, assertions run against the temporary output instance, which
			// is cleared in finally.
			if (inst == null) {
				tempOutputInstance = formulaEvalContext.getStdTempOutputInstance();
				inst = tempOutputInstance.getTargetInstance();
			}

			GNLLinkObjectList assertionSetList = flFormulaLink.getAssertionSets();

			List<FLAssertionSet> validAssertionSetList = new ArrayList<FLAssertionSet>();
			ArrayList<FLResource> testValueList = new ArrayList<FLResource>();

			// Thread mode needs single-instance mode and more than one allowed thread.
			boolean itThreadMode = false;
			if (formulaEvalContext.singleInstanceMode()) {
				if (formulaEvalContext.getProperties().getMaxThreadCount() > 1) {
					itThreadMode = true;
				}
			}
			// Processing the assertions of each assertion set
			for (int is = 0, sl = assertionSetList.size(); is < sl; is++) {
				// Each assertion is evaluated at most once per call. flResourceMarker registers
				// it, the second pass skips any assertion already registered, and the same marker
				// is handed to the multi runner.
				FLAssertionSet assertionSet = (FLAssertionSet)assertionSetList.get(is);
				GNLLinkModelList flAssertionLinkModels = assertionSet.getAssertionLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
				if (flAssertionLinkModels.size() == 0) {
					continue;
				}
				// An assertion set is processed when at least one of its relations is on a role
				// that is not skipped.
				boolean hasValidRole = false;
				GNLLinkModel validLinkModel = null;
				for (int i = 0, l = flAssertionLinkModels.size(); i < l; i++) {
					String roleURI = flAssertionLinkModels.get(i).getOwnerXLinkDecl().getRole();
					// Skipping the relation in which error occurs during obtaining the effective point linkbase
					if (errorSkippedRoles == null || !errorSkippedRoles.contains(roleURI)) {
						hasValidRole = true;
						break;
					}
				}
				if (!hasValidRole) {
					continue;
				}
				AssertionSetResourceInformation assertionSetInfo = staticContext.getAssertionSetResourceInformation(assertionSet);
				
				if (!formulalinkModelFilterChecker.acceptAssertionSet(assertionSetInfo)) {
					continue;
				}

				// Traversing each of the assertionModels associated with the AssertionSet
				for (int j = 0, m = flAssertionLinkModels.size(); j < m; j++) {
					GNLLinkModel linkModel = flAssertionLinkModels.get(j);
					FLResource assertion = (FLResource)linkModel.getDestinationLinkObject();
					if (recordedResourcesInAssertion != null && !recordedResourcesInAssertion.contains(assertion)) {
						continue;
					}

					if(processedResource != null && processedResource.contains(assertion)) {
						continue;
					}

					// In thread mode, value assertions from sets are queued instead of evaluated.
					// The two lists grow together, so index i of testValueList belongs to set i of
					// validAssertionSetList. Their role and filter checks happen in the second
					// pass.
					if (itThreadMode && assertion instanceof FLValueAssertion) {
						validAssertionSetList.add(assertionSet);
						testValueList.add((FLValueAssertion)assertion);
						continue;
					}
					String roleURI = linkModel.getOwnerXLinkDecl().getRole();
					// Skipping the relation in which error occurs during obtaining the effective point linkbase
					if (errorSkippedRoles != null && errorSkippedRoles.contains(roleURI)) {
						continue;
					}

					// Testing whether the assertion is accepted by the filter
					if (!formulalinkModelFilterChecker.acceptAssertion(assertionSetInfo,
							staticContext.makeAssertionResourceInfo(assertion))) {
						continue;
					}

					// With the recorder, assertions are not evaluated; only their target formulas
					// are recorded.
					if (formulalinkModelFilterChecker != null && formulalinkModelFilterChecker instanceof ValidationFilterRecorder) {
						if (staticContext.isValidStatically(assertion)) {
							Validator.checkValidateTargetFormula(assertionSet, assertion, formulaEvalContext, (ValidationFilterRecorder)formulalinkModelFilterChecker);
						}
					} else{
						// Reporting that the assertion in which error occurred during static analysis will not be evaluated (as message)
						if (!staticContext.isValidStatically(assertion)) {
							String message = MessageCreator.getMessage("skipAssertionByStaticError",
									new Object[] { FormulaUtils.getResourceLocLabel(assertion) } );
							formulaEvalContext.getErrorReporter().message(message);
						} else if (!flResourceMarker.register(assertion)) {
							// If the same element already processed (evaluation already completed), it will not be processed.
							continue;
						} else{
							ValidationFilterReader validationFilterReader = null;
							if (formulalinkModelFilterChecker != null &&
									formulalinkModelFilterChecker instanceof ValidationFilterReader) {
								validationFilterReader = (ValidationFilterReader)formulalinkModelFilterChecker;
							}
							int result = Validator.validate(assertionSet, assertion,
									inst, formulaEvalContext, validationFilterReader);
							// A result of 0 only produces a message. Any other result counts as
							// evaluated, and 2 also makes the overall result false.
							if (0 != result) { // Since the evaluation is done, the flag will be set here.
								requiredRunAssertion = true;
								if (2 == result) {
									totalResult = false;
								}
							} else{
								// Reporting that the assertion has not been evaluated
								String message = MessageCreator.getMessage("assertionNotEvaluated",
										new Object[] {
												FormulaUtils.getResourceLocLabel(assertion) });
								formulaEvalContext.getErrorReporter().message(message);
							}
						}
					}
				}
			}

			// Slots 0 to 2 hold every consistency, existence and value assertion of the link,
			// whether or not it belongs to an assertion set. Slot 3 holds the value assertions
			// queued from sets.
			ArrayList<FLResource>[] assertions = new ArrayList[4];
			ArrayList<FLResource> consistencyAssetionList, existenceAssertionList, valueAssertionList, thdAssertionList = null;
			// ------------------------------------------------------------------------------------------------------------------ -
			// 2nd, processing separately for each objects that exist under the Assertion(Consistency/Existence) 
			// ------------------------------------------------------------------------------------------------------------------ -
			consistencyAssetionList = null;
			{
				GNLLinkObjectList modelList = flFormulaLink.getConsistencyAssertions();
				consistencyAssetionList = new ArrayList<FLResource>(modelList.size());
				for (int i = 0, len = modelList.size(); i < len; i++) {
					consistencyAssetionList.add((FLResource)modelList.get(i));
				}
			}
			existenceAssertionList = null;
			{
				GNLLinkObjectList modelList = flFormulaLink.getExistenceAssertions();
				existenceAssertionList = new ArrayList<FLResource>(modelList.size());
				for (int i = 0, len = modelList.size(); i < len; i++) {
					existenceAssertionList.add((FLResource)modelList.get(i));
				}
			}
			valueAssertionList = null;
			{
				GNLLinkObjectList modelList = flFormulaLink.getValueAssertions();
				valueAssertionList = new ArrayList<FLResource>(modelList.size());
				for (int i = 0, len = modelList.size(); i < len; i++) {
					valueAssertionList.add((FLResource)modelList.get(i));
				}
			}

			assertions[0] = consistencyAssetionList;
			assertions[1] = existenceAssertionList;
			assertions[2] = valueAssertionList;
			assertions[3] = testValueList;
			// Value assertions go to the multi runner only in single-instance mode, with no scoped
			// variables, more than one thread and more than one value assertion in total. Slots 2
			// and 3 are then emptied so the loop below skips them. Example: one value assertion
			// with maxThreadCount 4 still runs serially.
			if (formulaEvalContext.singleInstanceMode() && !staticContext.hasVariablesScoped() ) {
				int maxThreadCount = formulaEvalContext.getProperties().getMaxThreadCount();
				if (maxThreadCount > 1 && valueAssertionList.size() + testValueList.size() > 1) {
					assertions[2] = new ArrayList<FLResource>(0);
					assertions[3] = new ArrayList<FLResource>(0);
					ValueAssertionMultiRunner multiRunner =
						new ValueAssertionMultiRunner(maxThreadCount, formulaEvalContext, flResourceMarker);
					multiRunner.validate(validAssertionSetList,	(List) testValueList, (List) valueAssertionList);
					if (! multiRunner.finalResult()) {
						totalResult = false;
					}
					if (multiRunner.evaluated()) {
						requiredRunAssertion = true;
					}
				}
			}

			for (int k = 0, kl = assertions.length; k < kl; k++) {
				ArrayList<FLResource> assertionList = assertions[k];
				for (int i = 0; i < assertionList.size(); i++) {
					FLResource flResource = assertionList.get(i);
					if (recordedResourcesInAssertion != null && !recordedResourcesInAssertion.contains(flResource)) {
						continue;
					}
					
					if(processedResource != null && processedResource.contains(flResource)) {
						continue;
					}

					GNLLinkModelList modelList = null;
					if (flResource instanceof FLConsistencyAssertion) {
						modelList = ((FLConsistencyAssertion)flResource).getFormulaLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
						// A consistency assertion with no formula relations is skipped. It is kept
						// when any relation is on a role that is not skipped.
						if (modelList.size() == 0) {
							continue;
						}
						boolean hasValidRole = false;
						GNLLinkModel validModel = null;
						for (int j = 0, l = modelList.size(); j < l; j++) {
							String roleURI = modelList.get(j).getOwnerXLinkDecl().getRole();
							// Skipping the relation in which error occurs during obtaining the effective point linkbase
							if (errorSkippedRoles == null || !errorSkippedRoles.contains(roleURI)) {
								hasValidRole = true;
								break;
							}
						}
						if (!hasValidRole) {
							continue;
						}
					} else {
						String roleURI = flResource.getDefinitionLocatorOwnerLinkDecl().getRole();
						// Skipping the relation in which error occurs during obtaining the effective point linkbase
						if (errorSkippedRoles != null && errorSkippedRoles.contains(roleURI)) {
							continue;
						}
					}
					FLAssertionSet validatedAssertionSet = null;
					AssertionSetResourceInformation assertionSetInfo = null;
					// Only slot 3 has an assertion set. For the other slots, validatedAssertionSet
					// and assertionSetInfo stay null.
					if (k == 3) {
						validatedAssertionSet = validAssertionSetList.get(i);
						assertionSetInfo = staticContext.getAssertionSetResourceInformation(validatedAssertionSet);
					}
					if (!formulalinkModelFilterChecker.acceptAssertion(assertionSetInfo,
							staticContext.makeAssertionResourceInfo(flResource))) {
						continue;
					}
					if (formulalinkModelFilterChecker != null && formulalinkModelFilterChecker instanceof ValidationFilterRecorder) {
						if (staticContext.isValidStatically(flResource)) {
							Validator.checkValidateTargetFormula(validatedAssertionSet, flResource, formulaEvalContext, (ValidationFilterRecorder)formulalinkModelFilterChecker);
						}
					} else {
						if (!staticContext.isValidStatically(flResource)) {
							String message = MessageCreator.getMessage("skipAssertionByStaticError",
									new Object[] { FormulaUtils.getResourceLocLabel(flResource) } );
							formulaEvalContext.getErrorReporter().message(message);
						} else {
							// Assertions already registered, including those evaluated in the
							// first loop, are skipped.
							if (!flResourceMarker.register(flResource)) {
								// If the same element already processed
								continue;
							}
							ValidationFilterReader validationFilterReader = null;
							if (formulalinkModelFilterChecker != null &&
									formulalinkModelFilterChecker instanceof ValidationFilterReader) {
								validationFilterReader = (ValidationFilterReader)formulalinkModelFilterChecker;
							}
							int result = Validator.validate(validatedAssertionSet,
									flResource, inst, formulaEvalContext, validationFilterReader);
							if (0 != result) { // Since the evaluation is done, the flag will be set here.
								requiredRunAssertion = true;
								if (2 == result) {
									totalResult = false;
								}
							} else {
								String message = MessageCreator.getMessage("assertionNotEvaluated",
										new Object[] {
												FormulaUtils.getResourceLocLabel(flResource) });
								// Reporting that the assertion has not been evaluated
								formulaEvalContext.getErrorReporter().message(message);
							}
						}
					}
				}
			}

			// When accumulating, results are merged into the given context and returned without
			// reporting a final result.
			if(_assertionResultContext != null) {
				_assertionResultContext.setAssertionEvaluated(_assertionResultContext.isAssertionEvaluated() || requiredRunAssertion);
				_assertionResultContext.setFinalResult(_assertionResultContext.getFinalResult() && totalResult);
				return _assertionResultContext.getFinalResult();
			} else {
				// A context from an earlier call is merged here: the evaluated flag is ORed and
				// the final result is ANDed.
				if(assertionResultContext!= null) {
					requiredRunAssertion = assertionResultContext.isAssertionEvaluated()|| requiredRunAssertion;
					totalResult = assertionResultContext.getFinalResult() && totalResult;
				}
			}
			// If nothing was evaluated, no final result is reported and true is returned.
			if (! requiredRunAssertion) {
				 return true;
			}

			formulaEvalContext.getResultReporter().assetFinalResult(totalResult);
		} finally {
			formulaEvalContext.setUnderValidation(false);
			if (tempOutputInstance != null) {
				tempOutputInstance.clearInstanceInfo();
			}
		}

		return totalResult;
	}

	/**
	 * Holds the accumulated result of assertion evaluation.
	 */
	private static class AssertionResultContext
	{
		/**
		 * The defaults, not evaluated and true, are neutral for the OR and AND merges in validate.
		 */
		private boolean assertionEvaluated = false;
		private boolean finalResult = true;

		public void setAssertionEvaluated(boolean assertionEvaluated) {
			this.assertionEvaluated = assertionEvaluated;
		}
		public boolean isAssertionEvaluated() {
			return this.assertionEvaluated;
		}
		public void setFinalResult(boolean finalResult) {
			this.finalResult = finalResult;
		}
		public boolean getFinalResult() {
			return this.finalResult;
		}
	}
	
	/**
	 * Evaluates the global variables required in addition to the MustGlobalVarNameSet.
	 *
	 * @param additionalMustGlobalVarNames  the names of the additionally required global variables
	 * @param formulaEvalContext  the formula evaluation context
	 * @return  the map of the evaluated global variables
	 * @throws FormulaLinkEvaluateException  if an error occurs during the evaluation
	 */
	public static VariableMap updateGlobalVar(Set<QName> additionalMustGlobalVarNames,
			FormulaEvalContext formulaEvalContext) throws FormulaLinkEvaluateException {
		// With nothing requested and no must-evaluate names, both global maps in the context are
		// cleared and an empty map is returned.
		if (additionalMustGlobalVarNames.size() == 0 && !formulaEvalContext.getStaticContext().hasMustGlobalVars()) {
			formulaEvalContext.setGlobalInstanceVariableMap(null);
			formulaEvalContext.setGlobalParameterMap(null);
			return EmptyVariableMap.getInstance();
		}
		// Instances are bound before parameters, and both maps are stored in the context even when
		// null.
		VariableMap instanceValMap = getEvaluatedGlobalInstances(additionalMustGlobalVarNames, formulaEvalContext);		formulaEvalContext.setGlobalInstanceVariableMap(instanceValMap);
		VariableMap varMap = getEvaluatedGlobalParameters(additionalMustGlobalVarNames, formulaEvalContext);
		formulaEvalContext.setGlobalParameterMap(varMap);

		// The empty map is used only when both maps are null. Otherwise the two are merged, and
		// one of them may be null.
		if (varMap == null && instanceValMap == null) {
			varMap = EmptyVariableMap.getInstance();
		} else {
			varMap = VariableMapImpl.createMergedVariableMapNotOverride(new VariableMap[] {varMap, instanceValMap});
		}

		return varMap;
	}

	/**
	 * Obtaining the set of VariableName and VariableValue which matches the varNames from the defined Global Instance Map.
	 *
	 * @param varNames  The names of required global variables.
	 * @param formulaEvalContext  the formula evaluation context
	 * @return  the map of the evaluated global instances, or null
	 * @throws FormulaLinkEvaluateException  if an error occurs during the evaluation
	 */
	private static VariableMap getEvaluatedGlobalInstances(Set<QName> varNames,
			FormulaEvalContext formulaEvalContext) throws FormulaLinkEvaluateException {
		// An instance is bound when it is requested or is in the must-evaluate set. The array
		// overload returns null when none qualifies.
		FormulaStaticContext staticContext = formulaEvalContext.getStaticContext();
		EVVariableResource[] globalInstances = staticContext.getInitializedGlobalInstanceResources();
		List<EVVariableResource> varList = new ArrayList<EVVariableResource>(globalInstances.length);
		for (int i = 0, l = globalInstances.length; i < l; i++) {
			QName varName = globalInstances[i].getName();
			if (varNames.contains(varName) || staticContext.containsMustGlobalVarName(varName) ) {
				varList.add(globalInstances[i]);
			}
		}
		VariableMapImpl gvMap  = (VariableMapImpl)getEvaluatedGlobalParameters(varList.toArray(new EVVariableResource[0]), formulaEvalContext);
		// The standard input instance is bound to the input document root only when no chaining
		// resource provides it. An XPathException then leaves it unbound without an error.
		if ((varNames.contains(InputInstanceResource.STANDARD_INPUT_INSTANCE_QNAME) ||
			 staticContext.containsMustGlobalVarName(InputInstanceResource.STANDARD_INPUT_INSTANCE_QNAME) )
			&& staticContext.getChainig().getStdInputResource() == null) {
			try {
			if (gvMap == null) {
				gvMap = new VariableMapImpl();
			}
			Node root =formulaEvalContext.getStdInputInstance().getTargetInstanceRoot();
			gvMap.setNonVariableSetValue("http://xbrl.org/2010/variable/instance",
					"standard-input-instance",
					XPath2Utils.items2Variant(new Item[]{root}));
			} catch (XPathException e) {
				// ignored
			}
		}
		return gvMap;
	}

	/**
	 * Obtaining the set of VariableName and VariableValue which matches the varNames from the defined Global Parameter Map.
	 *
	 * @param varNames  The names of required global variables.
	 * @param formulaEvalContext  the formula evaluation context
	 * @return VariableMap of the required parameters and the parameters they refer to
	 * @throws FormulaLinkEvaluateException  if an error occurs during the evaluation
	 */
	private static VariableMap getEvaluatedGlobalParameters(Set<QName> varNames,
			FormulaEvalContext formulaEvalContext)
			 throws FormulaLinkEvaluateException {
		// Walking from the end means a parameter marked by a later one is visited afterwards and
		// pulls in its own references. Example: with [a, b, c], where c is requested, c refers to
		// b and b refers to a: i = 2 marks b, and at latest i = 1 marks a. Only lower indices are
		// checked, so this depends on the sorted order stored by staticAnalysis.
		FormulaStaticContext staticContext = formulaEvalContext.getStaticContext();
		EVVariableResource[] gloablParameters = staticContext.getInitializedGlobalParameterResources();
		boolean[] isRequired = new boolean[gloablParameters.length];
		for (int i = gloablParameters.length - 1; i >= 0 ; i--) {
			QName varName = gloablParameters[i].getName();
			if (varNames.contains(varName) || staticContext.containsMustGlobalVarName(varName)) {
				isRequired[i] = true;
				for(int j = 0; j < i; j++) {
					if (!isRequired[j]) {
						if (FormulaUtils.hasRefferencedPath(
								gloablParameters[j].getName(),
								gloablParameters[i], gloablParameters)) {
							isRequired[j] = true;
						}
					}
				}
			}
		}
		List<EVVariableResource> varList = new ArrayList<EVVariableResource>(gloablParameters.length);
		// The order of the stored array is kept for binding.
		for (int i = 0, l = gloablParameters.length; i < l; i++) {
			if (isRequired[i]) {
				varList.add(gloablParameters[i]);
			}
		}
		return getEvaluatedGlobalParameters(varList.toArray(new EVVariableResource[0]), formulaEvalContext);
	}

	/**
	 * Binding the given variables and obtaining the set of VariableName and VariableValue.
	 *
	 * @param inputVars  the variables to bind
	 * @param formulaEvalContext  the formula evaluation context
	 * @return  VariableMap of the bound variables, or null if there is no variable
	 * @throws FormulaLinkEvaluateException  if an error occurs during the binding
	 */
	private static VariableMap getEvaluatedGlobalParameters(EVVariableResource[] inputVars,
		FormulaEvalContext formulaEvalContext)
	throws FormulaLinkEvaluateException
	{
		VariableMap   globalParaMap = null;
		// An empty input gives null rather than an empty map. Only the first bound set is used. A
		// null set means binding failed, and the stored error is rethrown as a
		// FormulaLinkEvaluateException of the matching kind.
		if (inputVars.length > 0) {
			// Binding the variables (parameters / instances)
			VariableBinder varBinder = new VariableBinder(inputVars);
			globalParaMap = varBinder.nextBoundVariableSet(formulaEvalContext);
			if (globalParaMap == null) {
				Throwable th = varBinder.getError();
				if (th instanceof FormulaLinkEvaluateException) {
					throw (FormulaLinkEvaluateException)th;
				} else if (th instanceof XPathException) {
					throw FormulaUtils.createXPathErrorInFLResource(th, null, null, null, formulaEvalContext);
				} else {
					throw FormulaUtils.createInternalError(th);
				}
			}
		}
		return globalParaMap;
	}

	/**
	 * Pairs the composite filter key of a group with the subset resource relating that group to
	 * another. getTopFilters looks up comparedMap by this key.
	 */
	private static class SubsetFilter {
		private final Set<PartFilter> key;

		private final SubsetFilterResource resource;

		private SubsetFilter(
				PseudoCompositeFilterResource o1, Set<PartFilter> key,
				PseudoCompositeFilterResource o2,
				EVFilterResource[] filters) {
			this.key = key;
			this.resource  = new SubsetFilterResource(o1, o2, filters);
		}

		public Set<PartFilter> getKey() {
			return this.key;
		}

		public SubsetFilterResource getResource() {
			return this.resource;
		}

		public static List<SubsetFilter> getTopFilters(
				List<SubsetFilter> filterList, Map<Set<PartFilter>,
										List<SubsetFilter>> comparedMap ) {
			// Keys listed under any candidate's own key in comparedMap are discarded. Example: for
			// candidates with keys X and Y, where comparedMap.get(X) holds an entry with key Y, Y
			// is dropped and X is kept if nothing lists it.
			Set<Set<PartFilter>> idiscardedMap = new HashSet<Set<PartFilter>>();
			SubsetFilter filter;
			for (int i = 0, l = filterList.size(); i < l; i++ ) {
				filter = filterList.get(i);
				List<SubsetFilter> iDiscardedFilterList = comparedMap.get(filter.getKey());
				if (iDiscardedFilterList == null) {
					continue;
				}
				for (int j = 0, l2 = iDiscardedFilterList.size(); j < l2; j++) {
					SubsetFilter iDiscardedFilter = iDiscardedFilterList.get(j);
						Set<PartFilter> iFilter = iDiscardedFilter.getKey();
					idiscardedMap.add(iFilter);
				}
			}

			List<SubsetFilter> validList = new ArrayList<SubsetFilter>();
			for (int i = 0, l = filterList.size(); i < l; i++ ) {
				filter = filterList.get(i);
				if (!idiscardedMap.contains(filter.getKey())) {
					validList.add(filter);
					}
				}
			return validList;
		}

	}
}
