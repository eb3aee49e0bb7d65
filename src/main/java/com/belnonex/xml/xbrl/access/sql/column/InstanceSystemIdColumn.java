package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * This class represents the SQL query column whose value is the system ID
 * of the Instance.
 */
public class InstanceSystemIdColumn extends InstanceColumnBase {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "InstanceSystemId";

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Instance System ID";
    }

    // ===============================================================
    // methods overridden from base class

    public String convertInstanceToString(XBRLQueryContext queryContext, Instance instance) {
        // A missing system ID gives null rather than an empty string.
        String value = instance.getSystemId();
        if (value == null) {
            return null;
        }
        // The whole system ID is returned unescaped, including any directory part.
        return URIUtils.getUnescapedSystemId(value);
    }

}
