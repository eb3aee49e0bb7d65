/*
 * Counts the facts of an input instance along several axes, namely per concept, per explicit
 * dimension, per explicit dimension member and per typed dimension, so that later lookups need
 * only a name. The constructor does all the work in one pass. It first builds per-concept and
 * per-context counts from the target facts, then sums the context counts over the contexts each
 * member or typed dimension uses, and stores each result under a "{namespace}localName" key
 * string. The four public getters only read these maps and return 0 for any key that was never
 * stored.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FactVariationMap {

    private static final boolean DEBUG = false;

    // Map: "{DimNamespace}DimName{MemNamespace}MemName" -> Number
    private Map<String, Integer> expMemFactnum = new HashMap<String, Integer>(); 
    // Map: "{Namespace}LocalName" -> Number
    private Map<String, Integer> expFactnum = new HashMap<String, Integer>();
    // Map: "{Namespace}LocalName" -> Number
    private Map<String, Integer> typedFactnum = new HashMap<String, Integer>();
    // Map: "{Namespace}LocalName" -> Number
    private Map<String, Integer> conceptFactnum = new HashMap<String, Integer>();
    
    /**
     * Mutable counter used as a map value, so a count can be raised in place without putting a new
     * Integer back into the map.
     */
    private class IntHolder {
        int intValue = 0;
        public IntHolder(int value) {
            intValue = value;
        }
        public void addOne() {
            intValue++;
        }
        public int getValue() {
            return intValue;
        }
    }

    public FactVariationMap(InputInstance inputInstance, 
                            Map<ElementDecl, Map<ElementDecl, Set<Context>>> expDimAndMems) {
        
        ElementDecl[] usedExpDims 
                = inputInstance.getDimensionalTaxonomyInfo().getDTSExpDims();
        // Map: dimension -> default member
        Map dimDefaults 
                = inputInstance.getDimensionalTaxonomyInfo().getDTSDimDefaultMap();
        
        // Map: concept -> number of facts using the concept
        Map<ElementDecl, IntHolder> elemDeclFacts 
                = new HashMap<ElementDecl, IntHolder>();   
        // Map: context -> number of facts using the context
        Map<Context, IntHolder> contextFacts = new HashMap<Context, IntHolder>();   

        UserElement[] allFacts = inputInstance.getTargetAllFacts();
        // The default-member and whole-dimension counts below are derived from this item number,
        // not from the length of allFacts.
        int allFactNum = inputInstance.getItemNum();

        for (UserElement fact : allFacts) {
            ElementDecl elementDecl = fact.getElementDecl();

            // The concept count is taken once, on the first fact seen for the concept, from the
            // target instance's list of elements with that declaration. Later facts of the same
            // concept reuse the cached holder and do not add to it.
            IntHolder factNumHolder = elemDeclFacts.get(elementDecl);
            if (factNumHolder == null) {
                InstanceElementList instanceElemList = inputInstance
                        .getTargetInstance().getUserElementsByElementDecl(
                                elementDecl);
                int factNum = (instanceElemList != null) 
                                    ? instanceElemList.size() : 0;
                factNumHolder = new IntHolder(factNum);
                elemDeclFacts.put(elementDecl, factNumHolder);
            }

            // element type 4 has no context
            if (InstanceElement.ELEMENT_TYPE_TUPLE != fact.getElementType()) {
                // Tuples are skipped by the check above because they carry no context. Each other
                // fact adds one to its context's counter, so a context shared by three items ends
                // at 3.
                Context context = ((Item)fact).getContext();
                IntHolder contextFactNumHolder = contextFacts.get(context);
                if (contextFactNumHolder == null) {
                    contextFactNumHolder = new IntHolder(0);
                    contextFacts.put(context, contextFactNumHolder);
                }
                contextFactNumHolder.addOne();
            }
        }

        // With no dimension/member map, expMemFactnum and expFactnum stay empty, so both
        // explicit-dimension getters return 0.
        if (expDimAndMems != null) {
            for (ElementDecl dim : usedExpDims) {
                Map memberMap = null;
                // The member map is keyed by the head axis, so equivalent dimension declarations
                // share one entry. The keys stored below are still built from dim itself.
                if (inputInstance.getHeadDimMapper()!=null) {
                    ElementDecl headAxisDecl = 
                                inputInstance.getHeadDimMapper().getHeadAxisElementDecl(dim);
                    memberMap = expDimAndMems.get(headAxisDecl);                    
                } else {
                    memberMap = expDimAndMems.get(dim);
                }
                
                Integer factNum = null;
                int sumContextNum = 0;
                int sumFactNum = 0;
                
                if (memberMap != null) {
                    Iterator iterator = memberMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mapEntry = (Map.Entry) iterator.next();
                        ElementDecl memberDecl = (ElementDecl) mapEntry.getKey();
                        Set contexts = (Set) mapEntry.getValue();
                    
                        // Adds up the item counts of every context that carries this member.
                        // Contexts with no items contribute nothing.
                        int contextFactNum = getUsedItemNum(
                                contexts, contextFacts);
                        String explicitDimName 
                                = getDimensionAndMemberNameString(dim, memberDecl);

                        // explicit dimension fact number
                        expMemFactnum.put(explicitDimName, 
                                new Integer(contextFactNum));
                        
                        sumContextNum = sumContextNum + contexts.size();
                        sumFactNum = sumFactNum + contextFactNum;
                    }
                }
                
                ElementDecl defaultMember = (ElementDecl)dimDefaults.get(dim);
                if (defaultMember != null) {
                    // Items not counted under any explicit member are credited to the default
                    // member. For example, with 10 items, member A used by 3 and member B by 4,
                    // the default gets 10 - 3 - 4 = 3.
                    int defaultFactNum = allFactNum - sumFactNum;
                    
                    String defaultMemberName 
                        = getDimensionAndMemberNameString(dim, defaultMember);

                    // default member fact number
                    expMemFactnum.put(defaultMemberName, 
                            new Integer(defaultFactNum));
                }
                
                // With a default member every item is taken to have some value for the dimension,
                // so the total is the full item count (10 in the example). Without one it is only
                // the explicit sum (7).
                if (defaultMember != null) {
                    factNum = new Integer(allFactNum);
                } else {
                    factNum = new Integer(sumFactNum);
                }

                String dimkey = getQNameString(dim.getNamespace(),
                                               dim.getName());
                // explicit dimension fact number
                expFactnum.put(dimkey, factNum);
            }
        }

        // typed dimension fact number
        InstanceAccessor fixedInstanceAccessor = inputInstance.getFixedInstanceAccessor();
        // Typed dimensions have no members here, so one count per dimension is stored: the items
        // in all contexts listed for it.
        for (ElementDecl dim : fixedInstanceAccessor.getTypedDimensions()) {
            
            Collection<Context> contexts = fixedInstanceAccessor.getContextListByTypedDimension(dim);
            int typedDimFactNum = getUsedItemNum(contexts, contextFacts);
            
            String dimTypedName = getQNameString(dim.getNamespace(),
                                                 dim.getName());
            // typed dimension fact number
            typedFactnum.put(dimTypedName, new Integer(typedDimFactNum));
        }

        // Set Fact Numbers using concept(ElementDecl) per concept
        Iterator iterator = elemDeclFacts.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            IntHolder factNumHolder = (IntHolder) mapEntry.getValue();
            // Concepts with zero facts are not stored. Their lookup still yields 0 through the
            // getter's default.
            if (factNumHolder != null && factNumHolder.getValue() > 0) {
                ElementDecl elemDecl = (ElementDecl) mapEntry.getKey();
                int factNum = factNumHolder.getValue();
                String conceptName = getConceptNameString(elemDecl);
                
                conceptFactnum.put(conceptName, new Integer(factNum));
            }
        }
    }
    
    /**
     * Builds the same combined dimension-plus-member key as the constructor. An unknown pair
     * returns 0 rather than failing.
     */
    public int getItemNumWithExplicitMember(String dimNamespace, String dimName, String memNamespace, String memName) {
        int factNum = 0;
        
        String key = getDimensionAndMemberNameString(dimNamespace, dimName, 
                memNamespace, memName);
        
        if (expMemFactnum.containsKey(key)) {
            Integer num = expMemFactnum.get(key);
            factNum = num.intValue();
        }
        return factNum;  
    }
    
    public int getFactNumWithConcept(String namespace, String localName) {
        int factNum = 0;
        
        String key = getConceptNameString(namespace, localName);
        if (conceptFactnum.containsKey(key)) {
            Integer num = conceptFactnum.get(key);
            factNum = num.intValue();
        }
        return factNum;
    }
    
    public int getItemNumWithTypedDim(String dimNamespace, String dimName) {
        int itemNum = 0;
        
        String key = getQNameString(dimNamespace, dimName);
        if (typedFactnum.containsKey(key)) {
            Integer num = typedFactnum.get(key);
            itemNum = num.intValue();
        }
        return itemNum;  
    }
    
    public int getItemNumWithExpDim(String dimNamespace, String dimName) {
        int itemNum = 0;
        
        String key = getQNameString(dimNamespace, dimName);
        if (expFactnum.containsKey(key)) {
            Integer num = expFactnum.get(key);
            itemNum = num.intValue();
        }
        return itemNum;  

    }
    
    /**
     * Sums the per-context item counts for the given contexts. A context listed twice is counted
     * twice, and null arguments give 0.
     */
    private int getUsedItemNum(Collection<Context> contextList, Map<Context, IntHolder> usedContextMap) {
        int usedTypedDimContextNum = 0;

        if ((usedContextMap != null) && (contextList != null)) {
            Iterator iterator = contextList.iterator();
            while (iterator.hasNext()) {
                Context context = (Context) iterator.next();
                IntHolder factNumHolder = usedContextMap.get(context);
                if (factNumHolder != null) {
                    usedTypedDimContextNum += factNumHolder.getValue();
                }
            }
        }
        return usedTypedDimContextNum;
    }
    
    /**
     * Yields "{uri}localName", with a null namespace becoming "{}". An empty or null local name
     * gives "", so such names all share the empty key.
     */
    private static String getQNameString(String namespace, String localName) {
        String ret = "";
        String uri = getNonNullString(namespace);
        String lname = getNonNullString(localName);
        
        if (lname.length() > 0) {
            ret = "{" + uri + "}" + lname;
        }
        return ret;
    }

    private static String getNonNullString(String str) {
        String ret = str;
        if (ret == null) {
            ret = "";
        }
        return ret;
    }
    
    private static String getDimensionAndMemberNameString(ElementDecl dim,
                                                          ElementDecl mem) {
        return getDimensionAndMemberNameString(dim.getNamespace(), dim.getName(),
                                               mem.getNamespace(), mem.getName());
    }

    /**
     * The key is the two QName strings joined with no separator, e.g. "{d}Dim{m}Mem".
     */
    private static String getDimensionAndMemberNameString(String dimNamespace, String dimName,
            String memNamespace, String memName) {
        return getQNameString(dimNamespace, dimName) + getQNameString(memNamespace, memName);
    }
    
    private static String getConceptNameString(ElementDecl concept) {
        return getQNameString(concept.getNamespace(), concept.getName());
    }
    
    private static String getConceptNameString(String namespace, String localName) {
        return getQNameString(namespace, localName);
    }
}
