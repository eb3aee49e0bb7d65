package com.belnonex.xml.xbrl.formula.model.common;

/**
 * QNameInfoのモデルです。<br>
 * 本モデルはQNameInfoオブジェクトが表わす実態についての意味的な省略を許容します。<br>
 * （例:Resource）<br>
 * このInterfaceを実装する最上位型では、必要なInfo要素のみ取得することができます。<br>
 * また、直接QNameInfoのUnionへアクセスする場合もできます。<br>
 * （例:AspectRule）<br>
 * 
 * @see FLQNameInfo
 */
public interface FLQNameModel extends FLNsDeclInfo {

	/**
	 * 情報型オブジェクトを取得します。
	 * @return 情報型オブジェクト
	 */
	public FLQNameInfo getQNameInfo();

	/**
	 * 情報型オブジェクトを設定します。
	 * @param qnameInfo 情報型オブジェクト
	 */
	public void setQNameInfo(FLQNameInfo qnameInfo);

}
