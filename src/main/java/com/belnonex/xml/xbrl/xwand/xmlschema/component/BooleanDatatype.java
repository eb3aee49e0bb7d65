/*
 * Models the built-in XML Schema boolean type and its user restrictions: it holds pattern and
 * whitespace facets, turns lexical text into a Java boolean, and turns a boolean back into
 * canonical text. checkFundamentalFacets and setWhiteSpaceFacet both set m_facetset, so the next
 * getFacets call rebuilds its cached collection. Parsing goes through toBoolean, which applies
 * whitespace handling, checks patterns up the base-type chain with validatePattern, and then maps
 * the four accepted literals. deriveByRestriction creates a child type that shares this type's
 * facet lists and names this type as its base.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

class BooleanDatatype extends XSCAtomicSimpleTypeDefinition {
    /**
     * Pattern facet strings as written in the schema, parallel by index to m_patternAnnotation.
     * With regex support on, only the patterns that converted are kept.
     */
    protected Vector m_pattern = null;
    protected Vector m_patternAnnotation = null;
    /**
     * Java regex forms of the patterns, used by validatePattern; null means this level adds no
     * pattern check.
     */
    protected Vector m_repPattern = null;
    protected static final int m_whiteSpace = 4;
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;
    protected FacetCollection m_facetlist = null;
    /**
     * Set when facets change, so that getFacets rebuilds m_facetlist instead of returning the
     * cached one.
     */
    protected boolean m_facetset = false;

    BooleanDatatype(NamespaceNameList NamespaceNameList) {
        // Package-private path with no owning schema, used by deriveByRestriction.
        this((XSCSchema) null, NamespaceNameList);
    }

    public BooleanDatatype(XSCSchema xSCSchema, NamespaceNameList NamespaceNameList) {
        super(NamespaceNameList);
        this.setName("boolean");
        this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        // Both base and primitive start as anySimpleType; deriveByRestriction overrides them for
        // user types.
        this.m_basetype = this.namespaceNameList.anySimpleTypeInstance;
        this.m_primitiveTypeDefinition = this.namespaceNameList.anySimpleTypeInstance;
        this.m_root = xSCSchema;
    }

    public FacetCollection getFacets() {
        // Rebuilds on first use or after a facet change, then clears the flag, so repeated calls
        // return the same collection. Each pattern becomes its own XSCPattern, paired with the
        // annotation at the same index.
        if (this.m_facetlist == null || this.m_facetset) {
            this.m_facetlist = new FacetCollection();
            if (this.m_pattern != null) {
                int n = this.m_pattern.size();
                for (int i = 0; i < n; ++i) {
                    XSCPattern xSCPattern = new XSCPattern();
                    xSCPattern.setValue((String) this.m_pattern.get(i));
                    xSCPattern.setAnnotation((XSCAnnotation) this.m_patternAnnotation.get(i));
                    this.m_facetlist.addElement(xSCPattern);
                }
            }
            // The whitespace facet is always added, using the code 4 held in m_whiteSpace together
            // with the current fixed flag and annotation.
            XSCWhiteSpace xSCWhiteSpace = new XSCWhiteSpace();
            xSCWhiteSpace.setValue(4);
            xSCWhiteSpace.setFixed(this.m_whiteSpaceFixed);
            xSCWhiteSpace.setAnnotation(this.m_whiteSpaceAnnotation);
            this.m_facetlist.addElement(xSCWhiteSpace);
            this.m_facetset = false;
        }
        return this.m_facetlist;
    }

    void checkFundamentalFacets(Vector patternList, Vector vector) throws XMLSchemaException {
        XMLSchemaException xMLSchemaException = null;
        // Without regex support the lists are stored unconverted; validatePattern returns early in
        // this mode.
        if (!super.m_regexSupport) {
            this.m_pattern = patternList;
            this.m_patternAnnotation = vector;
        } else {
            int n = patternList.size();
            // For an empty list m_repPattern keeps whatever it held before; otherwise it is
            // replaced.
            if (n != 0) {
                this.m_repPattern = new Vector();
            }
            Vector<String> vector2 = new Vector<String>();
            Vector vector3 = new Vector();
            // A pattern that fails conversion is dropped from all three lists at once, so they
            // stay index-aligned, and only the first such exception is kept. Example: if the
            // second of three patterns fails, m_pattern ends up with the first and third, and the
            // first failure is thrown at the end.
            for (int i = 0; i < n; ++i) {
                try {
                    String string = (String) patternList.elementAt(i);
                    this.m_repPattern.addElement(XSRegex.toJavaRegex(string));
                    vector2.addElement(string);
                    vector3.addElement(vector.elementAt(i));
                } catch (XMLSchemaException xMLSchemaException2) {
                    if (xMLSchemaException != null) continue;
                    xMLSchemaException = xMLSchemaException2;
                    continue;
                }
            }
            this.m_pattern = vector2;
            this.m_patternAnnotation = vector3;
        }
        // The flag is set before rethrowing, so the patterns that did convert still take effect
        // and appear in getFacets.
        this.m_facetset = true;
        if (xMLSchemaException != null) {
            throw xMLSchemaException;
        }
    }

    BaseTypeDependValue resolveDependency(XSQName xSQName) throws XMLSchemaException {
        XSCEnumeration xSCEnumeration = new XSCEnumeration();
        // The dependency text runs through toBoolean, so whitespace handling, inherited patterns
        // and the literal check all apply. Value type 11 matches getValueType.
        xSCEnumeration.setValue(Boolean.valueOf(this.toBoolean(xSQName.getQualifiedName())));
        xSCEnumeration.setValueType(11);
        return xSCEnumeration;
    }

    void applyWhiteSpaceFacet(String string, boolean bl, XSCAnnotation xSCAnnotation) throws XMLSchemaException {
        this.setWhiteSpaceFacet(string, bl);
        this.m_whiteSpaceAnnotation = xSCAnnotation;
    }

    void setWhiteSpaceFacet(String string, boolean bl) throws XMLSchemaException {
        // Only null or "collapse", ignoring surrounding spaces, is accepted; any other value fails
        // with 6175.
        if (!(string == null || string.trim().equals("collapse"))) {
            throw new XMLSchemaException((short) 6175);
        }
        // Once the facet is fixed, a later call that would unfix it fails with 5970; fixing it
        // again is allowed.
        if (this.m_whiteSpaceFixed && !bl) {
            throw new XMLSchemaException((short) 5970);
        }
        this.m_whiteSpaceFixed = bl;
        this.m_facetset = true;
    }

    public int getBasePrimitiveType() {
        return 3;
    }

    public String toCanonicalRepresentation(boolean bl) throws XMLSchemaException {
        String string = null;
        if (bl) {
            string = "true";
        } else {
            string = "false";
        }
        return string;
    }

    public boolean toBoolean(String string) throws XMLSchemaException {
        // Uses the inherited two-argument overload with code 4, the same value getFacets reports
        // for whitespace.
        String string2 = this.applyWhiteSpaceFacet(string, 4);
        if (super.m_regexSupport) {
            this.validatePattern(string2);
        }
        return this.toBooleanNoValid(string2);
    }

    protected boolean toBooleanNoValid(String string) throws XMLSchemaException {
        // Matching is exact and case-sensitive: "1" gives true, "0" gives false, and "TRUE" fails
        // with 5933.
        if (string.equals("true") || string.equals("1")) {
            return true;
        }
        if (string.equals("false") || string.equals("0")) {
            return false;
        }
        throw new XMLSchemaException((short) 5933);
    }

    public XSQName validateSimpleTypeXMLRepresentation(String string, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException {
        // Without patterns, only the lexical check runs and the canonical literal is returned, so
        // "1" comes back as "true". With patterns, the full toBoolean check runs and the
        // whitespace-processed input is returned as written, so "1" stays "1".
        if (this.m_pattern == null) {
            return XSQName.valueOf(this.toCanonicalRepresentation(this.toBooleanNoValid(this.applyWhiteSpaceFacet(string, 4))), namespacePrefixMap);
        }
        this.toBoolean(string);
        return XSQName.valueOf(this.applyWhiteSpaceFacet(string, 4), namespacePrefixMap);
    }

    protected XSCSimpleTypeDefinition deriveByRestriction() {
        // The child gets this type's pattern and annotation lists by reference via copyFrom and
        // reports boolean as its primitive.
        BooleanDatatype booleanDatatype = new BooleanDatatype(this.namespaceNameList);
        booleanDatatype.copyFrom(this);
        booleanDatatype.m_basetype = this;
        booleanDatatype.m_primitiveTypeDefinition = this.namespaceNameList.booleanTypeInstance;
        booleanDatatype.m_derivedByUser = true;
        return booleanDatatype;
    }

    public int getBuiltInType() {
        // A user-derived type defers to its base, walking up the chain until a built-in type
        // answers with 3.
        if (this.isBuiltIn()) {
            return 3;
        }
        return this.getBaseTypeDefinition().getBuiltInType();
    }

    int getOrdered() {
        return 3;
    }

    boolean isBounded() {
        return false;
    }

    int getCardinality() {
        return 2;
    }

    boolean isNumeric() {
        return false;
    }

    int getValueType() {
        return 11;
    }

    void validatePattern(String string) throws XMLSchemaException {
        if (!super.m_regexSupport) {
            return;
        }
        XSCSimpleTypeDefinition xSCSimpleTypeDefinition = this.getBaseTypeDefinition();
        // Base patterns are checked first and throw on a mismatch. A value must therefore satisfy
        // every level of the chain, while within one level a single matching pattern suffices.
        if (xSCSimpleTypeDefinition instanceof BooleanDatatype) {
            ((BooleanDatatype) xSCSimpleTypeDefinition).validatePattern(string);
        }
        if (this.m_repPattern != null) {
            int n = this.m_repPattern.size();
            for (int i = 0; i < n; ++i) {
                try {
                    if (!string.matches((String) this.m_repPattern.get(i))) continue;
                    return;
                } catch (IllegalArgumentException illegalArgumentException) {
                    String[] arrstring = new String[]{(String) this.m_repPattern.get(i)};
                    throw new XMLSchemaException((short) 6108, arrstring);
                }
            }
            // Reached when no pattern matched, which includes an empty non-null list left after
            // every pattern was dropped in checkFundamentalFacets. Fails with 6187, using
            // "anonymous" for an unnamed type.
            String[] arrstring = new String[]{this.getName(), "pattern"};
            if (arrstring[0] == null) {
                arrstring[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, arrstring);
        }
    }

    void copyFrom(BooleanDatatype booleanDatatype) {
        // Fields are assigned by reference, so parent and child share the same Vectors; the
        // superclass copy runs last.
        this.m_pattern = booleanDatatype.m_pattern;
        this.m_repPattern = booleanDatatype.m_repPattern;
        this.m_whiteSpaceFixed = booleanDatatype.m_whiteSpaceFixed;
        this.m_patternAnnotation = booleanDatatype.m_patternAnnotation;
        this.m_whiteSpaceAnnotation = booleanDatatype.m_whiteSpaceAnnotation;
        super.copyFrom(booleanDatatype);
    }
}
