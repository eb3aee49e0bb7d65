/*
 * The diff of a context entity, split into an identifier child diff and a segment child diff.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * ContextEntityDiffInfo の差分情報。
 */
public interface ContextEntityDiffInfo extends XBRLDiffInfo {
  public IdentifierDiffInfo getIdentifierDiffInfo();
  public SegmentDiffInfo getSegmentDiffInfo();
}
