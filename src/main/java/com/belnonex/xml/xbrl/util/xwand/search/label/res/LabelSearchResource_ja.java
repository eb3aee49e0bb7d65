/*
 * Japanese variant of the label search bundle with the same keys as the base bundle. Through
 * ResourceBundle parent lookup, a key missing here falls back to the English text.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.res;

import java.util.ListResourceBundle;

public class LabelSearchResource_ja extends ListResourceBundle
{
	final static Object[][] contents = {
		{"labelsearch.menuLabelSearch", "ラベル検索"},
		{"labelsearch.labelSearch", "検索"},
		{"labelsearch.labelContent", "内容"},
		{"labelsearch.labelSetting", "設定"},
		{"labelsearch.labelContentsNotToDisplay", "非表示の内容"},
		{"labelsearch.labelContentsToDisplayOnTheTable", "テーブルに表示する内容"},
		{"labelsearch.labelContentsToDisplayForSelectedElement", "選択された要素について表示する内容"},
		{"labelsearch.labelElements", "要素"},
		};
	
	protected Object[][] getContents()
	{
		return contents;
	}
}
