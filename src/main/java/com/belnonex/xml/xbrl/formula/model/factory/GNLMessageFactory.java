/*
 * Supplies the model object for message resources in a generic link. isSupported checks the link
 * object's user resource against the "message" name and the message namespace string, and
 * createGNLLinkObject builds a GNLMessageImpl from the link object and its generic link. The class
 * is stateless.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.message.model.impl.GNLMessageImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * <PRE>
 * メッセージ・ファクトリ・クラスです。
 * </PRE>
 * 
 */

public class GNLMessageFactory extends GNLLinkObjectFactory {

	/**
	 * このクラスのインスタンスを生成します。
	 */
	public GNLMessageFactory() {
	}

	/**
	 * メッセージを生成します。
	 * 
	 * @param linkObject
	 *            XWANDリンク
	 * @param genericLink
	 *            XWD総称リンク
	 * @return 生成したメッセージ
	 * @exception GNLDataModelException
	 *                メッセージの作成に失敗しました。
	 */
	protected com.belnonex.xml.xbrl.gnl.model.GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
	        GNLGenericLinkImpl genericLink) throws GNLDataModelException {

		// The link object and generic link go to the constructor unchanged, and any
		// GNLDataModelException from it reaches the caller.
		return (new GNLMessageImpl(linkObject, genericLink));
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

		// Objects with no user resource are never messages, and returning here keeps null out of
		// the match.
		if (userResource == null)
			return false;

		// This namespace string differs from the filter and assertion namespaces used by the other
		// factories. A "message" name under a different namespace is not accepted.
		if (Utility.isUserResourceMatch(userResource, "message", "http://xbrl.org/2010/message"))
			return true;

		return false;
	}
}
