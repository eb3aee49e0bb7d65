/*
 * Builds an XSCSchema from a schema element and its top-level children as a SAX handler, then
 * checks the finished schema. create() stores the parsing context, pushes this handler, reads and
 * checks the schema element's attributes into fields and the context, and settles the target
 * namespace. startElement then gives each child element in the XML Schema namespace to a component
 * factory of its kind, or to include, redefine or import factories. Each factory is created on
 * first use and reset for later use. poped() resolves the references left in the context's
 * unsolved vectors, applies redefinitions, checks complex type restrictions with the particle
 * derivation rules, and runs cycle and consistency checks on the type definitions. Errors go
 * through m_context.m_parser, so create must run before the other methods.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This class loads schema component abstracting from xs:schema.
 * 
 * <pre>
 * &lt;schema 
 *         attributeFormDefault = (qualified | unqualified) : unqualified
 *         blockDefault = (#all | List of (extension | restriction | substitution)) : ''
 *         elementFormDefault = (qualified | unqualified) : unqualified
 *         finalDefault = (#all | List of (extension | restriction | list | union)) : ''
 *         id = ID
 *         targetNamespace = anyURI
 *         version = token
 *         xml:lang = language
 *         &gt;
 *         Content: ((include | import | redefine | annotation)*, (((simpleType | complexType | group | attributeGroup) | element | attribute | notaion), annotation*)*)
 * &lt;/schema&gt;
 * </pre>
 * 
 * @see XSCSchema
 */
public class XSCSchemaFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {

  /**
   * Constant definition about state of instance.
   */
  static protected final int CONTENT_NOT_SPECIFIED = 0;

  /**
   * Used after an include, redefine or import has been seen. The values are ordered, so a test of
   * m_contentExist greater than CONTENT_SCHEMA means some top-level component has already been
   * read.
   */
  static protected final int CONTENT_SCHEMA = 1;

  /**
   * Set by every declaration or definition child. Once it is set, a later include, redefine or
   * import is reported as error 6021 and its subtree is skipped.
   */
  static protected final int CONTENT_COMPONENT = 2;

  /**
   * <code>XSCSchema</code> instance that is constructed by this instance.
   */
  protected XSCSchema m_schema = null;

  /**
   * Constructor.
   */
  public XSCSchemaFactory() {
    m_elemName = "schema";
  }

  /**
   * Target element name
   */
  protected String m_elemName;

  /**
   * Context information of parsing XML schema document.
   */
  protected XMLSchemaParsingContext m_context;

  /**
   * Information indicating whether <code>include</code>,<code>redefine</code>
   * or <code>import</code> information item element are processed.
   */
  protected int m_contentExist = CONTENT_NOT_SPECIFIED;

  /**
   * <code>XSCAnnotationFactory</code> instance that is created when XML schema
   * component in xs:schema is abstracted.
   */
  protected XSCAnnotationFactory m_annotationFactory = null;

  /**
   * <code>Attributes</code> instance to pass to
   * <code>XSCAnnotationFactory</code>.
   */
  protected AttributesImpl m_attributes = null;

  /**
   * <code>XSCAttributeDeclarationFactory</code> instance that is created when
   * an attribute declaration is abstracted.
   */
  protected XSCAttributeDeclarationFactory m_attributeFactory = null;

  /**
   * <code>XSCAttributeGroupDefinitionFactory</code> instance that is created
   * when an attribute group definition is abstracted.
   */
  protected XSCAttributeGroupDefinitionFactory m_attributeGroupFactory = null;

  /**
   * <code>XSCComplexTypeDefinitionFactory</code> instance that is created when
   * a complex type definition is abstracted.
   */
  protected XSCComplexTypeDefinitionFactory m_complexTypeFactory = null;

  /**
   * <code>XSCElementDeclarationFactory</code> instance that is created when an
   * element declaration is abstracted.
   */
  protected XSCElementDeclarationFactory m_elementFactory = null;

  /**
   * <code>XSCModelGroupDefinitionFactory</code> instance that is created when a
   * model group definition is abstracted.
   */
  protected XSCModelGroupDefinitionFactory m_modelGroupDefFactory = null;

  /**
   * <code>XSCNotationDeclarationFactory</code> instance that is created when a
   * notation declaration is abstracted.
   */
  protected XSCNotationDeclarationFactory m_notationFactory = null;

  /**
   * <code>XSCSimpleTypeDefinitionFactory</code> instance that is created when a
   * simple type definition is abstracted.
   */
  protected XSCSimpleTypeDefinitionFactory m_simpleTypeFactory = null;

  /**
   * <code>XMLSchemaParser</code> instance that is created in order to abstract
   * XML schema document which is imported, included etc.
   */
  protected XMLSchemaParser m_parser = null;

  /**
   * <code>XSCIncludeSchemaFactory</code> instance that is created in order to
   * abstract <code>include</code> information item.
   */
  protected XSCIncludeSchemaFactory m_includeFactory = null;

  /**
   * <code>XSCRedefineSchemaFactory</code> instance that is created in order to
   * abstract <code>redefine</code> information item.
   */
  protected XSCRedefineSchemaFactory m_redefineFactory = null;

  /**
   * <code>XSCImportSchemaFactory</code> instance that is created in order to
   * abstract <code>import</code> information item.
   */
  protected XSCImportSchemaFactory m_importFactory = null;

  /**
   * '<code>attributeFormDefault</code>' attribute in xs:schema.
   */
  protected String m_attrDefault = null;

  /**
   * '<code>blockDefault</code>' attribute in xs:schema.
   */
  protected String m_blockDefault = null;

  /**
   * '<code>elementFormDefault</code>' attribute in xs:schema.
   */
  protected String m_elemDefault = null;

  /**
   * '<code>finalDefault</code>' attribute in xs:schema.
   */
  protected String m_finalDefault = null;

  /**
   * '<code>targetNamespace</code>' attribute in xs:schema.
   */
  protected String m_namespace = null;

  /**
   * '<code>version</code>' attribute in xs:schema.
   */
  protected String m_version = null;

  /**
   * Creates XSCSchema.
   * 
   * @param context
   *          current context to pass to component factory.
   * @param atts
   *          attributes of this element.
   * @param parent
   *          is always <code>null</code>.
   * @see com.belnonex.xml.xmlschema.component.XMLSchemaComponent
   * @see com.belnonex.xml.xmlschema.component.XSCSchema
   */
  public XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes atts, XMLSchemaComponent parent) throws SAXException {

    // Stored first because checkAttributes and every check method below read the parser, the
    // locator and the form defaults through m_context.
    m_context = context;
    // Registers this instance as the handler on the context's reader, so the schema element's
    // children reach startElement.
    push(context.m_reader, this);
    // Fills m_namespace, m_attrDefault, m_blockDefault, m_elemDefault, m_finalDefault and
    // m_version, which the rest of this method reads. It must therefore come before the namespace
    // logic.
    checkAttributes(atts, "schema");
    // A copy is kept only when the schema element has attributes. startElement passes it to the
    // annotation factory and passes null when this field is still null.
    if (atts.getLength() > 0) {
      m_attributes = new AttributesImpl(atts);
    }
    // The new schema shares the context's schema pool and is registered as its own root, with no
    // parent.
    m_schema = new XSCSchema();
    m_schema.setSchemaPool(context.m_schemaPool);
    m_schema.setRoot(m_schema, null);

    // An empty targetNamespace is reported and then treated as absent. It is an error in the
    // PARSE_STATE_SCHEMA state and a warning in any other state. A non-empty value is normalized
    // with the whitespace facet of the anyURI built-in type before any comparison.
    if (m_namespace != null) {
      if (m_namespace.length() == 0) {
        if (context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_SCHEMA) {
          context.m_parser.OnError((short) 5932, new String[] { "schema", "targetNamespace" }, context.m_locator);
        } else {
          context.m_parser.OnWarning((short) 4498, new String[] { "schema", "targetNamespace" }, context.m_locator);
        }
        m_namespace = null;
      } else {
        m_namespace = ((XSCAbstractSimpleTypeDefinition) XSCAnyURITypeDefinition.m_baseTypeInstance).applyWhiteSpaceFacet(m_namespace, 4);
      }
    }
    // Outside PARSE_STATE_SCHEMA, the namespace is compared with what the context expects. With a
    // source list, any entry equal to it rejects this document; null matches null. Without a list,
    // it must equal context.m_schemaLocation. For example, with a list holding "urn:a" and
    // targetNamespace "urn:a", the method returns null.
    if (context.m_parser.getParseStatus() != XMLSchemaParser.PARSE_STATE_SCHEMA) {
      if (context.m_schemaSourceList != null) {
        int size = context.m_schemaSourceList.size();
        for (int i = 0; i < size; i++) {
          String namespace = (String) context.m_schemaSourceList.elementAt(i);
          // Null-safe equality: the first clause holds only when both are null, the second when
          // the strings are equal.
          if ((namespace == null && namespace == m_namespace) || (namespace != null && namespace.equals(m_namespace))) {
            if (m_context.m_bUserOptionWarning) {
              m_context.m_parser.OnWarning((short) 4508, m_context.m_locator);
            }
            // Clearing m_schema makes startElement and poped ignore everything inside this
            // element. The caller receives null.
            m_schema = null;
            return null;
          }
        }
        context.m_targetNamespace = m_namespace;
        m_schema.setTargetNamespace(m_namespace);
      } else if ((m_namespace == null && m_namespace == context.m_schemaLocation) || (m_namespace != null && m_namespace.equals(context.m_schemaLocation))) {
        // Here the namespace equals context.m_schemaLocation, both possibly null, so it is
        // accepted as the target namespace.
        context.m_targetNamespace = m_namespace;
        m_schema.setTargetNamespace(m_namespace);
      } else {
        // Neither the source list nor m_schemaLocation allowed this namespace, so error 6246 is
        // reported and the document is rejected as above.
        m_context.m_parser.OnError((short) 6246, m_context.m_locator);
        m_schema = null;
        return null;
      }
    } else {
      // In PARSE_STATE_SCHEMA an absent namespace leaves context.m_targetNamespace as it was, and
      // the schema gets no target namespace.
      if (m_namespace != null) {
        context.m_targetNamespace = m_namespace;
        m_schema.setTargetNamespace(m_namespace);
      }
    }
    // Each default attribute is checked only when present. The check methods write the parsed
    // flags into m_context, where the component factories can read them.
    if (m_attrDefault != null) {
      checkAttributeFormDefaultAttribute(m_attrDefault);
    }
    if (m_blockDefault != null) {
      checkBlockDefaultAttribute(m_blockDefault);
    }
    if (m_elemDefault != null) {
      checkElementFormDefaultAttribute(m_elemDefault);
    }
    if (m_finalDefault != null) {
      checkFinalDefaultAttribute(m_finalDefault);
    }
    if (m_version != null) {
      checkVersionAttribute(m_version);
    }
    // xml:lang is looked up by the XML namespace URI. checkAttributes handles only unqualified
    // attributes and schema-namespace attributes, so this one passes it without error.
    String lang = atts.getValue("http://www.w3.org/XML/1998/namespace", "lang");
    if (lang != null) {
      checkLangAttribute(lang, atts);
    }

    return m_schema;
  }

  /**
   * Checks attributes of xs:schema and stores their values.
   * 
   * @param atts
   *          attributes
   * @param elementName
   *          element name that is passed to <code>OnError()</code>.
   */
  protected final void checkAttributes(Attributes atts, String elementName) throws SAXException {
    // Sorts attributes by namespace URI. A null URI is skipped, the XML Schema namespace is an
    // error, the empty URI is read, and every other namespace is passed over silently.
    String uri = null;
    String attName = null;
    int n = atts.getLength();
    for (int i = 0; i < n; i++) {
      uri = atts.getURI(i);
      if (uri == null) {
        continue;
      }
      // An attribute qualified with the XML Schema namespace is not allowed on the element, so
      // error 5929 is reported with its qualified name.
      if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
        m_context.m_parser.OnError((short) 5929, new String[] { atts.getQName(i), elementName }, m_context.m_locator);
      } else if (uri.equals("")) {
        // Known unqualified attributes are only stored here, except id, which is checked at once
        // through the context against the ID built-in type. Any other unqualified name is error
        // 5929.
        attName = atts.getLocalName(i);
        if (attName.equals("attributeFormDefault")) {
          m_attrDefault = atts.getValue(i);
        } else if (attName.equals("blockDefault")) {
          m_blockDefault = atts.getValue(i);
        } else if (attName.equals("elementFormDefault")) {
          m_elemDefault = atts.getValue(i);
        } else if (attName.equals("finalDefault")) {
          m_finalDefault = atts.getValue(i);
        } else if (attName.equals("id")) {
          m_context.checkIdAttribute(atts.getValue(i), elementName, XSCIDTypeDefinition.m_baseTypeInstance);
        } else if (attName.equals("targetNamespace")) {
          m_namespace = atts.getValue(i);
        } else if (attName.equals("version")) {
          m_version = atts.getValue(i);
        } else {
          m_context.m_parser.OnError((short) 5929, new String[] { atts.getQName(i), elementName }, m_context.m_locator);
        }
      }
    }
  }

  /**
   * Checks attribute 'attributeFormDefault' of xs:schema element. If value is
   * illegal, an error is reported.
   * 
   * @param attr
   *          attribute value.
   */
  protected final void checkAttributeFormDefaultAttribute(String attr) throws SAXException {

    if (attr == null) {
      return;
    }

    // The value is compared exactly as given: "qualified" stores 1 and "unqualified" stores 2 in
    // the context. An empty string reports error 5932, and any other value reports 6111 and leaves
    // the context unchanged.
    if (attr.equals("qualified")) {
      m_context.m_attributeFormDefault = 1;
    } else if (attr.equals("unqualified")) {
      m_context.m_attributeFormDefault = 2;
    } else if (attr.length() == 0) {
      m_context.m_parser.OnError((short) 5932, new String[] { "schema", "attributeFormDefault" }, m_context.m_locator);
    } else {
      m_context.m_parser.OnError((short) 6111, m_context.m_locator);
    }
  }

  /**
   * Checks attribute 'elementFormDefault' of xs:schema. If value is illegal,
   * an error is reported.
   * 
   * @param attr
   *          attribute value.
   */
  protected final void checkElementFormDefaultAttribute(String attr) throws SAXException {

    if (attr == null) {
      return;
    }
    // Trimming lets surrounding whitespace pass, so " qualified " stores 1. A value of spaces only
    // trims to empty and reports error 5932 rather than 6119.
    String trimmed = attr.trim();

    if (trimmed.equals("qualified")) {
      m_context.m_elementFormDefault = 1;
    } else if (trimmed.equals("unqualified")) {
      m_context.m_elementFormDefault = 2;
    } else if (trimmed.length() == 0) {
      m_context.m_parser.OnError((short) 5932, new String[] { "schema", "elementFormDefault" }, m_context.m_locator);
    } else {
      m_context.m_parser.OnError((short) 6119, m_context.m_locator);
    }
  }

  /**
   * Checks <code>blockDefault</code> of xs:schema element. If value is illegal,
   * an error is reported.
   * 
   * @param attr
   *          attribute value.
   */
  protected final void checkBlockDefaultAttribute(String attr) throws SAXException {

    if (attr == null) {
      return;
    }
    // StringTokenizer splits on whitespace. A value of "" or of spaces only gives zero tokens and
    // returns without touching m_context.m_blockDefault.
    StringTokenizer st = new StringTokenizer(attr);
    int size = st.countTokens();
    if (size == 0) {
      return;
    }
    String each;

    // bits: substitution 1, extension 2, restriction 4, list 8, union 16
    for (int i = 0; i < size; i++) {
      // Each token ORs its bit into the context value. A token whose bit is already set reports
      // error 6114 and the loop goes on. For example, "extension restriction" gives 2|4 = 6, while
      // "extension extension" sets 2 and then reports 6114.
      each = st.nextToken();
      if (each.equals("#all")) {
        // 31 is the sum of all five bits, 1+2+4+8+16. It is stored before the token count is
        // checked, so "#all extension" keeps 31, reports 6114 and returns without reading further
        // tokens.
        m_context.m_blockDefault = 31;
        if (size > 1) { // #all with other token
          m_context.m_parser.OnError((short) 6114, m_context.m_locator);
          return;
        }
        // #all with only one token
      } else if (each.equals("substitution")) {
        if ((m_context.m_blockDefault & 1) == 1) {
          m_context.m_parser.OnError((short) 6114, m_context.m_locator);
        } else {
          m_context.m_blockDefault |= 1;
        }
      } else if (each.equals("extension")) {
        if ((m_context.m_blockDefault & 2) == 2) {
          m_context.m_parser.OnError((short) 6114, m_context.m_locator);
        } else {
          m_context.m_blockDefault |= 2;
        }
      } else if (each.equals("restriction")) {
        if ((m_context.m_blockDefault & 4) == 4) {
          m_context.m_parser.OnError((short) 6114, m_context.m_locator);
        } else {
          m_context.m_blockDefault |= 4;
        }
      } else if (each.equals("list")) {
        if ((m_context.m_blockDefault & 8) == 8) {
          m_context.m_parser.OnError((short) 6114, m_context.m_locator);
        } else {
          m_context.m_blockDefault |= 8;
        }
      } else if (each.equals("union")) {
        if ((m_context.m_blockDefault & 0x10) == 16) {
          m_context.m_parser.OnError((short) 6114, m_context.m_locator);
        } else {
          m_context.m_blockDefault |= 0x10;
        }
      } else {
        // An unknown token reports error 6114 and sets no bit. The remaining tokens are still
        // processed.
        m_context.m_parser.OnError((short) 6114, m_context.m_locator);
      }
    }
  }

  /**
   * Checks <code>finalDefault</code> of xs:schema element. If value is illegal,
   * an error is reported.
   * 
   * @param attr
   *          attribute value.
   */
  protected final void checkFinalDefaultAttribute(String attr) throws SAXException {

    if (attr == null) {
      return;
    }
    // Works like checkBlockDefaultAttribute, on m_context.m_finalDefault and with error 6121. The
    // substitution token is not accepted here, so it falls into the unknown-token branch.
    StringTokenizer st = new StringTokenizer(attr);
    int size = st.countTokens();
    if (size == 0) {
      return;
    }
    String each;

    // bits: extension 2, restriction 4, list 8, union 16
    for (int i = 0; i < size; i++) {
      each = st.nextToken();
      if (each.equals("#all")) {
        // 30 is 2+4+8+16: every bit except substitution. A lone "#all" therefore stores 30, and
        // "list union" builds 8|16 = 24 token by token.
        m_context.m_finalDefault = 30;
        if (size > 1) { // #all with other token
          m_context.m_parser.OnError((short) 6121, m_context.m_locator);
          return;
        }
        // #all with only one token
      } else if (each.equals("extension")) {
        // A repeated token finds its bit already set and reports 6121 instead of setting it again.
        if ((m_context.m_finalDefault & 2) == 2) {
          m_context.m_parser.OnError((short) 6121, m_context.m_locator);
        } else {
          m_context.m_finalDefault |= 2;
        }
      } else if (each.equals("restriction")) {
        if ((m_context.m_finalDefault & 4) == 4) {
          m_context.m_parser.OnError((short) 6121, m_context.m_locator);
        } else {
          m_context.m_finalDefault |= 4;
        }
      } else if (each.equals("list")) {
        if ((m_context.m_finalDefault & 8) == 8) {
          m_context.m_parser.OnError((short) 6121, m_context.m_locator);
        } else {
          m_context.m_finalDefault |= 8;
        }
      } else if (each.equals("union")) {
        if ((m_context.m_finalDefault & 0x10) == 16) {
          m_context.m_parser.OnError((short) 6121, m_context.m_locator);
        } else {
          m_context.m_finalDefault |= 0x10;
        }
      } else {
        m_context.m_parser.OnError((short) 6121, m_context.m_locator);
      }
    }
  }

  /**
   * Checks <code>version</code> of xs:schema element. If value is illegal, an
   * error is reported.
   * 
   * @param version
   *          attribute value.
   */
  protected final void checkVersionAttribute(String version) throws SAXException {

    if (version == null) {
      return;
    }
    // "" is not valid
    if (version.length() == 0) {
      // The empty string is rejected with error 5932 before token validation is tried.
      m_context.m_parser.OnError((short) 5932, new String[] { "schema", "version" }, m_context.m_locator);
      return;
    }
    try {
      // The value is validated against the token built-in type. An XMLSchemaException reports
      // error 5931 with the element, the attribute name and the value.
      version = XSCTokenTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(version);
    } catch (XMLSchemaException xse) {
      m_context.m_parser.OnError((short) 5931, new String[] { "schema", "version", version }, m_context.m_locator);
    }
  }

  /**
   * Checks <code>lang</code> of xs:schema element. If value is illegal, an
   * error is reported.
   * 
   * @param lang
   *          attribute value.
   * @param atts
   *          <code>Attributes</code> instance.
   */
  protected final void checkLangAttribute(String lang, Attributes atts) throws SAXException {
    if (lang == null) {
      return;
    }
    // "" is not valid
    if (lang.length() == 0) {
      // An empty xml:lang reports error 5932 with "lang" as the attribute name and returns.
      atts.getQName(atts.getIndex("http://www.w3.org/XML/1998/namespace", "lang"));
      m_context.m_parser.OnError((short) 5932, new String[] { "schema", "lang" }, m_context.m_locator);
      return;
    }
    try {
      // The value is validated through the token built-in type. On failure, error 5931 is reported
      // with the rejected value.
      lang = XSCTokenTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(lang);
    } catch (XMLSchemaException xse) {
      atts.getQName(atts.getIndex("http://www.w3.org/XML/1998/namespace", "lang"));
      m_context.m_parser.OnError((short) 5931, new String[] { "schema", "lang", lang }, m_context.m_locator);
    }
  }

  /**
   * Starts to parse child element.
   */
  public void startElement(String uri, String localPart, String raw, Attributes atts) throws SAXException {

    // Elements outside the XML Schema namespace are ignored here. No error is reported and no
    // handler is pushed for them.
    if (!uri.equals("http://www.w3.org/2001/XMLSchema")) {
      return;
    }
    // A null m_schema means create rejected this document, so every child element is dropped.
    if (m_schema == null) {
      return;
    }

    // The component branches share one pattern: mark CONTENT_COMPONENT, reuse the factory after
    // reset(), build the component with m_schema as its parent, and add it. A null result means
    // the factory rejected it. An XMLSchemaException from the add is reported, and the factory is
    // marked with setError().
    if (localPart.equals("attribute")) {
      m_contentExist = CONTENT_COMPONENT;
      if (m_attributeFactory == null) {
        m_attributeFactory = new XSCAttributeDeclarationFactory();
      } else {
        m_attributeFactory.reset();
      }
      // createGlobal is used because a child of schema is a top-level declaration.
      XSCAttributeDeclaration decl = (XSCAttributeDeclaration) m_attributeFactory.createGlobal(m_context, atts, m_schema);
      if (decl == null) {
        return;
      }
      try {
        m_schema.addAttributeDeclaration(decl);
      } catch (XMLSchemaException xse) {
        m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_context.m_locator);
        m_attributeFactory.setError();
      }
    } else if (localPart.equals("attributeGroup")) {
      m_contentExist = CONTENT_COMPONENT;
      if (m_attributeGroupFactory == null) {
        m_attributeGroupFactory = new XSCAttributeGroupDefinitionFactory();
      } else {
        m_attributeGroupFactory.reset();
      }
      // Attribute group definitions come through create, not createGlobal, and are added to the
      // schema under the same error handling.
      XSCAttributeGroupDefinition attrGrp = (XSCAttributeGroupDefinition) m_attributeGroupFactory.create(m_context, atts, m_schema);
      if (attrGrp == null) {
        return;
      }
      try {
        m_schema.addAttributeGroupDefinition(attrGrp);
      } catch (XMLSchemaException xse) {
        m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_context.m_locator);
        m_attributeGroupFactory.setError();
      }
    } else if (localPart.equals("element")) {
      m_contentExist = CONTENT_COMPONENT;
      if (m_elementFactory == null) {
        m_elementFactory = new XSCElementDeclarationFactory();
      } else {
        m_elementFactory.reset();
      }
      // A global element declaration. A failed add marks the element factory with setError, just
      // as for attribute declarations.
      XSCElementDeclaration elem = (XSCElementDeclaration) m_elementFactory.createGlobal(m_context, atts, m_schema);
      // if error is encountered in factory, null is returned.
      if (elem == null) {
        return;
      }
      try {
        m_schema.addElementDeclaration(elem);
      } catch (XMLSchemaException xse) {
        m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_context.m_locator);
        m_elementFactory.setError();
      }
    } else if (localPart.equals("complexType")) {
      m_contentExist = CONTENT_COMPONENT;
      if (m_complexTypeFactory == null) {
        m_complexTypeFactory = new XSCComplexTypeDefinitionFactory();
      } else {
        m_complexTypeFactory.reset();
      }
      XSCComplexTypeDefinition compDef = (XSCComplexTypeDefinition) m_complexTypeFactory.create(m_context, atts, m_schema);
      if (compDef == null) {
        return;
      }
      try {
        m_schema.addTypeDefinition(compDef);
      } catch (XMLSchemaException xse) {
        m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_context.m_locator);
        m_complexTypeFactory.setError();
      }
    } else if (localPart.equals("simpleType")) {
      m_contentExist = CONTENT_COMPONENT;
      if (m_simpleTypeFactory == null) {
        m_simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
      } else {
        m_simpleTypeFactory.reset();
      }
      // The created simple type definition is not added to m_schema in this method, and the
      // factory's return value is not read here.
      m_simpleTypeFactory.create(m_context, atts, m_schema);
    } else if (localPart.equals("group")) {
      m_contentExist = CONTENT_COMPONENT;
      if (m_modelGroupDefFactory == null) {
        m_modelGroupDefFactory = new XSCModelGroupDefinitionFactory();
      } else {
        m_modelGroupDefFactory.reset();
      }
      // The same holds for the model group definition: createGlobal's result is not added here.
      m_modelGroupDefFactory.createGlobal(m_context, atts, m_schema);
    } else if (localPart.equals("notation")) {
      m_contentExist = CONTENT_COMPONENT;
      if (m_notationFactory == null) {
        m_notationFactory = new XSCNotationDeclarationFactory();
      } else {
        m_notationFactory.reset();
      }
      XSCNotationDeclaration notation = (XSCNotationDeclaration) m_notationFactory.create(m_context, atts, m_schema);
      if (notation == null) {
        return;
      }
      try {
        m_schema.addNotationDeclaration(notation);
      } catch (XMLSchemaException xse) {
        m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_context.m_locator);
        m_notationFactory.setError();
      }
    } else if (localPart.equals("annotation")) {
      // An annotation does not change m_contentExist, so annotations may come before or after
      // include, redefine or import without affecting the order check.
      if (m_annotationFactory == null) {
        m_annotationFactory = new XSCAnnotationFactory();
      } else {
        m_annotationFactory.reset();
      }
      // The schema element's own attributes are passed along when it had any, and null otherwise.
      if (m_attributes == null) {
        m_schema.addAnnotation((XSCAnnotation) m_annotationFactory.create(m_context, atts, m_schema, null));
      } else {
        m_schema.addAnnotation((XSCAnnotation) m_annotationFactory.create(m_context, atts, m_schema, m_attributes));
      }
    } else if (localPart.equals("include")) {
      // Include, redefine and import are allowed only before the first component. After one, error
      // 6021 is reported and the null handler swallows this element's subtree. For example,
      // element followed by include reports 6021 for the include.
      if (m_contentExist > CONTENT_SCHEMA) {
        m_context.m_parser.OnError((short) 6021, new String[] { "schema", "include" }, m_context.m_locator);
        setNullContentHandler();
        return;
      }
      // Marks that an include, redefine or import has been seen. Another include, redefine or
      // import may still follow, since only a value above CONTENT_SCHEMA rejects them.
      m_contentExist = CONTENT_SCHEMA;
      if (m_includeFactory == null) {
        // The factory is bound to m_schema, both when it is first built and when it is reset for
        // reuse. When createParser returns false, the element's contents are skipped through the
        // null handler.
        m_includeFactory = new XSCIncludeSchemaFactory(m_schema);
      } else {
        m_includeFactory.reset(m_schema);
      }
      if (!m_includeFactory.createParser(uri, localPart, raw, atts, m_context)) {
        setNullContentHandler();
      }
    } else if (localPart.equals("redefine")) {
      if (m_contentExist > CONTENT_SCHEMA) {
        m_context.m_parser.OnError((short) 6021, new String[] { "schema", "redefine" }, m_context.m_locator);
        setNullContentHandler();
        return;
      }
      m_contentExist = CONTENT_SCHEMA;
      if (m_redefineFactory == null) {
        m_redefineFactory = new XSCRedefineSchemaFactory(m_schema);
      } else {
        m_redefineFactory.reset(m_schema);
      }
      if (!m_redefineFactory.createParser(uri, localPart, raw, atts, m_context)) {
        setNullContentHandler();
      }
    } else if (localPart.equals("import")) {
      if (m_contentExist > CONTENT_SCHEMA) {
        m_context.m_parser.OnError((short) 6021, new String[] { "schema", "import" }, m_context.m_locator);
        setNullContentHandler();
        return;
      }
      m_contentExist = CONTENT_SCHEMA;
      if (m_importFactory == null) {
        m_importFactory = new XSCImportSchemaFactory(m_schema);
      } else {
        m_importFactory.reset(m_schema);
      }
      if (!m_importFactory.createParser(uri, localPart, raw, atts, m_context)) {
        setNullContentHandler();
      }
    } else {
      // Any other element name in the schema namespace reports error 6120 with its local name, and
      // its subtree is skipped.
      m_context.m_parser.OnError((short) 6120, new String[] { localPart, "schema" }, m_context.m_locator);
      setNullContentHandler();
    }
  }

  /**
   * Validates model group definition, complex type definitions that are
   * restrict base type.
   */
  public void poped() throws SAXException {

    // Nothing is resolved or checked for a document that create rejected.
    if (m_schema == null) {
      return;
    }

    // The passes run in a fixed order. Redefined attribute groups are replaced after attribute
    // group references are resolved. Redefined model groups are replaced after model groups are
    // resolved. complexValidateRestriction runs last, because it walks the content models and
    // element type definitions set by the earlier passes.
    resolveXMLSchemaComponent(m_context.m_unsolvedSimpleType);
    resolveXMLSchemaComponent(m_context.m_unsolvedAttrDeclType);
    resolveXMLSchemaComponent(m_context.m_unsolvedDecl);
    resolveXMLSchemaComponent(m_context.m_unsolvedAttrGroupRef);
    replaceAttributeGroupDefinition();
    resolveXMLSchemaComponent(m_context.m_unsolvedModelGroup);
    replaceModelGroupDefinition();
    resolveXMLSchemaComponent(m_context.m_unsolved);
    resolveXMLSchemaComponent(m_context.m_unsolvedComplexType);
    complexValidateRestriction();

    m_context.m_root.changeToArray();

    // Each element declaration recorded in m_isEmptiableElemDecl is checked from last to first. If
    // its complex type's content model is neither a simple type nor an emptiable particle, error
    // 6000 is reported and the value constraint is removed.
    int size = m_context.m_isEmptiableElemDecl.size();
    if (m_context.m_isEmptiableElemDecl != null && size > 0) {
      XSCElementDeclaration elemDecl;
      XMLSchemaComponent content;
      while (--size >= 0) {
        elemDecl = (XSCElementDeclaration) m_context.m_isEmptiableElemDecl.elementAt(size);
        content = ((XSCComplexTypeDefinition) elemDecl.getTypeDefinition()).getContentModel();

        if (content instanceof XSCSimpleTypeDefinition || ((XSCParticle) content).isEmptiable()) {
          continue;
        }
        m_context.m_parser.OnError((short) 6000, m_context.m_locator);
        elemDecl.setValueConstraint(XSCElementDeclaration.NONE, null);
      }
    }

    // The checks below walk every type definition of this schema.
    XSCDataTypeDefinition[] defs = m_schema.getTypeDefinitions();
    if (defs == null) {
      return;
    }

    XSCSimpleTypeDefinition sd;
    XSCComplexTypeDefinition cd;
    XSCParticle particle;

    // A simple type's base chain is walked until it reaches anySimpleType, the ur-type, a type
    // already visited, or the starting type. Reaching the start means a cycle: error 6137 is
    // reported and the base is reset to anySimpleType. For example, A based on B and B based on A:
    // from A, B is visited, then A matches defs[i].
    for (int i = 0; i < defs.length; i++) {
      if (defs[i] instanceof XSCSimpleTypeDefinition) {
        sd = ((XSCSimpleTypeDefinition) (defs[i]));
        HashSet visited = new HashSet();
        do {
          sd = sd.getBaseTypeDefinition();
          if (sd instanceof XSCAnySimpleType) {
            break;
          }
          if (sd instanceof XSCUrTypeDefinition) {
            break;
          }
          // The visited set ends the walk on a cycle that does not pass through defs[i], which
          // would otherwise loop without end.
          if (!visited.add(sd)) {
            break;
          }
          if (sd.equals(defs[i])) {
            m_context.m_parser.OnError((short) 6137, m_context.m_locator);
            ((XSCSimpleTypeDefinition) defs[i]).setBaseTypeDefinition(XSCAnySimpleType.m_baseTypeInstance);
            break;
          }
        } while (true);
        continue;
      }
      XSCDataTypeDefinition base;
      // A complex type's base chain is walked the same way. A null base is replaced by a new
      // anyType. The walk stops at anyType or at a simple type base.
      cd = (XSCComplexTypeDefinition) (defs[i]);
      base = cd.getBaseTypeDefinition();
      do {
        if (base == null) {
          ((XSCComplexTypeDefinition) defs[i]).setBaseTypeDefinition(new XSCAnyType());
          break;
        }
        if (base instanceof XSCAnyType) {
          break;
        }
        if (base instanceof XSCSimpleTypeDefinition) {
          break;
        }
        // Coming back to the starting type is a cycle. Error 6127 is reported and the base is
        // reset to anySimpleType when the direct base is simple. Otherwise error 5934 is reported
        // and a new anyType is set.
        if (base.equals(defs[i])) {
          if (((XSCComplexTypeDefinition) defs[i]).getBaseTypeDefinition() instanceof XSCSimpleTypeDefinition) {
            m_context.m_parser.OnError((short) 6127, m_context.m_locator);
            ((XSCComplexTypeDefinition) defs[i]).setBaseTypeDefinition(XSCAnySimpleType.m_baseTypeInstance);
          } else {
            m_context.m_parser.OnError((short) 5934, m_context.m_locator);
            ((XSCComplexTypeDefinition) defs[i]).setBaseTypeDefinition(new XSCAnyType());
          }
          break;
        }
        base = ((XSCComplexTypeDefinition) base).getBaseTypeDefinition();
      } while (true);

      // Counts attribute uses of built-in type 28. n++ > 0 is false only for the first, so each
      // later one reports 5942: three such uses give two errors. Uses whose declaration is still
      // null are skipped.
      XSCAttributeUse[] uses = null;
      uses = ((XSCComplexTypeDefinition) defs[i]).getAttributeUse();
      if (uses != null) {
        XSCAttributeDeclaration attrDecl = null;
        int n = 0;

        for (int count = 0; count < uses.length; count++) {
          attrDecl = uses[count].getAttributeDeclaration();
          if (attrDecl == null) { // ref is unresolved
            continue;
          }

          // more than one attribute of built-in type 28 (ID)
          if (attrDecl.getTypeDefinition().getBuiltInType() == 28 && n++ > 0) {
            m_context.m_parser.OnError((short) 5942, m_context.m_locator);
          }
        }
      }

      // Only element-only and mixed content are checked. A fresh vector per type means element
      // declarations are compared only within one type's content model.
      if (((XSCComplexTypeDefinition) defs[i]).getContentType() == XSCComplexTypeDefinition.ELEMENT_ONLY || ((XSCComplexTypeDefinition) defs[i]).getContentType() == XSCComplexTypeDefinition.MIXED) {
        particle = (XSCParticle) ((XSCComplexTypeDefinition) defs[i]).getContentModel();
        if (particle == null) {
          continue;
        }
        checkModelGroup((XSCModelGroup) particle.getTerm(), new Vector());
      }
    }
  }

  /**
   * Resets the instance.
   */
  public void reset() {
    // Only the per-document state from checkAttributes and startElement is cleared. The factories,
    // m_schema and m_context are kept; create sets m_schema and m_context again.
    m_contentExist = CONTENT_NOT_SPECIFIED;
    m_attributes = null;
    m_attrDefault = null;
    m_blockDefault = null;
    m_elemDefault = null;
    m_finalDefault = null;
    m_namespace = null;
    m_version = null;
  }

  /**
   * Sets null content handler.
   */
  protected final void setNullContentHandler() {
    // Pushing the context's null handler makes the current element's subtree pass without being
    // processed.
    push(m_context.m_reader, m_context.m_nullContentHandler);
  }

  /**
   * Validates whether <code>Unsolved</code> instance whose declaration &
   * definition component is unsolved can be solved.
   */
  private final void resolveXMLSchemaComponent(Vector v) throws SAXException {
    // Works toward a fixed point. Each pass tries resolve on every entry and removes those that
    // succeed. Passes repeat while at least one entry resolves and stop when the vector is empty
    // or a pass resolves nothing. Entries still left produce a single error 5893.
    if (v == null || v.isEmpty()) {
      return;
    }
    int secondsize = 0;
    int size = 0;
    do {
      size = v.size();
      secondsize = 0;
      for (int j = 0; j < size; j++) {
        // secondsize is the index of the next entry to try. It advances only on failure, because
        // removing an entry shifts the later ones down. Example: with [a, b, c] where a needs c,
        // pass one removes b and c, and pass two removes a.
        if (((Unsolved) v.elementAt(secondsize)).resolve(m_context.m_root, m_context.m_parser)) {
          v.removeElementAt(secondsize);
        } else {
          secondsize++;
        }
      }
      if (size == 0) {
        break;
      }
      // A pass that resolved nothing leaves secondsize equal to size, so repeating it cannot help.
      if (secondsize == size) {
        break;
      }
    } while (true);
    size = v.size();
    if (size > 0) {
      m_context.m_parser.OnError((short) 5893, new String[] { "" }, m_context.m_locator);
    }
  }

  /**
   * Checks validity of model group abstracted from document.
   */
  private final void checkModelGroup(XSCModelGroup group, Vector topDecls) throws SAXException {
    // Walks nested model groups depth first. One topDecls vector is shared through the recursion,
    // so element declarations anywhere in the content model are compared with each other. Wildcard
    // terms are not examined.
    XSCParticle[] particles = null;
    XSCParticle particle = null;
    XMLSchemaComponent term = null;
    if (group == null) {
      return;
    }
    particles = group.getParticles();
    if (particles == null) {
      return;
    }
    int size = 0;
    for (int i = 0; i < particles.length; i++) {
      particle = particles[i];
      term = particle.getTerm();
      if (term instanceof XSCModelGroup) {
        checkModelGroup((XSCModelGroup) term, topDecls);
      } else if (term instanceof XSCElementDeclaration) {
        // Searches the earlier declarations from last to first for one with the same namespace and
        // name, where null matches null. After a match the loop breaks with size at zero or above.
        // Running out leaves size at -1.
        if (!topDecls.isEmpty()) {
          String uri = ((XSCElementDeclaration) term).getTargetNamespace();
          String name = ((XSCElementDeclaration) term).getName();
          size = topDecls.size();
          XSCElementDeclaration decl = null;
          while (--size >= 0) {
            decl = (XSCElementDeclaration) topDecls.elementAt(size);
            // The namespaces differ unless both are null or they are equal strings. The same test
            // is applied to names on the next condition.
            if ((uri != null || uri != decl.getTargetNamespace()) && (uri == null || !uri.equals(decl.getTargetNamespace()))) {
              continue;
            }
            if ((name != null || name != decl.getName()) && (name == null || !name.equals(decl.getName()))) {
              continue;
            }
            XSCDataTypeDefinition termType = ((XSCElementDeclaration) term).getTypeDefinition();
            XSCDataTypeDefinition declType = decl.getTypeDefinition();
            // Same name with the same type definition reports error 5958 only when that type is
            // anonymous, that is, has a null name. Same name with a different type reports error
            // 5959.
            if (termType.equals(declType)) {
              if (termType.isComplexTypeDefinition()) {
                if (((XSCComplexTypeDefinition) termType).getName() == null) {
                  m_context.m_parser.OnError((short) 5958, m_context.m_locator);
                }
              } else {
                if (((XSCSimpleTypeDefinition) termType).getName() == null) {
                  m_context.m_parser.OnError((short) 5958, m_context.m_locator);
                }
              }
            } else {
              m_context.m_parser.OnError((short) 5959, m_context.m_locator);
            }
            break;
          }
          // No earlier declaration matched, so this one is recorded for the particles that follow.
          if (size < 0) {
            topDecls.addElement((XSCElementDeclaration) term);
          }
        } else {
          topDecls.addElement((XSCElementDeclaration) term);
        }
      }
    }
  }

  /**
   * Replaces redefined model group definitions stored in
   * <code>m_context.m_redefineModelGroup</code>, checking that each
   * redefinition is a valid restriction of the original one.
   */
  private final void replaceModelGroupDefinition() throws SAXException {
    // Each entry is an Object array. With length 1, params[0] simply replaces the existing
    // definition. Otherwise params[0] is the new definition, params[1] the old one, params[2] the
    // locator for errors, and params[3] a Boolean flag.
    int size = m_context.m_redefineModelGroup.size();

    for (int i = 0; i < size; i++) {
      Object[] params = (Object[]) m_context.m_redefineModelGroup.elementAt(i);
      if (params.length == 1) {
        m_schema.replaceModelGroupDefinition((XSCModelGroupDefinition) params[0]);
        continue;
      }

      // When the flag is set, the new definition is only added, and only if no definition with its
      // namespace and name exists yet. An XMLSchemaException from the add is dropped.
      if (((Boolean) params[3]).booleanValue()) {
        String name = ((XSCModelGroupDefinition) params[0]).getName();
        String uri = ((XSCModelGroupDefinition) params[0]).getTargetNamespace();
        if (m_schema.getModelGroupDefinitionVector(uri, name) == null) {
          try {
            m_schema.addModelGroupDefinition((XSCModelGroupDefinition) params[0]);
          } catch (XMLSchemaException xse) {
            // do nothing because of checking if 'name' exists.
          }
        }
        continue;
      }

      XSCModelGroup newGroup = ((XSCModelGroupDefinition) params[0]).getModelGroup();
      XSCModelGroup oldGroup = ((XSCModelGroupDefinition) params[1]).getModelGroup();
      Locator locator = (Locator) params[2];

      // Both groups are wrapped in particles rooted in this schema, so they can go through the
      // same normalization and derivation checks as content models.
      XSCParticle particle1 = new XSCParticle(m_schema, m_schema);
      particle1.setTerm(newGroup);
      XSCParticle particle2 = new XSCParticle(m_schema, m_schema);
      particle2.setTerm(oldGroup);

      try {
        // Both wrappers get minOccurs 0, so the wrappers' own minimums are equal and never fail
        // the minimum comparison in isOccurrenceRangeOK.
        particle1.setMinOccurs(0);
        particle2.setMinOccurs(0);
      } catch (XMLSchemaException xse) {
        // do nothing
      }

      XSCParticle[] p = null;
      XSCParticle p1 = null;
      XSCParticle p2 = null;

      // Only the first normalized particle of each group is compared. A null result means the
      // group normalized away to nothing.
      p = ignoredPointlessness(particle1);
      p1 = p == null ? null : p[0];
      p = ignoredPointlessness(particle2);
      p2 = p == null ? null : p[0];

      // An empty new group is accepted only if the old group is empty or emptiable; otherwise
      // error 6104 is reported. The replacement happens in both cases.
      if (p1 == null) {
        if (p2 != null && !p2.isEmptiable()) {
          m_context.m_parser.OnError((short) 6104, locator);
        }
        m_schema.replaceModelGroupDefinition((XSCModelGroupDefinition) params[0]);
      } else {
        // An empty old group accepts any new group. Otherwise the new particle must be a valid
        // restriction of the old one, which is passed as the base. On failure, error 6104 is
        // reported and the old definition stays.
        if (p2 == null) {
          m_schema.replaceModelGroupDefinition((XSCModelGroupDefinition) params[0]);
        } else if (!isValidationRestrictedParticle(p2, p1, locator)) {
          m_context.m_parser.OnError((short) 6104, locator);
        } else {
          m_schema.replaceModelGroupDefinition((XSCModelGroupDefinition) params[0]);
        }
      }
    }
  }

  /**
   * Replaces redefined attribute group definitions stored in
   * <code>m_context.m_redefineAttrGroup</code>, checking that each
   * redefinition is a valid restriction of the original one.
   */
  private final void replaceAttributeGroupDefinition() throws SAXException {
    // Uses the same params layout as replaceModelGroupDefinition: params[0] is the new attribute
    // group, params[1] the old one. The flagged and single-element cases are handled the same way
    // as for model groups.
    int size = m_context.m_redefineAttrGroup.size();

    for (int i = 0; i < size; i++) {
      Object[] params = (Object[]) m_context.m_redefineAttrGroup.elementAt(i);
      if (params.length == 1) {
        m_schema.replaceAttributeGroupDefinition((XSCAttributeGroupDefinition) params[0]);
        continue;
      }

      if (((Boolean) params[3]).booleanValue()) {
        String name = ((XSCAttributeGroupDefinition) params[0]).getName();
        String uri = ((XSCAttributeGroupDefinition) params[0]).getTargetNamespace();
        if (m_schema.getAttributeGroupDefinitionVector(uri, name) == null) {
          try {
            m_schema.addAttributeGroupDefinition((XSCAttributeGroupDefinition) params[0]);
          } catch (XMLSchemaException xse) {
            // do nothing because of checking if 'name' exists.
          }
        }
        continue;
      }

      boolean valid = true;
      Vector attruses2 = ((XSCAttributeGroupDefinition) params[1]).getAttributeUseVector();
      final Locator locator = (Locator) params[2];
      // When the old group's vector is empty, its uses are copied from the array form, so later
      // loops can use vector access either way.
      if (attruses2.size() == 0) {
        XSCAttributeUse[] uses2 = ((XSCAttributeGroupDefinition) params[1]).getAttributeUse();
        if (uses2 != null) {
          attruses2 = new Vector(uses2.length);
          for (int j = 0; j < uses2.length; j++) {
            attruses2.addElement(uses2[j]);
          }
        }
      }
      final Vector attruses1 = ((XSCAttributeGroupDefinition) params[0]).getAttributeUseVector();
      XSCWildcard wild2 = ((XSCAttributeGroupDefinition) params[1]).getAttributeWildcard();

      int index = attruses1.size();
      XSCAttributeUse oldUse = null;
      XSCAttributeUse newUse = null;

      XSCAttributeDeclaration oldDecl;
      String oldName;
      String oldUri;
      XSCAttributeDeclaration newDecl;
      String newName;
      String newUri;
      // Every attribute use of params[0] must either find a use in params[1] with the same name
      // and namespace, checked pairwise with checkRestrictedAttrDecl, or have its namespace
      // allowed by params[1]'s wildcard. Otherwise the redefinition is marked invalid.
      while (--index >= 0) {
        oldUse = (XSCAttributeUse) attruses1.elementAt(index);
        oldDecl = oldUse.getAttributeDeclaration();
        oldName = oldDecl.getName();
        oldUri = oldDecl.getTargetNamespace();
        int count = attruses2.size();
        int newindex = 0;
        for (newindex = 0; newindex < count; newindex++) {
          newUse = (XSCAttributeUse) attruses2.elementAt(newindex);
          newDecl = newUse.getAttributeDeclaration();
          newName = newDecl.getName();
          newUri = newDecl.getTargetNamespace();

          if (oldName.equals(newName)) {
            if ((oldUri == null && oldUri == newUri) || (oldUri != null && oldUri.equals(newUri))) {
              m_context.checkRestrictedAttrDecl(oldUse, newUse, locator);
              break;
            }
          }
        }

        // newindex equal to count means the inner loop found no match.
        if (newindex == count && (wild2 == null || !wild2.isInclusive(oldDecl.getTargetNamespace()))) {
          valid = false;
        }
      }

      // Every required use of params[1] must also appear in params[0] by name and namespace, or
      // the redefinition is invalid.
      index = attruses2.size();
      XSCAttributeUse use;
      while (--index >= 0) {
        use = (XSCAttributeUse) attruses2.elementAt(index);
        if (!(use.isRequired())) {
          continue;
        }
        oldName = use.getAttributeDeclaration().getName();
        oldUri = use.getAttributeDeclaration().getTargetNamespace();

        int count = attruses1.size();
        int newindex = 0;
        for (newindex = 0; newindex < count; newindex++) {
          newDecl = ((XSCAttributeUse) attruses1.elementAt(newindex)).getAttributeDeclaration();
          newName = newDecl.getName();
          newUri = newDecl.getTargetNamespace();

          if (oldName.equals(newName)) {
            if (((oldUri == null) && (oldUri == newUri)) || ((oldUri != null) && (oldUri.equals(newUri)))) {
              break;
            }
          }
        }
        if (newindex == count) {
          valid = false;
        }
      }

      XSCWildcard wild1 = ((XSCAttributeGroupDefinition) params[0]).getAttributeWildcard();

      // Without an old wildcard, a new wildcard makes the redefinition invalid and is removed.
      // With only an old wildcard, it is copied onto params[0].
      if (wild2 == null) {
        if (wild1 != null) {
          valid = false;
          ((XSCAttributeGroupDefinition) params[0]).setAttributeWildcard(null);
        }
      } else {
        if (wild1 == null) {
          ((XSCAttributeGroupDefinition) params[0]).setAttributeWildcard(wild2);
        } else {
          try {
            // With both wildcards, wild2.isSubset(wild1) must hold, and wild1 is then intersected
            // with wild2. An XMLSchemaException from either call is reported at the redefinition's
            // locator.
            if (!(wild2.isSubset(wild1))) {
              valid = false;
            }
            wild1.intersection(wild2);
          } catch (XMLSchemaException xse) {
            m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), locator);
          }
        }
      }
      // The replacement is made even when the checks failed. The failure is reported afterward as
      // a single error 6094.
      m_schema.replaceAttributeGroupDefinition((XSCAttributeGroupDefinition) params[0]);

      if (!valid) {
        m_context.m_parser.OnError((short) 6094, locator);
      }
    }
  }

  /**
   * Checks all complex type definitions stored in
   * <code>m_context.m_restrictedComplex</code> whose content model restricts
   * the content model of their base type.
   */
  private final void complexValidateRestriction() throws SAXException {
    int size;
    XSCParticle parent = null;
    XSCParticle descendant = null;
    XSCParticle[] k1 = null;
    XSCParticle[] k2 = null;
    XSCComplexTypeDefinition local;
    XSCComplexTypeDefinition base;
    Locator location;

    // Each entry holds a restricting complex type in info[0] and its locator in info[1]. The base
    // is cast to a complex type.
    size = m_context.m_restrictedComplex.size();
    if (size == 0) {
      return;
    }

    for (int i = 0; i < size; i++) {
      Object[] info = (Object[]) m_context.m_restrictedComplex.elementAt(i);
      local = (XSCComplexTypeDefinition) info[0];
      base = (XSCComplexTypeDefinition) local.getBaseTypeDefinition();
      location = (Locator) info[1];

      // A base with EMPTY or SIMPLETYPE content has no particle to compare against, so the entry
      // is skipped.
      if (base.getContentType() == XSCComplexTypeDefinition.EMPTY || base.getContentType() == XSCComplexTypeDefinition.SIMPLETYPE) {
        continue;
      }

      // parent holds the restricting type's content model and descendant holds the base's, despite
      // the names. Both are normalized, and getParticle stores the normalized particle back as
      // each type's content model.
      parent = (XSCParticle) local.getContentModel();
      descendant = (XSCParticle) base.getContentModel();

      k1 = ignoredPointlessness(parent);
      k2 = ignoredPointlessness(descendant);
      parent = getParticle(parent, k1, local);
      descendant = getParticle(descendant, k2, base);

      // When the restricting content normalizes away, the base must be absent or emptiable, or
      // error 5966 is reported.
      if (parent == null) {
        if (descendant == null || descendant.isEmptiable()) {
          continue;
        }
        m_context.m_parser.OnError((short) 5966, location);
      } else {
        if (descendant == null) {
          continue;
        }
        // Both normalized content models are set again before the check. The base particle is
        // passed first and the restricting one second; failure reports error 6098.
        base.setContentModel(descendant);
        local.setContentModel(parent);
        if (!isValidationRestrictedParticle(descendant, parent, location)) {
          m_context.m_parser.OnError((short) 6098, location);
        }
      }
    }
  }

  /**
   * Gets particle in 'content model' property of XML schema component based on
   * particles that are results of ignoring pointlessness component.
   * 
   * @param original
   *          original particle
   * @param realParticle
   *          particle that was searched.
   * @return <code>realParticle</code> that was searched from
   *         <code>original</code>. Note parent of it is changing.
   */
  private final XSCParticle getParticle(XSCParticle original, XSCParticle realParticle[], XSCComplexTypeDefinition def) {

    // When normalization left nothing, an ELEMENT_ONLY type gets its content model through
    // setContentModel(1, null) and null is returned. Any other type keeps the original particle,
    // now with minOccurs and maxOccurs 0 and a null term.
    XSCParticle result = null;

    // get term and particle that are real
    if (realParticle == null) {
      if (def.getContentType() == XSCComplexTypeDefinition.ELEMENT_ONLY) {
        def.setContentModel(1, null);
        return null;
      }

      try {
        original.setMinOccurs(0);
        original.setMaxOccurs(0);
      } catch (XMLSchemaException xse) {
      }
      original.setTerm((XSCModelGroup) null);
      result = original;
    } else {
      // Otherwise the first normalized particle becomes the type's content model and is returned.
      result = realParticle[0];
      def.setContentModel(result);
    }
    return result;
  }

  /**
   * Checks whether occurrence restriction rule is valid.
   * 
   * @return derived particles occurrence is in range or not.
   */
  private final boolean isOccurrenceRangeOK(XSCParticle derivedParticle, int lessComp, int upperComp, Locator locator) throws SAXException {
    // The particle argument supplies the bounds, and lessComp and upperComp are the other
    // particle's range, with -1 meaning unbounded. Example: bounds 1..3 with range 2..3 gives
    // true; range 0..2 fails on the minimum; range 1..-1 fails unless the bounds' maximum is
    // UNBOUNDED.
    boolean result = true;

    if (lessComp < derivedParticle.getMinOccurs()) {
      return false;
    }
    if (derivedParticle.getMaxOccurs() == XSCParticle.UNBOUNDED) {
      result = true;
    } else {
      if (upperComp == -1) {
        return false;
      } else if (upperComp > derivedParticle.getMaxOccurs()) {
        return false;
      }
    }
    return result;
  }

  /**
   * Checks 'Particle Derivation OK(Elt:Elt)'.
   * 
   * @param e1
   *          base particle basis of which check is performed
   * @param e2
   *          derived particle
   * @return whether e1 and e2's schema component is validation restriction
   */
  private final boolean isNameAndTypeOK(XSCParticle e1, XSCParticle e2, Locator locator) throws SAXException {

    boolean result = true;

    // Each check below clears result without returning early, except the occurrence check, which
    // returns false at once.
    XSCElementDeclaration t1 = (XSCElementDeclaration) e1.getTerm();
    XSCElementDeclaration t2 = (XSCElementDeclaration) e2.getTerm();
    final String t1Name = t1.getName();
    final String t1Uri = t1.getTargetNamespace();
    final String t2Name = t2.getName();
    final String t2Uri = t2.getTargetNamespace();

    // The names must be non-null and equal, and the namespaces equal, with null matching null.
    if ((t1Name == null) || (!t1Name.equals(t2Name)) || (!(((t1Uri == null) && (t1Uri == t2Uri)) || ((t1Uri != null) && (t1Uri.equals(t2Uri)))))) {
      result = false;
    }

    // A nillable e2 element requires a nillable e1 element.
    if (!(t1.isNillable()) && t2.isNillable()) {
      result = false;
    }

    // Occurrence range
    if (!isOccurrenceRangeOK(e1, e2.getMinOccurs(), e2.getMaxOccurs(), locator)) {
      // The range of e2 must fit within e1's occurrence bounds.
      return false;
    }

    // fixed value constraint
    if (t1.getValueConstraintType() == XSCElementDeclaration.FIXED) {
      // When e1 has a fixed value, e2 must also be fixed, with the same value string.
      if (t2.getValueConstraintType() != XSCElementDeclaration.FIXED) {
        result = false;
      } else {
        String v1 = t2.getValueConstraintString();
        String v2 = t1.getValueConstraintString();

        if (!(v1.equals(v2))) {
          result = false;
        }
      }
    }

    Vector idcons1 = null;
    Vector idcons2 = null;
    XSCIdentityConstraintDefinition[] key1 = null;
    XSCIdentityConstraintDefinition[] key2 = null;
    int size1;
    int size2;

    // Identity constraints come from the vector when it is non-empty, otherwise from the array.
    // size1 and size2 end up as the counts for the form that was chosen.
    idcons1 = t1.getIdentityConstraintDefinitionsVector();
    key1 = t1.getIdentityConstraintDefinitions();
    size1 = idcons1.size();

    switch (size1) {
      case 0 :
        size1 = key1 == null ? 0 : key1.length;
        break;
      default :
        key1 = new XSCIdentityConstraintDefinition[size1];
        idcons1.copyInto((Object[]) key1);
        break;
    }

    idcons2 = t2.getIdentityConstraintDefinitionsVector();
    key2 = t2.getIdentityConstraintDefinitions();
    size2 = idcons2.size();

    switch (size2) {
      case 0 :
        size2 = key2 == null ? 0 : key2.length;
        break;
      default :
        key2 = new XSCIdentityConstraintDefinition[size2];
        idcons2.copyInto((Object[]) key2);
    }

    // When e1 has constraints, e2 may not have more of them. Each of e2's constraints must match
    // one of e1's with the same category, the same first selector, matching fields and the same
    // referenced key, where null matches null. When e1 has none, e2 must have none.
    if (size1 != 0) {
      if (size2 > size1) {
        result = false;
      }

      XSCIdentityConstraintDefinition oldKey = null;
      XSCIdentityConstraintDefinition newKey = null;
      XSCIdentityConstraintDefinition deleg1 = null;
      XSCIdentityConstraintDefinition deleg2 = null;

      for (int j = 0; j < size2; j++) {
        deleg2 = key2[j].getReferencedKey();

        int index = 0;
        for (index = 0; index < size1; index++) {
          oldKey = key2[j];
          newKey = key1[index];
          if (oldKey.getIdentityConstraintCategory() == newKey.getIdentityConstraintCategory() && oldKey.getSelector()[0].equals(newKey.getSelector()[0]) && isCheckXPath(oldKey.getFields(), newKey.getFields())) {
            deleg1 = newKey.getReferencedKey();
            if ((deleg2 == null && deleg2 == deleg1) || (deleg2 != null && deleg2.equals(deleg1))) {
              break;
            }
          }
        }

        // The inner search ran off the end, so this constraint of e2 has no counterpart. The check
        // fails and the remaining constraints are skipped.
        if (index >= size1) { // if matching id constraint can't be found
          result = false;
          break;
        }
      }
    } else {
      if (size2 > 0) {
        result = false;
      }
    }

    // disallowed substitutions
    int derived = t1.getDisallowedSubstitutions();
    // Every disallowed-substitution bit of t1 must also be set in t2. Example: t1 with bits 3 and
    // t2 with bit 1 gives 3 & 1 = 1, which is not 3, so the check fails.
    int base = t2.getDisallowedSubstitutions();
    if ((derived & base) != derived) {
      result = false;
    }

    // type derivation
    final XSCDataTypeDefinition e1Def = getTypeDefinition(t1);
    // A missing type is looked up through the pending unsolved entries, and if it is still null a
    // new anyType is set. This gives isDeriveTypeDefinition a non-null pair.
    final XSCDataTypeDefinition e2Def = getTypeDefinition(t2);

    if (e1Def == null) {
      t1.setTypeDefinition(new XSCAnyType());
    }

    if (e2Def == null) {
      t2.setTypeDefinition(new XSCAnyType());
    }

    if (!XSCComplexTypeDefinitionFactory.isDeriveTypeDefinition(t1.getTypeDefinition(), t2.getTypeDefinition())) {
      result = false;
    }

    return result;
  }

  /**
   * Checks whether each field of <code>key1</code> matches the field of
   * <code>key2</code> at the same position.
   */
  private boolean isCheckXPath(String key1[][], String key2[][]) {
    // The position count comes from key2, and key1 must have at least that many entries. At each
    // position i, some index must hold equal strings in key1[i] and key2[i], null matching null.
    // Example: {"a","b"} against {"x","b"} match at index 1.
    boolean result = true;
    String s1[];
    String s2[];
    int index;
    int size1 = key2.length;

    if (key1.length < key2.length) {
      return false;
    }

    for (int i = 0; i < size1; i++) {
      s1 = key1[i];
      s2 = key2[i];

      for (index = 0; index < s1.length; index++) {
        if ((s1[index] == null && s1[index] == s2[index]) || (s1[index] != null && s1[index].equals(s2[index]))) {
          break;
        }
      }
      // No index matched at this position, so the fields disagree.
      if (index >= s1.length) {
        return false;
      }
    }
    return result;
  }

  /**
   * Gets type definition of element declaration. If type definition is
   * <code>null</code>, the matching <code>UnsolvedElemDeclTypeDef</code> is
   * resolved and type definition is got.
   * 
   * @param decl
   *          element declaration whose type definition is got.
   * @return type definition of element declaration, or <code>null</code> if it
   *         can't be got.
   */
  private final XSCDataTypeDefinition getTypeDefinition(XSCElementDeclaration decl) {
    // Only the first UnsolvedElemDeclTypeDef entry for this declaration is tried. It is resolved
    // against m_schema, any SAXException is dropped, and whatever type the declaration now has is
    // returned, which may still be null.
    XSCDataTypeDefinition def = decl.getTypeDefinition();
    if (def != null) {
      return def;
    }

    int size = m_context.m_unsolvedComplexType.size();
    if (size == 0) {
      return null;
    }

    for (int i = 0; i < size; i++) {
      Unsolved u = (Unsolved) m_context.m_unsolvedComplexType.elementAt(i);
      if (u instanceof UnsolvedElemDeclTypeDef) {
        if (decl.equals(((UnsolvedElemDeclTypeDef) u).getElementDeclaration())) {
          try {
            u.resolve(m_schema, m_context.m_parser);
          } catch (SAXException se) {
            // ignored
          }
          return decl.getTypeDefinition();
        }
      }
    }
    return null;
  }

  /**
   * Checks 'NSCompat(Wld:Elt)'.
   * 
   * @param e1
   *          base particle basis of which check is performed
   * @param e2
   *          derived particle
   * @return whether e1 and e2's schema component is validation restriction
   */
  private final boolean isNSCompact(XSCParticle e1, XSCParticle e2, Locator locator) throws SAXException {
    boolean result = true;

    XSCWildcard wlCom = (XSCWildcard) e1.getTerm();
    XSCElementDeclaration elCom = (XSCElementDeclaration) e2.getTerm();
    // The derived element's namespace must be allowed by the base wildcard, and its range must fit
    // the base particle's bounds.
    if (!wlCom.isInclusive(elCom.getTargetNamespace())) {
      result = false;
    }

    if (!isOccurrenceRangeOK(e1, e2.getMinOccurs(), e2.getMaxOccurs(), locator)) {
      return false;
    }
    return result;
  }

  /**
   * Checks 'RecurseAsIfGroup(Elt:All/Choice/Sequence)'.
   * 
   * @param e1
   *          base particle basis of which check is performed
   * @param e2
   *          derived particle
   * @return whether e1 and e2's schema component is validation restriction
   */
  private final boolean isRecurseAsIfGroup(XSCParticle e1, XSCParticle e2, Locator locator) throws SAXException {
    boolean result = true;

    XSCModelGroup e1model = (XSCModelGroup) e1.getTerm();
    XSCElementDeclaration e2model = (XSCElementDeclaration) e2.getTerm();

    // wrap the element in a group with the base's compositor
    XSCParticle rgp = new XSCParticle(e2.getRoot(), e2.getParent());
    // The derived element is wrapped in a new particle and group that take the base group's
    // compositor. This lets the group-to-group rules compare it as a one-member group.
    XSCModelGroup rm = new XSCModelGroup(e2.getRoot(), rgp);
    rgp.setTerm(rm);
    int compositor = e1model.getCompositor();
    rm.setCompositor(compositor);
    rm.addParticle(e2);

    // Compositor 1 (all) and 3 (sequence) use isRecurse, and 2 (choice) uses isRecurseLax. Any
    // other value leaves result true.
    switch (compositor) {
      case 1 :
      case 3 :
        if (!isRecurse(e1, rgp, locator)) {
          return false;
        }
        break;
      case 2 :
        if (!isRecurseLax(e1, rgp, locator)) {
          return false;
        }
    }
    return result;
  }

  /**
   * Checks 'NSSubset(Wld:Wld)'.
   * 
   * @param e1
   *          base particle basis of which check is performed
   * @param e2
   *          derived particle
   * @return whether e1 and e2's schema component is validation restriction
   */
  private final boolean isNSSubset(XSCParticle e1, XSCParticle e2, Locator locator) throws SAXException {
    boolean result = true;

    XSCWildcard wld1 = (XSCWildcard) e1.getTerm();
    XSCWildcard wld2 = (XSCWildcard) e2.getTerm();

    // The occurrence ranges are checked before the namespace constraint. A failed isSubset call or
    // an XMLSchemaException makes the check fail.
    if (!isOccurrenceRangeOK(e1, e2.getMinOccurs(), e2.getMaxOccurs(), locator)) {
      return false;
    }

    try {
      if (!(wld1.isSubset(wld2))) {
        result = false;
      }
    } catch (XMLSchemaException xse) {
      result = false;
    }
    return result;
  }

  /**
   * Checks 'NSRecurseCheckCardinality(Wld:All | Sequence | Choice)'.
   * 
   * @param e1
   *          base particle basis of which check is performed
   * @param e2
   *          derived particle
   * @return whether e1 and e2's schema component is validation restriction
   */
  private final boolean isNSRecurseCheckCardinality(XSCParticle e1, XSCParticle e2, Locator locator) throws SAXException {
    boolean result = true;

    XSCWildcard wlCom = (XSCWildcard) e1.getTerm();
    XSCModelGroup gCom = (XSCModelGroup) e2.getTerm();

    // every element must be allowed by the wildcard
    Vector group = new Vector();
    Vector wild = new Vector();
    // The derived group's element declarations and wildcards are collected flat from every nesting
    // level before they are checked.
    getParticleElements(gCom, group, wild);

    int size = group.size();
    XSCElementDeclaration element;
    XSCWildcard w;
    // Each collected element's namespace must be allowed by the base wildcard.
    for (int i = 0; i < size; i++) {
      element = (XSCElementDeclaration) group.elementAt(i);
      if (!wlCom.isInclusive(element.getTargetNamespace())) {
        result = false;
      }
    }

    // every wildcard must be a subset of the base wildcard
    size = wild.size();
    // Each collected wildcard must pass wlCom.isSubset; an exception counts as failure.
    for (int i = 0; i < size; i++) {
      w = (XSCWildcard) wild.elementAt(i);

      try {
        if (!(wlCom.isSubset(w))) {
          result = false;
        }
      } catch (XMLSchemaException xse) {
        result = false;
      }
    }

    // effective total range
    final int[] range = XSCParticle.getEffectiveTotalRange(e2);
    // The derived group's effective total range, taken from getEffectiveTotalRange, must fit the
    // base wildcard particle's bounds.
    final int evLess = range[0];
    final int evUpper = range[1];
    if (!isOccurrenceRangeOK(e1, evLess, evUpper, locator)) {
      return false;
    }
    return result;
  }

  /**
   * Gets information of particle bundled in <code>XSCModelGroup</code> and add
   * it to <code>Vector</code> that holds information of element declaration and
   * wild card.
   * 
   * @param mgCom
   *          XSCModelGroup
   * @param elDec
   *          Vector in which XSCElementDeclaration instance is stored.
   * @param wlCard
   *          Vector in which XSCWildcard instance is stored.
   */
  private final void getParticleElements(XSCModelGroup mgCom, Vector elDec, Vector wlCard) {
    // Particles are read from the vector when it is non-empty, otherwise from the array. Null
    // particles and null terms are skipped. Nested groups are walked depth first, and any term
    // that is neither an element nor a group goes to wlCard.
    Vector v = mgCom.getParticlesVector();
    int size = v.size();
    XSCParticle p;
    XMLSchemaComponent com;
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        p = (XSCParticle) v.elementAt(i);
        if (p == null) {
          continue;
        }
        com = p.getTerm();
        if (com == null) {
          continue;
        }
        if (com instanceof XSCElementDeclaration) {
          elDec.addElement(com);
        } else if (com instanceof XSCModelGroup) {
          getParticleElements((XSCModelGroup) com, elDec, wlCard);
        } else {
          wlCard.addElement(com);
        }
      }
    } else {
      XSCParticle[] p2 = mgCom.getParticles();
      for (int i = 0; i < p2.length; i++) {
        if (p2[i] == null) {
          continue;
        }
        com = p2[i].getTerm();
        if (com == null) {
          continue;
        }
        if (com instanceof XSCElementDeclaration) {
          elDec.addElement(com);
        } else if (com instanceof XSCModelGroup) {
          getParticleElements((XSCModelGroup) com, elDec, wlCard);
        } else {
          wlCard.addElement(com);
        }
      }
    }
  }

  /**
   * Checks 'Recurse(seq:seq)' or 'Recurse(all:all)'.
   * 
   * @param e1
   *          base particle basis of which check is performed
   * @param e2
   *          derived particle
   * @return whether e1 and e2's schema component is validation restriction
   */
  private final boolean isRecurse(XSCParticle e1, XSCParticle e2, Locator locator) throws SAXException {
    boolean result = true;
    int index2;

    XSCModelGroup mg1 = (XSCModelGroup) e1.getTerm();
    XSCModelGroup mg2 = (XSCModelGroup) e2.getTerm();

    // The two groups' own occurrence ranges are compared first.
    if (!isOccurrenceRangeOK(e1, e2.getMinOccurs(), e2.getMaxOccurs(), locator)) {
      return false;
    }

    // Each side takes its particles from the vector, or from the array when the vector is empty.
    // Two empty groups count as a valid restriction.
    Vector v1 = mg1.getParticlesVector();
    XSCParticle[] p1 = mg1.getParticles();
    int count1 = v1.size();

    if (count1 == 0) {
      count1 = p1 == null ? 0 : p1.length;
    } else {
      p1 = new XSCParticle[count1];
      v1.copyInto(p1);
    }

    Vector v2 = mg2.getParticlesVector();
    XSCParticle[] p2 = mg2.getParticles();
    int count2 = v2.size();

    if (count2 == 0) {
      count2 = p2 == null ? 0 : p2.length;
    } else {
      p2 = new XSCParticle[count2];
      v2.copyInto(p2);
    }

    if (count1 == 0 && count2 == 0) { // no particle in model group.
      return true;
    }

    int index1 = 0;
    index2 = 0;
    XSCParticle t1;

    // Pairs particles in order. Each base particle is compared with the next derived particle at
    // or after index1 that has a non-null term, and index1 then moves past it. A failed pair
    // returns false at once. A base particle left with no derived partner must be emptiable.
    // Example: base (a, b) and derived (a) pair a with a, so b must be emptiable.
    for (int i = 0; i < count1; i++) {
      t1 = p1[i];

      if (t1 == null) {
        continue;
      }

      // The search runs to count2. When no derived particle is left, index2 ends at count2 and
      // the else branch applies.
      for (index2 = index1; index2 < count2; index2++) {
        if (p2[index2] != null) {
          if (p2[index2].getTerm() != null) {
            break;
          }
        }
      }

      if (index2 < count2) {
        index1 = index2;
        if (!isValidationRestrictedParticle(p1[i], p2[index1++], locator)) {
          return false;
        }
      } else {
        if (!p1[i].isEmptiable()) {
          result = false;
        }
      }
    }
    return result;
  }

  /**
   * Checks 'RecurseLax(Choice:Choice)'.
   * 
   * @param e1
   *          base particle basis of which check is performed
   * @param e2
   *          derived particle
   * @return whether e1 and e2's schema component is validation restriction
   */
  private final boolean isRecurseLax(XSCParticle e1, XSCParticle e2, Locator locator) throws SAXException {
    boolean result = true;
    int index2;

    XSCModelGroup s1 = (XSCModelGroup) e1.getTerm();
    XSCModelGroup s2 = (XSCModelGroup) e2.getTerm();

    // 'Check occurrence range'
    if (!isOccurrenceRangeOK(e1, e2.getMinOccurs(), e2.getMaxOccurs(), locator)) {
      // Like isRecurse, the groups' own ranges are compared before their members.
      return false;
    }

    // 'RecurseLax rule'
    Vector v1 = s1.getParticlesVector();
    XSCParticle[] p1 = s1.getParticles();
    int count1 = v1.size();

    if (count1 == 0) {
      count1 = p1 == null ? 0 : p1.length;
    } else {
      p1 = new XSCParticle[count1];
      v1.copyInto(p1);
    }

    Vector v2 = s2.getParticlesVector();
    XSCParticle[] p2 = s2.getParticles();
    int count2 = v2.size();

    if (count2 == 0) {
      count2 = p2 == null ? 0 : p2.length;
    } else {
      p2 = new XSCParticle[count2];
      v2.copyInto(p2);
    }

    if (count1 == 0 && count2 == 0) { // no particle in model group.
      return true;
    }

    int index1 = 0;
    index2 = 0;
    XSCParticle t1;

    // Uses the same in-order pairing as isRecurse, but without the emptiable allowance: a failed
    // pair stops the loop with false, and a base particle with no derived partner left also fails.
    for (int i = 0; i < count1; i++) {
      t1 = p1[i];
      if (t1 == null) {
        continue;
      }

      for (index2 = index1; index2 < count2; index2++) {
        if (p2[index2] != null) {
          if (p2[index2].getTerm() != null) {
            break;
          }
        }
      }

      if (index2 < count2) {
        index1 = index2;
        if (!isValidationRestrictedParticle(p1[i], p2[index1++], locator)) {
          result = false;
          break;
        }
      } else {
        result = false;
      }
    }
    return result;
  }

  /**
   * Checks 'RecurseUnordered(seq:All)'.
   * 
   * @param e1
   *          base particle basis of which check is performed
   * @param e2
   *          derived particle
   * @return whether e1 and e2's schema component is validation restriction
   */
  private final boolean isRecurseUnordered(XSCParticle e1, XSCParticle e2, Locator locator) throws SAXException {
    boolean result = true;

    XSCModelGroup mg1 = (XSCModelGroup) e1.getTerm();
    XSCModelGroup mg2 = (XSCModelGroup) e2.getTerm();

    // 'Check occurrence range'
    if (!isOccurrenceRangeOK(e1, e2.getMinOccurs(), e2.getMaxOccurs(), locator)) {
      return false;
    }

    Vector v1 = mg1.getParticlesVector();
    XSCParticle[] p1 = mg1.getParticles();
    int count1 = v1.size();

    if (count1 == 0) {
      count1 = p1 == null ? 0 : p1.length;
    } else {
      p1 = new XSCParticle[count1];
      v1.copyInto(p1);
    }

    Vector v2 = mg2.getParticlesVector();
    XSCParticle[] p2 = mg2.getParticles();
    int count2 = v2.size();

    if (count2 == 0) {
      count2 = p2 == null ? 0 : p2.length;
    } else {
      p2 = new XSCParticle[count2];
      v2.copyInto(p2);
    }

    if (count1 == 0 && count2 == 0) { // no particle in model group.
      return true;
    }

    // 'RecurseUnordered rule'
    final boolean[] mask = new boolean[count2]; // for indicating that Particle in <code>p2</code> was validated.
    XSCParticle t1;
    // Each base particle is compared with every derived particle that has a term. Matching more
    // than one of them fails. Matching none is allowed only for an emptiable base particle.
    for (int i = 0; i < count1; i++) {
      t1 = p1[i];
      if (t1 == null) {
        continue;
      }

      boolean peeredCount = false; // Used for "is found once" rule that must be satisfied at any occasion.
      final boolean[] tempMask = new boolean[count2];
      for (int j = 0; j < count2; j++) {
        if (p2[j] == null) {
          continue;
        }

        if (p2[j].getTerm() == null) {
          continue;
        }

        tempMask[j] = isValidationRestrictedParticle(t1, p2[j], locator);
      }
      // tempMask holds this base particle's matches. mask gathers the matches of all base
      // particles for the final check.
      for (int j = 0; j < count2; j++) {
        if (tempMask[j]) {
          if (peeredCount) {
            result = false;
          }
          peeredCount = true;
          mask[j] = true;
        }
      }
      if (!peeredCount) {
        if (!t1.isEmptiable()) {
          result = false;
        }
      }
    }
    // Used to check "once only" rule that must be satisfied at the end of this method.
    for (int i = 0; i < count2; i++) {
      // Every derived position must have been matched by some base particle. Example: base all(a,
      // b?) and derived seq(a): a matches position 0, b? matches nothing but is emptiable, and
      // mask[0] is set, so the result is true.
      if (!mask[i]) {
        result = false;
      }
    }
    return result;
  }

  /**
   * Checks 'MapAndSum(Seq:Choice)'.
   * 
   * @param e1
   *          base particle basis of which check is performed
   * @param e2
   *          derived particle
   * @return whether e1 and e2's schema component is validation restriction
   */
  private final boolean isMapAndSum(XSCParticle e1, XSCParticle e2, Locator locator) throws SAXException {
    boolean result = true;
    int index2;

    XSCModelGroup mg1 = (XSCModelGroup) e1.getTerm();
    XSCModelGroup mg2 = (XSCModelGroup) e2.getTerm();

    Vector v1 = mg1.getParticlesVector();
    XSCParticle[] p1 = mg1.getParticles();
    int count1 = v1.size();

    if (count1 == 0) {
      count1 = p1 == null ? 0 : p1.length;
    } else {
      p1 = new XSCParticle[count1];
      v1.copyInto(p1);
    }

    Vector v2 = mg2.getParticlesVector();
    XSCParticle[] p2 = mg2.getParticles();
    int count2 = v2.size();

    if (count2 == 0) {
      count2 = p2 == null ? 0 : p2.length;
    } else {
      p2 = new XSCParticle[count2];
      v2.copyInto(p2);
    }

    if (count1 == 0 && count2 == 0) { // no particle in model group.
      return true;
    }

    int index1 = 0;
    index2 = 0;
    XSCParticle t1;

    // Uses the same in-order pairing as isRecurse, but records failures in result instead of
    // returning early.
    for (int i = 0; i < count1; i++) {
      t1 = p1[i];

      if (t1 == null) {
        continue;
      }

      for (index2 = index1; index2 < count2; index2++) {
        if (p2[index2] != null) {
          if (p2[index2].getTerm() != null) {
            break;
          }
        }
      }
      if (index2 < count2) {
        index1 = index2;
        if (!isValidationRestrictedParticle(p1[i], p2[index1++], locator)) {
          result = false;
        }
      } else if (!p1[i].isEmptiable()) {
        result = false;
      }
    }

    // Unless e2's parent is the schema, the derived range is e2's range multiplied by its particle
    // count, and it must fit e1's bounds. Example: e2 1..2 with 3 particles gives 3..6, which
    // fails against e1 0..5 because 6 > 5.
    if (!(e2.getParent() instanceof XSCSchema)) {
      int evLess = e2.getMinOccurs() * count2;
      int maxOccurs = e2.getMaxOccurs();
      // -1 is passed as the upper value when e1 is unbounded or e2's maximum is -1.
      // isOccurrenceRangeOK treats that as unbounded.
      if (!isOccurrenceRangeOK(e1, evLess, e1.getMaxOccurs() == XSCParticle.UNBOUNDED ? -1 : maxOccurs == -1 ? -1 : maxOccurs * count2, locator)) {
        result = false;
      }
    }
    return result;
  }

  /**
   * Checks whether particle <code>p2</code> is a valid restriction of
   * particle <code>p1</code>. Compositor values: 1 all, 2 choice, 3 sequence.
   * 
   * @param p1
   *          base particle basis of which check is performed
   * @param p2
   *          derived particle
   * @return whether p1 and p2's schema component is validation restriction
   */
  private final boolean isValidationRestrictedParticle(XSCParticle p1, XSCParticle p2, Locator locator) throws SAXException {
    // Dispatches on the base term p1 and the derived term p2. An element base accepts only an
    // element. A wildcard base uses NSCompat, NSSubset or NSRecurseCheckCardinality. Group bases
    // accept an element through isRecurseAsIfGroup and never accept a wildcard.
    XMLSchemaComponent term1 = p1.getTerm();
    XMLSchemaComponent term2 = p2.getTerm();

    if (term1 instanceof XSCElementDeclaration) {
      if (term2 instanceof XSCElementDeclaration) { //Elt:Elt
        if (isNameAndTypeOK(p1, p2, locator)) {
          return true;
        } else {
          return false;
        }
      } else { // Elt:Wld,All,Seq,Choice
        return false;
      }
    } else if (term1 instanceof XSCWildcard) { // Wld:...
      if (term2 instanceof XSCElementDeclaration) { // Wld:Elt
        if (isNSCompact(p1, p2, locator)) {
          return true;
        } else {
          return false;
        }
      } else if (term2 instanceof XSCWildcard) { // Wld:Wld
        if (isNSSubset(p1, p2, locator)) {
          return true;
        } else {
          return false;
        }
      } else { // Wld:All,Seq,Choice
        if (isNSRecurseCheckCardinality(p1, p2, locator)) {
          return true;
        } else {
          return false;
        }
      }
    } else {
      // An all base accepts all through isRecurse and sequence through isRecurseUnordered. It
      // rejects choice.
      if (((XSCModelGroup) term1).getCompositor() == XSCModelGroup.ALL) { // All:...
        if (term2 instanceof XSCElementDeclaration) { // All:Element
          if (isRecurseAsIfGroup(p1, p2, locator)) {
            return true;
          } else {
            return false;
          }
        } else if (term2 instanceof XSCWildcard) { // All:Wild
          return false;
        } else {
          switch (((XSCModelGroup) term2).getCompositor()) {
            case XSCModelGroup.ALL :
              if (isRecurse(p1, p2, locator)) {
                return true;
              } else {
                return false;
              }
            case XSCModelGroup.CHOICE :
              return false;
            case XSCModelGroup.SEQUENCE :
              if (isRecurseUnordered(p1, p2, locator)) {
                return true;
              } else {
                return false;
              }
          }
        }
      } else if (((XSCModelGroup) term1).getCompositor() == XSCModelGroup.CHOICE) { // Choice:...
        // A choice base accepts choice through isRecurseLax and sequence through isMapAndSum. It
        // rejects all.
        if (term2 instanceof XSCElementDeclaration) { // Choice:Element
          if (isRecurseAsIfGroup(p1, p2, locator)) {
            return true;
          } else {
            return false;
          }
        } else if (term2 instanceof XSCWildcard) { // Choice:Wild
          return false;
        } else {
          switch (((XSCModelGroup) term2).getCompositor()) {
            case XSCModelGroup.ALL :
              return false;
            case XSCModelGroup.CHOICE :
              if (isRecurseLax(p1, p2, locator)) {
                return true;
              } else {
                return false;
              }
            case XSCModelGroup.SEQUENCE :
              if (isMapAndSum(p1, p2, locator)) {
                return true;
              } else {
                return false;
              }
          }
        }
      } else { // Seq:...
        // A sequence base accepts only a sequence, through isRecurse. All and choice are rejected.
        if (term2 instanceof XSCElementDeclaration) { // Seq:Element
          if (isRecurseAsIfGroup(p1, p2, locator)) {
            return true;
          } else {
            return false;
          }
        } else if (term2 instanceof XSCWildcard) { // Seq:Wild
          return false;
        } else {
          switch (((XSCModelGroup) term2).getCompositor()) {
            case XSCModelGroup.ALL :
              return false;
            case XSCModelGroup.CHOICE :
              return false;
            case XSCModelGroup.SEQUENCE :
              if (isRecurse(p1, p2, locator)) {
                return true;
              } else {
                return false;
              }
          }
        }
      }
    }
    // Reached only when the derived group's compositor matches none of the switch cases.
    return true;
  }

  // ------------------------------------------------------------------------
  // Utilities
  // ------------------------------------------------------------------------

  /**
   * Resolves unnecessary parts in model group and returns properly if can.
   * 
   * @param original
   *          particle
   * @return particle that consisted of resolved model group
   */
  private final XSCParticle[] ignoredPointlessness(XSCParticle original) {

    // Normalizes a particle for comparison and returns a list of particles to use in its place, or
    // null when nothing remains. Model groups are rewritten in place with their normalized
    // children. Finished particles are flagged, so they are returned unchanged when met again.
    XMLSchemaComponent element = original.getTerm();

    // Looping should be avoided.
    if (original.getIgnoredPointlessness()) {
      // An already normalized particle is returned as it is, which keeps the recursion from
      // repeating work on shared particles.
      return new XSCParticle[] { original };
    }
    // A particle without a term normalizes to nothing.
    if (element == null) {
      return null;
    }
    if (element instanceof XSCWildcard) {
      original.setIgnoredPointlessness(true);
      return new XSCParticle[] { original };
    }

    if (element instanceof XSCElementDeclaration) {
      // check scope validity
      if (((XSCElementDeclaration) element).getScope() != ((XSCElementDeclaration) element).getRoot()) {
        // An element whose scope is not its root is kept as it is, so substitution groups are
        // expanded only for the other declarations.
        original.setIgnoredPointlessness(true);
        return new XSCParticle[] { original };
      }
      Vector sub = ((XSCElementDeclaration) element).getSubstCardidatesVector();
      final int size = sub == null ? 0 : sub.size();
      // Without substitution candidates, the element stays as it is.
      if (size == 0) {
        original.setIgnoredPointlessness(true);
        return new XSCParticle[] { original };
      }

      // add all declarations in substitution group into choice
      final XSCSchema root = original.getRoot();
      // The element becomes a choice, compositor 2, of itself and one particle per candidate, each
      // with the original occurrence bounds. Example: head with candidates s1 and s2 and bounds
      // 0..1 becomes choice(head, s1, s2), each 0..1.
      XSCParticle replaced = new XSCParticle(root, original.getParent());
      XSCModelGroup grp = new XSCModelGroup(root, replaced);
      replaced.setTerm(grp);
      grp.setCompositor(2);
      grp.addParticle(original);
      // The original particle is moved under the new group, and the wrapper takes its place in the
      // result.
      original.setParent(grp);

      XSCParticle p;
      for (int i = 0; i < size; i++) {
        p = new XSCParticle(root, grp);
        try {
          p.setMinOccurs(original.getMinOccurs());
          p.setMaxOccurs(original.getMaxOccurs());
        } catch (XMLSchemaException xse) {
          // already checked.
        }
        p.setTerm((XSCElementDeclaration) sub.elementAt(i));
        grp.addParticle(p);
      }
      replaced.setIgnoredPointlessness(true);
      return new XSCParticle[] { replaced };
    }

    // hold parameter information temporally
    int compositor = ((XSCModelGroup) element).getCompositor();
    // The term is now a model group. Its particles come from the vector or, when the vector is
    // empty, from the array.
    Vector v = ((XSCModelGroup) element).getParticlesVector();
    XSCParticle[] p = ((XSCModelGroup) element).getParticles();
    int size = 0;

    // get particles and keep new parameter
    size = v.size();
    if (size == 0) { // particle component is not added or no particle specified.
      if (p == null) {
        // A group with no particles disappears unless it is a choice. An empty choice disappears
        // only when minOccurs is 0; otherwise it is kept.
        if (((XSCModelGroup) element).getCompositor() != XSCModelGroup.CHOICE) {
          return null;
        }
        if (original.getMinOccurs() == 0) {
          return null;
        }
        return new XSCParticle[] { original };
      }
      // The array form is copied into a vector, so the rules below index one structure.
      v = new Vector();
      size = p.length;
      for (int i = 0; i < size; i++) {
        v.addElement(p[i]);
      }
    }

    // all group with a single particle
    if (size == 1 && compositor == 1) {
      // An all group with one particle keeps its own particle only when it sits directly under a
      // complex type or the schema, with the normalized child set as its sole content. Anywhere
      // else it is replaced by the normalized child, and its own occurrence bounds are not used.
      if (original.getParent() instanceof XSCComplexTypeDefinition || original.getParent() instanceof XSCSchema) {
        XSCParticle[] replaced = null;
        if ((replaced = ignoredPointlessness((XSCParticle) v.elementAt(0))) == null) {
          return null;
        }
        ((XSCModelGroup) element).setParticles(replaced);
        return new XSCParticle[] { original };
      }
      return ignoredPointlessness((XSCParticle) v.elementAt(0));
    }
    // occurs exactly once
    if (original.getMinOccurs() == 1 && original.getMaxOccurs() == 1) {
      // Groups that occur exactly once are simplified further. Choice and sequence with one
      // particle follow the same rule as the single-particle all group.
      int index = 0;
      Vector replaced = null;
      XSCParticle[] particle = null;
      XMLSchemaComponent originalParent = original.getParent();
      switch (compositor) {
        case 2 :
          if (size == 1) {
            if (originalParent instanceof XSCComplexTypeDefinition || original.getParent() instanceof XSCSchema) {
              if ((particle = ignoredPointlessness((XSCParticle) v.elementAt(0))) == null) {
                return null;
              }
              ((XSCModelGroup) element).setParticles(particle);
              return new XSCParticle[] { original };
            }
            return ignoredPointlessness((XSCParticle) v.elementAt(0));
          } else {
            // flatten into a parent group with the same compositor
            if (originalParent instanceof XSCModelGroup && ((XSCModelGroup) originalParent).getCompositor() == XSCModelGroup.CHOICE) {
              // A choice with several particles inside a parent choice is flattened. Its
              // normalized children are returned directly, so the parent splices them into its own
              // list.
              replaced = new Vector();
              for (index = 0; index < size; index++) {
                particle = ignoredPointlessness((XSCParticle) v.elementAt(index));
                if (particle != null) {
                  for (int j = 0; j < particle.length; j++) {
                    replaced.addElement(particle[j]);
                  }
                }
              }
              particle = new XSCParticle[replaced.size()];
              replaced.copyInto(particle);
              return particle;
            }
          }
          break;
        case 3 :
          if (size == 1) {
            if (originalParent instanceof XSCComplexTypeDefinition || original.getParent() instanceof XSCSchema) {
              if ((particle = ignoredPointlessness((XSCParticle) v.elementAt(0))) == null) {
                return null;
              }
              ((XSCModelGroup) element).setParticles(particle);
              return new XSCParticle[] { original };
            }
            return ignoredPointlessness((XSCParticle) v.elementAt(0));
          } else {
            // flatten into a parent group with the same compositor
            if (originalParent instanceof XSCModelGroup && ((XSCModelGroup) originalParent).getCompositor() == XSCModelGroup.SEQUENCE) {
              // A sequence is flattened the same way into a parent sequence. Example: seq(a,
              // seq(b, c)), with the inner sequence occurring once, gives the outer group [a, b,
              // c].
              replaced = new Vector();
              for (index = 0; index < size; index++) {
                particle = ignoredPointlessness((XSCParticle) v.elementAt(index));
                if (particle != null) {
                  for (int j = 0; j < particle.length; j++) {
                    replaced.addElement(particle[j]);
                  }
                }
              }
              particle = new XSCParticle[replaced.size()];
              replaced.copyInto(particle);
              return particle;
            }
          }
          break;
      }
    }
    // default rule
    Vector res = new Vector();
    // Default rule: each child is normalized and the non-null results are concatenated. Flattened
    // children contribute several entries.
    for (int i = 0; i < size; i++) {
      XSCParticle[] q = ignoredPointlessness((XSCParticle) v.elementAt(i));
      if (q != null) {
        for (int j = 0; j < q.length; j++) {
          res.addElement(q[j]);
        }
      }
    }
    // When every child disappeared, the group disappears too.
    if (res.size() == 0) {
      return null;
    }
    // The group's particles are replaced in place with the normalized list, and the original
    // particle stands for the group.
    p = new XSCParticle[res.size()];
    res.copyInto(p);
    ((XSCModelGroup) element).setParticles(p);
    return new XSCParticle[] { original };
  }
}
