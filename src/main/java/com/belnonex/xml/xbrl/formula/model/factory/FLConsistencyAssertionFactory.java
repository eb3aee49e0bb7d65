/*
 * Detects consistency assertion resources, by the consistencyAssertion name and the
 * consistency-assertion namespace. Each match is wrapped as an FLConsistencyAssertionImpl whose
 * parent is the enclosing generic link.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.impl.FLConsistencyAssertionImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLConsistencyAssertionFactory extends GNLLinkObjectFactory {
    /**
     * Builds the consistency assertion node for whatever link object it receives. The type check
     * is left to isSupported.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLConsistencyAssertionImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// Returns false early for a link object without a user resource, so the name and namespace
		// test never sees null.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "consistencyAssertion", "http://xbrl.org/2008/assertion/consistency") == true) {
			return true;
		} else {
			return false;
		}
	}
}
