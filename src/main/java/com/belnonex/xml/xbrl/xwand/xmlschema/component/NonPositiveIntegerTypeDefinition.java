/*
 * Implements the built-in nonPositiveInteger type on top of the integer type, capping values at
 * zero. toDecimalNoValid screens the sign of the text before the superclass parses it, and
 * toDecimal adds the bound facets and enumeration on top. toInt narrows the result to an int with
 * a range check. validateSimpleTypeXMLRepresentation either canonicalizes after the sign screen
 * alone or, with a pattern facet, fully validates and keeps the normalized text. Zero is always
 * written with a minus sign in canonical form.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

class NonPositiveIntegerTypeDefinition extends IntegerType {



    //=======================================================================
    // Constructors
    //-----------------------------------------------------------------------

    NonPositiveIntegerTypeDefinition(NamespaceNameList id) {
      this(null,id);
    }

    public NonPositiveIntegerTypeDefinition(XSCSchema root, NamespaceNameList id) {
      super(id);
      // Set name and namespace
      setName("nonPositiveInteger");
      setTargetNamespace("http://www.w3.org/2001/XMLSchema");
      // apply the facets specific to this type
      m_basetype = namespaceNameList.integerTypeInstance;
      // impose the max bound correcting the base type
      m_maxInclusive = new BigDecimal(0.0);

      m_root = root;
    }

    // The canonical form of zero is written as "-0"


    public String toCanonicalRepresentation(BigDecimal nspValue)
      throws XMLSchemaException {
      String lexicalRep = super.toCanonicalRepresentation(nspValue);
      // Only an exact "0" from the superclass is rewritten; "-5" passes through unchanged.
      if(lexicalRep.equals("0")) {
        lexicalRep = "-0";
      }
      return lexicalRep;
    }

    public String toCanonicalRepresentation(int nspValue)
      throws XMLSchemaException {

      String lexicalRep = super.toCanonicalRepresentation(nspValue);
      if(lexicalRep.equals("0")) {
        lexicalRep = "-0";
      }
      return lexicalRep;

    }

    public BigDecimal toDecimal(String nspValue) throws XMLSchemaException {
      // Order is normalize, optional pattern, sign screen and parse, bound facets, then
      // enumeration, which raises 6187 on a miss.
      nspValue = applyWhiteSpaceFacet(nspValue, 4);
      if(m_regexSupport){
        checkPattern(nspValue);
      }
      BigDecimal dec = toDecimalNoValid(nspValue);
      checkFacets(dec);
      if (!isInEnumeration(dec)) {
        String[] paramsString = new String[] { getName(),
          "enumeration" };
        if(paramsString[0] == null)
        {
          paramsString[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6187, paramsString);
      }
      return dec;
    }

    protected BigDecimal toDecimalNoValid(String nspValue)
      throws XMLSchemaException {

      // sign holds the screen state: -1 undecided, 0 rejected, 1 accepted.
      int sign=-1; // unknown
      if(nspValue.length() == 0) {
        sign = 0; // non zero illegal
      } else {
        char firstChar = nspValue.charAt(0);
        if(firstChar == '-') {
          // Any leading minus passes the screen; the superclass parse then decides whether the
          // rest is a number.
          sign = 1;// non zero legal
        } else if (firstChar == '+') {
          // A leading plus is refused even for "+0", as is an empty string.
          sign = 0; // non zero illegal
        } else if(sign == -1) {
          // Unsigned text passes only if every character is '0': "000" is accepted, while "12" or
          // "0.0" raises 6174.
          for(int i=0; i<nspValue.length(); i++) {
            char digit = nspValue.charAt(i);
            if(digit != '0') {
              sign = 0; // non zero illegal
            }
          }
          if(sign == -1) {
            sign = 1; // all zeros ok
          }
        }
      }
      if(sign == 0) {
        String[] paramsString = new String[] { getName()};
        if(paramsString[0] == null)
        {
          paramsString[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6174, paramsString);
      }
      return super.toDecimalNoValid(nspValue);
    }

    public int toInt(String nspValue) throws XMLSchemaException {

      BigDecimal dec = toDecimal(nspValue);
      // compareTo returns 1 or -1 here; "-3000000000" lies below Integer.MIN_VALUE and raises 6174
      // rather than wrapping.
      if((dec.compareTo(new BigDecimal(Integer.MAX_VALUE)) == 1) ||
        (dec.compareTo(new BigDecimal(Integer.MIN_VALUE)) == -1)) {
        String[] paramsString = new String[]{getName()};
        if(paramsString[0] == null)
        {
          paramsString[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6174, paramsString);
      }
      return dec.intValue();
    }

    public XSQName validateSimpleTypeXMLRepresentation(String nspValue,
      NamespacePrefixMap nspmap)
      throws XMLSchemaException {

      if(m_pattern == null) {

        // Without a pattern, only the sign screen and parse run, not the bound or enumeration
        // facets. "  000 " becomes "000" and parses to zero, which is written "-0" if the
        // superclass writes zero as "0".
        BigDecimal nspDec = toDecimalNoValid(applyWhiteSpaceFacet(nspValue, 4));
        String lexicalRep = toCanonicalRepresentation(nspDec);

        return XSQName.valueOf(lexicalRep,nspmap);

      } else {

        // toDecimal normalizes and fully validates on its own; the normalized text, not a
        // canonical form, is returned.
        toDecimal(nspValue);
        nspValue = applyWhiteSpaceFacet(nspValue, 4);

        return XSQName.valueOf(nspValue,nspmap);
      }

    }

    protected XSCSimpleTypeDefinition deriveByRestriction() {
      // The copy starts with a null root and then takes this type's state and base; the min/max
      // flags move to it below.
      NonPositiveIntegerTypeDefinition anySimpleType = new NonPositiveIntegerTypeDefinition(namespaceNameList);
      anySimpleType.copyFrom(this);
      anySimpleType.m_basetype = this;
      anySimpleType.m_primitiveTypeDefinition =
        namespaceNameList.nonPositiveIntegerTypeInstance;
      anySimpleType.m_derivedByUser = true;

      // assuming no other facets will be assigned after derivation
      anySimpleType.m_maxfacetInfo = true;
      anySimpleType.m_minfacetInfo = true;

      // reject the facets for the base type
      m_maxfacetInfo = false;
      m_minfacetInfo = false;
      return anySimpleType;
    }

    public int getBuiltInType() {
      if(isBuiltIn()) {
        return 34;
      } else {
        // A derived type reports the code of its nearest built-in ancestor.
        return getBaseTypeDefinition().getBuiltInType();
      }
    }


}
