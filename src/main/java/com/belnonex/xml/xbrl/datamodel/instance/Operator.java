package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * Operator 単位要素のうち、単位を算術演算する単位要素を表すインターフェスです。
 */
public interface Operator extends Unit {

  /** 乗数作用素を表す定数。文字列値は、"multiply"となります。 */
  public static final String NAME_MULTIPLY = "multiply";

  /** 除数作用素を表す定数。文字列値は、"divide"となります。 */
  public static final String NAME_DIVIDE   = "divide";

  /**
   * @dddl.gsmethod Operator 算術演算の作用素名を取得します。
   * @return String 算術演算の作用素名
   */
  public String getName();

  /**
   * @dddl.gsmethod Operator 算術演算の作用素名を、指定した作用素名に設定します。
   * @param String name 設定する作用素名
   */
  public void setName(String name);

  /**
   * @dddl.gsmethod Operator 算術演算の第一引数を取得します。
   * @return Unit 第一引数の単位
   */
  public Unit getFirst();

  /**
   * @dddl.gsmethod Operator 算術演算の第一引数を、指定した単位に設定します。
   * @param Unit unit 第一引数に設定する単位
   */
  public void setFirst(Unit first);

  /**
   * @dddl.gsmethod Operator 算術演算の第二引数を取得します。
   * @return Unit 第二引数の単位
   */
  public Unit getSecond();

  /**
   * @dddl.gsmethod Operator 算術演算の第二引数を、指定した単位に設定します。
   * @param Unit unit 第二引数に設定する単位
   */
  public void setSecond(Unit second);

}
