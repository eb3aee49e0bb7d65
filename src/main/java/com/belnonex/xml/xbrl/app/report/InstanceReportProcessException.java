package com.belnonex.xml.xbrl.app.report;

import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;

/**
 * インスタンス帳票出力実行時のエラーを通知する例外です。<br>
 * エラーコード、エラーになった帳票のテーブル名、その説明及び原因となったExceptionを取得できます。<br>
 * エラーコードは、100番台は警告、200番台はエラー、300番台は実行時の例外によるエラーとなっています。<br>
 */
public class InstanceReportProcessException extends Exception {

	/**
	 * エラーコードです。<br>
	 */
	private int errorCode;

	/**
	 * エラーが発生したテーブルの名前です。<br>
	 */
	private String tableName;

	/**
	 * 例外の詳細説明です。<br>
	 */
	private String description;

	/**
	 * 警告メッセージ(WARNING_EXTENDED_LINK_ROLE_NOT_FOUND)のエラーコードです。<br>
	 * 存在しないExtended Link Roleが指定されました。<br>
	 */
	public final static int WARNING_EXTENDED_LINK_ROLE_NOT_FOUND = 101;

	/**
	 * 警告メッセージ(WARNING_NO_OUTPUT_COLUMNS)のエラーコードです。<br>
	 * 出力する列がありませんでした。<br>
	 */
	public final static int WARNING_NO_OUTPUT_COLUMNS = 102;

	/**
	 * 警告メッセージ(WARNING_CONTEXT_NOT_FOUND)のエラーコードです。<br>
	 * コンテキストが見つかりませんでした。<br>
	 */
	public final static int WARNING_CONTEXT_NOT_FOUND = 103;

	/**
	 * 警告メッセージ(WARNING_PERIOD_START_OR_END_FACTS_NOT_FOUND)のエラーコードです。<br>
	 * 期間の開始または終了のファクトが見つかりませんでした。<br>
	 */
	public final static int WARNING_PERIOD_START_OR_END_FACTS_NOT_FOUND = 104;

	/**
	 * 警告メッセージ(WARNING_FACT_NOT_FOUND)のエラーコードです。<br>
	 * ファクトが見つかりませんでした。<br>
	 */
	public final static int WARNING_FACT_NOT_FOUND = 105;

	/**
	 * 警告メッセージ(WARNING_LABEL_NOT_FOUND)のエラーコードです。<br>
	 * ラベルが見つかりませんでした。<br>
	 */
	public final static int WARNING_LABEL_NOT_FOUND = 106;

	/**
	 * 警告メッセージ(WARNING_CONTEXT_ID_NOT_FOUND)のエラーコードです。<br>
	 * コンテキストIDが見つかりませんでした。<br>
	 */
	public final static int WARNING_CONTEXT_ID_NOT_FOUND = 107;

	/**
	 * エラーメッセージ(ERROR_PARAMETER_PROVIDER_NOT_SPECIFIED)のエラーコードです。<br>
	 * ParameterProviderが設定されていません。<br>
	 */
	public final static int ERROR_PARAMETER_PROVIDER_NOT_SPECIFIED = 201;

	/**
	 * エラーメッセージ(ERROR_INVALID_REGEXP)のエラーコードです。<br>
	 * 正規表現が不正です。<br>
	 */
	public final static int ERROR_INVALID_REGEXP = 202;

	/**
	 * エラーメッセージ(ERROR_INVALID_SCALE)のエラーコードです。<br>
	 * スケール指定が不正です。<br>
	 */
	public final static int ERROR_INVALID_SCALE = 203;

	/**
	 * エラーメッセージ(ERROR_INVALID_FORMAT)のエラーコードです。<br>
	 * フォーマット指定が不正です。<br>
	 */
	public final static int ERROR_INVALID_FORMAT = 204;

	/**
	 * エラーメッセージ(ERROR_FAILED_TO_LOAD_CSS)のエラーコードです。<br>
	 * CSSの読み込みに失敗しました。<br>
	 */
	public final static int ERROR_FAILED_TO_LOAD_CSS = 205;

	/**
	 * エラーメッセージ(ERROR_FAILED_TO_SAVE)のエラーコードです。<br>
	 * 帳票の保存に失敗しました。<br>
	 */
	public final static int ERROR_FAILED_TO_SAVE = 206;

	/**
	 * エラーメッセージ(ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM)のエラーコードです。<br>
	 * 利用者プログラム内で例外が発生しました。<br>
	 */
	public final static int ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM = 301;

	/**
	 * エラーメッセージ(ERROR_INTERNAL_ERROR)のエラーコードです。<br>
	 * 内部エラーが発生しました。<br>
	 */
	public final static int ERROR_INTERNAL_ERROR = 302;

	/**
	 * コンストラクタです。<br>
	 * @param errorCode エラーコード
	 * @param tableName テーブル名
	 * @param description 例外の詳細説明
	 */
	public InstanceReportProcessException(int errorCode, String tableName, String description) {
		// A null cause means getMessage() ends after the description, with no trailing cause text.
		this(errorCode, tableName, description, null);
	}

	/**
	 * コンストラクタです。<br>
	 * @param errorCode エラーコード
	 * @param tableName テーブル名
	 * @param description 例外の詳細説明
	 * @param cause 原因となったThrowable
	 */
	public InstanceReportProcessException(int errorCode, String tableName, String description, Throwable cause) {
		// The cause goes to the superclass, so getCause() returns it. The code, table name and
		// description are kept separately because getMessage() builds its own text.
		super(cause);
		this.errorCode = errorCode;
		this.tableName = tableName;
		this.description = description;
	}

	/**
	 * このエラーのエラーコードを取得します。<br>
	 * @return エラーコード
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * このエラーが発生したテーブル名を取得します。<br>
	 * @return テーブル名
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * このエラーの説明を取得します。<br>
	 * @return 例外の詳細説明
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * この例外のメッセージを取得します。<br>
	 * @return テーブル名＋例外の詳細説明＋原因例外のメッセージ　を' : 'でつないだ文字列。
	 */
	public String getMessage() {
		// The text is "table : description : cause message". A null table name starts it directly
		// with " : ". InstanceReporter passes "" rather than null, so the label and a space still
		// appear there. A null description or a null cause message is appended as the text "null".
		StringBuffer messageBuffer = formatTableName(tableName);
		messageBuffer.append(" : ");  //$NON-NLS-1$
		messageBuffer.append(getDescription());
		if (getCause() != null) {
			messageBuffer.append(" : ");  //$NON-NLS-1$
			messageBuffer.append(getCause().getMessage());
		}
		return messageBuffer.toString();
	}

	/**
	 * テーブル名をメッセージ用に整形した文字列を戻します。<br>
	 * @param tableName テーブル名
	 * @return 整形されたテーブル名
	 */
	private StringBuffer formatTableName(String tableName) {
		// Null means no table: an empty buffer is returned so getMessage() can append to it
		// without a null check.
		if (tableName == null) {
			return new StringBuffer();
		} else {
		    // The label comes from the message resources, and the table name follows after one
		    // space.
		    StringBuffer msg = new StringBuffer(InstanceReporterMessageCreator.createMessage("report.process_tableName")); //$NON-NLS-1$
			msg.append(" ");  //$NON-NLS-1$
			msg.append(tableName);
			return msg;
		}
	}
}
