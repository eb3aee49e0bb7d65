package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * This class represents the SQL query column whose value is the namespace
 * URI of an element.
 */
public class ElementURIColumn extends ElementDeclColumnBase {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "ElementURI";

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        // NAME is the string that selects this column, so changing it changes what queries must
        // write.
        return NAME;
    }

    public String getDescription() {
        return "Element URI";
    }

    // ===============================================================
    // methods overridden from base class

    public String convertElementDeclToString(XBRLQueryContext queryContext, ElementDecl decl) {
        // The namespace comes from the schema that includes the owner schema, so an element
        // declared in an included schema reports the including schema's target namespace.
        return decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
    }

}
