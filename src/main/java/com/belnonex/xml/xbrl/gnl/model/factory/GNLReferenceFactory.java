/*
 * Builds GNLReferenceImpl objects and accepts only link objects whose XWand user resource passes
 * Utility.isUserResourceMatch for the reference name and namespace. The inherited create stores
 * each built reference in the factory's created-object list.
 */
package com.belnonex.xml.xbrl.gnl.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLReferenceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * GNLReferenceの生成ファクトリ
 * 
 *
 */
public class GNLReferenceFactory extends GNLLinkObjectFactory {
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
			GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		// The base create(genericLink) calls this with a null xwdLinkObject and does not record
		// the result.
		GNLReferenceImpl referenceImpl = new GNLReferenceImpl(xwdLinkObject, genericLink) ;
		return referenceImpl ;
	}
	
	
	public boolean isSupported(XWDLinkObject xwdLinkObject) {
		//XWandUserResourceを取得する
		UserResource xwandResource = null;
		// Assignment and null test happen in one step. Without a user resource there is nothing to
		// match, so the object is rejected and isUserResourceMatch never receives null.
		if ((xwandResource = Utility.getXWandUserResource(xwdLinkObject)) == null) {
			return false;
		}

		//Reference要素は以下の場合のみ生成可能とする
		//  要素名：reference
		//  ネームスペース：http://xbrl.org/2008/reference
		return Utility.isUserResourceMatch(xwandResource, "reference", "http://xbrl.org/2008/reference");
	}
}
