/*
 * Lets an object expose the TaxonomySet it holds and replace it.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * TaxonomySet保持者インターフェース
 */
public interface TaxonomySetHolder {

	TaxonomySet getTaxonomySet();

	void setTaxonomySet(TaxonomySet taxonomySet);

}
