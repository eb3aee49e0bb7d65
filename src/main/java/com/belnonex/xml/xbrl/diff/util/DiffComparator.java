/*
 * Single-method strategy that decides whether two objects count as the same.
 */
package com.belnonex.xml.xbrl.diff.util;

/**
 * 二つのオブジェクトが同じものと見なせるかを判定する。
 */
public interface DiffComparator {
  public boolean isEquivalent(Object obj1, Object obj2);
}
