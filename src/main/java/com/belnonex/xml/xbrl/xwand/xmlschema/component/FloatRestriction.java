package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSRegex;

import java.util.Vector;

/**
 * The implementation of xs:float and any other types which have been derived by
 * restriction from xs:float.
 */
class FloatRestriction extends FloatTypeDefinition {
   /**
    * The value of the maxInclusive facet. Initialized to 0.
    */
   protected float m_maxInclusive;
   /**
    * True if the fixed attribute of the maxInclusive facet has been set to true.
    */
   protected boolean m_maxInclusiveFixed = false;
   /**
    * The value of the annotation property of the maxInclusive facet. Initialized
    * to null.
    */
   protected XSCAnnotation m_maxInclusiveAnnotation = null;
   /**
    * The value of the maxExclusive facet. Initialized to 0.
    */
   protected float m_maxExclusive;
   /**
    * True if the fixed attribute of the maxExclusive facet has been set to true.
    */
   protected boolean m_maxExclusiveFixed = false;
   /**
    * The value of the annotation property of the maxExclusive facet. Initialized
    * to null.
    */
   protected XSCAnnotation m_maxExclusiveAnnotation = null;
   /**
    * The value of the minInclusive facet. Initialized to 0.
    */
   protected float m_minInclusive;
   /**
    * True if the fixed attribute of the minInclusive facet has been set to true.
    */
   protected boolean m_minInclusiveFixed = false;
   /**
    * The value of the annotation property of the minInclusive facet. Initialized
    * to null.
    */
   protected XSCAnnotation m_minInclusiveAnnotation = null;
   /**
    * The value of the minExclusive facet. Initialized to 0.
    */
   protected float m_minExclusive;
   /**
    * True if the fixed attribute of the minExclusive facet has been set to true.
    */
   protected boolean m_minExclusiveFixed = false;
   /**
    * The value of the annotation property of the minExclusive facet. Initialized
    * to null.
    */
   protected XSCAnnotation m_minExclusiveAnnotation = null;
   /**
    * True if maxInclusive is available.
    */
   protected boolean m_maxInclusiveSpecified = false;
   /**
    * True if maxExclusive is available.
    */
   protected boolean m_maxExclusiveSpecified = false;
   /**
    * True if minInclusive is available.
    */
   protected boolean m_minInclusiveSpecified = false;
   /**
    * True if minExclusive is available.
    */
   protected boolean m_minExclusiveSpecified = false;
   /**
    * The values of the pattern facet. Each element is a String object. Initialized
    * to null.
    */
   protected Vector m_pattern = null;
   /**
    * A collection whose elements are the values of annotation property of the
    * pattern facet. Its length is equal to that of <code>m_pattern</code>'s.
    * Initialized to null.
    */
   protected Vector m_patternAnnotation = null;
   /**
    * A collection whose element is the pattern using regex. Each element is a
    * String object. This vector is created in <code>setPattern()</code> and
    * initialized to null.
    */
   protected Vector m_repPattern = null;
   /**
    * The values of the enumeration facet. Initialized to null.
    */
   protected float[] m_enumeration = null;
   /**
    * A collection whose elements are the values of annotation property of the
    * enumeration facet. Its length is equal to that of <code>m_enumeration</code>
    * 's. Initialized to null.
    */
   protected Vector m_enumerationAnnotation = null;
   /**
    * The collection of the facets. For details, see
    * {@link #getFacets() getFacets()}. Initialized to null.
    */
   private FacetCollection m_facetlist = null;

   /**
    * Constructor.
    * 
    * @param namespaceNameList
    *           Object holding the part of NamespaceName and binded information on
    *           the built-in types.
    */
   public FloatRestriction(NamespaceNameList namespaceNameList) {
      this(null, namespaceNameList);
   }

   /**
    * Constructor.
    * 
    * @param root
    *           Root schema.
    * @param namespaceNameList
    *           Object holding the part of NamespaceName and binded information on
    *           the built-in types.
    */
   public FloatRestriction(XSCSchema root, NamespaceNameList namespaceNameList) {
      super(namespaceNameList);
      // Base and primitive type are both the built-in float instance. The one-argument constructor
      // leaves the root schema null.
      m_basetype = namespaceNameList.floatTypeInstance;
      m_primitiveTypeDefinition = namespaceNameList.floatTypeInstance;
      m_root = root;
   }

   /**
    * The list is rebuilt only when none is cached or a setter has set m_facetset; otherwise the
    * cached list is returned. Facets are appended to the inherited list in a fixed order:
    * maxInclusive, maxExclusive, minInclusive, minExclusive, patterns, enumeration.
    */
   public FacetCollection getFacets() {
      if (m_facetlist == null
         || m_facetset == true) {
         m_facetlist = super.getFacets();

         if (m_maxInclusiveSpecified == true) {
            XSCFloatMaxInclusive f = new XSCFloatMaxInclusive();
            f.setValue(m_maxInclusive);
            f.setFixed(m_maxInclusiveFixed);
            f.setAnnotation(m_maxInclusiveAnnotation);
            m_facetlist.addElement(f);
         }

         if (m_maxExclusiveSpecified == true) {
            XSCFloatMaxExclusive f = new XSCFloatMaxExclusive();
            f.setValue(m_maxExclusive);
            f.setFixed(m_maxExclusiveFixed);
            f.setAnnotation(m_maxExclusiveAnnotation);
            m_facetlist.addElement(f);
         }

         if (m_minInclusiveSpecified == true) {
            XSCFloatMinInclusive f = new XSCFloatMinInclusive();
            f.setValue(m_minInclusive);
            f.setFixed(m_minInclusiveFixed);
            f.setAnnotation(m_minInclusiveAnnotation);
            m_facetlist.addElement(f);
         }

         if (m_minExclusiveSpecified == true) {
            XSCFloatMinExclusive f = new XSCFloatMinExclusive();
            f.setValue(m_minExclusive);
            f.setFixed(m_minExclusiveFixed);
            f.setAnnotation(m_minExclusiveAnnotation);
            m_facetlist.addElement(f);
         }

         if (m_pattern != null) {
            int len = m_pattern.size();
            for (int i = 0; i < len; ++i) {
               XSCPattern f = new XSCPattern();
               f.setValue((String) (m_pattern.get(i)));
               // m_patternAnnotation is read by the same index, so it must hold at least as many
               // entries as m_pattern.
               f.setAnnotation((XSCAnnotation) (m_patternAnnotation.get(i)));
               m_facetlist.addElement(f);
            }
         }

         if (m_enumeration != null) {
            int len = m_enumeration.length;
            for (int i = 0; i < len; ++i) {
               XSCEnumeration f = new XSCEnumeration();
               f.setValue(new Float(m_enumeration[i]));
               f.setValueType(2);
               // m_enumerationAnnotation is read by the same index and must be at least as long as
               // m_enumeration. setEnumeration(Vector) alone does not set it.
               f.setAnnotation((XSCAnnotation) m_enumerationAnnotation.get(i));
               m_facetlist.addElement(f);
            }
         }

         // This is cleared so later calls reuse the list until a setter sets it again.
         m_facetset = false;
      }

      return m_facetlist;
   }

   /**
    * Sets the value of the maxInclusive facet.
    * 
    * @param value
    *           The value of the facet.
    * @param isFixed
    *           The value of the fixed attribute.
    * @param annotation
    *           The value of the annotation element.
    * @throws XMLSchemaException
    *            if the value conflicts with a fixed facet or with the other
    *            bound facets.
    */
   void applyMaxInclusiveFacet(String value, boolean isFixed, XSCAnnotation annotation)
      throws XMLSchemaException {
      setMaxInclusive(value, isFixed);
      m_maxInclusiveAnnotation = annotation;
   }

   /**
    * Sets the value of the maxInclusive facet.
    * 
    * @param value
    *           The value of the facet.
    * @param isFixed
    *           The value of the fixed attribute.
    * @throws XMLSchemaException
    *            if the value conflicts with a fixed facet or with the other
    *            bound facets.
    */
   void setMaxInclusive(String value, boolean isFixed)
      throws XMLSchemaException {
      // super.toFloat parses without this type's own bounds and enumeration, so the new bound is
      // not rejected by the facets it is about to replace.
      float fValue = super.toFloat(value);

      // Float.equals compares bit patterns, so a fixed 0.0 differs from a new -0.0, and a fixed
      // NaN equals a new NaN.
      if (m_maxInclusiveFixed
         && new Float(m_maxInclusive).equals(new Float(fValue)) == false) {
         String[] args = {"maxInclusive"};
         throw new XMLSchemaException((short) 6034, args);
      }

      // Every upper-bound setter clears m_maxfacetInfo. While it is false, an existing
      // maxExclusive makes a maxInclusive a conflict (6060). While it is true, the existing bounds
      // are instead limits the new value must stay within.
      if (m_maxfacetInfo == false  && m_maxExclusiveSpecified == true) {
         throw new XMLSchemaException((short) 6060);
      }

      if (m_minfacetInfo == false) {
         if (m_minInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minInclusive)) < 0) {
            throw new XMLSchemaException((short) 6079);
         }
         if (m_minExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minExclusive)) <= 0) {
            throw new XMLSchemaException((short) 6076);
         }
      }

      // Take an existing maxExclusive of 10: a maxInclusive of 10 is rejected (>= 10), but 9.5 is
      // accepted. Against an existing maxInclusive of 10, the value 10 itself is allowed.
      if (m_maxfacetInfo == true) {
         if (m_maxExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxExclusive)) >= 0) {
            String[] args = {"maxInclusive", "maxExclusive"};
            throw new XMLSchemaException((short) 6036, args);
         }
         if (m_maxInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxInclusive)) > 0) {
            String[] args = {"maxInclusive", "maxInclusive"};
            throw new XMLSchemaException((short) 6037, args);
         }
      }

      if (m_minfacetInfo == true) {
         if (m_minExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minExclusive)) <= 0) {
            String[] args = {"maxInclusive", "minExclusive"};
            throw new XMLSchemaException((short) 6039, args);
         }
         if (m_minInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minInclusive)) < 0) {
            String[] args = {"maxInclusive", "minInclusive"};
            throw new XMLSchemaException((short) 6040, args);
         }
      }

      m_maxInclusive = fValue;
      m_maxInclusiveSpecified = true;
      // Only one upper bound is specified at a time. Setting maxInclusive drops maxExclusive from
      // validation and from getFacets, although its value and fixed flag remain.
      m_maxExclusiveSpecified = false;

      // This runs after the value and specified flags are stored, so those changes remain when it
      // throws. A fixed facet may not be set again as non-fixed.
      if (isFixed == false
         && m_maxInclusiveFixed == true) {
         throw new XMLSchemaException((short) 5970);
      }
      m_maxInclusiveFixed = isFixed;

      m_facetset = true;
      m_maxfacetInfo = false;
   }

   /**
    * Sets the value of the maxExclusive facet.
    * 
    * @param value
    *           The value of the facet.
    * @param isFixed
    *           The value of the fixed attribute.
    * @param annotation
    *           The value of the annotation element.
    * @throws XMLSchemaException
    *            if the value conflicts with a fixed facet or with the other
    *            bound facets.
    */
   void applyMaxExclusiveFacet(String value, boolean isFixed, XSCAnnotation annotation)
      throws XMLSchemaException {
      setMaxExclusive(value, isFixed);
      m_maxExclusiveAnnotation = annotation;
   }

   /**
    * Sets the value of the maxExclusive facet.
    * 
    * @param value
    *           The value of the facet.
    * @param isFixed
    *           The value of the fixed attribute.
    * @throws XMLSchemaException
    *            if the value conflicts with a fixed facet or with the other
    *            bound facets.
    */
   void setMaxExclusive(String value, boolean isFixed)
      throws XMLSchemaException {
      float fValue = super.toFloat(value);

      if (m_maxExclusiveFixed
         && new Float(m_maxExclusive).equals(new Float(fValue)) == false) {
         String[] args = {"maxExclusive"};
         throw new XMLSchemaException((short) 6034, args);
      }

      if (m_maxfacetInfo == false && m_maxInclusiveSpecified == true) {
         throw new XMLSchemaException((short) 6060);
      }

      if (m_minfacetInfo == false) {
         if (m_minInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minInclusive)) <= 0) {
            throw new XMLSchemaException((short) 6078);
         }
         if (m_minExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minExclusive)) < 0) {
            throw new XMLSchemaException((short) 6077);
         }
      }

      // Unlike setMaxInclusive, an existing maxExclusive or maxInclusive equal to the new value is
      // accepted here. Only a larger value fails (6037).
      if (m_maxfacetInfo == true) {
         if (m_maxExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxExclusive)) > 0) {
            String[] args = {"maxExclusive", "maxExclusive"};
            throw new XMLSchemaException((short) 6037, args);
         }
         if (m_maxInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxInclusive)) > 0) {
            String[] args = {"maxExclusive", "maxInclusive"};
            throw new XMLSchemaException((short) 6037, args);
         }
      }

      if (m_minfacetInfo == true) {
         if (m_minExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minExclusive)) <= 0) {
            String[] args = {"maxExclusive", "minExclusive"};
            throw new XMLSchemaException((short) 6039, args);
         }
         // An equal minInclusive is rejected here (6039), since an exclusive upper bound equal to
         // an inclusive lower bound admits no value.
         if (m_minInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minInclusive)) <= 0) {
            String[] args = {"maxExclusive", "minInclusive"};
            throw new XMLSchemaException((short) 6039, args);
         }
      }

      m_maxExclusive = fValue;
      m_maxExclusiveSpecified = true;
      m_maxInclusiveSpecified = false;

      if (isFixed == false
         && m_maxExclusiveFixed == true) {
         throw new XMLSchemaException((short) 5970);
      }
      m_maxExclusiveFixed = isFixed;

      m_facetset = true;
      m_maxfacetInfo = false;
   }

   /**
    * Sets the value of the minInclusive facet.
    * 
    * @param value
    *           The value of the facet.
    * @param isFixed
    *           The value of the fixed attribute.
    * @param annotation
    *           The value of the annotation element.
    * @throws XMLSchemaException
    *            if the value conflicts with a fixed facet or with the other
    *            bound facets.
    */
   void applyMinInclusiveFacet(String value, boolean isFixed, XSCAnnotation annotation)
      throws XMLSchemaException {
      setMinInclusive(value, isFixed);
      m_minInclusiveAnnotation = annotation;
   }

   /**
    * Sets the value of the minInclusive facet.
    * 
    * @param value
    *           The value of the facet.
    * @param isFixed
    *           The value of the fixed attribute.
    * @throws XMLSchemaException
    *            if the value conflicts with a fixed facet or with the other
    *            bound facets.
    */
   void setMinInclusive(String value, boolean isFixed)
      throws XMLSchemaException {
      float fValue = super.toFloat(value);

      if (m_minInclusiveFixed
         && new Float(m_minInclusive).equals(new Float(fValue)) == false) {
         String[] args = {"minInclusive"};
         throw new XMLSchemaException((short) 6034, args);
      }

      // This is the lower-bound counterpart of the m_maxfacetInfo rule: while m_minfacetInfo is
      // false, an existing minExclusive conflicts with a new minInclusive (6080).
      if (m_minfacetInfo == false
         && m_minExclusiveSpecified == true) {
         throw new XMLSchemaException((short) 6080);
      }

      if (m_maxfacetInfo == false) {
         if (m_maxInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxInclusive)) > 0) {
            throw new XMLSchemaException((short) 6079);
         }
         if (m_maxExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxExclusive)) >= 0) {
            throw new XMLSchemaException((short) 6078);
         }
      }

      if (m_maxfacetInfo == true) {
         if (m_maxExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxExclusive)) >= 0) {
            String[] args = {"minInclusive", "maxExclusive"};
            throw new XMLSchemaException((short) 6036, args);
         }
         if (m_maxInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxInclusive)) > 0) {
            String[] args = {"minInclusive", "maxInclusive"};
            throw new XMLSchemaException((short) 6037, args);
         }
      }

      if (m_minfacetInfo == true) {
         if (m_minExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minExclusive)) <= 0) {
            String[] args = {"minInclusive", "minExclusive"};
            throw new XMLSchemaException((short) 6039, args);
         }
         if (m_minInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minInclusive)) < 0) {
            String[] args = {"minInclusive", "minInclusive"};
            throw new XMLSchemaException((short) 6040, args);
         }
      }

      m_minInclusive = fValue;
      m_minInclusiveSpecified = true;
      // Only one lower bound is specified at a time; setting minInclusive drops minExclusive.
      m_minExclusiveSpecified = false;

      if (isFixed == false
         && m_minInclusiveFixed == true) {
         throw new XMLSchemaException((short) 5970);
      }
      m_minInclusiveFixed = isFixed;

      m_facetset = true;
      m_minfacetInfo = false;
   }

   /**
    * Sets the value of the minExclusive facet.
    * 
    * @param value
    *           The value of the facet.
    * @param isFixed
    *           The value of the fixed attribute.
    * @param annotation
    *           The value of the annotation element.
    * @throws XMLSchemaException
    *            if the value conflicts with a fixed facet or with the other
    *            bound facets.
    */
   void applyMinExclusiveFacet(String value, boolean isFixed, XSCAnnotation annotation)
      throws XMLSchemaException {
      setMinExclusive(value, isFixed);
      m_minExclusiveAnnotation = annotation;
   }

   /**
    * Sets the value of the minExclusive facet.
    * 
    * @param value
    *           The value of the facet.
    * @param isFixed
    *           The value of the fixed attribute.
    * @throws XMLSchemaException
    *            if the value conflicts with a fixed facet or with the other
    *            bound facets.
    */
   void setMinExclusive(String value, boolean isFixed)
      throws XMLSchemaException {
      float fValue = super.toFloat(value);

      if (m_minExclusiveFixed
         && new Float(m_minExclusive).equals(new Float(fValue)) == false) {
         String[] args = {"minExclusive"};
         throw new XMLSchemaException((short) 6034, args);
      }

      if (m_minfacetInfo == false && m_minInclusiveSpecified == true) {
         throw new XMLSchemaException((short) 6080);
      }

      if (m_maxfacetInfo == false) {
         if (m_maxInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxInclusive)) >= 0) {
            throw new XMLSchemaException((short) 6076);
         }
         if (m_maxExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxExclusive)) > 0) {
            throw new XMLSchemaException((short) 6077);
         }
      }

      if (m_maxfacetInfo == true) {
         if (m_maxExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxExclusive)) >= 0) {
            String[] args = {"minExclusive", "maxExclusive"};
            throw new XMLSchemaException((short) 6036, args);
         }
         if (m_maxInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_maxInclusive)) > 0) {
            String[] args = {"minExclusive", "maxInclusive"};
            throw new XMLSchemaException((short) 6037, args);
         }
      }

      if (m_minfacetInfo == true) {
         if (m_minExclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minExclusive)) < 0) {
            String[] args = {"minExclusive", "minExclusive"};
            throw new XMLSchemaException((short) 6040, args);
         }
         if (m_minInclusiveSpecified == true
            && new Float(fValue).compareTo(new Float(m_minInclusive)) < 0) {
            String[] args = {"minExclusive", "minInclusive"};
            throw new XMLSchemaException((short) 6040, args);
         }
      }

      m_minExclusive = fValue;
      m_minExclusiveSpecified = true;
      // Only one lower bound is specified at a time; setting minExclusive drops minInclusive.
      m_minInclusiveSpecified = false;

      if (isFixed == false
         && m_minExclusiveFixed == true) {
         throw new XMLSchemaException((short) 5970);
      }
      m_minExclusiveFixed = isFixed;

      m_facetset = true;
      m_minfacetInfo = false;
   }

   /**
    * Sets the pattern facet.
    * 
    * @param pattern
    *           The <code>Vector</code> whose elements are the values of the
    *           facet, which has apparent type <code>String</code>.
    * @param patternAnnotation
    *           The <code>Vector</code> whose elements are the values of the
    *           annotation properties of the facet, which has apparent type
    *           <code>XSCAnnotation</code>. Its length should be equal to that of
    *           <code>pattern</code>'s.
    * @throws XMLSchemaException
    *            + The pattern specified by a schema is not valid as a regex
    *            pattern.
    */
   void checkFundamentalFacets(Vector pattern, Vector patternAnnotation)
      throws XMLSchemaException {
      XMLSchemaException patternRegexConversionError = null;
      // Without regex support the vectors are kept by reference and m_repPattern is not built, so
      // toFloat and checkPatterns apply no pattern.
      if (m_regexSupport == false) {
         m_pattern = pattern;
         m_patternAnnotation = patternAnnotation;
      } else {
         int k = pattern.size();
         // With an empty vector no new m_repPattern is made, so patterns converted by an earlier
         // call stay in effect for checkPatterns.
         if (k != 0) {
            m_repPattern = new Vector();
         }
         Vector pattern1 = new Vector();
         Vector patternAnnotation1 = new Vector();

         // Each pattern is converted on its own. One that fails is dropped together with its
         // annotation, the rest are kept, and only the first error is thrown, after the facet is
         // stored. For example, if the second of three patterns fails, m_pattern keeps the first
         // and third and the second's error is thrown.
         for (int i = 0; i < k; ++i) {
            try {
               String s = (String) (pattern.elementAt(i));
               m_repPattern.addElement(XSRegex.toJavaRegex(s));
               pattern1.addElement(s);
               patternAnnotation1.addElement(patternAnnotation.elementAt(i));
            } catch (XMLSchemaException e) {
               if (patternRegexConversionError == null) {
                  patternRegexConversionError = e;
               }
            }
         }
         m_pattern = pattern1;
         m_patternAnnotation = patternAnnotation1;
      }
      // This is set before the deferred error is thrown, so getFacets rebuilds even when a pattern
      // failed.
      m_facetset = true;
      if (patternRegexConversionError != null) {
         throw patternRegexConversionError;
      }
   }

   /**
    * Sets the enumeration facet.
    * 
    * @param enumeration
    *           The <code>Vector</code> whose elements are the values of this
    *           facet, which has apparent type <code>XSQName</code>.
    * @param enumerationAnnotation
    *           The <code>Vector</code> whose elements are the values of the
    *           annotation properties of the facet, which has apparent type
    *           <code>XSCAnnotation</code>. Its length should be equal to that of
    *           <code>enumeration</code>'s.
    */
   void checkRestrictedFacets(Vector enumeration, Vector enumerationAnnotation)
      throws XMLSchemaException {
      // Annotations are stored only after the values parse; a failed parse leaves both unchanged.
      setEnumeration(enumeration);
      m_enumerationAnnotation = enumerationAnnotation;
   }

   /**
    * Sets the enumeration facet.
    * 
    * @param enumeration
    *           The <code>Vector</code> whose elements are the values of this
    *           facet, which has apparent type <code>XSQName</code>.
    * @throws XMLSchemaException
    *            + The value of an enumeration is not a Float type.
    */
   void setEnumeration(Vector enumeration)
      throws XMLSchemaException {
      // A null or empty vector leaves the current enumeration and m_facetset as they were.
      if (enumeration == null) {
         return;
      }
      int k = enumeration.size();
      if (k == 0) {
         return;
      }
      // Values go into a fresh array that is assigned only after all of them parse. A value that
      // fails leaves the previous enumeration in place, and it is that previous enumeration each
      // new value is checked against.
      float[] e = new float[k];

      for (int i = 0; i < k; ++i) {
         e[i] = parseQualifiedFloat((XSQName) (enumeration.elementAt(i)));
      }
      m_enumeration = e;

      m_facetset = true;
   }

   private float parseQualifiedFloat(XSQName qvalue)
      throws XMLSchemaException {
      // This calls this class's own toFloat, not the inherited one, so each enumeration value must
      // pass the patterns, the bounds and any enumeration already set on this type before it is
      // accepted.
      return toFloat(qvalue.getQualifiedName());
   }

   BaseTypeDependValue resolveDependency(XSQName qvalue)
      throws XMLSchemaException {
      XSCEnumeration e = new XSCEnumeration();
      e.setValue(new Float(parseQualifiedFloat(qvalue)));
      e.setValueType(2);
      return e;
   }

   /**
    * This checks bounds and enumeration but no patterns, as it starts from a float rather than a
    * lexical form.
    */
   public String toCanonicalRepresentation(float value)
      throws XMLSchemaException {
      validateFacets(value);
      if (isInEnumeration(value) == false) {
         String[] args = {getName(), "enumeration"};
         if (args[0] == null){
            args[0] = "anonymous";
         }
         throw new XMLSchemaException((short) 6187, args);
      }
      return super.toCanonicalRepresentation(value);
   }

   public float toFloat(String value)
      throws XMLSchemaException {
      // Steps run in this order: whitespace facet, then patterns on the lexical form, then
      // parsing, bounds and enumeration.
      value = applyWhiteSpaceFacet(value, 4);
      if (m_regexSupport == true) {
         checkPatterns(value);
      }
      float fvalue = super.toFloat(value);
      validateFacets(fvalue);
      if (isInEnumeration(fvalue) == false) {
         String[] args = {getName(), "enumeration"};
         if (args[0] == null){
            args[0] = "anonymous";
         }
         throw new XMLSchemaException((short) 6187, args);
      }
      return fvalue;
   }

   public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap namespaceMap)
      throws XMLSchemaException {
      // With patterns present, the value is fully checked by toFloat, and the result keeps the
      // whitespace-processed lexical form rather than a canonical one.
      if (m_pattern != null) {
         // validate only; the lexical form is returned unchanged
         toFloat(value);
         return XSQName.valueOf(applyWhiteSpaceFacet(value, 4), namespaceMap);
      } else {
         value = applyWhiteSpaceFacet(value, 4);
         float fvalue = 0.0f;

         // Float.parseFloat spells infinity as "Infinity", not "INF", so the schema literals are
         // mapped by hand.
         if (value.equals("INF")) {
            fvalue = Float.POSITIVE_INFINITY;
         } else if (value.equals("-INF")) {
            fvalue = Float.NEGATIVE_INFINITY;
         } else if (value.equals("NaN")) {
            // NaN goes through toCanonicalRepresentation. Since compareTo ranks NaN above all
            // values, any upper bound rejects it; a maxInclusive of 10, for example.
            fvalue = Float.NaN;
         } else {
            try {
               fvalue = Float.parseFloat(value);
            } catch (NumberFormatException e) {
               String[] args = {getName()};
               if (args[0] == null){
                  args[0] = "anonymous";
               }
               throw new XMLSchemaException((short) 6174, args);
            }

            // Infinite values include overflowing ones: "1e40" parses to positive infinity and is
            // returned as written after the bound and enumeration checks. Finite values come back
            // in canonical form.
            if (fvalue == Float.POSITIVE_INFINITY
               || fvalue == Float.NEGATIVE_INFINITY
               || m_pattern != null) {
               validateFacets(fvalue);
               if (isInEnumeration(fvalue) == false) {
                  String[] args = {getName(), "enumeration"};
                  if (args[0] == null){
                     args[0] = "anonymous";
                  }
                  throw new XMLSchemaException((short) 6187, args);
               }
               return XSQName.valueOf(value, namespaceMap);
            }
         }
         return XSQName.valueOf(toCanonicalRepresentation(fvalue), namespaceMap);
      }
   }

   /**
    * Every bound violation reports 6187 with the facet name, and an unnamed type is reported as
    * "anonymous". Under compareTo, NaN fails any upper bound and passes any lower bound.
    */
   private void validateFacets(float value)
      throws XMLSchemaException {
      if (m_maxInclusiveSpecified == true
         && new Float(value).compareTo(new Float(m_maxInclusive)) > 0) {
         String[] args = {getName(), "maxInclusive"};
         if (args[0] == null){
            args[0] = "anonymous";
         }
         throw new XMLSchemaException((short) 6187, args);
      }
      if (m_maxExclusiveSpecified == true
         && new Float(value).compareTo(new Float(m_maxExclusive)) >= 0) {
         String[] args = {getName(), "maxExclusive"};
         if (args[0] == null){
            args[0] = "anonymous";
         }
         throw new XMLSchemaException((short) 6187, args);
      }
      if (m_minInclusiveSpecified == true
         && new Float(value).compareTo(new Float(m_minInclusive)) < 0) {
         String[] args = {getName(), "minInclusive"};
         if (args[0] == null){
            args[0] = "anonymous";
         }
         throw new XMLSchemaException((short) 6187, args);
      }
      if (m_minExclusiveSpecified == true
         && new Float(value).compareTo(new Float(m_minExclusive)) <= 0) {
         String[] args = {getName(), "minExclusive"};
         if (args[0] == null){
            args[0] = "anonymous";
         }
         throw new XMLSchemaException((short) 6187, args);
      }
   }

   /**
    * A null enumeration admits every value. Float.equals means -0.0 does not match an enumerated
    * 0.0, while NaN matches an enumerated NaN.
    */
   private boolean isInEnumeration(float value)
      throws XMLSchemaException {
      if (m_enumeration == null) {
         return true;
      }

      int k = m_enumeration.length;
      for (int i = 0; i < k; ++i) {
         if (new Float(m_enumeration[i]).equals(new Float(value))) {
            return true;
         }
      }
      return false;
   }

   void checkPatterns(String value)
      throws XMLSchemaException {
      if (m_regexSupport == false) {
         return;
      }
      // Patterns of every FloatRestriction base are checked first. Each level passes if any one of
      // its own patterns matches, and every level must pass. For example, with base pattern
      // "[0-9]+" and own pattern "1.*", "12" passes while "3" fails at this level.
      XSCSimpleTypeDefinition base = getBaseTypeDefinition();
      if (base instanceof FloatRestriction) {
         ((FloatRestriction) base).checkPatterns(value);
      }
      // A null m_repPattern means this level adds no pattern constraint.
      if (m_repPattern != null) {
         int k = m_repPattern.size();
         for (int i = 0; i < k; ++i) {
            // The loop stops at the first match, so a later pattern that does not compile is
            // reported (6108) only when no earlier one matched.
            try {
               if (value.matches((String) (m_repPattern.get(i)))) {
                  return;
               }
            } catch (IllegalArgumentException e) {
               String[] args = {(String) (m_repPattern.get(i))};
               throw new XMLSchemaException((short) 6108, args);
            }
         }
         String[] args = {getName(), "pattern"};
         if (args[0] == null){
            args[0] = "anonymous";
         }
         throw new XMLSchemaException((short) 6187, args);
      }
   }

   /**
    * References are copied, so the pattern vectors and enumeration array become shared with fr.
    * super.copyFrom runs the superclass version, not the override below, so these fields are not
    * copied twice. m_facetlist is not copied.
    */
   void copyFacetsFrom(FloatRestriction fr) {
      this.m_maxInclusive = fr.m_maxInclusive;
      this.m_maxExclusive = fr.m_maxExclusive;
      this.m_minInclusive = fr.m_minInclusive;
      this.m_minExclusive = fr.m_minExclusive;
      this.m_pattern = fr.m_pattern;
      this.m_repPattern = fr.m_repPattern;
      this.m_enumeration = fr.m_enumeration;
      this.m_maxInclusiveFixed = fr.m_maxInclusiveFixed;
      this.m_maxExclusiveFixed = fr.m_maxExclusiveFixed;
      this.m_minInclusiveFixed = fr.m_minInclusiveFixed;
      this.m_minExclusiveFixed = fr.m_minExclusiveFixed;
      this.m_maxInclusiveSpecified = fr.m_maxInclusiveSpecified;
      this.m_maxExclusiveSpecified = fr.m_maxExclusiveSpecified;
      this.m_minInclusiveSpecified = fr.m_minInclusiveSpecified;
      this.m_minExclusiveSpecified = fr.m_minExclusiveSpecified;
      this.m_maxInclusiveAnnotation = fr.m_maxInclusiveAnnotation;
      this.m_maxExclusiveAnnotation = fr.m_maxExclusiveAnnotation;
      this.m_minInclusiveAnnotation = fr.m_minInclusiveAnnotation;
      this.m_minExclusiveAnnotation = fr.m_minExclusiveAnnotation;
      this.m_patternAnnotation = fr.m_patternAnnotation;
      this.m_enumerationAnnotation = fr.m_enumerationAnnotation;
      super.copyFrom(fr);
   }

   /**
    * A source that is not a FloatRestriction contributes only what the superclass copies; the
    * facet fields here keep their values.
    */
   void copyFrom(FloatTypeDefinition src) {
      if (src instanceof FloatRestriction) {
         FloatRestriction s = (FloatRestriction) src;
         this.m_maxInclusive = s.m_maxInclusive;
         this.m_maxExclusive = s.m_maxExclusive;
         this.m_minInclusive = s.m_minInclusive;
         this.m_minExclusive = s.m_minExclusive;
         this.m_pattern = s.m_pattern;
         this.m_repPattern = s.m_repPattern;
         this.m_enumeration = s.m_enumeration;
         this.m_maxInclusiveFixed = s.m_maxInclusiveFixed;
         this.m_maxExclusiveFixed = s.m_maxExclusiveFixed;
         this.m_minInclusiveFixed = s.m_minInclusiveFixed;
         this.m_minExclusiveFixed = s.m_minExclusiveFixed;
         this.m_maxInclusiveSpecified = s.m_maxInclusiveSpecified;
         this.m_maxExclusiveSpecified = s.m_maxExclusiveSpecified;
         this.m_minInclusiveSpecified = s.m_minInclusiveSpecified;
         this.m_minExclusiveSpecified = s.m_minExclusiveSpecified;
         this.m_maxInclusiveAnnotation = s.m_maxInclusiveAnnotation;
         this.m_maxExclusiveAnnotation = s.m_maxExclusiveAnnotation;
         this.m_minInclusiveAnnotation = s.m_minInclusiveAnnotation;
         this.m_minExclusiveAnnotation = s.m_minExclusiveAnnotation;
         this.m_patternAnnotation = s.m_patternAnnotation;
         this.m_enumerationAnnotation = s.m_enumerationAnnotation;
      }
      super.copyFrom(src);
   }
}
