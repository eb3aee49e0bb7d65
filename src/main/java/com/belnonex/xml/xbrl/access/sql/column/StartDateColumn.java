/*
 * Supplies the StartDate query column, giving the start of a period as text or as a Date.
 * convertContextToString and convertObjectToString share one private mapping by period type, and
 * convertToDate has its own mapping. The two forms differ: in text an instant gives null and a
 * forever period gives "Forever", while as a Date an instant gives its own date and a forever
 * period gives null.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Date;

public class StartDateColumn
	extends PeriodColumnBase {
	
	public static final String NAME = "StartDate";
	
	public String convertContextToString ( XBRLQueryContext qctx, Context context ) {
		return convertPeriodToString ( context.getPeriod() );
	}
	
	public String convertObjectToString ( XBRLQueryContext qctx, Object obj ) {
		Object tmpObj = getObject ( obj );
		// Anything that is not a Period gives null rather than an error.
		if ( ( tmpObj instanceof Period ) == false ) {
			return null;
		}
		return convertPeriodToString ( (Period)tmpObj );
	}
	
	// period types: 1 = instant, 2 = forever, 3 = duration
	private String convertPeriodToString ( Period period ) {
		if ( period == null ) {
			return null;
		}
		// Instants yield null here because they have no start date, while forever periods yield
		// the literal "Forever".
		switch ( period.getPeriodType() ) {
			case Period.PERIOD_TYPE_INSTANT :
				return null;
			case Period.PERIOD_TYPE_FOREVER :
				return "Forever";
			case Period.PERIOD_TYPE_DURATION :
				return ((Duration)period).getStartDate();
			default :
				break;
		}
		// Type codes other than the three handled fall through to null.
		return null;
	}
	
	public String getDescription () {
		return "Start Date";
	}
	
	public String getName () {
		return NAME;
	}
	
	/**
	 * Unlike the string form, an instant yields its own date here, and a forever period yields
	 * null.
	 */
	public Date convertToDate ( XBRLQueryContext qctx, Object obj ) throws QueryConvertException {
		Period period = getPeriod ( obj );
		if ( period == null ) {
			return null;
		}
		switch ( period.getPeriodType() ) {
			case Period.PERIOD_TYPE_INSTANT :
				return ((Instant)period).getDateAsDateObject();
			case Period.PERIOD_TYPE_FOREVER :
				return null;
			case Period.PERIOD_TYPE_DURATION :
				return ((Duration)period).getStartDateAsDateObject();
			default :
				break;
		}
		// Type codes other than the three handled also give null here.
		return null;
	}
	
	/**
	 * Reports Date as the value class, which matches convertToDate rather than the string form.
	 */
	public Class getObjectClass () {
		return Date.class;
	}
	
}
