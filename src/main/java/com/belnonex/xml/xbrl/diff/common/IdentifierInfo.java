/*
 * Declares a tree node that identifies a diff: a settable label and value with raw forms, the raw
 * value read-only, and children added and read by index.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * IdentifierInfo.
 */
public interface IdentifierInfo {
  public String getLabel();
  public void setLabel(String label);
  public String getRawLabel();
  public void setRawLabel(String rawLabel);
  public String getValue();
  public void setValue(String value);
  public String getRawValue();
  public int getChildCount();
  public IdentifierInfo getChild(int index);
  public void addChild(IdentifierInfo child);
}
