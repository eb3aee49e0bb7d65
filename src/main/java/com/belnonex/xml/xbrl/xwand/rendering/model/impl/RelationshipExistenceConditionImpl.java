/*
 * A condition over a relationship traversal, with a directness flag, that reports the relationship
 * existence condition type.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipExistenceCondition;

public class RelationshipExistenceConditionImpl extends RelationshipInfoImpl implements RelationshipExistenceCondition {

	private boolean direct;
	
	/**
	 * Unlike the inherited defaults, this condition ignores the starting concept, and it keeps
	 * abstract concepts included.
	 */
	public RelationshipExistenceConditionImpl() {
		this.setIgnoreAbstract(false);
		this.setIgnoreStartingConcept(true);
	}

	public short getConditionType() {
		return Condition.CONDITION_TYPE_RELATIONSHIP_EXISTENCE;
	}

	public boolean isDirect() {
		return direct;
	}

	public void setDirect(boolean direct) {
		this.direct = direct;
	}

}
