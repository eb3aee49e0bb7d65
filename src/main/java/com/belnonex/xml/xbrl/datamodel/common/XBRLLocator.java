/*
 * Locator in an XBRL extended link, with editable title, role and label, linked to its owning
 * XLink declaration. The ROLE constants supply role URIs.
 */
package com.belnonex.xml.xbrl.datamodel.common;

public interface XBRLLocator {

  String ROLE_ROOT = "http://www.xbrl.org/linkprops/locator/root";
  String ROLE_STANDARD = "http://www.xbrl.org/linkprops/label/standard";
  String ROLE_TOTAL = "http://www.xbrl.org/linkprops/label/total";

  String getTitle();
  void setTitle(String title);

  String getRole();
  void setRole(String role);

  String getLabel();
  void setLabel(String label);

  XBRLXLinkDecl getOwnerXLinkDecl();

}
