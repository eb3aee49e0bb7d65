package com.belnonex.xml.xbrl.mapping.model.xbrl.aspect;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Date;

/**
 * 
 * A information class of identifier in aspect mapping
 * 
 * Contains startDate and endDate.
 *
 */
public class IdentifierAspectInfo {
    private Date startDate;
    private Date endDate;
    
    /**
     * Constructor with start and end date
     * @param startDate Start date
     * @param endDate End date
     */
    public IdentifierAspectInfo(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Returns start date
     * @return Date Start date
     */
    public Date getStartDate() {
        return startDate;
    }
    
    /**
     * Returns end date
     * @return Date End date
     */
    public Date getEndDate() {
        return endDate;
    }
    
    /**
     * Returns hash code value of this object.
     * @return int Hash code value
     */
    public int hashCode() {
        // Sums the date hashes, with null counting as 0, so equal objects get equal hashes. (a, b)
        // and (b, a) share a hash but are not equal.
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
        if(!(obj instanceof IdentifierAspectInfo)) {
            return false;
        }
        IdentifierAspectInfo o = (IdentifierAspectInfo)obj;
        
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
            // A duration matches only when both dates are set and equal the period's start and
            // end.
            case Period.PERIOD_TYPE_DURATION: // duration
                if(startDate == null || endDate == null) {
                    return false;
                }
                Duration duration = (Duration)period;
                return startDate.equals(duration.getStartDateAsDateObject()) 
                    && endDate.equals(duration.getEndDateAsDateObject());
            case Period.PERIOD_TYPE_INSTANT: // instant
                // An instant is compared with endDate alone; startDate is ignored.
                if(endDate == null) {
                    return false;
                }
                Instant instant = (Instant)period;
                return endDate.equals(instant.getDateAsDateObject());
            // Any other period type never matches.
            default:
                return false;
        }
    }
}
