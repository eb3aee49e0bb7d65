/*
 * Defines the string keys that code passes to MessageCreator to look up menu labels, list and
 * button labels, and error text for a calculation check and for presentation link view settings.
 * Each key is a compile-time constant with the "iccalc." prefix. The class is final and holds only
 * static fields, so callers read the keys without making an instance. XLinkRolePatternPanel
 * registers RESOURCE_NAME in its static initializer before it reads labelMatchedExtendedLinkRoles,
 * errInvalidRegularExpression and labelSelectExtendedLinkRoles.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship.res;

/**
 * XBRLインスタンスドキュメントの計算整合性チェック用の
 * リソースキー値を提供します。
 */
public final class ICCalculationResourceKeys {
    /**
     * The value comes from getName on the class literal, so it is the binary name of
     * ICCalculationResource and stays correct if that class is moved or renamed. The panel passes
     * this name with a class loader to MessageCreator.addResourceBundle before it asks for any of
     * the keys below.
     */
    public static final String RESOURCE_NAME = com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResource.class.getName();

    /**
     * 計算整合性チェックでの比較対象設定の操作メニュー
     */
    public static final String menuCalculationCheckTargetSettings = "iccalc.menuCalculationCheckTargetSettings";

    /**
     * 比較対象リスト
     */
    public static final String labelTargetList = "iccalc.labelTargetList";

    /**
     * 詳細
     */
    public static final String labelDetails = "iccalc.labelDetails";

    /**
     * リストに表示するラベル文字列(名前)
     */
    public static final String labelName = "iccalc.labelName";

    /**
     * リストに表示するラベル文字列(パターン)
     */
    public static final String labelPattern = "iccalc.labelPattern";

    /**
     * 「Select From List」ボタンに表示されるラベル文字列
     */
    public static final String labelSelectFromList = "iccalc.labelSelectFromList";

    /**
     * 「Specify RegularExpressionPattern」ボタンに表示されるラベル文字列
     */
    public static final String labelSpecifyRegularExpressionPattern = "iccalc.labelSpecifyRegularExpressionPattern";

    /**
     *  ExtendedLinkRoleの選択を促すラベル文字列
     */
    public static final String labelSelectExtendedLinkRoles = "iccalc.labelSelectExtendedLinkRoles";

    /**
     * Context選択リストボックスに表示されるラベル文字列
     */
    public static final String labelSelectContexts = "iccalc.labelSelectContexts";

    /**
     * 選択一括解除ボタンに表示されるラベル文字列
     */
    public static final String labelClearSelection = "iccalc.labelClearSelection";

    /**
     * 「マッチしたExtendedLinkRole」に表示するラベル文字列
     */
    public static final String labelMatchedExtendedLinkRoles = "iccalc.labelMatchedExtendedLinkRoles";

    /**
     * 「マッチしたContext」に表示するラベル文字列
     */
    public static final String labelMatchedContexts = "iccalc.labelMatchedContexts";

    /**
     * ExtendedLinkRole選択リストボックスに表示するラベル文字列
     */
    public static final String labelExtendedLinkRole = "iccalc.labelExtendedLinkRole";

    /**
     * Context選択リストボックスに表示するラベル文字列
     */
    public static final String labelContexts = "iccalc.labelContexts";

    /**
     * 「New」に表示するラベル文字列
     */
    public static final String labelNew = "iccalc.labelNew";

    /**
     * 「No Name」選択リストボックスに表示するラベル文字列
     */
    public static final String labelNoName = "iccalc.labelNoName";

    
    /**
     * 無効な正規表現が入力された場合に表示するエラーメッセージ。
     */
    public static final String errInvalidRegularExpression =
        "iccalc.errInvalidRegularExpression";

    /**
     * プレゼンテーションリンクのビュー設定オプション操作を行うメニュー。
     */
    public static final String menuPresentationLinkViewSetting =
        "iccalc.menuPresentationLinkViewSetting";

    /**
     * 現在のXBRLリンクロールでのコンテキストを参照するメニュー。
     */
    public static final String menuShowContextsForCurrentXLinkRole =
        "iccalc.menuShowContextsForCurrentXLinkRole";

    /**
     * プレゼンテーションリンクビュー設定ダイアログの説明。
     */
    public static final String labelSettingDialogDescription =
        "iccalc.labelSettingDialogDescription";

    /**
     * プレゼンテーションリンクビュー設定ダイアログ。
     * リンクロールの指定に応じて、自動でコンテキストを切り替える設定項目。
     */
    public static final String labelAutoContextChange = "iccalc.labelAutoContextChange";

    /**
     * プレゼンテーションリンクビュー設定ダイアログ。
     * 現在表示中のコンテキスト設定を、他のリンクロールに適用する設定項目。
     */
    public static final String labelCopyToOtherXLinkRoles = "iccalc.labelCopyToOtherXLinkRoles";

}
