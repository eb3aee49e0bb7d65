package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ElementDeclの変換マップ。
 */
public interface ElementDeclMap {

  /**
   * 新版に対応するelementについて、旧版のelementを取得する。
   * @param newElement 新版のelement
   * @return 対応する旧版のelement。
   */
  public ElementDecl getOldFromNew(ElementDecl newElement);

  /**
   * 旧版に対応するelementについて、新版のelementを取得する。
   * @param oldElement 旧版のelement
   * @return 対応する新版のelement。
   */
  public ElementDecl getNewFromOld(ElementDecl oldElement);

  /**
   * 新版に対応するフィルタについて、旧版のフィルタを取得する。
   * @param newFilter 新版のフィルタ
   * @return 対応する旧版のフィルタ。
   */
  public NamedFilter getOldFromNew(NamedFilter newFilter);

  /**
   * 旧版に対応するフィルタについて、新版のフィルタを取得する。
   * @param oldFilter 旧版のフィルタ
   * @return 対応する新版のフィルタ。
   */
  public NamedFilter getNewFromOld(NamedFilter oldFilter);

  /**
   * 旧版に対応するtupleについて新版のtupleを取得する。
   * @param oldTuple 旧版のtuple
   * @return 対応する新版のtuple。
   */
  public Tuple getTuple(Tuple oldTuple);

  /**
   * tupleマップを登録する。
   * @param oldTuple 旧版のtuple
   * @param newTuple 対応する新版のtuple。
   */
  public void putTupleMap(Tuple oldTuple, Tuple newTuple);

}
