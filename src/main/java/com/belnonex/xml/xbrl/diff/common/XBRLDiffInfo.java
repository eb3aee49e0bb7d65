/*
 * Declares a diff that can reach its XBRL root diff.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * XBRLDiffInfo の差分情報。
 */
public interface XBRLDiffInfo extends DiffInfo {
  public XBRLRootDiffInfo getXBRLRootDiffInfo();
}
