/*
 * Extends XBRLDiffInfo for an attribute group declaration. It exposes both AttrGroupDecl values, a
 * flag for a name change, DiffInfoLists for member attribute declarations and group references,
 * and an AnyAttrDiffInfo.
 */
package com.belnonex.xml.xbrl.diff.taxonomy;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;

/**
 * AttrGroupDeclDiffInfo の差分情報。
 */
public interface AttrGroupDeclDiffInfo extends XBRLDiffInfo {
  public AttrGroupDecl getFirstAttrGroupDecl();
  public AttrGroupDecl getSecondAttrGroupDecl();
  public boolean isNameModified();
  public DiffInfoList getAttrDeclDiffInfoList();
  public DiffInfoList getAttrGroupRefDiffInfoList();
  public AnyAttrDiffInfo getAnyAttrDiffInfo();
}
