/*
 * Period fixed at one date, held as a string that is validated under type code 100 before
 * assignment; it starts null. ContextImpl.createPeriod builds it for code 1.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Instant;
import com.belnonex.xml.xbrl.datamodel.instance.Period;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

/**
 * Instant implementation class.
 */
public final class InstantImpl extends PeriodImpl implements Instant {

    private String date;

    /**
     * Constructor ( date is set to 'null' )
     * 
     */
    public InstantImpl() {
        date = null;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Instant#getDate()
     */
    public String getDate() {
        return date;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Instant#setDate(java.lang.String)
     */
    public void setDate(String date) {
        // If validation throws, the previous date remains.
        XMLSchemaValidator.validateTypeDefinition(100, date);
        this.date = date;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Period#getPeriodType()
     */
    public short getPeriodType() {
        return Period.PERIOD_TYPE_INSTANT;
    }

}
