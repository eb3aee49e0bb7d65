package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.impl.FLEqualityDefinitionImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * Accepts link objects whose user resource is an equalityDefinition in the variable namespace.
 * Each one becomes an FLEqualityDefinitionImpl attached to the generic link that contains it.
 */
public class FLEqualityDefinitionFactory extends GNLLinkObjectFactory {
    /**
     * Wraps the link object and parent in an equality definition node. No resource check is
     * repeated here.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLEqualityDefinitionImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// Missing user resource: the object is rejected before matching, which keeps null away
		// from the comparison helper.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "equalityDefinition", "http://xbrl.org/2008/variable") == true) {
			return true;
		} else {
			return false;
		}
	}
}
