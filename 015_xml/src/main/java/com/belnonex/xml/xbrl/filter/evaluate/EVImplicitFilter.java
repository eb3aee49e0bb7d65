/*
 * Narrows the facts matched for one fact variable to those that agree, on the aspects the variable
 * leaves uncovered, with the facts held for other variables. implicitFiltering drives the work. It
 * may first pre-filter by location and by one typed dimension. It then wraps the candidates in a
 * FactsListHolder split into tuples, non-numeric items and numeric items, runs
 * nonDimensionAspectFiltering once for each uncovered non-dimension aspect, and ends with
 * filterByDimensions. DimensionalBaseFact records, for each dimension axis, which fact supplies
 * the comparison value and which variable state it came from; filterByDimensions writes those
 * states back to the dimension variable's entry. Each step builds a new holder instead of changing
 * the old one.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.HeadDimMapper;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.FactEvaluationResult;
import com.belnonex.xml.xbrl.variable.evaluate.VariableBinder;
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
 * 
 * フィルタ処理のImplicit Filteringに関するクラスです。
 *
 */
public class EVImplicitFilter {

    /**
     *  変数に対しImplicit Filteringを行います。
     *  
     * @param fcr fact variableに対する評価結果
     * @param variableTable 変数テーブル
     * @param vmap 変数マップ
     * @param evc 評価時のコンテキスト
     * @return 結果のリスト
     * @throws XPathException
     * @throws FormulaLinkEvaluateException
     */
    public static List<UserElement> implicitFiltering(
        final FactEvaluationResult fcr, final VariableBinder.MatchedVariable[] variableTable,
        final VariableMap vmap, final FormulaEvalContext evc) throws XPathException,
        FormulaLinkEvaluateException {
        // Returns fcr's result sequence unchanged when variableTable is null. Otherwise the table
        // is read by aspect code: slot 0 drives the location pre-filter and slot 8 the dimension
        // steps, so it needs at least nine entries whenever those slots are reached. Each later
        // step only narrows the list; once it is empty, the aspect loop stops early and the
        // dimension step is skipped.
        List<UserElement> results = fcr.getResultSequenceAsUserElementList();
        if (variableTable == null) {
            return results;
        }

        //単一のFactVariableの抽出等を行う
        boolean preFiltered = false;
        boolean locationAspectFiltered = false;
        // Both pre-filters run only when more than four candidates remain; with four or fewer,
        // location and typed dimensions are handled by the general aspect loop and
        // filterByDimensions below.
        if (results.size() > 4) {
            // Location Aspect
            VariableBinder.MatchedVariable locVariable = null;
            locVariable = variableTable[0];
            // preFiltered is set whenever a location variable exists in single-instance mode, even
            // when the instance has no tuples and nothing is filtered here, so the loop below then
            // skips aspect 0 entirely.
            if (locVariable != null && evc.singleInstanceMode()) {
                if (evc.getStdInputInstance().hasTuples()) {
                    UserElement e = XPath2Utils.variant2fact(vmap.getValue(locVariable
                                                                 .getBaseVariableEvalState()
                                                                 .targetVariable.getName()));
                    if (e != null) {
                        // When fcr reports a common parent, the candidates are either all kept or
                        // all dropped, depending only on whether the bound fact's parent is that
                        // same object; without one, acceptLocation picks the group that matches
                        // the fact's location.
                        InstanceElement laspect = fcr.getCommonParents();
                        if (laspect != null) {
                            if (e.getParent() != laspect) {
                                results = FormulaUtils.EMPTY_USERELEMENT_LIST;
                            }
                        } else {
                            results = EVFLMatchFilter.acceptLocation(fcr
                                                  .getResultsPerLocationAspect(), e,
                                                  evc);
                            // After acceptLocation has narrowed the list, the typed-dimension
                            // pre-filter below is skipped even if more than four candidates
                            // remain.
                            locationAspectFiltered = true;
                         }
                    }
                }
                preFiltered = true;
            }
        }

        Set<ElementDecl> typedDims = null;
        if (!locationAspectFiltered && results.size() > 4) {
            //typed dimension
            VariableBinder.MatchedVariable dimVariable = variableTable[8];
            if (dimVariable != null) {
                //以降の処理で、singleInstanceModeかどうかで、取得元のinstanceが異なってきます。よって先にこの判定を行って置く必要があります。
                boolean tdacDone = evc.singleInstanceMode();
                // tdacDone ends up true only in single-instance mode with a cachable result, and
                // is cleared again when the instance has tuples, the current evaluator (if any)
                // reports tuples among its group-filtered targets, and fcr itself holds tuples.
                if (tdacDone) {
                    tdacDone = fcr.cachable();
                    if (tdacDone) {
                        if (evc.getStdInputInstance().hasTuples()) {
                            boolean tupleTargets = true;
                            VariableSetEvaluator vse = evc.getCurrentVariableSetEvaluator();
                            if (vse != null) {
                                tupleTargets = vse.hasTupleInGroupFilteredTargetFacts();
                            }
                            if (tupleTargets) {
                                tupleTargets = fcr.hasTuples();
                            }
                            if (tupleTargets) {
                                tdacDone = false;
                            }
                        }
                    }
                }
                if (tdacDone) { 
                    // filteredDims collects the typed axes that this pre-filter settles, so that
                    // the later dimension step does not check them again.
                    List<ElementDecl> filteredDims = new ArrayList<ElementDecl>();
                    ElementDecl uniqueTyped = null;
                    ElementDecl[] axes = null;
                    if (evc.singleInstanceMode()) {
                        axes = evc.getStdInputInstance().getTypedDimAxesInInstance();
                    }
                    if (axes != null) {
                        for (ElementDecl axis : axes) {
                            // Axes named in the dimension variable's exclusions (its etc info,
                            // cast to QName[]) are skipped, as are axes without a typed domain and
                            // axes whose domain has an equality definition; those last two cases
                            // are left to filterByDimensions.
                            QName[] exclusions = (QName[])dimVariable.getEtcInfo();
                            //除外次元に無い物を選択します。
                            if (!FLXWandUtils.isIncluded(axis, exclusions)) {
                                QName domainQN = evc.getTypedDomainQName(axis);
                                if (domainQN != null) {
                                    FLEqualityDefinition eqDef = evc.getStaticContext().getEqualityDefinition(domainQN);
                                    if (eqDef == null) {
                                        // The base fact is the first preceding fact-variable value
                                        // that does not cover this axis; when there is none, or it
                                        // has type 4 (treated as a tuple throughout this class and
                                        // never cast to Item), the axis is also left to the later
                                        // step.
                                        DimensionalBaseFact df = findFactFromStates(axis, dimVariable.getPrecedingVariableEvalStates(), 
                                        dimVariable.getPrecedingVariableResourceNum(), evc);
                                        UserElement elem = df != null ? df.getElement() : null;
                                        if (elem != null && elem.getElementType() != 4) {
                                            Map equalitySet = fcr
                                                                      .getResultsPerTypedDimensionAspect(
                                                                              axis, evc);
                                            // An empty grouping marks the axis as settled without
                                            // narrowing and moves to the next axis; the first axis
                                            // that has groups replaces the results with
                                            // acceptTypedDim's matches and ends the scan, so at
                                            // most one axis narrows the list here.
                                            if (equalitySet.size() == 0) {
                                                filteredDims.add(axis);
                                                continue;
                                            }
                                            results = Arrays.asList(EVFLMatchFilter
                                                          .acceptTypedDim(equalitySet,
                                                          elem, axis, evc));
                                            uniqueTyped = axis;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (uniqueTyped != null) {
                        filteredDims.add(uniqueTyped);
                    }
                    // typedDims stays null when no axis was settled, so filterByDimensions then
                    // considers every typed axis.
                    if (filteredDims.size() > 0) {
                        typedDims = new HashSet<ElementDecl>(filteredDims);
                    }
                }
            }
        }

        // The holder splits the list by kind, and each iteration replaces it with a narrower one.
        FactsListHolder fHolder = FactsListHolder.create(results);
        int len = variableTable.length;
        for (int i = 0; i < len; i++) {
            if (fHolder.size() == 0) {
                break;
            }
            VariableBinder.MatchedVariable vmt = variableTable[i];
            if (vmt == null) {
                continue;
            }

            // Aspect 8 is skipped here because all dimension filtering happens once after the
            // loop, using the dimension variable in slot 8.
            int aspect = vmt.getUncoverAspect();
            if (aspect == 0 && preFiltered) {
                continue;
            }
            if (aspect == 8) {
                continue;
            }
            // The comparison fact is the current value of the variable that the entry's base state
            // points at; when variant2fact yields null, this aspect is not filtered.
            UserElement e = XPath2Utils.variant2fact(vmap.getValue(vmt
                                                               .getBaseVariableEvalState().targetVariable.getName()));
            if (e != null) {
                fHolder = nonDimensionAspectFiltering(fHolder, e, aspect, evc);
            }
        }
        //dimension(explicit , single dimension aspect)
        if (fHolder.size() > 0) {
            VariableBinder.MatchedVariable dimVariable = variableTable[8];
            if (dimVariable != null) {
                // The dimension variable's exclusion QNames act as excludedDims, and typedDims
                // names the axes the pre-filter already settled.
                fHolder = filterDimensions(fHolder, (QName[])dimVariable.getEtcInfo(), dimVariable, typedDims, evc);
            }
        }
        return fHolder.getAsUserElementList();
    }


    /**
     * Dimension以外のAspectに対して、Factsのフィルタリングを行います。
     * @param fHolder フィルタリング用のfactsが入ったFaclsListHolder
     * @param e3 フィルタパラメータとなるFact
     * @param aspect フィルタリングを行う対象のAspect
     * @param evc 評価時のコンテキスト
     * @return 結果のFaclsListHolder
     * @throws FormulaLinkEvaluateException
     */
    public static FactsListHolder nonDimensionAspectFiltering(
        FactsListHolder fHolder, final UserElement e3, final int aspect,
        final FormulaEvalContext evc) throws FormulaLinkEvaluateException {

        // Tests each of the three lists against e3 on one aspect with EVFLMatchFilter.aspectTest.
        // It skips lists that the parameter's kind or the aspect makes needless, and returns early
        // where the single input instance reports that the aspect is uniform. A null parameter
        // yields the shared empty holder, and lists that are not tested are passed through as the
        // same objects.
        if (e3 == null) {
            return FactsListHolder.EMPTY_INSTANCE;
        }

        boolean isTupleParameter = false;
        boolean needCheckedTuples = true;
        boolean needCheckedNumeric = false;
        boolean isNotImpliedAspectCheck = false;
        int elementType = e3.getElementType();
        // isNotImpliedAspectCheck is false only for aspects 0 and 1; a type-4 parameter filters
        // tuples only for those two aspects.
        isNotImpliedAspectCheck = (aspect != 1 &&
                                 aspect != 0);
        final boolean isUnitAspect = (9 == aspect);
        // Worked example: a type-3 parameter on aspect 9 gives needCheckedTuples false, so tuples
        // and non-numeric items pass untested and only numeric items go through aspectTest. A
        // type-4 parameter on aspect 2 leaves tuples untested but still tests both item lists.
        switch (elementType) {
        case 2:
            needCheckedNumeric = true;
            break;
        case 3:
            needCheckedTuples = !(isUnitAspect);
            break;
        case 4:
            needCheckedTuples = !isNotImpliedAspectCheck;
            isTupleParameter = true;
            break;
        default:
            break;
        }

        List<UserElement> tupleResults = null;
        List<UserElement> itemResults = null;
        List<UserElement> numericResults = null;

        //tuple
        //ImpliedAspectの場合、Tupleはチェック対象外
        tupleResults = fHolder.getTuples();
        List<UserElement> tuples = fHolder.getTuples();
        // When neither clause holds, tupleResults stays the holder's own tuple list.
        if (tuples.size() > 0 && (needCheckedTuples || !isNotImpliedAspectCheck)) {
            tupleResults = new ArrayList<UserElement>();
            for (int i = 0, j = tuples.size(); i < j; i++) {
                UserElement e1 = tuples.get(i);
                if (EVFLMatchFilter.aspectTest(e1, e3, aspect, null, true,
                                             evc)) {
                    tupleResults.add(e1);
                }
            }
        }
        //入力instanceが一つの場合、あるStaticAspect同士が同じなら、全てtrueとなります。
        if (!isTupleParameter && evc.singleInstanceMode()) {
            boolean sameFlag = false;
            InputInstance inInstance = evc.getStdInputInstance();
            //ImpliedAspectは除外
            switch (aspect) {
            case 2:
                sameFlag = inInstance.allIdentifierSame();
                break;
            case 3:
                sameFlag = inInstance.allPeriodSame();
                break;
            case 4:
                sameFlag = !inInstance.needCheckCompleteSegmentNodes();
                break;
            case 5:
                sameFlag = !inInstance.needCheckNonXDTSegmentNodes();
                break;
            case 6:
                sameFlag = !inInstance.needCheckCompleteScenarioNodes();
                break;
            case 7:
                sameFlag = !inInstance.needCheckNonXDTScenarioNodes();
                break;
            }
            if (sameFlag) {
                return FactsListHolder.create(tupleResults, fHolder.getNonNumericItems(),
                             fHolder.getNumericItems());
            }
        }

        //Item
        List<UserElement> itemList = fHolder.getNonNumericItems();
        itemResults = fHolder.getNonNumericItems();
        // Non-numeric items skip the test only when needCheckedTuples is false and the aspect is
        // 9, that is, for a type-3 or type-4 parameter on aspect 9.
        if (itemList.size() > 0 && (needCheckedTuples || !isUnitAspect)) {
            itemResults = new ArrayList<UserElement>();
            for (int i = 0, j = itemList.size(); i < j; i++) {
                UserElement e1 = itemList.get(i);
                //Implied Aspectで変数が指定されて居る場合も、普通に処理されます。
                if (EVFLMatchFilter.aspectTest(e1, e3, aspect, null, true,
                                             evc)) {
                    itemResults.add(e1);
                }
            }
        }

        // A type-2 parameter on aspect 9 keeps every numeric item when the single input instance
        // reports one unit throughout.
        if (needCheckedNumeric && evc.singleInstanceMode() && 9 == aspect &&
            evc.getStdInputInstance().allUnitSame()) {
            return FactsListHolder.create(tupleResults, itemResults, fHolder.getNumericItems());
        }

        //Numeric Items
        List<UserElement> numericList = fHolder.getNumericItems();
        numericResults = fHolder.getNumericItems();
        // Numeric items that reach this point are always tested, whatever the parameter's type.
        if (numericList.size() > 0) {
            numericResults = new ArrayList<UserElement>();
            for (int i = 0, j = numericList.size(); i < j; i++) {
                UserElement e1 = numericList.get(i);
                if (EVFLMatchFilter.aspectTest(e1, e3, aspect, null, true,
                                             evc)) {
                    numericResults.add(e1);
                }
            }
        }

        return FactsListHolder.create(tupleResults, itemResults, numericResults);
    }

    /**
     * Dimension Aspectに対して、Factsのフィルタリングを行います。
     * @param fHolder フィルタリング用のfactsが入ったFaclsListHolder
     * @param e3 フィルタパラメータとなるFact
     * @param excludedDims 除外するDimensionのQName情報
     * @param evc 評価時のコンテキスト
     * @return 結果のFaclsListHolder
     * @throws FormulaLinkEvaluateException
     */
    public static FactsListHolder dimensionAspectFiltering(
        final FactsListHolder fHolder, final UserElement e3, final QName[] excludedDims, final FormulaEvalContext evc)
        throws FormulaLinkEvaluateException {
        // Checks the dimension axes of the instance or instances against the single fact e3, apart
        // from excludedDims; no preceding variable states are read or updated.
        return filterByDimensions(fHolder, excludedDims, null, null, e3, evc);
    }


    /**
     * Variable-driven form: the base fact for each axis comes from the dimension variable's
     * preceding states, and axes in typedDimensions are skipped.
     */
    private static FactsListHolder filterDimensions(
        final FactsListHolder fHolder, final QName[] excludedDims, final VariableBinder.MatchedVariable dimvmt,
        final Set<ElementDecl> typedDimensions, final FormulaEvalContext evc)
        throws FormulaLinkEvaluateException {
        return filterByDimensions(fHolder, excludedDims, dimvmt, typedDimensions, null, evc);
    }


    /**
     * Scans the first resourceNum preceding states in order and returns the first fact-variable
     * value, without fallback, whose variable does not cover aspect 8 for this axis, wrapped
     * together with that state; returns null when none qualifies. One state may supply the base
     * for several axes.
     */
    private static DimensionalBaseFact findFactFromStates(
        ElementDecl axis, VariableBinder.VariableEvalState[] states, int resourceNum,
        FormulaEvalContext evc) throws FormulaLinkEvaluateException {
        for (int i = 0; i < resourceNum; i++) {
            if (!states[i].isFactVariable() || states[i].isAppliedFallback()) {
                continue;
            }
            UserElement elem = XPath2Utils.variant2fact(states[i].getCurrentValue());
            if (elem != null) {
                if (states[i]
                          .targetVariable.getAspectInfo().isCovered(8, axis)) {
                    continue;
                }
                DimensionalBaseFact df = DimensionalBaseFact.create2(axis, elem, evc);
                df.setEvalState(states[i]);
                return df;
            }
        }
        return null;
    }

    /**
     * Collects the distinct input instances that own e and each item, in first-seen order with e's
     * first, and asks FormulaUtils for the dimension head axes across them.
     */
    private static ElementDecl[] getDimensionAxes(List<UserElement> items, UserElement e, FormulaEvalContext evc) {
        Set<InputInstance> iis = new LinkedHashSet<InputInstance>();
        iis.add(evc.getInputInstance(e.getOwnerInstance()));
        for (int i = 0, j = items.size(); i < j; i++) {
            InputInstance ii = evc.getInputInstance(items.get(i).getOwnerInstance());
            if (!iis.contains(ii)) {
                iis.add(ii);
            }
        }

        HeadDimMapper headDim = evc.getHeadDimMapper();
        return FormulaUtils.getDimHeadAxesInInstancesForMulti(iis.toArray(new InputInstance[iis.size()]),
                                                                                                  headDim);
    }

    /**
     * Multi-instance form of findFactFromStates. A qualifying fact is returned at once unless it
     * is defaulted on an explicit axis that has no explicit member in its context; such facts are
     * passed over while their default members are collected. If only such facts qualify, the last
     * one is returned after resolveDefaultMember has been applied to the collected set; null when
     * none qualify.
     */
    private static DimensionalBaseFact findFactFromStatesMultiInstance(
        ElementDecl axis, VariableBinder.VariableEvalState[] states, int resourceNum,
        FormulaEvalContext evc)
        throws FormulaLinkEvaluateException {
        DimensionalBaseFact result1 = null;
        Set<ElementDecl> defaultMembers = null;
        for (int i = 0; i < resourceNum; i++) {
            if (!states[i].isFactVariable() || states[i].isAppliedFallback()) {
                continue;
            }
            UserElement elem = XPath2Utils
                                                    .variant2fact(states[i].getCurrentValue());
            if (elem != null) {
                if (states[i]
                                                    .targetVariable.getAspectInfo().isCovered(8, axis)) {
                    continue;
                }
                result1 = DimensionalBaseFact.create2(axis, elem, evc);
                result1.setEvalState(states[i]);
                ElementDecl defaultMember = null;
                // isDefaulted is false for tuples, so the Item cast is reached only for items; a
                // defaulted typed axis has a domain QName and is returned at once, like a fact
                // that is not defaulted.
                if (result1.isDefaulted() && evc.getTypedDomainQName(axis) == null) {
                    ContextInfo cci = evc.getContextInfo(((Item)elem).getContext());
                    if (cci.getExplicitMember(axis) == null) {
                        defaultMember = cci.getExplicitDefaultMember(axis);
                    }
                }
                if (defaultMember == null) {
                    return result1;
                }
                if (defaultMembers == null) {
                    defaultMembers = new HashSet<ElementDecl>();
                }
                defaultMembers.add(defaultMember);
            }
        }
        if (result1 != null) {
            // Example: two defaulted facts with default members A and B leave the result marked as
            // having conflicting defaults, while two facts with the same member object A collapse
            // to a set of one, which resolveDefaultMember ignores, so no default is recorded.
            result1.resolveDefaultMember(defaultMembers);
            return result1;
        } else {
            return null;
        }
    }
    /**
     * Shared core of both dimension filters. It picks the axes to check, finds a base fact for
     * each axis (from preceding variable states when dimvmt is given, otherwise e itself), may
     * apply the fixed typed-dimension shortcut, and then keeps only the items that agree with
     * every base fact on its axes. Tuples survive only when every base fact is a tuple, and any
     * tuple base fact drops all items. Whenever there is nothing to compare, the input holder is
     * returned unchanged.
     */
    private static FactsListHolder filterByDimensions(
        final FactsListHolder fHolderOriginal, final QName[] excludedDims, final VariableBinder.MatchedVariable dimvmt,
        final Set<ElementDecl> typedDimensions, final UserElement e, final FormulaEvalContext evc)
        throws FormulaLinkEvaluateException {
        if (fHolderOriginal == null) {
            return FactsListHolder.EMPTY_INSTANCE;
        }
        FactsListHolder fHolder = fHolderOriginal;
        if (fHolder.size() == 0) {
            return fHolder;
        }
        boolean fromVariable = dimvmt != null;
        Set<ElementDecl> exclusionDimensions = null;
        // In the variable form nothing is compared when no variables precede the dimension
        // variable; explicit dimensions that the current evaluator reports as group-filtered are
        // excluded as well.
        if (fromVariable) {
            int precedingFactCount = dimvmt.getPrecedingVariableResourceNum();
            if (precedingFactCount == 0) {
                return fHolder;
            }
            VariableSetEvaluator vse = evc.getCurrentVariableSetEvaluator();
            if (vse != null) {
                exclusionDimensions = vse.getGroupFilteredExplicitDimensionNames();
            }
        } else if (e == null) {
            return fHolder;
        }

        ElementDecl[] axes = null;
        // Single-instance mode uses the instance's axis list and switches to the multi list
        // whenever tuples may be involved: in the variable form when there is no evaluator or it
        // reports tuples among its targets, otherwise when e or a candidate is a tuple.
        // Multi-instance mode gathers head axes across the instances in play, and its variable
        // form relies on a current evaluator being present.
        if (evc.singleInstanceMode()) {
            InputInstance ti = evc.getStdInputInstance();
            axes = ti.getDimAxesInInstance();
            boolean checkMulti = true;
            if (fromVariable) {
                VariableSetEvaluator vse = evc.getCurrentVariableSetEvaluator();
                checkMulti = vse == null || vse.hasTupleInGroupFilteredTargetFacts();
            } else if (e.getElementType() == 4 || fHolder.getTuples().size() != 0) {
                checkMulti = true;
            } else {
                checkMulti = false;
            }
            if (checkMulti) {
                axes = ti.getDimAxesInInstanceMulti();
            }
        } else {
            if (fromVariable) {
                VariableSetEvaluator vse = evc.getCurrentVariableSetEvaluator();
                axes = vse.getDimHeadAxesInReferredInputInstancesFromFactVars();
            } else {
                axes = getDimensionAxes(fHolder.getAsUserElementList(), e, evc);
            }
        }
        if (axes == null || axes.length == 0) {
            return fHolder;
        }

        // dimensionAxisMap holds the base fact of each target axis and also feeds the finally
        // block below.
        Map<ElementDecl, DimensionalBaseFact> dimensionAxisMap = new HashMap<ElementDecl, DimensionalBaseFact>();
        Map<ElementDecl, FLEqualityDefinition> equalityDefinitions = new HashMap<ElementDecl, FLEqualityDefinition>();
        List<ElementDecl> typedDims = new ArrayList<ElementDecl>();
        Set<ElementDecl> typedDimsSet = new HashSet<ElementDecl>();
        //次元毎にデフォルトがあっても、全てのデフォルトが一致しない場合にはimplicit filteringが実行されるとみなす
        Map<ElementDecl, ElementDecl> defaultMembers = null;
        List<ElementDecl> targetAxes = new ArrayList<ElementDecl>();
        // Axes already settled by the typed pre-filter, group-filtered, or named in excludedDims
        // are dropped, and so is an axis with no base fact, so targetAxes lists exactly the keys
        // of dimensionAxisMap, in axis order.
        for (int i = 0, j = axes.length; i < j; i++) {
            ElementDecl axis = axes[i];
            if (typedDimensions != null && typedDimensions.contains(axis)) {
                continue;
            }
            if (exclusionDimensions != null && exclusionDimensions.contains(axis)) {
                continue;
            }
            if (FLXWandUtils.isIncluded(axis, excludedDims)) {
                continue;
            }
            DimensionalBaseFact df = null;

            if (fromVariable) {
                VariableBinder.VariableEvalState[] states = dimvmt.getPrecedingVariableEvalStates();
                int n = dimvmt.getPrecedingVariableResourceNum();
                if (evc.singleInstanceMode()) {
                    df = findFactFromStates(axis, states, n, evc);
                } else {
                    df = findFactFromStatesMultiInstance(axis, states, n, evc);
                }
            } else {
                df = DimensionalBaseFact.create2(axis, e, evc);
            }
            if (df != null) {
                // create2 never sets a default member, so only the variable form in multi-instance
                // mode fills this map; the stored value is null when the collected defaults
                // conflicted. A null map means the item loop does no default handling.
                if (!evc.singleInstanceMode() && df.hasDefaultMember()) {
                    if (defaultMembers == null) {
                        defaultMembers = new HashMap<ElementDecl, ElementDecl>();
                    }
                    defaultMembers.put(axis, df.getDefaultMember());
                }
                dimensionAxisMap.put(axis, df);
                targetAxes.add(axis);
                // Axes with a typed domain go into typedDims; those whose domain has an equality
                // definition also get an entry in equalityDefinitions, which later chooses how
                // they are compared.
                QName qname = evc.getTypedDomainQName(axis);
                if (qname != null) {
                    typedDims.add(axis);
                    typedDimsSet.add(axis);
                    FLEqualityDefinition fed = evc.getStaticContext().getEqualityDefinition(qname);
                    if (fed != null) {
                        equalityDefinitions.put(axis, fed);
                    }
                }
            }
        }
        // This return comes before the try, so the dimension variable's base states stay as they
        // were.
        if (targetAxes.size() == 0) {
            return fHolder;
        }

        Set<ElementDecl> fixedFiltedAxes = null;
        try {
            if (evc.singleInstanceMode()) {
                // The fixed typed-dimension shortcut runs only in single-instance mode with no
                // candidate tuples, and only for typed axes that have no equality definition and
                // whose base fact is an item.
                if (fHolder.getTuples() != null && fHolder.getTuples().size() > 0) {
                    //tupleがある場合、fixed typed dimension処理は行いません
                } else if (typedDims.size() > 0) {
                    //fixed typed dimension処理
                    InputInstance in = evc.getStdInputInstance();
                    InstanceAccessor acr = in.getFixedInstanceAccessor();
                    for (int i = 0, j = typedDims.size(); i < j; i++) {
                        ElementDecl axis = typedDims.get(i);
                        if (equalityDefinitions.get(axis) != null) {
                            continue;
                        }
                        DimensionalBaseFact df = dimensionAxisMap.get(axis);
                        if (df == null) {
                            continue;
                        }
                        UserElement element = df.getElement();
                        if (element.getElementType() == 4) {
                            continue;
                        }
                        Context context = ((Item) element).getContext();
                        // cSet holds the contexts that the fixed accessor groups with the base
                        // context for this axis; when it is null, an item is kept only if its
                        // context is the very same object as the base fact's.
                        Set<Context> cSet = acr.getContextsByTypedDimension(axis, context);
                        @SuppressWarnings("unchecked")
                        List<UserElement>[] filterd = new List[2];
                        @SuppressWarnings("unchecked")
                        List<UserElement>[] filteredFrom = new List[2];
                        filteredFrom[0] = fHolder.getNonNumericItems();
                        filteredFrom[1] = fHolder.getNumericItems();
                        for (int k = 0, l = filterd.length; k < l; k++) {
                            List<UserElement> tmp = new ArrayList<UserElement>();
                            List<UserElement> cand = filteredFrom[k];
                            for (int m = 0, n = cand.size(); m < n; m++) {
                                Item item = (Item) cand.get(m);
                                if (cSet == null) {
                                    if (context != item.getContext()) {
                                        continue;
                                    }
                                } else {
                                    if (!cSet.contains(item.getContext())) {
                                        continue;
                                    }
                                }
                                tmp.add(item);
                            }
                            filterd[k] = tmp;
                        }
                        // Each shortcut axis narrows the holder before the next one is tried, and
                        // an empty result returns at once, still running the finally block.
                        fHolder = FactsListHolder.create(fHolder.getTuples(), filterd[0], filterd[1]);
                        if (fHolder.size() == 0) {
                            return fHolder;
                        }
                        if (fixedFiltedAxes == null) {
                            fixedFiltedAxes = new HashSet<ElementDecl>();
                        }
                        fixedFiltedAxes.add(axis);
                    }
                    // Axes settled by the shortcut are removed from targetAxes, but their base
                    // facts stay in dimensionAxisMap and still count when the finally block
                    // updates the base states.
                    if (fixedFiltedAxes != null && fixedFiltedAxes.size() > 0) {
                        List<ElementDecl> tmp = new ArrayList<ElementDecl>();
                        for (int i = 0, j = targetAxes.size(); i < j; i++) {
                            ElementDecl target = targetAxes.get(i);
                            if (!fixedFiltedAxes.contains(target)) {
                                tmp.add(target);
                            }
                        }
                        targetAxes = tmp;
                    }
                    if (targetAxes.size() == 0) {
                        return fHolder;
                    }
                }
            }

            // dims is parallel to targetAxes as left after the shortcut's removals.
            DimensionalBaseFact[] dims = new DimensionalBaseFact[targetAxes.size()];
            for (int i = 0, j = targetAxes.size(); i < j; i++) {
                ElementDecl axis = targetAxes.get(i);
                dims[i] = dimensionAxisMap.get(axis);
            }

            //Facts自体がtupleの場合
            List<UserElement> tuples = fHolder.getTuples();
            // needFiltering depends only on dims and not on the tuple, so the candidate tuples are
            // either all kept or all dropped; they are kept only when every base fact is itself a
            // tuple.
            if (tuples.size() > 0) {
                List<UserElement> filtedTuples = new ArrayList<UserElement>(tuples.size());
                for (int i = 0, j = tuples.size(); i < j; i++) {
                    UserElement tuple = tuples.get(i);
                    //基準となるFactにitemが一つでもあれば、tupleは除外されます
                    boolean needFiltering = false;
                    for (int k = 0, l = dims.length; k < l; k++) {
                        DimensionalBaseFact df = dims[k];
                        if (df == null) {
                            continue;
                        }
                        if (df.getElement().getElementType() != 4) {
                            needFiltering = true;
                            break;
                        }
                    }
                    if (needFiltering) {
                        continue;
                    }
                    filtedTuples.add(tuple);
                }
                fHolder = FactsListHolder.create(filtedTuples, fHolder.getNonNumericItems(), fHolder.getNumericItems());
            }
            if (fHolder.size() == 0) {
                return fHolder;
            }

            UserElement[] implicitlyFilteringTuples = null;
            ElementDecl[][] implicitlyFilteringTupleDims = null;

            Item[] implicitlyFilteringItems = null;
            ContextInfo[] implicitlyFilteringItemContext = null;
            ElementDecl[][] implicitlyFilteringItemDims = null;
            ElementDecl[][] implicitlyFilteringExplicits = null;

            Item[] implicitlyFilteringTypeds = null;
            ContextInfo[] implicitlyFilteringTypedContext = null;
            ElementDecl[][] implicitlyFilteringTypedDims = null;

            {
                // The base facts are grouped by element into three maps (tuple bases, item bases
                // on typed axes, item bases on explicit axes), each mapping an element to the axes
                // it supplies; the matching lists keep first-seen order so that the arrays built
                // below stay parallel.
                Map<UserElement, List<ElementDecl>> tupleFilteringParametersMap =
                    new HashMap<UserElement, List<ElementDecl>>();
                Map<UserElement, List<ElementDecl>> filteringParametersMap =
                    new HashMap<UserElement, List<ElementDecl>>();
                Map<UserElement, List<ElementDecl>> typedFilteringParametersMap =
                    new HashMap<UserElement, List<ElementDecl>>();

                List<UserElement> targetTupleDimsTargetElementSet =
                    new ArrayList<UserElement>();

                List<Item> targetDimsItemSet = new ArrayList<Item>();

                List<Item> typedDimensionFactsSet = new ArrayList<Item>();
                for (int i = 0, j = dims.length; i < j; i++) {
                    DimensionalBaseFact baseFact = dims[i];
                    if (baseFact == null) {
                        continue;
                    }
                    UserElement e1 = baseFact.getElement();
                    ElementDecl dim = baseFact.getDimension();
                    List<ElementDecl> prePresenceSet;
                    prePresenceSet = null;
                    List<UserElement> presenceSet = null;
                    List<Item> itemPresenceSet = null;
                    Map<UserElement, List<ElementDecl>> pMap = null;
                    if (e1.getElementType() == 4) {
                        pMap = tupleFilteringParametersMap;
                        presenceSet =
                            targetTupleDimsTargetElementSet;
                    } else if (typedDimsSet.contains(dim)) {
                        pMap = typedFilteringParametersMap;
                        itemPresenceSet = typedDimensionFactsSet;
                    } else {
                        pMap = filteringParametersMap;
                        itemPresenceSet = targetDimsItemSet;
                    }
                    prePresenceSet = pMap.get(e1);

                    // An element is added to its presence list only when its entry is first
                    // created, so it appears once with all its axes, and every entry ends up with
                    // at least one axis.
                    if (prePresenceSet == null) {
                        prePresenceSet = new ArrayList<ElementDecl>();
                        pMap.put(e1, prePresenceSet);

                        if (presenceSet != null) {
                            presenceSet.add(e1);
                        } else {
                            itemPresenceSet.add((Item) e1);
                        }
                    }
                    prePresenceSet.add(dim);
                }

                {
                    Map<UserElement, List<ElementDecl>> pMap =
                        tupleFilteringParametersMap;
                    // Converts the tuple grouping into parallel arrays; both arrays stay null when
                    // no base fact is a tuple.
                    List<ElementDecl[]> params = new ArrayList<ElementDecl[]>();
                    List<UserElement> presenceers =
                        targetTupleDimsTargetElementSet;
                    for (int i = 0, j = presenceers.size(); i < j; i++) {
                        UserElement pe = presenceers.get(i);
                        List<ElementDecl> pl = pMap.get(pe);
                        params.add(pl.toArray(new ElementDecl[pl.size()]));
                    }
                    if (targetTupleDimsTargetElementSet.size() > 0) {
                        implicitlyFilteringTuples =
                            targetTupleDimsTargetElementSet.toArray(
                            new UserElement[targetTupleDimsTargetElementSet.size()]);
                        implicitlyFilteringTupleDims =
                            (ElementDecl[][]) params.toArray(
                            new ElementDecl[params.size()][]);
                    }
                }

                {
                    List<ElementDecl[]> params = new ArrayList<ElementDecl[]>();
                    List<ContextInfo> comparingContexts = new ArrayList<ContextInfo>();
                    List<ElementDecl[]> explicits = new ArrayList<ElementDecl[]>();
                    for (int i = 0, j = targetDimsItemSet.size(); i < j; i++) {
                        Item pe = targetDimsItemSet.get(i);
                        ContextInfo ctxi = evc.getContextInfo(pe
                                                              .getContext());
                        comparingContexts.add(ctxi);
                        List<ElementDecl> pl = filteringParametersMap.get(pe);
                        params.add(pl.toArray(new ElementDecl[pl.size()]));
                        // For each explicit-axis base item, ecl records the explicit member its
                        // context has on each axis, parallel to the axis list, for the reference
                        // comparison used in single-instance mode.
                        ElementDecl[] ecl = new ElementDecl[pl.size()];
                        for (int m = 0, n = pl.size(); m < n; m++) {
                            ElementDecl e3 = ctxi.getExplicitMember(pl.get(m));
                            ecl[m] = e3;
                        }
                        explicits.add(ecl);
                    }
                    if (targetDimsItemSet.size() > 0) {
                        implicitlyFilteringItems =
                            targetDimsItemSet.toArray(
                            new Item[targetDimsItemSet.size()]);

                        implicitlyFilteringItemDims =
                            (ElementDecl[][]) params.toArray(
                            new ElementDecl[params.size()][]);

                        implicitlyFilteringItemContext =
                            (ContextInfo[]) comparingContexts.toArray(
                            new ContextInfo[comparingContexts.size()]);

                        implicitlyFilteringExplicits =
                            (ElementDecl[][]) explicits.toArray(
                            new ElementDecl[explicits.size()][]);
                    }
                }
                {
                    // Typed-axis base items keep their context info and axis lists but no member
                    // values; typed values are compared later through EVFLMatchFilter.
                    List<ElementDecl[]> params = new ArrayList<ElementDecl[]>();
                    List<ContextInfo> comparingContexts = new ArrayList<ContextInfo>();
                    for (int i = 0, j = typedDimensionFactsSet.size(); i < j;
                             i++) {
                        Item pe = typedDimensionFactsSet.get(i);
                        ContextInfo ctxi = evc.getContextInfo(pe
                                                              .getContext());
                        comparingContexts.add(ctxi);
                        List<ElementDecl> pl = typedFilteringParametersMap.get(pe);
                        params.add(pl.toArray(new ElementDecl[pl.size()]));
                    }

                    if (typedDimensionFactsSet.size() > 0) {
                        implicitlyFilteringTypeds =
                            typedDimensionFactsSet.toArray(
                            new Item[typedDimensionFactsSet.size()]);

                        implicitlyFilteringTypedDims =
                            (ElementDecl[][]) params.toArray(
                            new ElementDecl[params.size()][]);

                        implicitlyFilteringTypedContext =
                            (ContextInfo[]) comparingContexts.toArray(
                            new ContextInfo[comparingContexts.size()]);
                    }
                }
            }

            {
                // Tuples were settled above. Here the non-numeric and numeric lists are filtered
                // separately, and an item is kept only when it passes every check; any failure
                // jumps to the next item through the OUTER_AXES label.
                @SuppressWarnings("unchecked")
                List<UserElement>[] filters = new List[2];
                final List<UserElement>[] items = new List[2];
                items[0] = fHolder.getNonNumericItems();
                items[1] = fHolder.getNumericItems();
                for (int i = 0, j = items.length; i < j; i++) {
                    List<UserElement> set = items[i];
                    List<UserElement> ifs = new ArrayList<UserElement>(set.size());
                    filters[i] = ifs;

                    OUTER_AXES: for (int m = 0, n = set.size(); m < n; m++) {
                        Item item = (Item)set.get(m);
                        ContextInfo originalContextInfo =
                            evc.getContextInfo(item.getContext());

                        // Every tuple base entry has at least one axis, so any tuple base fact
                        // drops every item.
                        if (implicitlyFilteringTuples != null) {
                            for (int k = 0,
                                     o = implicitlyFilteringTuples.length; k < o;
                                     k++) {
                                //tupleを基準とする次元が一つでもあれば、itemは除外されます
                                {
                                    ElementDecl[] pl = implicitlyFilteringTupleDims[k];
                                    for (int l = 0, p = pl.length; l < p; l++) {
                                        {
                                            continue OUTER_AXES;
                                        }
                                    }
                                }
                            }
                        }

                        if (implicitlyFilteringItems != null) {
                            for (int k = 0,
                                     o = implicitlyFilteringItems.length; k < o;
                                     k++) {
                                ElementDecl[] pl = implicitlyFilteringItemDims[k];
                                ContextInfo comparingContext =
                                    implicitlyFilteringItemContext[k];
                                ElementDecl[] presummedFacts =
                                    implicitlyFilteringExplicits[k];
                                boolean sameInstance = true;
                                // In multi-instance mode, sameInstance tells the comparison
                                // whether the candidate and the base item share an owner instance.
                                if (!evc.singleInstanceMode()) {
                                    sameInstance = item
                                                   .getOwnerInstance() ==
                                                   implicitlyFilteringItems[k]
                                                   .getOwnerInstance();
                                }
                                //次元毎にデフォルトがあっても、全てのデフォルトが一致しない場合にはimplicit filteringが実行されるとみなす
                                if (defaultMembers != null) {
                                    // Worked example: with defaultMembers {X→A}, an item whose
                                    // context has no explicit member on X passes, one with member
                                    // A passes, and one with B is dropped; when defaults
                                    // conflicted the stored value is null, so only items without
                                    // an explicit member on X pass. X is then removed from pl and
                                    // is not compared again.
                                    boolean matchFlag = true;
                                    for (Iterator<ElementDecl> i1 = defaultMembers.keySet().iterator(); i1.hasNext();) {
                                        ElementDecl axis = i1.next();
                                        if (!matchesExplicitMember(axis, originalContextInfo, defaultMembers.get(axis))) {
                                            matchFlag = false;
                                            break;
                                        }
                                    }
                                    if (!matchFlag) {
                                        continue OUTER_AXES;
                                    }
                                    List<ElementDecl> tmp = new ArrayList<ElementDecl>();
                                    for (int i1 = 0, j1 = pl.length; i1 < j1; i1++) {
                                        ElementDecl d = pl[i1];
                                        if (!defaultMembers.containsKey(d)) {
                                            tmp.add(d);
                                        }
                                    }
                                    // presummedFacts is read only in single-instance mode, where
                                    // defaultMembers stays null, so shortening pl here never
                                    // misaligns it with presummedFacts.
                                    pl = tmp.toArray(new ElementDecl[tmp.size()]);
                                }
                                for (int l = 0, p = pl.length; l < p; l++) {
                                    ElementDecl dim = pl[l];
                                    // Single-instance mode compares explicit members by reference
                                    // against the recorded base members; multi-instance mode hands
                                    // the two contexts to isEqualExplicitDimension.
                                    if (!(evc.singleInstanceMode() ?
                                         (originalContextInfo.getExplicitMember(dim) ==
                                          presummedFacts[l])
                                          : EVFLMatchFilter
                                          .isEqualExplicitDimension(dim,
                                                                    originalContextInfo,
                                                                    comparingContext,
                                                                    sameInstance,
                                                                    evc))) {
                                        continue OUTER_AXES;
                                    }
                                }
                            }
                        }

                        ElementDecl dim;
                        if (implicitlyFilteringTypeds != null) {
                            for (int k = 0,
                                     o = implicitlyFilteringTypeds.length; k < o;
                                     k++) {
                                Item originalItem = item;
                                ContextInfo originalContextInfoTypeds =
                                    originalContextInfo;
                                Item otherItem = implicitlyFilteringTypeds[k];
                                ContextInfo comparingContext =
                                    implicitlyFilteringTypedContext[k];
                                ElementDecl[] pl = implicitlyFilteringTypedDims[k];
                                boolean sameInstance = true;
                                if (!evc.singleInstanceMode()) {
                                    sameInstance = originalItem
                                                       .getOwnerInstance() ==
                                                       otherItem
                                                       .getOwnerInstance();
                                }
                                for (int l = 0, p = pl.length; l < p; l++) {
                                    dim = pl[l];
                                    boolean result;
                                    // An equality definition for the axis selects the comparison
                                    // that takes both items; otherwise the two contexts are
                                    // compared, passing the sameInstance flag.
                                    FLEqualityDefinition fed = equalityDefinitions.get(dim);

                                    result =
                                        fed != null ?
                                        EVFLMatchFilter
                                        .isEqualEqTypedDimension(dim,
                                        originalItem,
                                        otherItem,
                                        originalContextInfoTypeds,
                                        comparingContext,
                                        fed,
                                        evc) :
                                        EVFLMatchFilter.isEqualTypedDimension(dim,
                                        originalContextInfoTypeds,
                                        comparingContext,
                                        sameInstance, evc);

                                    if (!result) {
                                        continue OUTER_AXES;
                                    }
                                }
                            }
                        }
                        ifs.add(item);
                    }
                }
                // The tuples are those kept by the tuple step above; only the two item lists are
                // new.
                return FactsListHolder.create(fHolder.getTuples(), filters[0],
                                              filters[1]);
            }
        } finally {
            // Runs on every exit once the try has started, including early returns and exceptions.
            // The dimension variable's base states become the distinct eval states of all base
            // facts found, in no fixed order.
            if (fromVariable) {
                Set<VariableBinder.VariableEvalState> precedents = new HashSet<VariableBinder.VariableEvalState>();
                for (DimensionalBaseFact df : dimensionAxisMap.values()) {
                    VariableBinder.VariableEvalState es = df.getEvalState();
                    if (es != null) {
                        precedents.add(es);
                    }
                }
                dimvmt.setBaseVariableEvalStates(precedents.toArray(
                                             new VariableBinder.VariableEvalState[precedents.size()]));
            }
        }
    }

    /**
     * Returns true when the checked context has no explicit member on the axis, and otherwise only
     * when that member equals d by FLXWandUtils.equalsElementDecl; a null d therefore accepts only
     * contexts without a member.
     */
    private static boolean matchesExplicitMember(ElementDecl axis, ContextInfo checkedContext, ElementDecl d) {
        ElementDecl member = checkedContext.getExplicitMember(axis);
        if (member == null) {
            //元のFactがデフォルトの場合
            return true;
        }
        //そうでない場合には、一致しなれけば行けない
        if (d != null) {
            if (FLXWandUtils.equalsElementDecl(member, d)) {
                return true;
            }
        }
        return false;
    }

    //Facts holder Class
    public static class FactsListHolder {
        /**
         * Every holder built with an absent list, including EMPTY_INSTANCE, shares this one list
         * object and hands it to callers, so it must stay empty.
         */
        private static final List<UserElement> emptyList =
            new ArrayList<UserElement>(1);
        public static final FactsListHolder EMPTY_INSTANCE =
            new FactsListHolder(emptyList, emptyList, emptyList);

        /**
         * The three lists are never null after construction and are kept as given, without
         * copying.
         */
        private final List<UserElement> tuples;
        private final List<UserElement> nonNumericItems;
        private final List<UserElement> numericItems;

        /**
         * The combined list: set in the constructor to the one non-empty list when exactly one
         * exists, otherwise built on first request and then reused.
         */
        private List<UserElement> cachedList;

        /**
         * Splits facts by kind through FormulaUtils.setFactsPerKind and turns empty parts into
         * null so that the constructor swaps in the shared empty list; the lists reach the
         * constructor in the same order they were given to setFactsPerKind. A null input gives
         * EMPTY_INSTANCE.
         */
        public static FactsListHolder create(final List<UserElement> facts) {
            if (facts == null) {
                return EMPTY_INSTANCE;
            }
            List<UserElement> t1 = new ArrayList<UserElement>();
            List<UserElement> i1 = new ArrayList<UserElement>();
            List<UserElement> n1 = new ArrayList<UserElement>();

            FormulaUtils.setFactsPerKind(facts, t1, n1, i1);
            if (t1.size() == 0) {
                t1 = null;
            }
            if (i1.size() == 0) {
                i1 = null;
            }
            if (n1.size() == 0) {
                n1 = null;
            }
            return new FactsListHolder(t1, n1, i1);

        }

        /**
         * Wraps the given lists as they are; only null lists are replaced.
         */
        public static FactsListHolder
        create(final List<UserElement> tuples,
               final List<UserElement> nonNumericItems,
               final List<UserElement> numericItems) {
            return new FactsListHolder(tuples, nonNumericItems,
                                       numericItems);
        }

        private FactsListHolder(final List<UserElement> tuples,
                                final List<UserElement> nonNumericItems,
                                final List<UserElement> numericItems) {
            // Null arguments become the shared empty list, so the getters never return null.
            this.tuples = tuples != null ? tuples : emptyList;
            this.nonNumericItems = nonNumericItems != null ? nonNumericItems :
                                   emptyList;
            this.numericItems = numericItems != null ? numericItems :
                                emptyList;
            // Example: no tuples, two non-numeric items and no numeric items make cachedList the
            // non-numeric list itself; with no facts at all, cachedList stays null and an empty
            // list is built on first request.
            boolean tU = this.tuples.size() > 0;
            boolean iT = this.nonNumericItems.size() > 0;
            boolean nT = this.numericItems.size() > 0;
            if (tU && !iT && !nT) {
                cachedList = this.tuples;
            } else if (!tU && iT && !nT) {
                cachedList = this.nonNumericItems;
            } else if (!tU && !iT && nT) {
                cachedList = this.numericItems;
            } else {
                cachedList = null;
            }
        }

        public List<UserElement> getTuples() {
            return this.tuples;
        }

        public List<UserElement> getNonNumericItems() {
            return nonNumericItems;
        }

        public List<UserElement> getNumericItems() {
            return this.numericItems;
        }

        /**
         * Concatenates tuples, then non-numeric items, then numeric items, once, and caches the
         * result; the returned list may be one of the holder's own lists rather than a copy.
         */
        public List<UserElement> getAsUserElementList() {
            if (cachedList == null) {
                List<UserElement> results = new ArrayList<UserElement>(size());
                results.addAll(tuples);
                results.addAll(this.nonNumericItems);
                results.addAll(this.numericItems);
                cachedList = results;
            }
            return cachedList;
        }

        /**
         * Copies the combined list into a new array on each call.
         */
        public UserElement[] getAsUserElements() {
            List<UserElement> ue = getAsUserElementList();
            return ue.toArray(new UserElement[ue.size()]);
        }

        /**
         * Sums the three list sizes on each call; nothing is cached.
         */
        public int size() {
            return this.tuples.size() + this.nonNumericItems.size() +
                       this.numericItems.size();
        }
    }

    /**
     * Pairs a dimension axis with the fact that supplies its comparison value, together with
     * whether that fact's context defaults the axis, the variable state it came from, and a
     * default-member result used for multi-instance matching.
     */
    static class DimensionalBaseFact {
        private final UserElement element;
        private final boolean defaulted;
        /**
         * Stays null for base facts built directly from a given fact; the state-scanning finders
         * set it.
         */
        private VariableBinder.VariableEvalState evalState = null;
        private final ElementDecl dimension;
        /**
         * Has three states: null when no default member was resolved, noDefaultMarker when the
         * collected defaults disagreed, or the agreed ElementDecl.
         */
        private Object defaultMember = null;
        private static final Object noDefaultMarker = new Object();

        private
        DimensionalBaseFact(final ElementDecl dimension, final UserElement element,
                            final boolean defaultFlag) {
            this.dimension = dimension;
            this.element = element;
            this.defaulted = defaultFlag;
        }

        public static
        DimensionalBaseFact create2(final ElementDecl axis, final UserElement element,
                                    final FormulaEvalContext evc)
            throws FormulaLinkEvaluateException {
            // Tuples are never marked defaulted and are not cast to Item; for items, the flag is
            // whether FLXWandUtils.isIncludedAsSameObject finds the axis among the context's
            // dimensions with defaults.
            boolean defaulted = false;
            if (element.getElementType() != 4) {
                ContextInfo ctxinfo = evc.getContextInfo(((Item)element).getContext());
                defaulted =
                    FLXWandUtils.isIncludedAsSameObject(axis, ctxinfo.getDimensionsWithDefaults());
            }
            DimensionalBaseFact baseFact =
                new DimensionalBaseFact(axis, element, defaulted);
            return baseFact;
        }

        public ElementDecl getDimension() {
            return dimension;
        }

        public UserElement getElement() {
            return element;
        }

        public boolean isDefaulted() {
            return defaulted;
        }

        public void setEvalState(VariableBinder.VariableEvalState evalState) {
            this.evalState = evalState;
        }

        public VariableBinder.VariableEvalState getEvalState() {
            return this.evalState;
        }

        /**
         * With zero or one collected default, defaultMember stays null; with more, it becomes the
         * first member when all the others match it by equalsElementDecl, and the marker
         * otherwise.
         */
        private void resolveDefaultMember(Set<ElementDecl> defaultMembers) {
            //デフォルトとの一致に用いるデフォルトが一致しない場合には,Implicit Filter対象とみなす
            if (defaultMembers == null || defaultMembers.size() <= 1) {
                return;
            }
            // The marker is set before comparing, so an early return on a mismatch leaves it in
            // place.
            defaultMember = noDefaultMarker;
            Iterator<ElementDecl> i = defaultMembers.iterator();
            ElementDecl d = i.next();
            while (i.hasNext()) {
                if (!FLXWandUtils.equalsElementDecl(d, i.next())) {
                    //デフォルト同士が一致しない
                    return;
                }
            }
            defaultMember = d;
        }
        /**
         * True both for an agreed member and for conflicting defaults.
         */
        public boolean hasDefaultMember() {
            return null != defaultMember;
        }
        /**
         * Returns null for conflicting defaults; filterByDimensions stores that null as the axis's
         * default, and it then accepts only items without an explicit member on that axis.
         */
        public ElementDecl getDefaultMember() {
            return noDefaultMarker == defaultMember ? null : (ElementDecl) defaultMember;
        }
    }
}
