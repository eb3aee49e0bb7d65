/*
 * Column returning the Part's value string; inputs holding no Part use the inherited fallback,
 * which gives "" for null and toString otherwise.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;

/**
 * Part.getValue()を列として扱うための列定義です．
 */
public class PartValueColumn extends PartColumnBase {

	public static final String NAME = "PartValue";
    
    public String convertPartToString(XBRLQueryContext context, Part part) {
        return part.getValue();
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Part Value";
    }
}
