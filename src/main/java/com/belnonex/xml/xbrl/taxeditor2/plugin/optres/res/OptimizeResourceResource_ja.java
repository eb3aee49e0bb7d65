/*
 * Supplies the Japanese text for the same keys as the default bundle. ResourceBundle picks this
 * class for a Japanese locale by its _ja suffix and falls back to the base class for any key
 * missing here.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.optres.res;

import java.util.ListResourceBundle;

public class OptimizeResourceResource_ja extends ListResourceBundle {

	/**
	 * Rows must use the same key constants as the default bundle, and MSG_OPTIMIZE_COMP must keep
	 * its {0} placeholder.
	 */
	static final Object[][] contents = {
		// メニュー
		{ OptimizeResourceResourceKeys.MENU_INTEGRATE_REFERENCE,		"リファレンスの統合" },
		{ OptimizeResourceResourceKeys.MENU_INTEGRATE_REFERENCE_DESC,	"同一内容のリファレンスを1つのリソースに統合します"},
		{ OptimizeResourceResourceKeys.MENU_DIVIDE_REFERENCE,			"リファレンスの分割" },
		{ OptimizeResourceResourceKeys.MENU_DIVIDE_REFERENCE_DESC,		"統合されたリファレンスを別々のリソースに分割します"},
		{ OptimizeResourceResourceKeys.MSG_OPTIMIZING,					"リソースの最適化を行なっています"},
		{ OptimizeResourceResourceKeys.MSG_OPTIMIZE_COMP,				"リソースの最適化が完了しました({0} ms)"},
		{ OptimizeResourceResourceKeys.MSG_OPTIMIZE_RESOURCE,			"いくつかのリソースが最適化されました"},
		{ OptimizeResourceResourceKeys.MSG_OPTIMIZE_NO_RESOURCE,		"最適化されたリソースはありませんでした"},
		{ OptimizeResourceResourceKeys.MSG_FAILED_TO_PROCESS_TAXONOMY,	"タクソノミーの処理に失敗しました"},
		{ OptimizeResourceResourceKeys.MSG_INTEGRATE_REFERENCE_CONF,	"統合されたリファレンスの内容を変更すると、\nそのリファレンスを参照する全ての要素に影響します。\n統合を実行してもよろしいですか？"},
	};

	/**
	 * Returns the shared static array on which ListResourceBundle bases its lookups.
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
