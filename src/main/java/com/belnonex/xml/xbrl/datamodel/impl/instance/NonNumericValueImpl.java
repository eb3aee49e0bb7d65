/*
 * Non-numeric fact value that adds an optional language code to ValueImpl. The code starts null
 * and is validated under type code 21 before it is stored, the same check FootnoteImpl applies to
 * its language.
 */
package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.NonNumericValue;
import com.belnonex.xml.xbrl.datamodel.instance.Value;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

/**
 * Non numeric value implementation class.
 */
public final class NonNumericValueImpl
extends ValueImpl implements NonNumericValue {

    private String lang;

    /**
     * Constructor ( language is set to 'null' )
     * 
     */
    public NonNumericValueImpl() {
        lang = null;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.NonNumericValue#getLanguage()
     */
    public String getLanguage() {
        return lang;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.NonNumericValue#setLanguage(java.lang.String)
     */
    public void setLanguage(String lang) {
        // Validation comes before assignment, so a rejected code keeps the previous language.
        XMLSchemaValidator.validateTypeDefinition(
            21, lang, false
        );
        this.lang = lang;
    }

    /**
     * @see com.belnonex.xml.xbrl.datamodel.instance.Value#getValueType()
     */
    public short getValueType() {
        return Value.VALUE_TYPE_NON_NUMERIC;
    }

}
