/*
 * Turns a context's period, or a bare Period object, into start-date text. Both entry points go
 * through one private switch on period type. A missing period, an instant or an unknown type gives
 * an empty string, while a non-Period object gives null.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.datamodel.instance.SDPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.SEPeriod;

public class StartDateStringConverter extends ContextStringConverterBase {
    
    public static final String ID = "StartDate";
    
    public String convertContextToString(Context context) {
        return convertPeriodToString(context.getPeriod());
    }

    public String convertObjectToString(Object obj) {
        if (obj instanceof Period) {
            return convertPeriodToString((Period)obj);
        }
        return null;
    }
    
    /**
     * A forever period has no start date, so it gives the word "Forever". Only the two duration
     * kinds return a stored start date.
     */
    private String convertPeriodToString(Period period) {
        if (period == null) {
            return "";
        }
        
        // 1: instant, 2: forever, 3: start/end duration, 4: start/duration
        switch (period.getPeriodType()) {
            case Period.PERIOD_TYPE_INSTANT:
                return "";
                
            case Period.PERIOD_TYPE_FOREVER:
                return "Forever";
                
            case Period.PERIOD_TYPE_START_END:
                return ((SEPeriod)period).getStartDate();
                
            case Period.PERIOD_TYPE_START_DURATION:
                return ((SDPeriod)period).getStartDate();
                
            default:
                return "";
        }
    }


    public String getName() {
        // The display name has a space, while getId returns the unspaced ID constant.
        return "Start Date";
    }

    public String getId() {
        return ID;
    }
}
