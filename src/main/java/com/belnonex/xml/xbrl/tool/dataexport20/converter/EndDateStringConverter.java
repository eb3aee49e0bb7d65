/*
 * Supplies the end of a fact's period as a CSV cell. ContextStringConverterBase first turns a Fact
 * into its Context, and convertContextToString then takes that context's period. A Period can also
 * be passed directly, and any other object gives null. Both paths share one switch on the period
 * type.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.DEPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.Instant;
import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.datamodel.instance.SEPeriod;

/**
 * 終了日を取得
 * ID: EndDate
 */
public class EndDateStringConverter extends ContextStringConverterBase {

    public static final String ID = "EndDate";

    /**
     * インスタン時点は日付を返し、そうでない場合は終了日を返す
     *
     * @param context コンテクスト
     * @return インスタンス/終了日時
     */
    public String convertContextToString(Context context) {

        // A context without a period gives an empty cell through the null check in
        // convertPeriodToString.
        return convertPeriodToString(context.getPeriod());
    }

    public String convertObjectToString(Object obj) {
        // A bare Period is handled the same way as one reached through a Context. Any other type
        // gives null, which is different from the empty string returned for a missing period.
        if (obj instanceof Period) {
            return convertPeriodToString((Period) obj);
        }
        return null;
    }

    /**
     * 期間を期間の種類に応じてString型に変換
     *
     * @param period 期間
     * @return 期間の文字列
     */
    private String convertPeriodToString(Period period) {
        // A missing period yields an empty string rather than null, so the cell stays empty.
        if (period == null) {
            return "";
        }

        // An instant gives its single date, and forever gives the literal "Forever". Both
        // start-end and duration-end periods give their end date. Any other type gives an empty
        // string. The casts rely on getPeriodType matching the concrete class.
        switch (period.getPeriodType()) {
            case Period.PERIOD_TYPE_INSTANT:
                return ((Instant) period).getDate();
            case Period.PERIOD_TYPE_FOREVER:
                return "Forever";
            case Period.PERIOD_TYPE_START_END:
                return ((SEPeriod) period).getEndDate();
            case Period.PERIOD_TYPE_DURATION_END:
                return ((DEPeriod) period).getEndDate();
            default:
                // 未定義
                return "";
        }
    }

    public String getName() {
        return "End Date";
    }

    public String getId() {
        return ID;
    }
}
