/*
 * Holds message-table keys as string constants. Each value is a key of the kind
 * MessageCreator.getMessage takes: it is looked up in the MsgResources bundle through
 * MessageResource, and when arguments are given the {n} placeholders are filled with
 * MessageFormat. Some constants share one key value and so print the same text. A key missing from
 * the bundle does not throw; the caller gets text beginning "failed to get message. key=" instead.
 * The values are compile-time constants, so code compiled against them keeps the old string until
 * it is recompiled.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

/**
 * メッセージIDの定数宣言です。
 * 値はメッセージテーブルのキーの文字列です。
 */
public class MessageID {

	/**
	 * ResourceBundle.getString matches keys by value alone and case-sensitively. The value here
	 * must equal the bundle entry exactly, and renaming the constant changes nothing at runtime.
	 */
	public static final String WORD_ASPECT_RULE 							= "wordAspectRule";

	// 静的エラーによる評価対象外
	public static final String SKIP_FORMULA_BY_STATIC_ERROR 				= "skipFormulaByStaticError";
	/**
	 * Formula and assertion skips caused by a static error use separate keys, so their texts can
	 * differ.
	 */
	public static final String SKIP_ASSERTION_BY_STATIC_ERROR				= "skipAssertionByStaticError";
	// アサーション未評価	
	public static final String ASSERTION_NOT_EVALUATED						= "assertionNotEvaluated";

	// フィルタにより評価対象外となった
	public static final String SKIP_EVAL_BY_XLINKROLE_FILTER				= "skippedByXlinkRoleFilter";
	/**
	 * The skip keys begin with skippedBy rather than mirroring the SKIP_EVAL_BY names. Search the
	 * bundle by value, for example skippedByAssertionSetFilter, not by constant name.
	 */
	public static final String SKIP_EVAL_BY_ASSERTIONSET_FILTER				= "skippedByAssertionSetFilter";
	public static final String SKIP_EVAL_BY_ASSERTION_FILTER				= "skippedByAssertionFilter";
	public static final String SKIP_EVAL_BY_FORMULA_FILTER					= "skippedByFormulaFilter";

	//	空のソース変数
	public static final String BIND_EMPTY_SOURCE_VARIABLE					= "bindEmptySourceVariable";
	
	//	アスペクトルールの競合
	public static final String CONFLICTING_ASPECT_RULES_PLURAL				="conflictingAspectRulesPlural";
	/**
	 * Plural, unit and period aspect-rule conflicts are three separate keys, so each message can
	 * carry its own wording and arguments.
	 */
	public static final String CONFLICTING_ASPECT_RULES_UNIT				="conflictingAspectRulesUnit";
	public static final String CONFLICTING_ASPEECT_RULES_PERIOD				="conflictingAspectRulesPeriod";
	public static final String DEFAULT_ASPECT_VALUE_CONFLICTS				= "defaultAspectValueConflicts";
	public static final String ILLEGAL_USE_OF_UNCOVERED_QNAME				= "illegalUseOfUncoveredQName";
	public static final String NON_SINGLETON_OUTPUT_VALUE					= "nonSingletonOutputValue";
	public static final String NONEXISTENCET_SOURCE_VARIABLE				= "nonexistentSourceVariable";
	public static final String SEQUENCE_SAV_CONFLICITS						= "sequenceSAVConflicts";
	public static final String UNDEFINED_SAV								= "undefinedSAV";
	public static final String UNRECOGNISED_ASPECT_RULE						= "unrecognisedAspectRule";
	public static final String BAD_SUBSEQUENT_OCC_VALUE						= "badSubsequentOCCValue";
	public static final String BAD_USAGE_OF_DIMENSION						= "badUsageOfDimension";	

	/**
	 * The value wrongXPathForXPathRule, like wrongXPathForTypedDimension below, is worded
	 * differently from its constant name; only the value reaches the lookup.
	 */
	public static final String WRONG_XPATH_RESULT_FOR_PATH_RULE				= "wrongXPathForXPathRule";
	public static final String WRONG_XPATH_RESULT_FOR_TYPED_DIMENSION		= "wrongXPathForTypedDimension";
	public static final String MISSING_SAV_FOR_DIMENSION					= "missingSAVForDimension";

	public static final String CYCLIC_DEPENDENCIES							="cyclicDependencies";
	public static final String VARIABLE_REFERENCE_NOT_ALLOWED_IN_FALLBACK	="variableReferenceNotAllowedInFallback";
	/**
	 * This value, variableReferenceNotAllowed, is also the value of
	 * AM_EXISTENCE_ASSERTION_NOT_ALLOWED_VARIABLE, so editing that one bundle entry changes both
	 * messages. The fallback case above has a key of its own.
	 */
	public static final String VARIABLE_REFERENCE_NOT_ALLOWED				="variableReferenceNotAllowed";

	public static final String FILTER_ASPECT_MODEL_MISMATCH					="filterAspectModelMismatch";

	public static final String NO_CUSTOM_FUNCTION_SIGNATURE					="noCustomFunctionSignature";
	public static final String PARAMETER_NAME_CLASH							="parameterNameClash";
	public static final String PARAMETER_TYPE_MISMATCH						="parameterTypeMismatch";

	public static final String UNKNOWN_ASPECT_MODEL							="unknownAspectModel";

	public static final String UNRESOLVED_DEPENDENCY		   				="unresolvedDependency";
	public static final String DUPLICATE_VARIABLE_NAMES		   				="duplicateVariableNames";
	public static final String AMBIGUOUS_ASPECT					 			="ambiguousAspect";
	public static final String FL_AMBIGUOUS_DIMENSION_ASPECT_OUTPUT_DIMITEM	="ambiguousDimensionAspectOutputDimItem";
	public static final String AMBIGUOUS_ASPECT_VALUES			 			="ambiguousAspectValues";
	public static final String VARIABLE_NAME_RESOLUTION_FAILURE 			 ="variableNameResolutionFailure";	
	public static final String VARIABLE_NAME_RESOLUTION_FAILURE_IN_ELEM_CONTENT =
	 																		 "variableNameResolutionFailureInElemContent";	
	public static final String MULTIPLE_TYPED_DIMENSION_EQUALITY_DEFINITIONS =
																			 "multipleTypedDimensionEqualityDefinitions";
	public static final String NO_PROHIBITED_NAMESPACE_FOR_CUSTOM_FUNCTION =
																			 "noProhibitedNamespaceForCustomFunction";

	public static final String INVALID_DOMAINMEMBER				= "invalidDomainMember";
	public static final String INVALID_DOMAINMEMBER_NOT_DEFINED	= "invalidDomainMemberNotDefined";
	public static final String INVALID_FILTERMEMBERNETWORK		= "invalidFilterMemberNetwork";
	/**
	 * The key ambiguousDimensionMember is worded differently from this constant's name.
	 */
	public static final String AMBIGUOUS_FILTER_MEMBER_NETWORK = "ambiguousDimensionMember";
	
	public static final String INSTANCE_VARIABLE_RECURSION_CYCLE = "instanceVariableRecursionCycle";
	
	/**
	 * The keys inputMismatch and inputMismatchDuplicate carry no CFI prefix, although the constant
	 * names begin with CFI.
	 */
	public static final String CFI_INPUT_MISMATCH		 	 	 ="inputMismatch";
	public static final String CFI_INPUT_MISMATCH_DUPLICATE	="inputMismatchDuplicate";
	public static final String FUNC_REF_MANY_CFI   			="funcRefManyCFI";
	public static final String CFI_REF_MANY_FUNC   			="cfiRefManyFunc";
	public static final String MISSING_CFI_RELATIONSHIP		="missingCFIRelationship";
	
	public static final String  INCONSISTENT_ASPECT_COVER_FILTERS =
																		"inconsistentAspectCoverFilters";
	public static final String  INCONSISTENT_MATCHED_VARIABLE_SEQUENCE =
																		"inconsistentMatchedVariableSequence";
	public static final String  CONFLICTING_ASPECT_MODELS 			=
																		"conflictingAspectModels";
	public static final String  DIFFERENT_OUTPUT_INSTANCES		  	=
																		"differentOutputInstances";
	public static final String SCHEMA_ERROR_DETECTED = "schemaErrorDetected"; 
	
	public static final String NO_RESOURCES_TO_EVALUATE = "noResourcesToEvaluate";

	public static final String NO_REQUIRED_PARAMETER_MANDATORY 				= "noRequiredParameterMandatory";
	public static final String NO_REQUIRED_PARAMETER_NO_SELECT 				= "noRequiredParameterNoSelect";
	public static final String NO_REQUIRED_XBRLDOC_INFO 					= "noRequiredXBRLDocInfo";
	public static final String NO_REQUIRED_OUTPUT_XBRLDOC_INFO 				= "noRequiredOutputXBRLDocInfo";

	/**
	 * From here on most values use a group prefix and underscore, such as CMN_ or FL_, instead of
	 * the plain camelCase keys above. The underscore is simply part of the key string.
	 */
	public static final String NO_VARIABLE_QNAME 							= "CMN_NoVariableQName";
	public static final String NO_QNAME 									= "CMN_NoQName";

	/**
	 * NO_DIMENSION_QNAME and DIMF_NO_DIM_QNAME both resolve to CMN_NoDimQName, so they share one
	 * text.
	 */
	public static final String NO_DIMENSION_QNAME 							= "CMN_NoDimQName";
	
	public static final String FL_OCC_RULE_HAS_NO_DIM_QNAME 				= "FL_OccRuleHasNoDimQName";

	public static final String FL_INVALID_OCC_RULE_OCC						= "FL_InvalidOccRuleOcc";
	
	/**
	 * Suppose FL_NoValue were absent from the bundle. Then MessageCreator.getMessage(FL_NO_VALUE,
	 * new Object[]{"x"}) would return "failed to get message. key=FL_NoValue(x, )"; the trailing
	 * comma and space come from the argument loop.
	 */
	public static final String FL_NO_VALUE 									= "FL_NoValue";

	public static final String CF_NO_PERIOD_TYPE 							= "CF_NoPeriodType";
	public static final String CF_NO_STRICT 								= "CF_NoStrict";

	/**
	 * CMN_NoTest is the value of PF_NO_TEST, UNF_NO_TEST, EIF_NO_TEST, VA_NO_TEST and EQD_NO_TEST,
	 * so all five produce the same text. Giving one of them its own wording needs a new key value.
	 */
	public static final String PF_NO_TEST 									= "CMN_NoTest";
	public static final String PF_NO_BOUNDARY 								= "PF_NoBoundary";
	public static final String PF_NO_DATE 									= "PF_NoDate";

	/**
	 * Same key as PF_NO_TEST.
	 */
	public static final String UNF_NO_TEST 									= "CMN_NoTest";
	
	public static final String EIF_NO_TEST									= "CMN_NoTest";
	public static final String EIF_NO_SCHEME								= "EIF_NoScheme";
	public static final String EIF_NO_PATTERN								= "EIF_NoPattern";
	public static final String EIF_NO_VALUE									= "EIF_NoValue";
	public static final String TLF_NO_LOCATION								= "TLF_NoLocation";

	public static final String DIMF_NO_DIM_MODEL							= "DIMF_NoDimModel";
	public static final String DIMF_NO_DIM_QNAME							= "CMN_NoDimQName";

	/**
	 * The key is EDF_NoMemberQName; the or-variable case in the name has no key of its own.
	 */
	public static final String EDF_NO_MEMBER_QNAME_OR_VARIABLE				= "EDF_NoMemberQName";
	public static final String VAF_NO_MINIMUM								= "VAF_NoMinimum";
	public static final String GENVAR_NO_SELECT								= "GENVAR_NoSelect";
	public static final String PARVAR_NO_NAME								= "PARVAR_NoName";
	
	public static final String FNC_NO_FUNCTION_QNAME						= "FNC_NoFunctionQName";

	/**
	 * CA_noStrict has a lower-case n, while CF_NoStrict above has an upper-case N. Because the
	 * lookup is case-sensitive, each must match its own bundle entry as written.
	 */
	public static final String CA_NO_STRICT 								= "CA_noStrict";
	
	public static final String VA_NO_TEST 									= "CMN_NoTest";

	public static final String EQD_NO_TEST 		 							= "CMN_NoTest";
	
	public static final String CFI_NO_STEP_QNAME							= "CFI_NoStepQName";
	public static final String CFI_NO_OUTPUT								= "CFI_NoOutput";

	public static final String NOT_FOUND_VARIABLE_QNAME						= "CMN_NotFoundVariableQName";

	public static final String FL_WRONG_VALUE_RESULT_FOR_TYPED_DIMENSION	= "FL_wrongValueResultForTypedDimension";
	public static final String EDF_NOT_FOUND_MEMBER_QNAME					= "EDF_NotFoundMemberQName";
	public static final String MULINS_UNFIXED_INSTANCE						= "MULINS_UnfixedInstance";
	public static final String MULINS_NOT_FOUND								= "MULINS_NotFound";

	/**
	 * The period rule keys are split over two lines only for length. Each value is one literal,
	 * and the duration and instant cases use distinct keys.
	 */
	public static final String FL_PERIOD_DURATION_RULE_CONFLICTING_INSTANT_SAV
		= "FL_periodDurationRuleConflictingInstantSAV";
	
	public static final String FL_PERIOD_INSTANT_RULE_CONFLICTING_DURATION_SAV
		= "FL_periodInstantRuleConflicitngDurationSAV";

	public static final String FL_SAV_HAS_NO_UNIT							= "FL_SAVHasNoUnit";
	public static final String FL_INVALID_RESULT_VALUE						= "FL_invalidResultValue";
	public static final String FL_INVALID_RESULT_PERIOD						= "FL_invalidResultPeriod";

	public static final String FL_INVALID_RESULT_UNIT						= "FL_invalidResultUnit";
	public static final String FL_INVALID_RESULT_UNIT_AS_MONETARY			= "FL_invalidResultUnitAsMonetary";
	public static final String FL_INVALID_RESULT_UNIT_AS_SHARE				= "FL_invalidResultUnitAsShare";
	public static final String FL_INVALID_UNIT_VALUE						= "FL_invalidUnitValue";
	
	public static final String FL_INVALID_RESULT_OCC						= "FL_invalidResultOcc";
	public static final String FL_INVALID_PERIOD_DURATION					= "FL_invalidPeriodDuration";
	public static final String FL_NO_PERIOD_DURATION_START					= "FL_noPeriodDurationStart";
	public static final String FL_NO_PERIOD_DURATION_END					= "FL_noPeriodDurationEnd";
	public static final String FL_INVALID_PERIOD_INSTANT					= "FL_invalidPeriodInstant";
	public static final String FL_NO_PERIOD_INSTANT							= "FL_noPeriodInstant";
	
	/**
	 * XPath_MoreThanOneValue, with an XPath_ prefix, is also the value of
	 * FL_MORE_THAN_ONE_ENTITY_VALUE below, so the period-date and entity cases print the same
	 * text.
	 */
	public static final String FL_MORE_THAN_ONE_PERIOD_DATE		 			= "XPath_MoreThanOneValue";
	public static final String FL_INVALID_ENTITYIDENTIFIER					= "FL_invalidEntityIdentifier";
	public static final String FL_NO_ENTITYIDENTIFIER_SCHEME				= "FL_noIdentifierScheme";
	public static final String FL_NO_ENTITYIDENTIFIER_VALUE					= "FL_noIdentifierValue";
	
	public static final String FL_MORE_THAN_ONE_ENTITY_VALUE 				= "XPath_MoreThanOneValue";
	
	/**
	 * XPATH_CANT_RESOLVE_QNAME and XPATH_CANT_RESOLVE_ROLE share XPath_InvalidXPath. The
	 * more-than-one cases have separate QName and Role keys.
	 */
	public static final String XPATH_CANT_RESOLVE_QNAME						= "XPath_InvalidXPath";
	public static final String XPATH_MORE_THAN_ONE_QNAME					= "XPath_MoreThanOneQName";
	public static final String XPATH_CANT_RESOLVE_ROLE						= "XPath_InvalidXPath";
	public static final String XPATH_MORE_THAN_ONE_ROLE						= "XPath_MoreThanOneRole";

	/**
	 * FL_InvalidPrecision is distinct from insInvalidPrecision at the end of this class; the two
	 * do not share text.
	 */
	public static final String FL_INVALID_PRECISION							= "FL_InvalidPrecision";
	
	public static final String FL_INVALID_DECIMAL							= "FL_InvalidDecimal";
	
	/**
	 * FL_invalidResultValueNilable is a separate key from FL_invalidResultValue above, even though
	 * it shares that stem; the lookup does no prefix matching.
	 */
	public static final String FL_CANT_SET_NILABLE							= "FL_invalidResultValueNilable";

	public static final String FL_UNDEFINED_RESULT_CONCEPT				= "FL_UndefinedResultConcept";
	public static final String FL_UNDEFINED_RESULT_CONCEPT_IN_INPUT_DTS	= "FL_UndefinedResultConceptInInputDTS";

	// Period Function ----------------------------------------------------------+
	public static final String PF_CANT_GET_DATE								= "PF_CantGetDate";
	public static final String PF_CANT_GET_TIME 							= "PF_CantGetTime";

	// Explicit Dimension Function ----------------------------------------------+
	public static final String EDF_ITEM_HAS_NO_MEMBER						= "EDF_ItemHasNoMember";
	public static final String EDF_AMISS_AXIS_ARCROLE_LINKROLE				= "EDF_AmissAxisArcroleLinkrole";

	// Val Function ----------------------------------------------------------+
	public static final String VAF_INVALID_MINIMUM_VALUE					= "VAF_InvalidMinimumValue";
	/**
	 * The value is VAF_CantGetMinimumValue, not a key built from the constant name.
	 */
	public static final String VAF_INVALID_MINIMUM_CANT_GET_VALUE			= "VAF_CantGetMinimumValue";

	// Parameter ----------------------------------------------------------+
	public static final String PARVAR_CANT_REFER_OTHER_VARIABLE				= "PARVAR_CantReferOtherVar";

	// Consistency Assertion ---------------------------------------------+
	public static final String CA_ABSOLUTE_ACCEPTANCE_RADIUS_INVALID		= "CA_InvalidAbsolute";
	/**
	 * The acceptance-radius keys are the short CA_InvalidAbsolute and CA_InvalidProportional.
	 */
	public static final String CA_PROPORTIONAL_ACCEPTANCE_RADIUS_INVALID	= "CA_InvalidProportional";

	public static final String CA_DETECT_DUPLICATED_VAR_QNAME				= "CA_duplicatedVarQName";

	public static final String REFERENCED_VARIABLE_HAS_NO_FACTS		= "CMN_VariableHasNoFacts";
	public static final String REFERENCED_VARIABLE_HAS_NO_ITEMS		= "CMN_VariableHasNoItems";
	/**
	 * When arguments are passed, MessageFormat parses the bundle text, so a literal brace or
	 * single quote in it must be quoted there. With no arguments the text is returned raw, and a
	 * {0} in it stays as written.
	 */
	public static final String AM_UNMATCHED_CURLY_BRACET			= "AM_UnmatchedCurlyBracket";
	public static final String AM_EXISTENCE_ASSERTION_NOT_ALLOWED_VARIABLE	= "variableReferenceNotAllowed";
	
	
	public static final String NOT_VALID_FACT_VARIABLE				= "NotValidFactVariable";

	public static final String INVALID_DIMENSION					= "InvalidDimension";
	public static final String FL_RESULT_CONCEPT_IS_FRACTION_ITEM	= "FL_ResultConceptIsFractionItem";
	public static final String FL_RESULT_CONCEPT_IS_TUPLE			= "FL_ResultConceptIsTuple";
	public static final String FL_RESULT_CONCEPT_MUST_BE_TUPLE		= "FL_ResultConceptMustBeTuple";

	public static final String REFERENCED_VARIABLE_HAS_MULTIPLE_FACTS		= "CMN_VariableHasMultipleFacts";
	
	/**
	 * The value carries a CRF_ prefix that the constant name lacks.
	 */
	public static final String GENERATIONS_MUST_BE_1						= "CRF_generaionsMustBeOne";
	public static final String TOO_MANY_EVALUATION_RESULTS					= "VAR_TooManyEvaluationResults";
	
	public static final String CYCLIC_BOOLEANFILTER							= "BF_CyclicBooleanFilter";

	public static final String VS_FAILED_PRECONDITION						= "VS_failedPrecond";

	/**
	 * The constant names start with SEVE_, while the keys start with SEV_.
	 */
	public static final String SEVE_INVALID_SOURCE							= "SEV_invalidSource";
	public static final String SEVE_INVALID_TARGET 							= "SEV_invalidTarget";
	
	/**
	 * The INS_ constants map to camelCase keys beginning with ins, not to an INS_ prefix, and no
	 * two of them share a value.
	 */
	public static final String INS_NO_CONTEXT					= "insNoContext";
	public static final String INS_NO_ENTITY					= "insNoEntity";
	public static final String INS_NO_PERIOD					= "insNoPeriod";
	public static final String INS_NO_UNIT						= "insNoUnit";
	public static final String INS_NO_IDENTIFIER				= "insNoIdentifier";
	public static final String INS_NO_IDENTIFIER_SCHEME			= "insNoIdentifierScheme";
	public static final String INS_NO_IDENTIFIER_VALUE			= "insNoIdentifierValue";
	public static final String INS_NO_PERIOD_DATE				= "insNoPeriodDate";
	public static final String INS_NO_INSTANT_DATE				= "insNoInstantDate";
	public static final String INS_NO_PERIOD_START_DATE			= "insNoPeriodStartDate";
	public static final String INS_NO_PERIOD_END_DATE			= "insNoPeriodEndDate";
	public static final String INS_INVALID_PRECISION			= "insInvalidPrecision";
	
}
