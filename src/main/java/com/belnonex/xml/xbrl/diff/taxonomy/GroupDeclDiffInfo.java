/*
 * Exposes the second side's group declaration in a comparison and whether the declaration's name
 * was modified.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;

/**
 * GroupDeclDiffInfo の差分情報。
 */
public interface GroupDeclDiffInfo extends XBRLDiffInfo {
  public GroupDecl getSecondGroupDecl();
  public boolean isNameModified();
}
