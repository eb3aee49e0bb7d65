/*
 * Registers the inline XBRL viewer factory and the tag view option provider on a Platform parent;
 * any other parent is ignored. A failure while creating the viewer factory is swallowed, so the
 * option setup below still runs.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.inline.view.InlineTagViewSettingOptionModel;
import com.belnonex.xml.xbrl.inscrt2.inline.view.InlineTagViewSettingOptionProvider;

/**
 * InlineXBRL入力XWand View用プラグインクラス
 * 
 */
public class InlineXBRLOpenXWandViewerPlugin
	implements Plugin {

	/**
	 * Default constructor
	 */
	public InlineXBRLOpenXWandViewerPlugin() {
		super();
	}

	@Override
	public void initialize(EditorComponent parent) {

		// 親エディタチェック
		if (parent instanceof Platform) {
			Platform platform = (Platform) parent;

			try {
				// XWand inline Viewer EditorFactory 追加
				platform.addEditorFactory(
					new InlineXBRLXWandViewerFactory()
					);
			} catch (Throwable th) {
				// If the factory cannot be created, it is not added.
			}

			// Inline XBRL設定読み込み初期化
			InlineTagViewSettingOptionModel opm
				= (InlineTagViewSettingOptionModel) platform.getOptionManager()
					.getOptionModel(InlineTagViewSettingOptionModel.TYPE);
			// The provider is added only when no model of that type exists, the same check that
			// InlineXBRLOpenPlugin makes.
			if (opm == null) {
				platform.getOptionManager()
					.addOptionProvider(new InlineTagViewSettingOptionProvider());
			}
		}
	}

	@Override
	public void dispose() {
	}
}
