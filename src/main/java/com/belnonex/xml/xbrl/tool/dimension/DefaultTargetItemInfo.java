/*
 * Holds a single set of criteria for selecting facts (an element declaration, a parent instance
 * element, a beginning flag, a preferred label and a filter set) and tests facts against them in
 * matchesFact. A criterion left null is skipped. A fresh object has an empty filter set, which
 * accepts everything, so it matches any fact.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class DefaultTargetItemInfo implements TargetItemInfo {
  private ElementDecl elementDecl;
  private InstanceElement parentElement;
  private boolean beginning;
  private String preferredLabel;
  private NamedFilterSet namedFilterSet = new NamedFilterSet();
  public DefaultTargetItemInfo() {
  }
  public NamedFilterSet getContextFilter() {
    return namedFilterSet;
  }
  public void setContextFilter(final NamedFilterSet namedFilters) {
    this.namedFilterSet = namedFilters;
  }
  public ElementDecl getElementDecl() {
    return elementDecl;
  }
  public void setElementDecl(final ElementDecl elementDecl) {
    this.elementDecl = elementDecl;
  }
  public InstanceElement getParent() {
    return parentElement;
  }
  public void setParent(final InstanceElement parentElement) {
    this.parentElement = parentElement;
  }
  public boolean isBeginning() {
    return beginning;
  }
  public void setBeginning(final boolean beginning) {
    this.beginning = beginning;
  }
  public String getPreferredLabel() {
    return preferredLabel;
  }
  public void setPreferredLabel(final String preferredLabel) {
    this.preferredLabel = preferredLabel;
  }
  public boolean matchesFact(final Item fact) {
    if (elementDecl != null) {
      if (!elementDecl.equals(fact.getElementDecl())) {
        return false;
      }
    }
    if (parentElement != null) {
      // A RootInstanceElement matches when the fact's parent is the very same object as one of its
      // instances; any other parent element is compared with equals.
      if (parentElement instanceof RootInstanceElement) {
        final RootInstanceElement instance = (RootInstanceElement)parentElement;
        boolean found = false;
        for (int i = 0, length = instance.getInstanceCount(); i < length; i++) {
          if (fact.getParent() == instance.getInstance(i)) {
            found = true;
            break;
          }
        }
        if (!found) {
          return false;
        }
      } else if (!parentElement.equals(fact.getParent())) {
        return false;
      }
    }
    if (namedFilterSet != null) {
      // The beginning flag picks which condition string the filters receive, so the same filters
      // can judge a fact under either condition.
      final String periodType = isBeginning() ? "beginning" : "normal";
      if (!namedFilterSet.accept(fact, periodType)) {
        return false;
      }
    }
    return true;
  }
}
