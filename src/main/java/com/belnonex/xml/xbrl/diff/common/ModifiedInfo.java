/*
 * Declares one changed item of a diff: its labels and the first and second values as strings, as
 * objects and by class, along with the update operations.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * 差分情報の変更された一項目。
 */
public interface ModifiedInfo extends InfoUpdater {
  public String getLabel();
  public String getRawLabel();
  public String getFirstValue();
  public String getSecondValue();
  public Object getFirstValueObject();
  public Object getSecondValueObject();
  public Class getFirstValueClass();
  public Class getSecondValueClass();
}
