package com.belnonex.xml.xbrl.formula.model.rule.aspect.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

/**
 * <code>FLAspect</code> 要素を列挙するインタフェース
 * <code>FLAspectList</code> を実現するクラスです。<br/>
 */
public class FLAspectListImpl extends GNLObjectList implements FLAspectList
{
// 本 Formula 実装特有の Public インタフェース - ここから

  /**
   * この <code>FLAspectListImpl</code> オブジェクトを初期化します。
   *
   * @see com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList#GNLObjectList()
   */
  public FLAspectListImpl()
  {
    super();
  }

  /**
   * 指定された数のオブジェクトを格納可能なインスタンスとして構築します。
   *
   * @param aNum オブジェクト数
   * @see com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList#GNLObjectList(int)
   */
  public FLAspectListImpl(int aNum)
  {
    // aNum is the number of objects the list can hold.
    super(aNum);
  }

  public FLAspect get(int aIndex)
  {
    // The cast holds as long as objects enter only through add, which accepts only FLAspect.
    return (FLAspect)getObject(aIndex);
  }

  public int size()
  {
    return getObjectNum();
  }

  public boolean contains(FLAspect aElem)
  {
    return containsObject(aElem);
  }

  /**
   * 指定されたオブジェクトを追加します。
   *
   * @param aElem オブジェクト
   */
  public void add(FLAspect aElem)
  {
    // Duplicates are passed straight to addObject. Whether they are kept is decided there.
    addObject(aElem);
  }

// 本 Formula 実装特有の Public インタフェース - ここまで
}
