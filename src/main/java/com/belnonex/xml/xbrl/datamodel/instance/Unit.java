package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * Unit 単位要素を表すインターフェスです。
 * <p>
 * Unitは、単位の算術演算、通貨など、XBRLインスタンスで指定される単位要素で、測定を表す単位要素、単位作用素のスーパークラスを表します。
 */
public interface Unit {

  /** 測定を表す単位要素を表す値。 */
  public static final short UNIT_TYPE_MEASURE  = 1;

  /** 単位作用素を表す値 */
  public static final short UNIT_TYPE_OPERATOR = 2;

  /**
   * @dddl.gsmethod Unit 単位要素のタイプを取得します。
   * @return short 単位要素のタイプ
   */
  public short getUnitType();

}
