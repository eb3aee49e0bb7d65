package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote DEPeriod 期間要素のうち、終了日と継続期間の2つの値を持つ期間要素を表すインターフェスです。
 */
public interface DEPeriod extends Period {

	/**
	 * @dddl.gsmethod DEPeriod 継続期間の文字列を取得します。
	 * @return String 継続期間の文字列
	 * @dddl.ex 文字列の書式：dayTimeDuration
	 */
	public String getDuration();

	/**
	 * @dddl.gsmethod DEPeriod 継続期間を、指定した継続期間の文字列に設定します。
	 * @param String duration 設定する継続期間文字列
	 * @dddl.ex 文字列の書式：dayTimeDuration
	 */
	public void setDuration(String duration);

	/**
	 * @dddl.gsmethod DEPeriod 終了日文字列を取得します。
	 * @return String 終了日文字列
	 * @exdddl.type dateTimeタイプ
	 */
	public String getEndDate();

	/**
	 * @dddl.gsmethod DEPeriod 終了日を、指定した終了日文字列に設定します。
	 * @param String endDate 設定する日付
	 * @exdddl.type dateTimeタイプ
	 */
	public void setEndDate(String endDate);
}
