/*
 * Claims link objects whose user resource is the explicitDimension filter in the dimension-filter
 * namespace. Each one is turned into an FLExplicitDimensionFilterImpl bound to its parent generic
 * link.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLExplicitDimensionFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLExplicitDimensionFilterFactory extends GNLLinkObjectFactory {
    /**
     * Builds the explicit-dimension filter node without checking the resource type; that check
     * belongs to isSupported.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLExplicitDimensionFilterImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// A link object with no user resource is never an explicit-dimension filter, and null
		// never reaches the matcher.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "explicitDimension", "http://xbrl.org/2008/filter/dimension") == true) {
			return true;
		} else {
			return false;
		}
	}
}
