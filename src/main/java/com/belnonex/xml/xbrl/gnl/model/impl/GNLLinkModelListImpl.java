package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

/**
 * Extends 'GNLObjectList' to create
 * 'GNLLinkModelList' whose elements are GNLLinkModel.
 *
 *
 */
public class GNLLinkModelListImpl
  extends GNLObjectList
  implements GNLLinkModelList {

  //------------------------------------------------------------------------------
  // constructor
  //------------------------------------------------------------------------------
  /**
   * Default Constructor.
   */
  public GNLLinkModelListImpl() {
    super();
  }

  /**
   * Constructor with the initial capacity.
   *
   * @param initialCapacity initial capacity of objectlist
   */
  public GNLLinkModelListImpl(final int initialCapacity) {
    // The capacity only presizes storage; the list still starts empty.
    super(initialCapacity);
  }

  //------------------------------------------------------------------------------
  // Implementations of GNLLinkModelList
  //------------------------------------------------------------------------------

  /**
   * {@link GNLLinkModelList#get(int)}のための実装。<br>
   * 与えられたインデックスに対応する<code>GNLLinkModel</code>オブジェクトを返す。
   *
   * @param index インデックス
   * @return <code>GNLLinkModel</code>オブジェクト
   */
  @Override
  public GNLLinkModel get(final int index) {
    // The cast fails with ClassCastException for any element that is not a GNLLinkModel.
    return (GNLLinkModel) super.getObject(index);
  }

  /**
   * {@link GNLLinkModelList#size()}のための実装。<br>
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
   * {@link GNLLinkModelList#contains(GNLLinkModel)}のための実装。<br>
   * 与えられた<code>GNLLinkModel</code>オブジェクトがリストに含まれているかどうかを返す。
   *
   * @param model <code>GNLLinkModel</code>オブジェクト
   * @return trueなら含まれている。falseなら含まれていない。
   */
  @Override
  public boolean contains(final GNLLinkModel model) {
    return super.containsObject(model);
  }

  /**
   * Adds the specified 'GNLLinkModel' to this list.
   *
   * @param model The 'GNLLinkModel' to be appended to this list.
   */
  public void add(final GNLLinkModel model) {
    // Goes through addObject, unlike the variant below that skips the contains check.
    super.addObject(model);
  }

  /**
   * Adds the specified 'GNLLinkModel' to this list
   * without 'contains' check.
   *
   * @param model The 'GNLLinkModel' to be appended to this list.
   * @see #add(GNLLinkModel)
   */
  public void addWithoutContainsCheck(final GNLLinkModel model) {
    // No duplicate check is made here, so the caller must filter duplicates itself, as
    // GNLLinkDeclImpl.getLinkModels does with a HashSet. Otherwise the same model can appear
    // twice.
    super.addObjectWithoutContainsCheck(model);
  }
}
