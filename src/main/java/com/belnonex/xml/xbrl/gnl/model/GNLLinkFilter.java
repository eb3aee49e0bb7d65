/*
 * Takes a list of link models and returns a list chosen by destination object type and destination
 * role.
 */
package com.belnonex.xml.xbrl.gnl.model;

public interface GNLLinkFilter {

  public GNLLinkModelList filter(GNLLinkModelList gnl_linkmodellist,
                                 String str_destination_objecttype,
                                 String str_destination_role);
}
