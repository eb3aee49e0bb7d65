/*
 * Supplies the Japanese strings for the diff tool as a ListResourceBundle whose keys are fully
 * qualified names under com.belnonex.xml.xbrl.diff. Because its name is the base name DiffResource
 * plus the ja suffix, ResourceBundle picks it when MessageCreator loads that base name under a
 * Japanese default locale. MessageCreator then records every key here and throws if any of them is
 * already held by another bundle it has added. The rows fall into three groups: single words, such
 * as diff states, document and link kinds and the yes and no marks; messages with placeholders;
 * and option labels with their categories and descriptions.
 */
package com.belnonex.xml.xbrl.diff.res;

import java.util.ListResourceBundle;

/**
 * 文字列リソースクラス(日本語)。
 */
public class DiffResource_ja extends ListResourceBundle {
	
	/**
	 * Each row is a key and its value. MessageCreator always runs values through MessageFormat, so
	 * {0}, {1} and {2} are argument slots and a single quote would start quoted text. For example,
	 * mes.modified with the arguments A and B gives "A"が"B"に変更されました。, and the WithRole forms add
	 * the role text in brackets at the end. A key ending in Desc holds the longer explanation for
	 * the key without that suffix. Only some options have such a row.
	 */
	static final Object[][] contents = {

		// 以下の接頭辞はすべて com.belnonex.xml.xbrl.diff である。

		{ "com.belnonex.xml.xbrl.diff.word.added"                , "追加" },
		{ "com.belnonex.xml.xbrl.diff.word.removed"              , "削除" },
		{ "com.belnonex.xml.xbrl.diff.word.modified"             , "変更" },
		{ "com.belnonex.xml.xbrl.diff.word.identical"            , "同一" },
		{ "com.belnonex.xml.xbrl.diff.word.skipped"              , "省略" },
		
		{ "com.belnonex.xml.xbrl.diff.word.instance"             , "インスタンス" },
		{ "com.belnonex.xml.xbrl.diff.word.schema"               , "スキーマ" },
		{ "com.belnonex.xml.xbrl.diff.word.linkbase"             , "リンクベース" },
		{ "com.belnonex.xml.xbrl.diff.word.unspecifiedLink"      , "ユーザ定義リンク" },
		{ "com.belnonex.xml.xbrl.diff.word.presentationLink"     , "プレゼンテーションリンク" },
		{ "com.belnonex.xml.xbrl.diff.word.calculationLink"      , "計算リンク" },
		{ "com.belnonex.xml.xbrl.diff.word.definitionLink"       , "定義リンク" },
		{ "com.belnonex.xml.xbrl.diff.word.labelLink"            , "ラベルリンク" },
		{ "com.belnonex.xml.xbrl.diff.word.referenceLink"        , "リファレンスリンク" },
		{ "com.belnonex.xml.xbrl.diff.word.footnoteLink"         , "脚注リンク" },
		{ "com.belnonex.xml.xbrl.diff.word.none"                 , "なし" },
		{ "com.belnonex.xml.xbrl.diff.word.yesMark"              , "○" },
		{ "com.belnonex.xml.xbrl.diff.word.noMark"               , "×" },
		
		{ "com.belnonex.xml.xbrl.diff.word.summary"              , "統計" },
		{ "com.belnonex.xml.xbrl.diff.word.category"             , "分類" },
		{ "com.belnonex.xml.xbrl.diff.word.total"                , "合計" },
		{ "com.belnonex.xml.xbrl.diff.word.elementOf"            , "{0}の要素" },

		{ "com.belnonex.xml.xbrl.diff.mes.added"                 , "\"{0}\"が追加されました。" },
		{ "com.belnonex.xml.xbrl.diff.mes.removed"               , "\"{0}\"が削除されました。" },
		{ "com.belnonex.xml.xbrl.diff.mes.modified"              , "\"{0}\"が\"{1}\"に変更されました。" },

		{ "com.belnonex.xml.xbrl.diff.mes.addedWithRole"         , "\"{0}\"が追加されました。({1})" },
		{ "com.belnonex.xml.xbrl.diff.mes.removedWithRole"       , "\"{0}\"が削除されました。({1})" },
		{ "com.belnonex.xml.xbrl.diff.mes.modifiedWithRole"      , "\"{0}\"が\"{1}\"に変更されました。({2})" },
		
		{ "com.belnonex.xml.xbrl.diff.mes.modifiedOther"         , "子要素或いは属性が変更されました。" },

		{ "com.belnonex.xml.xbrl.diff.mes.canNotMakeDir"         , "ディレクトリ\"{0}\"を作成できません。" },
		{ "com.belnonex.xml.xbrl.diff.mes.invalidPath"           , "指定されたパス名\"{0}\"は不正です。" },

        { "com.belnonex.xml.xbrl.diff.option.ProcTaxonomySetOfInstance"
        											            , "インスタンス比較時に参照するタクソノミーも比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcDts"            , "DTS構造を比較する" },
		{ "com.belnonex.xml.xbrl.diff.option.ProcXmlSchemas"     , "スキーマを比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcLinkbases"      , "リンクベースを比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcPreLinks"       , "プレゼンテーションリンクを比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcCalLinks"       , "計算リンクを比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcDefLinks"       , "定義リンクを比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcLabLinks"       , "ラベルリンクを比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcRefLinks"       , "リファレンスリンクを比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcFooLinks"       , "脚注リンクを比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcDimension"      , "Dimensionsを比較する" },

        { "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfArc"            		, "アークのユーザ定義属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfElemDecl"       		, "要素宣言のユーザ定義属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfType"           		, "型定義のユーザ定義属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfXMLSchema"     		, "XMLスキーマの文書要素のユーザ定義属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfDocumentation"  		, "ドキュメンテーションのユーザ定義属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcUserAttrsOfUserElement"    		, "インスタンスのユーザ定義要素のユーザ定義属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcLinkPositions"             		, "リンクの移動を検出する" },

        { "com.belnonex.xml.xbrl.diff.option.ProcSystemIdOfLink"         		, "リンクのシステム識別子を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcOrderAttrsOfLink"       		, "リンクのorder属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcTitleAttrsOfLink"     			, "リンクのtitle属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcLabelAttrsOfLink"     			, "リンクのlabel属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcIdAttrsOfLink"        			, "リンクのid属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcContextRefAttrsOfItem" 			, "項目のcontextRef属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcUnitRefAttrsOfItem"    			, "項目のunitRef属性を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcCalculatedValue"       			, "項目の計算値を比較する" },
        { "com.belnonex.xml.xbrl.diff.option.ProcTargetRole"     				, "DimensionsのtargetRole属性を比較する" },
        
        { "com.belnonex.xml.xbrl.diff.option.ResolveLinks"                         , "禁止されたリンクを削除してから比較を行なう" },
        { "com.belnonex.xml.xbrl.diff.option.UseResourceValues"                    , "リソースリンクの値が一致する場合のみリソースリンクを同一とみなす" },
		{ "com.belnonex.xml.xbrl.diff.option.UseDocumentationValues"               , "ドキュメンテーションの値が一致する場合のみドキュメンテーションを同一とみなす" },
        { "com.belnonex.xml.xbrl.diff.option.UseOwnerDocumentOfLink"               , "リンクが所属するリンクベースが一致する場合のみリンクを同一とみなす" },
        { "com.belnonex.xml.xbrl.diff.option.UseContextSEquality"                  , "コンテキストがs-equalの関係にある場合のみコンテキストを同一とみなす" },
        { "com.belnonex.xml.xbrl.diff.option.UseUnitSEquality"                     , "単位がs-equalの関係にある場合のみ単位を同一とみなす" },
        { "com.belnonex.xml.xbrl.diff.option.UseDefinitionOrder"                   , "出現順が一致する場合のみコンポーネントを同一とみなす" },
        { "com.belnonex.xml.xbrl.diff.option.UseMapForSystemId"                    , "ファイル名自身の比較にファイルマップを利用する" },
        { "com.belnonex.xml.xbrl.diff.option.UseMapForTargetNamespace"             , "対象名前空間名自身の比較に名前空間URIマップを利用する" },
        { "com.belnonex.xml.xbrl.diff.option.UseMapForRoleURI"                     , "roleURI自身の比較に拡張リンクロールマップを利用する" },
        { "com.belnonex.xml.xbrl.diff.option.UseMapForArcroleURI"                  , "arcroleURI自身の比較にアークロールマップを利用する" },
        { "com.belnonex.xml.xbrl.diff.option.UseAutoMapping"                       , "自動ファイルマッピングを使用する" },
        { "com.belnonex.xml.xbrl.diff.option.UseIntelligentMapping"                , "ファイル名の変更を推定してファイルマップに登録する" },
        { "com.belnonex.xml.xbrl.diff.option.UseSecondIdentifier"                  , "差分情報の識別子として比較先の文書の識別子を用いる" },
        { "com.belnonex.xml.xbrl.diff.option.RegistIdentical"                      , "差分が無いコンポーネントをデータモデルマップに登録する" },
        { "com.belnonex.xml.xbrl.diff.option.RegistAddedRemovedDocComp"            , "追加されたXBRL文書内のコンポーネントをデータモデルマップに登録する" },
        { "com.belnonex.xml.xbrl.diff.option.InferElemNameChange", "要素名の変更を推測する" },
        { "com.belnonex.xml.xbrl.diff.option.InferElemNameChangeDesc", "リンク構造やラベル等の類似性を利用して要素名の変更を自動的に検出して報告します。" },
        { "com.belnonex.xml.xbrl.diff.option.ProcContextRefAttrsOfItemDesc", "項目のcontextRef属性が変更された場合に検出して報告します。" },
        { "com.belnonex.xml.xbrl.diff.option.ProcIdAttrsOfLinkDesc", "リンク(リソース)のid属性が変更された場合に検出して報告します。" },
        { "com.belnonex.xml.xbrl.diff.option.ProcLabelAttrsOfLinkDesc", "リンク(ロケータ/リソース)のlabel属性が変更された場合に検出して報告します。" },
        { "com.belnonex.xml.xbrl.diff.option.ProcOrderAttrsOfLinkDesc", "リンク(アーク)のorder属性が変更された場合に検出して報告します。" },
        { "com.belnonex.xml.xbrl.diff.option.ProcSystemIdOfLinkDesc", "リンクが所属する文書(システム識別子)が変更された場合に検出して報告します。" },
        { "com.belnonex.xml.xbrl.diff.option.ProcTaxonomySetOfInstanceDesc", "インスタンス比較時にタクソノミーの変更も検出して報告します。" },
        { "com.belnonex.xml.xbrl.diff.option.ProcTitleAttrsOfLinkDesc", "リンク(アーク/ロケータ/リソース)のtitle属性が変更された場合に検出して報告します。" },
        { "com.belnonex.xml.xbrl.diff.option.ProcUnitRefAttrsOfItemDesc", "項目のunitRef属性が変更された場合に検出して報告します。" },
        { "com.belnonex.xml.xbrl.diff.option.ProcUserLinks", "ユーザ定義リンクを比較する" },
        { "com.belnonex.xml.xbrl.diff.option.RemoveErrorComponent", "更新時にエラーのあるコンポーネントを削除する" },
        { "com.belnonex.xml.xbrl.diff.option.ResolveLinksDesc", "禁止されたリンクを削除してから比較を行います。" },
        { "com.belnonex.xml.xbrl.diff.option.UseContextForItem", "項目比較時にコンテキストの同一性を考慮する" },
        { "com.belnonex.xml.xbrl.diff.option.UseContextForItemDesc", "コンテキストが同一の場合のみ項目を同一とみなします。" },
        { "com.belnonex.xml.xbrl.diff.option.UseContextSEqualityDesc", "s-equalの関係にある場合のみコンテキストを同一とみなします。" },
        { "com.belnonex.xml.xbrl.diff.option.UseDecimalsForItem", "項目比較時にdecimalsの同一性を考慮する" },
        { "com.belnonex.xml.xbrl.diff.option.UseIdentifier", "コンテキスト比較時に識別子の同一性を考慮する" },
        { "com.belnonex.xml.xbrl.diff.option.UseIdentifierDesc", "識別子が同一の場合のみコンテキストを同一とみなします。" },
        { "com.belnonex.xml.xbrl.diff.option.UsePeriod", "コンテキスト比較時に時期の同一性を考慮する" },
        { "com.belnonex.xml.xbrl.diff.option.UsePeriodDesc", "時期が同一の場合のみコンテキストを同一とみなします。" },
        { "com.belnonex.xml.xbrl.diff.option.UseScenario", "コンテキスト比較時にシナリオの同一性を考慮する" },
        { "com.belnonex.xml.xbrl.diff.option.UseScenarioDesc", "シナリオが同一の場合のみコンテキストを同一とみなします。" },
        { "com.belnonex.xml.xbrl.diff.option.UseSegment", "コンテキスト比較時にセグメントの同一性を考慮する" },
        { "com.belnonex.xml.xbrl.diff.option.UseSegmentDesc", "セグメントが同一の場合のみコンテキストを同一とみなします。" },
        { "com.belnonex.xml.xbrl.diff.option.UseUnitForItem", "項目比較時に単位の同一性を考慮する" },
        { "com.belnonex.xml.xbrl.diff.option.UseUnitForItemDesc", "単位が同一の場合のみ項目を同一とみなします。" },
        { "com.belnonex.xml.xbrl.diff.option.UseUnitSEqualityDesc", "s-equalの関係にある場合のみ単位を同一とみなします。" },
        { "com.belnonex.xml.xbrl.diff.option.UseValueForItem", "項目比較時に値の同一性を考慮する" },
        { "com.belnonex.xml.xbrl.diff.option.VersioningMode", "バージョニングモードを有効にする" },
        { "com.belnonex.xml.xbrl.diff.option.category.common", "共通" },
        { "com.belnonex.xml.xbrl.diff.option.category.instance", "インスタンス" },
        { "com.belnonex.xml.xbrl.diff.option.category.other", "その他" },
        { "com.belnonex.xml.xbrl.diff.option.category.taxonomy", "タクソノミー" },
        { "com.belnonex.xml.xbrl.diff.word.compare", "比較" },
        { "com.belnonex.xml.xbrl.diff.word.compareDesc", "比較を実行するかどうかを表します" },
        { "com.belnonex.xml.xbrl.diff.word.detOptions", "オプション設定(詳細)" },
        { "com.belnonex.xml.xbrl.diff.word.target", "対象" },
        { "com.belnonex.xml.xbrl.diff.word.targetDesc", "対象とする項目を表します" }
		        	
	};

	/**
	 * リソースを返す。
	 */
	protected Object[][] getContents() {
		// ListResourceBundle copies these pairs into its own table on the first lookup. Every key
		// and value must therefore be non-null, or that load throws NullPointerException, and
		// changes made to the array after the load are not seen.
		return contents;
	}
}
