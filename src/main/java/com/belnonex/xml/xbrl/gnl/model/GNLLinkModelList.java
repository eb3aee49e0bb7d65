/*
 * An indexed, read-only list of link models with a membership test.
 */
package com.belnonex.xml.xbrl.gnl.model;

public interface GNLLinkModelList {

  public GNLLinkModel get(int index);

  public int size();

  public boolean contains(GNLLinkModel linkModel);

}
