package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.SAXException;

public abstract class UnsolvedSimpleType extends Unsolved
{
	/**
	 * XSCSimpleTypeDefinition
	 */
	protected XSCSimpleTypeDefinition	m_simple = null;
	
	/**
	 * Resolution state: 0 not resolved, 1 resolving, 2 resolved
	 */
	protected int						m_resolved = 0;	

	/**
	 * Target type name
	 */
	protected String []					m_targetQName = null;

	/**
	 * Constructor
	 */
	protected UnsolvedSimpleType(NamespaceNameList namespaceNameList)
	{
		super(namespaceNameList);
	}

	/**
	 * Resolve the symbols
	 */
	public abstract boolean resolve(XSCSchema refSchema, XMLSchemaParser parser) throws SAXException;

	/**
	 * Moving to another schema sets the state back to 0, so the next resolve runs again against
	 * the new schema.
	 */
	public final void setSchema(XSCSchema schema)
	{
		super.setSchema(schema);
		m_resolved = 0;
	}

	/**
	 * Resolves the pending simple type of the parser context whose target name matches the given name
	 * 
	 * @param nsURI Namespace URI of the data type name
	 * @param name Data type name
	 * @param refSchema The reference schema for the data type name
	 * @param parser The parser
	 * 
	 * @return true if a matching type is resolved
	 * @throws XMLSchemaException on a circular reference
	 */
	protected final boolean resolveBaseType(String  nsURI,
                                            String  name,
			                                XSCSchema refSchema,
		                                    XMLSchemaParser parser) throws XMLSchemaException, SAXException
	{
		if(name == null)
		{
			return false;
		}
			
		// Only the first pending type whose target name and namespace match is considered. It
		// counts as found if already resolved, or if it resolves now, and that may recurse. A
		// match still in state 1 means a cycle.
		Vector 				symbols = parser.m_context.m_unsolvedSimpleType;
        int                 symbolCount = symbols.size();
        
		for(int i=0; i<symbolCount; i++)
		{
			UnsolvedSimpleType symbol = (UnsolvedSimpleType)symbols.elementAt(i);

			/**
			 * Skip this type and types with another name
			 */
			if(symbol == this)
				continue;
			
			if(symbol.m_targetQName == null || name == null ||
			   !name.equals(symbol.m_targetQName[1]))
				continue;
					
			// Skip types of another namespace; a null namespace only matches a null namespace
			if((nsURI != null || nsURI != symbol.m_targetQName[0]) &&
			   (nsURI == null || !nsURI.equals(symbol.m_targetQName[0])))
				continue;
			
			if(symbol.m_resolved == 2)
				return true;
			
			if(symbol.m_resolved == 1)
			{
				/**
				 * Circular reference
				 */
				throw new XMLSchemaException((short) 6137);							
			}
				
			if(!symbol.resolve(refSchema, parser))
				return false;

			return true;
		}
		return false;
	}
	
	/**
	 * After resolving, validate the value constraint of XSCElementDeclaration
	 */
	protected final void validateElementDecl(XSCElementDeclaration element, XMLSchemaParser parser) throws SAXException
	{
		String valueConstraint = element.getValueConstraintString();
		// Built-in type 28 always gives warning 4501, and 6009 as well when a value constraint is
		// present. Unlike the attribute checks, validation still runs afterwards.
		if(m_simple.getBuiltInType() == 28)
		{
			parser.OnWarning((short) 4501, m_locator);
			if(valueConstraint != null)
				parser.OnError((short) 6009, m_locator);
		}
		if(valueConstraint != null)
		{
			try{
				m_simple.validateSimpleTypeXMLRepresentation(
				valueConstraint, parser.m_context.getNamespacePrefixMap());
			}catch(XMLSchemaException e){
				/**
				 * The value constraint is not valid for the type; drop it
				 */
				parser.OnError((short) 6020, new String[] { valueConstraint, element.getName() }, m_locator);
				// An invalid value constraint is cleared so the declaration stays usable after the
				// error.
				element.setValueConstraintWithType(3, null);
			}
		}		
	}			
				
	/**
	 * After resolving, validate the value constraint of XSCAttributeDeclaration
	 */
	protected final void validateAttributeDecl(XSCAttributeDeclaration attribute, XMLSchemaParser parser) throws SAXException
	{
		String valueConstraint = attribute.getValueConstraintString();
		if(valueConstraint != null)
		{
 			// For attributes, built-in type 28 drops the value constraint without validating it.
 			if(m_simple.getBuiltInType() == 28)
			{
				/**
				 * A value constraint is not allowed for this built-in type
				 */
				parser.OnError((short) 5902, m_locator);				
				attribute.setValueConstraint(3, null);
				return;
			}
			try{
				m_simple.validateSimpleTypeXMLRepresentation(
				valueConstraint, parser.m_context.getNamespacePrefixMap());
			}catch(XMLSchemaException e){
				/**
				 * The value constraint is not valid for the type; drop it
				 */
				parser.OnError((short) 5916, new String[] { valueConstraint, attribute.getName() }, m_locator, e);
				attribute.setValueConstraint(3, null);
				return;
					
			}
		}		
	}			
				
	/**
	 * After resolving, validate the value constraint of XSCAttributeUse
	 */
	protected final void validateAttributeUse(XSCAttributeUse attrUse, XMLSchemaParser parser) throws SAXException
	{
		String valueConstraint = attrUse.getValueConstraintString();
		if(valueConstraint != null)
		{
 			if(m_simple.getBuiltInType() == 28)
			{
				/**
				 * A value constraint is not allowed for this built-in type
				 */
				parser.OnError((short) 5902, m_locator);				
				attrUse.setConstraint(3, null);
				return;
			}
			try{
				m_simple.validateSimpleTypeXMLRepresentation(
				valueConstraint, parser.m_context.getNamespacePrefixMap());
			}catch(XMLSchemaException e){
				/**
				 * The value constraint is not valid for the type; drop it
				 */
				parser.OnError((short) 5916, new String[] { valueConstraint, attrUse.getName() }, m_locator, e);
				attrUse.setConstraint(3, null);
				return;
					
			}
		}		
	}			
	
}
