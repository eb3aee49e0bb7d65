package com.belnonex.xml.xbrl.xwand.rendering.processor;

/**
 * Rendering Linkビルド中に発生した構文問題を示すための例外クラスです。
 * <p>
 * 構文解析中のエラーメッセージは、XBRLのモジュールへ国際化対応のため
 * ResourceBundleを使用しますが、{@link RenderingLinkProcessorException}は
 * 検出した構文エラーのエラーコードと、表示用のエラーメッセージを保持します。
 * </p>
 */
public class RenderingLinkProcessorException extends Exception {

	/**
	 * 致命的な内部エラー。
	 */
	public static final int FATAL_ERROR_INTERNAL_ERROR = 1;
	
	
	
	/**
	 * Rendering Linkが空
	 */
	public static final int FATAL_ERROR_EMPTY_CONTENT = 2;
	
	/**
	 * 「リソースが不正である」ことを表すエラーコード
	 */
	public static final int ERROR_INVALID_RESOURCE = 101;
	
	/**
	 * 「arcroleが不正である」ことを表すエラーコード
	 */
	public static final int ERROR_INVALID_ARCROLE = 102;
	
	/**
	 * 「要素宣言が見つからない」ことを表すエラーコード
	 */
	public static final int ERROR_ELEMENT_DECL_NOT_FOUND = 103;

	/**
	 * 「アイテム定義が指定されていない」ことを表すエラーコード
	 */
	public static final int ERROR_ITEM_DECL_MUST_BE_SPECIFIED = 104;

	/**
	 * 「タプル定義が指定されていない」ことを表すエラーコード
	 */
	public static final int ERROR_TUPLE_DECL_MUST_BE_SPECIFIED = 105;
	
	/**
	 * 「アイテムもしくはタプル定義が見つからない」ことを表すエラーコード
	 */
	public static final int ERROR_ITEM_OR_TUPLE_DECL_MUST_BE_SPECIFIED = 106;

	/**
	 * 「Dimensionを示すアイテム定義が見つからない」ことを表すエラーコード
	 */
	public static final int ERROR_DIMENSION_ITEM_MUST_BE_SPECIFIED = 107;
	
	
	
	/**
	 * 「Extended Linkのロールが空」のことを表すエラーコード
	 */
	public static final int ERROR_XLINKROLE_MUST_BE_SPECIFIED = 108;

	/**
	 * 「不正なXPath2式」のことを表すエラーコード
	 */
	public static final int ERROR_INVALID_XPATH2_EXPRESSION = 120;
	
	/**
	 * 「不正な日付形式」のことを表すエラーコード
	 */
	public static final int ERROR_INVALID_DATE_FORMAT = 121;

	/**
	 * 「不正なルールの種類」のことを表すエラーコード
	 */
	public static final int ERROR_INVALID_FORMAT_RULE_TYPE = 122;

	/**
	 * 「ルールが見つからない」のことを表すエラーコード
	 */
	public static final int ERROR_FORMAT_RULE_NOT_FOUND = 123;
	
	/** 構文エラーコード */
	private int errorCode;

	
	/**
	 * 構文エラーを示す例外を構築します。
	 * 
	 * @param errorCode 構文エラーコード
	 * @param message 構文エラーの説明
	 */
	public RenderingLinkProcessorException(int errorCode, String message) {
		super(message);
		// The code is kept separate from the display message so callers can branch on it without
		// parsing text. By naming, codes 1 and 2 are fatal and codes from 101 up are ordinary
		// errors. The numbering is not contiguous: 108 is followed by 120.
		this.errorCode = errorCode;
	}

	/**
	 * 構文エラーを示す例外を構築します。
	 * 
	 * @param errorCode 構文エラーコード
	 * @param message 構文エラーの説明
	 * @param cause この例外が発生する原因となった例外
	 */
	public RenderingLinkProcessorException(int errorCode, String message, Throwable cause) {
		// Same as the two-argument form, but also keeps the underlying exception so getCause()
		// returns it.
		super(message, cause);
		this.errorCode = errorCode;
	}
	
	/**
	 * 構文エラーコードを取得します。
	 * 
	 * @return 構文エラーコード
	 */
	public int getErrorCode() { 
		// Nothing checks that the code given to a constructor is one of the constants above; any
		// int is returned as given.
		return this.errorCode;
	}
}
