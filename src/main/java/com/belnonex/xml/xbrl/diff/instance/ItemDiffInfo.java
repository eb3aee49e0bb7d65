package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * ItemDiffInfo の差分情報。
 */
public interface ItemDiffInfo extends UserElementDiffInfo {
  /**
   * The item diff layer. It holds both Item objects and flags for the context reference and the
   * value.
   */
  public Item getFirstItem();
  public Item getSecondItem();
  public boolean isContextRefModified();
  public boolean isValueModified();
}
