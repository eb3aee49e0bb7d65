/*
 * Matches link objects whose user resource is the conceptSubstitutionGroup filter in the
 * concept-filter namespace. Each one is modelled as an FLConceptSubstitutionGroupFilterImpl
 * attached to its parent generic link.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.concept.impl.FLConceptSubstitutionGroupFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class FLConceptSubstitutionGroupFilterFactory extends GNLLinkObjectFactory {
    /**
     * Creates the substitution-group filter node straight from its inputs. Any
     * GNLDataModelException from the constructor passes through to the caller.
     */
    @Override
    protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject, GNLGenericLinkImpl parentLink) throws GNLDataModelException {
        return new FLConceptSubstitutionGroupFilterImpl(linkObject, parentLink);
    }

	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource userResource = Utility.getXWandUserResource(linkObject);
		// An object with no user resource cannot be a substitution-group filter, so it is rejected
		// before the comparison.
		if (userResource == null) {
			return false;
		}
		if (Utility.isUserResourceMatch(userResource, "conceptSubstitutionGroup", "http://xbrl.org/2008/filter/concept") == true) {
			return true;
		} else {
			return false;
		}
	}
}
