/*
 * Common interface for filter resources; each one reports its kind as one of the short codes
 * declared here, numbered 0 to 13.
 */
package com.belnonex.xml.xbrl.filter.model;

import com.belnonex.xml.xbrl.formula.model.FLResource;

/**
 * 各種フィルターリソースの抽象化
 */
public interface FLFilter extends FLResource{

	/**
	 * Each code is distinct, so the value from getFilterType can be switched on to pick a filter
	 * kind without instanceof checks.
	 */
	public static final short FILTER_TYPE_BOOLEAN_FILTER = 0;
	public static final short FILTER_TYPE_CONCEPT_FILTER = 1;
	public static final short FILTER_TYPE_DIMENSION_FILTER = 2;
	public static final short FILTER_TYPE_ENTITY_FILTER = 3;
	public static final short FILTER_TYPE_GENERAL_FILTER = 4;
	public static final short FILTER_TYPE_MATCH_FILTER = 5;
	public static final short FILTER_TYPE_PERIOD_FILTER = 6;
	public static final short FILTER_TYPE_RELATIVE_FILTER = 7;
	public static final short FILTER_TYPE_SEGMENT_SCENARIO_FILTER = 8;
	public static final short FILTER_TYPE_TUPLE_FILTER = 9;
	public static final short FILTER_TYPE_UNIT_FILTER = 10;
	public static final short FILTER_TYPE_VALUE_FILTER = 11;
	public static final short FILTER_TYPE_ASPECT_COVER_FILTER = 12;
	public static final short FILTER_TYPE_CONCEPT_RELATION_FILTER = 13;

	/** フィルターのタイプを取得する */
	public short getFilterType();
}
