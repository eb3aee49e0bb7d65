/*
 * Declares the diff of two role references, flagging a changed role URI.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * RoleRefDiffInfo の差分情報。
 */
public interface RoleRefDiffInfo extends XBRLDiffInfo {
  public boolean isRoleURIModified();
}
