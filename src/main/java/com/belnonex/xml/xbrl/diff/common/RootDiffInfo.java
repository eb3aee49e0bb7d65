/*
 * Declares the root of a diff tree, which gives access to the whole comparison: diff lists looked
 * up by object, equivalence tests, string comparison, the options, the URI and system id maps, and
 * the comparison's internal state.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;

/**
 * 比較の根となる差分情報 (タクソノミセット、インスタンス、ディメンション)。
 */
public interface RootDiffInfo extends DiffInfo {
  public DiffInfoList getDiffInfoList(Object object);
  public boolean isEquivalent(Object first, Object second);
  public StringDiffInfo compare(String firstString, String secondString);
  public DiffOption getDiffOption();
  public URIMap getNamespaceURIMap();
  public SystemIdMap getSystemIdMap();
  public URIMap getXLinkRoleMap();
  public URIMap getArcroleMap();
  public URIMap getResourceRoleMap();
  public boolean isFullyCompared();
  public boolean isFullyComparedExceptAttributes();
  public RootDiffInfo getBaseToFirstDiffInfo();
  public RootDiffInfo getBaseToSecondDiffInfo();
  /**
   * Sets both base diffs in one call; getBaseToFirstDiffInfo and getBaseToSecondDiffInfo read them
   * back.
   */
  public void setBaseInfo(RootDiffInfo baseToFirstDiffInfo, RootDiffInfo baseToSecondDiffInfo);
  public Object getBaseObject();
  public InnerInformation getInnerInformation();
}
