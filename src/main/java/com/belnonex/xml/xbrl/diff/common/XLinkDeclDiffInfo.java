/*
 * Declares the diff of two XLink declarations: both declarations, flags for id, language, role and
 * title, and child diff lists for titles, documentation and link models.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * XLinkDeclDiffInfo の差分情報。
 */
public interface XLinkDeclDiffInfo extends XBRLDiffInfo {
  public XLinkDecl getFirstXLinkDecl();
  public XLinkDecl getSecondXLinkDecl();
  public boolean isIdModified();
  public boolean isLanguageModified();
  public boolean isRoleModified();
  public boolean isTitleModified();
  public DiffInfoList getTitleDiffInfoList();
  public DiffInfoList getDocumentationDiffInfoList();
  public DiffInfoList getLinkModelDiffInfoList();
}
