/*
 * Base arc for relation links, extended by the calculation, definition and presentation arcs,
 * holding six arcrole URI constants and a role setter.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;

/**
 * リレーションリンクのアークを表すインタフェースです。
 */
public interface RelationArc extends XBRLArc{

  /**
   * The six constants come in three pairs whose URIs differ only in the order of their two terms,
   * as in parent-child and child-parent.
   */
  public static final String ARC_ROLE_PARENT_CHILD 
    = "http://www.xbrl.org/linkprops/arc/parent-child";
  
  public static final String ARC_ROLE_CHILD_PARENT 
    = "http://www.xbrl.org/linkprops/arc/child-parent";

  public static final String ARC_ROLE_ELEMENT_DIMENSION 
    = "http://www.xbrl.org/linkprops/arc/element-dimension";
  
  public static final String ARC_ROLE_DIMENSION_ELEMENT 
    = "http://www.xbrl.org/linkprops/arc/dimension-element";
  
  public static final String ARC_ROLE_STOCK_FLOW 
    = "http://www.xbrl.org/linkprops/arc/stock-flow";

  public static final String ARC_ROLE_FLOW_STOCK 
    = "http://www.xbrl.org/linkprops/arc/flow-stock";

  public void setArcRole(String role);
  
}
