/*
 * Supplies the model object for precision value filters in a generic link. isSupported accepts a
 * link object whose user resource matches the "precision" name in the value filter namespace, and
 * createGNLLinkObject builds an FLValuePrecisionFilterImpl from the link object and its generic
 * link. The class has no fields, so instances are interchangeable.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.value.impl.FLValuePrecisionFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * <PRE>
 * 値精度フィルタ・ファクトリ・クラスです。
 * </PRE>
 * 
 */

public class FLValuePrecisionFilterFactory extends GNLLinkObjectFactory {

	/**
	 * このクラスのインスタンスを生成します。
	 */
	public FLValuePrecisionFilterFactory() {
	}

	/**
	 * 精度フィルタを生成します。
	 * 
	 * @param linkObject
	 *            XWANDリンク
	 * @param genericLink
	 *            XWD総称リンク
	 * @return 生成した精度フィルタ
	 * @exception GNLDataModelException
	 *                精度フィルタの作成に失敗しました。
	 */
	protected com.belnonex.xml.xbrl.gnl.model.GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
	        GNLGenericLinkImpl genericLink) throws GNLDataModelException {

		// Both arguments pass straight to the constructor, and any GNLDataModelException it raises
		// propagates unchanged.
		return (new FLValuePrecisionFilterImpl(linkObject, genericLink));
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

		// A missing user resource means the object cannot be a precision filter, so false is
		// returned before matching.
		if (userResource == null)
			return false;

		// This shares its namespace string with the nil filter factory, so only the "precision"
		// name separates the two. Any other name in this namespace is refused.
		if (Utility.isUserResourceMatch(userResource, "precision", "http://xbrl.org/2008/filter/value"))
			return true;

		return false;
	}
}
