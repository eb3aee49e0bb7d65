/*
 * Declares the diff of two arcs: the two arcs compared, one flag for each arc attribute that
 * differs between them, and lists of child diffs for titles and user attributes.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.Arc;

/**
 * ArcDiffInfo の差分情報。
 */
public interface ArcDiffInfo extends XBRLDiffInfo {
  public Arc getFirstArc();
  public Arc getSecondArc();
  public boolean isArcroleModified();
  public boolean isActuateModified();
  public boolean isShowModified();
  public boolean isTitleModified();
  public boolean isUseModified();
  public boolean isPriorityModified();
  public boolean isOrderModified();
  public boolean isPreferredLabelModified();
  public boolean isWeightModified();
  public DiffInfoList getTitleDiffInfoList();
  public DiffInfoList getUserAttrDiffInfoList();
}
