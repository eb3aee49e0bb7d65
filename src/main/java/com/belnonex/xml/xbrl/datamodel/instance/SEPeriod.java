package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * SEPeriod 期間要素のうち、開始日と終了日の2つの値を持つ期間要素を表すインターフェスです。
 */
public interface SEPeriod extends Period {
  /**
   * @dddl.gsmethod SEPeriod 開始日文字列を取得します。
   * @return String 開始日文字列
   * @exdddl.dateTimeタイプ
   */
  public String getStartDate();

  /**
   * @dddl.gsmethod SEPeriod 開始日を、指定した日文字列に設定します。
   * @param String date 設定する日文字列
   * @exdddl.type 開始日（dateTimeタイプ）
   */
  public void setStartDate(String date);

  /**
   * @dddl.gsmethod SEPeriod 終了日を取得します。
   * @return String 終了日
   * @exdddl.type dateTimeタイプ
   */
  public String getEndDate();

  /**
   * @dddl.gsmethod SEPeriod 終了日文字列を、指定した日文字列に設定します。
   * @param String date 設定する終了日文字列
   * @exdddl.type 終了日
   */
  public void setEndDate(String date);
}
