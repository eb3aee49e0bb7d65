package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.ss.impl.FLScenarioFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * Factory that creates GNLLinkObjects of a certain type
 */
public class FLScenarioFilterFactory extends GNLLinkObjectFactory {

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
        // The link object and its generic link are passed to the scenario filter model as they
        // are.
        return new FLScenarioFilterImpl(aXwdLinkObject, aGenericLink);
    }

    /** 
     * Determine whether the given XWDLinkObject is a linkbase member or not
     * 
     * @param aXwdLinkObject
     * @return true if the given object is a linkbase member, and false if otherwise
     */
    public boolean isSupported(XWDLinkObject aXwdLinkObject) {
        // Objects without a user resource cannot be matched by name or namespace, so they are
        // rejected here.
        UserResource usRes = Utility.getXWandUserResource(aXwdLinkObject);
        if (usRes == null) {
            return false;
        }
        // Segment filters use the same namespace, so only the local name "scenario" tells the two
        // apart. Both the name and the namespace must match.
        return Utility.isUserResourceMatch(usRes, "scenario", "http://xbrl.org/2008/filter/segment-scenario");
    }  
}
