/*
 * Abstract base for XML Schema simple type definitions. It holds the shared integer codes for
 * primitive and built-in types, varieties, unset-facet markers and derivation flags. It declares
 * public getters, package-private setters and facet setters used while a schema is being built,
 * and conversions between lexical strings and typed values, single or list, plus the reverse
 * mapping to canonical strings. A static initializer probes the regex classes once per class load
 * and records the result in the shared static flag m_regexSupport. The build position is the only
 * state this class implements itself.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.util.XSDateTime;
import com.belnonex.xml.xmlschema.util.XSDuration;
import com.belnonex.xml.xmlschema.util.XSRegex;

import java.math.BigDecimal;
import java.util.Vector;

public abstract class XSCSimpleTypeDefinition
    implements XSCDataTypeDefinition,
               SimpleTypeValidator {

    // Pattern facets are only supported when the regex classes can be loaded.
    static {
        // judge() is called here so the regex classes must load. Only NoClassDefFoundError is
        // caught. Any other throwable escaping judge() would abort class initialization with
        // ExceptionInInitializerError, and the type would then be unusable.
        try {
            XSRegex.judge();
            // This assignment precedes the field's declaration in the source, which Java allows
            // for simple assignment. The field has no initializer of its own, so nothing later
            // overwrites this value. Adding "= false" at the declaration would reset it, because
            // static initializers run in textual order.
            m_regexSupport = true;
        } catch (NoClassDefFoundError e) {
            m_regexSupport = false;
        }
    }

    /**
     * Primitive type codes run from 1 to 21, with BASE_PRIMITIVE_TYPE_NONE taking 1. The value 0
     * is therefore not one of these codes.
     */
    public static final int BASE_PRIMITIVE_TYPE_NONE =  1;
    public static final int STRING_PRIMITIVE_TYPE =  2;
    public static final int BOOLEAN_PRIMITIVE_TYPE =  3;
    public static final int DECIMAL_PRIMITIVE_TYPE =  4;
    public static final int FLOAT_PRIMITIVE_TYPE =  5;
    public static final int DOUBLE_PRIMITIVE_TYPE =  6;
    public static final int DURATION_PRIMITIVE_TYPE =  7;
    public static final int DATETIME_PRIMITIVE_TYPE =  8;
    public static final int TIME_PRIMITIVE_TYPE =  9;
    public static final int DATE_PRIMITIVE_TYPE =  10;
    public static final int GYEARMONTH_PRIMITIVE_TYPE =  11;
    public static final int GYEAR_PRIMITIVE_TYPE =  12;
    public static final int GMONTHDAY_PRIMITIVE_TYPE =  13;
    public static final int GDAY_PRIMITIVE_TYPE =  14;
    public static final int GMONTH_PRIMITIVE_TYPE =  15;
    public static final int HEXBINARY_PRIMITIVE_TYPE =  16;
    public static final int BASE64BINARY_PRIMITIVE_TYPE =  17;
    public static final int ANYURI_PRIMITIVE_TYPE =  18;
    public static final int QNAME_PRIMITIVE_TYPE =  19;
    public static final int NOTATION_PRIMITIVE_TYPE =  20;
    public static final int UR_PRIMITIVE_TYPE =  21;

    /**
     * Variety codes run from 1 (absent) to 4 (union). They are a separate numbering from the
     * primitive codes above, so equal numbers across the two sets mean unrelated things.
     */
    public static final int SIMPLE_TYPE_ABSENT = 1;
    public static final int ATOMIC_SIMPLE_TYPE = 2;
    public static final int LIST_SIMPLE_TYPE = 3;
    public static final int UNION_SIMPLE_TYPE = 4;
    
    /**
     * Lengths and digit counts in XML Schema are non-negative, so -1 cannot collide with a real
     * facet value. Compare against these constants rather than testing for zero.
     */
    public static final int LENGTH_NOT_SPECIFIED = -1;
    public static final int TOTALDIGITS_NOT_SPECIFIED = -1;
    public static final int FRACTIONDIGITS_NOT_SPECIFIED = -1;
    /**
     * Zero is the empty set of derivation flags. The four flags below are distinct powers of two,
     * so they combine with OR and test with AND. For example, RESTRICTION | LIST is 1 | 2 = 3, and
     * 3 & UNION is 0.
     */
    public static final int FINAL_NOT_SPECIFIED = 0;
    public static final int RESTRICTION =    (1 << 0);
    public static final int LIST =           (1 << 1);
    public static final int UNION =          (1 << 2);
    public static final int EXTENSION =      (1 << 3);
    
    /**
     * Shared by every instance and subclass, and written only by the static initializer above.
     */
    protected static boolean m_regexSupport;

    /**
     * Starts at 0 until setBuildPosition is called.
     */
    private int m_buildPosition = 0;

    /**
     * Built-in codes 2 through 20 equal the matching primitive codes, for example STRING is 2 in
     * both sets and NOTATION is 20. The derived built-ins continue from 21 to 46. Value 21 means
     * UR among primitives but NORMALIZEDSTRING among built-ins, so a code must be read against the
     * set it came from.
     */
    public static final int STRING_BUILTIN_TYPE = 2;
    public static final int BOOLEAN_BUILTIN_TYPE = 3;
    public static final int FLOAT_BUILTIN_TYPE = 5;
    public static final int DOUBLE_BUILTIN_TYPE = 6;
    public static final int DECIMAL_BUILTIN_TYPE = 4;
    public static final int DURATION_BUILTIN_TYPE = 7;
    public static final int DATETIME_BUILTIN_TYPE = 8;
    public static final int TIME_BUILTIN_TYPE = 9;
    public static final int DATE_BUILTIN_TYPE = 10;
    public static final int GYEARMONTH_BUILTIN_TYPE = 11;
    public static final int GYEAR_BUILTIN_TYPE = 12;
    public static final int GMONTHDAY_BUILTIN_TYPE = 13;
    public static final int GDAY_BUILTIN_TYPE = 14;
    public static final int GMONTH_BUILTIN_TYPE = 15;
    public static final int HEXBINARY_BUILTIN_TYPE = 16;
    public static final int BASE64BINARY_BUILTIN_TYPE = 17;
    public static final int ANYURI_BUILTIN_TYPE = 18;
    public static final int QNAME_BUILTIN_TYPE = 19;
    public static final int NOTATION_BUILTIN_TYPE = 20;
    public static final int NORMALIZEDSTRING_BUILTIN_TYPE = 21;
    public static final int TOKEN_BUILTIN_TYPE = 22;
    public static final int LANGUAGE_BUILTIN_TYPE = 23;
    public static final int NMTOKEN_BUILTIN_TYPE = 24;
    public static final int NMTOKENS_BUILTIN_TYPE = 25;
    public static final int NAME_BUILTIN_TYPE = 26;
    public static final int NCNAME_BUILTIN_TYPE = 27;
    public static final int ID_BUILTIN_TYPE = 28;
    public static final int IDREF_BUILTIN_TYPE = 29;
    public static final int IDREFS_BUILTIN_TYPE = 30;
    public static final int ENTITY_BUILTIN_TYPE = 31;
    public static final int ENTITIES_BUILTIN_TYPE = 32;
    public static final int INTEGER_BUILTIN_TYPE = 33;
    public static final int NONPOSITIVEINTEGER_BUILTIN_TYPE = 34;
    public static final int NEGATIVEINTEGER_BUILTIN_TYPE = 35;
    public static final int LONG_BUILTIN_TYPE = 36;
    public static final int INT_BUILTIN_TYPE = 37;
    public static final int SHORT_BUILTIN_TYPE = 38;
    public static final int BYTE_BUILTIN_TYPE = 39;
    public static final int NONNEGATIVEINTEGER_BUILTIN_TYPE = 40;
    public static final int UNSIGNEDLONG_BUILTIN_TYPE = 41;
    public static final int UNSIGNEDINT_BUILTIN_TYPE = 42;
    public static final int UNSIGNEDSHORT_BUILTIN_TYPE = 43;
    public static final int UNSIGNEDBYTE_BUILTIN_TYPE = 44;
    public static final int POSITIVEINTEGER_BUILTIN_TYPE = 45;
    public static final int UR_BUILTIN_TYPE = 46;
    
    /**
     * The constructor is package-private, so only classes in this package can subclass and
     * instantiate simple type definitions.
     */
    XSCSimpleTypeDefinition( ){
    }

    public abstract boolean isSimpleTypeDefinition();

    public abstract boolean isComplexTypeDefinition();
    
    public abstract String getName();

    /**
     * Setters have no access modifier, so they are package-private. Outside code can read a
     * definition through the public getters but cannot change it.
     */
    abstract void setName(String name);

    public abstract String getTargetNamespace();

    abstract void setTargetNamespace(String targetNamespace);

    public abstract XSCSimpleTypeDefinition getBaseTypeDefinition();

    abstract void setBaseTypeDefinition(XSCSimpleTypeDefinition baseType);

    public abstract FacetCollection getFundamentalFacets();

    public abstract FacetCollection getFacets();

    abstract void setFinal(int finalValue);

    public abstract int getFinal();

    public abstract int getVariety();

    /**
     * The primitive, item and member accessors and setters declare XMLSchemaException, so callers
     * must handle it even for varieties where the property may not apply.
     */
    public abstract XSCSimpleTypeDefinition getPrimitiveTypeDefinition() throws XMLSchemaException;

    abstract void setPrimitiveTypeDefinition(XSCSimpleTypeDefinition primitiveType) throws XMLSchemaException;

    public abstract XSCSimpleTypeDefinition getItemTypeDefinition() throws XMLSchemaException;

    abstract void setItemTypeDefinition(XSCSimpleTypeDefinition itemType) throws XMLSchemaException;

    public abstract XSCSimpleTypeDefinition[] getMemberTypeDefinitions() throws XMLSchemaException;

    abstract void setMemberTypeDefinitions(XSCSimpleTypeDefinition[] memberTypes) throws XMLSchemaException;

    abstract void addMemberTypeDefinition(XSCSimpleTypeDefinition memberType) throws XMLSchemaException;

    public abstract XSCAnnotation getAnnotation();

    abstract void setAnnotation(XSCAnnotation annotation);

    public abstract boolean isBuiltIn();

    public abstract int getBuiltInType();

    public abstract int getBasePrimitiveType();

    /**
     * The derivation factories are protected: subclasses and classes in this package can call
     * them. Restriction and listing take no arguments, while unioning takes the member types and
     * can throw.
     */
    protected abstract XSCSimpleTypeDefinition deriveByRestriction();

    protected abstract XSCListSimpleTypeDefinition deriveByListing();

    protected abstract XSCUnionSimpleTypeDefinition deriveByUnioning(XSCSimpleTypeDefinition[] memberTypes) throws XMLSchemaException;

    
    /**
     * Facet values arrive as lexical strings with an isFixed flag. Parsing and checking them is
     * left to the concrete type, which can reject them with XMLSchemaException. Each facet has an
     * overload that takes an annotation and one that does not.
     */
    abstract void setLengthFacet(String value, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException;

    abstract void setLengthFacet(String value, boolean isFixed) throws XMLSchemaException;

    abstract void setMinLengthFacet(String value, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException;

    abstract void setMaxLengthFacet(String value, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException;

    abstract void setMinLengthFacet(String value, boolean isFixed) throws XMLSchemaException;

    abstract void setMaxLengthFacet(String value, boolean isFixed) throws XMLSchemaException;

    /**
     * Pattern and enumeration facets may hold several values, so they take Vectors instead of a
     * single string. Unlike the other facets they have no isFixed parameter.
     */
    abstract void setPatternFacet(Vector patterns, Vector annotations) throws XMLSchemaException;

    abstract void setPatternFacet(Vector patterns) throws XMLSchemaException;

    abstract void setEnumerationFacet(Vector values, Vector annotations) throws XMLSchemaException;

    abstract void setEnumerationFacet(Vector values) throws XMLSchemaException;

    abstract void setWhiteSpaceFacet(String value, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException;

    abstract void setWhiteSpaceFacet(String value, boolean isFixed) throws XMLSchemaException;

    abstract void setMaxInclusiveFacet(String value, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException;

    abstract void setMaxInclusiveFacet(String value, boolean isFixed) throws XMLSchemaException;

    abstract void setMaxExclusiveFacet(String value, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException;

    abstract void setMaxExclusiveFacet(String value, boolean isFixed) throws XMLSchemaException;

    abstract void setMinInclusiveFacet(String value, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException;

    abstract void setMinInclusiveFacet(String value, boolean isFixed) throws XMLSchemaException;

    abstract void setMinExclusiveFacet(String value, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException;

    abstract void setMinExclusiveFacet(String value, boolean isFixed) throws XMLSchemaException;

    abstract void setTotalDigitsFacet(String value, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException;

    abstract void setTotalDigitsFacet(String value, boolean isFixed) throws XMLSchemaException;

    abstract void setFractionDigitsFacet(String value, boolean isFixed, XSCAnnotation annotation) throws XMLSchemaException;

    abstract void setFractionDigitsFacet(String value, boolean isFixed) throws XMLSchemaException;

    /**
     * Declared final, so subclasses cannot change how the build position is stored or read.
     */
    final void setBuildPosition(int buildPosition) {
        this.m_buildPosition = buildPosition;
    }

    final int getBuildPosition() {
        return m_buildPosition;
    }

    /**
     * The list conversions parse a whole lexical value and return an array of typed items.
     */
    public abstract byte[][] toBinaryList(String value) throws XMLSchemaException;

    public abstract XSDuration[] toTimeDurationList(String value) throws XMLSchemaException;

    public abstract XSDateTime[] toDateTimeList(String value) throws XMLSchemaException;

    public abstract int[] toIntList(String value) throws XMLSchemaException;

    public abstract long[] toLongList(String value) throws XMLSchemaException;

    public abstract BigDecimal[] toDecimalList(String value) throws XMLSchemaException;

    public abstract double[] toDoubleList(String value) throws XMLSchemaException;

    public abstract float[] toFloatList(String value) throws XMLSchemaException;

    public abstract boolean[] toBooleanList(String value) throws XMLSchemaException;

    public abstract String[] toStringList(String value) throws XMLSchemaException;

    /**
     * These canonical-representation overloads take arrays and turn typed list items back into a
     * lexical string.
     */
    public abstract String toCanonicalRepresentation(byte[][] value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(XSDateTime[] value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(int[] value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(long[] value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(BigDecimal[] value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(double[] value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(float[] value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(boolean[] value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(String[] value) throws XMLSchemaException;

    /**
     * The single-value conversions parse one lexical value into the Java type named by the method.
     */
    public abstract byte[] toBinary(String value) throws XMLSchemaException;

    public abstract XSDuration toTimeDuration(String value) throws XMLSchemaException;

    public abstract XSDateTime toDateTime(String value) throws XMLSchemaException;

    public abstract int toInt(String value) throws XMLSchemaException;

    public abstract long toLong(String value) throws XMLSchemaException;

    public abstract BigDecimal toDecimal(String value) throws XMLSchemaException;

    public abstract double toDouble(String value) throws XMLSchemaException;

    public abstract float toFloat(String value) throws XMLSchemaException;

    public abstract boolean toBoolean(String value) throws XMLSchemaException;

    public abstract String toString(String value) throws XMLSchemaException;

    /**
     * Declared with a String result and XMLSchemaException, so callers receive a string on success
     * and an exception on failure.
     */
    public abstract String validateSimpleTypeXMLRepresentation(String value) throws XMLSchemaException;

    /**
     * Java picks among these overloads by the argument's static type. For example,
     * toCanonicalRepresentation(5) binds to the int version, 5L to the long version and 5.0f to
     * the float version. Changing a caller's variable type silently changes which method runs.
     */
    public abstract String toCanonicalRepresentation(byte[] value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(XSDateTime value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(int value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(long value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(BigDecimal value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(double value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(float value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(boolean value) throws XMLSchemaException;

    public abstract String toCanonicalRepresentation(String value) throws XMLSchemaException;
}
