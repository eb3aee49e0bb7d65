package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * Value 数値要素かどうかを表すインターフェスです。
 * <p>
 * Valueは、数値が持つ属性は持ちません。
 */
public interface Value {

  /** 要素値のタイプが数値であることを示す定数。 */
  public static final short VALUE_TYPE_NUMERIC     = 1;

  /** 要素値のタイプが数値以外であることを示す定数。 */
  public static final short VALUE_TYPE_NON_NUMERIC = 2;

  /**
   * @dddl.gsmethod Value 要素の値を取得します。
   * @return String 要素の値 
   */
  public String getSpecified();

  /**
   * @dddl.gsmethod Value 要素の値を、指定した値に設定します。
   * @param String specified 設定する値
   */
  public void setSpecified(String specified);

  /**
   * @dddl.gsmethod Value 要素値のタイプを取得します。
   * @return short 要素値のタイプ
   */
  public short getValueType();
}
