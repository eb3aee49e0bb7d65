/*
 * Identifies concept-relation filter resources, checked against the concept-relation filter
 * namespace rather than the shared concept-filter one. Each matching link object is wrapped as an
 * FLConceptRelationFilterImpl under its parent generic link.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.conceptRelation.impl.FLConceptRelationFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLConceptRelationFilterFactory extends GNLLinkObjectFactory {
    /**
     * Wraps the given link object and parent in a concept-relation filter node without re-checking
     * its resource.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLConceptRelationFilterImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// Bails out with false when the link object has no user resource, so the match helper is
		// not called with null.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "conceptRelation", "http://xbrl.org/2010/filter/concept-relation") == true) {
			return true;
		} else {
			return false;
		}
	}
}
