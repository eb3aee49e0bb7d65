/*
 * Adds to the anchor comparison a single flag for a changed system ID.
 */
package com.belnonex.xml.xbrl.diff.user;

import com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo;

/**
 * UserNodeDiffInfo の差分情報。
 */
public interface UserNodeDiffInfo extends AnchorDiffInfo {
  public boolean isSystemIdModified();
}
