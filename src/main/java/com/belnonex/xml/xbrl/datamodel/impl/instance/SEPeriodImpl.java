package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.datamodel.instance.SEPeriod;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

/**
 * A class for period components with elements of start date and end date.
 * The period components specify a date and a date.
 */
public final class SEPeriodImpl extends PeriodImpl implements SEPeriod {
    private String sDate = null;        // date of the sDate element
    private String eDate = null;		// date of the eDate element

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
        // Validation comes first; if it throws, the stored start date is unchanged.
        XMLSchemaValidator.validateTypeDefinition( 100, sDate);
        this.sDate = sDate;
    }

    /**
     * Gets the date of the eDate element
     * @return the date of the eDate element
     */
    public String getEndDate(){
        return eDate;
    }

    /**
     * Sets the date of the eDate element.
     * @param eDate the new value
     */
    public void setEndDate(String eDate){
        // Start and end are validated independently with the same type; their order is not
        // compared here.
        XMLSchemaValidator.validateTypeDefinition( 100, eDate);
        this.eDate = eDate;
    }

    /**
     * Gets the period type of this component.
     * @return the period type of this component
     */
    public short getPeriodType(){
        // Fixed period type code for the start/end form; SDPeriodImpl returns 4.
        return Period.PERIOD_TYPE_START_END;
    }
}
