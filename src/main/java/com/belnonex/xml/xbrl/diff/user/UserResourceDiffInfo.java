/*
 * Extends the resource comparison with separate flags for changes in name, base URI and value.
 */
package com.belnonex.xml.xbrl.diff.user;

import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;

/**
 * UserResourceDiffInfo の差分情報。
 */
public interface UserResourceDiffInfo extends ResourceDiffInfo {
  public boolean isNameModified();
  public boolean isBaseURIModified();
  public boolean isValueModified();
}
