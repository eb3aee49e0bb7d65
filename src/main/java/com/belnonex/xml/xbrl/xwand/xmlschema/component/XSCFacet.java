/*
 * Abstract base for facet components, each subclass reporting its kind through getFacetType.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public abstract class XSCFacet extends XSCAbstractSchemaComponent{

	protected XSCFacet(NamespaceNameList namespaceNameList) {
		super(namespaceNameList);
	}

	public abstract int getFacetType();
}
