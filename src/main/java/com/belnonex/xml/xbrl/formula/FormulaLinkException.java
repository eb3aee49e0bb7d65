package com.belnonex.xml.xbrl.formula;

import com.belnonex.xml.xbrl.formula.evaluate.MessageResource;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The superclass of the exceptions related to XBRL formula.
 */
public abstract class FormulaLinkException extends Exception {
	/** Constant of {@link #getExceptionType()} : Exception in evaluation core */
	public static final short EXCEPTION_TYPE_EVALUATE = 1;
	
	/** Constant of {@link #getExceptionType()} : Exception in the loading process */
	public static final short EXCEPTION_TYPE_LOAD = 2;
	
	/**
	 * Returns the exception type.
	 * @return The exception type
	 */
	abstract public short getExceptionType();
	
	/**
	 * Namespace URIs of Formula related Errors
	 */
	/** Namespace URI of Formula errors */
	public static final String FORMULA_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/formula/error";
	/** Prefix of Formula errors */
	public static final String FORMULA_ERROR_PREFIX = "xbrlfe";
	/** Namespace URI of the errors of variables. */
	public static final String VARIABLE_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/variable/error";
	/** Prefix of the errors of variables. */
	public static final String VARIABLE_ERROR_PREFIX = "xbrlve";
	/** Namespace URI of the errors of dimension filters. */
	public static final String DIMENSION_FILTER_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/filter/dimension/error";
	/** Prefix of the errors of dimension filters. */
	public static final String DIMENSION_FILTER_ERROR_PREFIX = "xbrldfe";
	/** Namespace URI of the errors of existence assertions. */
	public static final String EXISTENCE_ASSERTION_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/assertion/existence/error";
	/** Prefix of the errors of existence assertions. */
	public static final String EXISTENCE_ASSERTION_ERROR_PREFIX = "xbrleae";
	/** Namespace URI of the errors of consistency assertions. */
	public static final String CONSISTENCY_ASSERTION_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/assertion/consistency/error";
	/** Prefix of the errors of consistency assertions. */
	public static final String CONSISTENCY_ASSERTION_ERROR_PREFIX = "xbrlcae";
	/** Namespace URI of the errors of variable instances.  */
	public static final String VARIABLE_INSTANCE_ERROR_NAMESPACE_URI = "http://xbrl.org/2010/variable/instance/error";
	/** Prefix of the errors of variable instances.  */
	public static final String VARIABLE_INSTANCE_ERROR_PREFIX = "xbrlvarinste";
	/** Namespace URI of the errors of custom function implementations.  */
	public static final String CUSTOM_FUNCTION_IMPLEMENTATION_ERROR_NAMESPACE_URI = "http://xbrl.org/2010/custom-function/error";
	/** Prefix of the errors of custom function implementations.  */
	public static final String CUSTOM_FUNCTION_IMPLEMENTATION_ERROR_PREFIX = "xbrlcfie";
	/** Namespace URI of the errors related to generic messages  */
	public static final String GENERIC_MESSAGES_ERROR_NAMESPACE_URI = "http://xbrl.org/2010/message/error";
	/** Prefix of the errors related to generic messages  */
	public static final String GENERIC_MESSAGES_ERROR_PREFIX = "xbrlmsge";
	/** Namespace URI of the errors related to aspect cover filters  */
	public static final String ASPECT_COVER_FILTER_ERROR_NAMESPACE_URI = "http://xbrl.org/2010/filter/aspect-cover/error";
	/** Prefix of the errors related to aspect cover filters  */
	public static final String ASPECT_COVER_FILTER_ERROR_PREFIX = "xbrlacfe";
	/** Namespace URI of the errors related to match filters  */
	public static final String MATCH_FILTER_ERROR_NAMESPACE_URI = "http://xbrl.org/2008/filter/match/error";
	/** Prefix of the errors related to match filters  */
	public static final String MATCH_FILTER_ERROR_PREFIX = "xbrlmfe";
	/** Namespace URI of the errors related to assertion severities */
	public static final String ASSERTION_SEVERITY_ERROR_NAMESPACE_URI = "http://xbrl.org/2016/assertion-severity/error";
	/** Prefix of the errors related to assertion severities  */
	public static final String ASSERTION_SEVERITY_ERROR_PREFIX = "seve";
	/** Namespace URI of the errors related to variable scopes  */
	public static final String VARIABLES_SCOPE_ERROR_NAMESPACE_URI = "http://xbrl.org/2010/variable/variables-scope/error";
	/** Prefix of the errors related to variable scopes */
	public static final String VARIABLES_SCOPE_ERROR_PREFIX = "xbrlvarscopee";
	
	/** Namespace URI of the implementation-specific errors */
	public static final String FJ_ERROR_NAMESPACE_URI = "http://www.vendor.example/xbrl/formula/errors";
	/** Prefix of the implementation-specific errors */
	public static final String FJ_ERROR_PREFIX = "fje";

	
	/**
	 * Codes of Formula errors
	 */
	/** Constant of the the error class xbrlfe:bindEmptySourceVariable */
	public static final int XBRLFE_BIND_EMPTY_SOURCE_VARIABLE_ERROR = 101;
	/**
	 * Each *_NAME constant is the local part of the error QName and also the key used to fetch the
	 * description from the message resource. It must stay unique and match a resource entry.
	 */
	static final String XBRLFE_BIND_EMPTY_SOURCE_VARIABLE_ERROR_NAME = "bindEmptySourceVariable";
	/** Constant of the the error class xbrlfe:conflictingAspectRules */
	public static final int XBRLFE_CONFLICTING_ASPECT_RULES_ERROR = 102;
	static final String XBRLFE_CONFLICTING_ASPECT_RULES_ERROR_NAME = "conflictingAspectRules";
	/** Constant of the the error class xbrlfe:defaultAspectValueConflicts */
	public static final int XBRLFE_DEFAULT_ASPECT_VALUE_CONFLICTS_ERROR = 103;
	static final String XBRLFE_DEFAULT_ASPECT_VALUE_CONFLICTS_ERROR_NAME = "defaultAspectValueConflicts";
	/** Constant of the the error class xbrlfe:illegalUseOfUncoveredQName */
	public static final int XBRLFE_ILLEGAL_USE_OF_UNCOVERED_QNAME_ERROR = 104;
	static final String XBRLFE_ILLEGAL_USE_OF_UNCOVERED_QNAME_ERROR_NAME = "illegalUseOfUncoveredQName";
	/** Constant of the the error class xbrlfe:incompleteConceptRule */
	public static final int XBRLFE_INCOMPLETE_CONCEPT_RULE_ERROR = 105;
	static final String XBRLFE_INCOMPLETE_CONCEPT_RULE_ERROR_NAME = "incompleteConceptRule";
	/** Constant of the the error class xbrlfe:incompleteEntityIdentifierRule */
	public static final int XBRLFE_INCOMPLETE_ENTITY_IDENTIFIER_RULE_ERROR = 106;
	static final String XBRLFE_INCOMPLETE_ENTITY_IDENTIFIER_RULE_ERROR_NAME = "incompleteEntityIdentifierRule";
	/** Constant of the the error class xbrlfe:incompletePeriodRule */
	public static final int XBRLFE_INCOMPLETE_PERIOD_RULE_ERROR = 107;
	static final String XBRLFE_INCOMPLETE_PERIOD_RULE_ERROR_NAME = "incompletePeriodRule";
	/** Constant of the the error class xbrlfe:missingConceptRule */
	public static final int XBRLFE_MISSING_CONCEPT_RULE_ERROR = 109;
	static final String XBRLFE_MISSING_CONCEPT_RULE_ERROR_NAME = "missingConceptRule";
	/** Constant of the the error class xbrlfe:missingEntityIdentifierRule */
	public static final int XBRLFE_MISSING_ENTITY_IDENTIFIER_RULE_ERROR = 110;
	static final String XBRLFE_MISSING_ENTITY_IDENTIFIER_RULE_ERROR_NAME = "missingEntityIdentifierRule";
	/** Constant of the the error class xbrlfe:missingPeriodRule */
	public static final int XBRLFE_MISSING_PERIOD_RULE_ERROR = 111;
	static final String XBRLFE_MISSING_PERIOD_RULE_ERROR_NAME = "missingPeriodRule";
	/** Constant of the the error class xbrlfe:missingSAVForUnitRule */
	public static final int XBRLFE_MISSING_SAV_FOR_UNIT_RULE_ERROR = 113;
	static final String XBRLFE_MISSING_SAV_FOR_UNIT_RULE_ERROR_NAME = "missingSAVForUnitRule";
	/** Constant of the the error class xbrlfe:missingUnitRule */
	public static final int XBRLFE_MISSING_UNIT_RULE_ERROR = 114;
	static final String XBRLFE_MISSING_UNIT_RULE_ERROR_NAME = "missingUnitRule";
	/** Constant of the the error class xbrlfe:nonSingletonOutputValue */
	public static final int XBRLFE_NON_SINGLETON_OUTPUT_VALUE_ERROR = 115;
	static final String XBRLFE_NON_SINGLETON_OUTPUT_VALUE_ERROR_NAME = "nonSingletonOutputValue";
	/** Constant of the the error class xbrlfe:nonexistentSourceVariable */
	public static final int XBRLFE_NON_EXISTENT_SOURCE_VARIABLE_ERROR = 116;
	static final String XBRLFE_NON_EXISTENT_SOURCE_VARIABLE_ERROR_NAME = "nonexistentSourceVariable";
	/** Constant of the the error class xbrlfe:sequenceSAVConflicts */
	public static final int XBRLFE_SEQUENCE_SAV_CONFLICTS_ERROR = 117;
	static final String XBRLFE_SEQUENCE_SAV_CONFLICTS_ERROR_NAME = "sequenceSAVConflicts";
	/** Constant of the the error class xbrlfe:undefinedSAV */
	public static final int XBRLFE_UNDEFINED_SAV_ERROR = 118;
	static final String XBRLFE_UNDEFINED_SAV_ERROR_NAME = "undefinedSAV";
	/** Constant of the the error class xbrlfe:unrecognisedAspectRule */
	public static final int XBRLFE_UNRECOGNISED_ASPECT_RULE_ERROR = 119;
	static final String XBRLFE_UNRECOGNISED_ASPECT_RULE_ERROR_NAME = "unrecognisedAspectRule";
	/** Constant of the the error class xbrlfe:badSubsequentOCCValue */
	public static final int XBRLFE_BAD_SUBSEQUENT_OCC_VALUE_ERROR = 120;
	static final String XBRLFE_BAD_SUBSEQUENT_OCC_VALUE_ERROR_NAME = "badSubsequentOCCValue";
	/** Constant of the the error class xbrlfe:badUsageOfExplicitDimensionRule */
	public static final int XBRLFE_BAD_USAGE_OF_EXPLICIT_DIMENSION_RULE_ERROR = 121;
	static final String XBRLFE_BAD_USAGE_OF_EXPLICIT_DIMENSION_RULE_ERROR_NAME = "badUsageOfExplicitDimensionRule";
	/** Constant of the the error class xbrlfe:badUsageOfTypedDimensionRule */
	public static final int XBRLFE_BAD_USAGE_OF_TYPED_DIMENSION_RULE_ERROR = 122;
	static final String XBRLFE_BAD_USAGE_OF_TYPED_DIMENSION_RULE_ERROR_NAME = "badUsageOfTypedDimensionRule";
	/** Constant of the the error class xbrlfe:wrongXpathResultForXpathRule */
	public static final int XBRLFE_WRONG_XPATH_RESULT_FOR_XPATH_RULE_ERROR = 123;
	static final String XBRLFE_WRONG_XPATH_RESULT_FOR_XPATH_RULE_ERROR_NAME = "wrongXpathResultForXpathRule";
	/** Constant of the the error class xbrlfe:wrongXpathResultForTypedDimensionRule */
	public static final int XBRLFE_WRONG_XPATH_RESULT_FOR_TYPED_DIMENSION_RULE_ERROR = 124;
	static final String XBRLFE_WRONG_XPATH_RESULT_FOR_TYPED_DIMENSION_RULE_ERROR_NAME = "wrongXpathResultForTypedDimensionRule";
	/** Constant of the the error class xbrlfe:missingSAVForTypedDimensionRule */
	public static final int XBRLFE_MISSING_SAV_FOR_TYPED_DIMENSION_RULE_ERROR = 125;
	static final String XBRLFE_MISSING_SAV_FOR_TYPED_DIMENSION_RULE_ERROR_NAME = "missingSAVForTypedDimensionRule";
	/** Constant of the the error class xbrlfe:missingSAVForExplicitDimensionRule */
	public static final int XBRLFE_MISSING_SAV_FOR_EXPLICIT_DIMENSION_RULE_ERROR = 126;
	static final String XBRLFE_MISSING_SAV_FOR_EXPLICIT_DIMENSION_RULE_ERROR_NAME = "missingSAVForExplicitDimensionRule";
	
	/**
	 * Codes of the variable errors
	 */
	/** Constant of the the error class xbrlve:cyclicDependencies */
	public static final int XBRLVE_CYCLIC_DEPENDENCIES_ERROR = 201;
	static final String XBRLVE_CYCLIC_DEPENDENCIES_ERROR_NAME = "cyclicDependencies";
	/** Constant of the the error class xbrlve:factVariableReferenceNotAllowed */
	public static final int XBRLVE_FACT_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR = 202;
	static final String XBRLVE_FACT_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR_NAME = "factVariableReferenceNotAllowed";
	/** Constant of the the error class xbrlve:filterAspectModelMismatch */
	public static final int XBRLVE_FILTER_ASPECT_MODEL_MISMATCH_ERROR = 203;
	static final String XBRLVE_FILTER_ASPECT_MODEL_MISMATCH_ERROR_NAME = "filterAspectModelMismatch";
	/** Constant of the the error class xbrlve:noCustomFunctionSignature */
	public static final int XBRLVE_NO_CUSTOM_FUNCTION_SIGNATURE_ERROR = 204;
	static final String XBRLVE_NO_CUSTOM_FUNCTION_SIGNATURE_ERROR_NAME = "noCustomFunctionSignature";
	/** Constant of the the error class xbrlve:parameterNameClash */
	public static final int XBRLVE_PARAMETER_NAME_CLASH_ERROR = 205;
	static final String XBRLVE_PARAMETER_NAME_CLASH_ERROR_NAME = "parameterNameClash";
	/** Constant of the the error class xbrlve:parameterTypeMismatch */
	public static final int XBRLVE_PARAMETER_TYPE_MISMATCH_ERROR = 206;
	static final String XBRLVE_PARAMETER_TYPE_MISMATCH_ERROR_NAME = "parameterTypeMismatch";
	/** Constant of the the error class xbrlve:unknownAspectModel */
	public static final int XBRLVE_UNKNOWN_ASPECT_MODEL_ERROR = 207;
	static final String XBRLVE_UNKNOWN_ASPECT_MODEL_ERROR_NAME = "unknownAspectModel";
	/** Constant of the the error class xbrlve:unresolvedDependency */
	public static final int XBRLVE_UNRESOLVED_DEPENDENCY_ERROR = 208;
	static final String XBRLVE_UNRESOLVED_DEPENDENCY_ERROR_NAME = "unresolvedDependency";
	/** Constant of the the error class xbrlve:duplicateVariableNames */
	public static final int XBRLVE_DUPLICATE_VARIABLE_NAMES_ERROR = 210;
	static final String XBRLVE_DUPLICATE_VARIABLE_NAMES_ERROR_NAME = "duplicateVariableNames";
	/** Constant of the the error class xbrlve:ambiguousAspects */
	public static final int XBRLVE_AMBIGUOUS_ASPECTS_ERROR = 211;
	static final String XBRLVE_AMBIGUOUS_ASPECTS_ERROR_NAME = "ambiguousAspects";
	/** Constant of the the error class xbrlve:ambiguousAspectValues */
	public static final int XBRLVE_AMBIGUOUS_ASPECT_VALUES_ERROR = 212;
	static final String XBRLVE_AMBIGUOUS_ASPECT_VALUES_ERROR_NAME = "ambiguousAspectValues";
	/** Constant of the the error class xbrlve:variableNameResolutionFailure */
	public static final int XBRLVE_VARIABLE_NAME_RESOLUTION_FAILURE_ERROR = 213;
	static final String XBRLVE_VARIABLE_NAME_RESOLUTION_FAILURE_ERROR_NAME = "variableNameResolutionFailure";
	/** Constant of the the error class xbrlve:multipleTypedDimensionEqualityDefinitions */
	public static final int XBRLVE_MULTIPLE_TYPED_DIMENSION_EQUALITY_DEFINITIONS_ERROR = 214;
	static final String XBRLVE_MULTIPLE_TYPED_DIMENSION_EQUALITY_DEFINITIONS_ERROR_NAME = "multipleTypedDimensionEqualityDefinitions";
	/** Constant of the the error class xbrlve:noProhibitedNamespaceForCustomFunction */
	public static final int XBRLVE_NO_PROHIBITED_NAMESPACE_FOR_CUSTOM_FUNCTION_ERROR = 215;
	static final String XBRLVE_NO_PROHIBITED_NAMESPACE_FOR_CUSTOM_FUNCTION_ERROR_NAME = "noProhibitedNamespaceForCustomFunction";
	/** Constant of the the error class xbrlve:parameterCyclicDependencies */
	public static final int XBRLVE_PARAMETER_CYCLIC_DEPENDENCIES_ERROR = 216;
	static final String XBRLVE_PARAMETER_CYCLIC_DEPENDENCIES_ERROR_NAME = "parameterCyclicDependencies";
	/** Constant of the the error class xbrlve:fallbackValueVariableReferenceNotAllowed */
	public static final int XBRLVE_FALLBACK_VALUE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR = 217;
	static final String XBRLVE_FALLBACK_VALUE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR_NAME = "fallbackValueVariableReferenceNotAllowed";
	
	/**
	 * Codes of Existence Assertion errors
	 */
	/** Constant of the the error class xbrleae:variableReferenceNotAllowed */
	public static final int XBRLEAE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR = 301;
	static final String XBRLEAE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR_NAME = "variableReferenceNotAllowed";
	
	
	/**
	 * Codes of Consistency Assertion errors
	 */
	/** Constant of the the error class xbrlcae:acceptanceRadiusConflict */
	public static final int XBRLCAE_ACCEPTANCE_RADIUS_CONFLICT_ERROR = 401;
	static final String XBRLCAE_ACCEPTANCE_RADIUS_CONFLICT_ERROR_NAME = "acceptanceRadiusConflict";
	/** Constant of the the error class xbrlcae:variablesNotAllowed */
	public static final int XBRLCAE_VARIABLES_NOT_ALLOWED_ERROR = 402;
	static final String XBRLCAE_VARIABLES_NOT_ALLOWED_ERROR_NAME = "variablesNotAllowed";
	
	/**
	 * Codes of Dimension Filter errors
	 */
	/** Constant of the the error class xbrldfe:invalidDomainMember */
	public static final int XBRLDFE_INVALID_DOMAINMEMBER_ERROR = 501;
	static final String XBRLDFE_INVALID_DOMAINMEMBER_ERROR_NAME = "invalidDomainMember";
	/** Constant of the the error class xbrldfe:ambiguousFilterMemberNetwork */
	public static final int XBRLDFE_AMBIGUOUS_FILTER_MEMBER_NETWORK_ERROR = 502;
	static final String XBRLDFE_AMBIGUOUS_FILTER_MEMBER_NETWORK_ERROR_NAME = "ambiguousFilterMemberNetwork";
	
	/**
	 * Codes of Variable Instance errors
	 */
	/** Constant of the the error class xbrlvarinste:instanceVariableRecursionCycle */
	public static final int XBRLVARINSTE_INSTANCE_VARIABLE_RECURSION_CYCLE_ERROR = 601;
	static final String XBRLVARINSTE_INSTANCE_VARIABLE_RECURSION_CYCLE_ERROR_NAME = "instanceVariableRecursionCycle";
	
	/**
	 * Codes of Custom Function Implementation errors 
	 */
	/** Constant of the the error class xbrlcfie:inputMismatch */
	public static final int XBRLCFIE_INPUT_MISMATCH_ERROR = 701;
	static final String XBRLCFIE_INPUT_MISMATCH_ERROR_NAME = "inputMismatch";
	/** Constant of the the error class xbrlcfie:tooManyCFIRelationships */
	public static final int XBRLCFIE_TOO_MANY_CFI_RELATIONSHIPS_ERROR = 702;
	static final String XBRLCFIE_TOO_MANY_CFI_RELATIONSHIPS_ERROR_NAME = "tooManyCFIRelationships";
	/** Constant of the the error class xbrlcfie:missingCFIRelationship */
	public static final int XBRLCFIE_MISSING_CFI_RELATIONSHIP_ERROR = 703;
	static final String XBRLCFIE_MISSING_CFI_RELATIONSHIP_ERROR_NAME = "missingCFIRelationship";
	
	/**
	 * Codes of the errors related to generic messages
	 */
	/** Constant of the the error class xbrlmsge:missingRightCurlyBracketInMessage */
	public static final int XBRLMSGE_MISSING_RIGHT_CURLY_BRACKET_IN_ERROR = 801;
	static final String XBRLMSGE_MISSING_RIGHT_CURLY_BRACKET_IN_ERROR_NAME = "missingRightCurlyBracketInMessage";
	/** Constant of the the error class xbrlmsge:missingLeftCurlyBracketInMessage */
	public static final int XBRLMSGE_MISSING_LEFT_CURLY_BRACKET_IN_ERROR = 802;
	static final String XBRLMSGE_MISSING_LEFT_CURLY_BRACKET_IN_ERROR_NAME = "missingLeftCurlyBracketInMessage";
	
	/**
	 * Codes of the errors related to aspect cover filters
	 */
	/** Constant of the the error class xbrlacfe:inconsistentAspectCoverFilters */
	public static final int XBRLACFE_INCONSISTENT_ASPECT_COVER_FILTERS_ERROR = 901;
	static final String XBRLACFE_INCONSISTENT_ASPECT_COVER_FILTERS_ERROR_NAME = "inconsistentAspectCoverFilters";
	
	/**
	 * Codes of the errors related to match filters
	 */
	/** Constant of the the error class xbrlmfe:inconsistentMatchedVariableSequence */
	public static final int XBRLMFE_INCONSISTENT_MATCHED_VARIABLE_SEQUENCE_ERROR = 2001;
	static final String XBRLMFE_INCONSISTENT_MATCHED_VARIABLE_SEQUENCE_ERROR_NAME = "inconsistentMatchedVariableSequence";
	
	/**
	 * Codes of the errors related to assertion severities
	 */
	/** Constant of the the error class seve:assertionSeveritySourceError */
	public static final int XBRLSEVE_ASSERTION_SEVERITY_SOURCE_ERROR = 2011;
	static final String XBRLSEVE_ASSERTION_SEVERITY_SOURCE_ERROR_NAME = "assertionSeveritySourceError";
	/** Constant of the the error class seve:assertionSeverityTargetError */
	public static final int XBRLSEVE_ASSERTION_SEVERITY_TARGET_ERROR = 2012;
	static final String XBRLSEVE_ASSERTION_SEVERITY_TARGET_ERROR_NAME = "assertionSeverityTargetError";
	/** Constant of the the error class seve:multipleSeveritiesForAssertionError */
	public static final int XBRLSEVE_MULTIPLE_SEVERITIES_FOR_ASSERTION_ERROR = 2013;
	static final String XBRLSEVE_MULTIPLE_SEVERITIES_FOR_ASSERTION_ERROR_NAME = "multipleSeveritiesForAssertionError";
	
	/**
	 * Codes of the errors related to variable scopes
	 */
	/** Constant of the the error class xbrlvarscopee:conflictingAspectModels */
	public static final int XBRLVARSCOPEE_CONFLICTING_ASPECT_MODELS_ERROR = 2020;
	static final String XBRLVARSCOPEE_CONFLICTING_ASPECT_MODELS_ERROR_NAME = "conflictingAspectModels";
	/** Constant of the the error class xbrlvarscopee:differentInstances */
	public static final int XBRLVARSCOPEE_DIFFERENT_INSTANCES_ERROR = 2021;
	static final String XBRLVARSCOPEE_DIFFERENT_INSTANCES_ERROR_NAME = "differentInstances";
	
	/**
	 * Codes of the implementation-specific errors
	 */
	/** Constant of the the error class fje:InternalError */
	public static final int FJE_INTERNAL_ERROR = 1001;
	static final String FJE_INTERNAL_ERROR_NAME = "InternalError";
	/** Constant of the the error class fje:ExceptionInErrorHandler */
	public static final int FJE_EXCEPTION_IN_ERROR_HANDLER = 1002;
	static final String FJE_EXCEPTION_IN_ERROR_HANDLER_NAME = "ExceptionInErrorHandler";
	/** Constant of the the error class fje:ExceptionInResultHandler */
	public static final int FJE_EXCEPTION_IN_RESULT_HANDLER = 1003;
	static final String FJE_EXCEPTION_IN_RESULT_HANDLER_NAME = "ExceptionInResultHandler";
	/** Constant of the the error class fje:InvalidInstanceError */
	public static final int FJE_INVALID_INSTANCE_ERROR = 1004;
	static final String FJE_INVALID_INSTANCE_ERROR_NAME = "InvalidInstanceError";
	/** Constant of the the error class fje:InvalidFormulaError */
	public static final int FJE_INVALID_FORMULA_ERROR = 1005;
	static final String FJE_INVALID_FORMULA_ERROR_NAME = "InvalidFormulaError";
	/** Constant of the the error class fje:NoRequiredParameter */
	public static final int FJE_NO_REQUIRED_PARAMETER_ERROR = 1006;
	static final String FJE_NO_REQUIRED_PARAMETER_ERROR_NAME = "NoRequiredParameter";
	/** Constant of the the error class fje:UnsupportedParameterDataType */
	public static final int FJE_UNSUPPORTED_PARAMETER_DATATYPE_AS_ERROR = 1007;
	static final String FJE_UNSUPPORTED_PARAMETER_DATATYPE_AS_ERROR_NAME = "UnsupportedParameterDataType";
	/** Constant of the the error class fje:UndefinedParameter */
	public static final int FJE_UNDEFINED_PARAMETER_ERROR = 1008;
	static final String FJE_UNDEFINED_PARAMETER_ERROR_NAME = "UndefinedParameter";
	/** Constant of the the error class fje:FailCopyInputInstance */
	public static final int FJE_FAIL_COPY_INPUT_INSTANCE_ERROR = 1009;
	static final String FJE_FAIL_COPY_INPUT_INSTANCE_ERROR_NAME = "FailCopyInputInstance";
	/** Constant of the the error class fje:ExceptionInFilter */
	public static final int FJE_EXCEPTION_IN_FILTER = 1010;
	static final String FJE_EXCEPTION_IN_FILTER_NAME = "ExceptionInFilter";
	/** Constant of the the error class fje:XPathError */
	public static final int FJE_XPATH_ERROR = 1100;
	static final String FJE_XPATH_ERROR_NAME = "XPathError";
	/** Constant of the the error class fje:DataModelLoadError */
	public static final int FJE_DATA_MODEL_LOAD_ERROR = 1200;
	/**
	 * This name is referenced only from the implementation-specific table in this class.
	 */
	private static final String FJE_DATA_MODEL_LOAD_ERROR_NAME = "DataModelLoadError";
	/** Constant of the the error class fje:CustomFunctionError */
	public static final int FJE_CUSTOM_FUNCTION_ERROR = 1300;
	static final String FJE_CUSTOM_FUNCTION_ERROR_NAME = "CustomFunctionError";
	/** Constant of the the error class fje:ExceptionInCustomFunction */
	public static final int FJE_EXCEPTION_IN_CUSTOM_FUNCTION = 1301;
	static final String FJE_EXCEPTION_IN_CUSTOM_FUNCTION_NAME = "ExceptionInCustomFunction";
	
	/**
	 * The information on the format of the implementation-specific errors
	 */
	private static final FormulaErrorInfo FJ_ERRORS [] = {
	// Mostly serious internal errors
		new FormulaErrorInfo(FJE_INTERNAL_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_INTERNAL_ERROR_NAME, "", "", null),
		new FormulaErrorInfo(FJE_EXCEPTION_IN_ERROR_HANDLER, FJ_ERROR_NAMESPACE_URI, FJE_EXCEPTION_IN_ERROR_HANDLER_NAME, "", "", null),
		new FormulaErrorInfo(FJE_EXCEPTION_IN_RESULT_HANDLER, FJ_ERROR_NAMESPACE_URI, FJE_EXCEPTION_IN_RESULT_HANDLER_NAME, "", "", null),
		new FormulaErrorInfo(FJE_INVALID_INSTANCE_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_INVALID_INSTANCE_ERROR_NAME, "", "", new Class [] {Object.class}),
		new FormulaErrorInfo(FJE_INVALID_FORMULA_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_INVALID_FORMULA_ERROR_NAME, "", "", new Class [] {InvalidFormulaException.class}),
		new FormulaErrorInfo(FJE_DATA_MODEL_LOAD_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_DATA_MODEL_LOAD_ERROR_NAME, "", ""),	// Exception from data model
		new FormulaErrorInfo(FJE_NO_REQUIRED_PARAMETER_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_NO_REQUIRED_PARAMETER_ERROR_NAME, "", "", new Class [] {ResourceInformation.class}),
		new FormulaErrorInfo(FJE_UNSUPPORTED_PARAMETER_DATATYPE_AS_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_UNSUPPORTED_PARAMETER_DATATYPE_AS_ERROR_NAME, "", "", new Class [] {ParameterResourceInformation.class}),
		new FormulaErrorInfo(FJE_UNDEFINED_PARAMETER_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_UNDEFINED_PARAMETER_ERROR_NAME, "", "", new Class [] {String.class, String.class}),
		new FormulaErrorInfo(FJE_FAIL_COPY_INPUT_INSTANCE_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_FAIL_COPY_INPUT_INSTANCE_ERROR_NAME, "", ""),
		new FormulaErrorInfo(FJE_EXCEPTION_IN_FILTER, FJ_ERROR_NAMESPACE_URI, FJE_EXCEPTION_IN_FILTER_NAME, "", ""),
	// XPath exceptions
		new FormulaErrorInfo(FJE_XPATH_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_XPATH_ERROR_NAME, "", "", new Class [] {String.class, String.class, String.class, BoundVariable[].class, String.class, String.class, GNLResource.class}),
		new FormulaErrorInfo(FJE_CUSTOM_FUNCTION_ERROR, FJ_ERROR_NAMESPACE_URI, FJE_CUSTOM_FUNCTION_ERROR_NAME, "", ""),
		new FormulaErrorInfo(FJE_EXCEPTION_IN_CUSTOM_FUNCTION, FJ_ERROR_NAMESPACE_URI, FJE_EXCEPTION_IN_CUSTOM_FUNCTION_NAME, "", "")
	};
	
	/**
	 * The information on the format of Formula -related different errors 
	 */
	private static final FormulaErrorInfo FORMULA_ERRORS [] = {
			new FormulaErrorInfo(XBRLFE_NON_SINGLETON_OUTPUT_VALUE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_NON_SINGLETON_OUTPUT_VALUE_ERROR_NAME, "", "", new Class [] {FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_UNRECOGNISED_ASPECT_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_UNRECOGNISED_ASPECT_RULE_ERROR_NAME, "", "", new Class [] {String.class, FormulaResourceInformation.class}),	// Name of the aspect rule
			new FormulaErrorInfo(XBRLFE_MISSING_CONCEPT_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_MISSING_CONCEPT_RULE_ERROR_NAME, "", "", new Class [] {FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_MISSING_ENTITY_IDENTIFIER_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_MISSING_ENTITY_IDENTIFIER_RULE_ERROR_NAME, "", "", new Class [] {FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_MISSING_PERIOD_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_MISSING_PERIOD_RULE_ERROR_NAME, "", "", new Class [] {FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_MISSING_UNIT_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_MISSING_UNIT_RULE_ERROR_NAME, "", "", new Class [] {FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_CONFLICTING_ASPECT_RULES_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_CONFLICTING_ASPECT_RULES_ERROR_NAME, "", "", new Class [] {String.class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_ILLEGAL_USE_OF_UNCOVERED_QNAME_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_ILLEGAL_USE_OF_UNCOVERED_QNAME_ERROR_NAME, "", "", new Class [] {String.class, String.class, String.class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_UNDEFINED_SAV_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_UNDEFINED_SAV_ERROR_NAME, "", "", new Class [] {String.class, String.class, String.class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_SEQUENCE_SAV_CONFLICTS_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_SEQUENCE_SAV_CONFLICTS_ERROR_NAME, "", "", new Class [] {String.class, String.class, String.class, String.class, String.class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_NON_EXISTENT_SOURCE_VARIABLE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_NON_EXISTENT_SOURCE_VARIABLE_ERROR_NAME, "", "", new Class [] {String.class, String.class, String.class, String.class, String.class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_BIND_EMPTY_SOURCE_VARIABLE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_BIND_EMPTY_SOURCE_VARIABLE_ERROR_NAME, "", "", new Class [] {String.class, String.class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_DEFAULT_ASPECT_VALUE_CONFLICTS_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_DEFAULT_ASPECT_VALUE_CONFLICTS_ERROR_NAME, "", "", new Class [] {String.class, String.class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_INCOMPLETE_CONCEPT_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_INCOMPLETE_CONCEPT_RULE_ERROR_NAME, "", "", new Class [] {FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_INCOMPLETE_ENTITY_IDENTIFIER_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_INCOMPLETE_ENTITY_IDENTIFIER_RULE_ERROR_NAME, "", "", new Class [] {FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_INCOMPLETE_PERIOD_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_INCOMPLETE_PERIOD_RULE_ERROR_NAME, "", "", new Class [] {FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_MISSING_SAV_FOR_UNIT_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_MISSING_SAV_FOR_UNIT_RULE_ERROR_NAME, "", "", new Class [] {FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_BAD_SUBSEQUENT_OCC_VALUE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_BAD_SUBSEQUENT_OCC_VALUE_ERROR_NAME, "", "", new Class [] {FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_BAD_USAGE_OF_EXPLICIT_DIMENSION_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_BAD_USAGE_OF_EXPLICIT_DIMENSION_RULE_ERROR_NAME, "", "", new Class [] {String.class, String.class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_BAD_USAGE_OF_TYPED_DIMENSION_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_BAD_USAGE_OF_TYPED_DIMENSION_RULE_ERROR_NAME, "", "", new Class [] {String.class, String.class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_WRONG_XPATH_RESULT_FOR_XPATH_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_WRONG_XPATH_RESULT_FOR_XPATH_RULE_ERROR_NAME, "", "", new Class [] {BoundVariable[].class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_WRONG_XPATH_RESULT_FOR_TYPED_DIMENSION_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_WRONG_XPATH_RESULT_FOR_TYPED_DIMENSION_RULE_ERROR_NAME, "", "", new Class [] {String.class, String.class, BoundVariable[].class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_MISSING_SAV_FOR_TYPED_DIMENSION_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_MISSING_SAV_FOR_TYPED_DIMENSION_RULE_ERROR_NAME, "", "", new Class [] {String.class, String.class, FormulaResourceInformation.class}),
			new FormulaErrorInfo(XBRLFE_MISSING_SAV_FOR_EXPLICIT_DIMENSION_RULE_ERROR, FORMULA_ERROR_NAMESPACE_URI, XBRLFE_MISSING_SAV_FOR_EXPLICIT_DIMENSION_RULE_ERROR_NAME, "", "", new Class [] {String.class, String.class, FormulaResourceInformation.class})
	};
	
	/**
	 * The information on the format of variable errors
	 */
	private static final FormulaErrorInfo VARIABLE_ERRORS [] = {
			new FormulaErrorInfo(XBRLVE_NO_CUSTOM_FUNCTION_SIGNATURE_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_NO_CUSTOM_FUNCTION_SIGNATURE_ERROR_NAME, "", "", new Class [] {String.class, String.class, String.class, String.class, GNLResource.class}),
			new FormulaErrorInfo(XBRLVE_PARAMETER_NAME_CLASH_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_PARAMETER_NAME_CLASH_ERROR_NAME, "", "", new Class [] {String.class, String.class}),
			new FormulaErrorInfo(XBRLVE_PARAMETER_TYPE_MISMATCH_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_PARAMETER_TYPE_MISMATCH_ERROR_NAME, "", "", new Class [] {String.class, String.class, ParameterResourceInformation.class}),
			new FormulaErrorInfo(XBRLVE_FACT_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_FACT_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR_NAME, "", "", new Class [] {String.class, String.class, ResourceInformation.class}),
			new FormulaErrorInfo(XBRLVE_UNKNOWN_ASPECT_MODEL_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_UNKNOWN_ASPECT_MODEL_ERROR_NAME, "", "", new Class [] {ResourceInformation.class}),
			new FormulaErrorInfo(XBRLVE_FILTER_ASPECT_MODEL_MISMATCH_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_FILTER_ASPECT_MODEL_MISMATCH_ERROR_NAME, "", "", new Class [] {ResourceInformation.class}),
			new FormulaErrorInfo(XBRLVE_CYCLIC_DEPENDENCIES_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_CYCLIC_DEPENDENCIES_ERROR_NAME, "", "", new Class [] {String.class, String.class, ResourceInformation.class}),
			new FormulaErrorInfo(XBRLVE_UNRESOLVED_DEPENDENCY_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_UNRESOLVED_DEPENDENCY_ERROR_NAME, "", "", new Class [] {String.class, String.class, String.class, String.class, GNLResource.class}),
			new FormulaErrorInfo(XBRLVE_DUPLICATE_VARIABLE_NAMES_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_DUPLICATE_VARIABLE_NAMES_ERROR_NAME, "", "", new Class [] {String.class, String.class, ResourceInformation.class}),
			new FormulaErrorInfo(XBRLVE_AMBIGUOUS_ASPECTS_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_AMBIGUOUS_ASPECTS_ERROR_NAME, "", ""),
			new FormulaErrorInfo(XBRLVE_AMBIGUOUS_ASPECT_VALUES_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_AMBIGUOUS_ASPECT_VALUES_ERROR_NAME, "", ""),
			new FormulaErrorInfo(XBRLVE_VARIABLE_NAME_RESOLUTION_FAILURE_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_VARIABLE_NAME_RESOLUTION_FAILURE_ERROR_NAME, "", "", new Class [] {String.class, String.class, String.class, String.class, String.class, String.class}),
			new FormulaErrorInfo(XBRLVE_MULTIPLE_TYPED_DIMENSION_EQUALITY_DEFINITIONS_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_MULTIPLE_TYPED_DIMENSION_EQUALITY_DEFINITIONS_ERROR_NAME, "", "", new Class [] {String.class, String.class}),
			new FormulaErrorInfo(XBRLVE_NO_PROHIBITED_NAMESPACE_FOR_CUSTOM_FUNCTION_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_NO_PROHIBITED_NAMESPACE_FOR_CUSTOM_FUNCTION_ERROR_NAME, "", "", new Class [] {String.class, String.class}),
			new FormulaErrorInfo(XBRLVE_PARAMETER_CYCLIC_DEPENDENCIES_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_PARAMETER_CYCLIC_DEPENDENCIES_ERROR_NAME, "", "", new Class [] {String.class, String.class}),
			new FormulaErrorInfo(XBRLVE_FALLBACK_VALUE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR, VARIABLE_ERROR_NAMESPACE_URI, XBRLVE_FALLBACK_VALUE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR_NAME, "", "", new Class [] {String.class, String.class, FactVariableResourceInformation.class})
	};
	
	/**
	 * The information on the format of existence assertion errors
	 */
	private static final FormulaErrorInfo EXISTENCE_ASSERTION_ERRORS [] = {
			new FormulaErrorInfo(XBRLEAE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR, EXISTENCE_ASSERTION_ERROR_NAMESPACE_URI, XBRLEAE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR_NAME, "", "", new Class [] {String.class, String.class, ExistenceAssertionResourceInformation.class})
	};
	
	/**
	 * The information on the format of consistency assertion errors
	 */
	private static final FormulaErrorInfo CONSISTENCY_ASSERTION_ERRORS [] = {
			new FormulaErrorInfo(XBRLCAE_ACCEPTANCE_RADIUS_CONFLICT_ERROR, CONSISTENCY_ASSERTION_ERROR_NAMESPACE_URI, XBRLCAE_ACCEPTANCE_RADIUS_CONFLICT_ERROR_NAME, "", "", new Class [] {ConsistencyAssertionResourceInformation.class}),
			new FormulaErrorInfo(XBRLCAE_VARIABLES_NOT_ALLOWED_ERROR, CONSISTENCY_ASSERTION_ERROR_NAMESPACE_URI, XBRLCAE_VARIABLES_NOT_ALLOWED_ERROR_NAME, "", "", new Class [] {String.class, String.class, ConsistencyAssertionResourceInformation.class})
	};
	
	/**
	 * The information on the format of dimension filter errors
	 */
	private static final FormulaErrorInfo DIMENSION_FILTER_ERRORS [] = {
			new FormulaErrorInfo(XBRLDFE_INVALID_DOMAINMEMBER_ERROR, DIMENSION_FILTER_ERROR_NAMESPACE_URI,  XBRLDFE_INVALID_DOMAINMEMBER_ERROR_NAME, "", "", new Class[] {String.class, String.class, String.class, String.class, String.class, String.class}),
			new FormulaErrorInfo(XBRLDFE_AMBIGUOUS_FILTER_MEMBER_NETWORK_ERROR, DIMENSION_FILTER_ERROR_NAMESPACE_URI,  XBRLDFE_AMBIGUOUS_FILTER_MEMBER_NETWORK_ERROR_NAME, "", "", new Class[] {String.class, String.class, String.class, String.class})
	};
	
	/**
	 * The information on the format of variable instance errors
	 */
	private static final FormulaErrorInfo VARIABLE_INSTANCE_ERRORS [] = {
			new FormulaErrorInfo(XBRLVARINSTE_INSTANCE_VARIABLE_RECURSION_CYCLE_ERROR, VARIABLE_INSTANCE_ERROR_NAMESPACE_URI,  XBRLVARINSTE_INSTANCE_VARIABLE_RECURSION_CYCLE_ERROR_NAME, "", "", new Class[] {String.class, String.class})
	};
	
	/** The information on the format of the errors of custom function implementations */
	private static final FormulaErrorInfo CFI_ERRORS [] = {
			new FormulaErrorInfo(XBRLCFIE_INPUT_MISMATCH_ERROR, CUSTOM_FUNCTION_IMPLEMENTATION_ERROR_NAMESPACE_URI,  XBRLCFIE_INPUT_MISMATCH_ERROR_NAME, "", "", new Class[] {String.class, String.class}),
			new FormulaErrorInfo(XBRLCFIE_TOO_MANY_CFI_RELATIONSHIPS_ERROR, CUSTOM_FUNCTION_IMPLEMENTATION_ERROR_NAMESPACE_URI,  XBRLCFIE_TOO_MANY_CFI_RELATIONSHIPS_ERROR_NAME, "", "", new Class[] {String.class, String.class}),
			new FormulaErrorInfo(XBRLCFIE_MISSING_CFI_RELATIONSHIP_ERROR, CUSTOM_FUNCTION_IMPLEMENTATION_ERROR_NAMESPACE_URI,  XBRLCFIE_MISSING_CFI_RELATIONSHIP_ERROR_NAME, "", "", null)
	};
	
	/** The information on the format of the errors regarding generic messages */
	private static final FormulaErrorInfo GENERIC_MESSAGE_ERRORS [] = {
			new FormulaErrorInfo(XBRLMSGE_MISSING_RIGHT_CURLY_BRACKET_IN_ERROR, GENERIC_MESSAGES_ERROR_NAMESPACE_URI,  XBRLMSGE_MISSING_RIGHT_CURLY_BRACKET_IN_ERROR_NAME, "", "", new Class[] {String.class, String.class}),
			new FormulaErrorInfo(XBRLMSGE_MISSING_LEFT_CURLY_BRACKET_IN_ERROR, GENERIC_MESSAGES_ERROR_NAMESPACE_URI,  XBRLMSGE_MISSING_LEFT_CURLY_BRACKET_IN_ERROR_NAME, "", "", new Class[] {String.class, String.class})
	};
	
	/** The information on the format of the errors regarding aspect cover filters */
	private static final FormulaErrorInfo ASPECT_COVER_FILTER_ERRORS [] = {
			new FormulaErrorInfo(XBRLACFE_INCONSISTENT_ASPECT_COVER_FILTERS_ERROR, ASPECT_COVER_FILTER_ERROR_NAMESPACE_URI,  XBRLACFE_INCONSISTENT_ASPECT_COVER_FILTERS_ERROR_NAME, "", "")
	};
	
	/** The information on the format of the errors regarding match filters */
	private static final FormulaErrorInfo MATCH_FILTER_ERRORS [] = {
			new FormulaErrorInfo(XBRLMFE_INCONSISTENT_MATCHED_VARIABLE_SEQUENCE_ERROR, MATCH_FILTER_ERROR_NAMESPACE_URI,  XBRLMFE_INCONSISTENT_MATCHED_VARIABLE_SEQUENCE_ERROR_NAME, "", "", new Class [] {String.class, String.class, String.class})
	};
	
	/** The information on the format of the errors regarding assertion severities */
	private static final FormulaErrorInfo ASSERTION_SEVERITY_ERRORS [] = {
			new FormulaErrorInfo(XBRLSEVE_ASSERTION_SEVERITY_SOURCE_ERROR, ASSERTION_SEVERITY_ERROR_NAMESPACE_URI,  XBRLSEVE_ASSERTION_SEVERITY_SOURCE_ERROR_NAME, "", "", new Class [] {String.class, String.class}),
			new FormulaErrorInfo(XBRLSEVE_ASSERTION_SEVERITY_TARGET_ERROR, ASSERTION_SEVERITY_ERROR_NAMESPACE_URI,  XBRLSEVE_ASSERTION_SEVERITY_TARGET_ERROR_NAME, "", "", new Class [] {String.class, String.class}),
			new FormulaErrorInfo(XBRLSEVE_MULTIPLE_SEVERITIES_FOR_ASSERTION_ERROR, ASSERTION_SEVERITY_ERROR_NAMESPACE_URI,  XBRLSEVE_MULTIPLE_SEVERITIES_FOR_ASSERTION_ERROR_NAME, "", "", new Class [] {String.class, String.class})
	};
	
	/** The information on the format of the errors regarding variable scopes */
	private static final FormulaErrorInfo VARIABLES_SCOPE_ERRORS [] = {
			new FormulaErrorInfo(XBRLVARSCOPEE_CONFLICTING_ASPECT_MODELS_ERROR, VARIABLES_SCOPE_ERROR_NAMESPACE_URI,  XBRLVARSCOPEE_CONFLICTING_ASPECT_MODELS_ERROR_NAME, "", "", new Class[] {String.class, String.class}),
			new FormulaErrorInfo(XBRLVARSCOPEE_DIFFERENT_INSTANCES_ERROR, VARIABLES_SCOPE_ERROR_NAMESPACE_URI,  XBRLVARSCOPEE_DIFFERENT_INSTANCES_ERROR_NAME, "", "", new Class[] {String.class, String.class})
	};

	/**
	 * Map from error code to error information object
	 */
	private static final Map ERROR_MAP = new HashMap();
	
	/** An empty source object array */
	private static final Object [] EMPTY_SRCOBJS = new Object [0];
	
	static {
		// The maps and tables used here are declared above this block, so they already exist when
		// it runs. Moving this block above them would make putErrors see null. Codes must be
		// unique across all tables, because a later put with the same code replaces the earlier
		// entry without warning.
		putErrors(FJ_ERRORS);
		putErrors(FORMULA_ERRORS);
		putErrors(VARIABLE_ERRORS);
		putErrors(CONSISTENCY_ASSERTION_ERRORS);
		putErrors(EXISTENCE_ASSERTION_ERRORS);
		putErrors(DIMENSION_FILTER_ERRORS);
		putErrors(VARIABLE_INSTANCE_ERRORS);
		putErrors(CFI_ERRORS);
		putErrors(GENERIC_MESSAGE_ERRORS);
		putErrors(ASPECT_COVER_FILTER_ERRORS);
		putErrors(MATCH_FILTER_ERRORS);
		putErrors(ASSERTION_SEVERITY_ERRORS);
		putErrors(VARIABLES_SCOPE_ERRORS);
	}
	
	/** Error information */
	private FormulaErrorInfo info;
	/** Arguments to format */
	private Object [] msgArgs;
	/** Related objects */
	private Object [] srcObjs;
	
	/**
	 * Default constructor. No error information is set.
	 */
	public FormulaLinkException() {
	}
	
	/**
	 * Generates an instance with the specified information.
	 * @param info the error information
	 * @param msgArgs the arguments to form the error message
	 * @param srcObjs the source objects
	 * @param cause the causing exception that is wrapped
	 */
	public FormulaLinkException(FormulaErrorInfo info, Object [] msgArgs, Object [] srcObjs, Throwable cause) {
		// No lookup or type check is done on this path. The caller is responsible for info being
		// non-null and srcObjs matching its declared classes.
		this.info = info;
		this.msgArgs = msgArgs;
		this.srcObjs = srcObjs;
		// Same rule as the other cause-taking constructor: this fixes the cause, even a null one,
		// and any later initCause throws IllegalStateException.
		initCause(cause);
	}
	
	/**
	 * Generates an instance with the specified information. 
	 * @param code the error code
	 * @param msgArgs the argument(s) that are embedded into the error message
	 * @param srcObjs the source objects related to the error, which is specific to the instance
	 * @param cause the causing exception that is wrapped
	 * @exception IllegalArgumentException When the error code is undefined or the type of {@code srcObjs} is invalid 
	 */
	public FormulaLinkException(int code, Object [] msgArgs, Object [] srcObjs, Throwable cause) {
		// Validation of the code and srcObjs happens in the delegated constructor, so a bad
		// argument throws before the cause is attached.
		this(code, msgArgs, srcObjs);
		// The Exception superclass was built without a cause, so this first initCause succeeds.
		// Once it is called, even with null, any later initCause on this instance throws
		// IllegalStateException.
		initCause(cause);
	}
	
	/**
	 * Generates an instance with the specified information. 
	 * @param code the error code
	 * @param msgArgs the argument(s) that are embedded into the error message
	 * @exception IllegalArgumentException When the error code is undefined 
	 */
	public FormulaLinkException(int code, Object [] msgArgs) {
		// getError is a protected instance method called from a constructor. A subclass override
		// runs before that subclass's own fields are initialised.
		info = getError(code);
		// An unregistered code fails here, before msgArgs or srcObjs are stored.
		if (info == null) {
			throw new IllegalArgumentException("Undefined code specified : " + code);
		}
		// This constructor leaves srcObjs null and skips the type check, so getSupplementObjects
		// returns null for instances built this way.
		this.msgArgs = msgArgs;
	}
	
	/**
	 * Generates an instance with the specified information. 
	 * @param code the error code
	 * @param msgArgs the argument(s) to be embedded into the error message
	 * @param srcObjs the source objects related to the error, which is specific to the instance
	 * @exception IllegalArgumentException When the error code is undefined or the type of {@code srcObjs} is invalid 
	 */
	public FormulaLinkException(int code, Object [] msgArgs, Object [] srcObjs) {
		// The code lookup runs first, so an undefined code throws before srcObjs is examined.
		this(code, msgArgs);

		// A null srcObjs becomes the shared zero-length array. Callers can then rely on a non-null
		// array from getSupplementObjects.
		if (srcObjs != null) {
			this.srcObjs = srcObjs;
		} else {
			// The array is shared by all instances; being zero-length, it has no elements that
			// could be changed.
			this.srcObjs = EMPTY_SRCOBJS;
		}
		// When the error declares source classes, an empty array here fails the length check.
		// Passing null srcObjs for such an error therefore throws "The length of source objects is
		// invalid".
		checkSrcObjTypes();
	}
	
	/**
	 * Returns the error code.
	 * @return the error code
	 */
	public int getCode() {
		// Like the other accessors below, this dereferences info. An instance made with the no-arg
		// constructor has no info, so these calls need info set first.
		return info.getCode();
	}
	
	/**
	 * Returns the namespace name associated with this exception.
	 * @return The namespace
	 */
	public String getNamespaceURI() {
		return info.getNamespaceURI();
	}
	
	/**
	 * Returns the error name.
	 * @return The error name
	 */
	public String getLocalName() {
		return info.getName();
	}
	
	/**
	 * Returns the prefix of this error.
	 * @return The prefix
	 */
	public String getPrefix() {
		return info.getPrefix();
	}
	
	/**
	 * Returns the qualified name of this error.
	 * @return The qualified name
	 */
	public String getQName() {
		// For example, prefix "xbrlfe" and local name "missingConceptRule" give
		// "xbrlfe:missingConceptRule".
		return (getPrefix()+ ":" + getLocalName());
	}
	
	/**
	 * Returns the error message.
	 * @return the error message
	 */
	@Override
	public String getMessage() {
		// The message has the form "prefix:name : description", for example
		// "xbrlve:cyclicDependencies : " followed by the resource pattern for
		// "cyclicDependencies".
		String message = info.getMessage();
		
		// With null arguments the pattern is returned unformatted, so placeholders such as {0} and
		// MessageFormat quote characters appear literally.
		if (msgArgs == null) {
			return message;
		} else {
			// The whole message passes through MessageFormat, not just the description. Single
			// quotes in the pattern act as escapes and are removed. A placeholder whose index is
			// beyond the msgArgs length is left as "{n}" in the output.
			return MessageFormat.format(message, msgArgs);
		}
	}
	
	/**
	 * Returns the error description. This description is a part of error message.
	 * @return The error description
	 */
	public String getDescription() {
		// The description is the resource pattern looked up by the error's local name, so changing
		// a *_NAME constant changes which pattern is found.
		String description = info.getDescription();
		
		if (msgArgs == null) {
			return description;
		} else {
			// Formatted with the same arguments as getMessage, so placeholder numbering must agree
			// between the two outputs.
			return MessageFormat.format(description, msgArgs);
		}
	}
	
	/**
	 * Returns the source objects related to this error.
	 * @return The source objects
	 */
	public Object [] getSupplementObjects() {
		// Returns the held array itself, so callers should treat it as read-only. It is null only
		// when the two-argument constructor was used.
		return srcObjs;
	}
	
	/**
	 * Checks whether each variable of {@link #srcObjs} is of appropriate type.
	 * This method uses {@link FormulaErrorInfo#getSourceObjectClasses()}.
	 */
	private void checkSrcObjTypes() {
		// A null class list on the error info means any number and type of source objects is
		// accepted.
		if (info == null || srcObjs == null || info.getSourceObjectClasses() == null) {
			return;
		}

		Class [] sourceObjectClasses = info.getSourceObjectClasses();
		
		// The count must match exactly. For example, an error declared with {String, String,
		// FormulaResourceInformation} needs exactly three entries, even if some are null.
		if (srcObjs.length != sourceObjectClasses.length) {
			throw new IllegalArgumentException("The length of source objects is invalid");
		}
		
		int length = srcObjs.length;
		for (int i = 0; i < length; ++i) {
			Object srcObject = srcObjs[i];
			Class srcObjectClass = sourceObjectClasses[i];
			
			// A null entry always passes. Otherwise the object must be the declared class or a
			// subtype, checked via isAssignableFrom. This also holds for array classes such as
			// BoundVariable[].
			if (srcObject != null && !srcObjectClass.isAssignableFrom(srcObject.getClass())) {
				throw new IllegalArgumentException("The class of the source object is invalid : srcObj = " + srcObject 
								+ "  correct class = " + srcObjectClass);
			}
		}
	}
	
	/**
	 * Returns the error information.
	 * @return the error information
	 */
	protected FormulaErrorInfo getInfo() {
		// This may be null for instances created with the no-arg constructor.
		return info;
	}
	
	/**
	 * Returns the arguments for the error message.
	 * @return the array of ARGS
	 */
	protected Object [] getMsgArgs() {
		// The held array is returned directly, and it may be null.
		return msgArgs;
	}

	/**
	 * Registers the specified errors.
	 * @param infos the specified errors to be registered
	 */
	private static void putErrors(FormulaErrorInfo [] infos) {
		FormulaErrorInfo info;
		int length = infos.length;
		for (int i = 0; i < length; ++i) {
			info = infos[i];
			// The int code is boxed to Integer. getError boxes the same way, so lookups match by
			// Integer equality. A duplicate code overwrites the entry registered before it.
			ERROR_MAP.put(info.getCode(), info);
		}
	}
	
	/**
	 * Returns the information of the Formula error corresponding to the specified error code.
	 * @param code the error code
	 * @return the error information
	 */
	protected FormulaErrorInfo getError(int code) {
		// Returns null for any code not registered by the static block. The int-based constructors
		// turn that null into an IllegalArgumentException.
		return (FormulaErrorInfo)(ERROR_MAP.get(code));
	}
	
	/**
	 * Information on Formula errors
	 */
	protected static class FormulaErrorInfo extends FormulaErrorInfoBase {
		/** The resource for informative messages */
		static MessageResource msgResource = new MessageResource("com.belnonex.xml.xbrl.formula.evaluate.ExceptionMsgResources");

		/**
		 * Generates the error information with the specified information.
		 * @param code the error code
		 * @param namespaceURI the namespace URI 
		 * @param name the error name
		 * @param specReference the reference in the specification (its section number)
		 * @param meaning the brief definition of the error 
		 */
		protected FormulaErrorInfo(int code, String namespaceURI, String name, String specReference, String meaning) {
			// A null class list disables the source-object type check for this error.
			this(code, namespaceURI, name, specReference, meaning, null);
		}
		
		/**
		 * Generates the error information with the specified information.
		 * @param code the error code
		 * @param namespaceURI the namespace URI 
		 * @param name the error name
		 * @param specReference the reference in the specification (its section number) 
		 * @param meaning the brief definition of the error 
		 * @param srcObjClasses the classes of the source objects related to this error
		 */
		protected FormulaErrorInfo(int code, String namespaceURI, String name, String specReference, String meaning, Class [] srcObjClasses) {
			// In every table in this class, specReference and meaning are passed as empty strings,
			// so messages carry no "[...]" section prefix.
			super(code, namespaceURI, name, specReference, meaning, srcObjClasses);
		};
		
		/**
		 * Returns the description of the error. 
		 */
		@Override
		public String getDescription() {
			String name = getName();
			// The pattern is fetched on every call, so getMessage and getDescription each perform
			// a resource lookup.
			return msgResource.getPattern(name);
		}
		
		/**
		 * Returns the prefix of the error according to the namespace URI.
		 */
		@Override
		public String getPrefix() {
			// The prefix is derived from the namespace URI, not stored. A new error namespace
			// needs its own branch here, or its errors will be reported with the
			// implementation-specific prefix.
			String namespaceURI = getNamespaceURI();
			
			if (FORMULA_ERROR_NAMESPACE_URI.equals(namespaceURI))  {
				return FORMULA_ERROR_PREFIX;
			} else if (VARIABLE_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return VARIABLE_ERROR_PREFIX;
			} else if (DIMENSION_FILTER_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return DIMENSION_FILTER_ERROR_PREFIX;
			} else if (EXISTENCE_ASSERTION_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return EXISTENCE_ASSERTION_ERROR_PREFIX;
			} else if (CONSISTENCY_ASSERTION_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return CONSISTENCY_ASSERTION_ERROR_PREFIX;
			} else if (VARIABLE_INSTANCE_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return VARIABLE_INSTANCE_ERROR_PREFIX;
			} else if (CUSTOM_FUNCTION_IMPLEMENTATION_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return CUSTOM_FUNCTION_IMPLEMENTATION_ERROR_PREFIX;
			} else if (GENERIC_MESSAGES_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return GENERIC_MESSAGES_ERROR_PREFIX;
			} else if (ASPECT_COVER_FILTER_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return ASPECT_COVER_FILTER_ERROR_PREFIX;
			} else if (MATCH_FILTER_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return MATCH_FILTER_ERROR_PREFIX;
			} else if (ASSERTION_SEVERITY_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return ASSERTION_SEVERITY_ERROR_PREFIX;
			} else if (VARIABLES_SCOPE_ERROR_NAMESPACE_URI.equals(namespaceURI)) {
				return VARIABLES_SCOPE_ERROR_PREFIX;
			} else {
				// This branch covers the implementation-specific namespace and also any namespace
				// not listed above.
				return FJ_ERROR_PREFIX;
			}
			
		}
	}
	
	/**
	 * Base of the error information
	 */
	protected static abstract class FormulaErrorInfoBase {
		/** Error code */
		private int code;
		/** Namespace URI */
		private String namespaceURI;
		/** Error name */
		private String name;
		/** Meaning of the error */
		private String meaning;
		/** Specification reference */
		private String specReference;
		/** Class of the source object */
		private Class [] srcObjClasses;
		
		/**
		 * Generates the error information with the specified information.
		 * @param code the error code
		 * @param namespaceURI the namespace URI 
		 * @param name the error name
		 * @param specReference the reference in the specification (its section number) 
		 * @param meaning the brief definition of the error 
		 */
		protected FormulaErrorInfoBase(int code, String namespaceURI, String name, String specReference, String meaning) {
			// Delegates with null classes, which means no source-object validation for errors
			// built this way.
			this(code, namespaceURI, name, specReference, meaning, null);
		}
		
		/**
		 * Generates the error information with the specified information.
		 * @param code the error code
		 * @param namespaceURI the namespace URI 
		 * @param name the error name
		 * @param specReference the reference in the specification (its section number) 
		 * @param meaning the brief definition of the error 
		 * @param srcObjClasses the classes of the source objects related to this error
		 */
		protected FormulaErrorInfoBase(int code, String namespaceURI, String name, String specReference, String meaning, Class [] srcObjClasses) {
			this.code = code;
			this.namespaceURI = namespaceURI;
			this.name = name;
			this.meaning = meaning;
			this.specReference = specReference;
			// The class array is stored by reference. The static tables create their own arrays
			// inline, so nothing else holds them.
			this.srcObjClasses = srcObjClasses;
		}
		
		/**
		 * Returns the error code. 
		 * @return the error code
		 */
		public int getCode() {
			return code;
		}
		
		/**
		 * Returns the description of the error. 
		 * @return the description
		 */
		public abstract String getDescription();
		
		/**
		 * Returns the error message. 
		 * @return the error message
		 */
		public String getMessage() {
			// Prefix and description come from the abstract methods, so the subclass decides both.
			// For example: "xbrlfe:missingUnitRule : " followed by the description pattern.
			String message = getPrefix() + ":" + getName() + " : " + getDescription();
			
			// A null or empty reference leaves the message unchanged. A reference "2.1" would give
			// "[2.1] xbrlfe:missingUnitRule : ...".
			if (specReference != null && specReference.length() > 0) {
				message = "[" + specReference + "] " + message;
			}
			
			return message;
		}
		
		/**
		 * Returns the error name. 
		 * @return the error name
		 */
		public String getName() {
			return name;
		}
		
		/**
		 * Returns the namespace URI. 
		 * @return the namespace URI
		 */
		public String getNamespaceURI() {
			return namespaceURI;
		}
		
		/**
		 * Returns the reference in the specification (its section number).
		 * @return The specification reference
		 */
		public String getSpecReference() {
			return specReference;
		}
		
		/**
		 * Returns the prefix of this error.
		 * @return The prefix
		 */
		public abstract String getPrefix();
		
		/**
		 * Returns the classes of the source objects related to this error
		 * @return the classes of the source objects related to this error
		 */
		public Class [] getSourceObjectClasses() {
			// Returns null when the error was registered without source classes. checkSrcObjTypes
			// treats that as "no constraint".
			return srcObjClasses;
		}
	}
}
