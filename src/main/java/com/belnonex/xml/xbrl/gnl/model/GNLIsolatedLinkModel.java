/*
 * Gives a locator's id, label, role and title, together with its link object and its owning link
 * declaration.
 */
package com.belnonex.xml.xbrl.gnl.model;

public interface GNLIsolatedLinkModel {
  public String getLocatorId();

  public String getLocatorLabel();

  public String getLocatorRole();

  public String getLocatorTitle();

  public GNLLinkObject getLinkObject();

  public GNLLinkDecl getOwnerXLinkDecl();

}
