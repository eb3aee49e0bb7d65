/*
 * Recognises link objects whose user resource is a precondition element in the variable namespace
 * and builds an FLPreconditionImpl for them. isSupported does the test and createGNLLinkObject
 * does the wrapping. The factory has no fields, so calls share no state.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.variable.model.impl.FLPreconditionImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * PreconditionのLinkObjectのFactory
 * 
 */
public class FLPreconditionFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            PreconditionのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLPreconditionImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// The link object and its generic link go to the constructor as given, and a
		// GNLDataModelException raised there reaches the caller unchanged.
		return new FLPreconditionImpl(linkObject, linkbase);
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
		// A link object with no user resource behind it gives null here.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		if (ur == null) {
			// A missing user resource counts as unsupported rather than as an error, so nothing is
			// thrown.
			return false;
		}
		// URI name	precondition namespace	"http://xbrl.org/2008/variable"
		return Utility.isUserResourceMatch(ur, "precondition", "http://xbrl.org/2008/variable");
	}
}
