/*
 * Builds an FLInstanceImpl from an XWDLinkObject whose XWand user resource is named "instance" in
 * the variable instance namespace. isSupported alone makes the accept decision by comparing name
 * and namespace on that resource. createGNLLinkObject creates the model object from the link
 * object and its owning generic link without checking again.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.variable.instance.model.impl.FLInstanceImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * InstanceのLinkObjectのFactory
 * 
 */
public class FLInstanceFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            InstanceのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLInstanceImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// Construction may throw GNLDataModelException, which is declared and passed through
		// rather than handled here.
		return new FLInstanceImpl(linkObject, linkbase);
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
		// Comparison runs against the user resource, so it must be obtained before matching.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// A link object without a user resource is reported as unsupported at once, so null never
		// reaches the matcher.
		if (ur == null) {
			return false;
		}
		// URI name	instance  namespace	"http://xbrl.org/2010/variable/instance"
		return Utility.isUserResourceMatch(ur, "instance", "http://xbrl.org/2010/variable/instance");
	}
}
