/*
 * Builds GNLUserElementImpl link objects for XWDLinkObjects whose xWand anchor is a UserElement.
 * isSupported tests the anchor type, and createGNLLinkObject wraps the object with its
 * GNLGenericLinkImpl without repeating that test.
 */
package com.belnonex.xml.xbrl.gnl.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLUserElementImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * GNLUserElementの生成ファクトリ
 * 
 *
 */
public class GNLUserElementFactory extends GNLLinkObjectFactory {
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
			GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		// No anchor check happens here, so an object that would fail isSupported still goes to the
		// GNLUserElementImpl constructor unchanged.
		GNLUserElementImpl userElement = new GNLUserElementImpl(xwdLinkObject, genericLink) ;
		return userElement ;
	}
	
	public boolean isSupported(XWDLinkObject xwdLinkObject) {
		// Only UserElement anchors qualify. A null anchor fails instanceof and yields false, but a
		// null xwdLinkObject throws NullPointerException.
		if (xwdLinkObject.getXWandAnchor() instanceof UserElement) return true ;
		else return false ;
	}
}
