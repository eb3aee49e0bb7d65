package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

/**
 * 期間を取得
 */
public class PeriodStringConverter
extends ContextStringConverter{

    public String convertContextToString(Context context){
        return convertPeriodToString(context.getPeriod());
    }

    public String convertObjectToString(Object obj){
        if(obj instanceof Period){
            return convertPeriodToString((Period)obj);
        }
        return null;
    }

    /**
     * An instant gives its date, a duration "start,end" and forever "Forever", the forms the CSV
     * context import reads back. A missing period gives an empty string.
     */
    private String convertPeriodToString(Period period){
        if(period == null){
            return "";
        }
        switch(period.getPeriodType()){
            case Period.PERIOD_TYPE_INSTANT :
                return ((Instant)period).getDate();
            case Period.PERIOD_TYPE_DURATION :
                Duration duration = (Duration)period;
                return duration.getStartDate() + "," + duration.getEndDate();
            case Period.PERIOD_TYPE_FOREVER :
                return "Forever";
            default :
                return "";
        }
    }

    public String getName(){
        return "Period";
    }
}
