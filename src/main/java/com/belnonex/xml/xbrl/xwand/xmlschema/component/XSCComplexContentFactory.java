package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * complex type definition factory object which parses complex type whose
 * complexContent is specified.
 */
public class XSCComplexContentFactory
                extends XSCComplexTypeDefinitionFactory
{
    /**
     * complex factory of complex type which has complexContent.
     */
    XSCComplexTypeDefinitionFactory complexTypeFactory = null;

    /** Parsing Status. */
    private int state = 0;
    /** XSCRestrictionComplexContentFactory. */
    private XSCRestrictionComplexContentFactory restrictionFactory = null;
    /** XSCExtensionComplexContentFactory. */
    private XSCExtensionComplexContentFactory extensionFactory = null;

    /** Flag indicates parsing is over. */
    private boolean finished = false;

    /**
     * callback method which is called when parsing a xs:complexContent
     * element's start tag.
     * uses the {@link #m_complex} of the enclosing complex type factory.
     */
    public final XMLSchemaComponent create(
                    XMLSchemaParsingContext m_context,
                    Attributes attributes,
                    XMLSchemaComponent parent)
        throws SAXException
    {
        // complexTypeFactory must be set before this call, because m_complex is taken from it.
        // Always returns null; the content is written into the enclosing complex type instead.
        int                 idx;                            // index
        int                 maxOne;                         // max one
        String              uri;                            // attr uri
        String              local;                          // attr key
        String              mixedValue;                     // value of mixed attr

        this.m_context = m_context;
        this.m_parent    = parent;

        //
        // we register this object to receive the child elements of
        // xs:complexContent.
        //
        push(m_context.m_reader, this);

        mixedValue = null;

        for ( idx = 0, maxOne = attributes.getLength();
              idx < maxOne;
              ++idx )
        {
            uri = attributes.getURI(idx);
            // Attributes with a null URI are skipped, and attributes in other namespaces are
            // ignored without being recorded.
            if ( uri != null )
            {
                if ( uri.equals("http://www.w3.org/2001/XMLSchema") )
                {
                    //
                    // error. invalid attribute for element.
                    //
                    m_context.m_parser.OnError(
                                    (short) 5929,
                                    new String[]{
                                        attributes.getQName(idx),
                                        "complexContent"
                                    },
                                    m_context.m_locator
                                 );
                }
                else if ( uri.equals("") )
                {
                    local = attributes.getLocalName(idx);
                    if ( local.equals("id") )
                    {
                        /*
                         * the id value is only validated here.
                         */
                        m_context.checkIdAttribute(
                                    attributes.getValue(idx),
                                    "complexContent",
                                    m_context.namespaceNameList
                                        .idTypeInstance
                                  );
                    }
                    else if ( local.equals("mixed") )
                    {
                        mixedValue = attributes.getValue(idx);
                    }
                    else
                    {
                        //
                        // error. invalid attribute for element.
                        //
                        m_context.m_parser.OnError(
                                            (short) 5929,
                                            new String[]{
                                                attributes.getQName(idx),
                                                "complexContent"
                                            },
                                            m_context.m_locator
                                         );
                    }
                }
            }
        }

        //
        // just reference the XSCComplexTypeDefinition object of parent
        // factory, then modified by the factory which is used for the
        // child element of this complexContent, if any.
        //
        m_complex = complexTypeFactory.m_complex;

        //
        // if this element has attributes, create AttributesImpl required
        // when the annotation among child elements are created.
        //
        if ( attributes.getLength() > 0 )
        {
            // Copied because SAX attributes are valid only during the callback. The copy is later
            // passed as the parent attributes of an annotation.
            m_attributes = new AttributesImpl(attributes);
        }

        //
        // set the initial content type; it is set again when the
        // restriction or extension child is parsed.
        //
        m_complex.setContentType(1);

        /*
         * optional {mixed} attribute.
         */
        m_mixedExist = mixedValue != null;

        // m_mixedExist is already true at this point, so an empty or invalid mixed still counts as
        // present, with m_mixed false.
        if ( mixedValue != null )
        {
            if ( mixedValue.length() == 0 )
            {
                m_context.m_parser.OnError(
                                    (short) 5932,
                                    new String[]{
                                        "complexContent",
                                        "mixed"
                                    },
                                    m_context.m_locator
                                 );
                mixedValue = null;
            }
            else
            {
                try
                {
                    mixedValue
                        = m_context.validateBooleanXMLRepresentation(
                                                mixedValue
                                              );
                }
                catch ( XMLSchemaException e )
                {
                    m_context.m_parser.OnError(
                                    (short) 5931,
                                    new String[]{
                                        "complexContent",
                                        "mixed",
                                        mixedValue
                                    },
                                    m_context.m_locator
                                );
                    m_context.m_parser.OnError(
                                    e.getErrorCode(),
                                    e.getMessage(),
                                    m_context.m_locator
                                );
                    mixedValue = null;
                }
            }
        }

        /*
         * mixed is true only for a valid "true" or "1".
         */
        if ( mixedValue != null && ( mixedValue.equals("true") || mixedValue.equals("1") ) )
        {
            // Example: mixed="1" or "true" gives true; "false", "0", an invalid value or no
            // attribute gives false.
            m_mixed = true;
        }
        else
        {
            m_mixed = false;
        }

        return null;
    }


    /**
     * callback method which is called when parsing a child element
     * of xs:complexContent.
     */
    public final void startElement(
                        String              uri,
                        String              localName,
                        String              raw,
                        Attributes          attributes
                     ) throws SAXException
    {
        if ( uri.equals("http://www.w3.org/2001/XMLSchema") == false )
        {
            //
            // ignore non-schema child elements.
            //
            return;
        }

        if ( finished == true )
        {
            //
            // once parsing is over, we ignore any later child elements.
            //
            return;
        }

        // state is 0 when nothing has been seen, 1 after an annotation, and 2 after a restriction
        // or extension.
        if ( localName.equals("restriction") )
        {
            // A second derivation child is rejected, and so is a restriction after an extension.
            if ( state > 1 )
            {
                //
                // error. <complexContent> can have at most one
                // restriction or extension child element.
                //
                m_context.m_parser.OnError(
                             (short) 5949,
                             m_context.m_locator
                         );

                //
                // stop parsing all children of this complexContent.
                //
                setNullContentHandler();
                return;
            }

            //
            // set flag which indicates a derivation has been seen.
            //
            state = 2;

            //
            // reset state
            //
            if ( restrictionFactory == null )
            {
                restrictionFactory
                    = new XSCRestrictionComplexContentFactory();
            }
            else
            {
                restrictionFactory.resetState();
            }

            ((XSCComplexTypeDefinition)m_parent).setDerivationMethod(2);

            // m_parent must be an XSCComplexTypeDefinition for the cast above. For the content
            // type, this element's own mixed wins, then the enclosing complex type's, otherwise 3;
            // a true mixed gives 4. Example: complexType mixed="true" with complexContent
            // mixed="false" gives 3.
            if (m_mixedExist == true)
            {
                m_complex.setContentType(m_mixed ? 4 : 3);
            }
            else if (complexTypeFactory.m_mixedExist == true)
            {
                m_complex.setContentType(complexTypeFactory.m_mixed ? 4 : 3);
            }
            else
            {
                m_complex.setContentType(3);
            }

            // The child factory receives the enclosing complex type factory, not this one.
            restrictionFactory.m_complexFactory = complexTypeFactory;
            restrictionFactory.create(
                                  m_context,
                                  attributes,
                                  m_complex
                              );
        }
        else if ( localName.equals("extension") )
        {
            if ( state > 1 )
            {
                //
                // error. <complexContent> can have at most one
                // restriction or extension child element.
                //
                m_context.m_parser.OnError(
                             (short) 5949,
                             m_context.m_locator
                         );

                //
                // stop parsing all children of this complexContent.
                //
                setNullContentHandler();
                return;
            }

            //
            // set flag which indicates a derivation has been seen.
            //
            state = 2;

            //
            // reset state
            //
            if ( extensionFactory == null )
            {
                extensionFactory
                    = new XSCExtensionComplexContentFactory();
            }
            else
            {
                extensionFactory.resetState();
            }

            ((XSCComplexTypeDefinition)m_parent).setDerivationMethod(1);

            if (m_mixedExist == true)
            {
                m_complex.setContentType(m_mixed ? 4 : 3);
            }
            else if (complexTypeFactory.m_mixedExist == true)
            {
                m_complex.setContentType(complexTypeFactory.m_mixed ? 4 : 3);
            }
            else
            {
                m_complex.setContentType(3);
            }

            extensionFactory.m_complexFactory = complexTypeFactory;
            extensionFactory.create(
                                  m_context,
                                  attributes,
                                  m_complex
                              );
        }
        else if ( localName.equals("annotation") )
        {
            // An annotation is accepted only once, and only before any derivation child.
            if ( state != 0 )
            {
                //
                // invalid order of child element. allowed only at
                // first portion.
                //
                m_context.m_parser.OnError(
                                     (short) 5895,
                                     new String[]{ "complexContent" },
                                     m_context.m_locator
                                 );

                //
                // stop parsing all children of this complexContent.
                //
                setNullContentHandler();
                return;
            }

            state = 1;

            /*
             * reuse the annotation factory if it already exists.
             */
            if ( m_annotationFactory == null )
            {
                m_annotationFactory = new XSCAnnotationFactory();
            }
            else
            {
                m_annotationFactory.resetBuffers();
            }

            // Either way the annotation is added to m_complex. m_attributes is passed only when
            // complexContent had attributes.
            if ( m_attributes == null )
            {
                m_complex.addAnnotation(
                    (XSCAnnotation)
                    m_annotationFactory.parseAnnotation(
                                            m_context,
                                            attributes,
                                            m_complex,
                                            null
                                            )
                );
            }
            else
            {
                m_complex.addAnnotation(
                    (XSCAnnotation)
                    m_annotationFactory.parseAnnotation(
                                            m_context,
                                            attributes,
                                            m_complex,
                                            m_attributes
                                            )
                );
            }
        }
        else
        {
            //
            // invalid child element.
            //
            m_context.m_parser.OnError(
                                     (short) 6120,
                                     new String[]{ localName, "complexContent" },
                                     m_context.m_locator
                                 );


            //
            // stop parsing all children of this complexContent.
            //
            setNullContentHandler();
        }
    }

    /**
     * Called when this factory child handler at {@link #m_context} is
     * popped.
     */
    public final void poped()
        throws SAXException
    {
        // Nothing is checked after markFinished().
        if ( finished == true )
        {
            return;
        }

        // State below 2 means no derivation child was seen. The fallback then depends on the
        // complex type's parent.
        if ( state < 2 )
        {
            //
            // error. no restriction or extension child element.
            //
            m_context.m_parser.OnError(
                                 (short) 5941,
                                 m_context.m_locator
                             );

            //
            // for a global complex type, anySimpleType becomes the base
            // type definition. for a local complex type of an element
            // declaration, the element gets an anySimpleType as its type.
            // otherwise an error is reported.
            //
            XMLSchemaComponent parent
                               = m_complex.getParent();

            if ( parent instanceof XSCSchema )
            {
                m_complex.setBaseTypeDefinition(
                    new AnyTypeDefinition(m_context.namespaceNameList)
                );
                m_complex.setContent(
                    1,
                    null
                );
            }
            else if ( parent instanceof XSCElementDeclaration )
            {
                // The element receives an anySimpleType carrying the complex type's name and
                // namespace; m_complex itself is left unchanged.
                AnyTypeDefinition anySimpleType =
                    new AnyTypeDefinition(m_context.namespaceNameList);
                anySimpleType
                    .setName(m_complex.getName());
                anySimpleType
                    .setTargetNamespace(m_complex.getTargetNamespace());
                ((XSCElementDeclaration)parent).setTypeDefinition(anySimpleType);
            }
            else
            {
                // The error has an empty argument, and the content is set to type 1, as in the
                // global case.
                m_context.m_parser.OnError(
                                           (short) 5893,
                                           new String[]{ "" },
                                           m_context.m_locator
                                         );
                m_complex
                    .setContent(1, null);
            }
        }
    }



    /**
     * cleans up this object's state.
     */
    final void resetState()
    {
        // complexTypeFactory is not cleared, so it should be set again before the next create().
        super.resetState();
        m_mixed = false;
        state = 0;
        finished = false;
    }

    /**
     * marks parsing as over and stops parsing the remaining children.
     */
    void markFinished()
    {
        // After this, both startElement and poped return immediately.
        finished = true;
        setNullContentHandler();
    }


}
