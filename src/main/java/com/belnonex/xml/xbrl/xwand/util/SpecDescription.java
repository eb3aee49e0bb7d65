/*
 * Read-only view of one specification section referenced by an error, with requirement levels
 * coded 1 to 3.
 */
package com.belnonex.xml.xbrl.xwand.util;

public interface SpecDescription{
  public static final short MUST = 1;
  public static final short SHOULD = 2;
  public static final short MAY = 3;

  public String getSpecVersion();
  public String getSectionNumber();
  public String getSectionTitle();
  public String getDescription();
  public short getType();
}
