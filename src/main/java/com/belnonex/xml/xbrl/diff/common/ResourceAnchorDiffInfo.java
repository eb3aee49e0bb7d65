/*
 * Declares the diff of two resource anchors: both anchors and the diff of their resources.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

/**
 * ResourceAnchorDiffInfo の差分情報。
 */
public interface ResourceAnchorDiffInfo extends AnchorDiffInfo {
  public ResourceAnchor getFirstResourceAnchor();
  public ResourceAnchor getSecondResourceAnchor();
  public ResourceDiffInfo getResourceDiffInfo();
}
