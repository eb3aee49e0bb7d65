/*
 * Pairs an existing instance element with tuples that do not exist in the instance, so both can be
 * passed on together as one value.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;

/**
 * 存在しないタプルの情報を保持するオブジェクトです。
 */
public class NonExistingTupleInfo {

  /** 
   * 親の要素です。
   */
  private InstanceElement existingParent;
  
  /**
   * 存在しないタプルを指定しています。
   */
  private Tuple[] nonExistingTuples;
  
  /**
   * NonExistingTupleInfoを構築します。
   */
  public NonExistingTupleInfo(
      InstanceElement existingParent, Tuple[] nonExistingTuples) {
    
    // Keeps both references as given; the array is not copied.
    this.existingParent = existingParent;
    this.nonExistingTuples = nonExistingTuples;
  }
  
  /**
   * 存在する親の要素を返します。
   */
  public InstanceElement getExistingParent() {
    return existingParent;
  }
  
  /**
   * 存在しないタプルを返します。
   */
  public Tuple[] getNonExistingTuples() {
    return nonExistingTuples;
  }
}
