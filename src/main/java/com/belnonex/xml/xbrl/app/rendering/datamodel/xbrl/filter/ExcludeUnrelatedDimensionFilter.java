/*
 * Context filter that rejects an item or context when any explicit member in its scenario or
 * segment names a dimension outside an allowed set of QNames. accept first reduces an Item to its
 * Context, then gets the dimensional view of that context from the document's dimensional
 * instance. It scans the scenario list first and then the segment list. The allowed set is filled
 * with add and emptied with clear, and cloneThis copies the set so that a clone can be changed on
 * its own.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

/**
 * With this filter, Item will be accepted if all scenario elements
 * and segment elements are related to allowed dimensions.
 */
public class ExcludeUnrelatedDimensionFilter
    implements ContextValueFilter {
  /**
   * Holds QNames of dimension item declarations. While it is empty, any context with an explicit
   * member is rejected.
   */
  private Set allowedDimensionQNames = new HashSet();

  public ExcludeUnrelatedDimensionFilter() {
  }

  public void clear() {
    allowedDimensionQNames.clear();
  }

  public void add(QName qName) {
    allowedDimensionQNames.add(qName);
  }

  public boolean isEmpty() {
    return allowedDimensionQNames.isEmpty();
  }

  public boolean accept(DocumentContext context, Object item, FilterCondition condition) {
    if (item instanceof Item) {
      // Items are judged by their context, so facts that share a context always get the same
      // result.
      item = ((Item)item).getContext();
    }

    if (item instanceof Context) {
      XBRLDocumentContext xbrlContext = (XBRLDocumentContext) context;
      Context instanceContext = (Context) item;

      DimensionalInstance dimInstance = xbrlContext.getDimensionalInstance();
      // Without a dimensional instance every context is rejected, while objects that are neither
      // Item nor Context still pass.
      if (dimInstance == null) {
        return false;
      }

      DimensionalContext dimContext = dimInstance.getDimensionalContext(instanceContext);

      if (containsUnrelatedDimension(dimContext.getScenarioElements())) {
        return false;
      }
      if (containsUnrelatedDimension(dimContext.getSegmentElements())) {
        return false;
      }

    }
    return true;
  }

  /**
   * The list is named scenario but is also used for segment elements. Only explicit members are
   * checked, and other sub-element types are ignored. Example: if the allowed set is {d1} and the
   * list holds explicit members for dimensions d1 and d2, the check on d2 fails and the method
   * returns true.
   */
  private boolean containsUnrelatedDimension(ContextSubElementList scenario) {
    for (int i = 0, size = scenario.size(); i < size; i++) {
      ContextSubElement ele = scenario.get(i);
      if (ele.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
        ExplicitMemberElement memberEle = (ExplicitMemberElement) ele;
        ElementDecl dim = memberEle.getDimensionItemDecl();
        // Builds the QName of the dimension item declaration, not of the member value, for
        // comparison with the QNames given to add.
        QName member = new QName(dim.getNamespace(), dim.getName());
        if (!allowedDimensionQNames.contains(member)) {
          return true;
        }
      }
    }
    return false;
  }

  public String getName() {
    return "ExcludeUnrelatedDimension";
  }

  public boolean isConditionEffective() {
    return false;
  }

  public ExcludeUnrelatedDimensionFilter cloneThis() {
    ExcludeUnrelatedDimensionFilter f = new ExcludeUnrelatedDimensionFilter();
    // The new HashSet gives the clone its own set, while the QName entries themselves are shared.
    f.allowedDimensionQNames = new HashSet(this.allowedDimensionQNames);
    return f;
  }
}
