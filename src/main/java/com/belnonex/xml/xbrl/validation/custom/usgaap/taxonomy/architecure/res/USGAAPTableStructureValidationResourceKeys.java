package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.res;

/**
 * US GAAP Table構造バリデーションに対するラベルのキーを格納するリソースバンドルのキークラス
 */
public class USGAAPTableStructureValidationResourceKeys {
    /**リソース名*/
	public static final String RESOURCE_NAME = USGAAPTableStructureValidationResource.class.getName();
	/**labelPane*/
	public static final String labelPane = "ustbl.labelPane";
	/**labelPaneDesc*/
	public static final String labelPaneDesc = "ustbl.labelPaneDesc";
	/**menuValidation*/
	public static final String menuValidation = "ustbl.menuValidation";
	/**バリデーション完了メッセージ*/
	public static final String msgValidationCompleted = "ustbl.validationCompleted";
}
