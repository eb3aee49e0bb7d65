/*
 * Handles the parser events inside one constraint facet element of a schema. The six-argument
 * create records the facet's attributes, the caller's shared annotation array and vectors, and the
 * facet code, then pushes this factory onto the reader's handler stack. startElement accepts at
 * most one annotation child in the XML Schema namespace and builds it into the caller's array slot
 * for the facet code. Any other child, or a second annotation, reports an error and pushes the
 * null handler. poped appends the slot to the pattern or enumeration vector, and reset clears
 * per-facet state before reuse.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCConstraintFacetFactory extends StackableContentHandlerImpl
implements XMLSchemaComponentFactory {

	protected static final int CONTENT_NOT_SPECIFIED = 0;
	protected static final int CONTENT_ANNOTATION = 1;

	private XMLSchemaParsingContext m_context = null;
	private Locator m_locator = null;
	private int m_facetIndex = -1;
	private int m_contentExist = CONTENT_NOT_SPECIFIED;

	private XSCAnnotationFactory m_annotationFactory = null;

	private AttributesImpl m_attributes = null;
	private XSCAnnotation[] m_annotation = null;
	private Vector m_enumAnnotation = null;
	private Vector m_patternAnnotation = null;

	/**
	 * Facets need the caller's annotation storage and a facet code, so this generic overload only
	 * reports error 5893 and builds nothing.
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext parsingContext,
		Attributes attributes,
		XMLSchemaComponent parent)
	throws SAXException {
		// this overload is not supported for constraint facets
		parsingContext.m_parser.OnError(
			(short) 5893,
			new String[]{""},
			parsingContext.m_locator);
		return null;
	}

	public final XMLSchemaComponent create(
		XMLSchemaParsingContext parsingContext,
		Attributes attributes,
		XSCAnnotation[] parentAnnotations,
		Vector parentEnumAnnotations,
		Vector parentPatternAnnotations,
		int facetIndex)
	throws SAXException {
		m_context = parsingContext;

		// save input parameters
		m_locator = new LocatorImpl(parsingContext.m_locator);
		
		push(parsingContext.m_reader, this);

		// m_attributes is only assigned here and never cleared in create, so reset must run
		// between facets or an attribute-less facet inherits the previous facet's attributes.
		if( attributes.getLength() > 0 )
			m_attributes = new AttributesImpl( attributes );
		// These are the caller's own array and vectors, so every write below lands directly in the
		// caller's state.
		m_annotation = parentAnnotations;
		m_enumAnnotation = parentEnumAnnotations;
		m_patternAnnotation = parentPatternAnnotations;
		m_facetIndex = facetIndex;
		// Pattern and enumeration repeat, so each occurrence starts with an empty annotation slot.
		if( m_facetIndex == XSCConstraintFacet.PATTERN_FACET
			|| m_facetIndex == XSCConstraintFacet.ENUMERATION_FACET )
			m_annotation[m_facetIndex] = null;

		// Returns null; the result reaches the caller only through the shared annotation array and
		// vectors.
		return null;
	}

	public final void startElement(
		String namespaceURI,
		String localName,
		String qName,
		Attributes attributes)
		throws SAXException {
		// check namespace
		if( !namespaceURI.equals("http://www.w3.org/2001/XMLSchema") )
			return;

		if( localName.equals("annotation") ) {
			// A second annotation, or one after other content was recorded, is an error, and the
			// rest of that subtree goes to the null handler.
			if( m_contentExist != CONTENT_NOT_SPECIFIED ) {
				m_context.m_parser.OnError(
					(short) 5896,
					new String[]{ getFacetName() },
					m_context.m_locator);
				setNullContentHandler();
			} else {
				m_contentExist = CONTENT_ANNOTATION;
				// One annotation factory is kept per facet factory and reset for reuse instead of
				// being rebuilt.
				if( m_annotationFactory == null )
					m_annotationFactory = new XSCAnnotationFactory();
				else
					m_annotationFactory.reset();
				// When the facet itself carried attributes, they are handed to the annotation
				// factory as the last argument; otherwise null is passed.
				if( m_attributes == null )
					m_annotation[m_facetIndex] =
						(XSCAnnotation)m_annotationFactory.create(
							m_context, attributes, null, null);
				else
					m_annotation[m_facetIndex] =
						(XSCAnnotation)m_annotationFactory.create(
							m_context, attributes, null, m_attributes);
			}
		} else {
			// error: invalid child element here.
			m_context.m_parser.OnError(
				(short) 6120,
				new String[]{localName, getFacetName()},
				m_context.m_locator);
			setNullContentHandler();
		}
	}

	/**
	 * Adds one entry per pattern or enumeration occurrence to the caller's vector, null when that
	 * occurrence had no annotation child, because create cleared the slot.
	 */
	public final void poped(){
		// if pattern or enumeration is defined, set it
		if( m_facetIndex == XSCConstraintFacet.PATTERN_FACET )
			m_patternAnnotation.addElement(m_annotation[m_facetIndex]);
		else if( m_facetIndex == XSCConstraintFacet.ENUMERATION_FACET )
			m_enumAnnotation.addElement(m_annotation[m_facetIndex]);
	}

	// reset
	protected final void reset(){
		// Returns the factory to its pre-create state so it can handle the next facet element.
		m_facetIndex = -1;
		m_contentExist = CONTENT_NOT_SPECIFIED;
		m_attributes = null;
	}

	/**
	 * Pushes the context's null handler above this factory, so the following events no longer
	 * reach startElement here.
	 */
	private final void setNullContentHandler(){
		push(m_context.m_reader, m_context.m_nullContentHandler);
	}
	
	/**
	 * Maps the facet code to its schema element name for error messages, returning null for -1
	 * after reset or for any unknown code.
	 */
	private final String getFacetName(){
		switch(m_facetIndex){
			case XSCConstraintFacet.LENGTH_FACET          :
				return "length";
			case XSCConstraintFacet.MINLENGTH_FACET       :
				return "minLength";
			case XSCConstraintFacet.MAXLENGTH_FACET       :
				return "maxLength";
			case XSCConstraintFacet.PATTERN_FACET         :
				return "pattern";
			case XSCConstraintFacet.ENUMERATION_FACET     :
				return "enumeration";
			case XSCConstraintFacet.WHITESPACE_FACET      :
				return "whiteSpace";
			case XSCConstraintFacet.MAXINCLUSIVE_FACET    :
				return "maxInclusive";
			case XSCConstraintFacet.MAXEXCLUSIVE_FACET    :
				return "maxExclusive";
			case XSCConstraintFacet.MINEXCLUSIVE_FACET    :
				return "minExclusive";
			case XSCConstraintFacet.MININCLUSIVE_FACET    :
				return "minInclusive";
			case XSCConstraintFacet.TOTALDIGITS_FACET     :
				return "totalDigits";
			case XSCConstraintFacet.FRACTIONDIGITS_FACET  :
				return "fractionDigits";
			default:
				return null;
		}
	}
}
