/*
 * Adds the entity regexpScheme filter to the generic-link factory scheme. isSupported accepts a
 * link object only when its user resource is the element regexpScheme in the XBRL entity filter
 * namespace. createGNLLinkObject then wraps the link object and its generic link in an
 * FLRegexpSchemeFilterImpl.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.entity.impl.FLRegexpSchemeFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * RegexpSchemeFilterのLinkObjectのFactory
 * 
 */
public class FLRegexpSchemeFilterFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            RegexpSchemeFilterのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLRegexpSchemeFilterImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// No check is made here; this method relies on the caller having accepted the object
		// through isSupported.
		return new FLRegexpSchemeFilterImpl(linkObject, linkbase);
	}

	/**
	 * Factoryの処理できるLinkObjectかの判定を行う。 サポートしている場合は、trueを返す。
	 * 
	 * @param linkObject
	 *            XWDLinkObject
	 * @return boolean true:サポートしている
	 */
	@Override
	public boolean isSupported(XWDLinkObject linkObject) {
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// A link object without a user resource has no element name to compare, so it is rejected.
		if (ur == null) {
			return false;
		}
		// URI name	regexpScheme namespace	"http://xbrl.org/2008/filter/entity"
		return Utility.isUserResourceMatch(ur, "regexpScheme", "http://xbrl.org/2008/filter/entity");
	}
}
