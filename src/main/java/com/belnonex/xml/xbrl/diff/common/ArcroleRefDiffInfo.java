/*
 * Declares the diff of two arcrole references, flagging a changed arcrole URI.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * ArcroleRefDiffInfo の差分情報。
 */
public interface ArcroleRefDiffInfo extends XBRLDiffInfo {
  public boolean isArcroleURIModified();
}
