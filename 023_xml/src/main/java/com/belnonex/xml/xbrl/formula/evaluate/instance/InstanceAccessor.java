/*
 * Indexes the contexts of a dimensional XBRL instance by dimension, so callers can ask which
 * contexts share a dimension member with a given member or context. One of the parse overloads
 * must run first. It walks each context's segment and scenario and files every explicit member
 * under its dimension and member declaration, and every typed member under its dimension and
 * signature string. From these it derives the groups of contexts that share a value, the group
 * lacking each dimension, and orderings of the dimensions. The query methods only read those maps;
 * typed members given as XML are first turned into signatures through a scratch scenario.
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
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.impl.SubSignatureHolder;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;

/**
 * インスタンス文書に対してアクセスするための
 * 様々なメソッドを提供します。
 */
public class InstanceAccessor {

    private static final boolean FORMULA_NODE_MATCHING = false;

    /** 入力インスタンス。*/
    private final InputInstance inputInstance;
    /**
     * Instance whose contexts and taxonomy are read by parse, and whose taxonomy set the
     * typed-member lookup reuses for its scratch instance.
     */
    private final DimensionalInstance dimInstance;

    /** インスタンスで定義されているすべてのディメンションを含む配列。*/
    private ElementDecl[] orderedDimEds = new ElementDecl[0];

    // typedDimension相連
    /** typedDimensionと、コンテキストごとの同じメンバを持つコンテキストの集合とのマップ。*/
    private Map<ElementDecl, Map<Context, Set<Context>>> contextsByTypedDimensionAndContext
    = new HashMap<ElementDecl, Map<Context, Set<Context>>>();

    /** typedDimensionを持つコンテキストの集合とのマップ。（コンテキスト単位）*/
    private Map<ElementDecl, Set<Context>> contextsWithTypedDimension
    = new HashMap<ElementDecl, Set<Context>>();

    /** typedDimensionと、ディメンションメンバが条件を満たすコンテキストの集合とのマップ。
     * （ディメンションメンバ単位）
     */
    private Map<ElementDecl, Map<String, Set<Context>>> contextsByTypedDimensionAndMember
    = new HashMap<ElementDecl, Map<String, Set<Context>>>();

    /** typedDimensionの配列。*/
    private ElementDecl[] orderedTypedDimEds = new ElementDecl[0];

    // explicitDimension相連
    /** explicitDimensionと、コンテキストごとの同じメンバを持つコンテキストの集合とのマップ。*/
    private Map<ElementDecl, Map<Context, Set<Context>>> contextsByExplicitDimensionAndContext
    = new HashMap<ElementDecl, Map<Context, Set<Context>>>();

    /** explicitDimensionを持つコンテキストの集合とのマップ。（コンテキスト単位）*/
    private Map<ElementDecl, Set<Context>> contextsWithExplicitDimension
    = new HashMap<ElementDecl, Set<Context>>();

    /** explicitDimensionと、ディメンションメンバが条件を満たすコンテキストの集合とのマップ。
     * （ディメンションメンバ単位）
     */
    private Map<ElementDecl, Map<ElementDecl, Set<Context>>> contextsByExplicitDimensionAndMember
    = new HashMap<ElementDecl, Map<ElementDecl, Set<Context>>>();

    /** explicitDimensionの配列。*/
    private ElementDecl[] orderedExplicitDimEds = new ElementDecl[0];

    /**
     * Set by parse to record which optional indexes were built. While hasExplContextMap is false,
     * including before any parse, getContextsByExplicitDimension(ElementDecl, Context) returns
     * null.
     */
    private boolean hasExpDimCache = false;
    private boolean hasExplContextMap = false;

    /**
     * Every context of the instance, built on first need by setAllContextSet and reused
     * afterwards.
     */
    private Set<Context> allContextSet = null;

    /**
     * Used only to create scratch instances from which the signature of a typed member fragment is
     * computed.
     */
    private XBRLProcessor xbrlProc = FLXWandUtils.createSilentXBRLProcessor();

    /**
     * The dimensional view is taken from the input instance at construction time.
     */
    protected InstanceAccessor(final InputInstance inputInstance) {
        this.inputInstance = inputInstance;
        this.dimInstance = inputInstance.getDimensionalInstance();
    }

    /**
     * Variant without an input instance; all queries work from the given dimensional instance
     * alone.
     */
    public InstanceAccessor(DimensionalInstance dimInst) {
        this.dimInstance = dimInst;
        this.inputInstance = null;
    }

    public DimensionalInstance getDimensionalInstance() {
        return dimInstance;
    }

    /**
     * explicitDimensionで、指定したディメンションのすべてのメンバ配列を返します。
     *
     * @param dimEd  指定ディメンション
     * @return 指定ディメンションのメンバの配列
     */
    public ElementDecl[] getExplicitDimensionMembers(ElementDecl dimEd) {
        // The dimension must have been recorded by parse: for a dimension absent from the map, map
        // is null and keySet throws. The keys include the member under which parse files contexts
        // lacking the dimension, which is null when the taxonomy defines no default.
        Map map = contextsByExplicitDimensionAndMember.get(dimEd);
        List<ElementDecl> result = new ArrayList<ElementDecl>();
        for (Object key : map.keySet()) {
            result.add((ElementDecl) key);
        }
        return (ElementDecl[]) result.toArray(new ElementDecl[result.size()]);
    }

    /**
     * typedDimensionで、指定したディメンションのすべてのメンバ配列を返します。
     *
     * @param dimEd  指定ディメンション
     * @return 指定ディメンションのメンバの配列
     */
    public String[] getTypedDimensionSignatures(ElementDecl dimEd) {
        // Same precondition as getExplicitDimensionMembers. The array may contain null, the key
        // under which parse files the contexts that carry no member for this typed dimension.
        Map map = contextsByTypedDimensionAndMember.get(dimEd);
        List<String> result = new ArrayList<String>();
        for (Object key : map.keySet()) {
            result.add((String) key);
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * インスタンスのtypedDimensionのElementDecl配列を返します。
     * 【Return value】インスタンスのtypedDimensionのElementDecl配列を返します。
     */
    public ElementDecl[] getTypedDimensions() {
        // Returns the field array itself, sorted by descending member-key count and then by text
        // form; it is empty before parse or when no context has a typed member.
        return orderedTypedDimEds;
    }

    /**
     * インスタンスのexplicitDimensionのElementDecl配列を返します。

     * 【Return value】インスタンスのexplicitDimensionのElementDecl配列を返します。
     */
    public ElementDecl[] getExplicitDimensions() {
        // Empty before parse, and also after a parse with notParseExpDim set, because explicit
        // members are then never recorded.
        return orderedExplicitDimEds;
    }

    /**
     * インスタンスのdimensionのElementDecl配列を返します。
     *
     * @return  インスタンスのすべてのディメンションのElementDecl配列を返します。
     *          typedディメンション、explicitディメンションの区別なく返却されます。
     */
    public ElementDecl[] getDimensions() {
        // Holds typed and explicit dimensions in one order from the same comparator, not grouped
        // by kind.
        return orderedDimEds;
    }

    /**
     * 指定されたディメンションの指定されたメンバが条件を満たすコンテキストの集合を
     * 返します。<br>
     * typedDimensionでのみ有効です。
     *
     * @param dimEd     ディメンション
     * @param signature    メンバ
     * @return 指定されたディメンションの指定されたメンバが条件を満たすコンテキストの集合。
     */
    public Set<Context> getContextsByTypedDimension(ElementDecl dimEd,
            String signature) {
        Set<Context> result;
        // A null signature reaches the group of contexts without the dimension, because parse
        // stores that group under the null key. An unknown dimension or signature yields null.
        Map map = contextsByTypedDimensionAndMember.get(dimEd);
        if (map != null) {
            result = (Set<Context>) map.get(signature);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 指定されたディメンションの指定されたメンバが条件を満たすコンテキストの集合を
     * 返します。<br>
     * typedDimensionでのみ有効です。
     *
     * @param dimEd      ディメンション
     * @param member    メンバのDocumentFragment
     * @return 指定されたディメンションの指定されたメンバが条件を満たすコンテキストの集合。
     */
    public Set<Context> getContextsByTypedDimension(ElementDecl dimEd,
                                                    DocumentFragment member) {
        // With no member fragment the lookup falls back to the null-key group, the contexts that
        // lack this typed dimension.
        if (member == null) {
            return getContextsByTypedDimension(dimEd, (String) null);
        } else {
            Set<Context> result = null;
            try {
                // The member is wrapped in a scenario of a scratch instance on the same taxonomy
                // set, after copying the original namespace prefixes. The scenario's first
                // sub-signature is then the lookup key, taken by the same SubSignatureHolder call
                // that parse uses for real contexts.
                Instance orgInst = dimInstance.getInstance();
                Instance inst =
                        this.xbrlProc.newInstance(orgInst.getTaxonomySet());
                FLXWandUtils.addNamespacePrefix(orgInst, inst);
                DocumentFragment frag =
                        XMLUtils.newDocument().createDocumentFragment();
                FLXWandUtils.setTypedDimensionInfo(inst,
                                                   frag,
                                                   new QName(dimEd.getNamespace(), dimEd.getName()),
                                                   member);

                Scenario sc = inst.createScenario();
                sc.setScenarioElements(frag);

                String signature =
                        ((SubSignatureHolder) sc).getSubSignatures()[0];

                result = getContextsByTypedDimension(dimEd, signature);
            } catch (XBRLProcessorException e) {
            }
            // If the processor throws, result stays null, so the caller gets the same answer as
            // for an unknown member.
            return result;
        }
    }

    /**
     * 指定されたディメンションの指定されたコンテキストが条件を満たすコンテキストの集合を
     * 返します。<br>
     * typedDimensionでのみ有効です。
     *
     * @param dimEd     ディメンション
     * @param cntx      コンテキスト
     * @return 指定されたディメンションの指定されたコンテキストが条件を満たすコンテキストの集合。
     */
    public Set<Context> getContextsByTypedDimension(ElementDecl dimEd,
            Context cntx) {
        // For a null context the result is every context that carries this dimension, or null if
        // none does.
        if (cntx == null) {
            return contextsWithTypedDimension.get(dimEd);
        } else {
            Set<Context> result = null;
            Map map = contextsByTypedDimensionAndContext.get(dimEd);
            // There is no per-context map when every value occurs in one context only and at most
            // one context lacks the dimension. A dimension that appears somewhere then yields
            // null. A dimension seen in no context treats all contexts as alike and returns the
            // full context set.
            if (map == null) {
                if (contextsWithTypedDimension.get(dimEd) != null) {
                    result = null;
                } else {
                    setAllContextSet();
                    result = allContextSet;
                }
            } else {
                // Only groups of two or more contexts are entered in the per-context map. So null
                // here means no other context shares this context's value.
                result = (Set<Context>) map.get(cntx);
            }
            return result;
        }
    }

    /**
     * Built once from the instance's context list, then cached in allContextSet for later calls.
     */
    private void setAllContextSet() {
        if (allContextSet == null) {
            allContextSet = new HashSet<Context>();

            ContextList cntxList = dimInstance.getInstance().getContexts();
            int size = cntxList.size();
            for (int i = 0; i < size; i++) {
                allContextSet.add(cntxList.get(i));
            }
        }
    }

    /**
     * 指定されたディメンションの指定されたメンバが条件を満たすコンテキストの集合を
     * 返します。<br>
     * explicitDimensionでのみ有効です。
     *
     * @param dimEd      ディメンション
     * @param memberEd  メンバ
     * @return 指定されたディメンションの指定されたメンバが条件を満たすコンテキストの集合。
     */
    public Set<Context> getContextsByExplicitDimension(ElementDecl dimEd,
            ElementDecl memberEd) {
        Set<Context> result;
        // Finds only contexts recorded by parse, and nothing if explicit members were skipped.
        // Contexts that do not name the dimension are filed under its default member.
        Map map = contextsByExplicitDimensionAndMember.get(dimEd);
        if (map != null) {
            result = (Set<Context>) map.get(memberEd);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 指定されたディメンションの指定されたコンテキストが条件を満たすコンテキストの集合を
     * 返します。<br>
     * explicitDimensionでのみ有効です。
     *
     * @param dimEd     ディメンション
     * @param cntx      コンテキスト
     * @return 指定されたディメンションの指定されたコンテキストが条件を満たすコンテキストの集合。
     */
    public Set<Context> getContextsByExplicitDimension(ElementDecl dimEd,
            Context cntx) {
        // Answers only if the last parse built the explicit per-context maps.
        if (!hasExplContextMap) {
            return null;
        }

        if (cntx == null) {
            return contextsWithExplicitDimension.get(dimEd);
        } else {
            Set<Context> result = null;
            // Unlike the typed variant there is no fallback to all contexts. A missing map, or a
            // context whose member no other context shares, gives null.
            Map map = contextsByExplicitDimensionAndContext.get(dimEd);
            if (map == null) {
                result = null;
            } else {
                result = (Set<Context>) map.get(cntx);
            }
            return result;
        }
    }

    /**
     * このクラスで定義されているすべてのメソッドに対する問合せが可能になります。
     */
    public void parse() {
        // Full parse: explicit members and the explicit per-context maps are both included.
        parse(false);
    }

    /**
     * このクラスで定義されているすべてのメソッドに対する問合せが可能になります。
     *
     * @param notParseExpDim 真の場合、ExplicitMemberを解析しません。
     */
    public void parse(boolean notParseExpDim) {
        parse(notParseExpDim, false);
    }

    /**
     * このクラスで定義されているすべてのメソッドに対する問合せが可能になります。
     *
     * @param notParseExpDim 真の場合、ExplicitMemberを解析しません。
     * @param notParseExplContextMap 真の場合、getContextsByExplicitDimension(ElementDecl dimNameEd,Context context)メソッドが無効になります。
     */
    public void parse(boolean notParseExpDim, boolean notParseExplContextMap) {
        // The maps are only added to, never cleared, so a second parse merges into the results of
        // the first. The flags reflect only the last call's arguments.
        parseDimension(dimInstance, notParseExpDim, notParseExplContextMap);
        hasExpDimCache = !notParseExpDim;
        hasExplContextMap = !notParseExplContextMap;
    }

    public boolean hasExpDimCache() {
        return hasExpDimCache;
    }

    public boolean hasExplContextMap() {
        return hasExplContextMap;
    }


    /**
     * Delegates to the function utility and turns an XPathException into false, so callers never
     * see the checked exception.
     */
    public static boolean isNodesCorrespond(Node node1, Node node2,
            ExprContext exprCntx) {
        boolean result = false;
        try {
            result = XBRLFunctionUtils.isNodesCorrespond(node1, node2, exprCntx);

        } catch (XPathException e) {
            result = false;
        }
        return result;
    }

    /**
     * Files each sub-element of one segment or scenario under its dimension. Explicit members are
     * skipped when nodimcache is true; otherwise they go under their member declaration. Typed
     * members go under the signature string that domNodeKeys gives for the same DOM element, and
     * other sub-element types are ignored.
     */
    private void parseDimensionContexts(ContextSubElementList subElems,
            DimensionalContext dimCntx,
            Map<org.w3c.dom.Node, String> domNodeKeys,
            boolean nodimcache) {

        Context cntx = dimCntx.getContext();

        for (int i = 0; i < subElems.size(); i++) {
            ContextSubElement subElem = subElems.get(i);
            ContextSubElementType type = subElem.getType();

            if (!nodimcache && type == ContextSubElementType.EXPLICIT_MEMBER) {
                ExplicitMemberElement explMemElem = (ExplicitMemberElement) subElem;

                ElementDecl dimEd = explMemElem.getDimensionItemDecl();
                ElementDecl memEd = explMemElem.getDomainMemberDecl();

                Map<ElementDecl, Set<Context>> map =
                    contextsByExplicitDimensionAndMember.get(dimEd);
                if (map == null) {
                    map = new HashMap<ElementDecl, Set<Context>>();
                    contextsByExplicitDimensionAndMember.put(dimEd, map);
                }

                Set<Context> contexts = map.get(memEd);
                if (contexts == null) {
                    contexts = new HashSet<Context>();
                    map.put(memEd, contexts);
                }

                contexts.add(cntx);
            } else if (type == ContextSubElementType.TYPED_MEMBER) {
                ElementDecl dimEd =
                        ((TypedMemberElement) subElem).getDimensionItemDecl();
                // The key is looked up by DOM element, so domNodeKeys must be built from the
                // fragment these sub-elements came from. A miss yields null, the same key that
                // parseDimension later uses for contexts without the dimension.
                String key = domNodeKeys.get(subElem.getElement());
                Map<String, Set<Context>> typedDimSignMap =
                        contextsByTypedDimensionAndMember.get(dimEd);
                if (typedDimSignMap == null) {
                    typedDimSignMap = new HashMap<String, Set<Context>>();
                    contextsByTypedDimensionAndMember.put(dimEd,
                                                          typedDimSignMap);
                }

                Set<Context> contexts = typedDimSignMap.get(key);
                if (contexts == null) {
                    contexts = new HashSet<Context>();
                    typedDimSignMap.put(key, contexts);
                }

                contexts.add(cntx);
            }
        }
    }


    /**
     * Builds every index in four passes: record members per context, group typed contexts, add
     * explicit defaults and group explicit contexts, then order the dimensions. nodimcache skips
     * explicit members entirely. notParseExplContextMap skips only the explicit per-context maps
     * and contextsWithExplicitDimension.
     */
    private void parseDimension(DimensionalInstance dimInst,
                                boolean nodimcache,
                                boolean notParseExplContextMap) {

        // Gets one entry per typed and per explicit dimension, for the combined ordering stored in
        // orderedDimEds.
        List<DimVariationInfo> dimVariations = new ArrayList<DimVariationInfo>();
        // Every context seen, used later to find the contexts that lack a given dimension.
        Set<Context> existingContexts = new HashSet<Context>();

        DimensionalContextList cntxs = dimInst.getDimensionalContexts();
        for (int i = 0; i < cntxs.size(); i++) {
            DimensionalContext dCntx = cntxs.get(i);
            Context cntx = dCntx.getContext();

            if (null != cntx.getEntity()) {
                Segment segment = cntx.getEntity().getSegment();
                if ((null != segment) && (null != segment.getSegmentElements())) {

                    Map<org.w3c.dom.Node, String> domNodeKeys = null;
                    // createNodeKeyMap pairs the i-th element child of the segment with the i-th
                    // sub-signature.
                    String[] subSigs =
                            ((SubSignatureHolder) segment).getSubSignatures();
                    domNodeKeys = createNodeKeyMap(segment.getSegmentElements(),
                                                   subSigs);
                    parseDimensionContexts(dCntx.getSegmentElements(), dCntx
                            , domNodeKeys, nodimcache);
                }
            }

            // The scenario is handled like the segment, so one context can contribute members from
            // both places.
            Scenario scenario = cntx.getScenario();
            if ((null != scenario) && (null != scenario.getScenarioElements())) {

                Map<org.w3c.dom.Node, String> domNodeKeys = null;
                String[] subSigs =
                        ((SubSignatureHolder) scenario).getSubSignatures();
                domNodeKeys = createNodeKeyMap(scenario.getScenarioElements(),
                                               subSigs);
                parseDimensionContexts(dCntx.getScenarioElements(), dCntx
                        , domNodeKeys, nodimcache);
            }
            // Added whether or not the context has dimensional content, so a context without
            // dimensions counts as lacking every dimension.
            existingContexts.add(cntx);
        }

        // For each typed dimension, every context in a group sharing a signature is linked to that
        // shared set. Groups of one are skipped, so a context with a unique value has no entry.
        for (ElementDecl dimEd : contextsByTypedDimensionAndMember.keySet()) {
            Map<String, Set<Context>> map =
                contextsByTypedDimensionAndMember.get(dimEd);
            Set<Context> containedContexts = new HashSet<Context>();
            for (Object obj : map.keySet()) {
                Set<Context> cntxs1 = map.get(obj);
                if ((cntxs1 != null) && (cntxs1.size() != 1)) {
                    Map<Context, Set<Context>> m =
                        contextsByTypedDimensionAndContext.get(dimEd);
                    if (m == null) {
                        m = new HashMap<Context, Set<Context>>();
                        contextsByTypedDimensionAndContext.put(dimEd, m);
                    }
                    for (Object obj1 : cntxs1) {
                        Context _cntx = (Context) obj1;
                        m.put(_cntx, cntxs1);
                    }
                }
                if (cntxs1 != null) {
                    containedContexts.addAll(cntxs1);
                }
            }
            Set<Context> cntxs2 = null;
            // containedContexts is a subset of existingContexts, so equal sizes mean every context
            // has the dimension. Example: with 5 contexts of which 3 carry the dimension, the
            // other 2 form the null-key group and, being more than one, are also linked to each
            // other.
            if (containedContexts.size() == existingContexts.size()) {
                // all contexts
                cntxs2 = new HashSet<Context>();
            } else {
                cntxs2 = new HashSet<Context>(existingContexts);
                cntxs2.removeAll(containedContexts);
            }

            if (cntxs2.size() > 0) {
                // The null key marks contexts without the dimension. This adds one to the
                // member-key count used for ordering.
                map.put(null, cntxs2);
            }

            if (cntxs2.size() > 1) {
                Map<Context, Set<Context>> m =
                    contextsByTypedDimensionAndContext.get(dimEd);
                if (m == null) {
                    m = new HashMap<Context, Set<Context>>();
                    contextsByTypedDimensionAndContext.put(dimEd, m);
                }

                for (Object obj : cntxs2) {
                    Context _cntx = (Context) obj;
                    m.put(_cntx, cntxs2);
                }
            }

            if (containedContexts.size() > 0) {
                contextsWithTypedDimension.put(dimEd, containedContexts);
            }
        }

        // A dimension's variation is its number of member keys, the null group included. Example:
        // signatures s1 and s2 plus a null group give 3.
        if (contextsByTypedDimensionAndMember.keySet().size() > 0) {
            List<DimVariationInfo> temp = new ArrayList<DimVariationInfo>();
            Set<ElementDecl> keys =
                contextsByTypedDimensionAndMember.keySet();
            for (ElementDecl dimEd : keys) {
                Map map = contextsByTypedDimensionAndMember.get(dimEd);
                int idx = (map == null) ? 0 : map.size();
                DimVariationInfo info = new DimVariationInfo(idx, dimEd);
                temp.add(info);
                dimVariations.add(info);
            }
            // Sorted as a separate list because dimVariations also gathers the explicit dimensions
            // for the combined order.
            Collections.sort(temp, new DimVariationComparator());
            ElementDecl[] eds = new ElementDecl[temp.size()];
            int len = temp.size();
            for (int i = 0; i < len; i++) {
                eds[i] = temp.get(i).getDimName();
            }
            orderedTypedDimEds = eds;
        }

        // explicit
        // default branch allocation
        if (!nodimcache) {
            // An explicit dimension with a taxonomy default that no context names gets every
            // context under that default member. The set stored is the existingContexts object
            // itself.
            DimensionItemSet dimItemSet =
                dimInst.getDimensionalTaxonomy().getDimensionItemSet();
            DimensionItemList dimItemList =
                dimItemSet.getExplicitDimensionItems();
            int len = dimItemList.size();
            for (int i = 0; i < len; i++) {
                ElementDecl dimItemEd = dimItemList.get(i).getElementDecl();
                ElementDecl domMemEd =
                    dimItemSet.getDefaultDomainMemberDecl(dimItemEd);

                if (domMemEd != null) {
                    Map default_map =
                        contextsByExplicitDimensionAndMember.get(dimItemEd);
                    if (default_map == null) {
                        // どのコンテキストにも現れないディメンションはすべてのコンテキストをデフォルトメンバに割り当てる
                        Map map = new HashMap<ElementDecl, Set<Context>>();
                        contextsByExplicitDimensionAndMember.put(dimItemEd,
                                                                 map);

                        // This set holds every context, so the loop below finds no leftover
                        // contexts for this dimension.
                        map.put(domMemEd, existingContexts);
                    }
                }
            }
        }

        // Same grouping as for typed dimensions. The per-context maps and
        // contextsWithExplicitDimension are written only when notParseExplContextMap is false.
        for (ElementDecl dimEd : contextsByExplicitDimensionAndMember.keySet()) {
            Map<ElementDecl, Set<Context>> map =
                contextsByExplicitDimensionAndMember.get(dimEd);
            Set<Context> containedContexts = new HashSet<Context>();
            for (Object obj : map.keySet()) {
                Set<Context> cntxs1 = map.get(obj);
                if ((cntxs1 != null) && (cntxs1.size() != 1)) {
                    if (!notParseExplContextMap) {
                        Map<Context, Set<Context>> m =
                            contextsByExplicitDimensionAndContext.get(dimEd);
                        if (m == null) {
                            m = new HashMap<Context, Set<Context>>();
                            contextsByExplicitDimensionAndContext.put(dimEd,
                                                                      m);
                        }

                        for (Object obj1 : cntxs1) {
                            Context _cntx = (Context) obj1;
                            m.put(_cntx, cntxs1);
                        }
                    }
                }
                if (cntxs1 != null) {
                    containedContexts.addAll(cntxs1);
                }
            }

            Set<Context> cntxs2;
            if (containedContexts.size() == existingContexts.size()) {
                // all contexts
                cntxs2 = new HashSet<Context>();
            } else {
                cntxs2 = new HashSet<Context>(existingContexts);
                cntxs2.removeAll(containedContexts);
            }

            if (cntxs2.size() > 0) {
                // Contexts that do not name the dimension are filed under the taxonomy's default
                // member; with no default the key is null.
                map.put(dimInst.getDimensionalTaxonomy().getDimensionItemSet().getDefaultDomainMemberDecl(dimEd),
                        cntxs2);
            }

            if (cntxs2.size() > 1) {
                if (!notParseExplContextMap) {
                    Map<Context, Set<Context>> m =
                        contextsByExplicitDimensionAndContext.get(dimEd);
                    if (m == null) {
                        m = new HashMap<Context, Set<Context>>();
                        contextsByExplicitDimensionAndContext.put(dimEd, m);
                    }

                    for (Object obj : cntxs2) {
                        Context _cntx = (Context) obj;
                        m.put(_cntx, cntxs2);
                    }
                }
            }

            if (containedContexts.size() > 0) {
                if (!notParseExplContextMap) {
                    contextsWithExplicitDimension.put(dimEd,
                                                      containedContexts);
                }
            }
        }

        // The explicit ordering follows the same rule as the typed one. The counts include the
        // default-member group added above.
        if (contextsByExplicitDimensionAndMember.keySet().size() > 0) {
            List<DimVariationInfo> temp = new ArrayList<DimVariationInfo>();
            Set keys = contextsByExplicitDimensionAndMember.keySet();
            for (Object obj : keys) {
                ElementDecl dimEd = (ElementDecl) obj;
                Map map = contextsByExplicitDimensionAndMember.get(dimEd);
                int idx = (map == null) ? 0 : map.size();
                DimVariationInfo info = new DimVariationInfo(idx, dimEd);
                temp.add(info);
                dimVariations.add(info);
            }
            Collections.sort(temp, new DimVariationComparator());
            ElementDecl[] eds = new ElementDecl[temp.size()];
            int len = temp.size();
            for (int i = 0; i < len; i++) {
                eds[i] = temp.get(i).getDimName();
            }
            orderedExplicitDimEds = eds;
        }

        // Combined order over typed and explicit dimensions, by the same comparator.
        Collections.sort(dimVariations, new DimVariationComparator());
        ElementDecl[] eds = new ElementDecl[dimVariations.size()];
        int len = dimVariations.size();
        for (int i = 0; i < len; i++) {
            eds[i] = dimVariations.get(i).getDimName();
        }
        orderedDimEds = eds;
    }

    /**
     * ノードとそのキーとの対応関係をMapにして返します。
     */
    private Map<org.w3c.dom.Node, String> createNodeKeyMap(DocumentFragment localNames,
            String[] keys) {
        // Non-element children such as whitespace text are skipped, so the i-th element child gets
        // keys[i]. Example: children text, A, text, B map A to keys[0] and B to keys[1]. keys
        // needs at least as many entries as there are element children, or the indexing throws.
        NodeList nodes = localNames.getChildNodes();
        Map<org.w3c.dom.Node, String> domNodeKeys =
            new HashMap<org.w3c.dom.Node, String>();
        List<org.w3c.dom.Node> target = new ArrayList<org.w3c.dom.Node>();
        for (int i = 0, len = nodes.getLength(); i < len; i++) {
            org.w3c.dom.Node node = nodes.item(i);
            if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                target.add(node);
            }
        }

        for (int i = 0, len = target.size(); i < len; i++) {
            domNodeKeys.put(target.get(i), keys[i]);
        }

        return domNodeKeys;
    }

    /**
     * Orders dimensions by descending variation count, breaking ties by the ascending toString of
     * the declaration. Example: counts 5 and 3 put the 5 first; two dimensions with 3 each fall
     * back to their text forms.
     */
    static class DimVariationComparator
            implements Comparator<DimVariationInfo>, Serializable {

        public int compare(DimVariationInfo info1, DimVariationInfo info2) {
            int val1 = info1.getVariation();
            int val2 = info2.getVariation();
            if (val1 != val2) {
                return (val1 > val2) ? -1 : 1;
            } else {
                return info1.getDimName().toString().compareTo(info2.getDimName().toString());
            }
        }

    }

    /**
     * Pairs a dimension with the number of member keys parse found for it, the sort key for the
     * ordering arrays.
     */
    static class DimVariationInfo {

        private final ElementDecl dimName;
        private final int variation;

        public DimVariationInfo(int var, ElementDecl name) {
            this.dimName = name;
            this.variation = var;
        }

        public ElementDecl getDimName() {
            return dimName;
        }

        public int getVariation() {
            return variation;
        }
    }
}
