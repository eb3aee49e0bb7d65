/*
 * Builds an FLGeneralVariableImpl from an XWDLinkObject whose XWand user resource is named
 * "generalVariable" in the variable namespace. The fact-variable and function factories use the
 * same namespace string, so only the local name separates them. createGNLLinkObject builds without
 * rechecking.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.impl.FLGeneralVariableImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * GeneralVariableのLinkObjectのFactory
 * 
 */
public class FLGeneralVariableFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            GeneralVariableのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLGeneralVariableImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// The link object and its generic link go straight to the constructor; a
		// GNLDataModelException from it propagates unchanged.
		return new FLGeneralVariableImpl(linkObject, linkbase);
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
		// The user resource carries the name and namespace being compared, so it is fetched first.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// When no user resource exists the answer is false, which keeps null away from the
		// matcher.
		if (ur == null) {
			return false;
		}
		// URI name	generalVariable namespace	"http://xbrl.org/2008/variable"
		return Utility.isUserResourceMatch(ur, "generalVariable", "http://xbrl.org/2008/variable");
	}
}
