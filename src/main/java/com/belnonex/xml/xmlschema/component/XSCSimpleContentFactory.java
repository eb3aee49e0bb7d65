/*
 * Handles a simpleContent element inside a complex type definition. create checks its attributes
 * and registers the factory as the content handler. startElement accepts an optional annotation
 * first, then one restriction or extension; it sets the derivation method on the complex type and
 * hands the child to the matching reusable factory. poped reports a simpleContent that had neither
 * and gives the complex type a fallback definition. m_complexFactory must be set before create,
 * because the complex type is taken from it.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A handler of events of (SchemaComponentFactory for) a simpleContent element AII in AII schema document
 * for a ComplexType with simpleContent AII schema component classes.
 * 
 * @see XSCComplexTypeDefinition
 * @see XSCRestrictionSimpleContentFactory
 * @see XSCExtensionSimpleContentFactory
 */
public class XSCSimpleContentFactory extends XSCSimpleTypeDefinitionFactory {

    /**
     * Child states in order: nothing yet, annotation seen, restriction or extension seen.
     */
    private final static int CONTENT_NOT_SPECIFIED = 0;
    private final static int CONTENT_ANNOTATION = 1; 
    private final static int CONTENT_DERIVE = 2;
    
    private XSCComplexTypeDefinition            m_complex               = null;
    XSCComplexTypeDefinitionFactory             m_complexFactory        = null;
    
    private int                                 m_contentExist          = CONTENT_NOT_SPECIFIED;
    
    private XSCRestrictionSimpleContentFactory  m_restrictFactory       = null;
    private XSCExtensionSimpleContentFactory    m_extentFactory         = null;
    
    private boolean                             m_isError               = false;
    
   /**
    * Creates a simpleContent element AII in AII schema document
    * for a ComplexType with simpleContent AII schema component classes.
    * 
    * @param context An object that has information of AII schema parsing.
    * @param attributes Attributes object corresponding to the simpleContent element AII in AII Schema document.
    * @param parent Parent AII schema component.
    */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attributes, XMLSchemaComponent parent) throws SAXException{

        // The complex type comes from the outer factory, not from parent; a null m_complexFactory
        // makes this line fail.
        m_complex = m_complexFactory.m_complex;
        m_context = context;
        m_parent = parent;
        
        push(context.m_reader, this);
        
        // Attributes in the schema namespace are reported, unqualified ones other than id are
        // reported, and id is checked as an ID value. Those with a null URI or in another
        // namespace pass.
        for( int i = 0, range = attributes.getLength(); i < range; i++ ){
            String uri = attributes.getURI(i);
            if( uri != null ){
                if( uri.equals("http://www.w3.org/2001/XMLSchema") )
                    context.m_parser.OnError((short) 5929, new String[] { attributes.getQName(i), "simpleContent" }, context.m_locator);
                else
                    if( uri.equals("") ){
                        if( attributes.getLocalName(i).equals("id") )
                            context.checkIdAttribute(attributes.getValue(i), "simpleContent", XSCIDTypeDefinition.m_baseTypeInstance );
                        else
                            context.m_parser.OnError((short) 5929, new String[] { attributes.getQName(i), "simpleContent" }, context.m_locator);
                    }
            }
        }
        
        // Copied because SAX reuses the Attributes object after the callback; the copy goes to an
        // annotation child.
        if( attributes.getLength() > 0 )
            m_attributes = new AttributesImpl(attributes);
        
        // Always null; the component being built is m_complex.
        return ( null );
    }

    public final void startElement(String uri, String lName, String qName, Attributes attributes) throws SAXException{
        
        // Children outside the schema namespace are ignored.
        if( ! uri.equals("http://www.w3.org/2001/XMLSchema") )
            return;
        
        if( m_isError )
            return;
        
        if( lName.equals("restriction") ) {
            // A second restriction or extension, in either combination, is rejected because the
            // state is already CONTENT_DERIVE.
            if( m_contentExist > CONTENT_ANNOTATION ){
                m_context.m_parser.OnError((short) 5949, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_DERIVE;
            
            if( m_restrictFactory == null )
                m_restrictFactory = new XSCRestrictionSimpleContentFactory();
            else
                m_restrictFactory.reset();
            
            // The derivation method is set before the child factory runs. The complex type is
            // passed as the parent, which the restriction factory casts to
            // XSCComplexTypeDefinition.
            m_complex.setDerivationMethod(2);
            m_restrictFactory.create(m_context, attributes, m_complex);
            
            return;
        }
        if( lName.equals("extension") ){
            if( m_contentExist > CONTENT_ANNOTATION ){
                m_context.m_parser.OnError((short) 5949, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_DERIVE;
            
            if( m_extentFactory == null )
                m_extentFactory = new XSCExtensionSimpleContentFactory();
            else
                m_extentFactory.reset();
            
            m_complex.setDerivationMethod(1);
            m_extentFactory.create(m_context, attributes, m_complex);
            
            return;
        }
        if( lName.equals("annotation") ){
            // The annotation must precede restriction or extension and appear only once. It is
            // attached to the complex type, with this element's copied attributes when there are
            // any.
            if( m_contentExist != CONTENT_NOT_SPECIFIED ){
                m_context.m_parser.OnError((short) 5895, new String[] { "simpleContent" }, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANNOTATION;
            
            if( m_annotationFactory == null )
                m_annotationFactory = new XSCAnnotationFactory();
            else
                m_annotationFactory.reset();
            
            if( m_attributes == null )
                m_complex.addAnnotation((XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_complex, null));
            else
                m_complex.addAnnotation((XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_complex, m_attributes));
            
            return;
        }
        
        // Any other schema element is reported, and handling switches to the null content handler.
        m_context.m_parser.OnError((short) 6120, new String[] { lName, "simpleContent" }, m_context.m_locator);
        setNullContentHandler();
    }

    public final void poped() throws SAXException{
        
        if( m_isError )
            return;
        
        // A state below CONTENT_DERIVE means no restriction or extension arrived; an element
        // holding only an annotation, for instance, ends at state 1. The fallback is then an
        // XSCAnyType base for a top-level type, an XSCAnyType with the same name and namespace on
        // the owning element declaration, or an error elsewhere.
        if( m_contentExist < CONTENT_DERIVE ){
            m_context.m_parser.OnError((short) 6130, m_context.m_locator);
            XMLSchemaComponent parent = m_complex.getParent();
            if( parent instanceof XSCSchema ){
                m_complex.setBaseTypeDefinition(new XSCAnyType());
                m_complex.setContentModel(1, null);
                return;
            }
            if( parent instanceof XSCElementDeclaration ){
                XSCComplexTypeDefinition complexType = new XSCAnyType();
                complexType.setName(m_complex.getName());
                complexType.setTargetNamespace(m_complex.getTargetNamespace());
                ((XSCElementDeclaration)parent).setTypeDefinition(complexType);
                return;
            }
            m_context.m_parser.OnError((short) 5893, new String[]{""}, m_context.m_locator);
            m_complex.setContentModel(1, null);
        }
    }
    
    /**
     * m_complex is not cleared here, because create reassigns it from m_complexFactory.
     */
    protected final void reset(){
        super.reset();
        m_contentExist = CONTENT_NOT_SPECIFIED;
        m_isError = false;
    }

}
