/*
 * Declares the operations through which a DiffInfo updates a ModifiedInfo. Each operation takes
 * the ModifiedInfo it works on as an argument. Twelve of them return a boolean and one returns a
 * short. Init and update come in first and second variants, and a matching set with the UBI suffix
 * runs alongside them.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;

/**
 * ModifiedInfo の更新を引き受ける DiffInfo の操作。
 */
public interface ModifiedInfoUpdater {
  public boolean canUpdate(ModifiedInfo modifiedInfo);
  public boolean initFirst(ModifiedInfo modifiedInfo);
  public boolean initSecond(ModifiedInfo modifiedInfo);
  public boolean updateFirst(ModifiedInfo modifiedInfo);
  public boolean updateSecond(ModifiedInfo modifiedInfo);
  public boolean hasBaseInfo(ModifiedInfo modifiedInfo);
  /**
   * The only operation that returns a short instead of a boolean, so callers must interpret its
   * value.
   */
  public short getUpdateTargetUBI(ModifiedInfo modifiedInfo);
  public boolean initFirstUBI(ModifiedInfo modifiedInfo);
  public boolean initSecondUBI(ModifiedInfo modifiedInfo);
  public boolean updateFirstUBI(ModifiedInfo modifiedInfo);
  public boolean updateSecondUBI(ModifiedInfo modifiedInfo);
  public boolean isConflictingUBI(ModifiedInfo modifiedInfo);
  public boolean isConflictingOfSelfUBI(ModifiedInfo modifiedInfo);
}
