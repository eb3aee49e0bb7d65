/*
 * Gives Japanese texts for the same keys; ResourceBundle chooses this class for the ja locale and
 * falls back to the default bundle for any key left out here.
 */
package com.belnonex.xml.xbrl.mapping.processor.res;

import java.util.ListResourceBundle;

public class MappingProcessorResource_ja extends ListResourceBundle {
	/**
	 * Slot numbers must follow the same argument order as the default texts, because callers pass
	 * one argument list for each key.
	 */
	static final Object[][] contents = new Object[][] {
		{MappingProcessorResourceKeys.errElementDeclNotFound, "要素宣言''{0}'' が見つかりません。"},
		{MappingProcessorResourceKeys.errFailedToAddChild, "タプル ''{0}'' に子要素 ''{1}''を追加できません。"},
		{MappingProcessorResourceKeys.errFractionItemNotSupported, "fractionItemTypeはサポートされていません。: ''{0}''"},
		{MappingProcessorResourceKeys.errContextNotFound, "要素 ''{0}'' に指定するコンテキストが見つかりません。"},
		{MappingProcessorResourceKeys.errUnitNotFound, "要素 ''{0}'' に指定する単位が見つかりません。"},
		{MappingProcessorResourceKeys.errDuplicatedFactUpdate,
				"同じコンテキストを持つ項目に異なる値が指定されています。"
			 + "項目''{0}''の値''{1}''[シート:{2}, 行:{3}, 列:{4}]が値''{5}''に更新されました。"},
		{MappingProcessorResourceKeys.errDuplicatedFactSetNil,
					"同じ項目が指定されています。項目''{0}''の値に空が設定されました。"},
		{MappingProcessorResourceKeys.errDuplicatedFactDelete, 
						"同じ項目が指定されています。項目''{0}''が削除されました。"}
	};
	
	/**
	 * Returns this class's own static table, not the default one.
	 */
	protected Object [][] getContents() {
		return contents;
	}

}
