/*
 * Supplies the file name of the instance a value belongs to as a CSV cell. It accepts a Fact, a
 * Context, an XBRLDocument or an InstanceInformation, and reduces each of them to the
 * InstanceInformation's system id.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.InstanceInformation;
import com.belnonex.xml.xbrl.tool.dataexport20.Fact;
import com.belnonex.xml.xbrl.tool.dataexport20.util.URIUtils;

/**
 * インスタンスのファイル名を取得する
 * ID: InstanceFilename
 *
 */
public class InstanceFilenameStringConverter implements StringConverter {

    public static final String ID = "InstanceFilename";

    public String convertToString(Object obj) {

        // The checks run in sequence and each one replaces obj. A Fact or Context therefore
        // reaches InstanceInformation directly, and the later checks see it. Any other type falls
        // through to null.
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
            // The file name is cut from the system id first and unescaped afterwards, so escaped
            // characters in the name come out decoded.
            return URIUtils.getUnescapedSystemId(URIUtils.getFileName(systemId));
        }
        return null;
    }

    public String getName() {
        return "Instance Filename";
    }

    public String getId() {
        return ID;
    }
}
