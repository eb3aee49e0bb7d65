/*
 * Builds an FLGeneralMeasuresFilterImpl from an XWDLinkObject whose XWand user resource is named
 * "generalMeasures" in the unit filter namespace. isSupported alone decides whether a link object
 * is accepted. createGNLLinkObject then creates the model object from that link object and its
 * owning generic link, without checking the kind a second time.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.unit.impl.FLGeneralMeasuresFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * GeneralMeasuresFilterのLinkObjectのFactory
 * 
 */
public class FLGeneralMeasuresFilterFactory extends GNLLinkObjectFactory {

	/**
	 * GNLLinkObjectを作成します
	 * 
	 * @param linkObject
	 *            GeneralMeasuresFilterのXWDLinkObject
	 * @param linkbase
	 *            GenericLink
	 * @return GNLLinkObject FLGeneralMeasuresFilterImplインスタンス
	 * @throws GNLDataModelException
	 */
	@Override
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
			GNLGenericLinkImpl linkbase) throws GNLDataModelException {
		// No recheck of the resource name happens here; the constructor may throw
		// GNLDataModelException, which is passed on to the caller.
		return new FLGeneralMeasuresFilterImpl(linkObject, linkbase);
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
		// The match is done on the user resource, so it is looked up before anything is compared.
		UserResource ur = Utility.getXWandUserResource(linkObject);
		// Link objects that have no user resource are rejected immediately, so the matcher is
		// never called with null.
		if (ur == null) {
			return false;
		}
		// URI name	generalMeasures namespace	"http://xbrl.org/2008/filter/unit"
		return Utility.isUserResourceMatch(ur, "generalMeasures", "http://xbrl.org/2008/filter/unit");
	}
}
