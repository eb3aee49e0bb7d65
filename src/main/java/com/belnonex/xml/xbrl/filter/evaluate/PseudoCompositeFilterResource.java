/*
 * Groups the concept name, explicit dimension and typed dimension filter resources of a variable
 * set into one pseudo composite filter and derives comparable keys from them. create asks
 * FormulaUtils to pick those filters out of the children and returns null when it finds none.
 * PartFilter turns each supported filter into a canonical string, and equals and hashCode use that
 * string. getCompositeFiltersKey builds a key set from the filters, and getFiltersWhenSubset tests
 * whether one key set lies inside another. SubsetFilterResource and the representative reference
 * link related pseudo filters, and setSubsetFilters marks each linked target as usable as a
 * subset.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 疑似複合フィルタ関連のLink要素以外の内部制御用クラス<br>
 */
public class PseudoCompositeFilterResource {

    /**
     * Key object for one filter resource. Equality and hashing rest only on the type and the
     * derived string, not on the resource instance, so distinct resources with the same content
     * collapse into one entry in a Set.
     */
    public static class PartFilter {
        private EVFilterResource filterResource;
        protected String filterStr;
        private final short type;
        /**
         * Kind codes set by create. -1 is only a local starting value, because other filter kinds
         * return null before construction.
         */
        protected static final short TYPE_CONCEPT_NAME_FILTER = 1;
        protected static final short TYPE_EXPLICIT_DIMENSION_FILTER = 2;
        protected static final short TYPE_TYPED_DIMENSION_FILTER = 3;

        /** ハッシュ値のキャッシュ(未算出は-1とする) */
        int hashcode = -1;

        /**
         * Returns null for any filter other than a concept name, explicit dimension or typed
         * dimension filter. It also returns null when any name in the filter cannot be rendered as
         * a plain QName string, so callers must skip null.
         */
        public static PartFilter create(EVFilterResource filterResource) {
            short type = -1;
            FLFilter filter = filterResource.getIncludedFilter();

            //CNの場合
            if (filter instanceof FLConceptNameFilter) {
                type = TYPE_CONCEPT_NAME_FILTER;
            }

            //Explicitの場合
            else if (filter instanceof FLExplicitDimensionFilter) {
                type = TYPE_EXPLICIT_DIMENSION_FILTER;
            }

            //Typedの場合
            else if (filter instanceof FLTypedDimensionFilter) {
                type = TYPE_TYPED_DIMENSION_FILTER;
            }
            else {
                //対象外種類の場合
                return null;
            }

            // The complement flag becomes a [c] suffix in the string, so a filter and its
            // complement get different keys.
            String filterStr = getFilterStringImpl(filterResource.getIncludedFilter(),
                                                   filterResource.isComplement());
            if (filterStr == null) {
                return null;
            }
            return new PartFilter(filterResource, type, filterStr);
        }

        private PartFilter(EVFilterResource filterResource, short type,  String filterStr) {
            this.filterResource = filterResource;
            this.type = type;
            this.filterStr = filterStr;
        }

        public FLFilter getFilter() {
            return filterResource.getIncludedFilter();
        }

        public short getType() {
            return type;
        }

        public String getFilterString() {
            return filterStr;
        }

        public EVFilterResource getEVFilterResource() {
            return filterResource;
        }

        /**
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            // -1 marks "not yet computed". If the string's own hash is -1, it is simply recomputed
            // on each call with the same value.
            if (hashcode == -1) {
                hashcode = getFilterString().hashCode();
            }
            return hashcode;
        }

        /**
         * 内部データまで含めた等価チェック
         * 
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PartFilter)) {
                return false;
            }
            PartFilter otherPart = (PartFilter)other;
            short otherType = otherPart.getType();

            // Type is checked first as a quick rejection. The strings also start with c:, e: or
            // t:, so the string comparison alone would separate the kinds too.
            if (this.type != otherType) {
                return false;
            }
            return getFilterString().equals(otherPart.getFilterString());
        }

        /**
         * Builds the key text from a kind prefix, names and members, plus [c] when complemented.
         * Example: an explicit dimension filter on dimension D with members M1 and M2,
         * complemented, gives e:D:M1,M2[c]. Each name is the text returned by
         * FLXWandUtils.qname2String.
         */
        private static String getFilterStringImpl(FLFilter filter,
                                                  boolean isExclude) {
            StringBuffer partStr = new StringBuffer();
            if (filter instanceof FLConceptNameFilter) {
                // The helper returns true on success. False means some name was unusable, and then
                // no key is built at all.
                boolean isCancelled = setFilterStringImpl((FLConceptNameFilter)filter, partStr);
                if (!isCancelled) {
                    return null;
                }
            }
            else if (filter instanceof FLDimensionFilter) {
                boolean isCancelled = setFilterStringImpl((FLDimensionFilter)filter, partStr);                
                if (!isCancelled) {
                    return null;
                }
            }
            else {
                return null; //不明なFilter
            }
            // The isExclude parameter receives the resource's complement flag, passed from create.
            if (isExclude) {
                partStr.append("[c]");
            }
            return partStr.toString();
        }

        private static boolean setFilterStringImpl(FLConceptNameFilter filter,
                                                   StringBuffer partStr) {
            // Concept key: c: followed by each concept QName with a trailing colon, in list order.
            // Example: concepts A then B give c:A:B:, which differs from c:B:A:. An empty list
            // gives just c:. Any entry that is not a QName type aborts with false.
            partStr.append("c:");
            FLQNameModelList qNameList = filter.getConcepts();
            int size = qNameList.size();
            for (int index = 0; index < size; index++) {
                String info = getQNameStr(qNameList.get(index).getQNameInfo());
                if (info == null) {
                    return false;
                }
                partStr.append(info);
                partStr.append(":");
            }
            return true;
        }

        /**
         * Only entries of the QName info type with a non-null QName produce text. Null info, other
         * info types and a null QName all give null.
         */
        private static String getQNameStr(FLQNameInfo qNameInfo) {
            if (qNameInfo == null) {
                return null;
            }
            int infoType = qNameInfo.getInfoType();
            //一応Strict処理としてQName型以外は除外
            if (FLQNameInfo.INFO_TYPE_QNAME_TYPE != infoType) {
                return null;
            }
            QName qName = ((FLQNameType)qNameInfo).getQName();
            if (qName == null) {
                return null;
            }
            return FLXWandUtils.qname2String(qName.getNamespaceURI(), qName.getLocalName());
        }

        private static boolean setFilterStringImpl(FLDimensionFilter filter,
                                                   StringBuffer partStr) {
            // Typed dimension keys hold only the dimension name, as in t:D. Explicit keys append
            // their members, the first after a colon and the rest after commas, in declaration
            // order.
            boolean isTyped = (filter instanceof FLTypedDimensionFilter);
            if (isTyped) {
                partStr.append("t:");
            }
            else {
                partStr.append("e:");
            }
            String dimQName = getDimQNameStr(filter);
            if (dimQName == null) {
                return false;
            }
            partStr.append(dimQName);

            if (isTyped) {
                //Typedは軸値は対象外
                return true;
            }
            // Any dimension filter that is not typed is treated as explicit here. An explicit
            // filter with no members yields just e:D.
            FLMemberModelList memberList = ((FLExplicitDimensionFilter)filter).getMembers();
            int size = memberList.size();
            for (int index = 0; index < size; index++) {
                String info = getMemQNameStr(memberList.get(index).getMemberInfo());
                if (info == null) {
                    return false;
                }
                partStr.append((index == 0) ? ":" : ",");
                partStr.append(info);
            }
            return true;
        }

        private static String getDimQNameStr(FLDimensionFilter filter) {
            FLDimensionModel dimension = filter.getDimension();
            if (dimension == null) {
                return null;
            }
            return getQNameStr(dimension.getQNameInfo());
        }

        /**
         * Members given as anything other than a literal QName give null, which makes the whole
         * filter lose its key.
         */
        private static String getMemQNameStr(FLMemberInfo memberInfo) {
            if (memberInfo == null) {
                return null;
            }
            int infoType = memberInfo.getInfoType();
            //QName型以外は除外
            if (FLMemberInfo.INFO_TYPE_QNAME_TYPE != infoType) {
                return null;
            }
            QName qName = ((FLMemberQNameType)memberInfo).getQName();
            if (qName == null) {
                return null;
            }
            return FLXWandUtils.qname2String(qName.getNamespaceURI(), qName.getLocalName());
        }

        /**
         * Returns the keys of the superset that also occur in the subset, or null when the subset
         * is not fully contained. Example: subset {a,b} in superset {a,b,c} gives [a,b]. Subset
         * {a,d} gives null because d is missing.
         */
        public static List<PartFilter> getCompCommonFiltersWhenSubset(Set<PartFilter> subsetKeySet,
                                                                      Set<PartFilter> supersetKeySet) {
            return getFiltersWhenSubset(subsetKeySet, supersetKeySet, false);
        }

        private static List<PartFilter> getFiltersWhenSubset(Set<PartFilter> subsetKeySet,
                                                             Set<PartFilter> supersetKeySet,
                                                             boolean isExclude) {
            // A superset side with fewer keys than the subset side cannot contain it, so null is
            // returned without scanning.
            if (supersetKeySet.size() < subsetKeySet.size()){
                //上位側のキー数が少ない場合は包含関係にない
                return null;
            }
            // With isExclude false the contained keys are collected. With true the keys of the
            // superset that are not in the subset are collected instead, that is, the superset
            // minus the subset.
            boolean targetValue = !isExclude;
            List<PartFilter> subsetKeys = null;
            int count = 0;
            // Iteration follows the superset's order, so the returned list keeps that order.
            // Lookups use PartFilter equals and hashCode, which means comparing by filter string.
            for (PartFilter filter : supersetKeySet) {
                boolean isContained = subsetKeySet.contains(filter);
                if (isContained) {
                    //元Keyと同じものをカウント
                    count++;
                }

                if ((isContained && targetValue) || (!isContained && isExclude)) {
                    if (subsetKeys == null) {
                        subsetKeys = new ArrayList<PartFilter>(2);
                    }
                    subsetKeys.add(filter);
                }
            }

            // Each matching key counts once because a Set holds no duplicates, so count equal to
            // the subset size proves full containment. An empty result list stays null, so an
            // empty subset, or an exclude call on equal sets, also returns null.
            if (subsetKeySet.size() == count){
                //正しい包含であった場合のみ、Key一覧を返却
                return subsetKeys;    
            }
            return null;
        }

    }

    /**
     * Pairs a target pseudo filter with a main pseudo filter and the main side's filter resources.
     * The target is what setSubsetFilters marks.
     */
    public static class SubsetFilterResource {
        private final PseudoCompositeFilterResource pseudoFilterRes;
        private final EVFilterResource[] mainResources;
        private final PseudoCompositeFilterResource mainFilter;

        public SubsetFilterResource(PseudoCompositeFilterResource pseudoFilterRes,
                                    PseudoCompositeFilterResource mainFilter,
                                    EVFilterResource[] mainResources) {
            this.pseudoFilterRes = pseudoFilterRes;
            this.mainFilter = mainFilter;
            this.mainResources = mainResources;
        }
        public PseudoCompositeFilterResource getTargetResource() {
            return pseudoFilterRes;
        }
        public EVFilterResource[] getMainResources() {
            return mainResources;
        }
    }


    /** 生成元VSRes */
    private final VariableSetResourceInformation varSetRes;

    /** 対象のExplicit Dimension Filter Resource一覧 */
    private final EVFilterResource[] targetExpDimFilterResources;

    /** 対象のTyped Dimension Filter Resource一覧 */
    private final EVFilterResource[] targetTypDimFilterResources;

    /**
     * TargetRefinementConceptFilterInfo<br>
     * [1] QName[] Concept QName (情報) 検索ターゲットのConcept一覧<br>
     * [2] EVFilterResource EVFilterResource (参照) 目的のFilter
     */
    private final Object[] targetRefinementConceptFilterInfo;

    /** 部分Filterとなるリソース一覧 */
    private SubsetFilterResource[] subsetFilters;
    /**
     * Private and only ever set to true, by setSubsetFilters on each linked target. Nothing in
     * this class sets it back to false.
     */
    private boolean canBeSubsetFitler = false;

    /** 類似Filterの代表 */
    private PseudoCompositeFilterResource similarPseudoFilterRepresentativeResource = null;

    /**
     * Collects the three filter groups from the children through FormulaUtils. Returns null when
     * the concept info is null and both dimension arrays are null or empty, so callers must handle
     * null. One non-empty group is enough, and absent groups stay null in the instance.
     */
    public static PseudoCompositeFilterResource create(VariableSetResourceInformation concretedVariableSetResourceInfo,
                                                       EVFilterResource[] children,
                                                       FormulaStaticContext context)
      throws FormulaLinkEvaluateException {

        Object[] targetRefinementConceptFilterInfo
          = FormulaUtils.getRefinementConceptFilterInfo(children, context);

        EVFilterResource[] targetExpDimFilterResources
          = FormulaUtils.getExplicitDimensionFiltersFromGroupFilter(children, context);

        EVFilterResource[] targetTypDimFilterResources
          = FormulaUtils.getTypedDimensionByGroupTypedDimensionFilterWithoutTest(children, context);

        //対象がなかった場合は、インスタンスを作成しない
        if ((targetRefinementConceptFilterInfo == null)
            &&
            (targetExpDimFilterResources == null
             ||
             targetExpDimFilterResources.length == 0)
            &&
            (targetTypDimFilterResources == null
             ||
             targetTypDimFilterResources.length == 0)
            ) {
            return null;
        }

        //見つかった場合、インスタンスの生成に移行
        PseudoCompositeFilterResource pseudoResouirce
          = new PseudoCompositeFilterResource(concretedVariableSetResourceInfo,
                                              targetRefinementConceptFilterInfo,
                                              targetExpDimFilterResources,
                                              targetTypDimFilterResources);
        return pseudoResouirce;
    }

    /**
     * 対象Filter情報からのインスタンス生成
     * 
     * @param concretedVariableSetResourceInfo 生成元VSRes
     * @param targetRefinementConceptFilterInfo Concept Filter情報
     * @param targetExpDimFilterResources Explicit Dimension Filter Resource一覧
     * @param targetTypDimFilterResources Typed Dimension Filter Resource一覧
     */
    private PseudoCompositeFilterResource(VariableSetResourceInformation concretedVariableSetResourceInfo,
                                             Object[] targetRefinementConceptFilterInfo,
                                             EVFilterResource[] targetExpDimFilterResources,
                                             EVFilterResource[] targetTypDimFilterResources) {
        this.varSetRes = concretedVariableSetResourceInfo;
        this.targetRefinementConceptFilterInfo = targetRefinementConceptFilterInfo;
        this.targetExpDimFilterResources = targetExpDimFilterResources;
        this.targetTypDimFilterResources = targetTypDimFilterResources;
    }

    public SubsetFilterResource[] getSubsetFilters() {
        return subsetFilters;
    }
    /**
     * Besides storing the array, marks every linked target resource as usable as a subset filter.
     * Passing null clears the array but leaves earlier marks set.
     */
    public void setSubsetFilters(SubsetFilterResource[] anySubsetFilters) {
        subsetFilters = anySubsetFilters;
        if (anySubsetFilters != null) {
            for (SubsetFilterResource anySubset : anySubsetFilters) {
                PseudoCompositeFilterResource filterRes = anySubset.getTargetResource();
                filterRes.setCanBeSubsetFilter();
            }
        }
    }

    /**
     * @return representativePseudoFilterResource
     */
    public PseudoCompositeFilterResource getSimilarFilterRepresentativeResource() {
        // Null until setSimilarFilterRepresentativeResource is called. The stored reference may be
        // any pseudo filter, including this one.
        return similarPseudoFilterRepresentativeResource;
    }
    /**
     * To代表 Filter.
     * @param representativePseudoFilterResource
     */
    public void setSimilarFilterRepresentativeResource(
            PseudoCompositeFilterResource representativePseudoFilterResource) {
        this.similarPseudoFilterRepresentativeResource = representativePseudoFilterResource;
    }

    public boolean canBeSubsetFilter() {
        return canBeSubsetFitler;
    }
    public void setCanBeSubsetFilter() {
        canBeSubsetFitler = true;
    }

    /**
     * @return variableSet
     */
    public FLVariableSet getVariableSet() {
        return varSetRes.getVariableSet();
    }

    /**
     * @return varSetRes
     */
    public VariableSetResourceInformation getVariableSetResource() {
        return varSetRes;
    }

    protected EVFilterResource[] getExplicitDimensionFilters() {
        return targetExpDimFilterResources;
    }
    protected EVFilterResource[] getTypedDimensionFilters() {
        return targetTypDimFilterResources;
    }
    /**
     * Index 2 of the info array is read as the concept name filter resource. The result is null
     * when no concept info was found at creation.
     */
    public EVFilterResource getConceptNameFilterResource() {
        EVFilterResource conceptNameFilter = null;
        if (targetRefinementConceptFilterInfo != null) {
            conceptNameFilter = (EVFilterResource)targetRefinementConceptFilterInfo[2];
        }
        return conceptNameFilter;
    }
    /**
     * Index 1 of the info array is read as the QName array of search target concepts. The result
     * is null when no concept info exists.
     */
    public QName[] getRefinementConcepts() {
        QName[] refinementConcepts = null;
        if (targetRefinementConceptFilterInfo != null) {
            refinementConcepts = (QName[])targetRefinementConceptFilterInfo[1];
        }
        return refinementConcepts;
    }

    /**
     * Key set order is the concept name filter first, then explicit dimension filters, then typed
     * ones. Resources without a key are skipped, and filters with equal keys collapse into one
     * entry, so the set can be smaller than getTargetFilters.
     */
    public Set<PartFilter> getCompositeFiltersKey() {
        Set<PartFilter> results = new LinkedHashSet<PartFilter>();
        PartFilter filter;

        //各EVFilterResourceから特徴値のキー(PartFilter)を生成
        EVFilterResource conceptNameFilter = getConceptNameFilterResource();
        if (conceptNameFilter != null) {
            filter = PartFilter.create(conceptNameFilter);
            if (filter != null) {
                results.add(filter);
            }
        }

        if (targetExpDimFilterResources != null
            && targetExpDimFilterResources.length > 0) {
            for (int index = 0, length = targetExpDimFilterResources.length; index < length; index++) {
                filter = PartFilter.create(targetExpDimFilterResources[index]);
                if (filter != null) {
                    results.add(filter);
                }
            }
        }

        if (targetTypDimFilterResources != null
            && targetTypDimFilterResources.length > 0) {
            for (int index = 0, length = targetTypDimFilterResources.length; index < length; index++) {
                filter = PartFilter.create(targetTypDimFilterResources[index]);
                if (filter != null) {
                    results.add(filter);
                }
            }
        }

        return results;
        
    }

    /**
     * GroupTargetFilter
     */
    public EVFilterResource[] getTargetFilters() {

        // Uses the same order as the key set, but every resource is included, with nothing dropped
        // or deduplicated. An instance with no groups gives an empty array, not null.
        List<EVFilterResource> targetFilters = new ArrayList<EVFilterResource>();
        //Conceptについて
        EVFilterResource conceptNameFilter = getConceptNameFilterResource();
        if (conceptNameFilter != null) {
            targetFilters.add(conceptNameFilter);
        }

        //Dimension系
        if (targetExpDimFilterResources != null
            && targetExpDimFilterResources.length > 0) {
            for (int index = 0, length = targetExpDimFilterResources.length; index < length; index++) {
                targetFilters.add(targetExpDimFilterResources[index]);
            }
        }
        if (targetTypDimFilterResources != null
            && targetTypDimFilterResources.length > 0) {
            for (int index = 0, length = targetTypDimFilterResources.length; index < length; index++) {
                targetFilters.add(targetTypDimFilterResources[index]);
            }
        }

        return targetFilters.toArray(new EVFilterResource[targetFilters.size()]);
    }
}
