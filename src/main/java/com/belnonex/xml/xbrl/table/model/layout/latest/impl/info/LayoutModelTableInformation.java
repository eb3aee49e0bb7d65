/*
 * Keeps the per-table working state used while laying out one table definition. This state covers
 * the table's own parameter results, cached XPath expression results, the facts that belong to the
 * table, the table filter results and a cache of value cells. The constructors and update all run
 * init, which rebuilds the parameter list from the shared LayoutModelInformation and drops the
 * cached fact arrays and cells. getTableElems computes the table facts lazily, then runs the table
 * filter and records its filter aspects. getAspectMap is built once and groups the table's aspect
 * information by key, and both the bit-set fact lookup and getGroupedFactList read the dimension
 * aspects from it.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.AspectInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.Item;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutModelTableInformation {
    /**
     * Parameter infos for this table only, each holding at most one result item, rebuilt by every
     * init.
     */
    XPathParameterInfoList infoList; 
    /**
     * Cache of expression results looked up by instance or taxonomy set, expression and context; a
     * fresh empty list is made on each init.
     */
    private ExprInfoList exprInfoList = null;
    
    /**
     * Filled once by getAllExprResultString; init does not reset it.
     */
    private List<String> paramResultStringList = null;
    /**
     * Created on the first init and emptied on each later one.
     */
    private Map<ElementDecl, List<UserElement>> conceptElemsMap = null; 
    private TLTable table;
    
    /**
     * Table facts taken from the full user element list after table filtering; null until
     * getTableElems(false) fills it, and reset by init.
     */
    private UserElement[] tableElems = null; 
    /**
     * Table facts found through the dimension bit-set match after table filtering; null until
     * getTableElems(true) fills it, and reset by init.
     */
    private UserElement[] tableElemsWithBitSet = null; 
    private List<ResolvedFilterInfo> tableFilterAspectList = null;
            
    private LayoutModelInformation information = null;
    /**
     * Holds one key per dimension; the first key stored wins.
     */
    private Map<ElementDecl, String> implicitAspectInformationKeyMap = null; 
    
    private int paramIndex = 0; 
    
    /**
     * Rows by columns, sized from the Table given to the first setValueCell after a clear or init.
     */
    private ValueCell[][] valueCellCache = null;    
    
    /**
     * Built once by getAspectMap and never reset, so it survives init and update.
     */
    private Map<String, List<AspectInformation>> aspectMap = null;
    
    public LayoutModelTableInformation(TLTable table, LayoutModelInformation information) {
        // Uses parameter index 0.
        this(table, 0, information);        
    }

    public LayoutModelTableInformation(TLTable table, int paramIndex, LayoutModelInformation information) {        
        // The table must be set before init, because createXPathParameterInfo selects parameters
        // by this table.
        this.table = table;
        this.information = information;
        this.paramIndex = paramIndex;
        init(information);        
    }

    /**
     * Leaves aspectMap, paramResultStringList and implicitAspectInformationKeyMap unchanged, so
     * those caches carry over across update.
     */
    public void init(LayoutModelInformation information) {
        if (conceptElemsMap == null) {
              conceptElemsMap = new HashMap<ElementDecl, List<UserElement>>();
        } else {
              conceptElemsMap.clear();
        }
        exprInfoList = new ExprInfoList();
        XPathParameterInfoList xPathParamInfoList = information.getXPathParamInfoList();
        infoList = createXPathParameterInfo(table, xPathParamInfoList);    
        tableElems = null;
        tableElemsWithBitSet = null;
        tableFilterAspectList = null;
        valueCellCache = null;
    }
    
    /**
     * Keeps only parameters whose table is this exact table instance (compared by reference) and
     * whose type is table parameter, and skips any without a result. Each kept parameter is copied
     * with a result narrowed to one item. For example, items [a, b, c] with used index 1 become
     * [b], while null or empty items become an empty array. An index outside the item array throws
     * ArrayIndexOutOfBoundsException.
     */
    private XPathParameterInfoList createXPathParameterInfo(TLTable table, XPathParameterInfoList xPathParamInfoList)  {
        XPathParameterInfoList infoList = new XPathParameterInfoList();
        int size = xPathParamInfoList.size();
        for (int i = 0; i< size; i++) {
            XPathParameterInfo parameterInfo = xPathParamInfoList.get(i);
            if (table == parameterInfo.getTable() && parameterInfo.getType() == XPathParameterInfo.TYPE_TABLE_PARAMETER) {
                XPathResultInfo resultInfo = parameterInfo.getResult();
                if (resultInfo != null) {
                    Item[] orgItems = resultInfo.getItemArray();
                    Item[] items = null;
                    // keep only the item selected by the used parameter result index
                    if (orgItems != null && orgItems.length > 0) {
                        items = new Item[1];
                        items[0] = orgItems[parameterInfo.getUsedParameterResultIndex()];
                    } else {
                        items = new Item[0];
                    }
                    XPathResultInfo newXPathResultInfo = new XPathResultInfo(items,
                            resultInfo.getEvalContext(), resultInfo.getManager(), resultInfo.isParameter(), resultInfo.refParamResolveFailed());
                    XPathParameterInfo newXPathParameterInfo = new XPathParameterInfo(parameterInfo, newXPathResultInfo);
                    infoList.add(newXPathParameterInfo);
                }                
            }
        }
        return infoList;
    }
    
    /**
     * Calls hasParameter(false) on each non-null result; hasParameterReference reads the same flag
     * back through hasParameter().
     */
    public void initParamInfoList() {
        int size = infoList.size();
        for (int i = 0; i < size; i++){
            XPathResultInfo info = infoList.get(i).getResult();
            if (info != null) {
            	info.hasParameter(false);
            }
        }
    }
    
    public XPathParameterInfo getResultInfo(String expression, GNLResource context) {        
        return infoList.get(expression, context);
    }
    
    /**
     * Reads getResult() without a null check, which holds for the entries built by
     * createXPathParameterInfo because it only adds parameters that have a result.
     */
    public boolean hasParameterReference()  {
        int size = infoList.size();
        for (int i = 0; i< size; i++) {
            XPathParameterInfo info = infoList.get(i);
            if (info.getResult().hasParameter()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Stores the result only when no entry with the same instance, expression and context exists,
     * and returns whether it stored it; an existing entry is never replaced.
     */
    public boolean addExprInfo(String expression, Instance instance, Object context, XPathResultInfo info)  {
        int index = exprInfoList.contains(instance, expression, context);
        if (index < 0) {            
            exprInfoList.add(new ExprInfo(expression, instance, context, info));
            return true;
        }
        return false;
    }
    
    /**
     * Returns the entry index, or a negative value when no entry exists.
     */
    public int hasExprResult(String expression, Instance instance, Object context) {        
        return exprInfoList.contains(instance, expression, context);
    }    
    
    /**
     * Same add-if-absent rule as the instance overload, keyed by taxonomy set instead.
     */
    public boolean addExprInfo(String expression, TaxonomySet taxonomySet, Object context, XPathResultInfo info)  {
        int index = exprInfoList.contains(taxonomySet, expression, context);
        if (index < 0) {            
            exprInfoList.add(new ExprInfo(expression, taxonomySet, context, info));
            return true;
        }
        return false;
    }
    
    public int hasExprResult(String expression, TaxonomySet taxonomySet, Object context) {        
        return exprInfoList.contains(taxonomySet, expression, context);
    }
    
    public XPathResultInfo getExprResultInfo(String expression, Instance instance, Object context) {
        return exprInfoList.getResult(instance, expression, context);
    }
    
    /**
     * Built once from the first item's string value of each parameter result. Parameters with no
     * items add nothing, so the list can be shorter than the parameter list. Because init does not
     * clear it, later updates do not change it.
     */
    public List<String> getAllExprResultString() {
        if (paramResultStringList == null) {
            paramResultStringList = new ArrayList<String>();
            int size = infoList.size();
            for (int i = 0; i< size; i++) {
                XPathParameterInfo info = infoList.get(i);            
                if (info != null) {                
                    XPathResultInfo result = info.getResult();
                    if (result != null) {
                        Item[] items = result.getItemArray();
                        Item item = items.length > 0 ? items[0] : null;
                        if (item != null) {
                            paramResultStringList.add(item.getStringValue());
                        }
                    }
                }
            }
        }
        return paramResultStringList;
    }
    
    /**
     * Replaces the shared information before init, because init reads its parameter list.
     */
    public void update(LayoutModelInformation information) {        
        this.information = information;
        init(information);
    }
    
    
    /**
     * Reports only the cache filled without the bit set.
     */
    public boolean hasTableElems() {
        if (tableElems != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Appends to whichever cached arrays already exist; a null cache stays null so the next
     * getTableElems computes it from scratch.
     */
    public void addTableElems(UserElement elem) {
        if (tableElems != null) {
            tableElems = addTableElems(elem, tableElems);
        }
        if (tableElemsWithBitSet != null) {
            tableElemsWithBitSet = addTableElems(elem, tableElemsWithBitSet);
        }
    }
    
    /**
     * Returns a new array one longer than elems, with elem last.
     */
    private UserElement[] addTableElems(UserElement elem, UserElement[] elems) {
        UserElement[] result = new UserElement[elems.length + 1];
        int size = elems.length;
        for (int i = 0; i < size; i++) {
            result[i] = elems[i];
        }
        result[result.length - 1] = elem;
        return result;
    }
    
    public void removeTableElems(UserElement elem) {
        if (tableElems != null) {
            tableElems = removeTableElems(elem, tableElems);
        }
        if (tableElemsWithBitSet != null) {
            tableElemsWithBitSet = removeTableElems(elem, tableElemsWithBitSet);
        }
    }
    
    /**
     * Drops every occurrence compared by identity. For example, [a, b, a] without a gives [b], and
     * an absent element gives an equal-length copy.
     */
    public UserElement[] removeTableElems(UserElement elem, UserElement[] elems) {
        int count = 0;
        for (UserElement aElem : elems) {
            if (aElem == elem) {
                count++;
            }
        }
        UserElement[] result = new UserElement[elems.length - count];
        int j = 0;
        int size = elems.length;
        for (int i =0; i < size; i++) {
            if (elems[i] != elem) {
                result[j] = elems[i];
                j++;
            } 
       }
       return result;
    }
    
    /**
     * Defaults to the bit-set path.
     */
    public UserElement[] getTableElems() {   
        return getTableElems(true);
    }
    
    /**
     * The two paths keep separate caches, so a cached result of one never answers a call for the
     * other.
     */
    public UserElement[]  getTableElems(boolean withBitSet) {           
        if (tableElems != null && withBitSet == false) {
            return tableElems;
        }
        if (tableElemsWithBitSet != null && withBitSet == true) {
            return tableElemsWithBitSet;
        }        
        DimensionalInstance instance = information.getDimIns();        
        UserElement[] elems = null;
        if (withBitSet) {
            Map<String, List<AspectInformation>> aspectMap = getAspectMap();
            // Initial capacity is the aspect key count, capped at 10.
            int hashMapInitCapacity = Math.min(aspectMap.size(), 10);
            AspectInformationListImpl dims = new AspectInformationListImpl(hashMapInitCapacity);
    	    for (Map.Entry<String, List<AspectInformation>> entry : aspectMap.entrySet()) {
    	    	List<AspectInformation> dimList = entry.getValue();
    	    	// Only the first aspect under each key is used, and keys whose first aspect is not
    	    	// an explicit or typed dimension, such as the concept key, add nothing.
    	    	if (dimList != null && dimList.size() > 0) {
    	    		AspectInformation info = dimList.get(0);
    	    		if(info.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
    	    			dims.add((AspectExplicitDimension)info);
    	    		} else if(info.getType().equals(AspectType.TYPED_DIMENSION)) {
    	    			dims.add((AspectTypedDimension)info);
    	    		}
    	    	}
    	    }
    	    // Builds a bit set for the table's dimensions, collects the facts whose aspect bit set
    	    // matches it, and sorts them.
    	    BitSet dimsBitSet = new BitSet();
    	    RNTableUtils.getTableBitSet(dims, instance, information.getDimsDeclList(), dimsBitSet);        
    	    elems = RNTableUtils.getContainsBitSetElems(dimsBitSet, information.getFactAspectBitSetMap(), information);        
            elems = RNTableUtils.sort(elems, information);    
        } else {
            elems = information.getUserElementList();
        }        
        // Both paths go through the table filter, which also yields the filter aspects recorded
        // below.
        FilteredElemsInfo filteredElemsInfo = RNTableUtils.filteringTableFilter (instance, table, elems, information);
        setTableFilterAspectList(filteredElemsInfo.getFilterAspectList());        
        if (withBitSet) {
            tableElemsWithBitSet = filteredElemsInfo.getUserElements();
            return tableElemsWithBitSet;
        } 
        tableElems = filteredElemsInfo.getUserElements();        
        return tableElems; 
    }
    
    /**
     * Stores a copy of the list; a null list leaves the previous value in place.
     */
    public void setTableFilterAspectList(List<ResolvedFilterInfo> list) {
        if (list != null) {
            tableFilterAspectList = new ArrayList<ResolvedFilterInfo>();
            int size = list.size();
            for (int i = 0; i< size; i++) {
                 tableFilterAspectList.add(list.get(i));
            }
        }
    }
    
    /**
     * Returns a new copy, which is empty when no filter aspects were recorded.
     */
    public List<ResolvedFilterInfo> getTableFilterAspectList() {
        List<ResolvedFilterInfo> list = new ArrayList<ResolvedFilterInfo>();
        if (tableFilterAspectList != null) {
            int size = tableFilterAspectList.size();
            for (int i = 0; i< size; i++) {
                list.add(tableFilterAspectList.get(i));
            }
        }
        return list;
    }
    
    public List getGroupedFactList(Table t) {
        // Dimensions are taken in the aspect map's HashMap iteration order, which sets the order
        // in which facts are split.
        Map<String, List<AspectInformation>> aspectMap = getAspectMap();
        List<ElementDecl> dimList = new ArrayList<ElementDecl>();
	    for (Map.Entry<String, List<AspectInformation>> entry : aspectMap.entrySet()) {
	    	List<AspectInformation> dims = entry.getValue();
	    	if (dims != null && dims.size() > 0) {
	    		AspectInformation info = dims.get(0);
	    		if(info.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
	    			dimList.add(((AspectExplicitDimension)info).getExplicitDimensionItemDecl());
	    		} else if(info.getType().equals(AspectType.TYPED_DIMENSION)) {
	    			dimList.add(((AspectTypedDimension)info).getTypedDimensionItemDecl());
	    		}
	    	}
	    }
	    return createGroupedFactList(dimList, t);
    }
    
    // groups the table facts by each dimension in turn, refining the groups of the previous dimension
    private List createGroupedFactList(List<ElementDecl> dimensionDeclList, Table t) {
    	List<List<UserElement>> groupedFacts = new ArrayList<List<UserElement>>();
        int dimSize = dimensionDeclList.size();
        for (int i = 0; i< dimSize; i++) {
            ElementDecl dim = dimensionDeclList.get(i);
            if (i == 0) {                
                // The first dimension splits the bit-set table facts into groups.
                groupedFacts = RNTableUtils.getDimensionGroupedFacts(getTableElems(), dim, information);                
            } else {
                List<List<UserElement>> newGroupedFacts = null;
                int groupedFactsSize = groupedFacts.size();
                // Each later dimension splits every existing group again and joins the pieces in
                // order. For example, 2 groups each split into 3 give 6 groups. An empty dimension
                // list returns an empty list.
                for (int j = 0; j< groupedFactsSize; j++) {
                    List<UserElement> elemsList = groupedFacts.get(j);
                    UserElement[] elems = toArray(elemsList);
                    if (j == 0) {
                        newGroupedFacts = RNTableUtils.getDimensionGroupedFacts(elems, dim, information);
                    } else {
                        List<List<UserElement>> tmp = RNTableUtils.getDimensionGroupedFacts(elems, dim, information);
                        // tf is the same list returned by the first split, so addAll appends onto
                        // it; that list must be mutable.
                        List<List<UserElement>> tf = newGroupedFacts;
                        tf.addAll(tmp);
                        newGroupedFacts = tf;
                    }
                }
                // newGroupedFacts stays null when there were no groups to split, and the old
                // groups are then kept.
                if (newGroupedFacts != null) {
                    groupedFacts = newGroupedFacts;
                }
            }
        }
        return groupedFacts;
    }
    
    private UserElement[] toArray(List<UserElement> list) {
        UserElement[] results = new UserElement[list.size()];
        int size = list.size();
        for (int i = 0; i < size; i++) {
            results[i] = list.get(i);
        }
        return results;
    }
    
    public String getImplicitAspectInformationKey(ElementDecl dim) {
        // Returns null when no key was ever stored or none exists for dim.
        if (implicitAspectInformationKeyMap == null) return null;
        return implicitAspectInformationKeyMap.get(dim);        
    }
    
    public void putImplicitAspectInformationKey(ElementDecl dim, String key) {        
        if (implicitAspectInformationKeyMap == null) {
            implicitAspectInformationKeyMap = new HashMap<ElementDecl, String>();
        }  
        // A later put for the same dimension is ignored.
        if (!implicitAspectInformationKeyMap.containsKey(dim)) {
            implicitAspectInformationKeyMap.put(dim, key);
        }
    }
      
    public boolean hasImplicitAspectInformationKey(ElementDecl dim) {
        if (implicitAspectInformationKeyMap == null) {
            return false;
        }
        return implicitAspectInformationKeyMap.containsKey(dim);
    }

    public XPathParameterInfoList getTableParamInfoList() {
        return infoList;
    }
    
    public int getParamIndex() {
        return paramIndex;
    }
    
    public ValueCell getValueCell(int row, int column) {
        // Returns null when the cache is missing or the indexes lie beyond its size; a negative
        // index throws.
        if (valueCellCache != null 
                && valueCellCache.length > row && valueCellCache[0].length > column) {
            return valueCellCache[row][column];
        }
        return null;
    }

    public void setValueCell(int row, int column, ValueCell field, Table table) {
        // Sized only when the cache is null, so a later Table of another size does not resize it,
        // and out-of-range indexes throw.
        if (valueCellCache == null) {            
            valueCellCache = new ValueCell[table.getRowCount()][table.getColumnCount()];
        }
        valueCellCache[row][column] = field;
    }

    public void clearValueCellCache() {
        valueCellCache = null;
    }
    public Map<String, List<AspectInformation>> getAspectMap() {
    	// Sources are added as rule node aspects, then aspect node aspects, then dimension
    	// relationship aspects, so within a key the earlier sources come first and supply the
    	// aspect read at index 0.
    	if(aspectMap == null) {
    		aspectMap = new HashMap<String, List<AspectInformation>>();
    		List axisList = RNTableUtils.getAllAxis(table);
    		List<AspectInformation> ruleNodeDims = RNTableUtils.getRuleNodeAspects(axisList, table, this, information);
    		List<AspectInformation> concepts = RNTableUtils.getAspectNodeDimensionAspects(axisList, table, this, information);
    		List<AspectInformation> dimensionRelationshipNodeDims = RNTableUtils.getDimensionRelationshipNodeDimensionAspects(axisList, table, this, information);
    		getAspectMap(aspectMap, ruleNodeDims);
    		getAspectMap(aspectMap, concepts);
    		getAspectMap(aspectMap, dimensionRelationshipNodeDims);
    	}
    	return aspectMap;
    }
    
    /**
     * Appends each non-null aspect to the list under its key, creating the list on first use;
     * aspects whose key is null are dropped.
     */
    public void getAspectMap(Map<String, List<AspectInformation>> map, List<AspectInformation> list) {
    	int size = list.size();
    	for (int i = 0; i< size; i++) {
    		AspectInformation info = list.get(i);
    		if(info != null) {
    			String key = getAspectMapKey(info);
		        if (key != null) {
		        	if(map.containsKey(key)) {
		        		map.get(key).add(info);
		        	} else {
		        		List<AspectInformation> tempList = new ArrayList<AspectInformation>();
		        		tempList.add(info);
		        		map.put(key, tempList);
		        	}
		        }
    		}
    	}
    }
    
    /**
     * Every concept aspect shares the key "concept". Dimension keys are the type prefix plus the
     * encoded namespace in braces and the local name, so an explicit dimension with local name X
     * gives "explicit:{" + encoded namespace + "}X". Any other aspect type yields null.
     */
    public String getAspectMapKey(AspectInformation info) {
    	AspectType aspectType = info.getType();
    	if(aspectType.equals(AspectType.CONCEPT)) {
    		return "concept";
    		
    	} else if(aspectType.equals(AspectType.EXPLICIT_DIMENSION)) {
    		ElementDecl elemDecl = ((AspectExplicitDimension)info).getExplicitDimensionItemDecl();
    		String namesapce = elemDecl.getNamespace();
    		String localName = elemDecl.getName();    		
    		return "explicit:{" + information.getNamespaceURIEncodeMap(namesapce) + "}" + localName;
    		
    	} else if(aspectType.equals(AspectType.TYPED_DIMENSION)) {
    		ElementDecl elemDecl = ((AspectTypedDimension)info).getTypedDimensionItemDecl();
    		String namesapce = elemDecl.getNamespace();
    		String localName = elemDecl.getName();    		
    		return "typed:{" + information.getNamespaceURIEncodeMap(namesapce) + "}" + localName;
    	}
    	return null;
    }
    
}
