/*
 * Keeps log entries in an in-memory list and adapts three error-handler interfaces (the XBRL
 * processor, the report definition processor and the instance reporter) into HTMLReporterLogEntry
 * objects with a level, category, code string and message. Error and fatal-error callbacks become
 * ERROR_LEVEL_ERROR, warnings become ERROR_LEVEL_WARNING, and message callbacks are dropped. No
 * handler rethrows, so the caller's processing goes on after a reported problem, and failure is
 * detected afterwards with containsError. Entries stay in insertion order until clear.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.app.report.InstanceReportErrorHandler;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.List;

/**
 * HTMLReporterのログを出力するクラス
 *
 */
public class HTMLReporterLogger implements
		XBRLErrorHandler,
		ReportDefinitionErrorHandler,
		InstanceReportErrorHandler {
	
	/** ログエントリのリスト */
	private List logEntries = new ArrayList();
	
	/**
	 * コンストラクタ
	 */
	public HTMLReporterLogger() {
		
	}
	
	/**
	 * ログ情報をクリアする。
	 */
	public void clear() {
		this.logEntries.clear();
	}
	
	/**
	 * ログエントリの数を取得する。
	 * @return ログエントリの数
	 */
	public int getLogEntryCount() {
		return this.logEntries.size();
	}
	
	/**
	 * 引数で指定されたインデックスのログエントリを取得する。
	 * @param index ログエントリのインデックス
	 * @return ログエントリオブジェクト
	 */
	public HTMLReporterLogEntry getLogEntry(int index) {
		// Indexes run from 0 to getLogEntryCount() - 1. Any other index makes ArrayList throw
		// IndexOutOfBoundsException.
		return (HTMLReporterLogEntry)this.logEntries.get(index);
	}
	
	/**
	 * ログエントリを追加する。
	 * @param entry ログエントリ
	 */
	public void addLogEntry(HTMLReporterLogEntry entry) {
		this.logEntries.add(entry);
	}
	
	/**
	 * ログエントリを追加する。
	 * @param errorLevel エラーレベル
	 * @param errorCategory エラーカテゴリ
	 * @param errorCode エラーコード
	 * @param message エラーメッセージ
	 */
	public void addLogEntry(int errorLevel, int errorCategory, String errorCode, String message) {
		// The entry's timestamp is taken at the moment it is added.
		this.addLogEntry(new HTMLReporterLogEntry(errorLevel, errorCategory, errorCode, message));
	}
	
	/**
	 * エラーが含まれるかどうか
	 * @return エラーが含まれていればtrue
	 */
	public boolean containsError() {
		// This is a linear scan that returns on the first ERROR-level entry. Warning and unknown
		// levels never count.
		int logCount = this.getLogEntryCount();
		for (int i = 0; i < logCount; i++) {
			if (this.getLogEntry(i).getErrorLevel() == HTMLReporterLogEntry.ERROR_LEVEL_ERROR) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A fatal error is recorded exactly like an ordinary error, and the exception is not rethrown
	 * even though the signature allows it.
	 */
	public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
		this.addLogEntry(
				HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
				HTMLReporterLogEntry.ERROR_CATEGORY_XBRL,
				String.valueOf(exception.getCode()),
				exception.getMessage());
	}
	
	public void error(XBRLProcessorException exception) throws XBRLProcessorException {
		this.addLogEntry(
				HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
				HTMLReporterLogEntry.ERROR_CATEGORY_XBRL,
				String.valueOf(exception.getCode()),
				exception.getMessage());
	}
	
	public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
		this.addLogEntry(
				HTMLReporterLogEntry.ERROR_LEVEL_WARNING,
				HTMLReporterLogEntry.ERROR_CATEGORY_XBRL,
				String.valueOf(exception.getCode()),
				exception.getMessage());
	}
	
	/**
	 * Informational callbacks leave no entry, so they never reach the listener.
	 */
	public void message(XBRLProcessorException exception) throws XBRLProcessorException {
		// 何もしない
	}
	
	public void message(String message) {
		// 何もしない
	}
	
	/**
	 * The entry category comes from the exception's own category via mapErrorCategory, not from a
	 * fixed value.
	 */
	public void warning(ReportDefinitionException exception) {
		int errorCategory = this.mapErrorCategory(exception);
		
		this.addLogEntry(
				HTMLReporterLogEntry.ERROR_LEVEL_WARNING,
				errorCategory,
				String.valueOf(exception.getErrorCode()),
				exception.getMessage());
	}
	
	public void error(ReportDefinitionException exception) {
		int errorCategory = this.mapErrorCategory(exception);
		
		this.addLogEntry(
				HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
				errorCategory,
				String.valueOf(exception.getErrorCode()),
				exception.getMessage());
	}
	
	public void fatalError(ReportDefinitionException exception) {
		
		int errorCategory = this.mapErrorCategory(exception);
		
		this.addLogEntry(
				HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
				errorCategory,
				String.valueOf(exception.getErrorCode()),
				exception.getMessage());
	}
	
	// 帳票定義例外のエラーカテゴリをログエントリのエラーカテゴリに変換する
	private int mapErrorCategory(ReportDefinitionException exception) {
		int errorCategory;
		// Exception categories 1, 2 and 3 map to DOCINFO, PRESINFO and REPORTDEF, and anything
		// else maps to UNKNOWN. For example, exception category 1 yields entry category 3, and
		// exception category 7 yields 0.
		switch (exception.getErrorCategory()) {
		case 1:
			errorCategory = HTMLReporterLogEntry.ERROR_CATEGORY_DOCINFO;
			break;
		case 2:
			errorCategory = HTMLReporterLogEntry.ERROR_CATEGORY_PRESINFO;
			break;
		case 3:
			errorCategory = HTMLReporterLogEntry.ERROR_CATEGORY_REPORTDEF;
			break;
		default:
			errorCategory = HTMLReporterLogEntry.ERROR_CATEGORY_UNKNOWN;
		}
		return errorCategory;
	}
	
	public void warning(InstanceReportProcessException e) {
		this.addLogEntry(
				HTMLReporterLogEntry.ERROR_LEVEL_WARNING,
				HTMLReporterLogEntry.ERROR_CATEGORY_HTML,
				String.valueOf(e.getErrorCode()),
				e.getMessage());
	}
	
	/**
	 * For code 206 the entry carries the code ERROR_FAILED_TO_OUTPUT_HTML instead, so the original
	 * 206 is not kept in the log. The message is kept.
	 */
	public void error(InstanceReportProcessException e) {
		// エラーコード206はHTML出力失敗のシステムエラーとして扱う
		if (e.getErrorCode() == 206) {
			this.addLogEntry(
					HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
					HTMLReporterLogEntry.ERROR_CATEGORY_SYSTEM,
					String.valueOf(HTMLReporterSystemException.ERROR_FAILED_TO_OUTPUT_HTML),
					e.getMessage());
		} else {
			this.addLogEntry(
					HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
					HTMLReporterLogEntry.ERROR_CATEGORY_HTML,
					String.valueOf(e.getErrorCode()),
					e.getMessage());
		}
	}
	
	/**
	 * Unlike error, a fatal error always keeps its own code and the HTML category.
	 */
	public void fatalError(InstanceReportProcessException e) {
		this.addLogEntry(
				HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
				HTMLReporterLogEntry.ERROR_CATEGORY_HTML,
				String.valueOf(e.getErrorCode()),
				e.getMessage());
	}
}
