/*
 * Registers the inline XBRL editor support on a Platform parent; any other parent is ignored. It
 * always adds the instance creator factory. It adds the viewer factory only when the consortium
 * flag is set and the integrated-view class can be loaded. It adds the tag view option provider
 * only when the option manager has no model of that type yet.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.inline.view.InlineTagViewSettingOptionModel;
import com.belnonex.xml.xbrl.inscrt2.inline.view.InlineTagViewSettingOptionProvider;
import com.belnonex.xml.xbrl.util.CommonConstants;

/**
 * InlineXBRL入力汎用プラグインクラス
 * 
 */
public class InlineXBRLOpenPlugin
	implements Plugin {

	/**
	 * Default constructor.
	 */
	public InlineXBRLOpenPlugin() {
	}

	@Override
	public void initialize(EditorComponent parent) {

		if (parent instanceof Platform) {
			Platform platform = (Platform) parent;

			// add InlineEditorFactory
			platform.addEditorFactory(
				new InlineXBRLInstanceCreatorFactory()
				);

			// Consortium機能が有効で、かつ
			// IntegratedViewInstanceCreatorクラスが存在する場合のみ追加
			try {
				// The && short-circuits, so the class lookup happens only when the flag is on. Any
				// Throwable from the lookup or from building the factory is swallowed, and the
				// base factory stays registered.
				if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED
						&& findClass("com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreator")) {
					platform.addEditorFactory(new InlineXBRLXWandViewerFactory());
				}
			} catch (Throwable th) {
				// 追加できない場合は無視する
			}

			// Inline XBRL設定読み込みの初期化
			InlineTagViewSettingOptionModel opm
				= (InlineTagViewSettingOptionModel) platform.getOptionManager()
					.getOptionModel(InlineTagViewSettingOptionModel.TYPE);
			// The same check in InlineXBRLOpenXWandViewerPlugin lets whichever plugin finds the
			// model already present skip adding a second provider.
			if (opm == null) {
				platform.getOptionManager()
					.addOptionProvider(new InlineTagViewSettingOptionProvider());
			}
		}
	}

	@Override
	public void dispose() {
	}

	// クラスが読み込めるかを判定する
	private boolean findClass( String className )
	{
		try {
			// Passing true runs the class's static initialisation. Any failure, including a
			// linkage error, makes the method return false.
			Class.forName(
				className, true,
				InlineXBRLOpenPlugin.class.getClassLoader());
		} catch (Throwable th) {
			return false;
		}
		return true;
	}

}
