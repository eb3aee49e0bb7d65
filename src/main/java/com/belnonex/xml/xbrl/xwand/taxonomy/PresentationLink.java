package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * PresentationLinkインターフェース
 */
public interface PresentationLink extends RelationLink {
	/**
	 * ElementDeclオブジェクトをセットする。
	 * @param elementDecl ElementDeclオブジェクト
	 */
	public void setElementDecl(ElementDecl elementDecl);

	/**
	 * 親タクソノミセットを取得する。
	 * @return 親タクソノミセット
	 */
	public TaxonomySet getOwnerTaxonomySet();
}
