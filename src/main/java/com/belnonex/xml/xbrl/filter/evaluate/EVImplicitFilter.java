/*
 * Narrows a fact variable's candidate facts so that each uncovered aspect matches the facts
 * already bound to preceding variables. implicitFiltering runs its steps in order: an optional
 * location cut, then an optional cut by context partition or by one typed dimension, then
 * per-aspect non-dimension tests, and last the dimension tests. Each step works on what the
 * previous one left. FactsListHolder keeps facts split into tuples, non-numeric items and numeric
 * items, so each test can treat the kinds differently. DimensionalBaseFact picks, per dimension,
 * the preceding fact to compare against, and the filtering records on the
 * MatchedVariableDimensional which preceding evaluation states shaped the result.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.HeadDimMapper;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.FactEvaluationResult;
import com.belnonex.xml.xbrl.variable.evaluate.FactPartitionerByContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder.MatchedVariable;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder.MatchedVariableDimensional;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder.VariableEvalState;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class contains the implementation of Implicit Filtering.
 *
 */
public class EVImplicitFilter {

	/** filtering only items with reported & uncovered aspect */
	private static final boolean COMPARE_TUPLE_AND_ITEM_ONLY_FOR_REPORTED_UNCOVERD_ASPECTS = false;

	/**
	 * Executes implicit filtering
	 * @param result  candidate factVariable's fact list
	 * @param uncoveredMatchedVariables variables which belongs to FactVariable
	 * @return result filtered by implicit filtering rule 
	 */
	public static List<UserElement> implicitFiltering(FactEvaluationResult result, MatchedVariable[] uncoveredMatchedVariables,
			FormulaEvalContext context) throws XPathException, FormulaLinkEvaluateException {

		// The full candidate list of the variable's evaluation result is the starting point. Each
		// step below either keeps it, replaces it with a narrower list, or returns early.
		List<UserElement> factList = result.getResultSequenceAsUserElementList();
		
		// With no uncovered aspects there is nothing to match against, so the candidates are
		// returned untouched.
		if (uncoveredMatchedVariables == null) {
			return factList;
		}

		// The first flag is set whenever the location step runs, even if nothing is narrowed, and
		// makes the per-aspect loop skip aspect id 0. The second flag turns off both the partition
		// step and the typed-dimension step.
		boolean noMonitoringForNonNumericAndNumericForTuple = false;
		boolean reducedByLocationAspect = false;
		
		// The location pre-pass runs only for more than four candidates; smaller lists are left to
		// the per-aspect loop below.
		if (factList.size() > 4) {

			// location aspect
			MatchedVariable matchedVariable = uncoveredMatchedVariables[AspectInfo.getAspectIdOfAspectType(0)];
			// Only in single-instance mode. In multi-instance mode the location aspect stays with
			// the per-aspect loop.
			if (matchedVariable != null && context.singleInstanceMode()) {
				
				// Location narrowing is tried only when the standard input instance reports
				// tuples; otherwise only the skip flag below is set.
				if (context.getStdInputInstance().hasTuples()) {
					UserElement fact = XPath2Utils.variant2fact(matchedVariable.getBaseVariableEvalState().getCurrentValue());
					if (fact != null) {
						// When the result's facts share one parent element, the base fact must
						// have that same parent or no candidate can match, so the list becomes
						// empty. Without a shared parent, the result's per-location index selects
						// the facts that match the base fact.
						InstanceElement commonParentElement = result.getCommonParents();
						if (commonParentElement != null) {
							if (fact.getParent() != commonParentElement) {
								factList = FormulaUtils.EMPTY_USERELEMENT_LIST;
							}
						} else {
							factList = EVFLMatchFilter.acceptLocation(result.getResultsPerLocationAspect(), fact, context);
							reducedByLocationAspect = true;
						}
					}
				}
				// the location aspect is not filtered again below
				noMonitoringForNonNumericAndNumericForTuple = true;
			}
		}

		// Dimensions collected here are later passed to dimensionAspectImplicitFiltering as
		// excluded, because they have already narrowed the list and must not be tested a second
		// time.
		Set<ElementDecl> implicitDimensions = null;
		boolean reducedByPartitioning = false;
		
		if (!reducedByLocationAspect) {
			
			// Partitioning applies only when the current variable set evaluator has a partitioner
			// and that partitioner targets this fact variable.
			FactPartitionerByContext partitioner =
					context.getCurrentVariableSetEvaluator().getFactPartitionerByContext();
			EVVariableResource factVariable = result.getFactVarResource();

			boolean needContextPartitioning =
					(partitioner != null && partitioner.isTargetFactVariable(factVariable) ? true : false);
			Context partitionContext = null;

			// Limiting the resulting items by the specified partition.
			if (needContextPartitioning) {
				// dimension aspect
				MatchedVariableDimensional dimensionalMatchedVariable =
						(MatchedVariableDimensional) uncoveredMatchedVariables[AspectInfo.getAspectIdOfAspectType(8)];

				// Obtains the context of the base fact of a partitioned dimension
				if (partitioner.isPartitionedByAspect(8) && dimensionalMatchedVariable != null) {
					// For each partitioned dimension, the first preceding evaluation state that is
					// itself a partition target supplies the base fact. The first such base fact
					// that is an Item gives the context used to look up the partition, and the
					// search stops there.
					for (ElementDecl targetUncoveredDimDecl : partitioner.getPartitionedDimensionSet()) {
						DimensionalBaseFact factOfBaseDim = DimensionalBaseFact.create(
								targetUncoveredDimDecl, dimensionalMatchedVariable, context);
						// create returns null when the matched variable has no variable-to-fact
						// map, no preceding variable for this dimension, or no fact for the first
						// one.
						if (factOfBaseDim == null) {
							continue;
						}
						UserElement baseFact = null;
						List<VariableEvalState> baseVESList = factOfBaseDim.getBaseVesList();
						int sz = baseVESList.size();
						for (int i = 0; i < sz; i++) {
							if (partitioner.isTargetFactVariable(baseVESList.get(i).targetVariable)) {
								baseFact = factOfBaseDim.getFact(i);
								break;
							}
						}
						// Only an Item supplies a context; any other base fact moves the search on
						// to the next partitioned dimension.
						if (baseFact != null && baseFact instanceof Item) {
							partitionContext = ((Item) baseFact).getContext();
							break;
						}
					}
				}
				if (partitionContext != null) {
					// A null list from getItemList leaves the candidates unchanged and
					// reducedByPartitioning false, so the typed-dimension step below may still
					// run.
					List<UserElement> list = partitioner.getItemList(factVariable, partitionContext);
					if (list != null) {
						// For a limited result, the partition list is intersected with the current
						// candidates. The loop walks factList, so the candidates' order is kept,
						// and the HashSet keeps each lookup constant-time. Example: candidates [a,
						// b, c] and partition [c, a, d] give [a, c].
						if (result.isLimited()) {
							Set<UserElement> listSet = new HashSet<>(list);
							List<UserElement> newList = new ArrayList<>(list.size());
							int n = factList.size();
							for (int i = 0; i < n; i++) {
								UserElement ue = factList.get(i);
								if (listSet.contains(ue)) {
									newList.add(ue);
								}
							}
							list = newList;
						}
						factList = list;
						reducedByPartitioning = true;
						// The partitioned dimensions become excluded for the later dimension
						// filtering. Every preceding state targeted by the partitioner is recorded
						// as impacting the result, and the first one is also recorded as the base
						// head.
						if (partitioner.isPartitionedByAspect(8) && dimensionalMatchedVariable != null) {
							implicitDimensions = partitioner.getPartitionedDimensionSet();
							VariableEvalState firstTarget = null;
							List<VariableEvalState> list2 = dimensionalMatchedVariable.getValidPrecedingVes();
							int sz2 = list2.size();
							for (int i = 0; i < sz2; i++) {
								VariableEvalState ves = list2.get(i);
								if (partitioner.isTargetFactVariable(ves.targetVariable)) {
									if (firstTarget == null) {
										firstTarget = ves;
									}
									dimensionalMatchedVariable.addPreImplicitImpactedVes(ves);
								}
							}
							if (firstTarget != null) {
								dimensionalMatchedVariable.addPreImplicitImpactedBaseHeadVes(firstTarget);
							}
						}
					}
				}
			}
		}
		
		if (!reducedByLocationAspect) {
			// The typed-dimension pre-pass runs only when neither earlier step narrowed the list
			// and more than four candidates remain.
			if (!reducedByPartitioning && factList.size() > 4) {
				
				MatchedVariableDimensional dimensionalMatchedVariable =
						(MatchedVariableDimensional) uncoveredMatchedVariables[AspectInfo.getAspectIdOfAspectType(8)];
				
				if (dimensionalMatchedVariable != null) {
					
					// enabled ends false in multi-instance mode, or for a result that is not
					// cachable, or when the instance has tuples and both the group-filtered target
					// facts and this result contain tuples. Without an evaluator, the group test
					// is taken as true.
					boolean enabled = true;
					
					if (!context.singleInstanceMode())	{	// not support for multi-input-instance
						enabled = false;
					} else if ( !result.cachable() ) {
						// avoiding unnecessary calculation
						enabled = false;
					} else if (context.getStdInputInstance().hasTuples()) {
						boolean hasTupleInBaseFacts = true;
						VariableSetEvaluator vsEvaluator = context.getCurrentVariableSetEvaluator();
						if (vsEvaluator != null) {
							hasTupleInBaseFacts = vsEvaluator.hasTupleInGroupFilteredTargetFacts();
						}
						if (hasTupleInBaseFacts) {
							hasTupleInBaseFacts = result.hasTuples();
						}
						if (hasTupleInBaseFacts) {
							enabled = false;
						}
					}
					
					if (enabled) {
						List<ElementDecl> implicitDimensionList = new ArrayList<>();
						ElementDecl implicitTypedDimension = null;
						// Outside single-instance mode enabled is already false, so the array is
						// always fetched from the standard input instance when this runs.
						ElementDecl[] typedDimensionArray =
								context.singleInstanceMode() ? context.getStdInputInstance().getTypedDimAxesInInstance(): null;
						if (typedDimensionArray != null) {
							// getEtcInfo is cast to the array of fully uncovered dimension names.
							// Those dimensions are skipped because no implicit match is required
							// on them.
							QName[] fullyUncoveredQNames = (QName[]) dimensionalMatchedVariable.getEtcInfo();
							for (ElementDecl typedDimensionDecl : typedDimensionArray) {
								if (FLXWandUtils.isIncluded(typedDimensionDecl, fullyUncoveredQNames)) {
									continue;
								}
								// typedDimensionDecl exists in a referred instance.
								QName domainQName = context.getTypedDomainQName(typedDimensionDecl);
								// Only typed dimensions with a known domain and no equality
								// definition qualify. Dimensions with an equality definition are
								// compared through it in dimensionAspectFilteringImpl instead.
								if (domainQName == null) {
									continue;
								}
								if (context.getStaticContext().getEqualityDefinition(domainQName) != null) {
									continue;
								}
								DimensionalBaseFact factOfBaseDim = DimensionalBaseFact.create(
										typedDimensionDecl, dimensionalMatchedVariable, context);
								// The base fact comes from the first preceding variable of this
								// dimension. With no base fact or a tuple base fact, the dimension
								// is left to the general dimension filtering.
								UserElement baseFact = (factOfBaseDim != null ? factOfBaseDim.getFact() : null);
								// 4: tuple
								if (baseFact != null && baseFact.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE) {
									// An empty map means the result has no per-value index for
									// this dimension. Then only the first fact of the whole result
									// sequence is checked: against the contexts sharing the base
									// context's typed value, or against the base context itself
									// when the accessor returns null.
									Map instBaseFactMap = result.getResultsPerTypedDimensionAspect(typedDimensionDecl, context);
									boolean unmatched = false;
									if (instBaseFactMap.size() == 0) {
										Context baseContext = ((Item) baseFact).getContext();
										Set<Context> matchedContextSet = context.getInputInstance(baseContext.getOwnerInstance())
											.getFixedInstanceAccessor().getContextsByTypedDimension(typedDimensionDecl, baseContext);
										UserElement[] grandResultArray = result.getResultSequenceAsUserElements();
										// An empty result sequence leaves nothing to check, so
										// this dimension is skipped.
										if (grandResultArray == null || grandResultArray.length == 0) {
											continue;
										}
										// If that first fact lies in an acceptable context, the
										// dimension is only marked as excluded from later tests,
										// without narrowing the list and without recording
										// evaluation states.
										Context firstContext = ((Item) grandResultArray[0]).getContext();
										if (matchedContextSet == null ? firstContext == baseContext
												: matchedContextSet.contains(firstContext)) {
											// the first result is in an acceptable context
											implicitDimensionList.add(typedDimensionDecl);
											continue;
										}
										// Otherwise the outcome is empty, but the evaluation
										// states are still recorded below before the early return.
										unmatched = true;
									} else {
										// With an index, acceptTypedDim picks the facts matching
										// the base fact's typed value. Its array is wrapped by
										// Arrays.asList as a fixed-size list.
										factList = Arrays.asList(EVFLMatchFilter.acceptTypedDim(instBaseFactMap, baseFact, typedDimensionDecl, context));
									}
									// Every preceding state of this dimension is recorded as
									// impacted and the first one as the base head. Unlike the
									// partition step, no target test filters these states.
									List<VariableEvalState> list2 = factOfBaseDim.getBaseVesList();
									VariableEvalState firstTarget = null;
									int sz2 = list2.size();
									for (int i=0; i<sz2; i++) {
										VariableEvalState ves = list2.get(i);
										if (firstTarget == null) {
											firstTarget = ves;
										}
										dimensionalMatchedVariable.addPreImplicitImpactedVes(ves);
									}
									if (firstTarget != null) {
										dimensionalMatchedVariable.addPreImplicitImpactedBaseHeadVes(firstTarget);
									}
									if (unmatched) {
										return FormulaUtils.EMPTY_USERELEMENT_LIST;
									}
									// Only the first typed dimension that narrows the list here is
									// used. The loop ends, and the remaining typed dimensions are
									// left to dimension filtering.
									implicitTypedDimension = typedDimensionDecl;
									break;
								}
							}
						}
						if (implicitTypedDimension != null) {
							implicitDimensionList.add(implicitTypedDimension);
						}
						// When no dimension qualified, implicitDimensions stays null or keeps the
						// partition set, so dimension filtering excludes only what the earlier
						// steps chose.
						if (implicitDimensionList.size() > 0) {
							implicitDimensions = new HashSet<>(implicitDimensionList);
						}
					}
				}
			}
		}
		
		// The surviving candidates are split by kind once here. Every later step takes and returns
		// a FactsListHolder.
		FactsListHolder factsListHolder = FactsListHolder.create(factList);

		int n = uncoveredMatchedVariables.length;
		// The loop stops as soon as the holder is empty, since no later aspect test adds facts
		// back.
		for (int i=0; i<n && factsListHolder.size() != 0; i++) {
			MatchedVariable matchedVariable = uncoveredMatchedVariables[i];
			if (matchedVariable != null) {
				int aspectId = matchedVariable.getUncoverAspect();
				// Aspect id 0 is skipped only when the location step ran above. Aspect id 8 is
				// left to the dimension filtering after the loop.
				if (aspectId == 0 && noMonitoringForNonNumericAndNumericForTuple) {
					continue;
				} else if (aspectId == 8) {
					continue;
				}
				UserElement baseFact = XPath2Utils.variant2fact(matchedVariable.getBaseVariableEvalState().getCurrentValue());
				// A variable whose current value is not a fact gives no base value, so that aspect
				// is not tested at all, rather than emptying the list as a null base fact would in
				// nonDimensionAspectFiltering.
				if (baseFact != null) {
					factsListHolder = nonDimensionAspectFiltering(factsListHolder, baseFact, aspectId, context);
				}
			}
		}
		if (factsListHolder.size() > 0) {
			// Dimension tests run last and only on a non-empty holder. implicitDimensions from the
			// pre-passes is passed as the set of typed dimensions to skip.
			MatchedVariableDimensional matchedVariable =
					(MatchedVariableDimensional) uncoveredMatchedVariables[AspectInfo.getAspectIdOfAspectType(8)];
			if (matchedVariable != null) {
				QName[] fullyUncoveredQNames = (QName[]) matchedVariable.getEtcInfo();
				factsListHolder = dimensionAspectImplicitFiltering(factsListHolder,
						fullyUncoveredQNames, matchedVariable, implicitDimensions, context);
			}
		}
		
		// The combined list may be one of the holder's own kind lists when only one kind is
		// non-empty.
		return factsListHolder.getAsUserElementList();
	}
	
	/**
     *	Non-dimension aspect Filtering
     * @param srcFactsListHolder
     * @param baseFact the fact whose aspect value is compared with
     * @param aspectId
     * @param context
     * @return sub-set of the source lists
     */
	public static FactsListHolder nonDimensionAspectFiltering(FactsListHolder srcFactsListHolder, UserElement baseFact,
			int aspectId, FormulaEvalContext context) throws FormulaLinkEvaluateException {
		
		// A null base fact gives an empty holder. implicitFiltering never passes null, because it
		// skips the aspect instead.
		if (baseFact == null) {
			return FactsListHolder.EMPTY_INSTANCE;
		}
		
		// based fact is Tuple?
		boolean bfTuple = false;
		boolean bfNumeric = false;
		boolean useNonNumeric = true;
		
		// The restriction holds for every aspect except 0 and 1. reservedUnit marks aspect id 9,
		// which the unit shortcut further down also tests.
		boolean compareTupleAndItemOnlyForProperAspect = (aspectId != 1 && aspectId != 0);
		boolean reservedUnit = (aspectId == 9);
		
		// The base fact's kind decides which lists are tested. Example: a non-numeric base fact
		// under aspect 9 sets useNonNumeric to false while both other flags are true, so tuples
		// and non-numeric items pass through untested and only numeric items are compared.
		switch (baseFact.getElementType()) {
		case InstanceElement.ELEMENT_TYPE_TUPLE: // tuple
			useNonNumeric = !compareTupleAndItemOnlyForProperAspect;
			bfTuple = true;
			break;
		case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: // numeric item
			bfNumeric = true;
			break;
		case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: // non-numeric item
			useNonNumeric = !reservedUnit;
			break;
		default:
			break;
		}

		List<UserElement> baseList;
		// filtering tuples
		{
			baseList = srcFactsListHolder.getTuples();
			List<UserElement> filteredList = baseList;
			// Tuples stay untested only when useNonNumeric is false and the aspect is neither 0
			// nor 1. That happens for a tuple base fact, or for a non-numeric base fact under
			// aspect 9.
			if (baseList.size() > 0 && (useNonNumeric || !compareTupleAndItemOnlyForProperAspect)) {
				filteredList = new ArrayList<>();
				int sz = baseList.size();
				for (int i = 0; i < sz; i++) {
					UserElement ue = baseList.get(i);
					if (EVFLMatchFilter.aspectTest(ue, baseFact, aspectId, null, true, context)) {
						filteredList.add(ue);
					}
				}
			}
			baseList = filteredList;
		}
		List<UserElement> tupleList = baseList;
		
		// filtering by IDENTIFER/PERIOD/SEGMENT/NON-XDT SEGMENT/SCENARIO/NON-XDT SCENARIO
		if (!bfTuple && context.singleInstanceMode()) {
			// items need no test when the instance has the same value for the aspect
			boolean disabled = false;
			// For an item base fact in single-instance mode, the instance-wide flags can show that
			// items need no test for aspects 2 to 7, because all facts share the value or no node
			// check is needed. Then only the tuples filtered above change.
			InputInstance iip = context.getStdInputInstance();
			switch (aspectId) {
				case 2: {
						disabled = iip.allIdentifierSame();
						break;
					}
				case 3: {
						disabled = iip.allPeriodSame();
						break;
					}
				case 4: {
						disabled = ! iip.needCheckCompleteSegmentNodes();
						break;
					}
				case 5: {
						disabled = ! iip.needCheckNonXDTSegmentNodes();
						break;
					}
				case 6: {
						disabled = ! iip.needCheckCompleteScenarioNodes();
						break;
					}
				case 7: {
						disabled = ! iip.needCheckNonXDTScenarioNodes();
						break;
					}
				default:
					break;
			}

			if (disabled) {
				// The source holder's own item lists are returned as they are, without copying.
				return FactsListHolder.create(tupleList, srcFactsListHolder.getNonNumericItems(), srcFactsListHolder.getNumericItems());
			}
		}

		// filtering NonNumericItems
		{
			baseList = srcFactsListHolder.getNonNumericItems();
			List<UserElement> filteredList = baseList;
			// Non-numeric items stay untested only under aspect 9 with a tuple or non-numeric base
			// fact, because only then are useNonNumeric false and reservedUnit true together.
			if (baseList.size() > 0 && (useNonNumeric || !reservedUnit)) {
				int sz = baseList.size();
				filteredList = new ArrayList<>();
				for (int i = 0; i < sz; i++) {
					UserElement ue = baseList.get(i);
					if (EVFLMatchFilter.aspectTest(ue, baseFact, aspectId, null, true, context)) {
						filteredList.add(ue);
					}
				}
			}
			baseList = filteredList;
		}
		List<UserElement> nonNumericList = baseList;

		// Same Unit for all items in instance
		if (bfNumeric && context.singleInstanceMode() && aspectId == 9
				&& context.getStdInputInstance().allUnitSame()) {
			// With a numeric base fact under aspect 9, and one unit shared by the whole instance,
			// every numeric item would match, so the numeric list passes through untouched.
			return FactsListHolder.create(tupleList, nonNumericList, srcFactsListHolder.getNumericItems());
		}
		
		// filtering NumericItems
		{
			baseList = srcFactsListHolder.getNumericItems();
			List<UserElement> filteredList = baseList;
			// Numeric items have no kind-based exemption: once this point is reached, each one is
			// tested against the base fact.
			if (baseList.size() > 0) {
				filteredList = new ArrayList<>();
				int sz = baseList.size();
				for (int i = 0; i < sz; i++) {
					UserElement ue = baseList.get(i);
					if (EVFLMatchFilter.aspectTest(ue, baseFact, aspectId, null, true, context)) {
						filteredList.add(ue);
					}
				}
			}
			baseList = filteredList;
		}
		
		// Any list left untested is the source holder's own object, so the new holder may share
		// lists with the source.
		return FactsListHolder.create(tupleList, nonNumericList, baseList);
	}
	
	/** 
     * Filters the facts by the dimension aspects of the given fact.
     *
     */ 
	public static FactsListHolder dimensionAspectFiltering(FactsListHolder srcFactsListHolder, UserElement matchedFact,
			QName[] additionalExcludeDimQNames, FormulaEvalContext context) throws FormulaLinkEvaluateException {
		// In the explicit form, matchedFact is the base for every dimension. With no matched
		// variable there is no bookkeeping of preceding states and no exclusion beyond
		// additionalExcludeDimQNames.
		return dimensionAspectFilteringImpl(srcFactsListHolder, additionalExcludeDimQNames,
				(MatchedVariableDimensional)null, (Set<ElementDecl>) null, matchedFact, context);
	}
	
	private static FactsListHolder dimensionAspectImplicitFiltering(FactsListHolder srcFactsListHolder,
			QName[] additionalExcludeDimQNames, MatchedVariableDimensional matchedVariable,
			Set<ElementDecl> excludedTypedDimensionSet, FormulaEvalContext context) throws FormulaLinkEvaluateException {
		
		// In the implicit form, base facts come from the preceding variables of matchedVariable,
		// and matchedFact is null.
		return dimensionAspectFilteringImpl(srcFactsListHolder, additionalExcludeDimQNames, matchedVariable,
				excludedTypedDimensionSet, null, context);
	}

    /**
     * Obtains the dim-head axes in the input instances of the given facts.
     * @param preDimFactList
     * @param matchedFact
     * @return the dim-head axes in the referred input instances.
     */
	private static ElementDecl[] getDimHeadAxesInInstancesForMulti(List<UserElement> preDimFactList,
			UserElement matchedFact, FormulaEvalContext context) {

		InputInstance[] referredInputInstances;
		// LinkedHashSet keeps first-seen order, with the matched fact's instance first, and holds
		// each input instance once however many facts it owns.
		Set<InputInstance> iipSet = new LinkedHashSet<>();
		
		iipSet.add(context.getInputInstance(matchedFact.getOwnerInstance()));
		
		int n = preDimFactList.size();
		for (int i=0; i<n; i++) {
			UserElement ue = preDimFactList.get(i);
			InputInstance tmp = context.getInputInstance(ue.getOwnerInstance());
			if (! iipSet.contains(tmp)) {
				iipSet.add(tmp);
			}
		}
		HeadDimMapper mapper = context.getHeadDimMapper();
		referredInputInstances = iipSet.toArray(new InputInstance[iipSet.size()]);
		// The head-dimension axes are gathered over exactly the instances referred to by the
		// matched fact and the candidates.
		return FormulaUtils.getDimHeadAxesInInstancesForMulti(referredInputInstances, mapper);
	}

	/**
	 * Gets the DimensionalBaseFact of the target dim for multi-input-mode.
	 * @param uncoveredDimQName the target dim
	 * @param matchedVariable
	 * @param context
	 * @return the DimensionalBaseFact, or null when there is no base fact
	 */
	private static DimensionalBaseFact getDimensionalBaseFactMulti(ElementDecl uncoveredDimQName,
			MatchedVariableDimensional matchedVariable, FormulaEvalContext context)
			throws FormulaLinkEvaluateException {

		// The set collects the default members of base facts whose only value for an explicit
		// dimension is that default.
		Set<ElementDecl> setAllKnownDefault = null;
		DimensionalBaseFact factOfBaseDim = DimensionalBaseFact.create(uncoveredDimQName,
				matchedVariable, context);

		if (factOfBaseDim == null) {
			return null;
		}

		// The preceding base facts are walked in order. The first one whose value is not just a
		// default becomes the single base fact: it has no value, or an explicit member, or the
		// dimension is typed. Its hasDimValue is kept as an override.
		int sz = factOfBaseDim.getBaseVesList().size();
		for (int i = 0; i < sz; i++) {
			UserElement baseFactI = factOfBaseDim.getFact(i);
			boolean hasDimValue = factOfBaseDim.hasDimValue(i, context);
			ElementDecl existingDefaultDimQName = null;

			if (hasDimValue && (context.getTypedDomainQName(uncoveredDimQName) == null)) {
				ContextInfo context_i = context.getContextInfo(((Item) baseFactI).getContext());
				if (context_i.getExplicitMember(uncoveredDimQName) == null) {
					existingDefaultDimQName = context_i.getExplicitDefaultMember(uncoveredDimQName);
				}
			}

			// Example: base fact A carries only the default D and base fact B has an explicit
			// member M. A adds D to the set, then B is chosen and returned. If both carried only
			// the defaults D1 and D2, the loop ends and the set is handed on.
			if (existingDefaultDimQName == null) {
				factOfBaseDim.setBaseFactForMultiInstance(baseFactI, hasDimValue);
				return factOfBaseDim;
			} else {
				if (setAllKnownDefault == null) {
					setAllKnownDefault = new HashSet<>();
				}
				setAllKnownDefault.add(existingDefaultDimQName);
			}

		}

		// every base fact has only the default member of the dim
		factOfBaseDim.setMultiDimensionDefaults(setAllKnownDefault);
		// setMultiDimensionDefaults marks the object only when more than one default was
		// collected. With a single default it changes nothing, and getFact still returns the first
		// base fact.
		return factOfBaseDim;
	}

	/**
	 * core method for filtering of dimension aspects.
	 * 
	 * matchedFact is null when called from implicit filtering.
	 */
	private static FactsListHolder dimensionAspectFilteringImpl(FactsListHolder srcFactsListHolder,
			QName[] additionalExcludeDimQNames, MatchedVariableDimensional matchedVariable,
			Set<ElementDecl> excludedTypedDimensionSet, UserElement matchedFact, FormulaEvalContext context)
			throws FormulaLinkEvaluateException {

		// A null holder gives the empty instance, while an empty holder is returned itself.
		if (srcFactsListHolder == null) {
			return FactsListHolder.EMPTY_INSTANCE;
		} else if (srcFactsListHolder.size() == 0) {
			return srcFactsListHolder;
		}
		
		// Implicit mode is chosen by a non-null matchedVariable. Explicit mode needs matchedFact,
		// and with neither the source is returned unchanged.
		boolean needImplicitFiltering = (matchedVariable != null ? true : false);
		Set<ElementDecl> excludedVariableSetForExplicit = null;
		
		if (needImplicitFiltering) {
			List<VariableEvalState> precedingVesList = matchedVariable.getValidPrecedingVes();
			// Without valid preceding states there is no base fact to compare against.
			if (precedingVesList == null || precedingVesList.size() == 0) {
				return srcFactsListHolder;
			}
			// Explicit dimensions already filtered for the group are skipped, in implicit mode
			// only.
			excludedVariableSetForExplicit = context.getCurrentVariableSetEvaluator().getGroupFilteredExplicitDimensionNames();
		} else if (matchedFact == null) {
			return srcFactsListHolder;
		}
		
		boolean singleInstanceMode = context.singleInstanceMode();
		ElementDecl[] dimHeadAxesInInstance = null;
		
		// Default members count as dimension values only when tuples may be involved. In explicit
		// mode that means the matched fact is a tuple or the source holds tuples.
		if (singleInstanceMode) {
			InputInstance inputInstance = context.getStdInputInstance();
			dimHeadAxesInInstance = inputInstance.getDimAxesInInstance();
			boolean hasTupleInBaseFacts = true;
			if (needImplicitFiltering) {
				hasTupleInBaseFacts = context.getCurrentVariableSetEvaluator().hasTupleInGroupFilteredTargetFacts();
			} else {
				// 4: tuple
				hasTupleInBaseFacts = !(matchedFact.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE
						&& srcFactsListHolder.getTuples().size() == 0);
			}
			if (hasTupleInBaseFacts) {
				// include default-members with tuples
				dimHeadAxesInInstance = inputInstance.getDimAxesInInstanceWithDefault();
			}
		} else {
			if (needImplicitFiltering) {
				// obtain the dim-axes with default members in referredInputInstances(from variables in precedingVes)
				dimHeadAxesInInstance = context.getCurrentVariableSetEvaluator()
					.getDimHeadAxesWithDefaultInReferredInputInstancesFromFactVars();
			} else {
				// obtain the dim-axes in the input instances of the facts
				dimHeadAxesInInstance = getDimHeadAxesInInstancesForMulti(srcFactsListHolder.getAsUserElementList(),
						matchedFact, context);
			}
		}

		// No dimension axes means nothing to test, so the source is returned.
		if (dimHeadAxesInInstance == null || dimHeadAxesInInstance.length == 0) {
			return srcFactsListHolder;
		}

		// Each tested dimension maps to its base fact. Only typed dimensions whose domain has an
		// equality definition enter the second map.
		Map<ElementDecl, DimensionalBaseFact> dimQName2ItemInfoMap = new HashMap<>();
		// map contains only typed dim
		Map<ElementDecl, FLEqualityDefinition> dimQName2EqdefMap = new HashMap<>();
		List<ElementDecl> uncoveredDimQNamesOnlyForTypedDim = new ArrayList<>();
		Set<ElementDecl> typedDimSet = new HashSet<>();
		Set<ElementDecl> consumedTypedDimSet = new HashSet<>();
		// dim -> its unique default member, only for multi-input-instance
		Map<ElementDecl, ElementDecl> multiDefaultMap = null;
		List<ElementDecl> decls = new ArrayList<>();
		
		// dim loop
		for (int i=0; i<dimHeadAxesInInstance.length; i++) {
			// Each axis must pass three exclusions in order: the pre-pass set, the group's
			// explicit names, and additionalExcludeDimQNames.
			ElementDecl dim = dimHeadAxesInInstance[i];
			if (excludedTypedDimensionSet != null && excludedTypedDimensionSet.contains(dim)) {
				continue;
			}
			
			if (excludedVariableSetForExplicit == null || !excludedVariableSetForExplicit.contains(dim)) {
				if (!FLXWandUtils.isIncluded(dim, additionalExcludeDimQNames)) {
					DimensionalBaseFact factItemInfo;
					if (needImplicitFiltering) {
						if (singleInstanceMode) {
							factItemInfo = DimensionalBaseFact.create(dim, matchedVariable, context);
						} else {
							// matched item for the dim of multiple items
							factItemInfo = getDimensionalBaseFactMulti(dim, matchedVariable, context);
						}
					} else {
						factItemInfo = DimensionalBaseFact.create(dim, matchedFact, context);
					}
					// A dimension without a base fact is left untested.
					if (factItemInfo != null) {
						// In multi-instance mode, a dimension whose base facts carry only defaults
						// is recorded with its unique default. With several distinct defaults,
						// getUniqMultiDimensionDefault gives null, and then only items with no
						// explicit member pass.
						if (!singleInstanceMode && factItemInfo.hasOnlyMultiDimensionDefaults()) {
							if (multiDefaultMap == null) {
								multiDefaultMap = new HashMap<>();
							}
							multiDefaultMap.put(dim, factItemInfo.getUniqMultiDimensionDefault());
						}
						
						if (needImplicitFiltering) {
							// In implicit mode, each dimension that gets a base fact calls
							// useImplicitImpactedVes on the matched variable.
							matchedVariable.useImplicitImpactedVes();
						}
						dimQName2ItemInfoMap.put(dim, factItemInfo);
						decls.add(dim);
						// add TypedDim List
						QName uncoveredDimTypedDomain = context.getTypedDomainQName(dim);
						// A non-null typed domain marks the dimension as typed, both for the
						// context-set filter and for the grouping of base facts below.
						if (uncoveredDimTypedDomain != null) {
							uncoveredDimQNamesOnlyForTypedDim.add(dim);
							typedDimSet.add(dim);
							FLEqualityDefinition eqdef = context.getStaticContext().getEqualityDefinition(uncoveredDimTypedDomain);
							if (eqdef != null) {
								dimQName2EqdefMap.put(dim, eqdef);
							}
						}
					}
				}
			}
		}
		// When every axis was excluded or lacked a base fact, the source is returned unchanged.
		if (decls.size() == 0) {
			return srcFactsListHolder;
		}
		
		FactsListHolder factsListHolder = srcFactsListHolder;

		try {
			// The context-set filter for typed dimensions runs only in single-instance mode and
			// without tuples in the holder, since it needs item contexts and the standard
			// instance's fixed accessor.
			boolean filterByTypedDimContexts = true;
			if (!singleInstanceMode) {
				filterByTypedDimContexts = false;
			}
			List<UserElement> srcTuples = factsListHolder.getTuples();
			if (srcTuples != null && srcTuples.size() > 0) {
				filterByTypedDimContexts = false;
			}

			if (filterByTypedDimContexts) {
				//  filtering by typedDimension.
				InstanceAccessor fixedInstAccessor = context.getStdInputInstance().getFixedInstanceAccessor();
				int sz = uncoveredDimQNamesOnlyForTypedDim.size();
				for (int i = 0; i < sz; i++) {
					ElementDecl uncoveredDimQName = uncoveredDimQNamesOnlyForTypedDim.get(i);
					// Dimensions with an equality definition are left to isEqualEqTypedDimension
					// in the item loop.
					if (dimQName2EqdefMap.get(uncoveredDimQName) != null) {
						continue;
					}
					DimensionalBaseFact factItemInfo = dimQName2ItemInfoMap.get(uncoveredDimQName);
					if (factItemInfo == null){
						continue;
					}
					
					UserElement fact = factItemInfo.getFact();
					// A tuple base fact has no context, so this dimension stays in decls for the
					// checks below.
					if (fact.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
						continue;
					}
					
					Context item_context_i = ((Item) fact).getContext();
					// matchedContextSet are acceptable.
					Set<Context> matchedContextSet = fixedInstAccessor.getContextsByTypedDimension(uncoveredDimQName, item_context_i);
					List<UserElement>[] grandResultItem = new List[2];
					List<UserElement>[] toResultItem = new List[2];
					grandResultItem[0] = factsListHolder.getNonNumericItems();
					grandResultItem[1] = factsListHolder.getNumericItems();
					for (int j = 0, cc_sz = grandResultItem.length; j < cc_sz; j++) {
						List<UserElement> fromList = grandResultItem[j];
						List<UserElement> toList = new ArrayList<>();
						for (int k = 0, cc_sz2 = fromList.size(); k < cc_sz2; k++) {
							Item g_item = (Item) fromList.get(k);
							if (matchedContextSet == null ? item_context_i == g_item.getContext()
									: matchedContextSet.contains(g_item.getContext())) {
								toList.add(g_item);
							}
						}
						toResultItem[j] = toList;
					}
					// srcTuples is empty on this path, so the new holder holds only the kept
					// items.
					factsListHolder = FactsListHolder.create(srcTuples, toResultItem[0], toResultItem[1]);

					// Once no item survives, no later test can change the outcome.
					if (factsListHolder.size() == 0) {
						return factsListHolder;
					}
					// consumed typed dim.
					consumedTypedDimSet.add(uncoveredDimQName);
				}
				
				// Dimensions consumed here are removed from decls so the item loop does not test
				// them again. If none remain, this result is final.
				if (consumedTypedDimSet.size() > 0){
					List<ElementDecl> decls2 = new ArrayList<>();
					for (int i = 0, ssz = decls.size(); i < ssz; i++){
						ElementDecl uncoveredDimQName2 = decls.get(i);
						if (! consumedTypedDimSet.contains(uncoveredDimQName2)) {
							decls2.add(uncoveredDimQName2);
						}
					}
					decls = decls2;
				}
				if (decls.size() == 0) {
					return factsListHolder;
				}
			}

			int ssz = decls.size();
			// The array follows decls. Each entry is non-null, since only dimensions with a base
			// fact entered the map.
			DimensionalBaseFact[] factItemInfoArray = new DimensionalBaseFact[ssz];
			for (int i=0; i<ssz; i++) {
				factItemInfoArray[i] = dimQName2ItemInfoMap.get(decls.get(i));
			}
			
			// check the tuple
			List<UserElement> tupleList = factsListHolder.getTuples();
			// Whether a tuple stays does not depend on the tuple itself: if any dimension's base
			// fact is an item, every tuple is dropped, otherwise every tuple is kept.
			if (tupleList.size() > 0) {
				List<UserElement> newTupleList = new ArrayList<>(tupleList.size());
				for (int i = 0, sz = tupleList.size(); i < sz; i++) {
					UserElement tuple = tupleList.get(i);
					// a tuple is kept only when no base fact of the dims is an item
					boolean allBaseFactsAreTuples = true;
					for (int j = 0, m = factItemInfoArray.length; j < m; j++) {
						DimensionalBaseFact factItemInfo = factItemInfoArray[j];
						if (factItemInfo == null) {
							continue;
						}
						if (factItemInfo.getFact().getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE) {
							allBaseFactsAreTuples = false;
							break;
						}
					}
					if (allBaseFactsAreTuples) {
						newTupleList.add(tuple);
					}
				}
				factsListHolder = FactsListHolder.create(newTupleList, factsListHolder.getNonNumericItems(),
						factsListHolder.getNumericItems());
			}
			
			if (factsListHolder.size() == 0) {
				return factsListHolder;
			}

			// base facts grouped by kind: tuple, item of explicit dims, item of typed dims
			Map<UserElement, List<ElementDecl>> tupleFactToDimDeclMap = new HashMap<>();
			// One base fact may serve several dimensions, so dimensions are grouped per base fact
			// and per kind: tuple, item on a typed dimension, or item on an explicit one. Example:
			// base item X for D1 and D2 and base item Y for D3 give explicit entries X→[D1, D2]
			// and Y→[D3].
			Map<UserElement, List<ElementDecl>> explicitFactToDimDeclMap = new HashMap<>();
			Map<UserElement, List<ElementDecl>> typedFactToDimDeclMap = new HashMap<>();
			List<UserElement> tupleBaseFactList = new ArrayList<>();
			List<Item> explicitBaseItemList = new ArrayList<>();
			List<Item> typedBaseItemList = new ArrayList<>();

			for (DimensionalBaseFact factItemInfo : factItemInfoArray) {
				if (factItemInfo == null) {
					continue;
				}
				UserElement aFact = factItemInfo.getFact();
				ElementDecl baseUncoveredDimQName = factItemInfo.getTargetDimName();
				List<UserElement> baseTupleList = null;
				List<Item> baseItemList = null;
				Map<UserElement, List<ElementDecl>> factToDimDeclMap;
				if (aFact.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
					factToDimDeclMap = tupleFactToDimDeclMap;
					baseTupleList = tupleBaseFactList;
				} else if (typedDimSet.contains(baseUncoveredDimQName)) {
					factToDimDeclMap = typedFactToDimDeclMap;
					baseItemList = typedBaseItemList;
				} else {
					factToDimDeclMap = explicitFactToDimDeclMap;
					baseItemList = explicitBaseItemList;
				}
				List<ElementDecl> dimDeclList = factToDimDeclMap.get(aFact);
				// A base fact is appended to its list only on first sight, so each list keeps
				// first-seen order with one entry per map key.
				if (dimDeclList == null) {
					dimDeclList = new ArrayList<>();
					factToDimDeclMap.put(aFact, dimDeclList);
					if (baseTupleList != null) {
						baseTupleList.add(aFact);
					} else {
						baseItemList.add((Item) aFact);
					}
				}
				dimDeclList.add(baseUncoveredDimQName);
			}

			UserElement[] tupleBaseFacts = null;
			ElementDecl[][] tupleBaseDims = null;
			List<ElementDecl[]> tupleDimsList = new ArrayList<>();
			// Each tuple base fact gets the array of dimensions it serves, at the same index as
			// the fact.
			for (int i = 0, sz = tupleBaseFactList.size(); i < sz; i++) {
				List<ElementDecl> dimDeclList = tupleFactToDimDeclMap.get(tupleBaseFactList.get(i));
				tupleDimsList.add(dimDeclList.toArray(new ElementDecl[dimDeclList.size()]));
			}
			if (tupleBaseFactList.size() > 0) {
				tupleBaseFacts = tupleBaseFactList.toArray(new UserElement[tupleBaseFactList.size()]);
				tupleBaseDims = tupleDimsList.toArray(new ElementDecl[tupleDimsList.size()][]);
			}

			Item[] explicitBaseItems = null;
			ContextInfo[] explicitBaseContexts = null;
			ElementDecl[][] explicitBaseDims = null;
			ElementDecl[][] explicitBaseMembers = null;
			List<ElementDecl[]> explicitDimsList = new ArrayList<>();
			List<ContextInfo> explicitContextList = new ArrayList<>();
			List<ElementDecl[]> explicitMembersList = new ArrayList<>();
			for (int i = 0, sz = explicitBaseItemList.size(); i < sz; i++) {
				Item item = explicitBaseItemList.get(i);
				ContextInfo contextInfo = context.getContextInfo(item.getContext());
				explicitContextList.add(contextInfo);
				List<ElementDecl> dimDeclList = explicitFactToDimDeclMap.get(item);
				explicitDimsList.add(dimDeclList.toArray(new ElementDecl[dimDeclList.size()]));
				// Members are precomputed for the single-instance identity test, with null where
				// the base context has no explicit member for the dimension.
				ElementDecl[] members = new ElementDecl[dimDeclList.size()];
				for (int j = 0, sz2 = dimDeclList.size(); j < sz2; j++) {
					members[j] = contextInfo.getExplicitMember(dimDeclList.get(j));
				}
				explicitMembersList.add(members);
			}
			if (explicitBaseItemList.size() > 0) {
				explicitBaseItems = explicitBaseItemList.toArray(new Item[explicitBaseItemList.size()]);
				explicitBaseDims = explicitDimsList.toArray(new ElementDecl[explicitDimsList.size()][]);
				explicitBaseContexts = explicitContextList.toArray(new ContextInfo[explicitContextList.size()]);
				explicitBaseMembers = explicitMembersList.toArray(new ElementDecl[explicitMembersList.size()][]);
			}

			Item[] typedBaseItems = null;
			ContextInfo[] typedBaseContexts = null;
			ElementDecl[][] typedBaseDims = null;
			List<ElementDecl[]> typedDimsList = new ArrayList<>();
			List<ContextInfo> typedContextList = new ArrayList<>();
			for (int i = 0, sz = typedBaseItemList.size(); i < sz; i++) {
				Item item = typedBaseItemList.get(i);
				typedContextList.add(context.getContextInfo(item.getContext()));
				List<ElementDecl> dimDeclList = typedFactToDimDeclMap.get(item);
				typedDimsList.add(dimDeclList.toArray(new ElementDecl[dimDeclList.size()]));
			}
			if (typedBaseItemList.size() > 0) {
				typedBaseItems = typedBaseItemList.toArray(new Item[typedBaseItemList.size()]);
				typedBaseDims = typedDimsList.toArray(new ElementDecl[typedDimsList.size()][]);
				typedBaseContexts = typedContextList.toArray(new ContextInfo[typedContextList.size()]);
			}

			// Each item must pass every group of base facts; continue itemLoop drops it at the
			// first failed dimension.
			List<UserElement>[] grandResultItem = new List[2];
			List<UserElement>[] toResultItem = new List[2];
			grandResultItem[0] = factsListHolder.getNonNumericItems();
			grandResultItem[1] = factsListHolder.getNumericItems();
			for (int j = 0, cc_sz = grandResultItem.length; j < cc_sz; j++) {
				List<UserElement> fromList = grandResultItem[j];
				List<UserElement> toList = new ArrayList<>(fromList.size());
				toResultItem[j] = toList;
				itemLoop:
				for (int k = 0, sz = fromList.size(); k < sz; k++) {
					Item item = (Item) fromList.get(k);
					ContextInfo contextInf = context.getContextInfo(item.getContext());
					// An item whose context yields no ContextInfo is dropped.
					if (contextInf == null) {
						continue;
					}
					// Each tuple entry holds at least one dimension, so any tuple base fact drops
					// every item.
					if (tupleBaseFacts != null) {
						for (int m = 0; m < tupleBaseFacts.length; m++) {
							// an item never matches a dimension held by a tuple base fact
							if (tupleBaseDims[m].length > 0) {
								continue itemLoop;
							}
						}
					}
					if (explicitBaseItems != null) {
						for (int m = 0; m < explicitBaseItems.length; m++) {
							Item baseItem = explicitBaseItems[m];
							ContextInfo baseContextInf = explicitBaseContexts[m];
							ElementDecl[] baseDims = explicitBaseDims[m];
							ElementDecl[] baseMembers = explicitBaseMembers[m];
							boolean sameInstance = true;
							// In multi-instance mode, sameInstance tells the comparison whether
							// the item and the base item belong to the same instance.
							if (!singleInstanceMode) {
								sameInstance = item.getOwnerInstance() == baseItem.getOwnerInstance();
							}
							// For dimensions whose base facts carry only defaults, the item passes
							// only when it has no explicit member there or has that default. Those
							// dimensions are then removed from baseDims so they are not tested
							// twice.
							if (multiDefaultMap != null) {
								Iterator<ElementDecl> it = multiDefaultMap.keySet().iterator();
								while (it.hasNext()) {
									ElementDecl dim = it.next();
									if (!isMatchedExplicitDimensionInMultiInstance(dim, contextInf, multiDefaultMap.get(dim))) {
										continue itemLoop;
									}
								}
								// dims having only default members are already tested
								List<ElementDecl> restDims = new ArrayList<>();
								for (int l = 0; l < baseDims.length; l++) {
									if (!multiDefaultMap.containsKey(baseDims[l])) {
										restDims.add(baseDims[l]);
									}
								}
								baseDims = restDims.toArray(new ElementDecl[restDims.size()]);
							}
							for (int l = 0; l < baseDims.length; l++) {
								ElementDecl dim = baseDims[l];
								boolean matched;
								// Single-instance mode compares member objects by identity.
								// Example: base member M and item member M match; two nulls also
								// match, because neither context has an explicit member.
								if (singleInstanceMode) {
									ElementDecl explicitMember = contextInf.getExplicitMember(dim);
									matched = baseMembers[l] == explicitMember;
								} else {
									matched = EVFLMatchFilter.isEqualExplicitDimension(dim, contextInf, baseContextInf,
											sameInstance, context);
								}
								if (!matched) {
									continue itemLoop;
								}
							}
						}
					}
					// Typed base items are tested the same way, dimension by dimension, after the
					// explicit ones.
					if (typedBaseItems != null) {
						for (int m = 0; m < typedBaseItems.length; m++) {
							Item baseItem = typedBaseItems[m];
							ContextInfo baseContextInf = typedBaseContexts[m];
							ElementDecl[] baseDims = typedBaseDims[m];
							boolean sameInstance = true;
							if (!singleInstanceMode) {
								sameInstance = item.getOwnerInstance() == baseItem.getOwnerInstance();
							}
							for (int l = 0; l < baseDims.length; l++) {
								ElementDecl dim = baseDims[l];
								FLEqualityDefinition eqdef = dimQName2EqdefMap.get(dim);
								boolean matched;
								// With an equality definition the typed-domain values are compared
								// through it.
								if (eqdef != null) {
									matched = EVFLMatchFilter.isEqualEqTypedDimension(dim, item, baseItem, contextInf,
											baseContextInf, eqdef, context);
								} else {
									matched = EVFLMatchFilter.isEqualTypedDimension(dim, contextInf, baseContextInf,
											sameInstance, context);
								}
								if (!matched) {
									continue itemLoop;
								}
							}
						}
					}
					// The item has passed every base fact group.
					toList.add(item);
				}
			}
			// Tuples come from the holder after the tuple check, so they are either all kept or
			// all dropped.
			return FactsListHolder.create(factsListHolder.getTuples(), toResultItem[0], toResultItem[1]);
		} catch (Throwable mmE) {
			throw mmE;
		}
	}

	/**
	 * match check for multi instance
	 * 
	 * @param uncoveredDimQName
	 *            the dim to be tested
	 * @param singleRelatedObj
	 *            context of the item to be tested
	 * @param baseDimensionDefault
	 *            default member of the base items, or null
	 * @return <code>true</code> if equal for multiInstance
	 */
	private static boolean isMatchedExplicitDimensionInMultiInstance(ElementDecl uncoveredDimQName, ContextInfo singleRelatedObj,
			ElementDecl baseDimensionDefault) {
		// Example: an item with no explicit member gives true. A member M against default M gives
		// true. A member M against a null default, which is the case of several distinct defaults,
		// gives false.
		boolean equal = false;
		ElementDecl explicitMember = singleRelatedObj.getExplicitMember(uncoveredDimQName);
		if (explicitMember == null) {
			equal = true;
		} else if (baseDimensionDefault != null) {
			if (FLXWandUtils.equalsElementDecl(explicitMember, baseDimensionDefault)) {
				equal = true;
			}
		}
		return equal;
	}

	/**
	 * back-up method for debug
	 * 
	 */
	private static void debugDimensionFiltering(boolean match, ElementDecl singleInputTargetDimName, UserElement baseFact,
			UserElement fact, Map<ElementDecl, Integer> rejectedCount, FormulaEvalContext context) throws FormulaLinkEvaluateException {

		// When match is true, a DEBUG message names the base fact's element, the dimension and the
		// fact's element. Otherwise the dimension's count in rejectedCount is raised by one,
		// starting from zero when absent.
		if (match) {
			String baseFactDimensionName = baseFact.getElementDecl().getName();
			String factDimensionName = fact.getElementDecl().getName();
			context.getErrorReporter().message("[DEBUG] not matched to " + baseFactDimensionName + ", "
					+ singleInputTargetDimName.toString() + "  reject:" + factDimensionName);
		} else {
			Integer wObj = rejectedCount.get(singleInputTargetDimName);
			int reject = 0;
			if (wObj != null) {
				reject = wObj.intValue();
			}
			reject++;
			rejectedCount.put(singleInputTargetDimName, new Integer(reject));
		}
	}

	public static class FactsListHolder {
		
		/**
		 * The empty instance uses one shared empty list for all three kinds.
		 */
		private static final List<UserElement> EMPTY_LIST = FormulaUtils.EMPTY_USERELEMENT_LIST;
		public static final FactsListHolder EMPTY_INSTANCE = new FactsListHolder(EMPTY_LIST, EMPTY_LIST, EMPTY_LIST);

		private final List<UserElement> tupleList;
		private final List<UserElement> nonNumericList;
		private final List<UserElement> numericList;
		private List<UserElement> allList;

		/**
		 * Empty kinds are turned into null so that the constructor puts the shared EMPTY_LIST in
		 * their place.
		 */
		public static FactsListHolder create(List<UserElement> list) {
			if (list == null) {
				return EMPTY_INSTANCE;
			}
			List<UserElement> tupleList = new ArrayList<>();
			List<UserElement> numericList = new ArrayList<>();
			List<UserElement> nonNumericList = new ArrayList<>();

			FormulaUtils.setFactsPerKind(list, tupleList, nonNumericList, numericList);

			if (tupleList.size() == 0) {
				tupleList = null;
			}
			if (numericList.size() == 0) {
				numericList = null;
			}
			if (nonNumericList.size() == 0) {
				nonNumericList = null;
			}
			return new FactsListHolder(tupleList, nonNumericList, numericList);
		}

		public static FactsListHolder create(List<UserElement> tupleList, List<UserElement> nonNumericList,
				List<UserElement> numericList) {
			// The given lists are stored as they are, without copying, and null is turned into
			// EMPTY_LIST.
			return new FactsListHolder(tupleList, nonNumericList, numericList);
		}

		private FactsListHolder(List<UserElement> tupleList, List<UserElement> nonNumericList, List<UserElement> numericList) {

			this.tupleList = (tupleList != null ? tupleList : EMPTY_LIST);
			this.nonNumericList = (nonNumericList != null ? nonNumericList : EMPTY_LIST);
			this.numericList = (numericList != null ? numericList : EMPTY_LIST);

			// When exactly one kind is non-empty, that list serves as the combined list. In every
			// other case, including all empty, the combined list is built on first request.
			boolean hasTuple = (this.tupleList.size() > 0);
			boolean hasNonNumeric = (this.nonNumericList.size() > 0);
			boolean hasNumeric = (this.numericList.size() > 0);

			if (hasTuple && !hasNonNumeric && !hasNumeric) {
				allList = this.tupleList;
			} else if (!hasTuple && hasNonNumeric && !hasNumeric) {
				allList = this.nonNumericList;
			} else if (!hasTuple && !hasNonNumeric && hasNumeric) {
				allList = this.numericList;
			} else {
				allList = null;
			}
		}

		public List<UserElement> getTuples() {
			return tupleList;
		}

		public List<UserElement> getNonNumericItems() {
			return nonNumericList;
		}

		public List<UserElement> getNumericItems() {
			return numericList;
		}

		/**
		 * The combined list is ordered tuples, then non-numeric items, then numeric items, and is
		 * cached. A caller may get one of the kind lists itself.
		 */
		public List<UserElement> getAsUserElementList() {
			if (allList == null) {
				List<UserElement> ls = new ArrayList<>(size());
				ls.addAll(tupleList);
				ls.addAll(nonNumericList);
				ls.addAll(numericList);
				allList = ls;
			}
			return allList;
		}

		public int size() {
			return tupleList.size() + nonNumericList.size() + numericList.size();
		}
	}

	static class DimensionalBaseFact {

		/**
		 * fact is the base fact, for the list form the fact of the first preceding variable, and
		 * hasDimValue is computed for it once at creation.
		 */
		private final UserElement fact;
		private final boolean hasDimValue;
		private final ElementDecl uncoveredDimQName;

		/**
		 * The list of preceding states and the map from state to fact are both null when the
		 * object was built from a single fact.
		 */
		private final List<VariableEvalState> baseVariableEvalStateList;
		private final Map<VariableEvalState, UserElement> baseFactMap;

		/**
		 * uniqueMultiDefault is null when unset, the sentinel when the defaults differ, or
		 * otherwise the one shared default member.
		 */
		private Object uniqueMultiDefault = null;
		private static final Object MULTIPLE_DEFAULT_MEMBERS_OBJECT = new Object();
		/**
		 * These override getFact() and hasDimValue() in multi-instance mode. getFact(int) and
		 * hasDimValue(int, context) ignore them.
		 */
		private UserElement baseFactForMultiInstance = null;
		private BooleanValue hasDimValueForMultiInstance = null;

		private DimensionalBaseFact(ElementDecl uncoveredDimQName, UserElement fact, boolean hasDimValue,
				Map<VariableEvalState, UserElement> baseFactMap, List<VariableEvalState> baseVariableEvalStateList) {

			this.uncoveredDimQName = uncoveredDimQName;
			this.fact = fact;
			this.hasDimValue = hasDimValue;
			this.baseFactMap = baseFactMap;
			this.baseVariableEvalStateList = baseVariableEvalStateList;
		}

		public static DimensionalBaseFact create(ElementDecl uncoveredDimQName, UserElement selfBaseFact, FormulaEvalContext context)
				throws FormulaLinkEvaluateException {

			// In the single-fact form, getBaseVesList returns null, and getFact(i) returns null
			// for any index other than 0.
			boolean hasDimValue = hasDimValue(selfBaseFact, uncoveredDimQName, context);
			return new DimensionalBaseFact(uncoveredDimQName, selfBaseFact, hasDimValue, null, null);
		}

		/**
		 * 
		 * @param targetUncoveredDimDecl the target of fact use. 
		 * @param factOwner the owning matchedVariable
		 * @param context
		 * @return the DimensionalBaseFact, or null when there is no base fact
		 * @throws FormulaLinkEvaluateException
		 */
		public static DimensionalBaseFact create(ElementDecl targetUncoveredDimDecl, MatchedVariableDimensional factOwner,
				FormulaEvalContext context) throws FormulaLinkEvaluateException {

			Map<VariableEvalState, UserElement> variableFactMap = factOwner.getVariableFactMap();
			// Without a state-to-fact map, or without preceding states for the dimension, there is
			// no base fact.
			if (variableFactMap == null) {
				return null;
			}
			List<VariableEvalState> variableEvalStateList = factOwner.getPrecedingUncoveredVariableList(targetUncoveredDimDecl);
			if (variableEvalStateList.size() == 0) {
				return null;
			}

			// the fact of the first preceding variable is the base fact
			UserElement selfBaseFact = variableFactMap.get(variableEvalStateList.get(0));
			// If the first preceding state has no fact in the map, null is returned even when
			// later states have facts.
			if (selfBaseFact == null) {
				return null;
			}

			boolean hasDimValue = hasDimValue(selfBaseFact, targetUncoveredDimDecl, context);
			return new DimensionalBaseFact(targetUncoveredDimDecl, selfBaseFact, hasDimValue, variableFactMap,
					variableEvalStateList);
		}

		private static boolean hasDimValue(UserElement fact, ElementDecl targetDimDecl,
				FormulaEvalContext context) throws FormulaLinkEvaluateException {

			// A tuple never has a value. An item has one when its context's dimensions, defaults
			// included, contain this declaration as the same object.
			boolean hasDimValue = false;
			// 4: tuple
			if (fact.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE) {
				ContextInfo contextInfo = context.getContextInfo(((Item) fact).getContext());
				if (FLXWandUtils.isIncludedAsSameObject(targetDimDecl, contextInfo.getDimensionsWithDefaults())) {
					hasDimValue = true;
				}
			}
			return hasDimValue;
		}

		public ElementDecl getTargetDimName() {
			return uncoveredDimQName;
		}

		public UserElement getFact() {
			// A multi-instance base fact chosen by getDimensionalBaseFactMulti takes the place of
			// the first preceding variable's fact.
			if (baseFactForMultiInstance != null) {
				return baseFactForMultiInstance;
			}
			return fact;
		}

		public UserElement getFact(int i) {
			// Index 0 is the base fact. Other indexes are looked up through the state list, and
			// give null when out of range or when there is no map.
			if (i == 0) {
				return fact;
			}
			if (baseFactMap == null) {
				return null;
			}
			if (i < baseVariableEvalStateList.size()) {
				return baseFactMap.get(baseVariableEvalStateList.get(i));
			}
			return null;
		}

		public boolean hasDimValue() {
			if (hasDimValueForMultiInstance != null) {
				return hasDimValueForMultiInstance.booleanValue();
			}
			return hasDimValue;
		}

		public boolean hasDimValue(int i, FormulaEvalContext context) throws FormulaLinkEvaluateException {

			// Index 0 reuses the value computed at creation; other indexes are computed fresh for
			// their fact.
			if (i == 0) {
				return hasDimValue;
			}
			UserElement baseFact = getFact(i);
			if (baseFact == null) {
				return false;
			}
			return hasDimValue(baseFact, uncoveredDimQName, context);
		}

		public List<VariableEvalState> getBaseVesList() {
			return baseVariableEvalStateList;
		}

		public void setBaseFactForMultiInstance(UserElement baseFactForMulti, boolean hasDimValue) {
			this.baseFactForMultiInstance = baseFactForMulti;
			this.hasDimValueForMultiInstance = hasDimValue ? BooleanValue.TRUE : BooleanValue.FALSE;
		}

		private void setMultiDimensionDefaults(Set<ElementDecl> allKnownDefault) {

			// With zero or one default nothing is marked. Otherwise the sentinel is set first and
			// replaced by the first default only if equalsElementDecl finds every default equal.
			// Example: distinct D1 and D2 keep the sentinel.
			if (allKnownDefault == null || allKnownDefault.size() <= 1) {
				return;
			}
			
			this.uniqueMultiDefault = MULTIPLE_DEFAULT_MEMBERS_OBJECT;
			
			Iterator<ElementDecl> it = allKnownDefault.iterator();
			ElementDecl def0 = it.next();
			
			while (it.hasNext()) {
				ElementDecl def = it.next();
				if (!FLXWandUtils.equalsElementDecl(def0, def)) {
					return;
				}
			}
			
			uniqueMultiDefault = def0;
		}

		public boolean hasOnlyMultiDimensionDefaults() {
			// True both for a single shared default and for the sentinel of several defaults.
			return (null != uniqueMultiDefault);
		}

		public ElementDecl getUniqMultiDimensionDefault() {
			// The sentinel becomes null, which callers use to accept only items with no explicit
			// member.
			if (MULTIPLE_DEFAULT_MEMBERS_OBJECT == uniqueMultiDefault) {
				return null;
			}
			return (ElementDecl) uniqueMultiDefault;
		}
	}
}
