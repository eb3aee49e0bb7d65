/*
 * Applies formula filters to arrays of instance elements by choosing an evaluator class from each
 * filter's integer type code. `filtering` is the entry point. It first makes the static context
 * initialize the filter. It then handles code 0 as a boolean filter through
 * `filterByBooleanFilter`, which calls `filtering` again for each sub-filter, and handles code 2
 * through the dimension evaluator. Other codes try a whole-array evaluator in `filterElement` and
 * fall back to testing elements one by one in `matchElement`. A complement flag on the resource
 * inverts the selection. When an `AspectInfo` is passed, the aspects and dimension axes each
 * filter covers are recorded in it as filtering proceeds.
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
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;


public class FilterBase {
	  /**
	   * Runs the set-up step of the evaluator matching the type code. Code 0 (boolean filters) and
	   * any code outside 1 to 13 reach the default branch and get no set-up.
	   */
	  static public void initialize(FLFilter filter,ParsedResourceInfo info,FormulaStaticContext sc)throws FormulaLinkEvaluateException{
		  switch(filter.getFilterType()){
		  case 1:
			EVFLConceptFilter.setUp((FLConceptFilter)filter,info,sc);
			break;
		  case 2:
			EVFLDimensionFilter.setUp((FLDimensionFilter)filter,info,sc);
			break;
		  case 3:
			EVFLEntityFilter.setUp((FLEntityFilter)filter,info,sc);
			break;
		  case 4:
			EVFLGeneralFilter.setUp((FLGeneralFilter)filter,info,sc);
			break;
		  case 5:
			EVFLMatchFilter.setUp((FLMatchFilter)filter,info,sc);
			break;
		  case 6:
			EVFLPeriodFilter.setUp((FLPeriodFilter)filter,info,sc);
			break;
		  case 7:
			EVFLRelativeFilter.setUp((FLRelativeFilter)filter,info,sc);
			break;
		  case 8:
			EVFLSSFilter.setUp((FLSSFilter)filter,info,sc);
			break;
		  case 9:
			EVFLTupleFilter.setUp((FLTupleFilter)filter,info,sc);
			break;
		  case 10:
			EVFLUnitFilter.setUp((FLUnitFilter)filter,info,sc);
			break;
		  case 11:
			EVFLValueFilter.setUp((FLValueFilter)filter,info,sc);
			break;
		  case 12:
			EVFLAspectCoverFilter.setUp((FLAspectCoverFilter)filter,info,sc);
			break;
		  case 13:
			EVFLConceptRelationFilter.setUp((FLConceptRelationFilter)filter,info,sc);
			break;
		  default:
			break;
		  }		  
	  }


	  /**
	   * Tests a single element against the filter and is used only when `filterElement` returns
	   * null. Codes without a case here, such as 0, 12 and 13, give false.
	   */
	  private static boolean matchElement(FLFilter filter,UserElement element,FormulaEvalContext ec)throws XPathException,FormulaLinkEvaluateException{
		  switch(filter.getFilterType()){
		  case 1:
			return EVFLConceptFilter.accept((FLConceptFilter)filter,element,ec);
		  case 2:
			return EVFLDimensionFilter.accept((FLDimensionFilter)filter,element,ec);
		  case 3:
			return EVFLEntityFilter.accept((FLEntityFilter)filter,element,ec);
		  case 4:
			return EVFLGeneralFilter.accept((FLGeneralFilter)filter,element,ec);
		  case 5:
			return EVFLMatchFilter.accept((FLMatchFilter)filter,element,ec);
		  case 6:
			return EVFLPeriodFilter.accept((FLPeriodFilter)filter,element,ec);
		  case 7:
			return EVFLRelativeFilter.accept((FLRelativeFilter)filter,element,ec);
		  case 8:
			return EVFLSSFilter.accept((FLSSFilter)filter,element,ec);
		  case 9:
			return EVFLTupleFilter.accept((FLTupleFilter)filter,element,ec);
		  case 10:
			return EVFLUnitFilter.accept((FLUnitFilter)filter,element,ec);
		  case 11:
			return EVFLValueFilter.accept((FLValueFilter)filter,element,ec);
		  }
		  return false;
	  }
	  /**
	   * Filters a whole array at once, passing the complement flag to the evaluator. A null return
	   * tells `filtering` that this type code has no array evaluator here, so it must test each
	   * element separately.
	   */
	  @SuppressWarnings("unchecked")
	  private static UserElement[] filterElement(FLFilter filter,UserElement[] elements,boolean isComplement,FormulaEvalContext ec)throws XPathException,FormulaLinkEvaluateException{
		  // The aspect-cover check comes before the empty-array shortcut, so that evaluator runs
		  // even on an empty input.
		  if(filter.getFilterType()==12){
			  return EVFLAspectCoverFilter.accept((FLAspectCoverFilter)filter,elements,isComplement,ec);
		  }
		  // An empty input is returned as is rather than null, so the per-element fallback never
		  // runs for empty input.
		  if(elements.length==0){
			  return elements;
		  }
		  switch(filter.getFilterType()){
		  case 1:
			return EVFLConceptFilter.accept((FLConceptFilter)filter,elements,isComplement,ec);
		  case 4:
			return EVFLGeneralFilter.accept((FLGeneralFilter)filter,elements,isComplement,ec);
		  case 5:
			return EVFLMatchFilter.accept((FLMatchFilter)filter,elements,isComplement,ec);
		  case 6:
			return EVFLPeriodFilter.accept((FLPeriodFilter)filter,elements,isComplement,ec);
		  case 7:
			return EVFLRelativeFilter.accept((FLRelativeFilter)filter,elements,isComplement,ec);
		  case 9:
			return EVFLTupleFilter.accept((FLTupleFilter)filter,elements,isComplement,ec);
		  case 10:
			return EVFLUnitFilter.accept((FLUnitFilter)filter,elements,isComplement,ec);
		  case 13:
			return EVFLConceptRelationFilter.accept((FLConceptRelationFilter)filter,elements,isComplement,ec);
		  }
		  return null;
	  }
	  
	  
	  /**
	   * Same as the four-argument overload with no aspect information, so nothing is recorded
	   * about covered aspects.
	   */
	  public static  UserElement[] filtering(EVFilterResource resource,UserElement[] elements,FormulaEvalContext ec)
	  throws FormulaLinkEvaluateException{
		    return filtering(resource,elements,null,ec);
	  }
	  @SuppressWarnings("unchecked")
	  public static UserElement[] filtering(EVFilterResource resource,UserElement[] elements,AspectInfo ai,FormulaEvalContext ec)
	  throws FormulaLinkEvaluateException{
		  FLFilter filter=resource.getIncludedFilter();
		  try{
			  // The filter must be initialized before any evaluator below reads it.
			  ec.getStaticContext().initializeWhereNeeded(filter);
			  
			  boolean isCompliment=resource.isComplement();
			  // type 0: boolean (and/or) filter
			  if(filter.getFilterType()==0){
				  UserElement[] oldElements=elements;
				  UserElement[] newElements=filterByBooleanFilter((FLBooleanFilter)filter,elements,ai,ec);
				  // Complement of a boolean filter keeps each input element whose identity is
				  // absent from the boolean result. For example, input [a,b,c] with result [b]
				  // gives [a,c]. The nested scan costs input length times result length.
				  if(isCompliment){
					  List<UserElement> result=new ArrayList<UserElement>();
					  for(UserElement element:oldElements){
						  boolean match=false;
						  for(UserElement v:newElements){
							  if(element==v){
								  match=true;
								  break;
							  }
						  }
						  if(!match){
							  result.add(element);
						  }
					  }
					  // If nothing was removed, the original input array instance is returned
					  // instead of a copy.
					  return (oldElements.length==result.size())? oldElements:result.toArray(new UserElement[result.size()]);
				  }else{
					  return newElements;
				  }
			  }
			  UserElement[] newElements=null;
			  EVFLDimensionFilter.FilteredDimensionAspectInfo dai=null;
			  // The dimension filter gets its own path so it can report which axes it filtered.
			  // That holder is created only when the caller tracks aspects. An empty input skips
			  // the evaluator and is returned unchanged.
			  if(filter.getFilterType()==2){
				  newElements=elements;
				  if(elements.length>0){
					  if(ai!=null){
						  dai=new EVFLDimensionFilter.FilteredDimensionAspectInfo();
					  }
					  newElements=EVFLDimensionFilter.accept((FLDimensionFilter)filter,elements,isCompliment,dai,ec);
				  }
			  }else{
				  newElements=filterElement(filter,elements,isCompliment,ec);
			  }
			  // A non-null result means an array evaluator handled the filter, so only coverage
			  // bookkeeping remains before returning.
			  if(newElements!=null){
				  if(ai!=null){
					  if(resource.isCover()){
						  ai.setCovered(AspectInfo.getAspectType(filter), null);
					  }
	  
					  // Each filtered dimension axis is always recorded as filtered, and is also
					  // marked covered when the resource is a covering one.
					  QName[] covered=(dai!=null)?dai.getFilteredAxis():null;
					  if(covered!=null){
						  for(int i=0;i<covered.length;i++){
							  if(resource.isCover()){
								  ai.setCoveredDimension(covered[i]);
							  }
							  ai.setFilteredDimensionItemQName(covered[i]);
						  }
					  }
				  }
				  return newElements;
			  }
			  // Per-element fallback, which uses the context's work list when it provides one and
			  // a new list otherwise.
			  List<UserElement> result=ec.getNewWorkArrayList();
			  if(result==null){
				  result=new ArrayList<UserElement>();
			  }
			  for(int i=0,n=elements.length;i<n;i++){
				   boolean isAccept=matchElement(filter,elements[i],ec);
				   // An element is kept when acceptance and complement differ. For example, with
				   // complement on, an element the filter rejects (accept false) is kept.
				   if(isCompliment && !isAccept || !isCompliment && isAccept) result.add(elements[i]);
			  }
			  if(ai!=null && resource.isCover()){
				  ai.setCovered(AspectInfo.getAspectType(filter), null);
			  }
			  // The input array itself is returned when every element was kept, so callers must
			  // not assume they receive a fresh array.
			  return (elements.length==result.size())? elements:result.toArray(new UserElement[result.size()]);
		  }catch(XPathException e){
				// XPath failures from any evaluator are rethrown as formula evaluation exceptions
				// tied to this filter.
				throw FormulaUtils.createXPathErrorInFLResource(e,filter,null,null,ec);
			}
	  }
	  
	  
	  /**
	   * Evaluates an and/or filter over its sub-filter resources. With no sub-filters the result
	   * is an empty array, not the input.
	   */
	  private static UserElement[] filterByBooleanFilter(FLBooleanFilter boolFilter,UserElement[] elements,AspectInfo ai,FormulaEvalContext ec)
	  throws FormulaLinkEvaluateException{
		  EVFilterResource[] subFilters=ec.getStaticContext().getSubFilterResources(boolFilter);
		  if(subFilters==null || subFilters.length==0) return FormulaUtils.EMPTY_USERELEMENTS;
		  UserElement[] result=elements;
	
		  // For "and", each sub-filter narrows the previous sub-filter's output, so order affects
		  // only cost, not the final set. The same aspect info is passed to each sub-filter, so
		  // their coverage adds up.
		  if(boolFilter instanceof FLAndFilter){
			
			  for(EVFilterResource filter:subFilters){
				  result=filtering(filter,result,ai,ec);
			  }
			  return result;
		  }
		  else{
			  // For any other boolean filter, every sub-filter sees the full input, because
			  // `result` is not reassigned in this branch. Their outputs are unioned without
			  // duplicates, in first-seen order.
			  Set<UserElement> resultSet=new LinkedHashSet<UserElement>();
	
			  for(EVFilterResource filter:subFilters){
				  UserElement[] nes=filtering(filter,result,ai,ec);
				  for(UserElement ele:nes){
					  resultSet.add(ele);
				  }
			  }
			  // Example: input [a,b,c], sub-filter outputs [c] and [a,c], union {c,a} of size 2,
			  // so a new array [c,a] is returned in sub-filter order rather than input order.
			  return (elements.length==resultSet.size())? elements:resultSet.toArray(new UserElement[resultSet.size()]);
		  }
	  }


	  
	  
	  /**
	   * Applies a list of filters in sequence, each wrapping a filter in a new resource and
	   * narrowing the previous output, so the list acts as a conjunction. A null or empty list
	   * returns the input unchanged.
	   */
	  public static UserElement[] filtering(GNLLinkObjectList filters, UserElement[] elements,AspectInfo ai,FormulaEvalContext ec) throws FormulaLinkEvaluateException{
		  if(filters==null || filters.size()==0){
			  return elements;
		  }
		  UserElement[] rElements=elements;
		  for(int i=0,n=filters.size();i<n;i++){
			  FLFilter filter=(FLFilter)filters.get(i);
			  rElements=filtering(new EVFilterResource(filter),rElements,ai,ec);
		  }
		  return rElements;
	  }
}
