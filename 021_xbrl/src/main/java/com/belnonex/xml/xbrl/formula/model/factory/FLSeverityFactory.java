/*
 * Recognises severity resources among generic link objects and builds their model: isSupported
 * accepts a link object only when its user resource matches the severity element and namespace,
 * and createGNLLinkObject wraps the link object with its parent generic link in an FLSeverityImpl.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.impl.FLSeverityImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * The class that creates and returns the object that implements the severity resource model.
 */
public class FLSeverityFactory extends GNLLinkObjectFactory {

	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject xLinkObject, GNLGenericLinkImpl parentObj)
		throws GNLDataModelException {
		// No check is made here; any link object passed in is wrapped as given.
		return new FLSeverityImpl(xLinkObject, parentObj);
	}

	@Override
	public boolean isSupported(XWDLinkObject xLinkObject) {

		// 使用されているXBRLリソースが
		// つぎの条件にマッチしているかどうかを返す。
		// http://xbrl.org/2014/assertion-severity
		// この名前空間のseverity要素

		// XBRLリソースを取得する
		UserResource xWandUserResource = Utility.getXWandUserResource(xLinkObject);
		// A link object without a user resource cannot be a severity element, so it is rejected
		// before matching.
		if (xWandUserResource == null) return false;

		// The element name and namespace are passed together to the match.
		return Utility.isUserResourceMatch(xWandUserResource, "severity", 
			"http://xbrl.org/2014/assertion-severity");
	}

}
