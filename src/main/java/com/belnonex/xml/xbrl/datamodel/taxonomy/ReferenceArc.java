/*
 * Reference link arc: an XBRL arc with a settable role and four arcrole URI constants.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;

/**
 * リファレンスリンクのアークを表すインタフェースです。
 */
public interface ReferenceArc extends XBRLArc{


  /**
   * The element-reference and reference-element URIs differ only in the order of their two terms.
   */
  public static final String ARC_ROLE_ELEMENT_REFERENCE = "http://www.xbrl.org/linkprops/arc/element-reference";

  public static final String ARC_ROLE_REFERENCE_ELEMENT = "http://www.xbrl.org/linkprops/arc/reference-element";

  /**
   * The element-actual and actual-element pair follows the same two-term pattern as the reference
   * pair above.
   */
  public static final String ARC_ROLE_ELEMENT_ACTUAL = "http://www.xbrl.org/linkprops/arc/element-actual";

  public static final String ARC_ROLE_ACTUAL_ELEMENT = "http://www.xbrl.org/linkprops/arc/actual-element";

  public void setArcRole(String role);

}
