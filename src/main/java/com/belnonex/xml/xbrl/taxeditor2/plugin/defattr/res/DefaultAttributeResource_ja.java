/*
 * Holds the Japanese counterpart of DefaultAttributeResource, with the same ten keys.
 * ResourceBundle picks this class through the _ja suffix when the requested locale's language is
 * Japanese. Any key missing here would be looked up in the base English bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.res;

import java.util.ListResourceBundle;

/**
 * 既定値を持つ属性の追加・削除 プラグインのリソースクラス
 *
 */
public class DefaultAttributeResource_ja extends ListResourceBundle {

    /** リソース */
    static final Object[][] contents = new Object[][] {
            {DefaultAttributeResourceKeys.MENU_DEFAULT_ATTRIBUTE,
                "デフォルト値と同じ値を持つ属性の追加・削除"},
            {DefaultAttributeResourceKeys.MENU_ADD_ABSTRACT,
                "要素宣言のabstract=\"false\"の追加"},
            {DefaultAttributeResourceKeys.MENU_REMOVE_ABSTRACT,
                "要素宣言のabstract=\"false\"の削除"},
            {DefaultAttributeResourceKeys.MENU_ADD_USE,
                "アークのuse=\"optional\"の追加"},
            {DefaultAttributeResourceKeys.MENU_REMOVE_USE,
                "アークのuse=\"optional\"の削除"},
            {DefaultAttributeResourceKeys.MENU_ADD_ORDER_OF_RES,
                "リソースアークのorder=\"1.0\"の追加"},
            {DefaultAttributeResourceKeys.MENU_REMOVE_ORDER_OF_RES,
                "リソースアークのorder=\"1.0\"の削除"},
            {DefaultAttributeResourceKeys.MSG_PROCESSING,
                "タクソノミーを処理しています"},
            {DefaultAttributeResourceKeys.MSG_PROCESS_COMP,
                "処理が完了しました({0} ms)"},
            {DefaultAttributeResourceKeys.MSG_FAILED_TO_PROCESS_TAXONOMY,
                "タクソノミーの処理に失敗しました"}
        };

    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    protected Object[][] getContents() {
        // Hands the static rows straight to ListResourceBundle, which uses them to resolve this
        // locale's keys.
        return contents;
    }
}
