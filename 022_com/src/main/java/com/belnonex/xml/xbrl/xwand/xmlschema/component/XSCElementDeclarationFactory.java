/*
 * Builds XML Schema element declaration components from the attributes and child elements of an
 * <element> tag while a SAX stream is parsed. createGlobal and createLocal collect the tag's
 * attributes into the m_ fields, make this factory the current content handler with push, and call
 * create, which validates those strings and fills an XSCElementDeclaration. createLocal also wraps
 * the result, or a ref, in an XSCParticle with occurrence bounds. Child annotation, simpleType,
 * complexType and identity-constraint tags then arrive in startElement, and poped checks the value
 * constraint against the final type once the handler leaves the stack. Names and types that cannot
 * be looked up at once are queued on the parsing context as unsolved entries, and reset clears the
 * per-element state so one instance can serve the next tag.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * An implementation of the <code>XMLSchemaComponentFactory</code> for Global
 * and Local Element Declaration Component creation.
 * </p>
 * @see	com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCElementDeclaration
 * @see	com.belnonex.xml.xbrl.xwand.xmlschema.component.XSCParticle
 */
public class XSCElementDeclarationFactory
        extends StackableContentHandlerImpl
        implements XMLSchemaComponentFactory {
// attributes **************************************************************
    private static final String  NILLABLE_ATTR   = "nillable";
    private static final String  SUBSTGRP_ATTR   = "substitutionGroup";
    /**
     * Progress codes kept in m_contentExist. They are ordered so startElement can reject a
     * simpleType or complexType by testing for any value above CONTENT_ANNOTATION.
     */
    private static final int     CONTENT_NOT_SPECIFIED = 0;
    private static final int     CONTENT_ANNOTATION    = 1;
    private static final int     CONTENT_DATATYPE      = 2;
    private static final int     CONTENT_IDENTITY      = 3;

    /**
     * The declaration being built. When it is null, startElement ignores children unless a ref was
     * seen, and poped does nothing.
     */
    private XSCElementDeclaration    m_elemDecl = null;
    private XMLSchemaParsingContext  m_context = null;
    /**
     * A snapshot of the context locator taken when the tag starts, so errors reported later,
     * including from queued unsolved entries, keep the position of this <element> tag.
     */
    private Locator                  m_locator = null;
    /**
     * Set when a local element uses ref. After that, startElement accepts only an annotation
     * child.
     */
    private boolean                  m_refExist = false;
    /**
     * True once a type is known from the type attribute or from an inline simpleType or
     * complexType, so a second type source is reported as 6014.
     */
    private boolean                  m_typeExist = false;
    private int                      m_contentExist = 0;
    /**
     * Copy of the <element> tag's attributes, handed to the annotation factory when an annotation
     * child is created; null when the tag had no attributes.
     */
    private AttributesImpl           m_attributes = null;

    /**
     * Child factories are created on first use and reset for later children, so each one is reused
     * across all children this instance handles.
     */
    private XSCAnnotationFactory               m_annotationFactory = null;
    private XSCSimpleTypeDefinitionFactory     m_simpleTypeFactory = null;
    private XSCComplexTypeDefinitionFactory    m_complexTypeFactory = null;
    private XSCIdentityConstraintDefinitionFactory m_identityConstraintFactory = null;

    /**
     * Raw attribute values stored by createLocal or createGlobal and normalized in place by
     * create; null means the attribute was absent. They keep their values until reset is called.
     */
    private String   m_abstract = null;
    private String   m_block = null;
    private String   m_default = null;
    private String   m_final = null;
    private String   m_fixed = null;
    private String   m_form = null;
    private String   m_maxOccurs = null;
    private String   m_minOccurs = null;
    private String   m_name = null;
    private String   m_nillable = null;
    private String   m_substitution = null;
    private String   m_type = null;
    private String   m_ref = null;

// methods *****************************************************************
// <<XSC>> Public methods
// <<XF>> Factory methods
    /**
     * Creates <code>XSCElementDeclaration</code>.
     * <p>
     * @param	context		an <code>XMLSchemaParsingContext</code>.
     * @param	attributes	are the attributes for the component.
     * @param	parent		is the parent component.
     * @return	an <code>XSElementDeclaration</code> or <code>null</code>.
     * @throws	SAXException	when the parser has reported a Schema error.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
                        Attributes attributes, XMLSchemaComponent parent)
                                            throws SAXException
    {
// prepare the factory
      m_elemDecl = new XSCElementDeclaration(
                        context.m_root, parent, context.namespaceNameList);
      // create reads the m_ fields filled in by its caller. The declaration is allocated before
      // the name check, so m_elemDecl is non-null even when null is returned; createLocal and
      // createGlobal clear it in that case. A null m_name returns null silently and leaves the
      // missing-name error to the caller, while an empty name gives 5932.
      if (m_name == null) {
        return  null;
      }
      if (m_name.length() == 0) {
        context.m_parser.OnError((short)5932,
          new String[] {"element", "name"}, m_locator);
        return  null;
      }
      // The name must be a valid NCName, and the validator's result replaces the raw string. On
      // failure, 5931 and the validator's own error are both reported, and no declaration is
      // returned.
      try {
        m_name = context.validateNCNameXMLRepresentation(m_name);
      }
      catch (XMLSchemaException e) {
        context.m_parser.OnError((short)5931,
          new String[] {"element", "name", m_name}, m_locator);
        context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
        return  null;
      }
      m_elemDecl.setName(m_name);

      // An empty or invalid nillable value is reported and then treated as absent, so the element
      // ends up non-nillable.
      if (m_nillable != null) {
        if (m_nillable.length() == 0) {
            context.m_parser.OnError((short)5932,
              new String[] {"element", NILLABLE_ATTR}, m_locator);
            m_nillable = null;
        }
        else {
          try {
            m_nillable =
              context.namespaceNameList.booleanTypeInstance.validateSimpleTypeXMLRepresentation(m_nillable, context.getNamespacePrefixMap()).getQualifiedName();
          }
          catch (XMLSchemaException e) {
            context.m_parser.OnError((short)5931,
              new String[] {"element", NILLABLE_ATTR, m_nillable}, m_locator);
            context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            m_nillable = null;
          }
        }
      }
      // The compared value is the one returned by the boolean type validator. Either "true" or "1"
      // makes the element nillable; any other value, including null, gives false.
      if (m_nillable != null && (m_nillable.equals("true") || m_nillable.equals("1")))
        m_elemDecl.setNillable(true);
      else
        m_elemDecl.setNillable(false);

      // An empty type attribute is reported and dropped before validation, so it counts as absent.
      // With no substitutionGroup either, anyType is chosen below.
      if (m_type != null && m_type.length() == 0) {
        context.m_parser.OnError((short)5932,
          new String[] {"element", "type"}, m_locator);
        m_type = null;
      }
      if (m_type != null) {
        try {
          m_type =
            context.namespaceNameList.qnameTypeInstance.validateSimpleTypeXMLRepresentation(m_type, context.getNamespacePrefixMap()).getQualifiedName();
        }
        catch (XMLSchemaException e) {
          context.m_parser.OnError((short)5931,
            new String[] {"element", "type", m_type}, m_locator);
          context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
          m_type = null;
        }
      }

      // substitutionGroup goes through the same empty and QName checks as type, and any failure
      // drops it.
      if (m_substitution != null) {
        if (m_substitution.length() == 0) {
          context.m_parser.OnError((short)5932,
            new String[] {"element", "substitutionGroup"}, m_locator);
          m_substitution = null;
        }
        else {
          try {
            m_substitution =
              context.namespaceNameList.qnameTypeInstance.validateSimpleTypeXMLRepresentation(m_substitution, context.getNamespacePrefixMap()).getQualifiedName();
          }
          catch (XMLSchemaException e) {
            context.m_parser.OnError((short)5931,
              new String[] {"element", "substitutionGroup", m_substitution},
              m_locator);
            context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            m_substitution = null;
          }
        }
      }

      // The type QName is resolved to namespace and local name. If resolveQName throws, its error
      // is reported and an unknown simple type is set. If it returns null without throwing, 5931
      // is reported and the same placeholder is set. Either way m_typeExist becomes true, so an
      // inline type child is rejected.
      if (m_type != null) {
        String[] s = null;
        try {
          s = context.resolveQName(m_type);
        }
        catch (XMLSchemaException e) {
          m_context.m_parser.OnError(e.getErrorCode(), m_locator);
          m_elemDecl.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(
                                            context.m_root,
                                            context.namespaceNameList));
          m_typeExist = true;
        }
        if (s == null) {
          if (m_typeExist == false) {
            context.m_parser.OnError((short)5931,
              new String[] {"element", "type", m_type},
              m_locator);
            m_elemDecl.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(
                                              context.m_root,
                                              context.namespaceNameList));
            m_typeExist = true;
          }
        }
        else {
          // Types in the XML Schema namespace are looked up at once in the root's table, with 6136
          // and a placeholder when missing. A type from any other namespace is queued as an
          // UnsolvedElemDeclTypeDef, and only its QName is stored here.
          m_elemDecl.setTypeQName(s[0], s[1]);
          if (s[0] != null && s[0].equals("http://www.w3.org/2001/XMLSchema"))
          {
            XSCDataTypeDefinition dt =
                context.m_root.getTypeDefinitionVector(s[0], s[1]);
            if (dt != null) {
              m_elemDecl.setTypeDefinition(dt);
            }
            else {
              context.m_parser.OnError((short)6136, new String[]{s[1]}, m_locator);
              m_elemDecl.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(
                                              context.m_root,
                                              context.namespaceNameList));
            }
          }
          else {
            context.addUnsolved(new UnsolvedElemDeclTypeDef(m_elemDecl, s, m_locator));
          }
          m_typeExist = true;
        }
      }
      else if (m_substitution == null) {
        // With neither type nor substitutionGroup the type is anyType. With only a
        // substitutionGroup, no type definition is set here.
        m_elemDecl.setTypeDefinition(context.namespaceNameList.anyTypeInstance);
      }
      String[] substQName = null;
      // A resolved substitution group head is queued as an UnsolvedElemDeclSubstGroupAffil. A
      // failed resolution reports the thrown error, or 5931 when resolveQName returned null
      // without throwing, and records no affiliation.
      if (m_substitution != null) {
        XMLSchemaException  error = null;
        try {
          substQName = context.resolveQName(m_substitution);
        }
        catch (XMLSchemaException e) {
          error = e;
        }
        if (substQName == null) {
          if (error != null) {
            context.m_parser.OnError(error.getErrorCode(), m_locator);
          }
          else {
            context.m_parser.OnError((short)5931,
              new String[] {"element", "substitutionGroup", m_substitution},
              m_locator);
          }
        }
        else {
          context.addUnsolved(new UnsolvedElemDeclSubstGroupAffil(m_elemDecl, substQName, m_locator));
        }
      }

      // block is a whitespace-separated list turned into a bit mask: substitution 1, extension 2,
      // restriction 4, list 8, union 16. For example, "extension restriction" gives 2 | 4 = 6.
      // "extension extension" reports 5997 on the second token and keeps 2. An unknown token
      // reports 5997 and adds nothing.
      if (m_block != null) {
        int  block = 0;
        StringTokenizer  tokens = new StringTokenizer(m_block);
        int  tlen = tokens.countTokens();
        for (int i = 0; i < tlen; i++) {
          String  s = tokens.nextToken();
          // #all sets all five bits (31). If any other token is present, the error is reported and
          // the loop stops, so both "#all extension" and "extension #all" end at 31 with one
          // error.
          if (s.equals("#all")) {
            // 1 + 2 + 4 + 8 + 16 = 31
            block = 31;
            if (tlen > 1) {
              context.m_parser.OnError((short)5997, m_locator);
              break;
            }
          }
          else if (s.equals("substitution")) {
            if ((block&1) == 1) {
              context.m_parser.OnError((short)5997, m_locator);
            }
            else {
              block |= 1;
            }
          }
          else if (s.equals("extension")) {
            if ((block&2) == 2) {
              context.m_parser.OnError((short)5997, m_locator);
            }
            else {
              block |= 2;
            }
          }
          else if (s.equals("restriction")) {
            if ((block&4) == 4) {
              context.m_parser.OnError((short)5997, m_locator);
            }
            else {
              block |= 4;
            }
          }
          else if (s.equals("list")) {
            if ((block&8) == 8) {
              context.m_parser.OnError((short)5997, m_locator);
            }
            else {
              block |= 8;
            }
          }
          else if (s.equals("union")) {
            if ((block&0x10) == 16){
              context.m_parser.OnError((short)5997, m_locator);
            }
            else {
              block |= 0x10;
            }
          }
          else {
            context.m_parser.OnError((short)5997, m_locator);
          }
        }
        m_elemDecl.setDisallowedSubstitutions(block);
      }
      else {
        // Without a block attribute, the schema-wide blockDefault held by the context is used.
        m_elemDecl.setDisallowedSubstitutions(context.m_blockDefault);
      }

      // final uses the same bit layout without the substitution bit, so #all is 30. A
      // "substitution" token falls into the unknown-token branch and reports 6001.
      if (m_final != null) {
        int  fin = 0;
        StringTokenizer  tokens = new StringTokenizer(m_final);
        int  tlen = tokens.countTokens();
        for (int i = 0; i < tlen; i++) {
          String  s = tokens.nextToken();
          if (s.equals("#all")) {
            // 2 + 4 + 8 + 16 = 30
            fin = 30;
            if (tlen > 1) {
              context.m_parser.OnError((short)6001, m_locator);
              break;
            }
          }
          else if (s.equals("extension")) {
            if ((fin&2) == 2) {
              context.m_parser.OnError((short)6001, m_locator);
            }
            else {
              fin |= 2;
            }
          }
          else if (s.equals("restriction")) {
            if ((fin&4) == 4) {
              context.m_parser.OnError((short)6001, m_locator);
            }
            else {
              fin |= 4;
            }
          }
          else if (s.equals("list")) {
            if ((fin&8) == 8) {
              context.m_parser.OnError((short)6001, m_locator);
            }
            else {
              fin |= 8;
            }
          }
          else if (s.equals("union")) {
            if ((fin&0x10) == 16){
              context.m_parser.OnError((short)6001, m_locator);
            }
            else {
              fin |= 0x10;
            }
          }
          else {
            context.m_parser.OnError((short)6001, m_locator);
          }
        }
        m_elemDecl.setSubstitutionGroupExclusions(fin);
      }
      else {
        // Without a final attribute, the schema-wide finalDefault held by the context is used.
        m_elemDecl.setSubstitutionGroupExclusions(context.m_finalDefault);
      }

      // abstract is validated like nillable. Unlike nillable, only a validated value equal to
      // "true" marks the declaration abstract.
      if (m_abstract != null) {
        if (m_abstract.length() == 0) {
            context.m_parser.OnError((short)5932,
              new String[] {"element", "abstract"}, m_locator);
            m_abstract = null;
        }
        else {
          try {
            m_abstract =
              context.namespaceNameList.booleanTypeInstance.validateSimpleTypeXMLRepresentation(m_abstract, context.getNamespacePrefixMap()).getQualifiedName();
          }
          catch (XMLSchemaException e) {
            context.m_parser.OnError((short)5931,
              new String[] {"element", "abstract", m_abstract}, m_locator);
            context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            m_abstract = null;
          }
        }
      }
      if (m_abstract != null && m_abstract.equals("true"))
        m_elemDecl.setAbstract(true);
      else
        m_elemDecl.setAbstract(false);

      // value constraint kind: 1 = default, 2 = fixed
      if (m_default != null)
          m_elemDecl.setValueConstraint(1,
              XSQName.valueOf(m_default, context.getNamespacePrefixMap()));
      // The collecting methods refuse fixed when default is already set, and the reverse,
      // reporting 6002, so at most one of these calls runs. The value is only stored here; poped
      // checks it against the type after any inline type has been read.
      if (m_fixed != null)
          m_elemDecl.setValueConstraint(2,
              XSQName.valueOf(m_fixed, context.getNamespacePrefixMap()));

      return  m_elemDecl;
    }	// end create

    /**
     * Creates <code>XSParticle</code>.
     * <p>
     * @param	context		an <code>XMLSchemaParsingContext</code>.
     * @param	attributes	are the attributes for the component.
     * @param	parent		is the parent component.
     * @return	an <code>XSParticle</code> or <code>null</code>.
     * @throws	SAXException	when the parser has reported a Schema error.
     */
    final XSCParticle createLocal(XMLSchemaParsingContext context,
                        Attributes attributes, XMLSchemaComponent parent)
                                            throws SAXException {
      // The context and a snapshot of its locator are kept for the later SAX callbacks. This
      // factory is pushed as the reader's handler so the <element> tag's children reach
      // startElement.
      m_context = context;
      m_locator = new LocatorImpl(m_context.m_locator);
      push(m_context.m_reader, this); // store the current handler

      int  len = attributes.getLength();
      String  id = null;
      AttributesImpl  addedAttributes = null;
      // Attributes with a null URI are skipped, and unprefixed ones are matched by local name.
      // Attributes in the XML Schema namespace, or with an unknown local name, are reported as
      // 5929. Attributes in any other namespace are kept and attached to the particle.
      for (int i = 0; i < len; i++) {
        String  uri = attributes.getURI(i);
        if (uri == null)  continue;
        else if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
          m_context.m_parser.OnError((short)5929,
            new String[] {attributes.getQName(i), "element"}, m_context.m_locator);
        }
        else if (uri.equals("")) {
          String  localName = attributes.getLocalName(i);
          if (localName.equals("abstract"))
            m_abstract = attributes.getValue(i);
          else if (localName.equals("block"))
            m_block = attributes.getValue(i);
          else if (localName.equals("default")) {
            // default and fixed exclude each other in attribute order: whichever comes second is
            // refused with 6002 and not stored.
            if (m_fixed == null)
              m_default = attributes.getValue(i);
            else
              context.m_parser.OnError((short)6002, m_locator);
          }
          else if (localName.equals("final"))
            m_final = attributes.getValue(i);
          else if (localName.equals("fixed")) {
            if (m_default == null)
              m_fixed = attributes.getValue(i);
            else
              context.m_parser.OnError((short)6002, m_locator);
          }
          else if (localName.equals("form"))
            m_form = attributes.getValue(i);
          else if (localName.equals("id"))
            id = context.checkIdAttribute(attributes.getValue(i), "element"
                                , context.namespaceNameList.idTypeInstance );
          else if (localName.equals("maxOccurs"))
            m_maxOccurs = attributes.getValue(i);
          else if (localName.equals("minOccurs"))
            m_minOccurs = attributes.getValue(i);
          else if (localName.equals("name")) {
            // name and ref exclude each other the same way, and the second one reports 6006.
            if (m_ref == null)
              m_name = attributes.getValue(i);
            else
              context.m_parser.OnError((short)6006, m_locator);
          }
          else if (localName.equals(NILLABLE_ATTR))
            m_nillable = attributes.getValue(i);
          else if (localName.equals("ref")) {
            if (m_name == null)
              m_ref = attributes.getValue(i);
            else
              context.m_parser.OnError((short)6006, m_locator);
          }
          else if (localName.equals(SUBSTGRP_ATTR))
            m_substitution = attributes.getValue(i);
          else if (localName.equals("type"))
            m_type = attributes.getValue(i);
          else {
            m_context.m_parser.OnError((short)5929,
              new String[] {attributes.getQName(i), "element"}, m_context.m_locator);
          }
        }
        else {  // non schema namespace attributes
          if (addedAttributes == null)
            addedAttributes = new AttributesImpl();
          addedAttributes.addAttribute(uri, attributes.getLocalName(i), attributes.getQName(i), attributes.getType(i), attributes.getValue(i));
        }
      }

      // The particle is built before the occurrence checks, so it exists on every return path that
      // yields a particle, including the ref and zero-occurrence cases.
      XSCParticle  particle = new XSCParticle(context.m_root, parent
                              , context.namespaceNameList );
      if (addedAttributes != null)
        particle.setNonSchemaNsAttributes(addedAttributes);

      // minOccurs defaults to 1. A value that fails the non-negative integer check is reported and
      // replaced by "1". A value that passes but does not fit an int, such as 9999999999, gives
      // 6084 and falls back to 1.
      int  minOccurs = 1;
      if (m_minOccurs != null) {
        m_minOccurs = m_minOccurs.trim();
        // After trimming, an empty value reports 5932 and keeps the default 1.
        if (m_minOccurs.length() == 0) {
          context.m_parser.OnError((short)5932,
            new String[] {"element", "minOccurs"}, m_locator);
        }
        else {
          try {
            m_minOccurs = context.validateNonNegativeIntegerXMLRepresentation(
                                m_minOccurs);
          }
          catch (XMLSchemaException e) {
            context.m_parser.OnError((short)5931,
              new String[] {"element", "minOccurs", m_minOccurs}, m_locator);
            context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            m_minOccurs = "1";
          }
          try {
            minOccurs = Integer.parseInt(m_minOccurs);
          }
          catch (NumberFormatException e) {
            context.m_parser.OnError((short)6084,
              new String[] {"element"}, m_locator);
            minOccurs = 1;
          }
        }
      }
      // maxOccurs defaults to 1, and "unbounded" is stored as -1. Other values go through the same
      // validation and parsing as minOccurs, with 6063 for int overflow.
      int  maxOccurs = 1;
      if (m_maxOccurs != null) {
        m_maxOccurs = m_maxOccurs.trim();
        if (m_maxOccurs.length() == 0) {
            context.m_parser.OnError((short)5932,
              new String[] {"element", "maxOccurs"}, m_locator);
        }
        else {
          if (m_maxOccurs.equals("unbounded"))
            maxOccurs = -1;
          else {
            try {
              m_maxOccurs = context.validateNonNegativeIntegerXMLRepresentation(
                                    m_maxOccurs);
            }
            catch (XMLSchemaException e) {
              context.m_parser.OnError((short)5931,
                new String[] {"element", "maxOccurs", m_maxOccurs}, m_locator);
              context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
              m_maxOccurs = "1";
            }
            try {
              maxOccurs = Integer.parseInt(m_maxOccurs);
            }
            catch (NumberFormatException e) {
              context.m_parser.OnError((short)6063,
                new String[] {"element"}, m_locator);
              maxOccurs = 1;
            }
          }
        }
      }
      // Repairs minOccurs greater than maxOccurs; the unbounded -1 case is skipped. With both
      // attributes given: min 1 and max 0 reports 6062 and sets max to 1; min 5 and max 0 reports
      // 6062 and sets both to 1; min 3 and max 2 reports 6083 and sets min to 1. With only
      // minOccurs="2" against the default max 1, min becomes 1. With only maxOccurs="0" against
      // the default min 1, max becomes 1.
      if ((minOccurs != 0 || maxOccurs != 0) && maxOccurs >= 0 &&
               minOccurs > maxOccurs) {
        if (m_maxOccurs != null && m_minOccurs != null) {
          if (minOccurs == 1) {
            context.m_parser.OnError((short)6062,
              new String[] {"element"}, m_locator);
            maxOccurs = 1;
          }
          else if (maxOccurs == 0 && minOccurs > 1) {
            context.m_parser.OnError((short)6062,
              new String[] {"element"}, m_locator);
            minOccurs = 1;
            maxOccurs = 1;
          }
          else {
            context.m_parser.OnError((short)6083,
              new String[] {"element"}, m_locator);
            minOccurs = 1;
          }
        }
        else if (m_minOccurs != null) {
          context.m_parser.OnError((short)6083,
              new String[] {"element"}, m_locator);
          minOccurs = 1;
        }
        else if (m_maxOccurs != null) {
          context.m_parser.OnError((short)6062,
            new String[] {"element"}, m_locator);
          maxOccurs = 1;
        }
      }
      // If the particle's setters reject a value, their error code is reported with the element
      // name and parsing continues.
      try {
        particle.setMinOccurs(minOccurs);
        particle.setMaxOccurs(maxOccurs);
      }
      catch (XMLSchemaException e) {
        context.m_parser.OnError(e.getErrorCode(),
          new String[] {"element"}, m_locator);
      }
      // A particle with both bounds 0 gets no term and no declaration. m_elemDecl is cleared, so
      // startElement ignores the children. When minOccurs is not 0, a default attribute is
      // reported as 5999.
      if (particle.getMinOccurs() == 0) {
        if (particle.getMaxOccurs() == 0) {
          m_elemDecl = null;
          return  particle;
        }
      }
      else {
        if (m_default != null) {
          context.m_parser.OnError((short)5999, m_locator);
        }
      }

      // Without ref, the element is a local declaration. The tag's attributes are copied for the
      // annotation factory, and create builds the declaration with the particle as parent. A null
      // result ends with a null particle, adding 6005 when no name was given.
      if (m_ref == null) {
        if (attributes.getLength() > 0)
          m_attributes = new AttributesImpl(attributes);
        XSCElementDeclaration elemdecl =
                    (XSCElementDeclaration)create(context, attributes, particle);
        if (elemdecl == null) {
          m_elemDecl = null;
          if (m_name == null)
            context.m_parser.OnError((short)6005, m_locator);
          return  null;
        }
        particle.setTerm(elemdecl);
        // form="qualified" puts the element in the schema's target namespace. "unqualified", or
        // any other value after error 6003, leaves it without a namespace. With no form attribute,
        // the context's elementFormDefault decides.
        if (m_form != null) {
          m_form = m_form.trim();
          if (m_form.equals("qualified")) {
            m_elemDecl.setTargetNamespace(context.m_targetNamespace);
          }
          else if (m_form.equals("unqualified")) {
            m_elemDecl.setTargetNamespace(null);
          }
          else {
            context.m_parser.OnError((short)6003, m_locator);
            m_elemDecl.setTargetNamespace(null);
          }
        }
        else {
          if (context.m_elementFormDefault == 1)  // qualified
            m_elemDecl.setTargetNamespace(context.m_targetNamespace);
          else  // unqualified
            m_elemDecl.setTargetNamespace(null);
        }

// set elem scope
        if (context.m_complex != null) {
          // A local declaration inside a complex type takes that type, held by the context, as its
          // scope; otherwise its scope is null.
          m_elemDecl.setScope(context.m_complex);
        }
        else {
          m_elemDecl.setScope(null);
        }

        if (id != null) {
          m_elemDecl.setId(id);
        }
      }
      else {
        // With ref, no declaration is built here, and m_refExist lets startElement accept only an
        // annotation. Every failure path below puts an unknown element declaration with an unknown
        // simple type into the particle, instead of returning null.
        m_refExist = true;
        if (m_ref.length() == 0) {
          context.m_parser.OnError((short)5932,
            new String[] {"element", "ref"}, m_locator);
          XSCUnknownElementDeclaration  ue = new XSCUnknownElementDeclaration(
                            context.m_root, context.namespaceNameList);
          ue.setName("unknownElementDeclaration");
          ue.setTargetNamespace(null);
          ue.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(
                                        context.m_root,
                                        context.namespaceNameList));
          particle.setTerm(ue);
          return  particle;
        }
        // Attributes that only a declaration may carry are reported as 6006, but the reference is
        // still processed.
        if (m_abstract != null || m_block != null || m_default != null ||
            m_final != null || m_fixed != null || m_form != null ||
            m_nillable != null || m_substitution != null || m_type != null) {
          context.m_parser.OnError((short)6006, m_locator);
        }
        String[]  s = null;
        XMLSchemaException  error = null;
        try {
          // The ref text must be a valid QName. If it is not, the error is reported together with
          // the exception, and the particle gets a placeholder with the fixed name
          // "unknownElementDeclaration".
          m_ref =
            context.namespaceNameList.qnameTypeInstance.validateSimpleTypeXMLRepresentation(m_ref, context.getNamespacePrefixMap()).getQualifiedName();
        }
        catch (XMLSchemaException e) {
          context.m_parser.OnError((short)5931,
            new String[] {"element", "ref", m_ref}, m_locator, e);
          XSCUnknownElementDeclaration  ue = new XSCUnknownElementDeclaration(
                            context.m_root, context.namespaceNameList);
          ue.setName("unknownElementDeclaration");
          ue.setTargetNamespace(null);
          ue.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(
                                        context.m_root,
                                        context.namespaceNameList));
          particle.setTerm(ue);
          return  particle;
        }
        try {
          s = context.resolveQName(m_ref);
        }
        catch (XMLSchemaException e) {
          error = e;
        }
        if (s == null) {
          if (error != null) {
            m_context.m_parser.OnError(error.getErrorCode(), m_locator);
          }
          else {
            context.m_parser.OnError((short)5931,
              new String[] {"element", "ref", m_ref}, m_locator);
          }
          XSCUnknownElementDeclaration  ue = new XSCUnknownElementDeclaration(
                            context.m_root, context.namespaceNameList);
          // When resolution fails, the placeholder takes the local part of the ref text as its
          // name, unlike the fixed name used above.
          String[] s2 = m_context.separateQName(m_ref);
          ue.setName(s2[1]);
          ue.setTargetNamespace(null);
          ue.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(
                                        context.m_root,
                                        context.namespaceNameList));
          particle.setTerm(ue);
          return  particle;
        }
        // A resolved reference is queued as an UnsolvedElemDeclRef holding the particle and the
        // namespace and local name. The particle is returned here without a term.
        context.addUnsolved(new UnsolvedElemDeclRef(particle, s, m_locator));
      }
      return  particle;
    }	// end createLocal

    /**
     * Creates a global <code>XSCElementDeclaration</code>.
     * <p>
     * @param	context		an <code>XMLSchemaParsingContext</code>.
     * @param	attributes	are the attributes for the component.
     * @param	parent		is the parent component.
     * @return	an <code>XSCElementDeclaration</code> or <code>null</code>.
     * @throws	SAXException	when the parser has reported a Schema error.
     */
    final XMLSchemaComponent createGlobal(XMLSchemaParsingContext context,
                        Attributes attributes, XMLSchemaComponent parent)
                                            throws SAXException {
      // Same handler setup as createLocal: keep the context, snapshot the locator, and push this
      // factory so the tag's children reach startElement.
      m_context = context;
      m_locator = new LocatorImpl(m_context.m_locator);
      push(m_context.m_reader, this); // store the current handler

      int  len = attributes.getLength();
      String  id = null;
      AttributesImpl  addedAttributes = null;
      // Attributes are sorted as in createLocal, except that form, minOccurs, maxOccurs and ref
      // are reported as 5996 and not stored. name is stored without a ref check, since ref is
      // never stored here.
      for (int i = 0; i < len; i++) {
        String  uri = attributes.getURI(i);
        if (uri == null)  continue;
        else if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
          m_context.m_parser.OnError((short)5929,
            new String[] {attributes.getQName(i), "element"}, m_context.m_locator);
        }
        else if (uri.equals("")) {
          String  localName = attributes.getLocalName(i);
          if (localName.equals("abstract"))
            m_abstract = attributes.getValue(i);
          else if (localName.equals("block"))
            m_block = attributes.getValue(i);
          else if (localName.equals("default")) {
            if (m_fixed == null)
              m_default = attributes.getValue(i);
            else
              context.m_parser.OnError((short)6002, m_locator);
          }
          else if (localName.equals("final"))
            m_final = attributes.getValue(i);
          else if (localName.equals("fixed")) {
            if (m_default == null)
              m_fixed = attributes.getValue(i);
            else
              context.m_parser.OnError((short)6002, m_locator);
          }
          else if (localName.equals("form"))
            context.m_parser.OnError((short)5996,
              new String[] {"form"}, m_context.m_locator);
          else if (localName.equals("id"))
            id = context.checkIdAttribute(attributes.getValue(i), "element"
                                , context.namespaceNameList.idTypeInstance );
          else if (localName.equals("maxOccurs"))
            context.m_parser.OnError((short)5996,
              new String[] {"maxOccurs"}, m_context.m_locator);
          else if (localName.equals("minOccurs"))
            context.m_parser.OnError((short)5996,
              new String[] {"minOccurs"}, m_context.m_locator);
          else if (localName.equals("name"))
            m_name = attributes.getValue(i);
          else if (localName.equals(NILLABLE_ATTR))
            m_nillable = attributes.getValue(i);
          else if (localName.equals("ref"))
            context.m_parser.OnError((short)5996,
              new String[] {"ref"}, m_locator);
          else if (localName.equals(SUBSTGRP_ATTR))
            m_substitution = attributes.getValue(i);
          else if (localName.equals("type"))
            m_type = attributes.getValue(i);
          else {
            m_context.m_parser.OnError((short)5929,
              new String[] {attributes.getQName(i), "element"}, m_context.m_locator);
          }
        }
        else {  // non schema namespace attributes
          if (addedAttributes == null)
            addedAttributes = new AttributesImpl();
          addedAttributes.addAttribute(uri, attributes.getLocalName(i), attributes.getQName(i), attributes.getType(i), attributes.getValue(i));
        }
      }

      // When create fails with no name, this reports 6004, where createLocal uses 6005.
      if (create(context, attributes, parent) == null) {
        m_elemDecl = null;
        if (m_name == null)
          context.m_parser.OnError((short)6004, m_locator);
        return  null;
      }
      // The attributes are copied for the annotation factory only after create succeeds.
      if (attributes.getLength() > 0)
        m_attributes = new AttributesImpl(attributes);
      // A global declaration always takes the schema's target namespace and the schema root as
      // scope. Non-schema-namespace attributes go on the declaration itself, not on a particle.
      m_elemDecl.setTargetNamespace(context.m_targetNamespace);
      m_elemDecl.setScope(context.m_root);
      if (id != null) {
        m_elemDecl.setId(id);
      }
      if (addedAttributes != null) {
        m_elemDecl.setNonSchemaNsAttributes(addedAttributes);
      }
      return  m_elemDecl;
    }	// end createGlobal

// <<SAX>> ContentHandler methods
    /**
     * Handles <code>StartElement</code> SAX events.
     * <p>
     * @param	uri	is the namespace URI.
     * @param	localName   is the local name of the element.
     * @param	qName	is the qualified name of the element.
     * @param	attributes  are the attributes associated with this element.
     * @throws	SAXException	when the parser has reported a Schema error.
     */
    public void startElement(String uri, String localName, String qName
                              , Attributes attributes ) throws SAXException {
      // Children from other namespaces are ignored. So are all children when no declaration is
      // being built and no ref was seen, as after a failed create or a zero-occurrence particle.
      if (!uri.equals("http://www.w3.org/2001/XMLSchema")) return;
      if (m_elemDecl == null && m_refExist == false) return;

      // An annotation is allowed only as the first schema child. Once any content code is set,
      // 5895 is reported and the rest of the subtree goes to the null handler. Under ref the
      // annotation is still parsed, but it is attached only when a declaration exists.
      if (localName.equals("annotation")) {
        if (m_contentExist != CONTENT_NOT_SPECIFIED) {
          m_context.m_parser.OnError((short)5895,
            new String[] {"element"}, m_context.m_locator);
          setNullContentHandler();
          return;
        }
        m_contentExist = CONTENT_ANNOTATION;
        if (m_annotationFactory == null)
          m_annotationFactory = new XSCAnnotationFactory();
        else
          m_annotationFactory.reset();
        XSCAnnotation ann = (m_attributes == null ?
            (XSCAnnotation)m_annotationFactory.create(
                                m_context, attributes, m_elemDecl, null) :
            (XSCAnnotation)m_annotationFactory.create(
                                m_context, attributes, m_elemDecl, m_attributes));
        if (m_refExist == false && ann != null)
          m_elemDecl.setAnnotation(ann);
      }
      else if (m_refExist == true) {
        // Under ref, every child other than annotation is an error, and its subtree is sent to the
        // null handler.
        m_context.m_parser.OnError((short)6006, m_context.m_locator);
        setNullContentHandler();
        return;
      }
      else if (localName.equals("simpleType")) {
        // Only one inline type is allowed, only when no type attribute set m_typeExist, and only
        // when nothing but an annotation came before. So "annotation simpleType" passes, while a
        // simpleType after a key, or a second inline type, is rejected.
        if (m_typeExist == true) {
          m_context.m_parser.OnError((short)6014, m_context.m_locator);
          setNullContentHandler();
          return;
        }
        if (m_contentExist > CONTENT_ANNOTATION) { // annotation* SimpleType
          m_context.m_parser.OnError((short)6021, new String[] {"element", "simpleType"}, m_context.m_locator);
          setNullContentHandler();
          return;
        }
        m_typeExist = true;
        m_contentExist = CONTENT_DATATYPE;
        if (m_simpleTypeFactory == null)
          m_simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
        else
          m_simpleTypeFactory.reset();
        m_simpleTypeFactory.create(m_context, attributes, m_elemDecl);
      }
      else if (localName.equals("complexType")) {
        if (m_typeExist == true) {
          m_context.m_parser.OnError((short)6014, m_context.m_locator);
          setNullContentHandler();
          return;
        }
        if (m_contentExist > CONTENT_ANNOTATION) { // annotation* ComplexType
          m_context.m_parser.OnError((short)6021, new String[] {"element", "complexType"}, m_context.m_locator);
          setNullContentHandler();
          return;
        }
        m_typeExist = true;
        m_contentExist = CONTENT_DATATYPE;
        if (m_complexTypeFactory == null)
          m_complexTypeFactory = new XSCComplexTypeDefinitionFactory();
        else
          m_complexTypeFactory.reset();
        // A complex type returned by the factory replaces whatever type the declaration held, such
        // as the anyType that create sets when no type attribute is given.
        XSCDataTypeDefinition ctype = (XSCDataTypeDefinition)
            m_complexTypeFactory.create(m_context, attributes, m_elemDecl);
        if (ctype != null)
          m_elemDecl.setTypeDefinition(ctype);
      }
      else if (localName.equals("unique")) {
        // unique, key and keyref pass kinds 1, 2 and 3 to the shared identity-constraint factory.
        // They set CONTENT_IDENTITY, so any later inline type is rejected, but several constraints
        // may follow one another.
        m_contentExist = CONTENT_IDENTITY;
        if (m_identityConstraintFactory == null)
          m_identityConstraintFactory =
                  new XSCIdentityConstraintDefinitionFactory();
        else
          m_identityConstraintFactory.reset();
        m_identityConstraintFactory.create(
                            m_context, attributes, m_elemDecl, 1);
      }
      else if (localName.equals("key")) {
        m_contentExist = CONTENT_IDENTITY;
        if (m_identityConstraintFactory == null)
          m_identityConstraintFactory =
                  new XSCIdentityConstraintDefinitionFactory();
        else
          m_identityConstraintFactory.reset();
        m_identityConstraintFactory.create(
                            m_context, attributes, m_elemDecl, 2);
      }
      else if (localName.equals("keyref")) {
        m_contentExist = CONTENT_IDENTITY;
        if (m_identityConstraintFactory == null)
          m_identityConstraintFactory =
                  new XSCIdentityConstraintDefinitionFactory();
        else
          m_identityConstraintFactory.reset();
        m_identityConstraintFactory.create(
                            m_context, attributes, m_elemDecl, 3);
      }
      else {
        // Any other schema child is reported as 6120, and its subtree is sent to the null handler.
        m_context.m_parser.OnError((short)6120,
          new String[] {localName, "element"}, m_context.m_locator);
        setNullContentHandler();
        return;
      }
    }	// end startElement

    /**
     * Is called when this handler object is "poped" from handler stack.
     */
    public final void poped() throws SAXException {
      // Runs after the element's children have been handled, so the type is final here. Nothing is
      // checked when no declaration was built or getTypeDefinition returns null.
      if (m_elemDecl == null)
        return;
      XSCDataTypeDefinition  dataType = m_elemDecl.getTypeDefinition();
      if (dataType == null) return;
      if (dataType.isSimpleTypeDefinition()) {
        // A simple type with built-in code 28 gives warning 4501, plus 6009 when a value
        // constraint is set. The value check further down still runs.
        if (((XSCSimpleTypeDefinition)dataType).getBuiltInType() == 28) {  // anySimpleType
          m_context.m_parser.OnWarning((short)4501, m_context.m_locator);
          if (m_elemDecl.getValueConstraintString() != null)
            m_context.m_parser.OnError((short)6009, m_context.m_locator);
        }
      }
      else {
            // Complete the content model
        if (((XSCComplexTypeDefinition)dataType).getContentType() == 2) {
          // A complex type with content type 2 whose content model is not built yet is queued as
          // an UnsolvedElemDeclTypeDef under its namespace and name. The value constraint check is
          // skipped.
          if (((XSCComplexTypeDefinition)dataType).getContentModel()
                == null) {   // create Unsolved
            String[] typeQName = new String[] {
              ((XSCComplexTypeDefinition)dataType).getTargetNamespace(),
              ((XSCComplexTypeDefinition)dataType).getName()};
            m_context.addUnsolved(new UnsolvedElemDeclTypeDef(
                                      m_elemDecl, typeQName, m_locator));
            return;
          }
        }
      }
      // For a simple type, the default or fixed value must validate against that type. On failure,
      // 6020 is reported and the constraint is replaced by kind 3 with a null value.
      String  vc = m_elemDecl.getValueConstraintString();
      if (vc != null) {
        if (dataType.isSimpleTypeDefinition()) {
          try {
            ((XSCSimpleTypeDefinition)dataType).validateSimpleTypeXMLRepresentation(vc, m_context.getNamespacePrefixMap());
          }
          catch (XMLSchemaException e) {
            m_context.m_parser.OnError((short)6020,
              new String[] {vc, m_elemDecl.getName()}, m_context.m_locator);
            m_elemDecl.setValueConstraint(3, null);
          }
        }
        else {
          // No check is made when the type is XSCAnyType.
          if (dataType instanceof XSCAnyType)
            return;

          // For any other complex type, content type 2 is left unchecked, and only content type 4
          // may keep a value. With type 4, a default puts the declaration on the context's
          // emptiable list, and a fixed value is validated against the string type. Every other
          // content type reports 6019 and sets the constraint to kind 3.
          if (((XSCComplexTypeDefinition)dataType).getContentType() != 2) {
            if (((XSCComplexTypeDefinition)dataType).getContentType() == 4) {
// check emptiable
              if (m_elemDecl.getValueConstraintType() == 1) {  // default
                m_context.addEmptiableVec(m_elemDecl);
              }
              else {
                try {
                  m_context.namespaceNameList.stringTypeInstance.validateSimpleTypeXMLRepresentation(vc, m_context.getNamespacePrefixMap());
                }
                catch (XMLSchemaException e) {
                  m_context.m_parser.OnError((short)6020,
                    new String[] {vc, m_elemDecl.getName()}, m_context.m_locator);
                  m_elemDecl.setValueConstraint(3, null);
                }
              }
            }
            else {
              m_context.m_parser.OnError((short)6019, m_context.m_locator);
              m_elemDecl.setValueConstraint(3, null);
            }
          }
        }
      }
    }	// end poped

// <<XM>> extended methods
    void reset() {
      // Clears every per-element field so the instance can parse the next <element> tag. The child
      // factories, m_context and m_locator are kept; createLocal or createGlobal overwrite the
      // last two.
      m_elemDecl = null;
      m_refExist = false;
      m_typeExist = false;
      m_contentExist = CONTENT_NOT_SPECIFIED;
      m_attributes = null;
      m_abstract = null;
      m_block = null;
      m_default = null;
      m_final = null;
      m_fixed = null;
      m_form = null;
      m_maxOccurs = null;
      m_minOccurs = null;
      m_name = null;
      m_nillable = null;
      m_substitution = null;
      m_type = null;
      m_ref = null;
    }

// <<XM>> Private methods
    private void setNullContentHandler() {
      // Pushes the context's null handler onto the reader's stack above this factory, so later
      // events of the current subtree go there instead of to startElement.
      push(m_context.m_reader, m_context.m_nullContentHandler);
    }
// <<XM>> ErrorHandling
    void setError() {
      // Drops the declaration and routes the rest of the tag's content to the null handler.
      // Because m_elemDecl is null, poped then returns at once.
      m_elemDecl = null;
      setNullContentHandler();
    }

// <<XM>> Static methods
    /**
     * Makes an clone component of the source component.
     * <p>
     * @param	source	is the source component.
     * @param	target	is the instantiated clone.
     * @param	parent	is the parent component which should be a
     *			<code>XSCComplexTypeDefinition</code>.
     * @param	schema	is the <code>XSCSchema</code> object.
     * @return	<code>true</code> if making clone was successful,
     *		<code>false</code> if failed.
     */
    static boolean makeClone(XSCElementDeclaration source
                        , XSCElementDeclaration target
                        , XSCComplexTypeDefinition parent
                        , XSCSchema schema ) throws XMLSchemaException {
      // Copies the source's fields into target, then replaces the parts that must not be shared
      // with the source: the annotation and any anonymous type get their own copies.
      target.clone(source);

      // The annotation copy is reparented to target. If the copy cannot be made, the whole clone
      // fails.
      if (target.getAnnotation() != null) {
        XSCAnnotation  annot = XSCAnnotationFactory.makeClone(
                                        target.getAnnotation());
        if (annot == null) {
          return  false;
        }
        annot.m_parent = target;
        target.setAnnotation(annot);
      }
// set scope
      target.setScope(parent);

      // After its scope is set to the given complex type, the target's type is resolved. A clone
      // with no resolvable type fails.
      XSCDataTypeDefinition  type = target.resolveTypeDefinition();
      if (type == null)
        return  false;

      if (type.isSimpleTypeDefinition()) {
        // Only anonymous types (null name) are copied; a named type stays shared between source
        // and target. The cloned simple type's annotation is then copied again and reparented to
        // the new type.
        if (((XSCSimpleTypeDefinition)type).getName() == null) { // clone it
          XSCSimpleTypeDefinition source_stype = (XSCSimpleTypeDefinition)type;
          XSCSimpleTypeDefinition  stype =
            XSCSimpleTypeDefinitionFactory.makeClone(source_stype);
          target.setTypeDefinition(stype);
          if (stype.getAnnotation() != null) {
            XSCAnnotation  tmp_annot = XSCAnnotationFactory.makeClone(
                                            stype.getAnnotation());
            if (tmp_annot == null) {
              return  false;
            }
            tmp_annot.m_parent = stype;
            stype.setAnnotation(tmp_annot);
          }
        }
      }
      else {  // complex
        // An anonymous complex type is built fresh, filled by clone and then by the factory's
        // makeClone with the schema, and reparented to target. A false result from the factory
        // fails the whole clone.
        if (((XSCComplexTypeDefinition)type).getName() == null) { // clone it
          XSCComplexTypeDefinition source_ctype = (XSCComplexTypeDefinition)type;
          XSCComplexTypeDefinition  ctype =
            new XSCComplexTypeDefinition(source.namespaceNameList);
          ctype.clone((XSCComplexTypeDefinition)type);
          if (XSCComplexTypeDefinitionFactory.makeClone(source_ctype, ctype, schema) == false) {
            return  false;
          }
          ctype.m_parent = target;
          target.setTypeDefinition(ctype);
        }
      }
      return  true;
    }   // end makeClone

// end XSCElementDeclarationFactory
}
