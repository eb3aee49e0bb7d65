/*
 * Acts as the SAX handler for a complexContent element inside a complex type. create checks the id
 * and mixed attributes and shares the complex type object held by the enclosing factory in
 * m_complexFactory, which must be assigned before create is called. startElement accepts an
 * optional annotation followed by one restriction or extension, and hands each derivation to a
 * reusable sub-factory after setting the derivation method and content type. poped checks at the
 * end tag that a derivation was seen and puts anyType fallbacks in place when it was not.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * complexContent Element Parse Class
 */
public class XSCComplexContentFactory extends XSCComplexTypeDefinitionFactory
{
  XSCComplexTypeDefinitionFactory m_complexFactory = null;
  private static final int CONTENT_NOT_SPECIFIED = 0;
  private static final int CONTENT_ANNOTATION = 1;
  private static final int CONTENT_DERIVE = 2;
  /**
   * Tracks which children have been seen; the constants are ordered, so the checks below compare
   * them with < and >.
   */
  private int m_contentExist = CONTENT_NOT_SPECIFIED;
  private XSCRestrictionComplexContentFactory m_restrictFactory = null;
  private XSCExtensionComplexContentFactory m_extentFactory = null;
  private boolean m_isError = false;

  /**
   * Parses the attributes of a complexContent element and
   * sets the parsing context of this factory.
   *
   * @param context      parsing context
   * @param attributes   attributes of complexContent element
   * @param parent       parent component
   * @return Returns null
   * @exception SAXException
   */
  public final XMLSchemaComponent create( XMLSchemaParsingContext context, Attributes attributes, XMLSchemaComponent parent )
    throws SAXException
  {
    m_context = context;
    m_parent = parent;
    push(m_context.m_reader, this);
    int attrCount = attributes.getLength();
    String mixed = null;

    // Parses attributes of complexContent.
    for ( int i = 0; i < attrCount; i++ )
    {
      String uri = attributes.getURI(i);
      if ( uri != null )
      {
        // Attributes in the XML Schema namespace are errors; attributes in any other namespace are
        // passed over without a check.
        if ( uri.equals("http://www.w3.org/2001/XMLSchema") )
          context.m_parser.OnError(
            (short) 5929, new String[]{attributes.getQName(i), "complexContent"},context.m_locator );
        // id, mixed
        else if ( uri.equals("") )
        {
          String localName = attributes.getLocalName(i);
          if ( localName.equals("id") )
            context.checkIdAttribute( attributes.getValue(i), "complexContent", context.namespaceNameList.idTypeInstance );
          else if ( localName.equals("mixed") )
            mixed = attributes.getValue(i);
          else
            context.m_parser.OnError(
              (short) 5929, new String[]{attributes.getQName(i), "complexContent"}, context.m_locator );
        }
      }
    }
    super.m_complex = m_complexFactory.m_complex;
    // m_attributes stays null when the element has no attributes, and startElement uses that to
    // choose which annotation create call to make.
    if ( attributes.getLength() > 0 )
      super.m_attributes = new AttributesImpl(attributes);
    m_complex.setContentType( 1 );
    // Records that mixed was present even if its value turns out to be invalid, which in that case
    // still counts as present with a value of false.
    this.m_mixedExist = (mixed != null);
    if ( mixed != null )
    {
      // An empty mixed value is reported and then treated as absent, which leaves m_mixed false.
      if ( mixed.length() == 0 )
      {
        context.m_parser.OnError( (short) 5932, new String[]{"complexContent", "mixed"}, context.m_locator );
        mixed = null;
      }
      else
        try
        {
          mixed = context.validateBooleanXMLRepresentation( mixed );
        }
        catch ( XMLSchemaException e )
        {
          context.m_parser.OnError( (short) 5931, new String[]{"complexContent", "mixed", mixed}, context.m_locator );
          context.m_parser.OnError(e.getErrorCode(), e.getMessage(), context.m_locator);
          mixed = null;
        }
    }
    // Both lexical forms are accepted, so mixed="1" and mixed="true" both make the content mixed.
    if ( mixed != null && ( mixed.equals("true") || mixed.equals("1")) )
    {
      super.m_mixed = true;
    }
    else
    {
      super.m_mixed = false;
    }
    return null;
  }

  /**
   * Called when a new element in the XML Schema namespace is found.
   */
  public final void startElement(String namespaceUri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    // Children outside the XML Schema namespace are ignored here.
    if ( ! namespaceUri.equals("http://www.w3.org/2001/XMLSchema") )
      return;
    if ( m_isError )
      return;
    // restriction, extension
    if ( localName.equals("restriction") )
    {
      // A restriction after an annotation is allowed, but one after another restriction or
      // extension is an error, and parsing of this element stops.
      if ( m_contentExist > CONTENT_ANNOTATION )
      {
        m_context.m_parser.OnError( (short) 5949, m_context.m_locator );
        setNullContentHandler();
        return;
      }
      m_contentExist = CONTENT_DERIVE;
      if ( m_restrictFactory == null )
      {
        m_restrictFactory = new XSCRestrictionComplexContentFactory();
      }
      else
      {
        m_restrictFactory.reset();
      }
      ((XSCComplexTypeDefinition)m_parent).setDerivationMethod(2);
      // A mixed attribute on complexContent takes precedence over the one on the enclosing
      // complexType; for example, complexType mixed="true" with no mixed on complexContent gives
      // content type 4, and with neither attribute the type is 3.
      if ( m_mixedExist == true )
      {
        m_complex.setContentType(
          (m_mixed == true) ?
            4:
            3 );
      }
      else if ( m_complexFactory.m_mixedExist == true )
      {
        m_complex.setContentType(
          (m_complexFactory.m_mixed == true) ?
           4:
           3 );
      }
      else
      {
        m_complex.setContentType( 3 );
      }
      // The sub-factory shares the same enclosing factory, so it works on the same complex type
      // object.
      m_restrictFactory.m_complexFactory = this.m_complexFactory;
      m_restrictFactory.create( m_context, attributes, m_complex );
    }
    else if ( localName.equals("extension") )
    {
      if ( m_contentExist > CONTENT_ANNOTATION )
      {
        m_context.m_parser.OnError( (short) 5949, m_context.m_locator );
        setNullContentHandler();
        return;
      }
      m_contentExist = CONTENT_DERIVE;
      if ( m_extentFactory == null )
      {
        m_extentFactory = new XSCExtensionComplexContentFactory();
      }
      else
      {
        m_extentFactory.reset();
      }
      ((XSCComplexTypeDefinition)m_parent).setDerivationMethod(1);
      if ( m_mixedExist == true )
      {
        m_complex.setContentType(
          (m_mixed == true) ?
            4:
            3 );
      }
      else if ( m_complexFactory.m_mixedExist == true )
      {
        m_complex.setContentType(
          (m_complexFactory.m_mixed ==true) ?
            4:
            3 );
      }
      else
      {
        m_complex.setContentType( 3 );
      }
      m_extentFactory.m_complexFactory = this.m_complexFactory;
      m_extentFactory.create(m_context, attributes, m_complex);
    }
    else if ( localName.equals("annotation") )
    {
      // The annotation must be the first child; any annotation after another child is reported and
      // stops parsing of this element.
      if ( m_contentExist != CONTENT_NOT_SPECIFIED )
      {
        m_context.m_parser.OnError( (short) 5895, new String[]{"complexContent"}, m_context.m_locator );
        setNullContentHandler();
        return;
      }
      m_contentExist = CONTENT_ANNOTATION;
      if ( m_annotationFactory == null )
        m_annotationFactory = new XSCAnnotationFactory();
      else
        m_annotationFactory.reset();
      if ( m_attributes == null )
        m_complex.addAnnotation( (XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_complex, null) );
      else
        m_complex.addAnnotation( (XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_complex, (Attributes)m_attributes) );
    }
    else
    {
      // Any other XML Schema element is reported, and the handler is swapped so the rest of the
      // subtree is ignored.
      m_context.m_parser.OnError( (short) 6120, new String[]{localName, "complexContent"}, m_context.m_locator );
      setNullContentHandler();
      return;
    }
  }

  /**
   * Called when complexContent Element end tag is found.
   *
   * @exception SAXException
   */
  public final void poped()
    throws SAXException
  {
    // After setError, the end-tag checks are skipped so that no further errors are reported.
    if ( m_isError )
      return;
    // MUST have a derive
    if (m_contentExist < CONTENT_DERIVE )
    {
      m_context.m_parser.OnError( (short) 5941, m_context.m_locator );
      XMLSchemaComponent compo = m_complex.getParent();
      if ( compo instanceof XSCSchema )
      {
        m_complex.setBaseTypeDefinition( new XSCAnyType( m_context.namespaceNameList ) );
        m_complex.setContentModel( 1, null );
      }
      else if ( compo instanceof XSCElementDeclaration )
      {
        XSCAnyType type = new XSCAnyType( m_context.namespaceNameList );
        type.setName( m_complex.getName() );
        type.setTargetNamespace( m_complex.getTargetNamespace() );
        ((XSCElementDeclaration)compo).setTypeDefinition( type );
      }
      else
      {
        m_context.m_parser.OnError( (short) 5893, new String[]{""}, m_context.m_locator );
        m_complex.setContentModel( 1, null );
      }
    }
  }

  /**
   * Resets complexContent factory.
   */
  final void reset()
  {
    // Clears the per-element state so that one factory instance can be reused for the next
    // complexContent element.
    super.reset();
    m_mixed = false;
    m_contentExist = CONTENT_NOT_SPECIFIED;
    m_isError = false;
  }

  void setError()
  {
    // Marks the factory as failed and stops further SAX events from reaching it, so that poped
    // does nothing.
    m_isError = true;
    setNullContentHandler();
  }
}
