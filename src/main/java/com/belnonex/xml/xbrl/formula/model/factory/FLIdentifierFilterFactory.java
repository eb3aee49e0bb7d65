package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.entity.impl.FLIdentifierFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * IdentifierFilterのLinkObjectのFactory
 * 
 */
public class FLIdentifierFilterFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            IdentifierFilterのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLIdentifierFilterImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// Creates a new FLIdentifierFilterImpl per call; no instance is cached or shared between
		// link objects.
		return new FLIdentifierFilterImpl(linkObject, linkbase);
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
		// A link object without a user resource is never claimed as an identifier filter.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// Declines rather than throwing. The check uses "identifier" in the entity filter
		// namespace, not one of the match filter names such as "matchEntityIdentifier".
		if (ur == null) {
			return false;
		}
		// An identifier filter is a filter element with URI name identifier namespace"http://xbrl.org/2008/filter/entity"
		return Utility.isUserResourceMatch(ur, "identifier", "http://xbrl.org/2008/filter/entity");
	}
}
