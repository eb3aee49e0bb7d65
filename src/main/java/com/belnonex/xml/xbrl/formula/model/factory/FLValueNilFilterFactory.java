/*
 * Supplies the model object for nil value filters in a generic link. isSupported accepts a link
 * object only when its user resource matches the "nil" name in the value filter namespace, and
 * createGNLLinkObject builds an FLValueNilFilterImpl from the link object and its generic link. No
 * state is shared between calls.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.value.impl.FLValueNilFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * <PRE>
 * 値null判定フィルタ・ファクトリ・クラスです。
 * </PRE>
 * 
 */

public class FLValueNilFilterFactory extends GNLLinkObjectFactory {

	/**
	 * このクラスのインスタンスを生成します。
	 */
	public FLValueNilFilterFactory() {
	}

	/**
	 * 値null判定フィルタを生成します。
	 * 
	 * @param linkObject
	 *            XWANDリンク
	 * @param genericLink
	 *            XWD総称リンク
	 * @return 生成した値null判定フィルタ
	 * @exception GNLDataModelException
	 *                値null判定フィルタの作成に失敗しました。
	 */
	protected com.belnonex.xml.xbrl.gnl.model.GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
	        GNLGenericLinkImpl genericLink) throws GNLDataModelException {

		// Arguments are forwarded unchanged, and a GNLDataModelException thrown while constructing
		// reaches the caller.
		return (new FLValueNilFilterImpl(linkObject, genericLink));
	}

	/**
	 * XWDリンクの情報がこのファクトリのタイプに一致するかどうかを返します。
	 * 
	 * @param linkObject
	 *            XWDリンク・オブジェクト
	 * @return XWDリンクの情報がこのファクトリのタイプに一致するかどうか
	 */
	public boolean isSupported(XWDLinkObject linkObject) {

		UserResource userResource = Utility.getXWandUserResource(linkObject);

		// Link objects lacking a user resource are never nil filters, and this check keeps null
		// out of the match below.
		if (userResource == null)
			return false;

		// "nil" is checked together with the value filter namespace string, which the precision
		// filter factory also uses. Only the name tells the two factories apart, so changing
		// either name could make both accept, or both reject, the same resource.
		if (Utility.isUserResourceMatch(userResource, "nil", "http://xbrl.org/2008/filter/value"))
			return true;

		return false;
	}
}
