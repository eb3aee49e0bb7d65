/*
 * Gives the text of a context's period as a column value under the ID "Period". An instant period
 * yields its date, and a forever period yields the word "Forever". The three duration kinds join
 * their two parts.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.DEPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.Instant;
import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.datamodel.instance.SDPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.SEPeriod;

/**
 * 時点情報を取得
 * ID: Period
 */
public class PeriodStringConverter extends ContextStringConverterBase {

    public static final String ID = "Period";

    /**
     * Throws NullPointerException if context is null, because getPeriod is called on it directly.
     */
    public String convertContextToString(Context context) {

        return convertPeriodToString(context.getPeriod());
    }

    /**
     * Gives null for anything that is not a Period, including null. A context whose period is null
     * gives an empty string instead.
     */
    public String convertObjectToString(Object obj) {
        if (obj instanceof Period) {
            return convertPeriodToString((Period) obj);
        }
        return null;
    }

    /**
     * 期間を文字列に変換
     *
     * @param period 期間
     * @return 期間の文字列
     */
    private String convertPeriodToString(Period period) {
        if (period == null) {
            return "";
        }

        // Duration periods produce a value that contains a comma, the same character used as the
        // CSV delimiter. For example, type 3 gives "start,end", type 4 gives "start,duration" and
        // type 5 gives "duration,end".
        switch (period.getPeriodType()) {
            // Each case casts to the class that matches its type constant. A Period whose
            // getPeriodType does not match its class would throw ClassCastException.
            case Period.PERIOD_TYPE_INSTANT:
                return ((Instant) period).getDate();
            case Period.PERIOD_TYPE_FOREVER:
                return "Forever";
            // When DefaultRecordWriter writes with a comma separator, it wraps these comma-joined
            // values in quotes, so each stays in one cell.
            case Period.PERIOD_TYPE_START_END:
                SEPeriod sePeriod = (SEPeriod) period;
                return sePeriod.getStartDate() + "," + sePeriod.getEndDate();
            case Period.PERIOD_TYPE_START_DURATION:
                SDPeriod sdPeriod = (SDPeriod) period;
                return sdPeriod.getStartDate() + "," + sdPeriod.getDuration();
            case Period.PERIOD_TYPE_DURATION_END:
                DEPeriod dePeriod = (DEPeriod) period;
                return dePeriod.getDuration() + "," + dePeriod.getEndDate();
            default:
                // 未定義
                return "";
        }
    }

    public String getName() {
        return "Period";
    }

    public String getId() {
        return ID;
    }
}
