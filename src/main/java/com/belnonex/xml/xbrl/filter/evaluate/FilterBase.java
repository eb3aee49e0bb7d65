/*
 * Dispatches formula filters to type-specific evaluators and applies them to an array of candidate
 * elements. filtering is the entry point. It prepares the static context for the filter, then
 * routes boolean filters to filteringBoooleanFilter, which calls filtering again for each
 * sub-filter. For other filters it tries a batch evaluator and falls back to testing elements one
 * at a time with the single-element acceptBase. Complement filters keep the elements the filter
 * rejects. When nothing is removed, the same targets array instance is returned instead of a copy.
 * initialize is a separate per-type setUp dispatch that shares the same type codes.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Filterの実行をする上での一部共通処理【Evaluatorからの下請け処理】
 */
public class FilterBase {

    /**
     * Filterの初期化
     * 
     * @param aFilter Filter
     * @param parsedResourceInfo パース済みリソースの情報
     * @param staticContext 静的情報
     * @throws FormulaLinkEvaluateException 初期化中の異常
     */
    public static void initialize(FLFilter aFilter,
                                  ParsedResourceInfo parsedResourceInfo,
                                  FormulaStaticContext staticContext)
      throws FormulaLinkEvaluateException {

        // Each filter type has its own evaluator class with a static setUp. The filter is cast to
        // its model type, so getFilterType must agree with the runtime class or the cast throws
        // ClassCastException. Types without a case here, such as the boolean filter, get no setup
        // and fall to the default branch silently.
        switch (aFilter.getFilterType()) {
            case FLFilter.FILTER_TYPE_ASPECT_COVER_FILTER:
                {
                    EVFLAspectCoverFilter.setUp((FLAspectCoverFilter)aFilter,
                                                parsedResourceInfo,
                                                staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_CONCEPT_FILTER:
                {
                    EVFLConceptFilter.setUp((FLConceptFilter)aFilter,
                                            parsedResourceInfo,
                                            staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_CONCEPT_RELATION_FILTER:
                {
                    EVFLConceptRelationFilter.setUp((FLConceptRelationFilter)aFilter,
                                                    parsedResourceInfo,
                                                    staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_DIMENSION_FILTER:
                {
                    EVFLDimensionFilter.setUp((FLDimensionFilter)aFilter,
                                              parsedResourceInfo,
                                              staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_ENTITY_FILTER:
                {
                    EVFLEntityFilter.setUp((FLEntityFilter)aFilter,
                                           parsedResourceInfo,
                                           staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_GENERAL_FILTER:
                {
                    EVFLGeneralFilter.setUp((FLGeneralFilter)aFilter,
                                            parsedResourceInfo,
                                            staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_MATCH_FILTER:
                {
                    EVFLMatchFilter.setUp((FLMatchFilter)aFilter,
                                          parsedResourceInfo,
                                          staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_PERIOD_FILTER:
                {
                    EVFLPeriodFilter.setUp((FLPeriodFilter)aFilter,
                                           parsedResourceInfo,
                                           staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_RELATIVE_FILTER:
                {
                    EVFLRelativeFilter.setUp((FLRelativeFilter)aFilter,
                                             parsedResourceInfo,
                                             staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER:
                {
                    EVFLSSFilter.setUp((FLSSFilter)aFilter,
                                       parsedResourceInfo,
                                       staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_TUPLE_FILTER:
                {
                    EVFLTupleFilter.setUp((FLTupleFilter)aFilter,
                                          parsedResourceInfo,
                                          staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_UNIT_FILTER:
                {
                    EVFLUnitFilter.setUp((FLUnitFilter)aFilter,
                                         parsedResourceInfo,
                                         staticContext);
                }
                break;
            case FLFilter.FILTER_TYPE_VALUE_FILTER:
                {
                    EVFLValueFilter.setUp((FLValueFilter)aFilter,
                                          parsedResourceInfo,
                                          staticContext);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Filterを実行して、受け入れる / 受け入れないを返却する<br>
     * (1つのTestのみで問題のないもの)
     * 
     * @param aFilter Filter
     * @param target Test対象
     * @param context Evaluation用情報
     * @return Filterを受け入れた場合に<code>true</code>
     * @throws XPathException XPath実行時例外
     * @throws FormulaLinkEvaluateException Filter Link評価中の異常
     */
    private static boolean acceptBase(FLFilter aFilter,
                                      UserElement target,
                                      FormulaEvalContext context)
        throws XPathException, FormulaLinkEvaluateException {

        // filtering reaches this method only when batch evaluation gave null. That happens for
        // entity, segment/scenario and value filters, which have no case in the batch switch.
        // Aspect cover and concept relation filters have no case here and would return false, so
        // they must keep being handled in batch form.
        switch (aFilter.getFilterType()) {
            case FLFilter.FILTER_TYPE_CONCEPT_FILTER:
                {
                    return EVFLConceptFilter.accept((FLConceptFilter)aFilter, target, context);
                }
            case FLFilter.FILTER_TYPE_DIMENSION_FILTER:
                {
                    return EVFLDimensionFilter.accept((FLDimensionFilter)aFilter, target, context);
                }
            case FLFilter.FILTER_TYPE_ENTITY_FILTER:
                {
                    return EVFLEntityFilter.accept((FLEntityFilter)aFilter, target, context);
                }
            case FLFilter.FILTER_TYPE_GENERAL_FILTER:
                {
                    return EVFLGeneralFilter.accept((FLGeneralFilter)aFilter, target, context);
                }
            case FLFilter.FILTER_TYPE_MATCH_FILTER:
                {
                    return EVFLMatchFilter.accept((FLMatchFilter)aFilter, target, context);
                }
            case FLFilter.FILTER_TYPE_PERIOD_FILTER:
                {
                    return EVFLPeriodFilter.accept((FLPeriodFilter)aFilter, target, context);
                }
            case FLFilter.FILTER_TYPE_RELATIVE_FILTER:
                {
                    return EVFLRelativeFilter.accept((FLRelativeFilter)aFilter, target, context);
                }
            case FLFilter.FILTER_TYPE_SEGMENT_SCENARIO_FILTER:
                {
                    return EVFLSSFilter.accept((FLSSFilter)aFilter, target, context);
                }
            case FLFilter.FILTER_TYPE_TUPLE_FILTER:
                {
                    return EVFLTupleFilter.accept((FLTupleFilter)aFilter, target, context);
                }
            case FLFilter.FILTER_TYPE_UNIT_FILTER:
                {
                    return EVFLUnitFilter.accept((FLUnitFilter)aFilter, target, context);
                }
            case FLFilter.FILTER_TYPE_VALUE_FILTER:
                {
                    return EVFLValueFilter.accept((FLValueFilter)aFilter, target, context);
                }
            default:
                {
                    // ここには来ない想定
                    return false;
                }
        }

    }


    /**
     * Filterを実行して、受け入れる Dim情報の一覧を返却する<br>
     * (複数TestのFilterなので、Dimension系以外から利用)
     * 
     * @param aFilter Filter
     * @param targets Test対象
     * @param isComplement 補完Filterかどうか
     * @param aspectInfo Aspect情報
     * @param context Evaluation用情報
     * @return Filterを受け入れるDim情報の一覧(一括処理できないFilterの場合は<code>null</code>)
     * @throws XPathException XPath実行時例外
     * @throws FormulaLinkEvaluateException Filter Link評価中の異常
     */
    private static UserElement[] acceptBase(FLFilter aFilter,
                                            UserElement[] targets,
                                            boolean isComplement,
                                            AspectInfo aspectInfo,
                                            FormulaEvalContext context)
      throws XPathException, FormulaLinkEvaluateException {

        //対象外Filterの対応
        if (aFilter.getFilterType() == FLFilter.FILTER_TYPE_ASPECT_COVER_FILTER) {
            // Aspect cover filters are dispatched before the empty check, so they are evaluated
            // even when there are zero targets, and they never fall through to the switch below.
            return EVFLAspectCoverFilter.accept((FLAspectCoverFilter)aFilter, targets, isComplement, context);
        }

        //対象Dimがない場合、単純に戻す
        if (targets.length == 0) {
            // An empty input is returned as the same array, and no evaluator is called for it.
            return targets;
        }

        // Only types with a batch evaluator appear here, and the relative filter alone also
        // receives aspectInfo. A null result, from the default case or from an evaluator, makes
        // filtering test the elements one by one instead.
        switch (aFilter.getFilterType()) {
            case FLFilter.FILTER_TYPE_CONCEPT_FILTER:
                {
                    return EVFLConceptFilter.accept((FLConceptFilter)aFilter, targets, isComplement, context);
                }
            case FLFilter.FILTER_TYPE_GENERAL_FILTER:
                {
                    return EVFLGeneralFilter.accept((FLGeneralFilter)aFilter, targets, isComplement, context);
                }
            case FLFilter.FILTER_TYPE_MATCH_FILTER:
                {
                    return EVFLMatchFilter.accept((FLMatchFilter)aFilter, targets, isComplement, context);
                }
            case FLFilter.FILTER_TYPE_PERIOD_FILTER:
                {
                    return EVFLPeriodFilter.accept((FLPeriodFilter)aFilter, targets, isComplement, context);
                }
            case FLFilter.FILTER_TYPE_RELATIVE_FILTER:
                {
                    return EVFLRelativeFilter.accept((FLRelativeFilter)aFilter, targets, isComplement, aspectInfo, context);
                }
            case FLFilter.FILTER_TYPE_TUPLE_FILTER:
                {
                    return EVFLTupleFilter.accept((FLTupleFilter)aFilter, targets, isComplement, context);
                }
            case FLFilter.FILTER_TYPE_UNIT_FILTER:
                {
                    return EVFLUnitFilter.accept((FLUnitFilter)aFilter, targets, isComplement, context);
                }
            case FLFilter.FILTER_TYPE_CONCEPT_RELATION_FILTER:
                {
                    return EVFLConceptRelationFilter.accept((FLConceptRelationFilter)aFilter, targets, isComplement, context);
                }
            default:
                {
                    // 一括処理できないFilterは呼び出し元で1つずつ検査する
                    return null;
                }
        }
        
    }


    /**
     * Filterを実行して、受け入れる Dim情報の一覧を返却する
     * 
     * @param aFilterRes Filter(Filter Resource)
     * @param targets Test対象
     * @param aspectInfo Aspect情報
     * @param context Evaluation用情報
     * @return Filterを受け入れるDim情報の一覧
     * @throws FormulaLinkEvaluateException Filter Link評価中の異常
     */
    public static UserElement[] filtering(EVFilterResource aFilterRes,
                                          UserElement[] targets,
                                          AspectInfo aspectInfo,
                                          FormulaEvalContext context)
      throws FormulaLinkEvaluateException {

        // The resource wraps the filter together with the complement and cover flags read below.
        // The filter itself is also needed in the catch block to build the error.
        FLFilter filter = aFilterRes.getIncludedFilter();

        //処理対象Filterに必要な情報(TagSelector Expression等)を考慮して、
        //Static情報を初期化
        try {
            FormulaStaticContext staticContext = context.getStaticContext();
            // Done before the branch, so both the boolean and the non-boolean paths run with a
            // static context prepared for this filter.
            staticContext.initializeWhereNeeded(filter);

            boolean isComplement = aFilterRes.isComplement();
            // The cover flag is only passed on in the dimension filter path below. The boolean and
            // generic paths ignore it.
            boolean shouldBeComplete = aFilterRes.isCover();

            // Boolean filters are not evaluated directly. Their sub-filters are run through
            // filtering recursively, and only the complement is applied here afterwards.
            if (filter.getFilterType() == FLFilter.FILTER_TYPE_BOOLEAN_FILTER) {
                //Boolean系Filterの場合
                UserElement[] results = filteringBoooleanFilter((FLBooleanFilter)filter,
                                                       targets, aspectInfo, context);
                if (!isComplement) {
                    //補完Filterではない場合は、Boolean系Filterの実行結果として返却
                    return results;
                }
                //補完Filterの場合、元の一覧の中で、Boolean系Filterの実行結果から不足しているDimを抽出して返却
                List<UserElement> difResults = new ArrayList<UserElement>();
                // Membership uses reference identity (==), so an element is kept only when that
                // very object is missing from results. Output order follows targets. Example:
                // targets [A,B,C] and results [B] give [A,C]. The cost grows with targets.length
                // times results.length.
                for (UserElement dim : targets) {
                    boolean isContained = false;
                    for (UserElement acceptDim : results) {
                        if (dim == acceptDim) {
                            isContained = true;
                            break;
                        }
                    }
                    if (!isContained) {
                        difResults.add(dim);
                    }
                }
                // Equal size means the boolean filter accepted nothing, so the complement is the
                // whole input and the original array is returned.
                if (targets.length == difResults.size()) {
                    return targets;
                }
                else {
                    return difResults.toArray(new UserElement[difResults.size()]);
                }
            }

            else {

                //Boolean系以外のFilterの場合
                UserElement[] results = null;

                //Dimensionについては検索メソッドがあるので、それを利用して一括処理を試みる
                if (filter.getFilterType() == FLFilter.FILTER_TYPE_DIMENSION_FILTER) {
                    // With zero targets the dimension evaluator is skipped, and the empty array
                    // goes back unchanged as a non-null result.
                    results = targets;
                    if (targets.length > 0) {
                        // Unlike the other types, the dimension evaluator also receives the cover
                        // flag and aspectInfo, so it does not go through acceptBase.
                        results = EVFLDimensionFilter.accept((FLDimensionFilter)filter,
                                                             targets, isComplement, shouldBeComplete, aspectInfo, context);
                    }
                }

                //上記以外のFilterは、一括処理を試みる
                else {
                    results = acceptBase(filter, targets, isComplement, aspectInfo, context);
                }

                // A non-null batch result is final, and the complement has already been applied by
                // the evaluator. Null means this type must be tested element by element.
                if (results != null) {

                    return results;
                }

                //それ以外のFilterについては、1つずつの検査からの結果として処理
                List<UserElement> filteredTarget = context.getNewWorkArrayList();
                // The context may hand out a work list. When it gives null, a fresh ArrayList is
                // used.
                if (filteredTarget == null) {
                    filteredTarget = new ArrayList<UserElement>();
                }

                int size = targets.length;
                for (int i = 0; i < size; i++) {
                    boolean isAccept = acceptBase(filter, targets[i], context);

                    // The keep rule is accept XOR complement: a normal filter keeps accepted
                    // elements and a complement filter keeps rejected ones. Example: isComplement
                    // true and isAccept false keeps the element, while isComplement false and
                    // isAccept false drops it.
                    if ((isComplement && !isAccept) || (!isComplement && isAccept)) {
                        filteredTarget.add(targets[i]);
                    }
                }

                // Same size means every element was kept, so the original array is returned rather
                // than a new copy.
                if (targets.length == filteredTarget.size()) {
                    return targets;
                }
                else {
                    return filteredTarget.toArray(new UserElement[filteredTarget.size()]);
                }
            }

        }
        catch (XPathException e) {
            // XPath errors from any evaluator or from static context setup are turned into a
            // FormulaLinkEvaluateException tied to this filter. Other exceptions propagate
            // unchanged.
            throw FormulaUtils.createXPathErrorInFLResource(e, filter, null, null, context);
        }

    }


    /**
     * Boolean系Filterを実行して、受け入れる Dim情報の一覧を返却する
     * 
     * @param aFilter Filter
     * @param targets Test対象
     * @param aspectInfo Aspect情報
     * @param context Evaluation用情報
     * @return Filterを受け入れるDim情報の一覧
     * @throws FormulaLinkEvaluateException Filter Link評価中の異常
     */
    private static UserElement[] filteringBoooleanFilter(FLBooleanFilter aFilter,
                                                         UserElement[] targets,
                                                         AspectInfo aspectInfo,
                                                         FormulaEvalContext context)
      throws FormulaLinkEvaluateException {

        FormulaStaticContext staticContext = context.getStaticContext();

        // The sub-filters of a boolean filter are looked up in the static context, each one as a
        // resource carrying its own complement flag.
        EVFilterResource[] subFilterResources = staticContext.getSubFilterResources(aFilter);

        // With no sub-filters the result is empty, not the input. Such a boolean filter accepts
        // nothing, and when complemented in filtering it keeps every target.
        if ((subFilterResources == null) || subFilterResources.length == 0) {
            //ここに来るのは想定外
            return FormulaUtils.EMPTY_USERELEMENTS;
        }

        UserElement[] results = targets;

        // And filter: each sub-filter runs on the survivors of the previous one, so the result
        // narrows step by step. Example: targets [A,B,C], first sub-filter keeps [A,B], second
        // keeps [B] of those, result [B].
        if (aFilter instanceof FLAndFilter) {
            for (EVFilterResource aRes : subFilterResources) {
                results = filtering(aRes, results, aspectInfo, context);
            }
            return results;
        }

        //Or 処理用
        Set<UserElement> filtered = new LinkedHashSet<UserElement>();
        // Any boolean filter other than And is handled as Or. Every sub-filter runs on the full
        // targets, since results still equals targets here. The union is collected in a
        // LinkedHashSet, deduplicated by UserElement equality and ordered by first appearance.
        // Example: sub-results [A,B] and [B,C] give [A,B,C].
        for (EVFilterResource aRes : subFilterResources) {
            UserElement[] anyResults = filtering(aRes, results, aspectInfo, context);
            for (UserElement anyResult : anyResults) {
                filtered.add(anyResult);
            }
        }

        // Equal size is taken to mean the union covers all targets, and the original array is
        // returned instead of the set's copy.
        if (targets.length == filtered.size()) {
            return targets;
        }
        else {
            return filtered.toArray(new UserElement[filtered.size()]);
        }
    }

}
