/*
 * Resolves the type named in an attribute declaration's type attribute after parsing. A type in
 * the XML Schema namespace is looked up in m_schema itself; any other namespace goes through
 * getReferencedSchema, then the referenced schema's type definitions, then its redefined schemas
 * and inclusions. A missing type gets an error and an unknown simple type. A complex type gets an
 * error and a fresh anySimpleType. A simple type is set on the declaration, and the value
 * constraint is checked against it, taken from the enclosing use if any, else from the
 * declaration; resolve returns true on every path.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 *	This class is used as a placeholder while it is resolved later.
 *  This class is not a schema component.
 *
 */
public class UnsolvedAttrDeclTypeDef extends Unsolved{
	private XSCAttributeDeclaration m_attrDecl = null;

	/**
	 * names holds the namespace at index 0 and the local name at index 1; the shared name list is
	 * taken from the declaration.
	 */
	public UnsolvedAttrDeclTypeDef(XSCAttributeDeclaration attrDecl, String[] names, Locator locator){
		super(attrDecl.namespaceNameList);
		m_attrDecl = attrDecl;
		m_namespaceURI = namespaceNameList.intern(names[0]);
		m_localName = names[1];
		m_locator = locator;
	}

	public final boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
		String namespace = (String)namespaceNameList.get(m_namespaceURI);
		XSCDataTypeDefinition td = null;
		XSCSchema schemaContainingRef = null;

		// Built-in types skip the import lookup, so no error is raised for a schema that never
		// imports the XML Schema namespace.
		if("http://www.w3.org/2001/XMLSchema".equals(namespace)){
			schemaContainingRef = m_schema;
		}else{
			schemaContainingRef = super.getReferencedSchema();
			if(schemaContainingRef == null){
				if(namespace == null)
					parser.OnError((short) 6152, new String[] {m_localName}, m_locator);
				else
					parser.OnError((short) 6155, new String[] {namespace, m_localName}, m_locator);
				setUnknownTypeDefinition();
				return true;
			}
		}

		//
		// Find the type definition in the schema for the target namespace
		//
		td = schemaContainingRef.getTypeDefinitionVector(namespace, m_localName);
		if(td == null){
			// Fallback through redefined schemas and, when the namespaces match, inclusions; it
			// may set m_definedSchema as a side effect.
			td = super.getTypeDefinition(schemaContainingRef);
		}

		if(td == null){
			if(namespace == null)
				parser.OnError((short) 6152, new String[] {m_localName}, m_locator);
			else
				parser.OnError((short) 6155, new String[] {namespace, m_localName}, m_locator);
			setUnknownTypeDefinition();
			return true;
		}

		if(td.isComplexTypeDefinition()) {
			parser.OnError((short) 5914, m_locator);
			//the type def is not changed; just assign anySimpleType
			XSCAnySimpleType anySimpleType = new XSCAnySimpleType(parser.namespaceNameList);
			anySimpleType.setName(m_localName);
			anySimpleType.setTargetNamespace(namespace); //set namespace attribute to that used in type attribute
			m_attrDecl.setTypeDefinition(anySimpleType); //set anySimpleTypeDefinition
			return true;
		}

		//At this point td is a XSCSimpleTypeDefinition
		m_attrDecl.setTypeDefinition((XSCSimpleTypeDefinition)td);

		//validate the value constraint against the resolved simple type
		XMLSchemaComponent parentUse = m_attrDecl.getParent();
		// When the declaration sits inside an attribute use, the constraint lives on the use, so
		// that one is checked and reset instead of the declaration's.
		if(parentUse instanceof XSCAttributeUse){
			String constraint = ((XSCAttributeUse)parentUse).getValueConstraintString();
			if(constraint != null){
				// Here built-in type code 28 clears the constraint and stops, so no validation is
				// attempted.
				if(((XSCSimpleTypeDefinition)td).getBuiltInType() == 28){
					parser.OnError((short) 5902, m_locator);
					((XSCAttributeUse)parentUse).setValueConstraint(3, null);
					return true;
				}
				// The constraint string is validated using the parser context's namespace prefix
				// map.
				try {
					((XSCSimpleTypeDefinition)td).validateSimpleTypeXMLRepresentation(constraint, parser.m_context.getNamespacePrefixMap());
				} catch (XMLSchemaException xse) {
	        		parser.OnError((short) 5916, new String[] {constraint, m_attrDecl.getName()}, m_locator, xse);
				    ((XSCAttributeUse)parentUse).setValueConstraint(3, null);
					return true;
				}
			}
		}else{ //the attribute declaration is not inside an attribute use
			// Same checks as above, applied to the declaration's own constraint.
			String constraint = m_attrDecl.getValueConstraintString();
			if(constraint != null){
				if(((XSCSimpleTypeDefinition)td).getBuiltInType() == 28){
					parser.OnError((short) 5902, m_locator);
					m_attrDecl.setValueConstraint(3, null);
					return true;
				}
				try {
					((XSCSimpleTypeDefinition)td).validateSimpleTypeXMLRepresentation(constraint, parser.m_context.getNamespacePrefixMap());
				} catch (XMLSchemaException xse) {
	        		parser.OnError((short) 5916, new String[] {constraint, m_attrDecl.getName()}, m_locator, xse);
				    m_attrDecl.setValueConstraint(3, null);
					return true;
				}
			}
		}

		return true;
	}

	/**
	 * Placeholder type named after the reference, so the declaration always ends up with a type;
	 * it needs m_schema to be set.
	 */
	private final void setUnknownTypeDefinition(){
		XSCUnknownSimpleTypeDefinition unknownTypeDef = new XSCUnknownSimpleTypeDefinition(m_schema, m_schema.namespaceNameList);
		unknownTypeDef.setName(m_localName);
		unknownTypeDef.setTargetNamespace((String)namespaceNameList.get(m_namespaceURI));
		m_attrDecl.setTypeDefinition(unknownTypeDef);
	}
}
