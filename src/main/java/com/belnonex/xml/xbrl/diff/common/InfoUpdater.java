/*
 * Declares the operations that bring one side of a diff in line with the other: init and update
 * for the first or second side, plus a parallel UBI set that also reports conflicts.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * 差分の一方を他方に合わせて更新する操作。
 */
public interface InfoUpdater {
  public boolean canUpdate();
  public boolean initFirst();
  public boolean initSecond();
  public boolean updateFirst();
  public boolean updateSecond();
  public boolean hasBaseInfo();
  public short getUpdateTargetUBI();
  public boolean initFirstUBI();
  public boolean initSecondUBI();
  public boolean updateFirstUBI();
  public boolean updateSecondUBI();
  public boolean isConflictingUBI();
  public boolean isConflictingOfSelfUBI();
}
