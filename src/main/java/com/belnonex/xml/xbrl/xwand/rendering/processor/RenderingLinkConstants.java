/*
 * String constants for reading rendering linkbases: arcrole URIs for arcs between roots,
 * containers, components, constructs, rules and filters; namespace URIs; and local names of
 * elements, attributes and attribute values. Three static helpers accept a dialect in which the
 * standard XBRL host in a URI is swapped for an alternative host. matchesURI compares two URIs
 * directly. getChildLinkModels and getChildElementsByTagNameNS first query with the given URI and,
 * only when that yields nothing, repeat the query with the rewritten URI. FORM_NSURI_FJ is exactly
 * the rewritten form of FORM_NSURI.
 */
package com.belnonex.xml.xbrl.xwand.rendering.processor;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Rendering仕様に関わる定数を集めたクラス。
 */
public abstract class RenderingLinkConstants {

	//////////////////////////////////////////////
	// QName
	//////////////////////////////////////////////

	/** renderingArc:root-header **/
	public static final String ARC_ROOT_HEADER =
		"http://www.xbrl.org/2008/rendering/arc/root-header";

	/** renderingArc:root-body **/
	public static final String ARC_ROOT_BODY =
		"http://www.xbrl.org/2008/rendering/arc/root-body";

	/** renderingArc:root-footer **/
	public static final String ARC_ROOT_FOOTER =
		"http://www.xbrl.org/2008/rendering/arc/root-footer";

	/** renderingArc:container-component **/
	public static final String ARC_CONTAINER_COMPONENT =
		"http://www.xbrl.org/2008/rendering/arc/container-component";

	/** renderingArc:container-container **/
	public static final String ARC_CONTAINER_CONTAINER =
		"http://www.xbrl.org/2008/rendering/arc/container-container";

	/** renderingArc:construct-rule **/
	public static final String ARC_CONSTRUCT_RULE =
		"http://www.xbrl.org/2008/rendering/arc/construct-rule";

	/** renderingArc:construct-filter **/
	public static final String ARC_CONSTRUCT_FILTER =
		"http://www.xbrl.org/2008/rendering/arc/construct-filter";

	/** renderingArc:component-construct **/
	public static final String ARC_COMPONENT_CONSTRUCT =
		"http://www.xbrl.org/2008/rendering/arc/component-construct";

	/**
	 * Rendering NamespaceのURI。
	 */
	public static final String NSURI = "http://www.xbrl.org/2008/rendering";

	/**
	 * Arcrole NamespaceのURI。
	 */
	public static final String ARCROLETYPE_NSURI = "http://www.xbrl.org/2008/rendering/arcrole";

	/**
	 * Formula NamespaceのURI。
	 */
	public static final String FORM_NSURI = "http://www.xbrl.org/2008/rendering/form";

	/**
	 * Formula NamespaceのURI(xbrl.fujitsu.com版)。
	 */
	public static final String FORM_NSURI_FJ = "http://xbrl.belnonex.com/2008/rendering/form";

	/**
	 * XLink NamespaceのURI。
	 */
	public static final String XLINK_NSURI = "http://www.w3.org/1999/xlink";

	//////////////////////////////////////////////
	// 要素名
	//////////////////////////////////////////////

	public	static final	String	ELM_NAME_RENDERINGARC			=	"renderingArc";
	/**
	 * Every field in this class is a static final String set from a literal, so Java inlines its
	 * value into the code that uses it, and a changed value reaches other classes only when they
	 * are recompiled. These are bare local names with no prefix, and they are matched together
	 * with a separate namespace URI, as in getChildElementsByTagNameNS.
	 */
	public	static final	String	ELM_NAME_DOCUMENTROOT			=	"documentRoot";
	public	static final	String	ELM_NAME_CONTAINER				=	"container";

	/**
	 * ATT_NAME_NAME holds the same string as ELM_NAME_HV_NAME and ELM_NAME_RULENAME. Whether the
	 * string is read as an attribute or as a child element decides which one applies, not the
	 * value.
	 */
	public	static final	String	ATT_NAME_ID						=	"id";
	public	static final	String	ATT_NAME_NAME					=	"name";
	public	static final	String	ATT_NAME_STYLEID				=	"styleID";

	/**
	 * ELM_NAME_COMPONENT_TITLE, ELM_NAME_TITLE and ELM_NAME_NF_TITLE are three names for one
	 * string, and ATT_NAME_TITLE_LEVEL equals ATT_NAME_LEVEL. Editing one of these constants
	 * leaves the others unchanged.
	 */
	public	static final	String	ELM_NAME_COMPONENT_TITLE		=	"title";
	public	static final	String	ATT_NAME_TITLE_LEVEL			=	"level";

	public	static final	String	ELM_NAME_CELLPATTERN			=	"cellPattern";
	public	static final	String	ELM_NAME_CELL					=	"cell";
	public	static final	String	ELM_NAME_TITLE					=	"title";


	public	static final	String	ELM_NAME_PARAGRAPH				=	"paragraph";
	/**
	 * ELM_NAME_CONTENT and ELM_NAME_LIST_CONTENT hold the same value, so a lookup with either one
	 * finds the same child elements.
	 */
	public	static final	String	ELM_NAME_CONTENT				=	"content";
	public	static final	String	ELM_NAME_LIST					=	"list";
	public	static final	String	ELM_NAME_LIST_CONTENT			=	"content";
	public	static final	String	ATT_NAME_LIST_TYPE				=	"type";
	/**
	 * Some of these list type values repeat other constants: ATT_VAL_LIST_TYPE_PARAGRAPH equals
	 * ELM_NAME_PARAGRAPH, ATT_VAL_LIST_TYPE_DESCRIPTION equals ELM_NAME_HV_DESCRIPTION, and
	 * ATT_VAL_LIST_TYPE_LINE equals both ELM_NAME_TBL1D_LINE and ELM_NAME_LINE.
	 */
	public	static final	String	ATT_VAL_LIST_TYPE_ORDERED		=	"ordered";
	public	static final	String	ATT_VAL_LIST_TYPE_UNORDERED		=	"unordered";
	public	static final	String	ATT_VAL_LIST_TYPE_DESCRIPTION	=	"description";
	public	static final	String	ATT_VAL_LIST_TYPE_PARAGRAPH		=	"paragraph";
	public	static final	String	ATT_VAL_LIST_TYPE_LINE			=	"line";
	public	static final	String	ATT_NAME_SKIP_EMPTY_ITEM		=	"skipEmptyItem";

	public	static final	String	ELM_NAME_TABLE2D				=	"table2D";
	//	Table2D の軸を示す名前
	public	static final	String	ELM_NAME_TBL2D_VERTICAL			=	"vertical";
	/**
	 * The two table axis element names hold the same strings as ATT_VAL_VERTICAL and
	 * ATT_VAL_HORIZONTAL further down, which are values of the direction attribute rather than
	 * element names.
	 */
	public	static final	String	ELM_NAME_TBL2D_HORIZONTAL		=	"horizontal";
	public	static final	String	ATT_NAME_SKIP_EMPTY_LINE		=	"skipEmptyLine";

	public	static final	String	ELM_NAME_TABLE1D				=	"table1D";
	public	static final	String	ELM_NAME_TBL1D_LINE				=	"line";

	public	static final	String	ELM_NAME_AXIS_HEADERPATTERN		=	"headerPattern";
	//	RelationshipAxisタイプの軸で使用される属性値
	public	static final	String	ELM_NAME_RELATIONSHIPAXIS		=	"relationshipAxis";
	public	static final	String	ELM_NAME_RA_LINKROLE			=	"linkrole";
	public	static final	String	ELM_NAME_RA_ARCROLE				=	"arcrole";
	public	static final	String	ELM_NAME_RA_STARTINGCONCEPT		=	"startingConcept";
	public	static final	String	ELM_NAME_RA_ENDINGCONCEPT		=	"endingConcept";
	public	static final	String	ATT_NAME_RA_IGNOREABSTRACT		=	"ignoreAbstract";
	public	static final	String	ATT_NAME_RA_IGNORESTARTINGCONCEPT = "ignoreStartingConcept";
	/**
	 * ATT_NAME_RA_TYPE and ATT_NAME_LIST_TYPE both hold type; the values listed for this one are
	 * the five ATT_VAL_RA_TYPE_ constants that follow.
	 */
	public	static final	String	ATT_NAME_RA_TYPE				=	"type";
	public	static final	String	ATT_VAL_RA_TYPE_PRE				=	"presentation";
	public	static final	String	ATT_VAL_RA_TYPE_DEF				=	"definition";
	public	static final	String	ATT_VAL_RA_TYPE_CAL				=	"calculation";
	public	static final	String	ATT_VAL_RA_TYPE_GENERIC			=	"generic";
	public	static final	String	ATT_VAL_RA_TYPE_OTHER			=	"other";
	/**
	 * The mode values are split between two places: the four below, plus ATT_VAL_RA_MODE_SIBLINGS
	 * and ATT_VAL_RA_MODE_LEAF_PARENTS further down. Code that checks every mode needs all six.
	 */
	public	static final	String	ATT_NAME_RA_MODE				=	"mode";
	public	static final	String	ATT_VAL_RA_MODE_ALL				=	"all";
	public	static final	String	ATT_VAL_RA_MODE_CHILDREN		=	"children";
	public	static final	String	ATT_VAL_RA_MODE_LEAVES			=	"leaves";
	public	static final	String	ATT_VAL_RA_MODE_DEPTHDEPEND		=	"depthDepend";
	public	static final	String	ATT_NAME_RA_DEPTH				=	"depth";
	public	static final	String	ATT_NAME_RA_PARENTORDERING		=	"parentOrdering";
	public	static final	String	ATT_VAL_AS_IS					=	"as-is";
	public	static final	String	ATT_VAL_REVERSE					=	"reverse";

	//	ContextAxis タイプの軸で使用される属性値
	public	static final	String	ELM_NAME_CONTEXTAXIS			=	"contextAxis";
	public	static final	String	ATT_NAME_CA_GROUPINGREF			=	"groupingRef";

	//	DimensionAxis タイプの軸で使用される属性値
	public	static final	String	ELM_NAME_DIMENSIONAXIS			=	"dimensionAxis";
	public	static final	String	ELM_NAME_DA_DIMENSION			=	"dimension";
	/**
	 * ELM_NAME_DA_LINKROLE, ELM_NAME_RA_LINKROLE and ELM_NAME_LS_LINKROLE share one value.
	 */
	public	static final	String	ELM_NAME_DA_LINKROLE			=	"linkrole";

	//	TupleAxis タイプの軸で使用される属性値
	public	static final	String	ELM_NAME_TUPLEAXIS			=	"tupleAxis";
	public	static final	String	ELM_NAME_TA_TUPLE				=	"tuple";
	/**
	 * ELM_NAME_TA_ORDERING holds the same string as both ordering attribute names of the context
	 * grouping rule; its own values are the two constants that follow.
	 */
	public	static final	String	ELM_NAME_TA_ORDERING			=	"ordering";
	public	static final	String	ELM_VAL_TA_ORDERING_DOCUMENTORDER	=	"documentOrder";
	public	static final	String	ELM_VAL_TA_ORDERING_CONTENTMODEL =	"contentModel";

	//	isolatedConceptAxis タイプの軸で使用される属性値
	public	static final	String	ELM_NAME_ISOLATEDCONCEPTAXIS	=	"isolatedConceptAxis";
	/**
	 * ELM_NAME_RCA_CELL equals ELM_NAME_CELL, and the concept name here equals ELM_NAME_LV_CONCEPT
	 * and ELM_NAME_FV_CONCEPT.
	 */
	public	static final	String	ELM_NAME_RCA_CELL				=	"cell";
	public	static final	String	ELM_NAME_RCA_CONCEPT			=	"concept";

	//	valueの情報
	public	static		final	String	ATT_NAME_VAL_FORMATREF		=	"formatRef";
	public	static		final	String	ATT_NAME_VAL_SELECTION_REF	=	"selectionRef";

	//	labelValue の情報
	public	static		final	String	ELM_NAME_LABELVALUE			=	"labelValue";
	public	static		final	String	ELM_NAME_LV_CONCEPT			=	"concept";

	public	static		final	String	ATT_NAME_VAL_INDENT			=	"indent";

	//	factValue の情報
	public	static		final	String	ELM_NAME_FACTVALUE		=	"factValue";
	public	static		final	String	ELM_NAME_FV_CONCEPT		=	"concept";
	public	static		final	String	ELM_NAME_FV_PREDICATES	=	"predicates";

	//	contextValue の情報
	public	static		final	String	ELM_NAME_CONTEXTVALUE	=	"contextValue";

	//	unitValue の情報
	public	static		final	String	ELM_NAME_UNITVALUE		=	"unitValue";

	//	computedValue の情報
	public	static		final	String	ELM_NAME_COMPUTEDVALUE	=	"computedValue";
	public	static		final	String	ELM_NAME_CV_EXPRESSION	=	"expression";

	//	staticValue の情報
	public	static		final	String	ELM_NAME_STATICVALUE		=	"staticValue";
	public	static		final	String	ELM_NAME_FORMAT_TITLE_VALUE	=	"formatTitleValue";

	//	periodValue の情報
	public	static		final	String	ELM_NAME_PEDIOD_VALUE	=	"periodValue";
	public	static		final	String	ATT_NAME_DATE_TYPE		=	"dateType";
	/**
	 * startDate and endDate are the values grouped with the dateType attribute above.
	 */
	public	static		final	String	ATT_VAL_START_DATE		=	"startDate";
	public	static		final	String	ATT_VAL_END_DATE		=	"endDate";

	//	match の情報
	public	static		final	String	ELM_NAME_MATCH			=	"match";

	//	componentValue の情報
	public	static		final	String	ELM_NAME_COMPONENT_VALUE	=	"componentValue";
	public	static		final	String	ATT_NAME_COMPONENT_REF		=	"componentRef";

	//	selfAxis の情報
	public	static		final	String	ELM_NAME_SELF_AXIS			=	"selfAxis";

	//	cornerCell の情報
	public	static		final	String	ELM_NAME_CORNER_CELL		=	"cornerCell";

	//	conditionalValueの情報
	public	static		final	String	ELM_NAME_CONDITIONAL_VALUE	=	"conditionalValue";
	public	static		final	String	ELM_NAME_WHEN				=	"when";
	public	static		final	String	ELM_NAME_OTHERWISE			=	"otherwise";
	public	static		final	String	ATT_NAME_TEST				=	"test";

	//	imageValueの情報
	public	static		final	String	ELM_NAME_IMAGE_VALUE		=	"imageValue";

	//	axisValueの情報
	public	static		final	String	ELM_NAME_AXIS_VALUE			=	"axisValue";

	// 接続詞要素の情報
	public	static		final	String	ELM_NAME_CONNECTIVE_CONTENT	=	"connectiveContent";

	// 画像要素の属性の情報
	public	static		final	String	ATT_NAME_ALT	=	"alt";
	public	static		final	String	ATT_NAME_WIDTH	=	"width";
	public	static		final	String	ATT_NAME_HEIGHT	=	"height";

	// dimensionLabelValueの情報
	public	static		final	String	ELM_NAME_DIMENSIONLABELVALUE	=	"dimensionLabelValue";

	// hyperlinkValueの情報
	public	static		final	String	ELM_NAME_HYPERLINK_VALUE	=	"hyperlinkValue";
	public	static		final	String	ELM_NAME_HV_HREF			=	"href";
	public	static		final	String	ELM_NAME_HV_DESCRIPTION		=	"description";
	public	static		final	String	ELM_NAME_HV_NAME			=	"name";

	// 空セル/Fact=nilに対する表示文字列の情報
	public	static		final	String	ATT_NAME_NIL_STRING		=	"nilString";
	public	static		final	String	ATT_NAME_EMPTY_STRING	=	"emptyString";

	// Componentの大きさ情報
	public	static		final	String	ATT_NAME_SIZE		=	"size";

	// Axis展開の方向情報
	public	static		final	String	ATT_NAME_DIRECTION  =   "direction";
	public	static		final	String	ATT_VAL_VERTICAL	=	"vertical";
	public	static		final	String	ATT_VAL_HORIZONTAL	=	"horizontal";

	// RelationshipAxisのモードの追加属性
	public	static		final	String	ATT_VAL_RA_MODE_SIBLINGS	=	"siblings";
	public	static		final	String	ATT_VAL_RA_MODE_LEAF_PARENTS = "leafParents";

	// 軸での開始インデックス、最大展開数、間隔
	public	static		final	String	ATT_NAME_STARTING_INDEX	=	"startingIndex";
	/**
	 * These are attribute names only; their values arrive as strings and are not parsed in this
	 * class.
	 */
	public	static		final	String	ATT_NAME_MAX_SIZE		=	"maxSize";
	public	static		final	String	ATT_NAME_STEP			=	"step";

	// RelationshipAxisの時の下位ヘッダ配置を示す機能
	public	static		final	String	ATT_NAME_RA_STRUCTURED_HEADER			=	"structuredHeader";

	// direct属性
	public	static		final	String	ATT_NAME_DIRECT			=	"direct";

	public	static		final	String	ELM_NAME_COMPONENT_TABLE =	"componentTable";

	// rangeValue要素の情報
	public	static		final	String	ELM_NAME_RANGE_VALUE		=	"rangeValue";
	public	static		final	String	ATT_NAME_CONNECTIVE_WORD	=	"connectiveWord";

	//	fixedTableの情報
	public	static		final	String	ELM_NAME_FIXED_TABLE	=	"fixedTable";
	/**
	 * ELM_NAME_LINE equals ELM_NAME_TBL1D_LINE, so fixedTable and table1D children share one local
	 * name.
	 */
	public	static		final	String	ELM_NAME_LINE			=	"line";

	//	セル結合属性
	public	static		final	String	ATT_NAME_ROWSPAN		=	"rowspan";
	public	static		final	String	ATT_NAME_COLSPAN		=	"colspan";

	//	着目軸方向属性
	public	static		final	String	ATT_NAME_PRIORITY_AXIS_DIRECTION =	"priorityAxisDirection";
	public	static		final	String	ATT_VAL_NONE			=	"none";	// 着目軸方向属性の値（なしを表す）

	//	factCondition要素の情報
	public	static		final	String	ELM_NAME_FACT_CONDITION		=	"factCondition";

	//	relationshipExistenceCondition要素の情報
	public	static		final	String	ELM_NAME_RELATIONSHIP_EXISTENCE_CONDITION = "relationshipExistenceCondition";
	public	static		final	String	ELM_NAME_RC_FROMCONCEPT		=	"fromConcept";
	public	static		final	String	ELM_NAME_RC_TOCONCEPT		=	"toConcept";

	//	1:n テンプレート要素
	public	static		final	String	ELM_NAME_MULTIPLE_CELL_PATTERN	=	"multipleCellPattern";

	//	contextFilter要素の情報
	public	static		final	String	ELM_NAME_CONTEXT_FILTER		=	"contextFilter";
	//	filter要素の情報
	public	static		final	String	ELM_NAME_FILTER			=	"filter";
	//	filter要素内のselect属性の情報
	public	static		final	String	ATT_NAME_FILTER_SELECT		=	"select";

	//	labelSelectionRuleの情報
	public	static		final	String	ELM_NAME_RULENAME						=	"name";
	public	static		final	String	ELM_NAME_LABELSELECTIONRULE				=	"labelSelectionRule";
	public	static		final	String	ELM_NAME_LS_LINKROLE					=	"linkrole";
	public	static		final	String	ELM_NAME_LS_ARCROLE						=	"arcrole";
	public	static		final	String	ELM_NAME_LS_LABELROLE					=	"labelRole";
	public	static		final	String	ELM_NAME_LS_LANGUAGE					=	"language";
	//	contextGroupingRuleの情報
	public	static		final	String	ELM_NAME_CONTEXTGROUPINGRULE			=	"contextGroupingRule";
	public	static		final	String	ELM_NAME_CGR_PERIOD						=	"period";
	public	static		final	String	ELM_NAME_CGR_SCHEME						=	"scheme";
	public	static		final	String	ELM_NAME_CGR_IDENTIFIER					=	"identifier";
	public	static		final	String	ELM_NAME_CGR_SEGMENT					=	"segment";
	public	static		final	String	ELM_NAME_CGR_SCENARIO					=	"scenario";
	public	static		final	String	ELM_NAME_CGR_DIMENSION					=	"dimension";
	public	static		final	String	ATT_NAME_CGR_PRIORITY					=	"priority";
	/**
	 * Both ordering attribute names hold the same string, so the name alone cannot tell whether
	 * ascending and descending or the period values apply. The period values are all lower case,
	 * which matters for any case-sensitive comparison such as String.equals.
	 */
	public	static		final	String	ATT_NAME_CGR_STR_ORDERING				=	"ordering";
	public	static		final	String	ATT_VAL_CGR_STR_ORDERING_ASC			=	"ascending";
	public	static		final	String	ATT_VAL_CGR_STR_ORDERING_DSC			=	"descending";
	public	static		final	String	ATT_NAME_CGR_PERIOD_ORDERING			=	"ordering";
	public	static		final	String	ATT_VAL_CGR_PERIOD_ORDERING_OLDFIRST	=	"oldestfirst";
	public	static		final	String	ATT_VAL_CGR_PERIOD_ORDERING_NEWFIRST	=	"newestfirst";
	//	numberFormatRuleの情報
	public	static		final	String	ELM_NAME_NUMBERFORMATRULE		=	"numberFormatRule";
	public	static		final	String	ELM_NAME_NF_TITLE				=	"title";
	public	static		final	String	ELM_NAME_NF_SCALE				=	"scale";
	public	static		final	String	ELM_NAME_NF_PERCENTAGE			=	"percentage";
	public	static		final	String	ELM_NAME_NF_NEGATIVE			=	"negative";
	public	static		final	String	ATT_NAME_NF_NEGATIVE_TYPE		=	"type";
	/**
	 * ATT_VAL_NF_NEGATIVE_TYPE_PREFIX and ATT_VAL_NF_NEGATIVE_TYPE_SUFFIX hold the same strings as
	 * the element names ELM_NAME_NF_PREFIX and ELM_NAME_NF_SUFFIX.
	 */
	public	static		final	String	ATT_VAL_NF_NEGATIVE_TYPE_MINUS			= "minus";
	public	static		final	String	ATT_VAL_NF_NEGATIVE_TYPE_PARENTHESIS	= "parenthesis";
	public	static		final	String	ATT_VAL_NF_NEGATIVE_TYPE_PREFIX			= "prefix";
	public	static		final	String	ATT_VAL_NF_NEGATIVE_TYPE_SUFFIX			= "suffix";
	public	static		final	String	ELM_NAME_NF_FRACTION			=	"fraction";
	public	static		final	String	ELM_NAME_NF_SEPARATOR			=	"separator";
	public	static		final	String	ELM_NAME_NF_DECIMAL_SEPARATOR	=	"decimalSeparator";
	/**
	 * The local name pattern is shared by the number, string, date-time, context and unit format
	 * rules, and itemType is shared by the number and string rules.
	 */
	public	static		final	String	ELM_NAME_NF_PATTERN				=	"pattern";
	public	static		final	String	ATT_NAME_NF_ITEMTYPE			=	"itemType";
	public	static		final	String	ELM_NAME_NF_PREFIX				=	"prefix";
	public	static		final	String	ELM_NAME_NF_SUFFIX				=	"suffix";
	//	stringFormatRuleの情報
	public	static		final	String	ELM_NAME_STRINGFORMATRULE		=	"stringFormatRule";
	public	static		final	String	ELM_NAME_SFR_PATTERN			=	"pattern";
	public	static		final	String	ATT_NAME_SFR_ITEMTYPE			=	"itemType";
	//	dateTimeFormatRuleの情報
	public	static		final	String	ELM_NAME_DATETIMEFORMATRULE		=	"dateTimeFormatRule";
	public	static		final	String	ELM_NAME_DTFR_PATTERN			=	"pattern";
	//	contextFormatRuleの情報
	public	static		final	String	ELM_NAME_CONTEXTFORMATRULE		=	"contextFormatRule";
	/**
	 * ELM_NAME_CFR_MATCH equals ELM_NAME_MATCH.
	 */
	public	static		final	String	ELM_NAME_CFR_MATCH				=	"match";
	public	static		final	String	ELM_NAME_CFR_PATTERN			=	"pattern";
	//	unitFormatRuleの情報
	public	static		final	String	ELM_NAME_UNITFORMATRULE			=	"unitFormatRule";
	public	static		final	String	ELM_NAME_UFR_SINGLEMEASURE		=	"singleMeasure";
	public	static		final	String	ELM_NAME_UFR_GENERALMEASURE		=	"generalMeasure";
	public	static		final	String	ELM_NAME_UFR_PATTERN			=	"pattern";
	//	dimensionPrimaryItemSelectionRuleの情報
	public	static		final	String	ELM_NAME_DIM_PI_SELECTION_RULE	=	"dimensionPrimaryItemSelectionRule";
	public	static		final	String	ELM_NAME_PRIMARY_ITEM			=	"primaryItem";
	//	repeatingContainerの情報
	public	static		final	String	ELM_NAME_REPEATING_CONTAINER	=	"repeatingContainer";
	public	static		final	String	ELM_NAME_AXES					=	"axes";
	public	static		final	String	ELM_NAME_CONCEPT_CONDITION		=	"conceptCondition";
	public	static		final	String	ELM_NAME_DIMENSION_MEMBER_CONDITION		=	"dimensionMemberCondition";
	public	static		final	String	ELM_NAME_MEMBER				=	"member";
	public	static		final	String	ELM_NAME_NOT_CONDITION		=	"notCondition";
	public	static		final	String	ELM_NAME_AND_CONDITION		=	"andCondition";
	public	static		final	String	ELM_NAME_OR_CONDITION		=	"orCondition";
	public	static		final	String	ELM_NAME_COUNTER_VALUE		=	"counterValue";
	public	static		final	String	ATT_NAME_LEVEL				=	"level";
	public	static		final	String	ATT_NAME_INITAIL_COUNT		=	"initialCount";
	public	static		final	String	ATT_NAME_COUNTER_STRINGS	=	"counterStrings";
	public	static		final	String	ATT_NAME_INCREASE			=	"increase";
	public	static		final	String	ELM_NAME_DECORATED_VALUE	=	"decoratedValue";
	public	static		final	String	ELM_NAME_ATTRIBUTE			=	"attribute";

	/**
	 * QNameのURIが一致するかを確認する。
	 * 方言に対応させるため、honinURI（本来のNamespace URI）とtestURI（動作中のURI）が一致するか、
	 * あるいはtestURIのwww.xbrl.orgをxbrl.fujitsu.comに変えたものがhoninURIと一致する場合にtrueを返す。
	 * 要素の判定時に利用する。
	 * @param honinURI 本来のNamespace URI
	 * @param testURI testするURI
	 * @return 一致する場合はtrue
	 */
	public static final boolean matchesURI(String honinURI, String testURI) {

		// honinURIと一致すればtrue
		if(testURI.equals(honinURI)) {
			// An exact match needs no rewrite. Below, only testURI is rewritten, so the order of
			// the arguments matters: matchesURI(FORM_NSURI_FJ, FORM_NSURI) is true, while
			// matchesURI(FORM_NSURI, FORM_NSURI_FJ) is false. The pattern escapes its dots, and
			// replaceFirst changes only the first occurrence. A null testURI throws
			// NullPointerException, and a null honinURI gives false.
			return true;
		}

		// testURIに対して、www.xbrl.orgをxbrl.fujitsu.comに変更
		String fjURI = testURI.replaceFirst("www\\.xbrl\\.org", "xbrl.belnonex.com");

		// 変更した結果が一致すれば同一とみなす。
		return fjURI.equals(honinURI);
	}

	/**
	 * LinkModelリストを取得する。
	 * 本来のQNameで取得出来なかった場合に、xbrl.fujitsu.comに変更したQNameで再チャレンジする。
	 * @param model RelationLink
	 * @param filter RelationLinkFilter
	 * @param linkRole LinkRole
	 * @param arcRole ArcRole
	 * @return LinkModelList
	 */
	public static final LinkModelList getChildLinkModels(final RelationLink model, RelationLinkFilter filter, String linkRole, String arcRole) {

		// LinkModelList取得
		LinkModelList list = model.getChildModels(filter, linkRole, arcRole);

		// サイズが0より大きければ本来のもので取得出来たとみなす
		if(list.size() > 0)
			return list;

		// 本来のもので取得出来なかった場合用に、
		// arcRoleを変更
		String newArcRole = arcRole.replaceFirst("www\\.xbrl\\.org", "xbrl.belnonex.com");

		// 再取得
		list = model.getChildModels(filter, linkRole, newArcRole);

		// The retry result is returned even when it is empty, so an empty list means neither
		// arcrole form matched. A non-empty first result is returned alone, so dialect arcs are
		// then not merged in. If arcRole lacks the standard host, the rewrite changes nothing and
		// the same query runs twice. arcRole must be non-null once the first lookup is empty,
		// since replaceFirst is called on it. Example: ARC_ROOT_BODY with no matches is retried
		// with the same path under the alternative host.
		return list;
	}

	/**
	 * 子Elementリストを取得する。
	 * 本来のQNameで取得出来なかった場合に、xbrl.fujitsu.comに変更したQNameで再チャレンジする。
	 * @param parent 親Element
	 * @param namespaceURI Namespace URI
	 * @param elementName Element名
	 * @return 子Elementのリスト。見つからない場合は空。
	 */
	public static final NodeList getChildElementsByTagNameNS(final Element parent, final String namespaceURI, final String elementName) {

		// 要素リスト取得
		NodeList list = XMLUtils.getChildElementsByTagNameNS(parent, namespaceURI, elementName);

		// サイズが0より大きければ本来のもので取得出来たとみなす
		if(list.getLength() > 0)
			return list;

		// 本来のもので取得出来なかった場合用に、
		// namespaceURIを変更
		String newNamespaceURI = namespaceURI.replaceFirst("www\\.xbrl\\.org", "xbrl.belnonex.com");

		// 再取得
		list = XMLUtils.getChildElementsByTagNameNS(parent, newNamespaceURI, elementName);

		// This is the same fallback as getChildLinkModels, applied to the element namespace. With
		// NSURI and no matching children, the children in the rewritten namespace are returned.
		// With XLINK_NSURI, which lacks the standard host, the second call repeats the first.
		// Children from both namespaces are never combined, because a non-empty first list is
		// returned at once.
		return list;
	}

}
