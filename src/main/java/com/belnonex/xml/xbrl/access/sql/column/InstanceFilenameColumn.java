package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * This class represents the SQL query column whose value is the filename
 * of the Instance.
 */
public class InstanceFilenameColumn extends InstanceColumnBase {

    // ===============================================================
    // Constants

    /**
     * The string to specify this column.
     */
    public static final String NAME = "InstanceFilename";

    // ===============================================================
    // SQLColumn interface

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return "Instance Filename";
    }

    // ===============================================================
    // methods overridden from base class

    public String convertInstanceToString(XBRLQueryContext queryContext, Instance instance) {
        // A missing system ID gives null rather than an empty string.
        String value = instance.getSystemId();
        if (value == null) {
            return null;
        }
        // The file name is cut from the escaped system ID first, and only that part is then
        // unescaped.
        return URIUtils.getUnescapedSystemId(URIUtils.getFileName(value));
    }

}
