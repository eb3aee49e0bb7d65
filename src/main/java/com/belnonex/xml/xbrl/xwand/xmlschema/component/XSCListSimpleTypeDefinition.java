/*
 * Implements an XML Schema list simple type: schema building applies the length, minLength,
 * maxLength, pattern, enumeration and whiteSpace facets through package-level apply and check
 * calls, and instance text is split on whitespace and converted item by item through the item type
 * definition. Each toXxxList method runs the same pipeline: collapse whitespace, match patterns
 * against the whole string, tokenize with the item type's converter, check the item count, then
 * check the enumeration. Enumeration literals go through those same methods, so facets applied
 * earlier constrain them. When the item type is a union, tokens are tried against each member type
 * and held as boxed objects in Object arrays.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Many names used unqualified here are inherited rather than declared in this class:
 * m_regexSupport, m_root, m_basetype, m_derivedByUser, namespaceNameList, getName, toString and
 * the two-argument applyWhiteSpaceFacet.
 */
public class XSCListSimpleTypeDefinition extends BaseSimpleTypeDefinition {

    /**
     * Most methods cast this to BaseSimpleTypeDefinition, and union handling casts it to
     * XSCUnionSimpleTypeDefinition.
     */
    protected XSCSimpleTypeDefinition	m_itemTypeDefinition = null;

    /**
     * A value of -1 marks the length facet as absent. Every apply method, checkLength, isBounded
     * and getFacets test for this sentinel rather than zero, because zero is a legal list length.
     */
    protected int						m_length = -1;
    /**
     * Once a fixed flag is true, a later apply of the same facet must pass the same value and
     * fixed=true again, or the apply method throws.
     */
    protected boolean					m_lengthFixed = false;
    protected XSCAnnotation				m_lengthAnnotation = null;
    /**
     * A value of -1 means no minLength. Otherwise this holds the smallest accepted item count, and
     * applyMinLength only lets a later restriction raise it.
     */
    protected int						m_minLength = -1;
    protected boolean					m_minLengthFixed = false;
    protected XSCAnnotation				m_minLengthAnnotation = null;
    /**
     * A value of -1 means no maxLength. Otherwise this holds the largest accepted item count, and
     * applyMaxLength only lets a later restriction lower it.
     */
    protected int						m_maxLength = -1;
    protected boolean					m_maxLengthFixed = false;
    protected XSCAnnotation				m_maxLengthAnnotation = null;

    /**
     * Pattern source strings as written in the schema. They are kept in the same order as
     * m_patternAnnotation so that getFacets can pair each pattern with its annotation by index.
     */
    protected Vector					m_pattern = null;
    /**
     * Holds the converted form of each pattern, produced by XSRegex.toJavaRegex. checkPatterns
     * matches against these, never against m_pattern. It stays null when regex support is off or
     * no patterns were given, and null turns pattern checking off.
     */
    protected Vector					m_repPattern	= null;
    protected Vector					m_patternAnnotation = null;
    /**
     * Declared as Object because it holds a two-dimensional array whose row type follows the item
     * type: String[][], boolean[][], float[][] and so on, byte[][][] for binary items, and
     * Object[][] for union items. Each row is one enumeration value already split into converted
     * items.
     */
    protected Object					m_enumeration = null;
    protected Vector					m_enumerationAnnotation = null;
    /**
     * Every call to applyWhiteSpaceFacet passes this constant. applyWhiteSpace accepts only
     * collapse, so the whiteSpace facet can change only its fixed flag and annotation.
     */
    protected final static int			m_whiteSpace = 4;
    protected boolean					m_whiteSpaceFixed = false;
    protected XSCAnnotation				m_whiteSpaceAnnotation = null;
    /**
     * A single value-type code shared by every enumeration value when the item type is not a
     * union. buildEnumeration copies it from the item type's getValueType.
     */
    private int							enumerationKind = 0;
    /**
     * Per-item value-type codes for union items, with one row per enumeration value. It is
     * non-null only after a union enumeration has been built, and getFacets then uses it instead
     * of enumerationKind.
     */
    private int[][]					enumerationKinds = null;

    /**
     * Cached result of getFacets. It is built lazily and rebuilt when m_facetset shows that a
     * facet has changed.
     */
    private FacetCollection				facets = null;
    /**
     * Dirty flag for the facet cache. Each apply and check method sets it and getFacets clears it
     * after rebuilding, so a facet changed after an earlier getFacets call shows up in the next
     * call.
     */
    protected boolean					m_facetset = false;

    /**
     * Creates the type with no owning schema; the two-argument constructor receives null as the
     * root.
     */
    public XSCListSimpleTypeDefinition(NamespaceNameList nnl) {
        this(null, nnl);
    }

    public XSCListSimpleTypeDefinition(XSCSchema root, NamespaceNameList nnl) {
        super(nnl);
        m_root = root;
    }

    /**
     * Rebuilds the collection from the current field values rather than editing the cached one, so
     * removed or changed facets never linger. Each facet object gets a copy of its value, fixed
     * flag and annotation.
     */
    public FacetCollection getFacets() {
        // The collection is rebuilt on the first call, and after any facet change that set
        // m_facetset.
        if ( facets == null || m_facetset ) {
            facets = new FacetCollection();
            if (m_length != -1) {
                XSCLength length = new XSCLength();
                length.setValue(m_length);
                length.setFixed(m_lengthFixed);
                length.setAnnotation(m_lengthAnnotation);
                facets.addElement(length);
            }
            if (m_minLength != -1) {
                XSCMinLength minLength = new XSCMinLength();
                minLength.setLength(m_minLength);
                minLength.setFixed(m_minLengthFixed);
                minLength.setAnnotation(m_minLengthAnnotation);
                facets.addElement(minLength);
            }
            if (m_maxLength != -1) {
                XSCMaxLength maxLength = new XSCMaxLength();
                maxLength.setValue(m_maxLength);
                maxLength.setFixed(m_maxLengthFixed);
                maxLength.setAnnotation(m_maxLengthAnnotation);
                facets.addElement(maxLength);
            }
            if (m_pattern != null) {
                int size = m_pattern.size();
                for (int i = 0; i < size; i++) {
                    XSCPattern pattern = new XSCPattern();
                    pattern.setValue((String)m_pattern.get(i));
                    // This relies on m_patternAnnotation having at least as many entries as
                    // m_pattern, which checkFundamentalFacets keeps by filling both vectors
                    // together.
                    pattern.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
                    facets.addElement(pattern);
                }
            }
            if (m_enumeration != null) {
                // Casting to Object[] works for every row type m_enumeration can hold, because an
                // array of arrays is an Object array even when its rows are primitive arrays.
                int length = ((Object[])m_enumeration).length;
                for (int i = 0; i < length; i++) {
                    XSCEnumeration enumeration = new XSCEnumeration();
                    enumeration.setValue(((Object[])m_enumeration)[i]);
                    // Union enumerations carry one code per item, and every other kind carries one
                    // code for the whole value.
                    if (enumerationKinds == null) {
                        enumeration.setValueType(enumerationKind);
                    } else {
                        enumeration.setListUnionValueTypes(enumerationKinds[i]);
                    }
                    // Assumes m_enumerationAnnotation was set alongside the enumeration;
                    // checkRestrictedFacets stores it right after building the enumeration.
                    enumeration.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
                    facets.addElement(enumeration);
                }
            }
            // The whiteSpace facet is added unconditionally, so the collection always holds at
            // least one facet, even for a list with no applied facets.
            XSCWhiteSpace whiteSpace = new XSCWhiteSpace();
            whiteSpace.setValue(m_whiteSpace);
            whiteSpace.setFixed(m_whiteSpaceFixed);
            whiteSpace.setAnnotation(m_whiteSpaceAnnotation);
            facets.addElement(whiteSpace);
            m_facetset = false;
        }
        return facets;
    }

    public int getVariety() {
        return 3;
    }

    public XSCSimpleTypeDefinition getItemTypeDefinition() {
        return m_itemTypeDefinition;
    }

    void setItemTypeDefinition(XSCSimpleTypeDefinition itemTypeDefinition) {
        m_itemTypeDefinition = itemTypeDefinition;
    }

    /**
     * If the item type is not built in, this reads the built-in type of its direct base type only;
     * it looks just one derivation step up.
     */
    public int getBuiltInType() {
        int result;
        if (m_itemTypeDefinition.isBuiltIn()) {
            result = m_itemTypeDefinition.getBuiltInType();
        } else {
            result = m_itemTypeDefinition.getBaseTypeDefinition().getBuiltInType();
        }
        return result;
    }

    void applyLengthFacet(String length, boolean fixed, XSCAnnotation annotation)
						throws XMLSchemaException {
        // The annotation is stored only after applyLength returns, so a rejected facet leaves the
        // previous annotation in place. The other apply*Facet wrappers follow the same order.
        applyLength(length, fixed);
        m_lengthAnnotation = annotation;
    }

    /**
     * Enforces the restriction rules for length. It cannot coexist with minLength or maxLength, it
     * may not change an existing length, and a fixed length must be repeated as fixed. Example:
     * after length 3 fixed, applyLength("4", true) throws 6034, and applyLength("3", false) throws
     * 5970.
     */
    void applyLength(String length, boolean fixed)
						throws XMLSchemaException {
        int lengthValue;
        try {
            // A literal that is not a nonNegativeInteger is reported as 6172, carrying the facet
            // name and the expected type instead of the parser's own error.
            lengthValue = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(length);
        } catch (XMLSchemaException xse) {
            String[] value = {"length", "nonNegativeInteger"};
            throw new XMLSchemaException((short) 6172, value);
        }
        if (m_lengthFixed && lengthValue != m_length) {
            String[] value = {"length"};
            throw new XMLSchemaException((short) 6034, value);
        }
        // Any prior minLength or maxLength rules out length entirely, whatever the values.
        if (m_minLength != -1 || m_maxLength != -1) {
            throw new XMLSchemaException((short) 6058);
        } else if (m_length != -1 && lengthValue != m_length) {
            throw new XMLSchemaException((short) 6059);
        }
        m_length = lengthValue;
        // Restating a fixed facet without fixed=true is an error even when the value is the same.
        if (!fixed && m_lengthFixed) {
            throw new XMLSchemaException((short) 5970);
        }
        m_lengthFixed = fixed;

        m_facetset = true;
    }

    void applyMinLengthFacet(String minLength, boolean fixed, XSCAnnotation annotation)
					throws XMLSchemaException {
        applyMinLength(minLength, fixed);
        m_minLengthAnnotation = annotation;
    }

    /**
     * minLength may only rise under restriction and may not pass an existing maxLength. Example:
     * with minLength 2 and maxLength 5, "1" throws 6082, "6" throws 6081, and "3" is accepted.
     */
    void applyMinLength(String minLength, boolean fixed)
						throws XMLSchemaException {
        int minLengthValue;
        try {
            minLengthValue = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(minLength);
        } catch (XMLSchemaException xse) {
            String[] value = {"minLength", "nonNegativeInteger"};
            throw new XMLSchemaException((short) 6172, value);
        }
        if (m_minLengthFixed && minLengthValue != m_minLength) {
            String[] value = {"minLength"};
            throw new XMLSchemaException((short) 6034, value);
        }
        // length has already been checked, so the minLength branch runs only when no length facet
        // exists.
        if (m_length != -1) {
            throw new XMLSchemaException((short) 6058);
        } else if (m_maxLength != -1 && m_maxLength < minLengthValue) {
            throw new XMLSchemaException((short) 6081);
        } else if (m_minLength != -1 && minLengthValue < m_minLength) {
            throw new XMLSchemaException((short) 6082);
        }
        m_minLength = minLengthValue;
        if (!fixed && m_minLengthFixed) {
            throw new XMLSchemaException((short) 5970);
        }
        m_minLengthFixed = fixed;
        m_facetset = true;
    }

    void applyMaxLengthFacet(String maxLength, boolean fixed, XSCAnnotation annotation)
					throws XMLSchemaException {
        applyMaxLength(maxLength, fixed);
        m_maxLengthAnnotation = annotation;
    }

    /**
     * maxLength may only fall under restriction and may not drop below minLength. Example: with
     * minLength 2 and maxLength 5, "6" throws 6061, "1" throws 6081, and "4" is accepted.
     */
    void applyMaxLength(String maxLength, boolean fixed)
						throws XMLSchemaException {
        int maxLengthValue;
        try {
            maxLengthValue = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(maxLength);
        } catch (XMLSchemaException xse) {
            String[] value = {"maxLength", "nonNegativeInteger"};
            throw new XMLSchemaException((short) 6172, value);
        }
        if (m_maxLengthFixed && maxLengthValue != m_maxLength) {
            String[] value = {"maxLength"};
            throw new XMLSchemaException((short) 6034, value);
        }
        if (m_length != -1) {
            throw new XMLSchemaException((short) 6058);
        } else if (m_minLength != -1 && m_minLength > maxLengthValue) {
            throw new XMLSchemaException((short) 6081);
        } else if (m_maxLength != -1 && maxLengthValue > m_maxLength) {
            throw new XMLSchemaException((short) 6061);
        }
        m_maxLength = maxLengthValue;
        if (!fixed && m_maxLengthFixed) {
            throw new XMLSchemaException((short) 5970);
        }
        m_maxLengthFixed = fixed;
        m_facetset = true;
    }

    /**
     * Stores the pattern facets. With regex support each pattern is converted, and the ones that
     * fail are dropped from both vectors, so patterns and annotations stay aligned.
     */
    void checkFundamentalFacets(Vector value, Vector annotation)
						throws XMLSchemaException {
        XMLSchemaException exception = null;
        // Without regex support the vectors are kept as given and m_repPattern is left alone, so
        // checkPatterns does no matching.
        if ( !m_regexSupport ) {
            m_pattern = value;
            m_patternAnnotation = annotation;
        } else {
            int size = value.size();
            if (size != 0) {
                // The vector is created only when there are patterns. With none, the loop below
                // never touches it.
                m_repPattern = new Vector();
            }
            Vector pattern = new Vector();
            Vector patternAnnotation = new Vector();
            for (int i = 0; i < size; i++) {
                try {
                    String tmp = (String)value.elementAt(i);
                    m_repPattern.addElement(XSRegex.toJavaRegex(tmp));
                    pattern.addElement(tmp);
                    patternAnnotation.addElement(annotation.elementAt(i));
                } catch (XMLSchemaException xse) {
                    // Only the first conversion error is kept. The loop still finishes, so every
                    // valid pattern is stored before that error is thrown.
                    if (exception == null) {
                        exception = xse;
                    }
                }
            }
            m_pattern = pattern;
            m_patternAnnotation = patternAnnotation;
        }

        // The flag is set before the throw below, so getFacets will reflect the patterns that
        // converted even when one failed.
        m_facetset = true;

        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Builds the enumeration first and stores its annotations after, so a literal that fails to
     * parse leaves the annotations untouched.
     */
    void checkRestrictedFacets(Vector enumeration, Vector annotation) throws XMLSchemaException {
        applyEnumeration(enumeration);
        m_enumerationAnnotation = annotation;
    }

    void applyEnumeration(Vector enumeration) throws XMLSchemaException {
        // A null vector becomes an empty one, which buildEnumeration treats as "nothing to build",
        // so the existing or inherited enumeration is kept.
        if (enumeration == null) {
            enumeration = new Vector();
        }
        buildEnumeration(enumeration);

        m_facetset = true;
    }

    /**
     * Wraps the qualified name's text, passed through toString, in an enumeration whose value-type
     * code is 1, the code buildEnumeration assigns to String items.
     */
    BaseTypeDependValue resolveDependency(XSQName qName) throws XMLSchemaException {
        XSCEnumeration enumeration = new XSCEnumeration();
        enumeration.setValue(toString(qName.getQualifiedName()));
        enumeration.setValueType(1);

        return enumeration;
    }

    void applyWhiteSpaceFacet(String whiteSpace, boolean fixed, XSCAnnotation annotation)
            throws XMLSchemaException {
        applyWhiteSpace(whiteSpace, fixed);
        m_whiteSpaceAnnotation = annotation;
    }

    /**
     * A null value counts as collapse. Only collapse is allowed, with surrounding whitespace
     * ignored, so " collapse " passes and "preserve" throws 6175.
     */
    void applyWhiteSpace(String whiteSpace, boolean fixed)
            throws XMLSchemaException {
        if (whiteSpace != null && !whiteSpace.trim().equals("collapse")) {
            throw new XMLSchemaException((short) 6175);
        } else if (m_whiteSpaceFixed && !fixed) {
            throw new XMLSchemaException((short) 5970);
        }
        m_whiteSpaceFixed = fixed;
        m_facetset = true;
    }

    /**
     * Only the item count and the enumeration are checked here, not patterns. Each item's
     * canonical form comes back as an XSQName, and the item type must be a BaseSimpleTypeDefinition.
     */
    public XSQName[] toCanonicalRepresentation(String[] strs, NamespacePrefixMap map)
    											throws XMLSchemaException {
        int length = strs.length;
        checkLength(length);
        if (!isInEnumeration(strs)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < length; i++) {
            // Each item's canonical form comes back as an Object and is cast to XSQName in the
            // loop below.
            list.add(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                        .toCanonicalRepresentation(strs[i], map));
        }
        XSQName[] xsqns = new XSQName[list.size()];
        for (int i = 0; i < xsqns.length; i++) {
            xsqns[i] = (XSQName)list.get(i);
        }
        return xsqns;
    }

    /**
     * Checks the item count, then the enumeration, before converting. The canonical items are
     * joined with single spaces, with a separator only between items, so three items give "a b c"
     * with no trailing space. The other array overloads below follow the same steps.
     */
    public String toCanonicalRepresentation(boolean[] values) throws XMLSchemaException {
        int length = values.length;
        checkLength(length);
        if (!isInEnumeration(values)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        StringBuffer rep = new StringBuffer();
        for (int i = 0; i < length; i++) {
            rep.append(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                            .toCanonicalRepresentation(values[i]));
            if (i + 1 != length) {
                rep.append(" ");
            }
        }
        return rep.toString();
    }

    public String toCanonicalRepresentation(float[] values) throws XMLSchemaException {
        int length = values.length;
        checkLength(length);
        if (!isInEnumeration(values)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        StringBuffer rep = new StringBuffer();
        for (int i = 0; i < length; i++) {
            rep.append(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                            .toCanonicalRepresentation(values[i]));
            if (i + 1 != length) {
                rep.append(" ");
            }
        }
        return rep.toString();
    }

    public String toCanonicalRepresentation(double[] values) throws XMLSchemaException {
        int length = values.length;
        checkLength(length);
        if (!isInEnumeration(values)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        StringBuffer rep = new StringBuffer();
        for (int i = 0; i < length; i++) {
            rep.append(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                            .toCanonicalRepresentation(values[i]));
            if (i + 1 != length) {
                rep.append(" ");
            }
        }
        return rep.toString();
    }

    public String toCanonicalRepresentation(int[] values) throws XMLSchemaException {
        int length = values.length;
        checkLength(length);
        if (!isInEnumeration(values)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        StringBuffer rep = new StringBuffer();
        for (int i = 0; i < length; i++) {
            rep.append(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                            .toCanonicalRepresentation(values[i]));
            if (i + 1 != length) {
                rep.append(" ");
            }
        }
        return rep.toString();
    }

    public String toCanonicalRepresentation(XSDateTime[] values) throws XMLSchemaException {
        int length = values.length;
        checkLength(length);
        if (!isInEnumeration(values)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        StringBuffer rep = new StringBuffer();
        for (int i = 0; i < length; i++) {
            rep.append(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                            .toCanonicalRepresentation(values[i]));
            if (i + 1 != length) {
                rep.append(" ");
            }
        }
        return rep.toString();
    }

    /**
     * Same steps as the other overloads; the break after the last item ends the loop at the point
     * where it would end anyway.
     */
    public String toCanonicalRepresentation(byte[][] values) throws XMLSchemaException {
        int length = values.length;
        checkLength(length);
        if (!isInEnumeration(values)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        StringBuffer rep = new StringBuffer();
        for (int i = 0; i < length; i++) {
            rep.append(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                            .toCanonicalRepresentation(values[i]));
            if (i + 1 != length) {
                rep.append(" ");
            } else {
                break;
            }
        }
        return rep.toString();
    }

    public String toCanonicalRepresentation(BigDecimal[] values) throws XMLSchemaException {
        int length = values.length;
        checkLength(length);
        if (!isInEnumeration(values)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        StringBuffer rep = new StringBuffer();
        for (int i = 0; i < length; i++) {
            rep.append(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                            .toCanonicalRepresentation(values[i]));
            if (i + 1 != length) {
                rep.append(" ");
            }
        }
        return rep.toString();
    }

    public String toCanonicalRepresentation(long[] values) throws XMLSchemaException {
        int length = values.length;
        checkLength(length);
        if (!isInEnumeration(values)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        StringBuffer rep = new StringBuffer();
        for (int i = 0; i < length; i++) {
            rep.append(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                            .toCanonicalRepresentation(values[i]));
            if (i + 1 != length) {
                rep.append(" ");
            }
        }
        return rep.toString();
    }

    public String toCanonicalRepresentation(XSDuration[] values) throws XMLSchemaException {
        int length = values.length;
        checkLength(length);
        if (!isInEnumeration(values)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        StringBuffer rep = new StringBuffer();
        for (int i = 0; i < length; i++) {
            rep.append(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                            .toCanonicalRepresentation(values[i]));
            if (i + 1 != length) {
                rep.append(" ");
            }
        }
        return rep.toString();
    }

    /**
     * Converts union-typed items to canonical form and wraps each as an XSQName. Strings go
     * straight through the item type's QName-producing overload, and other boxed values are
     * rendered to canonical text first and then parsed as a QName with the prefix map.
     */
    XSQName[] toQNameArray(Object[] values, NamespacePrefixMap map) throws XMLSchemaException {
        int length = values.length;
        checkLength(length);
        if (!isInEnumeration(values)) {
            String[] value = {getName(), "enumeration"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < length; i++) {
            // An element of any class not tested here adds nothing to the list, so the returned
            // array can be shorter than values.
            if (values[i] instanceof String) {
                list.add(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                                .toCanonicalRepresentation((String)values[i], map));
            } else if (values[i] instanceof Float) {
                list.add(XSQName.valueOf((((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                                .toCanonicalRepresentation(((Float)values[i]).floatValue())), map));
            } else if (values[i] instanceof Double) {
                list.add(XSQName.valueOf(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                                .toCanonicalRepresentation(((Double)values[i]).doubleValue()), map));
            } else if (values[i] instanceof Boolean) {
                list.add(XSQName.valueOf(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                                .toCanonicalRepresentation(((Boolean)values[i]).booleanValue()), map));
            } else if (values[i] instanceof Integer) {
                list.add(XSQName.valueOf(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                                .toCanonicalRepresentation(((Integer)values[i]).intValue()), map));
            } else if (values[i] instanceof Long) {
                list.add(XSQName.valueOf(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                                .toCanonicalRepresentation(((Long)values[i]).longValue()), map));
            } else if (values[i] instanceof BigDecimal) {
                list.add(XSQName.valueOf(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                                .toCanonicalRepresentation((BigDecimal)values[i]), map));
            } else if (values[i] instanceof XSDateTime) {
                list.add(XSQName.valueOf(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                                .toCanonicalRepresentation((XSDateTime)values[i]), map));
            } else if (values[i] instanceof XSDuration) {
                list.add(XSQName.valueOf(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                                .toCanonicalRepresentation((XSDuration)values[i]), map));
            } else if (values[i] instanceof byte[]) {
                list.add(XSQName.valueOf(((BaseSimpleTypeDefinition)m_itemTypeDefinition)
                                .toCanonicalRepresentation((byte[])values[i]), map));
            }
        }
        XSQName[] xsqns = new XSQName[list.size()];
        for (int i = 0; i < xsqns.length; i++) {
            xsqns[i] = (XSQName)list.get(i);
        }
        return xsqns;
    }

    /**
     * Validates a list literal. Whitespace is collapsed, patterns are matched against the whole
     * collapsed string, the tokens are converted, then the item count and the enumeration are
     * checked. The parallel toXxxList methods below do the same for other item types.
     */
    public String[] toStringList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            // Patterns constrain the full list text, not each item on its own.
            checkPatterns(primitiveValueCollapsed);
        }
        String[] strs = tokenizeStrings(primitiveValueCollapsed);
        // The count is checked only after tokenizing, so an item the item type rejects throws from
        // the tokenizer before any length error.
        checkLength(strs.length);
        if (!isInEnumeration(strs)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return strs;
    }

    /**
     * StringTokenizer splits on space, tab, newline, carriage return and form feed. Empty or blank
     * input gives zero tokens, so the result is an empty array, which checkLength then tests
     * against minLength or length.
     */
    private String[] tokenizeStrings(String value) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(value);
        int size = tokenizer.countTokens();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            result[i] = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).toString(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Same pipeline as toStringList, with booleans converted by the item type's toBoolean.
     */
    public boolean[] toBooleanList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            checkPatterns(primitiveValueCollapsed);
        }
        boolean[] values = tokenizeBooleans(primitiveValueCollapsed);
        checkLength(values.length);
        if (!isInEnumeration(values)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return values;
    }

    private boolean[] tokenizeBooleans(String value) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(value);
        int size = tokenizer.countTokens();
        boolean[] result = new boolean[size];
        for (int i = 0; i < size; i++) {
        	result[i] = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).toBoolean(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Same pipeline, with items converted by the item type's toFloat; isInEnumeration compares
     * them with ==.
     */
    public float[] toFloatList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            checkPatterns(primitiveValueCollapsed);
        }
        float[] values = tokenizeFloats(primitiveValueCollapsed);
        checkLength(values.length);
        if (!isInEnumeration(values)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return values;
    }

    private float[] tokenizeFloats(String value) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(value);
        int size = tokenizer.countTokens();
        float[] result = new float[size];
        for (int i = 0; i < size; i++) {
            result[i] = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).toFloat(tokenizer.nextToken());
        }
        return result;
    }

    public double[] toDoubleList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            checkPatterns(primitiveValueCollapsed);
        }
        double[] values = tokenizeDoubles(primitiveValueCollapsed);
        checkLength(values.length);
        if (!isInEnumeration(values)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return values;
    }

    private double[] tokenizeDoubles(String value) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(value);
        int size = tokenizer.countTokens();
        double[] result = new double[size];
        for (int i = 0; i < size; i++) {
            result[i] = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).toDouble(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Same pipeline, with items converted by the item type's toInt.
     */
    public int[] toIntList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            checkPatterns(primitiveValueCollapsed);
        }
        int[] values = tokenizeInts(primitiveValueCollapsed);
        checkLength(values.length);
        if (!isInEnumeration(values)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return values;
    }

    private int[] tokenizeInts(String value) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(value);
        int size = tokenizer.countTokens();
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).toInt(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Same pipeline for date-time items. Its isInEnumeration overload treats a date-time that
     * cannot be ordered against an enumeration item as a mismatch rather than an error.
     */
    public XSDateTime[] toDateTimeList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            checkPatterns(primitiveValueCollapsed);
        }
        XSDateTime[] values = tokenizeDateTimes(primitiveValueCollapsed);
        checkLength(values.length);
        if (!isInEnumeration(values)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return values;
    }

    private XSDateTime[] tokenizeDateTimes(String value) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(value);
        int size = tokenizer.countTokens();
        XSDateTime[] result = new XSDateTime[size];
        for (int i = 0; i < size; i++) {
            result[i] = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).toDateTime(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Same pipeline for duration items, compared with equals in the enumeration check.
     */
    public XSDuration[] toTimeDurationList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            checkPatterns(primitiveValueCollapsed);
        }
        XSDuration[] values = tokenizeDurations(primitiveValueCollapsed);
        checkLength(values.length);
        if (!isInEnumeration(values)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return values;
    }

   private XSDuration[] tokenizeDurations(String value) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(value);
        int size = tokenizer.countTokens();
        XSDuration[] result = new XSDuration[size];
        for (int i = 0; i < size; i++) {
            result[i] = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).toTimeDuration(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Same pipeline for binary items; each token becomes one byte array.
     */
    public byte[][] toBinaryList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            checkPatterns(primitiveValueCollapsed);
        }
        byte[][] values = tokenizeBinaries(primitiveValueCollapsed);
        checkLength(values.length);
        if (!isInEnumeration(values)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return values;
    }

    private byte[][] tokenizeBinaries(String value) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(value);
        int size = tokenizer.countTokens();
        byte[][] result = new byte[size][];
        for (int i = 0; i < size; i++) {
            result[i] = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).toBinary(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Same pipeline for decimal items, compared with compareTo, so the scale of the number does
     * not affect enumeration matching.
     */
    public BigDecimal[] toDecimalList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            checkPatterns(primitiveValueCollapsed);
        }
        BigDecimal[] values = tokenizeDecimals(primitiveValueCollapsed);
        checkLength(values.length);
        if (!isInEnumeration(values)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return values;
    }

    private BigDecimal[] tokenizeDecimals(String value) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(value);
        int size = tokenizer.countTokens();
        BigDecimal[] result = new BigDecimal[size];
        for (int i = 0; i < size; i++) {
            result[i] = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).toDecimal(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Same pipeline, with items converted by the item type's toLong.
     */
    public long[] toLongList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            checkPatterns(primitiveValueCollapsed);
        }
        long[] values = tokenizeLongs(primitiveValueCollapsed);
        checkLength(values.length);
        if (!isInEnumeration(values)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return values;
    }

    private long[] tokenizeLongs(String values) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(values);
        int size = tokenizer.countTokens();
        long[] result = new long[size];
        for (int i = 0; i < size; i++) {
            result[i] = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).toLong(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Same pipeline for union items. Each element is a String, BigDecimal, Boolean, Float, Double,
     * Integer, Long, XSDateTime, XSDuration or byte[], depending on which member type accepted it.
     */
    public Object[] toObjectList(String value) throws XMLSchemaException {
        String primitiveValueCollapsed = applyWhiteSpaceFacet(value, m_whiteSpace);
        if (m_regexSupport) {
            checkPatterns(primitiveValueCollapsed);
        }
        Object[] values = tokenizeObjects(primitiveValueCollapsed);
        checkLength(values.length);
        if (!isInEnumeration(values)) {
            String[] value1 = {getName(), "enumeration"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
        return values;
    }

    /**
     * Converts each token with the first union member type that accepts it. The member's
     * value-type code chooses the converter, and a token that no member accepts throws 6173,
     * naming the item type or "anonymous".
     */
    private Object[] tokenizeObjects(String value) throws XMLSchemaException {
        StringTokenizer tokenizer = new StringTokenizer(value);
        int size = tokenizer.countTokens();
        Object[] result = new Object[size];
        // Requires the item type to be a union; any other item type fails this cast with
        // ClassCastException.
        XSCSimpleTypeDefinition[] memberTypeDefinitions = ((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).getMemberTypeDefinitions();
        int thisLength = memberTypeDefinitions.length;
        boolean converted;
        for (int i = 0; i < size; i++) {
            String tokenValue = tokenizer.nextToken();
            // Member order decides the result type. If a member with code 4 comes before one with
            // code 1, the token "12" becomes a BigDecimal and never reaches the String case.
            for (int j = 0; j < thisLength; j++) {
                converted = false;
                // try each member type in turn until one accepts the token
                switch (((BaseSimpleTypeDefinition)memberTypeDefinitions[j]).getValueType()) {
                case 1:
                    try {
                        // Most cases convert through the union type's own converter, selected by
                        // the member's code. Only the date-time case calls the member directly.
                        result[i] = ((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toString(tokenValue);
                        converted = true;
                    } catch (XMLSchemaException xse) {
                        //ignore
                    }
                    break;
                case 4:
                    try {
                        result[i] = ((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toDecimal(tokenValue);
                        converted = true;
                    } catch (XMLSchemaException xse) {
                        //ignore
                    }
                    break;
                case 11:
                    try {
                        result[i] = new Boolean(((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toBoolean(tokenValue));
                        converted = true;
                    } catch (XMLSchemaException xse) {
                        //ignore
                    }
                    break;
                case 2:
                    try {
                        result[i] = new Float(((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toFloat(tokenValue));
                        converted = true;
                    } catch (XMLSchemaException xse) {
                        //ignore
                    }
                    break;
                case 3:
                    try {
                        result[i] = new Double(((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toDouble(tokenValue));
                        converted = true;
                    } catch (XMLSchemaException xse) {
                        //ignore
                    }
                    break;
                case 5:
                    try {
                        result[i] = new Integer(((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toInt(tokenValue));
                        converted = true;
                    } catch (XMLSchemaException xse) {
                        //ignore
                    }
                    break;
                case 6:
                    try {
                        result[i] = new Long(((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toLong(tokenValue));
                        converted = true;
                    } catch (XMLSchemaException xse) {
                        //ignore
                    }
                    break;
                case 7:
                    try {
                        result[i] = memberTypeDefinitions[j].toDateTime(tokenValue);
                        converted = true;
                    } catch (XMLSchemaException xse) {
                        //ignore
                    }
                    break;
                case 9:
                    try {
                        result[i] = ((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toTimeDuration(tokenValue);
                        converted = true;
                    } catch (XMLSchemaException xse) {
                        //ignore
                    }
                    break;
                case 10:
                    try {
                        result[i] = ((XSCUnionSimpleTypeDefinition)m_itemTypeDefinition).toBinary(tokenValue);
                        converted = true;
                    } catch (XMLSchemaException xse) {
                        //ignore
                    }
                    break;
                default:
                    // do nothing;
                }
                // converted is reset for every member, so a member whose code has no case, or
                // whose conversion failed, moves on to the next member.
                if (converted == true) {
                    break;
                } else if (j == thisLength - 1) {
                    String[] value1 = {m_itemTypeDefinition.getName()};
                    if ( value1[0] == null ) {
                        value1[0] = "anonymous";
                    }
                    throw new XMLSchemaException((short) 6173, value1);
                }
            }
        }
        return result;
    }

    /**
     * Validates a list literal and returns it as an XSQName. Without patterns the result is built
     * from the items' canonical forms joined by spaces. With patterns the full toXxxList
     * validation runs and the result is the whitespace-collapsed input, not its canonical form.
     */
    public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap npm) throws XMLSchemaException {
    	XSQName result = null; 
        // Variety 4 is the case that tokenizeObjects handles by casting the item type to
        // XSCUnionSimpleTypeDefinition.
        if (m_itemTypeDefinition.getVariety() == 4) {
        	if (m_pattern == null) {
        		// Tokenizes directly, without matching patterns; toQNameArray then applies the
        		// length and enumeration checks.
        		Object[] objs = tokenizeObjects(applyWhiteSpaceFacet(value, m_whiteSpace));
        		result = joinQNames(toQNameArray(objs, npm), npm);
        	} else {
        		// toObjectList is called only to throw on invalid input, and its converted result
        		// is discarded.
        		toObjectList(value); //check validity
        		result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
        	}
        } else {
        	if (m_pattern == null) {
                // Each case pairs a tokenizer with the toCanonicalRepresentation overload of the
                // same array type; those overloads do the length and enumeration checks.
                switch (((BaseSimpleTypeDefinition)m_itemTypeDefinition).getValueType()) {
                    case 1:
                    {
                    	String[] strs = tokenizeStrings(applyWhiteSpaceFacet(value, m_whiteSpace));
                    	// The String overload returns XSQName[] rather than a string, so its items
                    	// are joined with joinQNames instead of being parsed in one piece.
                    	result = joinQNames(toCanonicalRepresentation(strs, npm), npm);
                    	break;
                    }
                    case 11:
                    {
                    	boolean[] bs = tokenizeBooleans(applyWhiteSpaceFacet(value, m_whiteSpace));
                    	result = XSQName.valueOf(toCanonicalRepresentation(bs), npm);
                    	break;
                    }
                    case 2:
                    {
                    	float[] fs = tokenizeFloats(applyWhiteSpaceFacet(value, m_whiteSpace));
                    	result = XSQName.valueOf(toCanonicalRepresentation(fs), npm);
                    	break;
                    }
                    case 3:
                    {
                    	double[] ds = tokenizeDoubles(applyWhiteSpaceFacet(value, m_whiteSpace));
                    	result = XSQName.valueOf(toCanonicalRepresentation(ds), npm);
                    	break;
                    }
                    case 4:
                    {
                    	BigDecimal[] bds = tokenizeDecimals(applyWhiteSpaceFacet(value, m_whiteSpace));
                    	result = XSQName.valueOf(toCanonicalRepresentation(bds), npm);
                    	break;
                    }
                    case 5:
                    {
                    	int[] is = tokenizeInts(applyWhiteSpaceFacet(value, m_whiteSpace));
                    	result = XSQName.valueOf(toCanonicalRepresentation(is), npm);
                    	break;
                    }
                    case 6:
                    {
                    	long[] ls = tokenizeLongs(applyWhiteSpaceFacet(value, m_whiteSpace));
                    	result = XSQName.valueOf(toCanonicalRepresentation(ls), npm);
                    	break;
                    }
                    case 7:
                    {
                    	XSDateTime[] dts = tokenizeDateTimes(applyWhiteSpaceFacet(value, m_whiteSpace));
                    	result = XSQName.valueOf(toCanonicalRepresentation(dts), npm);
                    	break;
                    }
                    case 9:
                    {
                    	XSDuration[] ds = tokenizeDurations(applyWhiteSpaceFacet(value, m_whiteSpace));
                    	result = XSQName.valueOf(toCanonicalRepresentation(ds), npm);
                    	break;
                    }
                    case 10:
                    {
                        byte[][] bs = tokenizeBinaries(applyWhiteSpaceFacet(value, m_whiteSpace));
                    	result = XSQName.valueOf(toCanonicalRepresentation(bs), npm);
                    	break;
                    }
                    default:
                    {
                    	// An item value-type code with no case here is rejected with 5893.
                    	// buildEnumeration uses the same set of codes.
                    	throw new XMLSchemaException((short) 5893);
                    }
				}
			} else {
				// With patterns, each case validates through the toXxxList method of the matching
				// type, which adds checkPatterns, and returns the collapsed input unchanged.
				switch (((BaseSimpleTypeDefinition)m_itemTypeDefinition).getValueType()) {
                    case 1:
                    {
                        toStringList(value); //check validity
                        result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
                        break;
                    }
                    case 11:
                    {
                        toBooleanList(value); //check validity
                        result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
                        break;
                    }
                    case 2:
                    {
                        toFloatList(value); //check validity
                        result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
                        break;
                    }
                    case 3:
                    {
                        toDoubleList(value); //check validity
                        result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
                        break;
                    }
                    case 4:
                    {
                        toDecimalList(value); //check validity
                        result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
                        break;
                    }
                    case 5:
                    {
                        toIntList(value); //check validity
                        result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
                        break;
                    }
                    case 6:
                    {
                        toLongList(value); //check validity
                        result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
                        break;
                    }
                    case 7:
                    {
                        toDateTimeList(value); //check validity
                        result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
                        break;
                    }
                    case 9:
                    {
                            toTimeDurationList(value); //check validity
                            result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
                            break;
                    }
                    case 10:
                    {
                        toBinaryList(value); //check validity
                        result = XSQName.valueOf(applyWhiteSpaceFacet(value, m_whiteSpace), npm);
                        break;
                    }
                    default:
                    {
                        throw new XMLSchemaException((short) 5893);
                    }
                }
			}
        }
        return result;
    }

    public int getOrdered() {
        return 3;
    }

    /**
     * Bounded means the item count has both an upper and a lower limit, which holds when there is
     * a length, or both a minLength and a maxLength. A maxLength alone leaves the list unbounded
     * here.
     */
    public boolean isBounded() {
        boolean result = false;
        if (m_length != -1 || (m_minLength != -1 && m_maxLength != -1)) {
            result = true;
        }
        return result;
    }

    /**
     * Returns 2 under exactly the condition isBounded tests, and 1 otherwise.
     */
    public int getCardinality() {
        int result = 1;
        if (m_length != -1 || (m_minLength != -1 && m_maxLength != -1)) {
            result = 2;
        }
        return result;
    }

    public boolean isNumeric() {
        return false;
    }

    /**
     * With no enumeration every value is accepted. Otherwise a value matches when some enumeration
     * row has the same number of items and every item is equal in order, so "a b" does not match
     * the row "b a".
     */
    protected boolean isInEnumeration(String[] value) {
        if (m_enumeration == null) {
            return true;
        }
        String[][] enumeration = (String[][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            int size = enumeration[i].length;
            if (value.length == size) {
                for (int j = 0; j < size; j++) {
                    // The first unequal item abandons this row; true is returned only once the
                    // last item has also matched.
                    if (!value[j].equals(enumeration[i][j])) {
                        break;
                    } else if (j == size - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration(boolean[] value) {
        if (m_enumeration == null) {
            return true;
        }
        boolean[][] enumeration = (boolean[][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            int size = enumeration[i].length;
            if (value.length == size) {
                for (int j = 0; j < size; j++) {
                    if (!(value[j] == enumeration[i][j])) {
                        break;
                    } else if (j == size - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration(float[] value) {
        if (m_enumeration == null) {
            return true;
        }
        float[][] enumeration = (float[][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            int size = enumeration[i].length;
            if (value.length == size) {
                for (int j = 0; j < size; j++) {
                    // Floats are compared with ==, so 0.0 and -0.0 count as equal.
                    if (!(value[j] == enumeration[i][j])) {
                        break;
                    } else if (j == size - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration(double[] value) {
        if (m_enumeration == null) {
            return true;
        }
        double[][] enumeration = (double[][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            int size = enumeration[i].length;
            if (value.length == size) {
                for (int j = 0; j < size; j++) {
                    if (!(value[j] == enumeration[i][j])) {
                        break;
                    } else if (j == size - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration(int[] value) {
        if (m_enumeration == null) {
            return true;
        }
        int[][] enumeration = (int[][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            int size = enumeration[i].length;
            if (value.length == size) {
                for (int j = 0; j < size; j++) {
                    if (!(value[j] == enumeration[i][j])) {
                        break;
                    } else if (j == size - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Rows whose date-times cannot be ordered against the value are skipped, because the catch
     * treats OrderRelationException as a mismatch for that row.
     */
    protected boolean isInEnumeration(XSDateTime[] value) throws XMLSchemaException {
        if (m_enumeration == null) {
            return true;
        }
        XSDateTime[][] enumeration = (XSDateTime[][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            int size = enumeration[i].length;
            if (value.length == size) {
                for (int j = 0; j < size; j++) {
					try {
						if (value[j].compareTo(enumeration[i][j]) != 0) {
							break;
						} else if (j == size - 1) {
							return true;
						}
					} catch (OrderRelationException oe) {
						break;
					}
                }
            }
        }
        return false;
    }

    /**
     * Rows are compared item by item; an item matches only when its byte array has the same length
     * and the same bytes as the row's item.
     */
    protected boolean isInEnumeration(byte[][] value) {
        if (m_enumeration == null) {
            return true;
        }
        byte[][][] enumeration = (byte[][][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            int size = enumeration[i].length;
            if (value.length == size) {
                boolean equals_b = false;
                for (int j = 0; j < size; j++) {
                    int s_type = value[j].length;
                    if (s_type != enumeration[i][j].length) {
                        break;
                    }
                    for (int k = 0; k < s_type; k++) {
                        if (value[j][k] != enumeration[i][j][k]) {
                            equals_b = true;
                            break;
                        } else if (j == size - 1 && k == s_type - 1) {
                            return true;
                        }
                    }
                    if (equals_b == true) {
                        break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * compareTo ignores scale, so a value of 1.0 matches an enumeration item written as 1.00.
     */
    protected boolean isInEnumeration(BigDecimal[] value) {
        if (m_enumeration == null) {
            return true;
        }
        BigDecimal[][] enumeration = (BigDecimal[][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            int size = enumeration[i].length;
            if (value.length == size) {
                for (int j = 0; j < size; j++) {
                    if (value[j].compareTo(enumeration[i][j]) != 0) {
                        break;
                    } else if (j == size - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected boolean isInEnumeration(long[] value) {
        if (m_enumeration == null) {
            return true;
        }
        long[][] enumeration = (long[][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            int size = enumeration[i].length;
            if (value.length == size) {
                for (int j = 0; j < size; j++) {
                    if (!(value[j] == enumeration[i][j])) {
                        break;
                    } else if (j == size - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Durations are compared with XSDuration.equals rather than any ordering.
     */
    protected boolean isInEnumeration(XSDuration[] value) throws XMLSchemaException {
        if (m_enumeration == null) {
            return true;
        }
        XSDuration[][] enumeration = (XSDuration[][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            int size = enumeration[i].length;
            if (value.length == size) {
                for (int j = 0; j < size; j++) {
                    if (!value[j].equals(enumeration[i][j])) {
                        break;
                    } else if (j == size - 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each item must pair with a row item of the same class and an equal value. A String "1" never
     * matches an Integer 1, even though both came from the same text.
     */
    protected boolean isInEnumeration(Object[] value) throws XMLSchemaException {
        if (m_enumeration == null) {
            return true;
        }
        int v_size = value.length;
        Object[][] enumeration = (Object[][])m_enumeration;
        int enum_size = enumeration.length;
        for (int i = 0; i < enum_size; i++) {
            boolean equals_b = false;
            if (v_size == enumeration[i].length) {
                for (int j = 0; j < v_size; j++) {
                    equals_b = false;
                    if (value[j] instanceof String &&
                        enumeration[i][j] instanceof String) {
                        if (!((String)value[j]).equals((String)enumeration[i][j])) {
                            break;
                        }
                        equals_b = true;
                    } else if (value[j] instanceof Float &&
                               enumeration[i][j] instanceof Float) {
                        if (((Float)value[j]).compareTo((Float)enumeration[i][j]) != 0) {
                            break;
                        }
                        equals_b = true;
                    } else if (value[j] instanceof Double &&
                               enumeration[i][j] instanceof Double) {
                        if (((Double)value[j]).compareTo((Double)enumeration[i][j]) != 0) {
                            break;
                        }
                        equals_b = true;
                    } else if (value[j] instanceof BigDecimal &&
                               enumeration[i][j] instanceof BigDecimal) {
                        if (((BigDecimal)value[j]).compareTo((BigDecimal)enumeration[i][j]) != 0) {
                            break;
                        }
                        equals_b = true;
                    } else if (value[j] instanceof Integer &&
                               enumeration[i][j] instanceof Integer) {
                        if (((Integer)value[j]).compareTo((Integer)enumeration[i][j]) != 0) {
                            break;
                        }
                        equals_b = true;
                    } else if (value[j] instanceof Long &&
                               enumeration[i][j] instanceof Long) {
                        if (((Long)value[j]).compareTo((Long)enumeration[i][j]) != 0) {
                            break;
                        }
                        equals_b = true;
                    } else if (value[j] instanceof XSDateTime &&
                               enumeration[i][j] instanceof XSDateTime) {
                        try {
                            if (((XSDateTime)value[j]).compareTo((XSDateTime)enumeration[i][j]) != 0) {
                                break;
                            }
                            equals_b = true;
                        } catch (OrderRelationException oe) {
                            throw new XMLSchemaException((short) 6032);
                        }
                    } else if (value[j] instanceof XSDuration &&
                               enumeration[i][j] instanceof XSDuration) {
                        if (!((XSDuration)value[j]).equals((XSDuration)enumeration[i][j])) {
                            break;
                        }
                        equals_b = true;
                    } else if (value[j] instanceof byte[] &&
                               enumeration[i][j] instanceof byte[]) {
                        int size = ((byte[])value[j]).length;
                        if (size != ((byte[])enumeration[i][j]).length) {
                            break;
                        }
                        for (int k = 0; k < size; k++) {
                            if (((byte[])value[j])[k] != ((byte[])enumeration[i][j])[k]) {
                                break;
                            } else if (k == size - 1) {
                                equals_b = true;
                            }
                        }
                        if (equals_b != true) {
                            break;
                        }
                    } else if (value[j] instanceof Boolean &&
                               enumeration[i][j] instanceof Boolean) {
                        if (((Boolean)value[j]).equals((Boolean)enumeration[i][j])) {
                            equals_b = true;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (equals_b == true) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getBasePrimitiveType() {
        return XSCSimpleTypeDefinition.BASE_PRIMITIVE_TYPE_NONE;
    }

    /**
     * Makes a user-derived restriction of this type. The new type starts with all of this type's
     * facets, so later apply calls can only narrow them under the rules in the apply methods.
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        XSCListSimpleTypeDefinition listTypeDefinition = new
		XSCListSimpleTypeDefinition(namespaceNameList);
        listTypeDefinition.copyFrom(this);
        listTypeDefinition.m_basetype = this;
        listTypeDefinition.m_derivedByUser = true;
        return listTypeDefinition;
    }

    /**
     * Copies references rather than contents. Vectors, enumeration arrays and annotations are
     * shared with the source type. facets and m_facetset are not copied, so the derived type
     * builds its own collection on its first getFacets call.
     */
    void copyFrom(XSCListSimpleTypeDefinition listTypeDefinition) {
        m_itemTypeDefinition = listTypeDefinition.m_itemTypeDefinition;
        m_length = listTypeDefinition.m_length;
        m_minLength = listTypeDefinition.m_minLength;
        m_maxLength = listTypeDefinition.m_maxLength;
        m_pattern = listTypeDefinition.m_pattern;
        m_repPattern = listTypeDefinition.m_repPattern;
        m_enumeration = listTypeDefinition.m_enumeration;
        m_lengthFixed = listTypeDefinition.m_lengthFixed;
        m_minLengthFixed = listTypeDefinition.m_minLengthFixed;
        m_maxLengthFixed = listTypeDefinition.m_maxLengthFixed;
        m_whiteSpaceFixed = listTypeDefinition.m_whiteSpaceFixed;
        m_lengthAnnotation = listTypeDefinition.m_lengthAnnotation;
        m_minLengthAnnotation = listTypeDefinition.m_minLengthAnnotation;
        m_maxLengthAnnotation = listTypeDefinition.m_maxLengthAnnotation;
        m_patternAnnotation = listTypeDefinition.m_patternAnnotation;
        m_enumerationAnnotation = listTypeDefinition.m_enumerationAnnotation;
        m_whiteSpaceAnnotation = listTypeDefinition.m_whiteSpaceAnnotation;
        enumerationKind = listTypeDefinition.enumerationKind;
        enumerationKinds = listTypeDefinition.enumerationKinds;
        // The superclass state is copied after this class's own fields.
        super.copyFrom(listTypeDefinition);
    }

    /**
     * Checks length, then minLength, then maxLength, and reports the first facet that fails.
     * Example: with minLength 2 and maxLength 4, five items throw 6187 naming maxLength, and one
     * item throws naming minLength.
     */
    private void checkLength(int length) throws XMLSchemaException {
        if (m_length != -1 && length != m_length) {
            String[] value = {getName(), "length"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        } else if (m_minLength != -1 && length < m_minLength) {
            String[] value = {getName(), "minLength"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        } else if (m_maxLength != -1 && length > m_maxLength) {
            String[] value = {getName(), "maxLength"};
            if ( value[0] == null ) {
                value[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value);
        }
    }

    /**
     * Patterns from each restriction step must all hold. The base list type's patterns are checked
     * first, by recursion, and then at least one of this type's own patterns must match.
     */
    private void checkPatterns(String value) throws XMLSchemaException {
        if ( !m_regexSupport ) {
            return;
        }
        XSCSimpleTypeDefinition basetype = getBaseTypeDefinition();
        // The recursion happens only when the base is also a list type with patterns of its own;
        // any other base type is not consulted here.
        if (basetype instanceof XSCListSimpleTypeDefinition && ((XSCListSimpleTypeDefinition)basetype).m_pattern != null) {
            ((XSCListSimpleTypeDefinition)basetype).checkPatterns(value);
        }
        if (m_repPattern != null) {
            int size = m_repPattern.size();
            for (int i = 0; i < size; i++) {
                try {
                    // String.matches needs the regex to match the entire collapsed string, not
                    // just part of it.
                    if (value.matches((String)m_repPattern.get(i))) {
                        return;
                    }
                } catch (IllegalArgumentException iae) {
                    String[] value1 = {(String)m_repPattern.get(i)};
                    throw new XMLSchemaException((short) 6108, value1);
                }
            }
            // Reached only when patterns exist and none of them matched.
            String[] value1 = {getName(), "pattern"};
            if ( value1[0] == null ) {
                value1[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, value1);
        }
    }

    /**
     * Parses every enumeration literal into a row of typed items and replaces m_enumeration with
     * the new rows. An empty vector returns early and keeps the current enumeration, and an item
     * variety other than 2 or 4 builds nothing.
     */
    void buildEnumeration(Vector enumeration) throws XMLSchemaException {
        int size = enumeration.size();
        if (size <= 0) {
            return;
        }
        int variety = m_itemTypeDefinition.getVariety();
        if (variety == 4) {
            Object[][] objs = new Object[size][];
            enumerationKinds = new int[size][];
            for (int i = 0; i < size; i++) {
                // Each literal goes through the full toObjectList pipeline. It must satisfy the
                // current patterns, length facets and any enumeration inherited from the base
                // type.
                objs[i] = toObjectList((String)enumeration.elementAt(i));
                int length = objs[i].length;
                enumerationKinds[i] = new int[length];
                for (int j = 0; j < length; j++) {
                    // Records a value-type code for each item, using the same codes that
                    // tokenizeObjects switches on, so getFacets can tell what each union item is.
                    if (objs[i][j] instanceof String) {
                        enumerationKinds[i][j] = 1;
                    } else if (objs[i][j] instanceof Float) {
                        enumerationKinds[i][j] = 2;
                    } else if (objs[i][j] instanceof Double) {
                        enumerationKinds[i][j] = 3;
                    } else if (objs[i][j] instanceof Integer) {
                        enumerationKinds[i][j] = 5;
                    } else if (objs[i][j] instanceof XSDateTime) {
                        enumerationKinds[i][j] = 7;
                    } else if (objs[i][j] instanceof XSDuration) {
                        enumerationKinds[i][j] = 9;
                    } else if (objs[i][j] instanceof byte[]) {
                        enumerationKinds[i][j] = 10;
                    } else if (objs[i][j] instanceof BigDecimal) {
                        enumerationKinds[i][j] = 4;
                    } else if (objs[i][j] instanceof Long) {
                        enumerationKinds[i][j] = 6;
                    } else if (objs[i][j] instanceof Boolean) {
                        enumerationKinds[i][j] = 11;
                    }
                }
            }
            // The new rows replace m_enumeration only after every literal has been parsed, so
            // during parsing the literals are checked against the previous enumeration.
            m_enumeration = objs;
        } else	if (variety == 2) {
            // Every enumeration value shares the item type's code, so a single kind is enough
            // here.
            enumerationKind = ((BaseSimpleTypeDefinition)m_itemTypeDefinition).getValueType();
            switch (enumerationKind) {
                case 1:
                {
                    String[][] strs = new String[size][];
                    for (int i = 0; i < size; i++) {
                        strs[i] = toStringList((String)enumeration.elementAt(i));
                    }
                    m_enumeration = strs;
                    break;
                }
                case 11:
                {
                    boolean[][] values = new boolean[size][];
                    for (int i = 0; i < size; i++) {
                        values[i] = toBooleanList((String)enumeration.elementAt(i));
                    }
                    m_enumeration = values;
                    break;
                }
                case 2:
                {
                    float[][] floats = new float[size][];
                    for (int i = 0; i < size; i++) {
                        floats[i] = toFloatList((String)enumeration.elementAt(i));
                    }
                    m_enumeration = floats;
                    break;
                }
                case 3:
                {
                    double[][] doubles = new double[size][];
                    for (int i = 0; i < size; i++) {
                        doubles[i] = toDoubleList((String)enumeration.elementAt(i));
                    }
                    m_enumeration = doubles;
                    break;
                }
                case 4:
                {
                    BigDecimal[][] bigDecimals = new BigDecimal[size][];
                    for (int i = 0; i < size; i++) {
                        bigDecimals[i] = toDecimalList((String)enumeration.elementAt(i));
                    }
                    m_enumeration = bigDecimals;
                    break;
                }
                case 5:
                {
                    int[][] ints = new int[size][];
                    for (int i = 0; i < size; i++) {
                        ints[i] = toIntList((String)enumeration.elementAt(i));
                    }
                    m_enumeration = ints;
                    break;
                }
                case 6:
                {
                    long[][] longs = new long[size][];
                    for (int i = 0; i < size; i++) {
                        longs[i] = toLongList((String)enumeration.elementAt(i));
                    }
                    m_enumeration = longs;
                    break;
                }
                case 7:
                {
                    XSDateTime[][] times = new XSDateTime[size][];
                    for (int i = 0; i < size; i++) {
                        times[i] = toDateTimeList((String)enumeration.elementAt(i));
                    }
                    m_enumeration = times;
                    break;
                }
                case 9:
                {
                    XSDuration[][] durations = new XSDuration[size][];
                    for (int i = 0; i < size; i++) {
                        durations[i] = toTimeDurationList((String)enumeration.elementAt(i));
                    }
                    m_enumeration = durations;
                    break;
                }
                case 10:
                {
                    byte[][][] binaries = new byte[size][][];
                    for (int i = 0; i < size; i++) {
                        binaries[i] = toBinaryList((String)enumeration.elementAt(i));
                    }
                    m_enumeration = binaries;
                    break;
                }
                default:
                {
                    // An item value-type code with no case is rejected with 5893, and
                    // m_enumeration is left as it was.
                    throw new XMLSchemaException((short) 5893);
                }
            }
        }
    }

    /**
     * Joins the qualified names with single spaces, with none after the last, and parses the
     * result as one XSQName. Example: names a:x and b give the text "a:x b".
     */
    private XSQName joinQNames(XSQName[] qns, NamespacePrefixMap npm) {
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < qns.length; i++) {
            joined.append(qns[i].getQualifiedName());
            if (i == qns.length - 1) {
                break;
            } else {
                joined.append(" ");
            }
        }
        return XSQName.valueOf(joined.toString(), npm);
    }
}
