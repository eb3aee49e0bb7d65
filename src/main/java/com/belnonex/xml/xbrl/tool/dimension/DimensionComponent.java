/*
 * Defines one header entry of a dimension: its header and sort values, its equality key, its
 * abstract flag, and a hook to update a TargetItemInfo.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public interface DimensionComponent {
  public void updateTargetItemInfo(TargetItemInfo targetItemInfo);
  public Object getHeaderObject();
  public Comparable getComparableObject();
  public Object getObjectForEquality();
  public boolean isAbstract();
}
