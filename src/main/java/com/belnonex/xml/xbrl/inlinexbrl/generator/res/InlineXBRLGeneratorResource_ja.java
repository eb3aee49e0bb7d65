/*
 * Japanese message table with the same keys as the English base bundle. getBundle returns it when
 * the default locale is Japanese, with the base bundle as its parent. Because the key sets match,
 * every code resolves to Japanese text, and any key missing here would fall back to the English
 * wording through the parent.
 */
package com.belnonex.xml.xbrl.inlinexbrl.generator.res;

import java.util.ListResourceBundle;

/**
 * メッセージリソースの日本語版。
 * 
 * @see InlineXBRLGeneratorResource
 */
public class InlineXBRLGeneratorResource_ja extends ListResourceBundle {

	/**
	 * メッセージデータ。
	 */
	static final Object[][] contents = {
			{ String.valueOf(1001), "フォーマット種別と、XHTMLノードの内容がマッチしていません。フォーマット:[{0}] XHTMLテキスト：[{1}]" },
			{ String.valueOf(1002), "ファクトの値とXHTMLノードの内容がマッチしません。要素：[{0}] ファクト値：[{1}] 変換後のXHTML値：[{2}]" },
			{ String.valueOf(1003), "インスタンス文書に含まれないファクトまたは脚注がマッピングに指定されています。マッピングインデックス番号：[{0}]" },
			{ String.valueOf(1004), "XHTML文書に含まれないノードがマッピングに指定されています。マッピングインデックス番号：[{0}]" },
			{ String.valueOf(1005), "body要素に含まれないノードがマッピングに指定されています。マッピングインデックス番号：[{0}]" },
			{ String.valueOf(1006), "マッピングに指定されている開始ノードと終了ノードが異なる親ノードに属しています。マッピングインデックス番号：[{0}]" },
			{ String.valueOf(1007), "マッピングに指定されている終了ノードが開始ノードの前に存在します。マッピングインデックス番号：[{0}]" },
			{ String.valueOf(1008), "マッピングに指定されているファクトがnilであり、かつノードが空のテキスト以外です。" },
			{ String.valueOf(1009), "指定されたNonFractionMappingを処理することにより、ix:nonFraction要素が入れ子になります。マッピングインデックス番号：[{0}]" },
			{ String.valueOf(1010), "指定されたNonFractionMappingを処理することにより、xsi:nil='true'を持つix:nonFraction要素が入れ子になります。マッピングインデックス番号：[{0}]" },
			{ String.valueOf(1011), "指定されたNonFractionMappingを処理することにより、format属性とscale属性とunitRef属性が一致しないix:nonFraction要素が入れ子になります。マッピングインデックス番号：[{0}]" },
			{ String.valueOf(1012), "指定されたContinationTaggingを持つFootnoteMappingを処理することにより、ix:footnote要素を起点とする、ix:contination要素のチェーンが循環しています。マッピングインデックス番号：[{0}]" },
			{ String.valueOf(1013), "指定されたContinationTaggingを持つNonNumericMappingを処理することにより、ix:nonNumeric要素を起点とする、ix:contination要素のチェーンが循環しています。マッピングインデックス番号：[{0}]" },
			{ String.valueOf(2001), "同一のFootnoteが異なるアークロールをもつ複数のfootnoteArcから参照されています。2つ目以降のarcroleはix:footnote要素内に表現されません。" },
			{ String.valueOf(4001), "ユーザが実装したハンドラの内部で例外が発生しました。" },
			{ String.valueOf(5001), "処理中に予期せぬエラーが内部で発生しました。" },
	};

	/**
	 * メッセージデータを返す。
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
