package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;

/**
 * This class represents the SQL query column whose value is
 * the language of XWand Footnote.
 */
public class FootnoteLanguageColumn extends ResourceColumnBase {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "FootnoteLanguage";

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        // NAME is the string that selects this column, so changing it changes what queries must
        // write.
        return NAME;
    }

    public String getDescription() {
        return "Footnote Language";
    }

    // ===============================================================
    // methods overridden from base class

    public String convertResourceToString(XBRLQueryContext context, Resource resource) {
        // Only a Footnote resource has a language here; any other resource gives null.
        if (resource instanceof Footnote) {
            return ((Footnote) resource).getLanguage();
        }
        return null;
    }

    public String convertObjectToString(XBRLQueryContext queryContext, Object obj) {
        // Objects that are not resources never yield a value for this column.
        return null;
    }

}
