/*
 * Applies dimension filters to facts. setUp parses an explicit filter (a dimension plus member
 * entries) or a typed filter (a dimension plus an optional test) into a parsed-info object stored
 * in the resource's ParsedResourceInfo, and accept later reads it back to select facts. Data that
 * depends on a taxonomy set, such as resolved declarations, domains and member networks, is built
 * lazily and cached per TaxonomySet inside the parsed info. Explicit filtering compares each
 * fact's explicit member, or the dimension default, with sets of member declarations; typed
 * filtering checks the context's typed value and evaluates the test. Whenever a dimension is
 * filtered on, it is recorded on the evaluating fact variable's aspect info. setUp must run for a
 * filter before accept.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameExpression;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberVariableType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionalTaxonomyInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Behaviors of dimension filters.
 *  
 */
public class EVFLDimensionFilter
{
	/**
	 * Returns the names of variables that member entries of an explicit filter (type 0) refer to.
	 * Typed filters (type 1) and any other type report null, meaning no references.
	 */
	public static QName[] getEmbeddedRefVarNames(FLDimensionFilter filter,FormulaStaticContext context){
		switch(filter.getDimensionFilterType()){
			case 0: {
				
				return collectMemberQNames((FLExplicitDimensionFilter)filter,context);
			}
			case 1: {
				
				return null;
			}
			default:
					return null;
		}
	}

	
	
	/**
	 * Parses the dimension and members of an explicit filter (type 0), or the dimension and test
	 * of a typed filter (type 1). The result becomes the single entry of info.infos, which accept
	 * reads back as infos[0]. Other types leave info untouched.
	 */
	public static void setUp(FLDimensionFilter filter,ParsedResourceInfo info,FormulaStaticContext context)
		throws FormulaLinkEvaluateException
	{
		switch(filter.getDimensionFilterType()){
			case 0: {
				
				parseExplicitFilter(
					(FLExplicitDimensionFilter)filter,info,context);
				
				break;
			}
			case 1: {
				
				
				parseTypedFilter(
					(FLTypedDimensionFilter)filter,info,context);
				break;
			}
			default:
					break;
		}
	}
	
	
	public static boolean accept(FLDimensionFilter filter,UserElement ele,FormulaEvalContext context)
	{
		return false;
	}
	
	
	
	/**
	 * Returns the subset of eles that pass the filter. The cover flag inverts the selection: with
	 * cover false only matching elements are returned, with cover true only non-matching ones.
	 * aspectInfo, when given, receives the mode and each dimension QName filtered on. Unknown
	 * filter types return null.
	 */
	public static UserElement[] accept(FLDimensionFilter filter,UserElement[] eles,boolean cover
		,FilteredDimensionAspectInfo aspectInfo,FormulaEvalContext context)
		throws FormulaLinkEvaluateException,XPathException
	{
		
		
		switch(filter.getDimensionFilterType()){
			case 0: {
				

				return filterExplicitElements((FLExplicitDimensionFilter)filter,eles,cover,aspectInfo,context);
			}
			case 1: {
				

					return filterTypedElements((FLTypedDimensionFilter)filter,eles,cover,aspectInfo,context);
			}
			default:
					return null;
		}
		

	}
	
	
	
	
			
	

	/**
	 * Collects, without duplicates, the QNames of member entries of info type 0 (variable
	 * references). Type 1 and type 2 entries, and entries lacking info, add nothing. Returns null
	 * rather than an empty array when none are found, and the array order follows the HashSet, not
	 * the member list.
	 */
	private static QName[] collectMemberQNames(FLExplicitDimensionFilter filter
		,FormulaStaticContext context)
	{
		FLMemberModelList memModels=filter.getMembers();
		Set set=new HashSet();
		for(int i=0,n=memModels.size();i<n;i++){
			FLMemberModel memModel=memModels.get(i);
			FLMemberInfo memInfo=memModel.getMemberInfo();
			if(memInfo==null || memInfo.getInfoType()==2 ){
				continue;
			}
			if(memInfo.getInfoType()==0){
				QName refQname=((FLMemberVariableType)memInfo).getQName();
				if(refQname!=null){
					set.add(refQname);
				}
			}
			
		}
				
		if(set.size()==0){
			return null;
		}else{
			QName rv[]=(QName[])set.toArray(new QName[set.size()]);
			return rv;
		}
	}
	
	private static void parseExplicitFilter(FLExplicitDimensionFilter filter
		,ParsedResourceInfo parsedInfo,FormulaStaticContext context)
			throws FormulaLinkEvaluateException
	{
		checkDimensionModel(filter);
	
		
		FLDimensionModel dimension=filter.getDimension();
		Object dimensionQNameInfo=FormulaUtils.getQNameInfo(filter,dimension);
		// makeQNameExpr yields either a fixed QName or a parsed ItemIteratorExpr. The XPath text
		// is kept only for the expression form, where it labels later evaluation errors.
		Object dimensionQNameOrExpr=FLResourceBase.makeQNameExpr(filter,(FLQNameInfo)dimensionQNameInfo,context);		
		String dimensionQNameXPath=
			dimensionQNameOrExpr instanceof ItemIteratorExpr?((FLQNameExpression)dimensionQNameInfo).getExpression():null;
		
		
		

				
		FLMemberModelList members=filter.getMembers();

		
		// Validation pass before anything is built. The axis, linkrole and arcrole of a member
		// must be all present or all absent, and every member must carry info. Types 0 and 1 must
		// also name a QName, while expression members (type 2) are only checked when parsed below.
		for(int i=0,n=members.size();i<n;i++){
			FLMemberModel member=members.get(i);
			FLAxisInfo axis=member.getAxis();
			FLLinkroleInfo linkrole=member.getLinkrole();
			FLArcroleInfo arcrole=member.getArcrole();
			// Example: axis set but arcrole missing fails here with error 1300 wrapped in 1005;
			// all three missing is accepted as a plain member.
			if((axis==null || linkrole==null || arcrole==null)
						&& !(axis==null && linkrole==null && arcrole==null) ){
				InvalidFormulaException e=new InvalidFormulaException(
					1300
					,new Object[]{
						FormulaUtils.getResourceLocLabel(filter)
					}
					,new Object[]{
						filter.getDefinitionLocatorId(),filter.getOwnerLinkbase().getSystemId()
					});
				throw new FormulaLinkEvaluateException(1005
					,new Object[]{e.getDescription()}
					,new Object[]{e});
			}

			FLMemberInfo memberInfo=member.getMemberInfo();
			if(memberInfo==null){
				String message=MessageCreator.getMessage(
					"EDF_NoMemberQName",
					new Object[]{FormulaUtils.getResourceLocLabel(filter)});
				throw new FormulaLinkEvaluateException(1001
					,new Object[]{message},null);
			}
			if(memberInfo.getInfoType()==2){
				
				
				
				
				
			}else{
				QName qName=null;
				if(memberInfo.getInfoType()==0){
					qName=((FLMemberVariableType)memberInfo).getQName();
				}else if(memberInfo.getInfoType()==1){
					qName=((FLMemberQNameType)memberInfo).getQName();
				}
				if(qName==null){
					String message=MessageCreator.getMessage(
						"EDF_NoMemberQName",
						new Object[]{FormulaUtils.getResourceLocLabel(filter)});
					throw new FormulaLinkEvaluateException(1001
						,new Object[]{message},null);
				}
			}				
		}
		
		AtomicQNameValue[] fixedFilterMem=null;
		ArrayList exprFilterMemList=new ArrayList();
		List exprFilterMemXPathList=new ArrayList();
		List fixedFilterMemList=new ArrayList();
		List refVarFilterMemQNameList=new ArrayList();
		List fixedFilterMemModelsList=new ArrayList();
		List exprFilterMemModelsList=new ArrayList();
		List refVarFilterMemModelsList=new ArrayList();
		// Splits members into three groups by info type: 1 fixed QNames, 2 XPath expressions, 0
		// variable references. Each group keeps a model list in the same order as its value list,
		// so index i of a value array matches index i of its model array, which buildMemberSet
		// relies on.
		for(int i=0,n=members.size();i<n;i++){
			FLMemberModel member=members.get(i);
			FLMemberInfo memberInfo=member.getMemberInfo();
			if(memberInfo==null){
				continue;
			}
			switch(memberInfo.getInfoType()){
				case 1: {
					

					QName mem=((FLMemberQNameType)memberInfo).getQName();
					fixedFilterMemList.add(toAtomicQName(filter,mem));
					fixedFilterMemModelsList.add(member);
					
					break;
				}
				case 2: {
					
					String mvXPath=((FLMemberQNameExpression)memberInfo).getExpression();
					
					try {
						// Expressions are parsed once here, so syntax errors surface during setUp
						// instead of once per fact.
						ItemIteratorExpr memberExpr=FLResourceBase.parseExpr(filter,mvXPath,context);
						exprFilterMemXPathList.add(mvXPath);
						exprFilterMemList.add(memberExpr);
						
						exprFilterMemModelsList.add(member);
					}catch(XPathParseException e){
						throw FormulaUtils.createXPathErrorInFLResource(
							e,filter,mvXPath,null,null);
					}
					break;
				}
				case 0: {
					
					QName refVarName=((FLMemberVariableType)memberInfo).getQName();
					refVarFilterMemQNameList.add(refVarName);
					
					refVarFilterMemModelsList.add(member);
					
					break;
				}
				default:
						break;
			}
		}
		
				
		// Value arrays stay null when their group is empty; filterExplicitElements tests these
		// nulls to decide which stages to run. The model arrays built below are never null, only
		// possibly empty.
		if(fixedFilterMemList.size() > 0){
			fixedFilterMem=(AtomicQNameValue[])fixedFilterMemList.toArray(new AtomicQNameValue[0]);
		}
		
		ItemIteratorExpr[] exprFilterMem=null;
		String[] exprFilterMemXPath=null;
		if(exprFilterMemList.size()>0){
			exprFilterMem=(ItemIteratorExpr[])exprFilterMemList.toArray(new ItemIteratorExpr[0]);
			exprFilterMemXPath=(String[])exprFilterMemXPathList.toArray(new String[0]);
		}
		
		QName[] refVarFilterMemQNames=null;
		if(refVarFilterMemQNameList.size()>0){
			refVarFilterMemQNames=(QName[])refVarFilterMemQNameList.toArray(new QName[0]);
		}
		
		
		
		AtomicQNameValue dimAtomicQName=null;
		ItemIteratorExpr dimExpr=null;
		String dimExprXPath=null;
		QName dimQName=null;
		// Exactly one of dimExpr and dimQName ends non-null. The fixed form also gets an atomic
		// QName, which is used when querying member networks.
		if(dimensionQNameOrExpr instanceof ItemIteratorExpr){
			dimExpr=(ItemIteratorExpr)dimensionQNameOrExpr;
			dimExprXPath=dimensionQNameXPath;
		}else{
			dimQName=(QName)dimensionQNameOrExpr;
			dimAtomicQName=toAtomicQName(filter,dimQName);
		}
		
		
		FLMemberModel[] fixedFilterMemModels=(FLMemberModel[])fixedFilterMemModelsList.toArray(new FLMemberModel[0]);
		FLMemberModel[] exprFilterMemModels=(FLMemberModel[])exprFilterMemModelsList.toArray(new FLMemberModel[0]);
		FLMemberModel[] refVarFilterMemModels=(FLMemberModel[])refVarFilterMemModelsList.toArray(new FLMemberModel[0]);
		
		FLExplicitDimensionFilterParsedInfo explicitInfo=new FLExplicitDimensionFilterParsedInfo();
		// infos is replaced with a one-element array; readers fetch infos[0] and cast it to
		// FLExplicitDimensionFilterParsedInfo.
		parsedInfo.infos=new Object[]{explicitInfo};
		explicitInfo.fixedFilterDimAtomicQName=dimAtomicQName;
		explicitInfo.fixedFilterDimQName=dimQName;
		explicitInfo.exprFilterDim=dimExpr;
		explicitInfo.exprFilterDimXPath=dimExprXPath;
		explicitInfo.fixedFilterMemAtomicQNames=fixedFilterMem;
		explicitInfo.fixedFilterMemModels=fixedFilterMemModels;
		explicitInfo.exprFilterMems=exprFilterMem;
		explicitInfo.exprFilterMemXPaths=exprFilterMemXPath;
		explicitInfo.exprFilterMemModels=exprFilterMemModels;
		explicitInfo.refVarFilterMemQNames=refVarFilterMemQNames;
		explicitInfo.refVarFilterMemModels=refVarFilterMemModels;		

	}

	/**
	 * Works in stages. With a fixed dimension, fixed members are checked against a member set
	 * prebuilt once per taxonomy set, then variable members against a set built per call; each
	 * stage decides some elements and passes the rest on. The per-element loop then handles
	 * expression members and, when the dimension itself is an expression, all member kinds. A fact
	 * matches if its member is in any group's set, so the groups combine as an OR.
	 */
	private static UserElement[] filterExplicitElements(FLExplicitDimensionFilter filter,UserElement[] eles,boolean cover
		,FilteredDimensionAspectInfo aspectInfo,FormulaEvalContext context)
			throws FormulaLinkEvaluateException,XPathException
	{
		if(aspectInfo!=null){
			aspectInfo.setExplcit();
		}
		
		// Kept so the caller gets the same array back when no element was removed.
		UserElement[] orgEles=eles;
		
		FLExplicitDimensionFilterParsedInfo explicitInfo=
			(FLExplicitDimensionFilterParsedInfo)context.getStaticContext().getParsedResourceInfo(filter).infos[0];
		
		QName fixedFilterDimQName=null;
		ElementDecl fixedFilterDimDecl=null;
		
		
		InputInstance inputInstance=null;
		// In multi-instance mode the taxonomy comes from the owner instance of eles[0], so eles
		// must not be empty, and that taxonomy is used for all elements.
		if(context.singleInstanceMode()){
			inputInstance=context.getStdInputInstance();
		}else{
			inputInstance=context.getInputInstance(eles[0].getOwnerInstance());
		}
		DimensionalTaxonomy taxonomy=inputInstance.getDimensionalTaxonomy();

		
		// DTS-dependent data is cached per taxonomy set inside the parsed info, so the fixed
		// dimension and fixed members are resolved once per taxonomy set rather than on every
		// call.
		ExplicitDimensionFilterDTSInfo dtsDepInfo=explicitInfo.getDTSInfo(
			filter,inputInstance.getDimensionalTaxonomyInfo(),context);
		ElementDecl[] fixedExplicitDomain=null;
		
		
		
		// Null when the dimension is given by an expression; the per-element loop then looks up
		// the domain of each resolved dimension.
		fixedExplicitDomain=dtsDepInfo.getFixedExplicitlyDefinedDomainMembers();
		if(explicitInfo.fixedFilterDimAtomicQName!=null){
			fixedFilterDimQName=explicitInfo.fixedFilterDimQName;
			fixedFilterDimDecl=dtsDepInfo.getFixedFilterDimEd();
			
			if(aspectInfo!=null){
				aspectInfo.setFilteredAxis(fixedFilterDimQName);
			}
			recordFilteredDimension(filter,fixedFilterDimQName,context);
		}
		
		
		List rvList=new ArrayList();
		
		boolean fixedFilterMem=(explicitInfo.fixedFilterMemAtomicQNames!=null);
		boolean exprCandidateFilterMem=(explicitInfo.exprFilterMems!=null);
		boolean refVarFilterMem=(explicitInfo.refVarFilterMemQNames!=null);
		
		if(fixedFilterDimQName!=null){
			
			
			AtomicQNameValue fixedFilterDimAtomicQName_dtsDep=explicitInfo.fixedFilterDimAtomicQName;
			ElementDecl fixedFilterDimDecl_dtsDep=dtsDepInfo.getFixedFilterDimEd();
			
			if(fixedFilterMem){
				
				// elements left for the later member checks; null when no later check follows
				List othersList=(exprCandidateFilterMem || refVarFilterMem)?new ArrayList():null;
				// Elements decided here go to rvList and the rest go to othersList, which becomes
				// eles for the next stage. Under cover, elements whose member is in the set are
				// dropped and the rest are passed on.
				filterByMemberSet(filter,eles,cover,dtsDepInfo.getFixedFilterDimEd(),
					dtsDepInfo.getFixedFilterMemberSet(),rvList,othersList,context);
					
				
				// A null othersList means no later stage exists, so rvList already holds the whole
				// answer. When its size equals the input size, the input array itself is returned.
				if(othersList==null){
					
					
					if(orgEles.length==rvList.size()){
						return orgEles;
					}else{
						return (UserElement[])rvList.toArray(new UserElement[rvList.size()]);
					}
				}
				// Only undecided elements go on to the next stage. Hits of this stage precede
				// later hits in rvList, so the result order can differ from the input order.
				eles=(UserElement[])othersList.toArray(new UserElement[othersList.size()]);
					 
			}
			
			// Variable members depend on bound variable values, so their set is rebuilt on each
			// call. The network cache from dtsDepInfo avoids repeating relationship queries.
			if(refVarFilterMem){
				
				ElementDecl[] refVarFilterMemDecls=null;
				
				FilterMemberSet refVarFilterMemSet=null;
				
				Map refVarFilterMemCache=null;
				refVarFilterMemDecls=new ElementDecl[explicitInfo.refVarFilterMemQNames.length];
				for(int i=0,nRVFM=explicitInfo.refVarFilterMemQNames.length;i<nRVFM;i++){
					QName refVarName=explicitInfo.refVarFilterMemQNames[i];
					refVarFilterMemDecls[i]=resolveVariableMember(filter,fixedFilterDimDecl_dtsDep,refVarName,context);
				}
				refVarFilterMemCache=dtsDepInfo.getFilterMemberNetworkCache();
				refVarFilterMemSet=buildMemberSet(
						filter,fixedFilterDimAtomicQName_dtsDep,fixedFilterDimDecl_dtsDep,explicitInfo.refVarFilterMemModels
						,null,refVarFilterMemDecls,fixedExplicitDomain,refVarFilterMemCache,taxonomy);
				List othersList=exprCandidateFilterMem?new ArrayList():null;
				filterByMemberSet(filter,eles,cover,fixedFilterDimDecl_dtsDep,refVarFilterMemSet
					,rvList,othersList,context);
				
				
				if(othersList==null){
					
					
					if(orgEles.length==rvList.size()){
						return orgEles;
					}else{
						return (UserElement[])rvList.toArray(new UserElement[rvList.size()]);
					}
				}
				eles=(UserElement[])othersList.toArray(new UserElement[othersList.size()]);
			}
		}
		
		
		// True when the filter lists no members at all. Then any fact that has a member for the
		// dimension, explicit or default, matches.
		boolean anyMemberFilter=(filter.getMembers().size()==0);

		
		for(int idx=0,nEle=eles.length;idx<nEle;idx++){
			UserElement ue=eles[idx];
			// Elements of type 4 are not treated as items and never match, so they are kept only
			// under cover. The same holds for facts without an identifier below.
			if(ue.getElementType()==4){
				
				if(cover){
					rvList.add(ue);
				}
				continue;
			}
			Item ele=(Item)eles[idx];
			
			if(FormulaUtils.getIdentifier(ele,context)==null){
				
				if(cover){
					rvList.add(ue);
				}
				continue;
			}
			Node eleNode=null;

			
			
			
			// Dimension given by an expression: it is evaluated with the fact as context node,
			// must yield exactly one QName, and that QName must be an explicit dimension in the
			// taxonomy. fixedFilterDimDecl is overwritten for each element, and eleNode is only
			// set on this path.
			if(fixedFilterDimQName==null){
				
				if(context.singleInstanceMode()){
					eleNode=context.getStdInputXPath2DataModelManager().getXPath2DataModel(ue);
				}else{
					eleNode=context.getInputInstance(ue.getOwnerInstance()).
						getXPath2DataModelManager().getXPath2DataModel(ue);
				}
				
				
				
				QName nonFixedFilterDimQName=null;
				try {
					QName[] nonFixedFilterDimQNames=FLResourceBase.resolveQNamesExpr(
						filter,explicitInfo.exprFilterDim,eleNode,context);
					if(nonFixedFilterDimQNames==null || nonFixedFilterDimQNames.length==0){
						throw FormulaUtils.createXPathFailToGetQNameError(filter,explicitInfo.exprFilterDimXPath);
					}else if(nonFixedFilterDimQNames.length>1){
						throw FormulaUtils.createXPathFailToGetSingleQNameError(filter,explicitInfo.exprFilterDimXPath);
					}else{
						nonFixedFilterDimQName=nonFixedFilterDimQNames[0];
					}
				}catch(XPathException e){
					throw FormulaUtils.createXPathErrorInFLResource(
						e,filter,explicitInfo.exprFilterDimXPath,null,context);
				}
				
				
				
				
				try{
					fixedFilterDimDecl=
						resolveExplicitDimension(filter, nonFixedFilterDimQName,taxonomy,context);
				}catch(FormulaLinkEvaluateException ex){
					// A dimension that does not resolve aborts the whole call in single-instance
					// mode. Otherwise the error is reported and the fact counts as not matching,
					// so it is kept only under cover.
					if(context.singleInstanceMode()){
						throw ex;
					}else{
						
						context.getErrorReporter().error(ex);
						
						if(cover){
							rvList.add(ue);
						}
						continue;
					}
				}
				
				
				if(aspectInfo!=null){
					aspectInfo.setFilteredAxis(nonFixedFilterDimQName);
				}
				recordFilteredDimension(filter,nonFixedFilterDimQName,context);
			}
			
			// Uses the explicit member in the fact's context or, failing that, the dimension
			// default. Null means the fact has no value for the dimension and cannot match.
			ElementDecl actualMemberDecl=explicitMemberOf(ele,fixedFilterDimDecl,context);
			if(actualMemberDecl==null){
				
				if(cover){
					rvList.add(ue);
				}
				continue;
			}
			
			
			ElementDecl[] explicitDomain=fixedExplicitDomain;
			if(explicitDomain==null){
				explicitDomain=inputInstance.getDimensionalTaxonomyInfo().getValidDomainMembers(fixedFilterDimDecl);
			}
			
			
			
			if(anyMemberFilter){
				if(!cover){
					rvList.add(ue);
				}
				continue;
			}
			
			// Fixed and variable member sets depend on the dimension, so when the dimension is an
			// expression they are built here for each element. With a fixed dimension these groups
			// were already handled by the stages above.
			if(fixedFilterDimQName==null){
				
				
				FilterMemberSet fixedFilterMemberSet=null;
				
				if(fixedFilterMem){
					Map fixedFilterMemCache=dtsDepInfo.getFilterMemberNetworkCache();
					fixedFilterMemberSet=buildMemberSet(
							filter,null,fixedFilterDimDecl,explicitInfo.fixedFilterMemModels
							,explicitInfo.fixedFilterMemAtomicQNames,dtsDepInfo.fixedFilterMemEds,explicitDomain
							,fixedFilterMemCache,taxonomy);
					boolean inSet=false;
					ElementDecl[] members=fixedFilterMemberSet.members;
					for(int i=0,n=members.length;i<n;i++){
						// Membership is tested by reference equality of ElementDecl objects, so
						// the set and the fact's member must come from the same taxonomy set.
						if(members[i]==actualMemberDecl){
							inSet=true;
							break;
						}
					}
					if(inSet){
						if(!cover){
							rvList.add(ue);
						}
						continue;
					}
				}
			
				
				if(refVarFilterMem){
					
					ElementDecl[] refVarFilterMemDecls=null;
					
					FilterMemberSet refVarFilterMemSet=null;
					
					Map refVarFilterMemCache=null;
					refVarFilterMemDecls=new ElementDecl[explicitInfo.refVarFilterMemQNames.length];
					for(int i=0,nRVFM=explicitInfo.refVarFilterMemQNames.length;i<nRVFM;i++){
						QName refVarName=explicitInfo.refVarFilterMemQNames[i];
						refVarFilterMemDecls[i]=resolveVariableMember(filter,fixedFilterDimDecl,refVarName,context);
					}
					refVarFilterMemCache=dtsDepInfo.getFilterMemberNetworkCache();
					refVarFilterMemSet=buildMemberSet(
							filter,null,fixedFilterDimDecl,explicitInfo.refVarFilterMemModels
							,null,refVarFilterMemDecls,explicitDomain,refVarFilterMemCache,taxonomy);					
					boolean inSet=false;
					ElementDecl[] members=refVarFilterMemSet.members;
					for(int i=0,n=members.length;i<n;i++){
						if(members[i]==actualMemberDecl){
							inSet=true;
							break;
						}
					}
					if(inSet){
						if(!cover){
							rvList.add(ue);
						}
						continue;
					}
					
					
				}
			}
			
			// Expression members are evaluated per element, since their result can depend on the
			// fact. A member that resolves to no declaration is skipped by buildMemberSet.
			if(exprCandidateFilterMem){
				
				ElementDecl[] exprFilterMemDecls=null;
				
				FilterMemberSet exprFilterMemSet=null;
				
				Map exprFilterMemCache=null;
				
				exprFilterMemDecls=new ElementDecl[explicitInfo.exprFilterMems.length];
				for(int i=0,nEFM=explicitInfo.exprFilterMems.length;i<nEFM;i++){
					ItemIteratorExpr exprFilterMem=explicitInfo.exprFilterMems[i];
					String exprFilterMemXPath=explicitInfo.exprFilterMemXPaths[i];
					exprFilterMemDecls[i]=resolveExprMember(filter,ele,eleNode,fixedFilterDimDecl
						,exprFilterMem,exprFilterMemXPath,inputInstance,context);
				}
				exprFilterMemCache=dtsDepInfo.getFilterMemberNetworkCache();
				exprFilterMemSet=buildMemberSet(
						filter,null,fixedFilterDimDecl,explicitInfo.exprFilterMemModels
						,null,exprFilterMemDecls,explicitDomain,exprFilterMemCache,taxonomy);
				boolean inSet=false;
				ElementDecl[] members=exprFilterMemSet.members;
				for(int i=0,n=members.length;i<n;i++){
					if(members[i]==actualMemberDecl){
						inSet=true;
						break;
					}
				}
				if(inSet){
					if(!cover){
						rvList.add(ue);
					}
					continue;
				}
					
				
			}
			
			// Reached only when no group matched, so under cover the fact is kept.
			if(cover){
				rvList.add(ue);
			}
		}
		
		// rvList only ever holds elements of eles, so equal size means every element was kept.
		if(orgEles.length==rvList.size()){
			
			return orgEles;
		}else{
			return (UserElement[])rvList.toArray(new UserElement[rvList.size()]);
		}
	}
	
	/**
	 * Adds accepted elements to the hit list; the other elements go to othersList when it is not null.
	 */
	private static void filterByMemberSet(FLExplicitDimensionFilter filter,UserElement[] eles,boolean cover
		,ElementDecl fixedFilterDimEd
		,FilterMemberSet memberSet,List fixedOrRefVarFilterMemberHitList,List othersList,FormulaEvalContext context)
			throws FormulaLinkEvaluateException
	{
		// Under cover, elements that can never match (type 4, no identifier, no member for the
		// dimension) are final and go straight to the hit list. Without cover they are passed on.
		// Only elements whose member is outside the set wait for later stages, since a later group
		// could still match them.
		ElementDecl[] members=memberSet.members;
		ElementDecl[] validDomains=memberSet.expDimForOpenCheck;

		boolean noMember=(filter.getMembers().size()==0);
		List resultList=fixedOrRefVarFilterMemberHitList;
		for(int idx=0,nEle=eles.length;idx<nEle;idx++){
			
			
			UserElement ue=eles[idx];
			if(ue.getElementType()==4){
				
				if(cover){
					
					resultList.add(ue);
				}else{
					
					if(othersList!=null){
						othersList.add(ue);
					}
				}
				continue;
			}
			Item ele=(Item)eles[idx];
			
			if(FormulaUtils.getIdentifier(ele,context)==null){
				
				if(cover){
					resultList.add(ue);
				}else{
					if(othersList!=null){
						othersList.add(ue);
					}					
				}
				
				continue;
			}
			ElementDecl actualMemberDecl=explicitMemberOf(ele,fixedFilterDimEd,context);
			if(actualMemberDecl==null){
				
				if(cover){
					resultList.add(ue);
				}else{
					if(othersList!=null){
						othersList.add(ue);
					}					
				}
				continue;
			}
			// Set when the filter lists no members; any fact with a member then matches.
			if(noMember){
				
				if(!cover){
					resultList.add(ue);
				}else{
					if(othersList!=null){
						othersList.add(ue);
					}
				}
				continue;
			}
			boolean inSet=false;
			
			for(int i=0,n=members.length;i<n;i++){
				if(members[i]==actualMemberDecl){
					inSet=true;
					break;
				}
			}
			// Example with a later stage present: with cover false, a fact whose member is in the
			// set is a hit and one outside goes to othersList. With cover true, the first is
			// dropped and the second still goes to othersList. Without a later stage, misses are
			// added to the hit list only under cover.
			if(inSet){
				
				if(!cover){
					resultList.add(ue);
				}
			}else{
				
				if(othersList!=null){
					othersList.add(ue);
				}else if(cover){
					resultList.add(ue);
				}
			}
				
		}
	}
	
	/**
	 * Turns a variable reference into the explicit member that its bound fact has for the
	 * dimension. No facts throws error 1304. More than one fact reports 1307 but continues with
	 * the first. A fact with no context, or with neither an explicit member nor a default, throws
	 * 1301. All of these are wrapped as 1005.
	 */
	private static ElementDecl resolveVariableMember(FLExplicitDimensionFilter filter,ElementDecl filterDimDecl,QName varName
			,FormulaEvalContext context)
				throws FormulaLinkEvaluateException,XPathException
	{
		Item[] items=XPath2Utils.variant2factItems(FormulaUtils.getVariableValue(varName,filter,context));
		Item item=null;
		if(items.length==0){
		}else{
			if(items.length>1){
				
				
				String message=MessageCreator.getMessage(
					"CMN_VariableHasMultipleFacts"
					,new Object[]{varName
								,FormulaUtils.getResourceLocLabel(filter)
								});
				InvalidFormulaException e=new InvalidFormulaException(
					1307
					,new Object[]{message}
					,new Object[]{
						varName.getNamespaceURI()
						,varName.getLocalName()
						,filter.getDefinitionLocatorId()
						,filter.getOwnerLinkbase().getSystemId()
					});
				FormulaLinkEvaluateException ex=new FormulaLinkEvaluateException(
						1005
						,new Object[]{e.getDescription()}
						,new Object[]{e});
				// Reported, not thrown; evaluation goes on with items[0].
				context.getErrorReporter().error(ex);
					
			}
			item=items[0];
		}
		if(item==null){
			String message=MessageCreator.getMessage(
				"CMN_VariableHasNoItems"
				,new Object[]{varName.toString()
							,FormulaUtils.getResourceLocLabel(filter)
							});
			InvalidFormulaException e=new InvalidFormulaException(
				1304
				,new Object[]{message}
				,new Object[]{
					varName.getNamespaceURI()
					,varName.getLocalName()
					,filter.getDefinitionLocatorId()
					,filter.getOwnerLinkbase().getSystemId()
				});
			throw new FormulaLinkEvaluateException(1005
				,new Object[]{e.getDescription()}
				,new Object[]{e});
		}
		ElementDecl rvDecl=null;
		Context itemContext=FormulaUtils.getContext(item,context);
		if(itemContext!=null){
			rvDecl=explicitMemberOf(item,filterDimDecl,context);
		}
		if(rvDecl==null){
			String message=MessageCreator.getMessage(
				"EDF_ItemHasNoMember"
				,new Object[]{item.getElementDecl().toString()		
							,varName.toString()
							,FormulaUtils.getResourceLocLabel(filter)
							});
			InvalidFormulaException e=new InvalidFormulaException(
				1301
				,new Object[]{message}
				,new Object[]{
					item
					,varName.getNamespaceURI()
					,varName.getLocalName()
					,filterDimDecl.getNamespace()
					,filterDimDecl.getName()					
					,filter.getDefinitionLocatorId()
					,filter.getOwnerLinkbase().getSystemId()
				});
			throw new FormulaLinkEvaluateException(1005
				,new Object[]{e.getDescription()}
				,new Object[]{e});
		}
		return rvDecl;
	}
	
	/**
	 * Evaluates a member expression with the fact as context node; it must yield exactly one
	 * QName, which is mapped to a declaration in the target instance's taxonomy set. Returns null
	 * when the QName has a null part or is not declared, which buildMemberSet treats as skipping
	 * this member.
	 */
	private static ElementDecl resolveExprMember(FLExplicitDimensionFilter filter
		,Item targetItem,Node optionalEleNode,ElementDecl filterDimDecl
		,ItemIteratorExpr candMemberExpr,String candMemberXPath,InputInstance inputInstance
		,FormulaEvalContext context)
			throws FormulaLinkEvaluateException
	{
		
		QName candMemberQName=null;
		
		Node eleNode=null;
		// Callers on the expression-dimension path pass the node they already built; otherwise it
		// is created here.
		if(optionalEleNode==null){
			eleNode=inputInstance.getXPath2DataModelManager().getXPath2DataModel(targetItem);
		}else{
			eleNode=optionalEleNode;
		}
		try {
			QName[] candMemberQNames=FLResourceBase.resolveQNamesExpr(
					filter,candMemberExpr,eleNode,context);
			if(candMemberQNames==null || candMemberQNames.length==0){
				throw FormulaUtils.createXPathFailToGetQNameError(filter,candMemberXPath);
			}else if(candMemberQNames.length>1){
				throw FormulaUtils.createXPathFailToGetSingleQNameError(filter,candMemberXPath);
			}else{
				candMemberQName=candMemberQNames[0];
			}
			}catch(XPathException e){
				throw FormulaUtils.createXPathErrorInFLResource(
					e,filter,candMemberXPath,null,context);
			}
		
		
		
		
		ElementDecl candMemberDecl=null;
		if(candMemberQName.getNamespaceURI()!=null && candMemberQName.getLocalName()!=null){
			candMemberDecl=inputInstance.getTargetInstance().getTaxonomySet().getElementDecl(
				candMemberQName.getNamespaceURI(),candMemberQName.getLocalName());
		}
		return candMemberDecl;
	}
	
	/**
	 * Builds the set of member declarations a filter accepts for one dimension.
	 * filterMemberModels, filterMemberDecls and, when given, fixedFilterMemQNames are parallel
	 * arrays indexed by member entry. A member without an axis contributes itself; one with an
	 * axis contributes the members found by a relationship query over linkrole, arcrole and axis.
	 * Either is dropped when nothing of it lies in the domain and the dimension cannot have other
	 * domain members.
	 */
	private static FilterMemberSet buildMemberSet(FLExplicitDimensionFilter filter,AtomicQNameValue filterDimAtomicQName
		,ElementDecl filterDimDecl,FLMemberModel[] filterMemberModels,AtomicQNameValue[] fixedFilterMemQNames,ElementDecl[] filterMemberDecls
		,ElementDecl[] explicitDomain,Map filterMemberNetworkCache,DimensionalTaxonomy taxonomie)
		throws FormulaLinkEvaluateException
	{
		HashSet result=new HashSet();
		// A null domain is computed from the taxonomy; callers pass a precomputed one when they
		// have it.
		if(explicitDomain==null){
			
			explicitDomain=FLXWandUtils.getExplicitDomainMemberEds(taxonomie,filterDimDecl);
		}
		
		for(int i=0,n=filterMemberModels.length;i<n;i++){
			FLMemberModel memModel=filterMemberModels[i];
			// Entries whose declaration could not be found contribute nothing.
			if(filterMemberDecls[i]==null){
				continue;
			}
			FLAxisInfo axisInfo=memModel.getAxis();
			if(axisInfo==null){
				
				ElementDecl memberInDomain=null;
				for(int j=0,m=explicitDomain.length;j<m;j++){
					if(filterMemberDecls[i]==explicitDomain[j]){
						memberInDomain=explicitDomain[j];
						break;
					}
				}
				if(memberInDomain==null){
					
					
					if(!FLXWandUtils.canHaveOtherDomain(taxonomie,filterDimDecl)){
						continue;
					}
				}
				result.add(filterMemberDecls[i]);
			}else{
				FLLinkroleInfo linkInfo=memModel.getLinkrole();
				FLArcroleInfo arcInfo=memModel.getArcrole();
				String axis=axisInfo.getValue();
				String linkrole=linkInfo.getValue();
				String arcrole=arcInfo.getValue();
				AtomicQNameValue filterMemQName=null;
				if(fixedFilterMemQNames!=null){
					filterMemQName=fixedFilterMemQNames[i];
				}
				// Variable and expression members have no stored QName, so one is built from the
				// resolved declaration.
				if(filterMemQName==null){
					filterMemQName=makeAtomicQName(filter,filterMemberDecls[i].getNamespace(),filterMemberDecls[i].getName());
				}
				// The key joins dimension, member, linkrole, arcrole and axis, so identical
				// queries share one result. Without a supplied cache, a fresh map is used that
				// serves only this call.
				String memberCacheKey=filterDimDecl.toString()+filterMemberDecls[i].toString()+linkrole+arcrole+axis;
				if(filterMemberNetworkCache==null){
					filterMemberNetworkCache=new HashMap();
				}
				List members=(List)filterMemberNetworkCache.get(memberCacheKey);
				if(members==null){
					
					
					if(filterDimAtomicQName==null){
						filterDimAtomicQName=makeAtomicQName(filter,filterDimDecl.getNamespace(),filterDimDecl.getName());
					}
					try {
						members=XBRLFunctionUtils.getDimensionMemberDeclList_Errata(filterDimAtomicQName,filterMemQName
								,linkrole,arcrole,axis,taxonomie.getTaxonomySet());
					}catch(XPathException e){
						throw FormulaUtils.createXPathErrorInFLResource(e,filter,null,null,null);
					}
					filterMemberNetworkCache.put(memberCacheKey,members);
				}
				
				
				
				
				ElementDecl memberInDomain=null;
				for(int j=0,m=explicitDomain.length;j<m;j++){
					if(filterMemberDecls[i]==explicitDomain[j]){
						memberInDomain=explicitDomain[j];
						break;
					}
				}
				// Domain check with an axis: passes if the member itself, or any member returned
				// by the network query, is in the domain. Example: the query gives [A, B], the
				// member is outside the domain but B is inside, so both A and B are added.
				if(memberInDomain==null){
					
					
					
					
					memberInDomain=null;
					for(int j=0,m=members.size();j<m;j++){
						ElementDecl memberInNetwork=(ElementDecl)members.get(j);
						for(int k=0,l=explicitDomain.length;k<l;k++){
							if(memberInNetwork==explicitDomain[k]){
								memberInDomain=explicitDomain[k];
								break;
							}
						}
					}
					if(memberInDomain==null){
						
						if(!FLXWandUtils.canHaveOtherDomain(taxonomie,filterDimDecl)){
							continue;
						}
					}

				}
				
				// Once the check has passed, all network members are added, including any that lie
				// outside the domain.
				for(int j=0,m=members.size();j<m;j++){
					result.add((ElementDecl)members.get(j));
				}
			}
		}
		
		// Built from a HashSet, so duplicates across entries collapse and the order is
		// unspecified; expDimForOpenCheck is left null.
		ElementDecl[] rv=(ElementDecl[])result.toArray(new ElementDecl[result.size()]);
		return new FilterMemberSet(rv,null);
	}
	
	/**
	 * Builds the error for a QName that is not an explicit dimension and returns it for the caller
	 * to throw. If creating the atomic QName or the error itself fails with a checked exception,
	 * that exception is returned instead.
	 */
	private static FormulaLinkEvaluateException invalidExplicitDimensionError(FLExplicitDimensionFilter filter,QName dim,FormulaEvalContext context){
		
		AtomicQNameValue dimQName=null;
		try {
			
			dimQName=toAtomicQName(filter,dim);
			XPathException xpEx=XBRLFunctionUtils.createInvalidExplicitDimensionQNameException(dimQName);
			return FormulaUtils.createXPathErrorInFLResource(xpEx,filter,null,null,context);
		}catch(XPathException ex){
			try {
				return FormulaUtils.createXPathErrorInFLResource(ex,filter,null,null,context);
			}catch(FormulaLinkEvaluateException e){
				return e;
			}
		}catch(FormulaLinkEvaluateException e){
			return e;
		}
	}
	
	/**
	 * Returns the declaration only if it exists in the taxonomy set and is registered as an
	 * explicit dimension item. A QName with a null part, an undeclared name or a non-explicit
	 * dimension all throw the invalid explicit dimension error.
	 */
	private static ElementDecl resolveExplicitDimension(FLExplicitDimensionFilter filter, QName targetDim
		,DimensionalTaxonomy taxonomy,FormulaEvalContext context)
			throws FormulaLinkEvaluateException
	{
		TaxonomySet tax=taxonomy.getTaxonomySet();
		ElementDecl taxonomyDimension=null;
		
		if(targetDim.getNamespaceURI()!=null && targetDim.getLocalName()!=null){
			taxonomyDimension=tax.getElementDecl(
				targetDim.getNamespaceURI(),targetDim.getLocalName());
		}
	
		ElementDecl explicitDimension=null;
		
		if(taxonomyDimension!=null){
			if(taxonomy.getDimensionItemSet().getExplicitDimensionItem(null,taxonomyDimension)!=null){
				
				explicitDimension=taxonomyDimension;
			}
		}
		
		if(explicitDimension==null){
			
			
			
			throw invalidExplicitDimensionError(filter,targetDim,context);
		}
		return explicitDimension;
	}

	/**
	 * For a fact, gives the explicit member in its context, else the dimension default from the
	 * instance the fact belongs to (the standard input instance in single-instance mode). Null
	 * when neither exists.
	 */
	private static ElementDecl explicitMemberOf(Item item,ElementDecl dim,FormulaEvalContext context)
			throws FormulaLinkEvaluateException
	{
		ElementDecl rv=context.getContextInfo(
				item.getContext()).getExplicitMember(dim);
		if(rv==null){
			
			
			
			if(context.singleInstanceMode()){
				rv=context.getStdInputInstance().getExplicitDimensionsDefault(dim);
			}else{
				rv=context.getInputInstance(item.getOwnerInstance()).getExplicitDimensionsDefault(dim);
			}
		}
		return rv;
	}

	
	/**
	 * Same dimension handling as the explicit parse. The optional test is parsed once here, so
	 * syntax errors appear during setUp.
	 */
	private static void parseTypedFilter(FLTypedDimensionFilter filter
		,ParsedResourceInfo parsedInfo,FormulaStaticContext context)
			throws FormulaLinkEvaluateException
	{
		checkDimensionModel(filter);

		
		FLDimensionModel dimension=filter.getDimension();
		Object dimensionQNameInfo=FormulaUtils.getQNameInfo(filter,dimension);
		Object dimensionQNameOrExpr=FLResourceBase.makeQNameExpr(filter,(FLQNameInfo)dimensionQNameInfo,context);
		
		String dimensionQNameXPath=
			dimensionQNameOrExpr instanceof ItemIteratorExpr?((FLQNameExpression)dimensionQNameInfo).getExpression():null;
		String testXPath=filter.getTest();
		ItemIteratorExpr test=null;
		if(testXPath!=null){
			try {
				test=FLResourceBase.parseExpr(
					filter,testXPath,context);
			}catch(XPathParseException e){
				
				
				throw FormulaUtils.createXPathErrorInFLResource(e,filter,testXPath,null,null);
			}
		}
		FLTypedDimensionFilterParsedInfo typedInfo=new FLTypedDimensionFilterParsedInfo();
		typedInfo.dimQNameExpr=dimensionQNameOrExpr;
		typedInfo.dimQNameXPath=dimensionQNameXPath;
		typedInfo.testXPathExpr=test;
		typedInfo.fixedDimEd=null;
		typedInfo.staticResultOfTestXPath=null;
		// A non-null result from getStaticXPathResult is used by filterTypedElements in place of
		// evaluating the test for each fact.
		typedInfo.staticResultOfTestXPath
			=XPath2Utils.getStaticXPathResult(filter,testXPath,context);
		parsedInfo.infos=new Object[]{typedInfo};
		
	}
	
	/**
	 * Keeps facts according to whether their context holds a value for the typed dimension and, if
	 * a test exists, whether the test is true for that value; cover inverts the choice. Unlike the
	 * explicit path, this always returns a new array.
	 */
	private static UserElement[] filterTypedElements(FLTypedDimensionFilter filter,UserElement[] eles,boolean cover
		,FilteredDimensionAspectInfo aspectInfo,FormulaEvalContext context)
		throws FormulaLinkEvaluateException
	{
		FLTypedDimensionFilterParsedInfo typedInfo=
			(FLTypedDimensionFilterParsedInfo)context.getStaticContext().getParsedResourceInfo(filter).infos[0];
		Object dimensionQNameExpr=typedInfo.dimQNameExpr;
		String dimensionQNameXPath=typedInfo.dimQNameXPath;
		ItemIteratorExpr typedFilterExpr=typedInfo.testXPathExpr;
		Boolean statickResultOfTestXPath=typedInfo.staticResultOfTestXPath;
	
		
		if(aspectInfo!=null){
			aspectInfo.setTyped();
		}
		
		InputInstance inputInstance=null;
		
		InstanceAccessor instanceAccessor=null;

		Map typedDimResultPerContextCache=null;
		
		Set refContextCache=null;
		// Result caching is set up only in single-instance mode; instanceAccessor stays null
		// otherwise, which disables the cache below. The cache lives only for this call and maps a
		// dimension declaration to a map of context to test result.
		if(context.singleInstanceMode()){
			inputInstance=context.getStdInputInstance();
			instanceAccessor=inputInstance.getFixedInstanceAccessor();
			typedDimResultPerContextCache=new HashMap();
		}else{
			inputInstance=context.getInputInstance(eles[0].getOwnerInstance());
		}
		
		TypedDimensionFilterDTSInfo dtsDepInfo=
			typedInfo.getDTSInfo(filter,inputInstance.getDimensionalTaxonomy(),context);
		
		ElementDecl dimEd=null;
		// With a fixed dimension, the declaration comes from the per-taxonomy DTS info and is
		// recorded once. Otherwise it is resolved per element below.
		if(dimensionQNameExpr instanceof QName){
			QName dimQName=(QName)dimensionQNameExpr;
			dimEd=dtsDepInfo.fixedDimEd;
			
			if(aspectInfo!=null){
				aspectInfo.setFilteredAxis(dimQName);
			}
			recordFilteredDimension(filter,dimQName,context);
		}
		

		
		List rvList=new ArrayList();
		for(int i=0,n=eles.length;i<n;i++){
			UserElement ue=eles[i];
			if(ue.getElementType()==4){
				
				if(cover){
					rvList.add(ue);
				}
				continue;
			}
			
			Item ele=(Item)eles[i];

			ElementDecl dimEd_cand=dimEd;
			
			if(dimEd_cand==null){
				Node eleNode=null;
				if(context.singleInstanceMode()){
					eleNode=context.getStdInputXPath2DataModelManager().getXPath2DataModel(ue);
				}else{
					eleNode=context.getInputInstance(ue.getOwnerInstance()).
						getXPath2DataModelManager().getXPath2DataModel(ue);
				}
				QName dimQName_cand=null;
				try {
					QName[] dimQNames_cand=FLResourceBase.resolveQNamesExpr(
							filter,(ItemIteratorExpr)dimensionQNameExpr,eleNode,context);
					if(dimQNames_cand==null || dimQNames_cand.length==0){
						throw FormulaUtils.createXPathFailToGetQNameError(filter,dimensionQNameXPath);
					}else if(dimQNames_cand.length>1){
						throw FormulaUtils.createXPathFailToGetSingleQNameError(filter,dimensionQNameXPath);
					}else{
						dimQName_cand=dimQNames_cand[0];
					}
				}catch(XPathException e){
					throw FormulaUtils.createXPathErrorInFLResource(e,filter,dimensionQNameXPath,null,context);
				}
				// Failure handling mirrors the explicit path: thrown in single-instance mode;
				// otherwise reported, and the fact counts as not matching.
				try {
					dimEd_cand=resolveTypedDimension(filter,dimQName_cand,inputInstance.getDimensionalTaxonomy(),context);
				}catch(FormulaLinkEvaluateException ex){
					if(context.singleInstanceMode()){
						throw ex;
					}else{
						context.getErrorReporter().error(ex);
					}
					
					
					if(cover){
						rvList.add(ue);
					}
					continue;
				}
				
				if(aspectInfo!=null){
					aspectInfo.setFilteredAxis(dimQName_cand);
				}
				recordFilteredDimension(filter,dimQName_cand,context);
			}
			

			
				Context eleContext=FormulaUtils.getContext(ele,context);
				
			
				if(eleContext==null){
					
				}else{
					// No typed value for the dimension in the context means the fact does not
					// match.
					if(!context.getContextInfo(eleContext).hasTypeDomainValue(dimEd_cand)){
						if(cover){
							rvList.add(ue);
						}
						
						continue;
					}else{
						// Without a test, any fact whose context has a value for the dimension
						// matches.
						if(typedFilterExpr==null){
							
							if(!cover){
								rvList.add(ue);
							}
						}else{
							
							Node typedDomainValue=context.getContextInfo(eleContext).getTypeDomainValue(dimEd_cand);
							try {
								boolean eval=false;
								if(statickResultOfTestXPath!=null){
									eval=statickResultOfTestXPath.booleanValue();
								}else{
									Boolean evalResult=null;
									Map typeDomainValCache=null;
									
									// Looks up a result cached earlier in this call for the same
									// dimension and context before evaluating.
									if(instanceAccessor!=null){
										typeDomainValCache=(Map)typedDimResultPerContextCache.get(dimEd_cand);
										if(typeDomainValCache==null){
											typeDomainValCache=new HashMap();
											typedDimResultPerContextCache.put(dimEd_cand,typeDomainValCache);
										}
										evalResult=(Boolean)typeDomainValCache.get(eleContext);
									}
									if(evalResult!=null){
										eval=evalResult.booleanValue();
									}else{
											
										// The test is evaluated with the parent of the typed value
										// node as context item, and its result is converted to a
										// boolean.
										ItemIterator filterResult=FLResourceBase.evalExpr(filter,typedFilterExpr,typedDomainValue.getParent(),context);
										
										ItemIteratorVariant filterResultVariant=new ItemIteratorVariant(filterResult);
										
										eval=filterResultVariant.convertToBoolean(context).booleanValue();
										
										if(instanceAccessor!=null){
											// Lazily collects the contexts of all input facts,
											// skipping type 4 elements, so results are stored only
											// for contexts this call can look up again.
											if(refContextCache==null){
												
												refContextCache=new HashSet();
												int nEleCache=eles.length;
												for(int idxECache=0;idxECache<nEleCache;idxECache++){
													UserElement ueCache=eles[idxECache];
													if(ueCache.getElementType()==4){
														
														continue;
													}
													
													Item eleCache=(Item)eles[idxECache];
													Context c=eleCache.getContext();
													if(c!=null){
														refContextCache.add(c);
													}
												}
											}
											Boolean dimResult=eval?Boolean.TRUE:Boolean.FALSE;
											// Contexts returned for this dimension and context
											// receive the same result, but only those used by an
											// input fact. Example: the call returns {C1, C2} and
											// only C1 belongs to an input fact, so only C1 is
											// cached. When it returns null, only the current
											// context is stored.
											Set typedFactsUsingThisTypedDimension=instanceAccessor.getContextsByTypedDimension(dimEd_cand,eleContext);
											if(typedFactsUsingThisTypedDimension==null){
												
												
												typeDomainValCache.put(eleContext,dimResult);
											}else{
												Iterator iter=typedFactsUsingThisTypedDimension.iterator();
												for(;iter.hasNext();){
													Context c=(Context)iter.next();
													if(refContextCache.contains(c)){
														typeDomainValCache.put(c,dimResult);							
													}
												}
											}
										}
									}
								}
								// A true test matches; under cover, matching facts are dropped and
								// non-matching ones kept.
								if(eval){
									if(!cover){
										rvList.add(ue);
									}
								}else{
									if(cover){
										rvList.add(ue);
									}
								}
							}catch(XPathException e){
								throw FormulaUtils.createXPathErrorInFLResource(e,filter,filter.getTest(),null,context);
							}
						
						}

					}
				}			
		}
		return (UserElement[])rvList.toArray(new UserElement[rvList.size()]);
	}
	
	
	/**
	 * Builds the error for a QName that is not a typed dimension and returns it for the caller to
	 * throw. Checked exceptions raised while building it are returned instead.
	 */
	private static FormulaLinkEvaluateException invalidTypedDimensionError(FLTypedDimensionFilter filter,QName dim,FormulaEvalContext context){
		
		AtomicQNameValue dimQName=null;
		try {
			
			dimQName=toAtomicQName(filter,dim);
			XPathException xpEx=XBRLFunctionUtils.createInvalidTypedDimensionQNameException(dimQName);
			return FormulaUtils.createXPathErrorInFLResource(xpEx,filter,null,null,context);
		}catch(XPathException ex){
			try {
				return FormulaUtils.createXPathErrorInFLResource(ex,filter,null,null,context);
			}catch(FormulaLinkEvaluateException e){
				return e;
			}
		}catch(FormulaLinkEvaluateException e){
			return e;
		}
	}
	
	/**
	 * Requires a declared element registered as a typed dimension item; otherwise throws the
	 * invalid typed dimension error.
	 */
	private static ElementDecl resolveTypedDimension(FLTypedDimensionFilter filter, QName targetDim
		,DimensionalTaxonomy taxonomy,FormulaEvalContext context)
			throws FormulaLinkEvaluateException
	{
		ElementDecl taxonomyDimension=null;
		
		if(targetDim.getNamespaceURI()!=null && targetDim.getLocalName()!=null){
			taxonomyDimension=taxonomy.getTaxonomySet().getElementDecl(
					targetDim.getNamespaceURI(),targetDim.getLocalName());
		}
		
		TypedDimensionItem typedDimension=null;
		if(taxonomyDimension!=null){
			typedDimension=taxonomy.getDimensionItemSet().getTypedDimensionItem(taxonomyDimension);	
		}
		if(typedDimension==null){
			throw invalidTypedDimensionError(filter,targetDim,context);	
		}else{
			return taxonomyDimension;
		}
	}
	
	private static AtomicQNameValue toAtomicQName(FLResource resource,QName originalQName)
			throws FormulaLinkEvaluateException
	{
		return makeAtomicQName(resource,originalQName.getNamespaceURI(),originalQName.getLocalName());
	}
	
	/**
	 * AtomicQNameValue takes the local name first. A rejected name is reported with the QName in
	 * the message.
	 */
	private static AtomicQNameValue makeAtomicQName(FLResource resource,String namespaceUri,String localName)
			throws FormulaLinkEvaluateException
	{
		AtomicQNameValue atomicQName=null;
		try {
			atomicQName=new AtomicQNameValue(localName,namespaceUri);
			return atomicQName;
		}catch(XPathException e){
			QName orgQName=new QName(namespaceUri,localName);
			throw FormulaUtils.createXPathErrorInFLResource(e,resource,null,"Invalid QName:"+orgQName.toString(),null);
		}				
	}

	/**
	 * Both filter kinds require a dimension model with QName info; missing either throws error
	 * 1001.
	 */
	private static void checkDimensionModel(FLDimensionFilter filter)
		throws FormulaLinkEvaluateException
	{
		FLDimensionModel dimension=filter.getDimension();
		if(dimension==null){
			String message=MessageCreator.getMessage(
				"DIMF_NoDimModel",
				new Object[]{FormulaUtils.getResourceLocLabel(filter)});
			throw new FormulaLinkEvaluateException(1001
				,new Object[]{message},null);
		}
		if(dimension.getQNameInfo()==null){	
			String message=MessageCreator.getMessage(
					"CMN_NoDimQName",
					new Object[]{FormulaUtils.getResourceLocLabel(filter)});
			throw new FormulaLinkEvaluateException(1001
				,new Object[]{message},null);
		}
	}
	
	/**
	 * Marks the dimension on the aspect info of the fact variable being evaluated, so that
	 * variable knows which dimensions its filters touch. Nothing is recorded outside fact variable
	 * evaluation, or when this filter is not attached to that variable. The covered mark follows
	 * the filter resource's own isCover flag, which is separate from the cover parameter of
	 * accept.
	 */
	private static void recordFilteredDimension(FLDimensionFilter dimFilter,QName dimAspectQName,FormulaEvalContext context)
	{
		FLFactVariable factVariable=context.getEvaluatingFactVarialbe();
		if(factVariable==null){
			return;
		}
		EVFilterResource filterRes=FormulaUtils.getEVFilterResource(factVariable,dimFilter,context.getStaticContext());
		if(filterRes==null){
			
			return;
		}
		FLVariableSet currentVSet=context.getCurrentVariableSet();
		EVVariableResource varRes=context.getStaticContext().getVariableSetResource(currentVSet)
			.getEVVariableResource(factVariable);
		if(filterRes.isCover()){
			
			
			varRes.getAspectInfo().setCoveredDimension(dimAspectQName);
		}
		varRes.getAspectInfo().setFilteredDimensionItemQName(dimAspectQName);
	}
	
	/**
	 * Typed filter data that depends on the taxonomy set: the resolved declaration of a fixed
	 * dimension. It stays null when the dimension is given by an expression, and construction
	 * throws when the fixed QName is not a typed dimension.
	 */
	protected static class TypedDimensionFilterDTSInfo {
		protected ElementDecl fixedDimEd;
		
		
		
		public TypedDimensionFilterDTSInfo(FLTypedDimensionFilter filter,DimensionalTaxonomy taxonomy
			,FLTypedDimensionFilterParsedInfo filterInfo
			,FormulaEvalContext context)
			throws FormulaLinkEvaluateException
		{
			Object dimQNameExpr=filterInfo.dimQNameExpr;
			if(dimQNameExpr instanceof QName){
				this.fixedDimEd=resolveTypedDimension(filter,(QName)dimQNameExpr,taxonomy,context);
			}
			
			
		}
	}
	
	/**
	 * Result of parseExplicitFilter, independent of any taxonomy. Either fixedFilterDimQName with
	 * its atomic form is set, or exprFilterDim with its XPath. Each member group's value array is
	 * null when the group is empty, and its model array runs parallel to it.
	 */
	public static class FLExplicitDimensionFilterParsedInfo {
		protected QName fixedFilterDimQName;

		
		protected AtomicQNameValue fixedFilterDimAtomicQName;
		protected ItemIteratorExpr exprFilterDim;
		protected String exprFilterDimXPath;

		
		protected AtomicQNameValue[] fixedFilterMemAtomicQNames;
		protected FLMemberModel[] fixedFilterMemModels;
		
		protected ItemIteratorExpr[] exprFilterMems;
		protected String[] exprFilterMemXPaths;
		protected FLMemberModel[] exprFilterMemModels;
		
		protected QName[] refVarFilterMemQNames;
		protected FLMemberModel[] refVarFilterMemModels;
		
		
		
		
		/**
		 * Keyed by TaxonomySet; entries are built on first use by getDTSInfo and kept for the life
		 * of the parsed info.
		 */
		private Map dtsInfoCache=new HashMap(2);
		protected ExplicitDimensionFilterDTSInfo getDTSInfo(FLExplicitDimensionFilter filter,DimensionalTaxonomyInfo taxonomyInfo
			,FormulaEvalContext context)
			throws FormulaLinkEvaluateException
		{
			TaxonomySet taxonomySet=taxonomyInfo.getDimensionalTaxonomy().getTaxonomySet();
			ExplicitDimensionFilterDTSInfo rv=(ExplicitDimensionFilterDTSInfo)dtsInfoCache.get(taxonomySet);
			if(rv==null){
				rv=new ExplicitDimensionFilterDTSInfo(filter,taxonomyInfo,this,context);
				dtsInfoCache.put(taxonomySet,rv);
			}
			return rv;
			
		}
		
		public QName getFixedFilterDimQName(){
			return this.fixedFilterDimQName;
		}
		public FLMemberModel[] getFixedFilterMemModels(){
			return this.fixedFilterMemModels;
		}
		public AtomicQNameValue[] getFixedFilterMemAtomicQNames(){
			return this.fixedFilterMemAtomicQNames;
		}
	}
	
	/**
	 * Explicit filter data resolved against one taxonomy set: the fixed dimension declaration and
	 * domain, declarations of fixed members (null entries for undeclared ones), the prebuilt fixed
	 * member set, and a network cache shared by later member-set builds for this taxonomy set.
	 */
	protected static class ExplicitDimensionFilterDTSInfo {
		private Map networkCache=null;
		protected ElementDecl fixedFilterDimEd;
		private ElementDecl[] validDomainMembers=null;		
		protected ElementDecl[] fixedFilterMemEds;		
		private FilterMemberSet fixedFilterMemberSet;
		protected boolean invalid=false;
		public ExplicitDimensionFilterDTSInfo(FLExplicitDimensionFilter filter,DimensionalTaxonomyInfo taxonomyInfo
			,FLExplicitDimensionFilterParsedInfo filterInfo
			,FormulaEvalContext context)
			throws FormulaLinkEvaluateException
		{
			DimensionalTaxonomy taxonomy=taxonomyInfo.getDimensionalTaxonomy();
			TaxonomySet taxonomySet=taxonomy.getTaxonomySet();
			
			
			
			QName fixedFilterDimQName=filterInfo.fixedFilterDimQName;
			AtomicQNameValue[] fixedFilterMemAtomicQNames=filterInfo.fixedFilterMemAtomicQNames;
			
			
		
			
			// Domain and dimension are resolved only when the dimension is fixed.
			// resolveExplicitDimension throws if the dimension is not explicit, so a bad fixed
			// dimension fails on first use with a taxonomy set.
			if(fixedFilterDimQName!=null){
				
				
				this.validDomainMembers=taxonomyInfo.getValidDomainMembers(
					fixedFilterDimQName.getNamespaceURI(),fixedFilterDimQName.getLocalName());
				
				
				this.fixedFilterDimEd=resolveExplicitDimension(filter,fixedFilterDimQName,taxonomy,context);
			}
			
			
			if(fixedFilterMemAtomicQNames!=null){
				this.fixedFilterMemEds=new ElementDecl[fixedFilterMemAtomicQNames.length];
				
				
				for(int i=0,n=fixedFilterMemAtomicQNames.length;i<n;i++){
					
					AtomicQNameValue memAtomicQName=fixedFilterMemAtomicQNames[i];
					fixedFilterMemEds[i]=null;
					if(memAtomicQName.getNamespace()!=null && memAtomicQName.getLocalPart()!=null){
						this.fixedFilterMemEds[i]=taxonomySet.getElementDecl(
								memAtomicQName.getNamespace(),memAtomicQName.getLocalPart());
						if(this.fixedFilterMemEds[i]==null){
							
							
						}
					}
				}
			}
		
			
			// The fixed member set is prebuilt only when both the dimension and the members are
			// fixed; otherwise the getter returns null and filterExplicitElements builds sets per
			// element. It is built with a null cache, so its network results are not stored in
			// networkCache.
			if(fixedFilterDimQName==null || fixedFilterMemAtomicQNames == null){
			}else{
				try {
					this.fixedFilterMemberSet=buildMemberSet(filter,filterInfo.fixedFilterDimAtomicQName,this.fixedFilterDimEd
											,filterInfo.fixedFilterMemModels,filterInfo.fixedFilterMemAtomicQNames,this.fixedFilterMemEds
											,this.validDomainMembers,null,taxonomy);
				}catch(FormulaLinkEvaluateException ex){
					throw ex;
				}
			}
		}
		
		
		public ElementDecl[] getFixedExplicitlyDefinedDomainMembers(){
			return this.validDomainMembers;
		}
		
		
		public ElementDecl getFixedFilterDimEd(){
			return this.fixedFilterDimEd;
		}
		
		
		/**
		 * Created lazily and kept, so relationship query results are reused across calls on the
		 * same taxonomy set.
		 */
		public Map getFilterMemberNetworkCache(){
			if(this.networkCache==null){
				this.networkCache=new HashMap();
			}
			return this.networkCache;
		}
		
		
		public FilterMemberSet getFixedFilterMemberSet(){
			return this.fixedFilterMemberSet;
		}
	}
	
	/**
	 * Reports to the caller of accept whether the filter was explicit or typed, and which
	 * dimension QNames it filtered on. The set keeps each QName once, and getFilteredAxis returns
	 * null when none were recorded.
	 */
	public static class FilteredDimensionAspectInfo {
		private boolean explicitMode=true;
		private Set filteredAxes=new HashSet(2);
		protected void setExplcit(){
			this.explicitMode=true;
		}
		protected void setTyped(){
			this.explicitMode=false;
		}
		protected boolean isExplicit(){
			return this.explicitMode;
		}
		protected QName[] getFilteredAxis(){
			if(this.filteredAxes.size()==0){
				return null;
			}else{
				return (QName[])filteredAxes.toArray(new QName[filteredAxes.size()]);
			}
		}
		protected void setFilteredAxis(QName axis){
			filteredAxes.add(axis);
		}
	}
	
	
	/**
	 * Result of parseTypedFilter. dimQNameExpr is a QName or an ItemIteratorExpr, dimQNameXPath is
	 * set only for the latter, and testXPathExpr is null when there is no test.
	 */
	protected static class FLTypedDimensionFilterParsedInfo {		
		protected Object dimQNameExpr;
		protected String dimQNameXPath;		
		protected ItemIteratorExpr testXPathExpr;
		protected ElementDecl fixedDimEd;
		protected Boolean staticResultOfTestXPath;
		
		/**
		 * Same per-taxonomy-set cache as in the explicit parsed info, filled on first use by
		 * getDTSInfo.
		 */
		private HashMap dtsInfoCache=new HashMap();
		public TypedDimensionFilterDTSInfo getDTSInfo(FLTypedDimensionFilter filter,DimensionalTaxonomy taxonomy
			,FormulaEvalContext context)
			throws FormulaLinkEvaluateException
		{
			TaxonomySet taxonomySet=taxonomy.getTaxonomySet();
			TypedDimensionFilterDTSInfo rv=(TypedDimensionFilterDTSInfo)dtsInfoCache.get(taxonomySet);
			if(rv==null){
				rv=new TypedDimensionFilterDTSInfo(filter,taxonomy,this,context);
				dtsInfoCache.put(taxonomySet,rv);
			}
			return rv;
		}
	}
	
	/**
	 * members is compared by reference against a fact's member declaration, so both must come from
	 * the same taxonomy set.
	 */
	protected static class FilterMemberSet {
		protected ElementDecl[] members;				
		protected ElementDecl[] expDimForOpenCheck;
		
		protected FilterMemberSet(ElementDecl[] members,ElementDecl[] checkDim){
			this.members=members;
			this.expDimForOpenCheck=checkDim;
		}
	}
}
