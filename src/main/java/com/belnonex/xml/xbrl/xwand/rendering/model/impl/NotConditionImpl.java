/*
 * A negating condition that wraps one inner condition, which stays null until it is set.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.NotCondition;

public class NotConditionImpl implements NotCondition {
	
	private Condition condition;
	
	public NotConditionImpl() {
	}

	public short getConditionType() {
		return Condition.CONDITION_TYPE_NOT;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

}
