package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * ログ出力する際のログエントリオブジェクト
 */
public class HTMLReporterLogEntry {
	
	// エラーレベル定義
	public static final int ERROR_LEVEL_UNKNOWN = 0;
	/**
	 * Only ERROR_LEVEL_ERROR makes HTMLReporterLogger.containsError() return true. Warnings and
	 * unknown levels are collected but never stop a report.
	 */
	public static final int ERROR_LEVEL_WARNING = 1;
	public static final int ERROR_LEVEL_ERROR = 2;
	
	// カテゴリ定義
	public static final int ERROR_CATEGORY_UNKNOWN = 0;
	public static final int ERROR_CATEGORY_XBRL = 1;
	public static final int ERROR_CATEGORY_PRESINFO = 2;
	public static final int ERROR_CATEGORY_DOCINFO = 3;
	public static final int ERROR_CATEGORY_REPORTDEF = 4;
	public static final int ERROR_CATEGORY_HTML = 5;
	public static final int ERROR_CATEGORY_SYSTEM = 6;
	
	// 実装しているエラーコードの定数
	public static final int ERROR_CODE_PRESINFO_INSTANCE_INFORMATION_NOT_FOUND = 2901;
	
	/** 日時 */
	private Date date;
	
	/** エラーレベル */
	private int errorLevel;
	
	/** エラーカテゴリ */
	private int errorCategory;
	
	/** エラーコード */
	private String errorCode;
	
	/** エラーメッセージ */
	private String message;
	
	/**
	 * コンストラクタ
	 * @param errorLevel エラーレベル
	 * @param errorCategory エラーカテゴリ
	 * @param errorCode エラーコード
	 * @param message エラーメッセージ
	 */
	public HTMLReporterLogEntry(int errorLevel, int errorCategory, String errorCode, String message) {
		// The entry is stamped with the current time at creation.
		this(new GregorianCalendar().getTime(), errorLevel, errorCategory, errorCode, message);
	}
	
	/**
	 * コンストラクタ
	 * @param date 日付
	 * @param errorLevel エラーレベル
	 * @param errorCategory エラーカテゴリ
	 * @param errorCode エラーコード
	 * @param message エラーメッセージ
	 */
	public HTMLReporterLogEntry(Date date, int errorLevel, int errorCategory, String errorCode, String message) {
		/*
		 * クローンを生成し、どこかからオブジェクトの内容が操作されないようにする。
		 */
		this.date = (Date)date.clone();
		this.errorLevel = errorLevel;
		this.errorCategory = errorCategory;
		this.errorCode = errorCode;
		this.message = message;
	}
	
	/**
	 * エラー発生日時を表すDateオブジェクトを取得する。
	 * @return エラー発生日時
	 */
	public Date getDate() {
		// A copy is returned, so together with the clone in the constructor the stored time cannot
		// be changed from outside. A null date passed to the constructor throws
		// NullPointerException.
		return (Date)date.clone();
	}
	
	/**
	 * エラーカテゴリを取得する。
	 * @return エラーカテゴリ
	 */
	public int getErrorCategory() {
		return this.errorCategory;
	}
	
	/**
	 * エラーコードを取得する。
	 * @return エラーコード
	 */
	public String getErrorCode() {
		return this.errorCode;
	}
	
	/**
	 * エラーレベルを取得する。
	 * @return エラーレベル
	 */
	public int getErrorLevel() {
		return this.errorLevel;
	}
	
	/**
	 * エラーメッセージを取得する。
	 * @return エラーメッセージ
	 */
	public String getMessage() {
		return this.message;
	}
	
}
