/*
 * Defines the built-in ENTITIES list type with anySimpleType as base and ENTITY as item type;
 * getBuiltInType returns 32 when built in and otherwise defers to the base definition.
 */
package com.belnonex.xml.xmlschema.component;

class XSCENTITIESTypeDefinition extends XSCListSimpleTypeDefinition {

	/** 基底型のインスタンス保持用 */
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCENTITIESTypeDefinition();

	XSCENTITIESTypeDefinition() {
		super();
		setName("ENTITIES");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		
		m_basetype = XSCAnySimpleType.m_baseTypeInstance;	// baseはanySimpleType
		// Each instance gets its own ENTITY item definition rather than the shared static one.
		m_itemTypeDefinition = new XSCENTITYTypeDefinition();
	}

	public XSCENTITIESTypeDefinition (XSCSchema root) {
		this();
		m_root = root;
	}

	@Override
	public int getBuiltInType() {
		if (isBuiltIn()) {
			return 32;
		} else {
			return getBaseTypeDefinition().getBuiltInType();
		}
	}

	@Override
	int getEnumerationType() {
		return 1;
	}

	void clone(XSCENTITIESTypeDefinition entities) {
		super.clone(entities);
	}
}
