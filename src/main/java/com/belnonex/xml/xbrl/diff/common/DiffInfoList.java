/*
 * Declares indexed access, size and a membership test over a sequence of DiffInfo.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * DiffInfo の読み取り専用のリスト。
 */
public interface DiffInfoList {
  public DiffInfo get(int index);
  public int size();
  public boolean contains(DiffInfo diffInfo);
}
