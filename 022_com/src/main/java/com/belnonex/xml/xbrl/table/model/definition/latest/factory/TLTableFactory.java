/*
 * Recognises table elements among link objects, builds a table object for each one, and remembers
 * every table it builds. isSupported accepts a link object only when its user resource matches the
 * element name table in one of seven table namespace URIs. createGNLLinkObject then wraps the
 * object in a TLTableImpl and appends it to tableList. getTableList returns that same list object,
 * so callers also see tables added later.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

public class TLTableFactory extends GNLLinkObjectFactory {
	
	/**
	 * Grows by one entry per created table, in creation order, and nothing here clears it, so it
	 * holds every table this factory instance has built.
	 */
	private GNLLinkObjectListImpl tableList = new GNLLinkObjectListImpl();
	
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwandlinkobject, GNLGenericLinkImpl gnlgenericlinkimpl) throws GNLDataModelException {
		TLTableImpl tltableimpl = new TLTableImpl(xwandlinkobject, gnlgenericlinkimpl);
		tableList.add(tltableimpl);
		return tltableimpl;
	}

	/**
	 * A link object with no user resource is rejected before any name check; otherwise a match on
	 * any one of the seven name and namespace pairs is enough.
	 */
	@Override
	public boolean isSupported(XWDLinkObject xwandlinkobject) {
		UserResource userresource = null;
		if((userresource = Utility.getXWandUserResource(xwandlinkobject)) == null) {
			return false;
		} else if(	Utility.isUserResourceMatch(userresource,"table","http://xbrl.org/2014/table") ||
				Utility.isUserResourceMatch(userresource,"table","http://xbrl.org/PR/2013-12-18/table") || 
				Utility.isUserResourceMatch(userresource,"table","http://xbrl.org/CR/2013-11-13/table") ||
				Utility.isUserResourceMatch(userresource,"table","http://xbrl.org/PWD/2013-08-28/table") ||
				Utility.isUserResourceMatch(userresource,"table","http://xbrl.org/PWD/2013-05-17/table") ||
				Utility.isUserResourceMatch(userresource,"table","http://xbrl.org/PWD/2013-01-16/table") ||
				Utility.isUserResourceMatch(userresource,"table","http://xbrl.org/2011/table")
		) {
			return true;
		} else { 
			return false;
		}
		
	}
	
	public GNLLinkObjectList getTableList() {
		return tableList;
	}
}
