package com.belnonex.xml.xbrl.tool.formula.tree.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps object classes to tree views by walking a registration list in order, so the order of
 * registration decides which view an object gets.
 */
public class DefaultFormulaObjectViewManager implements FormulaObjectViewManager {

  /**
   * Parallel to viewList: the class at index i selects the view at index i, so both lists must
   * always grow together.
   */
  private List classList = new ArrayList();

  private List viewList = new ArrayList();

  /**
   * Each entry resolves its class once into a static field, then registers its view. If any named
   * class cannot be loaded, construction fails with NoClassDefFoundError.
   */
  public DefaultFormulaObjectViewManager() {
    if (assertionSetClass == null) {
      assertionSetClass = classForName("com.belnonex.xml.xbrl.validation.model.FLAssertionSet");
    }
    addView(assertionSetClass, new AssertionSetView());
    if (formulaClass == null) {
      formulaClass = classForName("com.belnonex.xml.xbrl.formula.model.FLFormula");
    }
    addView(formulaClass, new FormulaView());
    if (valueAssertionClass == null) {
      valueAssertionClass = classForName("com.belnonex.xml.xbrl.validation.model.FLValueAssertion");
    }
    addView(valueAssertionClass, new ValueAssertionView());
    if (existenceAssertionClass == null) {
      existenceAssertionClass = classForName("com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion");
    }
    addView(existenceAssertionClass, new ExistenceAssertionView());
    if (consistencyAssertionClass == null) {
      consistencyAssertionClass = classForName("com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion");
    }
    addView(consistencyAssertionClass, new ConsistencyAssertionView());
    if (variableClass == null) {
      variableClass = classForName("com.belnonex.xml.xbrl.variable.model.FLVariable");
    }
    addView(variableClass, new VariableView());
    if (parameterClass == null) {
      parameterClass = classForName("com.belnonex.xml.xbrl.variable.model.FLParameter");
    }
    addView(parameterClass, new ParameterView());
    if (conceptFilterClass == null) {
      conceptFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter");
    }

    addView(conceptFilterClass, new ConceptFilterView());
    if (booleanFilterClass == null) {
      booleanFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter");
    }
    addView(booleanFilterClass, new BooleanFilterView());
    if (generalFilterClass == null) {
      generalFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter");
    }
    addView(generalFilterClass, new GeneralFilterView());
    if (dimensionFilterClass == null) {
      dimensionFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter");
    }
    addView(dimensionFilterClass, new DimensionFilterView());
    if (tupleFilterClass == null) {
      tupleFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter");
    }
    addView(tupleFilterClass, new TupleFilterView());
    if (entityFilterClass == null) {
      entityFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter");
    }
    addView(entityFilterClass, new EntityFilterView());
    if (matchFilterClass == null) {
      matchFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter");
    }
    addView(matchFilterClass, new MatchFilterView());
    if (periodFilterClass == null) {
      periodFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter");
    }
    addView(periodFilterClass, new PeriodFilterView());
    if (relativeFilterClass == null) {
      relativeFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter");
    }
    addView(relativeFilterClass, new RelativeFilterView());
    if (ssFilterClass == null) {
      ssFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter");
    }
    addView(ssFilterClass, new SegmentScenarioFilterView());
    if (unitFilterClass == null) {
      unitFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter");
    }
    addView(unitFilterClass, new UnitFilterView());
    if (valueFilterClass == null) {
      valueFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.value.FLValueFilter");
    }
    addView(valueFilterClass, new ValueFilterView());
    if (aspectCoverFilterClass == null) {
      aspectCoverFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter");
    }
    addView(aspectCoverFilterClass, new AspectCoverFilterView());
    if (conceptRelationFilterClass == null) {
      conceptRelationFilterClass = classForName("com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter");
    }
    addView(conceptRelationFilterClass, new ConceptRelationFilterView());
    if (accuracyClass == null) {
      accuracyClass = classForName("com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy");
    }
    addView(accuracyClass, new AccuracySetView());
    if (outputSettingClass == null) {
      outputSettingClass = classForName("com.belnonex.xml.xbrl.tool.formula.tree.FormulaOutputSetting");
    }
    addView(outputSettingClass, new OutputSettingView());
    if (aspectsNodeClass == null) {
      aspectsNodeClass = classForName("com.belnonex.xml.xbrl.tool.formula.tree.FormulaAspectsNode");
    }
    addView(aspectsNodeClass, new AspectsView());
    if (aspectNodeClass == null) {
      aspectNodeClass = classForName("com.belnonex.xml.xbrl.tool.formula.tree.FormulaAspectNode");
    }
    addView(aspectNodeClass, new AspectView());
    // The generic filter entry comes after every specific filter entry, so it only catches filter
    // objects that none of those match. Moving it up would shadow any later entry it is a
    // supertype of.
    if (filterClass == null) {
      filterClass = classForName("com.belnonex.xml.xbrl.filter.model.FLFilter");
    }
    addView(filterClass, new FilterView());
    if (preconditionClass == null) {
      preconditionClass = classForName("com.belnonex.xml.xbrl.variable.model.FLPrecondition");
    }
    addView(preconditionClass, new PreconditionView());
    if (variableSetLinkModelClass == null) {
      variableSetLinkModelClass = classForName("com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel");
    }
    addView(variableSetLinkModelClass, new VariableSetLinkModelView());
    if (variableFilterLinkModelClass == null) {
      variableFilterLinkModelClass = classForName("com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel");
    }
    addView(variableFilterLinkModelClass, new VariableFilterLinkModelView());
    if (variableSetFilterLinkModelClass == null) {
      variableSetFilterLinkModelClass = classForName("com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel");
    }
    addView(variableSetFilterLinkModelClass, new VariableSetFilterLinkModelView());
    if (gnlLinkModelClass == null) {
      gnlLinkModelClass = classForName("com.belnonex.xml.xbrl.gnl.model.GNLLinkModel");
    }
    addView(gnlLinkModelClass, new GNLLinkModelView());
    if (xLinkRoleClass == null) {
      xLinkRoleClass = classForName("com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole");
    }
    addView(xLinkRoleClass, new XLinkRoleView());
    if (editingVariableClass == null) {
      editingVariableClass = classForName("com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable");
    }
    addView(editingVariableClass, new EditingVariableView());
    if (assertionMessagesClass == null) {
      assertionMessagesClass = classForName("com.belnonex.xml.xbrl.tool.formula.tree.AssertionMessages");
    }
    addView(assertionMessagesClass, new AssertionMessagesView());
    if (genericLabelInfoClass == null) {
      genericLabelInfoClass = classForName("com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo");
    }
    addView(genericLabelInfoClass, new AssertionMessageLabelView());
    if (globalParameterClass == null) {
      globalParameterClass = classForName("com.belnonex.xml.xbrl.tool.formula.tree.GlobalParameter");
    }
    addView(globalParameterClass, new GlobalParameterView());
    if (functionClass == null) {
      functionClass = classForName("com.belnonex.xml.xbrl.variable.model.FLFunction");
    }
    addView(functionClass, new CustomFunctionView());
    // Registered last, so a String gets DefaultView only when no earlier entry matches it.
    if (stringClass == null) {
      stringClass = classForName("java.lang.String");
    }
    addView(stringClass, new DefaultView());
  }

  /**
   * These caches are shared by all instances and filled lazily without locking; a race only
   * repeats the same lookup.
   */
  static Class assertionSetClass;

  static Class formulaClass;

  static Class valueAssertionClass;
  static Class existenceAssertionClass;
  static Class consistencyAssertionClass;

  static Class variableClass;

  static Class parameterClass;

  static Class conceptFilterClass;

  static Class booleanFilterClass;

  static Class generalFilterClass;

  static Class dimensionFilterClass;

  static Class tupleFilterClass;

  static Class entityFilterClass;

  static Class matchFilterClass;

  static Class periodFilterClass;

  static Class relativeFilterClass;

  static Class ssFilterClass;

  static Class unitFilterClass;

  static Class valueFilterClass;

  static Class aspectCoverFilterClass;

  static Class conceptRelationFilterClass;

  static Class accuracyClass;

  static Class outputSettingClass;

  static Class aspectsNodeClass;

  static Class aspectNodeClass;

  static Class filterClass;

  static Class preconditionClass;

  static Class variableSetLinkModelClass;

  static Class variableFilterLinkModelClass;

  static Class variableSetFilterLinkModelClass;

  static Class gnlLinkModelClass;

  static Class xLinkRoleClass;

  static Class editingVariableClass;

  static Class assertionMessagesClass;

  static Class genericLabelInfoClass;

  static Class globalParameterClass;

  static Class functionClass;

  static Class stringClass;

  /**
   * Appends at the end, so a class already covered by an earlier entry keeps its earlier view, and
   * a duplicate entry is never reached. A null class makes later getView calls throw
   * NullPointerException.
   */
  public void addView(Class c, FormulaObjectView v) {
    classList.add(c);
    viewList.add(v);
  }

  /**
   * A subclass of a registered class gets that class's view unless an earlier entry also matches
   * it. A null object throws NullPointerException.
   */
  public FormulaObjectView getView(Object o) {
    Class c = o.getClass();
    int size = classList.size();
    // first registered class assignable from the object's class wins
    for (int i = 0; i < size; ++i) {
      Class rc = (Class) classList.get(i);
      if (rc.isAssignableFrom(c)) {
        return (FormulaObjectView) viewList.get(i);
      }
    }
    // No registered class matches, so callers must handle a null view.
    return null;
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error, so the constructor needs no
   * throws clause. The original exception is kept as the cause.
   */
  static Class classForName(String cname) {
    try {
      return Class.forName(cname);
    } catch (ClassNotFoundException cnfe) {
      // initCause returns Throwable, hence the cast back to the error type.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
    }
  }
}
