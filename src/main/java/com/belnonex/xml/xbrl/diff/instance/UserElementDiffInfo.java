/*
 * Adds to the instance-element diff the user element from each side, flags for changed id, name
 * and nil, and a diff list for the element's user attributes.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * UserElementDiffInfo の差分情報。
 */
public interface UserElementDiffInfo extends InstanceElementDiffInfo {
  public UserElement getFirstUserElement();
  public UserElement getSecondUserElement();
  public boolean isIdModified();
  public boolean isNameModified();
  public boolean isNilModified();
  public DiffInfoList getUserAttrDiffInfoList();
}
