/*
 * Caches results in one HashMap keyed by a precondition, a variable resource or a pseudo composite
 * filter object. The typed getters and setters all share that map, so entries rely on the keys'
 * own equals and hashCode, and the map has no locking of its own.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilterResource;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;

import java.util.HashMap;

public class ResultCacher{
	private HashMap cacheObjectMap = new HashMap();

	public Object getCachedObjectPrecondition(FLPrecondition precondition){
		return getCachedObjectImpl(precondition);
	}
	public void setCachedObjectPrecondition(FLPrecondition precondition, Object obj){
		setCachedObjectImpl(precondition,obj);
	}

	public Object getCachedObjectVariable(FLResource variable){
		return getCachedObjectImpl(variable);
	}
	public void setCachedObjectVariable(FLResource flResource, Object obj){
		setCachedObjectImpl(flResource,obj);
	}

	public Object getCachedObjectPseudoCompositeFilter(PseudoCompositeFilterResource filterResource){
		return getCachedObjectImpl(filterResource);
	}
	public void setCachedObjectPseudoCompositeFilter(PseudoCompositeFilterResource filterResource, Object obj){
		setCachedObjectImpl(filterResource,obj);
	}

	/**
	 * Returns null both when the key is absent and when null was stored for it.
	 */
	private Object getCachedObjectImpl(Object key){	return this.cacheObjectMap.get(key); }
	/**
	 * Storing again under an equal key replaces the earlier value.
	 */
	private void setCachedObjectImpl(Object key, Object obj) {
		this.cacheObjectMap.put(key, obj);
	}
}
