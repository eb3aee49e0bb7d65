package com.belnonex.xml.xbrl.mapping.model.xbrl.aspect;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Date;

/**
 * 
 * Period aspect information class used for aspect mapping
 * 
 * Contains startDate and endDate.
 *
 */
public class PeriodAspectInfo {
    private Date startDate;
    private Date endDate;
    
    /**
     * Constructor with start and end date
     * @param startDate Start date
     * @param endDate End date
     */
    public PeriodAspectInfo(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Returns start date
     * @return Date
     */
    public Date getStartDate() {
        return startDate;
    }
    
    /**
     * Returns end date
     * @return Date
     */
    public Date getEndDate() {
        return endDate;
    }
    
    /**
     * Returns hash code value of this object.
     * @return int Hash code value.
     */
    public int hashCode() {
        // Null dates count as 0 and the two hashes are added, keeping equal objects on equal
        // hashes. Swapped dates give the same hash without being equal.
        int hash = 0;
        if(startDate != null) {
            hash += startDate.hashCode();
        }
        if(endDate != null) {
            hash += endDate.hashCode();
        }
                
        return hash;
    }
    
    /**
     * Returns true if obj has same values with this.
     * @param obj Object
     * @return boolean If true has same values
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof PeriodAspectInfo)) {
            return false;
        }
        PeriodAspectInfo o = (PeriodAspectInfo)obj;
        
        // We need to check startDate and endDate separately because they include null.
        boolean rc = ((startDate == o.startDate) || (startDate != null && startDate.equals(o.startDate)))
            && ((endDate == o.endDate) || (endDate != null && endDate.equals(o.endDate)));
        
        return rc;
    }

    /**
     * Returns true if context element matches with aspect setting
     * @param context Context element of XBRL data
     * @return boolean If context element matches return true
     */
    public boolean matches(Context context) {
        // context must not be null.
        Period period = context.getPeriod();
        if(period == null) {
            return false;
        }
        switch(period.getPeriodType()) {
            // A duration needs both dates set, and both must equal the period's start and end.
            case Period.PERIOD_TYPE_DURATION: // duration
                if(startDate == null || endDate == null) {
                    return false;
                }
                Duration duration = (Duration)period;
                return startDate.equals(duration.getStartDateAsDateObject()) 
                    && endDate.equals(duration.getEndDateAsDateObject());
            case Period.PERIOD_TYPE_INSTANT: // instant
                // For an instant only endDate is compared with the period date; startDate plays no
                // part.
                if(endDate == null) {
                    return false;
                }
                Instant instant = (Instant)period;
                return endDate.equals(instant.getDateAsDateObject());
            // Other period types never match.
            default:
                return false;
        }
    }
}
