/*
 * Describes which facts a header selects. The setters record an element declaration, a parent
 * element, context filters, a beginning flag and a preferred label, and matchesFact tests an Item
 * against what was recorded. DefaultTargetItemInfo keeps one value per setter, while
 * UnionTargetItemInfo accumulates them.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface TargetItemInfo {
  public NamedFilterSet getContextFilter();
  public void setContextFilter(final NamedFilterSet namedFilters);
  public ElementDecl getElementDecl();
  public void setElementDecl(final ElementDecl elementDecl);
  public InstanceElement getParent();
  public void setParent(final InstanceElement element);
  public boolean isBeginning();
  public void setBeginning(final boolean beginning);
  public String getPreferredLabel();
  public void setPreferredLabel(final String preferredLabel);

  public boolean matchesFact(final Item fact);
}
