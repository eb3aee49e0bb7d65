/*
 * Holds the string constants that rendering linkbase processing compares against: arcrole URIs for
 * rendering arcs, the namespace URIs in use, and the local names of elements and attributes along
 * with their allowed attribute values. The class is abstract and has only public static final
 * fields, so it is used by referring to its members and is never instantiated directly. Several
 * constants share one value, for example "title", "content", "line", "linkrole", "concept",
 * "pattern", "type" and "direct". A string comparison therefore cannot tell these constants apart;
 * only the surrounding element or namespace can.
 */
package com.belnonex.xml.xbrl.xwand.rendering.processor2;

/**
 * Rendering Link Baseで使用する文字列定数が定義された抽象クラスです。
 */
public abstract class RenderingLinkConstants2 {

	/**
	 * -------- 拡張リンク要素定数はじまり --------
	 */

	/** arc:rootHeader */
	public static final String ARC_ROOT_HEADER = "http://www.xbrl.org/2008/rendering/arc/root-header"; //$NON-NLS-1$
	
	/** arc:rootBody */
	public static final String ARC_ROOT_BODY = "http://www.xbrl.org/2008/rendering/arc/root-body"; //$NON-NLS-1$

	/** arc:rootFooter */
	public static final String ARC_ROOT_FOOTER = "http://www.xbrl.org/2008/rendering/arc/root-footer"; //$NON-NLS-1$

	/** arc:containerComponent */
	public static final String ARC_CONTAINER_COMPONENT = "http://www.xbrl.org/2008/rendering/arc/container-component"; //$NON-NLS-1$
	
	/** arc:containerContainer */
	public static final String ARC_CONTAINER_CONTAINER = "http://www.xbrl.org/2008/rendering/arc/container-container"; //$NON-NLS-1$

	/** arc:constructRule */
	public static final String ARC_CONSTRUCT_RULE = "http://www.xbrl.org/2008/rendering/arc/construct-rule"; //$NON-NLS-1$
	
	/** arc:constructFilter */
	public static final String ARC_CONSTRUCT_FILTER = "http://www.xbrl.org/2008/rendering/arc/construct-filter"; //$NON-NLS-1$

	/** arc:componentConstruct */
	public static final String ARC_COMPONENT_CONSTRUCT = "http://www.xbrl.org/2008/rendering/arc/component-construct"; //$NON-NLS-1$

	/** arc:tocitemComponent */
	public static final String ARC_TOCITEM__COMPONENT = "http://www.xbrl.org/2008/rendering/arc/identifier-component"; //$NON-NLS-1$

	/** arc:tocitemAxisBag */
	public static final String ARC_TOCITEM__AXISBAG = "http://www.xbrl.org/2008/rendering/arc/identifier-axis"; //$NON-NLS-1$

	/**
	 * -------- 拡張リンク要素定数終わり --------
	 */

	/**
	 * -------- Rendering名前空間定数はじまり --------
	 */

	/** Rendering名前空間 */
	public static final String NSURI = "http://www.xbrl.org/2008/rendering"; //$NON-NLS-1$

	/** arcrole:link */
	public static final String ARCROLETYPE_NSURI = "http://www.xbrl.org/2008/rendering/arcrole"; //$NON-NLS-1$

	/** form名前空間URI */
	public static final String FORM_NSURI = "http://www.xbrl.org/2008/rendering/form"; //$NON-NLS-1$

	/**
	 * -------- Rendering名前空間定数終わり --------
	 */

	/**
	 * -------- XLink定数はじまり --------
	 */

	/** XLink名前空間 */
	public static final String XLINK_NSURI = "http://www.w3.org/1999/xlink"; //$NON-NLS-1$

	/**
	 * -------- XLink定数終わり --------
	 */

	/**
	 * ---------------------------------
	 * Identification and ordering用定数はじまり
	 * ---------------------------------
	 */

	/** identificationサブグループ名前空間 */
	public static final String NSURI_IDENTIFICATION = "http://www.xbrl.org/identification-and-ordering/role"; //$NON-NLS-1$

	/** identificationサブグループ名 */
	public static final String SUBGRP_IDENTIFICATION = "identifierItem"; //$NON-NLS-1$

	/**
	 * ---------------------------------
	 * Identification and ordering用定数おわり
	 * ---------------------------------
	 */

	/**
	 * 2010 Axis Spec定数はじまり
	 */

	/** [Axis1.0]名前空間 */
	public static final String NSURI_AXIS = "http://xbrl.org/2010/axis";
	/**
	 * 2010 Axis Spec定数おわり
	 */

	/**
	 * 2010 ContextGrouping Spec定数はじまり
	 */

	/** [ContextGrouping1.0]名前空間 */
	public static final String NSURI_CONTEXT_GROUPING = "http://xbrl.org/2010/contextGrouping";
	/**
	 * 2010 ContextGrouping Spec定数おわり
	 */

	/**
	 * -------- 要素・属性名はじまり --------
	 */

	/** rendering:renderingArcの要素名 */
	public static final String ELM_NAME_RENDERINGARC = "renderingArc"; //$NON-NLS-1$

	/** rendering:documentRootの要素名 */
	public static final String ELM_NAME_DOCUMENTROOT = "documentRoot"; //$NON-NLS-1$

	/** rendering:containerの要素名 */
	public static final String ELM_NAME_CONTAINER = "container"; //$NON-NLS-1$

    /** idの属性名 */
    public static final String ATT_NAME_ID = "id"; //$NON-NLS-1$

	/** nameの属性名 */
	public static final String ATT_NAME_NAME = "name"; //$NON-NLS-1$

	/**
	 * form:styleIDの属性名
	 */
	public static final String ATT_NAME_STYLEID = "styleID"; //$NON-NLS-1$

	/**
	 * 要素
	 */

	/** form:titleの要素名 */
	public static final String ELM_NAME_COMPONENT_TITLE = "title"; //$NON-NLS-1$

	/** form:titleのlevelの属性名 */
	public static final String ATT_NAME_TITLE_LEVEL = "level"; //$NON-NLS-1$

	/** rendering:cellPatternの要素名 */
	public static final String ELM_NAME_CELLPATTERN = "cellPattern"; //$NON-NLS-1$

	/** form:cellの要素名 */
	public static final String ELM_NAME_CELL = "cell"; //$NON-NLS-1$

	/** form:titleの要素名 */
	public static final String ELM_NAME_TITLE = "title"; //$NON-NLS-1$

	/** form:paragraphの要素名 */
	public static final String ELM_NAME_PARAGRAPH = "paragraph"; //$NON-NLS-1$

	/** form:listContentの要素名 */
	public static final String ELM_NAME_CONTENT = "content"; //$NON-NLS-1$

	/** form:listの要素名 */
	public static final String ELM_NAME_LIST = "list"; //$NON-NLS-1$

	/** form:listの content 要素名 */
	public static final String ELM_NAME_LIST_CONTENT = "content"; //$NON-NLS-1$

	/** form:listのtypeの属性名 */
	public static final String ATT_NAME_LIST_TYPE = "type"; //$NON-NLS-1$

	/** form:listのtypeの属性値 */
	public static final String ATT_VAL_LIST_TYPE_ORDERED = "ordered"; //$NON-NLS-1$

	/** form:listのtypeの属性値 */
	public static final String ATT_VAL_LIST_TYPE_UNORDERED = "unordered"; //$NON-NLS-1$

	/** form:listのtypeの属性値 */
	public static final String ATT_VAL_LIST_TYPE_DESCRIPTION = "description"; //$NON-NLS-1$

	/** form:listのtypeの属性値 */
	public static final String ATT_VAL_LIST_TYPE_PARAGRAPH = "paragraph"; //$NON-NLS-1$

	/** form:listのtypeの属性値 */
	public static final String ATT_VAL_LIST_TYPE_LINE = "line"; //$NON-NLS-1$

	/** form:listContentのskipEmptyItemの属性名 */
	public static final String ATT_NAME_SKIP_EMPTY_ITEM = "skipEmptyItem"; //$NON-NLS-1$

	/** form:table2Dの要素名 */
	public static final String ELM_NAME_TABLE2D = "table2D"; //$NON-NLS-1$

	/** form:table2Dのverticalの要素名 */
	public static final String ELM_NAME_TBL2D_VERTICAL = "vertical"; //$NON-NLS-1$

	/** form:table2Dのhorizontalの要素名 */
	public static final String ELM_NAME_TBL2D_HORIZONTAL = "horizontal"; //$NON-NLS-1$

	/** skipEmptyLineの属性名 */
	public static final String ATT_NAME_SKIP_EMPTY_LINE = "skipEmptyLine"; //$NON-NLS-1$

	/** form:table1Dの要素名 */
	public static final String ELM_NAME_TABLE1D = "table1D"; //$NON-NLS-1$

	/** form:table1Dのlineの要素名 */
	public static final String ELM_NAME_TBL1D_LINE = "line"; //$NON-NLS-1$

	/** rendering:headerPatternの要素名 */
	public static final String ELM_NAME_AXIS_HEADERPATTERN = "headerPattern"; //$NON-NLS-1$

	/** rendering:relationshipAxisの要素名 */
	public static final String ELM_NAME_RELATIONSHIPAXIS = "relationshipAxis"; //$NON-NLS-1$

	/** rendering:relationshipAxisのlinkroleの要素名 */
	public static final String ELM_NAME_RA_LINKROLE = "linkrole"; //$NON-NLS-1$

	/** rendering:relationshipAxisのarcroleの要素名 */
	public static final String ELM_NAME_RA_ARCROLE = "arcrole"; //$NON-NLS-1$

	/** rendering:relationshipAxisのstartingConceptの要素名 */
	public static final String ELM_NAME_RA_STARTINGCONCEPT = "startingConcept"; //$NON-NLS-1$

	/** rendering:relationshipAxisのendingConceptの要素名 */
	public static final String ELM_NAME_RA_ENDINGCONCEPT = "endingConcept"; //$NON-NLS-1$

	/** rendering:relationshipAxisのignoreAbstractの属性名 */
	public static final String ATT_NAME_RA_IGNOREABSTRACT = "ignoreAbstract"; //$NON-NLS-1$

	/** rendering:relationshipAxisのIgnoreStartingConceptの属性名 */
	public static final String ATT_NAME_RA_IGNORESTARTINGCONCEPT = "ignoreStartingConcept"; //$NON-NLS-1$

	/** rendering:relationshipAxisのtypeの属性名 */
	public static final String ATT_NAME_RA_TYPE = "type"; //$NON-NLS-1$

	/** rendering:relationshipAxisのtypeの属性値 */
	public static final String ATT_VAL_RA_TYPE_PRE = "presentation"; //$NON-NLS-1$

	/** rendering:relationshipAxisのtypeの属性値 */
	public static final String ATT_VAL_RA_TYPE_DEF = "definition"; //$NON-NLS-1$

	/** rendering:relationshipAxisのtypeの属性値 */
	public static final String ATT_VAL_RA_TYPE_CAL = "calculation"; //$NON-NLS-1$

	/** rendering:relationshipAxisのtypeの属性値 */
	public static final String ATT_VAL_RA_TYPE_GENERIC = "generic"; //$NON-NLS-1$

	/** rendering:relationshipAxisのtypeの属性値 */
	public static final String ATT_VAL_RA_TYPE_OTHER = "other"; //$NON-NLS-1$

	/** rendering:relationshipAxisのmodeの属性名 */
	public static final String ATT_NAME_RA_MODE = "mode"; //$NON-NLS-1$

	/** rendering:relationshipAxisのmodeの属性値 */
	public static final String ATT_VAL_RA_MODE_ALL = "all"; //$NON-NLS-1$

	/** rendering:relationshipAxisのmodeの属性値 */
	public static final String ATT_VAL_RA_MODE_CHILDREN = "children"; //$NON-NLS-1$

	/** rendering:relationshipAxisのmodeの属性値 */
	public static final String ATT_VAL_RA_MODE_LEAVES = "leaves"; //$NON-NLS-1$

	/** rendering:relationshipAxisのmodeの属性値 */
	public static final String ATT_VAL_RA_MODE_DEPTHDEPEND = "depthDepend"; //$NON-NLS-1$

	/** rendering:relationshipAxisのdepthの属性名 */
	public static final String ATT_NAME_RA_DEPTH = "depth"; //$NON-NLS-1$

	/** rendering:relationshipAxisのparentOrderingの属性名 */
	public static final String ATT_NAME_RA_PARENTORDERING = "parentOrdering"; //$NON-NLS-1$
	/** rendering:relationshipAxisのparentOrderingの属性値(elements) */
	public static final String ATT_VAL_AS_IS = "as-is"; //$NON-NLS-1$
	/** rendering:relationshipAxisのparentOrderingの属性値(elements) */
	public static final String ATT_VAL_REVERSE = "reverse"; //$NON-NLS-1$

	/** rendering:contextAxisの要素名 */
	public static final String ELM_NAME_CONTEXTAXIS = "contextAxis"; //$NON-NLS-1$

	/** rendering:contextAxisのgroupingRefの属性名 */
	public static final String ATT_NAME_CA_GROUPINGREF = "groupingRef"; //$NON-NLS-1$

	/** rendering:dimensionAxisの要素名 */
	public static final String ELM_NAME_DIMENSIONAXIS = "dimensionAxis"; //$NON-NLS-1$

	/** rendering:dimensionAxisのdimensionの要素名 */
	public static final String ELM_NAME_DA_DIMENSION = "dimension"; //$NON-NLS-1$

	/** rendering:dimensionAxisのlinkrole */
	public static final String ELM_NAME_DA_LINKROLE = "linkrole"; //$NON-NLS-1$

	/** rendering:tupleAxisの要素名 */
	public static final String ELM_NAME_TUPLEAXIS = "tupleAxis"; //$NON-NLS-1$

	/** rendering:tupleAxisのtupleの要素名 */
	public static final String ELM_NAME_TA_TUPLE = "tuple"; //$NON-NLS-1$

	/** rendering:tupleAxisのorderingの要素名 */
	public static final String ELM_NAME_TA_ORDERING = "ordering"; //$NON-NLS-1$

	/** rendering:tupleAxisのorderingの属性値 */
	public static final String ELM_VAL_TA_ORDERING_DOCUMENTORDER = "documentOrder"; //$NON-NLS-1$

	/** rendering:tupleAxisのorderingの属性値 */
	public static final String ELM_VAL_TA_ORDERING_CONTENTMODEL = "contentModel"; //$NON-NLS-1$

	/** rendering:isolatedConceptAxisの要素名 */
	public static final String ELM_NAME_ISOLATEDCONCEPTAXIS = "isolatedConceptAxis"; //$NON-NLS-1$

	/** rendering:isolatedConceptAxisのcellの要素名 */
	public static final String ELM_NAME_RCA_CELL = "cell"; //$NON-NLS-1$

	/** rendering:isolatedConceptAxisのconceptの要素名 */
	public static final String ELM_NAME_RCA_CONCEPT = "concept"; //$NON-NLS-1$

	/** rendering:valueの formatRef の属性名 */
	public static final String ATT_NAME_VAL_FORMATREF = "formatRef"; //$NON-NLS-1$
	/** rendering:valueの selectionRef の属性名 */
	public static final String ATT_NAME_VAL_SELECTION_REF = "selectionRef"; //$NON-NLS-1$

	/** rendering:labelValueの要素名 */
	public static final String ELM_NAME_LABELVALUE = "labelValue"; //$NON-NLS-1$

	/** rendering:labelValueのconceptの要素名 */
	public static final String ELM_NAME_LV_CONCEPT = "concept"; //$NON-NLS-1$

	/** rendering:labelValueのIndentの属性名 */
	public static final String ATT_NAME_VAL_INDENT = "indent"; //$NON-NLS-1$

	/** rendering:factValueの要素名 */
	public static final String ELM_NAME_FACTVALUE = "factValue"; //$NON-NLS-1$

	/** rendering:factValueのconceptの要素名 */
	public static final String ELM_NAME_FV_CONCEPT = "concept"; //$NON-NLS-1$

	/** rendering:factValueのpredicatesの要素名 */
	public static final String ELM_NAME_FV_PREDICATES = "predicates"; //$NON-NLS-1$

	/** rendering:contextValueの要素名 */
	public static final String ELM_NAME_CONTEXTVALUE = "contextValue"; //$NON-NLS-1$

	/** rendering:unitValueの要素名 */
	public static final String ELM_NAME_UNITVALUE = "unitValue"; //$NON-NLS-1$

	/** rendering:computedValueの要素名 */
	public static final String ELM_NAME_COMPUTEDVALUE = "computedValue"; //$NON-NLS-1$

	/** rendering:computedValueのexpressionの要素名 */
	public static final String ELM_NAME_CV_EXPRESSION = "expression"; //$NON-NLS-1$

	/** rendering:staticValueの要素名 */
	public static final String ELM_NAME_STATICVALUE = "staticValue"; //$NON-NLS-1$

	/** rendering:formatTitleValueの要素名 */
	public static final String ELM_NAME_FORMAT_TITLE_VALUE = "formatTitleValue";

	/** rendering:periodValueの要素名 */
	public static final String ELM_NAME_PEDIOD_VALUE = "periodValue";

	/** rendering:periodValueの属性 */
	public static final String ATT_NAME_DATE_TYPE = "dateType";

	/** rendering:periodValueの属性値 */
	public static final String ATT_VAL_START_DATE = "startDate";
	/**
	 * This is the dateType attribute value paired with ATT_VAL_START_DATE, and these two are the
	 * only dateType values defined here.
	 */
	public static final String ATT_VAL_END_DATE = "endDate";

	/** rendering:matchの要素名 */
	public static final String ELM_NAME_MATCH = "match";

	/** rendering:componentValueの要素名 */
	public static final String ELM_NAME_COMPONENT_VALUE = "componentValue";

	/** rendering:componentRef */
	public static final String ATT_NAME_COMPONENT_REF = "componentRef";

	/**
	 * form:selfAxisの要素名
	 */
	public static final String ELM_NAME_SELF_AXIS = "selfAxis"; //$NON-NLS-1$

	/**
	 * form:cornerCellの要素名
	 */
	public static final String ELM_NAME_CORNER_CELL = "cornerCell"; //$NON-NLS-1$

    /** form:conditionalValue要素 */
    public static final String ELM_NAME_CONDITIONAL_VALUE = "conditionalValue"; //$NON-NLS-1$

    /** form:when要素 */
    public static final String ELM_NAME_WHEN = "when"; //$NON-NLS-1$

    /** form:otherwise要素 */
    public static final String ELM_NAME_OTHERWISE = "otherwise"; //$NON-NLS-1$

    /** form:test属性 */
    public static final String ATT_NAME_TEST = "test"; //$NON-NLS-1$

    /** rendering:imageValueの要素名 */
    public static final String ELM_NAME_IMAGE_VALUE = "imageValue";

    /** rendering:axisValueの要素名 */
    public static final String ELM_NAME_AXIS_VALUE = "axisValue";

    /** form:connectiveContent要素名 くっつきタイトル */
	public static final String ELM_NAME_CONNECTIVE_CONTENT = "connectiveContent";

    /** form:alt属性 ImageValueで指定する画像の代替テキストなど */
	public static final String ATT_NAME_ALT = "alt"; //$NON-NLS-1$

    /** form:width属性 ImageValueで指定する画像の幅 */
	public static final String ATT_NAME_WIDTH = "width"; //$NON-NLS-1$

    /** form:height属性 ImageValueで指定する画像の高さ */
	public static final String ATT_NAME_HEIGHT = "height"; //$NON-NLS-1$

	/**
	 * form:dimensionLabelValueの要素名
	 */
	public static final String ELM_NAME_DIMENSIONLABELVALUE = "dimensionLabelValue"; //$NON-NLS-1$

	/**
	 * form:hyperlinkValueの要素名
	 */
	public static final String ELM_NAME_HYPERLINK_VALUE = "hyperlinkValue"; //$NON-NLS-1$
	/**
	 * form:hyperlinkValue/form:href
	 */
	public static final String ELM_NAME_HV_HREF = "href"; //$NON-NLS-1$
	/**
	 * form:hyperlinkValue/form:description
	 */
	public static final String ELM_NAME_HV_DESCRIPTION = "description"; //$NON-NLS-1$
	/**
	 * form:hyperlinkValue/form:name
	 */
	public static final String ELM_NAME_HV_NAME = "name"; //$NON-NLS-1$

	/** form:nilStringの属性名 (Preferences) */
	public static final String ATT_NAME_NIL_STRING = "nilString";

	/** form:emptyStringの属性名 */
	public static final String ATT_NAME_EMPTY_STRING = "emptyString";

	/**
	 * rendering:linePartitionのsize属性名
	 */
	public static final String ATT_NAME_SIZE = "size";

	/**
	 * form:valueOverflowHandlingの属性名
	 */
	public static final String ATT_NAME_DIRECTION = "direction";

	/**
	 * form:valueOverflowHandlingの属性値
	 */
	public static final String ATT_VAL_VERTICAL = "vertical";

	/**
	 * form:valueOverflowHandlingの属性値
	 */
	public static final String ATT_VAL_HORIZONTAL = "horizontal";

	/**
	 * rendering:relationshipAxisのmodeの属性値
	 */
	public static final String ATT_VAL_RA_MODE_SIBLINGS = "siblings";

	/**
	 * rendering:relationshipAxisのmodeの属性値
	 */
	public static final String ATT_VAL_RA_MODE_LEAF_PARENTS = "leafParents";

	/**
	 * rendering:componentTableの属性名
	 */
	public static final String ATT_NAME_STARTING_INDEX = "startingIndex";

	/**
	 * rendering:componentTableの属性名
	 */
	public static final String ATT_NAME_MAX_SIZE = "maxSize";

	/**
	 * rendering:componentTableの属性名
	 */
	public static final String ATT_NAME_STEP = "step";

	/**
	 * rendering:relationshipAxisのstructuredHeader
	 */
	public static final String ATT_NAME_RA_STRUCTURED_HEADER = "structuredHeader";

	/**
	 * directの属性名
	 */
	public static final String ATT_NAME_DIRECT = "direct";

	/**
	 * rendering:componentTableの要素名
	 */
	public static final String ELM_NAME_COMPONENT_TABLE = "componentTable";

	/**
	 * rangeValueの要素名
	 */
	public static final String ELM_NAME_RANGE_VALUE = "rangeValue";

	/**
	 * connectiveWordの属性名
	 */
	public static final String ATT_NAME_CONNECTIVE_WORD = "connectiveWord";

	/**
	 * form:fixedTableの要素名
	 */
	public static final String ELM_NAME_FIXED_TABLE = "fixedTable";

	/**
	 * form:lineの要素名
	 */
	public static final String ELM_NAME_LINE = "line";

	/**
	 * form:cellのrowspan属性
	 */
	public static final String ATT_NAME_ROWSPAN = "rowspan";

	/**
	 * form:cellのcolspan属性
	 */
	public static final String ATT_NAME_COLSPAN = "colspan";

	/**
	 * form:tableの属性priorityAxisDirection
	 */
	public static final String ATT_NAME_PRIORITY_AXIS_DIRECTION = "priorityAxisDirection";

	/**
	 * 属性値none
	 */
	public static final String ATT_VAL_NONE = "none";

	/**
	 * rendering:factConditionの要素名
	 */
	public static final String ELM_NAME_FACT_CONDITION = "factCondition";

	/**
	 * rendering:relationshipExistenceConditionの要素名
	 */
	public static final String ELM_NAME_RELATIONSHIP_EXISTENCE_CONDITION = "relationshipExistenceCondition";

	/**
	 * rendering:relationshipExistenceCondition/rendering:fromConceptの要素名
	 */
	public static final String ELM_NAME_RC_FROMCONCEPT = "fromConcept";

	/**
	 * rendering:relationshipExistenceCondition/rendering:toConceptの要素名
	 */
	public static final String ELM_NAME_RC_TOCONCEPT = "toConcept";

	/**
	 * rendering:relationshipExistenceCondition/rendering:toConcept@directの属性名
	 */
	public static final String ATT_NAME_RC_DIRECT = "direct";

	/**
	 * rendering:multipleCellPatternの要素名
	 */
	public static final String ELM_NAME_MULTIPLE_CELL_PATTERN = "multipleCellPattern";

	/**
	 * form:contextFilterの要素名
	 */
	public static final String ELM_NAME_CONTEXT_FILTER = "contextFilter";

	/**
	 * form:filterの要素名
	 */
	public static final String ELM_NAME_FILTER = "filter";

	/**
	 * form:filterのselect属性
	 */
	public static final String ATT_NAME_FILTER_SELECT = "select";

	/**
	 * name:ruleNameの要素名
	 */
	public static final String ELM_NAME_RULENAME = "name";

	/**
	 * form:labelSelectionRuleの要素名
	 */
	public static final String ELM_NAME_LABELSELECTIONRULE = "labelSelectionRule";

	/**
	 * labelSelectionRule/linkroleの要素名
	 */
	public static final String ELM_NAME_LS_LINKROLE = "linkrole";

	/**
	 * labelSelectionRule/arcroleの要素名
	 */
	public static final String ELM_NAME_LS_ARCROLE = "arcrole";

	/**
	 * labelSelectionRule/labelRoleの要素名
	 */
	public static final String ELM_NAME_LS_LABELROLE = "labelRole";

	/**
	 * labelSelectionRule/languageの要素名
	 */
	public static final String ELM_NAME_LS_LANGUAGE = "language";

	/**
	 * name:contextGroupingRuleの要素名
	 */
	public static final String ELM_NAME_CONTEXTGROUPINGRULE = "contextGroupingRule";

	/**
	 * name:contextGroupingRule/periodの要素名
	 */
	public static final String ELM_NAME_CGR_PERIOD = "period";

	/**
	 * name:contextGroupingRule/schemeの要素名
	 */
	public static final String ELM_NAME_CGR_SCHEME = "scheme";

	/**
	 * name:contextGroupingRule/identifierの要素名
	 */
	public static final String ELM_NAME_CGR_IDENTIFIER = "identifier";

	/**
	 * name:contextGroupingRule/segmentの要素名
	 */
	public static final String ELM_NAME_CGR_SEGMENT = "segment";

	/**
	 * name:contextGroupingRule/scenarioの要素名
	 */
	public static final String ELM_NAME_CGR_SCENARIO = "scenario";

	/**
	 * name:contextGroupingRule/dimensionの要素名
	 */
	public static final String ELM_NAME_CGR_DIMENSION = "dimension";

	/**
	 * name:contextGroupingRule/dimension@priorityの属性名
	 */
	public static final String ATT_NAME_CGR_PRIORITY = "priority";

	/**
	 * name:contextGroupingRule/.../@orderingの属性名
	 */
	public static final String ATT_NAME_CGR_STR_ORDERING = "ordering";

	/**
	 * name:contextGroupingRule/.../@orderingの属性値
	 */
	public static final String ATT_VAL_CGR_STR_ORDERING_ASC = "ascending";

	/**
	 * name:contextGroupingRule/.../@orderingの属性値
	 */
	public static final String ATT_VAL_CGR_STR_ORDERING_DSC = "descending";

	/**
	 * name:contextGroupingRule/period@orderingの属性名
	 */
	public static final String ATT_NAME_CGR_PERIOD_ORDERING = "ordering";

	/**
	 * name:contextGroupingRule/period@orderingの属性値
	 */
	public static final String ATT_VAL_CGR_PERIOD_ORDERING_OLDFIRST = "oldestfirst";

	/**
	 * name:contextGroupingRule/period@orderingの属性値
	 */
	public static final String ATT_VAL_CGR_PERIOD_ORDERING_NEWFIRST = "newestfirst";

	/**
	 * name:numberFormatRuleの要素名
	 */
	public static final String ELM_NAME_NUMBERFORMATRULE = "numberFormatRule";

	/**
	 * name:numberFormatRule/titleの要素名
	 */
	public static final String ELM_NAME_NF_TITLE = "title";

	/**
	 * name:numberFormatRule/scaleの要素名
	 */
	public static final String ELM_NAME_NF_SCALE = "scale";

	/**
	 * name:numberFormatRule/percentageの要素名
	 */
	public static final String ELM_NAME_NF_PERCENTAGE = "percentage";

	/**
	 * name:numberFormatRule/negativeの要素名
	 */
	public static final String ELM_NAME_NF_NEGATIVE = "negative";

	/**
	 * name:numberFormatRule/negative@typeの属性名
	 */
	public static final String ATT_NAME_NF_NEGATIVE_TYPE = "type";

	/**
	 * name:numberFormatRule/negative@typeの属性値
	 */
	public static final String ATT_VAL_NF_NEGATIVE_TYPE_MINUS = "minus";

	/**
	 * name:numberFormatRule/negative@typeの属性値
	 */
	public static final String ATT_VAL_NF_NEGATIVE_TYPE_PARENTHESIS = "parenthesis";

	/**
	 * name:numberFormatRule/negative@typeの属性値
	 */
	public static final String ATT_VAL_NF_NEGATIVE_TYPE_PREFIX = "prefix";

	/**
	 * name:numberFormatRule/negative@typeの属性値
	 */
	public static final String ATT_VAL_NF_NEGATIVE_TYPE_SUFFIX = "suffix";

	/**
	 * name:numberFormatRule/fractionの要素名
	 */
	public static final String ELM_NAME_NF_FRACTION = "fraction";

	/**
	 * name:numberFormatRule/separatorの要素名
	 */
	public static final String ELM_NAME_NF_SEPARATOR = "separator";

	/**
	 * name:numberFormatRule/decimalSeparatorの要素名
	 */
	public static final String ELM_NAME_NF_DECIMAL_SEPARATOR = "decimalSeparator";

	/**
	 * name:numberFormatRule/patternの要素名
	 */
	public static final String ELM_NAME_NF_PATTERN = "pattern";

	/**
	 * name:numberFormatRule/pattern@itemTypeの属性名
	 */
	public static final String ATT_NAME_NF_ITEMTYPE = "itemType";

	/**
	 * name:numberFormatRule/prefixの要素名
	 */
	public static final String ELM_NAME_NF_PREFIX = "prefix";

	/**
	 * name:numberFormatRule/suffixの要素名
	 */
	public static final String ELM_NAME_NF_SUFFIX = "suffix";

	/**
	 * name:stringFormatRuleの要素名
	 */
	public static final String ELM_NAME_STRINGFORMATRULE = "stringFormatRule";

	/**
	 * name:stringFormatRule/patternの要素名
	 */
	public static final String ELM_NAME_SFR_PATTERN = "pattern";

	/**
	 * name:stringFormatRule/pattern@itemTypeの属性名
	 */
	public static final String ATT_NAME_SFR_ITEMTYPE = "itemType";

	/**
	 * name:dateTimeFormatRuleの要素名
	 */
	public static final String ELM_NAME_DATETIMEFORMATRULE = "dateTimeFormatRule";

	/**
	 * name:dateTimeFormatRule/patternの要素名
	 */
	public static final String ELM_NAME_DTFR_PATTERN = "pattern";

	/**
	 * name:contextFormatRuleの要素名
	 */
	public static final String ELM_NAME_CONTEXTFORMATRULE = "contextFormatRule";

	/**
	 * name:contextFormatRule/matchの要素名
	 */
	public static final String ELM_NAME_CFR_MATCH = "match";

	/**
	 * name:contextFormatRule/patternの要素名
	 */
	public static final String ELM_NAME_CFR_PATTERN = "pattern";

	/**
	 * name:unitFormatRuleの要素名
	 */
	public static final String ELM_NAME_UNITFORMATRULE = "unitFormatRule";

	/**
	 * name:unitFormatRule/singleMeasureの要素名
	 */
	public static final String ELM_NAME_UFR_SINGLEMEASURE = "singleMeasure";

	/**
	 * name:unitFormatRule/generalMeasureの要素名
	 */
	public static final String ELM_NAME_UFR_GENERALMEASURE = "generalMeasure";

	/**
	 * name:unitFormatRule/patternの要素名
	 */
	public static final String ELM_NAME_UFR_PATTERN = "pattern";

	/**
	 * rendering:dimensionPrimaryItemSelectionRuleの要素名
	 */
	public static final String ELM_NAME_DIM_PI_SELECTION_RULE = "dimensionPrimaryItemSelectionRule";

	/**
	 * form:primaryItemの要素名
	 */
	public static final String ELM_NAME_PRIMARY_ITEM = "primaryItem";

	/**
	 * form:repeatingContainerの要素名
	 */
	public static final String ELM_NAME_REPEATING_CONTAINER = "repeatingContainer";

	/**
	 * form:axesの要素名
	 */
	public static final String ELM_NAME_AXES = "axes";

	/**
	 * form:conceptConditionの要素名
	 */
	public static final String ELM_NAME_CONCEPT_CONDITION = "conceptCondition";

	/**
	 * form:dimensionMemberConditionの要素名
	 */
	public static final String ELM_NAME_DIMENSION_MEMBER_CONDITION = "dimensionMemberCondition"; //$NON-NLS-1$

	/**
	 * form:memberの要素名
	 */
	public static final String ELM_NAME_MEMBER = "member"; //$NON-NLS-1$

	/**
	 * form:notConditionの要素名
	 */
	public static final String ELM_NAME_NOT_CONDITION = "notCondition"; //$NON-NLS-1$

	/**
	 * form:andConditionの要素名
	 */
	public static final String ELM_NAME_AND_CONDITION = "andCondition"; //$NON-NLS-1$

	/**
	 * form:orConditionの要素名
	 */
	public static final String ELM_NAME_OR_CONDITION = "orCondition"; //$NON-NLS-1$

	/**
	 * rendering:counterValueの要素名
	 */
	public static final String ELM_NAME_COUNTER_VALUE = "counterValue";

	/**
	 * rendering:counterValue@levelの属性名
	 */
	public static final String ATT_NAME_LEVEL = "level";

	/**
	 * rendering:counterValue@initialCountの属性名
	 */
	public static final String ATT_NAME_INITAIL_COUNT = "initialCount";

	/**
	 * rendering:counterValue@counterStringsの属性名
	 */
	public static final String ATT_NAME_COUNTER_STRINGS = "counterStrings";

	/**
	 * rendering:counterValue@increaseの属性名
	 */
	public static final String ATT_NAME_INCREASE = "increase";

	/**
	 * rendering:decoratedValueの要素名
	 */
	public static final String ELM_NAME_DECORATED_VALUE = "decoratedValue";

	/**
	 * form:attributeの要素名
	 */
	public static final String ELM_NAME_ATTRIBUTE = "attribute";

	/**
	 * [Axis1.0] form:AxisBagの要素名
	 */
	public static final String ELM_NAME_AXISBAG = "AxisBag"; //$NON-NLS-1$

	/**
	 * [Axis1.0] form:AxisBagの属性名extendRef
	 */
	public static final String ATT_NAME_EXTENDREF = "extendRef";

	/**
	 * [Axis1.0] form:explicitContextGroupAxisの要素名
	 */
	public static final String ELM_NAME_EXPLICIT_CONTEXT_GROUP_AXIS = "explicitContextGroupAxis"; //$NON-NLS-1$

	/**
	 * [ContextGrouping1.0] generalContextGroupingの要素名
	 */
	public static final String ELM_NAME_GENERAL_CONTEXT_GROUPING = "generalContextGrouping"; //$NON-NLS-1$

	/**
	 * [ContextGrouping1.0] explicitContextGroupingの要素名
	 */
	public static final String ELM_NAME_EXPLICIT_CONTEXT_GROUPING = "explicitContextGrouping"; //$NON-NLS-1$

	/** --------[ContextGrouping1.0]の要素はじまり-------- */

	/** k:contextGroupByCategory */
	public static final String ELM_NAME_CONTEXT_GROUP_BY_CATEGORY = "contextGroupByCategory"; //$NON-NLS-1$

	/** k:contextPatternForPeriodStart */
	public static final String ELM_NAME_CONTEXT_PATTERN_FOR_PERIOD_START = "contextPatternForPeriodStart"; //$NON-NLS-1$

	/** k:contextPatternForPeriod */
	public static final String ELM_NAME_CONTEXT_PATTERN_FOR_PERIOD = "contextPatternForPeriod"; //$NON-NLS-1$

	/** k:contextPatternForPeriodEnd */
	public static final String ELM_NAME_CONTEXT_PATTERN_FOR_PERIOD_END = "contextPatternForPeriodEnd"; //$NON-NLS-1$

	/** k:contextIDForPeriodStart */
	public static final String ELM_NAME_CONTEXT_ID_FOR_PERIOD_START = "contextIDForPeriodStart"; //$NON-NLS-1$

	/** k:contextIDForPeriod */
	public static final String ELM_NAME_CONTEXT_ID_FOR_PERIOD = "contextIDForPeriod"; //$NON-NLS-1$

	/** k:contextIDForPeriodEnd */
	public static final String ELM_NAME_CONTEXT_ID_FOR_PERIOD_END = "contextIDForPeriodEnd"; //$NON-NLS-1$

	/** k:contextEntityScheme */
	public static final String ELM_NAME_CONTEXT_ENTITY_SCHEME = "contextEntityScheme"; //$NON-NLS-1$

	/** k:contextEntityIdentifier */
	public static final String ELM_NAME_CONTEXT_ENTITY_IDENTIFIER = "contextEntityIdentifier"; //$NON-NLS-1$

	/** k:contextPeriodInstantBeginning */
	public static final String ELM_NAME_CONTEXT_PERIOD_INSTANT_BEGINNING = "contextPeriodInstantBeginning"; //$NON-NLS-1$

	/** k:contextPeriodDurationStartDate */
	public static final String ELM_NAME_CONTEXT_PERIOD_DURATION_START_DATE = "contextPeriodDurationStartDate"; //$NON-NLS-1$

	/** k:contextPeriodDurationEndDate */
	public static final String ELM_NAME_CONTEXT_PERIOD_DURATION_END_DATE = "contextPeriodDurationEndDate"; //$NON-NLS-1$

	/** k:contextPeriodInstant_Ending */
	public static final String ELM_NAME_CONTEXT_PERIOD_INSTANT_ENDING = "contextPeriodInstant_Ending"; //$NON-NLS-1$

	/** k:contextEntitySegent */
	public static final String ELM_NAME_CONTEXT_ENTITY_SEGMENT = "contextEntitySegent"; //$NON-NLS-1$

	/** k:contextScenario */
	public static final String ELM_NAME_CONTEXT_SCENARIO = "contextScenario"; //$NON-NLS-1$

	/** --------[ContextGrouping1.0]の要素おわり-------- */

}
