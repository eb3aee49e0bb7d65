/*
 * A max-inclusive facet that records only whether it is fixed and its annotation, and reports
 * facet type code 7. The value accessors required by BaseTypeDependValue store nothing. Each of
 * them throws XMLSchemaException with code 5894 and the name of the requested type. A caller that
 * asks this object for a typed value must therefore be ready to catch that exception. Instances
 * can only be created and configured from within this package, because the constructor and setters
 * are package-private.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDateTime;
import com.belnonex.xml.xmlschema.util.XSDuration;

import java.math.BigDecimal;

public class XSCMaxInclusive implements XSCConstraintFacet, BaseTypeDependValue {

    /**
     * Stays null unless setAnnotation is called, so getAnnotation can return null.
     */
    protected XSCAnnotation        m_Annotation  = null;
    /**
     * False by default; only package code can change it, through setFixed.
     */
    protected boolean              m_fixed       = false;

    XSCMaxInclusive() {}

    void setFixed(boolean flag) {
        m_fixed = flag;
    }

    public boolean isFixed() {
        return m_fixed;
    }

    void setAnnotation(XSCAnnotation anno) {
        m_Annotation = anno;
    }

    public XSCAnnotation getAnnotation() {
        return m_Annotation;
    }

    /**
     * A constant that tells this facet apart from the others in this package: max-length returns
     * 3, min-length 2, min-exclusive 9 and min-inclusive 10.
     */
    public int getFacetType() {
        return 7;
    }

    /////////////// for BaseTypeDependValue ///////////////

    public int getValueType() {
        // Always 0, because no typed value is held by this object.
        return 0;
    }

    /**
     * Every typed accessor follows this pattern: it builds a one-element array naming the
     * requested type and passes it with code 5894 to the exception, so the error can report which
     * type was asked for.
     */
    public String getStringValue() throws XMLSchemaException {
        String[] elms = new String[] { "string" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public float getFloatValue() throws XMLSchemaException {
        String[] elms = new String[] { "float" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public double getDoubleValue() throws XMLSchemaException {
        String[] elms = new String[] { "double" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public BigDecimal getDecimalValue() throws XMLSchemaException {
        String[] elms = new String[] { "decimal" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public int getIntValue() throws XMLSchemaException {
        String[] elms = new String[] { "int" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public long getLongValue() throws XMLSchemaException {
        String[] elms = new String[] { "long" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public XSDateTime getDateTimeValue() throws XMLSchemaException {
        String[] elms = new String[] { "dateTime" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public XSDuration getDurationValue() throws XMLSchemaException {
        String[] elms = new String[] { "duration" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public byte getByteValue() throws XMLSchemaException {
        String[] elms = new String[] { "byte" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    /**
     * The enumeration variants fail the same way. The byte-array variant reports the name "byte",
     * the same as the single-byte accessor.
     */
    public String getStringValueEnumeration() throws XMLSchemaException {
        String[] elms = new String[] { "string" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public float getFloatValueEnumeration() throws XMLSchemaException {
        String[] elms = new String[] { "float" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public double getDoubleValueEnumeration() throws XMLSchemaException {
        String[] elms = new String[] { "double" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public BigDecimal getDecimalValueEnumeration() throws XMLSchemaException {
        String[] elms = new String[] { "decimal" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public int getIntValueEnumeration() throws XMLSchemaException {
        String[] elms = new String[] { "int" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public long getLongValueEnumeration() throws XMLSchemaException {
        String[] elms = new String[] { "long" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public XSDateTime getDateTimeValueEnumeration() throws XMLSchemaException {
        String[] elms = new String[] { "dateTime" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public XSDuration getDurationValueEnumeration() throws XMLSchemaException {
        String[] elms = new String[] { "duration" };
        throw new XMLSchemaException((short) 5894, elms);
    }

    public byte[] getByteValueEnumeration() throws XMLSchemaException {
        String[] elms = new String[] { "byte" };
        throw new XMLSchemaException((short) 5894, elms);
    }

}
