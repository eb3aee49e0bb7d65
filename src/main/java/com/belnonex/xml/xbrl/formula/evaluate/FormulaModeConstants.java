/*
 * Holds fixed switches and tuning numbers for formula processing: many boolean flags, three double
 * coefficients and two int values, all public static final and set here in the source. Each is a
 * primitive initialised with a constant, so the compiler copies its value into every class that
 * reads it; changing one means recompiling those readers, not just this class. FormulaConstants
 * extends this class, so the same names can also be reached through it. Every flag with DEBUG in
 * its name is false, and most of the other flags are true.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

/**
 * これらのフラグは，Formula処理の動作オプションのための定数として機能します．<br>
 */
public class FormulaModeConstants extends Object {
	/** デバッグモード */
	public static final boolean DEBUG = false;
	/** Caching debug mode  */
	public static final boolean CACHE_DEBUG = false;
	/**
	 * Off, as are DEBUG and CACHE_DEBUG above; because it is a false constant, the compiler leaves
	 * any block guarded by if (CHAINING_DEBUG) out of the class file.
	 */
	public static final boolean CHAINING_DEBUG = false;

  /** for CFI debug */
  public static final boolean CFI_DEBUG = false;

  
  /** for development */
	public static final boolean MULTIEVALUTE_DEBUG = false;

	/** for development */
	public static final boolean PRE_ANALYSIS_CONTEXT_DEBUG = false;

	/** for development */
	public static final boolean OUTPUT_PROCESS_INFORMATION = false;
	
	/** for development */
	public static final boolean MIX_TUPLE_TYPED_DEBUG = false;

	/** for duplicate development */
	public static final boolean DUPLICATE_DEBUG = false;

	/** for debug */
	public static final boolean OUTPUT_EACH_PROCESS_INFORMATION = false;

  /** for investigate New Implicit filter improvements */
	public static final boolean NEW_IMPLICIT_DEBUG = false;

  /** for investigate potential fallback */
  public static final boolean POTENTIAL_FALLBACK_DEBUG = false;

  /** for investigate potential fallback skip */
  public static final boolean POTENTIAL_FALLBACK_SKIP_DEBUG = false;

  /** for investigate variable postposed filtering */
	public static final boolean TEST_MPACTED_ALL_HEAD_VES_DEBUG = false;

  /** DEBUG_CONTEXT_INFO */
	public static final boolean DEBUG_CONTEXT_INFO = false;

	public static final boolean DEBUG_PSEUDO_GROUP_FILTER = false;

  public static final boolean DEBUG_GROUP_FILTER_ASPECT_CONDITIONS = false;

	/**
	 * This is the first switch in the class set to true, so unlike the debug flags above it is on
	 * by default.
	 */
	public static final boolean SKIP_GROUP_FILTER_WITH_ASPECT_TABLE = true;

  /** ASPECT_TABLEを作成するコストを比較する係数 */
  public static final double SELECT_ASPECTTABLE_RATE_TO_PSEUDOFILTER_EFFECT = 0.9;

  /** ASPECT_TABLEを作成するコストを比較する係数 */
  public static final double SELECT_ASPECTTABLE_RATE_TO_ESTIMATED_DATAINPUT_NUM = 0.3;

  /** ASPECT_TABLEを作成するコストを比較する係数(コンセプトフィルタ用) */
  public static final double SELECT_ASPECTTABLE_RATE_TO_ESTIMATED_DATAINPUT_NUM_FOR_CONCEPTFILTER = 0.3;

  public static final boolean USE_PSEUDO_GROUP_FILTER = true;

  public static final boolean USE_PSEUDO_GROUP_SUBSET_FILTER = true;

  public static final boolean USE_POTENTIAL_FALLBACK_SKIP_BY_VARIABLE_DEPENDENCIES = true;

  /**
   * Held as an int, unlike the boolean switches and the double coefficients just above, so readers
   * use it as a number rather than as on or off.
   */
  public static final int RATE_FOR_LESS_CONTEXT_MODE = 10;

  

  /**
   * implicit filter をバインド前に処理します．
   */
  public static final boolean USE_PREPROCESS_DIMENSIONAL_IMPLICITFILTERING = true;

  /**
   * LocationAspect に情報があるならつかうようにする(先頭の数分だけとっておく)．
   */
  public static final boolean IMPLICITFILTER_FIRST_WITH_LOCATION_ASPECT = true;

  /**
   * typed dimension に情報があるならつかうようにする．
   */
  public static final boolean IMPLICITFILTER_FIRST_WITH_TYPED_DIMENSION = true;

  /**
   * LocationAspect に一定以下のファクト数しかないなら選択．
   */
  public static final int IMPLICITFILTER_FIRST_THRESHOLD_FACT_NUM = 4;

  /**
   * キャッシュできないときは typed dimension による先行処理をスキップする．
   */
  public static final boolean IMPLICITFILTER_FIRST_WITH_TYPED_DIMENSION_SKIP_WHEN_NOT_CACHABLE = true;


  public static final boolean DUPLICATE_CHECK_WITH_PARSED_XDT_ASPECT_MATCHED_CONTEXT = true;

 /**
  * fallback_ValueでのNot evaluate．
  */ 
  public static final boolean MOVE_FALLBACK_FACT_VARIABLE_BACKWARD = true;
 
  /**
   * 同じtypedDimensionFiltered_Contextを使ってXPath評価を回避する
   */
  public static final boolean  TYPED_DIM_FILTER_SKIP_XPATH_EVALUATION_WITH_EQUIVALENT_CONTEXT_SET = true;

  /**
   * typedDimensionFilterを生のASTでなくパースされた情報と照合する．
   */
  public static final boolean COMPARE_TYPED_DIM_WITH_PARSED_INFO = true;

  public static final boolean MAKE_CONTEXTINFO_AT_INITIALIZE = true;	

  /**
   * This switch and COMPARE_EXP_DIM_WITH_ACCESSOR below are both off, while the switches around
   * them are on.
   */
  public static final boolean COMPARE_EXP_DIM_WITH_ACCESSOR_FILTER = false;

  public static final boolean COMPARE_EXP_DIM_WITH_ACCESSOR = false;

  public static final boolean REUSE_MATCHED_VARIABLE = true ;	

  /**
   *  pre sub partitioning per aspects
   */
  public static final boolean PRE_SUB_PARTITIONING_PER_ASPECTS = true;	


	public static final boolean DELEGATE_MATCH_FILTER_TO_IMPLICIT_FILTERING = true;
	
  public static final boolean USE_STATIC_XPATH_RESULT = true;

  public static final boolean CACHED_XPATH_NODE = true;


  /**
   * XDTのduplicate checkでIAを使用する(allow locationでもOK)
   */
	public static final boolean XDT_DUPLICATE_CHECK_BY_IA = true;
	

  /**
   * variables error のバージョン切替
   */
  public static final boolean VARIABLES_ERRATA_2011 = true;

  /**
   * Off while VARIABLES_ERRATA_2011 just above is on, so the two are separate switches and do not
   * have to match.
   */
  public static final boolean VARIABLES_ERRATA_2011_WITHOUT_INSTANCE = false;
  
  public static final boolean VARIABLES_ERRATA_PARAMETER_CONTEXT = true;

  public static final boolean DIMENSIONFILTER_ERRATA_2011 = true;


  /**
   * 2 LocationType instances match
   * if their period aspect values (A or A values)
   * are S-Equal.
   */
  public final static boolean PERIOD_ASPECT_WITH_S_EQUAL = false;
  
  /**
   * 2 LocationType instances match
   * if their unit aspect values (A or A values)
   * are S-Equal.
   */
  public final static boolean UNIT_ASPECT_WITH_S_EQUAL = false;
  
  
  /**
   * This constant, like CONSISTENCY_ASSERTION_NO_NIL below, is declared public final static
   * instead of public static final; Java treats the two modifier orders the same.
   */
  public final static boolean EXISTENCE_ASSERTION_ALWASY_HAS_RESULT = true;

  public final static boolean CONSISTENCY_ASSERTION_NO_NIL = true;



  public final static boolean DETECT_UNKNOWN_DIMENSION_AXIS_ERROR = true;

  
	/**
	 * Off, as is USE_TUPLE_OUTPUT below, while USE_ASSERTION_SEVERITY between them is on.
	 */
	public static final boolean USE_VARIABLES_SCOPE = false;
	
  public static final boolean USE_ASSERTION_SEVERITY = true;

  public static final boolean USE_TUPLE_OUTPUT = false;

  public static final boolean MATCHFILTER_ERRATA_20111019 = true;

  public static final boolean VARIABLES_ERRATA_20111019 = true;
  
  public static final boolean VARIABLES_ERRATA_20111019_fallbackError = true;

  public static final boolean VARIABLES_ERRATA_20111130 = true;
  
  public static final boolean MATCHFILTER_ERRATA_2013 = true;
  
}
