/*
 * Holds one row of a diff tree view: the compared object, its diff info and type, its tree depth,
 * and which side of the comparison it came from. Subclasses decide which node on the other side
 * counts as the same row. Every comparison ends in the root diff info's isEquivalent, with the
 * arguments ordered by the side flags.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;

public abstract class DiffNode {
	private final XBRLRootDiffInfo rootDiffInfo;
	private final DiffInfo diffInfo;
	private final Object object;
	private final DiffType diffType;
	private final boolean first;
	private final int depth;

	public DiffNode(XBRLRootDiffInfo rootDiffInfo, DiffInfo diffInfo, Object object, DiffType diffType, boolean first, int depth) {
		this.rootDiffInfo = rootDiffInfo;
		this.diffInfo = diffInfo;
		this.object = object;
		this.diffType = diffType;
		this.first = first;
		this.depth = depth;
	}

	public final XBRLRootDiffInfo getXBRLRootDiffInfo() {
		return rootDiffInfo;
	}

	/**
	 * Resolves through the root diff info. A taxonomy set diff is returned as is, an instance diff
	 * yields its taxonomy set diff, and anything else, including null, yields null.
	 */
	public final TaxonomySetDiffInfo getTaxonomySetDiffInfo() {
		XBRLRootDiffInfo diffInfo = getXBRLRootDiffInfo();

		if (diffInfo instanceof TaxonomySetDiffInfo)
			return (TaxonomySetDiffInfo)diffInfo;
		else if (diffInfo instanceof InstanceDiffInfo)
			return ((InstanceDiffInfo)diffInfo).getTaxonomySetDiffInfo();
		else
			return null;
	}

	public final InstanceDiffInfo getInstanceDiffInfo() {
		XBRLRootDiffInfo diffInfo = getXBRLRootDiffInfo();

		if (diffInfo instanceof InstanceDiffInfo)
			return (InstanceDiffInfo)diffInfo;
		else
			return null;
	}

	public DiffInfo getDiffInfo() {
		return diffInfo;
	}

	public Object getObject() {
		return object;
	}

	public DiffType getDiffType() {
		return diffType;
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * Null matches only null, and the same reference always matches. Otherwise the object from the
	 * first side is passed first to the root's isEquivalent. For example, with thisFirst false and
	 * thatFirst true, the call is isRootEquivalent(thatObj, thisObj). When both flags agree, a
	 * match in either order counts.
	 */
	protected final boolean isEquivalent(Object thisObj, Object thatObj, boolean thisFirst, boolean thatFirst) {
		if (thisObj == thatObj)
			return true;
		else if (thisObj == null || thatObj == null)
			return false;
		else {
			if (thisFirst && !thatFirst)
				return isRootEquivalent(thisObj, thatObj);
			else if (!thisFirst && thatFirst)
				return isRootEquivalent(thatObj, thisObj);
			else
				return isRootEquivalent(thisObj, thatObj) || isRootEquivalent(thatObj, thisObj);
		}
	}

	public boolean isFirst() {
		return first;
	}

	public boolean isEquivalent(DiffNode dn) {
		return isEquivalent(getObject(), dn.getObject(), isFirst(), dn.isFirst());
	}

	private boolean isRootEquivalent(Object o1, Object o2) {
		return getXBRLRootDiffInfo().isEquivalent(o1, o2);
	}
}
