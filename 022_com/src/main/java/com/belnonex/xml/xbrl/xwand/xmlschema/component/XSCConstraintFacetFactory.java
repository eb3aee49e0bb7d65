/*
 * Reads the content of one constraining facet element while a schema is parsed, working as a
 * stackable SAX content handler. The six-argument create stores the caller's annotation array, the
 * enumeration and pattern vectors and the facet index, then pushes itself onto the reader's
 * handler stack. Inside the facet, startElement accepts one XML Schema annotation child and builds
 * it into annotations[index]. A second annotation, or any other schema-namespace child, reports an
 * error and switches to the null content handler. When the handler is popped, the slot for pattern
 * (4) or enumeration (5) is appended to the matching vector.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XSCConstraintFacetFactory extends StackableContentHandlerImpl
        implements XMLSchemaComponentFactory {

    protected static final int CONTENT_NOT_SPECIFIED = 0;
    protected static final int CONTENT_ANNOTATION = 1;

    private XMLSchemaParsingContext m_context = null;

    /**
     * Stays -1 until create sets it; getFacetName knows indexes 1 to 12.
     */
    private int m_facetIndex = -1;
    private int m_contentExist = CONTENT_NOT_SPECIFIED;

    private XSCAnnotationFactory m_annotationFactory = null;
    /**
     * Copy of the facet element's own attributes, or null when it had none.
     */
    private AttributesImpl m_attributes = null;
    private XSCAnnotation[] m_annotation = null;
    private Vector m_enumAnnotation = null;
    private Vector m_patternAnnotation = null;

    /**
     * This generic factory entry only reports error 5893 with an empty argument and returns null;
     * facets are read through the six-argument create instead.
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
            Attributes attrs, XMLSchemaComponent solded) throws SAXException {
        String message[] = { "" };
        m_context.m_parser.OnError(
                (short) 5893,
                message, m_context.m_locator);
        return null;
    }

    /**
     *
     * @param context XMLSchemaParsingContext
     * @param attrs Attributes
     * @param annotations XSCAnnotation[]
     * @param enumAnnotation Vector
     * @param patternAnnotation Vector
     * @param index int
     * @return  XMLSchemaComponent
     * @throws SAXException
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
            Attributes attrs, XSCAnnotation[] annotations,
            Vector enumAnnotation, Vector patternAnnotation, int index)
            throws SAXException {
        m_context = context;
        // The handler is pushed first so that the SAX events for the facet's children arrive at
        // startElement.
        push(m_context.m_reader, this);

        if (attrs.getLength() > 0) {
            // SAX parsers may reuse the Attributes object after the callback returns, so a copy is
            // kept; when there are no attributes the field stays null, and startElement chooses
            // its create call based on that.
            m_attributes = new AttributesImpl(attrs);
        }
        m_annotation = annotations;
        m_enumAnnotation = enumAnnotation;
        m_patternAnnotation = patternAnnotation;
        m_facetIndex = index;

        // Nothing is returned here; the parsed annotation is written into the caller's array once
        // the child element arrives.
        return null;
    }

    /**
     * Accepts only a top-level 'annotation'.
     * @param namespaceURI String
     * @param loneName String
     * @param qName String
     * @param attrs Attributes
     * @throws SAXException
     */
    public final void startElement(String namespaceURI, String loneName,
            String qName, Attributes attrs) throws SAXException {
        // Children outside the XML Schema namespace are ignored without any error.
        if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
            return;
        }
        if (loneName.equals("annotation") == true) {
            // Only one annotation is allowed per facet; a second one reports error 5896 with the
            // facet name.
            if (m_contentExist != CONTENT_NOT_SPECIFIED) {
                String message[] = { getFacetName() };
                m_context.m_parser.OnError(
                        (short) 5896,
                        message, m_context.m_locator);
                setNullContentHandler();
                return;
            }
            m_contentExist = CONTENT_ANNOTATION;

            // One annotation factory is reused for every facet this handler reads, and it is reset
            // before each use.
            if(m_annotationFactory == null){
                m_annotationFactory = new XSCAnnotationFactory();
            }else{
                m_annotationFactory.reset();
            }
            
            // The facet element's own attributes are passed on only when the facet had some.
            if(m_attributes == null) {
                m_annotation[m_facetIndex] = (XSCAnnotation) m_annotationFactory.create(m_context, attrs, null, null);
            }else {
                m_annotation[m_facetIndex] = (XSCAnnotation) m_annotationFactory.
                                                create(m_context, attrs, null, m_attributes);
            }
            
        } else {
            // Any other schema child reports error 6120 with the child's local name and the facet
            // name.
            String[] errorMsg = { loneName, getFacetName() };
            m_context.m_parser.OnError(
                    (short) 6120,
                    errorMsg, m_context.m_locator);
            setNullContentHandler();
        }
    }


    /**
     * The slot is appended even when no annotation child was read, so the vector receives whatever
     * the slot holds at that point.
     */
    public final void poped() {
        // 4 = pattern, 5 = enumeration
        if (m_facetIndex == 4) {
            m_patternAnnotation.addElement(m_annotation[m_facetIndex]);
        } else if (m_facetIndex == 5) {
            m_enumAnnotation.addElement(m_annotation[m_facetIndex]);
        }
    }

    /**
     * Only the per-facet state is cleared; the context, the array and the vectors are replaced on
     * the next create.
     */
    protected final void reset() {
        m_facetIndex = -1;
        m_contentExist = CONTENT_NOT_SPECIFIED;
        m_attributes = null;
    }

    /**
     * Sends the events of the offending element to the context's null content handler instead of
     * to this one.
     */
    private final void setNullContentHandler() {
        push(m_context.m_reader, m_context.m_nullContentHandler);
    }

    private final String getFacetName() {
        // Indexes 1 to 12 map to facet names; 0, -1 (the value after reset) or any other value
        // gives null.
        switch (m_facetIndex) {
        case 1:
            return "length";
        case 2:
            return "minLength";
        case 3:
            return "maxLength";
        case 4:
            return "pattern";
        case 5:
            return "enumeration";
        case 6:
            return "whiteSpace";
        case 7:
            return "maxInclusive";
        case 8:
            return "maxExclusive";
        case 9:
            return "minExclusive";
        case 10:
            return "minInclusive";
        case 11:
            return "totalDigits";
        case 12:
            return "fractionDigits";
        }
        return null;
    }


}
