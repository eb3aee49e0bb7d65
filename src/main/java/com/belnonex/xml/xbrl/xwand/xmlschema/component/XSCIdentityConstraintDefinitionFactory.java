package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * This class is an implementation of XMLSchemaComponentFactory of the
 * Schema Component for IdentiyConstraintDefinition (unique, key and keyref
 * elements).
 *
 * @see XMLSchemaComponentFactory
 *
 */
public class XSCIdentityConstraintDefinitionFactory
	extends com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl
	implements XMLSchemaComponentFactory
	{

	/**
	 * Returing value of this factory.
	 */
	private XSCIdentityConstraintDefinition constraint = null;

	/**
	 * Parent instance.
	 * 
	 * @see XMLSchemaComponentFactory
	 */
	private XSCElementDeclaration elementDeclaration = null;

	/**
	 * The context of parsing during processing, this field is set during invoking
	 * 4 argument create().
	 * 
	 * @see #create(XMLSchemaParsingContext, Attributes, XMLSchemaComponent, int)
	 */
	private XMLSchemaParsingContext context;

	/**
	 * Hold parsing position for error report.
	 */
	private Locator locator = null;

	/**
	 * The kind of the constraint.
	 */
	private String kind;

	/**
	 * Holds the qualified name of refer attribute, if category is KEYREF.
	 */
	private String[] referNames = null;

	/**
	 * Last child element processed: 0 none, 1 annotation, 2 selector, 3 field.
	 */
	private int state = 0;

	/**
	 * Attributes of the start tag, passed to the annotation factory.
	 */
	private AttributesImpl nonSchemaAttributes = null;

	/**
	 * Annotation factory.
	 */
	private XSCAnnotationFactory annotationFactory = null;

	/**
	 * Concrete content handler for the selector and field xpathes.
	 */
	private XSCIdentityConstraintContentFactory contentFactory = null;

	/**
	 * Selector paths, set when the selector element is parsed.
	 */
	private String[] selectorPath = null;

	/**
	 * Vector of field paths.
	 */
	private java.util.Vector fieldPaths = new java.util.Vector();

	/**
	 * Not supported; reports an internal error and returns null.
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext parsingContext,
		Attributes attributes,
		XMLSchemaComponent owner)
		throws SAXException
		{

		// Identity constraints need their category, so the four-argument create is used. This
		// entry only reports an error and yields nothing.
		parsingContext.m_parser.OnError(
			(short) 5893,
			new String[] { "" },
			parsingContext.m_locator);
		return null;
		}

	/**
	 * Notice owner of this method is assumed to be XSCElementDeclaration of
	 * the this identity constraint definition. Owner of it is related closely
	 * to the resolutin of KEYREF's referenced KEY.<br>
	 * <br>
	 * Category value of the instance is given as the last argument.
	 *
	 * @param parsingContext the parsing context.
	 * @param attributes attribute set of the start tag.
	 * @param owner parent component.
	 * @param category value of the {category}, must be one of UNIQUE, KEY or KEYREF.
	 * @return an XSCIdentityConstraintDefinition instance. if the declaration is
	 * invalid or its name is already registered, returns null.
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext parsingContext,
		Attributes attributes,
		XMLSchemaComponent owner,
		int category)
		throws SAXException
		{

		this.context = parsingContext;
		this.elementDeclaration = (XSCElementDeclaration) owner;
		// The live locator moves on as parsing continues. This snapshot keeps the start-tag
		// position for errors reported later from poped or from keyref resolution.
		locator = new LocatorImpl(parsingContext.m_locator);

		// install self as a content handler
		push(parsingContext.m_reader, this);

		// Any category other than UNIQUE or KEY is named "keyref" in messages.
		kind = null;
		if (category == XSCIdentityConstraintDefinition.UNIQUE)
			{
			kind = "unique";
			}
		else if (category == XSCIdentityConstraintDefinition.KEY)
			{
			kind = "key";
			}
		else
			{
			kind = "keyref";
			}

		int len = attributes.getLength();
		int i = 0;
		String name = null;
		String refer = null;
		String id = null;
		// This local, not the field, collects only foreign-namespace attributes and becomes the
		// component's non-schema attributes.
		AttributesImpl nonSchemaAttributes = null;

		for (i = 0; i < len; i++)
			{
			String uri = attributes.getURI(i);
			if (uri == null)
				{
				continue; // ignore
				}
			if (uri.equals("http://www.w3.org/2001/XMLSchema"))
				{
				parsingContext.m_parser.OnError(
					(short) 5929,
					new String[] { attributes.getQName(i), kind },
					parsingContext.m_locator);
				}
			else if (uri.equals(""))
				{
				String lname = attributes.getLocalName(i);
				if (lname.equals("id"))
					{
					id =
						parsingContext.checkIdAttribute(
							attributes.getValue(i),
							kind,
							parsingContext.namespaceNameList.idTypeInstance);
					}
				else if (lname.equals("name"))
					{
					name = attributes.getValue(i);
					}
				else if (lname.equals("refer"))
					{
					// refer is accepted only on keyref; on unique or key it is reported and
					// ignored.
					if (category == XSCIdentityConstraintDefinition.KEYREF)
						{
						refer = attributes.getValue(i);
						}
					else
						{
						parsingContext.m_parser.OnError(
							(short) 6047,
							new String[] { kind, "refer" },
							parsingContext.m_locator);
						}
					}
				else
					{
					parsingContext.m_parser.OnError(
						(short) 5929,
						new String[] { attributes.getQName(i), kind },
						parsingContext.m_locator);
					}
				}
			else
				{
				// not schema namespace
				if (nonSchemaAttributes == null)
					{
					nonSchemaAttributes = new AttributesImpl();
					}
				nonSchemaAttributes.addAttribute(
					uri,
					attributes.getLocalName(i),
					attributes.getQName(i),
					attributes.getType(i),
					attributes.getValue(i));
				}
			}

		if (attributes.getLength() > 0)
			{
			// This field copy of all attributes is passed to the annotation factory. It is copied
			// because SAX may reuse the Attributes object.
			this.nonSchemaAttributes = new AttributesImpl(attributes);
			}

		// check error
		if (name == null)
			{
			// Self is already pushed, so on every early return the children still reach this
			// handler. startElement and poped treat a null constraint as failure. Returns made
			// before constraint is assigned leave its old value, so reset() must run before reuse.
			parsingContext.m_parser.OnError(
				(short) 6053,
				new String[] { kind, "name" },
				parsingContext.m_locator);
			return null;
			}
		if (name.length() == 0)
			{
			parsingContext.m_parser.OnError(
				(short) 5932,
				new String[] { kind, "name" },
				parsingContext.m_locator);
			return null;
			}

		try
			{
			name =
				parsingContext.validateNCNameXMLRepresentation(name);
			}
		catch (XMLSchemaException xse)
			{
			parsingContext.m_parser.OnError(
				(short) 5931,
				new String[] { kind, "name", name },
				locator);
			parsingContext.m_parser.OnError(
				xse.getErrorCode(),
				xse.getMessage(),
				locator);
			return null;
			}

		// assign properties to the object
		constraint = new XSCIdentityConstraintDefinition(parsingContext.namespaceNameList);

		constraint.setName(name);
		constraint.setTargetNamespace(parsingContext.m_targetNamespace);
		constraint.setCategory(category);
		// For a keyref, refer is validated and resolved now. The referenced key is looked up only
		// after the element ends, in poped.
		if (category == XSCIdentityConstraintDefinition.KEYREF)
			{
			if (refer == null)
				{
				parsingContext.m_parser.OnError(
					(short) 6053,
					new String[] { kind, "refer" },
					locator);
				// Clearing constraint makes startElement and poped ignore the rest of this
				// element.
				constraint = null;
				return null;
				}
			if (refer.length() == 0)
				{
				parsingContext.m_parser.OnError(
					(short) 5932,
					new String[] { kind, "refer" },
					locator);
				constraint = null;
				return null;
				}

			try
				{
				refer =
					parsingContext.validateQNameXMLRepresentation(
						refer);
				}
			catch (XMLSchemaException xse)
				{
				parsingContext.m_parser.OnError(
					(short) 5931,
					new String[] { kind, "refer", refer },
					locator);
				parsingContext.m_parser.OnError(
					xse.getErrorCode(),
					xse.getMessage(),
					locator);
				constraint = null;
				return null;
				}

			try
				{
				referNames = parsingContext.resolveQName(refer);
				}
			catch (XMLSchemaException xse)
				{
				context.m_parser.OnError(xse.getErrorCode(), locator);
				constraint = null;
				return null;
				}
			if (referNames == null)
				{
				parsingContext.m_parser.OnError(
					(short) 5931,
					new String[] { kind, "refer", refer },
					locator);
				constraint = null;
				return null;
				}
			}

		// The key is the target namespace concatenated with the name, e.g. "urn:x" and "k" give
		// "urn:xk". With no target namespace, Java concatenation gives "nullk". A duplicate
		// rejects the declaration, and the message depends on whether a target namespace exists.
		if (!parsingContext.addIdentityConstraint(
			parsingContext.m_targetNamespace + name,
			constraint))
			{
			if (parsingContext.m_targetNamespace == null)
				{
				parsingContext.m_parser.OnError(
					(short) 6046,
					new String[] { name },
					locator);
				}
			else
				{
				parsingContext.m_parser.OnError(
					(short) 6054,
					new String[] { parsingContext.m_targetNamespace, name },
					locator);
				}
			constraint = null;
			return null;
			}

		// The id and foreign attributes are set only after registration succeeds.
		if (id != null)
			{
			constraint.setId(id);
			}

		if (nonSchemaAttributes != null)
			{
			constraint.setNonSchemaNsAttributes(nonSchemaAttributes);
			}

		return constraint;
		}

	/**
	 * ElementHandler method. Elements outside the schema namespace
	 * ("<code>http://www.w3.org/2001/XMLSchema</code>") are ignored. <br>
	 * <br>
	 * Handles the annotation, selector and field children; any other schema
	 * element is reported and skipped by switching to the null handler.
	 */
	public final void startElement(
		String namespaceURI,
		String localName,
		String rawName,
		Attributes attributes)
		throws SAXException
		{
		if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema"))
			{
			return;
			}

		// constraint is null after a failed create or an invalid selector, and the children of
		// such a declaration are ignored.
		if (constraint == null)
			{
			return;
			}

		if (localName.equals("selector"))
			{
			// state enforces the order: an optional annotation first, then one selector, then
			// fields. A selector after a selector or a field is reported and its subtree skipped.
			if (state > 1)
				{
				context.m_parser.OnError(
					(short) 6055,
					context.m_locator);
				switchToNullHandler();
				return;
				}
			state = 2;
			if (selectorPath != null)
				{
				context.m_parser.OnError(
					(short) 6056,
					context.m_locator);
				switchToNullHandler();
				return;
				}
			if (contentFactory == null)
				{
				contentFactory = new XSCIdentityConstraintContentFactory();
				}
			else
				{
				contentFactory.reset();
				}
			selectorPath =
				contentFactory.parseXPath(
					context,
					attributes,
					constraint,
					0); // 0 is selector

			if (selectorPath != null)
				{
				constraint.setSelector(selectorPath);
				}
			else
				{
				// An invalid selector discards the whole constraint. Its errors were already
				// reported by the content factory.
				constraint = null;
				}
			return;
			}
		if (localName.equals("field"))
			{
			// No order check here. A field before the selector sets state 3, so the later selector
			// is rejected and poped reports the missing selector.
			state = 3;
			if (contentFactory == null)
				{
				contentFactory = new XSCIdentityConstraintContentFactory();
				}
			else
				{
				contentFactory.reset();
				}
			String[] tokens =
				contentFactory.parseXPath(
					context,
					attributes,
					constraint,
					1); // 1 is field
			// An invalid field is dropped while the constraint is kept.
			if (tokens != null)
				{
				fieldPaths.addElement(tokens);
				}
			return;
			}
		if (localName.equals("annotation"))
			{
			// An annotation is accepted only before any other child.
			if (state != 0)
				{
				context.m_parser.OnError(
					(short) 5895,
					new String[] { kind },
					context.m_locator);
				switchToNullHandler();
				return;
				}

			state = 1;
			if (annotationFactory == null)
				{
				annotationFactory = new XSCAnnotationFactory();
				}
			else
				{
				annotationFactory.resetBuffers();
				}

			if (nonSchemaAttributes == null)
				{
				constraint.setAnnotation(
					(XSCAnnotation) annotationFactory.parseAnnotation(
						context,
						attributes,
						constraint,
						null));
				}
			else
				{
				constraint.setAnnotation(
					(XSCAnnotation) annotationFactory.parseAnnotation(
						context,
						attributes,
						constraint,
						nonSchemaAttributes));
				}
			return;
			}

		// unknown
		context.m_parser.OnError(
			(short) 6120,
			new String[] { localName, kind },
			context.m_locator);
		switchToNullHandler();
		return;
		}

	/**
	 * Called when this handler is popped; stores the fields and registers the
	 * constraint with its element declaration, or queues a keyref for later
	 * resolution.
	 */
	public final void poped() throws SAXException
		{
		if (constraint == null)
			{
			return;
			}

		// A selector and at least one field child (state 3) are required.
		if ((selectorPath == null) || (state < 3))
			{
			context.m_parser.OnError(
				(short) 6049,
				context.m_locator);
			return;
			}
		int count = fieldPaths.size();
		// Zero when every field failed; those errors were already reported, and nothing is
		// registered.
		if (count == 0)
			{
			return;
			}
		String[][] fieldarray = new String[count][];
		fieldPaths.copyInto(fieldarray);

		// mutability of fieldarray may be problematic
		constraint.setFields(fieldarray);
		// Keyrefs go to the context with the saved locator for later resolution. Other categories
		// are added to the element declaration at once.
		if (referNames != null)
			{
			// postprocess for keyrefs
			context.addUnsolved(
				new UnsolvedIdentityConstraintRefer(
					constraint,
					referNames,
					elementDeclaration,
					context,
					locator));
			}
		else
			{
			elementDeclaration.addIdentityConstraint(constraint);
			}
		}

	/**
	 * Resets internal data to the initial status.
	 */
	final void reset()
		{
		// context, locator, kind and elementDeclaration are not cleared here because create
		// overwrites them.
		constraint = null;
		referNames = null;
		state = 0;
		nonSchemaAttributes = null;
		selectorPath = null;
		fieldPaths = new java.util.Vector();
		}

	/**
	 * Switch to the null handler.
	 */
	private final void switchToNullHandler()
		{
		push(context.m_reader, context.m_nullContentHandler);
		}

	}
