/*
 * Recognises custom function implementation resources, which carry the local name implementation
 * in the custom-function namespace. Each match is wrapped as an FLCustomFunctionImplementationImpl
 * under its parent generic link.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.cfi.model.impl.FLCustomFunctionImplementationImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLCustomFunctionImplementationFactory extends GNLLinkObjectFactory {
    /**
     * Constructs the implementation node from the link object and parent without checking the
     * resource type. Construction errors propagate as GNLDataModelException.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) 
    	throws GNLDataModelException {
        return new FLCustomFunctionImplementationImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// A link object with no user resource is treated as unsupported, and the matcher is
		// skipped.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "implementation", "http://xbrl.org/2010/custom-function") == true) {
			return true;
		} else {
			return false;
		}
	}
}
