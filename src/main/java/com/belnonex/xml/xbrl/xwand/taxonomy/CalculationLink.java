package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * CalculationLinkインターフェース
 */
public interface CalculationLink extends RelationLink {
	/**
	 * ElementDeclを設定する。
	 * @param elementDecl ElementDecl
	 */
	public void setElementDecl(ElementDecl elementDecl);
	
	/**
	 * オーナーTaxonomySetを取得する。
	 * @return オーナーTaxonomySet
	 */
	public TaxonomySet getOwnerTaxonomySet();
}
