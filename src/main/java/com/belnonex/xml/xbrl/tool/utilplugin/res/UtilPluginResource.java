/*
 * Default English bundle that maps each key from UtilPluginResourceKeys to display text.
 * ResourceBundle falls back to it when no locale-specific bundle, such as the Japanese one,
 * matches the requested locale.
 */
package com.belnonex.xml.xbrl.tool.utilplugin.res;

import java.util.ListResourceBundle;

/**
 * タクソノミ整理のためのプラグインが使用するリソースを定義したクラスです。
 */
public class UtilPluginResource extends ListResourceBundle {

    /**
     * Under MessageFormat a doubled single quote prints one quote, so a {0} of a.xml would appear
     * as 'a.xml'.
     */
    static final Object[][] contents = {

            { UtilPluginResourceKeys.labelRemoveUnusedRoleRefs,
            "Remove Unused roleRefs/arcroleRefs"
            },

            { UtilPluginResourceKeys.labelProcessingFile,
            "Processing ''{0}''..."
            },

            { UtilPluginResourceKeys.labelRoleRefRemoved,
            "Unused roleRef removed : ''{0}''"
            },

            { UtilPluginResourceKeys.labelArcroleRefRemoved,
            "Unused arcroleRef removed : ''{0}''"
            },

            { UtilPluginResourceKeys.labelEmptyExtendedLinkRemoved,
            "Empty extended links removed : ''{0}''"
            },

            { UtilPluginResourceKeys.labelRemovedRoleRef,
            "Removed roleRefs:"
            },

            { UtilPluginResourceKeys.labelRemovedArcroleRef,
            "Removed arcroleRefs:"
            },

            { UtilPluginResourceKeys.labelRemovedEmptyExtendedLink,
            "Removed empty extended links:"
            },
    };

    /**
     * ListResourceBundle reads this shared array to build its key lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
