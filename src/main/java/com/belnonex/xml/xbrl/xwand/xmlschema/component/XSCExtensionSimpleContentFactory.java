/*
 * Handles an extension element inside simple content. create checks the attributes and base QName
 * and pushes this handler. startElement collects an optional leading annotation, attributes and
 * attribute-group references, then one anyAttribute. poped either falls back to an
 * AnyTypeDefinition after an error or registers an UnsolvedExtentedSimpleContent with the context.
 * Unlike the complex-content extension, no model group is accepted, bases in the XML Schema
 * namespace are checked against the schema root at once, and attribute-group references are stored
 * as raw string arrays.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCExtensionSimpleContentFactory
	extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {
	private XSCComplexTypeDefinition complexType = null;
	private XMLSchemaParsingContext parsingContext = null;
	private Locator locator = null;
	private String[] baseType = null;

	/**
	 * 0 nothing yet, 1 after annotation, 2 after attribute or attributeGroup, 3 after
	 * anyAttribute.
	 */
	private int groupState = 0;
	private XSCAnnotationFactory annotationFactory = null;
	private AttributesImpl attributesCopy = null;
	private XSCAnnotation annotation = null;
	private XSCAttributeDeclarationFactory attributeDeclarationFactory = null;
	/**
	 * Newest first, since each use is inserted at index 0.
	 */
	private Vector attributeUses = new Vector();
	private XSCAttributeGroupDefinitionFactory attributeGroupDefinitionFactory =
		null;
	/**
	 * The String[] refs from getRefString, newest first.
	 */
	private Vector attributeGroupRefs = new Vector();
	private XSCWildcardFactory wildcardFactory = null;
	private XSCWildcard wildcard = null;

	/**
	 * Set by any failed check in create; it stops child handling and switches poped to the
	 * fallback.
	 */
	private boolean hasError = false;

	/**
	 * Parses the attributes of an extension element and resolves its base type.
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext context,
		Attributes attributes,
		XMLSchemaComponent parent)
		throws SAXException {
		String baseQName = null;
		parsingContext = context;
		locator = new LocatorImpl(context.m_locator);
		// Pushed before validation, so poped still runs its fallback when create returns null.
		push(context.m_reader, this);

		//parsing attributes
		String namespace, localname;
		int aslength = attributes.getLength();
		for (int i = 0; i < aslength; i++) {
			namespace = attributes.getURI(i);
			if (namespace != null) {
				if (namespace.equals("http://www.w3.org/2001/XMLSchema")) {
					context.m_parser.OnError(
						(short) 5929,
						new String[] { attributes.getQName(i), "extension" },
						context.m_locator);
				} else if (namespace.equals("")) {
					localname = attributes.getLocalName(i);
					if (localname.equals("base")) {
						baseQName = attributes.getValue(i);
					} else if (localname.equals("id")) {
						context.checkIdAttribute(
							attributes.getValue(i),
							"extension",
							context.namespaceNameList.idTypeInstance);
					} else {
						context.m_parser.OnError(
							(short) 5929,
							new String[] { attributes.getQName(i), "extension" },
							context.m_locator);
					}
				}
			}
		}
		//save a copy of the attributes
		if (attributes.getLength() > 0) {
			// Copied only when there is at least one attribute; later passed to the annotation
			// parser.
			attributesCopy = new AttributesImpl(attributes);
		}

		// Set before the checks, since poped's error branch reads its parent.
		complexType = (XSCComplexTypeDefinition) parent;

		if (baseQName == null) {
			//5930
			context.m_parser.OnError(
				(short) 5930,
				new String[] { "extension", "base" },
				locator);
			hasError = true;
			return null;
		}
		// An empty base is reported as 5932, separately from a missing one (5930).
		if (baseQName.length() == 0) {
					context.m_parser.OnError(
						(short) 5932,
						new String[] { "extension", "base" },
						locator);
			hasError = true;
			return null;
		}
		try {
			baseQName = context.validateQNameXMLRepresentation(baseQName);
		} catch (XMLSchemaException e) {
			//5931
			context.m_parser.OnError(
				(short) 5931,
				new String[] { "extension", "base", baseQName },
				locator);
			context.m_parser.OnError(
				e.getErrorCode(),
				e.getMessage(),
				locator);
			hasError = true;
			return null;
		}
		try {
			baseType = context.resolveQName(baseQName);
		} catch (XMLSchemaException e) {
			this.parsingContext.m_parser.OnError(e.getErrorCode(), locator);
			hasError = true;
			return null;
		}
		// Only bases in the XML Schema namespace are checked here; any other namespace, or a null
		// one, passes straight to the deferred resolution.
		if (baseType == null) {
			//5931
			context.m_parser.OnError(
				(short) 5931,
				new String[] { "extension", "base", baseQName },
				locator);
			hasError = true;
			return null;
		} else if (
			baseType[0] != null
				&& baseType[0].equals("http://www.w3.org/2001/XMLSchema")) {
			// anySimpleType is accepted at once and skips the lookup below, while anyType is
			// rejected with 5984.
			if (baseType[1].equals("anySimpleType")) {
				return complexType;
			} else if (baseType[1].equals("anyType")) {
				//not allowed.
				context.m_parser.OnError(
						(short) 5984,
					locator);
				hasError = true;
				return null;
			}
			// Any other built-in name must be found in the schema root's type definitions; for
			// example, a base resolving to the XML Schema namespace and local name decimal passes
			// only if the root holds that definition, otherwise 6136 is reported with the local
			// name.
			if (context.m_root.findTypeDefinition(
					baseType[0], //namespace
					baseType[1]) //name
					== null) {
				//6136 type definition not found.
				String[] paramdef = { baseType[1] };
				context.m_parser.OnError(
						(short) 6136,
					paramdef,
					locator);
				hasError = true;
				return null;
			}
		}

		return complexType;
	}

	/**
	 * start childnodes.
	 */
	public final void startElement(
		String namespaceURI,
		String localPart,
		String name,
		Attributes attributes)
		throws SAXException {
		//check namespaceURI
		if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
			// Elements outside the XML Schema namespace are ignored, with no error and no null
			// handler.
			return;
		}

		if (hasError) {
			//stop parsing childnodes.
			return;
		}

		//case of attribute
		if (localPart.equals("attribute")) {
			//check allowed order
			if (groupState > 2) {
				//5950
				parsingContext.m_parser.OnError(
					(short) 5950,
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			// Attributes and attribute groups may repeat and interleave in states up to 2; once
			// anyAttribute has set state 3, they are reported as 5950 and skipped.
			groupState = 2;
			//creating attribute declaration factory.
			if (attributeDeclarationFactory == null) {
				attributeDeclarationFactory =
					new XSCAttributeDeclarationFactory();
			} else {
				attributeDeclarationFactory.reset();
			}
			XSCAttributeUse attrUse =
				attributeDeclarationFactory.parseAttributeUse(
					parsingContext,
					attributes,
					complexType);

			//skip duplicate attribute declarations.
			if (parsingContext
				.isMultiDefineAttrDecl(attributeUses, attrUse)) {
				return;
			}
			// Null results are not stored; for example, attributes a then b leave the vector as
			// [b, a].
			if (attrUse != null) {
				//keep reference to the result.
				attributeUses.insertElementAt(attrUse, 0);
			}
			return;
		}

		//case of attributeGroup
		if (localPart.equals("attributeGroup")) {
			//check allowed order
			if (groupState > 2) {
				//5950
				parsingContext.m_parser.OnError(
					(short) 5950,
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			groupState = 2;
			//creating attribute group.
			if (attributeGroupDefinitionFactory == null) {
				attributeGroupDefinitionFactory =
					new XSCAttributeGroupDefinitionFactory();
			} else {
				attributeGroupDefinitionFactory.reset();
			}
			String[] ref =
				attributeGroupDefinitionFactory.getRefString(
					parsingContext,
					attributes);
			if (ref != null) {
				// The raw pair is stored as is, without the QualifiedNameParts wrapping used for
				// complex content.
				attributeGroupRefs.insertElementAt(ref, 0);
			}
			return;
		}

		//case of anyAttribute
		if (localPart.equals("anyAttribute")) {
			//check duplicate element
			if (groupState == 3) {
				//5948
				parsingContext.m_parser.OnError(
					(short) 5948,
					new String[] { "anyAttribute" },
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			// Only a repeated anyAttribute is rejected; after it, attribute and attributeGroup
			// fail their own state check.
			groupState = 3;
			//creating wildcard factory.
			if (wildcardFactory == null) {
				wildcardFactory = new XSCWildcardFactory();
			} else {
				wildcardFactory.reset();
			}
			wildcard =
				(XSCWildcard) wildcardFactory.createAnyAttr(
					parsingContext,
					attributes,
					complexType);
			return;
		}

		//case of annotation
		if (localPart.equals("annotation")) {
			// annotation is accepted only as the first schema child; otherwise 5895 is reported
			// and it is skipped.
			if (groupState != 0) {
				parsingContext.m_parser.OnError(
							(short) 5895,
					new String[] { "extension" },
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			groupState = 1;
			//creating annotation factory and parse occur.
			if (annotationFactory == null) {
				annotationFactory = new XSCAnnotationFactory();
			} else {
				annotationFactory.resetBuffers();
			}
			// The copy made in create, if any, gives the annotation parser the extension's
			// attributes.
			if (attributesCopy == null) {
				annotation =
					(XSCAnnotation) annotationFactory.parseAnnotation(
						parsingContext,
						attributes,
						complexType,
						null);
			} else {
				annotation =
					(XSCAnnotation) annotationFactory.parseAnnotation(
						parsingContext,
						attributes,
						complexType,
						attributesCopy);
			}
			return;
		}

		//case of foreign elements.
		parsingContext.m_parser.OnError(
			(short) 6120,
			new String[] { localPart, "extension" },
			parsingContext.m_locator);
		// Any other XML Schema element, including group, all, choice and sequence, is reported as
		// 6120 and its subtree swallowed.
		pushNullHandler();
		return;
	}

	/**
	 * when popped from the context,
	 * registers the extension content to be resolved later.
	 */
	public final void poped() throws SAXException {
		// On error nothing is registered: an AnyTypeDefinition replaces the base, or the element's
		// type when the parent is an element declaration, and any other parent gets error 5893.
		if (hasError) {
			//set AnySimpleType to the base, and set mixed content
			XMLSchemaComponent parentNode = complexType.getParent();
			if (parentNode instanceof XSCSchema) {
				//no need to resolve anonimous type
				complexType.setBaseTypeDefinition(
					new AnyTypeDefinition(
						parsingContext.namespaceNameList));
				complexType.setContent(1, null);
			} else if (parentNode instanceof XSCElementDeclaration) {
				//no need to resolve anonimous type
				AnyTypeDefinition type =
					new AnyTypeDefinition(
						parsingContext.namespaceNameList);
				type.setName(complexType.getName());
				type.setTargetNamespace(complexType.getTargetNamespace());
				((XSCElementDeclaration) parentNode)
					.setTypeDefinition(type);
			} else {
				//anonimous type, can't generate AnySimpleType
				parsingContext.m_parser.OnError(
						(short) 5893,
					new String[] { "" },
					locator);
				complexType.setContent(1, null);
			}
			return;
		}

		boolean isSchemaValid =
			(parsingContext.m_parser.getParseStatus()
				== XMLSchemaParser.PARSE_STATE_REDEFINE);
		boolean isRedefinedDefinition = parsingContext.m_isRedefineContent;
		// The gathered parts, the redefine flags and the saved locator are handed to the context
		// for later resolution.
		UnsolvedExtentedSimpleContent unsolved =
			new UnsolvedExtentedSimpleContent(
				complexType,
				baseType,
				attributeUses,
				attributeGroupRefs,
				wildcard,
				annotation,
				isSchemaValid,
				isRedefinedDefinition,
				locator);
		parsingContext.addUnsolved(unsolved);
	}

	/**
	 * reseting this factory.
	 */
	final void resetState() {
		// Per-element state only; parsingContext, locator, baseType and the sub-factories are left
		// for the next create and startElement calls to replace or reset.
		complexType = null;
		groupState = 0;
		attributesCopy = null;
		annotation = null;
		attributeUses = new Vector();
		attributeGroupRefs = new Vector();
		wildcard = null;
		hasError = false;
	}

	/**
	 * pushes null handler to the parsing context.
	 * used to skip unexpected elements.
	 */
	private final void pushNullHandler() {
		// Pushes the context's null handler, so the skipped element's content never reaches this
		// factory.
		push(parsingContext.m_reader, parsingContext.m_nullContentHandler);
	}

}
