/*
 * Holds the namespace and schema location of one schema import. Each setter passes the value to
 * XMLSchemaValidator.validateTypeDefinition before storing it, so the field changes only after
 * that call returns. Both fields stay null until set.
 */
package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.taxonomy.SchemaImport;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.io.Serializable;

/**
 * SchemaImport要素を実装したクラスです。<br>
 * 
 */
public final class SchemaImportImpl implements SchemaImport, Serializable {
	private String namespace = null;
	private String sLocation = null;
	
	/** {@inheritDoc} */
	public String getNamespace() {
		return namespace;
	}
	
	/** {@inheritDoc} */
	public void setNamespace(String namespace) {
		XMLSchemaValidator.validateTypeDefinition(29,namespace,false);
		this.namespace = namespace;
	}
	
	/** {@inheritDoc} */
	public String getSchemaLocation() {
		return sLocation;
	}
	
	/** {@inheritDoc} */
	public void setSchemaLocation(String location) {
		XMLSchemaValidator.validateTypeDefinition(29,location,false);
		this.sLocation = location;
	}
}
