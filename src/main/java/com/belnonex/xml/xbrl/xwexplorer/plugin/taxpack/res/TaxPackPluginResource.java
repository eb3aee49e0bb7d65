/*
 * Supplies the English texts for the taxonomy package plugin's panels, labels and messages, keyed
 * by the constants in TaxPackPluginResourceKeys. RESOURCE_NAME in that class is this package's
 * name plus ".TaxPackPluginResource", which is exactly this class's full name, so
 * ResourceBundle.getBundle with that name loads this class. It has no locale suffix, so it acts as
 * the base bundle that other locales fall back to. The {0} in the processing-completed text is a
 * placeholder that a caller must fill, for example with MessageFormat.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res;

import java.util.ListResourceBundle;

/**
 * TaxPackPluginのリソースバンドル。
 * 
 */
public class TaxPackPluginResource extends ListResourceBundle {

	/**
	 * コンテント情報。
	 */
	static final Object[][] contents = {
		{TaxPackPluginResourceKeys.PANEL_OPEN_TAX_PACK_XML, "Open Taxonomy Package (XML)"},
		{TaxPackPluginResourceKeys.PANEL_OPEN_TAX_PACK_XML_DESC, "Open and edit the taxonomy package (XML)"},
		{TaxPackPluginResourceKeys.PANEL_OPEN_CATALOG_XML, "Open Catalog (XML)"},
		{TaxPackPluginResourceKeys.PANEL_OPEN_CATALOG_XML_DESC, "Open and edit the catalog (XML)"},
		{TaxPackPluginResourceKeys.PANEL_VIEW_TAX_PACK, "View Taxonomy Package (ZIP)"},
		{TaxPackPluginResourceKeys.PANEL_VIEW_TAX_PACK_DESC, "View the taxonomy package (ZIP)"},
		{TaxPackPluginResourceKeys.PANEL_VALIDATE_TAX_PACK, "Validate Taxonomy Package (ZIP)"},
		{TaxPackPluginResourceKeys.PANEL_VALIDATE_TAX_PACK_DESC, "Validate taxonomy packages (ZIPs)"},
		{TaxPackPluginResourceKeys.PANEL_CREATE_TAX_PACK, "Create Taxonomy Package (ZIP)"},
		{TaxPackPluginResourceKeys.PANEL_CREATE_TAX_PACK_DESC, "Create a taxonomy package (ZIP)"},
		{TaxPackPluginResourceKeys.PANEL_CREATE_TAX_PACK_META_DATA, "Create META-INF Folder (Taxonomy Package)"},
		{TaxPackPluginResourceKeys.PANEL_CREATE_TAX_PACK_META_DATA_DESC, "Create a META-INFO folder and related files (Taxonomy Package)"},
		{TaxPackPluginResourceKeys.PANEL_CREATE_TAX_PACK_XML, "Create Taxonomy Package (XML)"},
		{TaxPackPluginResourceKeys.PANEL_CREATE_CATALOG_XML, "Create Catalog (XML)"},
		{TaxPackPluginResourceKeys.PANEL_EDIT_TAX_PACK_XML, "Edit Taxonomy Package (XML)"},
		{TaxPackPluginResourceKeys.PANEL_EDIT_CATALOG_XML, "Edit Catalog (XML)"},
		{TaxPackPluginResourceKeys.LABEL_TAX_PACK, "Taxonomy Package (ZIP)"},
		{TaxPackPluginResourceKeys.LABEL_TAX_PACK_XML, "Taxonomy Package (XML)"},
		{TaxPackPluginResourceKeys.LABEL_CATALOG_XML, "Catalog (XML)"},
		{TaxPackPluginResourceKeys.LABEL_NEW_ENTRY_INFO, "New Entry Point Information"},
		{TaxPackPluginResourceKeys.LABEL_EDIT_ENTRY_INFO, "Edit Entry Point Information"},
		{TaxPackPluginResourceKeys.LABEL_NEW_MAPPING_INFO, "New Mapping Information"},
		{TaxPackPluginResourceKeys.LABEL_EDIT_MAPPING_INFO, "Edit Mapping Information"},
		{TaxPackPluginResourceKeys.MSG_PROCESSING_TAX_PACKS, "Processing taxonomy packages."},
		{TaxPackPluginResourceKeys.MSG_PROCESSING_TAX_PACKS_COMP, "Processing completed.({0} ms)"},
		{TaxPackPluginResourceKeys.MSG_FAILED_TO_PROCESS_TAX_PACKS, "Failed to process taxonomy packages."},
		{TaxPackPluginResourceKeys.MSG_CREATING_TAX_PACK, "Creating the taxonomy package."},
		{TaxPackPluginResourceKeys.MSG_SAME_URI_START_STRING, "The same @uriStartString value is already specified."},
		{TaxPackPluginResourceKeys.MSG_INVALID_COUNTRY_CODE, "Invalid country code"},
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object[][] getContents() {
		// The shared array is returned as it is. ListResourceBundle builds its key lookup from
		// these rows, so each row must be a non-null key and value pair.
		return contents;
	}

}
