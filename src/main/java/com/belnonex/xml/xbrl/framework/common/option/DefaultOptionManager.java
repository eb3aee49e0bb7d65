/*
 * Keeps option providers in a platform-wide list and in per-editor lists, per-editor sets of
 * platform option IDs to hide, and explicitly set models keyed by option ID. Every model lookup,
 * load and save goes through getAllModels, which takes the set models first and then the
 * providers' models, skipping any option ID already taken, so a set model hides a provider model
 * with the same ID. loadProperties remembers its properties, so a provider added afterwards gets
 * its values loaded when it is added. saveProperties writes each model into its own child named by
 * its option ID.
 */
package com.belnonex.xml.xbrl.framework.common.option;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * オプションマネージャの標準の実装です。
 */
public class DefaultOptionManager implements OptionManager {

	/**
	 * プラットフォーム全体のプロバイダ
	 */
	private List platformProviders = new ArrayList();

	/**
	 * エディタ ID → そのエディタのプロバイダの List
	 */
	private Map editorProviders = new HashMap();

	/**
	 * エディタ ID → 無効にしたオプション ID の Set
	 */
	private Map disabledOptionIds = new HashMap();

	/**
	 * 設定されたオプションモデル(オプション ID → モデル)
	 */
	private Map models = new LinkedHashMap();

	/**
	 * 読み込んだプロパティ。後から追加されたプロバイダのモデルにも読み込みます。
	 */
	private ConfigProperties loadedProperties;

	public DefaultOptionManager() {
	}

	public void addOptionProvider(OptionProvider provider) {
		platformProviders.add(provider);
		// This only has an effect once loadProperties has stored properties; before that the model
		// keeps its own values until loadProperties runs over all models.
		loadModel(provider.getOptionModel());
	}

	public void addOptionProvider(String editorId, OptionProvider provider) {
		List list = (List) editorProviders.get(editorId);
		if (list == null) {
			list = new ArrayList();
			editorProviders.put(editorId, list);
		}
		list.add(provider);
		loadModel(provider.getOptionModel());
	}

	public void addDisabledOptionId(String editorId, String optionId) {
		Set set = (Set) disabledOptionIds.get(editorId);
		if (set == null) {
			set = new HashSet();
			disabledOptionIds.put(editorId, set);
		}
		set.add(optionId);
	}

	public Iterator getAllOptionProviders() {
		return getAllProviders().iterator();
	}

	public Iterator getOptionProvidersForEditor(String editorId) {
		List list = new ArrayList();
		// A null editor ID means there is no disabled set, so every platform provider is returned
		// and no editor's own providers.
		Set disabled = editorId != null ? (Set) disabledOptionIds.get(editorId) : null;
		for (Iterator it = platformProviders.iterator(); it.hasNext(); ) {
			OptionProvider provider = (OptionProvider) it.next();
			// Only platform providers are filtered; the editor's own providers appended below are
			// never checked against the disabled IDs.
			if (disabled == null || ! disabled.contains(provider.getOptionModel().getOptionId()))
				list.add(provider);
		}
		if (editorId != null) {
			List own = (List) editorProviders.get(editorId);
			if (own != null)
				list.addAll(own);
		}
		return list.iterator();
	}

	/**
	 * 設定されたモデルを、なければプロバイダのモデルを探します。
	 */
	public OptionModel getOptionModel(ModelType type) {
		// The first match wins, in getAllModels order: set models in insertion order, then
		// provider models. Because the type check walks ancestors, asking for OptionModel.TYPE
		// returns the first option model of any kind.
		for (Iterator it = getAllModels().iterator(); it.hasNext(); ) {
			OptionModel model = (OptionModel) it.next();
			if (model.isModelTypeSupported(type))
				return model;
		}
		return null;
	}

	/**
	 * モデルを設定します。同じオプション ID のプロバイダのモデルより優先します。
	 */
	public void setOptionModel(OptionModel model) {
		// A null model is ignored. Putting a model whose ID is already present replaces it but
		// keeps that ID's original position in the LinkedHashMap.
		if (model != null)
			models.put(model.getOptionId(), model);
	}

	public void loadProperties(ConfigProperties properties) {
		loadedProperties = properties;
		// A provider model hidden by a set model with the same option ID is not loaded; only the
		// set model receives that child.
		for (Iterator it = getAllModels().iterator(); it.hasNext(); )
			loadModel((OptionModel) it.next());
	}

	public void saveProperties(ConfigProperties properties) {
		for (Iterator it = getAllModels().iterator(); it.hasNext(); ) {
			OptionModel model = (OptionModel) it.next();
			ConfigProperties child = new ConfigProperties();
			model.saveProperties(child);
			// A fresh child for each model keeps one option's keys from overwriting another's.
			properties.addChild(model.getOptionId(), child);
		}
	}

	private void loadModel(OptionModel model) {
		if (loadedProperties == null || model == null)
			return;
		ConfigProperties child = loadedProperties.getChild(model.getOptionId());
		if (child != null)
			model.loadProperties(child);
	}

	private List getAllProviders() {
		// Platform providers come first, then each editor's list in HashMap order, so the order
		// between editors is not fixed.
		List list = new ArrayList(platformProviders);
		for (Iterator it = editorProviders.values().iterator(); it.hasNext(); )
			list.addAll((List) it.next());
		return list;
	}

	/**
	 * すべてのモデルを、同じオプション ID は一度だけ(設定されたモデルを優先して)取得します。
	 */
	private List getAllModels() {
		List list = new ArrayList();
		Set ids = new HashSet();
		for (Iterator it = models.values().iterator(); it.hasNext(); ) {
			OptionModel model = (OptionModel) it.next();
			// Set.add returns false for an ID already seen. For example, a set model and a
			// provider model both with ID "option.toolbar" give one entry, the set model.
			if (ids.add(model.getOptionId()))
				list.add(model);
		}
		for (Iterator it = getAllProviders().iterator(); it.hasNext(); ) {
			OptionModel model = ((OptionProvider) it.next()).getOptionModel();
			if (model != null && ids.add(model.getOptionId()))
				list.add(model);
		}
		return list;
	}
}
