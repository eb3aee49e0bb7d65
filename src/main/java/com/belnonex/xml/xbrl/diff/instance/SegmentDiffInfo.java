/*
 * The diff of an entity segment. It holds both Segment objects and one flag for the value.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.xwand.instance.Segment;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * SegmentDiffInfo の差分情報。
 */
public interface SegmentDiffInfo extends XBRLDiffInfo {
  public Segment getFirstSegment();
  public Segment getSecondSegment();
  public boolean isValueModified();
}
