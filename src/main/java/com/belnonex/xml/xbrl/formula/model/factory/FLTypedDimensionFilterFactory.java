/*
 * Supplies the model object for typed dimension filter resources in a generic link. isSupported
 * recognises such a resource from its user resource, and createGNLLinkObject wraps the link object
 * and its generic link in an FLTypedDimensionFilterImpl. Neither method keeps state, so one
 * instance can serve any number of links.
 */
package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.filter.model.dimension.impl.FLTypedDimensionFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * <PRE>
 * タイプ付きディメンション・フィルタ・リソース・ファクトリ・クラスです。
 * </PRE>
 * 
 */

public class FLTypedDimensionFilterFactory extends GNLLinkObjectFactory {

	/**
	 * このクラスのインスタンスを生成します。
	 */
	public FLTypedDimensionFilterFactory() {
	}

	/**
	 * タイプ付きディメンション・フィルタ・リソースを生成します。
	 * 
	 * @param linkObject
	 *            XWANDリンク
	 * @param genericLink
	 *            XWD総称リンク
	 * @return 生成したタイプ付きディメンション・フィルタ・リソース
	 * @exception GNLDataModelException
	 *                ディメンション・フィルタ・リソースの作成に失敗しました。
	 */
	protected com.belnonex.xml.xbrl.gnl.model.GNLLinkObject createGNLLinkObject(XWDLinkObject linkObject,
	        GNLGenericLinkImpl genericLink) throws GNLDataModelException {

		// Both arguments go to the constructor unchanged, and any GNLDataModelException raised
		// there reaches the caller as it is.
		return (new FLTypedDimensionFilterImpl(linkObject, genericLink));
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

		// A link object with no user resource can never be this filter, so it is rejected before
		// any match is tried and null is never handed to isUserResourceMatch.
		if (userResource == null)
			return false;

		// Only the pair "typedDimension" and the dimension filter namespace string is accepted.
		// The same name under another namespace falls through to false.
		if (Utility.isUserResourceMatch(userResource, "typedDimension", "http://xbrl.org/2008/filter/dimension"))
			return true;

		return false;
	}
}
