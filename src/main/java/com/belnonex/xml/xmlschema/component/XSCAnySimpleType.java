/*
 * A single shared anySimpleType definition in the XML Schema namespace, which is its own base and
 * primitive type and returns null when asked to derive by restriction.
 */
package com.belnonex.xml.xmlschema.component;

class XSCAnySimpleType extends XSCUrTypeDefinition{
		protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCAnySimpleType();
		XSCAnySimpleType(){
			super();
			setName("anySimpleType");
			setTargetNamespace("http://www.w3.org/2001/XMLSchema");
			m_basetype = this;
		}
		public XSCSimpleTypeDefinition getPrimitiveTypeDefinition(){
			return this;
		}
		protected XSCSimpleTypeDefinition deriveByRestriction(){
			return null;
		}
}
