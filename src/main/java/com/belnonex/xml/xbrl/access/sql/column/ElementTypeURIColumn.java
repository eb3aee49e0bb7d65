package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * This class represents the SQL query column whose value is the type URI
 * of an element.
 */
public class ElementTypeURIColumn extends ElementDeclColumnBase {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "ElementTypeURI";

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        // NAME is the string that selects this column, so changing it changes what queries must
        // write.
        return NAME;
    }

    /**
     * The description is display text only and may differ from NAME.
     */
    public String getDescription() {
        return "Element Type URI";
    }

    // ===============================================================
    // methods overridden from base class

    public String convertElementDeclToString(XBRLQueryContext queryContext, ElementDecl decl) {
        // This is the namespace URI of the element's type, not the type's local name.
        return decl.getTypeNamespaceURI();
    }

}
