package com.belnonex.xml.xmlschema.component;

/**
 * Common interface of data type definition.
 */
public interface XSCDataTypeDefinition extends XMLSchemaComponent {
	/**
	 * Returns true if the component is simple type definition.
	 */
	boolean isSimpleTypeDefinition();

	/**
	 * Returns true if the component is complex type definition.
	 */
	boolean isComplexTypeDefinition();
}
