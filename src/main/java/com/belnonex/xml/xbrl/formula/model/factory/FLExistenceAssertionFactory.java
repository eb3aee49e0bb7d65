package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.impl.FLExistenceAssertionImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * Detects existence assertion resources, by the existenceAssertion name and the
 * existence-assertion namespace. Each matching link object is wrapped as an
 * FLExistenceAssertionImpl under its parent generic link.
 */
public class FLExistenceAssertionFactory extends GNLLinkObjectFactory {
    /**
     * Creates the existence assertion node for the given link object and parent. Constructor
     * failures surface as GNLDataModelException.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLExistenceAssertionImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// Returns false when no user resource can be obtained, so only resolved resources are
		// compared.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "existenceAssertion", "http://xbrl.org/2008/assertion/existence") == true) {
			return true;
		} else {
			return false;
		}
	}
}
