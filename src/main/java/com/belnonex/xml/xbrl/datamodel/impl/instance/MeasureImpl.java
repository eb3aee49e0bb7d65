/*
 * Unit made of a single measure string, validated under type code 30 before it is stored; the
 * value starts null. ContextImpl.createUnit builds it for code 1, and an OperatorImpl can hold it
 * as an operand.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Measure;
import com.belnonex.xml.xbrl.datamodel.instance.Unit;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

/**
 * Measure implementation class.
 */
public final class MeasureImpl extends UnitImpl implements Measure {

    private String value;

    /**
     * Constructor.
     */
    public MeasureImpl() {
        value = null;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Measure#getValue()
     */
    public String getValue() {
        return value;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Measure#setValue(java.lang.String)
     */
    public void setValue(String value) {
        XMLSchemaValidator.validateTypeDefinition(30, value);
        this.value = value;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Unit#getUnitType()
     */
    public short getUnitType() {
        return Unit.UNIT_TYPE_MEASURE;
    }

}
