package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Parser Factory for a notation declarations.
 */
public class XSCNotationDeclarationFactory
	extends StackableContentHandlerImpl
	implements XMLSchemaComponentFactory
{
	/**
	 * This local instance variable holds the notation
	 * being built.
	 */
	private XSCNotationDeclaration notationDeclaration = null;

	/**
	 * This local instance variable holds the parsing context.
	 */
	private XMLSchemaParsingContext parsingContext;

	/**
	 * This local instance variable holds the notation declaration's
	 * content state.
	 */
	private int contentState = 0;

	/**
	 * This local instance variable holds a copy of the
	 * attributes of this component, passed along to the
	 * annotation factory.
	 */
	private AttributesImpl attributesCopy = null;

	/**
	 * This local instance variable holds the factory used
	 * to parse the annotation for this component.
	 */
	private XSCAnnotationFactory annotationFactory = null;

	/**
	 * This is the overriding method used to create a
	 * XSCNotationDeclaration instance from the given startElement.
	 * This construction uses the argument data collection
	 * along with the parsing state to fully create
	 * the notation declaration instance.
	 * @param parsingContext the parsing state.
	 * @param attributes the attributes of the listed entity.
	 * @param parent this component's parent.
	 * @return this method returns the newly created
	 * object or null if it could not be created
	 * due to parsing errors.
	 * @exception org.xml.sax.SAXException thrown by the error handler.
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext parsingContext,
		Attributes attributes,
		XMLSchemaComponent parent)
		throws SAXException
	{
		// Save the parsing context.
		this.parsingContext = parsingContext;

		// Inform the reader that all subordinate elements
		// are sent to this ContentHandler.
		push(parsingContext.m_reader, this);

		// Process the attributes of the new notation declaration.
		String idValue = null;
		String nameValue = null;
		String systemValue = null;
		String publicValue = null;

		// Copy all non-schema namespace attributes to a list.
		// There may be none so create the list only as needed.
		AttributesImpl nonSchemaAttributes = null;

		// Attributes with a null URI are skipped. Schema-namespace attributes and unknown
		// unqualified ones are reported but parsing goes on. Attributes from other namespaces are
		// kept.
		int attrLength = attributes.getLength();
		for (int i = 0; i < attrLength; ++i) {
			String attrUri = attributes.getURI(i);
			if (attrUri == null) {
				; // Not part of a namespace so ignore it.
			} else if (attrUri.equals("http://www.w3.org/2001/XMLSchema")) {
				// Create an error message and continue processing.
				parsingContext.m_parser.OnError(
					(short) 5929,
					new String[] { attributes.getQName(i), "notation" },
					parsingContext.m_locator);
			} else if (attrUri.equals("")) {
				String localName = attributes.getLocalName(i);
				if (localName.equals("id")) {
					// Check this id value for XML Schema errors.
					idValue =
						parsingContext.checkIdAttribute(
							attributes.getValue(i),
							"notation",
							parsingContext.namespaceNameList.idTypeInstance);
				} else if (localName.equals("name")) {
					// The name is kept raw here and checked only after all attributes have been
					// read.
					nameValue = attributes.getValue(i);
				} else if (localName.equals("public")) {
					publicValue = attributes.getValue(i);
				} else if (localName.equals("system")) {
					systemValue = attributes.getValue(i);
				} else {
					// Create an error message and continue processing.
					parsingContext.m_parser.OnError(
						(short) 5929,
						new String[] { attributes.getQName(i), "notation" },
						parsingContext.m_locator);
				}
			} else {
				// Add the non-schema namespace attribute to the list.
				if (nonSchemaAttributes == null) {
					nonSchemaAttributes = new AttributesImpl();
				}
				nonSchemaAttributes.addAttribute(
					attrUri,
					attributes.getLocalName(i),
					attributes.getQName(i),
					attributes.getType(i),
					attributes.getValue(i));
			}
		}

		// Keep a copy of the attributes for the annotation factory.
		if (attributes.getLength() > 0) {
			// The copy includes the rejected attributes and exists only when there is at least one
			// attribute.
			attributesCopy = new AttributesImpl(attributes);
		}

		// The name attribute is required and must be an NCName.
		if (nameValue == null) {
			// Each of the three name failures returns null without creating a notation.
			parsingContext.m_parser.OnError(
				(short) 5930,
				new String[] { "notation", "name" },
				parsingContext.m_locator);
			return null;
		} else if (nameValue.length() == 0) {
			// The empty check runs on the raw value, so a name made only of spaces goes on to the
			// NCName check instead.
			parsingContext.m_parser.OnError(
				(short) 5932,
				new String[] { "notation", "name" },
				parsingContext.m_locator);
			return null;
		} else {
			// Verify that the name attribute is of type NCNAME.
			try {
				// The validated value replaces the raw one and becomes the stored name.
				nameValue = parsingContext.validateNCNameXMLRepresentation(nameValue);
			} catch (XMLSchemaException xe) {
				parsingContext.m_parser.OnError(
					(short) 5931,
					new String[] { "notation", "name", nameValue },
					parsingContext.m_locator);
				parsingContext.m_parser.OnError(xe.getErrorCode(), xe.getMessage(), parsingContext.m_locator);
				return null;
			}
		}

		// Create the new notation declaration now that the
		// name is known.
		this.notationDeclaration =
			new XSCNotationDeclaration(parsingContext.m_root, parent, parsingContext.namespaceNameList);

		// Set the name of the notation.
		this.notationDeclaration.setName(nameValue);

		// Set the target namespace of the schema.
		this.notationDeclaration.setTargetNamespace(parsingContext.m_targetNamespace);

		// Validate, store, and save the public identifier from the definition.
		if (publicValue != null) {
			// An empty identifier is reported and treated as absent, which can lead to the
			// missing-identifier error below.
			if (publicValue.length() == 0) {
				// Emit an error but continue processing.
				parsingContext.m_parser.OnError(
					(short) 5932,
					new String[] { "notation", "public" },
					parsingContext.m_locator);
				publicValue = null;
			} else {
				// Normalize the optional public identifier.
				publicValue =
					BaseSimpleTypeDefinition.applyWhiteSpaceFacet(publicValue, 4);
			}
		}
		// Only a non-empty identifier, in its normalized form, reaches the notation.
		if (publicValue != null) {
			// Save the public identifier.
			this.notationDeclaration.setPublicIdentifier(publicValue);
		}

		// Validate, store, and save the system identifier from the definition.
		if (systemValue != null) {
			if (systemValue.length() == 0) {
				// Emit an error but continue processing.
				parsingContext.m_parser.OnError(
					(short) 5932,
					new String[] { "notation", "system" },
					parsingContext.m_locator);
				systemValue = null;
			} else {
				// Normalize the optional system identifier.
				systemValue =
					BaseSimpleTypeDefinition.applyWhiteSpaceFacet(systemValue, 4);
			}
		}
		if (systemValue != null) {
			// Save the system identifier.
			this.notationDeclaration.setSystemIdentifier(systemValue);
		}

		// A notation must include either a public identifier, a system identifier, or both.
		if (systemValue == null && publicValue == null) {
			// Not allowed so create an error report and return null.
			parsingContext.m_parser.OnError(
				(short) 6090,
				parsingContext.m_locator);
			// Example: public="" with no system attribute gives an empty-value report and then
			// this one, and the notation is dropped.
			this.notationDeclaration = null;
			return null;
		}

		// Set the id attribute if it has been supplied.
		if (idValue != null) {
			// The id and the foreign attributes are applied only after the notation has passed
			// every check.
			this.notationDeclaration.setId(idValue);
		}

		// Set the non-schema namespace attributes if there are any.
		if (nonSchemaAttributes != null) {
			this.notationDeclaration.setNonSchemaNsAttributes(nonSchemaAttributes);
		}

		// Return the new notation to the caller.
		return notationDeclaration;
	}

	/**
	 * This method receives notification of the beginning
	 * of an element.
	 * @param namespaceURI The Namespace URI, or the empty string if the
	 *        element has no Namespace URI or if Namespace
	 *        processing is not being performed.
	 * @param localName The local name (without prefix), or the
	 *        empty string if Namespace processing is not being
	 *        performed.
	 * @param qName The qualified name (with prefix), or
	 *        the empty string if qualified names are not available.
	 * @param attrs The attributes attached to the element.
	 *        If there are no attributes, it shall be an
	 *        empty Attributes object.
	 * @exception org.xml.sax.SAXException Any SAX exception,
	 *            possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler
	 */
	public final void startElement(
		String namespaceURI,
		String localName,
		String qName,
		Attributes attrs)
		throws SAXException
	{
		if (namespaceURI.equals("http://www.w3.org/2001/XMLSchema") == false) {
			return; // A schema element is required
		}

		// Verify that a notation exists before processing the contents.
		if (notationDeclaration == null) {
			// With no notation, children are ignored without a report.
			return;
		}

		//
		// The annotation is the only element of the notation declaration.
		//
		if (localName.equals("annotation") == true) {
			// Verify that the annotation is in its correct state.
			if (contentState != 0) {
				// Generate an error
				parsingContext.m_parser.OnError(
					(short) 5896,
					new String[] { "notation" },
					parsingContext.m_locator);
				skipContent();
				return;
			}
			// State 1 marks the annotation as seen, so a second annotation is reported and
			// skipped.
			contentState = 1;
			if (annotationFactory == null) {
				annotationFactory = new XSCAnnotationFactory();
			} else {
				annotationFactory.resetBuffers();
			}
			if (attributesCopy == null) {
				notationDeclaration.setAnnotation((XSCAnnotation)
					annotationFactory.parseAnnotation(parsingContext, attrs, this.notationDeclaration, null));
			} else {
				// Pass the saved attributes of this component.
				notationDeclaration.setAnnotation((XSCAnnotation)
					annotationFactory.parseAnnotation(parsingContext, attrs, this.notationDeclaration, attributesCopy));
			}
		} else {
			// Generate an error
			parsingContext.m_parser.OnError(
				(short) 6120,
				new String[] { localName, "notation" },
				parsingContext.m_locator);
			// Load the null handler to skip all subordinate elements of this one.
			skipContent();
		}
	}

	/**
	 * This method initializes this object
	 * for subsequent re-use of this factory.
	 */
	final void reset()
	{
		// The notation field is cleared by discardNotation, not by this method.
		this.contentState = 0;
		this.attributesCopy = null;
	}

	/**
	 * This local method loads a null handler to skip
	 * the content of the current element.
	 */
	private final void skipContent()
	{
		// Load the null handler to skip all subordinate elements of this one.
		push(parsingContext.m_reader, parsingContext.m_nullContentHandler);
	}

	/**
	 * This method discards this newly created notation due
	 * to an error recovery circumstance.
	 */
	final void discardNotation()
	{
		// Clearing the notation makes startElement ignore later children, and the null handler
		// takes the current element's content.
		this.notationDeclaration = null;
		skipContent();
	}

}
