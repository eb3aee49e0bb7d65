/*
 * Table-model schema type with no behaviour of its own: both constructors pass straight to the
 * GNLSchemaImpl constructors, either bare or with an XML schema and an owning generic link.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLSchemaImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public class TLSchemaImpl extends
		GNLSchemaImpl implements TLSchema {

	public TLSchemaImpl(){
		super();
	}

	public TLSchemaImpl(XMLSchema xmlschema, GNLGenericLinkImpl ownergl) {
		super(xmlschema, ownergl);
	}
}
