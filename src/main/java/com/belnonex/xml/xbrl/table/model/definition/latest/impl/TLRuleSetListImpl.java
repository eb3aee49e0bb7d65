/*
 * Holds rule sets in insertion order and filters them by tag. get(String) builds a new list of the
 * sets whose tag equals the name and leaves this list unchanged.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;

import java.util.ArrayList;
import java.util.List;

public class TLRuleSetListImpl implements TLRuleSetList {
	List<TLRuleSet> list = new ArrayList<TLRuleSet>();

	@Override
	public TLRuleSet get(int i) {
		// An index at or past the size throws IndexOutOfBoundsException here, and the backing
		// ArrayList throws the same for a negative index.
		if (list.size() <= i) {
			throw new IndexOutOfBoundsException();
		}
		return list.get(i);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public TLRuleSetList get(String name) {
		TLRuleSetListImpl result = new TLRuleSetListImpl();
		int len = list.size();
		for (int i = 0; i < len; ++i) {
			TLRuleSet rule = list.get(i);
			String tag = rule.getTag();
			// A null name or a null tag never matches, so a null name always yields an empty list.
			if (tag != null && name != null && tag.equals(name)) {
				result.add(rule);
			}
		}
		return result;
	}

	public void add(TLRuleSet set) {
		list.add(set);
	}

	public void remove(TLRuleSet target) {
		for (int i = list.size() - 1; i >= 0; --i) {
			if (list.get(i)  == target) {
				list.remove(target);
			}
		}
	}
}
