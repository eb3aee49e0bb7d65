/*
 * Collects String constants shared by the validation framework; the class has no methods and no
 * state. Constants named for validation processes, option keys and checks hold their own
 * identifier as their value, so the Java name and the text stay interchangeable. The element and
 * attribute names, exception class names, messages and file paths hold other text. Any code that
 * matches on these values depends on them exactly, so changing one value changes every lookup or
 * comparison that uses it.
 */
package com.belnonex.xml.xbrl.validation.util;

/**
 * <p><span lang="ja">バリデーションフレームワークで利用する定数群</span></p>
 *
 */
public class ValidationFrameworkContents {

	 /**
	  * Validation process identifiers whose values repeat the constant name exactly; for example
	  * VALIDATION_PROCESS_FORMULA holds "VALIDATION_PROCESS_FORMULA", so the name and the stored
	  * text can stand in for each other.
	  */
	 public static final String VALIDATION_PROCESS_SPEC21
	                               = "VALIDATION_PROCESS_SPEC21";
	 public static final String VALIDATION_PROCESS_INLINE_XBRL
	   
	                               = "VALIDATION_PROCESS_INLINE_XBRL";
	 public static final String VALIDATION_PROCESS_DIMENSION
	   
	                               = "VALIDATION_PROCESS_DIMENSION";
	 public static final String VALIDATION_PROCESS_EFM
	   
	                               = "VALIDATION_PROCESS_EFM";
	 public static final String VALIDATION_PROCESS_FORMULA
	   
	                               = "VALIDATION_PROCESS_FORMULA";
	 public static final String VALIDATION_PROCESS_FRIS
	   
	                               = "VALIDATION_PROCESS_FRIS";
	 public static final String VALIDATION_PROCESS_FRTA
	   
	                               = "VALIDATION_PROCESS_FRTA";
	 public static final String VALIDATION_PROCESS_HMRC
	   
	                               = "VALIDATION_PROCESS_HMRC";
	 /**
	  * Both HMRC variants keep the VALIDATION_PROCESS_HMRC prefix, so a prefix test on that text
	  * would match all three; compare whole values to tell them apart.
	  */
	 public static final String VALIDATION_PROCESS_HMRC_ENTITY_IDENTIFIER
	   
	                               = "VALIDATION_PROCESS_HMRC_ENTITY_IDENTIFIER";
	 public static final String VALIDATION_PROCESS_HMRC_JOINT_FILING
	   
	                               = "VALIDATION_PROCESS_HMRC_JOINT_FILING";
	 public static final String VALIDATION_PROCESS_UK_GUIDE
	                               = "VALIDATION_PROCESS_UK_GUIDE";

	 public static final String VALIDATION_PROCESS_QUERY
	                               = "VALIDATION_PROCESS_QUERY";
	 /**
	  * Keys for path settings; like the process identifiers, each value equals its constant name.
	  */
	 public static final String URIMAPPING_PATH = "URIMAPPING_PATH";
	 public static final String BASE_TAXONOMY_PATHS = "BASE_TAXONOMY_PATHS";

	 /**
	  * Names for the elements of a result document, from resultArray at the root down to each
	  * result and its counts; these are short camel-case words rather than name-equals-value keys,
	  * so renaming a constant is harmless but changing a value changes the text any caller builds
	  * or parses with it.
	  */
	 public static final String ELEMENT_NAME_ROOT = "resultArray";
	 public static final String ELEMENT_NAME_VALIDATION_RESULT = "validationResult";
	 public static final String ELEMENT_NAME_SYSTEM_ID = "systemID";
	 public static final String ELEMENT_NAME_DESCRIPTION = "description";
	 public static final String ELEMENT_NAME_MESSAGE = "message";
	 public static final String ELEMENT_NAME_FATAL_COUNT = "fatalCount";
	 public static final String ELEMENT_NAME_ERROR_COUNT = "errorCount";
	 public static final String ELEMENT_NAME_WARNING_COUNT = "warningCount";
	 public static final String ELEMENT_NAME_INFORMATION_COUNT = "informationCount";
	 public static final String ELEMENT_NAME_RESULTS = "results";
	 public static final String ELEMENT_NAME_RESULT = "result";
	 public static final String ELEMENT_NAME_FORMULA_ID = "id";
	 public static final String ELEMENT_NAME_FORMULA_LABEL = "label";
	 public static final String ELEMENT_NAME_FORMULA_XLINK_ROLE = "xlinkRole";
	 /**
	  * Attribute names; ATTR_NAME_COUNT holds count, while the totals above are the elements
	  * fatalCount, errorCount and so on, so the two are not interchangeable.
	  */
	 public static final String ATTR_NAME_NAME = "name";
	 public static final String ATTR_NAME_TYPE = "type";
	 public static final String ATTR_NAME_CODE = "code";
	 public static final String ATTR_NAME_COUNT = "count";

	 /**
	  * Fully qualified exception class names are held as text rather than as Class objects, so
	  * this class compiles without those classes being present, and the compiler will not flag a
	  * name here when an exception class is renamed or moved.
	  */
	 public static final String SPEC21_EXCEPTION
	                               = "com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException";
	 public static final String UK_EXCEPTION
	                               = "com.belnonex.xml.xbrl.validation.custom.ukguide.UKGuideException";

	 public static final String DIMENSION_EXCEPTION
	                               = "com.belnonex.xml.xbrl.dimension.XBRLDimensionException";
	 public static final String HMRC_JF_EXCEPTION
	                               = "com.belnonex.xml.xbrl.validation.custom.hmrcjf.HMRCJointFilingException";
	 public static final String HMRC_EI_EXCEPTION
	                               = "com.belnonex.xml.xbrl.validation.custom.hmrcei.HMRCEntityIdentifierException";
	 public static final String INLINE_EXCEPTION
	                               = "com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException";

	                               
	 public static final String HMRC_EXCEPTION = "com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationException";	 
	                               
	 public static final String FORMULA_EXCEPTION
	                               = "com.belnonex.xml.xbrl.formula.FormulaLinkException";
	 public static final String QUERY_EXCEPTION = "";

	 /**
	  * <p><span lang="ja">バリデーションフレームワーク判定用文字列</span></p>
	  *
	  */
	 public static final String FRAMEWORK = "Validation Framework";

	 /**
	  * <p><span lang="ja">拡張分類へのtaxnonomy-cacheアクセス判定用文字列</span></p>
	  *
	  */
	 public static final String FRAMEWORK_TAXONOMY_CACHE_ADDITIONAL = "TaxonomyCacheAdditional";

	 /**
	  * <p><span lang="ja">標準分類へのtaxnonomy-cacheアクセス判定用文字列</span></p>
	  *
	  */
	 public static final String FRAMEWORK_TAXONOMY_CACHE_BASE = "TaxonomyCacheBase";
	
	 /**
	  * <p><span lang="ja">計算チェック結果を許容</span></p>
	  *
	  */
	 public static final String ALLOW_COMPUTATION_ERROR = "ALLOW_COMPUTATION_ERROR";
	 
	 /**
	  * <p><span lang="ja">計算関連のOptionSpecific</span></p>
	  *
	  */
	 public static final String CALCULATION_OPTION = "CALCULATION_OPTION";
 
	 /**
	  * Calculation and checking option keys; from here through INFORMATION_OF_QUERYS, every value
	  * equals its constant name.
	  */
	 public static final String CHECK_CALCULATION
										= "CHECK_CALCULATION";
	 public static final String CHECK_DUPLICATE_ITEM_TUPLE 
	 									= "CHECK_DUPLICATE_ITEM_TUPLE";
	 public static final String CHECK_ID_ATTR_DECL 	
	 									= "CHECK_ID_ATTR_DECL";
	 public static final String CHECK_ITEM_CONSISTENCY      
	 									= "CHECK_ITEM_CONSISTENCY";
	 public static final String CHECK_NETWORK_CYCLES        
	 									= "CHECK_NETWORK_CYCLES";
	 public static final String COMMENTS                    
	 									= "COMMENTS";
	 /**
	  * CONTRIBUTING_ITEM_TYPE is the key, and the three constants after it share its name as a
	  * prefix; their values differ only in the suffix, so mixing up suffixes selects a different
	  * one of the three.
	  */
	 public static final String CONTRIBUTING_ITEM_TYPE
	 									= 	"CONTRIBUTING_ITEM_TYPE";
	 public static final String CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED
												= "CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED";

	 public static final String CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY
												= "CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY";
	 
	 public static final String CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED
												= "CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED";
	 public static final String IGNORE_INCOMPLETE_CALCULATION 
	 									= "IGNORE_INCOMPLETE_CALCULATION";
	 public static final String MERGE_INCLUDED_SCHEMA       
	 									= "MERGE_INCLUDED_SCHEMA";
	 public static final String NORMALIZE_VALUE             
	 									= "NORMALIZE_VALUE";
	/**
	  * オプションスペック内でのバリデーションフレームワーク設定項目記述用 フィールド名一覧
	  */		
											
	 public static final String OUTPUT_RELATIVE_PATH 
	 									= "OUTPUT_RELATIVE_PATH";
	 public static final String OUTPUT_VERBOSE_XML                    
										= "OUTPUT_VERBOSE_XML";
	 public static final String PERFORM_SCHEMA_VALIDATION 
	 									= "PERFORM_SCHEMA_VALIDATION";
	 public static final String PROCESS_CALCULATION_LINK 
	 									= "PROCESS_CALCULATION_LINK";
	 public static final String PROCESS_DEFINITION_LINK
	 									= "PROCESS_DEFINITION_LINK";
	 public static final String PROCESS_FOOTNOTE_LINK                 
										= "PROCESS_FOOTNOTE_LINK";
	 public static final String PROCESS_LABEL_LINK    
	 									= "PROCESS_LABEL_LINK";
	 public static final String PROCESS_PRESENTATION_LINK 
	 									= "PROCESS_PRESENTATION_LINK";
	 public static final String PROCESS_REFERENCE_LINK       
	 									= "PROCESS_REFERENCE_LINK";
	 public static final String PROCESS_USER_LINKBASE   
	 									= "PROCESS_USER_LINKBASE";
	 public static final String SKIP_SCHEMA_URIS
	    								= "SKIP_SCHEMA_URIS";
 public static final String VALIDATE_TUPLE_CONTENT       
 									= "VALIDATE_TUPLE_CONTENT";
	 
	 /**
	  * Formula option keys; like the keys above, each holds its own name as its value.
	  */
	 public static final String CHECK_FORMULA_WITH_INPUT_TAXONOMY_WHEN_LOAD =
			 					"CHECK_FORMULA_WITH_INPUT_TAXONOMY_WHEN_LOAD";
	 
	 public static final String OUTPUT_FORMULA_FACTS_UNDER_ASSERTION =
			 					"OUTPUT_FORMULA_FACTS_UNDER_ASSERTION";
	 
	 public static final String USE_COMPATIBLE_OBJECT_MAPPING = "USE_COMPATIBLE_OBJECT_MAPPING";
	 
	 /**
	  * Only the key name is held here; the thread count itself is supplied as the option value,
	  * and this class fixes no default or range for it.
	  */
	 public static final String MAX_THREAD_COUNT_FOR_VALUE_ASSERTION = "MAX_THREAD_COUNT_FOR_VALUE_ASSERTION";
	 
	 public static final String FORMULA_CUSTOM_FUNCTIONS = "FORMULA_CUSTOM_FUNCTIONS";
	 public static final String FORMULA_LINK_SCHEMA_URI = "FORMULA_LINK_SCHEMA_URI";
	 public static final String FORMULA_LINK_RESULT_HANDLER = "FORMULA_LINK_RESULT_HANDLER";
	 public static final String FORMULA_LINK_FILTER = "FORMULA_LINK_FILTER";
	 public static final String FORMULA_LINK_PARAMETER_LIST = "FORMULA_LINK_PARAMETER_LIST";
	 
	 /**
	  * The five TAXONOMY_URI_UK_ keys below share one prefix and differ only in their last
	  * segment, which is part of the value.
	  */
	 public static final String NEGATIVE_INDICATORS = "NEGATIVE_INDICATORS";
	 public static final String MAX_DOCUMENT_SIZE = "MAX_DOCUMENT_SIZE";
	 public static final String HAS_ENTITY_IDENTIFIER = "HAS_ENTITY_IDENTIFIER";
	 public static final String NON_REPORTED_DATA = "NON_REPORTED_DATA";
	 public static final String TAXONOMY_URI_UK_BANKING = "TAXONOMY_URI_UK_BANKING";
	 public static final String TAXONOMY_URI_UK_CHARITIES = "TAXONOMY_URI_UK_CHARITIES";
	 public static final String TAXONOMY_URI_UK_CT  = "TAXONOMY_URI_UK_CT";
	 public static final String TAXONOMY_URI_UK_GAAP  = "TAXONOMY_URI_UK_GAAP";
	 public static final String TAXONOMY_URI_UK_IFRS  = "TAXONOMY_URI_UK_IFRS";
	 
	 /**
	  * Keys for filing details such as the CIK code and the reporting period bounds; this class
	  * fixes only the key text, not the format of the values supplied under them.
	  */
	 public static final String CIK_CODE = "CIK_CODE";
	 public static final String OFFICIAL_REGISTRANT_NAME = "OFFICIAL_REGISTRANT_NAME";
	 public static final String REPORTING_PERIOD_START = "REPORTING_PERIOD_START"; 
	 public static final String REPORTING_PERIOD_END = "REPORTING_PERIOD_END"; 
	 public static final String TAXONOMY_FILING_LIST_LOCATION = "TAXONOMY_FILING_LIST_LOCATION";
	 public static final String EFM_VERSION = "EFM_VERSION";

	 
	 /**
	  * Eight keys, four for FRIS and four for FRTA, are built from the same endings MAY, MUST,
	  * SHOULD and SOME_MANUAL_CHECK_AUTOMATICALLY, so each FRIS key has an FRTA twin that differs
	  * only in that word.
	  */
	 public static final String PROCESS_FRIS_MAY_CHECK = "PROCESS_FRIS_MAY_CHECK";
	 public static final String PROCESS_FRIS_MUST_CHECK = "PROCESS_FRIS_MUST_CHECK";
	 public static final String PROCESS_FRIS_SHOULD_CHECK = "PROCESS_FRIS_SHOULD_CHECK";
	 public static final String PROCESS_FRIS_SOME_MANUAL_CHECK_AUTOMATICALLY = "PROCESS_FRIS_SOME_MANUAL_CHECK_AUTOMATICALLY";
	 public static final String PROCESS_FRTA_MAY_CHECK = "PROCESS_FRTA_MAY_CHECK";
	 public static final String PROCESS_FRTA_MUST_CHECK = "PROCESS_FRTA_MUST_CHECK";
	 public static final String PROCESS_FRTA_SHOULD_CHECK = "PROCESS_FRTA_SHOULD_CHECK";
	 public static final String PROCESS_FRTA_SOME_MANUAL_CHECK_AUTOMATICALLY = "PROCESS_FRTA_SOME_MANUAL_CHECK_AUTOMATICALLY";
	 
    /** 文字列比較の判定前に引数の文字列に対してTrimを実行する。 */
    public static final String TRIM_IN_COMPARE_2_1_11
						= "TRIM_IN_COMPARE_2_1_11";
    /**
     * This key and TARGET_LABEL_ROLE_2_1_11 carry the same _2_1_11 suffix as
     * TRIM_IN_COMPARE_2_1_11, and the suffix is part of the value, so a lookup must include it.
     */
    public static final String NOTIFY_FOR_EACH_BLOCK_2_1_11
						= "NOTIFY_FOR_EACH_BLOCK_2_1_11";
    public static final String DIMENSION_SUPPORT
						= "DIMENSION_SUPPORT";
    public static final String TARGET_LABEL_ROLE_2_1_11
						= "TARGET_LABEL_ROLE_2_1_11";

    /**
     * Label property keys; PROP_LABEL_ROLE and PROP_LABEL_XLINK_ROLE are distinct strings, so a
     * value set under one is not found under the other.
     */
    public static final String PROP_LABEL_LANGUAGE = "PROP_LABEL_LANGUAGE";
    public static final String PROP_LABEL_ROLE = "PROP_LABEL_ROLE";
    public static final String PROP_LABEL_XLINK_ROLE  ="PROP_LABEL_XLINK_ROLE";
    
    public static final String INFORMATION_OF_QUERYS = "INFORMATION_OF_QUERYS";
    

	 
	 
	 /**
	  * These two messages differ only in their last word, so a caller that tells success from
	  * failure by comparing against one of them must compare the whole text.
	  */
	 public static final String MESSAGE_FORMULA__ASSERTION_SUCCESS = "Assertion is success";
	 public static final String MESSAGE_FORMULA__ASSERTION_FAILED = "Assertion is failed";
	 
	 
	 /**
	  * Holds the short text QUERY, unlike the name-equals-value keys above.
	  */
	 public static final String QUERY_MESSAGE = "QUERY";
	 
	 /**
	  * PATTERN_STANDARD begins with ./ and starts at the validation directory, while PATTERN_EDGAR
	  * and PATTERN_HMRC begin at the top package directory, so moving the conf folder means
	  * updating both forms.
	  */
	 public static final String PATTERN_STANDARD = "./validation/util/conf/standard.xml";
	 public static final String PATTERN_EDGAR = "com/belnonex/xml/xbrl/validation/util/conf/efm.xml";
	 public static final String PATTERN_HMRC =  "com/belnonex/xml/xbrl/validation/util/conf/hmrc.xml";
	 /**
	  * Key for an Inline XBRL instance result handler; it holds its own name like the option keys,
	  * even though it sits after the paths.
	  */
	 public static final String INLINE_XBRL_INSTANCE_RESULT_HANDLER = "INLINE_XBRL_INSTANCE_RESULT_HANDLER";					

}
