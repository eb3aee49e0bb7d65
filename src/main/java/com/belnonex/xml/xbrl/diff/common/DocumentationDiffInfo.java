/*
 * Declares the diff of two documentation entries: flags for language and value, plus user
 * attribute diffs.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * DocumentationDiffInfo の差分情報。
 */
public interface DocumentationDiffInfo extends XBRLDiffInfo {
  public boolean isLanguageModified();
  public boolean isValueModified();
  public DiffInfoList getUserAttrDiffInfoList();
}
