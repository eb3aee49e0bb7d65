package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Date;

/**
 * This class represents the SQL query column whose value is the end date
 * of the XWand Context.
 */
public class EndDateColumn extends PeriodColumnBase {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "EndDate";

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "End Date";
    }

    // ===============================================================
    // methods overridden from base class

    public String convertContextToString(XBRLQueryContext queryContext, Context context) {
        // An empty period gives an empty string here, not null.
        return convertPeriodToString(context.getPeriod());
    }

    public String convertObjectToString(XBRLQueryContext queryContext, Object obj) {
        // Only a Period returned by getObject yields a string; any other object gives null, unlike
        // the empty string for a null period.
        Object extractedObj = getObject(obj);
        if (extractedObj instanceof Period) {
            return convertPeriodToString((Period) extractedObj);
        }
        return null;
    }

    // ===============================================================
    // methods overridden from base class

    /**
     * Returns the end date of the period of the given object.
     * @param queryContext the Query Context
     * @param obj the object holding the period
     * @return the end date, or null if there is none
     * @throws QueryConvertException any exceptions
     */
    public Date convertToDate(XBRLQueryContext queryContext, Object obj) throws QueryConvertException {
        // No period gives a null date, the same as a forever period.
        Period period = getPeriod(obj);
        if (period == null) {
            return null;
        }
        switch (period.getPeriodType()) {
            // An instant has one date, so that date serves as the end date.
            case Period.PERIOD_TYPE_INSTANT: // instant
                return ((Instant) period).getDateAsDateObject();
            // A forever period has no end date, so it gives null here, while the string form gives
            // "Forever".
            case Period.PERIOD_TYPE_FOREVER: // forever
                return null;
            case Period.PERIOD_TYPE_DURATION: // duration
                return ((Duration) period).getEndDateAsDateObject();
            default: // Unexpected
                return null;
        }
    }

    // private methods

    private String convertPeriodToString(Period period) {
        if (period == null) {
            return "";
        }
        switch (period.getPeriodType()) {
            case Period.PERIOD_TYPE_INSTANT: // instant
                return ((Instant) period).getDate();
            case Period.PERIOD_TYPE_FOREVER: // forever
                return "Forever";
            case Period.PERIOD_TYPE_DURATION: // duration
                return ((Duration) period).getEndDate();
            default: // Unexpected
                return "";
        }
    }

	/**
	 * Values of this column are Dates, which matches what convertToDate returns.
	 */
	public Class getObjectClass() {
		return Date.class;
	}

}
