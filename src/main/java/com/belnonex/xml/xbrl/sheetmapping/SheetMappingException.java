/*
 * Carries either a plain message text or a resource code with supplementary objects, and works out
 * the user-facing text in getMessage on first use. The static block registers the sheet-mapping
 * resource bundle with MessageCreator when the class loads, so code lookups can resolve without
 * the factory having been used first. Only the three-argument constructor sets a code and
 * supplements. The other constructors keep code as USER_DEFINED and an empty supplement array, and
 * their text lives in the superclass message.
 */
package com.belnonex.xml.xbrl.sheetmapping;

import com.belnonex.xml.xbrl.sheetmapping.res.SheetMappingResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.MissingResourceException;

/**
 * SheetMappingApiの実行中に問題が発生した場合、このクラスの例外として通知されます。
 * 呼び出し元のプログラムで補足され、エンドユーザーに適切な形で通知されることを想定しています。
 * 本クラスは、ユーザーに通知すべきメッセージのコードと補足情報を保持しています。
 * コードを元にMessageCreatorの国際化対応リソースからメッセージの文字列を生成します。
 */
public class  SheetMappingException extends Exception {

	/**
	 * Defaults to USER_DEFINED, so getMessage always has a key to look up, even for exceptions
	 * built from a plain string.
	 */
	private String code = USER_DEFINED;
	/**
	 * Caches the resolved text; once it is non-null, getMessage returns it and skips the resource
	 * lookup.
	 */
	private String msg = null;
	/**
	 * The empty-array default lets getSupplementObjects return a non-null array unless null was
	 * passed as supplements.
	 */
	private transient Object[] supObjs = new Object[] {};

	/**
	 * 原因が特定できない内部のエラーを表すコードです。
	 */
	public final static String INTERNAL_ERROR = 
		"sheetmappingapi.internal.error";
	/**
	 * 利用者ごとに定義されたエラーを表すコードです。
	 */
	public final static String USER_DEFINED = 
		"sheetmappingapi.user.defined";
	
	// ------------------------------------------------------------------------
	// ユーザ定義エラー

	/**
	 * サポートされないマッピング定義であることを通知します。
	 */
	public final static String ERROR_FAILED_TO_LOAD_INPUT_FILE = 
		"sheetmappingapi.labelUnsupportedMappingDefinition";

	/**
	 * マッピング定義ファイルの読み込み に失敗したことを通知します。
	 */
	public final static String ERROR_FAILED_TO_LOAD_MAPPING_DEFINITION = 
		"sheetmappingapi.labelFailedToLoadMapDefFile";

	/**
	 * マッピング入力ファイルの読み込みに失敗したことを通知します。
	 */
	public final static String ERROR_INPUT_FILE_NOT_MATCH_CELL_OR_FILENAME = 
		"sheetmappingapi.labelFailedToLoadInputFile";
	
	/**
	 * マッピング定義がマッピング入力ファイルと整合しないことを表します。
	 */
	public final static String ERROR_MAPPING_DEFINITION_IS_NOT_MATCH_SPREAD_SHEET = 
		"sheetmappingapi.labelUnmatchedInputFile";

	/**
	 * マッピング定義を適用した際のエラーを表します。
	 */
	public final static String ERROR_FAILED_TO_PROCESS_MAPPING_DEFINITION = "sheetmappingapi.process.mapping.definition";
	
	
	static {
		MessageCreator.addResourceBundle(SheetMappingResourceKeys.RESOURCE_NAME, SheetMappingProcessorFactory.class.getClassLoader());
	}

	/**
	 * 何も情報を含んでいない例外を生成するためのコンストラクタです。
	 */
	public SheetMappingException() {
	}
	
	/**
	 * キーと原因となったエラーを指定して例外を生成するコンストラクタです。
	 * @param message キー
	 * @param cause 原因となったエラー 
	 */
	public SheetMappingException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * キーを指定して例外を生成するコンストラクタです。
	 * @param message キー
	 */
	public SheetMappingException(String message) {
		super(message);
	}

	/**
	 * 原因となるエラーのみを指定して例外を生成するコンストラクタです。
	 * 
	 * @param cause 原因となったエラー 
	 */
	public SheetMappingException(Throwable cause) {
		super(cause);
	}
	
	
	/**
	 * 例外のメッセージキーと原因となるエラーを指定して例外を生成するコンストラクタです。
	 * 
	 * @param code キー
	 * @param supplements 補足情報
	 * @param cause 原因となったエラー 
	 */
	public SheetMappingException(
			String code, Object[] supplements, Throwable cause) {
		super(cause);
		// Copying the cause's message means it takes priority over the code's resource text; a
		// cause with message "x" makes getMessage return "x" whatever the code is.
		this.msg = (cause != null) ? cause.getMessage() : null;
		this.code = code;
		// Stored as given, not copied, so later changes to the caller's array show through
		// getSupplementObjects.
		this.supObjs = supplements;
	}
	
	/** 
	 * 国際化対応リソースに定義されるメッセージのキーを返します。
	 * @return このエラーを表すキー
	 */
	public String getCode() {
		return code;
	}

	/**
	 * マッピングプロセッサ内で検出した問題の詳細情報を表す配列を返します。
	 * エラーの場合、配列の要素はSheetMappingCellAddressクラスです。
	 * したがって返された配列の各要素をSheetMappingCellAddressクラスにキャストすれば
	 * スプレッドシート上でのエラー位置情報を特定できます。
	 * @return 補足情報の配列
	 */
	public Object[] getSupplementObjects() {
		return supObjs;
	}
	
	/**
	 * 原因となったエラーのメッセージ、または国際化対応リソースから生成したメッセージを返します。
	 * 何も例外情報を持たない場合、nullを返します。
	 */
	@Override
	public String getMessage() {
		if (this.msg != null) {
			return this.msg;
		} 
		// The lookup by code runs before the superclass message is considered; a missing key is
		// swallowed and leaves msg null.
		try {
			msg = MessageCreator.createMessage(code);
		} catch (MissingResourceException e) {
			// do nothing
		}
		// Falls back to the constructor's string only when the code lookup produced nothing; if
		// both are absent, the result is null.
		if ((msg == null) && (super.getMessage() != null)) {
			return super.getMessage();
		}
		return msg;
	}
}
