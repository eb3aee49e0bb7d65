package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * This class represents the SQL query column whose value is
 * the language of XWand Generic Label, which is the label
 * of this Generic Link.
 */
public class GenericLabelLanguageColumn extends LocatorColumnBase {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "LabelLanguage";

    // ===============================================================
    // constructors

    /**
     * the default constructor.
     */
    public GenericLabelLanguageColumn() {
        // The flag passed to LocatorColumnBase is false for this column; what it controls is set
        // by that class.
        super(false);
    }

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Generic Label Language";
    }

    // ===============================================================
    // methods overridden from base class

    public String convertLocatorToString(XBRLQueryContext queryContext, Locator locator) {
        // The language comes from the resource the locator leads to, not from the locator itself.
        return getResourceLanguage(locator);
    }

}
