/*
 * Binds the relation-link hooks of TaxonomyRelationLinkImpl to the calculation-link collections of
 * the owning taxonomy set. Each hook delegates to the calculation-specific method of the set:
 * reading the root link list, creating a new link and removing a root link. setElementDecl stores
 * the element declaration as the link's anchor.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * <b>xbrl.org linkbase:calculationLink</b>要素の意味を持つクラス.
 * <p/>
 */
public final class CalculationLinkImpl extends TaxonomyRelationLinkImpl implements CalculationLink {
	
	private static final long serialVersionUID = 3264142708253387031L;

	public CalculationLinkImpl(TaxonomySet taxo) {
		super(taxo);
	}

	public void setElementDecl(ElementDecl ed) {
		super.setAnchor(ed);
	}

	/**
	 * @return ルート・リンクのリスト
	 */
	protected LinkList getRootRelationLinks() {
		return getOwnerTaxonomySet().getRootCalculationLinks();
	}

	/**
	 * 新規の計算リンクを生成する.
	 * 
	 * @return 新規の計算リンク
	 */
	protected RelationLink createRelationLink() {
		return getOwnerTaxonomySet().createCalculationLink();
	}

	/**
	 * 計算リンクをルート・リンク・リストから削除する.
	 * 
	 * @param rl 削除する計算リンク
	 * @return 成功すればtrue
	 */
	protected boolean removeRootRelationLink(RelationLink rl) {
		// The cast means a relation link that is not a CalculationLink fails here with
		// ClassCastException instead of reaching the taxonomy set.
		return getOwnerTaxonomySet().removeRootCalculationLink((CalculationLink)rl);
	}
	
	/**
	 * リンクタイプを返す.
	 */
	public short getLinkType() {
		return Link.LINK_TYPE_CALCULATION;
	}
}
