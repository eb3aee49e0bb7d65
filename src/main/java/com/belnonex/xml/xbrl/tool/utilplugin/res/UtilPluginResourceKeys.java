package com.belnonex.xml.xbrl.tool.utilplugin.res;

/**
 * タクソノミ整理のためのユーティリティープラグインが使用するリソースのキー定情報を定義したクラスです。
 */
public abstract class UtilPluginResourceKeys {

    /** このクラスを使用するためのリソース名です。 */
    public static final String RESOURCE_NAME = UtilPluginResource.class.getName();

    /** 使用していないロールの削除メニュー項目の表示名 */
    public static final String labelRemoveUnusedRoleRefs = "utilplugin.labelRemoveUnusedRoleRefs";

    /** 処理対象ファイル名の表記 */
    public static final String labelProcessingFile = "utilplugin.labelProcessingFile";

    /** roleRefを削除した旨の表示 */
    public static final String labelRoleRefRemoved = "utilplugin.labelRoleRefRemoved";

    /** arcroleRefを削除した旨の表示 */
    public static final String labelArcroleRefRemoved = "utilplugin.labelArcroleRefRemoved";

    /** 空の拡張リンクを削除した旨の表示 */
    public static final String labelEmptyExtendedLinkRemoved = "utilplugin.labelEmptyExtendedLinkRemoved";

    /** 削除したroleRefの表示 */
    public static final String labelRemovedRoleRef = "utilplugin.labelRemovedRoleRef";

    /** 削除したarcroleRefの表示 */
    public static final String labelRemovedArcroleRef = "utilplugin.labelRemovedArcroleRef";

    /** 削除した空の拡張リンクの表示 */
    public static final String labelRemovedEmptyExtendedLink = "utilplugin.labelRemovedEmptyExtendedLink";

}
