/*
 * Models the built-in XML Schema double type: it parses lexical text into a Java double, including
 * the special tokens INF, -INF and NaN, and formats values back into canonical scientific
 * notation. Whitespace is its only own facet; setWhiteSpaceFacet records it and getFacets reports
 * it. validateSimpleTypeXMLRepresentation combines parsing and formatting, and deriveByRestriction
 * creates a DoubleSimpleType for user restrictions.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class DoubleDatatype extends XSCAtomicSimpleTypeDefinition {
    protected FacetCollection m_facetlist = null;
    protected boolean m_facetset = false;
    /**
     * These flags are set on a type produced by deriveByRestriction and cleared on the type it was
     * derived from.
     */
    protected boolean m_maxfacetInfo = false;
    protected boolean m_minfacetInfo = false;
    protected static final int m_whiteSpace = 4;
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;

    DoubleDatatype(NamespaceNameList NamespaceNameList) {
        this((XSCSchema) null, NamespaceNameList);
    }

    public DoubleDatatype(XSCSchema xSCSchema, NamespaceNameList NamespaceNameList) {
        super(NamespaceNameList);
        setName("double");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        this.m_basetype = this.namespaceNameList.anySimpleTypeInstance;
        this.m_primitiveTypeDefinition = this.namespaceNameList.anySimpleTypeInstance;
        this.m_root = xSCSchema;
    }

    public FacetCollection getFacets() {
        // Built only on the first call; later calls return the cached collection whatever
        // m_facetset holds.
        if (this.m_facetlist == null) {
            this.m_facetlist = new FacetCollection();
            XSCWhiteSpace xSCWhiteSpace = new XSCWhiteSpace();
            xSCWhiteSpace.setValue(4);
            xSCWhiteSpace.setFixed(this.m_whiteSpaceFixed);
            xSCWhiteSpace.setAnnotation(this.m_whiteSpaceAnnotation);
            this.m_facetlist.addElement(xSCWhiteSpace);
        }
        return this.m_facetlist;
    }

    BaseTypeDependValue resolveDependency(XSQName xSQName) throws XMLSchemaException {
        XSCEnumeration xSCEnumeration = new XSCEnumeration();
        xSCEnumeration.setValue(new Double(toDouble(xSQName.getQualifiedName())));
        xSCEnumeration.setValueType(3);
        return xSCEnumeration;
    }

    void applyWhiteSpaceFacet(String string, boolean bl, XSCAnnotation xSCAnnotation) throws XMLSchemaException {
        this.setWhiteSpaceFacet(string, bl);
        this.m_whiteSpaceAnnotation = xSCAnnotation;
    }

    void setWhiteSpaceFacet(String string, boolean bl) throws XMLSchemaException {
        // Accepts only null or "collapse", with surrounding spaces ignored; any other value fails
        // with 6175. Unfixing a fixed facet fails with 5970.
        if (!(string == null || string.trim().equals("collapse"))) {
            throw new XMLSchemaException((short) 6175);
        }
        if (this.m_whiteSpaceFixed && !bl) {
            throw new XMLSchemaException((short) 5970);
        }
        this.m_whiteSpaceFixed = bl;
        this.m_facetset = true;
    }

    public int getBasePrimitiveType() {
        return 6;
    }

    public String toCanonicalRepresentation(double d) throws XMLSchemaException {
        // US symbols keep "." as the decimal separator under any default locale, and the infinity
        // and NaN symbols produce the schema tokens.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
        decimalFormatSymbols.setInfinity("INF");
        decimalFormatSymbols.setNaN("NaN");
        // One integer digit and at least one fraction digit give a normalized mantissa: 1234.5
        // becomes "1.2345E3" and 0.00125 becomes "1.25E-3".
        DecimalFormat decimalFormat = new DecimalFormat("0.0##############E0", decimalFormatSymbols);
        decimalFormat.setMaximumIntegerDigits(1);
        return decimalFormat.format(d);
    }

    public double toDouble(String string) throws XMLSchemaException {
        String string2 = this.applyWhiteSpaceFacet(string, 4);
        // Special tokens are matched exactly before parsing. A form such as "+INF" or "inf" falls
        // through to parseDouble and fails with 6174.
        if (string2.equals("INF")) {
            return Double.POSITIVE_INFINITY;
        }
        if (string2.equals("-INF")) {
            return Double.NEGATIVE_INFINITY;
        }
        if (string2.equals("NaN")) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(string2);
        }
        catch (NumberFormatException numberFormatException) {
            // The error names the type, or "anonymous" when it has none.
            String[] arrstring = new String[]{this.getName()};
            if (arrstring[0] == null) {
                arrstring[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6174, arrstring);
        }
    }

    public XSQName validateSimpleTypeXMLRepresentation(String string, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException {
        double d;
        String string2 = this.applyWhiteSpaceFacet(string, 4);
        if (string2.equals("INF")) {
            d = Double.POSITIVE_INFINITY;
        } else if (string2.equals("-INF")) {
            d = Double.NEGATIVE_INFINITY;
        } else if (string2.equals("NaN")) {
            d = Double.NaN;
        } else {
            try {
                d = Double.parseDouble(string2);
            }
            catch (NumberFormatException exception) {
                String[] arrstring = new String[]{this.getName()};
                if (arrstring[0] == null) {
                    arrstring[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6174, arrstring);
            }
            // Values that overflow to infinity keep their lexical form
            if (d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY) {
                return XSQName.valueOf(string2, namespacePrefixMap);
            }
        }
        return XSQName.valueOf(this.toCanonicalRepresentation(d), namespacePrefixMap);
    }

    protected XSCSimpleTypeDefinition deriveByRestriction() {
        // The restriction copies this type's whitespace settings and names this type as its base
        // and double as its primitive.
        DoubleSimpleType doubleSimpleType = new DoubleSimpleType(this.namespaceNameList);
        doubleSimpleType.copyFrom(this);
        doubleSimpleType.m_basetype = this;
        doubleSimpleType.m_primitiveTypeDefinition = this.namespaceNameList.doubleTypeInstance;
        doubleSimpleType.m_derivedByUser = true;
        doubleSimpleType.m_maxfacetInfo = true;
        doubleSimpleType.m_minfacetInfo = true;
        this.m_maxfacetInfo = false;
        this.m_minfacetInfo = false;
        return doubleSimpleType;
    }

    public int getBuiltInType() {
        // A user-derived type defers up the base chain until a built-in type answers with 6.
        if (this.isBuiltIn()) {
            return 6;
        }
        return this.getBaseTypeDefinition().getBuiltInType();
    }

    int getOrdered() {
        return 1;
    }

    boolean isBounded() {
        return true;
    }

    int getCardinality() {
        return 2;
    }

    boolean isNumeric() {
        return true;
    }

    int getValueType() {
        return 3;
    }

    void copyFrom(DoubleDatatype doubleDatatype) {
        // Copies only the whitespace settings, then runs the superclass copy.
        this.m_whiteSpaceFixed = doubleDatatype.m_whiteSpaceFixed;
        this.m_whiteSpaceAnnotation = doubleDatatype.m_whiteSpaceAnnotation;
        super.copyFrom(doubleDatatype);
    }
}
