/*
 * Matches link objects whose user resource is the conceptDataType filter of the concept-filter
 * namespace. It produces an FLConceptDataTypeFilterImpl for each, parented to the enclosing
 * generic link.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptDataTypeFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLConceptDataTypeFilterFactory extends GNLLinkObjectFactory {
    /**
     * Always yields a new data-type filter node for the given link object. Whether the object
     * really is one is left to isSupported.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLConceptDataTypeFilterImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// A link object lacking a user resource is rejected up front, so the match helper never
		// sees null.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "conceptDataType", "http://xbrl.org/2008/filter/concept") == true) {
			return true;
		} else {
			return false;
		}
	}
}
