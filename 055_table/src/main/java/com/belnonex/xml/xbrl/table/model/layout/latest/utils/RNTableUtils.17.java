package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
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
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.EditableHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableHeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AbstractAspect;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RNTableUtils {


    /**
     * Gets the used parameter names by the aspect rule.
     *
     * @param tlTable TLTable
     * @param node Node
     * @param aspect FLAspect
     * @param layoutInformation LayoutModelInformation
     * @return A set of QName indicating used parameter names by the aspect rule
     */
    private static Set<QName> getUsedParameterNamesByAspectRule(TLTable tlTable, TLDefinitionNode node, FLAspect aspect, LayoutModelInformation layoutInformation) {
        // Never returns null. Unknown rule types, and rule shapes not handled below, leave the set
        // empty.
        Set<QName> names = new HashSet<QName>();
        // Each branch casts to the class its type code implies, so a mismatched code throws
        // ClassCastException.
        if (aspect.getAspectRuleType() == 0) {
            FLQNameInfo qNameInfo = ((FLAspectConcept) aspect).getQNameInfo();
            if (qNameInfo != null) {
                addQName2Set(names, getUsedParameterNamesByQNameInfo(tlTable, node, qNameInfo, layoutInformation));
            }
        } else if (aspect.getAspectRuleType() == 5) {
            FLAspectDimension dim = (FLAspectDimension) aspect;
            if (dim.getDimensionType() == 0) {
                FLAspectExplicitDimension exDim = (FLAspectExplicitDimension) dim;
                FLExplicitDimensionRule rule = exDim.getDimensionRule();
                // Only this explicit-dimension rule type carries a QName expression. Other rule
                // types add nothing.
                if (rule != null && rule.getDimensionRuleType() == 0) {
                    FLExplicitDimensionRuleMember exDimMember = (FLExplicitDimensionRuleMember) rule;
                    QName[] usedParam = getUsedParameterNamesByQNameInfo(tlTable, node, exDimMember.getQNameInfo(), layoutInformation);
                    addQName2Set(names, usedParam);
                }
            } else { // typed dimension
                FLAspectTypedDimension typDim = (FLAspectTypedDimension) dim;
                FLTypedDimensionRule dimRule = typDim.getDimensionRule();
                // Only the XPath form of a typed-dimension rule is scanned.
                if (dimRule != null && dimRule.getDimensionRuleType() == 0) {
                    FLTypedDimensionRuleXpath dimRuleXPath = (FLTypedDimensionRuleXpath) dimRule;
                    String xPath = dimRuleXPath.getValue();
                    if (xPath != null && xPath.length() > 0) {
                        QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, xPath, layoutInformation);
                        addQName2Set(names, usedParam);
                    }
                }
            }
        } else if (aspect.getAspectRuleType() == 1) {
            FLAspectEntityIdentifier entityId = (FLAspectEntityIdentifier) aspect;
            String scheme = entityId.getScheme();
            // Scheme and value are separate expressions, and each is scanned when non-empty.
            if (scheme != null && scheme.length() > 0) {
                QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, scheme, layoutInformation);
                addQName2Set(names, usedParam);
            }
            String value = entityId.getValue();
            if (value != null && value.length() > 0) {
                QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, value, layoutInformation);
                addQName2Set(names, usedParam);
            }
        } else if (aspect.getAspectRuleType() == 6) {
            ; // do nothing
        } else if (aspect.getAspectRuleType() == 3) {
            FLAspectOcc fOcc = (FLAspectOcc) aspect;
            if (fOcc.getOccRuleType() == 1) {
                FLAspectOccXpath occXPath = (FLAspectOccXpath) fOcc;
                String xPath = occXPath.getSelect();
                if (xPath != null && xPath.length() > 0) {
                    QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, xPath, layoutInformation);
                    addQName2Set(names, usedParam);
                }
            }
        } else if (aspect.getAspectRuleType() == 2) {
            FLAspectPeriod period = (FLAspectPeriod) aspect;
            FLPeriodRule periodRule = period.getPeriodRule();
            if (periodRule != null) {
                // Only these two period rule types hold expressions. Any other type adds nothing.
                if (periodRule.getPeriodRuleType() == 2) {
                    FLPeriodRuleInstant periodRuleInstant = (FLPeriodRuleInstant) periodRule;
                    String value = periodRuleInstant.getValue();
                    if (value != null && value.length() > 0) {
                        QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, value, layoutInformation);
                        addQName2Set(names, usedParam);
                    }
                } else if (periodRule.getPeriodRuleType() == 0) {
                    FLPeriodRuleDuration periodRuleDuration = (FLPeriodRuleDuration) periodRule;
                    String start = periodRuleDuration.getStart();
                    if (start != null && start.length() > 0) {
                        QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, start, layoutInformation);
                        addQName2Set(names, usedParam);
                    }
                    String end = periodRuleDuration.getEnd();
                    if (end != null && end.length() > 0) {
                        QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, end, layoutInformation);
                        addQName2Set(names, usedParam);
                    }
                }
            }
        } else if (aspect.getAspectRuleType() == 4) {
            FLAspectUnit unit = (FLAspectUnit) aspect;
            FLUnitRuleList multiplyBy = unit.getMultiplyByList();
            if (multiplyBy != null) {
                int num = multiplyBy.size();
                // Each measure, both multiplied and divided, is scanned for parameters.
                for (int i = 0; i < num; i++) {
                    QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, multiplyBy.get(i).getMeasure(), layoutInformation);
                    addQName2Set(names, usedParam);
                }
            }
            FLUnitRuleList divideBy = unit.getDivideByList();
            if (divideBy != null) {
                int num = divideBy.size();
                for (int i = 0; i < num; i++) {
                    QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, divideBy.get(i).getMeasure(), layoutInformation);
                    addQName2Set(names, usedParam);
                }
            }
        }
        return names;
    }

    /**
     * Gets the used parameter names by the qname info.
     *
     * @param tlTable TLTable
     * @param node Node
     * @param info FLQNameInfo
     * @param layoutInformation LayoutModelInformation
     *
     * @return the used parameter names by the qname info.
     */
    private static QName[] getUsedParameterNamesByQNameInfo(TLTable tlTable, TLDefinitionNode node, FLQNameInfo info, LayoutModelInformation layoutInformation) {
        // Returns null, not an empty array, for a null or non-expression QName info. addQName2Set
        // accepts that null.
        if (info != null && info.getInfoType() == 1) {
            FLQNameExpression expr = (FLQNameExpression) info;
            return getUsedParameterNamesByXPath(tlTable, node, expr.getExpression(), layoutInformation);
        }
        return null;
    }

    /**
     * Gets the used parameter names by the xpath.
     *
     * @param tlTable TLTable
     * @param node Node
     * @param xPath String
     * @param layoutInformation LayoutModelInformation
     *
     * @return the used parameter names by the xpath.
     */
    private static QName[] getUsedParameterNamesByXPath(TLTable tlTable, TLDefinitionNode node, String xPath, LayoutModelInformation layoutInformation) {
        // Needs a non-null layoutInformation with a dimensional taxonomy.
        return getUsedParameter(layoutInformation.getDimTax().getTaxonomySet(), xPath, node, false, tlTable,
                                layoutInformation);
    }

    /**
     * Adds the qnames to the set.
     *
     * @param qNameSet The set of QName
     * @param usedParam Array of QName to be added to the set
     */
    private static void addQName2Set(Set<QName> qNameSet, QName[] usedParam) {
        // A null array is a no-op, and duplicates collapse in the set.
        if (usedParam != null) {
            int paramLeng = usedParam.length;
            for (int j = 0; j < paramLeng; j++) {
                if (!qNameSet.contains(usedParam[j])) {
                    qNameSet.add(usedParam[j]);
                }
            }
        }
    }
    /**
     * Tries each label source in order and stops at the first non-empty label that is not the
     * declaration name. If none qualifies, the result is from the last source tried. Never returns
     * null: an empty LabelInfo is the final fallback.
     */
    public static LabelInfo getLabelInfo(TableLabelInformation[] labels, TLDefinitionNode node, ElementDecl decl, LinkModel labelLinkModel, TLTable tlTable,
                                         TableOption tableOption, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutInformation) {
        LabelInfo label = null;
        if (labels != null) {
            for (TableLabelInformation labelInfo : labels) {
                label = getLabel(node, labelInfo, null, decl, labelLinkModel, tlTable, tableOption, tableInformation, layoutInformation);
                if (label != null) {
                    String labelStr = label.getLabel();
                    if (labelStr != null && labelStr.length() > 0 && !label.isDeclName()) {
                        break;
                    }
                }

            }
            // Reached when the last source returned null, even if an earlier one gave a label, and
            // also when the array is empty. Falls back to the default lookup with no label
            // information.
            if (label == null) {
                label = getLabel(node, null, null, decl, labelLinkModel, tlTable, tableOption, tableInformation, layoutInformation);
            }

        } else {
            label = getLabel(node, null, null, decl, labelLinkModel, tlTable, tableOption, tableInformation, layoutInformation);
        }

        if (label == null) {
            label = new LabelInfo("", null, null);
        }

        return label;
    }
    /**
     * Sets the leg cells for header cell list.
     *
     * @param headerCellList TableHeaderCellList.
     * @param header TableHeader.
     */
    public static void setLegCells(TableCellList headerCellList, TableHeader header) {
        int firstColumnSize = headerCellList.size();
        for (int i = firstColumnSize - 1; i >= 0; i--) {
            HeaderCell headerCell = (HeaderCell) headerCellList.get(i);
            // start numOfLevels from 0
            setLegCellsTraverse(header, headerCell, 0);
        }
    }
    /**
     * Only closed definition nodes may receive a leg cell. Rollup children are not descended into,
     * so nothing below them gets one. Depth grows by one per level.
     */
    private static void setLegCellsTraverse(TableHeader header, HeaderCell headerCell, int numOfLevels) {
        if ((((HeaderCellImpl) headerCell).getAxis()).getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
            setLegCell(header, headerCell, numOfLevels);
        }
        TableCellList childList = headerCell.getChildren();
        if (childList != null && childList.size() > 0) {
            for (int i = childList.size() - 1; i >= 0; i--) {
                HeaderCell childCell = (HeaderCell) childList.get(i);
                if (!childCell.isRollup()) {
                    setLegCellsTraverse(header, childCell, numOfLevels + 1);
                }
            }
        }
    }
    private static void setLegCell(TableHeader header, HeaderCell headerCell, int numOfLevels) {
        TLTable tlTable = ((TableHeaderImpl) header).getTlTable();
        HeaderType headerType = header.getHeaderType();
        TableOption option = ((TableHeaderImpl) header).getOption();
        LayoutModelTableInformation tableInformation = ((TableHeaderImpl) header).getTableInformation();
        LayoutModelInformation layoutInformation = ((TableHeaderImpl) header).getInformation();
        NodeType nodeType = headerCell.getNodeType();
        TableCellList children = headerCell.getChildren();
        // A cell without children never gets a leg cell.
        if (children == null || children.size() == 0) {
            return;
        }
        // check breakdown
        TLBreakdown breakdown1 = ((HeaderCellImpl) children.get(0)).getBreakdown();
        TLBreakdown breakdown2 = ((HeaderCellImpl) headerCell).getBreakdown();
        // When the first child belongs to a different breakdown, the children start a nested
        // breakdown and no leg cell is made. Breakdowns are compared by reference, and a missing
        // breakdown on either side does not block.
        if (breakdown1 != null && breakdown2 != null && breakdown1 != breakdown2) {
            return;
        }
        TLDefinitionNode axis = ((HeaderCellImpl) headerCell).getAxis();
        if (nodeType.equals(NodeType.RULE_NODE) || nodeType.equals(NodeType.TUPLE_NODE)) {
            TLRuleNode ruleNode = (TLRuleNode) axis;
            BooleanValue abstractValue = ruleNode.isAbstract();
            TableCellList childList = headerCell.getChildren();
            if (childList.size() <= 0) {
                // no leg cell should be created
                return;
            } else {
                // Column headers skip abstract rule and tuple nodes, and a null abstract flag
                // counts as not abstract. Row headers always get a leg cell here.
                if ((headerType.equals(HeaderType.COLUMN) && (abstractValue == null || !abstractValue.booleanValue()))
                    || (!headerType.equals(HeaderType.COLUMN))) {
                    // leg cell should be created
                    createLegCell(breakdown1, header, (HeaderCellImpl) headerCell, null, (short) 1, ((HeaderCellImpl) headerCell).getAxis(),
                                  headerCell.getLabelInformation());
                }
            }
        } else if (nodeType.equals(NodeType.CONCEPT_RELATIONSHIP_NODE) || nodeType.equals(NodeType.DIMENSION_RELATIONSHIP_NODE)) {
            // only check leg for column direction
            if (headerType.equals(HeaderType.COLUMN)) {
                // check if desc exist in list
                if (children == null || children.size() <= 0) {
                    return;
                }
                // Scans the cell's aspects from last to first. The first concept or member aspect
                // found decides, and the scan stops there. With neither, no leg cell is made.
                AspectDetailInformationList aspectInfoList = ((HeaderCellImpl) headerCell).getAspects(null);
                int numOfCells = aspectInfoList.size() - 1;
                AspectDetailInformation aspectInfo = null;
                for (int i = numOfCells; i >= 0; i--) {
                    aspectInfo = aspectInfoList.get(i);
                    if (aspectInfo.getAspectSourceType().equals(AspectSourceType.CONCEPT)) {
                        // Only a non-abstract concept gets a leg cell.
                        ElementDecl decl = (ElementDecl) aspectInfo.getAspectSource();
                        if (!decl.isAbstract()) {
                            createLegCell(breakdown1, header, (HeaderCellImpl) headerCell, null, (short) 1, ((HeaderCellImpl) headerCell).getAxis(),
                                          headerCell.getLabelInformation());
                        }
                        break;
                    } else if (aspectInfo.getAspectSourceType().equals(AspectSourceType.MEMBER)) {
                        DomainMember domainMember = (DomainMember) aspectInfo.getAspectSource();

                        // A member without a parent carries no usability of its own. Its usability
                        // is taken from the domain relationships of its explicit dimension item.
                        if (domainMember.getParent() != null) {
                            // a member with a parent tells its own usability
                            if (domainMember.isUsable()) {
                                createLegCell(breakdown1, header, (HeaderCellImpl) headerCell, null, (short) 1, ((HeaderCellImpl) headerCell).getAxis(),
                                              headerCell.getLabelInformation());
                            }
                        } else {
                            boolean isUsable =
                                DimensionalTaxonomyUtils.isUsableDomainMember(layoutInformation.getExpDimItem(domainMember).getDimensionDomainRelationships(), domainMember.getElementDecl());
                            if (isUsable) {
                                createLegCell(breakdown1, header, (HeaderCellImpl) headerCell, null, (short) 1, ((HeaderCellImpl) headerCell).getAxis(),
                                              headerCell.getLabelInformation());
                            }
                        }
                        break;
                    }
                }
            } else {
                if (children != null && children.size() > 0) {
                    createLegCell(breakdown1, header, (HeaderCellImpl) headerCell, null, (short) 1, ((HeaderCellImpl) headerCell).getAxis(),
                                  headerCell.getLabelInformation());
                }
            }
        }
    }
    /**
     * All callers pass a null owner and discard the returned cell.
     */
    private static EditableHeaderCell createLegCell(TLBreakdown breakdown, TableHeader header, HeaderCellImpl headerCell, HeaderCell owner,
                                                    short cellType, TLDefinitionNode node, TableLabelInformation tableLabelInformation) {

        return new EditableHeaderCellImpl(node, breakdown, header, headerCell, owner, (short) 1, 0, 0, 0, 0, "",
                                          tableLabelInformation, false, true, false);
    }
    /**
     * Despite the name, this returns a prefix to use for namespaceURI. The prefix is returned
     * unchanged when it is unbound (null or empty) or already bound to the same URI. Otherwise a
     * counter starting at 0 is appended until an unbound name is found. Example: "ns" bound
     * elsewhere and "ns0" taken gives "ns1".
     */
    public static String getNonConflictedNamespace(String namespaceURI, String prefix, Instance instance) {
        // This method only queries the instance and binds nothing. The caller must declare the
        // returned prefix before asking again, or a second call can yield the same name.
        String conflictedNsURI = instance.getNamespaceURI(prefix);

        if (conflictedNsURI == null || conflictedNsURI.length() == 0) {
            return prefix;
        }

        if (conflictedNsURI.equals(namespaceURI)) {
            return prefix;
        }

        String nsPrefix = "";
        int ns = 0;

        while (true) {
            nsPrefix = prefix + ns;
            String conflictedNsURI2 = instance.getNamespaceURI(nsPrefix);

            // Here only null counts as free, and a suffixed prefix already bound to namespaceURI
            // is not reused.
            if (conflictedNsURI2 == null) {
                return nsPrefix;
            }

            ns++;
        }
                
    }
    /**
     * Order-insensitive comparison. Both null are equal, and exactly one null is not. Lengths must
     * match, then names map to values compared with equals.
     */
    public static boolean equalsFormulaParameterList(FormulaLinkParameterList paraamList1, FormulaLinkParameterList paraamList2) {
        if (paraamList1 == null && paraamList2 == null) {
            return true;
        }
        if (paraamList1 == null || paraamList2 == null) {
            return false;
        }

        if (paraamList1.getLength() != paraamList2.getLength()) {
            return false;
        }
        Map<String, Object> m1 = getParamMap(paraamList1);
        Map<String, Object> m2 = getParamMap(paraamList2);
        return m1.equals(m2);
    }


    private static Map<String, Object> getParamMap(FormulaLinkParameterList paraamList) {
        Map<String, Object> m1 = new HashMap<String, Object>();
        int len = paraamList.getLength();
        for (int i = 0; i < len; i++) {
            String namespace = paraamList.getNamespaceURI(i);
            String local = paraamList.getLocalName(i);
            // Keys use {namespace}local form, so the same local name in different namespaces stays
            // distinct. A null namespace becomes "{null}local". A repeated name keeps only its
            // last value.
            String qname = "{" + namespace + "}" + local;

            Object value = paraamList.getValue(i);
            m1.put(qname, value);
        }
        return m1;
    }
    
    /**
     * A header-less aspect counts as an aspect-node aspect. A cell whose axis is not a
     * TLAspectNode never does. Otherwise the node's child element type must match the aspect type.
     * The aspect must be an AbstractAspect, or the cast throws.
     */
    public static boolean isAspectNodeAspect(AspectInformation aspect) {
        AbstractAspect absAspect = (AbstractAspect) aspect;
        HeaderCellImpl headerCell = (HeaderCellImpl) absAspect.getHeaderCell();

        if (headerCell != null) {
            TLDefinitionNode node = headerCell.getAxis();
            if (node instanceof TLAspectNode) {
                TLAspectNodeChildElement child = ((TLAspectNode) node).getChildElement();
                TLAspectNodeChildElementType childType = child.getTLAspectNodeChildElementType();
                AspectType aspectType = aspect.getType();
    
                if(TLAspectNodeChildElementType.CONCEPT.equals(childType) && AspectType.CONCEPT.equals(aspectType)) {
                    return true;
                } else if(TLAspectNodeChildElementType.ENTITY_IDENTIFIER.equals(childType) && AspectType.IDENTIFIER.equals(aspectType)) {
                    return true;
                } else if(TLAspectNodeChildElementType.PERIOD.equals(childType)
                          && (AspectType.PERIOD_INSTANT.equals(aspectType) || AspectType.PERIOD_DURATION.equals(aspectType) || AspectType.PERIOD_FOREVER.equals(aspectType))) {
                    return true;
                } else if(TLAspectNodeChildElementType.UNIT.equals(childType) && AspectType.UNIT.equals(aspectType)) {
                    return true;
                } else if(TLAspectNodeChildElementType.DIMENSION.equals(childType) && (AspectType.EXPLICIT_DIMENSION.equals(aspectType) || AspectType.TYPED_DIMENSION.equals(aspectType))){
                    QNameValue dimensionQName = child.getDimensionQName();
                    ElementDecl dimDecl = null;
                    if (AspectType.EXPLICIT_DIMENSION.equals(aspectType)) {
                        dimDecl = ((AspectExplicitDimension) aspect).getExplicitDimensionItemDecl();
                    } else {
                        dimDecl = ((AspectTypedDimension) aspect).getTypedDimensionItemDecl();
                    }
                    // For dimensions, the kind alone is not enough: the node's dimension QName
                    // must also equal the aspect's dimension declaration.
                    if(equalsQNameValue(dimensionQName.getNamespaceURI(), dimensionQName.getLocalName(),
                                        dimDecl.getNamespace(), dimDecl.getName())) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Reorders the elements into the order given by the layout's user-element index map. Elements
     * missing from the map are dropped, and the result keeps the input length, so dropped slots
     * become trailing nulls. Example: map {a=2, b=0, c=1} and input [a, b, c, x] give [b, c, a,
     * null].
     */
    public static UserElement[] sort(UserElement[] userElements, LayoutModelInformation layoutModelInformation) {
        Map<UserElement, Integer> indexMap = layoutModelInformation.getUserElementIndexMap();
        UserElement[] tmp = new UserElement[indexMap.size()];
        for (int i = 0; i < userElements.length; i++) {
            if (indexMap.containsKey(userElements[i])) {
                int index = indexMap.get(userElements[i]);
                // Every index in the map must be below the map size, or this throws
                // ArrayIndexOutOfBoundsException. A duplicate element fills the same slot twice,
                // so it appears once and adds one more trailing null.
                tmp[index] = userElements[i];
            }
        }
        UserElement[] dest = new UserElement[userElements.length];
        int index = 0;
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i] == null) {
                continue;
            }
            dest[index++] = tmp[i];
        }
        return dest;
    }
    /**
     * Only "true" or "yes", in any case, give true. Any other set value, including an empty one,
     * gives false. The default applies only when the property is absent. Example: "YES" gives true
     * and "1" gives false.
     */
    public static boolean getSystemPropertyBoolean(String key, boolean defaultValue) {
        String prop = System.getProperty(key);
        if (prop == null) {
            return defaultValue;
        }
        if (prop.equalsIgnoreCase("true") || prop.equalsIgnoreCase("yes")) {
            return true;
        }
        return false;
    }

    /**
     * Wraps a set of contexts so that it can be used as a map or set key by the identity of the
     * wrapped Set, not by its contents. Two wrappers are equal only when they hold the very same
     * Set instance. Two sets with equal contents but separate instances stay distinct.
     */
    private static class ContextSet implements Iterable<Context> {

        private Set<Context> m_set;

        public ContextSet(Set<Context> contextSet) {
            m_set = contextSet;
        }

        @Override
        public int hashCode() {
            // Identity hash, to agree with equals, which compares the wrapped set by reference. A
            // null set hashes to 0.
            return System.identityHashCode(m_set);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ContextSet other = (ContextSet) obj;
            if (m_set == null) {
                if (other.m_set != null)
                    return false;
            } else if (m_set != other.m_set)
                return false;
            return true;
        }

        @Override
        public Iterator<Context> iterator() {
            // Throws NullPointerException when the wrapper was built with a null set.
            return m_set.iterator();
        }

    }

}
