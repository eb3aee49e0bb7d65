/*
 * Supplies the Japanese text for the user interface of a base taxonomy and instance updater as a
 * ListResourceBundle. The text covers menu entries and field labels. It also covers progress
 * notices and the warnings raised while mapping concepts, copying schema and linkbase parts, and
 * converting facts. Because the class name ends in _ja, ResourceBundle.getBundle picks it for a
 * Japanese locale over the base bundle of the same name. Callers look up each string by its fully
 * qualified key, and many values are MessageFormat patterns that callers fill with arguments after
 * lookup.
 */
package com.belnonex.xml.xbrl.versioning.processor.res;

import java.util.ListResourceBundle;

/**
 * リソースバンドル(日本語)
 * 
 */
public final class DTSUpdaterResource_ja extends ListResourceBundle {

    /**
     * Each inner array must hold exactly two elements, a String key and then its text, or the base
     * class fails while building its lookup. Keys share one prefix, and their middle segment
     * groups them as menu, label or msg. In patterns, {n} takes the nth argument and a doubled
     * single quote prints one quote. So noMappingTarget formatted with A and x yields A in single
     * quotes, then x in parentheses. processingDocumentsComp with 1234 ends in (1234 ms).
     * idModified names {1} as the old ID and {0} as the new one, so callers pass the new ID first.
     */
    final static Object[][] contents = {
            // Menu Items
            {
                    "com.belnonex.xml.xbrl.versioning.processor.menu.updateTaxonomy",
                    "ベースタクソノミーの入れ替え (フォルダを指定)" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.menu.updateTaxonomyVR",
                    "ベースタクソノミーの入れ替え (バージョニングレポートを使用)" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.menu.updateInstanceAndTaxonomy",
                    "ベースタクソノミーの入れ替え (フォルダを指定)" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.menu.updateInstanceAndTaxonomyVR",
                    "ベースタクソノミーの入れ替え (バージョニングレポートを使用)" },

            // Labels
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.chooseNewBaseTaxonomy",
                    "新しいベースタクソノミーの選択" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.chooseNewBaseTaxonomyFolder",
                    "新しいベースタクソノミーを含むフォルダの選択" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.chooseVersioningReport",
                    "バージョニングレポートの選択" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.versioningReport",
                    "バージョニングレポート" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.folder",
                    "フォルダ" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.baseURI",
                    "ベースURI" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.extTaxUpdateLog",
                    "拡張タクソノミー変換ログ" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.insUpdateLog",
                    "インスタンス変換ログ" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.detail",
                    "詳細" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.facts",
                    "ファクト" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.contexts",
                    "コンテキスト" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.units",
                    "単位" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.footnotes",
                    "脚注" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.unmappedExtTaxComp",
                    "拡張タクソノミー変換時に発生した問題" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.label.unmappedInsComp",
                    "インスタンス変換時に発生した問題" },

            // Messages
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.inputFolder",
                    "新しいベースタクソノミーを含むフォルダを指定して下さい。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.inputUri",
                    "リモートファイルへの参照に置き換える場合はベースとなるURIを指定して下さい。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.sameFolder",
                    "同じ名前のフォルダを複数指定することは出来ません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.sampleFolder",
                    "C:\\xbrl\\EDINET\\2010\\jp\\ (例)" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.sampleURI",
                    "http://info.edinet-fsa.go.jp/jp/ (例)" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.specifyVerRep",
                    "バージョニングレポートを指定して下さい。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.processingDocuments",
                    "文書を処理しています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.processingDocumentsComp",
                    "文書の処理が終了しました。({0} ms)" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.unknownAttributeDecl",
                    "不明な属性宣言" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.unknownAttributeGroupDecl",
                    "不明な属性グループ" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.unknownGroupDecl",
                    "不明なグループ" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.unknownComplexContent",
                    "不明な複合内容" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.unknownsimpleContent",
                    "不明な単純内容" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.unknownSimpleType",
                    "不明な単純型" },

            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.unknownElementDecl",
                    "不明な要素宣言" },

            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.canNotResolveArcroleType",
                    "arcroleTypeが解決できません" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.canNotResolveRoleType",
                    "roleTypeが解決できません" },

            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.alreadyUpdated",
                    "既にアップデートされています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTarget",
                    "コンセプト''{0}''に対するマップ先が見つかりません。({1})" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMap",
                    "コンセプト''{0}''に対して複数のマップ先が存在します。({1})" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseExtension",
                    "コンセプト''{0}''に対して複数のマップ先が存在します。拡張タクソノミーで定義されているコンセプトにマップします。({1})" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.oneToManyMapUseFirst",
                    "コンセプト''{0}''に対して複数のマップ先が存在します。最初に見つかったコンセプトにマップします。({1})" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTargetUseSameName",
                    "コンセプト''{0}''に対するマップ先が見つかりませんが、同じ名前のコンセプトが見つかったためそれを使用します。({1})" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.noMappingResource",
                    "コンセプト''{0}''のリソースに対するマップ先が見つかりません。({1})" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.unknownMappingError",
                    "コンセプト''{0}''に対する不明なマッピングエラーが発生しました。" },

            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyXLinkDecl",
                    "XLink宣言のコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyLocator",
                    "ロケータのコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyArc",
                    "アークのコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyLinkInfo",
                    "リンク情報のコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.idModified",
                    "IDが重複しているためIDを''{1}''から''{0}''に変更します。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.insConvStarted",
                    "インスタンスの変換を開始します。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.insConvCompleted",
                    "インスタンスの変換が完了しました。." },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.constTaxVer",
                    "タクソノミーのバージョニング情報を構築しています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.initConvProc",
                    "変換処理の準備を行っています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.insNotBasedOnTax",
                    "インスタンス文書がバージョニング情報に含まれるタクソノミーに基づいていません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.copyingContext",
                    "コンテキストをコピーしています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.copyingUnits",
                    "単位をコピーしています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.copyingFacts",
                    "ファクトをコピーしています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.copyingFootnoteLinks",
                    "脚注リンクをコピーしています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.noAppropriateContext",
                    "項目''{0}''に対する適切なコンテキストが見つかりませんでした。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.noAppropriateUnit",
                    "項目''{0}''に対する適切な単位が見つかりませんでした。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.fracToNonFrac",
                    "項目''{0}''において分数型から非分数型へ変換することは出来ません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.invalidTupleChild",
                    "タプル''{0}''の子として新しいファクトを追加することは出来ません。 xbrli:xbrl要素の子として追加します。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.incompatibleFact",
                    "項目''{0}''において互換性のない項目に変換することは出来ません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.differentPeriodType",
                    "項目''{0}''においてピリオド型が異なる項目に変換することは出来ません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.numericToNonNumeric",
                    "項目''{0}''において数値型から非数値型へ変換することは出来ません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.nonNumericToNumeric",
                    "項目''{0}''において非数値型から数値型へ変換することは出来ません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.tupleToItem",
                    "タプル''{0}''を項目に変換することは出来ません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.itemToTuple",
                    "項目''{0}''をタプルに変換することは出来ません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.factToAbstract",
                    "ファクト''{0}''をabstract=\"true\"の要素のファクトに変換することは出来ません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.factToNonConcept",
                    "ファクト''{0}''をコンセプトでは無い要素のファクトに変換することは出来ません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.noMappingTargetForFootnote",
                    "脚注リンクから参照されているファクト''{0}''が見つかりません。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.multipleMappingTargetForFootnote",
                    "脚注リンクから参照されているファクト''{0}''が複数存在します。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.dtsConvStarted",
                    "DTSの変換を開始します。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.dtsConvCompleted",
                    "DTSの変換が完了しました。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.copyingExtTaxSchema",
                    "拡張タクソノミースキーマをコピーしています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.copyingExtTaxLinkbase",
                    "拡張タクソノミーのリンクベースをコピーしています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.copyingExtTaxLinkbase2",
                    "拡張タクソノミーのリンクベースをコピーしています。SystemID[{0}] 親スキーマ[{1}]" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.copyingRelLink",
                    "関係性リンクをコピーしています。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.copyingRelLink2",
                    "コピーしています [{0}], role=''{1}'', arcrole =''{2}'', from[{3}], to[{4}]" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.copyingResLink2",
                    "コピーしています [{0}], role=''{1}'', arcrole =''{2}'', from[{3}], to[{4}]" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.handledAsExtTaxSchema",
                    "拡張タクソノミースキーマとして取り扱います。URI[{0}] ファイル名[{1}]" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.sameTargetNamespace",
                    "同じ対象名前空間名の拡張スキーマが変換先のDTSに見つかりました。拡張タクソノミーの変換を中止します。対象名前空間名: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToLoadStdSchema",
                    "XBRL標準スキーマの読み込みに失敗しました: {0}。import文を追加する処理をスキップします。" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyAttrDecl",
                    "属性宣言のコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyAttrGroup",
                    "属性グループのコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyGroup",
                    "グループのコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyComplexType",
                    "複合型のコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopySimpleType",
                    "単純型のコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyElemDecl",
                    "要素宣言のコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyRoleType",
                    "roleTypeのコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyArcroleType",
                    "arcroleTypeのコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.failedToCopyUserAttr",
                    "ユーザ属性のコピーに失敗しました: {0}" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.schemaNotFound",
                    "スキーマが見つかりませんでした。処理をスキップします。対象名前空間名 = ''{0}''" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.arcroleTypeNotFound",
                    "arcroleTypeが見つかりませんでした。リンクベースにarcroleRefを追加する処理をスキップします。arcroleURI=''{0}'',  リンクベース = ''{1}''" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.roleTypeNotFound",
                    "roleTypeが見つかりませんでした。リンクベースにroleRefを追加する処理をスキップします。roleURI=''{0}'',  リンクベース = ''{1}''" },
            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.calculationForNonNumericItem",
                    "計算リンクが非数値項目に対して構築されています。親リンク =''{0}'',  子リンク =''{1}''." },

            {
                    "com.belnonex.xml.xbrl.versioning.processor.msg.balanceChanged",
                    "weightの値との関係でbalance属性の値を変更しました。ROLE=''{0}'', Name =''{1}''." } };

    /**
     * Returns the shared static table itself, not a copy. The base class reads it when a key is
     * first requested and answers later lookups from its own map. A key missing here is looked up
     * in the parent bundle, and getString throws MissingResourceException when no bundle in the
     * chain has it.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
