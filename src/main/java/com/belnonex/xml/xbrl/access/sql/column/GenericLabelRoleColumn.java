package com.belnonex.xml.xbrl.access.sql.column;

/**
 * This class represents the SQL query column whose value is
 * the role of XWand Generic Label, which is the label
 * of this Generic Link.
 */
public class GenericLabelRoleColumn extends DestLocatorRoleColumn {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "LabelRole";

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        // Conversion is inherited from DestLocatorRoleColumn, so this class changes only the name
        // and the description.
        return NAME;
    }

    public String getDescription() {
        return "Generic Label Role";
    }

}
