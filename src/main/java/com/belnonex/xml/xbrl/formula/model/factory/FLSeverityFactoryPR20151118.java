package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.impl.FLSeverityPR20151118Impl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * Handles PR 2015-11-18 document
 */
public class FLSeverityFactoryPR20151118 extends GNLLinkObjectFactory {

    /**
     * URI of the assertion defined severity schema in the PR 2015-11-18 assertion serverity spec
     */
    private static final String ASSERTION_SEVERITY_SCHEMA_URI
        = "http://www.xbrl.org/PR/2015-11-18/assertion-severity.xsd";

    /**
     * The URI of the XBRL defined severity linkbases in the PR 2015-11-18 assertion severity spec
     */
    private static final String ASSERTION_SEVERITY_DEFINED_SEVERITY_LINKBASE_URI
        = "http://www.xbrl.org/PR/2015-11-18/severities.xml";

    /**
     * Create the actual GNLLinkObject
     * 
     * @param aXwdLinkObject
     * @param aGenericLink
     * @return the created GNLLinkObject 
     * @throws GNLDataModelException 
     */
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject aXwdLinkObject, GNLGenericLinkImpl aGenericLink)
        throws GNLDataModelException {
        return new FLSeverityPR20151118Impl(aXwdLinkObject, aGenericLink);
    }

    /** 
     * Determine whether the given XWDLinkObject is a linkbase member or not
     * 
     * @param aXwdLinkObject
     * @return true if the given object is a linkbase member, and false if otherwise
     */
    public boolean isSupported(XWDLinkObject aXwdLinkObject) {
        UserResource usRes = Utility.getXWandUserResource(aXwdLinkObject);
        if (usRes == null) {
            return false;
        }

        // The location check comes before the name check. A "severity" resource is rejected unless
        // it sits in this version's defined severities linkbase.
        if (!isDefinedSeverity(aXwdLinkObject)) {
            return false;
        }
        // This version accepts a single element name, "severity". The namespace comes from the
        // model class this factory creates, so it is not repeated here.
        return Utility.isUserResourceMatch(usRes, "severity",
                                           FLSeverityPR20151118Impl.getSeverityNamespace());
    }

    /**
     * Return the URI of the Defined Severities Linkbase file
     * 
     * @return the URI
     */
    public static String getDefinedSeverityLinkbaseURI() {
        // Only documents whose system id equals this exact string count as defined severities for
        // this version.
        return ASSERTION_SEVERITY_DEFINED_SEVERITY_LINKBASE_URI;
    }

    /**
     * Determine whether the given object is included in the Defined severities linkbase
     * 
     * @return true if the object is supported
     */
    public static boolean isDefinedSeverity(XWDLinkObject aXwdSeverity) {
        Anchor aXwdAnchor = aXwdSeverity.getXWandAnchor();
        // Only resource anchors carry an owner document. A null anchor or any other anchor type
        // fails the instanceof test and yields false.
        if (aXwdAnchor instanceof ResourceAnchor) {
            // defined severities linkbase
            if (getDefinedSeverityLinkbaseURI().equals(((ResourceAnchor)aXwdAnchor).getOwnerDocument().getSystemId())) {
                // The system id is compared by exact string equality, so the same linkbase loaded
                // from another address is not recognised. Calling equals on the constant means a
                // null system id returns false instead of throwing.
                return true;
            }
        }

        return false;
    }

    /**
     * Retrun the URI of the Defined Severities Schema
     */
    public static String getSchemaURI() {
        return ASSERTION_SEVERITY_SCHEMA_URI;
    }

}
