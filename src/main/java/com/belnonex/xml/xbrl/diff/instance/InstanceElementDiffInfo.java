package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;

/**
 * InstanceElementDiffInfo の差分情報。
 */
public interface InstanceElementDiffInfo extends XBRLDiffInfo {
  /**
   * Holds the first and second InstanceElement and a list of child diffs. Item, instance and other
   * element diffs build their trees from this list.
   */
  public InstanceElement getFirstInstanceElement();
  public InstanceElement getSecondInstanceElement();
  public DiffInfoList getChildDiffInfoList();
}
