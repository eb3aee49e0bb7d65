/*
 * Recognises conceptName filter resources in the concept-filter namespace and wraps the
 * corresponding link objects as FLConceptNameFilterImpl nodes under their parent generic link.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptNameFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLConceptNameFilterFactory extends GNLLinkObjectFactory {
    /**
     * Builds the concept-name filter node from the link object and parent link as given. Failures
     * in construction are thrown as GNLDataModelException.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLConceptNameFilterImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// No user resource means no match is possible, so false is returned before the name
		// comparison.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "conceptName", "http://xbrl.org/2008/filter/concept") == true) {
			return true;
		} else {
			return false;
		}
	}
}
