/*
 * Registers two editor factories with the platform, the integrated view instance creator and the
 * taxonomy viewer, so the platform can open both kinds of editor. dispose does nothing.
 */
package com.belnonex.xml.xbrl.integratedview.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreatorFactory;
import com.belnonex.xml.xbrl.integratedview.TaxonomyViewerFactory;

// XWand上で、統合ビューインスタンス作成ビューを使用できるようにするプラグイン
public class IntegratedViewInstanceTaxonomyViewerPlugin implements Plugin {
	// プラグイン初期化メソッド
	public void initialize(EditorComponent comp) {
        // Needs a Platform; its factory offers this plugin only to Platform components, so the
        // cast holds there.
        Platform platform = (Platform) comp;
        // インスタンス作成
        platform.addEditorFactory(new IntegratedViewInstanceCreatorFactory());
        // タクソノミ一覧
        platform.addEditorFactory(new TaxonomyViewerFactory());
    }

	public void dispose() {
	}

}
