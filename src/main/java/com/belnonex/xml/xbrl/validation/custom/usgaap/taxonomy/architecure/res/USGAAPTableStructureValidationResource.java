/*
 * Holds the default English labels for the US GAAP Table structure validation screen, keyed by
 * constants from USGAAPTableStructureValidationResourceKeys. Its RESOURCE_NAME is this class's
 * name, so getBundle falls back here when no locale variant matches.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.res;

import java.util.ListResourceBundle;

/**
 * US GAAP Table構造バリデーションに対するラベルを格納するリソースバンドルクラス
 */
public class USGAAPTableStructureValidationResource extends ListResourceBundle {

	static final Object[][] contents = {
		// ラベルペインの名称
		{USGAAPTableStructureValidationResourceKeys.labelPane,"US GAAP Validation"},
		// ラベルペインの説明
		{USGAAPTableStructureValidationResourceKeys.labelPaneDesc, "Displays　US GAAP Table Structure Validation Result."},
		// 「バリデーション」メニューの名称
		{USGAAPTableStructureValidationResourceKeys.menuValidation, "US GAAP Table Structure Validation"},
		// 「US GAAP Table構造」バリデーション完了通知
		{USGAAPTableStructureValidationResourceKeys.msgValidationCompleted, "US GAAP Table Structure Validation Completed."},
	};
	/**
	 * Returns the shared static array, which ListResourceBundle reads once to build its lookup.
	 */
	protected Object[][] getContents(){
		return contents;
	}
}
