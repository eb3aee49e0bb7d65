package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.tuple.impl.FLTupleSiblingFilterImpl;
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
public class FLTupleSiblingFilterFactory extends GNLLinkObjectFactory {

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
        // The link object and its generic link are passed to the tuple sibling filter model as
        // they are.
        return new FLTupleSiblingFilterImpl(aXwdLinkObject, aGenericLink);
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
        // The ancestor, parent and location filters share this tuple namespace, so only the local
        // name "siblingFilter" selects this factory.
        return Utility.isUserResourceMatch(usRes, "siblingFilter", "http://xbrl.org/2008/filter/tuple");
    }  
}
