/*
 * Holds the English, base-locale text for the plugin as a ListResourceBundle. It maps each key
 * from DefaultAttributeResourceKeys to a menu label or a progress message. Java's ResourceBundle
 * lookup falls back to this class when no locale variant such as DefaultAttributeResource_ja
 * matches. It also serves as the parent for keys a variant lacks.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.res;

import java.util.ListResourceBundle;

/**
 * 既定値を持つ属性の追加・削除 プラグインのリソースクラス
 *
 */
public class DefaultAttributeResource extends ListResourceBundle {

    /** リソース */
    static final Object[][] contents = new Object[][] {
        {DefaultAttributeResourceKeys.MENU_DEFAULT_ATTRIBUTE,
            "Add/Remove Attributes Whose Values Are Default Values"},
        {DefaultAttributeResourceKeys.MENU_ADD_ABSTRACT,
            "Add abstract=\"false\" To Element Declarations"},
        {DefaultAttributeResourceKeys.MENU_REMOVE_ABSTRACT,
            "Remove abstract=\"false\" From Element Declarations"},
        {DefaultAttributeResourceKeys.MENU_ADD_USE,
            "Add use=\"optional\" To Arcs"},
        {DefaultAttributeResourceKeys.MENU_REMOVE_USE,
            "Remove use=\"optional\" From Arcs"},
        {DefaultAttributeResourceKeys.MENU_ADD_ORDER_OF_RES,
            "Add order=\"1.0\" To Resource Arcs"},
        {DefaultAttributeResourceKeys.MENU_REMOVE_ORDER_OF_RES,
            "Remove order=\"1.0\" From Resource Arcs"},
        {DefaultAttributeResourceKeys.MSG_PROCESSING,
            "Processing the taxonomy"},
        {DefaultAttributeResourceKeys.MSG_PROCESS_COMP,
            "Process completed({0} ms)"},
        {DefaultAttributeResourceKeys.MSG_FAILED_TO_PROCESS_TAXONOMY,
            "Failed to process the taxonomy"}
    };

    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    protected Object[][] getContents() {
        // Returns the shared static array itself, not a copy. ListResourceBundle reads these rows
        // to answer key lookups.
        return contents;
    }
}
