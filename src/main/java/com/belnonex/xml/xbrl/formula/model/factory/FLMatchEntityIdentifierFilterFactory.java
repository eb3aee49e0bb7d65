/*
 * Builds an FLMatchEntityIdentifierFilterImpl from an XWDLinkObject whose XWand user resource is
 * named "matchEntityIdentifier" in the match filter namespace. The other match factories share
 * that namespace, so only this local name tells the kinds apart. createGNLLinkObject leaves the
 * kind decision wholly to isSupported.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchEntityIdentifierFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * MatchEntityIdentifierFilterのLinkObjectのFactory
 * 
 */
public class FLMatchEntityIdentifierFilterFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            MatchEntityIdentifierFilterのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLMatchEntityIdentifierFilterImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// The link object and its generic link are handed straight to the constructor; any
		// GNLDataModelException it throws propagates unchanged.
		return new FLMatchEntityIdentifierFilterImpl(linkObject, linkbase);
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
		// Matching compares "matchEntityIdentifier" and the namespace on the user resource, so the
		// resource must be fetched first.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// Link objects with no user resource are rejected before any comparison, which keeps null
		// away from the matcher.
		if (ur == null) {
			return false;
		}
		// URI name	matchEntityIdentifier namespace	"http://xbrl.org/2008/filter/match"
		return Utility.isUserResourceMatch(ur, "matchEntityIdentifier", "http://xbrl.org/2008/filter/match");
	}
}
