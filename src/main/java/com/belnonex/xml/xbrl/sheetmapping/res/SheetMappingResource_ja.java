/*
 * Japanese message bundle holding the same five keys as the English one. Its row order differs,
 * which is harmless because ListResourceBundle looks rows up by key, not by position.
 */
package com.belnonex.xml.xbrl.sheetmapping.res;

import java.util.ListResourceBundle;

public class SheetMappingResource_ja extends ListResourceBundle {

	static final Object[][] contents = {
			{ SheetMappingResourceKeys.labelFailedToLoadInputFile, "入力ファイルの読み込みに失敗しました。" },
			{ SheetMappingResourceKeys.labelFailedToLoadMapDefFile, "マッピング定義の読み込みに失敗しました。" },
			{ SheetMappingResourceKeys.labelUnmatchedInputFile, "入力ファイルが、キーとなるセルまたはキーとなるファイル名にマッチしません。" },
			{ SheetMappingResourceKeys.labelUnsupportedMappingDefinition, "未サポートのマッピング定義です。" },
			{ SheetMappingResourceKeys.labelInternalMappingDefinition, "内部エラーです。" }, };

	/**
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Hands back the static table shared by all instances; getContents is how
		// ListResourceBundle reads the pairs.
		return contents;
	}

}
