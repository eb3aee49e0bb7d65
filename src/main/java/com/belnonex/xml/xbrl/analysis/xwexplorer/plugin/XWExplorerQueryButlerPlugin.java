/*
 * When initialized, the plugin registers a new QueryButlerFileOperator with the editor's function
 * manager. dispose does nothing.
 */
package com.belnonex.xml.xbrl.analysis.xwexplorer.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;

public class XWExplorerQueryButlerPlugin implements Plugin{
    public XWExplorerQueryButlerPlugin(){
    }

    public void initialize(EditorComponent component) {
        // This unchecked cast throws ClassCastException if the component is not an Editor.
        Editor editor = (Editor) component;
        editor.getFunctionManager().addFunctionProvider(new QueryButlerFileOperator(editor));
    }
    
    public void dispose() {
    }
}
