package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res;

/**
 * TaxPackPluginのリソースバンドルのキー。
 * 
 */
public class TaxPackPluginResourceKeys {

	/**
	 * リソースバンドルの名前。
	 */
	public static final String RESOURCE_NAME = TaxPackPluginResourceKeys.class.getPackage().getName() + ".TaxPackPluginResource";

	/**
	 * パネル：Taxonomy Package (XML)を開く。
	 */
	public static final String PANEL_OPEN_TAX_PACK_XML = "xwexplorer.plugin.taxpack.panel.openTaxPackXML";

	/**
	 * パネル：Taxonomy Package (XML)を開く。の説明。
	 */
	public static final String PANEL_OPEN_TAX_PACK_XML_DESC = "xwexplorer.plugin.taxpack.panel.openTaxPackXMLDesc";

	/**
	 * パネル：Catalog (XML)を開く。
	 */
	public static final String PANEL_OPEN_CATALOG_XML = "xwexplorer.plugin.taxpack.panel.openCatalogXML";

	/**
	 * パネル：Catalog (XML)を開く。の説明。
	 */
	public static final String PANEL_OPEN_CATALOG_XML_DESC = "xwexplorer.plugin.taxpack.panel.openCatalogXMLDesc";

	/**
	 * パネル：Taxonomy Package (ZIP)を表示。
	 */
	public static final String PANEL_VIEW_TAX_PACK = "xwexplorer.plugin.taxpack.panel.viewTaxPack";

	/**
	 * パネル：Taxonomy Package (ZIP)を表示。の説明。
	 */
	public static final String PANEL_VIEW_TAX_PACK_DESC = "xwexplorer.plugin.taxpack.panel.viewTaxPackDesc";

	/**
	 * パネル：Taxonomy Package (ZIP)を検証。
	 */
	public static final String PANEL_VALIDATE_TAX_PACK = "xwexplorer.plugin.taxpack.panel.validateTaxPack";

	/**
	 * パネル：Taxonomy Package (ZIP)を検証。の説明。
	 */
	public static final String PANEL_VALIDATE_TAX_PACK_DESC = "xwexplorer.plugin.taxpack.panel.validateTaxPackDesc";

	/**
	 * パネル：Taxonomy Package (ZIP)を作成。
	 */
	public static final String PANEL_CREATE_TAX_PACK = "xwexplorer.plugin.taxpack.panel.createTaxPack";

	/**
	 * パネル：Taxonomy Package (ZIP)を作成。の説明。
	 */
	public static final String PANEL_CREATE_TAX_PACK_DESC = "xwexplorer.plugin.taxpack.panel.createTaxPackDesc";

	/**
	 * パネル：META-INFフォルダ（Taxonomy Package）の作成。
	 */
	public static final String PANEL_CREATE_TAX_PACK_META_DATA = "xwexplorer.plugin.taxpack.panel.createTaxPacMetaDatak";

	/**
	 * パネル：META-INFフォルダ（Taxonomy Package）の作成。の説明。
	 */
	public static final String PANEL_CREATE_TAX_PACK_META_DATA_DESC = "xwexplorer.plugin.taxpack.panel.createTaxPackMetaDataDesc";

	/**
	 * パネル：Taxonomy Package (XML)を生成。
	 */
	public static final String PANEL_CREATE_TAX_PACK_XML = "xwexplorer.plugin.taxpack.panel.createTaxPackXML";

	/**
	 * パネル：Catalog (XML)を生成。
	 */
	public static final String PANEL_CREATE_CATALOG_XML = "xwexplorer.plugin.taxpack.panel.createCatalogXML";

	/**
	 * パネル：Taxonomy Package (XML)の編集。
	 */
	public static final String PANEL_EDIT_TAX_PACK_XML = "xwexplorer.plugin.taxpack.panel.editTaxPackXML";

	/**
	 * パネル：Catalog (XML)の編集。
	 */
	public static final String PANEL_EDIT_CATALOG_XML = "xwexplorer.plugin.taxpack.panel.editCatalogXML";

	/**
	 * ラベル：Taxonomy Package (ZIP)。
	 */
	public static final String LABEL_TAX_PACK = "xwexplorer.plugin.taxpack.label.taxPack";

	/**
	 * ラベル：Taxonomy Package (XML)。
	 */
	public static final String LABEL_TAX_PACK_XML = "xwexplorer.plugin.taxpack.label.taxPackXML";

	/**
	 * ラベル：Catalog (XML)。
	 */
	public static final String LABEL_CATALOG_XML = "xwexplorer.plugin.taxpack.label.catalogXML";

	/**
	 * ラベル：エントリ新規情報。
	 */
	public static final String LABEL_NEW_ENTRY_INFO = "xwexplorer.plugin.taxpack.label.newEntryInfo";

	/**
	 * ラベル：エントリ情報編集。
	 */
	public static final String LABEL_EDIT_ENTRY_INFO = "xwexplorer.plugin.taxpack.label.editEntryInfo";

	/**
	 * ラベル：マッピング新規情報。
	 */
	public static final String LABEL_NEW_MAPPING_INFO = "xwexplorer.plugin.taxpack.label.addMappingInfo";

	/**
	 * ラベル：マッピング情報編集。
	 */
	public static final String LABEL_EDIT_MAPPING_INFO = "xwexplorer.plugin.taxpack.label.newMappingInfo";

	/**
	 * メッセージ：Taxonomy Packageの処理中。
	 */
	public static final String MSG_PROCESSING_TAX_PACKS = "xwexplorer.plugin.taxpack.msg.processingTaxPacks";

	/**
	 * メッセージ：Taxonomy Packageの処理完了。
	 */
	public static final String MSG_PROCESSING_TAX_PACKS_COMP = "xwexplorer.plugin.taxpack.msg.processingTaxPacksComp";

	/**
	 * メッセージ：Taxonomy Packageの処理失敗。
	 */
	public static final String MSG_FAILED_TO_PROCESS_TAX_PACKS = "xwexplorer.plugin.taxpack.msg.failedToProcessTaxPacks";

	/**
	 * メッセージ：Taxonomy Packageの作成中。
	 */
	public static final String MSG_CREATING_TAX_PACK = "xwexplorer.plugin.taxpack.msg.creatingTaxPack";

	/**
	 * メッセージ：uriStartString同一値は登録不可。
	 */
	public static final String MSG_SAME_URI_START_STRING = "xwexplorer.plugin.taxpack.msg.sameUriStartString";

	/**
	 * メッセージ：国コードが不正。
	 */
	public static final String MSG_INVALID_COUNTRY_CODE = "xwexplorer.plugin.taxpack.msg.invalidCountryCode";
}
