package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Factory for "AttributeDeclaration" and "AttributeUse".
 *
 */
public class XSCAttributeDeclarationFactory extends StackableContentHandlerImpl 
	implements XMLSchemaComponentFactory {

	static final String				USE_ATTR = "use";
	static final String				XMLNS_ATTRVAL = "xmlns";
	static final String				PROHIBITED_ATTRVAL = "prohibited";
	static final String		 		OPTIONAL_ATTRVAL = "optional";
	static final String				REQUIRE_ATTRVAL = "required";

	private static final int		USE_ERROR = -1;
	private static final int		USE_NONE = 0;
	private static final int		USE_OPTIONAL = 1;
	private static final int		USE_REQUIRE = 2;
	private static final int		USE_PROHIBITED = 3;

	/**
	 * One instance parses one attribute element at a time; its per-element state lives in these
	 * fields and reset clears it between uses.
	 */
	private XMLSchemaParsingContext	m_context; 
	private Locator						m_locator = null; 
	private XSCAttributeDeclaration		m_attrDecl = null; 
	private XSCAttributeUse				m_attrUse = null; 
	private boolean						m_prohibitedExist = false; 
	private boolean						m_refExist = false; 
	private boolean						m_typeExist = false; 
	/**
	 * 3 means no value constraint, matching parseValueConstraint.
	 */
	private int							m_constraintType = 3; 
	private String						m_constraintString = null; 
	private boolean						m_contentExist = false; 
	private XSCSimpleTypeDefinitionFactory	m_simpleTypeFactory = null; 
	private XSCAnnotationFactory			m_annotationFactory = null; 
	private AttributesImpl				m_attributes = null; 

	private String						m_default = null; 
	private String						m_fixed = null; 
	private String						m_form = null; 
	private String						m_name = null; 
	private String						m_ref = null; 
	private String						m_type = null; 
	private String						m_use = null; 

	/**
	 * Process for global attribute.
	 * 
	 */
	final XMLSchemaComponent createGlobal(XMLSchemaParsingContext context, Attributes attributes,
			XMLSchemaComponent parent) throws SAXException {
		// for XSCAttributeDeclaration
		m_context = context;

		// Copy the locator now, because the SAX locator moves on with the parse and errors
		// reported later from poped must point at this start tag.
		m_locator = new LocatorImpl(m_context.m_locator);
		push(m_context.m_reader, this);

		String id = null; 			// value of "id" attribute 
		int length = attributes.getLength();
		AttributesImpl nonSchemaAttributes = null;

		// Attributes with no namespace URI are skipped and those in the XML Schema namespace are
		// errors. Unqualified ones are the schema attributes, and all others are collected as
		// non-schema attributes.
		for (int i = 0; i < length; i++) {
			String ns = attributes.getURI(i);
			if (ns == null) {
				// ignored
			}
			else if (ns.equals("http://www.w3.org/2001/XMLSchema")) {
				m_context.m_parser.OnError((short) 5929,
					new String[] {attributes.getQName(i), "attribute"},
					m_context.m_locator);
			}
			else  if (ns.equals("")) {
				// On a global declaration form, ref and use are rejected (5897), and default and
				// fixed are mutually exclusive, with the first one kept.
				String attrName = attributes.getLocalName(i);
				if (attrName.equals("default")) {
					if (m_fixed == null) // fixed value attribute already exists?
						m_default = attributes.getValue(i);
					else
						m_context.m_parser.OnError((short) 5898, m_locator);
				}
				else if (attrName.equals("fixed")) {
					if (m_default == null)
						m_fixed = attributes.getValue(i);
					else
						m_context.m_parser.OnError((short) 5898, m_locator);
				}
				else if (attrName.equals("form")) {
					// error
					m_context.m_parser.OnError((short) 5897,
						new String[] {"form"}, m_locator);
				}
				else if (attrName.equals("id")) {
					id = m_context.checkIdAttribute(attributes.getValue(i), 
						"attribute", 
						m_context.namespaceNameList.idTypeInstance); 
				}
				else if (attrName.equals("name")) {
					m_name = attributes.getValue(i);
				}
				else if (attrName.equals("ref")) {
					// error
					m_context.m_parser.OnError((short) 5897, new String[] {"ref"}, m_locator);
				}
				else if (attrName.equals("type")) {
					m_type = attributes.getValue(i);
				}
				else if (attrName.equals(USE_ATTR)) {
					m_context.m_parser.OnError((short) 5897, new String[] {USE_ATTR}, m_locator);
				}
				else {
					// error
					m_context.m_parser.OnError((short) 5929,
						new String[] {attributes.getQName(i), "attribute"},
						m_context.m_locator);
				}
			}
			else {
				if (nonSchemaAttributes == null)
					nonSchemaAttributes = new AttributesImpl();
				nonSchemaAttributes.addAttribute(ns, attributes.getLocalName(i),
					attributes.getQName(i), attributes.getType(i), attributes.getValue(i));
			}
		}

		// process global attribute declaration
		if (create(m_context, attributes, parent) == null) {
			// check name attribute
			if (attributes.getValue("", "name") == null) 
				m_context.m_parser.OnError((short) 5905, m_locator);
			// create has already reported an empty, "xmlns" or invalid name, so only a missing
			// name is reported here.
			return null;
		}

		// SAX only guarantees an Attributes object during its own startElement call, so the
		// attributes are copied for the annotation factory, which runs on a later child event.
		if (attributes.getLength() > 0)
			m_attributes = new AttributesImpl(attributes);

		// value constraint
		if (parseValueConstraint()) { // value constraint exist?
			m_attrDecl.setValueConstraint(m_constraintType, 
				XSQName.valueOf(m_constraintString, m_context.getNamespacePrefixMap()));
		}

		// get target namespace
		String targetNamespace;
		// the attribute declaration is a global component
		if (m_context.m_targetNamespace != null
		&&  m_context.m_targetNamespace.equals("http://www.w3.org/2001/XMLSchema-instance")) {
			// error
			m_context.m_parser.OnError((short) 5907, m_locator);
			// A declaration may not target the XML Schema instance namespace; after reporting, it
			// is kept with no namespace.
			targetNamespace = null;
			m_attrDecl.setTargetNamespace(targetNamespace);
		} else {
			targetNamespace = m_context.m_targetNamespace;
			m_attrDecl.setTargetNamespace(targetNamespace);
		}

		// set scope ("global" scope)
		m_attrDecl.setScope(m_context.m_root);

		// set id if it exist
		if (id != null) {
			m_attrDecl.setId(id);
		}
		if (nonSchemaAttributes != null)
			m_attrDecl.setNonSchemaNsAttributes(nonSchemaAttributes);

		return m_attrDecl;
	}

	/**
	 * Process for local attribute.
	 * 
	 */
	final XSCAttributeUse createLocal(XMLSchemaParsingContext context, Attributes attributes,
			XMLSchemaComponent parent) throws SAXException {
		// for XSCAttributeUse
		m_context = context;

		m_locator = new LocatorImpl(m_context.m_locator);
		push(m_context.m_reader, this);

		String id = null; 			// value of "id" attribute 
		boolean required = false;	// the value of the "required" property in the use information item
		int use = USE_NONE;  		// the value of the "use" attribute
									//  0 -- not appear or invalid
									//  1 -- "optional" value
									//  2 -- "required" value
									//  3 -- "prohibited" value
		int length = attributes.getLength();
		AttributesImpl nonSchemaAttributes = null;

		for (int i = 0; i < length; i++) {
			String ns = attributes.getURI(i);

			if (ns == null) {
				// ignored
			}
			else if (ns.equals("http://www.w3.org/2001/XMLSchema")) {
				m_context.m_parser.OnError((short) 5929,
					new String[] {attributes.getQName(i), "attribute"},
					m_context.m_locator);
			}
			else if (ns.equals("")) {
				String attrName = attributes.getLocalName(i);
				if (attrName.equals("default")) {
					// default and fixed are mutually exclusive; the first in attribute order is
					// kept and the second is reported (5898).
					if (m_fixed == null) 
						m_default = attributes.getValue(i);
					else
						m_context.m_parser.OnError((short) 5898, m_locator);
				}
				else if (attrName.equals("fixed")) {
					if (m_default == null)
						m_fixed = attributes.getValue(i);
					else
						m_context.m_parser.OnError((short) 5898, m_locator);
				}
				else if (attrName.equals("form")) {
					m_form = attributes.getValue(i);
				}
				else if (attrName.equals("id")) {
					id = m_context.checkIdAttribute(attributes.getValue(i), 
 						"attribute", 
						m_context.namespaceNameList.idTypeInstance);
				}
				else if (attrName.equals("name")) {
					// name and ref are mutually exclusive in the same way: the first wins and the
					// second is reported (5909).
					if (m_ref == null) 
						m_name = attributes.getValue(i);
					else
						m_context.m_parser.OnError((short) 5909, m_locator);
				}
				else if (attrName.equals("ref")) {
					if (m_name == null) 
						m_ref = attributes.getValue(i);
					else
						m_context.m_parser.OnError((short) 5909, m_locator);
				}
				else if (attrName.equals("type")) {
					m_type = attributes.getValue(i);
				}
				else if (attrName.equals(USE_ATTR)) {
					m_use = attributes.getValue(i);
				}
				else {
					// error
					m_context.m_parser.OnError((short) 5929,
						new String[] {attributes.getQName(i), "attribute"}, 
						m_context.m_locator);
				}
			}
			else {
				if (nonSchemaAttributes == null)
					nonSchemaAttributes = new AttributesImpl();
				nonSchemaAttributes.addAttribute(ns, attributes.getLocalName(i),
					attributes.getQName(i),	attributes.getType(i), attributes.getValue(i));
			}
		}

		/* ----- check "use" attribute ----- */
		if (m_use == null) { 
			// "use" attribute doesn't appear.
			use = USE_NONE;
			required = false;
		}
		else {
			// White space around "use" is ignored. Any value other than optional, required or
			// prohibited is reported (5915) and treated as absent.
			m_use = m_use.trim(); // remove white space
			if (m_use.equals(OPTIONAL_ATTRVAL)) {
				use = USE_OPTIONAL;
				required = false;
			} 
			else if (m_use.equals(REQUIRE_ATTRVAL)) {
				// default attribute and "required" value cannot be used
				// at the same time
				if (m_default == null) {
					use = USE_REQUIRE;
					required = true;
				} else {
					// error
					use = USE_NONE;	
					required = false;
					m_context.m_parser.OnError((short) 5899, m_locator);
				}
			}
			else if (m_use.equals(PROHIBITED_ATTRVAL)) {
				// default attribute and "prohibited" value cannot be used 
				// at the same time
				if (m_default == null) {
					use = USE_PROHIBITED;
					required = false;
					// A prohibited use yields no component: createLocal returns null and
					// startElement skips every child.
					m_prohibitedExist = true;
				} else {
					// error
					use = USE_NONE;
					required = false;
					m_context.m_parser.OnError((short) 5899, m_locator);
				}
			}
			else {
				// error
				use = USE_NONE;
				required = false;
				m_context.m_parser.OnError((short) 5915, m_locator);
			}
		} // if m_use != null

		// make XSCAttributeUse object
		m_attrUse = new XSCAttributeUse(null, required, 
			context.namespaceNameList); 
		if (nonSchemaAttributes != null)
			m_attrUse.setNonSchemaNsAttributes(nonSchemaAttributes);

		// With "ref" no local declaration is created, and default or fixed is stored on the use
		// itself.
		if (m_ref != null) { // succeeds "ref" Attribute
			m_refExist = true;
			// An empty or unparsable ref still returns a use holding a placeholder declaration
			// named "unknownAttributeDeclaration" in no namespace, unless the use is prohibited.
			if (m_ref.length() == 0) {
				// error
				m_context.m_parser.OnError((short) 5932, 
					new String[] {"attribute", "ref"}, m_locator);

				// dummy "attribute declaration"
				XSCUnknownAttributeDeclaration attrDecl 
					= new XSCUnknownAttributeDeclaration(m_context.m_root, parent);
				attrDecl.setName("unknownAttributeDeclaration"); 
				attrDecl.setTargetNamespace((String)null);
				// dummy "type definition"
				XSCUnknownSimpleTypeDefinition dummyTypeDefinition =
					new XSCUnknownSimpleTypeDefinition(m_context.m_root, m_context.namespaceNameList);
				// attribute use
				attrDecl.setTypeDefinition(dummyTypeDefinition);
				m_attrUse.setAttributeDeclaration(attrDecl);
				if (m_prohibitedExist) { 
					// "ref" and "prohibited" have the same effect
					m_attrUse = null;
					return null;
				}
				else
					return m_attrUse;
			}

			// In case of "ref" attribute appears, all of "form", "name", "type" attribute 
			// don't appear
			if (m_form != null || m_type != null) {
				// error
				m_context.m_parser.OnError((short) 5909, m_locator);
			}

			// value constraint and value of the "ref" attribute
			if (parseValueConstraint()) { // value constraint exist?
				m_attrUse.setValueConstraint(m_constraintType, 
					XSQName.valueOf(m_constraintString, m_context.getNamespacePrefixMap()));
			}

			// validate the "ref" attribute as QName
			String[] value;
			XMLSchemaException qnException = null;
			try {
				// The ref is normalised to its QName form before resolving; a failure is reported
				// both with 5931 and with the validator's own code.
				m_ref = m_context.namespaceNameList.qnameTypeInstance.validateSimpleTypeXMLRepresentation(
					m_ref, m_context.getNamespacePrefixMap()).getQualifiedName();
				value = null;
			} catch (XMLSchemaException e) {
				// error
				m_context.m_parser.OnError((short) 5931,
					new String[] { "attribute", "ref", m_ref}, m_locator);
				m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);

				// dummy "attribute declaration"
				XSCUnknownAttributeDeclaration attrDecl 
					= new XSCUnknownAttributeDeclaration(m_context.m_root, parent);
				attrDecl.setName("unknownAttributeDeclaration"); 
				attrDecl.setTargetNamespace((String)null);
				// dummy "type definition"
				XSCUnknownSimpleTypeDefinition dummyTypeDefinition =
					new XSCUnknownSimpleTypeDefinition(m_context.m_root, m_context.namespaceNameList);
				// attribute use
				attrDecl.setTypeDefinition(dummyTypeDefinition);
				m_attrUse.setAttributeDeclaration(attrDecl);
				if (m_prohibitedExist) { // "ref" and "prohibited" have the same effect
					m_attrUse = null;
					return null;
				}
				else
					return m_attrUse;
			}

			// check the "ref" attribute
			try {
				// resolveQName yields {namespace, local name}. A null result and an exception both
				// lead to a placeholder declaration named by the ref's local part.
				value = m_context.resolveQName(m_ref);
			} catch (XMLSchemaException e) {
				qnException = e;
				value = null;
			}

			if (value == null) {
				// error (Resolvable)
				if (qnException != null)
					m_context.m_parser.OnError(qnException.getErrorCode(), m_locator);
				else
					m_context.m_parser.OnError((short) 5931,
						new String[] {"attribute", "ref", m_ref}, m_locator);

				// dummy "attribute declaration"
				XSCUnknownAttributeDeclaration attrDecl 
					= new XSCUnknownAttributeDeclaration(m_context.m_root, parent);
				attrDecl.setName(m_context.separateQName(m_ref)[1]); // store local name
				attrDecl.setTargetNamespace((String)null);
				// dummy "type definition"
				XSCUnknownSimpleTypeDefinition dummyTypeDefinition =
					new XSCUnknownSimpleTypeDefinition(m_context.m_root, m_context.namespaceNameList);
				// attribute use
				attrDecl.setTypeDefinition(dummyTypeDefinition);
				m_attrUse.setAttributeDeclaration(attrDecl);
				if (m_prohibitedExist) { // "ref" and "prohibited" have the same effect
					m_attrUse = null;
					return null;
				}
				else
					return m_attrUse;
			}

			m_attrUse.setName(value[1]);
			m_attrUse.setTargetNamespace(value[0]);
			// A prohibited use is dropped only after the ref has been checked, so its errors are
			// still reported, and no unsolved entry is added for it.
			if (m_prohibitedExist) { // "ref" and "prohibited" have the same effect
				m_attrUse = null;
				return null;
			}

			// the referred attribute declaration is resolved later
			// through the unsolved list
			m_context.addUnsolved(new UnsolvedAttrDeclRef(parent, m_attrUse, value, m_context.m_complex, m_locator, this.m_context.namespaceNameList));
			return m_attrUse;
		}

		if (attributes.getLength() > 0)
			m_attributes = new AttributesImpl(attributes);

		// process interior attribute declaration
		if (create(m_context, attributes, m_attrUse) == null) {
			// create reports the other name errors itself, so only a missing name on a local
			// declaration is reported here.
			if (m_name == null) 
				// check name attribute
				m_context.m_parser.OnError((short) 5906, m_locator);
			return null;
		}

		// The local declaration belongs to this use, which create received as its parent.
		m_attrUse.setAttributeDeclaration(m_attrDecl);
		if (attributes.getLength() > 0)
			m_attributes = new AttributesImpl(attributes);

		// get target namespace
		String targetNamespace = null;
		// local "attribute declaration"
		if (m_form != null) {
			// Check "form" attribute value
			m_form = m_form.trim(); // white space 
			// form overrides attributeFormDefault: "qualified" takes the schema target namespace
			// and "unqualified" none, while any other value is reported and gives none. Without
			// form, m_attributeFormDefault of 1 selects the target namespace.
			if (m_form.equals("qualified"))
				targetNamespace = m_context.m_targetNamespace;
			else if (m_form.equals("unqualified"))
				targetNamespace = null;
			else
				// error
				m_context.m_parser.OnError((short) 5901, m_locator);
		}
		else if (m_context.m_attributeFormDefault == 1)
			targetNamespace = m_context.m_targetNamespace;
		else 
			targetNamespace = null;

		if (targetNamespace != null
		&&  targetNamespace.equals("http://www.w3.org/2001/XMLSchema-instance")) {
			// error
			m_context.m_parser.OnError((short) 5907, m_locator);
			targetNamespace = null;
		}
		m_attrDecl.setTargetNamespace(targetNamespace);

		// Set ancestor
		if (m_context.m_complex != null)
			m_attrDecl.setScope(m_context.m_complex);
		else
			m_attrDecl.setScope(null);

		// check "default" value and "use" attribute value
		if (m_default != null) { // succeeds "default" attribute.
			if (use != USE_OPTIONAL && use != USE_NONE) {
				// error
				m_context.m_parser.OnError((short) 5899, m_locator);
				use = USE_NONE;
			}
		}
		if (use == USE_ERROR) { // check "use" attribute
			m_context.m_parser.OnError((short) 5915, m_locator);
			use = USE_NONE;
		}
		// value constraint and mutual condition
		if (parseValueConstraint()) { // value constraint exist?
			m_attrUse.setValueConstraint(m_constraintType, 
				XSQName.valueOf(m_constraintString, m_context.getNamespacePrefixMap()));
		}
		// A prohibited use is dropped only now, after the namespace and value constraint checks
		// have run and reported.
		if (m_prohibitedExist) { // prohibited value exist?
			m_attrDecl = null;
			m_attrUse = null;
			return null;
		}

		// set id if it exist
		if (id != null) {
			m_attrDecl.setId(id);
		}

		// return XSCAttributeUse object
		return m_attrUse;
	}

	/**
	 * Creating global attribute declaration / local attribute declaration.
	 * 
	 */
	public final XMLSchemaComponent create(XMLSchemaParsingContext context,
			Attributes attributes, XMLSchemaComponent parent) throws SAXException {
		// make XSCAttributeDeclaration object
		m_attrDecl = new XSCAttributeDeclaration(context.m_root, parent, context.namespaceNameList);

		// get name from "name" attribute
		if (m_name == null) { // "name" attribute doesn't exist
			// A missing, empty, "xmlns" or non-NCName name sets m_prohibitedExist, so startElement
			// skips every child and createLocal returns null. Only the empty, "xmlns" and invalid
			// cases are reported here; the caller reports a missing name.
			m_prohibitedExist = true;
			m_attrDecl = null;
			return null;
		}
		if (m_name.length() == 0) { 	// value is ""
			// error
			context.m_parser.OnError((short) 5932, 
					new String[] {"attribute", "name" },m_locator);
			m_prohibitedExist = true;
			m_attrDecl = null;
			return null;
		}
		if (m_name.equals(XMLNS_ATTRVAL)) { // value of "name" attribute is "xmlns"
			context.m_parser.OnError((short) 5903, m_locator);
			m_prohibitedExist = true;
			m_attrDecl = null;
			return null;
		}

		// check local name
		try {
			m_name = context.validateNCNameXMLRepresentation(m_name);
		} catch (XMLSchemaException e) {
		    context.m_parser.OnError((short) 5931,
			new String[] {"attribute", "name", m_name}, m_locator);
			context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
			m_prohibitedExist = true;
			m_attrDecl = null;
			return null;
		}
		m_attrDecl.setName(m_name);

		// get XSCSimpleTypeDefinition
		if (m_type != null) {
			// An empty or invalid type still yields a declaration with a placeholder type, so
			// parsing goes on after the error.
			if (m_type.length() == 0) { // If value of "type" attribute is {""}
				context.m_parser.OnError((short) 5932, 
						new String[] {"attribute", "type" },m_locator);
				// dummy "type definition"
				XSCUnknownSimpleTypeDefinition dummyTypeDefinition =
					new XSCUnknownSimpleTypeDefinition(context.m_root, context.namespaceNameList);
				m_attrDecl.setTypeDefinition(dummyTypeDefinition);
				return m_attrDecl;
			}
			// validate the "type" attribute as QName
			try {
				m_type = context.namespaceNameList.qnameTypeInstance.validateSimpleTypeXMLRepresentation(
					m_type, context.getNamespacePrefixMap()).getQualifiedName();
			} catch (XMLSchemaException e) {
				// error
				context.m_parser.OnError((short) 5931,
					new String[] {"attribute", "type", m_type}, m_locator);
				context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
				// dummy "type definition"
				XSCUnknownSimpleTypeDefinition dummyTypeDefinition =
					new XSCUnknownSimpleTypeDefinition(context.m_root, context.namespaceNameList);
				m_attrDecl.setTypeDefinition(dummyTypeDefinition);
				return m_attrDecl;
			}
		}

		// Without "type" the declaration gets anySimpleType, and a simpleType child is still
		// allowed because m_typeExist stays false.
		if (m_type == null) { // "type"Attribute doesn't exist
			// anySimpleType
			m_attrDecl.setTypeDefinition(context.namespaceNameList.anySimpleTypeInstance);
			return m_attrDecl;
		}
		else { // "type"Attribute exists
			// resolve "type" attribute value
			String[] value;
			XMLSchemaException qnException = null;
			try {
				value = context.resolveQName(m_type);
			} catch (XMLSchemaException e) {
				value = null;
				qnException = e;
			}
			// This is set only for a non-empty QName that passed validation, so startElement
			// rejects a simpleType child next to it.
			m_typeExist = true;
			if (value == null) { // Resolvable?
	    		// error
				if (qnException != null)
					context.m_parser.OnError(qnException.getErrorCode(), m_locator);
				else
					context.m_parser.OnError((short) 5931,
						new String[] {"attribute", "type", m_type}, m_locator);
				// dummy "type definition"
				XSCUnknownSimpleTypeDefinition dummyTypeDefinition =
					new XSCUnknownSimpleTypeDefinition(context.m_root, context.namespaceNameList);
				m_attrDecl.setTypeDefinition(dummyTypeDefinition);
				return m_attrDecl;
			}

			// Types in the XML Schema namespace are looked up at once; anyType is rejected (5900)
			// and replaced by a placeholder type.
			if (value[0] != null && value[0].equals("http://www.w3.org/2001/XMLSchema")) {
				if (value[1].equals("anyType")) {
					// error
					context.m_parser.OnError((short) 5900, m_locator);
					// dummy "type definition"
					XSCUnknownSimpleTypeDefinition dummyTypeDefinition =
						new XSCUnknownSimpleTypeDefinition(context.m_root, context.namespaceNameList);
					m_attrDecl.setTypeDefinition(dummyTypeDefinition);
				}
				else {
					XSCSimpleTypeDefinition definition = (XSCSimpleTypeDefinition) context.m_root.getTypeDefinitionVector(value[0], value[1]);
					if (definition != null)
						m_attrDecl.setTypeDefinition(definition);
					else { // error
						context.m_parser.OnError((short) 6136,
						    new String[] {value[1]}, m_locator);
						// dummy "type definition"
						XSCUnknownSimpleTypeDefinition dummyTypeDefinition =
							new XSCUnknownSimpleTypeDefinition(context.m_root, context.namespaceNameList);
						m_attrDecl.setTypeDefinition(dummyTypeDefinition);
					}
				}
			}
			else {
				// parse status 4: always resolve the type later
				if (context.m_parser.getParseStatus() == 4) {
					context.addUnsolved(new UnsolvedAttrDeclTypeDef(m_attrDecl, value, m_locator));
				}
				else {
					// get type definition vector
					XSCDataTypeDefinition typeDefVec = context.m_root.getTypeDefinitionVector(value[0], value[1]);

					// A type that is not found yet, or is found but is not simple, is left to the
					// unsolved list rather than rejected here.
					if (typeDefVec != null
					&&  typeDefVec.isSimpleTypeDefinition()) {
						m_attrDecl.setTypeDefinition((XSCSimpleTypeDefinition)typeDefVec);
					}
					else {
						// If the referred type definition isn't parsed yet, the "type definition"
						// is added in deref list
						context.addUnsolved(new UnsolvedAttrDeclTypeDef(m_attrDecl, value, m_locator));
					}
				}
			}

			return m_attrDecl;
		}
	}

	/**
	 * Handle an event for the beginning of an element.
	 * 
	 */
	public final void startElement(String ns, String localName, String qName, Attributes attributes) throws SAXException { 
		// Only XML Schema elements are handled; other children are ignored without pushing a
		// handler.
		if (!ns.equals("http://www.w3.org/2001/XMLSchema"))
			return;
 
		// After a failed or prohibited declaration every child is skipped.
		if (m_prohibitedExist) { // prohibited value exist?
			setNullContentHandler();
			return;
		}

		if (localName.equals("annotation")) { // annotation
			// annotation must come first and only once, so an annotation after any content child
			// is reported (5895).
			if (m_contentExist) { // already ander parsing annotation or element contents
				// error
				m_context.m_parser.OnError((short) 5895,
					new String[] {"attribute"},
					m_context.m_locator);
				setNullContentHandler(); 
				return;
			}

			m_contentExist = true;
			if (m_annotationFactory == null) {
				m_annotationFactory = new XSCAnnotationFactory();
			} else
				m_annotationFactory.reset();
			// With "ref" there is no declaration of its own, so the annotation is parsed only for
			// its checks and its result is not stored.
			if (!m_refExist) {
				if (m_attributes == null)
					m_attrDecl.setAnnotation(
						(XSCAnnotation) m_annotationFactory.create(m_context,
						attributes, m_attrDecl, null));
				else
					m_attrDecl.setAnnotation(
						(XSCAnnotation) m_annotationFactory.create(m_context,
						attributes, m_attrDecl, m_attributes));
			} else { // In case of Reference
				if (m_attributes == null)
					m_annotationFactory.create(m_context, attributes, m_attrDecl, null);
				else // In case of has Attribute
					m_annotationFactory.create(m_context, attributes, m_attrDecl, m_attributes);
			}
		} 
		else if (localName.equals("simpleType")) { // simpleType
			// In case of local attribute declaration
			if (m_refExist) { // "ref" attribute appears 
				// error
				m_context.m_parser.OnError((short) 5909, m_context.m_locator);
				setNullContentHandler(); 
				return;
			}
			// An inline simpleType conflicts with ref and with a type attribute. m_typeExist is
			// set below, so a second simpleType is rejected too.
			if (m_typeExist) { // "type" attribute appears 
				// error
				m_context.m_parser.OnError((short) 5913, m_context.m_locator);
				setNullContentHandler(); 
				return;
			}

			m_contentExist = true;
			m_typeExist = true;
			// Child factories are created once and reset for reuse across declarations.
			if (m_simpleTypeFactory == null) {
				m_simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
			} else
				m_simpleTypeFactory.reset();
			m_simpleTypeFactory.create(m_context, attributes, m_attrDecl); 
		}
		else { // Invalid schema component
			// error
			m_context.m_parser.OnError((short) 6120,
				new String[] {localName, "attribute"},
				m_context.m_locator);
			setNullContentHandler(); 
		}
	} 

	/**
	 * Called when this handler is popped.
	 * 
	 */
	public final void poped() throws SAXException {
		// There is nothing to check after a failed create or a prohibited use, since both leave
		// m_attrDecl null.
		if (m_attrDecl == null)
			return;

		XSCDataTypeDefinition typeDef = m_attrDecl.getTypeDefinition();
		if (typeDef == null)
			return;

		if (typeDef.isComplexTypeDefinition()) { // complexType
			// error
			m_context.m_parser.OnError((short) 5914, m_locator);
			XSCAnySimpleType anySimpleType = new XSCAnySimpleType(m_context.namespaceNameList); 
			anySimpleType.setName(((XSCAnySimpleType)typeDef).getName());
			anySimpleType.setTargetNamespace(((XSCAnySimpleType)typeDef).getTargetNamespace());
			m_attrDecl.setTypeDefinition(anySimpleType);
			if (m_attrDecl.getValueConstraintString() != null)
				m_attrDecl.setValueConstraint(3, null);
			if (m_attrUse.getValueConstraintString() != null)
				m_attrUse.setValueConstraint(3, null);
		}
		else {
			// check "default"/"fixed" value of a local attribute
			if (m_attrUse != null) {
				// A local use keeps its default or fixed value on the use, as set in createLocal,
				// so it is checked there; a global declaration keeps it on the declaration.
				String constraintString = m_attrUse.getValueConstraintString();
				if (constraintString != null) { // value constraint exist?
					// A type whose getBuiltInType() is 28 may not carry a value constraint, so the
					// constraint is dropped after reporting; 3 means none, as in
					// parseValueConstraint.
					if (((XSCSimpleTypeDefinition)typeDef).getBuiltInType() == 28) {
						// error
						m_context.m_parser.OnError((short) 5902, m_locator);
							m_attrUse.setValueConstraint(3, null); 
					}
					else {
						// The value must be valid for the final type, which is settled only here,
						// after any simpleType child; an invalid value is reported and dropped.
						try {
							((XSCSimpleTypeDefinition)typeDef).validateSimpleTypeXMLRepresentation(
								constraintString, m_context.getNamespacePrefixMap());
						} catch (XMLSchemaException e) { // invalid
							m_context.m_parser.OnError((short) 5916,
						    	new String[] {constraintString, m_attrDecl.getName()}, m_locator, e);
							m_attrUse.setValueConstraint(3, null); 
						}
					}
				}
			} 
			else {
				// check "default"/"fixed" value of a global attribute
				String constraintString = m_attrDecl.getValueConstraintString();
				if (constraintString != null) { // value constraint exist?
					if (((XSCSimpleTypeDefinition)typeDef).getBuiltInType() == 28) {
						// error
						m_context.m_parser.OnError((short) 5902, m_locator);
							m_attrDecl.setValueConstraint(3, null);
					}
					else {
						try {
							((XSCSimpleTypeDefinition)typeDef).validateSimpleTypeXMLRepresentation(
								constraintString, m_context.getNamespacePrefixMap());
						} catch (XMLSchemaException e) { // invalid
							m_context.m_parser.OnError((short) 5916,
							    new String[] {constraintString, m_attrDecl.getName()}, m_locator, e);
							m_attrDecl.setValueConstraint(3, null);
						}
					}
				}
			}
		}
	}

	/**
	 * Called the variable initialize.
	 * 
	 */
	final void reset() {
		// Every per-declaration field returns to its initial state so the factory can be reused;
		// m_context, m_locator and the child factories are kept.
		m_prohibitedExist = false;
		m_refExist = false;
		m_typeExist = false;
		m_attrDecl = null;  
		m_attrUse = null;	
		m_constraintType = 3; 
		m_constraintString = null; 
		m_contentExist = false;
		m_attributes = null;

		m_default = null;
		m_fixed = null;
		m_form = null;
		m_name = null;
		m_ref = null;
		m_type = null;
		m_use = null;
	}

	/**
	 * Set NullContentHandler.
	 * 
	 */
	private final void setNullContentHandler() {
		// The remaining events of the current element go to the context's null handler.
		push(m_context.m_reader, m_context.m_nullContentHandler); 
	}

	/**
	 * Set null into m_attrDecl.
	 * 
	 */
	final void setError() {
		// Without a declaration poped performs no checks, and the rest of the element goes to the
		// null handler.
		m_attrDecl = null;
		setNullContentHandler();
	}
	
	/**
	 * Parse a ValueConstraint Attr.
	 * 
	 */
	private final boolean parseValueConstraint() {
		// default maps to type 1 and fixed to type 2, with 3 meaning no constraint; for example
		// fixed="en" gives (2, "en"). The parse loops keep at most one of the two.
		if (m_default != null) {
			m_constraintType = 1;
			m_constraintString = m_default;
			return true;
		}
		else if (m_fixed != null) {
			m_constraintType = 2;
			m_constraintString = m_fixed;
			return true;
		}
		else {
			m_constraintType = 3; 
			m_constraintString = null;
			return false;
		}
	}

}
