/*
 * Supplies the Japanese-locale text for a dimension-editing plugin's labels, menu items, undoable
 * command names, errors and status messages as key/value pairs. The standard ResourceBundle lookup
 * picks this class by its _ja suffix when the requested locale is Japanese, and ListResourceBundle
 * turns the single static table into a map on first use. Callers look text up by key, so each key
 * here must match the caller's key character for character, including its prefix, which is either
 * "xbrldimension." or "xbrldimensionplugin.". Some values are kept in English, such as the
 * dimension terms Primary Item, Hypercube and Typed Member, while the surrounding words are
 * Japanese.
 */
package com.belnonex.xml.xbrl.tool.dimension.res;

import java.util.ListResourceBundle;

/**
 * Any key missing here falls back through the standard bundle chain to the parent bundle of the
 * same base name, and getString throws MissingResourceException only when no bundle in that chain
 * has the key.
 */
public class XBRLDimensionPluginResource_ja extends ListResourceBundle {
    /**
     * Each row is a two-element pair with the String key first and the displayed value second;
     * ListResourceBundle throws NullPointerException if either is null, and if a key appears twice
     * the later row wins. Values holding {0} or {1} are patterns with placeholders. If they are
     * passed through java.text.MessageFormat, a doubled single quote as in ''{0}'' prints one
     * literal quote around the argument, while a lone quote would instead stop the placeholder
     * from being filled. So for msgConfirmChangeDefaultMember with the arguments A and B, the text
     * reads 'A' for the current member and 'B' for the new one. Embedded \n characters split a
     * message over two lines, as in the two validation-completed messages. The
     * msgDimensionValidationCompleted pattern puts its single argument directly before "ms", so it
     * is shown as a duration in milliseconds. Strings joined with + are compile-time constants, so
     * each joined value is still one entry.
     */
    static final Object[][] contents = { 
        { "xbrldimension.labelXLinkRole", "ロール" }, 
        { "xbrldimension.labelPrimaryItem", "Primary Item" },
        { "xbrldimension.labelHypercube", "Hypercube" }, 
        { "xbrldimension.labelDimensionItem", "Dimension Item" },
        { "xbrldimension.labelDomainMember", "Domain Member" },
        { "xbrldimension.labelDefaultDomainMember", "デフォルトDomain Member" },
        { "xbrldimension.labelDimensionTable", "Dimensionテーブル" },
        { "xbrldimension.labelEditBaseContext", "ベースコンテキストの編集" },
        { "xbrldimension.labelBaseContextID", "ベースコンテキストID" },
        { "xbrldimensionplugin.labelInstantAndDuration", "期日および期間" },
        { "xbrldimension.labelSelectCreateDomainMembers", "Domain Member の選択/作成" },
        { "xbrldimension.labelTypedMember", "Typed Member" }, 
        { "xbrldimension.labelAddTypedMember", "Typed Member の追加" },
        { "xbrldimension.labelRemoveTypedMember", "Typed Member の削除" },
        { "xbrldimension.labelDimension", "Dimension" }, 
        { "xbrldimension.labelNone", "(なし)" },
        { "xbrldimension.msgCreationgContexts", "コンテキストの作成中" },
        { "xbrldimension.menuCreateDimensionContexts", 
                "Dimensionコンテキストの作成" },
        { "xbrldimension.menuValidateDimension", 
                "Dimensions バリデーション" },
        { "xbrldimension.menuQuickReport", "クイックレポート(Dimension)" },
        { "xbrldimension.menuCopyWholeTable", 
                "Dimensionテーブルをクリップボードにコピー" },
        { "xbrldimension.menuAutoSelectDimensionArcrole", 
                "Dimensionのアークロールを自動的に設定" },
        { "xbrldimension.errNoMembersCreated", 
                "メンバーが作成されていません : {0}" },
        { "xbrldimension.errNoMembersSelected", 
                "メンバーが選択されていません : {0}" },
        { "xbrldimension.errContextElementNotSet", 
                "contextElement属性が指定されていません" },
        { "xbrldimension.menuEditDimensionAttr", "Dimension属性の編集" },
        { "xbrldimension.menuShowDialogAuto", 
                "Dimension属性の編集ダイアログを自動的に表示する" },
        { "xbrldimension.menuViewDimensionTree", "Dimensionツリーの表示" },
        { "xbrldimension.menuPreviewDimensionTable", 
                "Dimensionテーブルのプレビュー" },
        { "xbrldimension.labelAttribute", "属性" },
        { "xbrldimension.labelAttributeValue", "属性値" },
        { "xbrldimension.labelUseDefaultValue", 
                "デフォルト値({0})を使用する" },
        { "xbrldimensionplugin.menuAddHypercube", "Hypercubeの追加" },
        { "xbrldimensionplugin.menuAddDimensionItem", 
                "Dimension Itemの追加" },
        { "xbrldimensionplugin.menuAddDomainMember", "Domain Memberの追加" },
        { "xbrldimensionplugin.labelLabel", "ラベル" }, 
        { "xbrldimensionplugin.labelLanguage", "言語" },
        { "xbrldimensionplugin.labelCreateIDAndName", 
                "このラベルから要素のIDと名前を生成" },
        { "xbrldimensionplugin.labelName", "名前" },
        { "xbrldimensionplugin.labelDomainElement", "ドメイン要素" },
        { "xbrldimensionplugin.errInputID","IDを入力してください"},
        { "xbrldimensionplugin.errDuplicateID","IDが重複しています"},
        { "xbrldimensionplugin.errInvalidID","不当なIDです"},
        { "xbrldimensionplugin.errInputName","名前を入力してください"},
        { "xbrldimensionplugin.errDuplicateName","名前が重複しています"},
        { "xbrldimensionplugin.errInvalidName","不当な名前です"},
        { "xbrldimensionplugin.errInputLabel","ラベルを入力してください"},
        { "xbrldimensionplugin.warningIneffectiveRole",
                "有効ではない拡張リンクロールが指定されています" },
        { "xbrldimensionplugin.labelElement", "要素" },
        { "xbrldimensionplugin.labelDimensionItemType",
                "Dimension Itemの種別" },
        { "xbrldimensionplugin.msgDimensionValidationCompleted",
                "XBRL Dimensions バリデーションが完了しました({0}ms)" },
        { "xbrldimensionplugin.msgValidationCompletedNoErrors",
                "バリデーションが正常に終了しました。\nエラーは検出されませんでした" },
        { "xbrldimensionplugin.msgValidationCompletedSomeErrors",
                "バリデーションが終了しました。\nいくつかのエラーが検出されました" },
        { "xbrldimensionplugin.msgValidationFailed",
                "バリデーション中に続行不能なエラーを検出しました" },
        { "xbrldimensionplugin.dimensionTableLayout",
                "Dimensionテーブルのレイアウト" },
        { "xbrldimensionplugin.labelDropPrimaryItem", 
                "Primary Itemを追加するには、ここにドロップしてください" },
        { "xbrldimensionplugin.labelDropHypercube", 
                "Hypercubeを設定するには、ここにドロップしてください" },
        { "xbrldimensionplugin.labelDropPDimensionItem", 
                "Dimension Itemを追加するには、ここにドロップしてください" },
        { "xbrldimensionplugin.labelAddAsChild", "子供として追加" },
        { "xbrldimensionplugin.labelInsertBefore", "前に挿入" },
        { "xbrldimensionplugin.labelInsertAfter", "後に挿入" },
        { "xbrldimensionplugin.menuSetAsDefaultMember", 
                "デフォルトメンバーに設定" },
        { "xbrldimensionplugin.menuUnsetAsDefaultMember", 
                "デフォルトメンバーに設定しない" },
        { "xbrldimensionplugin.msgConfirmChangeDefaultMember", 
                "現在のデフォルトメンバーは ''{0}'' です。\n" + 
                "デフォルトメンバーを ''{1}'' に変更してよろしいですか？" },
        { "xbrldimensionplugin.menuHideRolesWithNoHypercubes",
                "Dimensionテーブルが含まれないロールを隠す" },
        { "xbrldimensionplugin.showDimensionPane",
                "Dimension編集画面を表示" },
        { "xbrldimensionplugin.msgEditPaneUnavailable",
                "XBRL Dimensions スキーマがDTSに含まれていないため、" + 
                "この機能は利用できません。" },
        { "xbrldimensionplugin.comAddRootPrimaryItem",
                "Primary Itemの追加" },
        { "xbrldimensionplugin.comRemoveRootPrimaryItem",
                "Primary Itemの削除" },
        { "xbrldimensionplugin.comAddPrimaryItemRelationship",
                "Primary Item関連の追加" },
        { "xbrldimensionplugin.comAddHypercubeRelationship",
                "Hypercube関連の追加" },
        { "xbrldimensionplugin.comAddDimensionItemRelationship",
                "Dimension Item関連の追加" },
        { "xbrldimensionplugin.comAddDomainMemberRelationship",
                "Domain Member関連の追加" },
        { "xbrldimensionplugin.comRemovePrimaryItemRelationship",
                "Primary Item関連の削除" },
        { "xbrldimensionplugin.comRemoveHypercubeRelationship",
                "Hypercube関連の削除" },
        { "xbrldimensionplugin.comRemoveDimensionItemRelationship",
                "Dimension Item関連の削除" },
        { "xbrldimensionplugin.comRemoveDomainMemberRelationship",
                "Domain Member関連の削除" },
        { "xbrldimensionplugin.errUsedAsDomainMember",
                "この要素はすでにDomain Memberとして使用されています" },
        { "xbrldimensionplugin.errUsedAsPrimaryItem", 
                "この要素はすでにPrimary Itemとして使用されています" },
        { "xbrldimensionplugin.errCannotMoveMembersToDifferentAxis",
                "Primary ItemまたはDomain Memberを異なる軸に移動することは" +
                "できません" },
        { "xbrldimensionplugin.errCannotMoveMembersToDifferentXLinkRole",
                "Primary ItemまたはDomain Memberを異なる拡張リンクロール間で移動することは" +
                "できません" },
        { "xbrldimensionplugin.labelExplicit", "Explicit" },
        { "xbrldimensionplugin.labelTyped", "Typed" } 
        };

    /**
     * ListResourceBundle calls this once, on the first lookup, and builds its key map from the
     * returned rows, so the order of rows has no effect on lookups. The same static array is
     * handed back on every call, since each instance serves the same fixed table.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
