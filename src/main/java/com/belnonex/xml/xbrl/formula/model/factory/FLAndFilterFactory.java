/*
 * Recognises link objects whose user resource is the boolean and-filter and wraps each one as an
 * FLAndFilterImpl under its parent generic link. It is one plug-in of GNLLinkObjectFactory.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.bool.impl.FLAndFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLAndFilterFactory extends GNLLinkObjectFactory {
    /**
     * Builds the wrapper straight away, with no resource check of its own. The parent link is
     * handed to the new node as given.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink)
        throws GNLDataModelException {
        return new FLAndFilterImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// Objects with no user resource are turned away here, so the match helper never receives
		// null.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "andFilter", "http://xbrl.org/2008/filter/boolean") == true) {
			return true;
		} else {
			return false;
		}
	}    
}
