package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;

/**
 * This class represents the SQL query column whose value is
 * the content of XWand Footnote.
 */
public class FootnoteContentColumn extends ResourceColumnBase {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "Footnote";

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        // NAME is the string that selects this column, so changing it changes what queries must
        // write.
        return NAME;
    }

    public String getDescription() {
        return "Footnote";
    }

    // ===============================================================
    // methods overridden from base class

    public String convertResourceToString(XBRLQueryContext context, Resource resource) {
        // Only a Footnote resource has content here; any other resource gives null.
        if (resource instanceof Footnote) {
            // The footnote's elements are joined into one string, so markup inside the footnote is
            // part of the value.
            return ((Footnote) resource).getFootnoteElementsAsString();
        }
        return null;
    }

    public String convertObjectToString(XBRLQueryContext queryContext, Object obj) {
        // Objects that are not resources never yield a value for this column.
        return null;
    }

}
