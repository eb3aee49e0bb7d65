/*
 * Exposes an explicit dimension member as a namespace URI and local name, together with the
 * dimension item it belongs to.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;

public abstract interface DimensionMemberHolder
{
  public abstract String getMemberNamespaceURI();
  public abstract String getMemberLocalName();
  public abstract ExplicitDimensionItem getDimensionItem();
}
