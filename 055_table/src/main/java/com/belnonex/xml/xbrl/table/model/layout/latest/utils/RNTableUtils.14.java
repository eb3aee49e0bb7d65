package com.belnonex.xml.xbrl.table.model.layout.latest.utils;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.DimensionCountInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.AspectDetailInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers for building table layouts: grouping facts by dimension value, dimension bit
 * sets, array intersection and axis node collection.
 */
public class RNTableUtils {

	// Map key standing in for a missing explicit member
	private static final Object NULL_OBJECT;

	/**
	 * Root relation links are returned only when the hypercube has no parent relations in the
	 * given role and arcrole; a null hypercube or one that has a parent gives null.
	 */
	public static LinkList getRootConcept(ElementDecl hyperCube, short modelType, String linkRoleURI,
			String arcRoleURI, TaxonomySet taxSet) {
		if (hyperCube == null) {
			return null;
		}
		LinkModelList relations = hyperCube.getParentRelationLinkModels(modelType, RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRoleURI, arcRoleURI);
		if (relations == null || relations.size() == 0) {
			return taxSet.getRootRelationLinks(modelType, RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRoleURI, arcRoleURI);
		}
		return null;
	}

	public static boolean removeAspectNodeCell2(TableCellListImpl model, final HeaderCell cell) {
		if (cell != null) {
			return remove2(model, (HeaderCellImpl)cell);
		}
		return false;
	}

	/**
	 * Only cells whose axis is an aspect node are removed. A cell with a parent cell is removed
	 * from that parent, and a top-level cell from the model list.
	 */
	private static boolean remove2(TableCellListImpl model, final HeaderCellImpl cell) {
		if (cell.getAxis() instanceof TLAspectNode) {
			final HeaderCellImpl owner = (HeaderCellImpl)cell.getParent();
			return owner != null ? owner.remove(cell) : model.remove(cell);
		} else {
			return false;
		}
	}

	public static List<List<UserElement>> getGroupedItems(
		final UserElement[] elems,
        final boolean isTyped,
        final ElementDecl elemDecl,
        final InstanceAccessor accessor,
        final InputInstance fv2Model) {
        
    	return RNTableUtils.getGroupedItems_org(elems, isTyped, elemDecl, accessor, fv2Model);
    }
	
	/**
	 * Results are cached on parent per (elems, elemDecl). A null from the cache means "not
	 * computed yet", so a cached empty list is reused, not rebuilt.
	 */
	public static List<List<UserElement>> getGroupedItems(
			final UserElement[] elems,
	        final boolean isTyped,
	        final ElementDecl elemDecl,
	        final LayoutModelInformation parent,
	        final InputInstance fv2Model) {
	    List<List<UserElement>> grouped = parent.getGroupedItems(elems, elemDecl);
	    if (grouped == null) {
	    	grouped = getGroupedItems_new(elems, isTyped, elemDecl, parent, fv2Model);
	        parent.setGroupedItems(elems, elemDecl, grouped);
	    }
	    return grouped;
	}
	
	private static List<List<UserElement>> getGroupedItems_new(
			final UserElement[] elems,
	        final boolean isTyped,
	        final ElementDecl elemDecl,
	        final LayoutModelInformation parent,
	        final InputInstance fv2Model) {
		
	    // Groups are keyed by dimension value. A LinkedHashMap keeps groups in the order each key
	    // first appears in elems.
	    int length = elems.length;
		Map<Object, List<UserElement>> groupItemsMap = new LinkedHashMap<Object, List<UserElement>>();
		
		for (int i=0; i < length; i++) {
			UserElement elem = elems[i];
			
			// Only element types 2 and 3 are kept, because the next step casts each element to
			// Item. Any other type must be skipped before that cast.
			if (elem.getElementType() != 3 &&
					elem.getElementType() != 2){
				continue;
			}
			
			Context c = ((com.belnonex.xml.xbrl.xwand.instance.Item) elem).getContext();
			
			Object key = getGroup(c, isTyped, elemDecl, parent.getAccessor(), fv2Model);

			List<UserElement> values = groupItemsMap.get(key);
			if (values == null) {
				// Most groups are small, so capacity is capped: 50 elements start each list at 10,
				// and 4 elements start it at 4.
				int initialCapacity = Math.min(length, 10 );
				values = new ArrayList<UserElement>(initialCapacity);
				groupItemsMap.put(key, values);
			}
			
			values.add(elem);
		}

		List<List<UserElement>> ret = new ArrayList<List<UserElement>>(groupItemsMap.values());
		return ret;
    }
	
	/**
	 * With a typed dimension, contexts sharing the typed value form one key through ContextSet. A
	 * context with no such set is its own key.
	 */
	private static Object getGroup(Context context, boolean isTyped, ElementDecl elemDecl, InstanceAccessor accessor, InputInstance fv2Model) {
		Object key;
		if (isTyped) {
			Set<Context> sameTypedWithCntxt = accessor.getContextsByTypedDimension(elemDecl, context);
	
			if (sameTypedWithCntxt == null) {
				key = context;
			} else {
				key = new ContextSet(sameTypedWithCntxt);
			}
		} else {
			// With an explicit dimension, a missing ContextInfo and a missing explicit member both
			// give a null key. Such elements share one group.
			ContextInfo contextInfo = fv2Model.getContextInfo(context);
			key = contextInfo == null ? null : contextInfo.getExplicitMember(elemDecl);
		}
		return key;
	}

	/**
	 * Two passes. Items are first grouped by identical context, then the contexts are split by
	 * dimension value, and the per-context lists are joined under each split group.
	 */
	private static List<List<UserElement>> getGroupedItems_org(
        final UserElement[] elems,
        final boolean isTyped,
        final ElementDecl elemDecl,
        final InstanceAccessor accessor,
        final InputInstance fv2Model) {
        
        final Map<Context,List<UserElement>> contextMap = new LinkedHashMap<Context,List<UserElement>>();
        for (final UserElement elem : elems) {
            
            if (elem.getElementType() != 3 &&
            	elem.getElementType() != 2){
                continue;
            }
            final com.belnonex.xml.xbrl.xwand.instance.Item item =
            	(com.belnonex.xml.xbrl.xwand.instance.Item) elem;
            
            final Context c = item.getContext();
            
            if (!contextMap.containsKey(c)) {
                final List<UserElement> contexts = new ArrayList<UserElement>(2);
                contexts.add(item);
                contextMap.put(c, contexts);
                
            } else {
                final List<UserElement> list = contextMap.get(c);
                list.add(item);
            }
        }

        final Set<Context> allContexts = contextMap.keySet();
        final List<Context> tmpContextList = new ArrayList<Context>(allContexts);
        
        // splitImpl takes a list of groups, so all contexts start out as a single group.
        final List<List<Context>> contextsList = new ArrayList<List<Context>>(1);
        contextsList.add(tmpContextList);

        final List<List<Context>> classifiedContextsList = 
        	isTyped ? splitWithTypedDim(accessor, elemDecl, contextsList) : splitWithExpDim(fv2Model, elemDecl, contextsList); 
            
        final Map<Context, Object> classificationKeyMap = new LinkedHashMap<Context, Object>();
        
        final int count = classifiedContextsList.size();
        for (int i = 0; i < count; i++) {
            final List<Context> contexts = classifiedContextsList.get(i);
            // A fresh Object is the key, so two split groups never collide, even if they hold
            // equal contexts.
            final Object key = new Object();
            
            final int size = contexts.size();
            for (int j = 0; j < size; j++) {
                final Context c = contexts.get(j);
              
                classificationKeyMap.put(c, key);
            }
        }

        final Map<Object,List<UserElement>> classifiedMap = new LinkedHashMap<Object,List<UserElement>>();
        for (final Context context : allContexts) {
            // A context left out by the split (an explicit dimension with no ContextInfo) has no
            // key and falls into the shared null group.
            final Object key = classificationKeyMap.get(context);

            final List<UserElement> values = contextMap.get(context);
            
            final List<UserElement> list = classifiedMap.get(key);
            if (list == null) {
                // The per-context list is stored as it is and grown by later addAll calls. That is
                // fine only because contextMap is local.
                classifiedMap.put(key, values);
                
            } else {
                list.addAll(values);
            }
        }

        final List<List<UserElement>> ret = new ArrayList<List<UserElement>>(classifiedMap.values());
        return ret;
    }

    private static List<List<Context>> splitWithExpDim(final InputInstance fv2model, final ElementDecl dim, final List<List<Context>> originalContextsList) {
        return splitImpl(true, null, fv2model, dim, originalContextsList);
    }
    
    private static List<List<Context>> splitWithTypedDim(final InstanceAccessor accessor, final ElementDecl dim, final List<List<Context>> originalContextsList) {
        return splitImpl(false, accessor, null, dim, originalContextsList);
    }

    /**
     * Each input group is split into sub-groups by dimension value, and sub-groups keep first-seen
     * order. An empty outer list is returned as the same instance.
     */
    private static List<List<Context>> splitImpl(final boolean isExplicitDim,
                                                final InstanceAccessor accessor,
                                                final InputInstance fv2model,
                                                final ElementDecl Dim,
                                                final List<List<Context>> originalContextsList) {
        if (originalContextsList.size() == 0) {
            return originalContextsList;
        }

        final List<List<Context>> disintegratedContextsList = new ArrayList<List<Context>>();
        final int originalSize = originalContextsList.size();
        for (int i = 0; i < originalSize; i++) {
            final List<Context> contexts = originalContextsList.get(i);
            // A group of zero or one context is passed through unsplit and unchecked. A lone
            // context with no ContextInfo is therefore kept here, though it would be dropped in a
            // larger group.
            if (contexts.size() <= 1) {
                disintegratedContextsList.add(contexts);
                continue;
            }

            final Map<Object, List<Context>> map = new LinkedHashMap<Object, List<Context>>();

            final Set<Context> disintegratedContextsListAppendContexts = new LinkedHashSet<Context>();

            final int l = contexts.size();
            for (int k = 0; k < l; k++) {
                final Context context = (Context)contexts.get(k);

                final Object key;
                List<Context> values;

                Set<Context> sets = null;
                if (isExplicitDim) {
                    final ContextInfo contextInfo = fv2model.getContextInfo(context);
                    if (contextInfo != null) {
                        final ElementDecl classifyKey = contextInfo.getExplicitMember(Dim);
                        // NULL_OBJECT replaces a null member, so contexts with no member for the
                        // dimension still form a group of their own.
                        key = (classifyKey == null) ? NULL_OBJECT : classifyKey;
                        values = map.get(key);

                        if (values == null) {
                            values = new ArrayList<Context>(2);
                            map.put(key, values);
                        }
                    } else {
                        // Contexts without ContextInfo are left out of every explicit-dimension
                        // group.
                        continue;
                    }
                } else {
                	// contexts already taken in with an earlier typed-dimension group are skipped
                	if (disintegratedContextsListAppendContexts.contains(context)) {
                		continue;
                	}
                	
                    sets = accessor.getContextsByTypedDimension(Dim, context);

                    // The key is the set of contexts sharing this typed value, so all of them land
                    // in one group.
                    key = (sets == null) ? context : sets;
                    values = map.get(key);

                    if (values == null) {
                        values = new ArrayList<Context>(2);
                        map.put(key, values);
                    }
                }


                // For typed dimensions the whole set is added and marked, not just this context.
                // The skip check above then keeps later set members from being added twice.
                if ((sets != null) && (!isExplicitDim)) {
                    disintegratedContextsListAppendContexts.addAll(sets);
                    values.addAll(sets);
                } else {
                    disintegratedContextsListAppendContexts.add(context);
                    values.add(context);
                }
            }
            disintegratedContextsList.addAll(map.values());
        }
        return disintegratedContextsList;
    }

    /**
     * Sets the bit at cache's index for each dimension the context uses. An explicit member
     * identical to that dimension's default member does not count. Every dimension seen must be in
     * cache, or unboxing the null index throws.
     */
    public static  BitSet getBitSet(ContextSubElementList subelements,
            List<ElementDecl> dimensions, final Map<ElementDecl, Integer> cache, BitSet result,
            final Map<ElementDecl, ElementDecl> defaultMembers){  
        final int count = subelements.size();
        for (int i = 0; i < count; i++) {
            final ContextSubElement csubelement = subelements.get(i);
            if(csubelement.getType().equals(ContextSubElementType.EXPLICIT_MEMBER)){
                final ExplicitMemberElement member = (ExplicitMemberElement)csubelement;   
                final ElementDecl dimensionDecl = member.getDimensionItemDecl();
                if(member.getDomainMemberDecl() != defaultMembers.get(dimensionDecl)){
                    result.set(cache.get(dimensionDecl));
                }
            }else if(csubelement.getType().equals(ContextSubElementType.TYPED_MEMBER)){
                final TypedMemberElement member = (TypedMemberElement)csubelement;
                result.set(cache.get(member.getDimensionItemDecl()));
            }
        }
        return result;
    }
    
    /**
     * Every dimension aspect must be present in dimensionElems. indexOf gives -1 otherwise, and
     * BitSet.set(-1) throws IndexOutOfBoundsException.
     */
    public static BitSet getTableBitSet(
            final AspectInformationList ainfoList, 
            final DimensionalInstance dimIns,
            List<ElementDecl> dimensionElems,
            final BitSet result){
        final int count = ainfoList.size();
        for (int i = 0; i < count; i++) {
            final AspectInformation ainfo = ainfoList.get(i);
            if(ainfo.getType().equals(AspectType.EXPLICIT_DIMENSION)){
                final AspectExplicitDimension fvm_ainfo =(AspectExplicitDimension)ainfo;
                final ElementDecl elemDecl = fvm_ainfo.getExplicitDimensionItemDecl();
                result.set(dimensionElems.indexOf(elemDecl));
            }else if(ainfo.getType().equals(AspectType.TYPED_DIMENSION)){
                final AspectTypedDimension fvm_ainfo =(AspectTypedDimension)ainfo;
                final ElementDecl elemDecl = fvm_ainfo.getTypedDimensionItemDecl();
                result.set(dimensionElems.indexOf(elemDecl));  
            }
        }
        return result;
    }

    
    /**
     * True when every bit set in base is also set in dim, and an empty base always passes.
     * Example: base {1,3} with dim {1,2,3} gives true, and with dim {1} gives false.
     */
    public static boolean containsBitSet(BitSet dim, BitSet base){
        int max = 0;
        if(dim.length() > base.length()){
            max = dim.length();
        }else{
            max = base.length();
        }
        for (int i = 0; i < max; i++) {
            if(base.get(i) && !dim.get(i)){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Collects, as a union, the elements of every entry whose bit set is covered by dim. The
     * HashSet drops duplicates and order. Every element must be a UserElement, or toArray throws
     * ArrayStoreException.
     */
    public static  UserElement[] getContainsBitSetElems(BitSet dim, Map<BitSet, Set<InstanceElement>> bmap, LayoutModelInformation parent){   
        final Set<InstanceElement> allowElems = new HashSet<InstanceElement>();
        final Set<Map.Entry<BitSet, Set<InstanceElement>>> entries = bmap.entrySet();
        for(Map.Entry<BitSet, Set<InstanceElement>> entry : entries){
            final BitSet base = entry.getKey();
            final Set<InstanceElement> elems = entry.getValue();
            if(containsBitSet(dim, base)){
                allowElems.addAll(elems);
            }
        }
        return (UserElement[]) allowElems.toArray(new UserElement[0]);
    }
    
    public static boolean containsDimensionAspects(AspectInformationList aspects){
        final int aspectCount = aspects.size();
        
        for (int i = 0; i < aspectCount ; i++) {
            AspectInformation ainfo = aspects.get(i);
            if(ainfo.getType().equals(AspectType.EXPLICIT_DIMENSION) ||
                    ainfo.getType().equals(AspectType.TYPED_DIMENSION)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the elements present in both arrays, in the order of the longer array. Example:
     * [a,b] and [c,b,a,d] give [b,a]. A null array gives an empty result, and the same array
     * passed twice is returned as it is.
     */
    public static UserElement[] merge(UserElement[] oneIns, UserElement[] twoIns){
        UserElement[] merged;
        
        if(oneIns == null || twoIns == null){
            merged = new UserElement[0];
            return merged;
        }else if(oneIns == twoIns){
            return oneIns;
        }else if(oneIns.length < twoIns.length){
           // The shorter array goes in as left, so the hashed set is the smaller one. When lengths
           // are equal, twoIns is hashed.
           merged = merge_sub(oneIns, twoIns);
        }else{
           merged = merge_sub(twoIns, oneIns);   
        }
        return merged;
    }
    
    public static UserElement[] merge_sub(UserElement[] left, UserElement[] right){
        final List<UserElement> mergedList = new ArrayList<UserElement>();
        final Set<UserElement> base = new HashSet<UserElement>();
        
        for (UserElement insElem : left) {
            base.add(insElem);
        }
        
        for (UserElement insElem : right) {
            if(base.contains(insElem)) {
                mergedList.add(insElem);
                // Once every element of left has been matched, the rest of right cannot add
                // anything, so the scan stops.
                if (mergedList.size() == left.length) {                    
                    break;
                }
            }
        }

        UserElement[] merged = new UserElement[mergedList.size()];
        mergedList.toArray(merged);
        return merged;
    }
    
	/**
	 * Adds each entry of tmp for which compare returns false. detailList is changed in place and
	 * returned.
	 */
	public static AspectDetailInformationList merge(
			AspectDetailInformationList detailList, AspectDetailInformationList tmp) {
		
		final int size = tmp.size();
		for( int i=0; i < size; i++ ){
			merge( detailList, tmp.get(i) );
		}
		return detailList;
	}
	
	private static AspectDetailInformationList merge(
			AspectDetailInformationList detailList, AspectDetailInformation detail) {
		
		if( !compare(detailList, detail) ){
			 ((AspectDetailInformationListImpl)detailList).add(detail);
		}
		return detailList;
	}
	
	/**
	 * Sorts ascending by getCount, in place. An empty array is handled, because pivot returns -1
	 * for it.
	 */
	private static void sort(final DimensionCountInfo[] o) {
        quickSort(o, 0, o.length - 1);
    }

	private static void quickSort(
        final DimensionCountInfo[] o,
        final int left,
        final int right) {
        // A range whose counts are all equal is already sorted. pivot then returns -1 and
        // recursion stops.
        if (left == right) {
            return;
        }

        final int pivot = pivot(o, left, right);
        if (pivot != -1) {

            final int pivotValue = o[pivot].getCount();
            final int pivotIndex = partition(o, left, right, pivotValue);

            quickSort(o, left, pivotIndex - 1);
            quickSort(o, pivotIndex, right);
        }
    }

	/**
	 * Returns the index of the larger of the first two distinct counts in the range, or -1 when
	 * all counts are equal. Example: counts [3,3,1] give index 0.
	 */
	private static int pivot(
        final DimensionCountInfo[] o,
        final int leftParam,
        final int right) {
        int left = leftParam + 1;

		while ((left <= right) &&
                (o[leftParam].getCount() == o[left].getCount())) {
            left++;
        }

        if (left > right) {
            return -1;
        } else {
            // Taking the larger value means at least one element is below the pivot. Both
            // partitions are then non-empty, which keeps the recursion finite.
            return (o[leftParam].getCount() >= o[left].getCount()) ? leftParam
                                                                   : left;
        }
    }

	/**
	 * Moves counts below pivot to the front and returns the first index of the part that is at
	 * least pivot. Example: [3,1,2] with pivot 3 becomes [2,1,3] and returns 2.
	 */
	private static int partition(
        final DimensionCountInfo[] o,
        final int leftParam,
        final int rightParam,
        final int pivot) {
        int left = leftParam, right = rightParam;
        while (left <= right) {
            while ((left <= rightParam) && (o[left].getCount() < pivot)) {
                left++;
            }

            while ((right >= leftParam) && (o[right].getCount() >= pivot)) {
                right--;
            }

            if (left > right) {
                break;
            }

            final DimensionCountInfo temp = o[left];
            o[left] = o[right];
            o[right] = temp;

            left++;
            right--;
        }
        return left;
    }
	
	/**
	 * Nodes are listed in X, Y, Z order. Only the Z axis may be missing; X and Y breakdowns must
	 * be present.
	 */
	public static List<TLDefinitionNode> getAllAxis(TLTable table){
		List<TLDefinitionNode> ret = getAllAxis(table.getBreakdowns(TLAxisType.X));
		ret.addAll(getAllAxis(table.getBreakdowns(TLAxisType.Y)));
		GNLLinkObjectList zAxisList = table.getBreakdowns(TLAxisType.Z);
		
		if (zAxisList != null) {
			ret.addAll(getAllAxis(zAxisList));
		}
		
		return ret;
	}
	
	public static List<TLDefinitionNode> getAllAxis(GNLLinkObjectList breakdowns) {
		List<TLDefinitionNode> nodeList = new ArrayList<TLDefinitionNode>();
		int size = breakdowns.size();
		for(int i = 0; i < size; i++){
			final TLBreakdown breakdown = (TLBreakdown)breakdowns.get(i);
			List<TLDefinitionNode> tmpList = getAllAxisTraverse(breakdown.getRootNodes());
			nodeList.addAll(tmpList);
		}
		return nodeList;
	}
	
	/**
	 * Each step may give null: no dimension name, no declaration, or a declaration that is not a
	 * dimension. That node is then skipped.
	 */
	public static List<AspectInformation> getDimensionRelationshipNodeDimensionAspects(
			final List<TLDefinitionNode> tlDefList, final TLTable table, final LayoutModelTableInformation tableInformation,
			final LayoutModelInformation layoutModelInformation){

		List<AspectInformation> aspectList = new ArrayList<AspectInformation>();
		int size = tlDefList.size();
		for (int i = 0; i < size; i++){
			TLDefinitionNode node = (TLDefinitionNode)tlDefList.get(i);
			if(node instanceof TLDimensionRelationshipNode){
				final TLDimensionRelationshipNode dim = (TLDimensionRelationshipNode)node;
				final String localName = RNTableUtils.getDimension(table, (TLDimensionRelationshipNode)node, tableInformation,layoutModelInformation);
				final QNameValue qname = (localName != null)? RNTableUtils.getQNameValue(localName,dim.getOwnerLinkbase()):null;
				final DimensionalTaxonomy tax = (DimensionalTaxonomy) layoutModelInformation.getDimIns()
						.getDimensionalTaxonomy();
				final TaxonomySet taxSet = tax.getTaxonomySet();
				final ElementDecl dimDecl = (qname != null)? taxSet.getElementDecl(qname.getNamespaceURI(), qname.getLocalName()): null;
				final AspectInformation ai = (dimDecl != null)? getDimensionAspectInformation(dimDecl, tax, layoutModelInformation): null;
				if (ai != null) {
					aspectList.add(ai);
				}
			}
		}

		return aspectList;
	}
	
	public static List<AspectInformation> getAspectNodeDimensionAspects(
			final List<TLDefinitionNode> tlDefList, final TLTable table, final LayoutModelTableInformation tableInformation,
			final LayoutModelInformation layoutModelInformation){
		List<AspectInformation> aspectList = new ArrayList<AspectInformation>();
		
		int size = tlDefList.size();
		for (int i = 0; i < size; i++){
			TLDefinitionNode node = (TLDefinitionNode)tlDefList.get(i);
			// Only aspect nodes whose child element is a dimension count. Other aspect kinds are
			// ignored.
			if(node instanceof TLAspectNode){
				TLAspectNodeChildElement cElement = ((TLAspectNode)node).getChildElement();
				if (cElement != null &&
						cElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.DIMENSION) ) {
					QNameValue dimensionQName = cElement.getDimensionQName();
					if (dimensionQName != null) {
						final DimensionalTaxonomy tax = (DimensionalTaxonomy) layoutModelInformation.getDimIns()
								.getDimensionalTaxonomy();
						final TaxonomySet taxSet = tax.getTaxonomySet();
						ElementDecl dimElemDecl = taxSet.getElementDecl(dimensionQName.getNamespaceURI(), dimensionQName.getLocalName());
						if (dimElemDecl != null) {
							AspectInformation ai = getDimensionAspectInformation(dimElemDecl, tax, layoutModelInformation);
							if (ai != null) {
								aspectList.add(ai);
							}
						}
					}
				}
			}
		}

		return aspectList;
	}
	
	// Explicit dimensions are checked first, then typed ones; null when the declaration is neither
	private static AspectInformation getDimensionAspectInformation(final ElementDecl dimDecl,
			final DimensionalTaxonomy tax, final LayoutModelInformation layoutModelInformation) {
		final DimensionItemList explicitItems = tax.getDimensionItemSet().getExplicitDimensionItems(dimDecl);
		if (explicitItems != null && explicitItems.size() != 0) {
			return new AspectExplicitDimensionImpl(null, dimDecl, null, null);
		}
		if (tax.getDimensionItemSet().getTypedDimensionItem(dimDecl) != null) {
			return createTypedDimensionInfo(dimDecl, null, layoutModelInformation);
		}
		return null;
	}
}
