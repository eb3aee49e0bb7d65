/*
 * Japanese message bundle found by ResourceBundle under the same base name for Japanese locales;
 * it covers the same five keys as the English bundle, with the same argument numbers.
 */
package com.belnonex.xml.xbrl.mapping.processor.res;

import java.util.ListResourceBundle;

public class MappingProcessorResource_ja extends ListResourceBundle {

	static final Object[][] messages = new Object[][]{{
		MappingProcessorResourceKeys.errElementDeclNotFound,
		"要素宣言''{0}'' が見つかりません。"
	},{
		MappingProcessorResourceKeys.errFailedToAddChild,
		"タプル ''{0}'' に子要素 ''{1}''を追加できません。"
	},{
		MappingProcessorResourceKeys.errFractionItemNotSupported,
		"fractionItemTypeはサポートされていません。: ''{0}''"
	},{
		MappingProcessorResourceKeys.errContextNotFound,
		"要素 ''{0}'' に指定するコンテキストが見つかりません。"
	},{
		MappingProcessorResourceKeys.errUnitNotFound,
		"要素 ''{0}'' に指定する単位が見つかりません。"
	}};

	protected Object[][] getContents() {
		return messages;
	}

}
