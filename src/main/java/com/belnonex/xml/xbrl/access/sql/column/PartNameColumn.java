/*
 * Column exposing a Part's local name; the base class does the unwrapping, so this class gives
 * only the Part-to-string step, the name and the description.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;

public class PartNameColumn extends PartColumnBase {

	public static final String NAME = "PartName";
    
    public String convertPartToString(XBRLQueryContext context, Part part) {
        return part.getLocalName();
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Part Name";
    }
}
