/*
 * Adds an operator to the explorer's function manager that opens instance files in the integrated
 * view. Components that are not the explorer are ignored, and dispose does nothing.
 */
package com.belnonex.xml.xbrl.integratedview.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

// XWand Explorer上で、統合ビューでインスタンスを開く機能を使用できるようにするプラグイン
public class IntegratedViewInstanceCreatorXWExplorerPlugin implements Plugin {
    // プラグイン初期化メソッド
    public void initialize(EditorComponent comp) {
        // Checked again here even though the factory already limits this plugin to the explorer
        // class.
        if (comp instanceof XWandExplorer) {
            XWandExplorer explorer = (XWandExplorer) comp;
            explorer.getFunctionManager().addFunctionProvider(new OpenInstanceFileInIntegratedViewOperator(explorer));
        }
    }

    public void dispose() {
    }

}
