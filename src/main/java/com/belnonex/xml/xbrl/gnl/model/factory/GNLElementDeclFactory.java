/*
 * Builds GNLElementDeclImpl link objects for XWDLinkObjects whose xWand anchor is an ElementDecl.
 * isSupported tests the anchor type, and createGNLLinkObject wraps the object with its
 * GNLGenericLinkImpl without repeating that test.
 */
package com.belnonex.xml.xbrl.gnl.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLElementDeclImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * GNLElementDeclの生成ファクトリ
 * 
 *
 */
public class GNLElementDeclFactory extends GNLLinkObjectFactory {
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
			GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		// No anchor check happens here, so an object that would fail isSupported still goes to the
		// GNLElementDeclImpl constructor unchanged.
		GNLElementDeclImpl elementDecl = new GNLElementDeclImpl(xwdLinkObject, genericLink) ;
		return elementDecl ;
	}
	
	public boolean isSupported(XWDLinkObject xwdLinkObject) {
		// Only ElementDecl anchors qualify. A null anchor fails instanceof and yields false, but a
		// null xwdLinkObject throws NullPointerException.
		if (xwdLinkObject.getXWandAnchor() instanceof ElementDecl) return true ;
		else return false ;
	}
}
