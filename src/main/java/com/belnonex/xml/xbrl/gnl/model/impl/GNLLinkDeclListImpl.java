package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDeclList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

/**
 * Extends 'GNLObjectList' to create
 * 'GNLLinkDeclList' whose elements are GNLLinkDecl.
 *
 *
 */
public class GNLLinkDeclListImpl
  extends GNLObjectList
  implements GNLLinkDeclList {

  //------------------------------------------------------------------------------
  // constructor
  //------------------------------------------------------------------------------
  /**
   * Default Constructor.
   */
  public GNLLinkDeclListImpl() {
    super();
  }

  /**
   * Constructor with the initial capacity.
   *
   * @param initialCapacity initial capacity of objectlist
   */
  public GNLLinkDeclListImpl(final int initialCapacity) {
    super(initialCapacity);
  }

  //------------------------------------------------------------------------------
  // Implementations of GNLLinkDeclList
  //------------------------------------------------------------------------------

  /**
   * {@link GNLLinkDeclList#get(int)}のための実装。<br>
   * 与えられたインデックスに対応する<code>GNLLinkDecl</code>オブジェクトを返す。
   *
   * @param index インデックス
   * @return <code>GNLLinkDecl</code>オブジェクト
   */
  @Override
  public GNLLinkDecl get(final int index) {
    // The cast fails with ClassCastException for any element that is not a GNLLinkDecl, for
    // example one added through the untyped GNLObjectList API.
    return (GNLLinkDecl) super.getObject(index);
  }

  /**
   * {@link GNLLinkDeclList#size()}のための実装。<br>
   * リストの要素数を返す。
   *
   * @return リストの要素数
   */
  @Override
  public int size() {
    // The count comes from GNLObjectList; this class keeps no size of its own.
    return super.getObjectNum();
  }

  /**
   * {@link GNLLinkDeclList#contains(GNLLinkDecl)}のための実装。<br>
   * 与えられた<code>GNLLinkDecl</code>オブジェクトがリストに含まれているかどうかを返す。
   *
   * @param decl <code>GNLLinkDecl</code>オブジェクト
   * @return trueなら含まれている。falseなら含まれていない。
   */
  @Override
  public boolean contains(final GNLLinkDecl decl) {
    return super.containsObject(decl);
  }

  /**
   * Adds the specified GNLLinkDecl to this list.
   *
   * @param decl The GNLLinkDecl to be appended to this list.
   */
  public void add(final GNLLinkDecl decl) {
    // Goes through addObject, unlike addObjectWithoutContainsCheck used by GNLLinkModelListImpl.
    super.addObject(decl);
  }
}
