/*
 * Supplies the full system id of the instance a value belongs to as a CSV cell. It accepts a Fact,
 * a Context, an XBRLDocument or an InstanceInformation.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.tool.dataexport20.Fact;
import com.belnonex.xml.xbrl.tool.dataexport20.util.URIUtils;

/**
 * インスタンスのシステムIDを取得する
 * ID: InstanceSystemId
 *
 */
public class InstanceSystemIdStringConverter implements StringConverter {
    public static final String ID = "InstanceSystemId";

    public String convertToString(Object obj) {

        // Each check replaces obj with the next object toward InstanceInformation. A Fact and a
        // Context both reach it directly, and an unsupported type ends in null.
        if (obj instanceof Fact) {
            obj = ((Fact) obj).getContext().getOwnerInstanceInformation();
        }
        if (obj instanceof Context) {
            obj = ((Context) obj).getOwnerInstanceInformation();
        }
        if (obj instanceof XBRLDocument) {
            obj = ((XBRLDocument) obj).getInstanceInformation();
        }
        if (obj instanceof InstanceInformation) {
            String systemId = ((InstanceInformation) obj).getSystemId();
            // An instance without a system id gives null.
            if (systemId == null) {
                return null;
            }
            // Unlike InstanceFilename, the whole system id is kept and only unescaped, so
            // directories or URL parts stay in the cell.
            return URIUtils.getUnescapedSystemId(systemId);
        }
        return null;
    }

    public String getName() {
        return "Instance System Id";
    }

    public String getId() {
        return ID;
    }
}
