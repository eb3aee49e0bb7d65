/*
 * Builds an FLMatchCompleteScenarioFilterImpl from an XWDLinkObject whose XWand user resource is
 * named "matchScenario" in the match filter namespace. The other match factories share that
 * namespace, so only the local name tells them apart. createGNLLinkObject does no check of its
 * own.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.match.impl.FLMatchCompleteScenarioFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * MatchCompleteScenarioFilterのLinkObjectのFactory
 * 
 */
public class FLMatchCompleteScenarioFilterFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            MatchCompleteScenarioFilterのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLMatchCompleteScenarioFilterImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// The link object and its owning generic link are passed to the constructor as is; any
		// GNLDataModelException thrown there propagates.
		return new FLMatchCompleteScenarioFilterImpl(linkObject, linkbase);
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
		// The name is compared as "matchScenario" on the user resource, so that resource is
		// fetched first.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// Link objects without a user resource are rejected before matching, so the matcher never
		// receives null.
		if (ur == null) {
			return false;
		}
		// URI name	matchScenario namespace	"http://xbrl.org/2008/filter/match"
		return Utility.isUserResourceMatch(ur, "matchScenario", "http://xbrl.org/2008/filter/match");
	}
}
