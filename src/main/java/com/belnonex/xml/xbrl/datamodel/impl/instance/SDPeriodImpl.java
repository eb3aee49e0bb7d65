package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.datamodel.instance.SDPeriod;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

/**
 * A class for period components with elements for durations.
 * The period components have a start date element and a duration element, which have a date and duration.
 *
 */
public final class SDPeriodImpl extends PeriodImpl implements SDPeriod {
    private String sDate = null;        // date of the sDate element
    private String duration = null;		// value of the duration element

    /**
     * Gets the date of the sDate element.
     * @return the date of the sDate element
     */
    public String getStartDate(){
        return sDate;
    }

    /**
     * Sets the date of the sDate element.
     * @param sDate the new value
     */
    public void setStartDate(String sDate){
        // The date is validated before it is stored, so if validation throws, the previous start
        // date stays in place.
        XMLSchemaValidator.validateTypeDefinition( 100, sDate);
        this.sDate = sDate;
    }

    /**
     * Gets the value of the duration element.
     * @return the value of the duration element
     */
    public String getDuration(){
        return duration;
    }

    /**
     * Sets the value of the duration element.
     * @param duration the new value
     */
    public void setDuration(String duration){
        // Same order as the start date: validation runs first, so a failing duration never
        // replaces the stored one.
        XMLSchemaValidator.validateTypeDefinition( 31, duration);
        this.duration = duration;
    }

    /**
     * Gets the period type of this component.
     * @return the period type of this component
     */
    public short getPeriodType(){
        // Fixed period type code for the start-plus-duration form; SEPeriodImpl returns 3.
        return Period.PERIOD_TYPE_START_DURATION;
    }
}
