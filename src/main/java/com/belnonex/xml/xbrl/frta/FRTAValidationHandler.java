package com.belnonex.xml.xbrl.frta;

/**
 * ファイナンシャル・レポーティング・ガイドライン要件への適用状況の検査中の
 * 例外を受け取るためのインターフェースです。
 * 独自のハンドラを利用する場合には、{@link com.belnonex.xml.xbrl.frta.FRTAProcessor}
 * の <code>FRTAValidationHandler</code> を設定（<code>setFRTAValidationHandler(FRTAValidationHandler handler)</code>）してください。
 * 設定しない場合には、コンソールにメッセージを出力する内部的なデフォルトハンドラが利用されます。
 */
public interface FRTAValidationHandler {

	/**
	 * ファイナンシャル・レポーティング・ガイドライン要件への「適用状況の検査」以外の処理における例外が発生した場合に呼び出されます。
	 * 
	 * @param e FRTAの例外
	 */
	public void processError(FRTAException e);
	
	/**
	 * ファイナンシャル・レポーティング・ガイドライン要件への「適用状況の検査」時の
	 * MUST規定に関する規定違反が発生した場合に呼び出されます。
	 * 
	 * @param e FRTAの例外
	 */
	public void mustViolation(FRTAException e);

	/**
	 * ファイナンシャル・レポーティング・ガイドライン要件への「適用状況の検査」時の
	 * SHOULD規定に関する規定違反が発生した場合に呼び出されます。
	 * 
	 * @param e FRTAの例外
	 */
	public void shouldViolation(FRTAException e);

	/**
	 * ファイナンシャル・レポーティング・ガイドライン要件への「適用状況の検査」時の
	 * MAY規定に関する規定違反が発生した場合に呼び出されます。
	 * 
	 * @param e FRTAの例外
	 */
	public void mayViolation(FRTAException e);

}
