package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectConceptImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodDurationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodForeverImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodInstantImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectUnitImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ExplicitDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that turn table aspect rules and aspect nodes into layout aspect information, and
 * test user elements against resolved aspects.
 */
public class RNTableUtils {

    /**
     * Builds aspect information for an aspect node from its source type. It returns null for a
     * source type not listed here, for a typed-dimension node whose item is not TYPED, and for a
     * period whose type code is not 1, 2 or 3.
     */
    public static AspectInformation resolvedAspectNodeAspectInformation(AspectDetailInformation aspectDetailInformation,
            HeaderType headerType, LayoutModelInformation layoutModelInformation) {
        AspectSourceType aspectSourceType = aspectDetailInformation.getAspectSourceType();
        AspectInformation resolvedAspectInformation = null;
        if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_CONCEPT)) {
            ElementDecl elementDecl = (ElementDecl) aspectDetailInformation.getAspectSource();
            resolvedAspectInformation = new AspectConceptImpl(elementDecl, aspectDetailInformation.getHeaderCell(),
                    headerType);
        } else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)) {
            ElementDecl elementDecl = (ElementDecl) aspectDetailInformation.getAspectSource();
            ElementDecl dimensionDecl = aspectDetailInformation.getAspectNodeDimensionItem().getElementDecl();
            // An unreported node keeps only the dimension. The member is passed as null and the
            // boolean as false, so no member value is carried for it.
            if (aspectDetailInformation.isUnreported()) {
                resolvedAspectInformation = new AspectExplicitDimensionImpl(null, dimensionDecl, false,
                        aspectDetailInformation.getHeaderCell(), headerType);
            } else {
                resolvedAspectInformation = new AspectExplicitDimensionImpl(elementDecl, dimensionDecl,
                        aspectDetailInformation.getHeaderCell(), headerType);
            }
        } else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)) {
            ElementDecl dimensionDecl = aspectDetailInformation.getAspectNodeDimensionItem().getElementDecl();
            DimensionItem dimensionItem = aspectDetailInformation.getAspectNodeDimensionItem();
            // Only a TYPED item yields a result. For any other item type the method returns null.
            if (dimensionItem.getType().equals(DimensionItemType.TYPED)) {
                TypedDimensionItem typedDimensionItem = (TypedDimensionItem) dimensionItem;
                if (aspectDetailInformation.isUnreported()) {
                    resolvedAspectInformation = new AspectTypedDimensionImpl(null, dimensionDecl,
                            typedDimensionItem.getDomainElementDecl(), false, aspectDetailInformation.getHeaderCell(),
                            headerType);
                } else {
                    // The typed value is resolved from the aspect source against the dimension
                    // declaration before one element is taken from the resulting node list.
                    List<org.w3c.dom.Node> elementList = RNTableUtils.resolvedTypedDimInformationAsList(dimensionDecl,
                            aspectDetailInformation.getAspectSource(), layoutModelInformation);
                    resolvedAspectInformation = new AspectTypedDimensionImpl(getTypedElement(elementList),
                            dimensionDecl, typedDimensionItem.getDomainElementDecl(),
                            aspectDetailInformation.getHeaderCell(), headerType);
                }
            }
        } else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER)) {
            Identifier identifier = (Identifier) aspectDetailInformation.getAspectSource();
            resolvedAspectInformation = new AspectIdentifierImpl(identifier, aspectDetailInformation.getHeaderCell(),
                    headerType);
        } else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_PERIOD)) {
            Period period = (Period) aspectDetailInformation.getAspectSource();
            // A node with no period still gets a period aspect, built from the header cell alone.
            if (period == null) {
                resolvedAspectInformation = new AspectPeriodImpl(aspectDetailInformation.getHeaderCell(), headerType);
            } else {
                // The period type code decides the cast. 3 is read as Duration, 1 as Instant and 2
                // as Forever, so each code must match the runtime class of the period.
                if (period.getPeriodType() == 3) {
                    resolvedAspectInformation = new AspectPeriodDurationImpl((Duration) period,
                            aspectDetailInformation.getHeaderCell(), headerType);
                } else if (period.getPeriodType() == 1) {
                    resolvedAspectInformation = new AspectPeriodInstantImpl((Instant) period,
                            aspectDetailInformation.getHeaderCell(), headerType);
                } else if (period.getPeriodType() == 2) {
                    resolvedAspectInformation = new AspectPeriodForeverImpl((Forever) period,
                            aspectDetailInformation.getHeaderCell(), headerType);
                }
            }
        } else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_UNIT)) {
            Unit unit = (Unit) aspectDetailInformation.getAspectSource();
            resolvedAspectInformation = new AspectUnitImpl(unit, aspectDetailInformation.getHeaderCell(), headerType);
        }

        return resolvedAspectInformation;
    }

    /**
     * Resolves whether user element has aspect or not.<br />
     * 
     * @param dimIns           Dimensional instance.
     * @param taxSet           Taxonomy Set.
     * @param aspectDetailList Aspect Detail List.
     * @param aspectIndex      Aspect index in Aspect Detail List.
     * @param ue               user element.
     * @param expDimMap        Explicit Dimension map.
     * @param table            table.
     * @param tableInfo        table information.
     * @param modelInfo        layout model information.
     * @return true   when user element has aspect.
     * @return false  in other than above.
     */
    public static boolean resolvedAspect(DimensionalInstance dimIns, TaxonomySet taxSet,
            AspectDetailInformationList aspectDetailList, int aspectIndex, UserElement ue,
            Map<DimensionItem, ElementDecl> expDimMap, TLTable table, LayoutModelTableInformation tableInfo,
            LayoutModelInformation modelInfo) {
        // Passes a null cache, so every call resolves the concept or explicit dimension again.
        return resolvedAspect(dimIns, taxSet, aspectDetailList, aspectIndex, ue, expDimMap, table, tableInfo, modelInfo,
                null);
    }

    /**
     * Resolves whether user element has aspect or not.<br />
     * 
     * @param dimIns           Dimensional instance.
     * @param taxSet           Taxonomy Set.
     * @param aspectDetailList Aspect Detail List.
     * @param aspectIndex      Aspect index in Aspect Detail List.
     * @param ue               user element.
     * @param expDimMap        Explicit Dimension map.
     * @param table            table.
     * @param tableInfo        table information.
     * @param modelInfo        layout model information.
     * @param cache            cache
     * @return true when user element has aspect.
     * @return false in other than above.
     */
    public static boolean resolvedAspect(DimensionalInstance dimIns, TaxonomySet taxSet,
            AspectDetailInformationList aspectDetailList, int aspectIndex, UserElement ue,
            Map<DimensionItem, ElementDecl> expDimMap, TLTable table, LayoutModelTableInformation tableInfo,
            LayoutModelInformation modelInfo, Object[] cache) {
        // The cache is indexed by aspectIndex, the same index as aspectDetailList, so it needs at
        // least that many slots. One slot holds an ElementDecl for a concept rule or an
        // ExplicitDimensionInfo for an explicit dimension rule. A cache shared between lists that
        // hold different rule kinds at the same index fails on the cast.
        AspectDetailInformation aspectDetail = aspectDetailList.get(aspectIndex);
        FLAspect srcAspect = (FLAspect) aspectDetail.getAspectSource();
        short aspectRuleType = srcAspect.getAspectRuleType();
        // Rule type codes, as shown by the casts: 0 concept, 5 dimension, 1 entity identifier, 3
        // OCC, 2 period, 4 unit. Any other code falls through to false.
        if (aspectRuleType == 0) {
            ElementDecl rtnEleDecl = (cache != null) ? (ElementDecl) cache[aspectIndex] : null;
            // A null result is stored as null, so it is resolved again on each call instead of
            // being served from the cache.
            if (rtnEleDecl == null) {
                rtnEleDecl = resolvedConcept((FLAspectConcept) srcAspect, aspectDetail.getAxis(), table, aspectDetail,
                        tableInfo, modelInfo);
                if (cache != null) {
                    cache[aspectIndex] = rtnEleDecl;
                }
            }
            return RNTableUtils.hasConcept(ue, rtnEleDecl);
        } else if (aspectRuleType == 5) {
            FLAspectDimension srcDimAspect = (FLAspectDimension) srcAspect;
            // Dimension type 0 is handled as explicit and any other value as typed. Only the
            // explicit branch uses the cache.
            if (srcDimAspect.getDimensionType() == 0) {
                ExplicitDimensionInfo expDimInfo = (cache != null) ? (ExplicitDimensionInfo) cache[aspectIndex] : null;
                if (expDimInfo == null) {
                    expDimInfo = resolvedExpDim((FLAspectExplicitDimension) srcDimAspect, expDimMap,
                            aspectDetail.getAxis(), table, aspectDetail, tableInfo, modelInfo);
                    if (cache != null) {
                        cache[aspectIndex] = expDimInfo;
                    }
                }
                return resolvedExpDim(ue, expDimInfo, modelInfo);
            } else {
                return resolvedTypedDim(ue, (FLAspectTypedDimension) srcDimAspect, aspectDetail.getAxis(), table,
                        tableInfo, modelInfo);
            }
        } else if (aspectRuleType == 1) {
            return resolvedEntity(dimIns, ue, (FLAspectEntityIdentifier) srcAspect, aspectDetail.getAxis(), table,
                    tableInfo, modelInfo);
        } else if (aspectRuleType == 3) {
            return resolvedOcc(ue, (FLAspectOcc) srcAspect, aspectDetail.getAxis(), table, tableInfo, modelInfo);
        } else if (aspectRuleType == 2) {
            return resolvedPeriod(dimIns, ue, (FLAspectPeriod) srcAspect, aspectDetail.getAxis(), table, aspectDetail,
                    tableInfo, modelInfo);
        } else if (aspectRuleType == 4) {
            FLAspectUnit srcUnitAspect = (FLAspectUnit) srcAspect;
            TLDefinitionNode axis = aspectDetail.getAxis();
            // Unit rules are not cached. Both measure lists are rebuilt from the axis on every
            // call before the element's unit is compared with them.
            FLUnitRuleList multiplyRuleList = srcUnitAspect.getMultiplyByList();
            FLUnitRuleList divideRuleList = srcUnitAspect.getDivideByList();
            List<QName> multiplyMeasureList = createMeasureList(axis, multiplyRuleList, table, tableInfo, modelInfo);
            List<QName> divideMeasureList = createMeasureList(axis, divideRuleList, table, tableInfo, modelInfo);
            return hasUnit(ue, multiplyMeasureList, divideMeasureList, modelInfo);
        }
        // - - - - - - - - - - - - - - - - error case - - - - - - - - - - - - - - - -
        return false;
    }

    /**
     * Resolves a rule node's aspect without a header, so header cell and header type are null in
     * the result. Rule type codes are the same as in the matching method, and an unknown code
     * returns null.
     */
    public static AspectInformation resolvedAspect(FLAspect srcAspect, TLTable table, TLRuleNode ruleNode,
            LayoutModelTableInformation tableInfo, LayoutModelInformation modelInfo) {
        short aspectRuleType = srcAspect.getAspectRuleType();
        AspectInformation aspectInfo = null;
        if (aspectRuleType == 0) {
            aspectInfo = resolvedConceptInformation((FLAspectConcept) srcAspect, ruleNode, table, tableInfo, modelInfo);
        } else if (aspectRuleType == 5) {
            FLAspectDimension srcDimAspect = (FLAspectDimension) srcAspect;
            if (srcDimAspect.getDimensionType() == 0) {
                aspectInfo = resolvedExpDimensionInformation((FLAspectExplicitDimension) srcDimAspect, ruleNode, table,
                        tableInfo, modelInfo);
            } else {
                aspectInfo = resolvedTypedDimensionAspectInformation((FLAspectTypedDimension) srcDimAspect, ruleNode,
                        table, tableInfo, modelInfo);
            }
        } else if (aspectRuleType == 1) {
            aspectInfo = resolvedEntityInformation((FLAspectEntityIdentifier) srcAspect, ruleNode, table, tableInfo,
                    modelInfo);
        } else if (aspectRuleType == 3) {
            aspectInfo = resolvedOccInformation((FLAspectOcc) srcAspect, ruleNode, table, tableInfo, modelInfo);
        } else if (aspectRuleType == 2) {
            aspectInfo = resolvedPeriodInformation((FLAspectPeriod) srcAspect, ruleNode, table, tableInfo, modelInfo);
        } else if (aspectRuleType == 4) {
            FLAspectUnit srcUnitAspect = (FLAspectUnit) srcAspect;
            FLUnitRuleList multiplyRuleList = srcUnitAspect.getMultiplyByList();
            FLUnitRuleList divideRuleList = srcUnitAspect.getDivideByList();
            List<QName> multiplyMeasureList = createMeasureList(ruleNode, multiplyRuleList, table, tableInfo,
                    modelInfo);
            List<QName> divideMeasureList = createMeasureList(ruleNode, divideRuleList, table, tableInfo, modelInfo);
            Unit unit = createUnit(multiplyMeasureList, divideMeasureList, modelInfo);
            // Unit information here has no header cell or header type.
            aspectInfo = new AspectUnitImpl(unit, null, null);
        }

        return aspectInfo;
    }

    /**
     * Like the rule-node variant, but it resolves against the axis of the aspect detail and
     * attaches its header cell and header type. Unknown rule types give null.
     */
    public static AspectInformation resolvedFLAspectInformation(DimensionalInstance dimIns,
            AspectDetailInformation aspectDetailInformation, Map<DimensionItem, ElementDecl> expDimMap, TLTable table,
            HeaderType headerType, LayoutModelTableInformation tableInfo, LayoutModelInformation modelInfo) {
        FLAspect srcAspect = (FLAspect) aspectDetailInformation.getAspectSource();
        AspectInformation aspectInfo = null;
        short aspectRuleType = srcAspect.getAspectRuleType();
        if (aspectRuleType == 0) {
            // resolvedConcept also stores the result on the aspect detail, so later calls reuse
            // it.
            ElementDecl rtnEleDecl = resolvedConcept((FLAspectConcept) srcAspect, aspectDetailInformation.getAxis(),
                    table, aspectDetailInformation, tableInfo, modelInfo);
            aspectInfo = new AspectConceptImpl(rtnEleDecl, aspectDetailInformation.getHeaderCell(), headerType);
        } else if (aspectRuleType == 5) {
            FLAspectDimension srcDimAspect = (FLAspectDimension) srcAspect;
            if (srcDimAspect.getDimensionType() == 0) {
                ExplicitDimensionInfo expDimInfo = resolvedExpDim((FLAspectExplicitDimension) srcDimAspect, expDimMap,
                        aspectDetailInformation.getAxis(), table, aspectDetailInformation, tableInfo, modelInfo);
                // When no explicit dimension info can be resolved, the result stays null rather
                // than holding an empty dimension aspect.
                if (expDimInfo != null) {
                    aspectInfo = new AspectExplicitDimensionImpl(expDimInfo.getMemDecl(), expDimInfo.getDimDecl(),
                            aspectDetailInformation.getHeaderCell(), headerType);
                }
            } else {
                aspectInfo = resolvedTypedDimInformation((FLAspectTypedDimension) srcDimAspect,
                        aspectDetailInformation.getAxis(), table, aspectDetailInformation.getHeaderCell(), headerType,
                        tableInfo, modelInfo);
            }
        } else if (aspectRuleType == 1) {
            aspectInfo = resolvedEntityInformation(dimIns, (FLAspectEntityIdentifier) srcAspect,
                    aspectDetailInformation.getAxis(), aspectDetailInformation.getHeaderCell(), table, headerType,
                    tableInfo, modelInfo);
        } else if (aspectRuleType == 3) {
            aspectInfo = resolvedOccInformation((FLAspectOcc) srcAspect, aspectDetailInformation.getAxis(),
                    aspectDetailInformation.getHeaderCell(), table, headerType, tableInfo, modelInfo);
        } else if (aspectRuleType == 2) {
            aspectInfo = resolvedPeriodInformation(dimIns, (FLAspectPeriod) srcAspect,
                    aspectDetailInformation.getAxis(), aspectDetailInformation.getHeaderCell(), table, headerType,
                    tableInfo, modelInfo);
        } else if (aspectRuleType == 4) {
            FLAspectUnit srcUnitAspect = (FLAspectUnit) srcAspect;
            TLDefinitionNode axis = aspectDetailInformation.getAxis();
            FLUnitRuleList multiplyRuleList = srcUnitAspect.getMultiplyByList();
            FLUnitRuleList divideRuleList = srcUnitAspect.getDivideByList();
            List<QName> multiplyMeasureList = createMeasureList(axis, multiplyRuleList, table, tableInfo, modelInfo);
            List<QName> divideMeasureList = createMeasureList(axis, divideRuleList, table, tableInfo, modelInfo);
            Unit unit = createUnit(multiplyMeasureList, divideMeasureList, modelInfo);
            aspectInfo = new AspectUnitImpl(unit, aspectDetailInformation.getHeaderCell(), headerType);
        }

        return aspectInfo;
    }

    /**
     * An empty divide list gives a Multiply of all multiply measures. If both lists are empty,
     * that Multiply has no measures. Otherwise it gives a Divide with multiply measures as
     * numerators and divide measures as denominators. For example, [a, b] and [] give a*b, and [a]
     * and [c] give a/c. Measures are created through the instance from modelInfo.getDimIns(),
     * which must be present.
     */
    private static Unit createUnit(List<QName> multiplyMeasureList, List<QName> divideMeasureList,
            LayoutModelInformation modelInfo) {
        Instance ins = modelInfo.getDimIns().getInstance();
        if (divideMeasureList.size() == 0) {
            Multiply multiply = ins.createMultiply();
            for (int i = 0, len = multiplyMeasureList.size(); i < len; i++) {
                QName q = multiplyMeasureList.get(i);
                multiply.addMeasure(ins.createMeasure(q.getNamespaceURI(), q.getLocalName()));
            }
            return multiply;
        } else {
            Divide divide = ins.createDivide();
            for (int i = 0, len = multiplyMeasureList.size(); i < len; i++) {
                QName q = multiplyMeasureList.get(i);
                divide.addNumeratorMeasure(ins.createMeasure(q.getNamespaceURI(), q.getLocalName()));
            }
            for (int i = 0, len = divideMeasureList.size(); i < len; i++) {
                QName q = divideMeasureList.get(i);
                divide.addDenominatorMeasure(ins.createMeasure(q.getNamespaceURI(), q.getLocalName()));
            }
            return divide;
        }
    }

    /**
     * Resolves ElementDecl corresponding to concept rule.<br />
     * 
     * @param flCon concept rule
     * @param node definition node having concept rule 
     * @param table table
     * @param aspectDetail aspect detail information.
     * @param tableInfo table information.
     * @param layoutModelInfo layout model information.
     * @return ElementDecl corresponding to concept rule.
     */
    public static ElementDecl resolvedConcept(FLAspectConcept flCon, TLDefinitionNode node, TLTable table,
            AspectDetailInformation aspectDetail, LayoutModelTableInformation tableInfo,
            LayoutModelInformation layoutModelInfo) {
        // Reuses a concept already resolved on this aspect detail. The stored resolved aspect is
        // cast to AspectConcept, so a detail reaching here must only ever hold a concept aspect.
        if (aspectDetail != null && aspectDetail.isResolved()) {
            AspectConcept aspect = (AspectConcept) aspectDetail.getResolvedAspect();
            ElementDecl eleDecl = aspect.getElementDecl();
            // A stored aspect with a null declaration does not count as resolved, and resolution
            // runs again.
            if (eleDecl != null) {
                return eleDecl;
            }
        }
        ElementDecl rtnEleDecl = resolvedQNameInfo(layoutModelInfo.getDimTax().getTaxonomySet(), flCon.getQNameInfo(),
                node, table, tableInfo, layoutModelInfo);
        // The result is stored even when it is null, and it replaces any earlier resolved aspect
        // with one that has no header cell or header type.
        if (aspectDetail != null) {
            aspectDetail.setResolvedAspect(new AspectConceptImpl(rtnEleDecl, null, null));
        }
        return rtnEleDecl;
    }

    /**
     * Unlike resolvedConcept, nothing is read from or written to a cache here. Every call resolves
     * the QName again.
     */
    public static AspectInformation resolvedConceptInformation(FLAspectConcept flCon, TLDefinitionNode node,
            TLTable table, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo) {
        ElementDecl rtnEleDecl = resolvedQNameInfo(layoutModelInfo.getDimTax().getTaxonomySet(), flCon.getQNameInfo(),
                node, table, tableInfo, layoutModelInfo);
        return new AspectConceptImpl(rtnEleDecl, null, null);
    }

    /**
     * Determines whether concept rule has variable reference or not.<br />
     * 
     * @param faConcept concept rule
     * @return true when concept rule has variable reference.
     * @return false when concept rule has no variable reference.
     */
    public static boolean hasVariableReference(FLAspectConcept faConcept, LayoutModelInformation layoutModelInfo) {
        return hasVariableReference(faConcept.getQNameInfo(), layoutModelInfo);
    }

    /**
     * Determines whether explicit dimension rule has variable reference or not.<br />
     * 
     * @param faExpDim explicit dimension rule
     * @return true when explicit dimension rule has variable reference.
     * @return false when explicit dimension rule has no variable reference.
     */
    public static boolean hasVariableReference(FLAspectExplicitDimension faExpDim,
            LayoutModelInformation layoutModelInfo) {
        FLExplicitDimensionRule elDimRule = faExpDim.getDimensionRule();
        // With no dimension rule there is nothing to inspect, so the result is false.
        if (elDimRule == null) {
            return false;
        }
        // Only rule type 0, the member rule carrying a QName info, is inspected. Every other rule
        // type reports no variable reference.
        if (elDimRule.getDimensionRuleType() == 0) {
            FLExplicitDimensionRuleMember elDimRuleMem = (FLExplicitDimensionRuleMember) elDimRule;
            return hasVariableReference(elDimRuleMem.getQNameInfo(), layoutModelInfo);
        }
        return false;
    }

    /**
     * Determines whether typed dimension rule has variable reference or not.<br />
     * 
     * @param faTypedDim typed dimension rule.
     * @return true when typed dimension rule has variable reference.
     * @return false when typed dimension rule has no variable reference.
     */
    public static boolean hasVariableReference(FLAspectTypedDimension faTypedDim,
            LayoutModelInformation layoutModelInfo) {
        FLTypedDimensionRule elTypedDimRule = faTypedDim.getDimensionRule();
        if (elTypedDimRule == null) {
            return false;
        }
        // Only rule type 0, the XPath rule, is inspected. Its expression text is searched, and
        // other rule types report false.
        if (elTypedDimRule.getDimensionRuleType() == 0) {
            FLTypedDimensionRuleXpath eltypedDimRuleXp = (FLTypedDimensionRuleXpath) elTypedDimRule;
            return hasVariableReference(eltypedDimRuleXp.getValue(), layoutModelInfo);
        }
        return false;
    }

    /**
     * Determines whether QName information rule has variable reference or not.<br />
     * 
     * @param flQNameInfo QName information rule.
     * @return true when QName information rule has variable reference. 
     * @return false when QName information rule has no variable reference.
     */
    public static boolean hasVariableReference(FLQNameInfo flQNameInfo, LayoutModelInformation layoutModelInfo) {
        // Only info type 1, handled as an expression, can hold a reference. Null and any other
        // info type give false.
        if ((flQNameInfo == null) || (flQNameInfo.getInfoType() != 1)) {
            return false;
        }

        FLQNameExpression flQName = (FLQNameExpression) flQNameInfo;
        return hasVariableReference(flQName.getExpression(), layoutModelInfo);
    }

    /**
     * Determines whether unit rule has variable reference or not.<br />
     * 
     * @param unitRuleList unit rule list.
     * @return true when unit rule has variable reference.
     * @return false when unit rule has not variable reference.
     */
    public static boolean hasVariableReference(FLUnitRuleList unitRuleList, LayoutModelInformation layoutModelInfo) {
        // A null or empty list has no measures, so it gives false.
        if (unitRuleList == null || unitRuleList.size() == 0) {
            return false;
        }

        int len = unitRuleList.size();
        for (int i = 0; i < len; i++) {
            // Stops at the first measure whose text contains a reference.
            if (hasVariableReference(unitRuleList.get(i).getMeasure(), layoutModelInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines whether the variable reference "$" is included or not.<br />
     * @param value String to be determined to be used as a variable reference or not.
     * @return Returns true when "$" is included. Returns false when "$" is not included.
     */
    public static boolean hasVariableReference(String value, LayoutModelInformation layoutModelInfo) {
        // This is a plain substring test. Any "$" anywhere in the text counts, for example "$x +
        // 1" gives true while "1 + 2" gives false. Null gives false.
        if (value != null && value.indexOf("$") != -1) {
            return true;
        }
        return false;
    }

    /*************************************************************************
     *
     * concept
     *
     *************************************************************************/

    /**
     * Collects the user elements that have the resolved aspect concept.<br />
     * 
     * @param tax     Taxonomy Set.
     * @param ues     user elements.
     * @param eleDecl Element declaration corresponding to concept rule.
     * @return user elements having concept corresponding to concept rule.
     */
    public static UserElement[] resolvedConcept(TaxonomySet tax, UserElement[] ues, ElementDecl eleDecl) {
        // Keeps the original order and skips null entries. It returns an empty array, never null,
        // when nothing matches. A null ues array throws.
        List<UserElement> ueList = new ArrayList<UserElement>();
        for (UserElement ue : ues) {
            // Declarations are compared by reference, so only the same ElementDecl object matches.
            // A null eleDecl matches elements whose declaration is null.
            if ((ue != null) && (eleDecl == ue.getElementDecl())) {
                ueList.add(ue);
            }
        }
        return ueList.toArray(new UserElement[0]);
    }

    /**
     * Determines whether user element has resolved aspect concept  or not.<br />
     * 
     * @param tax     Taxonomy Set.
     * @param ue      user element.
     * @param eleDecl Element declaration corresponding to concept rule.
     * @return true when user element has concept corresponding to concept rule.
     * @return false in other than above.
     */
    public static boolean resolvedConcept(TaxonomySet tax, UserElement ue, ElementDecl eleDecl) {
        // Same identity test as the array variant. A null user element always gives false.
        if ((ue != null) && (eleDecl == ue.getElementDecl())) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether user element has concept or not.<br />
     * 
     * @param ue      user element.
     * @param eleDecl Element declaration corresponding to concept rule.
     * @return true when user element has concept corresponding to concept rule.
     * @return false in other than above.
     */
    public static boolean hasConcept(UserElement ue, ElementDecl eleDecl) {
        // Compares by reference with ==, not equals. A null user element gives false, and a null
        // eleDecl matches only an element whose declaration is null.
        if ((ue != null) && (eleDecl == ue.getElementDecl())) {
            return true;
        }
        return false;
    }

}
