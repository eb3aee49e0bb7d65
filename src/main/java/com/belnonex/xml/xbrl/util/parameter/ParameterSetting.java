/*
 * Keeps system IDs and parameter lists in two parallel lists, always changed together so one index
 * addresses both. Duplicate system IDs may be stored until fixEntries runs, and lookup by ID
 * returns the first match through indexOf.
 */
package com.belnonex.xml.xbrl.util.parameter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文書 (システムID) ごとのパラメータの並びを、エントリとして順に保持する。
 */
public class ParameterSetting {
	private List systemIds = new ArrayList();
	private List parameterLists = new ArrayList();

	/**
	 * 指定した位置にエントリを加える。
	 */
	public void addEntry(int index, String systemId, ParameterList parameterList) {
		systemIds.add(index, systemId);
		parameterLists.add(index, parameterList);
	}

	public void removeEntry(int index) {
		systemIds.remove(index);
		parameterLists.remove(index);
	}

	/**
	 * 指定した位置のエントリをまとめて取り除く。位置は取り除く前のもの。
	 */
	public void removeEntries(int[] indices) {
		// The clone leaves the caller's array unsorted; removing from the highest index down keeps
		// lower indices valid, so removing {3, 1} from five entries deletes index 3, then index 1.
		int[] sorted = indices.clone();
		java.util.Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--) {
			removeEntry(sorted[i]);
		}
	}

	public int getEntryCount() {
		return systemIds.size();
	}

	public String getSystemId(int index) {
		return (String)systemIds.get(index);
	}

	public ParameterList getParameterList(int index) {
		return (ParameterList)parameterLists.get(index);
	}

	/**
	 * 指定したシステムIDの最初のエントリのパラメータの並びを返す。ない場合は null。
	 */
	public ParameterList getParameterList(String systemId) {
		int index = systemIds.indexOf(systemId);
		return (index >= 0) ? getParameterList(index) : null;
	}

	public void clear() {
		systemIds.clear();
		parameterLists.clear();
	}

	/**
	 * 同じシステムIDのエントリが複数ある場合、最初のもの以外を取り除く。
	 */
	public void fixEntries() {
		Set found = new HashSet();
		// i advances only when an entry is kept, since a removal shifts the next entry into slot
		// i.
		for (int i = 0; i < systemIds.size();) {
			if (found.add(systemIds.get(i))) {
				i++;
			} else {
				removeEntry(i);
			}
		}
	}
}
