/*
 * Selects link objects whose user resource names the conceptCustomAttribute filter in the
 * concept-filter namespace, and materialises each one as an FLConceptCustomAttributeFilterImpl
 * linked to its parent generic link.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptCustomAttributeFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLConceptCustomAttributeFilterFactory extends GNLLinkObjectFactory {
    /**
     * Constructs the custom-attribute filter node from the raw link object and parent. No type
     * check happens here, and constructor errors propagate as GNLDataModelException.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLConceptCustomAttributeFilterImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// Without a user resource there is nothing to compare, so the object is reported
		// unsupported.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "conceptCustomAttribute", "http://xbrl.org/2008/filter/concept") == true) {
			return true;
		} else {
			return false;
		}
	}
}
