/*
 * Builds lookup indexes over a dimensional XBRL instance: for each typed or explicit dimension,
 * they tell which contexts carry a given member value and which contexts share a given context's
 * value. A parse method must run before any lookup. parseDimension walks every context's segment
 * and scenario. It files typed members under their precomputed sub-signature strings and explicit
 * members under their domain member declaration. Contexts lacking a dimension go under the null
 * key or the dimension's default member. It also groups contexts whose summed member-signature
 * hashes are equal, as candidates for XDT equivalence. The lookups then read these maps, and
 * several of them turn a compact stored form (a lone Context, a Context array, a ContextSetWrapper
 * or the NEED_RECALC marker) into a Set and write it back, so the maps keep changing after parse.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.xwand.common.impl.SubSignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SubSignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InstanceAccessor {

    /**
     * Namespace of the xbrldi typedMember wrapper; it starts every full typed-member key that
     * getTypedValueStartSignature builds.
     */
    private static final String NS_URI_XBRL_DI_2006="http://xbrl.org/2006/xbrldi";
    private static final boolean CALC_SAME_TYPED_CONTEXT_SET_FROM_SIGNATURE = true;
    private static final boolean DEBUG = false;

    /**
     * When true, parseDimension tries to shorten the typed-member keys once every other index is
     * built; see createTypedDomainStartSigMap and recastKeys.
     */
    private static final boolean USE_SHORT_TYPED_SIGNATURE_KEY = true;
    /**
     * Set only when recastKeys succeeds for every typed dimension. From then on, keys in
     * contextsByTypedDimensionAndMember lack the wrapper start, the typed value's opening fragment
     * and the last six characters, and every signature looked up must be cut the same way.
     */
    private boolean usingShortTypedSinatureKey = false;
    /**
     * Per typed dimension, the text that follows the wrapper start in that dimension's first key,
     * up to and including the next '>', as found by createTypedDomainStartSigMap.
     */
    private Map<ElementDecl,String> removableTypedDomainStartSigMap = null;

    private static final boolean USE_ARRAY_NOT_SET = true;
    private static final boolean USE_CONTEXT_NOT_SET_WHEN_ONE = true;
    private static final boolean LATE_CALC_CONTEXTS_WITH_TYPED_VALUE = true;
    private static final boolean LATE_CALC_CONTEXTS_WITH_NO_TYPED_VALUE = true;
    private static final boolean USE_ARRAY_NOT_SET2 = true;
    /**
     * Selects the formula variant of the segment and scenario sub-signatures and of
     * XBRLUtils.getSignature, so keys stored by parse and keys computed by lookups come from the
     * same mode.
     */
    private boolean formulaMode = false;

    /**
     * Null when built from a DimensionalInstance. In that case getHeadDimensionEd leaves
     * dimensions unchanged, and parseDimension asks FLXWandUtils for the DTS explicit dimensions.
     */
    private final InputInstance inputInstance;
    private final DimensionalInstance dimInstance;
    
    /**
     * Typed and explicit dimensions together, in DimVariationComparator order; an empty array
     * until parse runs.
     */
    private ElementDecl[] orderedDimEds = new ElementDecl[0];

    /*
     contextsByTypedDimensionAndContext:
      Map<ElementDecl (typed dimension ed), 
           Map<Context, Object>>
    */
    private Map<ElementDecl, Map<Context, Object>> contextsByTypedDimensionAndContext = new HashMap<ElementDecl, Map<Context, Object>>(2);

    /*
     contextsWithTypedDimension:
      Map<ElementDecl (typed dimension ed), 
           Set<Context> (contexts having this typed dimension)>
    */
    private Map<ElementDecl, Set<Context>> contextsWithTypedDimension = new HashMap<ElementDecl, Set<Context>>(2);


    /*
     contextsByTypedDimensionAndMember:
      Map<ElementDecl (typed dimension ed), 
             Map<String (domain member signature),
               Object (Context),
               Object (Context[])/Object (Set<Context>) (contexts which have the same signature) >
     in segment and scenario.
    */
    private Map<ElementDecl, Map<String, Object>> contextsByTypedDimensionAndMember = new HashMap<ElementDecl, Map<String, Object>>(2);
    /**
     * Largest count first. The count includes the null key, so a dimension missing from some
     * contexts counts one extra.
     */
    private ElementDecl[] orderedTypedDimEds = new ElementDecl[0]; //sorted by variation count, then by name

    /*
     contextsByExplicitDimensionAndContext:
      Map<ElementDecl (explicit dimension ed), 
           Map<Context, Set<Context>>
    */

    private Map<ElementDecl, Map<Context, Set<Context>>> contextsByExplicitDimensionAndContext = new HashMap<ElementDecl, Map<Context, Set<Context>>>(2);

    /*
    contextsWithExplicitDimension:
       Map<ElementDecl (explicit dimension ed), 
           Set<Context> (contexts having this explicit dimension)>
    */
    private Map<ElementDecl, Set<Context>> contextsWithExplicitDimension = new HashMap<ElementDecl, Set<Context>>(2);

    /*
     contextsByExplicitDimensionAndMember:
      Map<ElementDecl (explicit dimension ed), 
             Map<ElementDecl (explicit domain member ed),
                 Set<Context>>>
    */
    private Map<ElementDecl, Map<ElementDecl, Set<Context>>> contextsByExplicitDimensionAndMember = new HashMap<ElementDecl, Map<ElementDecl, Set<Context>>>(2);
    private ElementDecl[] orderedExplicitDimEds = new ElementDecl[0]; //sorted by variation count, then by name
    /**
     * Set by parse: false when it ran with noExpDimCache.
     */
    private boolean hasExpDimCache = false;
    /**
     * When true, no per-context explicit map is built, and lookups by context go through the
     * context's own member instead.
     */
    private boolean expOnlyValueMap = false;
    /**
     * Typed counterpart of expOnlyValueMap; parse always sets both flags to the same value.
     */
    private boolean typedOnlyValueMap = false;

    /**
     * Marker compared only by identity. It is never filled, so code that misses the identity test
     * sees an empty set.
     */
    private static final Set<Context> NEED_RECALC = new HashSet<Context>(2);

    /**
     * All contexts of the instance, built on first use by getAllContextSet and not refreshed
     * afterwards.
     */
    private Set<Context> allContextSet = null;

    // Groups of contexts whose dimensional hash codes collide;
    // these are the candidates for XDT context equivalence.
    private List<List<Context>> possibleXDTMatchedContextListList = null;


    protected InstanceAccessor(InputInstance inputInstance){
        this(inputInstance, false);

    }

    /**
     * The input instance also supplies the head-dimension mapper and the DTS explicit dimension
     * list that parse uses.
     */
    protected InstanceAccessor(InputInstance inputInstance, boolean formulaMode){
        this.inputInstance = inputInstance;
        this.dimInstance = this.inputInstance.getDimensionalInstance();
        this.formulaMode = formulaMode;
    }

    public InstanceAccessor(DimensionalInstance dimInstance){
        this(dimInstance, false);
    }

    public InstanceAccessor(DimensionalInstance dimInstance, boolean formulaMode){
        this.dimInstance = dimInstance;
        this.inputInstance = null;
        this.formulaMode = formulaMode;
    }

    public DimensionalInstance getDimensionalInstance(){
        return this.dimInstance;
    }

    /**
     * Null until a parse finds at least one explicit or typed member in some context. Each inner
     * list holds two or more contexts whose summed signature hashes are equal.
     */
    public List<List<Context>> getPossibleXDTMatchedContextList(){
        return  this.possibleXDTMatchedContextListList;
    }

    /**
     * Hands the groups to the caller and drops this accessor's reference, so a second call returns
     * null until parse runs again.
     */
    public List<List<Context>> getAndClearPossibleXDTMatchedContextList(){
        List<List<Context>> tmp = this.possibleXDTMatchedContextListList;
        this.possibleXDTMatchedContextListList = null;
        return tmp;
    }

    /**
     * Returns the non-null member keys of the head dimension, including the default member that
     * parse filed for contexts lacking the dimension. Relies on parse having indexed this
     * dimension.
     */
    public ElementDecl[] getExplicitDimensionMembers(ElementDecl dimension){
        dimension = getHeadDimensionEd(dimension);
        Map<ElementDecl, Set<Context>> emem = this.contextsByExplicitDimensionAndMember.get(dimension);
        List<ElementDecl> memList = new ArrayList<ElementDecl>();
        Set<ElementDecl> set = emem.keySet();
        for(ElementDecl mem : set){
            if(mem != null) memList.add(mem);
        }
        return memList.toArray(new ElementDecl[memList.size()]);
    }

    /**
     * Non-null keys of the typed member map. Once short keys are in use, these are the shortened
     * form, not full typedMember signatures.
     */
    public String[] getTypedDimensionSignatures(ElementDecl dimension){
        dimension = getHeadDimensionEd(dimension);
        Map<String, Object> emem = this.contextsByTypedDimensionAndMember.get(dimension);
        List<String> signatureList = new ArrayList<String>();
        for(String signature : emem.keySet()){
            if(signature != null) signatureList.add(signature);
        }
        return signatureList.toArray(new String[signatureList.size()]);
    }

    public ElementDecl[] getTypedDimensions(){
        return this.orderedTypedDimEds;
    }

    public ElementDecl[] getExplicitDimensions(){
        return this.orderedExplicitDimEds;
    }

    public ElementDecl[] getDimensions(){
        return this.orderedDimEds;
    }
    
    /**
     * Returns the contexts whose typed value for the dimension has this signature; a null
     * signature selects the contexts lacking the dimension. Returns null when the dimension is not
     * indexed or the signature is not stored. The stored value is converted to a Set and written
     * back, so later calls return the same instance.
     */
    public Set<Context> getContextsByTypedDimension(ElementDecl dimension, String signature){
        dimension = getHeadDimensionEd(dimension);
        Map<String, Object> cmap = this.contextsByTypedDimensionAndMember.get(dimension);
        if(cmap != null){
            Object obj = cmap.get(signature);
            // NEED_RECALC is itself a Set, so it must be caught here; otherwise the instanceof
            // test below would hand it out. The absent set is all contexts minus those that carry
            // the dimension.
            if(signature == null && obj==NEED_RECALC){
                Set<Context> set = this.contextsWithTypedDimension.get(dimension);
                // In ondemand mode, this set may also be the marker; it is rebuilt from the member
                // map for this computation only and not stored.
                if(set == NEED_RECALC){
                    List<Context> list = getContextListByTypedDimensionImpl(dimension);
                    set = new HashSet<Context>(list);
                }
                Set<Context> eset = getExclusiveSet(set, this.dimInstance.getInstance());
                // When every context carries the dimension, the null key is removed and the call
                // returns null.
                if(eset.size()>0) cmap.put(null, eset);
                else  cmap.remove(null);
                obj = cmap.get(null);
            }
            else if(obj != null && !(obj instanceof Set)) {
                obj = getContextSet(obj);
                cmap.put(signature, obj);
            }
            return (Set<Context>)obj;
        }
        return null;
    }

    ////////////////////////////////////////////////////////
    // for xdt:dimension                                  //
    ////////////////////////////////////////////////////////
    private boolean dirtyPrefixMap = false;
    private Map<String, String> prefixMap = null;
    /**
     * Creates an empty instance over the source instance's taxonomy set, copies the source's
     * namespace prefixes into it, then puts the caller's entries. Signatures of caller-supplied
     * nodes are computed against this instance. If creating it throws XBRLProcessorException, the
     * method returns null.
     */
    public PrefixMap createPrefixMapForDocumentFragment(Map<String, String> prefixMap){
        Instance instance = null;
        try {
            Instance instance0 = this.dimInstance.getInstance();
            instance = FLXWandUtils.createSilentXBRLProcessor().newInstance(instance0.getTaxonomySet());
            FLXWandUtils.addNamespacePrefix(instance0, instance);
            if(prefixMap!=null) {
                for(String prex : prefixMap.keySet()){
                    instance.putNamespacePrefix(prex, prefixMap.get(prex));
                }
            }
        } catch (XBRLProcessorException processorException) {
        }
        PrefixMap prefixMapForDocumentFragment = null;
        if(instance != null) {
           prefixMapForDocumentFragment = new PrefixMap(instance);
        }
        return prefixMapForDocumentFragment;
    }

    /**
     * Active and default prefix holders. The default is built once with no extra prefixes and
     * reused whenever no custom map is set.
     */
    private PrefixMap prefixMapForDocumentFragment = null;
    private PrefixMap defaultPrefixMapForDocumentFragment = null;
    /**
     * Used by node-based typed lookups, unless a map set earlier through the Map overload is still
     * pending; that map then replaces this holder on the next lookup.
     */
    public void setPrefixMapForDocumentFragment(PrefixMap prefixMapForDocumentFragment){
        this.prefixMapForDocumentFragment = prefixMapForDocumentFragment;
    }

    
    /**
     * Only records the map and marks it pending; the next node-based typed lookup builds the
     * prefix instance from it.
     */
    public void setPrefixMapForDocumentFragment(Map<String, String> prefixMap){
        this.dirtyPrefixMap = true;
        this.prefixMap = prefixMap;
    }
    
    /**
     * Collects the fragment's child nodes; only the first element among them feeds the signature.
     */
    public Set<Context> getContextsByTypedDimension(ElementDecl dimension, DocumentFragment documentFragment){
        dimension = getHeadDimensionEd(dimension);
        // a null fragment selects the contexts without this typed dimension
        if(documentFragment == null){
            return getContextsByTypedDimension(dimension, (String)null);
        }
        else {
            List<Node> nodeList = new ArrayList<Node>();
            NodeList children = documentFragment.getChildNodes();
            int size = children.getLength();
            for(int i=0;i<size;i++){
                nodeList.add(children.item(i));
            }
            return getContextsByTypedDimensionImpl(dimension, nodeList);
        }

    }

    /**
     * Same as the fragment form, for a ready node list.
     */
    public Set<Context> getContextsByTypedDimension(ElementDecl dimension, List<Node> nodeList){
        dimension = getHeadDimensionEd(dimension);
        // a null node list selects the contexts without this typed dimension
        if(nodeList == null){
            return getContextsByTypedDimension(dimension, (String)null);
        }
        else {
            return getContextsByTypedDimensionImpl(dimension, nodeList);
        }
    }

    /**
     * Computes the first element node's signature against the prefix instance, reshapes it into
     * the key format currently in use, and looks it up. The prefix instance is rebuilt when a Map
     * was set since the last lookup or when none exists yet.
     */
    private Set<Context> getContextsByTypedDimensionImpl(ElementDecl dimension, List<Node> nodeList){
        if(this.dirtyPrefixMap || this.prefixMapForDocumentFragment == null){
            this.dirtyPrefixMap = false;
            if(this.prefixMap==null) {
                if(this.defaultPrefixMapForDocumentFragment==null) {
                    defaultPrefixMapForDocumentFragment = createPrefixMapForDocumentFragment(null);
                }
                this.prefixMapForDocumentFragment = this.defaultPrefixMapForDocumentFragment;
            }
            else{
                this.prefixMapForDocumentFragment = createPrefixMapForDocumentFragment(prefixMap);
            }
        }
        Instance instance = this.prefixMapForDocumentFragment.getObject();

        String dname = dimension.getNamespace();
        String dtype = dimension.getName();

        // full signature form:
        // <{http://xbrl.org/2006/xbrldi}typedMember {}dimension="{namespace}name">[serialized element]</>
        Node elm0 = null;
        for(int i=0, size=nodeList.size(); i<size; i++){
            Node cnode = nodeList.get(i);
            if(cnode.getNodeType()==Node.ELEMENT_NODE){
                elm0 = cnode;
                break;
            }
        }
        ExiElementMap eem = ((InstanceImpl)instance).getExiElementMap();
        XBRLValidator tVal = ((InstanceImpl)instance).getValidator();
        // With no element node, the signature stays empty and only the wrapper is added around it.
        String signature = "";
        if(elm0 != null){
            signature = XBRLUtils.getSignature(instance, elm0, eem, tVal, this.formulaMode);
        }
        // Short keys: strip the value's opening fragment and its last three characters, matching
        // recastKeys. If the fragment is missing or does not match, the signature is used as it
        // stands.
        if(this.usingShortTypedSinatureKey){
            if(this.removableTypedDomainStartSigMap != null){
                String removableTypedDomainStartSig = this.removableTypedDomainStartSigMap.get(dimension);
                if(removableTypedDomainStartSig != null && signature.startsWith(removableTypedDomainStartSig)){
                    signature = signature.substring(removableTypedDomainStartSig.length(), signature.length()-3);
                }
            }
        }
        else{
            // Full keys: wrap the value signature in the typedMember start and the three-character
            // closing, as parse's keys carry them.
            signature = getTypedValueStartSignature(dname, dtype)+signature+"</>";
        }

        return getContextsByTypedDimension(dimension, signature);
    }

    private static String getTypedValueStartSignature(String dname, String dtype){
        return "<{"+NS_URI_XBRL_DI_2006+"}typedMember {}dimension=\"" +"{"+dname+"}"+dtype+"\">";
    }

    /**
     * With a null context, returns the contexts carrying the dimension. Otherwise returns the
     * contexts that share con's typed value, read from the per-context map or, in value-only mode,
     * from con's own signature.
     */
    public Set<Context> getContextsByTypedDimension(ElementDecl dimension, Context con){
        dimension = getHeadDimensionEd(dimension);
        if(con == null){
            return getContextsByTypedDimension(dimension);
        }
        else{
            if(this.typedOnlyValueMap){
                return getContextsByTypedDimensionImplFromSignature(dimension, con);
            }
            else return getContextsByTypedDimensionImpl(dimension, con);
        }
    }

    /**
     * Contexts carrying the dimension with any value. A NEED_RECALC entry is rebuilt from the
     * member map and stored, or removed when no context has the dimension.
     */
    private Set<Context> getContextsByTypedDimension(ElementDecl dimension){
        //The set of contexts in which this typed dimension is present
        Set<Context> set = this.contextsWithTypedDimension.get(dimension);
        if(set==NEED_RECALC){
            List<Context> list = getContextListByTypedDimensionImpl(dimension);
            if(list.size()>0){
                set = new HashSet<Context>(list);
                this.contextsWithTypedDimension.put(dimension, set);
            }
            else this.contextsWithTypedDimension.remove(dimension);
        }
        return set;
    }

    /**
     * Unlike the set lookups, this builds a fresh list from the member map on every call.
     */
    public List<Context> getContextListByTypedDimension(ElementDecl dimension){
        dimension = getHeadDimensionEd(dimension);
        return getContextListByTypedDimensionImpl(dimension);
    }
    
    /**
     * Concatenates the contexts of all non-null keys; a context appears once for each signature it
     * is stored under.
     */
    private List<Context> getContextListByTypedDimensionImpl(ElementDecl dimension){
        List<Context> list = new ArrayList<Context>();
        Map<String, Object> cmap = this.contextsByTypedDimensionAndMember.get(dimension);
        if(cmap != null){
            for (Map.Entry<String, Object> e : cmap.entrySet()) {
                if(e.getKey()==null) continue; //null key holds the contexts without this dimension
                addToList(e.getValue(), list);
            }
        }
        return list;
    }
    /**
     * Accepts the member map's stored forms: a lone Context, a Context array, or any Set.
     */
    private void addToList(Object obj, Collection<Context> cols){
        if(obj instanceof Context) cols.add((Context)obj);
        else if(obj instanceof Context[]) {
            Context[] cons = (Context[])obj;
            int conSize = cons.length;
            for(int i=0;i<conSize;i++){
                cols.add(cons[i]);
            }
        }
        else cols.addAll((Set<Context>)obj);
    }    
    /**
     * Converts any stored form to a Set. A ContextSetWrapper returns its cached set, so all
     * contexts of one group end up sharing the same Set.
     */
    private Set<Context> getContextSet(Object obj){
        if(obj == null) return null;
        if(obj instanceof Context) {
            Set<Context> set = new HashSet<Context>(1);
            set.add((Context)obj);
            return set;
        }
        if(obj instanceof Context[]) {
            Context[] cons = (Context[])obj;
            Set<Context> set =new HashSet<Context>(cons.length);
            int conSize = cons.length;
            for(int i=0;i<conSize;i++){
                set.add(cons[i]);
            }
            return set;
        }
        if(obj instanceof ContextSetWrapper) {
            return ((ContextSetWrapper)obj).getSet();
        }
        else return (Set<Context>)obj;
    }

    /**
     * Per-context typed lookup. With no per-context map, no group holds two or more contexts. If
     * the dimension appears anywhere, con is alone and null is returned; if it appears nowhere,
     * every context shares the absent value and all contexts are returned.
     */
    private Set<Context> getContextsByTypedDimensionImpl(ElementDecl dimension, Context con){
        Map<Context, Object> tyme = this.contextsByTypedDimensionAndContext.get(dimension);
        Set<Context> set = null;
        Object obj;
        if(tyme == null){
            if(getContextsByTypedDimension(dimension) != null)  set = null;
            else set = getAllContextSet();
        }
        else {
            obj = tyme.get(con);
            // Contexts in one-context groups have no entry.
            if(obj==null) set = null;
            else{
                if(obj instanceof Set) set = (Set<Context>)obj;
                else{
                    // Replaces the wrapper for con only. The other contexts of the group keep the
                    // wrapper, whose getSet returns this same Set.
                    obj = getContextSet(obj);
                    tyme.put(con, obj);
                    set = (Set<Context>)obj;
                }
            }
        }
        return set;
    }
    /**
     * The same set object is returned by several public lookups.
     */
    private Set<Context> getAllContextSet(){
        if(this.allContextSet==null){
            this.allContextSet = new HashSet<Context>(2);
            ContextList contexts =  this.dimInstance.getInstance().getContexts();
            int size = contexts.size();
            for(int i=0;i<size;i++){
                allContextSet.add(contexts.get(i));
            }
        }
        return this.allContextSet;
    }
    private Set<Context> getCloneAllContextSet(){
        return (Set<Context>)((HashSet)getAllContextSet()).clone();
    }
    /**
     * Value-only typed lookup: finds con's signature and returns the contexts stored under it. A
     * one-element result becomes null, so a lone context yields null as in the per-context path. A
     * null signature, for a context lacking the dimension, selects the absent set. If the
     * dimension is not indexed, every context is returned.
     */
    private Set<Context> getContextsByTypedDimensionImplFromSignature(ElementDecl dimension, Context con){

        Map<String, Object> cmap = this.contextsByTypedDimensionAndMember.get(dimension);
        Set<Context> set = null;
        if(cmap == null){
            set = getAllContextSet();
        }
        else{
            String signature = getTypedValueSignature(dimension, con);
            set = getContextsByTypedDimension(dimension, signature);
            if(set != null && set.size() == 1) set = null;
        }
        return set;
    }

    private String getTypedValueSignature(ElementDecl dimension, Context con){
            DimensionalContext dimcon = this.getDimensionalInstance().getDimensionalContext(con);
            return getTypedValueSignature(dimension, dimcon, this.formulaMode);
            
    }

    /**
     * Returns con's typed-member sub-signature in the current key format, or null when the context
     * lacks the dimension.
     */
    public String getTypedValueSignature(ElementDecl dimension, DimensionalContext dimcon, boolean formulaMode){
        String signature = getTypedValueSignatureImpl(dimension, dimcon, formulaMode);
        if(this.usingShortTypedSinatureKey){
            signature = recastTypedValueSignature(dimension, signature, this.removableTypedDomainStartSigMap);
        }
        return signature;
    }
    
    /**
     * Cuts the wrapper start plus the value's opening fragment from the front, and six characters
     * from the end. Example: a 60-character start, a 10-character fragment and a 90-character
     * signature give substring(70, 84). When this dimension has no fragment, the signature is
     * returned unchanged.
     */
    private String recastTypedValueSignature(ElementDecl dimension, String signature, Map<ElementDecl,String> removableTypedDomainStartSigMap){
        int headIdx;
        int tailIdx;
        String dname;
        String dtype;
        if(signature != null){
                dname = dimension.getNamespace();
                dtype = dimension.getName();
                headIdx = getTypedValueStartSignature(dname, dtype).length();
                tailIdx = 3;
            if(removableTypedDomainStartSigMap != null) {
                String removableTypedDomainStartSig = removableTypedDomainStartSigMap.get(dimension);
                if(removableTypedDomainStartSig == null) return signature;
                headIdx += removableTypedDomainStartSig.length();
                tailIdx += 3;
            }
            signature = signature.substring(headIdx, 
                                            signature.length()-tailIdx);
        }
        return signature;
    }

    /**
     * Finds the typed member element for the dimension in the segment, then in the scenario, and
     * returns the precomputed sub-signature at its element index. These are the same strings parse
     * used as keys, so the result matches a stored key. If the element is found in the segment but
     * is not a direct element child, null is returned without checking the scenario.
     */
    private static String getTypedValueSignatureImpl(ElementDecl dimension, DimensionalContext dimcon, boolean formulaMode){
        Context con = dimcon.getContext();
        
        Element value = getTypedValue(dimension, dimcon.getSegmentElements());
        if(value != null && null != con.getEntity()){
            Segment segment = con.getEntity().getSegment();
            if(null != segment && null != segment.getSegmentElements()){
                int idx = getIndex(segment.getSegmentElements(), value);
                if(idx>=0) {
                    if(formulaMode) return ((SubSignatureHolderFormula)segment).getSubSignatureFormula(idx);
                    else return ((SubSignatureHolder)segment).getSubSignature(idx);
                }
                return null;
            }
        }
        value = getTypedValue(dimension, dimcon.getScenarioElements());
        if(value != null){
            Scenario scenario = con.getScenario();
            if(null != scenario && null != scenario.getScenarioElements()){
                int idx = getIndex(scenario.getScenarioElements(), value);
                if(idx>=0) {
                    if(formulaMode) return ((SubSignatureHolderFormula)scenario).getSubSignatureFormula(idx);
                    else return ((SubSignatureHolder)scenario).getSubSignature(idx);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Position of ele among element children only, compared by identity. Example: children text,
     * A, text, B give B index 1; the result is -1 when ele is absent.
     */
    private static int getIndex(DocumentFragment df, Element ele){
        int idx=0;
        NodeList nlst = df.getChildNodes();
        int nsize = nlst.getLength();
        for(int i=0; i<nsize; i++){
            Node n = nlst.item(i);
            if(n.getNodeType()==Node.ELEMENT_NODE){
                if(n == ele) return idx;
                idx++;
            }
        }
        return -1;
    }
    
    /**
     * Matches the given declaration by identity, not through its head dimension.
     */
    private static Element getTypedValue(ElementDecl dimension, ContextSubElementList eles){
        int isize = eles.size();
        for(int i=0;i<isize;i++){
            ContextSubElement ele = eles.get(i);
            if(ele.getType()==ContextSubElementType.TYPED_MEMBER){
                TypedMemberElement tele = (TypedMemberElement)ele;
                if(dimension==tele.getDimensionItemDecl()) 
                    return tele.getElement(); //typed value
            }
        }
        return null;
    }
    

////////////////////////////////////////////////////////////////////
    public Set<Context> getContextsByExplicitDimension(ElementDecl dimension, ElementDecl domMem){
        // Contexts whose member for the head dimension is domMem; the default member yields the
        // contexts lacking the dimension. Returns null when the dimension was not indexed.
        dimension = getHeadDimensionEd(dimension);
        Map<ElementDecl, Set<Context>> ctxMap = this.contextsByExplicitDimensionAndMember.get(dimension);
        if(ctxMap != null) return getContextsByExplicitDimensionImpl(ctxMap, domMem);
        else return null;
    }
    
    /**
     * Returns the stored set unless it is the NEED_RECALC marker. The ExSet view built in that
     * case is not stored, so each such call creates a new view whose size is counted on first use.
     */
    private Set<Context> getContextsByExplicitDimensionImpl(Map<ElementDecl, Set<Context>> ctxMap, ElementDecl domMem){
   
        Set<Context> set = ctxMap.get(domMem);

        if(set != NEED_RECALC) return  set;
        // all contexts minus those of the other members
        List<Set<Context>> list = new ArrayList<Set<Context>>();
        Set<ElementDecl> memEdSet = ctxMap.keySet();
        for(ElementDecl mem : memEdSet){
            set = ctxMap.get(mem);
            // The marked entry itself is skipped, so the marked member's own contexts stay in the
            // view; the default entry is excluded like any other member.
            if(set != null && set != NEED_RECALC) {
                list.add(set);
            }
        }
        return new ExSet<Context>(getAllContextSet(), list);
    }
    
    /**
     * A null context gives the contexts carrying the dimension. Otherwise returns the contexts
     * with con's member: in value-only mode through the member set, with a one-element result
     * turned into null; else from the per-context map, which has no entry for a lone context.
     */
    public Set<Context> getContextsByExplicitDimension(ElementDecl dimension, Context con){
        dimension = getHeadDimensionEd(dimension);
        if(con==null)
            return this.contextsWithExplicitDimension.get(dimension);
        else {
            if(this.expOnlyValueMap){
                Set<Context> retSet = getContextsByExplicitDimension(dimension, getExplMember(dimension, con));
                if(retSet != null && retSet.size()==1) retSet = null;
                return retSet;
            }
            else{
                Map<Context, Set<Context>> tqemap = this.contextsByExplicitDimensionAndContext.get(dimension);
                if(tqemap==null) return null;
                else return tqemap.get(con);
            }
        }
    }

    /**
     * Checks the segment first, then the scenario; a context with neither gets the dimension's
     * default member, which is where parse filed it.
     */
    private ElementDecl getExplMember(ElementDecl dimension, Context con){
        DimensionalContext dimcon = this.getDimensionalInstance().getDimensionalContext(con);
        ElementDecl domMem;
        domMem = getExpMember(dimension, dimcon.getSegmentElements());
        if(domMem != null) return domMem;
        domMem = getExpMember(dimension, dimcon.getScenarioElements());
        if(domMem != null) return domMem;
        return this.dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getDefaultDomainMemberDecl(dimension);
    }

    private ElementDecl getExpMember(ElementDecl dimension, ContextSubElementList eles){
        int isize = eles.size();
        for(int i=0;i<isize;i++){
            ContextSubElement ele = eles.get(i);
            if(ele.getType()==ContextSubElementType.EXPLICIT_MEMBER){
                ExplicitMemberElement tele = (ExplicitMemberElement)ele;
                if(dimension==tele.getDimensionItemDecl()) 
                    return tele.getDomainMemberDecl(); //explicit member
            }
        }
        return null;
    }


    /**
     * Default parse: builds the explicit cache and both per-context maps, with no on-demand
     * markers.
     */
    public void parse(){
        parse(false);
    }
    
    public void parse(boolean noExpDimCache){
        parse(noExpDimCache, false);
    }
    
    public void parse(boolean noExpDimCache, boolean applyExpOnlyValueMap){
        parse(noExpDimCache, applyExpOnlyValueMap, false, null, false);
    }
    
    /**
     * ondemand leaves the typed absent sets and contextsWithTypedDimension as NEED_RECALC.
     * createEmptyContextsByTypedDimImpl marks each explicit dimension's largest member set. A
     * supplied explicit map receives the explicit entries and is then copied into this accessor.
     * applyExpOnlyValueMap sets both value-only flags. The maps are added to and not cleared here,
     * so a second call merges into the earlier result.
     */
    public void parse
        (
            boolean noExpDimCache, 
            boolean applyExpOnlyValueMap, 
            boolean createEmptyContextsByTypedDimImpl, 
            Map<ElementDecl, Map<ElementDecl, Set<Context>>> contextsByExplicitDimensionAndMember,
            boolean ondemand
        ){
        this.hasExpDimCache = !noExpDimCache;
        this.expOnlyValueMap = applyExpOnlyValueMap;
        this.typedOnlyValueMap = applyExpOnlyValueMap;

        parseDimension(dimInstance, 
                       noExpDimCache, 
                       createEmptyContextsByTypedDimImpl,
                       contextsByExplicitDimensionAndMember,
                       ondemand);

    }

    public boolean hasExpDimCache(){
        return this.hasExpDimCache;
    }

    /**
     * False in value-only mode, when the per-context explicit map was not built.
     */
    public boolean hasExplContextMap(){
        return !this.expOnlyValueMap;
    }
    
    /**
     * Carries whether a sub-element list held any dimension member, together with the sum of their
     * signature hash codes.
     */
    private class XDTParseResult{
        int xdtHashCode;
        boolean hasXDT;
        public XDTParseResult(boolean hasXDT, int xdtHashCode){
            this.hasXDT = hasXDT;
            this.xdtHashCode = xdtHashCode;
        }
        public int getXDTHashCode(){
            return this.xdtHashCode;
        }
        public boolean hasXDT(){
            return this.hasXDT;
        }
    }
    
    /**
     * Files each explicit member under its head dimension and domain member, and each typed member
     * under its signature, while summing the signatures' hash codes. The sum ignores element
     * order, so contexts with the same members in any order land in one group; unrelated members
     * can also collide, so the groups are only candidates. Sub-elements of other types are
     * skipped.
     */
    private XDTParseResult parseDimensionContexts(ContextSubElementList list, 
                                                 DimensionalContext dcon,
                                                 Map<Node, String> map, 
                                                 Map<ElementDecl, Map<String, Object>> contextsByTypedDimensionAndMember,
                                                 Map<ElementDecl, Map<ElementDecl, Set<Context>>> contextsByExplicitDimensionAndMember
                                                 ){
        Context con = dcon.getContext();
        // sum of the member signature hash codes, used to group
        // contexts that may be XDT-equivalent
        int xdtContextID = 0;
        boolean hasXdt = false;
        int hsize = list.size();
        for(int j=0; j<hsize; j++){
            ContextSubElement cele = list.get(j);
            ContextSubElementType ctype = cele.getType();
            if(ctype == ContextSubElementType.EXPLICIT_MEMBER){
                hasXdt = true;
                Element ele = cele.getElement();
                // The map comes from createNodeKeyMap, so this is the precomputed sub-signature of
                // this very DOM element.
                String signature = map.get(ele);
                xdtContextID += signature.hashCode();
                if(contextsByExplicitDimensionAndMember!= null) {
                    ExplicitMemberElement exele = (ExplicitMemberElement)cele;
                    ElementDecl dimEDRef = getHeadDimensionEd(exele.getDimensionItemDecl());
                    Map<ElementDecl, Set<Context>> valMap = contextsByExplicitDimensionAndMember.get(dimEDRef);
                    if(valMap == null) {
                        valMap = new LinkedHashMap<ElementDecl, Set<Context>>(2);
                        contextsByExplicitDimensionAndMember.put(dimEDRef, valMap);
                    }
                    ElementDecl exmem = exele.getDomainMemberDecl();
                    Set<Context> valSet = valMap.get(exmem);
                    if(valSet == null) {
                        valSet = new LinkedHashSet<Context>(2);
                        valMap.put(exmem, valSet);
                    }
                    valSet.add(con);
                }
            }
            else if(ctype == ContextSubElementType.TYPED_MEMBER){
                hasXdt = true;
                TypedMemberElement tmele = (TypedMemberElement)cele;
                ElementDecl dimEDRef = getHeadDimensionEd(tmele.getDimensionItemDecl());
                String signature = map.get(cele.getElement());
                xdtContextID += signature.hashCode();

                if(contextsByTypedDimensionAndMember!=null) {
                    Map<String, Object> typedDomainSigs = contextsByTypedDimensionAndMember.get(dimEDRef);
                    if(typedDomainSigs == null) {
                        typedDomainSigs = new LinkedHashMap<String, Object>(2);
                        contextsByTypedDimensionAndMember.put(dimEDRef, typedDomainSigs);
                    }
                    // The first context for a signature is stored bare; later ones promote the
                    // entry to a set.
                    storeTargetPerSig(typedDomainSigs, con, signature);
                }
            }
        }
        return new XDTParseResult(hasXdt, xdtContextID);
    }
        
    /**
     * Builds every index in one pass over the contexts, then derives the absent-dimension sets,
     * the per-context maps, the dimension orderings and, where possible, the short typed keys. The
     * order matters: absent sets need the complete member sets, and short keys come last, after
     * the per-context maps have taken their wrappers and sets from the full-key map.
     */
    private void parseDimension
                           (
                              DimensionalInstance dimInstance, 
                              boolean noExpDimCache, 
                              boolean createEmptyContextsByTypedDimImpl, 
                              Map<ElementDecl, Map<ElementDecl, Set<Context>>> contextsByExplicitDimensionAndMember,
                              boolean omitTypedDimCache
                           ){
        // A supplied map receives the explicit entries; otherwise this accessor's own map does.
        // With the explicit cache off and no map supplied, explicit members are not filed.
        Map<ElementDecl, Map<ElementDecl, Set<Context>>> explicitTarget = contextsByExplicitDimensionAndMember;
        if(!noExpDimCache && explicitTarget == null) {
            explicitTarget = this.contextsByExplicitDimensionAndMember;
        }

        List<DimVariationInfo> infoList = new ArrayList<DimVariationInfo>();
        Map<Integer/*hash of id based on XDT*/, List<Context>> possibleXDTMatchedContextListMap =
                    new HashMap<Integer, List<Context>>(2);
        boolean hasXdt = false;

        int xdtContextID;
        // Local set of every context, separate from the field of the same name; it seeds the
        // default-member entries below.
        Set<Context> allContextSet = new HashSet<Context>(2);

        DimensionalContextList dimContextList = dimInstance.getDimensionalContexts();
        int siz = dimContextList.size();
        for(int i=0; i<siz; i++){
            DimensionalContext dcon = dimContextList.get(i);
            Context con = dcon.getContext(); 
            // Summed over segment and scenario, so moving a member between them does not change
            // the group.
            xdtContextID = 0;
            // SEGMENT NODES
            if(null != con.getEntity()){
                    Segment segment = con.getEntity().getSegment();
                    if(null != segment && null != segment.getSegmentElements()){
                                Map<Node, String> map = null;
                                    String[] keys;
                                    if(formulaMode) keys = ((SubSignatureHolderFormula)segment).getSubSignaturesFormula();
                                    else keys = ((SubSignatureHolder)segment).getSubSignatures();
                                    // keys[x] belongs to the x-th element child of the segment
                                    map = createNodeKeyMap(segment.getSegmentElements(), keys);                             
                                XDTParseResult result = parseDimensionContexts(dcon.getSegmentElements(),
                                                                               dcon,
                                                                               map, 
                                                                               this.contextsByTypedDimensionAndMember,
                                                                               explicitTarget
                                                                               );
                                if(result.hasXDT()) hasXdt = true;
                                xdtContextID += result.getXDTHashCode();
                    }
            }
            // SCENARIO NODES
            Scenario scenario = con.getScenario();
            if(null != scenario && null != scenario.getScenarioElements()){
                    Map<Node, String> map = null;
                    String[] keys;
                    if(formulaMode) keys = ((SubSignatureHolderFormula)scenario).getSubSignaturesFormula();
                    else keys = ((SubSignatureHolder)scenario).getSubSignatures(); 
                    // keys[x] belongs to the x-th element child of the scenario
                    map = createNodeKeyMap(scenario.getScenarioElements(), keys);                             
                XDTParseResult result = parseDimensionContexts(dcon.getScenarioElements(), 
                                                               dcon,
                                                               map, 
                                                               this.contextsByTypedDimensionAndMember,
                                                               explicitTarget
                                                               );
                if(result.hasXDT()) hasXdt = true;
                xdtContextID += result.getXDTHashCode();
            }
            allContextSet.add(con);
            // Contexts without any dimension member all get 0 and share one group.
            Integer cid = new Integer(xdtContextID);
            List<Context> contextList = possibleXDTMatchedContextListMap.get(cid);
            if(contextList == null) {
                contextList = new ArrayList<Context>();
                possibleXDTMatchedContextListMap.put(cid, contextList);
            }
            contextList.add(con);
        }

        // Groups are published only if some context had a member. A group of one cannot match
        // anything and is dropped.
        if(hasXdt){
            List<List<Context>> possibleXDTMatchedContextListList = 
                new ArrayList<List<Context>>();
            Collection<List<Context>> cList = possibleXDTMatchedContextListMap.values();
            for(List<Context> clist : cList){
                if(clist.size()>1) possibleXDTMatchedContextListList.add(clist); //means same hash code
            }
            this.possibleXDTMatchedContextListList = possibleXDTMatchedContextListList;
        }

        // Typed pass: for each dimension, collect the contexts carrying it, give each
        // multi-context signature group a shared wrapper in the per-context map, then store the
        // absent contexts under the null key.
        Set<ElementDecl> allTypedList = this.contextsByTypedDimensionAndMember.keySet();
        for(ElementDecl ed : allTypedList){
                ElementDecl dimEDRef = getHeadDimensionEd(ed); 
                Map<String, Object> typedDomainSigs = 
                        this.contextsByTypedDimensionAndMember.get(dimEDRef); 
                Set<String> tmpSet = typedDomainSigs.keySet();
                Object obj;
                Set<Context> cset = new HashSet<Context>(2);
                for(String s : tmpSet){
                    obj = typedDomainSigs.get(s);
                    // At this point a value is either a lone Context or a LinkedHashSet, so any
                    // non-Context value is a group of two or more.
                    if(obj != null && !isOneTarget(obj) && !typedOnlyValueMap){
                        Map<Context, Object> con2Object = 
                            this.contextsByTypedDimensionAndContext.get(dimEDRef);

                        if(con2Object == null) {
                            con2Object = new HashMap<Context, Object>(2);
                            this.contextsByTypedDimensionAndContext.put(dimEDRef, con2Object);
                        }
                        Set<Context> tmpMemSet = (Set<Context>)obj;
                        ContextSetWrapper tmpSetWrapper = new ContextSetWrapper(tmpMemSet);
                        for(Context tmp : tmpMemSet){
                            con2Object.put(tmp, tmpSetWrapper);
                        }
                    }
                    if(obj != null){
                        addToList(obj, cset);
                    }
                }
                // Number of contexts lacking the dimension. Example: 10 contexts with 7 carrying
                // it give 3; those 3 are stored under the null key and, being more than one,
                // wrapped for the per-context map.
                int cSiz = dimInstance.getInstance().getContexts().size()-cset.size();
                Set<Context> exclusiveSet = null;
                if(cSiz>0){
                    // On-demand mode stores the marker; the first null-signature lookup computes
                    // the set.
                    if(omitTypedDimCache) {
                        typedDomainSigs.put(null, NEED_RECALC); 
                    }
                    else {
                        exclusiveSet = getExclusiveSet(cset, dimInstance.getInstance());
                        typedDomainSigs.put(null, exclusiveSet); 
                    }
                }
                // A single absent context is alone and gets no per-context entry, consistent with
                // the one-context rule above.
                if(cSiz>1 && !typedOnlyValueMap){
                    Map<Context, Object> con2Object = 
                        this.contextsByTypedDimensionAndContext.get(dimEDRef);
                    if(con2Object == null) {
                        con2Object = new HashMap<Context, Object>(2);
                        this.contextsByTypedDimensionAndContext.put(dimEDRef, con2Object);
                    }
                    if(exclusiveSet == null) exclusiveSet = getExclusiveSet(cset, dimInstance.getInstance());
                    ContextSetWrapper tmpSetWrapper = new ContextSetWrapper(exclusiveSet);
                    for(Context tmp : exclusiveSet) {
                        con2Object.put(tmp, tmpSetWrapper);
                    }
                }

                // Marker in on-demand mode; otherwise the set is stored only when it is non-empty.
                if(omitTypedDimCache) {
                    this.contextsWithTypedDimension.put(dimEDRef, NEED_RECALC);
                }
                else{
                    if(cset.size()>0) this.contextsWithTypedDimension.put(dimEDRef, cset);
                }
        }

        // Each dimension's info also goes into infoList for the combined ordering of all
        // dimensions.
        if(this.contextsByTypedDimensionAndMember.keySet().size()>0){
            // sorted by variation count, then by name
            List<DimVariationInfo> vinfoList = new ArrayList<DimVariationInfo>();
            for(ElementDecl edk : this.contextsByTypedDimensionAndMember.keySet()){
                Map<String, Object> md1 = this.contextsByTypedDimensionAndMember.get(edk);
                int mds = md1 == null ? 0 : md1.size();
                DimVariationInfo valInfo = new DimVariationInfo(mds, edk);
                vinfoList.add(valInfo);
                infoList.add(valInfo);
            }
            Collections.sort(vinfoList, new DimVariationComparator());
            ElementDecl[] dimEDs = new ElementDecl[vinfoList.size()];
            int infoSize = vinfoList.size();
            for(int k=0;k<infoSize;k++){
                DimVariationInfo tinfo = vinfoList.get(k);
                dimEDs[k]=tinfo.getDimName();
            }
            this.orderedTypedDimEds = dimEDs;
        }

        //////// explicit
        if(!noExpDimCache){
            // The supplied map was filled in place above. The accessor takes a shallow copy, so
            // the inner member maps are shared with the caller.
            if(contextsByExplicitDimensionAndMember != null) {
                this.contextsByExplicitDimensionAndMember = 
                    new HashMap<ElementDecl, Map<ElementDecl, Set<Context>>>(contextsByExplicitDimensionAndMember);
            }
            DimensionItemSet dimItemSet = dimInstance.getDimensionalTaxonomy().getDimensionItemSet();
            
            // DTS explicit dimensions come from the input instance when there is one, else from
            // the dimension item set.
            ElementDecl[] _dts_exp_list = inputInstance == null ? 
                FLXWandUtils.getExplicitDimensionsDTS(dimItemSet) : 
                    this.inputInstance.getDimensionalTaxonomyInfo().getDTSExpDims();
            
            for(ElementDecl ed : _dts_exp_list){
                ElementDecl domMemED = dimItemSet.getDefaultDomainMemberDecl(ed);
                ElementDecl dimEDRef = getHeadDimensionEd(ed); 
                // A DTS dimension that no context uses but that declares a default is filed with
                // every context under that default, so every context counts as having the default
                // member.
                if(domMemED != null && this.contextsByExplicitDimensionAndMember.get(dimEDRef) == null) {
                    Map<ElementDecl, Set<Context>> md1 = new LinkedHashMap<ElementDecl, Set<Context>>(2);
                    this.contextsByExplicitDimensionAndMember.put(dimEDRef, md1);
                    md1.put(domMemED,  allContextSet);
                }
            }
        }
        // Explicit pass: shared per-context entries for member sets of two or more contexts, then
        // the contexts lacking the dimension are filed under the default member.
        Set<ElementDecl> elmSet = this.contextsByExplicitDimensionAndMember.keySet();
        for(ElementDecl edk : elmSet){
                ElementDecl dimEDRef = getHeadDimensionEd(edk); 
                Set<Context> tmpSet;
                Map<ElementDecl, Set<Context>> con2ctxMap = 
                    this.contextsByExplicitDimensionAndMember.get(dimEDRef);
                Set<ElementDecl> exmemEdSet = con2ctxMap.keySet();
                Set<Context> cset = new HashSet<Context>(2);
                for(ElementDecl exmem : exmemEdSet){
                    tmpSet = con2ctxMap.get(exmem);
                    // Single-context sets get no per-context entry, so a lookup of that context
                    // returns null.
                    if(tmpSet != null && tmpSet.size()!= 1 && !this.expOnlyValueMap){
                        Map<Context, Set<Context>> con2ctxExpMap = 
                            this.contextsByExplicitDimensionAndContext.get(dimEDRef);

                        if(con2ctxExpMap == null) {
                            con2ctxExpMap = new HashMap<Context, Set<Context>>(2);
                            this.contextsByExplicitDimensionAndContext.put(dimEDRef, con2ctxExpMap);
                        }
                        for(Context tmp : tmpSet) {
                            con2ctxExpMap.put(tmp, tmpSet);

                        }
                    }
                    if(tmpSet != null) cset.addAll(tmpSet);
                }
                // contexts not carrying this dimension go to the default member
                Set<Context> eset =  getExclusiveSet(cset, dimInstance.getInstance());
                // With no default member declared, the key is null, which
                // getExplicitDimensionMembers skips.
                if(eset.size()>0) {
                    ElementDecl defTqmem=
                        dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getDefaultDomainMemberDecl(dimEDRef);
                    con2ctxMap.put(defTqmem, eset);
                }
                if(eset.size()>1 && !this.expOnlyValueMap){
                    Map<Context, Set<Context>> cMap = 
                        this.contextsByExplicitDimensionAndContext.get(dimEDRef);
    
                    if(cMap == null) {
                        cMap = new HashMap<Context, Set<Context>>(2);
                        this.contextsByExplicitDimensionAndContext.put(dimEDRef, cMap);
                    }
                    for(Context tmp : eset){
                        cMap.put(tmp,  eset);
                    }
                }
                if(cset.size()>0) this.contextsWithExplicitDimension.put(dimEDRef, cset);
        }
        
        if(this.contextsByExplicitDimensionAndMember.keySet().size()>0){
            // sorted by variation count, then by name
            List<DimVariationInfo> vinfoList = new ArrayList<DimVariationInfo>();
            for(ElementDecl edk : this.contextsByExplicitDimensionAndMember.keySet()){
                Map<ElementDecl, Set<Context>> md1 = this.contextsByExplicitDimensionAndMember.get(edk);
                int mds = md1 == null ? 0 : md1.size();
                DimVariationInfo valInfo = new DimVariationInfo(mds, edk);
                vinfoList.add(valInfo);
                infoList.add(valInfo);
                // Runs after the per-context map and contextsWithExplicitDimension were built from
                // the real sets, so only member lookups see the marker. Ties keep the first set
                // found: sizes 5, 8, 8 mark the first 8.
                if(createEmptyContextsByTypedDimImpl && mds>1) {
                    // the largest member set is replaced by a marker and computed on demand
                        int maxSetSize = -1;
                        ElementDecl eledMax = null;
                        Set<Context> tmpSet;
                        Set<ElementDecl> elSet = md1.keySet();
                        for(ElementDecl l : elSet){
                            tmpSet = md1.get(l);
                            if(maxSetSize < tmpSet.size()){
                                maxSetSize = tmpSet.size();
                                eledMax = l;
                            }
                        }
                        if(eledMax != null) md1.put(eledMax,  NEED_RECALC); 
                }
            }
            Collections.sort(vinfoList, new DimVariationComparator());
            ElementDecl[] dimEDs = new ElementDecl[vinfoList.size()];
            int infoSize = vinfoList.size();
            for(int k=0;k<infoSize;k++){
                DimVariationInfo tinfo = vinfoList.get(k);
                dimEDs[k]=tinfo.getDimName();
            }
            this.orderedExplicitDimEds = dimEDs;
        }

        // infoList got one entry per key of both maps, so this orders typed and explicit
        // dimensions together.
        Collections.sort(infoList, new DimVariationComparator());
        ElementDecl[] dimEDs = new ElementDecl[infoList.size()];
        int infoSize = infoList.size();
        for(int k=0;k<infoSize;k++){
            DimVariationInfo tinfo = infoList.get(k);
            dimEDs[k]=tinfo.getDimName();
        }
        this.orderedDimEds = dimEDs;

        // Short keys: derive each typed dimension's fragment from its first key and recast all
        // keys. The swap happens only if every key of every typed dimension starts with its
        // dimension's start plus fragment; otherwise the full keys stay.
        if(LATE_CALC_CONTEXTS_WITH_TYPED_VALUE || LATE_CALC_CONTEXTS_WITH_NO_TYPED_VALUE) {
            if(USE_SHORT_TYPED_SIGNATURE_KEY){
                // check if typed domain start sig exists as one row, and put removable string
                ElementDecl[] typedDims = getTypedDimensions();
                Map<ElementDecl,/*constant domain start sig*/String> typedDomainStartSigMap = new HashMap<ElementDecl,String>(2);
                for(int i=0;i<typedDims.length;i++){
                    ElementDecl dimension = typedDims[i];
                    typedDomainStartSigMap.put(dimension, getTypedValueStartSignature(dimension.getNamespace(), dimension.getName()));
                }
                Map<ElementDecl,String> removableTypedDomainStartSigMap = createTypedDomainStartSigMap(typedDims, contextsByTypedDimensionAndMember, typedDomainStartSigMap);
                if(null != removableTypedDomainStartSigMap){
                    Map<ElementDecl, Map<String, Object>> contextsByTypedDimensionAndMemberCandidate = 
                        recastKeys(typedDims, contextsByTypedDimensionAndMember, typedDomainStartSigMap, removableTypedDomainStartSigMap);
                    if(contextsByTypedDimensionAndMemberCandidate != null){
                        // The flag, the recast map and the fragment map are switched together,
                        // because the lookups read all three.
                        this.usingShortTypedSinatureKey = true;
                        this.contextsByTypedDimensionAndMember = contextsByTypedDimensionAndMemberCandidate;
                        this.removableTypedDomainStartSigMap = removableTypedDomainStartSigMap;
                    }
                }
            }
        }
    }

    /**
     * A lone Context means a group of one.
     */
    private boolean isOneTarget(Object obj){
        return (obj instanceof Context);
    }
    /////////////////////////////////////////////////////////////////////////
    private void storeTargetPerSig(Map<String, Object> typedDomainSigs, Context con, String signature){
        // The first context for a signature is stored bare. A second promotes the entry to a
        // LinkedHashSet holding both in arrival order, and later ones are added to that set.
        Object obj = typedDomainSigs.get(signature);
        Set<Context> cs;
        if(obj == null) typedDomainSigs.put(signature, con);
        else {
            cs = null;
            if(obj instanceof Context) {
                cs = new LinkedHashSet<Context>(2);
                cs.add((Context)obj);
                typedDomainSigs.put(signature, cs);
            }
            else{
                cs = (Set<Context>)obj;
            }
            cs.add(con);
        }
    }
    
    /**
     * Returns the contexts of inst that are not in targetSet; a null target counts as empty. Equal
     * sizes return an empty set without a scan, which relies on targetSet holding only contexts of
     * inst.
     */
    private Set<Context> getExclusiveSet(Set<Context> targetSet, Instance inst){
        Set<Context> eset;
        if(targetSet == null) targetSet = new HashSet<Context>(2);
        ContextList list = inst.getContexts(); 
        if(targetSet.size() == list.size()) eset =  new HashSet<Context>(2);
        else{
            // Capacity is the expected number of absent contexts.
            eset =  new HashSet<Context>(list.size() - targetSet.size());
            for(int i=0,size=list.size();i<size;i++){
                Context con = list.get(i);  
                if(!targetSet.contains(con)){
                    eset.add(con);
                }
            }
        }
        return eset;
    }

    ////////////////////////////////////////////////////////////////////////////////

    private Map<ElementDecl, String> createTypedDomainStartSigMap(ElementDecl[] typedDims, Map<ElementDecl, Map<String, Object>> tmpCTX, Map<ElementDecl,String> typedDomainStartSigMap){
        // For each typed dimension, takes the first non-null key and cuts the text from the end of
        // the dimension's start signature through the next '>'. Example: a key made of the start
        // followed by <a>7</></> yields <a>. A dimension with no non-null key or no such '>' makes
        // the whole result null.
        Map<ElementDecl, String> ret = new HashMap<ElementDecl,String>(2);
        for(ElementDecl ed : typedDims){
            Map<String, Object> domain2CTX = tmpCTX.get(ed);
            String constant = typedDomainStartSigMap.get(ed);

            if(domain2CTX == null || constant == null) return null;
            String sig = null;
            for(String key : domain2CTX.keySet()){
                if(key != null) {
                    sig = key;
                    break;
                }
            }
            String fragment = null;
            if(sig != null){
                int idx1 = sig.indexOf(">", constant.length());
                if(idx1 > 0) fragment = sig.substring(constant.length(), idx1+1);
            }
            if(fragment == null) return null;
            ret.put(ed, fragment);
        }
        return ret; 
    }
    
    private Map<ElementDecl, Map<String, Object>> recastKeys(ElementDecl[] typedDims, Map<ElementDecl, Map<String, Object>> tmpCTX, Map<ElementDecl,String> typedDomainStartSigMap, Map<ElementDecl,String> removableTypedDomainStartSigMap){
        // Builds a new map per typed dimension, with keys cut by start plus fragment at the front
        // and six characters at the end; the null key and the LinkedHashMap order are kept.
        // Returns null as soon as one key lacks its prefix, leaving the old map in use. Continuing
        // the example above, the start plus <a>7</></> becomes 7.
        Map<ElementDecl, Map<String, Object>> ret = new HashMap<ElementDecl, Map<String, Object>>(tmpCTX.size());
        for(ElementDecl ed : typedDims){
            Map<String, Object> domain2CTX = tmpCTX.get(ed);
            String constant = typedDomainStartSigMap != null ? typedDomainStartSigMap.get(ed) : null;
            String fragment = removableTypedDomainStartSigMap != null ? removableTypedDomainStartSigMap.get(ed) : null;
            if(domain2CTX != null && constant != null){
                String delimiter = constant;
                int delimiterSize = constant.length();
                int endDelimiterSize = 3;
                    if(fragment != null) {
                        delimiter  = delimiter+fragment;
                        delimiterSize += fragment.length();
                        endDelimiterSize += 3; //</>
                    }
                Map<String, Object> domain2CTXRecasted = new LinkedHashMap<String, Object>(domain2CTX.size());
                for(Map.Entry<String, Object> e : domain2CTX.entrySet()) {
                    String key = e.getKey();
                    if(key != null) {
                        if(!key.startsWith(delimiter)){
                            return null;
                        }
                        key = key.substring(delimiterSize, key.length()-endDelimiterSize);
                    }
                    Object obj = e.getValue();
                    // The marker is a Set too, so it is excluded by identity and survives the
                    // recast. Real sets become Context arrays, which the lookups turn back into
                    // sets.
                    if(obj instanceof Set && obj != NEED_RECALC){
                        Set<Context> set = (Set<Context>)e.getValue();
                        Context[] cons = new Context[set.size()];
                        set.toArray(cons);
                        obj = cons;
                    }
                    domain2CTXRecasted.put(key, obj);
                }
                ret.put(ed,domain2CTXRecasted);
            }
        }
        return ret; 
    }

    ////////////////////////////////////////////////////////////////////////////////
    private Map<Node, String> createNodeKeyMap(DocumentFragment fragment, String[] keys){
        // Pairs the i-th element child of the fragment with keys[i]; non-element children are
        // skipped, and keys must hold at least one entry per element child.
        NodeList nodeList = fragment.getChildNodes();
        Map<Node, String> nodeKeyMap = new HashMap<Node, String>(2);
        List<Node> nodeEleList = new ArrayList<Node>();
        int size = nodeList.getLength();
        for(int i=0; i<size; i++){
            Node cnode = nodeList.item(i);
            if(cnode.getNodeType()==Node.ELEMENT_NODE){
                nodeEleList.add(cnode);
            }
        }
        size = nodeEleList.size();
        for(int i=0; i<size; i++){
            Node cnode = nodeEleList.get(i);
            String key = keys[i]; 
            nodeKeyMap.put(cnode, key);
        }
        return nodeKeyMap;
    } 

    /**
     * Resolves dim through the input instance's HeadDimMapper, so lookups and index keys use the
     * same head axis declaration; dim is returned unchanged when there is no input instance or no
     * mapper.
     */
    private ElementDecl getHeadDimensionEd(ElementDecl dim){
        ElementDecl ret = dim;
        if(this.inputInstance==null) return ret;
        HeadDimMapper headDimMapper = this.inputInstance.getHeadDimMapper();
        if(headDimMapper != null) ret = headDimMapper.getHeadAxisElementDecl(dim);
        return ret;
    }

    /**
     * Read-only view of all minus the union of exclusionSetList, computed on the fly. Nothing is
     * copied, so iteration and contains reflect later changes to the underlying sets, but the
     * cached size does not.
     */
    public static class ExSet<E>  extends AbstractSet<E>{
        Set<E> all;
        List<Set<E>> exclusionSetList;

        /**
         * -1 until size() first counts; later changes to the underlying sets do not update it.
         */
        int sizeInt = -1;
        public ExSet(Set<E> all, List<Set<E>> exclusionSetList){
            this.all = all;
            this.exclusionSetList = exclusionSetList;
        }
        public Iterator<E> iterator(){
            return new ExIterator<E>(all, exclusionSetList);
        }
        public int size(){
            if(sizeInt==-1){
                int count = 0;
                E e;
                l1:
                for(Iterator<E> ie=this.all.iterator(); ie.hasNext();){ 
                    e = ie.next();
                    for(int i=0,eSize=exclusionSetList.size();i<eSize;i++){
                        Set<E> eset = exclusionSetList.get(i);
                        if(eset.contains(e)) continue l1;
                    }
                    count++;
                }
                sizeInt = count;
            }
            return sizeInt;
        }
        public boolean isEmpty(){
            return size()==0;
        }
        /**
         * Exclusion is checked first, so an element found in both all and an exclusion set is not
         * contained.
         */
        public boolean contains(Object o){
            for(int i=0,eSize=exclusionSetList.size();i<eSize;i++){
                Set<E> eset = exclusionSetList.get(i);
                if(eset.contains(o)) return false;
            }
            return all.contains(o);
        }
        /**
         * All mutators and clone throw UnsupportedOperationException, keeping the view read-only.
         */
        public boolean add(E o){
            throw new UnsupportedOperationException();
        }
        public boolean remove(Object o){
            throw new UnsupportedOperationException();
        }
        public void clear(){
            throw new UnsupportedOperationException();
        }
        public Object clone(){
            throw new UnsupportedOperationException();
        }
        /**
         * Prefetches one element ahead. Null marks the end, so a null element in all would end the
         * iteration.
         */
        private class ExIterator<T> implements Iterator<T>{
            Iterator<T> iteratorAll;
            List<Set<T>> exclusionSetList;
            T next;
            ExIterator(Set<T> all, List<Set<T>> exclusionSetList){
                iteratorAll = all.iterator();
                this.exclusionSetList = exclusionSetList;
                next = nextEntry();
            }
            public final boolean hasNext() {
                return next != null;
            }
            /**
             * Returns the prefetched element and fetches the one after it.
             */
            public T next(){
                T ret = next;
                next = nextEntry();
                return ret;
            }
            public void remove() {
                throw new UnsupportedOperationException();
            }
            T nextEntry(){
                T e;
                l1:
                for(;iteratorAll.hasNext();){ 
                    e = iteratorAll.next();
                    for(int i=0,eSize=exclusionSetList.size();i<eSize;i++){
                        Set<T> eset = exclusionSetList.get(i);
                        if(eset.contains(e)) continue l1;
                    }
                    return e;
                }
                return null;
            }
        }
    }
    
    /**
     * Holder for the prefix instance. Its constructor and getter are protected, so unrelated code
     * outside the package obtains one only from createPrefixMapForDocumentFragment and passes it
     * back through setPrefixMapForDocumentFragment.
     */
    public static class PrefixMap{
        private final Instance dummyInstance;
        protected PrefixMap(Instance instance){
            this.dummyInstance = instance;
        }
        protected Instance getObject(){
            return this.dummyInstance;
        }
    }
    
    /**
     * Pairs a dimension with its number of map keys, for sorting.
     */
    static class DimVariationInfo{
        private final ElementDecl dimName;
        private final int variation;
        public DimVariationInfo(int variation, ElementDecl dimName){
            this.dimName = dimName;
            this.variation = variation;
        }
        public ElementDecl getDimName(){
            return this.dimName;
        }
        public int getVariation(){
            return this.variation;
        }
    }
    /**
     * Larger variation first, then ascending by the declaration's toString. Example: (5, b) sorts
     * before (3, a), and (3, a) sorts before (3, b).
     */
    static class DimVariationComparator implements Comparator<DimVariationInfo> ,Serializable{
        public int compare(DimVariationInfo o1, DimVariationInfo o2) {
            DimVariationInfo dvi1 = o1;
            DimVariationInfo dvi2 = o2;
            int variation1 = dvi1.getVariation();
            int variation2 = dvi2.getVariation();
            if(variation1 != variation2) 
                return variation1 > variation2 ?
                 -1 : 1;
            else return dvi1.getDimName().toString().compareTo(dvi2.getDimName().toString());
        }
    }
    
    /**
     * Snapshot of a group's contexts as an array, turned into a HashSet on the first getSet call,
     * after which the array is dropped. getSet is synchronized, so concurrent first calls build
     * only one set.
     */
    private static class ContextSetWrapper{
        Context[] cons;
        Set<Context> conSet;
        /**
         * Later changes to the passed set are not seen by the wrapper.
         */
        public ContextSetWrapper(Set<Context> set){
            cons = new Context[set.size()];
            set.toArray(cons);
        }
        public synchronized Set<Context> getSet(){
            if(conSet == null){
                Set<Context> ret = new HashSet<Context>(cons.length);
                int constSize = cons.length;
                for(int i=0;i<constSize;i++){
                    ret.add(cons[i]);
                }
                cons = null;
                conSet=ret;
            }
            return conSet;
        }
    }
    
    
}
