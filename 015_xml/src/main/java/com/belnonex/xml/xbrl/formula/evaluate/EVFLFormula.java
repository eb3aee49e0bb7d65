/*
 * Checks, prepares and runs a formula resource that turns each bound set of variables into one
 * output fact. staticAnalysis checks the formula's source and aspect rules against its variable
 * set and the input taxonomy; it reports any failure through the ErrorReporter and returns false.
 * initialize parses every XPath and QName expression in the value, accuracy and aspect rules into
 * an FLFormulaParsedInfo, which it stores on the ParsedResourceInfo. evaluate reads that parsed
 * information back from the static context and skips a formula whose recorded static result is not
 * true. For each binding it resolves the concept, entity identifier, period, segment and scenario
 * content, unit and dimensions, then writes a context, a unit and an item into the output
 * instance. Contexts and units copied from input facts are reused through the output instance's
 * input-object map and through s-equal lookups, so each binding after the first can share objects
 * already written.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.InstanceResourceInformation;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionLinkroleInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceResource;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.evaluate.ConsistencyFormulaOutput;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicFloatValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * static analysis and evaluation for formula:formula
 */
public class EVFLFormula
{
    /**
     * segment/scenario OCC aspect types looked up for an uncovered source in the dimensional aspect model
     */
    private static final int [] nonDimensionalOccTypes = {7, 5};
    /**
     * segment/scenario OCC aspect types looked up for an uncovered source in the non-dimensional aspect model
     */
    private static final int [] dimensionalOccTypes = {6, 4};
    
    /**
     * do static analysis
     * @param staticContext 
     * @param reporter 
     * @param dimTaxonomy 
     * @param formula formula element
     * @param formulaRes resource information of formula
     * @param dimensionalFormula true if dimension rules are checked against the taxonomy
     * @return true if formula passed static analysis
     * @throws FormulaLinkLoadException when fatal error
     */
    public static boolean staticAnalysis(
        FormulaStaticContext staticContext, 
        ErrorReporter reporter, 
        DimensionalTaxonomy dimTaxonomy, 
        FLFormula formula, 
        FormulaResourceInformation formulaRes, 
        boolean dimensionalFormula) 
            throws FormulaLinkLoadException
    {
        // Concept declarations named by the concept rule or selected by the source variable are
        // looked up in this input taxonomy set; they feed the numeric-unit and period consistency
        // checks at the end of the method.
        TaxonomySet inputTaxonomySet = dimTaxonomy.getTaxonomySet();
        
        try {
            // The static context prepares this formula first, so that the variable-set resource
            // read on the next lines exists for it.
            staticContext.initializeWhereNeeded(formula);

            // get variable set resource information
            VariableSetResourceInformation varSetRes = staticContext.getVariableSetResource(formula);
            // do static analysis for variable set
            if (! varSetRes.staticInitialize(staticContext, reporter)) {
                // detected static err in variable set
                return false;
            }

            // prepare formula specific info
            Set referedGlobalParamNames = new HashSet();
            // The set is handed to the static context before it is filled; the variable set's
            // names and the names from setGlobalParamNameFromCFI are added to it afterwards, and
            // evaluate later reads the used names back through getUsedGlobalVarNameSet.
            staticContext.setUsedGlobalVarNameSet(formula, referedGlobalParamNames);
            // adds dependent global param from variable-set
            referedGlobalParamNames.addAll(varSetRes.getReferedGlobalParaNames());

            // Implicit filtering decides whether the uncovered QName may stand as a source, the
            // ordered variables are used to resolve source names, and the aspect model type picks
            // the occ codes and whether dimension rules are allowed.
            boolean implicitFiltering = varSetRes.isImplicitFiltering();
            EVVariableResource[] variables = varSetRes.getVariableOrderedList();
            int varSetAspectModelType = varSetRes.getAspectModelType();

            // check unresolved variable dependency
            QName unresolveDependVarName = FormulaUtils.getUnresolveDependencyVarName(
                formula, variables, referedGlobalParamNames, staticContext);

            // A non-null name marks a variable dependency that could not be resolved; the evaluate
            // exception thrown here is caught at the end of this method, wrapped as a load
            // exception and reported, and the method then returns false.
            if (unresolveDependVarName != null) {
                // The message takes the unresolved name first and then the formula's location
                // label.
                Object [] params = new Object [2];
                params[0] = unresolveDependVarName.toString();
                params[1] = FormulaUtils.getResourceLocLabel(formula);
                
                String msg = MessageCreator.getMessage("unresolvedDependency", params);
                
                // Code 208 carries the namespace and local name of the missing dependency, the
                // definition locator id and the owning linkbase's system id, so the report can
                // point at the formula.
                throw new FormulaLinkEvaluateException(208, new Object [] { msg }, 
                        new Object [] { unresolveDependVarName.getNamespaceURI(), 
                            unresolveDependVarName.getLocalName(), 
                            formula.getDefinitionLocatorId(), formula.getOwnerLinkbase().getSystemId() });
            }
            // check existence of custom function signature
            QName unknownFuncName = FormulaUtils.getUnknownFuncName(formula, staticContext);
            // A custom function with no known signature fails the same way, with code 204 and the
            // function's namespace and local name.
            if (unknownFuncName != null) {
                Object [] params = new Object [2];
                params[0] = unknownFuncName.toString();
                params[1] = FormulaUtils.getResourceLocLabel(formula);

                String msg = MessageCreator.getMessage("noCustomFunctionSignature", params);

                throw new FormulaLinkEvaluateException(204, new Object [] { msg }, 
                    new Object [] { unknownFuncName.getNamespaceURI(), 
                        unknownFuncName.getLocalName(), 
                        formula.getDefinitionLocatorId(), 
                        formula.getOwnerLinkbase().getSystemId() });
            }
            // setGlobalParamNameFromCFI adds more global parameter names to the same set that was
            // registered with the static context above.
            FormulaUtils.setGlobalParamNameFromCFI(formula, referedGlobalParamNames, staticContext);
            
            // A null formula source means there is no default source, so every aspect must take
            // its value from its own rule or from a source set on the rule or its group.
            QName sourcePara = formula.getSource();

            if (sourcePara != null) {
                // The uncovered QName stands for "any variable that leaves this aspect uncovered"
                // and is legal only when the variable set uses implicit filtering.
                if (FormulaConstants.UNCOVERED_QNAME.equals(sourcePara)) {
                    // uncovered source requires implicit filtering
                    if (! implicitFiltering) {
                        // Error 104 reports "formula source" as the place where the uncovered
                        // QName was used.
                        String wordFormulaSource = "formula source";
                        Object [] params = new Object [2];
                        params[0] = wordFormulaSource;
                        params[1] = FormulaUtils.getResourceLocLabel(formula);

                        String msg = MessageCreator.getMessage("illegalUseOfUncoveredQName", params);

                        throw new FormulaLinkLoadException(104, 
                            new Object [] { msg }, 
                            new Object [] { null, null, null, formulaRes });
                    }

                    // The parsed QName is replaced by the shared constant it already equals.
                    sourcePara = FormulaConstants.UNCOVERED_QNAME;
                }
                else {
                    // get source variable
                    EVVariableResource sourceVarRes = FormulaUtils.getVariableResource(sourcePara, variables);
                    // A type-0 source bound as a sequence is rejected with code 103; because this
                    // test comes before the existence test, such a variable gets 103 rather than
                    // 116.
                    if (sourceVarRes != null && sourceVarRes.getVariableType() == 0 
                        && sourceVarRes.isBindAsSequence()) {
                        String msg = MessageCreator.getMessage("defaultAspectValueConflicts", 
                            new Object [] {
                                sourcePara.toString(), 
                                FormulaUtils.getResourceLocLabel(formula)});

                        throw new FormulaLinkLoadException(103, 
                            new Object [] { msg }, 
                            new Object [] { sourcePara.getNamespaceURI(), sourcePara.getLocalName(), formulaRes });
                    }
                    // The source must name a variable of type 0 in this set; a missing name or any
                    // other variable type raises code 116.
                    if (sourceVarRes == null || sourceVarRes.getVariableType() != 0) {
                        Object [] params = new Object [3];
                        params[0] = "formula source"; 
                        params[1] = sourcePara.toString();
                        params[2] = FormulaUtils.getResourceLocLabel(formula);

                        String msg = MessageCreator.getMessage("nonexistentSourceVariable", params);

                        throw new FormulaLinkLoadException(116, new Object [] { msg }, 
                            new Object [] { null, null, null, sourcePara.getNamespaceURI(), sourcePara.getLocalName(), formulaRes });
                    }
                    // A source variable that declares a fallback value is rejected with code 101,
                    // since a source has to supply a bound fact.
                    if (sourceVarRes.getFallback() != null) {
                        String wordFormulaSource = "formula source";
                        Object [] params = new Object [3];
                        params[0] = sourceVarRes.getName().toString();
                        params[1] = wordFormulaSource;
                        params[2] = FormulaUtils.getResourceLocLabel(formula);
                        
                        String msg = MessageCreator.getMessage("bindEmptySourceVariable", params);
                        
                        throw new FormulaLinkLoadException(101, new Object [] { msg }, 
                            new Object [] { sourceVarRes.getName().getNamespaceURI(), 
                                     sourceVarRes.getName().getLocalName(), formulaRes });
                    }
                }
            }
            
            // check duplicated/omitted or conflicting definition of aspect rules
            FLAspectConcept conceptAspect = null;
            // Each of these holds the first rule seen for its aspect: a second rule of the same
            // aspect raises code 102, and after the loop a null with no formula source means the
            // aspect has no value at all.
            FLAspectEntityIdentifier entityIdentifierAspect = null;
            FLAspectPeriod periodAspectRule = null;
            FLAspectUnit unitAspect = null;
            
            // Set only when the concept rule names a constant QName with a namespace that the
            // input taxonomy declares; it then takes priority over the concepts selected by the
            // source variable in the consistency checks.
            ElementDecl selectedElement = null;
            // True when the concept comes from a QName expression, whose result is unknown until
            // evaluation; the unit and period consistency checks below are then skipped.
            boolean qnameExprSpecifiedConcept = false;
            // Starts as the formula source and becomes the concept rule's effective source, so the
            // concepts the source variable can select are found through the source that actually
            // supplies the concept.
            QName sourceQName = sourcePara;                     // source filtering of concept rule

            // The first occ rule seen for the segment and for the scenario; later occ rules for
            // the same target skip the variable check.
            FLAspectOcc segmentOccRule = null;
            FLAspectOcc scenarioOccRule = null;

            // Aspect rules are grouped: each group may carry its own source, and each rule inside
            // it may override that source again.
            FLAspectsList aspectsList = formula.getAspectsList();
            int aspectsSize = aspectsList.size();

            // Every rule of every group is checked, in document order, against the source that
            // applies to it.
            for (int i = 0; i < aspectsSize; i++) {
                FLAspects aspects = aspectsList.get(i);
                QName sourcePara2 = aspects.getSource();
                FLAspectList aspectList = aspects.getAspectList();
                    
                int aspectListSize = aspectList.size();
                for (int j = 0; j < aspectListSize; j++) {
                    FLAspect aspect = aspectList.get(j);

                    short type = aspect.getAspectRuleType();
                    QName sourcePara3 = aspect.getSource();
                    // Precedence is rule source, then group source, then formula source; for
                    // example formula source $a, group source $b and no rule source give $b.
                    QName sourceFiltering = sourcePara;
                    if (sourcePara3 != null) {
                        sourceFiltering = sourcePara3;
                    }
                    else if (sourcePara2 != null) {
                        sourceFiltering = sourcePara2;
                    }

                    // The case numbers are the rule types named in the case comments; any type not
                    // listed passes without checks.
                    switch (type) {
                    case 0: {
                        // concept aspect
                        if (conceptAspect != null) {
                            Object [] params = new Object [2];
                            String aspectType = "concept";
                            params[0] = FormulaUtils.getResourceLocLabel(formula);
                            params[1] = aspectType;

                            String msg = MessageCreator.getMessage("conflictingAspectRulesPlural", params);

                            throw new FormulaLinkLoadException(102, new Object [] { msg }, 
                                new Object [] { aspectType, formulaRes });
                        }
                        conceptAspect = (FLAspectConcept)aspect;
                        // The concept's own effective source replaces the formula source for the
                        // later lookup of selectable concepts.
                        sourceQName = sourceFiltering;

                        // Code 1 is the aspect code the concept rule passes; checkAspectVariable
                        // only acts when a source applies and then checks the variable exists, is
                        // not a covering sequence and has no fallback.
                        checkAspectVariable(formula, 
                            1, null, implicitFiltering, sourceFiltering, variables, formulaRes);
                            
                        // check QName expression and specified concept
                        FLQNameInfo conceptQNameInfo = conceptAspect.getQNameInfo();
                        QName conceptQName = null;
                        String qnameExpr = null;
                        if (conceptQNameInfo != null) {
                            // Info type 0 is handled as a constant QName; any other info type is
                            // handled as an expression whose text is kept.
                            if (conceptQNameInfo.getInfoType() == 0) {
                                // uses constant QName
                                conceptQName = ((FLQNameType)conceptQNameInfo).getQName();
                            } 
                            else {
                                // uses QName expression
                                qnameExpr = ((FLQNameExpression)conceptQNameInfo).getExpression();
                                qnameExprSpecifiedConcept = true;
                            }
                        }
                                
                        if (conceptQName != null) {
                            String nsUri = conceptQName.getNamespaceURI();
                            String localName = conceptQName.getLocalName();
                            // With a null namespace no lookup is made, so selectedElement stays
                            // null and the consistency checks fall back to the concepts reachable
                            // from the source.
                            if (nsUri != null) {
                                selectedElement = inputTaxonomySet.getElementDecl(nsUri, localName);
                            }
                        }
                        // The concept needs a constant QName, an expression or a source to read it
                        // from; with none of the three the formula fails with code 105.
                        if (qnameExpr == null && conceptQName == null && sourceFiltering == null) {
                            throw new FormulaLinkLoadException(105, 
                                new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                                new Object [] { formulaRes });
                        }

                        break;
                    }

                    case 1: {
                        // entity identifier aspect
                        if (entityIdentifierAspect != null) {
                            Object [] params = new Object [2];
                            String aspectType = "entity identifier";
                            params[0] = FormulaUtils.getResourceLocLabel(formula);
                            params[1] = aspectType;

                            String msg = MessageCreator.getMessage("conflictingAspectRulesPlural", params);

                            throw new FormulaLinkLoadException(102, new Object [] { msg }, 
                                new Object [] { aspectType, formulaRes });
                        }
                        // The first entity identifier rule is kept; a second one already raised
                        // code 102 above.
                        entityIdentifierAspect = (FLAspectEntityIdentifier)aspect;
                                
                        // Code 2 is the aspect code passed for the entity identifier rule.
                        checkAspectVariable(formula, 
                            2, null, implicitFiltering, sourceFiltering, variables, formulaRes);

                        String idScheme = entityIdentifierAspect.getScheme();
                        String idValue = entityIdentifierAspect.getValue(); 
                        // Both scheme and value must be given unless a source supplies the missing
                        // part; for example a scheme with no value and no source raises code 106.
                        if ((idScheme == null || idValue == null) && sourceFiltering == null) {
                            throw new FormulaLinkLoadException(106, 
                                new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                                new Object [] { formulaRes });
                        }
                                
                        break;
                    }

                    case 2: {
                        // period aspect
                        if (periodAspectRule != null) {
                            Object [] params = new Object [2];
                            String aspectType = "period";
                            params[0] = FormulaUtils.getResourceLocLabel(formula);
                            params[1] = aspectType;

                            String msg = MessageCreator.getMessage("conflictingAspectRulesPlural", params);

                            throw new FormulaLinkLoadException(102, new Object [] { msg }, 
                                new Object [] { aspectType, formulaRes });
                        }
                        // The first period rule is kept; a second one raised code 102 above.
                        periodAspectRule = (FLAspectPeriod)aspect;
                                
                        // Code 3 is the aspect code passed for the period rule.
                        checkAspectVariable(formula, 
                            3, null, implicitFiltering, sourceFiltering, variables, formulaRes);
                         
                        FLPeriodRule periodRule = periodAspectRule.getPeriodRule();
                        // A period aspect with no inner rule takes the whole period from its
                        // source, so a missing source raises code 107; the break skips the
                        // per-type checks.
                        if (periodRule == null) {
                            if (sourceFiltering == null) {
                                throw new FormulaLinkLoadException(107, 
                                    new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                                    new Object [] { formulaRes });
                            }
                            break;
                        }
                        // Type 0 is checked as a duration and type 2 as an instant; any other
                        // period rule type has nothing to check here.
                        switch (periodRule.getPeriodRuleType()) {
                        case 0:
                            // duration rule
                            FLPeriodRuleDuration durationRule = (FLPeriodRuleDuration)periodRule;
                            String periodStart = durationRule.getStart();
                            String periodEnd = durationRule.getEnd();
                            // A duration needs both start and end unless a source can supply them;
                            // for example a start with no end and no source raises code 107.
                            if ((periodStart == null || periodEnd == null) && sourceFiltering == null) {
                                throw new FormulaLinkLoadException(107, 
                                    new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                                    new Object [] { formulaRes });
                            }
                            break;
                                    
                        case 2:
                            // instant rule
                            FLPeriodRuleInstant instantRule = (FLPeriodRuleInstant)periodRule;
                            String pvalue = instantRule.getValue();
                            // An instant rule needs its value expression unless a source supplies
                            // the date.
                            if (pvalue == null && sourceFiltering == null) {
                                throw new FormulaLinkLoadException(107, 
                                    new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                                    new Object [] { formulaRes });
                            }
                            break;

                        default:
                            break;
                        }

                        break;
                    }

                    case 3: {
                        // occ rule
                        FLAspectOcc occAspect = (FLAspectOcc)aspect;

                        // The occ attribute selects segment or scenario; without it the rule
                        // cannot be placed and fails with code 1001 and no resource details.
                        String occSpecifiedValue = occAspect.getOcc();
                        if (occSpecifiedValue == null) {
                            Object [] params = new Object [1];
                            params[0] = FormulaUtils.getResourceLocLabel(formula);

                            String msg = MessageCreator.getMessage("FL_InvalidOccRuleOcc", params);
                            
                            throw new FormulaLinkLoadException(1001, new Object [] { msg }, null);
                        }
                        // Any occ value other than "segment" is handled as scenario.
                        boolean segmentOcc = "segment".equals(occSpecifiedValue);

                        // Only the first occ rule for each target gets a variable check; later
                        // ones for the same target pass unchecked.
                        if ((segmentOcc && segmentOccRule != null) || 
                            (!segmentOcc && scenarioOccRule != null)) {
                            // only the first occ rule of segment/scenario is checked
                            break;
                        }
                        if (segmentOcc) {
                            segmentOccRule = occAspect;
                        }
                        else {
                            scenarioOccRule = occAspect;
                        }
                        
                        // The occ aspect code depends on the aspect model: segment 4 and scenario
                        // 6 normally, segment 5 and scenario 7 when the model type is 0.
                        int occType = segmentOcc ? 4 : 6;
                        if (varSetAspectModelType == 0) {
                            occType = segmentOcc ? 5 : 7;
                        }
                        checkAspectVariable(formula, 
                            occType, null, implicitFiltering, sourceFiltering, variables, formulaRes);

                        break;
                    }

                    case 4: {
                        // unit aspect
                        String aspectWord = "unit";
                        // A second unit rule conflicts with the first and raises code 102 with the
                        // word "unit".
                        if (unitAspect != null) {
                            Object [] params = new Object [2];
                            params[0] = FormulaUtils.getResourceLocLabel(formula);
                            params[1] = aspectWord;

                            String msg = MessageCreator.getMessage("conflictingAspectRulesPlural", params);

                            throw new FormulaLinkLoadException(102, new Object [] { msg }, 
                                new Object [] { aspectWord, formulaRes });
                        }

                        unitAspect = (FLAspectUnit)aspect;

                        // Code 9 is the aspect code passed for every unit check, including each
                        // divide-by and multiply-by rule below.
                        checkAspectVariable(formula, 
                            9, null, implicitFiltering, sourceFiltering, variables, formulaRes);

                        // The unit rule's argument defaults to true when absent; only an explicit
                        // false turns the flag off.
                        boolean isMonetary = true;
                                
                        BooleanValue unitAspectArg = unitAspect.getArgument();
                        if (unitAspectArg != null && ! unitAspectArg.booleanValue()) {
                            isMonetary = false;
                        }
                                
                        // The unit needs a measure or a source in some divide-by or multiply-by
                        // rule, or else an effective source with the flag left true; for example
                        // no inner rules, a source $v and no argument pass, while the same with a
                        // false argument raises code 113.
                        if (! hasUnitRule(unitAspect, sourceFiltering) && (sourceFiltering == null || ! isMonetary)) {
                            throw new FormulaLinkLoadException(113, 
                                new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                                new Object [] { formulaRes });
                        }
                        // Each divide-by rule's own source, or the inherited one when it has none,
                        // must also name a usable single-fact variable.
                        FLUnitRuleList unitRuleList2 = unitAspect.getDivideByList();
                        int listSize = unitRuleList2.size();
                        for (int k = 0; k < listSize; k++) {
                            // "divide-by" rule
                            QName source = unitRuleList2.get(k).getSource();
                            if (source == null) {
                                source = sourceFiltering;
                            }
                            checkAspectVariable(formula, 
                                9, null, implicitFiltering, source, variables, formulaRes);
                        }
                
                        // Multiply-by rules are checked the same way as divide-by rules.
                        FLUnitRuleList unitRuleList3 = unitAspect.getMultiplyByList();
                        int listSize2 = unitRuleList3.size();
                        for (int k = 0; k < listSize2; k++) {
                            // "multiply-by" rule
                            QName source = unitRuleList3.get(k).getSource();
                            if (source == null) {
                                source = sourceFiltering;
                            }
                            checkAspectVariable(formula, 
                                9, null, implicitFiltering, source, variables, formulaRes);
                        }

                        break;
                    }

                    case 5: {
                        // dimension aspect
                        FLAspectDimension dimensionAspect = (FLAspectDimension)aspect;

                        // Dimension rules are accepted only when the aspect model type is 0; any
                        // other model reports them as unrecognised in a "non-dimensional" model
                        // with code 119.
                        if (varSetAspectModelType != 0) {
                            String aspectWord = "typed dimension";
                            if (0 == dimensionAspect.getDimensionType()) {
                                aspectWord = "explicit dimension";
                            }
                            Object [] params = new Object [3];
                            params[0] = aspectWord;
                            params[1] = "non-dimensional";
                            params[2] = FormulaUtils.getResourceLocLabel(formula);

                            String msg = MessageCreator.getMessage("unrecognisedAspectRule", params);

                            throw new FormulaLinkLoadException(119, 
                                new Object [] { msg }, 
                                new Object [] { "dimension", formulaRes });
                        }
                        QName dimQName = dimensionAspect.getDimension();
                        // A dimension rule without a dimension QName cannot be applied and fails
                        // with code 1001.
                        if (dimQName == null) {
                            Object [] params = new Object [1];
                            params[0] = FormulaUtils.getResourceLocLabel(formula);

                            String msg = MessageCreator.getMessage("FL_OccRuleHasNoDimQName", params);

                            throw new FormulaLinkLoadException(1001, new Object [] { msg }, null);
                        }
                        // Dimension type 0 is handled as an explicit dimension, any other type as
                        // typed.
                        boolean explicitDimension = (0 == dimensionAspect.getDimensionType());

                        // The taxonomy check runs only when the caller asks for dimensional
                        // checking; a misused explicit dimension gives code 121, a typed one 122.
                        if (dimensionalFormula && FormulaUtils.isBadUsageOfDimensionRule(formula, dimTaxonomy, explicitDimension, dimQName)) {  
                            int dimErrCode = explicitDimension ? 121 : 122;

                            Object [] params = new Object [2];
                            params[0] = dimQName.toString();
                            params[1] = FormulaUtils.getResourceLocLabel(formula);

                            String msg = MessageCreator.getMessage("badUsageOfDimension", params);

                            throw new FormulaLinkEvaluateException(dimErrCode, 
                                new Object [] { msg }, 
                                new Object [] { dimQName.getNamespaceURI(), 
                                    dimQName.getLocalName(), formulaRes });
                        }
                        // get dimension member rule
                        boolean missingDimRule = false;
                        // A dimension rule with no member or value rule must take the member from
                        // a source; without one the formula fails with code 126 for explicit and
                        // 125 for typed dimensions.
                        if (explicitDimension) {
                            missingDimRule = 
                                ((FLAspectExplicitDimension)dimensionAspect).getDimensionRule() == null && 
                                sourceFiltering == null;
                        }
                        else {
                            missingDimRule = 
                                ((FLAspectTypedDimension)dimensionAspect).getDimensionRule() == null && 
                                sourceFiltering == null;
                        }
                        if (missingDimRule) {
                            Object [] params = new Object [2];
                            params[0] = dimQName.toString();
                            params[1] = FormulaUtils.getResourceLocLabel(formula);

                            String msg = MessageCreator.getMessage("missingSAVForDimension", params);

                            int dimErrCode = explicitDimension ? 126 : 125;
                            throw new FormulaLinkLoadException(dimErrCode, 
                                new Object [] { msg }, 
                                new Object [] { dimQName.getNamespaceURI(), 
                                    dimQName.getLocalName(), formulaRes });
                        }
                        // Code 8 with the dimension QName lets the sequence check ask whether the
                        // source variable covers that particular dimension.
                        checkAspectVariable(formula, 8, 
                            dimQName, implicitFiltering, sourceFiltering, variables, formulaRes);
                                    
                        break;
                    }

                    default:
                        break;
                    }   // switch (type)
                }   // for (int j...)
            }   // for (int i ...)

            // Only the formula-level source can stand in for a missing concept rule; with neither
            // the formula fails with code 109.
            if (conceptAspect == null && sourcePara == null) {
                throw new FormulaLinkLoadException(109, 
                    new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                    new Object [] { formulaRes });
            }                    
            // The same rule holds for the entity identifier, with code 110.
            if (entityIdentifierAspect == null && sourcePara == null) {
                throw new FormulaLinkLoadException(110, 
                    new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                    new Object [] { formulaRes });
            }                    
            // And for the period, with code 111.
            if (periodAspectRule == null && sourcePara == null) {
                throw new FormulaLinkLoadException(111, 
                    new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                    new Object [] { formulaRes });
            }
                    
            // get concept definitions referenced by concept source filter
            ElementDecl[] targetElements = null;
            // The uncovered source names no single variable, so no selectable concepts are looked
            // up for it.
            if (sourceQName != null && ! FormulaConstants.UNCOVERED_QNAME.equals(sourceQName)) {
                // The concepts that the source variable's filters name explicitly are resolved one
                // by one in the input taxonomy.
                QName [] selectedQNames = FormulaUtils.getExplicitSpecifiedConcept(variables, sourceQName, staticContext);
                if (selectedQNames != null && selectedQNames.length > 0) {
                    targetElements = new ElementDecl [selectedQNames.length];
                    for (int k = 0, listSize = selectedQNames.length; k < listSize; k++) {
                        String nsUri = selectedQNames[k].getNamespaceURI();
                        String localName = selectedQNames[k].getLocalName();
                        // An entry with a null namespace, or one the taxonomy does not declare,
                        // stays null and is skipped by the checks below.
                        if (nsUri != null) {
                            targetElements[k] = inputTaxonomySet.getElementDecl(nsUri, localName);
                        }
                        else {
                            targetElements[k] = null;
                        }
                    }
                }
            }
                    
            // check consistency of unit rule and result concept
            boolean withoutUnitRule = unitAspect == null && sourcePara == null && ! qnameExprSpecifiedConcept;
            boolean withUnitRule = unitAspect != null && ! qnameExprSpecifiedConcept;
            // The check needs some concept to test: the constant concept, or else the concepts
            // selectable from the source.
            if ((withoutUnitRule || withUnitRule) && (selectedElement != null || targetElements != null)) {
                ElementDecl nonNumericElement = null;
                ElementDecl numericElement = null;
                // The constant concept decides alone; otherwise each selectable concept is sorted
                // by type, and the last numeric and last non-numeric one seen are kept.
                if (selectedElement != null) {
                    if (! selectedElement.isNumericItemDecl()) {
                        nonNumericElement = selectedElement;
                    }
                    else {
                        numericElement = selectedElement;
                    }
                }
                else if (targetElements != null) {
                    for (int k = 0, listSize = targetElements.length; k < listSize; k++) {
                        ElementDecl element = targetElements[k];
                        if (element != null) {
                            if (! element.isNumericItemDecl()) {
                                nonNumericElement = element;
                            }
                            else {
                                numericElement = element;
                            }
                        }
                    }
                }
                // A numeric result concept with no unit rule and no source to take a unit from
                // raises code 114.
                if (withoutUnitRule && numericElement != null) {
                    throw new FormulaLinkLoadException(114, 
                        new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                        new Object [] { formulaRes });
                }
                // A unit rule on a non-numeric concept is a conflict, reported as code 102 with
                // the offending concept in the message.
                if (withUnitRule && nonNumericElement != null) {
                    Object [] params = new Object [2];
                    params[0] = nonNumericElement.toString();
                    params[1] = FormulaUtils.getResourceLocLabel(formula);

                    String msg = MessageCreator.getMessage("conflictingAspectRulesUnit", params);

                    throw new FormulaLinkEvaluateException(102, 
                        new Object [] { msg }, 
                        new Object [] { "unit", formulaRes });
                }
            }

            // check consistency of period
            if (periodAspectRule != null && ! qnameExprSpecifiedConcept) {
                // Only a period rule that states its kind can be compared with the concept's
                // period type.
                FLPeriodRule periodRule = periodAspectRule.getPeriodRule();
                if (periodRule != null) {
                    ElementDecl inconsistentElement = null;
                    if (selectedElement != null) {
                        // The constant concept, when known, is the only one tested; otherwise the
                        // first selectable concept whose period type disagrees with the rule is
                        // reported.
                        if (! FormulaUtils.isConsistentPeriod(selectedElement, periodRule)) {
                            inconsistentElement = selectedElement;
                        }
                    }
                    else if (targetElements != null) {
                        for (int k = 0, listSize2 = targetElements.length; k < listSize2; k++) {
                            ElementDecl element = targetElements[k];
                            if (element != null && 
                                ! FormulaUtils.isConsistentPeriod(element, periodRule)) {
                                inconsistentElement = element;
                                break;
                            }
                        }
                    }
                    if (inconsistentElement != null) {
                        Object [] params = new Object [4];
                        // The first message argument is the opposite of the concept's period type:
                        // a "duration" concept gives "instant", any other gives "duration".
                        params[0] = "duration".equals(inconsistentElement.getPeriodType()) ? "instant" : "duration";
                        params[1] = inconsistentElement.toString();
                        params[2] = inconsistentElement.getPeriodType();
                        params[3] = FormulaUtils.getResourceLocLabel(formula);

                        String msg = MessageCreator.getMessage("conflictingAspectRulesPeriod", params);

                        throw new FormulaLinkEvaluateException(102, 
                            new Object [] { msg }, 
                            new Object [] { "period", formulaRes });
                    }
                }
            }
            // Reaching this line means every check passed.
            return true;
        }
        catch (FormulaLinkEvaluateException fle) {
            // Evaluate exceptions raised above are wrapped as load exceptions so the reporter
            // always receives one type; the formula is marked as failed by the false result.
            reporter.errorLD(new FormulaLinkLoadException(fle));
            return false;
        }
        catch (FormulaLinkLoadException fl) {
            reporter.errorLD(fl);
            return false;
        }
    }    

    /**
     * check aspect associated with variable
     * @param formula 
     * @param aspectType 
     * @param dimQName 
     * @param implicitFiltering 
     * @param sourceFiltering 
     * @param variables 
     * @param formulaRes 
     * @throws FormulaLinkLoadException 
     */
    private static void checkAspectVariable(
            FLFormula formula, 
            int aspectType, QName dimQName, 
            boolean implicitFiltering, QName sourceFiltering, 
            EVVariableResource[] variables, 
            FormulaResourceInformation formulaRes) throws FormulaLinkLoadException
    {
        // With no source, the rule must supply its own value, which the caller has already
        // checked, so there is no variable to test.
        if (sourceFiltering == null) {
            return;
        }
                
        // An uncovered source is legal only under implicit filtering; the error names the aspect
        // rule and, for dimension rules, the dimension.
        if (FormulaConstants.UNCOVERED_QNAME.equals(sourceFiltering)) {
            if (! implicitFiltering) {
                String aspectWord = AspectInfo.getAspectTypeString(aspectType, dimQName);
                String namespaceUri = null;
                String localName = null;
                if (dimQName != null) {
                    namespaceUri = dimQName.getNamespaceURI();
                    localName = dimQName.getLocalName();
                }
                Object [] params = new Object [2];
                params[0] = MessageCreator.getMessage("wordAspectRule", new Object [] {aspectWord});
                params[1] = FormulaUtils.getResourceLocLabel(formula);

                String msg = MessageCreator.getMessage("illegalUseOfUncoveredQName", params);

                String aspectTypeWord = AspectInfo.getAspectRuleTypeString(aspectType);
                throw new FormulaLinkLoadException(104, 
                    new Object [] { msg }, 
                    new Object [] { aspectTypeWord, namespaceUri, localName, formulaRes });
            }
            // An uncovered source names no particular variable, so the remaining checks do not
            // apply.
            return;
        }
        // The source name is resolved against the variable set's ordered list of variables.
        EVVariableResource sourceVarRes = FormulaUtils.getVariableResource(sourceFiltering, variables);
        // Existence is tested before the sequence conflict, so an unknown name always gives code
        // 116; both helpers return the exception rather than throw it, which lets findBoundElement
        // report the same errors instead.
        FormulaLinkEvaluateException fe = 
            makeNonexistentVariableError(formula, sourceVarRes, aspectType, dimQName, sourceFiltering, formulaRes);
        if (fe != null) {
            throw new FormulaLinkLoadException(fe);
        }
        fe = makeSequenceConflictError(formula, sourceVarRes, aspectType, dimQName, sourceFiltering, formulaRes);
        if (fe != null) {
            throw new FormulaLinkLoadException(fe);
        }
        // A source variable with a fallback value could bind to no fact, so it fails with code
        // 101.
        if (sourceVarRes.getFallback() != null) {
            String aspectWord = AspectInfo.getAspectTypeString(aspectType, dimQName);
            Object [] params = new Object [3];
            params[0] = sourceVarRes.getName().toString();
            params[1] = MessageCreator.getMessage("wordAspectRule", new Object [] {aspectWord});
            params[2] = FormulaUtils.getResourceLocLabel(formula);
                    
            String msg = MessageCreator.getMessage("bindEmptySourceVariable", params);
                    
            throw new FormulaLinkLoadException(101, 
                new Object [] { msg }, 
                new Object [] { sourceVarRes.getName().getNamespaceURI(), 
                    sourceVarRes.getName().getLocalName(), 
                    formulaRes }, 
                null);
        }
    }

    /**
     * make error in case variable is not bound to a single value
     * @param formula 
     * @param sourceVarRes 
     * @param aspectType 
     * @param dimQName 
     * @param sourceFiltering 
     * @param formulaRes 
     * @return FormulaLinkEvaluateException
     */
    private static FormulaLinkEvaluateException makeNonexistentVariableError(
            FLFormula formula, EVVariableResource sourceVarRes, 
            int aspectType, QName dimQName, 
            QName sourceFiltering, 
            FormulaResourceInformation formulaRes)
    {
        // Only a found variable of type 0 is a usable source; in every other case an error for
        // code 116 is built and returned for the caller to throw or report.
        if (sourceVarRes != null && sourceVarRes.getVariableType() == 0) {
            return null;
        }
        // The aspect word names the rule in the message, using the dimension QName when there is
        // one.
        String aspectWord = AspectInfo.getAspectTypeString(aspectType, dimQName);

        String localName = null;
        String namespaceUri = null;
        if (dimQName != null) {
            namespaceUri = dimQName.getNamespaceURI();
            localName = dimQName.getLocalName();
        }

        Object [] params = new Object [3];
        params[0] = MessageCreator.getMessage("wordAspectRule", new Object [] {aspectWord});
        // sourceFiltering is dereferenced here, so callers only call this with a non-null source
        // name.
        params[1] = sourceFiltering.toString();
        params[2] = FormulaUtils.getResourceLocLabel(formula);

        String msg = MessageCreator.getMessage("nonexistentSourceVariable", params);
            
        String aspectTypeWord = AspectInfo.getAspectRuleTypeString(aspectType);
                
        return new FormulaLinkEvaluateException(116, 
            new Object [] { msg }, 
            new Object [] { aspectTypeWord, 
                namespaceUri, localName, 
                sourceFiltering.getNamespaceURI(), 
                sourceFiltering.getLocalName(), 
                formulaRes });
    }

    /**
     * make error in case conflict as sequence and SAV
     * @param formula 
     * @param sourceVarRes 
     * @param aspectType 
     * @param dimQName 
     * @param sourceFiltering 
     * @param formulaRes 
     * @return FormulaLinkEvaluateException
     */
    private static FormulaLinkEvaluateException makeSequenceConflictError(
            FLFormula formula, EVVariableResource sourceVarRes, 
            int aspectType, QName dimQName, 
            QName sourceFiltering, 
            FormulaResourceInformation formulaRes)
    {
        // A missing variable is left to makeNonexistentVariableError, so no conflict is built
        // here.
        if (sourceVarRes == null) {
            return null;
        }
        // A source bound as a sequence cannot give one aspect value for an aspect it covers; an
        // aspect type of -1 skips the test, and a match yields code 117.
        if (sourceVarRes.isBindAsSequence() && aspectType != -1 && 
            sourceVarRes.getAspectInfo().isCovered(aspectType, dimQName)) {
            String aspectWord = AspectInfo.getAspectTypeString(aspectType, dimQName);

            Object [] params = new Object [3];
            params[0] = aspectWord;
            params[1] = sourceFiltering.toString();
            params[2] = FormulaUtils.getResourceLocLabel(formula);

            String msg = MessageCreator.getMessage("sequenceSAVConflicts", params);
            
            String localName = null;
            String namespaceUri = null;
            if (dimQName != null) {
                namespaceUri = dimQName.getNamespaceURI();
                localName = dimQName.getLocalName();
            }
            String aspectTypeWord = AspectInfo.getAspectRuleTypeString(aspectType);
                
            return new FormulaLinkEvaluateException(117, 
                new Object [] { msg }, 
                new Object [] { aspectTypeWord, 
                    namespaceUri, localName, 
                    sourceFiltering.getNamespaceURI(), 
                    sourceFiltering.getLocalName(), 
                    formulaRes });
        }
        return null;
    }
    
    /**
     * initialize formula
     * @param formula formula element
     * @param parsedElementInfo resources information
     * @param staticContext static context
     * @throws FormulaLinkEvaluateException 
     */
    public static void initialize(
        FLFormula formula, ParsedResourceInfo parsedElementInfo, 
        FormulaStaticContext staticContext) throws FormulaLinkEvaluateException
    {
        // The parsed info is attached only at the end, so any parse failure below leaves the
        // resource without parsed information.
        FLFormulaParsedInfo parsedInfo = new FLFormulaParsedInfo();

        String decimalValue = null;
        String precisionValue = null;
        FLAccuracy formulaAccuracy = formula.getAccuracy();
        if (formulaAccuracy != null) {
            // Accuracy type 0 fills the decimals value and type 1 the precision value, so at most
            // one of the two is set.
            if (formulaAccuracy.getAccuracyType() == 0) {
                decimalValue = formulaAccuracy.getValue();
            }
            else if (formulaAccuracy.getAccuracyType() == 1) {
                precisionValue = formulaAccuracy.getValue();
            }
        }
        // Keyed by the rule object; evaluate reads the entries back with the rule objects it gets
        // from formula.getAspectsList().
        HashMap aspectRules = new HashMap();

        FLAspectsList aspectsList = formula.getAspectsList();

        for (int i = 0, aspectsSize = aspectsList.size(); i < aspectsSize; i++) {
            FLAspectList aspectList = aspectsList.get(i).getAspectList();
            for (int j = 0, aspectListSize = aspectList.size(); j < aspectListSize; j++) {
                FLAspect aspect = aspectList.get(j);
                switch (aspect.getAspectRuleType()) {
                case 0: {
                    // concept aspect
                    FLAspectConcept conceptAspect = (FLAspectConcept)aspect;
                    FLQNameInfo qnameInfo = conceptAspect.getQNameInfo();
                    Object qNameInfoObj = null;
                    if (qnameInfo != null) {
                        // makeQNameExpr turns the QName info into either a constant QName or an
                        // expression; evaluate tells the two apart with instanceof.
                        qNameInfoObj = FLResourceBase.makeQNameExpr(formula, qnameInfo, staticContext);
                    }
                    // The entry holds the converted form and the original QName info, whose
                    // expression text evaluate quotes in error messages.
                    aspectRules.put(aspect, new Object [] { qNameInfoObj, qnameInfo });
                    break;
                }

                case 1: {
                    // entity identifier aspect
                    FLAspectEntityIdentifier idAspect = (FLAspectEntityIdentifier)aspect;
                    String scheme = idAspect.getScheme();
                    String value = idAspect.getValue();
                    ItemIteratorExpr idSchemeExpr = null;
                    try {
                        // Each part is parsed only when present; a null expression tells evaluate
                        // to read that part from the source fact.
                        if (scheme != null) {
                            idSchemeExpr = FLResourceBase.parseExpr(formula, scheme, staticContext);
                        }
                    }
                    catch (XPathParseException e) {
                        throw FormulaUtils.createXPathErrorInFLResource(e, formula, scheme, null, null);
                    }
                    ItemIteratorExpr idValueExpr = null;
                    try {
                        if (value != null) {
                            idValueExpr = FLResourceBase.parseExpr(formula, value, staticContext);
                        }
                    }                    
                    catch (XPathParseException e) {
                        throw FormulaUtils.createXPathErrorInFLResource(e, formula, value, null, null);
                    }
                    // Entry layout: scheme expression first, value expression second.
                    aspectRules.put(aspect, new Object [] { idSchemeExpr, idValueExpr });
                    break;
                }

                case 2: {
                    // period aspect
                    FLAspectPeriod periodAspect = (FLAspectPeriod)aspect;
                    FLPeriodRule periodRule = periodAspect.getPeriodRule();
                    // A period aspect without an inner rule gets no map entry; evaluate's path for
                    // that case does not read the map.
                    if (periodRule == null) {
                        break;
                    }

                    switch (periodRule.getPeriodRuleType()) {
                    case 0: {
                        // duration rule
                        FLPeriodRuleDuration durationRule = (FLPeriodRuleDuration)periodRule;
                        String periodStart = durationRule.getStart();
                        String periodEnd = durationRule.getEnd();
                        
                        ItemIteratorExpr periodStartExpr = null;
                        try {
                            if (periodStart != null) {
                                periodStartExpr = FLResourceBase.parseExpr(formula, periodStart, staticContext);
                            }
                        }
                        catch (XPathParseException e) {
                            throw FormulaUtils.createXPathErrorInFLResource(e, formula, periodStart, null, null);
                        }
                        ItemIteratorExpr periodEndExpr = null;
                        try {
                            if (periodEnd != null) {
                                periodEndExpr = FLResourceBase.parseExpr(formula, periodEnd, staticContext);
                            }
                        }
                        catch (XPathParseException e) {
                            throw FormulaUtils.createXPathErrorInFLResource(e, formula, periodEnd, null, null);
                        }
                        // Entry layout for a duration: start expression, then end expression,
                        // either of which may be null.
                        aspectRules.put(aspect, new Object [] { periodStartExpr, periodEndExpr });
                        break;
                    }
                                
                    case 2: {
                        // instant rule
                        String instantValue = ((FLPeriodRuleInstant)periodRule).getValue();
                        
                        ItemIteratorExpr instantValueObj = null;
                        try {
                            if (instantValue != null) {
                                instantValueObj = FLResourceBase.parseExpr(formula, instantValue, staticContext);
                            }
                        }
                        catch (XPathParseException e) {
                            throw FormulaUtils.createXPathErrorInFLResource(e, formula, instantValue, null, null);
                        }
                        
                        // An instant gets a one-element entry holding its value expression; other
                        // period rule types get no entry.
                        aspectRules.put(aspect, new Object [] { instantValueObj });
                        break;
                    }

                    default:
                        break;
                    }
                    break;
                }

                case 3: {
                    // occ rule
                    FLAspectOcc occAspect = (FLAspectOcc)aspect;

                    // Only occ rule type 1 has an expression to parse; fragment and empty occ
                    // rules carry their content directly and get no entry.
                    switch (occAspect.getOccRuleType()) {
                    case 1: {
                        String select = ((FLAspectOccXpath)occAspect).getSelect();
                        ItemIteratorExpr selectExpr = null;
                        
                        try {
                            if (select != null) {
                                selectExpr = FLResourceBase.parseExpr(formula, select, staticContext);
                            }
                        }
                        catch (XPathParseException e) {
                            throw FormulaUtils.createXPathErrorInFLResource(e, formula, select, null, null);
                        }
                        aspectRules.put(aspect, new Object [] { selectExpr });
                        break;
                    }

                    default:
                        break;
                    }
                    break;
                }

                case 4: {
                    // unit aspect
                    FLAspectUnit unitAspect = (FLAspectUnit)aspect;
                            
                    // Each divide-by rule becomes a triple of parsed measure expression or null,
                    // rule source, and the measure text kept for messages.
                    FLUnitRuleList unitRuleList2 = unitAspect.getDivideByList();
                    Object [] divideByObj = new Object [unitRuleList2.size()];
                    for (int k2 = 0, listSize3 = unitRuleList2.size(); k2 < listSize3; k2++) {
                        FLUnitRule unitRule = unitRuleList2.get(k2);
                        
                        String measureValueString = unitRule.getMeasure();
                        
                        ItemIteratorExpr expr = null;
                        try {
                            if (measureValueString != null) {
                                expr = FLResourceBase.parseExpr(formula, measureValueString, staticContext);
                            }
                        }
                        catch (XPathParseException e) {
                            throw FormulaUtils.createXPathErrorInFLResource(e, formula, measureValueString, null, null);
                        }
                        
                        divideByObj[k2] = new Object [] { expr, unitRule.getSource(), measureValueString };
                    }
            
                    // Multiply-by rules use the same triple layout as divide-by rules.
                    FLUnitRuleList unitRuleList3 = unitAspect.getMultiplyByList();
                    Object [] multiplyByObj = new Object [unitRuleList3.size()];
                    for (int k3 = 0, listSize4 = unitRuleList3.size(); k3 < listSize4; k3++) {
                        FLUnitRule unitRule = unitRuleList3.get(k3);
                        String measureValueString = unitRule.getMeasure();
                        
                        ItemIteratorExpr expr = null;
                        try {
                            if (measureValueString != null) {
                                expr = FLResourceBase.parseExpr(formula, measureValueString, staticContext);
                            }
                        }
                        catch (XPathParseException e) {
                            throw FormulaUtils.createXPathErrorInFLResource(e, formula, measureValueString, null, null);
                        }
            
                        multiplyByObj[k3] = new Object [] { expr, unitRule.getSource(), measureValueString };
                    }
                    // Entry layout: divide-by triples at index 0 and multiply-by triples at index
                    // 1, both kept in document order.
                    aspectRules.put(aspect, new Object [] { divideByObj, multiplyByObj });
                    break;
                }

                case 5: {
                    // dimension aspect
                    FLAspectDimension dimensionAspect = (FLAspectDimension)aspect;

                    // An explicit dimension without a rule gets no entry, and evaluate only reads
                    // the map when the rule exists.
                    if (0 == dimensionAspect.getDimensionType()) {
                        FLExplicitDimensionRule explicitDimRule = 
                            ((FLAspectExplicitDimension)dimensionAspect).getDimensionRule();
                                    
                        if (explicitDimRule == null) {
                            break;
                        }

                        Object qnameExpr = null;
                        FLQNameInfo qnameInfo = null;
                        // Only the member rule (type 0) may hold a QName or expression; other
                        // explicit rule types store a pair of nulls.
                        if (explicitDimRule.getDimensionRuleType() == 0) {
                            FLExplicitDimensionRuleMember memberRule = (FLExplicitDimensionRuleMember)explicitDimRule;
                            qnameInfo = memberRule.getQNameInfo();
                            if (qnameInfo != null) {
                                qnameExpr = FLResourceBase.makeQNameExpr(formula, memberRule.getQNameInfo(), staticContext);
                            }
                        }
                        aspectRules.put(aspect, new Object [] { qnameExpr, qnameInfo });
                        break;
                    }

                    // Typed dimension rules follow the same pattern: no rule, no entry.
                    FLTypedDimensionRule typedDimRule = ((FLAspectTypedDimension)dimensionAspect).getDimensionRule();
                            
                    if (typedDimRule == null) {
                        break;
                    }
                            
                    ItemIteratorExpr typedMemberExpr = null;
                    // The XPath rule (type 0) has its value parsed; the value rule (type 1) holds
                    // literal elements, so its entry holds a null expression.
                    if (typedDimRule.getDimensionRuleType() == 0) {
                        String value = ((FLTypedDimensionRuleXpath)typedDimRule).getValue();
                        try {
                            if (value != null) {
                                typedMemberExpr = FLResourceBase.parseExpr(formula, value, staticContext);
                            }
                        }
                        catch (XPathParseException e) {
                            throw FormulaUtils.createXPathErrorInFLResource(e, formula, value, null, null);
                        }
                    }
                    else if (typedDimRule.getDimensionRuleType() == 1) {
                        // value rule needs no parsed expression
                    }
                    aspectRules.put(aspect, new Object [] { typedMemberExpr });
                    break;
                }

                default:
                    break;
                }
            }
        }
        // get formula value
        String value = formula.getValue();
        // The field is cleared first so that a missing value never leaves an expression from an
        // earlier run.
        parsedInfo.formulaValueXPathExpr = null;
        // A formula without a value expression cannot produce a fact and fails with code 1001.
        if (value == null) {
            throw new FormulaLinkEvaluateException(1001, 
                new Object [] {
                    MessageCreator.getMessage("FL_NoValue", 
                    new Object [] {
                        FormulaUtils.getResourceLocLabel(formula)}) }, null);
        }
        
        try {
            parsedInfo.formulaValueXPathExpr = FLResourceBase.parseExpr(formula, value, staticContext);
        }
        catch (XPathParseException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, formula, value, null, null);
        }
                
        // The decimals and precision expressions are parsed only when the accuracy element
        // provided them.
        parsedInfo.decimalXPathExpr = null;
        if (decimalValue != null) {
            try {
                parsedInfo.decimalXPathExpr = FLResourceBase.parseExpr(formula, decimalValue, staticContext);
            }
            catch (XPathParseException e) {
                throw FormulaUtils.createXPathErrorInFLResource(e, formula, decimalValue, null, null);
            }
        }
                
        parsedInfo.precisionXPathExpr = null;
        if (precisionValue != null) {
            try {
                parsedInfo.precisionXPathExpr = FLResourceBase.parseExpr(formula, precisionValue, staticContext);
            }
            catch (XPathParseException e) {
                throw FormulaUtils.createXPathErrorInFLResource(e, formula, precisionValue, null, null);
            }
        }
        parsedInfo.aspectRuleMap = aspectRules;

        // evaluate casts infos[0] back to FLFormulaParsedInfo, so this array must hold the parsed
        // info at index 0.
        parsedElementInfo.infos = new Object[] {parsedInfo};
    }

    /**
     * evaluate formula
     * @param formula formula information
     * @param outputInstance output instance
     * @param evalContext evaluation context
     * @param validationOutput consistency output handler, or null
     * @return result instance
     * @throws FormulaLinkEvaluateException 
     */
    public static Instance evaluate(
        FLFormula formula, OutputInstance outputInstance, 
        FormulaEvalContext evalContext, 
        ConsistencyFormulaOutput validationOutput) throws FormulaLinkEvaluateException
    {
        // get output instance where results are populated
        Instance instance = outputInstance.getTargetInstance();
        
        // A null result means no static analysis was recorded; like a false result it makes the
        // formula be skipped.
        BooleanValue passedStaticAnalysis;
        passedStaticAnalysis = evalContext.getStaticContext().getStaticAnalysisResult(formula);
        if (passedStaticAnalysis == null || ! passedStaticAnalysis.booleanValue()) {
            // skip formula with static error
            String msg = MessageCreator.getMessage(
                "skipFormulaByStaticError", new Object [] { 
                    FormulaUtils.getResourceLocLabel(formula) } );

            // A skipped formula is reported as a message, not as an error, and the output instance
            // is returned unchanged; since this happens before the try block, startFormula and
            // endFormula are not called for it.
            evalContext.getErrorReporter().message(msg);
            return instance;
        }
        
        // creates formula resource information for fact tracing
        FormulaResourceInformationImpl formulaRes = 
            evalContext.getStaticContext().makeFormulaResourceInfo(formula);

        // A plain reference to the static context, used for the rest of this call.
        FormulaStaticContext staticContext = evalContext.getStaticContext();
        
        ErrorReporter errorReporter = evalContext.getErrorReporter();
        try {
            // Every exit after this line, including the early return below, passes through the
            // finally block, which calls endFormula and clears the evaluation context.
            evalContext.getResultReporter().startFormula(formulaRes);
            // override variable set to "empty" (for evaluation of sequence variable)
            evalContext.overrideVariableSet(EmptyVariableMap.getInstance());
            // The root of the standard input instance is the context item for every XPath
            // expression evaluated for this formula.
            Node inputInstance = evalContext.getStdInputInstance().getTargetInstanceRoot();
            
            // get map between input fact objects and output fact objects
            Map inputObjMap = outputInstance.getInputObjMap();
            // The reverse map from created output objects to their input originals is filled only
            // when a validation output handler is present.
            Map outputObjMap = null;
            if (validationOutput != null) {
                // map to notify created objects
                outputObjMap = outputInstance.getResultToInputObjMap(); 
            }
            
            // id generator
            FLXWandUtils.IDCounter contextIdCounter = new FLXWandUtils.IDCounter("context");
            // The id counters live for the whole call, so the context and unit ids generated for
            // different bindings do not repeat.
            FLXWandUtils.IDCounter unitIdCounter = new FLXWandUtils.IDCounter("unit");

            // parsed information
            staticContext.initializeWhereNeeded(formula);
            // The parsed info comes from initialize; initializeWhereNeeded on the line before
            // makes sure it has been produced.
            FLFormulaParsedInfo parsedInfo = (FLFormulaParsedInfo)staticContext.getParsedResourceInfo(formula).infos[0];
            HashMap aspectRules = parsedInfo.aspectRuleMap;
            ItemIteratorExpr formulaValueXPathExpr = parsedInfo.formulaValueXPathExpr;
            ItemIteratorExpr decimalXPathExpr = parsedInfo.decimalXPathExpr;
            ItemIteratorExpr precisionXPathExpr = parsedInfo.precisionXPathExpr;

            // reflect global parameters to evaluation context
            VariableMap globalVarMap = EVFLFormulaLink.updateGlobalVar(
                staticContext.getUsedGlobalVarNameSet(formula), 
                evalContext);

            // get variable set resource information
            VariableSetResourceInformation varSetRes = staticContext.getVariableSetResource(formula);
            // create variable set evaluator for the formula
            VariableSetEvaluator evaluator = new VariableSetEvaluator(varSetRes);
            // A failure to initialise the variable set ends the formula here; the finally block
            // still clears the evaluation context.
            if (! evaluator.evalInitialize(evalContext)) {
                // detected err in variable set
                return instance;
            }
            // The evaluator is made current for the evaluation context and is cleared again in the
            // finally block.
            evalContext.setCurrentVariableSetEvaluator(evaluator);

            // The validation handler receives the global parameters and the evaluator so that it
            // can relate derived facts to their bindings.
            if (validationOutput != null) {
                // pass formula parameters and variable set evaluator to validation output handler
                validationOutput.setFormulaGlobalParams(globalVarMap);
                validationOutput.setVariableSetEvaluator(evaluator);
            }

            // These values are read from the evaluator for use in every binding below.
            boolean implicitFiltering = evaluator.isImplicitFiltering();
            EVVariableResource[] variables = evaluator.getVariableOrderedList();
            int varSetAspectModelType = evaluator.getAspectModelType();

            QName sourceParam = formula.getSource();
            // An uncovered source is replaced by the shared constant it equals.
            if (sourceParam != null && FormulaConstants.UNCOVERED_QNAME.equals(sourceParam)) {
                sourceParam = FormulaConstants.UNCOVERED_QNAME;
            }

            // --- start evaluation for each bound variables ---
            bindingLoop:
            while (evaluator.hasMoreBoundVariableSets()) {
                // Each pass takes the next bound variable set; a null map is skipped only after
                // the XFF context has been enabled with it.
                VariableMap varMap = evaluator.nextVariableMap(evalContext);
                VariableSetContext varSetContext = (VariableSetContext)varMap;
                // set variables and global params to standard context
                evalContext.getXFFContext().enable(varSetContext);

                if (varMap == null) {
                    continue;
                }
                // The bound variables replace the empty map installed before the loop, so every
                // expression below sees this binding.
                evalContext.overrideVariableSet(varMap);

                // evaluate formula value first
                ItemIterator lastItemIterator;
                try {
                    // The value is evaluated before any aspect, so a failing expression is
                    // reported and the binding skipped before any context or unit work.
                    lastItemIterator = FLResourceBase.evalExpr(formula, formulaValueXPathExpr, inputInstance, evalContext);
                }
                catch (XPathException e) {
                    errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, formula.getValue(), null, evalContext));
                    continue;
                }
                // An empty result gives null here, which later produces a nil fact when the
                // concept is nillable.
                Object formulaValue = lastItemIterator.next();
                
                // result value must be singleton
                if (lastItemIterator.next() != null) {
                    Object [] params = new Object [1];
                    params[0] = FormulaUtils.getResourceLocLabel(formula);
                    
                    String msg = MessageCreator.getMessage("nonSingletonOutputValue", params);

                    errorReporter.error(new FormulaLinkEvaluateException(115, 
                        new Object [] { msg }, new Object [] { formulaRes }));
                    continue;
                }
                // get formula source
                UserElement sourceObject = null;
                Item sourceItem = null;
                EVVariableResource sourceVarRes = null;
                
                // A named formula source supplies the default aspect values; the uncovered source
                // is resolved per aspect further down.
                if (sourceParam != null && ! FormulaConstants.UNCOVERED_QNAME.equals(sourceParam))  {
                    EVVariableResource sourceVariable = varMap.getVariable(sourceParam);
                    // Only a type-0 variable can carry a source fact; any other bound variable
                    // leaves the source unset.
                    if (sourceVariable != null && sourceVariable.getVariableType() == 0) {
                        Variant factValue2;
                        try {
                            factValue2 = FormulaUtils.getVariableValue(sourceParam, formula, varMap);
                        }
                        catch (FormulaLinkEvaluateException e) {
                            errorReporter.error(e);
                            continue;
                        }
                        // Only the first fact of the bound value is used; an empty value leaves
                        // the source fact and source variable unset for this binding.
                        UserElement[] userElementContainer = XPath2Utils.variant2facts(factValue2); 
                        if (userElementContainer.length > 0) {
                            sourceObject = userElementContainer[0];
                            // Element types 3 and 2 are handled as items; any other fact keeps
                            // sourceObject set but leaves sourceItem null, so no context is taken
                            // from it.
                            if (sourceObject.getElementType() == 3
                                || sourceObject.getElementType() == 2) {
                                sourceItem = (Item)sourceObject;
                            }
                            sourceVarRes = sourceVariable;
                        }
                    }
                }
                // profile variables for aspects
                ElementDecl conceptDecl = null;
                // Aspect values collected for this binding; a value left null is later taken from
                // the source fact's context or reported as missing.
                Identifier entityIdentifier = null;
                Period period = null;
                Unit unitObj = null;

                DocumentFragment segmentFragment = null;
                DocumentFragment scenarioFragment = null;

                // The first occ rule seen for the segment and for the scenario in this binding.
                FLAspectOcc segmentOccRule = null;
                FLAspectOcc scenarioOccRule = null;

                // Dimensions named by any dimension rule, and those whose rule asks for the
                // default member.
                HashSet contextDimensionItemQNames = new HashSet();
                HashSet defaultDimensionItemQNames = new HashSet();

                // Dimension member elements gathered for the output context, built in the
                // evaluation document.
                DocumentFragment contextDimElementNodes = evalContext.getDocument().createDocumentFragment();

                // Which dimensions end up in the segment and which in the scenario, used when the
                // output context is laid out.
                ArrayList segmentDimensionItemDecls = new ArrayList();
                ArrayList scenarioDimensionItemDecls = new ArrayList();

                // --- concept aspect ---
                FLAspectsList aspectsList = formula.getAspectsList();
                // Only the first concept rule is used; static analysis has already rejected
                // formulas with more than one.
                FLAspect tmpConceptAspect = null;
                FLAspects tmpAspects = null;
                for (int i = 0, aspectsSize = aspectsList.size(); i < aspectsSize; i++) {
                    FLAspects aspects = aspectsList.get(i);
                    FLAspectList aspectList = aspects.getAspectList();

                    for (int j = 0, aspectListSize = aspectList.size(); j < aspectListSize; j++) {
                        FLAspect aspect = aspectList.get(j);

                        if (0 == aspect.getAspectRuleType()) {
                            tmpConceptAspect = aspect;
                            tmpAspects = aspects;
                            break;
                        }
                    }
                    if (tmpConceptAspect != null) {
                        break;
                    }
                }
                if (tmpConceptAspect != null) {
                    QName sourcePara2 = tmpAspects.getSource();
                    QName sourcePara3 = tmpConceptAspect.getSource();
                            
                    // The same precedence as in static analysis: rule source, then group source,
                    // then formula source.
                    QName sourceFiltering = sourceParam;
                    if (sourcePara3 != null) {
                        sourceFiltering = sourcePara3;
                    }
                    else if (sourcePara2 != null) {
                        sourceFiltering = sourcePara2;
                    }
                    
                    // The entry stored by initialize holds the constant QName or expression at
                    // index 0 and the QName info at index 1.
                    Object [] ruleExprs = (Object [])aspectRules.get(tmpConceptAspect);
                    Object qnameExpr = ruleExprs[0];
                    QName conceptQName = null;
                            
                    if (qnameExpr instanceof QName) {
                        // fixed QName
                        conceptQName = (QName)qnameExpr;
                    }
                    else if (qnameExpr instanceof ItemIteratorExpr) {
                        // evaluate QName expression
                        try {
                            // The expression text is kept for the error messages raised while
                            // resolving it.
                            String contentForErr = ((FLQNameExpression)ruleExprs[1]).getExpression();

                            try {
                                QName[] conceptNames = 
                                    FLResourceBase.resolveQNamesExpr(formula, (ItemIteratorExpr)qnameExpr, inputInstance, evalContext);

                                // The expression must resolve to exactly one QName: none fails
                                // with a "fail to get QName" error, and two or more with a "not
                                // single" error.
                                if (conceptNames == null || conceptNames.length == 0) {
                                    throw FormulaUtils.createXPathFailToGetQNameError(formula, contentForErr);
                                }
                                if (conceptNames.length > 1) {
                                    throw FormulaUtils.createXPathFailToGetSingleQNameError(formula, contentForErr);
                                }
                                conceptQName = conceptNames[0];
                            }
                            catch (XPathException e) {
                                throw FormulaUtils.createXPathErrorInFLResource(e, formula, contentForErr, null, evalContext);
                            }
                        }
                        catch (FormulaLinkEvaluateException e) {
                            // Every failure from the concept expression is reported as one error,
                            // and the binding is skipped.
                            errorReporter.error(e);
                            continue;
                        }
                    }
                    // Without a QName, the concept is taken from the fact bound to the rule's
                    // effective source; any element is accepted, not only items.
                    if (conceptQName == null) {
                        // fallback to variable
                        UserElement sourceVarValue = findRequiredElement(formula, 
                            sourceFiltering, varMap, variables, 1, null, errorReporter, formulaRes);
                        if (sourceVarValue == null) {
                            continue;
                        }
                        // When the fact's instance shares the output taxonomy set object, its
                        // declaration is reused directly; otherwise the concept is looked up by
                        // name in the output taxonomy, and a failure has already been reported
                        // there.
                        if (instance.getTaxonomySet() == sourceVarValue.getOwnerInstance().getTaxonomySet()) {
                            conceptDecl = sourceVarValue.getElementDecl();
                        }
                        else {
                            // get element decl from the target taxonomy set
                            conceptDecl = resolveResultConcept(
                                formula,
                                instance.getTaxonomySet(), 
                                sourceVarValue.getElementDecl().getNamespace(), 
                                sourceVarValue.getElementDecl().getName(), 
                                evalContext.isUnderValidation(), errorReporter, formulaRes);
                            if (conceptDecl == null) {
                                continue;
                            }
                        }
                    }
                    else {
                        conceptDecl = resolveResultConcept(
                            formula,
                            instance.getTaxonomySet(), 
                            conceptQName.getNamespaceURI(), 
                            conceptQName.getLocalName(), 
                            evalContext.isUnderValidation(), errorReporter, formulaRes);
                        if (conceptDecl == null) {
                            continue;
                        }
                    }
                }

                // With no concept rule, the concept defaults to that of the formula's source fact.
                if (conceptDecl == null && sourceObject != null) {
                    // get concept from source variable
                    if (instance.getTaxonomySet() == sourceObject.getOwnerInstance().getTaxonomySet()) {
                        conceptDecl = sourceObject.getElementDecl();
                    }
                    else {
                        conceptDecl = resolveResultConcept(
                            formula,
                            instance.getTaxonomySet(), 
                            sourceObject.getElementDecl().getNamespace(), 
                            sourceObject.getElementDecl().getName(), 
                            evalContext.isUnderValidation(), errorReporter, formulaRes);
                        if (conceptDecl == null) {
                            continue;
                        }
                    }
                }
                // With an uncovered source, the concept comes from the first type-0 variable that
                // does not cover the concept aspect.
                if (conceptDecl == null && FormulaConstants.UNCOVERED_QNAME.equals(sourceParam)) {
                    UserElement sourceVarValue = findRequiredElement(formula, 
                        sourceParam, varMap, variables, 1, null, errorReporter, formulaRes);
                    if (sourceVarValue == null) {
                        continue;
                    }
                    if (instance.getTaxonomySet() == sourceVarValue.getOwnerInstance().getTaxonomySet()) {
                        conceptDecl = sourceVarValue.getElementDecl();
                    }
                    else {
                        conceptDecl = resolveResultConcept(
                            formula,
                            instance.getTaxonomySet(), 
                            sourceVarValue.getElementDecl().getNamespace(), 
                            sourceVarValue.getElementDecl().getName(), 
                            evalContext.isUnderValidation(), errorReporter, formulaRes);
                        if (conceptDecl == null) {
                            continue;
                        }
                    }
                }
                // No rule, source or uncovered variable gave a concept, so the binding fails with
                // code 109.
                if (conceptDecl == null) {
                    errorReporter.error(new FormulaLinkEvaluateException(109, 
                        new Object [] { FormulaUtils.getResourceLocLabel(formula) }, new Object [] { formulaRes }));
                    continue;
                }
                
                // result concept should not be tuple or fraction
                String errKey = null;
                // Tuples and fraction items cannot be produced; either one is reported as code
                // 1412 inside a 1005 error and the binding is skipped.
                if (conceptDecl.isTupleDecl()) {
                    errKey = "FL_ResultConceptIsTuple";
                }
                else if (conceptDecl.isFractionItemDecl()) {
                    errKey = "FL_ResultConceptIsFractionItem";
                }
                if (errKey != null) {
                    Object [] params = new Object [2];
                    params[0] = conceptDecl.toString();
                    params[1] = FormulaUtils.getResourceLocLabel(formula);                    

                    String msg = MessageCreator.getMessage(errKey, params);

                    InvalidFormulaException ife = new InvalidFormulaException(
                        1412, 
                        new Object [] { msg }, 
                        new Object [] { conceptDecl, formulaRes });

                    errorReporter.error(new FormulaLinkEvaluateException(
                        1005, 
                        new Object [] { ife.getDescription() }, 
                        new Object [] { ife }));
                    continue;
                }
                        
                // --- other aspects ---
                int aspectsSize2 = aspectsList.size();
                for (int i = 0; i < aspectsSize2; i++) {
                    FLAspects aspects = aspectsList.get(i);
                    QName sourcePara2 = aspects.getSource();
                    FLAspectList aspectList = aspects.getAspectList();

                    for (int j = 0, aspectListSize = aspectList.size(); j < aspectListSize; j++) {
                        FLAspect aspect = aspectList.get(j);

                        short type = aspect.getAspectRuleType();
                        QName sourcePara3 = aspect.getSource();
                        QName sourceFiltering = sourceParam;
                        if (sourcePara3 != null) {
                            sourceFiltering = sourcePara3;
                        }
                        else if (sourcePara2 != null) {
                            sourceFiltering = sourcePara2;
                        }

                        // The label lets the unit rule leave the switch from inside its nested
                        // loops and stop processing that rule.
                        aspectSwitch:
                        switch (type) {
                        case 1: {
                            // entity identifier aspect
                            boolean fromSourceVar = false;
                            // Entry from initialize: scheme expression at index 0 and value
                            // expression at index 1.
                            Object [] ruleExprs = (Object [])aspectRules.get(aspect);
                            ItemIteratorExpr idSchemeExpr = (ItemIteratorExpr)ruleExprs[0];
                            ItemIteratorExpr idValueExpr = (ItemIteratorExpr)ruleExprs[1];

                            String idSchemeValue = null;
                            String idValueValue = null;
                                    
                            // If either expression is missing, the whole identifier is first read
                            // from the source fact, and any expression present then overrides its
                            // part; for example with only a scheme expression the value comes from
                            // the source.
                            if (idSchemeExpr == null || idValueExpr == null) {
                                Item sourceVarValue = findRequiredItem(formula, 
                                    sourceFiltering, varMap, variables, 2, null, errorReporter, formulaRes);
                                if (sourceVarValue == null) {
                                    continue bindingLoop;
                                }                           
                                // A source fact without a usable identifier skips the binding; no
                                // error is reported at this point.
                                Identifier sourceVarIdentifier = FormulaUtils.getIdentifier(sourceVarValue, evalContext);
                                if (sourceVarIdentifier == null) {
                                    continue bindingLoop;
                                }
                                // True when the fact found is the formula's own source item, whose
                                // context can then supply the identifier as it is.
                                fromSourceVar = sourceItem == sourceVarValue;
                                idSchemeValue = sourceVarIdentifier.getScheme();
                                idValueValue = sourceVarIdentifier.getValue();
                            }
                            if (idSchemeExpr != null) {
                                FLAspectEntityIdentifier idAspect = (FLAspectEntityIdentifier)aspect;
                                com.belnonex.xml.xpath2.dm.Item[] atomicValues;
                                try {
                                    atomicValues = XPath2Utils.toAtomicValues(
                                        FLResourceBase.evalExpr(formula, idSchemeExpr, inputInstance, evalContext));
                                }
                                catch (XPathException e) {
                                    errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, idAspect.getScheme(), null, evalContext));
                                    continue bindingLoop;
                                }
                                catch (FormulaLinkEvaluateException fe) {
                                    errorReporter.error(fe);
                                    continue bindingLoop;
                                }

                                // A single value becomes the scheme; no value leaves what the
                                // source gave (or null), and more than one raises code 1403.
                                if (atomicValues.length == 1) {
                                    idSchemeValue = atomicValues[0].getStringValue();
                                }
                                else if (atomicValues.length > 1) {
                                    Object [] params = new Object [2];
                                    params[0] = idAspect.getScheme();
                                    params[1] = FormulaUtils.getResourceLocLabel(formula);

                                    String msg = MessageCreator.getMessage("XPath_MoreThanOneValue", params);

                                    InvalidFormulaException ife = new InvalidFormulaException(
                                        1403, 
                                        new Object [] {msg}, 
                                        new Object [] {formulaRes});
                                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                        new Object [] { ife.getDescription() }, new Object [] { ife }));
                                    continue bindingLoop;
                                }
                            }
                            if (idValueExpr != null) {
                                FLAspectEntityIdentifier idAspect = (FLAspectEntityIdentifier)aspect;
                                com.belnonex.xml.xpath2.dm.Item[] atomicValues;
                                try {
                                    atomicValues = XPath2Utils.toAtomicValues(
                                        FLResourceBase.evalExpr(formula, idValueExpr, inputInstance, evalContext));
                                }
                                catch (XPathException e) {
                                    errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, idAspect.getValue(), null, evalContext));
                                    continue bindingLoop;
                                }
                                catch (FormulaLinkEvaluateException fe) {
                                    errorReporter.error(fe);
                                    continue bindingLoop;
                                }
                                // The value expression follows the same one-value rule as the
                                // scheme.
                                if (atomicValues.length == 1) {
                                    idValueValue = atomicValues[0].getStringValue();
                                }
                                else if (atomicValues.length > 1) {
                                    Object [] params = new Object [2];
                                    params[0] = idAspect.getValue();
                                    params[1] = FormulaUtils.getResourceLocLabel(formula);
                                            
                                    String msg = MessageCreator.getMessage("XPath_MoreThanOneValue", params);
                                    InvalidFormulaException ife = new InvalidFormulaException(
                                        1403, 
                                        new Object [] { msg }, 
                                        new Object [] { formulaRes });
                                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                        new Object [] { ife.getDescription() }, new Object [] { ife }));
                                    continue bindingLoop;
                                }
                            }

                            // When both parts come unchanged from the formula's source item, no
                            // new identifier is built, and the source item's context supplies it
                            // later.
                            if (fromSourceVar && idSchemeExpr == null && idValueExpr == null) {
                                break;
                            }
                            // A part whose expression returned nothing is an error; both errors
                            // are reported before the binding is skipped.
                            boolean errInScheme = (idSchemeExpr != null && idSchemeValue == null);
                            boolean errInValue = (idValueExpr != null && idValueValue == null);
                                        
                            if (errInScheme) {
                                Object [] params = new Object [1];
                                params[0] = FormulaUtils.getResourceLocLabel(formula);
                                            
                                String msg = MessageCreator.getMessage("FL_noIdentifierScheme", params);
                                    
                                InvalidFormulaException ife = new InvalidFormulaException(
                                    1403, 
                                    new Object [] { msg }, 
                                    new Object [] { formulaRes });
                                errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                    new Object [] { ife.getDescription() }, new Object [] { ife }));
                            }
                            if (errInValue) {
                                Object [] params = new Object [1];
                                params[0] = FormulaUtils.getResourceLocLabel(formula);
                                            
                                String msg = MessageCreator.getMessage("FL_noIdentifierValue", params);
                                            
                                InvalidFormulaException ife = new InvalidFormulaException(
                                    1403, 
                                    new Object [] { msg }, 
                                    new Object [] { formulaRes });
                                errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                    new Object [] { ife.getDescription() }, new Object [] { ife }));
                            }
                            if (! errInScheme && ! errInValue) {
                                // create entity id
                                try {
                                    // Note the argument order: value first, then scheme; on
                                    // success the break leaves the switch with the new identifier.
                                    entityIdentifier = instance.createIdentifier(idValueValue, idSchemeValue);
                                    break;
                                }
                                catch (XBRLDataException e) {
                                    Object [] params = new Object [4];
                                    params[0] = e.getMessage();
                                    params[1] = idValueValue;
                                    params[2] = idSchemeValue;
                                    params[3] = FormulaUtils.getResourceLocLabel(formula);
                                                
                                    String msg = MessageCreator.getMessage("FL_invalidEntityIdentifier", params);
                                                
                                    InvalidFormulaException ife = new InvalidFormulaException(
                                        1403, 
                                        new Object [] { msg }, 
                                        new Object [] { formulaRes }, 
                                        e);
                                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                        new Object [] { ife.getDescription() }, new Object [] { ife }));                                        
                                }
                            }
                            // Reached only after an error was reported above, so the binding is
                            // dropped.
                            continue bindingLoop;
                        }

                        case 2: {
                            // period aspect
                            FLAspectPeriod periodAspect = (FLAspectPeriod)aspect;
                            boolean fromSourceVar = false;

                            FLPeriodRule periodRule = periodAspect.getPeriodRule();
                            // A period aspect with no inner rule takes the whole period from the
                            // source fact.
                            if (periodRule == null) {
                                // get period value from bound variable
                                Item sourceVarValue = findRequiredItem(formula, 
                                    sourceFiltering, varMap, variables, 3, null, errorReporter, formulaRes);
                                if (sourceVarValue == null) {
                                    continue bindingLoop;
                                }
                                Period sourceVarPeriod = FormulaUtils.getPeriod(sourceVarValue, evalContext);
                                if (sourceVarPeriod == null) {
                                    continue bindingLoop;
                                }
                                // When that fact is the formula's source item, period stays null
                                // so the source context's period is kept; otherwise the period is
                                // copied into the output instance.
                                if (sourceItem != sourceVarValue) {
                                    period = FLXWandUtils.createCopiedPeriod(sourceVarPeriod, instance);
                                }
                                break;
                            }

                            // Period rule types: 0 duration, 1 "forever", 2 instant, as marked in
                            // the cases below.
                            switch (periodRule.getPeriodRuleType()) {
                            case 0: {
                                // duration rule
                                Object [] ruleExprs = (Object [])aspectRules.get(aspect);
                                ItemIteratorExpr periodStartExpr = (ItemIteratorExpr)ruleExprs[0];
                                ItemIteratorExpr periodEndExpr = (ItemIteratorExpr)ruleExprs[1];
                                String periodStartDate = null; 
                                String periodEndDate = null;
                                        
                                // A missing start or end has to come from the source fact, which
                                // must then have a period of type 3 (handled as a Duration).
                                if (periodStartExpr == null || periodEndExpr == null) {
                                    Item sourceVarValue = findRequiredItem(formula, 
                                        sourceFiltering, varMap, variables, 3, null, errorReporter, formulaRes);
                                    if (sourceVarValue == null) {
                                        continue bindingLoop;
                                    }
                                    fromSourceVar = sourceItem == sourceVarValue;
                                    Period sourceVarPeriod = FormulaUtils.getPeriod(sourceVarValue, evalContext);
                                    if (sourceVarPeriod == null) {
                                        continue bindingLoop;
                                    }
                                    // A source period of any type other than 3 cannot fill a
                                    // duration rule; the fact is reported with code 1400 and the
                                    // binding skipped.
                                    if (sourceVarPeriod.getPeriodType() != 3) {
                                        Object [] params2 = new Object [2];
                                        params2[0] = FormulaUtils.getFactLocation(sourceVarValue);
                                        params2[1] = FormulaUtils.getResourceLocLabel(formula);
                                                
                                        String msg2 = MessageCreator.getMessage("FL_periodDurationRuleConflictingInstantSAV", params2);

                                        InvalidFormulaException ife = new InvalidFormulaException(
                                            1400, 
                                            new Object [] { msg2 }, new Object [] { sourceVarValue, formulaRes });
                                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                            new Object [] { ife.getDescription() }, new Object [] { ife }));
                                        continue bindingLoop;
                                    }
                                            
                                    Duration periodDuration = (Duration)sourceVarPeriod;
                                    periodStartDate = periodDuration.getStartDate();
                                    periodEndDate = periodDuration.getEndDate();                 
                                }
                                        
                                // A start expression overrides the source's start date and must
                                // return exactly one value; more than one raises code 1402.
                                if (periodStartExpr != null) {
                                    FLPeriodRuleDuration durationRule = 
                                        (FLPeriodRuleDuration)periodRule;

                                    com.belnonex.xml.xpath2.dm.Item[] atomicValues;
                                    try {
                                        atomicValues = XPath2Utils.toAtomicValues(
                                            FLResourceBase.evalExpr(formula, periodStartExpr, inputInstance, evalContext));
                                    }
                                    catch (XPathException e) {
                                        errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, durationRule.getStart(), null, evalContext));
                                        continue bindingLoop;
                                    }
                                    catch (FormulaLinkEvaluateException fe) {
                                        errorReporter.error(fe);
                                        continue bindingLoop;
                                    }
                                            
                                    if (atomicValues.length == 1) {
                                        periodStartDate = atomicValues[0].getStringValue();
                                    }
                                    else if (atomicValues.length > 1) {
                                        Object [] params = new Object [2];
                                        params[0] = durationRule.getStart();
                                        params[1] = FormulaUtils.getResourceLocLabel(formula);
                                        
                                        String msg = MessageCreator.getMessage("XPath_MoreThanOneValue", params);

                                        InvalidFormulaException ife = new InvalidFormulaException(
                                            1402, 
                                            new Object [] { msg }, 
                                            new Object [] { formulaRes });
                                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                            new Object [] { ife.getDescription() }, new Object [] { ife }));
                                        continue bindingLoop;
                                    }
                                }
                                // The start date is passed through createDateStrimg with false;
                                // the end date below is passed with true.
                                periodStartDate = FLXWandUtils.createDateStrimg(periodStartDate, false);

                                // The end expression follows the same one-value rule.
                                if (periodEndExpr != null) {
                                    FLPeriodRuleDuration durationRule = 
                                        (FLPeriodRuleDuration)periodRule;

                                    com.belnonex.xml.xpath2.dm.Item[] atomicValues;
                                    try {
                                        atomicValues = XPath2Utils.toAtomicValues(
                                            FLResourceBase.evalExpr(formula, periodEndExpr, inputInstance, evalContext));
                                    }
                                    catch (XPathException e) {
                                        errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, durationRule.getEnd(), null, evalContext));
                                        continue bindingLoop;
                                    }
                                    catch (FormulaLinkEvaluateException fe) {
                                        errorReporter.error(fe);
                                        continue bindingLoop;
                                    }

                                    if (atomicValues.length == 1) {
                                        periodEndDate = atomicValues[0].getStringValue();
                                    }
                                    else if (atomicValues.length > 1) {
                                        Object [] params = new Object [2];
                                        params[0] = durationRule.getEnd();
                                        params[1] = FormulaUtils.getResourceLocLabel(formula);

                                        String msg = MessageCreator.getMessage("XPath_MoreThanOneValue", params);

                                        InvalidFormulaException ife = new InvalidFormulaException(
                                            1402, 
                                            new Object [] { msg }, 
                                            new Object [] { formulaRes });
                                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                            new Object [] { ife.getDescription() }, new Object [] { ife }));
                                        continue bindingLoop;
                                    }
                                }

                                periodEndDate = FLXWandUtils.createDateStrimg(periodEndDate, true);
                                        
                                // A duration taken unchanged from the formula's source item is not
                                // rebuilt, so period stays null and the source context keeps its
                                // period.
                                if (fromSourceVar && periodStartExpr == null && periodEndExpr == null) {
                                    break;
                                }
                                        
                                // An expression that returned nothing leaves its date null, which
                                // is an error for that end of the period.
                                boolean invalidPeriodStart = (periodStartExpr != null && periodStartDate == null);
                                boolean invalidPeriodEnd = (periodEndExpr != null && periodEndDate == null);
                                        
                                if (invalidPeriodStart) {
                                    Object [] params = new Object [1];
                                    params[0] = FormulaUtils.getResourceLocLabel(formula);

                                    String msg2 = MessageCreator.getMessage("FL_noPeriodDurationStart", params);
                                    
                                    InvalidFormulaException ife = new InvalidFormulaException(
                                        1402, 
                                        new Object [] { msg2 }, 
                                        new Object [] { formulaRes });
                                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                        new Object [] { ife.getDescription() }, new Object [] { ife }));
                                }
                                if (invalidPeriodEnd) {
                                    Object [] params = new Object [1];
                                    params[0] = FormulaUtils.getResourceLocLabel(formula);
                                            
                                    String msg2 = MessageCreator.getMessage("FL_noPeriodDurationEnd", params);

                                    InvalidFormulaException ife = new InvalidFormulaException(
                                        1402, 
                                        new Object [] { msg2 }, 
                                        new Object [] { formulaRes });
                                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                        new Object [] { ife.getDescription() }, new Object [] { ife }));
                                }
                                if (! invalidPeriodStart && ! invalidPeriodEnd) {
                                    try {
                                        // On success the break leaves the switch with the new
                                        // duration; a rejected pair of dates is reported with code
                                        // 1402.
                                        period = instance.createDuration(periodStartDate, periodEndDate);
                                        break;
                                    }
                                    catch (XBRLDataException e) {
                                        Object [] params = new Object [4];
                                        params[0] = e.getMessage();
                                        params[1] = periodStartDate;
                                        params[2] = periodEndDate;
                                        params[3] = FormulaUtils.getResourceLocLabel(formula);
                                        
                                        String msg = MessageCreator.getMessage("FL_invalidPeriodDuration", params);

                                        InvalidFormulaException ife = new InvalidFormulaException(
                                            1402, 
                                            new Object [] { msg }, 
                                            new Object [] { formulaRes }, e);
                                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                            new Object [] { ife.getDescription() }, new Object [] { ife }));
                                    }
                                }
                                // Reached only after an error was reported, so the binding is
                                // dropped.
                                continue bindingLoop;
                            }

                            case 1:
                                // "forever"
                                period = instance.createForever();
                                break;

                            case 2: {
                                // instant rule
                                ItemIteratorExpr periodInstantExpr = (ItemIteratorExpr)((Object [])aspectRules.get(aspect))[0];
                                String periodInstantDate = null;
                                        
                                // Without an expression, the instant must come from the source
                                // fact, whose period must be of type 1 (handled as an Instant).
                                if (periodInstantExpr == null) {
                                    Item sourceVarValue = findRequiredItem(formula, 
                                        sourceFiltering, varMap, variables, 3, null, errorReporter, formulaRes);
                                    if (sourceVarValue == null) {
                                        continue bindingLoop;
                                    }
                                    fromSourceVar = sourceItem == sourceVarValue;

                                    Period sourceVarPeriod = FormulaUtils.getPeriod(sourceVarValue, evalContext);
                                    if (sourceVarPeriod == null) {
                                        continue bindingLoop;
                                    }
                                    // A source period of any type other than 1 cannot fill an
                                    // instant rule and is reported with code 1400.
                                    if (sourceVarPeriod.getPeriodType() != 1) {
                                        Object [] params2 = new Object [2];
                                        params2[0] = FormulaUtils.getFactLocation(sourceVarValue);
                                        params2[1] = FormulaUtils.getResourceLocLabel(formula);
                                                
                                        String msg2 = MessageCreator.getMessage("FL_periodInstantRuleConflicitngDurationSAV", params2);

                                        InvalidFormulaException ife = new InvalidFormulaException(
                                            1400, 
                                            new Object [] { msg2 }, new Object [] { sourceVarValue, formulaRes });
                                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                            new Object [] { ife.getDescription() }, new Object [] { ife }));
                                        continue bindingLoop;
                                    }
                                    periodInstantDate = ((Instant)sourceVarPeriod).getDate();
                                }

                                // An expression must return exactly one value; more than one
                                // raises code 1402.
                                if (periodInstantExpr != null) {
                                    FLPeriodRuleInstant instantRule = (FLPeriodRuleInstant)periodRule;

                                    com.belnonex.xml.xpath2.dm.Item[] atomicValues;
                                    try {
                                        atomicValues = XPath2Utils.toAtomicValues(
                                            FLResourceBase.evalExpr(formula, periodInstantExpr, inputInstance, evalContext));
                                    }
                                    catch (XPathException e) {
                                        errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, instantRule.getValue(), null, evalContext));
                                        continue bindingLoop;
                                    }
                                    catch (FormulaLinkEvaluateException fe) {
                                        errorReporter.error(fe);
                                        continue bindingLoop;
                                    }

                                    if (atomicValues.length == 1) {
                                        periodInstantDate = atomicValues[0].getStringValue();
                                    }
                                    else if (atomicValues.length > 1) {
                                        Object [] params = new Object [2];
                                        params[0] = instantRule.getValue();
                                        params[1] = FormulaUtils.getResourceLocLabel(formula);

                                        String msg = MessageCreator.getMessage("XPath_MoreThanOneValue", params);
                                        InvalidFormulaException ife = new InvalidFormulaException(
                                            1402, 
                                            new Object [] { msg }, 
                                            new Object [] { formulaRes });
                                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                            new Object [] { ife.getDescription() }, new Object [] { ife }));
                                        continue bindingLoop;
                                    }
                                }
                                        
                                // The instant date is passed through createDateStrimg with true,
                                // like the end of a duration.
                                periodInstantDate = FLXWandUtils.createDateStrimg(periodInstantDate, true);
                                        
                                // An instant taken unchanged from the formula's source item is not
                                // rebuilt.
                                if (fromSourceVar && periodInstantExpr == null) {
                                    break;
                                }
                                // An expression that returned nothing is reported with code 1402
                                // and the binding is skipped.
                                if (periodInstantExpr != null && periodInstantDate == null) {
                                    Object [] params = new Object [1];
                                    params[0] = FormulaUtils.getResourceLocLabel(formula);
                                            
                                    String msg2 = MessageCreator.getMessage("FL_noPeriodInstant", params);
                                            
                                    InvalidFormulaException ife = new InvalidFormulaException(
                                        1402, 
                                        new Object [] { msg2 }, 
                                        new Object [] { formulaRes });
                                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                        new Object [] { ife.getDescription() }, new Object [] { ife }));
                                    continue bindingLoop;
                                }
                                try {
                                    // On success the break leaves the switch; an invalid date is
                                    // reported and the binding skipped.
                                    period = instance.createInstant(periodInstantDate);
                                    break;
                                }
                                catch (XBRLDataException e) {
                                    Object [] params = new Object [3];
                                    params[0] = e.getMessage();
                                    params[1] = periodInstantDate;
                                    params[2] = FormulaUtils.getResourceLocLabel(formula);
                                            
                                    String msg = MessageCreator.getMessage("FL_invalidPeriodInstant", params);
                                            
                                    InvalidFormulaException ife = new InvalidFormulaException(
                                        1402, 
                                        new Object [] { msg }, 
                                        new Object [] { formulaRes }, e);
                                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                        new Object [] { ife.getDescription() }, new Object [] { ife }));
                                    continue bindingLoop;
                                }
                            }

                            default:
                                break;
                            }
                            break;
                        }
                                    
                        case 3: {
                            // occ rule
                            FLAspectOcc occ = (FLAspectOcc)aspect;

                            // Any occ value other than "segment" targets the scenario.
                            boolean segmentOcc = "segment".equals(occ.getOcc());
                            // The occ aspect code passed to the source lookup follows the same
                            // model-dependent choice as in static analysis.
                            int occType = segmentOcc ? 4 : 6;
                            if (varSetAspectModelType == 0) {
                                occType = segmentOcc ? 5 : 7;
                            }
                            // True only for the first occ rule of this target: for a segment rule
                            // it requires segmentOccRule to be null, and for a scenario rule
                            // scenarioOccRule.
                            if ((!segmentOcc || segmentOccRule == null) && (segmentOcc || scenarioOccRule == null)) {
                                // first occ rule of segment/scenario initializes the fragment
                                if (segmentOcc) {
                                    segmentOccRule = occ;
                                }
                                else {
                                    scenarioOccRule = occ;
                                }
                                // The first rule of a target seeds its fragment from the source
                                // fact, unless the rule is of type 2, which empties the content
                                // anyway.
                                if (2 != occ.getOccRuleType()) {
                                    // get fragment from source variable
                                    DocumentFragment newFragment = null;
                                    if (sourceFiltering != null) {
                                        // The source fact is optional here: when none is bound,
                                        // the fragment simply starts empty.
                                        Item sourceVarValue = findOptionalItem(formula, 
                                            sourceFiltering, varMap, variables, occType, null, errorReporter, formulaRes);

                                        if (sourceVarValue != null) {
                                            Context context = FormulaUtils.getContext(sourceVarValue, evalContext);
                                            // A source fact without a usable context skips the
                                            // binding.
                                            if (context == null) {
                                                continue bindingLoop;
                                            }
                                            if (segmentOcc) {
                                                ContextEntity entity = context.getEntity();
                                                if (entity != null && entity.getSegment() != null) {
                                                    newFragment = entity.getSegment().getSegmentElements();
                                                }
                                            }
                                            else if (context.getScenario() != null) {
                                                newFragment = context.getScenario().getScenarioElements();
                                            }
                                        }                                        
                                    }
                                    // A fragment is always created, so after the first occ rule
                                    // the target is set even when empty; an empty fragment later
                                    // removes the segment or scenario from the context.
                                    DocumentFragment newFragment2 = evalContext.getDocument().createDocumentFragment();
                                    if (newFragment != null) {
                                        // With model type 0 only the non-dimensional elements are
                                        // copied, because dimensions are placed by the dimension
                                        // handling; any other model copies the whole content.
                                        if (varSetAspectModelType == 0) {
                                            // append non-dimension elements from source fact
                                            appendElements(newFragment2, 
                                                FLXWandUtils.getNonDimensionalElements(newFragment));
                                        }
                                        else {
                                            // append all elements from source fact
                                            newFragment2.appendChild(
                                                newFragment2.getOwnerDocument().importNode(newFragment, true));
                                        }
                                    }
                                    if (segmentOcc) {
                                        segmentFragment = newFragment2;
                                    }
                                    else {
                                        scenarioFragment = newFragment2;
                                    }
                                }
                            }
                            // Occ rule types: 0 adds literal fragments, 2 empties the target, and
                            // every other type is treated as an XPath rule.
                            switch (occ.getOccRuleType()) {
                            case 0: {
                                DocumentFragment childElements = ((FLAspectOccFragments)aspect).getChildElements();
                                // Non-empty literal content is imported into the target's document
                                // and appended after what is already there.
                                if (childElements != null && ! FLXWandUtils.isEmptyFragment(childElements)) {
                                    DocumentFragment targetFragment = segmentOcc ? segmentFragment : scenarioFragment;
                                    DocumentFragment segmentFrag = 
                                        FLXWandUtils.importDocumentFragment(targetFragment.getOwnerDocument(), childElements);
                                    // With model type 0, dimension elements may not be added
                                    // through occ content; they raise code 120 and skip the
                                    // binding.
                                    if (hasDimensionElements(varSetAspectModelType, segmentFrag)) {
                                        Object [] params = new Object [3];
                                        params[0] = "Fragment occ";
                                        params[1] = FLXWandUtils.documentFragmentToString(segmentFrag);
                                        params[2] = FormulaUtils.getResourceLocLabel(formula);
                                        
                                        String msg = MessageCreator.getMessage("badSubsequentOCCValue", params);
                                        errorReporter.error(new FormulaLinkEvaluateException(
                                            120, 
                                            new Object [] { msg }, 
                                            new Object [] { formulaRes }));
                                        continue bindingLoop;
                                    }
                                    targetFragment.appendChild(segmentFrag);
                                }
                                break;
                            }
                                                    
                            case 2: {
                                // The empty rule replaces the target with a new empty fragment, so
                                // content from earlier rules is dropped and later rules append to
                                // an empty target.
                                DocumentFragment emptyFragment = evalContext.getDocument().createDocumentFragment();
                                if (segmentOcc) {
                                    segmentFragment = emptyFragment;
                                }
                                else {
                                    scenarioFragment = emptyFragment;
                                }
                                break;
                            }
                                                    
                            default: {
                                // Entry from initialize holding the parsed select expression;
                                // without one, the rule adds nothing.
                                ItemIteratorExpr occXPathExpr = (ItemIteratorExpr)((Object [])aspectRules.get(aspect))[0];
                                if (occXPathExpr == null) {
                                    break;
                                }

                                ItemIterator xpathOccItemIt;
                                try {
                                    xpathOccItemIt = 
                                        FLResourceBase.evalExpr(formula, occXPathExpr, inputInstance, evalContext);
                                }
                                catch (XPathException e) 
                                {
                                    errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, ((FLAspectOccXpath)aspect).getSelect(), null, evalContext));
                                    continue bindingLoop;
                                }
                                // The result must be convertible to document nodes; otherwise code
                                // 123 is reported with the bound variables and the binding
                                // skipped.
                                DocumentFragment xpathOccFragment;
                                try {
                                    xpathOccFragment = 
                                        XPath2Utils.convertNodeToDocumentFragment(xpathOccItemIt);
                                }                            
                                catch (XPathException e) 
                                {
                                    Object [] params = new Object [3];
                                    params[0] = ((FLAspectOccXpath)aspect).getSelect();
                                    params[1] = FormulaUtils.getBoundVariablesInfo(varMap, evalContext);
                                    params[2] = FormulaUtils.getResourceLocLabel(formula);
                                    
                                    String msg = MessageCreator.getMessage("wrongXPathForXPathRule", params);
                                    errorReporter.error(new FormulaLinkEvaluateException(
                                        123, 
                                        new Object [] { msg }, 
                                        new Object [] { FormulaUtils.makeBoundVariables(varMap, evalContext), formulaRes }));
                                    continue bindingLoop;
                                }
                                // Non-empty XPath content is imported and appended like literal
                                // content, with the same ban on dimension elements in model type
                                // 0.
                                if (xpathOccFragment != null && ! FLXWandUtils.isEmptyFragment(xpathOccFragment)) {
                                    DocumentFragment targetFragment = segmentOcc ? 
                                        segmentFragment : scenarioFragment;
                                    DocumentFragment segmentFrag = 
                                        FLXWandUtils.importDocumentFragment(targetFragment.getOwnerDocument(), xpathOccFragment);
                                    if (hasDimensionElements(varSetAspectModelType, segmentFrag)) {
                                        FLAspectOccXpath xpathOcc = (FLAspectOccXpath)aspect;
                                        errorReporter.error(new FormulaLinkEvaluateException(
                                            120, 
                                            new Object [] {
                                                MessageCreator.getMessage("badSubsequentOCCValue", 
                                                new Object [] {
                                                    "XPath occ", 
                                                    xpathOcc.getSelect(), 
                                                    FormulaUtils.getResourceLocLabel(formula)}) }, 
                                            new Object [] { formulaRes }));
                                        continue bindingLoop;
                                    }
                                    targetFragment.appendChild(segmentFrag);
                                }
                                break;
                            }
                            }
                            break;
                        }
                                    
                        case 4: {
                            // unit aspect
                            boolean isCurrencyMonitary = true;
                            BooleanValue unitAspectArg = ((FLAspectUnit)aspect).getArgument();
                            if (unitAspectArg != null && ! unitAspectArg.booleanValue()) {
                                isCurrencyMonitary = false;
                            }

                            QName unitSourceFiltering = sourceFiltering;
                            // Entry from initialize: divide-by triples at index 0 and multiply-by
                            // triples at index 1.
                            Object [] ruleExprs = (Object [])aspectRules.get(aspect);
                            Object [] divideByObjs = (Object [])ruleExprs[0];
                            Object [] multiplyByObjs = (Object [])ruleExprs[1];
                            ArrayList numeratorUnits = new ArrayList();
                            ArrayList denominatorUnits = new ArrayList();
                                    
                            // Multiply-by rules run first and divide-by rules second, which fixes
                            // the order of measures in the two lists.
                            for (int l = 0; l < 2; l++) {
                                // first multiply-by rules, then divide-by rules
                                boolean multiplyByRule = l == 0;
                                Object [] ruleObjs = multiplyByRule ? multiplyByObjs : divideByObjs;
                                        
                                for (Object ruleObj : ruleObjs) {
                                    Object [] unitRuleInfos = (Object [])ruleObj;
                                    ItemIteratorExpr measureExpr = (ItemIteratorExpr)unitRuleInfos[0];
                                    QName unitRuleSourceQName = (QName)unitRuleInfos[1];
                                            
                                    // A measure expression must resolve to exactly one QName,
                                    // which goes to the numerator for multiply-by and to the
                                    // denominator for divide-by.
                                    if (measureExpr != null) {
                                        QName qNameObj;
                                        // evaluate measure expression
                                        try {
                                            String unitRuleMeasureXPath = (String)unitRuleInfos[2];
                                            try {
                                                QName[] unitNames = 
                                                    FLResourceBase.resolveQNamesExpr(formula, 
                                                        measureExpr, 
                                                        inputInstance, evalContext);

                                                if (unitNames == null || unitNames.length == 0) {
                                                    throw FormulaUtils.createXPathFailToGetQNameError(formula, unitRuleMeasureXPath);
                                                }
                                                if (unitNames.length > 1) {
                                                    throw FormulaUtils.createXPathFailToGetSingleQNameError(formula, unitRuleMeasureXPath);
                                                }
                                                qNameObj = unitNames[0];
                                            }
                                            catch (XPathException e) {
                                                throw FormulaUtils.createXPathErrorInFLResource(e, formula, unitRuleMeasureXPath, null, evalContext);
                                            }
                                        }
                                        catch (FormulaLinkEvaluateException e) {
                                            errorReporter.error(e);
                                            continue bindingLoop;
                                        }
                                        if (multiplyByRule) {
                                            numeratorUnits.add(qNameObj);
                                        } else {
                                            denominatorUnits.add(qNameObj);
                                        }
                                    }
                                    else {
                                        // take measures from source variable
                                        QName unitSourceQName = unitRuleSourceQName;
                                        if (unitSourceQName == null) {
                                            unitSourceQName = unitSourceFiltering;
                                        }
                                        if (unitSourceQName != null) {
                                            Item sourceVarItem;
                                            // For a non-numeric concept the source fact is
                                            // optional: a missing fact, or one of element type 3,
                                            // ends the unit rule through the label, leaving no
                                            // unit.
                                            if (! conceptDecl.isNumericItemDecl()) {
                                                sourceVarItem = findOptionalItem(formula, 
                                                    unitSourceQName, varMap, variables, 9, null, errorReporter, formulaRes);
                                                if (sourceVarItem == null || sourceVarItem.getElementType() == 3) {
                                                    break aspectSwitch;
                                                }
                                            }
                                            else {  
                                                // For a numeric concept the source fact is required,
                                                // and an element of type 3 has no unit to give, so
                                                // it is reported with code 1401.
                                                sourceVarItem = findRequiredItem(formula, 
                                                    unitSourceQName, varMap, variables, 9, null, errorReporter, formulaRes);
                                                if (sourceVarItem == null) {
                                                    continue bindingLoop;
                                                }
                                                if (sourceVarItem.getElementType() == 3) {
                                                    Object [] params = new Object [2];
                                                    params[0] = FormulaUtils.getFactLocation(sourceVarItem);
                                                    params[1] = FormulaUtils.getResourceLocLabel(formula);
                                                
                                                    String msg2 = MessageCreator.getMessage("FL_SAVHasNoUnit", params);

                                                    InvalidFormulaException ife = new InvalidFormulaException(
                                                        1401, 
                                                        new Object [] { msg2 }, new Object [] { sourceVarItem, formulaRes });
                                                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                                        new Object [] { ife.getDescription() }, new Object [] { ife }));
                                                    continue bindingLoop;
                                                }
                                            }
                                            // A source unit that cannot be read skips the binding.
                                            Unit sourceVarUnit = FormulaUtils.getUnit((NumericItem)sourceVarItem, evalContext);
                                            if (sourceVarUnit == null) {
                                                continue bindingLoop;
                                            }
                                            // Multiply-by adds the source unit as it is; divide-by
                                            // inverts it by swapping the lists, so a source unit
                                            // of USD divided by shares adds shares to the
                                            // numerator and USD to the denominator.
                                            if (multiplyByRule) {
                                                collectUnitMeasures(sourceVarUnit, numeratorUnits, denominatorUnits);
                                            }
                                            else {
                                                collectUnitMeasures(sourceVarUnit, denominatorUnits, numeratorUnits);
                                            }
                                        }
                                    }
                                } 
                            }
                                    
                            boolean fromSourceVar = false;
                            Item nonNumericSourceItem = null;
                            // With the flag on, the effective source fact's own unit is merged
                            // into the lists as well.
                            if (isCurrencyMonitary) {
                                QName augmentSource = unitSourceFiltering;
                                if (augmentSource != null) {
                                    Item sourceVarValue = findOptionalItem(formula, 
                                        augmentSource, varMap, variables, 9, null, errorReporter, formulaRes);
                                    // An element of type 3 has no unit; it is remembered so the
                                    // error below can name it.
                                    if (sourceVarValue != null && sourceVarValue.getElementType() == 3) {
                                        nonNumericSourceItem = sourceVarValue;
                                        sourceVarValue = null;
                                    }
                                    // The flag is set when no unit-bearing fact was found for the
                                    // effective source.
                                    if (sourceVarValue == null) {
                                        fromSourceVar = true;
                                    }
                                    else {
                                        Unit sourceVarUnit = FormulaUtils.getUnit((NumericItem)sourceVarValue, evalContext);
                                        if (sourceVarUnit == null) {
                                            continue bindingLoop;
                                        }
                                        collectUnitMeasures(sourceVarUnit, numeratorUnits, denominatorUnits);
                                    }
                                }
                            }
                                    
                            // No measures were collected and the source gave no unit: a
                            // non-numeric concept gets no unit, a non-unit source fact gives code
                            // 1401, and otherwise code 118 reports the missing unit value.
                            if (fromSourceVar && numeratorUnits.size() == 0 && denominatorUnits.size() == 0) {
                                if (! conceptDecl.isNumericItemDecl()) {
                                    break;
                                }
                                if (nonNumericSourceItem != null) {
                                    Object [] params = new Object [2];
                                    params[0] = FormulaUtils.getFactLocation(nonNumericSourceItem);
                                    params[1] = FormulaUtils.getResourceLocLabel(formula);

                                    String msg2 = MessageCreator.getMessage("FL_SAVHasNoUnit", params);

                                    InvalidFormulaException ife = new InvalidFormulaException(
                                        1401, 
                                        new Object [] { msg2 }, new Object [] { nonNumericSourceItem, formulaRes });
                                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                        new Object [] { ife.getDescription() }, new Object [] { ife }));
                                    continue bindingLoop;
                                }
                                String aspectWord = "unit";
                                String msg = MessageCreator.getMessage("undefinedSAV", 
                                    new Object [] { aspectWord, FormulaUtils.getResourceLocLabel(formula) });
                                errorReporter.error(new FormulaLinkEvaluateException(118, 
                                    new Object [] { msg }, new Object [] { aspectWord, null, null, formulaRes }));
                                continue bindingLoop;
                            }
                                    
                            // Both lists pass through FormulaUtils.removeSameOne before their
                            // sizes choose the shape of the unit.
                            FormulaUtils.removeSameOne(numeratorUnits, denominatorUnits);
                            // With both lists empty the unit is xbrli:pure; for example an
                            // unsourced rule with no measures ends here.
                            if (numeratorUnits.size() == 0) {
                                if (denominatorUnits.size() == 0) {
                                    // set as pure
                                    Multiply multiply = instance.createMultiply();
                                    unitObj = multiply;
                                    multiply.addMeasure(instance.createMeasure(
                                        "http://www.xbrl.org/2003/instance", "pure"));
                                    break;
                                }
                                // set as divide
                                Divide divide = instance.createDivide();
                                unitObj = divide;

                                for (int m = 0, listSize2 = denominatorUnits.size(); m < listSize2; m++) {
                                    QName measureQName = (QName)denominatorUnits.get(m);
                                    divide.addDenominatorMeasure(instance.createMeasure(
                                        measureQName.getNamespaceURI(), 
                                        measureQName.getLocalName()));
                                }
                                break;
                            }
                            // Only numerator measures give a multiply unit.
                            if (denominatorUnits.size() == 0) {
                                // set as multiply
                                Multiply multiply = instance.createMultiply();
                                unitObj = multiply;
                                        
                                for (int m = 0, listSize2 = numeratorUnits.size(); m < listSize2; m++) {
                                    QName measureQName = (QName)numeratorUnits.get(m);
                                    multiply.addMeasure(instance.createMeasure(
                                        measureQName.getNamespaceURI(), 
                                        measureQName.getLocalName()));
                                }
                                break;
                            }
                            // set as divide
                            Divide divide = instance.createDivide();
                            unitObj = divide;

                            for (int m = 0, listSize2 = numeratorUnits.size(); m < listSize2; m++) {
                                QName measureQName = (QName)numeratorUnits.get(m);
                                divide.addNumeratorMeasure(instance.createMeasure(
                                    measureQName.getNamespaceURI(), 
                                    measureQName.getLocalName()));
                            }
                                        
                            for (int m = 0, listSize2 = denominatorUnits.size(); m < listSize2; m++) {
                                QName measureQName = (QName)denominatorUnits.get(m);
                                divide.addDenominatorMeasure(instance.createMeasure(
                                    measureQName.getNamespaceURI(), 
                                    measureQName.getLocalName()));
                            }
                            break;
                        }
                                    
                        case 5: {
                            // dimension aspect
                            FLAspectDimension dimensionAspect = (FLAspectDimension)aspect;
                            QName sourceDimQName = dimensionAspect.getDimension();
                            try {
                                // The source is checked again at evaluation time; a load failure
                                // is reported as an evaluation error and the binding is skipped.
                                checkAspectVariable(formula, 
                                    8, sourceDimQName, implicitFiltering, sourceFiltering, variables, formulaRes);
                            }
                            catch (FormulaLinkLoadException e) {
                                errorReporter.error(new FormulaLinkEvaluateException(e));
                                continue bindingLoop;
                            }

                            boolean explicitDimension = (0 == dimensionAspect.getDimensionType());
                            // When the formula was not checked against the input taxonomy at load,
                            // the dimension is reported only if it is misused in both the output
                            // and the input taxonomies.
                            if (! evalContext.isCheckFormulaWithInputTaxonomyWhenLoad() && 
                                FormulaUtils.isBadUsageOfDimensionRule(formula, outputInstance.getDimensionalTaxonomy(), explicitDimension, sourceDimQName) &&
                                FormulaUtils.isBadUsageOfDimensionRule(formula, 
                                    evalContext.getStdInputInstance().getDimensionalTaxonomy(), explicitDimension, sourceDimQName)) {
                                int dimErrCode = explicitDimension ? 121 : 122;

                                Object [] params = new Object [2];
                                params[0] = sourceDimQName.toString();
                                params[1] = FormulaUtils.getResourceLocLabel(formula);

                                String msg = MessageCreator.getMessage("badUsageOfDimension", params);

                                errorReporter.error(
                                    new FormulaLinkEvaluateException(dimErrCode, 
                                    new Object [] { msg }, 
                                    new Object [] { sourceDimQName.getNamespaceURI(), 
                                        sourceDimQName.getLocalName(), 
                                        formulaRes })
                                    );
                                continue bindingLoop;
                            }

                            // Recording the dimension lets the later copying of source dimensions
                            // skip the ones these rules set.
                            contextDimensionItemQNames.add(sourceDimQName);
                                    
                            FLExplicitDimensionRule explicitDimRule = null;
                            FLTypedDimensionRule typedDimRule = null;
                                    
                            if (explicitDimension) {
                                explicitDimRule = ((FLAspectExplicitDimension)dimensionAspect).getDimensionRule();
                            }
                            else {
                                typedDimRule = ((FLAspectTypedDimension)dimensionAspect).getDimensionRule();
                            }
                                    
                            // When a rule sets the member and a source is present, the source fact
                            // is looked up only to learn whether it holds this dimension in its
                            // segment or its scenario.
                            if ((explicitDimRule != null || typedDimRule != null) && sourceFiltering != null) {
                                // record where the source fact holds the dimension
                                Item sourceVarValue = findOptionalItem(formula, 
                                    sourceFiltering, varMap, variables, 8, sourceDimQName, errorReporter, formulaRes);
                                Context sourceContext = null;
                                if (sourceVarValue != null) {
                                    sourceContext = FormulaUtils.getContext(sourceVarValue, evalContext);
                                }
                                        
                                if (sourceContext != null) {
                                    InputInstance dimInputInstance;
                                    // In single-instance mode every fact belongs to the standard
                                    // input; otherwise the input instance owning the context is
                                    // used.
                                    if (evalContext.singleInstanceMode()) {
                                        dimInputInstance = evalContext.getStdInputInstance();
                                    }
                                    else {
                                        dimInputInstance = evalContext.getInputInstance(sourceContext.getOwnerInstance());
                                    }
                                    DimensionalContext dimContext = dimInputInstance.getDimensionalInstance().getDimensionalContext(sourceContext);

                                    boolean inSegment = true;
                                    // The segment is searched first, then the scenario; the
                                    // placement found is recorded for the output context.
                                    DomainMemberElement dim = 
                                        FLXWandUtils.getDimensionElementInSegment(sourceDimQName, dimContext);
                                    if (dim == null) {
                                        dim = FLXWandUtils.getDimensionElementInScenario(sourceDimQName, dimContext);
                                        inSegment = false;
                                    }
                                    if (dim != null) {
                                        if (inSegment) {
                                            segmentDimensionItemDecls.add(dim.getDimensionItemDecl());
                                        }
                                        else {
                                            scenarioDimensionItemDecls.add(dim.getDimensionItemDecl());
                                        }                                                
                                    }
                                }
                            }
                                    
                            // With no member or value rule, the member is copied from the source
                            // fact, which is required.
                            if (explicitDimRule == null && typedDimRule == null) {
                                DomainMemberElement domainElement = null;
                                boolean isInSegment = false;
                                    
                                // get explicit member or typed value from source variable
                                ElementDecl defaultDim = null;
                                InputInstance dimInputInstance = null;

                                if (sourceFiltering != null) {
                                    Item sourceVarValue = findRequiredItem(formula, 
                                        sourceFiltering, varMap, variables, 8, sourceDimQName, errorReporter, formulaRes);
                                    if (sourceVarValue == null) {
                                        continue bindingLoop;
                                    }
                                    Context sourceContext = FormulaUtils.getContext(sourceVarValue, evalContext);
                                    if (sourceContext == null) {
                                        continue bindingLoop;
                                    }
                                    if (evalContext.singleInstanceMode()) {
                                        dimInputInstance = evalContext.getStdInputInstance();
                                    }
                                    else {
                                        dimInputInstance = evalContext.getInputInstance(sourceContext.getOwnerInstance());
                                    }

                                    DimensionalContext dimContext = dimInputInstance.getDimensionalInstance().getDimensionalContext(sourceContext);

                                    isInSegment = true;
                                    domainElement = 
                                        FLXWandUtils.getDimensionElementInSegment(sourceDimQName, dimContext);
                                    if (domainElement == null) {
                                        domainElement = FLXWandUtils.getDimensionElementInScenario(sourceDimQName, dimContext);
                                        isInSegment = false;
                                    }

                                    // An explicit dimension missing from the source context takes
                                    // the dimension default from the input instance.
                                    if (explicitDimension && domainElement == null) {
                                        String defaultDimNsUri = sourceDimQName.getNamespaceURI();
                                        if (defaultDimNsUri != null) {
                                            defaultDim = dimInputInstance.getExplicitDimensionsDefault(
                                                dimInputInstance.getTargetInstance().getTaxonomySet().getElementDecl(
                                                    defaultDimNsUri, sourceDimQName.getLocalName()));
                                        }
                                    }
                                }
                                // A default member is left implicit when the input and output
                                // share the taxonomy set object; otherwise it is written
                                // explicitly into the result.
                                if (defaultDim != null) {
                                    if (dimInputInstance.getTargetInstance().getTaxonomySet() == instance.getTaxonomySet()) {
                                        break;
                                    }
                                    FLXWandUtils.setExplicitDimensionInfo(
                                        instance, contextDimElementNodes, 
                                        sourceDimQName, defaultDim.getNamespace(), defaultDim.getName());
                                    break;
                                }
                                // A typed dimension missing from the source, or an explicit one
                                // without a default, is reported with code 126 for explicit and
                                // 125 for typed and the binding skipped.
                                if (domainElement == null) {
                                    String msg = MessageCreator.getMessage("missingSAVForDimension", 
                                        new Object [] {
                                            sourceDimQName.toString(), 
                                            FormulaUtils.getResourceLocLabel(formula)}); 
                                    int dimErrCode = explicitDimension ? 126 : 125;
                                    errorReporter.error(
                                        new FormulaLinkEvaluateException(dimErrCode, 
                                        new Object [] { msg }, 
                                        new Object [] { sourceDimQName.getNamespaceURI(), 
                                            sourceDimQName.getLocalName(), 
                                            formulaRes }));
                                    continue bindingLoop;
                                }
                                // The source's placement is kept: a member found in the segment
                                // goes into the output segment list.
                                if (isInSegment) {
                                    segmentDimensionItemDecls.add(domainElement.getDimensionItemDecl());
                                }
                                else {
                                    scenarioDimensionItemDecls.add(domainElement.getDimensionItemDecl());
                                }                                                
                                    
                                // A deep copy of the source's member element is imported into the
                                // evaluation document.
                                Element copiedDimElement = domainElement.getElement();
                                contextDimElementNodes.appendChild(
                                    contextDimElementNodes.getOwnerDocument().importNode(copiedDimElement, true));
                                break;
                            }
                            if (explicitDimRule != null) {
                                // A member rule (type 0) holds a constant QName or an expression;
                                // the expression must resolve to exactly one QName.
                                if (explicitDimRule.getDimensionRuleType() == 0) {
                                    // member may be resolved from QName expression
                                    Object [] ruleExprs = (Object [])aspectRules.get(aspect);
                                    Object qnameExpr = ruleExprs[0];
                                    QName memberQName = null;
                                            
                                    if (qnameExpr instanceof QName) {
                                        // fixed QName
                                        memberQName = (QName)qnameExpr;
                                    }
                                    else if (qnameExpr instanceof ItemIteratorExpr) {
                                        // evaluate QName expression
                                        try {
                                            String contentForErr = ((FLQNameExpression)ruleExprs[1]).getExpression();

                                            try {
                                                QName[] memberNames = 
                                                    FLResourceBase.resolveQNamesExpr(formula, (ItemIteratorExpr)qnameExpr, inputInstance, evalContext);

                                                if (memberNames == null || memberNames.length == 0) {
                                                    throw FormulaUtils.createXPathFailToGetQNameError(formula, contentForErr);
                                                }
                                                if (memberNames.length > 1) {
                                                    throw FormulaUtils.createXPathFailToGetSingleQNameError(formula, contentForErr);
                                                }
                                                memberQName = memberNames[0];
                                            }
                                            catch (XPathException e) {
                                                throw FormulaUtils.createXPathErrorInFLResource(e, formula, contentForErr, null, evalContext);
                                            }
                                        }
                                        catch (FormulaLinkEvaluateException e) {
                                            errorReporter.error(e);
                                            continue bindingLoop;
                                        }
                                    }
                                    // A member rule that yields no QName cannot set the dimension
                                    // and is reported with code 126.
                                    if (memberQName == null) {
                                        String msg = MessageCreator.getMessage("missingSAVForDimension", 
                                            new Object [] {
                                                sourceDimQName.toString(), 
                                                FormulaUtils.getResourceLocLabel(formula)}); 
                                        errorReporter.error(
                                            new FormulaLinkEvaluateException(126, 
                                            new Object [] { msg }, 
                                            new Object [] { sourceDimQName.getNamespaceURI(), 
                                                sourceDimQName.getLocalName(), 
                                                formulaRes }));
                                        continue bindingLoop;
                                    }
                                            
                                    // The explicit member is written into the gathered dimension
                                    // elements of the output instance.
                                    FLXWandUtils.setExplicitDimensionInfo(
                                        instance, contextDimElementNodes, 
                                        sourceDimQName, 
                                        memberQName.getNamespaceURI(), 
                                        memberQName.getLocalName());
                                    break;
                                }
                                // A type 1 explicit rule asks for the default member; the
                                // dimension is only recorded here.
                                if (explicitDimRule.getDimensionRuleType() == 1) {
                                    // default member rule
                                    defaultDimensionItemQNames.add(sourceDimQName);
                                }
                                break;
                            }
                            if (typedDimRule != null) {
                                // The XPath value of a typed dimension must be exactly one element
                                // node.
                                if (typedDimRule.getDimensionRuleType() == 0) {
                                    // xpath rule must return a single element
                                    ItemIteratorExpr typedDimExpr = (ItemIteratorExpr)((Object [])aspectRules.get(aspect))[0];
                                    DocumentFragment dimValueNodes = null;

                                    try {
                                        ItemIterator resultValue = FLResourceBase.evalExpr(formula, typedDimExpr, inputInstance, evalContext);
                                        try {
                                            // A result that cannot be turned into nodes leaves the
                                            // fragment null, which the single-element test below
                                            // reports.
                                            dimValueNodes = XPath2Utils.convertNodeToDocumentFragment(resultValue);
                                        }
                                        catch (XPathException e) {
                                            // non-suitable node
                                        }
                                                
                                        boolean isSingleElement = false;
                                        // One child that is an element node is required; text,
                                        // several nodes or nothing raise code 124 with the bound
                                        // variables.
                                        if (dimValueNodes != null && dimValueNodes.getChildNodes().getLength() == 1) {
                                            org.w3c.dom.Node dimValueNode = dimValueNodes.getFirstChild();
                                            if (dimValueNode != null) {
                                                isSingleElement = dimValueNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE;
                                            }
                                        }
                                        if (! isSingleElement) {
                                            FLTypedDimensionRuleXpath xpathRule = (FLTypedDimensionRuleXpath)typedDimRule;
                                            Object [] params2 = new Object [4];
                                            params2[0] = sourceDimQName.toString();
                                            params2[1] = xpathRule.getValue();
                                            params2[2] = FormulaUtils.getBoundVariablesInfo(varMap, evalContext);
                                            params2[3] = FormulaUtils.getResourceLocLabel(formula);
                                                    
                                            String msg2 = MessageCreator.getMessage("wrongXPathForTypedDimension", params2);
                                                    
                                            errorReporter.error(new FormulaLinkEvaluateException(124, 
                                                new Object [] { msg2 }, 
                                                new Object [] { sourceDimQName.getNamespaceURI(), 
                                                    sourceDimQName.getLocalName(), 
                                                    FormulaUtils.makeBoundVariables(varMap, evalContext), 
                                                    formulaRes }));
                                            continue bindingLoop;
                                        }
                                    }
                                    catch (XPathException e) {
                                        errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, ((FLTypedDimensionRuleXpath)typedDimRule).getValue(), null, evalContext));
                                        continue bindingLoop;
                                    }

                                    // The single element becomes the typed dimension's value in
                                    // the gathered dimension elements.
                                    FLXWandUtils.setTypedDimensionInfo(
                                        instance, contextDimElementNodes, 
                                        sourceDimQName, dimValueNodes);
                                    break;
                                }    
                                if (typedDimRule.getDimensionRuleType() == 1) {
                                    // value rule must hold a single element
                                    DocumentFragment dimensionValueNodes = ((FLTypedDimensionRuleValue)typedDimRule).getChildElements();

                                    // A value rule must also hold exactly one element; otherwise
                                    // code 1001 is reported and the binding skipped.
                                    boolean isSingleElement = false;
                                    if (dimensionValueNodes != null && dimensionValueNodes.getChildNodes().getLength() == 1) {
                                        org.w3c.dom.Node dimensionValueNode = dimensionValueNodes.getFirstChild();
                                        if (dimensionValueNode != null) {
                                            isSingleElement = dimensionValueNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE;
                                        }
                                    }
                                    if (! isSingleElement) {
                                        Object [] params = new Object [2];
                                        params[0] = sourceDimQName.toString();
                                        params[1] = FormulaUtils.getResourceLocLabel(formula);
                                                
                                        String msg2 = MessageCreator.getMessage("FL_wrongValueResultForTypedDimension", params);
                                        errorReporter.error(new FormulaLinkEvaluateException(
                                            1001, 
                                            new Object [] { msg2 }, null));
                                        continue bindingLoop;
                                    }

                                    FLXWandUtils.setTypedDimensionInfo(
                                        instance, contextDimElementNodes, 
                                        sourceDimQName, dimensionValueNodes);
                                    break;
                                }
                                // A type 2 typed rule asks for the default; the dimension is only
                                // recorded.
                                if (typedDimRule.getDimensionRuleType() == 2) {
                                    // default rule
                                    defaultDimensionItemQNames.add(sourceDimQName);
                                }
                            }
                            break;
                        }

                        default:
                            break;
                        }   // switch (type)
                    }   // for (int j = 0
                }   // for (int i = 0
                        
                // Set when the source fact has no dimensions and no rule set one; it then keeps
                // the dimensional layout below from running.
                boolean noDimensionsInSource = false;
                Context resultContext = null;
                        
                // Copying a bound fact's context as a whole is possible only with a formula source
                // fact or an uncovered source.
                if (sourceObject != null || FormulaConstants.UNCOVERED_QNAME.equals(sourceParam)) {
                    ElementDecl[] defaultMemberDims = null;
                    // The whole context can be reused only when no rule touched the entity,
                    // period, segment, scenario or any dimension.
                    if (entityIdentifier == null && period == null && segmentFragment == null 
                        && scenarioFragment == null && contextDimensionItemQNames.size() == 0) {
                        // no context aspect rule: the context of a bound fact may be reused
                        Item useVariable = null;
                        // A named source offers its own fact, when that fact is an item.
                        if (sourceObject != null) {
                            if (sourceObject instanceof Item) {
                                useVariable = (Item)sourceObject;
                            }
                        }
                        else {
                            // With model type 0, the dimensions left uncovered in this binding are
                            // fetched so that variables covering them can be passed over.
                            if (0 == varSetAspectModelType) {
                                defaultMemberDims = ((VariableSetContext)varMap).getUncoveredDimNames(evalContext);
                            }
                
                            // search variable which covers no context aspect
                            varLoop: 
                            for (EVVariableResource varRes : variables) {
                                // The candidate is the first type-0 variable that covers neither
                                // code 2 nor code 3, the codes used for the entity identifier and
                                // period checks.
                                if (varRes.getVariableType() == 0 
                                    && ! varRes.getAspectInfo().isCovered(2, null) 
                                    && ! varRes.getAspectInfo().isCovered(3, null)) {
                                    // With model type 0 a variable also must not cover codes 7 or
                                    // 5 nor any of the uncovered dimensions; in other models it
                                    // must not cover codes 6 or 4.
                                    if (0 == varSetAspectModelType) {
                                        if (varRes.getAspectInfo().isCovered(7, null) 
                                            || varRes.getAspectInfo().isCovered(5, null)) {
                                            continue;
                                        }
                                        if (defaultMemberDims != null) {
                                            for (int m = 0, listSize2 = defaultMemberDims.length; m < listSize2; m++) {
                                                if (varRes.getAspectInfo().isCovered(8, defaultMemberDims[m])) {
                                                    continue varLoop;
                                                }
                                            }
                                        }
                                    }
                                    else if (varRes.getAspectInfo().isCovered(6, null) 
                                        || varRes.getAspectInfo().isCovered(4, null)) {
                                        continue;
                                    }
                                    // The first such variable with a bound fact item supplies the
                                    // context to reuse.
                                    Item userElement = XPath2Utils.variant2factItem(varMap.getValue(varRes.getName()));
                                    if (userElement != null) {
                                        useVariable = userElement;
                                        break;
                                    }
                                }
                            }
                        }
                            
                        if (useVariable != null) {
                            // A fact without a usable context skips the binding.
                            Context useVarContext = FormulaUtils.getContext(useVariable, evalContext);
                            if (useVarContext == null) {
                                continue bindingLoop;
                            }

                            // When set, the context is not reused as it is; the result context is
                            // instead built by the code that follows.
                            boolean fixDefaultValues = false;
                            if (0 == varSetAspectModelType) {       
                                InputInstance useVarInputInstance; 
                                if (evalContext.singleInstanceMode()) {
                                    useVarInputInstance = evalContext.getStdInputInstance();
                                }
                                else {
                                    useVarInputInstance = evalContext.getInputInstance(useVarContext.getOwnerInstance());
                                }
                                ContextInfo useVarContextInfo = evalContext.getContextInfo(useVarContext);
                                ElementDecl[] visibleExplicitDims = useVarContextInfo.getVisibleDimensions();

                                // A fact from an instance with another taxonomy set whose context
                                // relies on dimension defaults needs them written out, so it
                                // cannot be reused.
                                if (useVarInputInstance.getTargetInstance().getTaxonomySet() != instance.getTaxonomySet() 
                                    && useVarContextInfo.getDimensionsOfDefaults().length > 0) {
                                    fixDefaultValues = true;
                                }
                                // For the uncovered case each visible dimension must be one of the
                                // uncovered dimensions; for example visible {D1, D2} with
                                // uncovered {D1} counts 1 of 2 and forces a rebuild.
                                if (! fixDefaultValues && sourceObject == null && 
                                    visibleExplicitDims != null && visibleExplicitDims.length > 0) {
                                    int reservedMembers = 0;
                                    if (defaultMemberDims != null) {
                                        for (ElementDecl decl : visibleExplicitDims) {
                                            if (FLXWandUtils.isIncludedAsSameObject(decl, defaultMemberDims)) {
                                                reservedMembers ++;
                                            }
                                        }
                                        if (visibleExplicitDims.length != reservedMembers) {
                                            fixDefaultValues = true;
                                        }
                                    }                                        
                                }

                                // The fact's visible dimensions are compared with where the output
                                // places them for the result concept.
                                if (! fixDefaultValues && visibleExplicitDims != null && visibleExplicitDims.length > 0) {
                                    ArrayList linkroleArr = new ArrayList();   
                                    if (visibleExplicitDims != null) {
                                        for (ElementDecl visibleExplicitDim : visibleExplicitDims) {
                                            linkroleArr.add(new QName(visibleExplicitDim.getNamespace(), visibleExplicitDim.getName()));
                                        }
                                    }
                                    QName[] linkroleDimensions = (QName[])linkroleArr.toArray(new QName[0]); 
                                    DimensionLinkroleInfo[] linkroles = 
                                        outputInstance.getDimPatterns(conceptDecl, linkroleDimensions);
                                    DomainMemberElement[] segmentDomainElementsOfContext3 = 
                                        FLXWandUtils.getDimensionDomainMemberElementsInSegment(
                                            useVarInputInstance.getDimensionalInstance().getDimensionalContext(useVarContext));
                                    DomainMemberElement[] scenarioDomainElementsOfContext3 = 
                                        FLXWandUtils.getDimensionDomainMemberElementsInScenario(
                                            useVarInputInstance.getDimensionalInstance().getDimensionalContext(useVarContext));

                                    // Without linkrole patterns, each visible dimension must sit
                                    // where the output puts it: return value 0 checks the segment,
                                    // 1 the scenario, and any other value checks nothing.
                                    if (linkroles == null) {
                                        // every visible dimension must be found where the output puts it
                                        for (int m = 0, listSize2 = linkroleDimensions.length; m < listSize2; m++) {
                                            QName dimensionQName = linkroleDimensions[m];
                                            ElementDecl visibleElement = visibleExplicitDims[m];

                                            switch (outputInstance.outputSegmentOrScenario(conceptDecl, dimensionQName)) {
                                            case 0: {
                                                boolean found = false;
                                                for (int n = 0, listSize3 = segmentDomainElementsOfContext3.length; n < listSize3; n++) {
                                                    if (FLXWandUtils.equalsElementDecl(visibleElement, segmentDomainElementsOfContext3[n].getDimensionItemDecl())) {
                                                        found = true;
                                                        break;
                                                    }
                                                }
                                                if (! found) {
                                                    fixDefaultValues = true;
                                                }
                                                break;
                                            }
                                            case 1: {
                                                boolean found = false;
                                                for (int n = 0, listSize3 = scenarioDomainElementsOfContext3.length; n < listSize3; n++) {
                                                    if (FLXWandUtils.equalsElementDecl(visibleElement, scenarioDomainElementsOfContext3[n].getDimensionItemDecl())) {
                                                        found = true;
                                                        break;
                                                    }
                                                }
                                                if (! found) {
                                                    fixDefaultValues = true;
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                            }
                                            if (fixDefaultValues) {
                                                break;
                                            }
                                        }
                                    }
                                    else {
                                        boolean sourceDefaultDimensionsExists = false;

                                        // With patterns, some linkrole must hold exactly as many
                                        // segment and scenario dimensions as the fact and contain
                                        // each of them.
                                        linkLoop: for (DimensionLinkroleInfo linkrole : linkroles) {
                                            if (linkrole.getDimensionItemsScenario().length != scenarioDomainElementsOfContext3.length || 
                                                linkrole.getDimensionItemsSegment().length != segmentDomainElementsOfContext3.length) {
                                                continue;
                                            }
                                            for (int n = 0, listSize2 = segmentDomainElementsOfContext3.length; n < listSize2; n++) {
                                                if (! linkrole.hasDimInSegment(segmentDomainElementsOfContext3[n].getDimensionItemDecl())) {
                                                    continue linkLoop;
                                                }
                                            }
                                            for (DomainMemberElement scenarioElement : scenarioDomainElementsOfContext3) {
                                                if (! linkrole.hasDimInScenario(scenarioElement.getDimensionItemDecl())) {
                                                    continue linkLoop;
                                                }
                                            }                                                     
                                            sourceDefaultDimensionsExists = true;
                                            break;
                                        }

                                        if (! sourceDefaultDimensionsExists) {
                                            fixDefaultValues = true;
                                        }
                                    }
                                }
                            }
                            // The reused context must still yield a period and an identifier;
                            // otherwise the binding is skipped.
                            if (! fixDefaultValues) {
                                // result context is a copy of the bound fact's context
                                if (FormulaUtils.getPeriod(useVariable, useVarContext, evalContext) == null 
                                    || FormulaUtils.getIdentifier(useVariable, useVarContext, evalContext) == null) {
                                    continue bindingLoop;
                                }
                                resultContext = useVarContext;
                            }
                        }
                    }
                }
                
                Context sourceItemContext = null;
                if (sourceItem != null) {
                    // A source item whose context lacks a period or an identifier is skipped
                    // without an error.
                    sourceItemContext = FormulaUtils.getContext(sourceItem, evalContext);
                    if (sourceItemContext == null || FormulaUtils.getPeriod(sourceItem, sourceItemContext, evalContext) == null 
                        || FormulaUtils.getIdentifier(sourceItem, sourceItemContext, evalContext) == null) {
                        continue;
                    }
                }
                // No context was reused, so the result context is built from rule values and the
                // source item's context.
                if (resultContext == null) {
                    // Without a source item the entity identifier must come from a rule or, for an
                    // uncovered source, from the first variable not covering it; otherwise code
                    // 110.
                    if (sourceItem == null && entityIdentifier == null) {
                        if (sourceObject == null && FormulaConstants.UNCOVERED_QNAME.equals(sourceParam)) {
                            Item sourceVarValue = findRequiredItem(formula, 
                                sourceParam, varMap, variables, 2, null, errorReporter, formulaRes);
                            if (sourceVarValue == null) {
                                continue;
                            }
                            Identifier sourceVarIdentifier = FormulaUtils.getIdentifier(sourceVarValue, evalContext);
                            if (sourceVarIdentifier == null) {
                                continue;
                            }
                            entityIdentifier = sourceVarIdentifier;
                        }
                        if (entityIdentifier == null) {
                            errorReporter.error(new FormulaLinkEvaluateException(110, 
                                new Object [] { FormulaUtils.getResourceLocLabel(formula) }, new Object [] { formulaRes }));
                            continue;
                        }
                    }
                    // The period follows the same order of fallbacks; if none applies, code 111.
                    if (sourceItem == null && period == null) {
                        if (sourceObject == null && FormulaConstants.UNCOVERED_QNAME.equals(sourceParam)) {
                            Item sourceVarValue = findRequiredItem(formula, 
                                sourceParam, varMap, variables, 3, null, errorReporter, formulaRes);
                            if (sourceVarValue == null) {
                                continue;
                            }
                            Period sourceVarPeriod = FormulaUtils.getPeriod(sourceVarValue, evalContext);
                            if (sourceVarPeriod == null) {
                                continue;
                            }
                            period = sourceVarPeriod;
                        }
                        if (period == null) {
                            errorReporter.error(new FormulaLinkEvaluateException(111, 
                                new Object [] { FormulaUtils.getResourceLocLabel(formula) }, new Object [] { formulaRes }));
                            continue;
                        }
                    }
                    // With model type 0, the source item's dimensions are carried into the result
                    // unless rules override them.
                    if (0 == varSetAspectModelType) {
                        if (sourceItemContext != null) {
                            InputInstance sourceInputInstance;
                            if (evalContext.singleInstanceMode()) {
                                sourceInputInstance = evalContext.getStdInputInstance();
                            }
                            else {
                                sourceInputInstance = evalContext.getInputInstance(sourceItemContext.getOwnerInstance());
                            }
                            DomainMemberElement[] segmentDomainElements = 
                                FLXWandUtils.getDimensionDomainMemberElementsInSegment(
                                    sourceInputInstance.getDimensionalInstance().getDimensionalContext(sourceItemContext));
                            DomainMemberElement[] scenarioDomainElements = 
                                FLXWandUtils.getDimensionDomainMemberElementsInScenario(
                                    sourceInputInstance.getDimensionalInstance().getDimensionalContext(sourceItemContext));

                            // The source counts as dimensionless only if it has no member in
                            // segment or scenario and no rule set a dimension.
                            noDimensionsInSource = segmentDomainElements.length + scenarioDomainElements.length <= 0 
                                && contextDimensionItemQNames.size() <= 0;
                            ContextInfo contextInfo = evalContext.getContextInfo(sourceItemContext);
                            // Across taxonomy sets, defaults used by the source must be written
                            // explicitly, so a source with defaults no longer counts as
                            // dimensionless.
                            if (sourceInputInstance.getTargetInstance().getTaxonomySet() != instance.getTaxonomySet() 
                                && noDimensionsInSource) {
                                contextInfo = evalContext.getContextInfo(sourceItemContext);
                                if (contextInfo.getDimensionsOfDefaults().length > 0) {
                                    noDimensionsInSource = false;
                                }
                            }
                            if (! noDimensionsInSource) {
                                QName[] ruleDimensions = (QName[])contextDimensionItemQNames.toArray(
                                    new QName[contextDimensionItemQNames.size()]);
                                // Both arrays hold QNames so FLXWandUtils.isIncluded can compare
                                // declarations with them.
                                QName[] defaultRuleDimensions = (QName[])defaultDimensionItemQNames.toArray(
                                    new QName[contextDimensionItemQNames.size()]);
                                // copy dimensions of the source fact not overridden by rules
                                for (int m = 0; m < 2; m++) {
                                    boolean inSegment = m == 0;
                                    DomainMemberElement[] domainMemberElements = inSegment 
                                        ? segmentDomainElements 
                                        : scenarioDomainElements;
                                    for (int n = 0, listSize2 = domainMemberElements.length; n < listSize2; n++) {
                                        ElementDecl dimensionItemDecl = domainMemberElements[n].getDimensionItemDecl();
                                        if (! FLXWandUtils.isIncluded(dimensionItemDecl, ruleDimensions) 
                                            || FLXWandUtils.isIncluded(dimensionItemDecl, defaultRuleDimensions)) {
                                            if (inSegment) {
                                                segmentDimensionItemDecls.add(dimensionItemDecl);
                                            }
                                            else {
                                                scenarioDimensionItemDecls.add(dimensionItemDecl);
                                            }
                                            Element dimElement = domainMemberElements[n].getElement();
                                            contextDimElementNodes.appendChild(
                                                contextDimElementNodes.getOwnerDocument().importNode(dimElement, true));
                                        }
                                    }
                                }
                                // Source dimensions that take their default member get it written
                                // explicitly under the same condition.
                                if (contextInfo != null) {
                                    for (ElementDecl dimDecl : contextInfo.getDimensionsOfDefaults()) {
                                        if (! FLXWandUtils.isIncluded(dimDecl, ruleDimensions) 
                                            || FLXWandUtils.isIncluded(dimDecl, defaultRuleDimensions)) {
                                            ElementDecl defaultMember = contextInfo.getExplicitDefaultMember(dimDecl);
                                            FLXWandUtils.setExplicitDimensionInfo(
                                                instance, contextDimElementNodes, 
                                                new QName(dimDecl.getNamespace(), dimDecl.getName()), 
                                                defaultMember.getNamespace(), 
                                                defaultMember.getName());
                                        }
                                    }
                                }
                                // A segment not set by an occ rule takes the source's
                                // non-dimensional segment elements; dimensions are placed
                                // separately.
                                if (segmentFragment == null) {
                                    ContextEntity entity = sourceItemContext.getEntity();
                                    if (entity != null && entity.getSegment() != null) {
                                        DocumentFragment segmentElements = entity.getSegment().getSegmentElements();
                                        if (segmentElements != null) {
                                            segmentFragment = evalContext.getDocument().createDocumentFragment();
                                            appendElements(segmentFragment, FLXWandUtils.getNonDimensionalElements(segmentElements));
                                        }
                                    }
                                }
                                // The scenario is handled the same way.
                                if (scenarioFragment == null && sourceItemContext.getScenario() != null) {
                                    DocumentFragment scenarioElements = sourceItemContext.getScenario().getScenarioElements();
                                    if (scenarioElements != null) {
                                        scenarioFragment = evalContext.getDocument().createDocumentFragment();
                                        appendElements(scenarioFragment, FLXWandUtils.getNonDimensionalElements(scenarioElements));
                                    }
                                }
                            }
                        }
                        else if (FormulaConstants.UNCOVERED_QNAME.equals(sourceParam)) {
                            // source is uncovered: collect uncovered dimensions of bound facts
                            HashMap segments = null;
                            // In single-instance mode one dimensional instance serves every fact;
                            // otherwise it is found per fact below.
                            HashMap scenarios = null;
                            HashMap segmentDefaults = null;
                                                
                            DimensionalInstance dimensionalInstance = null;
                            if (evalContext.singleInstanceMode()) {
                                dimensionalInstance = evalContext.getStdInputInstance().getDimensionalInstance();
                            }

                            // Each type-0 variable's first fact contributes the dimensions its
                            // variable leaves uncovered; the first fact to carry a dimension wins.
                            for (EVVariableResource varRes : variables) {
                                if (varRes.getVariableType() != 0) {
                                    continue;
                                }
                                Variant varValue;
                                try {
                                    varValue = FormulaUtils.getVariableValue(varRes.getName(), formula, varMap);
                                }
                                catch (FormulaLinkEvaluateException e) {
                                    errorReporter.error(e);
                                    // A variable value that cannot be read is reported and the
                                    // binding skipped.
                                    continue bindingLoop;
                                }
                                Item[] userElements = XPath2Utils.variant2factItems(varValue);
                                Item userElement = userElements.length > 0 ? userElements[0] : null;
                                                    
                                if (userElement != null) {
                                    DimensionalInstance dInstance = dimensionalInstance;
                                    if (dInstance == null) {
                                        InputInstance userInputInstance;
                                        if (evalContext.singleInstanceMode()) {
                                            userInputInstance = evalContext.getStdInputInstance();
                                        }
                                        else {
                                            userInputInstance = evalContext.getInputInstance(userElement.getOwnerInstance());
                                        }
                                        dInstance = userInputInstance.getDimensionalInstance();
                                    }
                        
                                    AspectInfo aspectInfo = varRes.getAspectInfo();
                                    for (int m = 0; m < 2; m++) {
                                        boolean segmentDimensions = m == 0;
                                        DomainMemberElement[] domainMemberElements = segmentDimensions 
                                            ? FLXWandUtils.getDimensionDomainMemberElementsInSegment(
                                                dInstance.getDimensionalContext(userElement.getContext())) 
                                            : FLXWandUtils.getDimensionDomainMemberElementsInScenario(
                                                dInstance.getDimensionalContext(userElement.getContext()));
                                        if (domainMemberElements != null) {
                                            HashMap hashMap;
                                            if (segmentDimensions) {
                                                if (segments == null) {
                                                    segments = new HashMap();
                                                }
                                                hashMap = segments;
                                            }
                                            else {
                                                if (scenarios == null) {
                                                    scenarios = new HashMap();
                                                }
                                                hashMap = scenarios;
                                            }
                                            for (int n = 0, listSize2 = domainMemberElements.length; n < listSize2; n++) {
                                                ElementDecl dimensionDecl = domainMemberElements[n].getDimensionItemDecl();
                                                QName dimensionQName = new QName(
                                                    dimensionDecl.getNamespace(), dimensionDecl.getName());
                                                // containsKey keeps the first member found, so facts
                                                // of later variables never replace an earlier one.
                                                if (! aspectInfo.isCovered(8, dimensionQName) && ! hashMap.containsKey(dimensionQName)) {
                                                    hashMap.put(dimensionQName, domainMemberElements[n]);
                                                }
                                            }
                                        }
                                    }
        
                                    // default members
                                    ContextInfo contextInfo = evalContext.getContextInfo(userElement.getContext());
                                    // Default members not covered by the variable are collected
                                    // too, keyed by the dimension declaration; the first default
                                    // found for each dimension is kept.
                                    for (ElementDecl dimensionDecl : contextInfo.getDimensionsOfDefaults()) {
                                        if (! aspectInfo.isCovered(8, dimensionDecl)) {
                                            if (segmentDefaults == null) {
                                                segmentDefaults = new HashMap();
                                            }
                                            if (! segmentDefaults.containsKey(dimensionDecl)) {
                                                segmentDefaults.put(dimensionDecl, contextInfo.getExplicitDefaultMember(dimensionDecl));
                                            }
                                        }
                                    }   
                                }
                            }
                                                
                            // Dimensions already set by a rule are passed as the skip set, so
                            // collected members never overwrite them.
                            if (segments != null) {
                                addDimensionElements(instance, 
                                    contextDimElementNodes, segmentDimensionItemDecls, 
                                    contextDimensionItemQNames, segments);
                            }
                            if (scenarios != null) {
                                addDimensionElements(instance, 
                                    contextDimElementNodes, scenarioDimensionItemDecls, 
                                    contextDimensionItemQNames, scenarios);
                            }
                            // Collected defaults are written as explicit members.
                            if (segmentDefaults != null) {
                                for (Map.Entry entry : (Set<Map.Entry>)segmentDefaults.entrySet()) {
                                    ElementDecl dimDecl = (ElementDecl)entry.getKey();
                                    ElementDecl defaultDim = (ElementDecl)entry.getValue();
                                    FLXWandUtils.setExplicitDimensionInfo(
                                        instance, contextDimElementNodes, 
                                        new QName(dimDecl.getNamespace(), dimDecl.getName()), 
                                        defaultDim.getNamespace(), defaultDim.getName());
                                }                                         
                            }
                                                
                            // fallback to uncovered source for non-dimensional segment/scenario content
                            Element[] segmentOccRuleElements = null;
                            Element[] scenarioOccRuleElements = null;
                            // Each target without occ content takes the non-dimensional elements
                            // of the first variable that leaves that occ code uncovered; codes 5
                            // and 7 are the segment and scenario codes of model type 0.
                            for (int occType : nonDimensionalOccTypes) {
                                boolean isSegmentType = occType == 5;
                                if ((! isSegmentType || segmentFragment == null) && (isSegmentType || scenarioFragment == null)) {
                                    Item sourceVarValue = findOptionalItem(formula, 
                                        FormulaConstants.UNCOVERED_QNAME, varMap, variables, occType, null, errorReporter, formulaRes);
                                    if (sourceVarValue != null) {
                                        Context sourceVarContext = FormulaUtils.getContext(sourceVarValue, evalContext);
                                        // A fact without a usable context skips the binding.
                                        if (sourceVarContext == null) {
                                            continue bindingLoop;
                                        }
                                        if (isSegmentType) {
                                            ContextEntity sourceContextEntity = sourceVarContext.getEntity();
                                            if (sourceContextEntity != null && sourceContextEntity.getSegment() != null) {
                                                segmentOccRuleElements = FLXWandUtils.getNonDimensionalElements(
                                                    sourceContextEntity.getSegment().getSegmentElements());
                                            }
                                        }
                                        else if (sourceVarContext.getScenario() != null) {
                                            scenarioOccRuleElements = FLXWandUtils.getNonDimensionalElements(
                                                sourceVarContext.getScenario().getScenarioElements());
                                        }
                                    }
                                }
                            }
                            // The collected elements are appended, creating the fragment when no
                            // rule made one.
                            if (segmentOccRuleElements != null) {
                                if (segmentFragment == null) {
                                    segmentFragment = evalContext.getDocument().createDocumentFragment();
                                }
                                appendElements(segmentFragment, segmentOccRuleElements);
                            }
                            if (scenarioOccRuleElements != null) {
                                if (scenarioFragment == null) {
                                    scenarioFragment = evalContext.getDocument().createDocumentFragment();
                                }
                                appendElements(scenarioFragment, scenarioOccRuleElements);
                            }
                        }
                    }
                    else if (1 == varSetAspectModelType && sourceItemContext == null 
                        && FormulaConstants.UNCOVERED_QNAME.equals(sourceParam)) {
                        // copy segment/scenario from uncovered source
                        for (int occType : dimensionalOccTypes) {
                            // In this model code 4 is the segment and 6 the scenario; the whole
                            // content, including any dimension elements, is copied from the
                            // uncovered source.
                            boolean isSegmentType = occType == 4;
                            if ((! isSegmentType || segmentFragment == null) && (isSegmentType || scenarioFragment == null)) {
                                Item sourceVarValue = findOptionalItem(formula, 
                                    FormulaConstants.UNCOVERED_QNAME, varMap, variables, occType, null, errorReporter, formulaRes);
                                if (sourceVarValue != null) {
                                    Context sourceVarContext = FormulaUtils.getContext(sourceVarValue, evalContext);
                                    if (sourceVarContext == null) {
                                        continue bindingLoop;
                                    }
                                    if (isSegmentType) {
                                        ContextEntity entity = sourceVarContext.getEntity();
                                        if (entity != null && entity.getSegment() != null) {
                                            DocumentFragment segmentElements = entity.getSegment().getSegmentElements();
                                            if (segmentElements != null) {
                                                segmentFragment = evalContext.getDocument().createDocumentFragment();
                                                segmentFragment.appendChild(
                                                    segmentFragment.getOwnerDocument().importNode(segmentElements, true));
                                            }
                                        }
                                    }
                                    else if (sourceVarContext.getScenario() != null) {
                                        DocumentFragment scenarioElements = sourceVarContext.getScenario().getScenarioElements();
                                        if (scenarioElements != null) {
                                            scenarioFragment = evalContext.getDocument().createDocumentFragment();
                                            scenarioFragment.appendChild(
                                                scenarioFragment.getOwnerDocument().importNode(scenarioElements, true));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                        
                // create result item
                Item item;
                if (conceptDecl.isNumericItemDecl()) {
                    // Numeric concepts need a unit, which is resolved in order: unit rule, source
                    // item, then uncovered source.
                    item = instance.createNumericItem(conceptDecl);
                    // Only a numeric source item can lend its unit; if it cannot be read the
                    // binding is skipped.
                    if (unitObj == null && sourceItem != null && sourceItem.getElementDecl().isNumericItemDecl()) {
                        unitObj = FormulaUtils.getUnit((NumericItem)sourceItem, evalContext);
                        if (unitObj == null) {
                            continue;
                        }
                    }
                    // With an uncovered source the unit comes from the first variable not covering
                    // the unit; a non-numeric fact lends nothing.
                    if (unitObj == null && sourceObject == null && FormulaConstants.UNCOVERED_QNAME.equals(sourceParam)) {
                        Item sourceVarValue = findRequiredItem(formula, 
                            sourceParam, varMap, variables, 9, null, errorReporter, formulaRes);
                        if (sourceVarValue == null) {
                            continue;
                        }
                        if (sourceVarValue.getElementDecl().isNumericItemDecl()) {
                            unitObj = FormulaUtils.getUnit((NumericItem)sourceVarValue, evalContext);
                            if (unitObj == null) {
                                continue;
                            }
                        }
                    }
                    // A numeric result with no unit from any place fails with code 114.
                    if (unitObj == null) {
                        errorReporter.error(new FormulaLinkEvaluateException(
                            114, 
                            new Object [] { FormulaUtils.getResourceLocLabel(formula) }, 
                            new Object [] { formulaRes }));
                        continue;
                    }
                }
                else {
                    // non-numeric item
                    if (unitObj != null) {
                        // A unit on a non-numeric concept is reported with code 1407, but no skip
                        // follows, so the item is still created.
                        Object [] params = new Object [2];
                        params[0] = conceptDecl.toString(); 
                        params[1] = FormulaUtils.getResourceLocLabel(formula);
                    
                        String msg = MessageCreator.getMessage("FL_invalidResultUnit", params);

                        InvalidFormulaException ife = new InvalidFormulaException(
                            1407, 
                            new Object [] { msg }, 
                            new Object [] { conceptDecl, formulaRes });
                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                            new Object [] { ife.getDescription() }, new Object [] { ife }));
                    }
                    item = instance.createNonNumericItem(conceptDecl);
                }
                    
                // With model type 0, a built context and dimensions to place, the output instance
                // lays out the gathered members and fragments; both fragments are made non-null
                // first.
                if (resultContext == null && 0 == varSetAspectModelType && ! noDimensionsInSource) {
                    if (scenarioFragment == null) {
                        scenarioFragment = evalContext.getDocument().createDocumentFragment();
                    }
                    if (segmentFragment == null) {
                        segmentFragment = evalContext.getDocument().createDocumentFragment();
                    }
                    QName[] filteredDimensions = null;
                    // The source variable's filtered dimensions go along with the layout, when
                    // there is a source variable.
                    if (sourceVarRes != null) {
                        filteredDimensions = sourceVarRes.getAspectInfo().getFilteredDimensionItemDecls();
                    }
                    outputInstance.setDimensionInfo(
                        contextDimElementNodes, 
                        segmentDimensionItemDecls, scenarioDimensionItemDecls, 
                        defaultDimensionItemQNames, 
                        segmentFragment, 
                        scenarioFragment, 
                        item.getElementDecl(), 
                        filteredDimensions
                    );
                }
                    
                // accuracy of the result
                String precisionValueValue = null;
                String decimalValueValue = null;
                FLAccuracy formulaAccuracy2 = formula.getAccuracy();
                // Without an accuracy element the precision is "0".
                if (formulaAccuracy2 == null) {
                    precisionValueValue = "0";
                }
                else if (decimalXPathExpr != null) {
                    try {
                        com.belnonex.xml.xpath2.dm.Item decimalValueObj = 
                            FLResourceBase.evalExpr(formula, decimalXPathExpr, inputInstance, evalContext).next();
                        if (decimalValueObj != null) {
                            decimalValueValue = decimalValueObj.getStringValue();
                        }
                    }
                    catch (XPathException e) {
                        errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, formulaAccuracy2.getValue(), null, evalContext));
                        continue;
                    }
                    if (decimalValueValue == null) {
                        Object [] params = new Object [2];
                        params[0] = "(empty sequence)"; 
                        params[1] = FormulaUtils.getResourceLocLabel(formula);

                        String msg = MessageCreator.getMessage("FL_InvalidDecimal", params);

                        InvalidFormulaException ife = new InvalidFormulaException(
                            1405, 
                            new Object [] { msg }, 
                            new Object [] { formulaRes });
                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                            new Object [] { ife.getDescription() }, new Object [] { ife }));

                        if (validationOutput != null) {
                            // notify error to fact handler
                            validationOutput.setDerivedItem(null, varMap);
                        }
                        continue;
                    }
                }                
                else if (precisionXPathExpr != null) {
                    try {
                        com.belnonex.xml.xpath2.dm.Item precisionValueObj = 
                            FLResourceBase.evalExpr(formula, precisionXPathExpr, inputInstance, evalContext).next();
                        if (precisionValueObj != null) {
                            precisionValueValue = precisionValueObj.getStringValue();
                        }
                    }
                    catch (XPathException e) {
                        errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, formulaAccuracy2.getValue(), null, evalContext));
                        continue;
                    }
                    if (precisionValueValue == null) {
                        Object [] params = new Object [2];
                        params[0] = "(empty sequence)"; 
                        params[1] = FormulaUtils.getResourceLocLabel(formula);

                        String msg = MessageCreator.getMessage("FL_InvalidPrecision", params);

                        InvalidFormulaException ife = new InvalidFormulaException(
                            1404, 
                            new Object [] { msg }, 
                            new Object [] { formulaRes });
                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                            new Object [] { ife.getDescription() }, new Object [] { ife }));

                        if (validationOutput != null) {
                            // notify error to fact handler
                            validationOutput.setDerivedItem(null, varMap);
                        }
                        continue;
                    }
                }                
                            
                // --- write phase: context ---
                Context context = sourceItemContext;
                Context sourceContext = null;
                try {
                    // A reused context is copied into the output once, with its id kept; later
                    // bindings find the copy through inputObjMap, and an s-equal context already
                    // in the output is used instead of adding a duplicate.
                    if (resultContext != null) {
                        sourceContext = (Context)inputObjMap.get(resultContext);
                        if (sourceContext == null) {
                            Context duplicatedContext = FLXWandUtils.createCopiedContextWithSameId(instance, resultContext, contextIdCounter);
                            // check uniqueness of context
                            sourceContext = FLXWandUtils.getSEqualContext(instance, duplicatedContext);
                            if (sourceContext == null) {
                                instance.addContext(duplicatedContext);
                                sourceContext = duplicatedContext;
                                if (outputObjMap != null) {
                                    outputObjMap.put(duplicatedContext, resultContext);
                                }
                            }
                            inputObjMap.put(resultContext, sourceContext);
                        }
                        context = sourceContext;
                    }
                    else if (sourceItemContext == null) {
                        // With no source item, the context is built entirely from the rule values.
                        context = createContext(
                            instance, null, contextIdCounter, 
                            period, 
                            entityIdentifier, 
                            segmentFragment, 
                            scenarioFragment);
                    }
                    else if (period != null || entityIdentifier != null || 
                        segmentFragment != null || scenarioFragment != null) {
                        // partial override of the source fact's context
                        context = createContext(
                            instance, sourceItemContext, contextIdCounter, 
                            period, entityIdentifier, 
                            segmentFragment, scenarioFragment);
                                
                        // If the partial override comes out s-equal to the source context, it is
                        // treated like a copy of it: the source id is kept when free and the pair
                        // is recorded in inputObjMap.
                        if (sourceItemContext.s_equals(context)) {
                            sourceContext = (Context)inputObjMap.get(sourceItemContext);
                            if (sourceContext == null) {
                                Context newContext = context;
                                String newId = sourceItemContext.getId();
                                if (! instance.isIdUsed(newId)) {
                                    context.setId(newId);
                                }
                                // check uniqueness of context
                                sourceContext = FLXWandUtils.getSEqualContext(instance, newContext);
                                if (sourceContext == null) {
                                    instance.addContext(newContext);
                                    sourceContext = newContext;                    
                                    if (outputObjMap != null) {
                                        outputObjMap.put(newContext, sourceItemContext);
                                    }
                                }
                                inputObjMap.put(sourceItemContext, sourceContext);
                            }
                            context = sourceContext;
                        }
                    }
                    else if (sourceItemContext.getOwnerInstance() != instance) {
                        // context comes from input instance
                        sourceContext = (Context)inputObjMap.get(sourceItemContext);
                        // A source context from another instance is copied once and then found
                        // through inputObjMap in later bindings.
                        if (sourceContext == null) {
                            Context duplicatedContext = FLXWandUtils.createCopiedContextWithSameId(instance, sourceItemContext, contextIdCounter);
                            // check uniqueness of context
                            sourceContext = FLXWandUtils.getSEqualContext(instance, duplicatedContext);
                            if (sourceContext == null) {
                                instance.addContext(duplicatedContext);
                                sourceContext = duplicatedContext;
                                if (outputObjMap != null) {
                                    outputObjMap.put(duplicatedContext, sourceItemContext);
                                }
                            }
                            inputObjMap.put(sourceItemContext, sourceContext);
                        }
                        context = sourceContext;
                    }
                }
                catch (XBRLDataException e) {
                    // Invalid context content is reported with code 1406 against the result
                    // concept, and the binding is skipped.
                    Object [] params = new Object [3];
                    params[0] = item.getElementDecl().toString();
                    params[1] = e.getMessage();
                    params[2] = FormulaUtils.getResourceLocLabel(formula);

                    String msg = MessageCreator.getMessage("FL_invalidResultOcc", params);

                    InvalidFormulaException ife = new InvalidFormulaException(
                        1406, 
                        new Object [] { msg }, 
                        new Object [] { item.getElementDecl(), formulaRes }, e);
                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                        new Object [] { ife.getDescription() }, new Object [] { ife }));

                    if (validationOutput != null) {
                        // notify error to fact handler
                        validationOutput.setDerivedItem(null, varMap);
                    }
                    continue;
                }

                // When no existing context was picked yet, an s-equal one in the output is reused;
                // only if none exists is the new context added.
                if (sourceContext == null) {
                    sourceContext = FLXWandUtils.getSEqualContext(instance, context);
                }
                if (sourceContext != null) {
                    context = sourceContext;
                }
                else {
                    instance.addContext(context);
                }

                // --- write phase: unit ---
                if (item instanceof NumericItem && unitObj != null) {
                    // A monetary concept needs a currency unit and a shares concept a shares unit;
                    // when both fail, the shares message is the one reported, with code 1407.
                    ElementDecl decl = item.getElementDecl();
                    UnitImpl unitImpl = (UnitImpl)unitObj;
                    String unitMessage = null;
                    if (decl.isMonetaryItemDecl() && ! unitImpl.isCurrency()) {
                        unitMessage = MessageCreator.getMessage("FL_invalidResultUnitAsMonetary", 
                            new Object [] { 
                                conceptDecl.toString(), 
                                FormulaUtils.getResourceLocLabel(formula)}); 
                    }
                    if (decl.isSharesItemDecl() && ! unitImpl.isShares()) {
                        unitMessage = MessageCreator.getMessage("FL_invalidResultUnitAsShare", 
                            new Object [] { 
                                conceptDecl.toString(), 
                                FormulaUtils.getResourceLocLabel(formula)});
                    }
                    if (unitMessage != null) {            
                        InvalidFormulaException ife = new InvalidFormulaException(
                            1407, 
                            new Object [] { unitMessage }, 
                            new Object [] { conceptDecl, formulaRes });
                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                            new Object [] { ife.getDescription() }, new Object [] { ife }));

                        if (validationOutput != null) {
                            // notify error to fact handler
                            validationOutput.setDerivedItem(null, varMap);
                        }
                        continue;
                    }
                    // Unit type 2 is handled as a divide, which must have measures on both sides;
                    // for example a divide-by rule alone leaves an empty numerator and fails with
                    // code 1503.
                    if (unitObj.getUnitType() == 2) {
                        Divide divide = (Divide)unitObj;
                        MeasureList numerator = divide.getNumeratorMeasures();
                        MeasureList denominator = divide.getDenominatorMeasures();
                        if (numerator.size() == 0 || denominator.size() == 0) {
                            unitMessage = MessageCreator.getMessage("FL_invalidUnitValue", 
                                new Object [] { 
                                    FormulaUtils.getResourceLocLabel(formula)});
                        }
                    }
                    if (unitMessage != null) {            
                        InvalidFormulaException ife = new InvalidFormulaException(
                            1503, 
                            new Object [] { unitMessage }, 
                            new Object [] { formulaRes });
                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                            new Object [] { ife.getDescription() }, new Object [] { ife }));

                        if (validationOutput != null) {
                            // notify error to fact handler
                            validationOutput.setDerivedItem(null, varMap);
                        }
                        continue;
                    }

                    Unit existingUnit = null;
                    // A unit from an input instance is copied once; later bindings find the copy
                    // through inputObjMap, and an s-equal unit already in the output is used
                    // instead.
                    if (unitObj.getOwnerInstance() != instance) {
                        // unit comes from input instance
                        existingUnit = (Unit)inputObjMap.get(unitObj);
                        if (existingUnit == null) {
                            Unit copiedUnit = FLXWandUtils.createCopiedUnit(instance, unitObj, unitIdCounter);
                            // check uniqueness of unit
                            existingUnit = FLXWandUtils.getSEqualUnit(instance, copiedUnit);
                            if (existingUnit == null) {
                                instance.addUnit(copiedUnit);
                                FLXWandUtils.addUnitNamespaceDeclaration(instance, copiedUnit);
                                existingUnit = copiedUnit;
                            }
                            inputObjMap.put(unitObj, existingUnit);
                        }
                        unitObj = existingUnit;
                    }
                    // A unit built in this binding reuses an s-equal unit already in the output
                    // when there is one.
                    if (existingUnit == null) {
                        existingUnit = FLXWandUtils.getSEqualUnit(instance, unitObj);
                    }
                    if (existingUnit != null) {
                        unitObj = existingUnit;
                    }
                    else {
                        // Otherwise the unit keeps its own id unless it has none or that id is
                        // taken, in which case a new one is generated.
                        String newId = unitObj.getId();
                        if (newId == null) {
                            newId = FLXWandUtils.createNonConflictId(instance, unitIdCounter, null);
                        }
                        else if (instance.getUnitById(newId) != null) {
                            newId = FLXWandUtils.createNonConflictId(instance, unitIdCounter, null);
                        }
                        unitObj.setId(newId);
                        instance.addUnit(unitObj);
                        FLXWandUtils.addUnitNamespaceDeclaration(instance, unitObj);
                    }

                    NumericItem numericItem = (NumericItem)item;
                    numericItem.setUnit(unitObj);

                    // decimals has precedence over precision
                    if (decimalValueValue != null) {
                        try {
                            numericItem.setDecimals(decimalValueValue);
                        }
                        catch (XBRLIllegalArgumentException e) {
                            Object [] params = new Object [2];
                            params[0] = decimalValueValue; 
                            params[1] = FormulaUtils.getResourceLocLabel(formula);

                            String msg = MessageCreator.getMessage("FL_InvalidDecimal", params);

                            InvalidFormulaException ife = new InvalidFormulaException(
                                1405, 
                                new Object [] { msg }, 
                                new Object [] { formulaRes }, e);
                            errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                new Object [] { ife.getDescription() }, new Object [] { ife }));

                            if (validationOutput != null) {
                                // notify error to fact handler
                                validationOutput.setDerivedItem(null, varMap);
                            }
                            continue;
                        }
                    }
                    else if (precisionValueValue != null) {
                        try {
                            numericItem.setPrecision(precisionValueValue);
                        }
                        catch (XBRLIllegalArgumentException e) {
                            Object [] params = new Object [2];
                            params[0] = precisionValueValue; 
                            params[1] = FormulaUtils.getResourceLocLabel(formula);

                            String msg = MessageCreator.getMessage("FL_InvalidPrecision", params);

                            InvalidFormulaException ife = new InvalidFormulaException(
                                1404, 
                                new Object [] { msg }, 
                                new Object [] { formulaRes }, e);
                            errorReporter.error(new FormulaLinkEvaluateException(1005, 
                                new Object [] { ife.getDescription() }, new Object [] { ife }));

                            if (validationOutput != null) {
                                // notify error to fact handler
                                validationOutput.setDerivedItem(null, varMap);
                            }
                            continue;
                        }
                    }
                }

                // --- write phase: value ---
                String valueString = null;
                if (formulaValue != null) {
                    // For a numeric concept a node result is atomised when it gives exactly one
                    // atomic value, and doubles or floats are converted to decimals before the
                    // string form is taken.
                    if (conceptDecl.isNumericItemDecl()) {
                        if (((com.belnonex.xml.xpath2.dm.Item)formulaValue).isNode()) {
                            ItemIterator atom = ((Node)formulaValue).getTypedValue();
                            if (atom != null) {
                                com.belnonex.xml.xpath2.dm.Item atomic = atom.next();
                                if (atomic != null && null == atom.next()) {
                                    formulaValue = atomic;
                                }
                            }
                        }
                        AtomicDecimalValue decimalValue2 = null;
                        if (formulaValue instanceof AtomicDoubleValue) {
                            decimalValue2 = XPath2Utils.atomicDoubleToDecimal((AtomicDoubleValue)formulaValue);
                        }
                        else if (formulaValue instanceof AtomicFloatValue) {
                            decimalValue2 = XPath2Utils.atomicFloatToDecimal((AtomicFloatValue)formulaValue);
                        }
                        if (decimalValue2 != null) {
                            formulaValue = decimalValue2;
                        }
                    }
                    valueString = ((com.belnonex.xml.xpath2.dm.Item)formulaValue).getStringValue();
                }
                // A non-empty string becomes the item's value.
                if (valueString != null && valueString.length() != 0) {
                    try {
                        item.setSpecifiedValue(valueString);
                    }
                    catch (XBRLDataException de) {
                        Object [] params = new Object [4];
                        params[0] = item.getElementDecl().toString(); 
                        params[1] = valueString;
                        params[2] = de.getMessage();
                        params[3] = FormulaUtils.getResourceLocLabel(formula);

                        String msg = MessageCreator.getMessage("FL_invalidResultValue", params);

                        InvalidFormulaException ife = new InvalidFormulaException(
                            1410, 
                            new Object [] { msg }, 
                            new Object [] { item.getElementDecl(), formulaRes });
                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                            new Object [] { ife.getDescription() }, new Object [] { ife }));

                        if (validationOutput != null) {
                            // notify error to fact handler
                            validationOutput.setDerivedItem(null, varMap);
                        }

                        // report the failed evaluation without fact
                        try {
                            // A rejected value is still reported to the result handler with no
                            // fact; error 1003 is rethrown and ends the whole formula through the
                            // outer catch, any other error only this binding.
                            reportResult(formula, null, varMap, globalVarMap, outputInstance, evalContext);
                            continue;
                        }
                        catch (FormulaLinkEvaluateException fle) {
                            if (fle.getCode() == 1003) {
                                throw fle;
                            }
                            errorReporter.error(fle);
                            continue;
                        }
                    }

                    if (item instanceof NumericItem) {
                        // When the string has more fraction digits than the decimals allow, the
                        // value is rounded; for example decimals "2" and value 3.14159 give 5 > 2,
                        // and "INF" counts as 0 here.
                        int decimalIndex = valueString.indexOf('.');
                        NumericItem numericItem = (NumericItem)item;
                        String numericDecimals = numericItem.getDecimals();
                        if (decimalIndex != -1 && numericDecimals != null) {
                            int decimalValueSize = 0;
                            if (! "INF".equals(numericDecimals)) {
                                decimalValueSize = Integer.parseInt(numericDecimals);
                            }
                            if (valueString.substring(decimalIndex + 1).length() > decimalValueSize) {
                                // round value to decimals
                                numericItem.setValue(FLXWandUtils.getRoundedValue(numericItem));
                            }
                        }
                    }
                }
                else {
                    // empty value requires nillable concept
                    if (! item.getElementDecl().isNillable()) {
                        // An empty value becomes nil, which only a nillable concept allows;
                        // otherwise code 1410 is reported and the binding skipped.
                        Object [] params = new Object [2];
                        params[0] = item.getElementDecl().toString(); 
                        params[1] = FormulaUtils.getResourceLocLabel(formula);
                    
                        String msg = MessageCreator.getMessage("FL_invalidResultValueNilable", params);
                    
                        InvalidFormulaException ife = new InvalidFormulaException(
                            1410, 
                            new Object [] { msg }, 
                            new Object [] { item.getElementDecl(), formulaRes });
                        errorReporter.error(new FormulaLinkEvaluateException(1005, 
                            new Object [] { ife.getDescription() }, new Object [] { ife }));

                        if (validationOutput != null) {
                            // notify error to fact handler
                            validationOutput.setDerivedItem(null, varMap);
                        }
                        continue;
                    }
                    // A nil numeric fact has its precision and decimals cleared.
                    if (item.getElementDecl().isNumericItemDecl()) {
                        ((NumericItem)item).setPrecision(null);
                        ((NumericItem)item).setDecimals(null);
                    }
                    item.setNil(true);
                }
            
                // check period type of the context
                String contextPeriodType = item.getElementDecl().getPeriodType();
                // A duration concept accepts period types 3 or 2, an instant concept type 1; any
                // other pair is reported with code 1408, naming the kind the concept did not get.
                short periodType = context.getPeriod().getPeriodType();

                boolean validContext = 
                    ("duration".equals(contextPeriodType) && 
                    (periodType == 3 || periodType == 2)) || 
                    ("instant".equals(contextPeriodType) && periodType == 1);
                    
                if (! validContext) {
                    String reason = "duration";
                    if ("duration".equals(contextPeriodType)) {
                        reason = "instant";
                    }

                    Object [] params = new Object [4];
                    params[0] = item.getElementDecl().toString(); 
                    params[1] = reason; 
                    params[2] = contextPeriodType; 
                    params[3] = FormulaUtils.getResourceLocLabel(formula);
                        
                    String msg = MessageCreator.getMessage("FL_invalidResultPeriod", params);

                    InvalidFormulaException ife = new InvalidFormulaException(
                        1408, 
                        new Object [] { msg }, 
                        new Object [] { item.getElementDecl(), formulaRes });
                    errorReporter.error(new FormulaLinkEvaluateException(1005, 
                        new Object [] { ife.getDescription() }, new Object [] { ife }));

                    if (validationOutput != null) {
                        // notify error to fact handler
                        validationOutput.setDerivedItem(null, varMap);
                    }
                    continue;
                }
                // The context is attached only after every check has passed.
                item.setContext(context);

                instance.addChild((InstanceElement)item);
                // append namespace declaration
                FLXWandUtils.addItemNamespaceDeclaration(instance, item);
                if (validationOutput != null) {
                    // notify created fact to fact handler
                    validationOutput.setDerivedItem(item, varMap);
                }

                // report result
                try {
                    // Results are reported after the fact is added; error 1003 is rethrown to end
                    // the formula, others are only reported.
                    reportResult(formula, item, varMap, globalVarMap, outputInstance, evalContext);
                }
                catch (FormulaLinkEvaluateException fle) {
                    if (fle.getCode() == 1003) {
                        throw fle;
                    }
                    errorReporter.error(fle);
                }
            
                // When output facts are discarded, the item, its unit and its context are removed,
                // along with the map entries that point to them so later bindings do not reuse
                // removed objects.
                if (evalContext.discardOutputFact()) { 
                    instance.removeChild((InstanceElement)item);
                    if (unitObj != null) {
                        instance.removeUnit(unitObj);
                    }
                    if (context != null) {
                        instance.removeContext(context);
                    }
                    // remove map entries of the discarded unit and context
                    Object unitKey = null;
                    Object contextKey = null;
                    // The last key found for each removed object is removed; an entry that matches
                    // the unit is not tested against the context.
                    for (Map.Entry entry : (Set<Map.Entry>)inputObjMap.entrySet()) {
                        Object source = entry.getKey();
                        Object result = entry.getValue();
                            
                        if (unitObj == result) {
                            unitKey = source;
                            continue;
                        }
                        if (context == result) {
                            contextKey = source;
                        }
                    }
                    if (unitKey != null) {
                        inputObjMap.remove(unitKey);
                    }
                    if (contextKey != null) {
                        inputObjMap.remove(contextKey);
                    }
                }
            }
        }
        catch (XPathException e) {
            // Errors escaping the loop end the whole formula; they are reported, and the output
            // instance is returned as it is.
            errorReporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, null, null, null));
        }
        catch (FormulaLinkEvaluateException e) {
            errorReporter.error(e);
        }
        finally {
            // clean current variable map in order to prepare for next formula evaluation
            evalContext.setCurrentVariableSetEvaluator(null);
            // Clearing the variable set, the current evaluator and the XFF context keeps this
            // binding from leaking into the next formula.
            evalContext.overrideVariableSet(null);
            evalContext.getXFFContext().enable(null);
            // end formula evaluation in result handler 
            evalContext.getResultReporter().endFormula(formulaRes);
        }

        return instance;
    }

    /**
     * result reporting
     * @param formula 
     * @param item 
     * @param varSetContext 
     * @param globalVars 
     * @param outputInstance 
     * @param evalContext 
     * @throws XPathException 
     * @throws FormulaLinkEvaluateException 
     */
    private static void reportResult(
        FLFormula formula, 
        Item item, 
        VariableMap varSetContext, 
        VariableMap globalVars, 
        OutputInstance outputInstance, 
        FormulaEvalContext evalContext) 
            throws XPathException, FormulaLinkEvaluateException 
    {
        // quit if result handler is not set
        if (evalContext.getResultReporter().getResultHandler() == null) {
            // Nothing is reported without a result handler, in validation-only mode, or under
            // validation unless formula facts should be output under assertion.
            return;
        }
        if (evalContext.isValidationOnly()) {
            return;
        }
        if (evalContext.isUnderValidation() && ! evalContext.isOutputFormulaFactsUnderAssertion()) {
            return;
        }

        // create formula context for result reporter
        FormulaResourceInformation formulaRes = 
            evalContext.getStaticContext().makeFormulaResourceInfo(formula);
        // The formula context carries the binding and the global parameters, so the handler can
        // see how the item was derived.
        FormulaContext formulaContext = FormulaUtils.makeFormulaContext(formulaRes);
    
        ((FormulaContextImpl)formulaContext).setEvaluationContext(
            (VariableSetContext)varSetContext, 
            globalVars, evalContext
        );
        InstanceResource[] instanceResources = outputInstance.getInstanceResources();
        
        InstanceResourceInformation instanceRes = null;
        // Only the first instance resource of the output instance is passed on, and none when
        // there is no resource.
        if (instanceResources != null && instanceResources.length > 0) {
            FLInstance instanceResource = instanceResources[0].getInstanceResource();
            instanceRes = 
                (InstanceResourceInformation)evalContext.getStaticContext().makeVariableResourceInfo(instanceResource);
        }
        // set result
        evalContext.getResultReporter().result(item, formulaContext, instanceRes);
    }

    /**
     * creates context based on a given context.
     * Period and entity identifier are copied deeply and element contents are copied shallow.
     * @param targetInstance 
     * @param sourceContext 
     * @param idCounter 
     * @param period 
     * @param entityIdentifier 
     * @param segmentFragment 
     * @param scenarioFragment 
     * @return  new created modified context
     */
    public static Context createContext(
        Instance targetInstance, 
        Context sourceContext, 
        FLXWandUtils.IDCounter idCounter, 
        Period period, Identifier entityIdentifier, 
        DocumentFragment segmentFragment, 
        DocumentFragment scenarioFragment)
            {
        
        // The new context always gets a freshly generated non-conflicting id, never the source
        // context's id.
        Context targetContext = targetInstance.createContext();
        
        targetContext.setId(FLXWandUtils.createNonConflictId(targetInstance, idCounter, null));
        // Each part not given by the caller is filled from the source context: the period and
        // identifier as new objects, the segment and scenario content as the source's own
        // fragments.
        if (sourceContext != null) {
            if (period == null) {
                Period copiedPeriod = sourceContext.getPeriod();        
                if (copiedPeriod != null) {
                    period = FLXWandUtils.createCopiedPeriod(copiedPeriod, targetInstance);
                }
            }
            
            ContextEntity sourceEntity = sourceContext.getEntity();
            if (sourceEntity != null) {
                if (entityIdentifier == null) {
                    Identifier sourceIdentifier = sourceEntity.getIdentifier();
                    if (sourceIdentifier != null) {
                        entityIdentifier = 
                            targetInstance.createIdentifier(
                                sourceIdentifier.getValue(), 
                                sourceIdentifier.getScheme());
                    }
                }
                if (segmentFragment == null) {
                    Segment segmentElement = sourceEntity.getSegment();
                    if (segmentElement != null) {
                        // appends all segment child elements from source context
                        segmentFragment = segmentElement.getSegmentElements();
                    }
                }
            }
            if (scenarioFragment == null) {
                Scenario sourceScenario = sourceContext.getScenario();
                if (sourceScenario != null) {
                    // appends all scenario child elements from source context
                    scenarioFragment = sourceScenario.getScenarioElements();
                }
            }
        }
        // The parts are applied by setContextParts, where null leaves a part unset and an empty
        // fragment removes it.
        setContextParts(
            targetInstance, 
            targetContext, 
            period, 
            entityIdentifier, 
            segmentFragment, 
            scenarioFragment);
        
        return targetContext;
    }

    /**
     * Set context parts (period, entity and its identifier and segment and scenario's fragments) to specified targetContext.
     * @param targetInstance 
     * @param targetContext 
     * @param period 
     * @param entityIdentifier 
     * @param segmentFragment 
     * @param scenarioFragment 
     */
    private static void setContextParts(
        Instance targetInstance, 
        Context targetContext, 
        Period period, Identifier entityIdentifier, 
        DocumentFragment segmentFragment, 
        DocumentFragment scenarioFragment)
    {
        // A null argument leaves that part of the target unchanged.
        if (period != null) {
            targetContext.setPeriod(period);
        }
        // An entity is created only when an identifier or a non-empty segment must be stored on
        // it.
        if (entityIdentifier != null || segmentFragment != null) {
            ContextEntity targetEntity = targetContext.getEntity();
            if (entityIdentifier != null) {
                if (targetEntity == null) {
                    targetEntity = targetInstance.createContextEntity();
                    targetContext.setEntity(targetEntity);
                }
                targetEntity.setIdentifier(entityIdentifier);
            }
            
            if (segmentFragment != null) {
                // An empty segment fragment removes the segment from an existing entity; with no
                // entity there is nothing to remove.
                if (FLXWandUtils.isEmptyFragment(segmentFragment)) {
                    if (targetEntity != null) {
                        targetEntity.setSegment(null);
                    }
                }
                else {
                    if (targetEntity == null) {
                        targetEntity = targetInstance.createContextEntity();
                        targetContext.setEntity(targetEntity);
                    }
                    Segment segmentNode = targetEntity.getSegment();
                    if (segmentNode == null) {
                        segmentNode = targetInstance.createSegment();
                        targetEntity.setSegment(segmentNode);
                    }
                    segmentNode.setSegmentElements(segmentFragment);
                }
            }
        }
        
        if (scenarioFragment != null) {
            // An empty scenario fragment removes the scenario, and a non-empty one replaces its
            // content.
            if (FLXWandUtils.isEmptyFragment(scenarioFragment)) {
                targetContext.setScenario(null);
            }
            else {
                Scenario scenarioNode = targetContext.getScenario();
                if (scenarioNode == null) {
                    scenarioNode = targetInstance.createScenario();
                    targetContext.setScenario(scenarioNode);
                }
                scenarioNode.setScenarioElements(scenarioFragment);
            }
        }
    }

    /**
     * collects measures of the unit
     * @param unit 
     * @param units receives numerator (or multiply) measures
     * @param denominatedUnits receives denominator measures
     */
    private static void collectUnitMeasures(Unit unit, ArrayList units, ArrayList denominatedUnits) {
        Measure measure = null;
        // Unit type 2 is handled as a divide: numerator measures go to the first list and
        // denominators to the second; type 1 adds all its measures to the first list, and any
        // other type adds nothing.
        if (unit.getUnitType() == 2) {
            MeasureList measureArray = ((Divide)unit).getNumeratorMeasures();

            for (int k3 = 0, listSize3 = measureArray.size(); k3 < listSize3; k3++) {
                measure = measureArray.get(k3);
                units.add(new QName(measure.getNamespaceURI(), measure.getLocalName()));
            }
            MeasureList denominatorMeasureArray = ((Divide)unit).getDenominatorMeasures();
            for (int k4 = 0, listSize4 = denominatorMeasureArray.size(); k4 < listSize4; k4++) {
                measure = denominatorMeasureArray.get(k4);
                denominatedUnits.add(new QName(measure.getNamespaceURI(), measure.getLocalName()));
            }
        }
        else if (unit.getUnitType() == 1) {
            MeasureList measureArray2 = ((Multiply)unit).getMeasures();
            for (int k3 = 0, listSize3 = measureArray2.size(); k3 < listSize3; k3++) {
                measure = measureArray2.get(k3);
                units.add(new QName(measure.getNamespaceURI(), measure.getLocalName()));
            }
        }
    }

    /**
     * find required item
     * @param formula 
     * @param sourceParam 
     * @param varSetContext 
     * @param variableArray 
     * @param aspectType 
     * @param dimQName 
     * @param errorReporter 
     * @param formulaRes
     * @return Item
     * @throws FormulaLinkEvaluateException 
     */
    private static Item findRequiredItem(
        FLFormula formula, 
        QName sourceParam, 
        VariableMap varSetContext, 
        EVVariableResource[] variableArray, 
        int aspectType, 
        QName dimQName, 
        ErrorReporter errorReporter, 
        FormulaResourceInformation formulaRes) throws FormulaLinkEvaluateException 
    {
        // Required item lookup: a missing value is reported with code 118, and a fact that is not
        // an item counts as missing.
        return (Item)findBoundElement(
            formula, sourceParam, 
            varSetContext, variableArray, aspectType, dimQName, 
            true, true, 
            errorReporter, formulaRes);
    }

    /**
     * find optional Item
     * @param formula 
     * @param sourceParam 
     * @param varSetContext 
     * @param variableArray 
     * @param aspectType 
     * @param dimQName 
     * @param errorReporter 
     * @param formulaRes 
     * @return Item
     * @throws FormulaLinkEvaluateException 
     */
    private static Item findOptionalItem(
        FLFormula formula, 
        QName sourceParam, 
        VariableMap varSetContext, 
        EVVariableResource[] variableArray, 
        int aspectType, 
        QName dimQName, 
        ErrorReporter errorReporter, 
        FormulaResourceInformation formulaRes) throws FormulaLinkEvaluateException 
    {
        // Optional item lookup: a missing value gives null with no error.
        return (Item)findBoundElement(
            formula, sourceParam, 
            varSetContext, variableArray, aspectType, dimQName, 
            false, true, 
            errorReporter, formulaRes);
    }

    /**
     * find required element
     * @param formula 
     * @param sourceParam 
     * @param varSetContext 
     * @param variableArray 
     * @param aspectType 
     * @param dimQName 
     * @param errorReporter 
     * @param formulaRes 
     * @return element or null
     * @throws FormulaLinkEvaluateException 
     */
    private static UserElement findRequiredElement(
        FLFormula formula, 
        QName sourceParam, 
        VariableMap varSetContext, 
        EVVariableResource[] variableArray, 
        int aspectType, 
        QName dimQName, 
        ErrorReporter errorReporter, 
        FormulaResourceInformation formulaRes) throws FormulaLinkEvaluateException 
    {
        // Required lookup that also accepts facts that are not items.
        return findBoundElement(
            formula, sourceParam, 
            varSetContext, variableArray, aspectType, dimQName, 
            true, false, 
            errorReporter, formulaRes);
    }

    /**
     * find bound element
     * @param formula 
     * @param varName 
     * @param varSetContext 
     * @param variableArray 
     * @param aspectType 
     * @param dimQName 
     * @param requiredValue true if an error is reported when no value is found
     * @param itemValue true if the return value is expected to be an item
     * @param errorReporter 
     * @param formulaRes 
     * @return found element value
     * @throws FormulaLinkEvaluateException 
     */
    private static UserElement findBoundElement(
        FLFormula formula, 
        QName varName, 
        VariableMap varSetContext, 
        EVVariableResource[] variableArray, 
        int aspectType, 
        QName dimQName, 
        boolean requiredValue, 
        boolean itemValue, 
        ErrorReporter errorReporter, 
        FormulaResourceInformation formulaRes) throws FormulaLinkEvaluateException 
    {
        UserElement varValue = null;
        
        // For the uncovered source, the first type-0 variable that does not cover the aspect and
        // holds a fact supplies it; an aspect type of -1 skips the coverage test.
        if (FormulaConstants.UNCOVERED_QNAME.equals(varName)) {
            for (int l = 0, listSize = variableArray.length; l < listSize; l++) {
                EVVariableResource sourceVariable = variableArray[l];
                if (sourceVariable.getVariableType() != 0) {
                    continue;
                }

                if (aspectType != -1 && sourceVariable.getAspectInfo().isCovered(aspectType, dimQName)) {
                    continue;
                }
                Variant factValue = varSetContext.getValue(sourceVariable.getName());
                UserElement sourceVarValue = XPath2Utils.variant2fact(factValue);

                if (sourceVarValue != null) {
                    varValue = sourceVarValue;
                    break;
                }
            }
        }
        else if (varName != null) {
            // A named source is checked in the same order as in static analysis, but the error is
            // reported and null returned instead of thrown, so no code 118 follows it.
            EVVariableResource sourceVarRes = varSetContext.getVariable(varName);
            
            FormulaLinkEvaluateException fe = 
                makeNonexistentVariableError(
                    formula, sourceVarRes, 
                    aspectType, dimQName, varName, 
                    formulaRes);
            if (fe != null) {
                errorReporter.error(fe);
                return null;
            }
            fe = 
                makeSequenceConflictError(
                    formula, sourceVarRes, 
                    aspectType, dimQName, varName, 
                    formulaRes);
            if (fe != null) {
                errorReporter.error(fe);
                return null;
            }
            Variant factValue = varSetContext.getValue(varName);
            varValue = XPath2Utils.variant2fact(factValue);
        }
        // When an item is asked for, any other fact is dropped, so a required lookup then reports
        // it as missing.
        if (itemValue && varValue != null && ! (varValue instanceof Item)) {
            varValue = null;
        }
        // A required value that is missing is reported with code 118, naming the aspect and, for
        // dimensions, the dimension.
        if (varValue == null && requiredValue) {
            String aspectWord = AspectInfo.getAspectTypeString(aspectType, dimQName);
            
            String msg = MessageCreator.getMessage(
                "undefinedSAV", 
                new Object [] {
                    aspectWord, 
                    FormulaUtils.getResourceLocLabel(formula)}); 

            String aspectTypeWord = AspectInfo.getAspectRuleTypeString(aspectType);

            String localName = null;
            String namespaceUri = null;
            if (dimQName != null) {
                namespaceUri = dimQName.getNamespaceURI();
                localName = dimQName.getLocalName();
            }
            errorReporter.error(new FormulaLinkEvaluateException(
                118, 
                new Object [] { msg }, 
                new Object [] { aspectTypeWord, 
                    namespaceUri, localName, 
                    formulaRes }));
        }
        return varValue;
    }
    
    /**
     * check if has unit rule
     * @param unitAspect 
     * @param sourceFiltering 
     * @return boolean
     */
    private static boolean hasUnitRule(FLAspectUnit unitAspect, QName sourceFiltering) {
        FLUnitRuleList unitRuleList2 = unitAspect.getDivideByList();
        FLUnitRule unitRule;
        FLUnitRuleList unitRuleList3;        
        
        // Returns true as soon as any divide-by or multiply-by rule has a measure or a source, or
        // any such rule exists while a source applies; with no inner rules the result is false.
        for (int k = 0, len = unitRuleList2.size(); k < len; k++) {
            unitRule = unitRuleList2.get(k);
            if (unitRule.getMeasure() != null) {
                return true;
            }
            if (unitRule.getSource() != null) {
                return true;
            }
            if (sourceFiltering != null) {
                return true;
            }
        }            
        unitRuleList3 = unitAspect.getMultiplyByList();        
        for (int k = 0, len = unitRuleList3.size(); k < len; k++) {
            unitRule = unitRuleList3.get(k);
            if (unitRule.getMeasure() != null) {
                return true;
            }
            if (unitRule.getSource() != null) {
                return true;
            }
            if (sourceFiltering != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * check if given fragment has dimensional element in the dimensional aspect model.
     * @param varSetModelType 
     * @param fragment 
     * @return boolean
     */
    private static boolean hasDimensionElements(int varSetModelType, DocumentFragment fragment) {
        // Dimension elements are looked for only when the model type is 0; in any other model the
        // result is always false.
        if (0 == varSetModelType) {
            Element[] dimensionElements = FLXWandUtils.getDimensionElements(fragment);
            if (dimensionElements != null && dimensionElements.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * add dimension elements, replacing existing elements of the same dimension
     * @param targetInstance 
     * @param dimensionElementNodes 
     * @param dimensionItemDecls 
     * @param defaultDimensionItemQNames dimensions to skip
     * @param dimensionalElements 
     */
    private static void addDimensionElements(
        Instance targetInstance, 
        DocumentFragment dimensionElementNodes, List dimensionItemDecls, 
        Set defaultDimensionItemQNames, Map dimensionalElements) {
        // The target instance's prefixes are used to read the dimension names of elements already
        // gathered.
        HashMap prefixMap = new HashMap();
        FLXWandUtils.addPrefixMap(targetInstance, prefixMap);
        Element[] existingDimensionElements = 
            FLXWandUtils.getDimensionElements(dimensionElementNodes);
        HashMap existingDimensionNames = new HashMap();

        // Gathered elements are indexed by dimension name, so a new member for the same dimension
        // can replace one in place.
        for (Element dimElement : existingDimensionElements) {
            QName dimName = FLXWandUtils.getDimItemQName(dimElement, prefixMap);
            if (dimName != null) {
                existingDimensionNames.put(dimName, dimElement);
            }
        }
        
        for (Map.Entry entry : (Set<Map.Entry>)dimensionalElements.entrySet()) {
            QName dimensionDecl = (QName)entry.getKey();
            // Dimensions in the skip set are left untouched.
            if (defaultDimensionItemQNames != null && defaultDimensionItemQNames.contains(dimensionDecl)) {
                continue;
            }
            DomainMemberElement dim = (DomainMemberElement)entry.getValue();
            Element domainElement = dim.getElement();
            org.w3c.dom.Node existingDimElement = 
                dimensionElementNodes.getOwnerDocument().importNode(
                    domainElement, true);
            Element existingContextElement = 
                (Element)existingDimensionNames.get(dimensionDecl);
            // The new member is inserted before the old one and the old one removed, keeping its
            // position; otherwise the member is appended.
            if (existingContextElement != null) {
                dimensionElementNodes.insertBefore(existingDimElement, existingContextElement);
                dimensionElementNodes.removeChild(existingContextElement);
            }
            else {
                dimensionElementNodes.appendChild(existingDimElement);
            }
            // Each added member's dimension is recorded in the given placement list.
            dimensionItemDecls.add(dim.getDimensionItemDecl());
        }
    }


    /**
     * appends copies of the elements to the fragment
     * @param sourceNodes 
     * @param returnNodes 
     */
    private static void appendElements(DocumentFragment sourceNodes, Element[] returnNodes) {
        // A null array adds nothing; each element is deep-copied into the fragment's owner
        // document before it is appended.
        if (returnNodes == null) {
            return;
        }
        for (Element node : returnNodes) {
            sourceNodes.appendChild(sourceNodes.getOwnerDocument().importNode(node, true));
        }
    }

    /**
     * resolves result concept
     * @param formula 
     * @param targetTaxonomySet 
     * @param namespaceUri 
     * @param localName 
     * @param validationTime 
     * @param errorReporter 
     * @param formulaRes 
     * @return ElementDecl
     * @throws FormulaLinkEvaluateException 
     */
    private static ElementDecl resolveResultConcept(
            FLFormula formula, 
            TaxonomySet targetTaxonomySet, 
            String namespaceUri, 
            String localName, 
            boolean validationTime, 
            ErrorReporter errorReporter, 
            FormulaResourceInformation formulaRes) throws FormulaLinkEvaluateException 
    {
        ElementDecl element = null;
        // A null namespace is treated as not found.
        if (namespaceUri != null) {
            element = targetTaxonomySet.getElementDecl(namespaceUri, localName);
        }
        if (element == null) {
            String reason;
            String qname = FLXWandUtils.qname2String(namespaceUri, localName);
            // The message key depends on whether this runs under validation, so the missing
            // concept is reported against the right set of schemas.
            if (! validationTime) {
                reason = "FL_UndefinedResultConcept";
            }
            else {
                reason = "FL_UndefinedResultConceptInInputDTS";
            }
            
            String msg = MessageCreator.getMessage(
                reason, 
                new Object [] {
                    qname, 
                    FormulaUtils.getResourceLocLabel(formula)}); 

            InvalidFormulaException ife = new InvalidFormulaException(
                1411, 
                new Object [] { msg }, 
                new Object [] { namespaceUri, localName, formulaRes });
            // The failure is reported as code 1411 wrapped in a 1005 error, and null tells the
            // caller to skip the binding.
            errorReporter.error(new FormulaLinkEvaluateException(1005, 
                new Object [] { ife.getDescription() }, new Object [] { ife }));
            return null;
        }
        return element;
    }

    /**
     * Formula information
     */
    public static class FLFormulaParsedInfo {
        /**
         * XPath expression which is parsed value of Formula's value.
         */
        protected ItemIteratorExpr formulaValueXPathExpr;
        
        /**
         * XPath expression which is parsed value of Formula's decimals.
         */
        protected ItemIteratorExpr decimalXPathExpr;
        
        /**
         * XPath expression which is parsed value of Formula's precision.
         */
        protected ItemIteratorExpr precisionXPathExpr;
        
        /**
         * map of aspect rule to its parsed expressions.    
         */
        protected HashMap aspectRuleMap;
    }
}
