/*
 * An indexed, read-only list of reference parts with a membership test.
 */
package com.belnonex.xml.xbrl.gnl.model;

public interface GNLPartList {

  public GNLPart get(int n_index);

  public int size();

  public boolean contains(GNLPart part);

}
