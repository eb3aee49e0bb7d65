/*
 * A common view of a dimension relationship paired with its extended link role. It exposes the
 * wrapped relationship, the parent and child as Object, their names, the role, the arcrole and the
 * user attributes.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * 拡張リンクロールと組にしたディメンション関係。
 */
public interface DimensionRelationshipEx {
  public Object getOriginalRelationship();
  public Object getParent();
  public Object getChild();
  public String getParentName();
  public String getChildName();
  public String getXLinkRole();
  public String getArcrole();
  public UserAttrList getUserAttrList();
}
