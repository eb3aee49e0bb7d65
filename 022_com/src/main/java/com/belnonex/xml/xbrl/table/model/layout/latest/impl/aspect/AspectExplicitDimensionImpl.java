/*
 * Explicit-dimension aspect of a header cell: holds the declaration of the dimension and the
 * declaration of its selected member, and reports AspectType.EXPLICIT_DIMENSION.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class AspectExplicitDimensionImpl extends AbstractAspect implements AspectExplicitDimension {
	
	/**
	 * Declaration of the member chosen on the dimension; this is the aspect's generic value.
	 */
	private ElementDecl memberDecl;
	/**
	 * Declaration of the dimension item itself, reachable only through its own getter.
	 */
	private ElementDecl explicitDimensionItemDecl;
	
	public AspectExplicitDimensionImpl(ElementDecl memberDecl,
			ElementDecl explicitDimensionItemDecl, HeaderCell headerCell, HeaderType headerType) {
		super(headerCell, headerType);
		this.memberDecl = memberDecl;
		this.explicitDimensionItemDecl = explicitDimensionItemDecl;
	}

	public AspectType getType() {
		return AspectType.EXPLICIT_DIMENSION;
	}
	
	@Override
	public ElementDecl getMemberDecl() {
		return memberDecl;
	}

	/**
	 * Returns the member, not the dimension, so code reading aspects generically never sees the
	 * dimension declaration.
	 */
	@Override
	public Object getAspect() {
		return getMemberDecl();
	}

	@Override
	public ElementDecl getExplicitDimensionItemDecl() {
		return explicitDimensionItemDecl;
	}
}
