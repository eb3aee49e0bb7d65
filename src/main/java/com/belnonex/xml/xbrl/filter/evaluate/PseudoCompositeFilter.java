/*
 * Narrows the facts of an input instance with one group of concept-name, explicit-dimension and
 * typed-dimension filters, producing the first fact array that a variable set starts from.
 * evalInit estimates, once per input instance, how many items each filter would let through, sorts
 * the filters by that count and keeps this plan in a FilteringInfo. The plan for the standard
 * input instance has its own field and other instances use a map. firstFiltering goes through a
 * shared filter object cached in the ResultCacher, and firstFilteringImpl then seeds the facts
 * from a subset filter's cached result, a concept lookup or the aspect table, runs the filters not
 * yet applied and strips tuples when required. The result is stored in the FilteringInfo, so later
 * calls for the same instance return it; getAspectTableFirstFilter walks the same path in a mode
 * that stores nothing.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.aspecttable.InputAspectConditionTablePerVarSet;
import com.belnonex.xml.xbrl.filter.evaluate.aspecttable.InputTablePerVarSet;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.ResultCacher;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 擬似コンポジットフィルタを評価する為のクラスです。
 * フィルタを評価するリソースとして、当クラスのインスタンス内部に
 * 対応する{@link PseudoCompositeFilterResource}オブジェクトが保持されています。
 */
public class PseudoCompositeFilter{
	
	/** このクラスのインスタンスに対応するフィルタリソースです。 */
	private final PseudoCompositeFilterResource resource;
	
	/**
	 * 単一の入力データインスタンスに対するこのクラスのインスタンスの評価情報を保持します。
	 * 情報は以下の３種類です。
	 * <ul>
	 * <li>フィルタリング実行時に適用するフィルタの順序や、その絞り込み効果の見積もり</li>
	 * <li>結果にタプルが含まれ得るか否か</li>
	 * <li>最初のフィルタリングの結果</li>
	 * </ul>
	 */
	private static class FilteringInfo{
		
		/** このリソースオブジェクトのフィルタの内で、最も絞り込み効果の高いフィルタリソースです。 */
		private EVFilterResource effectiveFilter = null;
		
		/** {@link #effectiveFilter}で絞り込んだ後のファクト数です。 */
		private int filteringEffect = Integer.MAX_VALUE;
		
		/** このリソースオブジェクトのフィルタの内で、最も効果のあるディメンションフィルタリソースです。 */
		private EVFilterResource effectiveDimFilter = null;
		
		/** {@link #effectiveDimFilter}で絞り込んだ後のファクト数です。 */
		private int filteringEffectByDimFilter = Integer.MAX_VALUE;
		
		/** このリソースオブジェクトの持つ概念名フィルタリソースです。 */
		private EVFilterResource effectiveConFilter = null;
		
		/** {@link #effectiveConFilter}で絞り込んだ後のファクト数です。 */
		private int filteringEffectByConFilter = Integer.MAX_VALUE;
		
		/** このクラスの持つExplicitDimensionFilterを、絞り込み後のファクト数が少ない順に並べて保持する配列フィールドです。 */
		private EVFilterResource[] sortedExpDimFilters = null;
		
		/** このクラスの持つTypedDimensionFilterを、絞り込み後のファクト数が少ない順に並べて保持する配列フィールドです。 */
		private EVFilterResource[] sortedTypDimFilters = null;
		
		/** 初回のフィルタリングの際に、アイテムのみを結果とするか否か。 */
		private boolean selectOnlyItems = false;
		
		/**
		 * 全アイテムに該当する為、フィルタリングが不要なフィルタのセットです。
		 */
		private Set<EVFilterResource> uselessFilterSet = null;
		
		/** 最初のフィルタリングで得られたファクトの配列です。 */
		private UserElement[] firstFilteredFacts = null;
		
		/**
		 * 結果にタプルが含まれ得るか否かです。
		 * 当フィールドがnullの場合は、まだ確定していません。
		 */
		private BooleanValue tupleInclusionInResult = null;
		
		/**
		 * get Method
		 */
		public EVFilterResource getEffectiveFilter(){
			return this.effectiveFilter;
		}
		/**
		 * get Method
		 */
		public int getFilteringEffect(){
			return this.filteringEffect;
		}
		/**
		 * get Method
		 */
		public EVFilterResource getEffectiveDimFilter(){
			return this.effectiveDimFilter;
		}
		/**
		 * get Method
		 */
		public int getFilteringEffectByDimFilter(){
			return this.filteringEffectByDimFilter;
		}
		/**
		 * get Method
		 */
		public EVFilterResource getEffectiveConceptFilter(){
			return this.effectiveConFilter;
		}
		/**
		 * get Method
		 */
		public int getFilteringEffectByConFilter(){
			return this.filteringEffectByConFilter;
		}
		/**
		 * get Method
		 */
		public EVFilterResource[] getSortedExpDimFilters(){
			return this.sortedExpDimFilters;
		}
		/**
		 * get Method
		 */
		public EVFilterResource[] getSortedTypDimFilters(){
			return this.sortedTypDimFilters;
		}
		/**
		 * 無視可能なフィルタセットへ指定のフィルタを追加する。
		 */
		public void skipFilter(EVFilterResource p_skipFilter){
			// The set is created lazily, so a FilteringInfo whose filters never match every item
			// keeps it null; a filter added twice is stored once.
			if( this.uselessFilterSet == null )this.uselessFilterSet = new HashSet<EVFilterResource>(2);
			this.uselessFilterSet.add(p_skipFilter);
		}
		/**
		 * @param p_set 指定のセットに対し無用フィルタセットをコピーする。
		 */
		public void addCopyUselessFilters(Set<EVFilterResource> p_set){
			// Copies nothing when no filter was marked useless or the target set is null, so the
			// caller's set then keeps only what it already held.
			if( this.uselessFilterSet != null && p_set != null )p_set.addAll(this.uselessFilterSet);
		}
		/**
		 * get Method
		 */
		public UserElement[] getFirstFilteredFacts(){
			return this.firstFilteredFacts;
		}
		/**
		 * set Method
		 */
		public void setResults(UserElement[] p_firstFacts){
			// A non-null array here is what lets firstFilteringImpl return early on later normal
			// calls, so it is set only with a finished result.
			this.firstFilteredFacts = p_firstFacts;
		}
		/**
		 * get Method
		 */
		public BooleanValue getTupleInclusionInResult(){
			return this.tupleInclusionInResult;
		}
		/**
		 * 結果にタプルが含まれ得るか否かを設定する。
		 * @param p_include タプルが含まれ得るなら{@code true}を指定。
		 */
		public void setTupleInclusionInResult(boolean p_include){
			// Stored as a BooleanValue so that null can mean not yet known; firstFilteringImpl
			// reads it to skip a second tuple scan, and a filter that uses this one as a subset
			// copies a false value into its own info.
			this.tupleInclusionInResult = BooleanValue.valueOf(p_include);
		}
		/** 効果の高いフィルタとその絞り込み後のファクト数を設定する。 */
		public void set(
			EVFilterResource p_effectiveDimFilter
			, int p_filterResultFactNumOfDimFilter
			, EVFilterResource p_effectiveConFilter
			, int p_filterResultFactNumOfConFilter
			, EVFilterResource p_effectiveFilter
			, int p_filteringEffect){
			// Called once from evalInit with estimates taken from instance statistics, not sizes
			// of real filter results; each count stays Integer.MAX_VALUE when no filter of that
			// kind took part.
			this.effectiveDimFilter			= p_effectiveDimFilter;
			this.effectiveConFilter			= p_effectiveConFilter;
			this.filteringEffectByDimFilter	= p_filterResultFactNumOfDimFilter;
			this.filteringEffectByConFilter	= p_filterResultFactNumOfConFilter;
			this.effectiveFilter			= p_effectiveFilter;
			this.filteringEffect			= p_filteringEffect;
		}
		/** ソート済みのExplicit,Typedそれぞれの次元フィルタを、インスタンス変数sorted***DimFiltersに代入する。 */
		public void set(EVFilterResource[] p_expDimFilters, EVFilterResource[] p_typDimFilters){
			// Either array is null when the resource has no filter of that kind, and
			// filteringExplicit or filteringTyped then returns its input unchanged.
			this.sortedExpDimFilters = p_expDimFilters;
			this.sortedTypDimFilters = p_typDimFilters;
		}
		/**
		 * 初回のフィルタリングの結果をアイテムのみとするよう指定する。
		 */
		public void setSelectOnlyItemFilter(){
			// evalInit sets this only when some dimension filter passes every item and at least
			// one dimension filter is not a complement; the tuple removal in firstFilteringImpl
			// runs only when it is set.
			this.selectOnlyItems = true;
		}
		/** 初回のフィルタリングの結果をアイテムのみとするか否か。 */
		public boolean isSelectOnlyItems(){
			return this.selectOnlyItems;
		}
	}
	
	/**
	 * 標準入力インスタンス以外の入力インスタンスに対するevalInit()の評価結果を格納する。<br>
	 * Keys:	各入力インスタンス
	 * Values:	各FilteringInfoオブジェクト
	 */
	private Map<InputInstance, FilteringInfo> instanceFilteringInfoMap = null;
	
	/**
	 * 標準入力インスタンスに対するevalInit()の評価結果のFilteringInfoを格納する。
	 */
	private FilteringInfo filterInfoForStdInputInstance = null;
	
	/**
	 * 指定のリソースに対応するフィルタを作成する。
	 * @param p_resource フィルタリソース
	 */
	public PseudoCompositeFilter(PseudoCompositeFilterResource p_resource){
		
		// No plan or result exists yet; both are built lazily per input instance by evalInit and
		// firstFilteringImpl.
		this.resource = p_resource;
	}
	
	/**
	 * このインスタンスに対応するフィルタリソースを返す。
	 * @return {@link PseudoCompositeFilterResource}インスタンス
	 */
	public PseudoCompositeFilterResource getResource(){
		return this.resource;
	}
	
	/**
	 * 入力データインスタンスから、フィルタリングに必要な事前評価情報を取得し、そのオブジェクトを返す。
	 * @param p_instance データインスタンス
	 * @param p_fContext FormulaEvalContext
	 * @return 指定の入力データインスタンスに対応する事前評価情報を保持したインスタンス。
	 * @throws FormulaLinkEvaluateException 評価中に処理の継続が不可能になった場合。
	 */
	private FilteringInfo evalInit(InputInstance p_instance, FormulaEvalContext p_fContext) throws FormulaLinkEvaluateException{
		
		FilteringInfo filteringInfo = null;
		// The lookup only reads the field or the map and creates no storage, so a null map simply
		// means no non-standard instance has been seen.
		if( p_instance.isStandardInputInstance() ){
			filteringInfo = this.filterInfoForStdInputInstance;
			
		}else if( this.instanceFilteringInfoMap != null ){
			filteringInfo = this.instanceFilteringInfoMap.get(p_instance);
		}
		// A plan already built for this instance is returned as it is, which matters because
		// firstFilteringImpl calls evalInit on every entry, including dry runs.
		if( filteringInfo != null )return filteringInfo;
		
		FormulaStaticContext fsContext = p_fContext.getStaticContext();
		
		// 同一の入力インスタンスに対しては、以下の処理は１度実行するだけでよい。
		filteringInfo = new FilteringInfo();
		
		// The new info is registered before any count is computed, so every later call for this
		// instance sees this same object.
		if( p_instance.isStandardInputInstance() ){
			this.filterInfoForStdInputInstance = filteringInfo;
		}else{
			if( this.instanceFilteringInfoMap == null ){
				this.instanceFilteringInfoMap = new HashMap<InputInstance, FilteringInfo>(2);
			}
			this.instanceFilteringInfoMap.put(p_instance, filteringInfo);
		}
		
		// itemNum is the bar for a full match: a dimension filter whose estimated count equals it
		// passes every item and is not run.
		int itemNum = p_instance.getItemNum();
		// Stays true only while every dimension filter seen is a complement; with no dimension
		// filters at all it also stays true.
		boolean effectiveDimFilterCandidate = true;
		List<EVFilterResource> filterRsrcListFullMatch = new ArrayList<EVFilterResource>();
		
		List<FilterEffect> filteringEffectList = new ArrayList<FilterEffect>();
		List<FilterEffect> filterEffectListConcept = new ArrayList<FilterEffect>();
		List<FilterEffect> filterEffectListExplicit = new ArrayList<FilterEffect>();
		List<FilterEffect> filterEffectListTyped = new ArrayList<FilterEffect>();
		
		// Explicit
		EVFilterResource[] evFLFilterResourceArrayForExpDimension = this.resource.getExplicitDimensionFilters();
		
		FilterEffect fe;
		EVFilterResource fr;
		int i;
		int size;
		
		// Each explicit filter is estimated once; e.g. with 1000 items, a filter estimated at 1000
		// is recorded as a full match, while one at 300 only joins the candidates with 300.
		for( i = 0; i < evFLFilterResourceArrayForExpDimension.length; i++ ){
			fr = evFLFilterResourceArrayForExpDimension[i];
			
			int r = this.getItemNumOfExplicitDimensionFilter(
				p_instance,
				fr,
				fsContext);
			if(fr.isComplement() == false ){
				effectiveDimFilterCandidate = false; // complement指定でない次元フィルタが存在するか否か。
			}
			// 全アイテムに該当するフィルタは、フィルタリング不要として記録
			if( r == itemNum ){
				filterRsrcListFullMatch.add(fr);
			}
			
			fe = new FilterEffect(fr, r);
			filterEffectListExplicit.add(fe);
		}
		
		// Typed
		EVFilterResource[] evFLFilterResourceArrayForTypDimension = this.resource.getTypedDimensionFilters();
		for( i = 0; i < evFLFilterResourceArrayForTypDimension.length; i++ ){
			fr = evFLFilterResourceArrayForTypDimension[i];
			
			int r = this.getItemNumOfTypedDimensionFilter(
				p_instance,
				fr,
				fsContext);
			if(fr.isComplement() == false ){
				effectiveDimFilterCandidate = false; // complement指定でない次元フィルタが存在するか否か。
			}
			// 全アイテムに該当するフィルタは、フィルタリング不要として記録
			if( r == itemNum ){
				filterRsrcListFullMatch.add(fr);
			}
			
			fe = new FilterEffect(fr, r);
			filterEffectListTyped.add(fe);
		}
		
		// full match した場合に、各filter を skip
		size = filterRsrcListFullMatch.size();
		// Full matches are marked useless so they are never run; when some dimension filter is not
		// a complement, the first result is also limited to items, while with complements only the
		// filters are just skipped.
		if( size > 0 ){
			if( effectiveDimFilterCandidate == false ){ // complement指定でない次元フィルタが存在する場合。
				filteringInfo.setSelectOnlyItemFilter();
			}
			// full match で該当するfilterを skip 対象として登録
			for( i = 0; i < size; i ++ ){
				filteringInfo.skipFilter( filterRsrcListFullMatch.get(i) );
			}
		}
		
		// Conceptual
		EVFilterResource evFLResourceForConceptualFilter = null;
		int filterResultFactNumOfConFilter = Integer.MAX_VALUE;
		{
			// A negative count means the resource names no refinement concepts, so no concept
			// filter takes part in the ordering and its count stays Integer.MAX_VALUE.
			int r = this.getItemNumOfConceptNameFilter(p_instance);
			if( r >= 0 ){
				fr = this.resource.getConceptNameFilterResource();
				evFLResourceForConceptualFilter = fr;
				filterResultFactNumOfConFilter = r;
				
				if(fr != null ){
					fe = new	FilterEffect( fr, filterResultFactNumOfConFilter );
					filterEffectListConcept.add(fe);
				}
			}
		}
		
		EVFilterResource evFLResourceForEffectiveDimension = null;
		int effectiveDimensionNumber = Integer.MAX_VALUE;
		EVFilterResource evFLResourceForEveryItem = null;
		int filteringEffectByIndividualFilter = Integer.MAX_VALUE;
		EVFilterResource[] sortedExpDimFilters = null;
		EVFilterResource[] sortedTypDimFilters = null;
		
		// Concept first, then explicit, then typed: this order becomes the index used to break
		// ties, so on equal counts the concept filter sorts first.
		filteringEffectList.addAll(filterEffectListConcept);
		filteringEffectList.addAll(filterEffectListExplicit);
		filteringEffectList.addAll(filterEffectListTyped);
		
		// 同数の場合に元の順序を保つ為に、各要素に順番を記録する。
		size = filteringEffectList.size();
		for( i = 0; i < size; i++ ){
			filteringEffectList.get(i).setIndex(i);
		}
		
		// 対象全ての filterEffect を、絞り込み後のファクト数が少ない順に並べる。
		FilterEffect[] fea = filteringEffectList.toArray(new FilterEffect[filteringEffectList.size()]);
		// Sorted ascending by estimated count; e.g. concept 50, explicit A 200 and typed B 30 give
		// B, concept, A, so B becomes both the overall and the best dimension filter with 30, the
		// explicit array is [A] and the typed array [B].
		Arrays.sort(fea, new FilterEffectComparator());
		if( fea != null && fea.length > 0 ){
			filteringEffectByIndividualFilter = fea[0].getNarrowedFactNum();
			evFLResourceForEveryItem = fea[0].getFilterResource();
			
			List<EVFilterResource> evFLResourceReverseOrderList = new ArrayList<EVFilterResource>();
			List<EVFilterResource> reverseOrderList = new ArrayList<EVFilterResource>();
			FLFilter filter;
			int s = fea.length;
			// The loop walks the sorted order, so the first dimension filter met is the one with
			// the fewest items and each per-kind list is filled in ascending count order; every
			// filter, the concept filter included, is initialized on the static context here.
			for( i = 0; i < s; i++ ){
				fr = fea[i].getFilterResource();
				filter = fr.getIncludedFilter();
				
				if( filter instanceof FLDimensionFilter ){
					if( evFLResourceForEffectiveDimension == null ){
						effectiveDimensionNumber = fea[i].getNarrowedFactNum();
						evFLResourceForEffectiveDimension = fr;
					}
					if( filter instanceof FLExplicitDimensionFilter ){
						evFLResourceReverseOrderList.add(fr);
					}else{
						reverseOrderList.add(fr);
					}
				}
				
				fsContext.initializeWhereNeeded(filter);
			}
			
			if( evFLResourceReverseOrderList.size() > 0 ){
				sortedExpDimFilters =
					evFLResourceReverseOrderList.toArray(new EVFilterResource[evFLResourceReverseOrderList.size()]);
			}
			if( reverseOrderList.size() > 0 ){
				sortedTypDimFilters =
					reverseOrderList.toArray(new EVFilterResource[reverseOrderList.size()]);
			}
		}
		
		// The info is filled only at the end; with no filters at all every filter field stays
		// null, and firstFilteringImpl then stores all target facts as the result.
		filteringInfo.set(
			evFLResourceForEffectiveDimension,	// EVFLResource
			effectiveDimensionNumber,	// int
			evFLResourceForConceptualFilter,	// EVFLResource
			filterResultFactNumOfConFilter,	// int
			evFLResourceForEveryItem,	// EVFLResource
			filteringEffectByIndividualFilter	// int
			);
		filteringInfo.set(
			sortedExpDimFilters,
			sortedTypDimFilters
			);
		
		return filteringInfo;
	}
	
	/**
	 * p_instance に対する p_filterResource ( ExplicitDimensionFilter ) による
	 * 最大フィルタリング結果アイテム数を返す。
	 */
	private int getItemNumOfExplicitDimensionFilter(
		InputInstance p_instance,
		EVFilterResource p_filterResource,
		FormulaStaticContext p_fsContext
		) throws FormulaLinkEvaluateException{
		int r = 0;
		
		FLFilter filter = p_filterResource.getIncludedFilter();
		// The filter is initialized on the static context before its parsed info is read, and the
		// cast takes the first parsed info to be of the explicit dimension kind.
		p_fsContext.initializeWhereNeeded(filter);
		
		EVFLDimensionFilter.FLExplicitDimensionFilterParsedInfo epi =
			(EVFLDimensionFilter.FLExplicitDimensionFilterParsedInfo)
				p_fsContext.getParsedResourceInfo(filter).infos[0];
		QName dimensionName = epi.getFixedFilterDimQName();
		AtomicQNameValue[] memNames = epi.getFixedFilterMemAtomicQNames();
		
		String dNsUrl = dimensionName.getNamespaceURI();
		String dLocalName = dimensionName.getLocalName();
		// With fixed members the counts per member are added, e.g. members counted 120 and 80 give
		// 200; without them, every item that has the dimension is counted.
		if( memNames != null ){
			for( AtomicQNameValue member: memNames ){
				r += p_instance.getItemNumWithExplicitMember(
					dNsUrl,
					dLocalName,
					member.getNamespace(),
					member.getLocalPart() );
			}
			
		}else{
			r = p_instance.getItemNumWithExpdDim(dNsUrl, dLocalName);
		}
		
		// A complement counts the remaining items, so 200 matching out of 1000 items becomes 800.
		if( p_filterResource.isComplement() ){
			r = p_instance.getItemNum() - r;
		}
		return r;
	}
	
	/**
	 * p_instance に対する p_filterResource ( TypedDimensionFilter ) による
	 * 最大フィルタリング結果アイテム数を返す。
	 */
	private int getItemNumOfTypedDimensionFilter(
		InputInstance p_instance,
		EVFilterResource p_filterResource,
		FormulaStaticContext p_fsContext
		) throws FormulaLinkEvaluateException{
		int r = 0;
		
		FLFilter filter = p_filterResource.getIncludedFilter();
		p_fsContext.initializeWhereNeeded(filter);
		
		EVFLDimensionFilter.FLTypedDimensionFilterParsedInfo epi =
			(EVFLDimensionFilter.FLTypedDimensionFilterParsedInfo)
				p_fsContext.getParsedResourceInfo(filter).infos[0];
		QName dimensionName = epi.getFixedFilterDimQName();
		// The count depends only on the dimension name, and a complement is turned into the rest
		// of the items as for explicit filters.
		r = p_instance.getItemNumWithTypedDim(dimensionName.getNamespaceURI(), dimensionName.getLocalName());
		
		if( p_filterResource.isComplement() ){
			r = p_instance.getItemNum() - r;
		}
		return r;
	}
	
	/**
	 * p_instance に対する 概念名フィルタ による
	 * 最大フィルタリング結果Fact数を返す。
	 * 絞り込み対象の概念がない場合は、-1 を返す。
	 */
	private int getItemNumOfConceptNameFilter(InputInstance p_instance){
		int r = 0;
		
		// Adds facts per refinement concept, e.g. concepts with 40 and 15 facts give 55; an empty
		// array gives 0, while a null array gives -1, which the callers treat as no concept
		// filter.
		QName[] rcNames = this.resource.getRefinementConcepts();
		if( rcNames != null ){
			
			String ns, ln;
			for( QName name: rcNames ){
				ns = name.getNamespaceURI();
				ln = name.getLocalName();
				r += p_instance.getFactNumWithConcept(ns, ln);
			}
		}else{
			r = -1;
		}
		return r;
	}
	
	/**
	 * 一つのリソースオブジェクトによるフィルタリングの結果であるファクトの配列を返す。
	 * @param p_instance	入力データインスタンス
	 * @param p_aspectInfo	AspectInfo(変数セット単位で評価中のAspectに関するオブジェクト)
	 * @param p_context		FormulaEvalContext(変数セット単位での評価コンテキスト)
	 * @return 対象ファクトの配列
	 * @throws FormulaLinkEvaluateException フィルタリングに関する例外処理がコールされた場合。
	 */
	public UserElement[] firstFiltering(
		InputInstance p_instance,
		AspectInfo p_aspectInfo,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		return this.firstFiltering(p_instance, p_aspectInfo, null, p_context);
	}
	/**
	 * {@link PseudoCompositeFilterResource#getSimilarFilterRepresentativeResource()}メソッドの結果、
	 * 又はサブセットになり得る場合は自身のリソースを代表として、キャッシュされたフィルタで評価する。
	 * 同一条件フィルタの評価処理を1インスタンスにつき1度だけで済ませる事ができる。
	 * @param p_instance ターゲットインスタンス
	 * @param p_aspectInfo {@link AspectInfo}インスタンス
	 * @param p_aspectConditionList AspectTableによるフィルタリングの対象を集めるリスト。通常の評価ではnull
	 * @param p_context {@link FormulaEvalContext}
	 * @return 最初のフィルタリングの結果であるファクトの配列
	 * @throws FormulaLinkEvaluateException 評価中に処理の継続が不可能になった場合
	 */
	private UserElement[] firstFiltering(
		InputInstance p_instance,
		AspectInfo p_aspectInfo,
		List<PseudoCompositeFilter> p_aspectConditionList,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		
		// A resource that shares its conditions with others names a representative; failing that,
		// a resource that can be a subset of others stands for itself, and either way the work
		// goes through one shared filter object per input instance.
		PseudoCompositeFilterResource repRsrc = this.resource.getSimilarFilterRepresentativeResource();
		if( repRsrc == null )if( this.resource.canBeSubsetFilter() )repRsrc = this.resource;
		
		if( repRsrc != null){
			
			PseudoCompositeFilter filterCache = null;
			ResultCacher cacher = p_context.getResultCacher();
			
			// Lookup and creation happen under the cacher's lock, so two threads cannot each
			// create a filter for the same resource and keep separate results.
			synchronized( cacher ){// ---------------------------------------------------------------------[クリティカルセクション]
				filterCache = (PseudoCompositeFilter)cacher.getCachedObjectPseudoCompositeFilter(repRsrc);
				if( filterCache == null ){
					filterCache = new PseudoCompositeFilter(repRsrc);
					cacher.setCachedObjectPseudoCompositeFilter(repRsrc, filterCache);
				}
			}// ----------------------------------------------------------------------------------------------------------
			
			FilteringInfo fi = null;
			// Every call on the shared filter holds its lock, because evalInit and
			// firstFilteringImpl fill its FilteringInfo and map without other locking; the aspect
			// info is passed as null on this path.
			synchronized( filterCache ){// -----------------------------------------------------------[クリティカルセクション]
				fi = filterCache.firstFilteringImpl(p_instance, null, p_aspectConditionList, p_context);
			}// ----------------------------------------------------------------------------------------------------------
			
			return fi.getFirstFilteredFacts();
			
		}else{// ================================================== このPseudoCompositeFilterがサブセットになり得ない場合。
			
			// A filter that is neither represented nor a subset keeps its own results and receives
			// the caller's aspect info.
			return this.firstFilteringImpl(p_instance, p_aspectInfo, p_aspectConditionList, p_context).getFirstFilteredFacts();
			
		}// =====================================================================================================
		
	}
	
	/**
	 * @param p_instance ターゲットインスタンス
	 * @param p_aspectInfo {@link AspectInfo}インスタンス
	 * @param p_context {@link FormulaEvalContext}
	 * @return 単一のインスタンスに対する{@link FilteringInfo}インスタンス
	 * @throws FormulaLinkEvaluateException 評価中に処理の継続が不可能になった場合
	 */
	private FilteringInfo firstFilteringImpl(
		InputInstance p_instance,
		AspectInfo p_aspectInfo,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		return this.firstFilteringImpl(p_instance, p_aspectInfo, null, p_context);
	}
	/**
	 * @param p_instance ターゲットインスタンス
	 * @param p_aspectInfo {@link AspectInfo}インスタンス
	 * @param p_aspectConditionList AspectTableによるフィルタリングの対象を集めるリスト。nullでない場合は結果を更新しない。
	 * @param p_context {@link FormulaEvalContext}
	 * @return 単一のインスタンスに対する{@link FilteringInfo}インスタンス
	 * @throws FormulaLinkEvaluateException 評価中に処理の継続が不可能になった場合
	 */
	private FilteringInfo firstFilteringImpl(
		InputInstance p_instance,
		AspectInfo p_aspectInfo,
		List<PseudoCompositeFilter>p_aspectConditionList,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		
		InputAspectConditionTablePerVarSet inputAspectConditionTable = p_context.getInputAspectConditionTable();
		// A non-null list selects a dry run: the method decides whether this filter needs
		// aspect-table filtering and adds it to the list, but fetches and stores no facts.
		boolean withoutSideEffect = p_aspectConditionList != null ? true : false;
		
		// 既に最初のフィルタリングの結果がある場合は、それを返す。
		FilteringInfo filteringInfo = this.evalInit(p_instance, p_context);
		if( filteringInfo != null ){
			UserElement[] firstFacts = filteringInfo.getFirstFilteredFacts();
			// Stored results are reused only in a normal run; a dry run always walks the decision
			// steps again because it has to fill the list.
			if( ! withoutSideEffect && firstFacts != null)return filteringInfo;
		}
		
		EVFilterResource effectiveFilterResource_;
		// All target facts are the starting point and the denominator of the ratios below; when no
		// filter exists every step is skipped and this whole array is stored.
		UserElement[] firstFilteredFacts = p_instance.getTargetAllFacts();
		
		if( (effectiveFilterResource_ = filteringInfo.getEffectiveFilter()) != null ){
			
			// 適用済み、又は適用不要のフィルタのセット。
			Set<EVFilterResource> effectiveFilterSet = new HashSet<EVFilterResource>();
			// Starts with the filters that match every item, so they count as applied without
			// being run.
			filteringInfo.addCopyUselessFilters(effectiveFilterSet);
			
			// 最も効果の高いフィルタが概念名フィルタの場合は、その効果を取得する。
			EVFilterResource log10BaseConceptualFilterResource = null;
			int log10BaseFactCountWithConceptual = Integer.MAX_VALUE;
			// Set only when the overall best filter is a concept name filter; its count is then
			// the bar a subset has to meet.
			if( effectiveFilterResource_.getIncludedFilter() instanceof FLConceptNameFilter ){
				log10BaseConceptualFilterResource = effectiveFilterResource_;
				log10BaseFactCountWithConceptual = filteringInfo.getFilteringEffect();
			}
			
			boolean mainFiltersApplied = false;
			boolean subSelectionSubsetFact = false;
			
			PseudoCompositeFilterResource.SubsetFilterResource[] subsetRsrcArray = this.resource.getSubsetFilters();
			if( subsetRsrcArray != null && subsetRsrcArray.length > 0 ){
				
				// サブセットが複数存在する場合は、それらの内で絞り込み後のファクト数が最小のものを選択する。
				int bestSubsetEffect = Integer.MAX_VALUE;
				PseudoCompositeFilter bestSubsetPseudoGroupFilter = null;
				PseudoCompositeFilterResource.SubsetFilterResource bestSubsetRsrc = null;
				ResultCacher rc = p_context.getResultCacher();
				// Each subset's filter is fetched or created under the cacher's lock and planned
				// under its own lock, as in firstFiltering; only evalInit runs here, so choosing a
				// subset filters nothing, and with a strict less-than the first of equal subsets
				// wins.
				for(
					PseudoCompositeFilterResource.SubsetFilterResource sfr
					: subsetRsrcArray
				){
					PseudoCompositeFilterResource r = sfr.getTargetResource().getVariableSetResource().getPseudoGroupFilterResource();
					PseudoCompositeFilter f;
					
					synchronized( rc ){// ---------------------------------------------------[クリティカルセクション]
						f = (PseudoCompositeFilter)rc.getCachedObjectPseudoCompositeFilter(r);
						if( f == null ){
							f	= new	PseudoCompositeFilter(r);
							rc.setCachedObjectPseudoCompositeFilter(r, f);
						}
					}// --------------------------------------------------------------------------------------------
					
					FilteringInfo filteringInfoOfSubset;
					synchronized( f ){// -----------------------------------------------------------[クリティカルセクション]
						filteringInfoOfSubset = f.evalInit(p_instance, p_context);
					}// ----------------------------------------------------------------------------------------------------------
					
					int cFirstSubset = filteringInfoOfSubset.getFilteringEffect();
					if( cFirstSubset < bestSubsetEffect ){
						bestSubsetEffect = cFirstSubset;
						bestSubsetPseudoGroupFilter = f;
						bestSubsetRsrc = sfr;
					}
				}
				
				if( bestSubsetPseudoGroupFilter != null ){
					boolean useSubset = true;
					// E.g. a subset estimated at 120 is used against a concept count of 150 but
					// not against 100; without a concept best filter a subset is used unless the
					// instance has no facts.
					if( log10BaseConceptualFilterResource != null ){
						useSubset = bestSubsetEffect <= log10BaseFactCountWithConceptual;
					}
					if( firstFilteredFacts.length == 0 )useSubset = false;
					
					// AspectTableを持つ場合、サブセットによる絞り込みの効果が乏しければ使用しない。
					if( inputAspectConditionTable != null && useSubset ){
						// With 1000 facts, a subset at 950 gives 0.95 and is dropped; one at 200
						// is kept only if the estimated input of the remaining filters stays at or
						// below 300.
						if( (double)bestSubsetEffect / firstFilteredFacts.length > 0.9 ){
							useSubset = false;
						}else if( (double)this.getEstimatedNumOfDataInput(p_instance, bestSubsetEffect, null, bestSubsetRsrc, p_context)
							/ firstFilteredFacts.length > 0.3 ){
							useSubset = false;
						}
					}
					
					if( useSubset ){
						subSelectionSubsetFact = true;
						// In a normal run the subset's own cached first result replaces the
						// starting facts, taking the subset's lock while the caller holds this
						// filter's lock; a subset result known to be tuple-free marks this result
						// so too.
						if( ! withoutSideEffect ){
							synchronized( bestSubsetPseudoGroupFilter ){// ---------------------------{サブセットオブジェクトSYNCブロック}
								FilteringInfo filteringInfoOfSubset = bestSubsetPseudoGroupFilter.firstFilteringImpl(p_instance, p_aspectInfo, p_context);
								firstFilteredFacts = filteringInfoOfSubset.getFirstFilteredFacts();
								BooleanValue b = filteringInfoOfSubset.getTupleInclusionInResult();
								if( b != null && ! b.booleanValue() ){
									filteringInfo.setTupleInclusionInResult(false);
								}
							}
						}
						// サブセットのメインフィルタは適用済みとする。
						EVFilterResource[] arr = bestSubsetRsrc.getMainResources();
						// The subset's main filters count as applied even in a dry run, so they
						// are not run again; mainFiltersApplied turns true only when the subset
						// has at least one main resource.
						if( arr != null ){
							for( EVFilterResource f: arr ){
								effectiveFilterSet.add(f);
								mainFiltersApplied = true;
							}
						}
					}
				}
			}
			
			// Without a subset the concept lookup is tried; with an aspect table it is dropped
			// when the estimate ratio exceeds 0.3, e.g. an estimate of 400 against 1000 facts,
			// leaving the concept filter to filtering.
			if( ! subSelectionSubsetFact ){
				
				// AspectTableを持つ場合、概念名による絞り込みの効果が乏しければ実行しない。
				if( inputAspectConditionTable != null
					&& log10BaseConceptualFilterResource != null
					&& ((double)this.getEstimatedNumOfDataInput(p_instance, log10BaseFactCountWithConceptual, log10BaseConceptualFilterResource, null, p_context)
						/ firstFilteredFacts.length) > 0.3 ){
					log10BaseConceptualFilterResource = null;
				}
				
				// The lookup replaces the starting facts by the facts of the refinement concepts
				// and marks the concept filter applied; a null or empty concept list leaves both
				// unchanged.
				if( log10BaseConceptualFilterResource != null
					&& ! effectiveFilterSet.contains(log10BaseConceptualFilterResource) ){
					
					QName[] refinementConcepts = this.resource.getRefinementConcepts();
					
					if( refinementConcepts != null && refinementConcepts.length > 0 ){
						
						if( ! withoutSideEffect ){
							firstFilteredFacts = FormulaUtils.getInputFacts(
								p_instance,
								true,
								refinementConcepts,
								p_context.getNewWorkArrayList() );
						}
						
						effectiveFilterSet.add(log10BaseConceptualFilterResource);
						mainFiltersApplied = true;
					}
				}
			}
			
			boolean applyFiltering = true;
			// The aspect table is tried only when nothing has narrowed the facts by main filters
			// yet and the rules name this variable set as a candidate.
			if( inputAspectConditionTable != null
				 && ! mainFiltersApplied
				 && inputAspectConditionTable.getAllRuleInfo().isCandidateForAspectTableFiltering(this.resource.getVariableSetResource()) ){
				
				if( ! withoutSideEffect ){
					
					// In a normal run the table's grouped result replaces normal filtering; a null
					// result from the table falls back to running the filters.
					InputTablePerVarSet iTable = p_context.getInputTable(p_instance);
					if( iTable != null
						&& iTable.isTargetAspectFiltering(this.resource.getVariableSetResource()) ){
						
						UserElement[] tABFilteredFacts
							= iTable.firstGroupFiltering(
								p_instance,
								this.resource.getVariableSetResource(),
								p_context);
						if( tABFilteredFacts != null ){
							
							// 本変数セットで参照し終わった入力値を、DB領域から削除。
							iTable.clearDB(this.resource.getVariableSetResource());
							
							firstFilteredFacts = tABFilteredFacts;
							applyFiltering = false;
						}
					}
					
				}else{
					
					// 全てのフィルタが適用済みでなければ、AspectTableによるフィルタリングの対象とする。
					EVFilterResource[] targetFilters = this.resource.getTargetFilters();
					// The dry run compares counts, not members: the filter is listed unless as
					// many filters are marked applied as it has targets.
					if( effectiveFilterSet.size() != targetFilters.length ){
						p_aspectConditionList.add(this);
						applyFiltering = false;
					}
				}
			}
			
			if( ! withoutSideEffect ){
				
				if( applyFiltering ){
					// Runs every filter not yet in effectiveFilterSet, which filtering fills as it
					// goes.
					firstFilteredFacts = this.filtering(filteringInfo, p_instance, firstFilteredFacts, p_aspectInfo, effectiveFilterSet, p_context);
				}
				
				// アイテムのみを結果とする場合に、タプル除去処理が必要。
				if( filteringInfo.isSelectOnlyItems() ){
					
					// Tuples are removed only when the instance has tuples and the result is not
					// already known to be tuple-free.
					boolean exclusiveItemsOnly = p_instance.hasTuples();
					if( exclusiveItemsOnly ){
						BooleanValue b = filteringInfo.getTupleInclusionInResult();
						if( b != null && ! b.booleanValue() )exclusiveItemsOnly = false;
					}
					if( exclusiveItemsOnly ){
						int firstFactsNum = firstFilteredFacts.length;
						if( firstFactsNum > 0 ){
							List<UserElement> firstListFacts = new ArrayList<UserElement>(firstFactsNum);
							for(
								UserElement firstFact
								: firstFilteredFacts ){
								if( firstFact.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE // タプル以外
									){
									firstListFacts.add(firstFact);
								}
							}
							// The scanned array is kept when no tuple was found, and the
							// tuple-free flag is set even for an empty result.
							if( firstFactsNum != firstListFacts.size() ){
								firstFilteredFacts
									= firstListFacts.toArray(new UserElement[firstListFacts.size()]);
							}
						}
						filteringInfo.setTupleInclusionInResult(false);
					}
				}
			}
		}
		
		if( ! withoutSideEffect ){
			// The stored array is what later normal calls and filters using this one as a subset
			// read back.
			filteringInfo.setResults(firstFilteredFacts);
		}
		return filteringInfo;
	}
	
	/**
	 * 概念名フィルタと次元フィルタを、絞り込み効果の高い方から順に適用する。
	 */
	private UserElement[] filtering(
		FilteringInfo p_filteringInfo,
		InputInstance p_instance,
		UserElement[] p_facts,
		AspectInfo p_aspectInfo,
		Set<EVFilterResource> p_effectiveFilterSet,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		
		EVFilterResource effectiveDimFilter = p_filteringInfo.getEffectiveDimFilter();
		EVFilterResource effectiveConceptFilter = p_filteringInfo.getEffectiveConceptFilter();
		
		// コンテキスト当たりの平均アイテム数
		int itemsPerContext = 0;
		// Integer division, e.g. 500 items over 20 contexts gives 25, which turns the context
		// cache on; an instance without contexts gives 0 and leaves it off.
		if( p_instance.getContexts().size() > 0 ){
			itemsPerContext = p_instance.getItemNum() / p_instance.getContexts().size();
		}
		boolean useContextCache = itemsPerContext > 10;
		
		UserElement[] result;
		// The kind with the smaller estimate runs first, e.g. concept 50 against dimension 200
		// runs the concept filter first; on a tie, including both being Integer.MAX_VALUE, the
		// concept filter also goes first.
		if( p_filteringInfo.getFilteringEffectByConFilter() <= p_filteringInfo.getFilteringEffectByDimFilter() ){
			result = this.filteringByDimension(effectiveDimFilter, p_filteringInfo, p_instance,
				this.filteringByConcept(effectiveConceptFilter, p_facts, p_aspectInfo, p_effectiveFilterSet, p_context),
				p_aspectInfo, useContextCache, p_effectiveFilterSet, p_context);
		}else{
			result = this.filteringByConcept(effectiveConceptFilter,
				this.filteringByDimension(effectiveDimFilter, p_filteringInfo, p_instance, p_facts, p_aspectInfo, useContextCache, p_effectiveFilterSet, p_context),
				p_aspectInfo, p_effectiveFilterSet, p_context);
		}
		return result;
	}
	
	/**
	 * 次元フィルタを適用する。最も効果の高い次元フィルタの種類を先に適用する。
	 */
	private UserElement[] filteringByDimension(
		EVFilterResource p_effectiveDimFilter,
		FilteringInfo p_filteringInfo,
		InputInstance p_instance,
		UserElement[] p_facts,
		AspectInfo p_aspectInfo,
		boolean p_useContextCache,
		Set<EVFilterResource> p_effectiveFilterSet,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		
		if( p_effectiveDimFilter != null ){
			EVFilterResource[] sortedExpDimFilters = p_filteringInfo.getSortedExpDimFilters();
			EVFilterResource[] sortedTypDimFilters = p_filteringInfo.getSortedTypDimFilters();
			// The kind of the best dimension filter runs first, and the other kind then works on
			// its output; with no dimension filter the facts pass through.
			if( p_effectiveDimFilter.getIncludedFilter() instanceof FLTypedDimensionFilter ){
				p_facts = this.filteringExplicit(sortedExpDimFilters, p_instance,
					this.filteringTyped(sortedTypDimFilters, p_instance, p_facts, p_aspectInfo, p_useContextCache, p_effectiveFilterSet, p_context),
					p_aspectInfo, p_useContextCache, p_effectiveFilterSet, p_context);
			}else{
				p_facts = this.filteringTyped(sortedTypDimFilters, p_instance,
					this.filteringExplicit(sortedExpDimFilters, p_instance, p_facts, p_aspectInfo, p_useContextCache, p_effectiveFilterSet, p_context),
					p_aspectInfo, p_useContextCache, p_effectiveFilterSet, p_context);
			}
		}
		return p_facts;
	}
	
	/**
	 * 概念名フィルタを、未適用の場合に適用する。
	 */
	private UserElement[] filteringByConcept(
		EVFilterResource p_conceptFilter,
		UserElement[] p_facts,
		AspectInfo p_aspectInfo,
		Set<EVFilterResource> p_effectiveFilterSet,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		
		if( p_conceptFilter != null ){
			// The filter is marked applied whether or not it ran here, so a later step skips it.
			if( ! p_effectiveFilterSet.contains(p_conceptFilter) ){
				p_facts = FilterBase.filtering(p_conceptFilter, p_facts, p_aspectInfo, p_context);
			}
			p_effectiveFilterSet.add(p_conceptFilter);
		}
		return p_facts;
	}
	
	/**
	 * 未適用のExplicitDimensionFilterをまとめて適用する。
	 */
	private UserElement[] filteringExplicit(
		EVFilterResource[] p_filterResources,
		InputInstance p_instance,
		UserElement[] p_facts,
		AspectInfo p_aspectInfo,
		boolean p_useContextCache,
		Set<EVFilterResource> p_effectiveFilterSet,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		
		if( p_filterResources != null && p_filterResources.length != 0 ){
			UserElement[] originalFacts = p_facts;
			FormulaStaticContext fsContext = p_context.getStaticContext();
			List<EVFLDimensionFilter.ExplicitDimensionFilterCondition> conditionList
				= new ArrayList<EVFLDimensionFilter.ExplicitDimensionFilterCondition>();
			for( EVFilterResource fr: p_filterResources ){
				FLExplicitDimensionFilter filter = (FLExplicitDimensionFilter)fr.getIncludedFilter();
				EVFLDimensionFilter.FLExplicitDimensionFilterParsedInfo epi =
					(EVFLDimensionFilter.FLExplicitDimensionFilterParsedInfo)
						fsContext.getParsedResourceInfo(filter).infos[0];
				EVFLDimensionFilter.ExplicitDimensionFilterDTSInfo dtsInfo = epi.getDTSInfo(filter,
					p_instance.getDimensionalTaxonomyInfo(), p_context);
				// The covering aspect is recorded for every filter, including those already
				// applied, so it is set even when no filtering happens.
				EVFLDimensionFilter.setCoveringDimensionAspect(p_aspectInfo, epi.fixedFilterDimQName, fr.isCover());
				// Conditions are built only for filters not yet applied, and each is marked
				// applied before the facts are filtered.
				if( ! p_effectiveFilterSet.contains(fr) ){
					ElementDecl fixedFilterDimEd = dtsInfo.getFixedFilterDimEd();
					ElementDecl defaultMember = p_instance.getExplicitDimensionsDefault(fixedFilterDimEd);
					boolean noMembers = filter.getMembers().size() == 0;
					boolean complement = fr.isComplement();
					conditionList.add(new EVFLDimensionFilter.ExplicitDimensionFilterCondition(complement, fixedFilterDimEd,
						defaultMember, dtsInfo.getFixedFilterMemberSet(), noMembers));
					p_effectiveFilterSet.add(fr);
				}
			}
			// Empty input or no new condition returns the input array unchanged, with the filters
			// already marked applied.
			if( p_facts.length == 0 )return p_facts;
			if( conditionList.size() == 0 )return p_facts;
			
			EVFLDimensionFilter.ExplicitDimensionFilterCondition[] conditions
				= conditionList.toArray(new EVFLDimensionFilter.ExplicitDimensionFilterCondition[conditionList.size()]);
			List resultList = p_context.getNewWorkArrayList();
			if( resultList == null ){
				resultList = new ArrayList<UserElement>();
			}
			HashMap contextCache = null;
			if( p_useContextCache ){
				contextCache = new HashMap();
			}
			// All conditions are applied in one pass; the result list comes from the context when
			// it offers one, else a new list is made.
			EVFLDimensionFilter.filteringFixedExplicit(conditions, p_facts, p_instance, resultList, null, contextCache);
			// When the result is as long as the input, the input array itself is returned and no
			// new array is made.
			return originalFacts.length == resultList.size() ? originalFacts
				: (UserElement[])resultList.toArray(new UserElement[resultList.size()]);
		}
		return p_facts;
	}
	
	/**
	 * 未適用のTypedDimensionFilterをまとめて適用する。
	 */
	private UserElement[] filteringTyped(
		EVFilterResource[] p_filterResources,
		InputInstance p_instance,
		UserElement[] p_facts,
		AspectInfo p_aspectInfo,
		boolean p_useContextCache,
		Set<EVFilterResource> p_effectiveFilterSet,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		
		if( p_filterResources != null && p_filterResources.length != 0 ){
			UserElement[] originalFacts = p_facts;
			InstanceAccessor accessor = p_instance.getFixedInstanceAccessor();
			List<EVFLDimensionFilter.TypedDimensionFilterCondition> conditionList
				= new ArrayList<EVFLDimensionFilter.TypedDimensionFilterCondition>();
			for( EVFilterResource fr: p_filterResources ){
				FLTypedDimensionFilter filter = (FLTypedDimensionFilter)fr.getIncludedFilter();
				EVFLDimensionFilter.FLTypedDimensionFilterParsedInfo tpi =
					(EVFLDimensionFilter.FLTypedDimensionFilterParsedInfo)
						p_context.getStaticContext().getParsedResourceInfo(filter).infos[0];
				ElementDecl fixedDimEd = tpi.getDTSInfo(filter, p_instance.getDimensionalTaxonomy(), p_context).fixedDimEd;
				// As for explicit filters, the covering aspect is set for every filter, applied or
				// not.
				EVFLDimensionFilter.setCoveringDimensionAspect(p_aspectInfo, (QName)tpi.dimQNameExpr, fr.isCover());
				if( ! p_effectiveFilterSet.contains(fr) ){
					Set contexts = null;
					// Contexts carrying the typed dimension are looked up only when both the
					// accessor and the dimension declaration exist; otherwise the condition
					// carries null contexts.
					if( accessor != null && fixedDimEd != null ){
						contexts = accessor.getContextsByTypedDimension(fixedDimEd, (String)null);
					}
					boolean complement = fr.isComplement();
					conditionList.add(new EVFLDimensionFilter.TypedDimensionFilterCondition(complement, fixedDimEd, contexts));
					p_effectiveFilterSet.add(fr);
				}
			}
			if( p_facts.length == 0 )return p_facts;
			if( conditionList.size() == 0 )return p_facts;
			
			EVFLDimensionFilter.TypedDimensionFilterCondition[] conditions
				= conditionList.toArray(new EVFLDimensionFilter.TypedDimensionFilterCondition[conditionList.size()]);
			List resultList = p_context.getNewWorkArrayList();
			if( resultList == null ){
				resultList = new ArrayList<UserElement>();
			}
			// Unlike the explicit pass, no context cache is passed here; the evaluation context
			// goes to filteringFixedTyped instead.
			EVFLDimensionFilter.filteringFixedTyped(conditions, p_facts, resultList, null, p_context);
			return originalFacts.length == resultList.size() ? originalFacts
				: (UserElement[])resultList.toArray(new UserElement[resultList.size()]);
		}
		return p_facts;
	}
	
	/**
	 * AspectTableによるフィルタリングの対象となるフィルタを返す。対象がない場合はnullを返す。
	 * @param p_instance ターゲットインスタンス
	 * @param p_context {@link FormulaEvalContext}
	 * @return AspectTableによるフィルタリングの対象となるフィルタ、又はnull
	 * @throws FormulaLinkEvaluateException 評価中に処理の継続が不可能になった場合
	 */
	public PseudoCompositeFilter getAspectTableFirstFilter(
		InputInstance p_instance,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		
		List<PseudoCompositeFilter> aspectConditionList = new ArrayList<PseudoCompositeFilter>();
		// Runs a dry run; on the shared-filter path the listed object is the cached
		// representative, not necessarily this filter, and only the first listed filter is
		// returned.
		this.firstFiltering(p_instance, null, aspectConditionList, p_context);
		if( aspectConditionList.size() > 0 ){
			return aspectConditionList.get(0);
		}
		return null;
	}
	
	/**
	 * 指定のフィルタ（又はサブセットのメインフィルタ）で絞り込んだ後に、
	 * 残りのフィルタで入力されるデータ数の見積もりを返す。
	 */
	private int getEstimatedNumOfDataInput(
		InputInstance p_instance,
		int p_firstFactNum,
		EVFilterResource p_filterResource,
		PseudoCompositeFilterResource.SubsetFilterResource p_subsetResource,
		FormulaEvalContext p_context
		) throws FormulaLinkEvaluateException{
		
		// The filters taken as applied are the subset's main filters when a subset is given, else
		// the single given filter.
		Set<EVFilterResource> appliedSet = new HashSet<EVFilterResource>();
		if( p_subsetResource != null ){
			EVFilterResource[] arr = p_subsetResource.getMainResources();
			if( arr != null ){
				for( EVFilterResource f: arr ){
					appliedSet.add(f);
				}
			}
		}else if( p_filterResource != null ){
			appliedSet.add(p_filterResource);
		}
		
		EVFilterResource[] targetFilters = this.resource.getTargetFilters();
		int restFilterCount = 0;
		int minFactNum = p_firstFactNum;
		int length = targetFilters.length;
		// Among the remaining filters the smallest non-negative estimate is kept, never above
		// p_firstFactNum, while a concept estimate of -1 is ignored but still counted as
		// remaining.
		for( int i = 0; i < length; i++ ){
			if( ! appliedSet.contains(targetFilters[i]) ){
				restFilterCount++;
				int r;
				if( targetFilters[i].getIncludedFilter() instanceof FLExplicitDimensionFilter ){
					r = this.getItemNumOfExplicitDimensionFilter(p_instance, targetFilters[i],
						p_context.getStaticContext());
				}else if( targetFilters[i].getIncludedFilter() instanceof FLTypedDimensionFilter ){
					r = this.getItemNumOfTypedDimensionFilter(p_instance, targetFilters[i],
						p_context.getStaticContext());
				}else{
					r = this.getItemNumOfConceptNameFilter(p_instance);
				}
				if( r >= 0 && r < minFactNum ){
					minFactNum = r;
				}
			}
		}
		// E.g. 100 first facts and three remaining filters estimated at 40, 250 and -1 give
		// 40*2+100 = 180; with no remaining filter the result is 0.
		return minFactNum * (restFilterCount - 1) + p_firstFactNum;
	}
	
	/**
	 * 絞り込み後のファクト数の少ない順、同数の場合は登録順に並べる比較器。
	 */
	private static class FilterEffectComparator implements Comparator<FilterEffect>{
		public int compare(FilterEffect p_effect1, FilterEffect p_effect2){
			// Ascending by estimated count; equal counts fall back to the index set in evalInit,
			// which keeps the registration order.
			int diff = p_effect1.getNarrowedFactNum() - p_effect2.getNarrowedFactNum();
			if( diff != 0 )return diff;
			return p_effect1.getIndex() - p_effect2.getIndex();
		}
	}
	
	/**
	 * フィルタリソースと、その絞り込み後のファクト数の組。
	 */
	private static class FilterEffect{
		private final EVFilterResource filterResource;
		private final int narrowedFactNum;
		/**
		 * Stays 0 until evalInit numbers the collected effects before sorting.
		 */
		private int index = 0;
		
		protected FilterEffect(EVFilterResource p_filterResource, int p_narrowedFactNum){
			this.filterResource = p_filterResource;
			this.narrowedFactNum = p_narrowedFactNum;
		}
		/**
		 * get Method
		 */
		public EVFilterResource getFilterResource(){
			return this.filterResource;
		}
		/**
		 * get Method
		 */
		public int getNarrowedFactNum(){
			return this.narrowedFactNum;
		}
		/**
		 * set Method
		 */
		public void setIndex(int p_index){
			this.index = p_index;
		}
		/**
		 * get Method
		 */
		public int getIndex(){
			return this.index;
		}
	}
}
