/*
 * Pairs a UserLocator with an int code for the kind of formula resource, and defines the codes and
 * one edit event. The codes are -1 for unknown, 0 for all kinds and 1 to 11 for specific kinds,
 * each written out as a literal.
 */
package com.belnonex.xml.xbrl.tool.formula.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

public class FormulaResourceModel implements Model {
	public static final ModelType TYPE = new ModelType();

	public static final ModelEventType RESOURCE_EDITED = new ModelEventType();

	public static final int RESOURCE_UNKNOWN = -1;

	public static final int RESOURCE_ALL = 0;

	public static final int RESOURCE_ASSERTION_SET = 1;

	public static final int RESOURCE_FORMULA = 2;

	public static final int RESOURCE_CONSISTENCY_ASSERTION = 3;

	public static final int RESOURCE_EXISTENCE_ASSERTION = 4;

	public static final int RESOURCE_VALUE_ASSERTION = 5;

	public static final int RESOURCE_FACT_VARIABLE = 6;

	public static final int RESOURCE_GENERAL_VARIABLE = 7;

	public static final int RESOURCE_PARAMETER = 8;

	public static final int RESOURCE_FILTER = 9;

	public static final int RESOURCE_LABEL = 10;

	public static final int RESOURCE_INSTANCE = 11;

	private UserLocator userLocator;

	/**
	 * Defaults to RESOURCE_ALL (0) when the no-argument constructor is used. The setter and the
	 * two-argument constructor store any int without checking it against the codes.
	 */
	private int resourceType = RESOURCE_ALL;

	public FormulaResourceModel() {
	}

	/**
	 * Assigns the fields directly, bypassing setUserLocator and setResourceType.
	 */
	public FormulaResourceModel(final UserLocator userLocator, final int resourceType) {
		this.userLocator = userLocator;
		this.resourceType = resourceType;
	}

	/**
	 * @return userLocator
	 */
	public UserLocator getUserLocator() {
		return userLocator;
	}

	/**
	 * @param userLocator セットする userLocator
	 */
	public void setUserLocator(final UserLocator userLocator) {
		this.userLocator = userLocator;
	}

	/**
	 * @return resourceType
	 */
	public int getResourceType() {
		return resourceType;
	}

	/**
	 * @param resourceType セットする resourceType
	 */
	public void setResourceType(final int resourceType) {
		this.resourceType = resourceType;
	}

	@Override
	public boolean isModelTypeSupported(final ModelType type) {
		return TYPE.isModelTypeSupported(type);
	}
}
