/*
 * Common base for simple and complex type definitions: it holds the type's name and leaves
 * namespace handling and the simple-or-complex test to subclasses.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public abstract class XSCDataTypeDefinition extends XSCAbstractSchemaComponent{

	private String typeName = null;

	abstract void setTargetNamespace( String namespaceName );
	public abstract String getTargetNamespace();
	public final String getName(){ return( typeName ); }
	final void setName( String typeName ){ this.typeName = typeName; }
	public abstract boolean isSimpleTypeDefinition();
	public abstract boolean isComplexTypeDefinition();

	protected XSCDataTypeDefinition(  NamespaceNameList nameList ){ super( nameList ); }

	/**
	 * Copies only the name from another definition.
	 */
	final void copyName( XSCDataTypeDefinition sourceType ){
		typeName = sourceType.typeName;
	}
}
