/*
 * Processes an XML Schema redefine element in two phases, which creatingSchema tells apart.
 * createParser checks the attributes and turns schemaLocation into a system id, using the entity
 * resolver when one is set. It then reuses a schema that is already known, either through
 * getRecursiveSchema or from the pool when the target namespace matches, or else starts a nested
 * XMLSchemaParser that is handed this factory. create builds the XSCSchema for the redefined
 * document and checks its target namespace against the redefining schema. In that phase
 * startElement passes work to the superclass. Otherwise startElement handles the redefining
 * components, and poped closes whichever phase is ending.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSEntityResolver;

import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A factory for creating Redefine components.
 */
public class XSCRedefineSchemaFactory extends XSCSchemaFactory
{
  /**
   * Context of the redefining document. poped puts it back into m_context after the redefined
   * schema is built.
   */
  private XMLSchemaParsingContext parsingContext = null;
  /**
   * True from create until the matching poped; it picks how startElement and poped behave.
   */
  private boolean creatingSchema = false;
  /**
   * Annotations seen while building the redefined schema; poped adds them to that schema.
   */
  private Vector annotations = new Vector();

  /** 
   * creates a factory for redefine elements.
   * 
   * @param namespaceNames the list of namespace.
   */
  XSCRedefineSchemaFactory(NamespaceNameList namespaceNames)
  {
    super(namespaceNames);
    m_elemName = "redefine";
  }

  /** 
   * checks for legal attributes and values and creates a redefine
   * factory.
   * 
   * @param uri the namespace URI.
   * @param localName the local part of this element.
   * @param rawName rawName is prefix + ":" + localName.
   * @param attr the attribute used and unused.
   * @param context a parsing context.
   * @throw SAXException if an error occurs.
   */
  public final boolean createParser(String uri, String localName,
    String rawName, Attributes attr, XMLSchemaParsingContext context) throws SAXException
  {
    push(context.m_reader, this);

    // The schema being parsed becomes the parent that receives the redefined schema.
    m_parent = context.m_root;
    parsingContext = context;
    int length = attr.getLength();
    String schemaLocation = null;

    for (int i = 0; i < length; i++) {
      String lUri = attr.getURI(i);

      // Attributes with a null URI are skipped. Attributes in other, non-empty namespaces fall
      // through both branches without a report.
      if (lUri == null) {
        continue;
      }
      if (lUri.equals("http://www.w3.org/2001/XMLSchema")) {
        context.m_parser.OnError((short) 5929,
          new String[] { attr.getQName(i), m_elemName }, context.m_locator);
      }
      else if (lUri.equals("")) {
        String lQName = attr.getLocalName(i);

        if (lQName.equals("id")) {
          String id = attr.getValue(i);

          context.checkIdAttribute(id, "redefine", context.namespaceNameList.idTypeInstance);
        }
        else if (lQName.equals("schemaLocation")) {
          schemaLocation = attr.getValue(i);
        }
        else {
          context.m_parser.OnError((short) 5929,
            new String[] { attr.getQName(i), m_elemName }, context.m_locator);
        }
      }
    }
    // A missing or empty schemaLocation gives only a warning and a false result; nothing is
    // parsed.
    if (schemaLocation == null) {
      context.m_parser.OnWarning((short) 4496,
        new String[] { m_elemName, "schemaLocation" }, context.m_locator);
      return false;
    }
    if (schemaLocation.length() == 0) {
      context.m_parser.OnWarning((short) 4498,
        new String[] { m_elemName, "schemaLocation" }, context.m_locator);
      return false;
    }

    // After whitespace processing, the location is made absolute against the URI of the schema
    // being parsed.
    schemaLocation = BaseSimpleTypeDefinition.applyWhiteSpaceFacet(schemaLocation, 4);

    schemaLocation = FiXmlSystemId.GetAbsolutePath(
      context.m_parser.m_schemaResourceURI, schemaLocation);

    EntityResolver er = context.m_parser.getEntityResolver();
    InputSource inputSource = null;

    if (er != null) {
      try {

        // An XSEntityResolver is also given the current target namespace. An IOException from
        // either resolver is rethrown wrapped in a SAXException.
        if (er instanceof XSEntityResolver) {
          inputSource = ((XSEntityResolver) er).resolveEntity(null, schemaLocation,
            context.m_targetNamespace);
        }
        else {
          inputSource = er.resolveEntity(null, schemaLocation);
        }
      }
      catch (IOException e) {
        throw new SAXException(e);
      }
    }

    // If there are no external schema resolver return anything, create 
    // new InputSource
    String systemId = null;

    // When there is no resolver, or it returns null, the absolute location itself serves as the
    // system id.
    if (inputSource == null) {
      systemId = schemaLocation;
      inputSource = new InputSource(systemId);
    }
    else {
      systemId = inputSource.getSystemId();
    }
    try {
      // A non-null result is registered with the parent without being parsed again, and a schema
      // already in the redefined list is not added twice.
      m_schema = context.m_parser.getRecursiveSchema(context.m_targetNamespace,
        systemId);
      if (m_schema != null) {
        m_parent.addRedefinedRecursiveSchema(m_schema);
        Vector schemas = m_parent.getRedefinedSchemas();
        if (schemas == null || (schemas != null && !schemas.contains(m_schema))) {
          m_parent.addRedefinedSchema(m_schema);
        }
        parsingContext.m_isRedefineContent = true;
      }
      else {

        m_schema = m_parent.getSchemaPool().getSchemaByURI(systemId);
        // Reuse requires equal target namespaces, with null matching only null. For example, a
        // pooled schema with no target namespace is reused only when the current one is also null;
        // otherwise the document is parsed anew.
        if (m_schema != null && (((context.m_targetNamespace == null)
          && (context.m_targetNamespace == m_schema.getTargetNamespace()))
          || (context.m_targetNamespace != null && context.m_targetNamespace.equals(
          m_schema.getTargetNamespace())))) {
          if (!m_schema.getRedefinedRecursive().contains(m_schema)) {
            m_parent.addRedefinedRecursiveSchema(m_schema);
          }
          Vector schemas = m_parent.getRedefinedSchemas();
          if (schemas == null ||
            (schemas != null && !schemas.contains(m_schema))) {
            m_parent.addRedefinedSchema(m_schema);
          }
          parsingContext.m_isRedefineContent = true;
          return true;
        }
        // The nested parser is kept across redefines and reset before each reuse.
        if (m_parser == null) {
          m_parser = new XMLSchemaParser(m_namespaceNames);
        }
        else {
          m_parser.reset();
        }
        m_parser.setParser(4, context.m_targetNamespace,
          null, this);
        m_parser.setUserOptionWarning(context.m_bUserOptionWarning);
        m_parser.setSchemaPool(context.m_schemaPool);
        // Copies the outer context's unsolved entries into the nested parser's context.
        context.copyUnsolved(m_parser.m_context);
        if (er != null) {
          m_parser.setEntityResolver(er);
        }
        try {
          m_parser.parse(inputSource, (SAXParser) null, context.m_parser.m_errorHandler,
            context.m_parser);
        }
        catch (SAXException e) {
          Exception innerException = e.getException();

          // Failures wrapped from SAXParseException, SAXNotRecognizedException or
          // SAXNotSupportedException end with true; any other SAXException is rethrown.
          if (innerException instanceof SAXParseException
            || innerException instanceof SAXNotRecognizedException
            || innerException instanceof SAXNotSupportedException) {
            return true;
          }
          throw e;
        }
        catch (ParserConfigurationException e) {
          context.m_parser.OnWarning((short) 5893,
            new String[] { "" }, context.m_locator);
          // Clearing the schema here also keeps the finally block from registering it.
          m_schema = null;
          return false;
        }
        catch (IOException e) {
          context.m_parser.OnWarning((short) 6247,
            new String[] { inputSource.getSystemId() }, context.m_locator);
          return false;
        }
      }
    }

    finally {
      // Runs on every exit from the try, including early returns and thrown exceptions, and links
      // the parent to whatever schema was reached.
      if (m_schema != null) {
        m_schema.addChameleonSchema(m_parent);
      }
    }
    return true;
  }

  /** 
   * returns a redefined Schema Component.
   * 
   * @param context a parsing context.
   * @param attr the Attributes in the element.
   * @param parent this parent XMLSchemaComponent in schema tree.
   * 
   * @return the XMLSchemaComponent. If error occurs null is returned.
   * 
   * @throw SAXException if an error occurs.
   */
  public final  XMLSchemaComponent create(XMLSchemaParsingContext context,
    Attributes attr, XMLSchemaComponent parent) throws SAXException
  {

    // m_context.m_root now points at the new schema, while parsingContext still holds the outer
    // context for the redefine phase.
    m_context = context;
    push(context.m_reader, this);
    creatingSchema = true;
    m_schema = new XSCSchema(context.namespaceNameList);
    m_schema.setSchemaPool(context.m_schemaPool);
    m_schema.setOwner(m_parent.getOwnerSchema(), m_parent);
    m_schema.setSystemId(m_context.m_parser.m_schemaResourceURI);
    m_context.m_root = m_schema;

    checkAttributes(attr, "schema", context);

    if (attr.getLength() > 0) {
      m_attributes = new AttributesImpl(attr);
    }

    String targetNamespace = null;

    // The redefining schema's namespace governs. With no parent namespace, a declared namespace
    // (m_namespace not 0) fails. With a parent namespace, a declared namespace must equal it, and
    // a document that declares none takes on the parent's namespace.
    targetNamespace = m_parent.getTargetNamespace();
    if (targetNamespace == null) {
      if (m_namespace != 0) {
        context.m_parser.OnWarning((short) 4503,
          new String[] { m_elemName }, context.m_locator);
        m_schema = null;
        return null;
      }
    }
    else {
      if (m_namespace != 0) {
        if (!targetNamespace.equals((String) m_namespaceNames.get(
          m_namespace))) {
          context.m_parser.OnWarning((short) 4503,
            new String[] { m_elemName }, context.m_locator);
          m_schema = null;
          return null;
        }
        context.m_isTargetNamespaceExist = true;
      }
      else {
        m_namespace = m_namespaceNames.intern(targetNamespace);
      }
    }

    // Reads the namespace back from the name list, so the context and the schema both get the
    // interned string.
    targetNamespace = (String) m_namespaceNames.get(m_namespace);
    context.m_targetNamespace = targetNamespace;
    m_schema.setTargetNamespace(targetNamespace);

    // checks each attribute values.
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

    String xmlLang = attr.getValue("http://www.w3.org/XML/1998/namespace",
      "lang");

    if (xmlLang != null) {
      checkLangAttribute(xmlLang, attr);
    }

    // The new schema is added to the parent's redefined list before its content is parsed.
    m_parent.addRedefinedSchema(m_schema);
    return m_schema;
  }

  public final void startElement(String uri, String local, String raw, Attributes attr)
    throws SAXException
  {
    // Elements outside the XML Schema namespace are ignored, and so is all content once m_schema
    // is null after a failed lookup or create.
    if (!uri.equals("http://www.w3.org/2001/XMLSchema")) {
      return;
    }

    if (m_schema == null){
      return;
    }

    // Annotations are parsed in both phases, but only those from the schema phase are kept for
    // poped.
    if (local.equals("annotation")) {
      if (m_annotationFactory == null) {
        m_annotationFactory = new XSCAnnotationFactory();
      }
      else {
        m_annotationFactory.resetBuffers();
      }
      XSCAnnotation annot = null;

      if (m_attributes == null) {
        annot = (XSCAnnotation) m_annotationFactory.parseAnnotation(m_context,
          attr, m_schema, null);
      }
      else {
        annot = (XSCAnnotation) m_annotationFactory.parseAnnotation(m_context,
          attr, m_schema, m_attributes);
      }
      if (creatingSchema && annot != null) {
        annotations.addElement(annot);
      }
      return;
    }

    if (creatingSchema) {
      super.startElement(uri, local, raw, attr);
      return;
    }

    // In the redefine phase only these four kinds are accepted. Each is created against the
    // redefining schema with the outer context, and each sets m_contentExist to 2 to mark that
    // content was seen.
    if (local.equals("simpleType")) {
      m_contentExist = 2;
      if (m_simpleTypeFactory == null) {
        m_simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
      }
      else {
        m_simpleTypeFactory.reset();
      }
      m_simpleTypeFactory.create(parsingContext, attr, m_parent);
    }
    else if (local.equals("complexType")) {
      m_contentExist = 2;
      if (m_complexTypeFactory == null) {
        m_complexTypeFactory = new XSCComplexTypeDefinitionFactory();
      }
      else {
        m_complexTypeFactory.resetState();
      }
      m_complexTypeFactory.create(parsingContext, attr, m_parent);
    }
    else if (local.equals("attributeGroup")) {
      m_contentExist = 2;
      if (m_attributeGroupFactory == null) {
        m_attributeGroupFactory = new XSCAttributeGroupDefinitionFactory();
      }
      else {
        m_attributeGroupFactory.reset();
      }
      m_attributeGroupFactory.create(parsingContext, attr, m_parent);
    }
    else if (local.equals("group")) {
      m_contentExist = 2;
      if (m_modelGroupDefFactory == null) {
        m_modelGroupDefFactory = new XSCModelGroupDefinitionFactory();
      }
      else {
        m_modelGroupDefFactory.reset();
      }
      m_modelGroupDefFactory.createGlobal(parsingContext, attr, m_parent);
    }
    else {
      // Any other child is reported, and a null content handler is installed for its content.
      parsingContext.m_parser.OnError((short) 6120,
        new String[] { local, m_elemName }, parsingContext.m_locator);
      setNullContentHandler();
    }
  }

  /**
   * registers the Schema and restores the previous ContentHandler.
   * 
   * @throw SAXException if an error occurs.
   */
  public final void poped() throws SAXException
  {
    // End of the redefine element: the redefine flag is cleared, and an error is reported when no
    // accepted child was seen.
    if (!creatingSchema) {
      parsingContext.m_isRedefineContent = false;
      if (m_schema == null){
        return;
      }

      if (m_contentExist < 2) {
        m_context.m_parser.OnError((short) 6099, m_context.m_locator);
      }
    }
    else {
      // End of the redefined schema: the outer context comes back and the redefine flag is set, so
      // the following children are handled as redefining components. The schema then receives its
      // annotations and is added to the pool.
      m_context = parsingContext;
      parsingContext.m_isRedefineContent = true;
      creatingSchema = false;

      if (m_schema == null) {
        return;
      }

      int size = annotations.size();

      for (int i = 0; i < size; i++) {
        m_schema.addAnnotation((XSCAnnotation) annotations.elementAt(i));
      }

      m_schema.getSchemaPool().addSchema(new InputSource(m_schema.getSystemId()), m_schema, m_context);
    }
  }

  /**
   * Clears the phase flag and collected annotations; parsingContext keeps its last value.
   */
  public final void reset(XMLSchemaParsingContext context)
  {
    super.reset(context);
    creatingSchema = false;
    annotations = new Vector();
  }
}
