/*
 * Builds GNLLabelImpl objects and accepts only link objects whose XWand user resource passes
 * Utility.isUserResourceMatch for the label name and namespace. The inherited create stores each
 * built label in the factory's created-object list.
 */
package com.belnonex.xml.xbrl.gnl.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLabelImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

/**
 * GNLLabelの生成ファクトリ
 * 
 *
 */
public class GNLLabelFactory extends GNLLinkObjectFactory {
	
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
			GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		// The base create(genericLink) calls this with a null xwdLinkObject and does not record
		// the result.
		GNLLabelImpl labelImpl = new GNLLabelImpl(xwdLinkObject, genericLink) ;
		return labelImpl ;
	}
	
	public boolean isSupported(XWDLinkObject xwdLinkObject) {
		//XWandUserResourceを取得する
		UserResource xwandResource = null;
		// Assignment and null test happen in one step. Without a user resource there is nothing to
		// match, so the object is rejected and isUserResourceMatch never receives null.
		if ((xwandResource = Utility.getXWandUserResource(xwdLinkObject)) == null) {
			return false;
		}

		//Label要素は以下の場合のみ生成可能とする
		//  要素名：label
		//  ネームスペース：http://xbrl.org/2008/label
		return Utility.isUserResourceMatch(xwandResource, "label", "http://xbrl.org/2008/label");
	}
}
