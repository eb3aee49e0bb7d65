package com.belnonex.xml.xbrl.formula.model.common;

/**
 * 式表現の型です。<br>
 * 式表現はXPathを評価して得られた文字列に対応するQNameに評価されます。<br>
 * このQNameによりリソースの検索がおこなわれます。<br>
 * ex)「variableRef(start)」->「end」<br>
 * 
 * @see FLQNameInfo
 */
public interface FLQNameExpression extends FLQNameInfo {

	/** ローカル要素名 */
	public static final String ELEMENT_LOCAL_NAME = "qnameExpression";

	/**
	 * 式表現を取得します。
	 * @return 式表現
	 */
	public String getExpression();

	/**
	 * 式表現を設定します。
	 * @param expression 式表現
	 */
	public void setExpression(String expression);

}
