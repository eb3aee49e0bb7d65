/*
 * Represents the XML Schema decimal type and every simple type restricted from it. It holds the
 * facet values, checks each newly declared facet against the ones already present, and turns
 * lexical text into BigDecimal values. deriveByRestriction copies a base's facets into a new
 * instance and marks its bounds as inherited, so the apply* methods may narrow or replace them.
 * toDecimal then runs the text through the whitespace step, then patterns, parsing, facets and
 * enumeration, in that order. Every apply/check method sets m_facetset, which makes getFacets
 * rebuild its cached FacetCollection.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

/**
 * decimal型定義スキーマコンポーネントクラス。
 *
 */
class DecimalTypeDefinition extends XSCAtomicSimpleTypeDefinition{

    /**
     * -1 means no totalDigits facet; getFacets, checkFacets, applyFractionDigits and
     * toCanonicalRepresentation all test for -1 before using the value.
     */
    protected int m_totalDigits = -1;
    /**
     * Once true, applyTotalDigits rejects a different value with 6034 and a non-fixed
     * redeclaration with 5970; copyFrom carries it into restricted types.
     */
    protected boolean m_totalDigitsFixed = false;
    protected XSCAnnotation m_totalDigitsAnnotation = null;

    /**
     * -1 means no fractionDigits facet; 0 is a real limit that allows no fraction digits at all.
     */
    protected int m_fractionDigits= -1;
    protected boolean m_fractionDigitsFixed = false;
    protected XSCAnnotation m_fractionDigitsAnnotation = null;

    /**
     * null means no bound; after any apply call, at most one of m_maxInclusive and m_maxExclusive
     * is non-null, because each setter clears the other.
     */
    protected BigDecimal m_maxInclusive= null;
	protected boolean m_maxInclusiveFixed = false;
    protected XSCAnnotation m_maxInclusiveAnnotation = null;

    protected BigDecimal m_maxExclusive= null;
	protected boolean m_maxExclusiveFixed = false;
    protected XSCAnnotation m_maxExclusiveAnnotation = null;

    /**
     * Lower bounds follow the same rule: applyMinInclusive and applyMinExclusive each null out the
     * other one.
     */
    protected BigDecimal m_minInclusive= null;
	protected boolean m_minInclusiveFixed = false;
    protected XSCAnnotation m_minInclusiveAnnotation = null;

    protected BigDecimal m_minExclusive= null;
	protected boolean m_minExclusiveFixed = false;
    protected XSCAnnotation m_minExclusiveAnnotation = null;

    /**
     * Index i here pairs with index i in m_patternAnnotation; getFacets reads both with the same
     * index.
     */
    protected Vector /* of String */ m_pattern = null;
    protected Vector /* of XSCAnnotation or null */ m_patternAnnotation = null;
    /**
     * Java regex strings produced by XSRegex.toJavaRegex, filled only when m_regexSupport is on;
     * checkPattern matches against these, not against m_pattern.
     */
    protected Vector  m_repPattern = null;

    /**
     * Parsed enumeration values; null means unrestricted, and isInEnumeration then accepts
     * everything.
     */
    protected BigDecimal []  m_enumeration = null;
    protected Vector /* of XSCAnnotation or null */ m_enumerationAnnotation = null;

    protected static final int m_whiteSpace = 4; // collapse
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;
    /**
     * Cached result of getFacets, rebuilt only when m_facetset is true or nothing is cached yet.
     */
    protected FacetCollection m_facetlist=null;

    /**
     * Dirty flag that every apply/check method sets to true and getFacets clears after rebuilding.
     */
    protected boolean m_facetset=false;
    /**
     * True only on a fresh instance from deriveByRestriction: the present upper bound is
     * inherited, so a new one may replace it and must not exceed it. Applying any max facet resets
     * it to false, so a second, different max facet in the same definition is refused with 6060.
     */
    protected boolean m_maxfacetInfo=false;
    protected boolean m_minfacetInfo=false;
    /**
     * Stays true until applyMaxInclusive runs on this instance or on a base it was copied from;
     * checkFacets uses it to choose between error 6064, which names the built-in ancestor, and
     * 6187.
     */
    private boolean maxInclusiveInherited = true;
    private boolean minInclusiveInherited = true;


    /**
     * Convenience constructor used by deriveByRestriction; the new instance has no schema root.
     */
    DecimalTypeDefinition(NamespaceNameList namespaceNameList) {

        this(null, namespaceNameList);
    }

    /**
     * コンストラクタ。
     *
     * @param namespaceNameList スキーマコンポーネント名前リスト
     */
    public DecimalTypeDefinition(XSCSchema root, NamespaceNameList namespaceNameList) {

        super(namespaceNameList);
        setName("decimal");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");

        // Base and primitive both start as anySimpleType; deriveByRestriction later sets the
        // primitive to the decimal instance and the base to the type being restricted.
        m_basetype=namespaceNameList.anySimpleTypeInstance;
        m_primitiveTypeDefinition=namespaceNameList.anySimpleTypeInstance;
        m_root = root;
    }

    /**
     * Builds the facet list in a fixed order: totalDigits, fractionDigits, maxInclusive,
     * maxExclusive, minInclusive, minExclusive, then the patterns, then the enumerations, with
     * whitespace always last.
     */
    public FacetCollection getFacets()
    {


        // A cached list is reused only while no apply/check call has happened since it was built.
        if(m_facetlist!=null && !m_facetset)
        {
            return m_facetlist;
        }
        m_facetlist = new FacetCollection();


        if ( m_totalDigits != -1 ) {
            XSCTotalDigits xl_td = new XSCTotalDigits();
            xl_td.setValue(m_totalDigits);
            xl_td.setFixed(m_totalDigitsFixed);
            xl_td.setAnnotation(m_totalDigitsAnnotation);
         m_facetlist.addElement(xl_td);
        }
        if ( m_fractionDigits != -1 ) {
            XSCFractionDigits xl_fd = new XSCFractionDigits();
            xl_fd.setValue(m_fractionDigits);
            xl_fd.setFixed(m_fractionDigitsFixed);
            xl_fd.setAnnotation(m_fractionDigitsAnnotation);
         m_facetlist.addElement(xl_fd);
        }
        if ( m_maxInclusive != null ) {
            XSCDecimalMaxInclusive xl_mid = new XSCDecimalMaxInclusive();
            xl_mid.setValue(m_maxInclusive);
            xl_mid.setFixed(m_maxInclusiveFixed);
            xl_mid.setAnnotation(m_maxInclusiveAnnotation);
         m_facetlist.addElement(xl_mid);
        }

        if ( m_maxExclusive != null ) {
            XSCDecimalMaxExclusive xl_mex = new XSCDecimalMaxExclusive();
            xl_mex.setValue(m_maxExclusive);
            xl_mex.setFixed(m_maxExclusiveFixed);
            xl_mex.setAnnotation(m_maxExclusiveAnnotation);
         m_facetlist.addElement(xl_mex);
        }
        if ( m_minInclusive != null ) {
            XSCDecimalMinInclusive xl_min = new XSCDecimalMinInclusive();
            xl_min.setValue(m_minInclusive);
            xl_min.setFixed(m_minInclusiveFixed);
            xl_min.setAnnotation(m_minInclusiveAnnotation);
         m_facetlist.addElement(xl_min);
        }

        if ( m_minExclusive != null ) {
            XSCDecimalMinExclusive xl_mne = new XSCDecimalMinExclusive();
            xl_mne.setValue(m_minExclusive);
            xl_mne.setFixed(m_minExclusiveFixed);
            xl_mne.setAnnotation(m_minExclusiveAnnotation);
            m_facetlist.addElement(xl_mne);
        }
        if ( m_pattern != null ) {
            int size =  m_pattern.size();
            for ( int i = 0; i < size; i++ ) {
                XSCPattern xl_ptn = new XSCPattern();
                xl_ptn.setValue((String)m_pattern.get(i));
                // m_patternAnnotation must have at least as many entries as m_pattern, otherwise
                // get(i) throws.
                xl_ptn.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i)); 
             m_facetlist.addElement(xl_ptn);
            }
        }
        if ( m_enumeration != null ) {
            int size =  m_enumeration.length;
            for ( int i = 0; i < size; i++ ) {
                XSCEnumeration xl_enm = new XSCEnumeration();
                xl_enm.setValue(m_enumeration[i]);
                xl_enm.setValueType(m_whiteSpace);
                // m_enumerationAnnotation must be at least as long as m_enumeration; it is
                // replaced separately by checkRestrictedFacets.
                xl_enm.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
             m_facetlist.addElement(xl_enm);
            }
        }
        // The whitespace facet is emitted even if never declared, since this type always
        // collapses.
        XSCWhiteSpace xl_whsp = new XSCWhiteSpace();
        xl_whsp.setValue(m_whiteSpace);
        xl_whsp.setFixed(m_whiteSpaceFixed);
        xl_whsp.setAnnotation(m_whiteSpaceAnnotation);
     m_facetlist.addElement(xl_whsp);
     // Clearing the flag lets the next call return the cached list until another facet is applied.
     m_facetset=false;
    return m_facetlist;
    }



    /**
     * totalDigits facetコンポーネントを設定する。
     *
     * @param totalDigits totalDigits
     * @param fixed fixed属性
     * @param annotation XSCAnnotationインスタンス、null可
     * @exception XMLSchemaException totalDigits が不正な値の場合、
     *                               または、baseType定義内での定義が矛盾する場合
     */
    void applyTotalDigitsFacet(String totalDigits, boolean fixed, XSCAnnotation annotation)
                                            throws XMLSchemaException {

    	// The annotation is stored only after the value passes every check, because a thrown
    	// exception skips this line.
    	applyTotalDigits(totalDigits, fixed);
        m_totalDigitsAnnotation = annotation;
    }

    /**
     * The text is parsed as a positiveInteger, so "0", "-1" or "abc" all turn into error 6172. The
     * value may only narrow: with an inherited totalDigits of 5, a value of 7 is refused with
     * 6169. It may not drop below fractionDigits: with fractionDigits 4, a value of 3 is refused
     * with 6041.
     */
    void applyTotalDigits(String totalDigits,boolean fixed) throws XMLSchemaException {
        int total = 0;
        try {
            total = namespaceNameList.positiveIntegerTypeInstance.toInt(totalDigits);
        }
        catch (XMLSchemaException e) {
            String [] param = {"totalDigits","positiveInteger"};
            throw new XMLSchemaException(
            		(short) 6172, param);
        }
        // A fixed facet accepts only the identical value; this runs before the range checks, so a
        // fixed mismatch always reports 6034.
        if ( m_totalDigitsFixed && total != m_totalDigits ) {
            String [] param = {"totalDigits"};
            throw new XMLSchemaException
                        ((short) 6034, param);
        }
        if ( m_fractionDigits != -1 && total < m_fractionDigits ) {

            throw new XMLSchemaException
                        ((short) 6041);
        }
        if ( m_totalDigits != -1 && total > m_totalDigits ) {
            throw new XMLSchemaException
                        ((short) 6169);
        }
        // Stored before the fixed-downgrade check below, which compares the incoming fixed flag
        // with the previous one.
        m_totalDigits = total;
        if (!fixed && m_totalDigitsFixed) throw new XMLSchemaException(
                              (short) 5970);
        m_totalDigitsFixed = fixed;
        m_facetset=true;
    }
    /**
     * fractionDigits facetコンポーネントを設定する。
     *
     * @param fractionDigits fractionDigits
     * @param fixed fixed属性
     * @param annotation XSCAnnotationインスタンス、null可
     * @exception XMLSchemaException fractionDigits が不正な値の場合、
     *                               または、baseType定義内での定義が矛盾する場合
     */
    void applyFractionDigitsFacet(String fractionDigits, boolean fixed, XSCAnnotation annotation)
                                            throws XMLSchemaException {

        applyFractionDigits(fractionDigits, fixed);
        m_fractionDigitsAnnotation = annotation;
    }
    /**
     * The text is parsed as a nonNegativeInteger, so 0 is allowed. The value must not exceed
     * totalDigits (6041) and must not widen an existing fractionDigits (6248). For example, with
     * inherited fractionDigits 2, a value of 3 fails and 1 succeeds.
     */
    void applyFractionDigits(String fractionDigits, boolean fixed)
            throws XMLSchemaException {
        int fraction = 0;
        try {
            fraction = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(fractionDigits);
        }
        catch (XMLSchemaException e) {
            String [] param = {"fractionDigits","nonNegativeInteger"};
            throw new XMLSchemaException(
            		(short) 6172, param);
        }
        if ( m_fractionDigitsFixed && m_fractionDigits != fraction ) {
            String [] param = {"fractionDigits"};
            throw new XMLSchemaException ((short) 6034, param);
        }
        if ( m_totalDigits != -1 && m_totalDigits < fraction ) {
            throw new XMLSchemaException(
                                (short) 6041);
        }


        if ( m_fractionDigits != -1 && fraction > m_fractionDigits ) {

            throw new XMLSchemaException(
                                (short) 6248);
        }
        m_fractionDigits = fraction;
        if (!fixed && m_fractionDigitsFixed) throw new XMLSchemaException(
                              (short) 5970);
        m_fractionDigitsFixed = fixed;
        m_facetset=true;
    }
    /**
     * maxExclusive facetコンポーネントを設定する。
     *
     * @param maxExclusive maxExclusive
     * @param fixed fixed属性
     * @param annotation XSCAnnotationインスタンス、null可
     * @exception XMLSchemaException maxExclusive が不正な値の場合、
     *                               または、baseType定義内での定義が矛盾する場合
     */
    void applyMaxExclusiveFacet(String maxExclusive, boolean fixed, XSCAnnotation annotation)
                                            throws XMLSchemaException {

        applyMaxExclusive(maxExclusive,fixed);
        m_maxExclusiveAnnotation = annotation;
    }
    /**
     * The bound is parsed with toDecimalNoValid, so it is not checked against this type's own
     * facets and enumeration; the explicit comparisons below take their place.
     */
    void applyMaxExclusive(String maxExclusive, boolean fixed) throws XMLSchemaException {
        BigDecimal max = toDecimalNoValid(applyWhiteSpaceFacet(maxExclusive,m_whiteSpace));
        // When a fixed maxExclusive exists, any different value, or a missing current value, fails
        // with 6034.
        if ( m_maxExclusiveFixed && (m_maxExclusive == null || max.compareTo(m_maxExclusive) != 0) ) {
            String [] param = {"maxExclusive"};
            throw new XMLSchemaException ((short) 6034, param);
        }
        // Outside a fresh restriction, maxInclusive and maxExclusive in one definition conflict
        // (6060).
        if ( !m_maxfacetInfo && m_maxInclusive != null ){
            throw new  XMLSchemaException
            ((short) 6060);
        }
        // Same-definition checks: the upper bound must lie above the lower bounds already declared
        // alongside it.
        if(!m_minfacetInfo){
            if ( m_minInclusive != null && max.compareTo (m_minInclusive) <= 0 ) {
                throw new XMLSchemaException(
                                    (short) 6078);
            }
            if ( m_minExclusive != null && max.compareTo(m_minExclusive) < 0 ) {
                throw new XMLSchemaException(
                                    (short) 6077);
            }
        }
        // Inherited upper bounds may only be tightened. For example, with a base maxInclusive of
        // 100, a maxExclusive of 100 passes and 100.5 fails with 6037.
        if( m_maxfacetInfo ) {
            if ( m_maxExclusive != null && max.compareTo(m_maxExclusive) > 0 ) {
                String [] param = {"maxExclusive","maxExclusive"};
                throw new XMLSchemaException(
                                    (short) 6037,param);
            }
            if ( m_maxInclusive != null && max.compareTo(m_maxInclusive) > 0 ) {
                String [] param = {"maxExclusive","maxInclusive"};
                throw new XMLSchemaException(
                                    (short) 6037,param);
            }
        }
        // The new upper bound must stay strictly above any inherited lower bound (6039).
        if(m_minfacetInfo){
            if ( m_minExclusive != null && max.compareTo(m_minExclusive) <= 0 ) {
                String [] param = {"maxExclusive","minExclusive"};
                throw new XMLSchemaException(
                                    (short) 6039,param);
            }
            if ( m_minInclusive != null && max.compareTo (m_minInclusive) <= 0 ) {
                String [] param = {"maxExclusive","minInclusive"};
                throw new XMLSchemaException(
                                    (short) 6039,param);
            }
        }

        // Replacing the bound and nulling maxInclusive means an inherited maxInclusive is
        // overridden rather than kept alongside.
        m_maxExclusive = max;
        m_maxInclusive = null;
        if (!fixed && m_maxExclusiveFixed) throw new XMLSchemaException(
                              (short) 5970);
        m_maxExclusiveFixed = fixed;
        m_facetset=true;
        // From here on, another max facet in this definition counts as a sibling and hits the 6060
        // check.
        m_maxfacetInfo=false;
    }
    /**
     * maxInclusive facetコンポーネントを設定する。
     *
     * @param maxInclusive maxInclusive
     * @param fixed fixed属性
     * @param annotation XSCAnnotationインスタンス、null可
     * @exception XMLSchemaException maxInclusive が不正な値の場合、
     *                               または、baseType定義内での定義が矛盾する場合
     */
    void applyMaxInclusiveFacet(String maxInclusive, boolean fixed, XSCAnnotation annotation)
                                            throws XMLSchemaException {
        applyMaxInclusive(maxInclusive,fixed);
        m_maxInclusiveAnnotation = annotation;
    }

    /**
     * Mirrors applyMaxExclusive with inclusive comparisons. Below the current minInclusive it
     * fails with 6079; at or below minExclusive it fails with 6076. In a fresh restriction with a
     * base maxExclusive of 10, the value 9.99 passes and 10 fails with 6036.
     */
    void applyMaxInclusive(String maxInclusive, boolean fixed) throws XMLSchemaException {
        BigDecimal max = toDecimalNoValid(applyWhiteSpaceFacet(maxInclusive,m_whiteSpace));
        if ( m_maxInclusiveFixed && (m_maxInclusive == null || max.compareTo(m_maxInclusive) != 0) ) {
            String [] param = {"maxInclusive"};
            throw new XMLSchemaException
                        ((short) 6034, param);
        }
        if ( !m_maxfacetInfo && m_maxExclusive != null ) {
            throw new  XMLSchemaException
            ((short) 6060);
        }
        if(!m_minfacetInfo){
            if ( m_minInclusive != null && max.compareTo(m_minInclusive) < 0) {
                throw new XMLSchemaException(
                                (short) 6079);
            }
            if ( m_minExclusive != null && max.compareTo (m_minExclusive) <= 0 ) {
                throw new XMLSchemaException(
                                (short) 6076);
            }
        }
        if ( m_maxfacetInfo ) {
            if( m_maxExclusive != null && max.compareTo(m_maxExclusive) >= 0 ) {
                String [] param = {"maxInclusive","maxExclusive"};
                throw new XMLSchemaException(
                                    (short) 6036,param);
            }
            if( m_maxInclusive != null && max.compareTo(m_maxInclusive) > 0 ) {
                String [] param = {"maxInclusive","maxInclusive"};
                throw new XMLSchemaException(
                                    (short) 6037,param);
            }
        }
        if ( m_minfacetInfo){
            if ( m_minExclusive != null && max.compareTo(m_minExclusive) <= 0 ) {
                String [] param = {"maxInclusive","minExclusive"};
                throw new XMLSchemaException(
                                    (short) 6039,param);
            }
            if( m_minInclusive != null && max.compareTo(m_minInclusive) < 0 ) {
                String [] param = {"maxInclusive","minInclusive"};
                throw new XMLSchemaException(
                                    (short) 6040,param);
            }
        }
        // From now on a value above this bound is reported as a facet violation of this type
        // (6187) and not as the built-in range error 6064.
        maxInclusiveInherited = false;
        m_maxInclusive = max;
        m_maxExclusive = null;



        if (!fixed && m_maxInclusiveFixed) throw new XMLSchemaException(
                              (short) 5970);
       	m_maxInclusiveFixed = fixed;
        m_facetset=true;
        m_maxfacetInfo=false;
    }

    /**
     * minExclusive facetコンポーネントを設定する。
     *
     * @param minExclusive minExclusive
     * @param fixed fixed属性
     * @param annotation XSCAnnotationインスタンス、null可
     * @exception XMLSchemaException minExclusive が不正な値の場合、
     *                               または、baseType定義内での定義が矛盾する場合
     */
    void applyMinExclusiveFacet(String minExclusive, boolean fixed, XSCAnnotation annotation)
                                            throws XMLSchemaException {

        applyMinExclusive(minExclusive,fixed);
        m_minExclusiveAnnotation = annotation;
    }
    /**
     * The lower-bound counterpart of applyMaxExclusive. Alongside a minInclusive from the same
     * definition it fails with 6080. In a fresh restriction it must not fall below an inherited
     * lower bound: with a base minInclusive of 0, a minExclusive of -1 fails with 6040 and 0
     * passes.
     */
    void applyMinExclusive(String minExclusive, boolean fixed) throws XMLSchemaException {
        BigDecimal min = toDecimalNoValid(applyWhiteSpaceFacet(minExclusive,m_whiteSpace));
        if ( m_minExclusiveFixed && (m_minExclusive == null || min.compareTo(m_minExclusive) != 0) ) {
            String [] param = {"minExclusive"};
            throw new XMLSchemaException
                        ((short) 6034, param);
        }
        if (!m_minfacetInfo && m_minInclusive != null) {

            throw new  XMLSchemaException
            ((short) 6080);
        }
        if(!m_maxfacetInfo){
            // Same-definition check: the exclusive minimum must be below maxInclusive (6076) and
            // not above maxExclusive (6077).
            if ( m_maxInclusive != null && min.compareTo(m_maxInclusive) >= 0 ) {
                throw new XMLSchemaException(
                                (short) 6076);
            }
            if ( m_maxExclusive != null && min.compareTo (m_maxExclusive) > 0 ) {
                throw new XMLSchemaException(
                                (short) 6077);
            }
        }
        if( m_maxfacetInfo){
            if ( m_maxExclusive != null && min.compareTo(m_maxExclusive) >= 0 ) {
                String [] param = {"minExclusive","maxExclusive"};
                throw new XMLSchemaException(
                                    (short) 6036,param);
            }
            if ( m_maxInclusive != null && min.compareTo(m_maxInclusive) > 0 ) {
                String [] param = {"minExclusive","maxInclusive"};
                throw new XMLSchemaException(
                                    (short) 6037,param);
            }
        }
        if( m_minfacetInfo ) {
            if ( m_minExclusive != null && min.compareTo(m_minExclusive) < 0 ) {
                String [] param = {"minExclusive","minExclusive"};
                throw new XMLSchemaException(
                                    (short) 6040,param);
            }
            if ( m_minInclusive != null && min.compareTo(m_minInclusive) < 0 ) {
                String [] param = {"minExclusive","minInclusive"};
                throw new XMLSchemaException(
                                    (short) 6040,param);
            }
        }
        // The exclusive bound replaces any inclusive one, so only one lower bound remains.
        m_minExclusive = min;
        m_minInclusive = null;
        if (!fixed && m_minExclusiveFixed ) throw new XMLSchemaException(
                              (short) 5970);
        m_minExclusiveFixed = fixed;
        m_facetset=true;
        m_minfacetInfo=false;
    }
    /**
     * minInclusive facetコンポーネントを設定する。
     *
     * @param minInclusive minInclusive
     * @param fixed fixed属性
     * @param annotation XSCAnnotationインスタンス、null可
     * @exception XMLSchemaException minInclusive が不正な値の場合、
     *                               または、baseType定義内での定義が矛盾する場合
     */
    void applyMinInclusiveFacet(String minInclusive, boolean fixed, XSCAnnotation annotation)
                                            throws XMLSchemaException {
        applyMinInclusive(minInclusive,fixed);
        m_minInclusiveAnnotation = annotation;
    }
    /**
     * In a fresh restriction, a base minExclusive of 5 rejects 5 (6039) and a base minInclusive of
     * 5 rejects 4.9 (6040). In the same definition, the value must not exceed maxInclusive (6079)
     * and must stay below maxExclusive (6078).
     */
    void applyMinInclusive(String minInclusive, boolean fixed) throws XMLSchemaException {
        BigDecimal min = toDecimalNoValid(applyWhiteSpaceFacet(minInclusive,m_whiteSpace));
        if ( m_minInclusiveFixed && (m_minInclusive == null || min.compareTo(m_minInclusive) != 0) ) {
            String [] param = {"minInclusive"};
            throw new XMLSchemaException
                        ((short) 6034, param);
        }
        if (!m_minfacetInfo && m_minExclusive != null){
            throw new  XMLSchemaException
            ((short) 6080);
        }
        if(!m_maxfacetInfo){
            if ( m_maxInclusive != null && min.compareTo(m_maxInclusive) > 0 ) {
                throw new XMLSchemaException(
                                (short) 6079);
            }
            if ( m_maxExclusive != null && min.compareTo (m_maxExclusive) >= 0 ) {
                throw new XMLSchemaException(
                                (short) 6078);
            }
        }
        if ( m_maxfacetInfo ) {
            if ( m_maxExclusive != null && min.compareTo(m_maxExclusive) >= 0 ) {
                String [] param = {"minInclusive","maxExclusive"};
                throw new XMLSchemaException(
                                    (short) 6036,param);
            }
            if ( m_maxInclusive != null && min.compareTo(m_maxInclusive) > 0 ) {
                String [] param = {"minInclusive","maxInclusive"};
                throw new XMLSchemaException(
                                    (short) 6037,param);
            }
        }
        if ( m_minfacetInfo ){
            if ( m_minExclusive != null && min.compareTo(m_minExclusive) <= 0 ) {
                String [] param = {"minInclusive","minExclusive"};
                throw new XMLSchemaException(
                                    (short) 6039,param);
            }
            if ( m_minInclusive != null && min.compareTo(m_minInclusive) < 0 ) {
                String [] param = {"minInclusive","minInclusive"};
                throw new XMLSchemaException(
                                    (short) 6040,param);
            }
        }
        // Switches checkFacets to report violations of this bound as 6187 for this type.
        minInclusiveInherited = false;
        m_minInclusive = min;
        m_minExclusive = null;
        if (!fixed && m_minInclusiveFixed ) throw new XMLSchemaException(
                              (short) 5970);
        m_minInclusiveFixed = fixed;
        m_facetset=true;
        m_minfacetInfo=false;
    }


    /**
     * pattern facetコンポーネントを設定
     *
     * @param pattern Vector of  正規表現文字列
     * @param annotations Vector of XSCAnnotationインスタンス、要素にnull可
     * @exception XMLSchemaException patternが不正な値の場合
     */
    void checkFundamentalFacets(Vector pattern, Vector annotations) throws XMLSchemaException {

        XMLSchemaException exception = null;

		if ( !m_regexSupport ) {
			m_pattern = pattern;
			m_patternAnnotation = annotations;
		} else {
	        int size = pattern.size();
	        // With an empty vector, m_repPattern keeps whatever it held before, for example the
	        // list copied from the base type.
	        if ( size != 0 ) m_repPattern = new Vector();

	        Vector resultPattern = new Vector();
	        Vector resultPatternAnnotation = new Vector();

	    	for ( int i = 0; i < size; i++ ) {
	    		try {
	    	        String p = (String)pattern.elementAt(i);
		            // The translation is added first, so when it throws, nothing for this index
		            // reaches any list and the three lists stay aligned.
		            m_repPattern.addElement(XSRegex.toJavaRegex(p));
		            resultPattern.addElement(p);
		            // annotations must have at least as many entries as pattern.
		            resultPatternAnnotation.addElement(annotations.elementAt(i));
	    		} catch ( XMLSchemaException e ) {
	    			if ( exception == null ) {
	    				exception = e;
	    			}
	    		}
	        }
	        m_pattern = resultPattern;
			m_patternAnnotation = resultPatternAnnotation;
		}
        // Set before the deferred throw, so the patterns that did translate still appear in
        // getFacets.
        m_facetset=true;
    	if ( exception != null ) throw exception;
    }

    /*
     *  enumeration facetコンポーネントを設定する。
     *
     * @param enumeration Vector of XSQName インスタンス
     * @param annotations Vector of XSCAnnotationインスタンス、要素にnull可
     * @exception XMLSchemaException enumerationが不正な値の場合
     */
    void checkRestrictedFacets(Vector enumeration, Vector annotations)
                                            throws XMLSchemaException {

        // Annotations are replaced only if every enumeration value parses; a parse failure throws
        // first.
        applyEnumeration(enumeration);
        m_enumerationAnnotation = annotations;
    }


    void applyEnumeration(Vector enumeration) throws XMLSchemaException {

		// A null or empty vector returns without touching m_enumeration, so an inherited
		// enumeration stays in force.
		if ( enumeration == null ) return;
		int size = enumeration.size();
		if ( size == 0 ) return;

		BigDecimal [] resultEnumeration = new BigDecimal[size];

		for ( int i = 0; i < size; i++ ) {
			// Each value goes through toDecimal, so it must satisfy this type's current patterns,
			// facets and any enumeration already in effect. A base enumeration therefore limits
			// the new values to members of it.
			resultEnumeration[i] = qualifiedNameToDecimal((XSQName)enumeration.elementAt(i));
		}
      		// Assigned only after every value parsed, so a failure leaves the previous enumeration
      		// intact.
      		m_enumeration = resultEnumeration;
      		m_facetset=true;
    }

    private BigDecimal qualifiedNameToDecimal(XSQName qname) throws XMLSchemaException {

       // The qualified-name text is used as the lexical decimal form and is fully validated by
       // toDecimal.
       return toDecimal(qname.getQualifiedName());
    }

    /**
     * Builds a single enumeration facet from a value that has been validated against this type.
     */
    BaseTypeDependValue resolveDependency(XSQName qname) throws XMLSchemaException {

        XSCEnumeration e = new XSCEnumeration();
        e.setValue(qualifiedNameToDecimal(qname));
        e.setValueType(m_whiteSpace);
        return e;
    }

    int getValueType() {
        return m_whiteSpace;
    }

    public int getBasePrimitiveType(){
        return 4;
    }

    /*
     *  whiteSpace facetコンポーネントを設定する。
     *
     * @param whiteSpace whiteSpace
     * @param fixed fixed属性
     * @param annotation XSCAnnotationインスタンス、null可
     */

   /* whiteSpace 設定時 = "collapse"でないと、エラー	*/
    void applyWhiteSpaceFacet(String whiteSpace, boolean fixed, XSCAnnotation annotation)
                            throws XMLSchemaException {

        applyWhiteSpace(whiteSpace,fixed);
        m_whiteSpaceAnnotation = annotation;
    }

    /**
     * Only "collapse" (surrounding spaces ignored) or null is accepted; m_whiteSpace is a static
     * constant, so this method only records the fixed flag.
     */
    void applyWhiteSpace(String whiteSpace,boolean fixed) throws XMLSchemaException {

        if ( whiteSpace != null && ! whiteSpace.trim().equals("collapse") ) {

            throw new XMLSchemaException
                        ((short) 6175);
        }
        if ( m_whiteSpaceFixed && !fixed ) throw new XMLSchemaException(
                              (short) 5970);
        m_whiteSpaceFixed = fixed;
        m_facetset=true;
    }

    /**
     * Checks facets and enumeration but not patterns. It then formats with "#0.0#" and US symbols,
     * so at least one integer digit and one fraction digit are shown: 5 gives "5.0" and -0.5 gives
     * "-0.5". Trailing zeros beyond the first fraction digit are dropped, so 1.50 gives "1.5".
     */
    public String toCanonicalRepresentation(BigDecimal value) throws XMLSchemaException {

        checkFacets(value);

        if(!isInEnumeration(value)){
            String [] msgArgs={getName(),"enumeration"};
            if(msgArgs[0]==null)msgArgs[0]="anonymous";
            throw new XMLSchemaException( (short) 6187,msgArgs);
        }

        String dformat="#0.0#;-#0.0#";
        DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.US);
        DecimalFormat df = new DecimalFormat(dformat,sym);

	if ( m_totalDigits != -1 ) {
		df.setMaximumIntegerDigits(m_totalDigits);
	}

	if ( m_fractionDigits != -1 ) {
		df.setMaximumFractionDigits(m_fractionDigits);
	}
	else {
		// Without fractionDigits there is no limit, so every stored fraction digit can be printed.
		df.setMaximumFractionDigits(Integer.MAX_VALUE);
	}

        StringBuffer sb = new StringBuffer();

	// The plain string never uses exponent notation, so the length check and the substring splits
	// below work on digits, an optional sign and a point.
	String strVal = value.toPlainString();

	int exp_pos = strVal.length();

	// long values are formatted in chunks of 15 fraction digits
	if ( exp_pos > 15 ) {

        String integer,decimal;

		int range_pos = strVal.indexOf(".");

		if ( range_pos == -1 ) {
			integer = strVal;
			decimal = "0";
		}
		else {
			integer = strVal.substring(0,range_pos);
			decimal = strVal.substring(range_pos+1);
		}

			// Everything except the last integer digit, including any minus sign, is copied
			// verbatim. Only the last digit ("prefix") goes through DecimalFormat, with one
			// 15-digit fraction chunk at a time.
			sb.append( integer.substring(0,integer.length()-1) );

		String prefix = integer.substring(integer.length()-1);

	    int counts = decimal.length() / 15;

		// The loop walks chunks from the last one back to the first. A chunk that formats as
		// anything other than prefix+".0" ends the loop; the earlier chunks are copied raw and the
		// formatted chunk follows without its leading "d.". For example, with integer part 3 and
		// fraction "12345678901234567890", the last chunk "67890" formats as "3.6789", and the
		// result ends in "3.1234567890123456789".
		int i = counts;
		while ( i >= 0 ) {
			String tmp;
			if ( i == counts ) {
				tmp = decimal.substring(i*15);
			}
			else {
				tmp = decimal.substring(i*15,(i+1)*15);
			}
			String val = prefix + "." + tmp;
			String rval = df.format(new BigDecimal(val));
			// For the first chunk the whole formatted text is appended, so the output keeps
			// "prefix.digits" with at least one fraction digit.
			if ( i == 0 ) {
				sb.append(rval);
			}
			else {
				if ( !rval.equals(prefix+".0") ) {
					rval = rval.substring(2);
					sb.append(prefix).append(".").
						append(decimal.substring(0,i*15));
					sb.append(rval);
					break;
				}
			}
			i--;
		}
	}
	else {
		sb.append( df.format(value) );
	}
	return sb.toString();
    }

    public String toCanonicalRepresentation(long v) throws XMLSchemaException {

        return toCanonicalRepresentation(new BigDecimal(v));
    }

    public String toCanonicalRepresentation(int v) throws XMLSchemaException {

        return toCanonicalRepresentation(new BigDecimal(v));
    }

    /**
     * The order matters: the pattern is checked on the whitespace-processed lexical text before
     * parsing, so "1.50" and "1.5" can match different patterns even though they are equal
     * numbers.
     */
    public BigDecimal toDecimal(String str) throws XMLSchemaException {

        str = applyWhiteSpaceFacet(str, m_whiteSpace);

		if ( m_regexSupport ) {
        		checkPattern(str);
		}

        BigDecimal value = toDecimalNoValid(str);

        checkFacets(value);

        if(!isInEnumeration(value)){
            String [] msgArgs={getName(),"enumeration"};
            if(msgArgs[0]==null)msgArgs[0]="anonymous";
            throw new XMLSchemaException( (short) 6187,msgArgs);
        }
        return value;
    }

    /**
     * The BigDecimal keeps its lexical scale ("1.50" has scale 2), which the fractionDigits check
     * relies on. The argument must not be null.
     */
    protected BigDecimal toDecimalNoValid(String str) throws XMLSchemaException {
        try{
            // The empty string and exponent forms such as "1E3" get the same error as unparsable
            // text.
            if(str.length()==0){
                String [] msgArgs={getName()};
                if(msgArgs[0]==null)msgArgs[0]="anonymous";
                throw new XMLSchemaException((short) 6174, msgArgs);
            }
            if(str.indexOf('e')!=-1 || str.indexOf('E')!=-1){
                throw new NumberFormatException();
            }

            return new BigDecimal(str);
        }catch(NumberFormatException ex){
            String [] msgArgs={getName()};
            if(msgArgs[0]==null)msgArgs[0]="anonymous";
            throw new XMLSchemaException((short) 6174, msgArgs);
        }
    }

    /**
     * Values outside the long range fail with 6174; inside it, longValue drops the fraction, so
     * "12.9" returns 12.
     */
    public long toLong(String str) throws XMLSchemaException {

        BigDecimal b = toDecimal(str);
        if ( b.compareTo(new BigDecimal(Long.MAX_VALUE)) == 1 ||
             b.compareTo(new BigDecimal(Long.MIN_VALUE)) == -1 ) {
            String [] msgArgs={getName()};
            if(msgArgs[0]==null)msgArgs[0]="anonymous";
            throw new XMLSchemaException((short) 6174, msgArgs);
        }

        return b.longValue();
    }

    /**
     * Same range handling for int: "2147483648" fails with 6174, and "-3.7" returns -3.
     */
    public int toInt(String str) throws XMLSchemaException {
        BigDecimal b = toDecimal(str);
        if ( b.compareTo(new BigDecimal(Integer.MAX_VALUE)) == 1 ||
             b.compareTo(new BigDecimal(Integer.MIN_VALUE)) == -1 ) {
            String [] msgArgs={getName()};
            if(msgArgs[0]==null)msgArgs[0]="anonymous";
            throw new XMLSchemaException((short) 6174, msgArgs);
        }

        return b.intValue();
    }
    int getOrdered() {
        return 1;
    }
    /**
     * True only when both a lower bound and an upper bound, of either kind, are present.
     */
    boolean isBounded() {
        if((m_minInclusive != null || m_minExclusive != null) && (m_maxInclusive != null || m_maxExclusive != null)){
            return true;
        }
        return false;
    }
    /**
     * Returns 2 when totalDigits is set, or when both bounds and fractionDigits are set, and 1 in
     * every other case.
     */
    int getCardinality() {
        if(m_totalDigits==-1){
            if(((m_minInclusive != null || m_minExclusive != null) && (m_maxInclusive != null || m_maxExclusive != null)) && m_fractionDigits!=-1){
                return 2;
            }else{
                return 1;
            }
        }else{
            return 2;
        }
    }
    boolean isNumeric() {
        return true;
    }
    /**
     * Without pattern facets (m_pattern still null), it returns the canonical form, so "1" comes
     * back as "1.0". With patterns, the full toDecimal validation runs and the
     * whitespace-processed original text is returned, not the canonical form.
     */
    public XSQName validateSimpleTypeXMLRepresentation(String xml_rep, com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap map)
                throws XMLSchemaException {


		if ( m_pattern == null ) {
			BigDecimal b = toDecimalNoValid(applyWhiteSpaceFacet(xml_rep, m_whiteSpace));
			String canon_rep = toCanonicalRepresentation(b);
			return XSQName.valueOf(canon_rep,map);
		}
		else {
			toDecimal(xml_rep);
			return XSQName.valueOf(applyWhiteSpaceFacet(xml_rep,m_whiteSpace),map);
		}
    }
    void checkFacets(BigDecimal value) throws XMLSchemaException {

        // The digits counted are those of the unscaled value, so trailing fraction zeros count:
        // with totalDigits 4, "123.40" (unscaled 12340) fails and "123.4" passes.
        if(m_totalDigits!=-1){
            String s=value.abs().unscaledValue().toString();
            if(s.length()>m_totalDigits){
                String [] msgArgs={getName(),"totalDigits"};
                if(msgArgs[0]==null)msgArgs[0]="anonymous";
                throw new XMLSchemaException((short) 6187, msgArgs);
            }
        }
        if(m_fractionDigits!=-1){
            // Scale is taken from the lexical form, so "1.50" counts as two fraction digits even
            // though it equals 1.5.
            int i=value.scale();
            if(i>m_fractionDigits){
                String [] msgArgs={getName(),"fractionDigits"};
                if(msgArgs[0]==null)msgArgs[0]="anonymous";
                throw new XMLSchemaException((short) 6187, msgArgs);
            }
        }
        if(m_maxInclusive!=null){
            if(value.compareTo(m_maxInclusive)>0){
                // An inherited bound walks up the base chain to the first built-in type and
                // reports its name, the bound and the value. Every type on that chain must be a
                // BaseSimpleTypeDefinition, or the cast throws.
                if(maxInclusiveInherited){
                    XSCSimpleTypeDefinition tobj = this;
                    while (!((BaseSimpleTypeDefinition)tobj).isBuiltIn()) {
                        tobj = tobj.getBaseTypeDefinition();
                    }
                    String [] msgArgs={tobj.getName(),m_maxInclusive.toString(),value.toString()};
                    if(msgArgs[0]==null)msgArgs[0]="anonymous";
                    throw new XMLSchemaException((short) 6064, msgArgs);
                }else{
                    String [] msgArgs={getName(),"maxInclusive"};
                    if(msgArgs[0]==null)msgArgs[0]="anonymous";
                    throw new XMLSchemaException((short) 6187, msgArgs);
                }
            }
        }
        if(m_minInclusive!=null){
            if(value.compareTo(m_minInclusive)<0){
                if(minInclusiveInherited){
                    XSCSimpleTypeDefinition tobj = this;
                    while (!((BaseSimpleTypeDefinition)tobj).isBuiltIn()) {
                        tobj = tobj.getBaseTypeDefinition();
                    }
                    String [] msgArgs={tobj.getName(),m_minInclusive.toString(),value.toString()};
                    if(msgArgs[0]==null)msgArgs[0]="anonymous";
                    throw new XMLSchemaException((short) 6085, msgArgs);
                }else{
                    String [] msgArgs={getName(),"minInclusive"};
                    if(msgArgs[0]==null)msgArgs[0]="anonymous";
                    throw new XMLSchemaException((short) 6187, msgArgs);
                }
            }
        }
        // Exclusive bounds reject equality, so with maxExclusive 10, the value 10 fails.
        if(m_maxExclusive!=null){
            if(value.compareTo(m_maxExclusive)>=0){
                String [] msgArgs={getName(),"maxExclusive"};
                if(msgArgs[0]==null)msgArgs[0]="anonymous";
                throw new XMLSchemaException((short) 6187, msgArgs);
            }
        }
        if(m_minExclusive!=null){
            if(value.compareTo(m_minExclusive)<=0){
                String [] msgArgs={getName(),"minExclusive"};
                if(msgArgs[0]==null)msgArgs[0]="anonymous";
                throw new XMLSchemaException((short) 6187, msgArgs);
            }
        }
    }
    /**
     * Base patterns are checked first by recursion, so the value must satisfy each level. Within
     * one level a match on any single pattern is enough. String.matches must match the whole
     * string. A non-null but empty list rejects every value with 6187.
     */
    void checkPattern(String value) throws XMLSchemaException {

		if ( !m_regexSupport ) {
			return;
    		}

        XSCSimpleTypeDefinition tobj = getBaseTypeDefinition();
        if(tobj instanceof DecimalTypeDefinition){
            ((DecimalTypeDefinition)tobj).checkPattern(value);
        }
        if(m_repPattern!=null){
            int size=m_repPattern.size();
            for(int i=0;i<size;i++){
                try{
                    if(value.matches((String)m_repPattern.get(i))){
                        return ;
                    }
                }catch(IllegalArgumentException ex){
                    String [] msgArgs={(String)m_repPattern.get(i)};
                    throw new XMLSchemaException((short) 6108, msgArgs);
                }
            }
            String [] msgArgs={getName(),"pattern"};
            if(msgArgs[0]==null)msgArgs[0]="anonymous";
            throw new XMLSchemaException((short) 6187, msgArgs);
        }
    }
    /**
     * compareTo ignores scale, so 1.0 and 1.00 both match an enumeration entry of 1.
     */
    boolean isInEnumeration(BigDecimal value) throws XMLSchemaException {

        if(m_enumeration==null){
            return true;
        }
        int size=m_enumeration.length;
        for(int i=0;i<size;i++){
            if(value.compareTo(m_enumeration[i])==0){
                return true;
            }
        }
        return false;
    }

    /**
     * Vectors and arrays are shared by reference and not copied; the apply/check methods assign
     * new objects instead of editing them in place. m_facetlist and the two facetInfo flags are
     * not copied, so the copy starts with no cached list.
     */
    void copyFrom(DecimalTypeDefinition tobj){

        m_totalDigits = tobj.m_totalDigits;
        m_fractionDigits = tobj.m_fractionDigits;
        m_maxInclusive = tobj.m_maxInclusive;
        m_maxExclusive = tobj.m_maxExclusive;
        m_minInclusive = tobj.m_minInclusive;
        m_minExclusive = tobj.m_minExclusive;

        m_pattern = tobj.m_pattern;
        m_repPattern = tobj.m_repPattern;
        m_enumeration = tobj.m_enumeration;

        m_totalDigitsFixed = tobj.m_totalDigitsFixed;
        m_fractionDigitsFixed = tobj.m_fractionDigitsFixed;
        m_maxInclusiveFixed = tobj.m_maxInclusiveFixed;
        m_maxExclusiveFixed = tobj.m_maxExclusiveFixed;
        m_minInclusiveFixed = tobj.m_minInclusiveFixed;
        m_minExclusiveFixed = tobj.m_minExclusiveFixed;
        m_whiteSpaceFixed = tobj.m_whiteSpaceFixed;

        m_totalDigitsAnnotation = tobj.m_totalDigitsAnnotation;
        m_fractionDigitsAnnotation = tobj.m_fractionDigitsAnnotation;
        m_maxInclusiveAnnotation = tobj.m_maxInclusiveAnnotation;
        m_maxExclusiveAnnotation = tobj.m_maxExclusiveAnnotation;
        m_minInclusiveAnnotation = tobj.m_minInclusiveAnnotation;
        m_minExclusiveAnnotation = tobj.m_minExclusiveAnnotation;

        m_patternAnnotation = tobj.m_patternAnnotation;

        m_enumerationAnnotation = tobj.m_enumerationAnnotation;
        m_whiteSpaceAnnotation = tobj.m_whiteSpaceAnnotation;
        maxInclusiveInherited = tobj.maxInclusiveInherited;
        minInclusiveInherited = tobj.minInclusiveInherited;
        super.copyFrom(tobj);
    }

    /**
     * The new type starts with all of this type's facets, this type as its base, and both
     * facetInfo flags true, so its first facets may tighten or replace inherited bounds. This
     * instance's own flags are cleared.
     */
    protected XSCSimpleTypeDefinition deriveByRestriction()
    {
        DecimalTypeDefinition deciType = new DecimalTypeDefinition(namespaceNameList);
        deciType.copyFrom(this);
        deciType.m_basetype =this;
        deciType.m_primitiveTypeDefinition=namespaceNameList.decimalTypeInstance;
        deciType.m_derivedByUser=true;
        deciType.m_maxfacetInfo=true;
        deciType.m_minfacetInfo=true;
        m_maxfacetInfo=false;
        m_minfacetInfo=false;
        return deciType;
    }

    /**
     * A built-in type returns 4; any user-derived type asks its base, so the answer comes from the
     * nearest built-in ancestor.
     */
    public int getBuiltInType()
    {

    	if ( isBuiltIn() ) {
    		return 4;
    	}
    	return getBaseTypeDefinition().getBuiltInType();
    }
}
