/*
 * Reports whether a role type's role URI or id changed, and gives the differences in its usedOn
 * entries as a DiffInfoList.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * RoleTypeDiffInfo の差分情報。
 */
public interface RoleTypeDiffInfo extends XBRLDiffInfo {
  public boolean isRoleURIModified();
  public boolean isIdModified();
  public DiffInfoList getUsedOnDiffInfoList();
}
