package com.belnonex.xml.xbrl.xwand.helper;

/**
 * 名前空間URIに対するフィルタ機能を提供する。
 */
public  interface QNameFilter {

  /**
   * 名前空間URI及びローカル名をフィルタする。
   * @return 処理対象なら true.
   */
  public boolean accept(String uri, String ln);

}
