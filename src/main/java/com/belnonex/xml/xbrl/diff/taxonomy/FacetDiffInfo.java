/*
 * Exposes three flags about a compared facet: whether its value, its fixed setting or its id was
 * modified.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * FacetDiffInfo の差分情報。
 */
public interface FacetDiffInfo extends XBRLDiffInfo {
  public boolean isValueModified();
  public boolean isFixedModified();
  public boolean isIdModified();
}
