/*
 * Holds a duration as separate year, month and day counts and applies it to Dates through Calendar
 * arithmetic. It can be built from counts or measured between two dates, treating the end date as
 * inclusive. equals and hashCode compare the three counts, so durations written differently, such
 * as 12 months and 1 year, are not equal.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *Represents year,month,day duration.
 * 
 */
public class PeriodDuration
{
    private int year;
    private int month;
    private int day;
    
    public PeriodDuration(int y, int m, int d)
    {
        year = y;
        month = m;
        day = d;
    }
    
    public PeriodDuration(Date startdate, Date enddate)
    {
        Calendar stcalendar = new GregorianCalendar();
        stcalendar.setTime(startdate);
        
        Calendar endCal = new GregorianCalendar();
        endCal.setTime(enddate);
        endCal.add(Calendar.DATE,1);
        
        Calendar endcal = new GregorianCalendar();// adding 1 day to emulate endDate= enddate+1 day , endDate is exclusive date
        endcal.setTime(enddate);
        stcalendar = new GregorianCalendar();
        stcalendar.setTime(startdate);
        // Measuring to the day after the end makes the end inclusive: from the first of a month to
        // the last day of the month two months later gives 0 years, 3 months, 0 days.
        endcal.add(Calendar.DATE,1);
        
        int y = endcal.get(Calendar.YEAR) - stcalendar.get(Calendar.YEAR);
        int m = endcal.get(Calendar.MONTH) - stcalendar.get(Calendar.MONTH);
        if(m < 0 ) 
        {
            y--;
            m = 12 + m;
        }
        int d = endcal.get(Calendar.DATE) - stcalendar.get(Calendar.DATE);
        if(d<0) // hmm this assumes for leap year greg calendar consistent with or compatible with XMLSchema Gregorian calendar
        {
            m--;
            if(m < 0 )
            {
                y--;
                m = 12 + m;
            }
            // When days come out negative, a month is borrowed, the start is moved forward by the
            // whole years and months, and the remaining days are counted one by one. For example,
            // a start on the 20th with the day after the end on the 5th of the next month gives 0
            // months and, in a 30-day month, 15 days.
            stcalendar.add(Calendar.YEAR,y);
            stcalendar.add(Calendar.MONTH,m);
            d = 0;
            while(stcalendar.get(Calendar.YEAR) != endcal.get(Calendar.YEAR)
                    || stcalendar.get(Calendar.DAY_OF_YEAR) != endcal.get(Calendar.DAY_OF_YEAR))
            {
                stcalendar.add(Calendar.DATE,1);
                d++;
            }
        }
        
        year = y;
        month = m;
        day = d;
    }
    
    public int getDay(){return day;}
    public int getMonth(){return month;}
    public int getYear(){return year;}
    
    public boolean equals(Object obj)
    {
        if(!(obj instanceof PeriodDuration )) return false;
        PeriodDuration d = (PeriodDuration)obj;
        return (year==d.getYear() && month == d.getMonth() && day == d.getDay());
    }
    
    public int hashCode(){
        return year + (month*13) + (day*31);
    }
    
    private Date addToDate(Date targetDate, int y, int m, int d)
    {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(targetDate.getTime()));
        // Years, months and days are added in that order, and month steps clamp to the month's
        // last day, so subFromDate does not always undo addToDate.
        calendar.add(Calendar.YEAR,y);
        calendar.add(Calendar.MONTH,m);
        calendar.add(Calendar.DATE,d);
        return calendar.getTime();
    }
    
    /**
     * @return correct result when only Date part matters
     */
    public Date addToDate(Date targetDate)
    {
        return addToDate(targetDate,getYear(),getMonth(),getDay());
    }
    
    /**
     * @return correct result when only Date part matters
     */
    public Date subFromDate(Date targetDate)
    {
        return addToDate(targetDate,-getYear(),-getMonth(),-getDay());
    }
    
}
