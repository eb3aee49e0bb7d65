/*
 * Represents an explicit dimension aspect. The member declaration is the aspect value, while the
 * dimension declaration and the hasValue flag are kept by the dimension base class. The
 * four-argument constructor delegates to the five-argument one with hasValue set to true.
 * getAspect yields the member and getExplicitDimensionItemDecl yields the dimension.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * <code>AspectExplicitDimensionImpl</code> es una clase que implementa
 * la interfaz <code>AspectExplicitDimension</code>.<br>
 *
 *
 */
public class AspectExplicitDimensionImpl extends AbstractDimensionAspect implements AspectExplicitDimension {
	/**
	 * The member chosen on the dimension, held apart from the dimension declaration stored in the
	 * base.
	 */
	private ElementDecl memberDecl;
	
	/**
	 * constructor
	 * @param memberDecl
	 * @param explicitDimensionItemDecl
	 * @param headerCell
	 * @param headerType
	 */
	public AspectExplicitDimensionImpl(ElementDecl memberDecl, ElementDecl explicitDimensionItemDecl, HeaderCell headerCell,HeaderType headerType) {
		// Omitting hasValue means the aspect is treated as carrying a value.
		this(memberDecl, explicitDimensionItemDecl, true, headerCell,headerType);
	}
	
	/**
	 * constructor
	 * @param memberDecl
	 * @param explicitDimensionItemDecl
	 * @param hasValue
	 * @param headerCell
	 * @param headerType
	 */
	public AspectExplicitDimensionImpl(ElementDecl memberDecl, ElementDecl explicitDimensionItemDecl, boolean hasValue, HeaderCell headerCell,HeaderType headerType) {
		super(explicitDimensionItemDecl, hasValue, headerCell, headerType);
		this.memberDecl = memberDecl;
	}

	public AspectType getType() {
		return AspectType.EXPLICIT_DIMENSION;
	}

	
	public ElementDecl getMemberDecl() {
		return memberDecl;
	}

	/**
	 * Returns the member, not the dimension; getExplicitDimensionItemDecl returns the dimension.
	 */
	public Object getAspect() {
		return getMemberDecl();
	}

	public ElementDecl getExplicitDimensionItemDecl() {
		return getDimensionItemDecl();
	}
}
