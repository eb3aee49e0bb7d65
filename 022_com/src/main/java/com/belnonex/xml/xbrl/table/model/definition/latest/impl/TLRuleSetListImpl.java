/*
 * Holds rule sets in insertion order and offers positional access plus a filter that builds a new
 * list of the rule sets carrying a given tag.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;

import java.util.ArrayList;
import java.util.List;

public class TLRuleSetListImpl implements TLRuleSetList {

	List<TLRuleSet> ruleSets = new ArrayList<TLRuleSet>();

	@Override
	public TLRuleSet get(int index) {
		// Indexes at or past the size throw here; a negative index reaches ArrayList.get, which
		// also throws IndexOutOfBoundsException.
		if (ruleSets.size() <= index){
			throw new IndexOutOfBoundsException();
		}
		return this.ruleSets.get(index);
	}

	@Override
	public int size() {
		return this.ruleSets.size();
	}

	@Override
	public TLRuleSetList get(String tag) {
		TLRuleSetListImpl out = new TLRuleSetListImpl();
		int size = this.ruleSets.size();
		for (int i = 0; i < size; i++) {
			TLRuleSet rs = this.ruleSets.get(i);
			String tagRs = rs.getTag();
			// A null argument matches nothing, not even rule sets without a tag; for example, tags
			// [a, null, a] filtered by "a" give a two-element list.
			if (tagRs != null && tag != null && tagRs.equals(tag)) {
				out.add(rs);
			}
		}
		return out;
	}

	@Override
	public void add(TLRuleSet ruleSet) {
		this.ruleSets.add(ruleSet);
	}

}
