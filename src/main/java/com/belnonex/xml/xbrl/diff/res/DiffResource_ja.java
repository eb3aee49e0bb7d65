package com.belnonex.xml.xbrl.diff.res;

import java.util.ListResourceBundle;

/**
 * 文字列リソースクラス(日本語)。
 */
public class DiffResource_ja extends ListResourceBundle {
	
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
        { "com.belnonex.xml.xbrl.diff.option.RegistAddedRemovedDocComp"            , "追加されたXBRL文書内のコンポーネントをデータモデルマップに登録する" }
		        	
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
