/*
 * Mutable range over a string, with settable start and end indexes, a length, the whole string and
 * the text within the range.
 */
package com.belnonex.xml.xbrl.diff.text;

/**
 * CharacterRange.
 */
public interface CharacterRange {
  public int getStartIndex();
  public void setStartIndex(int startIndex);
  public int getEndIndex();
  public void setEndIndex(int endIndex);
  public int getLength();
  public String getString();
  public String getStringInRange();
}
