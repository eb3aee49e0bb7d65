/*
 * Parses the content of one constraining facet element as a SAX handler pushed onto the reader's
 * handler stack. The six-argument create binds the caller's annotation array and its pattern and
 * enumeration vectors. startElement then stores at most one parsed xs:annotation in the array slot
 * for the facet code, and reports and skips any other XML Schema child. When popped, pattern and
 * enumeration annotations are appended to the shared vectors, one entry per occurrence.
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

	protected final static int CONTENT_NOT_SPECIFIED = 0;
	protected final static int CONTENT_ANNOTATION    = 1;

	private XMLSchemaParsingContext parsingContext    = null;
	private int facetType  = -1;
	private int annotationState = CONTENT_NOT_SPECIFIED;
	private XSCAnnotationFactory annotationFactory = null;
	private AttributesImpl savedAttributes = null;

	// Annotations of the facets, indexed by facet type
	private XSCAnnotation[] annotations = null;

	// These vectors collect the annotations of the 'enumeration' and 'pattern'
	// facets defined in the same restriction.
	private Vector enumerations = null;
	private Vector patterns = null;

	/**
	 * Always reports error 5893 through the stored parsing context and returns null; facets need
	 * the extra arguments of the other overload.
	 */
	public final XMLSchemaComponent create( XMLSchemaParsingContext context, 
								Attributes attributes, XMLSchemaComponent parent ) throws SAXException {

		// This method should not be invoked, because arguments of this method
		// are insufficient for a constraint facet, so an error is reported.

		parsingContext.m_parser.OnError( (short) 5893, 
										 new String[]{ "" }, parsingContext.m_locator );
		return null;
	}

	public final XMLSchemaComponent create( XMLSchemaParsingContext context, Attributes attributes,
								XSCAnnotation[] annotations, Vector enumerations, Vector patterns,
								int facetType ) throws SAXException
	{
		this.parsingContext = context;

		// Pushes this handler so the facet's child elements are delivered to startElement.
		push( context.m_reader, this );

		// SAX parsers may reuse the Attributes object after the callback, so a copy is kept for
		// later annotation parsing; with no attributes the field is left as it was.
		if( attributes.getLength() > 0 )
			savedAttributes = new AttributesImpl( attributes );

		// The array and vectors belong to the caller, and writes into them are how results reach
		// it.
		this.annotations  = annotations;
		this.enumerations = enumerations;
		this.patterns     = patterns;
		this.facetType    = facetType;
		// Pattern and enumeration repeat, so each occurrence starts with an empty annotation slot.
		if( facetType == XSCConstraintFacet.PATTERN_FACET
			|| facetType == XSCConstraintFacet.ENUMERATION_FACET )
			annotations[ facetType ] = null;

		// The facet content is handled by this handler; no component is returned here.
		return null;
	}

	public final void startElement( String uri, String localName, String qName,
							Attributes attributes ) throws SAXException
	{
		// Elements of other namespaces are ignored without being skipped, so their XML Schema
		// children still reach this method.
		if( uri.equals( "http://www.w3.org/2001/XMLSchema" ) == false )
			return;

		if( localName.equals( "annotation" ) ){
			// Only one annotation is allowed per facet; a second is reported as error 5896 and
			// skipped.
			if( annotationState != CONTENT_NOT_SPECIFIED ){
				parsingContext.m_parser.OnError( (short) 5896, 
										 		 new String[]{ facetName() }, parsingContext.m_locator );
				skipElement();
				return;
			}
			annotationState = CONTENT_ANNOTATION;

			if( annotationFactory == null )
				annotationFactory = new XSCAnnotationFactory();
			else
				annotationFactory.resetBuffers();

			// The result replaces whatever the slot for this facet code held; the facet's saved
			// attributes are passed when there are any.
			if( savedAttributes == null )
				annotations[ facetType ] = (XSCAnnotation)annotationFactory.parseAnnotation(
											parsingContext, attributes, null, null );
			else
				annotations[ facetType ] = (XSCAnnotation)annotationFactory.parseAnnotation(
											parsingContext, attributes, null, savedAttributes  );

			return;
		}

		parsingContext.m_parser.OnError( (short) 6120, 
										 new String[]{ localName, facetName() }, parsingContext.m_locator );
        skipElement();
	}

	public final void poped() {
		// The slot is appended even when it is null, which keeps vector positions aligned with
		// occurrences: three enumerations with only the second annotated give [null, annotation,
		// null].
		if( facetType == XSCConstraintFacet.PATTERN_FACET )
			patterns.addElement( annotations[ facetType ] );

		else if( facetType == XSCConstraintFacet.ENUMERATION_FACET )
			enumerations.addElement( annotations[ facetType ] );
	}

	/**
	 * Clears per-facet state only; the annotation array, vectors, context and annotation factory
	 * stay bound.
	 */
	protected final void reset() {
		facetType = -1;
		annotationState = CONTENT_NOT_SPECIFIED;
		savedAttributes = null;
	}

	/**
	 * Pushes the context's null content handler so the current element's whole subtree is
	 * consumed.
	 */
	private final void skipElement() {
			push( parsingContext.m_reader, parsingContext.m_nullContentHandler );	
	}

	/**
	 * Gives the XML Schema element name for the current code, for error messages; any other code,
	 * such as -1 after reset, gives null.
	 */
	private final String facetName(){
		switch( facetType ){
		case XSCConstraintFacet.LENGTH_FACET             : return( "length" );
		case XSCConstraintFacet.MINLENGTH_FACET          : return( "minLength" );
		case XSCConstraintFacet.MAXLENGTH_FACET          : return( "maxLength" );
		case XSCConstraintFacet.PATTERN_FACET            : return( "pattern" );
		case XSCConstraintFacet.ENUMERATION_FACET        : return( "enumeration" );
		case XSCConstraintFacet.WHITESPACE_FACET         : return( "whiteSpace" );
		case XSCConstraintFacet.MAXINCLUSIVE_FACET       : return( "maxInclusive" );
		case XSCConstraintFacet.MAXEXCLUSIVE_FACET       : return( "maxExclusive" );
		case XSCConstraintFacet.MINEXCLUSIVE_FACET       : return( "minExclusive" );
		case XSCConstraintFacet.MININCLUSIVE_FACET       : return( "minInclusive" );
		case XSCConstraintFacet.TOTALDIGITS_FACET        : return( "totalDigits" );
		case XSCConstraintFacet.FRACTIONDIGITS_FACET     : return( "fractionDigits" );
		default                                          : return( null );
		}
	}
}
