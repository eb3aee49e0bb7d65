/*
 * Decides whether a link object is a concept balance filter, by its user resource's name and
 * concept-filter namespace. Matching objects are wrapped as FLConceptBalanceFilterImpl instances
 * beneath their parent generic link.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptBalanceFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLConceptBalanceFilterFactory extends GNLLinkObjectFactory {
    /**
     * Wraps the link object and its parent into a balance filter node without consulting
     * isSupported. Constructor failures surface as GNLDataModelException.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLConceptBalanceFilterImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// Null user resource: the object is not a balance filter, and the match call is skipped.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "conceptBalance", "http://xbrl.org/2008/filter/concept") == true) {
			return true;
		} else {
			return false;
		}
	}
}
