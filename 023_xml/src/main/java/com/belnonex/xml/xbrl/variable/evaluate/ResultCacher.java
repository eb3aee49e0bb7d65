/*
 * Maps each FLResource to a cached evaluation object; it does no locking itself, so
 * EVVariableResource.evaluate synchronizes on the instance when the cache is shared.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.model.FLResource;

import java.util.HashMap;

/** <p>変数評価結果のキャッシュを記録する
 */
public class ResultCacher {

	private HashMap cacheObjectMap;
	public ResultCacher() {
		cacheObjectMap = new HashMap();
	}
	public Object getCachedObject( FLResource resource ) {
		return cacheObjectMap.get(resource);
	}
	public void setCachedObject( FLResource resource, Object cacher ) {
		cacheObjectMap.put( resource, cacher );
	}

}
