/*
 * Gives both documentation entries of a comparison and separate flags for changes in their
 * language, their source and their value.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;

/**
 * XSDocumentationDiffInfo の差分情報。
 */
public interface XSDocumentationDiffInfo extends XBRLDiffInfo {
  public XSDocumentation getFirstXSDocumentation();
  public XSDocumentation getSecondXSDocumentation();
  public boolean isLanguageModified();
  public boolean isSourceModified();
  public boolean isValueModified();
}
