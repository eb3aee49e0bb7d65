/*
 * Describes the specification section behind an error. The short constants MUST, SHOULD and MAY,
 * valued 1 to 3, name the requirement levels, which matches the short result of getType.
 */
package com.belnonex.xml.xbrl.ver.common;

/**
 * エラーに関係する仕様書の章立ての記述です。<br/>
 */
public interface SpecDescription {
  public static final short MUST = 1;
  public static final short SHOULD = 2;
  public static final short MAY = 3;

  public String getSpecTitle();
  public String getSpecVersion();
  public String getSectionNumber();
  public String getSectionTitle();
  public String getDescription();
  public short getType();
}
