package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote
 * SDPeriod 期間要素のうち、開始日と継続年の2つの値を持つ期間要素を表すインターフェスです。
 */
public interface SDPeriod extends Period {
  /**
   * @dddl.gsmethod SDPeriod 開始日文字列を取得します。
   * @return String 開始日
   * @exdddl.dateTimeタイプ
   */
  public String getStartDate();

  /**
   * @dddl.gsmethod SDPeriod 開始日を、指定した日に設定します。
   * @param String date 設定する日付
   * @exdddl.type 開始日（dateTimeタイプ）
   */
  public void setStartDate(String date);

  /**
   * @dddl.gsmethod SDPeriod 継続期間文字列を取得します。
   * @return String 継続期間文字列
   * @exdddl.ex 文字列の書式：dayTimeDuration
   */
  public String getDuration();

  /**
   * @dddl.gsmethod SDPeriod 継続期間を、指定した文字列に設定します。
   * @param String duration 設定する継続期間の文字列
   * @exdddl.ex 文字列の書式：dayTimeDuration
   */
  public void setDuration(String duration);
}
