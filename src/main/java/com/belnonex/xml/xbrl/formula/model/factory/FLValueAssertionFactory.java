/*
 * Supplies the model object for value assertions found in a generic link. isSupported checks the
 * link object's user resource against the value assertion name and namespace, and
 * createGNLLinkObject wraps the link object and its generic link in an FLValueAssertionImpl. The
 * class holds no fields, so calls on one instance do not affect each other.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.impl.FLValueAssertionImpl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * <PRE>
 * バリュー・アサーション・ファクトリ・クラスです。
 * </PRE>
 * 
 */

public class FLValueAssertionFactory extends GNLLinkObjectFactory {

	/**
	 * このクラスのインスタンスを生成します。
	 */
	public FLValueAssertionFactory() {
	}

	/**
	 * バリュー・アサーションを生成します。
	 * 
	 * @param linkObject
	 *            XWANDリンク
	 * @param genericLink
	 *            XWD総称リンク
	 * @return 生成したバリュー・アサーション
	 * @exception GNLDataModelException
	 *                アサーションの作成に失敗しました。
	 */
	protected com.belnonex.xml.xbrl.gnl.model.GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
	        GNLGenericLinkImpl genericLink) throws GNLDataModelException {

		// The link object and generic link are passed through as they are. A GNLDataModelException
		// from the constructor propagates unchanged.
		return (new FLValueAssertionImpl(linkObject, genericLink));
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

		// Without a user resource there is nothing to compare, so the answer is false rather than
		// an attempt to match null.
		if (userResource == null)
			return false;

		// The name "valueAssertion" must come with the assertion value namespace string. A
		// resource that matches only one of the two is not supported.
		if (Utility.isUserResourceMatch(userResource, "valueAssertion", "http://xbrl.org/2008/assertion/value"))
			return true;

		return false;
	}
}
