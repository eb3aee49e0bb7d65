/*
 * Holds a date/time value in which any of year, month, day, hour, minute and second may be absent,
 * marked by -1, with an optional sign and time zone. toString builds the text form from whichever
 * fields are present and uses two helpers for the time and zone suffixes. compareTo first
 * normalizes both values to UTC in place, which adds a negated-offset duration through
 * AddDurationToDateTime, and then comp compares the fields in order. AddDurationToDateTime does
 * calendar arithmetic with floor-based quotient and modulo helpers, carrying from seconds up to
 * years and walking day overflow across months with maximumDayInMonthFor.
 */
package com.belnonex.xml.xmlschema.util;

import com.belnonex.xml.xmlschema.component.OrderRelationException;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * DateTime Class
 * 
 */
public class XSDateTime {
    /**The representation of the negative value consists of the minus(-) sign followed
      * by the year part and following parts. 
      *
    **/
    protected boolean m_negative = false;
    /**
     * Each date/time component holds NOT_SPECIFIED (-1) when absent; isSet, toString, comp and
     * AddDurationToDateTime all test against that value rather than a separate flag.
     */
    int m_year = NOT_SPECIFIED;  // 1-
    int m_month = NOT_SPECIFIED; // 1-12
    int m_day = NOT_SPECIFIED;   // 1-31
    int m_hour = NOT_SPECIFIED;  // 00-24
    int m_min = NOT_SPECIFIED;   // 00-60
    /**
     * Seconds are a double so fractional seconds survive; -1 still marks absence because the
     * comparisons promote NOT_SPECIFIED to double.
     */
    double m_sec = NOT_SPECIFIED;// 00-60?
    /**
     * null means no zone; toString then writes no suffix and compareTo takes its mixed-zone
     * branches.
     */
    TimeZone m_timeZone = null;
    
    /**
     * UTC TimeZone
     */
    public static final TimeZone UTC    = new SimpleTimeZone(0,"UTC");
    
    static final int NOT_SPECIFIED = -1; //Value specified to be not specified
    
    /**
     * The shared formats pad with zeros: the year to at least four digits (7 becomes 0007, 12345
     * stays 12345), the others to two.
     */
    static DecimalFormat m_yearFormat = new DecimalFormat("0000");
    static DecimalFormat m_monthFormat = new DecimalFormat("00");
    static DecimalFormat m_dayFormat = new DecimalFormat("00");
    static DecimalFormat m_hourFormat = new DecimalFormat("00");
    static DecimalFormat m_minFormat = new DecimalFormat("00");
    static DecimalFormat m_secFormat = new DecimalFormat("00");
    
    static final XSDateTime DATETIME01 = new XSDateTime(1696,9,1,0,0,0,UTC);
    static final XSDateTime DATETIME02 = new XSDateTime(1697,2,1,0,0,0,UTC);
    static final XSDateTime DATETIME03 = new XSDateTime(1903,3,1,0,0,0,UTC);
    static final XSDateTime DATETIME04 = new XSDateTime(1903,7,1,0,0,0,UTC);
    
    /**
     * Constructs XSDateTime
     *
     */
    public XSDateTime(){
    }
    
    /**
     * Full-field constructor used for the static instances and for the working copy in
     * AddDurationToDateTime; it stores every value as given, without range checks.
     */
    private XSDateTime(int year,int month,int day,int hour,int minute,double sec,TimeZone timezone){
        m_year = year;
        m_month = month;
        m_day = day;
        m_hour = hour;
        m_min = minute;
        m_sec = sec;
        m_timeZone = timezone;
    }
    
    /**
     * Sets negative
     * @param negative flag of negative
     *
     */
    public void setNegative(boolean negative) {
        m_negative = negative;
    }
    
    /**
     * @return boolean value whether value is negative or not
     */
    public boolean isNegative(){
        return m_negative;
    }
    
    /**
     * @param field := Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE
     * @param value set value
     */
    public void set(int field, int value) {
        // Values are stored unchecked; month is expected 1-based (1-12), as the month arithmetic
        // in AddDurationToDateTime assumes. Calendar.SECOND falls to the default and throws, so
        // seconds go through setSec.
        switch(field) {
            case Calendar.YEAR: m_year = value; break;
            case Calendar.MONTH: m_month = value; break;
            case Calendar.DATE: m_day = value; break;
            case Calendar.HOUR_OF_DAY: m_hour = value; break;
            case Calendar.MINUTE: m_min = value; break;
            default: throw new IllegalArgumentException();
        }
    }

    /**
     * set second
     * @param value set value
     */
    public void setSec(double value) {
        m_sec = value;
    }
    
    /**
     * @param field := Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE,Calendar.SECOND
     * @return boolean value whether field is set or not. field was specified by field argument.
     */
    public boolean isSet(int field){
        // Unlike set, this also accepts Calendar.SECOND; any other field code throws
        // IllegalArgumentException.
        switch(field) {
            case Calendar.YEAR: return m_year != NOT_SPECIFIED;
            case Calendar.MONTH: return m_month != NOT_SPECIFIED;
            case Calendar.DATE: return m_day != NOT_SPECIFIED;
            case Calendar.HOUR_OF_DAY: return m_hour != NOT_SPECIFIED;
            case Calendar.MINUTE: return m_min != NOT_SPECIFIED;
            case Calendar.SECOND: return m_sec != NOT_SPECIFIED;
            default: throw new IllegalArgumentException();
        }   
    }
    
    /**
     * @return TimeZone of XSDateTime
     */
    public TimeZone getTimeZone(){
        return m_timeZone;
    }
    
    /**
     * Sets TimeZone
     * @param timezone 
     * 
     */
    public void setTimeZone(TimeZone timezone){
        m_timeZone = timezone;
    }
    
    /**
     * Concatenates the time part of dateTime to the buffer
     * 
     */
    StringBuffer toTimeString(){  //hh:mm:ss.ss
        StringBuffer buffer = new StringBuffer();
        // The time part is all or nothing: if hour, minute or second is absent the result is
        // empty, and toString uses that emptiness to decide whether to write 'T'.
        if(m_hour == NOT_SPECIFIED || m_min == NOT_SPECIFIED || m_sec == NOT_SPECIFIED){
            return buffer;
        }
        buffer.append(m_hourFormat.format(m_hour));
        buffer.append(':');
        buffer.append(m_minFormat.format(m_min));
        buffer.append(':');
        // Raising the fraction limit on the shared second format makes fractional seconds print in
        // full, e.g. 5.25 gives 05.25, while 7.0 gives 07 since no fraction digits are required.
        m_secFormat.setMaximumFractionDigits(2000);
        buffer.append(m_secFormat.format(m_sec));
        return buffer;
    }
    
    /**
     * Concatenates the timezone part  of dateTime to the buffer
     * 
     */
    StringBuffer toTimeZoneString(){ //|(+|-)hh:mm|
        StringBuffer buffer = new StringBuffer();
        // There are three outcomes: no zone gives an empty suffix, a zone equal to UTC gives Z,
        // and any other zone gives a signed hh:mm offset.
        if(m_timeZone == null){
            return buffer;
        }
        else if(m_timeZone.equals(UTC)){
            buffer.append('Z');
            return buffer;
        }
        // Only the raw offset is used, so daylight saving is ignored. Example: -19800000 ms gives
        // '-', 19800000/3600000 = 5 hours and (19800000/60000) % 60 = 30 minutes, producing
        // -05:30.
        long rawOffset = m_timeZone.getRawOffset();
        buffer.append( (rawOffset >= 0) ? '+' : '-');
        buffer.append(m_hourFormat.format(Math.abs(rawOffset)/(1000 * 60 * 60)));
        buffer.append(':');
        buffer.append(m_minFormat.format(Math.abs(rawOffset)/(1000 * 60) % 60));
        return buffer;
    }
    
    /**
     * @return string representation of time
     */
    public String toString(){  //{"-CCYY-MM-DDThh:mm:ss.sss(Z|(+|-)hh:mm)"}
        StringBuffer buffer = new StringBuffer();
        // With a year present the output grows left to right (year, -month, -day, Ttime) and stops
        // at the first absent field, adding the zone suffix wherever it stops; a time is written
        // only when year, month and day are all present.
        if(m_year != NOT_SPECIFIED){
            // The sign is written only in front of a year.
            if(m_negative){
                buffer.append('-');
            }
            buffer.append(m_yearFormat.format(m_year));
            if(m_month != NOT_SPECIFIED){
                buffer.append('-');
                buffer.append(m_monthFormat.format(m_month));
                if(m_day != NOT_SPECIFIED){
                    buffer.append('-');
                    buffer.append(m_dayFormat.format(m_day));
                    StringBuffer tempBuf = toTimeString();
                    if(tempBuf.length() > 0){
                        buffer.append('T'); 
                        buffer.append(tempBuf.toString());
                        buffer.append(toTimeZoneString().toString());
                    }
                    else{
                        buffer.append(toTimeZoneString().toString());
                    }
                }
                else{
                    buffer.append(toTimeZoneString().toString());
                }
            }
            else{
                buffer.append(toTimeZoneString().toString());
            }
        }
        else{
            // Without a year the output takes the leading-hyphen forms: month and day give
            // --MM-DD, month alone gives --MM--, and day alone gives ---DD.
            buffer.append("-");
            if(m_month != NOT_SPECIFIED){
                buffer.append('-');
                buffer.append(m_monthFormat.format(m_month));
                if(m_day != NOT_SPECIFIED){
                    buffer.append('-');
                    buffer.append(m_dayFormat.format(m_day));
                    buffer.append(toTimeZoneString().toString());
                }
                else{
                    buffer.append("--");
                    buffer.append(toTimeZoneString().toString());
                }
            }
            else{
                buffer.append('-');
                if(m_day != NOT_SPECIFIED){
                    buffer.append('-');
                    buffer.append(m_dayFormat.format(m_day));
                    buffer.append(toTimeZoneString().toString());
                }
                else{
                    // With no year, month or day, the hyphens written so far are discarded and
                    // only the time and zone remain, e.g. 13:20:00Z.
                    buffer.setLength(0);
                    buffer.append(toTimeString().toString());
                    buffer.append(toTimeZoneString().toString());
                }
            }
        }
        return buffer.toString();
    }
    
    /**
     * Normalizes dateTime to UTC
     * 
     */
    public void normalizeToUTC(){
        // There is nothing to do without a zone or when the zone is already UTC, so a second call
        // changes nothing.
        if(m_timeZone == null || m_timeZone.equals(UTC)){
            return;
        }
        // The offset is negated to get the shift back to UTC; integer division truncates, so
        // -05:30 yields hour 5 and minute 30, and +09:00 yields hour -9 and minute 0.
        long rawOffset = m_timeZone.getRawOffset();
        int hour = ((int)(rawOffset/(1000 * 60 * 60))) * -1;
        int min = ((int)(rawOffset/(1000 * 60) % 60)) * -1;
        // The zone is switched to UTC before the addition because AddDurationToDateTime carries
        // over only a UTC zone; otherwise the zone copied back below would be null.
        setTimeZone(UTC);
        XSDuration duration = new XSDuration(0,0,0,hour,min);
        XSDateTime dateTime = AddDurationToDateTime(this,duration);
        // The result is copied back into this object, so normalization changes the value; fields
        // that were absent stay absent because AddDurationToDateTime leaves them unset.
        m_year = dateTime.m_year;
        m_month = dateTime.m_month;
        m_day = dateTime.m_day;
        m_hour = dateTime.m_hour;
        m_min = dateTime.m_min;
        m_sec = dateTime.m_sec;
        m_timeZone = dateTime.m_timeZone;
    }
    
    /**
     * Compares two dateTimes
     * @param dateTime XSDateTime for comparing
     * 
     */
    public int compareTo(XSDateTime dateTime)throws OrderRelationException{
        // Both operands are normalized in place, so after this call each zoned operand has shifted
        // fields and a UTC zone.
        normalizeToUTC();
        dateTime.normalizeToUTC();
        // When both values have a zone, or neither does, a direct field comparison decides; comp's
        // -2 (a field present on one side only) means no order exists and is reported as
        // OrderRelationException.
        if((m_timeZone == null && dateTime.m_timeZone == null) 
                    ||(m_timeZone != null && dateTime.m_timeZone != null)){
            int comp = 0;
            if((comp = comp(this,dateTime)) == -1){
                return -1;
            }
            else if(comp == 1){
                return 1;
            }
            else if(comp == 0){
                return 0;
            }
            else{ //comp == -2
                throw new OrderRelationException();
            }
        }
        else if(m_timeZone != null && dateTime.m_timeZone == null){
            // For a zoned value against an unzoned one, the unzoned value could lie up to 14 hours
            // either way. This value is less only if it is below the other minus 14 hours, and
            // greater only if it is above the other plus 14 hours; otherwise the order is
            // indeterminate.
            XSDateTime maxDateTime02 = AddDurationToDateTime(dateTime,new XSDuration(0,0,0,-14,0));
            int comp = comp(this,maxDateTime02);
            if(comp == -1){
                return -1;
            }
            XSDateTime minDateTime02 = AddDurationToDateTime(dateTime,new XSDuration(0,0,0,14,0));
            comp = comp(this,minDateTime02);
            if(comp == 1){
                return 1;
            }
            else{ //comp == 0 or Indeterminate
                throw new OrderRelationException();
            }
        }
        else if(m_timeZone == null && dateTime.m_timeZone != null){
            // This is the mirror case with the unzoned value on this side: this plus 14 hours
            // below the other means less, and this minus 14 hours above it means greater.
            XSDateTime maxDateTime01 = AddDurationToDateTime(this,new XSDuration(0,0,0,14,0));
            int comp = comp(maxDateTime01,dateTime);
            if(comp == -1){
                return -1;
            }
            XSDateTime minDateTime01 = AddDurationToDateTime(this,new XSDuration(0,0,0,-14,0));
            comp = comp(minDateTime01,dateTime);
            if(comp == 1){
                return 1;
            }
            else{ //comp == 0 or Indeterminate
                throw new OrderRelationException();
            }
        }
        else{
            throw new OrderRelationException();
        }
    }

    private int comp(XSDateTime duration01,XSDateTime duration02){
        // The sign decides first: a negative value is less than a non-negative one, whatever its
        // fields.
        if(duration01.isNegative() && !duration02.isNegative()){
            return -1;
        }
        else if(!duration01.isNegative() && duration02.isNegative()){
            return 1;
        }
        // Fields are compared in order from year down to seconds, as doubles so that fractional
        // seconds take part.
        double[] dur01 = new double[]{duration01.m_year,duration01.m_month,
            duration01.m_day,duration01.m_hour,duration01.m_min,duration01.m_sec};
        double[] dur02 = new double[]{duration02.m_year,duration02.m_month,
            duration02.m_day,duration02.m_hour,duration02.m_min,duration02.m_sec};
        for(int loop=0;loop<dur01.length;loop++){
            // A field absent on both sides is skipped; e.g. --03-15 against --03-20 skips the
            // year, matches the month and returns -1 on the day.
            if(dur01[loop] == NOT_SPECIFIED && dur02[loop] == NOT_SPECIFIED){
                continue;
            }
            else if(dur01[loop] == NOT_SPECIFIED || dur02[loop] == NOT_SPECIFIED){
                // A field present on only one side makes the values incomparable, and -2 signals
                // that to compareTo.
                return -2;
            }
            // When both values are negative the result is inverted, since a larger year magnitude
            // means an earlier value: -0002 against -0001 returns -1.
            if(dur01[loop] < dur02[loop]){
                if(!duration01.isNegative()){
                    return -1;
                }
                else{
                    return 1;
                }
            }
            else if(dur01[loop] > dur02[loop]){
                if(!duration01.isNegative()){
                    return 1;
                }
                else{
                    return -1;
                }
            }
        }
        // 0 results when all present fields are equal, or when no field is present.
        return 0;
    }
    
    /**
     * Adds duration to dateTime
     * @param dateTime0 add source
     * @param duration add parameter
     * 
     */
    static XSDateTime AddDurationToDateTime(XSDateTime dateTime0,XSDuration duration){
        // Works on a copy, so dateTime0 is left unchanged.
        XSDateTime dateTime = new XSDateTime(dateTime0.m_year,dateTime0.m_month,dateTime0.m_day,
            dateTime0.m_hour,dateTime0.m_min,dateTime0.m_sec,dateTime0.m_timeZone);
        boolean isUTC = false;
        // Only a UTC zone is carried to the result; any other zone, or null, gives a result
        // without a zone.
        if(dateTime.m_timeZone != null && dateTime.getTimeZone().equals(UTC)){
            isUTC = true;
        }
        boolean changeYear = false;
        boolean changeMonth = false;
        boolean changeDay = false;
        boolean changeHour = false;
        boolean changeMin = false;
        boolean changeSec = false;
        // Absent fields get neutral defaults (year 1, month 1, day 1, zero for the time fields) so
        // the arithmetic can run, and the change flags keep them absent in the result.
        if(dateTime.m_year == NOT_SPECIFIED){
            changeYear = true;
            dateTime.m_year = 1;
        }
        if(dateTime.m_month == NOT_SPECIFIED){
            changeMonth = true;
            dateTime.m_month = 1;
        }
        if(dateTime.m_day == NOT_SPECIFIED){
            changeDay = true;
            dateTime.m_day = 1;
        }
        if(dateTime.m_hour == NOT_SPECIFIED){
            changeHour = true;
            dateTime.m_hour = 0;
        }
        if(dateTime.m_min == NOT_SPECIFIED){
            changeMin = true;
            dateTime.m_min = 0;
        }
        if(dateTime.m_sec == NOT_SPECIFIED){
            changeSec = true;
            dateTime.m_sec = 0;
        }
        XSDuration durationInst = new XSDuration();
        // When m_sign is set, every duration component is negated, so the steps below only ever
        // add.
        if(duration.m_sign){
            durationInst.m_years = -1 * duration.m_years;
            durationInst.m_months = -1 * duration.m_months;
            durationInst.m_days = -1 * duration.m_days;
            durationInst.m_hours = -1 * duration.m_hours;
            durationInst.m_minutes = -1 * duration.m_minutes;
            durationInst.m_seconds = -1.0 * duration.m_seconds;
        }
        else{
            durationInst.m_years = duration.m_years;
            durationInst.m_months = duration.m_months;
            durationInst.m_days = duration.m_days;
            durationInst.m_hours = duration.m_hours;
            durationInst.m_minutes = duration.m_minutes;
            durationInst.m_seconds = duration.m_seconds;
        }
        // Months are kept in 1..12 by modulo over [1,13), with the overflow carried into the year:
        // month 12 plus 1 gives 13, which becomes month 1 with a carry of 1.
        double init = 1;
        double eotm = 13;
        double dividend = dateTime.m_month + durationInst.m_months;
        double month = modulo(dividend,init,eotm);
        double quotient = fQuotient(dividend,init,eotm);
        double year = dateTime.m_year + durationInst.m_years + quotient;
        double secEotm = 60;
        // Seconds, minutes and hours are reduced in turn, each carry feeding the next unit:
        // seconds and minutes modulo 60, hours modulo 24. Floor division makes negative sums
        // borrow, e.g. -1 second becomes 59 with a carry of -1.
        double remainder = dateTime.m_sec + durationInst.m_seconds;
        double sec = modulo(remainder,secEotm); 
        quotient = fQuotient(remainder,secEotm); 
        dividend = dateTime.m_min + durationInst.m_minutes + quotient;
        double min = modulo(dividend,secEotm); 
        quotient = fQuotient(dividend,secEotm);
        double timeEotm = 24;
        dividend = dateTime.m_hour + durationInst.m_hours + quotient;
        double hour = modulo(dividend,timeEotm); 
        quotient = fQuotient(dividend,timeEotm);
        double dayInit = 1;
        double day;
        // The start day is clamped into the month reached after the month step, so the 31st moved
        // into a 30-day month starts from the 30th before any days are added.
        if(dateTime.m_day > maximumDayInMonthFor(year,month) ){
            day = maximumDayInMonthFor(year,month);
        }
        else if(dateTime.m_day < dayInit){
            day = dayInit;
        }
        else{
            day = dateTime.m_day;
        }
        // The day carry from the hours is added together with the duration's days, and the loop
        // then moves whole months until the day fits.
        dividend = day + durationInst.m_days + quotient;
        double direction = 0;
        // Each pass either borrows the length of the previous month or subtracts the length of the
        // current one, then steps the month and renormalizes it with a year carry. Example:
        // 2000-01-31T23:30 plus one hour gives hour 0 with carry 1; dividend 32 exceeds 31,
        // becomes 1, and the month becomes February, giving 2000-02-01T00:30.
        while(true){
            if(dividend < dayInit){
                // month-1 may be 0; maximumDayInMonthFor reads that as December of the previous
                // year.
                dividend = dividend + maximumDayInMonthFor(year,month-1);
                direction = -1;
            }
            else if(dividend > maximumDayInMonthFor(year,month) ){
                dividend = dividend - maximumDayInMonthFor(year,month);
                direction = 1;
            }
            else{
                day = dividend; 
                break;
            }
            month = month + direction;
            dividend = month;
            month = modulo(dividend,init,eotm);
            quotient = fQuotient(dividend,init,eotm);
            year = year + quotient; 
        }
        // A fresh value receives only the fields that were present in the input, through set and
        // setSec; the sign flag is not copied.
        XSDateTime dateTimeInst = new XSDateTime();
        if(!changeYear){
            dateTimeInst.set(Calendar.YEAR,(int)year);  
        }
        if(!changeMonth){
            dateTimeInst.set(Calendar.MONTH,(int)month);    
        }
        if(!changeDay){
            dateTimeInst.set(Calendar.DATE,(int)day);   
        }
        if(!changeHour){
            dateTimeInst.set(Calendar.HOUR_OF_DAY,(int)hour);  
        }
        if(!changeMin){
            dateTimeInst.set(Calendar.MINUTE,(int)min); 
        }
        if(!changeSec){
            dateTimeInst.setSec(sec);   
        }
        if(isUTC){
            dateTimeInst.setTimeZone(UTC);
        }
        return dateTimeInst;
    }

    // (numerator/denominater)  = quotient 
    static int fQuotient(double numerator,double denominater){
        // This is floor division rather than truncation, so fQuotient(-1, 60) is -1 and
        // fQuotient(59, 60) is 0.
        int retVal = (int)Math.floor( numerator/denominater );
        return retVal;
    }
    
    static int fQuotient(double numerator,double deviser,double dividend){
        // Shifts the range to start at the second argument: fQuotient(13, 1, 13) = floor(12/12) =
        // 1, and fQuotient(0, 1, 13) = floor(-1/12) = -1.
        return fQuotient(numerator - deviser , dividend - deviser);
    }
    
    static double modulo(double a, double b){
        // The result lies in [0, b) for positive b: modulo(-1, 60) = -1 - (-1)(60) = 59.
        return a - fQuotient(a,b)*b;
    }
    
    static double modulo(double x,double a,double b){
        // Maps x into [a, b): modulo(13, 1, 13) = 0 + 1 = 1, and modulo(0, 1, 13) = 11 + 1 = 12.
        return modulo(x - a, b - a) + a;
    }
    
    static int maximumDayInMonthFor(double year,double month){
        double m;
        double y;
        {
            int monthGap = 1;
            int eotm = 13;
            // The month is first normalized into 1..12, with any overflow moved into the year, so
            // month 0 of 2000 is read as December 1999 and month 13 as January of the next year.
            m = modulo(month,monthGap,eotm);
            y = year;
            y = y + fQuotient(month,monthGap,eotm); 
        }
        if(m == 1 || m == 3 || m == 5 || m == 7 || 
                    m == 8 || m == 10 || m == 12){
            return 31;
        }
        else if(m == 4 || m == 6 || m == 9 || m == 11){
            return 30;
        }
        else if(m == 2){ 
            int eoc = 400;  
            int eob = 100;  
            int gap = 4;    
            // The Gregorian leap rule applies: divisible by 400, or by 4 but not by 100. 2000
            // gives 29 and 1900 gives 28; every other February falls through to 28.
            if((modulo(y,eoc) == 0)
                || (modulo(y,eob) != 0 && modulo(y,gap) == 0)){
                return 29;                                      
            } 
        }
        return 28; 
    }

}
