/*
 * Facet for a minimum length. Its value is parsed as an xs:nonNegativeInteger by the base type's
 * validator and then checked against any minLength the base simple type already declares. A value
 * smaller than the base's minLength is reported as an error with respect to the base type.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.XSDecimal;

public final class MinLengthImpl extends LengthBaseImpl
                                 implements MinLength {
    private static final long serialVersionUID = 8651403008049841403L;

    public MinLengthImpl(XMLSchema schema) {
        super(schema);
    }

    protected Object validateValue(String valuestr, DerivedTypeInt basetype) throws XBRLDataException {
        AtomicTypedValue length = null;
        if (basetype != null && valuestr != null) {
            ValidationInfo baseinfo = basetype.getBaseSimpleTypeInfo();
            XBRLValidator validator = baseinfo.getValidator();
            // A fresh info object receives the parse result, so the typed value read from it
            // belongs only to this facet value.
            SimpleTypeValidationInfo tmpinfo = new SimpleTypeValidationInfo();
            validator.validate(valuestr, "http://www.w3.org/2001/XMLSchema",
                    "nonNegativeInteger", tmpinfo,
                    null);
            length = (AtomicTypedValue) tmpinfo.getTypedValue();
            // When no typed value was produced, or when basetype or valuestr is null, the base
            // check is skipped and null is returned.
            if (length != null) {
                int basetypenode = baseinfo.getNode();
                if (basetypenode != -1) {
                    int basesimplelen = baseinfo.getSchemaCorpus()
                            .getMinLengthFacetValueOfSimpleType(basetypenode);
                    // Example: if the base declares minLength 3, a facet value "2" gives _len 2,
                    // which is below 3 and is reported, while "5" passes.
                    int _len = ((XSDecimal) length.getValue()).getValue().intValue();
                    // a negative base value means the base type sets no minLength
                    if (basesimplelen >= 0 && _len < basesimplelen) {
                        reportFacetValueErrorWrtBaseType(valuestr, basetype);
                    }
                }
            }
        }
        // The decimal value object from the validator is returned, not the int used in the
        // comparison.
        return length != null ? length.getValue() : null;
    }

	public short getFacetType() {
		return Facet.FACET_TYPE_MIN_LENGTH;
	}
}
