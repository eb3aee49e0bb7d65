package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * float 値を持つ 'maxInclusive' コンポーネントを表すクラス。<br>
 */

public class XSCFloatMaxInclusive extends XSCMaxInclusive {
  
  /** コンポーネントが持つ value 値 */
  protected float		m_value;
  
  /**
   * コンストラクタ。
   */

  XSCFloatMaxInclusive() { }

  
  //==============================
  // set Method。
  //==============================
  
  /** 
   * コンポーネントが持つ value 値をセットする。<br>
   *
   * @param value value 値
   */

  void setValue(float value) {
    // Stored as given. NaN and the infinities are not rejected here.
    m_value = value;
  }
  
  /** 
   * コンポーネントが持つ value 値を返す。<br>
   *
   * @return value 値
   */

  public float getValue() {
    return m_value;
  }
  
  /** 
   * コンポーネントが持つ value 値の型を返す。<br>
   *
   * @return value 値の型
   */

  public int getValueType() {
    // 2 is the same value type that XSCFloatTypeDefinition gives its float enumeration values.
    return 2;
  }

  /** 
   * コンポーネントが持つ value 値を返す。<br>
   *
   * @return value 値
   */

  public float getFloatValue() {
    return getValue();
  }

}
