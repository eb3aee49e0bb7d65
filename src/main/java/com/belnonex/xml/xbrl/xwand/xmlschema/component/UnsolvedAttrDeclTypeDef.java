/*
 * Resolves the type reference of an attribute declaration, attaches the simple type it finds, and
 * checks the attribute's value constraint against that type. References in the XML Schema
 * namespace are searched in m_schema; others are first located with getReferencedSchema. If the
 * schema or type is missing, an error is reported and an unknown simple type is attached. If the
 * type is complex, an error is reported and AnySimpleType is attached. A local declaration's
 * constraint is read from its owning attribute use, a global one's from the declaration itself; an
 * invalid constraint is reported and reset on that owner.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Class to resolve unsolved AttributeDeclaration & SimpleTypeDefinition.
 */
public class UnsolvedAttrDeclTypeDef extends Unsolved {

	/** An instance of XSCAttributeDeclaration */
	private XSCAttributeDeclaration declaration = null;	
	
	/**
	 * UnsolvedAttrDeclTypeDef class is a class to resolve unsolved AttributeDeclaration & SimpleTypeDefinition.
	 * 
	 * @param declaration
	 * 			XSCAttributeDeclaration to resolve.
	 * @param qName
	 * 			namespace and local name of typeDefinition specified in this declaration. 
	 * @param locator
	 * 			locator
	 */
	public UnsolvedAttrDeclTypeDef(XSCAttributeDeclaration declaration, String[] qName,
							Locator locator){
		// Uses the declaration's list so that m_namespaceURI indexes the same list as the
		// declaration.
		super(declaration.namespaceNameList);
		this.declaration = declaration;
		// qName must have at least two entries: the namespace, which may be null, then the local
		// name.
		m_namespaceURI = namespaceNameList.intern(qName[0]);
		m_localName = qName[1];
		m_locator = locator;
	}
	
	/**
	 * resolve the unsolved typeDefinition
	 * 
	 * @param currentSchema current schema
	 * @param p parser
	 */
	public final boolean resolve(XSCSchema currentSchema, XMLSchemaParser p) throws SAXException {
		String uri = (String) namespaceNameList.get(m_namespaceURI);
		XSCSchema searchSchema = null;
		XSCSimpleTypeDefinition typeDef = null;

		// Built-in types skip getReferencedSchema and are searched directly in m_schema.
		if(!"http://www.w3.org/2001/XMLSchema".equals(uri)){
			searchSchema = super.getReferencedSchema();
			if(searchSchema == null){
				//schema not found
				if(uri==null){
					p.OnError((short) 6152, 
							   new String[]{m_localName}, m_locator);				
				}else{
					p.OnError((short) 6155, 
							   new String[]{uri,m_localName}, m_locator);				
				}
				// A named placeholder type keeps the declaration usable after the error.
				useUnknownType();
				return true;
			}
		}else{
			searchSchema = m_schema;
		}
		XSCDataTypeDefinition typeDefinition = 
			searchSchema.findTypeDefinition(uri, m_localName);
			if(typeDefinition==null){
				//not found this in schema --> now find in redefine
				typeDefinition = super.getTypeDefinition(searchSchema);
			}
		if(typeDefinition == null){
			//type definition not found
			if(uri==null){
				p.OnError((short) 6152, 
								 new String[]{m_localName}, m_locator);
			}
			else{
				p.OnError((short) 6155, 
								new String[]{uri,m_localName}, m_locator);
			}
			useUnknownType();
			return true;
		}
		// An attribute cannot take a complex type, so an AnySimpleType carrying the referenced
		// name replaces it.
		if(typeDefinition.isComplexTypeDefinition()){
			//not simple type
			p.OnError((short) 5914,m_locator);
			AnySimpleType anySTD = 
				new AnySimpleType(p.namespaceNameList);
			anySTD.setName(m_localName);
			anySTD.setTargetNamespace(uri);
			declaration.setTypeDefinition(anySTD);
			return true;
		}else{
			//check valueconstraint
			typeDef = (XSCSimpleTypeDefinition)typeDefinition;
			declaration.setTypeDefinition(typeDef);
			// A parent XSCAttributeUse marks a local declaration, whose constraint is held by the
			// use rather than the declaration.
			XMLSchemaComponent owner = declaration.getParent();
			String valueConstraintString = null;
			if(owner instanceof XSCAttributeUse){
				//Local Declaration
				//checkValut Constraint Valid
				valueConstraintString = 
					((XSCAttributeUse)owner).getValueConstraintString();
				if(valueConstraintString !=null){
					// A type whose built-in code is 28 reports an error and resets the constraint
					// without validating it.
					if(typeDef.getBuiltInType() == 28){
				
						p.OnError((short) 5902,m_locator);
						((XSCAttributeUse)owner).setConstraint(
							3,null);
						return true;

					}
					// The constraint text is validated against the type using the parser context's
					// namespace prefix map.
					try{
						typeDef.validateSimpleTypeXMLRepresentation(
						valueConstraintString,
						p.m_context.getNamespacePrefixMap());
					}catch(XMLSchemaException vise){
						p.OnError((short) 5916, 
						   		   new String[] { 
						   		   		valueConstraintString,
								  		declaration.getName()
										}, 
						   		   m_locator, vise);						
						((XSCAttributeUse)owner).setConstraint(
							3, null);
						return true;
					}
				}
			}else{
				//Global Decl
				valueConstraintString = declaration.getValueConstraintString();
				if(valueConstraintString !=null){
					if(typeDef.getBuiltInType() == 28){
				
						p.OnError((short) 5902,m_locator);	
						declaration.setValueConstraint(
							3,null);
						return true;
					}
					
					try{
						typeDef.validateSimpleTypeXMLRepresentation(
							valueConstraintString, 
							p.m_context.getNamespacePrefixMap());					
					}catch(XMLSchemaException vise){
						p.OnError((short) 5916, 
							new String[] { 	valueConstraintString, 
											declaration.getName()}, 
							m_locator, vise);						
						declaration.setValueConstraint(
							3, null);
						return true;
					}
				}
			}	
		}
		// Every path returns true; problems are reported through p.OnError instead.
		return true;
	}

	/**
	  * Create Using an unknownTypeDefinition.
	  */
	private final void useUnknownType(){
		UnknownSimpleTypeDefinition utd = 
			new UnknownSimpleTypeDefinition(m_schema, m_schema.namespaceNameList);
		utd.setName(m_localName);
		utd.setTargetNamespace((String) namespaceNameList.get(m_namespaceURI));
		declaration.setTypeDefinition(utd);
	}

}
