/*
 * Recognises tuple node elements and builds a TLTupleNodeImpl for each one, keeping every object
 * it builds. isSupported accepts a link object only if its user resource is a tupleNode in one
 * table namespace or a tupleAxis in another. createGNLLinkObject wraps the object and appends it
 * to tupleAxisList. getTupleAxes returns that same list object.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTupleNodeImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class TupleNodeFactory extends RuleNodeFactory {

	private GNLLinkObjectListImpl tupleAxisList = new GNLLinkObjectListImpl();

	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwandlinkobject, GNLGenericLinkImpl gnlgenericlinkimpl) throws GNLDataModelException {
		TLTupleNodeImpl tlTupleAxisImpl = new TLTupleNodeImpl(xwandlinkobject, gnlgenericlinkimpl);
		tupleAxisList.add(tlTupleAxisImpl);
		return tlTupleAxisImpl;
	}

	/**
	 * Replaces the RuleNodeFactory check entirely: only these two element-name and namespace pairs
	 * pass, and a link object with no user resource always fails.
	 */
	@Override
	public boolean isSupported(XWDLinkObject xwandlinkobject) {
		UserResource userresource = null;
		if((userresource = Utility.getXWandUserResource(xwandlinkobject)) == null) {
			return false;
		} else if( Utility.isUserResourceMatch(userresource,"tupleNode","http://xbrl.org/PWD/2013-01-16/table") ||
				Utility.isUserResourceMatch(userresource,"tupleAxis","http://xbrl.org/2011/table") ) {
			return true;
		} else { 
			return false;
		}
	}
	public GNLLinkObjectListImpl getTupleAxes() {
		return tupleAxisList;
	}
}
