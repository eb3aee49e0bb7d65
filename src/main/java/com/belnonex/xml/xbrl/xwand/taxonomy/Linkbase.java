package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * Linkbaseインターフェース
 */
public interface Linkbase extends XBRLDocument, DocumentationHolder {
	/**
	 * 親TaxonomySetを取得する。
	 * @return 親TaxonomySet
	 */
	public TaxonomySet getOwnerTaxonomySet();
}
