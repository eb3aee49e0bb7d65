/*
 * Numeric fact value that keeps two things: the specified text, which passes a validation under
 * type code 3 before ValueImpl stores it, and a separate calculated BigDecimal stored without any
 * check. They are independent, so setting one leaves the other unchanged.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.NumericValue;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.math.BigDecimal;

/**
 * Numeric value implementation class.
 */
public final class NumericValueImpl extends ValueImpl implements NumericValue {

    private BigDecimal calculated;

    /**
     * Constructor ( calculated is set to 'null' )
     */
    public NumericValueImpl() {
        calculated = null;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.impl.instance.ValueImpl#setSpecified(java.lang.String)
     */
    public void setSpecified(String specified) {
        // Runs before the superclass setter, so rejected text never reaches ValueImpl.
        XMLSchemaValidator.validateTypeDefinition(3, specified);
        super.setSpecified(specified);
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.NumericValue#getCalculated()
     */
    public BigDecimal getCalculated() {
        return calculated;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.NumericValue#setCalculated(java.math.BigDecimal)
     */
    public void setCalculated(BigDecimal calculated) {
        // Null is accepted and is also the initial state.
        this.calculated = calculated;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Value#getValueType()
     */
    public short getValueType() {
        return Value.VALUE_TYPE_NUMERIC;
    }

}
