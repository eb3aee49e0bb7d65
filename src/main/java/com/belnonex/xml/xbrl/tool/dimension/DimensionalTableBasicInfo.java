/*
 * Identifies a dimensional table by its xlink role and, optionally, its primary item, for use as a
 * value key.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;

public class DimensionalTableBasicInfo {
  private String xlinkRole;
  private PrimaryItem primaryItem;
  public DimensionalTableBasicInfo(final PrimaryItem primaryItem) {
    this.primaryItem = primaryItem;
    // The role is taken from the primary item, so both constructors fill xlinkRole.
    this.xlinkRole = primaryItem.getXLinkRole();
  }
  public DimensionalTableBasicInfo(final String xlinkRole) {
    this.xlinkRole = xlinkRole;
  }
  public PrimaryItem getPrimaryItem() {
    return primaryItem;
  }
  public String getXLinkRole() {
    return xlinkRole;
  }
  public boolean equals(final Object obj) {
    if (!(obj instanceof DimensionalTableBasicInfo)) {
      return false;
    }
    final DimensionalTableBasicInfo instance = (DimensionalTableBasicInfo)obj;
    // xlinkRole must not be null, here or in hashCode. Primary items are compared by identity, so
    // infos built from two distinct PrimaryItem objects are never equal.
    if (!xlinkRole.equals(instance.xlinkRole)) {
      return false;
    }
    if (primaryItem != instance.primaryItem) {
      return false;
    }
    return true;
  }
  public int hashCode() {
    if (primaryItem == null) {
      return xlinkRole.hashCode();
    }
    return xlinkRole.hashCode() + primaryItem.hashCode();
  }
}
