/*
 * Declares the check of a lexical value and the conversion of typed values, alone or in arrays, to
 * canonical strings; every method reports failure by throwing XMLSchemaException.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDateTime;

import java.math.BigDecimal;

/**
 * 単純型の値を検証し、正規表現(canonical representation)に変換する。
 */
public interface SimpleTypeValidator {
    /**
     * Returns the string to keep for a valid value; UnsolvedAttrDeclRef stores it in place of a
     * default or fixed value and clears that value when this throws.
     */
    String validateSimpleTypeXMLRepresentation(String value) throws XMLSchemaException;

    String toCanonicalRepresentation(String value) throws XMLSchemaException;

    String toCanonicalRepresentation(boolean value) throws XMLSchemaException;

    String toCanonicalRepresentation(float value) throws XMLSchemaException;

    String toCanonicalRepresentation(double value) throws XMLSchemaException;

    String toCanonicalRepresentation(BigDecimal value) throws XMLSchemaException;

    String toCanonicalRepresentation(long value) throws XMLSchemaException;

    String toCanonicalRepresentation(int value) throws XMLSchemaException;

    String toCanonicalRepresentation(XSDateTime value) throws XMLSchemaException;

    /**
     * A byte array is one binary value here, so its array form takes byte[][].
     */
    String toCanonicalRepresentation(byte[] value) throws XMLSchemaException;

    String toCanonicalRepresentation(String[] value) throws XMLSchemaException;

    String toCanonicalRepresentation(boolean[] value) throws XMLSchemaException;

    String toCanonicalRepresentation(float[] value) throws XMLSchemaException;

    String toCanonicalRepresentation(double[] value) throws XMLSchemaException;

    String toCanonicalRepresentation(BigDecimal[] value) throws XMLSchemaException;

    String toCanonicalRepresentation(long[] value) throws XMLSchemaException;

    String toCanonicalRepresentation(int[] value) throws XMLSchemaException;

    String toCanonicalRepresentation(XSDateTime[] value) throws XMLSchemaException;

    String toCanonicalRepresentation(byte[][] value) throws XMLSchemaException;
}
