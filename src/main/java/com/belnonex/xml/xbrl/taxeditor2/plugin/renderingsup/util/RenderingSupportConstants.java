package com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.util;

/**
 * レンダリングサポーティング用定数
 * 
 */
public interface RenderingSupportConstants {
	// ジェネリックリンクNS
	public static final String GENERIC_LINK_NS_URI = "http://xbrl.org/2008/generic";

	// ジェネリックラベルNS
	public static final String GENERIC_LABEL_NS_URI = "http://xbrl.org/2008/label";

	// ジェネリック参照NS
	public static final String GENERIC_REFERENCE_NS_URI = "http://xbrl.org/2008/reference";

	// ブールフィルタNS
	public static final String BOOLEAN_FILTER_NS_URI = "http://xbrl.org/2008/filter/boolean";

	// コンセプトフィルタNS
	public static final String CONCEPT_FILTER_NS_URI = "http://xbrl.org/2008/filter/concept";

	// ディメンションフィルタNS
	public static final String DIMENSION_FILTER_NS_URI = "http://xbrl.org/2008/filter/dimension";

	// エンティティフィルタNS
	public static final String ENTITY_FILTER_NS_URI = "http://xbrl.org/2008/filter/entity";

	// ジェネラルフィルタNS
	public static final String GENERAL_FILTER_NS_URI = "http://xbrl.org/2008/filter/general";

	// 期間フィルタNS
	public static final String PERIOD_FILTER_NS_URI = "http://xbrl.org/2008/filter/period";

	// セグメントシナリオフィルタNS
	public static final String SEGMENT_SCENARIO_FILTER_NS_URI = "http://xbrl.org/2008/filter/segment-scenario";

	// タプルフィルタNS
	public static final String TUPLE_FILTER_NS_URI = "http://xbrl.org/2008/filter/tuple";

	// ユニットフィルタNS
	public static final String UNIT_FILTER_NS_URI = "http://xbrl.org/2008/filter/unit";

	// 値フィルタNS
	public static final String VALUE_FILTER_NS_URI = "http://xbrl.org/2008/filter/value";

	// バリアブルNS
	public static final String VARIABLE_NS_URI = "http://xbrl.org/2008/variable";

	// 標準リンク
	public static final String W_LINK = "link";

	// 標準アーク
	public static final String W_ARC = "arc";

}
