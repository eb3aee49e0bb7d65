/*
 * The non-numeric item diff, which adds one flag for the language.
 */
package com.belnonex.xml.xbrl.diff.instance;

/**
 * NonNumericItemDiffInfo の差分情報。
 */
public interface NonNumericItemDiffInfo extends ItemDiffInfo {
  public boolean isLanguageModified();
}
