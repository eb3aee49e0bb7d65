/*
 * Fallback link-object factory: it wraps any XWDLinkObject in a plain GNLLinkObjectImpl and
 * reports every input as supported.
 */
package com.belnonex.xml.xbrl.gnl.model.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

/**
 * デフォルトのGNLLinkObjectの生成ファクトリ
 * 
 *
 */
public class GNLDefaultLinkObjectFactory extends GNLLinkObjectFactory {
	protected GNLLinkObject createGNLLinkObject(XWDLinkObject xwdLinkObject,
			GNLGenericLinkImpl genericLink) throws GNLDataModelException {
		// The base create(genericLink) also reaches this with a null xwdLinkObject, and that path
		// does not add the result to the created-object list.
		GNLLinkObjectImpl linkObject = new GNLLinkObjectImpl(xwdLinkObject, genericLink) ;
		return linkObject ;
	}
	
	/**
	 * 生成可否判断
	 * 
	 */
	public boolean isSupported(XWDLinkObject xwdLinkObject) {
		// Returns true without inspecting the argument, so even null counts as supported.
		return true ;
	}
}
