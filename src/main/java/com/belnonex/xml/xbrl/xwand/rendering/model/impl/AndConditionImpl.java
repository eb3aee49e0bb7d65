/*
 * addCondition appends operands to a list, and getCondition and getConditionCount read them back
 * by position.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.AndCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;

import java.util.ArrayList;
import java.util.List;

/**
 * Condition type 101 that holds its operands in insertion order.
 */
public class AndConditionImpl implements AndCondition {

	/**
	 * The capacity of 5 only presizes the list, which grows past it; duplicates and nulls are kept
	 * as added.
	 */
	private List conditions = new ArrayList(5);

	public AndConditionImpl() {
	}

	public Condition getCondition(int idx) {
		// An index outside 0 to count minus 1 makes the list throw IndexOutOfBoundsException.
		return (Condition)conditions.get(idx);
	}

	public int getConditionCount() {
		return conditions.size();
	}

	public void addCondition(Condition condition) {
		conditions.add(condition);
	}

	public short getConditionType() {
		return Condition.CONDITION_TYPE_AND;
	}
}
