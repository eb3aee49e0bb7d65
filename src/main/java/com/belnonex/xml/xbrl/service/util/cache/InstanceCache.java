/*
 * Holds loaded Instance objects in a synchronized Hashtable keyed by the exact system ID string; a
 * null ID or a null instance throws NullPointerException.
 */
package com.belnonex.xml.xbrl.service.util.cache;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Hashtable;

public class InstanceCache  {

	private Hashtable<String, Instance> instances = new Hashtable<String, Instance>();

	public void clear() {
		instances.clear();
	}

	/**
	 * Replaces any instance already stored under the same ID.
	 */
	public void cashInstance(String systemId, Instance instance) {
		instances.put(systemId, instance);
	}

	public Instance retrieveInstance(String systemId) {
		return instances.get(systemId);
	}	
	
	public Instance removeCache(String systemId) {
		return instances.remove(systemId);
	}

}
