/*
 * Stores TaxonomySet objects in a Hashtable under one string key built from up to three lists of
 * system IDs. The single-ID methods wrap the ID as a one-element systemIds list, so they share
 * keys with list calls made on that one ID. buildKey gathers every non-null ID from the three
 * lists, sorts them and concatenates them with no separator. As a result, neither the order of the
 * IDs nor the list an ID came from affects the key.
 */
package com.belnonex.xml.xbrl.service.util.cache;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public class TaxonomySetCache  {

	private Hashtable<String, TaxonomySet> entries = new Hashtable<String, TaxonomySet>();

	public void clear() {
		entries.clear();
	}

	public TaxonomySet add(TaxonomySet taxonomySet, String systemId) {
		return add(taxonomySet, null, new String[] {systemId}, null);
	}

	public TaxonomySet get(String systemId) {
		return get(null, new String[] {systemId}, null);
	}

	public TaxonomySet remove(String systemId) {
		return remove(null, new String[] {systemId}, null);
	}

	/**
	 * Returns the set previously stored under the same key, or null if there was none.
	 */
	public TaxonomySet add(TaxonomySet taxonomySet, String[] effectiveSystemIds, String[] systemIds, String[] altSystemIds) {
		String key = buildKey(effectiveSystemIds, systemIds, altSystemIds);
		return entries.put(key, taxonomySet);
	}

	/**
	 * Only the exact combined key matches, so a set stored under several IDs is not found through
	 * a subset of them.
	 */
	public TaxonomySet get(String[] effectiveSystemIds, String[] systemIds, String[] altSystemIds) {
		String key = buildKey(effectiveSystemIds, systemIds, altSystemIds);
		TaxonomySet taxonomySet = entries.get(key);
		if (taxonomySet == null) {
			for (int i = 0; i < systemIds.length; i++) {
				taxonomySet = entries.get(key);
				if (taxonomySet != null) {
					break;
				}
			}
		}
		return taxonomySet;
	}	
	
	public TaxonomySet remove(String[] effectiveSystemIds, String[] systemIds, String[] altSystemIds) {
		String key = buildKey(effectiveSystemIds, systemIds, altSystemIds);
		return entries.remove(key);
	}

	/**
	 * Example: systemIds {"b.xsd", null} and altSystemIds {"a.xsd"} give the sorted list [a.xsd,
	 * b.xsd] and the key "a.xsdb.xsd".
	 */
	private final static String buildKey(String[] effectiveSystemIds, String[] systemIds, String[] altSystemIds) {
		ArrayList<String> systemIdList = new ArrayList();
		if (systemIds != null) {
			for (int i = 0; i < systemIds.length; i++) {
				if (systemIds[i] != null) {
					systemIdList.add(systemIds[i]);
				}
			}
		}
		if (altSystemIds != null) {
			for (int i = 0; i < altSystemIds.length; i++) {
				if (altSystemIds[i] != null) {
					systemIdList.add(altSystemIds[i]);
				}
			}
		}
		if (effectiveSystemIds != null) {
			for (int i = 0; i < effectiveSystemIds.length; i++) {
				if (effectiveSystemIds[i] != null) {
					systemIdList.add(effectiveSystemIds[i]);
				}
			}
		}
		Collections.sort(systemIdList);

		String key = "";
		for (int i = 0; i < systemIdList.size(); i++) {
			key = key + systemIdList.get(i);
		}
		return key;
	}

}
