/*
 * Handles an extension element inside complex content during SAX parsing of a schema. create
 * checks the element's attributes, resolves the base QName and pushes this handler onto the
 * reader's handler stack. startElement then routes each XML Schema child to a sub-factory, and
 * groupState enforces the order: annotation, one model group, attributes and attribute groups,
 * then one anyAttribute. When the handler is popped, poped either installs an AnyTypeDefinition
 * fallback after an error, or packs the collected particle, attribute uses, group references,
 * wildcard and annotation into an UnsolvedExtentedComplexContent registered with the context.
 * Fields persist across calls, so resetState clears the per-element state before the factory is
 * used again.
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

public class XSCExtensionComplexContentFactory
		extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {

	protected XSCComplexTypeDefinitionFactory m_complexFactory = null;
	private XSCComplexTypeDefinition complexType = null;
	private XMLSchemaParsingContext parsingContext = null;
	private Locator locator = null;
	private String[] baseType = null;

	/**
	 * Order tracker: 0 nothing yet, 1 after annotation, 2 after a model group, 3 after attribute
	 * or attributeGroup, 4 after anyAttribute; each child branch rejects its element when the
	 * state is already past that element's slot.
	 */
	private int groupState = 0;
	private XSCAnnotationFactory annotationFactory = null;
	private AttributesImpl attributesCopy = null;
	private XSCAnnotation annotation = null;
	private XSCModelGroupDefinitionFactory modelGroupDefinitionFactory = null;
	private XSCModelGroupFactory modelGroupFactory = null;
	private XSCParticle particle = null;
	private XSCAttributeDeclarationFactory attributeDeclarationFactory = null;
	/**
	 * Attribute uses in reverse document order, since each new one is inserted at index 0.
	 */
	private Vector attributeUses = new Vector();
	private XSCAttributeGroupDefinitionFactory attributeGroupDefinitionFactory = null;
	/**
	 * QualifiedNameParts for each attributeGroup reference, also newest first.
	 */
	private Vector attributeGroupRefs = new Vector();
	private XSCWildcardFactory wildcardFactory = null;
	private XSCWildcard wildcard = null;

	/**
	 * Set by any failed check in create; it makes startElement ignore schema children and makes
	 * poped take the fallback path instead of registering unsolved content.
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
		// Copies the current position, so errors reported later, after the reader has moved on,
		// still point at the extension element.
		locator = new LocatorImpl(context.m_locator);
		// Pushed before any validation, so even when create returns null this handler still
		// receives the children and poped runs its error fallback.
		push(context.m_reader, this);

		//parsing attributes
		String namespace, localname;
		int aslength = attributes.getLength();
		for (int i = 0; i < aslength; i++) {
			namespace = attributes.getURI(i);
			// Attributes with a null namespace are skipped, and attributes in any namespace other
			// than XML Schema or the empty one are accepted without a report.
			if (namespace != null) {
				// Attributes in the XML Schema namespace are reported as error 5929 with the
				// attribute's qualified name.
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
			// Kept only when there is at least one attribute; the annotation branch passes this
			// copy, or null, to the annotation parser.
			attributesCopy = new AttributesImpl(attributes);
		}

		// Assigned before the base checks because poped's error path reads complexType's parent; a
		// parent that is not a complex type definition fails this cast.
		complexType = (XSCComplexTypeDefinition) parent;

		// A missing base attribute (5930) and an empty one (5932) are reported with separate
		// codes.
		if (baseQName == null) {
			//5930
			context.m_parser.OnError(
				(short) 5930,
				new String[] { "extension", "base" },
				locator);
			hasError = true;
			return null;
		}
		if (baseQName.length() == 0) {
			//5932
			context.m_parser.OnError(
					(short) 5932,
				new String[] { "extension", "base" },
				locator);
			hasError = true;
			return null;
		}
		try {
			// Replaces baseQName with the validated form; on failure, 5931 with the original value
			// is reported, followed by the exception's own code and message.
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
			// The result holds the namespace at index 0 and the local name at index 1, as the
			// checks below read them; index 0 may be null, which the anySimpleType check guards
			// against.
			baseType = context.resolveQName(baseQName);
		} catch (XMLSchemaException e) {
			this.parsingContext.m_parser.OnError(e.getErrorCode(), locator);
			hasError = true;
			return null;
		}
		if (baseType == null) {
			//5931
			context.m_parser.OnError(
					(short) 5931,
				new String[] { "extension", "base", baseQName },
				locator);
			hasError = true;
			return null;
		}
		//anySimpleType is not allowed as base
		if (baseType[0] != null &&
					baseType[0].equals("http://www.w3.org/2001/XMLSchema") &&
					baseType[1].equals("anySimpleType")) {
			//5982
			context.m_parser.OnError((short) 5982, locator);
			hasError = true;
			return null;
		}

		// Returning the parent itself signals success; every failure path above returns null after
		// setting hasError.
		return complexType;
	}

	/**
	 * start childnodes.
	 * 
	 * @param namespaceURI the namespaceURI of the element.
	 * @param localPart the local name of the element
	 * @param name the rawtag of the alement
	 * @param attributes the attributes of the element
	 * @throws SAXException when exception occors.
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

		//case of group
		if (localPart.equals("group")) {
			// A model group is accepted only in state 0 or 1, so it may follow an annotation but
			// not another model group or any attribute content; the null handler swallows the
			// rejected subtree.
			if (groupState > 1) {
				parsingContext.m_parser.OnError(
					(short) 5948,
					new String[] { "group" },
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			groupState = 2;
			//creating model group factory and parse occur
			if (modelGroupDefinitionFactory == null) {
				modelGroupDefinitionFactory =
					new XSCModelGroupDefinitionFactory();
			} else {
				// The factory is created once and reset on later uses, so state from a previous
				// group does not carry over.
				modelGroupDefinitionFactory.reset();
			}
			particle =
				(XSCParticle) modelGroupDefinitionFactory.createLocal(
					parsingContext,
					attributes,
					complexType,
					2);
			return;
		}

		//case of all
		if (localPart.equals("all")) {
			if (groupState > 1) {
				parsingContext.m_parser.OnError(
					(short) 5948,
					new String[] { "all" },
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			groupState = 2;
			//creating modelGroup factory and parse occur.
			if (modelGroupFactory == null) {
				modelGroupFactory = new XSCModelGroupFactory();
			} else {
				modelGroupFactory.reset();
			}
			// all, choice and sequence differ only in the last argument passed to create: 1 for
			// all, 2 for choice, 3 for sequence.
			particle =
				(XSCParticle) modelGroupFactory.create(
					parsingContext,
					attributes,
					complexType,
					2,
					1);
			return;
		}
		//case of choice
		if (localPart.equals("choice")) {
			if (groupState > 1) {
				parsingContext.m_parser.OnError(
					(short) 5948,
					new String[] { "choice" },
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			groupState = 2;
			//creating modelGroup factory and parse occur.
			if (modelGroupFactory == null) {
				modelGroupFactory = new XSCModelGroupFactory();
			} else {
				modelGroupFactory.reset();
			}
			particle = (XSCParticle)
				modelGroupFactory.create(
					parsingContext,
					attributes,
					complexType,
					2,
					2);
			return;
		}

		//case of sequence
		if (localPart.equals("sequence")) {
			if (groupState > 1) {
				parsingContext.m_parser.OnError(
					(short) 5948,
					new String[] { "sequence" },
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			groupState = 2;
			//creating modelGroup factory and parse occur.
			if (modelGroupFactory == null) {
				modelGroupFactory = new XSCModelGroupFactory();
			} else {
				modelGroupFactory.reset();
			}
			particle = (XSCParticle) modelGroupFactory.create(
					parsingContext,
					attributes,
					complexType,
					2,
					3);
			return;
		}

		//case of attribute
		if (localPart.equals("attribute")) {
			// Attributes and attribute groups are allowed in any state up to 3, so they may repeat
			// and interleave, but not after anyAttribute; 5950 reports the misplacement.
			if (groupState > 3) {
				parsingContext.m_parser.OnError(
					(short) 5950,
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			groupState = 3;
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
			// parseAttributeUse may return null, and then nothing is stored; for example,
			// attributes a then b leave the vector as [b, a].
			if (attrUse != null) {
				//keep reference to the result.
				attributeUses.insertElementAt(attrUse, 0);
			}
			return;
		}

		//case of attributeGroup
		if (localPart.equals("attributeGroup")) {
			if (groupState > 3) {
				parsingContext.m_parser.OnError(
					(short) 5950,
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			groupState = 3;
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
			// A null ref adds nothing; otherwise ref[0] and ref[1] are wrapped together with the
			// namespace list and inserted first.
			if (ref != null) {
				attributeGroupRefs
					.insertElementAt(
						new QualifiedNameParts(
							ref[0],
							ref[1],
							parsingContext.namespaceNameList),
							0);
			}
			return;
		}

		//case of anyAttribute
		if (localPart.equals("anyAttribute")) {
			// Only a second anyAttribute is rejected here; once the state is 4, any attribute,
			// attributeGroup or model group that follows is rejected by its own branch.
			if (groupState == 4) {
				parsingContext.m_parser.OnError(
					(short) 5948,
					new String[] { "anyAttribute" },
					parsingContext.m_locator);
				pushNullHandler();
				return;
			}
			groupState = 4;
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
			// annotation must be the first schema child; in any later state it is reported as 5895
			// and skipped.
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
			// The extension's own attributes, copied in create, go to the annotation parser when
			// there were any.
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
		pushNullHandler();
		return;
	}

	/**
	 * when popped from the context,
	 * registers the extension content to be resolved later.
	 * @throws SAXException when exception occors
	 */
	public final void poped() throws SAXException {

		// On error nothing is registered, so the type is completed here without a base lookup.
		if (hasError) {
			//set AnySimpleType to the base, and set mixed content
			XMLSchemaComponent parentNode = complexType.getParent();
			// For a type whose parent is the schema, the base is replaced by a fresh
			// AnyTypeDefinition and the content is set without a particle.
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
				// The element's type is replaced outright, carrying over the complex type's name
				// and target namespace.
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
		// Bundles the parts gathered by create and startElement, the two redefine flags and the
		// saved locator into one object that the context keeps for later resolution.
		UnsolvedExtentedComplexContent unsolved =
			new UnsolvedExtentedComplexContent(
				complexType,
				baseType,
				particle,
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
		// Clears only per-element results; parsingContext, locator and baseType are not cleared
		// here, and the sub-factories are kept for reuse and reset when next needed.
		complexType = null;
		groupState = 0;
		attributesCopy = null;
		annotation = null;
		particle = null;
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
		// Pushes the context's null handler onto the reader's stack, so the rejected element's
		// content is consumed without reaching this factory.
		push(parsingContext.m_reader, parsingContext.m_nullContentHandler);
	}

}
