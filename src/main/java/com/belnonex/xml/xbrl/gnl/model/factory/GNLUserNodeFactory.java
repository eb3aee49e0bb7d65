/*
 * Builds GNLUserNodeImpl objects and accepts a link object only when its XWand anchor is a
 * UserNode. The inherited create records each built node in the created-object list.
 */
package com.belnonex.xml.xbrl.gnl.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLUserNodeImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

/**
 * GNLUserNodeの生成ファクトリ
 * 
 *
 */
public class GNLUserNodeFactory extends GNLLinkObjectFactory {
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
			GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		// The base create(genericLink) path passes a null xwdLinkObject here.
		GNLUserNodeImpl userNode = new GNLUserNodeImpl(xwdLinkObject, genericLink) ;
		return userNode ;
	}
	
	public boolean isSupported(XWDLinkObject xwdLinkObject) {
		// An anchor that is not a UserNode, including a null anchor, makes instanceof false, so
		// the object is rejected.
		if (xwdLinkObject.getXWandAnchor() instanceof UserNode) return true ;
		else return false ;
	}
}
