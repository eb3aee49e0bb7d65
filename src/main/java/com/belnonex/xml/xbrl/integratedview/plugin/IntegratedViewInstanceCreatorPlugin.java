/*
 * Registers the integrated view instance-creator editor factory with the platform, so the platform
 * can open that editor. dispose does nothing.
 */
package com.belnonex.xml.xbrl.integratedview.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreatorFactory;

// XWand上で、統合ビューインスタンス作成ビューを使用できるようにするプラグイン
public class IntegratedViewInstanceCreatorPlugin implements Plugin {
	// プラグイン初期化メソッド
	public void initialize(EditorComponent comp) {
        // The cast needs a Platform; its factory's isAvailable offers this plugin only to Platform
        // components.
        Platform platform = (Platform) comp;
        platform.addEditorFactory(new IntegratedViewInstanceCreatorFactory());
    }

	public void dispose() {
	}

}
