/*
 * Claims link objects whose user resource is the aspect-cover filter and turns each one into an
 * FLAspectCoverFilterImpl bound to its parent generic link. isSupported performs the test and
 * createGNLLinkObject performs the construction.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.aspectcover.impl.FLAspectCoverFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLAspectCoverFilterFactory extends GNLLinkObjectFactory {
    /**
     * Performs no matching itself; it wraps whatever link object it is given, together with the
     * supplied parent link.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLAspectCoverFilterImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// A missing user resource means the object is not supported. The name and namespace test
		// is never reached in that case.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "aspectCover", "http://xbrl.org/2010/filter/aspect-cover") == true) {
			return true;
		} else {
			return false;
		}
	}
}
