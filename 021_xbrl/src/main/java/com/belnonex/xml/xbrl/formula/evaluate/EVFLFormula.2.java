package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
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
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeNameSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.HashSet;
import java.util.Set;

public class EVFLFormula {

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

        // Created before the try block so that every check inside it can attach the resource
        // information to its exception.
        ResourceInformationImpl resInfo = context.makeResourceInfo(varSet);

        // exactly one of form and tuple holds a non-null value
        FLFormula form = null;
        FLTuple tuple = null;

        if (varSet instanceof FLFormula) {
            form = (FLFormula) varSet;
        } else {
            tuple = (FLTuple) varSet;
        }

        try {
            context.initializeWhereNeeded(varSet);
            VariableSetResourceInformation evVarSet =
                    context.getVariableSetResource(varSet);

            // basic variable validations, with the caller scope variables
            if (!evVarSet.staticInitialize(
                    context, reporter, callerWhereFormulas)) {
                // Returns false without reaching the catch blocks, so nothing further is reported
                // from this method for this failure.
                return false;
            }

            // combined set of global parameter names used by the formula/tuple
            Set usedGlobalVarNames = new HashSet();
            // The set is registered with the context while still empty. The names added below,
            // including those added through setGlobalParamNameFromCFI, go into this same object.
            context.setUsedGlobalVarNameSet(varSet, usedGlobalVarNames);

            usedGlobalVarNames.addAll(evVarSet.getReferedGlobalParaNames());

            boolean implicitFiltering = evVarSet.isImplicitFiltering();
            EVVariableResource[] orderedVarResList = evVarSet.getVariableOrderedList();
            int aspectModelType = evVarSet.getAspectModelType();

            // Runs after the referred global parameter names are in usedGlobalVarNames, because
            // that set is passed in for the dependency check.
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
            if (source != null) {
                if (FormulaConstants.UNCOVERED_QNAME.equals(source)) {
                    if (!implicitFiltering) {
                        String format = MessageCreator.getMessage(
                                "illegalUseOfUncoveredQName",
                                new Object[]{"formula source",
                                        FormulaUtils.getResourceLocLabel(varSet)});

                        // The uncovered QName as a formula source is rejected at load time (104)
                        // when implicit filtering is off.
                        throw new FormulaLinkLoadException(
                                104,
                                new Object[]{format},
                                new Object[]{null, null, null, resInfo});
                    }
                    source = FormulaConstants.UNCOVERED_QNAME;

                } else {
                    EVVariableResource sourceVar;
                    sourceVar = FormulaUtils.getVariableResource(source, orderedVarResList);
                    // Stays false unless the source is missing from both variable lists and is one
                    // of the caller scope's output variables. In that case the three source checks
                    // below are skipped entirely.
                    boolean sourceRfltsFound = false;
                    // in case of unknown source search the caller scope variables too
                    if (sourceVar == null && callerWhereFormulas != null) {
                        // A source not found among this variable set's own variables is then
                        // looked up in the caller scope.
                        sourceVar = callerWhereFormulas.getEVVariableResource(source);
                        if (sourceVar == null) {
                            // check output variables in the scope
                            sourceRfltsFound = callerWhereFormulas.containsOutputVariables(source);
                        }
                    }

                    if (!sourceRfltsFound) {
                        // This is checked before the "must be type 0" test, so a type 0 variable
                        // bound as a sequence reports the conflicting default aspect value (103)
                        // rather than a nonexistent source (116).
                        if (sourceVar != null && sourceVar.getVariableType() == 0 &&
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
                        if (sourceVar == null || sourceVar.getVariableType() != 0) {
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

            FLAspectConcept aspectConcept = null;
            FLAspectEntityIdentifier aspectEInfo = null;
            FLAspectPeriod aspectPeriod = null;
            FLAspectUnit aspectUnit = null;

            // true when the concept rule gives its name by an expression
            boolean sourceNamePartsExists = false;
            // Hold the first OCC rule seen for each container.
            FLAspectOcc segmentOcc = null, scenarioOcc = null;
            {
                FLAspectsList aspectsList =
                        (form != null) ? form.getAspectsList() : tuple.getAspectsList();
                // The loop walks every aspects group, then every rule inside it, in document
                // order. That order decides which duplicate rule is reported and which OCC rule is
                // kept.
                final int aspectsListSize = aspectsList.size();

                for (int ai = 0; ai < aspectsListSize; ++ai) {
                    FLAspects aspects = aspectsList.get(ai);

                    QName pSource = aspects.getSource();
                    FLAspectList aspectList = aspects.getAspectList();
                    final int aspectListSize = aspectList.size();
                    for (int al = 0; al < aspectListSize; ++al) {
                        FLAspect aspect = aspectList.get(al);
                        short typeAspect = aspect.getAspectRuleType();

                        // nearest source: rule, then aspects, then formula
                        QName ptrSource = aspect.getSource();
                        // The nearest source is taken from the innermost level that gives one. For
                        // example, a rule without a source inside an aspects group with source s1,
                        // under a formula source s0, resolves to s1. It resolves to s0 only when
                        // neither the rule nor the group gives one.
                        QName ptrSourcePriority =
                                (ptrSource != null) ? ptrSource : ((pSource != null) ? pSource : source);

                        // a tuple skips entity identifier, period, OCC, unit and dimension rules
                        if (tuple != null) {
                            // Cases 1 to 5 are the entity identifier, period, OCC, unit and
                            // dimension rules; "continue" moves on to the next rule in the inner
                            // loop. A tuple therefore still processes concept (0) and location (6)
                            // rules, and no duplicate error is raised for the rules it skips.
                            switch (typeAspect) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    continue;
                                default:
                                    break;
                            }
                        }

                        switch (typeAspect) {

                        case 0: // concept
                            // Each aspect except OCC may appear once across all aspects groups of
                            // the formula; a second rule raises conflict 102.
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
                            // From here on, the concept checks after the loop use the concept
                            // rule's nearest source instead of the formula source.
                            conceptNamePart = ptrSourcePriority;

                            checkNearestSourceStatically(varSet,
                                    1, null, implicitFiltering,
                                    ptrSourcePriority,
                                    orderedVarResList, resInfo, callerWhereFormulas);

                            QName conceptPart = null;
                            String localName = null;
                            FLQNameInfo qNameInfo = aspectConcept.getQNameInfo();
                            if (qNameInfo != null) {
                                // Info type 0 is a literal QName, which is looked up in the
                                // taxonomy. Any other type is an expression whose concept cannot
                                // be looked up here. That sets sourceNamePartsExists, which later
                                // turns off the numeric unit check and the period consistency
                                // check.
                                if (qNameInfo.getInfoType() == 0) {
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
                                // With no namespace the lookup is skipped, so
                                // conceptWhereElementRefered stays null and only the source
                                // concepts can feed the later checks. A declaration that is not
                                // found is stored as returned by getElementDecl.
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

                        case 1: // entity identifier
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
                            checkNearestSourceStatically(varSet,
                                    2,
                                    null, implicitFiltering, ptrSourcePriority,
                                    orderedVarResList, resInfo, callerWhereFormulas);
                            FLAspectEntityIdentifier aspectEI = (FLAspectEntityIdentifier) aspect;
                            String schemeName = aspectEI.getScheme();
                            String aspectValue = aspectEI.getValue();
                            // without scheme and value a source is required
                            if (schemeName == null || aspectValue == null) {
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

                        case 2: // period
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
                            checkNearestSourceStatically(varSet,
                                    3,
                                    null, implicitFiltering, ptrSourcePriority,
                                    orderedVarResList, resInfo, callerWhereFormulas);
                            FLPeriodRule fLPeriodRule = aspectPeriod.getPeriodRule();
                            // an incomplete period rule requires a source
                            if (fLPeriodRule == null) {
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
                                // Only duration (0) and instant (2) rules are checked for missing
                                // parts; every other period rule type passes without a source.
                                switch (fLPeriodRule.getPeriodRuleType()) {
                                    case 0: // duration
                                        FLPeriodRuleDuration fLPeriodDuration =
                                                (FLPeriodRuleDuration) fLPeriodRule;
                                        String fStart = fLPeriodDuration.getStart();
                                        String end = fLPeriodDuration.getEnd();
                                        // A duration that lacks either its start or its end needs
                                        // a nearest source to supply the missing part.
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
                                    case 2: // instant
                                        FLPeriodRuleInstant fLPeriodInstant =
                                                (FLPeriodRuleInstant) fLPeriodRule;
                                        String instantValue = fLPeriodInstant.getValue();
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
                                    default:
                                        break;
                                }
                            }
                            break;

                        case 3: // OCC
                            final FLAspectOcc aspectOcc = (FLAspectOcc) aspect;
                            final String occVal = aspectOcc.getOcc();
                            if (occVal == null) {
                                throw FormulaUtils.createSchemaErrorMessageWithNoArg(
                                        varSet, "FL_InvalidOccRuleOcc");
                            }

                            // Any OCC value other than "segment" is treated as a scenario rule;
                            // only a missing value is rejected above.
                            boolean segmentRule = "segment".equals(occVal);
                            // a further OCC rule for the same container is ignored
                            if (segmentRule && segmentOcc != null || !segmentRule && scenarioOcc != null) {
                                break;
                            }
                            if (segmentRule) {
                                segmentOcc = aspectOcc;
                            } else {
                                scenarioOcc = aspectOcc;
                            }

                            // Segment rules pass 4 and scenario rules pass 6. Under aspect model
                            // type 0 each is shifted by one, so segment becomes 5 and scenario
                            // becomes 7.
                            int typeSOStatic = segmentRule ? 4 : 6;
                            if (aspectModelType == 0) {
                                typeSOStatic = segmentRule ? 5 : 7;
                            }

                            checkNearestSourceStatically(varSet, typeSOStatic, null,
                                    implicitFiltering,
                                    ptrSourcePriority,
                                    orderedVarResList, resInfo, callerWhereFormulas);
                            break;

                        case 4: // unit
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
                            checkNearestSourceStatically(varSet,
                                    9,
                                    null, implicitFiltering, ptrSourcePriority,
                                    orderedVarResList,
                                    resInfo, callerWhereFormulas);
                            // Augmenting is on unless the attribute is present and false.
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
                            int ruleEndUnit = divideBys.size();
                            for (int i = 0; i < ruleEndUnit; i++) {
                                QName divPart = divideBys.get(i).getSource();
                                // A divideBy part without its own source falls back to the unit
                                // rule's nearest source; the multiplyBy loop below does the same.
                                divPart = (divPart != null) ? divPart : ptrSourcePriority;
                                checkNearestSourceStatically(varSet,
                                        9,
                                        null, implicitFiltering, divPart,
                                        orderedVarResList, resInfo, callerWhereFormulas);
                            }
                            // multiplyBy parts
                            FLUnitRuleList multiplyBys = aspectUnit.getMultiplyByList();
                            ruleEndUnit = multiplyBys.size();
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

                        case 5: // dimension
                            FLAspectDimension aspectDim = (FLAspectDimension) aspect;
                            // dimension rules need the dimensional aspect model
                            if (aspectModelType != 0) {
                                String aspectName = "typed dimension";
                                if (0 == aspectDim.getDimensionType()) {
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
                            if (dimQName == null) {
                                throw FormulaUtils.createSchemaErrorMessageWithNoArg(
                                        varSet, "FL_OccRuleHasNoDimQName");
                            }

                            boolean statEI = (0 == aspectDim.getDimensionType());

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
                            // A dimension rule with neither its own value rule nor a nearest
                            // source has nothing to take the value from. The error code is 126 for
                            // explicit and 125 for typed dimensions.
                            if (statEI) {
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

                                int messageTypeValue = statEI ? 126 : 125;

                                throw new FormulaLinkLoadException(
                                        messageTypeValue,
                                        new Object[]{zMessage},
                                        new Object[]{
                                                dimQName.getNamespaceURI(),
                                                dimQName.getLocalName(),
                                                resInfo});
                            }

                            checkNearestSourceStatically(varSet, 8,
                                    dimQName,
                                    implicitFiltering,
                                    ptrSourcePriority,
                                    orderedVarResList, resInfo, callerWhereFormulas
                            );
                            break;

                        case 6: // location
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

                // Runs after every aspect rule is seen, because a concept rule anywhere in any
                // aspects group satisfies it. A tuple passes or fails here and then returns before
                // the entity identifier and period checks, which it cannot meet since its entity
                // identifier and period rules are skipped in the loop. A tuple also never reaches
                // the unit and period consistency checks below.
                if (aspectConcept == null && source == null) {
                    throw new FormulaLinkLoadException(
                            109,
                            new Object[]{FormulaUtils.getResourceLocLabel(varSet)},
                            new Object[]{
                                    resInfo
                            });
                }

                if (tuple != null) {
                    return true;
                }

                // Formulas, unlike tuples, also need an entity identifier and a period, from
                // either a rule or the formula source.
                if (aspectEInfo == null && source == null) {
                    throw new FormulaLinkLoadException(
                            110,
                            new Object[]{FormulaUtils.getResourceLocLabel(varSet)},
                            new Object[]{resInfo});
                }

                if (aspectPeriod == null && source == null) {
                    throw new FormulaLinkLoadException(
                            111,
                            new Object[]{FormulaUtils.getResourceLocLabel(varSet)},
                            new Object[]{resInfo});
                }
            }

            // declarations of the concepts the source variable explicitly filters on
            ElementDecl[] sourceConceptDecls = null;
            // The uncovered QName names no variable, so there are no explicitly filtered concepts
            // to look up for it.
            if (conceptNamePart != null &&
                    !FormulaConstants.UNCOVERED_QNAME.equals(conceptNamePart)) {
                QName[] sourceConcepts = FormulaUtils.getExplicitSpecifiedConcept(
                        orderedVarResList, conceptNamePart, context);
                // Each entry lines up with sourceConcepts by index. An entry is null when the
                // concept has no namespace, and may also be null when no declaration is found, so
                // readers of this array check each entry.
                if (sourceConcepts != null && sourceConcepts.length > 0) {
                    sourceConceptDecls = new ElementDecl[sourceConcepts.length];
                    for (int i = 0, LENGTH = sourceConcepts.length; i < LENGTH; i++) {
                        String concNameURI = sourceConcepts[i].getNamespaceURI();
                        String localName = sourceConcepts[i].getLocalName();

                        if (concNameURI != null) {
                            ElementDecl refConcept2 = taxonomySet.getElementDecl(concNameURI, localName);
                            sourceConceptDecls[i] = refConcept2;
                        } else {
                            sourceConceptDecls[i] = null;
                        }
                    }
                }
            }

            // neither a unit rule nor a source: the concept must not be numeric
            boolean noUnitRule = (aspectUnit == null) && (source == null) && (!sourceNamePartsExists);
            // a unit rule: the concept must be numeric
            boolean hasUnitRule = (aspectUnit != null) && (!sourceNamePartsExists);

            if ((noUnitRule || hasUnitRule) && (conceptWhereElementRefered != null || sourceConceptDecls != null)) {
                ElementDecl nonNumericConcept = null;
                ElementDecl numericConcept = null;
                // The concept named by the concept rule takes precedence over the source
                // variable's concepts. In the loop the last numeric and the last non-numeric
                // declaration are kept, so both may be set at once and either check below can
                // fire.
                if (conceptWhereElementRefered != null) {
                    if (!conceptWhereElementRefered.isNumericItemDecl()) {
                        nonNumericConcept = conceptWhereElementRefered;
                    } else {
                        numericConcept = conceptWhereElementRefered;
                    }
                } else if (sourceConceptDecls != null) {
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

                // A numeric concept with neither a unit rule nor a source would have no unit, so
                // it fails here.
                if (noUnitRule && numericConcept != null) {
                    throw new FormulaLinkLoadException(
                            114,
                            new Object[]{
                                    FormulaUtils.getResourceLocLabel(varSet)},
                            new Object[]{
                                    resInfo
                            });
                }
                // A unit rule on a non-numeric concept conflicts and is thrown as an evaluate
                // exception, which the catch at the end converts to a load error.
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

                FLPeriodRule fLPeriodRule = aspectPeriod.getPeriodRule();
                // Without a child period rule there is no fixed period type to compare, so the
                // check is skipped.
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
                        // Stops at the first source concept whose period type disagrees with the
                        // rule; null entries, for undeclared concepts or ones without a namespace,
                        // are skipped.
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
                        // The first message argument is the period kind opposite to the concept's
                        // period type: a concept of type "duration" gives "instant", and any other
                        // type gives "duration".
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
            // Both exception kinds end here, so the method reports only the first failed check and
            // returns false instead of propagating it. Evaluate exceptions are wrapped into a load
            // exception before reporting, so the reporter always receives a
            // FormulaLinkLoadException, including for the unit and period conflicts thrown further
            // down.
            reporter.errorLD(new FormulaLinkLoadException(fe));
            return false;
        } catch (FormulaLinkLoadException fe) {
            reporter.errorLD(fe);
            return false;
        }

        return true;
    }

}
