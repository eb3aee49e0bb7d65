/*
 * Base for atomic simple types: getVariety always returns 2, and the class holds a primitive type
 * definition that stays null until it is set or copied. clone copies the primitive reference
 * before the superclass state.
 */
package com.belnonex.xml.xmlschema.component;

public abstract class XSCAtomicSimpleTypeDefinition extends XSCAbstractSimpleTypeDefinition{
	protected XSCSimpleTypeDefinition	m_primitiveTypeDefinition;
	public XSCAtomicSimpleTypeDefinition(){
		m_primitiveTypeDefinition = null;
	}
	public XSCAtomicSimpleTypeDefinition(XSCSchema m_schema){
		m_primitiveTypeDefinition = null;
		m_root = m_schema;
	}
	public int getVariety(){
		return 2;
	}
	public XSCSimpleTypeDefinition getPrimitiveTypeDefinition(){
		return m_primitiveTypeDefinition;
	}
	void setPrimitiveTypeDefinition(XSCSimpleTypeDefinition value){
		m_primitiveTypeDefinition = value;
	}
	void clone(XSCAtomicSimpleTypeDefinition data){
		m_primitiveTypeDefinition = data.m_primitiveTypeDefinition;
		super.clone(data);
	}
}
