/*
 * Builds an FLFunctionImpl from an XWDLinkObject whose XWand user resource is named "function" in
 * the variable namespace. That namespace string is also used by the fact-variable and
 * general-variable factories, so the local name alone tells these three apart. createGNLLinkObject
 * does no kind check of its own.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.impl.FLFunctionImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * FunctionのLinkObjectのFactory
 * 
 */
public class FLFunctionFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            FunctionのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLFunctionImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// The link object and its owning generic link are handed to the constructor unchanged; any
		// GNLDataModelException it throws propagates.
		return new FLFunctionImpl(linkObject, linkbase);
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
		// The user resource is fetched first because the name and namespace comparison is done on
		// it.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// A missing user resource means unsupported, so the matcher never sees null.
		if (ur == null) {
			return false;
		}
		// URI name	function namespace	"http://xbrl.org/2008/variable"
		return Utility.isUserResourceMatch(ur, "function", "http://xbrl.org/2008/variable");
	}
}
