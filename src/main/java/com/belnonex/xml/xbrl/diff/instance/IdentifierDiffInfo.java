/*
 * An identifier diff with separate flags for the scheme and for the value.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * IdentifierDiffInfo の差分情報。
 */
public interface IdentifierDiffInfo extends XBRLDiffInfo {
  public boolean isSchemeModified();
  public boolean isValueModified();
}
