package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Locale;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * An unresolved simple type derived by list
 */
public class UnsolvedListedSimpleType extends UnsolvedSimpleType {
	/**
	 * An XMLSchemaComponent referencing the UnsolvedListedSimpleType
	 */
	private XMLSchemaComponent m_target = null;

	/**
	 * an UnsolvedSimpleType
	 */
	private UnsolvedSimpleType m_unsolved = null;

	/**
	 * final attribute
	 */
	private int m_final = 0;

	/**
	 * xsd:annotation element
	 */
	private XSCAnnotation m_annotation = null;

	/**
	 * Constructs an UnsolvedListedSimpleType
	 * @param target a referencing XMLSchemaComponent
	 * @param qName2 Qname of the referencing XSCSimpleType
	 * @param qName Qname of the item type
	 * @param unsolved an UnsolvedSimpleType
	 * @param val final attribute
	 * @param ano xsd:annotation element
	 * @param locat a Locator
	 * @param nnl a NamespaceNameList
	 */
	public UnsolvedListedSimpleType(XMLSchemaComponent target, String[] qName2, String[] qName, UnsolvedSimpleType unsolved, int val, XSCAnnotation ano, Locator locat, final NamespaceNameList nnl) {
		super(nnl);
		m_target = target;
		m_targetQName = qName2;
		// When no item QName is given, only the namespace is taken from the target QName. The
		// local name keeps the value set by the superclass.
		if(qName != null) {
			m_namespaceURI = nnl.intern(qName[0]);
			m_localName    = qName[1];
		} else {
			if (m_targetQName != null && m_targetQName.length > 0) {
				m_namespaceURI = nnl.intern(m_targetQName[0]);
			}
		}
		m_unsolved     = unsolved;
		m_final        = val;
		m_annotation   = ano;
		m_locator      = locat;
	}

	/**
	 * Resolves this UnsolvedSimpleType
	 * @param currentSchema the XSCSchema object currently being parsed.
	 * @param xmlSchemaParser the calling XMLSchemaParser
	 * @return true if resolved successfully
	 */
	public boolean resolve(final XSCSchema currentSchema, XMLSchemaParser xmlSchemaParser) throws SAXException {
		String namespace          = null;
		namespace = (String)namespaceNameList.get(m_namespaceURI);
		// Once this reference reaches state 2 it is never resolved again. Every exit below sets
		// state 2 and returns true, so errors reach the caller only through OnError, never through
		// the return value.
		if(m_resolved == 2) {
			return true;
		}
		m_resolved = 1;

		XSCSchema schema = null;

		// Built-in item types are looked up in this component's own schema, not in an imported or
		// included one.
		if("http://www.w3.org/2001/XMLSchema".equals(namespace)) {	//built-in XML Schema type
			schema = m_schema;
		} else {
			// Gets the referenced XSCSchema for import/redefine/include
			schema = super.getReferencedSchema();
			if(schema == null) {
				if(namespace == null) {
					xmlSchemaParser.OnError((short) 6152, new String[] {m_localName}, m_locator);
				} else {
					xmlSchemaParser.OnError((short) 6155, new String[] {namespace, m_localName}, m_locator);
				}

				//set XSCSimpleType with UNKNOWN SIMPLE_TYPE to m_targetQName locates
				try {
					// There is no referenced schema here, so the fallback is built in this
					// component's own schema.
					m_simple = setUnknownSimpleTypeByListing(m_schema, xmlSchemaParser);
				} catch(XMLSchemaException xse) {
					xmlSchemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
				}
				m_resolved = 2;
				return true;
			}
		}

		XSCDataTypeDefinition xmlSchemaComp = null;

		// A non-null m_unsolved means the item type is itself unresolved. It is resolved first,
		// against the same schema, and its m_simple becomes the item type.
		if(m_unsolved == null) {
			//Looks up the item type by name
			xmlSchemaComp = schema.getTypeDefinitionVector(namespace, m_localName);
		} else {
			if(!m_unsolved.resolve(schema, xmlSchemaParser)) {
				//set XSCSimpleType with UNKNOWN SIMPLE_TYPE to m_targetQName locates
				try {
					m_simple = setUnknownSimpleTypeByListing(schema, xmlSchemaParser);
				} catch(XMLSchemaException xse) {
					xmlSchemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
				}
				m_resolved = 2;
				return true;
			}
			xmlSchemaComp = m_unsolved.m_simple;
		}
		// When the name is not yet registered, resolveBaseType is given a chance to build it, and
		// the lookup is repeated. super.getTypeDefinition is the last resort before the not-found
		// error below.
		if(xmlSchemaComp == null) {
			try {
				resolveBaseType(namespace, m_localName, schema, xmlSchemaParser);
			} catch(XMLSchemaException xse1) {
				xmlSchemaParser.OnError(xse1.getErrorCode(), xse1.getMessage(), m_locator);
				//set XSCSimpleType with UNKNOWN SIMPLE_TYPE to QName.locates
				try {
					m_simple = setUnknownSimpleTypeByListing(schema, xmlSchemaParser);
				} catch(XMLSchemaException xse) {
					xmlSchemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
				}
				m_resolved = 2;
				return true;
			}

			xmlSchemaComp = schema.getTypeDefinitionVector(namespace, m_localName);
			if(xmlSchemaComp == null) {
				xmlSchemaComp = super.getTypeDefinition(schema);
			}
		}

		if(xmlSchemaComp == null) {
			if(namespace == null) {
				xmlSchemaParser.OnError((short) 6152, new String[] {m_localName}, m_locator);
			} else {
				xmlSchemaParser.OnError((short) 6155, new String[] {namespace, m_localName}, m_locator);
			}

			//set XSCSimpleType with UNKNOWN SIMPLE_TYPE to m_targetQName locates
			try {
				m_simple = setUnknownSimpleTypeByListing(schema, xmlSchemaParser);
			} catch(XMLSchemaException xse) {
				xmlSchemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
			}
			m_resolved = 2;
			return true;
		}
		if(xmlSchemaComp.isComplexTypeDefinition()) {
			xmlSchemaParser.OnError((short) 6135, m_locator);
			//set XSCSimpleType with Any SIMPLE_TYPE to m_targetQName locates
			try {
				m_simple = setAnySimpleTypeByListing(xmlSchemaParser);
			} catch(XMLSchemaException xse) {
				xmlSchemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
			}
			m_resolved = 2;
			return true;
		}
		if(((XSCSimpleTypeDefinition)xmlSchemaComp).getVariety() == 3) {
			xmlSchemaParser.OnError((short) 6150, m_locator);
			//set XSCSimpleType with Any SIMPLE_TYPE to m_targetQName locates
			try {
				m_simple = setAnySimpleTypeByListing(xmlSchemaParser);
			} catch(XMLSchemaException xse) {
				xmlSchemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
			}
			m_resolved = 2;
			return true;
		}
		// For a union item type, at most one 6151 error is reported, at the first member whose
		// variety is not 2. The list is still derived afterwards.
		if(((XSCSimpleTypeDefinition)xmlSchemaComp).getVariety() == 4) {
			XSCSimpleTypeDefinition[] mtd = null;
			mtd = ((XSCUnionSimpleTypeDefinition)xmlSchemaComp).getMemberTypeDefinitions();
			int size = mtd.length;
			for (int i=0; i<size; i++) {
				if(mtd[i].getVariety() != 2) {
					xmlSchemaParser.OnError((short) 6151, m_locator);
					break;
				}
			}
		}

		// A null result from deriveByListing means no list could be made from this item type. The
		// error is reported and the target gets a list of anySimpleType instead.
		m_simple = ((XSCSimpleTypeDefinition)xmlSchemaComp).deriveByListing();
		if(m_simple == null) {
			String type = ((XSCSimpleTypeDefinition)xmlSchemaComp).getName();
			if(type != null && !(xmlSchemaComp instanceof XSCUnknownSimpleTypeDefinition)) {
				String lang = Locale.getDefault().getLanguage();
				// Under a Japanese default locale, a leading space is put before the type name in
				// the message argument.
				if(lang != null && lang.equals("ja")) {
					type = " " + type;
				}
				xmlSchemaParser.OnError((short) 6149, new String[] { type }, m_locator);
			} else {
				xmlSchemaParser.OnError((short) 6149, new String[] { "" }, m_locator);
			}
			//set XSCSimpleType with Any SIMPLE_TYPE to m_targetQName locates
			try {
				m_simple = setAnySimpleTypeByListing(xmlSchemaParser);
			} catch(XMLSchemaException xse) {
				xmlSchemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
			}
			m_resolved = 2;
			return true;
		}

		// A set bit here in the item type's final value only reports 6140. The derived list is
		// still named, attached and validated.
		if((((XSCSimpleTypeDefinition)xmlSchemaComp).getFinal() & 2) == 2) {
			xmlSchemaParser.OnError((short) 6140, m_locator);
		}

		// An anonymous list takes the target namespace of the parser's current context and has no
		// name.
		if(m_targetQName != null) {
			m_simple.setTargetNamespace(m_targetQName[0]);
			m_simple.setName(m_targetQName[1]);
		} else {
			m_simple.setTargetNamespace(xmlSchemaParser.m_context.m_targetNamespace);
			m_simple.setName(null);
		}
		// Final and annotation are applied only on this successful path. The fallback lists built
		// by the helpers below carry neither.
		m_simple.setFinal(m_final);
		m_simple.setAnnotation(m_annotation);
		try {
			XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, m_simple);

			// Validation runs only after the list type is attached to the target. An attribute
			// declaration held by an attribute use is validated through that use.
			if(m_target instanceof XSCElementDeclaration) {
				super.validateElementDecl((XSCElementDeclaration)m_target, xmlSchemaParser);
			} else if(m_target instanceof XSCAttributeDeclaration) {
				XMLSchemaComponent target2 = null;
				target2 = ((XSCAttributeDeclaration)m_target).getParent();
				if(target2 instanceof XSCAttributeUse) {
					super.validateAttributeUse((XSCAttributeUse)target2, xmlSchemaParser);
				} else {
					super.validateAttributeDecl((XSCAttributeDeclaration)m_target, xmlSchemaParser);
				}
			}
		} catch(XMLSchemaException xse) {
			xmlSchemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
		}
		m_resolved = 2;
		return true;
	}

	/**
	 * Creates and returns an XSCSimpleTypeDefinition xs:anySimpleType
	 * by listing
	 * @param xmlSchemaParser the calling XMLSchemaParser
	 * @return an XSCSimpleTypeDefinition whose name is qName.
	 */
	private XSCSimpleTypeDefinition setAnySimpleTypeByListing(XMLSchemaParser xmlSchemaParser) throws XMLSchemaException {
		final XSCSimpleTypeDefinition simpleType = 
			xmlSchemaParser.namespaceNameList.anySimpleTypeInstance.deriveByListing();
		if(simpleType == null) {
			throw new XMLSchemaException((short) 5893, new String[] {""});
		}

		// The name comes from m_targetQName, but the namespace always comes from the parser
		// context. Error 5893 is thrown for the caller to report.
		simpleType.setName((m_targetQName == null) ? null:m_targetQName[1]);
		simpleType.setTargetNamespace(xmlSchemaParser.m_context.m_targetNamespace);
		XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, simpleType);

		return simpleType;
	}

	/**
	 * Creates and returns an XSCSimpleTypeDefinition of an unknown simple type
	 * by listing
	 * @param currentSchema the XSCSchema calling re-solve 
	 * @param xmlSchemaParser the calling XMLSchemaParser
	 * @return an XSCSimpleTypeDefinition whose name is qName.
	 */
	private XSCSimpleTypeDefinition setUnknownSimpleTypeByListing(XSCSchema currentSchema, XMLSchemaParser xmlSchemaParser) throws XMLSchemaException {
		final XSCSimpleTypeDefinition simpleType = 
			new XSCUnknownSimpleTypeDefinition
				(currentSchema, m_schema.namespaceNameList).deriveByListing();
		if(simpleType == null) {
			throw new XMLSchemaException((short) 5893, new String[] {""});
		}

		simpleType.setName((m_targetQName == null) ? null:m_targetQName[1]);
		simpleType.setTargetNamespace(xmlSchemaParser.m_context.m_targetNamespace);
		XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, simpleType);

		return simpleType;
	}
}
