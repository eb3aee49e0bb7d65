/*
 * Japanese bundle holding the same keys as the default English bundle, chosen by ResourceBundle
 * for Japanese locales.
 */
package com.belnonex.xml.xbrl.tool.utilplugin.res;

import java.util.ListResourceBundle;

/**
 * タクソノミ整理のためのプラグインが使用するリソースを定義したクラスです。
 */
public class UtilPluginResource_ja extends ListResourceBundle {

    /**
     * A key left out here is looked up in the parent default bundle, so its English text would
     * appear.
     */
    static final Object[][] contents = {

            { UtilPluginResourceKeys.labelRemoveUnusedRoleRefs,
            "不要な roleRef/arcroleRef を削除"
            },

            { UtilPluginResourceKeys.labelProcessingFile,
            "''{0}''を処理しています..."
            },

            { UtilPluginResourceKeys.labelRoleRefRemoved,
            "不要な roleRef を削除しました: ''{0}''"
            },

            { UtilPluginResourceKeys.labelArcroleRefRemoved,
            "不要な arcroleRef を削除しました : ''{0}''"
            },

            { UtilPluginResourceKeys.labelEmptyExtendedLinkRemoved,
            "空の拡張リンクを削除しました : ''{0}''"
            },

            { UtilPluginResourceKeys.labelRemovedRoleRef,
            "削除されたroleRef:"
            },

            { UtilPluginResourceKeys.labelRemovedArcroleRef,
            "削除されたarcroleRef:"
            },

            { UtilPluginResourceKeys.labelRemovedEmptyExtendedLink,
            "削除された空の拡張リンク:"
            },
    };

    /**
     * The same array object is returned on every call.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
