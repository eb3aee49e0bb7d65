package com.belnonex.xml.xbrl.access.sql.column;

/**
 * This class represents the SQL query column whose value is
 * the content of XWand Generic Label, which is the label
 * of this Generic Link.
 */
public class GenericLabelColumn extends DestResourceContentColumn {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "Label";

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        // Conversion is inherited from DestResourceContentColumn, so this class changes only the
        // name and the description.
        return NAME;
    }

    public String getDescription() {
        return "Generic Label";
    }

}
