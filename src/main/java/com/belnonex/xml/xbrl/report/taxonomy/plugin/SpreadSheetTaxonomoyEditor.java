/*
 * Exposes the taxonomy set and editability models, held in fields inherited from TaxonomyEditor,
 * through public getters that return those same objects.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin;

import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;

public class SpreadSheetTaxonomoyEditor extends TaxonomyEditor {

	public TaxonomySetModel getTaxonomySetModel() {
		return m_taxSetModel;
	}
	
	public TaxonomyEditabilityModel getTaxonomyEditabilityModel() {
		return m_editabilityModel;
	}
    
}
