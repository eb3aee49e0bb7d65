/*
 * Japanese labels for the same four keys as the base bundle. getBundle with RESOURCE_NAME and a
 * Japanese locale loads this class, and the base bundle becomes its parent for any key missing
 * here.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.res;

import java.util.ListResourceBundle;

/**
 * US GAAP Table構造バリデーションに対するラベルを格納するリソースバンドルクラス(日本語)
 */
public class USGAAPTableStructureValidationResource_ja  extends ListResourceBundle {

	/**
	 * The pane name stays in English, identical to the base bundle's value.
	 */
	static final Object[][] contents = {
		// ラベルペインの名称
		{USGAAPTableStructureValidationResourceKeys.labelPane,"US GAAP Validation"},
		// ラベルペインの説明
		{USGAAPTableStructureValidationResourceKeys.labelPaneDesc, "US GAAP Table Structure バリデーション結果を表示します。"},
		// 「バリデーション」メニューの名称
		{USGAAPTableStructureValidationResourceKeys.menuValidation, "US GAAP Table Structure バリデーション"},
		// 「US GAAP Table構造」バリデーション完了通知
		{USGAAPTableStructureValidationResourceKeys.msgValidationCompleted, "US GAAP Table Structure バリデーションが完了しました"},
	};
	protected Object[][] getContents(){
		return contents;
	}
}
