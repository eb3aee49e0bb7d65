/*
 * Formula-level link declaration that adds no fields or logic of its own;
 * FLFormulaImpl.addOutputInstance_int casts its link declaration argument to this type to reach
 * the wrapped XWand declaration through getXWandXLinkDecl.
 */
package com.belnonex.xml.xbrl.formula.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

public class FLLinkDeclImpl extends GNLLinkDeclImpl implements FLLinkDecl {
	
	public FLLinkDeclImpl() {
		
	}
	public FLLinkDeclImpl( XLinkDecl xWandXLinkDecl, GNLGenericLinkImpl gnlGenericLink ) {
		super( xWandXLinkDecl, gnlGenericLink );
	}
}
