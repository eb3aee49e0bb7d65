/*
 * Registers a single ManifestValidationServiceFileOperator with the editor's function manager when
 * initialized; dispose does nothing.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;

/**
 * プラグイン
 */
public class XWExplorerManifestServiceValidationPlugin implements Plugin {
  

    /** 
     * 初期化を行います。プラグインに定義された機能をエディタに加えます。
     * 
     * @param editorComp エディタ
     */
    public void initialize(EditorComponent editorComp) {
        // The component must be an Editor, otherwise a ClassCastException is thrown.
        Editor editor = (Editor) editorComp;
       
            // マニフェスト検証の操作をエディタに追加
        ManifestValidationServiceFileOperator service = new ManifestValidationServiceFileOperator(editor);
        editor.getFunctionManager().addFunctionProvider(service);
    }

    /** 
     * 破棄を行います。
     */
    public void dispose() {
    }

}
