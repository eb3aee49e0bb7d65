/*
 * Identifies link objects whose user resource is an assertionSet in the validation namespace and
 * models each one as an FLAssertionSetImpl attached to its parent generic link.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.impl.FLAssertionSetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLAssertionSetFactory extends GNLLinkObjectFactory {
    /**
     * Creates the assertion-set node directly and does not re-check the resource. Any
     * GNLDataModelException from the constructor propagates to the caller.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) 
    	throws GNLDataModelException {
        return new FLAssertionSetImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// Returns false before matching when the link object yields no user resource, which keeps
		// null out of the comparison.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "assertionSet", "http://xbrl.org/2008/validation") == true) {
			return true;
		} else {
			return false;
		}
	}
}
