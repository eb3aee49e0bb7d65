/*
 * Matches an XBRL context, or the context of an item, against a fixed start and end date. The
 * constructor derives the day before the start date, and accept checks instant periods against
 * either the end date or that previous day, depending on the condition. Duration periods must
 * match both dates exactly. equals and hashCode use only the two given dates, so two filters with
 * the same range are interchangeable.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 期間フィルター
 */
public class AbsolutePeriodFilter implements ContextValueFilter, PeriodHolder, Serializable{

	private Date startDate;

	private Date endDate;
	
	/**
	 * Derived from startDate in the constructor and never set again; used only for instants
	 * checked under the BEGINNING condition.
	 */
	private Date prevStartDate;

	public AbsolutePeriodFilter(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(startDate.getTime());
		cal.add(Calendar.DATE, -1);
		// The start date is moved back one calendar day in the default time zone. For example, a
		// start on the 1st of a month gives the last day of the previous month, which is the
		// instant matched under BEGINNING. A null startDate fails here with a
		// NullPointerException.
		prevStartDate = cal.getTime();
	}

	public String getName(){
		return "period";
	}

	public boolean accept(DocumentContext documentContext, Object instance, FilterCondition condition){

		// An item is replaced by its context, so items and contexts are filtered the same way. Any
		// other object ends at the final false.
		if(instance instanceof Item){
			instance = ((Item)instance).getContext();
		}
		
		if(instance instanceof Context){
		
			// 指定された期間かどうかチェック
			Context context     = (Context)instance;
			Period  period      = context.getPeriod();
			if(period == null){
				return false;
			}
			
			// 1: 時点, 3: 期間
			if(period.getPeriodType() == Period.PERIOD_TYPE_INSTANT){
				
				Instant instant = (Instant)period;
				// A null or NORMAL condition takes the else branch and compares the instant with
				// endDate. A BEGINNING condition compares it with prevStartDate. Any other
				// condition leaves this block without returning and ends at the false below.
				if(condition != null && !condition.equals(ContextFilterCondition.NORMAL)){
					if(condition == null || condition.equals(ContextFilterCondition.BEGINNING)){
						return prevStartDate.equals(instant.getDateAsDateObject());
					}
				}else{
					return endDate.equals(instant.getDateAsDateObject());
				}
			}else if(period.getPeriodType() == Period.PERIOD_TYPE_DURATION){
				
				Duration duration = (Duration)period;
				// Both dates are compared with Date.equals, so they must agree to the millisecond.
				return startDate.equals(duration.getStartDateAsDateObject()) &&
				endDate.equals(duration.getEndDateAsDateObject());
			}
		}
		return false;
	}
 
	/**
	 * 開始日を取得する 
	 * @param instance インスタンス
	 * @return 開始日
	 */
	public Date getStartDate(Instance instance){
		// The instance argument is not used; the date set in the constructor is returned.
		return startDate;
	}
	
	/**
	 * 終了日を取得する
	 * @param instance インスタンス
	 * @return 終了日
	 */
	public Date getEndDate(Instance instance){
		return endDate;
	}
	public String toString(){
		return "Filter for period : from " + startDate + " to " + endDate;
	}
	
    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Built from the same two dates that equals compares, so equal filters get equal hash
        // codes.
        return startDate.hashCode() + endDate.hashCode();
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if(this == obj)return true;
        if(!(obj instanceof AbsolutePeriodFilter)){
            return false;
        }
        AbsolutePeriodFilter another = (AbsolutePeriodFilter)obj;
        return startDate.equals(another.startDate) && endDate.equals(another.endDate);
    }

	/**
	 * Returns true because the condition changes which date an instant is compared with.
	 */
	public boolean isConditionEffective() {
		return true;
	}
}
