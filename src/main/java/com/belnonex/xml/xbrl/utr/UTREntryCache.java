package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.util.HashMap;
import java.util.Map;

/**
 * UTR entry cache class. Key object is ContentType object. Value object is UTREntryList object. 
 */
public class UTREntryCache {

	/** cache map */
	private Map m_cache = new HashMap();

	/**
	 * Get cached UTREntries.
	 * @param ct type to judge
	 * @return list of UTR entries of specified type.
	 */
	public UTREntryList getUTREntries(ContentType ct) {
		// Returns null both for a type that was never cached and for one cached with null. Key
		// lookup follows ContentType equals and hashCode.
		return (UTREntryList)m_cache.get(ct);
	}

	/**
	 * Put UTREntries to cache. 
	 * @param ct registered type to judge. Key object.
	 * @param uel list of UTR entries. Value object.
	 */
	public void putUTREntries(ContentType ct, UTREntryList uel) {
		// Replaces any list already cached for an equal type. The map is not synchronized.
		m_cache.put(ct, uel);
	}

}
