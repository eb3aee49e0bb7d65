/*
 * When initialize runs, the plugin registers two function providers with the editor: one for the
 * integrated-view strategy, and one that answers DocumentInformationFunction requests with the
 * EDINET variant. It also adds a model event listener. When the listener sees an
 * instance-load-completed event, instanceLoaded builds a pattern linkbase view plugin and a report
 * plugin on the same editor. It replays the loaded and load-completed events to each of them, then
 * refreshes the menu bar. instanceLoaded reads the editor field that initialize sets, so
 * initialize must run first.
 */
package com.belnonex.xml.xbrl.integratedview.edinet.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.viewpattern.PatternLinkbaseViewPlugin;
import com.belnonex.xml.xbrl.inscrt2.function.DocumentInformationFunction;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.plugin.edinet2008.report.EdinetReportPlugin;
import com.belnonex.xml.xbrl.integratedview.edinet.EdinetDocumentInformationFunction;
import com.belnonex.xml.xbrl.integratedview.edinet.EdinetIntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunctionProvider;

/**
 * 統合ビュー(EDINET)プラグイン。
 */
public final class EdinetIntegratedViewPlugin implements Plugin {
	/**
	 * Created once in initialize and handed to the strategy provider, so the provider and this
	 * plugin hold the same instance.
	 */
	private EdinetIntegratedViewStrategyFunction strategyFunction;
	/**
	 * Set by initialize and read later by instanceLoaded when it initializes the child plugins and
	 * updates the menu.
	 */
	private Editor editor;
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
	public void initialize(EditorComponent editor) {
		// The component passed in must be an Editor; any other EditorComponent makes this cast
		// throw ClassCastException.
		this.editor = (Editor)editor;
		strategyFunction = new EdinetIntegratedViewStrategyFunction();
		this.editor.getFunctionManager().addFunctionProvider(
			new IntegratedViewStrategyFunctionProvider(strategyFunction));
		
		// エディタに DocumentInformationFunction の機能拡張を追加
		this.editor.getFunctionManager().addFunctionProvider(new FunctionProvider() {
			// Ignores the requested type and builds a new EdinetDocumentInformationFunction on
			// every call; isFunctionTypeSupported is what limits it to
			// DocumentInformationFunction.TYPE.
			public Object getFunction(FunctionType type) {
				return new EdinetDocumentInformationFunction();
			}
			
			public boolean isFunctionTypeSupported(FunctionType type) {
				// Matches by equals against the single DocumentInformationFunction type, so every
				// other function type is declined.
				return type.equals(DocumentInformationFunction.TYPE);
			}
		});
		
		// インスタンスのロード完了時に instanceLoaded を呼ぶリスナをエディタに追加
		this.editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType type) {
				// Only load-completed events pass, and the cast below assumes the model of such an
				// event is an InstanceModel.
				if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
					InstanceModel instance = (InstanceModel)model;
					instanceLoaded(instance);
				}
			}
		});
	}
	
	/**
	 * インスタンスがロードされたとき。
	 * 
	 * @param instance インスタンス
	 */
	public void instanceLoaded(InstanceModel instance) {
		// パタンリンクベース単票ビュープラグインを初期化し、ロードイベントを通知
		PatternLinkbaseViewPlugin plugin1 = new PatternLinkbaseViewPlugin();
		// Each child plugin gets the editor before any event reaches it.
		plugin1.initialize(editor);
		// The child plugins are created only after loading has finished, so they never saw the
		// original events; both are sent here, loaded first and then load-completed, to follow the
		// normal order.
		plugin1.eventOccurred(this, instance,
				InstanceModel.INSTANCE_LOADED);
		plugin1.eventOccurred(this, instance,
				InstanceModel.INSTANCE_LOAD_COMPLETED);

		// レポートプラグインを初期化し、ロードイベントを通知
		EdinetReportPlugin plugin2 = new EdinetReportPlugin();
		// The same initialize-then-two-events sequence as the view plugin, applied to the report
		// plugin.
		plugin2.initialize(editor);
		plugin2.eventOccurred(this, instance,
				InstanceModel.INSTANCE_LOADED);
		plugin2.eventOccurred(this, instance,
				InstanceModel.INSTANCE_LOAD_COMPLETED);
		
		// メニューを更新
		editor.getParent().updateMenuBar();
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
	 */
	public void dispose() {
	}
}
