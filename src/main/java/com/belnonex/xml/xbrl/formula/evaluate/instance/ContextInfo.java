/*
 * Holds the dimensional view of one XBRL context for formula evaluation. The constructor scans the
 * context's explicit and typed dimension members once, keying explicit members and typed-member
 * positions by head-axis dimension. It also builds the visible and with-defaults dimension arrays,
 * optionally interning them through a shared AxisArrayMap. XPath nodes for the segment, the
 * scenario, their non-XDT children and the typed member values are resolved only on first request,
 * and the presetXPathNode bits record which of them are already settled. The protected lazy
 * setters and typed-map lookups are the points a subclass can wrap with locking, while
 * aspect-matched context lists are stored by callers and handed back unchanged.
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

public class ContextInfo{

    /* ElementDeclの 0要素 Arrayです nullを避けるため
     */
    private static final ElementDecl[] EMPTY_ELEMENTDECL = new ElementDecl[0];

    /**
     * Shared empty list that setAspectMatchedContexts stores in place of a null argument, so a
     * null field means the list was never set while this list means it was set with no matches.
     */
    public static final List<Context> NO_ASPECTMATCED_CONTEXTS = new ArrayList<Context>(1);

    /* コンテキストです
     */
    private final Context context;

    /* インスタンスです
     */
    private final InputInstance inputInstance;

    /**
     * These node fields are filled lazily; for segment, scenario and the two non-XDT arrays a null
     * value alone does not show whether the lookup already happened, so the presetXPathNode bits
     * are consulted instead.
     */
    private Node segmentNode           = null;
    private Node scenarioNode          = null;
    private Node[] nonXDTSegNodes      = null;
    private Node[] nonXDTSceNodes      = null;
    private Node periodNode            = null;
    private Node identifierNode        = null;
    /**
     * Keyed by head-axis dimension declaration (after HeadDimMapper conversion when one exists),
     * with the explicit domain member declaration as value; stays null when the context has no
     * explicit member.
     */
    private HashMap expDimValueMap     = null;
    /**
     * Keyed by head-axis dimension; each value starts as an Integer position in the combined
     * segment-then-scenario member list and is replaced by the typed member's first element child
     * once setXPathNodeNonXDTAndTyped runs.
     */
    private HashMap typDimValueMap     = null;
    /**
     * Starts as the shared empty array so the getters never return null; replaced in the
     * constructor when the context has members or defaults exist.
     */
    private ElementDecl[] visibleDimNames = EMPTY_ELEMENTDECL;
    private ElementDecl[] dimNamesWithDefaults = EMPTY_ELEMENTDECL;
    /**
     * Null until getDimensionsOfDefaults computes and caches it.
     */
    private ElementDecl[] dimNamesOfDefaults = null;

    /**
     * このコンテキストとasps:match関係になる、XDTコンテキストのListです
     */
    private List<Context> aspectMatchedXDTContexts = null;
    /**
     * このコンテキストとasps:match関係になる、非XDTコンテキストのListです
     */
    private List<Context> aspectMatchedNonXDTContexts = null;

    /**
     * A set bit means the matching lazy value is already computed or known to be absent, so the
     * getter returns the field as it is.
     */
    private static final byte BIT_MASK_NON_XDT = 0x01;
    private static final byte BIT_MASK_TYPED   = 0x02;
    private static final byte BIT_MASK_SEG     = 0x04;
    private static final byte BIT_MASK_SCE     = 0x08;

    /**
     * Rewritten at the end of makeDimNameToNodeMap; after that, bits are only added, never
     * cleared.
     */
    private byte presetXPathNode = 0;

    /************************************************************************
    * インスタンスを指定してインスタンスを生成します。
    * @param context InputInstanceのコンテキスト
    * @param inputInstance インスタンス
    ************************************************************************/
    public ContextInfo(Context context, InputInstance inputInstance, AxisArrayMap axisArrayMap){
        this.context       = context;
        this.inputInstance = inputInstance;
        // An XPathException from the dimension scan is swallowed; since it would escape before the
        // final flag setup, presetXPathNode stays zero and every node is looked up lazily.
        try {
            makeDimNameToNodeMap(axisArrayMap);
        }catch(XPathException ne) {
            // ここはありえない
        }
    }
    public ContextInfo(Context context, InputInstance inputInstance){
        this(context, inputInstance, null);
    }

    public Node[] getNonXDTSegmentNodes() {
        // Resolving the non-XDT nodes also resolves the typed values, because both come from the
        // same pass over the segment and scenario children.
        if ((presetXPathNode & BIT_MASK_NON_XDT) == 0) {
            setXPathNodeNonXDTAndTyped();
        }
        return nonXDTSegNodes;
    }

    public Node[] getNonXDTScenarioNodes() {
        if ((presetXPathNode & BIT_MASK_NON_XDT) == 0) {
            setXPathNodeNonXDTAndTyped();
        }
        return nonXDTSceNodes;
    }

    // -------------------------
    // PUBLIC
    // -------------------------
    /**
     *　segmentのノードを返す
     */
    public Node getSegmentNode(){
        if ((presetXPathNode & BIT_MASK_SEG) == 0) {
            setXPathNodeSeg();
        }
        return segmentNode;
    }
    /**
     *　scenarioのノードを返す
     */
    public Node getScenarioNode() {
        if ((presetXPathNode & BIT_MASK_SCE) == 0) {
            setXPathNodeSce();
        }
        return scenarioNode;
    }
    /**
     *　periodを表すノード
     */
    public Node getPeriodNode() throws XPathException {
        if (periodNode == null) {
            // Cached after the first lookup that returns a node; a null result is looked up again
            // on the next call.
            periodNode = XPath2Utils.getPeriodNode(inputInstance.getXPath2DataModelManager().getXPath2DataModel(context));
        }
        return periodNode;
    }
    /**
     *　identifierを表すノード
     */
    public Node getIdentifierNode() throws XPathException {
        if (identifierNode == null) {
            identifierNode = XPath2Utils.getIdentifierNode(inputInstance.getXPath2DataModelManager().getXPath2DataModel(context));
        }
        return identifierNode;
    }
    /**
     * 引数の Dimに対応する ExplicitMemberを返す
     * HeadDimMapperがある場合はHeadAxisに変換してから引く
     * @param hiredezDim Dimension
     * @return Dimension dimDecl に対応するドメインメンバ【ない場合はnull】
     */
    public ElementDecl getExplicitMember(ElementDecl hiredezDim) {
        // Map keys are head-axis declarations, so the argument is converted the same way before
        // lookup; if the mapper maps D2 to head D1, asking for D2 returns the member stored for
        // D1.
        if (hiredezDim == null || expDimValueMap == null) {
            return null;
        }

        HeadDimMapper headDimMapper = inputInstance.getHeadDimMapper();
        if (headDimMapper != null) {
            hiredezDim = headDimMapper.getHeadAxisElementDecl(hiredezDim);
        }
        return (ElementDecl)expDimValueMap.get(hiredezDim);
    }

    /**
     * 引数の Dimに対して、正規化されたデフォルトマップからDefaultMemberを返す
     * HeadDimMapperがある場合はHeadAxisに変換してから引く
     * @param hiredezDim Dimension
     * @return Dimension dimDecl に対応するドメインメンバ【ない場合はnull】
     */
    public ElementDecl getExplicitDefaultMember(ElementDecl hiredezDim) {
        // Reads the instance-wide normalized default map rather than anything from this context,
        // so the result is the same for every context of the instance.
        Map normDimDefaultMap = inputInstance.getNormalizedDimDefaultMap();
        if (hiredezDim == null || normDimDefaultMap == null) {
            return null;
        }

        HeadDimMapper headDimMapper = inputInstance.getHeadDimMapper();
        if (headDimMapper != null) {
            hiredezDim = headDimMapper.getHeadAxisElementDecl(hiredezDim);
        }
        return (ElementDecl)normDimDefaultMap.get(hiredezDim);
    }
    /**
     * 引数の Dimに対応する TypeMemberを返す
     * HeadDimMapperがある場合はHeadAxisに変換してから引く
     * @param hiredezDim Dimension
     * @return Dimension dimDecl に対応するドメインメンバ【ない場合はnull】
     */
    public Node getTypeDomainValue(ElementDecl hiredezDim) {
        if (hiredezDim == null || typDimValueMap == null) {
            return null;
        }
        HeadDimMapper headDimMapper = inputInstance.getHeadDimMapper();
        if (headDimMapper != null) {
            hiredezDim = headDimMapper.getHeadAxisElementDecl(hiredezDim);
        }
        // Typed values stay Integer positions until resolved, so resolution must run first or the
        // Node cast in getTypeDomainValueInt would fail.
        if ((presetXPathNode & BIT_MASK_TYPED) == 0) {
            setXPathNodeNonXDTAndTyped();
        }
        return getTypeDomainValueInt(hiredezDim);
    }

    /**
     * ThreadSafe版でオーバーライドするためのポイントです
     * @param hiredezDim ElementDecl
     * @return Node
     */
    protected Node getTypeDomainValueInt(ElementDecl hiredezDim) {
        if (typDimValueMap == null) return null;
        return (Node)typDimValueMap.get(hiredezDim);
    }

    /**
     * 引数の Dimに対応する TypeMemberを持っているかを返す
     * HeadDimMapperがある場合はHeadAxisに変換してから引く
     * @param hiredezDim Dimension
     * @return TypeMemberを持っている場合true
     */
    public boolean hasTypeDomainValue(ElementDecl hiredezDim) {
        if (hiredezDim == null || typDimValueMap == null) {
            return false;
        }
        HeadDimMapper headDimMapper = inputInstance.getHeadDimMapper();
        if (headDimMapper != null) {
            hiredezDim = headDimMapper.getHeadAxisElementDecl(hiredezDim);
        }
        // Presence needs only the key, so unlike getTypeDomainValue this does not resolve the
        // typed nodes first.
        return hasTypeDomainValueInt(hiredezDim);
    }

    /**
     * ThreadSafe版でオーバーライドするためのポイントです
     * @param hiredezDim ElementDecl
     * @return boolean
     */
    protected boolean hasTypeDomainValueInt(ElementDecl hiredezDim) {
        if (typDimValueMap == null) return false;
        return typDimValueMap.containsKey(hiredezDim);
    }

    /**
     * このコンテキストでvisibleであるDimensionのHead変換されたArrayを得ます。
     * @return ディメンジョン名のARRAY
     */
    public ElementDecl[] getVisibleDimensions() {
        return visibleDimNames;
    }

    /**
     * このコンテキストでvisibleなDimensionに、デフォルト値があるものをプラスして返します。
     * @return ディメンジョン名のARRAY
     */
    public ElementDecl[] getDimensionsWithDefaults() {
        return dimNamesWithDefaults;
    }

    /**
     * このコンテキストでデフォルト値が付くDimensionを返します。
     * つまり getVisibleDimensionsに無くgetDimensionsWithDefaultにあるDimNameのみのArrayになります。
     * @return ディメンジョン名のARRAY
     */
    public ElementDecl[] getDimensionsOfDefaults() {
        if (dimNamesOfDefaults != null) {
            return dimNamesOfDefaults;
        }
        // Equal lengths are treated as having no default-only dimensions, and the empty array is
        // cached.
        if (dimNamesWithDefaults.length == visibleDimNames.length) {
            dimNamesOfDefaults = EMPTY_ELEMENTDECL;
        }else {
            // 重複チェック(低速)です
            Set dimNameSet = new HashSet();
            int dimsLen = dimNamesWithDefaults.length;
            for(int idx  = 0; idx < dimsLen; idx++) {
                if (!FLXWandUtils.isIncludedAsSameObject(dimNamesWithDefaults[idx], visibleDimNames)) {
                    dimNameSet.add(dimNamesWithDefaults[idx]);
                }
            }
            dimNamesOfDefaults = (ElementDecl[])dimNameSet.toArray(new ElementDecl[0]);
        }
        return dimNamesOfDefaults;
    }

    /**
     * 初期化で指定されたコンテキストを返します。
     */
    public Context getContext() {
        return context;
    }

    /************************************************************************
    * 非XDT要素とXDT要素を振り分けてListに積み直すprivateメソッド
    * @param inputArr 対象Segment,Scenarioのノードのサブノード達
    * @param nonXDTesNodes 非XDTノードのみを格納するList
    * @param typedChilds XDTノードを格納するList
    ************************************************************************/
    private void setXDTNodes(Node[] inputArr, List<Node> nonXDTesNodes, List<Node> typedChilds){
        int len = inputArr.length;
        for (int idx = 0; idx < len; idx++) {
            // Children in the xbrldi namespace, explicit and typed members alike, all go to
            // typedChilds in document order, which keeps their positions aligned with the domain
            // member list built in makeDimNameToNodeMap.
            if (!"http://xbrl.org/2006/xbrldi".equals(inputArr[idx].getName().getNamespace())) {
                // 非XDTノード
                nonXDTesNodes.add(inputArr[idx]);
            }else {
                typedChilds.add(inputArr[idx]);
            }
        }
    }

    /************************************************************************
    * コンテキストのSegment要素のノードから、Dimension EXM　型のディメンジョンと何かの値を取り出し、
    * Segment + Scenario両方の情報を使い、マップを作るメソッドです。
    * @throws XPathException
    ************************************************************************/
    private void makeDimNameToNodeMap(AxisArrayMap axisArrayMap)
        throws XPathException {

        HeadDimMapper headDimMapper = inputInstance.getHeadDimMapper();
        ElementDecl[] allElements = inputInstance.getExplicitDimensionsHaveDefault();

        boolean hasNoXdt = true;
        boolean hasNoTyp = true;
        boolean hasNoSeg = true;
        boolean hasNoSce = true;

        DimensionalContext dc = inputInstance.getDimensionalInstance().getDimensionalContext(context);

        // Receives the segment's members and then the scenario's, explicit and typed alike, so a
        // typed member's stored index is its position in this combined order.
        List typedDomainMembers = new ArrayList();

        if (this.hasSegment()) {
            hasNoSeg = false;
            List dimMemNodes = new ArrayList();
            FLXWandUtils.setXDTSegment(dc, dimMemNodes, typedDomainMembers);
            if (dimMemNodes.size() > 0) {
                hasNoXdt = false;
            }
        }
        if (this.hasScenario()) {
            hasNoSce = false;
            List dimMemNodes = new ArrayList();
            FLXWandUtils.setXDTScenario(dc, dimMemNodes, typedDomainMembers);
            if (dimMemNodes.size() > 0) {
                hasNoXdt = false;
            }
        }

        DomainMemberElement[] domainMembers = (DomainMemberElement[])typedDomainMembers.toArray(new DomainMemberElement[0]);
        // With no dimension members, the visible dimensions stay empty and the with-defaults array
        // becomes the instance's explicit dimensions that have defaults, when there are any.
        if (domainMembers == null || domainMembers.length == 0) {
            // MemBer要素が無い
            if (allElements != null && allElements.length > 0) {
                dimNamesWithDefaults = allElements;
            }
        }else {
            // Both sets keep the original, unmapped declarations in first-seen order while the
            // maps are keyed by head-axis declarations; a repeated dimension appears only once.
            Set <ElementDecl> explicitDims = new LinkedHashSet<ElementDecl>();
            Set <ElementDecl> typedDims    = new LinkedHashSet<ElementDecl>();

            ElementDecl dimENameDecl  = null;
            // テンポラリキャッシュ
            HashMap tmpExpDimValueMap = null;
            HashMap tmpTypDimValueMap = null;
            int subLen  = domainMembers.length;
            for (int subCnt = 0; subCnt < subLen; subCnt++) {
                DomainMemberElement dme = domainMembers[subCnt];
                dimENameDecl = dme.getDimensionItemDecl();
                if (dme.getType() == ContextSubElementType.EXPLICIT_MEMBER ) {
                    if (tmpExpDimValueMap == null) {
                        tmpExpDimValueMap = new HashMap(2);
                    }
                    explicitDims.add(dimENameDecl);
                    ElementDecl domainMemberDecl = ((ExplicitMemberElement)dme).getDomainMemberDecl();
                    if (headDimMapper != null) {
                        dimENameDecl = headDimMapper.getHeadAxisElementDecl(dimENameDecl);
                    }
                    // If two members resolve to the same head-axis dimension, the later one
                    // overwrites the earlier value.
                    tmpExpDimValueMap.put(dimENameDecl, domainMemberDecl);
                }else {
                    if (tmpTypDimValueMap == null) {
                        tmpTypDimValueMap = new HashMap(2);
                    }
                    // Typedは別数える
                    typedDims.add(dimENameDecl);

                    if (headDimMapper != null) {
                        dimENameDecl = headDimMapper.getHeadAxisElementDecl(dimENameDecl);
                    }
                    hasNoTyp = false;
                    // Indexをセットします。
                    tmpTypDimValueMap.put(dimENameDecl, new Integer(subCnt));
                }
            }

            if (tmpExpDimValueMap != null) {
                expDimValueMap = tmpExpDimValueMap;
            }
            if (tmpTypDimValueMap != null) {
                typDimValueMap = tmpTypDimValueMap;
            }

            // Typed dimensions are appended after the explicit ones, so the visible order is
            // explicit first, then typed.
            explicitDims.addAll(typedDims);
            // Without a shared map, explicit defaults not already visible are appended after the
            // visible ones; with no defaults, both fields point to the same array.
            if (axisArrayMap == null) {
                visibleDimNames = explicitDims.toArray(new ElementDecl[0]);
                dimNamesWithDefaults = visibleDimNames;
                if (allElements != null && allElements.length > 0) {
                    for(ElementDecl allDime : allElements) {
                        explicitDims.add(allDime);
                    }
                    dimNamesWithDefaults = explicitDims.toArray(new ElementDecl[0]);
                }
            }else {
                // With a shared map, contexts whose dimension sets are equal receive one interned
                // AxisArray, so their arrays are the same instances.
                AxisArray actAxisArray = axisArrayMap.getExistingAxisArrayIfExists(
                    (LinkedHashSet<ElementDecl>)explicitDims, allElements,
                    inputInstance.getDimensionalTaxonomyInfo().isAllExpDimHaveDefault(), (typedDims.size() == 0));
                visibleDimNames = actAxisArray.getDimNames();
                dimNamesWithDefaults = actAxisArray.getDimNamesWithDefaults();
            }
        }

        if (headDimMapper != null) {
            // Identity comparison: when both fields are one array, a single head conversion serves
            // both and they remain one array afterwards.
            boolean hasSameAxis = (visibleDimNames == dimNamesWithDefaults);
            // With a shared map, the head conversion is cached as well, keyed by the interned
            // visible array.
            if (axisArrayMap == null) {
                visibleDimNames = headDimMapper.getHeadDimAxis(visibleDimNames);
                if (hasSameAxis) {
                    dimNamesWithDefaults  = visibleDimNames;
                }else {
                    dimNamesWithDefaults = headDimMapper.getHeadDimAxis(dimNamesWithDefaults);
                }
            }else {
                // second mapping.....
                AxisArray actAxisArray = axisArrayMap.getExistingAxisArray2IfExists(
                        headDimMapper, visibleDimNames, dimNamesWithDefaults);
                visibleDimNames = actAxisArray.getDimNames();
                dimNamesWithDefaults = actAxisArray.getDimNamesWithDefaults();
            }
        }
        // 事後処理
        segmentNode     = null;
        scenarioNode    = null;
        nonXDTSegNodes  = null;
        nonXDTSceNodes  = null;

        // After resetting the node fields, bits are pre-set for parts known to be absent (no
        // segment, no scenario, no XDT member nodes found, no typed member), so the matching lazy
        // lookup is skipped.
        presetXPathNode = 0;
        if (hasNoSeg) {
            // セグ無しと先にセットしちゃっても良い
            presetXPathNode |= BIT_MASK_SEG;
        }
        if (hasNoSce) {
            // sce無しと先にセットしちゃっても良い
            presetXPathNode |= BIT_MASK_SCE;
        }
        if (hasNoXdt) {
            presetXPathNode |= BIT_MASK_NON_XDT;
        }
        if (hasNoTyp) {
            // Typedドメイン無しと先にセットしちゃっても良い
            presetXPathNode |= BIT_MASK_TYPED;
        }
    }

    /**
     * A null list is stored as NO_ASPECTMATCED_CONTEXTS; XDT and non-XDT matches are kept
     * separately, and getAspectMatchedContexts returns null for a kind never set.
     */
    public void setAspectMatchedContexts(List<Context> matchedList, boolean isXDT) {
        if (isXDT) {
            aspectMatchedXDTContexts    = (matchedList != null)? matchedList : NO_ASPECTMATCED_CONTEXTS;
        }else {
            aspectMatchedNonXDTContexts = (matchedList != null)? matchedList : NO_ASPECTMATCED_CONTEXTS;
        }
    }
    public List<Context> getAspectMatchedContexts(boolean isXDT){
        if (isXDT) {
            return aspectMatchedXDTContexts;
        }else {
            return aspectMatchedNonXDTContexts;
        }
    }

    /************************************************************************
    * TypedMember要素の一つの子どもを返します
    * @param typDomNode Node
    * @return Node
    ************************************************************************/
    private Node getTypedMemberValue(Node typDomNode) {
        ItemIterator ii =  typDomNode.getChildren();
        Node root = null;
        try {
            // Stops at the first element child, skipping text and other node kinds; if there is
            // none, the iterator's null ends the loop and null is returned.
            while((root = (Node)ii.next()) != null) {
                if (root.getType() == Node.ELEMENT) {
                    break;
                }
            }
        }catch(XPathException ne) {
        }
        return root;
    }

    protected void setXPathNodeSeg() {
        if ((presetXPathNode & BIT_MASK_SEG) == 0) {
            // The bit is set before the lookup, so a missing segment or a swallowed XPathException
            // leaves segmentNode null and is not retried.
            presetXPathNode |= BIT_MASK_SEG;
            segmentNode = null;
            ContextEntity ce =  context.getEntity();
            if ((null != ce) && (null != ce.getSegment())){
                try {
                    segmentNode  = XPath2Utils.getSegmentNode(inputInstance.getXPath2DataModelManager().getXPath2DataModel(context));
                }catch(XPathException ne) {
                    // 無い場合にExがくるが無視
                }
            }
        }
    }

    protected void setXPathNodeSce() {
        if ((presetXPathNode & BIT_MASK_SCE) == 0) {
            // Same rule as setXPathNodeSeg: the bit is set first, so an absent scenario or a
            // swallowed exception is not retried.
            presetXPathNode |= BIT_MASK_SCE;
            scenarioNode = null;
            if (null != context.getScenario()){
                try {
                    scenarioNode = XPath2Utils.getScenarioNode(inputInstance.getXPath2DataModelManager().getXPath2DataModel(context));
                }catch(XPathException ne) {
                    // 無い場合にExがくるが無視
                }
            }
        }
    }

    protected void setXPathNodeNonXDTAndTyped() {
        // Returns only when both bits are set; if only one is set, the pass still runs and
        // rebuilds the non-XDT arrays, and the typed step below is skipped on its own bit.
        if (((presetXPathNode & BIT_MASK_TYPED) != 0) && ((presetXPathNode & BIT_MASK_NON_XDT) != 0)) {
            return;
        }
        // The segment and scenario nodes must be resolved first because the children are read from
        // them.
        setXPathNodeSeg();
        setXPathNodeSce();

        // 先にセットする
        presetXPathNode |= BIT_MASK_NON_XDT;
        List<Node> tmpTypedChilds = new ArrayList<Node>();
        nonXDTSegNodes = null;
        if (segmentNode != null) {
            try {
                Node[] tmpAllSegNode  = XPath2Utils.embedChilds(segmentNode, true);
                List<Node> actNonSeg = new ArrayList<Node>();
                setXDTNodes(tmpAllSegNode, actNonSeg, tmpTypedChilds);
                // Left null rather than empty when every child is in the xbrldi namespace.
                if (actNonSeg.size() > 0) {
                    nonXDTSegNodes = actNonSeg.toArray(new Node[0]);
                }
            }catch(XPathException ne) {
                // 無い場合にExがくるが無視
            }
        }
        nonXDTSceNodes = null;
        if (scenarioNode != null) {
            try {
                Node[] tmpAllSceNode  = XPath2Utils.embedChilds(scenarioNode, true);
                List<Node> actNonSce = new ArrayList<Node>();
                setXDTNodes(tmpAllSceNode, actNonSce, tmpTypedChilds);
                if (actNonSce.size() > 0) {
                    nonXDTSceNodes = actNonSce.toArray(new Node[0]);
                }
            }catch(XPathException ne) {
                // 無い場合にExがくるが無視
            }
        }
        if ((presetXPathNode & BIT_MASK_TYPED) != 0) {
            return;
        }
        presetXPathNode |= BIT_MASK_TYPED;
        if (typDimValueMap != null) {
            // Set置き換え
            Node[] typedChildArray = tmpTypedChilds.toArray(new Node[0]);
            Object keyObj  = null;
            Object valueObj = null;
            // Iterates over a snapshot of the keys and rewrites values in place, leaving entries
            // that already hold a Node alone. Example: with collected children [X, T, U] in
            // segment-then-scenario order, the entry stored as 2 becomes the first element child
            // of U.
            for(Object obj : typDimValueMap.keySet().toArray()) {
                keyObj = obj;
                valueObj = typDimValueMap.get(keyObj);
                if (valueObj instanceof Integer) {
                    // Indexからtyped ElementのTreeに置き換えます。
                    Node typedElement = getTypedMemberValue(typedChildArray[((Integer)valueObj).intValue()]);
                    typDimValueMap.put(keyObj, typedElement);
                }
            }
        }
    }

    public boolean hasSegment(){
       Segment sgm = null;
       ContextEntity ce =  context.getEntity();
       if (null != ce) {
           sgm = ce.getSegment();
       }
       return (null != sgm);
    }

    public boolean hasScenario(){
        return (null != context.getScenario());
    }


/******************************************************************************
 * ContextInfoが持つAxis情報の統合Listです
 ******************************************************************************/
    public static class AxisArrayMap {
        /**
         * Keyed by set equality, so order is ignored: a context whose dimensions are {B, A} gets
         * the arrays built for an earlier {A, B}, in that earlier order.
         */
        private Map<Set<ElementDecl>, AxisArray> axisSet2ArrayMap;
        /**
         * Keyed by array identity, since Java arrays do not override equals or hashCode; lookups
         * hit only when the same interned visible array is passed again.
         */
        private Map<ElementDecl[], AxisArray> axisArray2ArrayMap;
        public AxisArrayMap() {
            axisSet2ArrayMap = new HashMap<Set<ElementDecl>, AxisArray>();
            axisArray2ArrayMap = new HashMap<ElementDecl[], AxisArray>();
        }
        public AxisArray getExistingAxisArrayIfExists(LinkedHashSet<ElementDecl> actAxisSet, ElementDecl[] allWithDefs,
            boolean hasDefaultsAll, boolean hasNoTyped)
        {
            // Shared across the ContextInfo objects built with this map; each distinct dimension
            // set builds its AxisArray once.
            AxisArray ret = axisSet2ArrayMap.get(actAxisSet);
            if (ret == null) {
                ElementDecl[] actVisibleArray = actAxisSet.toArray(new ElementDecl[actAxisSet.size()]);
                ElementDecl[] actAllArray = actVisibleArray;
                if (allWithDefs != null && allWithDefs.length > 0) {
                    // With no typed dimensions and every explicit dimension having a default, the
                    // default list itself is used as the full array.
                    if (hasNoTyped && hasDefaultsAll) {
                        actAllArray = allWithDefs;
                    }else {
                        // 突合します
                        int allSetCnt = actAxisSet.size();
                        LinkedHashSet<ElementDecl> actAxisSet4Joint = new LinkedHashSet<ElementDecl>(actAxisSet);
                        for(ElementDecl eDecl : allWithDefs) {
                            actAxisSet4Joint.add(eDecl);
                        }
                        // If the union added nothing, actAllArray stays the visible array itself,
                        // so the callers' identity check sees one shared array. Example: visible
                        // {A, T} with defaults [A, B] gives [A, T, B]; defaults [A] leave [A, T].
                        if (allSetCnt != actAxisSet4Joint.size()) {
                            actAllArray = actAxisSet4Joint.toArray(new ElementDecl[actAxisSet4Joint.size()]);
                        }
                    }
                }
                ret = new AxisArray(actVisibleArray, actAllArray);
                axisSet2ArrayMap.put(actAxisSet, ret);
            }
            return ret;
        }
        public AxisArray getExistingAxisArray2IfExists(HeadDimMapper headDimMapper,
            ElementDecl[] visibleArray, ElementDecl[] allArray)
        {

            ElementDecl[] actAxisArray = visibleArray;
            AxisArray ret = axisArray2ArrayMap.get(actAxisArray);
            if (ret == null) {
                // Same identity rule as in makeDimNameToNodeMap: one array is converted once, and
                // both fields of the result share it.
                boolean hasSameAxis = (visibleArray == allArray);
                ElementDecl[] visibleHeads  = headDimMapper.getHeadDimAxis(visibleArray);
                ElementDecl[] allArrayHeads = null;
                if (hasSameAxis) {
                    allArrayHeads = visibleHeads;
                }else {
                    allArrayHeads = headDimMapper.getHeadDimAxis(allArray);
                }
                ret = new AxisArray(visibleHeads, allArrayHeads);
                axisArray2ArrayMap.put(actAxisArray, ret);
            }
            return ret;
        }
    }
/******************************************************************************
 * ContextInfoが引数に持つAxis情報のための構造体です
 ******************************************************************************/
    public static class AxisArray {
        /**
         * The arrays passed in are kept without copying and returned directly, so callers and
         * interned instances share them.
         */
        private final ElementDecl[] dimNames;
        private final ElementDecl[] dimNamesWithDefaults;
        public AxisArray(ElementDecl[] dimNames, ElementDecl[] dimNamesWithDefaults) {
            this.dimNames = dimNames;
            this.dimNamesWithDefaults = dimNamesWithDefaults;
        }
        public ElementDecl[] getDimNames() {
            return dimNames;
        }
        public ElementDecl[] getDimNamesWithDefaults() {
            return dimNamesWithDefaults;
        }
    }
}
