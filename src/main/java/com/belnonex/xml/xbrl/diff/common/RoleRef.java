/*
 * Declares a role reference held by an XBRL document: a settable role URI and href, the role type
 * it resolves to, and its owner document.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * RoleRef.
 */
public interface RoleRef {
  public RoleType getRoleType();
  public XBRLDocument getOwnerDocument();
  public String getRoleURI();
  public void setRoleURI(String roleURI);
  public String getHref();
  public void setHref(String href);
}
