package com.belnonex.xml.xbrl.app.report;

/**
 * インスタンス帳票定義が不正な場合、または読み込めない場合の例外です。<br>
 */
public class InstanceReportDefinitionException extends Exception {

	/**
	 * コンストラクタです。<br>
	 */
	public InstanceReportDefinitionException() {
	}

	/**
	 * コンストラクタです。<br>
	 * @param message エラー内容
	 * @param cause 原因
	 */
	public InstanceReportDefinitionException(String message, Throwable cause) {
		// The cause is kept, so a load failure wrapped by InstanceReporter still exposes the
		// underlying parser or transformer exception.
		super(message, cause);
	}

	/**
	 * コンストラクタです。<br>
	 * @param message エラー内容
	 */
	public InstanceReportDefinitionException(String message) {
		super(message);
	}

	/**
	 * コンストラクタです。<br>
	 * @param cause 原因
	 */
	public InstanceReportDefinitionException(Throwable cause) {
		super(cause);
	}

}
