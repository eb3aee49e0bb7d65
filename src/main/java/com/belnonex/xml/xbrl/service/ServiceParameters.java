package com.belnonex.xml.xbrl.service;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * サービス処理時に指定するパラメータを記憶する。クラス 
 *
 */
public class ServiceParameters {
  /**
   * key はパラメータ名の String 、 value はパラメータ値の String。
   */
  private Hashtable values = new Hashtable();

  /**
   * 初期化
   */
  public void clear() {
    values.clear();
  }

  /**
   * パラメータを設定する
   *
   * @param key
   *            key of the parameter 識別名
   * @param value
   *            value of the parameter
   */
  public void set( String key, String value ) {
    // Hashtable rejects a null key or value with NullPointerException. Setting an existing key
    // replaces its value, so a repeated -P name keeps the last one.
    values.put(key, value );
  }

  /**
   * パラメータの値を取得する
   *
   * @param key
   *            key of the parameter
   * @return value of the parameter
   */
  public String get( String key ) {
    return (String) values.get( key );
  }

  /**
   * パラメータの数を市たいする
   *
   * @return number of parameters
   */
  public int size() {
    return values.size();
  }

  /**
   * 要求される keyNames のすべてがパラメータに含まれているかを確認する。
   *
   * @param keyNames
   *            required parameter keys
   * @return 要件にパラメータが満たされているかどうか
   */
  public boolean check( String[] keyNames ) {
    // An empty keyNames array yields true. The loop stops at the first key that is missing.
    for ( int idx = 0; idx < keyNames.length; ++idx ) {
      if ( !values.containsKey( keyNames[idx] ) ) {
        return false;
      }
    }
    return true;
  }

  public Iterator getKeys() {
    // Hashtable defines no key order.
    return values.keySet().iterator();
  }

}
