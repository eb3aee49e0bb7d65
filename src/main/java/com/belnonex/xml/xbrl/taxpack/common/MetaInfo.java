/*
 * Read-only view of a taxonomy package: its system ID, its name and description, the parsed
 * package document and the catalog.
 */
package com.belnonex.xml.xbrl.taxpack.common;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Description;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Name;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;

/**
 *　　既定のtaxonomyPackage.xml で使用される項目だけを、ここで記述
 */
public interface MetaInfo {
	String getSystemId();

	Name getName();

	Description getDescription();

	TaxPack getTaxonomyPackage();

	Catalog getCatalog();
}
