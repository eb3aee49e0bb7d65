/*
 * Groups the facts bound to several independent fact variables so that facts whose contexts agree
 * on every uncovered dimension share one partition key. create gathers the independent fact
 * variables, and avaiable evaluates each one, then refuses (returning false) when not in single
 * instance mode, with fewer than two variables, without implicit filtering, with an aspect model
 * type other than 0, when tuples are bound, or when no uncovered dimension lacks a dimension
 * filter. Otherwise it splits the union of all bound contexts by each such dimension's value and
 * gives each final group a fresh key object. Each FactVarInfo then regroups its items under those
 * keys, and getItemList returns a variable's items for the key of a given context.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FactPartitionerByContext {
	/**
	 * Partition key shared by every context that has no value for the dimension being split on, so
	 * those contexts fall into one group together.
	 */
	private static final Object NULL_OBJECT = new Object();
	private final int aspectModelType;
	private final EVVariableResource[] independentFactVars;
	private LinkedHashSet<ElementDecl> targetCommonUncoveredDimNameSet = null;
	private LinkedHashMap<EVVariableResource,FactVarInfo> factVarInfoMap = new LinkedHashMap<EVVariableResource,FactVarInfo>();
	/**
	 * Maps each context to its group's key; contexts in the same final group map to the same plain
	 * Object, so lookups by key compare by identity.
	 */
	private Map<Context,Object> totalcontextCommonkeyMap = new LinkedHashMap<Context,Object>();
	/**
	 * Indexed by aspect ID; avaiable sets only the entry for aspect type 8, and
	 * isPartitionedByAspect reads it back.
	 */
	private boolean[] isPartitionedByAspects = new boolean[AspectInfo.ASPECT_TYPE_NUM];
	private boolean formulaMode = false;
	
	private FactPartitionerByContext(int aspectModelType,EVVariableResource[] independentFactVars, boolean isFormulaMode) {
		this.independentFactVars = independentFactVars;
		this.aspectModelType = aspectModelType;
		for(int i = 0, len = isPartitionedByAspects.length ; i < len ; i++){
			isPartitionedByAspects[i] = false;
		}
		formulaMode = isFormulaMode;
	}

	/**
	 * 複数のindependent factVariableが含まれていて、
	 * VariableSetEvaluatorのaspectModelTypeが0の時のみ
	 * FactPartitionerByContextオブジェクトを生成する。
	 * @param svsEvaluator VariableSetEvaluatorオブジェクト
	 * @param feContext 評価コンテキスト
	 * @param isFormulaMode formulaモードの場合true
	 * @return 生成できない場合はnull
	 * @throws FormulaLinkEvaluateException
	 */
	public static FactPartitionerByContext create(VariableSetEvaluator svsEvaluator, FormulaEvalContext feContext, boolean isFormulaMode) throws FormulaLinkEvaluateException{
		// Keeps only variables that are both fact variables and independent, in the evaluator's
		// variable order.
		int aspectModelType = svsEvaluator.getAspectModelType();
		EVVariableResource[] variableList = svsEvaluator.getVariableOrderedList();
		List independentVars = new ArrayList();
		for(EVVariableResource var : variableList){
			//variableType 0 : fact variable
			if(EVVariableResource.VARIABLE_TYPE_FACT == var.getVariableType() && var.isIndependent()){
				independentVars.add(var);
			}
		}
		EVVariableResource[] indeVars = (EVVariableResource[])independentVars.toArray(new EVVariableResource[0]);
		FactPartitionerByContext srcPartitioner = new FactPartitionerByContext(aspectModelType,indeVars,isFormulaMode);
		// The partitioner is handed out only when avaiable succeeds; otherwise the caller gets
		// null and the partly filled object is dropped.
		boolean returnSrcPartitioner = srcPartitioner.avaiable(svsEvaluator, feContext);
		return returnSrcPartitioner? srcPartitioner:null;
	}

	public boolean isTargetFactVariable(EVVariableResource variable){
		return factVarInfoMap.containsKey(variable);
	}
	
	public Set<ElementDecl> getPartitionedDimensionSet(){
		return this.targetCommonUncoveredDimNameSet;
	}

	public boolean isPartitionedByAspect(int aspectType){
		int aspectId = AspectInfo.getAspectIdOfAspectType(aspectType);
		return isPartitionedByAspects[aspectId];
	}
	
	private boolean avaiable(VariableSetEvaluator varsetEvaluator, FormulaEvalContext feContext) throws FormulaLinkEvaluateException{
		// The cheap checks run before any variable is evaluated.
		if(!feContext.singleInstanceMode())	return false;
		if(independentFactVars == null || independentFactVars.length <= 1) return false;
		if(!varsetEvaluator.isImplicitFiltering())	return false;
		if(aspectModelType != 0){
			return false;
		}
		// Set before the evaluate calls below, which all receive this feContext.
		feContext.setCurrentVariableSetEvaluator(varsetEvaluator);
		//各independent FactVariableを評価し、tupleの有無を確認する。
		boolean tupleFound = false;
		// Every variable is evaluated and stored, even after a tuple has been found;
		// factVarInfoMap keeps the variables' order.
		for(int i = 0,size = independentFactVars.length ; i < size ; i ++){
			EVVariableResource var = independentFactVars[i];
			FactEvaluationResult result = (FactEvaluationResult)var.evaluate(feContext);
			try{
				if(result.hasTuples()){
					tupleFound = true;
				}
				UserElement[] items = result.getResultSequenceAsUserElements();
				factVarInfoMap.put(var, new FactVarInfo(items));
			}catch(XPathException ex){
				// XPath failures while reading a result are rethrown as a formula evaluation error
				// naming the variable.
				throw FormulaUtils.createXPathErrorInFLResource(ex, var.getIncludedVariable(), null, null, feContext);
			}
		}
		//tupleを含む場合は対象外
		if(tupleFound){
			return false;
		}
		
		//indpendent Factsで共通なdimension個数 > 0 を判定するため、
		//入力インスタンスに登場する最上位のdimension名のうち、
		//coveredでないものが一つ以上あることを判定する。
		Set excluedQNSet = new HashSet();
		for(int i = 0, size = independentFactVars.length ; i < size ; i++){
			QName[] qNames = independentFactVars[i].getAspectInfo().getCoveredDimensionItemDeclsWithAspectCoverFilter();
			for(int j = 0, len = qNames.length ; j < len ; j ++){
				excluedQNSet.add(qNames[j]);
			}
		}
		QName[] excludedDimItemNames = (QName[])excluedQNSet.toArray(new QName[excluedQNSet.size()]);
		Set targetExpDimNameSet = varsetEvaluator.getGroupFilteredExplicitDimensionNames();
		ElementDecl[] roots = varsetEvaluator.getDimHeadAxesInReferredInputInstancesFromFactVars();
		this.targetCommonUncoveredDimNameSet = new LinkedHashSet<ElementDecl>(roots.length);
		LinkedHashSet<ElementDecl> workCommonUncoveredDimNameSet = new LinkedHashSet<ElementDecl>(roots.length);
		Set<ElementDecl> typedDimensionDeclSet = new HashSet<ElementDecl>();
		// For each top-level dimension that no variable covers, a typed dimension that has an
		// equality definition is skipped entirely; other typed dimensions are remembered so they
		// split by typed value. Every kept dimension goes into the public set, and the work set,
		// which drives the splitting, also takes only those without an explicit dimension filter
		// in the group.
		for(ElementDecl dimHeadStmtDecl : roots){
			if(!FLXWandUtils.isIncluded(dimHeadStmtDecl, excludedDimItemNames)){
				QName dType = feContext.getTypedDomainQName(dimHeadStmtDecl);
				if(dType != null){
					if(feContext.getStaticContext().getEqualityDefinition(dType) != null){
						continue;
					}
					typedDimensionDeclSet.add(dimHeadStmtDecl);
				}
				targetCommonUncoveredDimNameSet.add(dimHeadStmtDecl);
				if(targetExpDimNameSet == null || !targetExpDimNameSet.contains(dimHeadStmtDecl)){
					//明示的dimensionでDimensionFilterが指定されていないディメンション
					workCommonUncoveredDimNameSet.add(dimHeadStmtDecl);
				}
			}
		}
		// With no dimension left to split on there is nothing to partition, so the partitioner is
		// not used.
		if(workCommonUncoveredDimNameSet.size() == 0){
			return false;
		}
		isPartitionedByAspects[AspectInfo.getAspectIdOfAspectType(8)] = true;

		//各FactVariable毎にContext -> List(Item)のmapを作る。
		LinkedHashSet<Context> commonContextSet = new LinkedHashSet<Context>();
		// Union of the contexts of all variables' items, in first-seen order.
		Iterator iter = factVarInfoMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<EVVariableResource,FactVarInfo> mapEntry = (Map.Entry<EVVariableResource,FactVarInfo>)iter.next();
			FactVarInfo factVarInfo = mapEntry.getValue();
			Map<Context,List<Item>> conItemMap = factVarInfo.getContextItemListMap();
			commonContextSet.addAll(conItemMap.keySet());
		}
		//commonContextSet すべてのFactVariableについてAddされたContextID
		
		InputInstance iInstance = feContext.getStdInputInstance();
		List commonContextList = new ArrayList(commonContextSet);//mapのkeySetは順番が保たれるListに
		// Splitting starts from one group holding every context; each dimension then splits every
		// group further. For example, contexts c1, c2, c3 whose member for dimension D is m1, m1
		// and absent end as groups [c1, c2] and [c3].
		List<List<Context>> partitionedContextGroupList = new ArrayList<List<Context>>(1);
		partitionedContextGroupList.add(commonContextList);
		for(ElementDecl commonUncoveredDimName : workCommonUncoveredDimNameSet){
			if(typedDimensionDeclSet.contains(commonUncoveredDimName)){
				partitionedContextGroupList = splitWithTypedDim(iInstance,
						commonUncoveredDimName,partitionedContextGroupList);
			}else{
				partitionedContextGroupList = splitWithExpDim(iInstance,
						commonUncoveredDimName,partitionedContextGroupList);
			}
		}
		
		totalcontextCommonkeyMap = new HashMap<Context,Object>();
		List<Object> allCommonKeyList = new ArrayList<Object>(partitionedContextGroupList.size());
		for(int i = 0, totalGroupSize = partitionedContextGroupList.size() ; i < totalGroupSize ; i++){
			List<Context> individualGroupedList = partitionedContextGroupList.get(i);
			// A new Object per group, so two groups never share a key.
			Object key = new Object();
			allCommonKeyList.add(key);
			for(int j = 0, groupSize = individualGroupedList.size() ; j < groupSize ; j ++){
				Context cxt = individualGroupedList.get(j);
				totalcontextCommonkeyMap.put(cxt, key);
			}
		}
		
		
		//各factVarInfoのFact項目を共通キー毎にまとめる。
		iter = factVarInfoMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<EVVariableResource,FactVarInfo> mapEntry = (Map.Entry<EVVariableResource,FactVarInfo>)iter.next();
			FactVarInfo factVarInfo = mapEntry.getValue();
			factVarInfo.makeCommonKeyItemListMap(totalcontextCommonkeyMap,allCommonKeyList);
		}
		return true;
	}
	
	/**
	 * Returns null for a variable this partitioner does not handle. A context that is in no group
	 * yields a null key, which maps to the empty list.
	 */
	public List<UserElement> getItemList(EVVariableResource factVar,Context tupleOrFactContext){
		FactVarInfo factVarInfo = factVarInfoMap.get(factVar);
		if(factVarInfo == null){
			return null;
		}
		Object key = totalcontextCommonkeyMap.get(tupleOrFactContext);
		return factVarInfo.getItemList(key);
	}
	
	/**
	 * Builds "title,name(cxt=id),..." for each item; each element must be an Item, since it is
	 * cast.
	 */
	private String getItemDebugInfo(String title,List<UserElement> items){
		StringBuffer buf = new StringBuffer();
		buf.append(title);
		for(int i = 0, size = items.size() ; i < size ; i++){
			Item item = (Item)items.get(i);
			buf.append(",");
			buf.append(item.getName());
			buf.append("(cxt=");
			buf.append(item.getContext().getId());
			buf.append(")");
		}
		return buf.toString();
	}
		
	private List<List<Context>> splitWithExpDim(InputInstance iInstance,ElementDecl commonUncoveredDimName,
			List<List<Context>> baseContextGroupList){
		return splitImpl(true,iInstance,commonUncoveredDimName,baseContextGroupList);
	}
	
	private List<List<Context>> splitWithTypedDim(InputInstance iInstance,ElementDecl commonUncoveredDimName,
			List<List<Context>> baseContextGroupList){
		return splitImpl(false,iInstance,commonUncoveredDimName,baseContextGroupList);
	}
	
	/**
	 * Groups of zero or one context are kept as they are; larger groups are split by the
	 * dimension's explicit member declaration or typed value signature, with NULL_OBJECT for
	 * contexts lacking the dimension. Context order inside a group is kept, but the new groups
	 * follow HashMap iteration order.
	 */
	private List<List<Context>> splitImpl(boolean splitByExpDim,InputInstance iInstance,ElementDecl commonUncoveredDimName,
			List<List<Context>> baseContextGroupList){
		if(baseContextGroupList.size() == 0) return baseContextGroupList;
		InstanceAccessor instanceAccessor = iInstance.getFixedInstanceAccessor();
		DimensionalInstance dimInstance = iInstance.getDimensionalInstance();
		List<List<Context>> newBaseContextGroupList = new ArrayList<List<Context>>();
		for(int i = 0, groupSize = baseContextGroupList.size() ; i < groupSize ; i ++){
			List<Context> unitGroupBaseContextList = baseContextGroupList.get(i);
			if(unitGroupBaseContextList.size() <= 1){
				newBaseContextGroupList.add(unitGroupBaseContextList);
			}else{
				Map<Object,List<Context>> fineGroupMap = new HashMap<Object,List<Context>>();
				for(int j = 0, groupEntryNum = unitGroupBaseContextList.size() ; j < groupEntryNum ; j++){
					Context cxt = unitGroupBaseContextList.get(j);
					Object partitionKey = null;
					if(splitByExpDim){
						ElementDecl value = iInstance.getContextInfo(cxt).getExplicitMember(commonUncoveredDimName);
						partitionKey = value != null? value: NULL_OBJECT;//明示的ディメンション
					}else{
						String dimensionAspectValue = instanceAccessor.getTypedValueSignature(commonUncoveredDimName,
								dimInstance.getDimensionalContext(cxt), formulaMode);
						partitionKey = dimensionAspectValue != null? dimensionAspectValue:NULL_OBJECT;//typedディメンション  
						if(partitionKey == null){
							continue;
						}
					}
					List<Context> contextGroup = fineGroupMap.get(partitionKey);
					if(contextGroup == null){
						contextGroup = new ArrayList<Context>(2);
						fineGroupMap.put(partitionKey, contextGroup);
					}
					contextGroup.add(cxt);
				}
				// Each sub-group replaces the group it came from, so the number of groups can only
				// grow.
				newBaseContextGroupList.addAll(fineGroupMap.values());
			}
			
		}
		return newBaseContextGroupList;
	}
	
	/**
	 * Per-variable view of the bound facts: the items themselves, a lazily built context-to-items
	 * map, the items merged per partition key, and the keys for which this variable has no items.
	 */
	private class FactVarInfo{
		private Map<Object,List<UserElement>> commonkeyItemsMap = null;
		private final UserElement[] boundItems;
		private List<Object> unusedCommonKeyList;
		private LinkedHashMap<Context,List<Item>> conItemsMap = null;
		
		public FactVarInfo(UserElement[] allItems){
			boundItems = allItems;
		}
		
		/**
		 * Built once on first call and reused afterwards; every bound element is cast to Item, and
		 * items keep their bound order within each context.
		 */
		protected Map<Context,List<Item>> getContextItemListMap(){
			if(conItemsMap == null){
				conItemsMap = new LinkedHashMap<Context,List<Item>>();
				for (int i = 0, size = boundItems.length; i < size; i++) {
					Item item = (Item)boundItems[i];
					Context cxt = item.getContext();
					List<Item> cxtEntryList = conItemsMap.get(cxt);
					if (cxtEntryList == null) {
						cxtEntryList = new ArrayList<Item>(2);
						conItemsMap.put(cxt, cxtEntryList);
					}
					cxtEntryList.add(item);
				}
			}			
			return conItemsMap;
		}
		/**
		 * Merges the item lists of all contexts that share a key; for example, c1 with [a] and c2
		 * with [b] under the same key K give K -> [a, b]. It then records each key from
		 * allCommonKeyList with no entry, appending to unusedCommonKeyList on each call.
		 */
		protected void makeCommonKeyItemListMap(Map<Context,Object> contextCommonkeyMap,List<Object> allCommonKeyList){
			Map<Context,List<Item>> contextItemListMap = this.getContextItemListMap();
			this.commonkeyItemsMap = new HashMap<Object,List<UserElement>>();
			for(Iterator<Map.Entry<Context,List<Item>>> iter = contextItemListMap.entrySet().iterator();iter.hasNext();){
				Map.Entry<Context,List<Item>> entry = iter.next();
				Context cxt = entry.getKey();
				Object commonKey = contextCommonkeyMap.get(cxt);
				List<UserElement> commonKeyItemList = commonkeyItemsMap.get(commonKey);
				if(commonKeyItemList == null){
					commonKeyItemList = new ArrayList<UserElement>(2);
					commonkeyItemsMap.put(commonKey, commonKeyItemList);
				}
				List<Item> items = entry.getValue();
				for(int i = 0, size = items.size() ; i < size ; i++){
					UserElement item = items.get(i);
					commonKeyItemList.add(item);
				}
			}
			
			for(int i = 0,size = allCommonKeyList.size() ; i < size ; i++){
				Object cKey = allCommonKeyList.get(i);
				if(commonkeyItemsMap.containsKey(cKey))continue;
				if(unusedCommonKeyList == null){
					unusedCommonKeyList = new ArrayList<Object>(2);
				}
				unusedCommonKeyList.add(cKey);
			}
			
		}
		
		/**
		 * Falls back to the shared empty list rather than null when the key has no items for this
		 * variable.
		 */
		protected List<UserElement> getItemList(Object commonKey){
			List<UserElement> itemList = commonkeyItemsMap.get(commonKey);
			return itemList == null ? FormulaUtils.EMPTY_USERELEMENT_LIST : itemList;
		}
		
		/**
		 * True when at least one partition has no items for this variable.
		 */
		protected boolean hasEmptyPattern(){
			return unusedCommonKeyList != null && unusedCommonKeyList.size() != 0;
		}
		protected List<Object> getCommonKeyEmptyPattern(){
			return unusedCommonKeyList;
		}
	}
}
