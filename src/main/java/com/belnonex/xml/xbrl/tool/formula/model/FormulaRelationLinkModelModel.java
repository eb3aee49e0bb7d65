/*
 * Pairs one RelationLinkModel with an int saying what kind of formula relationship it is. It also
 * defines the int codes and three events for added, edited and removed relation links. Both fields
 * are stored as given, and nothing checks the int against the codes.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * 式リンクのリレーションシップモデルへの変更動作を提供します。
 */
public class FormulaRelationLinkModelModel implements Model {
	public static final ModelType TYPE = new ModelType();

	public static final ModelEventType RELATION_LINK_ADDED = new ModelEventType();

	public static final ModelEventType RELATION_LINK_EDITED = new ModelEventType();

	public static final ModelEventType RELATION_LINK_REMOVED = new ModelEventType();

	/**
	 * -1 marks an unknown kind. The named kinds start at 1 and each is the previous plus one,
	 * running from 1 (assertion set) through 12 (formula instance), so inserting a constant in the
	 * middle shifts every later value.
	 */
	public static final int RELATIONSHIP_UNKNOWN = -1;

	public static final int RELATIONSHIP_ASSERTION_SET = 1;

	public static final int RELATIONSHIP_BOOLEAN_FILTER = RELATIONSHIP_ASSERTION_SET + 1;

	public static final int RELATIONSHIP_CONSISTENCY_ASSERTION_FORMULA = RELATIONSHIP_BOOLEAN_FILTER + 1;

	public static final int RELATIONSHIP_CONSISTENCY_ASSERTION_PARAMETER = RELATIONSHIP_CONSISTENCY_ASSERTION_FORMULA + 1;

	public static final int RELATIONSHIP_VARIABLE_FILTER = RELATIONSHIP_CONSISTENCY_ASSERTION_PARAMETER + 1;

	public static final int RELATIONSHIP_VARIABLE_SET = RELATIONSHIP_VARIABLE_FILTER + 1;

	public static final int RELATIONSHIP_VARIABLE_SET_FILTER = RELATIONSHIP_VARIABLE_SET + 1;

	public static final int RELATIONSHIP_VARIABLE_SET_PRECONDITION = RELATIONSHIP_VARIABLE_SET_FILTER + 1;

	public static final int RELATIONSHIP_ELEMENT_LABEL = RELATIONSHIP_VARIABLE_SET_PRECONDITION + 1;

	public static final int RELATIONSHIP_FUNCTION_IMPLEMENTATION = RELATIONSHIP_ELEMENT_LABEL + 1;

	public static final int RELATIONSHIP_INSTANCE_VARIABLE = RELATIONSHIP_FUNCTION_IMPLEMENTATION + 1;

	public static final int RELATIONSHIP_FORMULA_INSTANCE = RELATIONSHIP_INSTANCE_VARIABLE + 1;

	private RelationLinkModel relationLinkModel;

	/**
	 * The no-argument constructor leaves this at 0, which matches none of the codes, not even
	 * RELATIONSHIP_UNKNOWN, until setRelationshipType or the two-argument constructor supplies
	 * one.
	 */
	private int relationshipType;

	public FormulaRelationLinkModelModel() {
	}

	/**
	 * Assigns the fields directly rather than through the setters, so setter logic would not run
	 * here.
	 */
	public FormulaRelationLinkModelModel(final RelationLinkModel relationLinkModel, final int relationshipType) {
		this.relationLinkModel = relationLinkModel;
		this.relationshipType = relationshipType;
	}

	/**
	 * @return relationLinkModel
	 */
	public RelationLinkModel getRelationLinkModel() {
		return relationLinkModel;
	}

	/**
	 * @param relationLinkModel セットする relationLinkModel
	 */
	public void setRelationLinkModel(final RelationLinkModel relationLinkModel) {
		this.relationLinkModel = relationLinkModel;
	}

	/**
	 * @return relationshipType
	 */
	public int getRelationshipType() {
		return relationshipType;
	}

	/**
	 * @param relationshipType セットする relationshipType
	 */
	public void setRelationshipType(final int relationshipType) {
		this.relationshipType = relationshipType;
	}

	@Override
	public boolean isModelTypeSupported(final ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}
}
