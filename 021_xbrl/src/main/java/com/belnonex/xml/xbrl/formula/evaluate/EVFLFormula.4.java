package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionLinkroleInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.instance.OutputInstance;
import com.belnonex.xml.xbrl.formula.evaluate.utils.SignatureContextMapper;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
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
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.evaluate.ConsistencyFormulaOutput;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetContext;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetEvaluator;
import com.belnonex.xml.xbrl.variable.evaluate.VariableSetResourceInformation;
import com.belnonex.xml.xbrl.variable.evaluate.VariablesScopeContext;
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
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicFloatValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Evaluates a formula resource and writes its derived facts into an output instance.
 */
public class EVFLFormula {

  /**
   * Segment and scenario aspect codes for aspect model 0; 5 is the segment.
   */
  private static final int[] nonXDTAspectIDs = {7, 5};

  /**
   * Segment and scenario aspect codes for the other aspect model; 4 is the segment.
   */
  private static final int[] completeAspectIDs = {6, 4};

  /**
   * Expressions prepared once per formula by the static context and shared by every variable set.
   */
  public static class FLFormulaParsedInfo {

    protected ItemIteratorExpr formulaValueXPathExpr;

    protected ItemIteratorExpr decimalXPathExpr;

    protected ItemIteratorExpr precisionXPathExpr;

    /**
     * Per-aspect rule values. Entity identifier: [scheme expr, value expr]. Duration: [start expr,
     * end expr]. Instant and XPath segment, scenario or typed dimension: [expr]. Unit:
     * [denominator rules, numerator rules], each rule being [expr, QName, expr text]. Explicit
     * dimension: [member QName or expr, FLQNameExpression]. A null expression means the value
     * comes from the source fact.
     */
    protected Map<FLAspect, Object[]> aspectRuleMap;

    public ItemIteratorExpr getValueExpr() { return formulaValueXPathExpr;}

    public ItemIteratorExpr getDecimalExpr() { return decimalXPathExpr;}

    public ItemIteratorExpr getPrecisionExpr() { return precisionXPathExpr;}

    public Map<FLAspect, Object[]> getAspectRuleMap() { return aspectRuleMap;}
  }

  /**
   * Produces at most one fact per bound variable set in the output's target instance and returns
   * that instance. Errors in a variable set are reported and that set is skipped. XPath errors
   * outside a set, and code 1003 from result reporting, end the evaluation.
   */
  public static Instance evaluate(FLFormula formula, OutputInstance output,
                               FormulaEvalContext context,
                               ConsistencyFormulaOutput formula2output,
                               VariablesScopeContext scope)
      throws FormulaLinkEvaluateException
  {

    Instance outputInstance = output.getTargetInstance();

    FormulaStaticContext statCxt = context.getStaticContext();

    if (! statCxt.isValidStatically(formula)) {
      // A statically invalid formula is skipped before startFormula, so no start and end pair is
      // reported for it.
      String msg = MessageCreator.getMessage("skipFormulaByStaticError",
                                             new Object[]{
                                               FormulaUtils.getResourceLocLabel(formula)});
      context.getErrorReporter().message(msg);
      return outputInstance;
    }

    FormulaResourceInformationImpl formulaInfo = statCxt.makeFormulaResourceInfo(formula);

    ErrorReporter reporter = context.getErrorReporter();

    VariableSetEvaluator oldVariableSetEvaluator = context.getCurrentVariableSetEvaluator();
    VariableMap oldVarMap = context.getCurrentOverrideVariableSet();

    try {
      context.getResultReporter().startFormula(formulaInfo);

      // outer variable bindings must not be visible while the formula is evaluated
      context.overrideVariableSet(EmptyVariableMap.getInstance());
      Node stdinputNode = context.getStdInputInstance().getTargetInstanceRoot();

      Map inputObjMap = output.getInputObjMap();
      Map output2input = null;

      SignatureContextMapper sig2ConMapper = output.getSig2ConMapper();
      SignatureContextMapper.ContextHolder conHolder =
          new SignatureContextMapper.ContextHolder();

      // Output-to-input context mappings are only recorded when consistency output is requested.
      if (formula2output != null) {
        output2input = output.getResultToInputObjMap();
      }

      FLXWandUtils.IDCounter ctxIdCnt = new FLXWandUtils.IDCounter("context");
      FLXWandUtils.IDCounter unitIdCnt = new FLXWandUtils.IDCounter("unit");

      // Parsed expressions are only available after this initialisation.
      statCxt.initializeWhereNeeded(formula);

      FLFormulaParsedInfo formulaParsedInfo = (FLFormulaParsedInfo) statCxt.getParsedResourceInfo(formula).infos[0];
      Map aspectRuleMap = formulaParsedInfo.aspectRuleMap;
      ItemIteratorExpr valueXPathExpr = formulaParsedInfo.formulaValueXPathExpr;
      ItemIteratorExpr decimalXPathExpr = formulaParsedInfo.decimalXPathExpr;
      ItemIteratorExpr precisionXPathExpr = formulaParsedInfo.precisionXPathExpr;

      VariableMap updatedGlobalVar = EVFLFormulaLink.updateGlobalVar(statCxt.getUsedGlobalVarNameSet(formula), context);

      VariableSetResourceInformation varSetInfo = statCxt.getVariableSetResource(formula);
      VariableSetEvaluator varSetEvaluator = new VariableSetEvaluator(varSetInfo, scope);

      // When initialisation fails nothing is evaluated, but the finally block still restores
      // context state.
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

      mainLoop:
      while (varSetEvaluator.hasMoreBoundVariableSets()) {
        VariableMap varMap = varSetEvaluator.nextVariableMap(context);

        VariableSetContext evCxt = (VariableSetContext) varMap;

        // Enabled before the null check so the XFF context always follows the current set; the
        // finally block disables it.
        context.getXFFContext().enable(evCxt);

        if (varMap == null)
          continue;

        // Wrapping keeps variables of the enclosing scope resolvable alongside this set's
        // bindings.
        if (scope != null) {
          varMap = new VariablesScopeContext(scope, evCxt);
        }

        context.overrideVariableSet(varMap);

        ItemIterator result;
        try {
          result = FLResourceBase.evalExpr(formula, valueXPathExpr, stdinputNode, context);
        } catch (XPathException e) {
          reporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, formula.getValue(), null, context));
          continue;
        }

        Object factValue = result.next();
        // A second item means the value expression is not a singleton, so the set yields no fact.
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
        if (fsource != null && !FormulaConstants.UNCOVERED_QNAME.equals(fsource)) {
          EVVariableResource variable = varMap.getVariable(fsource);
          boolean inScope = false;
          if (variable == null && varMap instanceof VariablesScopeContext) {
            inScope = ((VariablesScopeContext) varMap).contains(fsource);
          }
          // A variable found only in the outer scope is accepted without a type check. Otherwise
          // only type 0 variables are read as facts.
          if (inScope || variable != null && variable.getVariableType() == 0) {
            Variant variableValue;
            try {
              variableValue = FormulaUtils.getVariableValue(fsource, formula, varMap);
            } catch (FormulaLinkEvaluateException e) {
              reporter.error(e);
              continue;
            }
            UserElement[] facts = XPath2Utils.variant2facts(variableValue);
            if (facts.length > 0) {
              sourceElement = facts[0];
              // Only element types 3 and 2 count as items. For others sourceItem stays null and no
              // context is inherited from them.
              if (sourceElement.getElementType() == 3 || sourceElement.getElementType() == 2) {
                sourceItem = (Item) sourceElement;
              }
              sourceResource = variable;
            }
          }
        }

        InstanceElement outputRoot = outputInstance;

        Identifier entityID = null;
        Object period = null;
        Unit unit = null;
        DocumentFragment segInst = null;
        DocumentFragment sceInst = null;

        FLAspectOcc segOcc = null;
        FLAspectOcc sceOcc = null;

        // dimensions named by dimension rules, and those whose rule leaves them out
        Set<QName> ruleDims = new LinkedHashSet<QName>();
        Set<QName> unappliedDims = new LinkedHashSet<QName>();

        DocumentFragment dimFragment = context.getDocument().createDocumentFragment();
        List<ElementDecl> segDims = new ArrayList<ElementDecl>();
        List<ElementDecl> sceDims = new ArrayList<ElementDecl>();

        FLAspectsList aspsList = formula.getAspectsList();
        ElementDecl outConcept = calcResultConcept(formula, formulaInfo, aspsList, aspectRuleMap,
            sourceElement, varMap, orderedVar, fsource, stdinputNode, outputInstance, context);
        if (outConcept == null)
          continue;

        String invalidConcept = null;
        if (outConcept.isTupleDecl())
          invalidConcept = "FL_ResultConceptIsTuple";
        else if (outConcept.isFractionItemDecl())
          invalidConcept = "FL_ResultConceptIsFractionItem";
        if (invalidConcept != null) {
          String msg = MessageCreator.getMessage(invalidConcept, new Object[] {
              outConcept.toString(),
              FormulaUtils.getResourceLocLabel(formula)});
          InvalidFormulaException iE = new InvalidFormulaException(1412,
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
            // The source of an aspect rule overrides the source of its aspects group, which
            // overrides the formula's source.
            QName tgtVar = fsource;
            if (aspectSource != null) {
              tgtVar = aspectSource;
            } else if (fassource != null) {
              tgtVar = fassource;
            }

            // Inside this switch, continue moves to the next aspect rule, and continue mainLoop
            // drops the whole variable set.
            aspectSwitch:
            switch (aspctType) {
              case 1: {
                // entity identifier
                boolean sameSource = false;
                Object[] eiValues = (Object[]) aspectRuleMap.get(fascp);
                ItemIteratorExpr schemeExpr = (ItemIteratorExpr) eiValues[0];
                ItemIteratorExpr valExpr = (ItemIteratorExpr) eiValues[1];
                String scheme = null;
                String iVal = null;
                if (schemeExpr == null || valExpr == null) {
                  Item savItem = getSAVItem(formula, tgtVar, varMap, orderedVar, 2, null, reporter, formulaInfo);
                  if (savItem == null) {
                    continue mainLoop;
                  }
                  Identifier sourceIde = savItem.getContext().getEntity().getIdentifier();
                  if (sourceIde == null) {
                    continue mainLoop;
                  }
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
                  // An empty result keeps the scheme already taken from the source fact. That
                  // happens only when the value expression is absent; with both expressions
                  // present it stays null and is reported below.
                  if (results.length == 1) {
                    scheme = results[0].getStringValue();
                  } else if (results.length > 1) {
                    String msg = MessageCreator.getMessage("XPath_MoreThanOneValue",
                        new Object[] {entCpt.getScheme(), FormulaUtils.getResourceLocLabel(formula)});
                    InvalidFormulaException ex = new InvalidFormulaException(1403,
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
                  if (results.length == 1) {
                    iVal = results[0].getStringValue();
                  } else if (results.length > 1) {
                    String msg = MessageCreator.getMessage("XPath_MoreThanOneValue",
                        new Object[] {entCpt.getValue(), FormulaUtils.getResourceLocLabel(formula)});
                    InvalidFormulaException ex = new InvalidFormulaException(1403,
                        new Object[] {msg}, new Object[]{formulaInfo});
                    reporter.error(new FormulaLinkEvaluateException(
                        1005, new Object[] {ex.getDescription()}, new Object[]{ex}));
                    continue mainLoop;
                  }
                }

                // the source fact itself supplies the identifier unchanged
                if (sameSource && schemeExpr == null && valExpr == null) {
                  // entityID stays null so the source item's own identifier is kept.
                  break;
                }

                boolean noScheme = schemeExpr != null && scheme == null;
                boolean noValue = valExpr != null && iVal == null;
                // Both missing parts are reported before the set is dropped.
                if (noScheme) {
                  String msg = MessageCreator.getMessage("FL_noIdentifierScheme",
                      new Object[] {FormulaUtils.getResourceLocLabel(formula)});
                  InvalidFormulaException iE = new InvalidFormulaException(1403,
                      new Object[] {msg}, new Object[]{formulaInfo});
                  reporter.error(new FormulaLinkEvaluateException(
                      1005, new Object[]{iE.getDescription()}, new Object[]{iE}));
                }
                if (noValue) {
                  String msg = MessageCreator.getMessage("FL_noIdentifierValue",
                      new Object[] {FormulaUtils.getResourceLocLabel(formula)});
                  InvalidFormulaException iE = new InvalidFormulaException(1403,
                      new Object[] {msg}, new Object[]{formulaInfo});
                  reporter.error(new FormulaLinkEvaluateException(
                      1005, new Object[]{iE.getDescription()}, new Object[]{iE}));
                }
                if (!noScheme && !noValue) {
                  try {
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
                    InvalidFormulaException ex = new InvalidFormulaException(1403,
                        new Object[] { msg }, new Object[]{formulaInfo}, ie);
                    reporter.error(new FormulaLinkEvaluateException(
                        1005, new Object[] { ex.getDescription() }, new Object[]{ex}));
                  }
                }
                continue mainLoop;
              }

              case 2: {
                // period
                FLAspectPeriod perCpt = (FLAspectPeriod) fascp;
                boolean sameSource = false;
                FLPeriodRule perRul = perCpt.getPeriodRule();

                // Without a period rule, the period is copied only when it comes from a fact other
                // than the source item. Otherwise the source item's context supplies it.
                if (perRul == null) {
                  Item savItem = getSAVItem(formula, tgtVar, varMap, orderedVar, 3, null, reporter, formulaInfo);
                  if (savItem == null) {
                    continue mainLoop;
                  }
                  Period sourcePeriod = savItem.getContext().getPeriod();
                  if (sourcePeriod == null) {
                    continue mainLoop;
                  }
                  if (sourceItem != savItem) {
                    period = FLXWandUtils.createCopiedPeriod(sourcePeriod, outputInstance);
                  }
                  break;
                }

                switch (perRul.getPeriodRuleType()) {
                  case 0: {
                    Object[] periodRuleVals = (Object[]) aspectRuleMap.get(fascp);
                    ItemIteratorExpr startExpr = (ItemIteratorExpr) periodRuleVals[0];
                    ItemIteratorExpr endExpr = (ItemIteratorExpr) periodRuleVals[1];

                    String start = null;
                    String end = null;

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
                      // A duration rule that takes a missing start or end from the source fact
                      // needs that fact to have a duration period.
                      if (sourcePeriod.getPeriodType() != 3) {
                        String msg = MessageCreator.getMessage(
                            "FL_periodDurationRuleConflictingInstantSAV",
                            new Object[] {
                              FormulaUtils.getFactLocation(savItem),
                              FormulaUtils.getResourceLocLabel(formula) });
                        InvalidFormulaException iE = new InvalidFormulaException(1400,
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
                      if (results.length == 1) {
                        start = results[0].getStringValue();
                      } else if (results.length > 1) {
                        String msg = MessageCreator.getMessage("XPath_MoreThanOneValue",
                            new Object [] {prd.getStart(), FormulaUtils.getResourceLocLabel(formula)});
                        InvalidFormulaException iE = new InvalidFormulaException(1402,
                            new Object[] {msg}, new Object[]{formulaInfo});
                        reporter.error(new FormulaLinkEvaluateException(1005,
                            new Object[] {iE.getDescription()}, new Object[]{iE}));
                        continue mainLoop;
                      }
                    }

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
                        InvalidFormulaException iE = new InvalidFormulaException(1402,
                            new Object[] {msg}, new Object[]{formulaInfo});
                        reporter.error(new FormulaLinkEvaluateException(1005,
                            new Object[] {iE.getDescription()}, new Object[]{iE}));
                        continue mainLoop;
                      }
                    }

                    String endAdd = FLXWandUtils.createDateStrimg(end, true);

                    // the source fact itself supplies the period unchanged
                    if (sameSource && startExpr == null && endExpr == null) {
                      // The period stays null, so the source item's own period is kept.
                      continue;
                    }

                    boolean dispStartError = startExpr != null && startAdd == null;
                    boolean dispEndError = endExpr != null && endAdd == null;

                    if (dispStartError) {
                      String msg = MessageCreator.getMessage(
                          "FL_noPeriodDurationStart", new Object[] {
                              FormulaUtils.getResourceLocLabel(formula) });
                      InvalidFormulaException iE = new InvalidFormulaException(1402,
                          new Object[] { msg }, new Object[]{formulaInfo});
                      reporter.error(new FormulaLinkEvaluateException(1005,
                          new Object[] { iE.getDescription() }, new Object[]{iE}));
                    }

                    if (dispEndError) {
                      String msg = MessageCreator.getMessage(
                          "FL_noPeriodDurationEnd", new Object[] {
                              FormulaUtils.getResourceLocLabel(formula) });
                      InvalidFormulaException iE = new InvalidFormulaException(1402,
                          new Object[] { msg }, new Object[]{formulaInfo});
                      reporter.error(new FormulaLinkEvaluateException(1005,
                          new Object[] { iE.getDescription() }, new Object[]{iE}));
                    }

                    if (!dispStartError && !dispEndError) {
                      try {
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
                        InvalidFormulaException iE = new InvalidFormulaException(1402,
                            new Object[] { msg }, new Object[]{formulaInfo}, ie);
                        reporter.error(new FormulaLinkEvaluateException(1005,
                            new Object[] {iE.getDescription()}, new Object[]{iE}));
                      }
                    }
                    continue mainLoop;
                  }
                  case 1:
                    period = outputInstance.createForever();
                    continue;
                  case 2: {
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
                      // An instant rule without an expression needs the source fact to have an
                      // instant period.
                      if (sourcePeriod.getPeriodType() != 1) {
                        String msg = MessageCreator.getMessage(
                            "FL_periodInstantRuleConflicitngDurationSAV",
                            new Object[] {
                              FormulaUtils.getFactLocation(savItem),
                              FormulaUtils.getResourceLocLabel(formula) });
                        InvalidFormulaException iE = new InvalidFormulaException(1400,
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
                        InvalidFormulaException iE = new InvalidFormulaException(1402,
                            new Object[] { msg }, new Object[]{formulaInfo});
                        reporter.error(new FormulaLinkEvaluateException(1005,
                            new Object[] { iE.getDescription() }, new Object[]{iE}));
                        continue mainLoop;
                      }
                    }

                    String dateAdd = FLXWandUtils.createDateStrimg(dateString, true);

                    // the source fact itself supplies the period unchanged
                    if (sameSource && instantExpr == null) {
                      continue;
                    }

                    if (instantExpr != null && dateAdd == null) {
                      String msg = MessageCreator.getMessage("FL_noPeriodInstant",
                          new Object[] {FormulaUtils.getResourceLocLabel(formula)});
                      InvalidFormulaException iE = new InvalidFormulaException(1402,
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
                      InvalidFormulaException iE = new InvalidFormulaException(1402,
                          new Object[] { msg }, new Object[]{formulaInfo}, ie);
                      reporter.error(new FormulaLinkEvaluateException(1005,
                          new Object[] {iE.getDescription()}, new Object[]{iE}));
                      continue mainLoop;
                    }
                  }
                  // Unknown period rule types leave the period unchanged.
                  default:
                    continue;
                }
              }

              case 3: {
                // segment or scenario
                FLAspectOcc occAsp = (FLAspectOcc) fascp;
                boolean isSegment = "segment".equals(occAsp.getOcc());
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

                  // Rule type 2 empties the content, so loading the source content would be
                  // wasted.
                  if (2 != occAsp.getOccRuleType()) {
                    DocumentFragment frame = null;
                    if (tgtVar != null) {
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
                      // In aspect model 0 only non-dimensional elements are kept, because
                      // dimensions are placed separately through dimFragment.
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
                  case 0: {
                    DocumentFragment childElements = ((FLAspectOccFragments) fascp).getChildElements();
                    if (childElements != null && !FLXWandUtils.isEmptyFragment(childElements)) {
                      DocumentFragment target = isSegment ? segInst : sceInst;
                      DocumentFragment imported = FLXWandUtils.importDocumentFragment(target.getOwnerDocument(),
                          childElements);
                      // Appended content must not hold values belonging to another aspect, or the
                      // set is dropped with error 120.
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
                  case 2: {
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
                    if (xpath == null) {
                      // An absent expression leaves the content unchanged.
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

              case 4: {
                // unit
                boolean augment = true;
                // Augmentation is on unless the rule explicitly sets it to false.
                BooleanValue argument = ((FLAspectUnit) fascp).getArgument();
                if (argument != null && !argument.booleanValue()) {
                  augment = false;
                }
                Object[] fascpRule = (Object[]) aspectRuleMap.get(fascp);
                Object[] denominatorRules = (Object[]) fascpRule[0];
                Object[] numeratorRules = (Object[]) fascpRule[1];
                ArrayList<QName> numeratorList = new ArrayList<QName>();
                ArrayList<QName> denominatorList = new ArrayList<QName>();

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
                          QName[] qnameArr = FLResourceBase.resolveQNamesExpr(formula, qnameExpr,
                              stdinputNode, context);
                          // Each measure expression must yield exactly one QName.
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
                      QName qname = ruleQName;
                      // A measure rule without expression or QName takes its measures from the
                      // rule's source variable.
                      if (qname == null) {
                        qname = tgtVar;
                      }
                      if (qname != null) {
                        Item res;
                        if (!outConcept.isNumericItemDecl()) {
                          res = getSAVItemWithoutUndefinedSAVError(formula, qname, varMap,
                              orderedVar, 9, null, reporter, formulaInfo);
                          if (res == null || res.getElementType() == 3) {
                            // For a non-numeric result concept, a missing or unitless source fact
                            // only abandons this unit rule: unit stays as it was and the binding
                            // is kept. For a numeric concept the same situation drops the binding
                            // with an error below.
                            break aspectSwitch;
                          }
                        } else {
                          res = getSAVItem(formula, qname, varMap, orderedVar,
                              9, null, reporter, formulaInfo);
                          if (res == null) {
                            continue mainLoop;
                          }
                          if (res.getElementType() == 3) {
                            String msg = MessageCreator.getMessage(
                                "FL_SAVHasNoUnit",
                                new Object[] { FormulaUtils.getFactLocation(res),
                                    FormulaUtils.getResourceLocLabel(formula) });
                            InvalidFormulaException ex = new InvalidFormulaException(1401,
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
                          addMeasure(umea, numeratorList, denominatorList);
                        } else {
                          // The list arguments are swapped on the denominator side, so a source
                          // unit used as a divisor is inverted. Its numerator measures go to the
                          // denominator list and its denominator measures to the numerator list.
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
                    if (res != null && res.getElementType() == 3) {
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

                // Nothing to build the unit from: a non-numeric concept simply keeps no unit, and
                // a numeric one is an error.
                if (noSourceUnit && numeratorList.size() == 0 && denominatorList.size() == 0) {
                  if (!outConcept.isNumericItemDecl()) {
                    break;
                  }
                  if (nonNumericSource != null) {
                    String msg = MessageCreator.getMessage(
                        "FL_SAVHasNoUnit",
                        new Object[] { FormulaUtils.getFactLocation(nonNumericSource),
                            FormulaUtils.getResourceLocLabel(formula) });
                    InvalidFormulaException ex = new InvalidFormulaException(1401,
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

                if (numeratorList.size() == 0) {
                  if (denominatorList.size() == 0) {
                    Multiply multi = outputInstance.createMultiply();
                    unit = multi;
                    // With no measures left on either side, the unit is xbrli:pure.
                    multi.addMeasure(outputInstance.createMeasure("http://www.xbrl.org/2003/instance",
                        "pure"));
                    break;
                  }
                  // A result with denominators but no numerators is still built as a Divide. The
                  // check on the Divide's measure lists after the context is built rejects it.
                  // Example: numerators [] and denominators [shares] gives a Divide with only a
                  // denominator, reported as FL_invalidUnitValue.
                  Divide div = outputInstance.createDivide();
                  unit = div;
                  for (int p = 0, m2 = denominatorList.size(); p < m2; p++) {
                    QName mea = denominatorList.get(p);
                    div.addDenominatorMeasure(outputInstance.createMeasure(
                        mea.getNamespaceURI(), mea.getLocalName()));
                  }
                  break;
                }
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

              case 5: {
                // dimension
                FLAspectDimension dimCpt = (FLAspectDimension) fascp;
                QName dimQN = dimCpt.getDimension();
                try {
                  // The nearest source for this dimension is checked here against the variables'
                  // coverage; a failure drops the set.
                  checkNearestSourceStatically(formula, 8, dimQN, isImplicitFilter, tgtVar,
                      orderedVar, formulaInfo, scope);
                } catch (FormulaLinkLoadException e) {
                  reporter.error(new FormulaLinkEvaluateException(e));
                  continue mainLoop;
                }

                boolean isExp = 0 == dimCpt.getDimensionType();

                // Only checked here when it was not already checked on load. It counts as bad only
                // if it is bad against both the output and the input taxonomy.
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
                    if (context.singleInstanceMode()) {
                      iinInst = context.getStdInputInstance();
                    } else {
                      iinInst = context.getInputInstance(sourceContext.getOwnerInstance());
                    }
                    DimensionalContext dimCxt = iinInst.getDimensionalInstance()
                        .getDimensionalContext(sourceContext);
                    boolean inSegment = true;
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
                    // Only explicit dimensions fall back to a default member; a missing typed
                    // dimension is an error.
                    if (isExp && domInf == null) {
                      String namespaceURI = dimQN.getNamespaceURI();
                      if (namespaceURI != null) {
                        defaultMember = iinInst.getExplicitDimensionsDefault(iinInst.getTargetInstance()
                            .getTaxonomySet()
                            .getElementDecl(namespaceURI, dimQN.getLocalName()));
                      }
                    }
                  }
                  // When the source lacks the explicit dimension but it has a default member,
                  // nothing is written if input and output share a taxonomy set, because the
                  // default stays implicit. Otherwise the default member is written explicitly,
                  // since the output taxonomy cannot be relied on to supply it.
                  if (defaultMember != null) {
                    if (iinInst.getTargetInstance().getTaxonomySet()
                        == outputInstance.getTaxonomySet()) {
                      break;
                    }
                    FLXWandUtils.setExplicitDimensionInfo(outputInstance, dimFragment, dimQN,
                        defaultMember.getNamespace(), defaultMember.getName());
                    break;
                  }
                  if (domInf == null) {
                    String msg = MessageCreator.getMessage("missingSAVForDimension",
                        new Object[]{dimQN.toString(), FormulaUtils.getResourceLocLabel(formula)});
                    // Error 126 is used for explicit dimensions and 125 for typed ones.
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
                  Element dimElement = domInf.getElement();
                  dimFragment.appendChild(dimFragment.getOwnerDocument().importNode(dimElement, true));
                  break;
                }

                if (edimRule != null) {
                  if (edimRule.getDimensionRuleType() == 0) {
                    Object[] dimRulePair = (Object[]) aspectRuleMap.get(fascp);
                    Object memberRule = dimRulePair[0];
                    QName em = null;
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
                    FLXWandUtils.setExplicitDimensionInfo(outputInstance, dimFragment, dimQN,
                        em.getNamespaceURI(), em.getLocalName());
                    break;
                  }
                  // Rule type 1 omits the dimension.
                  if (edimRule.getDimensionRuleType() == 1) {
                    unappliedDims.add(dimQN);
                  }
                  break;
                }

                if (tdimRule != null) {
                  if (tdimRule.getDimensionRuleType() == 0) {
                    ItemIteratorExpr dimExpr = (ItemIteratorExpr) ((Object[]) aspectRuleMap.get(fascp))[0];
                    DocumentFragment value2 = null;
                    try {
                      ItemIterator value3 = FLResourceBase.evalExpr(formula, dimExpr, stdinputNode, context);
                      try {
                        value2 = XPath2Utils.convertNodeToDocumentFragment(value3);
                      } catch (XPathException ie) {
                        // an unconvertible result is reported below as a wrong typed dimension value
                      }
                      boolean singleElement = false;
                      // A typed dimension value must be exactly one element node. A result that
                      // cannot be converted to nodes is caught and reported as the same error.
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
                  if (tdimRule.getDimensionRuleType() == 1) {
                    DocumentFragment frame = ((FLTypedDimensionRuleValue) tdimRule).getChildElements();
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
                  // Rule type 2 omits the typed dimension.
                  if (tdimRule.getDimensionRuleType() == 2) {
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

        boolean noDimensions = false;
        // an input context that can be copied as a whole into the output
        Context copySourceContext = null;
        // Decides whether the source fact's input context can be copied as a whole. This is only
        // possible when no rule produced an entity identifier, period, segment, scenario or
        // dimension value.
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
              if (0 == aspectModel) {
                uncoveredDims = evCxt.getUncoveredDimNames(context);
              }
              // For an uncovered source, take the first bound fact variable that covers neither
              // the entity identifier nor the period. These are the aspect codes 2 and 3 that the
              // entity-identifier and period rules pass to getSAVItem. In aspect model 0 it must
              // also not cover segment or scenario content (7, 5) or any uncovered dimension. In
              // the other model it must not cover segment or scenario (6, 4).
              candidates:
              for (EVVariableResource tgtVar2 : orderedVar) {
                if (tgtVar2.getVariableType() == 0 && !tgtVar2.getAspectInfo().isCovered(2, null)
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
                // This continue, and the one below, skips the whole variable set, not just this
                // step.
                continue;
              }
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
                // Contexts from another taxonomy set that rely on dimension defaults cannot be
                // copied as they are. The defaults would have to be written out explicitly, so a
                // fresh context is built instead.
                if (iinInst.getTargetInstance().getTaxonomySet()
                    != outputInstance.getTaxonomySet()
                    && contextInfo.getDimensionsOfDefaults().length > 0) {
                  dimsDiffer = true;
                }
                // With an uncovered source, every visible dimension of the chosen fact must also
                // be uncovered. Otherwise a covered dimension would leak into the output through
                // the copied context.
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
                  // With no dimension pattern for the result concept, each visible dimension must
                  // already sit in the segment or scenario where the output would place it.
                  // Dimensions the output places in neither (result other than 0 or 1) are not
                  // checked.
                  if (dliArray == null) {
                    // every visible dimension must already sit where the output would put it
                    dimScan:
                    for (int r = 0; r < visibleLists.length; r++) {
                      ElementDecl visibleDim = visibleDims[r];
                      DomainMemberElement[] located;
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
                      // A pattern matches only when its segment and scenario dimension counts
                      // equal the source's and every source dimension is in the same container.
                      // Example: a pattern with one segment dimension and no scenario dimensions
                      // matches only a source with exactly that one segment dimension.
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
                // A context without a period or entity identifier is never copied. The variable
                // set is dropped without an error.
                if (sourceContext.getPeriod() == null || sourceContext.getEntity().getIdentifier() == null) {
                  continue;
                }
                copySourceContext = sourceContext;
              }
            }
          }
        }

        Context sourceItemContext = null;
        if (sourceItem != null) {
          sourceItemContext = sourceItem.getContext();
          // A source item whose context lacks a period or identifier cannot supply the missing
          // aspects, so the variable set is skipped silently.
          if (sourceItemContext == null || sourceItemContext.getPeriod() == null
              || sourceItemContext.getEntity().getIdentifier() == null) {
            continue;
          }
        }

        if (copySourceContext == null) {
          // Without a source item the entity identifier must come from a rule or, for an uncovered
          // source, from the fact chosen for the entity-identifier aspect. Otherwise error 110 is
          // reported.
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
          // The period follows the same rule as the identifier. Error 111 is reported when no rule
          // or uncovered fact supplies it.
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
              // noDimensions is true only when the source context has no segment or scenario
              // dimensions and no rule named a dimension.
              noDimensions = dmElementsInSeg.length + dmElementsInSce.length <= 0 && ruleDims.size() <= 0;
              ContextInfo contextInfo = context.getContextInfo(sourceItemContext);
              // Across different taxonomy sets, dimension defaults of the source context must be
              // written explicitly, so they count as dimensions.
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
                    // A source dimension is copied unless a rule names it. A dimension whose rule
                    // omits it is copied as well and is passed on with unappliedDims to
                    // setDimensionInfo.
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
                // Default dimensions of the source context are written with their default members
                // unless a rule replaces them.
                if (contextInfo != null) {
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
                // When no segment rule ran, the output segment keeps the source's non-dimensional
                // content. Its dimensions come from dimFragment instead.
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
              // In single-instance mode all facts share one dimensional instance, so it is looked
              // up once.
              if (context.singleInstanceMode()) {
                dimInst = context.getStdInputInstance().getDimensionalInstance();
              }
              for (EVVariableResource tgtVar2 : orderedVar) {
                if (tgtVar2.getVariableType() == 0) {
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
              // nonXDTAspectIDs lists 7 for scenario and 5 for segment. Content is taken from the
              // uncovered source only where no rule already produced a segment or scenario. Only
              // non-dimensional elements are kept, because dimensions come from dimFragment.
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
            // In the other aspect model the whole segment or scenario, dimensions included, is
            // copied from the uncovered source. completeAspectIDs lists 6 for scenario and 4 for
            // segment.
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
          // Unit fallback order: the rule result first, then the numeric source item's unit, then
          // the unit of the uncovered source fact. Error 114 is reported if none is found.
          if (unit == null && sourceItem != null && sourceItem.getElementDecl().isNumericItemDecl()) {
            unit = ((NumericItem) sourceItem).getUnit();
            if (unit == null) {
              continue;
            }
          }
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
          if (unit == null) {
            reporter.error(new FormulaLinkEvaluateException(114,
                new Object[]{FormulaUtils.getResourceLocLabel(formula)}, new Object[]{formulaInfo}));
            continue;
          }
        } else {
          // A unit on a non-numeric result is reported, but the fact is still produced. The unit
          // is only attached to numeric items further down.
          if (unit != null) {
            String msg = MessageCreator.getMessage("FL_invalidResultUnit",
                new Object[]{outConcept.toString(), FormulaUtils.getResourceLocLabel(formula)});
            InvalidFormulaException iE = new InvalidFormulaException(1407,
                new Object[] {msg}, new Object[]{outConcept, formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005,
                new Object[]{iE.getDescription()}, new Object[]{iE}));
          }
          itm1 = outputInstance.createNonNumericItem(outConcept);
        }

        // Dimension placement is only computed for a freshly built context in aspect model 0. The
        // segment and scenario fragments are created here because setDimensionInfo writes into
        // them.
        if (copySourceContext == null && 0 == aspectModel && !noDimensions) {
          if (sceInst == null) {
            sceInst = context.getDocument().createDocumentFragment();
          }
          if (segInst == null) {
            segInst = context.getDocument().createDocumentFragment();
          }
          QName[] covered = null;
          // sourceResource is null when the source came from an outer scope, so no filtered
          // dimensions are passed then.
          if (sourceResource != null) {
            covered = sourceResource.getAspectInfo().getFilteredDimensionItemDecls();
          }
          output.setDimensionInfo(dimFragment, segDims, sceDims, unappliedDims, segInst, sceInst,
              ((Item) itm1).getElementDecl(), covered);
        }

        String numVal_Precision = null;
        String numVal_Decimals = null;
        FLAccuracy accuracy = formula.getAccuracy();
        // Without an accuracy element the result gets precision "0". Decimals take priority over
        // precision when both expressions exist. Only the first item of the accuracy result is
        // read; an empty result is an error.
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
            InvalidFormulaException iE = new InvalidFormulaException(1405,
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
            InvalidFormulaException iE = new InvalidFormulaException(1404,
                new Object[] {msg}, new Object[]{formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005,
                new Object[]{iE.getDescription()}, new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            continue;
          }
        }

        Context outCxt = sourceItemContext;
        Context registeredCxt = null;
        try {
          // inputObjMap maps an input context (or unit) to its output counterpart. Each input
          // object is therefore copied at most once, and later variable sets reuse the same output
          // context.
          if (copySourceContext != null) {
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
          InvalidFormulaException iE = new InvalidFormulaException(1406, new Object[]{msg},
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
          if (itemDecl.isMonetaryItemDecl() && !unitImpl.isCurrency()) {
            msg = MessageCreator.getMessage("FL_invalidResultUnitAsMonetary",
                new Object[]{outConcept.toString(), FormulaUtils.getResourceLocLabel(formula)});
          }
          // When an item is both monetary and shares, the shares message replaces the monetary
          // one; only one error is reported.
          if (itemDecl.isSharesItemDecl() && !unitImpl.isShares()) {
            msg = MessageCreator.getMessage("FL_invalidResultUnitAsShare",
                new Object[]{outConcept.toString(), FormulaUtils.getResourceLocLabel(formula)});
          }
          if (msg != null) {
            InvalidFormulaException iE = new InvalidFormulaException(1407, new Object[]{msg},
                new Object[]{outConcept, formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005, new Object[]{iE.getDescription()},
                new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            continue;
          }
          if (unit.getUnitType() == 2) {
            Divide divide = (Divide) unit;
            MeasureList numeMeas = divide.getNumeratorMeasures();
            MeasureList deneMeas = divide.getDenominatorMeasures();
            if (numeMeas.size() == 0 || deneMeas.size() == 0) {
              msg = MessageCreator.getMessage("FL_invalidUnitValue",
                  new Object[]{FormulaUtils.getResourceLocLabel(formula)});
            }
          }
          if (msg != null) {
            InvalidFormulaException iE = new InvalidFormulaException(1503, new Object[]{msg},
                new Object[]{formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005, new Object[]{iE.getDescription()},
                new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            continue;
          }

          Unit unit2 = null;
          // A unit from an input instance is copied into the output once and then reused through
          // inputObjMap.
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
          // A unit built from rules is replaced by an s-equal output unit if one exists. Otherwise
          // it is added, keeping its id unless that id is missing or already taken.
          if (unit2 == null) {
            unit2 = FLXWandUtils.getSEqualUnit(outputInstance, unit);
          }
          if (unit2 != null) {
            unit = unit2;
          } else {
            String id = unit.getId();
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
          if (numVal_Decimals != null) {
            try {
              nit.setDecimals(numVal_Decimals);
            } catch (XBRLIllegalArgumentException iae) {
              String msg2 = MessageCreator.getMessage("FL_InvalidDecimal",
                  new Object[]{numVal_Decimals, FormulaUtils.getResourceLocLabel(formula)});
              InvalidFormulaException iE = new InvalidFormulaException(1405, new Object[] {msg2},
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
              InvalidFormulaException iE = new InvalidFormulaException(1404, new Object[] {msg2},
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
            // A node result is replaced by its typed value only when it has exactly one. Otherwise
            // the node's string value is used.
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
            // Double and float results are turned into decimals before being rendered as the item
            // value.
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

        // A null or empty value string makes the fact nil instead of being set as a value.
        if (ItemV != null && ItemV.length() != 0) {
          try {
            ((Item) itm1).setSpecifiedValue(ItemV);
          } catch (XBRLDataException de) {
            String msg = MessageCreator.getMessage("FL_invalidResultValue",
                new Object[]{((Item) itm1).getElementDecl().toString(), ItemV, de.getMessage(),
                    FormulaUtils.getResourceLocLabel(formula)});
            InvalidFormulaException iE = new InvalidFormulaException(1410, new Object[] { msg },
                new Object[]{((Item) itm1).getElementDecl(), formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005, new Object[]{iE.getDescription()},
                new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            // A value the concept rejects is still passed to reportDerivedFact as null, so result
            // reporting sees the failed derivation.
            try {
              reportDerivedFact(formula, null, varMap, updatedGlobalVar, output, context);
              continue;
            } catch (FormulaLinkEvaluateException ffe) {
              // Code 1003 is rethrown; the outer catch reports it and returns, which ends
              // evaluation of this formula for all remaining variable sets. Any other code only
              // drops the current set.
              if (ffe.getCode() == 1003) {
                throw ffe;
              }
              reporter.error(ffe);
              continue;
            }
          }
          if (itm1 instanceof NumericItem) {
            int point = ItemV.indexOf('.');
            NumericItem nit = (NumericItem) itm1;
            String dec = nit.getDecimals();
            // Rounding is only considered when decimals is set and the value has a decimal point.
            // "INF" counts as 0 here. Example: value "1.2345" with decimals "2" has 4 fraction
            // digits, more than 2, so it is rounded. Any negative decimals rounds every value that
            // has a point.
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
          if (!((Item) itm1).getElementDecl().isNillable()) {
            String msg = MessageCreator.getMessage("FL_invalidResultValueNilable",
                new Object[]{((Item) itm1).getElementDecl().toString(),
                    FormulaUtils.getResourceLocLabel(formula)});
            InvalidFormulaException iE = new InvalidFormulaException(1410, new Object[] {msg},
                new Object[]{((Item) itm1).getElementDecl(), formulaInfo});
            reporter.error(new FormulaLinkEvaluateException(1005, new Object[]{iE.getDescription()},
                new Object[]{iE}));
            if (formula2output != null) {
              formula2output.setDerivedItem(null, varMap);
            }
            continue;
          }
          // A nil numeric fact must carry neither precision nor decimals.
          if (((Item) itm1).getElementDecl().isNumericItemDecl()) {
            ((NumericItem) itm1).setPrecision(null);
            ((NumericItem) itm1).setDecimals(null);
          }
          ((Item) itm1).setNil(true);
        }

        String dateRule = ((Item) itm1).getElementDecl().getPeriodType();
        short periodType = outCxt.getPeriod().getPeriodType();
        // Period type 2 or 3 counts as a duration, and 1 as an instant. The message names the
        // opposite of the declared type as the actual one.
        boolean periodCheckOK = "duration".equals(dateRule) && (periodType == 3 || periodType == 2)
            || "instant".equals(dateRule) && periodType == 1;
        if (!periodCheckOK) {
          String actualType = "duration";
          if ("duration".equals(dateRule)) {
            actualType = "instant";
          }
          String msg = MessageCreator.getMessage("FL_invalidResultPeriod",
              new Object [] {((Item) itm1).getElementDecl().toString(), actualType, dateRule,
                  FormulaUtils.getResourceLocLabel(formula)});
          InvalidFormulaException iE = new InvalidFormulaException(1408, new Object[] {msg},
              new Object[]{((Item) itm1).getElementDecl(), formulaInfo});
          reporter.error(new FormulaLinkEvaluateException(1005, new Object[] { iE.getDescription() },
              new Object[]{iE}));
          if (formula2output != null) {
            formula2output.setDerivedItem(null, varMap);
          }
          continue;
        }

        ((Item) itm1).setContext(outCxt);
        outputRoot.addChild((InstanceElement) itm1);
        FLXWandUtils.addItemNamespaceDeclaration(outputInstance, (UserElement) itm1);
        if (formula2output != null) {
          formula2output.setDerivedItem((Item) itm1, varMap);
        }

        try {
          reportDerivedFact(formula, (UserElement) itm1, varMap, updatedGlobalVar, output, context);
        } catch (FormulaLinkEvaluateException ffe) {
          // Code 1003 is rethrown and caught by the outer handler, which reports it and stops
          // evaluating this formula. Any other failure while reporting is logged, and the fact
          // stays in the output.
          if (ffe.getCode() == 1003) {
            throw ffe;
          }
          reporter.error(ffe);
        }

        // When output facts are discarded, the fact, its unit and context are removed again, along
        // with their inputObjMap entries. Later variable sets then cannot reuse objects that are
        // no longer in the output.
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
      reporter.error(FormulaUtils.createXPathErrorInFLResource(e, formula, null, null, null));
      return outputInstance;
    } catch (FormulaLinkEvaluateException ee) {
      reporter.error(ee);
      return outputInstance;
    } finally {
      // Restored on every exit, including the early return when evalInitialize fails. The
      // formula's variable sets, XFF binding and result reporting therefore do not outlive this
      // call.
      context.setCurrentVariableSetEvaluator(oldVariableSetEvaluator);
      context.overrideVariableSet(oldVarMap);
      context.getXFFContext().enable(null);
      context.getResultReporter().endFormula(formulaInfo);
    }

    return outputInstance;
  }
}
