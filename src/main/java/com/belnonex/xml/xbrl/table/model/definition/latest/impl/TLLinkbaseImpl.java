/*
 * Table-model wrapper for a linkbase that adds nothing to GNLLinkbaseImpl;
 * TLFilterNodeImpl.addFilter casts to it to reach the underlying Linkbase and its taxonomy set.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * リンクベースの拡張関数インターフェース
 */
public class TLLinkbaseImpl extends GNLLinkbaseImpl implements TLLinkbase {
	public TLLinkbaseImpl() {
	}

	public TLLinkbaseImpl(Linkbase xWandLinkbase, GNLGenericLinkImpl gnlGenericLink) {
		super(xWandLinkbase, gnlGenericLink);
	}

}
