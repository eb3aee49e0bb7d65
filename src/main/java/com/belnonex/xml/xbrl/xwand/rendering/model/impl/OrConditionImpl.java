/*
 * A disjunction holding an ordered list of inner conditions, added one at a time and read back by
 * zero-based index.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.OrCondition;

import java.util.ArrayList;
import java.util.List;

public class OrConditionImpl implements OrCondition {

	/**
	 * The capacity of 5 only sizes the backing array at the start; the list grows past it as
	 * conditions are added.
	 */
	private List conditions = new ArrayList(5);
	
	public OrConditionImpl() {
	}

	public Condition getCondition(int idx) {
		return (Condition)conditions.get(idx);
	}

	public int getConditionCount() {
		return conditions.size();
	}

	public void addCondition(Condition condition) {
		conditions.add(condition);		
	}

	public short getConditionType() {
		return Condition.CONDITION_TYPE_OR;
	}

}
