package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.general.impl.FLGeneralFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * GeneralFilterのLinkObjectのFactory
 * 
 */
public class FLGeneralFilterFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            GeneralFilterのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLGeneralFilterImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// Creates a new FLGeneralFilterImpl per call; a failure in its constructor propagates as
		// GNLDataModelException.
		return new FLGeneralFilterImpl(linkObject, linkbase);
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
		// No user resource means no element name or namespace to test, so the object is not
		// claimed as a general filter.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// Declines without throwing. Both parts are checked, so "general" paired with a different
		// filter namespace is not accepted here.
		if (ur == null) {
			return false;
		}
		// A general filter is a filter element with URI name	general namespace	"http://xbrl.org/2008/filter/general"
		return Utility.isUserResourceMatch(ur, "general", "http://xbrl.org/2008/filter/general");
	}
}
