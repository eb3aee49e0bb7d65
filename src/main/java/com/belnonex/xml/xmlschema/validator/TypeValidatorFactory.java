/*
 * Builds the validator for a type definition. isComplexTypeDefinition selects ComplexTypeValidator
 * or SimpleTypeValidator, and the definition is cast to the matching subtype before construction.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XSCComplexTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCDataTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCSimpleTypeDefinition;

public class TypeValidatorFactory {

    public static AbstractEventValidator createTypeValidator(XSCDataTypeDefinition datatype) {
        if (datatype.isComplexTypeDefinition()) {
            return new ComplexTypeValidator((XSCComplexTypeDefinition) datatype);
        } else {
            return new SimpleTypeValidator((XSCSimpleTypeDefinition) datatype);
        }
    }

    /**
     * Makes the same choice as the overload above, but hands the DeclRetriever to the chosen
     * validator's constructor.
     */
    public static AbstractEventValidator createTypeValidator(XSCDataTypeDefinition datatype, DeclRetriever schema) {
        if (datatype.isComplexTypeDefinition()) {
            return new ComplexTypeValidator((XSCComplexTypeDefinition) datatype, schema);
        } else {
            return new SimpleTypeValidator((XSCSimpleTypeDefinition) datatype, schema);
        }
    }
}
