/*
 * Declares the diff of a first and a second object: its type, whether they differ, its labels and
 * identifier, and its place in a tree through its root, parent, child diffs, lists and modified
 * items.
 */
package com.belnonex.xml.xbrl.diff.common;

/**
 * 比較した二つのオブジェクトの差分情報。
 */
public interface DiffInfo extends InfoUpdater {
  public Object getFirstObject();
  public Object getSecondObject();
  public short getType();
  public boolean isDifferent();
  public String getLabel();
  public String getRawLabel();
  public IdentifierInfo getIdentifierInfo();
  public RootDiffInfo getRootDiffInfo();
  public DiffInfo getParentDiffInfo();
  public ModifiedInfo[] getModifiedInfos();
  public DiffInfo[] getDiffInfos();
  public DiffInfoList[] getDiffInfoLists();
}
