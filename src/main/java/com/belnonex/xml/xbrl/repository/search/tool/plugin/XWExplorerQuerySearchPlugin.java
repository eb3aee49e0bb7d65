/*
 * Plugs repository search into the explorer platform. It registers a query search function, and
 * keeps one function provider for each repository search setting in step with the option model.
 * The providers map, keyed by setting id, is the shared state that syncSearchProviders rebuilds
 * and removeUnusedUrnsFromProviders walks. A model event listener drives both: a change to the
 * settings triggers a resync that also announces the change, and loaded explorer data is
 * remembered and used to prune each provider. The editor view from the latest view event is kept
 * so it can be re-announced after a resync.
 */
package com.belnonex.xml.xbrl.repository.search.tool.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.repository.search.tool.option.RepositorySearchSetting;
import com.belnonex.xml.xbrl.repository.search.tool.option.RepositorySearchSettingOptionModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.AbstractProjectMemberProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerFunctionModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class XWExplorerQuerySearchPlugin implements Plugin {
	/**
	 * Maps a setting id to the FunctionProviderImpl registered for it; it stays null when
	 * initialize was called with a platform other than the explorer.
	 */
	private Map providers;

	private XWandExplorer explorer;

	static {
		// Registers the message bundles once, when the class is loaded.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

	public void initialize(EditorComponent platform) {
		// Any other platform gets nothing registered, and dispose handles the resulting null map.
		if (!(platform instanceof XWandExplorer)) {
			return;
		}
		providers = new HashMap();
		explorer = (XWandExplorer) platform;
		// No events are dispatched at startup, because nothing has shown the old function set yet.
		syncSearchProviders(false);
		explorer.getFunctionManager().addFunctionProvider(new QueryInstanceSearchFunction(explorer));
		
		// The EDGAR member provider is registered only when the DEBUG system property is set,
		// whatever its value.
		if (System.getProperty("DEBUG") != null) {
			final EDGARSearchMemberProvider provider = new EDGARSearchMemberProvider(explorer);
			FunctionProvider provider2 = new FunctionProviderImpl2(provider); 
			explorer.getFunctionManager().addFunctionProvider(provider2);
		}
		
		explorer.getModelEventManager().addModelEventListener(
			new ModelEventListener() {
				public void eventOccurred(Object src, Model model, ModelEventType eventType) {
					// A settings change rebuilds the providers and dispatches events, so views
					// pick up the new function list.
					if (eventType.isEventTypeSupported(RepositorySearchSettingOptionModel.EVENT_TYPE_REPOSITORY_SETTING_CHANGED)) {
						//設定が変更されたとき
						syncSearchProviders(true);
					}
					if (src != this && eventType.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
						// The data model is kept so later syncs can push file attributes; before
						// the first load it is null.
						dataModel = (ExplorerDataModel) model;
						removeUnusedUrnsFromProviders();
					}
					if (src != this
						&& eventType
							.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
						// The view is remembered so syncSearchProviders can re-dispatch it after
						// the providers change.
						editorView = ((EditorViewModel) model).getEditorView();
					}
				}
			});
	}
	public void dispose() {
		if (providers != null) {
			providers.clear();
		}
	}

	/**
	 * Brings the registered providers in line with the current settings. Existing ids are reused
	 * and updated, new ids get a provider that is registered with the function manager, and ids no
	 * longer present are unregistered. For example, settings A and B with providers for B and C
	 * update B, create A and remove C.
	 */
	private void syncSearchProviders(boolean dispatchEvent) {
		RepositorySearchSettingOptionModel optionModel = (RepositorySearchSettingOptionModel) explorer.getOptionManager().getOptionModel(RepositorySearchSettingOptionModel.TYPE);
		if (optionModel == null) {
			return;
		}
		Map fileAttrs = null;
		// Before any data has loaded, dataModel is null, so no file attributes are pushed.
		if (dataModel != null) {
			//data未ロードの場合を考慮
			fileAttrs = dataModel.getFileAttributeMap();
		}
		Set resetProviderSet = new HashSet();
		RepositorySearchSetting searchSettings[] = optionModel.getRepositorySearchSettings();
		for (int i = 0; i < searchSettings.length; ++i) {
			RepositorySearchSetting searchSetting = searchSettings[i];
			String id = searchSetting.getId();
			if (providers.containsKey(id)) {
				FunctionProviderImpl provider =
					(FunctionProviderImpl) providers.get(id);
				resetProviderSet.add(id);
				RepositorySearchMemberProvider provider2 = provider.getProvider();
				// This is a reference comparison, so any new setting object replaces the old one
				// even if its contents are equal.
				if (provider2.getRepositorySearchSetting() != searchSetting) {
					provider2.setRepositorySearchSetting(searchSetting);
				}
				if (fileAttrs != null) {
					provider2.updateFileAttrMap(fileAttrs);
				}

			} else {
				RepositorySearchMemberProvider provider =
					new RepositorySearchMemberProvider(explorer, searchSetting);
				FunctionProviderImpl provider2 =
					new FunctionProviderImpl(provider);
				explorer.getFunctionManager().addFunctionProvider(provider2);
				resetProviderSet.add(id);
				providers.put(id, provider2);
				if (fileAttrs != null) {
					provider.updateFileAttrMap(fileAttrs);
				}

			}
		}
		// Removing through the iterator lets entries be dropped from the map while it is being
		// walked.
		for (Iterator it = providers.keySet().iterator(); it.hasNext();) {
			String id = (String) it.next();
			if (resetProviderSet.contains(id)) {
				continue;
			}
			FunctionProviderImpl provider = (FunctionProviderImpl) providers.get(id);
			explorer.getFunctionManager().removeFunctionProvider(provider);
			it.remove();
		}
		if (dispatchEvent) {
			explorer.getModelEventManager().dispatchModelEvent(this,
				new ExplorerFunctionModel(),
				ExplorerFunctionModel.EVENT_FUNCTION_CHANGED);
			// The editor view is re-announced only when both data and a view are known, so that
			// views redraw with the updated providers.
			if (fileAttrs != null && editorView != null) {
				explorer.getModelEventManager().dispatchModelEvent(this,
					new EditorViewModel(editorView), EditorViewModel.EDITORVIEW_CHANGED);
			}

		}
	}

	private ExplorerDataModel dataModel;
	private EditorView editorView;
	/**
	 * Asks each provider that is already registered to drop URNs missing from the loaded file
	 * attributes; ids with no registered provider are skipped, and nothing happens until the
	 * options, data and attribute map all exist.
	 */
	private void removeUnusedUrnsFromProviders() {
		RepositorySearchSettingOptionModel optionModel = (RepositorySearchSettingOptionModel) explorer.getOptionManager().getOptionModel(RepositorySearchSettingOptionModel.TYPE);
		if (optionModel == null) {
			return;
		}

		if (dataModel == null) {
			return;
		}
		Map fileAttrs = dataModel.getFileAttributeMap();
		if (fileAttrs == null) {
			return;
		}

		Set resetProviderSet = new HashSet();
		RepositorySearchSetting[] searchSettings = optionModel.getRepositorySearchSettings();
		for (int i = 0; i < searchSettings.length; ++i) {
			RepositorySearchSetting searchSetting = searchSettings[i];
			String id = searchSetting.getId();
			if (providers.containsKey(id)) {
				FunctionProviderImpl provider =
					(FunctionProviderImpl) providers.get(id);
				resetProviderSet.add(id);
				RepositorySearchMemberProvider provider2 = provider.getProvider();
				provider2.removeUnusedURN(fileAttrs);
			}
		}
	}
	/**
	 * Exposes the EDGAR member provider through the function manager under the project member
	 * provide type only.
	 */
	private static class FunctionProviderImpl2 implements FunctionProvider {
		EDGARSearchMemberProvider provider;

		public FunctionProviderImpl2(
			EDGARSearchMemberProvider provider) {
			this.provider = provider;
		}

		public Object getFunction(FunctionType type) {
			// Types are compared by identity, so only that exact type constant returns the
			// provider.
			if (AbstractProjectMemberProvideFunction.TYPE
				== type) {
				return provider;
			} else {
				return null;
			}
		}

		public boolean isFunctionTypeSupported(FunctionType type) {
			return (AbstractProjectMemberProvideFunction.TYPE == type);
		}
	}
	
	/**
	 * Wraps a repository search member provider so it can be registered as a project member
	 * provider, and keeps it reachable through getProvider for later updates.
	 */
	private static class FunctionProviderImpl implements FunctionProvider {

		RepositorySearchMemberProvider provider;

		public FunctionProviderImpl(
			RepositorySearchMemberProvider provider) {
			this.provider = provider;
		}

		public Object getFunction(FunctionType type) {
			if (AbstractProjectMemberProvideFunction.TYPE
				== type) {
				return provider;
			} else {
				return null;
			}
		}

		public boolean isFunctionTypeSupported(FunctionType type) {
			return (AbstractProjectMemberProvideFunction.TYPE == type);
		}
		public RepositorySearchMemberProvider getProvider() {
			return provider;
		}

	}
}
