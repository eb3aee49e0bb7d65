/*
 * Maps formula-tree object types to the view objects that supply their icons and content strings.
 * The constructor registers a fixed set of class/view pairs through addView, and getView later
 * scans those pairs in registration order to pick a view for a given object. Because the scan
 * stops at the first class the object's class is assignable to, registration order decides which
 * view wins when several registered classes match one object. The two lists act as one table and
 * are only changed together by addView.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptFilter;
import com.belnonex.xml.xbrl.filter.model.conceptRelation.FLConceptRelationFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.filter.model.match.FLMatchFilter;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.filter.model.relative.FLRelativeFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.rule.accuracy.FLAccuracy;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;
import com.belnonex.xml.xbrl.tool.formula.tree.AssertionMessages;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaAspectNode;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaAspectsNode;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaOutputSetting;
import com.belnonex.xml.xbrl.tool.formula.tree.GlobalParameter;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;

import java.util.ArrayList;
import java.util.List;

public class DefaultFormulaObjectViewManager implements FormulaObjectViewManager {

  /**
   * Registered classes. Index i pairs with index i of viewList, so the two lists must always have
   * the same length and order.
   */
  private List classList = new ArrayList();

  /**
   * Views in the same order as classList. Entry i is the view returned for objects matching
   * classList entry i.
   */
  private List viewList = new ArrayList();

  /**
   * Each entry registers the view for its class. If any named class cannot be loaded,
   * construction fails with NoClassDefFoundError.
   */
  public DefaultFormulaObjectViewManager() {
    // Registration order matters: getView returns the first match, so an entry listed earlier
    // shadows any later one that the same object also matches.
    addView(FLAssertionSet.class, new AssertionSetView());
    addView(FLFormula.class, new FormulaView());
    addView(FLValueAssertion.class, new ValueAssertionView());
    addView(FLExistenceAssertion.class, new ExistenceAssertionView());
    addView(FLConsistencyAssertion.class, new ConsistencyAssertionView());
    addView(FLVariable.class, new VariableView());
    addView(FLParameter.class, new ParameterView());

    addView(FLConceptFilter.class, new ConceptFilterView());
    addView(FLBooleanFilter.class, new BooleanFilterView());
    addView(FLGeneralFilter.class, new GeneralFilterView());
    addView(FLDimensionFilter.class, new DimensionFilterView());
    addView(FLTupleFilter.class, new TupleFilterView());
    addView(FLEntityFilter.class, new EntityFilterView());
    addView(FLMatchFilter.class, new MatchFilterView());
    addView(FLPeriodFilter.class, new PeriodFilterView());
    addView(FLRelativeFilter.class, new RelativeFilterView());
    addView(FLSSFilter.class, new SegmentScenarioFilterView());
    addView(FLUnitFilter.class, new UnitFilterView());
    addView(FLValueFilter.class, new ValueFilterView());
    addView(FLAspectCoverFilter.class, new AspectCoverFilterView());
    addView(FLConceptRelationFilter.class, new ConceptRelationFilterView());
    addView(FLAccuracy.class, new AccuracySetView());
    addView(FormulaOutputSetting.class, new OutputSettingView());
    addView(FormulaAspectsNode.class, new AspectsView());
    addView(FormulaAspectNode.class, new AspectView());
    // FLFilter comes after all the specific filter classes, so an object that is an instance of
    // one of them gets that specific view rather than FilterView.
    addView(FLFilter.class, new FilterView());
    addView(FLPrecondition.class, new PreconditionView());
    addView(FLVariableSetLinkModel.class, new VariableSetLinkModelView());
    addView(FLVariableFilterLinkModel.class, new VariableFilterLinkModelView());
    addView(FLVariableSetFilterLinkModel.class, new VariableSetFilterLinkModelView());
    addView(GNLLinkModel.class, new GNLLinkModelView());
    addView(XLinkRole.class, new XLinkRoleView());
    addView(EditingVariable.class, new EditingVariableView());
    addView(AssertionMessages.class, new AssertionMessagesView());
    addView(GenericLabelInfo.class, new AssertionMessageLabelView());
    addView(GlobalParameter.class, new GlobalParameterView());
    addView(FLFunction.class, new CustomFunctionView());
    // String is registered last, so only objects that match no earlier entry reach DefaultView
    // here.
    addView(String.class, new DefaultView());
  }

  /**
   * Appends to both lists in one step, which keeps each class paired with its view. A class added
   * after construction is checked after every default entry. Registering a class twice leaves the
   * earlier view in effect, because getView never reaches the later entry.
   */
  public void addView(Class c, FormulaObjectView v) {
    classList.add(c);
    viewList.add(v);
  }

  public FormulaObjectView getView(Object o) {
    // A null argument throws NullPointerException here, since getClass is called before any
    // lookup.
    Class c = o.getClass();
    int size = classList.size();
    // first registered class assignable from the object's class wins
    for (int i = 0; i < size; ++i) {
      Class rc = (Class) classList.get(i);
      // isAssignableFrom accepts the registered class itself, its subclasses and its implementors,
      // so a single entry can cover a whole type hierarchy.
      if (rc.isAssignableFrom(c)) {
        return (FormulaObjectView) viewList.get(i);
      }
    }
    // Callers get null when no registered class matches, and must handle that case.
    return null;
  }

}
