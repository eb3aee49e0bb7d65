/*
 * Represents a simple type definition owned by an XML schema; name checks and the registration
 * test both depend on whether this instance is already in the owner schema's simple type list.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xsc.SchemaCorpus;

public final class SimpleTypeImpl extends
		DerivedTypeImpl implements SimpleType, FacetHolder {
	private static final long serialVersionUID = -4346913515918926715L;

	public SimpleTypeImpl(XMLSchema ownerXMLSchema) {
		super(ownerXMLSchema, true);
	}

	/**
	 * A base of -1 is rejected before the corpus is queried.
	 */
	protected boolean acceptBaseType(int base, SchemaCorpus schemaCorpus) {
		boolean accept = false;
		// the base must be a simple type node (257) whose variety is not 1
		if (base != -1
				&& schemaCorpus.getNodeType(base) == 257
				&& schemaCorpus.getVarietyOfSimpleType(base) != 1) {
			accept = true;
		}
		return accept;
	}

	/**
	 * Unregistered types skip the check, so a name can be set before the type is added to the
	 * schema.
	 */
	protected void checkName(String name) {
		XMLSchemaInt schema = (XMLSchemaInt) getOwnerXMLSchema();
		if (schema.getSimpleTypes().contains(this)) {
			schema.checkSimpleType(this, name);
		}
	}

	protected boolean isRegistered() {
		return (getOwnerXMLSchema().getSimpleTypes().contains(this));
	}
}
