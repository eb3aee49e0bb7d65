package com.belnonex.xml.xbrl.inscrt.plugin.edittaxonomy;

import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Extension of the edit-taxonomy plug-in: decides which taxonomies may be edited and the system
 * IDs of an extended taxonomy.
 */
public interface EditTaxonomyPluginExtension {

	public void initialize(InstanceCreator editor);

	public boolean isEditableTaxonomy(TaxonomySet taxonomySet);

	/**
	 * Returns false to leave the extended taxonomy unloaded.
	 */
	public boolean updateExtensionTaxonomySystemIds(TaxonomySet taxonomySet);
}
