package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

/**
 * Assertion/Consistency Assertion severity resource element.
 */
public class FLSeverityPR20151118Impl extends FLSeverityImpl {

    /**
     * Local name of this resource element.
     */
    public static final String SEVERITY_ELEM_NAME = "severity";

    /**
     * This namespace appears only in load-error arguments and in the static getter.
     */
    private static final String SEVERITY_NAMESPACE_URI = "http://xbrl.org/PR/2015-11-18/assertion-severity";

    /**
     * Constructor.
     * @param bodyObject XWand object which represent this.
     * @param linkModel the entity GNLGenericLink object.
     * @throws GNLDataModelException Occurred while generating instance.
     */
    public FLSeverityPR20151118Impl(XWDLinkObject bodyObject, GNLGenericLinkImpl linkModel)
        throws GNLDataModelException {
        super(bodyObject, linkModel);
    }

    /**
     * Sets the local variable from child element.
     * Nothing to do.
     * @throws GNLDataModelException Occurred while initialization.
     */
    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
        // do nothing
    }

    /**
     * Sets the local variable from level attribute of this resource element.
     * @throws GNLDataModelException Occurred while initialization.
     */
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        // Both fields are reset before reading, so a reload never keeps a level from an earlier
        // load.
        String levelStr = getXWandUserAttrList().getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "level");
        isLevelSpecified = false;
        level = null;
        // A missing attribute is reported as error 4097 and leaves isLevelSpecified false and
        // level null.
        if (levelStr != null) {
            // The flag means the attribute was present, not that it was valid. true with a null
            // level marks a rejected value.
            isLevelSpecified = true;
            level = normalizeLevel(levelStr);
            // An unrecognised value, e.g. "Error", is reported as 4098 with the token datatype.
            // Loading continues with level null.
            if (level == null) {
                // invalid attribute value
                gnlGenericLink.reportLoadError(4098,
                                      new Object[] {SEVERITY_ELEM_NAME, SEVERITY_NAMESPACE_URI, "level",
                                                    NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, levelStr, GNLErrorCode.DATA_TYPE_TOKEN});
            }
        } else {
            // missing required attribute
            gnlGenericLink.reportLoadError(4097,
                                      new Object[] {SEVERITY_ELEM_NAME, SEVERITY_NAMESPACE_URI, "level", NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
        }

    }

    /**
     * Get the namespace URI.
     * @return http://xbrl.org/PR/2015-11-18/assertion-severity
     */
    public static String getSeverityNamespace() {
        return SEVERITY_NAMESPACE_URI;
    }
}
