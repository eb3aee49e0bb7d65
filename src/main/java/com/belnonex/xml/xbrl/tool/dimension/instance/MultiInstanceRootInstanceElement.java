package com.belnonex.xml.xbrl.tool.dimension.instance;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * InstanceRootオブジェクトを複数対応するための複合体。
 */
public class MultiInstanceRootInstanceElement extends CompositeInstanceElement implements RootInstanceElement {
	
	/**
	 * Concatenates two unit lists in the same way as the superclass's element list. For example,
	 * with c1 of size 2, get(2) returns c2.get(0).
	 */
	private static final class CompositeUnitList implements UnitList {
		
		private UnitList c1, c2;
		
		/**
		 * 生成
		 * @param c1 コレクション1
		 * @param c2 コレクション2
		 */
		public CompositeUnitList(UnitList c1, UnitList c2) {
			this.c1 = c1;
			this.c2 = c2;
		}
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.instance.UnitList#contains(com.belnonex.xml.xbrl.xwand.instance.Unit)
		 */
		public boolean contains(Unit o) {
			return c1.contains(o) || c2.contains(o);
		}
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.common.LinkList#get(int)
		 */
		public Unit get(int i) {
			if (i < c1.size()) {
				return c1.get(i);
			}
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
	 * Concatenates two context lists. Indices below c1.size() come from c1 and the rest from c2.
	 */
	private static final class CompositeContextList implements ContextList {
		
		private ContextList c1, c2;
		
		/**
		 * 生成
		 * @param c1 コレクション1
		 * @param c2 コレクション2
		 */
		public CompositeContextList(ContextList c1, ContextList c2) {
			this.c1 = c1;
			this.c2 = c2;
		}
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.instance.ContextList#contains(com.belnonex.xml.xbrl.xwand.instance.Context)
		 */
		public boolean contains(Context o) {
			return c1.contains(o) || c2.contains(o);
		}
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.common.LinkList#get(int)
		 */
		public Context get(int i) {
			if (i < c1.size()) {
				return c1.get(i);
			}
			return c2.get(i-c1.size());
		}
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.xwand.common.LinkList#size()
		 */
		public int size() {
			return c1.size() + c2.size();
		}
	}
	
	private Instance[] in;
	private ContextList corg;
	private UnitList uorg;
	
	/**
	 * コンストラクタ
	 * @param in 実オブジェクト
	 */
	public MultiInstanceRootInstanceElement(Instance[] in) {
		// The superclass combines the children of all instances. Contexts and units are merged
		// afterwards.
		super(in);
		this.in = in;
		// this.in must be assigned before createUnits runs, because that method loops over the
		// field rather than its argument.
		corg = createContexts(in);
		uorg = createUnits(in);
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getContexts()
	 */
	public ContextList getContexts() {
		return corg;
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getNamespacePrefix(java.lang.String)
	 */
	public String getNamespacePrefix(String ns) {
		// Instances are searched in array order, and the first non-null prefix wins.
		for (int i = 0; i < in.length; ++i) {
			String pre = in[i].getNamespacePrefix(ns);
			if (pre != null) return pre;
		}
		return null;
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getSystemId()
	 */
	public String getSystemId() {
		// The system id and the taxonomy set come from the first instance only.
		return in[0].getSystemId();
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getTaxonomySet()
	 */
	public TaxonomySet getTaxonomySet() {
		return in[0].getTaxonomySet();
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.instance.Instance#getUnits()
	 */
	public UnitList getUnits() {
		return uorg;
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.UserElement#getElementType()
	 */
	public short getElementType() {
		// A fixed value, independent of the instances.
		return InstanceElement.ELEMENT_TYPE_ROOT;
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement#getInstanceCount()
	 */
	public int getInstanceCount() {
		return in.length;
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement#getInstance(int)
	 */
	public Instance getInstance(int index) {
		// The valid range is 0 to getInstanceCount()-1. Any other index throws
		// ArrayIndexOutOfBoundsException.
		return in[index];
	}

	/**
	 * コンテキストのコレクション作成。
	 * @param in インスタンス配列
	 * @return コンテキストコレクション
	 */
	private ContextList createContexts(Instance[] in) {
		// Contexts are folded in array order. A context found in two instances is counted twice.
		// An empty array yields null.
		ContextList c = null;
		for (int i = 0; i < in.length; ++i) {
			Instance mi = in[i];
			if (c == null) c = mi.getContexts();
			else {
				c = new CompositeContextList(c, mi.getContexts());
			}
		}
		return c;
	}

	/**
	 * ユニットのコレクション作成。
	 * @param in インスタンス配列
	 * @return ユニットコレクション
	 */
	private UnitList createUnits(Instance[] in) {
		UnitList u = null;
		// Reads this.in, so this must run after the constructor assigns the field.
		for (int i = 0; i < this.in.length; ++i) {
			Instance mi = this.in[i];
			if (u == null) u = mi.getUnits();
			else {
				u = new CompositeUnitList(u, mi.getUnits());
			}
		}
		return u;
	}

}
