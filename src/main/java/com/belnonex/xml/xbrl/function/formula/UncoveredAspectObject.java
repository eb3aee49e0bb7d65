/*
 * Constants and accessors shared by the uncovered-aspect views: each sub-interface adds one typed
 * getter for its aspect's value, while getAspectType and getAspectModel let a caller choose the
 * matching sub-interface before casting.
 */
package com.belnonex.xml.xbrl.function.formula;

public interface UncoveredAspectObject {
	/**
	 * Text names for the two aspect models, matching the int codes below.
	 */
	public static final String ASPECT_MODEL_STRING_DIMENSIONAL = "dimensional";
	public static final String ASPECT_MODEL_STRING_NON_DIMENSIONAL = "non-dimensional";

	/**
	 * Codes returned by getAspectModel.
	 */
	public static final int ASPECT_MODEL_DIMENSIONAL = 0;
	public static final int ASPECT_MODEL_NON_DIMENSIONAL = 1;

	/**
	 * Codes returned by getAspectType; UNKNOWN is negative, so it cannot collide with any real
	 * aspect code, which run from 0 to 11.
	 */
	public static final int ASPECT_TYPE_UNKNOWN = -1;
	public static final int ASPECT_TYPE_LOCATION = 0;
	public static final int ASPECT_TYPE_CONCEPT = 1;
	public static final int ASPECT_TYPE_ENTITY_IDENTIFIER = 2;
	public static final int ASPECT_TYPE_PERIOD = 3;
	public static final int ASPECT_TYPE_COMPLETE_SEGMENT = 4;
	public static final int ASPECT_TYPE_NON_XDT_SEGMENT = 5;
	public static final int ASPECT_TYPE_COMPLETE_SCENARIO = 6;
	public static final int ASPECT_TYPE_NON_XDT_SCENARIO = 7;
	public static final int ASPECT_TYPE_DIMENSION_EXPLICIT = 8;
	public static final int ASPECT_TYPE_DIMENSION_TYPED = 9;
	public static final int ASPECT_TYPE_UNIT = 10;
	public static final int ASPECT_TYPE_DIMENSION = 11;

	/**
	 * Text names for aspect types; explicit, typed and general dimensions all share the single
	 * dimension name, and unknown has no name.
	 */
	public static final String ASPECT_TYPE_STRING_LOCATION = "location";
	public static final String ASPECT_TYPE_STRING_CONCEPT = "concept";
	public static final String ASPECT_TYPE_STRING_ENTITY_IDENTIFIER = "entity-identifier";
	public static final String ASPECT_TYPE_STRING_PERIOD = "period";
	public static final String ASPECT_TYPE_STRING_COMPLETE_SEGMENT = "complete-segment";
	public static final String ASPECT_TYPE_STRING_NON_XDT_SEGMENT = "non-XDT-segment";
	public static final String ASPECT_TYPE_STRING_COMPLETE_SCENARIO = "complete-scenario";
	public static final String ASPECT_TYPE_STRING_NON_XDT_SCENARIO = "non-XDT-scenario";
	public static final String ASPECT_TYPE_STRING_DIMENSION = "dimension";
	public static final String ASPECT_TYPE_STRING_UNIT = "unit";

	int getAspectType();
	int getAspectModel();
}
