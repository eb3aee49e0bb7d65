/*
 * Extends XBRLDiffInfo with two flags, one for a changed namespace and one for a changed
 * processContents value.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * AnyAttrDiffInfo の差分情報。
 */
public interface AnyAttrDiffInfo extends XBRLDiffInfo {
  public boolean isNamespaceModified();
  public boolean isProcessContentsModified();
}
