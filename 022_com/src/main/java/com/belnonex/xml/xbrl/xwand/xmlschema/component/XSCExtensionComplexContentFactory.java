/*
 * Builds the extension derivation of a complex type's content from SAX events. create checks the
 * extension element's own attributes and its base QName, pushes this handler onto the reader stack
 * and returns the parent complex type, or null after reporting an error. startElement then gathers
 * an optional annotation, one model group, attribute uses, attribute group references and one
 * attribute wildcard, keeping their order with a rising state value. When the handler is popped,
 * the gathered parts go to the parsing context as an unsolved item, or after an error the complex
 * type falls back to anyType.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;

/**
 * The class which generates (or fails to generate) a complex
 * datatype on the basis of extension derivation method.
 *
 */

public class XSCExtensionComplexContentFactory
extends StackableContentHandlerImpl
implements XMLSchemaComponentFactory {

	/**
	 * These values form an ordered state: startElement compares m_contentExist against them with >
	 * and ==, so their numbers must follow the allowed child order of annotation, model group,
	 * attributes and anyAttribute.
	 */
	private final static int CONTENT_NOT_SPECIFIED	= 0 ;	//Nothing is specified.
	private final static int CONTENT_ANNOTATION	= 1 ;		//annotation specified, but the content of (simpleContent | complexContent) is not yet specified
	private final static int CONTENT_MODELGROUP		= 2 ;		//any of group, all, chioice, sequence is specified
	private final static int CONTENT_ATTRIBUTE			= 3 ;		//attribute or attributeGroup is specified
	private final static int CONTENT_ANYATTRIBUTE	= 4 ;		//anyAttribute is specified. Note that 4> 3

	protected XSCComplexTypeDefinitionFactory  m_complexFactory = null;
	private XSCComplexTypeDefinition  m_complex = null;
	private com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext  m_context = null;

	/**
	 * A copy of the context locator, taken in create, so errors reported later in poped or by the
	 * unsolved item point at the extension element rather than at wherever the shared locator has
	 * moved.
	 */
	private org.xml.sax.Locator m_locator = null; //Error reporting, parameter of unsolved

	/**
	 * Two entries from resolveQName: index 0 is the namespace, which may be null, and index 1 is
	 * the local name.
	 */
	private String[] m_resolvedBaseName= null;	//resolved (from base attribute) base type name

	private int  m_contentExist = CONTENT_NOT_SPECIFIED;

	private XSCAnnotationFactory  m_annotationFactory = null;
	/**
	 * Copy of the extension element's attributes, kept only when there are any, and handed to the
	 * annotation factory.
	 */
	private org.xml.sax.helpers.AttributesImpl  m_attributes = null;
	private XSCAnnotation   m_annotation = null;

	private XSCModelGroupDefinitionFactory  m_modelGroupDefFactory = null;
	private XSCModelGroupFactory    m_modelGroupFactory = null;
	private XSCParticle  m_particle = null;  //model group definition

	private XSCAttributeDeclarationFactory   m_attrDeclFactory = null;
	/**
	 * Attribute uses are inserted at index 0, so the vector holds them in reverse document order;
	 * m_attrGroupVec is filled the same way.
	 */
	private java.util.Vector  m_attrUseVec  = new java.util.Vector ();  //Vector of XSCAttributeUse

	private XSCAttributeGroupDefinitionFactory  m_attrGroupFactory = null;
	private java.util.Vector m_attrGroupVec = new java.util.Vector (); //Vector of QNameChameleon

	private XSCWildcardFactory  m_anyAttrFactory = null;
	private XSCWildcard  m_wildcard = null;

	/**
	 * Set when the base attribute is rejected or setError is called; startElement then skips
	 * children, and poped installs the anyType fallback.
	 */
	private boolean  m_isError = false;

	public final XMLSchemaComponent create (com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext pContext, org.xml.sax.Attributes attr, XMLSchemaComponent parent) throws org.xml.sax.SAXException {

		m_context = pContext;

		m_locator = new org.xml.sax.helpers.LocatorImpl(m_context.m_locator);

		//Registers itself in the reader stack.
		push(m_context.m_reader, this);

		// Attributes with a null URI are skipped, XSD-namespace attributes and unknown unqualified
		// ones are reported with 5929, and attributes in other namespaces are ignored.
		int myLen = attr.getLength();
		String  baseName = null;
		for (int i=0; i<myLen; i++) {
			String  uri = attr.getURI (i);
			if (uri == null) {
				continue;
			}
			if (uri.equals ("http://www.w3.org/2001/XMLSchema")) {
				m_context.m_parser.OnError ((short) 5929, new String[]{attr.getQName(i), "extension"}, m_context.m_locator);
			} else if (uri.equals ("")) {
				String  name = attr.getLocalName (i);
				if (name.equals ("base")) {
					baseName = attr.getValue (i);
				} else if (name.equals ("id")) {
					m_context.checkIdAttribute (attr.getValue(i), "extension",
															m_context.namespaceNameList.idTypeInstance);
				} else {
					m_context.m_parser.OnError ((short) 5929, new String[]{attr.getQName(i), "extension"}, m_context.m_locator);
				}
			}
		}

		if (attr.getLength() > 0) {
			m_attributes = new org.xml.sax.helpers.AttributesImpl (attr);
		}

		// The caller must pass an XSCComplexTypeDefinition, or this cast throws.
		m_complex = (XSCComplexTypeDefinition)parent;

		// Base checks run in order: missing, empty, malformed QName, unresolved, then
		// anySimpleType. Each failure reports, sets m_isError and returns null, but this handler
		// is already pushed, so poped still runs and applies the fallback.
		if (baseName == null) {
			m_context.m_parser.OnError ((short) 5930, new String[]{"extension", "base"}, m_locator);
			m_isError = true;
			return null;
		}
		if (baseName.length() == 0) {
			m_context.m_parser.OnError ((short) 5932, new String[]{"extension", "base"}, m_locator);
			m_isError = true;
			return null;
		}
		try {
			// The validated form replaces baseName; on failure both 5931 and the underlying error
			// are reported.
			baseName = m_context.validateQNameXMLRepresentation(baseName);
		} catch (XMLSchemaException e) {
			m_context.m_parser.OnError ((short) 5931, new String[]{"extension", "base", baseName}, m_locator);
			m_context.m_parser.OnError (e.getErrorCode(), e.getMessage(), m_locator);
			m_isError = true;
			return null;
		}

		try { //resolves baseName.
			m_resolvedBaseName = m_context.resolveQName (baseName);
		} catch (XMLSchemaException e) {
			m_context.m_parser.OnError (e.getErrorCode(), m_locator);
			m_isError = true;
			return null;
		}
		// A null result from resolveQName is reported with the same code as a malformed QName.
		if (m_resolvedBaseName == null) {
			m_context.m_parser.OnError ((short) 5931, new String[]{"extension", "base", baseName}, m_locator);
			m_isError = true;
			return null;
		}
		// Extending xs:anySimpleType is rejected; the null check on the namespace comes first
		// because index 0 may be null.
		if (m_resolvedBaseName[0] != null && m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema") && m_resolvedBaseName[1].equals ("anySimpleType")) {
			m_context.m_parser.OnError ((short) 5982, m_locator);
			m_isError = true;
			return null;
		}

		return m_complex;
	}

	public final void startElement (String uri, String localName, String rawName, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {

		// Elements outside the XSD namespace are ignored without pushing a handler.
		if (!uri.equals ("http://www.w3.org/2001/XMLSchema")) {
			return;  //Do nothing
		}

		if (m_isError) {
			//Child elements are ignored after an error.
			return;
		}
		// A model group is accepted only before any model group, attribute or wildcard; otherwise
		// 5948 is reported and the null content handler takes the rejected element's subtree. The
		// same check guards all, choice and sequence.
		if (localName.equals("group")) {
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError ((short) 5948, new String[]{"group"}, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_MODELGROUP;
			if (m_modelGroupDefFactory == null) {
				m_modelGroupDefFactory = new XSCModelGroupDefinitionFactory ();
			} else {
				m_modelGroupDefFactory.reset();
			}
			m_particle	= (XSCParticle)m_modelGroupDefFactory.createLocal (m_context, attributes, m_complex, 2);
		} else if (localName.equals("all")) {
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError ((short) 5948, new String[]{"all"}, m_context.m_locator);
				setNullContentHandler();
				return;
			}

			m_contentExist = CONTENT_MODELGROUP;
			if (m_modelGroupFactory == null) {
				m_modelGroupFactory = new XSCModelGroupFactory ();
			} else {
				m_modelGroupFactory.reset();
			}
			m_particle = (XSCParticle) m_modelGroupFactory.create (m_context,attributes,m_complex,2,1);
		} else if (localName.equals("choice")) {
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError ((short) 5948, new String[]{"choice"}, m_context.m_locator);
				setNullContentHandler();
				return;
			}

			m_contentExist = CONTENT_MODELGROUP;
			if (m_modelGroupFactory == null) {
				m_modelGroupFactory = new XSCModelGroupFactory ();
			} else {
				m_modelGroupFactory.reset();
			}
			m_particle = (XSCParticle) m_modelGroupFactory.create (m_context,attributes,m_complex,2,2);
		} else if (localName.equals("sequence")) {
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError ((short) 5948, new String[]{"sequence"}, m_context.m_locator);
				setNullContentHandler();
				return;
			}

			m_contentExist = CONTENT_MODELGROUP;
			if (m_modelGroupFactory == null) {
				m_modelGroupFactory = new XSCModelGroupFactory ();
			} else {
				m_modelGroupFactory.reset();
			}
			m_particle = (XSCParticle) m_modelGroupFactory.create (m_context,attributes,m_complex,2,3);
		} else if (localName.equals("attribute")) {
			// Attributes may follow an annotation or a model group and may repeat, but may not
			// follow anyAttribute, which gives 5950.
			if (m_contentExist > CONTENT_ATTRIBUTE) {
				//The order of attribute is invalid.
				m_context.m_parser.OnError ((short) 5950, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_ATTRIBUTE;
			if (m_attrDeclFactory == null) {
				m_attrDeclFactory = new XSCAttributeDeclarationFactory ();
			} else {
				m_attrDeclFactory.reset();
			}
			XSCAttributeUse  attributeUse = m_attrDeclFactory.createLocal (m_context, attributes, m_complex);

			// A use that duplicates one already collected is reported by the context check and not
			// stored.
			if (m_context.isMultiDefineAttrDecl(m_attrUseVec, attributeUse)) {
				//No vector registration taken.
				return;
			}
			// createLocal can return null after its own error, and null entries are kept out of
			// the vector.
			if (attributeUse != null) {  //Eliminates the null error propagation.
				m_attrUseVec.insertElementAt (attributeUse, 0);
			}
		} else if (localName.equals("attributeGroup")) {
			if (m_contentExist > CONTENT_ATTRIBUTE) {
				//The order of attribute is invalid
				m_context.m_parser.OnError ((short) 5950, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_ATTRIBUTE;
			if (m_attrGroupFactory == null) {
				m_attrGroupFactory = new XSCAttributeGroupDefinitionFactory ();
			} else {
				m_attrGroupFactory.reset();
			}
			String[] refString = m_attrGroupFactory.getRefString (m_context, attributes);
			// A null reference from getRefString records nothing.
			if (refString != null) {
				m_attrGroupVec.insertElementAt (new QNameChameleon (refString[0], refString[1], m_context.namespaceNameList), 0);
			}
		} else if (localName.equals("anyAttribute")) {
			// Equality suffices because anyAttribute is the highest state, so only a second
			// anyAttribute is rejected here.
			if (m_contentExist == CONTENT_ANYATTRIBUTE) {
				m_context.m_parser.OnError ((short) 5948, new String[]{"anyAttribute"}, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_ANYATTRIBUTE;

			if (m_anyAttrFactory == null) {
				m_anyAttrFactory = new XSCWildcardFactory ();
			} else {
				m_anyAttrFactory.reset();
			}
			m_wildcard = (XSCWildcard)m_anyAttrFactory.createAnyAttr (m_context,attributes,m_complex);
		} else if (localName.equals ("annotation")) {
			// An annotation is allowed only as the first child.
			if (m_contentExist != CONTENT_NOT_SPECIFIED) {
				m_context.m_parser.OnError ((short) 5895, new String[]{"extension"}, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_ANNOTATION;

			if (m_annotationFactory == null) {
				m_annotationFactory = new XSCAnnotationFactory ();
			} else {
				m_annotationFactory.reset();
			}
			// The extension element's own attributes go to the annotation factory when it had any.
			if (m_attributes == null) {
				m_annotation = (XSCAnnotation)m_annotationFactory.create (m_context, attributes, m_complex, null);
			} else {
				m_annotation = (XSCAnnotation)m_annotationFactory.create (m_context, attributes, m_complex, m_attributes);
			}
		} else {
			// Any other XSD element is reported with 6120 and its subtree is swallowed.
			m_context.m_parser.OnError ((short) 6120, new String[]{localName, "extension"}, m_context.m_locator);
			setNullContentHandler();
		}

	}

	/**
	 * On success, the base name, particle, attribute vectors, wildcard and annotation are wrapped
	 * in an UnsolvedExtentedComplexContent and added to the context.
	 */
	public final void poped() throws org.xml.sax.SAXException {
		if (m_isError) {

			//On error, falls back to anyType.
			XMLSchemaComponent  parent = m_complex.getParent();
			// The fallback depends on the parent: under the schema, anyType becomes the base and
			// content model 1 is set with null; under an element declaration, an anyType named
			// like the complex type becomes the element's type; otherwise 5893 is reported and the
			// content model is set.
			if (parent instanceof XSCSchema) {
				m_complex.setBaseTypeDefinition (new XSCAnyType (m_context.namespaceNameList));
				m_complex.setContentModel (1, null);
			} else if (parent instanceof XSCElementDeclaration) {
				XSCAnyType  placeholder = new XSCAnyType(m_context.namespaceNameList);
				placeholder.setName (m_complex.getName());
				placeholder.setTargetNamespace (m_complex.getTargetNamespace());
				((XSCElementDeclaration)parent).setTypeDefinition (placeholder);
			} else {
				m_context.m_parser.OnError ((short) 5893, new String[]{""}, m_locator);
				m_complex.setContentModel (1, null);
			}
			return;
		}
		// The parse status and redefine flag are read at pop time and stored in the unsolved item.
		boolean isParsing = (m_context.m_parser.getParseStatus() == 4);
		boolean isRedefine = m_context.m_isRedefineContent;

		m_context.addUnsolved (new UnsolvedExtentedComplexContent (m_complex,m_resolvedBaseName, m_particle, m_attrUseVec, m_attrGroupVec, m_wildcard, m_annotation, isParsing, isRedefine, m_locator));
	}

	/**
	 * The vectors are replaced rather than cleared because the unsolved item built in poped was
	 * given the previous ones. The context, locator, resolved base name and sub-factories are left
	 * as they are, and the sub-factories are reused through their own reset.
	 */
	final void reset () {
		m_complex = null;
		m_contentExist = CONTENT_NOT_SPECIFIED;
		m_attributes = null;
		m_annotation = null;
		m_particle = null;
		m_attrUseVec = new java.util.Vector();;
		m_attrGroupVec = new java.util.Vector();;
		m_wildcard = null;
		m_isError = false;
	}
	/**
	 * Pushes the context's null content handler so the current element's subtree goes to it
	 * instead of this handler.
	 */
	private final void setNullContentHandler() {
		push(m_context.m_reader, m_context.m_nullContentHandler);
	}
	
	/**
	 * Lets other code mark this extension as failed, which also swallows the current element's
	 * subtree.
	 */
	final void setError () {
		m_isError = true;
		setNullContentHandler();
	}

}
