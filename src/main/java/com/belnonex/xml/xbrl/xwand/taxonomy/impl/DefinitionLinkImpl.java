/*
 * Binds the relation-link hooks of TaxonomyRelationLinkImpl to the definition-link collections of
 * the owning taxonomy set. Each hook delegates to the definition-specific method of the set:
 * reading the root link list, creating a new link and removing a root link. setElementDecl stores
 * the element declaration as the link's anchor.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * <b>xbrl.org linkbase:definitionLink</b>要素の意味を持つクラス.
 * <p/>
 */
public final class DefinitionLinkImpl extends TaxonomyRelationLinkImpl implements DefinitionLink {

	private static final long serialVersionUID = 8843889737998605385L;

	public DefinitionLinkImpl(TaxonomySet taxo) {
		super(taxo);
	}

	public void setElementDecl(ElementDecl ed) {
		super.setAnchor(ed);
	}

	/**
	 * @return ルート・リンクのリスト
	 */
	protected LinkList getRootRelationLinks() {
		return getOwnerTaxonomySet().getRootDefinitionLinks();
	}

	/**
	 * 新規の定義リンクを生成する.
	 * 
	 * @return 新規の定義リンク
	 */
	protected RelationLink createRelationLink() {
		return getOwnerTaxonomySet().createDefinitionLink();
	}

	/**
	 * 定義リンクをルート・リンク・リストから削除する.
	 * 
	 * @param rl 削除する定義リンク
	 * @return 成功すればtrue
	 */
	protected boolean removeRootRelationLink(RelationLink rl) {
		// The cast means a relation link that is not a DefinitionLink fails here with
		// ClassCastException.
		return getOwnerTaxonomySet().removeRootDefinitionLink((DefinitionLink)rl);
	}

	/**
	 * リンクタイプを返す.
	 */
	public short getLinkType() {
		return Link.LINK_TYPE_DEFINITION;
	}
}
