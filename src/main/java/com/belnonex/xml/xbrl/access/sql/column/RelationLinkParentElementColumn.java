/*
 * Column giving a relation link's parent element as a qualified name, using the prefix that the
 * owning schema maps to its target namespace. The ElementDecl itself is the column's object form.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public class RelationLinkParentElementColumn
        extends RelationLinkParentElementColumnBase {

	public static final String NAME = "ParentElement";
            
	public String convertElementDeclToString(XBRLQueryContext context,
			ElementDecl elementDecl) {
    	
		// A null prefix gives the declaration's toString, an empty prefix gives the bare name, and
		// otherwise prefix and name are joined by a colon, so prefix p and name Cash give
		// "p:Cash".
		String prefix = getPrefix(elementDecl);
        if (prefix == null) {
            return elementDecl.toString();
        }
        if (prefix.length() == 0) {
            return elementDecl.getName();
        }
        return prefix + ":" + elementDecl.getName();
    }
                
    private String getPrefix(ElementDecl elementDecl) {
        XMLSchema xmlSchema = elementDecl.getOwnerXMLSchema();
        if (xmlSchema.getTargetNamespace() == null) {
            return null;
        }
        return xmlSchema.getNamespacePrefix(xmlSchema.getTargetNamespace());
    }

    public String getDescription() {
        return "ParentElement";
    }

    public String getName() {
        return NAME;
    }

    public Object convertToObject(XBRLQueryContext context, Object o) {
        return getElementDecl(o);
    }

    public Class getObjectClass() {
        return ElementDecl.class;
    }
    public ElementDecl convertToElementDecl(XBRLQueryContext context, Object o) {
        return getElementDecl(o);
    }
    /**
     * Only the exact ElementDecl class matches here, not subclasses as isAssignableFrom would
     * allow.
     */
    public boolean matchesResultObjectClass(Class resultObjectClass) {
        return ElementDecl.class.equals(resultObjectClass);
    }
}
