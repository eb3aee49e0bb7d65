/*
 * Period given by a duration and an end date. Each is held as a string that its setter validates
 * before storing it: the duration under type code 31, and the end date under code 100, the same
 * code InstantImpl uses for its date. Both start null, and a partly filled period is allowed.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.DEPeriod;
import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

/**
 * Duration & end period implementation class.
 */
public final class DEPeriodImpl extends PeriodImpl implements DEPeriod {

    private String duration;
    private String endDate;

    /**
     * Constructor ( duration and endDate are set to 'null' )
     * 
     */
    public DEPeriodImpl() {
        duration = null;
        endDate = null;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.DEPeriod#getDuration()
     */
    public String getDuration() {
        return duration;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.DEPeriod#setDuration(java.lang.String)
     */
    public void setDuration(String duration) {
        // Validation comes before assignment, so if it throws, the previous duration stays.
        XMLSchemaValidator.validateTypeDefinition(31, duration);
        this.duration = duration;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.DEPeriod#getEndDate()
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.DEPeriod#setEndDate(java.lang.String)
     */
    public void setEndDate(String endDate) {
        XMLSchemaValidator.validateTypeDefinition(100, endDate);
        this.endDate = endDate;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Period#getPeriodType()
     */
    public short getPeriodType() {
        // Fixed type tag; ContextImpl.createPeriod builds this class for code 5.
        return Period.PERIOD_TYPE_DURATION_END;
    }

}
