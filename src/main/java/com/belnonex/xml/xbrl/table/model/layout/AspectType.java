package com.belnonex.xml.xbrl.table.model.layout;

/**
 * Define constants to indicate aspect type.
 * Note: No value for rule aspect node.
 */
public enum AspectType {
	/**
	 * The aspect information is about concept.
	 */
	CONCEPT,
	/**
	 * The aspect information is about unit.
	 */
	UNIT,
	/**
	 * The aspect information is about period.
	 */
	PERIOD,
	/**
	 * The aspect information is about period forever means no period.
	 */
	PERIOD_FOREVER,
	/**
	 * The aspect information is about period instant.
	 */
	PERIOD_INSTANT,
	/**
	 * The aspect information is about period duration.
	 */
	PERIOD_DURATION,
	/**
	 * The aspect information is about period duration start.
	 */
	PERIOD_DURATION_START,
	/**
	 * The aspect information is about period duration end.
	 */
	PERIOD_DURATION_END,
	/**
	 * The aspect information is about entity identifier.
	 */
	IDENTIFIER,
	/**
	 * The aspect information is about entity identifier scheme.
	 */
	IDENTIFIER_SCHEME,
	/**
	 * The aspect information is about entity identifier value.
	 */
	IDENTIFIER_VALUE,
	/**
	 * The aspect information is about segment dimension.
	 */
	SEGMENT,
	/**
	 * The aspect information is about scenario dimension.
	 */
	SCENARIO,
	/**
	 * The aspect information is about explicit dimension.
	 */
	EXPLICIT_DIMENSION,
	/**
	 * The aspect information is about typed dimension.
	 */
	TYPED_DIMENSION;
}
