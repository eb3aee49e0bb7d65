/*
 * Builds an FLMatchDimensionFilterImpl from an XWDLinkObject whose XWand user resource is named
 * "matchDimension" in the match filter namespace. The other match factories use that same
 * namespace, so the local name is the only thing that separates them. createGNLLinkObject performs
 * no kind check.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchDimensionFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * MatchDimensionFilterのLinkObjectのFactory
 * 
 */
public class FLMatchDimensionFilterFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            MatchDimensionFilterのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLMatchDimensionFilterImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// Construction receives the link object and its owning generic link unchanged, and any
		// GNLDataModelException is passed on to the caller.
		return new FLMatchDimensionFilterImpl(linkObject, linkbase);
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
		// The user resource is fetched first because the name and namespace are compared on it.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// Without a user resource the answer is false at once, so the matcher never gets null.
		if (ur == null) {
			return false;
		}
		// URI name	matchDimension namespace	"http://xbrl.org/2008/filter/match"
		return Utility.isUserResourceMatch(ur, "matchDimension", "http://xbrl.org/2008/filter/match");
	}
}
