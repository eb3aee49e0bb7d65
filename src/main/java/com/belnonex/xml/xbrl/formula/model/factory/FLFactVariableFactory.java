/*
 * Builds an FLFactVariableImpl from an XWDLinkObject whose XWand user resource is named
 * "factVariable" in the variable namespace. isSupported makes the accept-or-reject decision by
 * itself. createGNLLinkObject then builds the model object without checking the kind again,
 * passing along both the link object and the generic link that owns it.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.model.impl.FLFactVariableImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * FactVariableのLinkObjectのFactory
 * 
 */
public class FLFactVariableFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            FactVariableのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLFactVariableImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// No kind check happens here; the link object and its generic link go straight to the
		// constructor, which may throw GNLDataModelException.
		return new FLFactVariableImpl(linkObject, linkbase);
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
		// The user resource is looked up first because both the name and the namespace are
		// compared on it, not on the raw link object.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// A link object with no user resource is rejected at once, so the name match is never run
		// on null.
		if (ur == null) {
			return false;
		}
		// URI name	factVariable namespace	"http://xbrl.org/2008/variable"
		return Utility.isUserResourceMatch(ur, "factVariable", "http://xbrl.org/2008/variable");
	}
}
