package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.math.BigDecimal;

/**
 * Constrains the value space to the range of values above the specified value.
 */
public class XSCMinExclusive extends XSCConstraintFacet implements BaseTypeDependValue {

    // ------------------------------------------------------------
    // Data Members
    // ------------------------------------------------------------

    /** Indicates annotation. */
    protected XSCAnnotation m_Annotation = null;

    /** Indicates whether the field is fixed. */
    protected boolean m_fixed = false;

    // ------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------

    /**
     * The constructor.
     */
    XSCMinExclusive() {
    }

    // ------------------------------------------------------------
    // Package Interface Routines
    // ------------------------------------------------------------

    /**
     * Sets wether the field is fixed.
     *
     * @param fixed The value.
     */
    void setFixed(boolean fixed) {
        // Stored without checks. It is false until set, and isFixed only reports it back.
        this.m_fixed = fixed;
    }

    /**
     * Indicates whether the field is fixed.
     *
     * @return  The value.
     */
    public boolean isFixed() {
        return m_fixed;
    }

    // ------------------------------------------------------------
    // External Interface Routines
    // ------------------------------------------------------------

    /**
     * Sets the annotation element.
     *
     * @param annotation    The annotation object.
     */
    void setAnnotation(XSCAnnotation annotation) {
        // Stored as given. Null is allowed, and getAnnotation returns null until this is called.
        this.m_Annotation = annotation;
    }

    /**
     * Gets the annotation element.
     *
     * @return  The annotation object.
     */
    public XSCAnnotation getAnnotation() {
        return m_Annotation;
    }

    // ------------------------------------------------------------
    // Xwand/XmlSchema Routines (Override)
    // ------------------------------------------------------------

    /**
     * Get the facet type.
     *
     * @return  The facet type.
     */
    public int getFacetType() {
        // Constant facet code. This class returns 9, XSCMinInclusive 10 and XSCMinLength 2, so
        // these three facets can be told apart by this value.
        return 9;
    }

    /**
     * Gets the value type for this enumaration.
     *
     * @return  The associated type.
     */
    public int getValueType() {
        // Always 0. Every typed value getter below throws, so this class never hands out its bound
        // value.
        return 0;
    }

    /**
     * Gets the string.
     *
     * @return  The associated value.
     */
    public String getStringValue() throws XMLSchemaException {
        // Every value getter in this class fails the same way. It raises one error code whose only
        // parameter names the type that was asked for, so the caller can tell which accessor was
        // tried.
        String[] errorParam = {"string"};
        // Thrown on every call, so the declared return type is never produced.
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the float.
     *
     * @return  The associated value.
     */
    public float getFloatValue() throws XMLSchemaException {
        String[] errorParam = {"float"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the double.
     *
     * @return  The associated value.
     */
    public double getDoubleValue() throws XMLSchemaException {
        String[] errorParam = {"double"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the decimal.
     *
     * @return  The associated value.
     */
    public BigDecimal getDecimalValue() throws XMLSchemaException {
        String[] errorParam = {"decimal"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the int.
     *
     * @return  The associated value.
     */
    public int getIntValue() throws XMLSchemaException {
        String[] errorParam = {"int"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the long.
     *
     * @return  The associated value.
     */
    public long getLongValue() throws XMLSchemaException {
        String[] errorParam = {"long"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the dateTime.
     *
     * @return  The associated value.
     */
    public XSDateTime getDateTimeValue() throws XMLSchemaException {
        String[] errorParam = {"dateTime"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the duration.
     *
     * @return  The associated value.
     */
    public XSDuration getDurationValue() throws XMLSchemaException {
        String[] errorParam = {"duration"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the byte.
     *
     * @return  The associated value.
     */
    public byte getByteValue() throws XMLSchemaException {
        String[] errorParam = {"byte"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the boolean.
     *
     * @return  The associated value.
     */
    public boolean getBooleanValue() throws XMLSchemaException {
        String[] errorParam = {"boolean"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /*
     * Get values of enumeration.
     */

    /**
     * Gets the string.
     *
     * @return  The associated value.
     */
    public String getStringValueEnumeration() throws XMLSchemaException {
        // The enumeration getters act like the plain getters above. Each throws on every call,
        // with the requested type name as the parameter.
        String[] errorParam = {"string"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the float.
     *
     * @return  The associated value.
     */
    public float getFloatValueEnumeration() throws XMLSchemaException {
        String[] errorParam = {"float"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the double.
     *
     * @return  The associated value.
     */
    public double getDoubleValueEnumeration() throws XMLSchemaException {
        String[] errorParam = {"double"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the decimal.
     *
     * @return  The associated value.
     */
    public BigDecimal getDecimalValueEnumeration() throws XMLSchemaException {
        String[] errorParam = {"decimal"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the int.
     *
     * @return  The associated value.
     */
    public int getIntValueEnumeration() throws XMLSchemaException {
        String[] errorParam = {"int"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the long.
     *
     * @return  The associated value.
     */
    public long getLongValueEnumeration() throws XMLSchemaException {
        String[] errorParam = {"long"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the dateTime.
     *
     * @return  The associated value.
     */
    public XSDateTime getDateTimeValueEnumeration() throws XMLSchemaException {
        String[] errorParam = {"dateTime"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the duration.
     *
     * @return  The associated value.
     */
    public XSDuration getDurationValueEnumeration() throws XMLSchemaException {
        String[] errorParam = {"duration"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

    /**
     * Gets the byte array.
     *
     * @return  The associated value.
     */
    public byte[] getByteValueEnumeration() throws XMLSchemaException {
        // The parameter reads "byte" although this method returns a byte array, so its message
        // matches the one from getByteValue.
        String[] errorParam = {"byte"};
        throw new XMLSchemaException((short) 5894, errorParam);
    }

}
