/*
 * Adds to the anchor comparison a single flag for a changed system ID.
 */
package com.belnonex.xml.xbrl.diff.user;

import com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo;

/**
 * UnresolvedAnchorDiffInfo の差分情報。
 */
public interface UnresolvedAnchorDiffInfo extends AnchorDiffInfo {
  public boolean isSystemIdModified();
}
