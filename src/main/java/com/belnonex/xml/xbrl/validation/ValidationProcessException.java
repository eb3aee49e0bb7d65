/*
 * Exception for problems in the validation process itself, carrying a validator name, code, type,
 * system ID, description, message and supplement objects. Types are the string constants
 * INFORMATION, MESSAGE and FATAL. Codes are decimal strings, grouped below into fatal-error codes
 * and message codes. The message is both passed to Exception and kept in a field that getMessage
 * returns.
 */
package com.belnonex.xml.xbrl.validation;

public class ValidationProcessException extends Exception{
	private String validatorName = null;
	private String code = null;
	private String type = null;
	private String message = null;
	private String description = null;
	private String systemId = null;
	
	/**
	 * Kept as given; getSupplementObjects substitutes an empty array when this is null.
	 */
	private Object[] supObjs = null;
	
	//種別
	public static final String INFORMATION = "information";
	public static final String MESSAGE = "message";
	public static final String FATAL = "fatal";
	

	////////////////////////
	//	fatal error code  //
	////////////////////////
	public static final String INTERNAL_ERROR = String.valueOf(1);
	//入力文書の形式が対象バリデーションで対応していない場合
	public static final String FATAL_ERROR_VALIDATION_FRAMEWORK_VALIDATOR_INPUT_TYPE_IS_NOT_SUPPORTED = String.valueOf(5001);

	/**
	 * Codes are strings built from ints with String.valueOf, so String.valueOf(5002) holds "5002"
	 * and codes compare with equals.
	 */
	public static final String FATAL_ERROR_SETTING_INCORRECT_DATA_TO_VALIDATION_DATA_CONTAINER = String.valueOf(5002);	
	
	//バリデートロード処理において設定ファイルが存在しない場合
	public static final String FATAL_ERROR_MISSING_LOAD_CONFIGURATION_FILE = String.valueOf(5003);
	
	//不正なバリデータが設定された場合
	public static final String FATAL_ERROR_INCORRECT_VALIDATOR_IS_SET = String.valueOf(5004);

	//　インスタンスバリデーションでSPEC21を設定しない場合
	public static final String FATAL_ERROR_VALIDATION_FRAMEWORK_IS_SET_OFF_VALUE_OF_SPEC21_WHEN_INSTANCE_VALIDATION_IS_RUNNING = String.valueOf(5006);
	
	//　タクソノミバリデーションでSPEC21を設定しない場合
	public static final String FATAL_ERROR_VALIDATION_FRAMEWORK_IS_SET_OFF_VALUE_OF_SPEC21_WHEN_TAXONOMY_VALIDATION_IS_RUNNING = String.valueOf(5007);
	
	//　インラインXBRLバリデーションでInlineXBRL、HMRCを設定しない場合
	public static final String FATAL_ERROR_VALIDATION_FRAMEWORK_IS_SET_OFF_VALUE_OF_INLINE_XBRL_OR_HMRC_WHEN_INLINE_XBRL_VALIDATION_IS_RUNNING = String.valueOf(5008);
	
	

	//カスタマイズメッセージの設定内容が不正な場合
	public static final String FATAL_ERROR_VALIDATION_FRAMEWORK_MESSAGE_CUSTOMIZED_MODEL_SETS_INCORRECT_MESSAGES = String.valueOf(5012);
	
	//カスタムバリデーションから例外が投げられた場合
	public static final String FATAL_ERROR_CUSTOM_VALIDATION_THROWS_EXCEPTION = String.valueOf(5013);
	
	//ErrorHandlerまたはResultHandlerで例外が発生した場合
	public static final String FATAL_ERROR_IN_PROCESS_ERROR_OR_RESULT_HANDLER = String.valueOf(5014);

	//InlineXBRLProcessorから不正な引数によるJava標準例外を受け取った場合
	public static final String FATAL_ERROR_INLINE_XBRL_PROCESSOR_THROW_ILLEGAL_ARGUMENT_EXCEPTION = String.valueOf(5015);
	//taxonomyキャッシュの作成に失敗した時
	public static final String FATAL_ERROR_CREATING_TAXONOMY_CACHE = String.valueOf(5016);
	
	//URIマッピングファイルの読み込みに失敗した場合
	public static final String FATAL_ERROR_READING_URIMAPPING_FILE_IS_FAILED = String.valueOf(5019);
	//Queryバリデーションにおいて、Queryバリデーションに関する 設定を失敗した場合
	public static final String FATAL_ERROR_SETTING_QUERY_INFORMATION_IS_FAILED = String.valueOf(5017);
	
	//バリデーション結果を XMLとして出力することに失敗した場合
	public static final String FATAL_ERROR_XML_OUTPUT_OF_RESULT_IS_FAILED = String.valueOf(5018);
	
	
	/////////////////////
	//	message code  //
	/////////////////////
	public static final String MESSAGE_VALIDATION_FRAMEWORK_SPECIFIED_VALIDATOR_NOT_RUN = String.valueOf(3001);
	public static final String MESSAGE_VALIDATION_FRAMEWORK_IS_SET_INLINE_VALIDATOR_AND_HMRC_VALIDATOR = String.valueOf(3002);

	//カスタマイズメッセージの設定に失敗した場合
	public static final String MESSAGE_SETTING_OF_CUSTOMIZED_MESSAGE_IS_FAILED = String.valueOf(3003);
	public static final String MESSAGE_START_OF_EACH_VALIDATION = String.valueOf(3004);
	public static final String MESSAGE_END_OF_EACH_VALIDATION = String.valueOf(3005);
	public static final String MESSAGE_VALIDATION_FRAMEWORK_SPEC21_VALIDATION_IS_FAILED_WHEN_INSTANCE_VALIDATION_IS_RUNNING = String.valueOf(3009);
	public static final String MESSAGE_VALIDATION_FRAMEWORK_SPEC21_VALIDATION_IS_FAILED_WHEN_TAXONOMY_VALIDATION_IS_RUNNING = String.valueOf(3010);
	
	//InlineXBRLバリデーションでInlineXBRL、HMRCを設定しない場合
	public static final String MESSAGE_VALIDATION_FRAMEWORK_INLINE_XBRL_OR_HMRC_VALIDATION_IS_FAILED_WHEN_INLINE_XBRL_VALIDATION_IS_RUNNING = String.valueOf(3011);
	//Dimensionバリデーション実行の失敗
	public static final String MESSAGE_VALIDATION_FRAMEWORK_DIMENSION_VALIDATION_IS_FAILED = String.valueOf(3012);

	
	
	/**
	 * systemId sits between type and description, the same order as ValidationResult's
	 * constructor; since all these parameters are Strings, swapped arguments still compile.
	 */
	public ValidationProcessException(String validatorName, String code, String type, 
			String systemId, String description, String message, Object[] supObjs, Throwable cause){
		// Handing message and cause to super keeps Throwable's getCause working; cause may be
		// null.
		super(message, cause);
		this.validatorName = validatorName;
		this.code = code;
		this.type = type;
		this.description = description;
		this.message = message;
		this.supObjs = supObjs;
		this.systemId = systemId;
	}
	
	public String getDescription(){
		return this.description;
	}
	/**
	 * Overrides Throwable.getMessage but returns the same text given to super, so toString and
	 * stack traces show it as well.
	 */
	public String getMessage(){
		return this.message;
	}
	/**
	 * Never returns null; a non-null array is returned as the same reference, so changes the
	 * caller makes to it are visible through this exception.
	 */
	public Object[] getSupplementObjects(){
		if(this.supObjs == null){
			return new Object[0];
		}
		return this.supObjs;
	}
	public String getSystemId(){
		return this.systemId;
	}
	public String getType(){
		return this.type;
	}
	public String getValidatorName(){
		return this.validatorName;
	}
	public String getCode(){
		return this.code;
	}
}
