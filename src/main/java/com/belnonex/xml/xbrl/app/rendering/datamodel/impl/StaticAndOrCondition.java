/*
 * Combines child conditions with AND or OR, stopping at the first result that decides the outcome,
 * in the order the children were added. It reports itself as fixed only while every added child is
 * fixed.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import java.util.ArrayList;
import java.util.List;

public class StaticAndOrCondition implements StaticCondition {

	private List conditions;
	private boolean and;		// true: and, false: or
	private boolean fixed;

	public StaticAndOrCondition(boolean and) {
		this.and = and;
		conditions = new ArrayList(2);
		fixed = true;
		int size = conditions.size();
		for(int i = 0; i < size; i++) {
			StaticCondition cond = (StaticCondition)conditions.get(i);
			if(!cond.isFixed()) {
				fixed = false;
				break;
			}
		}
	}

	public boolean isFixed() {
		return fixed;
	}

	/**
	 * For example, OR over [false, true] returns true at the second child, and AND over [true,
	 * false] returns false there.
	 */
	public boolean satisfies() {
		int size = conditions.size();
		for(int i = 0; i < size; i++) {
			StaticCondition c = (StaticCondition)conditions.get(i);
			if(c.satisfies()) {
				if(!and) {
					return true;
				}
			} else {
				if(and) {
					return false;
				}
			}
		}
		// Reached with no early exit. An empty list therefore yields true for AND and false for
		// OR.
		return and;
	}

	public void addCondition(StaticCondition condition) {
		conditions.add(condition);
		// fixed can only change from true to false and never back.
		if(!condition.isFixed()) {
			fixed = false;
		}
	}
}
