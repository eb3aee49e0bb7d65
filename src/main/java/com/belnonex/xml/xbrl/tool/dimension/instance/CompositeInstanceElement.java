/*
 * Presents several InstanceElements as one read-only element. Child and descendant queries fold
 * each wrapped element's list, left to right, into nested CompositeInstanceElementList pairs, so
 * the results read as a concatenation in array order. Owner and parent come from the first element
 * only. The structural mutators throw UnsupportedOperationException, while setChildren just
 * replaces the stored list.
 */
package com.belnonex.xml.xbrl.tool.dimension.instance;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 仮想要素としての複合関係。
 */
public abstract class CompositeInstanceElement implements InstanceElement {
	
	/**
	 * A concatenated view of two lists with no copying. For example, if c1 has 3 items and c2 has
	 * 2, then size() is 5 and get(4) maps to c2.get(1). Sizes are re-read on every call, so later
	 * changes in either list show through.
	 */
	private static final class CompositeInstanceElementList implements InstanceElementList {
		
		private InstanceElementList c1, c2;
		
		/**
		 * 生成
		 * @param c1 コレクション1
		 * @param c2 コレクション2
		 */
		public CompositeInstanceElementList(InstanceElementList c1, InstanceElementList c2) {
			this.c1 = c1;
			this.c2 = c2;
		}
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElementList#contains(com.belnonex.xml.xbrl.xwand.instance.InstanceElement)
		 */
		public boolean contains(InstanceElement n) {
			return c1.contains(n) || c2.contains(n);
		}
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.common.LinkList#get(int)
		 */
		public InstanceElement get(int i) {
			if (i < c1.size()) {
				return c1.get(i);
			}
			// Indexes past the combined size are passed on to c2, so c2 decides how they fail.
			return c2.get(i-c1.size());
		}
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.common.LinkList#size()
		 */
		public int size() {
			return c1.size() + c2.size();
		}
		
	}
	
	/**
	 * The wrapped elements in order; index 0 answers getOwnerInstance and getParent.
	 */
	private InstanceElement[] in;
	/**
	 * Starts as the combined children of all wrapped elements; setChildren can replace it.
	 */
	private InstanceElementList ildlist;

	/**
	 * コンストラクタ
	 * @param in 実オブジェクト
	 */
	public CompositeInstanceElement(InstanceElement[] in) {
		this.in = in;
		// This calls an overridable method before any subclass constructor has assigned its own
		// fields.
		this.ildlist = getOrgChildren();
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElementContainer#addChild(com.belnonex.xml.xbrl.xwand.instance.InstanceElement)
	 */
	public void addChild(InstanceElement in) {
		throw new UnsupportedOperationException("Read Only");
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElementContainer#getChildren()
	 */
	public InstanceElementList getChildren() {
		return ildlist;
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElementContainer#setChildren(com.belnonex.xml.xbrl.xwand.instance.InstanceElementList)
	 */
	public void setChildren(InstanceElementList ildlist) {
		// Only this field changes; the wrapped elements' children stay untouched.
		this.ildlist = ildlist;
	}

	/**
	 * @return 実オブジェクトのリスト
	 */
	protected InstanceElementList getOrgChildren() {
		// With an empty array the loop never runs and null is returned. With one element, that
		// element's own list is returned unwrapped. With A, B and C the result nests as ((A,B),C).
		InstanceElementList ilist = null;
		for (int i = 0, cnt = in.length; i < cnt; ++i) {
			InstanceElement ig = in[i];
			if (ilist == null) ilist = ig.getChildren();
			else {
				ilist = new CompositeInstanceElementList(ilist, ig.getChildren());
			}
		}
		return ilist;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getDescendantsAndSelf(com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter)
	 */
	public InstanceElementList getDescendantsAndSelf(
			InstanceElementFilter iefil) {
		// Same fold as getOrgChildren, but each element contributes its own filtered
		// descendants-and-self list.
		InstanceElementList ilist = null;
		for (int i = 0, cnt = in.length; i < cnt; ++i) {
			InstanceElement ig = in[i];
			if (ilist == null) ilist = ig.getDescendantsAndSelf(iefil);
			else {
				ilist = new CompositeInstanceElementList(ilist, ig.getDescendantsAndSelf(iefil));
			}
		}
		return ilist;
	}
	
	/*
	 *  (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getDescendantsAndSelf(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl)
	 */
	public InstanceElementList getDescendantsAndSelf(ElementDecl edecl) {
		// Same fold, selecting by element declaration on each wrapped element.
		InstanceElementList ilist = null;
		for (int i = 0, cnt = in.length; i < cnt; ++i) {
			InstanceElement ig = in[i];
			if (ilist == null) ilist = ig.getDescendantsAndSelf(edecl);
			else {
				ilist = new CompositeInstanceElementList(ilist, ig.getDescendantsAndSelf(edecl));
			}
		}
		return ilist;
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getDescendantsAndSelf(short)
	 */
	public InstanceElementList getDescendantsAndSelf(short elementType) {
		// Same fold, selecting by element type code on each wrapped element.
		InstanceElementList ilist = null;
		for (int i = 0, cnt = in.length; i < cnt; ++i) {
			InstanceElement ig = in[i];
			if (ilist == null) ilist = ig.getDescendantsAndSelf(elementType);
			else {
				ilist = new CompositeInstanceElementList(ilist, ig.getDescendantsAndSelf(elementType));
			}
		}
		return ilist;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getDescendantsAndSelf(java.lang.String, java.lang.String)
	 */
	public InstanceElementList getDescendantsAndSelf(String ns, String ln) {
		// Same fold, selecting by namespace and local name on each wrapped element.
		InstanceElementList ilist = null;
		for (int i = 0, cnt = in.length; i < cnt; ++i) {
			InstanceElement ig = in[i];
			if (ilist == null) ilist = ig.getDescendantsAndSelf(ns, ln);
			else {
				ilist = new CompositeInstanceElementList(ilist, ig.getDescendantsAndSelf(ns, ln));
			}
		}
		return ilist;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getOwnerInstance()
	 */
	public Instance getOwnerInstance() {
		// Reads only the first element; an empty array throws ArrayIndexOutOfBoundsException here.
		return in[0].getOwnerInstance();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#getParent()
	 */
	public InstanceElement getParent() {
		// Same first-element rule as getOwnerInstance.
		return in[0].getParent();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#insertChild(com.belnonex.xml.xbrl.xwand.instance.InstanceElement, com.belnonex.xml.xbrl.xwand.instance.InstanceElement)
	 */
	public void insertChild(InstanceElement add, InstanceElement refChild) {
		// Insertion is rejected like addChild, since the children belong to the wrapped elements.
		throw new UnsupportedOperationException("Read Only");
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.InstanceElement#removeChild(com.belnonex.xml.xbrl.xwand.instance.InstanceElement)
	 */
	public boolean removeChild(InstanceElement remove) {
		// Removal is rejected for the same reason.
		throw new UnsupportedOperationException("Read Only");
	}

}
