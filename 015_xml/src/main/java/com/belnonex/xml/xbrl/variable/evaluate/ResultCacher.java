package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.model.FLResource;

import java.util.HashMap;

/**
 * ResultCacher. This class stores cache object by {@link
 * com.belnonex.xml.xbrl.formula.model.FLResource} key.
 */
public class ResultCacher {

	/** cached objects */
	private HashMap cachedObjects;

	/**
	 * Constructor. creates empty {@link #cachedObjects}.
	 */
	public ResultCacher() {
		// A plain HashMap with no locking of its own. Shared callers lock on the cacher, as
		// EVVariableResource.evaluate does.
		cachedObjects = new HashMap();
	}

	/**
	 * returns cached object
	 * @param resource
	 *            the object to cache was evaluated from
	 * @return cached object
	 */
	public Object getCachedObject(FLResource resource) {
		return this.cachedObjects.get(resource);
	}

	/**
	 * sets cached object
	 * @param resource
	 *            the object was evaluated from
	 * @param cachedObject
	 *            cached object
	 */
	public void setCachedObject(FLResource resource, Object cachedObject) {
		// A second put for the same resource replaces the earlier entry.
		this.cachedObjects.put(resource, cachedObject);
	}
}
