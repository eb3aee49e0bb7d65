/*
 * Declares a diff that exposes only the diff of its locator.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * IsolatedLinkInformationDiffInfo の差分情報。
 */
public interface IsolatedLinkInformationDiffInfo extends XBRLDiffInfo {
  public LocatorDiffInfo getLocatorDiffInfo();
}
