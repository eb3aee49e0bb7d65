package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;

import org.w3c.dom.Element;

/**
 * Assertion/Consistency Assertion severity resource element.
 */
public class FLSeverityRECImpl extends FLSeverityImpl {

    private static final String SEVERITY_NAMESPACE_URI = "http://xbrl.org/2016/assertion-severity";
    /**
     * Element local names map to the upper-case levels that normalizeLevel also produces.
     */
    public static final String ELEM_NAME_ERROR = "error";
    public static final String ELEM_NAME_WARNING = "warning";
    public static final String ELEM_NAME_OK = "ok";

    /**
     * Constructor.
     * @param bodyObject XWand object which represent this.
     * @param linkModel the entity GNLGenericLink object.
     * @throws GNLDataModelException Occurred while generating instance.
     */
    public FLSeverityRECImpl(XWDLinkObject bodyObject, GNLGenericLinkImpl linkModel)
                            throws GNLDataModelException {
        super(bodyObject, linkModel);
    }

    /**
     * Sets the local variable from child element.
     * @throws GNLDataModelException Occurred while initialization.
     */
    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
        // The level comes from the resource element's local name alone. Its namespace is not
        // compared here.
        Element element = ((ResourceAnchor)getXWandAnchor()).getResourceAsElement();
        String elemName = element.getLocalName();
        // Any other local name leaves level as it was. isLevelSpecified is not assigned anywhere
        // in this class.
        if (ELEM_NAME_ERROR.equals(elemName)) {
            level = "ERROR";
        } else if (ELEM_NAME_WARNING.equals(elemName)) {
            level = "WARNING";
        } else if (ELEM_NAME_OK.equals(elemName)) {
            level = "OK";
        }
    }

    /**
     * Sets the local variable from level attribute of this resource element.
     * Nothing to do.
     * @throws GNLDataModelException Occurred while initialization.
     */
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        // do nothing
    }

    /**
     * Get the namespace URI.
     * @return http://xbrl.org/2016/assertion-severity
     */
    public static String getSeverityNamespace() {
        return SEVERITY_NAMESPACE_URI;
    }

}
