package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

/**
 * Assertion/Consistency Assertion severity resource element.
 */
public class FLSeverityPR20160209Impl extends FLSeverityRECImpl {

    /**
     * Static constants and getters are hidden, not overridden.
     * FLSeverityRECImpl.getSeverityNamespace() still returns the 2016 REC URI, while loading
     * behaviour is inherited unchanged.
     */
    private static final String SEVERITY_NAMESPACE_URI = "http://xbrl.org/PR/2016-02-09/assertion-severity";

    /**
     * Constructor.
     * @param bodyObject XWand object which represent this.
     * @param linkModel the entity GNLGenericLink object.
     * @throws GNLDataModelException Occurred while generating instance.
     */
    public FLSeverityPR20160209Impl(XWDLinkObject bodyObject, GNLGenericLinkImpl linkModel)
                            throws GNLDataModelException {
        super(bodyObject, linkModel);
    }

    /**
     * Get the namespace URI.
     * @return http://xbrl.org/PR/2016-02-09/assertion-severity
     */
    public static String getSeverityNamespace() {
        return SEVERITY_NAMESPACE_URI;
    }
}
