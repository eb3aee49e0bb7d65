/*
 * Label link arc: an XBRL arc with a settable role and two arcrole URI constants, for
 * element-to-label and label-to-element.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.XBRLArc;

/**
 * ラベルリンクのアークを表すインタフェースです。
 */
public interface LabelArc extends XBRLArc{

  public static final String ARC_ROLE_ELEMENT_LABEL = "http://www.xbrl.org/linkprops/arc/element-label";

  public static final String ARC_ROLE_LABEL_ELEMENT = "http://www.xbrl.org/linkprops/arc/label-element";

  public void setArcRole(String role);

}
