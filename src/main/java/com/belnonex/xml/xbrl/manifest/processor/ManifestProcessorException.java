package com.belnonex.xml.xbrl.manifest.processor;

/**
 * マニフェストファイルを処理するクラスにおける例外
 */
public class ManifestProcessorException extends Exception {

	//
	// エラーコード
	//

	/**
	 * The XBRL Specification Warning
	 */
	public static final int WARNING_XBRL_SPEC = 1100;
	/**
	 * The Dimensions Specification Warning
	 */
	public static final int WARNING_DIMENSIONS_SPEC = 1101;
	/**
	 * The Inline XBRL Specification Warning
	 */
	public static final int WARNING_INLINE_XBRL_SPEC = 1102;
	/**
	 * Error: Element is not defined under extended link role
	 */
	public static final int ERROR_ELEMENT_NOT_DEFINED_IN_EXTENDED_LINK_ROLE = 2003;
	/**
	 * Error: Ending element is not defined under starting element
	 */
	public static final int ERROR_ENDING_ELEMENT_NOT_DEFINED_UNDER_STARTING_ELEMENT = 2004;
	/**
	 * The XBRL Specification Error
	 */
	public static final int ERROR_XBRL_SPEC = 2100;
	/**
	 * The Dimensions Specification Error
	 */
	public static final int ERROR_DIMENSIONS_SPEC = 2101;
	/**
	 * The Inline XBRL Specification Error
	 */
	public static final int ERROR_INLINE_XBRL_SPEC = 2102;
	/**
	 * Fatal Error: Invalid Manifest
	 */
	public static final int FATAL_ERROR_INVALID_MANIFEST = 3001;
	/**
	 * Fatal Error: Failed to load Inline XBRL file.
	 */
	public static final int FATAL_ERROR_FAILED_TO_LOAD_INLINE_XBRL_FILE = 3002;
	/**
	 * Fatal Error: TOC tree not defined.
	 */
	public static final int FATAL_ERROR_TOC_TREE_NOT_DEFINED = 3003;
	/**
	 * Fatal Error: The XBRL Specification Error
	 */
	public static final int FATAL_ERROR_XBRL_SPEC = 3100;
	/**
	 * Fatal Error: The Dimensions Specification Error
	 */
	public static final int FATAL_ERROR_DIMENSIONS_SPEC = 3101;
	/**
	 * Fatal Error: The Inline XBRL Specification Error
	 */
	public static final int FATAL_ERROR_INLINE_XBRL_SPEC = 3102;
	/**
	 * Fatal Error: Exception Occurred In User Program
	 */
	public static final int FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM = 3200;
	/**
	 * Fatal Error: Internal Error
	 */
	public static final int FATAL_ERROR_INTERNAL_ERROR = 3300;

	/**
	 * エラーコード
	 */
	private int errorCode;

	/**
	 * コンストラクタ
	 *
	 * @param errorCode エラーコード
	 * @param message エラーメッセージ
	 */
	public ManifestProcessorException(int errorCode, String message) {
		// The cause is null here, so getCause() returns null.
		this(errorCode, message, null);
	}

	/**
	 * コンストラクタ
	 *
	 * @param errorCode エラーコード
	 * @param cause 例外情報
	 */
	public ManifestProcessorException(int errorCode, Throwable cause) {
		// With no message given, Throwable reports cause.toString() as the message, or null if the
		// cause is null.
		super(cause);
		this.errorCode = errorCode;
	}

	/**
	 * コンストラクタ
	 *
	 * @param errorCode エラーコード
	 * @param message エラーメッセージ
	 * @param cause 例外情報
	 */
	public ManifestProcessorException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	/**
	 * エラーコードの取得
	 */
	public int getErrorCode() {
		// The thousands digit follows severity: 1xxx warnings, 2xxx errors, 3xxx fatal errors. The
		// last two digits pair codes across levels, so 1101, 2101 and 3101 are all Dimensions.
		// Codes such as 2003 or 3001 are also keys in ManifestResource.
		return errorCode;
	}
}

// end of file
