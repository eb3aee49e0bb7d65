/*
 * Keeps components in a HashMap keyed by id, importer/exporters in an insertion-ordered list
 * holding at most one entry per getId value, and listeners in a list. Each add or remove of a
 * component or importer/exporter is synchronized and then calls fireStateChanged, so listeners run
 * on the mutating thread while the manager's lock is held. The getters are not synchronized, and
 * the iterators they return walk the backing collections directly.
 */
package com.belnonex.xml.xbrl.framework.common.conf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <code>ConfigurableComponentManager</code> の標準実装<br/>
 * 
 * 
 */
public class DefaultConfigurableComponentManager implements
		ConfigurableComponentManager {

	/** 主キーとコンポーネントの対応表 */
	private Map configurableComponents;

	/** ConfigImporterExporterのリスト */
	private List configImporterExporters;

	/** ConfigurableComponentManagerListenerのリスト */
	private List componentManagerListeners;

	/**
	 * コンストラクタ
	 */
	public DefaultConfigurableComponentManager() {
		// A HashMap gives no defined order for the ids returned by getConfigurableComponentIds.
		configurableComponents = new HashMap();
		// The capacity of 2 only presizes the lists; they grow as entries are added.
		configImporterExporters = new ArrayList(2);
		componentManagerListeners = new ArrayList(2);
	}

	public int getConfigurableComponentCount() {
		return configurableComponents.size();
	}

	public ConfigurableComponent getConfigurableComponent(String id) {
		return (ConfigurableComponent) configurableComponents.get(id);
	}

	public synchronized void addConfiguableComponent(String id,
			ConfigurableComponent component) {
		// put replaces any component already stored under this id, and the ADDED event fires in
		// that case too.
		configurableComponents.put(id, component);
		fireStateChanged(ConfigulableComponentManagerListener.CONFIGURABLE_COMPONENT_ADDED);
	}

	public synchronized void removeConfigurableComponent(String id) {
		// The REMOVED event fires even when no component had this id.
		configurableComponents.remove(id);
		fireStateChanged(ConfigulableComponentManagerListener.CONFIGURABLE_COMPONENT_REMOVED);
	}

	public synchronized void removeConfigurableComponent(
			ConfigurableComponent component) {
		// Matches by identity, not equals, and removes every id mapped to this same instance,
		// using the iterator's remove so the map is not changed behind the loop.
		Iterator it = configurableComponents.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (value == component)
				it.remove();
		}
		// Fires once, whether zero, one or several entries were removed.
		fireStateChanged(ConfigulableComponentManagerListener.CONFIGURABLE_COMPONENT_REMOVED);
	}

	public Iterator getConfigurableComponentIds() {
		return configurableComponents.keySet().iterator();
	}

	public synchronized void addConfigImporterExporter(
			ConfigImporterExporter exporter) {
		// An entry with the same id is replaced at its old position instead of appended, e.g.
		// [A(id x), B(id y)] plus C(id y) becomes [A, C]; ADDED fires either way.
		ConfigImporterExporter cie = getConfigImporterExporter(exporter.getId());
		if (cie != null) {
			int index = configImporterExporters.indexOf(cie);
			configImporterExporters.set(index, exporter);
		} else {
			configImporterExporters.add(exporter);
		}
		fireStateChanged(ConfigulableComponentManagerListener.CONFIG_IMPORTER_EXPORTER_ADDED);
	}

	public synchronized void addConfigurableComponentManagerListener(
			ConfigulableComponentManagerListener listener) {
		// No duplicate check: a listener added twice is notified twice per event.
		componentManagerListeners.add(listener);
	}

	public Iterator getConfigImporterExporters() {
		return configImporterExporters.iterator();
	}

	public ConfigImporterExporter getConfigImporterExporter(String primaryKey) {
		ConfigImporterExporter res = null;
		int s = configImporterExporters.size();
		for (int i = 0; i < s; i++) {
			ConfigImporterExporter ie = (ConfigImporterExporter) configImporterExporters
					.get(i);
			// Linear scan returning the first entry whose id equals primaryKey, or null;
			// primaryKey must not be null because equals is called on it.
			if (primaryKey.equals(ie.getId())) {
				res = ie;
				break;
			}
		}
		return res;
	}

	public int getConfigImporterExporterCount() {
		return configImporterExporters.size();
	}

	public ConfigulableComponentManagerListener[] getConfigurableComponentManagerListeners() {
		// toArray returns a new array, so later listener changes do not alter what the caller
		// holds.
		return (ConfigulableComponentManagerListener[]) componentManagerListeners
				.toArray(new ConfigulableComponentManagerListener[componentManagerListeners
						.size()]);
	}

	public synchronized void removeConfigImporterExporter(
			ConfigImporterExporter exporter) {
		// List.remove uses equals and drops only the first match; the REMOVED event fires even if
		// nothing matched.
		configImporterExporters.remove(exporter);
		fireStateChanged(ConfigulableComponentManagerListener.CONFIG_IMPORTER_EXPORTER_REMOVED);
	}

	public synchronized void removeConfigurableComponentManagerListener(
			ConfigulableComponentManagerListener listener) {
		componentManagerListeners.remove(listener);
	}

	protected void fireStateChanged(int stateType) {
		// Listeners are called one after another in registration order; an exception thrown by one
		// skips the rest and propagates to the add or remove caller.
		int length = componentManagerListeners.size();
		ConfigulableComponentManagerListener listener;
		for (int i = 0; i < length; i++) {
			listener = (ConfigulableComponentManagerListener) componentManagerListeners
					.get(i);
			listener.stateChanged(stateType, this);
		}
	}

}
