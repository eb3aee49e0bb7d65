/*
 * Builds an FLFormulaImpl from an XWDLinkObject whose XWand user resource is named "formula" in
 * the formula namespace. isSupported decides acceptance on its own. createGNLLinkObject creates
 * the model object from the link object and its owning generic link without repeating that check.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * FormulaのLinkObjectのFactory
 * 
 */
public class FLFormulaFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            FormulaのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLFormulaImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// Construction receives both the link object and the generic link that holds it, and may
		// throw GNLDataModelException.
		return new FLFormulaImpl(linkObject, linkbase);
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
		// Name and namespace are compared on the user resource, so it has to be fetched before any
		// match is tried.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// Without a user resource there is nothing to compare, so the object is reported as
		// unsupported instead of reaching the matcher with null.
		if (ur == null) {
			return false;
		}
		// URI name	formula namespace	"http://xbrl.org/2008/formula"
		return Utility.isUserResourceMatch(ur, "formula", "http://xbrl.org/2008/formula");
	}
}
