/*
 * Sets up and applies explicit and typed dimension filters during formula evaluation. setUp runs
 * first for each filter: it checks the dimension and member definitions, parses their XPath parts
 * and stores one parsed-info object in ParsedResourceInfo.infos[0]. accept relies on setUp having
 * run for the same filter, because it reads that object back from the static context. The parsed
 * info builds and caches the data that depends on the taxonomy set, such as resolved dimension and
 * member declarations and a cache of dimension-network lookups. accept returns the facts and
 * tuples that pass, or, with complement set, the ones that fail. It also records the filtered
 * dimensions on the aspect info and on the fact variable being evaluated.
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
 * All methods are static; per-filter state lives in the nested parsed-info classes, not in
 * instances of this class.
 */
public class EVFLDimensionFilter {

	/**
	 * Dispatches on the filter type code: 0 is explicit and 1 is typed. Typed filters and unknown
	 * codes yield null, meaning no variable references; only explicit filters can name a member
	 * through a variable.
	 */
	public static QName[] getEmbeddedRefVarNames(FLDimensionFilter filter, FormulaStaticContext sctx){
		switch (filter.getDimensionFilterType()){
		case 0:
			return getEmbeddedRefVarNames((FLExplicitDimensionFilter)filter, sctx);
		case 1:
			return null;
		default:
			return null;
		}
	}

	/**
	 * Dispatches set-up by filter type; any code other than 0 or 1 leaves info untouched.
	 */
	public static void setUp(FLDimensionFilter filter, ParsedResourceInfo info, FormulaStaticContext sctx) throws FormulaLinkEvaluateException{
		switch (filter.getDimensionFilterType()){
		case 0:
			setUp((FLExplicitDimensionFilter)filter, info, sctx);
			break;
		case 1:
			setUp((FLTypedDimensionFilter)filter, info, sctx);
			break;
		}
	}
	
	public static boolean accept(FLDimensionFilter filter, UserElement ue, FormulaEvalContext resolver){
		return false;
	}
	/**
	 * Dispatches filtering by filter type. daInfo may be null, and an unknown type code returns
	 * null rather than an array.
	 */
	public static UserElement[] accept(FLDimensionFilter filter, UserElement[] uEls, boolean complement, FilteredDimensionAspectInfo daInfo, FormulaEvalContext resolver) throws FormulaLinkEvaluateException, XPathException {
		switch (filter.getDimensionFilterType()){
		case 0:
			return accept((FLExplicitDimensionFilter)filter, uEls, complement, daInfo, resolver);
		case 1:
			return accept((FLTypedDimensionFilter)filter, uEls, complement, daInfo, resolver);
		}
		return null;
	}
	
	/**
	 * Returns the array of the variable names which are referred in the embedded xpath expressions 
	 * of the explicit dimension filter.
	 * @return Returns the array of the variable names which are referred in the embedded xpath  
	 *         expressions of the explicit dimension filter. If no variable is referred , null is returned. 
	 */
	private static QName[] getEmbeddedRefVarNames(FLExplicitDimensionFilter filter, FormulaStaticContext sctx){
		// Only members whose info type is 0 (variable reference) contribute; QName and expression
		// members are skipped. Because the names go into a set, a variable referenced by two
		// members is returned once, and the order is not defined.
		FLMemberModelList mems = filter.getMembers();
		Set refVarNames = new HashSet();
		int memsSize = mems.size(); 
		for(int i = 0; i < memsSize; i++){
			FLMemberModel mem = mems.get(i);
			FLMemberInfo memInfo = mem.getMemberInfo();
			if(memInfo != null){
				//variable reference member
				if(memInfo.getInfoType() == 0){
					QName qn = ((FLMemberVariableType)memInfo).getQName();
					if(qn != null){
						refVarNames.add(qn);
					}
				}
			}
		}
		if(refVarNames.size() == 0){
			return null;
		}
		else{
			return (QName[])refVarNames.toArray(new QName[refVarNames.size()]);
		}
	}
	
	
	/**
	 * Performs required static checking, and creates the parsed info to be used in the dynamic evaluation phase. 
	 * @param filter
	 * @throws FormulaLinkEvaluateException
	 */
	private static void setUp(FLExplicitDimensionFilter filter, ParsedResourceInfo info, FormulaStaticContext sctx) throws FormulaLinkEvaluateException{
		// Fails early with error 1001 if the dimension element or its QName is absent, before any
		// QName expression is built from it.
		staticCheckDimensionFilter(filter);
		
		//Get the dimension QName (without F&L evaluation)
		FLQNameInfo dimQNameInfo = FormulaUtils.getQNameInfo(filter, filter.getDimension());
		// makeQNameExpr yields a parsed ItemIteratorExpr when the dimension is given as an
		// expression and a QName when it is fixed; the rest of set-up and the accept phase branch
		// on which of the two came back.
		Object dimQNameExpr = FLResourceBase.makeQNameExpr(filter, dimQNameInfo, sctx);
		String filterDimXPath = null;
		if(dimQNameExpr instanceof ItemIteratorExpr){
			FLQNameExpression qne = (FLQNameExpression)dimQNameInfo;
			// The raw expression text is kept only so that later XPath errors can quote it.
			filterDimXPath = qne.getExpression();
		}
		
		//Members Checking
		FLMemberModelList mems = filter.getMembers();
		int memsSize=mems.size();
		for(int i=0; i < memsSize;i++){
			FLMemberModel memModel = mems.get(i);
			
			FLAxisInfo axisInfo = memModel.getAxis();
			FLLinkroleInfo linkRoleInfo = memModel.getLinkrole();
			FLArcroleInfo arcroleInfo = memModel.getArcrole();
			
			//-(E) axis, linkrole and arcrole must be all specified or all omitted.
			if(!((axisInfo!=null && linkRoleInfo!=null && arcroleInfo!=null) 
					|| (axisInfo==null && linkRoleInfo==null && arcroleInfo==null))){
				
				// The rule breach is raised as invalid-formula code 1300 and wrapped in evaluation
				// error 1005, whose message is the inner description.
				InvalidFormulaException ife = new InvalidFormulaException(1300,
						new Object[]{FormulaUtils.getResourceLocLabel(filter)},
						new Object[]{filter.getDefinitionLocatorId(), filter.getOwnerLinkbase().getSystemId()});
				
				throw new FormulaLinkEvaluateException(1005, 
						new Object[]{ife.getDescription()} ,   new Object[]{ife});
			}
		
			//-(E) member QNameがないメンバー定義がある。
			FLMemberInfo memInfo = memModel.getMemberInfo();
			// Member info types are 0 for a variable reference, 1 for a fixed QName and 2 for a
			// QName expression; types 0 and 1 must carry a QName, while expression members are
			// checked when they are parsed.
			if(memInfo == null){
        		String msg = MessageCreator.getMessage("EDF_NoMemberQName", 
        				new Object[]{FormulaUtils.getResourceLocLabel(filter)});
				throw new FormulaLinkEvaluateException(1001, 
						new Object[]{msg} ,   null);
			}
			else{
				//not an expression member
				if(memInfo.getInfoType() != 2){
					
					QName mbrQN=null;
					if(memInfo.getInfoType() == 0){
						mbrQN = ((FLMemberVariableType)memInfo).getQName();
					}
					else if(memInfo.getInfoType() == 1){
						mbrQN = ((FLMemberQNameType)memInfo).getQName();
					}
					
					// A type-0 or type-1 member with a null QName gets the same 1001 error as a
					// member with no info at all; any other non-expression type code also leaves
					// mbrQN null and fails here.
					if(mbrQN == null){
		        		String msg = MessageCreator.getMessage("EDF_NoMemberQName", 
		        				new Object[]{FormulaUtils.getResourceLocLabel(filter)});
						throw new FormulaLinkEvaluateException(1001, 
								new Object[]{msg} ,   null);
					}
				}
			}
		}
		
		
		//Separate members into three groups 
		//   1. QName members
		//   2. variable reference members
		//   3. QName expression members
		//
		List fixedFilterMemAtomicQNameList = new ArrayList();
		List exprFilterMemXPathList = new ArrayList();
		List exprFilterMemList = new ArrayList();
		List refVarFilterMemQNameList = new ArrayList();
		List fixedFilterMemModelList = new ArrayList();
		List refVarFilterMemModelList = new ArrayList();
		List exprFilterMemModelList = new ArrayList();

		// This pass can assume every member passed the checks above. Each member goes into one
		// group, and its model goes into the matching model list in the same branch, so index i of
		// a model array lines up with index i of its QName, expression or XPath array.
		for(int i=0; i < memsSize;i++){
			FLMemberModel memModel = mems.get(i);
			FLMemberInfo memInfo = memModel.getMemberInfo();
			if(memInfo == null){
				continue;
			}
			switch (memInfo.getInfoType()){
			case 0:
				refVarFilterMemQNameList.add(((FLMemberVariableType)memInfo).getQName());
				refVarFilterMemModelList.add(memModel);
				break;
			case 1: 
				// Converting to AtomicQNameValue here turns an invalid member QName into an
				// evaluation error at set-up time rather than during filtering.
				AtomicQNameValue memAQN = createAtomicQNameValue(filter, ((FLMemberQNameType)memInfo).getQName());
				fixedFilterMemAtomicQNameList.add(memAQN);
				fixedFilterMemModelList.add(memModel);
				break;
			case 2:
				String memXPath = ((FLMemberQNameExpression)memInfo).getExpression();
				//parse the xpath now
				try{
					// Parsing here makes a syntax error in a member expression fail set-up,
					// reported with the expression text; the parsed form is reused for every item
					// at accept time.
					ItemIteratorExpr expr = FLResourceBase.parseExpr(filter, memXPath, sctx);
					exprFilterMemXPathList.add(memXPath);
					exprFilterMemList.add(expr);
					exprFilterMemModelList.add(memModel);
				}
				catch(XPathParseException xpe){
					throw FormulaUtils.createXPathErrorInFLResource(xpe, filter, memXPath, null, null);
				}
				break;
			}
		}
		
		// Empty groups are stored as null rather than as zero-length arrays; accept tests these
		// fields for null to decide which stages to run.
		AtomicQNameValue[] fixedFilterMemAtomicQNames = null;
		if(fixedFilterMemAtomicQNameList.size() > 0){
			fixedFilterMemAtomicQNames = (AtomicQNameValue[])fixedFilterMemAtomicQNameList.toArray(new AtomicQNameValue[0]);
		}
		
		ItemIteratorExpr[] exprFilterMems = null;
		String[] exprFilterMemXPaths = null;
		if(exprFilterMemList.size() > 0){
			exprFilterMems = (ItemIteratorExpr[])exprFilterMemList.toArray(new ItemIteratorExpr[0]);
			exprFilterMemXPaths = (String[])exprFilterMemXPathList.toArray(new String[0]);
		}
		
		QName[] refVarFilterMemQNames = null;
		if(refVarFilterMemQNameList.size() > 0){
			refVarFilterMemQNames = (QName[])refVarFilterMemQNameList.toArray(new QName[0]);
		}
		
		AtomicQNameValue fixedFilterDimAtomicQName = null;
		ItemIteratorExpr  exprFilterDim = null;
		String exprFilterDimXPath = null;
		QName fixedFilterDimQName = null;
		if(dimQNameExpr instanceof ItemIteratorExpr){
			exprFilterDim = (ItemIteratorExpr)dimQNameExpr;
			exprFilterDimXPath = filterDimXPath;
		}
		else{
			fixedFilterDimQName = (QName)dimQNameExpr;
			fixedFilterDimAtomicQName = createAtomicQNameValue(filter, fixedFilterDimQName);
		}
		
		
		
		// Unlike the value arrays, the three model arrays are always non-null, though they may be
		// empty.
		FLMemberModel[] refVarFilterMemModels = (FLMemberModel[])refVarFilterMemModelList.toArray(new FLMemberModel[0]);
		FLMemberModel[] fixedFilterMemModels = (FLMemberModel[])fixedFilterMemModelList.toArray(new FLMemberModel[0]);
		FLMemberModel[] exprFilterMemModels = (FLMemberModel[])exprFilterMemModelList.toArray(new FLMemberModel[0]);

		//All static information has been parsed and stored, and wrapped 
		//into FLExplicitDimensionFilterParsedInfo, then push it in the ParsedResourceInfo.
		FLExplicitDimensionFilterParsedInfo staticInfo = new FLExplicitDimensionFilterParsedInfo();
		// info.infos is replaced by a one-element array before the fields are filled; accept reads
		// element 0 of it.
		info.infos = new Object[]{staticInfo};
		staticInfo.fixedFilterDimAtomicQName = fixedFilterDimAtomicQName;
		staticInfo.fixedFilterDimQName = fixedFilterDimQName;
		staticInfo.exprFilterDim = exprFilterDim;
		staticInfo.exprFilterDimXPath = exprFilterDimXPath;
		staticInfo.fixedFilterMemAtomicQNames = fixedFilterMemAtomicQNames;
		staticInfo.fixedFilterMemModels = fixedFilterMemModels;
		staticInfo.exprFilterMems = exprFilterMems;
		staticInfo.exprFilterMemXPaths = exprFilterMemXPaths;
		staticInfo.exprFilterMemModels = exprFilterMemModels;
		staticInfo.refVarFilterMemQNames = refVarFilterMemQNames;
		staticInfo.refVarFilterMemModels = refVarFilterMemModels;
	}
	

	/**
	 * Filters in up to three stages. With a fixed dimension, fixed QName members are first matched
	 * against a member set precomputed for the DTS. Then variable-reference members are resolved
	 * once for the whole batch. Each stage hands the items it cannot settle to the next stage
	 * through a remainder list. What is left, and every item when the dimension comes from an
	 * expression, is checked one by one. Example: complement false, fixed member set {M1}, an
	 * expression member also present, items A (M1), B (M2) and C (no value): A is accepted in
	 * stage one, then C is dropped and B is tested against the expression member.
	 */
	private static UserElement[] accept(FLExplicitDimensionFilter filter, UserElement[] uEls, boolean complement, FilteredDimensionAspectInfo daInfo, FormulaEvalContext resolver) throws FormulaLinkEvaluateException, XPathException{

		if(daInfo != null){
			// Marks the aspect info as coming from an explicit filter; setFilteredAxis below adds
			// each dimension QName the filter used.
			daInfo.setExplcit();
		}
		
		UserElement[] outUes = uEls;
		
		//All static information have already been parsed when setUp() is called.
		ParsedResourceInfo staticInfoOfFilter = resolver.getStaticContext().getParsedResourceInfo(filter);
		FLExplicitDimensionFilterParsedInfo staticInfo = (FLExplicitDimensionFilterParsedInfo)staticInfoOfFilter.infos[0];
		
		// The input instance supplies the dimensional taxonomy and the dimension defaults. In
		// multi-instance mode it is the owner of the first element, so uEls must be non-empty
		// there, and that instance's taxonomy is used for all elements.
		InputInstance ii = null;
		if(resolver.singleInstanceMode()){
			//For 1:1 formula (which involves only one instance)
			ii = resolver.getStdInputInstance();
		}
		else{
			//For 2:1 formula
			ii = resolver.getInputInstance(uEls[0].getOwnerInstance());
		}
		
		//Get the dimensional taxonomy result for this filter, each related taxonomy set
		//will have its own result, which are stored in the "staticInfo"
		DimensionalTaxonomy dtaxo = ii.getDimensionalTaxonomy();
		// getDTSInfo builds this object once per taxonomy set and reuses it; building it resolves
		// the fixed dimension and throws if that QName is not an explicit dimension in the DTS.
		ExplicitDimensionFilterDTSInfo dsi = staticInfo.getDTSInfo(filter, dtaxo, resolver);
		
		ElementDecl[] fixedExplicitlyDefinedDomainMemberEDs = dsi.fixedExplicitlyDefinedDomainMemberEds;
		HashMap filterMemberNetworkCache = dsi.filterMemberNetworkCache;
		
		//get the dimension used for this filter
		// 1. fixed dimension qname
		// or 2. dimension qname expression used to determine the dimension qname for each item.
		boolean fixedFilterDimMode = false;
		ElementDecl dimED = null;
		// Fixed mode is signalled by the atomic dimension QName, which setUp sets only when the
		// dimension was given as a plain QName; otherwise dimED stays null here and is resolved
		// for each item.
		if(staticInfo.fixedFilterDimAtomicQName != null){
			//1. fixed dimension qname
			QName fixedFilterDimQName = staticInfo.fixedFilterDimQName;
			dimED = dsi.fixedFilterDimEd;
			fixedFilterDimMode = true;
			if(daInfo != null){
				daInfo.setFilteredAxis(fixedFilterDimQName);
			}
			// Registers the fixed dimension on the current fact variable once per call, not once
			// per item.
			setCoveringDimensionAspect(filter, fixedFilterDimQName, resolver);
		}
		
		List filterMatchedUes = new ArrayList();

		// Each flag mirrors a null test on an array that setUp fills, so a flag is true only when
		// that member group has at least one entry.
		boolean hasFixedFilterMem = false;
		if(staticInfo.fixedFilterMemAtomicQNames != null){
			hasFixedFilterMem = true;
		}
		
		boolean hasExprFilterMem = false;
		if(staticInfo.exprFilterMems != null){
			hasExprFilterMem = true;
		}
		
		boolean hasRefVarFilterMem = false;
		if(staticInfo.refVarFilterMemQNames != null){
			hasRefVarFilterMem = true;
		}
		
		if(fixedFilterDimMode){
			AtomicQNameValue fixedFilterDimAQNameValue = staticInfo.fixedFilterDimAtomicQName;
			ElementDecl fixedFilterDimED = dsi.fixedFilterDimEd;
			
			if(hasFixedFilterMem){
				
				//filter the items by dimension and fixed filter members
				List unFilteredByFixedListMem = null;
				// A remainder list is created only when a later stage exists. Passing null tells
				// acceptWithFilterMemberSet to settle unmatched items itself, and this method can
				// then return straight away.
				if(hasExprFilterMem || hasRefVarFilterMem){
					unFilteredByFixedListMem = new ArrayList();
				}

				// dsi.fixedFilterMemSet is non-null here because the DTS info computes it whenever
				// both a fixed dimension and fixed members exist.
				acceptWithFilterMemberSet(filter, outUes, complement, dsi.fixedFilterDimEd, 
						dsi.fixedFilterMemSet, filterMatchedUes, unFilteredByFixedListMem, resolver);

				if(unFilteredByFixedListMem == null){
					//No further filter. 
					if(uEls.length == filterMatchedUes.size()){
						return uEls;
					}
					else{
						return (UserElement[])filterMatchedUes.toArray(new UserElement[filterMatchedUes.size()]);
					}
				}
				
				// Only the remainder moves on; elements already accepted stay in filterMatchedUes,
				// and later stages only add to it.
				outUes = (UserElement[])unFilteredByFixedListMem.toArray(new UserElement[unFilteredByFixedListMem.size()]);
			}
			

			if(hasRefVarFilterMem){
				//filter the items by dimension and variable reference filter members

				//get variable references bound to the members in this filter
				ElementDecl[] refVarFilterMemEDs = null;
				{
					// With a fixed dimension, a variable's fact gives the same member for every
					// item, so each referenced variable is resolved once here. A variable with no
					// fact, or a fact with no value for the dimension, throws.
					QName[] refVarQN = staticInfo.refVarFilterMemQNames;
					refVarFilterMemEDs = new ElementDecl[refVarQN.length];
					int refVarQNLen = refVarQN.length;
					for(int index = 0; index < refVarQNLen; index++){
						refVarFilterMemEDs[index] = getFilterMemberFromVariable(filter, fixedFilterDimED, refVarQN[index], resolver);
					}
				}

				// fixedFilterDimAQNameValue is passed so that getFilterMemberSet does not rebuild
				// it; the null memberAQNs argument makes it derive member QNames from the resolved
				// declarations.
				FilterMemberSet filteredMembersByVarRef = getFilterMemberSet(filter, fixedFilterDimAQNameValue, fixedFilterDimED,
						staticInfo.refVarFilterMemModels, null, refVarFilterMemEDs, 
						fixedExplicitlyDefinedDomainMemberEDs, filterMemberNetworkCache, dtaxo);
				
				List unFilteredByVarRefFilterMem = null;
				if(hasExprFilterMem){
					unFilteredByVarRefFilterMem = new ArrayList();
				}
				acceptWithFilterMemberSet(filter, outUes, complement, fixedFilterDimED, 
						filteredMembersByVarRef, filterMatchedUes, unFilteredByVarRefFilterMem, resolver);
				
				if(unFilteredByVarRefFilterMem == null){
					//No further filter. 
					if(uEls.length == filterMatchedUes.size()){
						return uEls;
					}
					else{
						return (UserElement[])filterMatchedUes.toArray(new UserElement[filterMatchedUes.size()]);
					}
				}
				
				outUes = (UserElement[])unFilteredByVarRefFilterMem.toArray(new UserElement[unFilteredByVarRefFilterMem.size()]);
			}
		}
		
		//the remaining members are decided for each item
		boolean noFilterMembers = filter.getMembers().size() == 0;
		int outUesLen = outUes.length;
		// In fixed mode this loop sees only the remainder from the earlier stages; in expression
		// mode it sees every element.
		for(int ueIndex = 0; ueIndex < outUesLen; ueIndex++){
			UserElement ue = outUes[ueIndex];
			
			//tuple
			if(ue.getElementType() == 4){
				if(complement){
					filterMatchedUes.add(ue);
				}
				continue;
			}
			
			//It's an Item
			Item item = (Item)outUes[ueIndex];
			
			//-(E) non identifiable item is always pass.  (items with null context entity.)
			if(FormulaUtils.getIdentifier(item, resolver) == null){
				if(complement){
					filterMatchedUes.add(ue);
				}
				continue;
			}
			
			// itemDM is built only when the dimension comes from an expression; in fixed mode it
			// stays null and getFilterMemberFromExpr builds its own node.
			Node itemDM = null;
			if(!fixedFilterDimMode){
				//2. the dimension qname is evaluated for each item
				if(resolver.singleInstanceMode()){
					itemDM = resolver.getStdInputXPath2DataModelManager().getXPath2DataModel(ue);
				}
				else{
					itemDM = resolver.getInputInstance(ue.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(ue);
				}
				
				QName testQName = null;
				try{
					// The dimension expression runs with the item as context and must yield
					// exactly one QName. Zero or several QNames, or an XPath failure, abort the
					// whole call with an error that names the expression.
					QName[] qns = FLResourceBase.resolveQNamesExpr(filter, staticInfo.exprFilterDim, itemDM, resolver);
					if(qns == null || qns.length == 0){
						throw FormulaUtils.createXPathFailToGetQNameError(filter, staticInfo.exprFilterDimXPath);
					}
					if(qns.length > 1){
						throw FormulaUtils.createXPathFailToGetSingleQNameError(filter, staticInfo.exprFilterDimXPath);
					}
					testQName = qns[0];
				}
				catch(XPathException xpe){
					throw FormulaUtils.createXPathErrorInFLResource(xpe, filter, staticInfo.exprFilterDimXPath, null, resolver);
				}
				
				try{
					// Throws when the QName is not an explicit dimension in the DTS.
					dimED = getExplicitDimensionName(filter, testQName, dtaxo, resolver);
				}
				catch(FormulaLinkEvaluateException fee){
					// In single-instance mode an invalid dimension is fatal. Otherwise it is
					// reported, evaluation goes on, and the item counts as not matching, so it
					// passes only under complement.
					if(resolver.singleInstanceMode()){
						throw fee;
					}
					resolver.getErrorReporter().error(fee);
					if(complement){
						filterMatchedUes.add(ue);
					}
					continue;
				}
				
				// Each item may name a different dimension, so one call can add several dimension
				// QNames to the aspect info and the fact variable.
				if(daInfo != null){
					daInfo.setFilteredAxis(testQName);
				}
				setCoveringDimensionAspect(filter, testQName, resolver);
			}
			
			// The item's value is its context's explicit member for the dimension, or the
			// instance's default member when the context has none; the item is treated as lacking
			// the dimension only when both are absent.
			ElementDecl explicitDimMemED = getFactExplicitDomainValueWithDefault(item, dimED, resolver);
			if(explicitDimMemED == null){
				//no dim value
				if(complement){
					filterMatchedUes.add(ue);
				}
				continue;
			}
			
			// The per-DTS domain list exists only for a fixed dimension; in expression mode it is
			// looked up for each item's dimension.
			ElementDecl[] domainMemEDs = fixedExplicitlyDefinedDomainMemberEDs;
			if(domainMemEDs == null){
				domainMemEDs = FLXWandUtils.getExplicitDomainMemberEds(dtaxo, dimED);
			}
			
			if(noFilterMembers){
				//dim of the item is treated as "member in"
				if(!complement){
					filterMatchedUes.add(ue);
				}
				continue;
			}
			
			// In fixed mode the fixed and variable-reference groups were already applied to the
			// batch, so only expression members are left for these items.
			if(!fixedFilterDimMode){
				
				if(hasFixedFilterMem){
					// The member set is rebuilt for each item because the dimension can differ
					// between items; network lookups still go through filterMemberNetworkCache, so
					// a repeated dimension-member-network combination costs one lookup per DTS.
					ElementDecl[] testMemDecls = getFilterMemberSet(filter, null, dimED,
							staticInfo.fixedFilterMemModels, staticInfo.fixedFilterMemAtomicQNames,
							dsi.fixedFilterMemEds, domainMemEDs, filterMemberNetworkCache, dtaxo).members;
					boolean memMatched = false;
					// Matching is by reference, so the item's member and a filter member must be
					// the same ElementDecl object from the taxonomy set.
					for(int memberEdIter = 0, memberEdIterLen = testMemDecls.length; memberEdIter < memberEdIterLen; memberEdIter++){
						if(testMemDecls[memberEdIter] == explicitDimMemED){
							memMatched = true;
							break;
						}
					}
					// A match in any member group accepts the item and skips the remaining groups;
					// only an item that matches none reaches the complement branch at the end.
					if(memMatched){
						if(!complement){
							filterMatchedUes.add(ue);
						}
						continue;
					}
				}

				if(hasRefVarFilterMem){
					//ref var mem
					ElementDecl[] refVarFilterMemEDs = null;
					{
						QName[] refVarQN = staticInfo.refVarFilterMemQNames;
						refVarFilterMemEDs = new ElementDecl[refVarQN.length];
						int refVarQNLen = refVarQN.length;
						for(int index = 0; index < refVarQNLen; index++){
							// Unlike in fixed mode, the variables are resolved again for each
							// item, against that item's dimension.
							refVarFilterMemEDs[index] = getFilterMemberFromVariable(filter, dimED, refVarQN[index], resolver);
						}
					}
					ElementDecl[] testMemDecls = getFilterMemberSet(filter, null, dimED,
						staticInfo.refVarFilterMemModels, null, refVarFilterMemEDs, domainMemEDs,
						filterMemberNetworkCache, dtaxo).members;
					boolean memMatched = false;
					for(int memberEdIter = 0, memberEdIterLen = testMemDecls.length; memberEdIter < memberEdIterLen; memberEdIter++){
						if(testMemDecls[memberEdIter] == explicitDimMemED){
							memMatched = true;
							break;
						}
					}
					if(memMatched){
						if(!complement){
							filterMatchedUes.add(ue);
						}
						continue;
					}
				}
			}
			
			if(hasExprFilterMem){
				//eval expr dim members
				ElementDecl[] exprFilterMemEDs = null;
				{
					ItemIteratorExpr[] exprfms = staticInfo.exprFilterMems;
					String[] exprfMemXPaths = staticInfo.exprFilterMemXPaths;
					exprFilterMemEDs = new ElementDecl[exprfms.length];
					int exprfmsLen = exprfms.length;
					for(int index = 0; index < exprfmsLen; index++){
						// Expression members run with the current item as context, so each item
						// may select a different member. A QName that names no declaration yields
						// null, which getFilterMemberSet skips as a NONE member.
						exprFilterMemEDs[index] = getFilterMemberFromExpr(filter, item, itemDM, dimED, exprfms[index], exprfMemXPaths[index], ii, resolver);
					}
				}
				
				ElementDecl[] testMemDecls = getFilterMemberSet(filter, null, dimED,
					staticInfo.exprFilterMemModels, null, exprFilterMemEDs, domainMemEDs, 
					filterMemberNetworkCache, dtaxo).members;
				boolean memMatched = false;
				for(int memberEdIter = 0, memberEdIterLen = testMemDecls.length; memberEdIter < memberEdIterLen; memberEdIter++){
					if(testMemDecls[memberEdIter] == explicitDimMemED){
						memMatched = true;
						break;
					}
				}
				if(memMatched){
					if(!complement){
						filterMatchedUes.add(ue);
					}
					continue;
				}
			}
			
			//not matched to any filter member
			if(complement){
				filterMatchedUes.add(ue);
			}
		}
		
		// Every element is added at most once across all stages, so equal counts mean that all
		// passed, and the input array itself is returned.
		if(uEls.length == filterMatchedUes.size()){
			return uEls;
		}
		return (UserElement[])filterMatchedUes.toArray(new UserElement[filterMatchedUes.size()]);
	}
	
	/**
	 * Accepts elements by given FilterMemberSet.
	 * @param filter
	 * @param uEls
	 * @param complement
	 * @param fixedFilterDimED
	 * @param fixedFilterMemSet
	 * @param filterMatchedUes
	 * @param remainedUes
	 * @param resolver
	 * @throws FormulaLinkEvaluateException
	 */
	private static void acceptWithFilterMemberSet(FLExplicitDimensionFilter filter, UserElement[] uEls, boolean complement,
			ElementDecl fixedFilterDimED, FilterMemberSet fixedFilterMemSet,
			List<UserElement> filterMatchedUes, List<UserElement> remainedUes, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
		// Sends each element to the result, to remainedUes (the next stage), or drops it. Tuples,
		// items without an identifier and items with no dimension value go to the result under
		// complement and to remainedUes otherwise. A matched item goes to the result unless
		// complement is set, in which case it is dropped. An unmatched item goes to remainedUes
		// when that list exists, and otherwise to the result only under complement. Example:
		// complement true with a remainder list, X matching, Y not and T a tuple: X is dropped, Y
		// moves on and T is accepted.
		ElementDecl[] fixedFilterMemDecls = fixedFilterMemSet.members;
		ElementDecl[] fixedFilterExpDchecks = fixedFilterMemSet.expDimForOpenCheck;
		
		// allMemsHasNoNone is true only when the filter defines no members at all; membership is
		// then not tested, and having a dimension value is enough.
		boolean allMemsHasNoNone = filter.getMembers().size() == 0;
		List resultList = filterMatchedUes;

		for(int index = 0, len = uEls.length; index < len; index++){
			UserElement ue = uEls[index];
			//tuple
			if(ue.getElementType() == 4){
				if(complement){
					resultList.add(ue);
				}
				else if(remainedUes != null){
					remainedUes.add(ue);
				}
				continue;
			}
			
			Item item = (Item)uEls[index];

			//-(E) non identifiable item is always pass.  (items with null context entity.)
			if(FormulaUtils.getIdentifier(item, resolver) == null){
				if(complement){
					resultList.add(ue);
				}
				else if(remainedUes != null){
					remainedUes.add(ue);
				}
				continue;
			}

			boolean memMis =false;


			ElementDecl fixedFilterDimValED = getFactExplicitDomainValueWithDefault(item, fixedFilterDimED, resolver);

			if(fixedFilterDimValED == null){
				//no dim value
				if(complement){
					resultList.add(ue);
				}
				else if(remainedUes != null){
					remainedUes.add(ue);
				}
				continue;
			}

			if(!allMemsHasNoNone){
				for(int memberEdIter=0,memberEdIterLen= fixedFilterMemDecls.length;
				memberEdIter < memberEdIterLen; memberEdIter++){
					if(fixedFilterMemDecls[memberEdIter] == fixedFilterDimValED){
						memMis = true;
						break;
					}
				}

				if(memMis){
					if(!complement){
						resultList.add(ue);
					}
					continue;
				}		



				else{
					if(remainedUes != null){
						remainedUes.add(ue);
					}
					else if(complement){
						resultList.add(ue);
					}
					continue;
				}
			}
			else{
				//dim of the item is treated as "member in"
				if(!complement){
					resultList.add(ue);
				}
				else if(remainedUes != null){
					remainedUes.add(ue);
				}
			}
		}
	}
		
	
	/**
	 * Returns a member expected by the given variable.
	 * @param fixedFilterDimED the explicit dimension item element declaration corresponding to the filter, which is also indicated by the given variable. 
	 * @return the member expected by the filter member variable.
	 */
	private static ElementDecl getFilterMemberFromVariable(FLExplicitDimensionFilter filter, ElementDecl fixedFilterDimED, QName varQN, FormulaEvalContext resolver) throws FormulaLinkEvaluateException, XPathException{

		//get the value.
		Item[] itemVal = XPath2Utils.variant2factItems(FormulaUtils.getVariableValue(varQN, filter, resolver));

		//more than one fact is reported, and the first one is used.
		Item contextItem = null;
		if(itemVal.length != 0){
			if(itemVal.length > 1){
				String msg = MessageCreator.getMessage("CMN_VariableHasMultipleFacts", 
						new Object[]{varQN, FormulaUtils.getResourceLocLabel(filter)});
				
				InvalidFormulaException ife = new InvalidFormulaException(1307,
						new Object[]{msg},
						new Object[]{varQN.getNamespaceURI(), varQN.getLocalName(), filter.getDefinitionLocatorId(), filter.getOwnerLinkbase().getSystemId()});
				FormulaLinkEvaluateException fee = new FormulaLinkEvaluateException(1005, 
							new Object[]{ife.getDescription()} ,   new Object[]{ife});
				// The multiple-fact error is reported, not thrown, so filtering goes on.
				resolver.getErrorReporter().error(fee);
			}
			contextItem = itemVal[0];
		}
		// An empty variable value throws error 1304, wrapped in 1005.
		if(contextItem == null){
			String msg = MessageCreator.getMessage("CMN_VariableHasNoItems", 
					new Object[]{varQN.toString(), FormulaUtils.getResourceLocLabel(filter)});
			InvalidFormulaException ife = new InvalidFormulaException(1304,
					new Object[]{msg},
					new Object[]{varQN.getNamespaceURI(), varQN.getLocalName(), filter.getDefinitionLocatorId(), filter.getOwnerLinkbase().getSystemId()});
			FormulaLinkEvaluateException fee = new FormulaLinkEvaluateException(1005, 
						new Object[]{ife.getDescription()} ,   new Object[]{ife});
			throw fee;
		}

		ElementDecl memED = null;
		// The member is read only from a fact that has a context. A fact without one, or one whose
		// context and instance default give no member for the dimension, throws error 1301 naming
		// the fact's element, the variable and the filter.
		if(!(FormulaUtils.getContext(contextItem, resolver)==null)){
			memED = getFactExplicitDomainValueWithDefault(contextItem, fixedFilterDimED, resolver);
		}
		if(memED == null){
			String msg = MessageCreator.getMessage("EDF_ItemHasNoMember", 
					new Object[]{
					contextItem.getElementDecl().toString(),
					varQN.toString(),
					FormulaUtils.getResourceLocLabel(filter)});
			InvalidFormulaException ife = new InvalidFormulaException(1301,
					new Object[]{msg},
					new Object[]{contextItem, varQN.getNamespaceURI(), varQN.getLocalName(), fixedFilterDimED.getNamespace(), fixedFilterDimED.getName(), 
					filter.getDefinitionLocatorId(), filter.getOwnerLinkbase().getSystemId()});

			FormulaLinkEvaluateException fee = new FormulaLinkEvaluateException(1005, 
					new Object[]{ife.getDescription()} ,   new Object[]{ife});
			throw fee;
		}
		return memED;
	}
	
	/**
	 * Resolves an expression member for one item. The expression runs with the item's data-model
	 * node as context and must give exactly one QName, which is looked up in the target instance's
	 * taxonomy set. A QName with a null namespace or local name, or one with no declaration, gives
	 * null.
	 */
	private static ElementDecl getFilterMemberFromExpr(FLExplicitDimensionFilter filter, Item item, Node itemDM, ElementDecl dimED, ItemIteratorExpr iterExpr, String exprXPath, InputInstance ii, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{

		QName qn = null;
		
		if(itemDM == null){
			// In fixed-dimension mode the caller passes no node, so it is built here from the
			// item's input instance.
			itemDM = ii.getXPath2DataModelManager().getXPath2DataModel(item);
		}
		try{
			QName[] qns = FLResourceBase.resolveQNamesExpr(filter, iterExpr, itemDM, resolver);
			if(qns == null || qns.length == 0){
	        	throw FormulaUtils.createXPathFailToGetQNameError(filter,exprXPath);
			}
			if(qns.length > 1){
	        	throw FormulaUtils.createXPathFailToGetSingleQNameError(filter,exprXPath);
			}
			
			qn = qns[0];
			
		}
		catch(XPathException xpe){
			throw FormulaUtils.createXPathErrorInFLResource(xpe, filter, exprXPath, null, resolver);
		}
		
		
		ElementDecl memED = null;
		if(qn.getNamespaceURI() != null && qn.getLocalName()!=null){
			memED = ii.getTargetInstance().getTaxonomySet().getElementDecl(qn.getNamespaceURI(), qn.getLocalName());
		}
		return memED;
	}

	
	/**
	 * Expands member models into the set of member declarations the filter accepts for one
	 * dimension. memberDecls lines up with fmModels index by index, and so does memberAQNs when
	 * given. A null declaration is a NONE member and is skipped. A member without an axis is kept
	 * if it is one of the dimension's explicit domain members or if canHaveOtherDomain holds for
	 * the dimension. A member with an axis is expanded through the dimension network. The union is
	 * returned without order or duplicates.
	 */
	private static FilterMemberSet getFilterMemberSet(FLExplicitDimensionFilter filter, AtomicQNameValue dimAQN, ElementDecl dimED, 
			FLMemberModel[] fmModels, AtomicQNameValue[] memberAQNs, ElementDecl[] memberDecls, ElementDecl[] domainMemEDs, HashMap filterMemberNetworkCache, DimensionalTaxonomy dtaxo) throws FormulaLinkEvaluateException{
		Set uniqueFilterMembers = new HashSet();
		
		for(int index = 0, len=fmModels.length; index < len; index++){
			FLMemberModel fmMod = fmModels[index];
			if(memberDecls[index] == null){
				//ignore NONE member.
				continue;
			}
			
			// Domain members are looked up lazily, and only when at least one member is not NONE.
			if(domainMemEDs == null){
				domainMemEDs = FLXWandUtils.getExplicitDomainMemberEds(dtaxo, dimED);
			}
			
			FLAxisInfo axis = fmMod.getAxis();
			if(axis == null){
				//no axis: the member itself is used.

				ElementDecl fixedFilterConstantMemED = null;
				for(int inEdIndex = 0, 
					inEdTotal=domainMemEDs.length; inEdIndex < inEdTotal; inEdIndex++){
					if(memberDecls[index] == domainMemEDs[inEdIndex]){
						fixedFilterConstantMemED = domainMemEDs[inEdIndex];
						break;
					}
				}

				//the member is not one of the explicitly defined domain members
				if(fixedFilterConstantMemED == null){
					if(FLXWandUtils.canHaveOtherDomain(dtaxo, dimED)){
						uniqueFilterMembers.add(memberDecls[index]);
					}
				}
				else{
					uniqueFilterMembers.add(memberDecls[index]);
				}

				continue;
			}
			
			
			String dimAxisName = axis.getValue();
			String linkRoleName = fmMod.getLinkrole().getValue(); 
			String arcRoleName = fmMod.getArcrole().getValue(); 
			
			AtomicQNameValue memberAQName = null;
			if(memberAQNs != null){
				memberAQName = memberAQNs[index];
			}
			// Without a precomputed atomic QName, one is built from the declaration's namespace
			// and name.
			if(memberAQName == null){
				memberAQName = createAtomicQNameValue(filter, memberDecls[index].getNamespace(), memberDecls[index].getName());
			}
			
			// The key joins the dimension, member, linkrole, arcrole and axis strings, so a
			// network result is reused across items and calls when all five match within the same
			// DTS info.
			String netCacheKey = dimED.toString() + memberDecls[index].toString() + linkRoleName + arcRoleName + dimAxisName;

			List members = (List)filterMemberNetworkCache.get(netCacheKey);
			if(members  == null){
				if(dimAQN == null){
					dimAQN = createAtomicQNameValue(filter, dimED.getNamespace(), dimED.getName());
				}
				try{
					// The dimension's atomic QName is built and the network walked only on a cache
					// miss; an XPath failure here is reported as a filter error without expression
					// text.
					members = XBRLFunctionUtils.getDimensionMemberDeclList_Errata(dimAQN, 
							 memberAQName, linkRoleName, arcRoleName, dimAxisName, dtaxo.getTaxonomySet());
				}
				catch(XPathException xpe){
		    		throw FormulaUtils.createXPathErrorInFLResource(xpe, filter, null, null, null);
				}
				
				filterMemberNetworkCache.put(netCacheKey, members);
			}

			// When the filter member is not itself an explicit domain member, its network result
			// is kept only if some declaration in it is a domain member or canHaveOtherDomain
			// holds. Example: the network gives [M, C1, C2] with M outside the domain and C1
			// inside, so all three are added; if none were inside and canHaveOtherDomain were
			// false, the member would add nothing.
			ElementDecl fixedFilterConstantMemED = null;
			for(int inEdIndex = 0, 
				inEdTotal=domainMemEDs.length; inEdIndex < inEdTotal; inEdIndex++){
				if(memberDecls[index] == domainMemEDs[inEdIndex]){
					fixedFilterConstantMemED = domainMemEDs[inEdIndex];
					break;
				}
			}

			//the member is not one of the explicitly defined domain members
			if(fixedFilterConstantMemED == null){
				ElementDecl fixedFilterNodeDomainMem = null;
				for(int memberNodeIter=0, memberNodeIterLen = members.size(); 
					memberNodeIter < memberNodeIterLen; memberNodeIter++){
					ElementDecl testFilterNodeDomainMemDecl = (ElementDecl)(members.get(memberNodeIter));
					boolean inDomain = false;

					for(int inEdIndex = 0, 
							inEdTotal=domainMemEDs.length; inEdIndex < inEdTotal; inEdIndex++){
						if(testFilterNodeDomainMemDecl == domainMemEDs[inEdIndex]){
							inDomain = true;
							break;
						}
					}

					if(inDomain){
						fixedFilterNodeDomainMem = testFilterNodeDomainMemDecl;
						break;
					}
				}

				if(fixedFilterNodeDomainMem == null){
					if(FLXWandUtils.canHaveOtherDomain(dtaxo, dimED)){
						;//
					}
					else{
						//filter member is not in the network.
						continue;
					}
				}
			}
			
			
			// Every declaration from the network is added, including ones outside the domain
			// members; the set drops duplicates where the networks of several members overlap.
			for(int memberNodeIter=0, memberNodeIterLen = members.size(); memberNodeIter < memberNodeIterLen; memberNodeIter++){
				uniqueFilterMembers.add((ElementDecl)members.get(memberNodeIter));
			}

		}
		ElementDecl[] members= (ElementDecl[])uniqueFilterMembers.toArray(new ElementDecl[uniqueFilterMembers.size()]);
		// The open-check part of the result is always null when built by this method.
		return new FilterMemberSet(members, null);
	}
	
	
	/**
	 * Builds the error for a QName that is not an explicit dimension, without throwing it. If
	 * building the atomic QName or the XPath error itself fails, that failure's exception is
	 * returned instead, so callers can throw the result directly.
	 */
	private static FormulaLinkEvaluateException createInvalidExplicitDimensionError(FLExplicitDimensionFilter filter, QName dimQN, FormulaEvalContext resolver){
		FormulaLinkEvaluateException fee = null;
		try{
    		fee = FormulaUtils.createXPathErrorInFLResource(
    				XBRLFunctionUtils.createInvalidExplicitDimensionQNameException(createAtomicQNameValue(filter, dimQN)),
    				filter, null, null, resolver);
		}
		catch(XPathException xpe){
			try{
	    		fee = FormulaUtils.createXPathErrorInFLResource(xpe, filter, null, null, resolver);
			}
			catch(FormulaLinkEvaluateException e){
				fee = e;
			}
		}
		catch(FormulaLinkEvaluateException e){
			fee = e;
		}
		return fee;
	}
	
	
	/**
	 * Maps a dimension QName to its declaration and accepts it only if the DTS's dimension item
	 * set lists it as an explicit dimension. A QName with a null part, an unknown element and a
	 * non-explicit element all throw the same invalid-dimension error.
	 */
	private static ElementDecl getExplicitDimensionName(FLExplicitDimensionFilter filter, QName dimQName, DimensionalTaxonomy dtaxo, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
        
		TaxonomySet filterSetObj = dtaxo.getTaxonomySet();
		ElementDecl fixedFilterDimED = null;
		if(dimQName.getNamespaceURI() != null
			&& dimQName.getLocalName() != null){
			fixedFilterDimED = filterSetObj.getElementDecl(dimQName.getNamespaceURI(), dimQName.getLocalName());
		}
		
		//-(E) オリジナルディメンションがexplicit定義されていること。
		ElementDecl fixedFilterDimNode = null;
		if(fixedFilterDimED != null
			&& dtaxo.getDimensionItemSet().getExplicitDimensionItem(null, fixedFilterDimED) != null){
			fixedFilterDimNode = fixedFilterDimED;
		}
		
		if(fixedFilterDimNode == null){
			//dimQN does not exist in DTS or not a explicit dimension
			throw createInvalidExplicitDimensionError(filter, dimQName, resolver);
		}
		
		return fixedFilterDimNode;
		
	}
	

	/**
	 * Gives the item's explicit member for the dimension from its context, falling back to the
	 * input instance's default member for that dimension; null means neither exists. The default
	 * comes from the standard input instance in single-instance mode and from the item's own
	 * instance otherwise.
	 */
	private static ElementDecl getFactExplicitDomainValueWithDefault(Item item, ElementDecl dimED, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{

		//Get explicit member using test dimQName. If this is null, check the default member.
		ElementDecl fixedFilterDimValED = resolver.getContextInfo(item.getContext()).getExplicitMember(dimED);
		if(fixedFilterDimValED == null){
			if(resolver.singleInstanceMode()){
				fixedFilterDimValED = resolver.getStdInputInstance().getExplicitDimensionsDefault(dimED);
			}
			else{
				fixedFilterDimValED = resolver.getInputInstance(item.getOwnerInstance()).getExplicitDimensionsDefault(dimED);
			}
		}
		return fixedFilterDimValED;
	}
	
	/**
	 * Typed counterpart of the explicit set-up: checks the dimension, builds the dimension QName
	 * or expression, and parses the optional test expression, storing them all in one parsed-info
	 * object.
	 */
	private static void setUp(FLTypedDimensionFilter filter, ParsedResourceInfo info, FormulaStaticContext sctx) throws FormulaLinkEvaluateException{
		
		staticCheckDimensionFilter(filter);
		
		//Get the dimension QName (without F&L evaluation)
		FLQNameInfo dimQNameInfo = FormulaUtils.getQNameInfo(filter, filter.getDimension());
		Object dimQNameExpr = FLResourceBase.makeQNameExpr(filter, dimQNameInfo, sctx);
		String filterDimXPath = null;
		if(dimQNameExpr instanceof ItemIteratorExpr){
			FLQNameExpression qne = (FLQNameExpression)dimQNameInfo;
			filterDimXPath = qne.getExpression();
		}
		

		
		//Parse the test XPath
		String testXPath = filter.getTest();
		ItemIteratorExpr testXPathExpr = null;
		// A filter without a test accepts any item that has a value for the dimension.
		if(testXPath != null){
			try{
				testXPathExpr = FLResourceBase.parseExpr(filter, testXPath, sctx);
			}
			catch(XPathParseException xpe){
				throw FormulaUtils.createXPathErrorInFLResource(xpe, filter, testXPath, null, null);
			}
		}

		
		//All static information has been parsed and stored, and wrapped 
		//into FLTypedDimensionFilterParsedInfo, then push it in the ParsedResourceInfo.
		FLTypedDimensionFilterParsedInfo staticInfo = new FLTypedDimensionFilterParsedInfo();
		staticInfo.dimQNameExpr = dimQNameExpr;
		staticInfo.dimQNameXPath = filterDimXPath;
		staticInfo.testXPathExpr = testXPathExpr;
		staticInfo.fixedDimEd = null;
		staticInfo.staticResultOfTestXPath = null;
		
		//static evaluation for the test xpath.
		staticInfo.staticResultOfTestXPath = XPath2Utils.getStaticXPathResult(filter, testXPath, sctx);

		
		info.infos = new Object[]{staticInfo};
	}
	
	/**
	 * For each item, finds the typed dimension, fixed or from the expression, takes the typed
	 * value node from the item's context and runs the test with that node's parent as context.
	 * Items without a value, and tuples, pass only under complement. Items whose context cannot be
	 * found are dropped whatever complement says. Unlike the explicit filter, this returns a new
	 * array even when every element passed.
	 */
	private static UserElement[] accept(FLTypedDimensionFilter filter, UserElement[] uEls, boolean complement, FilteredDimensionAspectInfo daInfo, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
		FLTypedDimensionFilterParsedInfo staticInfo = (FLTypedDimensionFilterParsedInfo)resolver.getStaticContext().getParsedResourceInfo(filter).infos[0];
		
		Object dimQNameExpr = staticInfo.dimQNameExpr;
		String filterQNameExprXPath = staticInfo.dimQNameXPath;
		ItemIteratorExpr testXPathExpr = staticInfo.testXPathExpr;
		Boolean staticEvalResultOfTestXPath = staticInfo.staticResultOfTestXPath;
		
		if(daInfo != null){
			daInfo.setTyped();
		}
		
		InstanceAccessor ia = null;
		Map itemByTypedDimMap= null;
		Set targetContexts = null;
		InputInstance ci = null;
		// Only single-instance mode uses the fixed instance accessor and the per-dimension cache
		// map. In multi-instance mode both stay null and caching is off, and uEls must be
		// non-empty because its first element picks the instance.
		if(resolver.singleInstanceMode()){
			ci = resolver.getStdInputInstance();
			ia = ci.getFixedInstanceAccessor();
			itemByTypedDimMap = new HashMap();
		}
		else{
			ci = resolver.getInputInstance(uEls[0].getOwnerInstance());
		}
		
		//Get the dimensional taxonomy for this filter, each related taxonomy set
		//will have its own result, which are stored in the "staticInfo"
		TypedDimensionFilterDTSInfo dsi = staticInfo.getDTSInfo(filter, ci.getDimensionalTaxonomy(), resolver);
		
		
		//get the dimension used for this filter
		// 1. fixed dimension qname
		// or 2. dimension qname expression used to determine the dimension qname for each item.
		ElementDecl fixedDimED = null;
		// A QName here means the dimension was fixed at set-up; dsi.fixedDimEd was resolved when
		// the DTS info was built and would have thrown then if the dimension were invalid.
		if(dimQNameExpr instanceof QName){
			//1. fixed dimension qname
			QName fixedQN = (QName)dimQNameExpr;
			fixedDimED = dsi.fixedDimEd;
			
			if(daInfo != null){
				daInfo.setFilteredAxis(fixedQN);
			}
			setCoveringDimensionAspect(filter, fixedQN, resolver);
		}
		
		List uesAfterFiltering = new ArrayList();
		
		int uesLen =uEls.length;

		for(int ueindex = 0; ueindex < uesLen; ueindex++){
			
			
			UserElement ue = uEls[ueindex];
			
			//tuple
			if(ue.getElementType() == 4){
				if(complement){
					uesAfterFiltering.add(ue);
				}
				continue;
			}
			
			Item item = (Item)uEls[ueindex];

			// testDimED is null only when the dimension comes from an expression, because a fixed
			// dimension is always resolved to a non-null declaration or throws.
			ElementDecl testDimED = fixedDimED;
			if(testDimED == null){
				//dimQNameExpr is ItemIteratorExpr
				Node dm = null;
				if(resolver.singleInstanceMode()){
					dm = resolver.getStdInputXPath2DataModelManager().getXPath2DataModel(ue);
				}
				else{
					dm = resolver.getInputInstance(ue.getOwnerInstance()).
						getXPath2DataModelManager().getXPath2DataModel(ue);
				}
				
				QName testQName = null;
				try{
					QName[] qns = 
						FLResourceBase.resolveQNamesExpr(filter,(ItemIteratorExpr)dimQNameExpr, dm, resolver);
					if(qns == null || qns.length ==  0){
						throw FormulaUtils.createXPathFailToGetQNameError(filter,filterQNameExprXPath);
					}
					else if(qns.length > 1){
						throw FormulaUtils.createXPathFailToGetSingleQNameError(filter,filterQNameExprXPath);
					}
					testQName= qns[0];
				}
				catch(XPathException xpe){
					throw FormulaUtils.createXPathErrorInFLResource(xpe, filter, filterQNameExprXPath, null, resolver);
				}
				
				try{
					// As in the explicit filter, an invalid dimension is fatal only in
					// single-instance mode; otherwise it is reported and the item counts as
					// failing the test.
					testDimED = getTypedDimensionName(filter, testQName, ci.getDimensionalTaxonomy(), resolver);
				}
				catch(FormulaLinkEvaluateException fee){
					if(resolver.singleInstanceMode()){
						throw fee;
					}
					else{
						resolver.getErrorReporter().error(fee);
					}
					if(complement){
						uesAfterFiltering.add(ue);
					}
					continue;
				}

				if(daInfo != null){
					daInfo.setFilteredAxis(testQName);
				}
				setCoveringDimensionAspect(filter, testQName, resolver);
				
			}
			
			Context contxt = FormulaUtils.getContext(item, resolver);
			if(contxt == null){
				continue;
			}
			// The typed dimension's domain value node in the item's context, or null when the
			// context has none.
			Node itemValue = resolver.getContextInfo(contxt).getTypeDomainValue(testDimED);

			if(itemValue==null){
				//This means no typedDomainValue.
				if(complement){
					uesAfterFiltering.add(ue);
				}
				continue;
			}
			else{
				if(testXPathExpr == null){
					//always match
					if(!complement){
						uesAfterFiltering.add(ue);
					}
					continue;
				}
			}

			try{
				
				boolean testResult = false;
				// A statically known test result overrides evaluation for every item.
				if(staticEvalResultOfTestXPath != null){
					testResult = staticEvalResultOfTestXPath.booleanValue();
				}
				else{
					Boolean cachedEvalResult = null;
					Map itemMap = null;
					// Results are cached per dimension and per context, so items that share a
					// context run the test once.
					if(ia != null){
						itemMap = (Map)itemByTypedDimMap.get(testDimED);
						if(itemMap == null){
							itemMap = new HashMap();
							itemByTypedDimMap.put(testDimED, itemMap);
						}
						cachedEvalResult = (Boolean)itemMap.get(contxt);
					}
					if(cachedEvalResult == null){
						// The test runs with the parent of the typed value node as context item,
						// and its result is converted to a boolean.
						ItemIterator tstIter = FLResourceBase.evalExpr(filter, testXPathExpr, itemValue.getParent(), resolver);
						testResult = new ItemIteratorVariant(tstIter).convertToBoolean(resolver).booleanValue();
						if(ia != null){
							// The set of contexts in this call's input is built once, on the first
							// cache fill, from every non-tuple element that has a context.
							if(targetContexts == null){
								//Get all contexts which will be evaluated in this call.
								targetContexts = new HashSet();
								for(int  evalContextIter= 0,evalContextIterLen=uEls.length; evalContextIter < evalContextIterLen;evalContextIter++){
									if(uEls[evalContextIter].getElementType() != 4){
										Context targetContext = ((Item)uEls[evalContextIter]).getContext();
										if(targetContext!=null){
											targetContexts.add(targetContext);
										}
									}
								}
							}
							cachedEvalResult = testResult?Boolean.TRUE:Boolean.FALSE;
							//the result is shared by the contexts having the same typed dimension value
							Set effectTypedDim = ia.getContextsByTypedDimension(testDimED, contxt);
							if(effectTypedDim == null){
								itemMap.put(contxt, cachedEvalResult);
							}
							else{
								Iterator effectTypedDimIter = effectTypedDim.iterator();
								while(effectTypedDimIter.hasNext()){
									Context input_context = (Context)effectTypedDimIter.next();
									if(targetContexts.contains(input_context)){
										itemMap.put(input_context, cachedEvalResult);
									}
								}
							}
						}
					}
					else{
						testResult= cachedEvalResult.booleanValue();
					}
				}
				
				if(testResult){
					if(!complement){
						uesAfterFiltering.add(ue);
					}
				}
				else if(complement){
					uesAfterFiltering.add(ue);
				}
			}
			catch(XPathException xpe){
				// Any XPath failure in the test aborts the call with an error that quotes the test
				// expression.
				throw FormulaUtils.createXPathErrorInFLResource(xpe, filter, filter.getTest(), null, resolver);
			}
		}
		
		UserElement[] resultUEs = (UserElement[])uesAfterFiltering.toArray(new UserElement[uesAfterFiltering.size()]);
		return resultUEs;
	

	}
	
	/**
	 * Typed counterpart of createInvalidExplicitDimensionError, with the same fallbacks when
	 * building the error fails.
	 */
	private static FormulaLinkEvaluateException createInvalidTypedDimensionError(FLTypedDimensionFilter filter, QName dimQN, FormulaEvalContext resolver){
		FormulaLinkEvaluateException fee = null;
		try{
    		fee = FormulaUtils.createXPathErrorInFLResource(
    				XBRLFunctionUtils.createInvalidTypedDimensionQNameException(createAtomicQNameValue(filter, dimQN)),
    				filter, null, null, resolver);
		}
		catch(XPathException xpe){
			try{
	    		fee = FormulaUtils.createXPathErrorInFLResource(xpe, filter, null, null, resolver);
			}
			catch(FormulaLinkEvaluateException e){
				fee = e;
			}
				
		}
		catch(FormulaLinkEvaluateException e){
			fee = e;
		}
		return fee;
	}
	
	/**
	 * Accepts the QName only if its declaration exists and the DTS's dimension item set holds a
	 * typed dimension item for it; otherwise throws the invalid typed dimension error.
	 */
	private static ElementDecl getTypedDimensionName(FLTypedDimensionFilter filter, QName dimQName, DimensionalTaxonomy dtaxo, FormulaEvalContext resolver) throws FormulaLinkEvaluateException{
        
		//get ElementDecl of the typed dimension.
		ElementDecl typedDimension = null;
		if(dimQName.getNamespaceURI() != null && dimQName.getLocalName() != null){
			typedDimension = 
				dtaxo.getTaxonomySet().getElementDecl(dimQName.getNamespaceURI(), dimQName.getLocalName());
		}
		
		
		TypedDimensionItem  typedDimensionDTO = null;
		if(typedDimension != null){
			typedDimensionDTO = dtaxo.getDimensionItemSet().getTypedDimensionItem(typedDimension);
		}
		
		if(typedDimensionDTO == null){
			//dimQN does not exist in DTS or not a typed dimension
			throw createInvalidTypedDimensionError(filter, dimQName, resolver);
		}
		
		return typedDimension;
		
	}
	
	/**
	 * Both a dimension model and its QName info must exist; a missing one gives error 1001 with a
	 * message naming the filter.
	 */
	private static void staticCheckDimensionFilter(FLDimensionFilter filter) throws FormulaLinkEvaluateException{
		
		FLDimensionModel dimInfo = filter.getDimension();
		if(dimInfo == null){
			String msg = MessageCreator.getMessage("DIMF_NoDimModel", 
					new Object[]{FormulaUtils.getResourceLocLabel( filter)});
			throw new FormulaLinkEvaluateException(1001, 
					new Object[]{msg} ,   null);
		}
		FLQNameInfo dimQNameInfo = dimInfo.getQNameInfo();
		if(dimQNameInfo == null){
			String msg = MessageCreator.getMessage("CMN_NoDimQName", 
					new Object[]{FormulaUtils.getResourceLocLabel( filter)});
			throw new FormulaLinkEvaluateException(1001, 
					new Object[]{msg} ,   null);
		}
		
	}

	private static AtomicQNameValue createAtomicQNameValue(FLResource res, QName qn) throws FormulaLinkEvaluateException{
		return createAtomicQNameValue(res, qn.getNamespaceURI(), qn.getLocalName());
	}
	
	/**
	 * Turns a failure to build the XPath QName value into an evaluation error whose message shows
	 * the QName.
	 */
	private static AtomicQNameValue createAtomicQNameValue(FLResource res, String namespaceURI, String localName) throws FormulaLinkEvaluateException{
		AtomicQNameValue aqn = null;
		try{
			aqn = new AtomicQNameValue(localName, namespaceURI);
		}
		catch(XPathException xpe){
			QName qn = new QName(namespaceURI, localName);
			throw FormulaUtils.createXPathErrorInFLResource(xpe, res, null, "Invalid QName:"+qn.toString(), null);
		}
		return aqn;
	}
	

    /**
     * Per-filter result of the typed set-up. dimQNameExpr is a QName for a fixed dimension and an
     * ItemIteratorExpr otherwise, and dimQNameXPath holds the expression text only in the latter
     * case. Data that depends on the DTS is cached per taxonomy set.
     */
    protected static class FLTypedDimensionFilterParsedInfo{
    	
    	protected Object dimQNameExpr;
    	protected String dimQNameXPath;
    	protected ItemIteratorExpr testXPathExpr;
    	protected ElementDecl fixedDimEd;
    	protected Boolean staticResultOfTestXPath;
    	
    	//cache for each DTS
    	private HashMap DTSInfosMap = new HashMap();
    	
    	/**
    	 * Returns the cached DTS info for the taxonomy set, building and storing it on first use;
    	 * if building throws, nothing is stored and the next call tries again.
    	 */
    	public TypedDimensionFilterDTSInfo getDTSInfo(FLTypedDimensionFilter filter, DimensionalTaxonomy dtaxo, FormulaEvalContext resolver)
    		throws FormulaLinkEvaluateException{
    		TaxonomySet key = dtaxo.getTaxonomySet();
    		TypedDimensionFilterDTSInfo v = (TypedDimensionFilterDTSInfo)DTSInfosMap.get(key);
    		if(v != null){
    		}
    		else{
    			v = new TypedDimensionFilterDTSInfo(filter, dtaxo, this, resolver);
    			DTSInfosMap.put(key,v);
    		}
    		return v;
    	}
    }
    
    protected static class TypedDimensionFilterDTSInfo{
    	
		protected ElementDecl fixedDimEd;
    	
    	/**
    	 * Resolves the fixed dimension only when the dimension was given as a QName, and throws if
    	 * it is not a typed dimension in this DTS; with an expression dimension, fixedDimEd stays
    	 * null.
    	 */
    	public TypedDimensionFilterDTSInfo(FLTypedDimensionFilter filter, DimensionalTaxonomy dtaxo, FLTypedDimensionFilterParsedInfo srctMod, FormulaEvalContext resolver)
    		throws FormulaLinkEvaluateException{
			Object dimQNameExpr = srctMod.dimQNameExpr;
			if(dimQNameExpr instanceof QName){

				this.fixedDimEd = getTypedDimensionName(filter, (QName)dimQNameExpr, dtaxo, resolver);
			}
    	}
    }
    
    /**
     * Records the filtered dimension on the aspect info of the fact variable now being evaluated,
     * and also marks it as covered when the filter resource reports cover. Nothing happens when no
     * fact variable is being evaluated or when the filter is not one of its filter resources.
     */
    private static void setCoveringDimensionAspect(FLDimensionFilter filter, QName fixedQN, FormulaEvalContext resolver){
		FLFactVariable fv = resolver.getEvaluatingFactVarialbe();
		if(fv==null){
			//no fact variable is being evaluated
		}
		else{
			EVFilterResource fr = FormulaUtils.getEVFilterResource(fv, filter, resolver.getStaticContext());
			if(fr != null){
				FLVariableSet vs =  resolver.getCurrentVariableSet();
				EVVariableResource vr = resolver.getStaticContext().getVariableSetResource(vs).getEVVariableResource(fv);
				if(fr.isCover()){
					vr.getAspectInfo().setCoveredDimension(fixedQN);
				}
				//register dimension (component) aspect
				vr.getAspectInfo().setFilteredDimensionItemQName(fixedQN);
			}
			
		}
    }
    
    
    
    /**
     * Per-filter result of the explicit set-up. The dimension is either fixedFilterDimQName with
     * its atomic form or exprFilterDim with its text. Member value arrays are null when their
     * group is empty, while the model arrays are never null and align with them by index.
     */
    protected static class FLExplicitDimensionFilterParsedInfo{
    	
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
		
		
    	private HashMap DTSInfosMap = new HashMap();
    	
    	/**
    	 * Returns the cached DTS info for the taxonomy set, building and storing it on first use;
    	 * if building throws, nothing is stored and the next call tries again.
    	 */
    	public ExplicitDimensionFilterDTSInfo getDTSInfo(FLExplicitDimensionFilter filter, DimensionalTaxonomy dtaxo, FormulaEvalContext resolver)
    		throws FormulaLinkEvaluateException{
    		TaxonomySet key = dtaxo.getTaxonomySet();
    		ExplicitDimensionFilterDTSInfo v = (ExplicitDimensionFilterDTSInfo)DTSInfosMap.get(key);
    		if(v != null){
    		}
    		else{
    			v = new ExplicitDimensionFilterDTSInfo(filter, dtaxo, this, resolver);
    			DTSInfosMap.put(key,v);
    		}
    		return v;
    	}
    	
    }
    
    
    protected static class ExplicitDimensionFilterDTSInfo{
    	protected HashMap filterMemberNetworkCache = new HashMap();
		protected ElementDecl fixedFilterDimEd;
		protected ElementDecl[] fixedExplicitlyDefinedDomainMemberEds;
    	protected ElementDecl[] fixedFilterMemEds;
		protected FilterMemberSet fixedFilterMemSet;
		protected boolean invalid = false;
		
    	
    	/**
    	 * Resolves the data that depends only on the DTS. For a fixed dimension, it finds the
    	 * dimension's explicit domain members and its declaration, throwing if it is not an
    	 * explicit dimension. For fixed members, it finds their declarations. When both are fixed,
    	 * it computes the full accepted member set, so accept can filter a whole batch without
    	 * per-item lookups.
    	 */
    	public ExplicitDimensionFilterDTSInfo(FLExplicitDimensionFilter filter, DimensionalTaxonomy dtaxo, FLExplicitDimensionFilterParsedInfo srcMod, FormulaEvalContext resolver)
    		throws FormulaLinkEvaluateException{

    		TaxonomySet filterSetObj = dtaxo.getTaxonomySet();

    		QName fixedFilterDimQName = srcMod.fixedFilterDimQName;
    		AtomicQNameValue[] fixedFilterMemAQN = srcMod.fixedFilterMemAtomicQNames;
    		
    		if(fixedFilterDimQName != null){
    			//-(E) オリジナルディメンションがexplicit定義されていること。
    			this.fixedExplicitlyDefinedDomainMemberEds =
    				FLXWandUtils.getExplicitDomainMemberEds(dtaxo, fixedFilterDimQName.getNamespaceURI(), fixedFilterDimQName.getLocalName());
    			this.fixedFilterDimEd = getExplicitDimensionName(filter, fixedFilterDimQName, dtaxo, resolver);
    		}

    		if(fixedFilterMemAQN != null){

    			// Entries stay null for a QName with a null part or with no declaration in the
    			// DTS; getFilterMemberSet treats such null entries as NONE members and skips them.
    			this.fixedFilterMemEds = new ElementDecl[fixedFilterMemAQN.length];
    			for(int memberDeclIter=0, memberDeclIterLen = fixedFilterMemAQN.length; memberDeclIter <memberDeclIterLen;memberDeclIter++){
    				AtomicQNameValue memberAQN  = fixedFilterMemAQN[memberDeclIter];
					if(memberAQN.getNamespace() != null
						&& memberAQN.getLocalPart() != null){
						ElementDecl ed = filterSetObj.getElementDecl(memberAQN.getNamespace(), memberAQN.getLocalPart());
						this.fixedFilterMemEds[memberDeclIter] = ed;
						if(ed == null){
						}
					}
    			}
      		 
    		}
    		
    		// Without a fixed dimension this set stays null, and accept rebuilds the fixed
    		// members' set for each item's dimension.
    		if(fixedFilterDimQName != null && fixedFilterMemAQN != null){
    			try{
    				this.fixedFilterMemSet = 
    					getFilterMemberSet(filter, srcMod.fixedFilterDimAtomicQName, this.fixedFilterDimEd, 
    						srcMod.fixedFilterMemModels, srcMod.fixedFilterMemAtomicQNames, 
    						fixedFilterMemEds, fixedExplicitlyDefinedDomainMemberEds, this.filterMemberNetworkCache, dtaxo);
    			}
    			catch(FormulaLinkEvaluateException fe){
    				
    				throw fe;
    			}
    		}
    	
    	}

		public ElementDecl[] getFixedExplicitlyDefinedDomainMembers() {
			return this.fixedExplicitlyDefinedDomainMemberEds;
		}

		public ElementDecl getFixedFilterDimEd() {
			return this.fixedFilterDimEd;
		}
    	
    }
    
 
    
    /**
     * Result of expanding member models; members holds the accepted declarations, which are
     * compared by reference when filtering.
     */
    protected static class FilterMemberSet{
    	
    	/**
    	 * Member ELementDecls which are accepted by the filter member model
    	 */
    	protected ElementDecl[] members;
    	
    	/**
    	 * ELementDecls of explicit dimension items which will be used to filter
    	 * open extension members.
    	 */
    	protected ElementDecl[] expDimForOpenCheck;
    	
    	protected FilterMemberSet(ElementDecl[] members, ElementDecl[] expDimForOpenCheck){
    		this.members = members;
    		this.expDimForOpenCheck = expDimForOpenCheck;
    	}
    }
    
    
    /**
     * Collects, across the accept calls it is passed to, whether the filter was explicit or typed
     * and every dimension QName it filtered on. The flag starts as explicit, and each accept call
     * sets it. getFilteredAxis returns null until a QName is added, and after that the distinct
     * QNames in no defined order.
     */
    public static class FilteredDimensionAspectInfo{
    	
    	private boolean expclit = true;
    	private Set axisNameSet = new HashSet(2);
    	protected void setExplcit(){
    		this.expclit = true;
    	}
    	protected void setTyped(){
    		this.expclit = false;
    	}
    	protected boolean isExplicit(){
    		return this.expclit;
    	}

    	protected QName[] getFilteredAxis(){
    		if(axisNameSet.size() == 0){
    			return null;
    		}
    		else{
    			return (QName[])axisNameSet.toArray(new QName[axisNameSet.size()]); 

    		}
    	}
    	protected void setFilteredAxis(QName qn){
    		this.axisNameSet.add(qn);
    	}

    }    

}
