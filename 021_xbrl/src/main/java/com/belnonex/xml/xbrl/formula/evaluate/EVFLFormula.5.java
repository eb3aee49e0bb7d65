package com.belnonex.xml.xbrl.formula.evaluate;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.formula.EvaluationContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.InstanceResourceInformation;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLTuple;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeContext;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Static helpers for formula evaluation: resolving the result concept, building output contexts,
 * finding facts bound to source variables, and reporting derived facts. Failures go to the
 * ErrorReporter and the helper returns null; an exception only escapes if the reporter throws it.
 */
public class EVFLFormula {

    /**
     * Holds the parsed value, decimals and precision expressions and the per-aspect rule map. The
     * getters return the stored references, so callers share them.
     */
    public static class FLFormulaParsedInfo {

        protected ItemIteratorExpr formulaValueXPathExpr;
        protected ItemIteratorExpr decimalXPathExpr;
        protected ItemIteratorExpr precisionXPathExpr;
        protected Map<FLAspect, Object[]> aspectRuleMap;

        public ItemIteratorExpr getValueExpr() {
            return formulaValueXPathExpr;
        }

        public ItemIteratorExpr getDecimalExpr() {
            return decimalXPathExpr;
        }

        public ItemIteratorExpr getPrecisionExpr() {
            return precisionXPathExpr;
        }

        public Map<FLAspect, Object[]> getAspectRuleMap() {
            return aspectRuleMap;
        }

    }

    /**
     * Resolves the result concept in fixed order: an explicit concept rule (by QName, by
     * expression, or else from its source fact), then derivedFact, then an uncovered source
     * variable. Returns null after reporting an error; the first step that fails ends the search
     * instead of falling through.
     */
    protected static ElementDecl calcResultConcept(FLVariableSet variableSet,
            ResourceInformation resInfo,
            FLAspectsList conceptRuleLists,
            Map<FLAspect, Object[]> aspectRuleMap,
            UserElement derivedFact,
            VariableMap variableMap,
            EVVariableResource[] variableResources,
            QName formulaQName,
            Node node, Instance instance, FormulaEvalContext context) throws FormulaLinkEvaluateException {
        ElementDecl mainConcept = null;
        FLAspect conceptAspect = null;
        FLAspects conceptAspectRuleSet = null;
        int i;
        int len;
        int j;
        int size;
        FLAspects aspectRuleSet;
        FLAspectList aspectList;
        FLAspect aspect;
        QName rsc;
        QName srcName;
        QName ruleValueQName;
        Object rule;
        ItemIteratorExpr qNameExpr;
        FLQNameExpression qnameExp;
        String expression;
        UserElement varFact;
        ErrorReporter errorReporter = context.getErrorReporter();
        //get a concept value
        for (i=0,len=conceptRuleLists.size(); i<len; i++) {
            aspectRuleSet = conceptRuleLists.get(i);
            aspectList = aspectRuleSet.getAspectList();
            for (j=0,size=aspectList.size(); j<size; j++) {
                aspect = aspectList.get(j);
                if (0 == aspect.getAspectRuleType()) {
                    conceptAspect = aspect;
                    conceptAspectRuleSet = aspectRuleSet;
                    break;
                }
            }
            if (conceptAspect != null) {
                break;
            }
        }
        if (conceptAspect != null) {
            rsc = conceptAspectRuleSet.getSource();
            aspect = conceptAspect;
            // Source precedence is the aspect's own source, then the rule set's source, then the
            // formula's QName. For example, with no aspect source and a rule set source s1,
            // srcName is s1.
            QName aspectSrc = aspect.getSource();
            if (aspectSrc != null) {
                srcName = aspectSrc;
            } else if (rsc != null)  {
                srcName = rsc;
            } else {
                srcName = formulaQName;
            }
            ruleValueQName = null;
            //Object[0] of a rule value is an XPathExpr or QName
            rule = aspectRuleMap.get(aspect)[0];
            if (rule instanceof QName) {
                ruleValueQName = (QName) rule;
            } else if (rule instanceof ItemIteratorExpr){
                //get QName expr info
                qNameExpr = (ItemIteratorExpr) rule;
                // Errors from evaluating the expression are reported and turn into a null return,
                // so the caller never sees a partly resolved concept.
                try {
                    //qnameExp for reporting error
                    qnameExp = (FLQNameExpression)aspectRuleMap.get(aspect)[1];
                    expression = qnameExp.getExpression();
                    try {
                        QName[] qnames = FLResourceBase.resolveQNamesExpr(variableSet, qNameExpr, node, context);
                        // The expression must yield exactly one QName. An empty result and a
                        // result of two or more raise different errors.
                        if (qnames == null || qnames.length == 0) {
                            throw FormulaUtils.createXPathFailToGetQNameError(variableSet, expression);
                        }
                        if (qnames.length > 1 ) {
                            throw FormulaUtils.createXPathFailToGetSingleQNameError(variableSet, expression);
                        }
                        ruleValueQName = qnames[0];
                    } catch (XPathException ex) {
                        throw FormulaUtils.createXPathErrorInFLResource(ex, variableSet,  expression, null, context);
                    }
                }catch (FormulaLinkEvaluateException fe) {
                    //reportError
                     errorReporter.error(fe);
                    return null;
                }
            }
            // A null QName here means the rule gave neither a QName nor an expression, so the
            // concept is taken from the fact bound to the source variable.
            if (ruleValueQName == null) {
                //conceptName is none so get concept name from the source item.
                //if it is none, too, get source item from "uncovered".
                varFact = getSAVFact(variableSet, srcName, variableMap,
                                variableResources, 1, null, errorReporter, resInfo);
                if (varFact == null) {
                    return null;
                }
                //if taxonomy reference of source item is the same to the taxonomy reference of output instance, obtain
                //an element declaration of a result concept from the taxonomy reference.
                //otherwise, declaration of concept is obtained from ownerInstance of
                //result fact document
                if (instance.getTaxonomySet() == varFact.getOwnerInstance().getTaxonomySet()) {
                    mainConcept = varFact.getElementDecl();
                } else {
                    mainConcept = getResultConceptElementDeclFromTaxonomy(variableSet, instance.getTaxonomySet(), varFact.getElementDecl().getNamespace(), varFact.getElementDecl().getName(),
                            context.isUnderValidation(), errorReporter, resInfo);
                    if (mainConcept == null)
                    {
                        return null;
                    }
                }

            } else {
                mainConcept = getResultConceptElementDeclFromTaxonomy(variableSet, instance.getTaxonomySet(), ruleValueQName.getNamespaceURI(), ruleValueQName.getLocalName(),
                            context.isUnderValidation(), errorReporter, resInfo);
                if (mainConcept == null)
                {
                    return null;
                }
            }
        }

        //seek the sourceVariables with fallback value list
        if (mainConcept == null) {
            if (derivedFact != null) {
                //if taxonomy reference of source item is the same to the taxonomy reference of output instance, obtain
                //an element declaration of a result concept from the taxonomy reference.
                //otherwise, declaration of concept is obtained from ownerInstance of
                //result fact document
                if (instance.getTaxonomySet() == derivedFact.getOwnerInstance().getTaxonomySet()) {
                    mainConcept = derivedFact.getElementDecl();
                } else {
                    mainConcept = getResultConceptElementDeclFromTaxonomy(variableSet, instance.getTaxonomySet(), derivedFact.getElementDecl().getNamespace(), derivedFact.getElementDecl().getName(),
                            context.isUnderValidation(), errorReporter, resInfo);
                    if (mainConcept == null)
                    {
                        return null;
                    }
                }
            }
        }

        //seek the "uncovered" in sourceVariables for exceptional handling 
        if (mainConcept == null && FormulaConstants.UNCOVERED_QNAME.equals(formulaQName)) {
            varFact = getSAVFact(variableSet, formulaQName, variableMap, variableResources, 1, null, errorReporter, resInfo);
            if (varFact == null) {
                return null;
            }
            //if taxonomy reference of source item is the same to the taxonomy reference of output instance, obtain
            //an element declaration of a result concept from the taxonomy reference.
            //otherwise, declaration of concept is obtained from ownerInstance of
            //result fact document
            if (instance.getTaxonomySet() == varFact.getOwnerInstance().getTaxonomySet()) {
                mainConcept = varFact.getElementDecl();
            } else {
                mainConcept = getResultConceptElementDeclFromTaxonomy(variableSet, instance.getTaxonomySet(), varFact.getElementDecl().getNamespace(), varFact.getElementDecl().getName(),
                        context.isUnderValidation(), errorReporter, resInfo);
                if (mainConcept == null)
                {
                    return null;
                }
            }
        }

        // Reached when there is no concept rule, no derived fact, and the source is not uncovered.
        if (mainConcept == null) {

            //error message - The concept value of the result fact can not be obtained.
            errorReporter.error(new FormulaLinkEvaluateException(109,
                    new Object[] { FormulaUtils.getResourceLocLabel(variableSet) },
                    new Object[] { resInfo }));
            return null;
        }
        return mainConcept;
    }//end calcResultConcept

    /**
     * Passes the derived fact to the result handler together with its formula context. Returns
     * null, and reports nothing, when no handler is set, in validation-only mode, or under
     * validation unless the properties ask for facts there.
     */
    protected static EvaluationContext reportDerivedFact(FLVariableSet variableSet,
            UserElement derivedFact, VariableMap variableMap,
            VariableMap guideMap, OutputInstance outputInstance, FormulaEvalContext context) throws XPathException, FormulaLinkEvaluateException {
        // if no handlers for result facts are specified through ResultReporter
        // the derived fact is not reported.
        if (context.getResultReporter().getResultHandler() == null) {
            return null;
        }
        // no facts are reported in validation-only mode, nor under validation unless requested
        if (context.isValidationOnly()
                || (context.isUnderValidation()
                && !context.getProperties().isOutputFormulaFactsUnderAssertion())) {
            return null;
        }
        ResourceInformationImpl resInfoImpl;
        FormulaContext formulaCtx;
        FormulaContextImpl formulaCtxImpl;
        InstanceResource[] instanceResources;
        InstanceResourceInformation instanceResource = null;
        // The resource info returned for the variable set must be the implementation type matching
        // isTuple, or the casts below fail.
        boolean isTuple = variableSet instanceof FLTuple;
        resInfoImpl = context.getStaticContext().makeResourceInfo(variableSet);
        //obtain a formula context
        if (isTuple) {
            formulaCtx = FormulaUtils.makeFormulaContext((FormulaTupleResourceInformationImpl) resInfoImpl);
        } else {
            formulaCtx = FormulaUtils.makeFormulaContext((FormulaResourceInformationImpl) resInfoImpl);
        }
        //obtain a evaluation context
        formulaCtxImpl = (FormulaContextImpl)formulaCtx;
        // variableMap must be a VariableSetContext; any other VariableMap fails this cast.
        formulaCtxImpl.setEvaluationContext((VariableSetContext) variableMap, guideMap, context);
        instanceResources = outputInstance.getInstanceResources();
        // Only the first instance resource is described to the handler; when there are none the
        // handler receives null.
        if ((instanceResources != null) && (instanceResources.length > 0)) {
            FLInstance flInstance = instanceResources[0].getInstanceResource();
            instanceResource = (InstanceResourceInformation) context.getStaticContext().makeVariableResourceInfo(flInstance);
        }
        //call ResultReporter.result()
        context.getResultReporter().result(derivedFact, formulaCtx, instanceResource);
        return formulaCtxImpl;
    }

    /**
     * Builds a context with a fresh id that does not clash with others in the instance. Arguments
     * that are not null win; each missing part is filled from sourceContext if it has one. The
     * period is rebuilt inside the target instance and the identifier is recreated from its value
     * and scheme.
     */
    public static Context createContext(Instance instance, Context sourceContext, FLXWandUtils.IDCounter counter,
            Period period, Identifier identifier, DocumentFragment segmentDocFragment, DocumentFragment scenarioDocFragment) {
        Context cx = instance.createContext();
        String contextId = FLXWandUtils.createNonConflictId(instance, counter, null);
        cx.setId(contextId);
        if (sourceContext != null) {
            if (period == null) {
                Period srcPeriod = sourceContext.getPeriod();
                //copy source context period
                if (srcPeriod != null) {
                    period = FLXWandUtils.createCopiedPeriod(srcPeriod, instance);
                }
            }
            //copy source context entity
            Segment segment;
            Scenario scenario;
            ContextEntity sourceEntity = sourceContext.getEntity();
            if (sourceEntity != null) {
                if (identifier == null) {
                    Identifier identifierTmp = sourceEntity.getIdentifier();
                    if (identifierTmp != null) {
                        identifier = instance.createIdentifier(identifierTmp.getValue(),
                                identifierTmp.getScheme());
                    }
                }
                if (segmentDocFragment == null) {
                    segment = sourceEntity.getSegment();
                    if (segment != null) {
                        segmentDocFragment = segment.getSegmentElements();
                    }
                }
            }
            // The scenario is read from the context, not the entity, so it is filled even when the
            // source context has no entity.
            if (scenarioDocFragment == null) {
                scenario = sourceContext.getScenario();
                if (scenario != null) {
                    scenarioDocFragment = scenario.getScenarioElements();
                }
            }
        }
        setContext(instance, cx, period, identifier, segmentDocFragment, scenarioDocFragment);
        return cx;
    }

    /**
     * A null argument leaves that part of cx untouched, while an empty fragment removes the
     * segment or scenario. An entity is created only when an identifier or a non-empty segment has
     * to be stored.
     */
    private static void setContext(Instance instance, Context cx, Period period,
            Identifier identifier, DocumentFragment segmentDocFragment, DocumentFragment scenarioDocFragment) {
        
        if (period != null) {
            cx.setPeriod(period);
        }
        if (identifier != null || segmentDocFragment != null) {
            ContextEntity entity = cx.getEntity();
            if (identifier != null) {
                if (entity == null) {
                    entity = instance.createContextEntity();
                    cx.setEntity(entity);
                }
                entity.setIdentifier(identifier);
            }
            if (segmentDocFragment != null) {
                if (FLXWandUtils.isEmptyFragment(segmentDocFragment)) {
                    // An empty segment with no entity needs no action, and no entity is created
                    // just to hold nothing.
                    if (entity != null) {
                        entity.setSegment(null);
                    }
                } else {
                    if (entity == null) {
                        entity = instance.createContextEntity();
                        cx.setEntity(entity);
                    }
                    Segment segment = entity.getSegment();
                    if (segment == null) {
                        segment = instance.createSegment();
                        entity.setSegment(segment);
                    }
                    segment.setSegmentElements(segmentDocFragment);
                }
            }
        }
        if (scenarioDocFragment != null) {
            if (FLXWandUtils.isEmptyFragment(scenarioDocFragment)) {
                cx.setScenario(null);
            } else {
                Scenario scenario = cx.getScenario();
                if (scenario == null) {
                    scenario = instance.createScenario();
                    cx.setScenario(scenario);
                }
                scenario.setScenarioElements(scenarioDocFragment);
            }
        }
    }
  
    /**
     * Appends measure names to the caller's lists without clearing them, so several units can be
     * collected into one pair of lists. Divide puts numerator measures in nList and denominator
     * measures in dList. Multiply fills nList only. Any other unit type adds nothing.
     */
    private static void addMeasure(Unit unit, ArrayList nList, ArrayList dList) {
        QName name;
        MeasureList measureList = null;
        Divide divide = null;
        Multiply multiply = null;
        Measure measure;
        if (unit.getUnitType() == 2) {
            //Divide
            divide = (Divide) unit;
            measureList = divide.getNumeratorMeasures();
            for (int i=0,len=measureList.size(); i<len; i++) {
                measure = measureList.get(i);
                name = new QName(measure.getNamespaceURI(), measure.getLocalName());
                nList.add(name);
            }
            measureList = divide.getDenominatorMeasures();
            for (int i=0,len=measureList.size(); i<len; i++) {
                measure = measureList.get(i);
                name = new QName(measure.getNamespaceURI(), measure.getLocalName());
                dList.add(name);
            }
        } else 
        if (unit.getUnitType() == 1) {
            //Multiply
            multiply = (Multiply) unit;
            measureList = multiply.getMeasures();
            for (int i=0,len=measureList.size(); i<len; i++) {
                measure = measureList.get(i);
                name = new QName(measure.getNamespaceURI(), measure.getLocalName());
                nList.add(name);
            }
        } 
    }
    
    /**
     * Like getSAVFact, but a fact that is not an Item counts as absent and reports the
     * undefined-source error.
     */
    private static Item getSAVItem(FLFormula variableSet, QName qName,
            VariableMap variableMap, EVVariableResource[] variableResources,
            int aspectRuleType, QName member, ErrorReporter errorReporter,FormulaResourceInformation ref) throws FormulaLinkEvaluateException {
        return (Item)getSAVItemImpl(variableSet, qName, variableMap, variableResources, 
            aspectRuleType, member, true, true, errorReporter, ref);
    }

    /**
     * Same as getSAVItem, but no error is reported when nothing is found; the caller just gets
     * null.
     */
    private static Item getSAVItemWithoutUndefinedSAVError(FLFormula variableSet, QName qName,
            VariableMap variableMap, EVVariableResource[] variableResources,
            int aspectRuleType, QName member, ErrorReporter errorReporter,FormulaResourceInformation ref) throws FormulaLinkEvaluateException {
        return (Item)getSAVItemImpl(variableSet, qName, variableMap, variableResources, 
            aspectRuleType, member, false, true, errorReporter, ref);
    }

    /**
     * Accepts any fact type and reports the undefined-source error when nothing is found.
     */
    protected static UserElement getSAVFact(FLVariableSet variableSet, QName qName,
            VariableMap variableMap, EVVariableResource[] variableResources,
            int aspectRuleType, QName member, ErrorReporter errorReporter, ResourceInformation ref) throws FormulaLinkEvaluateException {
        return getSAVItemImpl(variableSet, qName, variableMap, variableResources,
            aspectRuleType, member, true, false, errorReporter, ref);
    }

    /**
     * For the uncovered QName, the first variable of type 0 in array order that has a bound fact
     * wins. With aspectRuleType -1 any such variable qualifies; otherwise the variable must not
     * cover that aspect and member. Any other non-null name is looked up directly and checked
     * first.
     */
    private static UserElement getSAVItemImpl(FLVariableSet variableSet, QName qName,
            VariableMap variableMap, EVVariableResource[] variableResources,
            int aspectRuleType, QName member, boolean reportUndefinedError, boolean onlyItem,
            ErrorReporter errorReporter, ResourceInformation ref) throws FormulaLinkEvaluateException {
        UserElement usrElem = null;
        EVVariableResource varRes;
        boolean contains = false;
        if (FormulaConstants.UNCOVERED_QNAME.equals(qName)) {
            for (int j=0,len=variableResources.length; j<len; j++) {
                if (variableResources[j].getVariableType() != 0) continue;
                if (!(aspectRuleType != -1 && variableResources[j].getAspectInfo().isCovered(aspectRuleType, member)))  {
                    usrElem = XPath2Utils.variant2fact(variableMap.getValue(variableResources[j].getName()));
                    if (usrElem != null) {
                        break;//for
                    }
                }
            }
        } else 
        if (qName != null) {
            varRes = variableMap.getVariable(qName);
            contains = false;
            // A name that has no resource but is known to the scope context skips both checks.
            // Otherwise the nonexistence check runs before the sequence check, and the first error
            // reported ends the lookup with null.
            if (varRes == null) {
                if (variableMap instanceof VariablesScopeContext) {
                    VariablesScopeContext vsc = (VariablesScopeContext)variableMap;
                    contains = vsc.contains(qName);
                }
            }
            if (!contains) {
                FormulaLinkEvaluateException fe;
                fe = checkNonexistentSourceVariable(variableSet, varRes, aspectRuleType, member, qName, ref);
                if (fe != null) {
                    errorReporter.error(fe);
                    return null;
                }
                fe = checkSequenceSAVConflicts(variableSet, varRes, aspectRuleType, member, qName, ref);
                if (fe != null) {
                    errorReporter.error(fe);
                    return null;
                }
            }
            usrElem = XPath2Utils.variant2fact(variableMap.getValue(qName));
        }
        // When onlyItem is set, a fact that is not an Item is treated as not found, which can then
        // trigger the undefined-source error below.
        if (onlyItem && usrElem != null && !(usrElem instanceof Item)) {
            usrElem = null;
        }
        if (usrElem == null && reportUndefinedError) {
            reportErrorUndefinedSAV(variableSet, aspectRuleType, member, errorReporter,ref);
        }
        return usrElem;
    }

    /**
     * When member is null, its namespace and local name are passed on as null.
     */
    protected static void reportErrorUndefinedSAV(FLVariableSet variableSet,
            int aspectRuleType, QName member, ErrorReporter errorReporter,ResourceInformation ref) throws FormulaLinkEvaluateException {
        String aspectName = AspectInfo.getAspectTypeString(aspectRuleType, member);
        String errMsg = MessageCreator.getMessage("undefinedSAV", new Object[] {aspectName, FormulaUtils.getResourceLocLabel(variableSet)});
        String aspectRuleTypeStr = AspectInfo.getAspectRuleTypeString(aspectRuleType);
        String nstr = null;
        String lstr = null;
        if (member != null) {
            nstr = member.getNamespaceURI();
            lstr = member.getLocalName();
        }
        errorReporter.error(new FormulaLinkEvaluateException(118, 
                new Object[] { errMsg },
                new Object[] { aspectRuleTypeStr, nstr, lstr, ref }));
    }
        
    /**
     * Returns true as soon as any divide-by or multiply-by rule has a measure or source, or, when
     * concept is not null, as soon as any rule exists at all. With both lists empty it returns
     * false, whatever the concept.
     */
    private static boolean hasChildUnitInfo(FLAspectUnit unit, QName concept) {
        FLUnitRuleList unitList = unit.getDivideByList();
        FLUnitRule unitRule;
        QName rsc;
        int i;
            
        for (i=0; i<unitList.size(); i++) {
            unitRule = unitList.get(i);
            rsc = unitRule.getMeasure();
            if (rsc != null) {
                return true;
            }
            rsc = unitRule.getSource();
            if (rsc != null) {
                return true;
            }
            if (concept != null) {
                return true;
            }
        }
        unitList = unit.getMultiplyByList();
        for (i=0; i<unitList.size(); i++) {
            unitRule = unitList.get(i);
            rsc = unitRule.getMeasure();
            if (rsc != null) {
                return true;
            }
            rsc = unitRule.getSource();
            if (rsc != null) {
                return true;
            }
            if (concept != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only aspect type 0 is examined; for it the result is true exactly when the fragment has
     * dimension elements. Every other type gives false.
     */
    private static boolean hasOtherAspectValueInOcc(int aspectType, DocumentFragment segmentOrScenario) {
        if (0 == aspectType) {
            Element[] dimElems = FLXWandUtils.getDimensionElements(segmentOrScenario);
            if (dimElems != null && dimElems.length > 0) {
                return true;
            }
        }
        return false;
    }

    private static void applyDefaultOccDimAspectValues(Instance instance, DocumentFragment segmentOrScenario, List<ElementDecl> dimList, Set<QName> dimsInProduce, Map<QName, DomainMemberElement> dimDefaultMap) {
        //If the same dimension to the dimension of default is exist
        //in segmentOrScenario, the dimension element of the dimension is
        //replaced.
        //The dimension of defaults which dimensions are not exist
        //in segmentOrScenario are added.
        //A sequence of the dimensions in segmentOrScenario must not be changed and
        //The dimensions which are added should be added at the end of dimensions.
        //
        Map<QName, Element> dims = new HashMap<QName, Element>();
        Element[] dimElems;
        org.w3c.dom.Node importedDimension;
        Element oldDimension;
        QName dim;
        DomainMemberElement dme;

        // Prefixes declared in the instance are needed to turn the dimension elements' prefixed
        // names into QNames.
        HashMap<String, String> hm = new HashMap<String, String>();
        FLXWandUtils.addPrefixMap(instance, hm);
        dimElems = FLXWandUtils.getDimensionElements(segmentOrScenario);
        // Dimension elements whose QName cannot be resolved are left out of dims, so a default for
        // such a dimension is appended rather than replacing them.
        for (int i=0; i<dimElems.length; i++) {
            QName qn = FLXWandUtils.getDimItemQName(dimElems[i], hm);
            if (qn != null) {
                dims.put(qn, dimElems[i]);
            }
        }
        // Dimensions in dimsInProduce keep their value from the fragment and get no default.
        // Defaults not already present are appended in the iteration order of dimDefaultMap.
        for (Map.Entry<QName, DomainMemberElement> entry : dimDefaultMap.entrySet()) {
            dim = entry.getKey();
            if (dimsInProduce != null && dimsInProduce.contains(dim)) {
                continue;
            }
            dme = entry.getValue();
            // A deep import is needed because the default element belongs to another document and
            // cannot be inserted directly.
            importedDimension = segmentOrScenario.getOwnerDocument().importNode(dme.getElement(), true);
            oldDimension = dims.get(dim);
            if (oldDimension != null) {
                // Inserting before and then removing keeps the replaced dimension at its original
                // position.
                segmentOrScenario.insertBefore(importedDimension, oldDimension);
                segmentOrScenario.removeChild(oldDimension);
            } else {
                segmentOrScenario.appendChild(importedDimension);
            }
            // dimList gets the declaration of every default applied, whether it replaced a
            // dimension or was appended.
            dimList.add(dme.getDimensionItemDecl());
        }
    }
    
    /**
     * A null array is a no-op. Each element is deep-imported, so the source elements stay in their
     * own document.
     */
    private static void importAppendElement(DocumentFragment parent, Element[] nodes) {
        if (nodes == null) return;
        for (Element elem: nodes) {
            parent.appendChild(parent.getOwnerDocument().importNode(elem, true));
        }
    }

    /**
     *
     * @param variableSet a variable set on which error should be reported
     * @param taxonomySet a taxonomy
     * @param namespace a namespace of element to be found
     * @param localPart a local name
     * @param underValidation a flag for underValidation
     * @param errorReporter an error reporter
     * @param resourceInfo a resource information
     * @return a result concept element decl or null
     * @throws com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException if the error reporter throws it.
     */
    protected static ElementDecl getResultConceptElementDeclFromTaxonomy(FLVariableSet variableSet,
            TaxonomySet taxonomySet, String namespace, String localPart, boolean underValidation, 
            ErrorReporter errorReporter, ResourceInformation resourceInfo)
         throws FormulaLinkEvaluateException {
        ElementDecl elem = null;
        // A null namespace skips the lookup and the concept is reported as undefined.
        if (namespace != null) {
            elem = taxonomySet.getElementDecl(namespace, localPart);
        }
        if (elem == null)
        {
            String name = FLXWandUtils.qname2String(namespace, localPart);
            String msg = null;
            // The message key depends on underValidation, so the text can show whether the concept
            // was looked up in the input DTS.
            if (!underValidation) {
                msg = MessageCreator.getMessage("FL_UndefinedResultConcept", new Object[] { name, FormulaUtils.getResourceLocLabel(variableSet)});
            } else {
                msg = MessageCreator.getMessage("FL_UndefinedResultConceptInInputDTS", new Object[] { name, FormulaUtils.getResourceLocLabel(variableSet)});
            }
            InvalidFormulaException fe = new InvalidFormulaException(1411, new Object[] {msg},
                     new Object[] {namespace, localPart, resourceInfo});
            errorReporter.error(new FormulaLinkEvaluateException(
                        1005, new Object[] { fe.getDescription() }, new Object[] { fe }));
            return null;
        }
        return elem;
    }
}
