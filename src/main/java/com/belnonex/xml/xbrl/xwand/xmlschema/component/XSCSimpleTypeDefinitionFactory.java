package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * The class to parse <code>simpleType</code> element
 * and to generate <code>XSCSimpleTypeDefinition</code> object.
 */
public class XSCSimpleTypeDefinitionFactory
  extends StackableContentHandlerImpl implements XMLSchemaComponentFactory

{

  /**
   * Content is not specified yet.
   */
  protected static final int CONTENT_NOT_SPECIFIED  =  0;
  /**
   * Content is <code>annotation</code>
   */
  protected static final int CONTENT_ANNOTATION  =  1;

  /**
   * Content is <code>restriction</code> or
   * <code>list</code> or <code>union</code>
   */
  protected static final int CONTENT_DERIVED  =  2;

  /**
   * The parent factory is not a simple type factory.
   */
  protected static final int PARENT_NOT_SIMPLEFACTORY  =  0;

  /**
   * The parent factory for this factory instance is an instance of
   * <code>XSCRestrictedSimpleTypeDefinitionFactory</code>
   */
  protected static final int PARENT_RESTRICT_FACTORY  =  1;

  /**
   * The parent factory for this factory instance is an instance of
   * <code>XSCListSimpleTypeDefinitionFactory</code>
   */
  protected static final int PARENT_LIST_FACTORY  =  2;

  /**
   * The parent factory is an instance of
   * <code>XSCUnionSimpleTypeDefinitionFactory</code>
   */
  protected static final int PARENT_UNION_FACTORY  =  3;

  /**
   * The simple type definition component under construction.
   */
  protected XSCSimpleTypeDefinition m_simple = null;

  /**
   * The parsing context.
   */
  protected XMLSchemaParsingContext m_context = null;

  /**
   * The parent component which contained the simpleType element.
   */
  protected XMLSchemaComponent m_parent = null;

  /**
   * The union factory which receives the created type as a member, or null.
   */
  private XSCUnionSimpleTypeDefinitionFactory parentUnionFactory = null;

  /**
   * The locator for the position of the simpleType start tag.
   */
  Locator locator = null;

  /**
   * The name attribute value or null.
   */
  protected String m_name = null;

  /**
   * The value of the <code>final</code> attribute of this simpleType
   * as a bitmask: 1 restriction, 2 list, 4 union, 8 extension.
   */
  protected int m_final;

  /**
   * The base type name resolved to [namespace name, local name] form,
   * or null if not specified.
   */
  protected String m_resolvedBaseName[] = null;

  /**
   * Holds the value of the id attribute specified or null if not specified.
   */
  protected String m_idValue = null;

  /**
   * Holds non schema namespace attribute given or null if not specified.
   */
  protected AttributesImpl m_nonSchemaNsAttributes = null;

  /**
   * A simple type whose base type is not yet resolved, or null.
   */
  protected UnsolvedSimpleType m_unsolved = null;

  /**
   * Processing state. The value is changed depending
   * on the child element encountered.
   */
  int childState = CONTENT_NOT_SPECIFIED;

  /**
   * The annotation factory for this component factory class.
   */
  protected XSCAnnotationFactory m_annotationFactory = null;

  /**
   * Holds the attributes of the simpleType element.
   */
  protected AttributesImpl m_attributes = null;

  /**
   * The annotation component attached or null if not specified.
   */
  protected XSCAnnotation m_annotation = null;

  /**
   * The factory for <code>restriction</code> element.
   */
  XSCRestrictedSimpleTypeDefinitionFactory restrictionFactory = null;

  /**
   * The factory for <code>list</code> element.
   */
  XSCListSimpleTypeDefinitionFactory listFactory = null;

  /**
   * The factory for <code>union</code> element.
   */
  XSCUnionSimpleTypeDefinitionFactory unionFactory = null;

  /**
   * Set when this simpleType cannot yield a usable definition. Once set, startElement drops every
   * child and poped only attaches a placeholder.
   */
  boolean hasError = false;


  /**
   * The method to parse the attributes of the simpleType element.
   *
   * @param context a <code>XMLSchemaParsingContext</code> value
   * @param attributes a <code>org.xml.sax.Attributes</code> value
   *   to process
   * @param parent a <code>XMLSchemaComponent</code> value
   * @return always null
   * @exception SAXException if an error occurs
   */
  public XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attributes,
    XMLSchemaComponent parent)
    throws  SAXException
  {
    m_context = context;
    m_parent = parent;
    // LocatorImpl takes a copy of the current position. Errors raised later in create therefore
    // point at the simpleType start tag, even after the shared context locator has moved on.
    locator = new LocatorImpl(m_context.m_locator);
    // This factory is pushed before any check. When create returns early it stays on the handler
    // stack, and poped still runs to act on hasError.
    push(m_context.m_reader, this);

    String finalValue = null;

    // process attributes
    int attrLength = attributes.getLength();
    for (int count = 0; count < attrLength; ++count)
    {
      String localName;

      String atUri = attributes.getURI(count);
      // Attributes reported with a null namespace are skipped: they are neither validated nor
      // kept.
      if (atUri == null)
        continue;
      // Schema-namespace attributes are not allowed on simpleType. They are reported and otherwise
      // ignored.
      if (atUri.equals("http://www.w3.org/2001/XMLSchema"))
      {
        m_context.m_parser.OnError(
          (short) 5929,
          new String[] { attributes.getQName(count), "simpleType" },
          m_context.m_locator);

        continue;
      }
      else if (atUri.equals(""))
      {
        // Only final, id and name are accepted without a namespace. Any other unprefixed attribute
        // is reported with 5929.
        localName = attributes.getLocalName(count);

        if (localName.equals("final"))
        {
          // The raw value is kept here and tokenized only after the name checks below. A name
          // error on a top-level type therefore stops create before any final errors appear.
          finalValue = attributes.getValue(count);
        }
        else if (localName.equals("id"))
        {
          // The context checks the value against the ID datatype, and whatever it returns is kept.
          m_idValue = m_context.checkIdAttribute(
            attributes.getValue(count), // value
            "simpleType", // element local name
            m_context.namespaceNameList.idTypeInstance // XML Schema datatype instance
          );
        }
        else if (localName.equals("name"))
        {
          m_name = attributes.getValue(count);
        }
        else
        {
          m_context.m_parser.OnError(
            (short) 5929,
            new String[] { attributes.getQName(count), "simpleType" },
            m_context.m_locator);

          continue;
        }
      }
      else
      {
        // An attribute of non-schema namespace may appear
        // on the element.
        if (m_nonSchemaNsAttributes == null)
          m_nonSchemaNsAttributes = new AttributesImpl();

        // The AttributesImpl is created on the first foreign attribute, so it stays null when
        // there are none. Each attribute is kept with its qualified name, type and value.
        m_nonSchemaNsAttributes.addAttribute(atUri,
          attributes.getLocalName(count),
          attributes.getQName(count),
          attributes.getType(count),
          attributes.getValue(count));
      }
    } // process attributes

    // Saving the attributes temporarily
    if (attributes.getLength() > 0)
      m_attributes = new AttributesImpl(attributes);

    // check name attribute if parent
    // is an XSCSchema instance
    if (m_parent instanceof XSCSchema)
    {
      // A top-level simpleType must be named. A missing name, an empty name and a name failing
      // NCName validation each set hasError and end create early.
      if (m_name == null)
      {
        m_context.m_parser.OnError(
          (short) 6154,
          locator);

        hasError = true;

        return null;
      }

      if (m_name.length() == 0)
      {
        m_context.m_parser.OnError(
          (short) 5932,
          new String[] { "simpleType", "name" },
          locator);

        hasError = true;

        return null;
      }

      // validate NCName
      try
      {
        // The validated form returned by the context replaces the raw attribute value.
        m_name = m_context.validateNCNameXMLRepresentation(m_name);
      }
      catch (XMLSchemaException e)
      {
        m_context.m_parser.OnError(
          (short) 5931,
          new String[] { "simpleType", "name", m_name },
          locator);

        // Two errors are reported: first the generic invalid-attribute error, then the specific
        // one carried by the exception.
        m_context.m_parser.OnError(
          e.getErrorCode(),
          e.getMessage(),
          locator);

        hasError = true;

        return null;
      }
    } // if parent is XSCSchema
    else
    {
      // A local simpleType may not carry a name. The name is dropped with a warning and parsing
      // goes on as for an anonymous type.
      if (m_name != null)
      {
        m_context.m_parser.OnWarning(
          (short) 4506,
          locator);

        m_name = null;
      }
    }

    // Get the value of the final attribute specified,
    // or derive it from the finalDefault value of the schema.
    m_final = 0;
    if (finalValue != null)
    {
      // StringTokenizer splits on any whitespace. A blank or empty value gives no tokens, so
      // m_final stays 0.
      StringTokenizer tokenizer = new StringTokenizer(finalValue);
      int n = tokenizer.countTokens();

      for (int i = 0; i < n; ++i)
      {
        String token = tokenizer.nextToken();
        if (token.equals("#all"))
        {
          // 15 sets all four bits: 1|2|4|8.
          m_final = 15;

          // #all must be the only token. Any other token alongside it, before or after, is
          // reported, and create stops with m_final already at 15.
          if (n > 1)
          {
            m_context.m_parser.OnError(
              (short) 6139,
              locator);

            return null;
          }
        }
        else if (token.equals("restriction"))
        {
          // check duplication
          if ((m_final & 1) == 1)
          {
            // A repeated token is reported each time it repeats but does not stop parsing, and its
            // bit stays set.
            m_context.m_parser.OnError(
              (short) 6139,
              locator);
          }
          else
            m_final |= 1;
        }
        else if (token.equals("list"))
        {
          if ((m_final & 2) == 2)
          {
            m_context.m_parser.OnError(
              (short) 6139,
              locator);
          }
          else
            m_final |= 2;
        }
        else if (token.equals("union"))
        {
          if ((m_final & 4) == 4)
          {
            m_context.m_parser.OnError(
              (short) 6139,
              locator);
          }
          else
            m_final |= 4;
        }
        else if (token.equals("extension"))
        {
          if ((m_final & 8) == 8)
          {
            m_context.m_parser.OnError(
              (short) 6139,
              locator);
          }
          else
            m_final |= 8;
        }
        else
        {
          // Unknown tokens are reported, but later valid tokens still count. For example, "list
          // foo union" gives m_final 6 and one error.
          m_context.m_parser.OnError(
            (short) 6139,
            locator);
        } // else // unknown token
      } // for // string tokens for final attribute value
    } // if // final attribute value specified
    else // final attribute value not specified
    {
      // Only two bits of the schema's finalDefault are carried over, and they are remapped: bit 4
      // becomes restriction (1) and bit 2 becomes extension (8). List and union never come from
      // the default. For example, finalDefault 6 gives m_final 9.
      m_final = (context.m_finalDefault & 4) == 4 ? 1 : 0;
      m_final |= (context.m_finalDefault & 2) == 2 ? 8 : 0;
    }

    return null;
  }


  /**
   * The method to handle <code>restriction</code>, <code>list</code>,
   * <code>union</code> or <code>annotation</code> child element
   * of the simpleType.
   *
   * @param uri namespace URI of the element
   * @param localName local name of the element
   * @param qName tag name of the element
   * @param attr attributes assigned
   * @exception org.xml.sax.SAXException if an error occurs
   */
  public void startElement(String uri, String localName,
    String qName, Attributes attr) throws SAXException
  {
    // Children outside the schema namespace are ignored without error.
    if (!uri.equals("http://www.w3.org/2001/XMLSchema"))
    {
      // ignore it
      return;
    }

    // After an error, children are dropped until poped.
    if (hasError) // See poped
      return;

    if (localName.equals("restriction"))
    {
      // childState tracks the child order. 0 means nothing seen yet, 1 means an annotation was
      // seen, 2 means a derivation was seen. A second restriction, list or union is reported and
      // its subtree skipped, but hasError stays false.
      if (childState > CONTENT_ANNOTATION)
      {
        m_context.m_parser.OnError(
          (short) 6138,
          m_context.m_locator
          );

        setNullContentHandler();
        return;
      }

      childState = CONTENT_DERIVED;

      // Child factories are kept between simpleType elements and reset before each reuse.
      if (restrictionFactory == null)
        restrictionFactory = new XSCRestrictedSimpleTypeDefinitionFactory();
      else
        restrictionFactory.reset();

      // This link is set on every use because the child factory is reused.
      restrictionFactory.m_parentFactory = this;
      // The child factory gets the simpleType's own parent component, not this factory, as its
      // parent.
      restrictionFactory.create(m_context, attr, m_parent);
    }
    else if (localName.equals("list"))
    {
      // Inside redefine content, a top-level simpleType may not use list or union. This error is
      // fatal for the whole simpleType, unlike the ordering error below.
      if (m_context.m_isRedefineContent == true && m_parent instanceof XSCSchema)
      {
        m_context.m_parser.OnError(
          (short) 6105,
          new String[] { "list" },
          m_context.m_locator);

        hasError = true;

        setNullContentHandler();
        return;
      }
      else if (childState > CONTENT_ANNOTATION)
      {
        m_context.m_parser.OnError(
          (short) 6138,
          m_context.m_locator);

        setNullContentHandler();
        return;
      }

      childState = CONTENT_DERIVED;

      if (listFactory == null)
      {
        listFactory = new XSCListSimpleTypeDefinitionFactory();
      }
      else
        listFactory.reset();

      listFactory.m_parentFactory = this;

      listFactory.create(m_context, attr, m_parent);
    }
    else if (localName.equals("union"))
    {
      if (m_context.m_isRedefineContent == true &&
        m_parent instanceof XSCSchema)
      {
        m_context.m_parser.OnError(
          (short) 6105,
          new String[] { "union" },
          m_context.m_locator);

        hasError = true;

        setNullContentHandler();
        return;
      }
      else if (childState > CONTENT_ANNOTATION)
      {
        m_context.m_parser.OnError(
          (short) 6138,
          m_context.m_locator);

        setNullContentHandler();
        return;
      }

      childState = CONTENT_DERIVED;

      if (unionFactory == null)
      {
        unionFactory = new XSCUnionSimpleTypeDefinitionFactory();
      }
      else
        unionFactory.reset();

      unionFactory.m_parentFactory = this;

      unionFactory.create(m_context, attr, m_parent);
    }

    else if (localName.equals("annotation"))
    {
      // Any earlier child, including a previous annotation, puts this annotation out of order.
      if (childState != CONTENT_NOT_SPECIFIED)
      {
        // annotation must come first and only once
        m_context.m_parser.OnError(
          (short) 5895,
          new String[] { "simpleType" },
          m_context.m_locator);

        // end parsing subtree
        setNullContentHandler();

        return;
      }

      childState = CONTENT_ANNOTATION;

      if (m_annotationFactory == null)
        m_annotationFactory = new XSCAnnotationFactory();
      else
        m_annotationFactory.resetBuffers();

      // Pass the saved attributes of the simpleType element, if any.
      XMLSchemaComponent annotation;
      // The annotation factory receives the simpleType's saved attributes (null when there were
      // none) together with the annotation's own attributes.
      if (m_attributes == null)
      {
        annotation =
          (XSCAnnotation)m_annotationFactory.parseAnnotation(m_context,
          attr,
          m_parent,
          null);
        m_annotation = (XSCAnnotation)annotation;
      }
      else
      {
        annotation =
          (XSCAnnotation)m_annotationFactory.parseAnnotation(m_context,
          attr,
          m_parent,
          m_attributes);
        m_annotation = (XSCAnnotation)annotation;
      }

    } // if annotation

    else
    {
      // Any other schema-namespace child is reported and its subtree skipped. hasError is not set.
      m_context.m_parser.OnError(
        (short) 6120,
        new String[] { localName, "simpleType" },
        m_context.m_locator);

      setNullContentHandler();
    }

    return;
  } // startElement


  /**
   * Called when this handler is popped. Attaches a placeholder
   * simple type to the parent on error, or passes the created
   * type to the parent union factory.
   *
   * @exception SAXException if an error occurs
   */
  public void poped() throws SAXException
  {
    // On error, only a local type outside redefine content gets a placeholder. A top-level type is
    // simply not added to the schema.
    if (hasError)
    {
      // Give the parent a placeholder definition so that it is not left
      // without a type.
      if (m_parent != null
        && !(m_parent instanceof XSCSchema)
        && m_context.m_isRedefineContent == false)
      {
        try
        {
          // An anySimpleType definition stands in, so the parent is not left without a type.
          m_simple = new AnySimpleType(m_context.namespaceNameList);

          attachSimpleType(m_parent, m_simple);
        }
        catch (XMLSchemaException e)
        {
          m_context.m_parser.OnError(
            e.getErrorCode(),
            e.getMessage(),
            m_context.m_locator);
        }
      } // if
      return;
    }

    // restriction, list or union child is required
    if (childState < CONTENT_DERIVED)
    {
      // Without a restriction, list or union child there is nothing to build. The placeholder
      // keeps the declared name and the target namespace.
      m_context.m_parser.OnError(
        (short) 6153,
        m_context.m_locator);

      if (m_parent != null
        && !(m_parent instanceof XSCSchema)
        && m_context.m_isRedefineContent == false)
      {
        try
        {
          m_simple = new AnySimpleType(m_context.namespaceNameList);

          m_simple.setName(m_name);
          m_simple.setTargetNamespace(m_context.m_targetNamespace);

          attachSimpleType(m_parent, m_simple);
        }
        catch (XMLSchemaException e)
        {
          m_context.m_parser.OnError(
            e.getErrorCode(),
            e.getMessage(),
            m_context.m_locator);
        }
      } // if

      hasError = true;

      return;
    }
    else
    {
      // Pass the created type to the enclosing union factory
      if (parentUnionFactory != null)
      {
        // m_simple takes precedence over m_unsolved. If neither is set, nothing is added to the
        // union.
        if (m_simple != null)
        {
          parentUnionFactory.addMember(m_simple);
        }
        else if (m_unsolved != null)
        {
          parentUnionFactory.addMember(m_unsolved);
        }
      }
    }
  } // poped


  /**
   * Sets the parent union factory for this factory instance.
   * @param factory the union factory which receives the created type
   *   as a member type.
   */
  final void setParentUnionFactory(XSCUnionSimpleTypeDefinitionFactory factory)
  {
    parentUnionFactory = factory;
  }

  /**
   * Initializes this factory instance.
   */
  protected void reset()
  {
    // Call this before reusing the instance for another create call.

    m_simple = null;
    // m_parent, m_context and locator are reassigned by create. The child factories and the
    // annotation factory are kept for reuse.
    m_name = null;
    m_resolvedBaseName = null;
    m_idValue = null;
    m_nonSchemaNsAttributes = null;
    m_unsolved = null;
    m_final = 0;
    childState = CONTENT_NOT_SPECIFIED;
    m_attributes = null;
    m_annotation = null;

    hasError = false;

    // m_parent is assigned by create method
    // m_context is assigned by create method
  } // reset


  /**
   * Pushes the context's null content handler, so the events of the current child element go there
   * instead of to this factory.
   */
  protected final void setNullContentHandler()
  {
    push(m_context.m_reader, m_context.m_nullContentHandler);
  }


  /**
   * Unlike setNullContentHandler alone, this also marks the simpleType as failed, so poped
   * attaches a placeholder.
   */
  protected final void setError()
  {
    hasError = true;
    setNullContentHandler();
  }


  /**
   * Sets a simple type definition to the parent component.
   * @param parent the parent component which contains the
   *        simpleType element
   * @param simple the simpleType component
   *        to be set to the parent.
   */
  static final void attachSimpleType(XMLSchemaComponent parent, XSCSimpleTypeDefinition simple)
    throws XMLSchemaException
  {
    // A complex type parent receives the simple type as its content model. Parents of any other
    // kind get nothing, and no error is raised.
    if (parent instanceof XSCSchema)
    {
      ((XSCSchema)parent).addTypeDefinition(simple);
    }
    else if (parent instanceof XSCAttributeDeclaration)
    {
      ((XSCAttributeDeclaration)parent).setTypeDefinition(simple);
    }
    else if (parent instanceof XSCElementDeclaration)
    {
      ((XSCElementDeclaration)parent).setTypeDefinition(simple);
    }
    else if (parent instanceof XSCComplexTypeDefinition)
    {
      ((XSCComplexTypeDefinition)parent).setContentModel(simple);
    }

    // This is a separate chain from the one above, so a list or union parent is handled here on
    // its own.
    if (parent instanceof XSCListSimpleTypeDefinition)
    {
      ((XSCListSimpleTypeDefinition)parent).setItemTypeDefinition(simple);
    }
    else if (parent instanceof XSCUnionSimpleTypeDefinition)
    {
      ((XSCUnionSimpleTypeDefinition)parent).addMemberTypeDefinition(simple);
    }
  } // attachSimpleType


  /**
   * Clones a simple type definition.
   */
  static final XSCSimpleTypeDefinition cloneSimpleType(XSCSimpleTypeDefinition original)
    throws XMLSchemaException
  {
    // Built-in types are shared rather than copied, so callers get the original object back.
    if (original.isBuiltIn()) // built-in types are returned as is
    {
      return original;
    }

    XSCSimpleTypeDefinition newSimple = null;

    // Union
    if (original.getVariety() == 4)
    {
      // Union (variety 4) and list (variety 3) are copied through their own copyFrom. Both return
      // early, before the dispatch on built-in type.
      newSimple = new XSCUnionSimpleTypeDefinition(original.namespaceNameList);

      ((XSCUnionSimpleTypeDefinition)newSimple).copyFrom(
          (XSCUnionSimpleTypeDefinition)original);

      // The annotation is replaced by a copy from XSCAnnotationFactory. A null copy aborts the
      // clone with 5893.
      if (newSimple.getAnnotation() != null)
      {
        XSCAnnotation copied = XSCAnnotationFactory.copyAnnotation(
            newSimple.getAnnotation());

        if (copied == null) {
          throw new XMLSchemaException(
              (short) 5893,
              new String[] { "" });
        }

        newSimple.setAnnotation(copied);
      }
      return newSimple; // no more processing
    }

    // List
    else if (original.getVariety() == 3)
    {
      newSimple = new XSCListSimpleTypeDefinition(original.namespaceNameList);

      ((XSCListSimpleTypeDefinition)newSimple).copyFrom(
          (XSCListSimpleTypeDefinition)original);

      if (newSimple.getAnnotation() != null)
      {
        XSCAnnotation copied = XSCAnnotationFactory.copyAnnotation(
            newSimple.getAnnotation());

        if (copied == null) {
          throw new XMLSchemaException(
              (short) 5893,
              new String[] { "" });
        }

        newSimple.setAnnotation(copied);
      }
      return newSimple; // no more processing
    }

    // Atomic, selected by built-in type

    // string
    if (original.getBuiltInType() == 2)
    {
      // Some built-in codes map to two concrete classes, and the original's runtime class picks
      // which one is created. Any other class fails with 5893.
      if (original instanceof StringDatatype)
      {
        newSimple = new StringDatatype(original.namespaceNameList);
        ((StringDatatype)newSimple).copyFrom((StringDatatype)original);
      }
      else if (original instanceof RestrictedStringType)
      {
        newSimple = new RestrictedStringType(original.namespaceNameList);
        ((RestrictedStringType)newSimple).copyFrom(
          (RestrictedStringType)original);
      }
      else
      {
        throw new XMLSchemaException((short) 5893, new String[] { "" });
      }

    }

    // boolean
    else if (original.getBuiltInType() == 3)
    {
      newSimple = new BooleanDatatype(original.namespaceNameList);
      ((BooleanDatatype)newSimple).copyFrom((BooleanDatatype)original);

    }

    // decimal
    else if (original.getBuiltInType() == 33)
    {
      if (original instanceof IntegerType)
      {
        newSimple = new IntegerType(original.namespaceNameList);
        ((IntegerType)newSimple).copyFrom(
          (IntegerType)original);
      }
      else if (original instanceof IntegerType)
      {
        newSimple = new IntegerType(original.namespaceNameList);
        ((IntegerType)newSimple).copyFrom((IntegerType)original);
      }
      else
      {
        // error
        throw new XMLSchemaException((short) 5893, new String[] { "" });
      }

    }

    // double
    else if (original.getBuiltInType() == 6)
    {
      if (original instanceof DoubleSimpleType)
      {
        newSimple = new DoubleSimpleType(original.namespaceNameList);
        ((DoubleSimpleType)newSimple).copyFrom(
          (DoubleSimpleType)original);
      }
      else if (original instanceof DoubleDatatype)
      {
        newSimple = new DoubleDatatype(original.namespaceNameList);
        ((DoubleDatatype)newSimple).copyFrom((DoubleDatatype)original);
      }
      else
      {
        // error
        throw new XMLSchemaException((short) 5893, new String[] { "" });
      }
    }

    // decimal
    else if (original.getBuiltInType() == 4)
    {
      newSimple = new DecimalTypeDefinition(original.namespaceNameList);
      ((DecimalTypeDefinition)newSimple).copyFrom((DecimalTypeDefinition)original);
    }

    // ID
    else if (original.getBuiltInType() == 28)
    {
      newSimple = new IdTypeDefinition(original.namespaceNameList);
      ((IdTypeDefinition)newSimple).copyFrom((IdTypeDefinition)original);
    }

    // IDREF
    else if (original.getBuiltInType() == 29)
    {
      newSimple = new IdrefSimpleType(original.namespaceNameList);
      ((IdrefSimpleType)newSimple).copyFrom((IdrefSimpleType)original);
    }

    // ENTITY
    else if (original.getBuiltInType() == 31)
    {
      newSimple = new EntitySimpleTypeDefinition(original.namespaceNameList);
      ((EntitySimpleTypeDefinition)newSimple).copyFrom((EntitySimpleTypeDefinition)original);
    }

    // NOTATION
    else if (original.getBuiltInType() == 20)
    {
      newSimple = new NotationType(original.namespaceNameList);
      ((NotationType)newSimple).copyFrom((NotationType)original);
    }

    // QName
    else if (original.getBuiltInType() == 19)
    {
      newSimple = new QNameType(original.namespaceNameList);
      ((QNameType)newSimple).copyFrom((QNameType)original);
    }

    // language
    else if (original.getBuiltInType() == 23)
    {
      newSimple = new LanguageType(original.namespaceNameList);
      ((LanguageType)newSimple).copyFrom((LanguageType)original);
    }

    // IDREFS
    else if (original.getBuiltInType() == 30)
    {
      newSimple = new IdrefsListSimpleType(original.namespaceNameList);
      ((IdrefsListSimpleType)newSimple).copyFrom((IdrefsListSimpleType)original);
    }

    // ENTITIES
    else if (original.getBuiltInType() == 32)
    {
      newSimple = new EntitiesSimpleTypeDefinition(original.namespaceNameList);
      ((EntitiesSimpleTypeDefinition)newSimple).copyFrom((EntitiesSimpleTypeDefinition)original);
    }

    // NMTOKEN
    else if (original.getBuiltInType() == 24)
    {
      newSimple = new NmtokenType(original.namespaceNameList);
      ((NmtokenType)newSimple).copyFrom((NmtokenType)original);
    }

    // NMTOKENS
    else if (original.getBuiltInType() == 25)
    {
      newSimple = new NMTOKENSTypeDefinition(original.namespaceNameList);
      ((NMTOKENSTypeDefinition)newSimple).copyFrom((NMTOKENSTypeDefinition)original);
    }

    // Name
    else if (original.getBuiltInType() == 26)
    {
      newSimple = new NameTypeDefinition(original.namespaceNameList);
      ((NameTypeDefinition)newSimple).copyFrom((NameTypeDefinition)original);
    }

    // NCName
    else if (original.getBuiltInType() == 27)
    {
      newSimple = new NCNameTypeDefinition(original.namespaceNameList);
      ((NCNameTypeDefinition)newSimple).copyFrom((NCNameTypeDefinition)original);
    }

    // int
    else if (original.getBuiltInType() == 37)
    {
      newSimple = new IntType(original.namespaceNameList);
      ((IntType)newSimple).copyFrom((IntType)original);
    }

    // nonPositiveInteger
    else if (original.getBuiltInType() == 34
        )
    {
      newSimple = new NonPositiveIntegerTypeDefinition(original.namespaceNameList);
      ((NonPositiveIntegerTypeDefinition)newSimple).copyFrom((NonPositiveIntegerTypeDefinition)original);
    }

    // negativeInteger
    else if (original.getBuiltInType() == 35)
    {
      newSimple = new NegativeIntegerType(original.namespaceNameList);
      ((NegativeIntegerType)newSimple).copyFrom((NegativeIntegerType)original);
    }

    // long
    else if (original.getBuiltInType() == 36)
    {
      if (original instanceof NumericSimpleType)
      {
        newSimple = new NumericSimpleType(original.namespaceNameList);
        ((NumericSimpleType)newSimple).copyFrom(
          (NumericSimpleType)original);
      }
      else if (original instanceof LongTypeDefinition)
      {
        newSimple = new LongTypeDefinition(original.namespaceNameList);
        ((LongTypeDefinition)newSimple).copyFrom((LongTypeDefinition)original);
      }
      else
      {
        throw new XMLSchemaException((short) 5893, new String[] { "" });
      }
    }

    // nonNegativeInteger
    else if (original.getBuiltInType() == 40
        )
    {
      if (original instanceof IntegerFacets)
      {
        newSimple = new IntegerFacets(original.namespaceNameList);
        ((IntegerFacets)newSimple).copyFrom(
          (IntegerFacets)original);
      }
      else if (original instanceof NonNegativeIntegerType)
      {
        newSimple = new NonNegativeIntegerType(original.namespaceNameList);
        ((NonNegativeIntegerType)newSimple).copyFrom(
          (NonNegativeIntegerType)original);
      }
      else
      {
        throw new XMLSchemaException((short) 5893, new String[] { "" });
      }
    }

    // short
    else if (original.getBuiltInType() == 38)
    {
      newSimple = new ShortTypeDefinition(original.namespaceNameList);
      ((ShortTypeDefinition)newSimple).copyFrom((ShortTypeDefinition)original);
    }

    // byte
    else if (original.getBuiltInType() == 39)
    {
      newSimple = new ByteType(original.namespaceNameList);
      ((ByteType)newSimple).copyFrom((ByteType)original);
    }

    // positiveInteger
    else if (original.getBuiltInType()
        == 45
        )
    {
      newSimple = new PositiveIntegerType(original.namespaceNameList);
      ((PositiveIntegerType)newSimple).copyFrom((PositiveIntegerType)original);
    }

    // unsignedLong
    else if (original.getBuiltInType()
        == 41
        )
    {
      newSimple = new UnsignedLongDatatype(original.namespaceNameList);
      ((UnsignedLongDatatype)newSimple).copyFrom((UnsignedLongDatatype)original);
    }

    // unsignedInt
    else if (original.getBuiltInType() == 42)
    {
      newSimple = new UnsignedIntSimpleTypeDefinition(original.namespaceNameList);
      ((UnsignedIntSimpleTypeDefinition)newSimple).copyFrom((UnsignedIntSimpleTypeDefinition)original);
    }

    // unsignedShort
    else if (original.getBuiltInType() == 43
        )
    {
      newSimple = new UnsignedShortType(original.namespaceNameList);
      ((UnsignedShortType)newSimple).copyFrom((UnsignedShortType)original);
    }

    // unsignedByte
    else if (original.getBuiltInType() == 44)
    {
      newSimple = new UnsignedByteType(original.namespaceNameList);
      ((UnsignedByteType)newSimple).copyFrom((UnsignedByteType)original);
    }

    // gYearMonth
    else if (original.getBuiltInType() == 11)
    {
      newSimple = new GYearMonthTypeDefinition(original.namespaceNameList);
      ((GYearMonthTypeDefinition)newSimple).copyFrom((GYearMonthTypeDefinition)original);
    }

    // time
    else if (original.getBuiltInType() == 9)
    {
      newSimple = new TimeType(original.namespaceNameList);
      ((TimeType)newSimple).copyFrom((TimeType)original);
    }

    // date
    else if (original.getBuiltInType() == 10)
    {
      newSimple = new DateType(original.namespaceNameList);
      ((DateType)newSimple).copyFrom((DateType)original);
    }

    // token
    else if (original.getBuiltInType() == 22)
    {
      newSimple = new TokenSimpleTypeDefinition(original.namespaceNameList);
      ((TokenSimpleTypeDefinition)newSimple).copyFrom((TokenSimpleTypeDefinition)original);
    }

    // duration
    else if (original.getBuiltInType() == 7)
    {
      newSimple = new DurationSimpleTypeDefinition(original.namespaceNameList);
      ((DurationSimpleTypeDefinition)newSimple).copyFrom((DurationSimpleTypeDefinition)original);
    }

    // dateTime
    else if (original.getBuiltInType() == 8)
    {
      newSimple = new DateTimeSimpleType(original.namespaceNameList);
      ((DateTimeSimpleType)newSimple).copyFrom((DateTimeSimpleType)original);
    }

    // gDay
    else if (original.getBuiltInType() == 14)
    {
      newSimple = new GDayTypeDefinition(original.namespaceNameList);
      ((GDayTypeDefinition)newSimple).copyFrom((GDayTypeDefinition)original);
    }

    // gMonthDay
    else if (original.getBuiltInType() == 13)
    {
      newSimple = new GMonthDayType(original.namespaceNameList);
      ((GMonthDayType)newSimple).copyFrom((GMonthDayType)original);
    }

    // gYear
    else if (original.getBuiltInType() == 12)
    {
      newSimple = new GYearType(original.namespaceNameList);
      ((GYearType)newSimple).copyFrom((GYearType)original);
    }

    // gMonth
    else if (original.getBuiltInType() == 15)
    {
      newSimple = new GMonthType(original.namespaceNameList);
      ((GMonthType)newSimple).copyFrom((GMonthType)original);
    }

    // anyURI
    else if (original.getBuiltInType() == 18)
    {
      newSimple = new AnyURITypeDefinition(original.namespaceNameList);
      ((AnyURITypeDefinition)newSimple).copyFrom((AnyURITypeDefinition)original);
    }

    // normalizedString
    else if (original.getBuiltInType() == 21
        )
    {
      newSimple = new NormalizedStringTypeDefinition(original.namespaceNameList);
      ((NormalizedStringTypeDefinition)newSimple).copyFrom((NormalizedStringTypeDefinition)original);
    }

    // float
    else if (original.getBuiltInType() == 5)
    {
      newSimple = new FloatTypeDefinition(original.namespaceNameList);
      ((FloatTypeDefinition)newSimple).copyFrom((FloatTypeDefinition)original);
    }

    // hexBinary
    else if (original.getBuiltInType() == 16)
    {
      newSimple = new HexBinaryTypeDefinition(original.namespaceNameList);
      ((HexBinaryTypeDefinition)newSimple).copyFrom((HexBinaryTypeDefinition)original);
    }

    // base64Binary
    else if (original.getBuiltInType() == 17)
    {
      newSimple = new Base64BinaryType(original.namespaceNameList);
      ((Base64BinaryType)newSimple).copyFrom((Base64BinaryType)original);
    }

    // anySimpleType is returned as is
    else if (original.getBuiltInType() == 46)
    {
      // anySimpleType is not copied; the original object itself goes on to the annotation step
      // below.
      newSimple = original;
    }

    else
    {
      // An unknown built-in code fails instead of returning a partial copy.
      throw new XMLSchemaException((short) 5893,
        new String[] { "" });
    }

    // This applies to every atomic case: the annotation is replaced by a copy, and a null copy
    // aborts with 5893.
    if (newSimple.getAnnotation() != null)
    {
      XSCAnnotation copied = XSCAnnotationFactory.copyAnnotation(newSimple.getAnnotation());

      if (copied == null) {
        throw new XMLSchemaException(
            (short) 5893,
            new String[] { "" });
      }

      newSimple.setAnnotation(copied);
    }

    return newSimple;

  } // cloneSimpleType


  /**
   * Returns if the second simple type definition is derived from or equal
   * to the first one. Always true if the first one is the any simple type.
   * @param fromThis a <code>XSCSimpleTypeDefinition</code> instance
   * @param toThis a <code>XSCSimpleTypeDefinition</code> instance
   * @return if <code>toThis</code> is derived from or equal to <code>fromThis</code>
   */
  public static final boolean isDerivedType(
    XSCSimpleTypeDefinition fromThis,
    XSCSimpleTypeDefinition toThis)
  {
    // Every simple type derives from anySimpleType, so no walk is needed.
    if (fromThis instanceof AnySimpleType)
      return true;

    XSCSimpleTypeDefinition stepping = toThis;
    boolean are = false;

    // Walks base types upward from toThis. It returns true on the first equals match and false on
    // reaching an anySimpleType definition. For example, if T restricts B and B restricts
    // anySimpleType, isDerivedType(B, T) checks T, then B, and returns true.
    while (true)
    {
      if (stepping.equals(fromThis))
      {
        are = true;
        break;
      }

      if (stepping instanceof AnySimpleType)
        break;

      stepping = stepping.getBaseTypeDefinition();
    }

    return are;
  } // isDerivedType

} // class XSCSimpleTypeDefinitionFactory
