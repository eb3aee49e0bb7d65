/*
 * Plugin whose initialization registers one QueryButlerFileOperator with the editor's function
 * manager; dispose does nothing.
 */
package com.belnonex.xml.xbrl.analyzer.xwexplorer.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;

/**
 * 
 * XWExplorer基本機能拡張Plugin。<br>
 * 
 */
public class XWExplorerQueryButlerPlugin implements Plugin {
    /**
     * 初期化。<br>
     * 
     * @param component
     *        対象となるエディター
     */
    public void initialize(final EditorComponent component) {
        // The component must be an Editor, otherwise the cast throws ClassCastException; each call
        // registers a further operator.
        final Editor editor = (Editor) component;
        editor.getFunctionManager().addFunctionProvider(
                new QueryButlerFileOperator(editor));
    }

    /**
     * 終了処理。<br>
     */
    public void dispose() {
        // Do nothing;
    }
}
