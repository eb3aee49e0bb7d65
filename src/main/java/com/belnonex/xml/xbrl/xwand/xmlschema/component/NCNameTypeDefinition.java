/*
 * Validates values of the built-in NCName type and its restrictions. toCanonicalRepresentation
 * runs value and enumeration checks on its input, then normalizes whitespace and tests NCName
 * syntax with FiXmlStringType.isNCName. toString normalizes first, then checks the pattern, NCName
 * syntax, value and enumeration, and returns the normalized text.
 * validateSimpleTypeXMLRepresentation uses the first when the type has no pattern facet and the
 * second otherwise. In both cases it builds an XSQName with the given prefix map.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.parser.lex.FiXmlStringType;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

// Built-in NCName type, derived from the Name type.
class NCNameTypeDefinition extends NameTypeDefinition {


    NCNameTypeDefinition(NamespaceNameList id) {
      this(null,id);
    }


    public NCNameTypeDefinition(XSCSchema root, NamespaceNameList id) {
      super(id);
      // Set Name and namespace for NCName type
      setName("NCName");
      setTargetNamespace("http://www.w3.org/2001/XMLSchema");
      // setName and the base set here replace whatever super(id) assigned.
      m_basetype = namespaceNameList.nameTypeInstance;
      m_root=root;
    }



    public XSQName toCanonicalRepresentation(String lexicalRepresentation,
      NamespacePrefixMap nspmap) throws XMLSchemaException {

      // These checks see the text as passed, before normalization; the validate path normalizes
      // beforehand, so both see the same text there.
      checkValidationValue(lexicalRepresentation);

      if (!isInEnumeration(lexicalRepresentation)) {
        String[] paramsString = new String[] { getName(),
          "enumeration"};
        if(paramsString[0] == null)
        {
          paramsString[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6187, paramsString);
      }

      // check white space lexical representation
      lexicalRepresentation = applyWhiteSpaceFacet(lexicalRepresentation,
        m_whiteSpace);

      // check the lexical representation is a valid NCName
      if (!FiXmlStringType.isNCName(lexicalRepresentation)) {

        // The parameters are the type name or "anonymous", the offending text, and "NCName".
        String[] paramsString = new String[] { getName(),
          lexicalRepresentation, "NCName"};
        if(paramsString[0] == null)
        {
          paramsString[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6188, paramsString);
      }

      // For successful ones, create an XSQName value
      return XSQName.valueOf(lexicalRepresentation,nspmap);

    }



    public String toString(String lexicalRepresentation)
      throws XMLSchemaException {

      // check white space lexical representation
      lexicalRepresentation = applyWhiteSpaceFacet(lexicalRepresentation,
        m_whiteSpace);

      // Check the pattern facet
      checkPattern(lexicalRepresentation);

      // check the lexical representation is a valid NCName
      if (!FiXmlStringType.isNCName(lexicalRepresentation)) {

        String[] paramsString = new String[] { getName(),
          lexicalRepresentation, "NCName"};
        if(paramsString[0] == null)
        {
          paramsString[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6188, paramsString);
      }

      // Value and enumeration checks run only after the syntax test passes, the reverse of the
      // order in toCanonicalRepresentation.
      checkValidationValue(lexicalRepresentation);

      if (!isInEnumeration(lexicalRepresentation)) {
        String[] paramsString = new String[] { getName(),
          "enumeration"};
        if(paramsString[0] == null)
        {
          paramsString[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6187, paramsString);
      }

      // Callers get the whitespace-normalized text, not the original.
      return lexicalRepresentation;

    }


    public XSQName validateSimpleTypeXMLRepresentation(String nspValue,
      NamespacePrefixMap nspmap) throws XMLSchemaException {

      if(m_pattern == null) {
        // Normalized here so that the value and enumeration checks in toCanonicalRepresentation
        // see the final text.
        nspValue = applyWhiteSpaceFacet(nspValue, m_whiteSpace);
        return toCanonicalRepresentation(nspValue,nspmap);

      } else {

        // toString's result is discarded; the text is normalized again so the returned name
        // matches what toString validated.
        toString(nspValue);
        nspValue = applyWhiteSpaceFacet(nspValue, m_whiteSpace);
        return XSQName.valueOf(nspValue,nspmap);
      }

    }


    protected XSCSimpleTypeDefinition deriveByRestriction() {
      NCNameTypeDefinition anySimpleType =
        new NCNameTypeDefinition(namespaceNameList);

      // The copy starts with a null root; it then takes this type's state, this type as base and
      // the NCName primitive.
      anySimpleType.copyFrom(this);
      anySimpleType.m_basetype = this;
      anySimpleType.m_primitiveTypeDefinition =
        namespaceNameList.ncnameTypeInstance;
      anySimpleType.m_derivedByUser = true;
      return anySimpleType;
    }

    public int getBuiltInType() {
      if(isBuiltIn()) {
        return 27;
      } else {
        // A derived type reports the code of its nearest built-in ancestor.
        return getBaseTypeDefinition().getBuiltInType();
      }
    }

}
