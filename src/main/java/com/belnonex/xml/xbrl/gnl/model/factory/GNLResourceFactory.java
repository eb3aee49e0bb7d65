/*
 * Builds GNLResourceImpl objects for any link object that yields an XWand user resource. It skips
 * the name and namespace test that the label and reference factories apply, so it also accepts
 * every object they accept.
 */
package com.belnonex.xml.xbrl.gnl.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

/**
 * GNLResourceの生成ファクトリ
 * 
 *
 */
public class GNLResourceFactory extends GNLLinkObjectFactory {
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
			GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		// The base create(genericLink) reaches this with a null xwdLinkObject and does not record
		// the result.
		GNLResourceImpl resourceImpl = new GNLResourceImpl(xwdLinkObject, genericLink) ;
		return resourceImpl ;
	}
	
	/**
	 * Same as returning whether getXWandUserResource gives non-null; the element name and
	 * namespace are not checked.
	 */
	public boolean isSupported(XWDLinkObject xwdLinkObject) {
		//UserResourceとして利用する場合true、それ以外はfalse
		if (Utility.getXWandUserResource(xwdLinkObject) != null) return true;
		else return false;
	}
}
