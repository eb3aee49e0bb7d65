/*
 * Column exposing the namespace URI of a Part, with unwrapping and the non-Part fallback inherited
 * from the base class.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;

public class PartURIColumn extends PartColumnBase {

	public static final String NAME = "PartURI";

    public String convertPartToString(XBRLQueryContext context, Part part) {
        return part.getNamespaceURI();
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Part URI";
    }

}
