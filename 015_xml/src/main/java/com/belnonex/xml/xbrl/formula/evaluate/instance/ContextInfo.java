/*
 * Caches, for one XBRL context, the dimension data that formula evaluation asks for: which
 * dimensions the context shows, which dimensions default to a member, the explicit member or typed
 * value of each dimension, and the XPath nodes of its segment, scenario, period and identifier.
 * The constructor runs initDimensions once. That call fills the dimension arrays and the
 * explicitMembers map, then presets loadFlags bits so that segment, scenario and non-XDT nodes are
 * fetched lazily and only when a getter needs them. A typed dimension is first stored as an index
 * and becomes its value node when loadNonXDTNodes first runs. Optional shared caches let contexts
 * with equal dimension sets reuse one array, and a caller stores aspect-matched context lists for
 * each of the two aspect-model settings.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to hold the information on the contexts of the instance
 * document.<br>
 * 这个类是用来对实例文档的context进行处理的。
 *
 */
public class ContextInfo {

    /**
     * Shared empty array. It is the starting value of visibleDimensions and
     * dimensionsWithDefaults, and the result of getDimensionsOfDefaults when nothing extra is
     * defaulted, so callers get an empty array instead of null.
     */
    private static final ElementDecl[] EMPTY_DECLS = new ElementDecl[0];
    /**
     * This is a list of contexts.<br>
     * 这是一个context的列表。
     */
    public static final List<Context> NO_ASPECTMATCED_CONTEXTS = new ArrayList<Context>(1);

    /**
     * The context which defines this object.<br>
     * 定义此对象的context。
     */
    private final Context context;
    /**
     * An object which holds dimension and member information on the instance
     * document.<br>
     * 在实例文档中保存dimension与member信息的对象。
     */
    private final InputInstance instance;
    /**
     * Lazily loaded segment node. It is null both before loading and when the context has no
     * segment; bit 4 of loadFlags tells these two cases apart.
     */
    private Node segmentNode = null;
    /**
     * Lazily loaded scenario node, null before loading or when there is no scenario; bit 8 of
     * loadFlags tells these two cases apart.
     */
    private Node scenarioNode = null;
    /**
     * Segment children outside the xbrldi namespace, filled by loadNonXDTNodes. It is null when
     * there are none or when that load has not run.
     */
    private Node[] nonXDTSegmentNodes = null;
    private Node[] nonXDTScenarioNodes = null;
    /**
     * Period and identifier nodes are cached by a null check rather than a flag, so a lookup that
     * yields null is repeated on every call.
     */
    private Node periodNode = null;
    private Node identifierNode = null;
    /**
     * A collection of explicit members.<br>
     * 明确成员的集合。
     */
    private HashMap explicitMembers = null;
    /**
     * Dimensions found in the segment and scenario, explicit ones first and typed ones after,
     * mapped to head axes when a HeadDimMapper exists. It is empty when the context has no
     * dimension members.
     */
    private ElementDecl[] visibleDimensions = EMPTY_DECLS;
    /**
     * visibleDimensions followed by the explicit dimensions that have a default member. It is the
     * very same array object as visibleDimensions when no default adds anything.
     */
    private ElementDecl[] dimensionsWithDefaults = EMPTY_DECLS;
    /**
     * Defaulted dimensions that are not visible, computed on the first call to
     * getDimensionsOfDefaults; null means not computed yet.
     */
    private ElementDecl[] dimensionsOfDefaults = null;
    /**
     * This is initialized to the case of {@code aspect-model="dimensional"}==={@code true}.<br>
     * 在{@code aspect-model="dimensional"}==={@code true}的情况下进行初始化。
     */
    private List<Context> aspectMatchedContextsTrue = null;
    /**
     * This is initialized to the case of {@code aspect-model="dimensional"}==={@code false}.<br>
     * 在{@code aspect-model="dimensional"}==={@code false}的情况下进行初始化。
     */
    private List<Context> aspectMatchedContextsFalse = null;
    /**
     * 1: non-XDT data loaded
     * 2: typed member values resolved
     * 4: segmentNode loaded
     * 8: scenarioNode loaded
     */
    private byte loadFlags = 0;

    /**
     * This is the constructor.<br>
     * 这是一个构造函数。
     *
     * @param context
     * @param instance
     * @param setCache
     * @param axisCache
     */
    public ContextInfo(Context context, InputInstance instance, Map<Set<ElementDecl>, ElementDecl[]> setCache, Map<ElementDecl[], ElementDecl[]> axisCache) {
        this.context = context;
        this.instance = instance;
        // initialize dimensions
        HeadDimMapper headDimMapper = instance.getHeadDimMapper();
        // Explicit dimensions that declare a default member; initDimensions merges them into
        // dimensionsWithDefaults.
        ElementDecl[] explicitDimsHasDefault = instance.getExplicitDimensionsHaveDefault();
        TaxonomySet taxonomySet = instance.getTargetInstance().getTaxonomySet();
        // If initDimensions throws, fields it has not reached keep their initial values: empty
        // dimension arrays and loadFlags 0. With loadFlags at 0, every lazy getter loads on
        // demand.
        try {
            initDimensions(explicitDimsHasDefault, taxonomySet, headDimMapper, setCache, axisCache);
        }
        catch (XPathException xe) {
        }
    }

    /**
     * Without caches, each context builds its own dimension arrays instead of sharing them with
     * contexts that have equal dimension sets.
     */
    public ContextInfo(Context context, InputInstance instance) {
        this(context, instance, null, null);
    }

    public Node[] getNonXDTSegmentNodes() {
        // Bit 1 is already set when initDimensions found both per-section lists empty. In that
        // case this returns the field as is and does not touch the node tree; otherwise the first
        // call splits the segment children.
        if ((this.loadFlags & 1) == 0) {
            this.loadNonXDTNodes();
        }
        return this.nonXDTSegmentNodes;
    }

    public Node[] getNonXDTScenarioNodes() {
        // Shares the bit 1 load with getNonXDTSegmentNodes, so one load fills both arrays.
        if ((this.loadFlags & 1) == 0) {
            this.loadNonXDTNodes();
        }
        return this.nonXDTScenarioNodes;
    }

    public Node getSegmentNode() {
        // Bit 4 is preset when the context has no segment, so the data model is not consulted just
        // to return null.
        if ((this.loadFlags & 4) == 0) {
            this.loadSegmentNode();
        }
        return this.segmentNode;
    }

    public Node getScenarioNode() {
        if ((this.loadFlags & 8) == 0) {
            this.loadScenarioNode();
        }
        return this.scenarioNode;
    }

    public Node getPeriodNode() throws XPathException {
        if (this.periodNode == null) {
            this.periodNode = XPath2Utils.getPeriodNode(this.instance.getXPath2DataModelManager().getXPath2DataModel(context));
        }
        return this.periodNode;
    }

    public Node getIdentifierNode() throws XPathException {
        if (this.identifierNode == null) {
            this.identifierNode = XPath2Utils.getIdentifierNode(this.instance.getXPath2DataModelManager().getXPath2DataModel(this.context));
        }
        return this.identifierNode;
    }

    public ElementDecl getExplicitMember(ElementDecl dimItemDecl) {
        if (dimItemDecl == null || this.explicitMembers == null) {
            return null;
        }
        HeadDimMapper headDimMapper = this.instance.getHeadDimMapper();
        // initDimensions stored the keys of explicitMembers after the same head-axis mapping.
        // Without mapping here, a dimension that has a head axis would never match.
        if (headDimMapper != null) {
            dimItemDecl = headDimMapper.getHeadAxisElementDecl(dimItemDecl);
        }
        return (ElementDecl) this.explicitMembers.get(dimItemDecl);
    }

    /**
     *
     * 获得explicitDefaultMember
     *
     * @param dimItemDecl
     * @return
     */
    public ElementDecl getExplicitDefaultMember(ElementDecl dimItemDecl) {
        // Defaults come from the instance-wide map rather than from this context, so the answer is
        // the same for every context of the instance.
        Map dimensionDefaultMap = this.instance.getNormalizedDimDefaultMap();
        if (dimItemDecl == null || dimensionDefaultMap == null) {
            return null;
        }
        HeadDimMapper headDimMapper = this.instance.getHeadDimMapper();
        if (headDimMapper != null) {
            dimItemDecl = headDimMapper.getHeadAxisElementDecl(dimItemDecl);
        }
        return (ElementDecl) dimensionDefaultMap.get(dimItemDecl);
    }


    /**
     * It should return null ,if dimension has a default.<br>
     * 如果dimension有一个默认值，它应该返回null。
     *
     * @param dimItemDecl
     * @return
     */
    public Node getTypeDomainValue(ElementDecl dimItemDecl) {
        if (dimItemDecl == null || this.explicitMembers == null) {
            return null;
        }
        HeadDimMapper headDimMapper = this.instance.getHeadDimMapper();
        if (headDimMapper != null) {
            dimItemDecl = headDimMapper.getHeadAxisElementDecl(dimItemDecl);
        }
        // Typed values start out as Integer indexes. A clear bit 2 means they have not yet been
        // swapped for nodes, so loading here lets the lookup below see a Node.
        if ((this.loadFlags & 2) == 0) {
            this.loadNonXDTNodes();
        }
        Object value = this.explicitMembers.get(dimItemDecl);
        // Explicit dimensions hold an ElementDecl and so give null here, as does a dimension that
        // the context lacks.
        return (value instanceof Node) ? (Node) value : null;
    }

    /**
     * Whether a member or typed value is recorded for the dimension in this context.<br>
     * 此context中是否记录了该dimension的成员或值。
     *
     * @param dimItemDecl
     * @return
     */
    public boolean hasTypeDomainValue(ElementDecl dimItemDecl) {
        if (dimItemDecl == null || this.explicitMembers == null) {
            return false;
        }
        HeadDimMapper headDimMapper = this.instance.getHeadDimMapper();
        if (headDimMapper != null) {
            dimItemDecl = headDimMapper.getHeadAxisElementDecl(dimItemDecl);
        }
        // True for explicit and typed dimensions alike. It triggers no loading because only the
        // key is checked.
        return this.explicitMembers.containsKey(dimItemDecl);
    }

    public ElementDecl[] getVisibleDimensions() {
        return this.visibleDimensions;
    }

    /**
     * This is used to obtain the visible dimensions together with the dimensions which have an explicit default member.<br>
     * 此方法用于获取可视的dimension以及具有默认成员的dimension。
     *
     * @return
     */
    public ElementDecl[] getDimensionsWithDefaults() {
        return this.dimensionsWithDefaults;
    }

    /**
     * This is used to acquire Dimension (non-visible dimension) array with a default.<br>
     * 此方法用于获取具有默认值的Dimension(不可视的Dimension)数组。
     *
     * @return 非可视的Dimension数组，如果没有返回一个空数组。
     */
    public ElementDecl[] getDimensionsOfDefaults() {
        if (this.dimensionsOfDefaults != null) {
            return this.dimensionsOfDefaults;
        }
        // Before head-axis mapping, dimensionsWithDefaults is visibleDimensions with defaults
        // appended, so equal lengths are taken to mean nothing was added. For example, visible
        // [A,B] against [A,B] gives an empty array, while [A,B] against [A,B,C] leaves [C].
        if (this.dimensionsWithDefaults.length == this.visibleDimensions.length) {
            this.dimensionsOfDefaults = EMPTY_DECLS;
        }
        else {
            // The HashSet drops duplicates but does not keep order, so the result may be ordered
            // differently from dimensionsWithDefaults.
            Set set = new HashSet();
            for (int x = 0, len = this.dimensionsWithDefaults.length; x < len; x++) {
                if (!FLXWandUtils.isIncludedAsSameObject(this.dimensionsWithDefaults[x], this.visibleDimensions)) {
                    set.add(this.dimensionsWithDefaults[x]);
                }
            }
            this.dimensionsOfDefaults = (ElementDecl[]) set.toArray(new ElementDecl[0]);
        }
        return this.dimensionsOfDefaults;
    }

    /**
     * This is the context which is stored in the object declaration context.<br>
     * 这是存储在对象声明context中的context。
     *
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Separate a Node array into two lists by its namespace:
     * elements with the namespace http://xbrl.org/2006/xbrldi will be put into Dimension list,
     * others in the Segment list.
     *
     * @param stringNode
     * @param Segment 
     * @param Dimension 
     */
    private void splitNodesByNamespace(Node[] stringNode, List<Node> Segment, List<Node> Dimension) {
        int len = stringNode.length;
        for (int x = 0; x < len; x++) {
            // Elements in the XBRL Dimensions instance namespace go to the dimension list. Both
            // lists are only appended to, so across two calls one dimension list gathers the
            // segment nodes and then the scenario nodes.
            if ("http://xbrl.org/2006/xbrldi".equals(stringNode[x].getName().getNamespace())) {
                Dimension.add(stringNode[x]);
            }
            else {
                Segment.add(stringNode[x]);
            }
        }
    }

    /**
     * Initialize the dimension information of the context (determined only in the segment section and the scenario section of the context).
     *
     * @param explicitDimsHasDefault
     * @param taxonomySet
     * @param headDimMapper
     * @param setCache
     * @param axisCache
     * @throws XPathException 
     */
    private void initDimensions(ElementDecl[] explicitDimsHasDefault, TaxonomySet taxonomySet, HeadDimMapper headDimMapper, Map<Set<ElementDecl>, ElementDecl[]> setCache, Map<ElementDecl[], ElementDecl[]> axisCache) throws XPathException {
        // These four booleans become loadFlags bits at the end. isExplicit stays true only when
        // there is no segment (bit 4) and noScenario only when there is no scenario (bit 8).
        // result stays true while both per-section lists stay empty (bit 1), and
        // allSegmentTypeMember while no typed member is seen (bit 2).
        boolean allSegmentTypeMember = true;
        boolean result = true;
        boolean isExplicit = true;
        boolean noScenario = true;

        DimensionalContext dimContext = this.instance.getDimensionalInstance().getDimensionalContext(this.context);
        // Passed to both helper calls, the segment call first. Its order sets the indexes stored
        // for typed members below.
        List typedDimensionLists = new ArrayList();
        // dimension items in the segment section.
        if (this.hasSegment()) {
            isExplicit = false;
            List typedDimensionListsSeg = new ArrayList();
            FLXWandUtils.setXDTSegment(dimContext, typedDimensionListsSeg, typedDimensionLists);
            if (typedDimensionListsSeg.size() > 0) {
                result = false;
            }
        }
        if (this.hasScenario()) {
            // dimension items in the scenario section.
            noScenario = false;
            List typedDimensionLists2 = new ArrayList();
            FLXWandUtils.setXDTScenario(dimContext, typedDimensionLists2, typedDimensionLists);
            if (typedDimensionLists2.size() > 0) {
                result = false;
            }
        }
        DomainMemberElement[] typedItems = (DomainMemberElement[]) typedDimensionLists.toArray(new DomainMemberElement[0]);
        // With no dimension members, visibleDimensions stays empty and the defaults array, when
        // non-empty, is used as it is.
        if (typedItems == null || typedItems.length == 0) {
            if (explicitDimsHasDefault != null && explicitDimsHasDefault.length > 0) {
                this.dimensionsWithDefaults = explicitDimsHasDefault;
            }
        }
        else {
            // LinkedHashSets keep first-seen order and drop repeats. A dimension given twice
            // therefore appears once in visibleDimensions, while its map entry keeps the last
            // value put.
            LinkedHashSet explicitSet = new LinkedHashSet();
            Set typedSet = new LinkedHashSet();
            for (int x = 0, len = typedItems.length; x < len; x++) {
                DomainMemberElement typedItem = typedItems[x];
                ElementDecl itemName = typedItem.getDimensionItemDecl();
                if (this.explicitMembers == null) {
                    this.explicitMembers = new HashMap();
                }
                if (typedItem.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                    if (!explicitSet.contains(itemName)) {
                        explicitSet.add(itemName);
                    }
                    // if it is head dim then should use head member and take
                    // value from actual context
                    ElementDecl domainMemberName = ((ExplicitMemberElement) typedItem).getDomainMemberDecl();
                    if (headDimMapper != null) {
                        itemName = headDimMapper.getHeadAxisElementDecl(itemName);
                    }
                    // Map keys are head-mapped, but explicitSet keeps the original dimension
                    // because the arrays are mapped as a whole later.
                    this.explicitMembers.put(itemName, domainMemberName);
                }
                else {
                    if (!typedSet.contains(itemName)) {
                        typedSet.add(itemName);
                    }
                    if (headDimMapper != null) {
                        itemName = headDimMapper.getHeadAxisElementDecl(itemName);
                    }
                    // No typed value node exists yet, so position x in typedItems is stored.
                    // loadNonXDTNodes later reads the xbrldi node at that same position, which
                    // relies on the segment and then scenario xbrldi children coming in the same
                    // order as typedItems.
                    allSegmentTypeMember = false;
                    // index of the XDT node; resolved to the typed value node later
                    this.explicitMembers.put(itemName, new Integer(x));
                }
            }

            // Explicit dimensions come first and typed ones after: explicit [A,C] and typed [B]
            // give [A,C,B].
            explicitSet.addAll(typedSet);
            this.visibleDimensions = this.cachedDimensionArray(explicitSet, setCache);
            this.dimensionsWithDefaults = this.visibleDimensions;

            if (explicitDimsHasDefault != null && explicitDimsHasDefault.length > 0) {
                // The set is copied because cachedDimensionArray may have stored explicitSet as a
                // cache key, and changing a key would break that map. For example, visible [A,B]
                // with defaults [B,C] becomes [A,B,C].
                LinkedHashSet setWithDefaultIDs2 = new LinkedHashSet(explicitSet);
                for (int x = 0, len = explicitDimsHasDefault.length; x < len; x++) {
                    if (!setWithDefaultIDs2.contains(explicitDimsHasDefault[x])) {
                        setWithDefaultIDs2.add(explicitDimsHasDefault[x]);
                    }
                }
                this.dimensionsWithDefaults = this.cachedDimensionArray(setWithDefaultIDs2, setCache);
            }
        }

        if (headDimMapper != null) {
            // When no defaults were added, both fields share one array. This check keeps them
            // sharing after mapping instead of mapping twice.
            boolean sameObj = (this.visibleDimensions == this.dimensionsWithDefaults);
            this.visibleDimensions = this.cachedHeadDimAxis(this.visibleDimensions, axisCache, headDimMapper);
            if (sameObj) {
                this.dimensionsWithDefaults = this.visibleDimensions;
            }
            else {
                this.dimensionsWithDefaults = this.cachedHeadDimAxis(this.dimensionsWithDefaults, axisCache, headDimMapper);
            }
        }
        // Node fields and flags are reset and then preset. A set bit marks something that needs no
        // later loading, so the lazy getters skip it.
        this.segmentNode = null;
        this.scenarioNode = null;
        this.nonXDTSegmentNodes = null;
        this.nonXDTScenarioNodes = null;
        this.loadFlags = 0;
        if (isExplicit) {
            this.loadFlags |= 4;
        }
        if (noScenario) {
            this.loadFlags |= 8;
        }
        if (result) {
            this.loadFlags |= 1;
        }
        if (allSegmentTypeMember) {
            this.loadFlags |= 2;
        }
    }

    /**
     *
     * @param aspectMatchedContexts
     * @param aspectModel
     */
    public void setAspectMatchedContexts(List<Context> aspectMatchedContexts, boolean aspectModel) {
        // A null list is replaced by the shared NO_ASPECTMATCED_CONTEXTS instance.
        // getAspectMatchedContexts can then tell "computed, nothing matched" apart from null,
        // which means nothing was set for that aspect model.
        if (aspectModel) {
            this.aspectMatchedContextsTrue = (aspectMatchedContexts != null) ? aspectMatchedContexts : NO_ASPECTMATCED_CONTEXTS;
        }
        else {
            this.aspectMatchedContextsFalse = (aspectMatchedContexts != null) ? aspectMatchedContexts : NO_ASPECTMATCED_CONTEXTS;
        }
    }

    /**
     * The aspect Matched contexts is stored.<br>
     * the aspect  matched contexts是存储的。
     *
     * @param aspectModel
     * @return
     */
    public List<Context> getAspectMatchedContexts(boolean aspectModel) {
        if (aspectModel) {
            return this.aspectMatchedContextsTrue;
        }
        else {
            return this.aspectMatchedContextsFalse;
        }
    }

    /**
     * Returns the first child whose type is 0, or null when no such child exists. It is used to
     * reach the value element inside a typed member node.
     */
    private Node firstElementChild(Node contextSubNode) {
        ItemIterator iter = contextSubNode.getChildren();
        Node result = null;
        try {
            // node type 0 is an element node
            while ((result = (Node) iter.next()) != null && result.getType() != 0) {

            }
        }
        catch (XPathException ex) {
        }

        return result;
    }

    /**
     * Initialize the information in the segment section.<br>
     * 初始化segment部分的信息。
     */
    private void loadSegmentNode() {
        // Bit 4 is set before the lookup, so a lookup that fails or finds nothing is not retried
        // later.
        if ((this.loadFlags & 4) != 0) {
            return;
        }
        this.loadFlags |= 4;
        this.segmentNode = null;
        Context ctx = this.context;
        ContextEntity entity = ctx.getEntity();
        Segment segment = null;
        if (null != entity) {
            segment = entity.getSegment();
        }
        if (null != segment) {
            try {
                this.segmentNode = XPath2Utils.getSegmentNode(this.instance.getXPath2DataModelManager().getXPath2DataModel(this.context));
            }
            catch (XPathException xe) {
            }
        }
    }

    /**
     * Initialize the information in the scenario section.<br>
     * 初始化scenario部分的信息。  
     */
    private void loadScenarioNode() {
        // Uses the same guard and early flag as loadSegmentNode, with bit 8.
        if ((this.loadFlags & 8) != 0) {
            return;
        }
        this.loadFlags |= 8;
        this.scenarioNode = null;
        Context ctx = this.context;
        if (null != ctx.getScenario()) {
            try {
                this.scenarioNode = XPath2Utils.getScenarioNode(this.instance.getXPath2DataModelManager().getXPath2DataModel(this.context));
            }
            catch (XPathException xe) {
            }
        }
    }

    /**
     * Load the information of nodes which is definied as Non-XDT.<br>
     * 加载Non-XDT定义的节点信息。
     */
    private void loadNonXDTNodes() {
        // Returns only when both the non-XDT split (bit 1) and typed value resolution (bit 2) are
        // done. If only one is done, the split runs again, because resolution needs the xbrldi
        // node list that the split builds.
        if (((this.loadFlags & 2) != 0) && ((this.loadFlags & 1) != 0)) {
            return;
        }
        // Both section nodes must be present before their children can be split; each loader
        // returns at once if it has already run.
        this.loadSegmentNode();
        this.loadScenarioNode();

        // XDT nodes are collected for resolving the typed member values.
        this.loadFlags |= 1;
        // Collects the xbrldi nodes of the segment and then of the scenario, in that order, so
        // their positions line up with the indexes stored by initDimensions.
        List listForExplicit = new ArrayList();
        this.nonXDTSegmentNodes = null;
        if (this.segmentNode != null) {
            try {
                Node[] sgcd = XPath2Utils.embedChilds(this.segmentNode, true);
                List segNodes = new ArrayList();
                this.splitNodesByNamespace(sgcd, segNodes, listForExplicit);
                if (segNodes.size() > 0) {
                    this.nonXDTSegmentNodes = (Node[]) segNodes.toArray(new Node[0]);
                }
            }
            catch (XPathException ex) {
            }
        }
        this.nonXDTScenarioNodes = null;
        if (this.scenarioNode != null) {
            try {
                Node[] sgcd = XPath2Utils.embedChilds(this.scenarioNode, true);
                List secNodes = new ArrayList();
                this.splitNodesByNamespace(sgcd, secNodes, listForExplicit);
                if (secNodes.size() > 0) {
                    this.nonXDTScenarioNodes = (Node[]) secNodes.toArray(new Node[0]);
                }
            }
            catch (XPathException ex) {
            }
        }
        // When typed values are already resolved, only the non-XDT arrays needed refreshing.
        if ((this.loadFlags & 2) != 0) {
            return;
        }
        this.loadFlags |= 2;
        if (this.explicitMembers != null) {
            Node[] np = (Node[]) listForExplicit.toArray(new Node[0]);
            // Keys are copied to an array first so that entries can be replaced during the loop.
            Object[] keyObjects = this.explicitMembers.keySet().toArray();
            for (int x = 0, len = keyObjects.length; x < len; x++) {
                Object obj = this.explicitMembers.get(keyObjects[x]);
                if (obj instanceof Integer) {
                    // For example, typedItems [explicit A, typed B] stores 1 for B, so B's value
                    // becomes the first element child of np[1], the second xbrldi node found.
                    Node contextSubNode = this.firstElementChild(np[((Integer) obj).intValue()]);
                    this.explicitMembers.put(keyObjects[x], contextSubNode);
                }
            }
        }
    }

    /**
     * Is there a segment in the section?<br>
     * 在部分中有segment吗？
     *
     * @return
     */
    public boolean hasSegment() {
        Context ctx = this.context;
        ContextEntity entity = ctx.getEntity();
        Segment segment = null;
        // A context without an entity counts as having no segment.
        if (null != entity) {
            segment = entity.getSegment();
        }
        return (null != segment);
    }

    /**
     * Is there a scenario?<br>
     * 有没有一个scenario?
     *
     * @return
     */
    public boolean hasScenario() {
        Context ctx = this.context;
        return (null != ctx.getScenario());
    }

    /**
     * Converts the dimension set to an array, reusing the cached array for an equal set.<br>
     * 将维度集合转换为数组，并使用缓存。
     *
     * @param setWithDefaultIDs
     * @param setCache
     * @return
     */
    private ElementDecl[] cachedDimensionArray(LinkedHashSet<ElementDecl> setWithDefaultIDs, Map<Set<ElementDecl>, ElementDecl[]> setCache) {
        // Without a cache, a new array is made on every call.
        if (setCache == null) {
            return (ElementDecl[]) setWithDefaultIDs.toArray(new ElementDecl[0]);
        }
        else {
            ElementDecl[] dimensions = null;
            // The lookup uses Set equality, which ignores order. Contexts whose sets hold the same
            // dimensions in a different order therefore share the array built in the first
            // context's order.
            ElementDecl[] tmpDimensions = (ElementDecl[]) setCache.get(setWithDefaultIDs);
            if (tmpDimensions != null) {
                dimensions = tmpDimensions;
            }
            else {
                dimensions = (ElementDecl[]) setWithDefaultIDs.toArray(new ElementDecl[0]);
                // The set itself becomes the key, so callers must not change it afterwards.
                setCache.put(setWithDefaultIDs, dimensions);
            }
            return dimensions;
        }
    }

    /**
     *
     * 获得headDim axis.
     *
     * @param visibleDimensions
     * @param axisCache
     * @param headDimMapper
     * @return
     */
    private ElementDecl[] cachedHeadDimAxis(ElementDecl[] visibleDimensions, Map<ElementDecl[], ElementDecl[]> axisCache, HeadDimMapper headDimMapper) {
        if (axisCache == null) {
            return headDimMapper.getHeadDimAxis(visibleDimensions);
        }
        ElementDecl[] headDimVisibleDimensions = null;
        // Arrays used as map keys compare by identity. This lookup only hits when the same array
        // object comes back, as it does when cachedDimensionArray returned a shared array.
        ElementDecl[] tmpHeadDimVisibleDimensions = (ElementDecl[]) axisCache.get(visibleDimensions);
        if (tmpHeadDimVisibleDimensions != null) {
            headDimVisibleDimensions = tmpHeadDimVisibleDimensions;
        }
        else {
            headDimVisibleDimensions = headDimMapper.getHeadDimAxis(visibleDimensions);
            axisCache.put(visibleDimensions, headDimVisibleDimensions);
        }
        return headDimVisibleDimensions;
    }
}
