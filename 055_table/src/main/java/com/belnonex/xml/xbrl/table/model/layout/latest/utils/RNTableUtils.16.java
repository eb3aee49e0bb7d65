package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.GNLLinkObjectRelationInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfo;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Static helpers that collect the parameter names used by a table link's tables, filters and
 * breakdown trees, and that cast parameter values to their declared types.
 */
public class RNTableUtils {
    /**
     * Keeps only the child link models of linkObject that also appear in relationPathList, in the
     * path's order rather than the original child order. Every path element must be a
     * GNLLinkObjectRelationInfo, and an empty path gives an empty list.
     */
    public static GNLLinkModelList getChildLinkModelList(GNLLinkObject linkObject, List relationPathList, GNLLinkFilter filter) {
        GNLLinkModelList orignalChildLinkModelList = linkObject.getChildLinkModels(filter, null, null, true);
        GNLLinkModelList childLinkModelList = new GNLLinkModelListImpl();
        for (int i = 0; i < relationPathList.size(); i++) {
            GNLLinkObjectRelationInfo info = (GNLLinkObjectRelationInfo) relationPathList.get(i);
            GNLLinkModel linkModel = info.getLinkModel();
            if (orignalChildLinkModelList.contains(linkModel)) {
                childLinkModelList.add(linkModel);
            }
        }
        return childLinkModelList;
    }

    /**
     * Two null namespaces count as equal, but local names must both be non-null and equal. For
     * example (null,"a",null,"a") is true, while (null,null,null,null) and ("x","a",null,"a") are
     * false.
     */
    public static boolean equalsQNameValue(String leftNamespace, String leftLocalname, String rightNamespace, String rightLocalname) {
        if (((leftNamespace == null && rightNamespace == null) || (leftNamespace != null && rightNamespace != null && leftNamespace.equals(rightNamespace))) && leftLocalname != null && rightLocalname != null && leftLocalname.equals(rightLocalname)) {
            return true;
        }
        return false;
    }

    /**
     * A failed cast is rethrown as error 206, carrying the source type's namespace and local name
     * (either may be null) and the parameter's resource information.
     */
    public static ItemIterator convertDataType(FLParameter param, QName targetType, Item value, FormulaStaticContext staticContext) throws FormulaLinkEvaluateException {
        try {
            ItemIterator ite = XPath2Utils.castItemToAtomicIterator(staticContext.getSchemaCorpus(), targetType, value);
            return ite;
        } catch (XPathException e) {
            QName valueType = XPath2Utils.getDataType(value);
            String fromNamespace = null;
            String fromLocalName = null;
            if (valueType != null) {
                fromNamespace = valueType.getNamespaceURI();
                fromLocalName = valueType.getLocalName();
            }
            // Used when the value's type cannot be determined, so the message still has a source
            // type to show.
            String fromTypeMsg = "---";
            if (fromLocalName != null) {
                fromTypeMsg = FLXWandUtils.qname2String(fromNamespace, fromLocalName);
            }
            String errorMsg = com.belnonex.xml.xbrl.formula.evaluate.MessageCreator.getMessage("parameterTypeMismatch", new Object[] { fromTypeMsg, targetType.toString(), FormulaUtils.getResourceLocLabel(param) });
            ResourceInformation info = staticContext.makeVariableResourceInfo(param);
            throw new FormulaLinkEvaluateException(206, new Object[] { errorMsg }, new Object[] { fromNamespace, fromLocalName, info });
        }
    }

    /**
     * Only FLParameter resources can count as used; any other resource type always gives false.
     */
    public static boolean isUsed(TLTableLink tableLink, GNLResource relation, Set<QName> nameSet, LayoutModelInformation info) {
        if (relation instanceof FLParameter) {
            if (nameSet.contains(((FLParameter) relation).getName()) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds an entry only for parameters whose names are referenced somewhere, in parameterList
     * order. Every element of parameterList must be an FLParameter.
     */
    public static void addParameterInformationList(TLTableLink link, GNLLinkObjectList parameterList, List<XPathParameterInfo> relationList, LayoutModelInformation info) {
        GNLLinkObjectList tables = link.getTables();

        Set<QName> tmp = new HashSet<QName>();
        FormulaStaticContext context = info.getFormulaEvalContext().getStaticContext();
        FLParameter[] params = new FLParameter[parameterList.size()];
        for (int i = 0, size = parameterList.size(); i < size; i++) {
            params[i] = (FLParameter) parameterList.get(i);
        }
        // All parameters are registered with the static context before any table or parameter
        // expression is initialized through that same context below.
        context.setParameterInfo(params, null);

        int size = tables.size();
        for (int i = 0; i < size; i++) {
            TLTable table = (TLTable) tables.get(i);
            tmp.addAll(getUsedParameterNames(table, info));
        }
        // Parameter expressions are scanned too, so a parameter referenced only by another
        // parameter is still kept.
        tmp.addAll(getUsedParameterNames(parameterList, info));

        size = parameterList.size();
        for (int i = 0; i < size; i++) {
            GNLLinkObject parameter = parameterList.get(i);
            if (isUsed(link, (GNLResource) parameter, tmp, info)) {
                relationList.add(new XPathParameterInfo(link, (GNLResource) parameter));
            }
        }
    }

    /**
     * Every link model must be a TLTableParameterLinkModel. All of them are added, with no usage
     * check.
     */
    public static void addParameterInformationList(GNLLinkModelList linkModelList, List<XPathParameterInfo> relationList) {
        int size = linkModelList.size();
        for (int i = 0; i < size; i++) {
            GNLLinkModel linkModel = linkModelList.get(i);
            TLTableParameterLinkModel tmp = (TLTableParameterLinkModel) linkModel;
            relationList.add(new XPathParameterInfo(tmp));
        }
    }

    /**
     * Results are cached per table in layoutModelInfo, and a cache hit returns the stored set
     * itself, so callers must copy it rather than modify it.
     */
    public static Set<QName> getUsedParameterNames(TLTable table, LayoutModelInformation layoutModelInfo) {
        if (layoutModelInfo.containsUsedParams(table) == true) {
            return layoutModelInfo.getUsedParams(table);
        }

        GNLLinkObjectList filters = table.getFilters();
        Set<QName> tmpSet = new HashSet<QName>();
        tmpSet.addAll(RNTableUtils.getUsedParameterNames(filters, layoutModelInfo));

        // A null breakdown list for an axis contributes no names for that axis.
        GNLLinkObjectList breakdownListX = table.getBreakdowns(TLAxisType.X);
        if (breakdownListX != null) {
            int breakdownSize = breakdownListX.size();
            for (int i = 0; i < breakdownSize; i++) {
                tmpSet.addAll(getUsedParameterNamesByBreakdowns(table, breakdownListX, layoutModelInfo));
            }
        }
        GNLLinkObjectList breakdownListY = table.getBreakdowns(TLAxisType.Y);
        if (breakdownListY != null) {
            int breakdownSize = breakdownListY.size();
            for (int i = 0; i < breakdownSize; i++) {
                tmpSet.addAll(getUsedParameterNamesByBreakdowns(table, breakdownListY, layoutModelInfo));
            }
        }
        GNLLinkObjectList breakdownListZ = table.getBreakdowns(TLAxisType.Z);
        if (breakdownListZ != null) {
            int breakdownSize = breakdownListZ.size();
            for (int i = 0; i < breakdownSize; i++) {
                tmpSet.addAll(getUsedParameterNamesByBreakdowns(table, breakdownListZ, layoutModelInfo));
            }
        }
        layoutModelInfo.putUsedParams(table, tmpSet);
        return tmpSet;
    }

    /**
     * Every element must be an FLResource. A resource whose initialization fails is reported
     * through TableExceptionUtils and then skipped, so one bad expression does not stop names
     * being collected from the others.
     */
    public static Set<QName> getUsedParameterNames(GNLLinkObjectList list, LayoutModelInformation layoutModelInfo) {
        Set<QName> ret = new HashSet<QName>();
        FormulaStaticContext staticContext = layoutModelInfo.getFormulaEvalContext().getStaticContext();
        Set<FLResource> failedResources = new HashSet<FLResource>();
        for (int i = 0; i < list.size(); i++) {
            FLResource resource = (FLResource) list.get(i);
            try {
                staticContext.initializeWhereNeeded(resource);
            } catch (FormulaLinkEvaluateException fe) {
                TableExceptionUtils.createErrorFaildXPathProcessing(resource, fe, layoutModelInfo);
                if (failedResources.contains(resource) == false) {
                    failedResources.add(resource);
                }
            }
        }

        // Names are collected only in this second pass, after every resource has been initialized,
        // and only from resources that did not fail.
        for (int i = 0; i < list.size(); i++) {
            FLResource resource = (FLResource) list.get(i);
            if (failedResources.contains(resource) == false) {
                addQName2Set(ret, getUsedParameterNames(staticContext, resource));
            }
        }
        return ret;
    }

    /**
     * Gives the global variable QNames referenced by the resource's expression; the resource must
     * already have been initialized through this context.
     */
    private static QName[] getUsedParameterNames(FormulaStaticContext staticContext, FLResource resource) {
        return staticContext.getExprQNameSinker(resource).getGlobalVariableQNames();
    }

    private static Set<QName> getUsedParameterNamesByBreakdowns(TLTable table, GNLLinkObjectList breakdowns, LayoutModelInformation layoutModelInfo) {
        Set<QName> nameSet = new HashSet<QName>();
        int size = breakdowns.size();
        for (int i = 0; i < size; i++) {
            TLBreakdown breakdown = (TLBreakdown) breakdowns.get(i);
            nameSet.addAll(getUsedParameterNamesByBreakdown(table, breakdown, layoutModelInfo));
        }
        return nameSet;
    }

    private static Set<QName> getUsedParameterNamesByBreakdown(TLTable table, TLBreakdown breakdown, LayoutModelInformation layoutModelInfo) {
        // The cyclic relations are computed once per breakdown and passed unchanged through the
        // whole recursion below.
        Set<List<TLLinkModel>> cyclicRelationSet = getCyclicRelations(breakdown);
        Set<QName> nameSet = new HashSet<QName>();
        GNLLinkObjectList nodeList = breakdown.getRootNodes();
        int size = nodeList.size();
        for (int i = 0; i < size; i++) {
            nameSet.addAll(getUsedParameterNamesByNode(table, (TLDefinitionNode) nodeList.get(i), cyclicRelationSet, layoutModelInfo));
        }
        return nameSet;
    }

    /**
     * Closed rule nodes contribute their aspect rules and their children. Relationship nodes
     * contribute only their expression-valued settings. Aspect nodes contribute their filters and
     * their children. Any other closed or open node kind gives an empty set.
     */
    private static Set<QName> getUsedParameterNamesByNode(TLTable table, TLDefinitionNode node, Set<List<TLLinkModel>> cyclicRelationSet, LayoutModelInformation layoutModelInfo) {
        Set<QName> nameSet = new HashSet<QName>();
        if (TLDefinitionNodeType.CLOSED_DEFINITION_NODE.equals(node.getDefinitionNodeType())) {
            TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode) node;
            if (TLClosedDefinitionNodeType.RULE_NODE.equals(closedNode.getClosedDefinitionNodeType())) {
                TLRuleNode ruleNode = (TLRuleNode) closedNode;

                nameSet.addAll(getUsedParameterNamesByAspectRules(table, node, ruleNode.getAspects(), layoutModelInfo));
                TLRuleSetList ruleSetList = ruleNode.getRuleSets();
                for (int i = 0, size = ruleSetList.size(); i < size; i++) {
                    nameSet.addAll(getUsedParameterNamesByAspectRules(table, ruleNode, ruleSetList.get(i).getAspects(), layoutModelInfo));
                }

                GNLLinkModelList outLinkModelList = ruleNode.getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
                for (int i = 0, size = outLinkModelList.size(); i < size; i++) {
                    TLLinkModel outLinkModel = (TLLinkModel) outLinkModelList.get(i);
                    TLDefinitionNode destinationObject = (TLDefinitionNode) outLinkModel.getDestinationLinkObject();
                    // Any out-link that appears in a recorded cyclic relation is not followed, so
                    // the recursion does not go round a cycle; a node reachable only through such
                    // a link contributes no names.
                    if (containsCheck(cyclicRelationSet, outLinkModel) == false) {
                        nameSet.addAll(getUsedParameterNamesByNode(table, destinationObject, cyclicRelationSet, layoutModelInfo));
                    }
                }
            } else if (TLClosedDefinitionNodeType.RELATIONSHIP_NODE.equals(closedNode.getClosedDefinitionNodeType())) {
                TLRelationshipNode relNode = (TLRelationshipNode) closedNode;

                TLRelationshipSourceList sourceList = relNode.getRelationshipSources();
                if (sourceList != null) {
                    int size = sourceList.size();
                    for (int i = 0; i < size; i++) {
                        String type = sourceList.getType(i);
                        // Only expression-typed sources are scanned; literal sources hold no
                        // XPath. getType must not return null here.
                        if (type.equals(TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION)) {
                            QName[] qnames = getUsedParameterNamesByXPath(table, node, sourceList.get(i), layoutModelInfo);
                            addQName2Set(nameSet, qnames);
                        }
                    }
                }

                TLLinkroleList linkList = relNode.getLinkroles();
                if (linkList != null) {
                    int size = linkList.size();
                    for (int i = 0; i < size; i++) {
                        String type = linkList.getType(i);
                        // Only expression-typed linkroles are scanned, for the same reason as the
                        // sources above.
                        if (type.equals(TLRelationshipChildElementType.TYPE_LINKROLE_EXPRESSION)) {
                            QName[] qnames = getUsedParameterNamesByXPath(table, node, linkList.get(i), layoutModelInfo);
                            addQName2Set(nameSet, qnames);
                        }
                    }
                }

                String generationsExpr = relNode.getGenerationsExpression();
                // Null or empty expressions are skipped here and for each expression setting
                // below.
                if (generationsExpr != null && generationsExpr.length() > 0) {
                    QName[] qnames = getUsedParameterNamesByXPath(table, node, generationsExpr, layoutModelInfo);
                    addQName2Set(nameSet, qnames);
                }

                String axisExpr = relNode.getFormulaAxisExpression();
                if (axisExpr != null && axisExpr.length() > 0) {
                    QName[] qnames = getUsedParameterNamesByXPath(table, node, axisExpr, layoutModelInfo);
                    addQName2Set(nameSet, qnames);
                }

                // The link name, arc name and arcrole expressions exist only on concept
                // relationship nodes.
                if (TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE.equals(relNode.getRelationshipAxisType())) {
                    TLConceptRelationshipNode conceptRelNode = (TLConceptRelationshipNode) relNode;
                    String linkNameExpr = conceptRelNode.getLinknameExpression();
                    if (linkNameExpr != null && linkNameExpr.length() > 0) {
                        QName[] qnames = getUsedParameterNamesByXPath(table, node, linkNameExpr, layoutModelInfo);
                        addQName2Set(nameSet, qnames);
                    }

                    String arcNameExpr = conceptRelNode.getArcnameExpression();
                    if (arcNameExpr != null && arcNameExpr.length() > 0) {
                        QName[] qnames = getUsedParameterNamesByXPath(table, node, arcNameExpr, layoutModelInfo);
                        addQName2Set(nameSet, qnames);
                    }

                    String arcRoleExpr = conceptRelNode.getArcroleExpression();
                    if (arcRoleExpr != null && arcRoleExpr.length() > 0) {
                        QName[] qnames = getUsedParameterNamesByXPath(table, node, arcRoleExpr, layoutModelInfo);
                        addQName2Set(nameSet, qnames);
                    }
                }
            }
        } else {
            // Any node that is not closed is treated as open; another definition node type here
            // would fail the cast.
            TLOpenDefinitionNode openNode = (TLOpenDefinitionNode) node;
            if (TLOpenDefinitionNodeType.ASPECT_NODE.equals(openNode.getOpenDefinitionNodeType())) {
                TLAspectNode aspectNode = (TLAspectNode) openNode;
                nameSet.addAll(getUsedParameterNames(aspectNode.getFilters(), layoutModelInfo));

                GNLLinkModelList outLinkModelList = aspectNode.getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
                for (int i = 0, size = outLinkModelList.size(); i < size; i++) {
                    TLLinkModel outLinkModel = (TLLinkModel) outLinkModelList.get(i);
                    if (containsCheck(cyclicRelationSet, outLinkModel) == false) {
                        nameSet.addAll(getUsedParameterNamesByNode(table, (TLDefinitionNode) outLinkModel.getDestinationLinkObject(), cyclicRelationSet, layoutModelInfo));
                    }
                }
            }
        }
        return nameSet;
    }

    /**
     * Linear scan over every recorded cycle, so the cost grows with the number of cycles times
     * their lengths.
     */
    private static boolean containsCheck(Set<List<TLLinkModel>> cyclicRelationSet, TLLinkModel outLinkModel) {
        for (Iterator<List<TLLinkModel>> iterator = cyclicRelationSet.iterator(); iterator.hasNext();) {
            List<TLLinkModel> cyclicRel = iterator.next();
            if (cyclicRel.contains(outLinkModel) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty aspect list gives an empty set.
     */
    private static Set<QName> getUsedParameterNamesByAspectRules(TLTable table, TLDefinitionNode node, FLAspectList aspects, LayoutModelInformation info) {
        Set<QName> tmp = new HashSet<QName>();
        for (int i = 0, size = aspects.size(); i < size; i++) {
            tmp.addAll(getUsedParameterNamesByAspectRule(table, node, aspects.get(i), info));
        }
        return tmp;
    }

}
