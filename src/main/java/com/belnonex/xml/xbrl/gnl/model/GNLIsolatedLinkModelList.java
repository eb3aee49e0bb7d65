/*
 * An indexed, read-only list of isolated link models with a membership test.
 */
package com.belnonex.xml.xbrl.gnl.model;

public interface GNLIsolatedLinkModelList {

  public GNLIsolatedLinkModel get(int n_index);

  public int size();

  public boolean contains(GNLIsolatedLinkModel model);

}
