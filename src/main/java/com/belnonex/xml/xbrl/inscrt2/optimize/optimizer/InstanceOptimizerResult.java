/*
 * Carries one optimizer report: a code, a message, the system id of the instance and supplementary
 * objects. The five constants are the codes the optimizer passes use for removed unused or
 * duplicated contexts, units and namespaces. The supplementary array is cloned on the way in and
 * again on the way out, so neither the creator nor a reader can change the stored array's slots.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer;

/**
 * <code>InstanceOptimizerResult</code>は、最適化の結果として、エラーハンドラーや<br>
 * 経過を報告するオブジェクトです。<br>
 *
 */
public class InstanceOptimizerResult {

	/**
	 * 冗長なコンテキスト参照を削除したことを報告する結果コードです。<br>
	 */
	public static final String RESULT_REMOVED_UNUSED_CONTEXT = String.valueOf(3001);

	/**
	 * 重複したコンテキスト参照を削除したことを報告する結果コードです。<br>
	 */
	public static final String RESULT_REMOVED_DUPLICATED_CONTEXT = String.valueOf(3004);

	/**
	 * 冗長なユニット参照を削除したことを報告する結果コードです。<br>
	 */
	public static final String RESULT_REMOVED_UNUSED_UNIT = String.valueOf(3002);

	/**
	 * 重複したユニット参照を削除したことを報告する結果コードです。<br>
	 */
	public static final String RESULT_REMOVED_DUPLICATED_UNIT = String.valueOf(3005);

	/**
	 * 冗長なネームスペース参照を削除したことを報告する結果コードです。<br>
	 */
	public static final String RESULT_REMOVED_UNUSED_NAMESPACE = String.valueOf(3003);

	/**
	 * 結果を説明するメッセージです。<br>
	 */
	private String message;

	/**
	 * 用法などの結果の種類を識別するコードです。<br>
	 */
	private String code;

	/**
	 * 結果が発見されたシステムIDです。<br>
	 * (<code>Instance.getSystemID()</code>)で返される値に対応しています。<br>
	 */
	private String systemId;

	/**
	 * この結果に関連する対象オブジェクトの配列です。<br>
	 * どのオブジェクトが対象になるかはコードメッセージが表すものに<br>
	 * 依存します。<br>
	 * 形式はequals()やtoString()が実装されている必要があります。<br>
	 */
	private Object[] supplementObjects;

	/**
	 * XBRL文書の最適化の結果のオブジェクトを作成します。
	 *
	 * @param code 結果の種類を識別するコード
	 * @param mes 結果を説明するメッセージ
	 * @param systemId 結果が発見されたシステムID
	 * @param supplementObjects 結果に関連する対象オブジェクトの配列
	 */
	public InstanceOptimizerResult(String code, String mes, String systemId, Object[] supplementObjects) {
		super();
		this.code = code;
		this.message = mes;
		this.systemId = systemId;
		if (supplementObjects == null) {
			this.supplementObjects = null;
		} else {
			// This is only a shallow clone: the array is new, but the objects in it are shared
			// with the caller.
			this.supplementObjects = supplementObjects.clone();
		}

	}

	/**
	 * 
	 *
	 * @return 結果を説明するメッセージが文字列で返されます。
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 
	 *
	 * @return 関連する対象オブジェクトの配列です。
	 */
	public Object[] getSupplementObjects() throws CloneNotSupportedException {
		if (supplementObjects != null) {
			Object[] ret = null;
			ret = supplementObjects.clone();
			return ret;
		} else {
			// A result created with null supplementary objects yields a new empty array here
			// rather than null, so callers can iterate without a null check.
			return new Object[0];
		}
	}

	/**
	 * 
	 *
	 * @return 結果が発見されたシステムIDを返します。
	 */
	public String getSystemId() {
		return this.systemId;
	}

	/**
	 * 
	 *
	 * @return 用法などの結果の種類を識別するコードが文字列で返されます。
	 */
	public String getCode() {
		return code;
	}

}
