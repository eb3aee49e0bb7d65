/*
 * Keeps a start date and end date pair with value equality and checks whether a context's period
 * matches those dates. equals compares the two dates null-safely, and hashCode sums their hashes,
 * so instances can act as map or set keys. matches accepts a duration (type 3) or an instant (type
 * 1) and rejects all other types.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.aspect;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Date;

public class PeriodAspectInfo
{
	private Date startDate;
	private Date endDate;
	
	public PeriodAspectInfo(Date startDate, Date endDate)
	{
		this.startDate = startDate;
		this.endDate = endDate;
	}
	public Date getStartDate()
	{
		return startDate;
	}
	public Date getEndDate()
	{
		return endDate;
	}
	
	public int hashCode()
	{
		// A null date contributes 0, so two objects that equals treats as equal, including
		// all-null ones, hash alike.
		int hashCode = 0;
		if ( startDate != null ) {
			hashCode += startDate.hashCode();
		}

		if ( endDate != null ) {
			hashCode += endDate.hashCode();
		}
		
		return hashCode;
	}
	
	public boolean equals(Object o)
	{
		if ( !(o instanceof PeriodAspectInfo) ) {
			return false;
		}
		
		PeriodAspectInfo info = (PeriodAspectInfo)o;
		return (startDate == info.startDate || (startDate != null && startDate.equals(info.startDate))) &&
			   (endDate == info.endDate || (endDate != null && endDate.equals(info.endDate)));
	}
	
	/**
	 * For a duration, both stored dates must be non-null and equal to the period's start and end
	 * dates. For an instant, only endDate is compared with the instant date. Example: an instant
	 * on D matches (null, D).
	 */
	public boolean matches(Context context)
	{
		Period period = context.getPeriod();
		if ( period == null ) {
			return false;
		}
		
		switch ( period.getPeriodType() ) {
		case 3: // duration period
			if ( startDate == null || endDate == null ) {
				return false;
			}
			
			Duration duration = (Duration)period;
			return (startDate.equals(duration.getStartDateAsDateObject()) && 
					endDate.equals(duration.getEndDateAsDateObject()));
			
		case 1: // instant period
			if ( endDate == null ) {
				return false;
			}
			
			Instant instant = (Instant)period;
			return (endDate.equals(instant.getDateAsDateObject()));
					
		default:
			return false;
		}
	}
}
