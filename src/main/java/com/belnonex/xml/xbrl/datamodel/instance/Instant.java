package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote Instant 期間要素のうち、瞬間を表す期間要素を表すインターフェスです。
 */
public interface Instant extends Period {
    /**
     * @dddl.gsmethod Instant 瞬間日文字列を取得します。
     * @return String 瞬間日
     * @dddl.ex 文字列の書式：xxxx-xx-xxTxx:xx:xx
     * <p>
     * @dddl.type      dateTimeタイプ
     */
    public String getDate();

    /**
     * @dddl.gsmethod Instant 瞬間日を、指定した瞬間日文字列に設定します。
     * @param String date 日文字列
     * @dddl.ex 文字列の書式：xxxx-xx-xxTxx:xx:xx
     * @dddl.fromtype  dateTimeタイプ
     */
    public void setDate(String date);
}
