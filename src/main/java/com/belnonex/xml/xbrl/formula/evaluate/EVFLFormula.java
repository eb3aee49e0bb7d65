/*
 * Checks, prepares and evaluates formula resources that derive new XBRL facts from facts bound in
 * input instances. staticAnalysisImpl runs at load time: it checks sources, aspect rules and
 * concept, unit and period consistency, and turns the first failure into a reported error and a
 * false result. initialize parses every XPath string of a formula once and stores the results in
 * an FLFormulaParsedInfo in ParsedResourceInfo.infos[0], which evaluate reads back through the
 * static context. evaluate walks each bound variable set, resolves the result concept and each
 * aspect rule against source facts, reuses or registers an s-equal context and unit in the output
 * instance, adds the fact and hands it to the result handler. evaluate swaps the context's current
 * evaluator and variable overrides while it runs and restores them in its finally block.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.model.FLTuple;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.HashSet;
import java.util.Set;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.validation.evaluate.ConsistencyFormulaOutput;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeContext;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import java.util.HashMap;
import java.util.Map;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionLinkroleInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.utils.SignatureContextMapper;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicFloatValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.Variant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import com.belnonex.xml.xbrl.formula.EvaluationContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.InstanceResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceResource;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;


/**
 * Has no mutable static fields besides final constants. Per-formula state lives in the static
 * context, the ParsedResourceInfo, the evaluation context and the output instance that the callers
 * pass in. The nested FLFormulaParsedInfo is the only data object this class defines.
 */
public class EVFLFormula
{
    //***************************************************************************
    // Constant
    //***************************************************************************

    private static final boolean USE_SIGCONMAPPER = true;

    private static final String PRECISION_ZERO = "0";

    /** Base <code>id</code> of xbrl:context */
    private static final String BASE_CONTEXT_ID = "context";

    /** Base <code>id</code> of xbrl:unit */
    private static final String BASE_UNIT_ID = "unit";

    /** <code>source</code> of fm:formula */
    private static final String FORMULA_SOURCE_STRING
        = "formula source";

    // expression for result of evaluation
    private static final String EMPTY_SEQUENCE_STRING
        = "(empty sequence)";

    /**
     * Static data for aspectIDs except for those defined only for XDT.
     */
    private static final int[]  nonXDTAspectIDs = {
        7, 5 };

    /**
     * Static data for aspectIDs of complete aspects.
     */
    private static final int[]  completeAspectIDs = { 
        6, 4 };


    //***************************************************************************
    // Static Analysis
    //***************************************************************************

    /** 
     * Validates formula.
     *  
     * @param context <code>FormulaStaticContext</code> used in the analysis.
     *
     * @param errRep <code>ErrorReporter</code> that stores the errors found.
     *  
     * @param taxonomy <code>DimensionalTaxonomy</code> on which the formula validity is checked.
     *  
     * @param formula <code>FLFormula</code> to be validated.
     *
     * @param isStartAssertionSet flag passed on to the analysis.
     *
     * @param variablesScopeNameSet <code>VariablesScopeNameSet</code> used in the analysis.
     *
     * @return <code>true</code> only if the formula is valid, otherwise <code>false</code>.
     * @throws FormulaLinkLoadException if the analysis fails.
     */
    public static boolean staticAnalysis(
        FormulaStaticContext context,
        ErrorReporter        errRep,
        DimensionalTaxonomy  taxonomy,
        FLFormula            formula,
        boolean              isStartAssertionSet,
        VariablesScopeNameSet variablesScopeNameSet )
            throws FormulaLinkLoadException
    {
        // Passes the formula on as a generic FLVariableSet. staticAnalysisImpl branches on
        // FLFormula versus FLTuple, so the same checks can also serve tuple resources.
        return staticAnalysisImpl(context, errRep, taxonomy, formula, isStartAssertionSet,
            variablesScopeNameSet);
    }

    /**
     * Checks a formula or tuple without evaluating it. It prepares the variable-set resource,
     * checks variables, function signatures and the source attribute, walks every aspect rule in
     * every aspects group, and finally cross-checks concepts against the unit and period rules.
     * Every check throws, and the single try block turns the first exception into one
     * reporter.errorLD call and a false result, so later checks do not run. modelUnknown only
     * switches on the explicit-versus-typed dimension check. A tuple returns true right after its
     * concept check.
     */
    static protected boolean staticAnalysisImpl(
            FormulaStaticContext context,
            ErrorReporter reporter,
            DimensionalTaxonomy dTax,
            FLVariableSet varSet,
            boolean modelUnknown,
            VariablesScopeNameSet callerWhereFormulas)
            throws FormulaLinkLoadException {

        // taxonomySet holds the element declarations of the taxonomy
        TaxonomySet taxonomySet = dTax.getTaxonomySet();

        // resInfo is attached to most exceptions thrown below, so that whoever receives the report
        // can locate the offending resource.
        ResourceInformationImpl resInfo = context.makeResourceInfo(varSet);

        // exactly one of form and tuple holds a non-null value
        FLFormula form = null;
        FLTuple tuple = null;

        // Any variable set that is not an FLFormula is cast to FLTuple. That cast sits before the
        // try block, so a ClassCastException from it would not be turned into a false result.
        if (varSet instanceof FLFormula) {
            form = (FLFormula) varSet;
        } else {
            tuple = (FLTuple) varSet;
        }

        // Both exception types thrown inside are caught at the end of this block. There they are
        // reported and converted into a false result.
        try {
            // Runs before the resource lookup on the next line. evaluate makes the same
            // initializeWhereNeeded call before it reads resources for the formula.
            context.initializeWhereNeeded(varSet);
            VariableSetResourceInformation evVarSet =
                    context.getVariableSetResource(varSet);

            // basic variable validations, with the caller scope variables
            if (!evVarSet.staticInitialize(
                    context, reporter, callerWhereFormulas)) {
                return false;
            }

            // combined set of global parameter names used by the formula/tuple
            Set usedGlobalVarNames = new HashSet();
            // The set is handed to the context before it is filled by the lines below. evaluate
            // later asks the static context for the used global names of the formula through
            // getUsedGlobalVarNameSet.
            context.setUsedGlobalVarNameSet(varSet, usedGlobalVarNames);

            usedGlobalVarNames.addAll(evVarSet.getReferedGlobalParaNames());

            // These three values drive the checks below. Implicit filtering decides whether the
            // uncovered QName may serve as a source, the ordered list is where source names are
            // looked up first, and only aspect model type 0 accepts dimension rules.
            boolean implicitFiltering = evVarSet.isImplicitFiltering();
            EVVariableResource[] orderedVarResList = evVarSet.getVariableOrderedList();
            int aspectModelType = evVarSet.getAspectModelType();

            // A non-null result names a variable the set depends on that cannot be resolved. It
            // aborts the analysis with code 208, carrying the variable's namespace, local name,
            // the definition locator id and the linkbase system id.
            QName unresolvedVarName = FormulaUtils.getUnresolveDependencyVarName(
                    varSet, orderedVarResList, usedGlobalVarNames, callerWhereFormulas, context);
            if (unresolvedVarName != null) {
                String format = MessageCreator.getMessage("unresolvedDependency",
                        new Object[]{unresolvedVarName.toString(),
                                FormulaUtils.getResourceLocLabel(varSet)});

                throw new FormulaLinkEvaluateException(
                        208,
                        new Object[]{format},
                        new Object[]{
                                unresolvedVarName.getNamespaceURI(),
                                unresolvedVarName.getLocalName(),
                                varSet.getDefinitionLocatorId(),
                                varSet.getOwnerLinkbase().getSystemId(),
                                varSet
                        });
            }

            // every function used must have a known signature
            QName unknownName = FormulaUtils.getUnknownFuncName(varSet, context);
            if (unknownName != null) {
                String format = MessageCreator.getMessage(
                        "noCustomFunctionSignature",
                        new Object[]{
                                unknownName.toString(),
                                FormulaUtils.getResourceLocLabel(varSet)});

                // Code 204 carries the unknown function's namespace and local name plus the
                // locator and linkbase, in the same layout as the unresolved-dependency error
                // above.
                throw new FormulaLinkEvaluateException(
                        204,
                        new Object[]{format},
                        new Object[]{
                                unknownName.getNamespaceURI(),
                                unknownName.getLocalName(),
                                varSet.getDefinitionLocatorId(),
                                varSet.getOwnerLinkbase().getSystemId(),
                                varSet
                        });
            }

            // update global param info from formula's CFI
            FormulaUtils.setGlobalParamNameFromCFI(varSet, usedGlobalVarNames, context);

            // the uncovered QName is allowed as source only with implicit filtering
            QName source = (form != null) ? form.getSource() : tuple.getSource();
            // With no source attribute, all source checks are skipped. The concept, entity
            // identifier and period rules must then supply their values, which is checked after
            // the aspect loop.
            if (source != null) {
                // The uncovered QName is accepted only for a variable set with implicit filtering.
                // Without it, error 104 is thrown with null name arguments.
                if (FormulaConstants.UNCOVERED_QNAME.equals(source)) {
                    if (!implicitFiltering) {
                        String format = MessageCreator.getMessage(
                                "illegalUseOfUncoveredQName",
                                new Object[]{"formula source",
                                        FormulaUtils.getResourceLocLabel(varSet)});

                        throw new FormulaLinkLoadException(
                                104,
                                new Object[]{format},
                                new Object[]{null, null, null, resInfo});
                    }
                    // Normalizes an equal QName to the shared constant instance used by the rest
                    // of this file.
                    source = FormulaConstants.UNCOVERED_QNAME;

                } else {
                    EVVariableResource sourceVar;
                    // The set's own variables are searched first. The caller scope is searched
                    // only when this lookup fails.
                    sourceVar = FormulaUtils.getVariableResource(source, orderedVarResList);
                    // Becomes true only when the source names an output variable of an enclosing
                    // scope. Such a source skips the three checks that follow.
                    boolean sourceRfltsFound = false;
                    // in case of unknown source search the caller scope variables too
                    if (sourceVar == null && callerWhereFormulas != null) {
                        // The caller scope is consulted only when one was passed in. With none, an
                        // unknown source falls through to the nonexistent-source error 116.
                        sourceVar = callerWhereFormulas.getEVVariableResource(source);
                        if (sourceVar == null) {
                            // check output variables in the scope
                            sourceRfltsFound = callerWhereFormulas.containsOutputVariables(source);
                        }
                    }

                    if (!sourceRfltsFound) {
                        // This check comes before the type check, so a fact variable bound as a
                        // sequence gets code 103 rather than 116.
                        if (sourceVar != null && sourceVar.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT &&
                                sourceVar.isBindAsSequence()) {

                            String format = MessageCreator.getMessage("defaultAspectValueConflicts",
                                    new Object[]{source.toString(),
                                            FormulaUtils.getResourceLocLabel(varSet)});

                            throw new FormulaLinkLoadException(
                                    103,
                                    new Object[]{format},
                                    new Object[]{source.getNamespaceURI(),
                                            source.getLocalName(),
                                            resInfo});
                        }

                        // the source must be a variable of type 0
                        if (sourceVar == null || sourceVar.getVariableType() != EVVariableResource.VARIABLE_TYPE_FACT) {
                            String format = MessageCreator.getMessage(
                                    "nonexistentSourceVariable", new Object[]{
                                            "formula source",
                                            source.toString(),
                                            FormulaUtils.getResourceLocLabel(varSet)});

                            throw new FormulaLinkLoadException(
                                    116,
                                    new Object[]{format},
                                    new Object[]{null, null, null,
                                            source.getNamespaceURI(),
                                            source.getLocalName(),
                                            resInfo});
                        }

                        // the source variable must not have a fallback value
                        if (sourceVar != null && sourceVar.getFallback() != null) {
                            String format = MessageCreator.getMessage(
                                    "bindEmptySourceVariable", new Object[]{
                                            sourceVar.getName().toString(),
                                            "formula source",
                                            FormulaUtils.getResourceLocLabel(varSet)});

                            throw new FormulaLinkLoadException(
                                    101,
                                    new Object[]{format},
                                    new Object[]{sourceVar.getName().getNamespaceURI(),
                                            sourceVar.getName().getLocalName(),
                                            resInfo});
                        }
                    }
                }
            }

            // element declaration of the concept named in the concept rule
            ElementDecl conceptWhereElementRefered = null;
            // concept source: the formula source or the source of the concept rule
            QName conceptNamePart = source;
            // never assigned, so the location rule check below never fires
            Object locationSource = null;

            // Each of these holds the first rule of its kind seen in any group. A second rule of
            // the same kind throws error 102 with the aspect's name as argument.
            FLAspectConcept aspectConcept = null;
            FLAspectEntityIdentifier aspectEInfo = null;
            FLAspectPeriod aspectPeriod = null;
            FLAspectUnit aspectUnit = null;

            // true when the concept rule gives its name by an expression
            boolean sourceNamePartsExists = false;
            // OCC rules are tracked separately for the segment and the scenario container, so one
            // rule of each may appear.
            FLAspectOcc segmentOcc = null, scenarioOcc = null;
            {
                // Rules are visited group by group and, inside each group, in list order. The
                // first rule of a kind is therefore the one kept.
                FLAspectsList aspectsList =
                        (form != null) ? form.getAspectsList() : tuple.getAspectsList();
                final int aspectsListSize = aspectsList.size();

                for (int ai = 0; ai < aspectsListSize; ++ai) {
                    FLAspects aspects = aspectsList.get(ai);

                    // The group's own source sits between a rule's source and the formula source
                    // when the nearest source is chosen.
                    QName pSource = aspects.getSource();
                    FLAspectList aspectList = aspects.getAspectList();
                    final int aspectListSize = aspectList.size();
                    for (int al = 0; al < aspectListSize; ++al) {
                        FLAspect aspect = aspectList.get(al);
                        short typeAspect = aspect.getAspectRuleType();

                        // nearest source: rule, then aspects, then formula
                        QName ptrSource = aspect.getSource();
                        // Example: a rule without a source, inside a group whose source is $a,
                        // gets $a even when the formula source is $b. With neither set it falls
                        // back to the formula source, which may be null.
                        QName ptrSourcePriority =
                                (ptrSource != null) ? ptrSource : ((pSource != null) ? pSource : source);

                        // a tuple skips entity identifier, period, OCC, unit and dimension rules
                        if (tuple != null) {
                            switch (typeAspect) {
                                case FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER:
                                case FLAspect.ASPECT_RULE_TYPE_PERIOD:
                                case FLAspect.ASPECT_RULE_TYPE_OCC:
                                case FLAspect.ASPECT_RULE_TYPE_UNIT:
                                case FLAspect.ASPECT_RULE_TYPE_DIMENSION:
                                    continue;
                                default:
                                    break;
                            }
                        }

                        switch (typeAspect) {

                        case FLAspect.ASPECT_RULE_TYPE_CONCEPT: // concept
                            // A second concept rule anywhere in the formula, even in a different
                            // aspects group, counts as a conflict.
                            if (aspectConcept != null) {
                                String format =
                                        MessageCreator.getMessage(
                                                "conflictingAspectRulesPlural",
                                                new Object[]{FormulaUtils.getResourceLocLabel(varSet),
                                                        "concept"});

                                throw new FormulaLinkLoadException(
                                        102,
                                        new Object[]{format},
                                        new Object[]{"concept",
                                                resInfo});
                            }
                            aspectConcept = (FLAspectConcept) aspect;
                            // The nearest source of the concept rule replaces the formula source
                            // for the explicit-concept lookup made after the loop.
                            conceptNamePart = ptrSourcePriority;

                            // Validates the concept rule's nearest source with the aspect type
                            // code this file uses for concept rules, and with no dimension name.
                            checkNearestSourceStatically(varSet,
                                    1, null, implicitFiltering,
                                    ptrSourcePriority,
                                    orderedVarResList, resInfo, callerWhereFormulas);

                            QName conceptPart = null;
                            String localName = null;
                            FLQNameInfo qNameInfo = aspectConcept.getQNameInfo();
                            if (qNameInfo != null) {
                                // A literal QName can be looked up in the taxonomy now. An
                                // expression can only be resolved at evaluation time, so it sets
                                // sourceNamePartsExists, which turns off the unit and period
                                // consistency checks after the loop.
                                if (qNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
                                    conceptPart = ((FLQNameType) qNameInfo).getQName();
                                } else {
                                    localName = ((FLQNameExpression) qNameInfo).getExpression();
                                    sourceNamePartsExists = true;
                                }
                            }
                            // look up the declaration of the specified concept name
                            if (conceptPart != null) {
                                String concNameURI = conceptPart.getNamespaceURI();
                                localName = conceptPart.getLocalName();
                                // A QName without a namespace is not looked up. The lookup may
                                // also return null for an undeclared concept; either way
                                // conceptWhereElementRefered stays null and the later checks fall
                                // back to the source's filtered concepts.
                                if (concNameURI != null) {
                                    ElementDecl refConcept =
                                            taxonomySet.getElementDecl(concNameURI, localName);
                                    conceptWhereElementRefered = refConcept;
                                }
                            }

                            // neither a concept name, an expression nor a source
                            if (localName == null && conceptPart == null &&
                                    ptrSourcePriority == null) {
                                throw new FormulaLinkLoadException(
                                        105,
                                        new Object[]{
                                                FormulaUtils.getResourceLocLabel(varSet)},
                                        new Object[]{
                                                resInfo
                                        });
                            }
                            break;

                        case FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER: // entity identifier
                            // Like concept rules, a second entity-identifier rule in any group
                            // throws code 102.
                            if (aspectEInfo != null) {
                                String format =
                                        MessageCreator.getMessage(
                                                "conflictingAspectRulesPlural",
                                                new Object[]{FormulaUtils.getResourceLocLabel(varSet),
                                                        "entity identifier"});

                                throw new FormulaLinkLoadException(
                                        102,
                                        new Object[]{format},
                                        new Object[]{"entity identifier",
                                                resInfo});
                            }

                            aspectEInfo = (FLAspectEntityIdentifier) aspect;
                            // Uses the aspect type code this file passes for entity identifiers,
                            // here and in evaluate's getSAVItem calls for the same rule.
                            checkNearestSourceStatically(varSet,
                                    2,
                                    null, implicitFiltering, ptrSourcePriority,
                                    orderedVarResList, resInfo, callerWhereFormulas);
                            FLAspectEntityIdentifier aspectEI = (FLAspectEntityIdentifier) aspect;
                            String schemeName = aspectEI.getScheme();
                            String aspectValue = aspectEI.getValue();
                            // without scheme and value a source is required
                            if (schemeName == null || aspectValue == null) {
                                // Either part missing is enough to need a source. At evaluation
                                // time both scheme and value are first copied from the source
                                // fact, and an expression then overrides its own part.
                                if (ptrSourcePriority == null) {
                                    throw new FormulaLinkLoadException(
                                            106,
                                            new Object[]{
                                                    FormulaUtils.getResourceLocLabel(varSet)},
                                            new Object[]{
                                                    resInfo
                                            });
                                }
                            }
                            break;

                        case FLAspect.ASPECT_RULE_TYPE_PERIOD: // period
                            if (aspectPeriod != null) {
                                String format =
                                        MessageCreator.getMessage(
                                                "conflictingAspectRulesPlural",
                                                new Object[]{FormulaUtils.getResourceLocLabel(varSet),
                                                        "period"});

                                throw new FormulaLinkLoadException(
                                        102,
                                        new Object[]{format},
                                        new Object[]{"period", resInfo});
                            }

                            aspectPeriod = (FLAspectPeriod) aspect;
                            // Uses the aspect type code this file passes for period rules, which
                            // evaluate also uses when it looks up a period source fact.
                            checkNearestSourceStatically(varSet,
                                    3,
                                    null, implicitFiltering, ptrSourcePriority,
                                    orderedVarResList, resInfo, callerWhereFormulas);
                            FLPeriodRule fLPeriodRule = aspectPeriod.getPeriodRule();
                            // an incomplete period rule requires a source
                            if (fLPeriodRule == null) {
                                // A period rule with no child copies the whole period from its
                                // source at evaluation time. Without a nearest source, code 107 is
                                // thrown.
                                if (ptrSourcePriority == null) {
                                    throw new FormulaLinkLoadException(
                                            107,
                                            new Object[]{
                                                    FormulaUtils.getResourceLocLabel(varSet)},
                                            new Object[]{
                                                    resInfo
                                            });
                                }

                            } else {
                                switch (fLPeriodRule.getPeriodRuleType()) {
                                    case FLPeriodRule.PERIOD_RULE_TYPE_DURATION: // duration
                                        FLPeriodRuleDuration fLPeriodDuration =
                                                (FLPeriodRuleDuration) fLPeriodRule;
                                        String fStart = fLPeriodDuration.getStart();
                                        String end = fLPeriodDuration.getEnd();
                                        // A missing start or end is taken from the source fact's
                                        // duration at evaluation time, so a nearest source must
                                        // exist. Otherwise code 107 is thrown, the same code as a
                                        // missing rule child.
                                        if (fStart == null || end == null) {
                                            if (ptrSourcePriority == null) {
                                                throw new FormulaLinkLoadException(
                                                        107,
                                                        new Object[]{
                                                                FormulaUtils.getResourceLocLabel(
                                                                        varSet)},
                                                        new Object[]{
                                                                resInfo
                                                        });
                                            }
                                        }
                                        break;
                                    case FLPeriodRule.PERIOD_RULE_TYPE_INSTANT: // instant
                                        FLPeriodRuleInstant fLPeriodInstant =
                                                (FLPeriodRuleInstant) fLPeriodRule;
                                        String instantValue = fLPeriodInstant.getValue();
                                        // A missing instant value is likewise copied from the
                                        // source fact's instant period, so a source is required.
                                        if (instantValue == null) {
                                            if (ptrSourcePriority == null) {
                                                throw new FormulaLinkLoadException(
                                                        107,
                                                        new Object[]{
                                                                FormulaUtils.getResourceLocLabel(
                                                                        varSet)},
                                                        new Object[]{
                                                                resInfo
                                                        });
                                            }
                                        }
                                        break;
                                    // Other period rule types, such as forever, need neither
                                    // expressions nor a source.
                                    default:
                                        break;
                                }
                            }
                            break;

                        case FLAspect.ASPECT_RULE_TYPE_OCC: // OCC
                            final FLAspectOcc aspectOcc = (FLAspectOcc) aspect;
                            final String occVal = aspectOcc.getOcc();
                            // An OCC rule whose occ attribute is missing is rejected as a schema
                            // error rather than one of the numbered link errors.
                            if (occVal == null) {
                                throw FormulaUtils.createSchemaErrorMessageWithNoArg(
                                        varSet, "FL_InvalidOccRuleOcc");
                            }

                            // Any occ value other than the exact string segment is treated as
                            // scenario.
                            boolean segmentRule = "segment".equals(occVal);
                            // a further OCC rule for the same container is ignored
                            if (segmentRule && segmentOcc != null || !segmentRule && scenarioOcc != null) {
                                // Because of this break, a later rule for the same container also
                                // skips its nearest-source check here.
                                break;
                            }
                            if (segmentRule) {
                                segmentOcc = aspectOcc;
                            } else {
                                scenarioOcc = aspectOcc;
                            }

                            // The aspect type given to the source check depends on the aspect
                            // model. Under model 0 it is 5 for segment and 7 for scenario,
                            // otherwise 4 and 6. evaluate and the nonXDTAspectIDs and
                            // completeAspectIDs arrays use the same numbers.
                            int typeSOStatic = segmentRule ? 4 : 6;
                            if (aspectModelType == 0) {
                                typeSOStatic = segmentRule ? 5 : 7;
                            }

                            checkNearestSourceStatically(varSet, typeSOStatic, null,
                                    implicitFiltering,
                                    ptrSourcePriority,
                                    orderedVarResList, resInfo, callerWhereFormulas);
                            break;

                        case FLAspect.ASPECT_RULE_TYPE_UNIT: // unit
                            // The same word is used both as the message argument and as the error
                            // argument of code 102.
                            String unitValue = "unit";
                            if (aspectUnit != null) {
                                String fMessage = MessageCreator.getMessage("conflictingAspectRulesPlural",
                                        new Object[]{FormulaUtils.getResourceLocLabel(varSet),
                                                unitValue});

                                throw new FormulaLinkLoadException(
                                        102,
                                        new Object[]{fMessage},
                                        new Object[]{unitValue, resInfo});
                            }
                            aspectUnit = (FLAspectUnit) aspect;
                            // The unit rule's own nearest source is checked first. Each divideBy
                            // and multiplyBy child is checked separately below.
                            checkNearestSourceStatically(varSet,
                                    9,
                                    null, implicitFiltering, ptrSourcePriority,
                                    orderedVarResList,
                                    resInfo, callerWhereFormulas);
                            // Augmentation defaults to true. Only an explicit false value turns it
                            // off.
                            boolean augment = true;
                            BooleanValue augmentValue = aspectUnit.getArgument();
                            if (augmentValue != null &&
                                    !augmentValue.booleanValue()) {
                                augment = false;
                            }

                            // a unit rule without child information needs a source it augments
                            if (!hasChildUnitInfo(aspectUnit, ptrSourcePriority)
                                    && (ptrSourcePriority == null || !augment)) {
                                throw new FormulaLinkLoadException(
                                        113,
                                        new Object[]{
                                                FormulaUtils.getResourceLocLabel(varSet)},
                                        new Object[]{
                                                resInfo
                                        });
                            }
                            // divideBy parts
                            FLUnitRuleList divideBys = aspectUnit.getDivideByList();
                            // Each divideBy child is checked against its own source or, failing
                            // that, the rule's nearest source. A child with neither passes a null
                            // name, which the check accepts.
                            int ruleEndUnit = divideBys.size();
                            for (int i = 0; i < ruleEndUnit; i++) {
                                QName divPart = divideBys.get(i).getSource();
                                divPart = (divPart != null) ? divPart : ptrSourcePriority;
                                checkNearestSourceStatically(varSet,
                                        9,
                                        null, implicitFiltering, divPart,
                                        orderedVarResList, resInfo, callerWhereFormulas);
                            }
                            // multiplyBy parts
                            FLUnitRuleList multiplyBys = aspectUnit.getMultiplyByList();
                            ruleEndUnit = multiplyBys.size();
                            // The multiplyBy children get the same per-child fallback as the
                            // divideBy children above.
                            for (int i = 0; i < ruleEndUnit; i++) {
                                QName mulPart = multiplyBys.get(i).getSource();
                                QName uPrtPriority = (mulPart != null) ? mulPart : ptrSourcePriority;
                                checkNearestSourceStatically(varSet,
                                        9,
                                        null, implicitFiltering, uPrtPriority,
                                        orderedVarResList,
                                        resInfo, callerWhereFormulas);
                            }
                            break;

                        case FLAspect.ASPECT_RULE_TYPE_DIMENSION: // dimension
                            FLAspectDimension aspectDim = (FLAspectDimension) aspect;
                            // dimension rules need the dimensional aspect model
                            if (aspectModelType != 0) {
                                String aspectName = "typed dimension";
                                if (FLAspectDimension.DIMENSION_TYPE_EXPLICIT == aspectDim.getDimensionType()) {
                                    aspectName = "explicit dimension";
                                }

                                final String format = MessageCreator.getMessage(
                                        "unrecognisedAspectRule",
                                        new Object[]{aspectName, "non-dimensional",
                                                FormulaUtils.getResourceLocLabel(varSet)});

                                throw new FormulaLinkLoadException(
                                        119,
                                        new Object[]{format},
                                        new Object[]{
                                                "dimension", resInfo});
                            }

                            QName dimQName = aspectDim.getDimension();
                            // A dimension rule without a dimension QName is a schema error, since
                            // every check below keys on that name.
                            if (dimQName == null) {
                                throw FormulaUtils.createSchemaErrorMessageWithNoArg(
                                        varSet, "FL_OccRuleHasNoDimQName");
                            }

                            boolean statEI = (FLAspectDimension.DIMENSION_TYPE_EXPLICIT == aspectDim.getDimensionType());

                            // check explicit rule on a typed dimension and the other way around
                            if (modelUnknown &&
                                    FormulaUtils.isBadUsageOfDimensionRule(varSet, dTax, statEI, dimQName)) {
                                int messageTypeValue = 122;
                                if (statEI) {
                                    messageTypeValue = 121;
                                }

                                final String dimMessage =
                                        MessageCreator.getMessage(
                                                "badUsageOfDimension",
                                                new Object[]{
                                                        dimQName.toString(),
                                                        FormulaUtils.getResourceLocLabel(varSet)});

                                throw new FormulaLinkEvaluateException(
                                        messageTypeValue,
                                        new Object[]{dimMessage},
                                        new Object[]{
                                                dimQName.getNamespaceURI(),
                                                dimQName.getLocalName(),
                                                resInfo
                                        });
                            }

                            boolean missingSAV = false;
                            if (statEI) {
                                // Each cast matches the dimension type already tested in statEI,
                                // so each branch reads the matching kind of rule.
                                if (((FLAspectExplicitDimension) aspectDim).getDimensionRule() == null
                                        && ptrSourcePriority == null) {
                                    missingSAV = true;
                                }
                            } else if (((FLAspectTypedDimension) aspectDim).getDimensionRule() == null
                                    && ptrSourcePriority == null) {
                                missingSAV = true;
                            }

                            // neither a dimension rule nor a source to take the value from
                            if (missingSAV) {
                                final String zMessage =
                                        MessageCreator.getMessage(
                                                "missingSAVForDimension",
                                                new Object[]{
                                                        dimQName.toString(),
                                                        FormulaUtils.getResourceLocLabel(varSet)});

                                // Explicit dimensions get code 126, typed ones 125. evaluate uses
                                // the same pair when a source has no value for the dimension.
                                int messageTypeValue = statEI ? 126 : 125;

                                throw new FormulaLinkLoadException(
                                        messageTypeValue,
                                        new Object[]{zMessage},
                                        new Object[]{
                                                dimQName.getNamespaceURI(),
                                                dimQName.getLocalName(),
                                                resInfo});
                            }

                            // The dimension QName is passed so that the messages and the
                            // sequence-conflict check refer to this specific dimension.
                            checkNearestSourceStatically(varSet, 8,
                                    dimQName,
                                    implicitFiltering,
                                    ptrSourcePriority,
                                    orderedVarResList, resInfo, callerWhereFormulas
                            );
                            break;

                        case FLAspect.ASPECT_RULE_TYPE_LOCATION: // location
                            if (locationSource != null) {
                                String fMessage = MessageCreator.getMessage("conflictingAspectRulesPlural",
                                        new Object[]{FormulaUtils.getResourceLocLabel(varSet),
                                                "location"});
                                throw new FormulaLinkLoadException(102,
                                        new Object[]{fMessage},
                                        new Object[]{"location", resInfo});
                            }
                            break;
                        default:
                            break;
                        }
                    }
                }

                // Every formula and tuple needs a concept, either from a concept rule or from the
                // formula source. Otherwise code 109 is thrown.
                if (aspectConcept == null && source == null) {
                    throw new FormulaLinkLoadException(
                            109,
                            new Object[]{FormulaUtils.getResourceLocLabel(varSet)},
                            new Object[]{
                                    resInfo
                            });
                }

                if (tuple != null) {
                    // Tuples stop here, since they have no entity identifier, period or unit to
                    // check.
                    return true;
                }

                // Only the formula-level source can stand in for a missing entity-identifier rule
                // here. A rule that exists is already accepted, whatever its source. Error 110
                // otherwise.
                if (aspectEInfo == null && source == null) {
                    throw new FormulaLinkLoadException(
                            110,
                            new Object[]{FormulaUtils.getResourceLocLabel(varSet)},
                            new Object[]{resInfo});
                }

                // Same check for the period aspect, reported with error 111.
                if (aspectPeriod == null && source == null) {
                    throw new FormulaLinkLoadException(
                            111,
                            new Object[]{FormulaUtils.getResourceLocLabel(varSet)},
                            new Object[]{resInfo});
                }
            }

            // declarations of the concepts the source variable explicitly filters on
            ElementDecl[] sourceConceptDecls = null;
            // Skipped for the uncovered QName and when no source is known for the concept.
            if (conceptNamePart != null &&
                    !FormulaConstants.UNCOVERED_QNAME.equals(conceptNamePart)) {
                // A null or empty result leaves sourceConceptDecls null. The unit and period
                // checks below then run only if the concept rule named a declared concept.
                QName[] sourceConcepts = FormulaUtils.getExplicitSpecifiedConcept(
                        orderedVarResList, conceptNamePart, context);
                if (sourceConcepts != null && sourceConcepts.length > 0) {
                    sourceConceptDecls = new ElementDecl[sourceConcepts.length];
                    for (int i = 0, LENGTH = sourceConcepts.length; i < LENGTH; i++) {
                        String concNameURI = sourceConcepts[i].getNamespaceURI();
                        String localName = sourceConcepts[i].getLocalName();

                        if (concNameURI != null) {
                            ElementDecl refConcept2 = taxonomySet.getElementDecl(concNameURI, localName);
                            sourceConceptDecls[i] = refConcept2;
                        } else {
                            // A concept QName without a namespace gets a null slot, which the
                            // loops below ignore.
                            sourceConceptDecls[i] = null;
                        }
                    }
                }
            }

            // neither a unit rule nor a source: the concept must not be numeric
            boolean noUnitRule = (aspectUnit == null) && (source == null) && (!sourceNamePartsExists);
            // a unit rule: the concept must be numeric
            boolean hasUnitRule = (aspectUnit != null) && (!sourceNamePartsExists);

            // The concept named by the concept rule takes precedence. The source variable's
            // filtered concepts are examined only when no such concept was found.
            if ((noUnitRule || hasUnitRule) && (conceptWhereElementRefered != null || sourceConceptDecls != null)) {
                ElementDecl nonNumericConcept = null;
                ElementDecl numericConcept = null;
                if (conceptWhereElementRefered != null) {
                    if (!conceptWhereElementRefered.isNumericItemDecl()) {
                        nonNumericConcept = conceptWhereElementRefered;
                    } else {
                        numericConcept = conceptWhereElementRefered;
                    }
                } else if (sourceConceptDecls != null) {
                    // With several filtered concepts, the last numeric and the last non-numeric
                    // one are kept. A mix of both can therefore trip either check: filters on a
                    // numeric and a string concept fail with 114 without a unit rule, and with the
                    // unit conflict when a unit rule exists.
                    for (int i = 0, LENGTH = sourceConceptDecls.length; i < LENGTH; i++) {
                        ElementDecl refConcept2 = sourceConceptDecls[i];

                        if (refConcept2 != null) {
                            if (!refConcept2.isNumericItemDecl()) {
                                nonNumericConcept = refConcept2;
                            } else {
                                numericConcept = refConcept2;
                            }
                        }
                    }
                }

                // A numeric concept with neither a unit rule nor a source has nowhere to get a
                // unit from. Error 114.
                if (noUnitRule && numericConcept != null) {
                    throw new FormulaLinkLoadException(
                            114,
                            new Object[]{
                                    FormulaUtils.getResourceLocLabel(varSet)},
                            new Object[]{
                                    resInfo
                            });
                }
                // A unit rule on a non-numeric concept is a conflict. It is raised as an evaluate
                // exception and converted at the catch below.
                if (hasUnitRule && nonNumericConcept != null) {
                    String format =
                            MessageCreator.getMessage(
                                    "conflictingAspectRulesUnit",
                                    new Object[]{
                                            nonNumericConcept.toString(),
                                            FormulaUtils.getResourceLocLabel(varSet)
                                    });

                    throw new FormulaLinkEvaluateException(
                            102,
                            new Object[]{format},
                            new Object[]{
                                    "unit",
                                    resInfo
                            });
                }
            }

            // the period rule must agree with the period type of the concept
            if (aspectPeriod != null && !sourceNamePartsExists) {

                // A period rule without a child copies the source period, so there is nothing to
                // compare with the concept.
                FLPeriodRule fLPeriodRule = aspectPeriod.getPeriodRule();
                if (fLPeriodRule != null) {
                    ElementDecl reTargetConcept = null;

                    if (conceptWhereElementRefered != null) {
                        if (!FormulaUtils.isConsistentPeriod(
                                conceptWhereElementRefered,
                                fLPeriodRule)) {
                            reTargetConcept =
                                    conceptWhereElementRefered;
                        }
                    } else if (sourceConceptDecls != null) {
                        // Stops at the first filtered concept whose period type disagrees with the
                        // period rule.
                        for (int i = 0, LENGTH = sourceConceptDecls.length; i < LENGTH; i++) {
                            ElementDecl refConcept2 =
                                    sourceConceptDecls[i];
                            if (refConcept2 != null) {
                                if (!FormulaUtils.isConsistentPeriod(
                                        refConcept2,
                                        fLPeriodRule)) {
                                    reTargetConcept = refConcept2;
                                    break;
                                }
                            }
                        }
                    }

                    if (reTargetConcept != null) {
                        String expectedRule = "instant";
                        if ("duration".equals(reTargetConcept.getPeriodType())) {
                            expectedRule = "instant";
                        } else {
                            expectedRule = "duration";
                        }

                        String format =
                                MessageCreator.getMessage(
                                        "conflictingAspectRulesPeriod",
                                        new Object[]{
                                                expectedRule,
                                                reTargetConcept.toString(),
                                                reTargetConcept.getPeriodType(),
                                                FormulaUtils.getResourceLocLabel(varSet)
                                        });

                        throw new FormulaLinkEvaluateException(
                                102,
                                new Object[]{format},
                                new Object[]{
                                        "period",
                                        resInfo
                                });
                    }
                }
            }

        } catch (FormulaLinkEvaluateException fe) {
            // An evaluate-type exception is wrapped so that errorLD always receives a load
            // exception.
            reporter.errorLD(new FormulaLinkLoadException(fe));
            return false;
        } catch (FormulaLinkLoadException fe) {
            reporter.errorLD(fe);
            return false;
        }

        // Reached only when no check threw.
        return true;
    }

	/**
	 * formulaに格納されるユーザオブジェクト
	 */
	public static class FLFormulaParsedInfo{
		/**
		 * Parsed value expression. It is always set once initialize returns, because a formula
		 * without a value is rejected there.
		 */
		protected ItemIteratorExpr				formulaValueXPathExpr;
		/**
		 * Set only when the accuracy is of the decimals type. It is never set together with
		 * precisionXPathExpr.
		 */
		protected ItemIteratorExpr				decimalXPathExpr;
		/**
		 * Set only when the accuracy is of the precision type, and left null otherwise.
		 */
		protected ItemIteratorExpr				precisionXPathExpr;

		/**
		 * Aspect Rule 保持マップ
		 */
		protected Map<FLAspect, Object[]> aspectRuleMap;

		/**
		 * Accessor for code outside this class. evaluate reads the field directly.
		 */
		public ItemIteratorExpr getValueExpr(){
			return formulaValueXPathExpr;
		}

		public ItemIteratorExpr getDecimalExpr(){
			return decimalXPathExpr;
		}

		public ItemIteratorExpr getPrecisionExpr(){
			return precisionXPathExpr;
		}

		/**
		 * Returns the map itself, not a copy. The Object[] layout for each rule type is fixed by
		 * initialize, and evaluate and calcResultConcept cast the entries according to that
		 * layout.
		 */
		public Map<FLAspect, Object[]> getAspectRuleMap(){
			return aspectRuleMap;
		}
	}

	/**
	 * Overload for callers that hold a runtime scope context. evaluate's dimension branch uses it,
	 * leaving the name set null.
	 */
	private static void checkNearestSourceStatically(FLVariableSet parent, int aspectRuleType, QName aspectName,
			boolean identical, QName sourceName, EVVariableResource[] beforeVars, ResourceInformation info,
			VariablesScopeContext scopeCxt)
	throws FormulaLinkLoadException{
		checkNearestSourceStatically(parent, aspectRuleType, aspectName, identical, sourceName,
				beforeVars, info, null, scopeCxt);
	}

	/**
	 * Overload for load-time callers that hold the name set of enclosing scopes. The runtime scope
	 * stays null.
	 */
	private static void checkNearestSourceStatically(FLVariableSet parent, int aspectRuleType, QName aspectName,
			boolean identical, QName sourceName, EVVariableResource[] beforeVars, ResourceInformation info,
			VariablesScopeNameSet scopeVars)
	throws FormulaLinkLoadException{
		checkNearestSourceStatically(parent, aspectRuleType, aspectName, identical, sourceName,
				beforeVars, info, scopeVars, null);
	}

	/**
	 * Checks that a source attribute may be used for an aspect rule. A null name passes; the
	 * uncovered QName needs implicit filtering. Any other name must resolve to a fact variable
	 * with no fallback value, and, if bound as a sequence, must not cover the ruled aspect. A name
	 * found only as an output variable of an enclosing scope passes without these checks. Failures
	 * throw FormulaLinkLoadException.
	 */
	private static void checkNearestSourceStatically(FLVariableSet parent, int aspectRuleType, QName aspectName,
			boolean identical, QName sourceName, EVVariableResource[] beforeVars, ResourceInformation info,
			VariablesScopeNameSet scopeVars, VariablesScopeContext scopeCxt)
	throws FormulaLinkLoadException{

		// No source attribute means the value comes from the rule itself, so nothing is checked.
		if(sourceName == null){
			// sourceが指定されていない場合
			return;
		}
		// source属性のチェック

		if(FormulaConstants.UNCOVERED_QNAME.equals(sourceName)){
			// identical carries the implicit-filtering flag from every caller. Only when it is
			// false is the uncovered QName an error.
			if(!identical){
				// The aspect label and the optional dimension name make the message and the
				// arguments specific to the rule being checked.
				String aspectLabel = AspectInfo.getAspectTypeString(aspectRuleType, aspectName);
				String uri = null;
				String aspect = null;
				if(aspectName != null){
					uri = aspectName.getNamespaceURI();
					aspect = aspectName.getLocalName();
				}

				String ruleKey = "wordAspectRule";
				FormulaLinkLoadException fe = new FormulaLinkLoadException(104,
						new Object[]{MessageCreator.getMessage("illegalUseOfUncoveredQName", new Object[]{MessageCreator.getMessage(ruleKey, new Object[]{aspectLabel}), FormulaUtils.getResourceLocLabel(parent)})},
						new Object[]{AspectInfo.getAspectRuleTypeString(aspectRuleType), uri, aspect, info});
				throw fe;
			}
		} else {
			// source属性のQNameを探索する
			EVVariableResource varResc = FormulaUtils.getVariableResource(sourceName, beforeVars);
			boolean isOutputVariable = false;
			if(varResc == null){
				// Only one scope object is consulted. The name set wins, and the runtime context
				// is used only when no name set was given.
				if(scopeVars != null){
					varResc = scopeVars.getEVVariableResource(sourceName);
					if(varResc == null){
						isOutputVariable = scopeVars.containsOutputVariables(sourceName);
					}
				} else if(scopeCxt != null){
					varResc = scopeCxt.getVariable(sourceName);
					if(varResc == null){
						isOutputVariable = scopeCxt.contains(sourceName);
					}
				}
			}
			if(!isOutputVariable){

				// Order matters: existence first, then sequence conflict, then fallback.
				// checkNonexistentSourceVariable also rejects a null varResc, so the later checks
				// only ever see an existing fact variable.
				FormulaLinkEvaluateException fe =
					checkNonexistentSourceVariable(parent, varResc, aspectRuleType, aspectName, sourceName, info);
				if(fe != null){
					throw new FormulaLinkLoadException(fe);
				}

				fe = checkSequenceSAVConflicts(parent, varResc, aspectRuleType, aspectName, sourceName, info);
				if(fe != null){
					throw new FormulaLinkLoadException(fe);
				}

				// A variable with a fallback value may be bound to an empty sequence and so cannot
				// supply aspect values. Code 101, and the message quotes the rule's aspect label.
				if(varResc != null && varResc.getFallback() != null){
					// bind as empty sequenceのVariableはSource属性に指定できない
					String aspectLabel = AspectInfo.getAspectTypeString(aspectRuleType, aspectName);
					String ruleKey = "wordAspectRule";
					FormulaLinkLoadException e =
						new FormulaLinkLoadException(101,
								new Object[]{MessageCreator.getMessage("bindEmptySourceVariable", 
											new Object[]{varResc.getName().toString(), MessageCreator.getMessage(ruleKey, new Object[]{aspectLabel}),
											FormulaUtils.getResourceLocLabel(parent)})},
								new Object[]{varResc.getName().getNamespaceURI(), varResc.getName().getLocalName(), info}, null);
					throw e;
				}

			}
		}
	}

	/**
	 * Returns null when the variable exists and is a fact variable. Anything else, including a
	 * missing variable, becomes code 116 with the rule type, the dimension name and the source
	 * name as arguments. Returning instead of throwing lets the static path wrap the error as a
	 * load exception and the runtime path in getSAVItemImpl report it and skip.
	 */
	private static FormulaLinkEvaluateException checkNonexistentSourceVariable(FLVariableSet parent,
			EVVariableResource variable, int aspectRuleType, QName aspectName, QName sourceName, ResourceInformation info){
		if(variable != null && variable.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT){
			// 存在するVariableがFactの場合はチェックしない
			return null;
		}

		// 非存在のsource検査
		String aspectLabel = AspectInfo.getAspectTypeString(aspectRuleType, aspectName);
		// uri and aspect stay null unless the rule names a dimension.
		String uri = null;
		String aspect = null;
		if(aspectName != null){
			uri = aspectName.getNamespaceURI();
			aspect = aspectName.getLocalName();
		}

		String ruleKey = "wordAspectRule";
		// The outer message wraps the aspect label in the wordAspectRule phrase, so the text reads
		// as a rule of the given aspect.
		return new FormulaLinkEvaluateException(116,
					new Object[]{MessageCreator.getMessage("nonexistentSourceVariable", 
									new Object[]{MessageCreator.getMessage(ruleKey, new Object[]{aspectLabel}), sourceName.toString(), FormulaUtils.getResourceLocLabel(parent)})},
					new Object[]{AspectInfo.getAspectRuleTypeString(aspectRuleType), uri, aspect,
									sourceName.getNamespaceURI(), sourceName.getLocalName(), info});
	}

	/**
	 * Returns a code 117 error only for a sequence-bound variable that covers the aspect being
	 * ruled. Missing or non-sequence variables and aspect type -1 return null. Example: a
	 * sequence-bound variable covering the period aspect conflicts as the source of a period rule,
	 * but not as the source of a unit rule unless it also covers that aspect.
	 */
	private static FormulaLinkEvaluateException checkSequenceSAVConflicts(FLVariableSet parent,
			EVVariableResource variable, int aspectRuleType, QName aspectName, QName sourceName, ResourceInformation info){
		if(variable == null || !variable.isBindAsSequence()){
			return null;
		}

		// 識別子付きアスペクトルール
		if(aspectRuleType == -1){
			return null;
		}

		// isCovered receives the dimension name too, so for dimension rules only a variable
		// covering that particular dimension conflicts.
		if(variable.getAspectInfo().isCovered(aspectRuleType, aspectName) == true){
			String aspectLabel = AspectInfo.getAspectTypeString(aspectRuleType, aspectName);
			String message = MessageCreator.getMessage("sequenceSAVConflicts", 
					new Object[]{aspectLabel, sourceName.toString(), FormulaUtils.getResourceLocLabel(parent)});
			String uri = null;
			String aspect = null;
			if(aspectName != null){
				uri = aspectName.getNamespaceURI();
				aspect = aspectName.getLocalName();
			}
			return new FormulaLinkEvaluateException(117,
						new Object[]{message},
						new Object[]{AspectInfo.getAspectRuleTypeString(aspectRuleType), uri, aspect,
									sourceName.getNamespaceURI(), sourceName.getLocalName(), info});
		}

		return null;
	}


	/**
	 * Formulaの初期化処理を行う。
	 * 
	 * @param formula Formula
	 * @param info 解析結果を格納するParsedResourceInfo
	 * @param staticCxt 静的コンテキスト
	 * @throws FormulaLinkEvaluateException Formula初期化中に、エラーが発生した場合。
	 */
	public static void initialize(FLFormula formula, ParsedResourceInfo info, FormulaStaticContext staticCxt) throws FormulaLinkEvaluateException{
		// The parsed results are published into info only at the very end. A parse error thrown
		// earlier therefore leaves info untouched.
		FLFormulaParsedInfo pInfo = new FLFormulaParsedInfo();

		String decimals = null;
		String precision = null;

		// Only decimals and precision accuracies are recognised. Any other type leaves both
		// strings null, and evaluate then sees no accuracy expression.
		FLAccuracy accuracy = formula.getAccuracy();
		if(accuracy != null){
			if(accuracy.getAccuracyType() == FLAccuracy.ACCURACY_TYPE_DECIMALS){
				decimals = accuracy.getValue();
			} else
			if(accuracy.getAccuracyType() == FLAccuracy.ACCURACY_TYPE_PRECISION){
				precision = accuracy.getValue();
			}
		}

		// Keyed by the rule object itself. Layout: concept and explicit member rules store the
		// prepared object and its QNameInfo; entity identifier stores scheme and value
		// expressions; duration stores start and end; instant, OCC XPath and typed dimension store
		// one expression; unit stores the divideBy and multiplyBy arrays.
		Map<FLAspect, Object[]> aspectRuleMap = new HashMap<>();

		// Group and rule sources are not recorded here. evaluate reads them from the model on each
		// binding.
		FLAspectsList aspectsList = formula.getAspectsList();
		for(int i = 0, len = aspectsList.size(); i < len; i++){
			FLAspectList list = aspectsList.get(i).getAspectList();
			for(int k = 0, klen = list.size(); k < klen; k++){
				FLAspect aspect = list.get(k);
				switch(aspect.getAspectRuleType()){
					case FLAspect.ASPECT_RULE_TYPE_CONCEPT: {
						FLQNameInfo qnameInfo = ((FLAspectConcept)aspect).getQNameInfo();
						Object preparedObj = null;
						if(qnameInfo != null){
							// makeQNameExpr yields either a QName or an ItemIteratorExpr.
							// calcResultConcept and the explicit member branch in evaluate tell
							// the two apart with instanceof.
							preparedObj = FLResourceBase.makeQNameExpr(formula, qnameInfo, staticCxt);
						}
						// The QNameInfo is kept so that errors can quote the original expression
						// text when the expression yields no QName or several.
						aspectRuleMap.put(aspect, new Object[]{preparedObj, qnameInfo});
						break;
					}
					case FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER: {
						String scheme = ((FLAspectEntityIdentifier)aspect).getScheme();
						String value = ((FLAspectEntityIdentifier)aspect).getValue();

						ItemIteratorExpr preparedScheme = null;
						ItemIteratorExpr preparedValue = null;
						if(scheme != null){
							try{
								// Each XPath string is parsed once here. A parse error becomes a
								// FormulaLinkEvaluateException naming the failing text and ends
								// initialization.
								preparedScheme = FLResourceBase.parseExpr(formula, scheme, staticCxt);
							} catch(XPathParseException e){
								throw FormulaUtils.createXPathErrorInFLResource(e, formula, scheme, null, null);
							}
						}
						if(value != null){
							try{
								preparedValue = FLResourceBase.parseExpr(formula, value, staticCxt);
							} catch(XPathParseException e){
								throw FormulaUtils.createXPathErrorInFLResource(e, formula, value, null, null);
							}
						}
						// A missing part stays null in the array. evaluate reads a null expression
						// as take this part from the source fact.
						aspectRuleMap.put(aspect, new Object[]{preparedScheme, preparedValue});
						break;
					}
					case FLAspect.ASPECT_RULE_TYPE_PERIOD: {
						FLPeriodRule periodRule = ((FLAspectPeriod)aspect).getPeriodRule();
						// A period rule without a child gets no map entry. evaluate never reads
						// the map in that case, because it copies the source period instead.
						if(periodRule == null){
							break;
						}
						switch(periodRule.getPeriodRuleType()){
							case FLPeriodRule.PERIOD_RULE_TYPE_DURATION:{
								String start = ((FLPeriodRuleDuration)periodRule).getStart();
								String end = ((FLPeriodRuleDuration)periodRule).getEnd();
								ItemIteratorExpr preparedStart = null;
								ItemIteratorExpr preparedEnd = null;
								if(start != null){
									try{
										preparedStart = FLResourceBase.parseExpr(formula, start, staticCxt);
									} catch(XPathParseException e){
										throw FormulaUtils.createXPathErrorInFLResource(e, formula, start, null, null);
									}
								}
								if(end != null){
									try{
										preparedEnd = FLResourceBase.parseExpr(formula, end, staticCxt);
									} catch(XPathParseException e){
										throw FormulaUtils.createXPathErrorInFLResource(e, formula, end, null, null);
									}
								}
								// Either bound may be null. evaluate then copies both bounds from
								// the source duration before applying the one that is present.
								aspectRuleMap.put(aspect, new Object[]{preparedStart, preparedEnd});
								break;
							}
							case FLPeriodRule.PERIOD_RULE_TYPE_INSTANT: {
								String value = ((FLPeriodRuleInstant)periodRule).getValue();
								ItemIteratorExpr preparedvalue = null;
								if(value != null){
									try{
										preparedvalue = FLResourceBase.parseExpr(formula, value, staticCxt);
									} catch(XPathParseException e){
										throw FormulaUtils.createXPathErrorInFLResource(e, formula, value, null, null);
									}
								}
								// A single-slot array. evaluate reads index 0 and falls back to
								// the source's instant when it is null.
								aspectRuleMap.put(aspect, new Object[]{preparedvalue});
								break;
							}
						}
						break;
					}
					case FLAspect.ASPECT_RULE_TYPE_OCC: {
						FLAspectOcc occRule = (FLAspectOcc)aspect;
						// occ_empty（空要素パターン）の場合、infoにXPath式を持たない
						switch(occRule.getOccRuleType()){
							case FLAspectOcc.OCC_RULE_TYPE_XPATH:
								String select = ((FLAspectOccXpath)occRule).getSelect();
								ItemIteratorExpr preparedSelect = null;
								if(select != null){
									try{
										preparedSelect = FLResourceBase.parseExpr(formula, select, staticCxt);
									} catch(XPathParseException e){
										throw FormulaUtils.createXPathErrorInFLResource(e, formula, select, null, null);
									}
								}
								// Only XPath OCC rules get an entry. Fragment and empty rules are
								// handled in evaluate without reading the map.
								aspectRuleMap.put(aspect, new Object[]{preparedSelect});
								break;
						}
						break;
					}
					case FLAspect.ASPECT_RULE_TYPE_UNIT: {
						FLUnitRuleList divideList = ((FLAspectUnit)aspect).getDivideByList();
						Object[] xpathObjs = new Object[divideList.size()];
						
						// Each child becomes a triple: the parsed measure expression, the child's
						// source and the raw measure text. The raw text is kept for messages when
						// the expression yields no QName or several.
						for (int l=0, lLen=divideList.size(); l < lLen; l++){
							FLUnitRule rule = divideList.get(l);
							String measure = rule.getMeasure();
							ItemIteratorExpr xPathExpr = null;
							if(measure != null){
								try{
									xPathExpr = FLResourceBase.parseExpr(formula, measure, staticCxt);
								} catch(XPathParseException e){
									throw FormulaUtils.createXPathErrorInFLResource(e, formula, measure, null, null);
								}
							}
							xpathObjs[l] = new Object[]{xPathExpr, rule.getSource(), measure};
						}
						FLUnitRuleList multiList = ((FLAspectUnit)aspect).getMultiplyByList();
						Object[] multiXpathObjs = new Object[multiList.size()];
						for (int l=0, lLen=multiList.size(); l < lLen; l++){
							FLUnitRule rule = multiList.get(l);
							String measure = rule.getMeasure();
							ItemIteratorExpr xPathExpr = null;
							if(measure != null){
								try{
									xPathExpr = FLResourceBase.parseExpr(formula, measure, staticCxt);
								} catch(XPathParseException e){
									throw FormulaUtils.createXPathErrorInFLResource(e, formula, measure, null, null);
								}
							}
							multiXpathObjs[l] = new Object[]{xPathExpr, rule.getSource(), measure};
						}
						// Index 0 holds the divideBy triples and index 1 the multiplyBy triples.
						// evaluate reads them as denominators and numerators respectively.
						aspectRuleMap.put(aspect, new Object[]{xpathObjs, multiXpathObjs});
						break;
					}
					case FLAspect.ASPECT_RULE_TYPE_DIMENSION: {
						FLAspectDimension dimension = (FLAspectDimension)aspect;
						if(FLAspectDimension.DIMENSION_TYPE_EXPLICIT == dimension.getDimensionType() ){
							FLExplicitDimensionRule explicitDimensionRule = ((FLAspectExplicitDimension)dimension).getDimensionRule();
							// A dimension rule with no child gets no entry. evaluate then copies
							// the member from the source and does not read the map.
							if(explicitDimensionRule == null){
								break;
							}
							FLQNameInfo qnameInfo = null;
							Object preparedObj = null;
							// Only member rules carry a QName. Other explicit rule types, such as
							// omit, store a pair of nulls.
							if (explicitDimensionRule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER) {
								FLExplicitDimensionRuleMember explicitDimensionRuleMember = (FLExplicitDimensionRuleMember)explicitDimensionRule;
				    			qnameInfo = explicitDimensionRuleMember.getQNameInfo();
				    			if(qnameInfo != null){
									preparedObj = FLResourceBase.makeQNameExpr(formula, explicitDimensionRuleMember.getQNameInfo(), staticCxt);
				    			}
							}
							aspectRuleMap.put(aspect, new Object[]{preparedObj, qnameInfo});
						} else {
							FLTypedDimensionRule typedDimensionRule = ((FLAspectTypedDimension)dimension).getDimensionRule();
							if(typedDimensionRule == null){
								break;
							}
							ItemIteratorExpr preparedvalue = null;
							// Only the XPath form needs parsing. The value form keeps literal
							// child elements on the model, which evaluate reads directly, so its
							// entry holds null.
							if (typedDimensionRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH) {
								String value = ((FLTypedDimensionRuleXpath)typedDimensionRule).getValue();
								if(value != null){
									try{
										preparedvalue = FLResourceBase.parseExpr(formula, value, staticCxt);
									} catch(XPathParseException e){
										throw FormulaUtils.createXPathErrorInFLResource(e, formula, value, null, null);
									}
								}
							} else if (typedDimensionRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE) {
							}
							aspectRuleMap.put(aspect, new Object[]{preparedvalue});
						}
						break;
					}
				}
			}
		}

		String value = formula.getValue();

		if(value == null){
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(formula, "FL_NoValue");
		} else {
			// 値はスキーマで必須
			try{
				// Parsed after all aspect rules, so an invalid aspect expression is reported
				// before an invalid value expression.
				pInfo.formulaValueXPathExpr = FLResourceBase.parseExpr(formula, value, staticCxt);
			} catch(XPathParseException e){
				throw FormulaUtils.createXPathErrorInFLResource(e,formula, value, null, null);
			}
		}

		// Reset explicitly so that only the expression matching the accuracy type ends up
		// non-null.
		pInfo.decimalXPathExpr = null;
		if(decimals != null){
			try{
				pInfo.decimalXPathExpr = FLResourceBase.parseExpr(formula, decimals, staticCxt);
			} catch(XPathParseException e){
				throw FormulaUtils.createXPathErrorInFLResource(e, formula, decimals, null, null);
			}
		}

		pInfo.precisionXPathExpr = null;
		if(precision != null){
			try{
				pInfo.precisionXPathExpr = FLResourceBase.parseExpr(formula, precision, staticCxt);
			} catch(XPathParseException e){
				throw FormulaUtils.createXPathErrorInFLResource(e, formula, precision, null, null);
			}
		}

		// Assigned last, together with publishing pInfo, so a half-built map never becomes
		// visible.
		pInfo.aspectRuleMap = aspectRuleMap;

		// ParsedInfoを格納する。
		info.infos = new Object[]{pInfo};
	}
	
	public static Instance evaluate(FLFormula formula, OutputInstance oInstance, FormulaEvalContext cxt,
			ConsistencyFormulaOutput cOutput) throws FormulaLinkEvaluateException{
		// Convenience overload for formulas evaluated without an enclosing variable scope.
		return evaluate(formula, oInstance, cxt, cOutput, null);
	}

  /**
   * Evaluates the formula once per bound variable set and appends each resulting fact to the
   * output's target instance, which is returned in every case. Each iteration computes the value,
   * source fact and concept, applies the aspect rules in document order, fills missing aspects
   * from the source or uncovered facts, then builds the context and unit, sets accuracy and value
   * and checks the period. Most per-binding problems are reported and skip only that binding.
   * Exceptions escaping the loop end the formula. formula2output, when given, receives each
   * derived item or null.
   */
  public static Instance evaluate(FLFormula formula, OutputInstance output,
                               FormulaEvalContext context,
                               ConsistencyFormulaOutput formula2output,
                               VariablesScopeContext scope)
      throws FormulaLinkEvaluateException
  {

    Instance outputInstance = output.getTargetInstance();

    FormulaStaticContext statCxt = context.getStaticContext();

    // A formula that failed static analysis is skipped with an informational message rather than
    // an error, and the instance is returned unchanged.
    if (! statCxt.isValidStatically(formula)) {
      String msg = MessageCreator.getMessage("skipFormulaByStaticError",
                                             new Object[]{
                                               FormulaUtils.getResourceLocLabel(formula)});
      context.getErrorReporter().message(msg);
      return outputInstance;
    }

    FormulaResourceInformationImpl formulaInfo = statCxt.makeFormulaResourceInfo(formula);

    ErrorReporter reporter = context.getErrorReporter();

    // Saved here and restored in the finally block, even on exceptions, so the caller's evaluator
    // and variable overrides survive this call.
    VariableSetEvaluator oldVariableSetEvaluator = context.getCurrentVariableSetEvaluator();
    VariableMap oldVarMap = context.getCurrentOverrideVariableSet();

    try {
      // Once the try block is entered, the finally block always balances this with endFormula.
      context.getResultReporter().startFormula(formulaInfo);

      // outer variable bindings must not be visible while the formula is evaluated
      context.overrideVariableSet(EmptyVariableMap.getInstance());
      // Every XPath expression of the formula is evaluated with the root of the standard input
      // instance as its context node.
      Node stdinputNode = context.getStdInputInstance().getTargetInstanceRoot();

      // Maps input contexts and units to their counterparts in the output. It comes from the
      // output object, so entries outlive this call and later bindings and formulas reuse the same
      // copies.
      Map inputObjMap = output.getInputObjMap();
      // Stays null unless formula2output is given. When filled, it records which input context
      // each newly added output context was copied from.
      Map output2input = null;

      // With a mapper, s-equal contexts are found by signature. Without one,
      // FLXWandUtils.getSEqualContext searches the output instance. conHolder carries the
      // registered context, base signature and base context between setSEqualContext and
      // addSEqualContext.
      SignatureContextMapper sig2ConMapper = output.getSig2ConMapper();
      SignatureContextMapper.ContextHolder conHolder =
          new SignatureContextMapper.ContextHolder();

      if (formula2output != null) {
        output2input = output.getResultToInputObjMap();
      }

      // The counters generate context and unit ids that do not clash with ids already present in
      // the output instance.
      FLXWandUtils.IDCounter ctxIdCnt = new FLXWandUtils.IDCounter("context");
      FLXWandUtils.IDCounter unitIdCnt = new FLXWandUtils.IDCounter("unit");

      statCxt.initializeWhereNeeded(formula);

      // The cast requires initialize to have stored an FLFormulaParsedInfo at index 0 for this
      // formula.
      FLFormulaParsedInfo formulaParsedInfo = (FLFormulaParsedInfo) statCxt.getParsedResourceInfo(formula).infos[0];
      Map aspectRuleMap = formulaParsedInfo.aspectRuleMap;
      ItemIteratorExpr valueXPathExpr = formulaParsedInfo.formulaValueXPathExpr;
      ItemIteratorExpr decimalXPathExpr = formulaParsedInfo.decimalXPathExpr;
      ItemIteratorExpr precisionXPathExpr = formulaParsedInfo.precisionXPathExpr;

      // The same updated parameter map is given to formula2output and to every reportDerivedFact
      // call, so result handlers see the values this evaluation used.
      VariableMap updatedGlobalVar = EVFLFormulaLink.updateGlobalVar(statCxt.getUsedGlobalVarNameSet(formula), context);

      VariableSetResourceInformation varSetInfo = statCxt.getVariableSetResource(formula);
      VariableSetEvaluator varSetEvaluator = new VariableSetEvaluator(varSetInfo, scope);

      // A false result returns the instance unchanged. The finally block still restores the
      // context.
      if (! varSetEvaluator.evalInitialize(context))
        return outputInstance;

      context.setCurrentVariableSetEvaluator(varSetEvaluator);

      if (formula2output != null) {
        formula2output.setFormulaGlobalParams(updatedGlobalVar);
        formula2output.setVariableSetEvaluator(varSetEvaluator);
      }

      boolean isImplicitFilter = varSetEvaluator.isImplicitFiltering();

      EVVariableResource[] orderedVar = varSetEvaluator.getVariableOrderedList();
      int aspectModel = varSetEvaluator.getAspectModelType();

      QName fsource = formula.getSource();
      if (fsource != null && FormulaConstants.UNCOVERED_QNAME.equals(fsource)) {
        // use the shared uncovered QName instance from here on
        fsource = FormulaConstants.UNCOVERED_QNAME;
      }

      // continue mainLoop abandons the current binding and moves to the next one. A plain continue
      // inside the aspect loops only moves on to the next aspect rule, while a plain continue
      // directly in this loop also skips the binding.
      mainLoop:
      while (varSetEvaluator.hasMoreBoundVariableSets()) {
        VariableMap varMap = varSetEvaluator.nextVariableMap(context);

        VariableSetContext evCxt = (VariableSetContext) varMap;

        context.getXFFContext().enable(evCxt);

        // A null map means nothing was bound this round, and the loop asks the evaluator again.
        if (varMap == null)
          continue;

        // With an enclosing scope the binding is wrapped, so variables of the enclosing set also
        // resolve during this evaluation.
        if (scope != null) {
          varMap = new VariablesScopeContext(scope, evCxt);
        }

        // Makes the current binding visible to every XPath evaluated below, until the next
        // iteration or the finally block.
        context.overrideVariableSet(varMap);

        ItemIterator result;
        try {
          // An XPath error in the value is reported and skips only this binding.
          result = FLResourceBase.evalExpr(formula, valueXPathExpr, stdinputNode, context);
        } catch (XPathException e) {
          reporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, formula.getValue(), null, context));
          continue;
        }

        Object factValue = result.next();
        // Calling next a second time checks that the value is at most one item. An empty sequence
        // gives null, which later produces a nil fact or an error for a non-nillable concept.
        if (result.next() != null) {
          String msg = MessageCreator.getMessage(
              "nonSingletonOutputValue",
              new Object[] {FormulaUtils.getResourceLocLabel(formula)});
          reporter.error(new FormulaLinkEvaluateException(115, new Object[] {msg}, new Object[] {formulaInfo}));
          continue;
        }

        // the fact bound to the formula's source variable, if any
        UserElement sourceElement = null;
        Item sourceItem = null;
        EVVariableResource sourceResource = null;
        // Only a named source is resolved up front. The uncovered QName is handled per aspect and
        // after the aspect loop.
        if (fsource != null && !FormulaConstants.UNCOVERED_QNAME.equals(fsource)) {
          EVVariableResource variable = varMap.getVariable(fsource);
          boolean inScope = false;
          // A name that is not a local variable but is known to the enclosing scope still counts
          // as a source.
          if (variable == null && varMap instanceof VariablesScopeContext) {
            inScope = ((VariablesScopeContext) varMap).contains(fsource);
          }
          if (inScope || variable != null && variable.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
            Variant variableValue;
            try {
              variableValue = FormulaUtils.getVariableValue(fsource, formula, varMap);
            } catch (FormulaLinkEvaluateException e) {
              reporter.error(e);
              continue;
            }
            UserElement[] facts = XPath2Utils.variant2facts(variableValue);
            // Only the first fact of the source variable's value serves as the source fact.
            if (facts.length > 0) {
              sourceElement = facts[0];
              // Non-item facts such as tuples stay in sourceElement for concept resolution, but
              // leave sourceItem null, so no context or unit is inherited from them.
              if (sourceElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || sourceElement.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                sourceItem = (Item) sourceElement;
              }
              // sourceResource stays null for scope-only sources. No filtered dimensions are then
              // passed to setDimensionInfo.
              sourceResource = variable;
            }
          }
        }

        // Result facts are appended directly under the root of the target instance.
        InstanceElement outputRoot = outputInstance;

        // Aspect values produced by rules for this binding. A null entry means no rule set that
        // aspect, and its value is later taken from the source context or from uncovered facts.
        Identifier entityID = null;
        Object period = null;
        Unit unit = null;
        DocumentFragment segInst = null;
        DocumentFragment sceInst = null;

        // Remembers the first OCC rule seen for each container. Only that rule seeds the container
        // from its source.
        FLAspectOcc segOcc = null;
        FLAspectOcc sceOcc = null;

        // dimensions named by dimension rules, and those whose rule leaves them out
        Set<QName> ruleDims = new LinkedHashSet<QName>();
        Set<QName> unappliedDims = new LinkedHashSet<QName>();

        // dimFragment gathers dimension elements, and segDims and sceDims the declarations already
        // known to sit in the segment or the scenario. setDimensionInfo distributes them near the
        // end of the iteration.
        DocumentFragment dimFragment = context.getDocument().createDocumentFragment();
        List<ElementDecl> segDims = new ArrayList<ElementDecl>();
        List<ElementDecl> sceDims = new ArrayList<ElementDecl>();

        FLAspectsList aspsList = formula.getAspectsList();
        // A null concept has already been reported by calcResultConcept and skips the binding.
        ElementDecl outConcept = calcResultConcept(formula, formulaInfo, aspsList, aspectRuleMap,
            sourceElement, varMap, orderedVar, fsource, stdinputNode, outputInstance, context);
        if (outConcept == null)
          continue;

        String invalidConcept = null;
        // Tuples and fraction items cannot be written as formula results. Such a concept is
        // reported with code 1005 and the binding is skipped.
        if (outConcept.isTupleDecl())
          invalidConcept = "FL_ResultConceptIsTuple";
        else if (outConcept.isFractionItemDecl())
          invalidConcept = "FL_ResultConceptIsFractionItem";
        if (invalidConcept != null) {
          String msg = MessageCreator.getMessage(invalidConcept, new Object[] {
              outConcept.toString(),
              FormulaUtils.getResourceLocLabel(formula)});
          InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_CANNOT_OUTPUT_RESULT_FACTS_ERROR,
              new Object[] {msg}, new Object[]{outConcept, formulaInfo});
          reporter.error(new FormulaLinkEvaluateException(
              1005, new Object[]{iE.getDescription()}, new Object[]{iE}));
          continue;
        }

        for (int i = 0, n = aspsList.size(); i < n; i++) {
          FLAspects fas = aspsList.get(i);
          QName fassource = fas.getSource();
          FLAspectList fascps = fas.getAspectList();

          for (int j = 0, l = fascps.size(); j < l; j++) {
            FLAspect fascp = fascps.get(j);
            short aspctType = fascp.getAspectRuleType();
            QName aspectSource = fascp.getSource();
            // Nearest source for this rule, in the order rule, group, formula. It may be null.
            QName tgtVar = fsource;
            if (aspectSource != null) {
              tgtVar = aspectSource;
            } else if (fassource != null) {
              tgtVar = fassource;
            }

            aspectSwitch:
            switch (aspctType) {
              case FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER: {
                // entity identifier
                boolean sameSource = false;
                // Layout from initialize: index 0 is the scheme expression and index 1 the value
                // expression.
                Object[] eiValues = (Object[]) aspectRuleMap.get(fascp);
                ItemIteratorExpr schemeExpr = (ItemIteratorExpr) eiValues[0];
                ItemIteratorExpr valExpr = (ItemIteratorExpr) eiValues[1];
                String scheme = null;
                String iVal = null;
                // If either part lacks an expression, both scheme and value are first taken from
                // the source fact, and any expression present then overrides its own part.
                // Example: with only a value expression, the scheme comes from the source fact and
                // the value from the expression.
                if (schemeExpr == null || valExpr == null) {
                  Item savItem = getSAVItem(formula, tgtVar, varMap, orderedVar, 2, null, reporter, formulaInfo);
                  // getSAVItem has already reported the problem when it returns null.
                  if (savItem == null) {
                    continue mainLoop;
                  }
                  Identifier sourceIde = savItem.getContext().getEntity().getIdentifier();
                  if (sourceIde == null) {
                    continue mainLoop;
                  }
                  // True when the fact supplying the identifier is the formula's own source fact.
                  sameSource = sourceItem == savItem;
                  scheme = sourceIde.getScheme();
                  iVal = sourceIde.getValue();
                }

                if (schemeExpr != null) {
                  FLAspectEntityIdentifier entCpt = (FLAspectEntityIdentifier) fascp;
                  com.belnonex.xml.xpath2.dm.Item[] results;
                  try {
                    results = XPath2Utils.toAtomicValues(FLResourceBase.evalExpr(
                        formula, schemeExpr, stdinputNode, context));
                  } catch (XPathException e2) {
                    reporter.error(FormulaUtils.createXPathErrorInFLResource(
                        e2, formula, entCpt.getScheme(), null, context));
                    continue mainLoop;
                  } catch (FormulaLinkEvaluateException e2) {
                    reporter.error(e2);
                    continue mainLoop;
                  }
                  // One result sets the scheme. An empty result keeps whatever the source
                  // supplied, or null, which is reported below. Several results are an error.
                  if (results.length == 1) {
                    scheme = results[0].getStringValue();
                  } else if (results.length > 1) {
                    String msg = MessageCreator.getMessage("XPath_MoreThanOneValue",
                        new Object[] {entCpt.getScheme(), FormulaUtils.getResourceLocLabel(formula)});
                    InvalidFormulaException ex = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_ENTITYIDENTIFIER_ASPECT_INVALID_VALUE_ERROR,
                        new Object[] {msg}, new Object[]{formulaInfo});
                    reporter.error(new FormulaLinkEvaluateException(
                        1005, new Object[] {ex.getDescription()}, new Object[]{ex}));
                    continue mainLoop;
                  }
                }
                if (valExpr != null) {
                  FLAspectEntityIdentifier entCpt = (FLAspectEntityIdentifier) fascp;
                  com.belnonex.xml.xpath2.dm.Item[] results;
                  try {
                    results = XPath2Utils.toAtomicValues(FLResourceBase.evalExpr(
                        formula, valExpr, stdinputNode, context));
                  } catch (XPathException e2) {
                    reporter.error(FormulaUtils.createXPathErrorInFLResource(
                        e2, formula, entCpt.getValue(), null, context));
                    continue mainLoop;
                  } catch (FormulaLinkEvaluateException e2) {
                    reporter.error(e2);
                    continue mainLoop;
                  }
                  // The value expression follows the same one-or-error rule as the scheme
                  // expression.
                  if (results.length == 1) {
                    iVal = results[0].getStringValue();
                  } else if (results.length > 1) {
                    String msg = MessageCreator.getMessage("XPath_MoreThanOneValue",
                        new Object[] {entCpt.getValue(), FormulaUtils.getResourceLocLabel(formula)});
                    InvalidFormulaException ex = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_ENTITYIDENTIFIER_ASPECT_INVALID_VALUE_ERROR,
                        new Object[] {msg}, new Object[]{formulaInfo});
                    reporter.error(new FormulaLinkEvaluateException(
                        1005, new Object[] {ex.getDescription()}, new Object[]{ex}));
                    continue mainLoop;
                  }
                }

                // the source fact itself supplies the identifier unchanged
                if (sameSource && schemeExpr == null && valExpr == null) {
                  // Leaving entityID null lets the context built later inherit the identifier from
                  // the source item's context.
                  break;
                }

                // A missing scheme and a missing value are each reported before the binding is
                // skipped, so both messages may appear.
                boolean noScheme = schemeExpr != null && scheme == null;
                boolean noValue = valExpr != null && iVal == null;
                if (noScheme) {
                  String msg = MessageCreator.getMessage("FL_noIdentifierScheme",
                      new Object[] {FormulaUtils.getResourceLocLabel(formula)});
                  InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_ENTITYIDENTIFIER_ASPECT_INVALID_VALUE_ERROR,
                      new Object[] {msg}, new Object[]{formulaInfo});
                  reporter.error(new FormulaLinkEvaluateException(
                      1005, new Object[]{iE.getDescription()}, new Object[]{iE}));
                }
                if (noValue) {
                  String msg = MessageCreator.getMessage("FL_noIdentifierValue",
                      new Object[] {FormulaUtils.getResourceLocLabel(formula)});
                  InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_ENTITYIDENTIFIER_ASPECT_INVALID_VALUE_ERROR,
                      new Object[] {msg}, new Object[]{formulaInfo});
                  reporter.error(new FormulaLinkEvaluateException(
                      1005, new Object[]{iE.getDescription()}, new Object[]{iE}));
                }
                if (!noScheme && !noValue) {
                  try {
                    // On success, break leaves the switch and the next rule follows. Every failure
                    // path reaches the continue mainLoop below.
                    entityID = outputInstance.createIdentifier(iVal, scheme);
                    break;
                  } catch (XBRLDataException ie) {
                    String msg = MessageCreator.getMessage(
                        "FL_invalidEntityIdentifier",
                        new Object[] {
                            ie.getMessage(),
                            iVal,
                            scheme,
                            FormulaUtils.getResourceLocLabel(formula)});
                    InvalidFormulaException ex = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_ENTITYIDENTIFIER_ASPECT_INVALID_VALUE_ERROR,
                        new Object[] { msg }, new Object[]{formulaInfo}, ie);
                    reporter.error(new FormulaLinkEvaluateException(
                        1005, new Object[] { ex.getDescription() }, new Object[]{ex}));
                  }
                }
                continue mainLoop;
              }

              case FLAspect.ASPECT_RULE_TYPE_PERIOD: {
                // period
                FLAspectPeriod perCpt = (FLAspectPeriod) fascp;
                boolean sameSource = false;
                FLPeriodRule perRul = perCpt.getPeriodRule();

                // A period rule without a child copies the source fact's period.
                if (perRul == null) {
                  Item savItem = getSAVItem(formula, tgtVar, varMap, orderedVar, 3, null, reporter, formulaInfo);
                  if (savItem == null) {
                    continue mainLoop;
                  }
                  Period sourcePeriod = savItem.getContext().getPeriod();
                  if (sourcePeriod == null) {
                    continue mainLoop;
                  }
                  // The copy is made only when the supplying fact is not the formula's source
                  // fact. For the source fact itself period stays null, and createContext later
                  // copies that context's period.
                  if (sourceItem != savItem) {
                    period = FLXWandUtils.createCopiedPeriod(sourcePeriod, outputInstance);
                  }
                  break;
                }

                switch (perRul.getPeriodRuleType()) {
                  case FLPeriodRule.PERIOD_RULE_TYPE_DURATION: {
                    // Layout from initialize: index 0 is the start expression and index 1 the end
                    // expression.
                    Object[] periodRuleVals = (Object[]) aspectRuleMap.get(fascp);
                    ItemIteratorExpr startExpr = (ItemIteratorExpr) periodRuleVals[0];
                    ItemIteratorExpr endExpr = (ItemIteratorExpr) periodRuleVals[1];

                    String start = null;
                    String end = null;

                    // As with entity identifiers, a missing bound first takes both bounds from the
                    // source duration, then each expression overrides its own bound.
                    if (startExpr == null || endExpr == null) {
                      Item savItem = getSAVItem(formula, tgtVar, varMap,
                          orderedVar, 3, null, reporter, formulaInfo);
                      if (savItem == null) {
                        continue mainLoop;
                      }
                      sameSource = sourceItem == savItem;
                      Period sourcePeriod = savItem.getContext().getPeriod();
                      if (sourcePeriod == null) {
                        continue mainLoop;
                      }
                      // Any non-duration source period conflicts with a duration rule. Code 1005
                      // with the source fact's location, and the binding is skipped.
                      if (sourcePeriod.getPeriodType() != Period.PERIOD_TYPE_DURATION) {
                        String msg = MessageCreator.getMessage(
                            "FL_periodDurationRuleConflictingInstantSAV",
                            new Object[] {
                              FormulaUtils.getFactLocation(savItem),
                              FormulaUtils.getResourceLocLabel(formula) });
                        InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_RULE_CONFLICTING_SAV_ERROR,
                            new Object[] { msg }, new Object[]{savItem, formulaInfo});
                        reporter.error(new FormulaLinkEvaluateException(
                            1005, new Object[] { iE.getDescription() }, new Object[]{iE}));
                        continue mainLoop;
                      }
                      Duration sourceDuration = (Duration) sourcePeriod;
                      start = sourceDuration.getStartDate();
                      end = sourceDuration.getEndDate();
                    }

                    if (startExpr != null) {
                      FLPeriodRuleDuration prd = (FLPeriodRuleDuration) perRul;
                      com.belnonex.xml.xpath2.dm.Item[] results;
                      try {
                        results = XPath2Utils.toAtomicValues(FLResourceBase.evalExpr(
                            formula, startExpr, stdinputNode, context));
                      } catch (XPathException e2) {
                        reporter.error(FormulaUtils.createXPathErrorInFLResource(e2, formula, prd.getStart(), null, context));
                        continue mainLoop;
                      } catch (FormulaLinkEvaluateException e2) {
                        reporter.error(e2);
                        continue mainLoop;
                      }
                      // An empty result keeps the bound copied from the source, or null when there
                      // was none.
                      if (results.length == 1) {
                        start = results[0].getStringValue();
                      } else if (results.length > 1) {
                        String msg = MessageCreator.getMessage("XPath_MoreThanOneValue",
                            new Object [] {prd.getStart(), FormulaUtils.getResourceLocLabel(formula)});
                        InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR,
                            new Object[] {msg}, new Object[]{formulaInfo});
                        reporter.error(new FormulaLinkEvaluateException(1005,
                            new Object[] {iE.getDescription()}, new Object[]{iE}));
                        continue mainLoop;
                      }
                    }

                    // createDateStrimg is called with false for the start and true for the end. A
                    // null result counts as a missing bound, which is reported below when it came
                    // from an expression.
                    String startAdd = FLXWandUtils.createDateStrimg(start, false);

                    if (endExpr != null) {
                      FLPeriodRuleDuration prd = (FLPeriodRuleDuration) perRul;
                      com.belnonex.xml.xpath2.dm.Item[] results;
                      try {
                        results = XPath2Utils.toAtomicValues(FLResourceBase.evalExpr(
                            formula, endExpr, stdinputNode, context));
                      } catch (XPathException e2) {
                        reporter.error(FormulaUtils.createXPathErrorInFLResource(e2, formula, prd.getEnd(), null, context));
                        continue mainLoop;
                      } catch (FormulaLinkEvaluateException e2) {
                        reporter.error(e2);
                        continue mainLoop;
                      }
                      if (results.length == 1) {
                        end = results[0].getStringValue();
                      } else if (results.length > 1) {
                        String msg = MessageCreator.getMessage("XPath_MoreThanOneValue",
                            new Object [] {prd.getEnd(), FormulaUtils.getResourceLocLabel(formula)});
                        InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR,
                            new Object[] {msg}, new Object[]{formulaInfo});
                        reporter.error(new FormulaLinkEvaluateException(1005,
                            new Object[] {iE.getDescription()}, new Object[]{iE}));
                        continue mainLoop;
                      }
                    }

                    String endAdd = FLXWandUtils.createDateStrimg(end, true);

                    // the source fact itself supplies the period unchanged
                    if (sameSource && startExpr == null && endExpr == null) {
                      // A plain continue moves to the next aspect rule, like the other success
                      // paths in this branch.
                      continue;
                    }

                    // Only bounds produced by an expression are reported as missing here.
                    boolean dispStartError = startExpr != null && startAdd == null;
                    boolean dispEndError = endExpr != null && endAdd == null;

                    if (dispStartError) {
                      String msg = MessageCreator.getMessage(
                          "FL_noPeriodDurationStart", new Object[] {
                              FormulaUtils.getResourceLocLabel(formula) });
                      InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR,
                          new Object[] { msg }, new Object[]{formulaInfo});
                      reporter.error(new FormulaLinkEvaluateException(1005,
                          new Object[] { iE.getDescription() }, new Object[]{iE}));
                    }

                    if (dispEndError) {
                      String msg = MessageCreator.getMessage(
                          "FL_noPeriodDurationEnd", new Object[] {
                              FormulaUtils.getResourceLocLabel(formula) });
                      InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR,
                          new Object[] { msg }, new Object[]{formulaInfo});
                      reporter.error(new FormulaLinkEvaluateException(1005,
                          new Object[] { iE.getDescription() }, new Object[]{iE}));
                    }

                    if (!dispStartError && !dispEndError) {
                      try {
                        // The created duration replaces any period set by an earlier rule. Only
                        // one period rule exists after static analysis.
                        period = outputInstance.createDuration(startAdd, endAdd);
                        continue;
                      } catch (XBRLDataException ie) {
                        String msg = MessageCreator.getMessage(
                            "FL_invalidPeriodDuration",
                            new Object[] {
                                ie.getMessage(),
                                startAdd,
                                endAdd,
                                FormulaUtils.getResourceLocLabel(formula)});
                        InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR,
                            new Object[] { msg }, new Object[]{formulaInfo}, ie);
                        reporter.error(new FormulaLinkEvaluateException(1005,
                            new Object[] {iE.getDescription()}, new Object[]{iE}));
                      }
                    }
                    continue mainLoop;
                  }
                  case FLPeriodRule.PERIOD_RULE_TYPE_FOREVER:
                    // No source and no expressions are needed. Each binding gets a fresh forever
                    // period.
                    period = outputInstance.createForever();
                    continue;
                  case FLPeriodRule.PERIOD_RULE_TYPE_INSTANT: {
                    // Single-slot layout from initialize: index 0 is the instant expression, or
                    // null.
                    ItemIteratorExpr instantExpr = (ItemIteratorExpr) ((Object[]) aspectRuleMap.get(fascp))[0];

                    String dateString = null;

                    if (instantExpr == null) {
                      Item savItem = getSAVItem(formula, tgtVar, varMap,
                          orderedVar, 3, null, reporter, formulaInfo);
                      if (savItem == null) {
                        continue mainLoop;
                      }
                      sameSource = sourceItem == savItem;
                      Period sourcePeriod = savItem.getContext().getPeriod();
                      if (sourcePeriod == null) {
                        continue mainLoop;
                      }
                      // A non-instant source period conflicts with an instant rule, mirroring the
                      // duration check above.
                      if (sourcePeriod.getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
                        String msg = MessageCreator.getMessage(
                            "FL_periodInstantRuleConflicitngDurationSAV",
                            new Object[] {
                              FormulaUtils.getFactLocation(savItem),
                              FormulaUtils.getResourceLocLabel(formula) });
                        InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_RULE_CONFLICTING_SAV_ERROR,
                            new Object[] { msg }, new Object[]{savItem, formulaInfo});
                        reporter.error(new FormulaLinkEvaluateException(1005,
                            new Object[] { iE.getDescription() }, new Object[]{iE}));
                        continue mainLoop;
                      }
                      dateString = ((Instant) sourcePeriod).getDate();
                    }

                    if (instantExpr != null) {
                      FLPeriodRuleInstant pri = (FLPeriodRuleInstant) perRul;
                      com.belnonex.xml.xpath2.dm.Item[] results;
                      try {
                        results = XPath2Utils.toAtomicValues(FLResourceBase.evalExpr(
                            formula, instantExpr, stdinputNode, context));
                      } catch (XPathException e2) {
                        reporter.error(FormulaUtils.createXPathErrorInFLResource(e2, formula, pri.getValue(), null, context));
                        continue mainLoop;
                      } catch (FormulaLinkEvaluateException e2) {
                        reporter.error(e2);
                        continue mainLoop;
                      }
                      if (results.length == 1) {
                        dateString = results[0].getStringValue();
                      } else if (results.length > 1) {
                        String msg = MessageCreator.getMessage("XPath_MoreThanOneValue",
                            new Object [] {pri.getValue(), FormulaUtils.getResourceLocLabel(formula)});
                        InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR,
                            new Object[] { msg }, new Object[]{formulaInfo});
                        reporter.error(new FormulaLinkEvaluateException(1005,
                            new Object[] { iE.getDescription() }, new Object[]{iE}));
                        continue mainLoop;
                      }
                    }

                    // The same conversion as for duration ends, with the true flag.
                    String dateAdd = FLXWandUtils.createDateStrimg(dateString, true);

                    // the source fact itself supplies the period unchanged
                    if (sameSource && instantExpr == null) {
                      continue;
                    }

                    // A missing date is reported only when it came from an expression.
                    if (instantExpr != null && dateAdd == null) {
                      String msg = MessageCreator.getMessage("FL_noPeriodInstant",
                          new Object[] {FormulaUtils.getResourceLocLabel(formula)});
                      InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR,
                          new Object[] {msg}, new Object[]{formulaInfo});
                      reporter.error(new FormulaLinkEvaluateException(1005,
                          new Object[] {iE.getDescription()}, new Object[]{iE}));
                      continue mainLoop;
                    }

                    try {
                      period = outputInstance.createInstant(dateAdd);
                      continue;
                    } catch (XBRLDataException ie) {
                      String msg = MessageCreator.getMessage(
                          "FL_invalidPeriodInstant",
                          new Object[] {
                            ie.getMessage(),
                            dateAdd,
                            FormulaUtils.getResourceLocLabel(formula)});
                      InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR,
                          new Object[] { msg }, new Object[]{formulaInfo}, ie);
                      reporter.error(new FormulaLinkEvaluateException(1005,
                          new Object[] {iE.getDescription()}, new Object[]{iE}));
                      continue mainLoop;
                    }
                  }
                  default:
                    // Other period rule types leave the period unchanged and move on to the next
                    // rule.
                    continue;
                }
              }

              case FLAspect.ASPECT_RULE_TYPE_OCC: {
                // segment or scenario
                FLAspectOcc occAsp = (FLAspectOcc) fascp;
                // Any occ other than segment is treated as scenario, as in static analysis.
                boolean isSegment = "segment".equals(occAsp.getOcc());
                // Same aspect numbering as in static analysis: under model 0 segment is 5 and
                // scenario 7, otherwise 4 and 6.
                int ruleOcc = isSegment ? 4 : 6;
                if (aspectModel == 0) {
                  ruleOcc = isSegment ? 5 : 7;
                }

                // only the first rule for a segment or scenario starts its content
                if ((!isSegment || segOcc == null) && (isSegment || sceOcc == null)) {
                  if (isSegment) {
                    segOcc = occAsp;
                  } else {
                    sceOcc = occAsp;
                  }

                  // A first rule of any type except empty starts from the source container's
                  // content. An empty rule sets its container in the switch below.
                  if (FLAspectOcc.OCC_RULE_TYPE_EMPTY != occAsp.getOccRuleType()) {
                    DocumentFragment frame = null;
                    if (tgtVar != null) {
                      // This variant does not report a missing source fact, so an absent source
                      // simply leaves the container empty.
                      Item savItem = getSAVItemWithoutUndefinedSAVError(formula, tgtVar, varMap,
                          orderedVar, ruleOcc, null, reporter, formulaInfo);
                      if (savItem != null) {
                        Context sourceContext = savItem.getContext();
                        if (sourceContext == null) {
                          continue mainLoop;
                        }
                        if (isSegment) {
                          ContextEntity ce = sourceContext.getEntity();
                          if (ce != null && ce.getSegment() != null) {
                            frame = ce.getSegment().getSegmentElements();
                          }
                        } else if (sourceContext.getScenario() != null) {
                          frame = sourceContext.getScenario().getScenarioElements();
                        }
                      }
                    }

                    DocumentFragment resultFrame = context.getDocument().createDocumentFragment();
                    if (frame != null) {
                      // Under aspect model 0 only non-dimensional elements are copied, because
                      // dimensions reach the output through dimFragment. Other models copy the
                      // whole content.
                      if (aspectModel == 0) {
                        importAppendElement(resultFrame, FLXWandUtils.getNonDimensionalElements(frame));
                      } else {
                        resultFrame.appendChild(resultFrame.getOwnerDocument().importNode(frame, true));
                      }
                    }
                    if (isSegment) {
                      segInst = resultFrame;
                    } else {
                      sceInst = resultFrame;
                    }
                  }
                }

                switch (occAsp.getOccRuleType()) {
                  case FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS: {
                    DocumentFragment childElements = ((FLAspectOccFragments) fascp).getChildElements();
                    // Fragments are imported into the document of the container they are appended
                    // to.
                    if (childElements != null && !FLXWandUtils.isEmptyFragment(childElements)) {
                      DocumentFragment target = isSegment ? segInst : sceInst;
                      DocumentFragment imported = FLXWandUtils.importDocumentFragment(target.getOwnerDocument(),
                          childElements);
                      // hasOtherAspectValueInOcc finds dimension elements only under model 0.
                      // Under that model such content is rejected with code 120 and the binding is
                      // skipped.
                      if (hasOtherAspectValueInOcc(aspectModel, imported)) {
                        String msg = MessageCreator.getMessage("badSubsequentOCCValue",
                            new Object[]{"Fragment occ",
                                FLXWandUtils.documentFragmentToString(imported),
                                FormulaUtils.getResourceLocLabel(formula)});
                        reporter.error(new FormulaLinkEvaluateException(120,
                            new Object[]{msg}, new Object[]{formulaInfo}));
                        continue mainLoop;
                      }
                      target.appendChild(imported);
                    }
                    continue;
                  }
                  // An empty rule discards anything collected for its container, including content
                  // from earlier rules, and leaves an empty fragment.
                  case FLAspectOcc.OCC_RULE_TYPE_EMPTY: {
                    DocumentFragment empty = context.getDocument().createDocumentFragment();
                    if (isSegment) {
                      segInst = empty;
                      continue;
                    }
                    sceInst = empty;
                    continue;
                  }
                  default: {
                    ItemIteratorExpr xpath = (ItemIteratorExpr) ((Object[]) aspectRuleMap.get(fascp))[0];
                    // A rule without a select expression leaves the container as it was seeded.
                    if (xpath == null) {
                      continue;
                    }
                    ItemIterator result3;
                    try {
                      result3 = FLResourceBase.evalExpr(formula, xpath, stdinputNode, context);
                    } catch (XPathException e2) {
                      reporter.error(FormulaUtils.createXPathErrorInFLResource(e2, formula,
                          ((FLAspectOccXpath) fascp).getSelect(), null, context));
                      continue mainLoop;
                    }
                    DocumentFragment fr3;
                    try {
                      // A result that cannot be turned into nodes is reported with code 123,
                      // together with the bound variables.
                      fr3 = XPath2Utils.convertNodeToDocumentFragment(result3);
                    } catch (XPathException ie) {
                      String msg = MessageCreator.getMessage("wrongXPathForXPathRule",
                          new Object[]{
                              ((FLAspectOccXpath) fascp).getSelect(),
                              FormulaUtils.getBoundVariablesInfo(varMap, context),
                              FormulaUtils.getResourceLocLabel(formula)});
                      reporter.error(new FormulaLinkEvaluateException(123,
                          new Object[]{msg},
                          new Object[]{FormulaUtils.makeBoundVariables(varMap, context), formulaInfo}));
                      continue mainLoop;
                    }
                    if (fr3 != null && !FLXWandUtils.isEmptyFragment(fr3)) {
                      DocumentFragment target = isSegment ? segInst : sceInst;
                      DocumentFragment imported = FLXWandUtils.importDocumentFragment(target.getOwnerDocument(), fr3);
                      if (hasOtherAspectValueInOcc(aspectModel, imported)) {
                        FLAspectOccXpath xpCpt = (FLAspectOccXpath) fascp;
                        String msg = MessageCreator.getMessage("badSubsequentOCCValue",
                            new Object[]{"XPath occ",
                                xpCpt.getSelect(),
                                FormulaUtils.getResourceLocLabel(formula)});
                        reporter.error(new FormulaLinkEvaluateException(120,
                            new Object[]{msg}, new Object[]{formulaInfo}));
                        continue mainLoop;
                      }
                      target.appendChild(imported);
                    }
                    continue;
                  }
                }
              }

              case FLAspect.ASPECT_RULE_TYPE_UNIT: {
                // unit
                boolean augment = true;
                BooleanValue argument = ((FLAspectUnit) fascp).getArgument();
                if (argument != null && !argument.booleanValue()) {
                  augment = false;
                }
                // Layout from initialize: index 0 holds the divideBy triples and index 1 the
                // multiplyBy triples.
                Object[] fascpRule = (Object[]) aspectRuleMap.get(fascp);
                Object[] denominatorRules = (Object[]) fascpRule[0];
                Object[] numeratorRules = (Object[]) fascpRule[1];
                ArrayList<QName> numeratorList = new ArrayList<QName>();
                ArrayList<QName> denominatorList = new ArrayList<QName>();

                // Pass 0 handles the multiplyBy triples as numerators, pass 1 the divideBy triples
                // as denominators.
                for (int k = 0; k < 2; k++) {
                  boolean isNumerator = k == 0;
                  Object[] measureRules = isNumerator ? numeratorRules : denominatorRules;
                  for (Object ruleObj : measureRules) {
                    Object[] measureRule = (Object[]) ruleObj;
                    ItemIteratorExpr qnameExpr = (ItemIteratorExpr) measureRule[0];
                    QName ruleQName = (QName) measureRule[1];
                    if (qnameExpr != null) {
                      QName qname;
                      try {
                        String qnameExprStr = (String) measureRule[2];
                        try {
                          // A measure expression must resolve to exactly one QName. Zero or
                          // several are errors that skip the binding.
                          QName[] qnameArr = FLResourceBase.resolveQNamesExpr(formula, qnameExpr,
                              stdinputNode, context);
                          if (qnameArr == null || qnameArr.length == 0) {
                            throw FormulaUtils.createXPathFailToGetQNameError(formula, qnameExprStr);
                          }
                          if (qnameArr.length > 1) {
                            throw FormulaUtils.createXPathFailToGetSingleQNameError(formula, qnameExprStr);
                          }
                          qname = qnameArr[0];
                        } catch (XPathException e3) {
                          throw FormulaUtils.createXPathErrorInFLResource(e3, formula, qnameExprStr, null, context);
                        }
                      } catch (FormulaLinkEvaluateException e) {
                        reporter.error(e);
                        continue mainLoop;
                      }
                      if (isNumerator) {
                        numeratorList.add(qname);
                      } else {
                        denominatorList.add(qname);
                      }
                    } else {
                      // Without a measure, the child's source, or failing that the nearest source,
                      // supplies a whole unit whose measures are merged into the lists.
                      QName qname = ruleQName;
                      if (qname == null) {
                        qname = tgtVar;
                      }
                      if (qname != null) {
                        Item res;
                        // For a non-numeric result concept, a missing or non-numeric source ends
                        // the unit rule quietly with break aspectSwitch, leaving unit null. A
                        // numeric concept requires a numeric source fact.
                        if (!outConcept.isNumericItemDecl()) {
                          res = getSAVItemWithoutUndefinedSAVError(formula, qname, varMap,
                              orderedVar, 9, null, reporter, formulaInfo);
                          if (res == null || res.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                            break aspectSwitch;
                          }
                        } else {
                          res = getSAVItem(formula, qname, varMap, orderedVar,
                              9, null, reporter, formulaInfo);
                          if (res == null) {
                            continue mainLoop;
                          }
                          if (res.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                            String msg = MessageCreator.getMessage(
                                "FL_SAVHasNoUnit",
                                new Object[] { FormulaUtils.getFactLocation(res),
                                    FormulaUtils.getResourceLocLabel(formula) });
                            InvalidFormulaException ex = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_UNIT_ASPECT_RULE_CONFLICTING_SAV_ERROR,
                                new Object[] { msg }, new Object[]{res, formulaInfo});
                            reporter.error(new FormulaLinkEvaluateException(1005,
                                new Object[] { ex.getDescription() }, new Object[]{ex}));
                            continue mainLoop;
                          }
                        }
                        Unit umea = ((NumericItem) res).getUnit();
                        if (umea == null) {
                          continue mainLoop;
                        }
                        if (isNumerator) {
                          // For a divideBy child the source unit is inverted. Example: a source
                          // unit USD per share under divideBy adds the share measure to the
                          // numerators and USD to the denominators.
                          addMeasure(umea, numeratorList, denominatorList);
                        } else {
                          addMeasure(umea, denominatorList, numeratorList);
                        }
                      }
                    }
                  }
                }

                // with augmentation the source fact's unit measures are added as well
                boolean noSourceUnit = false;
                Item nonNumericSource = null;
                if (augment) {
                  QName qname = tgtVar;
                  if (qname != null) {
                    Item res = getSAVItemWithoutUndefinedSAVError(formula, qname, varMap,
                        orderedVar, 9, null, reporter, formulaInfo);
                    // A non-numeric source adds nothing, but is remembered for the message below.
                    if (res != null && res.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                      nonNumericSource = res;
                      res = null;
                    }
                    if (res == null) {
                      noSourceUnit = true;
                    } else {
                      Unit umea = ((NumericItem) res).getUnit();
                      if (umea == null) {
                        continue mainLoop;
                      }
                      addMeasure(umea, numeratorList, denominatorList);
                    }
                  }
                }

                // No measures at all: a non-numeric concept simply gets no unit, while a numeric
                // one gets an error.
                if (noSourceUnit && numeratorList.size() == 0 && denominatorList.size() == 0) {
                  if (!outConcept.isNumericItemDecl()) {
                    break;
                  }
                  if (nonNumericSource != null) {
                    String msg = MessageCreator.getMessage(
                        "FL_SAVHasNoUnit",
                        new Object[] { FormulaUtils.getFactLocation(nonNumericSource),
                            FormulaUtils.getResourceLocLabel(formula) });
                    InvalidFormulaException ex = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_UNIT_ASPECT_RULE_CONFLICTING_SAV_ERROR,
                        new Object[] { msg }, new Object[]{nonNumericSource, formulaInfo});
                    reporter.error(new FormulaLinkEvaluateException(1005,
                        new Object[] { ex.getDescription() }, new Object[]{ex}));
                    continue mainLoop;
                  }
                  String aspectName = "unit";
                  String msg = MessageCreator.getMessage("undefinedSAV",
                      new Object [] {aspectName, FormulaUtils.getResourceLocLabel(formula)});
                  reporter.error(new FormulaLinkEvaluateException(118, new Object[]{msg},
                      new Object[]{aspectName, null, null, formulaInfo}));
                  continue mainLoop;
                }

                FormulaUtils.removeSameOne(numeratorList, denominatorList);

                // Both lists empty yields the pure measure. Only denominators yield a Divide that
                // holds just denominator measures.
                if (numeratorList.size() == 0) {
                  if (denominatorList.size() == 0) {
                    Multiply multi = outputInstance.createMultiply();
                    unit = multi;
                    // The xbrli pure measure, named by the XBRL 2.1 instance namespace.
                    multi.addMeasure(outputInstance.createMeasure("http://www.xbrl.org/2003/instance",
                        "pure"));
                    break;
                  }
                  Divide div = outputInstance.createDivide();
                  unit = div;
                  for (int p = 0, m2 = denominatorList.size(); p < m2; p++) {
                    QName mea = denominatorList.get(p);
                    div.addDenominatorMeasure(outputInstance.createMeasure(
                        mea.getNamespaceURI(), mea.getLocalName()));
                  }
                  break;
                }
                // Numerators without denominators form a Multiply. Both lists non-empty form a
                // Divide below.
                if (denominatorList.size() == 0) {
                  Multiply multi = outputInstance.createMultiply();
                  unit = multi;
                  for (int p = 0, m2 = numeratorList.size(); p < m2; p++) {
                    QName mea = numeratorList.get(p);
                    multi.addMeasure(outputInstance.createMeasure(
                        mea.getNamespaceURI(), mea.getLocalName()));
                  }
                  break;
                }
                Divide div = outputInstance.createDivide();
                unit = div;
                for (int p = 0, m2 = numeratorList.size(); p < m2; p++) {
                  QName mea = numeratorList.get(p);
                  div.addNumeratorMeasure(outputInstance.createMeasure(
                      mea.getNamespaceURI(), mea.getLocalName()));
                }
                for (int p = 0, m2 = denominatorList.size(); p < m2; p++) {
                  QName mea = denominatorList.get(p);
                  div.addDenominatorMeasure(outputInstance.createMeasure(
                      mea.getNamespaceURI(), mea.getLocalName()));
                }
                break;
              }

              case FLAspect.ASPECT_RULE_TYPE_DIMENSION: {
                // dimension
                FLAspectDimension dimCpt = (FLAspectDimension) fascp;
                QName dimQN = dimCpt.getDimension();
                try {
                  // The runtime scope is passed so that sources from an enclosing variable set are
                  // accepted. A failure is converted to an evaluate exception and skips the
                  // binding.
                  checkNearestSourceStatically(formula, 8, dimQN, isImplicitFilter, tgtVar,
                      orderedVar, formulaInfo, scope);
                } catch (FormulaLinkLoadException e) {
                  reporter.error(new FormulaLinkEvaluateException(e));
                  continue mainLoop;
                }

                boolean isExp = FLAspectDimension.DIMENSION_TYPE_EXPLICIT == dimCpt.getDimensionType();

                // Applies only when formulas were not checked against the input taxonomy at load
                // time. The rule is rejected only if it misuses the dimension in both the output
                // taxonomy and the standard input taxonomy.
                if (!context.getProperties().isCheckFormulaWithInputTaxonomyWhenLoad()
                    && FormulaUtils.isBadUsageOfDimensionRule(formula,
                        output.getDimensionalTaxonomy(), isExp, dimQN)
                    && FormulaUtils.isBadUsageOfDimensionRule(formula,
                        context.getStdInputInstance().getDimensionalTaxonomy(), isExp, dimQN)) {
                  int code = 122;
                  if (isExp) {
                    code = 121;
                  }
                  String msg = MessageCreator.getMessage("badUsageOfDimension",
                      new Object [] {dimQN.toString(), FormulaUtils.getResourceLocLabel(formula)});
                  reporter.error(new FormulaLinkEvaluateException(code, new Object[]{msg},
                      new Object[]{dimQN.getNamespaceURI(), dimQN.getLocalName(), formulaInfo}));
                  continue mainLoop;
                }

                // Every dimension with a rule is recorded, so the source's own value for it is
                // copied later only if the rule omits it.
                ruleDims.add(dimQN);

                FLExplicitDimensionRule edimRule = null;
                FLTypedDimensionRule tdimRule = null;
                if (isExp) {
                  edimRule = ((FLAspectExplicitDimension) dimCpt).getDimensionRule();
                } else {
                  tdimRule = ((FLAspectTypedDimension) dimCpt).getDimensionRule();
                }

                // record where the source fact carries this dimension
                if ((edimRule != null || tdimRule != null) && tgtVar != null) {
                  Item savItem = getSAVItemWithoutUndefinedSAVError(formula, tgtVar, varMap,
                      orderedVar, 8, dimQN, reporter, formulaInfo);
                  Context sourceContext = null;
                  if (savItem != null) {
                    sourceContext = savItem.getContext();
                  }
                  if (sourceContext != null) {
                    InputInstance iinInst;
                    // In single-instance mode every fact comes from the standard input. Otherwise
                    // the input instance owning the source context supplies the dimensional view.
                    if (context.singleInstanceMode()) {
                      iinInst = context.getStdInputInstance();
                    } else {
                      iinInst = context.getInputInstance(sourceContext.getOwnerInstance());
                    }
                    DimensionalContext dimCxt = iinInst.getDimensionalInstance()
                        .getDimensionalContext(sourceContext);
                    boolean inSegment = true;
                    // The segment is searched first. A dimension found in neither container leaves
                    // nothing recorded.
                    DomainMemberElement domInf = FLXWandUtils.getDimensionElementInSegment(dimQN, dimCxt);
                    if (domInf == null) {
                      domInf = FLXWandUtils.getDimensionElementInScenario(dimQN, dimCxt);
                      inSegment = false;
                    }
                    if (domInf != null) {
                      if (inSegment) {
                        segDims.add(domInf.getDimensionItemDecl());
                      } else {
                        sceDims.add(domInf.getDimensionItemDecl());
                      }
                    }
                  }
                }

                // The rule has no child, so the source's dimension value is copied as it is.
                if (edimRule == null && tdimRule == null) {
                  // no rule: copy the dimension value of the source fact
                  DomainMemberElement domInf = null;
                  boolean inSegment = false;
                  ElementDecl defaultMember = null;
                  InputInstance iinInst = null;
                  if (tgtVar != null) {
                    Item savItem = getSAVItem(formula, tgtVar, varMap, orderedVar, 8,
                        dimQN, reporter, formulaInfo);
                    if (savItem == null) {
                      continue mainLoop;
                    }
                    Context sourceContext = savItem.getContext();
                    if (sourceContext == null) {
                      continue mainLoop;
                    }
                    if (context.singleInstanceMode()) {
                      iinInst = context.getStdInputInstance();
                    } else {
                      iinInst = context.getInputInstance(sourceContext.getOwnerInstance());
                    }
                    DimensionalContext dimCxt = iinInst.getDimensionalInstance()
                        .getDimensionalContext(sourceContext);
                    inSegment = true;
                    domInf = FLXWandUtils.getDimensionElementInSegment(dimQN, dimCxt);
                    if (domInf == null) {
                      domInf = FLXWandUtils.getDimensionElementInScenario(dimQN, dimCxt);
                      inSegment = false;
                    }
                    // An explicit dimension absent from the source context may still have a
                    // default member in the input taxonomy.
                    if (isExp && domInf == null) {
                      String namespaceURI = dimQN.getNamespaceURI();
                      if (namespaceURI != null) {
                        defaultMember = iinInst.getExplicitDimensionsDefault(iinInst.getTargetInstance()
                            .getTaxonomySet()
                            .getElementDecl(namespaceURI, dimQN.getLocalName()));
                      }
                    }
                  }
                  // When input and output share a taxonomy set the default stays implicit and
                  // nothing is written. Otherwise the default member is written out explicitly.
                  if (defaultMember != null) {
                    if (iinInst.getTargetInstance().getTaxonomySet()
                        == outputInstance.getTaxonomySet()) {
                      break;
                    }
                    FLXWandUtils.setExplicitDimensionInfo(outputInstance, dimFragment, dimQN,
                        defaultMember.getNamespace(), defaultMember.getName());
                    break;
                  }
                  // No source value and no default: codes 126 or 125, as in static analysis.
                  if (domInf == null) {
                    String msg = MessageCreator.getMessage("missingSAVForDimension",
                        new Object[]{dimQN.toString(), FormulaUtils.getResourceLocLabel(formula)});
                    int code = isExp ? 126 : 125;
                    reporter.error(new FormulaLinkEvaluateException(code,
                        new Object[]{msg},
                        new Object[]{dimQN.getNamespaceURI(), dimQN.getLocalName(), formulaInfo}));
                    continue mainLoop;
                  }
                  if (inSegment) {
                    segDims.add(domInf.getDimensionItemDecl());
                  } else {
                    sceDims.add(domInf.getDimensionItemDecl());
                  }
                  // The source's dimension element is imported verbatim into dimFragment.
                  Element dimElement = domInf.getElement();
                  dimFragment.appendChild(dimFragment.getOwnerDocument().importNode(dimElement, true));
                  break;
                }

                if (edimRule != null) {
                  if (edimRule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER) {
                    Object[] dimRulePair = (Object[]) aspectRuleMap.get(fascp);
                    Object memberRule = dimRulePair[0];
                    QName em = null;
                    // memberRule is the object prepared by initialize: either a literal QName, or
                    // an expression that is resolved now to exactly one QName.
                    if (memberRule instanceof QName) {
                      em = (QName) memberRule;
                    } else if (memberRule instanceof ItemIteratorExpr) {
                      try {
                        String qeStr = ((FLQNameExpression) dimRulePair[1]).getExpression();
                        try {
                          QName[] qnameArr = FLResourceBase.resolveQNamesExpr(formula,
                              (ItemIteratorExpr) memberRule, stdinputNode, context);
                          if (qnameArr == null || qnameArr.length == 0) {
                            throw FormulaUtils.createXPathFailToGetQNameError(formula, qeStr);
                          }
                          if (qnameArr.length > 1) {
                            throw FormulaUtils.createXPathFailToGetSingleQNameError(formula, qeStr);
                          }
                          em = qnameArr[0];
                        } catch (XPathException e2) {
                          throw FormulaUtils.createXPathErrorInFLResource(e2, formula, qeStr, null, context);
                        }
                      } catch (FormulaLinkEvaluateException e) {
                        reporter.error(e);
                        continue mainLoop;
                      }
                    }
                    // em is null when the member rule had no QName information, which is reported
                    // as a missing value.
                    if (em == null) {
                      String msg = MessageCreator.getMessage("missingSAVForDimension",
                          new Object[]{dimQN.toString(), FormulaUtils.getResourceLocLabel(formula)});
                      reporter.error(new FormulaLinkEvaluateException(126,
                          new Object[]{msg},
                          new Object[]{dimQN.getNamespaceURI(), dimQN.getLocalName(), formulaInfo}));
                      continue mainLoop;
                    }
                    FLXWandUtils.setExplicitDimensionInfo(outputInstance, dimFragment, dimQN,
                        em.getNamespaceURI(), em.getLocalName());
                    break;
                  }
                  // An omit rule records the dimension. The list is later passed to
                  // setDimensionInfo.
                  if (edimRule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_OMIT) {
                    unappliedDims.add(dimQN);
                  }
                  // Other explicit rule types add nothing for this dimension.
                  break;
                }

                if (tdimRule != null) {
                  if (tdimRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH) {
                    ItemIteratorExpr dimExpr = (ItemIteratorExpr) ((Object[]) aspectRuleMap.get(fascp))[0];
                    DocumentFragment value2 = null;
                    try {
                      ItemIterator value3 = FLResourceBase.evalExpr(formula, dimExpr, stdinputNode, context);
                      try {
                        value2 = XPath2Utils.convertNodeToDocumentFragment(value3);
                      } catch (XPathException ie) {
                        // an unconvertible result is reported below as a wrong typed dimension value
                      }
                      // The typed value must be exactly one element node. Text, several nodes or
                      // no node are reported with code 124 and the bound variables.
                      boolean singleElement = false;
                      if (value2 != null && value2.getChildNodes().getLength() == 1) {
                        org.w3c.dom.Node firstChild = value2.getFirstChild();
                        if (firstChild != null) {
                          singleElement = firstChild.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE;
                        }
                      }
                      if (!singleElement) {
                        FLTypedDimensionRuleXpath xpathRule = (FLTypedDimensionRuleXpath) tdimRule;
                        String msg = MessageCreator.getMessage("wrongXPathForTypedDimension",
                            new Object[]{
                                dimQN.toString(),
                                xpathRule.getValue(),
                                FormulaUtils.getBoundVariablesInfo(varMap, context),
                                FormulaUtils.getResourceLocLabel(formula)});
                        reporter.error(new FormulaLinkEvaluateException(124,
                            new Object[]{msg},
                            new Object[]{dimQN.getNamespaceURI(),
                                dimQN.getLocalName(),
                                FormulaUtils.makeBoundVariables(varMap, context), formulaInfo}));
                        continue mainLoop;
                      }
                    } catch (XPathException e2) {
                      reporter.error(FormulaUtils.createXPathErrorInFLResource(e2, formula,
                          ((FLTypedDimensionRuleXpath) tdimRule).getValue(), null, context));
                      continue mainLoop;
                    }
                    FLXWandUtils.setTypedDimensionInfo(outputInstance, dimFragment, dimQN, value2);
                    break;
                  }
                  if (tdimRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE) {
                    DocumentFragment frame = ((FLTypedDimensionRuleValue) tdimRule).getChildElements();
                    // Literal child elements must also be exactly one element, otherwise a schema
                    // error is reported.
                    boolean singleElement = false;
                    if (frame != null && frame.getChildNodes().getLength() == 1) {
                      org.w3c.dom.Node firstChild = frame.getFirstChild();
                      if (firstChild != null) {
                        singleElement = firstChild.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE;
                      }
                    }
                    if (!singleElement) {
                      reporter.error(FormulaUtils.createSchemaErrorMessage(formula,
                          MessageCreator.getMessage("FL_wrongValueResultForTypedDimension",
                              new Object[]{dimQN.toString(), FormulaUtils.getResourceLocLabel(formula)})));
                      continue mainLoop;
                    }
                    FLXWandUtils.setTypedDimensionInfo(outputInstance, dimFragment, dimQN, frame);
                    break;
                  }
                  // An omit rule records the dimension, as for explicit dimensions.
                  if (tdimRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT) {
                    unappliedDims.add(dimQN);
                  }
                }
                break;
              }

              default:
                break;
            }
          }
        }

        // Becomes true only when the source item's context and the rules bring no dimensions. It
        // then keeps setDimensionInfo from running.
        boolean noDimensions = false;
        // an input context that can be copied as a whole into the output
        Context copySourceContext = null;
        // Copying a whole input context is considered only for a source fact or the uncovered
        // source, and only when no rule set the entity, period, segment, scenario or any
        // dimension.
        if (sourceElement != null || FormulaConstants.UNCOVERED_QNAME.equals(fsource)) {
          ElementDecl[] uncoveredDims = null;
          if (entityID == null && period == null && segInst == null && sceInst == null
              && ruleDims.size() == 0) {
            Item omittedSourceItem = null;
            if (sourceElement != null) {
              if (sourceElement instanceof Item) {
                omittedSourceItem = (Item) sourceElement;
              }
            } else {
              // For the uncovered source, the first fact variable that covers neither the
              // entity-identifier nor the period aspect type, nor segment or scenario, nor under
              // model 0 any uncovered dimension, lends its fact's context.
              if (0 == aspectModel) {
                // Dimensions not covered by any filter in this binding. A candidate variable that
                // covers any of them is skipped.
                uncoveredDims = evCxt.getUncoveredDimNames(context);
              }
              candidates:
              for (EVVariableResource tgtVar2 : orderedVar) {
                if (tgtVar2.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT && !tgtVar2.getAspectInfo().isCovered(2, null)
                    && !tgtVar2.getAspectInfo().isCovered(3, null)) {
                  if (0 == aspectModel) {
                    if (tgtVar2.getAspectInfo().isCovered(7, null)
                        || tgtVar2.getAspectInfo().isCovered(5, null)) {
                      continue;
                    }
                    if (uncoveredDims != null) {
                      for (ElementDecl uncoveredDim : uncoveredDims) {
                        if (tgtVar2.getAspectInfo().isCovered(8, uncoveredDim)) {
                          continue candidates;
                        }
                      }
                    }
                  } else if (tgtVar2.getAspectInfo().isCovered(6, null)
                      || tgtVar2.getAspectInfo().isCovered(4, null)) {
                    continue;
                  }
                  Item cItem = XPath2Utils.variant2factItem(varMap.getValue(tgtVar2.getName()));
                  if (cItem != null) {
                    omittedSourceItem = cItem;
                    break;
                  }
                }
              }
            }

            if (omittedSourceItem != null) {
              Context sourceContext = omittedSourceItem.getContext();
              if (sourceContext == null) {
                // This plain continue sits directly in the main loop, so it skips the whole
                // binding.
                continue;
              }
              // dimsDiffer blocks the copy when the output would not reproduce the source
              // context's dimensions.
              boolean dimsDiffer = false;
              if (0 == aspectModel) {
                InputInstance iinInst;
                if (context.singleInstanceMode()) {
                  iinInst = context.getStdInputInstance();
                } else {
                  iinInst = context.getInputInstance(sourceContext.getOwnerInstance());
                }
                ContextInfo contextInfo = context.getContextInfo(sourceContext);
                ElementDecl[] visibleDims = contextInfo.getVisibleDimensions();
                // With different taxonomy sets and defaulted dimensions in the source context, the
                // copy is refused.
                if (iinInst.getTargetInstance().getTaxonomySet()
                    != outputInstance.getTaxonomySet()
                    && contextInfo.getDimensionsOfDefaults().length > 0) {
                  dimsDiffer = true;
                }
                // For the uncovered source, every visible dimension must be among the uncovered
                // ones. Example: three visible dimensions, of which two are uncovered, count 2
                // instead of 3, so the copy is refused.
                if (!dimsDiffer && sourceElement == null && visibleDims != null
                    && visibleDims.length > 0) {
                  int hasValueCount = 0;
                  if (uncoveredDims != null) {
                    for (ElementDecl dim0 : visibleDims) {
                      if (FLXWandUtils.isIncludedAsSameObject(dim0, uncoveredDims)) {
                        hasValueCount++;
                      }
                    }
                    if (visibleDims.length != hasValueCount) {
                      dimsDiffer = true;
                    }
                  }
                }
                if (!dimsDiffer && visibleDims != null && visibleDims.length > 0) {
                  ArrayList<QName> targetMembers = new ArrayList<QName>();
                  if (visibleDims != null) {
                    for (ElementDecl vd : visibleDims) {
                      targetMembers.add(new QName(vd.getNamespace(), vd.getName()));
                    }
                  }
                  QName[] visibleLists = targetMembers.toArray(new QName[0]);
                  DimensionLinkroleInfo[] dliArray = output.getDimPatterns(outConcept, visibleLists);
                  DomainMemberElement[] dmElementsInSeg = FLXWandUtils.getDimensionDomainMemberElementsInSegment(
                      iinInst.getDimensionalInstance().getDimensionalContext(sourceContext));
                  DomainMemberElement[] dmElementsInSce = FLXWandUtils.getDimensionDomainMemberElementsInScenario(
                      iinInst.getDimensionalInstance().getDimensionalContext(sourceContext));
                  // With no patterns returned, each visible dimension is checked against the
                  // container that outputSegmentOrScenario picks. Otherwise some pattern must
                  // match the source's segment and scenario dimensions in count and membership.
                  if (dliArray == null) {
                    // every visible dimension must already sit where the output would put it
                    dimScan:
                    for (int r = 0; r < visibleLists.length; r++) {
                      ElementDecl visibleDim = visibleDims[r];
                      DomainMemberElement[] located;
                      // An answer of 0 selects the segment and 1 the scenario. Any other answer
                      // skips the check for that dimension.
                      switch (output.outputSegmentOrScenario(outConcept, visibleLists[r])) {
                        case 0:
                          located = dmElementsInSeg;
                          break;
                        case 1:
                          located = dmElementsInSce;
                          break;
                        default:
                          continue dimScan;
                      }
                      boolean found = false;
                      for (DomainMemberElement member : located) {
                        if (FLXWandUtils.equalsElementDecl(visibleDim, member.getDimensionItemDecl())) {
                          found = true;
                          break;
                        }
                      }
                      if (!found) {
                        dimsDiffer = true;
                        break;
                      }
                    }
                  } else {
                    boolean hasDim = false;
                    patterns:
                    for (DimensionLinkroleInfo dims2 : dliArray) {
                      // Example: a source with one segment dimension and two scenario dimensions
                      // matches only a pattern listing exactly one and two, containing those same
                      // dimensions.
                      if (dims2.getDimensionItemsScenario().length == dmElementsInSce.length
                          && dims2.getDimensionItemsSegment().length == dmElementsInSeg.length) {
                        for (DomainMemberElement member : dmElementsInSeg) {
                          if (!dims2.hasDimInSegment(member.getDimensionItemDecl())) {
                            continue patterns;
                          }
                        }
                        for (DomainMemberElement member : dmElementsInSce) {
                          if (!dims2.hasDimInScenario(member.getDimensionItemDecl())) {
                            continue patterns;
                          }
                        }
                        hasDim = true;
                        break;
                      }
                    }
                    if (!hasDim) {
                      dimsDiffer = true;
                    }
                  }
                }
              }
              if (!dimsDiffer) {
                // A source context without a period or an identifier cannot be copied, and this
                // continue skips the binding.
                if (sourceContext.getPeriod() == null || sourceContext.getEntity().getIdentifier() == null) {
                  continue;
                }
                copySourceContext = sourceContext;
              }
            }
          }
        }

        Context sourceItemContext = null;
        // A source item context lacking a period or an identifier skips the binding, because the
        // output context would be built from it.
        if (sourceItem != null) {
          sourceItemContext = sourceItem.getContext();
          if (sourceItemContext == null || sourceItemContext.getPeriod() == null
              || sourceItemContext.getEntity().getIdentifier() == null) {
            continue;
          }
        }

        if (copySourceContext == null) {
          // The entity comes from a rule, from the source item's context, or, for the uncovered
          // source, from the first fact not covering it. Otherwise error 110, as in static
          // analysis.
          if (sourceItem == null && entityID == null) {
            if (sourceElement == null && FormulaConstants.UNCOVERED_QNAME.equals(fsource)) {
              Item savItem = getSAVItem(formula, fsource, varMap, orderedVar, 2, null,
                  reporter, formulaInfo);
              if (savItem == null) {
                continue;
              }
              Identifier sourceIde = savItem.getContext().getEntity().getIdentifier();
              if (sourceIde == null) {
                continue;
              }
              entityID = sourceIde;
            }
            if (entityID == null) {
              reporter.error(new FormulaLinkEvaluateException(110,
                  new Object[]{FormulaUtils.getResourceLocLabel(formula)}, new Object[]{formulaInfo}));
              continue;
            }
          }
          // The same three-way fallback for the period, with error 111.
          if (sourceItem == null && period == null) {
            if (sourceElement == null && FormulaConstants.UNCOVERED_QNAME.equals(fsource)) {
              Item savItem = getSAVItem(formula, fsource, varMap, orderedVar, 3, null,
                  reporter, formulaInfo);
              if (savItem == null) {
                continue;
              }
              Period sourcePeriod = savItem.getContext().getPeriod();
              if (sourcePeriod == null) {
                continue;
              }
              period = sourcePeriod;
            }
            if (period == null) {
              reporter.error(new FormulaLinkEvaluateException(111,
                  new Object[]{FormulaUtils.getResourceLocLabel(formula)}, new Object[]{formulaInfo}));
              continue;
            }
          }
          if (0 == aspectModel) {
            if (sourceItemContext != null) {
              InputInstance iinInst;
              if (context.singleInstanceMode()) {
                iinInst = context.getStdInputInstance();
              } else {
                iinInst = context.getInputInstance(sourceItemContext.getOwnerInstance());
              }
              DomainMemberElement[] dmElementsInSeg = FLXWandUtils.getDimensionDomainMemberElementsInSegment(
                  iinInst.getDimensionalInstance().getDimensionalContext(sourceItemContext));
              DomainMemberElement[] dmElementsInSce = FLXWandUtils.getDimensionDomainMemberElementsInScenario(
                  iinInst.getDimensionalInstance().getDimensionalContext(sourceItemContext));
              // Example: a source with no segment or scenario dimensions and no dimension rules
              // sets noDimensions, unless the source's taxonomy differs from the output's and has
              // defaulted dimensions.
              noDimensions = dmElementsInSeg.length + dmElementsInSce.length <= 0 && ruleDims.size() <= 0;
              ContextInfo contextInfo = context.getContextInfo(sourceItemContext);
              if (iinInst.getTargetInstance().getTaxonomySet() != outputInstance.getTaxonomySet()
                  && noDimensions) {
                contextInfo = context.getContextInfo(sourceItemContext);
                if (contextInfo.getDimensionsOfDefaults().length > 0) {
                  noDimensions = false;
                }
              }
              if (!noDimensions) {
                // copy the source dimensions that no rule replaces
                QName[] ruled = ruleDims.toArray(new QName[ruleDims.size()]);
                QName[] unapplied = unappliedDims.toArray(new QName[unappliedDims.size()]);
                for (int k = 0; k < 2; k++) {
                  boolean inSegment = k == 0;
                  DomainMemberElement[] members = inSegment ? dmElementsInSeg : dmElementsInSce;
                  for (DomainMemberElement member : members) {
                    ElementDecl dimensionItemDecl = member.getDimensionItemDecl();
                    // A source dimension is copied when no rule names it, or when its rule was an
                    // omit rule.
                    if (!FLXWandUtils.isIncluded(dimensionItemDecl, ruled)
                        || FLXWandUtils.isIncluded(dimensionItemDecl, unapplied)) {
                      if (inSegment) {
                        segDims.add(dimensionItemDecl);
                      } else {
                        sceDims.add(dimensionItemDecl);
                      }
                      Element dimElement = member.getElement();
                      dimFragment.appendChild(dimFragment.getOwnerDocument().importNode(dimElement, true));
                    }
                  }
                }
                if (contextInfo != null) {
                  // Defaulted dimensions of the source are written with their default member under
                  // the same condition.
                  for (ElementDecl defaultDim : contextInfo.getDimensionsOfDefaults()) {
                    if (!FLXWandUtils.isIncluded(defaultDim, ruled)
                        || FLXWandUtils.isIncluded(defaultDim, unapplied)) {
                      ElementDecl explicitDefaultMember = contextInfo.getExplicitDefaultMember(defaultDim);
                      FLXWandUtils.setExplicitDimensionInfo(outputInstance, dimFragment,
                          new QName(defaultDim.getNamespace(), defaultDim.getName()),
                          explicitDefaultMember.getNamespace(),
                          explicitDefaultMember.getName());
                    }
                  }
                }
                // Without an OCC rule, the non-dimensional content of the source's segment and
                // scenario is carried over.
                if (segInst == null) {
                  ContextEntity ce = sourceItemContext.getEntity();
                  if (ce != null && ce.getSegment() != null) {
                    DocumentFragment segmentElements = ce.getSegment().getSegmentElements();
                    if (segmentElements != null) {
                      segInst = context.getDocument().createDocumentFragment();
                      importAppendElement(segInst, FLXWandUtils.getNonDimensionalElements(segmentElements));
                    }
                  }
                }
                if (sceInst == null && sourceItemContext.getScenario() != null) {
                  DocumentFragment scenarioElements = sourceItemContext.getScenario().getScenarioElements();
                  if (scenarioElements != null) {
                    sceInst = context.getDocument().createDocumentFragment();
                    importAppendElement(sceInst, FLXWandUtils.getNonDimensionalElements(scenarioElements));
                  }
                }
              }
            } else if (FormulaConstants.UNCOVERED_QNAME.equals(fsource)) {
              // gather uncovered dimensions from all bound facts
              Map<QName, DomainMemberElement> segDimMap = null;
              Map<QName, DomainMemberElement> sceDimMap = null;
              Map<ElementDecl, ElementDecl> defaultDimMap = null;
              DimensionalInstance dimInst = null;
              if (context.singleInstanceMode()) {
                dimInst = context.getStdInputInstance().getDimensionalInstance();
              }
              // Facts are visited in the ordered-variable order. The first variable supplying a
              // dimension wins, and LinkedHashMap keeps first-seen order.
              for (EVVariableResource tgtVar2 : orderedVar) {
                if (tgtVar2.getVariableType() == EVVariableResource.VARIABLE_TYPE_FACT) {
                  Variant variableValue;
                  try {
                    variableValue = FormulaUtils.getVariableValue(tgtVar2.getName(), formula, varMap);
                  } catch (FormulaLinkEvaluateException e) {
                    reporter.error(e);
                    continue mainLoop;
                  }
                  Item[] items = XPath2Utils.variant2factItems(variableValue);
                  Item cItem = items.length > 0 ? items[0] : null;
                  if (cItem != null) {
                    DimensionalInstance itemDimInst = dimInst;
                    if (itemDimInst == null) {
                      InputInstance iinInst;
                      if (context.singleInstanceMode()) {
                        iinInst = context.getStdInputInstance();
                      } else {
                        iinInst = context.getInputInstance(cItem.getOwnerInstance());
                      }
                      itemDimInst = iinInst.getDimensionalInstance();
                    }
                    AspectInfo aspectInfo = tgtVar2.getAspectInfo();
                    for (int k = 0; k < 2; k++) {
                      boolean inSegment = k == 0;
                      DomainMemberElement[] members = inSegment
                          ? FLXWandUtils.getDimensionDomainMemberElementsInSegment(itemDimInst.getDimensionalContext(cItem.getContext()))
                          : FLXWandUtils.getDimensionDomainMemberElementsInScenario(itemDimInst.getDimensionalContext(cItem.getContext()));
                      if (members != null) {
                        Map<QName, DomainMemberElement> dimMap;
                        if (inSegment) {
                          if (segDimMap == null) {
                            segDimMap = new LinkedHashMap<QName, DomainMemberElement>();
                          }
                          dimMap = segDimMap;
                        } else {
                          if (sceDimMap == null) {
                            sceDimMap = new LinkedHashMap<QName, DomainMemberElement>();
                          }
                          dimMap = sceDimMap;
                        }
                        for (DomainMemberElement member : members) {
                          ElementDecl dimensionItemDecl = member.getDimensionItemDecl();
                          QName dimName = new QName(dimensionItemDecl.getNamespace(),
                              dimensionItemDecl.getName());
                          // Dimensions filtered by this variable are left out, as are dimensions
                          // already taken from an earlier variable.
                          if (!aspectInfo.isCovered(8, dimName) && !dimMap.containsKey(dimName)) {
                            dimMap.put(dimName, member);
                          }
                        }
                      }
                    }
                    ContextInfo contextInfo = context.getContextInfo(cItem.getContext());
                    for (ElementDecl defaultDim : contextInfo.getDimensionsOfDefaults()) {
                      if (!aspectInfo.isCovered(8, defaultDim)) {
                        if (defaultDimMap == null) {
                          defaultDimMap = new LinkedHashMap<ElementDecl, ElementDecl>();
                        }
                        if (!defaultDimMap.containsKey(defaultDim)) {
                          defaultDimMap.put(defaultDim, contextInfo.getExplicitDefaultMember(defaultDim));
                        }
                      }
                    }
                  }
                }
              }
              if (segDimMap != null) {
                // applyDefaultOccDimAspectValues skips dimensions that have rules, and replaces or
                // appends the others.
                applyDefaultOccDimAspectValues(outputInstance, dimFragment, segDims, ruleDims, segDimMap);
              }
              if (sceDimMap != null) {
                applyDefaultOccDimAspectValues(outputInstance, dimFragment, sceDims, ruleDims, sceDimMap);
              }
              if (defaultDimMap != null) {
                for (Map.Entry<ElementDecl, ElementDecl> entry : defaultDimMap.entrySet()) {
                  ElementDecl key = entry.getKey();
                  ElementDecl value = entry.getValue();
                  FLXWandUtils.setExplicitDimensionInfo(outputInstance, dimFragment,
                      new QName(key.getNamespace(), key.getName()), value.getNamespace(),
                      value.getName());
                }
              }
              Element[] segElements = null;
              Element[] sceElements = null;
              // Here 5 is handled as the segment and 7 as the scenario. Each container is filled
              // only when no rule or earlier step already produced it.
              for (int aspectID : nonXDTAspectIDs) {
                boolean isSegment = aspectID == 5;
                if ((!isSegment || segInst == null) && (isSegment || sceInst == null)) {
                  Item savItem = getSAVItemWithoutUndefinedSAVError(formula,
                      FormulaConstants.UNCOVERED_QNAME, varMap, orderedVar, aspectID, null,
                      reporter, formulaInfo);
                  if (savItem != null) {
                    Context savContext = savItem.getContext();
                    if (savContext == null) {
                      continue mainLoop;
                    }
                    if (isSegment) {
                      ContextEntity ce = savContext.getEntity();
                      if (ce != null && ce.getSegment() != null) {
                        segElements = FLXWandUtils.getNonDimensionalElements(ce.getSegment()
                            .getSegmentElements());
                      }
                    } else if (savContext.getScenario() != null) {
                      sceElements = FLXWandUtils.getNonDimensionalElements(savContext.getScenario()
                          .getScenarioElements());
                    }
                  }
                }
              }
              if (segElements != null) {
                if (segInst == null) {
                  segInst = context.getDocument().createDocumentFragment();
                }
                importAppendElement(segInst, segElements);
              }
              if (sceElements != null) {
                if (sceInst == null) {
                  sceInst = context.getDocument().createDocumentFragment();
                }
                importAppendElement(sceInst, sceElements);
              }
            }
          } else if (1 == aspectModel && sourceItemContext == null
              && FormulaConstants.UNCOVERED_QNAME.equals(fsource)) {
            // Under aspect model 1 the whole segment and scenario, dimensions included, are copied
            // from the first fact not covering them.
            for (int aspectID : completeAspectIDs) {
              boolean isSegment = aspectID == 4;
              if ((!isSegment || segInst == null) && (isSegment || sceInst == null)) {
                Item savItem = getSAVItemWithoutUndefinedSAVError(formula,
                    FormulaConstants.UNCOVERED_QNAME, varMap, orderedVar, aspectID, null,
                    reporter, formulaInfo);
                if (savItem != null) {
                  Context savContext = savItem.getContext();
                  if (savContext == null) {
                    continue mainLoop;
                  }
                  if (isSegment) {
                    ContextEntity ce = savContext.getEntity();
                    if (ce != null && ce.getSegment() != null) {
                      DocumentFragment segmentElements = ce.getSegment().getSegmentElements();
                      if (segmentElements != null) {
                        segInst = context.getDocument().createDocumentFragment();
                        segInst.appendChild(segInst.getOwnerDocument().importNode(segmentElements, true));
                      }
                    }
                  } else if (savContext.getScenario() != null) {
                    DocumentFragment scenarioElements = savContext.getScenario().getScenarioElements();
                    if (scenarioElements != null) {
                      sceInst = context.getDocument().createDocumentFragment();
                      sceInst.appendChild(sceInst.getOwnerDocument().importNode(scenarioElements, true));
                    }
                  }
                }
              }
            }
          }
        }

        Object itm1;
        if (outConcept.isNumericItemDecl()) {
          itm1 = outputInstance.createNumericItem(outConcept);
          // Without a unit rule, a numeric result takes the unit of a numeric source item.
          if (unit == null && sourceItem != null && sourceItem.getElementDecl().isNumericItemDecl()) {
            unit = ((NumericItem) sourceItem).getUnit();
            if (unit == null) {
              continue;
            }
          }
          // For the uncovered source, the first fact not covering the unit aspect supplies it.
          if (unit == null && sourceElement == null && FormulaConstants.UNCOVERED_QNAME.equals(fsource)) {
            Item sit = getSAVItem(formula, fsource, varMap, orderedVar, 9, null, reporter, formulaInfo);
            if (sit == null) {
              continue;
            }
            if (sit.getElementDecl().isNumericItemDecl()) {
              unit = ((NumericItem) sit).getUnit();
              if (unit == null) {
                continue;
              }
            }
          }
          // A numeric result with no unit from any route is error 114.
          if (unit == null) {
            reporter.error(new FormulaLinkEvaluateException(114,
                new Object[]{FormulaUtils.getResourceLocLabel(formula)}, new Object[]{formulaInfo}));
            continue;
          }
        } else {
          // A unit for a non-numeric concept is reported, but the fact is still created. The unit
          // is not attached, because only numeric items take one below.
          if (unit != null) {
            String msg = MessageCreator.getMessage("FL_invalidResultUnit",
                new Object[]{outConcept.toString(), FormulaUtils.getResourceLocLabel(formula)});
            InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_UNIT_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR,
                new Object[] {msg}, new Object[]{outConcept, formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005,
                new Object[]{iE.getDescription()}, new Object[]{iE}));
          }
          itm1 = outputInstance.createNonNumericItem(outConcept);
        }

        // Hands the collected dimension elements, their known placements, the omitted dimensions
        // and the source variable's filtered dimensions to the output, together with the
        // containers to fill.
        if (copySourceContext == null && 0 == aspectModel && !noDimensions) {
          if (sceInst == null) {
            sceInst = context.getDocument().createDocumentFragment();
          }
          if (segInst == null) {
            segInst = context.getDocument().createDocumentFragment();
          }
          QName[] covered = null;
          if (sourceResource != null) {
            covered = sourceResource.getAspectInfo().getFilteredDimensionItemDecls();
          }
          output.setDimensionInfo(dimFragment, segDims, sceDims, unappliedDims, segInst, sceInst,
              ((Item) itm1).getElementDecl(), covered);
        }

        String numVal_Precision = null;
        String numVal_Decimals = null;
        FLAccuracy accuracy = formula.getAccuracy();
        // Without any accuracy, precision 0 is used. With an accuracy, only the first item of its
        // expression counts, and an empty result is reported with code 1005.
        if (accuracy == null) {
          numVal_Precision = "0";
        } else if (decimalXPathExpr != null) {
          try {
            com.belnonex.xml.xpath2.dm.Item resObj = FLResourceBase.evalExpr(formula, decimalXPathExpr,
                stdinputNode, context).next();
            if (resObj != null) {
              numVal_Decimals = resObj.getStringValue();
            }
          } catch (XPathException e2) {
            reporter.error(FormulaUtils.createXPathErrorInFLResource(e2, formula, accuracy.getValue(), null, context));
            continue;
          }
          if (numVal_Decimals == null) {
            String msg = MessageCreator.getMessage("FL_InvalidDecimal",
                new Object[]{"(empty sequence)", FormulaUtils.getResourceLocLabel(formula)});
            InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_INVALID_DECIMALS_ERROR,
                new Object[] {msg}, new Object[]{formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005,
                new Object[]{iE.getDescription()}, new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            continue;
          }
        } else if (precisionXPathExpr != null) {
          try {
            com.belnonex.xml.xpath2.dm.Item resObj = FLResourceBase.evalExpr(formula, precisionXPathExpr,
                stdinputNode, context).next();
            if (resObj != null) {
              numVal_Precision = resObj.getStringValue();
            }
          } catch (XPathException e2) {
            reporter.error(FormulaUtils.createXPathErrorInFLResource(e2, formula, accuracy.getValue(), null, context));
            continue;
          }
          if (numVal_Precision == null) {
            String msg = MessageCreator.getMessage("FL_InvalidPrecision",
                new Object[]{"(empty sequence)", FormulaUtils.getResourceLocLabel(formula)});
            InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_INVALID_PRECISION_ERROR,
                new Object[] {msg}, new Object[]{formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005,
                new Object[]{iE.getDescription()}, new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            continue;
          }
        }

        // Four cases: copy a whole input context, build one from rule values only, build one from
        // the source item's context plus rule values, or use the source item's context, copying it
        // when it belongs to another instance.
        Context outCxt = sourceItemContext;
        Context registeredCxt = null;
        try {
          if (copySourceContext != null) {
            // Repeated bindings with the same input context share one output context through
            // inputObjMap.
            registeredCxt = (Context) inputObjMap.get(copySourceContext);
            if (registeredCxt == null) {
              Context copiedCxt = FLXWandUtils.createCopiedContextWithSameId(outputInstance, copySourceContext,
                  ctxIdCnt);
              if (sig2ConMapper != null) {
                sig2ConMapper.setSEqualContext(copiedCxt, conHolder);
                registeredCxt = conHolder.getRegisteredContext();
              } else {
                registeredCxt = FLXWandUtils.getSEqualContext(outputInstance, copiedCxt);
              }
              if (registeredCxt == null) {
                outputInstance.addContext(copiedCxt);
                if (sig2ConMapper != null) {
                  sig2ConMapper.addSEqualContext(conHolder.getBaseSignature(), conHolder.getBaseContext());
                }
                registeredCxt = copiedCxt;
                if (output2input != null) {
                  output2input.put(copiedCxt, copySourceContext);
                }
              }
              inputObjMap.put(copySourceContext, registeredCxt);
            }
            outCxt = registeredCxt;
          } else if (sourceItemContext == null) {
            outCxt = createContext(outputInstance, null, ctxIdCnt, (Period) period, entityID, segInst,
                sceInst);
          } else if (period != null || entityID != null || segInst != null || sceInst != null) {
            outCxt = createContext(outputInstance, sourceItemContext, ctxIdCnt, (Period) period, entityID,
                segInst, sceInst);
            // If the rules produced a context s-equal to the source's, the source's id is kept
            // when it is free and the result is shared through inputObjMap.
            if (FLXWandUtils.s_equal(sourceItemContext, outCxt)) {
              registeredCxt = (Context) inputObjMap.get(sourceItemContext);
              if (registeredCxt == null) {
                Context newCxt = outCxt;
                String id = sourceItemContext.getId();
                if (!outputInstance.isIdUsed(id)) {
                  outCxt.setId(id);
                }
                if (sig2ConMapper != null) {
                  sig2ConMapper.setSEqualContext(newCxt, conHolder);
                  registeredCxt = conHolder.getRegisteredContext();
                } else {
                  registeredCxt = FLXWandUtils.getSEqualContext(outputInstance, newCxt);
                }
                if (registeredCxt == null) {
                  outputInstance.addContext(newCxt);
                  if (sig2ConMapper != null) {
                    sig2ConMapper.addSEqualContext(conHolder.getBaseSignature(),
                        conHolder.getBaseContext());
                  }
                  registeredCxt = newCxt;
                  if (output2input != null) {
                    output2input.put(newCxt, sourceItemContext);
                  }
                }
                inputObjMap.put(sourceItemContext, registeredCxt);
              }
              outCxt = registeredCxt;
            }
          } else if (sourceItemContext.getOwnerInstance() != outputInstance) {
            registeredCxt = (Context) inputObjMap.get(sourceItemContext);
            if (registeredCxt == null) {
              Context copiedCxt = FLXWandUtils.createCopiedContextWithSameId(outputInstance, sourceItemContext,
                  ctxIdCnt);
              if (sig2ConMapper != null) {
                sig2ConMapper.setSEqualContext(copiedCxt, conHolder);
                registeredCxt = conHolder.getRegisteredContext();
              } else {
                registeredCxt = FLXWandUtils.getSEqualContext(outputInstance, copiedCxt);
              }
              if (registeredCxt == null) {
                outputInstance.addContext(copiedCxt);
                if (sig2ConMapper != null) {
                  sig2ConMapper.addSEqualContext(conHolder.getBaseSignature(), conHolder.getBaseContext());
                }
                registeredCxt = copiedCxt;
                if (output2input != null) {
                  output2input.put(copiedCxt, sourceItemContext);
                }
              }
              inputObjMap.put(sourceItemContext, registeredCxt);
            }
            outCxt = registeredCxt;
          }
        } catch (XBRLDataException ce) {
          String msg = MessageCreator.getMessage("FL_invalidResultOcc",
              new Object[]{((Item) itm1).getElementDecl().toString(), ce.getMessage(),
                  FormulaUtils.getResourceLocLabel(formula)});
          InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_INVALID_OUTPUT_SEGMENT_SCENARIO_ERROR, new Object[]{msg},
              new Object[]{((Item) itm1).getElementDecl(), formulaInfo}, ce);
          reporter.error(new FormulaLinkEvaluateException(1005, new Object[]{iE.getDescription()},
              new Object[]{iE}));
          if (formula2output != null) {
            formula2output.setDerivedItem(null, varMap);
          }
          continue;
        }

        // reuse an equal context already in the output, otherwise register this one
        if (registeredCxt == null) {
          if (sig2ConMapper != null) {
            sig2ConMapper.setSEqualContext(outCxt, conHolder);
            registeredCxt = conHolder.getRegisteredContext();
          } else {
            registeredCxt = FLXWandUtils.getSEqualContext(outputInstance, outCxt);
          }
        }
        if (registeredCxt != null) {
          outCxt = registeredCxt;
        } else {
          outputInstance.addContext(outCxt);
          if (sig2ConMapper != null) {
            sig2ConMapper.addSEqualContext(conHolder.getBaseSignature(), conHolder.getBaseContext());
          }
        }

        if (itm1 instanceof NumericItem && unit != null) {
          ElementDecl itemDecl = ((Item) itm1).getElementDecl();
          UnitImpl unitImpl = (UnitImpl) unit;
          String msg = null;
          // Monetary concepts need a currency unit and shares concepts a shares unit. The shares
          // check runs last, so its message wins if both apply.
          if (itemDecl.isMonetaryItemDecl() && !unitImpl.isCurrency()) {
            msg = MessageCreator.getMessage("FL_invalidResultUnitAsMonetary",
                new Object[]{outConcept.toString(), FormulaUtils.getResourceLocLabel(formula)});
          }
          if (itemDecl.isSharesItemDecl() && !unitImpl.isShares()) {
            msg = MessageCreator.getMessage("FL_invalidResultUnitAsShare",
                new Object[]{outConcept.toString(), FormulaUtils.getResourceLocLabel(formula)});
          }
          if (msg != null) {
            InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_UNIT_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR, new Object[]{msg},
                new Object[]{outConcept, formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005, new Object[]{iE.getDescription()},
                new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            continue;
          }
          // A Divide needs measures on both sides. A Divide built from denominators only fails
          // here.
          if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
            Divide divide = (Divide) unit;
            MeasureList numeMeas = divide.getNumeratorMeasures();
            MeasureList deneMeas = divide.getDenominatorMeasures();
            if (numeMeas.size() == 0 || deneMeas.size() == 0) {
              msg = MessageCreator.getMessage("FL_invalidUnitValue",
                  new Object[]{FormulaUtils.getResourceLocLabel(formula)});
            }
          }
          if (msg != null) {
            InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_UNIT_ASPECT_INVALID_VALUE_ERROR, new Object[]{msg},
                new Object[]{formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005, new Object[]{iE.getDescription()},
                new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            continue;
          }

          Unit unit2 = null;
          // Units owned by other instances are copied once per input unit through inputObjMap, and
          // merged with an s-equal output unit when one exists.
          if (unit.getOwnerInstance() != outputInstance) {
            unit2 = (Unit) inputObjMap.get(unit);
            if (unit2 == null) {
              Unit copyUnit = FLXWandUtils.createCopiedUnit(outputInstance, unit, unitIdCnt);
              unit2 = FLXWandUtils.getSEqualUnit(outputInstance, copyUnit);
              if (unit2 == null) {
                outputInstance.addUnit(copyUnit);
                FLXWandUtils.addUnitNamespaceDeclaration(outputInstance, copyUnit);
                unit2 = copyUnit;
              }
              inputObjMap.put(unit, unit2);
            }
            unit = unit2;
          }
          // A unit created for this binding is matched against the existing output units. When
          // none matches, it is added with a free id.
          if (unit2 == null) {
            unit2 = FLXWandUtils.getSEqualUnit(outputInstance, unit);
          }
          if (unit2 != null) {
            unit = unit2;
          } else {
            String id = unit.getId();
            // A missing id, or one already taken in the output, is replaced by a fresh one.
            if (id == null) {
              id = FLXWandUtils.createNonConflictId(outputInstance, unitIdCnt, null);
            } else if (outputInstance.getUnitById(id) != null) {
              id = FLXWandUtils.createNonConflictId(outputInstance, unitIdCnt, null);
            }
            unit.setId(id);
            outputInstance.addUnit(unit);
            FLXWandUtils.addUnitNamespaceDeclaration(outputInstance, unit);
          }

          NumericItem nit = (NumericItem) itm1;
          nit.setUnit(unit);
          // Decimals take precedence. Precision, including the default 0, is set only when no
          // decimals value was computed.
          if (numVal_Decimals != null) {
            try {
              nit.setDecimals(numVal_Decimals);
            } catch (XBRLIllegalArgumentException iae) {
              String msg2 = MessageCreator.getMessage("FL_InvalidDecimal",
                  new Object[]{numVal_Decimals, FormulaUtils.getResourceLocLabel(formula)});
              InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_INVALID_DECIMALS_ERROR, new Object[] {msg2},
                  new Object[]{formulaInfo}, iae);
              reporter.error(new FormulaLinkEvaluateException(1005,
                  new Object[]{iE.getDescription()}, new Object[]{iE}));
              if (formula2output != null) {
                formula2output.setDerivedItem(null, varMap);
              }
              continue;
            }
          } else if (numVal_Precision != null) {
            try {
              nit.setPrecision(numVal_Precision);
            } catch (XBRLIllegalArgumentException iae) {
              String msg2 = MessageCreator.getMessage("FL_InvalidPrecision",
                  new Object[]{numVal_Precision, FormulaUtils.getResourceLocLabel(formula)});
              InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_INVALID_PRECISION_ERROR, new Object[] {msg2},
                  new Object[]{formulaInfo}, iae);
              reporter.error(new FormulaLinkEvaluateException(1005,
                  new Object[]{iE.getDescription()}, new Object[]{iE}));
              if (formula2output != null) {
                formula2output.setDerivedItem(null, varMap);
              }
              continue;
            }
          }
        }

        String ItemV = null;
        if (factValue != null) {
          if (outConcept.isNumericItemDecl()) {
            // A node value is replaced by its typed value when that is a single item, so numeric
            // concepts receive an atomic value.
            if (((com.belnonex.xml.xpath2.dm.Item) factValue).isNode()) {
              ItemIterator nodeValues = ((Node) factValue).getTypedValue();
              if (nodeValues != null) {
                com.belnonex.xml.xpath2.dm.Item nodeTypedValue = nodeValues.next();
                if (nodeTypedValue != null && null == nodeValues.next()) {
                  factValue = nodeTypedValue;
                }
              }
            }
            AtomicDecimalValue data2 = null;
            // Double and float values are converted to decimals before their string value is
            // taken.
            if (factValue instanceof AtomicDoubleValue) {
              data2 = XPath2Utils.atomicDoubleToDecimal((AtomicDoubleValue) factValue);
            } else if (factValue instanceof AtomicFloatValue) {
              data2 = XPath2Utils.atomicFloatToDecimal((AtomicFloatValue) factValue);
            }
            if (data2 != null) {
              factValue = data2;
            }
          }
          ItemV = ((com.belnonex.xml.xpath2.dm.Item) factValue).getStringValue();
        }

        // An empty string is treated like no value and leads to the nil branch.
        if (ItemV != null && ItemV.length() != 0) {
          try {
            ((Item) itm1).setSpecifiedValue(ItemV);
          } catch (XBRLDataException de) {
            String msg = MessageCreator.getMessage("FL_invalidResultValue",
                new Object[]{((Item) itm1).getElementDecl().toString(), ItemV, de.getMessage(),
                    FormulaUtils.getResourceLocLabel(formula)});
            InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_VALUE_CONFLICTING_OUTPUT_CONCEPT_ERROR, new Object[] { msg },
                new Object[]{((Item) itm1).getElementDecl(), formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005, new Object[]{iE.getDescription()},
                new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            // The failed value is still reported to the result handler with a null fact. A handler
            // exception carrying FJE_EXCEPTION_IN_RESULT_HANDLER stops the whole formula; other
            // exceptions are reported.
            try {
              reportDerivedFact(formula, null, varMap, updatedGlobalVar, output, context);
              continue;
            } catch (FormulaLinkEvaluateException ffe) {
              if (ffe.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_RESULT_HANDLER) {
                throw ffe;
              }
              reporter.error(ffe);
              continue;
            }
          }
          if (itm1 instanceof NumericItem) {
            // Example: value 12.345 with decimals 2 has three fraction digits against 2, so the
            // value is replaced by the rounded one. A value without a decimal point, or with
            // precision set instead, is left as it is.
            int point = ItemV.indexOf('.');
            NumericItem nit = (NumericItem) itm1;
            String dec = nit.getDecimals();
            if (point != -1 && dec != null) {
              int mDec = 0;
              if (!"INF".equals(dec)) {
                mDec = Integer.parseInt(dec);
              }
              // round when the value has more fraction digits than decimals allows
              if (ItemV.substring(point + 1).length() > mDec) {
                nit.setValue(FLXWandUtils.getRoundedValue(nit));
              }
            }
          }
        } else {
          // Without a value the fact becomes nil, which only nillable concepts allow. Precision
          // and decimals are cleared, since XBRL 2.1 forbids them on nil numeric items.
          if (!((Item) itm1).getElementDecl().isNillable()) {
            String msg = MessageCreator.getMessage("FL_invalidResultValueNilable",
                new Object[]{((Item) itm1).getElementDecl().toString(),
                    FormulaUtils.getResourceLocLabel(formula)});
            InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_VALUE_CONFLICTING_OUTPUT_CONCEPT_ERROR, new Object[] {msg},
                new Object[]{((Item) itm1).getElementDecl(), formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005, new Object[]{iE.getDescription()},
                new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            continue;
          }
          if (((Item) itm1).getElementDecl().isNumericItemDecl()) {
            ((NumericItem) itm1).setPrecision(null);
            ((NumericItem) itm1).setDecimals(null);
          }
          ((Item) itm1).setNil(true);
        }

        String dateRule = ((Item) itm1).getElementDecl().getPeriodType();
        short periodType = outCxt.getPeriod().getPeriodType();
        // A duration concept accepts duration or forever periods, an instant concept only
        // instants. Example: a duration concept with an instant context is reported and the
        // binding is skipped.
        boolean periodCheckOK = "duration".equals(dateRule) && (periodType == Period.PERIOD_TYPE_DURATION || periodType == Period.PERIOD_TYPE_FOREVER)
            || "instant".equals(dateRule) && periodType == Period.PERIOD_TYPE_INSTANT;
        if (!periodCheckOK) {
          String actualType = "duration";
          if ("duration".equals(dateRule)) {
            actualType = "instant";
          }
          String msg = MessageCreator.getMessage("FL_invalidResultPeriod",
              new Object [] {((Item) itm1).getElementDecl().toString(), actualType, dateRule,
                  FormulaUtils.getResourceLocLabel(formula)});
          InvalidFormulaException iE = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_PERIOD_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR, new Object[] {msg},
              new Object[]{((Item) itm1).getElementDecl(), formulaInfo});
          reporter.error(new FormulaLinkEvaluateException(1005, new Object[] { iE.getDescription() },
              new Object[]{iE}));
          if (formula2output != null) {
            formula2output.setDerivedItem(null, varMap);
          }
          continue;
        }

        ((Item) itm1).setContext(outCxt);
        // The fact is added only after every check has passed, so skipped bindings leave no item
        // behind.
        outputRoot.addChild((InstanceElement) itm1);
        FLXWandUtils.addItemNamespaceDeclaration(outputInstance, (UserElement) itm1);
        if (formula2output != null) {
          formula2output.setDerivedItem((Item) itm1, varMap);
        }

        try {
          // Handler exceptions carrying the result-handler code end the whole formula. Others are
          // reported and evaluation continues.
          reportDerivedFact(formula, (UserElement) itm1, varMap, updatedGlobalVar, output, context);
        } catch (FormulaLinkEvaluateException ffe) {
          if (ffe.getCode() == FormulaLinkException.FJE_EXCEPTION_IN_RESULT_HANDLER) {
            throw ffe;
          }
          reporter.error(ffe);
        }

        // discardOutputFacts removes the fact again after reporting, together with its unit and
        // context, so only the handler sees it.
        if (context.getProperties().discardOutputFacts()) {
          outputInstance.removeChild((InstanceElement) itm1);
          if (unit != null) {
            outputInstance.removeUnit(unit);
          }
          if (outCxt != null) {
            outputInstance.removeContext(outCxt);
          }
          Object unitKey = null;
          Object cxtKey = null;
          // Finds input keys that map to the removed unit or context, so that later bindings do
          // not reuse the removed objects.
          for (Map.Entry entry : (Set<Map.Entry>) inputObjMap.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (unit == value) {
              unitKey = key;
              continue;
            }
            if (outCxt == value) {
              cxtKey = key;
            }
          }
          if (unitKey != null) {
            inputObjMap.remove(unitKey);
          }
          if (cxtKey != null) {
            inputObjMap.remove(cxtKey);
          }
        }
      }
    } catch (XPathException e) {
      // Exceptions escaping the loop end the formula. The partly filled instance is still
      // returned.
      reporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, null, null, null));
      return outputInstance;
    } catch (FormulaLinkEvaluateException ee) {
      reporter.error(ee);
      return outputInstance;
    } finally {
      // Restores the caller's evaluator and overrides, disables the XFF context and closes the
      // result report, whatever happened above.
      context.setCurrentVariableSetEvaluator(oldVariableSetEvaluator);
      context.overrideVariableSet(oldVarMap);
      context.getXFFContext().enable(null);
      context.getResultReporter().endFormula(formulaInfo);
    }

    return outputInstance;
  }

    /**
     * Determines the result concept. It uses the first concept rule of the formula, resolved from
     * its QName or expression, or from its nearest source fact when it has neither. Without a
     * concept rule it uses the formula's source fact, and for the uncovered source the first
     * uncovered fact. The declaration is taken from that fact when its instance shares the
     * output's taxonomy set, otherwise by lookup in the output taxonomy. Failures are reported and
     * return null.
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
        // Every failure in this method is reported here and answered with null, so the caller
        // needs no error handling of its own.
        ErrorReporter errorReporter = context.getErrorReporter();
        //get a concept value
        for (i=0,len=conceptRuleLists.size(); i<len; i++) {
            aspectRuleSet = conceptRuleLists.get(i);
            aspectList = aspectRuleSet.getAspectList();
            for (j=0,size=aspectList.size(); j<size; j++) {
                aspect = aspectList.get(j);
                if (FLAspect.ASPECT_RULE_TYPE_CONCEPT == aspect.getAspectRuleType()) {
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
                try {
                    //qnameExp for reporting error
                    qnameExp = (FLQNameExpression)aspectRuleMap.get(aspect)[1];
                    expression = qnameExp.getExpression();
                    try {
                        // The expression must yield exactly one QName. Zero or several are
                        // reported.
                        QName[] qnames = FLResourceBase.resolveQNamesExpr(variableSet, qNameExpr, node, context);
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
            // derivedFact is the formula's source fact as passed by evaluate, including non-item
            // facts.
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

        // Error 109 matches the static check for a missing concept.
        if (mainConcept == null) {

            //error message - The concept value of the result fact can not be obtained.
            errorReporter.error(new FormulaLinkEvaluateException(109,
                    new Object[] { FormulaUtils.getResourceLocLabel(variableSet) },
                    new Object[] { resInfo }));
            return null;
        }
        return mainConcept;
    }
//end calcResultConcept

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
        // Builds a formula or tuple FormulaContext holding the binding and the global parameters.
        // It then passes the fact, that context and the first instance resource of the output to
        // the handler. A null derivedFact is passed through when the value could not be set.
        ResourceInformationImpl resInfoImpl;
        FormulaContext formulaCtx;
        FormulaContextImpl formulaCtxImpl;
        InstanceResource[] instanceResources;
        InstanceResourceInformation instanceResource = null;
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
        // The cast requires variableMap to be a VariableSetContext.
        formulaCtxImpl.setEvaluationContext((VariableSetContext) variableMap, guideMap, context);
        instanceResources = outputInstance.getInstanceResources();
        // Only the first instance resource is reported. With none, null is passed to the handler.
        if ((instanceResources != null) && (instanceResources.length > 0)) {
            FLInstance flInstance = instanceResources[0].getInstanceResource();
            instanceResource = (InstanceResourceInformation) context.getStaticContext().makeVariableResourceInfo(flInstance);
        }
        //call ResultReporter.result()
        context.getResultReporter().result(derivedFact, formulaCtx, instanceResource);
        return formulaCtxImpl;
    }

    /**
     * Creates a fresh context with a non-conflicting id. For each aspect left null, the value is
     * taken from sourceContext when one is given: the period and identifier are copied into the
     * target instance, while segment and scenario fragments are passed on as they are.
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
            if (scenarioDocFragment == null) {
                scenario = sourceContext.getScenario();
                if (scenario != null) {
                    scenarioDocFragment = scenario.getScenarioElements();
                }
            }
        }
        // setContext applies only what is non-null, so a null source context with null aspects
        // yields an empty context.
        setContext(instance, cx, period, identifier, segmentDocFragment, scenarioDocFragment);
        return cx;
    }

    /**
     * Applies only the non-null arguments. An empty segment or scenario fragment removes that
     * container, so an empty OCC rule yields a context without it. An entity is created on demand.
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
                    // With an empty segment and no identifier, no entity exists yet and none is
                    // created.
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
     * Appends a unit's measures: a Divide adds its numerators to nList and its denominators to
     * dList, a Multiply adds all its measures to nList. Callers swap the lists to invert a unit.
     * Duplicates are kept, and other unit types add nothing.
     */
    private static void addMeasure(Unit unit, ArrayList nList, ArrayList dList) {
        QName name;
        MeasureList measureList = null;
        Divide divide = null;
        Multiply multiply = null;
        Measure measure;
        if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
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
        if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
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
     * Accepts only items and reports an undefined source when none is found.
     */
    private static Item getSAVItem(FLFormula variableSet, QName qName,
            VariableMap variableMap, EVVariableResource[] variableResources,
            int aspectRuleType, QName member, ErrorReporter errorReporter,FormulaResourceInformation ref) throws FormulaLinkEvaluateException {
        return (Item)getSAVItemImpl(variableSet, qName, variableMap, variableResources, 
            aspectRuleType, member, true, true, errorReporter, ref);
    }

    /**
     * Same lookup, but a missing source fact is not reported.
     */
    private static Item getSAVItemWithoutUndefinedSAVError(FLFormula variableSet, QName qName,
            VariableMap variableMap, EVVariableResource[] variableResources,
            int aspectRuleType, QName member, ErrorReporter errorReporter,FormulaResourceInformation ref) throws FormulaLinkEvaluateException {
        return (Item)getSAVItemImpl(variableSet, qName, variableMap, variableResources, 
            aspectRuleType, member, false, true, errorReporter, ref);
    }

    /**
     * Accepts any fact, tuples included, and reports an undefined source. calcResultConcept uses
     * it to resolve concepts.
     */
    protected static UserElement getSAVFact(FLVariableSet variableSet, QName qName,
            VariableMap variableMap, EVVariableResource[] variableResources,
            int aspectRuleType, QName member, ErrorReporter errorReporter, ResourceInformation ref) throws FormulaLinkEvaluateException {
        return getSAVItemImpl(variableSet, qName, variableMap, variableResources,
            aspectRuleType, member, true, false, errorReporter, ref);
    }

    /**
     * Finds the fact that supplies a default aspect value. For the uncovered QName it takes the
     * first fact variable, in ordered-list order, that is bound to a fact and does not cover the
     * aspect; type -1 accepts any. For a named variable it runs the existence and sequence checks,
     * unless the name lives only in an enclosing scope, then converts the value. Check errors are
     * reported and return null without the undefined-source report.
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
                if (variableResources[j].getVariableType() != EVVariableResource.VARIABLE_TYPE_FACT) continue;
                // Example: when a period source is wanted, a first variable covering the period is
                // skipped, and a second one that does not cover it is used if it is bound to a
                // fact.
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
        // onlyItem drops non-item facts, which then count as undefined.
        if (onlyItem && usrElem != null && !(usrElem instanceof Item)) {
            usrElem = null;
        }
        if (usrElem == null && reportUndefinedError) {
            reportErrorUndefinedSAV(variableSet, aspectRuleType, member, errorReporter,ref);
        }
        return usrElem;
    }

    protected static void reportErrorUndefinedSAV(FLVariableSet variableSet,
            int aspectRuleType, QName member, ErrorReporter errorReporter,ResourceInformation ref) throws FormulaLinkEvaluateException {
        // Code 118, with the rule type and, for dimension rules, the dimension's namespace and
        // local name as arguments.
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
     * A child counts when it has its own measure or source. When concept is non-null, any child
     * counts. Example: one divideBy child with neither measure nor source and a null concept gives
     * false.
     */
    private static boolean hasChildUnitInfo(FLAspectUnit unit, QName concept) {
        FLUnitRuleList unitList = unit.getDivideByList();
        FLUnitRule unitRule;
        Object rsc;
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
     * True only under aspect model 0 when the fragment holds dimension elements. Under any other
     * model every fragment is accepted.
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

        // The prefix map lets getDimItemQName resolve the dimension QNames written in the
        // fragment.
        HashMap<String, String> hm = new HashMap<String, String>();
        FLXWandUtils.addPrefixMap(instance, hm);
        dimElems = FLXWandUtils.getDimensionElements(segmentOrScenario);
        for (int i=0; i<dimElems.length; i++) {
            QName qn = FLXWandUtils.getDimItemQName(dimElems[i], hm);
            if (qn != null) {
                dims.put(qn, dimElems[i]);
            }
        }
        for (Map.Entry<QName, DomainMemberElement> entry : dimDefaultMap.entrySet()) {
            dim = entry.getKey();
            // Dimensions produced by rules are left as they are.
            if (dimsInProduce != null && dimsInProduce.contains(dim)) {
                continue;
            }
            dme = entry.getValue();
            importedDimension = segmentOrScenario.getOwnerDocument().importNode(dme.getElement(), true);
            oldDimension = dims.get(dim);
            // Replacing in place keeps the existing order of dimensions, and new ones are appended
            // at the end.
            if (oldDimension != null) {
                segmentOrScenario.insertBefore(importedDimension, oldDimension);
                segmentOrScenario.removeChild(oldDimension);
            } else {
                segmentOrScenario.appendChild(importedDimension);
            }
            dimList.add(dme.getDimensionItemDecl());
        }
    }
    
    /**
     * Appends deep copies imported into the fragment's document. A null array is ignored.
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
        // A null namespace skips the lookup, so the concept is always reported as undefined.
        if (namespace != null) {
            elem = taxonomySet.getElementDecl(namespace, localPart);
        }
        if (elem == null)
        {
            String name = FLXWandUtils.qname2String(namespace, localPart);
            String msg = null;
            // The message key differs under validation, where the concept is looked up against the
            // input DTS.
            if (!underValidation) {
                msg = MessageCreator.getMessage("FL_UndefinedResultConcept", new Object[] { name, FormulaUtils.getResourceLocLabel(variableSet)});
            } else {
                msg = MessageCreator.getMessage("FL_UndefinedResultConceptInInputDTS", new Object[] { name, FormulaUtils.getResourceLocLabel(variableSet)});
            }
            InvalidFormulaException fe = new InvalidFormulaException(InvalidFormulaException.FJE_FORMULA_OUTPUT_CONCEPT_NOT_DEFINED_ERROR, new Object[] {msg},
                     new Object[] {namespace, localPart, resourceInfo});
            errorReporter.error(new FormulaLinkEvaluateException(
                        1005, new Object[] { fe.getDescription() }, new Object[] { fe }));
            return null;
        }
        return elem;
    }

}
