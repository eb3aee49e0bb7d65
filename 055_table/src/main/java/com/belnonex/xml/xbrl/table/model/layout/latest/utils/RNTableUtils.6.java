package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalContextListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodInstantImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;

/**
 * Helpers that compare and select dimensional contexts, units, measures and periods,
 * and that resolve header types for table aspects.
 */
public class RNTableUtils {

    /**
     * list内のDimensionalContextからexclusionListにあるものを排除する
     * @param list list
     * @param exclusionList exclusionList
     * @return 排除後のリスト
     */
    private static DimensionalContextList getList(DimensionalContextList list, DimensionalContextList exclusionList){
        DimensionalContextListImpl returnValue = new DimensionalContextListImpl();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DimensionalContext context = list.get(i);
            boolean e = false;
            int esiz = exclusionList.size();
            for (int j = 0; j < esiz; j++) {
                // Contexts are compared by identity, not equality, so an equal but distinct
                // context object is kept. The order of list is preserved, and an empty
                // exclusionList returns every context.
                if(context == exclusionList.get(j)){
                    e = true;
                }
            }
            if(!e){
                returnValue.add(context);
            }
        }
        return returnValue;
    }

    /**
     * Typed dimensionのdimension等の情報を解決します。
     * @param aspect Aspectの値
     * @param node 対象node
     * @param table 対象のTable
     * @param headerCell セルの情報
     * @param headerType ヘッダ領域の情報
     * @param information 検証メッセージ出力結果格納
     * @param layoutModelInst インスタンス情報
     * @return 解決したAspect情報。解決できない場合はnull
     */
    public static AspectInformation resolvedTypedDimInformation(FLAspectTypedDimension aspect,
                                                         TLDefinitionNode node, TLTable table,
                                                         HeaderCell headerCell, HeaderType headerType,
                                                         LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        DimensionalInstance dimInst = layoutModelInst.getDimIns();
        DimensionalTaxonomy dimTxnmy = dimInst.getDimensionalTaxonomy();
        TaxonomySet txmSet = dimTxnmy.getTaxonomySet();
        QName dimensionQ = aspect.getDimension();
        FLTypedDimensionRule type = aspect.getDimensionRule();
        AspectInformation ret = null;
        ElementDecl dim = TableUtils.resolvedElementDecl(txmSet, dimensionQ.getNamespaceURI(), dimensionQ.getLocalName());
        // The result is null when the dimension QName does not resolve or is not a typed
        // dimension.
        if(dim != null){
            TypedDimensionItem typedItem = dimTxnmy.getDimensionItemSet().getTypedDimensionItem(dim);
            if(typedItem != null){
                ElementDecl domainDecl = typedItem.getDomainElementDecl();
                // A null rule or rule type 2 yields an aspect with no typed member, carrying only
                // the dimension and its domain. Type 1 takes the literal value, and type 0
                // evaluates an XPath expression.
                if(type != null && type.getDimensionRuleType() != 2){
                    if(type.getDimensionRuleType() == 1){
                        FLTypedDimensionRuleValue dimRuleValue = (FLTypedDimensionRuleValue)type;
                        org.w3c.dom.Element typedMember = getTypedElement(dimRuleValue.getChildElements());
                        ret = new AspectTypedDimensionImpl(typedMember, dim, domainDecl, headerCell, headerType);
                    }else if(type.getDimensionRuleType() == 0){
                        FLTypedDimensionRuleXpath dimRuleXpath = (FLTypedDimensionRuleXpath)type;
                        DocumentFragment df = RNEditableTableUtils.resolveDocumentFragment(table, dimRuleXpath.getValue(), node, "DocumentFragment", information, layoutModelInst);
                        // If the XPath gives no fragment, ret stays null even though the dimension
                        // resolved.
                        if(df != null){
                            org.w3c.dom.Element typedMember = getTypedElement(df);
                            ret = new AspectTypedDimensionImpl(typedMember, dim, domainDecl, headerCell, headerType);
                        }
                    }
                }else{
                    ret = new AspectTypedDimensionImpl(null, dim, domainDecl, headerCell, headerType);
                }
            }
        }
        return ret;
    }
    
    /**
     * Only the first element child is taken, so text and comment nodes are skipped. The result is
     * null for a null fragment or one without an element.
     */
    private static org.w3c.dom.Element getTypedElement(DocumentFragment df){
        org.w3c.dom.Element typedMember = null;
        if(df != null){
            NodeList nl = df.getChildNodes();
            int len = nl.getLength();
            for (int i = 0; i < len; i++) {
                org.w3c.dom.Node cn = nl.item(i);
                if(cn.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE){
                	typedMember = (org.w3c.dom.Element)cn;
                    break;
                }
            }
        }
        return typedMember;
    }

    /**
     * This works the same as the fragment overload: the first element node in the list, or null.
     */
    private static org.w3c.dom.Element getTypedElement(List<org.w3c.dom.Node> list){
        org.w3c.dom.Element typedMember = null;
        if(list != null){
        	int len = list.size();
            for (int i = 0; i < len; i++) {
                org.w3c.dom.Node cn = list.get(i);
                if(cn.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE){
                	typedMember = (org.w3c.dom.Element)cn;
                    break;
                }
            }
        }
        return typedMember;
    }
    
    /**
     * Typed Dimensionを解決してそのTyped Dimensionの値を取得します。
     * @param aspect Aspectの値
     * @param node 対象node
     * @param table 対象のTable
     * @param information 検証メッセージ出力結果格納
     * @param layoutModelInst インスタンス情報
     * @return Typed Dimensionの値。解決できない場合はnull
     */
    
    public static DocumentFragment resolvedTypedDim(FLAspectTypedDimension aspect, TLDefinitionNode node, TLTable table
    		, LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        // The rule must be non-null here. Any type other than 1 (value) or 0 (XPath) returns null.
        FLTypedDimensionRule rule = aspect.getDimensionRule();
        if(rule.getDimensionRuleType() == 1){
            FLTypedDimensionRuleValue valueRule = (FLTypedDimensionRuleValue)rule;
            return valueRule.getChildElements();
        }else if(rule.getDimensionRuleType() == 0){
            FLTypedDimensionRuleXpath xpathRule = (FLTypedDimensionRuleXpath)rule;
            return RNEditableTableUtils.resolveDocumentFragment(table, xpathRule.getValue(), node, "DocumentFragment", information, layoutModelInst);
        }
        return null;
    }

    /**
     * The segment is checked before the scenario. On a segment match the loop continues so that
     * the context is added only once. An XPathException while locating either part counts as that
     * part being absent.
     */
    public static DimensionalContextList getContextNodes(DimensionalInstance dimInst, List<Node> typedMember
            , ExprContext ctx, XPath2DataModelManager dataModelMgr){
        DimensionalContextListImpl ret = new DimensionalContextListImpl();
        DimensionalContextList cntlist = dimInst.getDimensionalContexts();
        int size = cntlist.size();
        for (int i = 0; i < size; i++) {
            DimensionalContext cnt = cntlist.get(i);
            Node sNode = dataModelMgr.getXPath2DataModel(cnt.getContext());
            Node segment = null;
            try {
                segment = XPath2Utils.getSegmentNode(sNode);
            } catch (XPathException e) {
                ; // ignoring
            }
            // The continue keeps a context whose segment and scenario both match from being added
            // twice.
            if(segment != null && RNTableUtils.isTypedContains(segment, typedMember, ctx)){
                ret.add(cnt);
                continue;
            }
            Node scenario = null;
            try {
                scenario = XPath2Utils.getScenarioNode(sNode);
            } catch (XPathException e) {
                ; // ignoring
            }
            if(scenario != null && RNTableUtils.isTypedContains(scenario, typedMember, ctx)){
                ret.add(cnt);
            }

        }
        return ret;
    }

    /**
     * Children are matched only by the local name "typedMember", whatever their namespace. All of
     * the children of each one are compared against typedMember, and the first match returns true.
     */
    public static boolean isTypedContains(Node dom, List<Node> typedMember, ExprContext ctx){
        SafeItemIterator children = dom.getChildren();
        Node cnode = null;
        while((cnode = (Node)children.next()) != null){
            if(cnode.getName().getLocalPart().equals("typedMember")){
                SafeItemIterator typedChildren = cnode.getChildren();
                Node tcnode = null;
                List<Node> ls = new ArrayList<Node>();
                while((tcnode = (Node)typedChildren.next()) != null){
                    ls.add(tcnode);
                }
                if(isEquals(typedMember, ls, ctx)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Nodes are compared pairwise by position, so the order of the typed children matters. A pair
     * whose comparison throws XPathException is not counted as a mismatch. Two empty lists are
     * equal.
     */
    public static boolean isEquals(List<Node> list1, List<Node> list2, ExprContext ctx){
        if(list1 == null || list2 == null){
            return false;
        }
        if(list1.size() != list2.size()){
            return false;
        }
        int len = list1.size();
        for (int i = 0; i < len; i++) {
            try {
                if(! XBRLFunctionUtils.isNodesCorrespond(list1.get(i), list2.get(i), ctx)){
                    return false;
                }
            } catch (XPathException e) {
            	; // ignoring
            }
        }
        return true;
    }

    public static UserElement[] resolvedUnit(DimensionalInstance dimInst, UserElement[] cntObject, FLAspectUnit aspect
            , TLDefinitionNode node, TLTable table
            , LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        FLUnitRuleList multiList = aspect.getMultiplyByList();
        FLUnitRuleList divList = aspect.getDivideByList();
        List<QName> multiQ = createMeasureList(node, multiList, table, information, layoutModelInst);
        List<QName> divQ = createMeasureList(node, divList, table, information, layoutModelInst);
        List<UserElement> list = new ArrayList<UserElement>();
        for (UserElement obj : cntObject) {
            if(hasUnit(obj, multiQ, divQ, layoutModelInst)){
                list.add(obj);
            }
        }
        return list.toArray(new UserElement[0]);
    }

    public static UserElement[] resolvedUnit(DimensionalInstance dimInst, UserElement[] cntObject, Unit compareValue, LayoutModelInformation layoutModelInst){
        List<UserElement> list = new ArrayList<UserElement>();
        for (UserElement obj : cntObject) {
            // Only numeric items (element type 2) have a unit, so any other item is dropped. The
            // order of cntObject is preserved.
            if(obj.getElementType() == 2 &&
                    ((NumericItem)obj).getUnit().s_equals(compareValue)){
                list.add(obj);
            }
        }
        return list.toArray(new UserElement[0]);
    }

    public static boolean resolvedUnit(DimensionalInstance dimInst, UserElement obj, Unit compareValue, LayoutModelInformation layoutModelInst){
        if(obj.getElementType() == 2 &&
                ((NumericItem)obj).getUnit().s_equals(compareValue)){
            return true;
        }
        return false;
    }

    /**
     * Only items of element type 2 are treated as numeric and have a unit. Unit type 1 is compared
     * as a multiply unit against multiListQ alone, and divListQ is not consulted. Any other unit
     * type is cast to Divide and needs both the numerator and the denominator to match.
     */
    public static boolean hasUnit(UserElement obj, List<QName> multiListQ, List<QName> divListQ, LayoutModelInformation layoutModelInst){
        if(obj != null && obj.getElementType() == 2){
            Unit unit = ((NumericItem)obj).getUnit();
            if(unit.getUnitType() == 1){
                Multiply multi = (Multiply)unit;
                if(compareMeasure(multiListQ, multi.getMeasures())){
                    return true;
                }
            }else{
                Divide div = (Divide)unit;
                MeasureList up = div.getNumeratorMeasures();
                MeasureList down = div.getDenominatorMeasures();
                if(compareMeasure(multiListQ, up) && compareMeasure(divListQ, down)){
                    return true;
                }
            }
        }
        return false;
    }

    public static UnitList resolvedUnit(UnitList unit, FLAspectUnit aspect, TLDefinitionNode node, TLTable table, 
    		LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        FLUnitRuleList multiList = aspect.getMultiplyByList();
        FLUnitRuleList divList = aspect.getDivideByList();
        List<QName> multiQ = createMeasureList(node, multiList, table, information, layoutModelInst);
        List<QName> divQ = createMeasureList(node, divList, table, information, layoutModelInst);
        UnitList unitList =  new UnitListImpl();
        int len = unit.size();
        for (int i = 0; i < len; i++) {
            Unit unitObj = unit.get(i);
            // This uses the same rule as hasUnit: type 1 compares only the multiply list, and the
            // other types compare numerator and denominator separately.
            if(unitObj.getUnitType() == 1){
                Multiply multi = (Multiply)unitObj;
                if(compareMeasure(multiQ, multi.getMeasures())){
                    unitList.add(unitObj);
                }
            }else{
                Divide div = (Divide)unitObj;
                MeasureList up = div.getNumeratorMeasures();
                MeasureList down = div.getDenominatorMeasures();
                if(compareMeasure(multiQ, up) && compareMeasure(divQ, down)){
                    unitList.add(unitObj);
                }
            }
        }
        return unitList;
    }

    /**
     * This returns the first unit in the list that is structurally equal to compareValue, or null
     * if there is none.
     */
    public static Unit resolvedUnit(UnitList unit, Unit compareValue, TLDefinitionNode node, TLTable table, LayoutModelInformation layoutModelInst){
        int len = unit.size();
        for (int i = 0; i < len; i++) {
            Unit unitObj = unit.get(i);
            if(unitObj.s_equals(compareValue)){
                return unitObj;
            }
        }
        return null;
    }



    /**
     * A null or empty rule list gives an empty list. Measures that do not resolve to a QName are
     * dropped, so the result can be shorter than the rule list, which changes the size check in
     * compareMeasure.
     */
    public static List<QName> createMeasureList(TLDefinitionNode node, FLUnitRuleList aspectList, TLTable table, LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        List<QName> list = new ArrayList<QName>();
        if(aspectList != null && aspectList.size() != 0){
            int len = aspectList.size();
            for (int i = 0; i < len; i++) {
                QName q = RNEditableTableUtils.resolveQName(table, aspectList.get(i).getMeasure(), node, information, layoutModelInst);
                if(q != null){
                    list.add(q);
                }
            }
        }
        return list;
    }

    /**
     * Null names are skipped, so the result can be shorter than qname.
     */
    public static List<Measure> createMeasureList(Instance inst, List<QName> qname, TLTable table, LayoutModelInformation layoutModelInst){
        List<Measure> list = new ArrayList<Measure>();
        int len = qname.size();
        for (int i = 0; i < len; i++) {
            QName q = qname.get(i);
            if(q != null){
                list.add(inst.createMeasure(q.getNamespaceURI(), q.getLocalName()));
            }
        }
        return list;
    }

    /**
     * The sizes must match, and then each reference name only has to occur somewhere in target.
     * Order is ignored, so [a, b] matches measures [b, a]. Names are looked up independently, so
     * repeated names each match one measure. A null entry always fails.
     */
    public static boolean compareMeasure(List<QName> ref, MeasureList target){
        if(ref.size() != target.size()){
            return false;
        }
        int len = ref.size();
        for (int i = 0; i < len; i++) {
            QName q = ref.get(i);
            if(q != null){
                if(!compareMeasure(q, target)){
                    return false;
                }
            }else{
                return false;
            }
        }
        return true;
    }

    // true if one of the measures in target has the same name as ref
    private static boolean compareMeasure(QName ref, MeasureList target){
        int len = target.size();
        for (int i = 0; i < len; i++) {
            Measure child = target.get(i);
            String l = ref.getLocalName();
            String n = ref.getNamespaceURI();
            String childL = child.getLocalName();
            String childN = child.getNamespaceURI();

            // Both the local name and the namespace have to be equal. A prefix plays no part.
            if(l.equals(childL) && n.equals(childN)){
                return true;
            }
        }
        return false;
    }

    public static boolean contains(AtomicQNameValue qname, MeasureList mlist){
        int len = mlist.size();
        for (int i = 0; i < len; i++) {
            Measure measure = mlist.get(i);
            String l = qname.getLocalPart();
            String n = qname.getNamespace();
            String childL = measure.getLocalName();
            String childN = measure.getNamespaceURI();
            // This is the same name test as compareMeasure, for an XPath QName value.
            if(l.equals(childL) && n.equals(childN)){
                return true;
            }
        }
        return false;
    }

    public static UserElement[] resolvedPeriod(DimensionalInstance dimInst, UserElement[] cntObject, FLAspectPeriod aspect
            , TLDefinitionNode node, TLTable table
            , LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        FLPeriodRule rule = aspect.getPeriodRule();
        // For period rules, 1 means forever and 2 means instant, and any other value is cast to a
        // duration rule.
        if(rule.getPeriodRuleType() == 1){
            return resolvedPeriodForever(dimInst, cntObject, layoutModelInst);
        }else if(rule.getPeriodRuleType() == 2){
            FLPeriodRuleInstant target = (FLPeriodRuleInstant)rule;
            String instant = resolvedPeriodInstantValue(dimInst, target, node, table, information, layoutModelInst);
            return resolvedPeriodInstantAspect(dimInst, cntObject, instant);
        }else{
            return resolvedPeriodDuration(dimInst, cntObject, (FLPeriodRuleDuration)rule, node, table, information, layoutModelInst);
        }
    }

    /**
     * These period-type codes differ from the rule codes used above: here 2 is forever, 1 is
     * instant, and any other value is treated as a duration.
     */
    public static UserElement[] resolvedPeriod(DimensionalInstance dimInst, UserElement[] cntObject, Period period, LayoutModelInformation layoutModelInst){
          if(period.getPeriodType() == 2){
              return resolvedPeriodForever(dimInst, cntObject, layoutModelInst);
          }else if(period.getPeriodType() == 1){
              Instant inst = (Instant)period;
              return resolvedPeriodInstantAspect(dimInst, cntObject, inst.getDate());
          }else{
              return resolvedPeriodDuration(dimInst, cntObject, (Duration)period, layoutModelInst);
          }
    }

    /**
     * This uses the same Period codes as the array overload (2 forever, 1 instant), not the rule
     * codes.
     */
    public static boolean resolvedPeriod(DimensionalInstance dimInst, UserElement obj, Period aspect, LayoutModelInformation layoutModelInst){
        if(aspect.getPeriodType() == 2){
            return hasPeriodForever(obj);
        }else if(aspect.getPeriodType() == 1){
            return hasPeriodInstantAspect(dimInst, obj, (Instant)aspect);
        }else{
            return resolvedPeriodDuration(dimInst, obj, (Duration)aspect, layoutModelInst);
        }
    }

    public static boolean resolvedPeriod(DimensionalInstance dimInst, UserElement obj, FLAspectPeriod aspect
            , TLDefinitionNode node, TLTable table
            , LayoutModelTableInformation information, LayoutModelInformation llayoutModelInst){
        // Passing a null detailInformation means the resolved instant is neither cached nor
        // reused, so each call evaluates the rule again.
        return resolvedPeriod(dimInst, obj, aspect, node, table, null, information, llayoutModelInst);
    }

    public static boolean resolvedPeriod(DimensionalInstance dimInst, UserElement obj, FLAspectPeriod aspect
            , TLDefinitionNode node, TLTable table
            , AspectDetailInformation detailInformation
            , LayoutModelTableInformation information
            , LayoutModelInformation layoutModelInst){
        FLPeriodRule rule = aspect.getPeriodRule();
        if(rule.getPeriodRuleType() == 1){
            return hasPeriodForever(obj);
        }else if(rule.getPeriodRuleType() == 2){
            FLPeriodRuleInstant target = (FLPeriodRuleInstant)rule;
            Instant inst = null;
            // A resolved detailInformation acts as a per-cell cache, so the instant is not
            // recomputed for every item.
            if(detailInformation != null && detailInformation.isResolved()){

                AspectInformation aspectInfo = detailInformation.getResolvedAspect();
                if(aspectInfo != null && aspectInfo.getType().equals(AspectType.PERIOD_INSTANT)){
                    AspectPeriodInstant aspectInst = (AspectPeriodInstant)aspectInfo;
                    inst = aspectInst.getInstant();
                }
            }
            // The instant expression is evaluated only when there is no cache or it is not
            // resolved yet. If the cache is resolved but holds a non-instant aspect, inst stays
            // null and is passed on as it is.
            if((detailInformation == null || (detailInformation != null && !detailInformation.isResolved())) && inst == null){
                String instant = resolvedPeriodInstantValue(dimInst, target, node, table, information, layoutModelInst);
                HeaderCellImpl headerCell = null;
                HeaderType headerType = null;
                if(detailInformation != null){
                    headerCell = (HeaderCellImpl)detailInformation.getHeaderCell();
                    headerType = getHeaderType(headerCell, table);
                }
                try {
                    inst = dimInst.getInstance().createInstant(instant);
                    if(detailInformation != null){
                        detailInformation.setResolvedAspect(new AspectPeriodInstantImpl(inst, headerCell, headerType));
                    }
                } catch (XBRLDataException e) {
                    TableExceptionUtils.createErrorInvalidAspectValue(node, "xsd:date or xsd:dateTime", instant, e, layoutModelInst);
                    if(detailInformation != null){
                        detailInformation.setResolvedAspect(new AspectPeriodInstantImpl(null, headerCell, headerType));
                    }
                    return false;
                }
            }
            return hasPeriodInstantAspect(dimInst, obj, inst);
        }else{
            return resolvedPeriodDuration(dimInst, obj, (FLPeriodRuleDuration)rule, node, table, detailInformation, information, layoutModelInst);
        }
    }

    public static HeaderType getHeaderType(AspectDetailInformation detailInfo, TLTable table){
        return getHeaderType(detailInfo.getAxis(), table);
    }

    public static HeaderType getHeaderType(HeaderCell cell, TLTable table){
        // The cell must be a HeaderCellImpl, because the breakdown is read from the
        // implementation.
        HeaderCellImpl cellImpl = (HeaderCellImpl)cell;
        return getHeaderType(cellImpl.getBreakdown(), table);
    }

    public static HeaderType getHeaderType(TLDefinitionNode node, TLTable table){
        // The owner axis is used when it exists, and the method recurses until it reaches a node
        // without one. Otherwise the header type is taken from the parents linked by the
        // breakdown-tree arcrole.
        TLDefinitionNode axis = node.getOwnerAxis();
        if(axis != null){
            return getHeaderType(axis, table);
        }else{
            return getHeaderType(node.getParentsLinkModels(null, null, "http://xbrl.org/arcrole/2014/breakdown-tree", false), table);
        }

    }
}
