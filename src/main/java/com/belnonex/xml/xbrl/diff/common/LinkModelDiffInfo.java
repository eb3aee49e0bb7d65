/*
 * Declares the diff of two link models: both models, flags for a changed position or system id,
 * and child diffs for the source locator, the destination locator and the arc.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;

/**
 * LinkModelDiffInfo の差分情報。
 */
public interface LinkModelDiffInfo extends XBRLDiffInfo {
  public LinkModel getFirstLinkModel();
  public LinkModel getSecondLinkModel();
  public boolean isPositionModified();
  public boolean isSystemIdModified();
  public LocatorDiffInfo getSrcLocatorDiffInfo();
  public LocatorDiffInfo getDestLocatorDiffInfo();
  public ArcDiffInfo getArcDiffInfo();
}
