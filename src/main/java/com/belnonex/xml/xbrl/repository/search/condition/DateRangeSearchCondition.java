package com.belnonex.xml.xbrl.repository.search.condition;

/**
 * 日付の範囲を対象とした検索条件です．<p>
 *
 */
public class DateRangeSearchCondition implements SearchCondition {

    /** 検索対象となる表示項目名 */
    private String fieldName;
    /** 範囲の開始日付 */
    private String startDate;
    /** 範囲の終了日付 */
    private String endDate;

    public DateRangeSearchCondition() {}

    /**
     * インスタンスを生成します．
     *
     * @param name 検索条件（項目名）
     * @param start 検索条件（範囲開始日付）
     * @param end 検索条件（範囲終了日付）
     */
    public DateRangeSearchCondition(String name, String start, String end){
        // Dates are kept as the strings given. Nothing here parses them or checks that start comes
        // before end.
        this.fieldName = name;
        this.startDate = start;
        this.endDate   = end;
    }

    /**
     * 検索条件項目名を返します
     *
     * @return 検索条件項目名
     */
    public String getFieldName() {
        return fieldName;
    }

    /** 検索条件項目名をセットします */
    public void setFieldName(String name) {
        this.fieldName = name;
    }

    /** 範囲開始日付を返します．*/
    public String getStartDate() {
        return startDate;
    }

    /** 範囲開始日付を設定します．*/
    public void setStartDate(String start) {
        startDate = start;
    }

    /** 範囲終了日付を返します．*/
    public String getEndDate() {
        return endDate;
    }

    /** 範囲終了日付を設定します．*/
    public void setEndDate(String end) {
        endDate = end;
    }

    /**
     * 検索条件の有無を返します．
     *
     * @retur 検索条件の有無 (検索条件が設定されている場合はfalse, されていない場合はtrue)
     */
    public boolean isEmpty() {
        // The condition is empty only when both ends are null or whitespace-only. A start date
        // with a null end still counts as a set, open-ended condition.
        return (startDate == null || startDate.trim().length() == 0) &&
                (endDate == null || endDate.trim().length() == 0);
    }

    /**
     * 検索条件の種別を返します．具体的な値は
     * {@link SearchCondition#TYPE_DATE_RANGE} で定義されています．
     *
     * @return 検索条件種別
     */
    public int getType() {
        return TYPE_DATE_RANGE;
    }
}
