/*
 * Describes a category of dimension components, with an id and a name, whose tree hangs under one
 * root structured component; it also offers copying, a sort switch and a presentation object.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public interface DimensionComponentCategory {
  public DimensionComponentCategory cloneThis();
  public DimensionComponentCategory cloneThis(boolean exceptTree);

  public String getId();
  public String getName();
  public Object getPresentationObject();
  public boolean isSortEnabled();
  public StructuredDimensionComponent getRootStructuredDimensionComponent();
}
