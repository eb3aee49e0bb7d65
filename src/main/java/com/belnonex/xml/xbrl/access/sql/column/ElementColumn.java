/*
 * Defines the Element column: its string value is the element's qualified name, and its object
 * value is the ElementDecl itself, so matchesResultObjectClass accepts only that class.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public class ElementColumn extends ElementDeclColumnBase {

	public static final String NAME = "Element";

	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		// A null prefix, which getPrefix returns when the owning schema has no target namespace,
		// falls back to toString; an empty prefix gives the bare name; otherwise prefix p and name
		// X give p:X.
		String prefix = getPrefix(inLinkModel);
		if(prefix == null) {
			return inLinkModel.toString();
		}
		if(prefix.length() == 0) {
			return inLinkModel.getName();
		}
        return prefix + ":" + inLinkModel.getName();
	}

	private String getPrefix(ElementDecl inElementDecl) {
		XMLSchema schema = inElementDecl.getOwnerXMLSchema();
		if(schema.getTargetNamespace() == null) {
			return null;
		}
		return schema.getNamespacePrefix(schema.getTargetNamespace());
	}
    
	@Override
	public String getDescription() {
		return "Element";
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public Object convertToObject(XBRLQueryContext inContext, Object inArg) {
		return getElementDecl(inArg);
	}

	@Override
	 public Class getObjectClass() {
		 return ElementDecl.class;
		}
	/**
	 * Gives the same result as convertToObject, but typed as ElementDecl.
	 */
	public ElementDecl convertToElementDecl(XBRLQueryContext inContext,
			Object inArg) {
		return getElementDecl(inArg);
	}
	@Override
	public boolean matchesResultObjectClass(Class inArg) {
		return ElementDecl.class.equals(inArg);
	}
	
}
