/*
 * Models a simple type whose values are Java longs, derived by restriction from the built-in long
 * type, and enforces the XML Schema facets such a restriction may carry. Each apply* method parses
 * a facet string and checks it against the bounds and fixed flags already held, which come from
 * the base type through copyFrom or copyNumericFacetsFrom. It then stores the facet and sets
 * m_facetset, and getFacets rebuilds its cached FacetCollection from these fields.
 * checkFundamentalFacets stores the patterns and their Java regex forms. checkRestrictedFacets
 * turns enumeration names into longs through toLong, so they are checked against whatever facets
 * are in force at that moment. Values are checked by toLong, validateLongValue, validatePattern
 * and isInEnumeration, and toCanonicalRepresentation prints them.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

/**
 * Each bound is held as a value, a fixed flag, an annotation and a Specified flag, and applying
 * one kind of bound on a side clears the Specified flag of the other kind. The flags
 * m_maxfacetInfo and m_minfacetInfo come from the superclass. An apply method reads them to decide
 * whether to narrow an inherited bound, and clears its own side's flag afterwards.
 */
class NumericSimpleType extends LongTypeDefinition {
    //totalDigits
    protected int m_totalDigits = -1;
    /**
     * m_totalDigits above uses -1 for "not set". A fixed flag copied from the base forbids any
     * different value and forbids redeclaring the facet as not fixed.
     */
    protected boolean m_totalDigitsFixed = false;
    protected XSCAnnotation m_totalDigitsAnnotation = null;

    //fractionDigits
    protected static final int m_fractionDigits = 0;
    /**
     * m_fractionDigits is a constant 0 because long values carry no fraction, so only its fixed
     * flag and annotation vary.
     */
    protected boolean m_fractionDigitsFixed = false;
    protected XSCAnnotation m_fractionDigitsAnnotation = null;

    //maxInclusive
    protected long m_maxInclusive = Long.MAX_VALUE;
    /**
     * m_maxInclusive starts at Long.MAX_VALUE and m_minInclusive at Long.MIN_VALUE, the limits of
     * long itself. While the matching Range flag below is true, these act as implicit bounds.
     */
    protected boolean m_maxInclusiveFixed = false;
    protected XSCAnnotation m_maxInclusiveAnnotation = null;

    //maxExclusive
    protected long m_maxExclusive;
    /**
     * m_maxExclusive has no initializer, so it reads 0 until a maxExclusive facet is applied or
     * copied. Before that, only code guarded by its Specified or Fixed flag looks at it.
     */
    protected boolean m_maxExclusiveFixed = false;
    protected XSCAnnotation m_maxExclusiveAnnotation = null;

    //minInclusive
    protected long m_minInclusive = Long.MIN_VALUE;
    protected boolean m_minInclusiveFixed = false;
    protected XSCAnnotation m_minInclusiveAnnotation = null;

    //minExclusive
    protected long m_minExclusive;
    protected boolean m_minExclusiveFixed = false;
    protected XSCAnnotation m_minExclusiveAnnotation = null;

    //maxInclusive exist
    protected boolean m_maxInclusiveSpecified = false;
    //maxExclusive exist
    protected boolean m_maxExclusiveSpecified = false;
    //min Inclusive exist
    protected boolean m_minInclusiveSpecified = false;
    //min Exclusive exist
    protected boolean m_minExclusiveSpecified = false;

    //pattern
    protected Vector m_pattern = null;
    /**
     * Parallel to m_pattern: entry i annotates pattern i, and getFacets reads both at the same
     * index.
     */
    protected Vector m_patternAnnotation = null;
    /**
     * Java regex forms of m_pattern, built by checkFundamentalFacets only when regex support is
     * on. validatePattern matches against these, not against m_pattern.
     */
    protected Vector m_repPattern = null; //for java

    //enumeration
    protected long[] m_enumeration = null;
    /**
     * Parallel to m_enumeration by index; getFacets reads entry i for enumeration value i.
     */
    protected Vector m_enumerationAnnotation = null;

    //facet cache
    protected FacetCollection m_facetlist = null;

    /**
     * True while a side's bound is still the implicit one, and every apply of a facet on that side
     * sets it false. While it is true, getFacets emits the bound as a maxInclusive or minInclusive
     * facet. validateLongValue reports violations of it with separate error codes that name the
     * built-in ancestor.
     */
    protected boolean m_maxInclusiveRange = true;
    protected boolean m_minInclusiveRange = true;

    NumericSimpleType(NamespaceNameList xsd) {
        this(null, xsd);
    }
    public NumericSimpleType(XSCSchema root, NamespaceNameList xsd) {
        super(xsd);

        // Every instance restricts the shared long type instance from the NamespaceNameList,
        // whatever root is given.
        m_basetype = namespaceNameList.longTypeInstance;
        m_root = root;
    }

    /**
     * ファセットを返す
     * @return FacetCollection
     */
    public FacetCollection getFacets(){
        // The list is rebuilt when it was never built or a facet has changed since the last build,
        // because each apply method sets m_facetset. Otherwise the same FacetCollection instance
        // is returned. For a fresh instance with nothing applied, the rebuilt list holds four
        // facets: fractionDigits 0, maxInclusive Long.MAX_VALUE, minInclusive Long.MIN_VALUE and
        // whiteSpace.
        if(m_facetlist == null ||m_facetset == true){
            m_facetlist = new FacetCollection();

            if(m_totalDigits != -1){
                XSCTotalDigits f_20010605 = new XSCTotalDigits();
                f_20010605.setValue(m_totalDigits);
                f_20010605.setFixed(m_totalDigitsFixed);
                f_20010605.setAnnotation(m_totalDigitsAnnotation);
                m_facetlist.addElement(f_20010605);
            }

            // fractionDigits is always listed, with the constant 0 rather than a stored value.
            XSCFractionDigits f_20010606 = new XSCFractionDigits();
            f_20010606.setValue(0);
            f_20010606.setFixed(m_fractionDigitsFixed);
            f_20010606.setAnnotation(m_fractionDigitsAnnotation);
            m_facetlist.addElement(f_20010606);

            //maxInclusive
            if(m_maxInclusiveSpecified == true){
                XSCLongMaxInclusive f_20010607 = new XSCLongMaxInclusive();
                f_20010607.setValue(m_maxInclusive);
                f_20010607.setFixed(m_maxInclusiveFixed);
                f_20010607.setAnnotation(m_maxInclusiveAnnotation);
                m_facetlist.addElement(f_20010607);
            }else if(m_maxInclusiveSpecified == false && m_maxInclusiveRange == true){
                // With no maxInclusive applied, the implicit bound is still published while
                // m_maxInclusiveRange holds. Once a maxExclusive has been applied, both branches
                // are skipped and only the maxExclusive facet appears.
                XSCLongMaxInclusive f_20010607 = new XSCLongMaxInclusive();
                f_20010607.setValue(m_maxInclusive);
                f_20010607.setFixed(m_maxInclusiveFixed);
                f_20010607.setAnnotation(m_maxInclusiveAnnotation);
                m_facetlist.addElement(f_20010607);
            }

            //maxExclusive
            if(m_maxExclusiveSpecified == true){
                XSCLongMaxExclusive f_20010608 = new XSCLongMaxExclusive();
                f_20010608.setValue(m_maxExclusive);
                f_20010608.setFixed(m_maxExclusiveFixed);
                f_20010608.setAnnotation(m_maxExclusiveAnnotation);
                m_facetlist.addElement(f_20010608);
            }

            //minInclusive
            if(m_minInclusiveSpecified == true){
                XSCLongMinInclusive f_20010609 = new XSCLongMinInclusive();
                f_20010609.setValue(m_minInclusive);
                f_20010609.setFixed(m_minInclusiveFixed);
                f_20010609.setAnnotation(m_minInclusiveAnnotation);
                m_facetlist.addElement(f_20010609);
            }else if(m_minInclusiveSpecified == false && m_minInclusiveRange == true){
                // Same rule as for the maximum: applying minExclusive clears both flags tested
                // here.
                XSCLongMinInclusive f_20010609 = new XSCLongMinInclusive();
                f_20010609.setValue(m_minInclusive);
                f_20010609.setFixed(m_minInclusiveFixed);
                f_20010609.setAnnotation(m_minInclusiveAnnotation);
                m_facetlist.addElement(f_20010609);
            }

            //minExclusive
            if(m_minExclusiveSpecified == true){
                XSCLongMinExclusive f_20010610 = new XSCLongMinExclusive();
                f_20010610.setValue(m_minExclusive);
                f_20010610.setFixed(m_minExclusiveFixed);
                f_20010610.setAnnotation(m_minExclusiveAnnotation);
                m_facetlist.addElement(f_20010610);
            }

            //pattern
            //フレキシブルなので１つのノードが複数のパターンファセットを持つことができる。
            if(m_pattern != null){
                XSCPattern f_20010611;
                // m_patternAnnotation must hold an entry at every index of m_pattern, since both
                // are read by the same i.
                int length = m_pattern.size();
                for(int i=0;i<length;i++){
                    f_20010611 = new XSCPattern();
                    f_20010611.setValue((String)m_pattern.get(i));
                    f_20010611.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
                    m_facetlist.addElement(f_20010611);
                }
            }

            //enumeration
            if(m_enumeration!=null){
                // Each stored long is boxed into a Long with value type 6, the same setting
                // resolveDependency uses; its annotation is read at the same index.
                int eS = m_enumeration.length;
                for(int i=0;i<eS;i++){
                    XSCEnumeration f_20010612 = new XSCEnumeration();
                    f_20010612.setValue(new Long(m_enumeration[i]));
                    f_20010612.setValueType(6);
                    f_20010612.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
                    m_facetlist.addElement(f_20010612);
                }
            }

            //whiteSpace
            XSCWhiteSpace f_20010613 = new XSCWhiteSpace();
            // whiteSpace is always listed with value 4, the same value every lexical parse in this
            // class passes to applyWhiteSpaceFacet.
            f_20010613.setValue(4);
            f_20010613.setFixed(m_whiteSpaceFixed);
            f_20010613.setAnnotation(m_whiteSpaceAnnotation);
            m_facetlist.addElement(f_20010613);

            // Cleared only after the list is complete, so any later apply call forces the next
            // getFacets to rebuild.
            m_facetset = false;
        }
        return m_facetlist;
    }


    /**
     * Used when the facet carries an annotation. The annotation is stored only if applyTotalDigits
     * did not throw; the other *Facet wrappers below follow the same order.
     */
    void applyTotalDigitsFacet(String totalDigits,boolean isFixed,XSCAnnotation annotation) throws XMLSchemaException{
        applyTotalDigits(totalDigits,isFixed);
        this.m_totalDigitsAnnotation = annotation;
    }

    /**
     * Parses the facet as positiveInteger, then lets a restriction only keep or lower the digit
     * count. With an inherited totalDigits of 5, a value of 3 is accepted and 7 fails with 6169.
     */
    void applyTotalDigits(String totalDigits,boolean isFixed) throws XMLSchemaException{
        int totalDigits_i;
        try{
            totalDigits_i = namespaceNameList.positiveIntegerTypeInstance.toInt(totalDigits);
        }catch(XMLSchemaException e){
            String[] ss = new String[2];
            ss[0] = "totalDigits";
            ss[1] = "positiveInteger";
            throw new XMLSchemaException((short)6172,ss);
        }
        // A fixed totalDigits inherited from the base admits only the identical value.
        if((m_totalDigitsFixed) && (totalDigits_i != m_totalDigits)){
            String[] ss = new String[1];
            ss[0] = "totalDigits";
            throw new XMLSchemaException((short)6034,ss);
        }
        if(totalDigits_i < 0 ){
            throw new XMLSchemaException((short)6041);
        }
        if(m_totalDigits != -1 && totalDigits_i > m_totalDigits){
            throw new XMLSchemaException((short)6169);
        }
        // Assigning before the un-fix check below cannot alter the stored value on that path. When
        // the old facet is fixed, the check above has already forced the new value to be equal.
        m_totalDigits = totalDigits_i;

        // A facet marked fixed in the base cannot be redeclared without fixed.
        if((!isFixed) && (m_totalDigitsFixed)){
            throw new XMLSchemaException((short)5970);
        }
        m_totalDigitsFixed = isFixed;
        m_facetset = true;
    }

    void applyFractionDigitsFacet(String fractionDigits,boolean isFixed,XSCAnnotation annotation) throws XMLSchemaException{
        applyFractionDigits(fractionDigits,isFixed);
        this.m_fractionDigitsAnnotation = annotation;
    }

    /**
     * Long-derived types can only carry fractionDigits 0. "0" passes, while "2" fails with 6034 if
     * the base fixed fractionDigits, and with 6042 otherwise, naming the type or "anonymous".
     */
    void applyFractionDigits(String fractionDigits,boolean isFixed) throws XMLSchemaException{
        int fractionDigits_i;
        try{
            fractionDigits_i = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(fractionDigits);
        }catch(XMLSchemaException e){
            String[] ss = new String[2];
            ss[0] = "fractionDigits";
            ss[1] = "nonNegativeInteger";
            throw new XMLSchemaException((short)6172,ss);
        }
        if((m_fractionDigitsFixed) && (m_fractionDigits != fractionDigits_i)){
            String[] ss = new String[1];
            ss[0] = "fractionDigits";
            throw new XMLSchemaException((short)6034,ss);
        }
        //long系列の場合は0
        if(fractionDigits_i != m_fractionDigits){
            String[] ss = new String[1];

            ss[0] = getName();

            if(ss[0]==null)ss[0]="anonymous";
            throw new XMLSchemaException((short)6042,ss);
        }
        if((!isFixed) && (m_fractionDigitsFixed)){
            throw new XMLSchemaException((short)5970);
        }
        m_fractionDigitsFixed = isFixed;
        m_facetset = true;
    }

    void applyMaxInclusiveFacet(String maxInclusive,boolean isFixed,XSCAnnotation annotation) throws XMLSchemaException{
        applyMaxInclusive(maxInclusive,isFixed);
        this.m_maxInclusiveAnnotation = annotation;
    }

    /**
     * Normalizes whitespace the same way values are normalized and parses without facet
     * validation. It then checks the new bound against the existing ones before storing it.
     */
    void applyMaxInclusive(String maxInclusive,boolean isFixed) throws XMLSchemaException{
        //whiteSpaceの比較は行わないといけない
        String maxInclusive_trimmed = applyWhiteSpaceFacet(maxInclusive,4);
        long maxInclusive_i = toLongNoValid(maxInclusive_trimmed);
        // A fixed maxInclusive from the base admits only the same value.
        if((m_maxInclusiveFixed) && (maxInclusive_i != m_maxInclusive)){
            String[] ss = new String[1];
            ss[0] = "maxInclusive";
            throw new XMLSchemaException((short)6034,ss);
        }
        // Each max apply clears m_maxfacetInfo. While it is false, an existing maxExclusive is
        // rejected outright instead of being compared.
        if(m_maxfacetInfo == false){
            if(m_maxExclusiveSpecified == true){
                //収縮時は自身がもつべき情報が存在しないので許可しない
                throw new XMLSchemaException((short)6060);
            }
        }
        // Even with the min flag cleared, the new maximum is checked against the minimum so the
        // range stays non-empty. minInclusive 10 rejects maxInclusive 9, and minExclusive 10
        // rejects maxInclusive 10.
        if(m_minfacetInfo == false){
            if(m_minInclusiveSpecified == true && maxInclusive_i < m_minInclusive){
                throw new XMLSchemaException((short)6079);
            }else if(m_minExclusiveSpecified == true && maxInclusive_i <= m_minExclusive){
                throw new XMLSchemaException((short)6076);
            }
        }
        // Against inherited max bounds the new value may only narrow them. Base maxExclusive 100
        // accepts 99 and rejects 100; base maxInclusive 100 accepts 100 and rejects 101.
        if(m_maxfacetInfo == true){
            if(m_maxExclusiveSpecified == true && maxInclusive_i >= m_maxExclusive){
                String[] ss = new String[2];
                ss[0] = "maxInclusive";
                ss[1] = "maxExclusive";
                throw new XMLSchemaException((short)6036,ss);
            }else if(m_maxInclusiveSpecified == true && maxInclusive_i > m_maxInclusive){
                String[] ss = new String[2];
                ss[0] = "maxInclusive";
                ss[1] = "maxInclusive";
                throw new XMLSchemaException((short)6037,ss);
            }
        }
        // Against inherited min bounds at least one integer must stay in range. Base minExclusive
        // 10 needs a maxInclusive of at least 11, and base minInclusive 10 needs at least 10.
        if(m_minfacetInfo == true){
            if(m_minExclusiveSpecified == true && maxInclusive_i <= m_minExclusive){
                String[] ss = new String[2];
                ss[0] = "maxInclusive";
                ss[1] = "minExclusive";
                throw new XMLSchemaException((short)6039,ss);
            }else if(m_minInclusiveSpecified == true && maxInclusive_i < m_minInclusive){
                String[] ss = new String[2];
                ss[0] = "maxInclusive";
                ss[1] = "minInclusive";
                throw new XMLSchemaException((short)6040,ss);
            }
        }

        // Storing maxInclusive drops the maxExclusive flag and the implicit-bound flag. From here,
        // validateLongValue and getFacets treat this value as the only upper bound.
        m_maxInclusiveRange = false;
        m_maxInclusive = maxInclusive_i;
        m_maxInclusiveSpecified = true;
        m_maxExclusiveSpecified = false;

        if((!isFixed) && (m_maxInclusiveFixed)){throw new XMLSchemaException((short)5970);}
        m_maxInclusiveFixed = isFixed;
        m_facetset = true;
        m_maxfacetInfo = false;//この判定は収縮(apply)時のみに行うため
    }

    void applyMaxExclusiveFacet(String maxExclusive,boolean isFixed,XSCAnnotation annotation) throws XMLSchemaException {
        applyMaxExclusive(maxExclusive,isFixed);
        this.m_maxExclusiveAnnotation = annotation;
    }

    /**
     * Mirror of applyMaxInclusive for an exclusive upper bound; only the comparisons differ.
     */
    void applyMaxExclusive(String maxExclusive,boolean isFixed) throws XMLSchemaException {
        //whiteSpaceの比較は行わないといけない
        String maxExclusive_trimmed = applyWhiteSpaceFacet(maxExclusive,4);
        long maxExclusive_i = toLongNoValid(maxExclusive_trimmed);
        if((m_maxExclusiveFixed) && (maxExclusive_i != m_maxExclusive)){
            String[] ss = new String[1];
            ss[0] = "maxExclusive";
            throw new XMLSchemaException((short)6034,ss);
        }
        if(m_maxfacetInfo == false){
            if(m_maxInclusiveSpecified == true){
                //収縮時は自身がもつべき情報が存在しないので許可しない
                throw new XMLSchemaException((short)6060);
            }
        }
        if(m_minfacetInfo == false){
            // Equality with a minInclusive is rejected, because maxExclusive 10 with minInclusive
            // 10 leaves no value. Equality with a minExclusive passes this branch.
            if(m_minInclusiveSpecified == true && maxExclusive_i <= m_minInclusive){
                throw new XMLSchemaException((short)6078);
            }else if(m_minExclusiveSpecified == true && maxExclusive_i < m_minExclusive){
                throw new XMLSchemaException((short)6077);
            }
        }
        // The new value may equal but not exceed an inherited bound of either kind. Base
        // maxInclusive 50 accepts maxExclusive 50 and rejects 51, and both kinds of failure use
        // 6037.
        if(m_maxfacetInfo == true){
            if(m_maxExclusiveSpecified == true && maxExclusive_i > m_maxExclusive){
                String[] ss = new String[2];
                ss[0] = "maxExclusive";
                ss[1] = "maxExclusive";
                throw new XMLSchemaException((short)6037,ss);
            }else if(m_maxInclusiveSpecified == true && maxExclusive_i > m_maxInclusive){
                String[] ss = new String[2];
                ss[0] = "maxExclusive";
                ss[1] = "maxInclusive";
                throw new XMLSchemaException((short)6037,ss);
            }
        }
        // A base minExclusive 10 or minInclusive 10 each reject a maxExclusive of 10 or lower with
        // 6039.
        if(m_minfacetInfo == true){
            if(m_minExclusiveSpecified == true && maxExclusive_i <= m_minExclusive){
                String[] ss = new String[2];
                ss[0] = "maxExclusive";
                ss[1] = "minExclusive";
                throw new XMLSchemaException((short)6039,ss);
            }else if(m_minInclusiveSpecified == true && maxExclusive_i <= m_minInclusive){
                String[] ss = new String[2];
                ss[0] = "maxExclusive";
                ss[1] = "minInclusive";
                throw new XMLSchemaException((short)6039,ss);
            }
        }

        // Setting maxExclusive clears maxInclusive and the implicit-bound flag, which also stops
        // getFacets from emitting the Long.MAX_VALUE maxInclusive.
        m_maxInclusiveRange = false;
        m_maxExclusive = maxExclusive_i;
        m_maxExclusiveSpecified = true;
        m_maxInclusiveSpecified = false;

        if((!isFixed) && (m_maxExclusiveFixed)){throw new XMLSchemaException((short)5970);}
        m_maxExclusiveFixed = isFixed;
        m_facetset = true;
        m_maxfacetInfo = false;//この判定は収縮(apply)時のみに行うため
    }

    void applyMinInclusiveFacet(String minInclusive,boolean isFixed,XSCAnnotation annotation) throws XMLSchemaException {
        applyMinInclusive(minInclusive,isFixed);
        this.m_minInclusiveAnnotation = annotation;
    }

    /**
     * Lower-side mirror of applyMaxInclusive. It checks the fixed value, then the upper side, then
     * that an inherited minimum is only raised.
     */
    void applyMinInclusive(String minInclusive,boolean isFixed) throws XMLSchemaException {
        //whiteSpaceの比較は行わないといけない
        String minInclusive_trimmed = applyWhiteSpaceFacet(minInclusive,4);
        long minInclusive_i = toLongNoValid(minInclusive_trimmed);
        if((m_minInclusiveFixed) && (minInclusive_i != m_minInclusive)){
            String[] ss = new String[1];
            ss[0] = "minInclusive";
            throw new XMLSchemaException((short)6034,ss);
        }
        // Each min apply clears m_minfacetInfo. While it is false, an existing minExclusive is
        // rejected with 6080 rather than compared.
        if(m_minfacetInfo == false){
            if(m_minExclusiveSpecified == true){
                //収縮時は自身がもつべき情報が存在しないので許可しない
                throw new XMLSchemaException((short)6080);
            }
        }
        if(m_maxfacetInfo == false){
            // Keeps the range non-empty: maxInclusive 10 rejects minInclusive 11, and maxExclusive
            // 10 rejects minInclusive 10.
            if(m_maxInclusiveSpecified == true && minInclusive_i > m_maxInclusive){
                throw new XMLSchemaException((short)6079);
            }else if(m_maxExclusiveSpecified == true && minInclusive_i >= m_maxExclusive){
                throw new XMLSchemaException((short)6078);
            }
        }
        if(m_maxfacetInfo == true){
            if(m_maxExclusiveSpecified == true && minInclusive_i >= m_maxExclusive){
                String[] ss = new String[2];
                ss[0] = "minInclusive";
                ss[1] = "maxExclusive";
                throw new XMLSchemaException((short)6036,ss);
            }else if(m_maxInclusiveSpecified == true && minInclusive_i > m_maxInclusive){
                String[] ss = new String[2];
                ss[0] = "minInclusive";
                ss[1] = "maxInclusive";
                throw new XMLSchemaException((short)6037,ss);
            }
        }
        if(m_minfacetInfo == true){
            // An inherited lower bound may only be raised. Base minInclusive 0 accepts 0 and
            // rejects -1; base minExclusive 0 needs at least 1.
            if(m_minExclusiveSpecified == true && minInclusive_i <= m_minExclusive){
                String[] ss = new String[2];
                ss[0] = "minInclusive";
                ss[1] = "minExclusive";
                throw new XMLSchemaException((short)6039,ss);
            }else if(m_minInclusiveSpecified == true && minInclusive_i < m_minInclusive){
                String[] ss = new String[2];
                ss[0] = "minInclusive";
                ss[1] = "minInclusive";
                throw new XMLSchemaException((short)6040,ss);
            }
        }
        // Clears the lower-side counterparts as in applyMaxInclusive, so from here minInclusive is
        // the only lower bound checked.
        m_minInclusiveRange = false;
        m_minInclusive = minInclusive_i;
        m_minInclusiveSpecified = true;
        m_minExclusiveSpecified = false;

        if((!isFixed) && (m_minInclusiveFixed)){throw new XMLSchemaException((short)5970);}
        m_minInclusiveFixed = isFixed;
        m_facetset = true;
        m_minfacetInfo = false;//この判定は収縮(apply)時のみに行うため
    }

    void applyMinExclusiveFacet(String minExclusive,boolean isFixed,XSCAnnotation annotation) throws XMLSchemaException {
        applyMinExclusive(minExclusive,isFixed);
        this.m_minExclusiveAnnotation = annotation;
    }

    /**
     * Exclusive lower-bound counterpart; comparisons against an inherited minimum below allow
     * equality.
     */
    void applyMinExclusive(String minExclusive,boolean isFixed) throws XMLSchemaException {
        //whiteSpaceの比較は行わないといけない
        String minExclusive_trimmed = applyWhiteSpaceFacet(minExclusive,4);
        long minExclusive_i = toLongNoValid(minExclusive_trimmed);
        if((m_minExclusiveFixed) && (minExclusive_i != m_minExclusive)){
            String[] ss = new String[1];
            ss[0] = "minExclusive";
            throw new XMLSchemaException((short)6034,ss);
        }

        if(m_minfacetInfo == false){
            if(m_minInclusiveSpecified == true){
                //収縮時は自身がもつべき情報が存在しないので許可しない
                throw new XMLSchemaException((short)6080);
            }
        }

        if(m_maxfacetInfo == false){
            //収縮時チェックは行わないので、情報がない時はそれを認める
            if(m_maxInclusiveSpecified == true && minExclusive_i >= m_maxInclusive){
                throw new XMLSchemaException((short)6076);
            }else if(m_maxExclusiveSpecified == true && minExclusive_i > m_maxExclusive){
                throw new XMLSchemaException((short)6077);
            }
        }
        if(m_maxfacetInfo == true){
            if(m_maxExclusiveSpecified == true && minExclusive_i >= m_maxExclusive){
                String[] ss = new String[2];
                ss[0] = "minExclusive";
                ss[1] = "maxExclusive";
                throw new XMLSchemaException((short)6036,ss);
            }else if(m_maxInclusiveSpecified == true && minExclusive_i > m_maxInclusive){
                String[] ss = new String[2];
                ss[0] = "minExclusive";
                ss[1] = "maxInclusive";
                throw new XMLSchemaException((short)6037,ss);
            }
        }
        if(m_minfacetInfo == true){
            // Base minExclusive 0 accepts minExclusive 0 and rejects -1. Base minInclusive 0 also
            // accepts 0, which tightens the range to values above 0.
            if(m_minExclusiveSpecified == true && minExclusive_i < m_minExclusive){
                String[] ss = new String[2];
                ss[0] = "minExclusive";
                ss[1] = "minExclusive";
                throw new XMLSchemaException((short)6040,ss);
            }else if(m_minInclusiveSpecified == true && minExclusive_i < m_minInclusive){
                String[] ss = new String[2];
                ss[0] = "minExclusive";
                ss[1] = "minInclusive";
                throw new XMLSchemaException((short)6040,ss);
            }
        }
        // The implicit-bound flag cleared here is the minInclusive one, so the Long.MIN_VALUE
        // minInclusive is no longer emitted or checked.
        m_minInclusiveRange = false;
        m_minExclusive = minExclusive_i;
        m_minExclusiveSpecified = true;
        m_minInclusiveSpecified = false;

        if((!isFixed) && (m_minExclusiveFixed)){throw new XMLSchemaException((short)5970);}
        m_minExclusiveFixed = isFixed;
        m_facetset = true;
        m_minfacetInfo = false;//この判定は収縮(apply)時のみに行うため
    }

    /**
     * With regex support, each pattern is also translated to a Java regex. A pattern whose
     * translation throws is left out of both m_pattern and m_repPattern, and the rest are kept.
     * Only the first such exception is rethrown, after storing, so one bad pattern out of three
     * still leaves two working ones.
     */
    void checkFundamentalFacets(Vector patterns,Vector patterns_annotation) throws XMLSchemaException {
        XMLSchemaException e = null;
        if(!m_regexSupport){
            m_pattern = patterns;
            m_patternAnnotation = patterns_annotation;
        }else{
            int length = patterns.size();
            if(length != 0){
                // Created only for a non-empty list. With no patterns, m_repPattern keeps its
                // previous value, such as one copied from the base, while m_pattern still becomes
                // an empty vector.
                m_repPattern = new Vector();
            }
            Vector validPatterns = new Vector();
            Vector validAnnotations = new Vector();
            for(int i=0;i<length;i++){
                try{
                    String pattern = (String)patterns.elementAt(i);
                    // Translation comes first, so a failure skips the pattern and its annotation
                    // together and keeps the three vectors aligned by index.
                    m_repPattern.addElement(XSRegex.toJavaRegex(pattern));
                    validPatterns.addElement(pattern);
                    validAnnotations.addElement(patterns_annotation.elementAt(i));
                }catch(XMLSchemaException ex){
                    if(e == null){
                        e = ex;
                    }
                }
            }

            m_pattern = validPatterns;
            m_patternAnnotation = validAnnotations;
        }
        m_facetset = true;
        if(e != null){
            throw e;
        }
    }

    /**
     * If any value fails in applyEnumeration, the exception skips this assignment and the previous
     * annotation vector stays.
     */
    void checkRestrictedFacets(Vector enumerations,Vector annotation) throws XMLSchemaException {
        applyEnumeration(enumerations);
        m_enumerationAnnotation = annotation;
    }

    /**
     * Null or empty input leaves any inherited m_enumeration untouched. Each value goes through
     * toLong, so it must pass whitespace, pattern (with regex support), digit, range and current
     * enumeration checks. Enumerations outside a range applied earlier are therefore rejected. The
     * array is replaced only after every value has converted.
     */
    void applyEnumeration(Vector enumerations) throws XMLSchemaException {
        if(enumerations == null){return;}
        //実装的にですが最低でも１つは必要です。
        int length = enumerations.size();
        if(length == 0){return;}

        long[] enlong = new long[length];
        for(int i=0;i<length;i++){
            enlong[i] = enumerationValue((XSQName)enumerations.elementAt(i));
        }
        m_enumeration = enlong;
        m_facetset = true;
    }

    /**
     * The qualified-name text of the XSQName serves as the lexical value.
     */
    private long enumerationValue(XSQName value) throws XMLSchemaException {
        String enumeration = value.getQualifiedName();
        return toLong(enumeration);
    }

    /**
     * Wraps a resolved value in the same XSCEnumeration form getFacets builds, without storing it
     * in this type.
     */
    BaseTypeDependValue resolveDependency(XSQName value) throws XMLSchemaException {
        XSCEnumeration enu = new XSCEnumeration();
        enu.setValue(new Long(enumerationValue(value)));
        enu.setValueType(6);
        return enu;
    }

    /**
     * Digits, range and enumeration are checked first, so a value failing any of them throws
     * instead of being printed.
     */
    public String toCanonicalRepresentation(long value) throws XMLSchemaException {
        validateLongValue(value);
        if(isInEnumeration(value) == false){
            String[] ss = new String[2];
            ss[0] = this.getName();
            ss[1] = "enumeration";

            if(ss[0]==null)ss[0]="anonymous";

            throw new XMLSchemaException((short)6187,ss);
        }
        // US symbols keep the digits and minus sign independent of the default locale. The pattern
        // has no grouping, so 1234567 prints as "1234567" and -42 as "-42".
        DecimalFormatSymbols td = new DecimalFormatSymbols(Locale.US); //for mostLocal
        DecimalFormat df = new DecimalFormat("#0;-#0",td);

        df.setDecimalSeparatorAlwaysShown(false);
        df.setMinimumIntegerDigits(1);
        // Capping integer digits at totalDigits never truncates here, because validateLongValue
        // above already rejected longer values.
        if(m_totalDigits != -1){
            df.setMaximumIntegerDigits(m_totalDigits);
        }
        df.setMaximumFractionDigits(m_fractionDigits);
        df.setParseIntegerOnly(true);

        return df.format(value);
    }

    /**
     * Full conversion path: whitespace normalization, a pattern check on the normalized text
     * covering own and base patterns, parsing, digit and range checks, then enumeration
     * membership.
     */
    public long toLong(String s) throws XMLSchemaException {
        String lexical = applyWhiteSpaceFacet(s,4);
        if(m_regexSupport){
            validatePattern(lexical);
        }
        final long ret = toLongNoValid(lexical);
        validateLongValue(ret);
        if(isInEnumeration(ret) == false){
            String[] ss = new String[2];
            ss[0] = this.getName();
            ss[1] = "enumeration";

            if(ss[0]==null)ss[0]="anonymous";

            throw new XMLSchemaException((short)6187,ss);
        }
        return ret;
    }

    /**
     * With no pattern vector, the parsed value is re-rendered canonically and runs no pattern
     * check of its own. With one, even an empty vector left by checkFundamentalFacets, toLong does
     * the checks. The whitespace-normalized text is then returned as written, keeping its lexical
     * form.
     */
    public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap ns_prefixcontext) throws XMLSchemaException {
        if(m_pattern == null){
            final String ret = toCanonicalRepresentation(toLongNoValid(applyWhiteSpaceFacet(value,4)));
            return XSQName.valueOf(ret,ns_prefixcontext);
        }else{
            toLong(value);
            return XSQName.valueOf(applyWhiteSpaceFacet(value,4),ns_prefixcontext);
        }
    }

    //値をtotalDigits・fractionDigits・範囲ファセットで検査する
    void validateLongValue(long longValue) throws XMLSchemaException {
        // Digits are counted in the decimal string minus a leading sign: -12345 has 5 digits, so
        // it fails with totalDigits 4.
        if(m_totalDigits != -1){
            String test = Long.toString(longValue);
            int count = test.length();
            if(test.charAt(0) == '-'){
                count = count - 1;
            }

            if(test.indexOf(".") != -1){
                count = count - 1;
            }

            if(count > m_totalDigits){
                String[] ss = new String[2];
                ss[0] = this.getName();
                ss[1] = "totalDigits";

                if(ss[0]==null)ss[0]="anonymous";

                throw new XMLSchemaException((short)6187,ss);
            }
        }
        if(Long.toString(longValue).indexOf(".") != -1){
            String[] ss = new String[2];
            ss[0] = this.getName();
            ss[1] = "fractionDigits";

            if(ss[0]==null)ss[0]="anonymous";

            throw new XMLSchemaException((short)6187,ss);
        }
        // Explicit bounds are checked only when their Specified flag is set.
        if(m_maxInclusiveSpecified && longValue > m_maxInclusive){
            String[] ss = new String[2];
            ss[0] = this.getName();
            ss[1] = "maxInclusive";

            if(ss[0]==null)ss[0]="anonymous";
            throw new XMLSchemaException((short)6187,ss);
        }
        if(m_maxExclusiveSpecified && longValue >= m_maxExclusive){
            String[] ss = new String[2];
            ss[0] = this.getName();
            ss[1] = "maxExclusive";

            if(ss[0]==null)ss[0]="anonymous";
            throw new XMLSchemaException((short)6187,ss);
        }
        if(m_minInclusiveSpecified && longValue < m_minInclusive){
            String[] ss = new String[2];
            ss[0] = this.getName();
            ss[1] = "minInclusive";
            if(ss[0]==null)ss[0]="anonymous";
           throw new XMLSchemaException((short)6187,ss);
        }
        if(m_minExclusiveSpecified && longValue <= m_minExclusive){
            String[] ss = new String[2];
            ss[0] = this.getName();
            ss[1] = "minExclusive";
            if(ss[0]==null)ss[0]="anonymous";
           throw new XMLSchemaException((short)6187,ss);
        }

        // Implicit bounds apply only while no explicit bound replaced them. No long exceeds the
        // starting Long.MAX_VALUE, so this fires only when a narrower m_maxInclusive came in with
        // the flag still true, e.g. through copyFrom. The error gives the nearest built-in
        // ancestor's name, the bound and the value.
        if(m_maxInclusiveSpecified == false && m_maxInclusiveRange == true){
            if(longValue > m_maxInclusive){
                XSCSimpleTypeDefinition t = this;
                // The walk needs some ancestor whose isBuiltIn is true, and every type on the way
                // must be a BaseSimpleTypeDefinition for the cast.
                while(((BaseSimpleTypeDefinition)t).isBuiltIn() == false){
                    t =  t.getBaseTypeDefinition();
                }   
                String[] ss = new String[3];
                ss[0] = t.getName();
                ss[1] = Long.toString(m_maxInclusive);
                ss[2] = Long.toString(longValue);
                if(ss[0]==null)ss[0]="anonymous";
                throw new XMLSchemaException((short)6064,ss);
            }
        }

        // Lower-side counterpart, reported under its own code.
        if(m_minInclusiveSpecified == false && m_minInclusiveRange == true){
            if(longValue < m_minInclusive){
                XSCSimpleTypeDefinition t = this;
                while(((BaseSimpleTypeDefinition)t).isBuiltIn() == false){
                    t =  t.getBaseTypeDefinition();
                }    
                String[] ss = new String[3];
                ss[0] = t.getName();
                ss[1] = Long.toString(m_minInclusive);
                ss[2] = Long.toString(longValue);

                if(ss[0]==null)ss[0]="anonymous";
                throw new XMLSchemaException((short)6085,ss);
            }
        }

    }


    /**
     * A null array means no enumeration facet, so every value is accepted; otherwise a linear scan
     * looks for an exact match.
     */
    boolean isInEnumeration(long longValue) throws XMLSchemaException {
        if(m_enumeration == null){
            return true;
        }
        final int enumlength = m_enumeration.length;
        for(int i=0;i<enumlength;i++){
            if(m_enumeration[i] == longValue){
                return true;
            }
        }
        return false;
    }


    /**
     * Base patterns are checked first and recursively, so a value must satisfy every derivation
     * step, while within one type any single matching pattern is enough. String.matches requires
     * the whole text to match. A null m_repPattern adds no constraint at this step.
     */
    void validatePattern(String lexical) throws XMLSchemaException  {
        if(!m_regexSupport){
            return;
        }
        XSCSimpleTypeDefinition base = getBaseTypeDefinition();
        if(base instanceof NumericSimpleType){
            ((NumericSimpleType)base).validatePattern(lexical);
        }
        if(m_repPattern != null){
            int length = m_repPattern.size();
            for(int i=0;i<length;i++){
                try{
                    if(lexical.matches((String)m_repPattern.get(i))){
                        return;
                    }
                }catch(IllegalArgumentException e){
                    String[] ss = new String[1];
                    ss[0] = (String)m_repPattern.get(i);
                    throw new XMLSchemaException((short)6108,ss);
                }
            }
            // Reached when no pattern matched, including when the vector is empty.
            String[] ss = new String[2];
            ss[0] = this.getName();
            ss[1] = "pattern";

            if(ss[0]==null)ss[0]="anonymous";
            throw new XMLSchemaException((short)6187,ss);
        }
    } //validatePattern

    /**
     * Copies every facet field, then the superclass fields. Vectors and the enumeration array are
     * shared by reference, not cloned, so both types see the same objects. m_facetlist is not
     * copied, so this type builds its own cache.
     */
    void copyNumericFacetsFrom(NumericSimpleType type){
        this.m_totalDigits = type.m_totalDigits;
        this.m_maxInclusive = type.m_maxInclusive;
        this.m_maxExclusive = type.m_maxExclusive;
        this.m_minInclusive = type.m_minInclusive;
        this.m_minExclusive = type.m_minExclusive;
        this.m_pattern = type.m_pattern;
        this.m_repPattern = type.m_repPattern;
        this.m_enumeration = type.m_enumeration;

        this.m_totalDigitsFixed = type.m_totalDigitsFixed;
        this.m_fractionDigitsFixed = type.m_fractionDigitsFixed;
        this.m_maxInclusiveFixed = type.m_maxInclusiveFixed;
        this.m_maxExclusiveFixed = type.m_maxExclusiveFixed;
        this.m_minInclusiveFixed = type.m_minInclusiveFixed;
        this.m_minExclusiveFixed = type.m_minExclusiveFixed;

        this.m_totalDigitsAnnotation = type.m_totalDigitsAnnotation;
        this.m_fractionDigitsAnnotation = type.m_fractionDigitsAnnotation;
        this.m_maxInclusiveAnnotation = type.m_maxInclusiveAnnotation;
        this.m_maxExclusiveAnnotation = type.m_maxExclusiveAnnotation;
        this.m_minInclusiveAnnotation = type.m_minInclusiveAnnotation;
        this.m_minExclusiveAnnotation = type.m_minExclusiveAnnotation;

        this.m_patternAnnotation = type.m_patternAnnotation;
        this.m_enumerationAnnotation = type.m_enumerationAnnotation;

        this.m_minInclusiveSpecified = type.m_minInclusiveSpecified;
        this.m_minExclusiveSpecified = type.m_minExclusiveSpecified;
        this.m_maxInclusiveSpecified = type.m_maxInclusiveSpecified;
        this.m_maxExclusiveSpecified = type.m_maxExclusiveSpecified;

        this.m_maxInclusiveRange = type.m_maxInclusiveRange;
        this.m_minInclusiveRange = type.m_minInclusiveRange;
        // Calls the superclass copy directly, bypassing this class's copyFrom override, so the
        // numeric fields are not assigned twice.
        super.copyFrom(type);
    }

    /**
     * Numeric facet fields are copied only when the source is a NumericSimpleType. For any other
     * LongTypeDefinition only the superclass fields are copied, and this type keeps its own
     * bounds.
     */
    void copyFrom(LongTypeDefinition t){

        if(t instanceof NumericSimpleType){
            NumericSimpleType type = (NumericSimpleType) t;
            this.m_totalDigits = type.m_totalDigits;
            this.m_maxInclusive = type.m_maxInclusive;
            this.m_maxExclusive = type.m_maxExclusive;
            this.m_minInclusive = type.m_minInclusive;
            this.m_minExclusive = type.m_minExclusive;
            this.m_pattern = type.m_pattern;
            this.m_repPattern = type.m_repPattern;
            this.m_enumeration = type.m_enumeration;

            this.m_totalDigitsFixed = type.m_totalDigitsFixed;
            this.m_fractionDigitsFixed = type.m_fractionDigitsFixed;
            this.m_maxInclusiveFixed = type.m_maxInclusiveFixed;
            this.m_maxExclusiveFixed = type.m_maxExclusiveFixed;
            this.m_minInclusiveFixed = type.m_minInclusiveFixed;
            this.m_minExclusiveFixed = type.m_minExclusiveFixed;

            this.m_totalDigitsAnnotation = type.m_totalDigitsAnnotation;
            this.m_fractionDigitsAnnotation = type.m_fractionDigitsAnnotation;
            this.m_maxInclusiveAnnotation = type.m_maxInclusiveAnnotation;
            this.m_maxExclusiveAnnotation = type.m_maxExclusiveAnnotation;
            this.m_minInclusiveAnnotation = type.m_minInclusiveAnnotation;
            this.m_minExclusiveAnnotation = type.m_minExclusiveAnnotation;

            this.m_patternAnnotation = type.m_patternAnnotation;
            this.m_enumerationAnnotation = type.m_enumerationAnnotation;

            this.m_minInclusiveSpecified = type.m_minInclusiveSpecified;
            this.m_minExclusiveSpecified = type.m_minExclusiveSpecified;
            this.m_maxInclusiveSpecified = type.m_maxInclusiveSpecified;
            this.m_maxExclusiveSpecified = type.m_maxExclusiveSpecified;

            this.m_maxInclusiveRange = type.m_maxInclusiveRange;
            this.m_minInclusiveRange = type.m_minInclusiveRange;
        }
        super.copyFrom(t);
    }

}
