package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLPart;
import com.belnonex.xml.xbrl.gnl.model.GNLPartList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

/**
 * Typed view over GNLObjectList for GNL parts. Every method delegates to the base list, so get's
 * cast holds only while nothing but GNLPart values is stored.
 */
public class GNLPartListImpl
    extends GNLObjectList
    implements GNLPartList {

/** デフォルトコンストラクタ. */
  public GNLPartListImpl() {
    super();
  }

/** コンストラクタ.
  @param initialSize 管理するGNL要素シーケンスの初期サイズ.
  @exception IllegalArgumentException initialSize が0未満だった場合. */
  public GNLPartListImpl(int initialSize) {
    super(initialSize);
  }

/** 格納されたGNL参照のパートのシーケンスから、指定された位置のGNL参照のパートを返す.
  @param index シーケンスを構成する GNL参照のパートの位置.
  @return 指定された位置のGNL参照のパート.
  @exception IndexOutOfBoundsException indexが負の値、または現在のGNL参照のパートの数以上の時 */
  public GNLPart get(int index) {
    return (GNLPart)getObject(index);
  }

/** 格納されたGNL参照のパートのシーケンスの GNL参照のパートの数を返す.
  @return GNL参照のパートの数. */
  public int size() {
    return getObjectNum();
  }

/** 指定されたGNL参照のパートが、このシーケンスに含まれるかどうかを判定する.
  @param value GNL参照のパート.
  @return true   シーケンスに指定されたGNL参照のパートが含まれる場合.
  @return false  シーケンスに指定されたGNL参照のパートが含まれない場合. */
  public boolean contains(GNLPart value){
    return containsObject(value);
  }

/** このシーケンスの最後に GNL参照のパートを追加する.
  @param value 追加する GNL参照のパート.
  @exception NullPointerException GNL参照のパートがnullの場合. */
  public void add(GNLPart value){
    addObject(value);
  }

}
