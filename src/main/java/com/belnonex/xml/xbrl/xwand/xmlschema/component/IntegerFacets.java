package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

class IntegerFacets
    extends IntType {
                
    /**
     * -1 means no totalDigits facet; getFacets, checkFacets and toCanonicalRepresentation all test
     * for this value.
     */
    protected int   m_totalDigits              = -1;
    protected boolean   m_totalDigitsFixed         = false;
    /**
     * Static and final at 0, so setFractionDigits can only confirm it and throws on any other
     * value.
     */
    protected static final int   m_fractionDigits  = 0;
    protected boolean   m_fractionDigitsFixed      = false;
    /**
     * Until a max facet clears m_maxInclusiveRange, this default acts as the built-in upper bound
     * that getFacets reports and checkFacets enforces.
     */
    protected int   m_maxInclusive             = 0x7fffffff; // INT_MAX
    protected boolean   m_maxInclusiveFixed        = false;
    /**
     * Has no sentinel value; it only counts while m_maxExclusiveSpecified is true, as with
     * m_minExclusive.
     */
    protected int   m_maxExclusive;
    protected boolean   m_maxExclusiveFixed        = false;
    /**
     * The lower counterpart of m_maxInclusive: it is the implicit bound while m_minInclusiveRange
     * holds and no minInclusive is specified.
     */
    protected int   m_minInclusive             = 0x80000000; // INT_MIN
    protected boolean   m_minInclusiveFixed        = false;
    protected int   m_minExclusive;
    protected boolean   m_minExclusiveFixed        = false;
    protected XSCAnnotation     m_totalDigitsAnnotation    = null;
    protected XSCAnnotation     m_fractionDigitsAnnotation = null;
    protected XSCAnnotation     m_maxInclusiveAnnotation   = null;
    protected XSCAnnotation     m_maxExclusiveAnnotation   = null;
    protected XSCAnnotation     m_minInclusiveAnnotation   = null;
    protected XSCAnnotation     m_minExclusiveAnnotation   = null;
    /**
     * These flags, not the bound values, decide whether a bound is emitted and checked, because
     * the exclusive fields have no "unset" value.
     */
    protected boolean           m_maxInclusiveSpecified = false;
    protected boolean           m_maxExclusiveSpecified = false;
    protected boolean           m_minInclusiveSpecified = false;
    protected boolean           m_minExclusiveSpecified = false;
    /**
     * Raw pattern strings, matched by index with m_patternAnnotation; m_repPattern holds their
     * Java-regex forms, which validatePattern uses.
     */
    protected  Vector    m_pattern                  = null;
    protected  Vector    m_patternAnnotation        = null;
    protected  Vector    m_repPattern               = null;
    /**
     * Parsed enumeration values; null means the type has no enumeration, so isInEnumeration
     * accepts every value.
     */
    protected int         m_enumeration[]            = null;
    protected  Vector    m_enumerationAnnotation    = null;
    /**
     * Cache returned by getFacets while m_facetset is false.
     */
    private FacetCollection          m_facetlist           = null;
    /**
     * Both flags stay true until a max or min facet is set, and while true the default int bounds
     * still apply.
     */
    protected boolean           m_maxInclusiveRange;
    protected boolean           m_minInclusiveRange;

   
    /**
     * Builds the type with no root schema by handing null to the two-argument constructor.
     */
    IntegerFacets(NamespaceNameList l) {
      this(null, l);
   }


    /**
     * Turns on both range flags so the full int range is enforced from the start, and takes the
     * shared int type instance as the base type.
     */
    public IntegerFacets(XSCSchema root, NamespaceNameList nameSpaceNameList) {
        super(nameSpaceNameList);
        m_maxInclusiveRange = true;
        m_minInclusiveRange = true;
        
        m_basetype = namespaceNameList.intTypeInstance;
        m_root = root;
    }


   public FacetCollection getFacets() {
       //注意：facetset が false の場合は m_facetlist を返す。
       
       if((m_facetlist == null) || m_facetset == true) {
           m_facetlist = new FacetCollection();
           
           if(m_totalDigits != -1) {
               XSCTotalDigits tmp = new XSCTotalDigits();
               tmp.setValue(m_totalDigits);
               tmp.setFixed(m_totalDigitsFixed);
               tmp.setAnnotation(m_totalDigitsAnnotation);
               m_facetlist.addElement(tmp);
           }
            
           // Always emitted, and always with value 0, because m_fractionDigits is a constant.
           XSCFractionDigits fd = new XSCFractionDigits();
           fd.setValue(m_fractionDigits);
           fd.setFixed(m_fractionDigitsFixed);
           fd.setAnnotation(m_fractionDigitsAnnotation);
           m_facetlist.addElement(fd);

           // Same as m_maxInclusiveSpecified || m_maxInclusiveRange, so a type with no upper facet
           // still lists maxInclusive 2147483647.
           if(m_maxInclusiveSpecified || (!m_maxInclusiveSpecified && m_maxInclusiveRange)) {
               XSCIntMaxInclusive tmp = new XSCIntMaxInclusive();
               tmp.setValue(m_maxInclusive);
               tmp.setFixed(m_maxInclusiveFixed);
               tmp.setAnnotation(m_maxInclusiveAnnotation);
               m_facetlist.addElement(tmp);
           }
           // The exclusive bound is emitted only when it was set explicitly, because it has no
           // default.
           if(m_maxExclusiveSpecified) {
               XSCIntMaxExclusive tmp = new XSCIntMaxExclusive();
               tmp.setValue(m_maxExclusive);
               tmp.setFixed(m_maxExclusiveFixed);
               tmp.setAnnotation(m_maxExclusiveAnnotation);
               m_facetlist.addElement(tmp);
           }
           if(m_minInclusiveSpecified || (!m_minInclusiveSpecified && m_minInclusiveRange)) {
               XSCIntMinInclusive tmp = new XSCIntMinInclusive();
               tmp.setValue(m_minInclusive);
               tmp.setFixed(m_minInclusiveFixed);
               tmp.setAnnotation(m_minInclusiveAnnotation);
               m_facetlist.addElement(tmp);
           }
           if(m_minExclusiveSpecified) {
               XSCIntMinExclusive tmp = new XSCIntMinExclusive();
               tmp.setValue(m_minExclusive);
               tmp.setFixed(m_minExclusiveFixed);
               tmp.setAnnotation(m_minExclusiveAnnotation);
               m_facetlist.addElement(tmp);
           }
           
           // m_patternAnnotation must hold at least as many entries as m_pattern, since it is read
           // at the same index.
           if(m_pattern != null) {
               int size = m_pattern.size();
               for(int i = 0; i < size; i++) {
                   XSCPattern tmp = new XSCPattern();
                   tmp.setValue((String)m_pattern.get(i));
                   tmp.setAnnotation((XSCAnnotation)m_patternAnnotation.get(i));
                   m_facetlist.addElement(tmp);
               }
           }
           
           // Each int is boxed as an Integer, and m_enumerationAnnotation is read at the same
           // index, so it must be at least as long as the array.
           if(m_enumeration != null) {
               int length = m_enumeration.length;
               for(int i = 0; i < length; i++) {
                   XSCEnumeration tmp = new XSCEnumeration();
                   tmp.setValue(new Integer(m_enumeration[i]));
                   tmp.setValueType(5);   //int
                   tmp.setAnnotation((XSCAnnotation)m_enumerationAnnotation.get(i));
                   m_facetlist.addElement(tmp);
               }
           }
           
           // whiteSpace is always emitted, using the same code 4 that every value path passes to
           // applyWhiteSpaceFacet.
           XSCWhiteSpace ws = new XSCWhiteSpace();
           ws.setValue(4);
           ws.setFixed(m_whiteSpaceFixed);
           ws.setAnnotation(m_whiteSpaceAnnotation);
           m_facetlist.addElement(ws);
           
           // Lowering the flag makes later calls return this same collection until a setter
           // changes a facet again.
           m_facetset = false;
       }
       
       return m_facetlist;
   }


   
   /**
    * The annotation is stored only if setTotalDigits returns normally; the other apply* wrappers
    * below follow the same pattern.
    */
   void applyTotalDigitsFacet(String value, boolean fixed, XSCAnnotation annotation) throws XMLSchemaException {
       setTotalDigits(value, fixed);
       m_totalDigitsAnnotation = annotation;
    }


    /**
     * Parses the facet value as a positiveInteger and checks it against any fixed or inherited
     * totalDigits before storing it.
     */
    void setTotalDigits(String value, boolean fixed) throws XMLSchemaException {
       int i;
       
       try {
           // Any failure of the positiveInteger conversion is reported as the same 6172 error,
           // naming the facet and the type it expects.
           i = namespaceNameList.positiveIntegerTypeInstance.toInt(value);
       } catch(XMLSchemaException e) {
           String[] param = {
               "totalDigits",
               "positiveInteger",
           };
           throw new XMLSchemaException((short) 6172, param);
       }

       // A fixed totalDigits can be stated again only with the same number.
       if(m_totalDigitsFixed && (i != m_totalDigits)) {
           String[] param = {
               "totalDigits",
           };
           throw new XMLSchemaException((short) 6034, param);
       }

       if(i < 0) {
           throw new XMLSchemaException((short) 6041);
       }

       // A restriction may only narrow the limit: with an existing totalDigits of 5, a value of 7
       // throws 6169 and a value of 3 is accepted.
       if(m_totalDigits != -1 && i > m_totalDigits) {
           throw new XMLSchemaException((short) 6169);
       }

       m_totalDigits = i;
       // Once totalDigits is fixed, a later statement of it must also be fixed.
       if(!fixed && m_totalDigitsFixed) {
           throw new XMLSchemaException((short) 5970);
       }

       m_totalDigitsFixed = fixed;
       m_facetset = true;
    }


    void applyFractionDigitsFacet(String value, boolean fixed, XSCAnnotation annotation)
         throws XMLSchemaException {
        setFractionDigits(value, fixed);
        m_fractionDigitsAnnotation = annotation;
     }


     /**
      * Parses the facet as a nonNegativeInteger and accepts only 0, because the stored value is
      * the constant m_fractionDigits.
      */
     void setFractionDigits(String value, boolean fixed)
          throws XMLSchemaException {
        int i;

        try {
            i = namespaceNameList.nonNegativeIntegerTypeInstance.toInt(value);
        } catch(XMLSchemaException e) {
            String[] param = {
                "fractionDigits",
                "nonNegativeInteger",
            };
            throw new XMLSchemaException((short) 6172, param);
        }

        if(m_fractionDigitsFixed && (i != m_fractionDigits)) {
            String[] param = {
                "fractionDigits",
            };
            throw new XMLSchemaException((short) 6034, param);
        }

        // For example, "2" fails here with 6042, naming the type, or "anonymous" if it has no
        // name.
        if(i != m_fractionDigits) {
            String[] param = {
                this.getName(),
            };
            if(param[0] == null) {
                param[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6042, param);
        }

        if(!fixed && m_fractionDigitsFixed) {
            throw new XMLSchemaException((short) 5970);
        }

        // Only the fixed flag and m_facetset change, because the value itself is constant.
        m_fractionDigitsFixed = fixed;
        m_facetset = true;
     }


     void applyMaxInclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
          throws XMLSchemaException {
        setMaxInclusive(value, fixed);
        m_maxInclusiveAnnotation = annotation;
     }


    /**
     * Normalizes the string and converts it with toIntNoValid, so this type's own facets are not
     * applied to the facet value; then it checks the value against every existing bound.
     */
    void setMaxInclusive(String value, boolean fixed)
         throws XMLSchemaException {
       int i = toIntNoValid(applyWhiteSpaceFacet(value, 4));

       if(m_maxInclusiveFixed && (i != m_maxInclusive)) {
           String[] param = {
               "maxInclusive",
           };
           throw new XMLSchemaException((short) 6034, param);
       }
       // m_maxfacetInfo is cleared once a max facet has been set on this instance. In that state
       // an existing maxExclusive makes this fail with 6060, so the two upper bounds are not both
       // set.
       if(!m_maxfacetInfo && m_maxExclusiveSpecified) {
           throw new XMLSchemaException((short) 6060);
       }
       // Which error codes are used depends on m_minfacetInfo: this branch uses bare codes, while
       // the later branch passes the pair of facet names.
       if(!m_minfacetInfo) {
           if(m_minInclusiveSpecified && i < m_minInclusive) {
               throw new XMLSchemaException((short) 6079);
           }
           if(m_minExclusiveSpecified && i <= m_minExclusive) {
               throw new XMLSchemaException((short) 6076);
           }
       }
       // With m_maxfacetInfo set, the new bound may not loosen the existing one: against
       // maxExclusive 100, the value 100 throws 6036; against maxInclusive 100, the value 150
       // throws 6037.
       if(m_maxfacetInfo) {
           if(m_maxExclusiveSpecified && i >= m_maxExclusive) {
               String[] param = {
                   "maxInclusive",
                   "maxExclusive",
               };
               throw new XMLSchemaException((short) 6036, param);
           }
           if(m_maxInclusiveSpecified && i > m_maxInclusive) {
               String[] param = {
                   "maxInclusive",
                   "maxInclusive",
               };
               throw new XMLSchemaException((short) 6037, param);
           }
       }
       if(m_minfacetInfo) {
           if(m_minExclusiveSpecified && i <= m_minExclusive) {
               String[] param = {
                   "maxInclusive",
                   "minExclusive",
               };
               throw new XMLSchemaException((short) 6039, param);
           }
           if(m_minInclusiveSpecified && i < m_minInclusive) {
               String[] param = {
                   "maxInclusive",
                   "minInclusive",
               };
               throw new XMLSchemaException((short) 6040, param);
           }
       }
       // Stores the bound and keeps a single upper bound by clearing the exclusive flag, and turns
       // off the default INT_MAX range.
       m_maxInclusiveRange = false;
       m_maxInclusive = i;
       m_maxInclusiveSpecified = true;
       m_maxExclusiveSpecified = false;
       if(!fixed && m_maxInclusiveFixed) {
           throw new XMLSchemaException((short) 5970);
       }
       m_maxInclusiveFixed = fixed;
       m_facetset = true;
       // After this, another max facet on this instance goes through the 6060 checks rather than
       // the narrowing checks.
       m_maxfacetInfo = false;
    }


    void applyMaxExclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
         throws XMLSchemaException {
        setMaxExclusive(value, fixed);
        m_maxExclusiveAnnotation = annotation;
     }


    /**
     * Mirrors setMaxInclusive for the exclusive upper bound, using strict comparisons where the
     * exclusive value excludes itself.
     */
    void setMaxExclusive(String value, boolean fixed)
         throws XMLSchemaException {
       int i = toIntNoValid(applyWhiteSpaceFacet(value, 4));

       if(m_maxExclusiveFixed && (i != m_maxExclusive)) {
           String[] param = {
               "maxExclusive",
           };
           throw new XMLSchemaException((short) 6034, param);
       }
       if(!m_maxfacetInfo && m_maxInclusiveSpecified) {
           throw new XMLSchemaException((short) 6060);
       }
       if(!m_minfacetInfo) {
           // The value must exceed minInclusive: with minInclusive 10, maxExclusive 10 would leave
           // no valid integer and throws 6078.
           if(m_minInclusiveSpecified && i <= m_minInclusive) {
               throw new XMLSchemaException((short) 6078);
           }
           if(m_minExclusiveSpecified && i < m_minExclusive) {
               throw new XMLSchemaException((short) 6077);
           }
       }
       if(m_maxfacetInfo) {
           // An inherited maxExclusive of 50 accepts 50 or less, while an inherited maxInclusive
           // of 50 also rejects only values above 50.
           if(m_maxExclusiveSpecified && i > m_maxExclusive) {
               String[] param = {
                   "maxExclusive",
                   "maxExclusive",
               };
               throw new XMLSchemaException((short) 6037, param);
           }
           if(m_maxInclusiveSpecified && i > m_maxInclusive) {
               String[] param = {
                   "maxExclusive",
                   "maxInclusive",
               };
               throw new XMLSchemaException((short) 6037, param);
           }
       }
       if(m_minfacetInfo) {
           if(m_minExclusiveSpecified && i <= m_minExclusive) {
               String[] param = {
                   "maxExclusive",
                   "minExclusive",
               };
               throw new XMLSchemaException((short) 6039, param);
           }
           if(m_minInclusiveSpecified && i <= m_minInclusive) {
               String[] param = {
                   "maxExclusive",
                   "minInclusive",
               };
               throw new XMLSchemaException((short) 6039, param);
           }
       }
       // Clears the inclusive flag and the default upper range, so checkFacets then tests only i
       // >= m_maxExclusive.
       m_maxInclusiveRange = false;
       m_maxExclusive = i;
       m_maxExclusiveSpecified = true;
       m_maxInclusiveSpecified = false;
       if(!fixed && m_maxExclusiveFixed) {
           throw new XMLSchemaException((short) 5970);
       }
       m_maxExclusiveFixed = fixed;
       m_facetset = true;
       m_maxfacetInfo = false;
    }


    void applyMinInclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
         throws XMLSchemaException {
        setMinInclusive(value, fixed);
        m_minInclusiveAnnotation = annotation;
     }


    /**
     * Mirrors setMaxInclusive for the lower bound, guarded by m_minfacetInfo instead of
     * m_maxfacetInfo.
     */
    void setMinInclusive(String value, boolean fixed)
         throws XMLSchemaException {
       int i = toIntNoValid(applyWhiteSpaceFacet(value, 4));

       if(m_minInclusiveFixed && (i != m_minInclusive)) {
           String[] param = {
               "minInclusive",
           };
           throw new XMLSchemaException((short) 6034, param);
       }
       if(!m_minfacetInfo && m_minExclusiveSpecified) {
           throw new XMLSchemaException((short) 6080);
       }
       // The new lower bound must not pass the upper one: with maxInclusive 10, minInclusive 11
       // throws 6079, and with maxExclusive 10, minInclusive 10 throws 6078.
       if(!m_maxfacetInfo) {
           if(m_maxInclusiveSpecified && i > m_maxInclusive) {
               throw new XMLSchemaException((short) 6079);
           }
           if(m_maxExclusiveSpecified && i >= m_maxExclusive) {
               throw new XMLSchemaException((short) 6078);
           }
       }
       if(m_maxfacetInfo) {
           if(m_maxExclusiveSpecified && i >= m_maxExclusive) {
               String[] param = {
                   "minInclusive",
                   "maxExclusive",
               };
               throw new XMLSchemaException((short) 6036, param);
           }
           if(m_maxInclusiveSpecified && i > m_maxInclusive) {
               String[] param = {
                   "minInclusive",
                   "maxInclusive",
               };
               throw new XMLSchemaException((short) 6037, param);
           }
       }
       // A restriction may only raise the lower bound: with an existing minInclusive 5, a value of
       // 3 throws 6040, and with minExclusive 5 a value of 5 throws 6039.
       if(m_minfacetInfo) {
           if(m_minExclusiveSpecified && i <= m_minExclusive) {
               String[] param = {
                   "minInclusive",
                   "minExclusive",
               };
               throw new XMLSchemaException((short) 6039, param);
           }
           if(m_minInclusiveSpecified && i < m_minInclusive) {
               String[] param = {
                   "minInclusive",
                   "minInclusive",
               };
               throw new XMLSchemaException((short) 6040, param);
           }
       }
       // Keeps only the inclusive lower bound and turns off the default INT_MIN range.
       m_minInclusiveRange = false;
       m_minInclusive = i;
       m_minInclusiveSpecified = true;
       m_minExclusiveSpecified = false;
       if(!fixed && m_minInclusiveFixed) {
           throw new XMLSchemaException((short) 5970);
       }
       m_minInclusiveFixed = fixed;
       m_facetset = true;
       m_minfacetInfo = false;
    }


    void applyMinExclusiveFacet(String value, boolean fixed, XSCAnnotation annotation)
         throws XMLSchemaException {
        setMinExclusive(value, fixed);
        m_minExclusiveAnnotation = annotation;
     }


    /**
     * Mirrors setMinInclusive for the exclusive lower bound.
     */
    void setMinExclusive(String value, boolean fixed)
         throws XMLSchemaException {
       int i = toIntNoValid(applyWhiteSpaceFacet(value, 4));

       if(m_minExclusiveFixed && (i != m_minExclusive)) {
           String[] param = {
               "minExclusive",
           };
           throw new XMLSchemaException((short) 6034, param);
       }
       if(!m_minfacetInfo && m_minInclusiveSpecified) {
           throw new XMLSchemaException((short) 6080);
       }
       if(!m_maxfacetInfo) {
           // With maxInclusive 10, minExclusive 10 throws 6076, because no integer is both above
           // 10 and at most 10.
           if(m_maxInclusiveSpecified && i >= m_maxInclusive) {
               throw new XMLSchemaException((short) 6076);
           }
           if(m_maxExclusiveSpecified && i > m_maxExclusive) {
               throw new XMLSchemaException((short) 6077);
           }
       }
       if(m_maxfacetInfo) {
           if(m_maxExclusiveSpecified && i >= m_maxExclusive) {
               String[] param = {
                   "minExclusive",
                   "maxExclusive",
               };
               throw new XMLSchemaException((short) 6036, param);
           }
           if(m_maxInclusiveSpecified && i > m_maxInclusive) {
               String[] param = {
                   "minExclusive",
                   "maxInclusive",
               };
               throw new XMLSchemaException((short) 6037, param);
           }
       }
       if(m_minfacetInfo) {
           // Equal to an inherited minExclusive is accepted here; only a lower value throws 6040.
           if(m_minExclusiveSpecified && i < m_minExclusive) {
               String[] param = {
                   "minExclusive",
                   "minExclusive",
               };
               throw new XMLSchemaException((short) 6040, param);
           }
           if(m_minInclusiveSpecified && i < m_minInclusive) {
               String[] param = {
                   "minExclusive",
                   "minInclusive",
               };
               throw new XMLSchemaException((short) 6040, param);
           }
       }
       // Clears the default lower range as the minInclusive setter does, so only the explicit
       // exclusive bound is checked from here on.
       m_minInclusiveRange = false;
       m_minExclusive = i;
       m_minExclusiveSpecified = true;
       m_minInclusiveSpecified = false;
       if(!fixed && m_minExclusiveFixed) {
           throw new XMLSchemaException((short) 5970);
       }
       m_minExclusiveFixed = fixed;
       m_facetset = true;
       m_minfacetInfo = false;
    }


    /**
     * Stores the pattern facets, and with regex support turns each one into a Java regex, skipping
     * any that fail to convert.
     */
    void checkFundamentalFacets(Vector pattern, Vector annotation)
       throws XMLSchemaException {
       XMLSchemaException firstExcep = null;
       Vector tmpPattern;
       Vector tmpAnnotation;

       // Without regex support, the vectors are kept as given and validatePattern returns at once,
       // so patterns are listed but never enforced.
       if(!m_regexSupport) {
           m_pattern = pattern;
           m_patternAnnotation = annotation;
       }else {
           // In this branch pattern must not be null, and annotation must have an element at every
           // index it has.
           int length = pattern.size();
           // For an empty vector, m_repPattern is not replaced and keeps whatever it held before.
           if(length != 0) {
               m_repPattern = new Vector();
           }
           tmpPattern = new Vector();
           tmpAnnotation = new Vector();
           for(int i = 0; i < length; i++) {
               try {
                   //XML Schema の正規表現を Java の正規表現に変換して保持しておく。
                   String tmp = (String)pattern.elementAt(i);
                   m_repPattern.addElement(XSRegex.toJavaRegex(tmp));
                   tmpPattern.addElement(tmp);
                   tmpAnnotation.addElement(annotation.elementAt(i));
               }catch(XMLSchemaException e) {
                   // Keeps converting after a failure, so valid patterns are still stored; only
                   // the first error is kept.
                   if(firstExcep == null) firstExcep = e;
               }
           }
           m_pattern = tmpPattern;
           m_patternAnnotation = tmpAnnotation;
       }
       m_facetset = true;

       // Thrown only after the pattern vectors and m_facetset are updated, so the valid patterns
       // remain in effect.
       if(firstExcep != null) throw firstExcep;
    }


   /**
    * Sets the enumeration first and stores its annotations only if every value converts.
    */
   void checkRestrictedFacets(Vector value, Vector annotation)
        throws XMLSchemaException {
       setEnumeration(value);
       m_enumerationAnnotation = annotation;
    }


    void setEnumeration(Vector value)
           throws XMLSchemaException {
       // A null or empty vector leaves any existing enumeration, such as one copied from the base
       // type, in place.
       if(value == null) return;
       int length = value.size();
       if(length == 0) return;
       int[] tmpEnum = new int[length];
       for(int i = 0; i < length; i++) {
           // Each entry goes through toInt, so it must pass the patterns, the bounds and any
           // enumeration already held; the array is replaced only after every value converts.
           tmpEnum[i] = toEnumerationValue((XSQName)value.elementAt(i));
       }

       m_enumeration = tmpEnum;
       m_facetset = true;
    }


    /**
     * Uses the qualified-name string of the value as its lexical form for full toInt validation.
     */
    private int toEnumerationValue(XSQName value)
        throws XMLSchemaException {
        return toInt(value.getQualifiedName());   
    }


    /**
     * Builds a standalone enumeration entry for one value, with the same value type code that
     * getFacets uses.
     */
    BaseTypeDependValue resolveDependency(XSQName value)
                 throws XMLSchemaException {
        XSCEnumeration e = new XSCEnumeration();
        e.setValue(new Integer(toEnumerationValue(value)));
        e.setValueType(5);
        return e;
    }



    /**
     * Checks bounds, totalDigits and enumeration, but not patterns, before formatting.
     */
    public String toCanonicalRepresentation(int value)
    throws XMLSchemaException {
        
        checkFacets(value);

        if(!isInEnumeration(value)) {
            String[] param = {
                getName(),
                "enumeration",
            };
            if(param[0] == null) {
                param[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, param);
        }

        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        String mark = "#0;-#0";
        // "#0;-#0" with US symbols gives plain digits with no grouping and a leading minus for
        // negatives: 42 gives "42" and -7 gives "-7".
        DecimalFormat df = new DecimalFormat(mark, dfs);

        df.setDecimalSeparatorAlwaysShown(false);
        df.setMinimumIntegerDigits(1);
        // checkFacets has already rejected values with more digits than totalDigits, so this limit
        // never cuts off leading digits.
        if(m_totalDigits != -1){
                df.setMaximumIntegerDigits(m_totalDigits);
        }
        df.setMaximumFractionDigits(m_fractionDigits);
        df.setParseIntegerOnly(true);

        return df.format(value);
    }

   
    /**
     * Steps run in a fixed order: whitespace handling, patterns on the string, conversion,
     * checkFacets, then enumeration. For example, "3" with bounds 1 to 5 and enumeration {1,2}
     * fails only at the last step.
     */
    public int toInt(String value)
           throws XMLSchemaException {   
        int tmp = 0;
        String toInt = applyWhiteSpaceFacet(value, 4);

        if(m_regexSupport) {
            // Patterns are matched on the normalized string before conversion because they
            // constrain the lexical form, not the number.
            validatePattern(toInt);
        }
        
        tmp = toIntNoValid(toInt);

        checkFacets(tmp);
               
        if(!isInEnumeration(tmp)) {
            String[] param = {
                getName(),
                "enumeration",
            };
            if(param[0] == null) {
                param[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, param);
        }
            
        return tmp;
    }


    public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap pm)
                  throws XMLSchemaException {
        // Without a pattern facet on this type, the value is converted and returned in canonical
        // form. With patterns, toInt validates fully and the normalized string is returned
        // unchanged, so the lexical form the patterns checked is kept.
        if(m_pattern == null) {
            return( XSQName.valueOf(toCanonicalRepresentation(toIntNoValid(applyWhiteSpaceFacet(value, 4))), pm) );
        }else {
            toInt(value);
            return(XSQName.valueOf(applyWhiteSpaceFacet(value, 4), pm));
        }
    }

    
    /**
     * Throws 6187 naming the type, or "anonymous", and the first facet the value breaks; the
     * default int range has its own codes and parameters.
     */
    void checkFacets(int i)
    throws XMLSchemaException {

        if (m_totalDigits != -1) {
            // Counts decimal digits without the sign: -12345 has string length 6, which drops to
            // 5, so with totalDigits 4 it is rejected.
            String tmp = Integer.toString(i);
            int length = tmp.length();
            if(tmp.charAt(0) == '-') {
                length--;
            }
            if(tmp.indexOf(".") != -1) {
                length--;
            }
            if(length > m_totalDigits) {
                String[] param = {
                    getName(),
                    "totalDigits",
                };
                if(param[0] == null) {
                    param[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6187, param);
            }
        }
        if (Integer.toString(i).indexOf(".") != -1) {
            String[] param = {
                getName(),
                "fractionDigits",
            };
            if(param[0] == null) {
                param[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, param);
        }
        if(m_maxInclusiveSpecified) {
            if(i > m_maxInclusive) {
                String[] param = {
                getName(),
                    "maxInclusive",
                };
                if(param[0] == null) {
                    param[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6187, param);
            }
        }
        if(m_maxExclusiveSpecified) {
            if(i >= m_maxExclusive) {
                String[] param = {
                getName(),
                    "maxExclusive",
                };
                if(param[0] == null) {
                    param[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6187, param);
            }
        }
        if(m_minInclusiveSpecified) {
            if(i < m_minInclusive) {
                String[] param = {
                    getName(),
                    "minInclusive",
                };
                if(param[0] == null) {
                    param[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6187, param);
            }
        }
        if(m_minExclusiveSpecified) {
            if(i <= m_minExclusive) {
                String[] param = {
                getName(),
                    "minExclusive",
                };
                if(param[0] == null) {
                    param[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6187, param);
            }
        }
        // Applies only while no maxInclusive is specified and the default range is on. The error
        // names the nearest built-in ancestor, found by walking base types, together with the
        // bound and the value.
        if(!m_maxInclusiveSpecified && m_maxInclusiveRange) {
            if(i > m_maxInclusive) {
                //組み込み型まで基底型をたどる
                XSCSimpleTypeDefinition inst = this;
                while(!((BaseSimpleTypeDefinition) inst).isBuiltIn()) inst = inst.getBaseTypeDefinition();
                String[] param = {
                    inst.getName(),
                    Integer.toString(m_maxInclusive),
                    Integer.toString(i),
                };
                if(param[0] == null) {
                    param[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6064, param);
            }
        }
        // The lower counterpart: 6085 reports the default INT_MIN bound and the value for the
        // nearest built-in ancestor.
        if(!m_minInclusiveSpecified && m_minInclusiveRange) {
            if(i < m_minInclusive) {
                //組み込み型まで基底型をたどる
                XSCSimpleTypeDefinition inst = this;
                while(!((BaseSimpleTypeDefinition) inst).isBuiltIn()) inst = inst.getBaseTypeDefinition();
                String[] param = {
                    inst.getName(),
                    Integer.toString(m_minInclusive),
                    Integer.toString(i),
                };
                if(param[0] == null) {
                    param[0] = "anonymous";
                }
                throw new XMLSchemaException((short) 6085, param);
            }
        }
    }


    /**
     * With no enumeration, every value passes; otherwise a linear scan looks for an exact match.
     */
    boolean isInEnumeration(int i)
            throws XMLSchemaException {
        if(m_enumeration == null) return true;
        int length = m_enumeration.length;
        for (int j = 0; j < length; j++) {
            if (m_enumeration[j] == i) return true;
        }
        return false;
    }


    /**
     * Checks the base chain first when the base is also an IntegerFacets, so patterns inherited
     * from the base must match as well. A base failure throws before this type's patterns are
     * tried.
     */
    void validatePattern(String value)
            throws XMLSchemaException {
        if(!m_regexSupport) {
            return;
        }
        XSCSimpleTypeDefinition baseType = getBaseTypeDefinition();
        if(baseType instanceof IntegerFacets) {
            ((IntegerFacets)baseType).validatePattern(value);
        }
        
            // This type's patterns are alternatives: the value passes if it fully matches any one
            // of them, as String.matches requires, and fails with 6187 only if it matches none.
            if(m_repPattern != null) {
            int length = m_repPattern.size();
            for(int i = 0; i < length; i++) {
                try {
                        if((value.matches((String)m_repPattern.get(i)))) return;
                    }catch(IllegalArgumentException e) {
                    String[] param = {
                        (String)m_repPattern.get(i),
                    };
                    throw new XMLSchemaException((short) 6108, param);
                }
                }
            String[] param = {
                getName(),
                "pattern",
            };
            if(param[0] == null) {
                param[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, param);
        }
        return;
    }


    /**
     * Plain assignment means the pattern vectors, the enumeration array and the annotations are
     * shared with the source, not duplicated. m_facetlist is not copied, and m_fractionDigits
     * needs no copy because it is static.
     */
    void copyFrom(IntegerFacets facet){
        m_totalDigits              = facet.m_totalDigits;
        m_maxInclusive             = facet.m_maxInclusive;
        m_maxExclusive             = facet.m_maxExclusive;
        m_minInclusive             = facet.m_minInclusive;
        m_minExclusive             = facet.m_minExclusive;
        m_pattern                  = facet.m_pattern;
        m_repPattern               = facet.m_repPattern;
        m_enumeration              = facet.m_enumeration;
        m_totalDigitsFixed         = facet.m_totalDigitsFixed;
        m_fractionDigitsFixed      = facet.m_fractionDigitsFixed;
        m_maxInclusiveFixed        = facet.m_maxInclusiveFixed;
        m_maxExclusiveFixed        = facet.m_maxExclusiveFixed;
        m_minInclusiveFixed        = facet.m_minInclusiveFixed;
        m_minExclusiveFixed        = facet.m_minExclusiveFixed;
        m_totalDigitsAnnotation    = facet.m_totalDigitsAnnotation;
        m_fractionDigitsAnnotation = facet.m_fractionDigitsAnnotation;
        m_maxInclusiveAnnotation   = facet.m_maxInclusiveAnnotation;
        m_maxExclusiveAnnotation   = facet.m_maxExclusiveAnnotation;
        m_minInclusiveAnnotation   = facet.m_minInclusiveAnnotation;
        m_minExclusiveAnnotation   = facet.m_minExclusiveAnnotation;
        m_patternAnnotation        = facet.m_patternAnnotation;
        m_enumerationAnnotation    = facet.m_enumerationAnnotation;
        m_maxInclusiveSpecified    = facet.m_maxInclusiveSpecified;
        m_maxExclusiveSpecified    = facet.m_maxExclusiveSpecified;
        m_minInclusiveSpecified    = facet.m_minInclusiveSpecified;
        m_minExclusiveSpecified    = facet.m_minExclusiveSpecified;
        m_maxInclusiveRange        = facet.m_maxInclusiveRange;
        m_minInclusiveRange        = facet.m_minInclusiveRange;
        super.copyFrom(facet);
    }


    /**
     * Overload used when the argument's static type is IntType: it copies the integer facets only
     * if the object is in fact an IntegerFacets, and always delegates to the superclass.
     */
    void copyFrom(IntType facet) {
        if (facet instanceof IntegerFacets) {
            IntegerFacets baseFacet = (IntegerFacets) facet;
      m_totalDigits              = baseFacet.m_totalDigits;
      m_maxInclusive             = baseFacet.m_maxInclusive;
      m_maxExclusive             = baseFacet.m_maxExclusive;
      m_minInclusive             = baseFacet.m_minInclusive;
      m_minExclusive             = baseFacet.m_minExclusive;
      m_pattern                  = baseFacet.m_pattern;
      m_repPattern               = baseFacet.m_repPattern;
      m_enumeration              = baseFacet.m_enumeration;
      m_totalDigitsFixed         = baseFacet.m_totalDigitsFixed;
      m_fractionDigitsFixed      = baseFacet.m_fractionDigitsFixed;
      m_maxInclusiveFixed        = baseFacet.m_maxInclusiveFixed;
      m_maxExclusiveFixed        = baseFacet.m_maxExclusiveFixed;
      m_minInclusiveFixed        = baseFacet.m_minInclusiveFixed;
      m_minExclusiveFixed        = baseFacet.m_minExclusiveFixed;
      m_totalDigitsAnnotation    = baseFacet.m_totalDigitsAnnotation;
      m_fractionDigitsAnnotation = baseFacet.m_fractionDigitsAnnotation;
      m_maxInclusiveAnnotation   = baseFacet.m_maxInclusiveAnnotation;
      m_maxExclusiveAnnotation   = baseFacet.m_maxExclusiveAnnotation;
      m_minInclusiveAnnotation   = baseFacet.m_minInclusiveAnnotation;
      m_minExclusiveAnnotation   = baseFacet.m_minExclusiveAnnotation;
      m_patternAnnotation        = baseFacet.m_patternAnnotation;
      m_enumerationAnnotation    = baseFacet.m_enumerationAnnotation;
      m_maxInclusiveSpecified    = baseFacet.m_maxInclusiveSpecified;
      m_maxExclusiveSpecified    = baseFacet.m_maxExclusiveSpecified;
      m_minInclusiveSpecified    = baseFacet.m_minInclusiveSpecified;
      m_minExclusiveSpecified    = baseFacet.m_minExclusiveSpecified;
            m_minInclusiveRange        = baseFacet.m_minInclusiveRange;
            m_maxInclusiveRange        = baseFacet.m_maxInclusiveRange;
    }
    super.copyFrom(facet);
  }
}
