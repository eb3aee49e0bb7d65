/*
 * Editable arc of an XBRL extended link, with arcrole, title, use and priority. The USE constants
 * give string values for use, and the arc-type codes repeat LinkData's link-type numbers.
 */
package com.belnonex.xml.xbrl.datamodel.common;

public interface XBRLArc {

  String USE_OPTIONAL = "optional";
  String USE_PROHIBITED = "prohibited";
  String USE_REQUIRED = "required";
  short ARC_TYPE_PRESENTATION = 1;
  short ARC_TYPE_CALCULATION = 2;
  short ARC_TYPE_DEFINITION = 3;
  short ARC_TYPE_LABEL = 4;
  short ARC_TYPE_REFERENCE = 5;
  short ARC_TYPE_FOOTNOTE = 100;

  String getArcRole();

  void setArcRole(String arcRole);

  String getTitle();

  void setTitle(String title);

  String getUse();

  void setUse(String use);

  int getPriority();

  void setPriority(int priority);

  XBRLXLinkDecl getOwnerXLinkDecl();

  short getArcType();

}
