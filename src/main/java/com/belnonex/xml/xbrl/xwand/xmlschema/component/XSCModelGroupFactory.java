package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Parser Factory for Model Group elements.
 */
public class XSCModelGroupFactory
	extends StackableContentHandlerImpl
	implements XMLSchemaComponentFactory
{
	/**
	 * Parent type: no type.
	 */
	public static final int PARENT_NOTYPE = 0;

	/**
	 * Parent type: model group definition.
	 */
	public static final int PARENT_MODELGROUP_DEF = 1;

	/**
	 * Parent type: complex type.
	 */
	public static final int PARENT_COMPLEXTYPE = 2;

	/**
	 * This local instance variable holds the model group
	 * information about the model group being parsed.
	 */
	private XSCModelGroup modelGroup = null;

	/**
	 * This local instance variable holds the parsing context.
	 */
	private XMLSchemaParsingContext parsingContext;

	/**
	 * This local instance variable holds the parent's type.
	 */
	private int level = 0;

	/**
	 * This local instance variable holds the locator
	 * associated with the current component.
	 */
	private Locator locator = null;

	/**
	 * This local instance variable holds the name of the
	 * model group being parsed.
	 */
	private String compositorName = null;

	/**
	 * This local instance variable holds the model group's
	 * content state.
	 */
	private int contentState = 0;

	/**
	 * This local instance variable holds the factory used
	 * to parse the annotation for this component.
	 */
	private XSCAnnotationFactory annotationFactory = null;

	/**
	 * This local instance variable holds a copy of the
	 * attributes of this component, passed along to the
	 * annotation factory.
	 */
	private AttributesImpl attributesCopy = null;

	/**
	 * This local instance variable holds the factory used
	 * to parse a group reference inside this model group.
	 */
	private XSCModelGroupDefinitionFactory modelGroupDefinitionFactory = null;

	/**
	 * This local instance variable holds the factory used
	 * to parse the model group for this model group.
	 */
	private XSCModelGroupFactory modelGroupFactory = null;

	/**
	 * This local instance variable holds the factory used
	 * to parse an element declaration inside the model group.
	 */
	private XSCElementDeclarationFactory elementDeclarationFactory = null;

	/**
	 * This local instance variable holds the factory used
	 * to parse a wildcard inside the model group.
	 */
	private XSCWildcardFactory wildcardFactory = null;

	/**
	 * This is the overriding method used to create an
	 * XSCParticle instance from the given startElement.
	 * This creation always fails because this is a model group
	 * factory and model groups must always be created with the
	 * compositor kind parameter.
	 * @param parsingContext the parsing state.
	 * @param attributes the attributes from the XML document.
	 * @param parent the parent component.
	 * @return this method always returns null.
	 * @exception org.xml.sax.SAXException thrown by the error handler.
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext parsingContext,
		Attributes attributes,
		XMLSchemaComponent parent)
		throws SAXException
	{
		// Emit an error via the notification mechanism.
		parsingContext.m_parser.OnError(
			(short) 5893,
			new String[] { "" },
			parsingContext.m_locator);

		// This error prevents creation of the component
		// so return null.
		return null;
	}

	/**
	 * This is the overriding method used to create an
	 * XSCParticle instance from the given startElement.
	 * This construction uses the parsing context, attributes,
	 * and the parent objects to create a new particle instance
	 * from startElement.
	 * @param parsingContext the parsing state.
	 * @param attributes the attributes from the XML document.
	 * @param parent the parent component.
	 * @param level the factory's type either PARENT_MODELGROUP_DEF
	 * or PARENT_COMPLEXTYPE.
	 * @param compositorKind the compositor type of the new model group.
	 * @return this method returns the newly created
	 * particle or null if both minOccurs and maxOccurs are zero.
	 * @exception org.xml.sax.SAXException thrown by the error handler.
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext parsingContext,
		Attributes attributes,
		XMLSchemaComponent parent,
		int level,
		int compositorKind)
		throws SAXException
	{
		// Save the parsing context and the parent's type.
		this.parsingContext = parsingContext;
		// The level is not checked here; startElement passes it unchanged to every nested
		// compositor and group reference it creates.
		this.level = level;

		// Save the location at which the particle appeared.
		this.locator = new LocatorImpl(parsingContext.m_locator);

		// Inform the reader that all subordinate elements
		// are sent to this ContentHandler.
		push(parsingContext.m_reader, this);

		// Configure the model group compositor information.
		compositorName = null;
		// Compositor kinds: 1 is all, 2 is choice, 3 is sequence. The same codes go to the nested
		// factories, and an all group is recognised later by getCompositor() == 1.
		switch (compositorKind) {
			case 1:
				compositorName = "all";
				break;
			case 2:
				compositorName = "choice";
				break;
			case 3:
				compositorName = "sequence";
				break;
			default:
				// This error case is not expected.
				parsingContext.m_parser.OnError(
					(short) 5893,
					new String[] { "" },
					locator);
				modelGroup.setCompositor(3);
				break;
		}

		// Process the attributes of the new model group.
		String idValue = null;
		String minOccursValue = null;
		String maxOccursValue = null;

		// Copy all non-schema namespace attributes to a list.
		// There may be none so create the list only as needed.
		AttributesImpl nonSchemaAttributes = null;

		// Attributes with a null URI are skipped. Schema-namespace attributes and unknown
		// unqualified ones are reported but parsing goes on. Attributes from any other namespace
		// are kept for the model group.
		int attrLength = attributes.getLength();
		for (int i = 0; i < attrLength; ++i) {
			// Check only known attributes.
			String attrUri = attributes.getURI(i);
			if (attrUri == null) {
				; // Just ignore these as they should not occur.
			} else if (attrUri.equals("http://www.w3.org/2001/XMLSchema")) {
				// Create an error message and continue processing.
				parsingContext.m_parser.OnError(
					(short) 5929,
					new String[] {
						attributes.getQName(i),
						compositorName },
					parsingContext.m_locator);
			} else if (attrUri.equals("")) {
				String localName = attributes.getLocalName(i);
				if (localName.equals("id")) {
					// Check this id value for XML Schema errors.
					idValue =
						parsingContext.checkIdAttribute(
							attributes.getValue(i),
							compositorName,
							parsingContext.namespaceNameList.idTypeInstance);
				} else if (localName.equals("maxOccurs")) {
					// When child of a model group definition, this is not allowed.
					if (parent instanceof XSCModelGroupDefinition) {
						// When the parent is a model group definition, minOccurs and maxOccurs are
						// reported and dropped, so both keep their default of 1.
						parsingContext.m_parser.OnError(
							(short) 6066,
							new String[] { compositorName, "maxOccurs" },
							parsingContext.m_locator);
					} else {
						maxOccursValue = attributes.getValue(i);
					}
				} else if (localName.equals("minOccurs")) {
					// When child of a model group definition, this is not allowed.
					if (parent instanceof XSCModelGroupDefinition) {
						parsingContext.m_parser.OnError(
							(short) 6066,
							new String[] { compositorName, "minOccurs" },
							parsingContext.m_locator);
					} else {
						minOccursValue = attributes.getValue(i);
					}
				} else {
					// Create an error message and continue processing.
					parsingContext.m_parser.OnError(
						(short) 5929,
						new String[] {
							attributes.getQName(i),
							compositorName },
						parsingContext.m_locator);
				}
			} else {
				// Add the non-schema namespace attribute to the list
				// and continue processing.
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
			// The copy holds every attribute, including the rejected ones. It exists only when
			// there is at least one attribute; otherwise the annotation factory gets null.
			attributesCopy = new AttributesImpl(attributes);
		}

		// Create a particle for this model group
		// regardless of the end result.
		XSCParticle particle =
			new XSCParticle(
				parsingContext.m_root,
				parent,
				parsingContext.namespaceNameList);

		// Parse the minOccurs value as an integer default 1.
		int minOccurs = 1;
		if (minOccursValue != null) {
			// The value is trimmed first. A value that is empty after trimming is reported, and
			// minOccurs keeps its default of 1.
			minOccursValue = minOccursValue.trim();
			if (minOccursValue.length() == 0) {
				parsingContext.m_parser.OnError(
					(short) 5932,
					new String[] { compositorName, "minOccurs" },
					locator);
			} else {
				// Parse the optional value as a nonNegativeInteger.
				try {
					minOccursValue =
						parsingContext.validateNonNegativeIntegerXMLRepresentation(minOccursValue);
				} catch (XMLSchemaException xe) {
					parsingContext.m_parser.OnError(
						(short) 5931,
						new String[] { compositorName, "minOccurs", minOccursValue },
						locator);
					parsingContext.m_parser.OnError(xe.getErrorCode(), xe.getMessage(), locator);
					// A value that fails validation is reported and replaced by "1", so the parse
					// below still yields a number.
					minOccursValue = "1";
				}
				try {
					// Integer.parseInt throws for values above 2147483647; minOccurs then falls
					// back to 1 after an error report.
					minOccurs = Integer.parseInt(minOccursValue);
				} catch (NumberFormatException ne) {
					// This error case should never occur.
					parsingContext.m_parser.OnError(
						(short) 6084,
						new String[] { compositorName },
						locator);
					minOccurs = 1;
				}
			}
		}

		// If this is an "all" model group, then the minOccurs value
		// can only be zero or one.
		if (compositorKind == 1
			&& parent instanceof XSCComplexTypeDefinition
			&& (minOccurs != 1 && minOccurs != 0))
		{
			// This is checked only for an all group directly under a complex type. For example,
			// minOccurs="2" is reported and reset to 1.
			parsingContext.m_parser.OnError((short) 6087, locator);
			minOccurs = 1;
		}

		// Parse the maxOccurs value as an integer or the token
		// "unbounded" and default 1.
		int maxOccurs = 1;
		if (maxOccursValue != null) {
			maxOccursValue = maxOccursValue.trim();
			if (maxOccursValue.length() == 0) {
				parsingContext.m_parser.OnError(
					(short) 5932,
					new String[] { compositorName, "maxOccurs" },
					locator);
			} else if (maxOccursValue.equals("unbounded")) {
				// -1 stands for unbounded. The comparisons below treat a negative maxOccurs as
				// having no upper limit.
				maxOccurs = -1;
			} else {
				// However it is still possible that the string may invalid.
				try {
					maxOccursValue =
						parsingContext.validateNonNegativeIntegerXMLRepresentation(maxOccursValue);
				} catch (XMLSchemaException xe) {
					parsingContext.m_parser.OnError(
						(short) 5931,
						new String[] { compositorName, "maxOccurs", maxOccursValue },
						locator);
					parsingContext.m_parser.OnError(xe.getErrorCode(), xe.getMessage(), locator);
					maxOccursValue = "1";
				}
				try {
					// As with minOccurs, a value beyond int range makes parseInt throw, and
					// maxOccurs falls back to 1.
					maxOccurs = Integer.parseInt(maxOccursValue);
				} catch (NumberFormatException ne) {
					// This error case should never occur.
					parsingContext.m_parser.OnError(
						(short) 6063,
						new String[] { compositorName },
						locator);
					maxOccurs = 1;
				}
			}
		}
		// If maxOccurrs is not one for an "all" model group.
		if (compositorKind == 1
			&& parent instanceof XSCComplexTypeDefinition
			&& maxOccurs != 1)
		{
			// This also rejects unbounded (-1), so an all group under a complex type always ends
			// with maxOccurs 1.
			parsingContext
				.m_parser
				.OnError((short) 6086, locator);
			maxOccurs = 1;
		}
		// A particle with minOccurs == maxOccurs == 0 is dropped.
		// Otherwise check maxOccurs relative to minOccurs only if
		// maxOccurs != unbounded.
		if (minOccurs == 0 && maxOccurs == 0) {
			// This particle is removed from the content model.
			return null;
		} else if (maxOccurs >= 0 && minOccurs > maxOccurs) {
			// If the maxOccurs and minOccurs attributes exist.
			if (maxOccursValue != null && minOccursValue != null) {
				// If minOccurs is one, then maxOccurs must be zero.
				if (minOccurs == 1) {
					// Set maxOccurs to minOccurs.
					parsingContext.m_parser.OnError(
						(short) 6062,
						new String[] { compositorName },
						locator);
					// Every correction in this block writes only 1, so a pair that reaches it
					// never becomes 0..0. Example: minOccurs="1" maxOccurs="0" becomes 1..1.
					maxOccurs = 1;
				}
				else {
					// If the maxOccurs value is zero and the minOccurrs
					// is greater than one, then this is an error
					// resolved by setting both to 1.
					// Otherwise treat the minOccurs as
					// an error and correct that.
					if (maxOccurs == 0 && minOccurs > 1) {
						parsingContext.m_parser.OnError(
							(short) 6062,
							new String[] { compositorName },
							locator);
						// Example: minOccurs="5" maxOccurs="0" becomes 1..1.
						maxOccurs = 1;
						minOccurs = 1;
					} else {
						parsingContext.m_parser.OnError(
							(short) 6083,
							new String[] { compositorName },
							locator);
						// Example: minOccurs="3" maxOccurs="2" keeps maxOccurs and becomes 1..2.
						minOccurs = 1;
					}
				}
			}
			// If only minOccurs exists then it is the error.
			else if (minOccursValue != null) {
				parsingContext.m_parser.OnError(
					(short) 6083,
					new String[] { compositorName },
					locator);
				// Only minOccurs is given, e.g. "2", against the default maxOccurs of 1. minOccurs
				// is reset, giving 1..1.
				minOccurs = 1;
			}
			// If only maxOccurs exists then it is the error.
			else if (maxOccursValue != null) {
				parsingContext.m_parser.OnError(
					(short) 6062,
					new String[] { compositorName },
					locator);
				// Only maxOccurs is given, e.g. "0", against the default minOccurs of 1. maxOccurs
				// is raised, giving 1..1.
				maxOccurs = 1;
			}
			// Neither min nor max exist so nothing more to do.
		}

		// Now set the particle's occurrence values.
		try {
			// An XMLSchemaException from these setters is reported, but building continues and the
			// particle is still returned.
			particle.setMinOccurs(minOccurs);
			particle.setMaxOccurs(maxOccurs);
		} catch (XMLSchemaException xe) {
			parsingContext.m_parser.OnError(xe.getErrorCode(), new String[] { compositorName }, locator);
		}

		// A particle that can never occur gets no model group.
		if (minOccurs == 0 && maxOccurs == 0) {
			modelGroup = null;
			return particle;
		}

		// Now build the model group with its correct compositor kind
		modelGroup = new XSCModelGroup(parsingContext.m_root, particle, this.parsingContext.namespaceNameList);
		modelGroup.setCompositor(compositorKind);

		// Link the model group term to the new particle.
		particle.setTerm(modelGroup);

		// Set the id attribute if it has been supplied.
		if (idValue != null) {
			modelGroup.setId(idValue);
		}

		// Set the non-schema namespace attributes if there are any.
		if (nonSchemaAttributes != null) {
			modelGroup.setNonSchemaNsAttributes(nonSchemaAttributes);
		}

		// Return the parent particle to the caller.
		return particle;
	}

	/**
	 * This method receives notification of the beginning
	 * of an element. This interface intercepts the
	 * local element, model group, and annotation elements
	 * and forwards the data to their containing class.
	 * @param uri The Namespace URI, or the empty string if the
	 *        element has no Namespace URI or if Namespace
	 *        processing is not being performed.
	 * @param lcl The local name (without prefix), or the
	 *        empty string if Namespace processing is not being
	 *        performed.
	 * @param rawName The qualified name (with prefix), or
	 *        the empty string if qualified names are not available.
	 * @param attributes The attributes attached to the element.
	 *        If there are no attributes, it shall be an
	 *        empty Attributes object.
	 * @exception org.xml.sax.SAXException Any SAX exception,
	 *            possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler
	 */
	public final void startElement(
		String uri,
		String lcl,
		String rawName,
		Attributes attributes)
		throws SAXException
	{
		// Elements outside the schema namespace are ignored without an error report.
		if (uri.equals("http://www.w3.org/2001/XMLSchema") == false) {
			return; // A schema element is required
		}

		// Skip the content when no model group was created.
		if (modelGroup == null) {
			// With no model group, children are dropped silently instead of being reported.
			return;
		}

		// This branch must stay ahead of the all check below. In an all group only element and
		// annotation children are accepted; any other child is reported and skipped.
		if (lcl.equals("element") == true) {
			// Set the target content state.
			contentState = 2;
			// Parse the local element in this model group
			// adding it to the parent model group.
			if (elementDeclarationFactory == null) {
				// The factory is created on first use and reset on later uses, so one instance
				// serves every local element of this group.
				elementDeclarationFactory = new XSCElementDeclarationFactory();
			} else {
				elementDeclarationFactory.reset();
			}
			XSCParticle particle =
				elementDeclarationFactory.parseLocalElement(parsingContext, attributes, modelGroup);
			// Add the new particle to this list.
			if (particle != null) {
				modelGroup.addParticle(particle);
			}
		} else if (modelGroup.getCompositor() == XSCModelGroup.ALL
			&& lcl.equals("annotation") == false
			&& lcl.equals("element") == false)
		{
			// An all model group may only contain elements and an annotation.
			parsingContext.m_parser.OnError(
				(short) 6120,
				new String[] { lcl, compositorName },
				parsingContext.m_locator);
			// Load the null handler to skip all subordinate elements of this one.
			skipContent();
		} else if (lcl.equals("choice") == true) {
			// Set the target content state.
			contentState = 2;
			// Parse the choice model group in this model group
			// then add the created parent particle.
			if (modelGroupFactory == null) {
				// One nested factory serves every choice and sequence child. reset() clears its
				// previous model group, content state and saved attributes before create() runs.
				modelGroupFactory = new XSCModelGroupFactory();
			} else {
				modelGroupFactory.reset();
			}
			// Code 2 (choice) is passed. The nested create() pushes that factory as the handler
			// for this child's content.
			XSCParticle particle = (XSCParticle)
				modelGroupFactory.create(
					parsingContext,
					attributes,
					modelGroup,
					level,
					2);
			// Add the new particle to this list.
			if (particle != null) {
				modelGroup.addParticle(particle);
			}
		} else if (lcl.equals("sequence") == true) {
			// Set the target content state.
			contentState = 2;
			// Parse the sequence model group in this model group
			// then add the created parent particle.
			if (modelGroupFactory == null) {
				modelGroupFactory = new XSCModelGroupFactory();
			} else {
				modelGroupFactory.reset();
			}
			XSCParticle particle = (XSCParticle)
				modelGroupFactory.create(
					parsingContext,
					attributes,
					modelGroup,
					level,
					3);
			// Add the new particle to this list.
			if (particle != null) {
				modelGroup.addParticle(particle);
			}
		} else if (lcl.equals("group") == true) {
			// Set the target content state.
			contentState = 2;
			// Parse the local model group in this model group
			// then add the created parent particle.
			if (modelGroupDefinitionFactory == null) {
				modelGroupDefinitionFactory = new XSCModelGroupDefinitionFactory();
			} else {
				modelGroupDefinitionFactory.reset();
			}
			// createLocal handles the group reference, and level is passed through unchanged.
			XSCParticle particle = (XSCParticle)
				modelGroupDefinitionFactory.createLocal(
					parsingContext,
					attributes,
					modelGroup,
					level);
			// Add the new particle to this list.
			if (particle != null) {
				modelGroup.addParticle(particle);
			}
		} else if (lcl.equals("any") == true) {
			// Set the target content state.
			contentState = 2;
			// Parse the local required wildcard (any).
			if (wildcardFactory == null) {
				wildcardFactory = new XSCWildcardFactory();
			} else {
				wildcardFactory.reset();
			}
			XSCParticle particle = (XSCParticle)
				wildcardFactory.createParticle(parsingContext, attributes, modelGroup);
			// Add the new particle to this list.
			if (particle != null) {
				modelGroup.addParticle(particle);
			}
		} else if (lcl.equals("annotation") == true) {
			// Verify that the annotation is in its correct state.
			if (contentState != 0) {
				// Generate an error
				parsingContext.m_parser.OnError(
					(short) 5895,
					new String[] { compositorName },
					parsingContext.m_locator);
				// The null handler is pushed so the rejected annotation's content is not seen
				// here.
				skipContent();
				return;
			}
			// State 1 marks the annotation as seen. Every content child sets state 2, so an
			// annotation is accepted only once and only before any other child.
			contentState = 1;
			if (annotationFactory == null) {
				annotationFactory = new XSCAnnotationFactory();
			} else {
				annotationFactory.resetBuffers();
			}
			// The saved attributes of this compositor are passed when there were any; otherwise
			// null is passed.
			if (attributesCopy == null) {
				modelGroup.setAnnotation((XSCAnnotation)
					annotationFactory.parseAnnotation(parsingContext, attributes, modelGroup, null));
			} else {
				// Pass the saved attributes of this component.
				modelGroup.setAnnotation((XSCAnnotation)
					annotationFactory.parseAnnotation(parsingContext, attributes, modelGroup, attributesCopy));
			}
		} else {
			// Generate an error
			parsingContext.m_parser.OnError(
				(short) 6120,
				new String[] { lcl, compositorName },
				parsingContext.m_locator);
			// Load the null handler to skip all subordinate elements of this one.
			skipContent();
		}
	}

	/**
	 * This method receives notification of the completion
	 * of this object. It validates the particles of an
	 * all model group.
	 * @exception org.xml.sax.SAXException Any SAX exception,
	 *            possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler
	 */
	public final void poped() throws SAXException {
		// Each particle inside an all model group may occur at most once.
		if (modelGroup == null) {
			; // Not created, so skip validating the interior.
		} else if (modelGroup.getCompositor() == XSCModelGroup.ALL) {
			// Validate each particle inside of the model group
			// to assure that it conforms to the rules of the all
			// model group.
			Vector vector = modelGroup.getParticleVector();
			int size = vector.size();
			// The particles are walked from last to first. Each particle whose maxOccurs is
			// neither 0 nor 1, including unbounded (-1), gets its own report at the group's start
			// location.
			while (--size >= 0) {
				// Get the particle to be validated.
				XSCParticle particle = (XSCParticle) vector.elementAt(size);
				// A null entry counts as maxOccurs 0 and passes.
				int maxOccurs = particle == null ? 0 : particle.getMaxOccurs();
				if (maxOccurs == 0 || maxOccurs == 1) {
					; // Ok, this particle is allowed.
				} else {
					parsingContext.m_parser.OnError(
						(short) 6088,
						locator);
					// Report the error and continue.
				}
			}
		}
	}

	/**
	 * This method completely initializes this object for subsequent
	 * re-use of this factory.
	 */
	final void reset()
	{
		// Only the per-element state is cleared. The nested factories are kept for reuse, and
		// parsingContext, level and locator are overwritten by the next create().
		this.modelGroup = null;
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
	 * This static utility method deep copies a model
	 * group into another one, copying nested model groups
	 * and wildcards recursively.
	 * @param parentModelGroup the model group to copy from.
	 * @param childModelGroup the model group to copy into.
	 * @param complexTypeDefinition the complex type being derived
	 * from the model groups provided.
	 * @param parentSchema the schema used for the copies.
	 * @return this method returns true, or false when a nested
	 * copy fails.
	 * @exception XMLSchemaException thrown to report an inconsistency.
	 */
	static boolean mergeModelGroup(
		XSCModelGroup parentModelGroup,
		XSCModelGroup childModelGroup,
		XSCComplexTypeDefinition complexTypeDefinition,
		XSCSchema parentSchema)
		throws XMLSchemaException
	{
		// Copy the source model group into the target.
		childModelGroup.copyFrom(parentModelGroup);
		// The annotation is copied and re-parented, so the target does not share the source's
		// annotation object.
		if (childModelGroup.getAnnotation()!=null) {
			XSCAnnotation copyOfAn = XSCAnnotationFactory.copyAnnotation(childModelGroup.getAnnotation());
			copyOfAn.m_parent = childModelGroup;
			childModelGroup.setAnnotation(copyOfAn);
		}

		// Determine which particle vector to use, create if necessary,
		// and deep copy the contents.
		Vector particleVector_orig = childModelGroup.getParticleVector();
		// If copyFrom left an empty vector, the source's particle array is used instead. A null
		// array ends the merge with true, and setParticles is never called.
		int numOfParticles = particleVector_orig.size();
		XSCParticle particles[] = parentModelGroup.getParticles();
		if (numOfParticles==0) {		
			if (particles==null) return true;
			// Create the particle vector from the array
			// and load it with references from that array.
			numOfParticles = particles.length;
			particleVector_orig = new Vector(numOfParticles);
			for (int i=0 ; i<numOfParticles ; i++)
				particleVector_orig.addElement(particles[i]);
		}
		Vector particleVector_copy = new Vector(numOfParticles);
		for (int i=0 ; i<numOfParticles ; i++) {
			// Copy each particle.
			XSCParticle particle = new XSCParticle((XSCParticle)particleVector_orig.elementAt(i));
			particle.setOwner(childModelGroup);
			particleVector_copy.addElement(particle);
			XMLSchemaComponent term = particle.getTerm();
			if (term!=null) {
				if (term instanceof XSCModelGroup) {
					// Copy the nested model group recursively.
					XSCModelGroup nestedModelGroup = new XSCModelGroup(parentSchema.namespaceNameList);
					// A false result from any nested merge ends this merge at once, before
					// setParticles is called on this target.
					if (mergeModelGroup((XSCModelGroup)term, nestedModelGroup, complexTypeDefinition, parentSchema) == false)
						return false;
					nestedModelGroup.setParent(particle);
					particle.setTerm(nestedModelGroup);
				} else if (term instanceof XSCElementDeclaration) {
					// Just accept the element.
				} else if (term instanceof XSCWildcard) {
					// Copy the wildcard.
					XSCWildcard wildcard = XSCWildcardFactory.copy((XSCWildcard)term, parentSchema);
					wildcard.setParent(particle);
					particle.setTerm(wildcard);
				}
			}
		}
		// Build the packed version of the vector.
		XSCParticle pkdParticleVector[] = new XSCParticle[numOfParticles];
		// The target gets a packed array sized exactly to the particle count; for example, 3
		// particles give an array of length 3.
		particleVector_copy.copyInto(pkdParticleVector);
		childModelGroup.setParticles(pkdParticleVector);
		return true;
	}

}
