/*
 * Extends XBRLDiffInfo with both AttrGroupRef values and a single flag that reports whether the
 * referenced group declaration changed.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;

/**
 * AttrGroupRefDiffInfo の差分情報。
 */
public interface AttrGroupRefDiffInfo extends XBRLDiffInfo {
  public AttrGroupRef getFirstAttrGroupRef();
  public AttrGroupRef getSecondAttrGroupRef();
  public boolean isAttrGroupDeclModified();
}
