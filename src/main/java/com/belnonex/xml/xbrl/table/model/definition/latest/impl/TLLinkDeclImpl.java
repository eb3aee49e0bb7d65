/*
 * Table-model wrapper for a link declaration that adds nothing to GNLLinkDeclImpl;
 * TLFilterNodeImpl.addFilter casts to it to reach the wrapped XLinkDecl.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkDeclImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * リンクの宣言の拡張関数インターフェース
 */
public class TLLinkDeclImpl extends GNLLinkDeclImpl implements TLLinkDecl {

	public TLLinkDeclImpl() {
	}

	public TLLinkDeclImpl(XLinkDecl xWandLinkDecl, GNLGenericLinkImpl gnlGenericLink) {
		super(xWandLinkDecl, gnlGenericLink);
	}
}
